package com.albebex.page.contract.view.perpetual;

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

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.http.socket.SimpleListener;
import com.albebex.framewrok.http.socket.SocketListener;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.framewrok.view.CustomPopWindow;
import com.albebex.framewrok.view.MyListView;
import com.albebex.page.contract.adapter.ContractSellInAdapter;
import com.albebex.page.contract.adapter.ContractSellOutAdapter;
import com.albebex.page.contract.adapter.CurrentDelegationAdapter;
import com.albebex.page.contract.adapter.NewContractItemAdapter;
import com.albebex.page.contract.bean.CurrentActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.price.bean.QuotationInfo;
import com.albebex.page.transaction.coin.bean.ContentBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Perpetual contract trading page. It shows the order book, mark, index and last prices and the
 * user's current and trigger orders. Data arrives over a WebSocket, whose subscriptions are sent
 * each time it connects.
 */
public class ContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    @BindView(R.id.ck_passive_)
    CheckBox ckPassive;
    @BindView(R.id.ck_trigger_closure)
    CheckBox ckTriggerClosure;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.img_k_line)
    ImageView imgKLine;
    @BindView(R.id.ll_depth)
    LinearLayout llDepth;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.ll_trigger)
    LinearLayout llTrigger;
    @BindView(R.id.ll_use_contract)
    LinearLayout llUseContract;
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    @BindView(R.id.lv_sell_in)
    MyListView lvSellIn;
    @BindView(R.id.lv_sell_out)
    MyListView lvSellOut;
    @BindView(R.id.rl_leaver)
    RelativeLayout rlLeaver;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.rl_passive)
    RelativeLayout rlPassive;
    @BindView(R.id.rl_trigger)
    RelativeLayout rlTrigger;
    @BindView(R.id.sl_content)
    ScrollView slContent;
    @BindView(R.id.tv_av)
    TextView tvAv;
    @BindView(R.id.tv_b)
    TextView tvB;
    @BindView(R.id.tv_c)
    TextView tvC;
    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;
    @BindView(R.id.tv_contract_name)
    TextView tvContractName;
    @BindView(R.id.tv_contract_value)
    TextView tvContractValue;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.tv_current_active)
    TextView tvCurrentActive;
    @BindView(R.id.tv_d)
    TextView tvD;
    @BindView(R.id.tv_depth)
    TextView tvDepth;
    @BindView(R.id.tv_down_time)
    TextView tvDownTime;
    @BindView(R.id.tv_fee_rate)
    TextView tvFeeRate;
    @BindView(R.id.tv_flat_warehouse)
    TextView tvFlatWarehouse;
    @BindView(R.id.tv_in_end)
    TextView tvInEnd;
    @BindView(R.id.tv_index_price)
    TextView tvIndexPrice;
    @BindView(R.id.tv_lever)
    TextView tvLever;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.tv_open_warehouse)
    TextView tvOpenWarehouse;
    @BindView(R.id.tv_out_end)
    TextView tvOutEnd;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_sell_in)
    TextView tvSellIn;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.tv_to_login)
    TextView tvToLogin;
    @BindView(R.id.tv_to_riskac)
    TextView tvToRiskac;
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

    CurrentDelegationAdapter adapter;
    String contract;
    int price_scale;
    float leverage = -10;
    float leverageInt = -10;
    private String leverage1;
    private String changeLeverages;
    int type = 1;
    /**
     * Side 1 is long and side 2 is short; the mark price difference follows this value.
     */
    int side;               //1多，2空
    private String depth = "0";
    private TimeCount time;
    private String available = "0";
    private String available_balance = "0";
    private String holding = "0";
    /**
     * Default taker rate of 0.07 percent; for example, a 1000 USD order is charged 0.7 USD.
     */
    private double take_rate = 0.0007;
    private String mark_price = "0";
    private WebSocketManager webSocket;
    private double totalSellOut;
    private double totalSellIn;
    private double lastIM;
    private double lastIM_vds;
    private double parseHolding = 0;
    private double totalPrice;
    private int passive;
    private int isToastWindow;
    private List<SymbolListInfo.DataBean> finalList;
    private List<QuotationInfo.DataBean> tikersData;
    private List<SymbolListInfo.DataBean> data;
    private List<ContentBean.DataBean.AsksBean> asks;
    private List<ContentBean.DataBean.AsksBean> rightData;
    private List<ContentBean.DataBean.BidsBean> bids;
    private List<ContentBean.DataBean.BidsBean> leftData;
    private ContractSellOutAdapter sellOutAdapter;
    private ContractSellInAdapter sellInAdapter;
    private double currentPrice;
    private String index_price;
    private String liq_price;
    private double totalPositionPrice;
    private double lp;
    private int trigger_type;
    private int trigger_close;
    private List<CurrentActivaInfo.DataBeanX.DataBean> currentData;
    List<CurrentActivaInfo.DataBeanX.DataBean> triggerData;
    private double etPriceString;
    private int iHouse;
    private int iHolding;
    private double baseRisk;
    private double maxRisk;
    private double gapRisk;
    private String max_leverage;
    private double baseIm;
    private double baseMm;
    private double mm;
    private double imm;
    private String priceType;
    private int removeAll;
    private double finalIM;
    private double hpPrice;
    private double opPrice;
    private Dialog alertDialog;
    private String sl_price;
    private String tp_price;
    private double marginPostionTotal;
    private double marginDelegationTotal;
    private long next_fee_time;
    double multiplier;
    private ListView lvContract;
    private NewContractItemAdapter contractItemAdapter;
    private PopupWindow publicPop;
    private View viewXianjia;
    private TextView tv_marked_price;
    private TextView tv_expect_price;
    private CustomPopWindow mCustomPopWindow;
    private TextView tv_difference;
    private TextView tvBzj;
    private TextView tvActivaBzj;
    private TextView tvDgSure;
    private TextView tvMultiple;
    private double parseprice;
    private Integer v1;
    /**
     * Read from resources when the fragment object is built, so the Utils context has to be set up
     * before the fragment is created.
     */
    private String regex = Utils.getContext().getString(R.string.contract_full_warehouse);
    List<CurrentActivaInfo.DataBeanX.DataBean> lastList = new ArrayList<>();
    int tp_type = 1;
    int sl_type = 1;
    /**
     * socket监听
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnected() {
            if (webSocket != null) {
                String sub = "{\"op\": \"subscribe\", \"args\": [\"orderupdate\"]}";
                webSocket.send(sub);
                // The order update subscription is always sent, but the order book one is skipped
                // while contract or depth is empty.
                if (StringUtils.isEmpty(contract) || StringUtils.isEmpty(depth)) {
                    return;
                }
                // The topic built here must match, character for character, the orderbook topic
                // tested in onMessage; if contract or depth change after subscribing, pushes for
                // the old topic no longer match and are ignored.
                String subscribtion = "{\"op\":\"subscribepub\",\"args\":[\"orderbook@FUTURE_" + contract + "@" + depth + "@1@5\"]}";
                webSocket.send(subscribtion);
            }
        }

        @Override
        public <T> void onMessage(String text, T data) {
            try {
                JSONObject object = new JSONObject(text);
                // Code "0" carries market data pushes; code "200" carries subscribed pushes. Any
                // other code is ignored.
                String errCode = object.optString("code");
                if (errCode.equals("0")) {
                    if (object.has("topic")) {
                        if (object.optString("topic").equals("market@ticker")) {
                            QuotationInfo quotationInfo = new Gson().fromJson(text, QuotationInfo.class);
                            tikersData = quotationInfo.getData();
                            // Rebuilt on every ticker push. A symbol gets a fresh copy with the
                            // ticker's 24h change and current price only when its name equals a
                            // ticker pair; symbols with no matching pair are left out.
                            List<SymbolListInfo.DataBean> list = new ArrayList<>();
                            if (ContractTransactionFragment.this.data != null && ContractTransactionFragment.this.data.size() > 0) {
                                for (int i = 0; i < ContractTransactionFragment.this.data.size(); i++) {
                                    SymbolListInfo.DataBean dataBean = ContractTransactionFragment.this.data.get(i);
                                    SymbolListInfo.DataBean dataBean1 = new SymbolListInfo.DataBean();
                                    for (int j = 0; j < tikersData.size(); j++) {
                                        QuotationInfo.DataBean bean = tikersData.get(j);
                                        if (!StringUtils.isEmpty(dataBean.getName())) {
                                            if (!StringUtils.isEmpty(bean.getPair())) {
                                                if (dataBean.getName().equals(bean.getPair())) {
                                                    dataBean1.setChange_24h(bean.getChange_24h());
                                                    dataBean1.setCurrent_price(bean.getCurrent());
                                                    dataBean1.setAmount_scale(dataBean.getAmount_scale());
                                                    dataBean1.setBase_risk(dataBean.getBase_risk());
                                                    dataBean1.setCurrency(dataBean.getCurrency());
                                                    dataBean1.setGap_risk(dataBean.getGap_risk());
                                                    dataBean1.setId(dataBean.getId());
                                                    dataBean1.setIm(dataBean.getIm());
                                                    dataBean1.setMultiplier(dataBean.getMultiplier());
                                                    dataBean1.setLeverages(dataBean.getLeverages());
                                                    dataBean1.setMake_rate(dataBean.getMake_rate());
                                                    dataBean1.setMax_amount(dataBean.getMax_amount());
                                                    dataBean1.setMax_leverage(dataBean.getMax_leverage());
                                                    dataBean1.setMax_risk(dataBean.getMax_risk());
                                                    dataBean1.setMax_total(dataBean.getMax_total());
                                                    dataBean1.setMin_amount(dataBean.getMin_amount());
                                                    dataBean1.setMin_total(dataBean.getMin_total());
                                                    dataBean1.setMm(dataBean.getMm());
                                                    dataBean1.setName(dataBean.getName());
                                                    dataBean1.setPrice_scale(dataBean.getPrice_scale());
                                                    dataBean1.setProduct(dataBean.getProduct());
                                                    dataBean1.setSite(dataBean.getSite());
                                                    dataBean1.setState(dataBean.getState());
                                                    dataBean1.setTake_rate(dataBean.getTake_rate());
                                                    list.add(dataBean1);
                                                }
                                            }
                                        }
                                        // These price checks run inside the loop over data, so the
                                        // price views update only while data holds at least one
                                        // symbol.
                                        String pair = bean.getPair();
                                        // Pairs are matched against the "contract" value saved in
                                        // SPUtils, not the contract field used for the order book
                                        // topic. The FUTURE_, MARKET_ and INDEX_ prefixes select
                                        // last price, mark price and index price.
                                        if (pair.equals("FUTURE_" + SPUtils.getInstance().getString("contract"))) {
                                            String curPrice = StringUtils.saveCount(bean.getCurrent(), price_scale);
                                            if (!StringUtils.isEmpty(curPrice)) {
                                                // Thousands separators from saveCount are stripped
                                                // before display; currentPrice is parsed from the
                                                // raw ticker value instead.
                                                if (curPrice.contains(",")) {
                                                    curPrice = curPrice.replace(",", "");
                                                }
                                            }
                                            if (tvCurrent != null) {
                                                tvCurrent.setText(curPrice + " USD");
                                            }
                                            currentPrice = Double.parseDouble(bean.getCurrent());
                                        }
                                        if (pair.equals("MARKET_" + SPUtils.getInstance().getString("contract"))) {
                                            if (!StringUtils.isEmpty(bean.getCurrent())) {
                                                if (tvContractValue != null) {
                                                    tvContractValue.setText(StringUtils.saveCount(bean.getCurrent(), price_scale));
                                                }
                                            }
                                            if (tv_marked_price != null) {
                                                mark_price = bean.getCurrent();
                                                tv_marked_price.setText(StringUtils.saveCount(mark_price, price_scale));
                                                if (mark_price != null) {
                                                    // Distance from mark price to lp, as a percentage of
                                                    // mark price. Example with side 1, mark 100 and lp
                                                    // 90: result is 10, shown as "10.00%(10.00)".
                                                    BigDecimal bigDecimal = new BigDecimal(mark_price).abs();//current
                                                    // lp is rounded to 2 decimals before the
                                                    // subtraction, whatever price_scale is.
                                                    BigDecimal lpDecimal = new BigDecimal(StringUtils.saveCount(lp + "", 2)).abs();
                                                    BigDecimal result = null;
                                                    // Side 1 uses mark minus lp and side 2 uses lp minus
                                                    // mark; any other side leaves result null and the
                                                    // difference view unchanged.
                                                    if (side == 1) {
                                                        result = bigDecimal.subtract(lpDecimal);
                                                    } else if (side == 2) {
                                                        result = lpDecimal.subtract(bigDecimal);
                                                    }
                                                    if (result != null) {
                                                        double baifenbi = result.doubleValue() / bigDecimal.doubleValue() * 100;
                                                        LogUtils.e("baifen", StringUtils.saveCount(result + "", 2) + "---lp-----" + lp + "-----bigDecimal-----" + bigDecimal.doubleValue());
                                                        String cha = StringUtils.saveCount(String.valueOf(result), 2);
                                                        // Only the absolute amount in brackets loses its
                                                        // minus sign; the percentage keeps it.
                                                        if (cha.contains("-")) {
                                                            cha = cha.replace("-", "");
                                                        }
                                                        if (tv_difference != null) {
                                                            tv_difference.setText(StringUtils.saveCount(baifenbi + "", 2) + "%" + "(" + cha + ")");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (pair.equals("INDEX_" + SPUtils.getInstance().getString("contract"))) {
                                            index_price = bean.getCurrent();
                                            if (tvIndexPrice != null) {
                                                tvIndexPrice.setText(StringUtils.saveCount(index_price, price_scale));
                                            }
                                        }
                                    }
                                }
                            }
                            // Contents are replaced in place so that the list object held by
                            // contractItemAdapter stays the same.
                            if (finalList != null) {
                                finalList.clear();
                                finalList.addAll(list);
                            }
                            // The adapter is refreshed only once the contract list view exists.
                            if (lvContract != null) {
                                contractItemAdapter.notifyDataSetChanged();
                            }
                        } else if (object.optString("topic").equals("orderbook@FUTURE_" + contract + "@" + depth + "@1@5")) {
                            ContentBean contentBean = new Gson().fromJson(text, ContentBean.class);
                            // The fragment may already be detached when a push arrives; without an
                            // activity there is no UI thread to post to.
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // rightData and leftData are the lists behind the two depth
                                    // adapters, so they are cleared and refilled rather than
                                    // replaced. A null side keeps the previous rows.
                                    asks = contentBean.getData().getAsks();
                                    bids = contentBean.getData().getBids();
                                    if (asks != null) {
                                        rightData.clear();
                                        rightData.addAll(asks);
                                        sellOutAdapter.notifyDataSetChanged();
                                        Collections.reverse(rightData);
                                    }
                                    if (bids != null) {
                                        leftData.clear();
                                        leftData.addAll(bids);
                                        sellInAdapter.notifyDataSetChanged();
                                    }
                                    hideDialog();
                                }
                            });
                        }
                    }
                } else if (errCode.equals("200")) {//订阅的全推
                    if (object.has("topic")) {
                        if (object.optString("topic").equals("orderupdate")) {
                            // An order update reloads current orders when removeAll is 0 and
                            // trigger orders when it is 1; any other value reloads nothing.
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
        public void onSendDataError(ErrorResponse errorResponse) {
            // The error response is released here and needs no other handling.
            errorResponse.release();
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onConnectFailed(Throwable throwable) {
        }
    };

    @Override
    public View setInflateView(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the framework attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_contract_transaction, null, false);
    }

    /**
     * Countdown shown in tvDownTime. When it ends, symbol info is fetched again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长，和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Ticks can arrive after the views are unbound, so the null check guards the text
            // update.
            if (tvDownTime != null) {
                tvDownTime.setText(TimeUtils.millis2String(millisUntilFinished));
            }
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // The reference is cleared before getSymbolInfo runs, so a new countdown can be
            // created from the fresh data.
            if (time != null) {
                time = null;
            }
            getSymbolInfo();
        }
    }


}
