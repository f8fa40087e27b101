/*
 * Attaches the four row views of a KSellOutAdapter.ViewHodler by looking each one up by id under a
 * given root view, and later detaches them. The constructor must run before unbind, and unbind may
 * run only once.
 */
package com.albebex.page.price.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class KSellOutAdapter$ViewHodler_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder only between binding and unbind. A null value afterwards marks the
   * bindings as cleared.
   */
  private KSellOutAdapter.ViewHodler target;

  @UiThread
  public KSellOutAdapter$ViewHodler_ViewBinding(KSellOutAdapter.ViewHodler target,
      View source) {
    this.target = target;

    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.fmOut = Utils.findRequiredViewAsType(source, R.id.fm_out, "field 'fmOut'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KSellOutAdapter.ViewHodler target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.tvRight = null;
    target.llRight = null;
    target.fmOut = null;
  }
}
