/*
 * Connects a ContractItemAdapter.ViewHodler to its row view by finding tv_btcusd in source and
 * storing it in tvBtcusd. unbind clears that field again.
 */
package com.albebex.page.contract.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class ContractItemAdapter$ViewHodler_ViewBinding implements Unbinder {
  private ContractItemAdapter.ViewHodler target;

  @UiThread
  public ContractItemAdapter$ViewHodler_ViewBinding(ContractItemAdapter.ViewHodler target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when tv_btcusd is missing from the layout or is not a
    // TextView.
    target.tvBtcusd = Utils.findRequiredViewAsType(source, R.id.tv_btcusd, "field 'tvBtcusd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractItemAdapter.ViewHodler target = this.target;
    // A second unbind throws, because the first call set target to null before clearing the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBtcusd = null;
  }
}
