/*
 * Binds and releases the five text views of one PriceAdapter row holder. The constructor finds the
 * pair, volume, current price, estimate and change views by ID in the row and assigns them.
 * unbind() nulls them. The cleared target makes a second unbind() throw.
 */
package com.albebex.page.price.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class PriceAdapter$ViewHodler_ViewBinding implements Unbinder {
  private PriceAdapter.ViewHodler target;

  @UiThread
  public PriceAdapter$ViewHodler_ViewBinding(PriceAdapter.ViewHodler target, View source) {
    this.target = target;

    // Each view is required and must be a TextView; the quoted name only labels the error for a
    // failed lookup.
    target.tvPair = Utils.findRequiredViewAsType(source, R.id.tv_pair, "field 'tvPair'", TextView.class);
    target.tvOlume = Utils.findRequiredViewAsType(source, R.id.tv_olume, "field 'tvOlume'", TextView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.tvRnb = Utils.findRequiredViewAsType(source, R.id.tv_rnb, "field 'tvRnb'", TextView.class);
    target.tvBaifen = Utils.findRequiredViewAsType(source, R.id.tv_baifen, "field 'tvBaifen'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceAdapter.ViewHodler target = this.target;
    // Reaching this with a null target means unbind() already ran on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPair = null;
    target.tvOlume = null;
    target.tvCurrent = null;
    target.tvRnb = null;
    target.tvBaifen = null;
  }
}
