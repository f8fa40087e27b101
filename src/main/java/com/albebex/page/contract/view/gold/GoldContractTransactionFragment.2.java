package com.albebex.page.contract.view.gold;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.MyListView;
import com.albebex.page.mine.myassets.assets.MixBean;
import com.albebex.page.transaction.coin.bean.ContentBean;
import java.math.BigDecimal;
import java.util.List;

/**
 * @Description: 合约交易大厅
 */
public class GoldContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {
    @BindView(R.id.tv_lever)
    TextView tvLever;
    @BindView(R.id.tv_b)
    TextView tvB;
    @BindView(R.id.tv_c)
    TextView tvC;
    @BindView(R.id.tv_out_end)
    TextView tvOutEnd;
    @BindView(R.id.tv_in_end)
    TextView tvInEnd;
    @BindView(R.id.tv_av)
    TextView tvAv;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_trans_type)
    TextView tvTransType;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.lv_sell_out)
    MyListView lvSellOut;
    @BindView(R.id.lv_sell_in)
    MyListView lvSellIn;
    @BindView(R.id.first_ben)
    TextView firstBen;
    @BindView(R.id.second_ben)
    TextView secondBen;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.tv_sell_in)
    TextView tvSellIn;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    @BindView(R.id.ck_passive_)
    CheckBox ckPassive;

    float leverage = 10;
    float leverageInt = -10;
    int type = 1;
    private String available = "0";
    private String available_balance = "0";
    private String mark_price = "0";
    private String leverage1 = "0";
    private String contract;
    private List<ContentBean.DataBean.BidsBean> bids;
    private List<ContentBean.DataBean.AsksBean> rightData;
    /**
     * 2 is flat mode, which changes the labels in refrshPostion.
     */
    private int isOpenOrFlat = 1; //1开仓
    private String max_leverage = "100";
    private String dHolding = "0";// 多仓合约量
    private String kHolding = "0";// 空仓合约量
    private int sideC;// 1多仓， 2空仓
    private String tp_price;// 止盈触发价
    private String sl_price;// 止损触发价
    private double hpPriceD;// 多仓持仓均价
    private double hpPriceK;// 空仓持仓均价
    private double totalPositionPrice;
    private double marginPostionTotal;
    private double marginDelegationTotal;
    private String liq_priceD;
    private String liq_priceK;
    /**
     * Maximum number of decimal digits allowed in the trigger price. It is 0 until assigned, which
     * allows no decimals.
     */
    private int price_scale;

    /**
     * 刷新获取爆仓价格
     */
    private void refrshPostion() {
        // Loads the stored mix contract info off the UI thread; nothing happens if no local info
        // exists.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                final MixBean localMixContractInfo = AccountUtils.getLocalMixContractInfo(getActivity());

                if (localMixContractInfo != null) {
                    final List<MixBean.DataBean> newList = localMixContractInfo.getData();
                    // Also refreshes the contract field that the trigger-price watcher compares
                    // against.
                    contract = SPUtils.getInstance().getString("contract_mix");

                    if (newList != null && newList.size() > 0 && !StringUtils.isEmpty(contract)) {
                        for (int i = 0; i < newList.size(); i++) {
                            // Only the entry whose name matches the stored contract and whose
                            // holding is non-empty is applied. If both the long and short entries
                            // match, each posts its own update, and later ones overwrite the
                            // shared fields such as available, leverage1 and tp/sl prices.
                            if (contract.equals(newList.get(i).getName()) && !StringUtils.isEmpty(newList.get(i).getHolding()) && getActivity() != null) {
                                final int finalI = i;
                                // The fields are written on the UI thread, so UI code reads them
                                // without crossing threads. finalI exists because the inner
                                // Runnable can only capture an effectively final index.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sideC = newList.get(finalI).getSide();
                                        if (sideC == 1) {
                                            dHolding = newList.get(finalI).getHolding();
                                            BigDecimal bigDecimal1 = new BigDecimal(dHolding).abs();
                                            BigDecimal bigDecimal2 = new BigDecimal(mark_price).abs();
                                            double v = bigDecimal1.doubleValue();
                                            // Adds |holding| / |mark_price| to a running total
                                            // rather than replacing it, so repeated refreshes and
                                            // both sides accumulate. For example, holding 100 at
                                            // mark 50 adds 2. If mark_price is still "0", the
                                            // double division gives Infinity.
                                            totalPositionPrice = totalPositionPrice + v / bigDecimal2.doubleValue();
                                            tp_price = newList.get(finalI).getTp_price();
                                            sl_price = newList.get(finalI).getSl_price();
                                            available = newList.get(finalI).getAvailable();
                                            String positionPrice = newList.get(finalI).getPrice();
                                            BigDecimal bigDecimal = new BigDecimal(positionPrice);
                                            hpPriceD = bigDecimal.doubleValue();
                                            BigDecimal mMarginPostion = new BigDecimal(newList.get(finalI).getMargin_position()).abs();
                                            marginPostionTotal = marginPostionTotal + mMarginPostion.doubleValue();

                                            BigDecimal mMarginDelegation = new BigDecimal(newList.get(finalI).getMargin_delegation()).abs();
                                            marginDelegationTotal = marginDelegationTotal + mMarginDelegation.doubleValue();
                                            leverage1 = newList.get(finalI).getLeverage();
                                            available_balance = newList.get(finalI).getAvailable_balance();
                                            liq_priceD = newList.get(finalI).getLiq_price();
                                        } else {
                                            kHolding = newList.get(finalI).getHolding();
                                            LogUtils.e("dholding", kHolding);
                                            BigDecimal bigDecimal1 = new BigDecimal(kHolding).abs();
                                            BigDecimal bigDecimal2 = new BigDecimal(mark_price).abs();
                                            double v = bigDecimal1.doubleValue();
                                            totalPositionPrice = totalPositionPrice + v / bigDecimal2.doubleValue();
                                            tp_price = newList.get(finalI).getTp_price();
                                            sl_price = newList.get(finalI).getSl_price();
                                            available = newList.get(finalI).getAvailable();
                                            String positionPrice = newList.get(finalI).getPrice();
                                            BigDecimal bigDecimal = new BigDecimal(positionPrice);
                                            hpPriceK = bigDecimal.doubleValue();
                                            BigDecimal mMarginPostion = new BigDecimal(newList.get(finalI).getMargin_position()).abs();
                                            marginPostionTotal = marginPostionTotal + mMarginPostion.doubleValue();

                                            BigDecimal mMarginDelegation = new BigDecimal(newList.get(finalI).getMargin_delegation()).abs();
                                            marginDelegationTotal = marginDelegationTotal + mMarginDelegation.doubleValue();
                                            leverage1 = newList.get(finalI).getLeverage();
                                            available_balance = newList.get(finalI).getAvailable_balance();
                                            liq_priceK = newList.get(finalI).getLiq_price();
                                        }


                                        // A leverage of "0" is shown as the full-warehouse label.
                                        // Leverage is set to 0, and leverageInt falls back to
                                        // max_leverage (100 by default). Any other value must
                                        // parse as a float, or parseFloat throws.
                                        if (leverage1.equals("0")) {
                                            // Bound views are null-checked because this runs
                                            // asynchronously and the views may be released by
                                            // then.
                                            if (tvLever != null) {
                                                tvLever.setText(getString(R.string.contract_full_warehouse));
                                            }

                                            leverage = 0;
                                            leverageInt = Float.parseFloat(max_leverage);
                                        } else {
                                            if (tvLever != null) {
                                                tvLever.setText(leverage1 + "x");
                                            }

                                            leverage = Float.parseFloat(leverage1);
                                            leverageInt = Float.parseFloat(leverage1);
                                        }

                                        if (tvAv != null) {
                                            tvAv.setText(StringUtils.saveCount(available_balance, 4));
                                        }

                                        if (isOpenOrFlat == 2) {


                                            // In flat mode, the side-specific labels and the
                                            // holding text are set the same way whether the
                                            // holding is zero or not.
                                            if (!newList.get(finalI).getHolding().equals("0")) {
                                                if (newList.get(finalI).getSide() == 1) {

                                                    if (firstBen != null) {
                                                        firstBen.setText(getString(R.string.gold_fragment_flat));
                                                    }


                                                    if (tvB != null) {
                                                        tvB.setText(getString(R.string.pice));
                                                    }

                                                    if (tvOutEnd != null) {
                                                        tvOutEnd.setText(newList.get(finalI).getHolding());
                                                    }

                                                } else if (newList.get(finalI).getSide() == 2) {
                                                    if (secondBen != null) {
                                                        secondBen.setText(getString(R.string.gold_fragment_flat));
                                                    }


                                                    if (tvC != null) {
                                                        tvC.setText(getString(R.string.pice));
                                                    }

                                                    if (tvInEnd != null) {
                                                        tvInEnd.setText(newList.get(finalI).getHolding());
                                                    }

                                                }
                                            } else {
                                                if (newList.get(finalI).getSide() == 1) {

                                                    if (firstBen != null) {
                                                        firstBen.setText(getString(R.string.gold_fragment_flat));
                                                    }


                                                    if (tvB != null) {
                                                        tvB.setText(getString(R.string.pice));
                                                    }

                                                    if (tvOutEnd != null) {
                                                        tvOutEnd.setText(newList.get(finalI).getHolding());
                                                    }

                                                } else if (newList.get(finalI).getSide() == 2) {
                                                    if (secondBen != null) {
                                                        secondBen.setText(getString(R.string.gold_fragment_flat));
                                                    }


                                                    if (tvC != null) {
                                                        tvC.setText(getString(R.string.pice));
                                                    }

                                                    if (tvInEnd != null) {
                                                        tvInEnd.setText(newList.get(finalI).getHolding());
                                                    }

                                                }
                                            }


                                        } else if (isOpenOrFlat == 1) {
                                            if (firstBen != null) {
                                                firstBen.setText(getString(R.string.contract_cost));
                                            }
                                            if (secondBen != null) {
                                                secondBen.setText(getString(R.string.contract_cost));
                                            }

                                            if (tvB != null) {
                                                tvB.setText(tvTransType.getText().toString());
                                            }
                                            if (tvC != null) {
                                                tvC.setText(tvTransType.getText().toString());
                                            }
                                        }

                                    }
                                });

                            }


                        }


                    }


                    // runOnUiThread from this pool thread posts to the main queue in order. This
                    // runnable therefore runs after every per-position runnable queued above, so
                    // changeResult sees the updated holdings, margins and leverage. It runs only
                    // in open mode (isOpenOrFlat 1) with both quantity and price filled in.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (etWarehouse != null && etPrice != null) {

                                    if (!StringUtils.isEmpty(etWarehouse.getText().toString().trim()) && !StringUtils.isEmpty(etPrice.getText().toString().trim()) && isOpenOrFlat == 1) {
                                        changeResult();
                                    }

                                }
                            }
                        });
                    }

                }


            }
        });

    }


    @Override
    protected void initEvent() {


        // Stores the passive checkbox state under "checkPassive_gold" on every toggle.
        ckPassive.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked) {
                SPUtils.getInstance().putBoolean("checkPassive_gold", true);
            } else {
                SPUtils.getInstance().putBoolean("checkPassive_gold", false);

            }
        });


        // Tapping an order-book row copies that row's first value into the price field, but only
        // for types 1, 3 and 5. lvSellIn reads from bids and lvSellOut from rightData. Nothing
        // happens until the matching list has been set.
        lvSellIn.setOnItemClickListener((parent, view, position, id) -> {
            if (type == 1 || type == 3 || type == 5) {
                if (bids != null) {
                    etPrice.setText(bids.get(position).getValues().get(0));
                }
            }


        });
        lvSellOut.setOnItemClickListener((parent, view, position, id) -> {
            if (type == 1 || type == 3 || type == 5) {
                if (rightData != null) {
                    etPrice.setText(rightData.get(position).getValues().get(0));
                }
            }
        });

        if (etTriggerPrice != null) {
            etTriggerPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().contains(".")) {
                        // Cuts the trigger price to at most price_scale decimals. With price_scale
                        // 2, "12.345" becomes "12.34". setText re-enters this watcher with the
                        // shortened text, which then passes the check.
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etTriggerPrice.setText(s);
                            etTriggerPrice.setSelection(s.length());
                        }
                    }
                    // A lone "." is expanded to "0.", so later parsing sees a number.
                    if (s.toString().trim().equals(".")) {
                        s = "0" + s;
                        etTriggerPrice.setText(s);
                        etTriggerPrice.setSelection(s.length());
                    }
                    // A leading zero may only be followed by ".". For example, "05" is reset to
                    // "0", which blocks numbers like "007".
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etTriggerPrice.setText(s.subSequence(0, 1));
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String string = s.toString();
                    // Keeps the cursor at the end after any rewrite done in onTextChanged.
                    etTriggerPrice.setSelection(etTriggerPrice.getText().length());

                    if (!StringUtils.isEmpty(string)) {
                        if (string.contains(".")) {
                            if (!String.valueOf(string.charAt(string.length() - 1)).equals(".")) {
                                // Because the string contains "." and does not end with it, split
                                // yields a second element. String.split drops trailing empty
                                // parts, so without the guard above, split[1] would throw.
                                String[] split = string.split("\\.");
                                // Rounding only applies once the user has typed exactly
                                // price_scale decimals, so partial input such as "100." or "100.1"
                                // with scale 2 is left alone.
                                if (price_scale == split[1].length()) {
                                    // Expects contract to be loaded already by refrshPostion; it
                                    // is read from SPUtils there. If it is null here, equals
                                    // throws.
                                    if (contract.equals("BTCUSDT")) {
                                        if (!String.valueOf(string.charAt(string.length() - 1)).equals(".")) {
                                            // Snaps the last decimal digit of a BTCUSDT trigger
                                            // price to a step of 5: digits 6 to 9 become 5 and
                                            // digits 1 to 4 become 0. With price_scale 1, "100.7"
                                            // becomes "100.5" and "100.3" becomes "100.0". Because
                                            // the rewritten value always ends in 0 or 5, the
                                            // watcher fires again but changes nothing, so it
                                            // cannot loop.
                                            int anInt = Integer.parseInt(string.substring(string.length() - 1));
                                            if (anInt > 5) {
                                                String str = string.substring(0, string.length() - 1) + "5";
                                                etTriggerPrice.setText(str);
                                                etTriggerPrice.setSelection(etTriggerPrice.getText().length());
                                            } else if (anInt < 5 && anInt > 0) {
                                                String str = string.substring(0, string.length() - 1) + "0";
                                                etTriggerPrice.setText(str);
                                                etTriggerPrice.setSelection(etTriggerPrice.getText().length());
                                            }
                                        }

                                    }

                                }
                                etTriggerPrice.setSelection(etTriggerPrice.getText().length());
                            }
                        }
                    } else {

                        // An empty trigger price re-enables both order buttons with their active
                        // backgrounds.
                        if (tvSellIn != null) {
                            tvSellIn.setEnabled(true);
                            tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                        }
                        if (tvSellOut != null) {
                            tvSellOut.setEnabled(true);
                            tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                        }
                    }


                }
            });
        }


        editChangePrice();

        editChangeWareHouse();


    }


    private void currentOrIndexOrMarket(Editable s, double price) {

        // Precondition: s must parse as a double, or parseDouble throws; for example, "." alone
        // would throw. A trigger equal to the reference price disables both order buttons. Neither
        // branch of the switch handles equality, so they stay disabled.
        if (Double.parseDouble(s.toString()) == price) {


            tvSellIn.setEnabled(false);
            tvSellOut.setEnabled(false);
            tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
            tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);

        }
        // Types 3 and 4 allow only tvSellOut when the trigger is below price, and only tvSellIn
        // when it is above. Types 5 and 6 reverse this. Any other type is affected only by the
        // equality check.
        switch (type) {
            case 3:
            case 4:
                if (Double.parseDouble(s.toString()) < price) {
                    tvSellIn.setEnabled(false);
                    tvSellOut.setEnabled(true);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);

                } else if (Double.parseDouble(s.toString()) > price) {
                    tvSellIn.setEnabled(true);
                    tvSellOut.setEnabled(false);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);
                }
                break;
            case 5:
            case 6:

                if (Double.parseDouble(s.toString()) < price) {
                    tvSellIn.setEnabled(true);
                    tvSellOut.setEnabled(false);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);
                } else if (Double.parseDouble(s.toString()) > price) {
                    tvSellIn.setEnabled(false);
                    tvSellOut.setEnabled(true);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                }
                break;
        }


    }


}
