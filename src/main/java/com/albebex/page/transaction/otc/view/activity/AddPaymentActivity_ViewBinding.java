/*
 * Binds AddPaymentActivity's title bar and its three payment-type rows by id. It wires each row to
 * the activity's onClicked through a debouncing listener, and unbind later clears all four fields
 * and removes the three listeners. The one-argument constructor searches the activity's decor
 * view. A second unbind throws because the target reference is cleared.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class AddPaymentActivity_ViewBinding implements Unbinder {
  private AddPaymentActivity target;

  /**
   * These three fields keep the clickable rows so that unbind can detach their listeners.
   */
  private View llBankView;

  private View llAliPayView;

  private View llWeChatPayView;

  @UiThread
  public AddPaymentActivity_ViewBinding(AddPaymentActivity target) {
    // Requires the activity's content view to be set, because lookups start at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPaymentActivity_ViewBinding(final AddPaymentActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    // findRequiredView throws if the id is absent; castView then checks that the row is a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.ll_bank, "field 'llBank' and method 'onClicked'");
    target.llBank = Utils.castView(view, R.id.ll_bank, "field 'llBank'", RelativeLayout.class);
    llBankView = view;
    // Each row forwards its debounced click to the same onClicked method, which tells the rows
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ali_pay, "field 'llAliPay' and method 'onClicked'");
    target.llAliPay = Utils.castView(view, R.id.ll_ali_pay, "field 'llAliPay'", RelativeLayout.class);
    llAliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_we_chat_pay, "field 'llWeChatPay' and method 'onClicked'");
    target.llWeChatPay = Utils.castView(view, R.id.ll_we_chat_pay, "field 'llWeChatPay'", RelativeLayout.class);
    llWeChatPayView = view;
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
    AddPaymentActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.llBank = null;
    target.llAliPay = null;
    target.llWeChatPay = null;

    // Removing listeners before dropping the references stops the rows from calling back into a
    // target that has been cleared.
    llBankView.setOnClickListener(null);
    llBankView = null;
    llAliPayView.setOnClickListener(null);
    llAliPayView = null;
    llWeChatPayView.setOnClickListener(null);
    llWeChatPayView = null;
  }
}
