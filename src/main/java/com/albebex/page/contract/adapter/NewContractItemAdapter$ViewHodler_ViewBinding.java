/*
 * Binds and releases the iv_left, tv_btcusd, tv_price and tv_bai views of a NewContractItemAdapter
 * holder. Each lookup in the constructor is required, so a layout that lacks one of these ids, or
 * holds a view of a different type there, fails at bind time. unbind sets the fields back to null.
 */
package com.albebex.page.contract.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class NewContractItemAdapter$ViewHodler_ViewBinding implements Unbinder {
  private NewContractItemAdapter.ViewHodler target;

  @UiThread
  public NewContractItemAdapter$ViewHodler_ViewBinding(NewContractItemAdapter.ViewHodler target,
      View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvBtcusd = Utils.findRequiredViewAsType(source, R.id.tv_btcusd, "field 'tvBtcusd'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvBai = Utils.findRequiredViewAsType(source, R.id.tv_bai, "field 'tvBai'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewContractItemAdapter.ViewHodler target = this.target;
    // A null target means this binding was already unbound, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvBtcusd = null;
    target.tvPrice = null;
    target.tvBai = null;
  }
}
