/*
 * Fills one list row per open futures position, turning each position's holding, open price,
 * leverage and multiplier into a position value, an unrealized profit and a leveraged return, each
 * also shown as a USD estimate. A shared mark price (markPrice) drives every row's profit figures,
 * and a second price (bPrice) is only displayed. The "contract" string kept in SPUtils picks one
 * of two formulas: the BTCUSD path divides holding by price, and any other contract multiplies
 * multiplier by holding by price. Row buttons forward the row index to callbacks that the host
 * must register through the setters before any click.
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
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.mine.myassets.assets.HYBean;

import java.math.BigDecimal;
import java.util.List;

public class PositionSocketAdapter extends BaseAdapter {

    Context context;
    private List<HYBean.DataBean> data;
    /**
     * Read by getView for every row, so it must be a numeric string whenever rows are drawn, since
     * new BigDecimal fails on anything else. Setting it does not redraw. New values appear on the
     * next getView pass, for example after notifyDataSetChanged.
     */
    public String markPrice;
    /**
     * Only shown in the tv_b_price view, formatted to each row's price_scale, and never used in
     * any calculation.
     */
    public String bPrice;

    public PositionSocketAdapter(Context context, List<HYBean.DataBean> data, String markPrice, String bPrice) {
        this.context = context;
        this.data = data;
        this.markPrice = markPrice;
        this.bPrice = bPrice;
    }


    public void setMarkPrice(String markPrice) {
        this.markPrice = markPrice;
    }

    public void setBPrice(String markPrice) {
        this.bPrice = markPrice;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Callbacks are set only through the matching setters further down. Each click lambda calls
     * its callback directly, so a listener must be registered before its button is tapped.
     */
    OnAdjustmentLeverage onAdjustmentLeverage;
    OnAdjustmentMargin onAdjustmentMargin;
    OnCloseThePosition onCloseThePosition;
    OnRemoveClosePosition onRemoveClosePosition;
    OnShareClosePosition onShareClosePosition;
    OnModifyClickListener onModifyClickListener;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row view is inflated on every call, so the view lookups below always start from
        // the layout's default texts. Views this method leaves unset, for example when holding is
        // zero, keep those defaults.
        convertView = View.inflate(context, R.layout.position_item_layout, null);

        TextView tvType = convertView.findViewById(R.id.tv_type);
        TextView tvText = convertView.findViewById(R.id.tv_text);
        TextView tvAmount = convertView.findViewById(R.id.tv_amount);
        TextView tvJiazhi = convertView.findViewById(R.id.tv_jiazhi);
        TextView tvPrice = convertView.findViewById(R.id.tv_price);
        TextView tvBPrice = convertView.findViewById(R.id.tv_b_price);
        TextView tvQPrice = convertView.findViewById(R.id.tv_q_price);
        TextView tvBZJin = convertView.findViewById(R.id.tv_bz_jin);
        TextView tvLeaver = convertView.findViewById(R.id.tv_leaver);
        TextView tvYK = convertView.findViewById(R.id.tv_yk);
        TextView tvYkPre = convertView.findViewById(R.id.tv_yk_pre);
        TextView tvYYK = convertView.findViewById(R.id.tv_y_yk);
        TextView tvYYKUsd = convertView.findViewById(R.id.tv_y_yk_usd);
        TextView tvJiazhiUsd = convertView.findViewById(R.id.tv_jiazhi_usd);
        TextView tvBZJinUse = convertView.findViewById(R.id.tv_bz_jin_usd);
        TextView tvYkUsd = convertView.findViewById(R.id.tv_yk_usd);

        TextView tvAdjustmentLeverage = convertView.findViewById(R.id.tv_adjustment_leverage);
        TextView tvAdjustmentMargin = convertView.findViewById(R.id.tv_adjustment_margin);
        TextView tvCloseThePostion = convertView.findViewById(R.id.tv_close_the_postion);
        TextView tvPriceAt = convertView.findViewById(R.id.tv_price_at);
        TextView tvRemoveClosePosition = convertView.findViewById(R.id.tv_remove_close_position);
        LinearLayout ll_tv_removeclosePosition = convertView.findViewById(R.id.ll_remove_close_position);

        LinearLayout ll_profit_loss = convertView.findViewById(R.id.ll_profit_loss);
        TextView tvProfit = convertView.findViewById(R.id.tv_profit);
        TextView tvLoss = convertView.findViewById(R.id.tv_loss);
        TextView llSharePosition = convertView.findViewById(R.id.ll_share_position);

        if (data != null) {

            // A future_close_id of 0 means no close order is pending, so the close button is
            // enabled and the pending-close row is hidden. A nonzero id with a nonzero
            // close_position_price disables the button and shows the pending price. A nonzero id
            // with a zero price is treated the same as no pending order.
            if (data.get(position).getFuture_close_id() == 0) {
                tvCloseThePostion.setEnabled(true);
                tvCloseThePostion.setBackgroundResource(R.drawable.shape_j_contract);
                ll_tv_removeclosePosition.setVisibility(View.GONE);
            } else {
                tvCloseThePostion.setEnabled(false);
                tvCloseThePostion.setBackgroundResource(R.drawable.shape_j_contract_not);

                if (Double.parseDouble(data.get(position).getClose_position_price()) != 0) {
                    ll_tv_removeclosePosition.setVisibility(View.VISIBLE);
                    tvPriceAt.setText(context.getString(R.string.contract_at) + data.get(position).getClose_position_price() + context.getString(R.string.contract_close_position));
                } else {
                    tvCloseThePostion.setBackgroundResource(R.drawable.shape_j_contract);
                    tvCloseThePostion.setEnabled(true);
                    ll_tv_removeclosePosition.setVisibility(View.GONE);
                }
            }

            BigDecimal hold;
            // The minus sign is stripped before parsing, so hold is always the size without its
            // direction. For example "-30" gives 30. The sign is read again later from the raw
            // string to pick long or short.
            if (data.get(position).getHolding().contains("-")) {
                hold = new BigDecimal(data.get(position).getHolding().replace("-", "")).abs();
            } else
                hold = new BigDecimal(data.get(position).getHolding()).abs();
            BigDecimal openPrice = new BigDecimal(data.get(position).getPrice()).abs();
            BigDecimal nowPrice = new BigDecimal(markPrice).abs();
            BigDecimal nowPrice1 = new BigDecimal(markPrice).abs();
            BigDecimal lever = null;
            // A leverage of "0" is a separate mode. The return calculation falls back to
            // max_leverage, and lever stays null if that is empty. In that case the null checks
            // below skip every profit calculation for the row.
            if (data.get(position).getLeverage().equals("0")) {

                if (!StringUtils.isEmpty(data.get(position).getMax_leverage())) {
                    lever = new BigDecimal(data.get(position).getMax_leverage());
                }
            } else {
                lever = new BigDecimal(data.get(position).getLeverage());
            }

            // Position value: holding divided by mark price for BTCUSD, otherwise multiplier * holding * open price
            if (SPUtils.getInstance().getString("contract").equals("BTCUSD")) {
                // The zero and empty checks on markPrice come before the division, so a zero mark
                // price leaves the value views unset. Example: holding 100 at mark 50000 gives 100
                // / 50000 = 0.002, which is then multiplied by the stored BTCUSD_RATES float for
                // the USD line.
                if (!data.get(position).getHolding().equals("0") && !markPrice.equals("0") && !StringUtils.isEmpty(markPrice)) {
                    String k = StringUtils.saveCount("" + hold.doubleValue() / nowPrice1.doubleValue(), 8);
                    String kk = StringUtils.saveCount("" + new BigDecimal(k).multiply(new BigDecimal("" + SPUtils.getInstance().getFloat(Constants.BTCUSD_RATES))).doubleValue(), 2);
                    tvJiazhi.setText("" + k);
                    tvJiazhiUsd.setText("≈" + kk + "USD");
                }
            } else {
                // For other contracts the value uses the open price, not the mark price. For
                // example, multiplier 0.01, holding 50 and open price 100 give 0.01 × 50 × 100 =
                // 50.
                if (!data.get(position).getHolding().equals("0") && !StringUtils.isEmpty(data.get(position).getMultiplier())) {
                    String k = StringUtils.saveCount("" + new BigDecimal(data.get(position).getMultiplier()).abs().doubleValue() * hold.doubleValue() * openPrice.doubleValue(), 8);
                    String kk = StringUtils.saveCount("" + new BigDecimal(k).multiply(new BigDecimal("" + SPUtils.getInstance().getFloat(Constants.BTCUSD_RATES))).doubleValue(), 2);
                    tvJiazhi.setText("" + k);
                    tvJiazhiUsd.setText("≈" + kk + "USD");
                }
            }

            // Integer.parseInt requires holding to be a whole-number string. A positive value is a
            // long, a negative value is a short, and zero matches neither branch, so type, amount
            // and profit views keep their layout defaults.
            if (Integer.parseInt(data.get(position).getHolding()) > 0) {
                tvType.setText(context.getString(R.string.position_more));
                tvType.setTextColor(Color.parseColor("#01C38E"));
                tvType.setBackgroundResource(R.drawable.btn_rund_contract_postion);
                tvAmount.setText(data.get(position).getHolding() + "");
                tvAmount.setTextColor(Color.parseColor("#01C38E"));

                if (SPUtils.getInstance().getString("contract").equals("BTCUSD") && openPrice != null && lever != null && hold != null) {
                    // Long BTCUSD profit is the difference in coin terms between entry and now.
                    // Example: holding 100, open 40000, mark 50000 gives 0.0025 − 0.002 = 0.0005.
                    // Dividing by the entry amount 0.0025 gives 0.2, and with leverage 10 the
                    // result is 2, shown as 200%.
                    double fomter1 = hold.doubleValue() / openPrice.doubleValue() - hold.doubleValue() / nowPrice.doubleValue();
                    double last = fomter1 / (hold.doubleValue() / openPrice.doubleValue());
                    double last1 = last * lever.doubleValue();
                    // futureState is overwritten by each row drawn, so after a pass it holds the
                    // return of whichever row getView rendered last, not of a particular position.
                    futureState = StringUtils.saveCount(last1 * 100 + "", 2);
                    tvYK.setText(StringUtils.saveCount(fomter1 + "", 8));
                    tvYkPre.setText("(" + StringUtils.saveCount((last1 * 100 + ""), 2) + "%)");
                    // The USD estimate is written only when StringUtils.isNumer accepts the
                    // profit's string form. Otherwise the view keeps its default text.
                    if (StringUtils.isNumer("" + fomter1)) {
                        tvYkUsd.setText("≈" + StringUtils.saveCount("" + new BigDecimal("" + fomter1).multiply(new BigDecimal("" + SPUtils.getInstance().getFloat(Constants.BTCUSD_RATES))).doubleValue(), 2) + "USD");
                    }

                } else {
                    if (!StringUtils.isEmpty(data.get(position).getMultiplier()) && openPrice != null && lever != null && hold != null) {

                        // Linear profit for a long: (mark − open) × |multiplier| × holding.
                        // Example: mark 110, open 100, multiplier 0.01 and holding 50 give 10 ×
                        // 0.01 × 50 = 5. Dividing by the entry value 50 and multiplying by
                        // leverage 5 and by 100 gives 50%.
                        double fomter = (nowPrice.doubleValue() - openPrice.doubleValue()) * new BigDecimal(data.get(position).getMultiplier()).abs().doubleValue() * hold.doubleValue();
                        tvYK.setText(StringUtils.saveCount(fomter + "", 8));
                        double kk = fomter / (new BigDecimal(data.get(position).getMultiplier()).abs().doubleValue() * hold.doubleValue() * openPrice.doubleValue()) * lever.doubleValue() * 100;
                        tvYkPre.setText("(" + StringUtils.saveCount(kk + "", 2) + "%)");
                        if (StringUtils.isNumer("" + fomter)) {
                            tvYkUsd.setText("≈" + StringUtils.saveCount("" + new BigDecimal("" + fomter).multiply(new BigDecimal("" + SPUtils.getInstance().getFloat(Constants.BTCUSD_RATES))).doubleValue(), 2) + "USD");
                        }
                        LogUtils.e(StringUtils.saveCount(fomter + "", 8) + "(" + StringUtils.saveCount(kk + "", 2) + "%)");
                        LogUtils.e(StringUtils.saveCount(data.get(position).getMultiplier() + "", 8));
                        LogUtils.e(StringUtils.saveCount(fomter + "", 8));
                        LogUtils.e(new BigDecimal(data.get(position).getMultiplier()).abs().doubleValue() * hold.doubleValue() * openPrice.doubleValue());
                        LogUtils.e(lever.doubleValue() * 100);

                        // This repeats the ratio from above without the ×100, so that futureState
                        // gets the same percentage that was just displayed.
                        double last = fomter / (new BigDecimal(data.get(position).getMultiplier()).abs().doubleValue() * hold.doubleValue() * openPrice.doubleValue());
                        double last1 = last * lever.doubleValue();
                        futureState = StringUtils.saveCount(last1 * 100 + "", 2);
                    }
                }

            } else if (Integer.parseInt(data.get(position).getHolding()) < 0) {
                // The short branch sets the type label and colors only inside this null check, so
                // a row whose lever is null shows neither direction.
                if (openPrice != null && lever != null && hold != null) {
                    tvType.setText(context.getString(R.string.position_short));
                    tvType.setBackgroundResource(R.drawable.btn_rund_contract_postion_red);
                    tvType.setTextColor(Color.parseColor("#FF012E"));
                    tvAmount.setText(data.get(position).getHolding() + "");
                    tvAmount.setTextColor(Color.parseColor("#FF012E"));
                    if (SPUtils.getInstance().getString("contract").equals("BTCUSD") && openPrice != null && lever != null && hold != null) {
                        // Short BTCUSD profit reverses the long formula. Example: holding 100,
                        // open 50000, mark 40000 gives 100/40000 − 100/50000 = 0.0025 − 0.002 =
                        // 0.0005. Divided by the entry amount 0.002 this is 0.25, and with
                        // leverage 10 it becomes 250%.
                        double fomter = hold.doubleValue() / nowPrice.doubleValue() - hold.doubleValue() / openPrice.doubleValue();
                        tvYK.setText(StringUtils.saveCount(fomter + "", 8));
                        double kk = fomter / (hold.doubleValue() / openPrice.doubleValue());
                        tvYkPre.setText("(" + StringUtils.saveCount(((kk * lever.doubleValue()) * 100) + "", 2) + "%)");

                        if (StringUtils.isNumer("" + fomter)) {
                            tvYkUsd.setText("≈" + StringUtils.saveCount("" + new BigDecimal("" + fomter).multiply(new BigDecimal("" + SPUtils.getInstance().getFloat(Constants.BTCUSD_RATES))).doubleValue(), 2) + "USD");
                        }
                        double last = fomter / (hold.doubleValue() / openPrice.doubleValue());
                        double last1 = last * lever.doubleValue();
                        futureState = StringUtils.saveCount(last1 * 100 + "", 2);


                    } else {
                        if (!StringUtils.isEmpty(data.get(position).getMultiplier()) && openPrice != null && nowPrice != null && lever != null && hold != null) {
                            // Linear short profit is (open − mark) × |multiplier| × holding, so a
                            // falling mark price gives a positive result. The percentage and
                            // futureState use the same entry-value divisor as the long path.
                            double fomter = (openPrice.doubleValue() - nowPrice.doubleValue()) * new BigDecimal(data.get(position).getMultiplier()).abs().doubleValue() * hold.doubleValue();
                            tvYK.setText(StringUtils.saveCount(fomter + "", 8));
                            double kk = fomter / (new BigDecimal(data.get(position).getMultiplier()).abs().doubleValue() * hold.doubleValue() * openPrice.doubleValue()) * lever.doubleValue() * 100;
                            tvYkPre.setText("(" + StringUtils.saveCount(kk + "", 2) + "%)");
                            if (StringUtils.isNumer("" + fomter)) {
                                tvYkUsd.setText("≈" + StringUtils.saveCount("" + new BigDecimal("" + fomter).multiply(new BigDecimal("" + SPUtils.getInstance().getFloat(Constants.BTCUSD_RATES))).doubleValue(), 2) + "USD");
                            }
                            double last = fomter / (new BigDecimal(data.get(position).getMultiplier()).abs().doubleValue() * hold.doubleValue() * openPrice.doubleValue());
                            double last1 = last * lever.doubleValue();
                            futureState = StringUtils.saveCount(last1 * 100 + "", 2);
                        }
                    }
                }
            }

            // INVISIBLE rather than GONE keeps the margin button's space in the row, so the other
            // buttons do not shift when leverage is "0".
            if (data.get(position).getLeverage().equals("0")) {
                tvAdjustmentMargin.setVisibility(View.INVISIBLE);
            } else {
                tvAdjustmentMargin.setVisibility(View.VISIBLE);
            }

            // Leverage "0" is shown as the contract_full_warehouse string instead of a number. Any
            // other value is shown as received.
            if (data.get(position).getLeverage().equals("0")) {
                tvLeaver.setText(context.getString(R.string.contract_full_warehouse));
            } else {
                tvLeaver.setText(data.get(position).getLeverage() + "");
            }
            // Open, b and liquidation prices all use the row's price_scale, while margin and
            // realized amounts are always formatted to 8 places.
            tvPrice.setText(StringUtils.saveCount(data.get(position).getPrice(), data.get(position).getPrice_scale()));
            LogUtils.e("markPrice", bPrice);
            tvBPrice.setText("" + StringUtils.saveCount(bPrice, data.get(position).getPrice_scale()));
            tvQPrice.setText(StringUtils.saveCount(data.get(position).getLiq_price(), data.get(position).getPrice_scale()));
            tvBZJin.setText(StringUtils.saveCount(data.get(position).getMargin_position(), 8));
            String currency = data.get(position).getCurrency();
            if (StringUtils.isNumer("" + data.get(position).getMargin_position())) {
                double fomtere1 = new BigDecimal("" + data.get(position).getMargin_position()).multiply(new BigDecimal("" + SPUtils.getInstance().getFloat(Constants.BTCUSD_RATES))).doubleValue();
                tvBZJinUse.setText("≈" + StringUtils.saveCount("" + fomtere1, 2) + "USD");
            }
            // Removing "USD" turns a currency such as "BTCUSD" into "BTC". The later replace finds
            // no "USD" left, so both language branches show the stripped name.
            if (currency.contains("USD")) {
                currency = currency.replace("USD", "");
            }

            if (LanguageUtil.getCountryIsChian()) {
                tvText.setText(currency.replace("USD", "" + context.getResources().getString(R.string.window_contract)));
            } else {
                tvText.setText(currency);
            }
            // A take-profit or stop-loss price that is empty or parses to zero is shown as "--"
            // rather than a formatted number.
            if (!StringUtils.isEmpty(data.get(position).getTp_price()) && Double.parseDouble(data.get(position).getTp_price()) != 0) {
                tvProfit.setText(StringUtils.saveCount(data.get(position).getTp_price(), data.get(position).getPrice_scale()));
            } else {
                tvProfit.setText("--");
            }
            if (!StringUtils.isEmpty(data.get(position).getSl_price()) && Double.parseDouble(data.get(position).getSl_price()) != 0) {
                tvLoss.setText(StringUtils.saveCount(data.get(position).getSl_price(), data.get(position).getPrice_scale()));
            } else {
                tvLoss.setText("--");
            }
        }

        // The realized profit is formatted to 8 places. Its USD estimate uses the same
        // BTCUSD_RATES multiplication as the other USD lines and is written only when the value
        // passes isNumer.
        tvYYK.setText(StringUtils.saveCount(data.get(position).getRealized(), 8));
        if (StringUtils.isNumer("" + data.get(position).getRealized())) {

            double fomter2 = new BigDecimal("" + data.get(position).getRealized()).multiply(new BigDecimal("" + SPUtils.getInstance().getFloat(Constants.BTCUSD_RATES))).doubleValue();
            tvYYKUsd.setText("≈" + StringUtils.saveCount("" + fomter2, 2) + "USD");
        }

        // Each lambda captures this row's position, so a callback receives an index into the data
        // list as it stood when the row was drawn.
        tvAdjustmentLeverage.setOnClickListener(v -> onAdjustmentLeverage.onAdjustmentLeverage(position));
        tvAdjustmentMargin.setOnClickListener(v -> onAdjustmentMargin.onAdjustmentMargin(position));
        tvCloseThePostion.setOnClickListener(v -> onCloseThePosition.onCloseThrePosition(position));
        tvRemoveClosePosition.setOnClickListener(v -> onRemoveClosePosition.onRemoveCloseThePosition(position));
        llSharePosition.setOnClickListener(v -> onShareClosePosition.onShareCloseThePosition(position));
        ll_profit_loss.setOnClickListener(v -> onModifyClickListener.onModifyClick(position));
        return convertView;
    }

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
     * Binds ButterKnife annotations declared on the holder to the given row view. It declares no
     * bound fields, and getView looks views up directly instead.
     */
    static class ViewHolder {

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Receives the data index of the row whose leverage button was tapped.
     */
    public interface OnAdjustmentLeverage {
        void onAdjustmentLeverage(int position);
    }

    /**
     * Receives the data index of the row whose margin button was tapped. That button is invisible
     * when the row's leverage is "0".
     */
    public interface OnAdjustmentMargin {
        void onAdjustmentMargin(int position);
    }

    /**
     * Receives the data index of the row whose close button was tapped. The button is disabled
     * while a close order with a nonzero price is pending.
     */
    public interface OnCloseThePosition {
        void onCloseThrePosition(int position);
    }

    /**
     * Receives the data index of the row whose pending-close cancel control was tapped. That
     * control is visible only while a close order with a nonzero price exists.
     */
    public interface OnRemoveClosePosition {
        void onRemoveCloseThePosition(int position);
    }

    /**
     * Receives the data index of the row whose share view was tapped.
     */
    public interface OnShareClosePosition {
        void onShareCloseThePosition(int position);
    }

    /**
     * Receives the data index of the row whose take-profit and stop-loss area was tapped.
     */
    public interface OnModifyClickListener {
        void onModifyClick(int position);
    }

    /**
     * Holds a leveraged return percentage formatted to two places. It stays null until a row with
     * nonzero holding and a usable lever, multiplier and prices has been drawn.
     */
    public String futureState;

}
