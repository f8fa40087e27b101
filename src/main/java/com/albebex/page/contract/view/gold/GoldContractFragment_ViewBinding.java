/*
 * Looks up the tab layout, view pager and drawer container by id and stores them in the fragment's
 * fields, checking each view's type. A missing id or a wrong type makes the lookup fail. unbind
 * clears the fields and may run only once.
 */
package com.albebex.page.contract.view.gold;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.EnhanceTabContractLayout;

public class GoldContractFragment_ViewBinding implements Unbinder {
  private GoldContractFragment target;

  @UiThread
  public GoldContractFragment_ViewBinding(GoldContractFragment target, View source) {
    this.target = target;

    target.tablayoutMyindent = Utils.findRequiredViewAsType(source, R.id.tablayout_myindent, "field 'tablayoutMyindent'", EnhanceTabContractLayout.class);
    target.viewpagerMyindent = Utils.findRequiredViewAsType(source, R.id.viewpager_myindent, "field 'viewpagerMyindent'", ViewPager.class);
    target.drawerlayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerlayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldContractFragment target = this.target;
    // The constructor set target; once unbind has nulled it, any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayoutMyindent = null;
    target.viewpagerMyindent = null;
    target.drawerlayout = null;
  }
}
