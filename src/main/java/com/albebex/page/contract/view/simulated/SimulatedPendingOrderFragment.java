/*
 * Shows the signed-in user's open orders for one simulated contract, either all types together or
 * one order type at a time. The contract name comes from the "contract_unit" preference. Orders
 * are fetched from unit/activeorders (types 1 and 2) and unit/activetriggers (types 3 to 6),
 * copied into row beans, filtered by contract and bound to a CurrentUnitDelegationAdapter. In the
 * all view, getCurrentActiva() fills allNewData and then chains getCurrentTriggerActiva(), which
 * merges everything into finalAllList. In the single-type view, deleteTypeMethod() fills newData
 * and lastNotyData() filters it into lastData. The text of tvXian selects which load runs on
 * refresh, on socket order updates, and after a cancel or modify, and socket ticker prices plus
 * position prices feed the trigger-price checks in the modify dialog.
 */
package com.albebex.page.contract.view.simulated;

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
import com.albebex.page.contract.adapter.ContractUnitItemAdapter;
import com.albebex.page.contract.adapter.CurrentUnitDelegationAdapter;
import com.albebex.page.contract.bean.CurrentUnitActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;
import com.albebex.page.contract.view.perpetual.PositionFragment;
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

/**
 * 当前委托
 */
public class SimulatedPendingOrderFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Shows the selected contract name; tapping it opens the contract picker popup through
     * onClicked.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    /**
     * One ListView serves both modes; each load swaps in a new adapter over finalAllList or
     * lastData.
     */
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    /**
     * Empty-state label, shown whenever the list is hidden because there are no rows or no
     * signed-in user.
     */
    @BindView(R.id.tv_none)
    TextView tvNone;
    /**
     * Pull-to-refresh container; each request path calls finishRefresh and finishLoadMore on it
     * when its response or failure arrives.
     */
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    /**
     * Its text doubles as the mode key: if it equals the pickup_whool string the all view is
     * active, otherwise deleteType picks the single type. Refresh, socket updates, modify and
     * cancel all read it.
     */
    @BindView(R.id.tv_xian)
    TextView tvXian;
    /**
     * Tapping this row opens the order-type popup built by initPricePop.
     */
    @BindView(R.id.rl_price_select)
    RelativeLayout rlPriceSelect;
    /**
     * Holds a view from whichever popup layout was just inflated. initPop fades it right after
     * calling the init method, so each init method must set it first.
     */
    private View viewXianjia;
    /**
     * The popup currently shown. Both popup layouts have a cancel button that onClick handles by
     * dismissing it.
     */
    private PopupWindow publicPop;
    /**
     * Adapter for the single-type view. lastNotyData replaces it on each load.
     */
    private CurrentUnitDelegationAdapter adapter;
    /**
     * Rows of one type from the latest single-type request, not yet filtered by contract. It is
     * cleared and refilled on the main thread.
     */
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> newData;
    /**
     * newData reduced to the current contract. The single-type adapter shows it, and its cancel
     * and modify handlers read it.
     */
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> lastData;
    /**
     * Shared socket looked up by URL, used to subscribe to and unsubscribe from the orderupdate
     * topic.
     */
    private WebSocketManager webSocket;
    /**
     * Contract name read from the "contract_unit" preference. Only rows whose name equals it are
     * shown, and the BTCUSD check in the input watchers compares against it.
     */
    private String contract;
    /**
     * Latest ticker list from the socket, scanned to update the current, index and market prices.
     */
    private List<QuotationInfo.DataBean> socketData;
    /**
     * Adapter for the all view, created again on each load over finalAllList.
     */
    private CurrentUnitDelegationAdapter allAdapter;
    /**
     * First-step buffer of the all load: type 1 and 2 rows from unit/activeorders, replaced on
     * each run before the trigger request starts.
     */
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> allNewData;
    /**
     * All-view rows before the contract filter: allNewData followed by the trigger rows of types 3
     * to 6.
     */
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> allData;
    /**
     * The "all" view's rows for the current contract. The modify dialogs index into this list; the
     * single-type view copies lastData into it before opening one.
     */
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> finalAllList;
    /**
     * Contract list parsed from the local unit.txt file. getActiveAgument reads price scale and
     * multiplier from it, and the contract picker lists it.
     */
    private List<SymbolListUnitInfo.DataBean> symbolData;
    /**
     * Multiplier of the current contract as text. It is parsed into each row only when not empty,
     * so an unmatched contract leaves the bean's default.
     */
    private String multiplier;
    /**
     * Number of decimals allowed for the current contract. It stays 0 until getActiveAgument finds
     * a matching entry, and the price input watchers trim to it.
     */
    private int price_scale;
    /**
     * The most recently created dialog, whether modify or cancel. Cancel buttons and successful
     * requests dismiss whichever one it holds.
     */
    private Dialog alertDialog;
    /**
     * Set by getPositionList from the position whose name matches contract; it stays 0 until that
     * response arrives.
     */
    private double entryPrice;//持仓价格
    private double liq_price;//爆仓价格
    /**
     * Raw order list from the latest single-type request, assigned on the network callback thread.
     */
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> data;
    //删除类型
    private int deleteType;
    //当前价
    private double currentPrice;
    //指数价
    private double index_price;
    //市价
    private double market_price;

    /**
     * Inflates without attaching to a parent; the base class places the returned view.
     */
    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_pending_order_layout, null, false);
    }


    /**
     * Besides the base setup, wires the login event and pull-to-refresh so both reload according
     * to the current mode.
     */
    @Override
    protected void initView() {
        super.initView();
        //刷新界面
        IXEventBus.exLogin().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent event) {
                // Each login event runs initData again, which re-reads the contract, creates any
                // missing buffers and adds the socket listener.
                initData();
            }
        });

        // Classic text header for the pull gesture, built with the host activity as context.
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        // A refresh reloads only the mode the label shows. A signed-out user gets the empty view
        // at once, and the spinner is stopped here because no request is made.
        llSmart.setOnRefreshListener(refreshLayout -> {
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (tvXian != null) {
                    // The all view reloads through the two-step getCurrentActiva(); any other
                    // label falls through to deleteType.
                    if (tvXian.getText().toString().equals(getString(R.string.pickup_whool))) {
                        getCurrentActiva();
                    } else {
                        // Each case passes its own value on. A deleteType outside 1 to 6, such as
                        // the initial 0, starts no request.
                        switch (deleteType) {
                            case 1://限价
                                deleteTypeMethod(1);
                                break;
                            case 2://市价
                                deleteTypeMethod(2);
                                break;
                            case 3://限价止盈止损
                                deleteTypeMethod(3);
                                break;
                            case 4://市价止损
                                deleteTypeMethod(4);
                                break;
                            case 5://限价止盈
                                deleteTypeMethod(5);
                                break;
                            case 6://市价止盈
                                deleteTypeMethod(6);
                                break;
                        }

                    }
                }
            } else {
                // Signed out: stop both spinner states and show the empty label instead of the
                // list.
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
     * Runs on visibility changes. Becoming visible loads contracts, subscribes to order updates
     * and starts both the order and position loads; becoming hidden unsubscribes. Either way the
     * label is reset, so the fragment always comes back in the all view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Runs on a pool thread, so symbolData is replaced some time later. Lookups made
            // before then use whatever list is already present.
            getSymbolList();
            //默认币对
            contract = SPUtils.getInstance().getString("contract_unit");
            // The socket is keyed by this URL; onDestroy looks it up with the same key to remove
            // the listener.
            webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
            if (webSocket != null) {
                webSocket.addListener(socketListener);
            }
            if (tvTitle != null) {
                tvTitle.setText(contract);
            }
            // An empty user id means nobody is signed in, so no buffers, subscription or loads are
            // set up.
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (lvActiveList != null) {
                    if (tvNone != null) {
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (webSocket != null) {
                    // Subscribes to order updates; the socket listener reloads the list when an
                    // orderupdate message arrives.
                    webSocket.send("{\"op\": \"subscribe\", \"args\": [\"orderupdate\"]}");
                }
                // The buffers are created lazily here and in initData, because the main-thread
                // callbacks clear and refill them and would fail on null.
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
                //获取当前委托列表
                getCurrentActiva();
                // Fetches positions so entryPrice and liq_price are ready for the trigger-price
                // checks.
                getPositionList();
            }
        } else {
            if (webSocket != null) {
                // Leaving view stops order updates; ticker handling in the listener still runs for
                // as long as it stays registered.
                webSocket.send("{\"op\": \"unsubscribe\", \"args\": [\"orderupdate\"]}");
            }
        }
        if (tvXian != null) {
            // Puts the label back to the all-view text, matching the all load started above.
            tvXian.setText(getString(R.string.pickup_whool));
        }
    }

    /**
     * ButterKnife binds both clicks here; each opens a popup with a different layout.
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
     * Only defers to the base class; clicks are bound through annotations and the popup init
     * methods.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Sets up contract title, buffers and the socket listener without subscribing or loading; the
     * visibility hook and the refresh gesture start the loads.
     */
    @Override
    protected void initData() {
        // Gives the contract picker a list to bind even before getSymbolList has read the file.
        if (symbolData == null) {
            symbolData = new ArrayList<>();
        }
        contract = SPUtils.getInstance().getString("contract_unit");
        if (tvTitle != null) {
            tvTitle.setText(contract);
        }
        // Signed out: hide the list and show the empty label.
        if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
            if (lvActiveList != null) {
                if (tvNone != null) {
                    lvActiveList.setVisibility(View.GONE);
                    tvNone.setVisibility(View.VISIBLE);
                }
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
            // Adds the listener so ticker prices and order updates reach this fragment.
            webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
            if (webSocket != null) {
                webSocket.addListener(socketListener);
            }
        }
        // Resets the mode to the all view, as on visibility.
        if (tvXian != null) {
            tvXian.setText(getString(R.string.pickup_whool));
        }

    }


    /**
     * 读取本地保存的币对信息
     */
    private void getSymbolList() {
        // Reads and parses unit.txt off the main thread. An empty or missing result leaves
        // symbolData unchanged.
        ThreadManager.getShortPool().execute(() -> {
            String data = FileUtils.readData(getActivity(), "unit.txt");
            if (!StringUtils.isEmpty(data)) {
                // The file holds the same JSON shape as SymbolListUnitInfo, and its data list
                // replaces the field.
                SymbolListUnitInfo info = new Gson().fromJson(data, SymbolListUnitInfo.class);
                symbolData = info.getData();
            }
        });
    }

    /***
     * 删除类型判断
     * @param deleteType
     */
    private void deleteTypeMethod(int deleteType) {
        //币对信息从本地币对信息中获取
        getActiveAgument();
        // getActiveAgument runs first so each row gets the current contract's price scale and
        // multiplier. Types 1 and 2 are plain orders from unit/activeorders and 3 to 6 are trigger
        // orders from unit/activetriggers; any other value does nothing.
        switch (deleteType) {
            case 1://限价
            case 2://市价
                getCurrentActiva(deleteType);
                break;
            case 3://限价止盈止损
            case 4://市价止损
            case 5://限价止盈
            case 6://市价止盈
                getCurrentTriggerActiva(deleteType);
                break;
        }
    }

    /**
     * 获取当前委托
     */
    private void getCurrentActiva(int YYtype) {
        // Requests the first page with 10 rows; the response handler raises the size when the
        // server reports more.
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("page", 1);
        params.put("size", 10);
        // The tag is the class's simple name, which onDestroy uses to cancel outstanding calls.
        OkhttpUtils.doPost(SimulatedPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/activeorders"
                , params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // The body can be read only once, so it is kept as a string for both
                        // JSONObject and Gson.
                        String data = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Only code 200 is handled; other codes take no action in this
                            // callback.
                            if (jsonObject.optInt("code") == 200) {
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }
                                //解析数据
                                CurrentUnitActivaInfo info = new Gson().fromJson(data, CurrentUnitActivaInfo.class);
                                // More orders than were asked for: ask again for all of them,
                                // so the contract filter below sees every one.
                                if (info.getData().getTotal() > (int) params.get("size")) {
                                    // Example: total 37 against size 10 sets size to 37 and
                                    // re-posts with this same callback; the second response
                                    // reports 37, which is not greater than 37, so it falls
                                    // through to the filter.
                                    params.put("size", info.getData().getTotal());
                                    OkhttpUtils.doPost(SimulatedPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/activeorders", params, this);
                                    return;
                                }
                                // The raw list goes into the shared data field, and rows keeps
                                // only the rows of the requested type. newData is replaced by rows
                                // on the main thread, so that rows from an earlier filter do not
                                // stay behind.
                                List<CurrentUnitActivaInfo.DataBeanX.DataBean> orders = info.getData().getData();
                                SimulatedPendingOrderFragment.this.data = orders;
                                List<CurrentUnitActivaInfo.DataBeanX.DataBean> rows = new ArrayList<>();
                                if (orders.size() > 0) {
                                    for (int i = 0; i < orders.size(); i++) {
                                        CurrentUnitActivaInfo.DataBeanX.DataBean d = orders.get(i);
                                        // Keeps only rows of the requested type and copies each
                                        // into a fresh bean, so later edits do not touch the
                                        // parsed response.
                                        if (d.getType() == YYtype) {
                                            CurrentUnitActivaInfo.DataBeanX.DataBean dataBean = new CurrentUnitActivaInfo.DataBeanX.DataBean();
                                            dataBean.setAmount(d.getAmount());
                                            dataBean.setChanged(d.isChanged());
                                            dataBean.setClose_position(d.isClose_position());
                                            dataBean.setCreate_time(d.getCreate_time());
                                            dataBean.setName(d.getName());
                                            dataBean.setExecuted(d.getExecuted());
                                            // Fee, id, price, total and trigger price are turned
                                            // into strings by concatenation with an empty string.
                                            dataBean.setFee(d.getFee() + "");
                                            dataBean.setId(d.getId() + "");
                                            dataBean.setPassive(d.isPassive());
                                            dataBean.setPrice(d.getPrice() + "");
                                            dataBean.setSide(d.getSide());
                                            dataBean.setState(d.getState());
                                            dataBean.setTotal(d.getTotal() + "");
                                            dataBean.setTrigger_price(d.getTrigger_price() + "");
                                            dataBean.setType(YYtype);
                                            dataBean.setUpdate_time(d.getUpdate_time());
                                            dataBean.setUser_id(d.getUser_id());
                                            //价格小数点位数
                                            dataBean.setPrice_scale(price_scale);
                                            //止盈止损
                                            dataBean.setSl_type(d.getSl_type());
                                            dataBean.setTp_type(d.getTp_type());
                                            dataBean.setSl_price(d.getSl_price());
                                            dataBean.setTp_price(d.getTp_price());
                                            // The multiplier text is parsed only when present; an
                                            // empty value leaves the bean's default.
                                            if (!StringUtils.isEmpty(multiplier)) {
                                                dataBean.setMultiplier(Double.parseDouble(multiplier));
                                            }
                                            rows.add(dataBean);
                                        }
                                    }
                                }
                                // Adapter and views must be changed on the main thread. If the
                                // fragment is detached, getActivity is null and the result is
                                // dropped.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            newData.clear();
                                            newData.addAll(rows);
                                            // notifyData then narrows newData to the current
                                            // contract and rebinds the list.
                                            notifyData(YYtype);
                                        }
                                    });
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (llSmart != null) {
                                llSmart.finishLoadMore();
                                llSmart.finishRefresh();
                            }
                        }

                    }
                });
    }

    /**
     * 获取当前条件委托
     */
    private void getCurrentTriggerActiva(int YYtype) {
        // Same shape as the plain-order request, but against unit/activetriggers for types 3 to 6.
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("page", 1);
        params.put("size", 10);
        OkhttpUtils.doPost(SimulatedPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/activetriggers"
                , params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failure only stops the spinner; nothing is logged on this path.
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        String data = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Non-200 codes fall through without stopping the spinner or changing
                            // the list.
                            if (jsonObject.optInt("code") == 200) {
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }
                                //解析数据
                                CurrentUnitActivaInfo info = new Gson().fromJson(data, CurrentUnitActivaInfo.class);
                                // More orders than were asked for: ask again for all of them,
                                // so the contract filter below sees every one.
                                if (info.getData().getTotal() > (int) params.get("size")) {
                                    params.put("size", info.getData().getTotal());
                                    // Same growth step as the other loaders: size becomes the
                                    // reported total and the call repeats once with the larger
                                    // page.
                                    OkhttpUtils.doPost(SimulatedPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/activetriggers", params, this);
                                    return;
                                }
                                List<CurrentUnitActivaInfo.DataBeanX.DataBean> orders = info.getData().getData();
                                SimulatedPendingOrderFragment.this.data = orders;
                                List<CurrentUnitActivaInfo.DataBeanX.DataBean> rows = new ArrayList<>();
                                if (orders.size() > 0) {
                                    for (int i = 0; i < orders.size(); i++) {
                                        CurrentUnitActivaInfo.DataBeanX.DataBean d = orders.get(i);
                                        // Trigger rows carry the same fields as plain orders plus
                                        // trigger_type, which the trigger-price checks switch on.
                                        if (d.getType() == YYtype) {
                                            CurrentUnitActivaInfo.DataBeanX.DataBean dataBean = new CurrentUnitActivaInfo.DataBeanX.DataBean();
                                            dataBean.setAmount(d.getAmount());
                                            dataBean.setChanged(d.isChanged());
                                            dataBean.setClose_position(d.isClose_position());
                                            dataBean.setCreate_time(d.getCreate_time());
                                            dataBean.setName(d.getName());
                                            dataBean.setExecuted(d.getExecuted());
                                            dataBean.setFee(d.getFee() + "");
                                            dataBean.setId(d.getId() + "");
                                            dataBean.setPassive(d.isPassive());
                                            dataBean.setPrice(d.getPrice() + "");
                                            dataBean.setSide(d.getSide());
                                            dataBean.setState(d.getState());
                                            dataBean.setTotal(d.getTotal() + "");
                                            dataBean.setTrigger_price(d.getTrigger_price() + "");
                                            dataBean.setType(YYtype);
                                            dataBean.setUpdate_time(d.getUpdate_time());
                                            dataBean.setUser_id(d.getUser_id());
                                            //止盈止损
                                            dataBean.setSl_type(d.getSl_type());
                                            dataBean.setTp_type(d.getTp_type());
                                            dataBean.setSl_price(d.getSl_price());
                                            dataBean.setTp_price(d.getTp_price());
                                            //是市价单还是现价单
                                            dataBean.setTrigger_type(d.getTrigger_type());
                                            //价格小数点位数
                                            dataBean.setPrice_scale(price_scale);
                                            if (!StringUtils.isEmpty(multiplier)) {
                                                dataBean.setMultiplier(Double.parseDouble(multiplier));
                                            }
                                            rows.add(dataBean);
                                            // Debug log of each kept row's type.
                                            LogUtils.e("newType", dataBean.getType());

                                        }
                                    }

                                }
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            newData.clear();
                                            newData.addAll(rows);
                                            // notifyDataTrigger accepts only types 3 to 6 and then
                                            // filters by contract.
                                            notifyDataTrigger(YYtype);
                                            LogUtils.e("data.size", newData.size());
                                        }
                                    });
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (llSmart != null) {
                                llSmart.finishLoadMore();
                                llSmart.finishRefresh();
                            }
                        }

                    }
                });
    }

    /**
     * 获取当前委托  全部
     */
    private void getCurrentTriggerActiva() {
        // Second step of the all load. It expects allNewData to already hold this run's
        // plain-order rows.
        Map<String, Object> params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("page", 1);
        params.put("size", 10);
        OkhttpUtils.doPost(SimulatedPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/activetriggers"
                , params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        String data = response.body().string();
                        // Logs the raw response body for debugging.
                        LogUtils.e(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Only code 200 builds the list; other codes stop the spinner in the
                            // else branch below.
                            if (jsonObject.optInt("code") == 200) {
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }
                                //解析数据
                                CurrentUnitActivaInfo info = new Gson().fromJson(data, CurrentUnitActivaInfo.class);
                                // More orders than were asked for: ask again for all of them,
                                // so the contract filter below sees every one.
                                if (info.getData().getTotal() > (int) params.get("size")) {
                                    params.put("size", info.getData().getTotal());
                                    OkhttpUtils.doPost(SimulatedPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/activetriggers", params, this);
                                    return;
                                }
                                // Kept in a final local so the main-thread runnable can read it.
                                List<CurrentUnitActivaInfo.DataBeanX.DataBean> data1 = info.getData().getData();
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Starts allData from the first step's rows, so plain
                                            // orders come before trigger orders in the final list.
                                            allData.clear();
                                            allData.addAll(allNewData);
                                            if (data1.size() > 0) {
                                                for (int i = 0; i < data1.size(); i++) {
                                                    CurrentUnitActivaInfo.DataBeanX.DataBean d = data1.get(i);
                                                    int type = d.getType();
                                                    // Types 3, 4, 5 and 6 each get the same field copy;
                                                    // rows of any other type from this endpoint are
                                                    // dropped.
                                                    if (type == 3) {
                                                        CurrentUnitActivaInfo.DataBeanX.DataBean dataBean = new CurrentUnitActivaInfo.DataBeanX.DataBean();
                                                        dataBean.setAmount(d.getAmount());
                                                        dataBean.setChanged(d.isChanged());
                                                        dataBean.setClose_position(d.isClose_position());
                                                        dataBean.setCreate_time(d.getCreate_time());
                                                        dataBean.setName(d.getName());
                                                        dataBean.setExecuted(d.getExecuted());
                                                        dataBean.setFee(d.getFee() + "");
                                                        dataBean.setId(d.getId() + "");
                                                        dataBean.setPassive(d.isPassive());
                                                        dataBean.setPrice(d.getPrice() + "");
                                                        dataBean.setSide(d.getSide());
                                                        dataBean.setState(d.getState());
                                                        dataBean.setTotal(d.getTotal() + "");
                                                        dataBean.setTrigger_price(d.getTrigger_price() + "");
                                                        dataBean.setType(d.getType());
                                                        dataBean.setUpdate_time(d.getUpdate_time());
                                                        dataBean.setUser_id(d.getUser_id());
                                                        //止盈止损
                                                        dataBean.setSl_type(d.getSl_type());
                                                        dataBean.setTp_type(d.getTp_type());
                                                        dataBean.setSl_price(d.getSl_price());
                                                        dataBean.setTp_price(d.getTp_price());
                                                        //是市价单还是现价单
                                                        dataBean.setTrigger_type(d.getTrigger_type());
                                                        //价格小数点位数
                                                        dataBean.setPrice_scale(price_scale);
                                                        if (!StringUtils.isEmpty(multiplier)) {
                                                            dataBean.setMultiplier(Double.parseDouble(multiplier));
                                                        }
                                                        allData.add(dataBean);
                                                    } else if (type == 4) {
                                                        CurrentUnitActivaInfo.DataBeanX.DataBean dataBean = new CurrentUnitActivaInfo.DataBeanX.DataBean();
                                                        dataBean.setAmount(d.getAmount());
                                                        dataBean.setChanged(d.isChanged());
                                                        dataBean.setClose_position(d.isClose_position());
                                                        dataBean.setCreate_time(d.getCreate_time());
                                                        dataBean.setName(d.getName());
                                                        dataBean.setExecuted(d.getExecuted());
                                                        dataBean.setFee(d.getFee() + "");
                                                        dataBean.setId(d.getId() + "");
                                                        dataBean.setPassive(d.isPassive());
                                                        dataBean.setPrice(d.getPrice() + "");
                                                        dataBean.setSide(d.getSide());
                                                        dataBean.setState(d.getState());
                                                        dataBean.setTotal(d.getTotal() + "");
                                                        dataBean.setTrigger_price(d.getTrigger_price() + "");
                                                        dataBean.setType(d.getType());
                                                        dataBean.setUpdate_time(d.getUpdate_time());
                                                        dataBean.setUser_id(d.getUser_id());
                                                        //止盈止损
                                                        dataBean.setSl_type(d.getSl_type());
                                                        dataBean.setTp_type(d.getTp_type());
                                                        dataBean.setSl_price(d.getSl_price());
                                                        dataBean.setTp_price(d.getTp_price());
                                                        //是市价单还是现价单
                                                        dataBean.setTrigger_type(d.getTrigger_type());
                                                        //价格小数点位数
                                                        dataBean.setPrice_scale(price_scale);
                                                        if (!StringUtils.isEmpty(multiplier)) {
                                                            dataBean.setMultiplier(Double.parseDouble(multiplier));
                                                        }
                                                        allData.add(dataBean);
                                                    } else if (type == 5) {
                                                        CurrentUnitActivaInfo.DataBeanX.DataBean dataBean = new CurrentUnitActivaInfo.DataBeanX.DataBean();
                                                        dataBean.setAmount(d.getAmount());
                                                        dataBean.setChanged(d.isChanged());
                                                        dataBean.setClose_position(d.isClose_position());
                                                        dataBean.setCreate_time(d.getCreate_time());
                                                        dataBean.setName(d.getName());
                                                        dataBean.setExecuted(d.getExecuted());
                                                        dataBean.setFee(d.getFee() + "");
                                                        dataBean.setId(d.getId() + "");
                                                        dataBean.setPassive(d.isPassive());
                                                        dataBean.setPrice(d.getPrice() + "");
                                                        dataBean.setSide(d.getSide());
                                                        dataBean.setState(d.getState());
                                                        dataBean.setTotal(d.getTotal() + "");
                                                        dataBean.setTrigger_price(d.getTrigger_price() + "");
                                                        dataBean.setType(d.getType());
                                                        dataBean.setUpdate_time(d.getUpdate_time());
                                                        dataBean.setUser_id(d.getUser_id());
                                                        //止盈止损
                                                        dataBean.setSl_type(d.getSl_type());
                                                        dataBean.setTp_type(d.getTp_type());
                                                        dataBean.setSl_price(d.getSl_price());
                                                        dataBean.setTp_price(d.getTp_price());
                                                        //是市价单还是现价单
                                                        dataBean.setTrigger_type(d.getTrigger_type());
                                                        //价格小数点位数
                                                        dataBean.setPrice_scale(price_scale);
                                                        if (!StringUtils.isEmpty(multiplier)) {
                                                            dataBean.setMultiplier(Double.parseDouble(multiplier));
                                                        }
                                                        allData.add(dataBean);
                                                    } else if (type == 6) {
                                                        CurrentUnitActivaInfo.DataBeanX.DataBean dataBean = new CurrentUnitActivaInfo.DataBeanX.DataBean();
                                                        dataBean.setAmount(d.getAmount());
                                                        dataBean.setChanged(d.isChanged());
                                                        dataBean.setClose_position(d.isClose_position());
                                                        dataBean.setCreate_time(d.getCreate_time());
                                                        dataBean.setName(d.getName());
                                                        dataBean.setExecuted(d.getExecuted());
                                                        dataBean.setFee(d.getFee() + "");
                                                        dataBean.setId(d.getId() + "");
                                                        dataBean.setPassive(d.isPassive());
                                                        dataBean.setPrice(d.getPrice() + "");
                                                        dataBean.setSide(d.getSide());
                                                        dataBean.setState(d.getState());
                                                        dataBean.setTotal(d.getTotal() + "");
                                                        dataBean.setTrigger_price(d.getTrigger_price() + "");
                                                        dataBean.setType(d.getType());
                                                        dataBean.setUpdate_time(d.getUpdate_time());
                                                        dataBean.setUser_id(d.getUser_id());
                                                        //止盈止损
                                                        dataBean.setSl_type(d.getSl_type());
                                                        dataBean.setTp_type(d.getTp_type());
                                                        dataBean.setSl_price(d.getSl_price());
                                                        dataBean.setTp_price(d.getTp_price());
                                                        //是市价单还是现价单
                                                        dataBean.setTrigger_type(d.getTrigger_type());
                                                        //价格小数点位数
                                                        dataBean.setPrice_scale(price_scale);
                                                        if (!StringUtils.isEmpty(multiplier)) {
                                                            dataBean.setMultiplier(Double.parseDouble(multiplier));
                                                        }
                                                        allData.add(dataBean);
                                                    }

                                                }
                                            }
                                            // allData now holds the order rows of the latest first
                                            // step plus the trigger rows of types 3 to 6. It is
                                            // rebuilt from allNewData on each run, so an
                                            // overlapping load does not add rows twice.
                                            if (allData.size() > 0) {
                                                // The contract filter starts from an empty list.
                                                // Example: three rows named A, B and A with contract
                                                // A leave two rows.
                                                finalAllList.clear();
                                                for (int i = 0; i < allData.size(); i++) {
                                                    CurrentUnitActivaInfo.DataBeanX.DataBean dataBean = allData.get(i);
                                                    String s = dataBean.getName();
                                                    // Rows are matched by exact name against the
                                                    // contract read from preferences.
                                                    if (s.equals(contract)) {
                                                        CurrentUnitActivaInfo.DataBeanX.DataBean dataBean1 = new CurrentUnitActivaInfo.DataBeanX.DataBean();
                                                        dataBean1.setAmount(dataBean.getAmount());
                                                        dataBean1.setChanged(dataBean.isChanged());
                                                        dataBean1.setClose_position(dataBean.isClose_position());
                                                        dataBean1.setCreate_time(dataBean.getCreate_time());
                                                        dataBean1.setName(dataBean.getName());
                                                        dataBean1.setExecuted(dataBean.getExecuted());
                                                        dataBean1.setFee(dataBean.getFee() + "");
                                                        dataBean1.setId(dataBean.getId() + "");
                                                        dataBean1.setPassive(dataBean.isPassive());
                                                        dataBean1.setPrice(dataBean.getPrice() + "");
                                                        dataBean1.setSide(dataBean.getSide());
                                                        dataBean1.setState(dataBean.getState());
                                                        dataBean1.setTotal(dataBean.getTotal() + "");
                                                        dataBean1.setTrigger_price(dataBean.getTrigger_price() + "");
                                                        dataBean1.setType(dataBean.getType());
                                                        dataBean1.setUpdate_time(dataBean.getUpdate_time());
                                                        dataBean1.setUser_id(dataBean.getUser_id());
                                                        // Price scale and multiplier were already set on the
                                                        // allData rows, so they are copied rather than
                                                        // looked up again.
                                                        dataBean1.setPrice_scale(dataBean.getPrice_scale());
                                                        dataBean1.setMultiplier(dataBean.getMultiplier());
                                                        //止盈止损
                                                        dataBean1.setSl_type(dataBean.getSl_type());
                                                        dataBean1.setTp_type(dataBean.getTp_type());
                                                        dataBean1.setSl_price(dataBean.getSl_price());
                                                        dataBean1.setTp_price(dataBean.getTp_price());
                                                        //是市价单还是现价单
                                                        dataBean1.setTrigger_type(dataBean.getTrigger_type());
                                                        finalAllList.add(dataBean1);
                                                    }
                                                }
                                                if (finalAllList.size() > 0) {
                                                    // A new adapter is bound on each load, so its
                                                    // listeners must be set again below.
                                                    allAdapter = new CurrentUnitDelegationAdapter(getActivity(), finalAllList);
                                                    if (lvActiveList != null) {
                                                        lvActiveList.setAdapter(allAdapter);
                                                    }
                                                    if (allAdapter != null) {
                                                        allAdapter.notifyDataSetChanged();
                                                    }

                                                    if (allAdapter != null) {
                                                        allAdapter.setOnCancelClickListener(new CurrentUnitDelegationAdapter.OnCancelClickListener() {
                                                            @Override
                                                            public void oncanCelClick(int i) {
                                                                // Cancel reads the row from finalAllList by the
                                                                // adapter position.
                                                                showRevocationTrustDialog(i, finalAllList);
                                                            }
                                                        });

                                                        allAdapter.setOnModifyAmountClickListener(new CurrentUnitDelegationAdapter.OnModifyAmountClickListener() {
                                                            @Override
                                                            public void onModifyAmountClick(int i) {
                                                                // The modify dialogs index finalAllList directly,
                                                                // which this adapter also shows, so positions line
                                                                // up.
                                                                showModifyDialog("amount", i);
                                                            }
                                                        });
                                                        allAdapter.setOnModifyPriceClickListener(new CurrentUnitDelegationAdapter.OnModifyPriceClickListener() {
                                                            @Override
                                                            public void onModifyPriceClick(int i) {
                                                                showModifyDialog("price", i);
                                                            }
                                                        });
                                                        allAdapter.setOnModifyTriggerPriceClickListener(new CurrentUnitDelegationAdapter.OnModifyTriggerPriceClickListener() {
                                                            @Override
                                                            public void onModifyTriggerPriceClick(int i) {
                                                                showModifyDialog("trigger_price", i);
                                                            }
                                                        });
                                                    }
                                                    // Rows exist for this contract, so the list replaces
                                                    // the empty label.
                                                    if (lvActiveList != null) {
                                                        lvActiveList.setVisibility(View.VISIBLE);
                                                    }
                                                    if (tvNone != null) {
                                                        tvNone.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    // All orders belong to other contracts: show the
                                                    // empty label.
                                                    if (lvActiveList != null) {
                                                        lvActiveList.setVisibility(View.GONE);
                                                    }
                                                    if (tvNone != null) {
                                                        tvNone.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            } else {
                                                // Nothing from either endpoint: show the empty
                                                // label.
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
                                // A non-200 code still stops the spinner, though the list stays as
                                // it was.
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is logged and the spinner is stopped.
                            e.printStackTrace();
                            if (llSmart != null) {
                                llSmart.finishLoadMore();
                                llSmart.finishRefresh();
                            }
                        }

                    }
                });
    }

    /**
     * Loads the "all" view in two chained requests. This one keeps types 1 and 2 from
     * unit/activeorders; getCurrentTriggerActiva() then adds types 3 to 6 from
     * unit/activetriggers. Each step replaces the buffer it fills on the main thread, so
     * overlapping loads do not add rows twice.
     */
    private void getCurrentActiva() {
        // Refreshes contract, price scale and multiplier before rows are built from them.
        getActiveAgument();
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("page", 1);
        params.put("size", 10);
        OkhttpUtils.doPost(SimulatedPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/activeorders"
                , params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        LogUtils.e("currentActiva", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String data = response.body().string();
                        LogUtils.e("currentActiva", data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // In the success path the spinner is not stopped here; the trigger
                            // step stops it when its own response arrives.
                            if (jsonObject.optInt("code") == 200) {
                                CurrentUnitActivaInfo info = new Gson().fromJson(data, CurrentUnitActivaInfo.class);
                                // More orders than were asked for: ask again for all of them,
                                // so the contract filter below sees every one.
                                if (info.getData().getTotal() > (int) params.get("size")) {
                                    params.put("size", info.getData().getTotal());
                                    OkhttpUtils.doPost(SimulatedPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/activeorders", params, this);
                                    return;
                                }
                                List<CurrentUnitActivaInfo.DataBeanX.DataBean> data1 = info.getData().getData();
                                List<CurrentUnitActivaInfo.DataBeanX.DataBean> rows = new ArrayList<>();
                                if (data1.size() > 0) {
                                    for (int i = 0; i < data1.size(); i++) {
                                        CurrentUnitActivaInfo.DataBeanX.DataBean d = data1.get(i);
                                        int type = d.getType();
                                        // Type 1 and type 2 rows get the same copy; other types
                                        // are ignored by this first step.
                                        if (type == 1) {
                                            CurrentUnitActivaInfo.DataBeanX.DataBean dataBean = new CurrentUnitActivaInfo.DataBeanX.DataBean();
                                            dataBean.setAmount(d.getAmount());
                                            dataBean.setChanged(d.isChanged());
                                            dataBean.setClose_position(d.isClose_position());
                                            dataBean.setCreate_time(d.getCreate_time());
                                            dataBean.setName(d.getName());
                                            dataBean.setExecuted(d.getExecuted());
                                            dataBean.setFee(d.getFee() + "");
                                            dataBean.setId(d.getId() + "");
                                            dataBean.setPassive(d.isPassive());
                                            dataBean.setPrice(d.getPrice() + "");
                                            dataBean.setSide(d.getSide());
                                            dataBean.setState(d.getState());
                                            dataBean.setTotal(d.getTotal() + "");
                                            dataBean.setTrigger_price(d.getTrigger_price() + "");
                                            dataBean.setType(d.getType());
                                            dataBean.setUpdate_time(d.getUpdate_time());
                                            dataBean.setUser_id(d.getUser_id());
                                            //止盈止损
                                            dataBean.setSl_type(d.getSl_type());
                                            dataBean.setTp_type(d.getTp_type());
                                            dataBean.setSl_price(d.getSl_price());
                                            dataBean.setTp_price(d.getTp_price());
                                            //价格小数点位数
                                            dataBean.setPrice_scale(price_scale);
                                            if (!StringUtils.isEmpty(multiplier)) {
                                                dataBean.setMultiplier(Double.parseDouble(multiplier));
                                            }
                                            // Rows are collected only when the first-step buffer
                                            // exists, which setUserVisibleHint and initData create
                                            // for signed-in users.
                                            if (allNewData != null) {
                                                rows.add(dataBean);
                                            }
                                            // Debug log of each kept row's type.
                                            LogUtils.e("allType", dataBean.getType());
                                        } else if (type == 2) {
                                            CurrentUnitActivaInfo.DataBeanX.DataBean dataBean = new CurrentUnitActivaInfo.DataBeanX.DataBean();
                                            dataBean.setAmount(d.getAmount());
                                            dataBean.setChanged(d.isChanged());
                                            dataBean.setClose_position(d.isClose_position());
                                            dataBean.setCreate_time(d.getCreate_time());
                                            dataBean.setName(d.getName());
                                            dataBean.setExecuted(d.getExecuted());
                                            dataBean.setFee(d.getFee() + "");
                                            dataBean.setId(d.getId() + "");
                                            dataBean.setPassive(d.isPassive());
                                            dataBean.setPrice(d.getPrice() + "");
                                            dataBean.setSide(d.getSide());
                                            dataBean.setState(d.getState());
                                            dataBean.setTotal(d.getTotal() + "");
                                            dataBean.setTrigger_price(d.getTrigger_price() + "");
                                            dataBean.setType(d.getType());
                                            dataBean.setUpdate_time(d.getUpdate_time());
                                            dataBean.setUser_id(d.getUser_id());
                                            //止盈止损
                                            dataBean.setSl_type(d.getSl_type());
                                            dataBean.setTp_type(d.getTp_type());
                                            dataBean.setSl_price(d.getSl_price());
                                            dataBean.setTp_price(d.getTp_price());
                                            //价格小数点位数
                                            dataBean.setPrice_scale(price_scale);
                                            if (!StringUtils.isEmpty(multiplier)) {
                                                dataBean.setMultiplier(Double.parseDouble(multiplier));
                                            }
                                            if (allNewData != null) {
                                                rows.add(dataBean);
                                            }
                                            LogUtils.e("allType", dataBean.getType());
                                        }
                                    }
                                }
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Both buffers are needed: allNewData takes these rows
                                            // now and allData is rebuilt from it in the second
                                            // step.
                                            if (allData != null && allNewData != null) {
                                                allNewData.clear();
                                                allNewData.addAll(rows);
                                                // The trigger request starts only after this response
                                                // has been stored in allNewData. The second step places
                                                // these plain orders ahead of trigger orders in
                                                // finalAllList.
                                                getCurrentTriggerActiva();
                                            }
                                        }
                                    });
                                }
                            } else {
                                // Non-200 codes stop the spinner and log the server message.
                                // getString throws JSONException if "message" is absent, which the
                                // catch below handles.
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }
                                LogUtils.e(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (llSmart != null) {
                                llSmart.finishLoadMore();
                                llSmart.finishRefresh();
                            }
                        }

                    }
                });
    }

    /***
     * 显示弹框
     */
    private void initPop(int layoutID) {
        // Inflated without a parent; the init method must run before the popup is built because it
        // sets viewXianjia.
        View pop = LayoutInflater.from(getActivity()).inflate(layoutID, null);
        if (layoutID == R.layout.pop_pending_order_price) {
            initPricePop(pop);
        } else if (layoutID == R.layout.pop_contract_name) {
            initContractName(pop);
        }
        // Full-width popup, as tall as its content.
        publicPop = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the whole activity window while the popup shows; the dismiss listener puts it back
        // to 1.0.
        setBackgroundAlpha(0.5f);
        // Fades the view that the chosen init method found in the popup layout.
        viewXianjia.setAlpha(0.1f);
        // Gives the popup a background and focus so it can take input.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        // Shown at the bottom left of the window that holds llTop.
        publicPop.showAtLocation(llTop, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        publicPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
    }

    //获取小数点位
    public void getActiveAgument() {
        // Re-reads the contract, then scans every entry; the last entry whose name matches sets
        // price_scale and multiplier. With no match, both keep their previous values.
        contract = SPUtils.getInstance().getString("contract_unit");
        if (symbolData != null && symbolData.size() > 0) {
            for (int i = 0; i < symbolData.size(); i++) {
                // Compares entry names to the contract with equals, so spelling and case must
                // match exactly.
                boolean name = symbolData.get(i).getName().equals(contract);
                if (name) {
                    price_scale = symbolData.get(i).getPrice_scale();
                    multiplier = symbolData.get(i).getMultiplier();
                }
            }
        }
    }

    /**
     * 初始化币对列表
     *
     * @param view
     */
    private void initContractName(View view) {
        // Builds the contract picker over symbolData and wires selection and cancel.
        ListView listView = view.findViewById(R.id.lv_contract);
        TextView btnCancel = view.findViewById(R.id.btn_cancle);
        ContractUnitItemAdapter itemAdapter = new ContractUnitItemAdapter(getActivity(), symbolData);
        listView.setAdapter(itemAdapter);
        viewXianjia = view.findViewById(R.id.view_depths);
        // Selecting a contract saves its name to preferences, retitles the view and reloads in the
        // current mode. The reload calls getActiveAgument again after the new name is saved, so
        // scale and multiplier follow the new contract.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            getActiveAgument();
            if (symbolData != null && symbolData.size() > 0) {
                String s = symbolData.get(position).getName();
                tvTitle.setText(s);
                SPUtils.getInstance().putString("contract_unit", symbolData.get(position).getName());
                // Same mode test as elsewhere, but on trimmed label text.
                if (tvXian.getText().toString().trim().equals(getString(R.string.pickup_whool))) {
                    getCurrentActiva();
                } else {
                    //查询不同类型的数据
                    deleteTypeMethod(deleteType);
                }
                // Closed only after a valid selection; with an empty list the popup stays open.
                publicPop.dismiss();
            }

        });
        // Cancel is routed to onClick, which dismisses publicPop.
        btnCancel.setOnClickListener(this);
    }

    /**
     * 初始化条件单弹框
     *
     * @param view
     */
    private void initPricePop(View view) {
        // Every button in the type popup is routed to this fragment's onClick, which sets
        // deleteType and the label.
        TextView btnXianjia = view.findViewById(R.id.btn_xianjia);
        TextView btnShijia = view.findViewById(R.id.btn_shijia);
        TextView btnCancel = view.findViewById(R.id.btn_cancle);
        // initPop fades this view after this method returns.
        viewXianjia = view.findViewById(R.id.view_xianjia);
        TextView btnStopLimit = view.findViewById(R.id.btn_stop_limit);
        TextView btnMarketStopLoss = view.findViewById(R.id.btn_market_stop_loss);
        TextView btnLimitProfit = view.findViewById(R.id.btn_limit_profit);
        TextView btnMarketSurplus = view.findViewById(R.id.btn_market_surplus);
        TextView btnAll = view.findViewById(R.id.btn_all);
        btnXianjia.setOnClickListener(this);
        btnShijia.setOnClickListener(this);
        btnStopLimit.setOnClickListener(this);
        btnMarketStopLoss.setOnClickListener(this);
        btnLimitProfit.setOnClickListener(this);
        btnMarketSurplus.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnAll.setOnClickListener(this);
    }

    /**
     * 弹框阴影
     *
     * @param alpha
     */
    public void setBackgroundAlpha(float alpha) {
        // Changes the alpha of the activity's window attributes; 0.5 dims while a popup shows and
        // 1.0 restores.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Passes only types 1 and 2 on to lastNotyData; other values leave the list untouched.
     */
    public void notifyData(int YYType) {
        switch (YYType) {
            case 1://限价单
            case 2://市价单
                lastNotyData(YYType);
                break;
        }
    }

    /**
     * Passes only trigger types 3 to 6 on to lastNotyData.
     */
    public void notifyDataTrigger(int YYType) {
        switch (YYType) {
            case 3://限价止盈止损
            case 4://市价止损
            case 5://限价止盈
            case 6://市价止盈
                lastNotyData(YYType);
                break;
        }

    }

    /***
     * 更新  最后的数据
     */
    private void lastNotyData(int YYType) {
        // Rebuilds lastData from newData, keeping rows whose type equals YYType and whose name
        // equals the contract. A match binds a new adapter; no rows shows the empty label instead.
        lastData.clear();
        if (newData.size() > 0) {
            for (int i = 0; i < newData.size(); i++) {
                CurrentUnitActivaInfo.DataBeanX.DataBean d = newData.get(i);
                // Both tests must pass; a row of the right type for another contract is skipped.
                if (d.getType() == YYType && d.getName().equals(contract)) {
                    CurrentUnitActivaInfo.DataBeanX.DataBean dataBean = new CurrentUnitActivaInfo.DataBeanX.DataBean();
                    dataBean.setAmount(d.getAmount());
                    dataBean.setChanged(d.isChanged());
                    dataBean.setClose_position(d.isClose_position());
                    dataBean.setCreate_time(d.getCreate_time());
                    dataBean.setName(d.getName());
                    dataBean.setExecuted(d.getExecuted());
                    dataBean.setFee(d.getFee() + "");
                    dataBean.setId(d.getId() + "");
                    dataBean.setPassive(d.isPassive());
                    dataBean.setPrice(d.getPrice() + "");
                    dataBean.setSide(d.getSide());
                    dataBean.setState(d.getState());
                    dataBean.setTotal(d.getTotal() + "");
                    dataBean.setTrigger_price(d.getTrigger_price() + "");
                    dataBean.setType(d.getType());
                    dataBean.setUpdate_time(d.getUpdate_time());
                    dataBean.setUser_id(d.getUser_id());
                    dataBean.setPrice_scale(d.getPrice_scale());
                    dataBean.setMultiplier(d.getMultiplier());
                    //止盈止损
                    dataBean.setSl_type(d.getSl_type());
                    dataBean.setTp_type(d.getTp_type());
                    dataBean.setSl_price(d.getSl_price());
                    dataBean.setTp_price(d.getTp_price());
                    dataBean.setTrigger_type(d.getTrigger_type());
                    lastData.add(dataBean);
                    LogUtils.e("newType", dataBean.getType());

                }


            }
            if (lastData.size() > 0) {
                // A new adapter is bound on each load, so its click listeners are attached again
                // below.
                adapter = new CurrentUnitDelegationAdapter(getActivity(), lastData);
                lvActiveList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if (adapter != null) {
                    adapter.setOnCancelClickListener(new CurrentUnitDelegationAdapter.OnCancelClickListener() {
                        @Override
                        public void oncanCelClick(int i) {

                            // Cancel reads directly from lastData by position.
                            showRevocationTrustDialog(i, lastData);

                        }
                    });

                    adapter.setOnModifyAmountClickListener(new CurrentUnitDelegationAdapter.OnModifyAmountClickListener() {
                        @Override
                        public void onModifyAmountClick(int i) {
                            // The modify dialogs read finalAllList, so lastData is copied into it
                            // first to keep positions matching this list.
                            finalAllList.clear();
                            finalAllList.addAll(lastData);
                            showModifyDialog("amount", i);
                        }
                    });
                    adapter.setOnModifyPriceClickListener(new CurrentUnitDelegationAdapter.OnModifyPriceClickListener() {
                        @Override
                        public void onModifyPriceClick(int i) {
                            finalAllList.clear();
                            finalAllList.addAll(lastData);
                            showModifyDialog("price", i);
                        }
                    });
                    adapter.setOnModifyTriggerPriceClickListener(new CurrentUnitDelegationAdapter.OnModifyTriggerPriceClickListener() {
                        @Override
                        public void onModifyTriggerPriceClick(int i) {
                            finalAllList.clear();
                            finalAllList.addAll(lastData);
                            showModifyDialog("trigger_price", i);
                        }
                    });
                }
                lvActiveList.setVisibility(View.VISIBLE);
                tvNone.setVisibility(View.GONE);
            } else {
                // No rows for this contract: refresh the old adapter, if any, and show the empty
                // label.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                lvActiveList.setVisibility(View.GONE);
                tvNone.setVisibility(View.VISIBLE);

            }
        } else {
            // newData is empty: same empty-state handling as above.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            lvActiveList.setVisibility(View.GONE);
            tvNone.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The type string picks the layout and its init method; each init reads the row at position
     * from finalAllList. alertDialog keeps the dialog so its buttons and the request callbacks can
     * dismiss it.
     */
    private void showModifyDialog(String type, int position) {
        AlertDialog.Builder build = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = null;
        switch (type) {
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
        build.setView(view);
        // Stored in the shared field, replacing any earlier dialog reference.
        alertDialog = build.create();
        alertDialog.show();
    }

    /***
     * 获取持仓列表
     */
    private void getPositionList() {
        // Loads the user's positions from unit/account/balance/list for the entry and liquidation
        // prices.
        Map<String, Object> params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        OkhttpUtils.doPost(SimulatedPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/account/balance/list"
                , params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On failure the prices keep their previous values, 0 at first.
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        String data = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.optInt("code") == 200) {
                                // Saves the raw response through AccountUtils under
                                // "contractunit_info" before parsing.
                                AccountUtils.asyncSaveDataContractUnit(getActivity(), data, "contractunit_info");
                                LogUtils.e("持仓列表", data);
                                if (jsonObject.has("data")) {
                                    JSONArray array = jsonObject.getJSONArray("data");
                                    if (array != null && array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject jsonOb = new JSONObject(array.get(i).toString());
                                            LogUtils.e("持仓列表", array.get(i).toString());
                                            if (jsonOb.has("name")) {
                                                String type = jsonOb.optString("name");
                                                // Only the position named like the current contract
                                                // sets the prices. Example: an entry with price
                                                // "100" and liq_price "80" gives entryPrice 100.0
                                                // and liq_price 80.0.
                                                if (contract.equals(type)) {
                                                    entryPrice = Double.parseDouble(jsonOb.optString("price"));
                                                    liq_price = Double.parseDouble(jsonOb.optString("liq_price"));
                                                    LogUtils.e(entryPrice + "-----" + liq_price);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            // Parse errors are logged and the stored prices stay as they were.
                            e.printStackTrace();
                        }

                    }
                });
    }

    /***
     * 初始化委托触发价修改
     * @param pos
     */

    private void initTriggerPriceView(View view, int pos) {
        // Builds the trigger-price dialog: the current trigger price, a highlighted hint, and a
        // confirm button that checks the input against position and ticker prices.
        EditText etPrice = view.findViewById(R.id.et_trigger_price);
        TextView tvCurrentPrice = view.findViewById(R.id.tv_current_price);
        TextView btnCancel = view.findViewById(R.id.tv_dg_cancel);
        TextView btnSellIn = view.findViewById(R.id.tv_dg_sell_in);
        TextView tvContent = view.findViewById(R.id.tv_content);
        // Shows the row's current trigger price as text.
        tvCurrentPrice.setText(finalAllList.get(pos).getTrigger_price() + "");
        SpannableString spannableString = new SpannableString(getString(R.string.modify_trigger_price_spannableString));
        String language = LanguageUtil.getSystemLauguage();
        // The highlight span is set only for the four listed language codes; any other language
        // shows the hint unhighlighted.
        if (!StringUtils.isEmpty(language)) {
            switch (language) {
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
        // Shows the hint with the span applied.
        tvContent.setText(spannableString);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        btnSellIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                String trim = etPrice.getText().toString();
                // An empty input shows a prompt and sends nothing.
                if (StringUtils.isEmpty(trim)) {
                    ToastUtils.showShort(getString(R.string.contract_input_trigger_price));
                    return;
                }
                int i1 = finalAllList.get(pos).getSl_type();
                int i2 = finalAllList.get(pos).getTp_type();
                // An sl_type of -1 runs these checks, chosen by trigger_type and side. Example for
                // side 2 with entryPrice 100, liq_price 80 and currentPrice 95 under trigger_type
                // 1: 90 passes all three, 97 fails the current-price check and 75 fails the
                // liquidation check.
                if (i1 == -1) {
                    int trigger_type = finalAllList.get(pos).getTrigger_type();
                    switch (trigger_type) {
                        case 1://限价
                            int side1 = finalAllList.get(pos).getSide();
                            if (side1 == 2) {//平多
                                double v = Double.parseDouble(trim);
                                if (v > entryPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if (v < liq_price) {
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if (v > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }
                            } else if (side1 == 1) {//平空
                                double v = Double.parseDouble(trim);
                                if (v < entryPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if (v > liq_price) {
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if (v < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_y));
                                    return;
                                }
                            }
                            break;
                        // Same bounds as trigger_type 1, but with market_price from the MARKET_
                        // ticker as the reference.
                        case 2://市价
                            int side = finalAllList.get(pos).getSide();
                            if (side == 2) {//平多
                                double v = Double.parseDouble(trim);
                                if (v > entryPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if (v < liq_price) {
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if (v > market_price) {
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            } else if (side == 1) {//平空
                                double v = Double.parseDouble(trim);
                                if (v < entryPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if (v > liq_price) {
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if (v < market_price) {
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            }
                            break;
                        // Same bounds again, with index_price from the INDEX_ ticker as the
                        // reference.
                        case 3://指数
                            int side2 = finalAllList.get(pos).getSide();
                            if (side2 == 2) {//平多
                                double v = Double.parseDouble(trim);
                                if (v > entryPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if (v < liq_price) {
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if (v > index_price) {
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            } else if (side2 == 1) {//平空
                                double v = Double.parseDouble(trim);
                                if (v < entryPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if (v > liq_price) {
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if (v < index_price) {
                                    ToastUtils.showShort(getString(R.string.sl_low_z));
                                    return;
                                }
                            }
                            break;
                    }
                }
                // A tp_type of -1 runs these checks, after the sl checks if both are -1. Example
                // for side 2 with entryPrice 100 and currentPrice 105 under trigger_type 1: 110
                // passes, 102 fails the current-price check and 95 fails the entry check.
                if (i2 == -1) {
                    int trigger_type = finalAllList.get(pos).getTrigger_type();
                    switch (trigger_type) {
                        case 1://限价
                            int side = finalAllList.get(pos).getSide();
                            if (side == 2) { //平多
                                double v = Double.parseDouble(trim);
                                if (v < entryPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if (v < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }
                            } else if (side == 1) {//平空
                                double v = Double.parseDouble(trim);
                                if (v > entryPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if (v > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_y));
                                    return;
                                }
                            }
                            break;
                        case 2://市价
                            int side1 = finalAllList.get(pos).getSide();
                            if (side1 == 2) {//平多
                                double v = Double.parseDouble(trim);
                                if (v < entryPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if (v < market_price) {
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }
                            } else if (side1 == 1) {//平空
                                double v = Double.parseDouble(trim);
                                if (v > entryPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if (v > market_price) {
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            }
                            break;
                        case 3://指数
                            int side2 = finalAllList.get(pos).getSide();
                            if (side2 == 2) { //平多
                                double v = Double.parseDouble(trim);
                                if (v < entryPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if (v < index_price) {
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            } else if (side2 == 1) {//平空
                                double v = Double.parseDouble(trim);
                                if (v > entryPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if (v > index_price) {
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }
                            break;
                    }
                }
                // Only the trigger price is sent; amount and price go as empty strings.
                modifyPrice(finalAllList.get(pos).getId(), finalAllList.get(pos).getName(), "", "", trim);
            }
        });
        // Limits typed input to price_scale decimals and a well-formed leading zero; its setText
        // calls run the watcher again on the new text.
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (contract.equals("BTCUSD")) {
                        // Trims extra decimals. Example: price_scale 2 and "12.345" give 6 - 1 - 2
                        // = 3 > 2, so the text becomes the first 5 characters, "12.34".
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    } else {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    }
                }
                // A lone "." becomes "0.", with the cursor after the dot.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(2);
                }

                // A leading zero must be followed by a dot; "05" is cut back to "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(s.subSequence(0, 1));
                        etPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For BTCUSD, once the decimals reach price_scale, the last digit is snapped: 6 to
                // 9 become 5, 1 to 4 become 0, and 0 or 5 stay. Example: price_scale 1 turns
                // "100.7" into "100.5" and "100.3" into "100.0".
                String editable = s.toString();
                if (editable.contains(".") && !String.valueOf(editable.charAt(editable.length() - 1)).equals(".")) {
                    String[] split = editable.split("\\.");
                    if (price_scale == split[1].length()) {
                        if (contract.equals("BTCUSD") && !String.valueOf(editable.charAt(editable.length() - 1)).equals(".")) {
                            int i = Integer.parseInt(editable.substring(editable.length() - 1));
                            if (i > 5) {
                                String subSeq = editable.substring(0, editable.length() - 1) + "5";
                                etPrice.setText(subSeq);
                                etPrice.setSelection(etPrice.getText().length());
                                return;
                            } else if (i < 5 && i > 0) {
                                String subSeq = editable.substring(0, editable.length() - 1) + "0";
                                etPrice.setText(subSeq);
                                etPrice.setSelection(etPrice.getText().length());
                                return;
                            }
                        }
                    }

                }
            }
        });
    }

    /***
     * 初始化委托价格修改
     * @param pos
     */
    private void initPriceView(View view, int pos) {
        // Same dialog pattern for the order price, showing the row's current price with a
        // highlighted hint.
        EditText etPrice = view.findViewById(R.id.et_price);
        TextView tvCurrentPrice = view.findViewById(R.id.tv_current_price);
        TextView btnCancel = view.findViewById(R.id.tv_dg_cancel);
        TextView btnSellIn = view.findViewById(R.id.tv_dg_sell_in);
        tvCurrentPrice.setText(finalAllList.get(pos).getPrice() + "");
        TextView tvContent = view.findViewById(R.id.tv_content);
        SpannableString spannableString = new SpannableString(getString(R.string.modify_spannableString));
        String language = LanguageUtil.getSystemLauguage();
        // Only the four listed language codes get the highlight span.
        if (!StringUtils.isEmpty(language)) {
            switch (language) {
                case "zh-CN":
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
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        btnSellIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only the new price, with no range checks; amount and trigger price go as
                // empty strings.
                modifyPrice(finalAllList.get(pos).getId(), finalAllList.get(pos).getName(), "", etPrice.getText().toString(), "");
            }
        });
        // Same input shaping as the trigger-price field: trim to price_scale decimals, fix a
        // leading dot or zero, and snap the last BTCUSD digit.
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (contract.equals("BTCUSD")) {
                        // Example: price_scale 1 and "7.25" give 4 - 1 - 1 = 2 > 1, so the text is
                        // cut to "7.2".
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    } else {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + price_scale + 1);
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
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(s.subSequence(0, 1));
                        etPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                if (editable.contains(".") && !String.valueOf(editable.charAt(editable.length() - 1)).equals(".")) {
                    String[] split = editable.split("\\.");
                    // Snapping runs only when the decimals exactly equal price_scale and the
                    // contract is BTCUSD.
                    if (price_scale == split[1].length()) {
                        if (contract.equals("BTCUSD") && !String.valueOf(editable.charAt(editable.length() - 1)).equals(".")) {
                            int i = Integer.parseInt(editable.substring(editable.length() - 1));
                            if (i > 5) {
                                String subSeq = editable.substring(0, editable.length() - 1) + "5";
                                etPrice.setText(subSeq);
                                etPrice.setSelection(etPrice.getText().length());
                                return;
                            } else if (i < 5 && i > 0) {
                                String subSeq = editable.substring(0, editable.length() - 1) + "0";
                                etPrice.setText(subSeq);
                                etPrice.setSelection(etPrice.getText().length());
                                return;
                            }
                        }
                    }

                }
            }
        });

    }

    /***
     * 初始化委托数量修改
     * @param pos
     */
    private void initAmountView(View view, int pos) {
        // Amount dialog: no input shaping, and confirm sends the typed text as is.
        EditText etAmount = view.findViewById(R.id.et_amount);
        TextView btnCancel = view.findViewById(R.id.tv_dg_cancel);
        TextView btnSellIn = view.findViewById(R.id.tv_dg_sell_in);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        btnSellIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only the amount; price and trigger price go as empty strings.
                modifyPrice(finalAllList.get(pos).getId(), finalAllList.get(pos).getName(), etAmount.getText().toString(), "", "");
            }
        });

    }

    /***
     * 修改委托
     * @param id
     * @param name
     * @param amount
     * @param price
     * @param trigger_price
     */
    private void modifyPrice(String id, String name, String amount, String price, String trigger_price) {
        // One request serves all three edits; the two fields not being changed are sent as empty
        // strings.
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("order_id", id);
        params.put("name", name);
        params.put("amount", amount);
        params.put("price", price);
        params.put("trigger_price", trigger_price);
        OkhttpUtils.doPostInLogin(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/modify"
                , params, new BaseCallBack() {
                    // Failure hides the progress dialog and shows the exception message on the
                    // main thread.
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

                    // When the callback reports that a login is needed, the user is signed out,
                    // the exLogin event is posted and the login screen opens.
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
                    public void onResponseBack(Call call, final String response) throws IOException {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            // Success toasts the server message, closes the edit dialog and
                            // reloads in the mode the label shows.
                            if (jsonObject.optInt("code") == 200) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showShort(jsonObject.optString("message"));
                                            if (alertDialog != null) {
                                                alertDialog.dismiss();
                                            }
                                            // After a modify, the list reloads in the mode the
                                            // label shows.
                                            if (tvXian != null && !tvXian.getText().toString().equals(getString(R.string.pickup_whool))) {
                                                deleteTypeMethod(deleteType);
                                            } else {
                                                getCurrentActiva();
                                            }
                                        }
                                    });

                                }


                            } else {
                                // A non-200 code shows the server message and leaves the edit
                                // dialog open for another try.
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
                            // A body that is not JSON is logged only; the dialog stays open.
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Handles the popup buttons. Each type button stores its deleteType (limit 1, market 2,
     * stop-limit 3, market stop-loss 4, limit profit 5, market profit 6), loads when signed in,
     * sets the label that later reloads read, and dismisses the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                // Shared cancel id for both popup layouts.
                publicPop.dismiss();
                break;
            case R.id.btn_xianjia:
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    deleteType = 1;
                    //查询不同类型的数据
                    deleteTypeMethod(deleteType);
                }
                // The label is set even when signed out, so the mode changes without a load.
                tvXian.setText(getString(R.string.contract_limit_order));
                publicPop.dismiss();
                break;
            case R.id.btn_shijia:
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    deleteType = 2;
                    //查询不同类型的数据
                    deleteTypeMethod(deleteType);
                }
                tvXian.setText(getString(R.string.contract_market_order));
                publicPop.dismiss();
                break;
            case R.id.btn_market_stop_loss:
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    deleteType = 4;
                    //查询不同类型的数据
                    deleteTypeMethod(deleteType);
                }
                tvXian.setText(getString(R.string.transaction_market_price_stop_loss));
                publicPop.dismiss();
                break;
            case R.id.btn_limit_profit:
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    deleteType = 5;
                    //查询不同类型的数据
                    deleteTypeMethod(deleteType);
                }
                tvXian.setText(getString(R.string.transaction_limit_profit));
                publicPop.dismiss();
                break;
            case R.id.btn_stop_limit:
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    deleteType = 3;
                    //查询不同类型的数据
                    deleteTypeMethod(deleteType);
                }
                tvXian.setText(getString(R.string.transaction_stop_limit));
                publicPop.dismiss();
                break;
            case R.id.btn_market_surplus:
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    deleteType = 6;
                    //查询不同类型的数据
                    deleteTypeMethod(deleteType);
                }
                tvXian.setText(getString(R.string.transaction_market_price_surplus));
                publicPop.dismiss();
                break;

            // Returns to the all view with the two-step load.
            case R.id.btn_all:
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    //查询全部数据
                    getCurrentActiva();
                }
                tvXian.setText(getString(R.string.pickup_whool));
                publicPop.dismiss();
                break;
        }

    }

    /**
     * Confirms a cancel for the row at i in the list the caller passes, lastData or finalAllList.
     * The dialog stays open until removeActive's success closes it.
     */
    private void showRevocationTrustDialog(int i, List<CurrentUnitActivaInfo.DataBeanX.DataBean> data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.revocation_of_trust_layout, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel_dg);
        TextView tvMakeSure = view.findViewById(R.id.tv_makesure);
        tvMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the cancel using the row's id and contract name.
                removeActive(data.get(i).getId(), data.get(i).getName());
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 删除委托
     * id
     */
    private void removeActive(String id, String name) {
        // Shows a progress dialog, then posts unit/remove with the order id and contract name.
        showDialog();
        Map<String, Object> params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("name", name);
        params.put("order_id", id);
        OkhttpUtils.doPostInLogin(SimulatedPendingOrderFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/remove"
                , params, new BaseCallBack() {
                    @Override
                    public void onFailureBack(Call call, IOException e) {
                        // Failure hides progress and toasts the exception message.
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
                        // Same sign-out path as modifyPrice when the callback asks for a login.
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
                    public void onResponseBack(Call call, final String response) throws IOException {
                        // The whole response is handled on the main thread, since it touches views
                        // and dialogs.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.optInt("code") == 200) {
                                        hideDialog();
                                        alertDialog.dismiss();
                                        // The reload is chosen by matching the label text against
                                        // each type's string, rather than by deleteType.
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
                                        // Positions are refreshed too, since the entry and
                                        // liquidation prices may change after a cancel.
                                        getPositionList();
                                        ToastUtils.showShort(getString(R.string.contract_remove));
                                    } else {
                                        // A non-200 code hides progress and shows the server
                                        // message, leaving the confirm dialog open.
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
     * One listener handles both ticker prices and order-update messages, and re-subscribes on
     * connect.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            // Subscribes again each time the socket connects, so order updates resume after a
            // reconnect.
            if (webSocket != null) {
                webSocket.send("{\"op\": \"subscribe\", \"args\": [\"orderupdate\"]}");
            }
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // Releases the error object passed to this callback.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String text, T data) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                String code = jsonObject.optString("code");
                // Code "0" carries ticker data and code "200" carries order updates; other codes
                // are ignored.
                if (code.equals("0")) {
                    if (jsonObject.has("topic")) {
                        String topic = jsonObject.optString("topic");
                        if (topic.equals("market@ticker")) {
                            Gson gson = new Gson();
                            QuotationInfo ticker = gson.fromJson(text, QuotationInfo.class);
                            socketData = ticker.getData();
                            if (socketData != null) {
                                // Pair names are prefixes plus the stored contract name. Example:
                                // contract "XYZ" matches FUTURE_XYZ for currentPrice, INDEX_XYZ
                                // for index_price and MARKET_XYZ for market_price.
                                for (int i = 0; i < socketData.size(); i++) {
                                    QuotationInfo.DataBean dataBean = socketData.get(i);
                                    String pair = dataBean.getPair();
                                    if (pair.equals("FUTURE_" + SPUtils.getInstance().getString("contract_unit"))) {
                                        currentPrice = Double.parseDouble(socketData.get(i).getCurrent());
                                    }
                                    if (pair.equals("INDEX_" + SPUtils.getInstance().getString("contract_unit"))) {
                                        index_price = Double.parseDouble(socketData.get(i).getCurrent());
                                    }
                                    if (pair.equals("MARKET_" + SPUtils.getInstance().getString("contract_unit"))) {
                                        market_price = Double.parseDouble(socketData.get(i).getCurrent());
                                    }
                                }

                            }
                        }
                    }
                } else if (code.equals("200")) {
                    // An orderupdate message reloads the current mode, as the pull-to-refresh
                    // does.
                    String topic = jsonObject.optString("topic");
                    if (topic.equals("orderupdate")) {
                        // A null label means the view is gone, so nothing reloads.
                        if (tvXian == null) {
                            return;
                        } else {
                            if (tvXian.getText().toString().equals(getString(R.string.pickup_whool))) {
                                getCurrentActiva();
                            } else {
                                // Only values 1 to 6 reload; deleteTypeMethod sends each to the
                                // matching endpoint.
                                switch (deleteType) {
                                    case 1://限价
                                    case 2://市价
                                    case 3://限价止盈止损
                                    case 4://市价止损
                                    case 5://限价止盈
                                    case 6://市价止盈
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

        // Disconnects need no handling here; onConnected subscribes again after a reconnect.
        @Override
        public void onDisconnect() {

        }

        @Override
        public void onConnectFailed(Throwable e) {

        }
    };


    /**
     * This fragment uses no presenter.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Visibility work is done in setUserVisibleHint instead.
     */
    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    /**
     * Cancels calls tagged with this class's name and removes the listener from the socket found
     * by the same URL key used when it was added.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkhttpUtils.cancelCallsWithTag(SimulatedPendingOrderFragment.class.getSimpleName());
        WebSocketManager manager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (manager != null) {
            manager.removeListener(socketListener);
        }
    }
}
