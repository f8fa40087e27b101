/*
 * Finds the deals ListView and its price and num heads in source and assigns them to the
 * fragment's fields; unbind clears the target and then the fields. A missing id or a wrong view
 * type makes a lookup throw with the field named in the message.
 */
package com.albebex.page.price.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

/**
 * Binds the views of a SucessListFragment to its fields (the deals list and its column heads) and clears them again on unbind.
 */
public class SucessListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null means the bindings are cleared.
   */
  private SucessListFragment target;

  @UiThread
  public SucessListFragment_ViewBinding(SucessListFragment target, View source) {
    this.target = target;

    target.renshulist = Utils.findRequiredViewAsType(source, R.id.renshulist, "field 'renshulist'", ListView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SucessListFragment target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated call fails at the check above.
    this.target = null;

    target.renshulist = null;
    target.price = null;
    target.num = null;
  }
}
