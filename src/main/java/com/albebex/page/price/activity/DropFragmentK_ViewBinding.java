/*
 * Connects DropFragmentK's three text views and two list views to the views with matching ids
 * inside the given source view, then releases them. The constructor fills the target's fields.
 * unbind nulls both those fields and its own target reference, so it can run once only.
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

public class DropFragmentK_ViewBinding implements Unbinder {
  private DropFragmentK target;

  @UiThread
  public DropFragmentK_ViewBinding(DropFragmentK target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has the wrong type, naming the field
    // in its message, so the layout must hold all five views.
    target.tvSellin = Utils.findRequiredViewAsType(source, R.id.tv_sellin, "field 'tvSellin'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvSellout = Utils.findRequiredViewAsType(source, R.id.tv_sellout, "field 'tvSellout'", TextView.class);
    target.lvSellIn = Utils.findRequiredViewAsType(source, R.id.lv_sell_in, "field 'lvSellIn'", MyListView.class);
    target.lvSellOut = Utils.findRequiredViewAsType(source, R.id.lv_sell_out, "field 'lvSellOut'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DropFragmentK target = this.target;
    // A second unbind finds target already null and throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSellin = null;
    target.tvCount = null;
    target.tvSellout = null;
    target.lvSellIn = null;
    target.lvSellOut = null;
  }
}
