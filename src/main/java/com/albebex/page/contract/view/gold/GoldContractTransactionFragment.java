package com.albebex.page.contract.view.gold;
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
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.view.CustomPopWindow;
import com.albebex.framewrok.view.MyListView;
import com.albebex.page.contract.adapter.ContractSellInAdapter;
import com.albebex.page.contract.adapter.ContractSellOutAdapter;
import com.albebex.page.contract.adapter.CurrentMixDelegationAdapter;
import com.albebex.page.contract.adapter.MixContractItemAdapter;
import com.albebex.page.contract.bean.CurrentMixActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListMixInfo;
import com.albebex.page.price.bean.QuotationInfo;
import com.albebex.page.transaction.coin.bean.ContentBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import okhttp3.WebSocket;
import org.json.JSONException;
import org.json.JSONObject;

public class GoldContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    private WebSocketManager webSocket;
    public WebSocket mSocket;
    private String sl_price;
    private String tp_price;
    private Dialog alertDialog;

    @BindView(R.id.img_k_line)
    ImageView imgKLine;
    @BindView(R.id.sl_content)
    ScrollView slContent;
    @BindView(R.id.tv_contract_name)
    TextView tvContractName;
    @BindView(R.id.tv_open_warehouse)
    TextView tvOpenWarehouse;
    @BindView(R.id.tv_flat_warehouse)
    TextView tvFlatWarehouse;
    @BindView(R.id.tv_contract_value)
    TextView tvContractValue;
    @BindView(R.id.tv_lever)
    TextView tvLever;
    @BindView(R.id.tv_trigger)
    TextView tvTrigger;
    @BindView(R.id.rl_trans_type)
    RelativeLayout rlTransType;

    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_av)
    TextView tvAv;
    @BindView(R.id.tv_b)
    TextView tvB;
    @BindView(R.id.tv_c)
    TextView tvC;
    @BindView(R.id.tv_d)
    TextView tvD;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.first_ben)
    TextView firstBen;
    @BindView(R.id.second_ben)
    TextView secondBen;
    @BindView(R.id.rl_leaver)
    RelativeLayout rlLeaver;

    @BindView(R.id.tv_trigger_active)
    TextView tvTriggerActive;
    @BindView(R.id.view_trigger_active)
    View viewTriggerActive;
    @BindView(R.id.tv_current_active)
    TextView tvCurrentActive;
    @BindView(R.id.view_tv_current_active)
    View viewTvCurrentActive;
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    private ListView lvContract;

    private MixContractItemAdapter contractItemAdapter;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;
    @BindView(R.id.tv_to_riskac)
    TextView tvToRiskac;
    @BindView(R.id.tv_to_login)
    TextView tvToLogin;
    @BindView(R.id.lv_sell_in)
    MyListView lvSellIn;
    @BindView(R.id.tv_sell_in)
    TextView tvSellIn;
    @BindView(R.id.lv_sell_out)
    MyListView lvSellOut;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.tv_price_unit)
    TextView tvPriceUnit;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_in_end)
    TextView tvInEnd;
    @BindView(R.id.tv_out_end)
    TextView tvOutEnd;
    @BindView(R.id.tv_index_price)
    TextView tvIndexPrice;
    @BindView(R.id.tv_fee_rate)
    TextView tvFeeRate;
    @BindView(R.id.tv_down_time)
    TextView tvDownTime;
    private CurrentMixDelegationAdapter adapter;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.tv_depth)
    TextView tvDepth;
    @BindView(R.id.ll_depth)
    LinearLayout llDepth;
    @BindView(R.id.rl_trigger)
    RelativeLayout rlTrigger;
    @BindView(R.id.tv_trans_type)
    TextView tvTransType;
    @BindView(R.id.rl_passive)
    RelativeLayout rlPassive;
    @BindView(R.id.ll_use_contract)
    LinearLayout llUseContract;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    @BindView(R.id.ck_trigger_closure)
    CheckBox ckTriggerClosure;
    @BindView(R.id.ck_passive_)
    CheckBox ckPassive;
    @BindView(R.id.ll_trigger)
    LinearLayout llTrigger;

    float leverage = 10;
    float leverageInt = -10;
    private PopupWindow publicPop;
    private int isOpenOrFlat = 1;
    private TextView tv_marked_price;
    int type = 1;
    private String liq_priceD;
    private double lpPrice;
    private TextView tv_expect_price;
    private TextView tv_difference;

    private String available = "0";
    private String liq_priceK;
    private String holding = "1";
    private double take_rate = 0.0007;
    /**
     * Starts at "0" and is replaced by each MARKET_ ticker price.
     */
    private String mark_price = "0";

    private double parseprice;
    /**
     * Decimal places used when formatting prices; 0 until set.
     */
    private int price_scale;
    private double parseHolding = 0;
    private String liq_price;

    private String leverage1 = "0";
    private List<SymbolListMixInfo.DataBean> finalList;
    private List<SymbolListMixInfo.DataBean> data;
    private List<QuotationInfo.DataBean> tikersData;
    private String dHolding = "0";
    private String kHolding = "0";
    private List<ContentBean.DataBean.AsksBean> rightData;
    private List<ContentBean.DataBean.BidsBean> leftData;
    /**
     * Part of the order book topic, so it must be non-empty before subscribing.
     */
    private String depth = "0";
    private ContractSellOutAdapter sellOutAdapter;
    private ContractSellInAdapter sellInAdapter;
    private String contract;

    private List<ContentBean.DataBean.BidsBean> bids;
    private List<ContentBean.DataBean.AsksBean> asks;
    private String priceType;
    private TimeCount time;
    private double finalIM;
    private double lastIM;
    private String available_balance = "0";

    private List<CurrentMixActivaInfo.DataBeanX.DataBean> currentData = new ArrayList<>();
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> lastList;
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> triggerData;

    private double lastIM_vds;
    /**
     * Last price from the MIX_ ticker, kept unrounded.
     */
    private double currentPrice;
    private CustomPopWindow mCustomPopWindow;
    /**
     * Entry price used for the mark price difference, rounded to 2 decimals there.
     */
    private double lp;

    private int sideC;

    /**
     * Last price from the INDEX_ ticker.
     */
    private String index_price;
    private long next_fee_time;
    private double hpPrice;


    private double hpPriceD;


    private int passive;


    private double hpPriceK;

    private int trigger_type;

    /**
     * 0 selects the active order list and 1 the trigger order list, both for pull-to-refresh and
     * order update messages.
     */
    private int removeAll;
    private int trigger_close;

    private double baseIm;
    private View viewXianjia;

    int sl_type = 1;
    int tp_type = 1;

    private double mm;
    private double multiplier;
    private double etPriceString;
    private double imm;

    /**
     * 1 means mark minus entry is the gain, 2 means entry minus mark.
     */
    int side;
    private double opPrice;
    private int iHouse;
    private double totalPositionPrice;
    private double totalPrice;


    private double marginPostionTotal;
    private double marginDelegationTotal;
    private int iHolding;
    private String max_leverage = "100";

    private double totalSellOut;
    private double totalSellIn;
    private String changeLeverages;
    private Integer v1;


    @Override
    public View setInflateView(LayoutInflater inflater) {
        // With a null parent the root view's layout_* attributes are not applied.
        return inflater.inflate(R.layout.fragment_gold_contract_transaction, null, false);
    }


    @Override
    protected void initView() {
        super.initView();

        IXEventBus.exLogin().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent wsStatus) {
                // Any login event makes the fragment behave as visible again.
                setUserVisibleHint(true);
            }
        });

        IXEventBus.eventMix().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent wsStatus) {
                refrshPostion();
                LogUtils.e("goldfrgament");
            }
        });
        IXEventBus.eventMixTrans().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent wsStatus) {
                refrshPostion();
                LogUtils.e("goldfrgament");
            }
        });

        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));

        // Logged out: reload symbol info only; logged in: reload the active order list
        llSmart.setOnRefreshListener(refreshLayout -> {
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                // The logged-out branch ends the refresh itself; the logged-in branches leave that
                // to the reload calls.
                getSymbolInfo();
                if (llSmart != null) {

                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }

            } else if (removeAll == 0) {
                getCurrentActiva();
            } else if (removeAll == 1) {
                getCurrentTriggerActiva();
            }
        });
    }

    /**
     * Socket callbacks: subscribes on connect and routes ticker, order book and order update
     * messages to the views and lists.
     */
    private SocketListener socketListener = new SimpleListener() {

        private String usdt;
        // Read once when the listener is created; onMessage reads the preference again for each
        // ticker.
        String contract_mix = SPUtils.getInstance().getString("contract_mix");

        @Override
        public void onConnected() {
            if (!StringUtils.isEmpty(contract)) {
                if (!StringUtils.isEmpty(depth)) {
                    if (webSocket != null) {
                        if (contract_mix.equals("BTCUSDT")) {
                            usdt = contract_mix.replace("USDT", "");
                        } else if (contract_mix.equals("BTCMUSDT")) {
                            usdt = "M" + contract_mix.replace("MUSDT", "");
                        } else {
                            usdt = contract_mix.replace("USDT", "");
                        }
                        // Subscribes to the order book for the current contract, then to order
                        // updates; nothing is sent unless contract and depth are non-empty and
                        // webSocket exists.
                        webSocket.send("{\"op\":\"subscribepub\",\"args\":[" + "\"orderbook@MIX_" + contract.replace("USDT", "") + "@" + depth + "@1@5\"" + "]}");
                        webSocket.send("{\"op\": \"subscribe\", \"args\": [\"orderupdate\"]}");
                    }
                }
            }
        }

        @Override
        public void onConnectFailed(final Throwable t) {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onSendDataError(final ErrorResponse errorResponse) {
            // The error response is released and nothing else is done with it.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String message, T payload) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String code = jsonObject.optString("code");
                // Code "0" carries pushed market data, code "200" carries order updates, and
                // anything else is only logged.
                if (code.equals("0")) {
                    if (jsonObject.has("topic")) {
                        if (jsonObject.optString("topic").equals("market@ticker")) {
                            QuotationInfo quotationInfo = new Gson().fromJson(message, QuotationInfo.class);
                            tikersData = quotationInfo.getData();
                            List<SymbolListMixInfo.DataBean> listItem = new ArrayList<>();
                            if (data != null) {
                                if (data.size() > 0) {
                                    for (int i = 0; i < data.size(); i++) {
                                        SymbolListMixInfo.DataBean dataBean = data.get(i);
                                        // The merged entry takes change and current price from the
                                        // ticker and every other field from the stored symbol.
                                        SymbolListMixInfo.DataBean dataBeanU = new SymbolListMixInfo.DataBean();
                                        // A symbol with no matching ticker is left out of
                                        // listItem, and one matching two tickers adds the same
                                        // merged object twice.
                                        for (int j = 0; j < tikersData.size(); j++) {
                                            QuotationInfo.DataBean dataBean1 = tikersData.get(j);
                                            if (!StringUtils.isEmpty(dataBean.getSymbol()) && !StringUtils.isEmpty(dataBean1.getPair())) {
                                                if (dataBean.getSymbol().equals(dataBean1.getPair())) {

                                                    dataBeanU.setChange_24h(dataBean1.getChange_24h());
                                                    dataBeanU.setCurrent_price(dataBean1.getCurrent());

                                                    dataBeanU.setAmount_scale(dataBean.getAmount_scale());
                                                    dataBeanU.setCurrency(dataBean.getCurrency());
                                                    dataBeanU.setId(dataBean.getId());
                                                    dataBeanU.setIm(dataBean.getIm());
                                                    dataBeanU.setMultiplier(dataBean.getMultiplier());
                                                    dataBeanU.setMake_rate(dataBean.getMake_rate());
                                                    dataBeanU.setMax_amount(dataBean.getMax_amount());
                                                    dataBeanU.setMin_amount(dataBean.getMin_amount());
                                                    dataBeanU.setMm(dataBean.getMm());
                                                    dataBeanU.setName(dataBean.getName());
                                                    dataBeanU.setPrice_scale(dataBean.getPrice_scale());
                                                    dataBeanU.setProduct(dataBean.getProduct());
                                                    dataBeanU.setSite(dataBean.getSite());
                                                    dataBeanU.setState(dataBean.getState());
                                                    dataBeanU.setTake_rate(dataBean.getTake_rate());
                                                    dataBeanU.setSymbol_currency(dataBean.getSymbol_currency());
                                                    listItem.add(dataBeanU);
                                                }
                                            }

                                            // These pair checks sit inside the loop over data, so
                                            // they run once per symbol for every ticker; when data
                                            // is null or empty, the current, mark and index prices
                                            // are never refreshed.
                                            String pair = dataBean1.getPair();
                                            String contract_mix = SPUtils.getInstance().getString("contract_mix");
                                            // Maps the stored contract to the ticker suffix:
                                            // "BTCUSDT" gives "BTC", "BTCMUSDT" gives "MBTC", and
                                            // any other value such as "ETHUSDT" just loses "USDT",
                                            // giving "ETH".
                                            if (contract_mix.equals("BTCUSDT")) {
                                                usdt = contract_mix.replace("USDT", "");
                                            } else if (contract_mix.equals("BTCMUSDT")) {
                                                usdt = "M" + contract_mix.replace("MUSDT", "");
                                            } else {
                                                usdt = contract_mix.replace("USDT", "");
                                            }
                                            if (pair.equals("MIX_" + usdt)) {
                                                String s = StringUtils.saveCount(dataBean1.getCurrent(), price_scale);
                                                if (!StringUtils.isEmpty(s)) {
                                                    // Commas from saveCount are stripped for the current
                                                    // price text only; the mark and index texts show
                                                    // saveCount's output as is.
                                                    if (s.contains(",")) {
                                                        s = s.replace(",", "");
                                                    }
                                                }
                                                if (tvCurrent != null) {
                                                    tvCurrent.setText(s + " USDT");
                                                }
                                                // Only JSONException is caught below, so a
                                                // non-numeric current value makes this throw out of
                                                // onMessage.
                                                currentPrice = Double.parseDouble(dataBean1.getCurrent());

                                            }


                                            // Mark and index tickers use the full stored contract,
                                            // e.g. "MARKET_BTCUSDT" and "INDEX_BTCUSDT", unlike
                                            // the "MIX_BTC" form above.
                                            if (pair.equals("MARKET_" + SPUtils.getInstance().getString("contract_mix"))) {
                                                if (!StringUtils.isEmpty(dataBean1.getCurrent())) {
                                                    if (tvContractValue != null) {

                                                        tvContractValue.setText(StringUtils.saveCount(dataBean1.getCurrent(), price_scale));
                                                    }
                                                }
                                                if (tv_marked_price != null) {
                                                    // mark_price is only updated while tv_marked_price
                                                    // exists.
                                                    mark_price = dataBean1.getCurrent();
                                                    tv_marked_price.setText(StringUtils.saveCount(mark_price, price_scale));
                                                    if (mark_price != null) {
                                                        BigDecimal markPrice = new BigDecimal(mark_price);
                                                        markPrice = markPrice.abs();
                                                        // Entry price comes from lp rounded to 2 decimal
                                                        // places, regardless of price_scale.
                                                        BigDecimal entryPrice = new BigDecimal(StringUtils.saveCount(lp + "", 2));
                                                        entryPrice = entryPrice.abs();
                                                        BigDecimal prophet = null;
                                                        // Side 1 gains when mark rises above entry and side
                                                        // 2 when it falls below; any other side leaves
                                                        // prophet null and the difference text unchanged.
                                                        if (side == 1) {
                                                            prophet = markPrice.subtract(entryPrice);
                                                        } else if (side == 2) {
                                                            prophet = entryPrice.subtract(markPrice);
                                                        }
                                                        if (prophet != null) {
                                                            // The percent is taken against the mark price, not
                                                            // the entry: side 1, mark 90, entry 100 gives -10
                                                            // and -11.11, shown as "-11.11%(10.00)". A mark
                                                            // price of 0 makes this Infinity or NaN.
                                                            double percent = (prophet.doubleValue() / markPrice.doubleValue()) * 100;
                                                            String prophetS = StringUtils.saveCount(prophet + "", 2);
                                                            // Only the amount is shown unsigned; the percent
                                                            // keeps its sign.
                                                            if (prophetS.contains("-")) {
                                                                prophetS = prophetS.replace("-", "");
                                                            }
                                                            if (tv_difference != null) {
                                                                tv_difference.setText(StringUtils.saveCount(percent + "", 2) + "%(" + prophetS + ")");
                                                            }

                                                        }

                                                    }
                                                }
                                            }
                                            if (pair.equals("INDEX_" + SPUtils.getInstance().getString("contract_mix"))) {

                                                index_price = dataBean1.getCurrent();

                                                if (tvIndexPrice != null) {

                                                    tvIndexPrice.setText(StringUtils.saveCount(index_price, price_scale));
                                                }
                                            }

                                        }
                                    }

                                }

                            }
                            // finalList is refilled in place, keeping the same list object, before
                            // the adapter is notified; empty or missing data clears it.
                            if (finalList != null) {
                                finalList.clear();
                                finalList.addAll(listItem);
                            }
                            if (contractItemAdapter != null) {
                                contractItemAdapter.notifyDataSetChanged();
                            }

                        } else if (jsonObject.optString("topic").equals("orderbook@MIX_" + contract.replace("USDT", "") + "@" + depth + "@1@5")) {
                            ContentBean contentBean = new Gson().fromJson(message, ContentBean.class);
                            // Order book messages arriving while the fragment has no activity are
                            // dropped.
                            if (getActivity() != null) {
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
                                        // Runs after every order book message, even when both asks
                                        // and bids are null.
                                        hideDialog();
                                    }
                                });
                            }
                        }
                    }

                } else if (code.equals("200")) {
                    LogUtils.e("topic", "200" + message);
                    if (jsonObject.has("topic")) {
                        LogUtils.e("topic", "200" + jsonObject.optString("topic"));

                        // An order update reloads whichever list removeAll selects: 0 the active
                        // orders, 1 the trigger orders; other values reload nothing.
                        if (jsonObject.optString("topic").equals("orderupdate")) {
                            if (removeAll == 0) {
                                getCurrentActiva();
                            } else if (removeAll == 1) {
                                getCurrentTriggerActiva();
                            }
                        }
                    }
                } else {
                    LogUtils.e("topic", "200" + message);

                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

    };



    /**
     * Countdown shown in tvDownTime as formatted remaining time; when it ends, symbol info is
     * reloaded.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tvDownTime != null) {
                tvDownTime.setText(TimeUtils.millis2String(millisUntilFinished));
            }
        }

        @Override
        public void onFinish() {
            // Drops the finished timer before getSymbolInfo reloads symbol data.
            if (time != null) {
                time = null;
            }
            getSymbolInfo();
        }
    }

}
