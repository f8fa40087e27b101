/*
 * Fills a KSellInAdapter row holder with its two text views, its bar layout and its container, and
 * nulls them again on unbind. The holder itself binds through ButterKnife.bind when a row view is
 * inflated. Each row view gets its own binding object.
 */
package com.albebex.page.price.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class KSellInAdapter$ViewHodler_ViewBinding implements Unbinder {
  private KSellInAdapter.ViewHodler target;

  @UiThread
  public KSellInAdapter$ViewHodler_ViewBinding(KSellInAdapter.ViewHodler target, View source) {
    this.target = target;

    // These lookups fail at once if the row layout lacks any of the four ids, instead of leaving a
    // null field for onBindView to crash on.
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.fmIn = Utils.findRequiredViewAsType(source, R.id.fm_in, "field 'fmIn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a second call because target has already been set to null.
    KSellInAdapter.ViewHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.tvRight = null;
    target.llLeft = null;
    target.fmIn = null;
  }
}
