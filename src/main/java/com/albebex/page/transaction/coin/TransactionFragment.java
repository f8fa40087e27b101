/*
 * Runs a spot order screen for one pair held in pair as BASE_QUOTE. Ticker and orderbook messages
 * from socketListener fill the header price, the popup rows and the bid and ask lists, while text
 * watchers keep tvEdu at count times price and createOrder posts limit, market or trigger orders
 * after a balance check. setPair is the switch point: it unsubscribes the old topic, stores pair,
 * pairId and how, and, only while visible, reloads scales, balance, price and active orders and
 * subscribes again. how, type, shendu, price_scale and amount_scale are shared fields that each
 * handler reads at the moment it runs.
 */
package com.albebex.page.transaction.coin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.base.LazyFragment;
import com.albebex.framewrok.http.socket.SimpleListener;
import com.albebex.framewrok.http.socket.SocketListener;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.SizeUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.MyListView;
import com.albebex.framewrok.view.lock.Contants;
import com.albebex.framewrok.view.lock.LockMode;
import com.albebex.framewrok.view.seekbar.IndicatorSeekBar;
import com.albebex.framewrok.view.seekbar.OnSeekChangeListener;
import com.albebex.framewrok.view.seekbar.SeekParams;
import com.albebex.greendao.PSDBeanDao;
import com.albebex.page.ix.bean.NewDataBean;
import com.albebex.page.ix.bean.SymbolBean;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.mine.SpotBean;
import com.albebex.page.mine.safe.finger.FingerActivity;
import com.albebex.page.mine.safe.hands.PSDBean;
import com.albebex.page.mine.safe.hands.VerHandsActivity;
import com.albebex.page.price.activity.SearchPairActivity;
import com.albebex.page.price.bean.QuotationInfo;
import com.albebex.page.transaction.TransFragment;
import com.albebex.page.transaction.adapter.ProfitLossAdapter;
import com.albebex.page.transaction.coin.activity.HistoryActiveActivity;
import com.albebex.page.transaction.coin.adapter.ActiveListAdapter;
import com.albebex.page.transaction.coin.adapter.LeftListAdapter;
import com.albebex.page.transaction.coin.adapter.MyTabAdapter;
import com.albebex.page.transaction.coin.adapter.SellInAdapter;
import com.albebex.page.transaction.coin.adapter.SellOutAdapter;
import com.albebex.page.transaction.coin.bean.ActiveBean;
import com.albebex.page.transaction.coin.bean.ContentBean;
import com.albebex.page.transaction.coin.bean.CurrentPriceBean;
import com.albebex.page.transaction.coin.bean.TriggerActiveInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.TabView;

public class TransactionFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Price input. In type 2 it is disabled and holds the transaction_most text instead of a
     * number, so code that parses it, such as getVcny, must rule that text out first. In types 1
     * and 3 it is filled by getCurrent, by a tapped book row or by the user.
     */
    @BindView(R.id.et_price)
    EditText etPrice;
    /**
     * Opens the shendu popup. Its text is transaction_depth followed by the current shendu value,
     * and each of the six popup buttons rewrites it.
     */
    @BindView(R.id.tv_shendu)
    TextView tvShendu;
    /**
     * Shows the pair with '_' turned into '/', so BTC_USDT reads BTC/USDT. A tap opens the pair
     * selection popup.
     */
    @BindView(R.id.tv_pair_left)
    TextView tvPairLeft;
    /**
     * Bid rows, backed by leftData through SellInAdapter. A tap copies the row's price and amount
     * into the inputs unless type is 2.
     */
    @BindView(R.id.lv_sell_in)
    MyListView lvSellIn;
    /**
     * Ask rows, backed by rightData through SellOutAdapter. rightData holds the asks in reverse
     * server order, and taps read it by the same position that is drawn.
     */
    @BindView(R.id.lv_sell_out)
    MyListView lvSellOut;
    /**
     * Submit button. onClick checks for it by reference before the id switch. Its background is
     * shape_green_solid for how 1 and shape_red_solid for how 2.
     */
    @BindView(R.id.rl_final)
    RelativeLayout rlFinal;
    @BindView(R.id.tv_pair_cent)
    TextView tvPairCent;
    /**
     * Last price of the pair, formatted to price_scale and coloured app_text_red when change_24h
     * contains '-', button_bg otherwise. clearSocketData sets it to '--' while a new pair loads.
     */
    @BindView(R.id.tv_sec)
    TextView tvSec;
    /**
     * Price times a stored rate for the quote currency, shown after '≈' and the sign string, or as
     * '<' plus the sign and 0.01 when the product falls below 0.01.
     */
    @BindView(R.id.tv_cny)
    TextView tvCny;
    /**
     * Amount input whose unit follows its hint. With transaction_jin (market buy) it is a quote
     * amount limited to price_scale decimals; with transaction_num it is a base amount limited to
     * amount_scale decimals. The count watcher compares the hint text to pick the limit.
     */
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.tv_ava)
    TextView tvAva;
    /**
     * Available balance as formatted text. createOrder and the seek bar parse it back with
     * Double.parseDouble after removing commas, so it must hold a number; initData, onResume and
     * saveCurrency write it.
     */
    @BindView(R.id.tv_ava_value)
    TextView tvAvaValue;
    @BindView(R.id.tv_sell_in_bottom)
    TextView tvSellInBottom;
    @BindView(R.id.tv_sell_out_bottom)
    TextView tvSellOutBottom;
    @BindView(R.id.tv_final)
    TextView tvFinal;
    @BindView(R.id.usdt)
    TextView usdt;
    @BindView(R.id.sl_content)
    NestedScrollView slContent;
    /**
     * Seek bar with five tick labels from 0 to 100%. Releasing it fills etCount from a share of
     * tvAvaValue; it is hidden in type 3.
     */
    @BindView(R.id.custom_text)
    IndicatorSeekBar customText;
    @BindView(R.id.tv_edit_count)
    TextView tvEditCount;
    @BindView(R.id.tv_edit_price)
    TextView tvEditPrice;
    /**
     * Fiat estimate of the price in etPrice, written by getVcny and emptied in a type 2 buy, where
     * the price field holds no number.
     */
    @BindView(R.id.tv_porn)
    TextView tvPorn;
    @BindView(R.id.rl_ed)
    RelativeLayout rlEd;
    /**
     * Order total, count times price, formatted to price_scale by the count and price watchers.
     * createOrder compares it with the available balance when buying in type 1 or 3.
     */
    @BindView(R.id.tv_edu)
    TextView tvEdu;
    @BindView(R.id.tv_xianjia)
    TextView tvXianjia;
    @BindView(R.id.tv_c)
    TextView tvC;
    /**
     * Regular active orders. Only one of this list and lvActiveTrigger is visible at a time, and
     * tvNone replaces both when the loaded list is empty.
     */
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.ttt)
    TextView ttt;
    @BindView(R.id.tv_trigger)
    TextView tvTrigger;
    /**
     * Shown only while a user id exists; a tap opens HistoryActiveActivity with the current pair
     * as an extra.
     */
    @BindView(R.id.ll_all_active)
    TextView llAllActive;
    @BindView(R.id.lv_active_trigger)
    ListView lvActiveTrigger;
    @BindView(R.id.ll_profit_loss)
    LinearLayout llProfitLoss;
    @BindView(R.id.tv_remove_all)
    TextView tvRemoveAll;
    /**
     * Trigger price input, used only in type 3. It is limited to price_scale decimals and sent as
     * trigger_price.
     */
    @BindView(R.id.et_profit_loss)
    EditText etProfitLoss;
    @BindView(R.id.tv_profit_loss_down)
    TextView tvProfitLossDown;
    @BindView(R.id.tv_profit_loss_usd)
    TextView tvProfitLossUsd;
    @BindView(R.id.tv_bb_contract_price)
    TextView tvBbContractPrice;
    @BindView(R.id.tv_bb_count)
    TextView tvBbCount;

    /**
     * activeListAdapter and profitLossAdapter are created once in initData over activeBeanList and
     * triggerList. Those lists are cleared and refilled in place so both adapters keep seeing the
     * same objects.
     */
    private ActiveListAdapter activeListAdapter;
    private ProfitLossAdapter profitLossAdapter;
    private List<ActiveBean> activeBeanList;
    private List<TriggerActiveInfo.DataBean> triggerList;
    /**
     * Rows of the pair popup, rebuilt from scratch on each ticker message from whichever source
     * list search selects; leftAdapter draws it.
     */
    private List<NewDataBean> socketList;
    /**
     * Bids and asks shown by the two book lists. Both are cleared and refilled in place, never
     * replaced, because the book adapters hold these exact list objects.
     */
    private List<ContentBean.DataBean.BidsBean> leftData;
    private List<ContentBean.DataBean.AsksBean> rightData;
    /**
     * Raw ask and bid arrays of the latest orderbook message. Each message replaces these
     * references, and their content is then copied into rightData and leftData.
     */
    private List<ContentBean.DataBean.AsksBean> asks;
    private List<ContentBean.DataBean.BidsBean> bids;
    /**
     * Every symbol from coinList.txt. queryActive and getOrderTriggers look up price_scale and
     * amount_scale here by matching an order's symbol to a name. getOrderSymbolList and
     * getSaveCount replace the whole list rather than refill it.
     */
    private List<SymbolBean.DataBean> data1;
    /**
     * Entries of the optional list read from optionalListix.txt. It is the source for popup tab 0
     * and the input of setStar.
     */
    private List<SymbolBean.DataBean> optionalList;
    /**
     * usdtList and btcList hold pairs whose part after '_' is USDT or BTC and whose type is not 2,
     * 3 or 4; whoolList holds every symbol. They feed popup tabs 1, 2 and 3.
     */
    private List<SymbolBean.DataBean> usdtList;
    private List<SymbolBean.DataBean> btcList;
    private List<SymbolBean.DataBean> whoolList;
    /**
     * Balance entries from the locally saved spot info, replaced on each saveCurrency run.
     */
    private List<SpotBean.DataBean> exList;
    private PopupWindow popShendu;
    private PopupWindow popXianjia;
    private PopupWindow selectPop;
    private View viewShendu;
    private View viewXianjia;
    private LeftListAdapter leftAdapter;

    /**
     * Holds whichever dialog was built last, the cancel-all confirmation or the trigger order
     * confirmation. Their buttons, removeAll's reply and createOrder's reply dismiss it through
     * this field.
     */
    private AlertDialog alertDialog;
    /**
     * The etCount instance that already carries the watchers. editListener returns early when it
     * is the same object, so repeated setPair calls add one set of watchers per view instead of
     * one per call.
     */
    private EditText watchedCount;

    /**
     * Pair as BASE_QUOTE. Code across the class splits it on '_' and reads index 1 without a
     * length check, so any non-empty value must contain '_'. Together with shendu below it forms
     * the topic orderbook@pair@0@shendu@5, which subscribe, unsubscribe and the listener's topic
     * check must all build the same way.
     */
    public String pair = "";//默认交易对
    /**
     * 盘口深度
     */
    private int shendu = 1;
    /**
     * Order kind. 1 sends price and amount; 2 sends price and amount as "0" with the entered count
     * as locked; 3 adds trigger_price and trigger_type to a body like type 1.
     */
    private int type = 1;//默认价格类型
    /**
     * Side. 1 shows transaction_buyin and loads the balance of the part after '_'; 2 shows
     * transaction_sellout and loads the part before '_'.
     */
    public int how = 1;
    /**
     * Id of the current pair, sent as id when adding the pair to or removing it from the optional
     * list.
     */
    public String pairId = "";
    int count = 1;
    /**
     * Set to 1 by the tv_c tab and 2 by tv_trigger. Picking a pair in the popup uses it to reload
     * either regular or trigger orders for the new pair.
     */
    private int active = 1;
    /**
     * Decimal places for amounts and prices of the current pair, set by getSaveCount from
     * coinList.txt. Both start at 0, and the price and trigger watchers skip their decimal limit
     * while price_scale is 0.
     */
    private int amount_scale;
    int price_scale;
    private String finalStr;
    /**
     * Latest price of the pair as sent by the ticker. showCoinMakeDialog compares the trigger
     * price with it; it stays null until the first ticker entry for the pair arrives.
     */
    private String current;
    /**
     * User id copied from UserManager in onResume, getVcny and setPair. When empty, the side tabs
     * and onResume show login_btn on the submit button.
     */
    private String id;
    WebSocket mSocket;
    private QuotationInfo quotationInfo;
    private List<QuotationInfo.DataBean> socketData;
    /**
     * Popup tab index, 0 to 3, choosing which list rebuilds socketList on each ticker. Being
     * static, it is shared by every instance of this fragment.
     */
    private static int search = 0;
    private int checked;
    private List<TriggerActiveInfo.DataBean> triggerData;

    /**
     * Handles socket callbacks. Each view and list change is posted through runOnUiThread and
     * skipped when the fragment has no activity. initData registers it and onDestroy removes it.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnected() {
            // Subscribes the current topic whenever the connection opens, so a reconnect resumes
            // the book; with an empty pair nothing is sent.
            if (WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null && !StringUtils.isEmpty(pair) && !StringUtils.isEmpty(shendu + "")) {
                WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");
            }
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // A failed send is only released here and not retried.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String message, T data) {
            try {
                // Only messages whose code reads as "0" and that carry a topic are handled.
                // Anything else falls through, and malformed JSON is only logged.
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.optString("code").equals("0") && jsonObject.has("topic")) {
                    // A ticker message lists many pairs at once. It updates the header price of
                    // the current pair and rebuilds the popup rows.
                    if ((jsonObject.optString("topic")).equals("market@ticker")) {
                        QuotationInfo info = new Gson().fromJson(message, QuotationInfo.class);
                        socketData = info.getData();
                        if (socketData.size() > 0 && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //循环最新涨幅
                                    for (int i = 0; i < socketData.size(); i++) {
                                        String pair1 = socketData.get(i).getPair();
                                        // Only the entry for the current pair updates the header
                                        // and profitLossAdapter; the other entries only feed
                                        // socketList below.
                                        if (pair != null && pair.equals(pair1)) {
                                            //当前币币价格
                                            current = socketData.get(i).getCurrent();
                                            if (profitLossAdapter != null) {
                                                profitLossAdapter.setCurrentPirce(current);
                                                profitLossAdapter.notifyDataSetChanged();
                                            }
                                            String change_24h = socketData.get(i).getChange_24h();
                                            if (tvSec != null) {
                                                tvSec.setText(StringUtils.saveCount(current, price_scale));
                                            }
                                            String[] str1 = pair.split("_");
                                            String right = str1[1];
                                            String left = str1[0];

                                            // current must parse as a number. The estimate is the
                                            // stored rate times the price: a BTC rate of 2.0 and a
                                            // price of 0.004 give 0.008, shown as '<' plus the
                                            // sign and 0.01.
                                            double current1 = Double.parseDouble(current);
                                            if (right.equals("BTC")) {
                                                //32.54*6.3
                                                double v = SPUtils.getInstance().getFloat(Constants.BTC_RATES) * current1;
                                                if (v < 0.01) {
                                                    if (tvCny != null) {
                                                        tvCny.setText("<" + getString(R.string.sign) + "0.01");
                                                    }
                                                } else {
                                                    if (tvCny != null) {
                                                        tvCny.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(v, 2));
                                                    }
                                                }
                                            } else if (right.equals("USDT")) {
                                                double v = SPUtils.getInstance().getFloat(Constants.USDT_RATES) * current1;
                                                if (v < 0.01) {
                                                    if (tvCny != null) {
                                                        tvCny.setText("<" + getString(R.string.sign) + "0.01");
                                                    }
                                                } else {
                                                    if (left.equals("IMCC") || left.equals("GBC") || left.equals("BEB") || left.equals("SP")) {
                                                        if (tvCny != null) {
                                                            tvCny.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(v, 2));
                                                        }
                                                    } else {
                                                        if (tvCny != null) {
                                                            tvCny.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(v, 2));
                                                        }
                                                    }
                                                }
                                            }
                                            // The colour follows the text of change_24h, not its
                                            // value: any '-' counts as a fall.
                                            if (change_24h.contains("-")) {
                                                if (tvSec != null) {
                                                    tvSec.setTextColor(getActivity().getResources().getColor(R.color.app_text_red));
                                                }
                                            } else {
                                                if (tvSec != null) {
                                                    tvSec.setTextColor(getActivity().getResources().getColor(R.color.button_bg));
                                                }
                                            }
                                        }
                                    }
                                    // socketList is cleared and rebuilt each time, so the popup
                                    // reflects the latest ticker only.
                                    if (socketList != null) {
                                        socketList.clear();
                                    }
                                    // The outer loop walks the chosen source list and keeps its
                                    // order; the inner loop finds each entry's ticker data. A pair
                                    // missing from this ticker is left out: a source of ETH_USDT
                                    // and XRP_BTC with a ticker holding only ETH_USDT yields one
                                    // row.
                                    switch (search) {
                                        case 0:
                                            for (int i = 0; i < optionalList.size(); i++) {
                                                String name = optionalList.get(i).getName();
                                                String id = optionalList.get(i).getId();
                                                int price_scale = optionalList.get(i).getPrice_scale();
                                                for (int j = 0; j < socketData.size(); j++) {
                                                    String pair1 = socketData.get(j).getPair();
                                                    if (name.equals(pair1)) {
                                                        NewDataBean newDataBean = new NewDataBean();
                                                        newDataBean.setPair(name);
                                                        newDataBean.setPrice_scale(price_scale);
                                                        newDataBean.setVolume_24h(socketData.get(j).getVolume_24h());
                                                        newDataBean.setChange_24h(socketData.get(j).getChange_24h());
                                                        newDataBean.setCurrent(socketData.get(j).getCurrent());
                                                        newDataBean.setId(id);
                                                        socketList.add(newDataBean);
                                                    }
                                                }
                                            }
                                            if (leftAdapter != null) {
                                                leftAdapter.notifyDataSetChanged();
                                            }
                                            break;
                                        case 1:
                                            for (int i = 0; i < usdtList.size(); i++) {
                                                String name = usdtList.get(i).getName();
                                                String id = usdtList.get(i).getId();
                                                int price_scale = usdtList.get(i).getPrice_scale();
                                                for (int j = 0; j < socketData.size(); j++) {
                                                    String pair1 = socketData.get(j).getPair();
                                                    if (name.equals(pair1)) {
                                                        NewDataBean newDataBean = new NewDataBean();
                                                        newDataBean.setPair(name);
                                                        newDataBean.setId(id);
                                                        newDataBean.setPrice_scale(price_scale);
                                                        newDataBean.setVolume_24h(socketData.get(j).getVolume_24h());
                                                        newDataBean.setChange_24h(socketData.get(j).getChange_24h());
                                                        newDataBean.setCurrent(socketData.get(j).getCurrent());
                                                        socketList.add(newDataBean);
                                                    }
                                                }
                                            }
                                            if (leftAdapter != null) {
                                                leftAdapter.notifyDataSetChanged();
                                            }
                                            break;
                                        case 2:
                                            for (int i = 0; i < btcList.size(); i++) {
                                                String name = btcList.get(i).getName();
                                                String id = btcList.get(i).getId();
                                                int price_scale = btcList.get(i).getPrice_scale();
                                                for (int j = 0; j < socketData.size(); j++) {
                                                    String pair1 = socketData.get(j).getPair();
                                                    if (name.equals(pair1)) {
                                                        NewDataBean newDataBean = new NewDataBean();
                                                        newDataBean.setPair(name);
                                                        newDataBean.setId(id);
                                                        newDataBean.setPrice_scale(price_scale);
                                                        newDataBean.setVolume_24h(socketData.get(j).getVolume_24h());
                                                        newDataBean.setChange_24h(socketData.get(j).getChange_24h());
                                                        newDataBean.setCurrent(socketData.get(j).getCurrent());
                                                        socketList.add(newDataBean);
                                                    }
                                                }
                                            }
                                            if (leftAdapter != null) {
                                                leftAdapter.notifyDataSetChanged();
                                            }
                                            break;
                                        case 3:
                                            for (int i = 0; i < whoolList.size(); i++) {
                                                String name = whoolList.get(i).getName();
                                                String id = whoolList.get(i).getId();
                                                int price_scale = whoolList.get(i).getPrice_scale();
                                                for (int j = 0; j < socketData.size(); j++) {
                                                    String pair1 = socketData.get(j).getPair();
                                                    if (name.equals(pair1)) {
                                                        NewDataBean newDataBean = new NewDataBean();
                                                        newDataBean.setPair(name);
                                                        newDataBean.setId(id);
                                                        newDataBean.setVolume_24h(socketData.get(j).getVolume_24h());
                                                        newDataBean.setChange_24h(socketData.get(j).getChange_24h());
                                                        newDataBean.setCurrent(socketData.get(j).getCurrent());
                                                        newDataBean.setPrice_scale(price_scale);
                                                        socketList.add(newDataBean);
                                                    }
                                                }
                                            }
                                            if (leftAdapter != null) {
                                                leftAdapter.notifyDataSetChanged();
                                            }
                                            break;
                                    }
                                }
                            });
                        }
                    } else if (jsonObject.optString("topic").equals("orderbook@" + pair + "@0@" + shendu + "@" + 5)) {
                        // Reached only when the topic equals the string built from the current
                        // pair and shendu, so frames still arriving for a previous pair or shendu
                        // after a switch are dropped.
                        final ContentBean contentBean = new Gson().fromJson(message, ContentBean.class);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The lists are refilled in place because the adapters hold
                                    // them. Bids keep server order, while asks are reversed after
                                    // copying.
                                    asks = contentBean.getData().getAsks();
                                    bids = contentBean.getData().getBids();
                                    if (leftData != null) {
                                        leftData.clear();
                                    }
                                    if (rightData != null) {
                                        rightData.clear();
                                    }
                                    if (sellInAdapter != null) {
                                        sellInAdapter.notifyDataSetChanged();
                                    }
                                    if (sellOutAdapter != null) {
                                        sellOutAdapter.notifyDataSetChanged();
                                    }
                                    // A null side leaves its list empty after the clear above.
                                    if (bids != null) {
                                        leftData.addAll(bids);
                                    }
                                    if (asks != null) {
                                        rightData.addAll(asks);
                                        Collections.reverse(rightData);
                                        if (sellOutAdapter != null) {
                                            sellOutAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    if (sellInAdapter != null) {
                                        sellInAdapter.notifyDataSetChanged();
                                    }
                                    if (sellOutAdapter != null) {
                                        sellOutAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectFailed(Throwable e) {

        }

        @Override
        public void onDisconnect() {

        }
    };

    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_transaction, null, false);
    }


    @Override
    protected void initView() {
        super.initView();
        // For a logged-in user with the isNeed flag set, looks up the stored PSDBean for that user
        // id. An open gesture lock takes precedence over the finger check, and either branch
        // clears isNeed, so the check runs once until the flag is set again.
        if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
            if (SPUtils.getInstance().getBoolean("isNeed")) {
                PSDBean psdBean = MyApplication.getDaoSession().getPSDBeanDao().queryBuilder().where(PSDBeanDao.Properties.Uid.eq(UserManager.getInstance().getUserInfo().getId())).unique();
                if (psdBean != null) {
                    if (psdBean.getIsOpenGesture()) {
                        SPUtils.getInstance().putBoolean("isNeed", false);
                        Intent intent = new Intent(getActivity(), VerHandsActivity.class);
                        intent.putExtra(Contants.INTENT_SECONDACTIVITY_KEY, LockMode.VERIFY_PASSWORD);//무늬 로그인
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getActivity().startActivity(intent);
                    } else if (psdBean.getIsOpenFinger()) {
                        Intent intent1 = new Intent();
                        intent1.setClass(getActivity(), FingerActivity.class);//手指로그인
                        startActivity(intent1);
                        SPUtils.getInstance().putBoolean("isNeed", false);
                    }
                }
            }
        }

        //登录完成刷新创建订单的money值
        IXEventBus.exLogin().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                // A login event runs onResume by hand so the submit button, balance area and order
                // list follow the new user.
                onResume();
            }
        });
        // Reloads the shown balance: the quote currency when how is 1, the base currency when how
        // is 2.
        IXEventBus.event2().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                if (!StringUtils.isEmpty(pair)) {
                    String[] split = pair.split("_");
                    String left = split[0];
                    String right = split[1];
                    if (how == 1) {
                        saveCurrency(right);
                    } else if (how == 2) {
                        saveCurrency(left);
                    }
                }
            }
        });

        // asyncSaveData posts this event after optionalListix.txt is written, so the star state is
        // re-read from the new file.
        IXEventBus.optionalList().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                initLocalCollectionData();
            }
        });

        // The cancel and collect events remove or add the current pairId in the optional list.
        IXEventBus.cancel().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                cancelCollection();
            }
        });

        IXEventBus.collect().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                toCollection();
            }
        });
    }

    @Override
    protected void initData() {
        // Every list is created before the adapters that wrap them and before setPair, which fills
        // them.
        socketList = new ArrayList<>();
        leftData = new ArrayList<>();
        rightData = new ArrayList<>();
        asks = new ArrayList<>();
        bids = new ArrayList<>();
        data1 = new ArrayList<>();
        optionalList = new ArrayList<>();
        usdtList = new ArrayList<>();
        btcList = new ArrayList<>();
        whoolList = new ArrayList<>();
        activeBeanList = new ArrayList<>();
        triggerList = new ArrayList<>();
        triggerData = new ArrayList<>();
        activeListAdapter = new ActiveListAdapter(getActivity(), activeBeanList, data1);
        lvActiveList.setAdapter(activeListAdapter);
        // setListViewHeight sets the list to the summed height of its rows; each reload runs it
        // again.
        setListViewHeight(lvActiveList);
        lvActiveList.setFocusable(false);
        // current is whatever the ticker has set so far, possibly null; each later ticker entry
        // pushes the new value with setCurrentPirce.
        profitLossAdapter = new ProfitLossAdapter(getActivity(), triggerList, current);
        lvActiveTrigger.setAdapter(profitLossAdapter);
        setListViewHeight(lvActiveTrigger);
        if (tvAvaValue != null) {
            tvAvaValue.setText(StringUtils.saveCount("0", price_scale));
        }
        //每次数据回来进行数据的更新
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").addListener(socketListener);
        // The listener was added just above, before any subscription, so the first book frames
        // reach it. With no pair yet, BTC_USDT with id "1" and side 1 is set; setPair stores these
        // even when not visible but subscribes and loads data only while visible.
        if (StringUtils.isEmpty(pair)) {
            setPair("BTC_USDT", "1", 1);//默认切换到BTC_USDT
        }
        //监听切换交易对
        // Observed once the lists and adapters above exist: a pair handed over before this page was
        // made arrives at once, and setPair fills them.
        IXEventBus.setPair().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                // The message must read "pair,id,side" with side an integer; fewer than three
                // parts makes the array access throw.
                String[] split = messageEvent.msg.split(",");
                String pair = split[0];
                String id = split[1];
                String side2 = split[2];
                setPair(pair, id, Integer.parseInt(side2));
                initLocalCollectionData();
            }
        });
        initSeekBar();
        // The history screen receives the current pair as the "pair" extra.
        llAllActive.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), HistoryActiveActivity.class);
            intent.putExtra("pair", pair);
            startActivity(intent);
        });
    }

    /**
     * Adds three watchers: the count and price watchers trim decimals and keep tvEdu at count
     * times price, and the trigger watcher shows the fiat value of the trigger price. setPair is
     * the only caller, so the watchers exist from the first visible setPair on.
     */
    private void editListener() {
        if (watchedCount == etCount) return;
        watchedCount = etCount;
        if (etCount != null) {
            etCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The decimal limit is chosen by hint. With price_scale 2 and hint
                    // transaction_jin, typing "1.234" gives 5 - 1 - 1 = 3 decimals, so the text is
                    // cut to its first 1 + 2 + 1 = 4 characters, "1.23"; setText re-enters this
                    // method with the shorter text, which passes.
                    if (s.toString().contains(".")) {
                        //交易额 小数点后面位数
                        if (etCount.getHint().equals(getResources().getString(R.string.transaction_jin))) {
                            if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                                s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                                etCount.setText(s);
                                etCount.setSelection(etCount.getText().length());
                            }
                        } else if (etCount.getHint().equals(getResources().getString(R.string.transaction_num))) {//数量 小数点后面位数
                            if (s.length() - 1 - s.toString().indexOf(".") > amount_scale) {
                                s = s.toString().subSequence(0, s.toString().indexOf(".") + amount_scale + 1);
                                etCount.setText(s);
                                etCount.setSelection(etCount.getText().length());
                            }
                        }
                    }
                    // A lone "." becomes "0.".
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        etCount.setText(s);
                        etCount.setSelection(etCount.getText().length());
                    }
                    // Once the text is longer than two characters, a leading zero followed by
                    // anything but '.' collapses to "0": "012" becomes "0", while "05" and "0.1"
                    // stay.
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 2) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etCount.setText(s.subSequence(0, 1));
                            etCount.setSelection(etCount.getText().length());
                            return;
                        }
                    }
                    etCount.setSelection(etCount.getText().length());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only types 1 and 3 compute a total here; in type 2 tvEdu was set to "0" when
                    // that kind was chosen.
                    if (type == 1 || type == 3) {
                        //价格
                        String toString = etPrice.getText().toString();
                        String s2 = etCount.getText().toString();
                        if (StringUtils.isEmpty(s2) || StringUtils.isEmpty(toString)) {
                            tvEdu.setText("0");
                            if (pair != null) {
                                String trim = pair.split("_")[1];
                                usdt.setText(trim);
                            }
                        } else {
                            // Commas are removed before and after saveCount because BigDecimal
                            // rejects grouping commas in its input.
                            if (s2.contains(",")) {
                                s2 = s2.replace(",", "");
                            }

                            if (toString.contains(",")) {

                                toString = toString.replace(",", "");
                            }
                            s2 = StringUtils.saveCount(s2, amount_scale);
                            toString = StringUtils.saveCount(toString, price_scale);
                            if (s2.contains(",")) {
                                s2 = s2.replace(",", "");
                            }
                            if (toString.contains(",")) {

                                toString = toString.replace(",", "");
                            }
                            // Exact decimal product, for example "2.5" times "100.00" gives
                            // 250.000, then formatted to price_scale; usdt shows the quote
                            // currency as the total's unit.
                            String v = new BigDecimal(s2).multiply(new BigDecimal(toString)).toString();
                            if (StringUtils.isNumber(v)) {
                                tvEdu.setText(StringUtils.saveCount(v, price_scale));
                            }
                            if (pair != null) {
                                String trim = pair.split("_")[1];
                                usdt.setText(trim);
                            }
                        }
                    }

                    etCount.setSelection(etCount.getText().length());
                }
            });
        }


        // Trigger price watcher with the same decimal, lone-dot and leading-zero rules as the
        // price field, followed by a fiat estimate shown only in type 3.
        if (etProfitLoss != null) {
            etProfitLoss.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().contains(".") && price_scale != 0) {
                        //小数点后面位数
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etProfitLoss.setText(s);
                            etProfitLoss.setSelection(etProfitLoss.getText().length());
                        }
                    }
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        etProfitLoss.setText(s);
                        etProfitLoss.setSelection(etProfitLoss.getText().length());
                    }
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 2) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etProfitLoss.setText(s.subSequence(0, 1));
                            etProfitLoss.setSelection(etProfitLoss.getText().length());
                            return;
                        }
                    }
                    etProfitLoss.setSelection(etProfitLoss.getText().length());

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty trigger price shows a zero estimate and stops.
                    if (StringUtils.isEmpty(s.toString())) {
                        if (tvProfitLossDown != null) {
                            tvProfitLossDown.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount("0", 2));
                        }
                        return;
                    }
                    if (!StringUtils.isEmpty(pair)) {
                        String[] split = pair.split("_");
                        String left = split[0];
                        String right = split[1];
                        if (etProfitLoss != null) {
                            String num = etProfitLoss.getText().toString().trim();
                            if (!StringUtils.isEmpty(num)) {
                                // Quotes other than BTC, USDT and ETH leave tvProfitLossDown
                                // unchanged.
                                if (type == 3) {
                                    if (!num.equals(getString(R.string.transaction_most))) {
                                        double num1 = Double.parseDouble(etProfitLoss.getText().toString().trim());
                                        //9.999*8.97
                                        if (right.equals("BTC")) {
                                            double v = SPUtils.getInstance().getFloat(Constants.BTC_RATES) * num1;
                                            if (tvProfitLossDown != null) {
                                                tvProfitLossDown.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(v, 2));
                                            }
                                        } else if (right.equals("USDT")) {
                                            //9.999*6.41
                                            double v = SPUtils.getInstance().getFloat(Constants.USDT_RATES) * num1;
                                            if (tvProfitLossDown != null) {
                                                tvProfitLossDown.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(v, 2));
                                            }
                                        } else if (right.equals("ETH")) {
                                            double v = SPUtils.getInstance().getFloat(Constants.ETH_RATES) * num1;
                                            if (tvProfitLossDown != null) {
                                                tvProfitLossDown.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(v, 2));
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        // Price watcher: trims decimals to price_scale, then in types 1 and 3 refreshes the fiat
        // estimate and recomputes tvEdu from count times price.
        if (etPrice != null) {
            etPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().contains(".") && price_scale != 0) {
                        //小数点后面位数
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(etPrice.getText().length());
                        }
                    }
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        etPrice.setText(s);
                        etPrice.setSelection(etPrice.getText().length());
                    }
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 2) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etPrice.setText(s.subSequence(0, 1));
                            etPrice.setSelection(etPrice.getText().length());
                            return;
                        }
                    }
                    etPrice.setSelection(etPrice.getText().length());

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    //USD
                    if (StringUtils.isEmpty(s.toString())) {
                        // An empty price resets the estimate but still falls through to the total
                        // below, which then shows "0".
                        if (tvPorn != null) {
                            tvPorn.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount("0", 2));
                        }
                    }
                    if (type == 1 || type == 3) {
                        getVcny();

                        //价格
                        String toString = etCount.getText().toString();
                        String s2 = etPrice.getText().toString();
                        if (toString.contains(",")) {

                            toString = toString.replace(",", "");
                        }
                        if (s2.contains(",")) {
                            s2 = s2.replace(",", "");
                        }
                        if (StringUtils.isEmpty(toString) || StringUtils.isEmpty(s2)) {
                            tvEdu.setText("0");
                            if (pair != null) {
                                String trim = pair.split("_")[1];
                                usdt.setText(trim);
                            }
                        } else if (!etPrice.equals(getString(R.string.transaction_most))) {
                            String v = new BigDecimal(toString).multiply(new BigDecimal(s2)).toString();
                            if (StringUtils.isNumber(v)) {
                                tvEdu.setText(StringUtils.saveCount(v, price_scale));
                            }
                            if (pair != null) {
                                String trim = pair.split("_")[1];
                                usdt.setText(trim);
                            }
                        }

                    }
                    etPrice.setSelection(etPrice.getText().length());
                }
            });
        }

    }

    /**
     * 初始化滑块
     */
    private void initSeekBar() {

        // The ticks are labels only; onStopTrackingTouch treats getProgress as a percent, so the
        // bar's range is taken as 0 to 100.
        String[] tickTexts = {"0", "25%", "50%", "75%", "100%"};
        customText.customTickTexts(tickTexts);
        customText.setDrawingCacheBackgroundColor(Color.parseColor("#999999"));
        customText.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                //手指按住
                LogUtils.e("start");
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                //手指松开
                int progress = seekBar.getProgress();
                // Runs only on release: a share of the available balance becomes the count.
                // Progress 50 with 1000 available gives money 500.
                LogUtils.e("progress", progress);
                String trim = tvAvaValue.getText().toString();
                String price = etPrice.getText().toString();
                if (trim.contains(",")) {

                    trim = trim.replace(",", "");
                }
                // tvAvaValue must hold a number once commas are removed, as initData, onResume and
                // saveCurrency write it.
                double available = Double.parseDouble(trim);
                double money = (float) (progress * 0.01) * available;
                String s = StringUtils.saveCount(money, amount_scale);
                if (s.contains(",")) {

                    s = s.replace(",", "");
                }

                double d = Double.parseDouble(s);
                String trim1 = pair.split("_")[0];
                // A limit buy divides by the price because the balance is in the quote currency:
                // 500 at price 25 gives a count of 20. A limit sell uses the base amount directly.
                // The remaining case is type 2, since type 3 hides the bar, and its count is
                // formatted to price_scale.
                if (type == 1) {
                    //限价
                    if (how == 1) {
                        //买入
                        if (!StringUtils.isEmpty(price)) {
                            double v = money / Double.parseDouble(price);
                            etCount.setText(StringUtils.saveCount(v, amount_scale));
                        }
                    } else {
                        etCount.setText(StringUtils.saveCount(d, amount_scale));
                    }
                } else {
                    etCount.setText(StringUtils.saveCount(d, price_scale));
                }
            }

            @Override
            public void onSeeking(SeekParams seekParams) {
            }
        });

    }

    /**
     * Order-list tabs, cancel-all and the pair popup. Each action runs only when
     * NotDoubleClickUtils.isFastClick returns true; the two list tabs also need a user id, while
     * active is set either way.
     */
    @OnClick({R.id.tv_trigger, R.id.tv_pair_left, R.id.tv_remove_all, R.id.tv_c})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_c:
                active = 1;
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    if (NotDoubleClickUtils.isFastClick()) {
                        queryActive(pair);
                        getExtraList();
                        tvC.setTextColor(Color.parseColor("#FFFFFF"));
                        tvTrigger.setTextColor(Color.parseColor("#87888C"));

                    }
                }
                break;
            case R.id.tv_trigger:
                // The trigger tab reloads balance and trigger orders; getOrderTriggers swaps which
                // list is visible when its reply arrives.
                active = 2;
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    if (NotDoubleClickUtils.isFastClick()) {
                        getExtraList();
                        getOrderTriggers();
                        tvC.setTextColor(Color.parseColor("#87888C"));
                        tvTrigger.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }
                break;
            case R.id.tv_remove_all:
                if (NotDoubleClickUtils.isFastClick()) {
                    // Cancel-all asks for confirmation only while regular active orders are
                    // loaded.
                    if (activeBeanList != null && activeBeanList.size() > 0) {
                        showRevocationTrustDialog();
                    }
                }
                break;
            case R.id.tv_pair_left:
                if (NotDoubleClickUtils.isFastClick()) {
                    showSelectPairPop();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Re-applies the login-dependent state on each resume and on a login event. Without a user id
     * the submit button reads login_btn and the balance shows zero; with one, regular active
     * orders are reloaded and the tv_c tab is highlighted.
     */
    @Override
    public void onResume() {
        super.onResume();
        id = UserManager.getInstance().getUserInfo().getId();
        if (StringUtils.isEmpty(id)) {
            tvFinal.setText(getResources().getString(R.string.login_btn));
            if (how == 1) {
                rlFinal.setBackgroundResource(R.drawable.shape_green_solid);
            } else if (how == 2) {
                rlFinal.setBackgroundResource(R.drawable.shape_red_solid);
            }
            tvPairCent.setText("");
            llAllActive.setVisibility(View.GONE);
            if (tvAvaValue != null) {
                tvAvaValue.setText(StringUtils.saveCount("0", price_scale));
            }
        } else {
            llAllActive.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(pair)) {
                queryActive(pair);
                lvActiveList.setVisibility(View.VISIBLE);
                lvActiveTrigger.setVisibility(View.GONE);
                tvC.setTextColor(Color.parseColor("#FFFFFF"));
                tvTrigger.setTextColor(Color.parseColor("#87888C"));
                String[] split = pair.split("_");
                String left = split[0];
                String right = split[1];
                if (how == 1) {
                    tvFinal.setText(getResources().getText(R.string.transaction_buyin));
                    rlFinal.setBackgroundResource(R.drawable.shape_green_solid);
                } else if (how == 2) {
                    tvFinal.setText(getResources().getText(R.string.transaction_sellout));
                    rlFinal.setBackgroundResource(R.drawable.shape_red_solid);
                }
                tvPairCent.setText(left);
            }
        }
    }

    /**
     * Confirmation for cancelling all orders. Confirm calls removeAll, whose reply dismisses this
     * dialog only when it carries a message.
     */
    private void showRevocationTrustDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        View view = getLayoutInflater().inflate(R.layout.otc_revocation_of_trust_layout, null);
        TextView tvCancelDg = view.findViewById(R.id.tv_cancel_dg);
        TextView tvMakesure = view.findViewById(R.id.tv_makesure);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(getString(R.string.contract_remove_all));
        tvMakesure.setOnClickListener(v -> {
            removeAll();
        });
        tvCancelDg.setOnClickListener(v -> {
            //点击取消销毁Dialog
            alertDialog.dismiss();
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Posts user_id and site 1 to order/remove_all and shows the server message; the order lists
     * are not reloaded here.
     */
    private void removeAll() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("site", 1);
        OkhttpUtils.doPost(TransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "order/remove_all", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    // A failure shows the exception's text and leaves the dialog open.
                    getActivity().runOnUiThread(() -> ToastUtils.showShort(e.toString()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in the callback; only the toast and the dismiss go through
                // runOnUiThread.
                String data = response.body().string();
                LogUtils.e(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            if (jsonObject.has("message")) {
                                ToastUtils.showShort(jsonObject.optString("message"));
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        // The initial tab backgrounds match the default side, how 1.
        tvShendu.setOnClickListener(v -> {
            initShenduPop();
        });
        rlFinal.setOnClickListener(this);
        tvXianjia.setOnClickListener(v -> {
            initXianjiaPop();
        });
        tvSellInBottom.setOnClickListener(this);
        tvSellInBottom.setBackgroundResource(R.drawable.img_sellin_ent);
        tvSellOutBottom.setOnClickListener(this);
        tvSellOutBottom.setBackgroundResource(R.drawable.img_sellout);
        // Row values are [price, amount]. Tapping copies both into the inputs, which fires their
        // watchers and recomputes tvEdu; type 2 ignores taps because its price field holds no
        // number.
        lvSellIn.setOnItemClickListener((parent, view, position, id) -> {
            if (type != 2) {
                String price = leftData.get(position).getValues().get(0);
                String amount = leftData.get(position).getValues().get(1);
                double price1 = Double.parseDouble(price);
                double amount1 = Double.parseDouble(amount);
                etPrice.setText(price);
                etCount.setText(amount);
            }
        });
        lvSellOut.setOnItemClickListener((parent, view, position, id) -> {
            if (type != 2) {
                // position indexes rightData as reversed, which is the order the ask list draws.
                String price = rightData.get(position).getValues().get(0);
                String amount = rightData.get(position).getValues().get(1);
                double price1 = Double.parseDouble(price);
                double amount1 = Double.parseDouble(amount);
                etPrice.setText(price);
                etCount.setText(amount);
            }
        });
    }

    /**
     * A new popup is built on each open. The window is dimmed to 0.5 and restored to 1.0 on
     * dismiss.
     */
    private void initXianjiaPop() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_xianjia, null);
        initxianjiaView(view);
        popXianjia = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        setBackgroundAlpha(0.5f);
        //popwindow蒙板
        viewXianjia.setAlpha(0.1f);
        popXianjia.setBackgroundDrawable(new BitmapDrawable());
        popXianjia.setFocusable(true);
        //设置展示
        popXianjia.showAtLocation(slContent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        popXianjia.setOnDismissListener(() -> setBackgroundAlpha(1.0f));

    }

    /**
     * The ll_zhi row stays hidden; each remaining button is handled in onClick by its id.
     */
    private void initxianjiaView(View view) {
        TextView btnXianjia = view.findViewById(R.id.btn_xianjia);
        TextView btnShijia = view.findViewById(R.id.btn_shijia);
        TextView btnProfitLoss = view.findViewById(R.id.btn_profit_loss);
        LinearLayout btnZhi = view.findViewById(R.id.ll_zhi);
        btnZhi.setVisibility(View.GONE);
        TextView btnCancle = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_xianjia);
        btnXianjia.setOnClickListener(this);
        btnShijia.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        btnProfitLoss.setOnClickListener(this);
    }

    /**
     * Same pattern as initXianjiaPop, for the six shendu buttons and cancel.
     */
    private void initShenduPop() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_shendu, null);
        initPopView(view);
        popShendu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        setBackgroundAlpha(0.5f);
        //popwindow蒙板
        viewShendu.setAlpha(0.1f);
        popShendu.setBackgroundDrawable(new BitmapDrawable());
        popShendu.setFocusable(true);
        //设置展示
        popShendu.showAtLocation(slContent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        popShendu.setOnDismissListener(() -> setBackgroundAlpha(1.0f));
    }

    private void initPopView(View view) {
        TextView btnOne = view.findViewById(R.id.btn_one);
        TextView btnTwo = view.findViewById(R.id.btn_two);
        TextView btnThree = view.findViewById(R.id.btn_three);
        TextView btnFour = view.findViewById(R.id.btn_four);
        TextView btnFive = view.findViewById(R.id.btn_five);
        TextView btnSix = view.findViewById(R.id.btn_six);
        TextView btnCancle = view.findViewById(R.id.btn_cancle);
        viewShendu = view.findViewById(R.id.view_shendu);
        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        btnFour.setOnClickListener(this);
        btnFive.setOnClickListener(this);
        btnSix.setOnClickListener(this);
        btnCancle.setOnClickListener(this);

    }

    /**
     * Loads up to 100 trigger orders of the current pair for the user (page 1, size 100), copies
     * price_scale and amount_scale from data1 by symbol, then on the UI thread refills triggerList
     * and shows it, or shows tvNone when it is empty.
     */
    private void getOrderTriggers() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("symbol", pair);
        map.put("page", 1);
        map.put("size", 100);
        OkhttpUtils.doPost(TransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "order/active/triggers", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                LogUtils.e("止盈止损委托", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    // Success here is code 200, unlike the ticker message and getCurrent, which
                    // use 0.
                    if (code == 200) {
                        TriggerActiveInfo triggerActiveInfo = new Gson().fromJson(data, TriggerActiveInfo.class);
                        triggerData = triggerActiveInfo.getData();
                        // Each order takes the scales of the data1 entry with the same name; an
                        // order without a match keeps its own values.
                        for (int i = 0; i < triggerData.size(); i++) {
                            String symbol = triggerData.get(i).getSymbol();
                            for (int j = 0; j < data1.size(); j++) {
                                SymbolBean.DataBean dataBean = data1.get(j);
                                if (symbol.equals(dataBean.getName())) {
                                    triggerData.get(i).setPrice_scale(dataBean.getPrice_scale());
                                    triggerData.get(i).setAmount_scale(dataBean.getAmount_scale());
                                }
                            }
                        }
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    triggerList.clear();
                                    triggerList.addAll(triggerActiveInfo.getData());
                                    if (triggerList.size() > 0) {
                                        if (profitLossAdapter != null) {
                                            lvActiveList.setVisibility(View.GONE);
                                            lvActiveTrigger.setVisibility(View.VISIBLE);
                                            tvNone.setVisibility(View.GONE);
                                            profitLossAdapter.notifyDataSetChanged();
                                            setListViewHeight(lvActiveTrigger);
                                            // The cancel listener is set again on every load;
                                            // position indexes triggerList as just refilled.
                                            profitLossAdapter.setOnCancelClickListener(new ProfitLossAdapter.OnCancelClickListener() {
                                                @Override
                                                public void oncanCelClick(int position) {
                                                    removeTrigger(triggerList.get(position));
                                                }
                                            });
                                        }
                                    } else {
                                        lvActiveTrigger.setVisibility(View.GONE);
                                        lvActiveList.setVisibility(View.GONE);
                                        tvNone.setVisibility(View.VISIBLE);
                                    }
                                    hideDialog();

                                }
                            });
                        }

                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(jsonObject.optString("message"));
                                    hideDialog();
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
     * Confirmation for a type 3 order: p is the trigger price, num the count and usd the order
     * price. The string resource depends on side and on whether the trigger is at or above
     * current; current 100 with trigger 105 on a buy picks tip_text_up_in. If current is still
     * empty, the layout's own text stays.
     */
    private void showCoinMakeDialog(String p, String num, String usd) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        View view = getLayoutInflater().inflate(R.layout.dg_coin_make_layout, null);
        ImageView ivClose = view.findViewById(R.id.iv_close_position);
        TextView cancelBtn = view.findViewById(R.id.tv_cancel);
        TextView btn = view.findViewById(R.id.tv_make_sure);
        TextView tv_content = view.findViewById(R.id.tv_content);

        if (!StringUtils.isEmpty(pair) && pair.contains("_") && !StringUtils.isEmpty(current)) {
            String[] s = pair.split("_");
            if (Double.parseDouble(p) >= Double.parseDouble(current)) {
                if (how == 1) {
                    String str = String.format(getResources().getString(R.string.tip_text_up_in), p + s[1], usd + s[1], num + s[0]);

                    tv_content.setText(Html.fromHtml(str));
                } else if (how == 2) {
                    String str = String.format(getResources().getString(R.string.tip_text_up_out), p + s[1], usd + s[1], num + s[0]);
                    tv_content.setText(Html.fromHtml(str));
                }
            } else {
                if (how == 1) {
                    String str = String.format(getResources().getString(R.string.tip_text_dwon_in), p + s[1], usd + s[1], num + s[0]);
                    tv_content.setText(Html.fromHtml(str));
                } else if (how == 2) {
                    String str = String.format(getResources().getString(R.string.tip_text_dwon_out), p + s[1], usd + s[1], num + s[0]);
                    tv_content.setText(Html.fromHtml(str));
                }
            }
        }
        ivClose.setOnClickListener(v -> alertDialog.dismiss());
        cancelBtn.setOnClickListener(v -> alertDialog.dismiss());
        // Confirm submits; createOrder's reply dismisses this dialog through alertDialog.
        btn.setOnClickListener(v -> {
            //请求下单网络
            createOrder();

        });
        builder.setView(view);
        alertDialog = builder.create(); // 创建对话框
        alertDialog.show(); // 显示对话框
    }


    /**
     * Loads up to 100 regular active orders of the given pair, sets each order's scales from the
     * field data1, and on the UI thread swaps that list into view, or shows tvNone.
     */
    private void queryActive(String pair) {
        Map<String, Object> map = new HashMap<>();
        map.put("symbol", pair);
        map.put("page", 1);
        map.put("size", 100);
        OkhttpUtils.doPost(TransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "order/active", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    // list stays empty when code is not 200, so an error reply is shown like an
                    // empty result.
                    List<ActiveBean> list = new ArrayList<>();
                    if (code == 200) {
                        // This local data1 is the JSON array and hides the field of the same name,
                        // which is why the scale lookup below goes through
                        // TransactionFragment.this.data1.
                        JSONArray data1 = jsonObject.optJSONArray("data");
                        if (data1 != null && data1.length() > 0) {
                            //数组加对象
                            for (int i = 0; i < data1.length(); i++) {
                                String s = data1.get(i).toString();
                                ActiveBean activeBean = new Gson().fromJson(s, ActiveBean.class);
                                if (activeBean != null) {
                                    list.add(activeBean);
                                }
                                for (int k = 0; k < TransactionFragment.this.data1.size(); k++) {
                                    if (TransactionFragment.this.data1.get(k).getName().equals(activeBean.getSymbol())) {
                                        activeBean.setPrice_scale(TransactionFragment.this.data1.get(k).getPrice_scale());
                                        activeBean.setAmount_scale(TransactionFragment.this.data1.get(k).getAmount_scale());
                                    }
                                }

                            }
                        }
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (list != null && list.size() > 0) {
                                    if (activeBeanList != null) {
                                        activeBeanList.clear();
                                        activeBeanList.addAll(list);
                                        lvActiveList.setVisibility(View.VISIBLE);
                                        lvActiveTrigger.setVisibility(View.GONE);
                                        tvNone.setVisibility(View.GONE);
                                        activeListAdapter.notifyDataSetChanged();
                                        lvActiveList.setFocusable(false);
                                        setListViewHeight(lvActiveList);
                                        // The cancel listener is set again on each load; position
                                        // indexes activeBeanList as just refilled.
                                        activeListAdapter.setOnCancelClickListener(position -> {
                                            ActiveBean activeBean = activeBeanList.get(position);
                                            remove(activeBean);
                                        });
                                    }
                                } else {
                                    lvActiveList.setVisibility(View.GONE);
                                    lvActiveTrigger.setVisibility(View.GONE);
                                    tvNone.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels one trigger order through order/remove with its id and symbol. On code 200 it
     * reloads trigger orders and the balance; otherwise it shows the server message.
     */
    private void removeTrigger(TriggerActiveInfo.DataBean bean) {
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", bean.getId());
        map.put("symbol", bean.getSymbol());
        OkhttpUtils.doPost(TransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "order/remove", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                LogUtils.e(data);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                hideDialog();
                                ToastUtils.showShort(getResources().getString(R.string.toast_25));
                                getOrderTriggers();
                                getExtraList();

                            } else {
                                hideDialog();
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort("" + jsonObject.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        });
    }

    /**
     * Same call as removeTrigger for a regular order; success reloads the active orders of the
     * current pair and the balance.
     */
    private void remove(ActiveBean activeBean) {
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", activeBean.getId());
        map.put("symbol", activeBean.getSymbol());
        OkhttpUtils.doPost(TransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "order/remove", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                LogUtils.e(data);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                hideDialog();
                                ToastUtils.showShort(getResources().getString(R.string.toast_25));
                                queryActive(pair);
                                getExtraList();

                            } else {
                                hideDialog();
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort("" + jsonObject.optString("message"));

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates the ask adapter once, passing price_scale as it is at that moment; later calls only
     * notify.
     */
    private void intiRightAdapter() {
        if (sellOutAdapter == null) {
            sellOutAdapter = new SellOutAdapter(getActivity(), rightData, price_scale);
            lvSellOut.setAdapter(sellOutAdapter);
        } else {
            sellOutAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used by the socket listener, clearSocketData and the two init methods; null until the first
     * visible setPair or the first pair picked in the popup.
     */
    SellInAdapter sellInAdapter;
    SellOutAdapter sellOutAdapter;

    private void initLeftAdapter() {
        if (sellInAdapter == null) {
            sellInAdapter = new SellInAdapter(getActivity(), leftData, price_scale);
            lvSellIn.setAdapter(sellInAdapter);
        } else {
            sellInAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        String left;
        String right;
        // pair is split before anything else, so every click routed here needs a pair containing
        // '_'.
        String[] split = pair.split("_");
        left = split[0];
        right = split[1];
        // Submit path: checks the fields the current type needs, asks for confirmation in type 3,
        // or opens LoginActivity without a user id. It returns before the id switch.
        if (v == rlFinal) {
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (type == 1) {
                    if (StringUtils.isEmpty(etPrice.getText().toString())) {
                        ToastUtils.showShort(getResources().getString(R.string.toast_29));
                        return;
                    }
                    if (StringUtils.isEmpty(etCount.getText().toString())) {
                        ToastUtils.showShort(getResources().getString(R.string.toast_28));
                        return;
                    }
                } else if (type == 2) {
                    if (StringUtils.isEmpty(etCount.getText().toString())) {
                        ToastUtils.showShort(getResources().getString(R.string.coin_input_price));
                        return;
                    }
                } else if (type == 3) {
                    if (StringUtils.isEmpty(etProfitLoss.getText().toString())) {
                        ToastUtils.showShort(getString(R.string.contract_input_trigger_price));
                        return;
                    }
                    if (StringUtils.isEmpty(etPrice.getText().toString())) {
                        ToastUtils.showShort(getResources().getString(R.string.toast_29));
                        return;
                    }
                    if (StringUtils.isEmpty(etCount.getText().toString())) {
                        ToastUtils.showShort(getResources().getString(R.string.toast_28));
                        return;
                    }
                }
                if (type == 3) {
                    showCoinMakeDialog(etProfitLoss.getText().toString(), etCount.getText().toString(), etPrice.getText().toString());
                } else {
                    createOrder();
                }
            } else {
                startActivity(LoginActivity.class);
            }
            return;
        }
        switch (v.getId()) {
            // Switches to type 1. getCurrent fills etPrice when its reply arrives; the setText("")
            // below only clears what was there at the click.
            case R.id.btn_xianjia:
                type = 1;
                customText.setVisibility(View.VISIBLE);
                rlEd.setVisibility(View.VISIBLE);
                tvProfitLossDown.setVisibility(View.GONE);
                //限价单
                getCurrent();
                tvXianjia.setText(getResources().getText(R.string.transaction_limit));
                popXianjia.dismiss();
                etCount.setEnabled(true);
                etPrice.setEnabled(true);
                etPrice.setHint(getResources().getText(R.string.transaction_price));
                etPrice.setText("");
                etCount.setText("");
                etCount.setHint(getResources().getString(R.string.transaction_num));
                getVcny();
                tvEditCount.setText(left);
                isHidePrice();
                rlEd.setVisibility(View.VISIBLE);
                llProfitLoss.setVisibility(View.GONE);
                break;
            // Switches to type 2: the price field is disabled and set to transaction_most. On a
            // buy the count becomes a quote amount (hint transaction_jin, unit right); on a sell
            // it stays a base amount.
            case R.id.btn_shijia:
                type = 2;
                customText.setVisibility(View.VISIBLE);
                rlEd.setVisibility(View.INVISIBLE);
                tvEdu.setText("0");
                llProfitLoss.setVisibility(View.GONE);
                tvProfitLossDown.setVisibility(View.GONE);
                //市价单
                if (how == 1) {
                    tvXianjia.setText(getResources().getText(R.string.transaction_market));
                    popXianjia.dismiss();
                    etCount.setEnabled(true);
                    etPrice.setEnabled(false);
                    tvEditCount.setText(right);
                    etPrice.setText(getResources().getText(R.string.transaction_most));
                    tvPorn.setText("");
                    etCount.setHint(getResources().getString(R.string.transaction_jin));
                } else {
                    tvXianjia.setText(getResources().getText(R.string.transaction_market));
                    popXianjia.dismiss();
                    etCount.setEnabled(true);
                    etPrice.setEnabled(false);
                    tvEditCount.setText(left);
                    etPrice.setText(getResources().getText(R.string.transaction_most));
                    tvPorn.setText("");
                    getVcny();
                    etCount.setHint(getResources().getString(R.string.transaction_num));
                }
                break;
            // Switches to type 3 and hides the seek bar. type is assigned after the fields are
            // cleared, so the watchers fired by these setText calls still see the previous type.
            case R.id.btn_profit_loss:
                tvXianjia.setText(getString(R.string.contract_profit_and_loss));
                customText.setVisibility(View.GONE);
                rlEd.setVisibility(View.GONE);
                popXianjia.dismiss();
                etCount.setEnabled(true);
                etPrice.setEnabled(true);
                llProfitLoss.setVisibility(View.VISIBLE);
                tvProfitLossDown.setText("");
                etPrice.setHint(getResources().getText(R.string.transaction_price));
                etPrice.setText("");
                etCount.setText("");
                etProfitLoss.setText("");
                etCount.setHint(getResources().getString(R.string.transaction_num));
                type = 3;
                tvProfitLossDown.setVisibility(View.VISIBLE);

                break;
            // The unsubscribe must use the old shendu before it is overwritten. Going from 1 to 3
            // on BTC_USDT sends unsubscribe for orderbook@BTC_USDT@0@1@5, then subscribe for
            // orderbook@BTC_USDT@0@3@5; the other five buttons repeat this with their own value.
            case R.id.btn_one: {
                if (!StringUtils.isEmpty(pair) && !StringUtils.isEmpty(shendu + "") && WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null) {
                    WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");
                }
                shendu = 1;
                tvShendu.setText(getResources().getString(R.string.transaction_depth) + shendu);
                if (WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null) {
                    WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");
                }
                popShendu.dismiss();
            }
            break;
            case R.id.btn_two: {
                if (!StringUtils.isEmpty(pair) && !StringUtils.isEmpty(shendu + "") && WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null) {
                    WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");
                }
                shendu = 2;
                tvShendu.setText(getResources().getString(R.string.transaction_depth) + shendu);
                if (WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null) {
                    WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");
                }
                popShendu.dismiss();
            }
            break;
            case R.id.btn_three: {
                if (!StringUtils.isEmpty(pair) && !StringUtils.isEmpty(shendu + "") && WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null) {
                    WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");
                }
                shendu = 3;
                tvShendu.setText(getResources().getString(R.string.transaction_depth) + shendu);
                if (WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null) {
                    WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");
                }
                popShendu.dismiss();
            }
            break;
            case R.id.btn_four: {
                if (!StringUtils.isEmpty(pair) && !StringUtils.isEmpty(shendu + "") && WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null) {
                    WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");
                }
                shendu = 4;
                tvShendu.setText(getResources().getString(R.string.transaction_depth) + shendu);
                if (WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null) {
                    WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");
                }
                popShendu.dismiss();
            }
            break;
            case R.id.btn_five: {
                if (!StringUtils.isEmpty(pair) && !StringUtils.isEmpty(shendu + "") && WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null) {
                    WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");
                }
                shendu = 5;
                tvShendu.setText(getResources().getString(R.string.transaction_depth) + shendu);
                if (WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null) {
                    WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");
                }
                popShendu.dismiss();
            }
            break;
            case R.id.btn_six: {
                if (!StringUtils.isEmpty(pair) && !StringUtils.isEmpty(shendu + "") && WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null) {
                    WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");
                }
                shendu = 6;
                tvShendu.setText(getResources().getString(R.string.transaction_depth) + shendu);
                if (WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null) {
                    WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");
                }
                popShendu.dismiss();
            }
            break;
            // Shared by both popups, so it dismisses whichever exists.
            case R.id.btn_cancle:
                if (popXianjia != null) {
                    popXianjia.dismiss();
                }
                if (popShendu != null) {
                    popShendu.dismiss();
                }
                break;
            // Buy side: how becomes 1, the balance label and reload switch to the quote currency,
            // the bar resets to 0, and the count hint follows type.
            case R.id.tv_sell_in_bottom:
                etCount.setText("");
                how = 1;
                if (StringUtils.isEmpty(id)) {
                    tvFinal.setText(getResources().getText(R.string.login_btn));
                } else {
                    tvFinal.setText(getResources().getText(R.string.transaction_buyin));
                    tvPairCent.setText(left);
                }
                rlFinal.setBackgroundResource(R.drawable.shape_green_solid);
                tvSellInBottom.setTextColor(Color.parseColor("#01C38E"));
                tvAva.setText(right);
                getExtraList();
                tvSellInBottom.setBackgroundResource(R.drawable.img_sellin_ent);
                tvSellOutBottom.setBackgroundResource(R.drawable.img_sellout);
                tvSellOutBottom.setTextColor(Color.parseColor("#ACACAC"));
                customText.setTrackProgressColor(Color.parseColor("#01C38E"));
                customText.setThumbDrawable(getResources().getDrawable(R.drawable.shi));
                customText.setTickMarksDrawable(getResources().getDrawable(R.drawable.seekbar_selector));
                customText.setProgress(0);
                isHidePrice();
                if (type == 2) {
                    etCount.setHint(getResources().getString(R.string.transaction_jin));
                } else {
                    etCount.setHint(getResources().getString(R.string.transaction_num));
                }
                break;
            // Sell side: how becomes 2 and the balance switches to the base currency; the count is
            // a base amount here, so the hint is transaction_num for every type.
            case R.id.tv_sell_out_bottom:
                if (StringUtils.isEmpty(id)) {
                    tvFinal.setText(getResources().getText(R.string.login_btn));
                } else {
                    tvFinal.setText(getResources().getText(R.string.transaction_sellout));
                    tvPairCent.setText(left);
                }
                etCount.setText("");
                rlFinal.setBackgroundResource(R.drawable.shape_red_solid);
                tvSellOutBottom.setTextColor(Color.parseColor("#F24E4D"));
                how = 2;
                tvAva.setText(left);
                getExtraList();
                tvSellInBottom.setBackgroundResource(R.drawable.img_sellin);
                tvSellOutBottom.setBackgroundResource(R.drawable.img_sellout_ent);
                tvSellInBottom.setTextColor(Color.parseColor("#ACACAC"));
                customText.setTrackProgressColor(Color.parseColor("#FF002E"));
                customText.setThumbDrawable(getResources().getDrawable(R.drawable.red_shi));
                customText.setTickMarksDrawable(getResources().getDrawable(R.drawable.seekbar_selector_red));
                customText.setProgress(0);
                isHidePrice();
                etCount.setHint(getResources().getString(R.string.transaction_num));
                break;
        }
    }

    /**
     * Re-applies the price field and unit label for the current type and side; type 3 is left as
     * it is.
     */
    private void isHidePrice() {
        if (!StringUtils.isEmpty(pair)) {
            String[] split1 = pair.split("_");
            String left1 = split1[0];
            String right1 = split1[1];
            if (type == 2) {
                if (how == 1) {
                    etPrice.setText(getResources().getText(R.string.transaction_most));
                    tvPorn.setText("");
                    tvEditCount.setText(right1);
                    rlEd.setVisibility(View.INVISIBLE);
                } else {
                    etPrice.setText(getResources().getText(R.string.transaction_most));
                    getVcny();
                    tvEditCount.setText(left1);
                    rlEd.setVisibility(View.INVISIBLE);
                }
            } else if (type == 1) {
                getVcny();
                tvEditCount.setText(left1);
                rlEd.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Reads the inputs as text, strips grouping commas, checks the balance, then posts
     * order/create. The side comes from the submit button text, which onResume, setPair and the
     * side tabs set along with how; any other text sends no side.
     */
    private void createOrder() {
        String current = tvFinal.getText().toString();
        String price = etPrice.getText().toString();
        String count = etCount.getText().toString();
        String ava = tvAvaValue.getText().toString();
        String eds = tvEdu.getText().toString();
        if (!StringUtils.isEmpty(ava)) {
            if (ava.contains(",")) {
                ava = ava.replace(",", "");
            }
        }
        if (!StringUtils.isEmpty(price)) {
            if (price.contains(",")) {
                price = price.replace(",", "");
            }
        }

        if (!StringUtils.isEmpty(count)) {
            if (count.contains(",")) {
                count = count.replace(",", "");
            }
        }
        if (!StringUtils.isEmpty(eds)) {

            if (eds.contains(",")) {

                eds = eds.replace(",", "");
            }
        }
        // Selling: the count must not exceed the available base balance; for example, 3 against
        // 2.5 stops with toast_26. Buying: the total in tvEdu (in type 2, the entered quote amount)
        // must not exceed the available quote balance.
        if (how == 2) {
            // count and ava must be numeric here; onClick has already rejected an empty count.
            double count2 = Double.parseDouble(count);
            double av = Double.parseDouble(ava);
            if (count2 > av) {
                ToastUtils.showShort(getResources().getString(R.string.toast_26));
                return;
            }
        } else {
            double ava1 = Double.parseDouble(ava);
            double eds1 = Double.parseDouble(type == 2 ? count : eds);
            if (eds1 > ava1) {
                ToastUtils.showShort(getResources().getString(R.string.toast_26));
                return;
            }
        }
        showDialog();
        Map<String, Object> map = new HashMap<>();
        if (current.equals(getResources().getText(R.string.transaction_buyin))) {
            map.put("side", 1);
        } else if (current.equals(getResources().getText(R.string.transaction_sellout))) {
            map.put("side", 2);
        }
        map.put("symbol", pair);
        map.put("type", type);
        // Type 1 sends price and amount with locked 0. Type 2 sends the entered count as locked
        // with price and amount "0". Type 3 adds trigger_price and trigger_type 1 to a type 1
        // body.
        if (type == 1) {
            //限价
            map.put("price", price);
            map.put("amount", count);
            map.put("locked", 0);
        } else if (type == 2) {
            //市价
            map.put("price", "0");
            map.put("amount", "0");
            map.put("locked", count);
        } else if (type == 3) {
            //触发价
            map.put("trigger_price", etProfitLoss.getText().toString());
            map.put("trigger_type", 1);
            map.put("price", price);
            map.put("amount", count);
            map.put("locked", 0);
        }
        OkhttpUtils.doPost(TransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "order/create", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    });

                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                LogUtils.e(data);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");

                            // On success: balance reload, dialogs closed, the list matching the
                            // order kind reloaded and highlighted, then the inputs and the bar
                            // reset.
                            if (code == 200) {
                                //创建订单成功/刷新委托
                                getExtraList();
                                hideDialog();
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                                ToastUtils.showShort(getResources().getString(R.string.toast_25));
                                if (type == 3) {
                                    getOrderTriggers();
                                    tvC.setTextColor(Color.parseColor("#87888C"));
                                    tvTrigger.setTextColor(Color.parseColor("#FFFFFF"));
                                } else {
                                    queryActive(pair);
                                    tvC.setTextColor(Color.parseColor("#FFFFFF"));
                                    tvTrigger.setTextColor(Color.parseColor("#87888C"));
                                }
                                etPrice.setText("");
                                etCount.setText("");
                                customText.setProgress(0);

                            } else {
                                hideDialog();
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort("" + jsonObject.optString("message"));

                                }
                            }
                        } catch (JSONException e) {
                            // An unparseable reply is treated like a network failure.
                            e.printStackTrace();
                            hideDialog();
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    });
                }

            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 设置值
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Dims or restores the whole activity window: popups pass 0.5 when shown and 1.0 on
        // dismiss. It needs an attached activity.
        final Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        window.setAttributes(lp);
    }

    /**
     * On the short pool, reads the saved spot info, finds the first entry whose currency equals
     * the argument and posts its available amount to tvAvaValue; when no entry matches, the shown
     * balance stays as it was.
     */
    private void saveCurrency(String currency) {
        ThreadManager.getShortPool().execute(() -> {
            SpotBean spotInfo = AccountUtils.getLocalSpotInfo(getActivity());
            if (spotInfo != null) {
                exList = spotInfo.getData();
                // exList has already been replaced when this early return is taken.
                if (StringUtils.isEmpty(currency) || tvAvaValue == null) return;
                if (exList != null && exList.size() > 0) {
                    for (int i = 0; i < exList.size(); i++) {
                        SpotBean.DataBean dataBean = exList.get(i);
                        if (dataBean == null) continue;
                        String code = exList.get(i).getCurrency();
                        if (!StringUtils.isEmpty(code) && currency.equals(code)) {
                            String ach = exList.get(i).getAvailable();
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A base balance (selling) uses amount_scale digits, a quote balance price_scale.
                                        String resultNum = StringUtils.saveCount(ach, how == 2 ? amount_scale : price_scale);
                                        if (tvAvaValue != null) {
                                            tvAvaValue.setText(resultNum);
                                        }
                                    }
                                });
                            }
                            break;
                        }
                    }

                }
            }
        });
    }

    /**
     * 获取账户余额数据//用来求currency的
     */
    private void getExtraList() {
        // Posts with no parameters. On code 200 it saves the reply as spot_infoix through
        // AccountUtils and refreshes the balance of the current side's currency.
        HashMap<String, Object> paramsMap = new HashMap<>();
        OkhttpUtils.doPost(TransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/balance/list", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        //处理接口返回结果
                        AccountUtils.asyncSaveDataSpot(getActivity(), data, "spot_infoix");

                        String[] str1 = pair.split("_");
                        String left = str1[0];
                        String right = str1[1];
                        if (how == 1) {
                            saveCurrency(right);
                        } else if (how == 2) {
                            saveCurrency(left);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取自选数据
     */
    private void initCollectionData() {
        // Fetches the optional list with site 1. On code 200 it writes the reply through
        // asyncSaveData, which posts the optionalList event that makes initLocalCollectionData
        // re-read it.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("site", 1);
        OkhttpUtils.doPost(TransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER
                + "account/currency/optionalList", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("optionalList" + e.getMessage());
                hideDialog();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                LogUtils.e("optionalList" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        asyncSaveData(data, "optionalListix.txt");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化我的自选列表
     */
    private void initLocalCollectionData() {
        // Runs only with a user id, on the short pool. Every outcome other than a non-empty data
        // array leaves optionalList empty before setStar; malformed JSON skips setStar.
        LogUtils.e("jieshoutomngzhi");
        if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    String data = FileUtils.readData(getActivity(), "optionalListix.txt");
                    if (!StringUtils.isEmpty(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                if (jsonObject.has("data")) {
                                    JSONArray data1 = jsonObject.optJSONArray("data");
                                    if (data1 != null && data1.length() > 0) {
                                        if (optionalList != null) {
                                            optionalList.clear();
                                        } else {
                                            optionalList = new ArrayList<>();
                                        }
                                        // The same text is parsed again as SymbolBean, so its
                                        // entries share the type of the other source lists.
                                        SymbolBean symbolBean = new Gson().fromJson(data, SymbolBean.class);
                                        optionalList.addAll(symbolBean.getData());
                                        setStar();
                                    } else {
                                        if (optionalList != null) {
                                            optionalList.clear();
                                        } else {
                                            optionalList = new ArrayList<>();
                                        }
                                        setStar();
                                    }
                                } else {
                                    if (optionalList != null) {
                                        optionalList.clear();
                                    } else {
                                        optionalList = new ArrayList<>();
                                    }
                                    setStar();
                                }
                            } else {
                                if (optionalList != null) {
                                    optionalList.clear();
                                } else {
                                    optionalList = new ArrayList<>();
                                }
                                setStar();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (optionalList != null) {
                            optionalList.clear();
                        } else {
                            optionalList = new ArrayList<>();
                        }
                        setStar();
                    }

                }
            });

        }
    }

    /**
     * Calls setbars(2) and returns as soon as an entry's name equals pair with '/' turned into
     * '_'; otherwise it ends at setbars(1). With an empty pair and a non-empty list nothing is
     * set. The parent fragment must be a TransFragment, and users without an id are skipped.
     */
    private void setStar() {//判断收藏
        if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
            if (optionalList != null && optionalList.size() > 0) {
                for (int i = 0; i < optionalList.size(); i++) {
                    if (pair != null) {
                        if (!StringUtils.isEmpty(pair)) {
                            String replace = pair.replace("/", "_");
                            if (optionalList.get(i).getName().equals(replace)) {
                                ((TransFragment) getParentFragment()).setbars(2);
                                return;
                            } else {
                                ((TransFragment) getParentFragment()).setbars(1);
                            }
                        }

                    }
                }

            } else {
                ((TransFragment) getParentFragment()).setbars(1);
            }
        }
    }

    /**
     * Reads coinList.txt on the short pool and rebuilds the tab lists on the UI thread, replacing
     * data1. Types 2, 3 and 4 are kept out of the BTC and USDT lists but not out of whoolList.
     */
    private void getOrderSymbolList() {
        ThreadManager.getShortPool().execute(() -> {
            String data = FileUtils.readData(getActivity(), "coinList.txt");
            Activity activity = getActivity();
            if (!StringUtils.isEmpty(data) && activity != null) {
                activity.runOnUiThread(() -> {
                // The tab lists are cleared in place, as the ticker handler reads these same
                // objects when rebuilding socketList.
                if (btcList != null) {
                    btcList.clear();
                }
                if (usdtList != null) {
                    usdtList.clear();
                }
                if (whoolList != null) {
                    whoolList.clear();
                }
                SymbolBean symbolBean = new Gson().fromJson(data, SymbolBean.class);
                data1 = symbolBean.getData();
                if (whoolList != null && data1 != null) {
                    whoolList.addAll(data1);
                }

                for (int i = 0; i < data1.size(); i++) {
                    if (data1.get(i) == null) continue;
                    SymbolBean.DataBean dataBean = data1.get(i);
                    // pair and type here are locals that hide the fields, and left holds the part
                    // after '_'.
                    String pair = dataBean.getName();
                    int type = dataBean.getType();
                    if (StringUtils.isEmpty(pair)) continue;
                    //获取交易对右边的币种
                    String left = pair.split("_")[1];
                    if (left.equals("BTC") && type != 2 && type != 3 && type != 4) {
                        btcList.add(dataBean);
                    } else if (left.equals("USDT") && type != 2 && type != 3 && type != 4) {
                        usdtList.add(dataBean);
                    }

                }
                });
            }
        });
    }

    /**
     * 获取小数点
     */
    private void getSaveCount() {
        // Finds the current pair in coinList.txt and sets amount_scale and price_scale on the
        // short pool, replacing data1 as well. Code running right after the call, as in setPair,
        // still sees the previous scales until the task has run.
        ThreadManager.getShortPool().execute(() -> {
            String data = FileUtils.readData(getActivity(), "coinList.txt");
            if (!StringUtils.isEmpty(data)) {

                SymbolBean symbolBean = new Gson().fromJson(data, SymbolBean.class);
                data1 = symbolBean.getData();
                if (data1 != null) {
                    for (int i = 0; i < data1.size(); i++) {
                        String pairString = data1.get(i).getName();
                        // Only the matching entry changes the scales; if the pair is absent they
                        // keep their previous values.
                        if (pair != null && pair.equals(pairString)) {
                            amount_scale = data1.get(i).getAmount_scale();
                            price_scale = data1.get(i).getPrice_scale();
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Measures each row with an unspecified size and sets the list height to the rows plus the
     * dividers between them: three 40 px rows with a 1 px divider give 122. With no rows the sum
     * is minus one divider height.
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        //listAdapter.getCount()返回数据项的数目
        for (int i = 0, len = count; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * GETs v1/market/tickers for the pair; code 0 means success. The found price fills etPrice and
     * tvSec only if type is 1 when the reply arrives, together with a fiat estimate for BTC and
     * USDT quotes.
     */
    private void getCurrent() {//获取当前交易对最新价格
        Map<String, Object> map = new HashMap<>();
        map.put("pairs", pair);
        OkhttpUtils.doGet(TransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER_zs + "v1/market/tickers", map, new Callback() {
            // Starts at "0", so if the reply lacks the pair, etPrice shows "0" and a BTC or USDT
            // quote shows '<' plus the sign and 0.01.
            private String currentPrice = "0";

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                LogUtils.e("ticker------", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        CurrentPriceBean currentPriceBean = new Gson().fromJson(data, CurrentPriceBean.class);
                        List<CurrentPriceBean.DataBean> dataBeans = currentPriceBean.getData();
                        for (int i = 0; i < dataBeans.size(); i++) {
                            if (pair.equals(dataBeans.get(i).getPair())) {
                                currentPrice = dataBeans.get(i).getCurrent();
                            }
                        }
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // type is checked when the reply is handled, not when the
                                    // request was sent.
                                    if (type == 1) {
                                        if (etPrice != null) {
                                            if (currentPriceBean != null && currentPriceBean.getData() != null && !StringUtils.isEmpty(currentPrice)) {
                                                etPrice.setText(currentPrice);
                                            }
                                        }
                                        if (tvSec != null) {
                                            if (currentPriceBean != null && currentPriceBean.getData() != null && !StringUtils.isEmpty(currentPrice)) {
                                                tvSec.setText(StringUtils.saveCount(currentPrice, price_scale));
                                            }
                                        }
                                        String[] str1 = pair.split("_");
                                        String left = str1[0];
                                        String right = str1[1];
                                        double current1 = Double.parseDouble(currentPrice);
                                        if (right.equals("BTC")) {
                                            //32.54*6.3
                                            double v = SPUtils.getInstance().getFloat(Constants.BTC_RATES) * current1;
                                            if (v < 0.01) {
                                                if (tvCny != null) {
                                                    tvCny.setText("<" + getString(R.string.sign) + "0.01");
                                                }
                                            } else {
                                                if (tvCny != null) {
                                                    tvCny.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(v + "", 2));
                                                }
                                            }
                                        } else if (right.equals("USDT")) {
                                            double v = SPUtils.getInstance().getFloat(Constants.USDT_RATES) * current1;
                                            if (v < 0.01) {
                                                if (tvCny != null) {
                                                    tvCny.setText("<" + getString(R.string.sign) + "0.01");
                                                }
                                            } else {
                                                if (tvCny != null) {
                                                    tvCny.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(v + "", 2));
                                                }
                                            }
                                        }

                                    }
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
     * Fiat estimate of the entered price for types 1 and 3, also setting tvPairCent to the base or
     * to empty without a user id. It returns early for an empty pair, a missing view, empty text
     * or transaction_most; quotes other than BTC, USDT and ETH leave tvPorn unchanged.
     */
    public void getVcny() {
        if (StringUtils.isEmpty(pair)) return;
        String[] split1 = pair.split("_");
        String left1 = split1[0];
        String right1 = split1[1];
        if (etPrice == null) return;
        String num = etPrice.getText().toString().trim();
        if (!StringUtils.isEmpty(num) && !num.equals(getString(R.string.transaction_most))) {
            if (type == 1 || type == 3) {
                double num1 = Double.parseDouble(etPrice.getText().toString().trim());
                //9.999*8.97
                id = UserManager.getInstance().getUserInfo().getId();
                if (StringUtils.isEmpty(id)) {
                    if (tvPairCent != null) {
                        tvPairCent.setText("");
                    }
                } else {
                    if (tvPairCent != null) {
                        tvPairCent.setText(left1);
                    }
                }
                if (right1.equals("BTC")) {
                    double v = SPUtils.getInstance().getFloat(Constants.BTC_RATES) * num1;
                    if (tvPorn != null) {
                        tvPorn.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(v, 2));
                    }
                } else if (right1.equals("USDT")) {
                    //9.999*6.41
                    double v = SPUtils.getInstance().getFloat(Constants.USDT_RATES) * num1;
                    if (tvPorn != null) {
                        tvPorn.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(v, 2));
                    }
                } else if (right1.equals("ETH")) {
                    double v = SPUtils.getInstance().getFloat(Constants.ETH_RATES) * num1;
                    if (tvPorn != null) {

                        tvPorn.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(v, 2));
                    }
                }
            }
        }

    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    /**
     * Cancels pending calls tagged with this class's name and detaches the socket listener; calls
     * tagged with TransFragment's name, such as cancelCollection's, are not among them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkhttpUtils.cancelCallsWithTag(TransactionFragment.class.getSimpleName());
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").removeListener(socketListener);
    }

    /**
     * Builds the pair popup. Without a user id it starts on tab 1, as tab 0 draws from
     * optionalList, which initLocalCollectionData fills only with a user id. socketList fills on
     * the next ticker message; picking a row moves the subscription and reloads scales, balance,
     * orders and price.
     */
    public void showSelectPairPop() {
        if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
            search = 1;
        } else {
            search = 0;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_select_pair, null);
        TextView editText = view.findViewById(R.id.edit_search);
        VerticalTabLayout verticalTabLayout = view.findViewById(R.id.tablayout);
        ListView listView1 = view.findViewById(R.id.list_view_1);
        listView1.setVisibility(View.VISIBLE);

        selectPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(400));
        //设置背景
        setBackgroundAlpha(0.5f);
        selectPop.setBackgroundDrawable(new BitmapDrawable());
        selectPop.setFocusable(true);
        verticalTabLayout.setTabAdapter(new MyTabAdapter()); //设置适配器
        leftAdapter = new LeftListAdapter(getActivity(), socketList);
        listView1.setAdapter(leftAdapter);
        if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
            verticalTabLayout.setTabSelected(1);
        } else {
            verticalTabLayout.setTabSelected(0);
        }
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The old book and price are blanked first so no stale values show while the new
                // pair loads.
                clearSocketData();
                NewDataBean newDataBean = socketList.get(position);
                if (newDataBean != null) {
                    isHidePrice();
                    String current = newDataBean.getCurrent();
                    String changeRange = newDataBean.getChange_24h();
                    //取消订阅默认币种
                    if (!StringUtils.isEmpty(pair) && !StringUtils.isEmpty(shendu + "") && WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null) {
                        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");

                    }
                    // The unsubscribe above used the old pair; only after this assignment is the
                    // new topic subscribed, with the same shendu.
                    pair = newDataBean.getPair();
                    if (!StringUtils.isEmpty(pair)) {
                        if (WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null) {
                            WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");
                        }
                    }
                    pairId = newDataBean.getId();
                    setStar();
                    String replace = pair.replace("_", "/");
                    tvPairLeft.setText("" + replace);
                    String[] str1 = pair.split("_");
                    String left = str1[0];
                    String right = str1[1];
                    tvSec.setText(StringUtils.saveCount(current, price_scale));

                    // current comes from the ticker row and must be numeric for BigDecimal.
                    float v = new BigDecimal(current).floatValue();
                    if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                        tvPairCent.setText("");
                    } else {
                        tvPairCent.setText(left);
                    }
                    getVcny();
                    if (right.equals("BTC")) {
                        //32.54*6.3
                        double btc = v * SPUtils.getInstance().getFloat(Constants.BTC_RATES);
                        if (btc < 0.01) {
                            tvCny.setText("<" + getString(R.string.sign) + "0.01");
                        } else {

                            tvCny.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(btc, 2));
                        }
                    } else if (right.equals("USDT")) {
                        //9.999*6.41
                        double usdt = v * SPUtils.getInstance().getFloat(Constants.USDT_RATES);
                        if (usdt < 0.01) {
                            tvCny.setText("<" + getString(R.string.sign) + "0.01");
                        } else {
                            tvCny.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(usdt, 2));
                        }
                    } else if (right.equals("ETH")) {
                        //9.999*6.41
                        double eth = v * SPUtils.getInstance().getFloat(Constants.ETH_RATES);
                        if (eth < 0.01) {
                            tvCny.setText("<" + getString(R.string.sign) + "0.01");
                        } else {
                            tvCny.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(eth, 2));
                        }
                    }
                    if (changeRange.contains("-")) {
                        tvSec.setTextColor(getActivity().getResources().getColor(R.color.app_text_red));
                        tvCny.setTextColor(getActivity().getResources().getColor(R.color.app_text_red));
                    } else {
                        tvSec.setTextColor(getActivity().getResources().getColor(R.color.button_bg));

                        tvCny.setTextColor(getActivity().getResources().getColor(R.color.button_bg));
                    }
                    etCount.setText("");
                    customText.setProgress(0);
                    //更新委托列表
                    if (active == 1) {
                        // Reloads whichever order list was last chosen with tv_c or tv_trigger.
                        queryActive(pair);
                        lvActiveList.setVisibility(View.VISIBLE);
                        lvActiveTrigger.setVisibility(View.GONE);
                        tvC.setTextColor(Color.parseColor("#FFFFFF"));
                        tvTrigger.setTextColor(Color.parseColor("#87888C"));
                    } else if (active == 2) {
                        getOrderTriggers();
                        lvActiveList.setVisibility(View.GONE);
                        lvActiveTrigger.setVisibility(View.VISIBLE);
                        tvC.setTextColor(Color.parseColor("#87888C"));
                        tvTrigger.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    if (pair != null) {
                        //更新交易对列表
                        getOrderSymbolList();
                        // The scales load on the short pool, so the tvSec formatting above used
                        // the previous pair's price_scale.
                        getSaveCount();
                        tvEditPrice.setText(right);
                        tvProfitLossUsd.setText(right);
                        if (how == 1) {
                            saveCurrency(right);
                            tvAva.setText("" + right);
                        } else if (how == 2) {
                            saveCurrency(left);
                            tvAva.setText("" + left);
                        }
                        if (type == 1) {
                            tvEditCount.setText(left);
                        } else if (type == 2) {
                            tvEditCount.setText(right);
                        }
                        tvBbContractPrice.setText(getResources().getText(R.string.bb_price) + right + ")");
                        tvBbCount.setText(getResources().getText(R.string.transaction_nums) + left + ")");
                    }
                    initLeftAdapter();
                    intiRightAdapter();
                    // Fills etPrice with the latest price when type is 1 at reply time.
                    getCurrent();
                }
                selectPop.dismiss();
            }
        });
        // Only sets search and shows the list; the rows switch to the new tab's source on the next
        // ticker message.
        verticalTabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                switch (position) {
                    case 0:
                        search = 0;
                        if (listView1 != null) {
                            listView1.setVisibility(View.VISIBLE);
                        }

                        break;
                    case 1:
                        search = 1;
                        if (listView1 != null) {
                            listView1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        search = 2;

                        if (listView1 != null) {
                            listView1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        search = 3;
                        if (listView1 != null) {
                            listView1.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });
        editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View text) {
                startActivity(SearchPairActivity.class);
                selectPop.dismiss();
            }
        });

        selectPop.setContentView(view);
        selectPop.showAsDropDown(tvPairLeft);
        // Restores full window alpha and drops the popup reference.
        selectPop.setOnDismissListener(() -> {
            setBackgroundAlpha(1.0f);
            selectPop = null;
        });
    }

    /**
     * Empties the book lists in place, refreshes both adapters and shows '--' for price and
     * estimate.
     */
    private void clearSocketData() {
        if (leftData != null) {
            leftData.clear();
        }
        if (rightData != null) {
            rightData.clear();
        }
        if (sellInAdapter != null) {
            sellInAdapter.notifyDataSetChanged();
        }
        if (sellOutAdapter != null) {
            sellOutAdapter.notifyDataSetChanged();
        }
        if (tvSec != null) {
            tvSec.setText("--");
        }
        if (tvCny != null) {
            tvCny.setText("--");
        }
    }

    /**
     * 选择交易对
     *
     * @param text    pair
     * @param id      交易对id
     * @param checked 买卖方向
     */
    public void setPair(String text, String id, int checked) {
        // Unsubscribes the old topic before pair changes. When the fragment is not visible, only
        // pair, pairId and how are stored, and onConnected subscribes the stored pair on the next
        // connection.
        if (!StringUtils.isEmpty(pair) && !StringUtils.isEmpty(shendu + "") && WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null) {
            WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");

        }
        pair = text;
        pairId = id;
        how = checked;
        LogUtils.e(pair + "====" + pairId + "=====" + how);
        if (isVisible()) {//没在最前台，不进行设置
            // Cancels every pending call with this tag, including an order being created, so
            // replies for the previous pair cannot land after the switch.
            OkhttpUtils.cancelCallsWithTag(TransactionFragment.class.getSimpleName());
            if (!StringUtils.isEmpty(pair)) {
                String[] split = pair.split("_");
                String left = split[0];
                String right = split[1];
                if (how == 1) {
                    saveCurrency(right);
                } else if (how == 2) {
                    saveCurrency(left);
                }
            }
            getSaveCount();
            // Attaches the input watchers once per etCount instance.
            editListener();
            getCurrent();
            isHidePrice();
            customText.setProgress(0);
            getOrderSymbolList();
            queryActive(pair);
            // Subscribes the new topic; with no socket the book stays empty until onConnected
            // runs.
            if (WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1") != null) {
                WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@" + pair + "@0@" + shendu + "@" + 5 + "\"]}");
            }
            if (!StringUtils.isEmpty(pair)) {
                String[] split = pair.split("_");
                String left = split[0];
                String right = split[1];

                tvEditCount.setText(left);
                tvEditPrice.setText(right);
                tvProfitLossUsd.setText(right);
                String s = pair.replace("_", "/");
                tvPairLeft.setText("" + s);
                tvBbContractPrice.setText(getResources().getText(R.string.bb_price) + right + ")");
                tvBbCount.setText(getResources().getText(R.string.transaction_nums) + left + ")");
                // Without a user id the submit button shows login_btn; both branches style the
                // tabs and the seek bar by how.
                this.id = UserManager.getInstance().getUserInfo().getId();
                if (StringUtils.isEmpty(this.id)) {
                    if (how == 1) {
                        tvAva.setText("" + right);
                        tvFinal.setText(getResources().getString(R.string.login_btn));
                        rlFinal.setBackgroundResource(R.drawable.shape_green_solid);
                        tvSellInBottom.setTextColor(Color.parseColor("#01C38E"));
                        tvSellOutBottom.setTextColor(Color.parseColor("#ACACAC"));
                        tvSellInBottom.setBackgroundResource(R.drawable.img_sellin_ent);
                        tvSellOutBottom.setBackgroundResource(R.drawable.img_sellout);
                        customText.setTrackProgressColor(Color.parseColor("#01C38E"));
                        customText.setThumbDrawable(getResources().getDrawable(R.drawable.shi));
                        customText.setTickMarksDrawable(getResources().getDrawable(R.drawable.seekbar_selector));
                    } else if (how == 2) {
                        tvAva.setText("" + left);
                        tvFinal.setText(getResources().getString(R.string.login_btn));
                        rlFinal.setBackgroundResource(R.drawable.shape_red_solid);
                        tvSellOutBottom.setTextColor(Color.parseColor("#F24E4D"));
                        tvSellInBottom.setTextColor(Color.parseColor("#ACACAC"));
                        tvSellInBottom.setBackgroundResource(R.drawable.img_sellin);
                        tvSellOutBottom.setBackgroundResource(R.drawable.img_sellout_ent);
                        customText.setTrackProgressColor(Color.parseColor("#FF002E"));
                        customText.setThumbDrawable(getResources().getDrawable(R.drawable.red_shi));
                        customText.setTickMarksDrawable(getResources().getDrawable(R.drawable.seekbar_selector_red));
                    }
                    tvPairCent.setText("");
                } else {
                    if (how == 1) {
                        tvAva.setText("" + right);
                        tvFinal.setText(getResources().getText(R.string.transaction_buyin));
                        tvPairCent.setText(left);
                        rlFinal.setBackgroundResource(R.drawable.shape_green_solid);
                        tvSellInBottom.setTextColor(Color.parseColor("#01C38E"));
                        tvSellInBottom.setBackgroundResource(R.drawable.img_sellin_ent);
                        tvSellOutBottom.setBackgroundResource(R.drawable.img_sellout);
                        customText.setTrackProgressColor(Color.parseColor("#01C38E"));
                        customText.setThumbDrawable(getResources().getDrawable(R.drawable.shi));
                        customText.setTickMarksDrawable(getResources().getDrawable(R.drawable.seekbar_selector));
                    } else if (how == 2) {
                        tvAva.setText("" + left);
                        tvFinal.setText(getResources().getText(R.string.transaction_sellout));
                        tvPairCent.setText(left);
                        rlFinal.setBackgroundResource(R.drawable.shape_red_solid);
                        tvSellOutBottom.setTextColor(Color.parseColor("#F24E4D"));
                        tvSellInBottom.setBackgroundResource(R.drawable.img_sellin);
                        tvSellOutBottom.setBackgroundResource(R.drawable.img_sellout_ent);
                        customText.setTrackProgressColor(Color.parseColor("#FF002E"));
                        customText.setThumbDrawable(getResources().getDrawable(R.drawable.red_shi));
                        customText.setTickMarksDrawable(getResources().getDrawable(R.drawable.seekbar_selector_red));
                    }
                }
                if (type == 1) {
                    tvEditCount.setText(left);
                } else if (type == 2) {
                    tvEditCount.setText(right);
                }
            }
            initLeftAdapter();
            intiRightAdapter();
        }


    }


    /**
     * 取消收藏交易对
     */
    private void cancelCollection() {
        // Removes pairId from the optional list. On success it calls setbars(1) and refetches the
        // list so the local file and the star state follow.
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("site", 1);
        map.put("id", pairId);
        OkhttpUtils.doPost(TransFragment.class.getSimpleName(), Constants.BASE_URL_SERVER
                + "account/currency/optional/del", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("自选" + e.getMessage());
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> hideDialog());
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                hideDialog();
                                ((TransFragment) getParentFragment()).setbars(1);
                                ToastUtils.showShort(getResources().getString(R.string.toast_25));
                                initCollectionData();
                            } else {
                                hideDialog();
                                ToastUtils.showShort(getResources().getString(R.string.toast_27));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                }

            }
        });
    }

    /**
     * 添加自选
     */
    private void toCollection() {
        // Adds pairId to the optional list. On success it calls setbars(2) and refetches the list.
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("site", 1);
        map.put("id", pairId);
        LogUtils.e("自选", pairId + pair);

        OkhttpUtils.doPost(TransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER
                + "account/currency/optional/add", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("自选", e.getMessage());
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> hideDialog());
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                LogUtils.e("自选", data);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        try {
                            hideDialog();
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                ((TransFragment) getParentFragment()).setbars(2);
                                ToastUtils.showShort(getResources().getString(R.string.toast_25));
                                initCollectionData();
                            } else {
                                ToastUtils.showShort(getResources().getString(R.string.toast_27));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                }

            }
        });
    }

    /**
     * The write call comes before the post in the same task, so the observer that re-reads the
     * file runs after the new content was written.
     */
    private void asyncSaveData(final String str, final String path) {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.writeData(getActivity(), str, path);
                IXEventBus.optionalList().postOrderly(new MessageEvent("ix"));
            }
        });
    }
}
