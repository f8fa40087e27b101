/*
 * Binds BuyFragment's views from an inflated layout, wires two of them to its onClicked handler,
 * and undoes all of it in unbind. The constructor looks up each view by id and casts it where a
 * concrete type is needed, so a missing or wrong-typed view fails at bind time with the quoted
 * field description. The two clickable views are also kept in their own fields so that unbind can
 * detach their listeners after it nulls the target's fields.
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

public class BuyFragment_ViewBinding implements Unbinder {
  private BuyFragment target;

  private View view7f0901f4;

  private View view7f090527;

  @UiThread
  public BuyFragment_ViewBinding(final BuyFragment target, View source) {
    this.target = target;

    View view;
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.viewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    target.lvBuy = Utils.findRequiredViewAsType(source, R.id.lv_buy, "field 'lvBuy'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_active, "field 'ivAddActive' and method 'onClicked'");
    target.ivAddActive = Utils.castView(view, R.id.iv_add_active, "field 'ivAddActive'", ImageView.class);
    view7f0901f4 = view;
    // Both clickable views forward taps through doClick to the same onClicked, which tells the
    // sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.dvPay = Utils.findRequiredViewAsType(source, R.id.dv_pay, "field 'dvPay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_coin, "field 'tvCoin' and method 'onClicked'");
    target.tvCoin = Utils.castView(view, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    view7f090527 = view;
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
    BuyFragment target = this.target;
    // target is read and then cleared first, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.rlTop = null;
    target.viewBottom = null;
    target.lvBuy = null;
    target.ivAddActive = null;
    target.dvPay = null;
    target.tvCoin = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbind.
    view7f0901f4.setOnClickListener(null);
    view7f0901f4 = null;
    view7f090527.setOnClickListener(null);
    view7f090527 = null;
  }
}
