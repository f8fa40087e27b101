/*
 * Shows the signed-in user's open position in the selected perpetual contract and runs the actions
 * on it. Positions arrive from a cached account snapshot, read off the UI thread by refrshPostion,
 * and from the balance list fetched by getPositionList, which saves a snapshot and posts the event
 * that reruns refrshPostion. A websocket listener stores futures, mark and index prices in fields
 * and refetches on position or liquidation pushes. Adapter callbacks open dialogs to close the
 * position, move margin, change leverage or place take-profit and stop-loss trigger orders, some
 * chained with one-second pauses. Fields keep the last matching position, and the dialogs read
 * them.
 */
package com.albebex.page.contract.view.perpetual;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.albebex.framewrok.http.BaseCallBack;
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
import com.albebex.page.contract.adapter.ContractItemAdapter;
import com.albebex.page.contract.adapter.PositionSocketAdapter;
import com.albebex.page.contract.bean.LeaverInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.mine.myassets.assets.HYBean;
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
 * Fragment with no presenter (createPresenter returns null). It is also the click listener for the
 * contract-picker and leverage popups, whose buttons route through onClick.
 */
public class PositionFragment extends BaseMvpFragment implements View.OnClickListener {

    private static final int RC_PHONE_STATE_PERM = 123;
    /**
     * Anchor view whose window hosts publicPop; initPop shows each of its popups at the
     * bottom-left of this window.
     */
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Empty-state text, shown instead of lvPosition when no user is signed in or when no non-zero
     * position exists for the current contract.
     */
    @BindView(R.id.tv_none)
    TextView tvNone;
    /**
     * List bound to adapter. refrshPostion may bind it to a new adapter instance each time it
     * runs.
     */
    @BindView(R.id.lv_position)
    ListView lvPosition;
    /**
     * Pull-to-refresh container. getPositionList ends its refresh and load-more animations on
     * failure, on a parse error, on a non-200 code and on success. A new exit path needs the same
     * calls, or the spinner keeps running.
     */
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.tv_xian)
    TextView tvXian;
    /**
     * Adapter for the position list. initData creates it and refrshPostion recreates it, passing
     * lastList as the backing list plus the futurePrice and bPrice known at that moment. Later
     * prices reach it through setMarkPrice and setBPrice, called from socketListener.
     */
    private PositionSocketAdapter adapter;
    /**
     * Trigger-type dropdown built in showPopMenu. Its option clicks dismiss it through this field,
     * so a second dropdown opened before the first closes replaces the reference.
     */
    private CustomPopWindow mCustomPopWindow;
    /**
     * Selected contract symbol, for example "BTCUSD". It is read again from the SPUtils key
     * "contract" at many entry points, so a pick made in initContractName is seen everywhere.
     * Order endpoints receive it as "FUTURE_" + contract, while the margin and leverage endpoints
     * receive the bare symbol.
     */
    private String contract;
    private View viewXianjia;
    /**
     * The bottom popup most recently opened by initPop. Share, cancel and list callbacks dismiss
     * through this field, so they act on whichever popup initPop opened last.
     */
    private PopupWindow publicPop;
    /**
     * Contract descriptors parsed from the cached contractList.txt. The entry whose currency
     * equals contract supplies multiplier, price_scale, changeLeverages and max_leverage.
     */
    private List<SymbolListInfo.DataBean> dataList;
    /**
     * Backing list of adapter. refrshPostion refills it with the matching cached entries. A
     * successful getPositionList reply replaces its contents with at most one bean: the first
     * matching entry with a non-zero holding.
     */
    private List<HYBean.DataBean> lastList;
    private List<QuotationInfo.DataBean> socketData;
    /**
     * Contract multiplier from the contract list. windowResult multiplies price differences by it
     * for contracts other than BTCUSD. refrshPostion copies it into beans only when it is
     * non-empty.
     */
    private String multiplier;
    /**
     * Entry price of the last matching position seen. It is the reference for take-profit and
     * stop-loss validation, the base of windowResult estimates, and the order price sent by
     * createOrderAndModify.
     */
    private String opPrice;
    /**
     * Number of decimals a price may carry for the current contract. Price inputs are cut to it
     * and displayed prices are formatted with it. It stays 0 until getSymbolList or
     * initContractName finds the contract.
     */
    private int price_scale;
    private String opPriceString;
    /**
     * Liquidation price of the last matching position, used as a bound in the take-profit and
     * stop-loss checks.
     */
    private String liq_price;
    /**
     * Latest INDEX_ ticker price. It is compared with trigger prices when the index-price type is
     * selected, and stays 0.0 until such a ticker arrives.
     */
    private double index_price;
    /**
     * Margin figure shown as the maximum when the margin dialog is switched to reduce mode.
     */
    private String margin_user;
    /**
     * Margin already allocated to the position, shown in the margin dialog.
     */
    private String marginPosition;
    /**
     * Free balance shown while the margin dialog is in add mode.
     */
    private String available_balance;
    /**
     * Signed position size as a string: positive for long, negative for short, and "0" or empty
     * for no position. Several paths run Integer.parseInt on it, so it must hold a plain integer
     * when those dialogs and orders are used. Its absolute value is the order amount.
     */
    private String holding;
    /**
     * Leverage of the last matching position. It is sent with trigger orders and passed to
     * ChangeLeverActivity.
     */
    private String leverage;
    /**
     * Views of the leverage dialog. showPositionDialog(String, int) recreates them, and
     * previewLeaver fills them when its reply arrives.
     */
    private TextView tvMultiple;
    private TextView tvBzj;
    /**
     * Upper leverage bound from the contract list, forwarded to ChangeLeverActivity and copied
     * into position beans.
     */
    private String max_leverage;
    /**
     * Leverage choices from the contract list, forwarded to ChangeLeverActivity under the extra
     * "changeLeverages".
     */
    private String changeLeverages;
    private TextView tvActivaBzj;
    /**
     * Holds the dialog built last: close, margin, leverage or take-profit/stop-loss. Request
     * callbacks dismiss through this field, so if a second dialog opens before a reply arrives,
     * the reply closes the newer dialog.
     */
    private Dialog alertDialog;
    /**
     * Prefilled price of the close dialog, updated from MARKET_ tickers. The initial single space
     * trims to empty, and showPositionDialog() returns without showing anything while the value is
     * blank.
     */
    private String closePositionPrice = " ";
    /**
     * Price-type label inserted into the estimate texts. lossInput sets it each time the
     * take-profit/stop-loss dialog opens.
     */
    private String priceType;
    /**
     * Profit or loss word that windowResult picks from typeStr (1 profit, 2 loss). It is kept for
     * later calls.
     */
    private String typString;
    private String resultFinal;
    /**
     * Direction flag set by windowResult for short positions: 1 when the target is below entry
     * (profit), 2 when it is at or above entry (loss). It is not reset, so a call for a long
     * position leaves the previous value in place.
     */
    private int ty;
    /**
     * Confirm button of the leverage dialog. previewLeaver enables it on a 200 reply and disables
     * it otherwise.
     */
    private TextView tvDgSure;
    /**
     * Margin amount input of the margin dialog. Its submit button reads it and editChangePrice
     * watches it.
     */
    private EditText etBzj;
    /**
     * Stop-loss price input, kept in a field because the chained calls in
     * modifyPriceAndCreateOrder, createOrderAndModify, modifySecondPrice and createOrder read it
     * one second after the first request succeeds.
     */
    private EditText etPriceLoss;
    /**
     * Margin direction: 1 adds and 2 removes. showAdjustmentMarginDialog resets it to 1, the
     * reduce tab sets it to 2, and increaseMargin turns it into the "+" or "-" prefix of the
     * amount.
     */
    private int increase = 1;
    /**
     * Set to 1 while the fragment is visible and signed in. The first liquidation push with a
     * non-zero state shows one toast and clears the flag, so repeats stay silent until the
     * fragment becomes visible again.
     */
    private int isFirst;
    /**
     * Stop-loss trigger type chosen at confirm time: 1 for the contract_disk_price label, 2 for
     * position_marked_price, 3 for contract_index_price. It is a field so that the delayed
     * createLossOrder calls send the type chosen at confirm time.
     */
    private int trigger_sl_type;

    /**
     * Id of the pending close order of the last matching position. The cancel callback sends it to
     * removeActive whichever row was tapped.
     */
    private int future_close_id;

    /**
     * Shared socket for the v1 endpoint, fetched from WebSocketHandler when the fragment becomes
     * visible. socketListener is added to it there and removed in onDestroy.
     */
    private WebSocketManager webSocket;
    /**
     * Latest FUTURE_ ticker price as a double. It bounds trigger prices when the disk-price type
     * is selected.
     */
    private double currentPrice;
    /**
     * Permissions checked before sharing. If one is missing, the share buttons call
     * setPhoneStatePermission instead of sharing.
     */
    final String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private Bitmap bitmap;
    private File file;
    /**
     * FUTURE_ ticker formatted to price_scale. It is passed to new adapters and shown as the
     * current price on share cards, and stays "0" until the first ticker arrives.
     */
    private String futurePrice = "0";
    /**
     * Existing take-profit trigger price. "0" means none, which makes the confirm handler create
     * an order instead of modifying one.
     */
    private String tp_price = "0";
    /**
     * Existing stop-loss trigger price, with the same meaning of "0" as tp_price.
     */
    private String sl_price = "0";
    /**
     * Latest MARKET_ ticker as a double. It bounds trigger prices when the marked-price type is
     * selected.
     */
    private double market_price;
    /**
     * Latest MARKET_ ticker as the string handed to the adapter.
     */
    private String bPrice = "0";
    private boolean isFirstRequestPermission = true;

    /**
     * Inflates fragment_position_layout with no parent and attachToRoot false, and returns it to
     * BaseMvpFragment.
     */
    @Override
    public View setInflateView(LayoutInflater mInflater) {
        return mInflater.inflate(R.layout.fragment_position_layout, null, false);
    }

    /**
     * Registers three event observers with this fragment as lifecycle owner, then sets up
     * pull-to-refresh. A login-change event reruns initData, and event3 and event5 rerun
     * refrshPostion. getPositionList itself posts event5 after storing the fetched body, so a
     * successful fetch is followed by a rebuild from the cache.
     */
    @Override
    protected void initView() {
        super.initView();
        IXEventBus.exLogin().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent event) {
                initData();
            }
        });
        IXEventBus.event3().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent event) {
                refrshPostion();
            }
        });
        IXEventBus.event5().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent event) {
                refrshPostion();
            }
        });
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));//下拉刷新头
        // A signed-out user has nothing to fetch, so the animations are stopped here. Otherwise
        // getPositionList stops them when its reply or failure arrives.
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
     * Rebuilds the list from the locally cached account snapshot. The read and filtering run on
     * ThreadManager's short pool, and view work is posted with runOnUiThread. Each matching entry
     * overwrites holding, leverage, opPrice and the other shared fields, so after the loop those
     * fields describe the last matching entry.
     */
    private void refrshPostion() {
        ThreadManager.getShortPool().execute(new Runnable() {
            // Created together with the Runnable, so every call starts from its own empty list.
            private List<HYBean.DataBean> beanList = new ArrayList<>();

            @Override
            public void run() {
                HYBean mHYBean = AccountUtils.getLocalContractInfo(getActivity());
                if (mHYBean != null) {
                    List<HYBean.DataBean> data = mHYBean.getData();
                    // Read again here because initContractName stores a new symbol before calling
                    // this method.
                    contract = SPUtils.getInstance().getString("contract");
                    LogUtils.e(contract);
                    if (beanList != null && beanList.size() > 0) {
                        beanList.clear();
                    }
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            HYBean.DataBean dataBean = data.get(i);
                            if (contract.equals(dataBean.getCurrency())) {
                                LogUtils.e(contract + "======" + dataBean.toString());
                                // Entries with an empty or "0" holding are closed positions and
                                // are left out. Example: a holding of "-30" is kept as a
                                // 30-contract short, while "0" is skipped.
                                if (!StringUtils.isEmpty(dataBean.getHolding()) && !dataBean.getHolding().equals("0")) {
                                    // A fresh bean is built instead of reusing the cached one. It
                                    // copies the cached fields and adds multiplier, max_leverage
                                    // and price_scale from the contract list.
                                    HYBean.DataBean bean = new HYBean.DataBean();
                                    bean.setAdl(dataBean.getAdl());
                                    bean.setAvailable(dataBean.getAvailable());
                                    available_balance = dataBean.getAvailable_balance();
                                    bean.setAvailable_balance(available_balance);
                                    bean.setBuy(dataBean.isBuy());
                                    bean.setClose_position_price(dataBean.getClose_position_price());
                                    bean.setCurrency(dataBean.getCurrency());
                                    future_close_id = dataBean.getFuture_close_id();
                                    bean.setFuture_close_id(future_close_id);
                                    holding = dataBean.getHolding();
                                    bean.setHolding(holding);
                                    leverage = dataBean.getLeverage();
                                    bean.setLeverage(leverage);
                                    liq_price = dataBean.getLiq_price();
                                    bean.setLiq_price(liq_price);
                                    bean.setMargin_delegation(dataBean.getMargin_delegation());
                                    marginPosition = dataBean.getMargin_position();
                                    bean.setMargin_position(marginPosition);
                                    margin_user = dataBean.getMargin_user();
                                    bean.setMargin_user(margin_user);
                                    bean.setMark_price(dataBean.getMark_price());
                                    opPrice = dataBean.getPrice();
                                    bean.setPrice(opPrice);
                                    bean.setRealized(dataBean.getRealized());
                                    bean.setRealized_last(dataBean.getRealized_last());
                                    bean.setRisk_limit(dataBean.getRisk_limit());
                                    bean.setSell(dataBean.isSell());
                                    bean.setState(dataBean.getState());
                                    bean.setUnrealized(dataBean.getUnrealized());
                                    bean.setUser_id(dataBean.getUser_id());
                                    // A blank stop-loss becomes "0", which the
                                    // take-profit/stop-loss dialog reads as no existing order.
                                    sl_price = dataBean.getSl_price();
                                    if (!StringUtils.isEmpty(sl_price) && sl_price != null) {
                                        bean.setSl_price(sl_price);
                                    } else {
                                        bean.setSl_price("0");
                                    }

                                    // Same normalisation for the take-profit price.
                                    tp_price = dataBean.getTp_price();
                                    if (!StringUtils.isEmpty(tp_price) && tp_price != null) {
                                        bean.setTp_price(tp_price);
                                    } else {
                                        bean.setTp_price("0");
                                    }
                                    bean.setFuture_tp_id(dataBean.getFuture_tp_id());
                                    bean.setFuture_sl_id(dataBean.getFuture_sl_id());
                                    if (!StringUtils.isEmpty(max_leverage)) {
                                        bean.setMax_leverage(max_leverage);
                                    } else {
                                        bean.setMax_leverage(max_leverage);
                                    }
                                    // multiplier comes from getSymbolList, which runs
                                    // asynchronously. Early runs may find it unset and leave the
                                    // bean without one.
                                    if (!StringUtils.isEmpty(multiplier)) {
                                        bean.setMultiplier(multiplier);
                                    }
                                    // price_scale is still 0 here if the contract list has not
                                    // been read yet.
                                    bean.setPrice_scale(price_scale);
                                    beanList.add(bean);
                                }
                            }
                        }
                    }
                    // Skipped when the fragment is detached, which drops the result.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The old adapter is notified after the clear so it stops showing
                                // rows that are about to be replaced.
                                if (lastList != null) {
                                    lastList.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    lastList = new ArrayList<>();
                                }
                                if (lastList != null && beanList != null) {
                                    lastList.addAll(beanList);
                                }

                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                if (lastList != null) {

                                    if (getActivity() != null) {
                                        // A new adapter is built on each UI pass while the
                                        // activity is attached, carrying the prices known at that
                                        // moment. That is why the row callbacks are wired again
                                        // below.
                                        adapter = new PositionSocketAdapter(getActivity(), lastList, futurePrice, bPrice);
                                    }

                                }
                                if (adapter != null) {
                                    // The margin-adjust callback opens showAdjustmentMarginDialog
                                    // with the tapped row's index.
                                    adapter.setOnAdjustmentMargin(new PositionSocketAdapter.OnAdjustmentMargin() {

                                        @Override
                                        public void onAdjustmentMargin(int position) {
                                            showAdjustmentMarginDialog(position);
                                        }
                                    });
                                    adapter.setOnAdjustmentLeverage(new PositionSocketAdapter.OnAdjustmentLeverage() {

                                        @Override
                                        public void onAdjustmentLeverage(int position) {
                                            // ChangeLeverActivity receives the shared fields of
                                            // the last matching position. Request code 100 pairs
                                            // with the resultCode 200 check in onActivityResult,
                                            // which refetches positions.
                                            Intent intent = new Intent(getParentFragment().getActivity(), ChangeLeverActivity.class);
                                            intent.putExtra("holding", holding);
                                            intent.putExtra("lever", leverage);
                                            intent.putExtra("contract", contract);
                                            intent.putExtra("changeLeverages", changeLeverages);
                                            intent.putExtra("max_leverage", max_leverage);
                                            startActivityForResult(intent, 100);
                                        }
                                    });
                                    adapter.setOnCloseThePosition(new PositionSocketAdapter.OnCloseThePosition() {

                                        @Override
                                        public void onCloseThrePosition(int position) {
                                            // The row index is ignored. The close dialog works on
                                            // the current contract.
                                            showPositionDialog();
                                        }
                                    });
                                    adapter.setOnRemoveClosePosition(new PositionSocketAdapter.OnRemoveClosePosition() {

                                        @Override
                                        public void onRemoveCloseThePosition(int position) {
                                            LogUtils.e("撤销平仓单");
                                            // Cancels the pending close order using
                                            // future_close_id from the last matching position,
                                            // with the symbol in the "FUTURE_" form the order
                                            // endpoints use.
                                            removeActive(future_close_id + "", "FUTURE_" + contract);
                                        }
                                    });
                                    adapter.setOnShareClosePosition(new PositionSocketAdapter.OnShareClosePosition() {

                                        @Override
                                        public void onShareCloseThePosition(int position) {
                                            // futureState is read from the adapter. A value
                                            // containing "-" picks the downward share card,
                                            // another non-empty value picks the upward card, and
                                            // an empty value opens nothing.
                                            if (!StringUtils.isEmpty(adapter.futureState)) {
                                                if (adapter.futureState.contains("-")) {
                                                    initPop(R.layout.pop_share_position_down);
                                                } else {
                                                    initPop(R.layout.pop_share_position);
                                                }
                                            }
                                        }
                                    });
                                    adapter.setOnModifyClickListener(new PositionSocketAdapter.OnModifyClickListener() {


                                        @Override
                                        public void onModifyClick(int position) {
                                            // Unlike the other callbacks, this one passes the
                                            // tapped row's own stop-loss and take-profit order
                                            // ids.
                                            showModifyDialog(lastList.get(position).getFuture_sl_id(), lastList.get(position).getFuture_tp_id());
                                        }
                                    });
                                }
                                if (lvPosition != null && adapter != null) {
                                    lvPosition.setAdapter(adapter);
                                }
                                for (int i = 0; i < lastList.size(); i++) {
                                    LogUtils.e(lastList.get(i).toString());
                                }
                                // Chooses between the list and the empty-state text from the final
                                // list size.
                                if (lastList.size() > 0) {
                                    if (tvNone != null) {
                                        tvNone.setVisibility(View.GONE);
                                    }
                                    if (lvPosition != null) {
                                        lvPosition.setVisibility(View.VISIBLE);
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (tvNone != null) {
                                        tvNone.setVisibility(View.VISIBLE);
                                    }
                                    if (lvPosition != null) {
                                        lvPosition.setVisibility(View.GONE);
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
     * Public entry point that runs the same server fetch as pull-to-refresh.
     */
    public void getPositionData() {
        LogUtils.e("getPositionData");
        getPositionList();
    }


    /**
     * Tapping the contract title opens the contract picker as a bottom popup.
     */
    @OnClick({R.id.tv_title})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                initPop(R.layout.pop_contract_name);
                break;
            default:
                break;
        }
    }

    /**
     * Visibility hook, used where the fragment's user-visible hint is driven, such as in a pager.
     * On show it resets the lists, reloads the contract list, refreshes from cache, logs the
     * socket in with the session id, and subscribes to "position" and "liquid". On hide it
     * unsubscribes from both topics but leaves socketListener attached until onDestroy.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //相当于fragment的onResume
            LogUtils.e("可见");
            dataList = new ArrayList<>();
            lastList = new ArrayList<>();
            // getSymbolList reads the stored symbol itself on the pool, so it and the line below
            // see the same symbol unless the stored value changes in between.
            getSymbolList();

            contract = SPUtils.getInstance().getString("contract");
            // "USD" is removed for the title, so "ETHUSD" shows as "ETH".
            tvTitle.setText(contract.replace("USD", ""));
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                tvNone.setVisibility(View.VISIBLE);
                lvPosition.setVisibility(View.GONE);
            } else {
                // Arms the one-time liquidation toast in socketListener.
                isFirst = 1;
                refrshPostion();
                webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
                if (webSocket != null) {
                    // The login frame, carrying the session id, is sent ahead of the two
                    // subscriptions.
                    webSocket.send("{\"op\":\"loginWeb\",\"args\":[\"" + UserManager.getInstance().getUserInfo().getSession_id() + "\"]}");
                    webSocket.send("{\"op\": \"subscribe\", \"args\": [\"position\"]}");
                    webSocket.send("{\"op\": \"subscribe\", \"args\": [\"liquid\"]}");
                    webSocket.addListener(socketListener);
                }
            }

        } else {
            //相当于Fragment的onPause
            LogUtils.e("不可见");
            // Disarms the liquidation toast while the fragment is hidden.
            isFirst = 0;
            if (webSocket != null) {
                webSocket.send("{\"op\": \"unsubscribe\", \"args\": [\"position\"]}");
                webSocket.send("{\"op\": \"unsubscribe\", \"args\": [\"liquid\"]}");
            }
        }
    }

    /**
     * Overrides the base hook and also runs on every login-change event. Besides reloading, it
     * binds an adapter to the empty lastList so the list has row callbacks straight away.
     * refrshPostion posts its UI work later and replaces this adapter with a fresh one.
     */
    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        lastList = new ArrayList<>();
        getSymbolList();
        contract = SPUtils.getInstance().getString("contract");
        tvTitle.setText(contract.replace("USD", ""));
        if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
            tvNone.setVisibility(View.VISIBLE);
            lvPosition.setVisibility(View.GONE);
        } else {
            refrshPostion();
        }

        // futurePrice and bPrice are whatever the socket has delivered so far, "0" on a cold
        // start.
        adapter = new PositionSocketAdapter(getActivity(), lastList, futurePrice, bPrice);
        lvPosition.setAdapter(adapter);
        adapter.setOnAdjustmentMargin(new PositionSocketAdapter.OnAdjustmentMargin() {

            @Override
            public void onAdjustmentMargin(int position) {
                showAdjustmentMarginDialog(position);
            }
        });
        adapter.setOnAdjustmentLeverage(new PositionSocketAdapter.OnAdjustmentLeverage() {

            @Override
            public void onAdjustmentLeverage(int position) {
                // Same leverage hand-off as in refrshPostion, with the same request code 100.
                Intent intent = new Intent(getParentFragment().getActivity(), ChangeLeverActivity.class);
                intent.putExtra("holding", holding);
                intent.putExtra("lever", leverage);
                intent.putExtra("contract", contract);
                intent.putExtra("changeLeverages", changeLeverages);
                intent.putExtra("max_leverage", max_leverage);
                startActivityForResult(intent, 100);
            }
        });
        adapter.setOnCloseThePosition(new PositionSocketAdapter.OnCloseThePosition() {

            @Override
            public void onCloseThrePosition(int position) {
                showPositionDialog();
            }
        });

        adapter.setOnRemoveClosePosition(new PositionSocketAdapter.OnRemoveClosePosition() {

            @Override
            public void onRemoveCloseThePosition(int position) {
                LogUtils.e("撤销平仓单");
                removeActive(future_close_id + "", "FUTURE_" + contract);
            }
        });

        adapter.setOnShareClosePosition(new PositionSocketAdapter.OnShareClosePosition() {

            @Override
            public void onShareCloseThePosition(int position) {
                if (!StringUtils.isEmpty(adapter.futureState)) {
                    if (adapter.futureState.contains("-")) {
                        initPop(R.layout.pop_share_position_down);
                    } else {
                        initPop(R.layout.pop_share_position);
                    }
                }
            }
        });

        adapter.setOnModifyClickListener(new PositionSocketAdapter.OnModifyClickListener() {

            @Override
            public void onModifyClick(int position) {
                showModifyDialog(lastList.get(position).getFuture_sl_id(), lastList.get(position).getFuture_tp_id());
            }
        });
    }

    /**
     * Fetches fresh positions from the server on every resume for a signed-in user. A signed-out
     * user gets the empty state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
            tvNone.setVisibility(View.VISIBLE);
            lvPosition.setVisibility(View.GONE);
        } else {
            getPositionList();
        }
    }

    /**
     * Loads contract parameters from the contractList.txt cache on the short pool. If the file is
     * empty, dataList keeps the list the caller set and the parameter fields keep their previous
     * values. The fields also stay unchanged when no entry matches contract.
     */
    private void getSymbolList() {
        ThreadManager.getShortPool().execute(() -> {
            String s = FileUtils.readData(getActivity(), "contractList.txt");
            //读取文件中的本地信息
            if (!StringUtils.isEmpty(s)) {
                // Replaces dataList wholesale with the parsed list, which the contract picker then
                // shows.
                dataList = new Gson().fromJson(s, SymbolListInfo.class).getData();
                contract = SPUtils.getInstance().getString("contract");
                if (dataList != null && dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        SymbolListInfo.DataBean info = dataList.get(i);
                        String symbol = info.getCurrency();
                        if (contract.equals(symbol)) {
                            multiplier = info.getMultiplier();
                            price_scale = info.getPrice_scale();
                            changeLeverages = info.getLeverages();
                            max_leverage = info.getMax_leverage();
                        }
                    }
                }


            }
        });
    }

    /**
     * Fetches the account balance list for the user. On code 200 it stops the refresh animation,
     * stores the raw body, posts event5 and parses the entries. On the UI thread it then shows the
     * first entry for the current contract with a non-zero holding and copies that entry's values
     * into the shared fields.
     */
    private void getPositionList() {
        ArrayMap hashMap = new ArrayMap();
        hashMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // The class-name tag lets onDestroy cancel this call through
        // OkhttpUtils.cancelCallsWithTag.
        OkhttpUtils.doPost(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/account/balance/list", hashMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        hideDialog();
                        if (tvNone != null) {
                            tvNone.setVisibility(View.VISIBLE);
                        }
                        if (lvPosition != null) {
                            lvPosition.setVisibility(View.GONE);
                        }
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body string is read once and used both for storing and for parsing.
                String postionInfo = response.body().string();
                LogUtils.e(postionInfo);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(postionInfo);
                    // A non-200 code only stops the animations; the list keeps its previous rows.
                    if (jsonObject.optInt("code") == 200) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }

                        // The raw body goes to AccountUtils under "contract_infoix". event5 is
                        // posted next, and its observer in initView runs refrshPostion.
                        AccountUtils.asyncSaveDataContract(getActivity(), postionInfo, "contract_infoix");
                        sendStickyMsg5();
                        if (jsonObject.has("data")) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            List<HYBean.DataBean> list = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject dataBean = data.getJSONObject(i);
                                HYBean.DataBean bean = new HYBean.DataBean();
                                // Keys are copied only when present, so a missing key leaves the
                                // bean's default value.
                                if (dataBean.has("holding")) {
                                    bean.setHolding(dataBean.optString("holding"));
                                }
                                if (dataBean.has("user_id")) {
                                    bean.setUser_id(dataBean.optString("user_id"));
                                }
                                if (dataBean.has("currency")) {
                                    bean.setCurrency(dataBean.optString("currency"));
                                }
                                if (dataBean.has("price")) {
                                    bean.setPrice(dataBean.optString("price"));
                                }
                                if (dataBean.has("leverage")) {
                                    bean.setLeverage(dataBean.optString("leverage"));
                                }
                                if (dataBean.has("margin_user")) {
                                    bean.setMargin_user(dataBean.optString("margin_user"));
                                }
                                if (dataBean.has("risk_limit")) {
                                    bean.setRisk_limit(dataBean.optInt("risk_limit"));
                                }
                                if (dataBean.has("realized")) {
                                    bean.setRealized(dataBean.optString("realized"));
                                }
                                if (dataBean.has("realized_last")) {
                                    bean.setRealized_last(dataBean.optString("realized_last"));
                                }
                                if (dataBean.has("future_close_id")) {
                                    bean.setFuture_close_id(dataBean.optInt("future_close_id"));
                                }
                                if (dataBean.has("state")) {
                                    bean.setState(dataBean.optInt("state"));
                                }
                                if (dataBean.has("available")) {
                                    bean.setAvailable(dataBean.optString("available"));
                                }
                                if (dataBean.has("margin_delegation")) {
                                    bean.setMargin_delegation(dataBean.optString("margin_delegation"));
                                }
                                if (dataBean.has("margin_position")) {
                                    bean.setMargin_position(dataBean.optString("margin_position"));
                                }
                                if (dataBean.has("unrealized")) {
                                    bean.setUnrealized(dataBean.optString("unrealized"));
                                }
                                if (dataBean.has("available_balance")) {
                                    bean.setAvailable_balance(dataBean.optString("available_balance"));
                                }
                                if (dataBean.has("liq_price")) {
                                    bean.setLiq_price(dataBean.optString("liq_price"));
                                }
                                if (dataBean.has("adl")) {
                                    bean.setAdl(dataBean.optInt("adl"));
                                }
                                if (dataBean.has("buy")) {
                                    bean.setBuy(dataBean.optBoolean("buy"));
                                }
                                if (dataBean.has("sell")) {
                                    bean.setSell(dataBean.optBoolean("sell"));
                                }
                                if (dataBean.has("close_position_price")) {
                                    bean.setClose_position_price(dataBean.optString("close_position_price"));
                                }
                                // A missing take-profit or stop-loss key becomes "0", meaning no
                                // such order.
                                if (dataBean.has("tp_price")) {
                                    bean.setTp_price(dataBean.optString("tp_price"));
                                } else {
                                    bean.setTp_price("0");
                                }

                                if (dataBean.has("sl_price")) {
                                    bean.setSl_price(dataBean.optString("sl_price"));
                                } else {
                                    bean.setSl_price("0");
                                }

                                if (dataBean.has("future_tp_id")) {
                                    bean.setFuture_tp_id(dataBean.optLong("future_tp_id"));
                                }
                                if (dataBean.has("future_sl_id")) {
                                    bean.setFuture_sl_id(dataBean.optLong("future_sl_id"));
                                }
                                list.add(bean);
                            }
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The loop stops at the first entry for the current
                                        // contract with a non-zero holding. An entry for the
                                        // contract with holding "0" switches to the empty state
                                        // but the loop goes on, so a later non-zero entry can
                                        // still show the list. If no entry matches the contract,
                                        // visibility is left as it was.
                                        for (int i = 0; i < list.size(); i++) {
                                            HYBean.DataBean dataBean = list.get(i);
                                            if (!StringUtils.isEmpty(contract)) {
                                                if (contract.equals(dataBean.getCurrency())) {
                                                    if (!StringUtils.isEmpty(dataBean.getHolding()) && !dataBean.getHolding().equals("0")) {
                                                        if (tvNone != null) {
                                                            tvNone.setVisibility(View.GONE);
                                                        }
                                                        if (lvPosition != null) {
                                                            lvPosition.setVisibility(View.VISIBLE);
                                                        }
                                                        HYBean.DataBean bean = new HYBean.DataBean();
                                                        bean.setAdl(dataBean.getAdl());
                                                        bean.setAvailable(dataBean.getAvailable());
                                                        available_balance = dataBean.getAvailable_balance();
                                                        bean.setAvailable_balance(available_balance);
                                                        bean.setBuy(dataBean.isBuy());
                                                        bean.setClose_position_price(dataBean.getClose_position_price());
                                                        bean.setCurrency(dataBean.getCurrency());
                                                        future_close_id = dataBean.getFuture_close_id();
                                                        bean.setFuture_close_id(future_close_id);
                                                        holding = dataBean.getHolding();
                                                        bean.setHolding(holding);
                                                        leverage = dataBean.getLeverage();
                                                        bean.setLeverage(leverage);
                                                        liq_price = dataBean.getLiq_price();
                                                        bean.setLiq_price(liq_price);
                                                        bean.setMargin_delegation(dataBean.getMargin_delegation());
                                                        marginPosition = dataBean.getMargin_position();
                                                        bean.setMargin_position(marginPosition);
                                                        margin_user = dataBean.getMargin_user();
                                                        bean.setMargin_user(margin_user);
                                                        bean.setMark_price(dataBean.getMark_price());
                                                        opPrice = dataBean.getPrice();
                                                        bean.setPrice(opPrice);
                                                        bean.setRealized(dataBean.getRealized());
                                                        bean.setRealized_last(dataBean.getRealized_last());
                                                        bean.setRisk_limit(dataBean.getRisk_limit());
                                                        bean.setSell(dataBean.isSell());
                                                        bean.setState(dataBean.getState());
                                                        bean.setUnrealized(dataBean.getUnrealized());
                                                        bean.setUser_id(dataBean.getUser_id());
                                                        sl_price = dataBean.getSl_price();
                                                        if (!StringUtils.isEmpty(sl_price) && sl_price != null) {
                                                            bean.setSl_price(sl_price);
                                                        } else {
                                                            bean.setSl_price("0");
                                                        }
                                                        tp_price = dataBean.getTp_price();
                                                        if (!StringUtils.isEmpty(tp_price) && tp_price != null) {
                                                            bean.setTp_price(tp_price);
                                                        } else {
                                                            bean.setTp_price("0");
                                                        }

                                                        bean.setFuture_tp_id(dataBean.getFuture_tp_id());
                                                        bean.setFuture_sl_id(dataBean.getFuture_sl_id());
                                                        if (!StringUtils.isEmpty(max_leverage)) {
                                                            bean.setMax_leverage(max_leverage);
                                                        }
                                                        if (!StringUtils.isEmpty(multiplier)) {
                                                            bean.setMultiplier(multiplier);
                                                        }
                                                        bean.setPrice_scale(price_scale);
                                                        // The list is cleared and given this single bean,
                                                        // and the existing adapter is notified. No new
                                                        // adapter is created on this path.
                                                        if (lastList != null) {
                                                            lastList.clear();
                                                        } else {
                                                            lastList = new ArrayList<>();
                                                        }
                                                        lastList.add(bean);
                                                        if (adapter != null) {
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                        break;
                                                    } else {
                                                        if (tvNone != null) {
                                                            tvNone.setVisibility(View.VISIBLE);
                                                        }
                                                        if (lvPosition != null) {
                                                            lvPosition.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            if (llSmart != null) {
                                llSmart.finishLoadMore();
                                llSmart.finishRefresh();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Cancels the order remove on the given symbol. On 200 it shows a confirmation toast and
     * refetches positions. On any other code it shows the server's message.
     */
    private void removeActive(String remove, String symbol) {
        showDialog();
        ArrayMap map = new ArrayMap();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("symbol", symbol);
        map.put("order_id", remove);
        OkhttpUtils.doPostInLogin(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/remove", map, new BaseCallBack() {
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

            // onLogin clears the stored user and posts the login-change event, which reruns
            // initData here. It then hides the loading dialog and opens LoginActivity. The other
            // doPostInLogin requests below repeat the same handler.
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
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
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
                        // Refetches after the cancel so the list no longer shows the pending close
                        // order.
                        getPositionList();
                    } else {
                        if (getActivity() != null) {
                            JSONObject finalJsonObject = jsonObject;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    ToastUtils.showShort(finalJsonObject.optString("message"));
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
     * Close-position dialog. The price field starts with closePositionPrice, the latest MARKET_
     * ticker as formatted by socketListener. The market button sends price "0", and the confirm
     * button sends the typed price to closePosition. Nothing is shown while the prefill is blank.
     */
    private void showPositionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.close_the_position_layout, null);
        ImageView ivClosePosition = view.findViewById(R.id.iv_close_position);
        TextView tvTypeShi = view.findViewById(R.id.tv_type_shi);
        TextView tvClosePosition = view.findViewById(R.id.tv_close_position);
        EditText etPrice = view.findViewById(R.id.et_price);
        // The button is disabled first and enabled only after the prefill check passes.
        tvClosePosition.setEnabled(false);
        etPrice.setText(closePositionPrice + "");
        if (StringUtils.isEmpty(etPrice.getText().toString().trim())) {
            tvClosePosition.setEnabled(false);
            tvClosePosition.setBackgroundResource(R.drawable.shape_j_contract_not);
            return;
        }
        tvClosePosition.setEnabled(true);
        tvClosePosition.setBackgroundResource(R.drawable.shape_j_contract);

        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts decimals beyond price_scale as the user types. Example with price_scale 1:
                // typing "123.45" becomes "123.4".
                if (s.toString().contains(".")) {
                    if (contract.equals("BTCUSD")) {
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
                // A lone "." becomes "0." with the cursor after it.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(2);
                }

                // A leading zero followed by anything other than "." collapses to "0". Example:
                // "05" becomes "0".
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
                // For BTCUSD the last decimal digit snaps to 0 or 5: digits 1–4 become 0, 6–9
                // become 5, and 0 and 5 stay. Example: "100.3" becomes "100.0" and "100.7" becomes
                // "100.5". Setting the text re-enters this watcher, which then finds a 0 or 5 and
                // leaves the text alone.
                String trim = s.toString();
                if (trim.contains(".")) {
                    if (contract.equals("BTCUSD")) {
                        if (!String.valueOf(trim.charAt(trim.length() - 1)).equals(".")) {
                            int lastValue = Integer.parseInt(trim.substring(trim.length() - 1));
                            if (lastValue > 5) {
                                trim = trim.substring(0, trim.length() - 1) + "5";
                                etPrice.setText(trim);
                            } else if ((lastValue < 5) && (lastValue > 0)) {
                                trim = trim.substring(0, trim.length() - 1) + "0";
                                etPrice.setText(trim);
                            }
                            etPrice.setSelection(etPrice.getText().toString().length());
                        }
                    }
                }
                // After an edit, the close button is enabled for a non-zero price and disabled for
                // zero or empty text. Text containing "," is not parsed, and the button keeps its
                // current state.
                if (!StringUtils.isEmpty(etPrice.getText().toString())) {
                    if (!etPrice.getText().toString().contains(",")) {
                        BigDecimal rateDto = new BigDecimal(etPrice.getText().toString());
                        if (rateDto.doubleValue() == 0) {
                            tvClosePosition.setEnabled(false);
                            tvClosePosition.setBackgroundResource(R.drawable.shape_j_contract_not);
                        } else {
                            tvClosePosition.setEnabled(true);
                            tvClosePosition.setBackgroundResource(R.drawable.shape_j_contract);
                        }
                    }
                } else {
                    tvClosePosition.setEnabled(false);
                    tvClosePosition.setBackgroundResource(R.drawable.shape_j_contract_not);
                }
            }
        });
        // The market close sends price "0".
        tvTypeShi.setOnClickListener(v -> {
            closePosition("0");
        });
        tvClosePosition.setOnClickListener(v -> {
            closePosition(etPrice.getText().toString().trim());
        });

        ivClosePosition.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends a close request at the given price for the current contract. Thousands separators are
     * stripped first, so "12,345.5" is sent as "12345.5". The reply is handled on the UI thread.
     * Both outcomes show a toast and dismiss the dialog, and a 200 reply also refetches positions.
     */
    private void closePosition(String controctPrice) {
        showDialog();
        ArrayMap map = new ArrayMap();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("symbol", "FUTURE_" + contract);
        if (controctPrice.contains(",")) {
            controctPrice = controctPrice.replace(",", "");
        }
        map.put("price", controctPrice);
        OkhttpUtils.doPostInLogin(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/close", map, new BaseCallBack() {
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
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("code") == 200) {
                                // On 200 the loading dialog and the close dialog are removed
                                // before the refetch starts.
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
     * Take-profit/stop-loss dialog. Both price inputs start disabled and are unlocked by their
     * checkboxes. profitInput and lossInput attach watchers that show estimated outcomes. The
     * confirm button checks the entered prices against the position, then creates or modifies
     * trigger orders using the two order ids passed from the tapped row.
     */
    private void showModifyDialog(long future_sl_id, long future_tp_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.market_index_position_layout, null);
        CheckBox ckProfit = view.findViewById(R.id.ck_profit);
        CheckBox ckLoss = view.findViewById(R.id.ck_loss);
        RelativeLayout rlTypeProfit = view.findViewById(R.id.rl_type_profit);
        RelativeLayout rlTypeLoss = view.findViewById(R.id.rl_type_loss);
        EditText etPriceProfit = view.findViewById(R.id.et_price_profit);
        // Stored in the field so the chained follow-up requests can read the stop-loss price
        // later.
        etPriceLoss = view.findViewById(R.id.et_price_loss);
        TextView tvTipsProfit = view.findViewById(R.id.tv_tips_profit);
        TextView tvTipsLoss = view.findViewById(R.id.tv_tips_loss);
        TextView tvTypeProfit = view.findViewById(R.id.tv_type_profit);
        TextView tvTypeLoss = view.findViewById(R.id.tv_type_loss);

        TextView tvDgCancel = view.findViewById(R.id.tv_dg_cancel);
        TextView tvDgSellIn = view.findViewById(R.id.tv_dg_sell_in);

        etPriceProfit.setEnabled(false);
        etPriceLoss.setEnabled(false);
        // The profit checkbox uses PositionFragmentCheckedChangeListener, built with this fragment
        // and the profit views. The loss checkbox below is wired inline with the same enable and
        // clear steps as handleModifyChecked.
        ckProfit.setOnCheckedChangeListener(new PositionFragmentCheckedChangeListener(this, rlTypeProfit, tvTypeProfit, etPriceProfit, tvTipsProfit));
        ckLoss.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rlTypeLoss.setOnClickListener(v -> {
                    showPopMenu(rlTypeLoss, tvTypeLoss, etPriceLoss);
                });
                rlTypeLoss.setClickable(true);
                rlTypeLoss.setEnabled(true);
                etPriceLoss.setEnabled(true);
                // Clearing the text on toggle also clears the estimate, because the watcher hides
                // the tips view for empty input.
                etPriceLoss.setText("");
            } else {
                rlTypeLoss.setEnabled(false);
                rlTypeLoss.setClickable(false);
                etPriceLoss.setEnabled(false);
                etPriceLoss.setText("");
                tvTipsLoss.setVisibility(View.GONE);
            }
        });

        // opPrice and holding are passed as they are when the dialog opens. lossInput runs second
        // and sets priceType, which both estimate texts use.
        profitInput(etPriceProfit, tvTipsProfit, opPrice, holding, tvTypeProfit);
        lossInput(etPriceLoss, tvTipsLoss, opPrice, holding, tvTypeLoss);
        tvDgCancel.setOnClickListener(v -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });
        // The confirm listener stays for the life of the dialog. Each tap is checked by
        // isFastClick, and a tap that comes too soon is ignored.
        {
            tvDgSellIn.setOnClickListener(new View.OnClickListener() {

                /**
                 * 1:"盘面",
                 * 2:"标记价格",
                 * 3:"指数价格"
                 */
                private int trigger_tp_type;
                // side and trigger_tp_type live in the listener, so they persist between taps
                // within one dialog. side is 2 for a long holding and 1 for a short one. A zero
                // holding leaves the previous value, which is 0 on the first tap.
                private int side;

                @Override
                public void onClick(View v) {
                    if (!NotDoubleClickUtils.isFastClick()) {
                        return;
                    }
                    // holding must parse as an integer here, or the tap throws before any request
                    // is sent.
                    int holdValue = Integer.parseInt(holding);
                    if (holdValue > 0) {
                        side = 2;
                    } else if (holdValue < 0) {
                        side = 1;
                    }

                    // The labels are matched against string resources to get trigger types 1, 2 or
                    // 3. A label that matches none keeps the previous value, initially 0.
                    if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                        trigger_tp_type = 1;
                    } else if (tvTypeProfit.getText().toString().equals(getString(R.string.position_marked_price))) {
                        trigger_tp_type = 2;
                    } else if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_index_price))) {
                        trigger_tp_type = 3;
                    }

                    if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                        trigger_sl_type = 1;
                    } else if (tvTypeLoss.getText().toString().equals(getString(R.string.position_marked_price))) {
                        trigger_sl_type = 2;
                    } else if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_index_price))) {
                        trigger_sl_type = 3;
                    }
                    // With both boxes checked, both inputs must be non-empty. Each price is then
                    // checked before any request goes out.
                    if (ckProfit.isChecked() && ckLoss.isChecked()) {
                        if (StringUtils.isEmpty(etPriceProfit.getText().toString())) {
                            ToastUtils.showShort(getString(R.string.input_tp));
                            return;
                        }

                        if (StringUtils.isEmpty(etPriceLoss.getText().toString())) {
                            ToastUtils.showShort(getString(R.string.input_sl));
                            return;
                        }

                        // A long take-profit must be at least the entry price, at least the
                        // liquidation price, and at least the current value of the chosen price
                        // source. Example: entry 100, liquidation 80, mark 105 with the
                        // marked-price type. A value of 104 is rejected as below the mark price;
                        // 110 passes.
                        String profitPriceTest = etPriceProfit.getText().toString();
                        if (Integer.parseInt(holding) > 0) {
                            if (Double.parseDouble(profitPriceTest) < Double.parseDouble(opPrice)) {
                                ToastUtils.showShort(getString(R.string.tp_low_c));
                                return;
                            }
                            if (Double.parseDouble(profitPriceTest) < Double.parseDouble(liq_price)) {
                                ToastUtils.showShort(getString(R.string.tp_low_l));
                                return;
                            }

                            if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(profitPriceTest) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }
                            } else if (tvTypeProfit.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(profitPriceTest) < market_price) {
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }
                            } else if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_index_price))) {

                                if (Double.parseDouble(profitPriceTest) < index_price) {
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            }
                        } else if (Integer.parseInt(holding) < 0) {
                            if (Double.parseDouble(profitPriceTest) > Double.parseDouble(opPrice)) {
                                ToastUtils.showShort(getString(R.string.tp_high_c));
                                return;
                            }
                            if (Double.parseDouble(profitPriceTest) > Double.parseDouble(liq_price)) {
                                ToastUtils.showShort(getString(R.string.tp_high_l));
                                return;
                            }

                            if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(profitPriceTest) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_y));
                                    return;
                                }
                            } else if (tvTypeProfit.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(profitPriceTest) > market_price) {
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            } else if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(profitPriceTest) > index_price) {
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }
                        }

                        // A long stop-loss must be at most the entry price, at least the
                        // liquidation price, and at most the chosen source price. Example: entry
                        // 100, liquidation 80, disk price 95. A value of 90 passes, 97 is rejected
                        // as above 95, and 75 is rejected as below liquidation.
                        String profitPrice = etPriceLoss.getText().toString();
                        if (Integer.parseInt(holding) > 0) {
                            if (Double.parseDouble(profitPrice) > Double.parseDouble(opPrice)) {
                                ToastUtils.showShort(getString(R.string.sl_high_c));
                                return;
                            }
                            if (Double.parseDouble(profitPrice) < Double.parseDouble(liq_price)) {
                                ToastUtils.showShort(getString(R.string.sl_low_l));
                                return;
                            }

                            if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(profitPrice) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }
                            } else if (tvTypeLoss.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(profitPrice) > market_price) {
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            } else if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(profitPrice) > index_price) {
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            }
                        } else if (Integer.parseInt(holding) < 0) {
                            if (Double.parseDouble(profitPrice) < Double.parseDouble(opPrice)) {
                                ToastUtils.showShort(getString(R.string.sl_low_c));
                                return;
                            }
                            if (Double.parseDouble(profitPrice) > Double.parseDouble(liq_price)) {
                                ToastUtils.showShort(getString(R.string.sl_high_l));
                                return;
                            }

                            if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(profitPrice) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_y));
                                    return;
                                }
                            } else if (tvTypeLoss.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(profitPrice) < market_price) {
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            } else if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(profitPrice) < index_price) {
                                    ToastUtils.showShort(getString(R.string.sl_low_z));
                                    return;
                                }
                            }
                        }
                        // Chooses by which orders already exist ("0" means none). Neither: create
                        // the take-profit, then the stop-loss. Take-profit only: modify it, then
                        // create the stop-loss. Stop-loss only: create the take-profit, then
                        // modify the stop-loss. Both: modify the take-profit, then the stop-loss.
                        // The flag 1 tells each method to chain the second request one second
                        // later.
                        if (tp_price != null && sl_price != null) {
                            if (Double.parseDouble(tp_price) == 0 && Double.parseDouble(sl_price) == 0) {
                                createOrder(6, side, etPriceProfit.getText().toString(), trigger_tp_type, 1);
                            } else if (Double.parseDouble(tp_price) != 0 && Double.parseDouble(sl_price) == 0) {
                                modifyPriceAndCreateOrder(future_tp_id + "", etPriceProfit.getText().toString(), 1, side);
                            } else if (Double.parseDouble(tp_price) == 0 && Double.parseDouble(sl_price) != 0) {
                                createOrderAndModify(6, side, etPriceProfit.getText().toString(), trigger_tp_type, 1, future_sl_id);
                            } else if (Double.parseDouble(tp_price) != 0 && Double.parseDouble(sl_price) != 0) {
                                modifySecondPrice(future_tp_id + "", etPriceProfit.getText().toString() + "", 1, future_sl_id);
                            }
                        } else if (tp_price == null && sl_price != null) {
                            createOrderAndModify(6, side, etPriceProfit.getText().toString(), trigger_tp_type, 1, future_sl_id);
                        } else if (tp_price != null && sl_price == null) {
                            modifyPriceAndCreateOrder(future_tp_id + "", etPriceProfit.getText().toString(), 1, side);
                        } else if (tp_price == null && sl_price == null) {
                            createOrder(6, side, etPriceProfit.getText().toString(), trigger_tp_type, 1);
                        }
                    } else if (ckProfit.isChecked() && !ckLoss.isChecked()) {
                        if (StringUtils.isEmpty(etPriceProfit.getText().toString())) {
                            ToastUtils.showShort(getString(R.string.input_tp));
                            return;
                        }

                        String profitPriceTest = etPriceProfit.getText().toString();
                        if (Integer.parseInt(holding) > 0) {
                            if (Double.parseDouble(profitPriceTest) < Double.parseDouble(opPrice)) {
                                ToastUtils.showShort(getString(R.string.tp_low_c));
                                return;
                            }
                            if (Double.parseDouble(profitPriceTest) < Double.parseDouble(liq_price)) {
                                ToastUtils.showShort(getString(R.string.tp_low_l));
                                return;
                            }

                            if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(profitPriceTest) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }
                            } else if (tvTypeProfit.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(profitPriceTest) < market_price) {
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }
                            } else if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(profitPriceTest) < index_price) {
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            }
                        } else if (Integer.parseInt(holding) < 0) {
                            if (Double.parseDouble(profitPriceTest) > Double.parseDouble(opPrice)) {
                                ToastUtils.showShort(getString(R.string.tp_high_c));
                                return;
                            }
                            if (Double.parseDouble(profitPriceTest) > Double.parseDouble(liq_price)) {
                                ToastUtils.showShort(getString(R.string.tp_high_l));
                                return;
                            }

                            if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(profitPriceTest) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_y));
                                    return;
                                }
                            } else if (tvTypeProfit.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(profitPriceTest) > market_price) {
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            } else if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(profitPriceTest) > index_price) {
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }
                        }
                        // An existing take-profit is modified in place; otherwise a new type 6
                        // trigger order is created.
                        if (tp_price != null) {
                            if (Double.parseDouble(tp_price) == 0) {
                                createOrder(6, side, etPriceProfit.getText().toString(), trigger_tp_type, 2);
                            } else {
                                modifyPrice(future_tp_id + "", etPriceProfit.getText().toString());
                            }
                        } else {
                            createOrder(6, side, etPriceProfit.getText().toString(), trigger_tp_type, 2);
                        }
                    } else if (!ckProfit.isChecked() && ckLoss.isChecked()) {
                        if (StringUtils.isEmpty(etPriceLoss.getText().toString())) {
                            ToastUtils.showShort(getString(R.string.input_sl));
                            return;
                        }

                        String profitPrice = etPriceLoss.getText().toString();
                        if (Integer.parseInt(holding) > 0) {
                            if (Double.parseDouble(profitPrice) > Double.parseDouble(opPrice)) {
                                ToastUtils.showShort(getString(R.string.sl_high_c));
                                return;
                            }
                            if (Double.parseDouble(profitPrice) < Double.parseDouble(liq_price)) {
                                ToastUtils.showShort(getString(R.string.sl_low_l));
                                return;
                            }

                            if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(profitPrice) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }
                            } else if (tvTypeLoss.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(profitPrice) > market_price) {
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            } else if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(profitPrice) > index_price) {
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            }
                        } else if (Integer.parseInt(holding) < 0) {
                            if (Double.parseDouble(profitPrice) < Double.parseDouble(opPrice)) {
                                ToastUtils.showShort(getString(R.string.sl_low_c));
                                return;
                            }
                            if (Double.parseDouble(profitPrice) > Double.parseDouble(liq_price)) {
                                ToastUtils.showShort(getString(R.string.sl_high_l));
                                return;
                            }

                            if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(profitPrice) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_y));
                                    return;
                                }
                            } else if (tvTypeLoss.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(profitPrice) < market_price) {
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            } else if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(profitPrice) < index_price) {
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
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }

                }
            });
        }

        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shared enable and disable steps for a take-profit or stop-loss row. Checking makes the type
     * row clickable, opening the dropdown, and enables an empty input. Unchecking disables both,
     * clears the input and hides the estimate view. buttonView is not read.
     */
    void handleModifyChecked(RelativeLayout rlTypeProfit, TextView tvTypeProfit, EditText etPriceProfit, TextView tvTipsProfit, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            rlTypeProfit.setOnClickListener(v -> {
                showPopMenu(rlTypeProfit, tvTypeProfit, etPriceProfit);
            });
            rlTypeProfit.setClickable(true);
            rlTypeProfit.setEnabled(true);
            etPriceProfit.setEnabled(true);
            etPriceProfit.setText("");
        } else {
            rlTypeProfit.setEnabled(false);
            rlTypeProfit.setClickable(false);
            etPriceProfit.setEnabled(false);
            etPriceProfit.setText("");
            tvTipsProfit.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the existing order temp to a new trigger price, then either finishes or chains a
     * stop-loss. With operaType 1 a new thread waits 1000 ms and calls createLossOrder with the
     * stop-loss input and trigger_sl_type; the loading dialog stays up for that second request.
     * Any other operaType hides it, refetches and closes the dialog.
     */
    private void modifyPriceAndCreateOrder(String temp, String modifyStr, int operaType, int side) {
        showDialog();
        Map hashMap = new HashMap();
        hashMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        hashMap.put("order_id", temp);
        // contract is read again so the request targets the symbol currently stored in SPUtils.
        contract = SPUtils.getInstance().getString("contract");
        hashMap.put("symbol", "FUTURE_" + contract);
        // amount and price are sent empty; trigger_price carries the new value.
        hashMap.put("amount", "");
        hashMap.put("price", "");
        hashMap.put("trigger_price", modifyStr);

        OkhttpUtils.doPostInLogin(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/modify", hashMap, new BaseCallBack() {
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
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 200) {
                        if (operaType == 1) {
                            // The pause sends the follow-up request one second after the modify
                            // succeeded. The stop-loss text is read when the thread wakes.
                            new Thread(() -> {
                                try {
                                    Thread.sleep(1000);
                                    createLossOrder(4, side, etPriceLoss.getText().toString(), trigger_sl_type, 2);
                                } catch (InterruptedException ex) {
                                    ex.printStackTrace();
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
     * Creates a trigger order for the whole position at the entry price. With temp 1 it then waits
     * one second on a new thread and moves the stop-loss order future_sl_id to the stop-loss
     * input. Example: a holding of "-30" sends amount 30, with the side chosen by the caller.
     */
    private void createOrderAndModify(int type, int side, String trrigerPrice, int trigger_type, int temp, long future_sl_id) {
        showDialog();
        Map hashMap = new HashMap();
        hashMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        hashMap.put("amount", Math.abs(Integer.parseInt(holding)));
        hashMap.put("price", opPrice);
        hashMap.put("type", type);
        hashMap.put("side", side);
        contract = SPUtils.getInstance().getString("contract");
        hashMap.put("symbol", "FUTURE_" + contract);
        hashMap.put("leverage", leverage);
        hashMap.put("passive", "0");
        hashMap.put("trigger_price", trrigerPrice);
        hashMap.put("trigger_type", trigger_type);
        // createOrder also sends tp_type -1, while createLossOrder sends sl_type -1 in its place.
        hashMap.put("tp_type", -1);
        OkhttpUtils.doPostInLogin(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/order", hashMap, new BaseCallBack() {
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
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 200) {
                        // Both call sites in this file pass temp 1, so a 200 reply chains the
                        // stop-loss modify.
                        if (temp == 1) {
                            new Thread(() -> {
                                try {
                                    Thread.sleep(1000);
                                    modifyPrice(future_sl_id + "", etPriceLoss.getText().toString());
                                } catch (InterruptedException ex) {
                                    ex.printStackTrace();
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
     * Single modify request for order imgPath. On 200 it refetches, shows the server message and
     * closes the dialog from the UI thread. Other codes show the message and leave the dialog open
     * for another attempt.
     */
    private void modifyPrice(String imgPath, String modifyStr) {
        showDialog();
        Map hashMap = new HashMap();
        hashMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        hashMap.put("order_id", imgPath);
        contract = SPUtils.getInstance().getString("contract");
        hashMap.put("symbol", "FUTURE_" + contract);
        hashMap.put("amount", "");
        hashMap.put("price", "");
        hashMap.put("trigger_price", modifyStr);

        OkhttpUtils.doPostInLogin(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/modify", hashMap, new BaseCallBack() {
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
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    hideDialog();
                    if (jsonObject.optInt("code") == 200) {

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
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
     * Modifies the take-profit order. With temp 1 it then waits one second on a new thread and
     * calls modifyPrice for the stop-loss order with the stop-loss input; modifyPrice refetches
     * and closes the dialog when it succeeds.
     */
    private void modifySecondPrice(String imgPath, String modifyStr, int temp, long future_sl_id) {
        showDialog();
        Map hashMap = new HashMap();
        hashMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        hashMap.put("order_id", imgPath);
        contract = SPUtils.getInstance().getString("contract");
        hashMap.put("symbol", "FUTURE_" + contract);
        hashMap.put("amount", "");
        hashMap.put("price", "");
        hashMap.put("trigger_price", modifyStr);

        OkhttpUtils.doPostInLogin(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/modify", hashMap, new BaseCallBack() {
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
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 200) {
                        if (temp == 1) {
                            // Same one-second spacing as the other chained requests.
                            new Thread(() -> {
                                try {
                                    Thread.sleep(1000);
                                    modifyPrice(future_sl_id + "", etPriceLoss.getText().toString());
                                } catch (InterruptedException ex) {
                                    ex.printStackTrace();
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
     * Creates a trigger order for the full position size, with price 0 and the given type. temp 2
     * finishes after one request: dismiss, refetch, toast. temp 1 keeps the loading dialog and,
     * one second later, creates the stop-loss with type 4.
     */
    private void createOrder(int type, int side, String trrigerPrice, int trigger_type, int temp) {
        showDialog();
        Map hashMap = new HashMap();
        hashMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        hashMap.put("amount", Math.abs(Integer.parseInt(holding)));
        hashMap.put("price", 0);
        hashMap.put("type", type);
        hashMap.put("side", side);
        contract = SPUtils.getInstance().getString("contract");
        hashMap.put("symbol", "FUTURE_" + contract);
        hashMap.put("leverage", leverage);
        hashMap.put("passive", "0");
        hashMap.put("trigger_price", trrigerPrice);
        hashMap.put("trigger_type", trigger_type);
        hashMap.put("tp_type", -1);
        OkhttpUtils.doPostInLogin(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/order", hashMap, new BaseCallBack() {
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
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 200) {
                        if (temp == 2) {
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
                            // The return keeps the temp 1 chain from running after a single
                            // request has already finished.
                            return;
                        }
                        if (temp == 1) {
                            // Chains the stop-loss creation with trigger_sl_type as stored at
                            // confirm time.
                            new Thread(() -> {
                                try {
                                    Thread.sleep(1000);
                                    createLossOrder(4, side, etPriceLoss.getText().toString(), trigger_sl_type, 2);
                                } catch (InterruptedException ex) {
                                    ex.printStackTrace();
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
     * Creates the stop-loss order. It works like createOrder but sends sl_type -1 and the given
     * stop-loss trigger type. Every call in this file passes temp 2, so a 200 reply dismisses the
     * dialog, refetches and shows the server message.
     */
    private void createLossOrder(int type, int side, String trrigerPrice, int trigger_sl_type, int temp) {
        showDialog();
        Map hashMap = new HashMap();
        hashMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        hashMap.put("amount", Math.abs(Integer.parseInt(holding)));
        hashMap.put("price", 0);
        hashMap.put("type", type);
        hashMap.put("side", side);
        contract = SPUtils.getInstance().getString("contract");
        hashMap.put("symbol", "FUTURE_" + contract);
        hashMap.put("leverage", leverage);
        hashMap.put("passive", "0");
        hashMap.put("trigger_price", trrigerPrice);
        hashMap.put("trigger_type", trigger_sl_type);
        hashMap.put("sl_type", -1);
        OkhttpUtils.doPostInLogin(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/order", hashMap, new BaseCallBack() {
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
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 200) {
                        // The dialog is dismissed before the temp check.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        if (temp == 2) {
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
                            return;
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
     * Dropdown of trigger price types, shown below the tapped row with a vertical offset of 20.
     * The option whose text matches the row's current label is highlighted. Choosing an option
     * writes its text into the label and clears the price, because the accepted range depends on
     * the chosen type.
     */
    private void showPopMenu(View view, TextView tvType, EditText editText) {
        final View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_contract_profit_type, null);
        //处理popWindow 显示内容
        handleLogic();
        //创建并显示popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(popView)
                .create()
                .showAsDropDown(view, 0, 20);

        TextView tvDisk = (TextView) popView.findViewById(R.id.tv_disk);
        TextView tvMarked = (TextView) popView.findViewById(R.id.tv_marked);
        TextView tvIndex = (TextView) popView.findViewById(R.id.tv_index);
        if (tvDisk.getText().toString().equals(tvType.getText().toString())) {
            tvDisk.setTextColor(Color.parseColor("#A37C22"));
        } else if (tvMarked.getText().toString().equals(tvType.getText().toString())) {
            tvMarked.setTextColor(Color.parseColor("#A37C22"));
        } else if (tvIndex.getText().toString().equals(tvType.getText().toString())) {
            tvIndex.setTextColor(Color.parseColor("#A37C22"));
        }
        tvDisk.setOnClickListener(v -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            tvType.setText(tvDisk.getText().toString());
            editText.setText("");
        });
        tvMarked.setOnClickListener(v -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            tvType.setText(tvMarked.getText().toString());
            editText.setText("");
        });

        tvIndex.setOnClickListener(v -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            editText.setText("");
            tvType.setText(tvIndex.getText().toString());
        });
    }

    /**
     * 处理弹出显示内容、点击事件等逻辑
     */
    private void handleLogic() {
        View.OnClickListener listener = v -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
        };
    }


    /**
     * Watches the stop-loss input. It sets priceType to the market-price label, cuts decimals to
     * price_scale and fixes a leading "." or zero. After each change it shows the estimated
     * outcome from windowResult with typeStr 2, and hides the tips view for empty or zero input.
     */
    private void lossInput(EditText etPriceLoss, TextView textView, String opPrice, String holding, TextView
            typeString) {
        priceType = getString(R.string.contract_market_price);
        etPriceLoss.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                        etPriceLoss.setText(s);
                        etPriceLoss.setSelection(s.length());
                    }
                }
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etPriceLoss.setText(s);
                    etPriceLoss.setSelection(s.length());
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPriceLoss.setText(s.subSequence(0, 1));
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                // A lone "." is skipped because Double.parseDouble(".") would throw.
                if (!trim.equals(".")) {
                    if (!StringUtils.isEmpty(trim) && Double.parseDouble(trim) != 0) {
                        textView.setVisibility(View.VISIBLE);
                        if (trim.contains(".") && !String.valueOf(trim.charAt(trim.length() - 1)).equals(".")) {
                            String[] split = trim.split("\\.");
                            // When the number of decimals equals price_scale, the last digit snaps
                            // to 0 or 5 (except for BHDUSD). Example with price_scale 1: "95.3"
                            // becomes "95.0" and "95.8" becomes "95.5". With price_scale 2,
                            // "95.37" becomes "95.35".
                            if ((price_scale == split[1].length()) && !contract.equals("BHDUSD")) {
                                int lastValue = Integer.parseInt(trim.substring(trim.length() - 1));
                                if (lastValue > 5) {
                                    trim = trim.substring(0, trim.length() - 1) + "5";
                                    etPriceLoss.setText(trim);
                                    etPriceLoss.setSelection(etPriceLoss.getText().length());
                                } else if ((lastValue < 5) && (lastValue > 0)) {
                                    trim = trim.substring(0, trim.length() - 1) + "0";
                                    etPriceLoss.setText(trim);
                                    etPriceLoss.setSelection(etPriceLoss.getText().length());
                                }
                            }
                            etPriceLoss.setSelection(etPriceLoss.getText().length());
                        }
                        if (!trim.equals(".")) {
                            windowResult(trim, null, opPrice, holding, typeString.getText().toString(), textView, getString(R.string.contract_estimate_loss)
                                    , getString(R.string.contract_down_tips), 2);
                        }
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * Builds the estimate line shown under a trigger input. The direction comes from the holding
     * field and the amount from the holding argument. If either price is zero, nothing is computed
     * and the text comes from increase; both call sites pass null, which leaves the view empty.
     */
    private void windowResult(String orderPrice, String increase, String opPrice, String holding, String
            typeString, TextView tvResult, String profitOrLoss, String oder, int typeStr) {
        BigDecimal cyorderPrice = new BigDecimal(orderPrice);

        BigDecimal cyopPrice = new BigDecimal(opPrice);

        BigDecimal cyholding = new BigDecimal(holding);
        String result = increase;
        if (typeStr == 1) {
            typString = getString(R.string.contract_profit);
        } else if (typeStr == 2) {
            typString = getString(R.string.contract_loss);
        }
        int cholding = Integer.parseInt(this.holding);

        if (cyopPrice.doubleValue() != 0 && cyorderPrice.doubleValue() != 0) {
            //买入多 BTC数量
            if (cholding > 0) {
                // For a long position, a target below entry is labelled a loss with the down tip;
                // otherwise it is a profit with the up tip. These labels replace the ones passed
                // in.
                if (cyorderPrice.doubleValue() < cyopPrice.doubleValue()) {
                    profitOrLoss = getString(R.string.contract_estimate_loss);
                    oder = getString(R.string.contract_down_tips);
                } else if (cyorderPrice.doubleValue() >= cyopPrice.doubleValue()) {
                    profitOrLoss = getString(R.string.contract_estimate_profit);
                    oder = getString(R.string.contract_up_tips);
                }
                // 1/开仓均价 - 1/平仓价格
                if (contract.equals("BTCUSD")) {
                    // BTCUSD uses holding/entry − holding/target, each rounded to 8 decimals with
                    // HALF_DOWN. Example: holding 100, entry 50000, target 55000 gives 0.00200000
                    // − 0.00181818 = 0.00018182 BTC.
                    BigDecimal mp = cyholding.divide(cyopPrice, 8, RoundingMode.HALF_DOWN);
                    BigDecimal ap = cyholding.divide(cyorderPrice, 8, RoundingMode.HALF_DOWN);
                    BigDecimal divide = mp.subtract(ap);
                    result = typeString + oder + " " + cyorderPrice + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + typString
                            + " " + profitOrLoss + "" + "\n" + StringUtils.saveCount(divide.toString(), 8) + " BTC";
                } else {
                    // Other contracts use (target − entry) × multiplier × holding. Example: target
                    // 210, entry 200, multiplier 0.001 and holding 50 give 0.5.
                    BigDecimal profit = cyorderPrice.subtract(cyopPrice).multiply(new BigDecimal(multiplier)).multiply(cyholding);
                    result = typeString + oder + cyorderPrice + "" + getString(R.string.contract_trigger_tips) + priceType + typString + profitOrLoss + "" + "\n" +
                            StringUtils.saveCount(profit.toString(), 8) + " " + "BTC";
                }
            } else if (cholding < 0) {
                // For a short position, a target below entry is a profit (ty 1), and a target at
                // or above entry is a loss (ty 2). The loss case appends a newline and "-" to the
                // label.
                if (cyorderPrice.doubleValue() < cyopPrice.doubleValue()) {
                    profitOrLoss = getString(R.string.contract_estimate_profit);
                    oder = getString(R.string.contract_down_tips);
                    ty = 1;
                } else if (cyorderPrice.doubleValue() >= cyopPrice.doubleValue()) {
                    profitOrLoss = getString(R.string.contract_estimate_loss);
                    oder = getString(R.string.contract_up_tips);
                    ty = 2;
                }
                if (contract.equals("BTCUSD")) {
                    // BTCUSD shorts use holding/target − holding/entry, with a negative holding.
                    // Example: holding −100, entry 50000, target 45000 gives −0.00222222 −
                    // (−0.002) = −0.00022222. The profit case shows the absolute value,
                    // 0.00022222.
                    BigDecimal mp = cyholding.divide(cyopPrice, 8, RoundingMode.HALF_DOWN);
                    BigDecimal ap = cyholding.divide(cyorderPrice, 8, RoundingMode.HALF_DOWN);
                    BigDecimal divide = ap.subtract(mp);
                    if (ty == 1) {
                        resultFinal = divide.abs().toString();
                    } else if (ty == 2) {
                        resultFinal = divide.toString();
                        profitOrLoss = profitOrLoss + "" + "\n-";
                    }
                    result = typeString + oder + cyorderPrice + "" + getString(R.string.contract_trigger_tips) + priceType + typString + profitOrLoss +
                            StringUtils.saveCount(resultFinal, 8) + " " + "BTC";
                } else {
                    // 开仓均价 - 平仓价格
                    if (ty == 1) {
                        // Other shorts use (entry − target) × multiplier × holding; the profit
                        // case takes the absolute value.
                        resultFinal = cyopPrice.subtract(cyorderPrice).multiply(new BigDecimal(multiplier)).multiply(cyholding).abs().toString();
                    } else if (ty == 2) {
                        resultFinal = cyopPrice.subtract(cyorderPrice).multiply(new BigDecimal(multiplier)).multiply(cyholding).toString();
                        profitOrLoss = profitOrLoss + "" + "\n-";
                    }
                    result = typeString + oder + cyorderPrice + "" + getString(R.string.contract_trigger_tips) + priceType + typString + profitOrLoss +
                            StringUtils.saveCount(resultFinal, 8) + " " + "BTC";
                }
            }
        }
        // Shows the built text or, when a price was zero, the increase argument.
        tvResult.setText(result);
    }

    /**
     * Watches the take-profit input with the same cutting and snapping rules as lossInput, passing
     * typeStr 1 to windowResult. It does not set priceType; lossInput, called right after it when
     * the dialog opens, does.
     */
    private void profitInput(EditText etPriceProfit, TextView textView, String opPrice, String holding, TextView
            typeProfit) {
        etPriceProfit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                        etPriceProfit.setText(s);
                        etPriceProfit.setSelection(s.length());
                    }
                }
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etPriceProfit.setText(s);
                    etPriceProfit.setSelection(s.length());
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPriceProfit.setText(s.subSequence(0, 1));
                        etPriceProfit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                if (!trim.equals(".")) {
                    if (!StringUtils.isEmpty(trim) && Double.parseDouble(trim) != 0) {
                        textView.setVisibility(View.VISIBLE);
                        if (trim.contains(".") && !String.valueOf(trim.charAt(trim.length() - 1)).equals(".")) {
                            String[] split = trim.split("\\.");
                            if ((price_scale == split[1].length()) && !contract.equals("BHDUSD")) {
                                int lastValue = Integer.parseInt(trim.substring(trim.length() - 1));
                                if (lastValue > 5) {
                                    trim = trim.substring(0, trim.length() - 1) + "5";
                                    etPriceProfit.setText(trim);
                                    etPriceProfit.setSelection(etPriceProfit.getText().length());
                                } else if ((lastValue < 5) && (lastValue > 0)) {
                                    trim = trim.substring(0, trim.length() - 1) + "0";
                                    etPriceProfit.setText(trim);
                                    etPriceProfit.setSelection(etPriceProfit.getText().length());
                                }
                            }
                            etPriceProfit.setSelection(etPriceProfit.getText().length());
                        }
                        if (!trim.equals(".")) {
                            windowResult(trim, null, opPrice, holding, typeProfit.getText().toString(), textView, getString(R.string.contract_estimate_profit)
                                    , getString(R.string.contract_up_tips), 1);
                        }
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Margin dialog for the position. It opens in add mode, showing available_balance, the holding
     * and the allocated margin. Reduce mode shows margin_user instead. Figures use 4 decimals for
     * BTCUSD and 8 otherwise. Submit requires a non-empty amount and calls increaseMargin.
     */
    private void showAdjustmentMarginDialog(int position) {
        increase = 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.adjustment_margin_layout, null);
        ImageView ivAdjustmenMargin = view.findViewById(R.id.iv_close_position);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvIncreaseMargin = view.findViewById(R.id.tv_increase_margin);
        TextView tvIncrease = view.findViewById(R.id.tv_increase);
        TextView tvReduce = view.findViewById(R.id.tv_reduce);
        TextView tvHodingCount = view.findViewById(R.id.tv_hoding_count);
        TextView tvAlreadyAllocated = view.findViewById(R.id.tv_already_allocated);
        TextView tvFreeMargin = view.findViewById(R.id.tv_free_margin);
        TextView tvBalanceCont = view.findViewById(R.id.tv_balance_cont);
        if (contract.equals("BTCUSD")) {
            tvFreeMargin.setText(StringUtils.saveCount(available_balance, 4) + "");
        } else {
            tvFreeMargin.setText(StringUtils.saveCount(available_balance, 8) + "");
        }

        tvHodingCount.setText(holding + "");
        if (contract.equals("BTCUSD")) {
            tvAlreadyAllocated.setText(StringUtils.saveCount(marginPosition, 4) + "");
        } else {
            tvAlreadyAllocated.setText(StringUtils.saveCount(marginPosition, 8) + "");
        }
        // The add tab uses PositionFragmentAdjustmentClickListener, built with this fragment and
        // the same views that resetIncreaseTab takes.
        tvIncrease.setOnClickListener(new PositionFragmentAdjustmentClickListener(this, tvIncrease, tvReduce, tvIncreaseMargin, tvBalanceCont, tvFreeMargin));
        // Reduce mode sets increase to 2, swaps the tab styles, and shows margin_user as the
        // largest amount that can be removed.
        tvReduce.setOnClickListener(v -> {
            increase = 2;
            tvIncrease.setBackgroundResource(R.drawable.zengs_position_white);
            tvReduce.setBackgroundResource(R.drawable.zengs_position);
            tvIncrease.setTextColor(Color.parseColor("#FFFFFF"));
            tvReduce.setTextColor(Color.parseColor("#BB8421"));
            tvIncreaseMargin.setText(getString(R.string.margin_decrease));
            tvBalanceCont.setText(getString(R.string.margin_maximum));
            if (contract.equals("BTCUSD")) {
                tvFreeMargin.setText(StringUtils.saveCount(margin_user, 4) + "");
            } else {
                tvFreeMargin.setText(StringUtils.saveCount(margin_user, 8) + "");
            }

        });
        etBzj = view.findViewById(R.id.et_bzj);
        // Attaches the input cleanup to etBzj. etBzj must be assigned first, because
        // editChangePrice does nothing when it is null.
        editChangePrice();
        tvIncreaseMargin.setOnClickListener(v -> {
            if (StringUtils.isEmpty(etBzj.getText().toString().trim())) {
                ToastUtils.showShort(getString(R.string.margin_input_please));
            } else {
                increaseMargin(etBzj.getText().toString().trim());
            }
        });
        ivAdjustmenMargin.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        tvCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Puts the margin dialog back in add mode: increase 1, add-tab styling, the increase label,
     * and available_balance as the figure shown. v is not read.
     */
    void resetIncreaseTab(TextView tvIncrease, TextView tvReduce, TextView tvIncreaseMargin, TextView tvBalanceCont, TextView tvFreeMargin, View v) {
        increase = 1;
        tvIncrease.setBackgroundResource(R.drawable.zengs_position);
        tvReduce.setBackgroundResource(R.drawable.zengs_position_white);
        tvIncrease.setTextColor(Color.parseColor("#BB8421"));
        tvReduce.setTextColor(Color.parseColor("#FFFFFF"));
        tvIncreaseMargin.setText(getString(R.string.margin_increase));
        tvBalanceCont.setText(getString(R.string.margin_available));
        if (contract.equals("BTCUSD")) {
            tvFreeMargin.setText(StringUtils.saveCount(available_balance, 4) + "");
        } else {
            tvFreeMargin.setText(StringUtils.saveCount(available_balance, 8) + "");
        }
    }

    /**
     * Moves margin into or out of the position. The sign comes from increase, so "0.5" is sent as
     * "+0.5" in add mode and "-0.5" in reduce mode. currency is the bare symbol, without
     * "FUTURE_". Both outcomes close the dialog, and a 200 reply also refetches.
     */
    private void increaseMargin(String amount) {
        showDialog();
        ArrayMap map = new ArrayMap();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // An increase value other than 1 or 2 puts no amount in the request.
        if (increase == 1) {
            map.put("amount", "+" + amount);
        } else if (increase == 2) {
            map.put("amount", "-" + amount);
        }

        map.put("currency", contract);
        LogUtils.e("increase", increase);
        OkhttpUtils.doPostInLogin(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/account/transfer_margin", map, new BaseCallBack() {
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
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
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
     * Applies the chosen leverage to the contract; the btn_all option passes 0. On 200 it shows a
     * toast, closes the dialog and refetches. Otherwise it shows the server message and closes the
     * dialog.
     */
    private void upDateLeaver(int leverage) {
        ArrayMap map = new ArrayMap();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("leverage", leverage);
        map.put("currency", contract);
        OkhttpUtils.doPostInLogin(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/account/leverage", map, new BaseCallBack() {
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
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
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
     * Asks the server for a preview of the leverage change and fills the leverage dialog. On 200
     * it enables confirm and shows the leverage, plus the position and delegated margins from
     * LeaverInfo to 4 decimals. On any other code confirm stays disabled.
     */
    private void previewLeaver(int leverage) {
        showDialog();
        ArrayMap map = new ArrayMap();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("leverage", leverage);
        map.put("currency", contract);
        OkhttpUtils.doPostInLogin(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/account/leverage_preview", map, new BaseCallBack() {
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
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("code") == 200) {
                                tvDgSure.setEnabled(true);
                                LeaverInfo leaverInfo = new Gson().fromJson(response, LeaverInfo.class);
                                // Leverage 0, from the btn_all option, is shown as "100".
                                if (leverage == 0) {
                                    tvMultiple.setText("100");
                                } else {
                                    tvMultiple.setText(leverage + "");
                                }
                                tvBzj.setText(StringUtils.saveCount(leaverInfo.getData().getMargin_position(), 4));
                                tvActivaBzj.setText(StringUtils.saveCount(leaverInfo.getData().getMargin_delegation(), 4));
                                hideDialog();
                            } else {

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
     * Inflates layout p, runs the matching setup method, and shows the popup full width at the
     * bottom-left of the window that holds llTop. The window is dimmed to 0.5 while the popup is
     * open and restored to 1 on dismiss. A layout not handled here is still shown, just without
     * setup.
     */
    private void initPop(int p) {
        View view = null;
        view = LayoutInflater.from(getActivity()).inflate(p, null);
        if (p == R.layout.pop_lever) {
            initLeverPop(view);
        } else if (p == R.layout.pop_share_position) {
            initShareUpPop(view);
        } else if (p == R.layout.pop_share_position_down) {
            initShareDownPop(view);
        } else if (p == R.layout.pop_contract_name) {
            initContractName(view);
        }

        publicPop = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha(0.5f);
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAtLocation(llTop, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        publicPop.setOnDismissListener(() -> {
            setBackgroundAlpha(1f);
        });
    }

    /**
     * Contract picker. Tapping an entry stores its currency under "contract" and reloads
     * multiplier, price_scale and the leverage data from that entry. It then sets the title
     * without "USD" and rebuilds the list from cache for the new symbol.
     */
    private void initContractName(View view) {
        TextView btnCancle = view.findViewById(R.id.btn_cancle);
        ListView lvSymbol = view.findViewById(R.id.lv_contract);
        lvSymbol.setAdapter(new ContractItemAdapter(getActivity(), dataList));
        viewXianjia = view.findViewById(R.id.view_depths);
        lvSymbol.setOnItemClickListener((parent, view1, position, id) -> {
            // The value is stored first and read back, so contract equals the tapped currency in
            // the check below.
            SPUtils.getInstance().putString("contract", dataList.get(position).getCurrency());
            contract = SPUtils.getInstance().getString("contract");
            if (dataList != null && dataList.size() > 0) {
                String symbol = dataList.get(position).getCurrency();
                if (contract.equals(symbol)) {
                    multiplier = dataList.get(position).getMultiplier();
                    price_scale = dataList.get(position).getPrice_scale();
                    changeLeverages = dataList.get(position).getLeverages();
                    max_leverage = dataList.get(position).getMax_leverage();
                }
                if (symbol.contains("USD")) {
                    symbol = symbol.replace("USD", "");
                }
                tvTitle.setText(symbol);
                refrshPostion();
                publicPop.dismiss();
            }
        });
        // The cancel button routes to onClick, whose btn_cancle case dismisses publicPop.
        btnCancle.setOnClickListener(this);
    }

    /**
     * Dims or restores the whole activity window by setting its alpha.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Wires every leverage option to onClick. onClick tells buttons apart by id, not by the local
     * variable names.
     */
    private void initLeverPop(View view) {
        TextView all = view.findViewById(R.id.btn_all);
        TextView twoX = view.findViewById(R.id.btn_1);
        TextView fiveX = view.findViewById(R.id.btn_2);
        TextView tenX = view.findViewById(R.id.btn_3);
        TextView fiftyX = view.findViewById(R.id.btn_5);
        TextView hundredX = view.findViewById(R.id.btn_10);
        TextView btn_25 = view.findViewById(R.id.btn_25);
        TextView btn_50 = view.findViewById(R.id.btn_50);
        TextView btn_100 = view.findViewById(R.id.btn_100);
        TextView btnCancle = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_shendu);
        all.setOnClickListener(this);
        twoX.setOnClickListener(this);
        fiveX.setOnClickListener(this);
        tenX.setOnClickListener(this);
        fiftyX.setOnClickListener(this);
        hundredX.setOnClickListener(this);
        btn_25.setOnClickListener(this);
        btn_50.setOnClickListener(this);
        btn_100.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Leverage comes from the id: btn_1 gives 1, btn_2 gives 2, btn_3 gives 3, btn_5 gives 5,
        // btn_10 gives 10, followed by 25, 50 and 100. btn_all gives 0 with the full-position
        // label.
        switch (view.getId()) {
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
            case R.id.btn_cancle:
                publicPop.dismiss();
                break;
            case R.id.btn_all:
                showPositionDialog(getString(R.string.contract_full_warehouse), 0);
                publicPop.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Leverage dialog. It shows the loading dialog, stores the dialog's views in fields, and
     * starts previewLeaver, whose reply fills them and hides the loading dialog. Confirm sends
     * upDateLeaver with the same leverage. multipleShow is not read.
     */
    private void showPositionDialog(String multipleShow, int leverage) {
        showDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.dg_adjustment_lever_layout, null);
        TextView tvDgCancel = view.findViewById(R.id.tv_dg_cancel);
        tvDgSure = view.findViewById(R.id.tv_dg_sure);
        tvMultiple = view.findViewById(R.id.tv_multiple);
        tvBzj = view.findViewById(R.id.tv_bzj);
        tvActivaBzj = view.findViewById(R.id.tv_activa_bzj);
        tvDgCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        previewLeaver(leverage);


        tvDgSure.setOnClickListener(v -> {
            upDateLeaver(leverage);
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Cleans the margin input: a lone "." becomes "0.", and a leading zero not followed by "."
     * collapses to "0". Unlike the price inputs, no decimal limit is applied.
     */
    private void editChangePrice() {
        if (etBzj != null) {
            etBzj.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().trim().equals(".")) {
                        s = "0" + s;
                        etBzj.setText(s);
                        etBzj.setSelection(2);
                    }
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
     * Captures a view into a new bitmap through the drawing cache. It turns caching on and makes
     * the cache background transparent, then copies the cache into a bitmap of the view's width
     * and height so the copy survives destroyDrawingCache. It restores both settings afterwards
     * and returns null when no cache was built.
     */
    private Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);

        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        // A cache drawn with a non-zero background color is discarded so the rebuild uses the
        // transparent background.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        int height = view.getHeight();
        // Copies from the cache's top-left corner at the view's current size.
        Bitmap bmp = Bitmap.createBitmap(cacheBitmap, 0, 0, view.getWidth(), height);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bmp;
    }

    /**
     * Share result listener. Completion hides the loading dialog and closes the share popup.
     * Errors and cancels show a toast and hide the loading dialog. View work is posted with
     * runOnUiThread.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            getActivity().runOnUiThread(() -> {
                hideDialog();
                publicPop.dismiss();
            });
            LogUtils.e("分享----------ok", "ok");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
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
     * Renders the share card to a file and passes its path as an image share to the ShareSDK
     * platform named by type.
     */
    private void shareImage(String type, RelativeLayout llLayout) {
        file = generatBitmap(llLayout);
        String imagePath = file.getAbsolutePath();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_IMAGE);
        shareParams.setText(getString(R.string.app_name));
        shareParams.setImagePath(imagePath);
        Platform platform = ShareSDK.getPlatform(type);
        platform.share(shareParams);
        platform.setPlatformActionListener(platformActionListener);
    }

    /**
     * Writes the card's bitmap as a PNG into a folder named "IXX" under external storage, with the
     * current time in milliseconds as the file name. The folder is created if it is missing, and
     * the file object is returned even when writing failed.
     */
    private File generatBitmap(RelativeLayout linearLayout) {
        bitmap = getViewBitmap(linearLayout);
        String SdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = "IXX";
        File fileDir = new File(SdCard + File.separator + fileName);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        // A timestamp name only clashes with an existing file written in the same millisecond,
        // which the delete clears.
        File file = new File(fileDir, System.currentTimeMillis() + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Builds a WeChat image message with a 200×200 thumbnail and sends it to a chat session
     * through MyApplication.api. The source bitmap b is recycled after scaling, so callers must
     * not use it afterwards.
     */
    public void WXsharePic(String type, Bitmap b, String name) {
        WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        // 创建WXImageObject对象
        WXImageObject wxImageObject = new WXImageObject();
        // 设置图片的文件路径
        wxImageObject.setImagePath(name);
        // 创建WXMediaMessage对象，它代表发送一个微信的消息
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxImageObject);
        wxMediaMessage.mediaObject = wxImageObject;
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(b, 200, 200, true);
        b.recycle();
        // 设置消息的缩略图
        wxMediaMessage.thumbData = bitmap2Bytes(thumbBitmap, 0);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //构造一个Req。 将上面拼装好的数据传入参数中
        req.transaction = type + System.currentTimeMillis();
        req.message = wxMediaMessage;
        //分享到朋友圈还是好友
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //上传请求
        MyApplication.api.sendReq(req);
    }

    /**
     * Encodes a bitmap, lowering JPEG quality by 10 until the result fits in size bytes or quality
     * reaches 10. With size 0, as WXsharePic passes, it encodes at 100, 90 and on down to 20, and
     * returns the quality 20 result.
     */
    public static byte[] bitmap2Bytes(Bitmap bm, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int quality = 100;
        while (baos.toByteArray().length > size && quality != 10) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        return baos.toByteArray();
    }

    /**
     * Requests the storage and camera permissions when any of them is missing; the first request
     * and later ones are identical. When they are granted on API 23 and up, it also checks the
     * read-phone-state app op and requests again if that op is not allowed.
     */
    @AfterPermissionGranted(123)
    private void setPhoneStatePermission() {
        if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
            if (isFirstRequestPermission) {
                ActivityCompat.requestPermissions(getActivity(), perms, RC_PHONE_STATE_PERM);
                isFirstRequestPermission = false;
            } else {
                ActivityCompat.requestPermissions(getActivity(), perms, RC_PHONE_STATE_PERM);
            }
            return;
        } else {
            if (Build.VERSION.SDK_INT < 23) {
                return;
            }
            AppOpsManager appOps = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);

            // Checks the app op for this process's uid and package.
            int mode = appOps.checkOp(AppOpsManager.OPSTR_READ_PHONE_STATE, android.os.Process.myUid(), getActivity().getPackageName());
            if (mode != AppOpsManager.MODE_ALLOWED) {
                ActivityCompat.requestPermissions(getActivity(), perms, RC_PHONE_STATE_PERM);
                return;
            }
        }
    }

    /**
     * Request 100 is the leverage screen, and result code 200 means the leverage changed, so
     * positions are refetched for a signed-in user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 200) {
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                tvNone.setVisibility(View.VISIBLE);
                lvPosition.setVisibility(View.GONE);
            } else {
                getPositionList();
            }
        }

    }

    /**
     * Listener attached to the shared v1 socket. onConnected repeats the login and the
     * subscriptions, so a reconnect restores them while a user is signed in.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (webSocket != null) {
                    webSocket.send("{\"op\":\"loginWeb\",\"args\":[\"" + UserManager.getInstance().getUserInfo().getSession_id() + "\"]}");
                    webSocket.send("{\"op\": \"subscribe\", \"args\": [\"position\"]}");
                    webSocket.send("{\"op\": \"subscribe\", \"args\": [\"liquid\"]}");
                }
            }
        }

        @Override
        public void onConnectFailed(Throwable e) {
            LogUtils.e("onConnected", e.getMessage());
        }

        @Override
        public void onDisconnect() {
            LogUtils.e("onConnected", "onDisconnect");
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            LogUtils.e("onConnected", errorResponse.getErrorCode());
            errorResponse.release();
        }

        // Frames with code "0" are ticker updates; frames with code "200" are account pushes. On a
        // JSON error the stack trace is printed and the frame is dropped.
        @Override
        public <T> void onMessage(String text, T data) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                String code = jsonObject.optString("code");
                if (code.equals("0")) {
                    if (jsonObject.has("topic")) {
                        // The stored contract is read again for every ticker pair. MARKET_ sets
                        // bPrice, market_price and the close-dialog prefill; FUTURE_ sets
                        // currentPrice and futurePrice; INDEX_ sets index_price. The MARKET_ and
                        // FUTURE_ values are pushed into the adapter straight away.
                        if (jsonObject.optString("topic").equals("market@ticker")) {
                            QuotationInfo socketInfo = new Gson().fromJson(text, QuotationInfo.class);
                            socketData = socketInfo.getData();

                            if (socketData != null) {
                                for (int i = 0; i < socketData.size(); i++) {
                                    String pair = socketData.get(i).getPair();
                                    if (pair.equals("MARKET_" + SPUtils.getInstance().getString("contract"))) {
                                        bPrice = socketData.get(i).getCurrent();
                                        market_price = Double.parseDouble(bPrice);
                                        if (adapter != null) {
                                            adapter.setBPrice(bPrice);
                                            adapter.notifyDataSetChanged();
                                        }
                                        if (!StringUtils.isEmpty(bPrice)) {
                                            // For BTCUSD the prefill is formatted to price_scale
                                            // with commas removed, then the decimals snap: a
                                            // fraction that parses to 5 or more gives ".5",
                                            // otherwise ".0". Example with price_scale 1:
                                            // "43,210.7" becomes "43210.5", and "43210.3" becomes
                                            // "43210.0". The fraction is compared as an integer,
                                            // so "07" counts as 7.
                                            if (contract.equals("BTCUSD")) {
                                                closePositionPrice = StringUtils.saveCount(bPrice, price_scale);
                                                if (closePositionPrice.contains(",")) {
                                                    closePositionPrice = closePositionPrice.replace(",", "");
                                                    closePositionPrice = StringUtils.saveCount(closePositionPrice, price_scale);
                                                    if (closePositionPrice.contains(".")) {
                                                        String[] split = closePositionPrice.split("\\.");
                                                        String alternation = split[0];
                                                        String alternationSatement = split[1];
                                                        if (Integer.parseInt(alternationSatement) >= 5) {
                                                            closePositionPrice = alternation + ".5";
                                                        } else if (Integer.parseInt(alternationSatement) < 5) {
                                                            closePositionPrice = alternation + ".0";
                                                        }
                                                    }
                                                } else {
                                                    closePositionPrice = StringUtils.saveCount(closePositionPrice, price_scale);
                                                    if (closePositionPrice.contains(".")) {
                                                        String[] split = closePositionPrice.split("\\.");
                                                        String alternation = split[0];
                                                        String alternationSatement = split[1];
                                                        if (Integer.parseInt(alternationSatement) >= 5) {
                                                            closePositionPrice = alternation + ".5";
                                                        } else if (Integer.parseInt(alternationSatement) < 5) {
                                                            closePositionPrice = alternation + ".0";
                                                        }
                                                    }
                                                }

                                            } else {
                                                // Other contracts are formatted to price_scale
                                                // without snapping.
                                                closePositionPrice = StringUtils.saveCount(bPrice, price_scale);
                                            }
                                        }
                                    }
                                    if (pair.equals("FUTURE_" + SPUtils.getInstance().getString("contract"))) {
                                        currentPrice = Double.parseDouble(socketData.get(i).getCurrent());
                                        futurePrice = StringUtils.saveCount(socketData.get(i).getCurrent(), price_scale);
                                        if (adapter != null) {
                                            adapter.setMarkPrice(futurePrice);
                                            adapter.notifyDataSetChanged();
                                        }

                                    }
                                    if (pair.equals("INDEX_" + SPUtils.getInstance().getString("contract"))) {
                                        index_price = Double.parseDouble(socketData.get(i).getCurrent());
                                    }
                                }
                            }

                        }
                    }
                } else if (code.equals("200")) {
                    LogUtils.e("topic", "200" + text);
                    if (jsonObject.has("topic")) {
                        // A position push refetches the list from the server.
                        if (jsonObject.optString("topic").equals("position")) {
                            LogUtils.e("topic", "收到推送，刷新页面");
                            getPositionList();
                        } else if (jsonObject.optString("topic").equals("liquid")) {
                            if (jsonObject.has("data")) {
                                JSONObject jsonData = jsonObject.optJSONObject("data");
                                if (jsonData.has("state")) {
                                    int state = jsonData.optInt("state");
                                    // A liquidation push with a non-zero state shows the warning
                                    // once per visible period; state 0 refetches the list.
                                    if (state != 0) {
                                        if (isFirst == 1) {
                                            ToastUtils.showShort(getString(R.string.liq_tips));
                                            isFirst = 0;
                                        }
                                    } else {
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
     * Fills the upward share card and wires its five share buttons. In the Chinese locale, as
     * reported by LanguageUtil.getCountryIsChian, the pair label gets a suffix. The badge shows
     * long or short from the sign of holding, and the prices come from futurePrice and opPrice.
     * Each button checks perms, then whether the target app is installed, before calling
     * shareImage.
     */
    private void initShareUpPop(View view) {
        RelativeLayout repairphoto_save = view.findViewById(R.id.ll_view);
        TextView tvLeft = view.findViewById(R.id.tv_left);
        TextView tvRight = view.findViewById(R.id.tv_right);
        TextView tvType = view.findViewById(R.id.tv_type);
        TextView tvCurrentPrice = view.findViewById(R.id.tv_current_price);
        TextView tvOpPrice = view.findViewById(R.id.tv_op_price);

        LinearLayout llWechatFriend = view.findViewById(R.id.ll_wechat_friend);
        LinearLayout llWechatFriends = view.findViewById(R.id.ll_wechat_friends);
        LinearLayout llTwiter = view.findViewById(R.id.ll_twitter);
        LinearLayout llFacebook = view.findViewById(R.id.ll_fackbook);
        LinearLayout llTelegram = view.findViewById(R.id.ll_telegram);

        TextView tvCancelShell = view.findViewById(R.id.tv_cancel_shell);
        TextView tvPair = view.findViewById(R.id.tv_pair);

        tvCancelShell.setOnClickListener(v -> {
            publicPop.dismiss();
        });
        if (LanguageUtil.getCountryIsChian()) {
            tvPair.setText(contract.replace("USD", "") + getString(R.string.conTrust_for));
        } else {
            tvPair.setText(contract + "");
        }
        if (!StringUtils.isEmpty(adapter.futureState)) {
            // futureState must contain "." here. Example: "12.34" shows as "12." and "34%".
            String[] split = adapter.futureState.split("\\.");
            String left = split[0] + ".";
            String right = split[1] + "%";
            tvLeft.setText(left);
            tvRight.setText(right);
        }
        LogUtils.e("futureState-----------------", adapter.futureState);
        // The badge is left blank for an empty or zero holding.
        if (!StringUtils.isEmpty(holding)) {
            if (Integer.parseInt(holding) > 0) {
                tvType.setBackgroundResource(R.drawable.shape_share_long);
                tvType.setText(getString(R.string.position_more));
            } else if (Integer.parseInt(holding) < 0) {
                tvType.setBackgroundResource(R.drawable.shape_share_short);
                tvType.setText(getString(R.string.position_short));
            }
        }

        // futurePrice is already formatted to price_scale by socketListener.
        if (!StringUtils.isEmpty(futurePrice)) {
            tvCurrentPrice.setText("$ " + futurePrice + "");
        }
        if (!StringUtils.isEmpty(opPrice)) {
            opPriceString = StringUtils.saveCount(opPrice, price_scale);
            tvOpPrice.setText("$ " + opPriceString + "");
        }
        llWechatFriend.setOnClickListener(v -> {
            // With a permission missing, setPhoneStatePermission runs and no share starts; the
            // user taps again after granting.
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                boolean weChat = msgApi.isWXAppInstalled();
                if (weChat) {
                    shareImage(Wechat.NAME, repairphoto_save);
                } else {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                }
            } else {
                setPhoneStatePermission();
            }

        });
        llWechatFriends.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                boolean weChat = msgApi.isWXAppInstalled();
                if (weChat) {
                    shareImage(WechatMoments.NAME, repairphoto_save);
                } else {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                }
            } else {
                setPhoneStatePermission();
            }

        });
        llTwiter.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                // Package names given to isInstallApp must be lowercase, because only the
                // installed names are lowercased before comparing.
                boolean twiter = isInstallApp(getActivity(), "com.twitter.android");
                if (twiter) {
                    shareImage(Twitter.NAME, repairphoto_save);
                } else {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                }
            } else {
                setPhoneStatePermission();
            }

        });
        llFacebook.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                boolean facebook = isInstallApp(getActivity(), "com.facebook.katana");
                if (facebook) {
                    shareImage(Facebook.NAME, repairphoto_save);
                } else {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                }
            } else {
                setPhoneStatePermission();
            }

        });
        llTelegram.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                boolean telegram = isInstallApp(getActivity(), "com.org.telegram");
                if (telegram) {
                    shareImage(Telegram.NAME, repairphoto_save);
                } else {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                }
            } else {
                setPhoneStatePermission();
            }

        });
    }

    /**
     * Downward share card, set up like initShareUpPop but with its own button ids and, in the
     * Chinese locale, a BTCUSD label from a string resource. holding is parsed here without an
     * emptiness check, so it must hold an integer string.
     */
    private void initShareDownPop(View view) {
        RelativeLayout repairphoto_save = view.findViewById(R.id.ll_view);
        TextView tvLeft = view.findViewById(R.id.tv_left);
        TextView tvRight = view.findViewById(R.id.tv_right);
        TextView tvType = view.findViewById(R.id.tv_type);
        TextView tvCurrentPrice = view.findViewById(R.id.tv_current_price);
        TextView tvOpPrice = view.findViewById(R.id.tv_op_price);

        TextView tvCancelShell = view.findViewById(R.id.tv_cancel_shell);

        LinearLayout llWechatFriendDown = view.findViewById(R.id.ll_wechat_friend_down);
        LinearLayout llWechatFriendsDown = view.findViewById(R.id.ll_wechat_friends_down);
        LinearLayout llTwiterDown = view.findViewById(R.id.ll_twitter_down);
        LinearLayout llFacebookDown = view.findViewById(R.id.ll_fackbook_down);
        LinearLayout llTelegramDown = view.findViewById(R.id.ll_telegram_down);

        TextView tvPair = view.findViewById(R.id.tv_pair);
        tvCancelShell.setOnClickListener(v -> {
            publicPop.dismiss();
        });
        LanguageUtil.getCountryIsChian();

        // Non-BTCUSD contracts get the contract_perpetual suffix in the Chinese locale and the raw
        // symbol otherwise.
        if (contract.equals("BTCUSD")) {
            if (LanguageUtil.getCountryIsChian()) {
                tvPair.setText(getString(R.string.position_share_btc));
            } else {
                tvPair.setText("BTCUSD");
            }

        } else {
            if (LanguageUtil.getCountryIsChian()) {
                tvPair.setText(contract.replace("USD", "") + getString(R.string.contract_perpetual));
            } else {
                tvPair.setText(contract + "");
            }
        }


        // futureState needs a "." here too, split the same way as on the upward card.
        if (!StringUtils.isEmpty(adapter.futureState)) {
            String[] split = adapter.futureState.split("\\.");
            String left = split[0] + ".";
            String right = split[1] + "%";
            tvLeft.setText(left);
            tvRight.setText(right);
        }
        LogUtils.e("futureState-----------------", adapter.futureState);
        if (Integer.parseInt(holding) > 0) {
            tvType.setBackgroundResource(R.drawable.shape_share_long);
            tvType.setText(getString(R.string.position_more));
        } else if (Integer.parseInt(holding) < 0) {
            tvType.setBackgroundResource(R.drawable.shape_share_short);
            tvType.setText(getString(R.string.position_short));
        }
        if (!StringUtils.isEmpty(futurePrice)) {
            tvCurrentPrice.setText("$ " + futurePrice + "");
        }
        if (!StringUtils.isEmpty(opPrice)) {
            if (contract.equals("BTCUSD")) {
                opPriceString = StringUtils.saveCount(opPrice, price_scale);
            } else {
                opPriceString = StringUtils.saveCount(opPrice, price_scale);
            }

            tvOpPrice.setText("$ " + opPriceString + "");
        }

        llWechatFriendDown.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                boolean weChat = msgApi.isWXAppInstalled();
                if (weChat) {
                    shareImage(Wechat.NAME, repairphoto_save);
                } else {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                }
            } else {
                setPhoneStatePermission();
            }

        });
        llWechatFriendsDown.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                boolean weChat = msgApi.isWXAppInstalled();
                if (weChat) {
                    shareImage(WechatMoments.NAME, repairphoto_save);
                } else {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                }
            } else {
                setPhoneStatePermission();
            }

        });
        llTwiterDown.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                boolean twiter = isInstallApp(getActivity(), "com.twitter.android");
                if (twiter) {
                    shareImage(Twitter.NAME, repairphoto_save);
                } else {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                }
            } else {
                setPhoneStatePermission();
            }

        });
        llFacebookDown.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                boolean facebook = isInstallApp(getActivity(), "com.facebook.katana");
                if (facebook) {
                    shareImage(Facebook.NAME, repairphoto_save);
                } else {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                }
            } else {
                setPhoneStatePermission();
            }

        });
        llTelegramDown.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                boolean telegram = isInstallApp(getActivity(), "com.org.telegram");
                if (telegram) {
                    shareImage(Telegram.NAME, repairphoto_save);
                } else {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                }
            } else {
                setPhoneStatePermission();
            }

        });
    }

    /**
     * 检查是否安装应用
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isInstallApp(Context context, String packageName) {
        // 获取包管理者
        PackageManager pm = context.getPackageManager();
        // 获取所有的包的信息
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        // Walks the installed packages until one whose lowercased name equals packageName is
        // found.
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String name = packageInfos.get(i).packageName;
                if (name.toLowerCase(Locale.ENGLISH).equals(packageName)) {
                    // 说明包存在
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Cancels this fragment's pending HTTP calls by tag and detaches socketListener from the
     * shared socket. The socket connection itself is not closed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        OkhttpUtils.cancelCallsWithTag(PositionFragment.class.getSimpleName());
        String wsUrl = Constants.BASE_URL_WEB_SERVER_New + "v1";
        // Looked up again by URL instead of using the field, which stays null if the fragment was
        // never shown while signed in.
        WebSocketManager webSocket = WebSocketHandler.getWebSocket(wsUrl);
        if (webSocket != null) {
            webSocket.removeListener(socketListener);
        }

    }

    /**
     * Posts event5, which initView observes to rerun refrshPostion.
     */
    public void sendStickyMsg5() {
        IXEventBus.event5().postOrderly(new MessageEvent("change"));
    }

    /**
     * Returns null as the presenter; the fragment sends its requests itself.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }
}
