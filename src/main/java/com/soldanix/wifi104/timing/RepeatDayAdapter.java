/*
 * Lists RepeatDayVo rows in the order of the caller's list. getView inflates item_repeat_day only
 * when no recycled row is given, then on every bind sets the day text and picks tick_on or
 * tick_off from isSeleted. The list is not copied, so changing a day's selection and calling
 * notifyDataSetChanged redraws its tick.
 */
package com.soldanix.wifi104.timing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldanix.wifi104.R;

import java.util.List;

/**
 * One row per repeat day: its text and a tick showing whether it is selected.
 */
public class RepeatDayAdapter extends BaseAdapter {
	private Context context;
	private List<RepeatDayVo> days;

	public RepeatDayAdapter(Context context, List<RepeatDayVo> days) {
		this.context = context;
		this.days = days;
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public RepeatDayVo getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_repeat_day, parent, false);
		}
		// Both views are set on each bind, because a recycled row still shows the previous day's
		// text and tick.
		RepeatDayVo vo = getItem(position);
		((TextView) convertView.findViewById(R.id.repeat_day)).setText(vo.getDay());
		((ImageView) convertView.findViewById(R.id.repeat_day_tick))
				.setImageResource(vo.isSeleted() ? R.drawable.tick_on : R.drawable.tick_off);
		return convertView;
	}
}
