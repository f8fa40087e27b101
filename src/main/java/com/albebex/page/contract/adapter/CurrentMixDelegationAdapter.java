/*
 * Fills each row of a list of pending contract orders (CurrentMixActivaInfo.DataBeanX.DataBean)
 * using the layout mix_pending_order_item_layout, through the SingleBaseAdapter hooks
 * initViewHolder, onBindView and getLayoutRes. A ViewHodler binds its views through ButterKnife in
 * onInFlate. onBindView then styles the side label and picks which edit icons and trigger views
 * show, based on the order type and the sl_type/tp_type flags. It also formats prices, quantities
 * and time, and wires four click targets. Those clicks forward the row position to the listener
 * objects passed to the four setters, read at click time.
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
import com.albebex.page.contract.bean.CurrentMixActivaInfo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

public class CurrentMixDelegationAdapter extends SingleBaseAdapter<CurrentMixActivaInfo.DataBeanX.DataBean, CurrentMixDelegationAdapter.ViewHodler> {

    /**
     * Callback for a row's cancel text. p is the position the row was bound with.
     */
    public interface OnCancelClickListener {
        public void oncanCelClick(int p);
    }

    /**
     * Callback for the amount edit icon. It receives the bound position.
     */
    public interface OnModifyAmountClickListener {
        public void onModifyAmountClick(int p);
    }

    /**
     * Callback for the price edit icon. It receives the bound position.
     */
    public interface OnModifyPriceClickListener {
        public void onModifyPriceClick(int p);
    }

    /**
     * Callback for the trigger price edit icon. It receives the bound position.
     */
    public interface OnModifyTriggerPriceClickListener {
        public void onModifyTriggerPriceClick(int p);
    }

    /**
     * Written and read within a single onBindView call. It holds the formatted value shown in
     * tvWtPrice.
     */
    private String s1;
    /**
     * Each of these listener fields stays unset until its setter runs. The row click lambdas read
     * them only when a tap happens.
     */
    OnCancelClickListener onCancelClickListener;
    OnModifyAmountClickListener onModifyAmountClickListener;
    OnModifyPriceClickListener onModifyPriceClickListener;
    OnModifyTriggerPriceClickListener onModifyTriggerPriceClickListener;

    /**
     * The list goes to SingleBaseAdapter, and onBindView indexes it by position.
     */
    public CurrentMixDelegationAdapter(Context context, List<CurrentMixActivaInfo.DataBeanX.DataBean> list) {
        super(context, list);
    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public void onBindView(int position, List<CurrentMixActivaInfo.DataBeanX.DataBean> list, ViewHodler holder) {
        String title = list.get(position).getName();

        // Side picks the label, color and background. Sides 1 and 4 get green text on the plain
        // background, and 2 and 3 get red text on the _red background. Any other value leaves
        // tvTypeTop as it was.
        switch (list.get(position).getSide()) {
            case 1:
                holder.tvTypeTop.setText(Utils.getContext().getString(R.string.buy_om_position));
                holder.tvTypeTop.setTextColor(Color.parseColor("#01C38E"));
                holder.tvTypeTop.setBackgroundResource(R.drawable.btn_rund_contract_postion);
                break;

            case 2:
                holder.tvTypeTop.setText(Utils.getContext().getString(R.string.sell_om_position));
                holder.tvTypeTop.setBackgroundResource(R.drawable.btn_rund_contract_postion_red);
                holder.tvTypeTop.setTextColor(Color.parseColor("#FF012E"));
                break;

            case 3:
                holder.tvTypeTop.setText(Utils.getContext().getString(R.string.buy_pm_position));
                holder.tvTypeTop.setBackgroundResource(R.drawable.btn_rund_contract_postion_red);
                holder.tvTypeTop.setTextColor(Color.parseColor("#FF012E"));
                break;

            case 4:
                holder.tvTypeTop.setText(Utils.getContext().getString(R.string.sell_pm_position));
                holder.tvTypeTop.setTextColor(Color.parseColor("#01C38E"));
                holder.tvTypeTop.setBackgroundResource(R.drawable.btn_rund_contract_postion);
                break;

        }

        // Set here first. Types 4 and 6 below overwrite it with "--".
        holder.tvPrice.setText(StringUtils.saveCount(list.get(position).getPrice(), list.get(position).getPrice_scale()));

        // Price and amount must be numeric strings, or Float.parseFloat throws
        // NumberFormatException. Example: price "20000" and amount "5" give 20000 × 0.0001 × 5 =
        // 10.0, which saveCount with scale 2 turns into text for s1, shown in tvWtPrice at the
        // end. Both factors are parsed as float, so long values lose digits before the double
        // math.
        double f1 = Float.parseFloat(list.get(position).getPrice()) * 0.0001 * Float.parseFloat(list.get(position).getAmount()) / 1;
        s1 = StringUtils.saveCount(f1 + "", 2);
        holder.tvTitle.setText(title);
        holder.tvAmount.setText(list.get(position).getAmount());
        // Shows the executed quantity, a slash, then the remaining quantity. Example: amount "10"
        // and executed "3" give "3/7". intValue drops any fraction of the remainder, so 2.5 left
        // shows as 2.
        holder.tvTotal.setText(list.get(position).getExecuted() + "/" + new BigDecimal(list.get(position).getAmount()).subtract(new BigDecimal(list.get(position).getExecuted())).intValue());
        // Formatted for every type, though types 1 and 2 hide it.
        holder.tvTrigger.setText("" + StringUtils.saveCount(list.get(position).getTrigger_price(), list.get(position).getPrice_scale()));

        // Each type branch sets every visibility it depends on, because the holder's views keep
        // whatever state the previous bind left. A type outside 1–6 changes neither tvType nor any
        // visibility.
        if (list.get(position).getType() == 1) {  //1限价委托 2市价委托
            holder.tvType.setText(Utils.getContext().getString(R.string.contract_limit_order));
            holder.ivPrice.setVisibility(View.VISIBLE);
            holder.ivTrigger.setVisibility(View.INVISIBLE);
            holder.tvTrigger.setVisibility(View.INVISIBLE);
            holder.tvTrigger_.setVisibility(View.INVISIBLE);
            holder.llProfitLoss.setVisibility(View.VISIBLE);
            holder.tvProfitLossTop.setVisibility(View.GONE);
            holder.ivAmount.setVisibility(View.VISIBLE);
        } else if (list.get(position).getType() == 2) {
            holder.tvType.setText(Utils.getContext().getString(R.string.contract_market_order));
            holder.ivPrice.setVisibility(View.VISIBLE);
            holder.ivTrigger.setVisibility(View.INVISIBLE);
            holder.tvTrigger.setVisibility(View.INVISIBLE);
            holder.tvTrigger_.setVisibility(View.INVISIBLE);
            holder.llProfitLoss.setVisibility(View.VISIBLE);
            holder.tvProfitLossTop.setVisibility(View.GONE);
            holder.ivAmount.setVisibility(View.VISIBLE);
        } else if (list.get(position).getType() == 3) {
            holder.tvType.setText(Utils.getContext().getString(R.string.contract_profit_and_loss));
            holder.tvTrigger.setVisibility(View.VISIBLE);
            holder.ivTrigger.setVisibility(View.VISIBLE);
            holder.tvTrigger_.setVisibility(View.VISIBLE);
            holder.llProfitLoss.setVisibility(View.VISIBLE);
            holder.tvProfitLossTop.setVisibility(View.GONE);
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
            holder.tvTrigger.setVisibility(View.VISIBLE);
            holder.ivTrigger.setVisibility(View.VISIBLE);
            holder.tvTrigger_.setVisibility(View.VISIBLE);
            holder.llProfitLoss.setVisibility(View.GONE);
            holder.tvProfitLossTop.setVisibility(View.GONE);
            holder.tvPrice.setText("--");
            holder.ivAmount.setVisibility(View.GONE);
            if (list.get(position).getTp_type() == -1) {
                holder.ivAmount.setVisibility(View.GONE);
            } else {
                holder.ivAmount.setVisibility(View.VISIBLE);
            }
        }

        LogUtils.e(list.get(position).getSl_type() + "--------" + list.get(position).getTp_type());

        // States other than 1 and 2 leave tvState unchanged.
        if (list.get(position).getState() == 1) {
            //未成交
            holder.tvState.setText(Utils.getContext().getString(R.string.contract_no_deal));
        } else if (list.get(position).getState() == 2) {
            holder.tvState.setText(Utils.getContext().getString(R.string.contract_partial));
        }

        // isEmpty is tested first, so an empty value is never parsed. A price that parses to zero
        // also shows "--". Non-empty text that is not a number throws NumberFormatException.
        if (StringUtils.isEmpty(list.get(position).getTp_price()) || Double.parseDouble(list.get(position).getTp_price()) == 0) {
            holder.tvProfit.setText("--");
        } else {
            holder.tvProfit.setText(StringUtils.saveCount(list.get(position).getTp_price(), list.get(position).getPrice_scale()));
        }

        // Same rule for the stop-loss price.
        if (StringUtils.isEmpty(list.get(position).getSl_price()) || Double.parseDouble(list.get(position).getSl_price()) == 0) {
            holder.tv_loss.setText("--");
        } else {
            holder.tv_loss.setText(StringUtils.saveCount(list.get(position).getSl_price(), list.get(position).getPrice_scale()));
        }

        // A new formatter is built on each bind, using the device's default locale and time zone.
        // TimeUtils.millis2String applies it to create_time.
        SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = TimeUtils.millis2String(list.get(position).getCreate_time(), mFormatter);
        holder.tvTime.setText(time);
        holder.tvWtPrice.setText(s1);
        // Each lambda captures this bind's position and replaces any click listener an earlier
        // bind set on the view. The matching listener field must be set before the tap, because it
        // is dereferenced with no null check.
        holder.tvRevocationTrust.setOnClickListener(v -> {
            onCancelClickListener.oncanCelClick(position);
        });
        holder.ivAmount.setOnClickListener(v -> {
            onModifyAmountClickListener.onModifyAmountClick(position);
        });
        holder.ivPrice.setOnClickListener(v -> {
            onModifyPriceClickListener.onModifyPriceClick(position);
        });
        holder.ivTrigger.setOnClickListener(v -> {
            onModifyTriggerPriceClickListener.onModifyTriggerPriceClick(position);
        });
        // Shows the order's currency label.
        holder.tvTransType.setText(list.get(position).getCurrency());

        LogUtils.e("newType", list.get(position).getCurrency());

    }


    /**
     * The row layout. It must contain every id that ViewHodler binds.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.mix_pending_order_item_layout;
    }

    /**
     * Holds the row's views. The fields are package-private so the generated binding class in this
     * package can assign them.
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
        @BindView(R.id.tv_trans_type)
        TextView tvTransType;

        /**
         * ButterKnife.bind finds the generated binding class for this holder and fills all fields
         * from v. The returned Unbinder is not kept, so the references stay until the holder
         * itself is dropped.
         */
        @Override
        public void onInFlate(View v) {
            ButterKnife.bind(this, v);
        }
    }


    /**
     * These setters may run before or after rows are bound, since a click reads the field only
     * when it happens.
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

}
