/*
 * Collects a new password twice plus an optional inviter id, then submits a phone or email
 * registration to the server. initData reads the registration type, user code, verification code
 * and, for phone, the region from the launching intent's extras, then installs focus and text
 * listeners that keep the submit button's clickable state and color in step with the two password
 * fields. onClick toggles masking for each field and, for the submit button, validates the input
 * and then calls resetPhonePsw or resetEmialPsw according to the type. Both post a form map
 * through OkhttpUtils, tagged with this class's simple name so that onDestroy can cancel them. On
 * a response code of 200 they set MyApplication.GIFT to 1 and finish the screen.
 */
package com.albebex.page.register;

import android.os.Bundle;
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
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPwdActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.et_resetpsw)
    CleanEditText etResetpsw;
    @BindView(R.id.iv_is_showpsw)
    ImageView ivIsShowpsw;
    @BindView(R.id.et_aginpsw)
    CleanEditText etAginpsw;
    @BindView(R.id.iv_agin_showpsw)
    ImageView ivAginShowpsw;
    @BindView(R.id.et_id)
    CleanEditText etId;
    @BindView(R.id.btn_set_psw)
    Button btnSetPsw;
    @BindView(R.id.tv_retry1)
    TextView tvRetry1;
    @BindView(R.id.tv_retry2)
    TextView tvRetry2;
    /**
     * Filled once in initData; region stays null unless register_type equals "phone", and only the
     * phone path passes it on.
     */
    private String register_type, userCode, verCode, region;//注册类型  用户代码  验证码  地区


    /**
     * True means the next tap on the first eye icon reveals its field. Each tap flips it.
     */
    private Boolean showPassword = true;
    /**
     * True means the next tap on the confirmation eye icon reveals its field. Each tap flips it.
     */
    private Boolean showAginPassword = true;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_set_pwd);
    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                // The title bar's left control behaves like the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with register_type, because equals is later
        // called on it directly.
        register_type = bundle.getString("register_type");
        userCode = bundle.getString("userCode");
        // The extra key is lowercase "vercode", unlike the field name.
        verCode = bundle.getString("vercode");
        if (register_type.equals("phone")) {
            region = bundle.getString("region");
        }
        // Sets the starting button state from the current field contents: if either field is empty
        // the button is unclickable and drawn with btn_no, otherwise it is clickable and drawn
        // with btn_ok.
        if (StringUtils.isEmpty(etResetpsw.getText().toString()) || StringUtils.isEmpty(etAginpsw.getText().toString())) {
            btnSetPsw.setClickable(false);
            btnSetPsw.setBackground(getResources().getDrawable(R.color.btn_no));
        } else {
            btnSetPsw.setClickable(true);
            btnSetPsw.setBackground(getResources().getDrawable(R.color.btn_ok));

        }

        // Validation runs only when focus leaves the field, so the tvRetry1 hint does not flash
        // while the user is typing. Empty input leaves everything unchanged. Only clickability
        // changes here; the background keeps whatever the text watchers last set.
        etResetpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String resetpwd = etResetpsw.getText().toString().trim();
                    if (!StringUtils.isEmpty(resetpwd)) {
                        if (!StringUtils.isPWD(resetpwd)) {
                            tvRetry1.setVisibility(View.VISIBLE);
                            btnSetPsw.setClickable(false);
                        } else {
                            tvRetry1.setVisibility(View.GONE);
                            btnSetPsw.setClickable(true);
                        }
                    }
                }
            }
        });

        // Same blur check for the confirmation field, driving tvRetry2 instead.
        etAginpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String etagin = etAginpsw.getText().toString().trim();
                    if (!StringUtils.isEmpty(etagin)) {
                        if (!StringUtils.isPWD(etagin)) {
                            tvRetry2.setVisibility(View.VISIBLE);
                            btnSetPsw.setClickable(false);
                        } else {
                            tvRetry2.setVisibility(View.GONE);
                            btnSetPsw.setClickable(true);

                        }
                    }
                }
            }
        });

        // After every edit, a value that passes isPWD hides tvRetry1 at once, but a failing value
        // never shows it; the hint appears only on blur.
        etResetpsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String resetpwd = etResetpsw.getText().toString().trim();
                if (!StringUtils.isEmpty(resetpwd)) {
                    if (!StringUtils.isPWD(resetpwd)) {
                        btnSetPsw.setClickable(false);
                    } else {
                        if (tvRetry1.getVisibility() == View.VISIBLE) {
                            tvRetry1.setVisibility(View.GONE);
                        }
                        btnSetPsw.setClickable(true);
                    }
                }
                // This emptiness check runs last and so decides the final clickable state.
                // Example: first field "abc" fails isPWD and the button is disabled above, but
                // with the confirmation holding "x" both fields are non-empty, so the button ends
                // up clickable with btn_ok. That is why onClick checks the format again.
                String resetPsw = etResetpsw.getText().toString().trim();
                String aginPsw = etAginpsw.getText().toString().trim();
                if (StringUtils.isEmpty(resetPsw) || StringUtils.isEmpty(aginPsw)) {
                    btnSetPsw.setClickable(false);
                    btnSetPsw.setBackground(getResources().getDrawable(R.color.btn_no));

                } else {
                    btnSetPsw.setClickable(true);
                    btnSetPsw.setBackground(getResources().getDrawable(R.color.btn_ok));

                }
            }
        });
        // Mirrors the first watcher for the confirmation field and tvRetry2; its final check again
        // reads both fields, so typing in either field refreshes the button.
        etAginpsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String etagin = etAginpsw.getText().toString().trim();
                if (!StringUtils.isEmpty(etagin)) {
                    if (!StringUtils.isPWD(etagin)) {
                        btnSetPsw.setClickable(false);

                    } else {
                        if (tvRetry2.getVisibility() == View.VISIBLE) {
                            tvRetry2.setVisibility(View.GONE);
                        }
                        btnSetPsw.setClickable(true);

                    }
                }
                String resetPsw = etResetpsw.getText().toString().trim();
                String aginPsw = etAginpsw.getText().toString().trim();
                if (StringUtils.isEmpty(resetPsw) || StringUtils.isEmpty(aginPsw)) {
                    btnSetPsw.setClickable(false);
                    btnSetPsw.setBackground(getResources().getDrawable(R.color.btn_no));
                } else {
                    btnSetPsw.setClickable(true);
                    btnSetPsw.setBackground(getResources().getDrawable(R.color.btn_ok));
                }
            }
        });


    }


    /**
     * All three views reach this method through the binding class, which attaches debounced click
     * listeners.
     */
    @OnClick({R.id.iv_is_showpsw, R.id.btn_set_psw, R.id.iv_agin_showpsw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_is_showpsw:
                // showPassword true means the characters are revealed and the icon switches to
                // img_show_psw; otherwise masking is restored. The flag then flips for the next
                // tap.
                if (showPassword) {
                    ivIsShowpsw.setImageResource(R.drawable.img_show_psw);
                    etResetpsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Putting the caret at the text length keeps it after the last character once
                    // the display method changes.
                    etResetpsw.setSelection(etResetpsw.getText().toString().length());
                    showPassword = !showPassword;
                } else {
                    ivIsShowpsw.setImageResource(R.drawable.hide_psw);
                    etResetpsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etResetpsw.setSelection(etResetpsw.getText().toString().length());
                    showPassword = !showPassword;
                }
                break;
            case R.id.iv_agin_showpsw:
                if (showAginPassword) {
                    ivAginShowpsw.setImageResource(R.drawable.img_show_psw);
                    etAginpsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etAginpsw.setSelection(etAginpsw.getText().toString().length());
                    showAginPassword = !showAginPassword;
                } else {
                    ivAginShowpsw.setImageResource(R.drawable.hide_psw);
                    etAginpsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etAginpsw.setSelection(etAginpsw.getText().toString().length());
                    showAginPassword = !showAginPassword;
                }
                break;
            case R.id.btn_set_psw:
                String id = etId.getText().toString().trim();
                String resetpwd = etResetpsw.getText().toString().trim();
                String aginpwd = etAginpsw.getText().toString().trim();
                // Checks run in a fixed order (first field empty, confirmation empty, mismatch,
                // then format), and each failure shows a toast and returns without a request.
                // Example: "abc1" and "abc2" stop at the mismatch toast_8 before the format is
                // ever checked.
                if (StringUtils.isEmpty(resetpwd)) {
                    ToastUtils.showShort(getResources().getString(R.string.toast_5));
                    return;
                }
                if (StringUtils.isEmpty(aginpwd)) {
                    ToastUtils.showShort(getResources().getString(R.string.toast_6));
                    return;
                }
                // Both values are compared after trimming, so a difference only in leading or
                // trailing spaces passes, and the trimmed value is what gets sent.
                if (!resetpwd.equals(aginpwd)) {
                    ToastUtils.showLong(getResources().getString(R.string.toast_8));
                    return;
                }
                if (!StringUtils.isPWD(resetpwd)) {
                    ToastUtils.showShort(getResources().getString(R.string.toast_7));
                    return;
                }

                //设置密码并提交注册
                if (register_type.equals("phone")) {
                    // aginpwd equals resetpwd at this point. A register_type other than "phone" or
                    // "email" sends nothing.
                    resetPhonePsw(userCode, verCode, aginpwd, region);
                } else if (register_type.equals("email")) {
                    resetEmialPsw(userCode, verCode, aginpwd);
                }
            default:
                break;
        }

    }

    @Override
    public IPresenter createPresenter() {
        // There is no presenter; this screen makes its requests itself through OkhttpUtils.
        return null;
    }


    //手机号注册
    private void resetPhonePsw(String phone, String code, String password, String region) {
        LogUtils.e("region", region);
        // The progress dialog opens before the request; each callback path below hides it on the
        // UI thread.
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("region", region);
        map.put("password", password);
        // invitor_id is read from etId when the request is built and is sent even when empty.
        map.put("invitor_id", etId.getText().toString().trim());
        // The tag passed here matches the one onDestroy cancels by.
        OkhttpUtils.doPost(SetPwdActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/register/phone", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks arrive off the main thread, so UI work is posted back. The dialog
                // is hidden and the network message shown.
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
                // The body is read fully on the callback thread, because string() does blocking
                // I/O and can be consumed once; only the resulting text is handed to the UI
                // thread.
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject object = new JSONObject(body);
                            // A body without an integer "code" throws JSONException, which is only
                            // printed; the dialog is already hidden and no toast appears. A
                            // non-200 code with no "message" key also shows nothing.
                            if (object.getInt("code") == 200) {
                                // Success is recorded in the static MyApplication.GIFT before this
                                // screen closes.
                                MyApplication.GIFT = 1;
                                ToastUtils.showLong(getResources().getString(R.string.toast_25));
                                finish();
                            } else if (object.has("message")) {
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

    //邮箱注册
    private void resetEmialPsw(String email, String code, String password) {
        // Same flow as the phone path without a region, posting to user/register/email.
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        map.put("code", code);
        map.put("invitor_id", etId.getText().toString().trim());

        OkhttpUtils.doPost(SetPwdActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/register/email", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Posts back to the main thread like the phone path; SetPwdActivity.this names the
                // same activity.
                SetPwdActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the callback thread for the same reason as in the phone request.
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        hideDialog();
                        try {
                            JSONObject object = new JSONObject(body);
                            // Same code handling as the phone path: 200 finishes, otherwise the
                            // server's message, if any, is toasted.
                            if (object.getInt("code") == 200) {
                                MyApplication.GIFT = 1;
                                ToastUtils.showLong(getResources().getString(R.string.toast_25));
                                finish();
                            } else if (object.has("message")) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels registration requests still in flight, matched by the tag both doPost calls use.
        OkhttpUtils.cancelCallsWithTag(SetPwdActivity.class.getSimpleName());
    }


}
