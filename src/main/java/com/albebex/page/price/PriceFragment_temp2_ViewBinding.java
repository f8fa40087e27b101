/*
 * Connects the view fields of PriceFragment_temp2 to an inflated layout, using the same ids and
 * types as the PriceFragment_temp1 binding. Construction looks up every required view and assigns
 * it to the fragment. unbind detaches the binding and nulls each of those fields. unbind may run
 * only once for each construction; the second call finds the target already cleared and throws.
 */
package com.albebex.page.price;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PriceFragment_temp2_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, so it doubles as the bound or unbound flag.
   */
  private PriceFragment_temp2 target;

  @UiThread
  public PriceFragment_temp2_ViewBinding(PriceFragment_temp2 target, View source) {
    this.target = target;

    // List, refresh layout and the text shown when there is nothing to list.
    target.lvPrice = Utils.findRequiredViewAsType(source, R.id.lv_price, "field 'lvPrice'", ListView.class);
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    // The current-price sorting header: a label, three arrow images and a clickable container. The
    // new-price and 24h groups below follow the same shape.
    target.tvPriceCurrent = Utils.findRequiredViewAsType(source, R.id.tv_price_current, "field 'tvPriceCurrent'", TextView.class);
    target.iv_price_price_current = Utils.findRequiredViewAsType(source, R.id.iv_price_price_current, "field 'iv_price_price_current'", ImageView.class);
    target.iv_price_price_current_dwon = Utils.findRequiredViewAsType(source, R.id.iv_price_price_current_dwon, "field 'iv_price_price_current_dwon'", ImageView.class);
    target.iv_price_price_current_up = Utils.findRequiredViewAsType(source, R.id.iv_price_price_current_up, "field 'iv_price_price_current_up'", ImageView.class);
    target.rl_price_current = Utils.findRequiredViewAsType(source, R.id.rl_price_current, "field 'rl_price_current'", RelativeLayout.class);
    target.tvPriceNew = Utils.findRequiredViewAsType(source, R.id.tv_price_new, "field 'tvPriceNew'", TextView.class);
    target.iv_price_new_shang = Utils.findRequiredViewAsType(source, R.id.iv_price_new_shang, "field 'iv_price_new_shang'", ImageView.class);
    target.iv_price_new_dwon = Utils.findRequiredViewAsType(source, R.id.iv_price_new_dwon, "field 'iv_price_new_dwon'", ImageView.class);
    target.iv_price_new_up = Utils.findRequiredViewAsType(source, R.id.iv_price_new_up, "field 'iv_price_new_up'", ImageView.class);
    target.rl_price_new = Utils.findRequiredViewAsType(source, R.id.rl_price_new, "field 'rl_price_new'", RelativeLayout.class);
    target.tvPrice24h = Utils.findRequiredViewAsType(source, R.id.tv_price_24h, "field 'tvPrice24h'", TextView.class);
    target.iv_price_24h_shang = Utils.findRequiredViewAsType(source, R.id.iv_price_24h_shang, "field 'iv_price_24h_shang'", ImageView.class);
    // This id omits the "h" that the field name has, as does the id on the next line. A layout
    // rename must keep these two ids in step.
    target.iv_price_24h_dwon = Utils.findRequiredViewAsType(source, R.id.iv_price_24_dwon, "field 'iv_price_24h_dwon'", ImageView.class);
    target.iv_price_24h_up = Utils.findRequiredViewAsType(source, R.id.iv_price_24_up, "field 'iv_price_24h_up'", ImageView.class);
    target.rl_price_24h = Utils.findRequiredViewAsType(source, R.id.rl_price_24h, "field 'rl_price_24h'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and then nulled, so a repeated unbind trips the check that
    // follows.
    PriceFragment_temp2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be garbage-collected while the fragment instance lives on.
    target.lvPrice = null;
    target.llSmart = null;
    target.tvNone = null;
    target.tvPriceCurrent = null;
    target.iv_price_price_current = null;
    target.iv_price_price_current_dwon = null;
    target.iv_price_price_current_up = null;
    target.rl_price_current = null;
    target.tvPriceNew = null;
    target.iv_price_new_shang = null;
    target.iv_price_new_dwon = null;
    target.iv_price_new_up = null;
    target.rl_price_new = null;
    target.tvPrice24h = null;
    target.iv_price_24h_shang = null;
    target.iv_price_24h_dwon = null;
    target.iv_price_24h_up = null;
    target.rl_price_24h = null;
  }
}
