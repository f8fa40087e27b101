/*
 * Shows the detail screen for one unit contract: a candlestick chart loaded by an HTTP history
 * request and then kept current by websocket pushes, live ticker figures, depth and trade-list
 * pages, period and indicator pickers, and an image share sheet. The contract name read in
 * initData gives pair, which every request and subscription uses. onResume restores the saved
 * period and indicators, subscribes the ticker, starts getKLineData and attaches the tab listener,
 * and getKLineData's response then subscribes the history topic. Each period switch unsubscribes
 * the old history topic first, with 3m mapped onto the 1m stream, and onPause and onDestroy
 * unsubscribe both topics and detach the socket listener.
 */
package com.albebex.page.contract.view.simulated;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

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
import com.albebex.framewrok.chart.huobi.KLineChartAdapter;
import com.albebex.framewrok.chart.huobi.KLineChartView;
import com.albebex.framewrok.chart.huobi.data.DataLineSetProvider;
import com.albebex.framewrok.chart.huobi.data.KLineEntity;
import com.albebex.framewrok.chart.utils.ObservableScrollView;
import com.albebex.framewrok.http.socket.SimpleListener;
import com.albebex.framewrok.http.socket.SocketListener;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.permission.AfterPermissionGranted;
import com.albebex.framewrok.permission.EasyPermissions;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.OkhttpUtilsK;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.EnhanceTabLayout;
import com.albebex.framewrok.view.NoScrollViewPager;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.price.activity.DropFragmentKUnit;
import com.albebex.page.price.activity.MyindentViewpagerAdapter;
import com.albebex.page.price.activity.SucessListFragmentKUnit;
import com.albebex.page.price.activity.land.KLineChartLandActivity;
import com.albebex.page.price.bean.KLineInfo;
import com.albebex.page.price.bean.QuotationBeanInfo;
import com.albebex.page.price.bean.QuotationInfo;
import com.albebex.page.scanner.util.RxImageTool;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.WebSocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合约详情
 */
public class UnitKActivity extends BaseMvpActivity implements View.OnClickListener {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_current_p)
    TextView tvCurrentP;
    @BindView(R.id.tv_tagprice)
    TextView tvTagPrice;
    @BindView(R.id.tv_24change)
    TextView tv24Change;
    @BindView(R.id.tv_hight_price)
    TextView tvHightPrice;
    @BindView(R.id.tv_low_price)
    TextView tvLowPrice;
    @BindView(R.id.tv_24h)
    TextView tv24h;
    @BindView(R.id.tabview)
    TabLayout tabview;
    @BindView(R.id.kchart_view1)
    KLineChartView kchartView1;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.tv_purchase)
    TextView tvPurchase;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.tv_second_one)
    TextView tvSecondOne;
    @BindView(R.id.tv_baifen)
    TextView tvBaifen;
    @BindView(R.id.ll_top)
    RelativeLayout llTop;
    @BindView(R.id.tablayout_myindent)
    EnhanceTabLayout tablayoutMyindent;
    @BindView(R.id.viewpager_myindent)
    NoScrollViewPager viewpagerMyindent;
    @BindView(R.id.ll_share_iv)
    LinearLayout llShareIv;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    /**
     * Key for the contract in websocket topics and REST paths, built in initData as UNIT_ plus the
     * contract name with every USD removed. It stays empty when no contract is stored, and
     * onPause, onDestroy and onConnected send nothing while it is empty.
     */
    private String pair = "";
    /**
     * Fiat amount per USDT as a decimal string, written by getCurrencyList on an OkHttp thread and
     * read by the ticker handler. Until a rate arrives it is "0", so current price times 0 gives 0
     * and the estimate line shows the below-0.01 text.
     */
    String currRate = "0";
    /**
     * Background of tv24Change as laid out, captured in initData before any ticker update, so a
     * non-negative change can restore it after a negative one applied the red border.
     */
    private Drawable tv24ChangeBg;
    /**
     * Text colours of tvBaifen as laid out, captured in initData and put back whenever the 24h
     * change is not negative.
     */
    private ColorStateList tvBaifenColors;
    /**
     * Number of decimals for prices of contracts other than BTCUSD; also passed to the chart and
     * to the landscape screen as "count". It is 0 until getOrderSymbolListChange finds the
     * contract in unit.txt.
     */
    private int price_scale;
    /**
     * Contract name read from the contract_unit key in initData; the ticker handlers compare it
     * with BTCUSD to use fixed 1 or 2 decimals instead of price_scale.
     */
    private String contract;
    /**
     * Request code used by every permission request in this class and by the
     * AfterPermissionGranted annotation on setPhoneStatePermission.
     */
    private static final int RC_PHONE_STATE_PERM = 123;
    /**
     * Share popup built by initPop; closed by the cancel entry, by a successful gallery save and
     * by a completed share.
     */
    private PopupWindow publicPop;
    /**
     * Content container of the share popup; it is rendered to a bitmap for both the gallery save
     * and every share target.
     */
    private LinearLayout rlView;
    WebSocket mSocket;
    WebSocket mKlineSocket;
    private float mLastX;
    /**
     * Storage read, storage write and camera; the save and share entries in onClick act only when
     * all three are granted, otherwise they ask through setPhoneStatePermission.
     */
    final String[] perms = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA};
    /**
     * Cleared after the first request in setPhoneStatePermission; both branches there send the
     * same request, so the flag only records that one was made.
     */
    private boolean isFirstRequestPermission = true;
    /**
     * Ticker list from the latest market@ticker message; replaced wholesale on each such message.
     */
    private List<QuotationInfo.DataBean> tikersData;
    /**
     * Socket manager looked up in onResume for the v1 endpoint; when the handler returns null no
     * subscription or unsubscription is sent anywhere in this class.
     */
    private WebSocketManager webSocket;
    /**
     * Main-chart indicator: 0 ma, 1 boll, 2 ema, -1 none; persisted under kixmainIndex by the
     * indicator popup.
     */
    private int mainIndex = 0;
    /**
     * Sub-chart indicator: 0 macd, 1 kdj, 2 rsi, 3 wr, -1 none; persisted under kixsubIndex.
     */
    private int subIndex = 0;
    /**
     * Period of the shown candles, such as 15m, 3m or 1M; restored from kixfenType in onResume. A
     * value of 3m is always fetched and subscribed as 1m on the server side.
     */
    private String fenType = "15m";
    /**
     * Start time in milliseconds of the last history request, from getLongTime.
     */
    private long longTime = 0;
    /**
     * Chosen period slot: 0 time-sharing, 1 to 5 the fixed tabs 1m, 5m, 15m, 1h, 1d, and 6 to 13
     * the popup entries 3m, 30m, 2h, 4h, 6h, 12h, 1w, 1M; shoeMorePop highlights the entry for 6
     * to 13.
     */
    private int selected = 7;
    /**
     * Set to 1 in onResume before the tab listener is attached; the tab-6 branch of that listener
     * opens the period popup only when it is 1.
     */
    int one = 0;
    /**
     * Built anew in each onResume and removed in onPause, so repeated resumes do not leave several
     * listeners fetching data for the same tab.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_con_k);
    }

    /**
     * Reads the stored symbol list on a pool thread and sets price_scale from the entry whose name
     * equals contract. Because it runs in the background, price_scale changes some time after
     * onResume goes on; code such as setXiaoshu sees whatever value is set when it runs.
     */
    private void getOrderSymbolListChange() {
        ThreadManager.getShortPool().execute(() -> {
            // An empty or missing file leaves price_scale unchanged.
            String strOrderSymbolList = FileUtils.readData(UnitKActivity.this, "unit.txt");
            if (!StringUtils.isEmpty(strOrderSymbolList)) {
                SymbolListInfo readBean = new Gson().fromJson(strOrderSymbolList, SymbolListInfo.class);
                List<SymbolListInfo.DataBean> data = readBean.getData();
                // Every entry is checked, so if names repeat the last match wins.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getName().equals(contract)) {
                        price_scale = data.get(i).getPrice_scale();
                    }
                }
            }
        });
    }


    /**
     * Wires the title bar: the left control goes back, the secondary control opens the landscape
     * chart with the current state, and the right control opens the share popup. It also resizes
     * the lower pager whenever a measureView event is posted.
     */
    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickRightSecondaryCtv() {
                // The landscape screen receives everything it needs to draw the same chart: pair,
                // price_scale as count, a fixed amount_scale of 1, both indicator indices, the
                // period and the fiat rate; which_page marks the caller as this screen.
                Intent intent = new Intent(UnitKActivity.this, KLineChartLandActivity.class);
                intent.putExtra("pair", pair);
                intent.putExtra("which_page", "unitk");
                intent.putExtra("count", price_scale);
                intent.putExtra("amount_scale", 1);
                intent.putExtra("mainIndex", mainIndex);
                intent.putExtra("subIndex", subIndex);
                intent.putExtra("fenType", fenType);
                intent.putExtra("rate", currRate);
                startActivity(intent);

            }

            @Override
            public void onClickRightCtv() {
                initPop();
            }
        });


        // A sticky observe delivers the most recent event on subscription as well as later ones,
        // so the pager gets its height even if the event was posted before this screen started.
        IXEventBus.measureView().observeSticky(this, new Observer<MessageEvent>() {
            // Only assigned when a navigation bar is detected, so a later event on a device
            // without one reuses the earlier height, which starts at 0.
            int navigationBarHeight = 0;

            @Override
            public void onChanged(MessageEvent messageEvent) {
                int screenHeight = MyApplication.CHENGHEIGHT;
                //获取底部虚拟导航栏高度
                boolean hasNavigationBar = checkDeviceHasNavigationBar(UnitKActivity.this);
                if (hasNavigationBar) {
                    navigationBarHeight = getNavigationBarHeight(UnitKActivity.this);
                }

                ViewGroup.LayoutParams layoutParams = viewpagerMyindent.getLayoutParams();
                // The pager is made as tall as the stored content height plus the bar; for example
                // 1200 plus a 126 px bar gives 1326 px, which lets the page scroll clear of the
                // bar.
                layoutParams.height = screenHeight + navigationBarHeight;
                viewpagerMyindent.setLayoutParams(layoutParams);
                LogUtils.e(screenHeight + "=======" + navigationBarHeight);
            }
        });
    }

    /**
     * 分享
     */
    private void initSharePop(View inflate) {
        if (inflate != null) {
            rlView = inflate.findViewById(R.id.ll_view);
            TextView wechatFriendCircleLL = inflate.findViewById(R.id.ll_wechat_friend);//微信好友
            TextView wechatFriendLL = inflate.findViewById(R.id.ll_wechat_friends);//微信朋友圈
            TextView shareLocalImageLL = inflate.findViewById(R.id.ll_save_image);//保存到相册
            TextView twitterFriendLL = inflate.findViewById(R.id.ll_twitter);//推特好友
            TextView facebookFriendLL = inflate.findViewById(R.id.ll_fackbook);//facebook好友
            TextView telegramFriendLL = inflate.findViewById(R.id.ll_telegram);//电报好友
            TextView cancelShelLL = inflate.findViewById(R.id.tv_cancel_shell);
            TextView tvShareTitle = inflate.findViewById(R.id.tv_share_title);//分享的标题
            ImageView ivKlineImg = inflate.findViewById(R.id.iv_k_line);//分享的k线图
            wechatFriendCircleLL.setOnClickListener(this);
            wechatFriendLL.setOnClickListener(this);
            shareLocalImageLL.setOnClickListener(this);
            twitterFriendLL.setOnClickListener(this);
            facebookFriendLL.setOnClickListener(this);
            telegramFriendLL.setOnClickListener(this);
            cancelShelLL.setOnClickListener(this);
            tvShareTitle.setText(titlebar.getLeftCtv().getText().toString());
            ivKlineImg.setImageDrawable(new BitmapDrawable(getViewBitmap(llShareIv)));
        }
    }

    @Override
    public void onClick(View view) {
        // Each share entry first needs all of perms; without them it asks via
        // setPhoneStatePermission and does nothing else. With them it checks that the target app
        // is installed, shows a toast and returns with the popup still open if not, and otherwise
        // shares the rendered rlView.
        switch (view.getId()) {
            case R.id.ll_wechat_friend:
                if (EasyPermissions.hasPermissions(this, perms)) {
                    // This install check goes through the share SDK's API factory, while the other
                    // targets scan the package list with isInstallApp.
                    if (!WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID").isWXAppInstalled()) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(Wechat.NAME, rlView);
                } else {
                    setPhoneStatePermission();
                }
                break;
            case R.id.ll_wechat_friends://分享到微信朋友圈
                if (EasyPermissions.hasPermissions(this, perms)) {
                    if (!WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID").isWXAppInstalled()) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(WechatMoments.NAME, rlView);
                } else {
                    setPhoneStatePermission();
                }
                break;
            case R.id.ll_save_image:
                if (EasyPermissions.hasPermissions(this, perms)) {
                    // The popup is closed only when the gallery save reports success; on failure
                    // it stays open with no message.
                    Bitmap shareViewBitmap = getViewBitmap(rlView);
                    if (RxImageTool.saveImageToGallery(this, shareViewBitmap)) {
                        ToastUtils.showShort(R.string.saved_album);
                        if (publicPop != null) {
                            publicPop.dismiss();
                        }
                    }
                } else {
                    setPhoneStatePermission();
                }
                break;
            case R.id.ll_twitter:
                if (EasyPermissions.hasPermissions(this, perms)) {
                    //判断手机是否安装该应用
                    if (!isInstallApp(this, "com.twitter.android")) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(Twitter.NAME, rlView);
                } else {
                    setPhoneStatePermission();
                }
                break;
            case R.id.ll_fackbook:
                if (EasyPermissions.hasPermissions(this, perms)) {
                    //判断手机是否安装该应用
                    if (!isInstallApp(this, "com.facebook.katana")) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(Facebook.NAME, rlView);
                } else {
                    setPhoneStatePermission();
                }
                break;
            case R.id.ll_telegram:
                if (EasyPermissions.hasPermissions(this, perms)) {
                    //判断手机是否安装该应用
                    if (!isInstallApp(this, "com.org.telegram")) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(Telegram.NAME, rlView);
                } else {
                    setPhoneStatePermission();
                }
                break;
            case R.id.tv_cancel_shell:
                if (publicPop != null)
                    publicPop.dismiss();
                break;
        }
    }

    /**
     * 判断手机是否安装app
     *
     * @param context     上下文
     * @param packageName 包名
     */
    public static boolean isInstallApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        if (installedPackages == null) return false;
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = installedPackages.get(i);
            if (packageInfo.packageName.toLowerCase(Locale.ENGLISH).equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 分享图片(文字)到第三方
     *
     * @param bLayout
     * @param mName   分享的平台名
     */
    private void shareImage(String mName, LinearLayout bLayout) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);//图片
        sp.setText(getString(R.string.app_name));//图片标题
        sp.setImageData(getViewBitmap(bLayout));
        Platform plat = ShareSDK.getPlatform(mName);
        plat.share(sp);
        plat.setPlatformActionListener(platformActionListener);
    }

    /**
     * 将View转化为Bitmap
     *
     * @param view View
     * @return Bitmap
     */
    private Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);
        // The current caching flag is kept so it can be restored once the copy is taken.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        // A cache built with a non-zero background colour is destroyed so the next build uses the
        // background of 0 just set.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // When no cache could be built the method returns null at once.
        if (bitmap == null) {
            return null;
        }
        int height = view.getHeight();//获取View的高度
        // A separate bitmap is made from the cache, so it stays valid after destroyDrawingCache
        // releases the cache on the next line.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, view.getWidth(), height);//根据实际高度重新生成bitmap
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * Asks for storage and camera permissions. With all granted on API 23 or later it also checks
     * the read-phone-state app op and, if that is not allowed, requests perms again; without them
     * it requests perms. Every request uses RC_PHONE_STATE_PERM.
     */
    @AfterPermissionGranted(RC_PHONE_STATE_PERM)
    private void setPhoneStatePermission() {
        String[] perms = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (Build.VERSION.SDK_INT >= 23) {
                AppOpsManager appOpsManager = (AppOpsManager) this.getSystemService(Context.APP_OPS_SERVICE);
                int checkOp = appOpsManager.checkOp("android:read_phone_state", android.os.Process.myUid(), this.getPackageName());
                if (checkOp != AppOpsManager.MODE_ALLOWED) {
                    ActivityCompat.requestPermissions(this, perms, RC_PHONE_STATE_PERM);
                    return;
                }
            }
        } else {
            if (isFirstRequestPermission) {
                ActivityCompat.requestPermissions(this, perms, RC_PHONE_STATE_PERM);
                isFirstRequestPermission = false;
            } else {
                ActivityCompat.requestPermissions(this, perms, RC_PHONE_STATE_PERM);
            }
        }
    }

    /**
     * Share results; each callback posts to the UI thread before touching the dialog, toasts or
     * popup, whichever thread delivers it. Only a completed share closes the popup; errors and
     * cancels leave it open with a toast.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {//分享回调
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {//分享成功
            runOnUiThread(() -> {
                hideDialog();
                if (publicPop != null) {
                    publicPop.dismiss();

                }
            });

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {//分享失败
            // The error is logged three ways, as text, message and stack trace, before the failure
            // toast.
            LogUtils.e(throwable.toString());
            LogUtils.e(throwable.getMessage());
            LogUtils.e(Arrays.toString(throwable.getStackTrace()));
            runOnUiThread(() -> {
                ToastUtils.showShort(getString(R.string.myinvition_share_fauile));
                hideDialog();
            });
        }

        @Override
        public void onCancel(Platform platform, int i) {//分享取消
            runOnUiThread(() -> {
                ToastUtils.showShort(getString(R.string.myinvition_share_cancel));
                hideDialog();
            });
        }
    };

    /**
     * Inflates the share layout, fills it through initSharePop, and shows it full screen from the
     * bottom over llTop. The window is dimmed to 0.2 while it shows, and the dismiss listener
     * restores alpha 1 however the popup closes.
     */
    private void initPop() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_share_kline, null);
        initSharePop(inflate);
        publicPop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundAlpha(0.2f);
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAtLocation(llTop, Gravity.BOTTOM | Gravity.LEFT, 0, 0);//从底部弹出
        publicPop.setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tabSelectedListener != null) {
            tabview.removeOnTabSelectedListener(tabSelectedListener);
        }
        if (webSocket != null && !StringUtils.isEmpty(pair) ) {
            webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"ticker@" + pair + "\"]}");
            if (!StringUtils.isEmpty(fenType)) {
                if (fenType.equals("3m")) {
                    webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                } else {
                    webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                }
            }
        }
        if (socketListener != null) {
            WebSocketManager manager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
            if (manager != null) {
                manager.removeListener(socketListener);
            }
        }
        OkhttpUtils.cancelCallsWithTag(UnitKActivity.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The price scale and fiat rate are refreshed on every resume, both asynchronously.
        getOrderSymbolListChange();
        getCurrencyList();
        String kixfenType = SPUtils.getInstance().getString("kixfenType");
        // An empty saved value keeps the current period, which is 15m on first start.
        if (!kixfenType.isEmpty()) {
            fenType = kixfenType;
        }
        // Tab 6 is fetched once before the switch so the extra-period cases can relabel it with
        // their period name.
        TabLayout.Tab tabAt = tabview.getTabAt(6);
        // Periods 1m to 1d select their own tabs 1 to 5; every other known period selects tab 6
        // and writes its name on it. getLongTime counts in days, so 1m asks for history from one
        // day back and 1h from sixty days back.
        switch (fenType) {
            case "1m":
                selected = 1;
                if (tabview != null) {
                    tabview.getTabAt(selected).select();
                }
                longTime = getLongTime(-1);
                break;
            case "5m":
                selected = 2;
                if (tabview != null) {
                    tabview.getTabAt(selected).select();
                }
                longTime = getLongTime(-5);
                break;
            case "15m":
                selected = 3;
                if (tabview != null) {
                    tabview.getTabAt(selected).select();
                }
                longTime = getLongTime(-15);
                break;
            case "1h":
                selected = 4;
                if (tabview != null) {
                    tabview.getTabAt(selected).select();
                }
                longTime = getLongTime(-60);
                break;
            case "1d":
                selected = 5;
                if (tabview != null) {
                    tabview.getTabAt(selected).select();
                }
                longTime = getLongTime(-60 * 24);
                break;
            case "3m":
                selected = 6;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.quotationdetail_3min) + getResources().getString(R.string.quotationdetail_pic));
                longTime = getLongTime(-3);
                break;
            case "30m":
                selected = 7;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.kmore_30min) + getResources().getString(R.string.quotationdetail_pic));
                longTime = getLongTime(-30);
                break;
            case "2h":
                selected = 8;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.quotationdetail_2h) + getResources().getString(R.string.quotationdetail_pic));
                longTime = getLongTime(-120);
                break;
            case "4h":
                selected = 9;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.quotationdetail_4h) + getResources().getString(R.string.quotationdetail_pic));
                longTime = getLongTime(-240);
                break;
            case "6h":
                selected = 10;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.quotationdetail_6h) + getResources().getString(R.string.quotationdetail_pic));
                longTime = getLongTime(-360);
                break;
            case "12h":
                selected = 11;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.quotationdetail_12h) + getResources().getString(R.string.quotationdetail_pic));
                longTime = getLongTime(-720);
                break;
            case "1w":
                selected = 12;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.kmore_week) + getResources().getString(R.string.quotationdetail_pic));
                longTime = getLongTime(-10080);
                break;
            case "1M":
                selected = 13;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.kmore_month) + getResources().getString(R.string.quotationdetail_pic));
                longTime = getLongTime(-43200);
                break;
        }
        // Set before the listener exists, so the tab-6 branch can open the period popup once the
        // user picks that tab.
        one = 1;
        // Only the ticker is subscribed here; the history topic is subscribed when the history
        // response arrives in getKLineData.
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (webSocket != null) {
            webSocket.addListener(socketListener);
            String sendData = "{\"op\":\"subscribepub\",\"args\":[\"ticker@" + pair + "\"]}";
            webSocket.send(sendData);
        }
        // The response reaches the adapter through runOnUiThread, which runs after this method
        // returns, so the adapter created just below is the one that receives setNewData.
        getKLineData(longTime + "", fenType);
        // A new adapter and data provider are bound on every resume, replacing the previous ones.
        mAdapter = new KLineChartAdapter();
        mAdapter.bindToKLineChartView(kchartView1);
        mAdapter.bindToDataLineSetProvider(new DataLineSetProvider());
        kchartView1.setXiaoshu(price_scale);
        // A stored value of 8 leaves the index as it is; any other value, including -1 for none,
        // replaces it.
        if (SPUtils.getInstance().getKLIneInt("kixmainIndex") != 8) {
            mainIndex = SPUtils.getInstance().getKLIneInt("kixmainIndex");
        }
        if (SPUtils.getInstance().getKLIneInt("kixsubIndex") != 8) {
            subIndex = SPUtils.getInstance().getKLIneInt("kixsubIndex");
        }
        // Seeds the chart's latest-price line with whatever the price text shows before the first
        // ticker push.
        if (tvCurrentP != null && kchartView1 != null) {
            kchartView1.setLatestPrice(tvCurrentP.getText().toString());
        }
        // Mode 2 is the candlestick view, as the inline comments in the tab listener mark; mode 1
        // is time-sharing.
        kchartView1.setMode(2);
        switch (mainIndex) {
            case 0:
                kchartView1.setMainSelected("ma");
                break;
            case 1:
                kchartView1.setMainSelected("boll");
                break;
            case 2:
                kchartView1.setMainSelected("ema");
                break;
            case -1:
                kchartView1.setMainSelected("");
                break;
        }
        // The first sub-chart always shows volume; only the second follows subIndex.
        kchartView1.setChild1Selected("volume");

        switch (subIndex) {
            case 0:
                kchartView1.setChild2Selected("macd");
                break;
            case 1:
                kchartView1.setChild2Selected("kdj");
                break;
            case 2:
                kchartView1.setChild2Selected("rsi");
                break;
            case 3:
                kchartView1.setChild2Selected("wr");
                break;
            case -1:
                kchartView1.setChild2Selected("");
                break;
        }
        // Tab 0 only switches the chart to time-sharing. Tabs 1 to 5 unsubscribe the old history
        // topic, switch to candlesticks, fetch the new period, save it, and reset tab 6's label.
        // Tab 6 opens the period popup.
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                TabLayout.Tab tabAt = tabview.getTabAt(6);
                switch (position) {
                    case 0:
                        kchartView1.setMode(1);// 分时
                        selected = 0;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 1:
                        // The old topic is unsubscribed while fenType still holds the previous
                        // period; assigning fenType first would unsubscribe the new one instead.
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                            }
                        }
                        kchartView1.setMode(2);// k线
                        long longTime1 = getLongTime(-1);
                        getKLineData(longTime1 + "", "1m");
                        fenType = "1m";
                        // Saving here lets the next onResume reopen on the same period.
                        SPUtils.getInstance().putString("kixfenType", fenType);
                        longTime = longTime1;
                        selected = 1;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 2:
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                            }
                        }
                        kchartView1.setMode(2);// k线
                        long longTime2 = getLongTime(-5);
                        getKLineData(longTime2 + "", "5m");
                        fenType = "5m";
                        SPUtils.getInstance().putString("kixfenType", fenType);
                        longTime = longTime2;
                        selected = 2;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 3:
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                            }
                        }
                        kchartView1.setMode(2);// k线
                        long longTime3 = getLongTime(-15);
                        getKLineData(longTime3 + "", "15m");
                        fenType = "15m";
                        SPUtils.getInstance().putString("kixfenType", fenType);
                        longTime = longTime3;
                        selected = 3;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 4:
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                            }
                        }
                        kchartView1.setMode(2);// k线
                        long longTime4 = getLongTime(-60);
                        getKLineData(longTime4 + "", "1h");
                        fenType = "1h";
                        SPUtils.getInstance().putString("kixfenType", fenType);
                        longTime = longTime4;
                        selected = 4;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 5:
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                            }
                        }
                        kchartView1.setMode(2);// k线
                        long longTime5 = getLongTime(-60 * 24);
                        getKLineData(longTime5 + "", "1d");
                        fenType = "1d";
                        SPUtils.getInstance().putString("kixfenType", fenType);
                        longTime = longTime5;
                        selected = 5;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    // Picking tab 6 only opens the popup; the period changes when an entry in it
                    // is tapped.
                    case 6:
                        if (one == 1) {
                            shoeMorePop();
                        }

                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping tab 6 while it is already selected fires this callback instead of
            // onTabSelected, so the popup can be reopened.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 6) {
                    shoeMorePop();
                }
            }
        };
        tabview.addOnTabSelectedListener(tabSelectedListener);
    }

    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            if (webSocket != null && !StringUtils.isEmpty(pair)) {
                String sendData = "{\"op\":\"subscribepub\",\"args\":[\"ticker@" + pair + "\"]}";
                webSocket.send(sendData);
                if (!StringUtils.isEmpty(fenType)) {
                    if (fenType.equals("3m")) {
                        webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                    } else {
                        webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                }

            }
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // Send errors are only released; nothing is retried.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String message, T data) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String code = jsonObject.optString("code");
                if (code.equals("0") && jsonObject.has("topic")) {
                    if (jsonObject.optString("topic").equals("market@ticker")) {
                        QuotationInfo quotationInfo = new Gson().fromJson(message, QuotationInfo.class);
                        tikersData = quotationInfo.getData();
                        for (int i = 0; i < tikersData.size(); i++) {
                            // The match uses MARKET_ plus the value under the contract key, a
                            // different key from contract_unit read in initData.
                            if (tikersData.get(i).getPair().equals("MARKET_" + SPUtils.getInstance().getString("contract"))) {
                                String tagPrice2 = StringUtils.saveCount(tikersData.get(i).getCurrent(), 2);
                                String tagPrice = StringUtils.saveCount(tikersData.get(i).getCurrent(), price_scale);
                                if (tvTagPrice != null) {
                                    // BTCUSD shows the tag price with 2 decimals; other contracts
                                    // use price_scale.
                                    if (contract.equals("BTCUSD")) {
                                        tvTagPrice.setText(tagPrice2);
                                    } else {
                                        tvTagPrice.setText(tagPrice);
                                    }
                                }
                            }
                        }
                    } else if (jsonObject.optString("topic").contains("history@" + pair)) {
                        KLineInfo kLineInfo = new Gson().fromJson(message, KLineInfo.class);
                        ArrayList<KLineInfo.DataBean> data1 = kLineInfo.getData();
                        for (int i = 0; i < data1.size(); i++) {
                            KLineInfo.DataBean dataBean = data1.get(i);
                            KLineEntity kLineEntity = new KLineEntity();
                            List<String> values = dataBean.getValues();
                            kLineEntity.time = dataBean.getTime();
                            // The values list is ordered open, close, low, high, volume, the same
                            // order getKLineData reads.
                            kLineEntity.open = Float.parseFloat(values.get(0));
                            kLineEntity.low = Float.parseFloat(values.get(2));
                            kLineEntity.high = Float.parseFloat(values.get(3));
                            kLineEntity.vol = Float.parseFloat(values.get(4));
                            kLineEntity.close = Float.parseFloat(values.get(1));
                            // Pushes that arrive before the adapter holds any candles are dropped;
                            // the first history response fills it.
                            if (mAdapter.getCount() > 0) {
                                // The previous candle time is read from SPUtils under lasttimeixx
                                // for the period comparison below.
                                long lasttime = SPUtils.getInstance().getLong("lasttimeixx");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // For intraday periods a gap of at least one period goes
                                        // through updateLast, otherwise straight to addData. For
                                        // 1m a candle 90000 ms after lasttime passes 60000 and
                                        // goes through updateLast. updateLast also calls addData
                                        // with true, so both paths give the adapter the same call.
                                        if (pubPeriod.equals("1m")) {
                                            if (dataBean.getTime() - lasttime >= 1 * 60 * 1000) {
                                                updateLast(kLineEntity);
                                            } else {
                                                mAdapter.addData(kLineEntity, true);
                                            }
                                        } else if (pubPeriod.equals("3m")) {
                                            if (dataBean.getTime() - lasttime >= 3 * 60 * 1000) {
                                                updateLast(kLineEntity);
                                            } else {
                                                mAdapter.addData(kLineEntity, true);
                                            }
                                        } else if (pubPeriod.equals("5m")) {
                                            if (dataBean.getTime() - lasttime >= 5 * 60 * 1000) {
                                                updateLast(kLineEntity);
                                            } else {
                                                mAdapter.addData(kLineEntity, true);
                                            }
                                        } else if (pubPeriod.equals("15m")) {
                                            if (dataBean.getTime() - lasttime >= 15 * 60 * 1000) {
                                                updateLast(kLineEntity);
                                            } else {
                                                mAdapter.addData(kLineEntity, true);
                                            }
                                        } else if (pubPeriod.equals("1h")) {
                                            if (dataBean.getTime() - lasttime >= 60 * 60 * 1000) {
                                                updateLast(kLineEntity);
                                            } else {
                                                mAdapter.addData(kLineEntity, true);
                                            }
                                        } else if (pubPeriod.equals("30m")) {
                                            if (dataBean.getTime() - lasttime >= 30 * 60 * 1000) {
                                                updateLast(kLineEntity);
                                            } else {
                                                mAdapter.addData(kLineEntity, true);
                                            }
                                        } else if (pubPeriod.equals("2h")) {
                                            if (dataBean.getTime() - lasttime >= 2 * 60 * 60 * 1000) {
                                                updateLast(kLineEntity);
                                            } else {
                                                mAdapter.addData(kLineEntity, true);
                                            }
                                        } else if (pubPeriod.equals("4h")) {
                                            if (dataBean.getTime() - lasttime >= 4 * 60 * 60 * 1000) {
                                                updateLast(kLineEntity);
                                            } else {
                                                mAdapter.addData(kLineEntity, true);
                                            }
                                        } else if (pubPeriod.equals("1w")) {
                                            // Weekly, daily, 12h, 6h and monthly candles always go
                                            // through updateLast; a period not named in this chain
                                            // is ignored.
                                            updateLast(kLineEntity);
                                        } else if (pubPeriod.equals("1d")) {
                                            updateLast(kLineEntity);
                                        } else if (pubPeriod.equals("12h")) {
                                            updateLast(kLineEntity);
                                        } else if (pubPeriod.equals("6h")) {
                                            updateLast(kLineEntity);
                                        } else if (pubPeriod.equals("1M")) {
                                            updateLast(kLineEntity);
                                        }
                                    }
                                });
                            }
                        }
                    } else if (jsonObject.optString("topic").equals("ticker@" + pair)) {
                        QuotationBeanInfo quotationInfo = new Gson().fromJson(message, QuotationBeanInfo.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (tvCurrentP != null) {
                                    // BTCUSD prices use 1 decimal; other contracts use price_scale
                                    // for the price and the 24h high and low.
                                    if (contract.equals("BTCUSD")) {
                                        String newPrice = StringUtils.saveCount(quotationInfo.getData().getCurrent(), 1);
                                        tvCurrentP.setText(newPrice + "");
                                        if (kchartView1 != null) {
                                            kchartView1.setLatestPrice(newPrice);
                                        }
                                        if (tvHightPrice != null) {
                                            String highestPrice = StringUtils.saveCount(quotationInfo.getData().getHighest_24h(), 1);
                                            tvHightPrice.setText(highestPrice + "");
                                        }
                                        if (tvLowPrice != null) {
                                            String lowestPrice = StringUtils.saveCount(quotationInfo.getData().getLowest_24h(), 1);
                                            tvLowPrice.setText(lowestPrice + "");
                                        }
                                    } else {
                                        if (tvCurrentP != null) {
                                            String newPrice = StringUtils.saveCount(quotationInfo.getData().getCurrent(), price_scale);
                                            tvCurrentP.setText(newPrice + "");
                                            if (kchartView1 != null) {
                                                kchartView1.setLatestPrice(newPrice);
                                            }
                                        }
                                        if (tvHightPrice != null) {
                                            String highestPrice = StringUtils.saveCount(quotationInfo.getData().getHighest_24h(), price_scale);
                                            tvHightPrice.setText(highestPrice + "");
                                        }
                                        if (tvLowPrice != null) {
                                            String lowestPrice = StringUtils.saveCount(quotationInfo.getData().getLowest_24h(), price_scale);
                                            tvLowPrice.setText(lowestPrice + "");
                                        }
                                    }

                                    // A minus sign anywhere in the 24h change colours the price
                                    // red; otherwise it is green.
                                    if (quotationInfo.getData().getChange_24h().contains("-")) {
                                        tvCurrentP.setTextColor(Color.parseColor("#F24E4D"));
                                    } else {
                                        tvCurrentP.setTextColor(Color.parseColor("#09C989"));
                                    }
                                }

                                // Fiat estimate is price times currRate; for example 25000 times
                                // 7.1 gives 177500, shown with the approx sign and 2 decimals.
                                // Anything under 0.01, including every value while the rate is
                                // still "0", shows the less-than text.
                                double dd = Double.parseDouble(quotationInfo.getData().getCurrent()) * Double.parseDouble(currRate);
                                if (tvSecondOne != null) {
                                    if (dd < 0.01) {
                                        tvSecondOne.setText("<" + getString(R.string.sign) + "0.01");
                                    } else {
                                        tvSecondOne.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(dd + "", 2));
                                    }
                                }

                                // Volume goes through BigDecimal and the 0.00 pattern, which uses
                                // DecimalFormat's default half-even rounding, so 1234.567 shows as
                                // 1234.57.
                                java.math.BigDecimal api_量 = new java.math.BigDecimal(quotationInfo.getData().getVolume_24h());
                                java.text.DecimalFormat df = new java.text.DecimalFormat("0.00");
                                String newPrice2 = df.format(api_量); //Float, Double
                                if (tv24h != null) {
                                    tv24h.setText(newPrice2 + "");
                                }

                                // A negative change gets the red border and red increment and
                                // keeps its own minus sign; a non-negative one restores the saved
                                // background and colours and gets a + prefix.
                                if (quotationInfo.getData().getChange_24h().contains("-")) {
                                    if (tv24Change != null) {
                                        tv24Change.setBackground(getResources().getDrawable(R.drawable.byn_border_red));
                                        String bfb = StringUtils.saveCount(quotationInfo.getData().getChange_24h(), 2);
                                        tv24Change.setText(bfb + "%");
                                    }
                                    if (tvBaifen != null) {
                                        tvBaifen.setTextColor(getResources().getColor(R.color.left_text_red));
                                        tvBaifen.setText(StringUtils.saveCount(quotationInfo.getData().getIncrement_24h(), price_scale));
                                    }

                                } else {
                                    if (tv24Change != null) {
                                        String bfb = StringUtils.saveCount(quotationInfo.getData().getChange_24h(), 2);
                                        tv24Change.setBackground(tv24ChangeBg);
                                        tv24Change.setText("+" + bfb + "%");
                                    }
                                    if (tvBaifen != null) {
                                        tvBaifen.setTextColor(tvBaifenColors);
                                        tvBaifen.setText("+" + StringUtils.saveCount(quotationInfo.getData().getIncrement_24h(), price_scale));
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

        @Override
        public void onConnectFailed(Throwable e) {
        }

        @Override
        public void onDisconnect() {
        }
    };


    @Override
    protected void initData() {
        // Reads the contract name, builds pair, and sets up the depth and trade-list pages with
        // their tabs. It also resizes the pager to fit whichever page is showing.
        tikersData = new ArrayList<>();
        // The layout's own background and colours are captured before any ticker push can change
        // them.
        tv24ChangeBg = tv24Change.getBackground();
        tvBaifenColors = tvBaifen.getTextColors();
        contract = SPUtils.getInstance().getString("contract_unit");
        if (!StringUtils.isEmpty(contract)) {
            titlebar.setLeftText(contract);
            // For example BTCUSD becomes UNIT_BTC; replace removes every USD, not only a trailing
            // one.
            pair = "UNIT_" + contract.replace("USD", "");
        }
        String[] trendTitles = new String[]{Utils.getContext().getResources().getString(R.string.transaction_depth),
                Utils.getContext().getResources().getText(R.string.quotationdetail_transaction).toString()};
        List<BaseMvpFragment> fragmentList = new ArrayList<>();
        // Both pages receive pair when built, so pair must be set first; with no stored contract
        // they get an empty string.
        fragmentList.add(new DropFragmentKUnit(pair, getResources().getString(R.string.conk_pice)));
        fragmentList.add(new SucessListFragmentKUnit(pair, getResources().getString(R.string.conk_pice)));

        tablayoutMyindent.addTab(getResources().getText(R.string.transaction_depth).toString());
        tablayoutMyindent.addTab(getResources().getText(R.string.quotationdetail_transaction).toString());
        MyindentViewpagerAdapter mvaAdapter = new MyindentViewpagerAdapter(getSupportFragmentManager(), this, fragmentList, Arrays.asList(trendTitles));
        // The page listener moves the tab indicator as pages scroll, and setupWithViewPager links
        // tab taps back to the pager.
        viewpagerMyindent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayoutMyindent.getTabLayout()));
        viewpagerMyindent.setAdapter(mvaAdapter);
        tablayoutMyindent.setupWithViewPager(viewpagerMyindent);
        viewpagerMyindent.setCurrentItem(0);
        // A limit of 2 keeps both pages alive while switching between them.
        viewpagerMyindent.setOffscreenPageLimit(2);

        viewpagerMyindent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int navigationBarHeight = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // ViewPager reports the left-hand page during a swipe, so the height stays that of
                // page 0 until page 1 is fully in view. Page 0 uses CHENGHEIGHT and page 1
                // SHENHEIGHT, each plus the navigation bar.
                if (position == 0) {
                    int screenHeight = MyApplication.CHENGHEIGHT;
                    //获取底部虚拟导航栏高度
                    boolean hasNavigationBar = checkDeviceHasNavigationBar(UnitKActivity.this);
                    if (hasNavigationBar) {
                        navigationBarHeight = getNavigationBarHeight(UnitKActivity.this);
                    }

                    ViewGroup.LayoutParams layoutParams = viewpagerMyindent.getLayoutParams();
                    layoutParams.height = screenHeight + navigationBarHeight;
                    viewpagerMyindent.setLayoutParams(layoutParams);
                    LogUtils.e(screenHeight + "=======" + navigationBarHeight);
                } else if (position == 1) {
                    int screenHeight = MyApplication.SHENHEIGHT;
                    //获取底部虚拟导航栏高度
                    boolean hasNavigationBar = checkDeviceHasNavigationBar(UnitKActivity.this);
                    if (hasNavigationBar) {
                        navigationBarHeight = getNavigationBarHeight(UnitKActivity.this);
                    }

                    ViewGroup.LayoutParams layoutParams = viewpagerMyindent.getLayoutParams();
                    layoutParams.height = screenHeight + navigationBarHeight;
                    viewpagerMyindent.setLayoutParams(layoutParams);
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 判断是否存在虚拟按键
     *
     * @param context
     * @return
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    /**
     * 获取底部虚拟按键高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Shows a drop-down under the period tabs with eight extra periods. Each entry unsubscribes
     * the old history topic, fetches the new period, saves it, sets selected to its slot 6 to 13,
     * writes its name on tab 6 and closes the popup. The entry for the current slot is shown in
     * gold.
     */
    private void shoeMorePop() {
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(this).inflate(R.layout.pop_more, null);
        TextView tv_3 = view.findViewById(R.id.tv_3);
        TextView tv_15 = view.findViewById(R.id.tv_15);
        TextView tv_2 = view.findViewById(R.id.tv_2);
        TextView tv_4 = view.findViewById(R.id.tv_4);
        TextView tv_6 = view.findViewById(R.id.tv_6);
        TextView tv_12 = view.findViewById(R.id.tv_12);
        TextView tv_week = view.findViewById(R.id.tv_week);//周k
        TextView tv_month = view.findViewById(R.id.tv_month);//月k


        // Tab 6 is captured once so every entry can write its period name on it.
        TabLayout.Tab tabAt = tabview.getTabAt(6);
        tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the tab listener, the unsubscribe uses the old fenType, so it must come
                // before fenType is reassigned.
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                }
                // getLongTime counts days, so the 3m entry asks for history from three days back.
                long longTime3 = getLongTime(-3);
                getKLineData(longTime3 + "", "3m");
                fenType = "3m";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = longTime3;
                selected = 6;
                tabAt.setText(getResources().getString(R.string.quotationdetail_3min) + getResources().getString(R.string.quotationdetail_pic));
                popupWindow.dismiss();
            }
        });
        tv_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                }
                // This entry, held in tv_15, selects 30m and slot 7, and asks for history from
                // thirty days back.
                long longTime15 = getLongTime(-30);
                getKLineData(longTime15 + "", "30m");
                fenType = "30m";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = longTime15;
                selected = 7;
                tabAt.setText(getResources().getString(R.string.kmore_30min) + getResources().getString(R.string.quotationdetail_pic));
                popupWindow.dismiss();
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                }
                long longTime2 = getLongTime(-120);
                getKLineData(longTime2 + "", "2h");
                fenType = "2h";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = longTime2;
                selected = 8;
                tabAt.setText(getResources().getString(R.string.quotationdetail_2h) + getResources().getString(R.string.quotationdetail_pic));
                popupWindow.dismiss();
            }
        });
        tv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                }
                long longTime4 = getLongTime(-240);
                getKLineData(longTime4 + "", "4h");
                fenType = "4h";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = longTime4;
                selected = 9;
                tabAt.setText(getResources().getString(R.string.quotationdetail_4h) + getResources().getString(R.string.quotationdetail_pic));
                popupWindow.dismiss();
            }
        });
        tv_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                }
                long longTime6 = getLongTime(-360);
                getKLineData(longTime6 + "", "6h");
                fenType = "6h";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = longTime6;
                selected = 10;
                tabAt.setText(getResources().getString(R.string.quotationdetail_6h) + getResources().getString(R.string.quotationdetail_pic));
                popupWindow.dismiss();
            }
        });
        tv_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                }
                long longTime12 = getLongTime(-720);
                getKLineData(longTime12 + "", "12h");
                fenType = "12h";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = longTime12;
                selected = 11;
                tabAt.setText(getResources().getString(R.string.quotationdetail_12h) + getResources().getString(R.string.quotationdetail_pic));
                popupWindow.dismiss();
            }
        });
        tv_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                }
                long longTime7 = getLongTime(-10080);
                getKLineData(longTime7 + "", "1w");
                fenType = "1w";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = longTime7;
                selected = 12;
                tabAt.setText(getResources().getString(R.string.kmore_week) + getResources().getString(R.string.quotationdetail_pic));
                popupWindow.dismiss();
            }
        });
        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                }
                // The monthly entry asks for history from 43200 days back, about 118 years, so in
                // practice from the start of the data.
                long longTime31 = getLongTime(-43200);
                getKLineData(longTime31 + "", "1M");
                fenType = "1M";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = longTime31;
                selected = 13;
                tabAt.setText(getResources().getString(R.string.kmore_month) + getResources().getString(R.string.quotationdetail_pic));
                popupWindow.dismiss();
            }
        });
        // The content is set before showing; the popup is anchored below tabview at full width.
        popupWindow.setContentView(view);
        popupWindow.showAsDropDown(tabview);
        // When selected is 0 to 5 none of these branches runs and every entry keeps its layout
        // colour.
        if (selected == 6) {
            tv_3.setTextColor(Color.parseColor("#eeb350"));
            tv_15.setTextColor(Color.WHITE);
            tv_2.setTextColor(Color.WHITE);
            tv_4.setTextColor(Color.WHITE);
            tv_6.setTextColor(Color.WHITE);
            tv_12.setTextColor(Color.WHITE);
            tv_week.setTextColor(Color.WHITE);
            tv_month.setTextColor(Color.WHITE);
        } else if (selected == 7) {
            tv_15.setTextColor(Color.parseColor("#eeb350"));
            tv_3.setTextColor(Color.WHITE);
            tv_2.setTextColor(Color.WHITE);
            tv_4.setTextColor(Color.WHITE);
            tv_6.setTextColor(Color.WHITE);
            tv_12.setTextColor(Color.WHITE);
            tv_week.setTextColor(Color.WHITE);
            tv_month.setTextColor(Color.WHITE);
        } else if (selected == 8) {
            tv_2.setTextColor(Color.parseColor("#eeb350"));
            tv_3.setTextColor(Color.WHITE);
            tv_15.setTextColor(Color.WHITE);
            tv_4.setTextColor(Color.WHITE);
            tv_6.setTextColor(Color.WHITE);
            tv_12.setTextColor(Color.WHITE);
            tv_week.setTextColor(Color.WHITE);
            tv_month.setTextColor(Color.WHITE);
        } else if (selected == 9) {
            tv_4.setTextColor(Color.parseColor("#eeb350"));
            tv_3.setTextColor(Color.WHITE);
            tv_2.setTextColor(Color.WHITE);
            tv_15.setTextColor(Color.WHITE);
            tv_6.setTextColor(Color.WHITE);
            tv_12.setTextColor(Color.WHITE);
            tv_week.setTextColor(Color.WHITE);
            tv_month.setTextColor(Color.WHITE);
        } else if (selected == 10) {
            tv_6.setTextColor(Color.parseColor("#eeb350"));
            tv_3.setTextColor(Color.WHITE);
            tv_2.setTextColor(Color.WHITE);
            tv_4.setTextColor(Color.WHITE);
            tv_15.setTextColor(Color.WHITE);
            tv_12.setTextColor(Color.WHITE);
            tv_week.setTextColor(Color.WHITE);
            tv_month.setTextColor(Color.WHITE);

        } else if (selected == 11) {
            tv_12.setTextColor(Color.parseColor("#eeb350"));
            tv_3.setTextColor(Color.WHITE);
            tv_2.setTextColor(Color.WHITE);
            tv_4.setTextColor(Color.WHITE);
            tv_6.setTextColor(Color.WHITE);
            tv_15.setTextColor(Color.WHITE);
            tv_week.setTextColor(Color.WHITE);
            tv_month.setTextColor(Color.WHITE);

        } else if (selected == 12) {
            tv_week.setTextColor(Color.parseColor("#eeb350"));
            tv_3.setTextColor(Color.WHITE);
            tv_2.setTextColor(Color.WHITE);
            tv_4.setTextColor(Color.WHITE);
            tv_6.setTextColor(Color.WHITE);
            tv_12.setTextColor(Color.WHITE);
            tv_15.setTextColor(Color.WHITE);
            tv_month.setTextColor(Color.WHITE);

        } else if (selected == 13) {
            tv_month.setTextColor(Color.parseColor("#eeb350"));
            tv_3.setTextColor(Color.WHITE);
            tv_2.setTextColor(Color.WHITE);
            tv_4.setTextColor(Color.WHITE);
            tv_6.setTextColor(Color.WHITE);
            tv_12.setTextColor(Color.WHITE);
            tv_week.setTextColor(Color.WHITE);
            tv_15.setTextColor(Color.WHITE);
        }
    }

    /**
     * Shows a drop-down under the tabs for choosing the main and sub-chart indicators, with the
     * current choices in gold. A tap changes the chart and persists the index only when the choice
     * differs; the popup stays open, and closing it returns tvIndex to grey.
     */
    private void shoeIndexPop() {
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(this).inflate(R.layout.index_pop, null);
        TextView text1 = view.findViewById(R.id.text1);
        TextView maText = view.findViewById(R.id.maText);
        TextView bollText = view.findViewById(R.id.bollText);
        TextView emaText = view.findViewById(R.id.emaText);
        TextView mainHide = view.findViewById(R.id.mainHide);
        TextView kdjText = view.findViewById(R.id.kdjText);
        TextView macdText = view.findViewById(R.id.macdText);
        TextView rsiText = view.findViewById(R.id.rsiText);
        TextView wrText = view.findViewById(R.id.wrText);
        TextView subHide = view.findViewById(R.id.subHide);

        if (mainIndex == 0) {
            maText.setTextColor(Color.parseColor("#eeb350"));
            bollText.setTextColor(Color.WHITE);
            emaText.setTextColor(Color.WHITE);
            mainHide.setTextColor(Color.WHITE);
        } else if (mainIndex == 1) {
            bollText.setTextColor(Color.parseColor("#eeb350"));
            maText.setTextColor(Color.WHITE);
            mainHide.setTextColor(Color.WHITE);
            emaText.setTextColor(Color.WHITE);
        } else if (mainIndex == 2) {
            emaText.setTextColor(Color.parseColor("#eeb350"));
            maText.setTextColor(Color.WHITE);
            bollText.setTextColor(Color.WHITE);
            mainHide.setTextColor(Color.WHITE);
        } else if (mainIndex == -1) {
            maText.setTextColor(Color.WHITE);
            bollText.setTextColor(Color.WHITE);
            emaText.setTextColor(Color.WHITE);
            mainHide.setTextColor(Color.parseColor("#eeb350"));
        }

        if (subIndex == 0) {
            wrText.setTextColor(Color.WHITE);
            kdjText.setTextColor(Color.WHITE);
            macdText.setTextColor(Color.parseColor("#eeb350"));
            rsiText.setTextColor(Color.WHITE);
            subHide.setTextColor(Color.WHITE);
        } else if (subIndex == 1) {
            wrText.setTextColor(Color.WHITE);
            kdjText.setTextColor(Color.parseColor("#eeb350"));
            macdText.setTextColor(Color.WHITE);
            rsiText.setTextColor(Color.WHITE);
            subHide.setTextColor(Color.WHITE);
        } else if (subIndex == 2) {
            wrText.setTextColor(Color.WHITE);
            kdjText.setTextColor(Color.WHITE);
            macdText.setTextColor(Color.WHITE);
            rsiText.setTextColor(Color.parseColor("#eeb350"));
            subHide.setTextColor(Color.WHITE);
        } else if (subIndex == 3) {
            wrText.setTextColor(Color.parseColor("#eeb350"));
            kdjText.setTextColor(Color.WHITE);
            macdText.setTextColor(Color.WHITE);
            rsiText.setTextColor(Color.WHITE);
            subHide.setTextColor(Color.WHITE);
        } else if (subIndex == -1) {
            wrText.setTextColor(Color.WHITE);
            kdjText.setTextColor(Color.WHITE);
            macdText.setTextColor(Color.WHITE);
            rsiText.setTextColor(Color.WHITE);
            subHide.setTextColor(Color.parseColor("#eeb350"));
        }

        maText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the entry that is already chosen does nothing, so no redundant write or
                // redraw happens.
                if (mainIndex != 0) {
                    mainIndex = 0;
                    SPUtils.getInstance().putInt("kixmainIndex", mainIndex);
                    maText.setTextColor(Color.parseColor("#eeb350"));
                    bollText.setTextColor(Color.WHITE);
                    mainHide.setTextColor(Color.WHITE);
                    emaText.setTextColor(Color.WHITE);
                    kchartView1.setMainSelected("ma");
                }
            }
        });
        bollText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainIndex != 1) {
                    mainIndex = 1;
                    SPUtils.getInstance().putInt("kixmainIndex", mainIndex);
                    bollText.setTextColor(Color.parseColor("#eeb350"));
                    maText.setTextColor(Color.WHITE);
                    mainHide.setTextColor(Color.WHITE);
                    kchartView1.setMainSelected("boll");
                    emaText.setTextColor(Color.WHITE);
                }
            }
        });
        emaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainIndex != 2) {
                    mainIndex = 2;
                    SPUtils.getInstance().putInt("kixmainIndex", mainIndex);
                    emaText.setTextColor(Color.parseColor("#eeb350"));
                    maText.setTextColor(Color.WHITE);
                    bollText.setTextColor(Color.WHITE);
                    mainHide.setTextColor(Color.WHITE);
                    kchartView1.setMainSelected("ema");
                }
            }
        });
        mainHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainIndex != -1) {
                    mainIndex = -1;
                    SPUtils.getInstance().putInt("kixmainIndex", mainIndex);
                    maText.setTextColor(Color.WHITE);
                    emaText.setTextColor(Color.WHITE);
                    bollText.setTextColor(Color.WHITE);
                    mainHide.setTextColor(Color.parseColor("#eeb350"));
                    kchartView1.setMainSelected("");
                }
            }
        });

        wrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subIndex != 3) {
                    subIndex = 3;
                    SPUtils.getInstance().putInt("kixsubIndex", subIndex);
                    kchartView1.setChild2Selected("wr");
                    wrText.setTextColor(Color.parseColor("#eeb350"));
                    kdjText.setTextColor(Color.WHITE);
                    macdText.setTextColor(Color.WHITE);
                    rsiText.setTextColor(Color.WHITE);
                    subHide.setTextColor(Color.WHITE);
                }
            }
        });

        kdjText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subIndex != 1) {
                    subIndex = 1;
                    SPUtils.getInstance().putInt("kixsubIndex", subIndex);
                    kchartView1.setChild2Selected("kdj");
                    wrText.setTextColor(Color.WHITE);
                    kdjText.setTextColor(Color.parseColor("#eeb350"));
                    macdText.setTextColor(Color.WHITE);
                    rsiText.setTextColor(Color.WHITE);
                    subHide.setTextColor(Color.WHITE);
                }
            }
        });

        macdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subIndex != 0) {
                    subIndex = 0;
                    SPUtils.getInstance().putInt("kixsubIndex", subIndex);
                    kchartView1.setChild2Selected("macd");
                    wrText.setTextColor(Color.WHITE);
                    kdjText.setTextColor(Color.WHITE);
                    macdText.setTextColor(Color.parseColor("#eeb350"));
                    rsiText.setTextColor(Color.WHITE);
                    subHide.setTextColor(Color.WHITE);
                }
            }
        });

        rsiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subIndex != 2) {
                    subIndex = 2;
                    SPUtils.getInstance().putInt("kixsubIndex", subIndex);
                    kchartView1.setChild2Selected("rsi");
                    wrText.setTextColor(Color.WHITE);
                    kdjText.setTextColor(Color.WHITE);
                    macdText.setTextColor(Color.WHITE);
                    rsiText.setTextColor(Color.parseColor("#eeb350"));
                    subHide.setTextColor(Color.WHITE);
                }
            }
        });

        subHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subIndex != -1) {
                    wrText.setTextColor(Color.WHITE);
                    kdjText.setTextColor(Color.WHITE);
                    macdText.setTextColor(Color.WHITE);
                    rsiText.setTextColor(Color.WHITE);
                    subHide.setTextColor(Color.parseColor("#eeb350"));
                    subIndex = -1;
                    SPUtils.getInstance().putInt("kixsubIndex", subIndex);
                    kchartView1.setChild2Selected("");
                }
            }
        });
        popupWindow.setContentView(view);
        popupWindow.showAsDropDown(tabview);
        // onClicked turns tvIndex gold before opening this popup; the dismiss listener returns it
        // to grey.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (tvIndex != null) {
                    tvIndex.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
    }


    /**
     * Period of the most recent history request, set at the start of getKLineData. The history
     * push handler and each response compare against it, so an older response for another period
     * is ignored.
     */
    private String pubPeriod;

    /**
     * Requests candles for pair from begin until now with a GET tagged with this class's name,
     * showing a dialog meanwhile. A code of "0" parses the candles and, on the UI thread, replaces
     * the chart data, then subscribes the history topic. A failure, another code or bad JSON only
     * hides the dialog.
     */
    private void getKLineData(String begin, String pubPeriod) {
        OkhttpUtilsK.cancelCallsWithTag(UnitKActivity.class.getSimpleName());
        showDialog();
        this.pubPeriod = pubPeriod;
        Map<String, Object> map = new HashMap<>();

        // The server is asked for 1m candles when 3m is chosen.
        if (pubPeriod.equals("3m")) {
            map.put("period", "1m");
        } else {
            map.put("period", pubPeriod);
        }
        map.put("begin", begin);
        // The end time is the current clock in milliseconds; begin is the string from getLongTime.
        map.put("end", System.currentTimeMillis());
        OkhttpUtils.doGet(UnitKActivity.class.getSimpleName(), Constants.BASE_URL_SERVER_zs + "v1/history/millis/" + pair, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String code = jsonObject.optString("code");
                    if (code.equals("0")) {
                        KLineInfo kLineInfo = new Gson().fromJson(res, KLineInfo.class);
                        ArrayList<KLineInfo.DataBean> data = kLineInfo.getData();
                        ArrayList<KLineEntity> array = new ArrayList<>();
                        // Each item's values are read as open, close, low, high, volume, and a
                        // non-numeric value throws NumberFormatException.
                        for (int i = 0; i < data.size(); i++) {
                            KLineInfo.DataBean dataBean = data.get(i);
                            KLineEntity kLineEntity = new KLineEntity();
                            List<String> values = dataBean.getValues();
                            kLineEntity.time = dataBean.getTime();
                            kLineEntity.open = Float.parseFloat(values.get(0));
                            kLineEntity.close = Float.parseFloat(values.get(1));
                            kLineEntity.low = Float.parseFloat(values.get(2));
                            kLineEntity.high = Float.parseFloat(values.get(3));
                            kLineEntity.vol = Float.parseFloat(values.get(4));
                            array.add(kLineEntity);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The candles of a period no longer chosen are dropped; the
                                // request for the chosen one hides the dialog.
                                if (pubPeriod.equals(UnitKActivity.this.pubPeriod)) {
                                    hideDialog();
                                    mAdapter.setNewData(array);
                                }
                            }
                        });

                        // The subscription uses the field, not the parameter, so it follows the
                        // latest chosen period even when this response is for an older one.
                        if (webSocket != null && UnitKActivity.this.pubPeriod.equals("3m")) {
                            webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                        } else if (webSocket != null) {
                            webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"history@" + pair + "@" + UnitKActivity.this.pubPeriod + "\"]}");
                        }

                    } else {
                        runOnUiThread(() -> hideDialog());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> hideDialog());
                }
            }
        });
    }

    KLineChartAdapter mAdapter;

    @Override
    public IPresenter createPresenter() {
        return null;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @OnClick({R.id.tv_index, R.id.tv_purchase, R.id.tv_sell_out})
    public void onClicked(View view) {
        Intent intent = new Intent(UnitKActivity.this, MainActivity.class);

        switch (view.getId()) {
            case R.id.tv_index:
                if (tvIndex != null) {
                    tvIndex.setTextColor(Color.parseColor("#eeb350"));
                }
                shoeIndexPop();
                break;
            case R.id.tv_purchase:
                MyApplication.contag = 1;
                startActivity(intent);
                break;
            case R.id.tv_sell_out:
                MyApplication.contag = 1;
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts currency=USDT to the rates endpoint and, on code "200", takes the USDT rate for the
     * app language into currRate: CNY for zh-CN and USD for en, zh-HK and ko. Other languages, a
     * missing key or a failed request leave currRate as it was.
     */
    private void getCurrencyList() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("currency", "USDT");
        OkhttpUtils.doPost(UnitKActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/currency/rates", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.e(res);
                if (!StringUtils.isEmpty(res)) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String code = jsonObject.optString("code");
                        // This endpoint marks success with "200", unlike the history and socket
                        // messages, which use "0".
                        if (code.equals("200")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            JSONObject btc = data.optJSONObject("USDT");
                            String systemLauguage = LanguageUtil.getSystemLauguage();
                            if (systemLauguage.equals("zh-CN")) {
                                if (btc.has("CNY")) {
                                    currRate = btc.optString("CNY");
                                }
                            } else if (systemLauguage.equals("en")) {
                                if (btc.has("USD")) {
                                    currRate = btc.optString("USD");
                                }
                            } else if (systemLauguage.equals("zh-HK")) {
                                if (btc.has("USD")) {
                                    currRate = btc.optString("USD");
                                }
                            } else if (systemLauguage.equals("ko")) {
                                if (btc.has("USD")) {
                                    currRate = btc.optString("USD");
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns now moved by field days, in milliseconds, cut to the whole second. The unit is days,
     * not minutes: getLongTime(-15) gives this moment fifteen days earlier.
     */
    private long getLongTime(int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, field);
        Date time = calendar.getTime();
        // Formatting to seconds and parsing back with TimeUtils drops the milliseconds, so a time
        // with .789 seconds comes back with .000.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long l = TimeUtils.string2Millis(sdf.format(time));
        return l;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webSocket != null && !StringUtils.isEmpty(pair) ) {
            webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"ticker@" + pair + "\"]}");
            if (!StringUtils.isEmpty(fenType)) {
                if (fenType.equals("3m")) {
                    webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                } else {
                    webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                }
            }
        }
        if (socketListener != null) {
            WebSocketManager manager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
            if (manager != null) {
                manager.removeListener(socketListener);
            }
        }
        OkhttpUtils.cancelCallsWithTag(UnitKActivity.class.getSimpleName());
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) { //非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        //获取当前选择的语言
        String languageKey = "private_data";
        // The stored language chooses the locale: en, zh-CN, ja and ko map to their locales, and
        // any other non-empty value gives traditional Chinese. An empty value uses the device
        // default.
        String currLanguage = getApplicationContext().getSharedPreferences(languageKey, Context.MODE_PRIVATE).getString("current_language", "");
        if (!StringUtils.isEmpty(currLanguage)) {
            if (currLanguage.equals("en")) {
                configuration.setLocale(Locale.ENGLISH);
            } else if (currLanguage.equals("zh-CN")) {
                configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
            } else if (currLanguage.equals("ja")) {
                configuration.setLocale(Locale.JAPANESE);
            } else if (currLanguage.equals("ko")) {
                configuration.setLocale(Locale.KOREAN);
            } else {
                configuration.setLocale(Locale.TRADITIONAL_CHINESE);
            }
        } else {
            configuration.setLocale(Locale.getDefault());
        }
        resources.updateConfiguration(configuration, displayMetrics);
        return resources;
    }

    /**
     * Appends or updates the last candle through the adapter with the flag true; a null candle, or
     * an adapter not yet created, is ignored.
     */
    private void updateLast(KLineEntity lastEntity) {
        if (lastEntity != null && mAdapter != null) {
            mAdapter.addData(lastEntity, true);
        }

    }
}
