package com.albebex.page.contract.view.simulated;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.http.socket.SimpleListener;
import com.albebex.framewrok.http.socket.SocketListener;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.view.CustomPopWindow;
import com.albebex.framewrok.view.MyListView;
import com.albebex.page.contract.adapter.ContractSellInAdapter;
import com.albebex.page.contract.adapter.ContractSellOutAdapter;
import com.albebex.page.contract.adapter.CurrentUnitDelegationAdapter;
import com.albebex.page.contract.adapter.NewUnitContractItemAdapter;
import com.albebex.page.contract.bean.CurrentUnitActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;
import com.albebex.page.price.bean.QuotationInfo;
import com.albebex.page.transaction.coin.bean.ContentBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simulated contract trading screen. A WebSocket feeds ticker prices and the order book, and order
 * updates trigger a reload of whichever order list is showing.
 */
public class SimulatedContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.tv_current_active)
    TextView tvCurrentActive;
    @BindView(R.id.view_tv_current_active)
    View viewTvCurrentActive;
    @BindView(R.id.tv_trigger_active)
    TextView tvTriggerActive;
    @BindView(R.id.view_trigger_active)
    View viewTriggerActive;
    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    @BindView(R.id.img_k_line)
    ImageView imgKLine;
    @BindView(R.id.tv_contract_name)
    TextView tvContractName;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.tv_index_price)
    TextView tvIndexPrice;
    @BindView(R.id.tv_contract_value)
    TextView tvContractValue;
    @BindView(R.id.rl_leaver)
    RelativeLayout rlLeaver;
    @BindView(R.id.tv_lever)
    TextView tvLever;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_open_warehouse)
    TextView tvOpenWarehouse;
    @BindView(R.id.tv_flat_warehouse)
    TextView tvFlatWarehouse;
    @BindView(R.id.rl_trigger)
    RelativeLayout rlTrigger;
    @BindView(R.id.tv_trigger)
    TextView tvTrigger;
    @BindView(R.id.rl_passive)
    RelativeLayout rlPassive;
    @BindView(R.id.et_price)
    EditText etPrice;

    @BindView(R.id.ll_use_contract)
    LinearLayout llUseContract;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_av)
    TextView tvAv;
    @BindView(R.id.ll_trigger)
    LinearLayout llTrigger;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.tv_sell_in)
    TextView tvSellIn;
    @BindView(R.id.tv_in_end)
    TextView tvInEnd;
    @BindView(R.id.lv_sell_in)
    MyListView lvSellIn;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.tv_out_end)
    TextView tvOutEnd;
    @BindView(R.id.lv_sell_out)
    MyListView lvSellOut;
    @BindView(R.id.tv_depth)
    TextView tvDepth;
    @BindView(R.id.ll_depth)
    LinearLayout llDepth;

    @BindView(R.id.tv_fee_rate)
    TextView tvFeeRate;
    @BindView(R.id.tv_down_time)
    TextView tvDownTime;
    @BindView(R.id.tv_b)
    TextView tvB;
    @BindView(R.id.tv_to_login)
    TextView tvToLogin;
    @BindView(R.id.tv_c)
    TextView tvC;
    @BindView(R.id.tv_d)
    TextView tvD;
    @BindView(R.id.tv_to_riskac)
    TextView tvToRiskac;
    @BindView(R.id.sl_content)
    ScrollView slContent;
    @BindView(R.id.tv_none)
    TextView tvNone;

    @BindView(R.id.ck_passive_)
    CheckBox ckPassive;
    @BindView(R.id.ck_trigger_closure)
    CheckBox ckTriggerClosure;

    private ListView lvContract;
    private Integer v1;
    private WebSocketManager webSocket;
    private String contract;
    private Dialog alertDialog;
    private View viewXianjia;
    private PopupWindow publicPop;
    private int price_scale;
    /**
     * Starts negative, before any leverage value has been set.
     */
    float leverage = -10;
    float leverageInt = -10;
    int type = 1;
    int side;
    private int removeAll;
    private NewUnitContractItemAdapter contractItemAdapter;
    private CurrentUnitDelegationAdapter adapter;
    private ContractSellInAdapter sellInAdapter;
    private ContractSellOutAdapter sellOutAdapter;
    private List<SymbolListUnitInfo.DataBean> finalList;
    private List<SymbolListUnitInfo.DataBean> data;
    private List<QuotationInfo.DataBean> tikersData;
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> triggerData;
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> currentData = new ArrayList<>();
    private CustomPopWindow mCustomPopWindow;
    /**
     * Order book depth inserted into the subscription topic, as in "...@0@1@5".
     */
    private String depth = "0";
    private List<ContentBean.DataBean.BidsBean> leftData;
    private List<ContentBean.DataBean.AsksBean> rightData;
    private String available = "0";
    private String available_balance = "0";
    private String holding = "0";
    private TextView tv_difference;
    private TextView tv_marked_price;
    private TextView tv_expect_price;
    private String max_leverage = "50";
    private String mark_price = "0";
    private double marginDelegationTotal;
    private double marginPostionTotal;
    private double opPrice;
    private double lp;
    private double imm;
    private double lpPrice;
    private double multiplier;
    private double etPriceString;
    private double lastIM;
    private double hpPrice;
    private double finalIM;
    private int passive;
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> lastList = new ArrayList<>();
    private TimeCount time;
    private double parseprice;
    /**
     * Default taker fee rate, 0.07%. For example, a total of 1000 gives a fee of 0.7.
     */
    private double take_rate = 0.0007;
    private double totalPrice;
    private double parseHolding = 0.0;
    private double currentPrice;
    private double mm;
    private double totalPositionPrice;
    private double baseIm;
    private List<ContentBean.DataBean.BidsBean> bids;
    private List<ContentBean.DataBean.AsksBean> asks;
    private double lastIM_vds;
    int tp_type = 1;
    int sl_type = 1;


    /**
     * Countdown shown in tvDownTime. When it ends it clears the field and calls getSymbolInfo, so
     * a new timer can be created from the fresh data.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can arrive after the fragment's views are unbound, so the null check prevents
            // writing to a dead view.
            if (tvDownTime != null) {
                tvDownTime.setText(TimeUtils.millis2String(millisUntilFinished));
            }
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Reset the field so a later check for a running timer sees none.
            if (time != null) {
                time = null;
            }
            getSymbolInfo();
        }
    }


    /**
     * Every server message for this screen passes through here. It runs on the socket's callback
     * thread, not on the UI thread.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            if (webSocket != null) {
                // Sent on every connect, so the subscriptions come back after a reconnect. The
                // order book is only requested once a contract and depth are known, because the
                // topic string is built from both.
                webSocket.send("{\"op\": \"subscribe\", \"args\": [\"orderupdate\"]}");
                if (!StringUtils.isEmpty(contract) && !StringUtils.isEmpty(depth)) {
                    webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@FUTURE_" + contract + "@" + depth + "@1@5\"]}");
                }
            }
        }


        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // The error response must be released even though it is otherwise ignored.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String text, T payload) {
            //处理服务器返回的消息
            try {
                JSONObject jsonObject = new JSONObject(text);
                String code = jsonObject.optString("code");
                // Code "0" carries market data (ticker and order book). Code "200" carries the
                // private order-update push. Any other code is dropped.
                if (code.equals("0")) {
                    if (jsonObject.has("topic")) {
                        if (jsonObject.optString("topic").equals("market@ticker")) {
                            QuotationInfo quotationEntity = new Gson().fromJson(text, QuotationInfo.class);
                            tikersData = quotationEntity.getData();
                            List<SymbolListUnitInfo.DataBean> newList = new ArrayList<>();
                            if (data != null && data.size() > 0) {
                                for (int i = 0; i < data.size(); i++) {
                                    SymbolListUnitInfo.DataBean dataBean = data.get(i);
                                    SymbolListUnitInfo.DataBean bean = new SymbolListUnitInfo.DataBean();
                                    // Each symbol is checked against every ticker. A symbol with
                                    // no matching pair is left out of newList. A symbol matching
                                    // several pairs is added once per match. The UNIT_, MARKET_
                                    // and INDEX_ checks below also run once per symbol, and not at
                                    // all while data is empty.
                                    for (int j = 0; j < tikersData.size(); j++) {
                                        QuotationInfo.DataBean dataBean1 = tikersData.get(j);
                                        if (!StringUtils.isEmpty(dataBean.getSymbol()) && !StringUtils.isEmpty(dataBean1.getPair())) {
                                            if (dataBean.getSymbol().equals(dataBean1.getPair())) {
                                                bean.setChange_24h(dataBean1.getChange_24h());
                                                bean.setCurrent_price(dataBean1.getCurrent());
                                                bean.setAmount_scale(dataBean.getAmount_scale());//数量精度
                                                bean.setBase_risk(dataBean.getBase_risk());//初始保证金率
                                                bean.setCurrency(dataBean.getCurrency());//对应的币种
                                                bean.setGap_risk(dataBean.getGap_risk());//梯度保证金率
                                                bean.setId(dataBean.getId());//币对id
                                                bean.setIm(dataBean.getIm());//最小保证金率
                                                bean.setMultiplier(dataBean.getMultiplier());
                                                bean.setLeverages(dataBean.getLeverages());//杠杆倍率
                                                bean.setMake_rate(dataBean.getMake_rate());//maker费率
                                                bean.setMax_amount(dataBean.getMax_amount());//最大委托量
                                                bean.setMax_leverage(dataBean.getMax_leverage());//最大杠杆倍率
                                                bean.setMax_risk(dataBean.getMax_risk());//最大风险限额
                                                bean.setMax_total(dataBean.getMax_total());//最大委托额
                                                bean.setMin_amount(dataBean.getMin_amount());//最小委托量
                                                bean.setMin_total(dataBean.getMin_total());//最小委托额
                                                bean.setMm(dataBean.getMm());//最小维持保证金率
                                                bean.setName(dataBean.getName());//币对
                                                bean.setPrice_scale(dataBean.getPrice_scale());//价格精度
                                                bean.setProduct(dataBean.getProduct());//产品类型
                                                bean.setSite(dataBean.getSite());//站点名
                                                bean.setState(dataBean.getState());//交易标志
                                                bean.setTake_rate(dataBean.getTake_rate());//taker费率
                                                newList.add(bean);
                                            }
                                        }
                                        String pair = dataBean1.getPair();
                                        // The pair is built from the stored contract unit with
                                        // "USD" removed. For example, "BTCUSD" gives "UNIT_BTC",
                                        // whose price is the last traded price.
                                        if (pair.equals("UNIT_" + SPUtils.getInstance().getString("contract_unit").replace("USD", ""))) {
                                            String current = StringUtils.saveCount(dataBean1.getCurrent(), price_scale);
                                            if (!StringUtils.isEmpty(current) && !StringUtils.isEmpty(current)) {
                                                // The formatted value may contain thousands
                                                // separators, so "1,234.5" is shown as "1234.5".
                                                if (current.contains(",")) {
                                                    current = current.replace(",", "");
                                                }
                                            }
                                            tvCurrent.setText(current + " USD");
                                            currentPrice = Double.parseDouble(dataBean1.getCurrent());
                                        }

                                        // The "MARKET_" pair carries the mark price. It is only
                                        // stored into mark_price while the popup's tv_marked_price
                                        // exists.
                                        if (pair.equals("MARKET_" + SPUtils.getInstance().getString("contract_unit").replace("USD", ""))) {
                                            if (!StringUtils.isEmpty(dataBean1.getCurrent())) {
                                                tvContractValue.setText(StringUtils.saveCount(dataBean1.getCurrent(), price_scale));
                                            }
                                            if (tv_marked_price != null) {
                                                mark_price = dataBean1.getCurrent();
                                                tv_marked_price.setText(StringUtils.saveCount(mark_price, price_scale));
                                                if (mark_price != null && !StringUtils.isEmpty(mark_price)) {
                                                    BigDecimal markPrice = new BigDecimal(mark_price).abs();
                                                    // The liquidation price is rounded to 2 decimals and
                                                    // made positive before the subtraction.
                                                    BigDecimal lpPrice = new BigDecimal(StringUtils.saveCount(lp + "", 2)).abs();
                                                    BigDecimal jianRe = null;
                                                    // side 1 is buy and side 2 is sell. Any other value
                                                    // leaves jianRe null, and the difference is not
                                                    // shown.
                                                    if (side == 1) {//buy
                                                        //markPrice - lp
                                                        jianRe = (markPrice).subtract(lpPrice);
                                                    } else if (side == 2) {//sell
                                                        //lp - markPrice
                                                        jianRe = (lpPrice).subtract(markPrice);
                                                    }
                                                    if (jianRe != null) {
                                                        // Distance to liquidation as a percentage of the
                                                        // mark price. Buy with mark 100 and lp 90 gives 10 /
                                                        // 100 * 100 = 10%. A mark price of 0 divides by
                                                        // zero.
                                                        double zhengzhekou = (jianRe.doubleValue() / markPrice.doubleValue()) * 100;
                                                        String now = StringUtils.saveCount(jianRe + "", 2);
                                                        // The absolute gap is shown without a sign, while
                                                        // the percentage keeps its sign, as in
                                                        // "-5.00%(5.00)".
                                                        if (now.contains("-")) {
                                                            now = now.replace("-", "");
                                                        }
                                                        if (tv_difference != null) {
                                                            tv_difference.setText(StringUtils.saveCount(zhengzhekou + "", 2) + "%(" + now + ")");
                                                        }
                                                    }

                                                }

                                            }

                                        }

                                        // The "INDEX_" pair carries the index price.
                                        if (pair.equals("INDEX_" + SPUtils.getInstance().getString("contract_unit").replace("USD", ""))) {
                                            index_price = dataBean1.getCurrent();
                                            if (tvIndexPrice != null) {
                                                tvIndexPrice.setText(StringUtils.saveCount(index_price, price_scale));
                                            }
                                        }
                                    }
                                }
                            }
                            // finalList is refilled in place, so the adapter keeps the same list
                            // instance. If newList is empty, the list is cleared.
                            if (finalList != null) {
                                finalList.clear();
                                finalList.addAll(newList);
                            }
                            if (contractItemAdapter != null) {
                                contractItemAdapter.notifyDataSetChanged();
                            }

                        } else if (jsonObject.optString("topic").equals("orderbook@" + "UNIT_" + contract.replace("USD", "") + "@" + depth + "@1@5")) {
                            ContentBean contentBean = new Gson().fromJson(text, ContentBean.class);
                            if (getActivity() != null) {
                                // The book lists back the ListView adapters, so they are only
                                // changed on the UI thread. Nothing is posted when the fragment is
                                // detached.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asks = contentBean.getData().getAsks();
                                        bids = contentBean.getData().getBids();
                                        if (asks != null) {
                                            if (rightData != null) {
                                                rightData.clear();
                                                rightData.addAll(asks);
                                            }
                                            if (sellOutAdapter != null) {
                                                sellOutAdapter.notifyDataSetChanged();
                                            }
                                            // Asks are reversed in place after the adapter is told
                                            // about the change. The stored order is the reverse of
                                            // the server's order.
                                            Collections.reverse(rightData);
                                        }
                                        if (bids != null) {
                                            if (leftData != null) {
                                                leftData.clear();
                                                leftData.addAll(bids);
                                            }
                                            if (sellInAdapter != null) {
                                                sellInAdapter.notifyDataSetChanged();
                                            }
                                        }

                                    }
                                });
                            }
                        }
                    }

                } else if (code.equals("200")) {
                    if (jsonObject.has("topic")) {
                        if (jsonObject.optString("topic").equals("orderupdate")) {
                            //刷新持仓委托
                            if (removeAll == 0) {
                                getCurrentActiva();
                            } else if (removeAll == 1) {
                                getCurrentTriggerActiva();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onConnectFailed(Throwable e) {

        }
    };
    private double totalSellOut;
    private double totalSellIn;
    private String changeLeverages;
    private String liq_price;
    private String sl_price;
    private String tp_price;
    private String leverage1;
    private String index_price;
    private String priceType;
    private int trigger_type;
    private int trigger_close;
    private long next_fee_time;
    private int iHolding;
    private int iHouse;

    @Override
    public View setInflateView(LayoutInflater layoutInflater) {
        // Inflated without a parent and not attached; the fragment host adds the view itself.
        return layoutInflater.inflate(R.layout.fragment_contract_transaction, null, false);
    }

    @Override
    protected void initView() {
        super.initView();
        // These are sticky observers: each gets the last event posted before registration, plus
        // later ones, while this fragment's lifecycle is active.
        IXEventBus.exLogin()
                .observeSticky(this, new Observer<MessageEvent>() {
                    @Override
                    public void onChanged(@Nullable MessageEvent messageEvent) {
                        // A login event forces the visible-hint path to run again.
                        setUserVisibleHint(true);
                    }
                });
        IXEventBus.eventunit()
                .observeSticky(this, new Observer<MessageEvent>() {
                    @Override
                    public void onChanged(@Nullable MessageEvent messageEvent) {
                        refrshPostion();

                    }
                });
        IXEventBus.eventUnitTrans()
                .observeSticky(this, new Observer<MessageEvent>() {
                    @Override
                    public void onChanged(@Nullable MessageEvent messageEvent) {
                        refrshPostion();
                    }
                });
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Pull-to-refresh: with no logged-in user it only stops the spinner. Otherwise it reloads
        // the list of the current tab.
        llSmart.setOnRefreshListener(refreshlayout -> {
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (llSmart != null) {
                    // Both states are ended so the header does not keep spinning, whichever
                    // gesture started it.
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

}
