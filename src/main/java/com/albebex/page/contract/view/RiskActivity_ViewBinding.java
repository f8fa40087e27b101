/*
 * Binds RiskActivity's title bar and open-contract text view from a root view and clears both
 * fields on unbind, where a second call throws.
 */
package com.albebex.page.contract.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class RiskActivity_ViewBinding implements Unbinder {
  private RiskActivity target;

  @UiThread
  public RiskActivity_ViewBinding(RiskActivity target) {
    // With no root given, binding searches the window's decor view, so it needs the content view
    // set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RiskActivity_ViewBinding(RiskActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvOpenContract = Utils.findRequiredViewAsType(source, R.id.tv_open_contract, "field 'tvOpenContract'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvOpenContract = null;
  }
}
