/*
 * Attaches an OrderAdapter.ViewHodler to the fourteen views of one order row and detaches it
 * again. The constructor resolves each id in source and stores the view in the matching holder
 * field. unbind() nulls the same fourteen fields and drops the holder, so it can run once for each
 * binding.
 */
package com.albebex.page.transaction.otc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class OrderAdapter$ViewHodler_ViewBinding implements Unbinder {
  private OrderAdapter.ViewHodler target;

  @UiThread
  public OrderAdapter$ViewHodler_ViewBinding(OrderAdapter.ViewHodler target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is missing or the view
    // has another type, so the row layout must contain every id listed here.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tvPercentage'", TextView.class);
    target.ivBank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'ivBank'", ImageView.class);
    target.ivAliPay = Utils.findRequiredViewAsType(source, R.id.iv_ali_pay, "field 'ivAliPay'", ImageView.class);
    target.ivWechatPay = Utils.findRequiredViewAsType(source, R.id.iv_wechat_pay, "field 'ivWechatPay'", ImageView.class);
    target.ivPaynowPay = Utils.findRequiredViewAsType(source, R.id.iv_paynow_pay, "field 'ivPaynowPay'", ImageView.class);
    target.ivPaylahPay = Utils.findRequiredViewAsType(source, R.id.iv_paylah_pay, "field 'ivPaylahPay'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvQuota = Utils.findRequiredViewAsType(source, R.id.tv_quota, "field 'tvQuota'", TextView.class);
    target.tvUserCount = Utils.findRequiredViewAsType(source, R.id.tv_user_count, "field 'tvUserCount'", TextView.class);
    // view_top is fetched with the untyped lookup because the holder declares this field as a
    // plain View.
    target.view = Utils.findRequiredView(source, R.id.view_top, "field 'view'");
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMine'", ImageView.class);
    target.tvPriceType = Utils.findRequiredViewAsType(source, R.id.tv_price_type, "field 'tvPriceType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAdapter.ViewHodler target = this.target;
    // A repeated unbind() meets the already nulled target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls mirror the assignments in the constructor one for one; a field added there but
    // not here would keep its view reachable after unbind.
    target.tvUserName = null;
    target.tvCount = null;
    target.tvPercentage = null;
    target.ivBank = null;
    target.ivAliPay = null;
    target.ivWechatPay = null;
    target.ivPaynowPay = null;
    target.ivPaylahPay = null;
    target.tvPrice = null;
    target.tvQuota = null;
    target.tvUserCount = null;
    target.view = null;
    target.ivMine = null;
    target.tvPriceType = null;
  }
}
