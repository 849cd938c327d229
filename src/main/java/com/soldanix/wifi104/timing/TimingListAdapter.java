/*
 * List adapter for the timing list in TimingActivity. Each row shows a timing's time, its scene
 * name and its day summary, plus a toggle. The scene names are read from the same SCENE_CACHE
 * preferences that the scene picker uses. Rows are recycled through a ViewHolder kept in the view
 * tag. Toggle changes are reported back through timingActivity.onItemSwich with the row position.
 */
package com.soldanix.wifi104.timing;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soldanix.wifi104.R;
import com.soldanix.wifi104.util.Constant;

import java.util.List;

public class TimingListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<Timing> objects;
    private TimingActivity timingActivity;
    /**
     * Holds user-renamed scene labels under keys scene1 to scene4.
     */
    private SharedPreferences preferences;

    public TimingListAdapter(List<Timing> objects, TimingActivity context) {
        this.objects = objects;
        this.timingActivity = context;
        preferences = context.getSharedPreferences(Constant.SCENE_CACHE, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Timing getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and caches the child views only for new rows; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(timingActivity).inflate(R.layout.it_ft_timing, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    protected class ViewHolder {
        private TextView showTime;
        private TextView scene;
        private TextView days;
        private ToggleButton swich;

        public ViewHolder(View view) {
            showTime = (TextView) view.findViewById(R.id.show_time);
            scene = (TextView) view.findViewById(R.id.scene);
            days = (TextView) view.findViewById(R.id.days);
            swich = (ToggleButton) view.findViewById(R.id.swich);
        }
    }

    /**
     * Fills one row. posi is captured by the listener, so the callback reports the position the
     * row had when it was bound.
     */
    private void initializeViews(final Timing vo, ViewHolder holder, final int posi) {
        holder.showTime.setText(vo.getShowTime());

        // scenePosi 0 to 3 maps to keys scene1 to scene4, falling back to "SceneN". Any other
        // value leaves the TextView's previous text, which for a recycled row belongs to another
        // item.
        switch (vo.getScenePosi()) {
            case 0:
                holder.scene.setText(preferences.getString("scene1", "Scene1"));
                break;
            case 1:
                holder.scene.setText(preferences.getString("scene2", "Scene2"));
                break;
            case 2:
                holder.scene.setText(preferences.getString("scene3", "Scene3"));
                break;
            case 3:
                holder.scene.setText(preferences.getString("scene4", "Scene4"));
                break;
        }

        holder.days.setText(vo.getShotDaysStr());
        // Detach the old listener so recycled views don't fire it while being rebound
        holder.swich.setOnCheckedChangeListener(null);
        // Sets the state while no listener is attached, so binding does not report a toggle.
        holder.swich.setChecked(vo.isSwich());
        holder.swich.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                timingActivity.onItemSwich(posi, isChecked);
            }
        });
    }
}
