/*
 * Binds the day-picker screen: it finds the back button and the day list in the source, stores
 * them on the activity, and sends back-button clicks to onViewClicked.
 */
package com.soldanix.wifi104.timing;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.soldanix.wifi104.R;

public class TimingDayActivity$$ViewInjector implements ButterKnife.Injector<TimingDayActivity> {
  public void inject(ButterKnife.Finder finder, final TimingDayActivity target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout lacks the id, so the screen
    // cannot run half-bound.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_act_repeat_day, "field 'lvActRepeatDay'");
    target.lvActRepeatDay = (ListView) view;
  }

  /**
   * Clears both bound fields.
   */
  public void reset(TimingDayActivity target) {
    target.back = null;
    target.lvActRepeatDay = null;
  }
}
