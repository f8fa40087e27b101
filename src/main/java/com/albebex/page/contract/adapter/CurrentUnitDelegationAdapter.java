/*
 * Fills list rows for open contract orders from CurrentUnitActivaInfo.DataBeanX.DataBean items,
 * and passes taps on a row's cancel and edit controls to listeners that the caller registers.
 * initViewHolder supplies a ViewHodler, whose onInFlate binds its fields with ButterKnife.
 * onBindView then fills that holder for one position. It picks labels, colours and which controls
 * show from the item's side, order type, state, and take-profit and stop-loss settings. The four
 * listener interfaces receive only the row position, so receivers look the order up in their own
 * list.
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
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.contract.bean.CurrentUnitActivaInfo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

public class CurrentUnitDelegationAdapter extends SingleBaseAdapter<CurrentUnitActivaInfo.DataBeanX.DataBean, CurrentUnitDelegationAdapter.ViewHodler> {

    /**
     * Written during each onBindView and read back at the end of the same call for tvWtPrice, so
     * it holds only the value of the row bound last.
     */
    private String convertedAmount;
    /**
     * The listener fields stay null until their setters run. The click handlers call them without
     * a check, so each one must be set before the user can tap its control.
     */
    OnCancelClickListener onCancelClickListener;

    OnModifyAmountClickListener onModifyAmountClickListener;
    OnModifyPriceClickListener onModifyPriceClickListener;
    OnModifyTriggerPriceClickListener onModifyTriggerPriceClickListener;

    public CurrentUnitDelegationAdapter(Context context, List<CurrentUnitActivaInfo.DataBeanX.DataBean> datas) {
        super(context, datas);
    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    /**
     * Reads every value from datas.get(position). A side, type or state outside the numbers
     * handled here leaves the matching views as they already were.
     */
    @Override
    public void onBindView(int position, List<CurrentUnitActivaInfo.DataBeanX.DataBean> datas, ViewHodler hodler) {


        String name = datas.get(position).getName();
        if (datas.get(position).getSide() == 1) {
            hodler.tvTypeTop.setText(Utils.getContext().getString(R.string.position_more));
            hodler.tvTypeTop.setTextColor(Color.parseColor("#01C38E"));
            hodler.tvTypeTop.setBackgroundResource(R.drawable.btn_rund_contract_postion);
        } else if (datas.get(position).getSide() == 2) {
            hodler.tvTypeTop.setText(Utils.getContext().getString(R.string.position_short));
            hodler.tvTypeTop.setBackgroundResource(R.drawable.btn_rund_contract_postion_red);
            hodler.tvTypeTop.setTextColor(Color.parseColor("#FF012E"));

        }
        // Formats the price to the item's price_scale; types 4 and 6 overwrite this text with "--"
        // further down.
        hodler.tvPrice.setText(StringUtils.saveCount(datas.get(position).getPrice(), datas.get(position).getPrice_scale()));


        // Divides amount by price as floats, then formats the result to 8 places through
        // saveCount; for example, amount "100" and price "50" give 2.0. Float.parseFloat throws
        // NumberFormatException if either string is not numeric.
        convertedAmount = StringUtils.saveCount(Float.parseFloat(datas.get(position).getAmount()) / Float.parseFloat(datas.get(position).getPrice()) + "", 8);

        hodler.tvTitle.setText(name);
        hodler.tvAmount.setText(datas.get(position).getAmount());
        // Shows executed over remaining. The remainder is amount minus executed, computed in
        // BigDecimal and truncated by intValue; for example, amount "10.5" and executed "3" give
        // "3/7".
        String totalStr = "" + datas.get(position).getExecuted() + "/" +
                new BigDecimal(datas.get(position).getAmount()).subtract(new BigDecimal(datas.get(position).getExecuted())).intValue();
        hodler.tvTotal.setText(totalStr);
        // The trigger price is formatted for every type, including types 1 and 2, whose trigger
        // views are then hidden.
        hodler.tvTrigger.setText("" + StringUtils.saveCount(datas.get(position).getTrigger_price(),datas.get(position).getPrice_scale()));

        // Types 1 and 2 differ only in their label. Both show the price and amount edit icons and
        // the profit/loss block, and both hide the trigger row.
        if (datas.get(position).getType() == 1) {
            hodler.tvType.setText(Utils.getContext().getString(R.string.contract_limit_order));
            hodler.ivPrice.setVisibility(View.VISIBLE);
            hodler.ivTrigger.setVisibility(View.INVISIBLE);
            hodler.tvTrigger.setVisibility(View.INVISIBLE);
            hodler.tvTrigger_.setVisibility(View.INVISIBLE);
            hodler.llProfitLoss.setVisibility(View.VISIBLE);
            hodler.tvProfitLossTop.setVisibility(View.VISIBLE);
            hodler.ivAmount.setVisibility(View.VISIBLE);
        } else if (datas.get(position).getType() == 2) {
            hodler.tvType.setText(Utils.getContext().getString(R.string.contract_market_order));
            hodler.ivPrice.setVisibility(View.VISIBLE);
            hodler.ivTrigger.setVisibility(View.INVISIBLE);
            hodler.tvTrigger.setVisibility(View.INVISIBLE);
            hodler.tvTrigger_.setVisibility(View.INVISIBLE);
            hodler.llProfitLoss.setVisibility(View.VISIBLE);
            hodler.tvProfitLossTop.setVisibility(View.VISIBLE);
            hodler.ivAmount.setVisibility(View.VISIBLE);
        } else if (datas.get(position).getType() == 3) {//限价止损
            hodler.tvType.setText(Utils.getContext().getString(R.string.transaction_stop_limit));
            hodler.tvTrigger.setVisibility(View.VISIBLE);
            hodler.ivTrigger.setVisibility(View.VISIBLE);
            hodler.tvTrigger_.setVisibility(View.VISIBLE);
            hodler.llProfitLoss.setVisibility(View.GONE);
            hodler.tvProfitLossTop.setVisibility(View.GONE);

            // An sl_type of -1 hides both the amount and price edit icons; any other value shows
            // them.
            if (datas.get(position).getSl_type() == -1) {
                hodler.ivAmount.setVisibility(View.GONE);
                hodler.ivPrice.setVisibility(View.GONE);
            } else {
                hodler.ivAmount.setVisibility(View.VISIBLE);
                hodler.ivPrice.setVisibility(View.VISIBLE);

            }
        } else if (datas.get(position).getType() == 4) {//市价止损
            hodler.tvType.setText(Utils.getContext().getString(R.string.transaction_market_price_stop_loss));
            hodler.tvTrigger.setVisibility(View.VISIBLE);
            hodler.ivTrigger.setVisibility(View.VISIBLE);
            hodler.tvTrigger_.setVisibility(View.VISIBLE);
            hodler.llProfitLoss.setVisibility(View.GONE);
            hodler.tvProfitLossTop.setVisibility(View.GONE);
            // Types 4 and 6 hide the price edit icon and replace the price text set above with
            // "--".
            hodler.ivPrice.setVisibility(View.GONE);
            hodler.tvPrice.setText("--");
            // Here an sl_type of -1 hides only the amount icon, because the price icon is already
            // gone for this type.
            if (datas.get(position).getSl_type() == -1) {

                hodler.ivAmount.setVisibility(View.GONE);
            } else {

                hodler.ivAmount.setVisibility(View.VISIBLE);
            }
        } else if (datas.get(position).getType() == 5) {//限价止盈
            hodler.tvType.setText(Utils.getContext().getString(R.string.transaction_limit_profit));
            hodler.tvTrigger.setVisibility(View.VISIBLE);
            hodler.ivTrigger.setVisibility(View.VISIBLE);
            hodler.tvTrigger_.setVisibility(View.VISIBLE);
            hodler.llProfitLoss.setVisibility(View.GONE);
            hodler.tvProfitLossTop.setVisibility(View.GONE);

            // Type 5 checks tp_type instead of sl_type; a value of -1 hides both edit icons.
            if (datas.get(position).getTp_type() == -1) {
                hodler.ivAmount.setVisibility(View.GONE);
                hodler.ivPrice.setVisibility(View.GONE);
            } else {
                hodler.ivAmount.setVisibility(View.VISIBLE);
                hodler.ivPrice.setVisibility(View.VISIBLE);

            }

        } else if (datas.get(position).getType() == 6) {//市价止盈
            hodler.tvType.setText(Utils.getContext().getString(R.string.transaction_market_price_surplus));
            hodler.ivPrice.setVisibility(View.GONE);
            hodler.tvTrigger.setVisibility(View.VISIBLE);
            hodler.ivTrigger.setVisibility(View.VISIBLE);
            hodler.tvTrigger_.setVisibility(View.VISIBLE);
            hodler.llProfitLoss.setVisibility(View.GONE);
            hodler.tvProfitLossTop.setVisibility(View.GONE);
            hodler.tvPrice.setText("--");
            // The tp_type check below overrides this GONE and decides the amount icon's final
            // visibility.
            hodler.ivAmount.setVisibility(View.GONE);
            if (datas.get(position).getTp_type() == -1) {

                hodler.ivAmount.setVisibility(View.GONE);
            } else {

                hodler.ivAmount.setVisibility(View.VISIBLE);
            }

        }
        // Logs sl_type and tp_type at error level on every bind.
        LogUtils.e(datas.get(position).getSl_type() + "--------" + datas.get(position).getTp_type());

        // Only states 1 and 2 have a label; any other state keeps whatever tvState showed before.
        if (datas.get(position).getState() == 1) {
            hodler.tvState.setText(Utils.getContext().getString(R.string.contract_no_deal));
        } else if (datas.get(position).getState() == 2) {
            hodler.tvState.setText(Utils.getContext().getString(R.string.contract_partial));

        }
        // The emptiness check runs first, so parseDouble only sees text that check lets through.
        // An empty or zero take-profit, such as "0.00", shows "--". Non-numeric text makes
        // parseDouble throw NumberFormatException.
        if (StringUtils.isEmpty(datas.get(position).getTp_price())
                || Double.parseDouble(datas.get(position).getTp_price()) == 0) {
            hodler.tvProfit.setText("--");
        } else {
            hodler.tvProfit.setText(StringUtils.saveCount(datas.get(position).getTp_price(), datas.get(position).getPrice_scale()));

        }
        // The stop-loss follows the same rule as the take-profit above.
        if (StringUtils.isEmpty(datas.get(position).getSl_price())
                || Double.parseDouble(datas.get(position).getSl_price()) == 0) {
            hodler.tv_loss.setText("--");
        } else

        {
            hodler.tv_loss.setText(StringUtils.saveCount(datas.get(position).getSl_price(), datas.get(position).getPrice_scale()));

        }

        // Passes create_time to TimeUtils.millis2String with a year-month-day hour:minute pattern,
        // building a new SimpleDateFormat on each bind.
        String time = TimeUtils.millis2String(datas.get(position).getCreate_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm"));
        hodler.tvTime.setText(time);
        hodler.tvWtPrice.setText(convertedAmount);
        // Each lambda captures the position from this bind, so a tap reports the row index that
        // the view was last bound to.
        hodler.tvRevocationTrust.setOnClickListener(v -> {
            onCancelClickListener.oncanCelClick(position);
        });
        hodler.ivAmount.setOnClickListener(v -> {
            onModifyAmountClickListener.onModifyAmountClick(position);
        });
        hodler.ivPrice.setOnClickListener(v -> {
            onModifyPriceClickListener.onModifyPriceClick(position);
        });
        hodler.ivTrigger.setOnClickListener(v -> {
            onModifyTriggerPriceClickListener.onModifyTriggerPriceClick(position);
        });

    }

    /**
     * Each setter replaces the previous listener of its kind, so only one receiver per kind is
     * kept.
     */
    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setOnModifyAmountClickListener(OnModifyAmountClickListener onModifyAmountClickListener) {
        this.onModifyAmountClickListener = onModifyAmountClickListener;
    }

    public void setOnModifyPriceClickListener(OnModifyPriceClickListener onModifyPriceClickListener) {
        this.onModifyPriceClickListener = onModifyPriceClickListener;
    }

    public void setOnModifyTriggerPriceClickListener(OnModifyTriggerPriceClickListener onModifyTriggerPriceClickListener) {
        this.onModifyTriggerPriceClickListener = onModifyTriggerPriceClickListener;
    }

    /**
     * Inflated for every row; this layout must contain every id that ViewHodler binds.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.pending_order_item_layout;
    }

    /**
     * Holds one row's views. The fields are package-private so the binding class can assign them
     * when onInFlate runs.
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


    /**
     * Receives the position of the row whose tvRevocationTrust was tapped.
     */
    public interface OnCancelClickListener {
        void oncanCelClick(int position);
    }

    /**
     * Receives the position of the row whose ivAmount icon was tapped.
     */
    public interface OnModifyAmountClickListener {

        void onModifyAmountClick(int position);

    }

    /**
     * Receives the position of the row whose ivPrice icon was tapped.
     */
    public interface OnModifyPriceClickListener {
        void onModifyPriceClick(int position);
    }

    /**
     * Receives the position of the row whose ivTrigger icon was tapped.
     */
    public interface OnModifyTriggerPriceClickListener {
        void onModifyTriggerPriceClick(int position);
    }

}
