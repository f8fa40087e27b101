/*
 * Binds the activity's title bar, grid, confirm button and input field by id, and routes debounced
 * confirm clicks to onClicked. unbind clears those fields and the listener, and can run only once.
 */
package com.albebex.page.contract.view.perpetual;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class ChangeUnitLeverActivity_ViewBinding implements Unbinder {
  private ChangeUnitLeverActivity target;

  /**
   * Keeps the button that received the click listener so that unbind can remove it.
   */
  private View view7f0900be;

  @UiThread
  public ChangeUnitLeverActivity_ViewBinding(ChangeUnitLeverActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeUnitLeverActivity_ViewBinding(final ChangeUnitLeverActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.gvChange = Utils.findRequiredViewAsType(source, R.id.gv_change, "field 'gvChange'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", TextView.class);
    view7f0900be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.etLever = Utils.findRequiredViewAsType(source, R.id.et_lever, "field 'etLever'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeUnitLeverActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.gvChange = null;
    target.btnSure = null;
    target.etLever = null;

    view7f0900be.setOnClickListener(null);
    view7f0900be = null;
  }
}
