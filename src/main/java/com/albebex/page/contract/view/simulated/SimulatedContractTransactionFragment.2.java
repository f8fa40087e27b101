package com.albebex.page.contract.view.simulated;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.view.MyListView;
import com.albebex.page.contract.adapter.CurrentUnitDelegationAdapter;
import com.albebex.page.contract.bean.CurrentUnitActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;
import com.albebex.page.mine.myassets.assets.UnitBean;
import com.albebex.page.transaction.coin.bean.ContentBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Order page for simulated contracts with depth lists, limit and trigger price entry, and current
 * and trigger order lists, refreshed each time the page becomes visible.
 */
public class SimulatedContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {
    private String sl_price;
    private String tp_price;
    private String contract;
    /**
     * Starts at -10 and stays there until refrshPostion reads a leverage; 0 then means cross
     * margin.
     */
    float leverage = -10;
    float leverageInt = -10;
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    //购买选择
    int type = 1;
    private WebSocketManager webSocket;
    private List<SymbolListUnitInfo.DataBean> data;
    private int trigger_type;
    @BindView(R.id.tv_to_login)
    TextView tvToLogin;
    @BindView(R.id.tv_to_riskac)
    TextView tvToRiskac;
    @BindView(R.id.ll_use_contract)
    LinearLayout llUseContract;
    @BindView(R.id.rl_trigger)
    RelativeLayout rlTrigger;
    @BindView(R.id.rl_leaver)
    RelativeLayout rlLeaver;
    private CurrentUnitDelegationAdapter adapter;
    private List<ContentBean.DataBean.BidsBean> bids;
    private double currentPrice;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    private double hpPrice;
    private String leverage1;
    private String liq_price;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.lv_sell_in)
    MyListView lvSellIn;
    @BindView(R.id.lv_sell_out)
    MyListView lvSellOut;
    private double marginDelegationTotal;
    private double marginPostionTotal;
    private int price_scale;
    private int removeAll;
    private List<ContentBean.DataBean.AsksBean> rightData;
    private double totalPositionPrice;
    @BindView(R.id.tv_av)
    TextView tvAv;
    @BindView(R.id.tv_contract_name)
    TextView tvContractName;
    @BindView(R.id.tv_contract_value)
    TextView tvContractValue;
    @BindView(R.id.tv_current_active)
    TextView tvCurrentActive;
    @BindView(R.id.tv_depth)
    TextView tvDepth;
    @BindView(R.id.tv_index_price)
    TextView tvIndexPrice;
    @BindView(R.id.tv_lever)
    TextView tvLever;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_sell_in)
    TextView tvSellIn;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.tv_trigger)
    TextView tvTrigger;
    @BindView(R.id.tv_trigger_active)
    TextView tvTriggerActive;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.view_trigger_active)
    View viewTriggerActive;
    @BindView(R.id.view_tv_current_active)
    View viewTvCurrentActive;
    private String available = "0";
    private String available_balance = "0";
    private String holding = "0";
    private String mark_price = "0";
    /**
     * Used as leverageInt when the position is cross margin.
     */
    private String max_leverage = "50";
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> lastList = new ArrayList<>();

    /**
     * 从本地缓存读取当前合约的持仓并刷新界面
     */
    private void refrshPostion() {
        // Runs on the short pool, so every view change is posted with runOnUiThread and
        // null-checked, since the fragment may be detached or its views unbound by then.
        ThreadManager.getShortPool().execute(() -> {
            UnitBean unitBean = AccountUtils.getLocalUnitContractInfo(getActivity());
            if (unitBean != null) {
                List<UnitBean.DataBean> units = unitBean.getData();
                contract = SPUtils.getInstance().getString("contract_unit");
                // Only the unit whose name equals the stored "contract_unit" is read. With no
                // units or no contract, only the changeResult step after the loop runs.
                if (units != null && units.size() > 0 && !StringUtils.isEmpty(contract)) {
                    for (int i = 0; i < units.size(); i++) {
                        if (contract.equals(units.get(i).getName())) {
                            LogUtils.e("contract------------", contract);
                            if (!StringUtils.isEmpty(units.get(i).getHolding())) {
                                holding = units.get(i).getHolding();
                                double holdingValue = new BigDecimal(holding).abs().doubleValue();
                                BigDecimal markPrice = new BigDecimal(mark_price).abs();
                                // Adds |holding| / |mark_price| to the running total, so holding
                                // 200 at mark price 40 adds 5. All three totals add to what the
                                // fields already hold; this method does not zero them first.
                                totalPositionPrice += holdingValue / markPrice.doubleValue();
                                tp_price = units.get(i).getTp_price();
                                sl_price = units.get(i).getSl_price();
                                available = units.get(i).getAvailable();
                                String price = units.get(i).getPrice();
                                // price, margin_position and margin_delegation must be numeric
                                // strings here; BigDecimal does not accept null or empty text.
                                hpPrice = new BigDecimal(price).doubleValue();
                                BigDecimal marginPosition = new BigDecimal(units.get(i).getMargin_position()).abs();
                                marginPostionTotal += marginPosition.doubleValue();
                                BigDecimal marginDelegation = new BigDecimal(units.get(i).getMargin_delegation()).abs();
                                marginDelegationTotal += marginDelegation.doubleValue();
                                leverage1 = units.get(i).getLeverage();
                                available_balance = units.get(i).getAvailable_balance();
                                liq_price = units.get(i).getLiq_price();
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        if (!StringUtils.isEmpty(leverage1)) {
                                            if (leverage1.equals("0")) {
                                                //杠杆为0表示全仓
                                                if (tvLever != null)
                                                    tvLever.setText(getString(R.string.contract_full_warehouse));
                                                // Leverage "0" means cross margin. leverage becomes
                                                // 0 and leverageInt takes max_leverage, which is
                                                // 50.0 with the default "50". Any other value, such
                                                // as "20", sets both to 20.0.
                                                leverage = 0.0F;
                                                leverageInt = Float.parseFloat(max_leverage);
                                            } else {
                                                if (tvLever != null)
                                                    tvLever.setText(leverage1 + "x");
                                                leverage = Float.parseFloat(leverage1);
                                                leverageInt = Float.parseFloat(leverage1);
                                            }
                                        }
                                        if (tvAv != null)
                                            tvAv.setText(StringUtils.saveCount(available_balance, 6));
                                    });
                                }
                            }
                        }
                    }
                }
                // Recomputes through changeResult only when both the quantity and price fields
                // hold text. This runs after the loop whether or not a unit matched.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (etWarehouse != null && etPrice != null
                                && !StringUtils.isEmpty(etWarehouse.getText().toString().trim())
                                && !StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                            changeResult();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {

            // Read again on every show so the name label and lists follow the stored contract.
            contract = SPUtils.getInstance().getString("contract_unit");

            socketData();
            getSymbolInfo();
            getSymbolList2();
            // DEPTHUNIT and the tick label both use price_scale as it stands at this point.
            MyApplication.DEPTHUNIT = price_scale;
            StringBuilder depth = new StringBuilder();
            depth.append("0.");
            // Builds the tick label from price_scale. A scale of 3 gives "0.00" plus "1", so
            // "0.001". A scale of 1 or less skips the loop and gives "0.1".
            for (int i = 0; i < price_scale - 1; i++) {
                if (price_scale == 1) break;
                depth.append("0");
            }
            if (tvDepth != null)
                tvDepth.setText(depth.toString() + "1");
            if (tvContractName != null)
                tvContractName.setText(contract);
            //单位币种
            if (tvUnit != null)
                tvUnit.setText(getString(R.string.pice));
            if (etPrice != null) {
                etPrice.setEnabled(true);
                etPrice.setText("");
            }
            if (tvPrice != null)
                tvPrice.setText(getString(R.string.contract_limit_order));
            // Each show returns to limit order mode (type 1, trigger_type 0) and empties the price
            // field.
            type = 1;
            trigger_type = 0;
            // A non-empty user id counts as logged in; otherwise only the login prompt and the
            // empty-list view show.
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (llSmart != null) {
                    llSmart.setFocusable(true);
                    llSmart.setFocusableInTouchMode(true);
                    llSmart.requestFocus();
                }
                refrshPostion();
                //获取当前委托信息
                this.removeAll = 0;
                if (lastList != null)
                    lastList.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                if (removeAll == 0) {
                    getCurrentActiva();
                } else if (removeAll == 1) {
                    getCurrentTriggerActiva();
                }

                boolean checkPassive = SPUtils.getInstance().getBoolean("checkPassive");
                if (ckPassive != null)
                    if (checkPassive) {
                        ckPassive.setChecked(true);
                    } else {
                        ckPassive.setChecked(false);
                    }
                // FutureState "1" shows leverage and order inputs, and any other non-empty value
                // shows the risk prompt instead. An empty value leaves visibility as it was.
                String st = UserManager.getInstance().getUserInfo().getFutureState();
                if (!StringUtils.isEmpty(st)) {
                    if (tvToLogin != null && tvToRiskac != null && llUseContract != null && rlLeaver != null)
                        if (st.equals("1")) {
                            tvToLogin.setVisibility(View.GONE);
                            tvToRiskac.setVisibility(View.GONE);
                            rlLeaver.setVisibility(View.VISIBLE);
                            llUseContract.setVisibility(View.VISIBLE);
                        } else {
                            tvToLogin.setVisibility(View.GONE);
                            tvToRiskac.setVisibility(View.VISIBLE);
                            llUseContract.setVisibility(View.GONE);
                            rlLeaver.setVisibility(View.GONE);
                        }
                }
                if (rlTrigger != null)
                    rlTrigger.setVisibility(View.GONE);
                if (llTrigger != null)
                    llTrigger.setVisibility(View.GONE);
                if (tvSellOut != null && tvSellIn != null) {
                    tvSellIn.setEnabled(true);
                    tvSellOut.setEnabled(true);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                    tvSellIn.setText(getString(R.string.contract_by_dolong));
                    tvSellOut.setText(getString(R.string.contract_sellshort));
                }
                removeAll = 0;
                if (viewTvCurrentActive != null && viewTriggerActive != null && tvCurrentActive != null && tvTriggerActive != null) {
                    viewTriggerActive.setVisibility(View.GONE);
                    viewTvCurrentActive.setVisibility(View.VISIBLE);
                    tvCurrentActive.setTextColor(Color.parseColor("#A37C22"));
                    tvTriggerActive.setTextColor(Color.parseColor("#999999"));
                }
            } else {
                if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                    rlTrigger.setVisibility(View.GONE);
                    tvToLogin.setVisibility(View.VISIBLE);
                    tvToRiskac.setVisibility(View.GONE);
                    llUseContract.setVisibility(View.GONE);
                    lvActiveList.setVisibility(View.GONE);
                    tvNone.setVisibility(View.VISIBLE);
                    rlLeaver.setVisibility(View.GONE);
                }
            }
        } else {
            // When hidden, this stops order updates and cancels the countdown, so onFinish cannot
            // call getSymbolInfo for a page that is not shown.
            if (webSocket != null)
                webSocket.send("{\"op\": \"unsubscribe\", \"args\": [\"orderupdate\"]}");

            if (time != null) {//注意关闭，必须关闭
                time.cancel();
                time = null;
            }
        }
    }

    @BindView(R.id.ck_passive_)
    CheckBox ckPassive;

    @BindView(R.id.ll_trigger)
    LinearLayout llTrigger;

    @Override
    protected void initEvent() {

        // The choice is stored under "checkPassive" and restored in setUserVisibleHint.
        ckPassive.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //选中勾上
                SPUtils.getInstance().putBoolean("checkPassive", true);
            } else {
                //未选中反勾
                SPUtils.getInstance().putBoolean("checkPassive", false);
            }
        });
        // Tapping a depth row copies its first value into the price field, only for types 1, 3 and
        // 5. lvSellIn reads bids and lvSellOut reads rightData by row position.
        lvSellIn.setOnItemClickListener((parent, view, position, id) -> {
            /*depth吃单**/
            if (type == 1 || type == 3 || type == 5) {
                if (bids != null) {
                    etPrice.setText(bids.get(position).getValues().get(0));
                }
            }
        });
        lvSellOut.setOnItemClickListener((parent, view, position, id) -> {
            /*depth吃单**/
            if (type == 1 || type == 3 || type == 5) {
                if (rightData != null) {
                    etPrice.setText(rightData.get(position).getValues().get(0));
                }
            }
        });
        if (etTriggerPrice != null)
            etTriggerPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if ((s.toString().contains("."))) {
                        // Cuts digits past price_scale after the point, so scale 2 turns "12.345"
                        // into "12.34". Each setText here re-enters this watcher, and that ends
                        // because the new text passes the same checks.
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + price_scale + 1);
                            etTriggerPrice.setText(s);
                            etTriggerPrice.setSelection(s.length());
                        }
                    }
                    // A lone "." becomes "0.".
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        etTriggerPrice.setText(s);
                        etTriggerPrice.setSelection(s.length());
                    }

                    // A leading zero not followed by "." collapses to "0", so "05" becomes "0".
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etTriggerPrice.setText(s.subSequence(0, 1));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String price = s.toString();
                    etTriggerPrice.setSelection(etTriggerPrice.getText().length()); //光标所在位置
                    if (!StringUtils.isEmpty(price)) {
                        // The reference price follows the label in tvTrigger. The disk price label
                        // uses the currentPrice field; the index and mark labels use the text of
                        // tvIndexPrice or tvContractValue, which must parse as numbers.
                        if (tvTrigger.getText().toString().equals(getString(R.string.contract_disk_price))) {
                            currentOrIndexOrMarket(s, currentPrice);
                            //触发价格是板块价格，跟板块价格比较
                        } else if (tvTrigger.getText().toString().equals(getString(R.string.contract_index_price))) {
                            currentOrIndexOrMarket(s, new BigDecimal(tvIndexPrice.getText().toString()).doubleValue());
                        } else if (tvTrigger.getText().toString().equals(getString(R.string.position_marked_price))) {
                            currentOrIndexOrMarket(s, new BigDecimal(tvContractValue.getText().toString()).doubleValue());
                        }
                        // Runs only when the text has a point and does not end with it, so pri[1]
                        // holds at least one digit.
                        if (price.contains(".") && !String.valueOf(price.charAt(price.length() - 1)).equals(".")) {
                            String[] pri = price.split("\\.");
                            if (price_scale == pri[1].length()) {
                                if (contract.equals("BTCUSD")) {
                                    if (!String.valueOf(price.charAt(price.length() - 1)).equals(".")) {
                                        //最后一位按0或5取整
                                        int last = Integer.parseInt(String.valueOf(price.substring(price.length() - 1, price.length())));
                                        if (last > 5) {
                                            String fullprice = price.substring(0, price.length() - 1) + "5";
                                            etTriggerPrice.setText(fullprice);
                                            etTriggerPrice.setSelection(etTriggerPrice.getText().length());
                                        } else if (last < 5 && last > 0) {
                                            String fullprice = price.substring(0, price.length() - 1) + "0";
                                            etTriggerPrice.setText(fullprice);
                                            etTriggerPrice.setSelection(etTriggerPrice.getText().length());
                                        }
                                    }
                                }
                            }

                            etTriggerPrice.setSelection(etTriggerPrice.getText().length());
                        }
                    } else {
                        // An empty trigger price enables both buttons again.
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

        /**
         * 添加输入框的监听
         */
        editChangePrice();
        editChangeWareHouse();
    }


    /**
     * 根据触发价与参考价的大小关系，启用或禁用买入/卖出按钮
     */
    private void currentOrIndexOrMarket(Editable s, double currentPrice) {

        // A trigger equal to the reference disables both sides for every type. No later branch
        // handles equality, so both stay disabled.
        if (Double.parseDouble(s.toString()) == currentPrice) {
            if (tvSellIn != null) {
                tvSellIn.setEnabled(false);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
            }
            if (tvSellOut != null) {
                tvSellOut.setEnabled(false);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);
            }
        }
        // For types 3 and 4, a trigger below the reference allows only tvSellOut and one above
        // allows only tvSellIn; types 5 and 6 are the reverse. Other types change nothing except
        // on equality.
        if (type == 3 || type == 4) {
            if (Double.parseDouble(s.toString()) < currentPrice) {
                if (tvSellIn != null) {
                    tvSellIn.setEnabled(false);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
                }
                if (tvSellOut != null) {
                    tvSellOut.setEnabled(true);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                }
            } else if (Double.parseDouble(s.toString()) > currentPrice) {
                if (tvSellIn != null) {
                    tvSellIn.setEnabled(true);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                }
                if (tvSellOut != null) {
                    tvSellOut.setEnabled(false);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);
                }
            }
        } else if (type == 5 || type == 6) {
            if (Double.parseDouble(s.toString()) < currentPrice) {
                if (tvSellIn != null) {
                    tvSellIn.setEnabled(true);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                }
                if (tvSellOut != null) {
                    tvSellOut.setEnabled(false);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);
                }
            } else if (Double.parseDouble(s.toString()) > currentPrice) {
                if (tvSellIn != null) {
                    tvSellIn.setEnabled(false);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
                }
                if (tvSellOut != null) {
                    tvSellOut.setEnabled(true);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                }
            }
        }
    }

    private TimeCount time;

    /**
     * Countdown whose ticks show the time left in tvDownTime. When it ends it drops the time
     * reference and fetches symbol info again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long intervalInFuture) {
            super(millisInFuture, intervalInFuture);
        }

        @Override
        public void onFinish() {

            if (time != null) {
                time = null;
            }
            getSymbolInfo();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tvDownTime != null)
                tvDownTime.setText(TimeUtils.millis2String(millisUntilFinished));
        }

    }


}
