/*
 * Connects a ContractSellInAdapter.ViewHodler to its row view. The constructor finds tv_left,
 * tv_right, ll_left and fm_in in source and stores each in the matching holder field, checked
 * against the expected widget class. unbind sets all four fields back to null.
 */
package com.albebex.page.contract.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class ContractSellInAdapter$ViewHodler_ViewBinding implements Unbinder {
  private ContractSellInAdapter.ViewHodler target;

  @UiThread
  public ContractSellInAdapter$ViewHodler_ViewBinding(ContractSellInAdapter.ViewHodler target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another class. A layout
    // that renames one of these ids therefore fails as soon as a row is bound.
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.fmIn = Utils.findRequiredViewAsType(source, R.id.fm_in, "field 'fmIn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractSellInAdapter.ViewHodler target = this.target;
    // A second unbind throws, because the first call set target to null before clearing the four
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.tvRight = null;
    target.llLeft = null;
    target.fmIn = null;
  }
}
