/*
 * Binds views from a GoldKActivity's window onto its fields and sends clicks on three text views
 * to the activity's onClicked(View). The one-argument constructor looks views up under the
 * window's decor view, so the content layout must already be set when it runs. unbind() nulls
 * every bound field, detaches the three listeners and throws if called a second time.
 */
package com.albebex.page.contract.view.gold;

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

public class GoldKActivity_ViewBinding implements Unbinder {
  private GoldKActivity target;

  private View tvPurchaseClick;

  private View tvSellOutClick;

  private View tvIndexClick;

  /**
   * Convenience form for activities: uses the window decor view as the lookup root. Called before
   * the content view is set, the required lookups below throw because the ids are not found.
   */
  @UiThread
  public GoldKActivity_ViewBinding(GoldKActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Same required-lookup rule as any ButterKnife binding: a missing id or wrong view class throws
   * IllegalStateException naming the quoted field, leaving earlier fields already assigned.
   */
  @UiThread
  public GoldKActivity_ViewBinding(GoldKActivity target, View source) {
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
    // Clickable binding: the untyped view is cast for the field, stored for unbind(), and given a
    // debounced listener that passes the tapped view to onClicked.
    view = Utils.findRequiredView(source, R.id.tv_purchase, "field 'tvPurchase' and method 'onClicked'");
    target.tvPurchase = Utils.castView(view, R.id.tv_purchase, "field 'tvPurchase'", TextView.class);
    tvPurchaseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sell_out, "field 'tvSellOut' and method 'onClicked'");
    target.tvSellOut = Utils.castView(view, R.id.tv_sell_out, "field 'tvSellOut'", TextView.class);
    tvSellOutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // llShareIv and llTop are bound without listeners; only tvPurchase, tvSellOut and tvIndex
    // route clicks to onClicked.
    target.llShareIv = Utils.findRequiredViewAsType(source, R.id.ll_share_iv, "field 'llShareIv'", LinearLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_index, "field 'tvIndex' and method 'onClicked'");
    target.tvIndex = Utils.castView(view, R.id.tv_index, "field 'tvIndex'", TextView.class);
    tvIndexClick = view;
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
    GoldKActivity target = this.target;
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

    // Removing each listener releases the captured activity reference from the view; the three
    // click fields are guaranteed non-null here because the constructor set them all.
    tvPurchaseClick.setOnClickListener(null);
    tvPurchaseClick = null;
    tvSellOutClick.setOnClickListener(null);
    tvSellOutClick = null;
    tvIndexClick.setOnClickListener(null);
    tvIndexClick = null;
  }
}
