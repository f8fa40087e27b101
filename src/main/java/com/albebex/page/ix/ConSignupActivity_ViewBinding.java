/*
 * Fills ConSignupActivity's title bar and WebView fields with views found by ID and clears them on
 * unbind. The one-argument constructor searches the activity window's decor view; the two-argument
 * one searches a given root. Each lookup fails if the view is missing or of another type.
 */
package com.albebex.page.ix;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class ConSignupActivity_ViewBinding implements Unbinder {
  private ConSignupActivity target;

  @UiThread
  public ConSignupActivity_ViewBinding(ConSignupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConSignupActivity_ViewBinding(ConSignupActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", BGATitleBar.class);
    target.webBannerDetail = Utils.findRequiredViewAsType(source, R.id.web_banner_detial, "field 'webBannerDetail'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConSignupActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.webBannerDetail = null;
  }
}
