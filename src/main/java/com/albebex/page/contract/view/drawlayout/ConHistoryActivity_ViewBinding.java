/*
 * Butter Knife binding for ConHistoryActivity. The constructor finds each required view by id and
 * assigns it to the activity's fields. It also sends clicks on the four containers ll_name,
 * ll_buy_sell, ll_deal and ll_choose to the one onClick method, which can tell them apart by view
 * id. unbind reverses this: it sets every field to null and detaches the four listeners, and
 * throws if called twice.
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

public class ConHistoryActivity_ViewBinding implements Unbinder {
  private ConHistoryActivity target;

  /**
   * These four click views are kept so that unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View llNameView;

  private View llBuySellView;

  private View llDealView;

  private View llChooseView;

  @UiThread
  public ConHistoryActivity_ViewBinding(ConHistoryActivity target) {
    // Without an explicit root, views are looked up in the decor view, which only holds them once
    // the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConHistoryActivity_ViewBinding(final ConHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the layout or
    // the view has another type.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.listHistory = Utils.findRequiredViewAsType(source, R.id.list_history, "field 'listHistory'", ListView.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    View view;
    // The error text names both the field and the onClick method, since this view serves both.
    view = Utils.findRequiredView(source, R.id.ll_name, "field 'llName' and method 'onClick'");
    target.llName = Utils.castView(view, R.id.ll_name, "field 'llName'", LinearLayout.class);
    llNameView = view;
    // All four debounced listeners call the same target method, so onClick must branch on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBuySell = Utils.findRequiredViewAsType(source, R.id.tv_buy_sell, "field 'tvBuySell'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_buy_sell, "field 'llBuySell' and method 'onClick'");
    target.llBuySell = Utils.castView(view, R.id.ll_buy_sell, "field 'llBuySell'", LinearLayout.class);
    llBuySellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDealType = Utils.findRequiredViewAsType(source, R.id.tv_deal_type, "field 'tvDealType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_deal, "field 'llDeal' and method 'onClick'");
    target.llDeal = Utils.castView(view, R.id.ll_deal, "field 'llDeal'", LinearLayout.class);
    llDealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_choose has a click target but no matching text field, unlike the other three containers.
    view = Utils.findRequiredView(source, R.id.ll_choose, "field 'llChoose' and method 'onClick'");
    target.llChoose = Utils.castView(view, R.id.ll_choose, "field 'llChoose'", LinearLayout.class);
    llChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConHistoryActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.listHistory = null;
    target.tvNone = null;
    target.llSmart = null;
    target.tvName = null;
    target.llName = null;
    target.tvBuySell = null;
    target.llBuySell = null;
    target.tvDealType = null;
    target.llDeal = null;
    target.llChoose = null;

    // Listeners are removed so that the views no longer hold a reference to the activity through
    // target.
    llNameView.setOnClickListener(null);
    llNameView = null;
    llBuySellView.setOnClickListener(null);
    llBuySellView = null;
    llDealView.setOnClickListener(null);
    llDealView = null;
    llChooseView.setOnClickListener(null);
    llChooseView = null;
  }
}
