package com.albebex.page.contract.view.perpetual;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.utils.Utils;
import java.math.BigDecimal;

/**
 * Perpetual contract order screen. showSellInDialog builds the confirmation dialog. It computes
 * the opening value, opening and maintenance margin, and the estimated liquidation price for the
 * position the order would leave. It then checks the optional take-profit and stop-loss prices
 * before calling sellInContract.
 */
public class ContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {
    private Dialog alertDialog;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.tv_out_end)
    TextView tvOutEnd;
    @BindView(R.id.tv_trigger)
    TextView tvTrigger;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice; //触发价格
    @BindView(R.id.tv_contract_value)
    TextView tvContractValue;
    /**
     * Both leverage fields start at -10. leverage only drives the cost label; leverageInt is the
     * divisor in every margin formula.
     */
    float leverage = -10, leverageInt = -10;
    int side;
    int type = 1;
    String contract;
    int price_scale;
    private TextView tv_expect_price, tv_difference;
    private TextView tv_marked_price;
    /**
     * Balances and holding are kept as text and parsed on use. holding must be an integer string
     * because it goes through Integer.parseInt.
     */
    private String available = "0";
    //可用余额
    private String available_balance = "0";
    //持仓张数
    private String holding = "0";
    double multiplier;
    //爆仓线
    private double lp, opPrice;
    //吃单方的手续费率
    private double take_rate = 0.0007;
    //开仓保证金
    private double imm;
    //维持保证金
    private double mm;
    //最新成交价
    private double currentPrice;
    //标记价格
    private String mark_price = "0";
    //指数价格
    private String index_price;
    //爆仓线
    private String liq_price;
    //成本价
    private double hpPrice;
    private double finalIM;
    private double etPriceString; //用户填写的下单价格等
    //下单后的持仓张数
    private Integer v1;
    private double parseprice;
    private int iHolding, iHouse;
    private String tp_price;
    private String sl_price;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_in_end)
    TextView tvInEnd; //手续费
    @BindView(R.id.tv_lever)
    TextView tvLever; //杠杆

    //弹框购买
    private void showSellInDialog() {
        // The size is read here, and the price below depends on type. Both are kept as text and
        // handed to the TP/SL input listeners as they stand when the dialog opens.
        String warehouse = etWarehouse.getText().toString();
        String orderPrice = null;
        // Types 1, 3 and 5 use the typed price; 2, 4 and 6 use the latest trade price. Any other
        // type leaves orderPrice null, and the parse further down throws.
        if (type == 1 || type == 3 || type == 5) {
            orderPrice = etPrice.getText().toString();
        } else if (type == 2 || type == 4 || type == 6) {
            orderPrice = currentPrice + "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.contract_item_layout, null);
        LinearLayout includeProfit = view.findViewById(R.id.include_profit_and_loss);
        LinearLayout llMarketIndex = view.findViewById(R.id.ll_market_index);
        CheckBox ckProfit = includeProfit.findViewById(R.id.ck_profit);
        CheckBox ckLoss = includeProfit.findViewById(R.id.ck_loss);
        RelativeLayout rlTypeProfit = includeProfit.findViewById(R.id.rl_type_profit);
        RelativeLayout rlTypeLoss = includeProfit.findViewById(R.id.rl_type_loss);
        EditText etPriceProfit = includeProfit.findViewById(R.id.et_price_profit);
        EditText etPriceLoss = includeProfit.findViewById(R.id.et_price_loss);
        TextView tvTipsProfit = includeProfit.findViewById(R.id.tv_tips_profit);
        TextView tvTipsLoss = includeProfit.findViewById(R.id.tv_tips_loss);
        TextView tvTypeProfit = includeProfit.findViewById(R.id.tv_type_profit);//止盈类型
        TextView tvTypeLoss = includeProfit.findViewById(R.id.tv_type_loss);//止损类型

        TextView tvDgCancel = view.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = view.findViewById(R.id.tv_dg_sell_in);
        TextView tv_mode = view.findViewById(R.id.tv_mode);
        TextView tv_what = view.findViewById(R.id.tv_what);
        TextView tv_value = view.findViewById(R.id.tv_value);
        TextView tv10 = view.findViewById(R.id.tv_10);
        TextView tvCan = view.findViewById(R.id.tv_can);
        TextView tv_cang = view.findViewById(R.id.tv_cang);
        TextView tvPriceMode = view.findViewById(R.id.tv_price_mode);
        TextView tvSecondMode = view.findViewById(R.id.tv_second_mode);
        TextView tvChengben = view.findViewById(R.id.tv_chengben);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        LinearLayout llTriggerDialog = view.findViewById(R.id.ll_trigger_dialog);
        TextView tvTriggerDialog = view.findViewById(R.id.tv_trigger_dialog);
        LinearLayout llTp = view.findViewById(R.id.ll_tp);
        LinearLayout llSl = view.findViewById(R.id.ll_sl);
        TextView tv_tp = view.findViewById(R.id.tv_tp);
        TextView tv_sl = view.findViewById(R.id.tv_sl);
        LinearLayout ll_wt_price = view.findViewById(R.id.ll_wt_price);
        TextView tv_wt_price = view.findViewById(R.id.tv_wt_price);

        // Types 1 and 2 keep all four rows hidden in every branch. With a nonzero holding the
        // TP/SL texts and the order-kind label are still filled, and a blank or zero TP/SL shows
        // as "--".
        if (type == 1 || type == 2) {
            if (Integer.parseInt(holding) == 0) {
                llMarketIndex.setVisibility(View.GONE);
                llTp.setVisibility(View.GONE);
                llSl.setVisibility(View.GONE);
                ll_wt_price.setVisibility(View.GONE);
            } else if (Integer.parseInt(holding) != 0) {
                llMarketIndex.setVisibility(View.GONE);
                llTp.setVisibility(View.GONE);
                llSl.setVisibility(View.GONE);
                ll_wt_price.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(tp_price) && Double.parseDouble(tp_price) != 0) {
                    tv_tp.setText(tp_price);
                } else {
                    tv_tp.setText("--");
                }
                if (!StringUtils.isEmpty(sl_price) && Double.parseDouble(sl_price) != 0) {
                    tv_sl.setText(sl_price);
                } else {
                    tv_sl.setText("--");
                }
                if (type == 1) {
                    tv_wt_price.setText(getString(R.string.contract_hPrice_limit) + " USD");
                } else if (type == 2) {
                    tv_wt_price.setText(getString(R.string.contract_market_price_sheet) + " USD");
                }
            }
        } else {
            llMarketIndex.setVisibility(View.GONE);
            llTp.setVisibility(View.GONE);
            llSl.setVisibility(View.GONE);
            ll_wt_price.setVisibility(View.GONE);
        }

        //止盈，止损选中
        ckProfit.isChecked();
        ckLoss.isChecked();
        // Price inputs start disabled, and each checkbox enables its own. Ticking and unticking
        // both clear the text, so an old price never survives a toggle.
        etPriceProfit.setEnabled(false);
        etPriceLoss.setEnabled(false);
        ckProfit.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // The click listener is set again on every tick, replacing the previous one.
                // Unticking only disables the row.
                rlTypeProfit.setOnClickListener(v -> {
                    showPopMenu(rlTypeProfit, tvTypeProfit, etPriceProfit, 1);
                });
                rlTypeProfit.setClickable(true);
                rlTypeProfit.setEnabled(true);
                etPriceProfit.setEnabled(true);
                etPriceProfit.setText("");
            } else {
                rlTypeProfit.setEnabled(false);
                rlTypeProfit.setClickable(false);
                etPriceProfit.setEnabled(false);
                etPriceProfit.setText("");
                tvTipsProfit.setVisibility(View.GONE);
            }

        });

        ckLoss.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rlTypeLoss.setOnClickListener(v -> {
                    showPopMenu(rlTypeLoss, tvTypeLoss, etPriceLoss, 2);
                });
                rlTypeLoss.setClickable(true);
                rlTypeLoss.setEnabled(true);
                etPriceLoss.setEnabled(true);
                etPriceLoss.setText("");
            } else {
                rlTypeLoss.setEnabled(false);
                rlTypeLoss.setClickable(false);
                etPriceLoss.setEnabled(false);
                etPriceLoss.setText("");
                tvTipsLoss.setVisibility(View.GONE);
            }
        });
        //止盈输入监听
        profitInput(etPriceProfit, tvTipsProfit, orderPrice, warehouse, tvTypeProfit);
        //止损输入
        lossInput(etPriceLoss, tvTipsLoss, orderPrice, warehouse, tvTypeLoss);

        tv_marked_price = (TextView) view.findViewById(R.id.tv_marked_price);
        tv_expect_price = (TextView) view.findViewById(R.id.tv_expect_price);
        tv_difference = (TextView) view.findViewById(R.id.tv_difference);
        // The marked price copies tvContractValue unless it is empty or the "--" placeholder.
        if (tv_marked_price != null && !StringUtils.isEmpty(tvContractValue.getText().toString()) && !tvContractValue.getText().toString().equals("--")) {
            tv_marked_price.setText(StringUtils.saveCount(tvContractValue.getText().toString(), 2));
        }
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        String tvPriceTrim = tvPrice.getText().toString().trim();
        // A leverage of 0 is shown as the full-warehouse label instead of a multiplier.
        if (leverage == 0) {
            tvChengben.setText(getString(R.string.contract_cost_x) + getString(R.string.contract_full_warehouse));
        } else {
            tvChengben.setText(getString(R.string.contract_cost_x) + leverage + "x");
        }
        // z is contracts divided by price, e.g. 100 / 50000 = 0.002. Size and price are parsed
        // here, so an empty or non-numeric field throws before the isEmpty check further down is
        // reached.
        double z = Double.parseDouble(warehouse) / Double.parseDouble(orderPrice);
        double m = Double.parseDouble(orderPrice);
        iHolding = Integer.parseInt(holding);
        iHouse = Integer.parseInt(warehouse);
        // 开仓价值按持仓张数的绝对值计算
        int absHolding = iHolding;
        if (absHolding < 0) {
            absHolding = -absHolding;
        }
        // x adds the absolute held count to the order size on either side. Holding -20 with an
        // order of 5 gives 25, even when the order reduces the short. opPrice is then multiplier *
        // x * m, e.g. 0.001 * 15 * 2000 = 30.
        int x = absHolding + iHouse;
        //开仓价值
        opPrice = multiplier * x * m;
        // houseValue covers only the new order, without the held contracts. It is what tv_value
        // shows for contracts other than BTCUSD.
        double houseValue = multiplier * iHouse * m;
        // imm, mm and lp are fields. Any path below that assigns none of them leaves the value
        // from the previous dialog in place. That value is then shown and used by the
        // take-profit/stop-loss checks.
        if (holding.equals("0")) {
            // Outside BTCUSD all three holding cases use imm = (opPrice / leverageInt) * (finalIM
            // + 1) and mm = finalIM / 2 * opPrice. Example: opPrice 30, leverage 10 and finalIM
            // 0.01 give 3.03 and 0.15.
            if (contract.equals("BTCUSD")) {
                // Coin-margined margin is z scaled by 100F / leverageInt. leverageInt is a float,
                // so a value of 0 makes these terms infinite rather than throwing.
                imm = (100F / leverageInt) * (finalIM * z);
                //维持保证金
                mm = (finalIM / 2F) * z;
            } else {
                //开仓保证金
                imm = (opPrice / (double) leverageInt) * (finalIM + 1);
                //维持保证金
                mm = (finalIM / 2F) * opPrice;
            }
        } else if (Integer.parseInt(holding) > 0) {
            if (contract.equals("BTCUSD")) {
                if (side == 1) {
                    if (iHolding + iHouse == 0) {
                        lp = new BigDecimal(liq_price).doubleValue();
                    } else if (iHolding + iHouse > 0) {
                        // recge sums contracts over price for the held and the ordered part, e.g.
                        // 100/50000 + 100/40000 = 0.0045. recges is algebraically the same value,
                        // so the margin scales with that coin amount.
                        double recge = (double) iHolding / hpPrice + (double) iHouse / Double.parseDouble(orderPrice);
                        double recges = (double) (iHolding + iHouse) / ((double) (iHolding + iHouse) / recge);
                        imm = finalIM * recges * (100F / leverageInt);
                        mm = (finalIM / 2F) * recges;
                    }
                } else if (side == 2) {
                    // Selling against a long: the order size is negated, so iHolding + iHouse is
                    // the count left after the sale. At zero the existing liq_price is kept, and
                    // new BigDecimal throws on a null or non-numeric liq_price. A remainder above
                    // zero is priced at hpPrice; a flip below zero uses the order price.
                    iHolding = Integer.parseInt(holding);
                    iHouse = -Integer.parseInt(etWarehouse.getText().toString());
                    if (iHolding + iHouse == 0) {
                        lp = new BigDecimal(liq_price).doubleValue();
                    } else if (iHolding + iHouse > 0) {
                        imm = finalIM * ((double) (iHolding + iHouse) / hpPrice) * (100F / leverageInt);
                        mm = (finalIM / 2F) * ((double) (iHolding + iHouse) / hpPrice);
                    } else if (iHolding + iHouse < 0) {
                        imm = finalIM * ((double) -(iHolding + iHouse) / Double.parseDouble(orderPrice)) * (100F / leverageInt);
                        mm = (finalIM / 2F) * ((double) -(iHolding + iHouse) / Double.parseDouble(orderPrice));
                    }
                }
            } else {
                //开仓保证金
                imm = (opPrice / (double) leverageInt) * (finalIM + 1);
                //维持保证金
                mm = (finalIM / 2F) * opPrice;
            }
        } else if (Integer.parseInt(holding) < 0) {
            if (contract.equals("BTCUSD")) {
                if (side == 1) {
                    // Buying against a short: a short that remains keeps hpPrice, and a flip to a
                    // long uses the order price.
                    iHolding = Integer.parseInt(holding);
                    iHouse = Integer.parseInt(etWarehouse.getText().toString());
                    if (iHolding + iHouse == 0) {
                        lp = new BigDecimal(liq_price).doubleValue();
                    } else if (iHolding + iHouse > 0) {
                        imm = finalIM * ((double) (iHolding + iHouse) / Double.parseDouble(orderPrice)) * (100F / leverageInt);
                        mm = (finalIM / 2F) * ((double) (iHolding + iHouse) / Double.parseDouble(orderPrice));
                    } else if (iHolding + iHouse < 0) {
                        imm = finalIM * ((double) -(iHolding + iHouse) / hpPrice) * (100F / leverageInt);
                        mm = (finalIM / 2F) * ((double) -(iHolding + iHouse) / hpPrice);
                    }

                } else if (side == 2) {
                    iHolding = Integer.parseInt(holding);
                    // Selling onto a short: both counts are negative, so only the zero and
                    // below-zero cases can occur.
                    iHouse = -Integer.parseInt(etWarehouse.getText().toString());
                    if (iHolding + iHouse == 0) {
                        lp = new BigDecimal(liq_price).doubleValue();
                    } else if (iHolding + iHouse < 0) {
                        imm = finalIM * ((double) -(iHolding + iHouse) / hpPrice) * (100F / leverageInt);
                        mm = (finalIM / 2F) * (double) -(iHolding + iHouse) / hpPrice;
                    }
                }
            } else {
                //开仓保证金
                imm = (opPrice / (double) leverageInt) * (finalIM + 1);
                //维持保证金
                mm = (finalIM / 2F) * opPrice;
            }
        }
        {
            LogUtils.e("immmmmmmm", StringUtils.saveCount("" + imm, 8));
            LogUtils.e("immmmmmmm", StringUtils.saveCount("" + mm, 6));

            //强平价格
            if (side == 1) {
                // v1 is the position count after the order: held plus bought here, held minus sold
                // for side 2.
                v1 = Integer.parseInt(holding) + Integer.parseInt(warehouse);
                tv_cang.setText(v1 + "");
                tv_mode.setText(getString(R.string.contract_purchase));
                tv_mode.setTextColor(Color.parseColor("#01C38E"));
                if (tvPriceTrim.equals(getString(R.string.contract_limit_order))) {
                    tvPriceMode.setText(getString(R.string.contract_limit_order));
                } else if (tvPriceTrim.equals(getString(R.string.contract_market_order))) {
                    tvPriceMode.setText(getString(R.string.contract_market_order));
                } else if (tvPriceTrim.equals(getString(R.string.transaction_stop_limit))) {
                    tvPriceMode.setText(getString(R.string.transaction_stop_limit));
                } else if (tvPriceTrim.equals(getString(R.string.transaction_market_price_stop_loss))) {
                    tvPriceMode.setText(getString(R.string.transaction_market_price_stop_loss));
                } else if (tvPriceTrim.equals(getString(R.string.transaction_limit_profit))) {
                    tvPriceMode.setText(getString(R.string.transaction_limit_profit));
                } else if (tvPriceTrim.equals(getString(R.string.transaction_market_price_surplus))) {
                    tvPriceMode.setText(getString(R.string.transaction_market_price_surplus));
                }
                tvPriceMode.setTextColor(Color.parseColor("#01C38E"));
                tvSecondMode.setText(getString(R.string.contract_purchase));
                tvSecondMode.setTextColor(Color.parseColor("#01C38E"));
                tv_dg_sell_in.setText(getString(R.string.contract_purchase));
                tv10.setText(tvInEnd.getText().toString().trim() + " BTC");
                //多空
                String amountString = v1 + "";
                // dif is the absolute resulting count as a double: -150 becomes 150.
                double dif = Double.parseDouble(amountString.contains("-") ? amountString.replace("-", "") : amountString);
                if (holding.equals("0")) {
                    if (contract.equals("BTCUSD")) {
                        if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                            // Coin-margined long liquidation price: P*n / ((imm - mm)*P*(1 -
                            // take_rate) + n), with P the entry price and n the resulting contract
                            // count. Example: P = 50000, n = 100, imm - mm = 0.01 and take_rate =
                            // 0.0007 give 5000000 / 599.65 ≈ 8338.20. With no prior position
                            // BTCUSD takes currentPrice as P, not the typed order price.
                            lp = (currentPrice * dif) / ((imm - mm) * currentPrice * (1 - take_rate) + dif);
                        } else {
                            // Cross margin is detected only by the lever label text. The available
                            // balance minus the fee shown in tvInEnd is added to the margin term
                            // before the same formula.
                            lp = (currentPrice * dif) / ((Double.parseDouble(available) - Double.parseDouble(tvInEnd.getText().toString()) + imm - mm) * currentPrice * (1 - take_rate) + dif);
                        }
                    } else {
                        if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                            // Other contracts use the linear form (opPrice - (imm - mm)) /
                            // (multiplier * x). Example: opPrice 30, imm - mm 2.88, multiplier
                            // 0.001 and x 15 give 27.12 / 0.015 = 1808.
                            lp = (opPrice - (imm - mm)) / (multiplier * x);
                        } else {
                            lp = (opPrice - (imm - mm) - Double.parseDouble(available_balance) - Double.parseDouble(tvInEnd.getText().toString())) / (multiplier * x);
                        }
                    }
                } else if (Integer.parseInt(holding) > 0) {
                    if (contract.equals("BTCUSD")) {
                        if (v1 == 0) {
                            lp = new BigDecimal(liq_price).doubleValue();
                        } else if (v1 > 0) {
                            //均价=(多张+空张)/(多张/开仓均价+ 空张/最新价格)
                            double avgPrice = iHolding / hpPrice + iHouse / Double.parseDouble(orderPrice);
                            // Together with the line above, this is the count-weighted harmonic
                            // mean from the comment. Example: 100 at 50000 plus 100 at 40000 gives
                            // 200 / 0.0045 ≈ 44444.44. iHouse is still the positive order size set
                            // before the margin branch.
                            avgPrice = (iHolding + iHouse) / (avgPrice);
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = avgPrice * dif / ((imm - mm) * avgPrice * (1 - take_rate) + dif);
                            } else {
                                lp = avgPrice * dif / ((Double.parseDouble(available) - Double.parseDouble(tvInEnd.getText().toString()) + imm - mm) * avgPrice * (1 - take_rate) + dif);
                            }
                        }
                    } else {
                        if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                            lp = (opPrice - (imm - mm)) / (multiplier * x);
                        } else {
                            lp = (opPrice - (imm - mm) - Double.parseDouble(available_balance) - Double.parseDouble(tvInEnd.getText().toString())) / (multiplier * x);
                        }
                    }
                } else if (Integer.parseInt(holding) < 0) {
                    // Buying against a short: a flip to a long (v1 > 0) takes the order price m as
                    // entry, and a short that remains (v1 < 0) keeps hpPrice.
                    if (v1 == 0) {
                        lp = new BigDecimal(liq_price).doubleValue();
                    } else if (v1 > 0) {
                        if (contract.equals("BTCUSD")) {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (m * dif) / ((imm - mm) * m * (1 - take_rate) + dif);
                            } else {
                                lp = (m * dif) / ((Double.parseDouble(available) - Double.parseDouble(tvInEnd.getText().toString()) + imm - mm) * m * (1 - take_rate) + dif);
                            }
                        } else {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (opPrice - (imm - mm)) / (multiplier * x);
                            } else {
                                lp = (opPrice - (imm - mm) - Double.parseDouble(available_balance) - Double.parseDouble(tvInEnd.getText().toString())) / (multiplier * x);
                            }
                        }
                    } else if (v1 < 0) {
                        if (contract.equals("BTCUSD")) {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (hpPrice * dif) / ((imm - mm) * hpPrice * (1 - take_rate) + dif);
                            } else {
                                lp = (hpPrice * dif) / ((Double.parseDouble(available) - Double.parseDouble(tvInEnd.getText().toString()) + imm - mm) * hpPrice * (1 - take_rate) + dif);
                            }
                        } else {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (opPrice + (imm - mm)) / (multiplier * x);
                            } else {
                                lp = (opPrice + (imm - mm) + Double.parseDouble(available_balance) - Double.parseDouble(tvInEnd.getText().toString())) / (multiplier * x);
                            }
                        }
                    }
                }

                //做多爆仓线 不可能为负数
                if ((lp + "").contains("-")) {
                    // The sign test runs on the printed text, so it also matches -Infinity and
                    // positive values that Java prints with a negative exponent, such as 1.0E-4. A
                    // matched BTCUSD value becomes 1000000; any other contract gets 0.
                    if (contract.equals("BTCUSD")) {
                        lp = 1000000;
                    } else {
                        lp = 0;
                    }
                }
                // mark_price defaults to "0". new BigDecimal throws on non-numeric text, and a
                // zero mark price makes baifen infinite or NaN because the division is on doubles.
                if (mark_price != null) {
                    BigDecimal bigDecimal = new BigDecimal(mark_price).abs();

                    //与标记价格差额
                    BigDecimal difference = bigDecimal.subtract(new BigDecimal(StringUtils.saveCount(lp + "", 2)).abs());
                    //与标记价格差额百分比
                    double baifen = difference.doubleValue() / bigDecimal.doubleValue() * 100;
                    LogUtils.e("baifen", StringUtils.saveCount(difference + "", 2) + "---lp-----" + lp + "-----bigDecimal-----" + bigDecimal.doubleValue());

                    // The amount is shown without its minus sign; the percentage keeps its sign.
                    // For a long the gap is mark minus lp: mark 50000 and lp 8338.20 give
                    // 41661.80, or 83.32%.
                    tv_difference.setText(StringUtils.saveCount(baifen + "", 2) + "%(" + (StringUtils.saveCount(difference + "", 2).contains("-") ? StringUtils.saveCount(difference + "", 2).replace("-", "") : StringUtils.saveCount(difference + "", 2)) + ")");
                }
            } else if (side == 2) {
                // Selling subtracts the order size, so v1 drops below zero when a long flips or a
                // short grows.
                v1 = Integer.parseInt(holding) + (-Integer.parseInt(warehouse));       //持仓张数
                tv_cang.setText(v1 + "");
                tv10.setText(tvOutEnd.getText().toString().trim() + " BTC");
                tv_mode.setText(getString(R.string.contract_sell_out));
                tv_mode.setTextColor(Color.parseColor("#FF012E"));
                if (tvPriceTrim.equals(getString(R.string.contract_limit_order))) {
                    tvPriceMode.setText(getString(R.string.contract_limit_order));
                } else if (tvPriceTrim.equals(getString(R.string.contract_market_order))) {
                    tvPriceMode.setText(getString(R.string.contract_market_order));
                } else if (tvPriceTrim.equals(getString(R.string.transaction_stop_limit))) {
                    tvPriceMode.setText(getString(R.string.transaction_stop_limit));
                } else if (tvPriceTrim.equals(getString(R.string.transaction_market_price_stop_loss))) {
                    tvPriceMode.setText(getString(R.string.transaction_market_price_stop_loss));
                } else if (tvPriceTrim.equals(getString(R.string.transaction_limit_profit))) {
                    tvPriceMode.setText(getString(R.string.transaction_limit_profit));
                } else if (tvPriceTrim.equals(getString(R.string.transaction_market_price_surplus))) {
                    tvPriceMode.setText(getString(R.string.transaction_market_price_surplus));
                }
                tvPriceMode.setTextColor(Color.parseColor("#FF012E"));
                tvSecondMode.setText(getString(R.string.contract_sell_out));
                tvSecondMode.setTextColor(Color.parseColor("#FF012E"));
                tv_dg_sell_in.setText(getString(R.string.contract_sell_out));
                String amountString = v1 + "";
                double dif = Double.parseDouble(amountString.contains("-") ? amountString.replace("-", "") : amountString);
                if (holding.equals("0")) {
                    if (contract.equals("BTCUSD")) {
                        if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                            // Short form of the coin-margined formula: the margin term is
                            // subtracted from n. Example: P = 50000, n = 100 and imm - mm = 0.001
                            // give 5000000 / 50.035 ≈ 99930.05. Once the margin term exceeds n the
                            // result turns negative and is replaced below.
                            lp = (currentPrice * dif) / (dif - (imm - mm) * currentPrice * (1 - take_rate));

                        } else {
                            lp = (currentPrice * dif) / (dif - (Double.parseDouble(available) - Double.parseDouble(tvOutEnd.getText().toString()) + imm - mm) * currentPrice * (1 - take_rate));

                        }
                    } else {
                        if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                            // The short side of the linear form adds the margin. With the numbers
                            // above, (30 + 2.88) / 0.015 = 2192.
                            lp = (opPrice + (imm - mm)) / (multiplier * x);
                        } else {
                            lp = (opPrice + (imm - mm) + Double.parseDouble(available_balance) - Double.parseDouble(tvOutEnd.getText().toString())) / (multiplier * x);
                        }
                    }
                } else if (Integer.parseInt(holding) > 0) {
                    // Selling against a long: a long that remains keeps hpPrice, and a flip to a
                    // short takes the order price m. Reaching zero reuses liq_price.
                    if (v1 == 0) {
                        lp = new BigDecimal(liq_price).doubleValue();
                    } else if (v1 > 0) {
                        if (contract.equals("BTCUSD")) {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (hpPrice * dif) / ((imm - mm) * hpPrice * (1 - take_rate) + dif);
                            } else {
                                lp = (hpPrice * dif) / ((Double.parseDouble(available) - Double.parseDouble(tvOutEnd.getText().toString()) + imm - mm) * hpPrice * (1 - take_rate) + dif);
                            }
                        } else {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (opPrice - (imm - mm)) / (multiplier * x);
                            } else {
                                lp = (opPrice - (imm - mm) - Double.parseDouble(available_balance) - Double.parseDouble(tvOutEnd.getText().toString())) / (multiplier * x);
                            }
                        }
                    } else if (v1 < 0) {
                        if (contract.equals("BTCUSD")) {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (m * dif) / (dif - (imm - mm) * m * (1 - take_rate));
                            } else {
                                lp = (m * dif) / (dif - (Double.parseDouble(available) - Double.parseDouble(tvOutEnd.getText().toString()) + imm - mm) * m * (1 - take_rate));

                            }
                        } else {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (opPrice + (imm - mm)) / (multiplier * x);
                            } else {
                                lp = (opPrice + (imm - mm) + Double.parseDouble(available_balance) - Double.parseDouble(tvOutEnd.getText().toString())) / (multiplier * x);
                            }
                        }
                    }
                } else if (Integer.parseInt(holding) < 0) {
                    if (v1 == 0) {
                        lp = new BigDecimal(liq_price).doubleValue();


                    } else if (v1 < 0) {
                        // Both counts are negative here (short held, sell size negated), so the
                        // signs cancel and avgPrice comes out positive. For a contract other than
                        // BTCUSD, iHouse was never negated, but avgPrice is only read in the
                        // BTCUSD branch.
                        double avgPrice = iHolding / hpPrice + iHouse / Double.parseDouble(orderPrice);
                        avgPrice = (iHolding + iHouse) / (avgPrice);

                        if (contract.equals("BTCUSD")) {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = avgPrice * dif / (dif - (imm - mm) * avgPrice * (1 - take_rate));
                            } else {
                                lp = avgPrice * dif / (dif - (Double.parseDouble(available) - Double.parseDouble(tvOutEnd.getText().toString()) + imm - mm) * avgPrice * (1 - take_rate));
                            }

                        } else {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (opPrice + (imm - mm)) / (multiplier * x);
                            } else {
                                lp = (opPrice + (imm - mm) + Double.parseDouble(available_balance) - Double.parseDouble(tvOutEnd.getText().toString())) / (multiplier * x);
                            }
                        }
                    }
                }
                //做空爆仓线 不可能为负数
                if ((lp + "").contains("-")) {
                    if (contract.equals("BTCUSD")) {
                        lp = 1000000;
                    } else {
                        lp = 0;
                    }
                }
                if (mark_price != null) {
                    BigDecimal bigDecimal = new BigDecimal(mark_price).abs();

                    //与标记价格差额
                    BigDecimal difference = new BigDecimal(StringUtils.saveCount(lp + "", 2)).abs().subtract(bigDecimal);
                    //与标记价格差额百分比
                    double baifen = difference.doubleValue() / bigDecimal.doubleValue() * 100;
                    LogUtils.e("baifen", StringUtils.saveCount(difference + "", 2) + "---lp-----" + lp + "-----bigDecimal-----" + bigDecimal.doubleValue());
                    // For a short the gap is lp minus mark, so a liquidation price above the mark
                    // gives a positive percentage.
                    tv_difference.setText(StringUtils.saveCount(baifen + "", 2) + "%(" + (StringUtils.saveCount(difference + "", 2).contains("-") ? StringUtils.saveCount(difference + "", 2).replace("-", "") : StringUtils.saveCount(difference + "", 2)) + ")");
                }

            }
            tv_expect_price.setText(StringUtils.saveCount(lp + "", price_scale) + "");

            if (!StringUtils.isEmpty(warehouse) && !StringUtils.isEmpty(orderPrice)) {
                float f = Float.parseFloat(warehouse);
                // Only type 1 takes orderPrice here. Types 3 and 5 show the margin at currentPrice
                // even though orderPrice came from etPrice.
                if (type == 1) {
                    parseprice = Float.parseFloat(orderPrice);
                } else {
                    parseprice = currentPrice;
                }
                //需支付保证金
                if (contract.equals("BTCUSD")) {
                    // Coin amount is contracts over price: 100 contracts at 50000 give 0.002 BTC.
                    tv_value.setText(StringUtils.saveCount(f / parseprice + "", 4) + " BTC"); //张数/价格
                } else {
                    tv_value.setText(StringUtils.saveCount(houseValue + "", 6) + " BTC");
                }
                if (type == 1 || type == 3 || type == 5) {
                    if (contract.equals("BTCUSD")) {
                        tv_what.setText(" " + getString(R.string.contract_at)
                                + StringUtils.saveCount(etPrice.getText().toString(), price_scale) + " " + getString(R.string.contract_price_t)
                                + " " + etWarehouse.getText().toString() + getString(R.string.contract_btc_sustainable));
                    } else {
                        tv_what.setText(" " + Utils.getContext().getString(R.string.contract_at)
                                + StringUtils.saveCount(etPrice.getText().toString(), price_scale) + " " + Utils.getContext().getString(R.string.contract_price_t)
                                + " " + etWarehouse.getText().toString() + Utils.getContext().getString(R.string.pice) + contract.replace("USD", "") + getString(R.string.contract_perpetual));
                    }
                } else if (type == 2 || type == 4 || type == 6) {
                    if (contract.equals("BTCUSD")) {
                        tv_what.setText(" " + getString(R.string.contract_at) + getString(R.string.contract_market_price) + " " + getString(R.string.contract_price_t)
                                + " " + etWarehouse.getText().toString() + getString(R.string.contract_btc_sustainable));
                    } else {
                        tv_what.setText(" " + getString(R.string.contract_at) + getString(R.string.contract_market_price) + " " + getString(R.string.contract_price_t)
                                + " " + etWarehouse.getText().toString() + getString(R.string.pice) + contract.replace("USD", "") + getString(R.string.contract_perpetual));
                    }
                }
                //弹框-触发价格

                if (type != 1 && type != 2) {
                    llTriggerDialog.setVisibility(View.VISIBLE);
                    // The up label is used only when the trigger is strictly above currentPrice;
                    // an equal price gets the down label. An empty trigger field throws in the
                    // parse.
                    if (Double.parseDouble(etTriggerPrice.getText().toString().trim()) > currentPrice) {
                        tvTriggerDialog.setText("：" + tvTrigger.getText().toString() + " @ " + etTriggerPrice.getText().toString().trim() + getString(R.string.contract_up));
                    } else {
                        tvTriggerDialog.setText("：" + tvTrigger.getText().toString() + " @ " + etTriggerPrice.getText().toString().trim() + getString(R.string.contract_down));
                    }
                } else {
                    llTriggerDialog.setVisibility(View.GONE);
                }


                // The available balance is shown with 4 decimals for BTCUSD and 6 for other
                // contracts; a blank value shows 0.
                if (!StringUtils.isEmpty(available_balance)) {
                    if (contract.equals("BTCUSD")) {
                        tvCan.setText(StringUtils.saveCount(available_balance + "", 4) + " BTC");
                    } else {
                        tvCan.setText(StringUtils.saveCount(available_balance + "", 6) + " BTC");
                    }
                } else {
                    if (contract.equals("BTCUSD")) {
                        tvCan.setText(StringUtils.saveCount("0", 4) + " BTC");
                    } else {
                        tvCan.setText(StringUtils.saveCount("0", 6) + " BTC");
                    }
                }

                LogUtils.e("开仓价值-----" + StringUtils.saveCount(opPrice, 10) + "--------开仓保证金------" + StringUtils.saveCount(imm, 10) + "----维持保证金----" + StringUtils.saveCount(mm, 10)
                        + "------lp-----" + lp + "------乘数-----" + StringUtils.saveCount(multiplier, 10));
                LogUtils.e("仓位=====" + x + "-----价格=====" + m);

            }
        }
        // Each toggle writes Constants.TIPS at once, whether or not the order is then confirmed.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                SPUtils.getInstance().putBoolean(Constants.TIPS, true);
            } else {
                SPUtils.getInstance().putBoolean(Constants.TIPS, false);
            }
        });
        tvTips.setText(getString(R.string.contract_remarks) + contract.replace("USD", "") + getString(R.string.contract_remarks_bhd));
        // Cancel dismisses whatever dialog the alertDialog field holds at click time. The field is
        // reassigned each time this method builds a new dialog.
        tvDgCancel.setOnClickListener(v -> alertDialog.dismiss());
        // etPriceString is only set for types 1 and 2. Other types compare TP/SL against the value
        // left by an earlier call.
        if (type == 1) {
            etPriceString = Double.parseDouble(etPrice.getText().toString().trim());
        } else if (type == 2) {
            etPriceString = currentPrice;
        }
        // Take-profit is checked first, then stop-loss. The first failure shows a toast and
        // returns without calling sellInContract.
        tv_dg_sell_in.setOnClickListener(v -> {
            //止盈校验
            if (ckProfit.isChecked()) {
                //判断有没有输入
                if (StringUtils.isEmpty(etPriceProfit.getText().toString())) {
                    ToastUtils.showShort(getString(R.string.input_tp));
                    return;
                } else {
                    String priceProfit = etPriceProfit.getText().toString();
                    // For a buy the take-profit must be at least the order price, at least lp, and
                    // at least the reference price named by tvTypeProfit (last trade, mark or
                    // index). A label matching none of the three skips the reference check. Equal
                    // values pass.
                    if (side == 1) {
                        if ((Double.parseDouble(priceProfit) < etPriceString)) {  //与委托价格比较
                            ToastUtils.showShort(getString(R.string.tp_low_c));
                            return;
                        } else if (Double.parseDouble(priceProfit) < lp) {  //与爆仓线比较
                            ToastUtils.showShort(getString(R.string.tp_low_l));
                            return;
                        } else {
                            if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(priceProfit) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }
                            } else if (tvTypeProfit.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(priceProfit) < Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }
                            } else if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_index_price))) {
                                // index_price has no default value, so it must be set before an
                                // index-type take-profit reaches this parse.
                                if (Double.parseDouble(priceProfit) < Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            }
                        }
                    } else if (side == 2) {
                        // For a sell every bound flips: the take-profit must not exceed the order
                        // price, lp or the chosen reference price.
                        if (Double.parseDouble(priceProfit) > etPriceString) {  //与委托价格比较
                            ToastUtils.showShort(getString(R.string.tp_high_c));
                            return;
                        } else if (Double.parseDouble(priceProfit) > lp) {  //与爆仓线比较
                            ToastUtils.showShort(getString(R.string.tp_high_l));
                            return;
                        } else {
                            if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(priceProfit) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_y));
                                    return;
                                }
                            } else if (tvTypeProfit.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(priceProfit) > Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            } else if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(priceProfit) > Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            //止损
            if (ckLoss.isChecked()) {
                //判断有没有输入
                if (StringUtils.isEmpty(etPriceLoss.getText().toString())) {
                    ToastUtils.showShort(getString(R.string.input_sl));
                    return;
                } else {
                    String loss = etPriceLoss.getText().toString();
                    // For a buy the stop-loss must be at least lp and at most both the order price
                    // and the reference price. Equal values pass.
                    if (side == 1) {
                        if ((Double.parseDouble(loss) > etPriceString)) {  //与委托价格比较
                            ToastUtils.showShort(getString(R.string.sl_high_c));
                            return;
                        } else if (Double.parseDouble(loss) < lp) {  //与爆仓线比较
                            ToastUtils.showShort(getString(R.string.sl_low_l));
                            return;
                        } else {
                            if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(loss) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }
                            } else if (tvTypeLoss.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(loss) > Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            } else if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(loss) > Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            }
                        }
                    } else if (side == 2) {
                        // For a sell the stop-loss must be at least the order price and the
                        // reference price, and at most lp.
                        if ((Double.parseDouble(loss) < etPriceString)) {  //与委托价格比较
                            ToastUtils.showShort(getString(R.string.sl_low_c));
                            return;
                        } else if (Double.parseDouble(loss) > lp) {  //与爆仓线比较
                            ToastUtils.showShort(getString(R.string.sl_high_l));
                            return;
                        } else {
                            if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(loss) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_y));
                                    return;
                                }
                            } else if (tvTypeLoss.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(loss) < Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            } else if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(loss) < Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_z));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            sellInContract(etPriceProfit, etPriceLoss, ckProfit, ckLoss);
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

}
