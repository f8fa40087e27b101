/*
 * Connects a ContractSellOutAdapter.ViewHodler to its row view. The constructor looks up tv_left,
 * tv_right, ll_right and fm_out in source and stores each in the holder field of the same role,
 * checked against TextView, LinearLayout or FrameLayout. unbind nulls them all.
 */
package com.albebex.page.contract.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class ContractSellOutAdapter$ViewHodler_ViewBinding implements Unbinder {
  private ContractSellOutAdapter.ViewHodler target;

  @UiThread
  public ContractSellOutAdapter$ViewHodler_ViewBinding(ContractSellOutAdapter.ViewHodler target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is of another class. The
    // fm_out container must therefore be a FrameLayout in this layout.
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.fmOut = Utils.findRequiredViewAsType(source, R.id.fm_out, "field 'fmOut'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractSellOutAdapter.ViewHodler target = this.target;
    // Calling unbind twice throws, because the first call cleared target before nulling the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.tvRight = null;
    target.llRight = null;
    target.fmOut = null;
  }
}
