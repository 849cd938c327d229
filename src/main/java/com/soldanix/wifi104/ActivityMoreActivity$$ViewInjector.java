/*
 * Binds the back button and the group and timing rows of ActivityMoreActivity to its fields, and
 * sends a click on any of the three to its single onViewClicked handler. inject fills the fields
 * and attaches the listeners from the given source; reset sets the fields back to null.
 */
package com.soldanix.wifi104;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class ActivityMoreActivity$$ViewInjector implements ButterKnife.Injector<ActivityMoreActivity> {
  public void inject(ButterKnife.Finder finder, final ActivityMoreActivity target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is not in the layout, and this
    // description string names the field and method in that error.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {target.onViewClicked(p0);}
      });
    view = finder.findRequiredView(source, R.id.group, "field 'group' and method 'onViewClicked'");
    target.group = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {target.onViewClicked(p0);}
      });
    view = finder.findRequiredView(source, R.id.timing, "field 'timing' and method 'onViewClicked'");
    target.timing = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {target.onViewClicked(p0);}
      });
  }

  /**
   * Only the field references are cleared here; the click listeners stay attached to the views.
   */
  public void reset(ActivityMoreActivity target) {
    target.back = null;
    target.group = null;
    target.timing = null;

  }
}
