/*
 * Connects DropFragmentKUnit's five annotated views to the inflated layout by id and clears them
 * again. The constructor looks up each view; a missing view or a view of the wrong type throws an
 * IllegalStateException that names the field.
 */
package com.albebex.page.price.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.MyListView;

public class DropFragmentKUnit_ViewBinding implements Unbinder {
  private DropFragmentKUnit target;

  @UiThread
  public DropFragmentKUnit_ViewBinding(DropFragmentKUnit target, View source) {
    this.target = target;

    // Each lookup searches source, so source must be the inflated fragment_drop root.
    target.tvSellin = Utils.findRequiredViewAsType(source, R.id.tv_sellin, "field 'tvSellin'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvSellout = Utils.findRequiredViewAsType(source, R.id.tv_sellout, "field 'tvSellout'", TextView.class);
    target.lvSellIn = Utils.findRequiredViewAsType(source, R.id.lv_sell_in, "field 'lvSellIn'", MyListView.class);
    target.lvSellOut = Utils.findRequiredViewAsType(source, R.id.lv_sell_out, "field 'lvSellOut'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DropFragmentKUnit target = this.target;
    // unbind may run only once, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields become null, which its null checks rely on.
    target.tvSellin = null;
    target.tvCount = null;
    target.tvSellout = null;
    target.lvSellIn = null;
    target.lvSellOut = null;
  }
}
