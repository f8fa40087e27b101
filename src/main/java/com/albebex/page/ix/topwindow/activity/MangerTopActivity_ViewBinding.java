/*
 * Looks up the title bar and the list view in the given root view and stores them directly into
 * the activity's fields; it fails with an exception if either id is missing. unbind sets both
 * fields back to null.
 */
package com.albebex.page.ix.topwindow.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

/**
 * Binds the views of a MangerTopActivity to its fields (title bar and the chosen pairs) and clears them again on unbind.
 */
public class MangerTopActivity_ViewBinding implements Unbinder {
  private MangerTopActivity target;

  @UiThread
  public MangerTopActivity_ViewBinding(MangerTopActivity target) {
    // Uses the window's decor view as the root, so it only finds the views after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MangerTopActivity_ViewBinding(MangerTopActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MangerTopActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.listView = null;
  }
}
