/*
 * Binds UnitFragment's views by id into its fields and sends ll_pay clicks to onClick through a
 * debouncing listener. The constructor fails if a required view is missing or has the wrong type.
 * unbind nulls those fields and removes the click listener, so the fragment no longer holds its
 * views.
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

public class UnitFragment_ViewBinding implements Unbinder {
  private UnitFragment target;

  /**
   * Keeps the ll_pay view so unbind can still remove its listener after target.llPay has been
   * cleared.
   */
  private View view7f0902e5;

  @UiThread
  public UnitFragment_ViewBinding(final UnitFragment target, View source) {
    this.target = target;

    View view;
    target.listAssets = Utils.findRequiredViewAsType(source, R.id.list_assets, "field 'listAssets'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ll_pay, "field 'llPay' and method 'onClick'");
    target.llPay = Utils.castView(view, R.id.ll_pay, "field 'llPay'", TextView.class);
    view7f0902e5 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the transfer
    // screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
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
    UnitFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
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

    view7f0902e5.setOnClickListener(null);
    view7f0902e5 = null;
  }
}
