/*
 * Connects the view fields of CurrentMixDelegationAdapter.ViewHodler to the views of one inflated
 * row, in the form that ButterKnife's Unbinder contract expects. The constructor looks up each id
 * in the row view and writes the result into the holder. unbind later drops those same references
 * and the target. The two are meant to run once each, in that order, and a second unbind fails.
 */
package com.albebex.page.contract.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class CurrentMixDelegationAdapter$ViewHodler_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private CurrentMixDelegationAdapter.ViewHodler target;

  /**
   * Runs on the UI thread. Each lookup throws IllegalStateException, naming the field, if source
   * has no view with that id or the view is not of the requested class, so the row layout must
   * contain all twenty ids listed here.
   */
  @UiThread
  public CurrentMixDelegationAdapter$ViewHodler_ViewBinding(CurrentMixDelegationAdapter.ViewHodler target,
      View source) {
    this.target = target;

    target.tvTypeTop = Utils.findRequiredViewAsType(source, R.id.tv_type_top, "field 'tvTypeTop'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvWtPrice = Utils.findRequiredViewAsType(source, R.id.tv_wt_price, "field 'tvWtPrice'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvRevocationTrust = Utils.findRequiredViewAsType(source, R.id.tv_revocation_trust, "field 'tvRevocationTrust'", TextView.class);
    target.tvTrigger = Utils.findRequiredViewAsType(source, R.id.tv_trigger, "field 'tvTrigger'", TextView.class);
    target.tvTrigger_ = Utils.findRequiredViewAsType(source, R.id.tv_trigger_, "field 'tvTrigger_'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvProfit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tvProfit'", TextView.class);
    target.tv_loss = Utils.findRequiredViewAsType(source, R.id.tv_loss, "field 'tv_loss'", TextView.class);
    target.llProfitLoss = Utils.findRequiredViewAsType(source, R.id.ll_profit_loss, "field 'llProfitLoss'", LinearLayout.class);
    target.tvProfitLossTop = Utils.findRequiredViewAsType(source, R.id.tv_profit_loss_top, "field 'tvProfitLossTop'", TextView.class);
    target.ivAmount = Utils.findRequiredViewAsType(source, R.id.iv_amount, "field 'ivAmount'", ImageView.class);
    target.ivPrice = Utils.findRequiredViewAsType(source, R.id.iv_price, "field 'ivPrice'", ImageView.class);
    target.ivTrigger = Utils.findRequiredViewAsType(source, R.id.iv_trigger, "field 'ivTrigger'", ImageView.class);
    target.tvTransType = Utils.findRequiredViewAsType(source, R.id.tv_trans_type, "field 'tvTransType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before the view fields are nulled,
    // so a second call hits the null check and throws instead of running again.
    CurrentMixDelegationAdapter.ViewHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the references lets the holder outlive the row without keeping its views reachable.
    target.tvTypeTop = null;
    target.tvAmount = null;
    target.tvPrice = null;
    target.tvTotal = null;
    target.tvWtPrice = null;
    target.tvType = null;
    target.tvState = null;
    target.tvTime = null;
    target.tvRevocationTrust = null;
    target.tvTrigger = null;
    target.tvTrigger_ = null;
    target.tvTitle = null;
    target.tvProfit = null;
    target.tv_loss = null;
    target.llProfitLoss = null;
    target.tvProfitLossTop = null;
    target.ivAmount = null;
    target.ivPrice = null;
    target.ivTrigger = null;
    target.tvTransType = null;
  }
}
