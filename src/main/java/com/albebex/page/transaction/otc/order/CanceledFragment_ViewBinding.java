/*
 * Connects CanceledFragment's three view fields to views found under the given root, and each
 * lookup is required to exist with the expected type. unbind may run only once, because it clears
 * the target before nulling the fields.
 */
package com.albebex.page.transaction.otc.order;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CanceledFragment_ViewBinding implements Unbinder {
  private CanceledFragment target;

  @UiThread
  public CanceledFragment_ViewBinding(CanceledFragment target, View source) {
    this.target = target;

    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
  }

  /**
   * Nulling the fields drops the fragment's references to its views. A second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    CanceledFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNone = null;
    target.listView = null;
    target.llSmart = null;
  }
}
