/*
 * Binds the views of a SelectSceneActivity1 to its fields and routes clicks. inject finds each
 * view by id in source, casts it, and assigns it to target. The four scene rows and the cancel and
 * ok rows each get a listener that hands the view to target.onViewClicked. Unlike the injector for
 * SelectSceneActivity, this one binds no selection markers: the ten fields are the four labels,
 * the four rows, and the two buttons. reset nulls the same ten fields.
 */
package com.soldanix.wifi104;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SelectSceneActivity1$$ViewInjector implements ButterKnife.Injector<SelectSceneActivity1> {
  /**
   * Each lookup fails if its id is missing from source; the description string names the field for
   * that error. The casts require the layout to use the same widget types.
   */
  public void inject(ButterKnife.Finder finder, final SelectSceneActivity1 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = (TextView) view;
    // The rows are bound as fields as well as click targets, because the activity repaints their
    // backgrounds to mark the choice.
    view = finder.findRequiredView(source, R.id.select_type_dim, "field 'selectTypeDim' and method 'onViewClicked'");
    target.selectTypeDim = (RelativeLayout) view;
    // All listeners forward to one method, which dispatches on the view id.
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
    // Cancel and ok share the same forwarding path as the rows.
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
  }

  /**
   * Drops the activity's references to the ten views; listeners set by inject remain on the views.
   */
  public void reset(SelectSceneActivity1 target) {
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
  }
}
