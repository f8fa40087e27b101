/*
 * Binds UnitKActivity's fields to views in its layout and routes three clicks to its onClicked.
 * The one-argument constructor uses the window's decor view as the search root and defers to the
 * two-argument one, which does the work. That constructor fills each field with a required lookup.
 * For the purchase, sell-out and index views it also keeps the view and attaches a
 * DebouncingOnClickListener. unbind runs once after binding: it clears the target reference, nulls
 * every field and detaches the three listeners, and it throws IllegalStateException if called
 * again.
 */
package com.albebex.page.contract.view.simulated;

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

public class UnitKActivity_ViewBinding implements Unbinder {
  private UnitKActivity target;

  /**
   * These three fields hold the clickable views apart from the activity's fields, so unbind can
   * still reach them after those fields are nulled.
   */
  private View view7f09067d;

  private View view7f0906b3;

  private View view7f0905ac;

  @UiThread
  public UnitKActivity_ViewBinding(UnitKActivity target) {
    // The decor view is the root of the whole window, so every id below is looked up anywhere in
    // the activity's content. This must run after the content view is set, or the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitKActivity_ViewBinding(final UnitKActivity target, View source) {
    this.target = target;

    View view;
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
    // findRequiredView returns a plain View. castView then checks that it is a TextView, and the
    // same View is kept in view7f09067d for unbind.
    view = Utils.findRequiredView(source, R.id.tv_purchase, "field 'tvPurchase' and method 'onClicked'");
    target.tvPurchase = Utils.castView(view, R.id.tv_purchase, "field 'tvPurchase'", TextView.class);
    view7f09067d = view;
    // All three listeners call the same onClicked with the clicked view, so the activity must tell
    // them apart from that argument. DebouncingOnClickListener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sell_out, "field 'tvSellOut' and method 'onClicked'");
    target.tvSellOut = Utils.castView(view, R.id.tv_sell_out, "field 'tvSellOut'", TextView.class);
    view7f0906b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.llShareIv = Utils.findRequiredViewAsType(source, R.id.ll_share_iv, "field 'llShareIv'", LinearLayout.class);
    // The type check fails at bind time if the ll_top view in this layout is not a RelativeLayout.
    // The fragment binding in this package binds its own ll_top as LinearLayout, so each class
    // must match its own layout.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_index, "field 'tvIndex' and method 'onClicked'");
    target.tvIndex = Utils.castView(view, R.id.tv_index, "field 'tvIndex'", TextView.class);
    view7f0905ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitKActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means a second unbind throws instead of touching the
    // views again.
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

    // Listeners are removed only after the fields are nulled, which is why the views were kept
    // separately. Removing them releases the reference to the activity captured through target.
    view7f09067d.setOnClickListener(null);
    view7f09067d = null;
    view7f0906b3.setOnClickListener(null);
    view7f0906b3 = null;
    view7f0905ac.setOnClickListener(null);
    view7f0905ac = null;
  }
}
