/*
 * Binds GoldFragment's twelve view fields to views found by id under the given root, routes the
 * pay button's clicks to GoldFragment.onClick, and undoes both on unbind. Every lookup is
 * required, so a layout missing any of these ids makes the constructor throw.
 */
package com.albebex.page.mine.myassets.assets;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;

public class GoldFragment_ViewBinding implements Unbinder {
  private GoldFragment target;

  /**
   * Kept so that unbind can remove the click listener it attached. The llPay field is nulled
   * separately.
   */
  private View llPayView;

  @UiThread
  public GoldFragment_ViewBinding(final GoldFragment target, View source) {
    this.target = target;

    target.listAssets = Utils.findRequiredViewAsType(source, R.id.list_assets, "field 'listAssets'", ListView.class);
    View view2;
    // Looked up as a plain View so the listener can be attached, then cast to TextView for the
    // field. A view of the wrong type makes the cast throw.
    view2 = Utils.findRequiredView(source, R.id.ll_pay, "field 'llPay' and method 'onClick'");
    target.llPay = Utils.castView(view2, R.id.ll_pay, "field 'llPay'", TextView.class);
    llPayView = view2;
    // ButterKnife's debouncing listener ignores a click that arrives before it has re-enabled
    // itself after the previous one, which limits repeated taps from opening the transfer screen
    // twice.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llAssetsBootom = Utils.findRequiredViewAsType(source, R.id.ll_assets_bootom, "field 'llAssetsBootom'", LinearLayout.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.checkboxHide = Utils.findRequiredViewAsType(source, R.id.checkbox_hide, "field 'checkboxHide'", CheckBox.class);
    target.tvLock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.btcToal = Utils.findRequiredViewAsType(source, R.id.btc_toal, "field 'btcToal'", TextView.class);
    target.tvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tvRmb'", TextView.class);
    target.vpBg = Utils.findRequiredViewAsType(source, R.id.vp_bg, "field 'vpBg'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldFragment target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listAssets = null;
    target.llPay = null;
    target.llAssetsBootom = null;
    target.tvNone = null;
    target.tvName = null;
    target.checkboxHide = null;
    target.tvLock = null;
    target.tvTotal = null;
    target.btcToal = null;
    target.tvRmb = null;
    target.vpBg = null;
    target.rootView = null;

    // Detaching the listener drops its captured reference to the fragment, so the button no longer
    // reaches the fragment through it.
    llPayView.setOnClickListener(null);
    llPayView = null;
  }
}
