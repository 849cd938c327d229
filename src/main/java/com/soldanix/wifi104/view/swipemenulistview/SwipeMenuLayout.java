package com.soldanix.wifi104.view.swipemenulistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Row of a SwipeMenuListView: the adapter's row view at full width with the swipe menu to its
 * right. The row is scrolled left by up to the menu width to show the menu.
 */
public class SwipeMenuLayout extends ViewGroup {
	private SwipeMenuListView listView;
	private View contentView;
	private LinearLayout menuView;
	private int menuWidth;
	private int position;

	SwipeMenuLayout(SwipeMenuListView listView, View contentView, final SwipeMenu menu) {
		super(listView.getContext());
		this.listView = listView;
		this.contentView = contentView;
		addView(contentView);
		menuView = new LinearLayout(getContext());
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			final int index = i;
			ImageView itemView = new ImageView(getContext());
			itemView.setBackground(item.getBackground());
			itemView.setImageDrawable(item.getIcon());
			itemView.setScaleType(ImageView.ScaleType.CENTER);
			itemView.setContentDescription("menu item " + i);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SwipeMenuLayout.this.listView.menuItemClickListener != null) {
						SwipeMenuLayout.this.listView.menuItemClickListener.onMenuItemClick(position, menu, index);
					}
					close();
				}
			});
			menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			menuWidth += item.getWidth();
		}
		addView(menuView);
	}

	View getContentView() {
		return contentView;
	}

	/**
	 * Puts the adapter's row view in place of the old one when the adapter did not reuse it.
	 */
	void setContentView(View view) {
		if (view != contentView) {
			removeView(contentView);
			contentView = view;
			addView(view, 0);
		}
	}

	void setPosition(int position) {
		this.position = position;
	}

	int getMenuWidth() {
		return menuWidth;
	}

	/**
	 * Scrolls the content left by offset px, kept between 0 and the menu width.
	 */
	void scroll(int offset) {
		scrollTo(Math.max(0, Math.min(menuWidth, offset)), 0);
	}

	public void open() {
		if (listView.openRow != null && listView.openRow != this) {
			listView.openRow.close();
		}
		listView.openRow = this;
		scrollTo(menuWidth, 0);
	}

	public void close() {
		if (listView.openRow == this) {
			listView.openRow = null;
		}
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				getChildMeasureSpec(heightMeasureSpec, 0, contentView.getLayoutParams().height));
		int height = contentView.getMeasuredHeight();
		menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		contentView.layout(0, 0, width, contentView.getMeasuredHeight());
		menuView.layout(width, 0, width + menuWidth, contentView.getMeasuredHeight());
	}
}
