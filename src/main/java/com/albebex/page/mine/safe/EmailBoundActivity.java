/*
 * Binds an email address to the signed-in account in three requests. Typing in the email field
 * updates the next button, and tapping it checks the address and posts it to ask for a code. A
 * successful reply opens a bottom sheet with a 60-second resend countdown; the sheet's confirm
 * button posts the code and email. A successful bind then calls the session endpoint, hands its
 * data to UserManager and closes the screen. popBottom, time and sendCode are shared by the
 * request callbacks, the sheet and the timer, and all replies are handled on the UI thread.
 */
package com.albebex.page.mine.safe;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.albebex.framewrok.view.CleanEditText;
import com.albebex.framewrok.view.POPBottom;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailBoundActivity extends BaseMvpActivity implements View.OnClickListener {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.et_email_id)
    CleanEditText etEmailId;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_error)
    TextView tvError;
    /**
     * Code-entry sheet, null until the first successful code request; later successes check it to
     * decide between restarting the timer and building a new sheet.
     */
    private POPBottom popBottom;
    /**
     * Resend countdown, cancelled and set to null whenever the sheet is dismissed and in
     * onDestroy, so a non-null value means a sheet is live.
     */
    private TimeCount time;
    /**
     * Resend control inside the sheet, assigned in initPopView; TimeCount writes to it, so it must
     * be set before any timer starts.
     */
    private TextView sendCode;

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; every request goes straight through OkhttpUtils from this
        // activity.
        return null;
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
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_email_bound);
    }

    @Override
    protected void initData() {
        etEmailId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the invalid-address message so it does not linger over new text.
                if (tvError.getVisibility() == View.VISIBLE) {
                    tvError.setVisibility(View.GONE);
                }
                // Only emptiness is checked here; the email format is checked on click.
                if (s.length() > 0) {

                    btnNext.setClickable(true);
                    btnNext.setBackground(getResources().getDrawable(R.color.btn_ok));
                } else {

                    btnNext.setClickable(false);
                    btnNext.setBackground(getResources().getDrawable(R.color.btn_no));
                }
            }
        });
    }

    /**
     * Counts down and keeps the resend control locked while running; bottomPop creates it as new
     * TimeCount(60000, 1000), so it ticks about once a second.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长, 和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the label switches to the resend text and the control can
            // be tapped again.
            sendCode.setText(getResources().getText(R.string.send_again).toString());
            sendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            sendCode.setClickable(false);
            // Whole seconds are shown by integer division: with 42,500 ms left the label is 42
            // followed by the send_agains text.
            sendCode.setText((millisUntilFinished / 1000) + getResources().getText(R.string.send_agains).toString());
        }
    }

    @OnClick({R.id.btn_next})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                String emailUrl = etEmailId.getText().toString();
                // An invalid address only shows tvError and sends nothing; a valid one starts the
                // code request.
                if (StringUtils.isEmail(emailUrl)) {
                    //第一步获取验证码
                    getVerCode(emailUrl);
                } else {
                    tvError.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Posts the address to user/bind/email/code, tagged with the class name; called from the next
     * button and from the resend control in the sheet.
     */
    private void getVerCode(String emailaddress) {

        Map<String, String> map = new HashMap<>();
        map.put("email", emailaddress);
        OkhttpUtils.doPost(EmailBoundActivity.class.getSimpleName(),Constants.BASE_URL_SERVER + "user/bind/email/code", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure shows a toast only when the device is offline; other failures give no
                // message.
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
                // The body is read here on the OkHttp callback thread, before switching to the UI
                // thread, because the views may only be touched there.
                final String stringResult = response.body().string();
                LogUtils.e(stringResult);
                EmailBoundActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //取消等待
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(stringResult);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                // On a resend while the sheet is showing, cancel then start
                                // restarts the countdown from 60 s instead of opening a second
                                // sheet.
                                if (popBottom != null && popBottom.isShowing() && time != null) {
                                    time.cancel();
                                    time.start();
                                } else {
                                    //弹出验证码输入框并开启倒计时
                                    bottomPop();
                                }
                            } else {
                                // For a non-200 code the server's message is shown only if the key
                                // exists; without it nothing is shown.
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort(""+jsonObject.optString("message"));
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
     * Submits the typed code with the current email field to user/bind/email; the wait dialog
     * shown here stays up through checkCookie until loginSucess or an error path hides it.
     */
    private void toGetVercode(String vercode) {

        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("code", vercode);
        // The email is read again at submit time, so it is whatever the field behind the sheet
        // holds now.
        map.put("email", etEmailId.getText().toString());
        OkhttpUtils.doPost(EmailBoundActivity.class.getSimpleName(),Constants.BASE_URL_SERVER + "user/bind/email", map, new Callback() {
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
                final String stringResult = response.body().string();
                LogUtils.e(stringResult);
                EmailBoundActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(stringResult);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                // Dismissing the sheet fires its listener, which stops the timer,
                                // before the session request starts.
                                popBottom.dismiss();
                                //刷新cookie，完成登录过程
                                checkCookie();

                            } else {
                                // On a rejected code the sheet stays open so the user can type
                                // another code or resend.
                                hideDialog();
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort(""+jsonObject.optString("message"));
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

    private void bottomPop() {
        // Each call builds a new sheet and replaces the previous reference.
        popBottom = new POPBottom(EmailBoundActivity.this);
        View view = LayoutInflater.from(EmailBoundActivity.this).inflate(R.layout.layout_safe_bottom_dilaog, null);
        //初始化 控件
        initPopView(view);
        //设置布局
        popBottom.setContentView(view);
        popBottom.show();
        //开启倒计时
        time = new TimeCount(60000, 1000);
        time.start();
        // Whatever closes the sheet (the cancel text, a successful bind, onDestroy), this listener
        // stops and clears the timer, so the next successful code request builds a fresh sheet.
        popBottom.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (popBottom != null) {
                    popBottom.cancel();
                    if (time != null) {
                        time.cancel();
                        time = null;
                    }
                }
            }
        });
    }

    private void initPopView(View view) {
        TextView tvSendType = (TextView) view.findViewById(R.id.tv_sendtype);
        TextView tvCancelPop = (TextView) view.findViewById(R.id.tv_cancel_pop);
        EditText editCode = (EditText) view.findViewById(R.id.edit_code);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);
        // The header shows the prompt text followed by the address the code was sent to.
        tvSendType.setText(getResources().getText(R.string.safebottom_send) + etEmailId.getText().toString());

        // Sets the confirm button's initial colour and clickable state by the same rule as the
        // watcher below.
        if (!StringUtils.isEmpty(editCode.getText().toString())) {
            btnSure.setClickable(true);
            btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
        } else {
            btnSure.setClickable(false);
            btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
        }

        // Dismissing here goes through the sheet's dismiss listener, which also stops the
        // countdown.
        tvCancelPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBottom.dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vercode = editCode.getText().toString();
                toGetVercode(vercode);
            }
        });

        // Recolours the confirm button and sets its clickable flag as the code field changes.
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {

                    btnSure.setClickable(true);
                    btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
                } else {

                    btnSure.setClickable(false);
                    btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
                }
            }
        });

        sendCode = (TextView) view.findViewById(R.id.btn_sendcode);
        // Resending uses the email field's current text; because the sheet is showing, a success
        // restarts the countdown rather than opening a new sheet.
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerCode(etEmailId.getText().toString());
            }
        });

    }

    /**
     * Posts an empty form to user/session after a successful bind; a 200 reply is passed to
     * loginSucess as raw text.
     */
    private void checkCookie() {

        OkhttpUtils.doPost(EmailBoundActivity.class.getSimpleName(),Constants.BASE_URL_SERVER + "user/session", new HashMap<String, String>(), new Callback() {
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
                final String stringResult = response.body().string();
                LogUtils.e(stringResult);
                EmailBoundActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(stringResult);
                            int code = jsonObject.optInt("code");
                            // Any other code hides the wait dialog and leaves the screen open.
                            if (code == 200) {
                                loginSucess(stringResult);
                            } else {
                                hideDialog();
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort(""+jsonObject.optString("message"));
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
     * Parses the session reply again and reads the data object; id and session_id are read with
     * getString, so a missing key throws instead of using a default.
     */
    private void loginSucess(String stringResult) throws JSONException {
        JSONObject jsonObject = new JSONObject(stringResult);
        int code = jsonObject.getInt("code");
        if (code == 200) {
            jsonObject = jsonObject.getJSONObject("data");
            String id = jsonObject.getString("id");
            String session_id = jsonObject.getString("session_id");
            boolean promoter = jsonObject.optBoolean("promoter");
            int verify_email = jsonObject.optInt("verify_email");
            int verify_phone = jsonObject.optInt("verify_phone");
            int verify_google = jsonObject.optInt("verify_google");
            // Defaults used when the matching key is absent from data.
            String email = "";
            String phone = "";
            int google_key_bound = 0;
            String invitor_id = "";
            int region = 0;//国籍
            int verified = 0;//实名认证状态
            String name = "";//认证名字
            String reason = "";//审核失败原因
            int lv = 0;//用户等级
            int state = 0;//商业认证状态
            String futureState = "";
            int site = 0;
            int idType = 0;
            int depositState = 0; //是否交过保证金
            int isMerchant = 0; //是否是商家
            int verify_login_google = 0;
            // The has() guards keep these defaults when a key is missing; the email, phone and
            // invitor_id guards also stop getString from throwing.
            if (jsonObject.has("region")) {
                region = jsonObject.optInt("region");
            }
            if (jsonObject.has("email")) {
                email = jsonObject.getString("email");
            }
            if (jsonObject.has("phone")) {
                phone = jsonObject.getString("phone");
            }
            if (jsonObject.has("google_key_bound")) {
                google_key_bound = jsonObject.optInt("google_key_bound");
            }
            if (jsonObject.has("invitor_id")) {
                invitor_id = jsonObject.getString("invitor_id");
            }
            if (jsonObject.has("verified")) {
                verified = jsonObject.optInt("verified");
            }
            if (jsonObject.has("name")) {
                name = jsonObject.optString("name");
            }
            if (jsonObject.has("reason")) {
                reason = jsonObject.optString("reason");
            }
            if (jsonObject.has("lv")) {
                lv = jsonObject.optInt("lv");
            }
            if (jsonObject.has("state")) {
                state = jsonObject.optInt("state");
            }
            Log.e("state=======", "" + state);
            if (jsonObject.has("future_state")) {
                futureState = jsonObject.optString("future_state");
            }
            if (jsonObject.has("site")) {
                site = jsonObject.optInt("site");
            }
            if (jsonObject.has("id_type")) {
                idType = jsonObject.optInt("id_type");
            }
            if (jsonObject.has("deposit_state")) {
                depositState = jsonObject.optInt("deposit_state");
            }
            if (jsonObject.has("is_merchant")) {
                isMerchant = jsonObject.optInt("is_merchant");
            }
            if (jsonObject.has("verify_login_google")) {
                verify_login_google = jsonObject.optInt("verify_login_google");
            }
            // Read without guards: a missing register_time gives 0 and a missing token gives an
            // empty string.
            long register_time = jsonObject.optLong("register_time");
            String token = jsonObject.optString("token");

            // Values are passed by position, so this order must match the parameter order of
            // UserManager.loginSuccess.
            UserManager.getInstance().loginSuccess(id, region, email, phone
                    , google_key_bound, invitor_id
                    , register_time
                    , session_id, promoter
                    , verified, verify_email
                    , verify_phone, verify_google, token, name, reason, lv,
                    state, futureState, site, idType, depositState, isMerchant, verify_login_google);
            // The dialog is hidden and the screen closed only after the user data has been stored.
            hideDialog();
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels in-flight requests from getVerCode, toGetVercode and checkCookie, which all use
        // this class name as their tag.
        OkhttpUtils.cancelCallsWithTag(EmailBoundActivity.class.getSimpleName());
        if (time != null) {
            time.cancel();
            time = null;
        }
        // Dismissing a showing sheet runs its listener; the timer has already been cleared just
        // above.
        if (popBottom != null && popBottom.isShowing()) {
            popBottom.dismiss();
        }
    }
}
