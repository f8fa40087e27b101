/*
 * Binds and releases the six text views of one NewSymbolAdapter row holder. The constructor finds
 * the pair, quote, volume, current price, estimate and change views by ID in the row and assigns
 * them. unbind() nulls them. A second unbind() throws because the target is cleared on the first
 * call.
 */
package com.albebex.page.price.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class NewSymbolAdapter$MyViewHodler_ViewBinding implements Unbinder {
  private NewSymbolAdapter.MyViewHodler target;

  @UiThread
  public NewSymbolAdapter$MyViewHodler_ViewBinding(NewSymbolAdapter.MyViewHodler target,
      View source) {
    this.target = target;

    // Every view is required and must have the TextView type; the quoted field name only labels
    // the error raised when a lookup fails.
    target.tvPair = Utils.findRequiredViewAsType(source, R.id.tv_pair, "field 'tvPair'", TextView.class);
    target.tvPairRight = Utils.findRequiredViewAsType(source, R.id.tv_pair_right, "field 'tvPairRight'", TextView.class);
    target.tvOlume = Utils.findRequiredViewAsType(source, R.id.tv_olume, "field 'tvOlume'", TextView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.tvRnb = Utils.findRequiredViewAsType(source, R.id.tv_rnb, "field 'tvRnb'", TextView.class);
    target.tvBaifen = Utils.findRequiredViewAsType(source, R.id.tv_baifen, "field 'tvBaifen'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSymbolAdapter.MyViewHodler target = this.target;
    // The target field serves as the "already unbound" flag, so this check fails on any repeated
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPair = null;
    target.tvPairRight = null;
    target.tvOlume = null;
    target.tvCurrent = null;
    target.tvRnb = null;
    target.tvBaifen = null;
  }
}
