/*
 * Binds the seven views of one recommendation row to the fields of a RecommendHolder, then clears
 * them again. The constructor looks up each id inside the row view and fails at once if a view is
 * missing or has the wrong type. unbind nulls every field so the holder stops referencing the
 * views, and it works only once per binding.
 */
package com.lanberen.souyunbrowser.adapter.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class HomeDrawDetailsRecommendAdapter$RecommendHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a second call.
   */
  private HomeDrawDetailsRecommendAdapter.RecommendHolder target;

  public HomeDrawDetailsRecommendAdapter$RecommendHolder_ViewBinding(
      HomeDrawDetailsRecommendAdapter.RecommendHolder target, View source) {
    this.target = target;

    target.recommendTitle = Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'recommendTitle'", TextView.class);
    target.recommendName = Utils.findRequiredViewAsType(source, R.id.recommend_name, "field 'recommendName'", TextView.class);
    target.recommendNum = Utils.findRequiredViewAsType(source, R.id.recommend_num, "field 'recommendNum'", TextView.class);
    target.recommendImage = Utils.findRequiredViewAsType(source, R.id.recommend_image, "field 'recommendImage'", ImageView.class);
    target.drawLayout = Utils.findRequiredViewAsType(source, R.id.draw_layout, "field 'drawLayout'", LinearLayout.class);
    // lineView is declared as a plain View, so it is looked up without a type check, unlike the
    // other six fields.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.advertising = Utils.findRequiredViewAsType(source, R.id.advertising, "field 'advertising'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HomeDrawDetailsRecommendAdapter.RecommendHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendTitle = null;
    target.recommendName = null;
    target.recommendNum = null;
    target.recommendImage = null;
    target.drawLayout = null;
    target.lineView = null;
    target.advertising = null;
  }
}
