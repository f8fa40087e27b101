/*
 * Shows the detail page of one contract: a live price header, a K-line chart with a chosen period
 * and indicators, depth and trade pages, a popup for more periods, an indicator popup and a share
 * popup built from a snapshot. initData reads the contract from SPUtils, builds pair as "FUTURE_"
 * plus the contract and sets up the two pages. onResume restores the saved period and indicators,
 * subscribes the ticker on the shared websocket and loads candle history over HTTP; a successful
 * load then subscribes the matching history stream. socketListener routes each incoming message by
 * its topic to the header, the tag price or the chart adapter. A period change unsubscribes the
 * old history stream before requesting the new one, a "3m" period is always sent as "1m" to the
 * server, and onDestroy unsubscribes both streams and detaches the listener.
 */
package com.albebex.page.contract.view.drawlayout.k;

import android.Manifest;
import android.app.ActionBar;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.albebex.page.price.activity.DropFragmentK;
import com.albebex.page.price.activity.MyindentViewpagerAdapter;
import com.albebex.page.price.activity.SucessListFragmentK;
import com.albebex.page.price.activity.land.KLineChartLandActivity;
import com.albebex.page.price.bean.KLineInfo;
import com.albebex.page.price.bean.QuotationBeanInfo;
import com.albebex.page.price.bean.QuotationInfo;
import com.albebex.page.scanner.util.RxImageTool;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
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

public class ConKActivity extends BaseMvpActivity implements View.OnClickListener {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_current_p)
    TextView tvCurrentP;
    @BindView(R.id.tv_24change)
    TextView tv24Change;
    @BindView(R.id.tv_tagprice)
    TextView tvTagPrice;
    @BindView(R.id.tv_second_one)
    TextView tvSecondOne;
    @BindView(R.id.tv_24h)
    TextView tv24h;
    @BindView(R.id.tv_baifen)
    TextView tvBaifen;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.tv_hight_price)
    TextView tvHightPrice;
    @BindView(R.id.tv_low_price)
    TextView tvLowPrice;
    @BindView(R.id.kchart_view1)
    KLineChartView kchartView1;
    @BindView(R.id.tabview)
    TabLayout tabview;
    @BindView(R.id.tablayout_myindent)
    EnhanceTabLayout tablayoutMyindent;
    @BindView(R.id.viewpager_myindent)
    NoScrollViewPager viewpagerMyindent;
    @BindView(R.id.ll_top)
    RelativeLayout llTop;
    @BindView(R.id.ll_share_iv)
    LinearLayout llShareIv;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.tv_purchase)
    TextView tvPurchase;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    /**
     * Replaced with the full list from each "market@ticker" message; only the entry whose pair
     * matches the stored contract is used, to fill the tag price.
     */
    private List<QuotationInfo.DataBean> tikersData;
    /**
     * Read from the "contract" preference in initData; it drives the title, the value of pair, and
     * the "BTCUSD" special case that fixes the number of decimals in several places.
     */
    private String contract;
    /**
     * Decimal places for this contract's prices, looked up in the cached contract list on a pool
     * thread; it stays 0 until a matching entry is found and is read by the header formatting, the
     * chart and the landscape screen.
     */
    private int price_scale;
    /**
     * Shared WebSocketManager for the v1 endpoint, fetched in onResume; the ticker and history
     * subscriptions for pair are sent through it and socketListener receives its messages.
     */
    private WebSocketManager webSocket;
    /**
     * Share popup, replaced by a new instance each time initPop runs; dismissed by cancel, by a
     * successful save, or by a completed share.
     */
    private PopupWindow publicPop;
    /**
     * Container inside the share popup; its snapshot is the image that is shared or saved to the
     * gallery.
     */
    private LinearLayout rlView;
    /**
     * All three permissions must be held before any share or save action proceeds;
     * setPhoneStatePermission requests the same set.
     */
    final String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Cleared after the first permission request; both branches of setPhoneStatePermission then
     * request again.
     */
    private boolean isFirstRequestPermission = true;
    private static final int RC_PHONE_STATE_PERM = 123;
    /**
     * "FUTURE_" plus the contract, for example "FUTURE_BTCUSD"; it stays empty when no contract is
     * stored, in which case onConnected and onDestroy send nothing.
     */
    private String pair = "";
    /**
     * Main chart indicator: -1 none, 0 ma, 1 boll, 2 ema; persisted under "kixmainIndex".
     */
    private int mainIndex = 0;
    /**
     * Lower chart indicator: -1 none, 0 macd, 1 kdj, 2 rsi, 3 wr; persisted under "kixsubIndex".
     */
    private int subIndex = 0;
    WebSocket mSocket;
    WebSocket mKlineSocket;
    /**
     * Current candle period, the one whose history stream is subscribed; persisted under
     * "kixfenType" and restored on each resume, starting at "15m".
     */
    private String fenType = "15m";
    /**
     * Begin timestamp of the latest history request, as computed by getLongTime.
     */
    private long longTime = 0;
    /**
     * Period index: 0 time-sharing, 1 to 5 the fixed tabs (1m, 5m, 15m, 1h, 1d), 6 to 13 the
     * more-popup entries (3m, 30m, 2h, 4h, 6h, 12h, 1w, 1M); shoeMorePop uses it to highlight the
     * current entry.
     */
    private int selected = 7;
    /**
     * Set to 1 in onResume before the tab listener is attached; selecting tab 6 opens the more
     * popup only while it is 1.
     */
    int one = 0;
    /**
     * Period of the most recent getKLineData call; responses for any other period are discarded,
     * and live candles are compared against its length.
     */
    private String pubPeriod;
    private float mLastX;
    /**
     * Created anew on every resume and bound to the chart; getKLineData replaces its data and the
     * history stream appends to it.
     */
    KLineChartAdapter mAdapter;
    /**
     * Conversion rate for USDT as text, filled by getCurrencyList; with no matching language it
     * stays "0", so the converted price shows as below 0.01.
     */
    String currRate = "0";
    /**
     * Original background of tv24Change, captured in initData so that a non-negative change can
     * restore it after a red border was applied.
     */
    private Drawable tv24ChangeBg;
    /**
     * Original text colours of tvBaifen, captured in initData so a non-negative increment can undo
     * the red text.
     */
    private ColorStateList tvBaifenColors;

    @Override
    protected void setView() {
        // The status bar style is set before the layout is inflated.
        setStatusBarLight();

        setContentView(R.layout.activity_con_k);
    }

    /**
     * 获取当前合约字数位数
     */
    private void getOrderSymbolListChange() {
        // Reads the cached contract list on a short-pool thread, parses it with Gson and takes
        // price_scale from the entry whose currency equals contract; with several matches the last
        // one wins, and with none price_scale keeps its value. An empty file leaves everything
        // unchanged.
        ThreadManager.getShortPool().execute(() -> {
            String data = FileUtils.readData(this, "contractList.txt");
            if (!StringUtils.isEmpty(data)) {
                SymbolListInfo symbolListInfo = new Gson().fromJson(data, SymbolListInfo.class);
                List<SymbolListInfo.DataBean> infoData = symbolListInfo.getData();
                for (int j = 0; j < infoData.size(); j++) {
                    SymbolListInfo.DataBean dataBean = infoData.get(j);
                    // Compared against contract, not pair, so entries carry the bare name such as
                    // "BTCUSD" without the "FUTURE_" prefix.
                    if (dataBean.getCurrency().equals(contract)) {
                        price_scale = dataBean.getPrice_scale();//合约单位
                    }
                }
                // The chart's decimals are applied again here because onResume may already have
                // set them from price_scale before this lookup finished; "BTCUSD" is left alone
                // since onResume fixes it to 1.
                runOnUiThread(() -> {
                    if (kchartView1 != null && !"BTCUSD".equals(contract)) {
                        kchartView1.setXiaoshu(price_scale);
                    }
                });
            }
        });
    }

    @Override
    protected void initEvent() {
        // Left button goes back, the right secondary button opens the landscape chart, and the
        // right button opens the share popup.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickRightSecondaryCtv() {
                // The landscape screen receives the current period, both indicator choices,
                // price_scale under "count" and the conversion rate, so it can open with the same
                // chart settings as this page.
                Intent intent = new Intent(ConKActivity.this, KLineChartLandActivity.class);
                intent.putExtra("pair", pair);
                intent.putExtra("which_page", "conk");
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
        // Each event resizes the depth/trade pager to MyApplication.CHENGHEIGHT plus the
        // navigation bar height when the device has one; page 0 of the pager listener in initData
        // uses the same formula.
        IXEventBus.measureView().observeSticky(this,new Observer<MessageEvent>() {
            // Stays 0 while no navigation bar is detected and keeps its last value across later
            // events.
            private int navigationBarHeight;

            @Override
            public void onChanged(MessageEvent event) {
                int hight= MyApplication.CHENGHEIGHT;
                // Without a navigation bar the height is just CHENGHEIGHT, for example 900 + 0 =
                // 900 pixels.
                if (checkDeviceHasNavigationBar(ConKActivity.this)){
                    navigationBarHeight = getNavigationBarHeight(ConKActivity.this);
                }
                ViewGroup.LayoutParams layoutParams = viewpagerMyindent.getLayoutParams();
                layoutParams.height = hight+navigationBarHeight;
                viewpagerMyindent.setLayoutParams(layoutParams);
                LogUtils.e(hight+"=======" + navigationBarHeight);
            }
        });
    }

    /**
     * Wires every button of the share layout to onClick, copies the title text and puts a snapshot
     * of llShareIv into the popup's image; a null view does nothing.
     */
    private void initSharePop(View inflate) {
        if (inflate != null) {
            // rlView is kept for onClick, where its own snapshot becomes the shared or saved
            // image.
            rlView = inflate.findViewById(R.id.ll_view);
            TextView llWechatFriend = inflate.findViewById(R.id.ll_wechat_friend);
            TextView llWechatFriends = inflate.findViewById(R.id.ll_wechat_friends);
            TextView llSaveImage = inflate.findViewById(R.id.ll_save_image);
            TextView llTwitter = inflate.findViewById(R.id.ll_twitter);
            TextView llfackbook = inflate.findViewById(R.id.ll_fackbook);
            TextView lltelegram = inflate.findViewById(R.id.ll_telegram);
            TextView tvGuanbi = inflate.findViewById(R.id.tv_cancel_shell);
            TextView tvshareTitle = inflate.findViewById(R.id.tv_share_title);
            ImageView ivKLine = inflate.findViewById(R.id.iv_k_line);
            llWechatFriend.setOnClickListener(this);
            llWechatFriends.setOnClickListener(this);
            llSaveImage.setOnClickListener(this);
            llTwitter.setOnClickListener(this);
            llfackbook.setOnClickListener(this);
            lltelegram.setOnClickListener(this);
            tvGuanbi.setOnClickListener(this);
            // The share title repeats the title bar's left text, which initData built from the
            // contract name.
            tvshareTitle.setText(titlebar.getLeftCtv().getText().toString());
            // The snapshot is taken once, when the popup is built, so the shared image shows the
            // chart as it was at that moment. If the drawing cache cannot be built, getViewBitmap
            // returns null and the image stays empty.
            Bitmap viewBitmap = getViewBitmap(llShareIv);
            BitmapDrawable drawable = new BitmapDrawable(viewBitmap);
            ivKLine.setImageDrawable(drawable);
        }
    }

    @Override
    public void onClick(View view) {
        // Every share and save button first needs all permissions in perms; when one is missing
        // only setPhoneStatePermission runs, and the user has to tap again after granting.
        switch (view.getId()) {
            case R.id.ll_fackbook:
                // Facebook, Telegram and Twitter are checked by package name through isInstallApp;
                // a missing app shows a toast and returns before sharing.
                if (EasyPermissions.hasPermissions(this, perms)) {
                    if (!isInstallApp(this, "com.facebook.katana")) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(Facebook.NAME, rlView);
                } else {
                    setPhoneStatePermission();
                }
                break;
            case R.id.ll_save_image:
                if (EasyPermissions.hasPermissions(this, perms)) {
                    // The toast and dismissal happen only when the gallery save reports success; a
                    // failed save leaves the popup open with no message.
                    if ((RxImageTool.saveImageToGallery(this, getViewBitmap(rlView)))) {
                        ToastUtils.showShort(R.string.saved_album);
                        if (publicPop != null) {
                            publicPop.dismiss();
                        }
                    }
                } else {
                    setPhoneStatePermission();
                }
                break;
            case R.id.ll_telegram:
                if (EasyPermissions.hasPermissions(this, perms)) {
                    if (!isInstallApp(this, "com.org.telegram")) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(Telegram.NAME, rlView);
                } else {
                    setPhoneStatePermission();
                }
                break;
            case R.id.ll_twitter:
                if (EasyPermissions.hasPermissions(this, perms)) {
                    if (!isInstallApp(this, "com.twitter.android")) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(Twitter.NAME, rlView);
                } else {
                    setPhoneStatePermission();
                }
                break;
            case R.id.ll_wechat_friend:
                // WeChat presence is checked through the WeChat SDK's IWXAPI instead of the
                // package list.
                if (EasyPermissions.hasPermissions(this, perms)) {
                    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                    if (!api.isWXAppInstalled()) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(Wechat.NAME, rlView);
                } else {
                    setPhoneStatePermission();
                }
                break;
            case R.id.ll_wechat_friends:
                if (EasyPermissions.hasPermissions(this, perms)) {
                    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                    if (!api.isWXAppInstalled()) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(WechatMoments.NAME, rlView);
                } else {
                    setPhoneStatePermission();
                }
                break;
            // Cancel only dismisses; the dismiss listener from initPop restores the window alpha.
            case R.id.tv_cancel_shell:
                if (publicPop != null) {
                    publicPop.dismiss();
                }
                break;
        }
    }

    /**
     * Scans every installed package, lower-cases each name with the English locale and compares it
     * exactly, so the argument must already be lower case to match; a null list returns false.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        if (packageInfoList == null) {
            return false;
        }
        for (int i = 0; i < packageInfoList.size(); i++) {
            // The English locale keeps lower-casing independent of the device language, so letters
            // such as 'I' convert the same way everywhere.
            String pn = packageInfoList.get(i).packageName.toLowerCase(Locale.ENGLISH);
            if (pn.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shares a fresh snapshot of rlView as an image with the app name as text; the platform is
     * looked up by its ShareSDK name and its outcome is reported to platformActionListener.
     */
    private void shareImage(String name, LinearLayout rlView) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setText(getString(R.string.app_name));
        // This snapshot is taken at share time, so it includes the popup's title and the K-line
        // image set in initSharePop.
        Bitmap bmp = getViewBitmap(rlView);
        sp.setImageData(bmp);
        Platform plat = ShareSDK.getPlatform(name);
        plat.share(sp);
        plat.setPlatformActionListener(platformActionListener);
    }

    /**
     * All UI work is posted with runOnUiThread so it runs on the main thread whichever thread
     * calls back; only onComplete dismisses the share popup, while errors and cancels leave it
     * open.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            runOnUiThread(() -> {
                hideDialog();
                if (publicPop != null) {
                    publicPop.dismiss();
                }
            });
            LogUtils.e("分享----------ok", "ok");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // The error, its message and its stack trace are logged separately before the failure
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
        public void onCancel(Platform platform, int i) {
            runOnUiThread(() -> {
                ToastUtils.showShort(getString(R.string.myinvition_share_cancel));
                hideDialog();
            });
        }
    };

    /**
     * 截图并转化为bitmap
     */
    private Bitmap getViewBitmap(View view) {
        // Captures a view's current drawing into a new bitmap through the drawing cache, restoring
        // the view's caching flags afterwards; it returns null when no cache can be built.
        view.clearFocus();
        view.setPressed(false);
        // The caller's will-not-cache setting is saved here and restored at the end, so the view's
        // normal caching stays as it was.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        // A background colour of 0 builds the cache without a fill; if the view had a non-zero
        // colour, the cache built with that colour is destroyed first so it is rebuilt.
        view.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        // getDrawingCache yields null when the cache cannot be built, for instance when the view
        // has not been laid out and has zero width or height.
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }

        int length = view.getHeight();
        // The region is copied because the cache bitmap is destroyed on the next line; a 1080 by
        // 600 view gives a 1080 by 600 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0,
                view.getWidth(), length);
        view.destroyDrawingCache();
        // Restoring both settings leaves the view behaving as before for later draws.
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * 申请系统状态权限
     */
    @AfterPermissionGranted(RC_PHONE_STATE_PERM)
    private void setPhoneStatePermission() {
        // Requests the same three permissions as perms. When they are already held, on API 23 and
        // later it also checks the app-op for reading phone state; when they are not held it
        // requests them and clears isFirstRequestPermission.
        String[] values = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, values)) {
            // Already have permission, do the thing
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppOpsManager appOps = (AppOpsManager) this
                        .getSystemService(Context.APP_OPS_SERVICE);
                // The app-op check is made for this process's own uid and package.
                int uid = android.os.Process.myUid();
                // Any mode other than MODE_ALLOWED for the read-phone-state operation requests the
                // permissions again.
                int check = appOps.checkOp(AppOpsManager.OPSTR_READ_PHONE_STATE, uid, this.getPackageName());
                if (check != AppOpsManager.MODE_ALLOWED) {
                    // no permission-------
                    ActivityCompat.requestPermissions(this, values,
                            RC_PHONE_STATE_PERM);
                }
            }
        } else {
            // Do not have permissions, request them now
            // 如果是第一次申请权限，则进行弹框，如果用户勾选了不在提示选项，那么弾出开启权限，不能让用户选择我我再次申请
            if (isFirstRequestPermission) {
                // 进行权限询问，如果用户点击拒绝，会回调 onPermissionsDenied()
                ActivityCompat.requestPermissions(this, values,
                        RC_PHONE_STATE_PERM);
                // Only the first-request flag changes here; the later branch makes the same
                // request again.
                isFirstRequestPermission = false;
            } else {
                // 当用户点击了拒绝，我们不断进行再次申请权限
                ActivityCompat.requestPermissions(this, values, RC_PHONE_STATE_PERM);
            }
        }
    }

    /**
     * Builds a new full-screen share popup each time, anchored at the bottom-left of llTop, and
     * dims the window to alpha 0.2 until it is dismissed.
     */
    private void initPop() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_share_kline, null);
        // The layout is filled before the popup wraps it, so the snapshot inside is already set
        // when the popup appears.
        initSharePop(inflate);
        publicPop = new PopupWindow(inflate, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setBackgroundAlpha(0.2f);//背景透明度为0.2
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        // Gravity BOTTOM | LEFT with zero offsets puts the popup against the bottom-left of the
        // window that holds llTop.
        publicPop.showAtLocation(llTop, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        publicPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether by cancel, save, completed share or touch, sets the
                // alpha back to 1.0.
                setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Changes the alpha of this activity's window; the popup has its own window, so only the page
     * behind it fades, for example 0.2 while the share popup is shown.
     */
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = f;
        getWindow().setAttributes(attributes);

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The price scale and the conversion rate are both refreshed
        // asynchronously, so their results may arrive after the chart has been set up below.
        getOrderSymbolListChange();
        getCurrencyList();
        String currency = SPUtils.getInstance().getString("contract");
        //分钟
        String kixfenType = SPUtils.getInstance().getString("kixfenType");
        // The saved period replaces the current one only when something was stored; on a first
        // start fenType stays "15m".
        if (!kixfenType.isEmpty()) {
            fenType = kixfenType;
        }
        // Listeners are removed before tabs are selected so that the select() calls below trigger
        // no requests or popups; the single history request is made further down, and a new
        // listener is attached at the end.
        tabview.clearOnTabSelectedListeners();
        // Tab 6 is the "more" tab; its label is changed to show the chosen period when that period
        // is not one of tabs 1 to 5.
        TabLayout.Tab tabAt = tabview.getTabAt(6);
        // Maps the period to its tab, its selected index and its begin time; for "1h" that is
        // selected 4, tab 4 and getLongTime(-60). A period outside these cases leaves selected and
        // longTime unchanged, which on a first start means 7 and 0.
        switch (fenType) {
            case "1m":
                selected = 1;
                if (tabview != null) {
                    tabview.getTabAt(selected).select();
                }
                long liShi = getLongTime(-1);
                longTime = liShi;
                break;
            case "5m":
                selected = 2;
                if (tabview != null) {
                    tabview.getTabAt(selected).select();
                }
                long liShi3 = getLongTime(-5);
                longTime = liShi3;
                break;
            case "15m":
                selected = 3;
                if (tabview != null) {
                    tabview.getTabAt(selected).select();
                }
                long liShi4 = getLongTime(-15);
                longTime = liShi4;
                break;
            case "1h":
                selected = 4;
                if (tabview != null) {
                    tabview.getTabAt(selected).select();
                }
                long liShi5 = getLongTime(-60);
                longTime = liShi5;
                break;
            case "1d":
                selected = 5;
                if (tabview != null) {
                    tabview.getTabAt(selected).select();
                }
                long liShi2 = getLongTime(-1440);
                longTime = liShi2;
                break;
            case "3m":
                selected = 6;
                if (tabview != null) {
                    // Every period from the more popup selects tab 6 and shows its own label
                    // there, for instance the 3-minute label plus the chart suffix.
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.quotationdetail_3min) + getResources().getString(R.string.quotationdetail_pic));
                long liShi6 = getLongTime(-3);
                longTime = liShi6;
                break;
            case "30m":
                selected = 7;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.kmore_30min) + getResources().getString(R.string.quotationdetail_pic));
                long liShi7 = getLongTime(-30);
                longTime = liShi7;
                break;
            case "2h":
                selected = 8;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.quotationdetail_2h) + getResources().getString(R.string.quotationdetail_pic));
                long liShi8 = getLongTime(-120);
                longTime = liShi8;
                break;
            case "4h":
                selected = 9;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.quotationdetail_4h) + getResources().getString(R.string.quotationdetail_pic));
                long liShi9 = getLongTime(-240);
                longTime = liShi9;
                break;
            case "6h":
                selected = 10;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.quotationdetail_6h) + getResources().getString(R.string.quotationdetail_pic));
                long liShi10 = getLongTime(-360);
                longTime = liShi10;
                break;
            case "12h":
                selected = 11;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.quotationdetail_12h) + getResources().getString(R.string.quotationdetail_pic));
                long liShi11 = getLongTime(-720);
                longTime = liShi11;
                break;
            case "1w":
                selected = 12;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.kmore_week) + getResources().getString(R.string.quotationdetail_pic));
                long liShi12 = getLongTime(-10080);
                longTime = liShi12;
                break;
            case "1M":
                selected = 13;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.kmore_month) + getResources().getString(R.string.quotationdetail_pic));
                long liShi13 = getLongTime(-43200);
                longTime = liShi13;
                break;
        }
        // Set before the tab listener is attached, so selecting tab 6 later opens the more popup.
        one = 1;
        // The ticker subscription is sent on each resume; the history subscription follows only
        // after getKLineData succeeds, and onConnected repeats both after a reconnect.
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (webSocket != null) {
            webSocket.addListener(socketListener);
            String str_subscribe = "{\"op\":\"subscribepub\",\"args\":[\"ticker@" + pair + "\"]}";
            webSocket.send(str_subscribe);
        }
        // The request uses the begin time chosen by the switch; its result is applied through
        // runOnUiThread, so it lands after this method has created mAdapter below.
        getKLineData(longTime + "", fenType);

        // A new adapter on each resume drops the previously shown candles until the pending
        // response sets the new data.
        mAdapter = new KLineChartAdapter();
        mAdapter.bindToKLineChartView(kchartView1);
        mAdapter.bindToDataLineSetProvider(new DataLineSetProvider());
        // "BTCUSD" is drawn with 1 decimal; other contracts use price_scale, which
        // getOrderSymbolListChange may update later.
        if (currency.equals("BTCUSD")) {
            kchartView1.setXiaoshu(1);
        } else {
            kchartView1.setXiaoshu(price_scale);
        }
        //指标显示保存在本地
        int kLineInt = SPUtils.getInstance().getKLIneInt("kixmainIndex");
        // A stored value of 8 leaves mainIndex as it is; any other stored value, including -1,
        // replaces it.
        if (kLineInt != 8) {
            mainIndex = SPUtils.getInstance().getKLIneInt("kixmainIndex");
        }
        int kLineInt1 = SPUtils.getInstance().getKLIneInt("kixsubIndex");
        // The same rule applies to the lower indicator: 8 keeps subIndex, any other stored value
        // is used.
        if (kLineInt1 != 8) {
            subIndex = SPUtils.getInstance().getKLIneInt("kixsubIndex");
        }
        if (tvCurrentP != null && kchartView1 != null) {
            // Seeds the chart's latest-price line with the header text until the ticker stream
            // delivers a new price.
            kchartView1.setLatestPrice(tvCurrentP.getText().toString());
        }
        // Mode 2 draws candles; tab 0 switches the chart to mode 1 for the time-sharing view.
        kchartView1.setMode(2);
        // Values outside -1 to 2 match no case and leave the chart's main indicator as it was.
        switch (mainIndex) {
            case -1:
                kchartView1.setMainSelected("");
                break;
            case 0:
                kchartView1.setMainSelected("ma");
                break;
            case 1:
                kchartView1.setMainSelected("boll");
                break;
            case 2:
                kchartView1.setMainSelected("ema");
                break;
        }
        // Volume is always the first lower pane; only the second lower pane follows subIndex.
        kchartView1.setChild1Selected("volume");
        switch (subIndex) {
            case -1:
                kchartView1.setChild2Selected("");
                break;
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
        }
        // Tabs 1 to 5 unsubscribe the current history stream (a "3m" period as "1m"), switch to
        // candle mode, request the new period, store and persist it, and reset tab 6's label. Tab
        // 0 switches only the drawing mode and keeps the current period and stream.
        tabview.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                TabLayout.Tab tabAt = tabview.getTabAt(6);
                switch (index) {
                    // Time-sharing keeps fenType and the subscribed stream, so live candles
                    // continue for the previous period.
                    case 0://分时
                        kchartView1.setMode(1);
                        selected = 0;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 1:
                        //退订当前周期
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                            }
                        }
                        kchartView1.setMode(2);
                        // The begin time is getLongTime(-1), one day before now, and it is
                        // requested together with the period "1m".
                        long liShi = getLongTime(-1);
                        getKLineData(liShi + "", "1m");
                        fenType = "1m";
                        SPUtils.getInstance().putString("kixfenType", fenType);
                        longTime = liShi;
                        selected = 1;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 2:
                        //退订当前周期
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                            }
                        }
                        kchartView1.setMode(2);
                        // For 5m the begin time is getLongTime(-5), five days before now.
                        long liShi3 = getLongTime(-5);
                        getKLineData(liShi3 + "", "5m");
                        fenType = "5m";
                        SPUtils.getInstance().putString("kixfenType", fenType);
                        longTime = liShi3;
                        selected = 2;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 3:
                        //退订当前周期
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                            }
                        }
                        kchartView1.setMode(2);
                        long liShi4 = getLongTime(-15);
                        getKLineData(liShi4 + "", "15m");
                        fenType = "15m";
                        SPUtils.getInstance().putString("kixfenType", fenType);
                        longTime = liShi4;
                        selected = 3;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 4:
                        //退订当前周期
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                            }
                        }
                        kchartView1.setMode(2);
                        long liShi5 = getLongTime(-60);
                        getKLineData(liShi5 + "", "1h");
                        fenType = "1h";
                        SPUtils.getInstance().putString("kixfenType", fenType);
                        longTime = liShi5;
                        selected = 4;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 5:
                        //退订当前周期
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                            }
                        }
                        kchartView1.setMode(2);
                        long liShi2 = getLongTime(-1440);
                        getKLineData(liShi2 + "", "1d");
                        fenType = "1d";
                        SPUtils.getInstance().putString("kixfenType", fenType);
                        longTime = liShi2;
                        selected = 5;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 6://更多
                        // Selecting tab 6 only opens the popup; the period changes only when an
                        // entry in it is tapped.
                        if (one == 1) {
                            shoeMorePop();
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //选中更多时
                if (tab.getPosition() == 6) {
                    shoeMorePop();
                }
            }
        });
    }


    @Override
    protected void initData() {
        // Runs the one-time setup: captures the original header styles, derives the title and pair
        // from the stored contract, and builds the depth and trade pages.
        tikersData = new ArrayList<>();
        // Captured before any ticker message can apply the red styling, so these are the layout's
        // own background and colours.
        tv24ChangeBg = tv24Change.getBackground();
        tvBaifenColors = tvBaifen.getTextColors();
        contract = SPUtils.getInstance().getString("contract");
        // With no stored contract the title is not set and pair stays empty, so the pages and
        // subscriptions get an empty pair.
        if (!StringUtils.isEmpty(contract)) {
            if (LanguageUtil.getCountryIsChian()) {
                // In a Chinese locale "ETHUSD" becomes "ETH" followed by the contract-title
                // string; other locales show "ETHUSD" unchanged.
                titlebar.setLeftText(contract.replace("USD", "") + getString(R.string.conk_title));
            }else {
                titlebar.setLeftText(contract);
            }
            pair = "FUTURE_" + contract;
        }
        String[] mTitles = {Utils.getContext().getResources().getString(R.string.transaction_depth), Utils.getContext().getResources().getText(R.string.quotationdetail_transaction).toString()};
        List<BaseMvpFragment> mFragments = new ArrayList<>();
        // Both pages receive the same pair and the same price label; page 0 is depth and page 1 is
        // trades, matching the tab order below.
        mFragments.add(new DropFragmentK(pair, getResources().getString(R.string.conk_pice)));
        mFragments.add(new SucessListFragmentK(pair, getResources().getString(R.string.conk_pice)));
        //tablayout设置tab
        tablayoutMyindent.addTab(getResources().getText(R.string.transaction_depth).toString());
        tablayoutMyindent.addTab(getResources().getText(R.string.quotationdetail_transaction).toString());
        MyindentViewpagerAdapter viewpagerAdapter = new MyindentViewpagerAdapter(getSupportFragmentManager(), this, mFragments, Arrays.asList(mTitles));
        // The pager reports scrolling to the tab strip, and setupWithViewPager links the tabs back
        // to the pager.
        viewpagerMyindent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayoutMyindent.getTabLayout()));
        viewpagerMyindent.setAdapter(viewpagerAdapter);
        tablayoutMyindent.setupWithViewPager(viewpagerMyindent);
        viewpagerMyindent.setCurrentItem(0);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild a page.
        viewpagerMyindent.setOffscreenPageLimit(2);
        //viewPager滚动监听
        viewpagerMyindent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int navigationBarHeight;

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                //i 当前滑动的是哪一页 ,v 滑动偏移量,i1 偏移量像素值
                switch (i) {
                    case 0://深度
                        int hight = MyApplication.CHENGHEIGHT;
                        if (checkDeviceHasNavigationBar(ConKActivity.this)){
                            navigationBarHeight = getNavigationBarHeight(ConKActivity.this);
                        }
                        ViewGroup.LayoutParams layoutParams = viewpagerMyindent.getLayoutParams();
                        layoutParams.height = hight+navigationBarHeight;
                        viewpagerMyindent.setLayoutParams(layoutParams);
                        LogUtils.e(hight+"=======" + navigationBarHeight);
                        break;
                    case 1://成交
                        int hightShen = MyApplication.SHENHEIGHT;
                        if (checkDeviceHasNavigationBar(ConKActivity.this)){
                            navigationBarHeight = getNavigationBarHeight(ConKActivity.this);
                        }
                        ViewGroup.LayoutParams layoutParams1 = viewpagerMyindent.getLayoutParams();
                        layoutParams1.height = hightShen+navigationBarHeight;
                        viewpagerMyindent.setLayoutParams(layoutParams1);


                        break;
                }
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 更多时间选择
     */
    private void shoeMorePop() {
        // Builds a new popup each time, full width and dropped below the period tabs, with one
        // entry per longer period. Each entry unsubscribes the current history stream, requests
        // the new period from a computed begin time, persists it, sets selected and relabels tab
        // 6, then closes the popup.
        PopupWindow morePop = new PopupWindow(this);
        morePop.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        morePop.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        morePop.setOutsideTouchable(true);
        morePop.setFocusable(true);
        // A colour of 0 is a fully transparent background, so only the inflated layout is visible.
        morePop.setBackgroundDrawable(new ColorDrawable(0));
        View view = LayoutInflater.from(this).inflate(R.layout.pop_more, null);
        TextView tv3 = (TextView) view.findViewById(R.id.tv_3);
        TextView tv_15 = (TextView) view.findViewById(R.id.tv_15);
        TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
        TextView tv_4 = (TextView) view.findViewById(R.id.tv_4);
        TextView tv_6 = (TextView) view.findViewById(R.id.tv_6);
        TextView tv_12 = (TextView) view.findViewById(R.id.tv_12);
        TextView tv_week = (TextView) view.findViewById(R.id.tv_week);
        TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
        // Tab 6 is captured once here; every entry handler writes its label to this same tab.
        TabLayout.Tab tabAt = tabview.getTabAt(6);
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退订分
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                }
                // The begin time is three days before now, and getKLineData sends "3m" to the
                // server as "1m".
                long liShi = getLongTime(-3);
                getKLineData(liShi + "", "3m");
                fenType = "3m";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = liShi;
                selected = 6;
                tabAt.setText(getResources().getString(R.string.quotationdetail_3min) + getResources().getString(R.string.quotationdetail_pic));
                morePop.dismiss();
            }
        });
        // The view with id tv_15 selects the 30m period, with begin getLongTime(-30) and selected
        // index 7.
        tv_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退订分
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                }
                long liShi = getLongTime(-30);
                getKLineData(liShi + "", "30m");
                fenType = "30m";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = liShi;
                selected = 7;
                tabAt.setText(getResources().getString(R.string.kmore_30min) + getResources().getString(R.string.quotationdetail_pic));
                morePop.dismiss();
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退订分
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                }
                long liShi = getLongTime(-120);
                getKLineData(liShi + "", "2h");
                fenType = "2h";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = liShi;
                selected = 8;
                tabAt.setText(getResources().getString(R.string.quotationdetail_2h) + getResources().getString(R.string.quotationdetail_pic));
                morePop.dismiss();
            }
        });
        tv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退订分
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                }
                long liShi = getLongTime(-240);
                getKLineData(liShi + "", "4h");
                fenType = "4h";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = liShi;
                selected = 9;
                tabAt.setText(getResources().getString(R.string.quotationdetail_4h) + getResources().getString(R.string.quotationdetail_pic));
                morePop.dismiss();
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
                long liShi = getLongTime(-360);
                getKLineData(liShi + "", "6h");
                fenType = "6h";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = liShi;
                selected = 10;
                tabAt.setText(getResources().getString(R.string.quotationdetail_6h) + getResources().getString(R.string.quotationdetail_pic));
                morePop.dismiss();
            }
        });
        tv_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退订分
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                }
                long liShi = getLongTime(-720);
                getKLineData(liShi + "", "12h");
                fenType = "12h";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = liShi;
                selected = 11;
                tabAt.setText(getResources().getString(R.string.quotationdetail_12h) + getResources().getString(R.string.quotationdetail_pic));
                morePop.dismiss();
            }
        });
        tv_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退订分
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                }
                // The week period starts 10080 days back: getLongTime shifts by Calendar.DATE, so
                // the argument counts days.
                long liShi = getLongTime(-10080);
                getKLineData(liShi + "", "1w");
                fenType = "1w";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = liShi;
                selected = 12;
                tabAt.setText(getResources().getString(R.string.kmore_week) + getResources().getString(R.string.quotationdetail_pic));
                morePop.dismiss();
            }
        });
        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退订分
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                }
                // The month period starts 43200 days back, again counted in days by getLongTime.
                long liShi = getLongTime(-43200);
                getKLineData(liShi + "", "1M");
                fenType = "1M";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = liShi;
                selected = 13;
                tabAt.setText(getResources().getString(R.string.kmore_month) + getResources().getString(R.string.quotationdetail_pic));
                morePop.dismiss();
            }
        });
        morePop.setContentView(view);
        // The popup is shown first and then coloured; colours set on views already inside a
        // showing popup take effect right away.
        morePop.showAsDropDown(tabview);
        //手动设置tab哪种选中了
        switch (selected) {
            case 6:
                tv3.setTextColor(Color.parseColor("#eeb350"));
                tv_15.setTextColor(Color.WHITE);
                tv_2.setTextColor(Color.WHITE);
                tv_4.setTextColor(Color.WHITE);
                tv_6.setTextColor(Color.WHITE);
                tv_12.setTextColor(Color.WHITE);
                tv_week.setTextColor(Color.WHITE);
                tv_month.setTextColor(Color.WHITE);
                break;
            case 7:
                tv_15.setTextColor(Color.parseColor("#eeb350"));
                tv3.setTextColor(Color.WHITE);
                tv_2.setTextColor(Color.WHITE);
                tv_4.setTextColor(Color.WHITE);
                tv_6.setTextColor(Color.WHITE);
                tv_12.setTextColor(Color.WHITE);
                tv_week.setTextColor(Color.WHITE);
                tv_month.setTextColor(Color.WHITE);
                break;
            case 8:
                tv_2.setTextColor(Color.parseColor("#eeb350"));
                tv3.setTextColor(Color.WHITE);
                tv_15.setTextColor(Color.WHITE);
                tv_4.setTextColor(Color.WHITE);
                tv_6.setTextColor(Color.WHITE);
                tv_12.setTextColor(Color.WHITE);
                tv_week.setTextColor(Color.WHITE);
                tv_month.setTextColor(Color.WHITE);
                break;
            case 9:
                tv_4.setTextColor(Color.parseColor("#eeb350"));
                tv3.setTextColor(Color.WHITE);
                tv_2.setTextColor(Color.WHITE);
                tv_15.setTextColor(Color.WHITE);
                tv_6.setTextColor(Color.WHITE);
                tv_12.setTextColor(Color.WHITE);
                tv_week.setTextColor(Color.WHITE);
                tv_month.setTextColor(Color.WHITE);
                break;
            case 10:
                tv_6.setTextColor(Color.parseColor("#eeb350"));
                tv3.setTextColor(Color.WHITE);
                tv_2.setTextColor(Color.WHITE);
                tv_4.setTextColor(Color.WHITE);
                tv_15.setTextColor(Color.WHITE);
                tv_12.setTextColor(Color.WHITE);
                tv_week.setTextColor(Color.WHITE);
                tv_month.setTextColor(Color.WHITE);
                break;
            case 11:
                tv_12.setTextColor(Color.parseColor("#eeb350"));
                tv3.setTextColor(Color.WHITE);
                tv_2.setTextColor(Color.WHITE);
                tv_4.setTextColor(Color.WHITE);
                tv_6.setTextColor(Color.WHITE);
                tv_15.setTextColor(Color.WHITE);
                tv_week.setTextColor(Color.WHITE);
                tv_month.setTextColor(Color.WHITE);
                break;
            case 12:
                tv_week.setTextColor(Color.parseColor("#eeb350"));
                tv3.setTextColor(Color.WHITE);
                tv_2.setTextColor(Color.WHITE);
                tv_4.setTextColor(Color.WHITE);
                tv_6.setTextColor(Color.WHITE);
                tv_12.setTextColor(Color.WHITE);
                tv_15.setTextColor(Color.WHITE);
                tv_month.setTextColor(Color.WHITE);
                break;
            case 13:
                tv_month.setTextColor(Color.parseColor("#eeb350"));
                tv3.setTextColor(Color.WHITE);
                tv_2.setTextColor(Color.WHITE);
                tv_4.setTextColor(Color.WHITE);
                tv_6.setTextColor(Color.WHITE);
                tv_12.setTextColor(Color.WHITE);
                tv_week.setTextColor(Color.WHITE);
                tv_15.setTextColor(Color.WHITE);
                break;
        }

    }

    /**
     * 指标弹框
     */
    private void shoeIndexPop() {
        // Builds a new indicator popup below the period tabs, highlights the current main and
        // lower indicators, and lets each entry switch the chart. Each choice is persisted at
        // once, so onResume restores it.
        PopupWindow indexPop = new PopupWindow(this);
        indexPop.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        indexPop.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        indexPop.setOutsideTouchable(true);
        indexPop.setFocusable(true);
        indexPop.setBackgroundDrawable(new ColorDrawable(0));
        View view = LayoutInflater.from(this).inflate(R.layout.index_pop, null);
        TextView text1 = (TextView) view.findViewById(R.id.text1);
        TextView maText = (TextView) view.findViewById(R.id.maText);
        TextView bollText = (TextView) view.findViewById(R.id.bollText);
        TextView emaText = (TextView) view.findViewById(R.id.emaText);
        TextView mainHide = (TextView) view.findViewById(R.id.mainHide);
        TextView kdjText = (TextView) view.findViewById(R.id.kdjText);
        TextView macdText = (TextView) view.findViewById(R.id.macdText);
        TextView rsiText = (TextView) view.findViewById(R.id.rsiText);
        TextView wrText = (TextView) view.findViewById(R.id.wrText);
        TextView subHide = (TextView) view.findViewById(R.id.subHide);
        // The highlight mirrors mainIndex: -1 highlights the hide entry, and 0 to 2 highlight ma,
        // boll and ema.
        switch (mainIndex) {
            case -1:
                maText.setTextColor(Color.WHITE);
                bollText.setTextColor(Color.WHITE);
                emaText.setTextColor(Color.WHITE);
                mainHide.setTextColor(Color.parseColor("#eeb350"));
                break;
            case 0:
                maText.setTextColor(Color.parseColor("#eeb350"));
                bollText.setTextColor(Color.WHITE);
                emaText.setTextColor(Color.WHITE);
                mainHide.setTextColor(Color.WHITE);
                break;
            case 1:
                bollText.setTextColor(Color.parseColor("#eeb350"));
                maText.setTextColor(Color.WHITE);
                mainHide.setTextColor(Color.WHITE);
                emaText.setTextColor(Color.WHITE);
                break;
            case 2:
                emaText.setTextColor(Color.parseColor("#eeb350"));
                maText.setTextColor(Color.WHITE);
                bollText.setTextColor(Color.WHITE);
                mainHide.setTextColor(Color.WHITE);
                break;
        }
        // The lower-indicator highlight follows subIndex: -1 hide, 0 macd, 1 kdj, 2 rsi, 3 wr.
        switch (subIndex) {
            case -1:
                wrText.setTextColor(Color.WHITE);
                kdjText.setTextColor(Color.WHITE);
                macdText.setTextColor(Color.WHITE);
                rsiText.setTextColor(Color.WHITE);
                subHide.setTextColor(Color.parseColor("#eeb350"));
                break;
            case 0:
                wrText.setTextColor(Color.WHITE);
                kdjText.setTextColor(Color.WHITE);
                macdText.setTextColor(Color.parseColor("#eeb350"));
                rsiText.setTextColor(Color.WHITE);
                subHide.setTextColor(Color.WHITE);
                break;
            case 1:
                wrText.setTextColor(Color.WHITE);
                kdjText.setTextColor(Color.parseColor("#eeb350"));
                macdText.setTextColor(Color.WHITE);
                rsiText.setTextColor(Color.WHITE);
                subHide.setTextColor(Color.WHITE);
                break;
            case 2:
                wrText.setTextColor(Color.WHITE);
                kdjText.setTextColor(Color.WHITE);
                macdText.setTextColor(Color.WHITE);
                rsiText.setTextColor(Color.parseColor("#eeb350"));
                subHide.setTextColor(Color.WHITE);
                break;
            case 3:
                wrText.setTextColor(Color.parseColor("#eeb350"));
                kdjText.setTextColor(Color.WHITE);
                macdText.setTextColor(Color.WHITE);
                rsiText.setTextColor(Color.WHITE);
                subHide.setTextColor(Color.WHITE);
                break;
        }
        maText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the entry that is already active does nothing, so the preference and the
                // chart are written only on an actual change.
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
                    // An empty name clears the main indicator; onResume maps a stored -1 back to
                    // this empty name.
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
                // Hiding the lower indicator stores -1, which onResume maps back to an empty
                // second pane.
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
        indexPop.setContentView(view);
        indexPop.showAsDropDown(tabview);
        // onClicked turns the indicator label to the accent colour when the popup opens;
        // dismissing turns it back to grey.
        indexPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (tvIndex != null) {
                    tvIndex.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
    }

    /**
     * Receives the websocket callbacks. onConnected restores the subscriptions and onMessage
     * routes each message by topic: the market ticker feeds the tag price, history topics feed the
     * chart, and this pair's ticker feeds the header.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            // After every connection, including a reconnect, the ticker and the current period's
            // history stream are subscribed again, with "3m" as "1m".
            if (webSocket != null && !StringUtils.isEmpty(pair)) {
                webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"ticker@" + pair + "\"]}");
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
        public void onConnectFailed(Throwable e) {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // The error response is released and no further action is taken.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String message, T data) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                // Only messages whose "code" is "0" are handled; everything else, including
                // malformed JSON, is ignored apart from the stack trace.
                if (jsonObject.optString("code").equals("0")) {
                    if (jsonObject.has("topic")) {
                        if (jsonObject.optString("topic").equals("market@ticker")) {
                            QuotationInfo quotationInfo = new Gson().fromJson(message, QuotationInfo.class);
                            tikersData = quotationInfo.getData();
                            for (int j = 0; j < tikersData.size(); j++) {
                                // The contract is read from preferences on every message and
                                // prefixed with "MARKET_"; for "BTCUSD" the match is
                                // "MARKET_BTCUSD".
                                if (tikersData.get(j).getPair().equals("MARKET_" + SPUtils.getInstance().getString("contract"))) {
                                    // "BTCUSD" shows 2 decimals and other contracts price_scale
                                    // decimals; both strings are computed and one is picked.
                                    String chaBTC = StringUtils.saveCount(tikersData.get(j).getCurrent(), 2);
                                    String cha = StringUtils.saveCount(tikersData.get(j).getCurrent(), price_scale);
                                    if (tvTagPrice != null) {
                                        if (contract.equals("BTCUSD")) {
                                            tvTagPrice.setText(chaBTC);
                                        } else {
                                            tvTagPrice.setText(cha);
                                        }
                                    }
                                }
                            }
                        } else if (jsonObject.optString("topic").contains("history@" + pair)) {
                            KLineInfo kLineInfo = new Gson().fromJson(message, KLineInfo.class);
                            ArrayList<KLineInfo.DataBean> data1 = kLineInfo.getData();
                            for (int i = 0; i < data1.size(); i++) {
                                KLineInfo.DataBean dataBean = data1.get(i);
                                KLineEntity entity = new KLineEntity();
                                List<String> vavles = dataBean.getValues();
                                entity.time = dataBean.getTime();
                                // The values list is ordered open, close, low, high, volume, the
                                // same order as in the HTTP response; a list shorter than five
                                // entries throws.
                                entity.open = Float.parseFloat(vavles.get(0));
                                entity.low = Float.parseFloat(vavles.get(2));
                                entity.high = Float.parseFloat(vavles.get(3));
                                entity.vol = Float.parseFloat(vavles.get(4));
                                entity.close = Float.parseFloat(vavles.get(1));
                                // Stream candles are used only once the adapter holds data, so any
                                // that arrive before the HTTP history loads are dropped.
                                if (mAdapter.getCount() > 0) {
                                    // The stored "lasttimeixx" time is compared with the candle
                                    // time; the threshold is the period length in milliseconds,
                                    // for example 15m is 15 × 60 × 1000 = 900000.
                                    long lasttimeixx = SPUtils.getInstance().getLong("lasttimeixx");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // pubPeriod is the period last requested over HTTP;
                                            // for "3m" the stream carries 1m candles, while the
                                            // comparison still uses 180000.
                                            if (pubPeriod.equals("1m")) {//1分钟
                                                if (dataBean.getTime() - lasttimeixx >= 60000) {
                                                    updateLast(entity);
                                                } else {
                                                    mAdapter.addData(entity, true);
                                                }
                                            } else if (pubPeriod.equals("3m")) {
                                                if (dataBean.getTime() - lasttimeixx >= 180000) {
                                                    updateLast(entity);
                                                } else {
                                                    mAdapter.addData(entity, true);
                                                }
                                            } else if (pubPeriod.equals("5m")) {
                                                if (dataBean.getTime() - lasttimeixx >= 300000) {
                                                    updateLast(entity);
                                                } else {
                                                    mAdapter.addData(entity, true);
                                                }
                                            } else if (pubPeriod.equals("15m")) {
                                                if (dataBean.getTime() - lasttimeixx >= 900000) {
                                                    updateLast(entity);
                                                } else {
                                                    mAdapter.addData(entity, true);
                                                }
                                            } else if (pubPeriod.equals("1h")) {
                                                if (dataBean.getTime() - lasttimeixx >= 3600000) {
                                                    updateLast(entity);
                                                } else {
                                                    mAdapter.addData(entity, true);
                                                }
                                            } else if (pubPeriod.equals("30m")) {
                                                if (dataBean.getTime() - lasttimeixx >= 1800000) {
                                                    updateLast(entity);
                                                } else {
                                                    mAdapter.addData(entity, true);
                                                }
                                            } else if (pubPeriod.equals("2h")) {
                                                if (dataBean.getTime() - lasttimeixx >= 7200000) {
                                                    updateLast(entity);
                                                } else {
                                                    mAdapter.addData(entity, true);
                                                }
                                            } else if (pubPeriod.equals("4h")) {
                                                if (dataBean.getTime() - lasttimeixx >= 14400000) {
                                                    updateLast(entity);
                                                } else {
                                                    mAdapter.addData(entity, true);
                                                }
                                            } else if (pubPeriod.equals("1w")) {
                                                // For 1w, 1d, 12h, 6h and 1M the candle goes
                                                // straight to updateLast without a time comparison.
                                                updateLast(entity);
                                            } else if (pubPeriod.equals("1d")) {
                                                updateLast(entity);

                                            } else if (pubPeriod.equals("12h")) {
                                                updateLast(entity);
                                            } else if (pubPeriod.equals("6h")) {
                                                updateLast(entity);
                                            } else if (pubPeriod.equals("1M")) {
                                                updateLast(entity);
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
                                        // "BTCUSD" formats these prices with 1 decimal and other
                                        // contracts with price_scale; the chart's latest-price
                                        // line gets the same string as the header.
                                        if (contract.equals("BTCUSD")) {
                                            String currents = StringUtils.saveCount(quotationInfo.getData().getCurrent(), 1);
                                            tvCurrentP.setText(currents + "");
                                            if (kchartView1 != null) {
                                                kchartView1.setLatestPrice(currents);
                                            }
                                            if (tvHightPrice != null) {
                                                String hight_24hBTCS = StringUtils.saveCount(quotationInfo.getData().getHighest_24h(), 1);
                                                tvHightPrice.setText(hight_24hBTCS + "");
                                            }
                                            if (tvLowPrice != null) {
                                                String low_24hBTCS = StringUtils.saveCount(quotationInfo.getData().getLowest_24h(), 1);
                                                tvLowPrice.setText(low_24hBTCS + "");
                                            }
                                        } else {
                                            if (tvCurrentP != null) {
                                                String currentss = StringUtils.saveCount(quotationInfo.getData().getCurrent(), price_scale);
                                                tvCurrentP.setText(currentss + "");
                                                if (kchartView1 != null) {
                                                    kchartView1.setLatestPrice(currentss);
                                                }
                                            }
                                            if (tvHightPrice != null) {
                                                String hight_24h = StringUtils.saveCount(quotationInfo.getData().getHighest_24h(), price_scale);
                                                tvHightPrice.setText(hight_24h + "");
                                            }
                                            if (tvLowPrice != null) {
                                                String low_24h = StringUtils.saveCount(quotationInfo.getData().getLowest_24h(), price_scale);
                                                tvLowPrice.setText(low_24h + "");
                                            }
                                        }
                                        // A change string containing "-" turns the price red, and
                                        // anything else turns it green.
                                        if (quotationInfo.getData().getChange_24h().contains("-")) {
                                            tvCurrentP.setTextColor(Color.parseColor("#F24E4D"));
                                        } else {
                                            tvCurrentP.setTextColor(Color.parseColor("#09C989"));
                                        }
                                    }

                                    // The converted price is the current price times currRate;
                                    // with "2.5" and a rate of "0" the product is 0, which is
                                    // below 0.01 and shows "<" followed by the sign and "0.01".
                                    // With a rate of "7" it is 17.5, shown after "≈" and formatted
                                    // to 2 places.
                                    double currentd = Double.parseDouble(quotationInfo.getData().getCurrent());
                                    double mulResult = currentd * Double.parseDouble(currRate);
                                    if (tvSecondOne != null) {
                                        if (mulResult < 0.01) {
                                            tvSecondOne.setText("<" + getString(R.string.sign) + "0.01");
                                        } else {
                                            tvSecondOne.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount("" + mulResult, 2));
                                        }
                                    }
                                    // BigDecimal parses the volume text exactly, and DecimalFormat
                                    // "0.00" rounds half-even; "1234.567" becomes "1234.57" and
                                    // "5" becomes "5.00".
                                    BigDecimal Volume24hstr = new BigDecimal(quotationInfo.getData().getVolume_24h());
                                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                    String result = decimalFormat.format(Volume24hstr);
                                    if (tv24h != null) {
                                        tv24h.setText(result + "");
                                    }
                                    // A negative change gets a red border and red increment text;
                                    // otherwise the styles captured in initData are restored and
                                    // "+" is put before both values.
                                    if (quotationInfo.getData().getChange_24h().contains("-")) {
                                        if (tv24Change != null) {
                                            tv24Change.setBackground(getResources().getDrawable(R.drawable.byn_border_red));
                                            String s = StringUtils.saveCount(quotationInfo.getData().getChange_24h(), 2);
                                            tv24Change.setText(s + "%");
                                        }
                                        if (tvBaifen != null) {
                                            tvBaifen.setTextColor(getResources().getColor(R.color.left_text_red));
                                            // The 24h increment uses price_scale even for
                                            // "BTCUSD", unlike the prices above, which use 1
                                            // decimal for it.
                                            String hight_24hBaiFen = StringUtils.saveCount(quotationInfo.getData().getIncrement_24h(), price_scale);
                                            tvBaifen.setText(hight_24hBaiFen);
                                        }
                                    } else {
                                        if (tv24Change != null) {
                                            String s = StringUtils.saveCount(quotationInfo.getData().getChange_24h(), 2);
                                            tv24Change.setBackground(tv24ChangeBg);
                                            tv24Change.setText("+" + s + "%");
                                        }
                                        if (tvBaifen != null) {
                                            String hight_24hBaiFen = StringUtils.saveCount(quotationInfo.getData().getIncrement_24h(), price_scale);
                                            tvBaifen.setTextColor(tvBaifenColors);
                                            tvBaifen.setText("+" + hight_24hBaiFen);
                                        }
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
    };

    /**
     * Requests candle history for pubPeriods from the given begin time up to now, converts it to
     * KLineEntity objects and, if that period is still current, replaces the chart data; it then
     * subscribes the live history stream.
     */
    private void getKLineData(String time, String pubPeriods) {
        // Calls already tagged with this class's simple name are cancelled through OkhttpUtilsK
        // before the new one starts.
        OkhttpUtilsK.cancelCallsWithTag(ConKActivity.class.getSimpleName());
        showDialog();
        // pubPeriod is updated before the request, so a slower response for an earlier period
        // finds a mismatch and is discarded.
        pubPeriod = pubPeriods;
        Map<String, Object> params = new HashMap<>();
        // The server receives "1m" for a "3m" choice; only the other periods are passed through
        // unchanged.
        if (pubPeriods.equals("3m")) {
            params.put("period", "1m");
        } else {
            params.put("period", pubPeriods);
        }
        // begin is the timestamp text from getLongTime and end is the current time in
        // milliseconds.
        params.put("begin", time);
        params.put("end", System.currentTimeMillis());
        OkhttpUtils.doGet(ConKActivity.class.getSimpleName(), Constants.BASE_URL_SERVER_zs + "v1/history/millis/" + pair, params, new Callback() {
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
                String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Only a "code" of "0" is treated as success; any other code just hides the
                    // dialog and the chart keeps its data.
                    if (jsonObject.optString("code").equals("0")) {
                        KLineInfo kLineInfo = new Gson().fromJson(string, KLineInfo.class);
                        ArrayList<KLineInfo.DataBean> data1 = kLineInfo.getData();
                        List<KLineEntity> mData = new ArrayList<>();
                        for (int i = 0; i < data1.size(); i++) {
                            KLineInfo.DataBean dataBean = data1.get(i);
                            KLineEntity entity = new KLineEntity();
                            List<String> vavles = dataBean.getValues();
                            entity.time = dataBean.getTime();
                            entity.open = Float.parseFloat(vavles.get(0));
                            // Index 1 is the close, unlike the usual open-high-low-close order;
                            // the live stream in onMessage reads the same positions.
                            entity.close = Float.parseFloat(vavles.get(1));
                            entity.low = Float.parseFloat(vavles.get(2));
                            entity.high = Float.parseFloat(vavles.get(3));
                            entity.vol = Float.parseFloat(vavles.get(4));
                            mData.add(entity);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The candles of a period no longer chosen are dropped; the
                                // request for the chosen one hides the dialog.
                                if (pubPeriods.equals(pubPeriod)) {
                                    hideDialog();
                                    mAdapter.setNewData(mData);
                                }
                            }
                        });
                        // The subscription uses pubPeriod as it stands when the response arrives,
                        // with "3m" sent as "1m", and it is sent whether or not the data above was
                        // applied.
                        if (pubPeriod.equals("3m")) {
                            webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                        } else {
                            webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"history@" + pair + "@" + pubPeriod + "\"]}");
                        }
                    } else {
                        runOnUiThread(() -> hideDialog());
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON only hides the dialog.
                    runOnUiThread(() -> hideDialog());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The indicator label opens the indicator popup; both trade buttons set MyApplication.contag
     * to 1 and open MainActivity.
     */
    @OnClick({R.id.tv_index, R.id.tv_sell_out, R.id.tv_purchase})
    public void onClicked(View v) {
        Intent intent = new Intent(ConKActivity.this, MainActivity.class);
        switch (v.getId()) {
            case R.id.tv_index:
                //指标
                if (tvIndex != null) {
                    // The accent colour marks the label while the popup is open; the popup's
                    // dismiss listener turns it grey again.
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

    //获取汇率
    private void getCurrencyList() {
        // Posts currency=USDT to the rates endpoint and, on "code" "200", takes the rate for the
        // display language from data.USDT; zh-CN reads "CNY", while en, zh-HK and ko read "USD".
        Map<String, Object> params = new ArrayMap<>();
        params.put("currency", "USDT");
        OkhttpUtils.doPost(ConKActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/currency/rates", params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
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
                String result = response.body().string();
                LogUtils.e(result);
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // This endpoint signals success with "200", unlike the history endpoint,
                        // which uses "0".
                        if (jsonObject.optString("code").equals("200")) {
                            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                            JSONObject êTHResult = jsonObjectData.optJSONObject("USDT");
                            String systemLauguages = LanguageUtil.getSystemLauguage();
                            // Any other language, for example "ja", leaves currRate unchanged, and
                            // so does a missing currency key.
                            if (systemLauguages.equals("zh-CN")) {
                                if (êTHResult.has("CNY")) {
                                    currRate = êTHResult.optString("CNY");
                                }
                            } else if (systemLauguages.equals("en")) {
                                if (êTHResult.has("USD")) {
                                    currRate = êTHResult.optString("USD");
                                }
                            } else if (systemLauguages.equals("zh-HK")) {
                                if (êTHResult.has("USD")) {
                                    currRate = êTHResult.optString("USD");
                                }
                            } else if (systemLauguages.equals("ko")) {
                                if (êTHResult.has("USD")) {
                                    currRate = êTHResult.optString("USD");
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取当前时间-x时间的时间戳
     */
    private long getLongTime(int time) {
        // Shifts the current time by the given number of days through Calendar.DATE, formats it to
        // whole seconds and converts the text back to milliseconds with TimeUtils. For -15 the
        // result is about 15 × 86400000 = 1296000000 ms before now, without the milliseconds part.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, time);// +日 -日
        String times = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
        return TimeUtils.string2Millis(times);
    }

    @Override
    protected void onDestroy() {
        // Teardown: the ticker and current history streams are unsubscribed, the listener is
        // detached from the shared manager and pending tagged HTTP calls are cancelled.
        super.onDestroy();
//        退订
        if (webSocket != null && !StringUtils.isEmpty(pair)) {
            webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"ticker@" + pair + "\"]}");
            if (!StringUtils.isEmpty(fenType)) {
                // The history stream is unsubscribed under the name it was subscribed with, so
                // "3m" is sent as "1m".
                if (fenType.equals("3m")) {
                    webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                } else {
                    webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                }
            }
        }
        if (socketListener != null) {
            // The manager is looked up again by the same URL used in onResume, so the listener
            // comes off the instance it was added to.
            WebSocketManager manager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
            if (manager != null)
                manager.removeListener(socketListener);
        }
        // Cancels the pending history and rate requests that carry this class's tag, so their
        // callbacks do not run after teardown.
        OkhttpUtils.cancelCallsWithTag(ConKActivity.class.getSimpleName());
    }

    /**
     * APP字体大小不随系统的字体设置而改变
     */
    @Override
    public Resources getResources() {
        // Every resource lookup passes through here: the font scale is forced back to the default,
        // and the locale is set from the "current_language" preference in "private_data" before
        // the resources are returned.
        Resources res = super.getResources();
        // Any scale other than 1 is replaced with a default configuration, so the system text-size
        // setting does not change this screen's layout.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }

        Configuration conf = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        SharedPreferences sp = getApplicationContext().getSharedPreferences("private_data", Context.MODE_PRIVATE);
        String language = sp.getString("current_language", "");
        // "en", "zh-CN", "ja" and "ko" map to their locales; any other stored value uses
        // Traditional Chinese, and an empty value falls back to the device default.
        if (!StringUtils.isEmpty(language)) {
            if (language.equals("en")) {
                conf.setLocale(Locale.ENGLISH);
            } else if (language.equals("zh-CN")) {
                conf.setLocale(Locale.SIMPLIFIED_CHINESE);
            } else if (language.equals("ja")) {
                conf.setLocale(Locale.JAPANESE);
            } else if (language.equals("ko")) {
                conf.setLocale(Locale.KOREAN);
            } else {
                conf.setLocale(Locale.TRADITIONAL_CHINESE);
            }
        } else {
            conf.setLocale(Locale.getDefault());
        }
        // The configuration is applied on every call, not only when the language changes.
        res.updateConfiguration(conf, dm);
        return res;
    }

    /**
     * Appends or updates the chart's last candle through the adapter; a null entity or adapter is
     * ignored.
     */
    private void updateLast(KLineEntity entity) {
        if (entity != null) {
            if (mAdapter != null) {
                mAdapter.addData(entity, true);
            }
        }
    }
    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Looks up the platform's navigation_bar_height dimension by name; if that resource is not
        // found the identifier is 0 and getDimensionPixelSize throws Resources.NotFoundException.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * 检测设备是否有虚拟按键
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the platform's config_showNavigationBar value and lets the qemu.hw.mainkeys
        // system property override it: "1" means no bar, "0" means a bar, and any other value
        // keeps the config value.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is reached through reflection; any failure there is swallowed and
            // the config value is returned.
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

    @Override
    public IPresenter createPresenter() {
        // No presenter is created; all loading in this screen is done directly by the activity's
        // own methods.
        return null;
    }

}
