/*
 * Binds and releases the four views of one HistoryAdapter row holder. The constructor looks up the
 * pair text, quote text and the two collection icons by ID in the row view and stores them in the
 * holder's fields. unbind() then sets those fields back to null. A binding is used once: after
 * unbind() its target is null, so a second call throws.
 */
package com.albebex.page.price.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class HistoryAdapter$ViewHodler_ViewBinding implements Unbinder {
  private HistoryAdapter.ViewHodler target;

  @UiThread
  public HistoryAdapter$ViewHodler_ViewBinding(HistoryAdapter.ViewHodler target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name is only
    // used in the error message for a missing view.
    target.tvPair = Utils.findRequiredViewAsType(source, R.id.tv_pair, "field 'tvPair'", TextView.class);
    target.tvPairRight = Utils.findRequiredViewAsType(source, R.id.tv_pair_right, "field 'tvPairRight'", TextView.class);
    target.imgCol = Utils.findRequiredViewAsType(source, R.id.img_col, "field 'imgCol'", ImageView.class);
    target.imgNotCol = Utils.findRequiredViewAsType(source, R.id.img_not_col, "field 'imgNotCol'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAdapter.ViewHodler target = this.target;
    // The target is cleared before the fields, so any later unbind() on this object fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPair = null;
    target.tvPairRight = null;
    target.imgCol = null;
    target.imgNotCol = null;
  }
}
