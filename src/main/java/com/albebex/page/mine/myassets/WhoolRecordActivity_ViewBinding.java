/*
 * Assigns WhoolRecordActivity's title bar, tab layout and pager fields from a view tree and clears
 * them in unbind. Each lookup throws if the id is missing or the view has the wrong type.
 */
package com.albebex.page.mine.myassets;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.EnhanceTabLayout;

public class WhoolRecordActivity_ViewBinding implements Unbinder {
  private WhoolRecordActivity target;

  @UiThread
  public WhoolRecordActivity_ViewBinding(WhoolRecordActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WhoolRecordActivity_ViewBinding(WhoolRecordActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", EnhanceTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhoolRecordActivity target = this.target;
    // A second unbind throws; nulling target first is what marks the bindings as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tab = null;
    target.viewPager = null;
  }
}
