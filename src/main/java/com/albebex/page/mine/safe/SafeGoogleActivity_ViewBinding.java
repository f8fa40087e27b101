/*
 * Connects SafeGoogleActivity's annotated fields and its onClick handler to the inflated layout,
 * and later undoes that link. The constructor finds each view by id and casts it to the field's
 * type. For the five clickable views it also keeps a reference and installs a listener that
 * forwards taps to target.onClick. unbind clears the target's fields, detaches those listeners,
 * and works only once.
 */
package com.albebex.page.mine.safe;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class SafeGoogleActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterwards marks the bindings as cleared.
   */
  private SafeGoogleActivity target;

  /**
   * Kept apart from the target's fields so unbind can still detach the listeners after those
   * fields are set to null.
   */
  private View ivStartOpenView;
  private View ivStartCloseView;
  private View ivLoginOpenView;
  private View ivLoginCloseView;
  private View llResetView;

  @UiThread
  public SafeGoogleActivity_ViewBinding(SafeGoogleActivity target) {
    // The activity form searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeGoogleActivity_ViewBinding(final SafeGoogleActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired and castView helpers throw when the id is missing or the type does not
    // match; the description string names the field in that error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    view = Utils.findRequiredView(source, R.id.iv_start_open, "field 'ivStartOpen' and method 'onClick'");
    target.ivStartOpen = Utils.castView(view, R.id.iv_start_open, "field 'ivStartOpen'", ImageView.class);
    ivStartOpenView = view;
    // The debouncing listener ignores rapid repeat taps and then calls the shared onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start_close, "field 'ivStartClose' and method 'onClick'");
    target.ivStartClose = Utils.castView(view, R.id.iv_start_close, "field 'ivStartClose'", ImageView.class);
    ivStartCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llStart = Utils.findRequiredViewAsType(source, R.id.ll_start, "field 'llStart'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_login_open, "field 'ivLoginOpen' and method 'onClick'");
    target.ivLoginOpen = Utils.castView(view, R.id.iv_login_open, "field 'ivLoginOpen'", ImageView.class);
    ivLoginOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_close, "field 'ivLoginClose' and method 'onClick'");
    target.ivLoginClose = Utils.castView(view, R.id.iv_login_close, "field 'ivLoginClose'", ImageView.class);
    ivLoginCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_reset, "field 'llReset' and method 'onClick'");
    target.llReset = Utils.castView(view, R.id.ll_reset, "field 'llReset'", RelativeLayout.class);
    llResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llLl is bound as a plain View, so no cast is needed.
    target.llLl = Utils.findRequiredView(source, R.id.ll_ll, "field 'llLl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeGoogleActivity target = this.target;
    // A second unbind call fails here instead of passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.ivStartOpen = null;
    target.ivStartClose = null;
    target.llStart = null;
    target.ivLoginOpen = null;
    target.ivLoginClose = null;
    target.llLogin = null;
    target.llReset = null;
    target.llLl = null;

    // Removing the listeners drops the views' references to the activity held through these
    // anonymous classes.
    ivStartOpenView.setOnClickListener(null);
    ivStartOpenView = null;
    ivStartCloseView.setOnClickListener(null);
    ivStartCloseView = null;
    ivLoginOpenView.setOnClickListener(null);
    ivLoginOpenView = null;
    ivLoginCloseView.setOnClickListener(null);
    ivLoginCloseView = null;
    llResetView.setOnClickListener(null);
    llResetView = null;
  }
}
