/*
 * Connects the views of a QuotationDetialActivity to its fields by id, and wires three of them
 * (tv_purchase, tv_sell_out and tv_index) to the activity's shared onClicked method. Those three
 * views are kept in fields so that unbind can remove their listeners. unbind then clears every
 * field and the target, and it may be called only once.
 */
package com.albebex.page.price.activity;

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

public class QuotationDetialActivity_ViewBinding implements Unbinder {
  private QuotationDetialActivity target;

  /**
   * Kept only so unbind can detach the click listener set on tv_purchase.
   */
  private View view7f09067d;

  /**
   * Plays the same role for tv_sell_out.
   */
  private View view7f0906b3;

  /**
   * Plays the same role for tv_index.
   */
  private View view7f0905ac;

  /**
   * Binds against the window's decor view, so the activity's content must already be set, or the
   * required lookups fail.
   */
  @UiThread
  public QuotationDetialActivity_ViewBinding(QuotationDetialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuotationDetialActivity_ViewBinding(QuotationDetialActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvCurrentP = Utils.findRequiredViewAsType(source, R.id.tv_current_p, "field 'tvCurrentP'", TextView.class);
    target.tvSecondOne = Utils.findRequiredViewAsType(source, R.id.tv_second_one, "field 'tvSecondOne'", TextView.class);
    target.tvBaifen = Utils.findRequiredViewAsType(source, R.id.tv_baifen, "field 'tvBaifen'", TextView.class);
    target.tvHightPrice = Utils.findRequiredViewAsType(source, R.id.tv_hight_price, "field 'tvHightPrice'", TextView.class);
    target.tvLowPrice = Utils.findRequiredViewAsType(source, R.id.tv_low_price, "field 'tvLowPrice'", TextView.class);
    target.tv24h = Utils.findRequiredViewAsType(source, R.id.tv_24h, "field 'tv24h'", TextView.class);
    target.mKChartView = Utils.findRequiredViewAsType(source, R.id.kchart_view, "field 'mKChartView'", KLineChartView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ObservableScrollView.class);
    // The raw view is fetched first and cast separately so that the same reference can be stored
    // for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_purchase, "field 'tvPurchase' and method 'onClicked'");
    target.tvPurchase = Utils.castView(view, R.id.tv_purchase, "field 'tvPurchase'", TextView.class);
    view7f09067d = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled. p0 is
    // the clicked view, which lets onClicked tell the three sources apart.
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
    // Every lookup here is required; a missing id or a wrong widget type throws at bind time, with
    // a message naming the field.
    target.tabview = Utils.findRequiredViewAsType(source, R.id.tabview, "field 'tabview'", TabLayout.class);
    target.tablayoutMyindent = Utils.findRequiredViewAsType(source, R.id.tablayout_myindent, "field 'tablayoutMyindent'", EnhanceTabLayout.class);
    target.viewpagerMyindent = Utils.findRequiredViewAsType(source, R.id.viewpager_myindent, "field 'viewpagerMyindent'", NoScrollViewPager.class);
    target.llShareIv = Utils.findRequiredViewAsType(source, R.id.ll_share_iv, "field 'llShareIv'", LinearLayout.class);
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
    QuotationDetialActivity target = this.target;
    // A second call fails because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so that the activity no longer references its views after unbinding.
    target.titlebar = null;
    target.tvCurrentP = null;
    target.tvSecondOne = null;
    target.tvBaifen = null;
    target.tvHightPrice = null;
    target.tvLowPrice = null;
    target.tv24h = null;
    target.mKChartView = null;
    target.scrollview = null;
    target.tvPurchase = null;
    target.tvSellOut = null;
    target.tabview = null;
    target.tablayoutMyindent = null;
    target.viewpagerMyindent = null;
    target.llShareIv = null;
    target.llTop = null;
    target.tvIndex = null;

    // Removing the listeners releases the anonymous listeners, which capture the activity, from
    // views that may outlive it.
    view7f09067d.setOnClickListener(null);
    view7f09067d = null;
    view7f0906b3.setOnClickListener(null);
    view7f0906b3 = null;
    view7f0905ac.setOnClickListener(null);
    view7f0905ac = null;
  }
}
