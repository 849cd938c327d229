/*
 * Screen that creates a new timer or edits an existing one, then sends it to the device. onCreate
 * reads the "TimingOperationKey" extra: add mode builds a Timing set to the current time with
 * eight repeat-day entries, and edit mode copies TimingActivity's entry. The picker listeners keep
 * hour, min and showTime in step. onActivityResult fills in the scene and repeat days from the two
 * chooser screens. Save sends the timer through TimingBusiness and, on a reply, writes it into
 * TimingActivity's list and returns TimingCreatedResultOk.
 */
package com.soldanix.wifi104.timing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldanix.wifi104.R;
import com.soldanix.wifi104.util.Constant;
import com.soldanix.wifi104.util.StringUtils;
import com.soldanix.wifi104.view.MyTimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AddTimingActivity extends Activity {

    @InjectView(R.id.tp_act_add_timing_hour)
    MyTimePickerView tpActAddTimingHour;
    @InjectView(R.id.tp_act_add_timing_min)
    MyTimePickerView tpActAddTimingMin;
    @InjectView(R.id.tv_act_add_timing_mode_status)
    TextView tvActAddTimingModeStatus;
    @InjectView(R.id.tv_act_add_timing_repeat_status)
    TextView tvActAddTimingRepeatStatus;

    /**
     * Picker text as shown, joined into showTime as hour + ":" + min on every pick; in add mode
     * both start as two-digit strings such as "09" and "05".
     */
    String hour, min;
    /**
     * The working Timing this screen edits; in edit mode it is a copy, so nothing reaches
     * TimingActivity's list until a save succeeds.
     */
    public Timing timing;
    TimingBusiness biz;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no such screen is alive.
     */
    public static AddTimingActivity instance;
    ProgressDialog dialog;
    /**
     * Read in onOk to choose between appending the timer and replacing the entry at
     * editTimingPosi.
     */
    boolean isNewCreate;//是否是新建定时器

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps a destroyed screen from being reachable through
        // instance.
        instance = null;
    }

    /**
     * Label ids indexed by repeat-day position. In onActivityResult, index 0 (every day) uses its
     * own day text, so only indexes 1 to 7 are read from here.
     */
    private int[] shotDay = {R.string.one, R.string.one, R.string.two, R.string.three, R.string.four, R.string.five, R.string.six, R.string.seven};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_add_timing);
        // Must follow setContentView so the ids resolve; the pickers and labels are null before
        // this call.
        ButterKnife.inject(this);
        // The "ip" extra is handed to TimingBusiness, which also supplies the picker data and
        // display texts used below.
        biz = new TimingBusiness(this, getIntent().getStringExtra("ip"));
        tpActAddTimingHour.setData(biz.getHourDate());
        tpActAddTimingMin.setData(biz.getMinDate());
        // The operation extra must be present, or equals throws. It must also be one of the two
        // values; otherwise timing stays null and the trim below throws.
        if (getIntent().getStringExtra("TimingOperationKey").equals("AtTypeAddTiming")) {
            timing = new Timing();
            isNewCreate = true;
            // Each format call reads the clock separately. At 09:05 the pickers select 9 and 5,
            // showTime becomes "09:05", hour is 9 and min is 5.
            tpActAddTimingHour.setSelected(Integer.parseInt(new SimpleDateFormat("HH").format(System.currentTimeMillis())));
            tpActAddTimingMin.setSelected(Integer.parseInt(new SimpleDateFormat("mm").format(System.currentTimeMillis())));
            hour = new SimpleDateFormat("HH").format(System.currentTimeMillis());
            min = new SimpleDateFormat("mm").format(System.currentTimeMillis());
            timing.setShowTime(hour + ":" + min);
            timing.setHour(Integer.parseInt(hour));
            timing.setMin(Integer.parseInt(min));
            // A new timer keeps order 0xff (255) until onOk stores the order byte from the device
            // reply.
            timing.setOder(0xff);
            timing.setShotDaysStr(getString(R.string.once));
            // Eight entries, all unselected: index 0 is every day, followed by day1 to day7. This
            // order matches the shotDay indexes used in onActivityResult.
            List<RepeatDayVo> repeatDayVos = new ArrayList<RepeatDayVo>();
            repeatDayVos.clear();
            RepeatDayVo repeatDayVo = new RepeatDayVo();
            repeatDayVo.setDay(getString(R.string.evey_day));
            repeatDayVos.add(repeatDayVo);
            RepeatDayVo repeatDayVo1 = new RepeatDayVo();
            repeatDayVo1.setDay(getString(R.string.day1));
            repeatDayVos.add(repeatDayVo1);
            RepeatDayVo repeatDayVo2 = new RepeatDayVo();
            repeatDayVo2.setDay(getString(R.string.day2));
            repeatDayVos.add(repeatDayVo2);
            RepeatDayVo repeatDayVo3 = new RepeatDayVo();
            repeatDayVo3.setDay(getString(R.string.day3));
            repeatDayVos.add(repeatDayVo3);
            RepeatDayVo repeatDayVo4 = new RepeatDayVo();
            repeatDayVo4.setDay(getString(R.string.day4));
            repeatDayVos.add(repeatDayVo4);
            RepeatDayVo repeatDayVo5 = new RepeatDayVo();
            repeatDayVo5.setDay(getString(R.string.day5));
            repeatDayVos.add(repeatDayVo5);
            RepeatDayVo repeatDayVo6 = new RepeatDayVo();
            repeatDayVo6.setDay(getString(R.string.day6));
            repeatDayVos.add(repeatDayVo6);
            RepeatDayVo repeatDayVo7 = new RepeatDayVo();
            repeatDayVo7.setDay(getString(R.string.day7));
            repeatDayVos.add(repeatDayVo7);
            timing.setRepeatDayVos(repeatDayVos);
        }

        if (getIntent().getStringExtra("TimingOperationKey").equals("AtTypeEditTiming")) {
            // A copy of the entry TimingActivity holds: a save puts it in the list, backing out
            // leaves the entry as it was.
            timing = new Gson().fromJson(new Gson().toJson(TimingActivity.instance.editTiming), Timing.class);
            isNewCreate = false;
            // showTime must have the form "H:M" with two parts. For example, "07:30" gives hour
            // "07" and min "30", which are stored and selected as 7 and 30.
            String hourStr[] = timing.getShowTime().split(":");
            hour = hourStr[0];
            min = hourStr[1];
            timing.setHour(Integer.parseInt(hour));
            timing.setMin(Integer.parseInt(min));
            tpActAddTimingHour.setSelected(Integer.parseInt(hour));
            tpActAddTimingMin.setSelected(Integer.parseInt(min));
            tvActAddTimingModeStatus.setText(timing.getSeletedInfo());
            tvActAddTimingRepeatStatus.setText(timing.getShotDaysStr());
        }
        // Runs in both modes, so shotDaysStr must be non-null here.
        timing.setShotDaysStr(timing.getShotDaysStr().trim());
        // Picker text must parse as an int; each pick rewrites the hour and showTime using the
        // current min.
        tpActAddTimingHour.setOnSelectListener(new MyTimePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                hour = text;
                timing.setHour(Integer.parseInt(hour));
                timing.setShowTime(hour + ":" + min);
            }
        });
        tpActAddTimingMin.setOnSelectListener(new MyTimePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                min = text;
                timing.setMin(Integer.parseInt(min));
                timing.setShowTime(hour + ":" + min);
            }
        });
        // Both labels are finally set from TimingBusiness, which overrides the texts set in edit
        // mode above.
        tvActAddTimingModeStatus.setText(biz.getSceneText(timing));
        tvActAddTimingRepeatStatus.setText(biz.getRepeatDayText(timing));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode: TimingSceneResultOk is a scene and TimingDayResultOk
        // is repeat days. data must be non-null for both.
        if (resultCode == Constant.TimingSceneResultOk) {//点击某个场景
            // If the extra is missing, -1 is stored, and save treats that as no scene chosen.
            timing.setScenePosi(data.getIntExtra("SELECTED_SCENE_POSI", -1));
            timing.setSeletedInfo(data.getStringExtra("SELECTED_SCENE_NAME"));
            tvActAddTimingModeStatus.setText(timing.getSeletedInfo());
        }
        if (resultCode == Constant.TimingDayResultOk) {//点击某个重复日
            // The extra holds the JSON list of RepeatDayVo in the same eight-entry order.
            String TimingRepeatDayResultStr = data.getStringExtra("TimingRepeatDayResultKey");
            try {
                List<RepeatDayVo> repeatDayVos = new Gson().fromJson(TimingRepeatDayResultStr, new TypeToken<List<RepeatDayVo>>() {
                }.getType());
                timing.setRepeatDayVos(repeatDayVos);
                String shotDay = "";
                // Builds the summary from the selected entries. For example, if entries 2 and 5
                // are selected, the result is the "two" label, two spaces, the "five" label and
                // two spaces. The trimmed form goes into the Timing, while the label shows the
                // untrimmed text. With nothing selected, the summary is the "once" string.
                for (int i = 0; i < repeatDayVos.size(); i++) {
                    if (repeatDayVos.get(i).isSeleted()) {
                        if (i == 0) {
                            shotDay += repeatDayVos.get(i).getDay() + "  ";
                        } else {
                            shotDay += getString(this.shotDay[i]) + "  ";
                        }
                    }
                }
                if (shotDay.length() == 0) {
                    shotDay = getString(R.string.once);
                }
                timing.setShotDaysStr(shotDay.trim());
                tvActAddTimingRepeatStatus.setText(shotDay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.back, R.id.save, R.id.rl_act_add_timing_1, R.id.rl_act_add_timing_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                // The dialog is shown before the scene check, so the check path must dismiss it
                // itself.
                dialog = ProgressDialog.show(this, "", getString(R.string.data_sending), true);
                dialog.setCancelable(true);
                // -1 is Timing's default scenePosi, meaning no scene has been picked yet.
                if (timing.getScenePosi() == -1) {
                    dialog.dismiss();
                    Toast.makeText(AddTimingActivity.this, "Please select the scene", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Every saved timer is switched on, whether it is new or edited.
                timing.setSwich(true);
                biz.createOrEditTiming(timing, new CreateNEditListener() {
                    @Override
                    public void onOk(byte[] bb) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        StringUtils.btye2Str3(bb);
                        if (bb[11] == 10) {
                            Toast.makeText(AddTimingActivity.this, "Timings full", Toast.LENGTH_SHORT).show();
                        } else {
                            if (isNewCreate) {
                                // For a new timer, the device's byte at index 11 becomes its
                                // order.
                                timing.setOder(bb[11]);//用户收到的那个数据
                                TimingActivity.instance.biz.timingList.add(timing);
                            } else {
                                // Remove and then insert at the same index, so the edited timer
                                // keeps its place in the list. This needs TimingActivity.instance
                                // to be alive.
                                TimingActivity.instance.biz.timingList.remove(TimingActivity.instance.editTimingPosi);
                                TimingActivity.instance.biz.timingList.add(TimingActivity.instance.editTimingPosi, timing);
                            }
                            // Result code TimingCreatedResultOk tells TimingActivity the list
                            // changed.
                            setResult(Constant.TimingCreatedResultOk);
                            finish();
                        }
                    }

                    @Override
                    public void onFailde() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(AddTimingActivity.this, "failde", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.rl_act_add_timing_1://点击选择场景
                // Both choosers use request code 0; their results are told apart by resultCode in
                // onActivityResult.
                startActivityForResult(new Intent(AddTimingActivity.this, TimingSceneActivity.class).putExtra("SELECTED_SCENE_POSI", timing.getScenePosi()), 0);
                break;
            case R.id.rl_act_add_timing_2://点击选择重复日
                // The current summary text is passed so the day chooser can show what is already
                // selected.
                startActivityForResult(new Intent(AddTimingActivity.this, TimingDayActivity.class).putExtra("SELETED_DAYS", timing.getShotDaysStr()), 0);
                break;
            default:
                break;
        }
    }
}
