/*
 * Shows the user's open positions in the selected mix contract and lets the user act on each one:
 * close it, cancel its pending close order, move margin in or out, change leverage, set
 * take-profit and stop-loss triggers, or share a snapshot image. Rows come from
 * mix/account/balance/list in getPositionList, or from the local cache in refrshPostion. Both keep
 * rows whose name equals contract and whose holding is neither empty nor "0", and copy them into
 * lastList, the list PositionMixSocketAdapter draws. The socket listener feeds live prices to
 * fields and the adapter, and answers position pushes with a new fetch. Each copy pass overwrites
 * per-position fields that the dialogs read.
 */
package com.albebex.page.contract.view.gold;

import android.Manifest;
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
import android.os.Process;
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

import androidx.annotation.NonNull;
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
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.CustomPopWindow;
import com.albebex.page.contract.adapter.MixContractItemAdapter;
import com.albebex.page.contract.adapter.PositionMixSocketAdapter;
import com.albebex.page.contract.bean.LeaverMixInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListMixInfo;
import com.albebex.page.contract.view.perpetual.ChangeMixLeverActivity;
import com.albebex.page.mine.myassets.assets.MixBean;
import com.albebex.page.price.bean.QuotationInfo;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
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
 * Implements View.OnClickListener so that popup buttons can pass this fragment to
 * setOnClickListener. These are the nine leverage choices and the cancel buttons of the leverage
 * popup and the contract picker. onClick then dispatches on the view id. All other buttons in the
 * file use their own lambdas or anonymous listeners.
 */
public class GoldPositionFragment extends BaseMvpFragment implements View.OnClickListener{


    /**
     * Used only as the anchor that initPop hands to showAtLocation. Each bottom popup is placed
     * with LEFT|BOTTOM gravity and zero offsets in the window that holds this view.
     */
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    /**
     * Pull-to-refresh container. getPositionList finishes its refresh on network failure, on code
     * 200 and on any other code, so the spinner stops after a fetch. When no user id is stored,
     * the refresh listener stops the spinner at once without sending a request.
     */
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * tvNone and lvPosition are always switched as a pair: the empty message is visible exactly
     * when the list is gone. Every code path that shows one hides the other.
     */
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.lv_position)
    ListView lvPosition;
    @BindView(R.id.tv_xian)
    TextView tvXian;
    /**
     * Holds whichever dialog was built last: close, take-profit/stop-loss, margin or leverage.
     * Opening a new dialog replaces the reference, and every request callback dismisses through
     * this field. A late response therefore closes the dialog that is current when it arrives.
     */
    private Dialog alertDialog;
    private View viewXianjia;
    /**
     * Built once in initData over lastList. Refreshes change lastList in place with clear and
     * addAll rather than assigning a new list, so the adapter keeps drawing the same instance.
     */
    private PositionMixSocketAdapter adapter;
    /**
     * Backing list of the adapter and the source the adapter callbacks index by row position.
     * initData creates it before the adapter, so the null branches in the refresh code only matter
     * if a refresh ran earlier.
     */
    private List<MixBean.DataBean> lastList;
    /**
     * Holding strings of the side 1 and side 2 rows, taken from the last copy pass. They are
     * passed to ChangeMixLeverActivity and shown in the margin dialog for the matching side.
     */
    private String dHolding;
    private String kHolding;
    /**
     * leverage, liq_price and opPrice are not kept per side. When both sides are open, they hold
     * the values of whichever matching row was copied last.
     */
    private String leverage;
    private String liq_price;
    /**
     * Order ids of the pending close orders of side 1 and side 2. removeActive sends them as
     * order_id, picking the id by the side of the clicked row rather than reading the row itself.
     */
    private int future_close_id_1;
    private int future_close_id_2;
    /**
     * Per-side margin strings. margin_position is shown as the margin already allocated.
     * margin_user is shown as the maximum that can be taken out when the margin dialog is in
     * reduce mode.
     */
    private String marginPositionD;
    private String marginPositionK;
    private String margin_user_d;
    private String margin_user_k;
    /**
     * Holding of the row whose modify button was last clicked, set before showModifyDialog builds
     * the dialog. Order building and validation run it through Integer.parseInt and use its sign.
     * A positive value gives close side 2 and a negative value gives close side 1. For example
     * "-15" gives side 1 and amount 15.
     */
    private String holding;
    private String opPrice;
    /**
     * Symbol list read from mix.txt by getSymbolList. initContractName passes it to its adapter
     * and indexes it with the clicked position, so it must not be replaced while the picker is
     * open.
     */
    private List<SymbolListMixInfo.DataBean> dataList;
    /**
     * The next four views belong to the most recent leverage dialog. previewLeaver's callback
     * writes into them, so a preview answer always lands in the dialog opened last.
     */
    private TextView tvMultiple;
    /**
     * Kept as a field because the chained take-profit requests read the stop-loss text one second
     * later on a background thread, after the dialog method has returned.
     */
    private EditText etPriceLoss;
    private EditText etBzj;
    /**
     * Leverage list and maximum from the symbol_currency entry whose name equals contract.
     * getSymbolList and the contract picker fill them, and the leverage activity receives both.
     */
    private String changeLeverages;
    private String max_leverage;
    /**
     * Name of the selected contract. Many methods reread it from the "contract_mix" preference
     * before use, and it is compared with row names to filter positions.
     */
    private String contract;
    /**
     * Starts as a single space so that showPositionDialog's trimmed emptiness check returns before
     * showing any dialog. " ".trim() is empty, so close stays unavailable until the first matching
     * ticker sets a real price.
     */
    private String closePositionPrice=" ";
    /**
     * multiplier is stored as a string and parsed to a double only when rows are copied.
     * price_scale is the number of decimal places allowed for prices, and it stays 0 until a
     * symbol entry for contract has been read.
     */
    private String multiplier;
    private int price_scale;
    private CustomPopWindow mCustomPopWindow;
    /**
     * Direction flag used by windowResult for negative holdings. It is 1 when the trigger is below
     * the entry price and 2 otherwise, and it picks the formula and the leading minus sign.
     */
    private int ty;
    /**
     * 1 means the margin dialog adds margin and 2 means it removes margin.
     * showAdjustmentMarginDialog resets it to 1, and the two toggle buttons switch it.
     */
    private int increase=1;
    private String resultFinal;
    /**
     * Label inserted into every windowResult message. lossInput sets it while showModifyDialog
     * builds the dialog, before any text can change. That is why it is set by the time either
     * watcher fires, even though profitInput does not set it.
     */
    private String priceType;
    private String available_balance;
    private TextView tvBzj;
    /**
     * The bottom popup created last by initPop. Share callbacks, the cancel buttons and the
     * leverage choices dismiss through this field.
     */
    private PopupWindow publicPop;
    private TextView tvActivaBzj;
    private String opPriceString;
    private Bitmap bitmap;
    private File file;

    /**
     * Storage read, storage write and camera. Every share button checks all three before it writes
     * the snapshot image, and otherwise routes to setPhoneStatePermission.
     */
    final String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Request code passed to requestPermissions and named by the annotation on
     * setPhoneStatePermission, so a grant for this request leads back to that method.
     */
    private static final int RC_PHONE_STATE_PERM = 123;
    /**
     * Mark price formatted to price_scale, from the "MARKET_" ticker pair. It starts as "0" and is
     * handed to the adapter when the adapter is built and on every matching tick.
     */
    private String futurePrice="0";
    /**
     * Index price from the "INDEX_" ticker pair. A trigger is checked against it when the chosen
     * trigger kind is the index price.
     */
    private double index_price;
    /**
     * Take-profit and stop-loss trigger prices of the last copied row. The confirm handler reads
     * them: zero means no order exists yet, so one is created, and non-zero means the existing
     * order is modified.
     */
    private String tp_price="0";
    private String sl_price="0";
    /**
     * A field rather than a local because the delayed createLossOrder calls in the request chains
     * read it after the click handler has returned.
     */
    private int trigger_sl_type;
    private WebSocketManager webSocket;
    private String margin_user;
    /**
     * Latest price of the "MIX_" ticker pair. The adapter and the share snapshot show it, and the
     * close price suggestion is derived from it.
     */
    private String bPrice="0";
    /**
     * Mark price as a double, used when a trigger of the mark-price kind is validated.
     */
    private double currentPrice;
    private TextView tvDgSure;
    /**
     * 1 while the fragment is visible and no liquidation warning has been shown yet. onMessage
     * sets it to 0 after the first warning, so at most one toast appears per visible period.
     */
    private int isFirst;
    /**
     * Price of the "MIX_" pair as a double, checked against triggers of the contract_disk_price
     * kind.
     */
    private double market_price;
    private List<QuotationInfo.DataBean> socketData;
    /**
     * Socket callbacks shared by setUserVisibleHint, which adds them, and onDestroy, which removes
     * them. On connect they log in and subscribe. onMessage handles ticker frames (code "0") by
     * updating prices and push frames (code "200") by reloading positions.
     */
    public SocketListener socketListener = new SimpleListener() {
        // Symbol fragment built from the stored contract name. It is used to find this contract's
        // "MIX_" pair in ticker frames.
        private String usdt;

        @Override
        public void onConnected() {
                // Sends the session login and both subscriptions again each time the socket
                // connects, the same three frames setUserVisibleHint sends. With no user id
                // stored, nothing is sent.
                if(!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                    if(webSocket!=null){
                        webSocket.send("{\"op\":\"loginWeb\",\"args\":[\""+UserManager.getInstance().getUserInfo().getSession_id()+"\"]}");
                        webSocket.send("{\"op\": \"subscribe\", \"args\": [\"position\"]}");
                        webSocket.send("{\"op\": \"subscribe\", \"args\": [\"liquid\"]}");
                    }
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
            errorResponse.release();

        }

        @Override
        public <T> void onMessage(String message, T data) {
            // Each frame is parsed twice: once as a JSONObject to read code and topic, and once by
            // Gson for ticker frames. Frames with any other code are logged and ignored.
            JSONObject o = null;
            try {
                o = new JSONObject(message);
                String code = o.optString("code");
                if(code.equals("0")){//合约行情
                    if(o.has("topic")){
                        if (o.optString("topic").equals("market@ticker")) {
                            // The whole frame is mapped to QuotationInfo, and each entry's pair is
                            // compared with three prefixes built from the stored contract name.
                            Gson gson = new Gson();
                                QuotationInfo quotationBean = gson.fromJson(message, QuotationInfo.class);
                                socketData = quotationBean.getData();
                            if(socketData!=null){
                                for(int i=0;i<socketData.size();i++){
                                    String pair = socketData.get(i).getPair();
                                    // The contract preference is reread for every entry of every
                                    // tick, so a contract picked in initContractName takes effect
                                    // on the next frame.
                                    String s = SPUtils.getInstance().getString("contract_mix");
                                    // Builds the name after "MIX_". "BTCUSDT" becomes "BTC",
                                    // giving pair "MIX_BTC". "ETHMUSDT" has "MUSDT" removed and
                                    // "M" put in front, giving "METH" and pair "MIX_METH". Any
                                    // other name just loses "USDT".
                                    if(s.equals("BTCUSDT")||s.equals("ETHUSDT")){
                                        usdt =  s.replace("USDT","");
                                    }else if(s.equals("BTCMUSDT")||s.equals("ETHMUSDT")){
                                        usdt = "M"+s.replace("MUSDT","");
                                    }else {
                                        usdt =  s.replace("USDT","");
                                    }
                                    if(pair.equals("MIX_"+usdt)){
                                        // Each match updates both the string and the double form,
                                        // then redraws the adapter so the rows use the new price.
                                        bPrice = socketData.get(i).getCurrent();
                                        market_price = Double.parseDouble(bPrice);
                                        if(adapter!=null){
                                            adapter.setBPrice(bPrice);
                                            adapter.notifyDataSetChanged();
                                        }
                                        // Derives the price suggested in the close dialog. Suppose
                                        // saveCount with price_scale 1 returns "43,210.7". The
                                        // commas are removed, the value is formatted again, and
                                        // the fraction is read as one integer: 7 is at least 5, so
                                        // the result is "43210.5". A fraction below 5 gives ".0".
                                        if(!StringUtils.isEmpty(bPrice)){
                                            closePositionPrice = StringUtils.saveCount(bPrice,price_scale);
                                            if(closePositionPrice.contains(",")){
                                                closePositionPrice = closePositionPrice.replace(",","");
                                                closePositionPrice = StringUtils.saveCount(closePositionPrice,price_scale);
                                                if(closePositionPrice.contains(".")){
                                                    // The whole fractional part is parsed as a single
                                                    // integer. With two decimals, "12.34" gives 34,
                                                    // which is at least 5, so the suggestion becomes
                                                    // "12.5".
                                                    String[] split = closePositionPrice.split("\\.");
                                                    String zhengshu = split[0];
                                                    int xiaoshu = Integer.parseInt(split[1]);
                                                    if(xiaoshu>=5){
                                                        closePositionPrice = zhengshu+".5";
                                                    }else if(xiaoshu<5){
                                                        closePositionPrice = zhengshu+".0";
                                                    }
                                                }
                                            }else {
                                                // Without a comma the value is only formatted. The
                                                // half-step snapping below applies to BTCUSDT alone,
                                                // and other contracts keep every decimal.
                                                closePositionPrice = StringUtils.saveCount(closePositionPrice,price_scale);
                                                if(closePositionPrice.contains(".")){
                                                    String[] split = closePositionPrice.split("\\.");
                                                    String zhengshu = split[0];
                                                    int xiaoshu = Integer.parseInt(split[1]);
                                                    if(s.equals("BTCUSDT")){
                                                        if(xiaoshu>=5){
                                                            closePositionPrice = zhengshu+".5";
                                                        }else if(xiaoshu<5){
                                                            closePositionPrice = zhengshu+".0";
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The mark and index pairs use the full contract name, for
                                    // example "MARKET_BTCUSDT", unlike the shortened "MIX_" pair
                                    // above.
                                    if(pair.equals("MARKET_"+SPUtils.getInstance().getString("contract_mix"))){
                                        String current = socketData.get(i).getCurrent();
                                        currentPrice = Double.parseDouble(current);
                                        // The raw value goes into currentPrice for validation, and
                                        // the value formatted to price_scale goes into futurePrice
                                        // for the adapter.
                                        futurePrice = StringUtils.saveCount(socketData.get(i).getCurrent(),price_scale);
                                        if (adapter != null) {
                                            adapter.setMarkPrice(futurePrice);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    if(pair.equals("INDEX_"+SPUtils.getInstance().getString("contract_mix"))){
                                        String current1 = socketData.get(i).getCurrent();
                                        index_price = Double.parseDouble(current1);
                                    }
                                }
                            }
                        }
                    }
                }else if (code.equals("200")) {//合约推送
                    LogUtils.e("topic","200"+message);
                    if(o.has("topic")){
                        if(o.optString("topic").equals("position")){
                            LogUtils.e("topic","收到推送，刷新页面");
                            getPositionList();//刷新持仓
                        }else if(o.optString("topic").equals("liquid")){
                            if(o.has("data")){
                                JSONObject dataJson = o.optJSONObject("data");
                                if(dataJson.has("state")){
                                    int state = dataJson.optInt("state");
                                    if(state==0){
                                        //强平结果
                                       getPositionList();
                                    }else {
                                        if(isFirst==1){
                                            ToastUtils.showShort(getString(R.string.liq_tips));
                                            isFirst=0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }else {
                    LogUtils.e("topic","200"+message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Registers three sticky observers. A login event replays the visible path through
     * setUserVisibleHint(true). Both mix events reload positions from the local cache.
     * sendStickyMsg5 posts on eventMixTrans after each successful fetch, so every fetch is also
     * followed by a cached reload here.
     */
    @Override
    protected void initView() {
        super.initView();

        IXEventBus.exLogin().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent event) {
                setUserVisibleHint(true);
            }
        });
        IXEventBus.eventMix().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent event) {
                refrshPostion();
            }
        });
        IXEventBus.eventMixTrans().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent event) {
                refrshPostion();
            }
        });
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        // A pull with no user id only stops the spinner. Otherwise it fetches positions, and
        // getPositionList ends the refresh when the answer or the failure arrives.
        llSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                    if(llSmart!=null){
                        llSmart.finishLoadMore();
                        llSmart.finishRefresh();
                    }
                }else {
                    getPositionList();
                }
            }
        });


    }

    /**
     * Reloads positions from the cached MixBean on a pool thread. Rows are filtered and copied as
     * in getPositionList, and the shared fields are updated along the way. The result is handed to
     * the UI thread. When the cache yields no MixBean, or the fragment has no activity when the
     * copy finishes, the screen is left as it was.
     */
    private void refrshPostion() {
        ThreadManager.getShortPool().execute(new Runnable() {
            // A field of this Runnable, created once per call, so overlapping refreshes each fill
            // their own list.
            private List<MixBean.DataBean> beanList=new ArrayList<>();

            @Override
            public void run() {
                MixBean mixBean = AccountUtils.getLocalMixContractInfo(getActivity());
                if(mixBean!=null){
                    List<MixBean.DataBean> data = mixBean.getData();
                    // contract is reread from preferences on the pool thread, so a contract just
                    // picked in initContractName is used for filtering.
                    contract = SPUtils.getInstance().getString("contract_mix");
                    if(data!=null){
                        for(int i=0;i<data.size();i++){
                            MixBean.DataBean dataBean = data.get(i);
                            if(contract.equals(dataBean.getName())){
                                if(!StringUtils.isEmpty(dataBean.getHolding())){
                                    // Rows whose holding is the text "0" are left out. Only
                                    // non-empty, non-"0" holdings are shown, both here and in
                                    // getPositionList.
                                    if(!dataBean.getHolding().equals("0")){

                                        //符合标准的数据
                                        MixBean.DataBean bean = new MixBean.DataBean();
                                        // Side 1 and side 2 fill separate holding, close-order and
                                        // margin fields. Those fields are what the margin dialog,
                                        // the leverage activity and removeActive read for each
                                        // side.
                                        int side = dataBean.getSide();
                                        if(side==1){
                                            dHolding = dataBean.getHolding();
                                            bean.setHolding(dHolding);
                                            future_close_id_1 = dataBean.getFuture_close_id();
                                            bean.setFuture_close_id(future_close_id_1);
                                            marginPositionD = dataBean.getMargin_position();
                                            bean.setMargin_position(marginPositionD);
                                            margin_user_d = dataBean.getMargin_user();
                                            bean.setMargin_user(margin_user_d);
                                        }else if(side==2){
                                            kHolding = dataBean.getHolding();
                                            bean.setHolding(kHolding);
                                            future_close_id_2 = dataBean.getFuture_close_id();
                                            bean.setFuture_close_id(future_close_id_2);
                                            marginPositionK = dataBean.getMargin_position();
                                            bean.setMargin_position(marginPositionK);
                                            margin_user_k = dataBean.getMargin_user();
                                            bean.setMargin_user(margin_user_k);
                                        }
                                        bean.setAdl(dataBean.getAdl());
                                        bean.setAvailable(dataBean.getAvailable());
                                        bean.setSide(side);
                                        available_balance = dataBean.getAvailable_balance();
                                        bean.setAvailable_balance(available_balance);
                                        bean.setBuy(dataBean.isBuy());
                                        bean.setClose_position_price(dataBean.getClose_position_price());
                                        bean.setCurrency(dataBean.getCurrency());
                                        leverage = dataBean.getLeverage();
                                        bean.setLeverage(leverage);
                                        liq_price = dataBean.getLiq_price();
                                        bean.setLiq_price(liq_price);
                                        bean.setMargin_delegation(dataBean.getMargin_delegation());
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
                                        bean.setName(dataBean.getName());

                                        // The field receives the raw value, while the bean gets
                                        // "0" when the value is empty. The bean can therefore read
                                        // "0" while the field holds the empty value.
                                        sl_price = dataBean.getSl_price();
                                        if(!StringUtils.isEmpty(sl_price)&&sl_price!=null){
                                            bean.setSl_price(sl_price);
                                        }else {
                                            bean.setSl_price("0");
                                        }
                                        tp_price = dataBean.getTp_price();
                                        if(!StringUtils.isEmpty(tp_price)&&tp_price!=null){
                                            bean.setTp_price(tp_price);
                                        }else {
                                            bean.setTp_price("0");
                                        }
                                        bean.setFuture_tp_id(dataBean.getFuture_tp_id());
                                        bean.setFuture_sl_id(dataBean.getFuture_sl_id());
                                        if(!StringUtils.isEmpty(max_leverage)){
                                            bean.setMax_leverage(max_leverage);
                                        }else {
                                            bean.setMax_leverage(max_leverage);
                                        }
                                        // price_scale and multiplier come from the symbol list,
                                        // not from the row. If getSymbolList has not yet found the
                                        // contract, price_scale is 0 and multiplier is not set on
                                        // the bean.
                                        bean.setPrice_scale(price_scale);
                                        bean.setRate(dataBean.getRate());

                                        bean.setHolding_value(dataBean.getHolding_value());
                                        if(!StringUtils.isEmpty(multiplier)){
                                            bean.setMultiplier(Double.parseDouble(multiplier));
                                        }

                                        beanList.add(bean);

                                    }
                                }
                            }
                        }
                    }
                    if(getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is cleared and refilled in place because the adapter
                                // holds this exact instance.
                                if(lastList!=null){
                                    lastList.clear();
                                }else {
                                    lastList = new ArrayList<>();
                                }
                                // An empty result shows the empty message and hides the list. A
                                // non-empty result does the opposite, and the adapter is then told
                                // to redraw.
                                if(beanList!=null&&beanList.size()>0){
                                    lastList.addAll(beanList);
                                    if(tvNone!=null){
                                        tvNone.setVisibility(View.GONE);
                                    }
                                    if(lvPosition!=null){
                                        lvPosition.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    if(tvNone!=null){
                                        tvNone.setVisibility(View.VISIBLE);
                                    }
                                    if(lvPosition!=null){
                                        lvPosition.setVisibility(View.GONE);
                                    }
                                }
                                if(adapter!=null){
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Inflated without a parent, so root layout parameters from the XML are not applied here.
     */
    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_position_layout, null,false) ;
    }
    /**
     * On every resume: with no user id, the empty message shows and the list is hidden; otherwise
     * positions are fetched again over HTTP.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
            tvNone.setVisibility(View.VISIBLE);
            lvPosition.setVisibility(View.GONE);
        }else {
            getPositionList();
        }
    }

    /**
     * Public entry that lets other code request the same HTTP reload that a pull or a push
     * triggers.
     */
    public void getPositionData(){
        LogUtils.e("getPositionData");
        getPositionList();
    }

    /**
     * Visible: rereads the symbol list and the contract title. For a signed-in user it also resets
     * the warning flag, reloads cached positions, obtains the socket, logs in, subscribes to
     * position and liquid, and adds the listener. Hidden: clears the flag and unsubscribes both
     * topics, while the listener stays registered until onDestroy. getSymbolList and refrshPostion
     * are queued separately, so rows copied before the symbol file is read use whatever
     * price_scale and multiplier the fields hold.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser){
            LogUtils.e("可见");
            getSymbolList();
            contract = SPUtils.getInstance().getString("contract_mix");
            tvTitle.setText(contract);
            if(StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                tvNone.setVisibility(View.VISIBLE);
                lvPosition.setVisibility(View.GONE);
            }else {
                isFirst = 1;
                //加载刚进来时的本地数据
                refrshPostion();
                // The socket is looked up by URL each time. onDestroy looks up the same URL to
                // remove the listener.
                webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New+"v1");
                LogUtils.e("topic","登录状态");
                if(webSocket!=null){
                    LogUtils.e("topic","登录状态");
                    webSocket.send("{\"op\":\"loginWeb\",\"args\":[\""+UserManager.getInstance().getUserInfo().getSession_id()+"\"]}");
                    webSocket.send("{\"op\": \"subscribe\", \"args\": [\"position\"]}");
                    webSocket.send("{\"op\": \"subscribe\", \"args\": [\"liquid\"]}");
                    webSocket.addListener(socketListener);
                }

            }
        }else {
            isFirst=0;
            LogUtils.e("不可见");
            if(webSocket!=null){
                webSocket.send("{\"op\": \"unsubscribe\", \"args\": [\"position\"]}");
                webSocket.send("{\"op\": \"unsubscribe\", \"args\": [\"liquid\"]}");
            }
        }
    }

    /**
     * Tapping the title opens the contract picker as a bottom popup. The 0 passed as position is
     * not used by that layout.
     */
    @OnClick({R.id.tv_title})
    public void onClicked(View v){
        switch (v.getId()){
            case R.id.tv_title:
                initPop(R.layout.pop_contract_name, 0);
                break;
        }
    }

    /**
     * Creates both lists, then starts the symbol read and the cached reload (when signed in).
     * After that it builds the adapter over lastList and wires the five row callbacks. Each
     * callback reads lastList at the clicked position, so a row must still be present when it is
     * tapped.
     */
    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        lastList = new ArrayList<>();

        getSymbolList();
        contract = SPUtils.getInstance().getString("contract_mix");
        tvTitle.setText(contract);

        if(StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
            tvNone.setVisibility(View.VISIBLE);
            lvPosition.setVisibility(View.GONE);
        }else {
            //加载刚进来时的本地数据
            refrshPostion();
        }

        //持仓
        adapter = new PositionMixSocketAdapter(getActivity(), lastList,futurePrice,bPrice);
        lvPosition.setAdapter(adapter);

        // Opens the margin dialog for the side of the clicked row.
        adapter.setOnAdjustmentMargin(position -> {
            showAdjustmentMarginDialog(lastList.get(position).getSide());
        });

        // Passes per-side holdings, leverage and leverage limits from the fields. Request code 100
        // matches the check in onActivityResult, which reloads positions only when the result code
        // is 200.
        adapter.setOnAdjustmentLeverage(position -> {
            Intent intent = new Intent(getParentFragment().getActivity(), ChangeMixLeverActivity.class);
            intent.putExtra("dholding",dHolding);
            intent.putExtra("kholding",kHolding);
            intent.putExtra("lever",leverage);
            intent.putExtra("contract",contract);
            intent.putExtra("changeLeverages",changeLeverages);
            intent.putExtra("max_leverage",max_leverage);
            startActivityForResult(intent, 100);
        });

        // Opens the close dialog for the clicked row's side. The suggested price is the shared
        // closePositionPrice, not a value from the row.
        adapter.setOnCloseThePosition(position -> {
            showPositionDialog(lastList.get(position).getSide());
        });

        // Cancels the pending close order of the clicked row's side, using the id saved for that
        // side during the last copy.
        adapter.setOnRemoveClosePosition(position -> {
            LogUtils.e("撤销平仓单");
            if(lastList.get(position).getSide()==1){
                removeActive(""+future_close_id_1,contract);
            }else if(lastList.get(position).getSide()==2){
                removeActive(""+future_close_id_2,contract);
            }
        });

        // Picks the share layout from the adapter's profit string for the row's side: side 1 uses
        // futureStateIn and side 2 uses futureStateOut. A string containing "-", such as "-12.34",
        // uses the down layout, and any other non-empty string uses the up layout. An empty string
        // opens nothing.
        adapter.setOnShareClosePosition(position -> {
            if(lastList.get(position).getSide()==1){
                if(!StringUtils.isEmpty(adapter.futureStateIn)){
                    if(adapter.futureStateIn.contains("-")){
                        initPop(R.layout.pop_share_position_down, position);
                    }else {
                        initPop(R.layout.pop_share_position, position);
                    }
                }
            }else if(lastList.get(position).getSide()==2){
                if(!StringUtils.isEmpty(adapter.futureStateOut)){
                    if(adapter.futureStateOut.contains("-")){
                        initPop(R.layout.pop_share_position_down, position);
                    }else {
                        initPop(R.layout.pop_share_position, position);
                    }
                }
            }

        });

        adapter.setOnModifyClickListener(new PositionMixSocketAdapter.OnModifyClickListener() {
            @Override
            public void onModifyClick(int position) {
                // holding is set before the dialog is built because both input watchers and the
                // confirm handler read the field.
                holding = lastList.get(position).getHolding();
                showModifyDialog(lastList.get(position).getFuture_sl_id(),lastList.get(position).getFuture_tp_id());
            }
        });


    }

    /**
     * Reads mix.txt on a pool thread, maps it to SymbolListMixInfo and replaces dataList. From the
     * entry whose name equals contract it takes multiplier and price_scale. Inside that entry's
     * symbol_currency list, the entry with the same name supplies the leverage list and the
     * maximum. An empty file leaves every field unchanged.
     */
    private void getSymbolList() {
        ThreadManager.getShortPool().execute(()->{
                    String value = FileUtils.readData(getActivity(), "mix.txt");
                    if(!StringUtils.isEmpty(value)){
                        Gson gson = new Gson();
                        SymbolListMixInfo bean = gson.fromJson(value, SymbolListMixInfo.class);
                        dataList = bean.getData();
                        contract = SPUtils.getInstance().getString("contract_mix");
                        if(dataList!=null&&dataList.size()>0){
                            for(int i=0;i<dataList.size();i++){
                                SymbolListMixInfo.DataBean dataBean = dataList.get(i);
                                String name = dataBean.getName();
                                if(contract.equals(name)){
                                    multiplier = dataBean.getMultiplier();
                                    price_scale = dataBean.getPrice_scale();
                                    List<SymbolListMixInfo.DataBean.SymbolCurrencyBean> symbol_currency = dataBean.getSymbol_currency();

                                    if(symbol_currency!=null){
                                        for(int j=0;j<symbol_currency.size();j++){
                                            SymbolListMixInfo.DataBean.SymbolCurrencyBean symbolCurrencyBean = symbol_currency.get(j);
                                            if(symbolCurrencyBean.getName().equals(contract)){
                                                changeLeverages = symbolCurrencyBean.getLeverages();
                                                max_leverage = symbolCurrencyBean.getMax_leverage();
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
     * Posts user_id to the balance list. On code 200 it stops the refresh, passes the raw answer
     * to AccountUtils for saving, posts the mix event, and builds DataBeans from the JSON on the
     * network thread. Filtering, field updates and the list swap then run on the UI thread. A
     * network failure shows the empty message and hides the list, even when rows were shown
     * before.
     */
    private void getPositionList() {
         ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        OkhttpUtils.doPost(GoldPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/account/balance/list", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("仓位"+e.getMessage());
                if(getActivity()!=null){
                    getActivity().runOnUiThread(()->{
                        hideDialog();
                        if(tvNone!=null){
                            tvNone.setVisibility(View.VISIBLE);
                        }
                        if(lvPosition!=null){
                            lvPosition.setVisibility(View.GONE);
                        }
                        if(llSmart!=null){
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a string; the rest of the method works only with this
                // string.
                String res = response.body().string();
                LogUtils.e("仓位"+res);
                List<MixBean.DataBean> beanList=new ArrayList<>();

                try {
                    JSONObject o = new JSONObject(res);
                    // Any code other than 200 only stops the refresh, and the list keeps its
                    // previous contents.
                    if(o.optInt("code")==200){
                        if(llSmart!=null){
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        AccountUtils.asyncSaveDataContractMix(getActivity(),res,"contractmix_info");
                        sendStickyMsg5();
                        if(o.has("data")){
                            JSONArray data = o.getJSONArray("data");
                            // Filled off the UI thread. The UI Runnable only reads it, and each
                            // call creates its own list.
                            List<MixBean.DataBean> newList = new ArrayList<>();//最新的数据
                            if(data!=null){
                                for(int i=0;i<data.length();i++){
                                    JSONObject o1 = data.getJSONObject(i);
                                    MixBean.DataBean dataBean = new MixBean.DataBean();
                                    // Each field is set only when its key is present, so a missing
                                    // key leaves the bean's default value.
                                    if(o1.has("holding")){dataBean.setHolding(o1.optString("holding"));}
                                    if(o1.has("side")){dataBean.setSide(o1.optInt("side"));}
                                    if(o1.has("rate")){dataBean.setRate(o1.optString("rate"));}
                                    if(o1.has("user_id")){dataBean.setUser_id(o1.optString("user_id"));}
                                    if(o1.has("currency")){dataBean.setCurrency(o1.optString("currency"));}
                                    if(o1.has("price")){dataBean.setPrice(o1.optString("price"));}
                                    if(o1.has("leverage")){dataBean.setLeverage(o1.optString("leverage"));}
                                    if(o1.has("margin_user")){dataBean.setMargin_user(o1.optString("margin_user"));}
                                    if(o1.has("risk_limit")){dataBean.setRisk_limit(o1.optInt("risk_limit"));}
                                    if(o1.has("realized")){dataBean.setRealized(o1.optString("realized"));}
                                    if(o1.has("realized_last")){dataBean.setRealized_last(o1.optString("realized_last"));}
                                    if(o1.has("future_close_id")){dataBean.setFuture_close_id(o1.optInt("future_close_id"));}
                                    if(o1.has("state")){dataBean.setState(o1.optInt("state"));}
                                    if(o1.has("available")){dataBean.setAvailable(o1.optString("available"));}
                                    if(o1.has("margin_delegation")){dataBean.setMargin_delegation(o1.optString("margin_delegation"));}
                                    if(o1.has("margin_position")){dataBean.setMargin_position(o1.optString("margin_position"));}
                                    if(o1.has("unrealized")){dataBean.setUnrealized(o1.optString("unrealized"));}
                                    if(o1.has("available_balance")){dataBean.setAvailable_balance(o1.optString("available_balance"));}
                                    if(o1.has("liq_price")){dataBean.setLiq_price(o1.optString("liq_price"));}
                                    if(o1.has("adl")){dataBean.setAdl(o1.optInt("adl"));}
                                    if(o1.has("buy")){dataBean.setBuy(o1.optBoolean("buy"));}
                                    if(o1.has("sell")){dataBean.setSell(o1.optBoolean("sell"));}
                                    if(o1.has("close_position_price")){dataBean.setClose_position_price(o1.optString("close_position_price"));}
                                    // A missing tp_price or sl_price becomes "0", which the
                                    // confirm handler treats as no existing order.
                                    if(o1.has("tp_price")){dataBean.setTp_price(o1.optString("tp_price"));}else {dataBean.setTp_price("0");}
                                    if(o1.has("sl_price")){dataBean.setSl_price(o1.optString("sl_price"));}else {dataBean.setSl_price("0");}
                                    // Trigger order ids are read as long, unlike future_close_id,
                                    // which is read as int.
                                    if(o1.has("future_tp_id")){dataBean.setFuture_tp_id(o1.optLong("future_tp_id"));}
                                    if(o1.has("future_sl_id")){dataBean.setFuture_sl_id(o1.optLong("future_sl_id"));}
                                    if(o1.has("name")){dataBean.setName(o1.optString("name"));}
                                    if(o1.has("holding_value")){dataBean.setHolding_value(o1.optString("holding_value"));}

                                    newList.add(dataBean);
                                }
                            }
                            if(getActivity()!=null){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Applies the same name and holding filter as
                                        // refrshPostion. If no row names the current contract, the
                                        // empty message and list visibility are not touched here,
                                        // and refrshPostion's cached pass decides them instead.
                                        if(newList!=null){
                                            for(int i=0;i<newList.size();i++){
                                                MixBean.DataBean dataBean = newList.get(i);
                                                if(contract.equals(dataBean.getName())){
                                                    if(!StringUtils.isEmpty(dataBean.getHolding())){
                                                        if(!dataBean.getHolding().equals("0")){
                                                            if(tvNone!=null){
                                                                tvNone.setVisibility(View.GONE);
                                                            }
                                                            if(lvPosition!=null){
                                                                lvPosition.setVisibility(View.VISIBLE);
                                                            }

                                                            //符合标准的数据
                                                            MixBean.DataBean bean = new MixBean.DataBean();
                                                            bean.setAdl(dataBean.getAdl());
                                                            int side = dataBean.getSide();
                                                            if(side==1){
                                                                // These assignments run on the UI thread. Dialog
                                                                // code on the UI thread therefore sees values from
                                                                // one completed pass.
                                                                dHolding = dataBean.getHolding();
                                                                bean.setHolding(dHolding);
                                                                future_close_id_1 = dataBean.getFuture_close_id();
                                                                bean.setFuture_close_id(future_close_id_1);
                                                                marginPositionD = dataBean.getMargin_position();
                                                                bean.setMargin_position(marginPositionD);
                                                                margin_user_d = dataBean.getMargin_user();
                                                                bean.setMargin_user(margin_user_d);

                                                            }else if(side==2){
                                                                kHolding = dataBean.getHolding();
                                                                bean.setHolding(kHolding);
                                                                future_close_id_2 = dataBean.getFuture_close_id();
                                                                bean.setFuture_close_id(future_close_id_2);
                                                                marginPositionK = dataBean.getMargin_position();
                                                                bean.setMargin_position(marginPositionK);
                                                                margin_user_k = dataBean.getMargin_user();
                                                                bean.setMargin_user(margin_user_k);
                                                            }
                                                            bean.setSide(side);
                                                            bean.setAvailable(dataBean.getAvailable());
                                                            available_balance = dataBean.getAvailable_balance();
                                                            bean.setAvailable_balance(available_balance);
                                                            bean.setBuy(dataBean.isBuy());
                                                            bean.setClose_position_price(dataBean.getClose_position_price());
                                                            bean.setCurrency(dataBean.getCurrency());
                                                            leverage = dataBean.getLeverage();
                                                            bean.setLeverage(leverage);
                                                            liq_price = dataBean.getLiq_price();
                                                            bean.setLiq_price(liq_price);
                                                            bean.setMargin_delegation(dataBean.getMargin_delegation());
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
                                                            if(!StringUtils.isEmpty(sl_price)&&sl_price!=null){
                                                                bean.setSl_price(sl_price);
                                                            }else {
                                                                bean.setSl_price("0");
                                                            }
                                                            tp_price = dataBean.getTp_price();
                                                            if(!StringUtils.isEmpty(tp_price)&&tp_price!=null){
                                                                bean.setTp_price(tp_price);
                                                            }else {
                                                                bean.setTp_price("0");
                                                            }
                                                            bean.setFuture_tp_id(dataBean.getFuture_tp_id());
                                                            bean.setFuture_sl_id(dataBean.getFuture_sl_id());
                                                            if(!StringUtils.isEmpty(max_leverage)){
                                                                bean.setMax_leverage(max_leverage);
                                                            }
                                                            bean.setPrice_scale(price_scale);
                                                            bean.setName(dataBean.getName());
                                                            bean.setRate(dataBean.getRate());
                                                            bean.setHolding_value(dataBean.getHolding_value());
                                                            if(!StringUtils.isEmpty(multiplier)){
                                                                bean.setMultiplier(Double.parseDouble(multiplier));
                                                            }

                                                            beanList.add(bean);
                                                        }else if(beanList.isEmpty()){
                                                            if(tvNone!=null){
                                                                tvNone.setVisibility(View.VISIBLE);
                                                            }
                                                            if(lvPosition!=null){
                                                                lvPosition.setVisibility(View.GONE);
                                                            }
                                                        }

                                                    }
                                                }
                                            }

                                        }
                                        // The list is replaced in place with this pass's rows. If
                                        // nothing matched, the list is cleared and the adapter
                                        // redraws empty.
                                        if(lastList!=null){
                                            lastList.clear();
                                        }else {
                                            lastList = new ArrayList<>();
                                        }
                                        lastList.addAll(beanList);
                                        LogUtils.e("beanList",beanList.size());
                                        if(adapter!=null){
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }

                        }

                    }else {
                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                        if(llSmart!=null){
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
     * Shows the loading dialog and posts user_id, name and order_id to mix/remove. Success shows a
     * toast on the UI thread and starts a fresh fetch, so the row's close order state updates. A
     * non-200 code shows the server message, and a network failure only hides the loading dialog.
     */
    private void removeActive(String orderId, String contract) {
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id",UserManager.getInstance().getUserInfo().getId());
        map.put("name",contract);
        map.put("order_id",orderId);
        LogUtils.e(contract+"======="+orderId);
        OkhttpUtils.doPost(GoldPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER+"mix/remove", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.e(res);
                try {
                    JSONObject o = new JSONObject(res);
                    if (o.optInt("code") == 200) {
                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    ToastUtils.showShort(getString(R.string.contract_remove));
                                }
                            });
                        }

                        getPositionList();
                    }else {
                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    ToastUtils.showShort(o.optString("message"));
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

    //平仓
    private void showPositionDialog(int side) {
        // Builds the close dialog with the price field prefilled from closePositionPrice. If that
        // is still blank, the method returns before the dialog is created. The market button sends
        // price "0" and the confirm button sends the typed price. Both go to closePosition with
        // this side.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.close_the_position_layout, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close_position);
        TextView tvTypeShi = (TextView) view.findViewById(R.id.tv_type_shi);
        TextView tvClosePosition = (TextView) view.findViewById(R.id.tv_close_position);
        EditText etPrice = (EditText) view.findViewById(R.id.et_price);

        // The confirm button starts disabled; it is enabled only when a price is prefilled and
        // stays enabled only while the typed value is not zero.
        tvClosePosition.setEnabled(false);
        etPrice.setText(""+closePositionPrice);
        if(StringUtils.isEmpty(etPrice.getText().toString().trim())){
            tvClosePosition.setEnabled(false);
            tvClosePosition.setBackgroundResource(R.drawable.shape_j_contract_not);
            return;
        }else {
            tvClosePosition.setEnabled(true);
            tvClosePosition.setBackgroundResource(R.drawable.shape_j_contract);
        }
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the fraction to price_scale digits: with scale 1, "123.45" becomes "123.4".
                // Then a lone "." becomes "0.", and a leading zero followed by anything but "."
                // collapses the field to "0" ("05" becomes "0"). Each setText starts this watcher
                // again on the new text.
                if (s.toString().contains(".")) {
                    if(contract.equals("BTCUSDT")){
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale+1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    }else {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale+1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    }
                }
                if(s.toString().trim().equals(".")){
                    s= "0"+s;
                    etPrice.setText(s);
                    etPrice.setSelection(2);
                }
                if (s.toString().startsWith("0")&&s.toString().trim().length()>1&&!s.toString().substring(1,2).equals(".")) {
                    etPrice.setText(s.subSequence(0, 1));
                    etPrice.setSelection(1);
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For BTCUSDT only, snaps the last digit of a decimal to a half step. 6 to 9
                // become 5, 1 to 4 become 0, and 0 and 5 stay: "43210.7" becomes "43210.5" and
                // "43210.3" becomes "43210.0". The button is then enabled only for a non-zero
                // value. Text containing a comma skips that check and keeps the previous button
                // state.
                String string = s.toString();
                if(string.contains(".")){
                    if(contract.equals("BTCUSDT")){
                        if(!String.valueOf(string.charAt(string.length()-1)).equals(".")){
                            int aa=Integer.parseInt(string.substring(string.length()-1));
                            if(aa>5){
                                string = string.substring(0, string.length() - 1)+"5";
                                etPrice.setText(string);
                            }else if(aa<5&&aa>0){
                                string = string.substring(0, string.length() - 1)+"0";
                                etPrice.setText(string);
                            }
                            etPrice.setSelection(etPrice.getText().toString().length());
                        }
                    }
                }

                if(!StringUtils.isEmpty(etPrice.getText().toString())){
                    if(!etPrice.getText().toString().contains(",")){
                        BigDecimal bigDecimal = new BigDecimal(etPrice.getText().toString());
                        if(bigDecimal.doubleValue()==0){
                            tvClosePosition.setEnabled(false);
                            tvClosePosition.setBackgroundResource(R.drawable.shape_j_contract_not);
                        }else {
                            tvClosePosition.setEnabled(true);
                            tvClosePosition.setBackgroundResource(R.drawable.shape_j_contract);
                        }
                    }
                }else {
                    tvClosePosition.setEnabled(false);
                    tvClosePosition.setBackgroundResource(R.drawable.shape_j_contract_not);
                }
            }
        });


        // Price "0" is sent when the market button is pressed, instead of the typed price.
        tvTypeShi.setOnClickListener(v -> {
            closePosition("0",side);
        });

        tvClosePosition.setOnClickListener(v -> {
            closePosition(etPrice.getText().toString().trim(),side);
        });

        ivClose.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Removes commas from the price, stores it under "closepostionprice", and posts user_id, name,
     * side and price to mix/close. The answer is handled on the UI thread. Either outcome hides
     * the loading dialog and dismisses the close dialog, and only success triggers a fresh fetch.
     */
    private void closePosition(String price,int side) {
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id",UserManager.getInstance().getUserInfo().getId());
        map.put("name",contract);
        map.put("side",side);
        if(price.contains(",")){
            price = price.replace(",","");
        }
        map.put("price",price);
        SPUtils.getInstance().putString("closepostionprice",price);
        OkhttpUtils.doPost(GoldPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER+"mix/close", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.e("平仓",res);
                if(getActivity() != null){
                    getActivity().runOnUiThread(() ->{
                        try {
                            JSONObject o = new JSONObject(res);
                            if(o.optInt("code")==200){
                                hideDialog();
                                alertDialog.dismiss();
                                ToastUtils.showShort(getString(R.string.contract_current_commission_concluded));
                                getPositionList();
                            }else {
                                hideDialog();
                                ToastUtils.showShort(o.optString("message"));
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
     * A request that failed: hides the loading dialog shown before it and tells the user why.
     */
    private void showFailure(IOException e) {
        // Nothing runs when the fragment is detached. An empty exception message hides the dialog
        // without a toast.
        if(getActivity()!=null){
            getActivity().runOnUiThread(()->{
                hideDialog();
                if(!StringUtils.isEmpty(e.getMessage())){
                    ToastUtils.showShort(e.getMessage());
                }
            });
        }
    }

    //点击修改止盈止损
    private void showModifyDialog(long future_sl_id,long future_tp_id) {
        // Builds the take-profit and stop-loss dialog. Both price inputs start disabled and are
        // enabled by their checkboxes. The watchers from profitInput and lossInput show an
        // estimated result, and the confirm handler validates the input and chooses which chain of
        // create and modify requests to send.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.market_index_position_layout, null);
        CheckBox ckProfit = (CheckBox) view.findViewById(R.id.ck_profit);
        CheckBox ckLoss = (CheckBox) view.findViewById(R.id.ck_loss);
        RelativeLayout rlTypeProfit = (RelativeLayout) view.findViewById(R.id.rl_type_profit);
        RelativeLayout rlTypeLoss = (RelativeLayout) view.findViewById(R.id.rl_type_loss);
        EditText etPriceProfit = (EditText) view.findViewById(R.id.et_price_profit);
        // Stored in the field so the delayed second step of a chain can read the stop-loss price
        // after this method returns.
        etPriceLoss = (EditText) view.findViewById(R.id.et_price_loss);
        TextView tvTipsPrice = (TextView) view.findViewById(R.id.tv_tips_profit);
        TextView tvTipsLoss = (TextView) view.findViewById(R.id.tv_tips_loss);
        TextView tv_type_profit = (TextView) view.findViewById(R.id.tv_type_profit);
        TextView tv_type_loss= (TextView) view.findViewById(R.id.tv_type_loss);
        TextView tvDgCancle = (TextView) view.findViewById(R.id.tv_dg_cancel);
        TextView tvDgSellIn = (TextView) view.findViewById(R.id.tv_dg_sell_in);
        etPriceProfit.setEnabled(false);
        etPriceLoss.setEnabled(false);
        // handleModifyChecked performs for the profit row the same steps the lambda below performs
        // for the loss row: enable or disable the type selector and input, and clear the text.
        ckProfit.setOnCheckedChangeListener(new ModifyDialogCheckedListener(this, rlTypeProfit, tv_type_profit, etPriceProfit, tvTipsPrice));
        ckLoss.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rlTypeLoss.setOnClickListener(v -> {
                    showPopMenu(rlTypeLoss,tv_type_loss,etPriceLoss);
                });
                rlTypeLoss.setClickable(true);
                rlTypeLoss.setEnabled(true);
                etPriceLoss.setEnabled(true);
                // Clearing the text runs the watcher with an empty value, which hides the tip
                // line.
                etPriceLoss.setText("");
            }else {
                rlTypeLoss.setEnabled(false);
                rlTypeLoss.setClickable(false);
                etPriceLoss.setEnabled(false);
                etPriceLoss.setText("");
                tvTipsLoss.setVisibility(View.GONE);
            }
        });
        // opPrice and holding are captured as they are now. Their later values in the fields do
        // not reach windowResult through these arguments, although windowResult reads the sign
        // from the holding field.
        profitInput(etPriceProfit,tvTipsPrice,opPrice,holding,tv_type_profit);
        lossInput(etPriceLoss,tvTipsLoss,opPrice,holding,tv_type_loss);
        tvDgCancle.setOnClickListener(v -> {
            if(alertDialog!=null){
                alertDialog.dismiss();
            }
        });
        // The confirm listener ignores a click when isFastClick() returns false.
        {
            // The fields side and trigger_tp_type keep their values between clicks. A zero holding
            // or an unmatched type label leaves the previous click's value, which is 0 on the
            // first click.
            tvDgSellIn.setOnClickListener(new View.OnClickListener() {
                private int side;
                private int trigger_tp_type;

                @Override
                public void onClick(View v) {
                    if(!NotDoubleClickUtils.isFastClick()){
                        return;
                    }
                    // The close order goes to the opposite side: holding 10 gives side 2 and
                    // holding -10 gives side 1.
                    int aaa = Integer.parseInt(holding);
                    if(aaa>0){//买入
                        side = 2;
                    }else if(aaa<0){//卖出
                        side = 1;
                    }
                    // The trigger kind is found by comparing the label text with three string
                    // resources: 1, 2 or 3 for contract_disk_price, position_marked_price and
                    // contract_index_price. The popup in showPopMenu must therefore write exactly
                    // these texts.
                    if(tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))){
                        trigger_tp_type = 1;
                    }else if(tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))){
                        trigger_tp_type = 2;
                    }else if(tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))){
                        trigger_tp_type = 3;
                    }
                    if(tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))){
                        trigger_sl_type = 1;
                    }else if(tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))){
                        trigger_sl_type = 2;
                    }else if(tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))){
                        trigger_sl_type = 3;
                    }
                    // Both boxes checked: both prices are required, then each is validated before
                    // any request. For a positive holding the take-profit must be at or above the
                    // entry price, the liquidation price and the current price of its kind. With
                    // entry 40000, liquidation 36000 and a disk price of 41000, 42000 passes and
                    // 40500 fails.
                    if(ckProfit.isChecked()&&ckLoss.isChecked()){
                        if(StringUtils.isEmpty(etPriceProfit.getText().toString())){
                            ToastUtils.showShort(getString(R.string.input_tp));
                            return;
                        }
                        if(StringUtils.isEmpty(etPriceLoss.getText().toString())){
                            ToastUtils.showShort(getString(R.string.input_sl));
                            return;
                        }

                        String s = etPriceProfit.getText().toString();
                        if(Integer.parseInt(holding)>0){
                            // Each failed rule shows its own message and returns, so no request is
                            // sent until every rule passes.
                            if(Double.parseDouble(s)<Double.parseDouble(opPrice)){
                                ToastUtils.showShort(getString(R.string.tp_low_c));
                                return;
                            }
                            if(Double.parseDouble(s)<Double.parseDouble(liq_price)){
                                ToastUtils.showShort(getString(R.string.tp_low_l));
                                return;
                            }
                            if(tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))){
                                // The current price checked depends on the kind: market_price for
                                // the disk price, currentPrice for the mark price and index_price
                                // for the index price. All three come from the socket and stay 0
                                // until a tick arrives.
                                if(Double.parseDouble(s)<market_price){
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }
                            }else if(tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))){
                                if(Double.parseDouble(s)<currentPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }
                            }else if(tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))){
                                if(Double.parseDouble(s)<index_price){
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            }
                        }else if(Integer.parseInt(holding)<0){
                            // For a negative holding the rules are mirrored: the take-profit must
                            // be at or below the entry price, the liquidation price and the
                            // current price of its kind.
                            if(Double.parseDouble(s)>Double.parseDouble(opPrice)){
                                ToastUtils.showShort(getString(R.string.tp_high_c));
                                return;
                            }
                            if(Double.parseDouble(s)>Double.parseDouble(liq_price)){
                                ToastUtils.showShort(getString(R.string.tp_high_l));
                                return;
                            }
                            if(tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))){
                                if(Double.parseDouble(s)>market_price){
                                    ToastUtils.showShort(getString(R.string.tp_high_y));
                                    return;
                                }
                            }else if(tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))){
                                if(Double.parseDouble(s)>currentPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            }else if(tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))){
                                if(Double.parseDouble(s)>index_price){
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }
                         }
                        // For a positive holding the stop-loss must be at or below the entry
                        // price, at or above the liquidation price, and at or below the current
                        // price of its kind. With entry 40000, liquidation 36000 and a disk price
                        // of 41000, 38000 passes every check.
                        String ss = etPriceLoss.getText().toString();
                        if(Integer.parseInt(holding)>0){
                            if(Double.parseDouble(ss)>Double.parseDouble(opPrice)){
                                ToastUtils.showShort(getString(R.string.sl_high_c));
                                return;
                            }
                            if(Double.parseDouble(ss)<Double.parseDouble(liq_price)){
                                ToastUtils.showShort(getString(R.string.sl_low_l));
                                return;
                            }
                            if(tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))){
                                if(Double.parseDouble(ss)>market_price){
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }
                            }else if(tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))){
                                if(Double.parseDouble(ss)>currentPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            }else if(tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))){
                                if(Double.parseDouble(ss)>index_price){
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            }
                        }else if(Integer.parseInt(holding)<0){
                            // For a negative holding the stop-loss must be at or above the entry
                            // price, at or below the liquidation price, and at or above the
                            // current price of its kind.
                            if(Double.parseDouble(ss)<Double.parseDouble(opPrice)){
                                ToastUtils.showShort(getString(R.string.sl_low_c));
                                return;
                            }
                            if(Double.parseDouble(ss)>Double.parseDouble(liq_price)){
                                ToastUtils.showShort(getString(R.string.sl_high_l));
                                return;
                            }
                            if(tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))){
                                if(Double.parseDouble(ss)<market_price){
                                    ToastUtils.showShort(getString(R.string.sl_low_y));
                                    return;
                                }
                            }else if(tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))){
                                if(Double.parseDouble(ss)<currentPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            }else if(tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))){
                                if(Double.parseDouble(ss)<index_price){
                                    ToastUtils.showShort(getString(R.string.sl_low_z));
                                    return;
                                }
                            }
                         }
                        // Chooses the chain from the existing trigger prices. If both are 0, the
                        // take-profit is created and the stop-loss created a second later. If only
                        // take-profit is set, it is modified and the stop-loss created. If only
                        // stop-loss is set, the take-profit is created and the stop-loss modified.
                        // If both are set, both are modified. Passing 1 as temp tells each first
                        // step to start the second.
                        if(tp_price!=null&&sl_price!=null){
                            if(Double.parseDouble(tp_price)==0&&Double.parseDouble(sl_price)==0){
                                //0 0 创建订单
                                createOrder(6,side,etPriceProfit.getText().toString(),trigger_tp_type,1);
                            }else  if(Double.parseDouble(tp_price)!=0&&Double.parseDouble(sl_price)==0){
                                //非0 0 修改数据
                                modifyPriceAndCreateOrder(""+future_tp_id,etPriceProfit.getText().toString(),1,side);
                            }else if(Double.parseDouble(tp_price)==0&&Double.parseDouble(sl_price)!=0){
                                //0 非0 创建订单然后修改数据
                                createOrderAndModify(6,side,etPriceProfit.getText().toString(),trigger_tp_type,1,future_sl_id);
                            }else if(Double.parseDouble(tp_price)!=0&&Double.parseDouble(sl_price)!=0){
                                //非0 非0 同时修改数据
                                modifySecondPrice(""+future_tp_id,etPriceProfit.getText().toString(),1,future_sl_id);
                            }
                        }else if(tp_price==null&&sl_price!=null){
                            //0 非0 创建订单然后修改数据
                            createOrderAndModify(6,side,etPriceProfit.getText().toString(),trigger_tp_type,1,future_sl_id);
                        }else if(tp_price!=null&&sl_price==null){
                            //非0 0 修改数据
                            modifyPriceAndCreateOrder(""+future_tp_id,etPriceProfit.getText().toString(),1,side);
                        }else {
                            //0 0 创建订单
                            createOrder(6,side,etPriceProfit.getText().toString(),trigger_tp_type,1);
                        }


                    }else if(ckProfit.isChecked()&&!ckLoss.isChecked()){
                        // Only take-profit checked: the same take-profit rules apply, and temp 2
                        // makes createOrder finish the flow itself.
                        if(StringUtils.isEmpty(etPriceProfit.getText().toString())){
                            ToastUtils.showShort(getString(R.string.input_tp));
                            return;
                        }
                        String s = etPriceProfit.getText().toString();
                        if(Integer.parseInt(holding)>0){
                            if(Double.parseDouble(s)<Double.parseDouble(opPrice)){
                                ToastUtils.showShort(getString(R.string.tp_low_c));
                                return;
                            }
                            if(Double.parseDouble(s)<Double.parseDouble(liq_price)){
                                ToastUtils.showShort(getString(R.string.tp_low_l));
                                return;
                            }
                            if(tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))){
                                if(Double.parseDouble(s)<market_price){
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }
                            }else if(tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))){
                                if(Double.parseDouble(s)<currentPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }
                            }else if(tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))){
                                if(Double.parseDouble(s)<index_price){
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            }

                        }else if(Integer.parseInt(holding)<0){
                            if(Double.parseDouble(s)>Double.parseDouble(opPrice)){
                                ToastUtils.showShort(getString(R.string.tp_high_c));
                                return;
                            }
                            if(Double.parseDouble(s)>Double.parseDouble(liq_price)){
                                ToastUtils.showShort(getString(R.string.tp_high_l));
                                return;
                            }
                            if(tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))){
                                if(Double.parseDouble(s)>market_price){
                                    ToastUtils.showShort(getString(R.string.tp_high_y));
                                    return;
                                }
                            }else if(tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))){
                                if(Double.parseDouble(s)>currentPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            }else if(tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))){
                                if(Double.parseDouble(s)>index_price){
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }
                        }
                        // A non-zero existing take-profit is modified by its order id. Otherwise a
                        // type 6 order is created with price 0 and the absolute holding as amount.
                        if(tp_price!=null){
                            if(Double.parseDouble(tp_price)==0){
                                //创建订单
                                createOrder(6,side,etPriceProfit.getText().toString(),trigger_tp_type,2);
                            }else {
                                //修改价格
                                modifyPrice(""+future_tp_id,etPriceProfit.getText().toString());
                            }
                        }else {
                            //创建订单
                            createOrder(6,side,etPriceProfit.getText().toString(),trigger_tp_type,2);
                        }
                    }else if(!ckProfit.isChecked()&&ckLoss.isChecked()){
                        // Only stop-loss checked: the same stop-loss rules apply. The order is
                        // created as type 4 with temp 2 when sl_price is zero, and modified by
                        // future_sl_id otherwise.
                        if(StringUtils.isEmpty(etPriceLoss.getText().toString())){
                            ToastUtils.showShort(getString(R.string.input_sl));
                            return;
                        }

                        String ss = etPriceLoss.getText().toString();
                        if(Integer.parseInt(holding)>0){
                            if(Double.parseDouble(ss)>Double.parseDouble(opPrice)){
                                ToastUtils.showShort(getString(R.string.sl_high_c));
                                return;
                            }
                            if(Double.parseDouble(ss)<Double.parseDouble(liq_price)){
                                ToastUtils.showShort(getString(R.string.sl_low_l));
                                return;
                            }
                            if(tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))){
                                if(Double.parseDouble(ss)>market_price){
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }
                            }else if(tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))){
                                if(Double.parseDouble(ss)>currentPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            }else if(tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))){
                                if(Double.parseDouble(ss)>index_price){
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            }

                        }else if(Integer.parseInt(holding)<0){
                            if(Double.parseDouble(ss)<Double.parseDouble(opPrice)){
                                ToastUtils.showShort(getString(R.string.sl_low_c));
                                return;
                            }
                            if(Double.parseDouble(ss)>Double.parseDouble(liq_price)){
                                ToastUtils.showShort(getString(R.string.sl_high_l));
                                return;
                            }
                            if(tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))){
                                if(Double.parseDouble(ss)<market_price){
                                    ToastUtils.showShort(getString(R.string.sl_low_y));
                                    return;
                                }
                            }else if(tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))){
                                if(Double.parseDouble(ss)<currentPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            }else if(tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))){
                                if(Double.parseDouble(ss)<index_price){
                                    ToastUtils.showShort(getString(R.string.sl_low_z));
                                    return;
                                }
                            }
                        }
                        if(sl_price!=null){
                            if(Double.parseDouble(sl_price)==0){
                                //创建订单
                                createLossOrder(4,side,etPriceLoss.getText().toString(),trigger_sl_type,2);
                            }else {
                                //修改价格
                                modifyPrice(""+future_sl_id,etPriceLoss.getText().toString());
                            }
                        }else {
                            //创建订单
                            createLossOrder(4,side,etPriceLoss.getText().toString(),trigger_sl_type,2);
                        }
                    }else {
                        // With neither box checked, confirming only closes the dialog.
                        if(alertDialog!=null){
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
     * Package-private so it can be called from outside this class. Checking enables the type
     * selector, makes it open showPopMenu, enables the input and clears it. Unchecking disables
     * both, clears the input and hides the tip line.
     */
    void handleModifyChecked(RelativeLayout rlTypeProfit, TextView tv_type_profit, EditText etPriceProfit, TextView tvTipsPrice, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            rlTypeProfit.setOnClickListener(v -> {
                showPopMenu(rlTypeProfit,tv_type_profit,etPriceProfit);
            });
            rlTypeProfit.setClickable(true);
            rlTypeProfit.setEnabled(true);
            etPriceProfit.setEnabled(true);
            etPriceProfit.setText("");
        }else {
            rlTypeProfit.setEnabled(false);
            rlTypeProfit.setClickable(false);
            etPriceProfit.setEnabled(false);
            etPriceProfit.setText("");
            tvTipsPrice.setVisibility(View.GONE);
        }
    }
//同时修改止盈止损
    private void modifySecondPrice(String orderId, String triggerPrice,int temp,long future_sl_id) {
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("order_id", orderId);
        contract = SPUtils.getInstance().getString("contract_mix");
        map.put("name", contract);
        map.put("amount", "");
        map.put("price", "");
        map.put("trigger_price", triggerPrice);
        OkhttpUtils.doPost(GoldPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/modify", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject o = new JSONObject(res);
                    if (o.optInt("code") == 200) {
                        if(temp==1){
                            // The one-second pause runs on a new thread so the network callback
                            // returns at once. modifyPrice only enqueues its request, so it does
                            // not block that thread.
                            new Thread(()->{
                                try {
                                    Thread.sleep(1000);
                                    if(etPriceLoss!=null){
                                        modifyPrice(""+future_sl_id,etPriceLoss.getText().toString());
                                    }
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                            }).start();
                        }else {
                            hideDialog();
                            getPositionList();
                            if(getActivity()!=null){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort(o.optString("message"));
                                        if (alertDialog != null) {
                                            alertDialog.dismiss();
                                        }
                                    }
                                });

                            }
                        }

                    }else {
                        hideDialog();
                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(o.optString("message"));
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
//创建订单成功后再修改订单
    private void createOrderAndModify(int type,int side,String triggerPrice,int trigger_type,int temp,long future_sl_id){
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // The amount is the absolute holding, so "-15" is sent as 15; holding must be an integer
        // string.
        map.put("amount",Math.abs(Integer.parseInt(holding)));
        map.put("price",opPrice);
        map.put("type", type);
        map.put("side", side);
        contract = SPUtils.getInstance().getString("contract_mix");
        map.put("name", contract);
        map.put("leverage",leverage);
        map.put("passive","0");
        map.put("trigger_price", triggerPrice);
        map.put("trigger_type", trigger_type);
        map.put("tp_type",-1);
        OkhttpUtils.doPost(GoldPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/order", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showFailure(e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.e(res);
                try {
                    JSONObject o = new JSONObject(res);
                    if(o.optInt("code")==200){
                        if(temp==1){
                            new Thread(()->{
                                try {
                                    Thread.sleep(1000);
                                    if(etPriceLoss!=null){
                                        modifyPrice(""+future_sl_id,etPriceLoss.getText().toString());
                                    }
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                            }).start();
                        }
                    }else {
                        hideDialog();
                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(o.optString("message"));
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

    //修改触发价
    private void modifyPrice(String orderId, String triggerPrice) {
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("order_id", orderId);
        contract = SPUtils.getInstance().getString("contract_mix");
        map.put("name", contract);
        map.put("amount", "");
        map.put("price", "");
        map.put("trigger_price", triggerPrice);
        OkhttpUtils.doPost(GoldPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/modify", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.e(res);
                try {
                    JSONObject o = new JSONObject(res);
                    hideDialog();
                    if (o.optInt("code") == 200) {
                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getPositionList();
                                    ToastUtils.showShort(o.optString("message"));
                                    if(alertDialog!=null){
                                        alertDialog.dismiss();
                                    }
                                }
                            });

                        }

                    }else {
                        hideDialog();
                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(o.optString("message"));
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

    //修改止盈后再创建止损单
    private void modifyPriceAndCreateOrder(String orderId, String triggerPrice,int temp,int side) {
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("order_id", orderId);
        contract = SPUtils.getInstance().getString("contract_mix");
        map.put("name", contract);
        map.put("amount", "");
        map.put("price", "");
        map.put("trigger_price", triggerPrice);
        OkhttpUtils.doPost(GoldPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/modify", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject o = new JSONObject(res);
                    if (o.optInt("code") == 200) {

                        if(temp==1){
                            new Thread(()->{
                                try {
                                    Thread.sleep(1000);
                                    //去创建止损单
                                    createLossOrder(4,side,etPriceLoss.getText().toString(),trigger_sl_type,2);
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                            }).start();
                        }else {
                            hideDialog();
                            getPositionList();
                            if(getActivity()!=null){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort(o.optString("message"));
                                        if(alertDialog!=null){
                                            alertDialog.dismiss();
                                        }
                                    }
                                });

                            }
                        }

                    }else {
                        hideDialog();
                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(o.optString("message"));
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
     * Creates a take-profit order with price 0, the absolute holding as amount, the current
     * leverage and tp_type -1. With temp 2 the flow ends here with dismissal, a fetch and a toast.
     * With temp 1, a new thread waits one second and then creates the stop-loss from etPriceLoss,
     * using trigger_sl_type from the last confirm click.
     */
    private void createOrder(int type, int side, String triggerPrice, int trigger_type,int temp) {
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("amount",Math.abs(Integer.parseInt(holding)));
        map.put("price",0);
        map.put("type", type);
        map.put("side", side);
        contract = SPUtils.getInstance().getString("contract_mix");
        map.put("name", contract);
        map.put("leverage",leverage);
        map.put("passive","0");
        map.put("trigger_price", triggerPrice);
        map.put("trigger_type", trigger_type);
        map.put("tp_type",-1);
        OkhttpUtils.doPost(GoldPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/order", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.e(res);
                try {
                    JSONObject o = new JSONObject(res);
                    if(o.optInt("code")==200){
                        if(temp==2){
                            if(alertDialog!=null){
                                alertDialog.dismiss();
                            }
                            hideDialog();
                            getPositionList();
                            if(getActivity()!=null){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort(o.optString("message"));
                                    }
                                });
                            }
                            return;
                        }
                        if(temp==1){
                            new Thread(()->{
                                try {
                                    Thread.sleep(1000);
                                    if(etPriceLoss!=null){
                                        createLossOrder(4,side,etPriceLoss.getText().toString(),trigger_sl_type,2);
                                    }
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                            }).start();
                        }
                    }else {
                        hideDialog();
                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(o.optString("message"));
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
     * Creates a stop-loss order. It sends the same fields as createOrder, except that sl_type -1
     * replaces tp_type. Success always dismisses the dialog; only temp 2 also hides the loading
     * dialog, fetches positions and shows the server message.
     */
    private void createLossOrder(int type, int side, String triggerPrice, int trigger_type,int temp) {
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("amount",Math.abs(Integer.parseInt(holding)));
        map.put("price",0);
        map.put("type", type);
        map.put("side", side);
        contract = SPUtils.getInstance().getString("contract_mix");
        map.put("name", contract);
        map.put("leverage",leverage);
        map.put("passive","0");
        map.put("trigger_price", triggerPrice);
        map.put("trigger_type", trigger_type);
        map.put("sl_type",-1);
        OkhttpUtils.doPost(GoldPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/order", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.e(res);
                try {
                    JSONObject o = new JSONObject(res);
                    if(o.optInt("code")==200){
                        if(alertDialog!=null){
                            alertDialog.dismiss();
                        }
                        if(temp==2){
                            hideDialog();
                            getPositionList();
                            if(getActivity()!=null){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort(o.optString("message"));
                                    }
                                });
                            }
                        }

                    }else {
                        hideDialog();
                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(o.optString("message"));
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
     * Opens a drop-down under the type row that lists the three trigger kinds and highlights the
     * one matching the current label. A choice closes the drop-down, copies its text into the
     * label and clears the price input. Clearing hides the tip, and the estimate is recomputed for
     * the new kind on the next input.
     */
    private void showPopMenu(RelativeLayout view,TextView tv,EditText et) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_contract_profit_type, null);
        //处理popWindow 显示内容
        handleLogic();
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .create()
                .showAsDropDown(view, 0, 20);
        TextView tvDisk = (TextView) contentView.findViewById(R.id.tv_disk);
        TextView tvMarked = (TextView) contentView.findViewById(R.id.tv_marked);
        TextView tvIndex = (TextView) contentView.findViewById(R.id.tv_index);
        if(tvDisk.getText().toString().equals(tv.getText().toString())){
            tvDisk.setTextColor(Color.parseColor("#23CED0"));
        }else if(tvMarked.getText().toString().equals(tv.getText().toString())) {
            tvMarked.setTextColor(Color.parseColor("#23CED0"));
        }else if(tvIndex.getText().toString().equals(tv.getText().toString())){
            tvIndex.setTextColor(Color.parseColor("#23CED0"));
        }
        tvDisk.setOnClickListener(v -> {
            if(mCustomPopWindow!=null){
                mCustomPopWindow.dissmiss();
            }
            tv.setText(tvDisk.getText().toString());
            et.setText("");
        });
        tvMarked.setOnClickListener(v -> {
            if(mCustomPopWindow!=null){
                mCustomPopWindow.dissmiss();
            }
           tv.setText(tvMarked.getText().toString());
            et.setText("");
        });
        tvIndex.setOnClickListener(v -> {
            if(mCustomPopWindow!=null){
                mCustomPopWindow.dissmiss();
            }
            et.setText("");
           tv.setText(tvIndex.getText().toString());
        });
    }

    private void handleLogic() {
        //关闭弹框
        View.OnClickListener listener = v -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
        };
    }

    /**
     * Same input rules as profitInput for the stop-loss field, with loss wording as the default.
     * It also sets priceType, which every estimate message uses, so it must run before any input
     * is typed.
     */
    private void lossInput(EditText et, TextView tvTipsLoss, String price, String holding,TextView tv_type_loss) {
        priceType = getString(R.string.contract_market_price);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Cuts the fraction to price_scale digits, turns a lone "." into "0.", and
                    // collapses a leading zero that is not followed by "." to "0".
                    if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale+1);
                        et.setText(s);
                        et.setSelection(s.length());
                    }
                }
                if(s.toString().trim().equals(".")){
                    s= "0"+s;
                    et.setText(s);
                    et.setSelection(s.length());
                }
                if (s.toString().startsWith("0")&&s.toString().trim().length()>1&&!s.toString().substring(1,2).equals(".")) {
                    et.setText(s.subSequence(0, 1));
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                // A lone ".", empty text or a value of zero hides the tip. Any other value shows
                // it and computes an estimate.
                if(string.equals(".")){
                   return;
                }
                if(!StringUtils.isEmpty(string)){
                    if(Double.parseDouble(string)==0){
                        tvTipsLoss.setVisibility(View.GONE);
                        return;
                    }
                }else {
                    tvTipsLoss.setVisibility(View.GONE);
                    return;
                }
                tvTipsLoss.setVisibility(View.VISIBLE);
                if(string.contains(".")){
                     if(!String.valueOf(string.charAt(string.length()-1)).equals(".")){
                         String[] split = string.split("\\.");
                         // The BTCUSDT half-step snap happens only once the fraction has exactly
                         // price_scale digits, so typing is not altered partway through the
                         // fraction.
                         if(price_scale==split[1].length()){
                             if(contract.equals("BTCUSDT")){
                                 if(!String.valueOf(string.charAt(string.length()-1)).equals(".")){
                                     int aa=Integer.parseInt(string.substring(string.length()-1));
                                     if(aa>5){
                                         string = string.substring(0, string.length() - 1)+"5";
                                         et.setText(string);
                                         et.setSelection(et.getText().length());
                                     }else if(aa<5&&aa>0){
                                         string = string.substring(0, string.length() - 1)+"0";
                                         et.setText(string);
                                         et.setSelection(et.getText().length());
                                     }

                                 }
                             }
                         }
                         et.setSelection(et.getText().length());
                     }
                    }
                  if(!string.equals(".")){
                      windowResult(string,null,price,holding,tv_type_loss.getText().toString(),tvTipsLoss,getString(R.string.contract_estimate_loss),getString(R.string.contract_down_tips));
                    }
            }
        });
    }

    /**
     * Estimates the result in coin units. For a positive holding it computes holding/entry minus
     * holding/trigger, each divided to 8 places with HALF_DOWN. With holding 100 and entry 40000,
     * a trigger of 50000 gives 0.0025 - 0.002 = 0.0005, labelled as profit and up. A trigger of
     * 32000 gives 0.0025 - 0.003125 = -0.000625, labelled as loss and down. A zero entry or
     * trigger sets the tip to text.
     */
    private void windowResult(String string, String text, String price, String holding, String type, TextView tipsExd, String pingcang, String zd) {
        String result=text;
        BigDecimal aaa = new BigDecimal(string);
        BigDecimal price2 = new BigDecimal(price);
        BigDecimal holding1 = new BigDecimal(holding);
        // The sign comes from the holding field, while the amount divided comes from the holding
        // argument captured when the watcher was attached.
        int holdingS = Integer.parseInt(this.holding);
        if(price2.doubleValue()==0||aaa.doubleValue()==0){
            tipsExd.setText(text);
            return;
        }
        if(holdingS >0){
            if(aaa.doubleValue()<price2.doubleValue()){
                pingcang=getString(R.string.contract_estimate_loss);
                zd=getString(R.string.contract_down_tips);
            }else if(aaa.doubleValue()>=price2.doubleValue()){
                pingcang=getString(R.string.contract_estimate_profit);
                zd=getString(R.string.contract_up_tips);
            }
            result = type+zd+" "+aaa+" "+getString(R.string.contract_trigger_tips)+" "+priceType+" "+getString(R.string.contract_profit)+" "+pingcang+"\n"+StringUtils.saveCount(holding1.divide(price2,8, RoundingMode.HALF_DOWN).subtract(holding1.divide(aaa,8,RoundingMode.HALF_DOWN)).toString(),8)+" "+contract.replace("USD","");
        }else if(holdingS<0){
            // For a negative holding it computes holding/trigger minus holding/entry. With holding
            // -100 and entry 40000, a trigger of 32000 (ty 1) gives -0.003125 + 0.0025 =
            // -0.000625, shown as profit 0.000625 after abs. A trigger of 50000 (ty 2) gives
            // 0.0005, shown after a line break and a minus as loss.
            if(aaa.doubleValue()<price2.doubleValue()){
                pingcang=getString(R.string.contract_estimate_profit);
                zd=getString(R.string.contract_down_tips);
                ty=1;
            }else if(aaa.doubleValue()>=price2.doubleValue()){
                ty=2;
                pingcang=getString(R.string.contract_estimate_loss);
                zd=getString(R.string.contract_up_tips);
            }
            if(ty==1){
                resultFinal = holding1.divide(aaa,8, RoundingMode.HALF_DOWN).subtract(holding1.divide(price2,8,RoundingMode.HALF_DOWN)).abs().toString();
            }else if(ty==2){
                pingcang =pingcang+"\n-";
                resultFinal = holding1.divide(aaa,8,RoundingMode.HALF_DOWN).subtract(holding1.divide(price2,8,RoundingMode.HALF_DOWN)).toString();
            }
            result = type+zd+aaa+getString(R.string.contract_trigger_tips)+priceType+getString(R.string.contract_profit)+pingcang+StringUtils.saveCount(resultFinal,8)+" "+contract.replace("USD","");
        }
        tipsExd.setText(result);
    }

    /**
     * Attaches the take-profit input rules: decimals limited to price_scale, a lone "." turned
     * into "0.", and leading zeros collapsed. After each change the tip is hidden for empty or
     * zero input. Otherwise it is shown, BTCUSDT input is snapped to half steps once the fraction
     * is complete, and windowResult writes the estimate.
     */
    private void profitInput(EditText et, TextView tvTipsPrice, String price, String holding, TextView tv_type_profit) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale+1);
                        et.setText(s);
                        et.setSelection(s.length());
                    }
                }
                if(s.toString().trim().equals(".")){
                    s= "0"+s;
                    et.setText(s);
                    et.setSelection(s.length());
                }
                if (s.toString().startsWith("0")&&s.toString().trim().length()>1&&!s.toString().substring(1,2).equals(".")) {
                    et.setText(s.subSequence(0, 1));
                    et.setSelection(1);
                    return;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                if(string.equals(".")){
                    return;
                }
                if(!StringUtils.isEmpty(string)){
                    if(Double.parseDouble(string)==0){
                        tvTipsPrice.setVisibility(View.GONE);
                        return;
                    }
                }else {
                    tvTipsPrice.setVisibility(View.GONE);
                    return;
                }
                tvTipsPrice.setVisibility(View.VISIBLE);
                if(string.contains(".")){
                    if(!String.valueOf(string.charAt(string.length()-1)).equals(".")){
                        String[] split = string.split("\\.");
                        if(price_scale==split[1].length()){
                            if(contract.equals("BTCUSDT")){
                                if(!String.valueOf(string.charAt(string.length()-1)).equals(".")){
                                    int aa=Integer.parseInt(string.substring(string.length()-1));
                                    if(aa>5){
                                        string = string.substring(0, string.length() - 1)+"5";
                                        et.setText(string);
                                        et.setSelection(et.getText().length());
                                    }else if(aa<5&&aa>0){
                                        string = string.substring(0, string.length() - 1)+"0";
                                        et.setText(string);
                                        et.setSelection(et.getText().length());
                                    }
                                }
                            }
                        }
                        et.setSelection(et.getText().length());
                    }
                }
                    if(!string.equals(".")){
                        windowResult(string,null,price,holding,tv_type_profit.getText().toString(),tvTipsPrice,getString(R.string.contract_estimate_profit),getString(R.string.contract_up_tips));
                    }



            }
        });
    }

    /**
     * Builds the margin dialog for one side. It resets the mode to add and fills the free-margin
     * figure from available_balance, to 4 decimals for BTCUSDT and 8 otherwise. It shows the
     * side's holding and allocated margin. The toggle switches between add mode, which shows
     * available_balance, and reduce mode, which shows the side's margin_user as the maximum.
     * Confirm requires a non-empty amount.
     */
    private void showAdjustmentMarginDialog(int side) {
        increase = 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.adjustment_margin_layout, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close_position);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvIncreaseMargin = (TextView) view.findViewById(R.id.tv_increase_margin);
        TextView tvIncrease = view.findViewById(R.id.tv_increase);
        TextView tvReduce = view.findViewById(R.id.tv_reduce);
        TextView tvHoldingCount = view.findViewById(R.id.tv_hoding_count);
        TextView tvAlreadyAllocated = view.findViewById(R.id.tv_already_allocated);
        TextView tvFreeMargin = view.findViewById(R.id.tv_free_margin);
        TextView tvBalanceCont = view.findViewById(R.id.tv_balance_cont);
        TextView tvDan = view.findViewById(R.id.tv_dan);

        // The unit label shows USDT for any non-empty contract name.
        if(!StringUtils.isEmpty(contract)){
            tvDan.setText("USDT");
        }
        if(contract.equals("BTCUSDT")){
            tvFreeMargin.setText(""+StringUtils.saveCount(available_balance,4));
        }else {
            tvFreeMargin.setText(""+StringUtils.saveCount(available_balance,8));
        }
        if(side==1){
            tvHoldingCount.setText(""+dHolding);
            if(contract.equals("BTCUSDT")){
                tvAlreadyAllocated.setText(""+StringUtils.saveCount(marginPositionD,4));
            }else {
                tvAlreadyAllocated.setText(""+StringUtils.saveCount(marginPositionD,8));
            }

        }else if(side==2){
            tvHoldingCount.setText(""+kHolding);
            if(contract.equals("BTCUSDT")){
                tvAlreadyAllocated.setText(""+StringUtils.saveCount(marginPositionK,4));
            }else {
                tvAlreadyAllocated.setText(""+StringUtils.saveCount(marginPositionK,8));
            }

        }
        tvIncrease.setOnClickListener(v -> {
            increase=1;
            tvIncrease.setBackgroundResource(R.drawable.zengs_position);
            tvReduce.setBackgroundResource(R.drawable.zengs_position_white);
            tvIncrease.setTextColor(Color.parseColor("#A37C22"));
            tvReduce.setTextColor(Color.parseColor("#FFFFFF"));
            tvIncreaseMargin.setText(getString(R.string.margin_increase));
            tvBalanceCont.setText(getString(R.string.margin_available));
            if(contract.equals("BTCUSDT")){
                tvFreeMargin.setText(""+StringUtils.saveCount(available_balance,4));
            }else {
                tvFreeMargin.setText(""+StringUtils.saveCount(available_balance,8));
            }

        });
        tvReduce.setOnClickListener(v -> {
            increase=2;
            tvIncrease.setBackgroundResource(R.drawable.zengs_position_white);
            tvReduce.setBackgroundResource(R.drawable.zengs_position);
            tvIncrease.setTextColor(Color.parseColor("#FFFFFF"));
            tvReduce.setTextColor(Color.parseColor("#A37C22"));
            tvIncreaseMargin.setText(getString(R.string.margin_decrease));
            tvBalanceCont.setText(getString(R.string.margin_maximum));
            if(contract.equals("BTCUSDT")){
                if(side==1){
                    tvFreeMargin.setText(""+StringUtils.saveCount(margin_user_d,4));
                }else {
                    tvFreeMargin.setText(""+StringUtils.saveCount(margin_user_k,4));
                }
            }else {
                if(side==1){
                    tvFreeMargin.setText(""+StringUtils.saveCount(margin_user_d,8));
                }else {
                    tvFreeMargin.setText(""+StringUtils.saveCount(margin_user_k,8));
                }
            }

        });
        // Kept in a field so editChangePrice can attach its watcher after the view is found.
        etBzj = (EditText) view.findViewById(R.id.et_bzj);
        editChangePrice();
        tvIncreaseMargin.setOnClickListener(v -> {
           if(StringUtils.isEmpty(etBzj.getText().toString().trim())){
               ToastUtils.showShort(getString(R.string.margin_input_please));
               return;
           }
            increaseMargin(etBzj.getText().toString().trim(),side);
        });

        ivClose.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        tvCancle.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();

    }
    //调整保证金
    private void increaseMargin(String amount,int side) {
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id",UserManager.getInstance().getUserInfo().getId());
        if(increase==1){
            map.put("amount","+"+amount);
        }else if(increase==2){
            map.put("amount","-"+amount);
        }
        map.put("name",contract);
        map.put("side",side);
        LogUtils.e("increase",increase);
        OkhttpUtils.doPost(GoldPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER+"mix/account/transfer_margin", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.e("修改保证金",res);
                if(getActivity()!=null){
                    getActivity().runOnUiThread(()->{
                        try {
                            JSONObject o = new JSONObject(res);
                            if(o.optInt("code")==200){
                                hideDialog();
                                ToastUtils.showShort(getString(R.string.contract_adjusted_the_deposit));
                                alertDialog.dismiss();
                                getPositionList();
                            }else {
                                hideDialog();
                                ToastUtils.showShort(o.optString("message"));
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
//调整杠杆
    private void upDateLeaver(int leaver) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id",UserManager.getInstance().getUserInfo().getId());
        map.put("leverage",leaver);
        map.put("name",contract);
        OkhttpUtils.doPost(GoldPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER+"mix/account/leverage", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.e("修改杠杆倍数",res);
                if(getActivity()!=null){
                    getActivity().runOnUiThread(()->{
                        try {
                            JSONObject o = new JSONObject(res);
                            if(o.optInt("code")==200){
                                ToastUtils.showShort(getString(R.string.contract_mediated_leverage));
                                alertDialog.dismiss();
                                getPositionList();
                            }else {
                                hideDialog();
                                ToastUtils.showShort(o.optString("message"));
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
//预览杠杆
    private void previewLeaver(int leaver) {
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id",UserManager.getInstance().getUserInfo().getId());
        map.put("leverage",leaver);
        map.put("name",contract);
        OkhttpUtils.doPost(GoldPositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER+"mix/account/leverage_preview", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.e("预览杠杆倍数",res);
                if(getActivity()!=null){
                    getActivity().runOnUiThread(()->{
                        try {
                            JSONObject o = new JSONObject(res);
                            if(o.optInt("code")==200){
                                tvDgSure.setEnabled(true);
                                // mix/account/leverage_preview answers a list per side, as ChangeMixLeverActivity reads it
                                LeaverMixInfo.DataBean leaverInfo = new Gson().fromJson(res, LeaverMixInfo.class).getData().get(0);
                                if(leaver==0){
                                    if(tvMultiple!=null){
                                        tvMultiple.setText("100");
                                    }
                                }else {
                                    if(tvMultiple!=null){
                                        tvMultiple.setText(""+leaver);
                                    }
                                }
                                if(tvBzj!=null){
                                    tvBzj.setText(StringUtils.saveCount(leaverInfo.getMargin_position(),4));
                                }
                                if(tvActivaBzj!=null){
                                    tvActivaBzj.setText(StringUtils.saveCount(leaverInfo.getMargin_delegation(),4));
                                }
                                hideDialog();
                            }else {
                                if(tvDgSure!=null){
                                    tvDgSure.setEnabled(false);
                                }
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
     * Inflates the requested layout, lets the matching setup method wire its views, and then shows
     * the layout as a full-width popup at the bottom of llTop's window. The window is dimmed to
     * 0.5 while the popup is open and restored to 1.0 when it is dismissed. publicPop always
     * refers to the popup shown last.
     */
    private void initPop(int contractLeverage, int position) {
        // 利用layoutInflater获得View
        View view = LayoutInflater.from(getActivity()).inflate(contractLeverage, null);
        if (contractLeverage == R.layout.pop_lever) {
            initLeverPop(view);
        }else if(contractLeverage == R.layout.pop_share_position){
            initShareUpPop(view,position);
        }else if(contractLeverage == R.layout.pop_share_position_down){
            initShareDownPop(view,position);
        }else if(contractLeverage==R.layout.pop_contract_name){
            initContractName(view);
        }
        publicPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置窗口透明度
        setBackgroundAlpha(0.5f);
        // 设置背景
        publicPop.setBackgroundDrawable(new BitmapDrawable()); //要为popWindow设置一个背景才有效
        // 设置可以获取焦点
        publicPop.setFocusable(true);
        // 设置弹窗位置
        publicPop.showAtLocation(llTop, Gravity.LEFT | Gravity.BOTTOM, 0, 0);

        // 监听窗口
        publicPop.setOnDismissListener(() -> {
            // 窗口消失，透明度
            setBackgroundAlpha(1.0f);
        });
    }

    /**
     * Fills the contract picker from dataList. A tap stores the chosen name under "contract_mix"
     * and reads it back into contract. It copies multiplier, price_scale and the leverage data
     * from that entry, sets the title, reloads positions from the cache and closes the popup. No
     * HTTP fetch or socket change is made; ticker matching picks up the new name on the next
     * frame.
     */
    private void initContractName(View view) {
        TextView btnCancle = (TextView) view.findViewById(R.id.btn_cancle);
        ListView lv = (ListView) view.findViewById(R.id.lv_contract);
        MixContractItemAdapter adapter = new MixContractItemAdapter(getActivity(), dataList);
        lv.setAdapter(adapter);
        viewXianjia = view.findViewById(R.id.view_depths);
        lv.setOnItemClickListener((parent, view1, position, id) -> {
            SPUtils.getInstance().putString("contract_mix",dataList.get(position).getName());
            contract = SPUtils.getInstance().getString("contract_mix");
            if(dataList!=null&&dataList.size()>0){
                    String name = dataList.get(position).getName();
                    if(contract.equals(name)){
                        multiplier = dataList.get(position).getMultiplier();
                        price_scale = dataList.get(position).getPrice_scale();
                        List<SymbolListMixInfo.DataBean.SymbolCurrencyBean> symbol_currency = dataList.get(position).getSymbol_currency();
                        if(symbol_currency!=null){
                            for(int j=0;j<symbol_currency.size();j++){
                                SymbolListMixInfo.DataBean.SymbolCurrencyBean symbolCurrencyBean = symbol_currency.get(j);
                                if(symbolCurrencyBean.getName().equals(contract)){
                                    changeLeverages = symbolCurrencyBean.getLeverages();
                                    max_leverage = symbolCurrencyBean.getMax_leverage();
                                }
                            }
                        }
                    }
                    if(tvTitle!=null){
                        tvTitle.setText(name);
                    }
                refrshPostion();
                if (publicPop != null) {
                    publicPop.dismiss();
                }
            }
        });
        // Cancel is routed through this fragment's onClick, whose btn_cancle case dismisses
        // publicPop.
        btnCancle.setOnClickListener(this);
    }

    //设置手机屏幕透明度

    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = f;
        getActivity().getWindow().setAttributes(layoutParams);

    }

    //杠杆
    private void initLeverPop(View view) {
        TextView btnAll = (TextView) view.findViewById(R.id.btn_all);
        TextView btn1 = (TextView) view.findViewById(R.id.btn_1);
        TextView btn2 = (TextView) view.findViewById(R.id.btn_2);
        TextView btn3 = (TextView) view.findViewById(R.id.btn_3);
        TextView btn5 = (TextView) view.findViewById(R.id.btn_5);
        TextView btn10 = (TextView) view.findViewById(R.id.btn_10);
        TextView btn25 = (TextView) view.findViewById(R.id.btn_25);
        TextView btn50 = (TextView) view.findViewById(R.id.btn_50);
        TextView btn100 = (TextView) view.findViewById(R.id.btn_100);
        TextView btnCancle = (TextView) view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_shendu);


        btnAll.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn10.setOnClickListener(this);
        btn25.setOnClickListener(this);
        btn50.setOnClickListener(this);
        btn100.setOnClickListener(this);
        btnCancle.setOnClickListener(this);

    }

    //点击事件的实现
    @Override
    public void onClick(View v) {
        // Each choice opens the leverage dialog with a label and a value and then closes the
        // popup. The full-position button sends 0, which previewLeaver displays as "100".
        switch (v.getId()) {
            case R.id.btn_all:
                showPositionDialog(getString(R.string.contract_full_warehouse),0);
                publicPop.dismiss();
                break;
            case R.id.btn_1:
                showPositionDialog("1x",1);
                publicPop.dismiss();
                break;
            case R.id.btn_2:
                showPositionDialog("2x",2);
                publicPop.dismiss();
                break;
            case R.id.btn_3:
                showPositionDialog("3x",3);
                publicPop.dismiss();
                break;
            case R.id.btn_5:
                showPositionDialog("5x",5);
                publicPop.dismiss();
                break;
            case R.id.btn_10:
                showPositionDialog("10x",10);
                publicPop.dismiss();
                break;
            case R.id.btn_25:
                showPositionDialog("25x",25);
                publicPop.dismiss();
                break;
            case R.id.btn_50:
                showPositionDialog("50x",50);
                publicPop.dismiss();
                break;
            case R.id.btn_100:
                showPositionDialog("100x",100);
                publicPop.dismiss();
                break;
            case R.id.btn_cancle:
                publicPop.dismiss();
                break;
        }
    }

    /**
     * Shows the loading dialog and builds the leverage dialog. It stores its four views in fields
     * for previewLeaver's callback and starts the preview for i. Confirm sends i through
     * upDateLeaver.
     */
    private void showPositionDialog(String result,int i) {
        showDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.dg_adjustment_lever_layout, null);
        TextView tvDgCancle = (TextView) view.findViewById(R.id.tv_dg_cancel);
        tvDgSure = (TextView) view.findViewById(R.id.tv_dg_sure);
        tvMultiple = view.findViewById(R.id.tv_multiple);
        tvBzj = view.findViewById(R.id.tv_bzj);
        tvActivaBzj = view.findViewById(R.id.tv_activa_bzj);


        tvDgCancle.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        previewLeaver(i);
        tvDgSure.setOnClickListener(v -> {
            upDateLeaver(i);
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Input rules for the margin amount: a lone "." becomes "0.", and a leading zero not followed
     * by "." collapses the field to "0". Decimal places are not limited here.
     */
    private void editChangePrice() {
        if(etBzj!=null){
            etBzj.addTextChangedListener(new TextWatcher() {
                private CharSequence s;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().trim().equals(".")){
                        s= "0"+s;
                        etBzj.setText(s);
                        etBzj.setSelection(2);
                    }
                    if (s.toString().startsWith("0")&&s.toString().trim().length()>1&&!s.toString().substring(1,2).equals(".")) {
                        etBzj.setText(s.subSequence(0, 1));
                        etBzj.setSelection(1);
                        return;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

    }

    /**
     * Copies the view's drawing cache into a new bitmap of the view's width and height. It saves
     * willNotCacheDrawing and the cache background colour, sets the background to transparent, and
     * destroys an existing cache first when the old colour is non-zero so the rebuild uses the new
     * setting. Both settings are restored afterwards. It returns null when no cache could be
     * built.
     */
    private Bitmap getViewBitmap(View view) {
        //清除焦点
        view.clearFocus();
        //取消按下状态
        view.setPressed(false);
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        //获取背景颜色
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        if (color != 0) {
            //清除图像缓存
            view.destroyDrawingCache();
        }
        //建立图像缓存
        view.buildDrawingCache();
        //获取图像缓存
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        //获取View高度
        int measuredHeight = view.getHeight();
        //根据View直接生成新的图像
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap,0,0,view.getWidth(),measuredHeight);
        //清除图像缓存
        view.destroyDrawingCache();
        //还原
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * Writes the snapshot to a file and shares it as an image through ShareSDK on the named
     * platform. The file path is the only image data passed on, so the file must exist when the
     * platform reads it.
     */
    private void shareImage(String nameStr, RelativeLayout shareLayout) {
        file = generatBitmap(shareLayout);
        String filePath = file.getAbsolutePath();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_IMAGE);
        shareParams.setText(getString(R.string.app_name));
        shareParams.setImagePath(filePath);
        Platform wechat = ShareSDK.getPlatform(nameStr);
        wechat.share(shareParams);
        wechat.setPlatformActionListener(platformActionListener);
    }

    /**
     * Saves the snapshot in an "IX" directory under external storage, creating that directory when
     * it is missing, with a file name made from the current time in milliseconds. The returned
     * File is the target path even when writing failed. PNG is lossless, so Bitmap.compress
     * ignores the 90 passed as quality.
     */
    private File generatBitmap(RelativeLayout shareLayout) {
        bitmap = getViewBitmap(shareLayout);
        //文件
        String bitmapName = "IX";
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + bitmapName;
        File file = new File(fileName);
        if (!file.exists()) {
            //创建文件夹
            file.mkdir();
        }
        //生成的文件
        File picfile = new File(file, System.currentTimeMillis() + ".jpg");
        //判断文件是否存在
        if (picfile.exists()) {
            //删除文件
            picfile.delete();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(picfile);
            //png:可以无损去掉背景，但是格式大。jpg是图片的一种压缩格式
            //90：表示压缩的比例0-100之间
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)) {
                //刷新流
                fileOutputStream.flush();
                //关闭流
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return picfile;
    }

    /**
     * ShareSDK reports back on its own thread, so each callback posts its UI work to the activity.
     * Completion hides the loading dialog and closes the share popup. An error or a cancel shows a
     * toast and hides the loading dialog, leaving the popup open.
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
     * Builds a WeChat image message from bitmapPath with a 200x200 thumbnail and sends it to a
     * chat session through MyApplication.api. The transaction id is weChat followed by the current
     * time. The passed bitmap is recycled after scaling, so the caller must not draw it again.
     */
    public void WXsharePic(String weChat, Bitmap bitmap,String bitmapPath){
        // 1. 创建IWXAPI的实例
        // APP_ID 是指你应用在微信开放平台上的AppID，记得替换。
        WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");

// 2. 初始化一个WXImageObject对象，填充图片
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(bitmapPath);

// 3. 初始化一个WXMediaMessage对象，填充标题、描述。这里不发送描述
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.mediaObject = imgObj;
        //设置缩略图
        Bitmap bmp = bitmap;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
        bmp.recycle();
        msg.thumbData = bitmap2Bytes(thumbBmp, 0);

// 4. 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = weChat + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
// 调用api接口发送数据到微信
        MyApplication.api.sendReq(req);


    }

    /**
     * Encodes as PNG at full quality, then, while the byte length exceeds maxKb, re-encodes as
     * JPEG at quality 100, 90 and so on, stopping when the quality would reach 10. maxKb is
     * compared with the raw byte count. With 0, as WXsharePic passes, nine JPEG passes run and the
     * quality 20 result is returned.
     */
    public static byte[] bitmap2Bytes(Bitmap bm, final int maxKb) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int options = 100;
        bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        while (outputStream.toByteArray().length > maxKb) {
            if (options == 10) {
                break;
            }
            outputStream.reset(); // 清空输出流
            bm.compress(Bitmap.CompressFormat.JPEG, options, outputStream);// 每次都减少10
            options -= 10;
        }
        return outputStream.toByteArray();
    }

    /**
     * Requests perms whenever they are missing. When they are held on Android 6.0 or later, it
     * also requests them if the READ_PHONE_STATE app-op is not MODE_ALLOWED.
     */
    @AfterPermissionGranted(RC_PHONE_STATE_PERM)
    private void setPhoneStatePermission() {

        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (((AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE)).checkOp(AppOpsManager.OPSTR_READ_PHONE_STATE, Process.myUid(), getActivity().getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                    ActivityCompat.requestPermissions(getActivity(), perms, RC_PHONE_STATE_PERM);
                }
            }
        } else {
            // Both branches issue the same request; the flag only records that a first request has
            // been made.
            if (isFirstRequestPermission) {
                ActivityCompat.requestPermissions(getActivity(), perms, RC_PHONE_STATE_PERM);
                isFirstRequestPermission = false;
            } else {
                ActivityCompat.requestPermissions(getActivity(), perms, RC_PHONE_STATE_PERM);
            }

        }
    }
    /**
     * Starts true and is set to false by the first request made while the permissions are missing.
     */
    private boolean isFirstRequestPermission = true;

    /**
     * Request code 100 belongs to the leverage activity started in initData, and result code 200
     * means it changed something. With no user id the empty state is shown instead of fetching.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==100&&resultCode==200){
            //更新持仓
            if(StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                if(tvNone!=null){
                    tvNone.setVisibility(View.VISIBLE);
                }
                if(lvPosition!=null){
                    lvPosition.setVisibility(View.GONE);
                }
            }else {
                getPositionList();
            }
        }
    }

    /**
     * Fills the down-style snapshot layout. The side's profit string is split at ".", so "-12.34"
     * shows "-12." on the left and "34%" on the right. It also sets the side label and background,
     * the current price from bPrice and the entry price formatted to price_scale. Each platform
     * button checks permissions, then whether the target app is installed, before sharing the
     * snapshot.
     */
    private void initShareDownPop(View view, int position) {
        RelativeLayout llView = (RelativeLayout) view.findViewById(R.id.ll_view);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        TextView tvType = (TextView) view.findViewById(R.id.tv_type);
        TextView tvCurrentPrice = (TextView) view.findViewById(R.id.tv_current_price);
        TextView tvOpPrice = (TextView) view.findViewById(R.id.tv_op_price);
        TextView tvCancelShell = (TextView) view.findViewById(R.id.tv_cancel_shell);

        LinearLayout llWechatFriendDown = (LinearLayout) view.findViewById(R.id.ll_wechat_friend_down);
        LinearLayout llWechatFriendsDown = (LinearLayout) view.findViewById(R.id.ll_wechat_friends_down);
        LinearLayout llTwitterDown = (LinearLayout) view.findViewById(R.id.ll_twitter_down);
        LinearLayout llFackbookDown = (LinearLayout) view.findViewById(R.id.ll_fackbook_down);
        LinearLayout llTelegramDown = (LinearLayout) view.findViewById(R.id.ll_telegram_down);

        TextView tvPair = (TextView) view.findViewById(R.id.tv_pair);

        tvCancelShell.setOnClickListener(v -> {
            publicPop.dismiss();
        });
        tvPair.setText(contract);
        if(lastList.get(position).getSide()==1){
            if(!StringUtils.isEmpty(adapter.futureStateIn)){
                String[] split = adapter.futureStateIn.split("\\.");
                String zs = split[0];
                tvLeft.setText(zs+".");
                tvRight.setText(split[1]+"%");
            }
            tvType.setBackgroundResource(R.drawable.shape_share_long);
            tvType.setText(getString(R.string.buy_om_position));
        }else if(lastList.get(position).getSide()==2){
            if(!StringUtils.isEmpty(adapter.futureStateOut)){
                String[] split = adapter.futureStateOut.split("\\.");
                String zs = split[0];
                tvLeft.setText(zs+".");
                tvRight.setText(split[1]+"%");
            }

            tvType.setBackgroundResource(R.drawable.shape_share_short);
            tvType.setText(getString(R.string.sell_om_position));
        }
        LogUtils.e("futureState-----------------",adapter.futureStateIn);
        if(!StringUtils.isEmpty(bPrice)){
            tvCurrentPrice.setText("$ "+bPrice);
        }
        if(!StringUtils.isEmpty(opPrice)){
            if(contract.equals("BTCUSDT")){
                opPriceString = StringUtils.saveCount(opPrice,price_scale);
            }else {
                opPriceString = StringUtils.saveCount(opPrice,price_scale);
            }
            tvOpPrice.setText("$ "+opPriceString);
        }

        // WeChat installation is checked through the WeChat SDK, while Twitter, Facebook and
        // Telegram are checked by package name with isInstallApp.
        llWechatFriendDown.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                if (!WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID").isWXAppInstalled()) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                    return;
                }
                shareImage(Wechat.NAME, llView);
            } else {
                setPhoneStatePermission();
            }
        });

        llWechatFriendsDown.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                if (!WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID").isWXAppInstalled()) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                    return;
                }
                shareImage(WechatMoments.NAME, llView);
            } else {
                setPhoneStatePermission();
            }
        });

        llTwitterDown.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                if (!isInstallApp(getActivity(), "com.twitter.android")) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                    return;
                }
                shareImage(Twitter.NAME, llView);
            } else {
                setPhoneStatePermission();
            }
        });

        llFackbookDown.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                if (!isInstallApp(getActivity(), "com.facebook.katana")) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                    return;
                }
                shareImage(Facebook.NAME, llView);
            } else {
                setPhoneStatePermission();
            }
        });

        llTelegramDown.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                if (!isInstallApp(getActivity(), "com.org.telegram")) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                    return;
                }
                shareImage(Telegram.NAME, llView);
            } else {
                setPhoneStatePermission();
            }
        });
    }
    /**
     * Fills the up-style snapshot layout with the same data and button rules as initShareDownPop,
     * using the up layout's view ids.
     */
    private void initShareUpPop(View view,int position) {
        RelativeLayout llView = (RelativeLayout) view.findViewById(R.id.ll_view);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        TextView tvType = (TextView) view.findViewById(R.id.tv_type);
        TextView tvCurrentPrice = (TextView) view.findViewById(R.id.tv_current_price);
        TextView tvOpPrice = (TextView) view.findViewById(R.id.tv_op_price);

        LinearLayout llWechatFriend = (LinearLayout) view.findViewById(R.id.ll_wechat_friend);
        LinearLayout llWechatFriends = (LinearLayout) view.findViewById(R.id.ll_wechat_friends);
        LinearLayout llTwitter = (LinearLayout) view.findViewById(R.id.ll_twitter);
        LinearLayout llFackbook = (LinearLayout) view.findViewById(R.id.ll_fackbook);
        LinearLayout llTelegram = (LinearLayout) view.findViewById(R.id.ll_telegram);
        TextView tvCancelShell = (TextView) view.findViewById(R.id.tv_cancel_shell);

        TextView tvPair = (TextView) view.findViewById(R.id.tv_pair);
        tvCancelShell.setOnClickListener(v -> {
            publicPop.dismiss();
        });
        tvPair.setText(contract);
        if(lastList.get(position).getSide()==1){
            if(!StringUtils.isEmpty(adapter.futureStateIn)){
                String[] split = adapter.futureStateIn.split("\\.");
                String zs = split[0];
                tvLeft.setText(zs+".");
                tvRight.setText(split[1]+"%");
            }
            tvType.setBackgroundResource(R.drawable.shape_share_long);
            tvType.setText(getString(R.string.buy_om_position));
        }else if(lastList.get(position).getSide()==2){
            if(!StringUtils.isEmpty(adapter.futureStateOut)){
                String[] split = adapter.futureStateOut.split("\\.");
                String zs = split[0];
                tvLeft.setText(zs+".");
                tvRight.setText(split[1]+"%");
            }

            tvType.setBackgroundResource(R.drawable.shape_share_short);
            tvType.setText(getString(R.string.sell_om_position));
        }
        if(!StringUtils.isEmpty(bPrice)){
            tvCurrentPrice.setText("$ "+bPrice);
        }
        if(!StringUtils.isEmpty(opPrice)){
            opPriceString = StringUtils.saveCount(opPrice,price_scale);
            tvOpPrice.setText("$ "+opPriceString);
        }

        llWechatFriend.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                if (!WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID").isWXAppInstalled()) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                    return;
                }
                shareImage(Wechat.NAME, llView);
            } else {
                setPhoneStatePermission();
            }
        });

        llWechatFriends.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                if (!WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID").isWXAppInstalled()) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                    return;
                }
                shareImage(WechatMoments.NAME, llView);
            } else {
                setPhoneStatePermission();
            }
        });

        llTwitter.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                if (!isInstallApp(getActivity(), "com.twitter.android")) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                    return;
                }
                shareImage(Twitter.NAME, llView);
            } else {
                setPhoneStatePermission();
            }
        });

        llFackbook.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                if (!isInstallApp(getActivity(), "com.facebook.katana")) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                    return;
                }
                shareImage(Facebook.NAME, llView);
            } else {
                setPhoneStatePermission();
            }
        });

        llTelegram.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                if (!isInstallApp(getActivity(), "com.org.telegram")) {
                    ToastUtils.showShort(getString(R.string.myinvition_no_application));
                    return;
                }
                shareImage(Telegram.NAME, llView);
            } else {
                setPhoneStatePermission();
            }
        });
    }
    //判断是否安装该应用
    public  static boolean isInstallApp(Context context, String packagename) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = (pinfo.get(i)).packageName.toLowerCase(Locale.ENGLISH);
                if (pn.equals(packagename))
                    return true;
            }
        }

        return false;
    }

    /**
     * Cancels every HTTP call tagged with this class's simple name and removes the socket
     * listener. Topic unsubscription happens only in setUserVisibleHint(false).
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkhttpUtils.cancelCallsWithTag(GoldPositionFragment.class.getSimpleName());
        WebSocketManager webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New+"v1");
        webSocket.removeListener(socketListener);
    }
    /**
     * Posts a "change" event on eventMixTrans. initView observes that bus, so each successful
     * fetch is followed by a reload from the local cache.
     */
    public void sendStickyMsg5(){
        MessageEvent messageEvent=new MessageEvent("change");
        IXEventBus.eventMixTrans().postOrderly(messageEvent);
    }

    /**
     * No presenter is created; this fragment issues all of its requests itself.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }
}
