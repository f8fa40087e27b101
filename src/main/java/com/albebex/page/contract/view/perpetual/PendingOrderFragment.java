/*
 * Shows the logged-in user's open contract orders and trigger orders for the contract saved under
 * the "contract" preference key, and lets the user cancel a row or change its amount, price or
 * trigger price. The text of tvXian records the chosen filter. The pickup_whool string means all
 * orders, loaded in two stages by getCurrentActiva() and then getCurrentTriggerActiva() into
 * finalAllList. Any other choice sets deleteType from 1 to 6 and loads that one type through
 * deleteTypeMethod into lastData. HTTP callbacks post their results with runOnUiThread, where the
 * shared lists are rebuilt in place and a new adapter is bound. A socket listener reloads the
 * current filter on order updates and keeps the ticker prices that, with the position prices from
 * getPositionList, bound the trigger price a user may enter.
 */
package com.albebex.page.contract.view.perpetual;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.albebex.framewrok.http.BaseCallBack;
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
import com.albebex.page.contract.adapter.ContractItemAdapter;
import com.albebex.page.contract.adapter.CurrentDelegationAdapter;
import com.albebex.page.contract.bean.CurrentActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.login.LoginActivity;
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

public class PendingOrderFragment extends LazyFragment implements View.OnClickListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_price_select)
    RelativeLayout rlPriceSelect;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_xian)
    TextView tvXian;
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.tv_none)
    TextView tvNone;
    /**
     * Socket for the v1 path under Constants.BASE_URL_WEB_SERVER_New. It is looked up again in
     * initData and on each setUserVisibleHint(true), and the orderupdate subscribe and unsubscribe
     * messages are sent through it. The null checks around it let the fragment run when the
     * handler returns no socket.
     */
    private WebSocketManager webSocket;
    /**
     * Decimal places allowed for the current contract, set by getActiveAgument from the matching
     * symbolData entry and 0 until one is found. The fetch methods stamp it onto each row they
     * build, and the price dialogs' text watchers cut the fraction to this many digits.
     */
    private int price_scale;
    /**
     * contract is the symbol string read from the "contract" preference; lastNotyData, the
     * all-orders filter and getPositionList compare row or entry currencies against it. multiplier
     * is the matching symbol entry's string, parsed to a double into each new row only when it is
     * not empty, so a missing value leaves the row's own default.
     */
    private String contract, multiplier;
    /**
     * Popup for either the contract list or the filter menu. Each initPop call replaces it, and
     * the item and button handlers dismiss whichever popup it currently holds.
     */
    private PopupWindow publicPop;
    /**
     * A view inside the current popup's layout that initPop dims to alpha 0.1. initPricePop and
     * initContractName each assign it from their own layout, and they must run before initPop
     * reads it.
     */
    private View viewXianjia;
    /**
     * adapter shows lastData in single-type views and allAdapter shows finalAllList in the
     * all-orders view. Each successful reload builds a new instance and sets it on lvActiveList,
     * so the listeners are attached again every time.
     */
    private CurrentDelegationAdapter adapter, allAdapter;
    /**
     * Symbol entries read from contractList.txt by getSymbolList. They fill the contract popup and
     * give getActiveAgument the price_scale and multiplier of the current contract.
     */
    private List<SymbolListInfo.DataBean> symbolData;
    /**
     * newData and lastData serve the single-type views. allData, allNewData and finalAllList serve
     * the all-orders view. The modify dialogs index by position the list held in dialogData.
     */
    private List<CurrentActivaInfo.DataBeanX.DataBean> data, newData, lastData, allData, allNewData, finalAllList;
    /**
     * The list shown by the current adapter, which the modify dialogs index by position.
     */
    private List<CurrentActivaInfo.DataBeanX.DataBean> dialogData;
    /**
     * Counts full reloads; only the latest one updates the all-orders lists.
     */
    private volatile int allReloadSeq;
    /**
     * The dialog most recently shown, either a modify dialog or a cancel confirmation. The cancel
     * buttons and the success paths of modifyPrice and removeActive dismiss whichever dialog it
     * holds at that moment.
     */
    private Dialog alertDialog;
    /**
     * Type of the current single-type filter, 1 to 6, set by the popup buttons in onClick. It
     * stays 0 until a type is picked and keeps its last value when the label returns to all
     * orders.
     */
    private int deleteType;

    /**
     * Inflates with no parent and attachToRoot false; the fragment machinery attaches the returned
     * view itself.
     */
    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_pending_order_layout, null, false);
    }


    @Override
    protected void initView() {
        super.initView();
        // Each exLogin event seen here reruns initData, which rereads the contract, rebuilds the
        // lists for a logged-in user and resets the label to all orders. modifyPrice and
        // removeActive post this event when the login is lost.
        IXEventBus.exLogin().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                initData();
            }
        });
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Pull to refresh reloads whatever the label shows. The all-orders text runs the two-stage
        // load, and any other text reloads deleteType through deleteTypeMethod. With no user id
        // the spinner is stopped at once, the list hidden and the empty text shown.
        llSmart.setOnRefreshListener(refreshLayout -> {
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (tvXian != null) {
                    if (tvXian.getText().toString().equals(getString(R.string.pickup_whool))) {
                        getCurrentActiva();
                    } else {
                        // Cases 1 to 5 fall through to case 6, so every deleteType from 1 to 6
                        // reaches deleteTypeMethod. Any other value, such as the initial 0, starts
                        // no request here.
                        switch (deleteType) {
                            case 1:

                            case 2:

                            case 3:

                            case 4:

                            case 5:

                            case 6:
                                deleteTypeMethod(deleteType);
                                break;
                        }
                    }
                }
            } else {
                // Logged out: no request is made, so the spinner is finished here directly.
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
     * Latest ticker list from the socket; it is read only inside onMessage.
     */
    private List<QuotationInfo.DataBean> socketData;


    /**
     * The title opens the contract list popup and the price selector opens the filter popup; both
     * are built by initPop.
     */
    @OnClick({R.id.tv_title, R.id.rl_price_select})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                initPop(R.layout.pop_contract_name);
                break;
            case R.id.rl_price_select:
                initPop(R.layout.pop_pending_order_price);
                break;
        }
    }

    /**
     * entryPrice holds the current contract's entry price and liq_price its liquidation price, both
     * from getPositionList. The other three fields are ticker prices. All are 0 until their first
     * update.
     */
    private double entryPrice;
    private double liq_price;
    private double currentPrice;
    private double index_price;
    private double market_price;
    /**
     * One listener instance is added to the socket by initData and by each
     * setUserVisibleHint(true), and onDestroy removes it.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            // Sends the orderupdate subscription each time the socket reports a connection, in
            // addition to the send made on a visible hint.
            if (webSocket != null) {
                webSocket.send("{\"op\": \"subscribe\", \"args\": [\"orderupdate\"]}");
            }
        }

        @Override
        public void onDisconnect() {

        }

        @Override
        public void onConnectFailed(Throwable e) {

        }

        @Override
        public <T> void onMessage(String text, T data) {
            try {
                // Two message kinds are handled. Code "0" with topic market@ticker carries prices,
                // and code "200" with topic orderupdate triggers a reload. Other codes, other
                // topics and messages without a topic are ignored, and text that is not JSON is
                // logged by the catch below.
                JSONObject object = new JSONObject(text);
                String code = object.optString("code");
                if (code.equals("0")) {
                    if (object.has("topic")) {
                        String topic = object.optString("topic");
                        if (topic.equals("market@ticker")) {
                            QuotationInfo quotationInfo = new Gson().fromJson(text, QuotationInfo.class);
                            socketData = quotationInfo.getData();
                            if (socketData != null) {
                                // Each ticker entry's pair is compared with three prefixes joined
                                // to the contract read from the preference at that moment. For
                                // contract BTCUSD, FUTURE_BTCUSD sets currentPrice, INDEX_BTCUSD
                                // sets index_price and MARKET_BTCUSD sets market_price. Unmatched
                                // pairs change nothing, and the prices keep their last values
                                // between messages.
                                for (int i = 0; i < socketData.size(); i++) {
                                    String pair = socketData.get(i).getPair();
                                    if (pair.equals("FUTURE_" + SPUtils.getInstance().getString("contract"))) {
                                        currentPrice = Double.parseDouble(socketData.get(i).getCurrent());
                                    }
                                    if (pair.equals("INDEX_" + SPUtils.getInstance().getString("contract"))) {
                                        index_price = Double.parseDouble(socketData.get(i).getCurrent());
                                    }
                                    if (pair.equals("MARKET_" + SPUtils.getInstance().getString("contract"))) {
                                        market_price = Double.parseDouble(socketData.get(i).getCurrent());
                                    }
                                }
                            }
                        }
                    }
                } else if (code.equals("200")) {
                    if (object.has("topic")) {
                        String topic = object.optString("topic");
                        if (topic.equals("orderupdate")) {
                            // Without the bound label the current filter cannot be read, so the
                            // update is skipped.
                            if (tvXian == null) {
                                return;
                            }
                            // Same dispatch as pull to refresh: the all-orders label runs both
                            // stages, otherwise deleteType picks the single-type load.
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
                                }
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
            // Send errors are released here and nothing is retried.
            errorResponse.release();
        }
    };


    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Loading is driven by visibility here. Becoming visible reloads symbols, contract, title and
     * socket listener and, for a logged-in user, subscribes and starts the all-orders and position
     * requests. Becoming hidden only unsubscribes. In both cases the label is set to all orders at
     * the end, so later refreshes and socket updates use the two-stage load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Runs on a pool thread, so the getActiveAgument call at the start of getCurrentActiva
            // below may still see the previous symbolData.
            getSymbolList();
            contract = SPUtils.getInstance().getString("contract");
            // Looked up again on every visible hint and given the shared listener.
            webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
            if (webSocket!=null){
                webSocket.addListener(socketListener);
            }
            if (tvTitle != null) {
                // Every "USD" in the symbol is removed for the title, so BTCUSD shows as BTC.
                tvTitle.setText(contract.replace("USD", ""));
            }

            // An empty user id means no login. The list is hidden, the empty text is shown and no
            // subscription or request is made.
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (lvActiveList != null && tvNone != null) {
                    lvActiveList.setVisibility(View.GONE);
                    tvNone.setVisibility(View.VISIBLE);
                }


            } else {
                // Subscribes directly as well, since the socket may already be connected and
                // onConnected would not fire again.
                if (webSocket != null) {
                    webSocket.send("{\"op\": \"subscribe\", \"args\": [\"orderupdate\"]}");
                }
                // The shared lists are created once and reused. Later loads clear and refill them
                // in place, so the references held by adapters, dialogData and open dialogs keep
                // pointing at the current contents.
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
                // Starts the two-stage all-orders load and, separately, the position request that
                // sets entryPrice and liq_price for the trigger price checks.
                getCurrentActiva();
                getPositionList();
            }
        } else {
            if (webSocket != null) {
                // Stops order updates while hidden; the listener itself stays registered until
                // onDestroy.
                webSocket.send("{\"op\": \"unsubscribe\", \"args\": [\"orderupdate\"]}");
            }
        }
        // Resets the filter label on both show and hide, after the reload above has already
        // started.
        if (tvXian != null) {
            tvXian.setText(getString(R.string.pickup_whool));
        }
    }

    /**
     * Resets state for the current login. It sets a fresh empty symbolData, shows the stored
     * contract in the title, creates the shared lists when logged in, sets the label to all orders
     * and attaches the socket listener. It starts no order request; loading happens in
     * setUserVisibleHint and the refresh paths.
     */
    @Override
    protected void initData() {
        // Replaces any loaded symbols with an empty list; entries return only when getSymbolList
        // runs again on the next visible hint.
        symbolData = new ArrayList<>();
        contract = SPUtils.getInstance().getString("contract");
        if (tvTitle != null) {
            tvTitle.setText(contract.replace("USD", ""));
        }
        // Logged out: the empty text is shown and the lists are left as they are.
        if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
            if (lvActiveList != null && tvNone != null) {
                lvActiveList.setVisibility(View.GONE);
                tvNone.setVisibility(View.VISIBLE);
            }


        } else {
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
        }
        if (tvXian != null) {
            tvXian.setText(getString(R.string.pickup_whool));
        }


        // The listener is attached here as well, whether or not setUserVisibleHint has run yet.
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (webSocket!=null){
            webSocket.addListener(socketListener);
        }


    }
    /**
     * 获取合约列表
     */
    private void getSymbolList() {
        // The file is read and parsed on a short pool thread, and symbolData is replaced there.
        // When the content is empty the previous list is kept.
        ThreadManager.getShortPool().execute(() -> {
            String contractList = FileUtils.readData(getActivity(), "contractList.txt");
            LogUtils.e(contractList);
            if (!StringUtils.isEmpty(contractList)) {
                Gson gson = new Gson();
                SymbolListInfo symbolListInfo = gson.fromJson(contractList, SymbolListInfo.class);
                symbolData = symbolListInfo.getData();
            }
        });
    }

    /**
     * Loads one order type. It first refreshes contract, price_scale and multiplier so the rows
     * built by the fetch carry the current contract's values. Types 1 and 2 then go to the
     * activeorders request and types 3 to 6 to the activetriggers request, and any other value
     * does nothing after the refresh.
     */
    private void deleteTypeMethod(int deleteType) {
        getActiveAgument();
        if (deleteType == 1 || deleteType == 2) {
            getCurrentActiva(deleteType);
        } else if (deleteType == 3 || deleteType == 4 || deleteType == 5 || deleteType == 6) {
            getCurrentTriggerActiva(deleteType);
        }
    }

    /**
     * 获取活动仓单，不包括止盈止损
     *
     * @param YYtype
     */
    private void getCurrentActiva(int YYtype) {
        // Asks for page 1 with 10 rows. The same map is kept, and the size is raised and the
        // request sent again when the server reports more rows.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        paramsMap.put("page", 1);
        paramsMap.put("size", 10);
        // The request is tagged with this class's simple name, which onDestroy uses to cancel it.
        OkhttpUtils.doPost(PendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activeorders", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
                if (llSmart != null){
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = response.body().string();
                try {
                    JSONObject object = new JSONObject(responseString);
                    int code = object.optInt("code");
                    if (code == 200) {
                        if (llSmart != null){
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        Gson gson = new Gson();
                        CurrentActivaInfo currentActiva = gson.fromJson(responseString, CurrentActivaInfo.class);
                        // More orders than were asked for: ask again for all of them,
                        // so the contract filter below sees every one.
                        if (currentActiva.getData().getTotal() > (int) paramsMap.get("size")) {
                            // Example: a total of 25 replaces size 10 with 25. The repeated
                            // request returns total 25, which is not above 25, so that response
                            // goes on to build rows. The spinner has already been stopped by the
                            // first response.
                            paramsMap.put("size", currentActiva.getData().getTotal());
                            OkhttpUtils.doPost(PendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activeorders", paramsMap, this);
                            return;
                        }
                        // data and newData are fields shared with getCurrentTriggerActiva(int).
                        // newData is emptied and refilled on the UI thread just before
                        // lastNotyData reads it.
                        data = currentActiva.getData().getData();
                        // Rows of the requested type are copied into a local list on the
                        // callback's thread. type is forced to YYtype, and price_scale and
                        // multiplier come from the fields rather than the response. No contract
                        // filter is applied yet; lastNotyData does that.
                        List<CurrentActivaInfo.DataBeanX.DataBean> fetchedData = new ArrayList<>();
                        if (data != null && data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                CurrentActivaInfo.DataBeanX.DataBean dataBean = data.get(i);
                                int type = dataBean.getType();
                                // Rows of any other type are skipped, so a filter for type 1 never
                                // shows type 2 rows from the same response.
                                if (type == YYtype) {
                                    CurrentActivaInfo.DataBeanX.DataBean withdrawDataBean = new CurrentActivaInfo.DataBeanX.DataBean();
                                    withdrawDataBean.setAmount(dataBean.getAmount());
                                    withdrawDataBean.setChanged(dataBean.isChanged());
                                    withdrawDataBean.setClose_position(dataBean.isClose_position());
                                    withdrawDataBean.setCreate_time(dataBean.getCreate_time());
                                    withdrawDataBean.setCurrency(dataBean.getCurrency());
                                    withdrawDataBean.setExecuted(dataBean.getExecuted());
                                    withdrawDataBean.setFee(dataBean.getFee() + "");
                                    withdrawDataBean.setId(dataBean.getId() + "");
                                    withdrawDataBean.setPassive(dataBean.isPassive());
                                    withdrawDataBean.setPrice(dataBean.getPrice() + "");
                                    withdrawDataBean.setProduct(dataBean.getProduct() + "");
                                    withdrawDataBean.setSide(dataBean.getSide());
                                    withdrawDataBean.setState(dataBean.getState());
                                    withdrawDataBean.setSymbol(dataBean.getSymbol() + "");
                                    withdrawDataBean.setTotal(dataBean.getTotal() + "");
                                    withdrawDataBean.setTrigger_price(dataBean.getTrigger_price() + "");
                                    withdrawDataBean.setType(YYtype);
                                    withdrawDataBean.setUpdate_time(dataBean.getUpdate_time());
                                    withdrawDataBean.setUser_id(dataBean.getUser_id());
                                    withdrawDataBean.setPrice_scale(price_scale);
                                    withdrawDataBean.setSl_type(dataBean.getSl_type());
                                    withdrawDataBean.setTp_type(dataBean.getTp_type());
                                    withdrawDataBean.setSl_price(dataBean.getSl_price());
                                    withdrawDataBean.setTp_price(dataBean.getTp_price());
                                    if (!StringUtils.isEmpty(multiplier)) {
                                        withdrawDataBean.setMultiplier(Double.parseDouble(multiplier));
                                    }
                                    fetchedData.add(withdrawDataBean);

                                }
                            }


                        }

                        // If the fragment is detached the rows are dropped and the list is not
                        // refreshed.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // newData is only cleared and refilled on the UI thread, just
                                    // before notifyData reads it. If the lists were never created
                                    // it stays null and lastNotyData shows the empty text.
                                    if (newData != null) {
                                        newData.clear();
                                        newData.addAll(fetchedData);
                                    }
                                    notifyData(YYtype);

                                }
                            });
                        }
                    } else {
                        // A non-200 code only stops the spinner, and the list keeps its previous
                        // rows.
                        if (llSmart != null){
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


    /**
     * 获取活动仓单，包括止盈止损
     *
     * @param YYType
     */
    private void getCurrentTriggerActiva(int YYType) {
        // Same flow as getCurrentActiva(int), but against activetriggers. It also copies
        // trigger_type and hands the rows to notifyDataTrigger, which accepts only types 3 to 6.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        paramsMap.put("page", 1);
        paramsMap.put("size", 10);
        OkhttpUtils.doPost(PendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activetriggers", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (llSmart != null){
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = response.body().string();
                try {
                    JSONObject object = new JSONObject(responseString);
                    int code = object.optInt("code");
                    if (code == 200) {
                        if (llSmart != null){
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        Gson gson = new Gson();
                        CurrentActivaInfo currentActiva = gson.fromJson(responseString, CurrentActivaInfo.class);
                        // More orders than were asked for: ask again for all of them,
                        // so the contract filter below sees every one.
                        if (currentActiva.getData().getTotal() > (int) paramsMap.get("size")) {
                            // Example: with 14 trigger orders the first reply of 10 rows is not
                            // used, and the request repeats with size 14 through this same
                            // callback.
                            paramsMap.put("size", currentActiva.getData().getTotal());
                            OkhttpUtils.doPost(PendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activetriggers", paramsMap, this);
                            return;
                        }
                        // data is the field also written by getCurrentActiva(int), while
                        // fetchedData below is local. If two single-type loads overlap, whichever
                        // posts to the UI thread last decides what newData holds.
                        data = currentActiva.getData().getData();
                        List<CurrentActivaInfo.DataBeanX.DataBean> fetchedData = new ArrayList<>();
                        if (data != null && data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                CurrentActivaInfo.DataBeanX.DataBean dataBean = data.get(i);
                                int type = dataBean.getType();
                                if (type == YYType) {
                                    CurrentActivaInfo.DataBeanX.DataBean withdrawDataBean = new CurrentActivaInfo.DataBeanX.DataBean();
                                    withdrawDataBean.setAmount(dataBean.getAmount());
                                    withdrawDataBean.setChanged(dataBean.isChanged());
                                    withdrawDataBean.setClose_position(dataBean.isClose_position());
                                    withdrawDataBean.setCreate_time(dataBean.getCreate_time());
                                    withdrawDataBean.setCurrency(dataBean.getCurrency());
                                    withdrawDataBean.setExecuted(dataBean.getExecuted());
                                    withdrawDataBean.setFee(dataBean.getFee() + "");
                                    withdrawDataBean.setId(dataBean.getId() + "");
                                    withdrawDataBean.setPassive(dataBean.isPassive());
                                    withdrawDataBean.setPrice(dataBean.getPrice() + "");
                                    withdrawDataBean.setProduct(dataBean.getProduct() + "");
                                    withdrawDataBean.setSide(dataBean.getSide());
                                    withdrawDataBean.setState(dataBean.getState());
                                    withdrawDataBean.setSymbol(dataBean.getSymbol() + "");
                                    withdrawDataBean.setTotal(dataBean.getTotal() + "");
                                    withdrawDataBean.setTrigger_price(dataBean.getTrigger_price() + "");
                                    withdrawDataBean.setType(YYType);
                                    withdrawDataBean.setUpdate_time(dataBean.getUpdate_time());
                                    withdrawDataBean.setUser_id(dataBean.getUser_id());
                                    withdrawDataBean.setSl_type(dataBean.getSl_type());
                                    withdrawDataBean.setTp_type(dataBean.getTp_type());
                                    withdrawDataBean.setSl_price(dataBean.getSl_price());
                                    withdrawDataBean.setTp_price(dataBean.getTp_price());

                                    // trigger_type is copied only by the trigger fetches. The
                                    // trigger price dialog switches on it to choose which ticker
                                    // price bounds the input.
                                    withdrawDataBean.setTrigger_type(dataBean.getTrigger_type());
                                    withdrawDataBean.setPrice_scale(price_scale);
                                    if (!StringUtils.isEmpty(multiplier)) {
                                        withdrawDataBean.setMultiplier(Double.parseDouble(multiplier));
                                    }
                                    fetchedData.add(withdrawDataBean);
                                    LogUtils.e("newType", withdrawDataBean.getType());
                                }
                            }
                        }

                        // A detached fragment drops the rows, as in the order fetch.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (newData != null) {
                                        newData.clear();
                                        newData.addAll(fetchedData);
                                    }
                                    notifyDataTrigger(YYType);
                                    // Logs the size of the field newData, refilled just above.
                                    LogUtils.e("data.size", newData.size());
                                }
                            });
                        }


                    } else {
                        if (llSmart != null){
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


    /**
     * 获取活动仓单，全部
     */
    private void getCurrentTriggerActiva() {
        // Takes the reload number of the getCurrentActiva() call that started this stage, without
        // raising it. A full reload started after that makes this stage's reply stale.
        final int reloadId = allReloadSeq;
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        paramsMap.put("page", 1);
        paramsMap.put("size", 10);

        OkhttpUtils.doPost(PendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activetriggers", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (llSmart != null){
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = response.body().string();
                LogUtils.e(responseString);
                try {
                    JSONObject object = new JSONObject(responseString);

                    int code = object.optInt("code");
                    if (code == 200) {
                        if (llSmart != null){
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        Gson gson = new Gson();
                        CurrentActivaInfo currentActiva = gson.fromJson(responseString, CurrentActivaInfo.class);
                        // More orders than were asked for: ask again for all of them,
                        // so the contract filter below sees every one.
                        if (currentActiva.getData().getTotal() > (int) paramsMap.get("size")) {
                            // The repeated request reuses this callback and the captured reloadId,
                            // so its reply still passes through the staleness check.
                            paramsMap.put("size", currentActiva.getData().getTotal());
                            OkhttpUtils.doPost(PendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activetriggers", paramsMap, this);
                            return;
                        }
                        // This local shadows the newData field; the all-orders load never touches
                        // the field.
                        List<CurrentActivaInfo.DataBeanX.DataBean> newData = currentActiva.getData().getData();

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Stops here when getCurrentActiva() has started another
                                    // reload since this stage began, so older trigger rows never
                                    // join newer order rows. Example: a trigger reply from reload
                                    // 3 that arrives after reload 4 started sees 3 != 4 and
                                    // returns without changing any list.
                                    if (reloadId != allReloadSeq) {
                                        return;
                                    }
                                    // Only types 3 to 6 are kept and appended to allNewData, which
                                    // the order stage emptied. Each branch makes the same copy,
                                    // with the type from the response and price_scale and
                                    // multiplier from the fields. Rows of other types are skipped.
                                    if (newData !=null&&newData.size()>0){
                                        for (int i = 0; i < newData.size(); i++) {
                                            CurrentActivaInfo.DataBeanX.DataBean dataBean = newData.get(i);
                                            int type = dataBean.getType();
                                            if (type==3){
                                                CurrentActivaInfo.DataBeanX.DataBean withdrawDataBean = new CurrentActivaInfo.DataBeanX.DataBean();
                                                withdrawDataBean.setAmount(dataBean.getAmount());
                                                withdrawDataBean.setChanged(dataBean.isChanged());
                                                withdrawDataBean.setClose_position(dataBean.isClose_position());
                                                withdrawDataBean.setCreate_time(dataBean.getCreate_time());
                                                withdrawDataBean.setCurrency(dataBean.getCurrency());
                                                withdrawDataBean.setExecuted(dataBean.getExecuted());
                                                withdrawDataBean.setFee(dataBean.getFee() + "");
                                                withdrawDataBean.setId(dataBean.getId() + "");
                                                withdrawDataBean.setPassive(dataBean.isPassive());
                                                withdrawDataBean.setPrice(dataBean.getPrice() + "");
                                                withdrawDataBean.setProduct(dataBean.getProduct() + "");
                                                withdrawDataBean.setSide(dataBean.getSide());
                                                withdrawDataBean.setState(dataBean.getState());
                                                withdrawDataBean.setSymbol(dataBean.getSymbol() + "");
                                                withdrawDataBean.setTotal(dataBean.getTotal() + "");
                                                withdrawDataBean.setTrigger_price(dataBean.getTrigger_price() + "");
                                                withdrawDataBean.setType(dataBean.getType());
                                                withdrawDataBean.setUpdate_time(dataBean.getUpdate_time());
                                                withdrawDataBean.setUser_id(dataBean.getUser_id());
                                                withdrawDataBean.setSl_type(dataBean.getSl_type());
                                                withdrawDataBean.setTp_type(dataBean.getTp_type());
                                                withdrawDataBean.setSl_price(dataBean.getSl_price());
                                                withdrawDataBean.setTp_price(dataBean.getTp_price());

                                                withdrawDataBean.setTrigger_type(dataBean.getTrigger_type());
                                                withdrawDataBean.setPrice_scale(price_scale);
                                                if (!StringUtils.isEmpty(multiplier)) {
                                                    withdrawDataBean.setMultiplier(Double.parseDouble(multiplier));
                                                }
                                                if (allNewData != null) {
                                                    allNewData.add(withdrawDataBean);
                                                }

                                            }else if (type==4){
                                                CurrentActivaInfo.DataBeanX.DataBean withdrawDataBean = new CurrentActivaInfo.DataBeanX.DataBean();
                                                withdrawDataBean.setAmount(dataBean.getAmount());
                                                withdrawDataBean.setChanged(dataBean.isChanged());
                                                withdrawDataBean.setClose_position(dataBean.isClose_position());
                                                withdrawDataBean.setCreate_time(dataBean.getCreate_time());
                                                withdrawDataBean.setCurrency(dataBean.getCurrency());
                                                withdrawDataBean.setExecuted(dataBean.getExecuted());
                                                withdrawDataBean.setFee(dataBean.getFee() + "");
                                                withdrawDataBean.setId(dataBean.getId() + "");
                                                withdrawDataBean.setPassive(dataBean.isPassive());
                                                withdrawDataBean.setPrice(dataBean.getPrice() + "");
                                                withdrawDataBean.setProduct(dataBean.getProduct() + "");
                                                withdrawDataBean.setSide(dataBean.getSide());
                                                withdrawDataBean.setState(dataBean.getState());
                                                withdrawDataBean.setSymbol(dataBean.getSymbol() + "");
                                                withdrawDataBean.setTotal(dataBean.getTotal() + "");
                                                withdrawDataBean.setTrigger_price(dataBean.getTrigger_price() + "");
                                                withdrawDataBean.setType(dataBean.getType());
                                                withdrawDataBean.setUpdate_time(dataBean.getUpdate_time());
                                                withdrawDataBean.setUser_id(dataBean.getUser_id());
                                                withdrawDataBean.setSl_type(dataBean.getSl_type());
                                                withdrawDataBean.setTp_type(dataBean.getTp_type());
                                                withdrawDataBean.setSl_price(dataBean.getSl_price());
                                                withdrawDataBean.setTp_price(dataBean.getTp_price());

                                                withdrawDataBean.setTrigger_type(dataBean.getTrigger_type());
                                                withdrawDataBean.setPrice_scale(price_scale);
                                                if (!StringUtils.isEmpty(multiplier)) {
                                                    withdrawDataBean.setMultiplier(Double.parseDouble(multiplier));
                                                }
                                                if (allNewData != null) {
                                                    allNewData.add(withdrawDataBean);
                                                }

                                            }else if (type==5){
                                                CurrentActivaInfo.DataBeanX.DataBean withdrawDataBean = new CurrentActivaInfo.DataBeanX.DataBean();
                                                withdrawDataBean.setAmount(dataBean.getAmount());
                                                withdrawDataBean.setChanged(dataBean.isChanged());
                                                withdrawDataBean.setClose_position(dataBean.isClose_position());
                                                withdrawDataBean.setCreate_time(dataBean.getCreate_time());
                                                withdrawDataBean.setCurrency(dataBean.getCurrency());
                                                withdrawDataBean.setExecuted(dataBean.getExecuted());
                                                withdrawDataBean.setFee(dataBean.getFee() + "");
                                                withdrawDataBean.setId(dataBean.getId() + "");
                                                withdrawDataBean.setPassive(dataBean.isPassive());
                                                withdrawDataBean.setPrice(dataBean.getPrice() + "");
                                                withdrawDataBean.setProduct(dataBean.getProduct() + "");
                                                withdrawDataBean.setSide(dataBean.getSide());
                                                withdrawDataBean.setState(dataBean.getState());
                                                withdrawDataBean.setSymbol(dataBean.getSymbol() + "");
                                                withdrawDataBean.setTotal(dataBean.getTotal() + "");
                                                withdrawDataBean.setTrigger_price(dataBean.getTrigger_price() + "");
                                                withdrawDataBean.setType(dataBean.getType());
                                                withdrawDataBean.setUpdate_time(dataBean.getUpdate_time());
                                                withdrawDataBean.setUser_id(dataBean.getUser_id());
                                                withdrawDataBean.setSl_type(dataBean.getSl_type());
                                                withdrawDataBean.setTp_type(dataBean.getTp_type());
                                                withdrawDataBean.setSl_price(dataBean.getSl_price());
                                                withdrawDataBean.setTp_price(dataBean.getTp_price());

                                                withdrawDataBean.setTrigger_type(dataBean.getTrigger_type());
                                                withdrawDataBean.setPrice_scale(price_scale);
                                                if (!StringUtils.isEmpty(multiplier)) {
                                                    withdrawDataBean.setMultiplier(Double.parseDouble(multiplier));
                                                }
                                                if (allNewData != null) {
                                                    allNewData.add(withdrawDataBean);
                                                }

                                            }else if (type==6){
                                                CurrentActivaInfo.DataBeanX.DataBean withdrawDataBean = new CurrentActivaInfo.DataBeanX.DataBean();
                                                withdrawDataBean.setAmount(dataBean.getAmount());
                                                withdrawDataBean.setChanged(dataBean.isChanged());
                                                withdrawDataBean.setClose_position(dataBean.isClose_position());
                                                withdrawDataBean.setCreate_time(dataBean.getCreate_time());
                                                withdrawDataBean.setCurrency(dataBean.getCurrency());
                                                withdrawDataBean.setExecuted(dataBean.getExecuted());
                                                withdrawDataBean.setFee(dataBean.getFee() + "");
                                                withdrawDataBean.setId(dataBean.getId() + "");
                                                withdrawDataBean.setPassive(dataBean.isPassive());
                                                withdrawDataBean.setPrice(dataBean.getPrice() + "");
                                                withdrawDataBean.setProduct(dataBean.getProduct() + "");
                                                withdrawDataBean.setSide(dataBean.getSide());
                                                withdrawDataBean.setState(dataBean.getState());
                                                withdrawDataBean.setSymbol(dataBean.getSymbol() + "");
                                                withdrawDataBean.setTotal(dataBean.getTotal() + "");
                                                withdrawDataBean.setTrigger_price(dataBean.getTrigger_price() + "");
                                                withdrawDataBean.setType(dataBean.getType());
                                                withdrawDataBean.setUpdate_time(dataBean.getUpdate_time());
                                                withdrawDataBean.setUser_id(dataBean.getUser_id());
                                                withdrawDataBean.setSl_type(dataBean.getSl_type());
                                                withdrawDataBean.setTp_type(dataBean.getTp_type());
                                                withdrawDataBean.setSl_price(dataBean.getSl_price());
                                                withdrawDataBean.setTp_price(dataBean.getTp_price());

                                                withdrawDataBean.setTrigger_type(dataBean.getTrigger_type());
                                                withdrawDataBean.setPrice_scale(price_scale);
                                                if (!StringUtils.isEmpty(multiplier)) {
                                                    withdrawDataBean.setMultiplier(Double.parseDouble(multiplier));
                                                }
                                                if (allNewData != null) {
                                                    allNewData.add(withdrawDataBean);
                                                }

                                            }
                                        }
                                    }



                                    // allData already holds the order rows placed by the first
                                    // stage, so after this it holds order rows followed by trigger
                                    // rows in response order.
                                    if (allData != null&&allNewData!=null) {
                                        allData.addAll(allNewData);
                                    }
                                    // When allData is empty, with no rows of types 1 to 6, only
                                    // the empty text is shown. finalAllList and the old adapter
                                    // are left untouched.
                                    if (allData != null && allData.size() > 0) {
                                        if (finalAllList != null) {
                                            finalAllList.clear();
                                        }

                                        // Keeps only rows whose currency equals the contract
                                        // field, copied again into finalAllList. The copy carries
                                        // price_scale, multiplier and trigger_type from the
                                        // earlier copy.
                                        for (int i = 0; i < allData.size(); i++) {
                                            CurrentActivaInfo.DataBeanX.DataBean dataBean = allData.get(i);
                                            String symbol = dataBean.getCurrency();
                                            if (symbol.equals(contract)) {
                                                CurrentActivaInfo.DataBeanX.DataBean dataBeanWithdraw = new CurrentActivaInfo.DataBeanX.DataBean();
                                                dataBeanWithdraw.setAmount(dataBean.getAmount());
                                                dataBeanWithdraw.setChanged(dataBean.isChanged());
                                                dataBeanWithdraw.setClose_position(dataBean.isClose_position());
                                                dataBeanWithdraw.setCreate_time(dataBean.getCreate_time());
                                                dataBeanWithdraw.setCurrency(dataBean.getCurrency());
                                                dataBeanWithdraw.setExecuted(dataBean.getExecuted());
                                                dataBeanWithdraw.setFee("" + dataBean.getFee());
                                                dataBeanWithdraw.setId("" + dataBean.getId());
                                                dataBeanWithdraw.setPassive(dataBean.isPassive());
                                                dataBeanWithdraw.setPrice("" + dataBean.getPrice());
                                                dataBeanWithdraw.setProduct("" + dataBean.getProduct());
                                                dataBeanWithdraw.setSide(dataBean.getSide());
                                                dataBeanWithdraw.setState(dataBean.getState());
                                                dataBeanWithdraw.setSymbol("" + dataBean.getSymbol());
                                                dataBeanWithdraw.setTotal("" + dataBean.getTotal());
                                                dataBeanWithdraw.setTrigger_price("" + dataBean.getTrigger_price());
                                                dataBeanWithdraw.setType(dataBean.getType());
                                                dataBeanWithdraw.setUpdate_time(dataBean.getUpdate_time());
                                                dataBeanWithdraw.setUser_id(dataBean.getUser_id());
                                                dataBeanWithdraw.setPrice_scale(dataBean.getPrice_scale());
                                                dataBeanWithdraw.setMultiplier(dataBean.getMultiplier());
                                                dataBeanWithdraw.setSl_type(dataBean.getSl_type());
                                                dataBeanWithdraw.setTp_type(dataBean.getTp_type());
                                                dataBeanWithdraw.setSl_price(dataBean.getSl_price());
                                                dataBeanWithdraw.setTp_price(dataBean.getTp_price());
                                                dataBeanWithdraw.setTrigger_type(dataBean.getTrigger_type());
                                                if (finalAllList != null) {
                                                    finalAllList.add(dataBeanWithdraw);
                                                }


                                            }
                                        }

                                        // A new adapter is built on each reload and dialogData is
                                        // pointed at finalAllList, so the modify dialogs index the
                                        // same list this adapter shows.
                                        if (finalAllList != null && finalAllList.size() > 0) {
                                            allAdapter = new CurrentDelegationAdapter(getActivity(), finalAllList);
                                            dialogData = finalAllList;
                                            if (lvActiveList != null) {
                                                lvActiveList.setAdapter(allAdapter);
                                            }

                                            if (allAdapter != null) {
                                                allAdapter.notifyDataSetChanged();
                                            }
                                            if (allAdapter != null) {
                                                // Cancel passes the finalAllList field itself. Later
                                                // reloads refill it in place, so pos is looked up in
                                                // whatever it holds when the user confirms.
                                                allAdapter.setOnCancelClickListener(new CurrentDelegationAdapter.OnCancelClickListener() {
                                                    @Override
                                                    public void oncanCelClick(int pos) {
                                                        showRevocationTrustDialog(pos, finalAllList);
                                                    }
                                                });
                                                // The modify callbacks pass only a position, which
                                                // showModifyDialog's init methods resolve through
                                                // dialogData.
                                                allAdapter.setOnModifyAmountClickListener(new CurrentDelegationAdapter.OnModifyAmountClickListener() {
                                                    @Override
                                                    public void onModifyAmountClick(int position) {
                                                        showModifyDialog("amount", position);
                                                    }
                                                });
                                                allAdapter.setOnModifyPriceClickListener(new CurrentDelegationAdapter.OnModifyPriceClickListener() {
                                                    @Override
                                                    public void onModifyPriceClick(int position) {
                                                        showModifyDialog("price", position);
                                                    }
                                                });
                                                allAdapter.setOnModifyTriggerPriceClickListener(new CurrentDelegationAdapter.OnModifyTriggerPriceClickListener() {
                                                    @Override
                                                    public void onModifyTriggerPriceClick(int position) {
                                                        showModifyDialog("trigger_price", position);
                                                    }
                                                });
                                            }

                                            if (lvActiveList != null) {
                                                lvActiveList.setVisibility(View.VISIBLE);
                                            }
                                            if (tvNone != null) {
                                                tvNone.setVisibility(View.GONE);
                                            }
                                        }else {
                                            // Rows exist, but none belongs to the current
                                            // contract: the list is hidden and the empty text is
                                            // shown.
                                            if (lvActiveList != null) {
                                                lvActiveList.setVisibility(View.GONE);
                                            }
                                            if (tvNone != null) {
                                                tvNone.setVisibility(View.VISIBLE);
                                            }

                                        }


                                    }else {
                                        // No rows of any handled type came back.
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


                    }else {
                        if (llSmart != null){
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

    /**
     * 全部订单刷新
     */
    private void getCurrentActiva() {
        // Starts a full reload. Contract, price_scale and multiplier are refreshed first so the
        // copied rows get the current contract's values. Then the counter is raised so replies
        // from any earlier reload are dropped, and both all-orders lists are emptied. Order rows
        // come from activeorders, and the trigger stage starts only from this reload's own UI
        // callback.
        getActiveAgument();
        // Pre-increment, so the first reload gets 1. The UI callbacks of both stages compare this
        // number with the field before writing the shared lists.
        final int reloadId = ++allReloadSeq;
        // Both lists are emptied here and again when the order reply is applied on the UI thread.
        if (allNewData != null) {
            allNewData.clear();
        }
        if (allData != null) {
            allData.clear();
        }
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        paramsMap.put("page", 1);
        paramsMap.put("size", 10);

        // Tagged with this class's name like the other order fetches, so onDestroy cancels it.
        OkhttpUtils.doPost(PendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activeorders", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("currentActiva", e.getMessage());
                if (llSmart != null){
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = response.body().string();
                LogUtils.e("currentActiva", responseString);
                try {
                    JSONObject object = new JSONObject(responseString);
                    int code = object.optInt("code");
                    if (code == 200) {
                        if (llSmart != null){
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        Gson gson = new Gson();
                        CurrentActivaInfo currentActiva = gson.fromJson(responseString, CurrentActivaInfo.class);
                        // More orders than were asked for: ask again for all of them,
                        // so the contract filter below sees every one.
                        if (currentActiva.getData().getTotal() > (int) paramsMap.get("size")) {
                            // Example: total 12 against size 10 sends the request again with size
                            // 12. The new request keeps this callback and the same reloadId.
                            paramsMap.put("size", currentActiva.getData().getTotal());
                            OkhttpUtils.doPost(PendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activeorders", paramsMap, this);
                            return;
                        }
                        List<CurrentActivaInfo.DataBeanX.DataBean> newData = currentActiva.getData().getData();
                        // Only types 1 and 2 are kept, copied here into a local list. The shared
                        // lists are written only in the UI callback below.
                        List<CurrentActivaInfo.DataBeanX.DataBean> orderRows = new ArrayList<>();
                        if (newData != null && newData.size() > 0) {
                            for (int i = 0; i < newData.size(); i++) {
                                CurrentActivaInfo.DataBeanX.DataBean dataBean = newData.get(i);
                                int type = dataBean.getType();
                                if (type == 1) {
                                    CurrentActivaInfo.DataBeanX.DataBean withdrawDataBean = new CurrentActivaInfo.DataBeanX.DataBean();
                                    withdrawDataBean.setAmount(dataBean.getAmount());
                                    withdrawDataBean.setChanged(dataBean.isChanged());
                                    withdrawDataBean.setClose_position(dataBean.isClose_position());
                                    withdrawDataBean.setCreate_time(dataBean.getCreate_time());
                                    withdrawDataBean.setCurrency(dataBean.getCurrency());
                                    withdrawDataBean.setExecuted(dataBean.getExecuted());
                                    withdrawDataBean.setFee(dataBean.getFee() + "");
                                    withdrawDataBean.setId(dataBean.getId() + "");
                                    withdrawDataBean.setPassive(dataBean.isPassive());
                                    withdrawDataBean.setPrice(dataBean.getPrice() + "");
                                    withdrawDataBean.setProduct(dataBean.getProduct() + "");
                                    withdrawDataBean.setSide(dataBean.getSide());
                                    withdrawDataBean.setState(dataBean.getState());
                                    withdrawDataBean.setSymbol(dataBean.getSymbol() + "");
                                    withdrawDataBean.setTotal(dataBean.getTotal() + "");
                                    withdrawDataBean.setTrigger_price(dataBean.getTrigger_price() + "");
                                    withdrawDataBean.setType(dataBean.getType());
                                    withdrawDataBean.setUpdate_time(dataBean.getUpdate_time());
                                    withdrawDataBean.setUser_id(dataBean.getUser_id());
                                    withdrawDataBean.setSl_type(dataBean.getSl_type());
                                    withdrawDataBean.setTp_type(dataBean.getTp_type());
                                    withdrawDataBean.setSl_price(dataBean.getSl_price());
                                    withdrawDataBean.setTp_price(dataBean.getTp_price());

                                    withdrawDataBean.setPrice_scale(price_scale);
                                    if (!StringUtils.isEmpty(multiplier)) {
                                        withdrawDataBean.setMultiplier(Double.parseDouble(multiplier));
                                    }
                                    orderRows.add(withdrawDataBean);
                                    LogUtils.e("allType", withdrawDataBean.getType());

                                } else if (type == 2) {
                                    CurrentActivaInfo.DataBeanX.DataBean withdrawDataBean = new CurrentActivaInfo.DataBeanX.DataBean();
                                    withdrawDataBean.setAmount(dataBean.getAmount());
                                    withdrawDataBean.setChanged(dataBean.isChanged());
                                    withdrawDataBean.setClose_position(dataBean.isClose_position());
                                    withdrawDataBean.setCreate_time(dataBean.getCreate_time());
                                    withdrawDataBean.setCurrency(dataBean.getCurrency());
                                    withdrawDataBean.setExecuted(dataBean.getExecuted());
                                    withdrawDataBean.setFee(dataBean.getFee() + "");
                                    withdrawDataBean.setId(dataBean.getId() + "");
                                    withdrawDataBean.setPassive(dataBean.isPassive());
                                    withdrawDataBean.setPrice(dataBean.getPrice() + "");
                                    withdrawDataBean.setProduct(dataBean.getProduct() + "");
                                    withdrawDataBean.setSide(dataBean.getSide());
                                    withdrawDataBean.setState(dataBean.getState());
                                    withdrawDataBean.setSymbol(dataBean.getSymbol() + "");
                                    withdrawDataBean.setTotal(dataBean.getTotal() + "");
                                    withdrawDataBean.setTrigger_price(dataBean.getTrigger_price() + "");
                                    withdrawDataBean.setType(dataBean.getType());
                                    withdrawDataBean.setUpdate_time(dataBean.getUpdate_time());
                                    withdrawDataBean.setUser_id(dataBean.getUser_id());
                                    withdrawDataBean.setSl_type(dataBean.getSl_type());
                                    withdrawDataBean.setTp_type(dataBean.getTp_type());
                                    withdrawDataBean.setSl_price(dataBean.getSl_price());
                                    withdrawDataBean.setTp_price(dataBean.getTp_price());

                                    withdrawDataBean.setPrice_scale(price_scale);
                                    if (!StringUtils.isEmpty(multiplier)) {
                                        withdrawDataBean.setMultiplier(Double.parseDouble(multiplier));
                                    }
                                    orderRows.add(withdrawDataBean);
                                    LogUtils.e("allType", withdrawDataBean.getType());
                                }
                            }
                        }

                        // On the UI thread the order rows replace allData and allNewData is
                        // emptied, so the trigger stage adds only its own rows. A response from an
                        // older reload is dropped.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                if (reloadId != allReloadSeq) {
                                    return;
                                }
                                if (allData != null && allNewData != null) {
                                    allData.clear();
                                    allData.addAll(orderRows);
                                    allNewData.clear();
                                }

                                // The trigger stage starts only on success. On a failure or
                                // non-200 code, finalAllList is not rebuilt and the spinner is
                                // simply stopped.
                                getCurrentTriggerActiva();
                            });
                        }


                    } else {
                        if (llSmart != null){
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        // getString throws when the message key is missing, which lands in the
                        // catch below.
                        LogUtils.e(object.getString("message"));
                    }
                } catch (JSONException e) {
                    // A parse error stops the spinner and leaves the list as it was; the trigger
                    // stage does not start.
                    e.printStackTrace();
                    if (llSmart != null){
                        llSmart.finishLoadMore();
                        llSmart.finishRefresh();
                    }
                }
            }

        });
    }


    /**
     * 创建Pop
     */
    private void initPop(int layoutId) {
        // Inflates the layout and lets the matching init method wire its buttons and set
        // viewXianjia. It then shows the popup at full width at the bottom left of llTop's window,
        // with the activity window dimmed to half alpha.
        View positionView = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        switch (layoutId) {
            case R.layout.pop_pending_order_price:

                initPricePop(positionView);
                break;
            case R.layout.pop_contract_name:

                initContractName(positionView);
                break;
        }
        // A new popup is built on every open; the previous one is not reused.
        publicPop = new PopupWindow(positionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha(0.5f);
        viewXianjia.setAlpha(0.1f);

        // With a background drawable set and focus taken, taps outside close the popup, which goes
        // through the dismiss listener below.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAtLocation(llTop, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        // Every dismissal, whatever causes it, sets the window alpha back to 1.
        publicPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

    }

    /**
     * 获取合约小数位数
     */
    public void getActiveAgument() {
        // Rereads the contract from preferences, then scans symbolData for the entry with the same
        // currency and takes its price_scale and multiplier. With several matches the last one
        // wins. With no match, or while symbolData is still empty, both keep their previous
        // values.
        contract = SPUtils.getInstance().getString("contract");
        if (symbolData != null && symbolData.size() > 0) {
            for (int i = 0; i < symbolData.size(); i++) {
                if (symbolData.get(i).getCurrency().equals(contract)) {
                    price_scale = symbolData.get(i).getPrice_scale();
                    multiplier = symbolData.get(i).getMultiplier();

                }
            }
        }
    }

    /**
     * 合约名称
     *
     * @param view
     */
    private void initContractName(View view) {
        // Fills the popup with the symbols. Picking one saves its currency as the new contract,
        // shows it in the title and reloads the current filter for it.
        ListView lvContract = view.findViewById(R.id.lv_contract);
        TextView btn_cancle = view.findViewById(R.id.btn_cancle);
        // The adapter gets the symbolData list as it is when the popup opens; an empty list gives
        // an empty popup.
        lvContract.setAdapter(new ContractItemAdapter(getActivity(), symbolData));
        viewXianjia = view.findViewById(R.id.view_depths);
        lvContract.setOnItemClickListener((parent, view1, position, id) -> {
            // This call runs before the new contract is saved. The reload calls below run
            // getActiveAgument again after the save, so the rows they build get the new contract's
            // values.
            getActiveAgument();
            if (symbolData != null && symbolData.size() > 0) {
                String currency = symbolData.get(position).getCurrency();
                tvTitle.setText(currency.replace("USD", ""));
                // The preference is the source of contract for every later reload and for the
                // ticker pair matching in onMessage.
                SPUtils.getInstance().putString("contract", symbolData.get(position).getCurrency());
                if (tvXian != null) {
                    // The label is trimmed here before the all-orders comparison; otherwise
                    // deleteType is reloaded for the new contract.
                    if (tvXian.getText().toString().trim().equals(getString(R.string.pickup_whool))) {
                        getCurrentActiva();
                    } else {
                        deleteTypeMethod(deleteType);
                    }

                }
                // The popup closes only when symbolData has entries.
                if (publicPop != null) {
                    publicPop.dismiss();
                }
            }
        });

        btn_cancle.setOnClickListener(this);

    }


    /**
     * 限价 订单
     *
     * @param view
     */
    private void initPricePop(View view) {
        // The six type buttons, the all button and cancel all use the fragment's onClick, where
        // the filtering is done.
        TextView btn_xianjia = view.findViewById(R.id.btn_xianjia);
        TextView btn_shijia = view.findViewById(R.id.btn_shijia);
        TextView btn_cancle = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_xianjia);
        TextView btn_stoplimit = view.findViewById(R.id.btn_stop_limit);
        TextView btn_marketstoploss = view.findViewById(R.id.btn_market_stop_loss);
        TextView btn_limitprofit = view.findViewById(R.id.btn_limit_profit);
        TextView btn_marketsurplus = view.findViewById(R.id.btn_market_surplus);
        TextView btn_all = view.findViewById(R.id.btn_all);


        btn_xianjia.setOnClickListener(this);
        btn_shijia.setOnClickListener(this);
        btn_stoplimit.setOnClickListener(this);
        btn_marketstoploss.setOnClickListener(this);
        btn_limitprofit.setOnClickListener(this);
        btn_marketsurplus.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
        btn_all.setOnClickListener(this);

    }


    /**
     * 设置屏幕透明度
     *
     * @param number
     */
    public void setBackgroundAlpha(float number) {
        // Sets the alpha of the whole activity window: 0.5 when a popup opens, 1 when it closes.
        // It needs an attached activity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = number;
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * 通知更新数据
     */
    public void notifyData(int type) {
        // Accepts only order types 1 and 2; any other value leaves the list as it is.
        if (type == 1 || type == 2) {
            lastNotyData(type);
        }
    }

    public void notifyDataTrigger(int type) {

        // Accepts only trigger types 3 to 6, the ones getCurrentTriggerActiva(int) is called with.
        if (type == 3 || type == 4 || type == 5 || type == 6) {
            lastNotyData(type);
        }
    }

    private void lastNotyData(int type) {

        // Rebuilds lastData in place from newData, keeping rows of the given type whose currency
        // equals contract, then binds a new adapter if any remain. The type test repeats the one
        // made when newData was filled; the contract test is what narrows the list.
        if (lastData != null) {
            lastData.clear();
        }

        // With newData empty the old adapter is only notified. lastData was just cleared, so an
        // adapter still holding it now shows no rows.
        if (newData != null && newData.size() > 0) {
            for (int i = 0; i < newData.size(); i++) {
                CurrentActivaInfo.DataBeanX.DataBean dataBean = newData.get(i);
                // Null rows are skipped. contract is read at this moment, so a contract change
                // since the fetch filters by the new one.
                if (dataBean != null && dataBean.getType() == type && dataBean.getCurrency().equals(contract)) {
                    CurrentActivaInfo.DataBeanX.DataBean dataBeanWithdraw = new CurrentActivaInfo.DataBeanX.DataBean();
                    dataBeanWithdraw.setAmount(dataBean.getAmount());
                    dataBeanWithdraw.setChanged(dataBean.isChanged());
                    dataBeanWithdraw.setClose_position(dataBean.isClose_position());
                    dataBeanWithdraw.setCreate_time(dataBean.getCreate_time());
                    dataBeanWithdraw.setCurrency(dataBean.getCurrency());
                    dataBeanWithdraw.setExecuted(dataBean.getExecuted());
                    dataBeanWithdraw.setFee("" + dataBean.getFee());
                    dataBeanWithdraw.setId("" + dataBean.getId());
                    dataBeanWithdraw.setPassive(dataBean.isPassive());
                    dataBeanWithdraw.setPrice("" + dataBean.getPrice());
                    dataBeanWithdraw.setProduct("" + dataBean.getProduct());
                    dataBeanWithdraw.setSide(dataBean.getSide());
                    dataBeanWithdraw.setState(dataBean.getState());
                    dataBeanWithdraw.setSymbol("" + dataBean.getSymbol());
                    dataBeanWithdraw.setTotal("" + dataBean.getTotal());
                    dataBeanWithdraw.setTrigger_price("" + dataBean.getTrigger_price());
                    dataBeanWithdraw.setType(dataBean.getType());
                    dataBeanWithdraw.setUpdate_time(dataBean.getUpdate_time());
                    dataBeanWithdraw.setUser_id(dataBean.getUser_id());
                    dataBeanWithdraw.setPrice_scale(dataBean.getPrice_scale());
                    dataBeanWithdraw.setMultiplier(dataBean.getMultiplier());
                    dataBeanWithdraw.setSl_type(dataBean.getSl_type());
                    dataBeanWithdraw.setTp_type(dataBean.getTp_type());
                    dataBeanWithdraw.setSl_price(dataBean.getSl_price());
                    dataBeanWithdraw.setTp_price(dataBean.getTp_price());
                    lastData.add(dataBeanWithdraw);
                    LogUtils.e("newType", dataBeanWithdraw.getType());

                }
            }
            // Example: newData holds three type 5 rows, two for the current contract and one for
            // another. lastData gets two copies and the list is shown.
            if (lastData != null && lastData.size() > 0) {
                adapter = new CurrentDelegationAdapter(getActivity(), lastData);
                // dialogData now points at lastData, so dialogs opened from this view index the
                // single-type list.
                dialogData = lastData;
                if (lvActiveList != null) {
                    lvActiveList.setAdapter(adapter);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (adapter != null) {
                    // As in the all-orders view, cancel passes the list itself, which later
                    // reloads refill in place.
                    adapter.setOnCancelClickListener(position -> {
                        showRevocationTrustDialog(position, lastData);
                    });
                    adapter.setOnModifyAmountClickListener(new CurrentDelegationAdapter.OnModifyAmountClickListener() {
                        @Override
                        public void onModifyAmountClick(int position) {
                            showModifyDialog("amount", position);
                        }
                    });
                    adapter.setOnModifyPriceClickListener(new CurrentDelegationAdapter.OnModifyPriceClickListener() {
                        @Override
                        public void onModifyPriceClick(int position) {
                            showModifyDialog("price", position);
                        }
                    });
                    adapter.setOnModifyTriggerPriceClickListener(new CurrentDelegationAdapter.OnModifyTriggerPriceClickListener() {
                        @Override
                        public void onModifyTriggerPriceClick(int position) {
                            showModifyDialog("trigger_price", position);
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
                // newData had rows, but none for this contract: the old adapter sees the cleared
                // lastData and the empty text is shown.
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
            // Nothing fetched: same empty state as above.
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

    /**
     * 修改 价格
     *
     * @param kind
     */
    private void showModifyDialog(String kind, int position) {

        // Builds a dialog for one edit. kind "amount", "price" or "trigger_price" picks the layout
        // and the init method that wires it for the row at position. The dialog is stored in
        // alertDialog so the init methods' cancel buttons and modifyPrice's success path can
        // dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = null;
        switch (kind) {

            case "amount":
                view = getLayoutInflater().inflate(R.layout.dg_amount_price, null);
                initAmountView(view, position);
                break;
            case "price":
                view = getLayoutInflater().inflate(R.layout.dg_input_price, null);
                initPriceView(view, position);
                break;
            case "trigger_price":
                view = getLayoutInflater().inflate(R.layout.dg_input_trigger_price, null);
                initTriggerPriceView(view, position);
                break;
        }

        // The new dialog replaces any dialog reference held in alertDialog.
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();

    }
    /**
     * 获取持仓列表
     */
    private void getPositionList() {
        // Fetches the account's position balances. Its tag is ContractTransactionFragment's name,
        // so onDestroy's cancel by this class's tag does not include it.
        ArrayMap<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("user_id",UserManager.getInstance().getUserInfo().getId());

        OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/account/balance/list", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String respnseString = response.body().string();
                try {
                    JSONObject object = new JSONObject(respnseString);
                    int code = object.optInt("code");
                    if (code == 200) {
                        // The raw response is handed to AccountUtils under the key contract_infoix
                        // before it is parsed here.
                        AccountUtils.asyncSaveDataContract(getActivity(), respnseString, "contract_infoix");
                        LogUtils.e("持仓列表",respnseString);
                        if (object.has("data")){
                            JSONArray dataArray = object.getJSONArray("data");
                            if (dataArray !=null&&dataArray.length()>0){
                                // Scans every entry for one whose currency equals the contract
                                // field. A later match overwrites an earlier one, and with no
                                // match entryPrice and liq_price keep their previous values.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataObject = new JSONObject(dataArray.get(i).toString());
                                    LogUtils.e("持仓列表",dataArray.get(i).toString());
                                    if (dataObject.has("currency")){
                                        String currency = dataObject.optString("currency");
                                        if (contract.equals(currency)){
                                            // Both values are parsed from strings; a number format
                                            // failure is not caught here.
                                            entryPrice = Double.parseDouble(dataObject.optString("price"));
                                            liq_price = Double.parseDouble(dataObject.optString("liq_price"));
                                            LogUtils.e(entryPrice+"-----"+liq_price);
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
     * 触发价格
     */
    private void initTriggerPriceView(View view, int position) {
        // Copy of dialogData taken when the dialog opens. It shadows the finalAllList field and
        // may be lastData or that field. position is looked up in it again on each tap, so a
        // reload that refills the list in place changes what it finds.
        List<CurrentActivaInfo.DataBeanX.DataBean> finalAllList = dialogData;
        EditText et_price = view.findViewById(R.id.et_trigger_price);
        TextView tv_current_price = view.findViewById(R.id.tv_current_price);
        TextView tv_dg_cancel = view.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = view.findViewById(R.id.tv_dg_sell_in);
        TextView tv_content = view.findViewById(R.id.tv_content);
        // The row's current trigger price is shown as a reference above the input.
        tv_current_price.setText(finalAllList.get(position).getTrigger_price() + "");

        SpannableString spannableString = new SpannableString(getString(R.string.modify_trigger_price_spannableString));
        // The coloured character range depends on the system language. Languages outside the four
        // cases get the text with no colour span.
        String language = LanguageUtil.getSystemLauguage();
        if (!StringUtils.isEmpty(language)) {
            switch (language) {
                case "zh-CN":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")), 9, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "zh-HK":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")), 9, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "en":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")), 35, 49, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "ko":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")), 5, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }

        }
        tv_content.setText(spannableString);
        tv_dg_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });

        tv_dg_sell_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改价格

                String etPrice = et_price.getText().toString();
                // An empty entry shows a toast and sends nothing.
                if (StringUtils.isEmpty(etPrice)) {
                    ToastUtils.showShort(getString(R.string.contract_input_trigger_price));
                    return;
                }
                // When sl_type is -1 the stop-loss bounds (the sl_* messages) apply to the entered
                // trigger price. entryPrice is the position's entry price and liq_price is its
                // liquidation price, both taken from getPositionList. currentPrice, market_price
                // and index_price come from the ticker socket, and the trigger_type case picks
                // which of them is compared. Example for side 2 with trigger_type 1, entry 100,
                // liquidation 80 and current price 95: only values from 80 to 95 reach
                // modifyPrice. Each failed check shows a toast and returns before any request is
                // sent.
                if (finalAllList.get(position).getSl_type() == -1) {
                    // trigger_type 1 compares currentPrice, 2 compares market_price and 3 compares
                    // index_price. Side 1 reverses every inequality used for side 2, and a
                    // trigger_type outside 1 to 3 runs no check.
                    switch (finalAllList.get(position).getTrigger_type()) {
                        case 1:
                            //现价
                            if (finalAllList.get(position).getSide() == 2) {
                                //平多
                                if (Double.parseDouble(etPrice)>entryPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)<liq_price){
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)>currentPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }
                            } else if (finalAllList.get(position).getSide() == 1) {
                                //平空
                                if (Double.parseDouble(etPrice)<entryPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)>liq_price){
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)<currentPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_y));
                                    return;
                                }
                            }
                            break;
                        case 2:
                            //市价
                            if (finalAllList.get(position).getSide() == 2) {
                                //平多
                                if (Double.parseDouble(etPrice)>entryPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)<liq_price){
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)>market_price){
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            } else if (finalAllList.get(position).getSide() == 1) {
                                //平空
                                if (Double.parseDouble(etPrice)<entryPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)>liq_price){
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)<market_price){
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            }
                            break;

                        case 3:
                            //指数
                            if (finalAllList.get(position).getSide() == 2) {
                                //平多
                                if (Double.parseDouble(etPrice)>entryPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)<liq_price){
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)>index_price){
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            } else if (finalAllList.get(position).getSide() == 1) {
                                //平空
                                if (Double.parseDouble(etPrice)<entryPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)>liq_price){
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)<index_price){
                                    ToastUtils.showShort(getString(R.string.sl_low_z));
                                    return;
                                }
                            }
                            break;

                    }
                }
                // The take-profit bounds mirror the stop-loss ones without a liquidation check.
                // Side 2 needs the price at or above both entryPrice and the chosen reference
                // price, and side 1 needs it at or below both. Example for side 1 with
                // trigger_type 2, entry 100 and market price 90: only values up to 90 pass. A row
                // with both types -1 must pass both blocks.
                if (finalAllList.get(position).getTp_type() == -1) {
                    switch (finalAllList.get(position).getTrigger_type()) {
                        case 1:
                            //现价
                            if (finalAllList.get(position).getSide() == 2) {
                                //平多
                                if (Double.parseDouble(etPrice) < entryPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)<currentPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }
                            } else if (finalAllList.get(position).getSide() == 1) {
                                //平空
                                if (Double.parseDouble(etPrice) > entryPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)>currentPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_y));
                                    return;
                                }
                            }
                            break;
                        case 2:
                            //市价
                            if (finalAllList.get(position).getSide() == 2) {
                                //平多
                                if (Double.parseDouble(etPrice) < entryPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)<market_price){
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }
                            } else if (finalAllList.get(position).getSide() == 1) {
                                //平空
                                if (Double.parseDouble(etPrice) > entryPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)>market_price){
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            }
                            break;

                        case 3:
                            //指数
                            if (finalAllList.get(position).getSide() == 2) {
                                //平多
                                if (Double.parseDouble(etPrice) < entryPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)<index_price){
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            } else if (finalAllList.get(position).getSide() == 1) {
                                //平空
                                if (Double.parseDouble(etPrice) > entryPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if (Double.parseDouble(etPrice)>index_price){
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }
                            break;
                    }
                }
                // Sends only the trigger price; amount and price go as empty strings.
                modifyPrice(finalAllList.get(position).getId(), finalAllList.get(position).getSymbol(), "", "", etPrice);
            }
        });
        // Shapes the typed price. onTextChanged trims decimals and fixes leading dots and zeros,
        // and afterTextChanged steps the last decimal for BTCUSD. Each setText call runs the
        // watcher again on the new text.
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Cuts the fraction to price_scale digits, the same way in both branches. Example
                // with price_scale 2: "12.345" has its dot at index 2 and 3 digits after it, so
                // subSequence(0, 5) leaves "12.34".
                if (s.toString().contains(".")) {
                    if (contract.equals("BTCUSD") ) {
                        if (s.length() - 1 - s.toString().
                                indexOf(".") > price_scale) {
                            s = s.toString().
                                    subSequence(0, s.toString().
                                            indexOf(".") + price_scale + 1);
                            et_price.setText(s);
                            et_price.setSelection(s.length());
                        }

                    } else {
                        if (s.length() - 1 - s.toString().
                                indexOf(".") > price_scale) {
                            s = s.toString().
                                    subSequence(0, s.toString().
                                            indexOf(".") + price_scale + 1);
                            et_price.setText(s);
                            et_price.setSelection(s.length());
                        }
                    }

                }

                // A lone dot becomes "0." with the cursor after it.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    et_price.setText(s);
                    et_price.setSelection(2);
                }

                // A leading zero may only be followed by a dot. "05" is cut back to "0", while
                // "0.5" stays.
                if (s.toString().startsWith("0") &&
                        s.toString().trim().length() > 1) {

                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_price.setText(s.subSequence(0, 1));
                        et_price.setSelection(1);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String sequence = s.toString();
                // For BTCUSD only, once the fraction has exactly price_scale digits, its last
                // digit is stepped down to 5 or 0. With price_scale 1, "100.7" becomes "100.5" and
                // "100.3" becomes "100.0", while 0 and 5 stay. The rewritten text ends in 0 or 5,
                // so the watcher run that setText causes changes nothing.
                if (sequence.contains(".") && !String.valueOf(sequence.charAt(sequence.length() - 1)).equals(".")) {
                    String[] split = sequence.split("\\.");
                    if (price_scale == split[1].length() && contract.equals("BTCUSD") && !String.valueOf(sequence.charAt(sequence.length() - 1)).equals(".")) {
                        int n = Integer.parseInt(sequence.substring(sequence.length() - 1));
                        if (n > 5) {
                            sequence = (sequence.substring(0, sequence.length() - 1)) + "5";
                            et_price.setText(sequence);
                            et_price.setSelection(et_price.getText().length());
                        } else if (n < 5 && n > 0) {
                            sequence = (sequence.substring(0, sequence.length() - 1)) + "0";
                            et_price.setText(sequence);
                            et_price.setSelection(et_price.getText().length());
                        }
                    }
                }


            }
        });
    }


    /**
     * 修改价格View
     */
    private void initPriceView(View view, int position) {
        // Takes the same dialogData copy as the trigger dialog. This dialog shows the row's order
        // price and sends a new price with no bounds checks beyond the input shaping below.
        List<CurrentActivaInfo.DataBeanX.DataBean> finalAllList = dialogData;
        EditText et_price = view.findViewById(R.id.et_price);
        TextView tv_current_price = view.findViewById(R.id.tv_current_price);
        TextView tv_dg_cancel = view.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = view.findViewById(R.id.tv_dg_sell_in);
        tv_current_price.setText(finalAllList.get(position).getPrice() + "");
        TextView tv_content = view.findViewById(R.id.tv_content);
        SpannableString spannableString = new SpannableString(getString(R.string.modify_spannableString));
        // Same language-based colour span as the trigger dialog, with its own ranges for this
        // string.
        String language = LanguageUtil.getSystemLauguage();
        if (!StringUtils.isEmpty(language)) {
            switch (language) {
                case "zh-CN":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")), 2, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "zh-HK":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")), 2, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "en":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")), 0, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "ko":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")), 0, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }

        }
        tv_content.setText(spannableString);
        tv_dg_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

            }
        });

        // Sends the text as entered, even when it is empty; amount and trigger price go as empty
        // strings.
        tv_dg_sell_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改价格

                modifyPrice(finalAllList.get(position).getId(), finalAllList.get(position).getSymbol(), "", et_price.getText().toString(), "");
            }
        });
        // Same input shaping as the trigger price dialog: decimals cut to price_scale, a leading
        // dot or zero fixed, and for BTCUSD the last decimal stepped to 0 or 5.
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    if (contract.equals("BTCUSD")) {
                        if (s.length() - 1 - s.toString().
                                indexOf(".") > price_scale) {
                            s = s.toString().
                                    subSequence(0, s.toString().
                                            indexOf(".") + price_scale + 1);
                            et_price.setText(s);
                            et_price.setSelection(s.length());
                        }

                    } else {
                        if (s.length() - 1 - s.toString().
                                indexOf(".") > price_scale) {
                            s = s.toString().
                                    subSequence(0, s.toString().
                                            indexOf(".") + price_scale + 1);
                            et_price.setText(s);
                            et_price.setSelection(s.length());
                        }
                    }

                }

                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    et_price.setText(s);
                    et_price.setSelection(2);
                }

                if (s.toString().startsWith("0") &&
                        s.toString().trim().length() > 1) {

                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_price.setText(s.subSequence(0, 1));
                        et_price.setSelection(1);
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                String sequence = s.toString();
                if (sequence.contains(".") && !String.valueOf(sequence.charAt(sequence.length() - 1)).equals(".")) {
                    String[] split = sequence.split("\\.");
                    if (price_scale == split[1].length() && contract.equals("BTCUSD") && !String.valueOf(sequence.charAt(sequence.length() - 1)).equals(".")) {
                        int n = Integer.parseInt(sequence.substring(sequence.length() - 1));
                        if (n > 5) {
                            sequence = (sequence.substring(0, sequence.length() - 1)) + "5";
                            et_price.setText(sequence);
                            et_price.setSelection(et_price.getText().length());
                        } else if (n < 5 && n > 0) {
                            sequence = (sequence.substring(0, sequence.length() - 1)) + "0";
                            et_price.setText(sequence);
                            et_price.setSelection(et_price.getText().length());
                        }
                    }
                }
            }
        });
    }

    /**
     * 修改数量
     *
     * @param position
     */
    private void initAmountView(View view, int position) {
        // The amount dialog has no input shaping and no checks. Confirm sends the raw text as the
        // amount for the row at position in the captured dialogData list.
        List<CurrentActivaInfo.DataBeanX.DataBean> finalAllList = dialogData;
        EditText et_amount = view.findViewById(R.id.et_amount);
        TextView tv_dg_cancel = view.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = view.findViewById(R.id.tv_dg_sell_in);
        tv_dg_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

            }
        });

        // Price and trigger price go as empty strings with the amount.
        tv_dg_sell_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改数量

                modifyPrice(finalAllList.get(position).getId(), finalAllList.get(position).getSymbol(), et_amount.getText().toString(), "", "");
            }
        });
    }


    /**
     * 修改价格数量
     */
    private void modifyPrice(String id, String symbol, String amout, String price, String triggerPrice) {
        // Posts one edit to contract/modify with all six keys. Callers fill exactly one of amount,
        // price and triggerPrice and pass the others as empty strings. The tag is
        // PositionFragment's name, so onDestroy's cancel by this class's tag does not reach it.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        paramsMap.put("order_id", id);
        paramsMap.put("symbol", symbol);
        paramsMap.put("amount", amout);
        paramsMap.put("price", price);
        paramsMap.put("trigger_price", triggerPrice);

        // On a network failure the message of the exception is shown as a toast on the UI thread.
        OkhttpUtils.doPostInLogin(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/modify", paramsMap, new BaseCallBack() {
            @Override
            public void onFailureBack(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(e.getMessage());
                        }
                    });
                }


            }

            @Override
            public void onLogin() {
                // A lost login is cleared first. The posted exLogin event then reruns initData
                // through the observer registered in initView, and the login screen opens.
                UserManager.getInstance().exitLogin();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            IXEventBus.exLogin().postOrderly(new MessageEvent("exLogin"));
                            startActivity(LoginActivity.class);
                        }
                    });
                }

            }

            @Override
            public void onResponseBack(Call call, String response) throws IOException {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    // On 200 the server message is shown, the dialog is closed and the list is
                    // reloaded through the all-orders getCurrentActiva(), whatever filter the
                    // label shows.
                    if (code == 200) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(object.optString("message"));
                                    if (alertDialog != null) {
                                        alertDialog.dismiss();
                                    }
                                    getCurrentActiva();

                                }
                            });
                        }


                    } else {
                        // Other codes show the server message and leave the dialog open.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(object.optString("message"));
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
     * Handles the popup buttons. Each type button stores its type in deleteType and loads it when
     * a user id exists, then sets the label to that type's string. removeActive later matches this
     * string to pick its reload. btn_all reloads everything and restores the all-orders label, and
     * every button closes the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The label is reset even when no user is logged in, in which case no request is made.
            case R.id.btn_all:
                //全部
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
            // btn_xianjia maps to type 1, btn_shijia to 2, btn_stop_limit to 3,
            // btn_market_stop_loss to 4, btn_limit_profit to 5 and btn_market_surplus to 6. The
            // label is changed even without a login.
            case R.id.btn_limit_profit:
                //限价止盈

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
                //市价止盈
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
            case R.id.btn_market_stop_loss:
                //市价止损
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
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
            case R.id.btn_stop_limit:
                //限价止损

                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    deleteType = 3;
                    deleteTypeMethod(deleteType);
                }

                if (tvXian != null) {
                    tvXian.setText(getString(R.string.transaction_stop_limit));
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
                    tvXian.setText(getString(R.string.contract_market_order));
                }

                if (publicPop != null) {
                    publicPop.dismiss();
                }
                break;
            case R.id.btn_xianjia:
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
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

            // Cancel only closes the popup; the filter and list stay as they were.
            case R.id.btn_cancle:
                if (publicPop != null) {
                    publicPop.dismiss();
                }
                break;
        }

    }

    /**
     * Confirmation dialog for cancelling the row at pos in the given list. pos is looked up in
     * data when confirm is tapped, not when the dialog opens.
     */
    private void showRevocationTrustDialog(int pos, List<CurrentActivaInfo.DataBeanX.DataBean> data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.revocation_of_trust_layout, null);
        TextView tv_cancel_dg = view.findViewById(R.id.tv_cancel_dg);
        TextView tv_make_sure = view.findViewById(R.id.tv_makesure);
        tv_make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not close the dialog itself; removeActive closes it after a 200
                // reply.
                removeActive(data.get(pos).getId(), data.get(pos).getSymbol());

            }
        });
        tv_cancel_dg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();

    }


    private void removeActive(String id, String symbol) {
        // showDialog runs before the request, and hideDialog runs on failure, on login loss and
        // for both reply codes.
        showDialog();
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        paramsMap.put("symbol", symbol);
        paramsMap.put("order_id", id);

        OkhttpUtils.doPostInLogin(PendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/remove", paramsMap, new BaseCallBack() {
            @Override
            public void onFailureBack(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(e.getMessage());
                        }
                    });
                }


            }

            @Override
            public void onLogin() {
                UserManager.getInstance().exitLogin();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            IXEventBus.exLogin().postOrderly(new MessageEvent("exLogin"));
                            startActivity(LoginActivity.class);
                        }
                    });
                }

            }

            @Override
            public void onResponseBack(Call call, String response) throws IOException {

                // The whole reply is parsed and handled on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt("code");

                            if (code == 200) {
                                hideDialog();
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                                // The reload follows the label text, not deleteType. Each type
                                // string maps back to its type number, and the all-orders string
                                // maps to the two-stage load. A label matching none of them
                                // reloads no orders, but positions are still refreshed.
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
                                // Positions are fetched again so entryPrice and liq_price follow
                                // the cancelled order.
                                getPositionList();

                                ToastUtils.showShort(getString(R.string.contract_remove));
                            } else {
                                hideDialog();
                                ToastUtils.showShort(object.optString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });


    }

    @Override
    public void onDestroy() {
        // Cancels pending requests tagged with this class's simple name, which covers the order
        // fetches and removeActive. It then detaches the listener that initData and
        // setUserVisibleHint added to the socket.
        super.onDestroy();
        OkhttpUtils.cancelCallsWithTag(PendingOrderFragment.class.getSimpleName());
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").removeListener(socketListener);
    }


    /**
     * No presenter: the fragment sends its requests directly through OkhttpUtils.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * These lazy-load hooks are left empty; visibility is handled in setUserVisibleHint.
     */
    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }
}
