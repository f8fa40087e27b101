/*
 * Binds the four views declared with @BindView in ManageFinanceListActivity. Each view is looked
 * up by id under the root, checked for its type and stored in the activity's field, with the decor
 * view as root in the one-argument form. No listeners are set, so unbind only sets the fields back
 * to null.
 */
package com.albebex.page.manage;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ManageFinanceListActivity_ViewBinding implements Unbinder {
  private ManageFinanceListActivity target;

  @UiThread
  public ManageFinanceListActivity_ViewBinding(ManageFinanceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageFinanceListActivity_ViewBinding(ManageFinanceListActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.mangeList = Utils.findRequiredViewAsType(source, R.id.mange_list, "field 'mangeList'", ListView.class);
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageFinanceListActivity target = this.target;
    // A second unbind throws here, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.mangeList = null;
    target.llSmart = null;
    target.tvNone = null;
  }
}
