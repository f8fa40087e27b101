/*
 * Runs the screen where a signed-in user replaces their Google Authenticator binding. When the
 * view is ready it asks the server for a new key, shows it as copyable text and renders it as an
 * otpauth QR code, and keeps it in google_key. The user then requests a verification code by SMS
 * or email, chosen by whichever user flag equals 1 with phone checked first. The user enters the
 * authenticator code and that verification code, and bindGoogleCode sends them with the stored
 * key. A successful bind chains into a logout request that clears the session and opens the login
 * screen. Both code-request paths share one TimeCount countdown, which onDestroy cancels.
 */
package com.albebex.page.mine.safe;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.manager.AppManager;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserEnv;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.RxQRCode;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.login.LoginActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetGoogleActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.iv_zing)
    ImageView ivZing;
    @BindView(R.id.tv_zing_address)
    TextView tvZingAddress;
    @BindView(R.id.tv_copy_address)
    TextView tvCopyAddress;
    @BindView(R.id.et_phoneoremail)
    EditText etPhoneoremail;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_zing_label)
    TextView tvZingLabel;
    @BindView(R.id.tv_copy_label)
    TextView tvCopyLabel;
    @BindView(R.id.ll_label)
    LinearLayout llLabel;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    /**
     * Holds the key from the last successful generation response and stays null until one arrives;
     * bindGoogleCode sends it back unchanged, so the bound key is the same one shown and encoded
     * in the QR code.
     */
    private String google_key;
    @Override
    protected void setView() {
        super.setView();
        setStatusBarLight();
        setContentView(R.layout.activity_reset_google);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Makes the title bar's left button behave like the system back action.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate(){
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // Requests a new key as soon as the views are bound, so the QR code and text fill in
        // without any user action.
        getCurrencyAddress();
        // Phone takes precedence over email here, in onClick and in bindGoogleCode, so the hint,
        // the code that is sent and the parameter name always agree; if neither flag is 1 the hint
        // stays as the layout defines it.
        if(UserManager.getInstance().getUserInfo().getVerify_phone() == 1){
            etPhoneoremail.setHint(getString(R.string.google_key_send_phone));

        }else if(UserManager.getInstance().getUserInfo().getVerify_email() == 1){
            etPhoneoremail.setHint(getString(R.string.google_key_send_email));
        }
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; every request below goes straight through OkhttpUtils.
        return null;
    }

    @OnClick({R.id.tv_bind,R.id.tv_copy_address, R.id.tv_send_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_copy_address:
                copyContent(tvZingAddress.getText().toString());
                break;
            // If neither verification flag is 1, nothing is requested and no message is shown.
            case R.id.tv_send_code:
                if (UserManager.getInstance().getUserInfo().getVerify_phone() == 1) {
                    getVerCodePhone();
                } else if (UserManager.getInstance().getUserInfo().getVerify_email() == 1) {
                    getVerCodeEmail();
                }
                break;
            // Checks the authenticator code first, then the verification code; each failed check
            // shows a toast and returns before any request is made. If neither flag is 1, an empty
            // verification field returns silently.
            case R.id.tv_bind:
                if(StringUtils.isEmpty(etPrice.getText().toString().trim())){
                    ToastUtils.showShort(getString(R.string.safebottom_hint));
                    return;
                }
                if (StringUtils.isEmpty(etPhoneoremail.getText().toString().trim())) {
                    if (UserManager.getInstance().getUserInfo().getVerify_phone() == 1) {
                        ToastUtils.showShort(getString(R.string.google_key_send_phone));
                    } else if (UserManager.getInstance().getUserInfo().getVerify_email() == 1) {
                        ToastUtils.showShort(getString(R.string.google_key_send_email));
                    }
                    return;
                }
                bindGoogleCode();
                break;
        }
    }

    /**
     * Posts an empty parameter map. OkHttp calls the callbacks off the main thread, so every view
     * change is posted back with runOnUiThread.
     */
    private void getCurrencyAddress() {
        showDialog();
        Map map =new ArrayMap();
        OkhttpUtils.doPost(ResetGoogleActivity.class.getSimpleName(), Constants.BASE_URL_SERVER+"user/generate/google_key",  map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                ResetGoogleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // Shows a toast only when the device reports no connection; any other IO
                        // failure just closes the dialog.
                        if (!NetworkUtils.isConnected()){
                            ToastUtils.showShort(R.string.toast_3);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response carries the TOTP secret, so it is not logged
                String body = response.body().string();
                ResetGoogleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject object = new JSONObject(body);
                            // getString turns a numeric 200 into the text "200", so both forms
                            // match. If "data" or "google_key" is absent, a JSONException ends the
                            // handler before google_key changes.
                            if (object.getString("code").equals("200")) {
                                JSONObject data = object.getJSONObject("data");
                                google_key = data.getString("google_key");
                                if (!StringUtils.isEmpty(google_key)) {
                                    // The field is null if the bindings were cleared before this
                                    // response arrived.
                                    if (tvZingAddress != null) {
                                        tvZingAddress.setText(google_key);
                                    }
                                    UserEnv userInfo = UserManager.getInstance().getUserInfo();
                                    // The account label is the phone if set, otherwise the email,
                                    // otherwise an empty string.
                                    String nameId = "";
                                    if (!StringUtils.isEmpty(userInfo.getPhone())) {
                                        nameId = userInfo.getPhone();
                                    } else if (!StringUtils.isEmpty(userInfo.getEmail())) {
                                        nameId = userInfo.getEmail();
                                    }
                                    // Builds an otpauth TOTP URI from the label, the key and a
                                    // fixed issuer, then draws it as a 600-pixel black-on-white
                                    // code. Scanning it adds the same key that is shown as text.
                                    RxQRCode.builder("otpauth://totp/" + nameId + "?secret=" + google_key + "&issuer=exchange.example")
                                            .backColor(0xffffffff)

                                            .codeColor(0xff000000)
                                            .codeSide(600)

                                            .into(ivZing);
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
     * 复制内容到剪切板
     */
    public void copyContent(String copyStr) {
        // Empty text is ignored without a toast; otherwise the text replaces the clipboard as
        // plain text and a confirmation toast appears.
        if (!StringUtils.isEmpty(copyStr)) {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", copyStr);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            ToastUtils.showShort(R.string.toast_13);
        }
    }


    /**
     * Sends the user's stored phone and region. optInt reads a numeric or string 200 alike, and a
     * missing code reads as 0, which falls to the message toast.
     */
    private void getVerCodePhone() {
        Map<String, Object> param = new HashMap<>();
        param.put("phone", UserManager.getInstance().getUserInfo().getPhone());
        param.put("region", UserManager.getInstance().getUserInfo().getRegion());
        OkhttpUtils.doPost(PhoneBoundActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/bind/phone/code", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ResetGoogleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(R.string.toast_3);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                LogUtils.e(str);
                ResetGoogleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject object = new JSONObject(str);
                            int code = object.optInt("code");
                            if (code == 200) {
                                // Cancels any running countdown before starting a new one, so two
                                // timers never update the button at once.
                                if (time != null) {
                                    time.cancel();
                                }
                                // Runs for 60000 ms with a tick every 1000 ms, which gives about
                                // sixty updates before onFinish re-enables the button.
                                time = new TimeCount(60000, 1000);
                                time.start();
                            } else {
                                ToastUtils.showShort("" + object.optString("message"));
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
     * Shared by getVerCodePhone, getVerCodeEmail and onDestroy, and replaced on each successful
     * code request.
     */
    private TimeCount time;
    /**
     * Keeps the send button unclickable while counting down and restores it with the resend text
     * when done.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {
            if (tvSendCode != null) {
                tvSendCode.setText(getResources().getText(R.string.send_again).toString());
                tvSendCode.setClickable(true);
            }

        }
        @Override
        public void onTick(long millisUntilFinished) {
            if (tvSendCode != null) {
                tvSendCode.setClickable(false);
                // Integer division drops the fraction, so 42750 ms remaining shows "42" followed
                // by the send_agains text.
                tvSendCode.setText(millisUntilFinished / 1000 + getResources().getText(R.string.send_agains).toString());
            }

        }
    }
    /**
     * Same flow as getVerCodePhone but sends only the email, and shows an error toast only when
     * the response has a "message" key.
     */
    private void getVerCodeEmail() {
        Map<String, Object> param = new ArrayMap<>();
        param.put("email", UserManager.getInstance().getUserInfo().getEmail());

        OkhttpUtils.doPost(ResetGoogleActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/bind/email/code", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ResetGoogleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(ResetGoogleActivity.this.getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                LogUtils.e(str);
                ResetGoogleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject object = new JSONObject(str);
                            int code = object.optInt("code");
                            if (code == 200) {
                                if (time != null) {
                                    time.cancel();
                                }
                                time = new TimeCount(60000, 1000);
                                time.start();
                            } else {
                                if (object.has("message")) {
                                    ToastUtils.showShort("" + object.optString("message"));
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
     * The verification field is sent as phone_code or email_code, using the same precedence as the
     * hint. google_key_type is fixed to "reset".
     */
    private void bindGoogleCode() {
        Map<String, Object> param = new HashMap<>();
        param.put("code", etPrice.getText().toString().trim());
        param.put("google_key", google_key);
        param.put("google_key_type", "reset");
        if (UserManager.getInstance().getUserInfo().getVerify_phone() == 1) {
            param.put("phone_code", etPhoneoremail.getText().toString());
        } else if (UserManager.getInstance().getUserInfo().getVerify_email() == 1) {
            param.put("email_code", etPhoneoremail.getText().toString());
        }
        OkhttpUtils.doPost(GoogleActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/bind/google_key", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike the other requests, this one shows the network toast on every failure,
                // not only when offline.
                runOnUiThread(() -> ToastUtils.showShort(R.string.toast_3));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                runOnUiThread(() -> {
                    try {
                        JSONObject object = new JSONObject(s);
                        // A successful bind is followed at once by a logout, so the user has to
                        // sign in again.
                        if(object.optString("code").equals("200")){
                            exitApp();
                        }else {
                            ToastUtils.showShort(object.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                });

            }
        });


    }

    /**
     * Ends the session on the server first and clears local state only after the server answers
     * 200.
     */
    private void exitApp() {

        showDialog();
        Map<String, Object> param = new HashMap<>();
        OkhttpUtils.doPost(ResetGoogleActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/logout", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                ResetGoogleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(Utils.getContext().getResources().getString(R.string.toast_3));
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e(body);
                ResetGoogleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject object = new JSONObject(body);
                            // getInt throws if "code" is missing or not numeric. The catch only
                            // prints it, and the dialog is already hidden.
                            int code = object.getInt("code");
                            if (code == 200) {
                                //退出登录
                                UserManager.getInstance().exitLogin();
                                IXEventBus.exLogin().postOrderly(new MessageEvent("exLogin"));
                                startActivity(LoginActivity.class);
                                AppManager.getAppManager().finishActivityMain();
                            } else {
                                if (object.has("message")) {
                                    ToastUtils.showShort("" + object.optString("message"));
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
     * Cancelling stops pending onTick and onFinish calls from running after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }
    }

}
