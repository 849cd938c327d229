/*
 * Screen for picking the days a timing repeats on. It shows an "every day" entry at index 0 and
 * the single days after it, and it keeps that entry and the single days mutually exclusive. The
 * list starts from AddTimingActivity.instance.timing. Each tap edits it in place and redraws the
 * list through RepeatDayAdapter. Pressing back returns the whole list as JSON to the caller.
 */
package com.soldanix.wifi104.timing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.soldanix.wifi104.R;
import com.soldanix.wifi104.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class TimingDayActivity extends Activity {
    @InjectView(R.id.back)
    Button back;

    @InjectView(R.id.lv_act_repeat_day)
    ListView lvActRepeatDay;
    RepeatDayAdapter adapter;

    /**
     * Backs the adapter directly, so any change here shows after notifyDataSetChanged.
     */
    public List<RepeatDayVo> repeatDayVos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_day);
        ButterKnife.inject(this);
        lvActRepeatDay.setDividerHeight(1);

        // Needs AddTimingActivity.instance and its timing set before this screen opens. addAll
        // copies element references, so selecting here changes the same RepeatDayVo objects that
        // getRepeatDayVos returned.
        repeatDayVos.addAll(AddTimingActivity.instance.timing.getRepeatDayVos());

        adapter = new RepeatDayAdapter(this, repeatDayVos);
        lvActRepeatDay.setAdapter(adapter);
        lvActRepeatDay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "every day" entry; it excludes the single weekdays
                if (position == 0) {
                    // Toggles "every day" and then clears every single day. Either way no single
                    // day stays selected after tapping entry 0.
                    repeatDayVos.get(0).setSeleted(repeatDayVos.get(0).isSeleted() ? false : true);
                    for (int j = 1; j < repeatDayVos.size(); j++) {
                        repeatDayVos.get(j).setSeleted(false);
                    }
                } else {
                    repeatDayVos.get(0).setSeleted(false);
                    // Entry 0 was cleared just above, so the count below covers only single days.
                    repeatDayVos.get(position).setSeleted(repeatDayVos.get(position).isSeleted() ? false : true);
                    int selCount = 0;
                    for (int j = 0; j < repeatDayVos.size(); j++) {
                        if (repeatDayVos.get(j).isSeleted()) {
                            selCount++;
                        }
                    }
                    // All seven weekdays selected: collapse into the "every day" entry
                    if (selCount == 7) {
                        repeatDayVos.get(0).setSeleted(repeatDayVos.get(0).isSeleted() ? false : true);
                        for (int j = 1; j < repeatDayVos.size(); j++) {
                            repeatDayVos.get(j).setSeleted(false);
                        }
                    }
                }
                // Redraws rows from the mutated list, since the adapter holds this same list.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        for (int i = 0; i < repeatDayVos.size(); i++) {
            if (repeatDayVos.get(i).isSeleted()) {
            }
        }
        // The whole list, including index 0, goes back as JSON under result code TimingDayResultOk.
        // This happens even when nothing changed or no day is selected.
        setResult(Constant.TimingDayResultOk,
                new Intent().putExtra("TimingRepeatDayResultKey", new Gson().toJson(repeatDayVos)));
        finish();
    }

    /**
     * Rebuilds the eight entries from string resources: "every day" at index 0, then day1 to day7.
     */
    public void initRepeatDayVos() {
        repeatDayVos.clear();
        RepeatDayVo vo = new RepeatDayVo();
        vo.setDay(getResources().getString(R.string.evey_day));
        repeatDayVos.add(vo);

        RepeatDayVo vo1 = new RepeatDayVo();
        vo1.setDay(getResources().getString(R.string.day1));
        repeatDayVos.add(vo1);

        RepeatDayVo vo2 = new RepeatDayVo();
        vo2.setDay(getResources().getString(R.string.day2));
        repeatDayVos.add(vo2);

        RepeatDayVo vo3 = new RepeatDayVo();
        vo3.setDay(getResources().getString(R.string.day3));
        repeatDayVos.add(vo3);

        RepeatDayVo vo4 = new RepeatDayVo();
        vo4.setDay(getResources().getString(R.string.day4));
        repeatDayVos.add(vo4);

        RepeatDayVo vo5 = new RepeatDayVo();
        vo5.setDay(getResources().getString(R.string.day5));
        repeatDayVos.add(vo5);

        RepeatDayVo vo6 = new RepeatDayVo();
        vo6.setDay(getResources().getString(R.string.day6));
        repeatDayVos.add(vo6);

        RepeatDayVo vo7 = new RepeatDayVo();
        vo7.setDay(getResources().getString(R.string.day7));
        repeatDayVos.add(vo7);

        // Needs the SELETED_DAYS extra; without it the string is null and equalsIgnoreCase below
        // throws. Only an entry whose label equals the whole string, ignoring case, is marked.
        String seletedDaysStr = getIntent().getStringExtra("SELETED_DAYS");
        for (int i = 0; i < repeatDayVos.size(); i++) {
            if (seletedDaysStr.equalsIgnoreCase(repeatDayVos.get(i).getDay())) {
                repeatDayVos.get(i).setSeleted(true);
            }
        }
    }

}
