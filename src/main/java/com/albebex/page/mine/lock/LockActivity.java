/*
 * Shows the user's locked and available token balances, their total output and their locking
 * history, and lets them lock or unlock amounts through a bottom sheet. initData starts five
 * separate POST requests through OkhttpUtils, and each is tagged with this class's simple name so
 * onDestroy can cancel them. Every callback posts its view updates to the main thread with
 * runOnUiThread. The balance request fills the string and double fields that the sheet's checks
 * and the price request read, and it then calls getIXPrice so the currency estimates use the new
 * amounts. The sheet's lock or unlock mode is held only in its title text, which each branch
 * compares with R.string.lock_title.
 */
package com.albebex.page.mine.lock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.POPBottom;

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
 * function:我的锁仓页面
 */
public class LockActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.list_lock)
    ListView listLock;
    @BindView(R.id.tv_lock)
    TextView tvLock;
    @BindView(R.id.tv_unlock)
    TextView tvUnlock;
    @BindView(R.id.ll_assets_bootom)
    LinearLayout llAssetsBootom;
    private String power = "0";
    private String powerTotal = "0"; //现在一共有多少ix
    private String unlocking = "0"; //锁仓中的ix数量
    /**
     * This value is kept as the server's text, and the sheet's checks read it with
     * Float.parseFloat, so it must stay a plain number.
     */
    private String available = "0"; //可锁ix的数量
    private String locked = "0";  //已锁仓的ix数量
    /**
     * Holds the locked amount as a double, the same value as locked. It is shown in the
     * tvYesterday header field and multiplied by the fiat price in getIXPrice.
     */
    private double v_tvYesterDay = 0.0d;
    /**
     * Holds the available amount as a double. It is shown in tvToal and multiplied by the fiat
     * price for tvTotalAbout.
     */
    private double v_tvTotal = 0.0d;
    private RelativeLayout rlUseRebot;
    private TextView tvYesterday, tvYesterdayAbout, tvToal, tvTotalAbout, tvMyCount, tvNowCount, tvLocking;
    private String price;
    //我的锁仓  锁仓弹出的界面上部控件
    private TextView tvTitleD, tvCanuseD, tvLiangD, tvNoticeD, tvMostD;
    /**
     * The sheet views stay null until bottomPop first inflates the sheet, which is why the balance
     * callback null-checks tvCanuseD and tvTitleD.
     */
    private EditText editCodeD;
    private Button btnSureD;

    /**
     * No presenter is used; the activity makes every request itself.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_lock);
    }

    /**
     * Inflates the summary block and adds it as a list header, so it scrolls together with the
     * history rows.
     */
    @Override
    protected void initView() {
        View headview = LayoutInflater.from(this).inflate(R.layout.item_mylocklist_top, null);
        tvYesterday = headview.findViewById(R.id.tv_yesterday);
        tvYesterdayAbout = headview.findViewById(R.id.tv_yesterday_about);
        tvToal = headview.findViewById(R.id.tv_total);
        tvTotalAbout = headview.findViewById(R.id.tv_total_about);
        tvMyCount = headview.findViewById(R.id.tv_my_count);
        tvNowCount = headview.findViewById(R.id.tv_now_count);
        tvLocking = headview.findViewById(R.id.tv_locking);
        rlUseRebot = headview.findViewById(R.id.rl_use_rebot);
        // The header is added here, before history() ever calls setAdapter, and it stays above
        // whichever adapter is set later.
        listLock.addHeaderView(headview);
    }

    /**
     * The left title-bar action goes back, and the right action opens the locking rules dialog.
     */
    @Override
    protected void initEvent() {
        //添加点击事件
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickRightCtv() {
                showRegexDialog();
            }
        });
        rlUseRebot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The five requests run at the same time and may finish in any order. userDugTotal shows the
     * loading dialog, and only history's callbacks hide it.
     */
    @Override
    protected void initData() {
        //获取用户ix信息
        userDugTotal();
        //用户算力金锤
        userPowerAndDug();
        //ix总产量
        ixTotal();
        //用户余额
        userLocking();
        //锁仓记录
        history();
    }

    /**
     * bottomPop runs first because it creates tvTitleD and the other sheet views, and the title
     * set afterwards marks the sheet's mode. The balance refresh started by initPopView posts its
     * result to the main thread, so it cannot run until this handler returns, and it finds the
     * title already set.
     */
    @OnClick({R.id.tv_lock, R.id.tv_unlock})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_lock:
                //锁仓
                bottomPop();
                tvTitleD.setText(getResources().getString(R.string.lock_title));
                tvNoticeD.setText(getResources().getString(R.string.lock_locknum));
                tvCanuseD.setText(getResources().getString(R.string.lock_extra));
                tvLiangD.setText(getResources().getString(R.string.lock_count));
                btnSureD.setText(getResources().getString(R.string.lock_title));
                break;
            case R.id.tv_unlock:
                //解锁
                bottomPop();
                tvTitleD.setText(getResources().getString(R.string.lock_unlocked));
                tvNoticeD.setText(getResources().getString(R.string.lock_unlocknum));
                tvCanuseD.setText(getResources().getString(R.string.lock_canunlock));
                tvLiangD.setText(getResources().getString(R.string.lock_uncount));
                btnSureD.setText(getResources().getString(R.string.lock_unlocked));
                break;
        }
    }

    /**
     * 获取用户挖矿数量
     */
    private void userDugTotal() {
        // Starts the loading dialog for the whole first load; history() dismisses it, not this
        // method.
        showDialog();
        Map<String, String> params = new HashMap<>();
        // The parameter map is empty. The class-name tag lets onDestroy cancel the call.
        OkhttpUtils.doPost(LockActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "mine/exchange/ix/me/total", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure shows a toast only when the device reports no connection;
                        // other I/O errors are silent.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, because reading it is blocking I/O, and
                // only the finished string is handed to the UI thread.
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // Any code other than 200 leaves the header unchanged.
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject dataBean = jsonObject.getJSONObject("data");
                                if (dataBean.has("amount_today")) {
                                    dataBean.optString("amount_today");
                                }
                                if (dataBean.has("total")) {
                                    String total = dataBean.optString("total");
                                    // Example: a total of "1234.56789" is parsed to a double and
                                    // passed to saveFloorXCount with 4, and the result is shown
                                    // with the IX suffix.
                                    double vtotal = Double.parseDouble(total);
                                    String total_sum = StringUtils.saveFloorXCount(vtotal, 4);
                                    tvMyCount.setText(total_sum + " " + "IX");
                                } else {
                                    // When total is absent, the field shows 0 IX instead of
                                    // keeping its old text.
                                    tvMyCount.setText("0" + " " + "IX");
                                }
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
     * 用户算力金锤
     */
    private void userPowerAndDug() {
        Map<String, String> params = new HashMap<>();
        OkhttpUtils.doPost(LockActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "mine/exchange/ix/me", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(body);
                            if (object.optInt("code") == 200) {
                                object.getJSONObject("data");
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
     * ix总产量的请求
     */
    private void ixTotal() {
        Map<String, String> params = new HashMap<>();
        OkhttpUtils.doPost(LockActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "mine/exchange/ix/total", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                // When power is missing, the earlier powerTotal is shown, which
                                // starts as "0". The value is displayed exactly as sent, with no
                                // rounding.
                                if (jsonData.has("power")) {
                                    String powersum = jsonData.optString("power");
                                    powerTotal = powersum;
                                }
                                tvNowCount.setText(powerTotal + " IX");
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
     * 获取用户的余额
     */
    private void userLocking() {
        // Apart from filling the header, this is the only place that sets available, locked and
        // their double copies. It runs at startup and again each time the sheet is built.
        Map<String, String> params = new HashMap<>();
        OkhttpUtils.doPost(LockActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/balance/ix", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(body);
                            if (object.optInt("code") == 200) {
                                JSONObject jsonData = object.getJSONObject("data");
                                if (jsonData.has("unlocking")) {
                                    unlocking = jsonData.optString("unlocking");
                                }
                                // unlocking is shown as the server sent it, and it keeps its
                                // previous value when the key is missing.
                                tvLocking.setText(unlocking + " " + "IX");
                                if (jsonData.has("available")) {
                                    available = jsonData.optString("available");
                                    // available is stored twice: as text for the sheet's checks,
                                    // and as v_tvTotal for the price estimate.
                                    v_tvTotal = Double.parseDouble(available);
                                    String toalSum = StringUtils.saveFloorXCount(v_tvTotal, 4);
                                    tvToal.setText(toalSum + " IX");

                                } else {
                                    tvToal.setText("0 IX");
                                    v_tvTotal = 0.0d;
                                }
                                // Before the sheet has been opened, the sheet views are null and
                                // this step is skipped.
                                if (tvCanuseD != null) {
                                    tvCanuseD.setText(available + "");
                                }
                                if (jsonData.has("locked")) {
                                    locked = jsonData.optString("locked");
                                    v_tvYesterDay = Double.parseDouble(locked);
                                    String tvyestersum = StringUtils.saveFloorXCount(v_tvYesterDay, 4);
                                    tvYesterday.setText(tvyestersum + " IX");
                                } else {
                                    tvYesterday.setText("0 IX");
                                    // A missing locked key sets both the text and the numeric copy
                                    // to zero, so the sheet's threshold check and the price
                                    // estimate match the header.
                                    locked = "0";
                                    v_tvYesterDay = 0.0d;
                                }
                                // Rewrites the sheet's balance line for the current mode: lock
                                // mode shows available and unlock mode shows locked. Commas are
                                // removed from the formatted text, as the MAX button does.
                                if (tvCanuseD != null && tvTitleD != null) {
                                    if (tvTitleD.getText().equals(getResources().getString(R.string.lock_title))) {
                                        String sum = StringUtils.saveFloorXCount(available, 4);
                                        String sumbig = sum.replace(",", "");
                                        tvCanuseD.setText(getResources().getString(R.string.lock_extra) + " " + sumbig + " IX");
                                    } else {
                                        String sum = StringUtils.saveFloorXCount(locked, 4);
                                        String sumbig = sum.replace(",", "");
                                        tvCanuseD.setText(getResources().getString(R.string.lock_canunlock) + " " + sumbig + " IX");
                                    }
                                }
                                // This call comes only after available and locked are stored,
                                // because the estimates multiply the price by v_tvTotal and
                                // v_tvYesterDay. Each balance refresh, including the one started
                                // when the sheet opens, asks for the price again.
                                getIXPrice();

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
     * 锁仓历史记录
     */
    private void history() {
        Map<String, String> params = new HashMap<>();
        OkhttpUtils.doPost(LockActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "mine/exchange/ix/me/history", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both outcomes hide the loading dialog started in userDugTotal.
                        hideDialog();
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            // The list is built new on each call, so a 200 response with an empty
                            // array replaces earlier rows with an empty adapter. A response
                            // without 200 keeps the current adapter.
                            List<LockBean> list = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.optInt("code") == 200) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                LockBean bean = null;
                                if (array.length() != 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        // Each element is converted back to text and parsed as its
                                        // own JSONObject. Keys that are absent leave the
                                        // LockBean's default values.
                                        JSONObject jsonObject1 = new JSONObject(array.get(i).toString());
                                        bean = new LockBean();
                                        if (jsonObject1.has("mine_time")) {
                                            bean.setMine_time(jsonObject1.optLong("mine_time"));
                                        }
                                        if (jsonObject1.has("fee")) {
                                            bean.setFee(jsonObject1.optString("fee"));
                                        }
                                        if (jsonObject1.has("power")) {
                                            bean.setPower(jsonObject1.optString("power"));
                                        }
                                        if (jsonObject1.has("amount")) {
                                            bean.setAmount(jsonObject1.optString("amount"));
                                        }
                                        if (jsonObject1.has("state")) {
                                            bean.setState(jsonObject1.optInt("state"));
                                        }
                                        if (jsonObject1.has("release_time")) {
                                            bean.setRelease_time(jsonObject1.optLong("release_time"));
                                        }
                                        list.add(bean);
                                    }
                                }
                                // A new adapter is created for each response, and the header from
                                // initView stays above its rows.
                                LockAdapter adapter = new LockAdapter(LockActivity.this, list);
                                listLock.setAdapter(adapter);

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
     * 锁仓
     */
    private void lock(String count) {
        // Shows the loading dialog; both callbacks hide it again.
        showDialog();
        Map<String, String> params = new HashMap<>();
        // The amount is sent exactly as typed, after the confirm handler has checked that it is a
        // multiple of 20000.
        params.put("amount", count);
        OkhttpUtils.doPost(LockActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/balance/lock", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // Unlike the startup requests, a failed lock always shows the toast,
                        // whether or not the device is online.
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // A 200 response shows toast_25. Otherwise the server's message is
                            // shown when present, and nothing is shown when it is absent.
                            if (jsonObject.optInt("code") == 200) {
                                ToastUtils.showShort(getResources().getString(R.string.toast_25));

                            } else {
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort(jsonObject.optString("message") + "");
                                }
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
     * 解锁
     */
    private void unLock(String count) {
        // Sends the typed amount to the unlock endpoint and reports the result the same way lock()
        // does.
        Map<String, String> params = new HashMap<>();
        params.put("amount", count);
        OkhttpUtils.doPost(LockActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/balance/unlock", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.optInt("code") == 200) {
                                //解锁成功
                                ToastUtils.showShort(getResources().getString(R.string.toast_25));
                            } else {
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort(jsonObject.optString("message") + "");
                                }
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
     * 锁仓/解锁的弹出框
     */
    private POPBottom popBottom;

    /**
     * Builds a new sheet on every call, replacing popBottom and every sheet view field. The code
     * below sets when the confirm button is usable: the amount must not be empty, the balance for
     * the current mode must be at least 20000, and the amount must not exceed that balance. On
     * confirm, the amount must also be a multiple of 20000.
     */
    private void bottomPop() {
        popBottom = new POPBottom(this);
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_lock_bottom_dilaog, null);
        // initPopView must run before any sheet field is used below, and it also starts a balance
        // refresh.
        this.initPopView(popView);
        popBottom.setContentView(popView);
        popBottom.show();

        //如果弹出框上为空，那么背景色变灰，按键不可点击，反之则相反
        if (StringUtils.isEmpty(editCodeD.getText().toString())) {
            btnSureD.setClickable(false);
            btnSureD.setBackground(getResources()
                    .getDrawable(R.color.btn_no));
        } else {
            btnSureD.setClickable(true);
            btnSureD.setBackground(getResources()
                    .getDrawable(R.color.btn_ok));
        }
        //底部弹出框的消失监听器
        popBottom.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field after dismissal lets onDestroy skip a sheet that is already
                // gone.
                if (popBottom != null) {
                    popBottom.dismiss();
                    popBottom = null;
                }
            }
        });
        //编辑框输入监听器,如果有内容，背景色更改，按键可以点击
        editCodeD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example in lock mode with available "30000": typing 20000 enables the button,
                // and typing 40000 disables it. With available "15000" the button stays disabled
                // for any amount. Unlock mode applies the same rule to locked.
                if (s.length() > 0) {
                    //如果文字标题是"锁仓"
                    if (tvTitleD.getText().equals(getResources().getString(R.string.lock_title))) {
                        // The stored balance and the typed text both go through Float.parseFloat,
                        // so both must be plain numbers without commas.
                        if (Float.parseFloat(available) >= 20000.0f && Float.parseFloat(s.toString()) <= Float.parseFloat(available)) {
                            btnSureD.setClickable(true);
                            btnSureD.setBackground(getResources()
                                    .getDrawable(R.color.btn_ok));
                        } else {
                            btnSureD.setClickable(false);
                            btnSureD.setBackground(getResources()
                                    .getDrawable(R.color.btn_no));
                        }
                    } else {
                        //如果是解锁
                        if (Float.parseFloat(locked) >= 20000.0f && Float.parseFloat(s.toString()) <= Float.parseFloat(locked)) {
                            btnSureD.setClickable(true);
                            btnSureD.setBackground(getResources()
                                    .getDrawable(R.color.btn_ok));
                        } else {
                            btnSureD.setClickable(false);
                            btnSureD.setBackground(getResources()
                                    .getDrawable(R.color.btn_no));
                        }
                    }
                } else {
                    // An emptied box disables the button again.
                    btnSureD.setClickable(false);
                    btnSureD.setBackground(getResources()
                            .getDrawable(R.color.btn_no));
                }
            }
        });
        /**
         * 全部锁仓与解仓的点击事件
         */
        tvMostD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the box with the whole balance for the current mode, or with 0 when that
                // balance is under 20000. Setting the text runs the TextWatcher above, which
                // updates the button.
                if (tvCanuseD != null && tvTitleD != null) {
                    if (tvTitleD.getText().equals(getResources().getString(R.string.lock_title))) {
                        if (!StringUtils.isEmpty(available)) {
                            if (Float.parseFloat(available) < 20000.0f) {
                                editCodeD.setText("0");

                            } else {
                                // Commas are removed from the formatted balance so the TextWatcher
                                // and the confirm handler can parse it.
                                String sum = StringUtils.saveFloorXCount(available, 4);
                                String sumbig = sum.replace(",", "");
                                editCodeD.setText(sumbig + "");
                            }
                        }
                    } else {
                        if (!StringUtils.isEmpty(locked)) {
                            if (Float.parseFloat(locked) < 20000.0f) {
                                editCodeD.setText("0");
                            } else {
                                String sum = StringUtils.saveFloorXCount(locked, 4);
                                String sumbig = sum.replace(",", "");
                                editCodeD.setText(sumbig + "");
                            }
                        }
                    }
                }
            }
        });
        /**锁仓/解锁的确认事件
         * 数量须为20000的整数倍，发送请求后关闭弹出框
         */
        btnSureD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: 40000 % 20000 is 0, so the request is sent and the sheet closes; 30000
                // leaves 10000, so toast_40 is shown and the sheet stays open. The check uses
                // float arithmetic on the typed text.
                String code = editCodeD.getText().toString();
                if (!StringUtils.isEmpty(code)) {
                    float codeSum = Float.parseFloat(code);
                    if (codeSum % 20000 == 0) {
                        if (tvTitleD != null) {
                            if (tvTitleD.getText().equals(getResources().getString(R.string.lock_title))) {
                                lock(code);
                                // Dismissing the sheet fires the dismiss listener, which clears
                                // popBottom.
                                popBottom.dismiss();

                            } else {
                                unLock(code);
                                popBottom.dismiss();

                            }
                        }
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.toast_40));
                    }
                }
            }
        });
    }

    /**
     * Finds the sheet's views and stores them in the fields the balance callback shares. It then
     * refreshes the balance so the sheet's balance line is filled when that response arrives.
     */
    private void initPopView(View popView) {
        tvTitleD = popView.findViewById(R.id.tv_title);
        tvCanuseD = popView.findViewById(R.id.tv_canuse);
        tvNoticeD = popView.findViewById(R.id.tv_notice);
        tvLiangD = popView.findViewById(R.id.tv_liang);
        editCodeD = popView.findViewById(R.id.edit_code);
        tvMostD = popView.findViewById(R.id.tv_most);
        btnSureD = popView.findViewById(R.id.btn_sure);
        userLocking();
    }

    /**
     * 锁仓的一些注意事项
     */
    private Dialog alertDialog;

    /**
     * Builds a new rules dialog on each call, with text from lock_rule and lock_rules.
     */
    private void showRegexDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.dialog_regex, null);
        TextView go = view.findViewById(R.id.user_ewm);
        TextView tv_fy = view.findViewById(R.id.tv_fy);
        //set content
        tv_fy.setText(getResources().getString(R.string.lock_rule));
        go.setText(getResources().getString(R.string.lock_rules));
        builder.setView(view);
        // Tapping anywhere on the dialog's content closes it. alertDialog is assigned before
        // show(), so it is set by the time a tap can happen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 请求当前的人民币或者美元与ix的比例
     */
    private void getIXPrice() {
        Map<String, String> params = new HashMap<>();
        OkhttpUtils.doPost(LockActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "mine/ix/price", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the startup requests, a failed price request always shows the
                        // toast.
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    // vcny belongs to this runnable and starts at 0, so when no price is read,
                    // both estimates come out as 0.
                    private double vcny = 0d;

                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                String price = "0";
                                String sysytmLanguage = LanguageUtil.getSystemLauguage();

                                // zh-CN reads CNY, while en, zh-HK and ko read USD. Any other
                                // language keeps price at "0", so both estimates show 0.
                                if (sysytmLanguage.equals("zh-CN")) {
                                    // getString throws JSONException when the key is absent. That
                                    // is caught below, and the estimate views keep their old text.
                                    price = jsonData.getString("CNY");
                                } else if (sysytmLanguage.equals("en")) {
                                    price = jsonData.getString("USD");
                                } else if (sysytmLanguage.equals("zh-HK")) {
                                    price = jsonData.getString("USD");
                                } else if (sysytmLanguage.equals("ko")) {
                                    price = jsonData.getString("USD");
                                }
                                // getString returns a JSON null as the text "null". Skipping that
                                // text keeps parseDouble from failing and leaves vcny at 0.
                                if (!price.equals("null")) {
                                    vcny = Double.parseDouble(price);
                                }
                                // Example: a price of 0.5 and 40000 locked give 20000 for
                                // tvYesterdayAbout. The available amount is converted the same way
                                // for tvTotalAbout, and both get the sign string as a prefix.
                                double yesterday = vcny * v_tvYesterDay;
                                String yesterdaysum = StringUtils.saveFloorXCount(yesterday, 4);
                                tvYesterdayAbout.setText("≈ " + getResources().getString(R.string.sign) + yesterdaysum);
                                double total = vcny * v_tvTotal;
                                String totalsum = StringUtils.saveFloorXCount(total, 4);
                                tvTotalAbout.setText("≈ " + getResources().getString(R.string.sign) + totalsum);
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
     * Closes a sheet that is still showing, so no window outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popBottom != null) {
            popBottom.dismiss();
        }
        // Cancels the calls that carry this class's tag, which every request in this activity
        // uses.
        OkhttpUtils.cancelCallsWithTag(LockActivity.class.getSimpleName());
    }

}
