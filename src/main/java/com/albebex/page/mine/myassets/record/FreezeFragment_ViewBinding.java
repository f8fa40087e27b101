/*
 * Binds FreezeFragment's list, refresh layout and empty-state text to views found under the given
 * root, throwing IllegalStateException if an id is missing or of the wrong type. unbind nulls
 * those fields and may run only once; a repeat call throws.
 */
package com.albebex.page.mine.myassets.record;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FreezeFragment_ViewBinding implements Unbinder {
  private FreezeFragment target;

  /**
   * There is no one-argument constructor; the caller supplies the fragment's inflated root.
   */
  @UiThread
  public FreezeFragment_ViewBinding(FreezeFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreezeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.llSmart = null;
    target.tvNone = null;
  }
}
