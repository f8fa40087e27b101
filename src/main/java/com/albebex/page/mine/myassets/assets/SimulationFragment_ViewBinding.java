/*
 * Binds SimulationFragment's three annotated fields to views in its layout by id, throwing if one
 * is missing or has the wrong type. unbind sets them back to null. Unlike the OTC binding, it
 * attaches no click listener.
 */
package com.albebex.page.mine.myassets.assets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class SimulationFragment_ViewBinding implements Unbinder {
  private SimulationFragment target;

  @UiThread
  public SimulationFragment_ViewBinding(SimulationFragment target, View source) {
    this.target = target;

    target.listAssets = Utils.findRequiredViewAsType(source, R.id.list_assets, "field 'listAssets'", ListView.class);
    target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
    target.llAssetsBootom = Utils.findRequiredViewAsType(source, R.id.ll_assets_bootom, "field 'llAssetsBootom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimulationFragment target = this.target;
    // Calling unbind twice throws IllegalStateException, because the first call clears the target
    // reference that this check reads.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listAssets = null;
    target.llPay = null;
    target.llAssetsBootom = null;
  }
}
