/*
 * Hosts the app's main tabbed screen and runs its start-up work: it localizes the pull-to-refresh
 * labels, routes the five tab buttons to MainPresenter.selectTab, and opens a general WebSocket.
 * It checks the login session with the server and stores the returned profile in UserManager. It
 * downloads asset and favourites lists into local files and announces each update on IXEventBus.
 * It also controls a floating window service behind a stored preference, exits the app on a double
 * back press, and pins font scale and locale whenever resources are read.
 */
package com.albebex.page.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.http.socket.AppResponseDispatcher;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketSetting;
import com.albebex.framewrok.manager.AppManager;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.contract.view.ContractFragment;
import com.albebex.page.ix.topwindow.TopWindowService;
import com.albebex.page.main.MainPresenter;
import com.albebex.page.transaction.TransFragment;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main activity whose BaseMvpActivity hooks (createPresenter, setView, initView, initEvent,
 * initData, resetFragment) are overridden to wire the tabs, network calls and event-bus listeners
 * together.
 */
public class MainActivity extends BaseMvpActivity {

    //region defined

    public MainPresenter mMainPresenter = null;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starts at 0, so the
     * first press always shows the toast.
     */
    private long exitTimeMillis;

    /**
     * Root container of activity_main, bound by ButterKnife; it is only readable after the layout
     * is set.
     */
    @BindView(R.id.mRootView)
    FrameLayout mRootView;

    @BindView(R.id.ll_home_page)
    public LinearLayout mIX;

    @BindView(R.id.ll_order_page)
    public LinearLayout mPirce;

    @BindView(R.id.ll_account_page)
    public LinearLayout mTraction;

    @BindView(R.id.ll_contract_page)
    public LinearLayout mContract;

    @BindView(R.id.ll_mine_page)
    public LinearLayout mMineLinea;


    @Override
    public IPresenter createPresenter() {
        // Keeps the presenter in a field as well as returning it, because tab switching, intent
        // handling and fragment restore all call it directly.
        mMainPresenter = new MainPresenter(this);
        return mMainPresenter;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_main);
        // These label fields are static, so assigning them changes every ClassicsHeader created
        // later in the process; getResources() here goes through the override below, so the labels
        // follow the stored app language.
        ClassicsHeader.REFRESH_HEADER_PULLING = getResources().getString(R.string.srl_header_pulling);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getResources().getString(R.string.srl_header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getResources().getString(R.string.srl_header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getResources().getString(R.string.srl_header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = getResources().getString(R.string.srl_header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getResources().getString(R.string.srl_header_failed);
        ClassicsHeader.REFRESH_HEADER_UPDATE = getResources().getString(R.string.srl_header_update);
        ClassicsHeader.REFRESH_HEADER_UPDATE = getResources().getString(R.string.srl_header_update);
        ClassicsHeader.REFRESH_HEADER_SECONDARY = getResources().getString(R.string.srl_header_secondary);

        // Same static relabelling for the refresh footer; it must run before any list using
        // ClassicsFooter is built.
        ClassicsFooter.REFRESH_FOOTER_PULLING = getResources().getString(R.string.srl_footer_pulling);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getResources().getString(R.string.srl_footer_release);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getResources().getString(R.string.srl_footer_loading);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getResources().getString(R.string.srl_footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getResources().getString(R.string.srl_footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getResources().getString(R.string.srl_footer_failed);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getResources().getString(R.string.srl_footer_nothing);

    }


    //endregion

    //region init

    @Override
    protected void initView() {
        // Runs the base set-up first, then shows or requests the floating window and loads assets
        // before the observers and the socket are registered.
        super.initView();
        askForPermission();
        getWalletList();
        //我的资产
        IXEventBus.Loginsucess().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent m) {
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    getWalletList();
                    initCollectionData();
                }
            }
        });
        // Any oneclick event jumps to the ll_account_page tab.
        IXEventBus.oneclick().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                mMainPresenter.selectTab(R.id.ll_account_page);
            }
        });
        initWebSocket();
    }

    @Override
    protected void initEvent() {
        // Simulates a tap on the first tab so the start tab is chosen through the same changeTab →
        // selectTab path as a real click.
        mIX.performClick();
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads the transfer list, validates the session, then seeds default contract names; the
        // two requests run asynchronously and in no guaranteed order.
        transferList();
        checkCookie();
        //合约默认名称
        initContractName();
    }

    /**
     * Writes a default symbol into each of the three preference keys only when that key is empty,
     * so a symbol already chosen is never overwritten.
     */
    private void initContractName() {
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("contract"))) {
            SPUtils.getInstance().putString("contract", "BTCUSD");
        }
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("contract_unit"))) {
            SPUtils.getInstance().putString("contract_unit", "ETHUSD");
        }
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("contract_mix"))) {
            SPUtils.getInstance().putString("contract_mix", "BTCUSDT");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent uses mMainPresenter, so it relies on createPresenter having run during
        // super.onCreate.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see this one and not the one that
        // first launched the activity.
        setIntent(intent);
        if (intent != null) {
            // A non-empty "otc_oder" extra takes priority: it sets MyApplication.trans to 1 and
            // opens the account tab, and the tag and contag flags are not checked.
            if (!StringUtils.isEmpty(intent.getStringExtra("otc_oder"))) {
                MyApplication.trans = 1;
                mMainPresenter.selectTab(R.id.ll_account_page);
            } else {
                // One-shot hand-off: when MyApplication.tag is 1, the pair, direction and pair id
                // come from the extras and are posted as "pair,pairId,flag". For example, pair
                // "ETH/USDT", pairid "7" and how "in" produce "ETH/USDT,7,1", and any other how
                // produces "ETH/USDT,7,2". The flag is reset to 0 so a later intent does not
                // repeat it.
                if (MyApplication.tag == 1) {
                    Bundle extras = intent.getExtras();
                    String pair = extras.getString("pair");
                    String how = extras.getString("how");
                    String pairId = extras.getString("pairid");
                    mMainPresenter.setTransactionFragmentPair(pair, how, pairId);
                    LogUtils.e(pair + "----" + how + "=--" + pairId);
                    if (how.equals("in")) {
                        IXEventBus.setPair().postOrderly(new MessageEvent(pair + "," + pairId + "," + "1"));
                    } else {
                        IXEventBus.setPair().postOrderly(new MessageEvent(pair + "," + pairId + "," + "2"));
                    }
                    mMainPresenter.selectTab(R.id.ll_account_page);
                    MyApplication.tag = 0;
                }
                // One-shot request to open the contract tab; contag is cleared after use, and if
                // tag was also 1 the contract tab ends up selected.
                if (MyApplication.contag == 1) {
                    mMainPresenter.selectTab(R.id.ll_contract_page);
                    MyApplication.contag = 0;
                }
            }
        }

    }

    //endregion init

    //region onClick   log

    @OnClick({R.id.ll_home_page,
            R.id.ll_order_page,
            R.id.ll_contract_page,
            R.id.ll_account_page,
            R.id.ll_mine_page})
    public void changeTab(View view) {
        // Passes the clicked view's id straight to the presenter as the tab key; an unknown id
        // falls through default and does nothing.
        switch (view.getId()) {
            case R.id.ll_home_page:
                mMainPresenter.selectTab(R.id.ll_home_page);
                break;
            case R.id.ll_order_page:
                mMainPresenter.selectTab(R.id.ll_order_page);
                break;
            case R.id.ll_account_page:
                mMainPresenter.selectTab(R.id.ll_account_page);
                break;
            case R.id.ll_contract_page:
                mMainPresenter.selectTab(R.id.ll_contract_page);
                break;
            case R.id.ll_mine_page:
                mMainPresenter.selectTab(R.id.ll_mine_page);
                break;
            default:
                break;
        }
    }

    //endregion

    //region UI

    @Override
    public Resources getResources() {
        // Runs on every resource lookup, so each string read re-applies these settings. Any
        // non-default fontScale (for example 1.3) is reset by loading default configuration
        // values, which keeps text size fixed regardless of the system setting.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        // The locale is applied after the reset above, because setToDefaults also clears the
        // locale and would otherwise undo this choice.
        Configuration config2 = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        SharedPreferences shared = getApplicationContext().getSharedPreferences("private_data", Context.MODE_PRIVATE);
        // "current_language" in the "private_data" preferences chooses the locale: "en", "zh-CN",
        // "ja" and "ko" map directly, any other non-empty value gives Traditional Chinese, and an
        // empty or missing value keeps the device default.
        String lang = shared.getString("current_language", "");
        if (!StringUtils.isEmpty(lang)) {
            if (lang.equals("en")) {
                config2.setLocale(Locale.ENGLISH);
            } else if (lang.equals("zh-CN")) {
                config2.setLocale(Locale.SIMPLIFIED_CHINESE);
            } else if (lang.equals("ja")) {
                config2.setLocale(Locale.JAPANESE);
            } else if (lang.equals("ko")) {
                config2.setLocale(Locale.KOREAN);
            } else {
                config2.setLocale(Locale.TRADITIONAL_CHINESE);
            }
        } else {
            config2.setLocale(Locale.getDefault());
        }
        res.updateConfiguration(config2, dm);
        return res;
    }

    //endregion

    //region function

    private void handleIntent(Intent intent) {
        // Called from onCreate with the launch intent; onNewIntent does not call it, so it only
        // acts when the activity is created.
        LogUtils.e("login");
        boolean flag = intent.getBooleanExtra("changeLanguage", false);
        // After a language change the mine tab is reopened; if the floating window is enabled it
        // is hidden and then shown again.
        if (flag) {
            mMainPresenter.selectTab(R.id.ll_mine_page);
            if (SPUtils.getInstance().getBoolean("app_suspend_window_ix")) {
                hideSuspendWindow();
                showSuspendWindow();
            }
        }
    }

    /**
     * Runs on the OkHttp callback thread. It does nothing unless code is 200, and "data", "id" and
     * "session_id" are read with getJSONObject/getString, so if any of them is missing a
     * JSONException reaches checkCookie's catch and no user is stored.
     */
    private void loginSucess(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.getInt("code") == 200) {
            JSONObject userInfo = jsonObject.getJSONObject("data");
            //保存用户数据
            String id = userInfo.getString("id");
            //查询自选
            initCollectionData();
            getWalletList();
            String session_id = userInfo.getString("session_id");
            // optBoolean and optInt return false and 0 when a key is absent; the has() guards
            // below make the same defaults explicit for the remaining fields.
            boolean promoter = userInfo.optBoolean("promoter");
            int verify_email = userInfo.optInt("verify_email");
            int verify_phone = userInfo.optInt("verify_phone");
            int verify_google = userInfo.optInt("verify_google");
            int region = 0;
            if (userInfo.has("region")) {
                region = userInfo.optInt("region");
            }
            String email = "";
            if (userInfo.has("email")) {
                email = userInfo.getString("email");
            }
            String phone = "";
            if (userInfo.has("phone")) {
                phone = userInfo.getString("phone");
            }
            int google_key_bound = 0;
            if (userInfo.has("google_key_bound")) {
                google_key_bound = userInfo.optInt("google_key_bound");
            }
            String token = userInfo.optString("token");
            int verified = 0;
            if (userInfo.has("verified")) {
                verified = userInfo.optInt("verified");
            }
            String name = "";
            if (userInfo.has("name")) {
                name = userInfo.optString("name");
            }
            String reason = "";
            if (userInfo.has("reason")) {
                reason = userInfo.optString("reason");
            }
            int lv = 0;
            if (userInfo.has("lv")) {
                lv = userInfo.optInt("lv");
            }
            int state = 0;
            if (userInfo.has("state")) {
                state = userInfo.optInt("state");
            }
            //合约
            String future_state = "";
            if (userInfo.has("future_state")) {
                future_state = userInfo.optString("future_state");
            }
            int site = 0;
            if (userInfo.has("site")) {
                site = userInfo.optInt("site");
            }
            int id_type = 0;
            if (userInfo.has("id_type")) {
                id_type = userInfo.optInt("id_type");
            }
            int deposit_state = 0;
            if (userInfo.has("deposit_state")) {
                deposit_state = userInfo.optInt("deposit_state");
            }
            int is_merchant = 0;
            if (userInfo.has("is_merchant")) {
                is_merchant = userInfo.optInt("is_merchant");
            }
            int verify_login_google = 0;
            if (userInfo.has("verify_login_google")) {
                verify_login_google = userInfo.optInt("verify_login_google");
            }
            // register_time is read as a long and stored in register_times; it stays 0 when
            // absent.
            long register_times = 0;
            if (userInfo.has("register_time")) {
                register_times = userInfo.optLong("register_time");
            }
            String invitor_id = "";
            if (userInfo.has("invitor_id")) {
                invitor_id = userInfo.getString("invitor_id");
            }
            // Argument order must match UserManager.loginSuccess exactly, since most neighbouring
            // parameters share a type and a swap would still compile.
            UserManager.getInstance().loginSuccess(id, region, email, phone, google_key_bound, invitor_id, register_times, session_id, promoter, verified, verify_email, verify_phone, verify_google, token, name, reason, lv, state, future_state, site, id_type, deposit_state, is_merchant,verify_login_google);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is first passed to whichever visible fragment carries the tag "TransFragment" or
        // "PerpetualContractFragment", and then the activity's own exit logic runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).getTag().equals("TransFragment") && fragments.get(i).isVisible()) {
                    ((TransFragment) fragments.get(i)).onKeyDown(keyCode, event);
                } else if (fragments.get(i).getTag().equals("PerpetualContractFragment") && fragments.get(i).isVisible()) {
                    ((ContractFragment) fragments.get(i)).onKeyDown(keyCode, event);
                }
            }
            // Double press to exit within 1500 ms. A press at 10,000 ms after a long gap shows the
            // toast and records 10,000. A second press at 10,800 gives a difference of 800 and
            // calls AppExit. A press at 12,000 gives 2,000 and shows the toast again. Returning
            // before super stops default back handling from finishing the activity.
            if ((System.currentTimeMillis() - exitTimeMillis == 0) || (System.currentTimeMillis() - exitTimeMillis) > 1500) {
                exitTimeMillis = System.currentTimeMillis();
                ToastUtils.showShort(getString(R.string.main_exit_app));
                return false;
            } else {
                AppManager.getAppManager().AppExit();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Every request in this class is posted with the tag MainActivity's simple name, so this
        // cancels all of them that are still pending. chooseContract is set back to 0.
        super.onDestroy();
        OkhttpUtils.cancelCallsWithTag(MainActivity.class.getSimpleName());
        MyApplication.chooseContract = 0;
    }
    //endregion function

    //region 网络请求

    /**
     * 建立ws连接
     */
    private void initWebSocket() {
        // The connect URL is BASE_URL_WEB_SERVER_New plus "v1", and the same string is passed to
        // initGeneralWebSocket. The connect timeout is 15 * 1000 = 15000 ms. Responses go to
        // AppResponseDispatcher and are processed off the main thread.
        WebSocketSetting setting = new WebSocketSetting();
        setting.setConnectUrl(Constants.BASE_URL_WEB_SERVER_New + "v1");
        setting.setConnectTimeout(15 * 1000);
        setting.setConnectionLostTimeout(10);
        setting.setReconnectFrequency(60);
        setting.setResponseProcessDispatcher(new AppResponseDispatcher());
        setting.setProcessDataOnBackground(true);
        setting.setReconnectWithNetworkChanged(true);
        // Settings are complete before start(); the network receiver is registered afterwards so
        // that connectivity changes can trigger a reconnect.
        WebSocketHandler.initGeneralWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1", setting).start();
        //注册广播 监听网络的变化，尝试重连WebSocket
        WebSocketHandler.registerNetworkChangedReceiver(this);
    }

    /**
     * 校验登录状态
     */
    private void checkCookie() {
        // The current time is sent as "t" on each call, giving every session check a different
        // parameter value.
        ArrayMap<String, Object> parms = new ArrayMap<>();
        parms.put("t", System.currentTimeMillis());
        OkhttpUtils.doPost(MainActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/session", parms, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run on a background thread, so the toast is posted to the UI
                // thread. It only appears when the device reports no connection; other failures
                // stay silent.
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
                // The body can be read as a string only once; the same text is parsed here and
                // then again inside loginSucess.
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A code of 200 means a valid session and its profile is stored. Any other
                    // code clears the local login and posts an "exlogin" event on the UI thread so
                    // that listeners can react.
                    if (jsonObject.getInt("code") == 200) {
                        loginSucess(result);
                    } else {
                        UserManager.getInstance().exitLogin();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                IXEventBus.exLogin().postOrderly(new MessageEvent("exlogin"));
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询资产
     */
    private void getWalletList() {
        // Sends an empty body and ignores failures, leaving earlier cached asset files as they
        // are.
        ArrayMap<String, Object> parms = new ArrayMap<>();
        OkhttpUtils.doPost(MainActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/assets/list", parms, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            // Each account section (wallet, balance, otc, future, unit, mix) is
                            // wrapped in its own envelope of the form
                            // {"code":200,"message":"","data":<array>} and saved under its own
                            // key. For example, a wallet array [{"x":1}] is saved as
                            // {"code":200,"message":"","data":[{"x":1}]}. Missing or null sections
                            // are skipped.
                            JSONArray wallet = data.optJSONArray("wallet");
                            if (wallet != null && !StringUtils.isEmpty(wallet.toString())) {
                                AccountUtils.asyncSaveDataWallet(MainActivity.this, "{\"code\":200,\"message\":\"\",\"data\":" + wallet.toString() + "}", "wallet_infoix");
                                // A change event is posted for wallet, future, unit and mix;
                                // balance and otc are saved without any event.
                                IXEventBus.event1().postOrderly(new MessageEvent("change"));
                            }
                            JSONArray spot = data.optJSONArray("balance");
                            if (spot != null && !StringUtils.isEmpty(spot.toString())) {
                                AccountUtils.asyncSaveDataSpot(MainActivity.this, "{\"code\":200,\"message\":\"\",\"data\":" + spot.toString() + "}", "spot_infoix");
                            }
                            JSONArray otc = data.optJSONArray("otc");
                            if (otc != null && !StringUtils.isEmpty(otc.toString())) {
                                AccountUtils.asyncSaveDataOtc(MainActivity.this, "{\"code\":200,\"message\":\"\",\"data\":" + otc.toString() + "}", "otc_infoox");
                            }
                            JSONArray future = data.optJSONArray("future");
                            if (future != null && !StringUtils.isEmpty(future.toString())) {
                                AccountUtils.asyncSaveDataContract(MainActivity.this, "{\"code\":200,\"message\":\"\",\"data\":" + future.toString() + "}", "contract_infoix");
                                IXEventBus.event3().postOrderly(new MessageEvent("change"));
                                LogUtils.e("{\"code\":200,\"message\":\"\",\"data\":" + future.toString() + "}");
                            }
                            JSONArray unit = data.optJSONArray("unit");
                            if (unit != null && !StringUtils.isEmpty(unit.toString())) {
                                AccountUtils.asyncSaveDataContractUnit(MainActivity.this, "{\"code\":200,\"message\":\"\",\"data\":" + unit.toString() + "}", "contractunit_info");
                                LogUtils.e("{\"code\":200,\"message\":\"\",\"data\":" + unit.toString() + "}");
                                IXEventBus.eventunit().postOrderly(new MessageEvent("change"));
                            }
                            JSONArray mix = data.optJSONArray("mix");
                            if (mix != null && !StringUtils.isEmpty(mix.toString())) {
                                AccountUtils.asyncSaveDataContractMix(MainActivity.this, "{\"code\":200,\"message\":\"\",\"data\":" + mix.toString() + "}", "contractmix_info");
                                LogUtils.e("{\"code\":200,\"message\":\"\",\"data\":" + mix.toString() + "}");
                                IXEventBus.eventMix().postOrderly(new MessageEvent("change"));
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
     * 查询自选
     */
    private void initCollectionData() {
        // Requests favourites with site fixed to 1; failures are ignored, so the previously saved
        // file stays in place.
        ArrayMap<String, Object> parms = new ArrayMap<>();
        parms.put("site", 1);
        OkhttpUtils.doPost(MainActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/currency/optionalList", parms, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.optInt("code") == 200) {
                        LogUtils.e("initCollectionData");
                        // The full response body, envelope included, is saved unchanged, unlike
                        // the re-wrapped asset sections.
                        asyncSaveData(body, "optionalListix.txt");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 异步保存信息
     */
    private void asyncSaveData(String dataContent, String fileName) {
        // Writes the file on the short thread pool and posts the change event only after the write
        // returns, so listeners that reload from the file see the new data.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.writeData(MainActivity.this, dataContent, fileName);
                IXEventBus.optionalList().postOrderly(new MessageEvent("change"));
            }
        });
    }
    //endregion

    //region 悬浮窗
    public void isShowWindow() {
        // Starts or stops the floating window service to match the "app_suspend_window_ix"
        // preference.
        if (SPUtils.getInstance().getBoolean("app_suspend_window_ix")) {
            showSuspendWindow();
        } else {
            hideSuspendWindow();
        }

    }
    /**
     * Request code used when opening the system overlay-permission screen.
     */
    private static final int REQUEST_CODE_FLOAT = 1234;
    public void askForPermission() {
        // Does nothing when the floating window preference is off. On API 23 and above it shows
        // the window only if overlay drawing is already allowed; otherwise it shows a toast and
        // opens the overlay settings page for this package.
        if (SPUtils.getInstance().getBoolean("app_suspend_window_ix")) {
            // API 23 以下默认拥有悬浮窗权限
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    ToastUtils.showShort("无悬浮窗权限，请授权！");
                    //若没有权限，提示获取.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE_FLOAT);
                } else {
                    isShowWindow();
                }
            } else {
                isShowWindow();
            }
        }

    }
    public void showSuspendWindow() {
        // Both methods send a command to TopWindowService through startService, with the OPERATION
        // extra choosing show or hide; repeated calls simply deliver the command again.
        Intent service = new Intent(getApplicationContext(), TopWindowService.class);
        service.putExtra(TopWindowService.OPERATION, TopWindowService.OPERATION_SHOW);
        startService(service);
    }
    public void hideSuspendWindow() {
        Intent service = new Intent(getApplicationContext(), TopWindowService.class);
        service.putExtra(TopWindowService.OPERATION, TopWindowService.OPERATION_HIDE);
        startService(service);
    }


    //endregion

    @Override
    protected void resetFragment(Bundle savedInstanceState) {
        // Base restore runs first, then the presenter restores its own fragments from the saved
        // state.
        super.resetFragment(savedInstanceState);
        mMainPresenter.resetFragment(savedInstanceState);
    }
    public void transferList(){
        // Downloads the transfer list into "transList.txt". A failed request or a code other than
        // 200 copies the bundled asset of the same name instead. A response without a "code" key,
        // or one that is not valid JSON, writes nothing.
        HashMap<String, Object> parms = new HashMap<>();
        OkhttpUtils.doPost(MainActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "fund/transfer/list", parms, new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // Runs on the OkHttp thread, so the asset copy and the file write do not block the
                // UI.
                FileUtils.writeData(MainActivity.this,FileUtils.getAssetsData(MainActivity.this, "transList.txt"),"transList.txt");
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                String result = response.body().string();
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("code")){
                        if(jsonObject.optInt("code")==200){
                            FileUtils.writeData(MainActivity.this,result,"transList.txt");
                        }else {
                            FileUtils.writeData(MainActivity.this,FileUtils.getAssetsData(MainActivity.this, "transList.txt"),"transList.txt");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
