/*
 * Binds AddTimingActivity's views when ButterKnife.inject runs. inject looks up each id through
 * the finder, casts the two time pickers and two status labels into the activity's fields, and
 * attaches a click listener to four views (back, save and the two rows). Each listener forwards to
 * onViewClicked, which tells the views apart by id. reset clears only the four field references
 * and leaves the click listeners in place.
 */
package com.soldanix.wifi104.timing;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldanix.wifi104.R;
import com.soldanix.wifi104.view.MyTimePickerView;

public class AddTimingActivity$$ViewInjector implements ButterKnife.Injector<AddTimingActivity> {
  /**
   * source is the object the finder searches, here the activity itself. findRequiredView fails
   * with the given description when an id is missing from the layout, so the layout must contain
   * all eight ids. The casts fail if a view has a different type.
   */
  public void inject(ButterKnife.Finder finder, final AddTimingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tp_act_add_timing_hour, "field 'tpActAddTimingHour'");
    target.tpActAddTimingHour = (MyTimePickerView) view;
    view = finder.findRequiredView(source, R.id.tp_act_add_timing_min, "field 'tpActAddTimingMin'");
    target.tpActAddTimingMin = (MyTimePickerView) view;
    view = finder.findRequiredView(source, R.id.tv_act_add_timing_mode_status, "field 'tvActAddTimingModeStatus'");
    target.tvActAddTimingModeStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_act_add_timing_repeat_status, "field 'tvActAddTimingRepeatStatus'");
    target.tvActAddTimingRepeatStatus = (TextView) view;
    // The same forwarding listener is used for all four clickable views, so one handler method
    // serves back, save and both rows.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.save, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_act_add_timing_1, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_act_add_timing_2, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the injected fields are nulled; after this the activity must not touch its pickers or
   * labels.
   */
  public void reset(AddTimingActivity target) {
    target.tpActAddTimingHour = null;
    target.tpActAddTimingMin = null;
    target.tvActAddTimingModeStatus = null;
    target.tvActAddTimingRepeatStatus = null;
  }
}
