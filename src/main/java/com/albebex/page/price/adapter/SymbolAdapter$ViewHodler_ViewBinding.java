/*
 * Connects a SymbolAdapter.ViewHodler to the six TextViews of one inflated row, and later clears
 * them. The constructor finds each view by id in the source and stores it in the matching holder
 * field. unbind nulls those fields and can succeed only once per binding.
 */
package com.albebex.page.price.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class SymbolAdapter$ViewHodler_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, which marks the binding as cleared.
   */
  private SymbolAdapter.ViewHodler target;

  @UiThread
  public SymbolAdapter$ViewHodler_ViewBinding(SymbolAdapter.ViewHodler target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent from the
    // row or the view is not a TextView.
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
    SymbolAdapter.ViewHodler target = this.target;
    // A second unbind call lands here.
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
