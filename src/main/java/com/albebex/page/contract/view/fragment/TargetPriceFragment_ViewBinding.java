/*
 * Looks up the calculator screen's views by id in the source view and stores them in the
 * fragment's fields. Clicks on four of those views (long, short, lv and result) are routed to the
 * fragment's single onClicked method. The binding holds the fragment and the four clickable views
 * until unbind, which must be called at most once. It clears every field and detaches each click
 * listener.
 */
package com.albebex.page.contract.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;

public class TargetPriceFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  private TargetPriceFragment target;

  /**
   * This field and the three click-view fields below are kept only so unbind can remove the
   * listeners it attached.
   */
  private View longClickView;

  private View shortClickView;

  private View lvClickView;

  private View resultClickView;

  @UiThread
  public TargetPriceFragment_ViewBinding(final TargetPriceFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field and method if the id is missing from source; castView
    // then checks that the found view really is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_long, "field 'tvLong' and method 'onClicked'");
    target.tvLong = Utils.castView(view, R.id.tv_long, "field 'tvLong'", TextView.class);
    longClickView = view;
    // All four clickable views share target.onClicked, so that method must tell them apart by the
    // view it receives, such as by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_short, "field 'tvShort' and method 'onClicked'");
    target.tvShort = Utils.castView(view, R.id.tv_short, "field 'tvShort'", TextView.class);
    shortClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lv, "field 'tvLv' and method 'onClicked'");
    target.tvLv = Utils.castView(view, R.id.tv_lv, "field 'tvLv'", TextView.class);
    lvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // These seven views are only assigned to fields and get no listener, so unbind has nothing to
    // detach for them.
    target.etOpenPrice = Utils.findRequiredViewAsType(source, R.id.et_open_price, "field 'etOpenPrice'", EditText.class);
    target.etHbl = Utils.findRequiredViewAsType(source, R.id.et_hbl, "field 'etHbl'", EditText.class);
    target.tvOpenPrice = Utils.findRequiredViewAsType(source, R.id.tv_open_price, "field 'tvOpenPrice'", TextView.class);
    target.tvTargetPrice = Utils.findRequiredViewAsType(source, R.id.tv_target_price, "field 'tvTargetPrice'", TextView.class);
    target.tvYkB = Utils.findRequiredViewAsType(source, R.id.tv_yk_b, "field 'tvYkB'", TextView.class);
    target.tvHbl = Utils.findRequiredViewAsType(source, R.id.tv_hbl, "field 'tvHbl'", TextView.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'llResult'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_result, "field 'tvResult' and method 'onClicked'");
    target.tvResult = Utils.castView(view, R.id.tv_result, "field 'tvResult'", TextView.class);
    resultClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetPriceFragment target = this.target;
    // A second call throws, because the first call set this.target to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds these views after unbind.
    target.tvLong = null;
    target.tvShort = null;
    target.tvLv = null;
    target.etOpenPrice = null;
    target.etHbl = null;
    target.tvOpenPrice = null;
    target.tvTargetPrice = null;
    target.tvYkB = null;
    target.tvHbl = null;
    target.llResult = null;
    target.tvResult = null;

    // Removing the listener also drops the anonymous listener, which refers to the fragment,
    // before the saved view reference is released.
    longClickView.setOnClickListener(null);
    longClickView = null;
    shortClickView.setOnClickListener(null);
    shortClickView = null;
    lvClickView.setOnClickListener(null);
    lvClickView = null;
    resultClickView.setOnClickListener(null);
    resultClickView = null;
  }
}
