/*
 * Binds and releases the views of one SearchAdapter row holder. The constructor finds the pair and
 * quote texts, the two collection icons, and the two RelativeLayout areas that take taps, all by
 * ID in the row. unbind() nulls all six fields. Calling unbind() again throws, because the target
 * is already cleared.
 */
package com.albebex.page.price.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class SearchAdapter$ViewHodler_ViewBinding implements Unbinder {
  private SearchAdapter.ViewHodler target;

  @UiThread
  public SearchAdapter$ViewHodler_ViewBinding(SearchAdapter.ViewHodler target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the stated type; the quoted name only appears in
    // the error for a missing view.
    target.tvPair = Utils.findRequiredViewAsType(source, R.id.tv_pair, "field 'tvPair'", TextView.class);
    target.tvPairRight = Utils.findRequiredViewAsType(source, R.id.tv_pair_right, "field 'tvPairRight'", TextView.class);
    target.imgCol = Utils.findRequiredViewAsType(source, R.id.img_col, "field 'imgCol'", ImageView.class);
    target.imgNotCol = Utils.findRequiredViewAsType(source, R.id.img_not_col, "field 'imgNotCol'", ImageView.class);
    // The two layouts are the tap targets for adding and cancelling collection that SearchAdapter
    // wires up.
    target.rlNotCol = Utils.findRequiredViewAsType(source, R.id.rl_not_col, "field 'rlNotCol'", RelativeLayout.class);
    target.rlCol = Utils.findRequiredViewAsType(source, R.id.rl_col, "field 'rlCol'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAdapter.ViewHodler target = this.target;
    // A null target means this binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPair = null;
    target.tvPairRight = null;
    target.imgCol = null;
    target.imgNotCol = null;
    target.rlNotCol = null;
    target.rlCol = null;
  }
}
