/*
 * Shows the account's phone number and lets the user switch phone verification on or off through a
 * code sent by the server. On start it refreshes the session from the server, stores the returned
 * user in UserManager, and shows one of two arrow icons depending on verify_phone. Tapping an
 * arrow requests a phone code; on success a bottom sheet opens with a phone code field, plus a
 * Google code field when verify_google is 1, and a 60-second resend countdown. Submitting posts
 * the codes with the opposite verify_phone value, then closes the sheet and refreshes the session
 * again so the icons match the new state. The fields popBottom and time are shared by the sheet,
 * the countdown and onDestroy, and views are only touched inside runOnUiThread blocks.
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

public class SafeSecondActivity extends BaseMvpActivity {
    /**
     * SafeSecondActivity_ViewBinding assigns these fields from the layout and sets them back to
     * null in its unbind method.
     */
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
     * Non-null only while a sheet exists; bottomPop uses this to tell a first show from a resend,
     * and the dismiss listener resets it to null.
     */
    private POPBottom popBottom;
    /**
     * Google code input inside the sheet; it is reassigned each time initPopView wires a newly
     * inflated sheet.
     */
    private EditText editCode;

    /**
     * Resend button in the sheet. TimeCount writes its text, so initPopView must assign it before
     * any timer is started.
     */
    private TextView btn_sendcode_phoneoremail;
    private EditText edit_code_phoneoremail;
    /**
     * Current resend countdown; it is replaced on every successful code request and cancelled on
     * dismiss and in onDestroy.
     */
    private TimeCount time;


    @Override
    protected void initEvent() {
        // The title bar's left button behaves like the system back action.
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
        setContentView(R.layout.activity_safe_second);
    }

    @Override
    protected void initData() {

    }

    /**
     * The screen fills itself from a session refresh, which sets the phone text and picks which
     * arrow is visible.
     */
    @Override
    protected void initView() {
        checkCookie();
    }

    @OnClick({R.id.iv_arow6, R.id.iv_arow6s})
    public void onClick(View view) {
        switch (view.getId()) {
            // ivArow6 is shown when verify_phone is 1, so this tap turns phone verification off.
            // That is allowed only when verify_email is also 1; otherwise a toast is shown and
            // nothing is requested. If verify_phone is not 1 the tap does nothing.
            case R.id.iv_arow6:
                if (UserManager.getInstance().getUserInfo().getVerify_phone() == 1) {
                    if (UserManager.getInstance().getUserInfo().getVerify_email() != 1) {
                        ToastUtils.showShort(getResources().getString(R.string.safe_toast));
                    } else {
                        swichPhoneCode();
                    }
                }
                break;
            // ivArow6s is shown when verify_phone is not 1, so turning verification on needs no
            // other check.
            case R.id.iv_arow6s:
                swichPhoneCode();
                break;
        }
    }

    //请求切换手机验证所需的验证码
    private void swichPhoneCode() {
        // Posts an empty map to the code endpoint under this class's tag. A 200 reply opens the
        // sheet, or restarts the countdown if the sheet is already open.
        showDialog();
        HashMap<String, String> hashMap = new HashMap();
        OkhttpUtils.doPost(SafeSecondActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/bind/switch/phone/code", hashMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // A toast appears only when the device is offline; any other failure just
                        // hides the progress dialog.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(R.string.toast_3);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread, before the switch to the UI
                // thread.
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(body);
                            //请求成功
                            if (jsonObject.optInt("code") == 200) {
                                bottomPop();
                            } else {
                                // A non-200 reply shows the server's message only if the key
                                // exists; a body that is not valid JSON is only printed.
                                if (jsonObject.has("message"))
                                    ToastUtils.showShort(jsonObject.optString("message"));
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
     * Builds a new bottom sheet, shows it and starts the resend countdown. If the sheet is already
     * open, only the countdown restarts.
     */
    private void bottomPop() {
        // A resend while the sheet is open ends here: the old timer is cancelled so two timers
        // never write the same button, and the text already typed in the sheet stays.
        if (popBottom != null) {
            if (time != null) {
                time.cancel();
            }
            // 60000 ms in 1000 ms steps gives a countdown of about one minute.
            time = new TimeCount(60000, 1000);
            time.start();
            return;
        }
        popBottom = new POPBottom(SafeSecondActivity.this);
        View popView = LayoutInflater.from(SafeSecondActivity.this).inflate(R.layout.new_layout_safe_bottom_dilaog, null);
        // The sheet's widgets, including the resend button, have to be wired before the timer
        // starts, because the first tick writes to that button.
        initPopView(popView);
        popBottom.setContentView(popView);
        popBottom.show();
        time = new TimeCount(60000, 1000);
        time.start();
        // Every dismissal stops and drops the timer and clears popBottom, so the next successful
        // code request builds a fresh sheet.
        popBottom.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (popBottom != null) {
                    popBottom.cancel();
                    if (time != null) {
                        time.cancel();
                        time = null;
                    }
                    popBottom = null;
                }
            }
        });
    }

    //重新发送验证码倒计时
    class TimeCount extends CountDownTimer {
        /**
         * Drives the resend button: while running it is not clickable and shows the seconds left;
         * when finished it shows the resend label again. Both arguments are in milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture倒计时总时长，countDownInterval每次减1的时间
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程
            // Set on every tick so the button stays disabled for the whole countdown.
            btn_sendcode_phoneoremail.setClickable(false);//防止重复点击
            // Integer division drops the fraction, so 42500 ms left shows 42 followed by the
            // send_agains text.
            btn_sendcode_phoneoremail.setText(millisUntilFinished / 1000 + "" + getResources().getText(R.string.send_agains).toString());//转换为秒

        }

        @Override
        public void onFinish() {//计时完成
            // Makes resending possible again; the click handler then repeats swichPhoneCode.
            btn_sendcode_phoneoremail.setText(getResources().getText(R.string.send_again).toString());//计时完成重新发送验证码
            btn_sendcode_phoneoremail.setClickable(true);
        }
    }

    /**
     * Wires a newly inflated sheet. When verify_google is 1, the phone and Google code fields are
     * both shown and confirm needs both to be non-empty; otherwise the Google widgets are hidden
     * and only the phone code counts. Both modes show the masked phone number and send confirm to
     * toGetVercode.
     */
    private void initPopView(View popView) {
        TextView sendType = popView.findViewById(R.id.tv_sendtype);
        TextView sendtype_phoneoremail = popView.findViewById(R.id.tv_sendtype_phoneoremail);
        edit_code_phoneoremail = popView.findViewById(R.id.edit_code_phoneoremail);
        btn_sendcode_phoneoremail = popView.findViewById(R.id.btn_sendcode_phoneoremail);

        TextView cancel = popView.findViewById(R.id.tv_cancel_pop);

        //谷歌验证
        View linPhone = popView.findViewById(R.id.lin_phone);
        editCode = popView.findViewById(R.id.edit_code);
        Button btnSure = popView.findViewById(R.id.btn_sure);
        TextView btnSendCode = popView.findViewById(R.id.btn_sendcode);

        if (UserManager.getInstance().getUserInfo().getVerify_google() == 1) {
            sendType.setText(getResources().getString(R.string.toast_11));
            // btnSendCode is hidden in both modes; codes are only requested through the resend
            // button.
            btnSendCode.setVisibility(View.GONE);
            sendtype_phoneoremail.setVisibility(View.VISIBLE);
            sendtype_phoneoremail.setText(getResources().getText(R.string.safebottom_send_phone).toString() + StringUtils.phoneTrim(UserManager.getInstance().getUserInfo().getPhone()));

            // On a new sheet both fields are empty, so confirm starts not clickable with the
            // btn_no background.
            if (StringUtils.isEmpty(editCode.getText().toString()) || StringUtils.isEmpty(edit_code_phoneoremail.getText().toString())) {
                btnSure.setClickable(false);
                btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
            } else {
                btnSure.setClickable(true);
                btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
            }
            // Dismissing through cancel runs the dismiss listener, which stops the countdown.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popBottom.dismiss();
                }
            });

            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //请求接口
                    toGetVercode();
                }
            });

            //手机验证码输入框监听
            edit_code_phoneoremail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Phone code "123456" with an empty Google field keeps confirm disabled; it is
                    // enabled only after both fields have text.
                    if (StringUtils.isEmpty(editCode.getText().toString()) || StringUtils.isEmpty(edit_code_phoneoremail.getText().toString())) {
                        btnSure.setClickable(false);
                        btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
                    } else {
                        btnSure.setClickable(true);
                        btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
                    }
                }
            });

            //谷歌输入框监听
            editCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (StringUtils.isEmpty(editCode.getText().toString()) || StringUtils.isEmpty(edit_code_phoneoremail.getText().toString())) {
                        btnSure.setClickable(false);
                        btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
                    } else {
                        btnSure.setClickable(true);
                        btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
                    }
                }
            });
        } else {
            // Without Google verification the Google label, its input and the lin_phone row are
            // hidden, so only the phone code can be entered.
            sendType.setVisibility(View.GONE);
            btnSendCode.setVisibility(View.GONE);
            editCode.setVisibility(View.GONE);
            linPhone.setVisibility(View.GONE);
            sendtype_phoneoremail.setVisibility(View.VISIBLE);
            sendtype_phoneoremail.setText(getResources().getText(R.string.safebottom_send_phone).toString() + StringUtils.phoneTrim(UserManager.getInstance().getUserInfo().getPhone()));
            if (StringUtils.isEmpty(edit_code_phoneoremail.getText().toString())) {
                btnSure.setClickable(false);
                btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
            } else {
                btnSure.setClickable(true);
                btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
            }
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popBottom.dismiss();
                }
            });

            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //请求接口
                    toGetVercode();
                }
            });

            //手机验证码输入框监听
            edit_code_phoneoremail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The state of confirm depends only on the phone code here, because the Google
                    // field is hidden.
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

        // Resend repeats the same code request. On success that request restarts the timer on
        // the open sheet.
        btn_sendcode_phoneoremail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swichPhoneCode();
            }
        });
    }

    //提交验证码,切换手机验证状态
    private void toGetVercode() {


        // phone_code is always sent, and google_code only when verify_google is 1, which matches
        // the fields the sheet showed.
        Map<String, Object> maps = new HashMap<>();
        maps.put("phone_code", edit_code_phoneoremail.getText().toString());
        if (UserManager.getInstance().getUserInfo().getVerify_google() == 1) {
            maps.put("google_code", editCode.getText().toString());
        }
        int verify_phone = UserManager.getInstance().getUserInfo().getVerify_phone();
        LogUtils.e(verify_phone + "verify_phone");
        // The request asks for the opposite of the stored state: a stored 1 sends 0, and any other
        // value sends 1.
        if (verify_phone == 1) {
            maps.put("verify_phone", 0);
        } else {
            maps.put("verify_phone", 1);
        }

        // Posted under the same tag as the other requests, so onDestroy cancels it too.
        OkhttpUtils.doPost(SafeSecondActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/bind/switch", maps, new Callback() {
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
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog is hidden before the reply is parsed, whatever the
                        // result.
                        hideDialog();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(body);
                            //请求成功
                            if (jsonObject.optInt("code") == 200) {
                                // Dismissing fires the sheet's listener, which cancels the timer
                                // and clears popBottom and time.
                                popBottom.dismiss();
                                // The refresh reloads verify_phone, so the arrows and the next
                                // toggle direction follow the server's new state.
                                checkCookie();
                            } else {
                                if (jsonObject.has("message"))
                                    ToastUtils.showShort(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        });
    }

    //保持登录状态,更新用户数据
    private void checkCookie() {
        // Shows the progress dialog and posts an empty map to the session endpoint; a 200 reply
        // replaces the stored user through loginSucess.
        showDialog();
        HashMap<String, String> hashMap = new HashMap();
        OkhttpUtils.doPost(SafeSecondActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/session", hashMap, new Callback() {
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
                // Unlike the other requests, the JSON is parsed here on the callback thread. A
                // non-200 code or a JSONException hides the dialog through hideDialogOnUi; on
                // success loginSucess hides it.
                final String body = response.body().string();
                LogUtils.e(body);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(body);
                    //请求成功
                    if (jsonObject.optInt("code") == 200) {
                        loginSucess(body);
                    } else {
                        hideDialogOnUi();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideDialogOnUi();
                }
            }
        });
    }

    /**
     * Lets code running on the callback thread hide the progress dialog on the UI thread.
     */
    private void hideDialogOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideDialog();
            }
        });
    }


    /**
     * Runs on the OkHttp callback thread. A missing data object, id or session_id throws
     * JSONException, which checkCookie catches. Every other key falls back to 0, false or an empty
     * string when it is absent.
     */
    private void loginSucess(String string) throws JSONException {
        JSONObject jsonObject = new JSONObject(string);
        if (jsonObject.getInt("code") == 200) {
            JSONObject data = jsonObject.getJSONObject("data");
            String id = data.getString("id");
            String sessionId = data.getString("session_id");

            boolean promoter = data.optBoolean("promoter");
            int verifyEmail = data.optInt("verify_email");
            int verifyPhone = data.optInt("verify_phone");
            int verifyGoogle = data.optInt("verify_google");
            int region = 0;
            if (data.has("region")) {
                region = data.optInt("region");
            }
            String email = "";
            if (data.has("email")) {
                email = data.getString("email");
            }
            String phone = "";
            if (data.has("phone")) {
                phone = data.getString("phone");
            }
            int googleKeyBound = 0;
            if (data.has("google_key_bound")) {
                googleKeyBound = data.optInt("google_key_bound");
            }
            String invitorId = "";
            if (data.has("invitor_id")) {
                invitorId = data.getString("invitor_id");
            }
            int verified = 0;
            if (data.has("verified")) {
                verified = data.optInt("verified");
            }
            String name = "";
            if (data.has("name")) {
                name = data.optString("name");
            }
            String reason = "";
            if (data.has("reason")) {
                reason = data.optString("reason");
            }
            int lv = 0;
            if (data.has("lv")) {
                lv = data.optInt("lv");
            }
            int state = 0;
            if (data.has("state")) {
                state = data.optInt("state");
            }
            String futureState = "";
            if (data.has("future_state")) {
                futureState = data.optString("future_state");
            }
            long registerTime = data.optLong("register_time");

            String token = data.optString("token");
            int site = 0;
            if (data.has("site")) {
                site = data.optInt("site");
            }
            int idType = 0;
            if (data.has("id_type")) {
                idType = data.optInt("id_type");
            }
            //存款状态
            int depositState = 0;
            if (data.has("deposit_state")) {
                depositState = data.optInt("deposit_state");
            }
            int isMerchant = 0;
            if (data.has("is_merchant")) {
                isMerchant = data.optInt("is_merchant");
            }
            int verifyLoginGoogle = 0;
            if (data.has("verify_login_google")) {
                verifyLoginGoogle = data.optInt("verify_login_google");
            }

            // Replaces the whole stored user in one call. Later reads of getUserInfo in onClick,
            // initPopView and toGetVercode see these values.
            UserManager.getInstance().loginSuccess(id, region, email, phone, googleKeyBound, invitorId, registerTime, sessionId, promoter,
                    verified, verifyEmail, verifyPhone, verifyGoogle, token, name, reason, lv, state, futureState, site, idType, depositState, isMerchant, verifyLoginGoogle);
            // Only the view updates go to the UI thread; the stored user is already set when they
            // run.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideDialog();
                    // verify_phone 1 shows ivArow6, the path that checks email first; any other
                    // value shows ivArow6s. The null checks skip views already cleared by unbind.
                    if (UserManager.getInstance().getUserInfo().getVerify_phone() == 1) {
                        if (ivArow6 != null) {
                            ivArow6.setVisibility(View.VISIBLE);
                        }
                        if (ivArow6s != null) {
                            ivArow6s.setVisibility(View.GONE);
                        }
                    } else {
                        if (ivArow6 != null) {
                            ivArow6.setVisibility(View.GONE);
                        }
                        if (ivArow6s != null) {
                            ivArow6s.setVisibility(View.VISIBLE);
                        }
                    }
                    String phone = UserManager.getInstance().getUserInfo().getPhone();
                    // The main screen formats the phone with payinfoTrim, while the sheet uses
                    // phoneTrim.
                    if (tvPhoneisblock != null)
                        tvPhoneisblock.setText(StringUtils.payinfoTrim(phone));
                }
            });

        }
    }
    /**
     * The timer is stopped first so it cannot write to the sheet's button after the sheet closes.
     * The sheet is dismissed, and requests posted with this class's simple name as their tag are
     * cancelled.
     */
    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
            time = null;
        }
        if (popBottom != null) {
            popBottom.dismiss();
        }
        super.onDestroy();
        OkhttpUtils.cancelCallsWithTag(SafeSecondActivity.class.getSimpleName());
    }

    /**
     * No presenter is created; every request is made directly from this activity.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

}
