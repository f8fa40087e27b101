/*
 * Binds SellFragment's views under a given root view and sends clicks on the add button and the
 * coin label to the fragment's onClicked method. Only this one constructor exists, so the caller
 * must pass the inflated root. The target's fields are valid until unbind, which nulls them,
 * removes both listeners and rejects a repeated call.
 */
package com.albebex.page.transaction.otc.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;

public class SellFragment_ViewBinding implements Unbinder {
  private SellFragment target;

  /**
   * These two fields keep the clickable views so unbind can remove their listeners after the
   * fragment's own fields are nulled.
   */
  private View view2131231177;

  private View view2131230908;

  @UiThread
  public SellFragment_ViewBinding(final SellFragment target, View source) {
    this.target = target;

    View view;
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.viewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    target.lvSell = Utils.findRequiredViewAsType(source, R.id.lv_sell, "field 'lvSell'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_active, "field 'ivAddActive' and method 'onClicked'");
    target.ivAddActive = Utils.castView(view, R.id.iv_add_active, "field 'ivAddActive'", ImageView.class);
    view2131230908 = view;
    // Rapid repeat taps are debounced. Both listeners call the same onClicked, so the fragment
    // distinguishes the add button from the coin label by view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.dvPay = Utils.findRequiredViewAsType(source, R.id.dv_pay, "field 'dvPay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_coin, "field 'tvCoin' and method 'onClicked'");
    target.tvCoin = Utils.castView(view, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    view2131231177 = view;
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
    SellFragment target = this.target;
    // target is null only after a previous unbind, so a second call fails here instead of
    // dereferencing the already cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.rlTop = null;
    target.viewBottom = null;
    target.lvSell = null;
    target.ivAddActive = null;
    target.dvPay = null;
    target.tvCoin = null;

    // Detaching each listener stops the views from holding the listener, and through it the
    // fragment.
    view2131230908.setOnClickListener(null);
    view2131230908 = null;
    view2131231177.setOnClickListener(null);
    view2131231177 = null;
  }
}
