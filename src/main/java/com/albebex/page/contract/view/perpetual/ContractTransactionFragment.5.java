package com.albebex.page.contract.view.perpetual;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.contract.bean.CurrentActivaInfo;
import java.util.List;

/**
 * Margin-cost panel for a perpetual contract order. It reads quantity and price from two inputs
 * and writes one estimated cost to tvInEnd and one to tvOutEnd.
 */
public class ContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.tv_in_end)
    TextView tvInEnd;
    @BindView(R.id.tv_out_end)
    TextView tvOutEnd;
    private double currentPrice;
    private String max_leverage;
    // 委托总保证金
    private double marginDelegationTotal;
    private double finalIM;
    private double totalPositionPrice;
    // 持仓总保证金
    private double marginPostionTotal;
    // 逐仓委托单总价
    private double totalPrice;
    private List<CurrentActivaInfo.DataBeanX.DataBean> currentData;
    float leverageInt = -10;
    int type = 1;
    private double parseprice;
    private double lastIM;
    private String holding = "0";
    private double take_rate = 0.0007;
    private double parseHolding = 0;

    //作用:用于改变面板中所有的数值
    private void changeResult() {
        // Recomputes both cost labels. It returns without touching them if either input view is
        // null.
        if (null != etWarehouse && null != etPrice) {
            //数量
            String warehouse = etWarehouse.getText().toString();
            //价格
            String price = etPrice.getText().toString();
            // Empty quantity or price leaves the labels showing their previous values.
            if (StringUtils.isEmpty(warehouse) || StringUtils.isEmpty(price)) {
                return;
            }

            // Float.parseFloat throws on text that is not a number. Only empty text is filtered
            // above.
            double  parseNum = Float.parseFloat(warehouse);
            // Types 1, 3 and 5 use the typed price. Every other type uses currentPrice.
            if (type == 1 || type == 3 || type == 5) {
                // When the price box shows the optimal-price label, parseprice keeps its value
                // from the previous call. This method does not assign it anywhere else.
                if (!price.equals(getString(R.string.contract_optimal))) {
                    parseprice =  Float.parseFloat(price);
                }
            } else { //当前最新价格
                parseprice = currentPrice;
            }

            // holding is a signed string. Its sign decides the branches below via contains("-"),
            // so it must stay in plain decimal form.
            parseHolding = Double.parseDouble(holding);

            //predecessor表示委托张数数量
            double predecessor = parseNum / parseprice;

            //总持仓价值
            double totalAllPrice=totalPrice+totalPositionPrice;
            // 含本次委托的保证金率，后续分支会改写 finalIM，这里单独保留
            double allIM = doIM(totalAllPrice  + predecessor);
            // finalIM starts as the rate that includes this order. The last branch, no holding
            // with open orders, reads it without reassigning it.
            finalIM = allIM;

            //转换杠杆倍数
            float leverage;
            // Zero means "use max_leverage", which must then hold a parsable number. Otherwise the
            // value is float division, e.g. leverageInt 20 gives 5, and the default -10 gives -10.
            if (leverageInt == 0) {
                leverage = Float.parseFloat(max_leverage);
            } else {
                leverage = 100 / leverageInt;
            }
            //维持保证金率
            double allMM = 0.0100;
            // Maintenance rate steps up 0.005 per 100 of totalAllPrice, from 0.0100 at or below
            // 200 up to 0.1000 at 2000. For example, 250 gives 0.0150. Above 2000 no branch
            // matches, so it stays 0.0100.
            if (totalAllPrice <= 200) {
                allMM = 0.0100;
            } else if (totalAllPrice <= 300 && totalAllPrice > 200) {
                allMM = 0.0150;
            } else if (totalAllPrice <= 400 && totalAllPrice > 300) {
                allMM = 0.0200;
            } else if (totalAllPrice <= 500 && totalAllPrice > 400) {
                allMM = 0.0250;
            } else if (totalAllPrice <= 600 && totalAllPrice > 500) {
                allMM = 0.0300;
            } else if (totalAllPrice <= 700 && totalAllPrice > 600) {
                allMM = 0.0350;
            } else if (totalAllPrice <= 800 && totalAllPrice > 700) {
                allMM = 0.0400;
            } else if (totalAllPrice <= 900 && totalAllPrice > 800) {
                allMM = 0.0450;
            } else if (totalAllPrice <= 1000 && totalAllPrice > 900) {
                allMM = 0.0500;
            } else if (totalAllPrice <= 1100 && totalAllPrice > 1000) {
                allMM = 0.0550;
            } else if (totalAllPrice <= 1200 && totalAllPrice > 1100) {
                allMM = 0.0600;
            } else if (totalAllPrice <= 1300 && totalAllPrice > 1200) {
                allMM = 0.0650;
            } else if (totalAllPrice <= 1400 && totalAllPrice > 1300) {
                allMM = 0.0700;
            } else if (totalAllPrice <= 1500 && totalAllPrice > 1400) {
                allMM = 0.0750;
            } else if (totalAllPrice <= 1600 && totalAllPrice > 1500) {
                allMM = 0.0800;
            } else if (totalAllPrice <= 1700 && totalAllPrice > 1600) {
                allMM = 0.0850;
            } else if (totalAllPrice <= 1800 && totalAllPrice > 1700) {
                allMM = 0.0900;
            } else if (totalAllPrice <= 1900 && totalAllPrice > 1800) {
                allMM = 0.0950;
            } else if (totalAllPrice <= 2000 && totalAllPrice > 1900) {
                allMM = 0.1000;
            }
            // lastIM is compared with finalIM below. When it is smaller, an extra top-up term is
            // added to the fee.
            lastIM = allMM;
            // With no order list, lastIM and finalIM are still updated, but nothing is displayed.
            if (currentData == null) {
                return;
            }
            /** 无持仓 **/
            if (parseHolding == 0 && 0 == currentData.size()) {
                // Here the rate uses only this order's amount, not totalAllPrice.
                finalIM = doIM(parseNum / parseprice);
                double takerFee;
                if (lastIM < finalIM) {
                    // take_rate is counted twice per amount in every fee formula below.
                    takerFee = finalIM * predecessor * leverage + take_rate * predecessor * 2;
                } else {
                    takerFee = finalIM * predecessor * leverage + take_rate * predecessor * 2;
                }
                // A zero fee leaves the label unchanged. Nonzero values are cut to 4 decimals.
                if (StringUtils.isNumer("" + takerFee)) {
                    if (takerFee != 0) {
                        String cost = StringUtils.saveCount("" + takerFee, 4);
                        if (null != tvOutEnd && null != tvInEnd) {
                            tvOutEnd.setText("" + cost);
                            tvInEnd.setText("" + cost);
                        }
                    }
                }
            } else if (parseHolding != 0 && 0 == currentData.size()) {
                //委托---出end--不同仓位下的持仓
                if (holding.contains("-")) {
                    double predecessor1 = parseNum / parseprice;
                    finalIM = doIM(totalPositionPrice + predecessor1);
                    //出价格 为开仓价格
                    double takerFee;
                    if (lastIM < finalIM) {
                        takerFee = finalIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                        takerFee += (finalIM * totalAllPrice * leverage - marginPostionTotal);
                    } else {
                        takerFee = finalIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                    }
                    if (StringUtils.isNumer("" + takerFee)) {
                        if (takerFee != 0) {
                            String cost = StringUtils.saveCount("" + takerFee, 4);
                            if (null != tvOutEnd) {
                                tvOutEnd.setText("" + cost);
                            }
                        }
                    }
                    // Holding is negative here, so this is the quantity beyond it, e.g. -30 + 50 =
                    // 20. At 0 or below, the label shows 0.0000.
                    double finPrise = parseHolding + parseNum;
                    if (finPrise > 0) {
                        predecessor1 = finPrise / parseprice;
                        finalIM = doIM(totalPositionPrice + totalPrice + predecessor1);
                        //出价格 对手价格
                        if (lastIM < finalIM) {
                            takerFee = finalIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                            takerFee += (finalIM * totalAllPrice * leverage - marginPostionTotal);
                        } else {
                            takerFee = finalIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                        }
                        if (StringUtils.isNumer("" + takerFee)) {
                            if (takerFee != 0) {
                                String cost = StringUtils.saveCount("" + takerFee, 4);
                                if (null != tvInEnd) {
                                    tvInEnd.setText("" + cost);
                                }
                            }
                        }
                    } else {
                        if (null != tvInEnd) {
                            // Same 4-decimal form that saveCount produces for computed costs.
                            tvInEnd.setText("" + "0.0000");
                        }
                    }
                } else {
                    double takerFee;
                    double predecessor1 = parseNum / parseprice;
                    //入：价格 为开仓价格
                    finalIM = doIM(totalPositionPrice + totalPrice + predecessor1);
                    if (lastIM < finalIM) {
                        takerFee = finalIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                        takerFee += (finalIM * totalAllPrice * leverage - marginDelegationTotal);
                    } else {
                        takerFee = finalIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                    }
                    if (StringUtils.isNumer("" + takerFee)) {
                        if (takerFee != 0) {
                            String cost = StringUtils.saveCount("" + takerFee, 4);
                            if (null != tvInEnd) {
                                tvInEnd.setText("" + cost);
                            }
                        }
                    }
                    // Excess of the order over the holding, e.g. 50 - 30 = 20. At 0 or below,
                    // tvOutEnd shows 0.0000.
                    double finPrise = parseNum - parseHolding;
                    if (finPrise > 0) {
                        predecessor1 = finPrise / parseprice;
                        //出：价格 对手方价格
                        finalIM = doIM(totalPositionPrice + totalPrice + predecessor1);
                        if (lastIM < finalIM) {
                            takerFee = finalIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                            takerFee += (finalIM * totalAllPrice * leverage - marginPostionTotal);
                        } else {
                            takerFee = finalIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                        }
                        if (StringUtils.isNumer("" + takerFee)) {
                            if (takerFee != 0) {
                                String cost = StringUtils.saveCount("" + takerFee, 4);
                                if (null != tvOutEnd) {
                                    tvOutEnd.setText("" + cost);
                                }
                            }
                        }
                    } else {
                        if (null != tvOutEnd) {
                            tvOutEnd.setText("" + "0.0000");
                        }
                    }
                }
                //持仓---委托
            } else if (parseHolding != 0 && currentData.size() != 0) {
                //不同仓位下的持仓
                if (holding.contains("-")) {
                    double takerFee;
                    // With open orders present, the base term uses allIM, the rate computed once
                    // before the branches. The top-up here also subtracts both margin totals.
                    if (lastIM < allIM) {
                        takerFee = allIM * predecessor * leverage + take_rate * predecessor * 2;
                        takerFee += (allIM * totalAllPrice * leverage -
                                marginPostionTotal - marginDelegationTotal);
                    } else {
                        takerFee = allIM * predecessor * leverage + take_rate * predecessor * 2;
                    }
                    if (StringUtils.isNumer("" + takerFee)) {
                        if (takerFee != 0) {
                            String cost = StringUtils.saveCount("" + takerFee, 4);
                            if (null != tvOutEnd) {
                                tvOutEnd.setText("" + cost);
                            }
                        }
                    }
                    // Holding is negative here, so this is the quantity beyond it. At 0 or below,
                    // tvInEnd shows 0.0000.
                    double finPrise = parseHolding + parseNum;
                    if (finPrise > 0) {
                        double predecessor1 = finPrise / parseprice;
                        // finalIM is recomputed for the excess amount, but the base term below
                        // still multiplies by allIM.
                        finalIM = doIM(totalPositionPrice + totalPrice + predecessor1);
                        //入：
                        if (lastIM < finalIM) {
                            takerFee = allIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                            takerFee += (finalIM * totalAllPrice * leverage - marginPostionTotal -
                                    marginDelegationTotal);
                        } else {
                            takerFee = allIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                        }
                        if (StringUtils.isNumer("" + takerFee)) {
                            if (takerFee != 0) {
                                String cost = StringUtils.saveCount("" + takerFee, 4);
                                if (null != tvInEnd) {
                                    tvInEnd.setText("" + cost);
                                }
                            }
                        }
                    } else {
                        if (null != tvInEnd) {
                            tvInEnd.setText("" + "0.0000");
                        }
                    }
                } else { //不同仓位下的持仓
                    double takerFee;
                    if (lastIM < allIM) {
                        takerFee = allIM * predecessor * leverage + take_rate * predecessor * 2;
                        takerFee += (allIM * totalAllPrice * leverage -
                                marginPostionTotal - marginDelegationTotal);
                    } else {
                        takerFee = allIM * predecessor * leverage + take_rate * predecessor * 2;
                    }
                    if (StringUtils.isNumer("" + takerFee)) {
                        if (takerFee != 0) {
                            String cost = StringUtils.saveCount("" + takerFee, 4);
                            if (null != tvInEnd) {
                                tvInEnd.setText("" + cost);
                            }
                        }
                    }

                    // Excess of the order over the holding. At 0 or below, tvOutEnd shows 0.0000.
                    double finPrise = parseNum - parseHolding;
                    if (finPrise > 0) {
                        double predecessor1 = finPrise / parseprice;
                        finalIM = doIM(totalPositionPrice + totalPrice + predecessor1);
                        if (lastIM < finalIM) {
                            takerFee = allIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                            takerFee += (finalIM * totalAllPrice * leverage -
                                    marginPostionTotal - marginDelegationTotal);
                        } else {
                            takerFee = allIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                        }
                        if (StringUtils.isNumer("" + takerFee)) {
                            if (takerFee != 0) {
                                String cost = StringUtils.saveCount("" + takerFee, 4);
                                if (null != tvOutEnd) {
                                    tvOutEnd.setText("" + cost);
                                }
                            }
                        }
                    } else {
                        if (null != tvOutEnd) {
                            tvOutEnd.setText("" + "0.0000");
                        }
                    }
                }
            } else if (parseHolding == 0 && currentData.size() != 0) {
                //入
                if (lastIM < finalIM) {
                    double takerFee = finalIM * predecessor * leverage + take_rate * predecessor * 2;
                    takerFee = takerFee + (finalIM * totalAllPrice * leverage - marginPostionTotal);
                    if (StringUtils.isNumer("" + takerFee)) {
                        if (takerFee != 0) {
                            String cost = StringUtils.saveCount("" + takerFee, 4);
                            if (null != tvOutEnd && null != tvInEnd) {
                                tvOutEnd.setText("" + cost);
                                tvInEnd.setText("" + cost);
                            }
                        }
                    }
                } else {
                    double takerFee = finalIM * predecessor * leverage + take_rate * predecessor * 2;
                    if (StringUtils.isNumer("" + takerFee)) {
                        if (takerFee != 0) {
                            String cost = StringUtils.saveCount("" + takerFee, 4);
                            if (null != tvOutEnd && null != tvInEnd) {
                                tvOutEnd.setText("" + cost);
                                tvInEnd.setText("" + cost);
                            }
                        }
                    }
                }
            }
        }

    }

}
