/*
 * Fills IXFragment's list, title bar layout and refresh layout fields with views found by ID under
 * a root view the caller must supply, and clears them on unbind. Each lookup fails if the view is
 * absent or of another type.
 */
package com.albebex.page.ix;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IXFragment_ViewBinding implements Unbinder {
  private IXFragment target;

  @UiThread
  public IXFragment_ViewBinding(IXFragment target, View source) {
    this.target = target;

    target.homeList = Utils.findRequiredViewAsType(source, R.id.home_list, "field 'homeList'", ListView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", LinearLayout.class);
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IXFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeList = null;
    target.titlebar = null;
    target.llSmart = null;
  }
}
