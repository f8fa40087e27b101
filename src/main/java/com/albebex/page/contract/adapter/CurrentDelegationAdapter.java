/*
 * Fills one pending_order_item_layout row per order in a CurrentActivaInfo.DataBeanX.DataBean
 * list. onBindView reads the order at position and sets the row in steps: side picks the direction
 * badge, currency picks how the order value in tvWtPrice is computed, and type picks which
 * trigger, profit/loss and edit views show. State, take-profit, stop-loss and creation time then
 * fill the remaining text. Taps on the cancel view and on the three edit icons are passed back as
 * the row position through four listener interfaces, whose setters must be called before rows are
 * clicked. ViewHodler holds the row's views, filled by ButterKnife in onInFlate.
 */
package com.albebex.page.contract.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albebex.R;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.contract.bean.CurrentActivaInfo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

public class CurrentDelegationAdapter extends SingleBaseAdapter<CurrentActivaInfo.DataBeanX.DataBean, CurrentDelegationAdapter.ViewHodler> {


    /**
     * Holds the formatted order value for the row being bound. Both currency branches overwrite it
     * in each onBindView before tvWtPrice reads it, so no value carries over between rows.
     */
    private String totalValue;

    public CurrentDelegationAdapter(Context context, List<CurrentActivaInfo.DataBeanX.DataBean> list) {
        super(context, list);
    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public void onBindView(int position, List<CurrentActivaInfo.DataBeanX.DataBean> list, ViewHodler holder) {

        String currency = list.get(position).getCurrency();
        int side = list.get(position).getSide();
        // Side 1 shows the position_more text in green on btn_rund_contract_postion, and side 2
        // shows the position_short text in red on the red drawable.
        if (side == 1) {
            holder.tvTypeTop.setText(Utils.getContext().getString(R.string.position_more));
            holder.tvTypeTop.setTextColor(Color.parseColor("#01C38E"));
            holder.tvTypeTop.setBackgroundResource(R.drawable.btn_rund_contract_postion);
        } else if (side == 2) {
            holder.tvTypeTop.setText(Utils.getContext().getString(R.string.position_short));
            holder.tvTypeTop.setBackgroundResource(R.drawable.btn_rund_contract_postion_red);
            holder.tvTypeTop.setTextColor(Color.parseColor("#FF012E"));
        }

       // For BTCUSD the value is amount divided by price, handed to saveCount with 8; for example,
       // amount 100 at price 50000 gives 0.002. A price of 0 gives Infinity rather than an
       // exception, because float division does not throw. A non-numeric amount or price throws
       // NumberFormatException, and a null currency throws NullPointerException.
       if ( list.get(position).getCurrency().equals("BTCUSD")){
           holder.tvPrice.setText(StringUtils.saveCount(list.get(position).getPrice(),list.get(position).getPrice_scale()));
           totalValue = StringUtils.saveCount(Float.parseFloat(list.get(position).getAmount()) / Float.parseFloat(list.get(position).getPrice()) + "", 8);

       } else {
           holder.tvPrice.setText(StringUtils.saveCount(list.get(position).getPrice(),list.get(position).getPrice_scale()));
           // Other currencies use multiplier times amount times price; for example, multiplier
           // 0.01, amount 10 and price 2000 give 200. The math is in float, so large products lose
           // precision.
           totalValue = StringUtils.saveCount(list.get(position).getMultiplier() * Float.parseFloat(list.get(position).getAmount()) * Float.parseFloat(list.get(position).getPrice()), 8);
       }

        // In the Chinese locale every "USD" is removed from the currency and window_contract is
        // appended, so ETHUSD becomes ETH followed by that string. Elsewhere the currency is shown
        // as it stands.
        if (LanguageUtil.getCountryIsChian()) {
            holder.tvTitle.setText(currency.replace("USD", "") + context.getString(R.string.window_contract));
        } else {
            holder.tvTitle.setText(currency);
        }
        holder.tvAmount.setText(list.get(position).getAmount());
        // Shows executed/remaining, where remaining is amount minus executed, cut toward zero by
        // intValue. Amount 100 and executed 30 give 30/70; amount 10.5 and executed 3 give 3/7.
        holder.tvTotal.setText(list.get(position).getExecuted() + "/" + new BigDecimal(list.get(position).getAmount()).subtract(new BigDecimal(list.get(position).getExecuted())).intValue());
        // Trigger text is set for every type, but the view is hidden again below for types 1 and
        // 2.
        holder.tvTrigger.setText(StringUtils.saveCount(list.get(position).getTrigger_price(),list.get(position).getPrice_scale()) + "");
        // Types 1 and 2 share one layout: the edit-price and edit-amount icons and the profit/loss
        // block show, and all trigger views are hidden.
        if (list.get(position).getType() == 1) {
            holder.tvType.setText(Utils.getContext().getString(R.string.contract_limit_order));
            holder.ivPrice.setVisibility(View.VISIBLE);
            holder.ivTrigger.setVisibility(View.INVISIBLE);
            holder.tvTrigger.setVisibility(View.INVISIBLE);
            holder.tvTrigger_.setVisibility(View.INVISIBLE);
            holder.llProfitLoss.setVisibility(View.VISIBLE);
            holder.tvProfitLossTop.setVisibility(View.VISIBLE);
            holder.ivAmount.setVisibility(View.VISIBLE);
        } else if (list.get(position).getType() == 2) {
            holder.tvType.setText(Utils.getContext().getString(R.string.contract_market_order));
            holder.ivPrice.setVisibility(View.VISIBLE);
            holder.ivTrigger.setVisibility(View.INVISIBLE);
            holder.tvTrigger.setVisibility(View.INVISIBLE);
            holder.tvTrigger_.setVisibility(View.INVISIBLE);
            holder.llProfitLoss.setVisibility(View.VISIBLE);
            holder.tvProfitLossTop.setVisibility(View.VISIBLE);
            holder.ivAmount.setVisibility(View.VISIBLE);
        } else if (list.get(position).getType() == 3) {
            holder.tvType.setText(Utils.getContext().getString(R.string.transaction_stop_limit));
            holder.tvTrigger.setVisibility(View.VISIBLE);
            holder.ivTrigger.setVisibility(View.VISIBLE);
            holder.tvTrigger_.setVisibility(View.VISIBLE);
            holder.llProfitLoss.setVisibility(View.GONE);
            holder.tvProfitLossTop.setVisibility(View.GONE);
            if (list.get(position).getTp_type() == -1) {
                holder.ivAmount.setVisibility(View.GONE);
                holder.ivPrice.setVisibility(View.GONE);
            } else {
                holder.ivAmount.setVisibility(View.VISIBLE);
                holder.ivPrice.setVisibility(View.VISIBLE);
            }
            if (list.get(position).getSl_type() == -1) {
                holder.ivAmount.setVisibility(View.GONE);
                holder.ivPrice.setVisibility(View.GONE);
            } else {
                holder.ivAmount.setVisibility(View.VISIBLE);
                holder.ivPrice.setVisibility(View.VISIBLE);
            }
        } else if (list.get(position).getType() == 4) {
            holder.tvType.setText(Utils.getContext().getString(R.string.transaction_market_price_stop_loss));
            holder.tvTrigger.setVisibility(View.VISIBLE);
            holder.ivTrigger.setVisibility(View.VISIBLE);
            holder.tvTrigger_.setVisibility(View.VISIBLE);
            holder.llProfitLoss.setVisibility(View.GONE);
            holder.tvProfitLossTop.setVisibility(View.GONE);
            holder.ivPrice.setVisibility(View.GONE);
            holder.tvPrice.setText("--");
            if (list.get(position).getTp_type() == -1) {
                holder.ivAmount.setVisibility(View.GONE);
            } else {
                holder.ivAmount.setVisibility(View.VISIBLE);
            }
            if (list.get(position).getSl_type() == -1) {
                holder.ivAmount.setVisibility(View.GONE);
            } else {
                holder.ivAmount.setVisibility(View.VISIBLE);
            }
        } else if (list.get(position).getType() == 5) {
            holder.tvType.setText(Utils.getContext().getString(R.string.transaction_limit_profit));
            holder.tvTrigger.setVisibility(View.VISIBLE);
            holder.ivTrigger.setVisibility(View.VISIBLE);
            holder.tvTrigger_.setVisibility(View.VISIBLE);
            holder.llProfitLoss.setVisibility(View.GONE);
            holder.tvProfitLossTop.setVisibility(View.GONE);
            // Type 5 checks only tp_type, so a tp_type of -1 hides both edit icons whatever
            // sl_type is.
            if (list.get(position).getTp_type() == -1) {
                holder.ivAmount.setVisibility(View.GONE);
                holder.ivPrice.setVisibility(View.GONE);
            } else {
                holder.ivAmount.setVisibility(View.VISIBLE);
                holder.ivPrice.setVisibility(View.VISIBLE);
            }
        } else if (list.get(position).getType() == 6) {
            holder.tvType.setText(Utils.getContext().getString(R.string.transaction_market_price_surplus));
            holder.ivPrice.setVisibility(View.GONE);
            holder.ivTrigger.setVisibility(View.VISIBLE);
            holder.tvTrigger.setVisibility(View.VISIBLE);
            holder.tvTrigger_.setVisibility(View.VISIBLE);
            holder.llProfitLoss.setVisibility(View.GONE);
            holder.tvProfitLossTop.setVisibility(View.GONE);
            holder.tvPrice.setText("--");
            holder.ivAmount.setVisibility(View.GONE);
        }
        // State 1 maps to contract_no_deal and state 2 to contract_partial.
        if (list.get(position).getState() == 1) {
            holder.tvState.setText(Utils.getContext().getString(R.string.contract_no_deal));
        } else if (list.get(position).getState() == 2) {
            holder.tvState.setText(Utils.getContext().getString(R.string.contract_partial));
        }
        // isEmpty is tested first so parseDouble never sees an empty string. An empty or zero
        // take-profit shows "--" (for example "0"), and any other value is formatted to the
        // order's price_scale.
        if (StringUtils.isEmpty(list.get(position).getTp_price()) || Double.parseDouble(list.get(position).getTp_price()) == 0) {
            holder.tvProfit.setText("--");
        } else {
            holder.tvProfit.setText(StringUtils.saveCount(list.get(position).getTp_price(),list.get(position).getPrice_scale()));
        }
        // The same rule applies to the stop-loss price shown in tv_loss.
        if (StringUtils.isEmpty(list.get(position).getSl_price()) || Double.parseDouble(list.get(position).getSl_price()) == 0) {
            holder.tv_loss.setText("--");
        } else {
            holder.tv_loss.setText(StringUtils.saveCount(list.get(position).getSl_price(),list.get(position).getPrice_scale()));
        }
        // A new SimpleDateFormat is built on each bind. Without an explicit locale it follows the
        // device default locale and time zone, at minute precision.
        String currentTime = TimeUtils.millis2String(list.get(position).getCreate_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm"));
        
        holder.tvTime.setText(currentTime);
        holder.tvWtPrice.setText(totalValue);
        // Each callback captures the position of this bind and calls its listener without a null
        // check, so the matching setter must run before a row can be clicked.
        holder.tvRevocationTrust.setOnClickListener(view -> {
            onCancelClickListener.oncanCelClick(position);
        });
        holder.ivAmount.setOnClickListener(view->{
            onModifyAmountClickListener.onModifyAmountClick(position);
        });
        holder.ivPrice.setOnClickListener(view->{
            onModifyPriceClickListener.onModifyPriceClick(position);
        });
        holder.ivTrigger.setOnClickListener(view->{
            onModifyTriggerPriceClickListener.onModifyTriggerPriceClick(position);
        });
    }

    /**
     * Null until setOnCancelClickListener is called, and read by the cancel view's click handler.
     */
    OnCancelClickListener onCancelClickListener;

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    /**
     * Receives the adapter position of the row whose cancel view was tapped.
     */
    public interface OnCancelClickListener {
        void oncanCelClick(int position);
    }


    /**
     * Null until set, and called by the edit-amount icon's click handler.
     */
    OnModifyAmountClickListener onModifyAmountClickListener;

    public void setOnModifyAmountClickListener(OnModifyAmountClickListener onModifyAmountClickListener) {
        this.onModifyAmountClickListener = onModifyAmountClickListener;
    }

    public interface OnModifyAmountClickListener{
        void onModifyAmountClick(int position);
    }

    /**
     * Null until set, and used by the edit-price icon, which types 4 and 6 always hide.
     */
    OnModifyPriceClickListener onModifyPriceClickListener;
    public void setOnModifyPriceClickListener(OnModifyPriceClickListener onModifyPriceClickListener){
        this.onModifyPriceClickListener = onModifyPriceClickListener;
    }

    public interface OnModifyPriceClickListener{
        void onModifyPriceClick(int position);
    }


    /**
     * Null until set, and used by the trigger icon, which shows for types 3 to 6 and is hidden for
     * types 1 and 2.
     */
    OnModifyTriggerPriceClickListener onModifyTriggerPriceClickListener;
    public void setOnModifyTriggerPriceClickListener(OnModifyTriggerPriceClickListener onModifyTriggerPriceClickListener){
        this.onModifyTriggerPriceClickListener = onModifyTriggerPriceClickListener;
    }

    public interface OnModifyTriggerPriceClickListener{
        void onModifyTriggerPriceClick(int position);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pending_order_item_layout;
    }


    /**
     * Fields are package-private so ButterKnife's binding class can assign them. onInFlate must
     * run on the inflated row before onBindView touches any field.
     */
    public static class ViewHodler implements SingleViewHolder {

        @BindView(R.id.tv_type_top)
        TextView tvTypeTop;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_total)
        TextView tvTotal;
        @BindView(R.id.tv_wt_price)
        TextView tvWtPrice;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_revocation_trust)
        TextView tvRevocationTrust;
        @BindView(R.id.tv_trigger)
        TextView tvTrigger;
        @BindView(R.id.tv_trigger_)
        TextView tvTrigger_;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_profit)
        TextView tvProfit;
        @BindView(R.id.tv_loss)
        TextView tv_loss;
        @BindView(R.id.ll_profit_loss)
        LinearLayout llProfitLoss;
        @BindView(R.id.tv_profit_loss_top)
        TextView tvProfitLossTop;
        @BindView(R.id.iv_amount)
        ImageView ivAmount;
        @BindView(R.id.iv_price)
        ImageView ivPrice;
        @BindView(R.id.iv_trigger)
        ImageView ivTrigger;

        @Override
        public void onInFlate(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
