/*
 * Connects one SellOutAdapter.ViewHodler to the views of an inflated row and later detaches them.
 * The constructor fills the holder's four view fields by id from the source view, and unbind()
 * nulls them again, so each binding can be released once.
 */
package com.albebex.page.transaction.coin.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class SellOutAdapter$ViewHodler_ViewBinding implements Unbinder {
  private SellOutAdapter.ViewHodler target;

  @UiThread
  public SellOutAdapter$ViewHodler_ViewBinding(SellOutAdapter.ViewHodler target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent from source
    // or the view found has another type.
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.fmOut = Utils.findRequiredViewAsType(source, R.id.fm_out, "field 'fmOut'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellOutAdapter.ViewHodler target = this.target;
    // A second unbind() finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.tvRight = null;
    target.llRight = null;
    target.fmOut = null;
  }
}
