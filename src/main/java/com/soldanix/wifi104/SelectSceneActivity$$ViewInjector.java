/*
 * Binds the views of a SelectSceneActivity to its fields and routes its clicks. inject looks up
 * each view by id in source, casts it, and stores it on target. On the six clickable rows it also
 * sets a listener that forwards the tapped view to target.onViewClicked. reset clears all fourteen
 * fields. inject has to run after the activity's layout is set, as SelectSceneActivity.onCreate
 * does, because every lookup searches that layout.
 */
package com.soldanix.wifi104;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SelectSceneActivity$$ViewInjector implements ButterKnife.Injector<SelectSceneActivity> {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted description names the
   * field in that error. Each cast fails if the layout holds a different widget type than the
   * field expects.
   */
  public void inject(ButterKnife.Finder finder, final SelectSceneActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = (TextView) view;
    // The listener captures the final target, so all six listeners call one handler, which tells
    // them apart by view id.
    view = finder.findRequiredView(source, R.id.select_type_dim, "field 'selectTypeDim' and method 'onViewClicked'");
    target.selectTypeDim = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.select_type_ct1, "field 'selectTypeCt1' and method 'onViewClicked'");
    target.selectTypeCt1 = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.select_type_ct2, "field 'selectTypeCt2' and method 'onViewClicked'");
    target.selectTypeCt2 = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv4, "field 'tv4'");
    target.tv4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.select_type_rgb, "field 'selectTypeRgb' and method 'onViewClicked'");
    target.selectTypeRgb = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The cancel and ok rows use the same forwarding listener as the scene rows, so onViewClicked
    // must handle their ids as well.
    view = finder.findRequiredView(source, R.id.wifipwd_cancel, "field 'wifipwdCancel' and method 'onViewClicked'");
    target.wifipwdCancel = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.wifipwd_ok, "field 'wifipwdOk' and method 'onViewClicked'");
    target.wifipwdOk = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The four selection markers get no listener; onViewClicked only shows or hides them.
    view = finder.findRequiredView(source, R.id.scene_1_seleted, "field 'scene1Seleted'");
    target.scene1Seleted = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.scene_2_seleted, "field 'scene2Seleted'");
    target.scene2Seleted = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.scene_3_seleted, "field 'scene3Seleted'");
    target.scene3Seleted = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.scene_4_seleted, "field 'scene4Seleted'");
    target.scene4Seleted = (LinearLayout) view;
  }

  /**
   * Nulls every field that inject set, so the activity no longer refers to those views; the click
   * listeners stay attached to the views themselves.
   */
  public void reset(SelectSceneActivity target) {
    target.tv1 = null;
    target.selectTypeDim = null;
    target.tv2 = null;
    target.selectTypeCt1 = null;
    target.tv3 = null;
    target.selectTypeCt2 = null;
    target.tv4 = null;
    target.selectTypeRgb = null;
    target.wifipwdCancel = null;
    target.wifipwdOk = null;
    target.scene1Seleted = null;
    target.scene2Seleted = null;
    target.scene3Seleted = null;
    target.scene4Seleted = null;
  }
}
