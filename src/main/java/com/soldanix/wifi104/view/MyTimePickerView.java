package com.soldanix.wifi104.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker over strings: the selected item sits in the centre, two neighbours above and below.
 */
public class MyTimePickerView extends View {
	private List<String> data = new ArrayList<String>();
	private int selected;
	private float downY;
	private float moveY;	//当前拖动的距离
	private Paint paint;
	private onSelectListener listener;

	public interface onSelectListener {
		void onSelect(String text);
	}

	public MyTimePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyTimePickerView(Context context) {
		super(context);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xff333333);
	}

	public void setData(List<String> data) {
		this.data = data;
		invalidate();
	}

	public void setSelected(int i) {
		selected = i;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	private float itemHeight() {
		// Five rows fill the view. Before layout a fixed 40 px is used.
		return getHeight() > 0 ? getHeight() / 5f : 40;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		for (int i = 0; i < data.size(); i++) {
			float y = centerY + (i - selected) * itemHeight + moveY;
			// 0 at the centre, 1 two rows away. Rows further than that are not drawn.
			float far = Math.abs(y - centerY) / (2 * itemHeight);
			if (far > 1.25f) {
				continue;
			}
			far = Math.min(far, 1);
			paint.setTextSize(itemHeight * (0.7f - 0.3f * far));
			paint.setAlpha((int) (255 - 135 * far));
			Paint.FontMetrics fm = paint.getFontMetrics();
			canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveY = event.getY() - downY;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Dragging up by one row height selects the next item.
			int index = selected + Math.round(-(event.getY() - downY) / itemHeight());
			selected = Math.max(0, Math.min(data.size() - 1, index));
			moveY = 0;
			invalidate();
			if (listener != null) {
				listener.onSelect(data.get(selected));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			moveY = 0;
			invalidate();
			break;
		}
		return true;
	}
}
