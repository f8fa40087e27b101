/*
 * Builds one list row per contract position. Each getView call inflates a fresh row, then fills it
 * from the item at that index plus two adapter-wide prices: markPrice for display and the value
 * gate, and bPrice for value and profit maths. Amounts are worked in BigDecimal and double,
 * formatted through StringUtils.saveCount, and converted to USD with rates read from SPUtils. Taps
 * on the row's buttons pass the row index to one of six listener interfaces registered through the
 * setters. The fields currencyRate, futureStateIn and futureStateOut are rewritten by every row
 * drawn, so after a pass they hold the values of the last row rendered.
 */
package com.albebex.page.contract.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.mine.myassets.assets.MixBean;

import java.math.BigDecimal;
import java.util.List;

public class PositionMixSocketAdapter extends BaseAdapter {

    Context context;

    /**
     * The constructor keeps this reference as given, so later changes to the caller's list show up
     * on the next getCount and getView; null gives zero rows.
     */
    private List<MixBean.DataBean> data;

    /**
     * Shown in tv_b_price at the row's price scale and checked before the position value is drawn;
     * each row parses it with new BigDecimal, so it must be a numeric string.
     */
    public String markPrice;

    /**
     * Parsed into last_price on every row and used as the current price for the position value and
     * for both profit formulas.
     */
    public String bPrice;

    public PositionMixSocketAdapter(Context context, List<MixBean.DataBean> data, String markPrice, String bPrice) {
        this.context = context;
        this.data = data;
        this.markPrice = markPrice;
        this.bPrice = bPrice;
    }

    /**
     * Only stores the value; rows already on screen keep their old numbers until getView runs for
     * them again.
     */
    public void setMarkPrice(final String markPrice) {
        this.markPrice = markPrice;
    }

    public void setBPrice(final String bPrice) {
        this.bPrice = bPrice;
    }

    /**
     * With a null list there are no rows, so getView is not reached for that list.
     */
    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The click lambdas at the end capture this copy to report which row was tapped.
        final int position = i;
        // The recycled view argument is not reused: every call inflates a new row, so no state
        // from another row can carry over, and any view not set below keeps its layout default.
        View view1 = View.inflate(context, R.layout.mix_position_item_layout, null);
        TextView tv_type = view1.findViewById(R.id.tv_type);
        TextView tv_text = view1.findViewById(R.id.tv_text);
        TextView tv_amount = view1.findViewById(R.id.tv_amount);
        TextView tv_jiazhi = view1.findViewById(R.id.tv_jiazhi);
        TextView tv_price = view1.findViewById(R.id.tv_price);
        TextView tv_b_price = view1.findViewById(R.id.tv_b_price);
        TextView tv_q_price = view1.findViewById(R.id.tv_q_price);
        TextView tv_bz_jin = view1.findViewById(R.id.tv_bz_jin);
        TextView tv_leaver = view1.findViewById(R.id.tv_leaver);
        TextView tv_yk = view1.findViewById(R.id.tv_yk);
        TextView tv_yk_pre = view1.findViewById(R.id.tv_yk_pre);
        TextView tv_y_yk = view1.findViewById(R.id.tv_y_yk);
        TextView tv_y_yk_usd = view1.findViewById(R.id.tv_y_yk_usd);
        TextView tv_jiazhi_usd = view1.findViewById(R.id.tv_jiazhi_usd);
        TextView tv_bz_jin_usd = view1.findViewById(R.id.tv_bz_jin_usd);
        TextView tv_yk_usd = view1.findViewById(R.id.tv_yk_usd);
        TextView tv_adjustment_leverage = view1.findViewById(R.id.tv_adjustment_leverage);
        TextView tv_adjustment_margin = view1.findViewById(R.id.tv_adjustment_margin);
        TextView tv_close_the_postion = view1.findViewById(R.id.tv_close_the_postion);
        TextView tv_price_at = view1.findViewById(R.id.tv_price_at);
        TextView tv_remove_close_position = view1.findViewById(R.id.tv_remove_close_position);
        LinearLayout ll_remove_close_position = view1.findViewById(R.id.ll_remove_close_position);
        LinearLayout ll_profit_loss = view1.findViewById(R.id.ll_profit_loss);
        TextView tv_profit = view1.findViewById(R.id.tv_profit);
        TextView tv_loss = view1.findViewById(R.id.tv_loss);
        TextView ll_share_position = view1.findViewById(R.id.ll_share_position);
        TextView tv_trans_type = view1.findViewById(R.id.tv_trans_type);
        if (data != null) {
            tv_trans_type.setText(data.get(position).getCurrency());
            // A close id of 0 means no pending close, so the close button stays active and the
            // remove-close banner is hidden.
            if (data.get(position).getFuture_close_id() == 0) {
                tv_close_the_postion.setEnabled(true);
                tv_close_the_postion.setBackgroundResource(R.drawable.shape_j_contract);
                ll_remove_close_position.setVisibility(View.GONE);
            } else {
                tv_close_the_postion.setEnabled(false);
                tv_close_the_postion.setBackgroundResource(R.drawable.shape_j_contract_not);
                // A nonzero close price shows the banner with the price between the two string
                // resources; a zero price with a close id set re-enables the close button as if no
                // close were pending.
                if (Double.parseDouble(data.get(position).getClose_position_price()) !=
                        0) {
                    ll_remove_close_position.setVisibility(View.VISIBLE);
                    tv_price_at.setText(context.getString(R.string.contract_at) + data.get(position).getClose_position_price() + context.getString(R.string.contract_close_position));
                } else {
                    tv_close_the_postion.setBackgroundResource(R.drawable.shape_j_contract);
                    tv_close_the_postion.setEnabled(true);
                    ll_remove_close_position.setVisibility(View.GONE);
                }
            }
            java.math.BigDecimal holding;
            // The minus sign is stripped before parsing, so "-3" and "3" both give a holding of 3.
            if (data.get(position).getHolding().contains("-")) {
                holding = new java.math.BigDecimal
                        (data.get(position).getHolding().replace("-", "")).abs();
            } else {
                holding = new java.math.BigDecimal
                        (data.get(position).getHolding()).abs();
            }
            java.math.BigDecimal price = new java.math.BigDecimal
                    (data.get(position).getPrice()).abs();
            java.math.BigDecimal mark_price = new java.math.BigDecimal
                    (markPrice).abs();
            java.math.BigDecimal last_price = new java.math.BigDecimal
                    (bPrice).abs();
            java.math.BigDecimal leverage = null;
            // A leverage of "0" falls back to max_leverage; if that is empty, leverage stays null,
            // and the profit blocks below are skipped for that row.
            if (data.get(position).getLeverage().equals("0")) {
                if (!StringUtils.isEmpty(data.get(position).getMax_leverage())) {
                    leverage = new java.math.BigDecimal
                            (data.get(position).getMax_leverage());
                }
            } else {
                leverage = new java.math.BigDecimal
                        (data.get(position).getLeverage());
            }

            // currencyRate is a field, not a local. A currency outside these eight cases leaves it
            // at 0, and no USD position value is shown for that row.
            currencyRate = 0;
            switch (data.get(position).getCurrency()) {
                case "USDT":
                case "MUSDT":
                    currencyRate = SPUtils.getInstance().getFloat(Constants.BTCUSDT_RATES);
                    break;
                case "EOS":
                case "MEOS":
                    currencyRate = SPUtils.getInstance().getFloat(Constants.EOS_RATES);
                    break;
                case "ETH":
                case "METH":
                    currencyRate = SPUtils.getInstance().getFloat(Constants.ETH_RATES);
                    break;
                case "BTC":
                case "MBTC":
                    currencyRate = SPUtils.getInstance().getFloat(Constants.BTC_RATES);
                    break;
            }

            // A multiplier of 0 is replaced by 0.0001 so the value and profit products are not all
            // zero.
            double multiplyNumber = data.get(position).getMultiplier();
            if (multiplyNumber == 0) {
                multiplyNumber = 0.0001;
            }

            // The gate tests markPrice, but the value uses last_price from bPrice: with bPrice
            // 50000, multiplier 0.0001 and holding 10 the value is 50000 × 0.0001 × 10 = 50. The
            // holding test is a string compare, so only the exact text "0" skips the block.
            if (!data.get(position).getHolding().equals("0") && !markPrice.equals("0") && !StringUtils.isEmpty(markPrice)) {
                java.math.BigDecimal value = new java.math.BigDecimal(last_price.doubleValue() * multiplyNumber * holding.doubleValue() / 1 + "");
                // The USD figure uses the per-currency rate chosen in the switch above.
                String jiazhiUSD = StringUtils.saveCount(value.multiply(new java.math.BigDecimal(currencyRate + "")).doubleValue()+"", 2);
                tv_jiazhi.setText(StringUtils.saveCount(value.toString(),2) + data.get(position).getCurrency());
                if (currencyRate != 0) {
                    tv_jiazhi_usd.setText("≈" +jiazhiUSD+"USD");
                }
            }
            // Side 1 is drawn in green and side 2 in red; any other side leaves the label, colour
            // and profit fields at their layout defaults.
            if (data.get(position).getSide() == 1) {
                tv_type.setText(context.getString(R.string.buy_om_position));
                tv_type.setTextColor(Color.parseColor("#01C38E"));
                tv_type.setBackgroundResource(R.drawable.btn_rund_contract_postion);
                tv_amount.setText(data.get(position).getHolding() + "");
                tv_amount.setTextColor(Color.parseColor("#01C38E"));
                // price and holding are always built from new BigDecimal above, so leverage is the
                // only value here that can be null.
                if (price != null && leverage != null && holding != null) {
                    // With last 51000, entry 50000, multiplier 0.0001 and holding 10, yk = 1000 ×
                    // 0.0001 × 10 = 1. With holding_value 5 and leverage 10 the percentage is 1 /
                    // 5 × 10 × 100 = 200.
                    double yk = (last_price.doubleValue() - price.doubleValue()) * new java.math.BigDecimal(multiplyNumber).doubleValue() * holding.doubleValue() / 1;
                    futureStateIn = StringUtils.saveCount(yk / Double.parseDouble(data.get(position).getHolding_value()) * leverage.doubleValue() * 100 + "", 2);
                    tv_yk.setText(StringUtils.saveCount(yk + "",2) + data.get(position).getCurrency());
                    tv_yk_pre.setText("(" + futureStateIn + "%)");
                    if (StringUtils.isNumer(yk + "")){
                        java.math.BigDecimal usdtola = new java.math.BigDecimal(yk+"");
                        // Unlike the position value, this conversion always uses the BTCUSDT rate,
                        // whatever the row's currency.
                        BigDecimal usdtoil = new BigDecimal(SPUtils.getInstance().getFloat(Constants.BTCUSDT_RATES) + "");
                        BigDecimal usdys = usdtola.multiply(usdtoil);
                        tv_yk_usd.setText("≈" + StringUtils.saveCount(usdys.doubleValue()+"",2) + "USD");
                    }
                }

            } else if (data.get(position).getSide() == 2) {
                // Short rows set their label and colours unconditionally, like long rows.
                tv_type.setText(context.getString(R.string.sell_om_position));
                tv_type.setBackgroundResource(R.drawable.btn_rund_contract_postion_red);
                tv_type.setTextColor(Color.parseColor("#FF012E"));
                tv_amount.setText(data.get(position).getHolding() + "");
                tv_amount.setTextColor(Color.parseColor("#FF012E"));
                if (price != null && leverage != null && holding != null) {
                    if (price != null && leverage != null && holding != null) {
                        // The sign is reversed against the long case and the product is divided by
                        // the item's rate: entry 50000, last 49000, multiplier 0.0001, holding 10
                        // and rate 1 give 1000 × 0.0001 × 10 / 1 = 1.
                        double yk = (price.doubleValue() - last_price.doubleValue()) * new java.math.BigDecimal(multiplyNumber).doubleValue() * holding.doubleValue() / Double.parseDouble(data.get(position).getRate());
                        tv_yk.setText(StringUtils.saveCount(yk + "", 2) + data.get(position).getCurrency());
                        // Same percentage formula as the long side, but it is stored in
                        // futureStateOut.
                        futureStateOut = StringUtils.saveCount(yk / Double.parseDouble(data.get(position).getHolding_value()) * leverage.doubleValue() * 100 + "", 2);
                        tv_yk_pre.setText("(" + futureStateOut + "%)");

                        if (StringUtils.isNumer(yk + "")){
                            java.math.BigDecimal usdtola = new java.math.BigDecimal(yk+"");
                            BigDecimal usdtoil = new BigDecimal(SPUtils.getInstance().getFloat(Constants.BTCUSDT_RATES) + "");
                            BigDecimal usdys = usdtola.multiply(usdtoil);
                            tv_yk_usd.setText("≈" + StringUtils.saveCount(usdys.doubleValue()+"", 2) + "USD");
                        }
                    }
                }
            }

            // INVISIBLE rather than GONE keeps the margin button's space in the row, so the layout
            // does not shift when leverage is "0".
            if (data.get(position).getLeverage().equals("0")) {
                tv_adjustment_margin.setVisibility(View.INVISIBLE);
            } else {
                tv_adjustment_margin.setVisibility(View.VISIBLE);
            }

            // The same "0" test as above selects the R.string.contract_full_warehouse label
            // instead of the number.
            if (data.get(position).getLeverage().equals("0")) {
                tv_leaver.setText(context.getString(R.string.contract_full_warehouse));
            } else {
                tv_leaver.setText(data.get(position).getLeverage() + "");
            }
            // Entry, mark and liquidation prices are formatted at the item's own price scale,
            // while the margin uses a fixed scale of 2.
            tv_price.setText(StringUtils.saveCount(data.get(position).getPrice(), data.get(position).getPrice_scale()));
            tv_b_price.setText(StringUtils.saveCount(markPrice, data.get(position).getPrice_scale()) + "");
            tv_q_price.setText(StringUtils.saveCount(data.get(position).getLiq_price(), data.get(position).getPrice_scale()));
            tv_bz_jin.setText(StringUtils.saveCount(data.get(position).getMargin_position(),2) + data.get(position).getCurrency());
            String name = data.get(position).getName();
            // The margin's USD line is set only when its text passes StringUtils.isNumer, and it
            // is converted with the BTCUSDT rate.
            if (StringUtils.isNumer(data.get(position).getMargin_position()+"")){
                java.math.BigDecimal usdtola = new java.math.BigDecimal(data.get(position).getMargin_position()+"");
                java.math.BigDecimal usdtoil = new java.math.BigDecimal(SPUtils.getInstance().getFloat(Constants.BTCUSDT_RATES) + "");
                java.math.BigDecimal usdys = usdtola.multiply(usdtoil);
                tv_bz_jin_usd.setText("≈" + StringUtils.saveCount(usdys.doubleValue()+"", 2) + "USD");
            }
            tv_text.setText(name);
            // An empty price or one that parses to zero shows "--"; the emptiness check runs first
            // so Double.parseDouble never sees an empty string here.
            if (!StringUtils.isEmpty(data.get(position).getTp_price()) && Double.parseDouble(data.get(position).getTp_price()) != 0) {
                tv_profit.setText(StringUtils.saveCount(data.get(position).getTp_price(), data.get(position).getPrice_scale()));
            } else {
                tv_profit.setText("--");
            }
            if (!StringUtils.isEmpty(data.get(position).getSl_price()) && Double.parseDouble(data.get(position).getSl_price()) != 0) {
                tv_loss.setText(StringUtils.saveCount(data.get(position).getSl_price(), data.get(position).getPrice_scale()));
            } else {
                tv_loss.setText("--");
            }
        }
        // The realized amount is shown in the row's currency, and its USD line uses the BTCUSDT
        // rate, like the profit and margin lines.
        tv_y_yk.setText(StringUtils.saveCount(data.get(position).getRealized() ,2) + data.get(position).getCurrency());

        if (StringUtils.isNumer(data.get(position).getRealized()+"")){
            java.math.BigDecimal usdtola = new java.math.BigDecimal(data.get(position).getRealized()+"");
            java.math.BigDecimal usdtoil = new java.math.BigDecimal(SPUtils.getInstance().getFloat(Constants.BTCUSDT_RATES) + "");
            java.math.BigDecimal usdys = usdtola.multiply(usdtoil);
            tv_y_yk_usd.setText("≈" + StringUtils.saveCount(usdys.doubleValue()+"", 2) + "USD");
        }

        // Each listener must be registered before its button can be tapped, since these lambdas
        // call the field directly.
        tv_adjustment_leverage.setOnClickListener((v) -> {
            onAdjustmentLeverage.onAdjustmentLeverage(position);
        });

        tv_adjustment_margin.setOnClickListener((v) -> {
            onAdjustmentMargin.onAdjustmentMargin(position);
        });

        tv_close_the_postion.setOnClickListener((v) -> {
            onCloseThePosition.onCloseThrePosition(position);
        });

        tv_remove_close_position.setOnClickListener((v) -> {
            onRemoveClosePosition.onRemoveCloseThePosition(position);
        });

        // Logs the tap, then forwards the row index like the other buttons.
        ll_share_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("点击--------");
                onShareClosePosition.onShareCloseThePosition(position);
            }
        });

        // A tap anywhere on the take-profit and stop-loss area reports the row for editing.
        ll_profit_loss.setOnClickListener((v) -> {
            onModifyClickListener.onModifyClick(position);
        });

        return view1;
    }

    /**
     * Percent strings from the most recent long and short rows drawn; each getView overwrites
     * them.
     */
    public String futureStateIn, futureStateOut;

    //调整杠杆倍数回调
    OnAdjustmentLeverage onAdjustmentLeverage;

    //调整保证金回调
    OnAdjustmentMargin onAdjustmentMargin;

    //关闭仓位
    OnCloseThePosition onCloseThePosition;

    //移除平仓仓位
    OnRemoveClosePosition onRemoveClosePosition;

    //分享平仓仓位
    OnShareClosePosition onShareClosePosition;

    //修改profit
    OnModifyClickListener onModifyClickListener;

    /**
     * Each setter replaces any earlier listener; rows inflated after the call use the new one,
     * since the click lambdas read the field only when tapped.
     */
    public void setOnAdjustmentLeverage(OnAdjustmentLeverage onAdjustmentLeverage) {
        this.onAdjustmentLeverage = onAdjustmentLeverage;
    }

    public void setOnAdjustmentMargin(OnAdjustmentMargin onAdjustmentMargin) {
        this.onAdjustmentMargin = onAdjustmentMargin;
    }

    public void setOnCloseThePosition(OnCloseThePosition onCloseThePosition) {
        this.onCloseThePosition = onCloseThePosition;
    }

    public void setOnRemoveClosePosition(OnRemoveClosePosition onRemoveClosePosition) {
        this.onRemoveClosePosition = onRemoveClosePosition;
    }

    public void setOnShareClosePosition(OnShareClosePosition onShareClosePosition) {
        this.onShareClosePosition = onShareClosePosition;
    }

    public void setOnModifyClickListener(OnModifyClickListener onModifyClickListener) {
        this.onModifyClickListener = onModifyClickListener;
    }

    /**
     * Reset to 0 and reassigned on every row, so it holds the rate used by the last row drawn.
     */
    private float currencyRate;

    /**
     * Each callback receives the row index within data, the same index passed to getView.
     */
    public interface OnAdjustmentLeverage {
        void onAdjustmentLeverage(int position);
    }

    public interface OnAdjustmentMargin {
        void onAdjustmentMargin(int position);
    }

    public interface OnCloseThePosition {
        void onCloseThrePosition(int position);
    }

    public interface OnRemoveClosePosition {
        void onRemoveCloseThePosition(int position);
    }

    public interface OnShareClosePosition {
        void onShareCloseThePosition(int position);
    }

    public interface OnModifyClickListener {
        void onModifyClick(int position);
    }

    static class ViewHolder {

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
