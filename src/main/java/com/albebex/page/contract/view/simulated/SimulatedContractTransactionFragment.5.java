package com.albebex.page.contract.view.simulated;
import android.os.CountDownTimer;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.page.contract.bean.CurrentUnitActivaInfo;
import com.albebex.page.contract.bean.SymbolUnitInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simulated contract order screen: works out how much can be opened long and short from the
 * entered amount and price, and shows the symbol's funding fee rate with a countdown to the next
 * fee time.
 */
public class SimulatedContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_out_end)//多仓最大可开多
            TextView tvOutEnd;
    @BindView(R.id.tv_in_end)//空仓最大可开空
            TextView tvInEnd;
    @BindView(R.id.tv_fee_rate)
    TextView tvFeeRate;

    float leverage = -10;
    float leverageInt = -10;

    int type = 1;

    private List<SymbolListUnitInfo.DataBean> data;
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> currentData = new ArrayList<>();
    private double currentPrice;//盘口价格
    private String contract;//合约类型
    private String holding = "0";//仓位数量

    private double take_rate = 0.0007;//创建者吃单费
    private double parseHolding = 0;
    private double parseprice;
    private String max_leverage = "50";
    private double finalIM;//初始保证金
    private double lastIM;//最大初始保证金
    private double marginDelegationTotal;//委托表的总的保证金
    private double totalPositionPrice;//该币种持仓价值
    private double totalPrice;//未成交委托价值
    private double marginPostionTotal;//仓位表的总的保证金

    private long next_fee_time;

    /**
     * Recomputes both "max open" labels. Nothing happens until both the amount and the price
     * fields hold text. When a result is zero, its label is not updated and keeps its previous
     * text.
     */
    private void changeResult() {
        String et_warehouse = etWarehouse.getText().toString();
        String et_price = etPrice.getText().toString();
        if (StringUtils.isEmpty(et_warehouse) || StringUtils.isEmpty(et_price)) {
            return;
        }
        double finalAmount = Float.parseFloat(et_warehouse);

        // For types 1, 3 and 5, a typed price is used. If the field shows the "optimal" label,
        // parseprice keeps whatever value it had before. All other types always use currentPrice.
        if (type == 1 || type == 3 || type == 5) {
            if (!et_price.equals(getString(R.string.contract_optimal))) {
                parseprice = Float.parseFloat(et_price);
            }
        } else {
            parseprice = currentPrice;
        }
        parseHolding = Double.parseDouble(holding);

        double actualPrice = totalPositionPrice + totalPrice;//持仓张数和未成交委托张数的总价值
        // Converts the entered amount into a value at the chosen price, e.g. 100 / 20000 = 0.005.
        // A parseprice of 0 gives Infinity or NaN here.
        double lastPrice = finalAmount / parseprice;

        //仓位价值
        double positionValue = actualPrice + lastPrice;
        // positionIM keeps this first rate, based on existing positions, open orders and the new
        // order. Several branches below overwrite finalIM, but some formulas still read
        // positionIM.
        finalIM = doIM(positionValue);
        //按仓位价值算出的初始保证金率
        double positionIM = finalIM;
        float l = 0;
        // Both leverage fields start at -10. Only a leverage of exactly 0 switches to
        // max_leverage; otherwise leverageInt is the divisor l.
        if (leverage == 0) {
            l = Float.parseFloat(max_leverage);
        } else {
            l = leverageInt;
        }

        // Tiered rate that steps 0.005 per 1000 of actualPrice, from 0.02 (up to 2000) to 0.110
        // (up to 20000). Example: 4500 gives 0.035. Above 20000 no branch matches, so the initial
        // 0.02 stays.
        lastIM = 0.02;
        if (actualPrice <= 2000) {
            lastIM = 0.02;
        } else if (actualPrice <= 3000 && actualPrice > 2000) {
            lastIM = 0.025;
        } else if (actualPrice <= 4000 && actualPrice > 3000) {
            lastIM = 0.03;
        } else if (actualPrice <= 5000 && actualPrice > 4000) {
            lastIM = 0.035;
        } else if (actualPrice <= 6000 && actualPrice > 5000) {
            lastIM = 0.040;
        } else if (actualPrice <= 7000 && actualPrice > 6000) {
            lastIM = 0.045;
        } else if (actualPrice <= 8000 && actualPrice > 7000) {
            lastIM = 0.050;
        } else if (actualPrice <= 9000 && actualPrice > 8000) {
            lastIM = 0.055;
        } else if (actualPrice <= 10000 && actualPrice > 9000) {
            lastIM = 0.060;
        } else if (actualPrice <= 11000 && actualPrice > 10000) {
            lastIM = 0.065;
        } else if (actualPrice <= 12000 && actualPrice > 11000) {
            lastIM = 0.070;
        } else if (actualPrice <= 13000 && actualPrice > 12000) {
            lastIM = 0.075;
        } else if (actualPrice <= 14000 && actualPrice > 1300) {
            lastIM = 0.080;
        } else if (actualPrice <= 15000 && actualPrice > 14000) {
            lastIM = 0.085;
        } else if (actualPrice <= 16000 && actualPrice > 15000) {
            lastIM = 0.090;
        } else if (actualPrice <= 17000 && actualPrice > 16000) {
            lastIM = 0.095;
        } else if (actualPrice <= 18000 && actualPrice > 17000) {
            lastIM = 0.100;
        } else if (actualPrice <= 19000 && actualPrice > 18000) {
            lastIM = 0.105;
        } else if (actualPrice <= 20000 && actualPrice > 19000) {
            lastIM = 0.110;
        }
        // Four cases, split by whether a holding exists and whether the list is empty. Each case
        // decides which label(s) get which formula.
        if (currentData != null) {
            // With no holding and an empty list, only the new order counts. The rate is taken from
            // its value alone, and both labels get the same number.
            if (parseHolding == 0 && currentData.size() == 0) {
                finalIM = doIM(finalAmount / parseprice);
                // Margin plus taker fee counted twice. Example: finalIM 0.02, lastPrice 1, l 10
                // gives 1.02 × 0.1 + 0.0007 × 1 × 2 = 0.1034.
                double m = (finalIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                if (StringUtils.isNumer(m + "")) {
                    if (m != 0) {
                        String unit = StringUtils.saveCount(m + "", 4);
                        tvOutEnd.setText(unit + "");
                        tvInEnd.setText(unit + "");
                    }

                }
            } else if (parseHolding != 0 && currentData.size() == 0) {
                // The sign of the holding text picks the branch. A "-" in holding is handled as
                // the long side, per the labels below.
                if (holding.contains("-")) {
                    //多仓
                    lastPrice = finalAmount / parseprice;
                    finalIM = doIM(totalPositionPrice + lastPrice);

                    if (lastIM < finalIM) {
                        double m = (finalIM * actualPrice) * l - marginPostionTotal;
                        if (StringUtils.isNumer(m + "") && m != 0) {
                            String usdtCount = StringUtils.saveCount(m + "", 4);
                            tvOutEnd.setText(usdtCount + "");
                        }
                    } else {
                        double m = (finalIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                        if (StringUtils.isNumer(m + "") && m != 0) {
                            String usdtCount = StringUtils.saveCount(m + "", 4);
                            tvOutEnd.setText(usdtCount + "");
                        }
                    }


                    //空仓
                    double unit = parseHolding + finalAmount;
                    if (unit > 0) {
                        lastPrice = unit / parseprice;
                        double total = actualPrice;
                        finalIM = doIM(total + lastPrice);
                        if (lastIM < finalIM) {
                            double m = (finalIM * actualPrice) * l - marginPostionTotal;
                            if (StringUtils.isNumer(m + "") && m != 0) {
                                String usdtCount = StringUtils.saveCount(m + "", 4);
                                tvInEnd.setText(usdtCount + "");
                            }
                        } else {
                            double m = (finalIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                            if (StringUtils.isNumer(m + "") && m != 0) {
                                String usdtCount = StringUtils.saveCount(m + "", 4);
                                tvInEnd.setText(usdtCount + "");
                            }
                        }
                    } else {
                        tvInEnd.setText("0.0000");
                    }
                } else {
                    lastPrice = finalAmount / parseprice;
                    double total = actualPrice;
                    finalIM = doIM(total + lastPrice);

                    if (lastIM < finalIM) {
                        double m = (finalIM * actualPrice) * l - marginDelegationTotal;
                        if (StringUtils.isNumer(m + "") && m != 0) {
                            String usdtCount = StringUtils.saveCount(m + "", 4);
                            tvInEnd.setText(usdtCount + "");
                        }
                    } else {
                        double m = (finalIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                        if (StringUtils.isNumer(m + "") && m != 0) {
                            String usdtCount = StringUtils.saveCount(m + "", 4);
                            tvInEnd.setText(usdtCount + "");
                        }
                    }

                    // In this branch the held size is subtracted from the amount. Only the
                    // remainder above the holding is priced.
                    double unit = finalAmount - parseHolding;
                    if (unit > 0) {
                        lastPrice = unit / parseprice;
                        total = actualPrice;
                        finalIM = doIM(total + lastPrice);
                        if (lastIM < finalIM) {
                            double m = (finalIM * actualPrice) * l - marginPostionTotal;
                            if (StringUtils.isNumer(m + "") && m != 0) {
                                String usdtCount = StringUtils.saveCount(m + "", 4);
                                tvOutEnd.setText(usdtCount + "");
                            }
                        } else {
                            double m = (finalIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                            if (StringUtils.isNumer(m + "") && m != 0) {
                                String usdtCount = StringUtils.saveCount(m + "", 4);
                                tvOutEnd.setText(usdtCount + "");
                            }
                        }
                    } else {
                        tvOutEnd.setText("0.0000");
                    }
                }
            } else if (parseHolding != 0 && currentData.size() != 0) {
                if (holding.contains("-")) {
                    //多仓
                    if (lastIM < finalIM) {
                        double m = (finalIM * actualPrice) * l - marginPostionTotal - marginDelegationTotal;
                        if (StringUtils.isNumer(m + "") && m != 0) {
                            String usdtCount = StringUtils.saveCount(m + "", 4);
                            tvOutEnd.setText(usdtCount + "");
                        }
                    } else {
                        double m = (finalIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                        if (StringUtils.isNumer(m + "") && m != 0) {
                            String usdtCount = StringUtils.saveCount(m + "", 4);
                            tvOutEnd.setText(usdtCount + "");
                        }

                    }


                    //空仓
                    double unit = finalAmount + parseHolding;
                    if (unit > 0) {
                        lastPrice = unit / parseprice;
                        double total = actualPrice;
                        finalIM = doIM(total + lastPrice);
                        if (lastIM < finalIM) {
                            double m = (finalIM * actualPrice) * l - marginPostionTotal - marginDelegationTotal;
                            if (StringUtils.isNumer(m + "") && m != 0) {
                                String usdtCount = StringUtils.saveCount(m + "", 4);
                                tvInEnd.setText(usdtCount + "");
                            }
                        } else {
                            // Uses positionIM, the rate from the top of the method, not the
                            // finalIM just recomputed for the net size.
                            double m = (positionIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                            if (StringUtils.isNumer(m + "") && m != 0) {
                                String usdtCount = StringUtils.saveCount(m + "", 4);
                                tvInEnd.setText(usdtCount + "");
                            }
                        }
                    } else {
                        tvInEnd.setText("0.0000");
                    }
                } else {
                    if (lastIM < finalIM) {
                        double m = (finalIM * actualPrice) * l - marginPostionTotal - marginDelegationTotal;
                        if (StringUtils.isNumer(m + "") && m != 0) {
                            String usdtCount = StringUtils.saveCount(m + "", 4);
                            tvInEnd.setText(usdtCount + "");
                        }
                    } else {
                        double m = (finalIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                        if (StringUtils.isNumer(m + "") && m != 0) {
                            String usdtCount = StringUtils.saveCount(m + "", 4);
                            tvInEnd.setText(usdtCount + "");
                        }

                    }

                    double unit = finalAmount - parseHolding;
                    if (unit > 0) {
                        lastPrice = unit / parseprice;
                        double total = actualPrice;
                        finalIM = doIM(total + lastPrice);
                        if (lastIM < finalIM) {
                            double m = (finalIM * actualPrice) * l - marginPostionTotal - marginDelegationTotal;
                            if (StringUtils.isNumer(m + "") && m != 0) {
                                String usdtCount = StringUtils.saveCount(m + "", 4);
                                tvOutEnd.setText(usdtCount + "");
                            }
                        } else {
                            double m = (positionIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                            if (StringUtils.isNumer(m + "") && m != 0) {
                                String usdtCount = StringUtils.saveCount(m + "", 4);
                                tvOutEnd.setText(usdtCount + "");
                            }
                        }
                    } else {
                        tvOutEnd.setText("0.0000");
                    }
                }
            } else if (parseHolding == 0 && currentData.size() != 0) {//持仓为0
                if (lastIM < finalIM) {
                    double m = (finalIM * actualPrice) * l - marginPostionTotal;
                    if (StringUtils.isNumer(m + "") && m != 0) {
                        String usdtCount = StringUtils.saveCount(m + "", 4);
                        tvOutEnd.setText(usdtCount + "");
                        tvInEnd.setText(usdtCount + "");
                    }
                } else {
                    double m = (finalIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                    if (StringUtils.isNumer(m + "") && m != 0) {
                        String usdtCount = StringUtils.saveCount(m + "", 4);
                        tvOutEnd.setText(usdtCount + "");
                        tvInEnd.setText(usdtCount + "");
                    }
                }
            }
        }
    }

    /**
     * 获取币种的手续费倒计时
     */
    private void getSymbolInfo() {
        ArrayMap map = new ArrayMap<>();
        // Posts with an empty parameter map. The callback runs off the UI thread, so view changes
        // are posted to the activity. They are skipped when the fragment is no longer attached.
        OkhttpUtils.doPost(SimulatedContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/account/symbol/info", map, new Callback() {
            private SymbolUnitInfo.DataBean dataBean;

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                LogUtils.e("symbolinfo", string);
                try {
                    JSONObject object = new JSONObject(string);
                    if (object.optInt("code") == 200) {
                        List<SymbolUnitInfo.DataBean> data = new Gson().fromJson(string, SymbolUnitInfo.class).getData();
                        // contract must be set before this runs, or equals() throws. There is no
                        // break, so if several entries share the name, the last one wins.
                        for (int index = 0; index < data.size(); index++) {
                            if (contract.equals(data.get(index).getName())) {
                                dataBean = data.get(index);
                            }
                        }
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // When no entry matched, the fee label is left unchanged, but
                                    // the timer still starts using the previously stored
                                    // next_fee_time.
                                    if (dataBean != null) {
                                        if (!StringUtils.isEmpty(dataBean.getFee_rate())) {
                                            // Scales the rate to percent before formatting, e.g.
                                            // "0.0001" becomes 0.01.
                                            float fee_rate = Float.parseFloat(dataBean.getFee_rate()) * 100;
                                            next_fee_time = dataBean.getNext_fee_time();
                                            if (tvFeeRate != null) {
                                                tvFeeRate.setText(StringUtils.saveCount(fee_rate + "", 4) + "%");
                                            }
                                        }
                                    }
                                    // A timer is built only when none exists. Its duration is
                                    // fixed at creation, so a later start() on the same object
                                    // counts from the old duration. If next_fee_time is already
                                    // past, the duration is zero or negative and CountDownTimer
                                    // finishes at once, which triggers another fetch.
                                    if (time == null) {
                                        time = new TimeCount(next_fee_time - System.currentTimeMillis(), 1000);
                                    }
                                    time.start();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 定时
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    从开始调用start()到倒计时完成并onFinish()方法被调用的毫秒数
         * @param countDownInterval 接收onTick(long)回调的间隔时间
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Skips the update when the view is not bound.
            if (tvDownTime != null) {
                tvDownTime.setText(TimeUtils.millis2String(l));
            }
        }

        @Override
        public void onFinish() {
            // Clearing the field makes the next fetch build a new timer with a fresh duration,
            // instead of restarting this one.
            if (time != null) {
                time = null;
            }
            getSymbolInfo();
        }
    }

    /**
     * 定时
     */
    private TimeCount time;
}
