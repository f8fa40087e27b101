/*
 * Shows the user's open orders for the contract stored under the contract_mix key, and lets a row
 * be cancelled or have its amount, price or trigger price edited. Which list shows is held in two
 * places, tvXian's text and deleteType. The combined mode chains getCurrentActiva() into
 * getCurrentTriggerActiva(), while a single-type mode loads one endpoint and filters through
 * lastNotyData. A WebSocket listener keeps three ticker prices current and reloads the shown mode
 * on orderupdate frames, and getPositionList supplies entryPrice and liq_price. The edit dialogs
 * take rows from modifyData by position, check trigger prices against those five prices and post
 * to mix/modify.
 */
package com.albebex.page.contract.view.gold;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.contract.adapter.CurrentMixDelegationAdapter;
import com.albebex.page.contract.adapter.MixContractItemAdapter;
import com.albebex.page.contract.bean.CurrentMixActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListMixInfo;
import com.albebex.page.contract.view.perpetual.PositionFragment;
import com.albebex.page.price.bean.QuotationInfo;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挂单交易界面
 */
public class GoldPendingOrderFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Anchor for every popup: initPop shows each popup at the bottom-left of the window through
     * this view.
     */
    @BindView(R.id.ll_top)
    LinearLayout llTop;

    @BindView(R.id.rl_price_select)
    RelativeLayout rlPriceSelect;

    /**
     * Its text is mode state, not only a label. Code across the fragment compares it to
     * R.string.pickup_whool to choose between the combined reload and deleteTypeMethod, and
     * removeActive maps it back to a loader by comparing it against several label strings.
     * setUserVisibleHint resets it to the combined label on every call, visible or not.
     */
    @BindView(R.id.tv_xian)
    TextView tvXian;

    /**
     * Shows the selected contract name; tapping it opens the contract list popup through
     * onClicked.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * The popup most recently built by initPop; each call replaces the reference, and the button
     * handlers and the contract list dismiss whichever one it holds.
     */
    private PopupWindow publicPop;

    /**
     * Assigned by initPricePop or initContractName from the popup's own layout, then set to 0.1
     * alpha in initPop, so one of those two must run before initPop reaches that line.
     */
    private View viewXianjia;

    /**
     * Selected contract name, copied from the contract_mix SPUtils key by setUserVisibleHint,
     * getActiveAgument and the contract list. The row filters, getPositionList and the BTCUSDT
     * rounding rule all compare against it by exact string equality, so it must be non-null by
     * then.
     */
    private String contract;
    /**
     * Contract metadata; getActiveAgument reads price_scale and multiplier from the entry whose
     * name equals contract, and the contract popup lists these entries by position.
     */
    private List<SymbolListMixInfo.DataBean> symbolData;
    /**
     * Shown in place of lvActiveList whenever no row survives the filters or no user is logged in;
     * the two views are always toggled together.
     */
    @BindView(R.id.tv_none)
    TextView tvNone;  //当前挂单为空
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;  //当前委托列表

    /**
     * Pull-to-refresh container; every loader ends both its refresh and load-more states on
     * failure or on a non-200 code, and most also on success.
     */
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;

    /**
     * Looked up by URL in setUserVisibleHint and possibly null; every send through it is guarded.
     */
    private WebSocketManager webSocket;
    /**
     * Selected single-type mode, 1 to 6, set only by onClick and only when a user id exists. It
     * stays 0 until then, and every dispatcher ignores values outside 1 to 6, so in that state a
     * type label can show while nothing reloads.
     */
    private int deleteType;
    //持仓价格
    private double entryPrice;
    //指数价格
    private double index_price;
    //强平价格
    private double liq_price;
    /**
     * The three ticker prices stay 0.0 until a matching market@ticker frame sets them. Together
     * with entryPrice and liq_price they are the bounds that initTriggerPriceView checks a typed
     * trigger price against, and they are written on the socket callback thread.
     */
    private double currentPrice;  //最新价
    private double market_price;  //市场最新价格

    /**
     * Scratch buffer for the combined reload: cleared by getCurrentActiva(), emptied again after
     * the order step has been moved into allData, then filled with trigger rows of types 3 to 6
     * before those are appended to allData.
     */
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> allNewData;
    /**
     * Rows of one type from the latest single-type response, before the contract filter; replaced
     * wholesale on the UI thread and read by lastNotyData.
     */
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> newData;
    /**
     * Raw rows of the latest single-type response, assigned on the HTTP callback thread; the
     * combined loaders use local lists of the same name instead of this field.
     */
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> data;
    /**
     * newData narrowed to the selected contract and type. The same list object backs adapter and
     * modifyData, so clearing it at the start of lastNotyData also empties what they hold until
     * the refill.
     */
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> lastData;
    /**
     * Rebuilt by each lastNotyData call that finds rows; an older instance is kept only to be
     * notified when the list becomes empty.
     */
    private CurrentMixDelegationAdapter adapter;
    /**
     * Order rows followed by trigger rows of one combined reload, for all contracts; the contract
     * filter copies from it into finalAllList.
     */
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> allData;
    /**
     * Rebuilt on each combined reload that leaves at least one row for the selected contract.
     */
    private CurrentMixDelegationAdapter allAdapter;
    /**
     * Decimal places for the selected contract, taken from symbolData by getActiveAgument. It caps
     * the digits typed into the price dialogs and is copied onto each loaded row, and it keeps its
     * previous value (0 at first) whenever no symbol entry matches.
     */
    private int price_scale;

    /**
     * Whichever dialog was shown last, edit or cancel-confirm. Each show replaces it, and the
     * cancel buttons, successful edits and successful removals all dismiss through this field.
     */
    private Dialog alertDialog;
    /**
     * Contract multiplier as text from symbolData; it is parsed to double onto each row only when
     * non-empty, so rows otherwise keep the bean's default.
     */
    private String multiplier;
    /**
     * The combined view's rows; the modify dialogs use it while that view's adapter is shown.
     */
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> finalAllList; //当前委托最后的数据集合

    /**
     * The list behind the adapter last set on lvActiveList; the modify dialogs look rows up in it
     * by pos.
     */
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> modifyData;

    /**
     * Counts combined reloads; responses from an older reload are dropped.
     */
    private int activaSeq;

    /**
     * Decoded data of the latest ticker frame; only used inside onMessage while scanning for the
     * three pairs.
     */
    private List<QuotationInfo.DataBean> socketData;

    /**
     * Inflates with a null parent, so the fragment root's layout parameters are not resolved
     * against a container here.
     */
    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_pending_order_layout,null,false);
    }


    /**
     * Sets up the login observer and pull-to-refresh; loading itself happens in
     * setUserVisibleHint.
     */
    @Override
    protected void initView() {
        super.initView();

        // Each login event re-runs the visible path of setUserVisibleHint, so the symbol list,
        // order subscription, combined orders and position prices are fetched again for the new
        // user.
        IXEventBus.exLogin().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                setUserVisibleHint(true);
            }
        });

        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));

        // A pull reloads whichever mode is shown when a user id exists. Logged out, it ends the
        // indicator at once and shows the empty view, since every request needs user_id.
        llSmart.setOnRefreshListener(refreshLayout -> {
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (tvXian != null) {
                    // A label equal to pickup_whool means the combined mode; any other label
                    // defers to deleteType.
                    if (tvXian.getText().toString().equals(getString(R.string.pickup_whool))) {
                        getCurrentActiva();
                    } else {
                        switch (deleteType) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                deleteTypeMethod(deleteType);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                // Ends both states, because the refresh gesture started one of them and no request
                // will end it.
                if (llSmart != null) {
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }

                if (tvNone != null) {
                    tvNone.setVisibility(View.VISIBLE);
                }

                if (lvActiveList != null) {
                    lvActiveList.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Becoming visible reloads everything: symbol list in the background, contract from SPUtils,
     * socket listener, and for a logged-in user the subscription, the list buffers, the combined
     * orders and the position prices. Becoming hidden only unsubscribes. getSymbolList does not
     * finish first, so getActiveAgument inside the combined reload sees whatever symbolData held
     * before this call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            getSymbolList();
            contract = SPUtils.getInstance().getString("contract_mix");

            // The same URL is used in onDestroy to find the socket again for removing the
            // listener.
            webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");

            if (webSocket != null) {
                //addListener：socket监听，成功，失败，以及获取到最新的socket返回
                webSocket.addListener(socketListener);
            }

            if (tvTitle != null) {
                tvTitle.setText(contract);
            }
            // Logged out: nothing is requested, and the empty view replaces the list.
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {

                if (lvActiveList != null && tvNone != null) {
                    lvActiveList.setVisibility(View.GONE);
                    tvNone.setVisibility(View.VISIBLE);
                }


            } else {
                //订阅订单更新
                if (webSocket != null) {
                    // Subscribes for order change frames; if the socket is not connected yet,
                    // onConnected sends the same text once it connects.
                    webSocket.send("{\"op\": \"subscribe\", \"args\": [\"orderupdate\"]}");
                }

                // The buffers are created only on this logged-in path. Until then they are null,
                // and the loaders' null checks skip filling them, which leaves the empty view
                // showing.
                if (newData == null) {
                    newData = new ArrayList<>();
                }

                if (lastData == null) {
                    lastData = new ArrayList<>();
                }

                if (allData == null) {
                    allData = new ArrayList<>();
                }


                if (allNewData == null) {
                    allNewData = new ArrayList<>();
                }

                if (finalAllList == null) {
                    finalAllList = new ArrayList<>();
                }

                // The combined reload and the position request are independent and may finish in
                // either order; the trigger checks only read their results later.
                getCurrentActiva();

                getPositionList();

            }

        } else {
            // Hidden: order frames stop, but the listener stays attached, so ticker frames still
            // update the three prices.
            if (webSocket != null) {
                webSocket.send("{\"op\": \"unsubscribe\", \"args\": [\"orderupdate\"]}");
            }
        }

        // Runs on both paths, so the label returns to the combined mode whenever visibility
        // changes, while deleteType keeps its last value for the next type choice.
        if (tvXian != null) {
            tvXian.setText(getString(R.string.pickup_whool));
        }
    }


    /**
     * Opens the order-type popup or the contract popup; both go through initPop, which picks the
     * setup by layout id.
     */
    @OnClick({R.id.rl_price_select, R.id.tv_title})
    public void onClicked(View view){
        switch (view.getId()) {
            case R.id.rl_price_select:
                initPop(R.layout.pop_pending_order_price_gold);
                break;
            case R.id.tv_title:
                initPop(R.layout.pop_contract_name);
                break;
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }


    /**
     * symbolData starts as an empty list so getActiveAgument and the contract popup have a list
     * before mix.txt has been read.
     */
    @Override
    protected void initData() {
        symbolData = new ArrayList<>();
    }


    /**
     * Reads mix.txt and parses it on a short-pool thread, assigning symbolData from that thread.
     * An empty or missing file leaves the previous list, and callers do not wait for the result.
     */
    private void getSymbolList() {
            ThreadManager.getShortPool().execute(() -> {
                String mix = FileUtils.readData(getActivity(), "mix.txt");

                if (!StringUtils.isEmpty(mix)) {
                    SymbolListMixInfo symbolListInfo = new Gson().fromJson(mix, SymbolListMixInfo.class);
                    // getData() replaces the list reference; if the JSON has no data field Gson
                    // leaves it null, and the null checks in getActiveAgument then skip the scan.
                    symbolData = symbolListInfo.getData();
                }

            });
    }


    /**
     * Refreshes contract, price_scale and multiplier first so the loaded rows carry the current
     * contract's values, then sends types 1 and 2 to the orders endpoint and types 3 to 6 to the
     * triggers endpoint; any other value only refreshes those fields.
     */
    private void deleteTypeMethod(int deleteType) {
        //获取最新的合约的名称以及小数位数
        getActiveAgument();


        switch (deleteType) {
            case 1:
                getCurrentActiva(1);
                break;
            case 2:
                getCurrentActiva(2);
                break;
            case 3:
                getCurrentTriggerActiva(3);
                break;
            case 4:
                //止损
                getCurrentTriggerActiva(4);
                break;
            case 5:
//           止盈
                getCurrentTriggerActiva(5);
                break;
            case 6:
                getCurrentTriggerActiva(6);
                break;
            default:
                break;
        }
    }


    /**
     * One listener instance for the fragment's lifetime, added in setUserVisibleHint and removed
     * in onDestroy; it reads and writes the fragment's price fields and mode state.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            // Re-sends the orderupdate subscription on each connect, so a connection made after
            // setUserVisibleHint still receives order frames.
            if (webSocket != null){
                webSocket.send("{\"op\": \"subscribe\", \"args\": [\"orderupdate\"]}");
            }
        }

        @Override
        public void onConnectFailed(Throwable e) {

        }

        @Override
        public void onDisconnect() {

        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // Send errors are only released; no retry or message follows.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String text, T data) {
            try {

                // Frames are told apart by their code string: "0" carries ticker prices, "200"
                // signals order updates. Frames with other codes are ignored, and text that is not
                // JSON ends in the catch below.
                JSONObject jsonObject = new JSONObject(text);

                String code = jsonObject.optString("code");
                if (code.equals("0")) {
                    if (jsonObject.has("topic") && jsonObject.optString("topic").equals("market@ticker")) {

                        QuotationInfo quotationInfo = new Gson().fromJson(text,QuotationInfo.class);
                        socketData = quotationInfo.getData();
                        if (socketData != null){
                            for (int i = 0; i < socketData.size(); i++) {
                                //token
                                String pair = socketData.get(i).getPair();


                                // Pair names are built from the contract_mix value read from
                                // SPUtils on each check. For contract BTCUSDT the pairs matched
                                // are MIX_BTC, INDEX_BTCUSDT and MARKET_BTCUSDT, which set
                                // currentPrice, index_price and market_price.
                                if (pair.equals("MIX_"+SPUtils.getInstance().getString("contract_mix").replace("USDT",""))) {
                                    // Written on the socket callback thread and read later by the
                                    // trigger dialog on the UI thread; a non-numeric current value
                                    // would make parseDouble throw.
                                    currentPrice = Double.parseDouble(socketData.get(i).getCurrent());
                                }

                                if (pair.equals(("INDEX_" + SPUtils.getInstance().getString("contract_mix")))) {
                                    index_price = Double.parseDouble(socketData.get(i).getCurrent());
                                }

                                if ((pair.equals("MARKET_" + SPUtils.getInstance().getString("contract_mix")))) {
                                    market_price = Double.parseDouble(socketData.get(i).getCurrent());
                                }

                            }
                        }
                    }
                } else if (code.equals("200")) {
                    // An order update reloads the shown mode: the combined reload is posted to the
                    // UI thread, while a single-type reload is started straight from this
                    // callback, whose own UI work is posted inside the loaders.
                    if (jsonObject.has("topic") && jsonObject.optString("topic").equals("orderupdate")) {
                        if (tvXian != null) {
                            if (tvXian.getText().toString().equals(getString(R.string.pickup_whool))) {
                                if (getActivity() != null) {
                                    // Posted because getCurrentActiva() clears the shared buffers
                                    // and its seq check is meant to compare on the UI thread.
                                    getActivity().runOnUiThread(() -> getCurrentActiva());
                                }
                            } else {
                                switch (deleteType) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                        deleteTypeMethod(deleteType);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    //限价、市价委托
    private void getCurrentActiva(int YYtype) {
        // Page 1 with 10 rows is asked for first, and again with every row when the reply counts
        // more. Type and contract filters are applied afterwards, so filtering can leave fewer.
        // For example, if 10 rows come back and 3 are type 1 for this contract, 3 are shown.
        Map map = new HashMap();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("page", 1);
        map.put("size", 10);
        // The callback runs on OkHttp's thread; only the final list swap and the adapter work are
        // posted to the UI thread.
        OkhttpUtils.doPost(GoldPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/activeorders", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure only ends the indicator; the list keeps what it showed before.
                LogUtils.e(e.getMessage());
                if (llSmart != null) {
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a string, since OkHttp's response body can only be
                // consumed a single time.
                String respopnse = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(respopnse);
                    if (jsonObject.optInt("code") == 200) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }

                        CurrentMixActivaInfo currentActivaInfo = new Gson().fromJson(respopnse, CurrentMixActivaInfo.class);
                        // More orders than were asked for: ask again for all of them,
                        // so the contract filter below sees every one.
                        if (currentActivaInfo.getData().getTotal() > (int) map.get("size")) {
                            // The same map and callback are reused, so the second response lands
                            // back in this method. For example, total 25 triggers a request with
                            // size 25, and on that reply 25 > 25 is false, so filtering goes
                            // ahead; page stays 1 throughout.
                            map.put("size", currentActivaInfo.getData().getTotal());
                            OkhttpUtils.doPost(GoldPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/activeorders", map, this);
                            return;
                        }

                        // Stored in the shared field; the rows kept below are fresh copies, not
                        // these objects.
                        data = currentActivaInfo.getData().getData();

                        // newData is shared with getCurrentTriggerActiva(int); both refill it on
                        // the UI thread, so whichever response arrives last decides the rows.
                        List<CurrentMixActivaInfo.DataBeanX.DataBean> rows = new ArrayList<>();


                        if (data != null && data.size() > 0) {
                            //根据返回的type类型，筛选出响应的数据，其他type类型的数据不在显示
                            for (int i = 0; i < data.size(); i++) {

                                CurrentMixActivaInfo.DataBeanX.DataBean dateBean = data.get(i);
                                // Only rows whose type equals YYtype are copied. Each copy turns
                                // fee, id, price, total and trigger price into strings, and takes
                                // price_scale and multiplier from this fragment's current fields
                                // rather than from the response.
                                if (dateBean.getType() == YYtype) {

                                    CurrentMixActivaInfo.DataBeanX.DataBean bean = new CurrentMixActivaInfo.DataBeanX.DataBean();

                                    bean.setAmount(dateBean.getAmount());
                                    bean.setChanged(dateBean.isChanged());
                                    bean.setClose_position(dateBean.isClose_position());
                                    bean.setCreate_time(dateBean.getCreate_time());
                                    bean.setName(dateBean.getName());
                                    bean.setExecuted(dateBean.getExecuted());
                                    bean.setFee(dateBean.getFee() + "");
                                    bean.setId(dateBean.getId() + "");
                                    bean.setPassive(dateBean.isPassive());
                                    bean.setPrice(dateBean.getPrice() + "");
                                    bean.setSide(dateBean.getSide());
                                    bean.setState(dateBean.getState());
                                    bean.setTotal(dateBean.getTotal() + "");
                                    bean.setTrigger_price(dateBean.getTrigger_price() + "");
                                    bean.setType(YYtype);
                                    bean.setUpdate_time(dateBean.getUpdate_time());
                                    bean.setUser_id(dateBean.getUser_id());
                                    bean.setPrice_scale(price_scale);

                                    bean.setSl_type(dateBean.getSl_type());
                                    bean.setTp_type(dateBean.getTp_type());
                                    bean.setSl_price(dateBean.getSl_price());
                                    bean.setTp_price(dateBean.getTp_price());
                                    bean.setCurrency(dateBean.getCurrency());

                                    // multiplier is text from symbolData and is parsed once per
                                    // row; when empty, the row keeps the bean's default
                                    // multiplier.
                                    if (!StringUtils.isEmpty(multiplier)) {
                                        bean.setMultiplier(Double.parseDouble(multiplier));
                                    }
                                    rows.add(bean);

                                }
                            }

                        }

                        // With no activity attached, the collected rows are dropped and nothing on
                        // screen changes.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (newData != null) {
                                        newData.clear();
                                        newData.addAll(rows);
                                    }
                                    // notifyData applies the contract filter and rebuilds the
                                    // adapter from newData.
                                    notifyData(YYtype);
                                }
                            });
                        }


                    } else {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //交易计划委托
    private void getCurrentTriggerActiva(int YYtype) {
        // Same flow as getCurrentActiva(int) against mix/activetriggers, also copying trigger_type
        // so the edit dialog can pick its reference price; rows then go through notifyDataTrigger,
        // which accepts types 3 to 6.
        Map map = new HashMap();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("page", 1);
        map.put("size", 10);
        OkhttpUtils.doPost(GoldPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/activetriggers", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure only ends the indicator; newData and the list are left as they were.
                if (llSmart != null) {
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String respopnse = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(respopnse);
                    if (jsonObject.optInt("code") == 200) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }

                        CurrentMixActivaInfo currentActivaInfo = new Gson().fromJson(respopnse, CurrentMixActivaInfo.class);
                        // More orders than were asked for: ask again for all of them,
                        // so the contract filter below sees every one.
                        if (currentActivaInfo.getData().getTotal() > (int) map.get("size")) {
                            map.put("size", currentActivaInfo.getData().getTotal());
                            // The retry reuses this callback with size raised to the reported
                            // total, so the next reply passes the check and is filtered.
                            OkhttpUtils.doPost(GoldPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/activetriggers", map, this);
                            return;
                        }

                        data = currentActivaInfo.getData().getData();

                        List<CurrentMixActivaInfo.DataBeanX.DataBean> rows = new ArrayList<>();


                        if (data != null && data.size() > 0) {
                            //根据返回的type类型，筛选出响应的数据，其他type类型的数据不在显示
                            for (int i = 0; i < data.size(); i++) {

                                CurrentMixActivaInfo.DataBeanX.DataBean dateBean = data.get(i);
                                // Kept rows must match the requested type exactly; for example a
                                // request for type 4 drops rows of types 3, 5 and 6 from the same
                                // response.
                                int type = dateBean.getType();
                                if (type == YYtype) {

                                    CurrentMixActivaInfo.DataBeanX.DataBean bean = new CurrentMixActivaInfo.DataBeanX.DataBean();

                                    bean.setAmount(dateBean.getAmount());
                                    bean.setChanged(dateBean.isChanged());
                                    bean.setClose_position(dateBean.isClose_position());
                                    bean.setCreate_time(dateBean.getCreate_time());
                                    bean.setName(dateBean.getName());
                                    bean.setExecuted(dateBean.getExecuted());
                                    bean.setFee(dateBean.getFee() + "");
                                    bean.setId(dateBean.getId() + "");
                                    bean.setPassive(dateBean.isPassive());
                                    bean.setPrice(dateBean.getPrice() + "");
                                    bean.setSide(dateBean.getSide());
                                    bean.setState(dateBean.getState());
                                    bean.setTotal(dateBean.getTotal() + "");
                                    bean.setTrigger_price(dateBean.getTrigger_price() + "");
                                    bean.setType(YYtype);
                                    bean.setUpdate_time(dateBean.getUpdate_time());
                                    bean.setUser_id(dateBean.getUser_id());

                                    bean.setSl_type(dateBean.getSl_type());
                                    bean.setTp_type(dateBean.getTp_type());
                                    bean.setSl_price(dateBean.getSl_price());
                                    bean.setTp_price(dateBean.getTp_price());
                                    bean.setTrigger_type(dateBean.getTrigger_type());
                                    bean.setPrice_scale(price_scale);
                                    bean.setCurrency(dateBean.getCurrency());

                                    if (!StringUtils.isEmpty(multiplier)) {
                                        bean.setMultiplier(Double.parseDouble(multiplier));
                                    }
                                    rows.add(bean);

                                    LogUtils.e("newType", bean.getType());
                                }
                            }

                        }

                        // The swap and notify run together on the UI thread, so lastNotyData
                        // always reads the rows of this response.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (newData != null) {
                                        newData.clear();
                                        newData.addAll(rows);
                                    }
                                    notifyDataTrigger(YYtype);
                                    LogUtils.e("data.size",newData.size());
                                }
                            });
                        }


                    } else {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //交易计划委托
    private void getCurrentTriggerActiva() {
        // Second step of the combined reload, called only from getCurrentActiva()'s UI-thread
        // step. It reads activaSeq without incrementing it, so it carries the same number as the
        // order step that started the chain.
        final int seq = activaSeq;
        // The request fields match the orders step: user_id, page 1, size 10 to start.
        ArrayMap map = new ArrayMap();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("page", 1);
        map.put("size", 10);
        OkhttpUtils.doPost(GoldPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/activetriggers", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed trigger request leaves allData holding only the order rows, and the
                // list keeps what it showed before.
                if (llSmart != null) {
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String respopnse = response.body().string();

                LogUtils.e(respopnse);

                try {
                    JSONObject jsonObject = new JSONObject(respopnse);
                    if (jsonObject.optInt("code") == 200) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }

                        CurrentMixActivaInfo currentActivaInfo = new Gson().fromJson(respopnse, CurrentMixActivaInfo.class);
                        // More orders than were asked for: ask again for all of them,
                        // so the contract filter below sees every one.
                        if (currentActivaInfo.getData().getTotal() > (int) map.get("size")) {
                            map.put("size", currentActivaInfo.getData().getTotal());
                            // Resent with size equal to the total so the contract filter below
                            // sees every trigger; the reply comes back to this same callback.
                            OkhttpUtils.doPost(GoldPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/activetriggers", map, this);
                            return;
                        }

                        // A local list, so this reply does not touch the shared data field used by
                        // the single-type loaders.
                        List<CurrentMixActivaInfo.DataBeanX.DataBean> data = currentActivaInfo.getData().getData();

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A newer reload has started since this chain began; returning
                                    // here keeps these rows out of the buffers that the newer
                                    // reload has already cleared.
                                    if (seq != activaSeq) {
                                        return;
                                    }
                                    // Types 3 to 6 are copied into allNewData in response order
                                    // and every other type is skipped; the four branches differ
                                    // only in the type they match, and each copy takes price_scale
                                    // and multiplier from the current fields.
                                    if (data != null && data.size() > 0) {
                                        //根据返回的type类型，筛选出响应的数据，其他type类型的数据不在显示
                                        //3：止盈止损，4：市价止损，5：限价止盈，6：市价止盈
                                        for (int i = 0; i < data.size(); i++) {

                                            CurrentMixActivaInfo.DataBeanX.DataBean dateBean = data.get(i);
                                            int type = dateBean.getType();
                                            // Type 3 rows keep their own type; trigger_type is
                                            // copied so the trigger dialog can pick its reference
                                            // price.
                                            if (type == 3) {

                                                CurrentMixActivaInfo.DataBeanX.DataBean bean = new CurrentMixActivaInfo.DataBeanX.DataBean();

                                                bean.setAmount(dateBean.getAmount());
                                                bean.setChanged(dateBean.isChanged());
                                                bean.setClose_position(dateBean.isClose_position());
                                                bean.setCreate_time(dateBean.getCreate_time());
                                                bean.setName(dateBean.getName());
                                                bean.setExecuted(dateBean.getExecuted());
                                                bean.setFee(dateBean.getFee() + "");
                                                bean.setId(dateBean.getId() + "");
                                                bean.setPassive(dateBean.isPassive());
                                                bean.setPrice(dateBean.getPrice() + "");
                                                bean.setSide(dateBean.getSide());
                                                bean.setState(dateBean.getState());
                                                bean.setTotal(dateBean.getTotal() + "");
                                                bean.setTrigger_price(dateBean.getTrigger_price() + "");
                                                bean.setType(dateBean.getType());
                                                bean.setUpdate_time(dateBean.getUpdate_time());
                                                bean.setUser_id(dateBean.getUser_id());

                                                bean.setSl_type(dateBean.getSl_type());
                                                bean.setTp_type(dateBean.getTp_type());
                                                bean.setSl_price(dateBean.getSl_price());
                                                bean.setTp_price(dateBean.getTp_price());
                                                bean.setTrigger_type(dateBean.getTrigger_type());
                                                bean.setPrice_scale(price_scale);
                                                bean.setCurrency(dateBean.getCurrency());

                                                if (!StringUtils.isEmpty(multiplier)) {
                                                    bean.setMultiplier(Double.parseDouble(multiplier));
                                                }

                                                if (allNewData != null) {
                                                    allNewData.add(bean);
                                                }

                                            } else if (type == 4) {
                                                // Type 4 rows, built exactly like type 3.
                                                CurrentMixActivaInfo.DataBeanX.DataBean bean = new CurrentMixActivaInfo.DataBeanX.DataBean();

                                                bean.setAmount(dateBean.getAmount());
                                                bean.setChanged(dateBean.isChanged());
                                                bean.setClose_position(dateBean.isClose_position());
                                                bean.setCreate_time(dateBean.getCreate_time());
                                                bean.setName(dateBean.getName());
                                                bean.setExecuted(dateBean.getExecuted());
                                                bean.setFee(dateBean.getFee() + "");
                                                bean.setId(dateBean.getId() + "");
                                                bean.setPassive(dateBean.isPassive());
                                                bean.setPrice(dateBean.getPrice() + "");
                                                bean.setSide(dateBean.getSide());
                                                bean.setState(dateBean.getState());
                                                bean.setTotal(dateBean.getTotal() + "");
                                                bean.setTrigger_price(dateBean.getTrigger_price() + "");
                                                bean.setType(dateBean.getType());
                                                bean.setUpdate_time(dateBean.getUpdate_time());
                                                bean.setUser_id(dateBean.getUser_id());

                                                bean.setSl_type(dateBean.getSl_type());
                                                bean.setTp_type(dateBean.getTp_type());
                                                bean.setSl_price(dateBean.getSl_price());
                                                bean.setTp_price(dateBean.getTp_price());
                                                bean.setTrigger_type(dateBean.getTrigger_type());
                                                bean.setPrice_scale(price_scale);
                                                bean.setCurrency(dateBean.getCurrency());

                                                if (!StringUtils.isEmpty(multiplier)) {
                                                    bean.setMultiplier(Double.parseDouble(multiplier));
                                                }

                                                if (allNewData != null) {
                                                    allNewData.add(bean);
                                                }
                                            } else if (type == 5) {
                                                // Type 5 rows, built exactly like type 3.
                                                CurrentMixActivaInfo.DataBeanX.DataBean bean = new CurrentMixActivaInfo.DataBeanX.DataBean();

                                                bean.setAmount(dateBean.getAmount());
                                                bean.setChanged(dateBean.isChanged());
                                                bean.setClose_position(dateBean.isClose_position());
                                                bean.setCreate_time(dateBean.getCreate_time());
                                                bean.setName(dateBean.getName());
                                                bean.setExecuted(dateBean.getExecuted());
                                                bean.setFee(dateBean.getFee() + "");
                                                bean.setId(dateBean.getId() + "");
                                                bean.setPassive(dateBean.isPassive());
                                                bean.setPrice(dateBean.getPrice() + "");
                                                bean.setSide(dateBean.getSide());
                                                bean.setState(dateBean.getState());
                                                bean.setTotal(dateBean.getTotal() + "");
                                                bean.setTrigger_price(dateBean.getTrigger_price() + "");
                                                bean.setType(dateBean.getType());
                                                bean.setUpdate_time(dateBean.getUpdate_time());
                                                bean.setUser_id(dateBean.getUser_id());

                                                bean.setSl_type(dateBean.getSl_type());
                                                bean.setTp_type(dateBean.getTp_type());
                                                bean.setSl_price(dateBean.getSl_price());
                                                bean.setTp_price(dateBean.getTp_price());
                                                bean.setTrigger_type(dateBean.getTrigger_type());
                                                bean.setPrice_scale(price_scale);
                                                bean.setCurrency(dateBean.getCurrency());

                                                if (!StringUtils.isEmpty(multiplier)) {
                                                    bean.setMultiplier(Double.parseDouble(multiplier));
                                                }

                                                if (allNewData != null) {
                                                    allNewData.add(bean);
                                                }
                                            } else if (type == 6) {
                                                // Type 6 rows, built exactly like type 3.
                                                CurrentMixActivaInfo.DataBeanX.DataBean bean = new CurrentMixActivaInfo.DataBeanX.DataBean();

                                                bean.setAmount(dateBean.getAmount());
                                                bean.setChanged(dateBean.isChanged());
                                                bean.setClose_position(dateBean.isClose_position());
                                                bean.setCreate_time(dateBean.getCreate_time());
                                                bean.setName(dateBean.getName());
                                                bean.setExecuted(dateBean.getExecuted());
                                                bean.setFee(dateBean.getFee() + "");
                                                bean.setId(dateBean.getId() + "");
                                                bean.setPassive(dateBean.isPassive());
                                                bean.setPrice(dateBean.getPrice() + "");
                                                bean.setSide(dateBean.getSide());
                                                bean.setState(dateBean.getState());
                                                bean.setTotal(dateBean.getTotal() + "");
                                                bean.setTrigger_price(dateBean.getTrigger_price() + "");
                                                bean.setType(dateBean.getType());
                                                bean.setUpdate_time(dateBean.getUpdate_time());
                                                bean.setUser_id(dateBean.getUser_id());

                                                bean.setSl_type(dateBean.getSl_type());
                                                bean.setTp_type(dateBean.getTp_type());
                                                bean.setSl_price(dateBean.getSl_price());
                                                bean.setTp_price(dateBean.getTp_price());
                                                bean.setTrigger_type(dateBean.getTrigger_type());
                                                bean.setPrice_scale(price_scale);
                                                bean.setCurrency(dateBean.getCurrency());

                                                if (!StringUtils.isEmpty(multiplier)) {
                                                    bean.setMultiplier(Double.parseDouble(multiplier));
                                                }

                                                if (allNewData != null) {
                                                    allNewData.add(bean);
                                                }
                                            }
                                        }

                                    }

                                    if (allData != null && allNewData != null) {
                                        // allData now holds the order rows from the first step
                                        // followed by these trigger rows; for example 2 orders and
                                        // 3 triggers give five rows in that order.
                                        allData.addAll(allNewData);
                                    }

                                    // finalAllList is cleared only when allData has rows; with
                                    // none, the empty view shows and finalAllList keeps its
                                    // earlier rows.
                                    if (allData != null && allData.size() > 0) {

                                        if (finalAllList != null) {
                                            finalAllList.clear();
                                        }


                                        //重置
                                        if (allData != null && allData.size() > 0) {
                                            for (int i = 0; i < allData.size(); i++) {
                                                CurrentMixActivaInfo.DataBeanX.DataBean dateBean = allData.get(i);
                                                // Contract filter: only rows whose name equals
                                                // contract exactly reach finalAllList, and each row
                                                // needs a non-null name since equals is called on
                                                // it.
                                                if (dateBean.getName().equals(contract)) {

                                                    CurrentMixActivaInfo.DataBeanX.DataBean bean = new CurrentMixActivaInfo.DataBeanX.DataBean();
                                                    bean.setAmount(dateBean.getAmount());
                                                    bean.setChanged(dateBean.isChanged());
                                                    bean.setClose_position(dateBean.isClose_position());
                                                    bean.setCreate_time(dateBean.getCreate_time());
                                                    bean.setName(dateBean.getName());
                                                    bean.setExecuted(dateBean.getExecuted());
                                                    bean.setFee(dateBean.getFee() + "");
                                                    bean.setId(dateBean.getId() + "");
                                                    bean.setPassive(dateBean.isPassive());
                                                    bean.setPrice(dateBean.getPrice() + "");
                                                    bean.setSide(dateBean.getSide());
                                                    bean.setState(dateBean.getState());
                                                    bean.setTotal(dateBean.getTotal() + "");
                                                    bean.setTrigger_price(dateBean.getTrigger_price() + "");
                                                    bean.setType(dateBean.getType());
                                                    bean.setUpdate_time(dateBean.getUpdate_time());
                                                    bean.setUser_id(dateBean.getUser_id());
                                                    bean.setPrice_scale(dateBean.getPrice_scale());
                                                    // price_scale and multiplier are copied from the
                                                    // row, so they hold the field values from the moment
                                                    // each step built its rows.
                                                    bean.setMultiplier(dateBean.getMultiplier());

                                                    bean.setSl_type(dateBean.getSl_type());
                                                    bean.setTp_type(dateBean.getTp_type());
                                                    bean.setSl_price(dateBean.getSl_price());
                                                    bean.setTp_price(dateBean.getTp_price());
                                                    bean.setTrigger_type(dateBean.getTrigger_type());
                                                    bean.setCurrency(dateBean.getCurrency());

                                                    finalAllList.add(bean);
                                                }
                                            }
                                        }

                                        if (finalAllList != null && finalAllList.size() > 0) {
                                            // A new adapter wraps finalAllList itself, and
                                            // modifyData points at the same list, so a pos passed
                                            // by the adapter indexes the row the user tapped.
                                            allAdapter = new CurrentMixDelegationAdapter(getActivity(), finalAllList);
                                            modifyData = finalAllList;
                                            if (lvActiveList != null) {
                                                lvActiveList.setAdapter(allAdapter);
                                            }

                                            if (allAdapter != null) {
                                                allAdapter.notifyDataSetChanged();
                                            }


                                            if (allAdapter != null) {

                                                allAdapter.setOnCancelClickListener(new CurrentMixDelegationAdapter.OnCancelClickListener() {
                                                    @Override
                                                    public void oncanCelClick(int pos) {
                                                        // The cancel dialog receives finalAllList itself and
                                                        // reads the row only when Confirm is tapped.
                                                        showRevocationTrustDialog(pos, finalAllList);
                                                    }
                                                });


                                                allAdapter.setOnModifyAmountClickListener(new CurrentMixDelegationAdapter.OnModifyAmountClickListener() {
                                                    @Override
                                                    public void onModifyAmountClick(int pos) {
                                                        // The three edit buttons open dialogs that read
                                                        // modifyData, which was just set to finalAllList.
                                                        showModifyDialog("amount", pos);
                                                    }
                                                });

                                                allAdapter.setOnModifyPriceClickListener(new CurrentMixDelegationAdapter.OnModifyPriceClickListener() {
                                                    @Override
                                                    public void onModifyPriceClick(int pos) {
                                                        showModifyDialog("price", pos);
                                                    }
                                                });


                                                allAdapter.setOnModifyTriggerPriceClickListener(new CurrentMixDelegationAdapter.OnModifyTriggerPriceClickListener() {
                                                    @Override
                                                    public void onModifyTriggerPriceClick(int pos) {
                                                        showModifyDialog("trigger_price", pos);
                                                    }
                                                });
                                            }


                                            if (lvActiveList != null) {
                                                lvActiveList.setVisibility(View.VISIBLE);
                                            }

                                            if (tvNone != null) {
                                                tvNone.setVisibility(View.GONE);
                                            }
                                        } else {
                                            // Rows exist but none belong to the selected contract,
                                            // so the empty view shows.
                                            if (lvActiveList != null) {
                                                lvActiveList.setVisibility(View.GONE);
                                            }

                                            if (tvNone != null) {
                                                tvNone.setVisibility(View.VISIBLE);
                                            }
                                        }


                                    } else {
                                        if (lvActiveList != null) {
                                            lvActiveList.setVisibility(View.GONE);
                                        }

                                        if (tvNone != null) {
                                            tvNone.setVisibility(View.VISIBLE);
                                        }
                                    }

                                }
                            });
                        }

                    } else {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //全部委托：先取限价、市价委托，再取计划委托
    private void getCurrentActiva() {
        //获取最新合约的相关数据
        getActiveAgument();
        // Each combined reload takes a new number. For example, a refresh while reload 4 is in
        // flight makes this 5, and both UI-thread steps of reload 4 then see 4 != 5 and return
        // untouched.
        final int seq = ++activaSeq;

        // Both buffers are emptied before the request, and both responses in the chain append to
        // them on the UI thread. Responses from an older reload are dropped.
        if (allNewData != null) {
            allNewData.clear();
        }

        if (allData != null) {
            allData.clear();
        }

        // Orders first: mix/activeorders, page 1, size 10, raised to the total on a second pass.
        Map map = new HashMap();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("page", 1);
        map.put("size", 10);
        OkhttpUtils.doPost(GoldPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/activeorders", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure logs and ends the refresh indicator; the trigger request is not made.
                LogUtils.e("currentActiva",e.getMessage());
                if (llSmart != null) {
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String respopnse = response.body().string();
                LogUtils.e("currentActiva",respopnse);

                try {
                    JSONObject jsonObject = new JSONObject(respopnse);
                    // Unlike the single-type loaders, a successful reply does not end the refresh
                    // indicator here; the trigger step ends it.
                    if (jsonObject.optInt("code") == 200) {
                        CurrentMixActivaInfo currentActivaInfo = new Gson().fromJson(respopnse, CurrentMixActivaInfo.class);
                        // More orders than were asked for: ask again for all of them,
                        // so the contract filter below sees every one.
                        if (currentActivaInfo.getData().getTotal() > (int) map.get("size")) {
                            map.put("size", currentActivaInfo.getData().getTotal());
                            // Resent with size equal to the total; the reply comes back to this
                            // callback, and the buffers cleared above are untouched in the
                            // meantime.
                            OkhttpUtils.doPost(GoldPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/activeorders", map, this);
                            return;
                        }
                        // A local list, so this reply never touches the shared data field.
                        List<CurrentMixActivaInfo.DataBeanX.DataBean> data = currentActivaInfo.getData().getData();
                        List<CurrentMixActivaInfo.DataBeanX.DataBean> orderRows = new ArrayList<>();
                        if (data != null && data.size() > 0) {
                            //根据返回的type类型，筛选出响应的数据，其他type类型的数据不在显示
                            for (int i = 0; i < data.size(); i++) {

                                CurrentMixActivaInfo.DataBeanX.DataBean dateBean = data.get(i);
                                int type = dateBean.getType();

                                // Types 1 and 2 are kept and copied into a local list, so the
                                // shared buffers are only changed on the UI thread; trigger types
                                // never come from this endpoint's branch.
                                if (type == 1) {
                                    CurrentMixActivaInfo.DataBeanX.DataBean bean = new CurrentMixActivaInfo.DataBeanX.DataBean();

                                    bean.setAmount(dateBean.getAmount());
                                    bean.setChanged(dateBean.isChanged());
                                    bean.setClose_position(dateBean.isClose_position());
                                    bean.setCreate_time(dateBean.getCreate_time());
                                    bean.setName(dateBean.getName());
                                    bean.setExecuted(dateBean.getExecuted());
                                    bean.setFee(dateBean.getFee() + "");
                                    bean.setId(dateBean.getId() + "");
                                    bean.setPassive(dateBean.isPassive());
                                    bean.setPrice(dateBean.getPrice() + "");
                                    bean.setSide(dateBean.getSide());
                                    bean.setState(dateBean.getState());
                                    bean.setTotal(dateBean.getTotal() + "");
                                    bean.setTrigger_price(dateBean.getTrigger_price() + "");
                                    bean.setType(dateBean.getType());
                                    bean.setUpdate_time(dateBean.getUpdate_time());
                                    bean.setUser_id(dateBean.getUser_id());

                                    bean.setSl_type(dateBean.getSl_type());
                                    bean.setTp_type(dateBean.getTp_type());
                                    bean.setSl_price(dateBean.getSl_price());
                                    bean.setTp_price(dateBean.getTp_price());
                                    bean.setPrice_scale(price_scale);
                                    bean.setCurrency(dateBean.getCurrency());

                                    if (!StringUtils.isEmpty(multiplier)) {
                                        bean.setMultiplier(Double.parseDouble(multiplier));
                                    }

                                    // Rows are kept only once allNewData exists, which
                                    // setUserVisibleHint guarantees on its logged-in path.
                                    if (allNewData != null) {
                                        orderRows.add(bean);
                                    }

                                    LogUtils.e("allType",bean.getType());

                                } else if (type == 2) {

                                    // Type 2 rows are built exactly like type 1.
                                    CurrentMixActivaInfo.DataBeanX.DataBean bean = new CurrentMixActivaInfo.DataBeanX.DataBean();

                                    bean.setAmount(dateBean.getAmount());
                                    bean.setChanged(dateBean.isChanged());
                                    bean.setClose_position(dateBean.isClose_position());
                                    bean.setCreate_time(dateBean.getCreate_time());
                                    bean.setName(dateBean.getName());
                                    bean.setExecuted(dateBean.getExecuted());
                                    bean.setFee(dateBean.getFee() + "");
                                    bean.setId(dateBean.getId() + "");
                                    bean.setPassive(dateBean.isPassive());
                                    bean.setPrice(dateBean.getPrice() + "");
                                    bean.setSide(dateBean.getSide());
                                    bean.setState(dateBean.getState());
                                    bean.setTotal(dateBean.getTotal() + "");
                                    bean.setTrigger_price(dateBean.getTrigger_price() + "");
                                    bean.setType(dateBean.getType());
                                    bean.setUpdate_time(dateBean.getUpdate_time());
                                    bean.setUser_id(dateBean.getUser_id());

                                    bean.setSl_type(dateBean.getSl_type());
                                    bean.setTp_type(dateBean.getTp_type());
                                    bean.setSl_price(dateBean.getSl_price());
                                    bean.setTp_price(dateBean.getTp_price());
                                    bean.setPrice_scale(price_scale);
                                    bean.setCurrency(dateBean.getCurrency());

                                    if (!StringUtils.isEmpty(multiplier)) {
                                        bean.setMultiplier(Double.parseDouble(multiplier));
                                    }

                                    if (allNewData != null) {
                                        orderRows.add(bean);
                                    }

                                    LogUtils.e("allType",bean.getType());

                                }

                            }

                        }

                        // Moves the order rows into allData on the UI thread and empties
                        // allNewData before the trigger request reuses it, unless a newer reload
                        // has started since.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (seq != activaSeq) {
                                        return;
                                    }
                                    if (allData != null && allNewData != null) {
                                        allData.addAll(orderRows);

                                        LogUtils.e("allType",allData.size());
                                        allNewData.clear();

                                        // Starting the trigger request from the UI thread, after
                                        // allData already holds the order rows, is what puts every
                                        // order row before every trigger row in the combined list.
                                        getCurrentTriggerActiva();

                                    }
                                }
                            });
                        }

                    } else {
                        // A non-200 code ends the indicator and logs the server message; the list
                        // keeps its previous state and no trigger request is made.
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        LogUtils.e(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds a full-width popup for one of two layouts, dims the activity window to half opacity
     * while it shows, and restores full opacity on dismiss. Only the two handled layout ids set
     * viewXianjia, which this method needs.
     */
    private void initPop(int layoutId) {
        View view = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        // The setup method wires the buttons or list and assigns viewXianjia from the inflated
        // view.
        if (layoutId == R.layout.pop_pending_order_price_gold) {
            initPricePop(view);
        } else if (layoutId == R.layout.pop_contract_name) {
            initContractName(view);
        }

        publicPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha(0.5f);
        viewXianjia.setAlpha(0.1f);
        // A background drawable plus focus lets a touch outside or Back dismiss the popup, which
        // in turn runs the alpha restore registered below.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAtLocation(llTop, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        publicPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window no matter how the popup closed, whether by a button's
                // dismiss or by an outside touch.
                setBackgroundAlpha(1f);
            }
        });
    }

    //获取最新合约的参数
    public void getActiveAgument() {
        //最新的合约名字
        contract = SPUtils.getInstance().getString("contract_mix");

        // Scans every entry, so when names repeat the last match wins. When none matches, for
        // example while symbolData is still the empty list from initData, price_scale and
        // multiplier keep their previous values.
        if (symbolData != null && symbolData.size() > 0) {
            for (int i = 0; i < symbolData.size(); i++) {
                if (symbolData.get(i).getName().equals(contract)) {
                    //根据最新的合约名称获取该合约的小数点位数
                    price_scale = symbolData.get(i).getPrice_scale();
                    multiplier = symbolData.get(i).getMultiplier();
                }
            }

        }
    }

    /**
     * Lists symbolData in the contract popup; picking an entry stores it under contract_mix,
     * updates the title and reloads the shown mode for the new contract.
     */
    private void initContractName(View view) {
        ListView lvContract = (ListView) view.findViewById(R.id.lv_contract);
        TextView btnCancle = (TextView) view.findViewById(R.id.btn_cancle);
        lvContract.setAdapter(new MixContractItemAdapter(getActivity(), symbolData));
        viewXianjia = view.findViewById(R.id.view_depths);
        lvContract.setOnItemClickListener((parent, itemView, position, id) -> {

            // Runs before the new name is stored, so it loads the old contract's values; the
            // reload below calls getActiveAgument again after the store and picks up the new ones.
            getActiveAgument();
            if (symbolData != null && symbolData.size() > 0) {
                String symbol = symbolData.get(position).getName();

                if (tvTitle != null) {
                    tvTitle.setText(symbol);
                }

                // Stored first so that the socket's pair names, setUserVisibleHint and the reload
                // all read the new contract from SPUtils.
                SPUtils.getInstance().putString("contract_mix", symbolData.get(position).getName());

                //更新合约名称
                contract = SPUtils.getInstance().getString("contract_mix");
                //更新合约数据
                if (tvXian.getText().toString().trim().equals(getString(R.string.pickup_whool))){
                    getCurrentActiva();
                }else {
                    // With deleteType still 0 this only refreshes the contract fields and loads
                    // nothing.
                    deleteTypeMethod(deleteType);
                }

                if (publicPop != null) {
                    publicPop.dismiss();
                }
            }
        });
        // Cancel goes through onClick, whose btn_cancle case only dismisses the popup.
        btnCancle.setOnClickListener(this);
    }

    /**
     * Wires the price popup's five buttons to this fragment's onClick and takes viewXianjia from
     * this layout for the dimming in initPop.
     */
    private void initPricePop(View view) {
        TextView btnXianjia = (TextView) view.findViewById(R.id.btn_xianjia);
        TextView btnShijia = (TextView) view.findViewById(R.id.btn_shijia);
        TextView btnCancle = (TextView) view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_xianjia);
        TextView btnStopLimit = (TextView) view.findViewById(R.id.btn_stop_limit);
        TextView btnAll = (TextView) view.findViewById(R.id.btn_all);

        btnXianjia.setOnClickListener(this);
        btnShijia.setOnClickListener(this);
        btnStopLimit.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        btnAll.setOnClickListener(this);
    }


    /**
     * Changes the alpha of the whole activity window, so getActivity() must be non-null; initPop
     * uses 0.5f while a popup shows and 1f after.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        //设置背景明暗
        layoutParams.alpha = alpha;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    public void notifyData(int YYtype) {
        // Passes only types 1 and 2 on; any other value leaves the list untouched.
        if (YYtype == 1 || YYtype == 2) {
            lastNotyData(YYtype);
        }
    }

    public void notifyDataTrigger(int YYtype) {
        // Passes only the trigger types 3 to 6 on; any other value leaves the list untouched.
        if (YYtype == 3 || YYtype == 4 || YYtype == 5 || YYtype == 6) {
            lastNotyData(YYtype);
        }
    }

    /**
     * Rebuilds the single-type list from newData. Rows of YYtype whose name equals contract are
     * copied into lastData, a new adapter is set on lastData and the dialog listeners are
     * attached; with no match the empty view shows instead.
     */
    private void lastNotyData(int YYtype) {
        // lastData is cleared in place, so the adapter already set on it sees an empty list until
        // it is notified.
        if (lastData != null) {
            lastData.clear();
        }
        if (newData != null && newData.size() > 0) {
            //筛选当前合约、当前类型的订单，传入到adapter中
            for (int i = 0; i < newData.size(); i++) {
                CurrentMixActivaInfo.DataBeanX.DataBean dateBean = newData.get(i);
                if (dateBean != null) {
                    if (dateBean.getType() == YYtype) {
                        // The loaders already picked by type, so this step mainly narrows to the
                        // selected contract; for example 5 rows of type 4, of which 2 belong to
                        // contract, give two list rows.
                        if (dateBean.getName().equals(contract)) {
                            CurrentMixActivaInfo.DataBeanX.DataBean bean = new CurrentMixActivaInfo.DataBeanX.DataBean();
                            bean.setAmount(dateBean.getAmount());
                            bean.setChanged(dateBean.isChanged());
                            bean.setClose_position(dateBean.isClose_position());
                            bean.setCreate_time(dateBean.getCreate_time());
                            bean.setName(dateBean.getName());
                            bean.setExecuted(dateBean.getExecuted());
                            bean.setFee(dateBean.getFee() + "");
                            bean.setId(dateBean.getId() + "");
                            bean.setPassive(dateBean.isPassive());
                            bean.setPrice(dateBean.getPrice() + "");
                            bean.setSide(dateBean.getSide());
                            bean.setState(dateBean.getState());
                            bean.setTotal(dateBean.getTotal() + "");
                            bean.setTrigger_price(dateBean.getTrigger_price() + "");
                            bean.setType(dateBean.getType());
                            bean.setUpdate_time(dateBean.getUpdate_time());
                            bean.setUser_id(dateBean.getUser_id());
                            bean.setPrice_scale(dateBean.getPrice_scale());
                            bean.setMultiplier(dateBean.getMultiplier());

                            bean.setSl_type(dateBean.getSl_type());
                            bean.setTp_type(dateBean.getTp_type());
                            bean.setSl_price(dateBean.getSl_price());
                            bean.setTp_price(dateBean.getTp_price());
                            bean.setCurrency(dateBean.getCurrency());

                            if (lastData != null) {
                                lastData.add(bean);
                            }

                            LogUtils.e("newType",bean.getType());
                        }
                    }
                }
            }

            if (lastData != null && lastData.size() > 0) {
                // A new adapter is built on each pass, and modifyData is pointed at lastData so
                // the edit dialogs index the same rows the list shows.
                adapter = new CurrentMixDelegationAdapter(getActivity(), lastData);
                modifyData = lastData;
                if (lvActiveList != null) {
                    lvActiveList.setAdapter(adapter);
                }

                adapter.notifyDataSetChanged();

                if (adapter != null) {
                    // The cancel dialog receives lastData itself and reads the row only when
                    // Confirm is tapped.
                    adapter.setOnCancelClickListener(pos -> {
                        //撤销委托
                        showRevocationTrustDialog(pos, lastData);
                    });

                    //修改数量
                    adapter.setOnModifyAmountClickListener(new CurrentMixDelegationAdapter.OnModifyAmountClickListener() {
                        @Override
                        public void onModifyAmountClick(int pos) {
                            showModifyDialog("amount", pos);
                        }
                    });

                    //修改价格
                    adapter.setOnModifyPriceClickListener(new CurrentMixDelegationAdapter.OnModifyPriceClickListener() {
                        @Override
                        public void onModifyPriceClick(int pos) {
                            showModifyDialog("price", pos);
                        }
                    });

                    //修改触发价
                    adapter.setOnModifyTriggerPriceClickListener(new CurrentMixDelegationAdapter.OnModifyTriggerPriceClickListener() {
                        @Override
                        public void onModifyTriggerPriceClick(int pos) {
                            showModifyDialog("trigger_price", pos);
                        }
                    });
                }


                if (lvActiveList != null) {
                    lvActiveList.setVisibility(View.VISIBLE);
                }

                if (tvNone != null) {
                    tvNone.setVisibility(View.GONE);
                }

            } else {
                // The previous adapter still wraps lastData, which is now empty, so notifying it
                // clears the rows it shows.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (lvActiveList != null) {
                    lvActiveList.setVisibility(View.GONE);
                }

                if (tvNone != null) {
                    tvNone.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // newData is empty or null: notify the old adapter and show the empty view.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (lvActiveList != null) {
                lvActiveList.setVisibility(View.GONE);
            }

            if (tvNone != null) {
                tvNone.setVisibility(View.VISIBLE);
            }

        }
    }


    //弹窗提醒（修改获取各种输入）
    private void showModifyDialog(String type, int pos) {
        // Builds a dialog for one of three edits; pos must index modifyData, since each init
        // method reads that list. An unknown type leaves the view null.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);

        View view = null;
        switch (type) {
            case "amount":
                view = getLayoutInflater().inflate(R.layout.dg_amount_price, null);
                initAmountView(view, pos);
                break;
            case "price":
                view = getLayoutInflater().inflate(R.layout.dg_input_price, null);
                initPriceView(view, pos);
                break;
            case "trigger_price":
                view = getLayoutInflater().inflate(R.layout.dg_input_trigger_price, null);
                initTriggerPriceView(view, pos);
                break;
        }


        builder.setView(view);
        // alertDialog is replaced, so the dialog's own buttons and modifyPrice's success path
        // dismiss this one.
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Fetches the user's balance list, stores the raw JSON through AccountUtils, and for the entry
     * named like contract sets entryPrice and liq_price from its price and liq_price strings;
     * those two bound the stop-loss and take-profit checks.
     */
    private void getPositionList() {
        ArrayMap map = new ArrayMap();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());

        OkhttpUtils.doPost(GoldPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/account/balance/list", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        // The full reply is saved under contractmix_info before any parsing here.
                        AccountUtils.asyncSaveDataContractMix(getActivity(), result, "contractmix_info");
                        LogUtils.e("持仓列表", result);


                        if (jsonObject.has("data")) {
                            JSONArray array = jsonObject.getJSONArray("data");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = new JSONObject(array.get(i).toString());
                                    LogUtils.e("持仓列表", array.get(i).toString());


                                    //获取名称
                                    if (obj.has("name")) {
                                        String name = obj.optString("name");
                                        // contract must be non-null here; when more than one entry
                                        // has that name, the last one sets the prices.
                                        if (contract.equals(name)) {

                                            // Written on the HTTP callback thread and read later
                                            // by the trigger dialog on the UI thread.
                                            entryPrice = Double.parseDouble(obj.optString("price"));
                                            liq_price = Double.parseDouble(obj.optString("liq_price"));

                                            LogUtils.e(entryPrice + "-----" + liq_price);
                                        }
                                    }

                                }
                            }
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Trigger-price edit dialog; pos indexes modifyData.
     */
    private void initTriggerPriceView(View view, int pos) {
        // The local copies modifyData and hides the finalAllList field, so the dialog works on
        // whichever list was last set on lvActiveList, combined or single-type.
        List<CurrentMixActivaInfo.DataBeanX.DataBean> finalAllList = modifyData;
        EditText etPrice = (EditText) view.findViewById(R.id.et_trigger_price);
        TextView tvCurrentPrice = (TextView) view.findViewById(R.id.tv_current_price);
        TextView tvDgCancel = (TextView) view.findViewById(R.id.tv_dg_cancel);
        TextView tvDgSellIn = (TextView) view.findViewById(R.id.tv_dg_sell_in);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // Shows the row's stored trigger price as the current value.
        tvCurrentPrice.setText(finalAllList.get(pos).getTrigger_price() + "");

        // The highlight covers fixed character ranges of the localized string, one range per
        // language code; other language codes get no highlight.
        SpannableString spannableString = new SpannableString(getString(R.string.modify_trigger_price_spannableString));
        String systemLauguage = LanguageUtil.getSystemLauguage();
        if (!StringUtils.isEmpty(systemLauguage)) {
            switch (systemLauguage) {
                case "zh-CN":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 9, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    break;
                case "en":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 35, 49, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    break;
                case "ko":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 5, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    break;
                case "zh-HK":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 9, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }
        }
        tvContent.setText(spannableString);

        tvDgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });

        tvDgSellIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = etPrice.getText().toString();
                // An empty field only shows a toast; the dialog stays open and nothing is sent.
                if (StringUtils.isEmpty(price)) {
                    ToastUtils.showShort(getString(R.string.contract_input_trigger_price));
                } else {

                    // The checks compare the typed price against three values. One is entryPrice,
                    // the position price. Another is liq_price. The third is a reference price
                    // picked by trigger_type: 1 uses currentPrice, 2 uses market_price and 3 uses
                    // index_price. The first check that fails shows its toast and returns, so
                    // nothing is sent and the dialog stays open. All of these values are 0.0 until
                    // getPositionList and ticker frames fill them, and the checks compare against
                    // them as they are.
                    if (finalAllList != null) {
                        //止损
                        if (finalAllList.get(pos).getSl_type() == -1) {
                            // Stop-loss rows (sl_type -1), checked by trigger_type and side. Side
                            // 2 needs liq_price ≤ price ≤ entryPrice and price ≤ the reference;
                            // side 1 needs entryPrice ≤ price ≤ liq_price and price ≥ the
                            // reference. For example, side 2, trigger_type 1, entryPrice 100,
                            // liq_price 80, currentPrice 95: 90 passes every check, while 97 stops
                            // on the third.
                            switch (finalAllList.get(pos).getTrigger_type()) {
                                case 1:

                                    // Side 2: the price may not exceed entryPrice or currentPrice,
                                    // nor go below liq_price.
                                    if (finalAllList.get(pos).getSide() == 2) {
                                        //平仓方向为做多
                                        if (Double.parseDouble(price) > entryPrice) {
                                            ToastUtils.showShort(getString(R.string.sl_high_c));
                                            return;
                                        }

                                        if (Double.parseDouble(price) < liq_price) {
                                            ToastUtils.showShort(getString(R.string.sl_low_l));
                                            return;
                                        }


                                        if (Double.parseDouble(price) > currentPrice) {
                                            ToastUtils.showShort(getString(R.string.sl_high_y));
                                            return;
                                        }

                                    } else if (finalAllList.get(pos).getSide() == 1) {
                                        //平仓方向为做空
                                        if (Double.parseDouble(price) < entryPrice) {
                                            ToastUtils.showShort(getString(R.string.sl_low_c));
                                            return;
                                        }

                                        if (Double.parseDouble(price) > liq_price) {
                                            ToastUtils.showShort(getString(R.string.sl_high_l));
                                            return;
                                        }


                                        if (Double.parseDouble(price) < currentPrice) {
                                            ToastUtils.showShort(getString(R.string.sl_low_y));
                                            return;
                                        }

                                    }

                                    break;
                                // Same bounds as case 1, with market_price as the reference price.
                                case 2:

                                    if (finalAllList.get(pos).getSide() == 2) {
                                        //平仓方向为做多
                                        if (Double.parseDouble(price) > entryPrice) {
                                            ToastUtils.showShort(getString(R.string.sl_high_c));
                                            return;
                                        }

                                        if (Double.parseDouble(price) < liq_price) {
                                            ToastUtils.showShort(getString(R.string.sl_low_l));
                                            return;
                                        }

                                        if (Double.parseDouble(price) > market_price) {
                                            ToastUtils.showShort(getString(R.string.sl_high_b));
                                            return;
                                        }

                                    } else if (finalAllList.get(pos).getSide() == 1) {
                                        //平仓方向为做空
                                        if (Double.parseDouble(price) < entryPrice) {
                                            ToastUtils.showShort(getString(R.string.sl_low_c));
                                            return;
                                        }

                                        if (Double.parseDouble(price) > liq_price) {
                                            ToastUtils.showShort(getString(R.string.sl_high_l));
                                            return;
                                        }

                                        if (Double.parseDouble(price) < market_price) {
                                            ToastUtils.showShort(getString(R.string.sl_low_b));
                                            return;
                                        }

                                    }
                                    break;
                                // Same bounds as case 1, with index_price as the reference price.
                                case 3:

                                    if (finalAllList.get(pos).getSide() == 2) {
                                        //平仓方向为做多
                                        if (Double.parseDouble(price) > entryPrice) {
                                            ToastUtils.showShort(getString(R.string.sl_high_c));
                                            return;
                                        }

                                        if (Double.parseDouble(price) < liq_price) {
                                            ToastUtils.showShort(getString(R.string.sl_low_l));
                                            return;
                                        }


                                        if (Double.parseDouble(price) > index_price) {
                                            ToastUtils.showShort(getString(R.string.sl_high_z));
                                            return;
                                        }
                                    } else if (finalAllList.get(pos).getSide() == 1) {
                                        //平仓方向为做空
                                        if (Double.parseDouble(price) < entryPrice) {
                                            ToastUtils.showShort(getString(R.string.sl_low_c));
                                            return;
                                        }

                                        if (Double.parseDouble(price) > liq_price) {
                                            ToastUtils.showShort(getString(R.string.sl_high_l));
                                            return;
                                        }
                                        if (Double.parseDouble(price) < index_price) {
                                            ToastUtils.showShort(getString(R.string.sl_low_z));
                                            return;
                                        }

                                    }

                                    break;
                                // Any other trigger_type skips the stop-loss checks entirely.
                                default:
                                    break;
                            }
                        }

                        //止盈
                        if (finalAllList.get(pos).getTp_type() == -1) {
                            // Take-profit rows (tp_type -1) have no liq_price bound. Side 2 needs
                            // price ≥ entryPrice and ≥ the reference; side 1 needs price ≤
                            // entryPrice and ≤ the reference. A row with both sl_type and tp_type
                            // at -1 must pass both blocks. For example, side 1, trigger_type 2,
                            // entryPrice 100, market_price 98: 95 passes, 99 stops on the market
                            // check.
                            switch (finalAllList.get(pos).getTrigger_type()) {
                                case 1:

                                    if (finalAllList.get(pos).getSide() == 2) {
                                        //平仓方向为做多
                                        if (Double.parseDouble(price) < entryPrice) {
                                            ToastUtils.showShort(getString(R.string.tp_low_c));
                                            return;
                                        }

                                        if (Double.parseDouble(price) < currentPrice) {
                                            ToastUtils.showShort(getString(R.string.tp_low_y));
                                            return;
                                        }

                                    } else if (finalAllList.get(pos).getSide() == 1) {
                                        //平仓方向为做空
                                        if (Double.parseDouble(price) > entryPrice) {
                                            ToastUtils.showShort(getString(R.string.tp_high_c));
                                            return;
                                        }

                                        if (Double.parseDouble(price) > currentPrice) {
                                            ToastUtils.showShort(getString(R.string.tp_high_y));
                                            return;
                                        }

                                    }
                                    break;
                                // Take-profit against market_price, with the same entryPrice bound
                                // as case 1.
                                case 2:

                                    if (finalAllList.get(pos).getSide() == 2) {
                                        //平仓方向为做多
                                        if (Double.parseDouble(price) < entryPrice) {
                                            ToastUtils.showShort(getString(R.string.tp_low_c));
                                            return;
                                        }

                                        if (Double.parseDouble(price) < market_price) {
                                            ToastUtils.showShort(getString(R.string.tp_low_b));
                                            return;
                                        }

                                    } else if (finalAllList.get(pos).getSide() == 1) {
                                        //平仓方向为做空
                                        if (Double.parseDouble(price) > entryPrice) {
                                            ToastUtils.showShort(getString(R.string.tp_high_c));
                                            return;
                                        }

                                        if (Double.parseDouble(price) > market_price) {
                                            ToastUtils.showShort(getString(R.string.tp_high_b));
                                            return;
                                        }

                                    }

                                    break;
                                // Take-profit against index_price, with the same entryPrice bound
                                // as case 1.
                                case 3:

                                    if (finalAllList.get(pos).getSide() == 2) {
                                        //平仓方向为做多
                                        if (Double.parseDouble(price) < entryPrice) {
                                            ToastUtils.showShort(getString(R.string.tp_low_c));
                                            return;
                                        }

                                        if (Double.parseDouble(price) < index_price) {
                                            ToastUtils.showShort(getString(R.string.tp_low_z));
                                            return;
                                        }

                                    } else if (finalAllList.get(pos).getSide() == 1) {
                                        //平仓方向为做空
                                        if (Double.parseDouble(price) > entryPrice) {
                                            ToastUtils.showShort(getString(R.string.tp_high_c));
                                            return;
                                        }

                                        if (Double.parseDouble(price) > index_price) {
                                            ToastUtils.showShort(getString(R.string.tp_high_z));
                                            return;
                                        }

                                    }

                                    break;
                                default:
                                    break;
                            }
                        }

                        // Only trigger_price is sent; amount and price go as empty strings, and
                        // the dialog closes only when modifyPrice gets a 200 reply.
                        modifyPrice(finalAllList.get(pos).getId(), finalAllList.get(pos).getName(), "", "", price);

                    }
                }
            }
        });

        // Keeps the typed price within price_scale decimals and normalises leading zeros. Each
        // setText inside these callbacks fires the watcher again, so every rule must stop changing
        // the text once it is satisfied.
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    if (contract.equals("BTCUSDT")) {
                        // Digits after the point are length - 1 - index of the point. With
                        // price_scale 2 and "12.345": 6 - 1 - 2 = 3 > 2, so the text is cut to
                        // subSequence(0, 2 + 2 + 1), which is "12.34", and the cursor moves to the
                        // end.
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    } else {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    }

                }

                // A lone point becomes "0." with the cursor after the point.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(2);
                }

                // A leading 0 may only be followed by the point: "05" is cut to "0", while "0.5"
                // is left alone.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(s.subSequence(0, 1));
                        etPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // For BTCUSDT only, once the decimals reach price_scale the last digit snaps to 0
                // or 5: 6 to 9 become 5, 1 to 4 become 0, and 0 or 5 stay. With price_scale 1,
                // "100.7" becomes "100.5" and "100.3" becomes "100.0"; the new text ends in 0 or
                // 5, so the re-entered call changes nothing.
                String str = s.toString();
                if (str.contains(".")) {

                    // A trailing point is skipped because split drops the empty last part, which
                    // would leave no split[1].
                    if (!String.valueOf(str.charAt(str.length() - 1)).equals(".")) {
                        String[] split = str.split("\\.");

                        if (price_scale == split[1].length() && contract.equals("BTCUSDT")) {

                            if (!String.valueOf(str.charAt(str.length() - 1)).equals(".")) {
                                int num = Integer.parseInt(str.substring(str.length() - 1));
                                if (num > 5) {
                                    // s.length() equals str's length here, since str was read from
                                    // s a moment earlier.
                                    str = str.substring(0, s.length() - 1) + "5";
                                    etPrice.setText(str);
                                    etPrice.setSelection(etPrice.getText().length());
                                } else if (num < 5 && num > 0) {
                                    str = str.substring(0, s.length() - 1) + "0";
                                    etPrice.setText(str);
                                    etPrice.setSelection(etPrice.getText().length());
                                }
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Limit-price edit dialog; pos indexes modifyData, and the stored price is shown as the
     * current value.
     */
    private void initPriceView(View view, int pos) {
        // Like the trigger dialog but for the limit price: it shows the row's stored price, and
        // confirming sends without any range check.
        List<CurrentMixActivaInfo.DataBeanX.DataBean> finalAllList = modifyData;
        EditText etPrice = (EditText) view.findViewById(R.id.et_price);
        TextView tvCurrentPrice = (TextView) view.findViewById(R.id.tv_current_price);
        TextView tvDgCancel = (TextView) view.findViewById(R.id.tv_dg_cancel);
        TextView tvDgSellIn = (TextView) view.findViewById(R.id.tv_dg_sell_in);
        tvCurrentPrice.setText(finalAllList.get(pos).getPrice() + "");

        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        SpannableString spannableString = new SpannableString(getString(R.string.modify_spannableString));
        String systemLauguage = LanguageUtil.getSystemLauguage();
        if (!StringUtils.isEmpty(systemLauguage)) {
            switch (systemLauguage) {
                case "zh-CN":
                    // The highlight covers fixed character ranges of the localized string, one per
                    // language code; other codes get no highlight.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 2, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "en":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 0, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "ko":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 0, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "zh-HK":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 2, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }
        }

        tvContent.setText(spannableString);


        tvDgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });


        tvDgSellIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only price is filled; amount and trigger_price go empty, and an empty field is
                // sent as an empty string.
                modifyPrice(finalAllList.get(pos).getId(), finalAllList.get(pos).getName(), "", etPrice.getText().toString(), "");
            }
        });


        // Same input rules as the trigger-price field in initTriggerPriceView: cap decimals at
        // price_scale, turn a lone point into "0.", cut a bad leading zero, and for BTCUSDT snap
        // the last decimal to 0 or 5.
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {

                    if (contract.equals("BTCUSDT")) {
                        // With price_scale 3 and "7.12345", 7 - 1 - 1 = 5 > 3, so the text becomes
                        // "7.123".
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    } else {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    }

                }

                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(2);
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(s.subSequence(0, 1));
                        etPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                String str = s.toString();
                if (str.contains(".")) {

                    if (!String.valueOf(str.charAt(str.length() - 1)).equals(".")) {
                        String[] split = str.split("\\.");

                        // The snap to 0 or 5 applies only when the decimals equal price_scale and
                        // the contract is exactly BTCUSDT.
                        if (price_scale == split[1].length() && contract.equals("BTCUSDT")) {

                            if (!String.valueOf(str.charAt(str.length() - 1)).equals(".")) {
                                int num = Integer.parseInt(str.substring(str.length() - 1));
                                if (num > 5) {
                                    str = str.substring(0, s.length() - 1) + "5";
                                    etPrice.setText(str);
                                    etPrice.setSelection(etPrice.getText().length());
                                } else if (num < 5 && num > 0) {
                                    str = str.substring(0, s.length() - 1) + "0";
                                    etPrice.setText(str);
                                    etPrice.setSelection(etPrice.getText().length());
                                }
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Amount edit dialog; pos indexes modifyData, and the typed amount is sent as it is, with no
     * format rules or checks.
     */
    private void initAmountView(View view, int pos) {
        List<CurrentMixActivaInfo.DataBeanX.DataBean> finalAllList = modifyData;
        EditText etAmount = (EditText) view.findViewById(R.id.et_amount);
        TextView tvDgCancel = (TextView) view.findViewById(R.id.tv_dg_cancel);
        TextView tvDgSellIn = (TextView) view.findViewById(R.id.tv_dg_sell_in);


        tvDgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });


        tvDgSellIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only amount is filled; price and trigger_price go as empty strings.
                modifyPrice(finalAllList.get(pos).getId(), finalAllList.get(pos).getName(), etAmount.getText().toString(), "", "");
            }
        });

    }

    /**
     * Posts one edit to mix/modify. Each caller here fills one of amount, price and trigger_price
     * and leaves the other two as empty strings.
     */
    private void modifyPrice(String orderId, String name, String amount, String price, String trigger_price) {
        Map map = new HashMap();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("order_id", orderId);
        map.put("name", name);
        map.put("amount", amount);
        map.put("price", price);
        map.put("trigger_price", trigger_price);

        OkhttpUtils.doPost(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/modify", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                LogUtils.e("修改委托单价格", string);

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.optInt("code") == 200) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Both outcomes toast the server's message text, on the UI
                                    // thread.
                                    ToastUtils.showShort(jsonObject.optString("message"));

                                    // On success the dialog closes and the view that tvXian
                                    // shows reloads.
                                    if (alertDialog != null) {
                                        alertDialog.dismiss();
                                    }

                                    //局部更新页面数据
                                    if (tvXian != null && !tvXian.getText().toString().equals(getString(R.string.pickup_whool))) {
                                        // A type label reloads through deleteTypeMethod; the
                                        // combined label reloads everything.
                                        deleteTypeMethod(deleteType);
                                    } else {
                                        getCurrentActiva();
                                    }
                                }
                            });
                        }

                    } else {
                        // A non-200 reply keeps the dialog open so the value can be changed and
                        // sent again.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(jsonObject.optString("message"));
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
     * Handles the buttons of both popups. Each type button stores deleteType and loads only when a
     * user id exists, but sets the tvXian label and dismisses the popup in every case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_xianjia:
                //限价

                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    // Set before deleteTypeMethod so later refreshes and order frames reload the
                    // same type.
                    deleteType = 1;
                    deleteTypeMethod(deleteType);
                }
                if (tvXian != null) {
                    tvXian.setText(getString(R.string.contract_limit_order));
                }
                if (publicPop != null) {
                    publicPop.dismiss();
                }


                break;

            case R.id.btn_shijia:
                //市价

                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    deleteType = 2;
                    deleteTypeMethod(deleteType);
                }
                if (tvXian != null) {
                    // The market label is one of the strings removeActive compares to choose
                    // getCurrentActiva(2).
                    tvXian.setText(getString(R.string.contract_market_order));
                }

                if (publicPop != null) {
                    publicPop.dismiss();
                }
                break;
            case R.id.btn_stop_limit:
                //止盈止损

                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    // Type 3 loads through getCurrentTriggerActiva(3) and sets the
                    // contract_profit_and_loss label.
                    deleteType = 3;
                    deleteTypeMethod(deleteType);
                }
                if (tvXian != null) {
                    tvXian.setText(getString(R.string.contract_profit_and_loss));
                }


                if (publicPop != null) {
                    publicPop.dismiss();
                }
                break;

//                挂单取消
            case R.id.btn_cancle:

                if (publicPop != null) {
                    publicPop.dismiss();
                }


                break;

            case R.id.btn_all:

                // deleteType is left as it was; the label alone switches refreshes and order
                // frames back to the combined reload.
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    getCurrentActiva();
                }
                if (tvXian != null) {
                    tvXian.setText(getString(R.string.pickup_whool));
                }

                if (publicPop != null) {
                    publicPop.dismiss();
                }
                break;

            case R.id.btn_market_stop_loss:
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    // Types 4 to 6 follow the same pattern: store deleteType, load that trigger
                    // type and set its label.
                    deleteType = 4;
                    deleteTypeMethod(deleteType);
                }

                if (tvXian != null) {
                    tvXian.setText(getString(R.string.transaction_market_price_stop_loss));
                }

                if (publicPop != null) {
                    publicPop.dismiss();
                }
                break;
            case R.id.btn_limit_profit:
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    deleteType = 5;
                    deleteTypeMethod(deleteType);
                }

                if (tvXian != null) {
                    tvXian.setText(getString(R.string.transaction_limit_profit));
                }


                if (publicPop != null) {
                    publicPop.dismiss();
                }
                break;
            case R.id.btn_market_surplus:
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    deleteType = 6;
                    deleteTypeMethod(deleteType);
                }
                if (tvXian != null) {
                    tvXian.setText(getString(R.string.transaction_market_price_surplus));
                }


                if (publicPop != null) {
                    publicPop.dismiss();
                }
                break;
        }
    }

    /**
     * Confirm dialog for cancelling the row at pos of the given list; the list is read when
     * Confirm is tapped, not when the dialog opens.
     */
    private void showRevocationTrustDialog(int pos, List<CurrentMixActivaInfo.DataBeanX.DataBean> data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getLayoutInflater().inflate(R.layout.revocation_of_trust_layout, null);
        TextView tvCancelDg = (TextView) view.findViewById(R.id.tv_cancel_dg);
        TextView tvMakesure = (TextView) view.findViewById(R.id.tv_makesure);
        tvMakesure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the row's id and name; the dialog stays open until removeActive gets a 200
                // reply.
                removeActive(data.get(pos).getId(), data.get(pos).getName());
            }
        });
        tvCancelDg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Assigned below before the dialog can show, so this dismisses the confirm dialog
                // itself.
                alertDialog.dismiss();

            }
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();

    }


    /**
     * Calls showDialog before the request and hideDialog on failure, on success and on a non-200
     * reply. On success it closes the confirm dialog, reloads the mode named by tvXian's label and
     * refreshes the position prices.
     */
    private void removeActive(String orderId, String name) {
        showDialog();
        ArrayMap map = new ArrayMap();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("name", name);
        map.put("order_id", orderId);

        LogUtils.e(name + "=====" + orderId);

        OkhttpUtils.doPost(GoldPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/remove", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure hides the loading dialog on the UI thread; the confirm dialog stays
                // open.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            LogUtils.e(e.getMessage());
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                // The whole reply is handled on the UI thread, so getActivity() must still be
                // non-null when it arrives.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            if (jsonObject.optInt("code") == 200) {
                                hideDialog();

                                alertDialog.dismiss();

                                // The label picks the loader: the limit and market labels reload
                                // types 1 and 2, the four trigger labels reload types 3 to 6, and
                                // the combined label runs the combined reload; any other label
                                // reloads nothing.
                                if (tvXian.getText().toString().equals(getString(R.string.contract_limit_order))) {
                                    getCurrentActiva(1);
                                } else if (tvXian.getText().toString().equals(getString(R.string.contract_market_order))) {
                                    getCurrentActiva(2);
                                } else if (tvXian.getText().toString().equals(getString(R.string.transaction_stop_limit))) {
                                    getCurrentTriggerActiva(3);
                                } else if (tvXian.getText().toString().equals(getString(R.string.transaction_market_price_stop_loss))) {
                                    getCurrentTriggerActiva(4);
                                } else if (tvXian.getText().toString().equals(getString(R.string.transaction_limit_profit))) {
                                    getCurrentTriggerActiva(5);
                                } else if (tvXian.getText().toString().equals(getString(R.string.transaction_market_price_surplus))) {
                                    getCurrentTriggerActiva(6);
                                } else if (tvXian.getText().toString().equals(getString(R.string.pickup_whool))) {
                                    getCurrentActiva();
                                }

                                // Refreshes entryPrice and liq_price after the removal.
                                getPositionList();

                                ToastUtils.showShort(getString(R.string.contract_remove));
                            } else {
                                // A non-200 reply hides the loading dialog and shows the server
                                // message; the confirm dialog stays open.
                                hideDialog();
                                ToastUtils.showShort(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * Visibility is handled in setUserVisibleHint; these two hooks do nothing.
     */
    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

    }


    /**
     * No presenter; the fragment makes every request itself.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Cancels requests tagged with this class's simple name and detaches socketListener. The
     * socket is looked up again by the same URL and must exist here, since removeListener is
     * called on it unguarded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkhttpUtils.cancelCallsWithTag(GoldPendingOrderFragment.class.getSimpleName());

        WebSocketManager socket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        socket.removeListener(socketListener);
    }
}
