/*
 * Connects a PerpetualContractFragment to its inflated layout by looking up seven views by id,
 * casting each to its widget type and storing it in the fragment's fields; unbind clears those
 * fields again. No listeners are attached here, so unbind only has to null references.
 */
package com.albebex.page.contract.view.perpetual;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.EnhanceTabContractLayout;

public class PerpetualContractFragment_ViewBinding implements Unbinder {
  private PerpetualContractFragment target;

  @UiThread
  public PerpetualContractFragment_ViewBinding(PerpetualContractFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception quoting its field description if the id is absent or the
    // view has another type, so the layout must contain all seven.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.titlebarLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_left, "field 'titlebarLeft'", BGATitleBar.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.drawerlayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerlayout'", DrawerLayout.class);
    target.tablayoutMyindent = Utils.findRequiredViewAsType(source, R.id.tablayout_myindent, "field 'tablayoutMyindent'", EnhanceTabContractLayout.class);
    target.viewpagerMyindent = Utils.findRequiredViewAsType(source, R.id.viewpager_myindent, "field 'viewpagerMyindent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerpetualContractFragment target = this.target;
    // Nulling target first makes any second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.llContent = null;
    target.titlebarLeft = null;
    target.llLeft = null;
    target.drawerlayout = null;
    target.tablayoutMyindent = null;
    target.viewpagerMyindent = null;
  }
}
