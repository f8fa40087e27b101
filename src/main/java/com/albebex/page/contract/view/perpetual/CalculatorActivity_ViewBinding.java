/*
 * Binds CalculatorActivity's title bar, tab layout and pager from a view tree into its fields, and
 * unbind nulls them. Either constructor fills all three fields or throws if an id is missing.
 */
package com.albebex.page.contract.view.perpetual;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.EnhanceCalculatorTabLayout;

public class CalculatorActivity_ViewBinding implements Unbinder {
  private CalculatorActivity target;

  @UiThread
  public CalculatorActivity_ViewBinding(CalculatorActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalculatorActivity_ViewBinding(CalculatorActivity target, View source) {
    this.target = target;

    // The field name in the description appears in the exception if the titlebar id is absent or
    // the view is not a BGATitleBar.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tbCalculator = Utils.findRequiredViewAsType(source, R.id.tb_calculator, "field 'tbCalculator'", EnhanceCalculatorTabLayout.class);
    target.vpCalculator = Utils.findRequiredViewAsType(source, R.id.vp_calculator, "field 'vpCalculator'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculatorActivity target = this.target;
    // A null target shows the bindings were already released, and a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tbCalculator = null;
    target.vpCalculator = null;
  }
}
