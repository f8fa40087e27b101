package com.albebex.page.contract.view.perpetual;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.MyListView;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.mine.myassets.assets.HYBean;
import com.albebex.page.transaction.coin.bean.ContentBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import java.math.BigDecimal;
import java.util.List;

/**
 * Perpetual contract order screen. It keeps order book clicks, the trigger price input and the
 * order buttons in step with the stored position of the selected contract.
 */
public class ContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.lv_sell_in)
    MyListView lvSellIn;
    @BindView(R.id.lv_sell_out)
    MyListView lvSellOut;
    @BindView(R.id.ck_passive_)
    CheckBox ckPassive;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.tv_lever)
    TextView tvLever;
    @BindView(R.id.tv_contract_value)
    TextView tvContractValue;
    @BindView(R.id.tv_index_price)
    TextView tvIndexPrice;
    @BindView(R.id.tv_sell_in)
    TextView tvSellIn;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.tv_trigger)
    TextView tvTrigger;
    @BindView(R.id.tv_av)
    TextView tvAv;
    /**
     * -10 stays until refrshPostion reads a leverage for the selected contract.
     */
    float leverage = -10;
    float leverageInt = -10;
    int type = 1;

    private List<ContentBean.DataBean.AsksBean> rightData;
    private List<ContentBean.DataBean.BidsBean> bids;
    private List<SymbolListInfo.DataBean> data;
    private int removeAll;
    String contract;
    private double totalPositionPrice, marginPostionTotal, marginDelegationTotal, hpPrice;
    private String leverage1;
    private String available_balance = "0";
    private String liq_price;
    private String available = "0";
    private String holding = "0";
    private String mark_price = "0";
    private String sl_price;
    private String tp_price;
    private double currentPrice;

    /**
     * Number of decimals allowed in the trigger price. It also decides when the BTCUSD rounding
     * applies.
     */
    int price_scale;

    @Override
    protected void initView() {
        super.initView();

        // Sticky observers also get the last event posted before subscribing. So a login that
        // happened earlier still forces setUserVisibleHint(true).
        IXEventBus.exLogin().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                setUserVisibleHint(true);
            }
        });

        // event3 and event5 both reload the position from local storage.
        IXEventBus.event3().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                refrshPostion();
            }
        });

        IXEventBus.event5().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                refrshPostion();
            }
        });
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));

        // Without a user id, only the symbol info reloads and the refresh ends at once. When
        // logged in, removeAll picks the list: 0 calls getCurrentActiva, 1 calls
        // getCurrentTriggerActiva, and any other value reloads nothing.
        llSmart.setOnRefreshListener(refreshLayout -> {
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                getSymbolInfo();
                if (llSmart != null) {
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }
            } else {
                if (removeAll == 0) {
                    getCurrentActiva();
                } else if (removeAll == 1) {
                    getCurrentTriggerActiva();
                }
            }
        });
    }

    //刷新当前持仓
    private void refrshPostion() {
        // Reads the locally stored contract info on a pool thread. Every view update is posted
        // back with runOnUiThread, and views are null-checked because the fragment may have lost
        // them by then.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                HYBean contractInfo = AccountUtils.getLocalContractInfo(getActivity());
                if (contractInfo != null) {
                    List<HYBean.DataBean> data = contractInfo.getData();
                    contract = SPUtils.getInstance().getString("contract");
                    LogUtils.e("contract------------", contract);
                    if (data != null) {
                        if (data != null && data.size() > 0) {
                            if (!StringUtils.isEmpty(contract)) {
                                for (int i = 0; i < data.size(); i++) {
                                    HYBean.DataBean dataBean = data.get(i);
                                    // Only the entry whose currency equals the stored "contract"
                                    // key is used. It is skipped when its holding is empty.
                                    if (contract.equals(dataBean.getCurrency())) {
                                        LogUtils.e("contract------------", contract);
                                        if (!StringUtils.isEmpty(dataBean.getHolding())) {
                                            holding = dataBean.getHolding();
                                            // Position value in quote terms: holding "-200" with
                                            // mark_price "40000" adds 200 / 40000 = 0.005. The
                                            // three totals are only ever added to in this method.
                                            double holdingD = (new BigDecimal(holding)).abs().doubleValue();
                                            BigDecimal markBd = (new BigDecimal(mark_price)).abs();
                                            totalPositionPrice += holdingD / markBd.doubleValue();
                                            tp_price = dataBean.getTp_price();
                                            sl_price = dataBean.getSl_price();
                                            available = dataBean.getAvailable();
                                            String price = dataBean.getPrice();
                                            BigDecimal hpBd = new BigDecimal(price);
                                            hpPrice = hpBd.doubleValue();
                                            BigDecimal margin_position = (new BigDecimal(dataBean.getMargin_position())).abs();
                                            marginPostionTotal += margin_position.doubleValue();
                                            BigDecimal margin_delegation = (new BigDecimal(dataBean.getMargin_delegation())).abs();
                                            marginDelegationTotal += margin_delegation.doubleValue();
                                            leverage1 = dataBean.getLeverage();
                                            available_balance = dataBean.getAvailable_balance();
                                            liq_price = dataBean.getLiq_price();
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        // A leverage of "0" is shown as the full warehouse
                                                        // label and stored as leverage 0, leverageInt 100.
                                                        // Any other value is shown with an "x" and parsed,
                                                        // so "20" gives 20x and 20f.
                                                        if (leverage1.equals("0")) {
                                                            if (tvLever != null) {
                                                                tvLever.setText(getString(R.string.contract_full_warehouse));
                                                            }
                                                            leverage = 0;
                                                            leverageInt = 100;
                                                        } else {
                                                            if (tvLever != null) {
                                                                tvLever.setText(leverage1 + "x");
                                                            }
                                                            if (!StringUtils.isEmpty(leverage1)) {
                                                                leverage = Float.parseFloat(leverage1);
                                                                leverageInt = Float.parseFloat(leverage1);
                                                            }
                                                        }
                                                        if (tvAv != null) {
                                                            tvAv.setText(StringUtils.saveCount(available_balance, 6));
                                                        }
                                                        LogUtils.e("available_balance", available_balance);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Recalculates only when both the warehouse and price fields are
                                // filled and the selected contract is BTCUSD.
                                if (etWarehouse != null && !StringUtils.isEmpty(etWarehouse.getText().toString().trim()) && !StringUtils.isEmpty(etPrice.getText().toString().trim()) && contract.equals("BTCUSD")) {
                                    if (getActivity() != null) {
                                        changeResult();
                                    } else {
                                        changeVDSResult();
                                    }
                                }
                            }
                        });
                    }


                }
            }
        });
    }

    /**
     * 监听
     */
    @Override
    protected void initEvent() {
        //是否是被动委托；
        ckPassive.setOnCheckedChangeListener((compoundButton, b) -> {
            // The passive-order choice is saved under "checkPassive" so it outlasts this fragment.
            if (b) {
                SPUtils.getInstance().putBoolean("checkPassive", true);
            } else {
                SPUtils.getInstance().putBoolean("checkPassive", false);
            }
        });
        lvSellIn.setOnItemClickListener((adapterView, view, i, l) -> {
            // Tapping a book row copies the row's first value into etPrice, but only for types 1,
            // 3 and 5.
            if (type == 1 || type == 3 || type == 5) {
                if (bids != null) {
                    List<String> values = bids.get(i).getValues();
                    etPrice.setText(values.get(0));
                }
            }
        });
        lvSellOut.setOnItemClickListener((adapterView, view, i, l) -> {
            if (type == 1 || type == 3 || type == 5) {
                if (rightData != null) {
                    List<String> values1 = rightData.get(i).getValues();
                    etPrice.setText(values1.get(0));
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
                    int posDot = s.toString().indexOf(".");
                    if (s.toString().contains(".")) {
                        // Cuts the text after price_scale decimals. With price_scale 2, "12.345"
                        // has 3 decimals and becomes subSequence(0, 2 + 2 + 1) = "12.34". With
                        // price_scale 0, "12.3" becomes "12.", so the dot stays.
                        if (s.length() - 1 - posDot > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etTriggerPrice.setText(s);
                            etTriggerPrice.setSelection(s.length());
                        }
                    }
                    //不允许以.开头
                    if (s.toString().trim().substring(0).equals(".")) {
                        // Only a field that is exactly "." is rewritten, to "0.".
                        s = "0" + s;
                        etTriggerPrice.setText(s);
                        etTriggerPrice.setSelection(s.length());
                    }

                    // A leading zero followed by anything but a dot collapses to "0", so "05"
                    // becomes "0". The return skips the rest of this callback; setText has already
                    // run the watcher again with the new text.
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etTriggerPrice.setText(s.subSequence(0, 1));
                            return;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String value = s.toString();
                    etPrice.setSelection(etPrice.getText().length());
                    if (!StringUtils.isEmpty(value)) {
                        // The reference price is picked by comparing the trigger label with these
                        // string resources, so the label text must match one of them exactly.
                        // Index and marked prices are read back from their TextViews, so those
                        // must hold plain numbers for BigDecimal.
                        if (tvTrigger.getText().toString().equals(getString(R.string.contract_disk_price))) {
                            currentOrIndexOrMarket(s, currentPrice);
                        } else if (tvTrigger.getText().toString().equals(getString(R.string.contract_index_price))) {
                            currentOrIndexOrMarket(s, (new BigDecimal(tvIndexPrice.getText().toString())).doubleValue());
                        } else if (tvTrigger.getText().toString().equals(getString(R.string.position_marked_price))) {
                            currentOrIndexOrMarket(s, (new BigDecimal(tvContractValue.getText().toString())).doubleValue());
                        }
                        if (value.contains(".")) {
                            if (!String.valueOf(value.charAt(value.length() - 1)).equals(".")) {
                                String[] split = value.split("\\.");
                                if (price_scale == split[1].length()) {
                                    // For BTCUSD, once the decimals reach price_scale, the last
                                    // digit snaps down to 0 or 5: 6 to 9 become 5, 1 to 4 become
                                    // 0, and 0 or 5 stay. With price_scale 1, "100.7" becomes
                                    // "100.5" and "100.3" becomes "100.0". setText runs this
                                    // watcher again, but the new value already ends in 0 or 5, so
                                    // it stops there.
                                    if (contract.equals("BTCUSD") && !String.valueOf(value.charAt(value.length() - 1)).equals(".")) {
                                        int i = Integer.parseInt(String.valueOf(value.substring(value.length() - 1, value.length())));
                                        if (i > 5) {
                                            String substring = value.substring(0, value.length() - 1) + "5";
                                            etTriggerPrice.setText(substring);
                                            etTriggerPrice.setSelection(etTriggerPrice.getText().length());
                                        } else if (i < 5 && i > 0) {
                                            String substring = value.substring(0, value.length() - 1) + "0";
                                            etTriggerPrice.setText(substring);
                                            etTriggerPrice.setSelection(etTriggerPrice.getText().length());
                                        }
                                    }
                                }
                                etTriggerPrice.setSelection(etTriggerPrice.getText().length());//强制光标移动末尾
                            }
                        }
                    } else {
                        tvSellIn.setEnabled(true);
                        tvSellOut.setEnabled(true);

                        tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                        tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                    }

                }
            });
        }
        editChangePrice();
        editChangeWareHouse();


    }

    /**
     * Enables or disables the two order buttons by where the typed trigger price sits against the
     * reference price. An equal price disables both. Types 3 and 4 enable only tvSellOut when the
     * price is below the reference. Types 5 and 6 enable only tvSellIn when it is below. Other
     * types keep the current state unless the prices are equal.
     */
    private void currentOrIndexOrMarket(Editable s, double currentPrice) {
        if (Double.parseDouble(s.toString()) == currentPrice) {
            tvSellIn.setEnabled(false);
            tvSellOut.setEnabled(false);

            tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
            tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);
        } else {
            if (type != 3 && type != 4) {
                if (type == 5 || type == 6) {
                    if (Double.parseDouble(s.toString()) < currentPrice) {
                        tvSellIn.setEnabled(true);
                        tvSellOut.setEnabled(false);

                        tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                        tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);
                    } else if (Double.parseDouble(s.toString()) > this.currentPrice) {
                        tvSellIn.setEnabled(false);
                        tvSellOut.setEnabled(true);

                        tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
                        tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                    }
                }
            } else {
                if (Double.parseDouble(s.toString()) < currentPrice) {
                    tvSellIn.setEnabled(false);
                    tvSellOut.setEnabled(true);

                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                } else if (Double.parseDouble(s.toString()) > this.currentPrice) {
                    tvSellIn.setEnabled(true);
                    tvSellOut.setEnabled(false);

                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);
                }
            }
        }

    }

}
