/*
 * Binds the TimingActivity fields to views found in source and routes clicks on the back and add
 * buttons to onViewClicked. findRequiredView fails if any of the four ids is missing from the
 * layout. reset sets those fields back to null.
 */
package com.soldanix.wifi104.timing;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.soldanix.wifi104.R;
import com.soldanix.wifi104.view.pulltorefresh.PullToRefreshLayout;
import com.soldanix.wifi104.view.swipemenulistview.SwipeMenuListView;

public class TimingActivity$$ViewInjector implements ButterKnife.Injector<TimingActivity> {
  public void inject(ButterKnife.Finder finder, final TimingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_act_timing, "field 'lv'");
    target.lv = (SwipeMenuListView) view;
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshView = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (Button) view;
    // Each button gets its own anonymous listener, but both call the same onViewClicked, which
    // tells them apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the four fields are cleared. The click listeners set in inject stay attached to the
   * views.
   */
  public void reset(TimingActivity target) {
    target.lv = null;
    target.refreshView = null;
    target.back = null;
    target.add = null;
  }
}
