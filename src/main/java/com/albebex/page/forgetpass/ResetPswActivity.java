/*
 * Lets the user set a new password after an earlier step of a reset flow has passed in an account
 * identifier, a verification code, a channel tab and a region through the launching Intent.
 * initData reads those extras and attaches text and focus listeners. These keep the submit
 * button's clickability and colour in step with the two password fields, and show the retry hints
 * when a field fails StringUtils.isPWD. Tapping submit validates the pair, then posts to the phone
 * or the email reset endpoint depending on tab, and the reply is parsed on the UI thread, where
 * success finishes the activity. Both requests are tagged with the class's simple name so
 * onDestroy can cancel any that are still pending.
 */
package com.albebex.page.forgetpass;

import android.content.Intent;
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
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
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

public class ResetPswActivity extends BaseMvpActivity implements View.OnClickListener {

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
    @BindView(R.id.tv_retry1)
    TextView tvRetry1;
    @BindView(R.id.tv_retry2)
    TextView tvRetry2;
    @BindView(R.id.btn_reset_psw)
    Button btnResetPsw;
    /**
     * Account identifier from the "userNum" extra, sent as the phone number or as the email
     * address depending on tab.
     */
    private String userNum;
    /**
     * The literal "phone" selects the phone endpoint in onClick; any other value selects the email
     * endpoint.
     */
    private String tab;
    /**
     * Verification code from the earlier step, sent unchanged in either request.
     */
    private String code;
    @BindView(R.id.et_id)
    CleanEditText etId;
    /**
     * Holds the "phone" extra, which the phone request sends as its "region" field; the email
     * request does not use it.
     */
    private String phoneare;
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
        setContentView(R.layout.activity_resetpsw);
    }

    @Override
    protected void initEvent() {
        // The title bar's left control behaves like the system back button.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        userNum = intent.getStringExtra("userNum");
        code = intent.getStringExtra("code");
        tab = intent.getStringExtra("tab");
        phoneare = intent.getStringExtra("phone");
        // Sets the starting button state from whatever the fields hold now; with both empty, the
        // button starts unclickable with the btn_no background.
        if (StringUtils.isEmpty(etResetpsw.getText().toString()) || StringUtils.isEmpty(etAginpsw.getText().toString())) {
            btnResetPsw.setClickable(false);
            btnResetPsw.setBackground(getResources().getDrawable(R.color.btn_no));
        } else {
            btnResetPsw.setClickable(true);
            btnResetPsw.setBackground(getResources().getDrawable(R.color.btn_ok));
        }
        etResetpsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This block only judges the first field's format: a failing value disables the
                // button, and a passing value hides tvRetry1 if shown. It never shows the hint,
                // which is left to the focus-loss listener, so the hint does not appear while
                // typing.
                String s1 = etResetpsw.getText().toString().trim();
                if (!StringUtils.isEmpty(s1)) {
                    if (!StringUtils.isPWD(s1)) {
                        btnResetPsw.setClickable(false);
                    } else {
                        if (tvRetry1.getVisibility() == View.VISIBLE) {
                            tvRetry1.setVisibility(View.GONE);
                        }
                        btnResetPsw.setClickable(true);
                    }
                }
                // This second block runs last and decides the final state from emptiness alone.
                // For example, "abc" failing isPWD with a non-empty confirmation still ends
                // clickable with btn_ok, so a clickable button does not mean valid input; the
                // submit handler re-checks everything.
                String s2 = etResetpsw.getText().toString().trim();
                String s3 = etAginpsw.getText().toString().trim();
                if (StringUtils.isEmpty(s2) || StringUtils.isEmpty(s3)) {
                    btnResetPsw.setClickable(false);
                    btnResetPsw.setBackground(getResources().getDrawable(R.color.btn_no));
                } else {
                    btnResetPsw.setClickable(true);
                    btnResetPsw.setBackground(getResources().getDrawable(R.color.btn_ok));
                }
            }
        });
        etResetpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only on losing focus: a non-empty value that fails isPWD shows tvRetry1 and
                // disables the button, and a passing one hides it. An empty field leaves the hint
                // and the button untouched.
                if (!hasFocus) {
                    String s1 = etResetpsw.getText().toString().trim();
                    if (!StringUtils.isEmpty(s1)) {
                        if (!StringUtils.isPWD(s1)) {
                            tvRetry1.setVisibility(View.VISIBLE);
                            btnResetPsw.setClickable(false);
                        } else {
                            tvRetry1.setVisibility(View.GONE);
                            btnResetPsw.setClickable(true);
                        }
                    }
                }
            }
        });
        // Same check for the confirmation field with tvRetry2. Each field is judged only on its
        // own format, and whether the two match is checked only on submit.
        etAginpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String s2 = etAginpsw.getText().toString().trim();
                    if (!StringUtils.isEmpty(s2)) {
                        if (!StringUtils.isPWD(s2)) {
                            tvRetry2.setVisibility(View.VISIBLE);
                            btnResetPsw.setClickable(false);
                        } else {
                            tvRetry2.setVisibility(View.GONE);
                            btnResetPsw.setClickable(true);
                        }
                    }
                }
            }
        });
        etAginpsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the first field's watcher, with tvRetry2. The emptiness check below
                // again sets the final button state.
                String s2 = etAginpsw.getText().toString().trim();
                if (!StringUtils.isEmpty(s2)) {
                    if (!StringUtils.isPWD(s2)) {
                        btnResetPsw.setClickable(false);
                    } else {
                        if (tvRetry2.getVisibility() == View.VISIBLE) {
                            tvRetry2.setVisibility(View.GONE);
                        }
                        btnResetPsw.setClickable(true);
                    }
                }
                String s1 = etResetpsw.getText().toString().trim();
                String s3 = etAginpsw.getText().toString().trim();
                if (StringUtils.isEmpty(s1) || StringUtils.isEmpty(s3)) {
                    btnResetPsw.setClickable(false);
                    btnResetPsw.setBackground(getResources().getDrawable(R.color.btn_no));
                } else {
                    btnResetPsw.setClickable(true);
                    btnResetPsw.setBackground(getResources().getDrawable(R.color.btn_ok));
                }
            }
        });
    }

    /**
     * Shows the progress dialog, then posts phone, code, region and password. OkHttp calls back
     * off the main thread, so all UI work goes through runOnUiThread. On an IOException the dialog
     * is hidden, and a toast appears only if NetworkUtils reports no connection.
     */
    private void resetPhonePsw(String phone, String code, String password) {
        showDialog();
        Map json = new HashMap<>();
        json.put("phone", phone);
        json.put("code", code);
        // String concatenation turns a null region into the text "null" rather than leaving the
        // field null.
        json.put("region", "" + phoneare);
        json.put("password", password);
        OkhttpUtils.doPost(ResetPswActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/reset/password/phone", json, new Callback() {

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
                // The body is read here on the callback thread, since reading it is blocking I/O.
                // It is final so the Runnable below can capture it.
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // This is the "code" field of the JSON reply, not the HTTP status, and
                            // it shadows the code field. 200 shows toast_25 and finishes back to
                            // the previous screen. Any other value shows the server's "message" if
                            // present. A non-JSON body or a missing "code" throws JSONException,
                            // which is only printed, leaving the screen open with the dialog
                            // already hidden.
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                ToastUtils.showShort(getResources().getString(R.string.toast_25));
                                finish();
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
     * Same flow as resetPhonePsw against the email endpoint. The phone parameter carries the email
     * address and is sent as "email", no region is sent, and the success toast is long rather than
     * short.
     */
    private void resetEmialPsw(String phone, String code, String password) {
        showDialog();
        Map json = new HashMap<>();
        json.put("email", phone);
        json.put("password", password);
        json.put("code", code);
        OkhttpUtils.doPost(ResetPswActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/reset/password/email", json, new Callback() {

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
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                ToastUtils.showLong(getResources().getString(R.string.toast_25));
                                finish();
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
    protected void initView() {
        super.initView();
    }

    @OnClick({R.id.iv_agin_showpsw, R.id.btn_reset_psw, R.id.iv_is_showpsw})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_is_showpsw:
                // True switches to HideReturnsTransformationMethod, which shows the text plainly,
                // and sets the img_show_psw icon; false masks it again with hide_psw. Either way
                // the cursor is put back at the end of the text and the flag is flipped for the
                // next tap.
                if (showPassword) {
                    ivIsShowpsw.setImageResource(R.drawable.img_show_psw);
                    etResetpsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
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
                // Same toggle for the confirmation field, with its own independent flag.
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
            case R.id.btn_reset_psw:
                etId.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure: empty first field
                // (toast_5), empty confirmation (toast_6), mismatch (toast_8), then format
                // (toast_7). For example, "abc12345" and "abc1234" stop at the mismatch before any
                // format check. Once the two are equal, checking s1 covers both.
                String s1 = etResetpsw.getText().toString().trim();
                String s2 = etAginpsw.getText().toString().trim();
                if (StringUtils.isEmpty(s1)) {
                    ToastUtils.showShort(getResources().getString(R.string.toast_5));
                    return;
                } else if (StringUtils.isEmpty(s2)) {
                    ToastUtils.showShort(getResources().getString(R.string.toast_6));
                    return;
                } else {
                    if (!s1.equals(s2)) {
                        ToastUtils.showLong(getResources().getString(R.string.toast_8));
                        return;
                    }
                }
                if (!StringUtils.isPWD(s1)) {
                    ToastUtils.showShort(getResources().getString(R.string.toast_7));
                    return;
                }
                // s2 is sent, which equals s1 at this point.
                if (tab.equals("phone")) {
                    resetPhonePsw(userNum, code, s2);
                } else {
                    resetEmialPsw(userNum, code, s2);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests using the same tag that both posts pass to doPost.
        OkhttpUtils.cancelCallsWithTag(ResetPswActivity.class.getSimpleName());
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is created; the network calls are made directly in this activity.
        return null;
    }
}
