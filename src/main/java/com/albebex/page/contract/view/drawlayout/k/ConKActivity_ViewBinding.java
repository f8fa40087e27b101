/*
 * Wires ConKActivity's view fields to its layout. The constructor looks up each view by ID, casts
 * it to the field's type and assigns it to the activity. It also sets debounced click listeners on
 * the purchase, sell-out and index views, all forwarding to target.onClicked. unbind reverses this
 * by nulling every field and removing the three listeners, and it may run only once per binding.
 */
package com.albebex.page.contract.view.drawlayout.k;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.chart.huobi.KLineChartView;
import com.albebex.framewrok.chart.utils.ObservableScrollView;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.EnhanceTabLayout;
import com.albebex.framewrok.view.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

public class ConKActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; finding it null is how unbind detects a
   * repeated call.
   */
  private ConKActivity target;

  /**
   * The three clickable views are kept here as well as on the activity, so unbind can still remove
   * their listeners after the activity's fields are nulled.
   */
  private View tvPurchaseClick;

  private View tvSellOutClick;

  private View tvIndexClick;

  @UiThread
  public ConKActivity_ViewBinding(ConKActivity target) {
    // Searches the window's decor view, so this must run after the activity has set its content
    // view; before that, the lookups would not find the views and would throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConKActivity_ViewBinding(final ConKActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, with the quoted description in its message, when the ID is absent from
    // source or the view is not of the given class. A layout change that drops or retypes a view
    // therefore fails here at bind time, not later as a null field.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvCurrentP = Utils.findRequiredViewAsType(source, R.id.tv_current_p, "field 'tvCurrentP'", TextView.class);
    target.tv24Change = Utils.findRequiredViewAsType(source, R.id.tv_24change, "field 'tv24Change'", TextView.class);
    target.tvSecondOne = Utils.findRequiredViewAsType(source, R.id.tv_second_one, "field 'tvSecondOne'", TextView.class);
    target.tvBaifen = Utils.findRequiredViewAsType(source, R.id.tv_baifen, "field 'tvBaifen'", TextView.class);
    target.tvHightPrice = Utils.findRequiredViewAsType(source, R.id.tv_hight_price, "field 'tvHightPrice'", TextView.class);
    target.tvLowPrice = Utils.findRequiredViewAsType(source, R.id.tv_low_price, "field 'tvLowPrice'", TextView.class);
    target.tv24h = Utils.findRequiredViewAsType(source, R.id.tv_24h, "field 'tv24h'", TextView.class);
    target.tvTagPrice = Utils.findRequiredViewAsType(source, R.id.tv_tagprice, "field 'tvTagPrice'", TextView.class);
    target.tabview = Utils.findRequiredViewAsType(source, R.id.tabview, "field 'tabview'", TabLayout.class);
    target.kchartView1 = Utils.findRequiredViewAsType(source, R.id.kchart_view1, "field 'kchartView1'", KLineChartView.class);
    target.tablayoutMyindent = Utils.findRequiredViewAsType(source, R.id.tablayout_myindent, "field 'tablayoutMyindent'", EnhanceTabLayout.class);
    target.viewpagerMyindent = Utils.findRequiredViewAsType(source, R.id.viewpager_myindent, "field 'viewpagerMyindent'", NoScrollViewPager.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ObservableScrollView.class);
    // For clickable views, lookup and cast are split so the untyped View can also be kept for
    // unbind and given a listener; the description names both the field and the onClicked method.
    view = Utils.findRequiredView(source, R.id.tv_purchase, "field 'tvPurchase' and method 'onClicked'");
    target.tvPurchase = Utils.castView(view, R.id.tv_purchase, "field 'tvPurchase'", TextView.class);
    tvPurchaseClick = view;
    // Ignores repeat clicks in quick succession and passes the clicked view, so the single
    // onClicked method serves all three views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sell_out, "field 'tvSellOut' and method 'onClicked'");
    target.tvSellOut = Utils.castView(view, R.id.tv_sell_out, "field 'tvSellOut'", TextView.class);
    tvSellOutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    // llShareIv and llTop are only assigned; no listener is attached to them here.
    target.llShareIv = Utils.findRequiredViewAsType(source, R.id.ll_share_iv, "field 'llShareIv'", LinearLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_index, "field 'tvIndex' and method 'onClicked'");
    target.tvIndex = Utils.castView(view, R.id.tv_index, "field 'tvIndex'", TextView.class);
    tvIndexClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
  }

  /**
   * CallSuper requires any overriding method to call this one so fields and listeners are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ConKActivity target = this.target;
    // target was nulled by the first call, so a second unbind throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvCurrentP = null;
    target.tv24Change = null;
    target.tvSecondOne = null;
    target.tvBaifen = null;
    target.tvHightPrice = null;
    target.tvLowPrice = null;
    target.tv24h = null;
    target.tvTagPrice = null;
    target.tabview = null;
    target.kchartView1 = null;
    target.tablayoutMyindent = null;
    target.viewpagerMyindent = null;
    target.scrollview = null;
    target.tvPurchase = null;
    target.tvSellOut = null;
    target.llShareIv = null;
    target.llTop = null;
    target.tvIndex = null;

    // Listeners are detached through the binding's own references, since the matching activity
    // fields were nulled above.
    tvPurchaseClick.setOnClickListener(null);
    tvPurchaseClick = null;
    tvSellOutClick.setOnClickListener(null);
    tvSellOutClick = null;
    tvIndexClick.setOnClickListener(null);
    tvIndexClick = null;
  }
}
