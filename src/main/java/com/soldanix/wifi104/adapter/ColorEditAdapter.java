package com.soldanix.wifi104.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.soldanix.wifi104.view.ColorEditItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The eight colour swatches of ColorEditActivity, on its own copy of the colours, with one
 * selected at a time.
 */
public class ColorEditAdapter extends BaseAdapter {
	private Context context;
	private List<Integer> colors;
	private int selected = -1;

	public ColorEditAdapter(Context context, List<Integer> colors) {
		this.context = context;
		this.colors = new ArrayList<Integer>(colors);
	}

	@Override
	public int getCount() {
		return 8;
	}

	@Override
	public Object getItem(int position) {
		return colors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColorEditItem item = (ColorEditItem) convertView;
		if (item == null) {
			item = new ColorEditItem(context);
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
					context.getResources().getDisplayMetrics());
			item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		}
		// Colour 0 is transparent, so an empty swatch shows nothing.
		item.setColor(colors.get(position));
		item.select(position == selected);
		return item;
	}

	/** Gives the swatch at position this colour and selects it alone. */
	public void select(int position, int color) {
		colors.set(position, color);
		selected = position;
		notifyDataSetChanged();
	}

	/** Gives the swatch at position this colour (0 empties it) and unselects it. */
	public void disSelect(int position, int color) {
		colors.set(position, color);
		if (selected == position) {
			selected = -1;
		}
		notifyDataSetChanged();
	}
}
