/*
 * Connects the tab bar, pager and drawerlayout views of SimulatedContractFragment to its fields
 * and later releases them. The constructor looks up each id in source and casts the view, throwing
 * if a view is missing or of another type; unbind nulls the three fields.
 */
package com.albebex.page.contract.view.simulated;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.EnhanceTabContractLayout;

public class SimulatedContractFragment_ViewBinding implements Unbinder {
  private SimulatedContractFragment target;

  @UiThread
  public SimulatedContractFragment_ViewBinding(SimulatedContractFragment target, View source) {
    this.target = target;

    target.tablayoutMyindent = Utils.findRequiredViewAsType(source, R.id.tablayout_myindent, "field 'tablayoutMyindent'", EnhanceTabContractLayout.class);
    target.viewpagerMyindent = Utils.findRequiredViewAsType(source, R.id.viewpager_myindent, "field 'viewpagerMyindent'", ViewPager.class);
    target.drawerlayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerlayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimulatedContractFragment target = this.target;
    // target is cleared on the first call, so a second call to unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayoutMyindent = null;
    target.viewpagerMyindent = null;
    target.drawerlayout = null;
  }
}
