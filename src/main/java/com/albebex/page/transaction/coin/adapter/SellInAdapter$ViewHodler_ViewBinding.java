/*
 * Binds the two text views, the depth-bar layout and its container of a SellInAdapter.ViewHodler
 * from a row view through ButterKnife, and nulls them on unbind.
 */
package com.albebex.page.transaction.coin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class SellInAdapter$ViewHodler_ViewBinding implements Unbinder {
  private SellInAdapter.ViewHodler target;

  @UiThread
  public SellInAdapter$ViewHodler_ViewBinding(SellInAdapter.ViewHodler target, View source) {
    this.target = target;

    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    // llLeft and fmIn are the bar and the container that SellInAdapter sizes against each other,
    // so the classes named here must match the LinearLayout and RelativeLayout in the row layout.
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.fmIn = Utils.findRequiredViewAsType(source, R.id.fm_in, "field 'fmIn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellInAdapter.ViewHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw.
    this.target = null;

    target.tvLeft = null;
    target.tvRight = null;
    target.llLeft = null;
    target.fmIn = null;
  }
}
