package com.albebex.page.contract.view.simulated;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.contract.bean.CurrentUnitActivaInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Simulated contract order form. changeVDSResult fills tvInEnd and tvOutEnd with an estimated
 * margin cost from the typed price and quantity, the current holding and the totals of existing
 * positions and orders.
 */
public class SimulatedContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {
    private double parseprice = 0;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    /**
     * Starts at -10. changeVDSResult only compares it with 0: at 0, max_leverage is used. Any
     * other value makes leverageInt the divisor.
     */
    float leverage = -10;
    float leverageInt = -10;
    /**
     * Types 1, 3 and 5 price the order from etPrice. Any other type uses currentPrice.
     */
    int type = 1;

    @BindView(R.id.tv_in_end)
    TextView tvInEnd;
    @BindView(R.id.tv_out_end)
    TextView tvOutEnd;

    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> currentData = new ArrayList<>();
    private String holding = "0";
    private double lastIM_vds;
    private double marginPostionTotal;
    private double marginDelegationTotal;
    private double finalIM;
    /**
     * Charged twice on the order value. For a value of 1000, the fee part is 2 * 1000 * 0.0007 =
     * 1.4.
     */
    private double take_rate = 0.0007;
    private double totalPrice;
    private double totalPositionPrice;
    private double multiplier;
    private double parseHolding = 0;
    private double currentPrice;
    /**
     * Read with Float.parseFloat when leverage is 0, so it must stay numeric text.
     */
    private String max_leverage = "50";

    /**
     * Nothing is updated while either field is empty. warehouse and holding go through
     * Double.parseDouble, so text that is not a number throws NumberFormatException. A result is
     * written only when it is nonzero and StringUtils.isNumer accepts its string form. Otherwise
     * the TextViews keep their earlier text.
     */
    private void changeVDSResult() {
        String warehouse = etWarehouse.getText().toString();
        String price = etPrice.getText().toString();
        if (StringUtils.isEmpty(warehouse)) return;
        if (StringUtils.isEmpty(price)) return;
        double parseWarehouse = Double.parseDouble(warehouse);
        if (type == 1 || type == 3 || type == 5) {
            // When the optimal-price text is shown, parseprice keeps its last value, which is 0
            // before any price is parsed.
            if (!price.equals(getString(R.string.contract_optimal))) {
                parseprice = Double.parseDouble(price);//价格
            }
        } else {
            parseprice = currentPrice;
        }

        parseHolding = Double.parseDouble(holding);//开仓数量
        // Order value. For a price of 20000, warehouse 2 and multiplier 0.001, val is 20000 * 2 *
        // 0.001 = 40.
        double val = parseprice * parseWarehouse * multiplier;
        // Includes the new order. totalMarginCurrentVal2 below leaves it out and only covers what
        // already exists.
        double totalMarginCurrentVal = totalPositionPrice + totalPrice + val;
        double totalIM_VDS = doIM_vds(totalMarginCurrentVal);
        double totalMarginCurrentVal2 = totalPositionPrice + totalPrice;
        finalIM = totalIM_VDS;
        float finalLeverage;

        if (leverage == 0) {
            finalLeverage = Float.parseFloat(max_leverage);
        } else {
            finalLeverage = leverageInt;
        }

        //按已有总价值取档位IM
        lastIM_vds = finalIM;
        if (totalMarginCurrentVal2 <= 50) {
            lastIM_vds = finalIM;
        } else if (totalMarginCurrentVal2 <= 100 && totalMarginCurrentVal2 > 50) {
            lastIM_vds = 0.055;
        } else if (totalMarginCurrentVal2 <= 150 && totalMarginCurrentVal2 > 100) {
            lastIM_vds = 0.06;
        } else if (totalMarginCurrentVal2 <= 200 && totalMarginCurrentVal2 > 150) {
            lastIM_vds = 0.065;
        } else if (totalMarginCurrentVal2 <= 250 && totalMarginCurrentVal2 > 200) {
            lastIM_vds = 0.07;
        } else if (totalMarginCurrentVal2 <= 300 && totalMarginCurrentVal2 > 250) {
            lastIM_vds = 0.075;
        } else if (totalMarginCurrentVal2 <= 350 && totalMarginCurrentVal2 > 300) {
            lastIM_vds = 0.08;
        } else if (totalMarginCurrentVal2 <= 400 && totalMarginCurrentVal2 > 350) {
            lastIM_vds = 0.085;
        } else if (totalMarginCurrentVal2 <= 450 && totalMarginCurrentVal2 > 400) {
            lastIM_vds = 0.09;
        } else if (totalMarginCurrentVal2 <= 500 && totalMarginCurrentVal2 > 450) {
            lastIM_vds = 0.095;
        }

        //4.1.无持仓,无委托
        if (currentData != null) {

            if (parseHolding == 0 && currentData.size() == 0) {
                finalIM = doIM_vds(parseWarehouse * parseprice * multiplier);
                // For example, with val 40, leverage 50 and a rate of 0.05: 40 / 50 * 1.05 + 2 *
                // 40 * 0.0007 = 0.84 + 0.056 = 0.896.
                double marginCount = (val / finalLeverage) * (1 + finalIM) + 2 * (val * take_rate);
                if (StringUtils.isNumer("" + marginCount))
                    if (marginCount != 0) {
                        // Called with 6, the same number of decimals as the "0.000000" text
                        // written when nothing is left to open.
                        String countText = StringUtils.saveCount("" + marginCount, 6);
                        tvOutEnd.setText("" + countText);
                        tvInEnd.setText("" + countText);
                    }
                //4.2.有持仓,无委托
            } else if (parseHolding != 0 && currentData.size() == 0) {
                // The sign is read from the text, not the parsed number. A short holding makes the
                // out side a pure addition, while the in side first offsets the short.
                if (holding.contains("-")) {//持仓为负数
                    double selfMarginCount = parseprice * parseWarehouse * multiplier;//保证金数量
                    double currentMarginSum = doIM_vds(totalPositionPrice + selfMarginCount);
                    finalIM = currentMarginSum;
                    // When the rate with the new order exceeds the tier rate of the existing
                    // value, the existing value is repriced at the new rate. The margin already
                    // held in marginPostionTotal is subtracted, and the difference is added to the
                    // cost.
                    if (lastIM_vds < currentMarginSum) {//选中的im比所有订单的im要小,取档位
                        double finalTempCount = (selfMarginCount / finalLeverage) * (currentMarginSum + 1) + 2 * (selfMarginCount * take_rate) + ((totalMarginCurrentVal2 / finalLeverage) * (currentMarginSum + 1) - marginPostionTotal);
                        if (StringUtils.isNumer("" + finalTempCount))
                            if (finalTempCount != 0) {
                                String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                tvOutEnd.setText("" + countText);
                            }
                    } else {
                        double finalTempCount = (selfMarginCount / finalLeverage) * (currentMarginSum + 1) + 2 * (selfMarginCount * take_rate);
                        if (StringUtils.isNumer("" + finalTempCount))
                            if (finalTempCount != 0) {
                                String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                tvOutEnd.setText("" + countText);
                            }
                    }
                    //input
                    double inputCount = parseHolding + parseWarehouse;
                    // For example, holding -3 and warehouse 5 leave 2 contracts to price. With
                    // warehouse 3 or less, nothing new is opened, so "0.000000" is shown.
                    if (inputCount > 0) {
                        double inSelfMarginCount = inputCount * parseprice * multiplier;//保证金数量
                        double inCurrentMarginSum = doIM_vds(totalPositionPrice + totalPrice + inSelfMarginCount);
                        finalIM = inCurrentMarginSum;
                        if (lastIM_vds < inCurrentMarginSum) {//总保证金比原有保证金大,取档位
                            double finalTempCount = (inSelfMarginCount / finalLeverage) * (inCurrentMarginSum + 1) + 2 * (inSelfMarginCount * take_rate) + ((totalMarginCurrentVal2 / finalLeverage) * (inCurrentMarginSum + 1) - marginPostionTotal);
                            if (StringUtils.isNumer("" + finalTempCount))
                                if (finalTempCount != 0) {
                                    String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                    tvInEnd.setText("" + countText);
                                }
                        } else {
                            double inFinalTempCount = (inSelfMarginCount / finalLeverage) * (inCurrentMarginSum + 1) + 2 * (inSelfMarginCount * take_rate);
                            if (StringUtils.isNumer("" + inFinalTempCount))
                                if (inFinalTempCount != 0) {
                                    String countText = StringUtils.saveCount("" + inFinalTempCount, 6);
                                    tvInEnd.setText("" + countText);
                                }
                        }
                    } else {
                        tvInEnd.setText("0.000000");
                    }

                } else {
                    //原先持仓为正数
                    double mySelfVal = parseprice * parseWarehouse * multiplier;
                    double totalVal = totalPositionPrice + totalPrice + mySelfVal;
                    double currentMarginSum = doIM_vds(totalVal);
                    finalIM = currentMarginSum;
                    if (lastIM_vds < currentMarginSum) {
                        // In this branch the repriced existing value is reduced by
                        // marginDelegationTotal.
                        double finalTempCount = ((mySelfVal / finalLeverage) * (currentMarginSum + 1) + 2 * (mySelfVal * take_rate)) + (((totalMarginCurrentVal2 / finalLeverage) * (currentMarginSum + 1)) - marginDelegationTotal);
                        if (StringUtils.isNumer("" + finalTempCount))
                            if (finalTempCount != 0) {
                                String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                tvInEnd.setText("" + countText);
                            }

                    } else {
                        double finalTempCount = (mySelfVal / finalLeverage) * (currentMarginSum + 1) + 2 * (mySelfVal * take_rate);
                        if (StringUtils.isNumer("" + finalTempCount))
                            if (finalTempCount != 0) {
                                String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                tvInEnd.setText("" + countText);
                            }
                    }
                    //output
                    double outputCount = parseWarehouse - parseHolding;
                    // For example, holding 3 and warehouse 5 leave 2 contracts. With warehouse 3
                    // or less, the out side shows "0.000000".
                    if (outputCount > 0) {
                        double outSelfMarginCount = outputCount * parseprice * multiplier;//保证金数量
                        double outCurrentMarginSum = doIM_vds(totalPositionPrice + totalPrice + outSelfMarginCount);
                        finalIM = outCurrentMarginSum;
                        if (lastIM_vds < outCurrentMarginSum) {//总保证金比原有保证金大,取档位
                            double finalTempCount = (outSelfMarginCount / finalLeverage) * (outCurrentMarginSum + 1) + 2 * (outSelfMarginCount * take_rate) + ((totalMarginCurrentVal2 / finalLeverage) * (outCurrentMarginSum + 1) - marginPostionTotal);
                            if (StringUtils.isNumer("" + finalTempCount))
                                if (finalTempCount != 0) {
                                    String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                    tvOutEnd.setText("" + countText);
                                }
                        } else {
                            double finalTempCount = (outSelfMarginCount / finalLeverage) * (outCurrentMarginSum + 1) + 2 * (outSelfMarginCount * take_rate);
                            if (StringUtils.isNumer("" + finalTempCount))
                                if (finalTempCount != 0) {
                                    String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                    tvOutEnd.setText("" + countText);
                                }
                        }
                    } else {
                        tvOutEnd.setText("0.000000");
                    }
                }

                //4.3.有持仓,有委托
            } else if (parseHolding != 0 && currentData.size() != 0) {
                // When both positions and orders exist, the repricing subtracts both
                // marginPostionTotal and marginDelegationTotal.
                if (holding.contains("-")) {//持仓负数
                    //输出
                    if (lastIM_vds < totalIM_VDS) {
                        // Uses val and totalIM_VDS, both computed before the branches, so the
                        // whole new quantity counts here without offsetting the holding.
                        double finalTempCount = (val / finalLeverage) * (totalIM_VDS + 1) + 2 * (val * take_rate) + ((totalMarginCurrentVal2 / finalLeverage) * (totalIM_VDS + 1) - marginPostionTotal - marginDelegationTotal);
                        if (StringUtils.isNumer("" + finalTempCount))
                            if (finalTempCount != 0) {
                                String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                tvOutEnd.setText("" + countText);
                            }
                    } else {
                        double finalTempCount = (val / finalLeverage) * (totalIM_VDS + 1) + 2 * (val * take_rate);
                        if (StringUtils.isNumer("" + finalTempCount))
                            if (finalTempCount != 0) {
                                String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                tvOutEnd.setText("" + countText);
                            }
                    }

                    //inPut
                    double inputCount = parseHolding + parseWarehouse;
                    if (inputCount > 0) {
                        double inVal = inputCount * parseprice * multiplier;
                        double inputCurrentVal = totalPositionPrice + totalPrice + inVal;
                        double calcLastIM = doIM_vds(inputCurrentVal);
                        finalIM = calcLastIM;
                        if (lastIM_vds < calcLastIM) {
                            // The new part is scaled by totalIM_VDS and the existing part by
                            // calcLastIM.
                            double finalTempCount = (inVal / finalLeverage) * (totalIM_VDS + 1) + 2 * (inVal * take_rate) + ((totalMarginCurrentVal2 / finalLeverage) * (calcLastIM + 1) - marginPostionTotal - marginDelegationTotal);
                            if (StringUtils.isNumer("" + finalTempCount))
                                if (finalTempCount != 0) {
                                    String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                    tvInEnd.setText("" + countText);
                                }
                        } else {
                            double finalTempCount = (inVal / finalLeverage) * (totalIM_VDS + 1) + 2 * (inVal * take_rate);
                            if (StringUtils.isNumer("" + finalTempCount))
                                if (finalTempCount != 0) {
                                    String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                    tvInEnd.setText("" + countText);
                                }
                        }
                    } else {
                        tvInEnd.setText("0.000000");
                    }

                    //持仓为正数
                } else {
                    //小于档位
                    if (lastIM_vds < totalIM_VDS) {
                        // Long holding with orders: the in side adds the full order value.
                        double finalTempCount = (val / finalLeverage) * (totalIM_VDS + 1) + 2 * (val * take_rate) + ((totalMarginCurrentVal2 / finalLeverage) * (totalIM_VDS + 1) - marginPostionTotal - marginDelegationTotal);
                        if (StringUtils.isNumer("" + finalTempCount))
                            if (finalTempCount != 0) {
                                String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                tvInEnd.setText("" + countText);
                            }
                    } else {
                        double finalTempCount = (val / finalLeverage) * (totalIM_VDS + 1) + 2 * (val * take_rate);
                        if (StringUtils.isNumer("" + finalTempCount))
                            if (finalTempCount != 0) {
                                String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                tvInEnd.setText("" + countText);
                            }
                    }
                    //output 输出
                    double outputCount = parseWarehouse - parseHolding;
                    if (outputCount > 0) {
                        double inVal = outputCount * parseprice * multiplier;
                        double outputCurrentVal = totalPositionPrice + totalPrice + inVal;
                        double calcLastIM = doIM_vds(outputCurrentVal);
                        finalIM = calcLastIM;
                        if (lastIM_vds < calcLastIM) {
                            double finalTempCount = (inVal / finalLeverage) * (totalIM_VDS + 1) + 2 * (inVal * take_rate) + ((totalMarginCurrentVal2 / finalLeverage) * (calcLastIM + 1) - marginPostionTotal - marginDelegationTotal);
                            if (StringUtils.isNumer("" + finalTempCount))
                                if (finalTempCount != 0) {
                                    String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                    tvOutEnd.setText("" + countText);
                                }
                        } else {
                            double finalTempCount = (inVal / finalLeverage) * (totalIM_VDS + 1) + 2 * (inVal * take_rate);
                            if (StringUtils.isNumer("" + finalTempCount))
                                if (finalTempCount != 0) {
                                    String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                    tvOutEnd.setText("" + countText);
                                }
                        }
                    } else {
                        tvOutEnd.setText("0.000000");
                    }
                }

                //4.4.无持仓,有委托
            } else if (parseHolding == 0 && currentData.size() != 0) {
                // With no holding there is nothing to offset, so both sides show the same value.
                if (lastIM_vds < totalIM_VDS) {
                    double valCount = (val / finalLeverage) * (totalIM_VDS + 1) + 2 * (val * take_rate) + ((totalMarginCurrentVal2 / finalLeverage) * (totalIM_VDS + 1) - marginPostionTotal);
                    if (StringUtils.isNumer("" + valCount)) {
                        if (valCount != 0) {
                            String countText = StringUtils.saveCount("" + valCount, 6);
                            tvOutEnd.setText("" + countText);
                            tvInEnd.setText("" + countText);
                        }
                    }
                } else {
                    double valCount = (val / finalLeverage) * (totalIM_VDS + 1) + 2 * (val * take_rate);
                    if (StringUtils.isNumer("" + valCount))
                        if (valCount != 0) {
                            String countText = StringUtils.saveCount("" + valCount, 6);
                            tvOutEnd.setText("" + countText);
                            tvInEnd.setText("" + countText);
                        }
                }
            }
        }
    }
}
