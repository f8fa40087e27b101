/*
 * Binds the three text views of a LeftListAdapter.ViewHodler from a row view through ButterKnife
 * and clears them again on unbind.
 */
package com.albebex.page.transaction.coin.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class LeftListAdapter$ViewHodler_ViewBinding implements Unbinder {
  private LeftListAdapter.ViewHodler target;

  @UiThread
  public LeftListAdapter$ViewHodler_ViewBinding(LeftListAdapter.ViewHodler target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or has a different
    // type, and puts the quoted field name in the message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSec = Utils.findRequiredViewAsType(source, R.id.tv_sec, "field 'tvSec'", TextView.class);
    target.tvTh = Utils.findRequiredViewAsType(source, R.id.tv_th, "field 'tvTh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftListAdapter.ViewHodler target = this.target;
    // unbind works only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvSec = null;
    target.tvTh = null;
  }
}
