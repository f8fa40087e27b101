/*
 * Binds AuthActivity's views by id and routes taps on both rows to its onClick. The constructor
 * finds each required view in the given root, casts it into the activity's fields and attaches a
 * DebouncingOnClickListener. unbind reverses this by nulling the fields and detaching the
 * listeners, and throws if it is called a second time.
 */
package com.albebex.page.mine.auth;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  private View rlFirstView;
  private View rlSecondView;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthActivity_ViewBinding(final AuthActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    view = Utils.findRequiredView(source, R.id.rl_first, "field 'rlFirst' and method 'onClick'");
    target.rlFirst = Utils.castView(view, R.id.rl_first, "field 'rlFirst'", RelativeLayout.class);
    // The row view is kept here so unbind can still remove its listener after the activity's
    // fields are cleared.
    rlFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_second, "field 'rlSecond' and method 'onClick'");
    target.rlSecond = Utils.castView(view, R.id.rl_second, "field 'rlSecond'", RelativeLayout.class);
    rlSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvFirstState = Utils.findRequiredViewAsType(source, R.id.tv_first_state, "field 'tvFirstState'", TextView.class);
    target.tvSecondState = Utils.findRequiredViewAsType(source, R.id.tv_second_state, "field 'tvSecondState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthActivity target = this.target;
    // target is cleared first, so a repeated unbind fails at once instead of touching fields that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.rlFirst = null;
    target.rlSecond = null;
    target.tvFirstState = null;
    target.tvSecondState = null;

    rlFirstView.setOnClickListener(null);
    rlFirstView = null;
    rlSecondView.setOnClickListener(null);
    rlSecondView = null;
  }
}
