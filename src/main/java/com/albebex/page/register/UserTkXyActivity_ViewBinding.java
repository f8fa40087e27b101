/*
 * Binds the title bar and the two text views of UserTkXyActivity from a source view, by default
 * the window's decor view, and clears those fields on unbind. No click listeners are attached, so
 * unbind only has fields to null.
 */
package com.albebex.page.register;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class UserTkXyActivity_ViewBinding implements Unbinder {
  private UserTkXyActivity target;

  @UiThread
  public UserTkXyActivity_ViewBinding(UserTkXyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserTkXyActivity_ViewBinding(UserTkXyActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvUserTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_title, "field 'tvUserTitle'", TextView.class);
    target.tvUserContent = Utils.findRequiredViewAsType(source, R.id.tv_user_content, "field 'tvUserContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTkXyActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvUserTitle = null;
    target.tvUserContent = null;
  }
}
