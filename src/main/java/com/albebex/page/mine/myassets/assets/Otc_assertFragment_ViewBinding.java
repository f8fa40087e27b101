/*
 * Connects Otc_assertFragment's annotated fields to the views in its inflated layout and sends
 * clicks on ll_pay to the fragment's onClick. The constructor looks up each id in the source view
 * and casts it, throwing if a required view is missing or has another type. unbind reverses this
 * by nulling every field and removing the click listener.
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

public class Otc_assertFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where a null value marks the bindings as already released.
   */
  private Otc_assertFragment target;

  /**
   * Kept separately so unbind can detach the click listener after the fragment's own field has
   * been cleared.
   */
  private View llPayView;

  @UiThread
  public Otc_assertFragment_ViewBinding(final Otc_assertFragment target, View source) {
    this.target = target;

    View view;
    target.listAssets = Utils.findRequiredViewAsType(source, R.id.list_assets, "field 'listAssets'", ListView.class);
    // The description names both the field and the click method, so an error for a missing view
    // reports both uses.
    view = Utils.findRequiredView(source, R.id.ll_pay, "field 'llPay' and method 'onClick'");
    target.llPay = Utils.castView(view, R.id.ll_pay, "field 'llPay'", TextView.class);
    llPayView = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling onClick, so a quick
    // double tap does not open the transfer screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llAssetsBootom = Utils.findRequiredViewAsType(source, R.id.ll_assets_bootom, "field 'llAssetsBootom'", LinearLayout.class);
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
    Otc_assertFragment target = this.target;
    // A second unbind throws instead of running on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listAssets = null;
    target.llPay = null;
    target.llAssetsBootom = null;
    target.tvName = null;
    target.checkboxHide = null;
    target.tvLock = null;
    target.tvTotal = null;
    target.btcToal = null;
    target.tvRmb = null;
    target.vpBg = null;
    target.rootView = null;

    llPayView.setOnClickListener(null);
    llPayView = null;
  }
}
