/*
 * Binds the fragment's single ListView field and clears it again. The constructor looks the
 * ListView up under the given root and throws if it is missing or has another type. unbind sets
 * the field to null and throws if called a second time.
 */
package com.albebex.page.set;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class ContractRatesFragment_ViewBinding implements Unbinder {
  private ContractRatesFragment target;

  @UiThread
  public ContractRatesFragment_ViewBinding(ContractRatesFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractRatesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
