/*
 * Sets up binding of an authenticator key to the current account. On start it asks the server to
 * generate a key, shows it as text and as a QR code built from an otpauth TOTP URI, and keeps it
 * in google_key. The user enters the authenticator's code in etPrice and a phone or email
 * verification code, and must tick both checkboxes; bindGoogleCode then posts all of these. Phone
 * verification takes precedence over email whenever both flags are 1. A successful code request
 * starts the TimeCount cooldown on tvSendCode, and onDestroy cancels tagged requests and that
 * timer.
 */
package com.albebex.page.mine.safe;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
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
import com.albebex.framewrok.view.BGATitleBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:绑定google验证码
 */
public class GoogleActivity extends BaseMvpActivity {


    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.iv_zing)
    ImageView ivZing;
    @BindView(R.id.tv_zing_address)
    TextView tvZingAddress;
    @BindView(R.id.tv_copy_address)
    TextView tvCopyAddress;
    @BindView(R.id.tv_zing_label)
    TextView tvZingLabel;
    @BindView(R.id.tv_copy_label)
    TextView tvCopyLabel;
    @BindView(R.id.ll_label)
    LinearLayout llLabel;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.ck_root)
    CheckBox ckRoot;
    @BindView(R.id.ck_safe)
    CheckBox ckSafe;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.et_phoneoremail)
    EditText etPhoneoremail;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    /**
     * The one active resend cooldown; replaced on each successful code request and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    /**
     * Set only from the generate response in getCurrencyAddress and sent by bindGoogleCode, so it
     * is null until that response arrives.
     */
    private String google_key;

    /**
     * Mirrors ckSafe through its listener in initEvent; binding requires both this and root to be
     * true.
     */
    private boolean safe = false;
    private boolean root = false;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_google);
    }

    @Override
    protected void initData() {
        // Starts key generation and shows the loading dialog, which the response or failure
        // handler hides.
        getCurrencyAddress();
        // If neither verify flag is 1, the input keeps the layout's own hint.
        if (UserManager.getInstance().getUserInfo().getVerify_phone() == 1) {
            etPhoneoremail.setHint(getString(R.string.google_key_send_phone));
        } else if (UserManager.getInstance().getUserInfo().getVerify_email() == 1) {
            etPhoneoremail.setHint(getString(R.string.google_key_send_email));
        }
    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {

            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

        });
        // The listeners keep the two flags in sync, so onClick reads the fields rather than
        // querying the checkboxes.
        ckSafe.setOnCheckedChangeListener((buttonView, isChecked) -> {
            safe = isChecked;
        });

        ckRoot.setOnCheckedChangeListener((buttonView, isChecked) -> {
            root = isChecked;
        });
    }


    @Override
    public IPresenter createPresenter() {
        // No presenter is used; every request below is issued directly from the activity.
        return null;
    }

    @OnClick({R.id.tv_copy_address, R.id.tv_bind, R.id.tv_send_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_copy_address:
                copyContent(tvZingAddress.getText().toString());
                break;
            case R.id.tv_send_code:
                // Same phone-then-email precedence as the hint; with neither flag set the click
                // does nothing.
                if (UserManager.getInstance().getUserInfo().getVerify_phone() == 1) {
                    getVerCodePhone();
                } else if (UserManager.getInstance().getUserInfo().getVerify_email() == 1) {
                    getVerCodeEmail();
                }

                break;
            case R.id.tv_bind:

                // Checks run in order: authenticator code, then verification code, then both
                // acknowledgements. The first failure shows its toast and stops.
                if (StringUtils.isEmpty(etPrice.getText().toString().trim())) {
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
                // Both boxes must be checked; one alone only shows the reminder toast.
                if (safe && root) {
                    bindGoogleCode();
                } else {
                    ToastUtils.showShort(getString(R.string.google_sure));
                }

                break;
        }
    }

    private void getVerCodePhone() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", UserManager.getInstance().getUserInfo().getPhone());
        // The region value is sent in string form because the request map holds only strings.
        map.put("region", String.valueOf(UserManager.getInstance().getUserInfo().getRegion()));
        // Tagging with the class's simple name lets onDestroy cancel this call.
        OkhttpUtils.doPost(GoogleActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/bind/phone/code", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure toast appears only when the device is offline; other failures
                        // give no message.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(R.string.toast_3);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback's background thread, then view work is posted
                // to the UI thread.
                String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject json = new JSONObject(body);
                            // optInt yields 0 when code is missing or not numeric, which falls to
                            // the message toast.
                            if (json.optInt("code") == 200) {
                                // 60000 ms total with 1000 ms ticks gives a 60 s resend cooldown.
                                // Each successful send replaces the timer.
                                if (time != null) {
                                    time.cancel();
                                }
                                time = new TimeCount(60000, 1000);
                                time.start();
                            } else {
                                ToastUtils.showShort("" + json.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    private void getVerCodeEmail() {

        // Only the account email is sent; the server picks the address from it.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("email", UserManager.getInstance().getUserInfo().getEmail());
        OkhttpUtils.doPost(GoogleActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/bind/email/code", map, new Callback() {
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
                String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject json = new JSONObject(body);
                            if (json.optInt("code") == 200) {
                                if (time != null) {
                                    time.cancel();
                                }
                                time = new TimeCount(60000, 1000);
                                time.start();
                            } else if (json.has("message")) {
                                ToastUtils.showShort("" + json.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    private void bindGoogleCode() {
        // The dialog shown here is hidden in every outcome branch below, including the JSON error
        // path.
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("code", etPrice.getText().toString().trim());
        map.put("google_key", google_key);
        // The verification code goes under phone_code or email_code by the same precedence and is
        // sent as typed, without trim.
        if (UserManager.getInstance().getUserInfo().getVerify_phone() == 1) {
            map.put("phone_code", etPhoneoremail.getText().toString());
        } else if (UserManager.getInstance().getUserInfo().getVerify_email() == 1) {
            map.put("email_code", etPhoneoremail.getText().toString());
        }

        OkhttpUtils.doPost(GoogleActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/bind/google_key", map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    hideDialog();
                    ToastUtils.showShort(R.string.toast_3);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(() -> {
                    try {
                        JSONObject json = new JSONObject(body);
                        // optString turns a numeric 200 into "200", so both a number and a string
                        // code match here.
                        if (json.optString("code").equals("200")) {
                            hideDialog();
                            ToastUtils.showShort(GoogleActivity.this.getString(R.string.google_success));
                            // Success closes the screen.
                            finish();
                        } else {
                            hideDialog();
                            ToastUtils.showShort(json.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparsable reply is reported with the same toast as a network
                        // failure.
                        hideDialog();
                        ToastUtils.showShort(R.string.toast_3);
                    }
                });
            }
        });
    }


    private void getCurrencyAddress() {
        showDialog();
        // An empty form is posted; the server generates the key for the logged-in session.
        ArrayMap<String, String> map = new ArrayMap<>();
        OkhttpUtils.doPost(GoogleActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/generate/google_key", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(R.string.toast_3);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject json = new JSONObject(body);
                            // getString throws if code is absent; the catch only logs, and the
                            // dialog is already hidden.
                            if ((json.getString("code")).equals("200")) {
                                JSONObject data = json.getJSONObject("data");

                                google_key = data.getString("google_key");
                                if (!StringUtils.isEmpty(google_key)) {
                                    // The null check covers a response arriving after unbind has
                                    // set the view fields to null.
                                    if (tvZingAddress != null) {
                                        tvZingAddress.setText(google_key);
                                    }

                                    UserEnv userInfo = UserManager.getInstance().getUserInfo();

                                    // The QR label prefers the phone, then the email, and is empty
                                    // when both are empty.
                                    String usermsg = "";
                                    if (!StringUtils.isEmpty(userInfo.getPhone())) {
                                        usermsg = userInfo.getPhone();
                                    } else if (!StringUtils.isEmpty(userInfo.getEmail())) {
                                        usermsg = userInfo.getEmail();
                                    }
                                    RxQRCode.builder("otpauth://totp/"+usermsg + "?secret=" + google_key + "&issuer=exchange.example")
                                            .backColor(Color.WHITE)
                                            .codeColor(Color.BLACK)
                                            .codeSide(600)//二维码边长，px
                                            .into(ivZing);//into image view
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


    // 计时器
    class TimeCount extends CountDownTimer {
        /**
         * Used with 60000 and 1000, giving ticks about every second for one minute.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * Restores the resend text and makes the send button clickable again once the minute ends.
         */
        @Override
        public void onFinish() {
            // 计时完毕时触发
            if (tvSendCode != null) {
                tvSendCode.setText(getResources().getText(R.string.send_again).toString());
                tvSendCode.setClickable(true);
            }

        }

        /**
         * Integer division floors the remaining time, so 59500 ms shows 59 followed by the
         * send_agains suffix.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // 计时过程显示
            if (tvSendCode != null) {
                // Disabling on every tick keeps the send button unclickable for the whole
                // cooldown.
                tvSendCode.setClickable(false);
                tvSendCode.setText(millisUntilFinished / 1000 + getResources().getText(R.string.send_agains).toString());
            }

        }

    }

    /**
     * 实现文本复制功能
     */
    public void copyContent(String content) {
        // Empty content copies nothing and shows no toast.
        if (!StringUtils.isEmpty(content)) {
            //得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // "Label" is only the clip's description; the copied text is content.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
            ToastUtils.showShort(R.string.toast_13);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the calls tagged with this class's simple name: the key-generation, code and bind
        // requests.
        OkhttpUtils.cancelCallsWithTag(GoogleActivity.class.getSimpleName());
        // Cancelling stops ticks from reaching tvSendCode after the activity is gone.
        if (time != null) {
            time.cancel();
        }
    }
}
