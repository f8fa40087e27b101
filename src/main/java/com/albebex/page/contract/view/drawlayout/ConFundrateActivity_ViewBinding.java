/*
 * Butter Knife binding for ConFundrateActivity. The constructor looks up each view by id in the
 * source view and stores it in the activity's fields. It also routes clicks on ll_pop to
 * onClicked. unbind sets those fields to null and removes the click listener.
 */
package com.albebex.page.contract.view.drawlayout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ConFundrateActivity_ViewBinding implements Unbinder {
  private ConFundrateActivity target;

  /**
   * The ll_pop view is kept here so that unbind can remove its click listener.
   */
  private View llPopView;

  @UiThread
  public ConFundrateActivity_ViewBinding(ConFundrateActivity target) {
    // Without an explicit root, views are looked up in the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConFundrateActivity_ViewBinding(final ConFundrateActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has a
    // different type.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.listFundrate = Utils.findRequiredViewAsType(source, R.id.list_fundrate, "field 'listFundrate'", ListView.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
    target.tvContractName = Utils.findRequiredViewAsType(source, R.id.tv_contract_name, "field 'tvContractName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_pop, "field 'llPop' and method 'onClicked'");
    target.llPop = Utils.castView(view, R.id.ll_pop, "field 'llPop'", LinearLayout.class);
    llPopView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConFundrateActivity target = this.target;
    // A second unbind throws because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.listFundrate = null;
    target.tvNone = null;
    target.llSmart = null;
    target.tvContractName = null;
    target.llPop = null;
    target.llTop = null;

    llPopView.setOnClickListener(null);
    llPopView = null;
  }
}
