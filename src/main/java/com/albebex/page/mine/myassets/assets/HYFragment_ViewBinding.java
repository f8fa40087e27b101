/*
 * Assigns HYFragment's annotated view fields from an inflated layout, connects the ll_pay click to
 * HYFragment.onClick, and undoes both in unbind. The constructor needs a source view containing
 * every listed id. A missing id or wrong view type throws at once, with a message naming the
 * field. After unbind, the fragment's view fields are null, and setvalue in HYFragment checks
 * btcToal and tvRmb for that.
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

public class HYFragment_ViewBinding implements Unbinder {
  private HYFragment target;

  /**
   * Kept so unbind can detach the listener installed below.
   */
  private View llPayView;

  @UiThread
  public HYFragment_ViewBinding(final HYFragment target, View source) {
    this.target = target;

    View view;
    target.listAssets = Utils.findRequiredViewAsType(source, R.id.list_assets, "field 'listAssets'", ListView.class);
    // Looked up untyped first because this one view is both cast into llPay and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_pay, "field 'llPay' and method 'onClick'");
    target.llPay = Utils.castView(view, R.id.ll_pay, "field 'llPay'", TextView.class);
    llPayView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap opens the transfer screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    HYFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail at the check above.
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

    // Removing the listener drops the closure that refers to the fragment.
    llPayView.setOnClickListener(null);
    llPayView = null;
  }
}
