/*
 * ButterKnife binding that assigns the fragment's list field from its root view and clears that
 * field again on unbind.
 */
package com.albebex.page.set;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class SoptRatesFragment_ViewBinding implements Unbinder {
  private SoptRatesFragment target;

  @UiThread
  public SoptRatesFragment_ViewBinding(SoptRatesFragment target, View source) {
    this.target = target;

    // Fails immediately if the layout has no view with this id of type ListView.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoptRatesFragment target = this.target;
    // A second unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
