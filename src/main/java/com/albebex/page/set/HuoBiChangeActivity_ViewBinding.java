/*
 * Binds the title bar and the rate label into the activity's fields, searching the window's decor
 * view. It clears both fields again on unbind. Each lookup throws if its id is missing or the view
 * has another type. A second unbind throws because target is already null.
 */
package com.albebex.page.set;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class HuoBiChangeActivity_ViewBinding implements Unbinder {
  private HuoBiChangeActivity target;

  @UiThread
  public HuoBiChangeActivity_ViewBinding(HuoBiChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HuoBiChangeActivity_ViewBinding(HuoBiChangeActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tvRmb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HuoBiChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvRmb = null;
  }
}
