/*
 * Looks up three views in source by id and assigns them to the target's fields; unbind sets those
 * fields back to null. findRequiredViewAsType fails when an id is missing from the layout or its
 * view has another type, and it names the field in the message.
 */
package com.albebex.page.price;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.EnhanceTabLayout;

/**
 * Binds the views of a PriceFragment_temp to its fields (the market pages, their tabs and the title
 * bar) and clears them again on unbind.
 */
public class PriceFragment_temp_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  private PriceFragment_temp target;

  @UiThread
  public PriceFragment_temp_ViewBinding(PriceFragment_temp target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", EnhanceTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceFragment_temp target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.viewPager = null;
    target.titlebar = null;
    target.tab = null;
  }
}
