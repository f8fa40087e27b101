/*
 * Connects ChangeLeverActivity to its layout: the constructor looks up the title bar, grid,
 * confirm button and edit box from a root view and routes confirm clicks to onClicked through a
 * debouncing listener. unbind clears these fields and the listener, and throws if the bindings
 * were already cleared.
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

public class ChangeLeverActivity_ViewBinding implements Unbinder {
  private ChangeLeverActivity target;

  private View view2131296446;

  @UiThread
  public ChangeLeverActivity_ViewBinding(ChangeLeverActivity target) {
    // Without a given root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeLeverActivity_ViewBinding(final ChangeLeverActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.gvChange = Utils.findRequiredViewAsType(source, R.id.gv_change, "field 'gvChange'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", TextView.class);
    // The button is kept so that unbind can remove its click listener.
    view2131296446 = view;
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
    ChangeLeverActivity target = this.target;
    // target is set to null after the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.gvChange = null;
    target.btnSure = null;
    target.etLever = null;

    view2131296446.setOnClickListener(null);
    view2131296446 = null;
  }
}
