/*
 * Connects PickupFragment's three @BindView fields to the views of its inflated layout and clears
 * them again. The constructor looks up each id in source and fails if a view is missing or has the
 * wrong type. unbind sets the fields to null and may run only once, because a second call finds
 * target null and throws.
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

public class PickupFragment_ViewBinding implements Unbinder {
  private PickupFragment target;

  @UiThread
  public PickupFragment_ViewBinding(PickupFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.llSmart = null;
    target.tvNone = null;
  }
}
