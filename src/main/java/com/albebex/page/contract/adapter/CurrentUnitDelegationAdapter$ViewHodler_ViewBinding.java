/*
 * Connects the text, image and layout fields of CurrentUnitDelegationAdapter.ViewHodler to the
 * views of one inflated row, and later disconnects them. The constructor looks up each view by id
 * in the row and assigns it to the holder. unbind then clears every one of those fields. The two
 * must run in that order, and unbind may run only once for each binding.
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

public class CurrentUnitDelegationAdapter$ViewHodler_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; a null value marks the bindings as already
     * cleared.
     */
    private CurrentUnitDelegationAdapter.ViewHodler target;

    /**
     * Each lookup throws if the id is absent from source or if the view is not of the requested
     * class, so the row layout must contain all nineteen views. The quoted text names the field in
     * that error message.
     */
    @UiThread
    public CurrentUnitDelegationAdapter$ViewHodler_ViewBinding(CurrentUnitDelegationAdapter.ViewHodler target, View source) {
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
    }

    /**
     * Copies the target to a local before nulling the field, so the holder's views can still be
     * cleared after the binding forgets it. A second call finds null and throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        CurrentUnitDelegationAdapter.ViewHodler target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field stops the holder from keeping references to the row's views after
        // unbinding.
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
    }
}
