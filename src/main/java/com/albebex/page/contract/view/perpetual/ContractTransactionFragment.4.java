package com.albebex.page.contract.view.perpetual;

import android.text.Editable;
import android.text.TextWatcher;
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
 * This is the order-entry fragment for perpetual contracts. It reformats price input and shows the
 * buy-side cost in tvInEnd and the sell-side cost in tvOutEnd.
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
    int price_scale;
    double multiplier;
    private double marginPostionTotal;
    private double marginDelegationTotal;
    private double totalPositionPrice, totalPrice;
    private double parseprice;
    private String max_leverage;
    private List<CurrentActivaInfo.DataBeanX.DataBean> currentData;
    private double lastIM_vds;
    private double finalIM;
    private double currentPrice;
    /**
     * Leverage chosen by the user. 0 stands for the contract maximum, applied per calculation.
     */
    float leverageInt = -10;
    int type = 1;//默认限价
    /**
     * Signed position size as text. A negative value means a short, and "0" means no position.
     */
    private String holding = "0";
    /**
     * The fee rate is charged twice in every cost shown.
     */
    private double parseHolding = 0, take_rate = 0.0007;
    String contract;

    /**
     * 价格输入框添加监听
     */
    private void editChangePrice() {
        if (etPrice != null)
            etPrice.addTextChangedListener(new TextWatcher() {
                private CharSequence s;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //删除“.”后面超过price_scale位后的数据
                    if (s.toString().contains(".")) {
                        // This keeps at most price_scale digits after the dot. Example:
                        // price_scale 2, "12.345" has 3 decimals and is cut to "12.34". setText
                        // fires this watcher again, and the shortened text passes the check, so
                        // the recursion ends.
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    }
                    //如果"."在起始位置,则起始位置自动补0
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        etPrice.setText(s);
                    }
                    //如果起始位置为0 且第二位跟的不是".",则无法后续输入
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etPrice.setText(s.subSequence(0, 1));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String string = s.toString();
                    if (string.contains(".") && !String.valueOf(string.charAt(string.length() - 1)).equals(".")) {
                        // split takes a regular expression, so the dot must be escaped.
                        String[] arr = string.split("\\.");
                        // Snapping happens only once the fraction holds exactly price_scale
                        // digits, so partial input is never rewritten.
                        if (price_scale == arr[1].length()) {
                            //BTCUSD 价格末位只取 0 或 5
                            if (contract.equals("BTCUSD")) {
                                if (!String.valueOf(string.charAt(string.length() - 1)).equals(".")) {
                                    int parseInt = Integer.parseInt(String.valueOf(string.substring(string.length() - 1, string.length())));
                                    if (parseInt > 5) {
                                        String replace = string.substring(0, string.length() - 1) + "5";
                                        etPrice.setText(replace);
                                        etPrice.setSelection(etPrice.getText().length());
                                    } else if (parseInt < 5) {
                                        if (parseInt > 0) {
                                            String replace = string.substring(0, string.length() - 1) + "0";
                                            etPrice.setText(replace);
                                            etPrice.setSelection(etPrice.getText().length());
                                        }

                                    }
                                }
                            }
                        }

                    }
                    // The cursor is kept at the end after every edit. The costs are then
                    // recomputed with the formula matching the contract.
                    etPrice.setSelection(etPrice.getText().length());
                    if (contract.equals("BTCUSD")) {
                        changeResult();
                    } else {
                        changeVDSResult();
                    }
                }
            });
    }

    /**
     * 非 BTCUSD 合约时，根据价格和数量计算并显示 tvInEnd、tvOutEnd 的数值
     */
    private void changeVDSResult() {
        if (etWarehouse != null && etPrice != null) {
            String warehouse = etWarehouse.getText().toString();
            String price = etPrice.getText().toString();
            // Nothing is recomputed until both fields hold text. Both must parse as numbers,
            // because Double.parseDouble throws on anything else, including a lone ".".
            if (!StringUtils.isEmpty(warehouse) && !StringUtils.isEmpty(price)) {
                double parseInt = Double.parseDouble(warehouse);
                // Types 1, 3 and 5 take the typed price. If the field shows the contract_optimal
                // text, parseprice keeps its previous value. All other types use currentPrice.
                if (type == 1 || type == 3 || type == 5) {//限价
                    if (!price.equals(getString(R.string.contract_optimal)))
                        parseprice = Double.parseDouble(price);
                } else {
                    parseprice = currentPrice;
                }

                parseHolding = Double.parseDouble(holding);
                // Value of this order: price * quantity * multiplier. Example: 100 * 10 * 0.01 =
                // 10.
                double positionValue = parseprice * parseInt * multiplier;
                // Value already committed, from open positions plus pending orders. It chooses the
                // signal-line band below.
                double marginPosition = totalPositionPrice + totalPrice;
                // Margin for the total after this order is added. It is the value added to 1 in
                // the cost formulas.
                double initialMargin = doIM_vds(totalPositionPrice + totalPrice + positionValue);
                finalIM = initialMargin;
                //杠杆为0时使用最大杠杆,只用于本次计算
                float leverage = leverageInt;
                // leverageInt 0 means "use max_leverage". The field itself is left unchanged, and
                // max_leverage must parse as a float here.
                if (leverage == 0) {
                    leverage = Float.parseFloat(max_leverage);
                }
                // lastIM_vds starts at the initial-margin value and is then replaced by a fixed
                // signal line chosen from marginPosition. Each band of 50 raises it by 0.005:
                // 50–100 gives 0.055 and 450–500 gives 0.095. At 50 or below, or above 500, it
                // keeps initialMargin, so the "exceeds signal line" branches below cannot fire
                // there. Example: marginPosition 120 gives 0.06.
                lastIM_vds = finalIM;
                //信号线按已占用的持仓与委托价值分档
                if (marginPosition <= 50) {
                } else if (marginPosition <= 100 && marginPosition > 50) {
                    lastIM_vds = 0.055;
                } else if (marginPosition <= 150 && marginPosition > 100) {
                    lastIM_vds = 0.06;
                } else if (marginPosition <= 200 && marginPosition > 150) {
                    lastIM_vds = 0.065;
                } else if (marginPosition <= 250 && marginPosition > 200) {
                    lastIM_vds = 0.07;
                } else if (marginPosition <= 300 && marginPosition > 250) {
                    lastIM_vds = 0.075;
                } else if (marginPosition <= 350 && marginPosition > 300) {
                    lastIM_vds = 0.08;
                } else if (marginPosition <= 400 && marginPosition > 350) {
                    lastIM_vds = 0.085;
                } else if (marginPosition <= 450 && marginPosition > 400) {
                    lastIM_vds = 0.09;
                } else if (marginPosition <= 500 && marginPosition > 450) {
                    lastIM_vds = 0.095;
                }
                // Nothing is shown while currentData is null. The four branches below split on
                // whether a position exists (holding non-zero) and whether orders exist
                // (currentData non-empty).
                if (currentData != null) {
                    if (parseHolding == 0 && currentData.size() == 0) {
                        //当下仓位为0且无委托
                        double positionValue2 = parseInt * parseprice * multiplier;
                        // With nothing open, the margin is taken from this order alone rather than
                        // from the totals.
                        finalIM = doIM_vds(positionValue2);
                        // Cost = value / leverage * (IM + 1) plus the fee charged twice. Example:
                        // value 1000, leverage 10, IM 0.05, take_rate 0.0007 gives 105 + 1.4 =
                        // 106.4. With no position and no orders, buy and sell show the same cost.
                        double o = ((double) positionValue) / leverage * (finalIM + 1) + 2 * (take_rate * positionValue);
                        // A zero or non-numeric result, such as a division by a zero leverage,
                        // leaves the previous text in place instead of showing it. Shown values
                        // are cut to 6 decimals.
                        if (StringUtils.isNumer("" + o) && o != 0) {
                            String s = StringUtils.saveCount("" + o, 6);
                            if (tvInEnd != null) {
                                tvInEnd.setText("" + s);
                            }
                            if (tvOutEnd != null) {
                                tvOutEnd.setText("" + s);
                            }
                        }

                    } else if (parseHolding != 0 && currentData.size() == 0) {
                        //有持仓且无委托
                        if (holding.contains("-")) {
                            //SHORT
                            double positionValue1 = parseprice * parseInt * multiplier;
                            double v1 = totalPositionPrice + positionValue1;
                            double finalG = doIM_vds(v1);
                            finalIM = finalG;
                            if (lastIM_vds < finalG) {
                                //超出信号线
                                double end = positionValue1 / leverage * (finalG + 1) + take_rate * positionValue1 * 2 + (marginPosition / leverage * (finalG + 1) - marginPostionTotal);
                                if (StringUtils.isNumer("" + end) && end != 0) {
                                    String s2 = StringUtils.saveCount("" + end, 6);
                                    tvOutEnd.setText("" + s2);
                                }
                            } else {
                                double end = positionValue1 / leverage * (finalG + 1) + take_rate * positionValue1 * 2;
                                if (StringUtils.isNumer("" + end) && end != 0) {
                                    String s2 = StringUtils.saveCount("" + end, 6);
                                    tvOutEnd.setText("" + s2);
                                }
                            }

                            // holding is negative for a short, so parseHolding + parseInt is the
                            // buy quantity left after the short is closed. Example: holding -5,
                            // quantity 8 gives 3 opened as a new long. A quantity of 5 or less
                            // shows zero cost.
                            double parseH = parseHolding + parseInt;
                            if (parseH > 0) {
                                double positionValue2 = parseHolding + parseInt;
                                positionValue2 = positionValue2 * parseprice * multiplier;
                                double v = totalPositionPrice + totalPrice + positionValue2;
                                double finalG2 = doIM_vds(v);
                                finalIM = finalG2;
                                if (lastIM_vds < finalG2) {
                                    //超出信号线
                                    double end1 = positionValue2 / leverage * (finalG2 + 1) + take_rate * positionValue2 * 2 + (marginPosition / leverage * (finalG2 + 1) - marginPostionTotal);
                                    if (StringUtils.isNumer("" + end1) && end1 != 0) {
                                        String s3 = StringUtils.saveCount("" + end1, 6);
                                        if (tvInEnd != null) {
                                            tvInEnd.setText("" + s3);
                                        }
                                    }
                                } else {
                                    double end1 = positionValue2 / leverage * (finalG2 + 1) + take_rate * positionValue2 * 2;
                                    if (StringUtils.isNumer("" + end1) && end1 != 0) {
                                        String s3 = StringUtils.saveCount("" + end1, 6);
                                        if (tvInEnd != null) {
                                            tvInEnd.setText("" + s3);
                                        }
                                    }
                                }
                            } else {
                                //数量小于等于持仓数量
                                tvInEnd.setText("0.000000");
                            }
                        } else {
                            //LONG
                            double positionValue1 = parseprice * parseInt * multiplier;
                            double v1 = totalPositionPrice + totalPrice + positionValue1;
                            double finalG = doIM_vds(v1);
                            finalIM = finalG;
                            if (lastIM_vds < finalG) {
                                //超出信号线
                                double end = positionValue1 / leverage * (finalG + 1) + take_rate * positionValue1 * 2 + (marginPosition / leverage * (finalG + 1) - marginDelegationTotal);
                                if (StringUtils.isNumer("" + end) && end != 0) {
                                    String s2 = StringUtils.saveCount("" + end, 6);
                                    if (tvInEnd != null) {
                                        tvInEnd.setText("" + s2);
                                    }
                                }
                            } else {
                                double end = positionValue1 / leverage * (finalG + 1) + take_rate * positionValue1 * 2;
                                if (StringUtils.isNumer("" + end) && end != 0) {
                                    String s2 = StringUtils.saveCount("" + end, 6);
                                    if (tvInEnd != null) {
                                        tvInEnd.setText("" + s2);
                                    }
                                }
                            }
                            // For a long, the sell quantity first closes the position. Example:
                            // holding 5, quantity 8 gives 3 opened short. A quantity of 5 or less
                            // shows zero cost on the sell side.
                            double positionValue2 = parseInt - parseHolding;
                            if (positionValue2 > 0) {
                                positionValue2 = positionValue2 * parseprice * multiplier;
                                double v = totalPositionPrice + totalPrice + positionValue2;
                                double finalG2 = doIM_vds(v);
                                finalIM = finalG2;
                                if (lastIM_vds < finalG2) {
                                    //超出信号线
                                    double end1 = positionValue2 / leverage * (finalG2 + 1) + take_rate * positionValue2 * 2 + (marginPosition / leverage * (finalG2 + 1) - marginPostionTotal);
                                    if (StringUtils.isNumer("" + end1) && end1 != 0) {
                                        String s3 = StringUtils.saveCount("" + end1, 6);
                                        tvOutEnd.setText("" + s3);
                                    }
                                } else {
                                    double end1 = positionValue2 / leverage * (finalG2 + 1) + take_rate * positionValue2 * 2;
                                    if (StringUtils.isNumer("" + end1) && end1 != 0) {
                                        String s3 = StringUtils.saveCount("" + end1, 6);
                                        tvOutEnd.setText("" + s3);
                                    }
                                }
                            } else {
                                //数量小于等于持仓数量
                                tvOutEnd.setText("0.000000");
                            }
                        }
                    } else if (parseHolding != 0 && currentData.size() != 0) {
                        //有持仓且有委托
                        if (holding.contains("-")) {
                            //SHORT
                            if (lastIM_vds < initialMargin) {
                                //超出信号线
                                double end = positionValue / leverage * (initialMargin + 1) + take_rate * positionValue * 2 + (marginPosition / leverage * (initialMargin + 1) - marginPostionTotal - marginDelegationTotal);
                                if (StringUtils.isNumer("" + end) && end != 0) {
                                    String s2 = StringUtils.saveCount("" + end, 6);
                                    tvOutEnd.setText("" + s2);
                                }
                            } else {
                                double end = positionValue / leverage * (initialMargin + 1) + take_rate * positionValue * 2;
                                if (StringUtils.isNumer("" + end) && end != 0) {
                                    String s2 = StringUtils.saveCount("" + end, 6);
                                    tvOutEnd.setText("" + s2);
                                }
                            }
                            double parseH = parseHolding + parseInt;

                            if (parseH > 0) {
                                double positionValue2 = parseHolding + parseInt;
                                positionValue2 = positionValue2 * parseprice * multiplier;
                                double v = totalPositionPrice + totalPrice + positionValue2;
                                double finalG2 = doIM_vds(v);
                                finalIM = finalG2;
                                if (lastIM_vds < finalG2) {
                                    //超出信号线
                                    double end1 = positionValue2 / leverage * (initialMargin + 1) + take_rate * positionValue2 * 2 + (marginPosition / leverage * (finalG2 + 1) - marginPostionTotal - marginDelegationTotal);
                                    if (StringUtils.isNumer("" + end1) && end1 != 0) {
                                        String s3 = StringUtils.saveCount("" + end1, 6);
                                        if (tvInEnd != null) {
                                            tvInEnd.setText("" + s3);
                                        }
                                    }
                                } else {
                                    double end1 = positionValue2 / leverage * (initialMargin + 1) + take_rate * positionValue2 * 2;
                                    if (StringUtils.isNumer("" + end1) && end1 != 0) {
                                        String s3 = StringUtils.saveCount("" + end1, 6);
                                        if (tvInEnd != null) {
                                            tvInEnd.setText("" + s3);
                                        }
                                    }
                                }
                            } else {
                                //数量小于等于持仓数量
                                if (tvInEnd != null) {
                                    tvInEnd.setText("0.000000");
                                }
                            }
                        } else {
                            //LONG
                            if (lastIM_vds < initialMargin) {
                                //超出信号线
                                double end = positionValue / leverage * (initialMargin + 1) + take_rate * positionValue * 2 + (marginPosition / leverage * (initialMargin + 1) - marginPostionTotal - marginDelegationTotal);
                                if (StringUtils.isNumer("" + end) && end != 0) {
                                    String s2 = StringUtils.saveCount("" + end, 6);
                                    if (tvInEnd != null) {
                                        tvInEnd.setText("" + s2);
                                    }
                                }
                            } else {
                                double end = positionValue / leverage * (initialMargin + 1) + take_rate * positionValue * 2;
                                if (StringUtils.isNumer("" + end) && end != 0) {
                                    String s2 = StringUtils.saveCount("" + end, 6);
                                    if (tvInEnd != null) {
                                        tvInEnd.setText("" + s2);
                                    }
                                }
                            }
                            double parseH = parseInt - parseHolding;
                            if (parseH > 0) {
                                double positionValue2 = parseH;
                                positionValue2 = positionValue2 * parseprice * multiplier;
                                double v = totalPositionPrice + totalPrice + positionValue2;
                                double finalG2 = doIM_vds(v);
                                finalIM = finalG2;
                                if (lastIM_vds < finalG2) {
                                    //超出信号线
                                    double end1 = positionValue2 / leverage * (initialMargin + 1) + take_rate * positionValue2 * 2 + (marginPosition / leverage * (finalG2 + 1) - marginPostionTotal - marginDelegationTotal);
                                    if (StringUtils.isNumer("" + end1) && end1 != 0) {
                                        String s3 = StringUtils.saveCount("" + end1, 6);
                                        tvOutEnd.setText("" + s3);
                                    }
                                } else {
                                    double end1 = positionValue2 / leverage * (initialMargin + 1) + take_rate * positionValue2 * 2;
                                    if (StringUtils.isNumer("" + end1) && end1 != 0) {
                                        String s3 = StringUtils.saveCount("" + end1, 6);
                                        tvOutEnd.setText("" + s3);
                                    }
                                }
                            } else {
                                //数量小于等于持仓数量
                                tvOutEnd.setText("0.000000");
                            }
                        }
                    } else if (parseHolding == 0 && currentData.size() != 0) {
                        //仓位为0
                        if (lastIM_vds < initialMargin) {
                            double end = positionValue / leverage * (initialMargin + 1) + take_rate * positionValue * 2 + (marginPosition / leverage * (initialMargin + 1) - marginPostionTotal);
                            if (StringUtils.isNumer("" + end) && end != 0) {
                                String s = StringUtils.saveCount("" + end, 6);
                                tvOutEnd.setText("" + s);
                                if (tvInEnd != null) {
                                    tvInEnd.setText("" + s);
                                }
                            }
                        } else {
                            double end = positionValue / leverage * (initialMargin + 1) + take_rate * positionValue * 2;
                            if (StringUtils.isNumer("" + end) && end != 0) {
                                String s = StringUtils.saveCount("" + end, 6);
                                tvOutEnd.setText("" + s);
                                if (tvInEnd != null) {
                                    tvInEnd.setText("" + s);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
