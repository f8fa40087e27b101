/*
 * Connects the view fields of PriceFragment_temp1 to an inflated layout. The constructor finds
 * each required view by id and expected type and stores it in the target fragment. unbind later
 * sets those fields to null. The intended order is one construction for each inflated view,
 * followed by exactly one unbind. A second unbind throws because the target reference has already
 * been cleared.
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

public class PriceFragment_temp1_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
   */
  private PriceFragment_temp1 target;

  @UiThread
  public PriceFragment_temp1_ViewBinding(PriceFragment_temp1 target, View source) {
    this.target = target;

    // The price list, its pull-to-refresh container and the empty-state text.
    target.lvPrice = Utils.findRequiredViewAsType(source, R.id.lv_price, "field 'lvPrice'", ListView.class);
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    // Three header groups follow, for the current, new and 24h columns. Each group has a text
    // view, several arrow images and a container layout.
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
    // The field name has "24h" but the id is iv_price_24_dwon, without the h, and the same holds
    // for the next line. Renaming either side requires keeping both names matched.
    target.iv_price_24h_dwon = Utils.findRequiredViewAsType(source, R.id.iv_price_24_dwon, "field 'iv_price_24h_dwon'", ImageView.class);
    target.iv_price_24h_up = Utils.findRequiredViewAsType(source, R.id.iv_price_24_up, "field 'iv_price_24h_up'", ImageView.class);
    target.rl_price_24h = Utils.findRequiredViewAsType(source, R.id.rl_price_24h, "field 'rl_price_24h'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local and the field is cleared before the views are nulled, so
    // any later call fails at the check below.
    PriceFragment_temp1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the fragment from keeping references to views after its layout is
    // gone.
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
