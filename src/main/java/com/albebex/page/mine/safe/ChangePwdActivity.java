/*
 * Screen for changing the signed-in user's login password. The user enters the old password, the
 * new one twice and a verification code. initView reads the cached user info to pick the kind of
 * code: Google authenticator if verify_google is 1, else phone, else email. The same priority
 * decides which send-code request onClick fires and which parameter key toModifyPWD sends. Four
 * identical text watchers let the submit button be clicked only while all four fields hold text. A
 * successful code request starts a 60-second TimeCount that locks the resend label, and a
 * successful change logs the user out and opens the login screen.
 */
package com.albebex.page.mine.safe;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.manager.AppManager;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;
import com.albebex.page.login.LoginActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改密码
 */
public class ChangePwdActivity extends BaseMvpActivity {

    /**
     * The view fields below are assigned by ChangePwdActivity_ViewBinding and set back to null by
     * its unbind, which is why the handlers check several of them for null.
     */
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    /**
     * Old password; its text is sent as old_password.
     */
    @BindView(R.id.et_resetpsw)
    CleanEditText etResetpsw;
    @BindView(R.id.tv_pwd_errors)
    TextView tvPwdErrors;
    @BindView(R.id.iv_is_showpsw)
    ImageView ivIsShowpsw;
    /**
     * New password; onClick checks it with StringUtils.isPWD.
     */
    @BindView(R.id.et_xin)
    CleanEditText etXin;
    /**
     * Confirmation of the new password; its text is what is sent as new_password, and onClick only
     * gets that far when it equals etXin's text.
     */
    @BindView(R.id.et_xinok)
    CleanEditText etXinok;
    @BindView(R.id.tv_pwdok_errors)
    TextView tvPwdokErrors;
    @BindView(R.id.tv_yanzheng)
    TextView tvYanzheng;
    /**
     * Verification code; sent under google_code, phone_code or email_code depending on the user's
     * verification mode.
     */
    @BindView(R.id.et_yanzheng)
    CleanEditText etYanzheng;
    /**
     * Send-code label; TimeCount turns it into a countdown and locks it while a code request is
     * cooling down.
     */
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    /**
     * Submit button; the text watchers toggle its clickability and background between btn_ok and
     * btn_no.
     */
    @BindView(R.id.btn_next)
    Button btnNext;


    /**
     * True means the next tap on the eye icon reveals the three password fields; every tap flips
     * it.
     */
    private Boolean showPassword = true;


    /**
     * Countdown for the current code request; null until the first successful request, then
     * replaced on each later success and cancelled in onDestroy.
     */
    private TimeCount time;


    /**
     * Calls getUserInfo() with no null check, so UserManager must already hold a user. If none of
     * the three branches match, the label, hint and send-code visibility keep their layout values.
     */
    @Override
    protected void initView() {
        super.initView();
        //1,谷歌验证 2，手机验证 3，邮箱验证
        if (UserManager.getInstance().getUserInfo().getVerify_google() == 1) {
            if (tvYanzheng != null) {
                tvYanzheng.setText(getResources().getString(R.string.safe_guge));
            }
            if (etYanzheng != null) {
                etYanzheng.setHint(getResources().getString(R.string.toast_11));
            }
            if (tvSendCode != null) {
                // INVISIBLE keeps the label's layout space but stops it taking taps, so the
                // tv_send_code case in onClick is not reached in Google mode.
                tvSendCode.setVisibility(View.INVISIBLE);
            }
        } else if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getPhone())) {

            if (tvYanzheng != null) {
                tvYanzheng.setText(getResources().getString(R.string.safe_change_loginpwd_shouji));
            }

            if (etYanzheng != null) {
                etYanzheng.setHint(getResources().getString(R.string.google_key_send_phone));
            }

            if (tvSendCode != null) {
                tvSendCode.setVisibility(View.VISIBLE);
            }
        } else if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getEmail())) {

            if (tvYanzheng != null) {
                tvYanzheng.setText(getResources().getString(R.string.safe_change_loginpwd_youxiang));
            }

            if (etYanzheng != null) {
                etYanzheng.setHint(getResources().getString(R.string.google_key_send_email));
            }

            if (tvSendCode != null) {
                tvSendCode.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The left title-bar button behaves like the system back key.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
        // Each of the four watchers applies the same rule after any edit, so the button state
        // always reflects all four fields, not just the one being typed in.
        etResetpsw.addOnTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The fields are nulled by unbind, so a late text event must not dereference them;
                // the button is then simply left disabled.
                if (etResetpsw == null || etXin == null || etXinok == null || etYanzheng == null) {
                    btnNext.setClickable(false);
                    btnNext.setBackground(getResources().getDrawable(R.color.btn_no));
                } else {
                    // Example: old, new and confirm are filled and the code is empty, so the
                    // button stays grey; typing one code digit enables it, and deleting it
                    // disables it again.
                    if (!StringUtils.isEmpty(etResetpsw.getText().toString()) &&
                            !StringUtils.isEmpty(etXin.getText().toString()) &&
                            !StringUtils.isEmpty(etXinok.getText().toString()) &&
                            !StringUtils.isEmpty(etYanzheng.getText().toString())) {
                        btnNext.setClickable(true);
                        btnNext.setBackground(getResources().getDrawable(R.color.btn_ok));
                    } else {
                        btnNext.setClickable(false);
                        btnNext.setBackground(getResources().getDrawable(R.color.btn_no));
                    }
                }
            }
        });
        // Same rule as the old-password watcher, re-evaluated when the new password changes.
        etXin.addOnTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etResetpsw == null || etXin == null || etXinok == null || etYanzheng == null) {
                    btnNext.setClickable(false);
                    btnNext.setBackground(getResources().getDrawable(R.color.btn_no));
                } else {
                    if (!StringUtils.isEmpty(etResetpsw.getText().toString()) &&
                            !StringUtils.isEmpty(etXin.getText().toString()) &&
                            !StringUtils.isEmpty(etXinok.getText().toString()) &&
                            !StringUtils.isEmpty(etYanzheng.getText().toString())) {
                        btnNext.setClickable(true);
                        btnNext.setBackground(getResources().getDrawable(R.color.btn_ok));
                    } else {
                        btnNext.setClickable(false);
                        btnNext.setBackground(getResources().getDrawable(R.color.btn_no));
                    }
                }
            }
        });
        // Same rule, re-evaluated when the confirmation changes.
        etXinok.addOnTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etResetpsw == null || etXin == null || etXinok == null || etYanzheng == null) {
                    btnNext.setClickable(false);
                    btnNext.setBackground(getResources().getDrawable(R.color.btn_no));
                } else {
                    if (!StringUtils.isEmpty(etResetpsw.getText().toString()) &&
                            !StringUtils.isEmpty(etXin.getText().toString()) &&
                            !StringUtils.isEmpty(etXinok.getText().toString()) &&
                            !StringUtils.isEmpty(etYanzheng.getText().toString())) {
                        btnNext.setClickable(true);
                        btnNext.setBackground(getResources().getDrawable(R.color.btn_ok));
                    } else {
                        btnNext.setClickable(false);
                        btnNext.setBackground(getResources().getDrawable(R.color.btn_no));
                    }
                }
            }
        });
        // Same rule, re-evaluated when the verification code changes.
        etYanzheng.addOnTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etResetpsw == null || etXin == null || etXinok == null || etYanzheng == null) {
                    btnNext.setClickable(false);
                    btnNext.setBackground(getResources().getDrawable(R.color.btn_no));
                } else {

                    if (!StringUtils.isEmpty(etResetpsw.getText().toString()) &&
                            !StringUtils.isEmpty(etXin.getText().toString()) &&
                            !StringUtils.isEmpty(etXinok.getText().toString()) &&
                            !StringUtils.isEmpty(etYanzheng.getText().toString())) {
                        btnNext.setClickable(true);
                        btnNext.setBackground(getResources().getDrawable(R.color.btn_ok));
                    } else {
                        btnNext.setClickable(false);
                        btnNext.setBackground(getResources().getDrawable(R.color.btn_no));
                    }
                }
            }
        });
    }

    @Override
    protected void setView() {
        super.setView();
        // Sets a light status bar and then inflates this screen's layout.
        setStatusBarLight();
        setContentView(R.layout.activity_change_pwd);
    }


    /**
     * Single handler for the three clickable views; ChangePwdActivity_ViewBinding routes their
     * clicks here.
     */
    @OnClick({R.id.iv_is_showpsw, R.id.tv_send_code, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_is_showpsw:
                // The reveal and mask branches apply the same change to all three password fields,
                // so they are always shown or hidden together.
                if (showPassword) {
                    ivIsShowpsw.setImageResource(R.drawable.img_show_psw);
                    // HideReturnsTransformationMethod shows the plain text. setSelection then puts
                    // the cursor back at the end of the text once the display has switched.
                    etResetpsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etResetpsw.setSelection(etResetpsw.getText().toString().length());

                    etXin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etXin.setSelection(etXin.getText().toString().length());

                    etXinok.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etXinok.setSelection(etXinok.getText().toString().length());
                    showPassword = !showPassword;
                } else {
                    ivIsShowpsw.setImageResource(R.drawable.hide_psw);
                    // PasswordTransformationMethod masks the text again.
                    etResetpsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etResetpsw.setSelection(etResetpsw.getText().toString().length());
                    etXin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etXin.setSelection(etXin.getText().toString().length());
                    etXinok.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etXinok.setSelection(etXinok.getText().toString().length());
                    showPassword = !showPassword;
                }
                break;
            case R.id.btn_next:
                // The null and empty checks are repeated here, so a click with any field empty
                // does nothing and shows no message.
                if (etResetpsw != null && etXin != null && etXinok != null && etYanzheng != null) {
                    if (!StringUtils.isEmpty(etResetpsw.getText().toString()) &&
                            !StringUtils.isEmpty(etXin.getText().toString()) &&
                            !StringUtils.isEmpty(etXinok.getText().toString()) &&
                            !StringUtils.isEmpty(etYanzheng.getText().toString())) {
                        // The rule check comes before the match check. Example: new "abc123"
                        // passes isPWD, but a confirmation of "abc124" shows toast_8 and sends
                        // nothing.
                        if (StringUtils.isPWD(etXin.getText().toString())) {
                            if (etXin.getText().toString().equals(etXinok.getText().toString())) {
                                toModifyPWD();
                            } else {
                                ToastUtils.showShort(getString(R.string.toast_8));
                            }
                        } else {
                            ToastUtils.showShort(getString(R.string.resetpwd_pswrule));
                        }
                    }
                }
                break;
            case R.id.tv_send_code:
                // Phone takes priority over email, matching initView.
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getPhone())) {
                    toGetPhoneVerCode();
                } else if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getEmail())) {
                    toGetEmailVerCode();
                }
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void toGetPhoneVerCode() {


        // Posts an empty parameter map; only the endpoint path sets it apart from the email
        // request.
        showDialog();
        HashMap<String, String> params = new HashMap<>();
        OkhttpUtils.doPost(LoginActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/modify/password/phone/code", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread, because reading it is blocking I/O
                // and it can be read only once.
                String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // A missing "code" makes getInt throw JSONException. That is caught
                            // below, so the dialog is already hidden and nothing else is shown.
                            if (jsonObject.getInt("code") == 200) {
                                // Any running countdown is cancelled first, so two timers never
                                // write to the label at once.
                                if (time != null) {
                                    time.cancel();
                                }
                                // 60 000 ms total with 1 000 ms ticks, so onTick runs about once a
                                // second.
                                time = new TimeCount(60000, 1000);
                                time.start();
                            } else {
                                // A non-200 reply shows the server's message only if it has one;
                                // otherwise the failure is silent.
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
     * 更改密码
     */
    private void toModifyPWD() {
        // Reached only from onClick after all fields are non-empty, the new password passes isPWD
        // and both entries match.
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("old_password", etResetpsw.getText().toString());
        params.put("new_password", etXinok.getText().toString());

        // The code goes under one key chosen with initView's priority; if no branch matches, no
        // code parameter is sent.
        if (UserManager.getInstance().getUserInfo().getVerify_google() == 1) {
            params.put("google_code", etYanzheng.getText().toString());
        } else if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getPhone())) {
            params.put("phone_code", etYanzheng.getText().toString());
        } else if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getEmail())) {
            params.put("email_code", etYanzheng.getText().toString());
        }


        OkhttpUtils.doPost(LoginActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/modify/password", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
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
                            JSONObject jsonObject = new JSONObject(body);
                            // Success clears the local login, posts an exLogin event on the
                            // orderly bus, opens LoginActivity, and then calls AppManager's
                            // finishActivityMain.
                            if (jsonObject.getInt("code") == 200) {
                                UserManager.getInstance().exitLogin();
                                IXEventBus.exLogin().postOrderly(new MessageEvent("exLogin"));
                                startActivity(LoginActivity.class);
                                AppManager.getAppManager().finishActivityMain();
                            } else {
                                // As with the code requests, a non-200 reply shows the server
                                // message only when present, and a body without "code" is caught
                                // silently.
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
     * 获取邮箱验证码
     */
    private void toGetEmailVerCode() {
        showDialog();
        HashMap<String, String> params = new HashMap<>();
        // Works like toGetPhoneVerCode but hits the email endpoint and does not log the response
        // body.
        OkhttpUtils.doPost(LoginActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/modify/password/email/code", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // On success the countdown is restarted exactly as for the phone code.
                            if (jsonObject.getInt("code") == 200) {
                                if (time != null) {
                                    time.cancel();
                                }
                                time = new TimeCount(60000, 1000);
                                time.start();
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


    @Override
    public IPresenter createPresenter() {
        // No presenter is used; the network calls are made directly in this activity.
        return null;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish do not run after the activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * An inner, non-static class, so it can reach tvSendCode and getResources() of the
         * enclosing activity.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the label shows send_again and takes taps again.
            if (tvSendCode != null) {
                tvSendCode.setText(getResources().getText(R.string.send_again).toString());
                tvSendCode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (tvSendCode != null) {
                // Locked again on every tick. Example: 42 300 ms left gives 42300 / 1000 = 42 by
                // integer division, so the text is "42" followed by send_agains.
                tvSendCode.setClickable(false);
                tvSendCode.setText(millisUntilFinished / 1000 + getResources().getText(R.string.send_agains).toString());
            }
        }
    }
}
