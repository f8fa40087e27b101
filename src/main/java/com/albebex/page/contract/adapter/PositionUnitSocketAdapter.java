/*
 * Renders one row per open contract position from a list of UnitBean.DataBean. Each row combines
 * its opening price, signed holding and leverage with one mark price shared by all rows to show
 * position value, unrealized profit and its percentage, and USD equivalents from a rate read
 * through SPUtils. The price setters only store the new value, so rows show it the next time
 * getView runs, for example after notifyDataSetChanged. Row buttons pass the clicked position to
 * one of six listener interfaces that the host registers through setters.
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
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.mine.myassets.assets.UnitBean;

import java.math.BigDecimal;
import java.util.List;

public class PositionUnitSocketAdapter extends BaseAdapter {
    Context context;
    private List<UnitBean.DataBean> data;
    /**
     * Parsed with new BigDecimal in getView, so it must be a numeric string. A zero mark price
     * does not throw, because the later double divisions produce Infinity or NaN instead.
     */
    public String markPrice;
    /**
     * Overwritten in getView with the profit percentage, rounded to two decimals, of the last row
     * that had a nonzero holding and a resolved leverage.
     */
    public String futureState;
    public String bPrice;

    /**
     * The list is held by reference, so changes the caller makes to it appear on the next redraw.
     */
    public PositionUnitSocketAdapter(Context context, List<UnitBean.DataBean> data, String markPrice, String bPrice) {
        this.context = context;
        this.data = data;
        this.markPrice = markPrice;
        this.bPrice = bPrice;
    }

    public void setMarkPrice(String markPrice) {
        this.markPrice = markPrice;

    }

    public void setBPrice(String price) {
        this.bPrice = price;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every row is inflated anew; recycled views are not reused
        convertView = View.inflate(context, R.layout.position_item_layout, null);
        TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
        TextView tv_text = convertView.findViewById(R.id.tv_text);
        TextView tv_amount = convertView.findViewById(R.id.tv_amount);
        TextView jiazhi = convertView.findViewById(R.id.tv_jiazhi);
        TextView price = convertView.findViewById(R.id.tv_price);
        TextView bPrice = convertView.findViewById(R.id.tv_b_price);
        TextView q_price = convertView.findViewById(R.id.tv_q_price);
        TextView bz_jin = convertView.findViewById(R.id.tv_bz_jin);
        TextView leaver = convertView.findViewById(R.id.tv_leaver);
        TextView yk = convertView.findViewById(R.id.tv_yk);
        TextView ykPre = convertView.findViewById(R.id.tv_yk_pre);
        TextView yYK = convertView.findViewById(R.id.tv_y_yk);
        TextView yYK_Usd = convertView.findViewById(R.id.tv_y_yk_usd);

        TextView jiazhi_Usd = convertView.findViewById(R.id.tv_jiazhi_usd);
        TextView bz_jin_Usd = convertView.findViewById(R.id.tv_bz_jin_usd);
        TextView yk_Usd = convertView.findViewById(R.id.tv_yk_usd);

        TextView adjustment_leverage = convertView.findViewById(R.id.tv_adjustment_leverage);
        TextView adjustment_margin = convertView.findViewById(R.id.tv_adjustment_margin);
        TextView close_the_postion = convertView.findViewById(R.id.tv_close_the_postion);

        TextView price_at = convertView.findViewById(R.id.tv_price_at);
        TextView remove_close_position = convertView.findViewById(R.id.tv_remove_close_position);
        LinearLayout ll_remove_close_position = convertView.findViewById(R.id.ll_remove_close_position);

        LinearLayout ll_profit_loss = convertView.findViewById(R.id.ll_profit_loss);
        TextView tv_profit = convertView.findViewById(R.id.tv_profit);
        TextView tv_loss = convertView.findViewById(R.id.tv_loss);

        TextView ll_share_position = convertView.findViewById(R.id.ll_share_position);

        if (data != null) {
            // A close id of 0 means there is no pending close order, so the close button is
            // enabled and the pending-close row is hidden.
            if (data.get(position).getFuture_close_id() == 0) {
                close_the_postion.setEnabled(true);
                close_the_postion.setBackgroundResource(R.drawable.shape_j_contract);
                ll_remove_close_position.setVisibility(View.GONE);

            } else {
                close_the_postion.setEnabled(false);
                close_the_postion.setBackgroundResource(R.drawable.shape_j_contract_not);

                // close_position_price must be a parseable number here. For example, close id 5
                // with price "0" re-enables the button and hides the row. The same id with price
                // "1850.5" keeps the button disabled and shows contract_at + "1850.5" +
                // contract_close_position.
                if (Double.parseDouble(data.get(position).getClose_position_price()) != 0) {
                    ll_remove_close_position.setVisibility(View.VISIBLE);
                    price_at.setText(context.getString(R.string.contract_at) + data.get(position).getClose_position_price() + context.getString(R.string.contract_close_position));

                } else {
                    close_the_postion.setBackgroundResource(R.drawable.shape_j_contract);
                    close_the_postion.setEnabled(true);
                    ll_remove_close_position.setVisibility(View.GONE);

                }
            }
            BigDecimal value;
            // Holding is a signed contract count, so the sign is stripped to get its size: "-30"
            // becomes 30 for a short position.
            if (data.get(position).getHolding().contains("-")) {
                value = new BigDecimal(data.get(position).getHolding().replace("-", "")).abs();//持仓值(张数)
            } else {
                value = new BigDecimal(data.get(position).getHolding()).abs();//持仓值(张数)
            }
            BigDecimal price2 = new BigDecimal(data.get(position).getPrice()).abs();// 开仓价格
            // Both mark-price variables hold the same number: bPrice2 feeds the profit formulas
            // and bPrice1 feeds the position value.
            BigDecimal bPrice2 = new BigDecimal(this.markPrice).abs();// 标记价格
            BigDecimal bPrice1 = new BigDecimal(this.markPrice).abs();// 标记价格
            BigDecimal leaver1 = null;

            // Leverage "0" shows the contract_full_warehouse label further down. Here it takes
            // max_leverage for the percentage instead. If that is empty, leaver1 stays null and no
            // profit is computed for the row.
            if (data.get(position).getLeverage().equals("0")) {
                if (!StringUtils.isEmpty(data.get(position).getMax_leverage())) {
                    leaver1 = new BigDecimal(data.get(position).getMax_leverage());//杠杆倍数

                }

            } else {
                leaver1 = new BigDecimal(data.get(position).getLeverage());//杠杆倍数

            }


            if (!data.get(position).getHolding().equals("0")) {
                // Position value in the base currency is contracts divided by mark price, kept to
                // 8 decimals. For example, 100 contracts at mark 2000 gives 0.05. The suffix is
                // the currency with "USD" removed, so "ETHUSD" shows as "ETH".
                String value_currency = StringUtils.saveCount(value.doubleValue() / bPrice1.doubleValue() + "", 8);

                jiazhi.setText(value_currency + data.get(position).getCurrency().replace("USD", ""));
                // Before the first ticker the mark price is 0 and the value is Infinity, which BigDecimal
                // cannot parse: the USD conversion waits for a numeric value, as the profit's does below.
                if (StringUtils.isNumer(value_currency)) {
                    // The stored rate is a float that is turned into a string and then a
                    // BigDecimal before multiplying, and the result is rounded to 2 decimals.
                    String jiazhi_Usd1 = StringUtils.saveCount(new BigDecimal(value_currency).multiply(new BigDecimal(SPUtils.getInstance().getFloat(Constants.ETHUSD_RATES) + "")).doubleValue() + "", 2);
                    jiazhi_Usd.setText("≈" + jiazhi_Usd1 + "USD");
                }

            }


            // Holding must be an integer string. A positive holding is styled as long in green and
            // a negative one as short in red. A zero holding matches neither branch, so its type,
            // amount and profit views keep the layout defaults.
            if (Integer.parseInt(data.get(position).getHolding()) > 0) {
                tv_type.setText(context.getString(R.string.position_more));
                tv_type.setTextColor(Color.parseColor("#01C38E"));
                tv_type.setBackgroundResource(R.drawable.btn_rund_contract_postion);

                tv_amount.setText(data.get(position).getHolding() + "");
                tv_amount.setTextColor(Color.parseColor("#01C38E"));
                if (price2 != null && leaver1 != null && value != null) {


                    //                (value / price2 - value / bPrice) / (value / price2) * leaver * 100
                    double v = (value.doubleValue() / price2.doubleValue() - value.doubleValue() / bPrice2.doubleValue());
                    futureState = StringUtils.saveCount(v / (value.doubleValue() / price2.doubleValue()) * leaver1.doubleValue() * 100 + "", 2);
                    yk.setText(StringUtils.saveCount(v + "", 8) + data.get(position).getCurrency().replace("USD", ""));
                    ykPre.setText("(" + StringUtils.saveCount(v / (value.doubleValue() / price2.doubleValue()) * leaver1.doubleValue() * 100 + "", 2) + "%)");

                    if (StringUtils.isNumer(v + "")) {
                        String yk_Usd1 = StringUtils.saveCount(new BigDecimal(v + "").multiply(new BigDecimal(SPUtils.getInstance().getFloat(Constants.ETHUSD_RATES) + "")).doubleValue() + "", 2);
                        yk_Usd.setText("≈" + yk_Usd1 + "USD");

                    }
                }


            } else {
                if (Integer.parseInt(data.get(position).getHolding()) < 0) {
                    // Unlike the long branch, the short label, its colors and the amount are set
                    // only when leaver1 is non-null.
                    if (price2 != null && leaver1 != null && value != null) {

                        tv_type.setText(context.getString(R.string.position_short));
                        tv_type.setBackgroundResource(R.drawable.btn_rund_contract_postion_red);
                        tv_type.setTextColor(Color.parseColor("#FF012E"));
//                (value / bPrice - value / price2) / (value / price2) * leaver * 100
                        tv_amount.setText(data.get(position).getHolding() + "");
                        tv_amount.setTextColor(Color.parseColor("#FF012E"));
                        if (price2 != null && leaver1 != null && value != null) {
                            // Short profit reverses the terms. For example, 100 contracts opened
                            // at 2000 with mark 1600 gives 0.0625 - 0.05 = 0.0125, and with
                            // leverage 10 the percentage is 0.0125 / 0.05 × 10 × 100 = 250.
                            double v1 = (value.doubleValue() / bPrice2.doubleValue() - value.doubleValue() / price2.doubleValue());
                            yk.setText(StringUtils.saveCount(v1 + "", 8) + data.get(position).getCurrency().replace("USD", ""));
                            ykPre.setText("(" + StringUtils.saveCount((v1 / (value.doubleValue() / price2.doubleValue())) * leaver1.doubleValue() * 100 + "", 2) + "%)");

                            if (StringUtils.isNumer(v1 + "")) {
                                String yk_Usd1 = StringUtils.saveCount(new BigDecimal(v1 + "").multiply(new BigDecimal(SPUtils.getInstance().getFloat(Constants.ETHUSD_RATES) + "")).doubleValue() + "", 2);
                                yk_Usd.setText("≈" + yk_Usd1 + "USD");

                            }
                            futureState = StringUtils.saveCount((v1 / (value.doubleValue() / price2.doubleValue())) * leaver1.doubleValue() * 100 + "", 2);

                        }


                    }

                }
            }
            // INVISIBLE rather than GONE keeps the margin button's space in the row when leverage
            // is "0".
            if (data.get(position).getLeverage().equals("0")) {
                adjustment_margin.setVisibility(View.INVISIBLE);
            } else {
                adjustment_margin.setVisibility(View.VISIBLE);
            }

            if (data.get(position).getLeverage().equals("0")) {
                leaver.setText(context.getString(R.string.contract_full_warehouse));
            } else {
                leaver.setText("" + data.get(position).getLeverage());


            }

            // Opening, mark and liquidation prices use the row's own price_scale decimals. The
            // mark price view shows the adapter-wide markPrice.
            price.setText(StringUtils.saveCount(data.get(position).getPrice(), data.get(position).getPrice_scale()));
            bPrice.setText(StringUtils.saveCount(this.markPrice, data.get(position).getPrice_scale()) + "");

            q_price.setText(StringUtils.saveCount(data.get(position).getLiq_price(), data.get(position).getPrice_scale()));
            // Margin is always shown to 8 decimals with the currency suffix, whatever the row's
            // price scale is.
            bz_jin.setText(StringUtils.saveCount(data.get(position).getMargin_position(), 8) + data.get(position).getCurrency().replace("USD", ""));

            String marketName = data.get(position).getName();

            if (StringUtils.isNumer(data.get(position).getMargin_position() + "")) {
                String jiazhi_Usd1 = StringUtils.saveCount(new BigDecimal(data.get(position).getMargin_position() + "").multiply(new BigDecimal(SPUtils.getInstance().getFloat(Constants.ETHUSD_RATES) + "")).doubleValue() + "", 2);

                bz_jin_Usd.setText("≈" + jiazhi_Usd1 + "USD");
            }
            tv_text.setText(marketName);
            // The || short-circuits, so an empty take-profit string never reaches parseDouble. An
            // empty or zero take-profit shows "--", and the stop-loss below follows the same rule.
            if (StringUtils.isEmpty(data.get(position).getTp_price()) || Double.parseDouble(data.get(position).getTp_price()) == 0) {
                tv_profit.setText("--");

            } else {
                tv_profit.setText(StringUtils.saveCount(data.get(position).getTp_price(), data.get(position).getPrice_scale()));

            }
            if (StringUtils.isEmpty(data.get(position).getSl_price()) || Double.parseDouble(data.get(position).getSl_price()) == 0) {
                tv_loss.setText("--");

            } else {
                tv_loss.setText(StringUtils.saveCount(data.get(position).getSl_price(), data.get(position).getPrice_scale()));

            }
        }

        // Realized profit is shown to 8 decimals, and its USD equivalent is added only when the
        // value is numeric.
        yYK.setText(StringUtils.saveCount(data.get(position).getRealized(), 8) + data.get(position).getCurrency().replace("USD", ""));
        if (StringUtils.isNumer(data.get(position).getRealized() + "")) {
            String jiazhi_Usd1 = StringUtils.saveCount(new BigDecimal(data.get(position).getRealized() + "").multiply(new BigDecimal(SPUtils.getInstance().getFloat(Constants.ETHUSD_RATES) + "")).doubleValue() + "", 2);
            yYK_Usd.setText("≈" + jiazhi_Usd1 + "USD");

        }
        // Each click listener captures the final position argument. A click therefore reports the
        // index of the row it was drawn for, which the host resolves against its own list.
        adjustment_leverage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdjustmentLeverage.onAdjustmentLeverage(position);

            }
        });
        adjustment_margin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdjustmentMargin.onAdjustmentMargin(position);

            }
        });
        close_the_postion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseThePosition.onCloseThrePosition(position);

            }
        });
        remove_close_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemoveClosePosition.onRemoveCloseThePosition(position);

            }
        });
        ll_share_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClosePosition.onShareCloseThePosition(position);

            }
        });
        ll_profit_loss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onModifyClickListener.onModifyClick(position);

            }
        });

        return convertView;
    }

    /**
     * Each interface carries one row action and receives the index into the adapter's list.
     */
    public interface OnAdjustmentLeverage {
        void onAdjustmentLeverage(int position);
    }

    public interface OnAdjustmentMargin {
        void onAdjustmentMargin(int position);
    }

    /**
     * The callback name onCloseThrePosition must be matched exactly by implementers.
     */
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

    /**
     * Each field holds at most one listener, and calling a setter again replaces the earlier one.
     */
    OnAdjustmentLeverage onAdjustmentLeverage;
    OnAdjustmentMargin onAdjustmentMargin;
    OnCloseThePosition onCloseThePosition;
    OnRemoveClosePosition onRemoveClosePosition;
    OnShareClosePosition onShareClosePosition;
    OnModifyClickListener onModifyClickListener;

    public void setOnAdjustmentLeverage(OnAdjustmentLeverage listener) {
        this.onAdjustmentLeverage = listener;
    }

    public void setOnAdjustmentMargin(OnAdjustmentMargin listener) {
        this.onAdjustmentMargin = listener;
    }

    public void setOnCloseThePosition(OnCloseThePosition listener) {
        this.onCloseThePosition = listener;
    }

    public void setOnRemoveClosePosition(OnRemoveClosePosition listener) {
        this.onRemoveClosePosition = listener;
    }

    public void setOnShareClosePosition(OnShareClosePosition listener) {
        this.onShareClosePosition = listener;
    }

    public void setOnModifyClickListener(OnModifyClickListener listener) {
        this.onModifyClickListener = listener;
    }

    static class ViewHolder {
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
