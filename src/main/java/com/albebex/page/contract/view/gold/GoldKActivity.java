/*
 * Shows a candlestick chart and the live 24-hour ticker for the contract name saved under
 * "contract_mix". Below the chart sits a two-page depth and trade-list pager, and a popup shares
 * or saves a snapshot of the chart area. onResume restores the saved period and indicators, asks
 * the HTTP history endpoint for past candles and subscribes the websocket to the ticker topic;
 * when the candles arrive, getKLineData subscribes the matching history topic, and socketListener
 * then feeds new candles and prices into the views. Tab and popup clicks change period by
 * unsubscribing the old history topic, loading new candles and persisting the choice, so fenType,
 * pubPeriod, longTime and selected must change together. onPause and onDestroy drop the
 * subscriptions and the listener and cancel the tagged HTTP calls.
 */
package com.albebex.page.contract.view.gold;

import android.Manifest;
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
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.EnhanceTabLayout;
import com.albebex.framewrok.view.NoScrollViewPager;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListMixInfo;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.price.activity.DropFragmentKMix;
import com.albebex.page.price.activity.MyindentViewpagerAdapter;
import com.albebex.page.price.activity.SucessListFragmentKMix;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every entry of the share popup, which initSharePop wires to
 * onClick; the chart, tabs and price labels come from the activity_con_k layout inflated in
 * setView.
 */
public class GoldKActivity extends BaseMvpActivity implements View.OnClickListener {
    @BindView(R.id.ll_top)
    RelativeLayout llTop;
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.ll_share_iv)
    LinearLayout llShareIv;
    @BindView(R.id.tabview)
    TabLayout tabview;
    @BindView(R.id.kchart_view1)
    KLineChartView kchartView1;
    @BindView(R.id.tv_tagprice)
    TextView tvTagPrice;
    @BindView(R.id.tv_current_p)
    TextView tvCurrentP;
    @BindView(R.id.tv_second_one)
    TextView tvSecondOne;
    @BindView(R.id.tv_24h)
    TextView tv24h;
    @BindView(R.id.tv_24change)
    TextView tv24Change;
    @BindView(R.id.tv_hight_price)
    TextView tvHightPrice;
    @BindView(R.id.tv_low_price)
    TextView tvLowPrice;
    @BindView(R.id.tv_baifen)
    TextView tvBaifen;
    @BindView(R.id.tv_purchase)
    TextView tvPurchase;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.tablayout_myindent)
    EnhanceTabLayout tablayoutMyindent;
    @BindView(R.id.viewpager_myindent)
    NoScrollViewPager viewpagerMyindent;
    /**
     * Created again and bound to kchartView1 on every onResume; both the HTTP candle load and the
     * socket history messages hand their candles to it.
     */
    KLineChartAdapter mAdapter;
    private float mLastX;
    /**
     * Base symbol taken from contract in initData, for example "BTC" for "BTCUSDT" or "MBTC" for
     * "BTCMUSDT"; it is the part after "MIX_" in pair.
     */
    private String usdt;
    /**
     * Contract name read from the "contract_mix" preference; it becomes the title, the key for the
     * price_scale lookup, and decides whether prices use one decimal (the two BTC names) or
     * price_scale.
     */
    private String contract;
    /**
     * Quote part handed to the depth page: "MUSDT" for "BTCMUSDT" and "USDT" for every other name.
     */
    private String contractStr;
    /**
     * Number of price decimals taken from the cached symbol list; 0 until getOrderSymbolListChange
     * finds an entry whose name equals contract, and that write happens on a pool thread.
     */
    private int price_scale;
    /**
     * Period of the latest getKLineData call; it decides which HTTP result is shown, which history
     * topic is subscribed after a load, and how onMessage treats incoming candles.
     */
    private String pubPeriod;
    /**
     * Share popup built by the last initPop call; a completed share, a successful save and the
     * cancel entry dismiss it, which also undims the window.
     */
    private PopupWindow publicPop;
    /**
     * Content view of the share popup, captured as a bitmap each time it is shared or saved.
     */
    private LinearLayout rlView;
    private static final int RC_PHONE_STATE_PERM = 123;
    /**
     * Checked by every share and save entry; when any of the three is missing the tap only starts
     * a permission request and nothing is shared, so the user has to tap again.
     */
    final String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private boolean isFirstRequestPermission = true;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_con_k);

    }


    /**
     * Reads the cached symbol list from "mix.txt" on the short thread pool and copies price_scale
     * from the entry whose name equals contract. With several matches the last one wins, and an
     * empty file leaves price_scale unchanged. The task runs off the calling thread, so code that
     * reads price_scale right after starting it, such as onResume's setXiaoshu call, gets whatever
     * value the field holds at that moment.
     */
    private void getOrderSymbolListChange() {
        ThreadManager.getShortPool().execute(() -> {
            String dataJson = FileUtils.readData(this, "mix.txt");
            if (!StringUtils.isEmpty(dataJson)) {
                SymbolListMixInfo symbolListInfo = new Gson().fromJson(dataJson,
                        SymbolListMixInfo.class);
                List<SymbolListMixInfo.DataBean> data = symbolListInfo.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getName().equals(contract)) {
                        price_scale = data.get(i).getPrice_scale();
                    }
                }
            }

        });

    }

    /**
     * No presenter is created; the HTTP calls and socket handling live directly in this activity.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Wires the title bar and the pager sizing. Left goes back, the secondary right button opens
     * the landscape chart, and the right button builds the share popup; the measureView observer
     * sets the pager height whenever its event arrives.
     */
    @Override
    protected void initEvent() {
        //标题栏
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();

            }

            @Override
            public void onClickRightSecondaryCtv() {
                // Hands over the live state so the landscape chart opens on the same pair, period
                // and indicators; "count" carries price_scale and "rate" the fiat rate, still "0"
                // if getCurrencyList has not succeeded.
                Intent intent = new Intent(GoldKActivity.this, KLineChartLandActivity.class);
                intent.putExtra("pair", pair);
                intent.putExtra("title", contract);
                intent.putExtra("which_page", "goldk");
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
        IXEventBus.measureView().observeSticky(this, new Observer<MessageEvent>() {
            // Field of this observer, kept between events; it stays 0, or keeps its last value,
            // while no navigation bar is detected.
            private int navigationBarHeight;

            @Override
            public void onChanged(MessageEvent messageEvent) {

                // The event's content is not read; every event sets the pager to
                // MyApplication.CHENGHEIGHT plus the navigation bar height.
                int height = 0;
                height = MyApplication.CHENGHEIGHT;

                if (checkDeviceHasNavigationBar(GoldKActivity.this)) {
                    navigationBarHeight = getNavigationBarHeight(GoldKActivity.this);

                }

                ViewGroup.LayoutParams layoutParams = viewpagerMyindent.getLayoutParams();
                // Example: CHENGHEIGHT 1200 and a 126-pixel navigation bar give a pager 1326
                // pixels tall; with no bar detected it stays 1200.
                layoutParams.height = height + navigationBarHeight;
                viewpagerMyindent.setLayoutParams(layoutParams);
                LogUtils.e(height + "=======" + navigationBarHeight);


            }
        });
    }

    /**
     * Looks up the platform dimen "navigation_bar_height" by name and returns it in pixels; the
     * callers here call it only after checkDeviceHasNavigationBar answered true.
     */
    public static int getNavigationBarHeight(Context context) {

        Resources resources = context.getResources();
        int resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Starts from the platform bool config_showNavigationBar, taken as false when that resource id
     * is 0. The system property read through reflection can then override it: "1" forces false,
     * "0" forces true and any other value keeps the resource answer. Any exception during
     * reflection is swallowed and also keeps the resource answer.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = resourceId > 0 ? resources.getBoolean(resourceId) : false;
        try {
            // 系统属性 qemu.hw.mainkeys 可覆盖系统配置
            Class systemProperties = Class.forName("android.os.SystemProperties");
            String navBarOverride = (String) systemProperties.getMethod("get", String.class)
                    .invoke(systemProperties, "qemu.hw.mainkeys");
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
     * Prepares a freshly inflated share popup. Every share entry and the cancel entry report to
     * this activity's onClick, the title copies the title bar's left text, and the preview image
     * is a snapshot of llShareIv taken now, while the chart area is still on screen. rlView is
     * kept so later clicks capture the popup's own content.
     */
    private void initSharePop(View popView) {
        if (popView != null) {
            rlView = popView.findViewById(R.id.ll_view);
            TextView ll_wechat_friend = popView.findViewById(R.id.ll_wechat_friend);
            TextView ll_wechat_friends = popView.findViewById(R.id.ll_wechat_friends);
            TextView ll_save_image = popView.findViewById(R.id.ll_save_image);
            TextView ll_twitter = popView.findViewById(R.id.ll_twitter);
            TextView ll_fackbook = popView.findViewById(R.id.ll_fackbook);
            TextView ll_telegram = popView.findViewById(R.id.ll_telegram);
            TextView tv_cancel_shell = popView.findViewById(R.id.tv_cancel_shell);
            TextView tv_share_title = popView.findViewById(R.id.tv_share_title);
            ImageView iv_k_line = popView.findViewById(R.id.iv_k_line);

            ll_wechat_friend.setOnClickListener(this);
            ll_wechat_friends.setOnClickListener(this);
            ll_save_image.setOnClickListener(this);
            ll_twitter.setOnClickListener(this);
            ll_fackbook.setOnClickListener(this);
            ll_telegram.setOnClickListener(this);
            tv_cancel_shell.setOnClickListener(this);
            tv_share_title.setText(titlebar.getLeftCtv().getText().toString());
            iv_k_line.setImageDrawable(new BitmapDrawable(getViewBitmap(llShareIv)));

        }

    }


    /**
     * Every share entry passes the same gates in order: the three permissions, then whether the
     * target app is installed, then shareImage with rlView. A missing permission only starts
     * setPhoneStatePermission and ends the click; a missing app shows a toast and returns. The
     * popup is closed by platformActionListener when sharing completes, not here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wechat_friend:
                // 分享微信
                if (!EasyPermissions.hasPermissions(this, perms)) {
                    setPhoneStatePermission();
                } else {
                    // The two chat-app entries check installation through that SDK's API object,
                    // while the other platforms use isInstallApp with a package name.
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

                    if (!iwxapi.isWXAppInstalled()) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }

                    // Wechat.NAME shares to a single chat, while the next entry uses
                    // WechatMoments.NAME for the feed; otherwise the two entries run the same
                    // steps.
                    shareImage(Wechat.NAME, rlView);


                }

                break;
            case R.id.ll_wechat_friends:
                // 分享朋友圈
                if (!EasyPermissions.hasPermissions(this, perms)) {
                    setPhoneStatePermission();
                } else {

                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

                    if (!iwxapi.isWXAppInstalled()) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }

                    shareImage(WechatMoments.NAME, rlView);


                }

                break;
            case R.id.ll_save_image:
                // 保存图片
                if (!EasyPermissions.hasPermissions(this, perms)) {
                    setPhoneStatePermission();
                } else {
                    //把图片存到相册
                    if (RxImageTool.saveImageToGallery(this, getViewBitmap(rlView))) {
                        ToastUtils.showShort(R.string.saved_album);
                        if (publicPop != null) {
                            publicPop.dismiss();
                        }
                    }

                }
                break;
            case R.id.ll_twitter:
                // 推特分享
                if (!EasyPermissions.hasPermissions(this, perms)) {
                    setPhoneStatePermission();
                } else {
                    // isInstallApp lower-cases the installed names before comparing, so the names
                    // passed here must already be lower case to match.
                    if (!isInstallApp(this, "com.twitter.android")) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(Twitter.NAME, rlView);

                }

                break;
            case R.id.ll_fackbook:
                // facebook分享
                if (!EasyPermissions.hasPermissions(this, perms)) {
                    setPhoneStatePermission();
                } else {
                    if (!isInstallApp(this, "com.facebook.katana")) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(Facebook.NAME, rlView);
                }

                break;
            case R.id.ll_telegram:
                // 纸飞机
                if (!EasyPermissions.hasPermissions(this, perms)) {
                    setPhoneStatePermission();
                } else {
                    if (!isInstallApp(this, "com.org.telegram")) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(Telegram.NAME, rlView);
                }

                break;
            // Cancel only closes the popup; its dismiss listener restores the window alpha.
            case R.id.tv_cancel_shell:
                // 取消弹出框
                if (publicPop != null) {
                    publicPop.dismiss();
                }

                break;
        }

    }

    /**
     * Walks the whole installed-package list and compares each name, lower-cased with the English
     * locale, to packageName with equals. Only the installed side is lower-cased: an installed
     * "Com.Example.App" matches "com.example.app" but never "Com.Example.App". A null list gives
     * false.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.toLowerCase(Locale.ENGLISH).equals(packageName))
                    return true;
            }
        }
        return false;
    }

    /**
     * Builds an image share whose text is the app name and whose image is a new bitmap of the
     * given view, then passes it to the ShareSDK platform with that name. Results arrive in
     * platformActionListener, the field shared by all platforms.
     */
    private void shareImage(String name, LinearLayout rlView) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // 图片分享
        shareParams.setShareType(Platform.SHARE_IMAGE);
        shareParams.setText(getString(R.string.app_name));
        shareParams.setImageData(getViewBitmap(rlView));
        Platform platform = ShareSDK.getPlatform(name);
        platform.share(shareParams);
        platform.setPlatformActionListener(platformActionListener);

    }

    /**
     * Captures a view through its drawing cache. Caching is forced on and the cache background set
     * to 0 for the capture; a non-zero previous background makes the old cache be destroyed first
     * so the rebuilt cache uses the new background. After the capture the cache is destroyed and
     * both settings restored. Returns null when the view yields no cache.
     */
    private Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);

        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        int h = view.getHeight();

        // Takes the view's full width and height from the cache before the cache is destroyed on
        // the next step.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0, view.getWidth(), h);

        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }


    /**
     * Every callback posts its UI work through runOnUiThread. Completion hides the dialog and
     * closes the share popup; error and cancel show a toast and hide the dialog but leave the
     * popup open so another platform can be tried.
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
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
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
     * Asks for the three storage and camera permissions. When they are already held on API 23 or
     * later, it also checks the read_phone_state app op and, if that op is not allowed, requests
     * the same three permissions again. When they are missing, both branches send the same
     * request; isFirstRequestPermission only records that a first request was made.
     */
    @AfterPermissionGranted(RC_PHONE_STATE_PERM)
    private void setPhoneStatePermission() {
        // The same three permissions as the perms field, declared again locally.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //有权限，处理业务逻辑
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsManager.checkOp("android:read_phone_state", android.os.Process.myUid(), getPackageName())
                        != AppOpsManager.MODE_ALLOWED) {
                    // 申请唯一标识权限
                    ActivityCompat.requestPermissions(this, perms, RC_PHONE_STATE_PERM);
                }
            }

        } else {
            //系统权限管理页面起作用
            if (isFirstRequestPermission) {
                ActivityCompat.requestPermissions(this, perms, RC_PHONE_STATE_PERM);
                isFirstRequestPermission = false;//不再是第一次请求权限
            } else {
                ActivityCompat.requestPermissions(this, perms, RC_PHONE_STATE_PERM);
            }
        }
    }

    /**
     * Builds a new full-screen share popup on every tap. initSharePop runs before the window
     * exists so the preview snapshot is taken of llShareIv while it is still visible. The activity
     * window is dimmed to 0.2 while the popup shows, and the dismiss listener sets it back to 1,
     * so every path that dismisses the popup also undims.
     */
    private void initPop() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_share_kline, null);
        initSharePop(popView);
        publicPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundAlpha(0.2f);
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        // Anchored to llTop at the bottom-left with no offset; MATCH_PARENT in both directions
        // makes it cover the screen.
        publicPop.showAtLocation(llTop, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        publicPop.setOnDismissListener(() -> setBackgroundAlpha(1f));

    }


    /**
     * Changes the alpha of the whole activity window: 0.2 dims it behind the share popup, 1
     * restores it.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Undoes onResume: unsubscribes the ticker and the current history topic, detaches
     * socketListener from the manager and cancels every HTTP call tagged with this class name, so
     * late responses and socket messages stop reaching this screen. The unsubscribe messages are
     * sent only when pair is not empty.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webSocket != null && !StringUtils.isEmpty(pair)) {
            webSocket.send(
                    "{\"op\":\"unsubscribepub\",\"args\":[\"ticker" + "@" + pair + "\"]}");
            if (!StringUtils.isEmpty(fenType)) {
                // A 3m chart is fed by the 1m history topic, so that is the topic to drop.
                if (fenType.equals("3m")) {
                    webSocket.send(
                            "{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                } else {
                    webSocket.send(
                            "{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                }
            }
        }

        if (socketListener != null) {
            // Looked up again by URL rather than through the webSocket field, so the listener is
            // removed even when the field was never set.
            WebSocketManager manager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
            if (manager != null)
                manager.removeListener(socketListener);

        }
        OkhttpUtils.cancelCallsWithTag(GoldKActivity.class.getSimpleName());
    }

    /**
     * Derives pair from the saved contract and builds the depth and trade pages. tv24Change's
     * starting background and tvBaifen's starting text colours are saved first, so a non-negative
     * ticker update can restore them after a negative one has changed them.
     */
    @Override
    protected void initData() {
        tikersData = new ArrayList<>();
        tv24ChangeBg = tv24Change.getBackground();
        tvBaifenColors = tvBaifen.getTextColors();
        contract = SPUtils.getInstance().getString("contract_mix");

        // With no saved contract, the title is not set and pair stays "", which the two pages then
        // receive.
        if (!StringUtils.isEmpty(contract)) {
            titlebar.setLeftText(contract);

            // Worked traces: "BTCUSDT" gives usdt "BTC" and contractStr "USDT"; "BTCMUSDT" gives
            // usdt "MBTC" (replace "MUSDT", then prefix "M") and contractStr "MUSDT"; any other
            // name, for example "ABCUSDT", gives usdt "ABC" and contractStr "USDT". pair then
            // becomes "MIX_" plus usdt, such as "MIX_MBTC".
            if (contract.equals("BTCUSDT")) {
                usdt = contract.replace("USDT", "");
                contractStr = contract.replace("BTC", "");
            } else if (contract.equals("BTCMUSDT")) {
                usdt = "M" + contract.replace("MUSDT", "");
                contractStr = contract.replace("BTC", "");
            } else {
                usdt = contract.replace("USDT", "");
                contractStr = "USDT";
            }
            pair = "MIX" + "_" + usdt;
            LogUtils.e(pair);

        }

        LogUtils.e(pair);

        // Page titles for the pager adapter; the tab layout receives the same two strings through
        // addTab below.
        String tlt[] = {Utils.getContext().getResources().getString(R.string.transaction_depth),
                Utils.getContext().getResources().getText(R.string.quotationdetail_transaction).toString(), };
        List<BaseMvpFragment> fragments = new ArrayList<>();

        DropFragmentKMix dropFragment = new DropFragmentKMix();
        SucessListFragmentKMix sucessListFragment = new SucessListFragmentKMix();
        dropFragment.setPair(pair);
        // The depth page gets the quote part only when one was derived, i.e. when a contract was
        // saved.
        if (!StringUtils.isEmpty(contractStr)) {
            dropFragment.setPrice(contractStr);

        }

        sucessListFragment.setPair(pair);

        fragments.add(dropFragment);
        fragments.add(sucessListFragment);

        tablayoutMyindent.addTab(getResources().getText(R.string.transaction_depth).toString());
        tablayoutMyindent.addTab(getResources().getText(R.string.quotationdetail_transaction).toString());
        MyindentViewpagerAdapter adapter = new MyindentViewpagerAdapter(getSupportFragmentManager(), this, fragments, Arrays.asList(tlt));
        // This listener moves the inner TabLayout when the pager is swiped, and setupWithViewPager
        // links taps back to the pager.
        viewpagerMyindent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayoutMyindent.getTabLayout()));
        viewpagerMyindent.setAdapter(adapter);
        tablayoutMyindent.setupWithViewPager(viewpagerMyindent);
        viewpagerMyindent.setCurrentItem(0);
        // A limit of 2 keeps both pages alive, so switching between depth and trades does not
        // rebuild either fragment.
        viewpagerMyindent.setOffscreenPageLimit(2);
        // Resizes the pager in every scroll callback: position 0 uses MyApplication.CHENGHEIGHT
        // and position 1 MyApplication.SHENHEIGHT, each plus the navigation bar height when one is
        // detected. While swiping from the first page towards the second, position stays 0, so the
        // taller or shorter height applies only once the second page is reached.
        viewpagerMyindent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Field shared by both cases and kept between callbacks; it stays 0 until a navigation
            // bar is detected.
            private int navigationBarHeight;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                int height = 0;
                switch (position) {
                    case 0:
                        height = MyApplication.CHENGHEIGHT;

                        if (checkDeviceHasNavigationBar(GoldKActivity.this)) {
                            navigationBarHeight = getNavigationBarHeight(GoldKActivity.this);

                        }

                        ViewGroup.LayoutParams layoutParams = viewpagerMyindent.getLayoutParams();
                        layoutParams.height = height + navigationBarHeight;
                        viewpagerMyindent.setLayoutParams(layoutParams);
                        LogUtils.e(height + "=======" + navigationBarHeight);
                        break;
                    case 1:
                        height = MyApplication.SHENHEIGHT;
                        if (checkDeviceHasNavigationBar(GoldKActivity.this)) {
                            navigationBarHeight = getNavigationBarHeight(GoldKActivity.this);

                        }

                        ViewGroup.LayoutParams layoutParams1 = viewpagerMyindent.getLayoutParams();
                        layoutParams1.height = height + navigationBarHeight;
                        viewpagerMyindent.setLayoutParams(layoutParams1);
                        break;
                    default:
                        break;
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
     * Shows the eight less common periods under the tab strip. Each entry follows the same steps
     * as the fixed tabs: unsubscribe the history topic of the current fenType, load candles for
     * the new period, then record fenType, its preference, longTime and selected, rename tab 6 and
     * close the popup. The unsubscribe must come before fenType changes because its topic is built
     * from the old value.
     */
    private void shoeMorePop() {
        final PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_more, null);
        TextView text = popView.findViewById(R.id.tv_3);
        TextView text1 = popView.findViewById(R.id.tv_15);
        TextView text2 = popView.findViewById(R.id.tv_2);
        TextView text3 = popView.findViewById(R.id.tv_4);
        TextView text4 = popView.findViewById(R.id.tv_6);
        TextView text5 = popView.findViewById(R.id.tv_12);
        TextView text6 = popView.findViewById(R.id.tv_week);
        TextView text7 = popView.findViewById(R.id.tv_month);
        // Tab 6 is the "more" tab; its label shows the period picked in this popup until a fixed
        // tab resets it.
        TabLayout.Tab tabAt = tabview.getTabAt(6);

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3m charts use the 1m history topic, so the 1m topic is the one dropped in that
                // case.
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send(
                                "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + "1m" + "\"]}");

                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send(
                                "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + fenType + "\"]}");

                    }
                }

                // getLongTime counts in days: -3 gives a begin time three days before now.
                long time = getLongTime(-3);
                getKLineData(time + "", "3m");

                // fenType is set after getKLineData has already stored "3m" in pubPeriod; the
                // preference makes the next onResume return to this period.
                fenType = "3m";
                SPUtils.getInstance().putString("kixfenType", fenType);
                longTime = time;
                // 6 is the popup's own index for 3m, used to highlight this entry when the popup
                // opens again.
                selected = 6;

                tabAt.setText(getResources().getString(R.string.quotationdetail_3min) + getResources().getString(R.string.quotationdetail_pic));

                popupWindow.dismiss();

            }
        });
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send(
                                "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + "1m" + "\"]}");

                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send(
                                "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + fenType + "\"]}");

                    }
                }

                // 30 days back for the 30m period; selected 7 marks this entry.
                long time = getLongTime(-30);
                getKLineData(time + "", "30m");

                fenType = "30m";
                SPUtils.getInstance().putString("kixfenType", fenType);           longTime = time;
                selected = 7;

                tabAt.setText(getResources().getString(R.string.kmore_30min) + getResources().getString(R.string.quotationdetail_pic));
                popupWindow.dismiss();
            }
        });
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send(
                                "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + "1m" + "\"]}");

                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send(
                                "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + fenType + "\"]}");

                    }
                }

                // 120 days back for the 2h period; selected 8 marks this entry.
                long time = getLongTime(-120);
                getKLineData(time + "", "2h");

                fenType = "2h";
                SPUtils.getInstance().putString("kixfenType", fenType);            longTime = time;
                selected = 8;
                tabAt.setText(getResources().getString(R.string.quotationdetail_2h) + getResources().getString(R.string.quotationdetail_pic));
                popupWindow.dismiss();
            }
        });
        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send(
                                "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + "1m" + "\"]}");

                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send(
                                "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + fenType + "\"]}");

                    }
                }

                // 240 days back for the 4h period; selected 9 marks this entry.
                long time = getLongTime(-240);
                getKLineData(time + "", "4h");

                fenType = "4h";
                SPUtils.getInstance().putString("kixfenType", fenType);          longTime = time;
                selected = 9;
                tabAt.setText(getResources().getString(R.string.quotationdetail_4h) + getResources().getString(R.string.quotationdetail_pic));
                popupWindow.dismiss();
            }
        });
        text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send(
                                "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + "1m" + "\"]}");

                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send(
                                "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + fenType + "\"]}");

                    }
                }

                // 360 days back for the 6h period; selected 10 marks this entry.
                long time = getLongTime(-360);
                getKLineData(time + "", "6h");

                fenType = "6h";
                SPUtils.getInstance().putString("kixfenType", fenType);            longTime = time;
                selected = 10;
                tabAt.setText(getResources().getString(R.string.quotationdetail_6h) + getResources().getString(R.string.quotationdetail_pic));
                popupWindow.dismiss();
            }
        });
        text5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send(
                                "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + "1m" + "\"]}");

                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send(
                                "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + fenType + "\"]}");

                    }
                }

                // 720 days back for the 12h period; selected 11 marks this entry.
                long time = getLongTime(-720);
                getKLineData(time + "", "12h");

                fenType = "12h";
                SPUtils.getInstance().putString("kixfenType", fenType);           longTime = time;
                selected = 11;
                tabAt.setText(getResources().getString(R.string.quotationdetail_12h) + getResources().getString(R.string.quotationdetail_pic));
                popupWindow.dismiss();
            }
        });
        text6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send(
                                "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + "1m" + "\"]}");

                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send(
                                "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + fenType + "\"]}");

                    }
                }

                // 1440 * 7 = 10080 days back, since the argument is a count of days.
                long time = getLongTime(-1440 * 7);
                getKLineData(time + "", "1w");

                fenType = "1w";
                SPUtils.getInstance().putString("kixfenType", fenType);            longTime = time;
                selected = 12;
                tabAt.setText(getResources().getString(R.string.kmore_week)  + getResources().getString(R.string.quotationdetail_pic));
                popupWindow.dismiss();
            }
        });
        text7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send(
                                "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + "1m" + "\"]}");

                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send(
                                "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + fenType + "\"]}");

                    }
                }

                // 1440 * 30 = 43200 days back for the monthly period; selected 13 marks this
                // entry.
                long time = getLongTime(-1440 * 30);
                getKLineData(time + "", "1M");

                fenType = "1M";
                SPUtils.getInstance().putString("kixfenType", fenType);            longTime = time;
                selected = 13;
                tabAt.setText(getResources().getString(R.string.kmore_month)  + getResources().getString(R.string.quotationdetail_pic));
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(popView);
        // Shown below tabview full width; the zero-colour background with outside touch enabled
        // lets a tap outside close it.
        popupWindow.showAsDropDown(tabview);

        // Highlights the entry matching selected (6 to 13) and sets every other entry to white.
        // For selected 0 to 5 no branch runs and every entry keeps its layout colour.
        if (selected == 6) {
            text.setTextColor(Color.parseColor("#eeb350"));
            text1.setTextColor(Color.WHITE);
            text2.setTextColor(Color.WHITE);
            text3.setTextColor(Color.WHITE);
            text4.setTextColor(Color.WHITE);
            text5.setTextColor(Color.WHITE);
            text6.setTextColor(Color.WHITE);
            text7.setTextColor(Color.WHITE);

        } else if (selected == 7) {

            text1.setTextColor(Color.parseColor("#eeb350"));
            text.setTextColor(Color.WHITE);
            text2.setTextColor(Color.WHITE);
            text3.setTextColor(Color.WHITE);
            text4.setTextColor(Color.WHITE);
            text5.setTextColor(Color.WHITE);
            text6.setTextColor(Color.WHITE);
            text7.setTextColor(Color.WHITE);

        } else if (selected == 8) {

            text2.setTextColor(Color.parseColor("#eeb350"));
            text.setTextColor(Color.WHITE);
            text1.setTextColor(Color.WHITE);
            text3.setTextColor(Color.WHITE);
            text4.setTextColor(Color.WHITE);
            text5.setTextColor(Color.WHITE);
            text6.setTextColor(Color.WHITE);
            text7.setTextColor(Color.WHITE);

        } else if (selected == 9) {

            text3.setTextColor(Color.parseColor("#eeb350"));
            text.setTextColor(Color.WHITE);
            text2.setTextColor(Color.WHITE);
            text1.setTextColor(Color.WHITE);
            text4.setTextColor(Color.WHITE);
            text5.setTextColor(Color.WHITE);
            text6.setTextColor(Color.WHITE);
            text7.setTextColor(Color.WHITE);

        } else if (selected == 10) {

            text4.setTextColor(Color.parseColor("#eeb350"));
            text.setTextColor(Color.WHITE);
            text2.setTextColor(Color.WHITE);
            text3.setTextColor(Color.WHITE);
            text1.setTextColor(Color.WHITE);
            text5.setTextColor(Color.WHITE);
            text6.setTextColor(Color.WHITE);
            text7.setTextColor(Color.WHITE);

        } else if (selected == 11) {

            text5.setTextColor(Color.parseColor("#eeb350"));
            text.setTextColor(Color.WHITE);
            text2.setTextColor(Color.WHITE);
            text3.setTextColor(Color.WHITE);
            text4.setTextColor(Color.WHITE);
            text1.setTextColor(Color.WHITE);
            text6.setTextColor(Color.WHITE);
            text7.setTextColor(Color.WHITE);
        } else if (selected == 12) {

            text6.setTextColor(Color.parseColor("#eeb350"));
            text.setTextColor(Color.WHITE);
            text2.setTextColor(Color.WHITE);
            text3.setTextColor(Color.WHITE);
            text4.setTextColor(Color.WHITE);
            text5.setTextColor(Color.WHITE);
            text1.setTextColor(Color.WHITE);
            text7.setTextColor(Color.WHITE);
        }else if (selected == 13) {

            text7.setTextColor(Color.parseColor("#eeb350"));
            text.setTextColor(Color.WHITE);
            text2.setTextColor(Color.WHITE);
            text3.setTextColor(Color.WHITE);
            text4.setTextColor(Color.WHITE);
            text5.setTextColor(Color.WHITE);
            text6.setTextColor(Color.WHITE);
            text1.setTextColor(Color.WHITE);
        }

    }

    /**
     * Shows the indicator picker. mainIndex maps 0 to ma, 1 to boll, 2 to ema and -1 to none on
     * the main chart; subIndex maps 0 to macd, 1 to kdj, 2 to rsi, 3 to wr and -1 to none on the
     * second sub-chart. The current choices are highlighted on open, and each click that changes a
     * value saves it under "kixmainIndex" or "kixsubIndex", recolours its group and updates
     * kchartView1.
     */
    private void shoeIndexPop() {
        final PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        View popView = LayoutInflater.from(this).inflate(R.layout.index_pop, null);
        TextView text = popView.findViewById(R.id.text1);
        TextView baifentext = popView.findViewById(R.id.maText);
        TextView yishixiao = popView.findViewById(R.id.bollText);
        TextView zhektext = popView.findViewById(R.id.emaText);
        TextView stepText = popView.findViewById(R.id.mainHide);
        TextView xiaoText = popView.findViewById(R.id.kdjText);
        TextView simText = popView.findViewById(R.id.macdText);
        TextView hoText = popView.findViewById(R.id.rsiText);
        TextView oText = popView.findViewById(R.id.wrText);
        TextView mText = popView.findViewById(R.id.subHide);

        // A mainIndex outside -1 to 2 matches no branch and leaves the four main entries in their
        // layout colours.
        if (mainIndex == 0) {
            baifentext.setTextColor(Color.parseColor("#eeb350"));
            yishixiao.setTextColor(Color.WHITE);
            zhektext.setTextColor(Color.WHITE);
            stepText.setTextColor(Color.WHITE);
        } else if (mainIndex == 1) {
            yishixiao.setTextColor(Color.parseColor("#eeb350"));
            baifentext.setTextColor(Color.WHITE);

            stepText.setTextColor(Color.WHITE);
            zhektext.setTextColor(Color.WHITE);


        } else if (mainIndex == 2) {
            zhektext.setTextColor(Color.parseColor("#eeb350"));
            baifentext.setTextColor(Color.WHITE);
            yishixiao.setTextColor(Color.WHITE);
            stepText.setTextColor(Color.WHITE);

        } else if (mainIndex == -1) {

            baifentext.setTextColor(Color.WHITE);
            yishixiao.setTextColor(Color.WHITE);
            zhektext.setTextColor(Color.WHITE);
            stepText.setTextColor(Color.parseColor("#eeb350"));
        }

        // The sub-chart group is coloured separately, so one main and one sub entry are
        // highlighted at the same time.
        if (subIndex == 0) {
            xiaoText.setTextColor(Color.WHITE);
            simText.setTextColor(Color.parseColor("#eeb350"));
            hoText.setTextColor(Color.WHITE);
            oText.setTextColor(Color.WHITE);
            mText.setTextColor(Color.WHITE);
        } else if (subIndex == 1) {
            xiaoText.setTextColor(Color.parseColor("#eeb350"));
            simText.setTextColor(Color.WHITE);

            oText.setTextColor(Color.WHITE);
            hoText.setTextColor(Color.WHITE);
            mText.setTextColor(Color.WHITE);


        } else if (subIndex == 2) {
            hoText.setTextColor(Color.parseColor("#eeb350"));
            simText.setTextColor(Color.WHITE);
            xiaoText.setTextColor(Color.WHITE);
            oText.setTextColor(Color.WHITE);
            mText.setTextColor(Color.WHITE);

        } else if (subIndex == 3) {

            oText.setTextColor(Color.parseColor("#eeb350"));
            simText.setTextColor(Color.WHITE);
            xiaoText.setTextColor(Color.WHITE);
            hoText.setTextColor(Color.WHITE);
            mText.setTextColor(Color.WHITE);
        } else if (subIndex == -1) {

            oText.setTextColor(Color.WHITE);
            simText.setTextColor(Color.WHITE);
            xiaoText.setTextColor(Color.WHITE);
            hoText.setTextColor(Color.WHITE);
            mText.setTextColor(Color.parseColor("#eeb350"));
        }

        baifentext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the entry already chosen does nothing, so there is no repeated chart
                // update or preference write.
                if (mainIndex != 0) {
                    mainIndex = 0;
                    SPUtils.getInstance().putInt("kixmainIndex", mainIndex);
                    baifentext.setTextColor(Color.parseColor("#eeb350"));
                    yishixiao.setTextColor(Color.WHITE);
                    stepText.setTextColor(Color.WHITE);
                    zhektext.setTextColor(Color.WHITE);
                    kchartView1.setMainSelected("ma");
                }

            }
        });
        yishixiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainIndex != 1) {
                    mainIndex = 1;

                    SPUtils.getInstance().putInt("kixmainIndex", mainIndex);
                    yishixiao.setTextColor(Color.parseColor("#eeb350"));
                    baifentext.setTextColor(Color.WHITE);

                    stepText.setTextColor(Color.WHITE);
                    kchartView1.setMainSelected("boll");
                    zhektext.setTextColor(Color.WHITE);
                }
            }
        });
        zhektext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainIndex != 2) {
                    mainIndex = 2;

                    SPUtils.getInstance().putInt("kixmainIndex", mainIndex);
                    zhektext.setTextColor(Color.parseColor("#eeb350"));
                    baifentext.setTextColor(Color.WHITE);
                    yishixiao.setTextColor(Color.WHITE);
                    stepText.setTextColor(Color.WHITE);

                    kchartView1.setMainSelected("ema");
                }
            }
        });
        stepText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainIndex != -1) {
                    mainIndex = -1;

                    SPUtils.getInstance().putInt("kixmainIndex", mainIndex);
                    baifentext.setTextColor(Color.WHITE);
                    zhektext.setTextColor(Color.WHITE);
                    yishixiao.setTextColor(Color.WHITE);
                    stepText.setTextColor(Color.parseColor("#eeb350"));

                    // An empty name hides the main-chart indicator; onResume maps a stored -1 back
                    // to this.
                    kchartView1.setMainSelected("");
                }
            }
        });
        oText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sub-chart click sets subIndex, saves it and passes the indicator name to
                // setChild2Selected; the first sub-chart is not touched here.
                if (subIndex != 3) {
                    subIndex = 3;

                    SPUtils.getInstance().putInt("kixsubIndex", subIndex);
                    kchartView1.setChild2Selected("wr");
                    oText.setTextColor(Color.parseColor("#eeb350"));
                    xiaoText.setTextColor(Color.WHITE);
                    simText.setTextColor(Color.WHITE);
                    hoText.setTextColor(Color.WHITE);
                    mText.setTextColor(Color.WHITE);
                }
            }
        });
        xiaoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subIndex != 1) {
                    subIndex = 1;

                    SPUtils.getInstance().putInt("kixsubIndex", subIndex);
                    kchartView1.setChild2Selected("kdj");
                    mText.setTextColor(Color.WHITE);
                    xiaoText.setTextColor(Color.parseColor("#eeb350"));

                    oText.setTextColor(Color.WHITE);
                    simText.setTextColor(Color.WHITE);
                    hoText.setTextColor(Color.WHITE);
                }
            }
        });
        simText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subIndex != 0) {
                    subIndex = 0;

                    SPUtils.getInstance().putInt("kixsubIndex", subIndex);
                    kchartView1.setChild2Selected("macd");
                    mText.setTextColor(Color.WHITE);
                    xiaoText.setTextColor(Color.WHITE);
                    oText.setTextColor(Color.WHITE);
                    simText.setTextColor(Color.parseColor("#eeb350"));
                    hoText.setTextColor(Color.WHITE);
                }
            }
        });
        hoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subIndex != 2) {
                    subIndex = 2;

                    SPUtils.getInstance().putInt("kixsubIndex", subIndex);
                    kchartView1.setChild2Selected("rsi");
                    mText.setTextColor(Color.WHITE);
                    xiaoText.setTextColor(Color.WHITE);
                    oText.setTextColor(Color.WHITE);
                    simText.setTextColor(Color.WHITE);
                    hoText.setTextColor(Color.parseColor("#eeb350"));
                }
            }
        });
        mText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subIndex != -1) {
                    oText.setTextColor(Color.WHITE);
                    simText.setTextColor(Color.WHITE);
                    xiaoText.setTextColor(Color.WHITE);
                    hoText.setTextColor(Color.WHITE);
                    mText.setTextColor(Color.parseColor("#eeb350"));
                    subIndex = -1;
                    SPUtils.getInstance().putInt("kixsubIndex", subIndex);
                    // An empty name hides the second sub-chart indicator, matching subIndex -1 in
                    // onResume.
                    kchartView1.setChild2Selected("");
                }
            }
        });
        popupWindow.setContentView(popView);
        popupWindow.showAsDropDown(tabview);
        // Puts tvIndex back to its resting colour, undoing the highlight onClicked gives it when
        // this popup opens.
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
     * 0 until the first onResume has restored the period; only after that does selecting tab 6
     * open the more-period popup.
     */
    int one = 0;
    /**
     * Fiat conversion rate as text; "0" until getCurrencyList succeeds, which makes the converted
     * price 0 until then.
     */
    String currRate="0";
    /**
     * Starting background of tv24Change, saved in initData and put back for non-negative changes.
     */
    private Drawable tv24ChangeBg;
    /**
     * Starting text colours of tvBaifen, saved in initData and put back for non-negative changes.
     */
    private ColorStateList tvBaifenColors;


    /**
     * Runs on every return to the screen: refreshes price_scale and the fiat rate, restores the
     * period and selects its tab, subscribes to the ticker, loads candles, creates a new chart
     * adapter, restores both indicators and installs the tab listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOrderSymbolListChange();
        getCurrencyList();
         // SPUtils answers "" for a missing key: a missing or empty saved period keeps the current
         // fenType, which starts as "15m". Any other stored string replaces it, even one that no
         // case below handles.
         String fen= SPUtils.getInstance().getString("kixfenType");
      if (!fen.isEmpty()){
          fenType = fen;
      }
        // Fetched once for the cases that come from the more popup; those select tab 6 and put the
        // period's name on it.
        TabLayout.Tab tabAt = tabview.getTabAt(6);
        // Maps fenType to selected and to longTime, the begin time of the load below. The five
        // fixed periods select their own tab and take selected 1 to 5; the other eight select tab
        // 6 and take selected 6 to 13, matching shoeMorePop. A fenType matching no case leaves
        // both as they were, so on a first resume longTime stays 0 and is sent as begin.
        switch (fenType) {
            case "1m":
                selected = 1;
                if (tabview != null) {
                    tabview.getTabAt(selected).select();
                }

                // One day back for 1m candles, since getLongTime works in days.
                long  time = getLongTime(-1);
                longTime = time;
                break;
            case "5m":
                selected = 2;
                if (tabview != null) {
                    tabview.getTabAt(selected).select();
                }
                long time2 = getLongTime(-5);

                longTime = time2;
                break;

            case "15m":
                selected = 3;
                if (tabview != null) {
                    tabview.getTabAt(selected).select();

                }

                // 15 days back for the default 15m period.
                long time3 = getLongTime(-15);

                longTime = time3;

                break;
            case "1h":
                selected = 4;
                if (tabview != null) {
                    tabview.getTabAt(selected).select();
                }

                long time4 = getLongTime(-60);

                longTime = time4;

                break;
            case "1d":
                selected = 5;
                if (tabview != null) {
                    tabview.getTabAt(selected).select();
                }

                // 1440 days back for the daily period.
                long time6 = getLongTime(-1440);

                longTime = time6;
                break;
            case "3m":
                selected = 6;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.quotationdetail_3min) + getResources().getString(R.string.quotationdetail_pic));

                long time9 = getLongTime(-3);

                longTime = time9;
                break;
            case "30m":
                selected = 7;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }
                tabAt.setText(getResources().getString(R.string.kmore_30min) + getResources().getString(R.string.quotationdetail_pic));

                long time10 = getLongTime(-30);

                longTime = time10;
                break;
            case "2h":
                selected = 8;
                if (tabview != null) {
                    tabview.getTabAt(6).select();

                }

                tabAt.setText(getResources().getString(R.string.quotationdetail_2h) + getResources().getString(R.string.quotationdetail_pic));
                long time11 = getLongTime(-120);

                longTime = time11;
                break;
            case "4h":
                selected = 9;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }

                tabAt.setText(getResources().getString(R.string.quotationdetail_4h) + getResources().getString(R.string.quotationdetail_pic));
                long time12 = getLongTime(-240);

                longTime = time12;
                break;
            case "6h":
                selected = 10;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }

                tabAt.setText(getResources().getString(R.string.quotationdetail_6h) + getResources().getString(R.string.quotationdetail_pic));

                long time13 = getLongTime(-360);

                longTime = time13;
                break;
            case "12h":
                selected = 11;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }

                tabAt.setText(getResources().getString(R.string.quotationdetail_12h) + getResources().getString(R.string.quotationdetail_pic));
                long time14 = getLongTime(-720);

                longTime = time14;
                break;
            case "1w":
                selected = 12;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }

                tabAt.setText(getResources().getString(R.string.kmore_week) + getResources().getString(R.string.quotationdetail_pic));

                long time15 = getLongTime(-1440 * 7);

                longTime = time15;
                break;

            case "1M":
                selected = 13;
                if (tabview != null) {
                    tabview.getTabAt(6).select();
                }

                tabAt.setText(getResources().getString(R.string.kmore_month) + getResources().getString(R.string.quotationdetail_pic));

                long time16 = getLongTime(-1440 * 30);

                longTime = time16;

        }
        // From here on, selecting tab 6 opens the period popup.
        one = 1;

        // socket推送订阅
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (webSocket != null) {
            webSocket.addListener(socketListener);

            String source_1 = "{\"op\":\"subscribepub\",\"args\":[\"ticker" + "@" + pair + "\"]}";
            webSocket.send(source_1);
            LogUtils.e("subscribepub" + pair);

        }

        // Loads with the begin time and period restored above; the candles reach mAdapter later
        // through a task posted with runOnUiThread.
        getKLineData(longTime + "", fenType);
        // A new adapter on every resume, bound to the chart and to a fresh DataLineSetProvider.
        mAdapter = new KLineChartAdapter();
        mAdapter.bindToKLineChartView(kchartView1);
        mAdapter.bindToDataLineSetProvider(new DataLineSetProvider());
        // Passes the current price_scale, which the symbol-list task started at the top of this
        // method may not have updated yet.
        kchartView1.setXiaoshu(price_scale);
       // A stored value of 8 keeps the current mainIndex and any other stored value replaces it;
       // subIndex below follows the same rule.
       if (SPUtils.getInstance().getKLIneInt("kixmainIndex")!=8){
           mainIndex = SPUtils.getInstance().getKLIneInt("kixmainIndex");
       }

        if (SPUtils.getInstance().getKLIneInt("kixsubIndex")!=8){
            subIndex = SPUtils.getInstance().getKLIneInt("kixsubIndex");
        }

        if (tvCurrentP != null && kchartView1 != null) {
            // Seeds the chart's latest price with the header text before the first ticker message
            // updates it.
            kchartView1.setLatestPrice(tvCurrentP.getText().toString());

        }
        // Every period tab sets mode 2; only tab 0 switches the chart to mode 1.
        kchartView1.setMode(2);


        // An index outside the listed cases leaves the chart's main indicator as it is.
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


        // The first sub-chart always shows volume; only the second follows subIndex.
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

        // onResume runs on every return, so the old listener is removed before a new one is added;
        // otherwise listeners would pile up and one tap would switch the period several times.
        tabview.clearOnTabSelectedListeners();
        tabview.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions: 0 sets mode 1 without loading, 1 to 5 load 1m, 5m, 15m, 1h and 1d,
                // and 6 opens the more-period popup.
                int position = tab.getPosition();

                final TabLayout.Tab tabAt = tabview.getTabAt(6);
                switch (position) {

                    // Keeps the current subscription and candles; only the mode and the tab-6
                    // label change, and selected 0 leaves every popup entry unhighlighted.
                    case 0:
                        kchartView1.setMode(1);
                        selected = 0;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));

                        break;

                    case 1:
                        // Drops the outgoing period's history topic, 1m for a 3m chart, before
                        // fenType is overwritten below.
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send(
                                        "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + "1m" + "\"]}");

                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send(
                                        "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + fenType + "\"]}");

                            }
                        }

                        kchartView1.setMode(2);
                        long time = getLongTime(-1);

                        // The fixed tabs load their period, save it under "kixfenType" so the next
                        // onResume returns to it, and reset tab 6 to its plain label.
                        getKLineData(time + "", "1m");
                        fenType = "1m";
                    SPUtils.getInstance().putString("kixfenType", fenType);            longTime = time;
                        selected = 1;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));

                        break;

                    case 2:

                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send(
                                        "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + "1m" + "\"]}");

                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send(
                                        "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + fenType + "\"]}");

                            }
                        }

                        kchartView1.setMode(2);
                        // Five days back for 5m candles.
                        long time2 = getLongTime(-5);

                        getKLineData(time2 + "", "5m");
                        fenType = "5m";
                    SPUtils.getInstance().putString("kixfenType", fenType);            longTime = time2;
                        selected = 2;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));

                       
                        break;
                    case 3:

                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send(
                                        "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + "1m" + "\"]}");

                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send(
                                        "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + fenType + "\"]}");

                            }
                        }

                        kchartView1.setMode(2);
                        long time3 = getLongTime(-15);

                        getKLineData(time3 + "", "15m");
                        fenType = "15m";
                    SPUtils.getInstance().putString("kixfenType", fenType);            longTime = time3;
                        selected = 3;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));

                        break;

                    case 4:
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send(
                                        "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + "1m" + "\"]}");

                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send(
                                        "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + fenType + "\"]}");

                            }
                        }

                        kchartView1.setMode(2);
                        // 60 days back for hourly candles.
                        long time3h = getLongTime(-60);

                        getKLineData(time3h + "", "1h");
                        fenType = "1h";
                    SPUtils.getInstance().putString("kixfenType", fenType);            longTime = time3h;
                        selected = 4;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));

                        break;

                    case 5:
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send(
                                        "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + "1m" + "\"]}");

                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send(
                                        "{\"op\":\"unsubscribepub\",\"args\":[\"history" + "@" + pair + "@" + fenType + "\"]}");

                            }
                        }

                        kchartView1.setMode(2);
                        long time6 = getLongTime(-1440);

                        getKLineData(time6 + "", "1d");
                        fenType = "1d";
                    SPUtils.getInstance().putString("kixfenType", fenType);            longTime = time6;
                        selected = 5;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));

                        break;


                    case 6:

                        // Selecting tab 6 only opens the popup; a period is applied when one of
                        // its entries is clicked.
                        if (one == 1) {
                            shoeMorePop();

                        }


                        break;


                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // A second tap on tab 6 while it is already selected fires no onTabSelected, so the
            // popup is opened here instead.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                switch (position) {

                    case 6:

                        shoeMorePop();
                        break;
                }
            }
        });

    }

    /**
     * 获取当前时间偏移count天后的时间戳
     */
    private long getLongTime(int count) {
        // Calendar.DATE moves by whole days, so -15 gives the same wall-clock time 15 days
        // earlier. The date is formatted only down to seconds, dropping the milliseconds, and
        // TimeUtils.string2Millis turns the text back into a millisecond value.
        Calendar calendar = Calendar.getInstance();//日历对象
        calendar.add(Calendar.DATE, count);

        Date time = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = format.format(time);
        long t = TimeUtils.string2Millis(s);

        return t;
    }

    /**
     * Loads candles for one period from begin to now and, on success, subscribes to that period's
     * history topic. The call is tagged with the class name so onPause and onDestroy can cancel
     * it. The dialog shown here is hidden by the failure path, by the error paths, or by the
     * success path of the request whose period is still current.
     */
    private void getKLineData(String begin, String pubPeriod) {
        showDialog();
        // Stored before the request goes out, so a later call overwrites it and the earlier
        // response is then treated as stale.
        this.pubPeriod = pubPeriod;
        Map params = new HashMap<>();
        // 3分钟线按1分钟数据请求
        if (pubPeriod.equals("3m")) {
            params.put("period", "1m");
        } else {
            params.put("period", pubPeriod);
        }
        params.put("begin", begin);
        // end is the current time in milliseconds, added as a Long, while begin arrives as a
        // string.
        params.put("end", System.currentTimeMillis());
        OkhttpUtils.doGet(GoldKActivity.class.getSimpleName(), Constants.BASE_URL_SERVER_zs +
                        "v1/history/millis/" + pair, params,

                new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                LogUtils.e(e.getMessage());
                                // The toast appears only when the device is offline; other
                                // failures are only logged.
                                if (!NetworkUtils.isConnected()) {
                                    ToastUtils.showShort(getResources().getString(R.string.toast_3));

                                }
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json = response.body().string();
                        LogUtils.e(json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // This endpoint signals success with code "0"; the rates call uses
                            // "200".
                            if (jsonObject.optString("code").equals("0")) {
                                KLineInfo kLineInfo = new Gson().fromJson(json, KLineInfo.class);
                                ArrayList<KLineInfo.DataBean> dataBeans = kLineInfo.getData();
                                final ArrayList<KLineEntity> entities = new ArrayList<>();
                                // Each candle's values list is read by position: 0 open, 1 close,
                                // 2 low, 3 high, 4 volume. Example: ["10","12","9","13","500"]
                                // gives open 10, close 12, low 9, high 13 and volume 500.
                                for (int i = 0; i < dataBeans.size(); i++) {
                                    KLineInfo.DataBean dataBean = dataBeans.get(i);
                                    KLineEntity entity = new KLineEntity();
                                    List<String> values = dataBean.getValues();
                                    entity.time = dataBean.getTime();
                                    entity.open = Float.parseFloat(values.get(0));
                                    entity.close = Float.parseFloat(values.get(1));
                                    entity.low = Float.parseFloat(values.get(2));
                                    entity.high = Float.parseFloat(values.get(3));
                                    entity.vol = Float.parseFloat(values.get(4));
                                    entities.add(entity);
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The candles of a period no longer chosen are dropped;
                                        // the request for the chosen one hides the dialog.
                                        if (pubPeriod.equals(GoldKActivity.this.pubPeriod)) {
                                            hideDialog();
                                            mAdapter.setNewData(entities);
                                        }
                                    }
                                });

                                // Uses the field, which is the latest requested period, rather
                                // than this response's period; a 3m chart again subscribes the 1m
                                // topic.
                                if (GoldKActivity.this.pubPeriod.equals("3m")) {
                                    webSocket.send(
                                            "{\"op\":\"subscribepub\",\"args\":[\"history" + "@" + pair + "@" + "1m" + "\"]}");
                                } else {
                                    webSocket.send(
                                            "{\"op\":\"subscribepub\",\"args\":[\"history" + "@" + pair + "@" + GoldKActivity.this.pubPeriod + "\"]}");
                                }
                            } else {
                                // A non-zero code or unparsable JSON still hides the dialog, and
                                // no candles are shown.
                                runOnUiThread(() -> hideDialog());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(() -> hideDialog());
                        }
                    }
                });
    }


    /**
     * Begin time of the current period's load, set together with fenType.
     */
    private long longTime = 0;
    /**
     * Highlighted period index: 0 for tab 0, 1 to 5 for the fixed tabs and 6 to 13 for the
     * more-popup entries; onResume sets it again from fenType.
     */
    private int selected = 7;

    /**
     * tv_index highlights itself and opens the indicator picker; the buy and sell labels both set
     * MyApplication.contag to 2 and open MainActivity.
     */
    @OnClick({R.id.tv_index, R.id.tv_sell_out, R.id.tv_purchase})
    public void onClicked(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        switch (view.getId()) {
            case R.id.tv_index:
                if (tvIndex != null) {
                    tvIndex.setTextColor(Color.parseColor("#eeb350"));
                }
                shoeIndexPop();
                break;
            case R.id.tv_purchase:
                MyApplication.contag = 2;
                startActivity(intent);
                break;
            case R.id.tv_sell_out:
                MyApplication.contag = 2;
                startActivity(intent);
                break;
        }
    }

    /**
     * Socket and HTTP key, "MIX_" plus usdt; while it is empty, onPause, onDestroy and onConnected
     * send no subscribe or unsubscribe messages.
     */
    private String pair = "";
    /**
     * Current main-chart indicator index; restored from preferences in onResume and changed by
     * shoeIndexPop.
     */
    private int mainIndex = 0;
    /**
     * Current second sub-chart indicator index, handled the same way as mainIndex.
     */
    private int subIndex = 0;
    /**
     * Current period, "15m" until a saved "kixfenType" replaces it; every topic string treats "3m"
     * as "1m".
     */
    private String fenType = "15m";

    /**
     * Fetches USDT conversion rates and keeps in currRate the rate that fits the system language:
     * CNY for zh-CN, USD for en, zh-HK and ko. Other languages, a missing currency key, a
     * non-"200" code or any failure leave currRate unchanged. Example: under zh-CN, a data.USDT
     * object holding CNY "7.2" sets currRate to "7.2".
     */
    private void getCurrencyList() {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("currency", "USDT");
        OkhttpUtils.doPost(GoldKActivity.class.getSimpleName(), Constants.BASE_URL_SERVER +
                        "account/currency/rates", arrayMap,

                new Callback() {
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
                        String json = response.body().string();
                        LogUtils.e(json);
                        if (!StringUtils.isEmpty(json)) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String code = jsonObject.optString("code");
                                // Success here is code "200", unlike code "0" on the candle
                                // endpoint.
                                if (code.equals("200")) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    JSONObject usdt = data.optJSONObject("USDT");
                                    String lauguage = LanguageUtil.getSystemLauguage();
                                    if (lauguage.equals("zh-CN")) {
                                        if (usdt.has("CNY")){
                                            currRate = usdt.optString("CNY");

                                        }
                                    } else if (lauguage.equals("en")) {
                                        if (usdt.has("USD")){
                                            currRate = usdt.optString("USD");

                                        }
                                    } else if (lauguage.equals("zh-HK")) {
                                        if (usdt.has("USD")){
                                            currRate = usdt.optString("USD");

                                        }
                                    }else if (lauguage.equals("ko")) {
                                        if (usdt.has("USD")){
                                            currRate = usdt.optString("USD");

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
     * Receives the messages of the shared socket manager while attached, from onResume until
     * onPause or onDestroy removes it. onConnected sends the subscriptions again, and onMessage
     * dispatches on the topic field.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnected() {
            // Sends both subscriptions again, with history mapping 3m to 1m, so a connection
            // restores the live feed without another HTTP load.
            if (webSocket != null && !StringUtils.isEmpty(pair)) {
                String source_1 = "{\"op\":\"subscribepub\",\"args\":[\"ticker" + "@" + pair + "\"]}";
                webSocket.send(source_1);

                if (!StringUtils.isEmpty(fenType)) {
                    if (fenType.equals("3m")) {
                        String source_3 = "{\"op\":\"subscribepub\",\"args\":[\"history" + "@" + pair + "@" + "1m" + "\"]}";
                        webSocket.send(source_3);
                    } else {
                        String source_3 = "{\"op\":\"subscribepub\",\"args\":[\"history" + "@" + pair + "@" + fenType + "\"]}";
                        webSocket.send(source_3);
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
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String text, T data) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                String code = jsonObject.optString("code");

                // Only messages with code "0" and a topic are handled; everything else is ignored.
                if (code.equals("0")) {

                    if (jsonObject.has("topic")) {
                        // Market-wide ticker: the entry whose pair is "MARKET_" plus the saved
                        // contract sets tvTagPrice, formatted with price_scale decimals.
                        if (jsonObject.optString("topic").equals("market@ticker")) {
                            QuotationInfo quotationInfo = new Gson().fromJson(text,
                                    QuotationInfo.class);

                            // Replaces the list set in initData with this message's entries.
                            tikersData = quotationInfo.getData();
                            for (int i = 0; i < tikersData.size(); i++) {
                                if (tikersData.get(i).getPair().equals("MARKET" + "_" + SPUtils.getInstance().getString("contract_mix"))) {
                                    String tagPrice = StringUtils.saveCount(tikersData.get(i).getCurrent(), 2);
                                    String current = StringUtils.saveCount(tikersData.get(i).getCurrent(), price_scale);

                                    if (tvTagPrice != null) {
                                        tvTagPrice.setText(current);
                                    }

                                }

                            }


                        } else if (jsonObject.optString("topic").contains("history" + "@" + pair)) {
                            KLineInfo historyInfo = new Gson().fromJson(text,
                                    KLineInfo.class);

                            ArrayList<KLineInfo.DataBean> dataBeans = historyInfo.getData();

                            for (int i = 0; i < dataBeans.size(); i++) {
                                final KLineInfo.DataBean dataBean = dataBeans.get(i);
                                final KLineEntity entity = new KLineEntity();

                                List<String> values = dataBean.getValues();
                                entity.time = dataBean.getTime();
                                entity.open = Float.parseFloat(values.get(0));
                                entity.low = Float.parseFloat(values.get(2));
                                entity.high = Float.parseFloat(values.get(3));
                                entity.vol = Float.parseFloat(values.get(4));
                                entity.close = Float.parseFloat(values.get(1));

                                // Candles are handled only once the chart already holds data, so
                                // messages arriving before the HTTP load has filled the adapter
                                // are dropped.
                                if (mAdapter.getCount() > 0) {
                                    // Reference time read from the "lasttimeixx" preference; the
                                    // branches below compare each candle's time with it.
                                    long time = SPUtils.getInstance().getLong("lasttimeixx");

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reads pubPeriod when the posted task runs. For
                                            // periods up to 4h, a gap at least one period long
                                            // (15m: 900000 = 15 × 60000 ms) goes to updateLast, a
                                            // shorter one to addData(entity, true); updateLast
                                            // itself only null-checks and calls addData(entity,
                                            // true). 6h, 12h, 1d, 1w and 1M always use updateLast,
                                            // and a period with no branch drops the candle.
                                            if (pubPeriod.equals("1m")) {
                                                if (dataBean.getTime() - time >= (60 * 1000)) {
                                                    updateLast(entity);

                                                } else {
                                                    mAdapter.addData(entity, true);

                                                }
                                            } else if (pubPeriod.equals("3m")) {
                                                if (dataBean.getTime() - time >= 180000) {

                                                    updateLast(entity);

                                                } else {
                                                    mAdapter.addData(entity, true);

                                                }
                                            } else if (pubPeriod.equals("5m")) {
                                                if (dataBean.getTime() - time >= 300000) {
                                                    updateLast(entity);

                                                } else {
                                                    mAdapter.addData(entity, true);

                                                }
                                            } else if (pubPeriod.equals("15m")) {
                                                if (dataBean.getTime() - time >= 900000) {
                                                    updateLast(entity);

                                                } else {
                                                    mAdapter.addData(entity, true);

                                                }
                                            } else if (pubPeriod.equals("1h")) {
                                                if (dataBean.getTime() - time >= 3600000) {
                                                    updateLast(entity);


                                                } else {
                                                    mAdapter.addData(entity, true);
                                                }
                                            } else if (pubPeriod.equals("30m")) {
                                                if (dataBean.getTime() - time >= 1800000) {
                                                    updateLast(entity);


                                                } else {
                                                    mAdapter.addData(entity, true);

                                                }
                                            } else if (pubPeriod.equals("2h")) {
                                                if (dataBean.getTime() - time >= 7200000) {
                                                    updateLast(entity);

                                                } else {
                                                    mAdapter.addData(entity, true);

                                                }
                                            } else if (pubPeriod.equals("4h")) {
                                                if (dataBean.getTime() - time >= 14400000) {
                                                    updateLast(entity);


                                                } else {
                                                    mAdapter.addData(entity, true);

                                                }
                                            } else if (pubPeriod.equals("1w")) {
                                                updateLast(entity);
                                            } else if (pubPeriod.equals("1d")) {
                                                updateLast(entity);
                                            } else if (pubPeriod.equals("12h")) {
                                                updateLast(entity);
                                            } else if (pubPeriod.equals("6h")) {
                                                updateLast(entity);
                                            }else if (pubPeriod.equals("1M")) {
                                                updateLast(entity);
                                            }

                                        }
                                    });

                                }


                            }

                        } else {
                            // The contract's own ticker, which fills the price header, the 24-hour
                            // figures and the fiat value.
                            if (jsonObject.optString("topic").equals("ticker@" + pair)) {
                                QuotationBeanInfo tickerInfo = new Gson().fromJson(text,
                                        QuotationBeanInfo.class);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (tvCurrentP != null) {
                                            // The two BTC contracts are shown with one decimal;
                                            // every other contract uses price_scale.
                                            if (contract.equals("BTCUSDT") || contract.equals("BTCMUSDT")) {
                                                String current = StringUtils.saveCount(tickerInfo.getData().getCurrent(), 1);

                                                tvCurrentP.setText("" + current);

                                                if (kchartView1 != null) {
                                                    kchartView1.setLatestPrice(current);
                                                }

                                                if (tvHightPrice != null) {
                                                    String highest_24h = StringUtils.saveCount(tickerInfo.getData().getHighest_24h(), 1);

                                                    tvHightPrice.setText("" + highest_24h);
                                                }

                                                if (tvLowPrice != null) {
                                                    String lowest_24h = StringUtils.saveCount(tickerInfo.getData().getLowest_24h(), 1);

                                                    tvLowPrice.setText("" + lowest_24h);
                                                }

                                            } else {

                                                if (tvCurrentP != null) {
                                                    String current = StringUtils.saveCount(tickerInfo.getData().getCurrent(), price_scale);

                                                    tvCurrentP.setText("" + current);

                                                    if (kchartView1 != null) {
                                                        kchartView1.setLatestPrice(current);
                                                    }
                                                }

                                                if (tvHightPrice != null) {
                                                    String highest_24h = StringUtils.saveCount(tickerInfo.getData().getHighest_24h(), price_scale);
                                                    tvHightPrice.setText("" + highest_24h);
                                                }

                                                if (tvLowPrice != null) {
                                                    String lowest_24h = StringUtils.saveCount(tickerInfo.getData().getLowest_24h(), price_scale);
                                                    tvLowPrice.setText("" + lowest_24h);
                                                }

                                            }
                                            // A change string containing "-" colours the current
                                            // price with the first colour, anything else with the
                                            // second.
                                            if (tickerInfo.getData().getChange_24h().contains("-")) {
                                                tvCurrentP.setTextColor(Color.parseColor("#F24E4D"));
                                            } else {
                                                tvCurrentP.setTextColor(Color.parseColor("#09C989"));
                                            }
                                        }

                                        // Fiat value is the current price times currRate. Example:
                                        // while currRate is still "0" the product is 0, below
                                        // 0.01, so the label reads "<" plus the sign and "0.01".
                                        double multiply = Double.parseDouble(tickerInfo.getData().getCurrent())
                                                * Double.parseDouble(currRate);

                                        if (tvSecondOne != null) {
                                            if (multiply < 0.01) {
                                                tvSecondOne.setText("<" + getResources().getString(R.string.sign) + "0.01");
                                            } else {
                                                tvSecondOne.setText(getResources().getString(R.string.ysign) +
                                                        " " + StringUtils.saveCount(multiply + "", 2));
                                            }
                                        }

                                        // BigDecimal with the "0.00" pattern always shows two
                                        // decimals: "1234.5678" becomes "1234.57".
                                        java.math.BigDecimal volume24h = new java.math.BigDecimal(tickerInfo.getData().getVolume_24h());
                                        DecimalFormat df = new DecimalFormat("0.00");
                                        String currentPriceNew = df.format(volume24h);
                                        if (tv24h != null) {
                                            tv24h.setText("" + currentPriceNew);
                                        }

                                        // A negative change gets the red border and no sign
                                        // prefix. A non-negative change gets the starting border
                                        // and colour back, and a "+" before both the percentage
                                        // and the increment.
                                        if (tickerInfo.getData().getChange_24h().contains("-")) {
                                            if (tv24Change != null) {
                                                tv24Change.setBackground(getResources().getDrawable(R.drawable.byn_border_red));
                                                String digit = StringUtils.saveCount(tickerInfo.getData().getChange_24h(), 2);
                                                tv24Change.setText(digit + "%");
                                            }

                                            if (tvBaifen != null) {

                                                tvBaifen.setTextColor(getResources().getColor(R.color.left_text_red));
                                                tvBaifen.setText( StringUtils.saveCount(tickerInfo.getData().
                                                        getIncrement_24h(),price_scale));
                                            }
                                        } else {
                                            if (tv24Change != null) {
                                                String digit = StringUtils.saveCount(tickerInfo.getData().getChange_24h(), 2);
                                                tv24Change.setBackground(tv24ChangeBg);
                                                tv24Change.setText("+" + digit + "%");
                                            }

                                            if (tvBaifen != null) {
                                                tvBaifen.setTextColor(tvBaifenColors);
                                                tvBaifen.setText("+" +  StringUtils.saveCount(tickerInfo.getData().
                                                        getIncrement_24h(),price_scale));
                                            }
                                        }


                                    }
                                });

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
     * Only passes on to the base class; font scale and locale are handled in getResources.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Runs the same cleanup as onPause once more at destruction: unsubscribes, removes
     * socketListener and cancels the tagged calls.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (webSocket != null && !StringUtils.isEmpty(pair)) {
            webSocket.send(
                    "{\"op\":\"unsubscribepub\",\"args\":[\"ticker" + "@" + pair + "\"]}");
            if (!StringUtils.isEmpty(fenType)) {
                if (fenType.equals("3m")) {
                    webSocket.send(
                            "{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m\"]}");
                } else {
                    webSocket.send(
                            "{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                }
            }
        }
        if (socketListener != null) {
            WebSocketManager manager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
            if (manager != null)
                manager.removeListener(socketListener);

        }

        OkhttpUtils.cancelCallsWithTag(GoldKActivity.class.getSimpleName());

    }

    /**
     * Every resource lookup of this activity passes through here, including getString and the
     * static helpers that receive this activity. A font scale other than 1 is reset by applying a
     * default configuration. The locale then comes from "current_language" in the "private_data"
     * preferences: en, zh-CN, ja and ko map to their locales, any other non-empty value to
     * traditional Chinese, and an empty value to the device default. The configuration is written
     * back on every call.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();//这里调用了getResources()，所以我们需要重写getResources()
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }

        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        SharedPreferences sp = getApplicationContext().getSharedPreferences("private_data", Context.MODE_PRIVATE);
        String language = sp.getString("current_language", "");
        if (!StringUtils.isEmpty(language)) {
            if (language.equals("en")) {
                config.setLocale(Locale.ENGLISH);
            } else if (language.equals("zh-CN")) {
                config.setLocale(Locale.SIMPLIFIED_CHINESE);
            }else if (language.equals("ja")) {
                config.setLocale(Locale.JAPANESE);
            }else if (language.equals("ko")) {
                config.setLocale(Locale.KOREAN);
            } else {
                config.setLocale(Locale.TRADITIONAL_CHINESE);
            }
        } else {
            config.setLocale(Locale.getDefault());
        }
        resources.updateConfiguration(config, dm);
        return resources;
    }

    /**
     * Manager for the "v1" socket URL, looked up in onResume; it can be null, and most sends check
     * for that first.
     */
    private WebSocketManager webSocket;

    /**
     * Entries of the latest market-wide ticker message; starts as the empty list set in initData.
     */
    private List<QuotationInfo.DataBean> tikersData;

    /**
     * Adds the candle through the adapter when both the candle and the adapter exist, with the
     * same true flag as the direct addData calls in onMessage.
     */
    private void updateLast(KLineEntity dataBean) {
        if (dataBean != null) {
            if (mAdapter != null) {
                this.mAdapter.addData(dataBean, true);

            }
        }
    }
}
