/*
 * Shows the signed-in account's bound email and lets the user switch email verification on or off.
 * On open it posts to the session endpoint, stores the returned profile in UserManager, and uses
 * verify_email to choose which arrow icon is shown. Tapping an arrow asks the server to send an
 * email code, then opens a bottom sheet whose resend button is locked by a 60-second countdown.
 * Confirming posts the code, plus a Google code when Google verification is on, to the switch
 * endpoint; on success the sheet closes and the session is reloaded to refresh the screen. The
 * sheet, its input fields and the timer live in fields shared by the sheet builder, the timer and
 * onDestroy.
 */
package com.albebex.page.mine.safe;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.POPBottom;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeEmailActivity extends BaseMvpActivity {

    /**
     * The bottom sheet currently on screen; bottomPop replaces it on every successful code
     * request, and it is dismissed after a successful switch or in onDestroy.
     */
    private POPBottom popBottom;
    /**
     * Email-code input inside the current sheet; initPopView reassigns it for every new sheet and
     * toGetVercode reads it as email_code.
     */
    private EditText edit_code_phoneoremail;
    /**
     * Resend button inside the current sheet; TimeCount rewrites its text and clickability, so it
     * must point at the sheet that owns the running timer.
     */
    private TextView btn_sendcode_phoneoremail;
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_phoneisblock)
    TextView tvPhoneisblock;
    @BindView(R.id.ll_phone)
    RelativeLayout llPhone;
    @BindView(R.id.iv_arow6)
    ImageView ivArow6;
    @BindView(R.id.iv_arow6s)
    ImageView ivArow6s;
    @BindView(R.id.ll_hand)
    RelativeLayout llHand;
    /**
     * Google-code input in the sheet; it is hidden when Google verification is off, and only sent
     * as google_code when it is on.
     */
    private EditText editCode;
    /**
     * Countdown for the current sheet; the sheet's dismiss listener clears it only if no newer
     * timer has taken its place.
     */
    private TimeCount time;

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
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_safe_email);
    }

    @Override
    protected void initView() {
        // The session is fetched first, so arrow visibility and the email text come from fresh
        // server data, not from whatever UserManager held before.
        checkCookie();
    }

    @Override
    protected void initData() {
    }

    /**
     * iv_arow6 is visible when verify_email is 1 (email verification on); turning it off is
     * allowed only when verify_phone is also 1, otherwise a toast is shown and no request is sent.
     * When verify_email is not 1 this arrow does nothing. iv_arow6s, visible when email
     * verification is off, requests the code straight away.
     */
    @OnClick({R.id.iv_arow6, R.id.iv_arow6s})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arow6:
                if (UserManager.getInstance().getUserInfo().getVerify_email() == 1) {
                    if (UserManager.getInstance().getUserInfo().getVerify_phone() != 1) {
                        ToastUtils.showShort(getResources().getString(R.string.safe_toast));
                    } else {
                        swichPhoneCode();
                    }
                }
                break;
            case R.id.iv_arow6s:
                swichPhoneCode();
                break;
        }
    }

    /**
     * Posts an empty parameter map to the email-code endpoint and, on code 200, opens the code
     * sheet. The sheet's resend button also calls this, so each successful resend rebuilds the
     * sheet from scratch.
     */
    private void swichPhoneCode() {
        showDialog();
        HashMap<String, Object> params = new HashMap<>();
        OkhttpUtils.doPost(SafeEmailActivity.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "user/bind/switch/email/code", params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The loading dialog is always hidden on failure, but a toast
                                // appears only when the device has no network; other failures are
                                // silent.
                                hideDialog();
                                if (!NetworkUtils.isConnected()) {
                                    ToastUtils.showShort(R.string.toast_3);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on OkHttp's callback thread because reading the stream
                        // is blocking I/O; only the finished string is handed to the UI thread.
                        String body = response.body().string();
                        LogUtils.e(body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    // optInt yields 0 when "code" is absent, so a reply without a
                                    // code is handled like any other error; the message toast
                                    // appears only if the reply carries one.
                                    if (jsonObject.optInt("code") == 200) {
                                        bottomPop();
                                    } else {
                                        if (jsonObject.has("message")) {
                                            ToastUtils.showShort(jsonObject.optString("message"));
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
     * The old sheet is dismissed and the old timer cancelled before building new ones; otherwise
     * an old timer would keep writing to the resend button, which initPopView reassigns to the new
     * sheet.
     */
    private void bottomPop() {
        if (popBottom != null) {
            popBottom.dismiss();
        }
        if (time != null) {
            time.cancel();
        }
        popBottom = new POPBottom(this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.new_layout_safe_bottom_dilaog, null);

        initPopView(rootView);

        popBottom.setContentView(rootView);
        popBottom.show();
        // 构造CountDownTimer对象
        time = new TimeCount(60000, 1000);
        time.start();
        // The listener captures this particular sheet and timer, so it still cancels the right
        // pair even after a later bottomPop has replaced the fields.
        final POPBottom sheet = popBottom;
        final TimeCount timer = time;
        popBottom.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (sheet != null) {
                    sheet.cancel();
                    timer.cancel();
                    // If this listener runs after a newer bottomPop has set time to a new timer,
                    // the guard leaves that newer timer in place instead of clearing it.
                    if (time == timer) {
                        time = null;
                    }
                }
            }
        });


    }

    /**
     * Binds the freshly inflated sheet views, keeping the two inputs and the resend button in
     * fields, and sets up one of two layouts depending on verify_google: email code plus Google
     * code, or email code only. In both layouts the confirm button stays disabled until every
     * shown input has text.
     */
    private void initPopView(View rootView) {

        TextView tvSendType = (TextView) rootView.findViewById(R.id.tv_sendtype);
        TextView tvSendTypePhoneOrEmail = (TextView) rootView.findViewById(R.id.tv_sendtype_phoneoremail);
        edit_code_phoneoremail = (EditText) rootView.findViewById(R.id.edit_code_phoneoremail);
        btn_sendcode_phoneoremail = (TextView) rootView.findViewById(R.id.btn_sendcode_phoneoremail);
        TextView tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel_pop);
        View linPhone = rootView.findViewById(R.id.lin_phone);
        editCode = (EditText) rootView.findViewById(R.id.edit_code);
        Button btnSure = (Button) rootView.findViewById(R.id.btn_sure);
        TextView btnSendcode = (TextView) rootView.findViewById(R.id.btn_sendcode);



        // Google verification on: both the Google code and the email code are required, and the
        // label shows the bound email passed through emailTrim.
        if (UserManager.getInstance().getUserInfo().getVerify_google() == 1) {
            tvSendType.setText(getResources().getString(R.string.toast_11));
            btnSendcode.setVisibility(View.GONE);
            tvSendTypePhoneOrEmail.setVisibility(View.VISIBLE);
            tvSendTypePhoneOrEmail.setText(getResources().getText(R.string.safebottom_send_email) +
                    StringUtils.emailTrim(UserManager.getInstance().getUserInfo().getEmail()));
            // The inputs were just inflated, so this normally finds them empty and starts the
            // confirm button disabled with the btn_no colour.
            if (StringUtils.isEmpty(editCode.getText().toString())
                    || StringUtils.isEmpty(edit_code_phoneoremail.getText().toString())) {
                btnSure.setClickable(false);
                btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
            } else {
                btnSure.setClickable(true);
                btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
            }

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popBottom.dismiss();
                }
            });

            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toGetVercode();
                }
            });
            // setOnClickListener makes a view clickable again, so the disabled state has to be
            // reapplied after the listener is attached just above.
            btnSure.setClickable(!StringUtils.isEmpty(editCode.getText().toString())
                    && !StringUtils.isEmpty(edit_code_phoneoremail.getText().toString()));

            // Each of the two watchers checks both inputs, so typing in either one enables confirm
            // only when both are non-empty; for example, a filled email code with an empty Google
            // code stays disabled.
            edit_code_phoneoremail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (StringUtils.isEmpty(editCode.getText().toString())
                            || StringUtils.isEmpty(edit_code_phoneoremail.getText().toString())) {
                        btnSure.setClickable(false);
                        btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
                    } else {
                        btnSure.setClickable(true);
                        btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
                    }
                }
            });

            editCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (StringUtils.isEmpty(editCode.getText().toString())
                            || StringUtils.isEmpty(edit_code_phoneoremail.getText().toString())) {
                        btnSure.setClickable(false);
                        btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
                    } else {
                        btnSure.setClickable(true);
                        btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
                    }
                }
            });




        } else {

            // Google verification off: the Google-code row and its send button are hidden, leaving
            // only the email code as input.
            tvSendType.setVisibility(View.GONE);
            btnSendcode.setVisibility(View.GONE);
            editCode.setVisibility(View.GONE);
            linPhone.setVisibility(View.GONE);

            tvSendTypePhoneOrEmail.setVisibility(View.VISIBLE);
            tvSendTypePhoneOrEmail.setText(getResources().getText(R.string.safebottom_send_email) +
                    StringUtils.emailTrim(UserManager.getInstance().getUserInfo().getEmail()));


            if (StringUtils.isEmpty(edit_code_phoneoremail.getText().toString())) {
                btnSure.setClickable(false);
                btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
            } else {
                btnSure.setClickable(true);
                btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
            }

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popBottom.dismiss();
                }
            });
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toGetVercode();
                }
            });
            // Reapplied after setOnClickListener for the same reason as in the Google branch:
            // attaching a listener would otherwise leave an empty form clickable.
            btnSure.setClickable(!StringUtils.isEmpty(edit_code_phoneoremail.getText().toString()));

            edit_code_phoneoremail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (StringUtils.isEmpty(edit_code_phoneoremail.getText().toString())) {
                        btnSure.setClickable(false);
                        btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
                    } else {
                        btnSure.setClickable(true);
                        btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
                    }
                }
            });

        }


        // Resending goes through swichPhoneCode, whose success path rebuilds the sheet, so any
        // code already typed is discarded along with the old views.
        btn_sendcode_phoneoremail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swichPhoneCode();
            }
        });
    }

    /**
     * Builds the switch request. verify_email carries the target state, the opposite of the
     * current one: currently 1 sends 0 (turn off), anything else sends 1 (turn on). google_code is
     * added only when Google verification is on, matching the inputs initPopView showed.
     */
    private void toGetVercode() {
        Map<String, Object> params = new HashMap<>();
        params.put("email_code", edit_code_phoneoremail.getText().toString());
        if (UserManager.getInstance().getUserInfo().getVerify_google() == 1) {
            params.put("google_code", editCode.getText().toString());
        }
        if (UserManager.getInstance().getUserInfo().getVerify_email() == 1) {
            params.put("verify_email", 0);
        } else {
            params.put("verify_email", 1);
        }
        OkhttpUtils.doPost(SafeEmailActivity.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "user/bind/switch", params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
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
                        String body = response.body().string();
                        LogUtils.e(body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    // On success the sheet is closed and the session is fetched
                                    // again, which updates UserManager and flips the arrows to the
                                    // new state.
                                    if (jsonObject.optInt("code") == 200) {
                                        popBottom.dismiss();
                                        checkCookie();
                                    } else {
                                        if (jsonObject.has("message")) {
                                            ToastUtils.showShort(jsonObject.optString("message"));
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
     * Posts an empty map to the session endpoint. A 200 reply is handed to loginSucess on the
     * callback thread, and loginSucess hides the dialog itself. A non-200 reply, unparsable JSON,
     * or a JSONException thrown inside loginSucess (for example a missing id) falls through to the
     * hideDialog below.
     */
    private void checkCookie() {
        showDialog();
        OkhttpUtils.doPost(SafeEmailActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/session", new HashMap<String, Object>(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SafeEmailActivity.this.runOnUiThread(new Runnable() {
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

                String body = response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.optInt("code") == 200) {
                        loginSucess(body);
                        // Returning here skips the hideDialog below, because loginSucess hides the
                        // dialog on the UI thread after updating the views.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SafeEmailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                    }
                });

            }
        });

    }

    /**
     * Re-parses the session body and copies the profile into UserManager. data, id and session_id
     * are required: getJSONObject or getString throws JSONException when they are missing, and
     * checkCookie catches it. Every other field falls back to 0, false or "" when absent. The view
     * is updated afterwards on the UI thread.
     */
    private void loginSucess(String cookie) throws JSONException {
        JSONObject jsonObject = new JSONObject(cookie);
        if (jsonObject.getInt("code") == 200) {
            JSONObject data = jsonObject.getJSONObject("data");
            final String id = data.getString("id");
            final String sessionId = data.getString("session_id");
            boolean promoter = data.optBoolean("promoter");
            final int verifyEmail = data.optInt("verify_email");
            final int verifyPhone = data.optInt("verify_phone");
            final int verifyGoogle = data.optInt("verify_google");
            int region = 0;
            String email = "";
            String phone = "";
            int google_key_bound = 0;
            String invitor_id = "";
            int verified = 0;
            String name = "";
            String reason = "";
            int lv = 0;
            int state = 0;
            String future_state = "";
            int site = 0;
            int id_type = 0;
            int deposit_state = 0;
            int is_merchant = 0;
            int verify_login_google = 0;
            // has() guards keep the defaults above when a key is missing, so the later
            // loginSuccess call always receives a value for every field.
            if (data.has("region")) {
                region = data.optInt("region");
            }
            if (data.has("email")) {
                email = data.getString("email");
            }
            if (data.has("phone")) {
                phone = data.getString("phone");
            }
            if (data.has("google_key_bound")) {
                google_key_bound = data.optInt("google_key_bound");
            }
            if (data.has("invitor_id")) {
                invitor_id = data.getString("invitor_id");
            }
            if (data.has("verified")) {
                verified = data.optInt("verified");
            }
            if (data.has("name")) {
                name = data.optString("name");
            }
            if (data.has("reason")) {
                reason = data.optString("reason");
            }
            if (data.has("lv")) {
                lv = data.optInt("lv");
            }
            if (data.has("state")) {
                state = data.optInt("state");
            }
            if (data.has("future_state")) {
                future_state = data.optString("future_state");
            }
            if (data.has("site")) {
                site = data.optInt("site");
            }
            if (data.has("id_type")) {
                id_type = data.optInt("id_type");
            }
            if (data.has("deposit_state")) {
                deposit_state = data.optInt("deposit_state");
            }
            if (data.has("is_merchant")) {
                is_merchant = data.optInt("is_merchant");
            }
            if (data.has("verify_login_google")) {
                verify_login_google = data.optInt("verify_login_google");
            }
            // optLong and optString return 0 and "" when register_time or token is missing, so
            // these need no has() guard.
            long registerTime = data.optLong("register_time");
            String token = data.optString("token");
            UserManager.getInstance().loginSuccess(id, region, email, phone, google_key_bound, invitor_id, registerTime, sessionId,
                    promoter, verified, verifyEmail, verifyPhone, verifyGoogle, token, name, reason, lv, state, future_state, site, id_type, deposit_state, is_merchant,verify_login_google);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideDialog();
                    if (UserManager.getInstance().getUserInfo().getVerify_email() == 1) {
                        // The binding's unbind sets these view fields to null, and this runnable
                        // can still run after that, so each view is checked first.
                        if(ivArow6 != null){
                            ivArow6.setVisibility(View.VISIBLE);
                        }
                        if(ivArow6s != null){
                            ivArow6s.setVisibility(View.GONE);
                        }

                    } else {
                        if(ivArow6 != null){
                            ivArow6.setVisibility(View.GONE);
                        }
                        if(ivArow6s != null){
                            ivArow6s.setVisibility(View.VISIBLE);
                        }
                    }
                    String email = UserManager.getInstance().getUserInfo().getEmail();
                    if(tvPhoneisblock != null){
                        // The label text is built from the stored email via payinfoTrim; the "" +
                        // turns the result into a String for setText.
                        tvPhoneisblock.setText(""+StringUtils.payinfoTrim(email));
                    }

                }
            });


        }
    }

    /**
     * Cancels every request tagged with this class so their callbacks stop, stops the timer so
     * onTick no longer touches sheet views, and closes any open sheet.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkhttpUtils.cancelCallsWithTag(SafeEmailActivity.class.getSimpleName());
        if (time != null) {
            time.cancel();
            time = null;
        }
        if (popBottom != null) {
            popBottom.dismiss();
        }
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }


    /**
     * A non-static inner class, so each tick reads the activity's current
     * btn_sendcode_phoneoremail field rather than a button fixed when the timer was created.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Unlocks the resend button and shows the send_again text once the full 60 seconds
            // have passed.
            btn_sendcode_phoneoremail.setText(getResources().getText(R.string.send_again).toString());
            btn_sendcode_phoneoremail.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn_sendcode_phoneoremail.setClickable(false);
            // The seconds come from integer division: 59400 ms left shows 59 followed by the
            // send_agains text, so the label counts down from about 60 to 1.
            btn_sendcode_phoneoremail.setText(millisUntilFinished / 1000 + getResources().getText(R.string.send_agains).toString());
        }
    }

}
