/*
 * Binds PaymentSetActivity's title bar, list, add button and top container, and routes add-button
 * clicks to onClicked. The add button's view is also kept here so unbind() can detach its
 * listener.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class PaymentSetActivity_ViewBinding implements Unbinder {
  private PaymentSetActivity target;

  /**
   * Kept only so unbind() can remove the click listener it set on this view.
   */
  private View tvAddPayView;

  @UiThread
  public PaymentSetActivity_ViewBinding(PaymentSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentSetActivity_ViewBinding(final PaymentSetActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.lvPaySet = Utils.findRequiredViewAsType(source, R.id.lv_pay_set, "field 'lvPaySet'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_pay, "field 'tvAddPay' and method 'onClicked'");
    target.tvAddPay = Utils.castView(view, R.id.tv_add_pay, "field 'tvAddPay'", TextView.class);
    tvAddPayView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap opens only one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClicked(clickedView);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.lvPaySet = null;
    target.tvAddPay = null;
    target.llTop = null;

    // Detaches the listener, which holds the activity, before the view reference is dropped.
    tvAddPayView.setOnClickListener(null);
    tvAddPayView = null;
  }
}
