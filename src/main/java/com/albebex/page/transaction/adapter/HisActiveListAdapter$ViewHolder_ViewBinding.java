/*
 * Connects a HisActiveListAdapter row holder to the views of an inflated row and later releases
 * them. The constructor looks up each of the holder's 21 view fields (20 TextViews and one
 * LinearLayout) by id under the source view and assigns it. unbind clears every one of those
 * fields plus the stored target. The binding is one-shot: unbind may run once after construction,
 * and a second call throws.
 */
package com.albebex.page.transaction.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class HisActiveListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are bound. It stays set from construction until unbind, and null
     * afterwards is what marks the binding as cleared.
     */
    private HisActiveListAdapter.ViewHolder target;

    /**
     * Must run on the UI thread, as the annotation states. Each findRequiredViewAsType call fails
     * with the quoted field description if the id is missing under source or the view is not of
     * the given class, so the row layout must contain all 21 ids.
     */
    @UiThread
    public HisActiveListAdapter$ViewHolder_ViewBinding(HisActiveListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvTractype = Utils.findRequiredViewAsType(source, R.id.tv_tractype, "field 'tvTractype'", TextView.class);
        target.tvPair = Utils.findRequiredViewAsType(source, R.id.tv_pair, "field 'tvPair'", TextView.class);
        target.tvRemove = Utils.findRequiredViewAsType(source, R.id.tv_remove, "field 'tvRemove'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
        target.tvEntrustPriceTop = Utils.findRequiredViewAsType(source, R.id.tv_entrust_price_top, "field 'tvEntrustPriceTop'", TextView.class);
        target.tvEntrustPrice = Utils.findRequiredViewAsType(source, R.id.tv_entrust_price, "field 'tvEntrustPrice'", TextView.class);
        target.tvEntrustCountTop = Utils.findRequiredViewAsType(source, R.id.tv_entrust_count_top, "field 'tvEntrustCountTop'", TextView.class);
        target.tvEntrustCount = Utils.findRequiredViewAsType(source, R.id.tv_entrust_count, "field 'tvEntrustCount'", TextView.class);
        target.tvDealTotalTop = Utils.findRequiredViewAsType(source, R.id.tv_deal_total_top, "field 'tvDealTotalTop'", TextView.class);
        target.tvDealTotal = Utils.findRequiredViewAsType(source, R.id.tv_deal_total, "field 'tvDealTotal'", TextView.class);
        target.tvDealAverageTop = Utils.findRequiredViewAsType(source, R.id.tv_deal_average_top, "field 'tvDealAverageTop'", TextView.class);
        target.tvDealAverage = Utils.findRequiredViewAsType(source, R.id.tv_deal_average, "field 'tvDealAverage'", TextView.class);
        target.tvDealCountTop = Utils.findRequiredViewAsType(source, R.id.tv_deal_count_top, "field 'tvDealCountTop'", TextView.class);
        target.tvDealCount = Utils.findRequiredViewAsType(source, R.id.tv_deal_count, "field 'tvDealCount'", TextView.class);
        target.tvShouxuTop = Utils.findRequiredViewAsType(source, R.id.tv_shouxu_top, "field 'tvShouxuTop'", TextView.class);
        target.tvShouxu = Utils.findRequiredViewAsType(source, R.id.tv_shouxu, "field 'tvShouxu'", TextView.class);
        target.tvCfPriceTop = Utils.findRequiredViewAsType(source, R.id.tv_cf_price_top, "field 'tvCfPriceTop'", TextView.class);
        target.tvCfPrice = Utils.findRequiredViewAsType(source, R.id.tv_cf_price, "field 'tvCfPrice'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.llShouxu = Utils.findRequiredViewAsType(source, R.id.ll_shouxu, "field 'llShouxu'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is nulled before any views are cleared, so
        // a repeated unbind finds null and throws IllegalStateException instead of clearing twice.
        HisActiveListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the holder's references to the row's views; after this, reading
        // them through the holder gives null.
        target.tvTractype = null;
        target.tvPair = null;
        target.tvRemove = null;
        target.tvState = null;
        target.tvData = null;
        target.tvEntrustPriceTop = null;
        target.tvEntrustPrice = null;
        target.tvEntrustCountTop = null;
        target.tvEntrustCount = null;
        target.tvDealTotalTop = null;
        target.tvDealTotal = null;
        target.tvDealAverageTop = null;
        target.tvDealAverage = null;
        target.tvDealCountTop = null;
        target.tvDealCount = null;
        target.tvShouxuTop = null;
        target.tvShouxu = null;
        target.tvCfPriceTop = null;
        target.tvCfPrice = null;
        target.tvType = null;
        target.llShouxu = null;
    }
}
