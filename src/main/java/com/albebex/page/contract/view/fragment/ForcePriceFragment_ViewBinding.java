/*
 * Connects ForcePriceFragment's view fields to views found by id in the source view, using
 * ButterKnife's Utils helpers. Clicks on six of those views go to the fragment's single onClicked
 * method through debouncing listeners. The constructor fills every field at once, and unbind
 * reverses it: it nulls the fragment's fields, detaches the six listeners and drops its own
 * references. The binding is single-use, because after unbind target is null and a second unbind
 * throws IllegalStateException.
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

public class ForcePriceFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; a null value is how a repeated
   * unbind is detected.
   */
  private ForcePriceFragment target;

  /**
   * Each of the six view fields keeps one clickable view so unbind can remove its listener; views
   * bound without a click handler are not kept.
   */
  private View view7f0905e1;

  private View view7f0906bf;

  private View view7f090730;

  private View view7f090682;

  private View view7f0905e6;

  private View view7f09069b;

  @UiThread
  public ForcePriceFragment_ViewBinding(final ForcePriceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, putting the description string in the error, when the id is absent
    // from the layout, so every id bound here must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.tv_long, "field 'tvLong' and method 'onClicked'");
    // castView checks that the found view really is a TextView before assigning it to the
    // fragment.
    target.tvLong = Utils.castView(view, R.id.tv_long, "field 'tvLong'", TextView.class);
    view7f0905e1 = view;
    // The debouncing listener suppresses rapid repeated clicks and calls doClick for the rest.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views forward to the same onClicked, which has to tell them apart by
        // view id.
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_short, "field 'tvShort' and method 'onClicked'");
    target.tvShort = Utils.castView(view, R.id.tv_short, "field 'tvShort'", TextView.class);
    view7f0906bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zc, "field 'tvZc' and method 'onClicked'");
    target.tvZc = Utils.castView(view, R.id.tv_zc, "field 'tvZc'", TextView.class);
    view7f090730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qc, "field 'tvQc' and method 'onClicked'");
    target.tvQc = Utils.castView(view, R.id.tv_qc, "field 'tvQc'", TextView.class);
    view7f090682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lv, "field 'tvLv' and method 'onClicked'");
    target.tvLv = Utils.castView(view, R.id.tv_lv, "field 'tvLv'", TextView.class);
    view7f0905e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // Views without a click handler are looked up and type-checked in one call and are not kept by
    // the binding.
    target.tvGCount = Utils.findRequiredViewAsType(source, R.id.tv_g_count, "field 'tvGCount'", TextView.class);
    target.tvCurrentCount = Utils.findRequiredViewAsType(source, R.id.tv_current_count, "field 'tvCurrentCount'", TextView.class);
    target.tvLastCount = Utils.findRequiredViewAsType(source, R.id.tv_last_count, "field 'tvLastCount'", TextView.class);
    target.tvQPrice = Utils.findRequiredViewAsType(source, R.id.tv_q_price, "field 'tvQPrice'", TextView.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'llResult'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_result, "field 'tvResult' and method 'onClicked'");
    target.tvResult = Utils.castView(view, R.id.tv_result, "field 'tvResult'", TextView.class);
    view7f09069b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
    target.etOpenPrice = Utils.findRequiredViewAsType(source, R.id.et_open_price, "field 'etOpenPrice'", EditText.class);
    target.llLv = Utils.findRequiredViewAsType(source, R.id.ll_lv, "field 'llLv'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForcePriceFragment target = this.target;
    // Nulling target before anything else makes any later unbind throw here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding views after its layout is gone.
    target.tvLong = null;
    target.tvShort = null;
    target.tvZc = null;
    target.tvQc = null;
    target.tvLv = null;
    target.tvGCount = null;
    target.tvCurrentCount = null;
    target.tvLastCount = null;
    target.tvQPrice = null;
    target.llResult = null;
    target.tvResult = null;
    target.etCount = null;
    target.etOpenPrice = null;
    target.llLv = null;

    // Each listener captures target, so removing it stops the views from calling into the fragment
    // after unbinding.
    view7f0905e1.setOnClickListener(null);
    view7f0905e1 = null;
    view7f0906bf.setOnClickListener(null);
    view7f0906bf = null;
    view7f090730.setOnClickListener(null);
    view7f090730 = null;
    view7f090682.setOnClickListener(null);
    view7f090682 = null;
    view7f0905e6.setOnClickListener(null);
    view7f0905e6 = null;
    view7f09069b.setOnClickListener(null);
    view7f09069b = null;
  }
}
