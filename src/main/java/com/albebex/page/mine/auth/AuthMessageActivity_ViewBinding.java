/*
 * ButterKnife binding for AuthMessageActivity. The constructor finds the title bar, both edit
 * fields and the button inside a source view, assigns them to the activity's fields and sends the
 * button's clicks to the activity's onClick. unbind clears those fields and the listener, and it
 * may run only once.
 */
package com.albebex.page.mine.auth;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;

public class AuthMessageActivity_ViewBinding implements Unbinder {
  private AuthMessageActivity target;

  private View btnAddAddressView;

  @UiThread
  public AuthMessageActivity_ViewBinding(AuthMessageActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthMessageActivity_ViewBinding(final AuthMessageActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", CleanEditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", CleanEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add_address, "field 'btnAddAddress' and method 'onClick'");
    target.btnAddAddress = Utils.castView(view, R.id.btn_add_address, "field 'btnAddAddress'", Button.class);
    btnAddAddressView = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after another, which
    // limits duplicate submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthMessageActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.editName = null;
    target.editCode = null;
    target.btnAddAddress = null;

    // The view is kept separately so its listener can be removed after the activity's field is
    // nulled.
    btnAddAddressView.setOnClickListener(null);
    btnAddAddressView = null;
  }
}
