/*
 * Connects a ConTrustActivity to its layout: the constructors look up each view by its id, cast it
 * to the field's type and assign it to the activity, and hook four LinearLayout rows to the
 * activity's onClick. unbind reverses this by clearing the activity's view fields and detaching
 * the four listeners. It must run after a constructor, and only once.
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

public class ConTrustActivity_ViewBinding implements Unbinder  {

  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private ConTrustActivity target;
  /**
   * The four clickable rows are held here as well as on the activity, so unbind can still reach
   * them to remove their listeners after the activity's own fields are cleared.
   */
  private View llNameView;
  private View llBuySellView;
  private View llDealView;
  private View llChooseView;

  @UiThread
  public ConTrustActivity_ViewBinding(ConTrustActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConTrustActivity_ViewBinding(final ConTrustActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the layout lacks the id or the view has
    // another type, so a layout change fails here rather than as a later null.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    target.lvActiveList = Utils.findRequiredViewAsType(source, R.id.lv_active_list, "field 'lvActiveList'", ListView.class);
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_name, "field 'llName' and method 'onClick'");
    target.llName = Utils.castView(view, R.id.ll_name, "field 'llName'", LinearLayout.class);
    llNameView = view;
    // The debouncing listener ignores clicks that arrive too soon after one it has handled. All
    // four rows pass the clicked view to the same target.onClick.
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
    ConTrustActivity target = this.target;
    // The target is nulled before anything else, so a repeated unbind finds null and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvNone = null;
    target.lvActiveList = null;
    target.llSmart = null;
    target.tvName = null;
    target.llName = null;
    target.tvBuySell = null;
    target.llBuySell = null;
    target.tvDealType = null;
    target.llDeal = null;
    target.llChoose = null;

    // Removing the listeners means these views no longer reach the activity through the anonymous
    // listener objects.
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
