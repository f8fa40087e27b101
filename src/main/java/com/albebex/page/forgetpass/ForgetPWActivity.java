/*
 * Starts a password reset: the user types a phone number or an email, taps next, and a bottom
 * popup opens while a verification code is requested from the server. The mode string register_tab
 * ("phone" or "email") is shared by the tab switch, the two request methods, the resend button and
 * the extras passed on. phoneArea starts as "86" and is replaced by the country-list result. A
 * successful request starts a 60-second countdown that locks the resend button, and dismissing the
 * popup cancels that timer and clears publicPop so the next tap builds a fresh popup. Confirming a
 * non-empty code opens ResetPswActivity with mode, area, number and code, then finishes this
 * screen.
 */
package com.albebex.page.forgetpass;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LoginPopWindow;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;
import com.albebex.page.country.CommonalitySearchListInfo;
import com.albebex.page.country.CommonalitySearchListUI;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the one onClick below serves the three views that the
 * generated binding class wires to it.
 */
public class ForgetPWActivity extends BaseMvpActivity implements View.OnClickListener {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.edit_email_code)
    CleanEditText editEmailCode;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;
    @BindView(R.id.tv_change_tab)
    TextView tvChangeTab;
    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;
    @BindView(R.id.ll_top)
    LinearLayout llTop;

    /**
     * Only "phone" and "email" are handled; any other value makes initData, the next-step branch
     * and the resend button do nothing.
     */
    private String register_tab = "phone";
    /**
     * Sent as "region" with phone requests and passed on as the "phone" extra; onActivityResult
     * overwrites it with whatever the country list returns.
     */
    private String phoneArea = "86";
    //弹窗
    private TextView sendCode;
    private LoginPopWindow publicPop;
    private TextView tvSendType, tvCancelPop, tvCodeType, btnSure;
    private ImageView dele;
    private View inflate;
    private EditText editCode;
    /**
     * Trimmed input captured on the next-step tap, then reused by the resend button and passed to
     * ResetPswActivity.
     */
    private String userNum;
    /**
     * Replaced on each successful code request; cancelled and set to null when the popup is
     * dismissed.
     */
    private TimeCount time;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_forget_pw);
    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        // Applies the starting mode: the tab label always names the other mode, and the area-code
        // view shows only in phone mode.
        if (register_tab.equals("phone")) {
            tvPhoneCode.setVisibility(View.VISIBLE);
            tvChangeTab.setText(getResources().getString(R.string.forget_pw_email));
            editEmailCode.setHint(getResources().getString(R.string.register_mobile_hint_id));
        } else if (register_tab.equals("email")) {
            tvPhoneCode.setVisibility(View.GONE);
            tvChangeTab.setText(getResources().getString(R.string.forget_pw_phone));
            editEmailCode.setHint(getResources().getString(R.string.register_email_hint_id));
        }

        // Button state mirrors whether the field has text; the watcher added next keeps it in sync
        // on every edit.
        if (!StringUtils.isEmpty(editEmailCode.getText().toString())) {
            btnNextStep.setClickable(true);
            btnNextStep.setBackground(getResources().getDrawable(R.color.btn_ok));
        } else {
            btnNextStep.setClickable(false);
            btnNextStep.setBackground(getResources().getDrawable(R.color.btn_no));
        }
        editEmailCode.addTextChangedListener(new MyEditListener(editEmailCode));
    }

    /**
     * One watcher class serves both the main input and the popup code field, choosing what to
     * update by the id of the view it was built with.
     */
    private class MyEditListener implements TextWatcher {
        private EditText edittext;

        public MyEditListener(EditText edittext) {
            this.edittext = edittext;
        }

        /**
         * 当edittext的文本改变后调用此方法
         */
        public void afterTextChanged(Editable s) {

            // Switches on the stored view's id, not on the text, so each instance only touches the
            // controls that belong to its own field.
            switch (edittext.getId()) {
                // Reached only for the popup field; btnSure and dele are assigned in initPopView
                // before the user can type there.
                case R.id.edit_code:
                    if (s.length() > 0) {
                        btnSure.setClickable(true);
                        btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
                        dele.setVisibility(View.VISIBLE);
                    } else {
                        btnSure.setClickable(false);
                        btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
                        dele.setVisibility(View.GONE);
                    }

                    break;
                // Last case, so no break is needed.
                case R.id.edit_email_code:
                    if (s.length() > 0) {
                        btnNextStep.setClickable(true);
                        btnNextStep.setBackground(getResources().getDrawable(R.color.btn_ok));
                    } else {
                        btnNextStep.setClickable(false);
                        btnNextStep.setBackground(getResources().getDrawable(R.color.btn_no));
                    }
            }
        }

        /**
         * 在edittext的文本改变前调用此方法
         * CharSequence s：表示文本改变前的原文本
         * int start：表示新文本在原文本的开始位置
         * int count：表示被替换的字符数
         */
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {


        }

        /**
         * 在改变edittext的文本时调用此方法
         * CharSequence s：表示文本改变后的原文本
         * int start：表示新文本开始的位置
         * int count：表示被替换的新字符数，通常情况下等于after
         */
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }


    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; this screen makes its network calls directly.
        return null;
    }

    @Override
    @OnClick({R.id.btn_next_step, R.id.tv_change_tab, R.id.tv_phone_code})
    public void onClick(View view) {
        switch (view.getId()) {
            // Connectivity is checked first, then non-empty input; an empty field shows a toast
            // and stops before any popup opens.
            case R.id.btn_next_step:
                if (NetworkUtils.isConnected()) {
                    userNum = editEmailCode.getText().toString().trim();
                    if (StringUtils.isEmpty(userNum)) {
                        ToastUtils.showLong(getResources().getString(R.string.toast_1));
                        return;
                    }
                    if (register_tab.equals("phone")) {
                        // initPop must run before tvCodeType is set, because initPopView assigns
                        // tvCodeType; if a popup is already open, initPop does nothing and the
                        // existing label is reused.
                        initPop();
                        getPhoneCode(userNum);
                        tvCodeType.setText(getResources().getString(R.string.mobile) + userNum);
                    } else if (register_tab.equals("email")) {
                        initPop();
                        getEmailCode(userNum);
                        tvCodeType.setText(getResources().getString(R.string.email) + userNum);
                    }
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.toast_3));
                }
                break;
            case R.id.tv_change_tab:
                // Decides by the label's current text: in phone mode the label reads the email
                // string, so tapping it switches to email mode and relabels it to phone, and the
                // reverse.
                String text = tvChangeTab.getText().toString().trim();
                if (text.equals(getResources().getText(R.string.forget_pw_phone))) {
                    tvPhoneCode.setVisibility(View.VISIBLE);
                    editEmailCode.setHint(getResources().getString(R.string.register_mobile_hint_id));
                    tvChangeTab.setText(getResources().getText(R.string.forget_pw_email));
                    register_tab = "phone";
                } else if (text.equals(getResources().getText(R.string.forget_pw_email))) {
                    tvPhoneCode.setVisibility(View.GONE);
                    editEmailCode.setHint(getResources().getString(R.string.register_email_hint_id));
                    tvChangeTab.setText(getResources().getText(R.string.forget_pw_phone));
                    register_tab = "email";
                }
                break;

            case R.id.tv_phone_code:
                // Request code 110 is matched in onActivityResult to read the chosen area.
                startActivityForResult(CommonalitySearchListUI.class, 110);
                break;
        }
    }

    /**
     * Shows the progress dialog, then posts phone and region. The call is tagged with this class's
     * simple name so onDestroy can cancel it. OkHttp runs both callbacks off the main thread, so
     * all UI work is posted with runOnUiThread.
     */
    private void getPhoneCode(String phoneNumber) {
        showDialog();
        Map<String, String> map = new HashMap();
        map.put("phone", phoneNumber);
        map.put("region", phoneArea + "");
        OkhttpUtils.doPost(ForgetPWActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/reset/password/phone/code", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The dialog is always hidden; a toast appears only when the device reports no
                // connection, so other failures pass silently.
                ForgetPWActivity.this.runOnUiThread(new Runnable() {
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
                // Reads the body on the network thread because this is blocking I/O; only the
                // resulting string crosses to the UI thread.
                final String body = response.body().string();
                ForgetPWActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject object = new JSONObject(body);
                            // getInt throws JSONException when "code" is missing or not a number,
                            // which lands in the catch and shows the generic toast.
                            int code = object.getInt("code");
                            if (code == 200) {
                                // 60000 ms total with 1000 ms ticks, so the resend label counts
                                // down one step per second for about a minute.
                                time = new TimeCount(60000, 1000);
                                time.start();
                            } else if (object.has("message")) {
                                ToastUtils.showShort(object.optString("message") + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as getPhoneCode but posts only the email; a non-200 reply shows no message here.
     */
    private void getEmailCode(String emailNumber) {
        showDialog();
        Map<String, String> map = new HashMap();
        map.put("email", emailNumber);
        OkhttpUtils.doPost(ForgetPWActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/reset/password/email/code", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ForgetPWActivity.this.runOnUiThread(new Runnable() {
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
                ForgetPWActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject object = new JSONObject(body);
                            int code = object.getInt("code");
                            if (code == 200) {
                                time = new TimeCount(60000, 1000);
                                time.start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });

            }
        });
    }

    /**
     * 设置窗口的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void initPop() {
        // Inflated on every call, but used only when no popup exists yet.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_verification_bottom_dilaog, null);

        // Keeps at most one popup; onDismiss sets publicPop back to null so a later next-step tap
        // builds a new one.
        if (publicPop == null) {
            publicPop = new LoginPopWindow.PopupWindowBuilder(this)
                    .enableOutsideTouchableDissmiss(false)
                    .size(0, 0)
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setBackgroundAlpha(1.0f);
                            publicPop = null;
                            if (time != null) {
                                time.cancel();
                                time = null;
                            }

                        }
                    })
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    .setView(view)
                    .create().showAtLocation(llTop, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
            // Runs after the popup is shown, binding the new view's widgets into the shared
            // fields.
            initPopView(view);
            setBackgroundAlpha(0.5f);
        }


    }

    private void initPopView(View view) {
        tvSendType = (TextView) view.findViewById(R.id.tv_sendtype);
        tvCancelPop = (TextView) view.findViewById(R.id.tv_cancel_pop);
        tvCodeType = (TextView) view.findViewById(R.id.tv_code_type);
        editCode = (EditText) view.findViewById(R.id.edit_code);
        btnSure = (TextView) view.findViewById(R.id.btn_sure);
        sendCode = (TextView) view.findViewById(R.id.btn_sendcode);

        editCode.addTextChangedListener(new MyEditListener(editCode));
        dele = (ImageView) view.findViewById(R.id.delete_user_number);
        // A freshly inflated field is normally empty, so the confirm button starts disabled.
        if (!StringUtils.isEmpty(editCode.getText().toString())) {
            btnSure.setClickable(true);
            btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
        } else {
            btnSure.setClickable(false);
            btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
        }

        // Clearing the text fires the watcher, which hides this icon and disables confirm.
        dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editCode != null) {
                    editCode.setText("");
                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener makes a view clickable again, so this handler can still run
                // with an empty code; the check then shows a toast instead.
                if (!StringUtils.isEmpty(editCode.getText().toString().trim())) {
                    Intent intent = new Intent(ForgetPWActivity.this, ResetPswActivity.class);
                    intent.putExtra("tab", register_tab);
                    // The "phone" extra carries the area code, not the number; the number goes
                    // under "userNum".
                    intent.putExtra("phone", phoneArea);
                    intent.putExtra("userNum", userNum);
                    intent.putExtra("code", editCode.getText().toString().trim());
                    startActivity(intent);
                    // Finishing means Back from the reset screen does not return here.
                    finish();
                } else {
                    ToastUtils.showLong(getResources().getString(R.string.toast_4));
                }

            }
        });


        // Resends to the stored userNum in the current mode; TimeCount keeps this button
        // unclickable on each tick until the countdown ends.
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (register_tab.equals("phone")) {
                    getPhoneCode(userNum);
                } else if (register_tab.equals("email")) {
                    getEmailCode(userNum);
                }
            }
        });
        // Cleanup of alpha, popup reference and timer happens in the dismiss listener set in
        // initPop.
        tvCancelPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publicPop != null) {
                    publicPop.dissmiss();
                }
            }
        });
    }

    /**
     * Drives the popup's resend button through the shared sendCode field, which must be assigned
     * before start.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the resend text and re-enables the button when time runs out.
            sendCode.setText(getResources().getText(R.string.send_again).toString());
            sendCode.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            sendCode.setClickable(false);
            // Whole seconds left plus a suffix; e.g. 42500 ms remaining gives 42500 / 1000 = 42
            // and shows "42" followed by the send_agains text.
            sendCode.setText((millisUntilFinished / 1000) + getResources().getText(R.string.send_agains).toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses an open popup and cancels every pending request tagged with this class's
        // simple name, so no callback updates this screen after destroy.
        if (publicPop != null) {
            publicPop.dissmiss();
        }
        OkhttpUtils.cancelCallsWithTag(ForgetPWActivity.class.getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the country-list result (code 110) with RESULT_OK and data is handled.
        if (requestCode == 110 && resultCode == RESULT_OK && data != null) {
            CommonalitySearchListInfo info = (CommonalitySearchListInfo) data.getSerializableExtra("info");
            if (info != null) {
                // phoneArea takes the returned value as is; the label changes only when it is
                // non-null, e.g. "1" shows "+1".
                phoneArea = info.getPhoneArea();
                if (phoneArea != null) {
                    if (tvPhoneCode != null) {
                        tvPhoneCode.setText("+" + phoneArea);
                    }
                }
            }
        }
    }


}
