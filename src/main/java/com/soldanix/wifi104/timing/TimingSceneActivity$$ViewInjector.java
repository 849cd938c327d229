/*
 * Binds the scene picker: the back button, four scene rows, their four labels and their four tick
 * containers. The back button and the four rows all route clicks to the single
 * onViewClicked(View), passing the clicked view so the activity can branch on its id. The label
 * and tick fields get no listeners. reset clears every bound field.
 */
package com.soldanix.wifi104.timing;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldanix.wifi104.R;

public class TimingSceneActivity$$ViewInjector implements ButterKnife.Injector<TimingSceneActivity> {
  public void inject(ButterKnife.Finder finder, final TimingSceneActivity target, Object source) {
    View view;
    // Each required lookup throws with this description if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        // The same handler serves every clickable view, so it is the view id, not the listener,
        // that tells the clicks apart.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = (TextView) view;
    // The dim, ct1, ct2 and rgb rows map to scene indices 0 to 3 in the activity's handler.
    view = finder.findRequiredView(source, R.id.select_type_dim, "field 'selectTypeDim' and method 'onViewClicked'");
    target.selectTypeDim = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.select_type_ct1, "field 'selectTypeCt1' and method 'onViewClicked'");
    target.selectTypeCt1 = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.select_type_ct2, "field 'selectTypeCt2' and method 'onViewClicked'");
    target.selectTypeCt2 = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv4, "field 'tv4'");
    target.tv4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.select_type_rgb, "field 'selectTypeRgb' and method 'onViewClicked'");
    target.selectTypeRgb = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Tick containers are display-only; the handler swaps their backgrounds to show the chosen
    // scene.
    view = finder.findRequiredView(source, R.id.iv_type_dim, "field 'ivTypeDim'");
    target.ivTypeDim = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_type_ct1, "field 'ivTypeCt1'");
    target.ivTypeCt1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_type_ct2, "field 'ivTypeCt2'");
    target.ivTypeCt2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_type_rgb, "field 'ivTypeRgb'");
    target.ivTypeRgb = (LinearLayout) view;
  }

  /**
   * Nulls all thirteen bound fields so the activity's views are no longer referenced.
   */
  public void reset(TimingSceneActivity target) {
    target.back = null;
    target.tv1 = null;
    target.selectTypeDim = null;
    target.tv2 = null;
    target.selectTypeCt1 = null;
    target.tv3 = null;
    target.selectTypeCt2 = null;
    target.tv4 = null;
    target.selectTypeRgb = null;
    target.ivTypeDim = null;
    target.ivTypeCt1 = null;
    target.ivTypeCt2 = null;
    target.ivTypeRgb = null;
  }
}
