/*
 * Connects OtcFragment's annotated fields to views found by id in a source view and routes taps on
 * tv_order to OtcFragment.onClick through ButterKnife's debouncing listener; unbind reverses this.
 * One binding instance owns one target and can be unbound only once.
 */
package com.albebex.page.transaction.otc.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.EnhanceTabOTCLayout;

public class OtcFragment_ViewBinding implements Unbinder {
  private OtcFragment target;

  private View viewTvOrder;

  @UiThread
  public OtcFragment_ViewBinding(final OtcFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.tablayoutOtc = Utils.findRequiredViewAsType(source, R.id.tablayout_otc, "field 'tablayoutOtc'", EnhanceTabOTCLayout.class);
    target.viewpagerMyindent = Utils.findRequiredViewAsType(source, R.id.viewpager_myindent, "field 'viewpagerMyindent'", ViewPager.class);
    target.drawerlayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerlayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'mTvOrder' and method 'onClick'");
    target.mTvOrder = Utils.castView(view, R.id.tv_order, "field 'mTvOrder'", TextView.class);
    viewTvOrder = view;
    // The debouncing listener filters repeated taps before onClick applies its own isFastClick
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtcFragment target = this.target;
    // A second unbind call throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayoutOtc = null;
    target.viewpagerMyindent = null;
    target.drawerlayout = null;
    target.mTvOrder = null;

    // Removing the listener drops the reference to the fragment that the anonymous listener holds.
    viewTvOrder.setOnClickListener(null);
    viewTvOrder = null;
  }
}
