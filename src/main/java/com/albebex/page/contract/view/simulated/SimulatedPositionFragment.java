/*
 * Shows the open position in the contract saved under "contract_unit" and drives the actions on
 * it: closing it, cancelling a pending close, moving margin, placing or editing take-profit and
 * stop-loss triggers, changing leverage and sharing a snapshot image. Position rows come from the
 * cached account snapshot read by refrshPostion and from the balance list fetched by
 * getPositionList. Both copy the matching row into shared fields such as holding, opPrice,
 * leverage, liq_price, tp_price and sl_price, and into the single-item lastList behind the
 * adapter. Websocket ticker pushes keep reference prices current, and position or liquid pushes
 * trigger new fetches.
 */
package com.albebex.page.contract.view.simulated;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.telegram.Telegram;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.http.socket.SimpleListener;
import com.albebex.framewrok.http.socket.SocketListener;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.permission.AfterPermissionGranted;
import com.albebex.framewrok.permission.EasyPermissions;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.CustomPopWindow;
import com.albebex.page.contract.adapter.ContractUnitItemAdapter;
import com.albebex.page.contract.adapter.PositionUnitSocketAdapter;
import com.albebex.page.contract.bean.LeaverInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;
import com.albebex.page.contract.view.perpetual.ChangeUnitLeverActivity;
import com.albebex.page.mine.myassets.assets.UnitBean;
import com.albebex.page.price.bean.QuotationInfo;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the leverage buttons built in initLeverPop and the cancel
 * buttons of the popups can all route to one onClick switch; butterknife routes the title tap
 * separately through onClicked.
 */
public class SimulatedPositionFragment extends BaseMvpFragment implements View.OnClickListener {

    /**
     * Bound views: the title shows the current contract and opens the picker, the list shows the
     * position row, llTop anchors every popup from initPop, llSmart is the pull-to-refresh
     * container, and tvNone is the empty state that is swapped with the list.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_position)
    ListView lvPosition;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.tv_none)
    TextView tvNone;

    /**
     * Assigned only on the visible path of setUserVisibleHint, so socketListener.onConnected can
     * re-send login and subscriptions only after the fragment has been shown once while signed in.
     */
    private WebSocketManager webSocket;
    /**
     * The one popup created by initPop; the cancel buttons, the picker selection and a completed
     * share all dismiss whichever popup was built last.
     */
    private PopupWindow publicPop;
    /**
     * Margin direction read by increaseMargin: 1 sends the amount with a "+" prefix and 2 sends it
     * with a "-" prefix; the margin dialog resets it to 1 each time it opens.
     */
    private int increase = 1;
    /**
     * Trigger-type dropdown from showPopMenu; each option's click handler dismisses it before
     * copying its label.
     */
    private CustomPopWindow mCustomPopWindow;
    /**
     * Contract specs parsed from unit.txt by getSymbolList on a worker thread; it also backs the
     * contract picker, where the row index is used to read it.
     */
    private List<SymbolListUnitInfo.DataBean> dataList;
    /**
     * Built once in initData over lastList; it also exposes futureState, the signed figure that
     * the share popups split and display.
     */
    private PositionUnitSocketAdapter adapter;
    /**
     * Allowed decimals for typed prices and for formatting ticker prices; it stays 0 until
     * getSymbolList or the picker finds the contract, and with 0 any digit typed after a dot is
     * cut off.
     */
    private int price_scale;
    /**
     * Kept as a field rather than a local because the chained requests in
     * modifyPriceAndCreateOrder and createOrder read it a second after the confirm click that set
     * it.
     */
    private int trigger_sl_type;
    /**
     * Leverage dialog views; showPositionDialog(String, int) assigns them before it calls
     * previewLeaver so that the preview callback can write the margin figures into them.
     */
    private TextView tvMultiple;

    private TextView tvBzj;
    private TextView tvActivaBzj;
    /**
     * Shared by all four dialogs; each new dialog replaces it, so network callbacks dismiss
     * whichever dialog is current when the response arrives.
     */
    private Dialog alertDialog;
    private TextView tvDgSure;
    /**
     * Amount input of the margin dialog, kept as a field so editChangePrice can attach its watcher
     * after showAdjustmentMarginDialog finds the view.
     */
    private EditText etBzj;
    /**
     * Spec values copied from the unit.txt entry for the current contract; they are passed to
     * ChangeUnitLeverActivity and copied into each position item when present.
     */
    private String changeLeverages;
    private String contract;
    private String max_leverage;
    /**
     * Signed position size as text: positive means long, negative short, and empty or "0" means no
     * position. The dialogs parse it with Integer.parseInt to choose the order side and the
     * direction of the price checks.
     */
    private String holding;
    private String multiplier;
    /**
     * Entry price of the current position; the take-profit and stop-loss checks compare against
     * it, and windowResult uses it as the reference price for the estimate.
     */
    private String opPrice;
    /**
     * Entry price formatted to price_scale for the share card.
     */
    private String opPriceString;
    /**
     * Holds the short-position estimate across the two branches of windowResult before it is
     * formatted.
     */
    private String resultFinal;
    private String leverage;
    /**
     * Position margin, user margin, available balance and liquidation price copied from the last
     * matching row; the margin dialog shows the first three, and liq_price bounds the trigger
     * prices.
     */
    private String marginPosition;
    private String margin_user;
    private String available_balance;
    private String liq_price;
    /**
     * Label set by lossInput to the market-price string and inserted into every estimate text by
     * windowResult; it is distinct from the trigger-type label that windowResult receives as its
     * priceType parameter.
     */
    private String priceType;
    /**
     * Kept as a field because the chained requests read the stop-loss text after the take-profit
     * request has finished.
     */
    private EditText etPriceLoss;
    /**
     * Reference prices from ticker pushes: currentPrice comes from the MARKET_ pair, market_price
     * from the UNIT_ pair and index_price from the INDEX_ pair. Each starts at 0 until its pair
     * arrives.
     */
    private double currentPrice;
    private double market_price;
    private double index_price;
    /**
     * Set only on the short branch of windowResult; 1 selects the absolute-value profit figure and
     * 2 selects the signed loss figure.
     */
    private int windowResultType;
    /**
     * Profit or loss word chosen by windowResult from its typ argument.
     */
    private String typString;
    /**
     * Entries of the most recent ticker push.
     */
    private List<QuotationInfo.DataBean> socketData;
    /**
     * Prefill for the close dialog, built from the UNIT_ ticker price. The initial single space
     * trims to empty, so showPositionDialog() returns without showing anything until a ticker for
     * the contract has arrived.
     */
    private String closePositionPrice = " ";
    /**
     * The list object the adapter was built with; it holds at most one item. The refresh paths
     * clear and refill it in place so the adapter sees the change; a new list is only made when
     * none exists, and that list is not the one the adapter holds.
     */
    private List<UnitBean.DataBean> lastList;

    /**
     * Last captured share image and the file it was written to, both set by generatBitmap through
     * shareImage.
     */
    private Bitmap bitmap;
    private File file;

    /**
     * Request code passed with every permission request in setPhoneStatePermission.
     */
    private static final int RC_PHONE_STATE_PERM = 123;
    /**
     * Storage and camera permissions that every share button checks before capturing and writing
     * the image.
     */
    final String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Mark price for the adapter; it starts as "0" and is replaced with each MARKET_ ticker price
     * formatted to price_scale.
     */
    private String futurePrice = "0";
    /**
     * Id of the pending close order from the last matching row; the cancel-close action sends it
     * to unit/remove.
     */
    private int future_close_id;
    /**
     * Existing trigger prices, with "0" meaning none is set. The confirm handler uses them to
     * choose between creating a new trigger order and modifying the existing one by its id.
     */
    private String tp_price = "0";
    private String sl_price = "0";
    /**
     * Latest UNIT_ ticker price as text; it is passed to the adapter and shown on the share card.
     */
    private String bPrice = "0";
    @BindView(R.id.tv_xian)
    TextView tvXian;
    private View viewXianjia;
    /**
     * Set to 1 when the fragment becomes visible while signed in and cleared when it is hidden;
     * the liquid push shows its toast only while this is 1 and then clears it, so the toast
     * appears at most once per visibility.
     */
    private int isFirst;
    /**
     * Flipped after the first request; both branches of setPhoneStatePermission issue the same
     * request either way.
     */
    private boolean isFirstRequestPermission = true;


    @Override
    public View setInflateView(LayoutInflater inflater) {
        // With a null root the inflater ignores the layout_* attributes of the layout's root
        // element.
        return inflater.inflate(R.layout.fragment_position_layout, null, false);
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter: every request here goes through OkhttpUtils calls and the websocket
        // listener held by this fragment.
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        // A login event replays the whole visible path, which reloads specs and cache, sends the
        // websocket login and resubscribes.
        IXEventBus.exLogin().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                setUserVisibleHint(true);
            }
        });

        // Both unit events only re-read the cached snapshot; they make no network call.
        IXEventBus.eventunit().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                refrshPostion();
            }
        });

        // getPositionList posts to this channel through sendStickyMsg5 after each balance
        // response, so every fetch also causes a re-read of the cache through this observer.
        IXEventBus.eventUnitTrans().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                refrshPostion();
            }
        });
        //下拉刷新
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Pull-to-refresh: when signed out there is nothing to fetch, so the spinners are stopped
        // here; otherwise getPositionList stops them when its callback runs.
        llSmart.setOnRefreshListener(refreshLayout -> {
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (llSmart != null) {
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }
            } else {
                getPositionList();
            }
        });

    }

    /**
     * Rebuilds the position row from the cached account snapshot on a pool thread. The first
     * cached row whose name equals the saved contract decides the result: with a non-zero holding
     * its values are copied into the shared fields and into a new item, and lastList is replaced
     * on the UI thread. With an empty or zero holding the empty state is shown. When no row
     * matches, the view is left unchanged.
     */
    private void refrshPostion() {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // The snapshot is the one saved by getPositionList under "contractunit_info"
                // through AccountUtils.
                UnitBean unitBean = AccountUtils.getLocalUnitContractInfo(getActivity());
                if (unitBean != null) {
                    List<UnitBean.DataBean> data = unitBean.getData();
                    // Re-read on every refresh so a contract picked in another screen is matched
                    // here.
                    contract = SPUtils.getInstance().getString("contract_unit");
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            // This path matches by name, while getPositionList matches rows by
                            // currency.
                            if (contract.equals(data.get(i).getName())) {
                                // "0" and empty both mean no open position, so the empty state is
                                // shown instead.
                                if (!StringUtils.isEmpty(data.get(i).getHolding()) && !data.get(i).getHolding().equals("0")) {
                                    UnitBean.DataBean unitItem = new UnitBean.DataBean();
                                    unitItem.setAdl(data.get(i).getAdl());
                                    unitItem.setAvailable(data.get(i).getAvailable());
                                    available_balance = data.get(i).getAvailable_balance();
                                    unitItem.setAvailable_balance(available_balance);
                                    unitItem.setBuy(data.get(i).isBuy());
                                    unitItem.setClose_position_price(data.get(i).getClose_position_price());
                                    unitItem.setCurrency(data.get(i).getCurrency());
                                    future_close_id = data.get(i).getFuture_close_id();
                                    unitItem.setFuture_close_id(future_close_id);
                                    holding = data.get(i).getHolding();
                                    unitItem.setHolding(holding);
                                    leverage = data.get(i).getLeverage();
                                    unitItem.setLeverage(leverage);
                                    liq_price = data.get(i).getLiq_price();
                                    unitItem.setLiq_price(liq_price);
                                    unitItem.setMargin_delegation(data.get(i).getMargin_delegation());
                                    marginPosition = data.get(i).getMargin_position();
                                    unitItem.setMargin_position(marginPosition);
                                    margin_user = data.get(i).getMargin_user();
                                    unitItem.setMargin_user(margin_user);
                                    unitItem.setMark_price(data.get(i).getMark_price());
                                    opPrice = data.get(i).getPrice();
                                    unitItem.setPrice(opPrice);
                                    unitItem.setRealized(data.get(i).getRealized());
                                    unitItem.setRealized_last(data.get(i).getRealized_last());
                                    unitItem.setRisk_limit(data.get(i).getRisk_limit());
                                    unitItem.setSell(data.get(i).isSell());
                                    unitItem.setState(data.get(i).getState());
                                    unitItem.setUnrealized(data.get(i).getUnrealized());
                                    unitItem.setUser_id(data.get(i).getUser_id());
                                    unitItem.setName(data.get(i).getName());
                                    // A missing trigger price is stored as "0" in both the field
                                    // and the item, which the confirm handler in showModifyDialog
                                    // reads as "no trigger yet".
                                    sl_price = data.get(i).getSl_price();
                                    if (!StringUtils.isEmpty(sl_price) && sl_price != null) {
                                        unitItem.setSl_price(sl_price);
                                    } else {
                                        sl_price = "0";
                                        unitItem.setSl_price("0");
                                    }

                                    tp_price = data.get(i).getTp_price();
                                    if (!StringUtils.isEmpty(tp_price) && tp_price != null) {
                                        unitItem.setTp_price(tp_price);
                                    } else {
                                        tp_price = "0";
                                        unitItem.setTp_price("0");
                                    }

                                    unitItem.setFuture_tp_id(data.get(i).getFuture_tp_id());
                                    unitItem.setFuture_sl_id(data.get(i).getFuture_sl_id());
                                    // These come from getSymbolList, which runs on the same pool;
                                    // no ordering between the two tasks is enforced, so a first
                                    // refresh can copy values that are still unset.
                                    if (!StringUtils.isEmpty(max_leverage)) {
                                        unitItem.setMax_leverage(max_leverage);
                                    } else {
                                        unitItem.setMax_leverage(max_leverage);
                                    }
                                    if (!StringUtils.isEmpty(multiplier)) {
                                        unitItem.setMultiplier(multiplier);
                                    }
                                    unitItem.setPrice_scale(price_scale);

                                    // Views may only be touched on the UI thread, and
                                    // getActivity() is null once the fragment is detached, in
                                    // which case the update is dropped.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (tvNone != null) {
                                                    tvNone.setVisibility(View.GONE);
                                                }
                                                if (lvPosition != null) {
                                                    lvPosition.setVisibility(View.VISIBLE);
                                                }
                                                //初始数据
                                                if (lastList != null) {
                                                    // Clearing in place keeps the adapter's reference
                                                    // valid; notifyDataSetChanged then redraws the
                                                    // single row.
                                                    lastList.clear();
                                                } else {
                                                    lastList = new ArrayList<>();
                                                }
                                                lastList.add(unitItem);
                                                if (adapter != null) {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }

                                    // Stops at the first matching row so a later duplicate cannot
                                    // override it.
                                    return;
                                } else {
                                    // The empty state is posted to the UI thread; the loop goes
                                    // on, so a later row with the same name and a non-zero holding
                                    // would still show a position.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (tvNone != null) {
                                                    tvNone.setVisibility(View.VISIBLE);
                                                }
                                                if (lvPosition != null) {
                                                    lvPosition.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }

                }
            }
        });
    }


    /**
     * Public entry point for callers outside the fragment; it only logs and fetches the balance
     * list.
     */
    public void getPositionData() {
        LogUtils.e("getPositionData");
        getPositionList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible reloads specs and the title and, when signed in, refreshes from cache
        // and re-subscribes on the websocket.
        if (isVisibleToUser) {
            LogUtils.e("可见");
            // Runs asynchronously, so price_scale and the leverage values may still hold the
            // previous contract's values during the cache refresh that follows.
            getSymbolList();
            contract = SPUtils.getInstance().getString("contract_unit");
            tvTitle.setText(contract);
            // An empty user id means signed out: only the empty state is shown and no socket
            // messages are sent.
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                tvNone.setVisibility(View.VISIBLE);
                lvPosition.setVisibility(View.GONE);
            } else {
                // Arms the one-time liquidation toast for this visibility period.
                isFirst = 1;
                refrshPostion();
                //Socket
                webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
                // Login is sent before the subscriptions, so the position and liquid topics are
                // requested after the session id; the listener is added afterwards so responses
                // reach onMessage.
                if (webSocket != null) {
                    webSocket.send("{\"op\":\"loginWeb\",\"args\":[\"" + UserManager.getInstance().getUserInfo().getSession_id() + "\"]}");
                    webSocket.send("{\"op\": \"subscribe\", \"args\": [\"position\"]}");
                    webSocket.send("{\"op\": \"subscribe\", \"args\": [\"liquid\"]}");
                    webSocket.addListener(socketListener);
                }
            }

        } else {
            LogUtils.e("不可见");
            // Hiding disarms the liquidation toast and unsubscribes both topics; the listener
            // stays registered until onDestroy.
            isFirst=0;
            if (webSocket != null) {
                webSocket.send("{\"op\": \"unsubscribe\", \"args\": [\"position\"]}");
                webSocket.send("{\"op\": \"unsubscribe\", \"args\": [\"liquid\"]}");
            }

        }

    }

    @OnClick({R.id.tv_title})
    public void onClicked(View view) {
        // Only the title is bound here; it opens the contract picker popup.
        switch (view.getId()) {
            case R.id.tv_title:
                initPop(R.layout.pop_contract_name);
                break;
        }
    }

    @Override
    protected void initData() {
        // Both lists are created before the first refresh so the adapter built below shares this
        // lastList object.
        dataList = new ArrayList<>();
        lastList = new ArrayList<>();
        getSymbolList();
        contract = SPUtils.getInstance().getString("contract_unit");
        tvTitle.setText(contract);
        if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
            tvNone.setVisibility(View.VISIBLE);
            lvPosition.setVisibility(View.GONE);
        } else {
            // Only the cached snapshot is read on creation; the network fetch waits for
            // pull-to-refresh, a push, or an action result.
            refrshPostion();
        }
        //Socket
        WebSocketManager manager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        // The listener is attached even before any login, so ticker pushes update prices whenever
        // the socket delivers them.
        if (manager != null) {
            manager.addListener(socketListener);
        }

        // The adapter receives lastList by reference; the refresh paths rely on mutating this same
        // list.
        adapter = new PositionUnitSocketAdapter(getActivity(), lastList, futurePrice, bPrice);
        lvPosition.setAdapter(adapter);

        // The adapter callbacks below act on the single shown position, so most ignore the row
        // index and read the shared fields.
        adapter.setOnAdjustmentMargin(posi -> showAdjustmentMarginDialog(posi));

        adapter.setOnAdjustmentLeverage(posi -> {
            //调杠杆
            Intent intent = new Intent(getParentFragment().getActivity(), ChangeUnitLeverActivity.class);
            // Values come from the last refresh; the activity's result is handled in
            // onActivityResult with request code 100.
            intent.putExtra("holding", holding);
            intent.putExtra("lever", leverage);
            intent.putExtra("contract", contract);
            intent.putExtra("changeLeverages", changeLeverages);
            intent.putExtra("max_leverage", max_leverage);
            startActivityForResult(intent, 100);
        });

        //持仓 平仓
        adapter.setOnCloseThePosition(posi -> showPositionDialog());

        // Cancels the pending close order by the id stored during the last refresh.
        adapter.setOnRemoveClosePosition(posi -> {
            LogUtils.e("撤销平仓单");
            removeActive(future_close_id + "", contract);
        });

        // A minus sign anywhere in the adapter's futureState picks the down-styled share layout;
        // an empty value opens nothing.
        adapter.setOnShareClosePosition(posi -> {
            if (!StringUtils.isEmpty(adapter.futureState)) {
                if (adapter.futureState.contains("-")) {
                    initPop(R.layout.pop_share_position_down);
                } else {
                    initPop(R.layout.pop_share_position);
                }
            }
        });

        adapter.setOnModifyClickListener(new PositionUnitSocketAdapter.OnModifyClickListener() {
            @Override
            public void onModifyClick(int position) {
                // Trigger order ids are taken from the list item at the tapped position, while the
                // prices and holding used later come from the shared fields.
                showModifyDialog(lastList.get(position).getFuture_sl_id(), lastList.get(position).getFuture_tp_id());

            }
        });

    }

    /**
     * Loads contract specs from unit.txt on a pool thread and copies those of the saved contract
     * into the shared fields. The loop does not stop at a match, so the last entry with that name
     * wins; an empty file leaves every field as it was.
     */
    private void getSymbolList() {
        ThreadManager.getShortPool().execute(() -> {
            String unitStr = FileUtils.readData(getActivity(), "unit.txt");
            if (!StringUtils.isEmpty(unitStr)) {
                // The parsed list replaces dataList, which the contract picker also reads.
                SymbolListUnitInfo dataBean = new Gson().fromJson(unitStr, SymbolListUnitInfo.class);
                dataList = dataBean.getData();
                contract = SPUtils.getInstance().getString("contract_unit");
                if (dataList != null && dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        String name = dataList.get(i).getName();
                        if (contract.equals(name)) {
                            multiplier = dataList.get(i).getMultiplier();
                            price_scale = dataList.get(i).getPrice_scale();
                            changeLeverages = dataList.get(i).getLeverages();
                            max_leverage = dataList.get(i).getMax_leverage();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the user's unit account list, caches the raw response, and shows the row whose
     * currency equals the saved contract. Parsing runs on the OkHttp callback thread; view changes
     * are posted to the UI thread.
     */
    private void getPositionList() {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // Every request in this fragment uses the class simple name as its tag, which onDestroy
        // uses to cancel all of them at once.
        OkhttpUtils.doPost(SimulatedPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/account/balance/list", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the list is hidden and the empty state shown, even if a
                // position was visible before.
                Activity activity = getActivity();
                if (activity != null) {
                    getActivity().runOnUiThread(() -> {
                        hideDialog();
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        tvNone.setVisibility(View.VISIBLE);
                        lvPosition.setVisibility(View.GONE);
                    });
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a string, because an OkHttp response body can only be
                // consumed once.
                String resultData = response.body().string();
                // Cached before parsing, so refrshPostion reads this response as its snapshot even
                // when the code is not 200.
                AccountUtils.asyncSaveDataContractUnit(getActivity(), resultData, "contractunit_info");
                // Posts to eventUnitTrans, whose observer in initView calls refrshPostion.
                sendStickyMsg5();
                LogUtils.e(resultData);
                try {
                    JSONObject jsonObject = new JSONObject(resultData);

                    // A non-200 code only stops the spinners; the shown row stays as it was.
                    if (jsonObject.optInt("code") == 200) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        if (jsonObject.has("data")) {
                            JSONArray dataJsonArray = jsonObject.getJSONArray("data");

                            // Each JSON row becomes a bean; keys that are absent leave the bean's
                            // defaults, except the trigger prices, which default to "0".
                            List<UnitBean.DataBean> newList = new ArrayList();

                            for (int i = 0; i < dataJsonArray.length(); i++) {
                                JSONObject infoJsonObject = dataJsonArray.getJSONObject(i);
                                UnitBean.DataBean unitItem = new UnitBean.DataBean();
                                if (infoJsonObject.has("holding")) {
                                    unitItem.setHolding(infoJsonObject.optString("holding"));
                                }
                                if (infoJsonObject.has("user_id")) {
                                    unitItem.setUser_id(infoJsonObject.optString("user_id"));
                                }
                                if (infoJsonObject.has("currency")) {
                                    unitItem.setCurrency(infoJsonObject.optString("currency"));
                                }
                                if (infoJsonObject.has("price")) {
                                    unitItem.setPrice(infoJsonObject.optString("price"));
                                }
                                if (infoJsonObject.has("leverage")) {
                                    unitItem.setLeverage(infoJsonObject.optString("leverage"));
                                }
                                if (infoJsonObject.has("margin_user")) {
                                    unitItem.setMargin_user(infoJsonObject.optString("margin_user"));
                                }
                                if (infoJsonObject.has("risk_limit")) {
                                    unitItem.setRisk_limit(infoJsonObject.optInt("risk_limit"));
                                }
                                if (infoJsonObject.has("realized")) {
                                    unitItem.setRealized(infoJsonObject.optString("realized"));
                                }
                                if (infoJsonObject.has("realized_last")) {
                                    unitItem.setRealized_last(infoJsonObject.optString("realized_last"));
                                }
                                if (infoJsonObject.has("future_close_id")) {
                                    unitItem.setFuture_close_id(infoJsonObject.optInt("future_close_id"));
                                }
                                if (infoJsonObject.has("state")) {
                                    unitItem.setState(infoJsonObject.optInt("state"));
                                }
                                if (infoJsonObject.has("available")) {
                                    unitItem.setAvailable(infoJsonObject.optString("available"));
                                }
                                if (infoJsonObject.has("margin_delegation")) {
                                    unitItem.setMargin_delegation(infoJsonObject.optString("margin_delegation"));
                                }
                                if (infoJsonObject.has("margin_position")) {
                                    unitItem.setMargin_position(infoJsonObject.optString("margin_position"));
                                }
                                if (infoJsonObject.has("unrealized")) {
                                    unitItem.setUnrealized(infoJsonObject.optString("unrealized"));
                                }
                                if (infoJsonObject.has("available_balance")) {
                                    unitItem.setAvailable_balance(infoJsonObject.optString("available_balance"));
                                }
                                if (infoJsonObject.has("liq_price")) {
                                    unitItem.setLiq_price(infoJsonObject.optString("liq_price"));
                                }
                                if (infoJsonObject.has("adl")) {
                                    unitItem.setAdl(infoJsonObject.optInt("adl"));
                                }
                                if (infoJsonObject.has("buy")) {
                                    unitItem.setBuy(infoJsonObject.optBoolean("buy"));
                                }
                                if (infoJsonObject.has("sell")) {
                                    unitItem.setSell(infoJsonObject.optBoolean("sell"));
                                }
                                if (infoJsonObject.has("close_position_price")) {

                                    unitItem.setClose_position_price(infoJsonObject.optString("close_position_price"));
                                }
                                // A missing tp_price or sl_price becomes "0" so later checks can
                                // parse it as a number and treat it as "no trigger".
                                if (infoJsonObject.has("tp_price")) {
                                    unitItem.setTp_price(infoJsonObject.optString("tp_price"));
                                } else {
                                    unitItem.setTp_price("0");
                                }
                                if (infoJsonObject.has("sl_price")) {
                                    unitItem.setSl_price(infoJsonObject.optString("sl_price"));
                                } else {
                                    unitItem.setSl_price("0");
                                }
                                if (infoJsonObject.has("future_tp_id")) {
                                    unitItem.setFuture_tp_id(infoJsonObject.optLong("future_tp_id"));
                                }
                                if (infoJsonObject.has("future_sl_id")) {
                                    unitItem.setFuture_sl_id(infoJsonObject.optLong("future_sl_id"));
                                }
                                if (infoJsonObject.has("name")) {
                                    unitItem.setName(infoJsonObject.optString("name"));
                                }
                                newList.add(unitItem);
                            }

                            // If the fragment is detached the parsed list is discarded.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Matches by currency, while refrshPostion matches by
                                        // name; rows in other currencies are skipped without
                                        // changing the view.
                                        for (int i = 0; i < newList.size(); i++) {
                                            if (contract.equals(newList.get(i).getCurrency())) {
                                                // The first row with a non-zero holding is shown and
                                                // the loop returns; a zero-holding match shows the
                                                // empty state, but later rows can still replace it.
                                                if (!StringUtils.isEmpty(newList.get(i).getHolding()) && !newList.get(i).getHolding().equals("0")) {
                                                    tvNone.setVisibility(View.GONE);
                                                    lvPosition.setVisibility(View.VISIBLE);

                                                    UnitBean.DataBean unitItem = new UnitBean.DataBean();
                                                    unitItem.setAdl(newList.get(i).getAdl());
                                                    unitItem.setAvailable(newList.get(i).getAvailable());
                                                    available_balance = newList.get(i).getAvailable_balance();
                                                    unitItem.setAvailable_balance(available_balance);
                                                    unitItem.setBuy(newList.get(i).isBuy());
                                                    unitItem.setClose_position_price(newList.get(i).getClose_position_price());
                                                    unitItem.setCurrency(newList.get(i).getCurrency());
                                                    future_close_id = newList.get(i).getFuture_close_id();
                                                    unitItem.setFuture_close_id(future_close_id);
                                                    holding = newList.get(i).getHolding();
                                                    unitItem.setHolding(holding);
                                                    leverage = newList.get(i).getLeverage();
                                                    unitItem.setLeverage(leverage);
                                                    liq_price = newList.get(i).getLiq_price();
                                                    unitItem.setLiq_price(liq_price);
                                                    unitItem.setMargin_delegation(newList.get(i).getMargin_delegation());
                                                    marginPosition = newList.get(i).getMargin_position();
                                                    unitItem.setMargin_position(marginPosition);
                                                    margin_user = newList.get(i).getMargin_user();
                                                    unitItem.setMargin_user(margin_user);
                                                    unitItem.setMark_price(newList.get(i).getMark_price());
                                                    opPrice = newList.get(i).getPrice();
                                                    unitItem.setPrice(opPrice);
                                                    unitItem.setRealized(newList.get(i).getRealized());
                                                    unitItem.setRealized_last(newList.get(i).getRealized_last());
                                                    unitItem.setRisk_limit(newList.get(i).getRisk_limit());
                                                    unitItem.setSell(newList.get(i).isSell());
                                                    unitItem.setState(newList.get(i).getState());
                                                    unitItem.setUnrealized(newList.get(i).getUnrealized());
                                                    unitItem.setUser_id(newList.get(i).getUser_id());

                                                    sl_price = newList.get(i).getSl_price();
                                                    if (!StringUtils.isEmpty(sl_price) && sl_price != null) {
                                                        unitItem.setSl_price(sl_price);
                                                    } else {
                                                        sl_price = "0";
                                                        unitItem.setSl_price("0");
                                                    }

                                                    tp_price = newList.get(i).getTp_price();
                                                    if (!StringUtils.isEmpty(tp_price) && tp_price != null) {
                                                        unitItem.setTp_price(tp_price);
                                                    } else {
                                                        tp_price = "0";
                                                        unitItem.setTp_price("0");
                                                    }

                                                    unitItem.setFuture_tp_id(newList.get(i).getFuture_tp_id());
                                                    unitItem.setFuture_sl_id(newList.get(i).getFuture_sl_id());

                                                    // Spec values are only copied when getSymbolList has
                                                    // set them; price_scale is copied even when it is
                                                    // still 0.
                                                    if (!StringUtils.isEmpty(max_leverage)) {
                                                        unitItem.setMax_leverage(max_leverage);
                                                    }
                                                    if (!StringUtils.isEmpty(multiplier)) {
                                                        unitItem.setMultiplier(multiplier);
                                                    }
                                                    unitItem.setPrice_scale(price_scale);
                                                    unitItem.setName(newList.get(i).getName());

                                                    //初始数据
                                                    if (lastList != null) {
                                                        // Refilled in place so the adapter, which holds this
                                                        // list object, redraws the new values.
                                                        lastList.clear();
                                                    } else {
                                                        lastList = new ArrayList<>();
                                                    }
                                                    lastList.add(unitItem);
                                                    adapter.notifyDataSetChanged();

                                                    return;

                                                } else {
                                                    // Zero or empty holding for this currency means no
                                                    // position.
                                                    tvNone.setVisibility(View.VISIBLE);
                                                    lvPosition.setVisibility(View.GONE);
                                                }

                                            }
                                        }
                                    }
                                });
                            }


                        }
                    } else {
                        // Spinners are stopped here too, so a rejected request does not leave the
                        // refresh header spinning.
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

    /**
     * Cancels an order by id for the given contract through unit/remove; on success it shows a
     * toast and refetches the balance list so the pending close disappears.
     */
    private void removeActive(String orderId, String contractSimulateUnit) {
        showDialog();
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        arrayMap.put("name", contractSimulateUnit);
        arrayMap.put("order_id", orderId);
        OkhttpUtils.doPost(SimulatedPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/remove", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
                String message = e.getMessage();
                LogUtils.e(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultData = response.body().string();
                LogUtils.e(resultData);
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    // The success toast and the refetch are independent: the toast is posted to
                    // the UI thread while getPositionList starts from this callback thread.
                    if (jsonObject.optInt("code") == 200) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    ToastUtils.showShort(getString(R.string.contract_remove));
                                }
                            });
                        }
                        getPositionList();

                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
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
     * 平仓
     */
    private void showPositionDialog() {

        // Builds the close dialog: a price field prefilled with closePositionPrice, a button that
        // closes at that price and a second button that sends price "0". If the prefill trims to
        // empty, the method returns before any listener is set and the dialog is never shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.close_the_position_layout, null);
        ImageView iv_close_position = (ImageView) view.findViewById(R.id.iv_close_position);
        TextView tv_type_shi = (TextView) view.findViewById(R.id.tv_type_shi);
        TextView tv_close_position = (TextView) view.findViewById(R.id.tv_close_position);
        EditText et_price = (EditText) view.findViewById(R.id.et_price);

        // Disabled first, then re-enabled below only when the prefill is non-empty.
        tv_close_position.setEnabled(false);
        // The prefill is the ticker price after onMessage's rounding to a .0 or .5 step.
        et_price.setText("" + closePositionPrice);

        if (StringUtils.isEmpty(et_price.getText().toString().trim())) {
            tv_close_position.setEnabled(false);
            tv_close_position.setBackgroundResource(R.drawable.shape_j_contract_not);
            return;
        } else {
            tv_close_position.setEnabled(true);
            tv_close_position.setBackgroundResource(R.drawable.shape_j_contract);

            // The watcher normalises typed prices; every setText inside it re-enters the watcher,
            // and each rewrite produces text that passes the same checks, so the recursion stops.
            et_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.toString().contains(".")) {
                        if (contract.equals("BTCUSD")) {
                            // Cuts decimals beyond price_scale; with price_scale 1, "123.45" has 2
                            // decimals, so it becomes the first 3+1+1 characters, "123.4". With
                            // price_scale 0, anything after the dot is removed, leaving "123.".
                            if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > price_scale) {
                                charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + price_scale + 1);
                                et_price.setText(charSequence);
                                et_price.setSelection(charSequence.length());
                            }
                        } else {
                            if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > price_scale) {
                                charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + price_scale + 1);
                                et_price.setText(charSequence);
                                et_price.setSelection(charSequence.length());
                            }
                        }
                    }
                    // A lone "." becomes "0." with the cursor after it.
                    if (charSequence.toString().trim().substring(0).equals(".")) {
                        charSequence = "0" + charSequence;
                        et_price.setText(charSequence);
                        et_price.setSelection(2);
                    }

                    // A leading zero may only be followed by a dot: typing "07" leaves "0".
                    if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                        if (!charSequence.toString().substring(1, 2).equals(".")) {
                            et_price.setText(charSequence.subSequence(0, 1));
                            et_price.setSelection(1);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String editTextContent = editable.toString();
                    if (editTextContent.contains(".")) {
                        // For BTCUSD the last digit after a dot snaps down to a 5 or 0 step:
                        // "30000.7" becomes "30000.5", "30000.3" becomes "30000.0", and digits 0
                        // and 5 stay as they are.
                        if (contract.equals("BTCUSD")) {

                            if (!String.valueOf(editTextContent.charAt(editTextContent.length() - 1)).equals(".")) {
                                String s1 = String.valueOf(editTextContent.substring(editTextContent.length() - 1, editTextContent.length()));
                                int parseInt = Integer.parseInt(s1);
                                if (parseInt > 5) {
                                    editTextContent = editTextContent.substring(0, editTextContent.length() - 1);

                                    editTextContent += "5";
                                    et_price.setText(editTextContent);
                                } else if (parseInt < 5 && parseInt > 0) {
                                    editTextContent = editTextContent.substring(0, editTextContent.length() - 1);

                                    editTextContent += "0";
                                    et_price.setText(editTextContent);
                                }
                                et_price.setSelection(et_price.getText().toString().length());
                            }
                        }
                    }
                    // The confirm button is enabled only for a non-zero price; "0" or "0.0"
                    // disable it.
                    if (!StringUtils.isEmpty(et_price.getText().toString())) {
                        // Text containing a comma is skipped because BigDecimal cannot parse it;
                        // the button keeps its previous state.
                        if (!et_price.getText().toString().contains(",")) {
                            BigDecimal priceBig = new BigDecimal(et_price.getText().toString());
                            if (priceBig.doubleValue() == 0) {
                                tv_close_position.setEnabled(false);
                                tv_close_position.setBackgroundResource(R.drawable.shape_j_contract_not);
                            } else {
                                tv_close_position.setEnabled(true);
                                tv_close_position.setBackgroundResource(R.drawable.shape_j_contract);
                            }
                        }
                    } else {
                        tv_close_position.setEnabled(false);
                        tv_close_position.setBackgroundResource(R.drawable.shape_j_contract_not);
                    }
                }
            });
        }

        // This button sends "0" as the price to close at market, without reading the field.
        tv_type_shi.setOnClickListener(view1 -> {
            closePosition("0");
        });
        // closePosition strips commas from the price before sending it.
        tv_close_position.setOnClickListener(view1 -> {
            closePosition(et_price.getText().toString().trim());
        });
        iv_close_position.setOnClickListener(view12 -> alertDialog.dismiss());
        builder.setView(view);
        // Stored in the shared field so closePosition's callback can dismiss this dialog.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Posts a close request for the whole position in the current contract. Commas are removed
     * first, so "1,234.5" is sent as "1234.5", and the sent price is saved under
     * "closepostionprice".
     */
    private void closePosition(String price) {

        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("name", contract);
        if(price.contains(",")){
            price = price.replace(",", "");
        }
        map.put("price", price);
        SPUtils.getInstance().putString("closepostionprice", price);
        OkhttpUtils.doPost(SimulatedPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/close", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort(String.valueOf(e.getMessage()));
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultData = response.body().string();
                LogUtils.e("平仓", resultData);

                // The whole result is handled on the UI thread; if the fragment is detached, the
                // loading dialog is not hidden here.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        try {
                            JSONObject jsonObject = new JSONObject(resultData);
                            // Success dismisses the dialog and refetches; a rejection shows the
                            // server message and also dismisses the dialog.
                            if (jsonObject.optInt("code") == 200) {
                                hideDialog();

                                alertDialog.dismiss();
                                ToastUtils.showShort(getString(R.string.contract_current_commission_concluded));
                                getPositionList();
                            } else {
                                hideDialog();

                                ToastUtils.showShort(jsonObject.optString("message"));
                                alertDialog.dismiss();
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
     * 修改止盈止损对话框
     */
    private void showModifyDialog(long future_sl_id, long future_tp_id) {
        // Builds the take-profit and stop-loss dialog. Each side is enabled by its checkbox, may
        // pick a trigger type from a dropdown, and gets a live estimate from profitInput or
        // lossInput; the confirm handler validates the prices and chooses which create or modify
        // requests to send. The two trigger ids come from the tapped list item.
        CheckBox ck_profit;
        CheckBox ck_loss;
        RelativeLayout rl_type_profit;
        RelativeLayout rl_type_loss;
        EditText et_price_profit;

        TextView tv_tips_profit;
        TextView tv_tips_loss;
        TextView tv_type_profit;
        TextView tv_type_loss;

        TextView tv_dg_cancel;
        TextView tv_dg_sell_in;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.market_index_position_layout, null);
        ck_profit = (CheckBox) view.findViewById(R.id.ck_profit);
        ck_loss = (CheckBox) view.findViewById(R.id.ck_loss);
        rl_type_profit = (RelativeLayout) view.findViewById(R.id.rl_type_profit);
        rl_type_loss = (RelativeLayout) view.findViewById(R.id.rl_type_loss);
        et_price_profit = (EditText) view.findViewById(R.id.et_price_profit);
        etPriceLoss = (EditText) view.findViewById(R.id.et_price_loss);

        tv_tips_profit = (TextView) view.findViewById(R.id.tv_tips_profit);
        tv_tips_loss = (TextView) view.findViewById(R.id.tv_tips_loss);
        tv_type_profit = (TextView) view.findViewById(R.id.tv_type_profit);
        tv_type_loss = (TextView) view.findViewById(R.id.tv_type_loss);

        tv_dg_cancel = (TextView) view.findViewById(R.id.tv_dg_cancel);
        tv_dg_sell_in = (TextView) view.findViewById(R.id.tv_dg_sell_in);
        // Both price inputs start disabled until their checkbox is ticked.
        et_price_profit.setEnabled(false);
        etPriceLoss.setEnabled(false);


        // The helper receives the same views as onModifyDialogCheckedChanged's parameters for the
        // profit side.
        ck_profit.setOnCheckedChangeListener(new SimulatedPositionFragmentCheckedChangeListener(this, rl_type_profit, tv_type_profit, et_price_profit, tv_tips_profit));

        // Ticking wires the dropdown and enables the input; unticking disables both, clears the
        // text and hides the estimate.
        ck_loss.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                rl_type_loss.setOnClickListener(view1 -> showPopMenu(rl_type_loss, tv_type_loss, etPriceLoss));
                rl_type_loss.setClickable(true);
                rl_type_loss.setEnabled(true);

                etPriceLoss.setEnabled(true);
                etPriceLoss.setText("");

            } else {
                rl_type_loss.setEnabled(false);
                rl_type_loss.setClickable(false);

                etPriceLoss.setEnabled(false);
                etPriceLoss.setText("");
                tv_tips_loss.setVisibility(View.GONE);
            }
        });

        // Entry price and holding are passed as values when the dialog opens, so the estimates use
        // that snapshot even if a refresh changes the fields later.
        profitInput(et_price_profit, tv_tips_profit, opPrice, holding, tv_type_profit);
        lossInput(etPriceLoss, tv_tips_loss, opPrice, holding, tv_type_loss);

        tv_dg_cancel.setOnClickListener(view1 -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });
        //判断是否被连点
        {
            tv_dg_sell_in.setOnClickListener(new View.OnClickListener() {
                // Kept across clicks: when holding is 0 neither branch below runs and the previous
                // value, initially 0, is sent.
                private int side;
                private int trigger_tp_type;

                @Override
                public void onClick(View view) {
                    // Returns without doing anything whenever isFastClick() reports false.
                    if (!NotDoubleClickUtils.isFastClick()) {
                        return;
                    }
                    // A long position is closed with side 2 and a short one with side 1.
                    int i = Integer.parseInt(holding);
                    if (i > 0) {
                        side = 2;
                    } else if (i < 0) {
                        side = 1;
                    }
                    // The trigger type follows the dropdown label: disk price gives 1, marked
                    // price 2 and index price 3. Any other label keeps the previous value.
                    if (tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                        trigger_tp_type = 1;
                    } else if (tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))) {
                        trigger_tp_type = 2;
                    } else if (tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))) {
                        trigger_tp_type = 3;
                    }

                    if (tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                        trigger_sl_type = 1;
                    } else if (tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))) {
                        trigger_sl_type = 2;
                    } else if (tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))) {
                        trigger_sl_type = 3;
                    }

                    // Both sides ticked: both prices must be filled, the profit price is validated
                    // and then the loss price, and only then is a request sent.
                    if (ck_profit.isChecked() && ck_loss.isChecked()) {

                        if (StringUtils.isEmpty(et_price_profit.getText().toString())) {
                            ToastUtils.showShort(getString(R.string.input_tp));
                            return;
                        } else if (StringUtils.isEmpty(etPriceLoss.getText().toString())) {
                            ToastUtils.showShort(getString(R.string.input_sl));
                            return;
                        } else {
                            String profit = et_price_profit.getText().toString();
                            // Parses the shared field because the local name shadows it.
                            int holding = Integer.parseInt(SimulatedPositionFragment.this.holding);

                            // Long take-profit must be at least the entry price, the liquidation
                            // price and the live price of the chosen type. For example, with entry
                            // 100, liquidation 80 and mark price 105 under the marked type, 103 is
                            // rejected and 110 passes.
                            if (holding > 0) {
                                if (Double.parseDouble(profit) < Double.parseDouble(opPrice)) {
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                } else if (Double.parseDouble(profit) < Double.parseDouble(liq_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_low_l));
                                    return;
                                } else if (tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                    if (Double.parseDouble(profit) < market_price) {
                                        ToastUtils.showShort(getString(R.string.tp_low_y));
                                        return;
                                    }

                                } else if (tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))) {
                                    if (Double.parseDouble(profit) < currentPrice) {
                                        ToastUtils.showShort(getString(R.string.tp_low_b));
                                        return;
                                    }

                                } else if (tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))) {
                                    if (Double.parseDouble(profit) < index_price) {
                                        ToastUtils.showShort(getString(R.string.tp_low_z));
                                        return;
                                    }
                                }
                            } else if (holding < 0) {
                                // Short take-profit mirrors the long rules: it must not exceed the
                                // entry price, the liquidation price or the chosen live price.
                                if (Double.parseDouble(profit) > Double.parseDouble(opPrice)) {
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                } else if (Double.parseDouble(profit) > Double.parseDouble(liq_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_high_l));
                                    return;
                                } else if (tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                    if (Double.parseDouble(profit) > market_price) {
                                        ToastUtils.showShort(getString(R.string.tp_high_y));
                                        return;
                                    }
                                } else if (tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))) {
                                    if (Double.parseDouble(profit) > currentPrice) {
                                        ToastUtils.showShort(getString(R.string.tp_high_b));
                                        return;
                                    }
                                } else if (tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))) {
                                    if (Double.parseDouble(profit) > index_price) {
                                        ToastUtils.showShort(getString(R.string.tp_high_z));
                                        return;
                                    }
                                }
                            }

                            // Long stop-loss must be at most the entry price and the live price of
                            // the chosen type, and at least the liquidation price; with entry 100
                            // and liquidation 80, 90 passes and 75 is rejected.
                            String loss = etPriceLoss.getText().toString();
                            holding = Integer.parseInt(SimulatedPositionFragment.this.holding);
                            if (holding > 0) {
                                if (Double.parseDouble(loss) > Double.parseDouble(opPrice)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                } else if (Double.parseDouble(loss) < Double.parseDouble(liq_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                } else if (tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                    if (Double.parseDouble(loss) > market_price) {
                                        ToastUtils.showShort(getString(R.string.sl_high_y));
                                        return;
                                    }

                                } else if (tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))) {
                                    if (Double.parseDouble(loss) > currentPrice) {
                                        ToastUtils.showShort(getString(R.string.sl_high_b));
                                        return;
                                    }
                                } else if (tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))) {
                                    if (Double.parseDouble(loss) > index_price) {
                                        ToastUtils.showShort(getString(R.string.sl_high_z));
                                        return;
                                    }
                                }

                            } else if (holding < 0) {
                                // Short stop-loss must be at least the entry price and the chosen
                                // live price, and at most the liquidation price.
                                if (Double.parseDouble(loss) < Double.parseDouble(opPrice)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                } else if (Double.parseDouble(loss) > Double.parseDouble(liq_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                } else if (tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                    if (Double.parseDouble(loss) < market_price) {
                                        ToastUtils.showShort(getString(R.string.sl_low_y));
                                        return;
                                    }
                                } else if (tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))) {
                                    if (Double.parseDouble(loss) < currentPrice) {
                                        ToastUtils.showShort(getString(R.string.sl_low_b));
                                        return;
                                    }
                                } else if (tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))) {
                                    if (Double.parseDouble(loss) < index_price) {
                                        ToastUtils.showShort(getString(R.string.sl_low_z));
                                        return;
                                    }
                                }
                            }
                            // Existing triggers decide the sequence: neither set creates both
                            // orders, a take-profit only modifies it and creates the stop-loss, a
                            // stop-loss only creates the take-profit and modifies the stop-loss,
                            // and both set modifies both.
                            if (tp_price != null && sl_price != null) {

                                // Each of these starts the take-profit step; state 1 makes its
                                // callback start the stop-loss step a second later.
                                if (Double.parseDouble(tp_price) == 0 && Double.parseDouble(sl_price) == 0) {
                                    createOrder(6, side, et_price_profit.getText().toString(), trigger_tp_type, 1);
                                } else if (Double.parseDouble(tp_price) != 0 && Double.parseDouble(sl_price) == 0) {
                                    modifyPriceAndCreateOrder(future_tp_id + "", et_price_profit.getText().toString(), 1, side);
                                } else if (Double.parseDouble(tp_price) == 0 && Double.parseDouble(sl_price) != 0) {
                                    createOrderAndModify(6, side, et_price_profit.getText().toString(), trigger_tp_type, 1, future_sl_id);
                                } else if (Double.parseDouble(tp_price) != 0 && Double.parseDouble(sl_price) != 0) {
                                    modifySecondPrice(future_tp_id + "", et_price_profit.getText().toString(), 1, future_sl_id);
                                }
                            } else if (tp_price == null && sl_price != null) {
                                // A null price is handled like "0" for that side.
                                createOrderAndModify(6, side, et_price_profit.getText().toString(), trigger_tp_type, 1, future_sl_id);
                            } else if (tp_price != null && sl_price == null) {
                                modifyPriceAndCreateOrder(future_tp_id + "", et_price_profit.getText().toString(), 1, side);
                            } else {
                                createOrder(6, side, et_price_profit.getText().toString(), trigger_tp_type, 1);
                            }
                        }

                    } else if (ck_profit.isChecked() && !ck_loss.isChecked()) {

                        // Profit only: the same validation as above, then a single request with
                        // state 2 so the callback refreshes and closes the dialog.
                        if (StringUtils.isEmpty(et_price_profit.getText().toString())) {
                            ToastUtils.showShort(getString(R.string.input_tp));
                            return;
                        }

                        String price = et_price_profit.getText().toString();
                        int holding = Integer.parseInt(SimulatedPositionFragment.this.holding);
                        if (holding > 0) {
                            if (Double.parseDouble(price) < Double.parseDouble(opPrice)) {
                                ToastUtils.showShort(getString(R.string.tp_low_c));
                                return;
                            } else if (Double.parseDouble(price) < Double.parseDouble(liq_price)) {
                                ToastUtils.showShort(getString(R.string.tp_low_l));
                                return;
                            } else if (tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(price) < market_price) {
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }

                            } else if (tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(price) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }

                            } else if (tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(price) < index_price) {
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            }
                        } else if (holding < 0) {
                            if (Double.parseDouble(price) > Double.parseDouble(opPrice)) {
                                ToastUtils.showShort(getString(R.string.tp_high_c));
                                return;
                            } else if (Double.parseDouble(price) > Double.parseDouble(liq_price)) {
                                ToastUtils.showShort(getString(R.string.tp_high_l));
                                return;
                            } else if (tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(price) > market_price) {
                                    ToastUtils.showShort(getString(R.string.tp_high_y));
                                    return;
                                }
                            } else if (tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(price) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            } else if (tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(price) > index_price) {
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }
                        }

                        // With no existing take-profit a new order is created; otherwise the
                        // existing one is modified by future_tp_id.
                        if (tp_price != null) {
                            if (Double.parseDouble(tp_price) == 0) {
                                createOrder(6, side, et_price_profit.getText().toString(), trigger_tp_type, 2);
                            } else {
                                modifyPrice(future_tp_id + "", et_price_profit.getText().toString());
                            }
                        } else {
                            createOrder(6, side, et_price_profit.getText().toString(), trigger_tp_type, 2);
                        }

                    } else if (!ck_profit.isChecked() && ck_loss.isChecked()) {

                        // Loss only: the same stop-loss rules, then either a new stop order or a
                        // modification by future_sl_id.
                        if (StringUtils.isEmpty(etPriceLoss.getText().toString())) {
                            ToastUtils.showShort(getString(R.string.input_sl));
                            return;
                        }

                        String loss = etPriceLoss.getText().toString();
                        int holding = Integer.parseInt(SimulatedPositionFragment.this.holding);
                        if (holding > 0) {
                            if (Double.parseDouble(loss) > Double.parseDouble(opPrice)) {
                                ToastUtils.showShort(getString(R.string.sl_high_c));
                                return;
                            } else if (Double.parseDouble(loss) < Double.parseDouble(liq_price)) {
                                ToastUtils.showShort(getString(R.string.sl_low_l));
                                return;
                            } else if (tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(loss) > market_price) {
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }

                            } else if (tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(loss) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            } else if (tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(loss) > index_price) {
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            }

                        } else if (holding < 0) {
                            if (Double.parseDouble(loss) < Double.parseDouble(opPrice)) {
                                ToastUtils.showShort(getString(R.string.sl_low_c));
                                return;
                            } else if (Double.parseDouble(loss) > Double.parseDouble(liq_price)) {
                                ToastUtils.showShort(getString(R.string.sl_high_l));
                                return;
                            } else if (tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(loss) < market_price) {
                                    ToastUtils.showShort(getString(R.string.sl_low_y));
                                    return;
                                }
                            } else if (tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(loss) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            } else if (tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(loss) < index_price) {
                                    ToastUtils.showShort(getString(R.string.sl_low_z));
                                    return;
                                }
                            }
                        }

                        if (sl_price != null) {
                            if (Double.parseDouble(sl_price) == 0) {
                                createLossOrder(4, side, etPriceLoss.getText().toString(), trigger_sl_type, 2);
                            } else {
                                modifyPrice(future_sl_id + "", etPriceLoss.getText().toString());
                            }
                        } else {
                            createLossOrder(4, side, etPriceLoss.getText().toString(), trigger_sl_type, 2);
                        }

                    } else {
                        // Neither box ticked: confirming just closes the dialog.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }


                }
            });
        }


        builder.setView(view);
        // Replaces the shared dialog reference so the request callbacks dismiss this dialog.
        alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Profit-side counterpart of the loss checkbox handler: ticking wires the dropdown and enables
     * the input, unticking disables both, clears the text and hides the estimate.
     */
    void onModifyDialogCheckedChanged(RelativeLayout rl_type_profit, TextView tv_type_profit, EditText et_price_profit, TextView tv_tips_profit, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            rl_type_profit.setOnClickListener(view1 -> showPopMenu(rl_type_profit, tv_type_profit, et_price_profit));
            rl_type_profit.setClickable(true);
            rl_type_profit.setEnabled(true);

            et_price_profit.setEnabled(true);
            et_price_profit.setText("");
        } else {
            rl_type_profit.setEnabled(false);
            rl_type_profit.setClickable(false);

            et_price_profit.setEnabled(false);
            et_price_profit.setText("");
            tv_tips_profit.setVisibility(View.GONE);
        }
    }

    /**
     * Modifies the take-profit order's trigger price and, when state is 1, creates the stop-loss
     * order a second later; the only caller passes 1.
     */
    private void modifyPriceAndCreateOrder(String orderId, String stop_price, int state, int side) {
        showDialog();
        Map<String, Object> arrayMap = new HashMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        arrayMap.put("order_id", orderId);
        contract = SPUtils.getInstance().getString("contract_unit");
        arrayMap.put("name", contract);

        // Amount and price are sent empty, so only the trigger price changes.
        arrayMap.put("amount", "");
        arrayMap.put("price", "");
        arrayMap.put("trigger_price", stop_price);
        OkhttpUtils.doPost(SimulatedPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/modify", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultData = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    if (jsonObject.optInt("code") == 200) {


                        // The loading dialog stays up across the one-second wait;
                        // createLossOrder's callback hides it.
                        if (state == 1) {
                            new Thread(() -> {
                                try {
                                    // Waits one second between the two requests; the stop-loss
                                    // text is read from the field after the wait.
                                    Thread.sleep(1000);
                                    createLossOrder(4, side, etPriceLoss.getText().toString(), trigger_sl_type, 2);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }).start();
                        } else {
                            // Without chaining, this step hides the loading dialog, refetches and
                            // closes the dialog itself.
                            hideDialog();


                            getPositionList();
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort(jsonObject.optString("message"));
                                        if (alertDialog != null) {
                                            alertDialog.dismiss();
                                        }
                                    }
                                });
                            }

                        }

                    } else {
                        // On rejection the chain stops and the modify dialog stays open with the
                        // server message.
                        hideDialog();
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
     * Creates the take-profit order and, when state is 1, modifies the existing stop-loss a second
     * later; both callers pass 1.
     */
    private void createOrderAndModify(int type1, int side, String stop_price, int source, int state, long future_sl_id) {
        showDialog();
        Map<String, Object> arrayMap = new HashMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // The amount is the absolute holding, so a short of -30 sends 30.
        arrayMap.put("amount", Math.abs(Integer.parseInt(holding)));
        // Unlike createOrder, this request sends the entry price instead of 0.
        arrayMap.put("price", opPrice);
        arrayMap.put("type", type1);
        arrayMap.put("side", side);
        contract = SPUtils.getInstance().getString("contract_unit");
        arrayMap.put("name", contract);
        arrayMap.put("leverage", leverage);
        arrayMap.put("passive", "0");
        arrayMap.put("trigger_price", stop_price);
        arrayMap.put("trigger_type", source);
        arrayMap.put("tp_type", -1);
        OkhttpUtils.doPost(SimulatedPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/order", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultData = response.body().string();
                LogUtils.e(resultData);
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    if (jsonObject.optInt("code") == 200) {


                        // The loading dialog stays up until modifyPrice's callback hides it.
                        if (state == 1) {
                            new Thread(() -> {
                                try {
                                    Thread.sleep(1000);
                                    modifyPrice(future_sl_id + "", etPriceLoss.getText().toString());
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }).start();
                        }
                    } else {
                        // A rejection ends the chain before the stop-loss step.
                        hideDialog();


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
     * Changes the trigger price of an existing order, identified by id; used alone for a
     * single-side edit and as the second step of two chains.
     */
    private void modifyPrice(String orderId, String stop_price) {

        showDialog();
        Map<String, Object> arrayMap = new HashMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        arrayMap.put("order_id", orderId);

        contract = SPUtils.getInstance().getString("contract_unit");
        arrayMap.put("name", contract);

        arrayMap.put("amount", "");
        arrayMap.put("price", "");
        arrayMap.put("trigger_price", stop_price);
        OkhttpUtils.doPost(SimulatedPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/modify", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultData = response.body().string();
                LogUtils.e(resultData);
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    // Hidden before the code check, so both outcomes clear the loading dialog.
                    hideDialog();
                    if (jsonObject.optInt("code") == 200) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Refetches the balance list and closes the current dialog
                                    // once the edit succeeds.
                                    getPositionList();
                                    ToastUtils.showShort(jsonObject.optString("message"));
                                    if (alertDialog != null) {
                                        alertDialog.dismiss();
                                    }
                                }
                            });
                        }
                    } else {
                        hideDialog();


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
     * Modifies the take-profit trigger and, when state is 1, modifies the stop-loss a second
     * later; the only caller passes 1.
     */
    private void modifySecondPrice(String orderId, String stop_price, int state, long future_sl_id) {
        showDialog();
        Map<String, Object> arrayMap = new HashMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        arrayMap.put("order_id", orderId);
        contract = SPUtils.getInstance().getString("contract_unit");
        arrayMap.put("name", contract);
        arrayMap.put("amount", "");
        arrayMap.put("price", "");
        arrayMap.put("trigger_price", stop_price);
        OkhttpUtils.doPost(SimulatedPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/modify", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultData = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    if (jsonObject.optInt("code") == 200) {

                        // The second modification reads the stop-loss text after the wait.
                        if (state == 1) {
                            new Thread(() -> {
                                try {
                                    Thread.sleep(1000);
                                    modifyPrice(future_sl_id + "", etPriceLoss.getText().toString());
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }).start();
                        } else {
                            hideDialog();

                            getPositionList();
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort(jsonObject.optString("message"));
                                        if (alertDialog != null) {
                                            alertDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }

                    } else {
                        hideDialog();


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
     * 设置止盈
     *
     * @param type1
     * @param side
     * @param stop_price
     * @param source
     * @param state      1 代表和止损一起设置。2 代表单独设置止盈
     */
    private void createOrder(int type1, int side, String stop_price, int source, int state) {
        // Sends the take-profit order for the whole position at price 0 with the given trigger
        // price and trigger type; callers pass 6 as the type.
        showDialog();
        Map<String, Object> arrayMap = new HashMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // Closes the absolute holding, so the order size always equals the current position size.
        arrayMap.put("amount", Math.abs(Integer.parseInt(holding)));
        arrayMap.put("price", 0);
        arrayMap.put("type", type1);
        arrayMap.put("side", side);
        contract = SPUtils.getInstance().getString("contract_unit");
        arrayMap.put("name", contract);
        arrayMap.put("leverage", leverage);
        arrayMap.put("passive", "0");
        arrayMap.put("trigger_price", stop_price);
        arrayMap.put("trigger_type", source);
        arrayMap.put("tp_type", -1);
        OkhttpUtils.doPost(SimulatedPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/order", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultData = response.body().string();
                LogUtils.e(resultData);
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    if (jsonObject.optInt("code") == 200) {

                        // State 2 finishes here: it closes the dialog, hides the loading dialog
                        // and refetches.
                        if (state == 2) {
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                            hideDialog();

                            getPositionList();
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort(jsonObject.optString("message"));

                                    }
                                });
                            }
                        } else if (state == 1) {
                            // State 1 chains the stop-loss creation after one second, using the
                            // trigger type chosen at confirm time.
                            new Thread(() -> {
                                try {
                                    Thread.sleep(1000);
                                    createLossOrder(4, side, etPriceLoss.getText().toString(), trigger_sl_type, 2);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }).start();
                        }
                    } else {
                        hideDialog();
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
     * Sends the stop-loss order for the whole position; every call here passes 4 as the type and 2
     * as the state.
     */
    private void createLossOrder(int type1, int side, String stop_price, int source, int state) {
        showDialog();
        Map<String, Object> arrayMap = new HashMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        arrayMap.put("amount", Math.abs(Integer.parseInt(holding)));
        arrayMap.put("price", 0);
        arrayMap.put("type", type1);
        arrayMap.put("side", side);
        contract = SPUtils.getInstance().getString("contract_unit");
        arrayMap.put("name", contract);
        arrayMap.put("leverage", leverage);
        arrayMap.put("passive", "0");
        arrayMap.put("trigger_price", stop_price);
        arrayMap.put("trigger_type", source);
        arrayMap.put("sl_type", -1);
        OkhttpUtils.doPost(SimulatedPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/order", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultData = response.body().string();
                LogUtils.e(resultData);
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    if (jsonObject.optInt("code") == 200) {
                        // Any success closes the current dialog, whichever step of a chain this
                        // is.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        // State 2 also hides the loading dialog and refetches, ending any chain.
                        if (state == 2) {
                            hideDialog();

                            getPositionList();
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort(jsonObject.optString("message"));

                                    }
                                });
                            }
                        }
                    } else {
                        hideDialog();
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
     * Shows the trigger-type dropdown 20 pixels below the anchor, highlights the option whose text
     * matches the current label, and on selection copies the option's text into tv and clears the
     * price field.
     */
    private void showPopMenu(View view, TextView tv, EditText et) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
        View inflateView = mLayoutInflater.inflate(R.layout.pop_contract_profit_type, null);
        handleLogic();
        // showAsDropDown returns the window, so the same builder call both creates and stores the
        // popup for the option handlers to dismiss.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(inflateView)
                .create()
                .showAsDropDown(view, 0, 20);

        TextView tv_disk = (TextView) inflateView.findViewById(R.id.tv_disk);
        TextView tv_marked = (TextView) inflateView.findViewById(R.id.tv_marked);
        TextView tv_index = (TextView) inflateView.findViewById(R.id.tv_index);
        // 高亮当前选中的触发类型
        if (tv_disk.getText().toString().equals(tv.getText().toString())) {
            // Matching is by visible text, so the labels in the layout must equal the strings the
            // confirm handler compares against.
            tv_disk.setTextColor(Color.parseColor("#A37C22"));
        } else if (tv_marked.getText().toString().equals(tv.getText().toString())) {
            tv_marked.setTextColor(Color.parseColor("#A37C22"));
        } else if (tv_index.getText().toString().equals(tv.getText().toString())) {
            tv_index.setTextColor(Color.parseColor("#A37C22"));
        }

        // Clearing the price after a type change forces a fresh entry, since the validation
        // reference price depends on the type; the empty text also hides the estimate.
        tv_disk.setOnClickListener(view1 -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            tv.setText(tv_disk.getText().toString());

            et.setText("");
        });
        tv_marked.setOnClickListener(view1 -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            tv.setText(tv_marked.getText().toString());

            et.setText("");
        });
        tv_index.setOnClickListener(view1 -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            et.setText("");

            tv.setText(tv_index.getText().toString());
        });
    }

    private void handleLogic() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
            }
        };
    }

    /**
     * Attaches the stop-loss price watcher: it normalises the text like the close dialog, snaps
     * BTCUSD prices to .0 or .5 once all price_scale decimals are typed, and shows the loss
     * estimate from windowResult. The bPrice parameter carries the entry price passed in by
     * showModifyDialog.
     */
    private void lossInput(EditText et, TextView tv_tips_loss, String bPrice, String holding, TextView tv_type_loss) {
        // Sets the shared market-price label that windowResult inserts into both the profit and
        // the loss texts.
        priceType = getString(R.string.contract_market_price);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (charSequence.toString().contains(".")) {
                    // Decimals beyond price_scale are cut: with price_scale 2, "10.123" becomes
                    // "10.12".
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > price_scale) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + price_scale + 1);
                        et.setText(charSequence);
                        et.setSelection(charSequence.length());
                    }
                }

                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    et.setText(charSequence);
                    et.setSelection(charSequence.length());
                }

                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        et.setText(charSequence.subSequence(0, 1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // A lone "." is skipped because onTextChanged has already rewritten it as "0.".
                if (!s.equals(".")) {
                    // Empty text or a zero value such as "0.00" hides the estimate instead of
                    // computing one.
                    if (!StringUtils.isEmpty(s) && Double.parseDouble(s) != 0) {
                        tv_tips_loss.setVisibility(View.VISIBLE);
                        if (s.contains(".")) {
                            if (!String.valueOf(s.charAt(s.length() - 1)).equals(".")) {
                                String[] split = s.split("\\.");
                                // Snapping happens only once the decimal count equals price_scale:
                                // with scale 1, "100.8" becomes "100.5", while with scale 2
                                // "100.8" is left until a second digit is typed.
                                if (price_scale == split[1].length()) {
                                    if (contract.equals("BTCUSD")) {
                                        
                                        if (!String.valueOf(s.charAt(s.length() - 1)).equals(".")) {
                                            String s1 = String.valueOf(s.substring(s.length() - 1, s.length()));
                                            int parseInt = Integer.parseInt(s1);
                                            if (parseInt > 5) {
                                                s = s.substring(0, s.length() - 1);
                                                s += "5";
                                                et.setText(s);
                                                et.setSelection(et.getText().length());
                                            } else if (parseInt < 5 && parseInt > 0) {
                                                s = s.substring(0, s.length() - 1);
                                                s += "0";
                                                et.setText(s);
                                                et.setSelection(et.getText().length());
                                            }
                                        }
                                    } 
                                }

                                // Keeps the cursor at the end after any rewrite.
                                et.setSelection(et.getText().length());
                            }
                        }

                        if (!s.equals(".")) {
                            // The trigger-type label becomes the first words of the estimate; typ
                            // 2 selects the loss wording.
                            windowResult(s, null, bPrice, holding, tv_type_loss.getText().toString(), tv_tips_loss, getString(R.string.contract_estimate_loss), getString(R.string.contract_down_tips), 2);
                        }
                    } else {
                        tv_tips_loss.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Builds the estimate text for a trigger price. The direction words are picked by comparing
     * price with the reference price bPrices, which overrides the passed resultTips and tips, and
     * the amount is holding/reference minus holding/trigger, to 8 decimals, suffixed with the
     * contract name without "USD". If either price is zero, or holding is 0, the text is the
     * bPrice argument, which both callers pass as null.
     */
    private void windowResult(String price, String bPrice, String bPrices, String holding, String priceType, TextView tv_tips, String resultTips, String tips, int typ) {
        String tipsResult;

        // All three inputs are parsed as BigDecimal, so the text must be a plain number without
        // commas.
        BigDecimal loss = new BigDecimal(price);
        BigDecimal bcyPrice = new BigDecimal(bPrices);
        BigDecimal fPrice = new BigDecimal(holding);//持仓量，多为正、空为负

        // typ 1 selects the profit wording and typ 2 the loss wording.
        if (typ == 1) {
            typString = getString(R.string.contract_profit);
        } else if (typ == 2) {
            typString = getString(R.string.contract_loss);
        }

        // The sign is taken from the shared field, while the amount uses the holding parameter;
        // both come from the same value when the dialog opens.
        int hold = Integer.parseInt(SimulatedPositionFragment.this.holding);
        if (bcyPrice.doubleValue() != 0 && loss.doubleValue() != 0) {
            if (hold > 0) {
                // For a long position, a trigger below entry is a loss and a trigger at or above
                // entry is a profit.
                if (loss.doubleValue() < bcyPrice.doubleValue()) {
                    resultTips = getString(R.string.contract_estimate_loss);
                    tips = getString(R.string.contract_down_tips);

                } else if (loss.doubleValue() >= bcyPrice.doubleValue()) {
                    resultTips = getString(R.string.contract_estimate_profit);
                    tips = getString(R.string.contract_up_tips);

                }
                // Example: holding 100, entry 50000, trigger 55000 gives 0.00200000 - 0.00181818 =
                // 0.00018182, shown as "0.00018182 BTC" for BTCUSD. A trigger of 45000 gives 0.002
                // - 0.00222222 = -0.00022222, a negative loss.
                String resultPrice = fPrice.divide(bcyPrice, 8, RoundingMode.HALF_DOWN).subtract(fPrice.divide(loss, 8, RoundingMode.HALF_DOWN)).toString();
                //保留小数位数8位
                resultPrice = StringUtils.saveCount(resultPrice, 8);
                resultPrice += " " + contract.replace("USD", "");

                // The long text includes spaces between its parts; the short text below joins the
                // same parts without them.
                tipsResult = priceType + tips + " " + loss + " " + getString(R.string.contract_trigger_tips) + " " + this.priceType + " " + typString + resultTips + "\n" + resultPrice;


            } else if (hold < 0) {
                // For a short position the directions swap: a trigger below entry is a profit and
                // a trigger at or above entry is a loss.
                if (loss.doubleValue() < bcyPrice.doubleValue()) {
                    resultTips = getString(R.string.contract_estimate_profit);
                    tips = getString(R.string.contract_down_tips);
                    windowResultType = 1;
                } else if (loss.doubleValue() >= bcyPrice.doubleValue()) {
                    resultTips = getString(R.string.contract_estimate_loss);
                    tips = getString(R.string.contract_up_tips);
                    windowResultType = 2;
                }
                String resultPrice = "";
                // Example: holding -100, entry 50000, trigger 45000 gives -0.00222222 + 0.002, and
                // abs makes it 0.00022222 profit. A trigger of 55000 takes the next branch:
                // -0.00181818 + 0.002 = 0.00018182, and the "\n-" added to the wording shows it as
                // a negative amount on a new line.
                if (windowResultType == 1) {
                    resultFinal = fPrice.divide(loss, 8, RoundingMode.HALF_DOWN).subtract(fPrice.divide(bcyPrice, 8, RoundingMode.HALF_DOWN)).abs().toString();
                } else if (windowResultType == 2) {
                    resultTips += "\n-";
                    resultFinal = fPrice.divide(loss, 8, RoundingMode.HALF_DOWN).subtract(fPrice.divide(bcyPrice, 8, RoundingMode.HALF_DOWN)).toString();
                }
                //保留小数位数8位
                resultPrice = StringUtils.saveCount(resultFinal, 8);
                resultPrice += " " + contract.replace("USD", "");

                tipsResult = priceType + tips + loss + getString(R.string.contract_trigger_tips) + this.priceType + typString + resultTips + resultPrice;

            } else {
                // Both callers pass null here, so the tip text is blanked when no estimate
                // applies.
                tipsResult = bPrice;
            }
        } else {
            tipsResult = bPrice;
        }


        tv_tips.setText(tipsResult);
    }

    /**
     * Attaches the take-profit watcher; it follows the same normalising, snapping and estimate
     * rules as lossInput, with the entry price as reference and typ 1 for the profit wording.
     */
    private void profitInput(EditText et_price, TextView tv_tips, String opPrice, String holding, TextView tvTypeProfit) {
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > price_scale) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + price_scale + 1);
                        et_price.setText(charSequence);
                        et_price.setSelection(charSequence.length());
                    }
                }

                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    et_price.setText(charSequence);
                    et_price.setSelection(charSequence.length());
                }

                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        et_price.setText(charSequence.subSequence(0, 1));
                        et_price.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                if (!s.equals(".")) {
                    // Zero or empty input hides the estimate.
                    if (!StringUtils.isEmpty(s) && Double.parseDouble(s) != 0) {
                        tv_tips.setVisibility(View.VISIBLE);
                        if (s.contains(".")) {
                            if (!String.valueOf(s.charAt(s.length() - 1)).equals(".")) {
                                String[] split = s.split("\\.");
                                if (price_scale == split[1].length()) {
                                    if (contract.equals("BTCUSD")) {

                                        if (!String.valueOf(s.charAt(s.length() - 1)).equals(".")) {
                                            String s1 = String.valueOf(s.substring(s.length() - 1, s.length()));
                                            int parseInt = Integer.parseInt(s1);
                                            if (parseInt > 5) {
                                                s = s.substring(0, s.length() - 1);
                                                s += "5";
                                                et_price.setText(s);
                                                et_price.setSelection(et_price.getText().length());
                                            } else if (parseInt < 5 && parseInt > 0) {
                                                s = s.substring(0, s.length() - 1);
                                                s += "0";
                                                et_price.setText(s);
                                                et_price.setSelection(et_price.getText().length());
                                            }
                                        }

                                    }
                                }
                                et_price.setSelection(et_price.getText().length());
                            }
                        }
                        if (!s.equals(".")) {
                            // The estimate uses the entry price and holding captured when the
                            // dialog opened.
                            windowResult(s, null, opPrice, holding, tvTypeProfit.getText().toString(), tv_tips, getString(R.string.contract_estimate_profit), getString(R.string.contract_up_tips), 1);
                        }
                    } else {
                        tv_tips.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * 调整保证金对话框
     */
    private void showAdjustmentMarginDialog(int i) {
        // Opens the margin dialog in add mode, showing available balance, holding and position
        // margin; BTCUSD amounts are shown with 4 decimals and others with 8. The reduce tab
        // switches the shown limit to margin_user, and confirm sends the typed amount through
        // increaseMargin.
        increase = 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.adjustment_margin_layout, null);
        ImageView iv_close_position = (ImageView) view.findViewById(R.id.iv_close_position);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_increase_margin = (TextView) view.findViewById(R.id.tv_increase_margin);
        TextView tv_increase = (TextView) view.findViewById(R.id.tv_increase);
        TextView tv_reduce = (TextView) view.findViewById(R.id.tv_reduce);
        TextView tv_hoding_count = (TextView) view.findViewById(R.id.tv_hoding_count);

        TextView tv_already_allocated = (TextView) view.findViewById(R.id.tv_already_allocated);
        TextView tv_free_margin = (TextView) view.findViewById(R.id.tv_free_margin);
        TextView tv_balance_cont = (TextView) view.findViewById(R.id.tv_balance_cont);
        TextView tv_dan = (TextView) view.findViewById(R.id.tv_dan);

        if (!StringUtils.isEmpty(contract)) {
            tv_dan.setText(contract.replace("USD", ""));
        }
        // The decimal count depends only on whether the contract is exactly "BTCUSD".
        if (contract.equals("BTCUSD")) {
            tv_free_margin.setText("" + StringUtils.saveCount(available_balance, 4));
        } else {
            tv_free_margin.setText("" + StringUtils.saveCount(available_balance, 8));
        }

        tv_hoding_count.setText("" + holding);
        if (contract.equals("BTCUSD")) {
            tv_already_allocated.setText("" + StringUtils.saveCount(marginPosition, 4));
        } else {
            tv_already_allocated.setText("" + StringUtils.saveCount(marginPosition, 8));
        }

        // resetIncreaseTab restores add mode and the available-balance limit.
        tv_increase.setOnClickListener(view1 -> resetIncreaseTab(tv_increase, tv_reduce, tv_increase_margin, tv_balance_cont, tv_free_margin, view1));
        // Reduce mode sets increase to 2 so increaseMargin prefixes the amount with "-", and shows
        // margin_user as the maximum.
        tv_reduce.setOnClickListener(view1 -> {
            increase = 2;

            tv_increase.setBackgroundResource(R.drawable.zengs_position_white);
            tv_reduce.setBackgroundResource(R.drawable.zengs_position);
            tv_increase.setTextColor(Color.parseColor("#FFFFFF"));
            tv_reduce.setTextColor(Color.parseColor("#A37C22"));

            tv_increase_margin.setText(getString(R.string.margin_decrease));
            tv_balance_cont.setText(getString(R.string.margin_maximum));
            if (contract.equals("BTCUSD")) {
                tv_free_margin.setText("" + StringUtils.saveCount(margin_user, 4));
            } else {
                tv_free_margin.setText("" + StringUtils.saveCount(margin_user, 8));
            }
        });

        // The watcher is attached on every opening, to the field of that dialog's newly inflated
        // view.
        etBzj = (EditText) view.findViewById(R.id.et_bzj);
        editChangePrice();

        // An empty amount shows a prompt; otherwise the trimmed text is sent as is.
        tv_increase_margin.setOnClickListener(view1 -> {
            if (StringUtils.isEmpty(etBzj.getText().toString().trim())) {
                ToastUtils.showShort(getString(R.string.margin_input_please));
                return;
            }
            increaseMargin(etBzj.getText().toString().trim());
        });

        // Both close controls dismiss the shared dialog, which is this one while it is open.
        iv_close_position.setOnClickListener(view12 -> alertDialog.dismiss());
        tv_cancel.setOnClickListener(view12 -> alertDialog.dismiss());
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Switches the margin dialog back to add mode: it sets increase to 1, swaps the tab styles and
     * labels, and shows available_balance with 4 decimals for BTCUSD or 8 otherwise. The view
     * argument is not read.
     */
    public void resetIncreaseTab(TextView tv_increase, TextView tv_reduce, TextView tv_increase_margin, TextView tv_balance_cont, TextView tv_free_margin, View view) {
        increase = 1;
        tv_increase.setBackgroundResource(R.drawable.zengs_position);
        tv_reduce.setBackgroundResource(R.drawable.zengs_position_white);
        tv_increase.setTextColor(Color.parseColor("#A37C22"));
        tv_reduce.setTextColor(Color.parseColor("#FFFFFF"));
        tv_increase_margin.setText(getString(R.string.margin_increase));
        tv_balance_cont.setText(getString(R.string.margin_available));

        if (contract.equals("BTCUSD")) {
            tv_free_margin.setText("" + StringUtils.saveCount(available_balance, 4));
        } else {
            tv_free_margin.setText("" + StringUtils.saveCount(available_balance, 8));
        }

    }

    /**
     * Moves margin into or out of the position: the amount gets a "+" when increase is 1 and a "-"
     * when it is 2, so "0.5" in reduce mode is sent as "-0.5". Any result closes the dialog, and
     * success also refetches.
     */
    private void increaseMargin(String free_margin) {
        showDialog();
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // With any other value of increase, no amount key is sent.
        if (increase == 1) {

            arrayMap.put("amount", "+" + free_margin);
        } else if (increase == 2) {

            arrayMap.put("amount", "-" + free_margin);
        }
        arrayMap.put("name", contract);

        LogUtils.e("increase", increase);
        OkhttpUtils.doPost(SimulatedPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/account/transfer_margin", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort(String.valueOf(e.getMessage()));
                        alertDialog.dismiss();
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultData = response.body().string();
                LogUtils.e("修改保证金", resultData);

                if (getActivity() != null) {
                    // Parsing and UI updates both run on the UI thread; a detached fragment skips
                    // them.
                    getActivity().runOnUiThread(() -> {
                        try {
                            JSONObject jsonObject = new JSONObject(resultData);
                            if (jsonObject.optInt("code") == 200) {
                                hideDialog();
                                ToastUtils.showShort(getString(R.string.contract_adjusted_the_deposit));
                                alertDialog.dismiss();
                                getPositionList();
                            } else {
                                hideDialog();
                                ToastUtils.showShort(jsonObject.optString("message"));
                                alertDialog.dismiss();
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
     * Applies the chosen leverage to the contract; success shows a toast, closes the dialog and
     * refetches. A network failure is ignored, leaving the dialog open.
     */
    private void upDateLeaver(int progress) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        arrayMap.put("leverage", progress);
        arrayMap.put("name", contract);
        OkhttpUtils.doPost(SimulatedPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/account/leverage", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultData = response.body().string();
                LogUtils.e("修改杠杆倍数", resultData);

                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        try {
                            JSONObject jsonObject = new JSONObject(resultData);
                            // On success the loading dialog is not hidden here; previewLeaver's
                            // callback has already hidden it.
                            if (jsonObject.optInt("code") == 200) {
                                ToastUtils.showShort(getString(R.string.contract_mediated_leverage));
                                alertDialog.dismiss();
                                getPositionList();
                            } else {
                                hideDialog();
                                ToastUtils.showShort(jsonObject.optString("message"));
                                alertDialog.dismiss();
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
     * Asks the server for a preview of the chosen leverage and fills the leverage dialog with the
     * resulting margins; the confirm button is enabled only when the preview succeeds.
     */
    private void previewLeaver(int progress) {
        showDialog();
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        arrayMap.put("leverage", progress);
        arrayMap.put("name", contract);
        OkhttpUtils.doPost(SimulatedPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/account/leverage_preview", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultData = response.body().string();
                LogUtils.e("预览杠杆倍数", resultData);

                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        try {
                            JSONObject jsonObject = new JSONObject(resultData);
                            if (jsonObject.optInt("code") == 200) {
                                tvDgSure.setEnabled(true);
                                LeaverInfo leaverInfo = new Gson().fromJson(resultData, LeaverInfo.class);
                                // Leverage 0 comes from the "all" button and is displayed as
                                // "100".
                                if (progress == 0) {
                                    tvMultiple.setText("100");
                                } else {
                                    tvMultiple.setText(progress + "");
                                }
                                // Both margins are shown with 4 decimals, whatever the contract.
                                tvBzj.setText(StringUtils.saveCount(leaverInfo.getData().getMargin_position(), 4));
                                tvActivaBzj.setText(StringUtils.saveCount(leaverInfo.getData().getMargin_delegation(), 4));
                                hideDialog();
                            } else {
                                // A rejected preview disables confirm, so upDateLeaver cannot be
                                // sent for that value.
                                tvDgSure.setEnabled(false);
                                hideDialog();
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
     * 弹出pop
     *
     * @param layout_type
     */
    private void initPop(int layout_type) {
        // Inflates the given layout, lets the matching init method wire it, then shows it
        // full-width at the bottom of the screen over a dimmed window. Layouts other than the four
        // listed are shown without any wiring.
        View popView = LayoutInflater.from(getActivity()).inflate(layout_type, null);

        if (layout_type == R.layout.pop_lever) {
            initLeverPop(popView);

        } else if (layout_type == R.layout.pop_share_position) {     //分享
            initShareUpPop(popView);
        } else if (layout_type == R.layout.pop_share_position_down) {//分享
            initShareDownPop(popView);
        } else if (layout_type == R.layout.pop_contract_name) {      //币种合约
            initContractName(popView);
        }
        // Width matches the parent and height wraps the content, so the sheet spans the screen
        // width.
        publicPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Dims the whole activity window; the dismiss listener below restores full opacity.
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        // A background drawable together with focus lets the popup be dismissed by an outside
        // touch or the back key.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        // llTop only supplies the window token; the gravity places the popup at the bottom-left of
        // the window.
        publicPop.showAtLocation(llTop, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        //设置 POPUP 关闭事件
        publicPop.setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    /**
     * Fills the contract picker from dataList; picking a row saves its name as the current
     * contract, copies its specs, updates the title, refreshes from cache and closes the popup.
     */
    private void initContractName(View popView) {

        TextView btnCancle = (TextView) popView.findViewById(R.id.btn_cancle);
        ListView lvContract = (ListView) popView.findViewById(R.id.lv_contract);
        // The adapter gets the current dataList object; if getSymbolList has not finished, the
        // picker shows whatever that list holds.
        ContractUnitItemAdapter contractItemAdapter = new ContractUnitItemAdapter(getActivity(), dataList);
        lvContract.setAdapter(contractItemAdapter);
        viewXianjia = popView.findViewById(R.id.view_depths);
        lvContract.setOnItemClickListener((adapterView, view, i, l) -> {

            // The saved name becomes the contract that the refreshes, orders and ticker matching
            // all read.
            SPUtils.getInstance().putString("contract_unit", dataList.get(i).getName());
            contract = SPUtils.getInstance().getString("contract_unit");
            if (dataList != null && dataList.size() > 0) {
                String name = dataList.get(i).getName();
                // The name is read back from storage and compared, so specs are copied only when
                // the save round-trips unchanged.
                if (contract.equals(name)) {
                    multiplier = dataList.get(i).getMultiplier();
                    price_scale = dataList.get(i).getPrice_scale();
                    changeLeverages = dataList.get(i).getLeverages();
                    max_leverage = dataList.get(i).getMax_leverage();
                }
                tvTitle.setText(name);
                // Only the cache is re-read; the network fetch is not triggered by a contract
                // change.
                refrshPostion();
                publicPop.dismiss();
            }
        });

        //取消
        btnCancle.setOnClickListener(this);
    }

    // 设置屏幕透明度 0.0-1.0 1 完全不透明 0 完全透明
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the host activity's whole window, so any caller that dims it must restore 1f
        // afterwards, as the popup's dismiss listener does.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 初始化选择杠杆pop
     *
     * @param popView
     */
    private void initLeverPop(View popView) {
        // Wires the leverage choice buttons and the cancel button to onClick; each choice opens
        // the leverage dialog for its value.
        TextView btnAll = popView.findViewById(R.id.btn_all);
        TextView btn1 = popView.findViewById(R.id.btn_1);
        TextView btn2 = popView.findViewById(R.id.btn_2);
        TextView btn3 = popView.findViewById(R.id.btn_3);
        TextView btn5 = popView.findViewById(R.id.btn_5);
        TextView btn10 = popView.findViewById(R.id.btn_10);
        TextView btn25 = popView.findViewById(R.id.btn_25);
        TextView btn50 = popView.findViewById(R.id.btn_50);
        TextView btnMax = popView.findViewById(R.id.btn_100);
        TextView btnCancle = (TextView) popView.findViewById(R.id.btn_cancle);
        viewXianjia = popView.findViewById(R.id.view_shendu);

        btnAll.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn10.setOnClickListener(this);
        btn25.setOnClickListener(this);
        btn50.setOnClickListener(this);
        btnMax.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_all:
                // "All" is sent as leverage 0, which previewLeaver shows as 100.
                showPositionDialog(getString(R.string.contract_full_warehouse), 0);
                publicPop.dismiss();
                break;
            case R.id.btn_1:
                showPositionDialog("1x", 1);
                publicPop.dismiss();
                break;
            case R.id.btn_2:
                showPositionDialog("2x", 2);
                publicPop.dismiss();
                break;
            case R.id.btn_3:
                showPositionDialog("3x", 3);
                publicPop.dismiss();
                break;
            case R.id.btn_5:
                showPositionDialog("5x", 5);
                publicPop.dismiss();
                break;
            case R.id.btn_10:
                showPositionDialog("10x", 10);
                publicPop.dismiss();
                break;
            case R.id.btn_25:
                showPositionDialog("25x", 25);
                publicPop.dismiss();
                break;
            case R.id.btn_50:
                showPositionDialog("50x", 50);
                publicPop.dismiss();
                break;
            case R.id.btn_100:
                showPositionDialog("100x", 100);
                publicPop.dismiss();
                break;
            // Cancel only closes the popup.
            case R.id.btn_cancle:
                publicPop.dismiss();
                break;
        }
    }

    /**
     * 调整杠杆对话框
     */
    private void showPositionDialog(String progressStr, int progress) {
        // Opens the leverage dialog for one value: it shows the loading dialog, requests the
        // preview, and lets confirm send the same value through upDateLeaver. The label argument
        // is not displayed.
        showDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.dg_adjustment_lever_layout, null);
        TextView tv_dg_cancel = (TextView) view.findViewById(R.id.tv_dg_cancel);
        // Assigned to fields before the preview request so the preview callback can fill this
        // dialog.
        tvDgSure = (TextView) view.findViewById(R.id.tv_dg_sure);

        tvMultiple = (TextView) view.findViewById(R.id.tv_multiple);
        tvBzj = (TextView) view.findViewById(R.id.tv_bzj);
        tvActivaBzj = (TextView) view.findViewById(R.id.tv_activa_bzj);
        tv_dg_cancel.setOnClickListener(view1 -> alertDialog.dismiss());

        // Confirm stays usable only if the preview callback enables it.
        previewLeaver(progress);
        tvDgSure.setOnClickListener(view1 -> {
            upDateLeaver(progress);
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Normalises the margin amount field: a lone "." becomes "0." and a leading zero not followed
     * by a dot collapses to "0", so "05" becomes "0". Nothing happens if the field has not been
     * found yet.
     */
    private void editChangePrice() {
        if (etBzj != null) {

            etBzj.addTextChangedListener(new TextWatcher() {


                private CharSequence s;


                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }


                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Rewriting inside onTextChanged re-enters the watcher, but the new text "0."
                    // passes both checks, so it stops there.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        etBzj.setText(s);
                        etBzj.setSelection(2);
                    }


                    // Only the first character survives, and the cursor moves after it.
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etBzj.setText(s.subSequence(0, 1));
                            etBzj.setSelection(1);
                        }
                    }
                }


                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }
    /**
     * 获得当前view的bitmap对象
     *
     * @param v
     * @return
     */
    private Bitmap getViewBitmap(View v) {
        // Renders the view through its drawing cache into a standalone bitmap, then restores the
        // view's cache settings. Returns null when the cache cannot be built.
        v.clearFocus();//是否获取焦点
        v.setPressed(false);//设置false，着防止我们点击屏幕时，该View有可能还处于pressed状态
        // 能够支持绘图
        boolean willNotCache = v.willNotCacheDrawing();
        // Drawing cache must be allowed for buildDrawingCache to produce a bitmap; the old setting
        // is restored afterwards.
        v.setWillNotCacheDrawing(false);
        int color = v.getDrawingCacheBackgroundColor();
        // A transparent cache background is used; a cache built with another color is destroyed so
        // it is rebuilt with the new one.
        v.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            v.destroyDrawingCache();
        }
        // The cache bitmap belongs to the view and is recycled when the cache is destroyed, so a
        // copy is taken below.
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        int h = v.getHeight();
        // Copies the full width and height before destroying the cache.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0, v.getWidth(), h);
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * Captures the share card, writes it to a file and hands the file path to the ShareSDK
     * platform with the given name as an image share; results arrive in platformActionListener.
     */
    private void shareImage(String wechatMoments, RelativeLayout relativeLayout) {

        // generatBitmap returns the file even if writing failed.
        file = generatBitmap(relativeLayout);

        String path = file.getAbsolutePath();


        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setText(getString(R.string.app_name));
        sp.setImagePath(path);
        // The platform is looked up by its name constant, such as Wechat.NAME or Twitter.NAME.
        Platform platform = ShareSDK.getPlatform(wechatMoments);


        platform.share(sp);
        // The result listener is attached right after share is called.
        platform.setPlatformActionListener(platformActionListener);
    }

    /**
     * Writes the view's bitmap to a timestamped file in an "IX" folder on external storage and
     * returns that file.
     */
    private File generatBitmap(RelativeLayout relativeLayout) {
        bitmap = getViewBitmap(relativeLayout);

        // Requires the storage permissions that the share buttons check before calling shareImage.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "IX";

        //创建文件夹
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // The millisecond timestamp makes each name unique per capture; an existing file with that
        // name is deleted first.
        File myCaptureFile = new File(dirFile, System.currentTimeMillis() + ".jpg");
        //判断文件是否存在
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(myCaptureFile);
            // The stream is flushed and closed only when compress reports success.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returned even when an exception occurred, in which case the file may be missing or
        // empty.
        return myCaptureFile;
    }

    /**
     * 分享图片到微信会话
     * 1.传入图片名称
     * 2.传入Bitmap对象
     * 3.文件地址
     */

    public void WXsharePic(String img, Bitmap bmp, String url1) {
        // Sends an image to a chat session: the full image is given by file path, and a 200x200
        // thumbnail is attached as bytes; the request goes through MyApplication.api.
        WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        //初始化一个 WXImageObject 对象
        WXImageObject imgObj = new WXImageObject();

        // The full image is referenced by path, so the file must exist when the app reads it.
        imgObj.setImagePath(url1);

        //初始化 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.mediaObject = imgObj;
        // The thumbnail is scaled to exactly 200x200, ignoring the aspect ratio.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
        // The source bitmap is recycled here, so callers must not draw it again.
        bmp.recycle();
        // With a target of 0 bytes, bitmap2Bytes runs every compression step and returns the JPEG
        // made at quality 20.
        msg.thumbData = bitmap2Bytes(thumbBmp, 0);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The image name plus the current time forms a transaction id for this request.
        req.transaction = img + Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //调用api接口，发送数据到微信
        MyApplication.api.sendReq(req);
    }

    /**
     * Compresses the bitmap as PNG and then, while the bytes exceed THUMB_SIZE, re-encodes it as
     * JPEG at falling quality: 100, 90 and so on down to 20. The loop stops when options reaches
     * 10, so at most nine JPEG passes run, and the last result is returned even if it is still too
     * large.
     */
    public static byte[] bitmap2Bytes(Bitmap bm, int THUMB_SIZE) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        //循环判断如果压缩后图片是否大于指定大小,大于继续压缩//
        int options = 100;
        // Each pass resets the stream so only the latest encoding is kept.
        while (baos.toByteArray().length > THUMB_SIZE && options != 10) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return baos.toByteArray();
    }

    @AfterPermissionGranted(RC_PHONE_STATE_PERM)
    private void setPhoneStatePermission() {
        // Requests storage and camera permissions when any is missing; both branches send the same
        // request.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // When all are granted, the app-op for reading the phone state is also checked on API 23
        // and later, and the same permissions are requested if that op is not allowed.
        if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
            if (isFirstRequestPermission) {
                ActivityCompat.requestPermissions(getActivity(), perms, RC_PHONE_STATE_PERM);
                isFirstRequestPermission = false;
            } else {
                ActivityCompat.requestPermissions(getActivity(), perms, RC_PHONE_STATE_PERM);
            }
        } else {
            //已有权限时，再通过appops判断是否真正授予
            if (Build.VERSION.SDK_INT >= 23) {
                AppOpsManager appOpsManager = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
                // Compares against MODE_ALLOWED; any other mode triggers another request.
                int result = appOpsManager.checkOp(AppOpsManager.OPSTR_READ_PHONE_STATE, android.os.Process.myUid(), getActivity().getPackageName());
                if (result != AppOpsManager.MODE_ALLOWED) {
                    ActivityCompat.requestPermissions(getActivity(), perms, RC_PHONE_STATE_PERM);
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the leverage activity result, request code 100 with result code 200, triggers a
        // reload.
        if (requestCode == 100 && resultCode == 200) {

            // Signed out means nothing to fetch, so only the empty state is shown.
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                tvNone.setVisibility(View.VISIBLE);
                lvPosition.setVisibility(View.GONE);
            } else {
                getPositionList();
            }
        }
    }

    /**
     * ShareSDK result callbacks: completion hides the loading dialog and closes the share popup,
     * while an error or a cancel shows a toast and hides the loading dialog.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // The callbacks hop to the UI thread before touching views.
            getActivity().runOnUiThread(() -> {
                hideDialog();


                publicPop.dismiss();
            });
            LogUtils.e("分享----------ok", "ok");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Logs the error three ways before telling the user.
            LogUtils.e(throwable.toString());
            LogUtils.e(throwable.getMessage());
            LogUtils.e(throwable.getStackTrace().toString());
            getActivity().runOnUiThread(() -> {
                ToastUtils.showShort(getString(R.string.myinvition_share_fauile));

                hideDialog();
            });
        }

        @Override
        public void onCancel(Platform platform, int i) {
            getActivity().runOnUiThread(() -> {
                ToastUtils.showShort(getString(R.string.myinvition_share_cancel));

                hideDialog();
            });
        }
    };

    /**
     * Fills the down-styled share card with the pair, the adapter's futureState, the position
     * side, the current and entry prices, and wires five share targets. Each target checks the
     * storage and camera permissions, then whether its app is installed, then captures ll_view.
     */
    private void initShareDownPop(View popShareView) {

        RelativeLayout ll_view = (RelativeLayout) popShareView.findViewById(R.id.ll_view);
        TextView tv_left = (TextView) popShareView.findViewById(R.id.tv_left);
        TextView tv_right = (TextView) popShareView.findViewById(R.id.tv_right);
        TextView tv_type = (TextView) popShareView.findViewById(R.id.tv_type);
        TextView tv_current_price = (TextView) popShareView.findViewById(R.id.tv_current_price);
        TextView tv_op_price = (TextView) popShareView.findViewById(R.id.tv_op_price);
        TextView tv_cancel_shell = (TextView) popShareView.findViewById(R.id.tv_cancel_shell);

        LinearLayout ll_wechat_friend = popShareView.findViewById(R.id.ll_wechat_friend_down);
        LinearLayout ll_wechat_friends = popShareView.findViewById(R.id.ll_wechat_friends_down);
        LinearLayout ll_twitter_layout = popShareView.findViewById(R.id.ll_twitter_down);
        LinearLayout ll_fackbook_layout = popShareView.findViewById(R.id.ll_fackbook_down);
        LinearLayout ll_telegram_layout = popShareView.findViewById(R.id.ll_telegram_down);
        TextView tv_pair = (TextView) popShareView.findViewById(R.id.tv_pair);

        tv_cancel_shell.setOnClickListener(view -> {
            publicPop.dismiss();
        });
        LanguageUtil.getCountryIsChian();
        tv_pair.setText(contract);

        // futureState is split at its dot: "-12.34" shows as "-12." on the left and "34%" on the
        // right. A value without a dot would have no second part.
        if (!StringUtils.isEmpty(adapter.futureState)) {
            String[] split = adapter.futureState.split("\\.");
            tv_left.setText(split[0] + ".");
            tv_right.setText(split[1] + "%");
        }

        LogUtils.e("futureState-----------------", adapter.futureState);

        // Positive holding gets the long style and negative the short style; "0" leaves the
        // default.
        if (Integer.parseInt(holding) > 0) {
            tv_type.setBackgroundResource(R.drawable.shape_share_long);
            tv_type.setText(getString(R.string.position_more));
        } else if (Integer.parseInt(holding) < 0) {

            tv_type.setBackgroundResource(R.drawable.shape_share_short);
            tv_type.setText(getString(R.string.position_short));
        }
        // bPrice is the last UNIT_ ticker price and is shown as received.
        if (!StringUtils.isEmpty(bPrice)) {
            tv_current_price.setText("$ " + bPrice);
        }

        // Both branches format the entry price to price_scale.
        if (!StringUtils.isEmpty(opPrice)) {
            if (contract.equals("BTCUSD")) {
                opPriceString = StringUtils.saveCount(opPrice, price_scale);
            } else {
                opPriceString = StringUtils.saveCount(opPrice, price_scale);
            }
            tv_op_price.setText("$ " + opPriceString);
        }


        // The chat-app targets check installation through the IWXAPI client; the others use
        // isInstallApp with a package name.
        ll_wechat_friend.setOnClickListener(view -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                boolean wxAppInstalled = api.isWXAppInstalled();
                if (!wxAppInstalled) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                } else {
                    shareImage(Wechat.NAME, ll_view);
                }
            } else {
                setPhoneStatePermission();
            }
        });

        ll_wechat_friends.setOnClickListener(view -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                boolean wxAppInstalled = api.isWXAppInstalled();
                if (!wxAppInstalled) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                } else {
                    shareImage(WechatMoments.NAME, ll_view);
                }
            } else {
                setPhoneStatePermission();
            }
        });

        // Without the permissions the tap only requests them; the user taps again once they are
        // granted.
        ll_twitter_layout.setOnClickListener(view -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                boolean app = isInstallApp(getActivity(), "com.twitter.android");
                if (!app) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                } else {
                    shareImage(Twitter.NAME, ll_view);
                }
            } else {
                setPhoneStatePermission();
            }
        });

        ll_fackbook_layout.setOnClickListener(view -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                boolean appFacebook = isInstallApp(getActivity(), "com.facebook.katana");
                if (!appFacebook) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                } else {
                    shareImage(Facebook.NAME, ll_view);
                }
            } else {
                setPhoneStatePermission();
            }
        });

        ll_telegram_layout.setOnClickListener(view -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                boolean appTelegram = isInstallApp(getActivity(), "com.org.telegram");
                if (!appTelegram) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                } else {
                    shareImage(Telegram.NAME, ll_view);
                }
            } else {
                setPhoneStatePermission();
            }
        });
    }

    /**
     * 分享 分享布局加载到popwindow上
     */
    private void initShareUpPop(View popShareView) {
        // Up-styled counterpart of initShareDownPop with the same fields and share targets; unlike
        // the down card, it skips the side label when holding is empty.
        RelativeLayout ll_view = (RelativeLayout) popShareView.findViewById(R.id.ll_view);
        TextView tv_left = (TextView) popShareView.findViewById(R.id.tv_left);
        TextView tv_right = (TextView) popShareView.findViewById(R.id.tv_right);
        TextView tv_type = (TextView) popShareView.findViewById(R.id.tv_type);
        TextView tv_current_price = (TextView) popShareView.findViewById(R.id.tv_current_price);
        TextView tv_op_price = (TextView) popShareView.findViewById(R.id.tv_op_price);

        LinearLayout ll_wechat_friend = popShareView.findViewById(R.id.ll_wechat_friend);
        LinearLayout ll_wechat_friends = popShareView.findViewById(R.id.ll_wechat_friends);
        LinearLayout ll_twitter_layout = popShareView.findViewById(R.id.ll_twitter);
        LinearLayout ll_fackbook_layout = popShareView.findViewById(R.id.ll_fackbook);
        LinearLayout ll_telegram_layout = popShareView.findViewById(R.id.ll_telegram);
        TextView tv_cancel_shell = (TextView) popShareView.findViewById(R.id.tv_cancel_shell);
        TextView tv_pair = (TextView) popShareView.findViewById(R.id.tv_pair);

        tv_cancel_shell.setOnClickListener(view -> {
            publicPop.dismiss();
        });
        tv_pair.setText(contract);

        if (!StringUtils.isEmpty(adapter.futureState)) {
            String[] split = adapter.futureState.split("\\.");
            tv_left.setText(split[0] + ".");
            tv_right.setText(split[1] + "%");
        }

        LogUtils.e("futureState-----------------", adapter.futureState);

        // Guards the parse, since an empty holding would make Integer.parseInt throw.
        if (!StringUtils.isEmpty(holding)) {
            if (Integer.parseInt(holding) > 0) {
                tv_type.setBackgroundResource(R.drawable.shape_share_long);
                tv_type.setText(getString(R.string.position_more));
            } else if (Integer.parseInt(holding) < 0) {

                tv_type.setBackgroundResource(R.drawable.shape_share_short);
                tv_type.setText(getString(R.string.position_short));
            }
        }
        if (!StringUtils.isEmpty(bPrice)) {
            tv_current_price.setText("$ " + bPrice);
        }

        // The entry price is formatted to price_scale for every contract.
        if (!StringUtils.isEmpty(opPrice)) {
            opPriceString = StringUtils.saveCount(opPrice, price_scale);
            tv_op_price.setText("$ " + opPriceString);
        }


        // Each target requires the storage and camera permissions because shareImage writes the
        // captured card to external storage.
        ll_wechat_friend.setOnClickListener(view -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                boolean wxAppInstalled = api.isWXAppInstalled();
                if (!wxAppInstalled) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                } else {
                    shareImage(Wechat.NAME, ll_view);
                }
            } else {
                setPhoneStatePermission();
            }
        });

        ll_wechat_friends.setOnClickListener(view -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                boolean wxAppInstalled = api.isWXAppInstalled();
                if (!wxAppInstalled) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                } else {
                    shareImage(WechatMoments.NAME, ll_view);
                }
            } else {
                setPhoneStatePermission();
            }
        });
        ll_twitter_layout.setOnClickListener(view -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                boolean app = isInstallApp(getActivity(), "com.twitter.android");
                if (!app) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                } else {
                    shareImage(Twitter.NAME, ll_view);
                }
            } else {
                setPhoneStatePermission();
            }
        });


        ll_fackbook_layout.setOnClickListener(view -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                boolean appFacebook = isInstallApp(getActivity(), "com.facebook.katana");
                if (!appFacebook) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                } else {
                    shareImage(Facebook.NAME, ll_view);
                }
            } else {
                setPhoneStatePermission();
            }
        });

        ll_telegram_layout.setOnClickListener(view -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                boolean appTelegram = isInstallApp(getActivity(), "com.org.telegram");
                if (!appTelegram) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                } else {
                    shareImage(Telegram.NAME, ll_view);
                }
            } else {
                setPhoneStatePermission();
            }
        });
    }

    /**
     * Scans the installed packages for an exact name match; installed names are lower-cased with
     * the English locale first, so pkgName must be given in lower case to match.
     */
    public static boolean isInstallApp(Context context, String pkgName) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                // The loop returns on the first match; an empty or null list gives false.
                String packageName = packageInfos.get(i).packageName;
                //判断包名是否一致
                if (packageName.toLowerCase(Locale.ENGLISH).equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending request started here, since they all share this tag.
        OkhttpUtils.cancelCallsWithTag(SimulatedPositionFragment.class.getSimpleName());
        WebSocketManager manager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (manager != null) {
            // Only the listener is removed; the shared socket itself stays open for other screens.
            manager.removeListener(socketListener);
        }
    }

    /**
     * Websocket listener registered in initData and on each visible call. Ticker messages with
     * code "0" update the three reference prices and the close prefill; messages with code "200"
     * on the position topic refetch the list, and on the liquid topic they either warn once or
     * refetch.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            // On a reconnect the login and both subscriptions are sent again, using the socket
            // stored on the visible path.
            if (webSocket != null) {
                webSocket.send("{\"op\":\"loginWeb\",\"args\":[\"" + UserManager.getInstance().getUserInfo().getSession_id() + "\"]}");
                webSocket.send("{\"op\": \"subscribe\", \"args\": [\"position\"]}");
                webSocket.send("{\"op\": \"subscribe\", \"args\": [\"liquid\"]}");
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
            // Releases the error response object handed to this callback.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String text, T data) {
            // Every incoming message hides the loading dialog, including ticker pushes that arrive
            // while a request is still pending.
            hideDialog();
            try {
                JSONObject jsonObject = new JSONObject(text);
                String code = jsonObject.optString("code");
                // The code is compared as a string, so numeric and string codes in the JSON are
                // treated alike.
                if (code.equals("0")) {
                    if (jsonObject.has("topic")) {
                        if (jsonObject.optString("topic").equals("market@ticker")) {
                            QuotationInfo quotationInfo = new Gson().fromJson(text, QuotationInfo.class);
                            socketData = quotationInfo.getData();
                            if (socketData != null) {
                                for (int i = 0; i < socketData.size(); i++) {
                                    String pair = socketData.get(i).getPair();
                                    // Re-read for every entry, and this local shadows the contract
                                    // field.
                                    String contract = SPUtils.getInstance().getString("contract_unit");
                                    // Pairs are matched by prefix plus the contract name without
                                    // "USD"; for "BTCUSD" the expected pairs are UNIT_BTC,
                                    // MARKET_BTC and INDEX_BTC.
                                    if (pair.equals("UNIT_" + contract.replace("USD", ""))) {
                                        bPrice = socketData.get(i).getCurrent();
                                        // market_price is the reference for the disk-price trigger
                                        // checks in showModifyDialog.
                                        market_price = Double.parseDouble(bPrice);
                                        if (adapter != null) {
                                            adapter.setBPrice(bPrice);
                                            adapter.notifyDataSetChanged();

                                        }
                                        if (!StringUtils.isEmpty(bPrice)) {
                                            // The close prefill is the price formatted to
                                            // price_scale and then rounded to a .0 or .5 step.
                                            closePositionPrice = StringUtils.saveCount(bPrice, price_scale);
                                            // 平仓价格去掉千分位逗号
                                            if (closePositionPrice.contains(",")) {
                                                // Commas are removed and the value is formatted
                                                // again before the step rounding.
                                                closePositionPrice = closePositionPrice.replace(",", "");
                                                closePositionPrice = StringUtils.saveCount(closePositionPrice, price_scale);
                                                if (closePositionPrice.contains(".")) {
                                                    String[] split = closePositionPrice.split("\\.");
                                                    String num1 = split[0];
                                                    String num2 = split[1];

                                                    // The whole fraction is read as one integer:
                                                    // "43210.8" becomes "43210.5", "43210.3" becomes
                                                    // "43210.0", and with two decimals "12.34" becomes
                                                    // "12.5" while "12.04" becomes "12.0".
                                                    if (Integer.parseInt(num2) >= 5) {
                                                        closePositionPrice = num1 + "." + 5;
                                                    } else if (Integer.parseInt(num2) < 5) {
                                                        closePositionPrice = num1 + "." + 0;
                                                    }
                                                }
                                            } else {
                                                // Without commas, the same step rounding applies to
                                                // the formatted value; a value without a dot is left
                                                // as formatted.
                                                closePositionPrice = StringUtils.saveCount(closePositionPrice, price_scale);
                                                if (closePositionPrice.contains(".")) {
                                                    String[] split = closePositionPrice.split("\\.");
                                                    String num1 = split[0];
                                                    String num2 = split[1];

                                                    if (Integer.parseInt(num2) >= 5) {
                                                        closePositionPrice = num1 + "." + 5;
                                                    } else if (Integer.parseInt(num2) < 5) {
                                                        closePositionPrice = num1 + "." + 0;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // The MARKET_ price feeds the marked-price trigger checks
                                    // through currentPrice and the adapter's mark price.
                                    if (pair.equals("MARKET_" + contract.replace("USD", ""))) {
                                        currentPrice = Double.parseDouble(socketData.get(i).getCurrent());
                                        futurePrice = StringUtils.saveCount(socketData.get(i).getCurrent(), price_scale);
                                        if (adapter != null) {
                                            adapter.setMarkPrice(futurePrice);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }

                                    // The INDEX_ price is only stored for the index-price trigger
                                    // checks.
                                    if (pair.equals("INDEX_" + contract.replace("USD", ""))) {
                                        index_price = Double.parseDouble(socketData.get(i).getCurrent());
                                    }
                                }
                            }
                        }
                    }
                } else if (code.equals("200")) {
                    // Code "200" carries topic pushes for the subscriptions sent on login.
                    LogUtils.e("topic", "200" + text);
                    if (jsonObject.has("topic")) {
                        // A position push refetches the whole balance list rather than applying
                        // the pushed data.
                        if (jsonObject.optString("topic").equals("position")) {
                            LogUtils.e("topic", "收到推送，刷新页面");
                            getPositionList();
                        } else if (jsonObject.optString("topic").equals("liquid")) {
                            // The liquid topic's data must be an object holding a state field; a
                            // non-zero state warns, and zero refetches.
                            if (jsonObject.has("data")) {

                                JSONObject statejsonObject = jsonObject.optJSONObject("data");
                                if (statejsonObject.has("state")) {
                                    int state = statejsonObject.optInt("state");

                                    // 非0时提示爆仓，每次可见只提示一次；为0时刷新持仓
                                    if (state != 0) {
                                        if (isFirst == 1) {
                                            ToastUtils.showShort(getString(R.string.liq_tips));
                                            isFirst=0;

                                        }

                                    } else {
                                        // A zero state refetches, so the shown row reflects the
                                        // change.
                                        getPositionList();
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
    };

    /**
     * Posts "change" on eventUnitTrans; the observer registered in initView answers it with
     * refrshPostion.
     */
    public void sendStickyMsg5() {
        IXEventBus.eventUnitTrans().postOrderly(new MessageEvent("change"));
    }
}
