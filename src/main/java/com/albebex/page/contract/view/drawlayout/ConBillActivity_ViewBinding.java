/*
 * Binds the views of ConBillActivity by id into its fields and later clears them. Each constructor
 * looks up every id under a root view and casts it to the field's type; the constructor taking
 * only the activity uses its window's decor view. Butterknife's findRequiredViewAsType throws if
 * an id is absent. unbind may run once, after binding.
 */
package com.albebex.page.contract.view.drawlayout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ConBillActivity_ViewBinding implements Unbinder {
  private ConBillActivity target;

  @UiThread
  public ConBillActivity_ViewBinding(ConBillActivity target) {
    // Binding to the decor view means the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConBillActivity_ViewBinding(ConBillActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is missing or of another
    // type.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvBtc = Utils.findRequiredViewAsType(source, R.id.tv_btc, "field 'tvBtc'", TextView.class);
    target.tvWhool = Utils.findRequiredViewAsType(source, R.id.tv_whool, "field 'tvWhool'", TextView.class);
    target.rlWhool = Utils.findRequiredViewAsType(source, R.id.rl_whool, "field 'rlWhool'", RelativeLayout.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.listBill = Utils.findRequiredViewAsType(source, R.id.list_bill, "field 'listBill'", ListView.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConBillActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvBtc = null;
    target.tvWhool = null;
    target.rlWhool = null;
    target.llParent = null;
    target.listBill = null;
    target.tvNone = null;
    target.llSmart = null;
  }
}
