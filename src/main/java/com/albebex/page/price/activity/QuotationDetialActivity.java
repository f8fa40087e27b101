/*
 * Shows one trading pair's live quote and candlestick chart, lets the user change the candle
 * period and chart indicators, share or save a snapshot of the chart, and open the buy or sell
 * screen. The pair comes from the launching intent; onResume restores the saved period, subscribes
 * to the ticker topic on a shared WebSocket and calls getKLineData, whose HTTP history response
 * fills the chart adapter and then subscribes to the matching history push topic. Pushes are
 * parsed on one background thread and posted to the UI thread, where ticker messages refresh the
 * price views and history messages append candles. A period change first sends an unsubscribe for
 * the old history topic and then loads the new one, with "3m" always sent to the server as "1m".
 * onPause and onDestroy unsubscribe, detach the listener and cancel tagged HTTP calls; fields such
 * as fenType, pubPeriod, currRate and the indicator choices are shared by UI, network and parser
 * threads.
 */
package com.albebex.page.price.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.permission.AfterPermissionGranted;
import com.albebex.framewrok.permission.EasyPermissions;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.EnhanceTabLayout;
import com.albebex.framewrok.view.NoScrollViewPager;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.price.activity.land.KLineChartLandActivity;
import com.albebex.page.price.bean.KLineInfo;
import com.albebex.page.price.bean.QuotationBeanInfo;
import com.albebex.page.scanner.util.RxImageTool;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * There is no presenter, so behaviour hangs off mutable fields instead. The same fields are read
 * from UI callbacks, OkHttp callback threads and the pushParser thread, so a change to the period
 * or rate fields reaches all three paths.
 */
public class QuotationDetialActivity extends BaseMvpActivity implements View.OnClickListener {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_current_p)
    TextView tvCurrentP;
    @BindView(R.id.tv_second_one)
    TextView tvSecondOne;
    @BindView(R.id.tv_baifen)
    TextView tvBaifen;
    @BindView(R.id.tv_hight_price)
    TextView tvHightPrice;
    @BindView(R.id.tv_low_price)
    TextView tvLowPrice;
    @BindView(R.id.tv_24h)
    TextView tv24h;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.kchart_view)
    KLineChartView mKChartView;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.tablayout_myindent)
    EnhanceTabLayout tablayoutMyindent;
    @BindView(R.id.tabview)
    TabLayout tabview;
    @BindView(R.id.viewpager_myindent)
    NoScrollViewPager viewpagerMyindent;
    @BindView(R.id.tv_purchase)
    TextView tvPurchase;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.ll_top)
    RelativeLayout llTop;
    @BindView(R.id.ll_share_iv)
    LinearLayout llShareIv;
    /**
     * Pair code from the intent, two parts joined by an underscore. It goes unchanged into every
     * topic string and the history request path, and initView passes the part after the first
     * underscore to getCurrencyList. For "AAA_BBB" the rate lookup uses "BBB" and the title shows
     * "AAA/BBB".
     */
    private String pair = null;
    /**
     * Rate from the pair's quote currency to the display currency, kept as a decimal string. It
     * stays "0" until getCurrencyList stores a value, so until then the converted price line reads
     * "<" sign "0.01", because any price times 0 is below 0.01. It is also passed to the landscape
     * chart as "rate".
     */
    String currRate = "0";
    /**
     * Chart adapter created in initView. setNewData replaces its candles after a history load, and
     * addData appends pushed ones.
     */
    private KLineChartAdapter mAdapter;
    /**
     * Shared socket fetched from WebSocketHandler in onResume. It stays null when none is
     * returned, and every send in this class is guarded by a null check.
     */
    private WebSocketManager webSocket;
    /**
     * Main-chart indicator: -1 hidden, 0 ma, 1 boll, 2 ema. initView loads it from "ixmainIndex"
     * and the index menu writes it back.
     */
    private int mainIndex = 0;
    /**
     * Sub-chart indicator: -1 hidden, 0 macd, 1 kdj, 2 rsi, 3 wr. It is stored under "ixsubIndex";
     * the first sub chart is fixed to volume and does not use it.
     */
    private int subIndex = 0;
    /**
     * Share popup built by initPop, replaced by a new one on each open. Share success, save
     * success and the cancel button dismiss it.
     */
    private PopupWindow publicPop;
    //权限请求码
    private static final int RC_PHONE_STATE_PERM = 123;
    /**
     * Layout inside the share popup that is turned into a bitmap for sharing and saving.
     * initSharePop sets it, so it is null until the share popup has been opened once.
     */
    private LinearLayout rlView;
    /**
     * Storage and camera permissions. Every share and save button checks that all of them are held
     * before acting.
     */
    final String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Cleared by the first setPhoneStatePermission call that finds the permissions missing.
     */
    private boolean isFirstRequestPermission = true;
    /**
     * Period code of the history topic currently subscribed and of the chosen tab: one of "1m",
     * "3m", "5m", "15m", "30m", "1h", "2h", "4h", "6h", "12h", "1d", "1w" or "1M". Each period
     * change reads it before overwriting it, so the old topic can be unsubscribed, and saves the
     * new value under "ixfenType".
     */
    private String fenType = "15m";
    /**
     * Begin time, in epoch milliseconds, of the last history request, produced by getLongTime.
     */
    private long longTime = 0;
    /**
     * Code of the chosen period, used to highlight the more menu. It is 0 for the time-line tab, 1
     * to 5 for the direct tabs (1m, 5m, 15m, 1h, 1d) and 6 to 13 for the menu entries (3m, 30m,
     * 2h, 4h, 6h, 12h, 1w, 1M). Only values 6 to 13 change a colour in shoeMorePop.
     */
    private int selected = 7;
    /**
     * Set to 1 at the end of the first onResume. While it is 0, selecting tab 6 does not open the
     * more menu, so when onResume restores a menu period it selects tab 6 without popping the
     * menu.
     */
    int one = 0;
    /**
     * Number of decimal places for prices, from the "count" extra with default 1. It is also
     * handed to the chart, the trade and depth fragments, and the landscape screen.
     */
    int count = 1;
    /**
     * Period of the most recent getKLineData call, null until the first call. onConnected and the
     * history push handler both read it, so those paths expect a load to have started first.
     */
    private String pubPeriod;
    /**
     * Pair id from the intent, forwarded to MainActivity only by the buy and sell buttons.
     */
    private String pairid;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_quotation_detial);
    }

    /**
     * All loading happens directly in this activity through OkhttpUtils and the socket, so no
     * presenter is created.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Wires the title bar buttons and a bus listener that sizes the lower pager from measurements
     * posted under the "sucessListFragment" tag.
     */
    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                QuotationDetialActivity.this.onBackPressed();
            }

            @Override
            public void onClickRightSecondaryCtv() {
                // The landscape screen gets the current pair, period, decimals, indicator choices
                // and rate so it can open in the same state. "which_page" is "spot" and
                // "amount_scale" is fixed at 1.
                Intent intent = new Intent(QuotationDetialActivity.this, KLineChartLandActivity.class);
                intent.putExtra("pair", pair);
                intent.putExtra("which_page", "spot");
                intent.putExtra("count", count);
                intent.putExtra("amount_scale", 1);
                intent.putExtra("mainIndex", mainIndex);
                intent.putExtra("subIndex", subIndex);
                intent.putExtra("fenType", fenType);
                intent.putExtra("rate", currRate);
                startActivity(intent);
            }

            @Override
            public void onClickRightCtv() {
                // Each tap inflates and shows a fresh share popup with a new snapshot of the chart
                // area.
                initPop(R.layout.pop_share_kline);
            }
        });

        IXEventBus.measureView().observeSticky(this, new Observer<MessageEvent>() { //测量view区域
            // Held by the observer itself, separate from the activity field of the same name. It
            // stays 0 when the device reports no navigation bar.
            private int navigationBarHeight;

            @Override
            public void onChanged(MessageEvent candleCommonMessageEvent) {
                // Only the "sucessListFragment" tag resizes the pager; other tags are ignored. The
                // new height is CHENGHEIGHT plus the navigation bar height, for example 1500 + 126
                // = 1626 px.
                if (candleCommonMessageEvent.getTag().equals("sucessListFragment")) {
                    int screenHeight = MyApplication.CHENGHEIGHT;
                    if (checkDeviceHasNavigationBar(QuotationDetialActivity.this)) {
                        navigationBarHeight = getNavigationBarHeight(QuotationDetialActivity.this);
                    }
                    ViewGroup.LayoutParams layoutParams = viewpagerMyindent.getLayoutParams();
                    layoutParams.height = screenHeight + navigationBarHeight;
                    viewpagerMyindent.setLayoutParams(layoutParams);
                    LogUtils.e(screenHeight + "=======" + navigationBarHeight);
                }
            }
        });
    }

    /**
     * Fills the share popup before it is shown. Every button routes to this activity's onClick,
     * the title copies the title bar text, and the preview image is a bitmap of llShareIv taken
     * now. A null view skips all of this and leaves rlView as it was.
     */
    private void initSharePop(View view) {
        if (view != null) {
            rlView = view.findViewById(R.id.ll_view);
            TextView tvWeChathaoyou = view.findViewById(R.id.ll_wechat_friend);
            TextView wechatfriendCircleTv = view.findViewById(R.id.ll_wechat_friends);
            TextView llSampleIamge = view.findViewById(R.id.ll_save_image);
            TextView llTwitter = view.findViewById(R.id.ll_twitter);
            TextView llFackbook = view.findViewById(R.id.ll_fackbook);
            TextView llTelegram = view.findViewById(R.id.ll_telegram);
            TextView llCancle = view.findViewById(R.id.tv_cancel_shell);
            TextView tvTitle = view.findViewById(R.id.tv_share_title);
            ImageView ivK = view.findViewById(R.id.iv_k_line);
            tvWeChathaoyou.setOnClickListener(this);
            wechatfriendCircleTv.setOnClickListener(this);
            llSampleIamge.setOnClickListener(this);
            llTwitter.setOnClickListener(this);
            llFackbook.setOnClickListener(this);
            llTelegram.setOnClickListener(this);
            llCancle.setOnClickListener(this);
            // The title bar text is the pair with a slash, set in onResume, for example "AAA/BBB".
            tvTitle.setText(titlebar.getLeftCtv().getText().toString());
            // The preview is fixed when the popup opens, so later price or candle changes do not
            // reach it. shareImage still captures rlView again when a button is pressed.
            Bitmap currentScreenBitmap = getViewBitmap(llShareIv);
            ivK.setImageDrawable(new BitmapDrawable(currentScreenBitmap));
        }
    }

    /**
     * Handles the share popup buttons. A share or save first needs every permission in perms;
     * without them it only requests them, and the tap is not replayed after they are granted. With
     * them, the target app must be installed, or a toast is shown and the popup stays open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wechat_friend:
                // The two chat targets check installation through IWXAPI.isWXAppInstalled rather
                // than isInstallApp.
                if (EasyPermissions.hasPermissions(QuotationDetialActivity.this, perms)) {
                    // Have permission, do the thing!
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
                    boolean wxAppInstalled = wxapi.isWXAppInstalled();
                    if (!wxAppInstalled) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    // rlView is the popup's layout, which shareImage renders again at tap time.
                    shareImage(Wechat.NAME, rlView);
                } else {
                    // Ask for permissions
                    setPhoneStatePermission();
                }
                break;
            case R.id.ll_wechat_friends:
                if (EasyPermissions.hasPermissions(QuotationDetialActivity.this, perms)) {
                    // Have permission, do the thing!
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
                    boolean wxAppInstalled = wxapi.isWXAppInstalled();
                    if (!wxAppInstalled) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(WechatMoments.NAME, rlView);
                } else {
                    // Ask for permissions
                    setPhoneStatePermission();
                }
                break;
            case R.id.ll_save_image:
                if (EasyPermissions.hasPermissions(QuotationDetialActivity.this, perms)) {
                    // Only a successful save shows the toast and dismisses the popup. On failure
                    // nothing is shown and the popup stays open.
                    boolean b = RxImageTool.saveImageToGallery(QuotationDetialActivity.this, getViewBitmap(rlView));
                    if (b) {
                        ToastUtils.showShort(R.string.saved_album);
                        if (publicPop != null) {
                            publicPop.dismiss();
                        }
                    }
                } else {
                    // Ask for permissions
                    setPhoneStatePermission();
                }
                break;
            case R.id.ll_twitter:
                // The other three targets check a package name with isInstallApp, which lowercases
                // installed names before comparing.
                if (EasyPermissions.hasPermissions(QuotationDetialActivity.this, perms)) {
                    // Have permission, do the thing!
                    boolean twitter = isInstallApp(this, "com.twitter.android");
                    if (!twitter) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(Twitter.NAME, rlView);
                } else {
                    // Ask for permissions
                    setPhoneStatePermission();
                }
                break;
            case R.id.ll_fackbook:
                if (EasyPermissions.hasPermissions(QuotationDetialActivity.this, perms)) {
                    // Have permission, do the thing!
                    boolean facebook = isInstallApp(this, "com.facebook.katana");
                    if (!facebook) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(Facebook.NAME, rlView);
                } else {
                    // Ask for permissions
                    setPhoneStatePermission();
                }
                break;
            case R.id.ll_telegram:
                if (EasyPermissions.hasPermissions(QuotationDetialActivity.this, perms)) {
                    // Have permission, do the thing!
                    boolean telegram = isInstallApp(this, "com.org.telegram");
                    if (!telegram) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    shareImage(Telegram.NAME, rlView);
                } else {
                    // Ask for permissions
                    setPhoneStatePermission();
                }
                break;
            // Cancel only dismisses. The dismiss listener set in initPop then restores the window
            // alpha.
            case R.id.tv_cancel_shell:
                if (publicPop != null) {
                    publicPop.dismiss();
                }
                break;

        }
    }

    /**
     * Walks every package returned by getInstalledPackages and lowercases each name with the
     * English locale before testing it for exact equality with packageName. The argument itself is
     * not lowercased, so a name with capitals never matches. A null list, or a list with no match,
     * returns false.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.toLowerCase(Locale.ENGLISH).equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 分享结果回调
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        // Share callbacks may arrive off the UI thread, so each one posts its view work with
        // runOnUiThread. Success dismisses the popup, while failure and cancel show a toast and
        // leave it open; all three hide the loading dialog.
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
            // A failure is logged and shown only as a generic toast; the platform and action code
            // arguments are not used.
            LogUtils.e(throwable.toString());
            LogUtils.e(throwable.getMessage());
            LogUtils.e(throwable.getStackTrace().toString());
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
     * 分享图片
     * shareType：分享平台名
     */
    private void shareImage(String shareType, LinearLayout ll) {
        // Builds an image share whose text is the app name and whose image is a fresh bitmap of ll
        // taken at tap time. The platform is looked up by the NAME constant the caller passes, and
        // the listener goes on that same Platform instance.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setText(getString(R.string.app_name));
        sp.setImageData(getViewBitmap(ll));
        Platform plat = ShareSDK.getPlatform(shareType);
        plat.share(sp);
        plat.setPlatformActionListener(platformActionListener);
    }


    /**
     * Renders a view into a new bitmap through the drawing cache. Caching is forced on and the
     * cache background set to transparent for the call; if the old background colour was not 0,
     * the existing cache is destroyed so it is rebuilt transparent. The cache is copied with
     * createBitmap at the view's width and height because it is destroyed right after, and then
     * the view's caching flag and colour are put back. Returns null when no cache bitmap is
     * produced.
     */
    private Bitmap getViewBitmap(View v) {
        // Clearing focus and press state keeps highlight states out of the captured image.
        v.clearFocus();
        v.setPressed(false);

        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);

        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();//缓冲区的bitmap
        if (cacheBitmap == null) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0, v.getWidth(), v.getHeight());

        // Restore the view
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * Despite its name, it asks for the storage and camera permissions in perms under request code
     * RC_PHONE_STATE_PERM, the same code the annotation names.
     */
    @AfterPermissionGranted(RC_PHONE_STATE_PERM)
    private void setPhoneStatePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // When permissions are missing, both branches send the same request; the first call also
        // clears isFirstRequestPermission.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            if (isFirstRequestPermission) {
                ActivityCompat.requestPermissions(this, perms, RC_PHONE_STATE_PERM);    // 直接去请求权限
                isFirstRequestPermission = false;
            } else {
                ActivityCompat.requestPermissions(QuotationDetialActivity.this, perms, RC_PHONE_STATE_PERM);
            }
        } else {
            // When the permissions are already held, from API 23 on it checks the read-phone-state
            // app op for this app's uid. Any mode other than MODE_ALLOWED triggers the same
            // storage and camera request again; below API 23 nothing happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOp(AppOpsManager.OPSTR_READ_PHONE_STATE, Process.myUid(), getPackageName());
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    // You don't have the permission.
                    // 如果这句话运行到这里，说明没有这个权限
                    ActivityCompat.requestPermissions(this, perms, RC_PHONE_STATE_PERM);//再次申请权限
                }
            }
        }
    }

    /**
     * 分享弹框
     */
    private void initPop(int pop) {
        // Inflated with a null root, so the popup's own MATCH_PARENT size applies. The share views
        // are wired before the PopupWindow is created, so the preview bitmap is ready when it
        // shows.
        View popView = LayoutInflater.from(this).inflate(pop, null);

        if (pop == R.layout.pop_share_kline) {
            initSharePop(popView);
        }
        // Full-screen popup anchored at the bottom-left of llTop. The window is dimmed to alpha
        // 0.2 while it shows and set back to 1 on any dismissal, whether by a button or a share
        // result.
        publicPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景透明度
        setBackgroundAlpha(0.2f);

        //设置背景
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true); //设置pop交互；
        publicPop.showAtLocation(llTop, Gravity.BOTTOM | Gravity.LEFT, 0, 0);//设置pop的位置

        publicPop.setOnDismissListener(() -> setBackgroundAlpha(1f));//取消弹窗的回调函数
    }


    /**
     * Sets the alpha of the whole activity window, from 0.0 (transparent) to 1.0 (opaque); initPop
     * uses 0.2 while the share popup is open.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;//0.0~1.0；
        getWindow().setAttributes(lp);
    }


    /**
     * Reads the pair, starts the rate lookup, binds the chart adapter, restores the indicator
     * choices, and installs the period tab and chart touch listeners. Loading candles is left to
     * onResume.
     */
    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        pair = intent.getStringExtra("pair");
        pairid = intent.getStringExtra("pairid");
        // A non-empty pair must contain an underscore, or split[1] throws. For "AAA_BBB" the
        // lookup currency is "BBB"; with three parts such as "A_B_C" it is "B".
        if (!StringUtils.isEmpty(pair)) {
            String[] split = pair.split("_");
            String s = split[1];
            getCurrencyList("" + s);
        }

        count = intent.getIntExtra("count", 1);
        // The adapter is bound to the chart view and its line-set provider before any data
        // arrives, so later setNewData and addData calls draw directly.
        mAdapter = new KLineChartAdapter();
        mAdapter.bindToKLineChartView(mKChartView);
        mAdapter.bindToDataLineSetProvider(new DataLineSetProvider());

        mKChartView.setXiaoshu(count);
        // No ticker has arrived yet, so this passes the price view's layout text to the chart.
        if (tvCurrentP != null && mKChartView != null) {
            mKChartView.setLatestPrice(tvCurrentP.getText().toString());
        }

        // A stored value of 8 counts as nothing saved and keeps the default 0, which is ma for the
        // main chart and macd for the sub chart. Any other stored value is used as it is.
        if (SPUtils.getInstance().getKLIneInt("ixmainIndex") != 8) {
            mainIndex = SPUtils.getInstance().getKLIneInt("ixmainIndex");
        }
        if (SPUtils.getInstance().getKLIneInt("ixsubIndex") != 8) {
            subIndex = SPUtils.getInstance().getKLIneInt("ixsubIndex");
        }
        // Mode 2 is the mode every period tab sets; only the time-line tab sets mode 1.
        mKChartView.setMode(2);

        // Maps the index to the chart's indicator name, with -1 mapped to an empty name that hides
        // it. An index outside -1 to 2 leaves the chart untouched.
        switch (mainIndex) {//隐藏时主图副图都是-1
            case -1:
                mKChartView.setMainSelected("");
                break;
            case 0:
                mKChartView.setMainSelected("ma");
                break;
            case 1:
                mKChartView.setMainSelected("boll");
                break;
            case 2:
                mKChartView.setMainSelected("ema");
                break;
        }
        // The first sub chart always shows volume. Only the second one follows subIndex, mapped as
        // 0 macd, 1 kdj, 2 rsi, 3 wr and -1 hidden.
        mKChartView.setChild1Selected("volume");


        switch (subIndex) {
            case -1:
                mKChartView.setChild2Selected("");
                break;
            case 0:

                mKChartView.setChild2Selected("macd");
                break;
            case 1:

                mKChartView.setChild2Selected("kdj");
                break;
            case 2:

                mKChartView.setChild2Selected("rsi");
                break;
            case 3:

                mKChartView.setChild2Selected("wr");
                break;
        }

        // Tab positions are 0 time line, 1 "1m", 2 "5m", 3 "15m", 4 "1h", 5 "1d" and 6 the more
        // menu. A period tab first unsubscribes the history topic of the old fenType, which is why
        // fenType is replaced only after the send. It then loads history from the getLongTime
        // begin, saves the period to "ixfenType" and resets tab 6's label to the plain more text.
        tabview.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tab 6 must exist, because every direct tab resets its label.
                TabLayout.Tab tabAt = tabview.getTabAt(6);
                switch (position) {
                    case 0:
                        // The time-line tab only switches the chart mode and the label; fenType,
                        // the subscription and the data stay as they were.
                        mKChartView.setMode(1);
                        selected = 0;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 1:
                        // A "3m" choice is subscribed on the server as the "1m" topic, so that is
                        // the topic to drop.
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//取消订阅
                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");//取消订阅
                            }
                        }
                        mKChartView.setMode(2);
                        // getLongTime counts days, so each tab asks for about 1440 candles: 1 day
                        // of 1m, 5 days of 5m (5 × 288), 15 days of 15m (15 × 96), 60 days of 1h
                        // (60 × 24) and 1440 days of 1d.
                        long m1 = getLongTime(-1);
                        // getKLineData sets pubPeriod and, once the response is parsed, subscribes
                        // the new history topic.
                        getKLineData(m1 + "", "1m");
                        fenType = "1m";
                        SPUtils.getInstance().putString("ixfenType", fenType);
                        longTime = m1;
                        selected = 1;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 2:
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//取消订阅
                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");//取消订阅
                            }
                        }

                        mKChartView.setMode(2);
                        long m5 = getLongTime(-5);
                        getKLineData(m5 + "", "5m");
                        fenType = "5m";
                        SPUtils.getInstance().putString("ixfenType", fenType);
                        longTime = m5;
                        selected = 2;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 3:
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//取消订阅
                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");//取消订阅
                            }
                        }
                        mKChartView.setMode(2);
                        long m15 = getLongTime(-15);
                        getKLineData(m15 + "", "15m");
                        fenType = "15m";
                        SPUtils.getInstance().putString("ixfenType", fenType);
                        longTime = m15;
                        selected = 3;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 4:
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//取消订阅
                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");//取消订阅
                            }
                        }
                        mKChartView.setMode(2);
                        long h4 = getLongTime(-60);
                        getKLineData(h4 + "", "1h");
                        fenType = "1h";
                        SPUtils.getInstance().putString("ixfenType", fenType);
                        longTime = h4;
                        selected = 4;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 5:
                        if (fenType.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//取消订阅
                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");//取消订阅
                            }
                        }
                        mKChartView.setMode(2);
                        long d12 = getLongTime(-1440);
                        getKLineData(d12 + "", "1d");
                        fenType = "1d";
                        SPUtils.getInstance().putString("ixfenType", fenType);
                        longTime = d12;
                        selected = 5;
                        tabAt.setText(getResources().getString(R.string.quotationdetail_more));
                        break;
                    case 6:
                        // Until the first onResume finishes, one is 0 and the menu stays closed.
                        if (one == 1) {
                            shoeMorePop();
                        }
                        break;
                }
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping tab 6 while it is already selected reopens the menu; reselecting any other
            // tab does nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 6) {
                    shoeMorePop();
                }
            }
        });

        // Lets the chart keep horizontal drags inside the scroll view. A horizontal move of more
        // than 60 px from the down point stops the scroll view from intercepting, and lifting the
        // finger allows it again. Returning false leaves the chart's own touch handling in place.
        mKChartView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastX = motionEvent.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only the X distance counts, so a 70 px sideways drag blocks scrolling
                        // even if the finger also moved vertically.
                        if (Math.abs(motionEvent.getX() - mLastX) > 60) {
                            scrollview.requestDisallowInterceptTouchEvent(true);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        scrollview.requestDisallowInterceptTouchEvent(false);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * X of the last ACTION_DOWN on the chart, used by the touch listener above.
     */
    private float mLastX;

    /**
     * Builds the lower pager with three fragments in tab order: trades, depth and introduction.
     * The title list passed to the adapter must stay in the same order as the fragments and the
     * addTab calls.
     */
    @Override
    protected void initData() {
        String[] tabs = {getResources().getText(R.string.quotationdetail_transaction).toString(), getResources().getString(R.string.transaction_depth), getResources().getText(R.string.quotationdetail_jj).toString()};

        List<BaseMvpFragment> list = new ArrayList<>();


        // The trade and depth fragments get the pair twice plus the decimal count; the
        // introduction fragment gets only the pair.
        list.add(new SucessListFragment(pair, pair, count));
        list.add(new DropFragment(pair, pair, count));
        list.add(new IntroducationFragment(pair));


        tablayoutMyindent.addTab(getResources().getText(R.string.quotationdetail_transaction).toString());

        tablayoutMyindent.addTab(getResources().getText(R.string.transaction_depth).toString());
        tablayoutMyindent.addTab(getResources().getText(R.string.quotationdetail_jj).toString());

        MyindentViewpagerAdapter viewpagerAdapter =
                new MyindentViewpagerAdapter(getSupportFragmentManager(),
                        this, list, Arrays.asList(tabs));
        // The page listener keeps the custom tab strip in step while swiping, and
        // setupWithViewPager links tab taps back to the pager.
        viewpagerMyindent.addOnPageChangeListener(new
                TabLayout.TabLayoutOnPageChangeListener(tablayoutMyindent.getTabLayout()));
        viewpagerMyindent.setAdapter(viewpagerAdapter);
        tablayoutMyindent.setupWithViewPager(viewpagerMyindent);

        viewpagerMyindent.setCurrentItem(0);
        // With only three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate a fragment.
        viewpagerMyindent.setOffscreenPageLimit(3);

        // During a swipe, onPageScrolled reports the left-hand page and fires many times. Each
        // call sets the pager height for that page: CHENGHEIGHT for page 0, SHENHEIGHT for page 1
        // and JIANHEIGHT for page 2, each plus the navigation bar height.
        viewpagerMyindent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                switch (position) {
                    case 0:
                        int screenHeight = MyApplication.CHENGHEIGHT;
                        if (checkDeviceHasNavigationBar(QuotationDetialActivity.this)) {
                            navigationBarHeight = getNavigationBarHeight(QuotationDetialActivity.this);
                        }
                        ViewGroup.LayoutParams layoutParams = viewpagerMyindent.getLayoutParams();
                        layoutParams.height = screenHeight + navigationBarHeight;
                        viewpagerMyindent.setLayoutParams(layoutParams);
                        LogUtils.e(screenHeight + "=======" + navigationBarHeight);
                        break;
                    case 1:
                        int screenHeight2 = MyApplication.SHENHEIGHT;
                        if (checkDeviceHasNavigationBar(QuotationDetialActivity.this)) {
                            navigationBarHeight = getNavigationBarHeight(QuotationDetialActivity.this);
                        }
                        ViewGroup.LayoutParams layoutParams1 = viewpagerMyindent.getLayoutParams();
                        layoutParams1.height = screenHeight2 + navigationBarHeight;
                        viewpagerMyindent.setLayoutParams(layoutParams1);
                        LogUtils.e(screenHeight2 + "=======" + navigationBarHeight);
                        break;
                    case 2:
                        int screenHeight3 = MyApplication.JIANHEIGHT;
                        if (checkDeviceHasNavigationBar(QuotationDetialActivity.this)) {
                            navigationBarHeight = getNavigationBarHeight(QuotationDetialActivity.this);
                        }
                        ViewGroup.LayoutParams layoutParams2 = viewpagerMyindent.getLayoutParams();
                        layoutParams2.height = screenHeight3 + navigationBarHeight;
                        viewpagerMyindent.setLayoutParams(layoutParams2);
                        LogUtils.e(screenHeight3 + "==========" + navigationBarHeight);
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
     * Activity-level navigation bar height used by the page listener. It stays 0 until a
     * navigation bar is detected and then keeps its value.
     */
    private int navigationBarHeight;


    /**
     * Single worker thread, so pushes are parsed one at a time. onDestroy removes the listener
     * before shutting the executor down, and tasks already queued at shutdown still run.
     */
    private final ExecutorService pushParser = Executors.newSingleThreadExecutor();
    /**
     * Attached to the socket in onResume and removed in onPause and onDestroy, so pushes reach the
     * screen only while it is resumed.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            // On connection, it subscribes the ticker topic and the history topic of pubPeriod, so
            // pubPeriod must already have been set by getKLineData; "3m" maps to the "1m" topic
            // here as elsewhere.
            if (webSocket != null) {
                String ss = "{\"op\":\"subscribepub\",\"args\":[\"ticker@" + pair + "\"]}";
                webSocket.send(ss);//订阅消息

                if (pubPeriod.equals("3m")) {
                    webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//订阅消息
                } else {
                    webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"history@" + pair + "@" + pubPeriod + "\"]}");//订阅消息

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
            // Only releases the error response; a failed send is neither retried nor reported.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(final String message, T data) {
            // Each message is parsed off the UI thread, one after another in the order they came (a
            // thread each could show an older price last), and view updates are posted back with
            // runOnUiThread.
            pushParser.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // Only messages with code "0" and a topic are handled. The ticker topic
                        // must match "ticker@" + pair exactly, while history topics are matched
                        // with contains, so a topic with a period suffix such as
                        // "history@AAA_BBB@15m" still passes.
                        if (jsonObject.optString("code").equals("0") && jsonObject.has("topic")) {
                            String topic = jsonObject.optString("topic");
                            if (topic.equals("ticker@" + pair)) {
                                // The whole message is parsed again with Gson into the ticker
                                // bean, and the UI runnable below captures the result.
                                QuotationBeanInfo quotationInfo =
                                        new Gson().fromJson(message,
                                                QuotationBeanInfo.class);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // saveCount cuts the price to count decimals for both the
                                        // text and the chart's latest-price line. The colour
                                        // depends only on whether change_24h contains a minus
                                        // sign: the first colour if it does, the second otherwise.
                                        if (tvCurrentP != null) {
                                            //加数据
                                            tvCurrentP.setText(StringUtils.saveCount(quotationInfo.getData().getCurrent(), count));
                                            if (mKChartView != null) {
                                                mKChartView.setLatestPrice(StringUtils.saveCount(quotationInfo.getData().getCurrent(), count));
                                            }
                                            if (quotationInfo.getData().getChange_24h().contains("-")) {
                                                tvCurrentP.setTextColor(Color.parseColor("#F24E4D"));
                                            } else {
                                                tvCurrentP.setTextColor(Color.parseColor("#09C989"));
                                            }


                                        }
                                        // The converted price is current × currRate. For current
                                        // "2.5" and currRate "7" it is 17.5, shown as "≈", the
                                        // sign and 17.5 cut to two decimals by saveCount. Results
                                        // below 0.01, including every result while currRate is
                                        // "0", show "<" sign "0.01". The local count here is a
                                        // double scoped to this block and does not touch the
                                        // decimal-count field.
                                        if (tvSecondOne != null) {
                                            //加数据

                                            double count = Double.parseDouble(quotationInfo.getData().getCurrent()) * Double.parseDouble(currRate);
                                            if (count < 0.01) {
                                                tvSecondOne.setText("<" + getString(R.string.sign) + " 0.01");
                                            } else {
                                                tvSecondOne.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(count + "", 2));

                                            }

                                        }


                                        // count here is the int field again, so the high and low
                                        // use the pair's price decimals.
                                        String highest_24h = StringUtils.saveCount(quotationInfo.getData().getHighest_24h() + "", count);
                                        if (tvHightPrice != null) {
                                            tvHightPrice.setText(highest_24h + "");
                                        }
                                        String lowest_24h = StringUtils.saveCount(quotationInfo.getData().getLowest_24h() + "", count);
                                        if (tvLowPrice != null) {
                                            tvLowPrice.setText(lowest_24h + "");
                                        }

                                        // A BigDecimal keeps every digit before DecimalFormat("0.00")
                                        // is applied. For example, "1234.5678" shows as 1234.57.
                                        java.math.BigDecimal v = new java.math.BigDecimal(quotationInfo.getData().getVolume_24h());
                                        String format1 = new DecimalFormat("0.00").format(v);

                                        if (tv24h != null) {
                                            tv24h.setText(format1 + "");
                                        }
                                        // The change view uses the same colour rule as the price.
                                        // Its text is change_24h cut to two decimals, followed by
                                        // a percent sign.
                                        if (quotationInfo.getData().getChange_24h().contains("-")) {
                                            if (tvBaifen != null) {
                                                tvBaifen.setTextColor(Color.parseColor("#F24E4D"));
                                            }
                                        } else {
                                            if (tvBaifen != null) {
                                                tvBaifen.setTextColor(Color.parseColor("#09C989"));
                                            }
                                        }
                                        String chg = StringUtils.saveCount(quotationInfo.getData().getChange_24h(), 2);
                                        if (tvBaifen != null) {
                                            tvBaifen.setText(chg + "%");
                                        }

                                    }
                                });
                            } else if (topic.contains("history@" + pair)) {
                                // One history push can carry several candles. values must hold at
                                // least five strings in the order open, close, low, high, volume,
                                // the same order the HTTP history uses.
                                KLineInfo kLineInfo = new Gson().fromJson(message, KLineInfo.class);
                                ArrayList<KLineInfo.DataBean> data1 = kLineInfo.getData();
                                for (int i = 0; i < data1.size(); i++) {
                                    KLineInfo.DataBean dataBean = data1.get(i);
                                    KLineEntity kLineEntity = new KLineEntity();
                                    List<String> values = dataBean.getValues();
                                    kLineEntity.time = dataBean.getTime();
                                    kLineEntity.open = Float.parseFloat(values.get(0));
                                    kLineEntity.low = Float.parseFloat(values.get(2));
                                    kLineEntity.high = Float.parseFloat(values.get(3));
                                    kLineEntity.vol = Float.parseFloat(values.get(4));
                                    kLineEntity.close = Float.parseFloat(values.get(1));
                                    // Pushed candles are applied only once the adapter holds data,
                                    // so pushes that arrive before the first history load finishes
                                    // are dropped. Each candle is posted to the UI thread
                                    // separately.
                                    if (mAdapter.getCount() > 0) {
                                        // Read on the parser thread from "lasttimeixx"; the UI
                                        // runnable compares each candle's time with it.
                                        long lasttime = SPUtils.getInstance().getLong("lasttimeixx");

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // pubPeriod is read when the runnable runs, not when
                                                // the message was parsed. For minute and hour
                                                // periods, a gap of at least one period since
                                                // lasttime, for example 300000 ms or more for "5m",
                                                // goes through updateLast; a smaller gap calls
                                                // addData(kLineEntity, true) directly, so both paths
                                                // reach addData with true. "1w", "1d", "12h", "6h"
                                                // and "1M" always use updateLast, and any period not
                                                // listed applies nothing.
                                                if (pubPeriod.equals("1m")) {
                                                    if ((dataBean.getTime() - lasttime) >= 1 * 60 * 1000) {
                                                        updateLast(kLineEntity);
                                                    }else{
                                                        mAdapter.addData(kLineEntity, true);
                                                    }
                                                } else if (pubPeriod.equals("3m")) {
                                                    if ((dataBean.getTime() - lasttime) >= 3 * 60 * 1000) {
                                                        updateLast(kLineEntity);
                                                    }else{
                                                        mAdapter.addData(kLineEntity, true);
                                                    }
                                                } else if (pubPeriod.equals("5m")) {
                                                    if ((dataBean.getTime() - lasttime) >= 5 * 60 * 1000) {
                                                        updateLast(kLineEntity);
                                                    }else{
                                                        mAdapter.addData(kLineEntity, true);
                                                    }
                                                } else if (pubPeriod.equals("15m")) {
                                                    if ((dataBean.getTime() - lasttime) >= 15 * 60 * 1000) {
                                                        updateLast(kLineEntity);
                                                    }else{
                                                        mAdapter.addData(kLineEntity, true);
                                                    }
                                                } else if (pubPeriod.equals("1h")) {
                                                    if ((dataBean.getTime() - lasttime) >= 60 * 60 * 1000) {
                                                        updateLast(kLineEntity);
                                                    }else{
                                                        mAdapter.addData(kLineEntity, true);
                                                    }
                                                } else if (pubPeriod.equals("30m")) {
                                                    if ((dataBean.getTime() - lasttime) >= 30 * 60 * 1000) {
                                                        updateLast(kLineEntity);
                                                    }else{
                                                        mAdapter.addData(kLineEntity, true);
                                                    }
                                                } else if (pubPeriod.equals("2h")) {
                                                    if ((dataBean.getTime() - lasttime) >= 2 * 60 * 60 * 1000) {
                                                        updateLast(kLineEntity);
                                                    }else{
                                                        mAdapter.addData(kLineEntity, true);
                                                    }
                                                } else if (pubPeriod.equals("4h")) {
                                                    if ((dataBean.getTime() - lasttime) >= 4 * 60 * 60 * 1000) {
                                                        updateLast(kLineEntity);
                                                    }else{
                                                        mAdapter.addData(kLineEntity, true);
                                                    }
                                                } else if (pubPeriod.equals("1w")) {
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
                            }
                        }
                    } catch (JSONException e) {
                        // A message that is not valid JSON is logged and skipped; later messages
                        // still go through the executor.
                        e.printStackTrace();
                    }
                }
            });
        }
    };


    /**
     * Stops live updates while the screen is hidden. When a pair and socket exist it unsubscribes
     * the ticker and the current history topic. It then detaches the listener from the manager
     * returned for the URL onResume uses and cancels the requests tagged with this class's simple
     * name; onResume subscribes and attaches again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webSocket != null) {
            if (!StringUtils.isEmpty(pair)) {

                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"ticker@" + pair + "\"]}");//取消订阅
                if (!StringUtils.isEmpty(fenType)) {
                    // The "3m" period uses the "1m" topic, matching how it was subscribed.
                    if (fenType.equals("3m")) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//取消订阅
                    } else {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");//取消订阅
                    }

                }
            }

        }
        if (socketListener != null) {
            WebSocketManager manager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
            if (manager != null)
                manager.removeListener(socketListener);
        }
        OkhttpUtils.cancelCallsWithTag(QuotationDetialActivity.class.getSimpleName());

    }

    /**
     * Restores the saved period, selects its tab, computes the history begin time, attaches to the
     * socket and loads candles. It runs on every return to the screen, so the candles are reloaded
     * each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The period saved under "ixfenType" when a tab was chosen; with none saved, the current
        // fenType ("15m" by default) is kept. A value that matches no case leaves longTime unchanged,
        // which is 0 on the first start.
        String time = SPUtils.getInstance().getString("ixfenType");
        if (!StringUtils.isEmpty(time)) {
            fenType = time;
        }
        // Tab 6 is the more tab, and its label names the chosen menu period. Menu periods select
        // tab 6 and rename it, while direct periods select their own tab.
        TabLayout.Tab tabAt = tabview.getTabAt(6);
        switch (fenType) {
            case "1m":
                selected = 1;
                // For tabs 1 to 5, select() fires onTabSelected when the tab was not already
                // selected. That handler sends its own unsubscribe and history load before the
                // load at the end of this method.
                TabLayout.Tab tabAt1 = tabview.getTabAt(selected);
                if (tabview != null) {
                    tabAt1.select();
                }
                // The day counts match the tab handlers: 1 day for "1m", 5 for "5m", 15 for "15m"
                // and 60 for "1h".
                longTime = getLongTime(-1);
                break;
            case "5m":
                selected = 2;
                TabLayout.Tab tabAt2 = tabview.getTabAt(selected);
                if (tabview != null) {
                    tabAt2.select();
                }
                longTime = getLongTime(-5);
                break;
            case "15m":
                selected = 3;
                TabLayout.Tab tabAt3 = tabview.getTabAt(selected);
                if (tabview != null) {
                    tabAt3.select();
                }
                longTime = getLongTime(-15);
                break;
            case "1h":
                selected = 4;
                TabLayout.Tab tabAt4 = tabview.getTabAt(selected);
                if (tabview != null) {
                    tabAt4.select();
                }
                longTime = getLongTime(-60);
                break;
            case "4h":
                selected = 9;
                // Menu periods use the same day counts as shoeMorePop: 240 days for "4h", 120 for
                // "2h", 10080 for "1w" and 43200 for "1M", each about 1440 candles.
                TabLayout.Tab tabAt5 = tabview.getTabAt(6);
                if (tabview != null) {
                    tabAt5.select();
                }
                tabAt.setText(getResources().getString(R.string.quotationdetail_4h) + getResources().getString(R.string.quotationdetail_pic));
                longTime = getLongTime(-60 * 4);
                break;
            case "2h":
                selected = 8;
                TabLayout.Tab tabAtQ = tabview.getTabAt(6);
                if (tabview != null) {
                    tabAtQ.select();
                }
                tabAt.setText(getResources().getString(R.string.quotationdetail_2h) + getResources().getString(R.string.quotationdetail_pic));
                longTime = getLongTime(-60 * 2);
                break;
            case "1d":
                selected = 5;
                TabLayout.Tab tabAt6 = tabview.getTabAt(selected);
                if (tabview != null) {
                    tabAt6.select();
                }
                longTime = getLongTime(-1440);
                break;
            case "1w":
                selected = 12;
                TabLayout.Tab tabAt8 = tabview.getTabAt(6);
                if (tabview != null) {
                    tabAt8.select();
                }

                tabAt.setText(getResources().getString(R.string.kmore_week) + getResources().getString(R.string.quotationdetail_pic));
                longTime = getLongTime(-(1440 * 7));
                break;
            case "1M":
                selected = 13;
                TabLayout.Tab tabAt7 = tabview.getTabAt(6);
                if (tabview != null) {
                    tabAt7.select();
                }
                tabAt.setText(getResources().getString(R.string.kmore_month) + getResources().getString(R.string.quotationdetail_pic));
                longTime = getLongTime(-(1440 * 30));
                break;
            // Three days back, requested as "1m" candles, which is 3 × 1440 = 4320 of them.
            case "3m":
                selected = 6;
                TabLayout.Tab tabAt9 = tabview.getTabAt(6);
                if (tabview != null) {
                    tabAt9.select();
                }
                tabAt.setText(getResources().getString(R.string.quotationdetail_3min) + getResources().getString(R.string.quotationdetail_pic));
                longTime = getLongTime(-3);
                break;
            case "30m":
                selected = 7;
                TabLayout.Tab tabAt10 = tabview.getTabAt(6);
                if (tabview != null) {
                    tabAt10.select();
                }
                tabAt.setText(getResources().getString(R.string.kmore_30min) + getResources().getString(R.string.quotationdetail_pic));
                longTime = getLongTime(-30);
                break;
            case "6h":
                selected = 10;
                TabLayout.Tab tabAt11 = tabview.getTabAt(6);
                if (tabview != null) {
                    tabAt11.select();
                }
                tabAt.setText(getResources().getString(R.string.quotationdetail_6h) + getResources().getString(R.string.quotationdetail_pic));
                longTime = getLongTime(-360);
                break;

            case "12h":
                selected = 11;
                TabLayout.Tab tabAt13 = tabview.getTabAt(6);
                if (tabview != null) {
                    tabAt13.select();
                }
                tabAt.setText(getResources().getString(R.string.quotationdetail_12h) + getResources().getString(R.string.quotationdetail_pic));
                longTime = getLongTime(-720);
                break;


        }
        // From here on, selecting or reselecting tab 6 opens the menu.
        one = 1;
        // Only the ticker topic is subscribed here; the history topic is subscribed once
        // getKLineData's response has been parsed.
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (webSocket != null) {
            String ss = "{\"op\":\"subscribepub\",\"args\":[\"ticker@" + pair + "\"]}";
            webSocket.send(ss);//订阅消息
            webSocket.addListener(socketListener);
        }
        // Loads history for the restored period, or for the default "15m" when nothing was saved.
        getKLineData(longTime + "", fenType);
        if (!StringUtils.isEmpty(pair)) {
            // replace changes every underscore, so "AAA_BBB" becomes "AAA/BBB".
            String replace = pair.replace("_", "/");
            titlebar.setLeftText(replace + "");
        }

    }

    /**
     * Builds a fresh drop-down under the tab strip with eight longer periods. Each entry
     * unsubscribes the old history topic before fenType changes, then loads history from
     * getLongTime, saves the period to "ixfenType", sets selected, renames tab 6 and closes the
     * popup. The entry matching selected is highlighted; while a direct tab is active, no entry
     * changes colour.
     */
    private void shoeMorePop() {
        PopupWindow window = new PopupWindow(QuotationDetialActivity.this);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside-touchable and focusable, so a tap outside the drop-down closes it.
        window.setOutsideTouchable(true);
        window.setFocusable(true);


        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = LayoutInflater.from(QuotationDetialActivity.this).inflate(R.layout.pop_more, null);

        TextView text3min = view.findViewById(R.id.tv_3);

        // The 30-minute entry is the view with id tv_15.
        TextView text30min = view.findViewById(R.id.tv_15);
        TextView text2h = view.findViewById(R.id.tv_2);

        TextView text4h = view.findViewById(R.id.tv_4);

        TextView text6h = view.findViewById(R.id.tv_6);

        TextView text12h = view.findViewById(R.id.tv_12);

        TextView text1w = view.findViewById(R.id.tv_week);

        TextView text1mon = view.findViewById(R.id.tv_month);
        // Tab 6, captured once and renamed by every entry.
        TabLayout.Tab tabAt = tabview.getTabAt(6);


        text3min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//取消订阅
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");//取消订阅
                    }
                }
                // getLongTime(-3) is three days back, and getKLineData asks for "1m" candles for
                // "3m", so about 4320 come back.
                long m1 = getLongTime(-3);
                getKLineData(m1 + "", "3m");
                fenType = "3m";
                SPUtils.getInstance().putString("ixfenType", fenType);
                longTime = m1;
                selected = 6;
                tabAt.setText(getResources().getString(R.string.quotationdetail_3min) + getResources().getString(R.string.quotationdetail_pic));
                window.dismiss();
            }
        });

        text30min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//取消订阅
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");//取消订阅
                    }
                }
                // Thirty days of 30-minute candles, 30 × 48 = 1440.
                long m30 = getLongTime(-30);
                getKLineData(m30 + "", "30m");
                fenType = "30m";
                SPUtils.getInstance().putString("ixfenType", fenType);
                longTime = m30;
                selected = 7;
                tabAt.setText(getResources().getString(R.string.kmore_30min) + getResources().getString(R.string.quotationdetail_pic));
                window.dismiss();
            }
        });
        text2h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//取消订阅
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");//取消订阅
                    }
                }
                // 120 days of 2-hour candles, 120 × 12 = 1440.
                long h2 = getLongTime(-120);
                getKLineData(h2 + "", "2h");
                fenType = "2h";
                SPUtils.getInstance().putString("ixfenType", fenType);
                longTime = h2;
                selected = 8;
                tabAt.setText(getResources().getString(R.string.quotationdetail_2h) + getResources().getString(R.string.quotationdetail_pic));
                window.dismiss();
            }
        });
        text4h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//取消订阅
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");//取消订阅
                    }
                }
                // 240 days × 6 = 1440 four-hour candles.
                long h4 = getLongTime(-240);
                getKLineData(h4 + "", "4h");
                fenType = "4h";
                SPUtils.getInstance().putString("ixfenType", fenType);
                longTime = h4;
                selected = 9;
                tabAt.setText(getResources().getString(R.string.quotationdetail_4h) + getResources().getString(R.string.quotationdetail_pic));
                window.dismiss();
            }
        });
        text6h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//取消订阅
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");//取消订阅
                    }
                }
                // 360 days × 4 = 1440 six-hour candles.
                long h6 = getLongTime(-360);
                getKLineData(h6 + "", "6h");
                fenType = "6h";
                SPUtils.getInstance().putString("ixfenType", fenType);
                longTime = h6;
                selected = 10;
                tabAt.setText(getResources().getString(R.string.quotationdetail_6h) + getResources().getString(R.string.quotationdetail_pic));
                window.dismiss();
            }
        });
        text12h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//取消订阅
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");//取消订阅
                    }
                }
                // 720 days × 2 = 1440 twelve-hour candles.
                long h12 = getLongTime(-720);
                getKLineData(h12 + "", "12h");
                fenType = "12h";
                SPUtils.getInstance().putString("ixfenType", fenType);
                longTime = h12;
                selected = 11;
                tabAt.setText(getResources().getString(R.string.quotationdetail_12h) + getResources().getString(R.string.quotationdetail_pic));
                window.dismiss();
            }
        });
        text1w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//取消订阅
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");//取消订阅
                    }
                }
                // 10080 days is 1440 weeks.
                long d7 = getLongTime(-10080);
                getKLineData(d7 + "", "1w");
                fenType = "1w";
                SPUtils.getInstance().putString("ixfenType", fenType);
                longTime = d7;
                selected = 12;
                tabAt.setText(getResources().getString(R.string.kmore_week) + getResources().getString(R.string.quotationdetail_pic));
                window.dismiss();
            }
        });
        text1mon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fenType.equals("3m")) {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//取消订阅
                    }
                } else {
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");//取消订阅
                    }
                }
                // 43200 days is 1440 blocks of 30 days, requested with period "1M".
                long d30 = getLongTime(-43200);
                getKLineData(d30 + "", "1M");
                fenType = "1M";
                SPUtils.getInstance().putString("ixfenType", fenType);
                longTime = d30;
                selected = 13;
                tabAt.setText(getResources().getString(R.string.kmore_month) + getResources().getString(R.string.quotationdetail_pic));
                window.dismiss();
            }
        });

        window.setContentView(view);
        window.showAsDropDown(tabview);

        // Highlights the entry for selected 6 to 13 in #eeb350 and turns the other seven white.
        // For 0 to 5 the layout's own colours remain.
        if (selected == 6) {
            text3min.setTextColor(Color.parseColor("#eeb350"));
            text30min.setTextColor(Color.WHITE);
            text2h.setTextColor(Color.WHITE);
            text4h.setTextColor(Color.WHITE);
            text6h.setTextColor(Color.WHITE);
            text12h.setTextColor(Color.WHITE);
            text1w.setTextColor(Color.WHITE);
            text1mon.setTextColor(Color.WHITE);
        } else if (selected == 7) {
            text30min.setTextColor(Color.parseColor("#eeb350"));
            text3min.setTextColor(Color.WHITE);
            text2h.setTextColor(Color.WHITE);
            text4h.setTextColor(Color.WHITE);
            text6h.setTextColor(Color.WHITE);
            text12h.setTextColor(Color.WHITE);
            text1w.setTextColor(Color.WHITE);
            text1mon.setTextColor(Color.WHITE);
        } else if (selected == 8) {
            text2h.setTextColor(Color.parseColor("#eeb350"));
            text3min.setTextColor(Color.WHITE);
            text30min.setTextColor(Color.WHITE);
            text4h.setTextColor(Color.WHITE);
            text6h.setTextColor(Color.WHITE);
            text12h.setTextColor(Color.WHITE);
            text1w.setTextColor(Color.WHITE);
            text1mon.setTextColor(Color.WHITE);
        } else if (selected == 9) {
            text4h.setTextColor(Color.parseColor("#eeb350"));
            text3min.setTextColor(Color.WHITE);
            text2h.setTextColor(Color.WHITE);
            text30min.setTextColor(Color.WHITE);
            text6h.setTextColor(Color.WHITE);
            text12h.setTextColor(Color.WHITE);
            text1w.setTextColor(Color.WHITE);
            text1mon.setTextColor(Color.WHITE);
        } else if (selected == 10) {
            text6h.setTextColor(Color.parseColor("#eeb350"));
            text3min.setTextColor(Color.WHITE);
            text2h.setTextColor(Color.WHITE);
            text4h.setTextColor(Color.WHITE);
            text30min.setTextColor(Color.WHITE);
            text12h.setTextColor(Color.WHITE);
            text1w.setTextColor(Color.WHITE);
            text1mon.setTextColor(Color.WHITE);
        } else if (selected == 11) {
            text12h.setTextColor(Color.parseColor("#eeb350"));
            text3min.setTextColor(Color.WHITE);
            text2h.setTextColor(Color.WHITE);
            text4h.setTextColor(Color.WHITE);
            text6h.setTextColor(Color.WHITE);
            text30min.setTextColor(Color.WHITE);
            text1w.setTextColor(Color.WHITE);
            text1mon.setTextColor(Color.WHITE);
        } else if (selected == 12) {
            text1w.setTextColor(Color.parseColor("#eeb350"));
            text3min.setTextColor(Color.WHITE);
            text2h.setTextColor(Color.WHITE);
            text4h.setTextColor(Color.WHITE);
            text6h.setTextColor(Color.WHITE);
            text12h.setTextColor(Color.WHITE);
            text30min.setTextColor(Color.WHITE);
            text1mon.setTextColor(Color.WHITE);
        } else if (selected == 13) {
            text1mon.setTextColor(Color.parseColor("#eeb350"));
            text3min.setTextColor(Color.WHITE);
            text2h.setTextColor(Color.WHITE);
            text4h.setTextColor(Color.WHITE);
            text6h.setTextColor(Color.WHITE);
            text12h.setTextColor(Color.WHITE);
            text1w.setTextColor(Color.WHITE);
            text30min.setTextColor(Color.WHITE);
        }
    }


    /**
     * Drop-down for the chart indicators. It highlights the current main and sub choices, and an
     * entry acts only when it changes the value: it stores the new index under "ixmainIndex" or
     * "ixsubIndex", recolours its group and updates the chart. The popup stays open after a
     * choice, and dismissing it resets the colour of tvIndex, which onClicked highlighted.
     */
    private void shoeIndexPop() {
        PopupWindow window = new PopupWindow(QuotationDetialActivity.this);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setOutsideTouchable(true);
        window.setFocusable(true);


        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = LayoutInflater.from(QuotationDetialActivity.this).inflate(R.layout.index_pop, null);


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

        Log.e("indexxx", mainIndex + "  " + subIndex);
        // Main group: 0 ma, 1 boll, 2 ema, -1 hide. Any other value leaves the layout colours.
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
        // Sub group: 0 macd, 1 kdj, 2 rsi, 3 wr, -1 hide.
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

                // Choosing the current value again does nothing, so there is no extra write or
                // redraw.
                if (mainIndex != 0) {
                    mainIndex = 0;
                    SPUtils.getInstance().putInt("ixmainIndex", mainIndex);
                    maText.setTextColor(Color.parseColor("#eeb350"));
                    bollText.setTextColor(Color.WHITE);
                    mainHide.setTextColor(Color.WHITE);
                    emaText.setTextColor(Color.WHITE);
                    mKChartView.setMainSelected("ma");
                }

            }
        });
        bollText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainIndex != 1) {
                    mainIndex = 1;
                    SPUtils.getInstance().putInt("ixmainIndex", mainIndex);
                    bollText.setTextColor(Color.parseColor("#eeb350"));
                    maText.setTextColor(Color.WHITE);
                    mainHide.setTextColor(Color.WHITE);
                    mKChartView.setMainSelected("boll");
                    emaText.setTextColor(Color.WHITE);
                }

            }
        });
        emaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mainIndex != 2) {
                    mainIndex = 2;
                    SPUtils.getInstance().putInt("ixmainIndex", mainIndex);
                    emaText.setTextColor(Color.parseColor("#eeb350"));
                    maText.setTextColor(Color.WHITE);
                    bollText.setTextColor(Color.WHITE);
                    mainHide.setTextColor(Color.WHITE);
                    mKChartView.setMainSelected("ema");

                }
            }
        });

        mainHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainIndex != -1) {
                    mainIndex = -1;
                    SPUtils.getInstance().putInt("ixmainIndex", mainIndex);
                    maText.setTextColor(Color.WHITE);
                    emaText.setTextColor(Color.WHITE);
                    bollText.setTextColor(Color.WHITE);
                    mainHide.setTextColor(Color.parseColor("#eeb350"));
                    // An empty name hides the main indicator, the same value initView uses for -1.
                    mKChartView.setMainSelected("");
                }
            }
        });

        wrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (subIndex != 3) {
                    subIndex = 3;
                    SPUtils.getInstance().putInt("ixsubIndex", subIndex);
                    mKChartView.setChild2Selected("wr");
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
                    SPUtils.getInstance().putInt("ixsubIndex", subIndex);
                    mKChartView.setChild2Selected("kdj");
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
                    SPUtils.getInstance().putInt("ixsubIndex", subIndex);
                    mKChartView.setChild2Selected("macd");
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
                    SPUtils.getInstance().putInt("ixsubIndex", subIndex);
                    mKChartView.setChild2Selected("rsi");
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
                    SPUtils.getInstance().putInt("ixsubIndex", subIndex);
                    mKChartView.setChild2Selected("");


                }
            }
        });

        window.setContentView(view);
        window.showAsDropDown(tabview);
        // The index button's colour is reset only here, so any way of closing the popup restores
        // it.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (tvIndex != null) {
                    tvIndex.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
    }

    /**
     * 获取K线数据
     */
    private void getKLineData(String begin, String pubPeriod) {
        // The loading dialog is hidden on network failure and once the response has been handled,
        // both on the UI thread.
        showDialog();
        // pubPeriod is set before the request is sent. A response for an earlier period then fails
        // the check in the UI runnable, and its candles are dropped.
        this.pubPeriod = pubPeriod;
        Map<String, Object> localMap = new HashMap<>();
        // "3m" is requested as "1m"; every other period goes to the server unchanged.
        if (pubPeriod.equals("3m")) {
            localMap.put("period", "1m");
        } else {
            localMap.put("period", pubPeriod);
        }
        // begin is the millisecond string from getLongTime and end is the current time, so the
        // window ends now.
        localMap.put("begin", begin);
        localMap.put("end", System.currentTimeMillis());

        // GET on the history path with the pair appended and the map as parameters. The tag lets
        // onPause and onDestroy cancel the call.
        OkhttpUtils.doGet(QuotationDetialActivity.class.getSimpleName(), Constants.BASE_URL_SERVER_zs + "v1/history/millis/" + pair, localMap, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call hides the dialog, and shows a toast only when the device is
                // offline; other failures stay silent.
                QuotationDetialActivity.this.runOnUiThread(new Runnable() {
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
                // The body is read and parsed on OkHttp's callback thread; only the adapter update
                // is posted to the UI thread.
                String s = response.body().string();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    // Success is code "0". Any other code only hides the dialog and leaves the
                    // chart as it was.
                    if (jsonObject.optString("code").equals("0")) {
                        KLineInfo kLineInfo = new Gson().fromJson(s, KLineInfo.class);
                        ArrayList<KLineInfo.DataBean> data1 = kLineInfo.getData();
                        List<KLineEntity> data = new ArrayList<>();
                        // values holds open, close, low, high and volume at indexes 0 to 4. A
                        // shorter list throws an exception that the JSONException catch does not
                        // handle.
                        for (int i = 0; i < data1.size(); i++) {
                            KLineInfo.DataBean dataBean = data1.get(i);
                            KLineEntity kLineEntity = new KLineEntity();
                            List<String> values = dataBean.getValues();
                            kLineEntity.time = dataBean.getTime();
                            kLineEntity.open = Float.parseFloat(values.get(0));
                            kLineEntity.close = Float.parseFloat(values.get(1));
                            kLineEntity.low = Float.parseFloat(values.get(2));
                            kLineEntity.high = Float.parseFloat(values.get(3));
                            kLineEntity.vol = Float.parseFloat(values.get(4));
                            data.add(kLineEntity);
                        }

                        QuotationDetialActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The candles of a period no longer chosen are dropped; the
                                // request for the chosen one hides the dialog.
                                if (pubPeriod.equals(QuotationDetialActivity.this.pubPeriod)) {
                                    hideDialog();
                                    mAdapter.setNewData(data);
                                }
                            }
                        });

                        // Subscribes using the field, not the parameter, so the topic belongs to
                        // the most recently chosen period, which may be newer than this request.
                        if (QuotationDetialActivity.this.pubPeriod.equals("3m")) {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//订阅消息
                            }
                        } else {
                            if (webSocket != null) {
                                webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"history@" + pair + "@" + QuotationDetialActivity.this.pubPeriod + "\"]}");//订阅消息
                            }
                        }
                    } else {
                        QuotationDetialActivity.this.runOnUiThread(() -> hideDialog());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    QuotationDetialActivity.this.runOnUiThread(() -> hideDialog());
                }
            }
        });
    }

    /**
     * Only passes the change on to the superclass; nothing in this method reacts to it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * tv_index highlights itself and opens the index menu. Buy and sell set MyApplication.tag to 1
     * and trans to 0, then open MainActivity with the pair, pairid and "how" set to "in" or "out".
     */
    @OnClick({R.id.tv_index, R.id.tv_purchase, R.id.tv_sell_out})
    public void onClicked(View view) {
        Bundle bundle;
        // Built for every click, but started only by the buy and sell cases.
        Intent intent = new Intent(QuotationDetialActivity.this, MainActivity.class);
        switch (view.getId()) {
            case R.id.tv_index:
                if (tvIndex != null) {
                    tvIndex.setTextColor(Color.parseColor("#eeb350"));
                }
                shoeIndexPop();

                break;
            case R.id.tv_purchase:
                MyApplication.tag = 1;
                MyApplication.trans = 0;
                bundle = new Bundle();
                bundle.putString("pair", pair);
                bundle.putString("how", "in");
                bundle.putString("pairid", pairid);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_sell_out:
                MyApplication.tag = 1;
                MyApplication.trans = 0;
                bundle = new Bundle();
                bundle.putString("pair", pair);
                bundle.putString("how", "out");
                bundle.putString("pairid", pairid);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }


    /**
     * Posts the quote currency to the rates endpoint. On code "200" it reads data[currency] and
     * picks CNY for "zh-CN" and USD for "en", "zh-HK" and "ko". Any other language, a missing rate
     * or a failure leaves currRate as it was; the field is written on the callback thread and read
     * later by the ticker UI code.
     */
    private void getCurrencyList(String currency) {

        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("currency", currency);
        OkhttpUtils.doPost(QuotationDetialActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/currency/rates",
                arrayMap,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        QuotationDetialActivity.this.runOnUiThread(new Runnable() {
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
                        String s = response.body().string();
                        LogUtils.e(s);
                        if (!StringUtils.isEmpty(s)) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(s);
                                if (jsonObject.optString("code").equals("200")) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    // For example, currency "BBB" with data
                                    // {"BBB":{"CNY":"7","USD":"1"}} gives currRate "7" for zh-CN
                                    // and "1" for en. A missing currency entry returns without any
                                    // change.
                                    JSONObject rates = data.optJSONObject(currency + "");
                                    if (rates == null) {
                                        return;
                                    }
                                    //zh-CN/zh-HK/ja/en/ko
                                    String systemLauguage = LanguageUtil.getSystemLauguage();
                                    if (systemLauguage.equals("zh-CN")) {
                                        if (rates.has("CNY")) {
                                            currRate = rates.optString("CNY");
                                        }
                                    } else if (systemLauguage.equals("en")) {
                                        if (rates.has("USD")) {
                                            currRate = rates.optString("USD");
                                        }
                                    } else if (systemLauguage.equals("zh-HK")) {
                                        if (rates.has("USD")) {
                                            currRate = rates.optString("USD");
                                        }
                                    } else if (systemLauguage.equals("ko")) {
                                        if (rates.has("USD")) {
                                            currRate = rates.optString("USD");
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
     * Returns the current time moved by field days, since Calendar.DATE counts days, in epoch
     * milliseconds. The result is formatted as yyyy-MM-dd HH:mm:ss and read back by
     * TimeUtils.string2Millis; getLongTime(-5), for example, is five days before now.
     */
    private long getLongTime(int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, field);
        SimpleDateFormat sdf = new
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return TimeUtils.string2Millis(sdf.format(calendar.getTime()));
    }

    /**
     * Does the same unsubscribe, listener removal and call cancellation as onPause, then shuts
     * down the parser executor; tasks already queued still run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webSocket != null) {
            if (!StringUtils.isEmpty(pair)) {
                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"ticker@" + pair + "\"]}");//取消订阅
                if (!StringUtils.isEmpty(fenType)) {
                    if (fenType.equals("3m")) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}");//取消订阅
                    } else {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");//取消订阅
                    }
                }

            }

        }
        if (socketListener != null) {
            WebSocketManager manager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
            if (manager != null)
                manager.removeListener(socketListener);
        }
        OkhttpUtils.cancelCallsWithTag(QuotationDetialActivity.class.getSimpleName());
        pushParser.shutdown();
    }

    /**
     * Runs on every resource lookup and changes the Resources in place. A font scale other than 1
     * resets the configuration to defaults, and then the locale is set from "current_language" in
     * the "private_data" preferences. "en", "zh-CN", "ja" and "ko" map to their locales, any other
     * non-empty value maps to traditional Chinese, and an empty value uses the device default.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();

        // Text therefore ignores the system font-size setting. setToDefaults also clears the
        // locale, which the code below sets again.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        SharedPreferences sp = getApplicationContext().getSharedPreferences("private_data", MODE_PRIVATE);

        String current_status = sp.getString("current_language", "");
        if (!StringUtils.isEmpty(current_status)) {
            if (current_status.equals("en")) {
                config.setLocale(Locale.ENGLISH);
            } else if (current_status.equals("zh-CN")) {
                config.setLocale(Locale.SIMPLIFIED_CHINESE);
            }else if (current_status.equals("ja")) {
                config.setLocale(Locale.JAPANESE);
            }else if (current_status.equals("ko")) {
                config.setLocale(Locale.KOREAN);
            } else {//zh-TW
                config.setLocale(Locale.TRADITIONAL_CHINESE);
            }
        } else {
            config.setLocale(Locale.getDefault());
        }
        res.updateConfiguration(config, dm);

        return res;
    }


    /**
     * Ignores a null candle or a missing adapter; otherwise it appends with the same addData flag
     * the direct path uses.
     */
    private void updateLast(KLineEntity newData) {
        if (newData != null && mAdapter != null) {
            mAdapter.addData(newData, true);
        }
    }

    /**
     * 获取NavigationBar的高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Reads the system dimen navigation_bar_height in pixels. A missing resource gives id 0,
        // which makes getDimensionPixelSize throw, so the callers here invoke it only after
        // checkDeviceHasNavigationBar returns true.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 判断是否有NavigationBar
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the system bool config_showNavigationBar, or false when that id is missing,
        // and then lets the system property qemu.hw.mainkeys override it through reflection: "1"
        // means no navigation bar and "0" means one. Any reflection failure is swallowed and the
        // resource value stands.
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        //通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
        boolean hasNavigation = (id > 0) ? rs.getBoolean(id) : false;
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties.get is static, so the class object passed as the receiver is
            // ignored.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigation = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigation = true;
            }
        } catch (Exception e) {

        }
        return hasNavigation;
    }

}
