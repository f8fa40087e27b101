/*
 * Butter Knife binding for FilledFragment: the constructor finds the empty-text view, the list and
 * the refresh layout under the given root and stores them in the fragment's fields, throwing if
 * any is missing or of the wrong type, and unbind clears them once.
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

public class FilledFragment_ViewBinding implements Unbinder {
  private FilledFragment target;

  /**
   * source is the root of the inflated fragment_filled layout, which must hold all three ids.
   */
  @UiThread
  public FilledFragment_ViewBinding(FilledFragment target, View source) {
    this.target = target;

    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilledFragment target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNone = null;
    target.listView = null;
    target.llSmart = null;
  }
}
