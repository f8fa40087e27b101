/*
 * Connects the tvBtcusd field of a ContractUnitItemAdapter.ViewHodler to the tv_btcusd TextView in
 * a row view, and clears that reference on unbind.
 */
package com.albebex.page.contract.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class ContractUnitItemAdapter$ViewHodler_ViewBinding implements Unbinder {
  private ContractUnitItemAdapter.ViewHodler target;

  @UiThread
  public ContractUnitItemAdapter$ViewHodler_ViewBinding(ContractUnitItemAdapter.ViewHodler target,
      View source) {
    this.target = target;

    target.tvBtcusd = Utils.findRequiredViewAsType(source, R.id.tv_btcusd, "field 'tvBtcusd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractUnitItemAdapter.ViewHodler target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBtcusd = null;
  }
}
