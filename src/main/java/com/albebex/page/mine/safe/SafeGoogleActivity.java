/*
 * Lets the user switch two authenticator settings, the authenticator check itself (type 0) and its
 * use at login (type 1), after confirming with an authenticator code plus a one-time code sent to
 * the phone or email whose verify flag is 1. On every resume, checkCookie fetches the session, and
 * loginSucess stores it through UserManager and chooses which open and closed icons and rows are
 * shown. Tapping a toggle opens a bottom dialog built by bottomPop and initPopView, which requests
 * the one-time code and starts a 60-second TimeCount on the resend button. Confirming calls
 * toGetVercode, which posts to user/bind/switch and, on success, dismisses the dialog and
 * refetches the session so the icons follow the server's new flags. The dialog, its code field,
 * its resend button and the timer live in fields shared by the click handlers, the network
 * callbacks and onDestroy.
 */
package com.albebex.page.mine.safe;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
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
import com.albebex.framewrok.manager.UserEnv;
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

/**
 * Creates no presenter: every request goes straight through OkhttpUtils, and every callback
 * switches to the UI thread with runOnUiThread before it touches views or the shared fields.
 */
public class SafeGoogleActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.iv_start_open)
    ImageView ivStartOpen;
    @BindView(R.id.iv_start_close)
    ImageView ivStartClose;
    @BindView(R.id.ll_start)
    RelativeLayout llStart;
    @BindView(R.id.iv_login_open)
    ImageView ivLoginOpen;
    @BindView(R.id.iv_login_close)
    ImageView ivLoginClose;
    @BindView(R.id.ll_login)
    RelativeLayout llLogin;
    @BindView(R.id.ll_reset)
    RelativeLayout llReset;
    @BindView(R.id.ll_ll)
    View llLl;
    /**
     * Replaced by a new instance on every bottomPop call; read by the dismiss listener, the cancel
     * button, the success path of toGetVercode and onDestroy.
     */
    private POPBottom popBottom;
    /**
     * Resend button and one-time code field of the dialog most recently built; initPopView
     * reassigns both, and TimeCount and toGetVercode read them.
     */
    private TextView btn_sendcode_phoneoremail;
    private EditText edit_code_phoneoremail;
    /**
     * Countdown shared by the resend button and both code requests; it is cancelled and set to
     * null when the dialog is dismissed or the activity is destroyed.
     */
    private TimeCount time;


    @Override
    protected void initEvent() {
        // Only the left title-bar button is handled, and it acts like the system back key.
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
        setContentView(R.layout.activity_safe_google);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session is fetched on every resume, not only on creation, so returning from
        // GoogleActivity or ResetGoogleActivity redraws the toggles from fresh server flags.
        checkCookie();
    }

    @Override
    public IPresenter createPresenter() {
        // Null means this screen has no presenter and does its own networking.
        return null;
    }

    @OnClick({R.id.iv_start_open, R.id.iv_start_close, R.id.ll_reset, R.id.iv_login_open, R.id.iv_login_close})
    public void onClick(View view) {
        // Each open and closed icon pair stands for one setting: the start icons pass type 0 to
        // bottomPop and the login icons pass type 1. loginSucess shows only one icon of each pair
        // at a time.
        switch (view.getId()) {
            case R.id.iv_start_open:
                bottomPop(0);
                break;
            case R.id.iv_start_close:
                // Turning the authenticator on needs a bound key, so with google_key_bound 0 the
                // user is sent to GoogleActivity to bind one instead of getting the confirmation
                // dialog.
                if(UserManager.getInstance().getUserInfo().getGoogle_key_bound() == 0){
                    startActivity(GoogleActivity.class);
                }else{
                    bottomPop(0);
                }


                break;
            case R.id.iv_login_open:

                bottomPop(1);
                break;
            case R.id.iv_login_close:

                bottomPop(1);
                break;
            case R.id.ll_reset:
                startActivity(ResetGoogleActivity.class);
                break;
        }
    }

    /**
     * @param type 0:开启关闭谷歌，1：开启关闭登陆保护
     */
    private void bottomPop(int type) {
        // A fresh dialog and content view are built on each tap, so nothing typed into an earlier
        // dialog carries over.
        popBottom = new POPBottom(this);
        View view = LayoutInflater.from(this).inflate(R.layout.new_layout_safe_bottom_dilaog, null);
        initPopView(view, type);
        popBottom.setContentView(view);
        popBottom.show();
        // The one-time code is requested as soon as the dialog shows. Phone wins when both
        // verify_phone and verify_email are 1, and nothing is requested when neither is 1;
        // initPopView (label) and toGetVercode (field name) use the same order.
        if (UserManager.getInstance().getUserInfo().getVerify_phone() == 1) {
            getVerCodePhone();
        } else if (UserManager.getInstance().getUserInfo().getVerify_email() == 1) {
            getVerCodeEmail();
        }


        popBottom.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal stops the resend countdown so its ticks no longer write to the button
                // of a closed dialog, and the next dialog starts with time null.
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


    /**
     * 获取手机验证码
     */

    private void getVerCodePhone() {
        // Sends the cached phone number together with its region; the email request sends only the
        // address.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", UserManager.getInstance().getUserInfo().getPhone());
        map.put("region", UserManager.getInstance().getUserInfo().getRegion());
        // Tagged with this class's name, so the tag-based cancel in onDestroy covers this call.
        OkhttpUtils.doPost(SafeGoogleActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/bind/switch/phone/code", map, new Callback() {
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
                // The body is read on the OkHttp worker thread, and only the resulting string is
                // passed to the UI thread.
                final String str = response.body().string();
                LogUtils.e(str);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // Only code 200 starts the countdown: 60000 ms in total, ticking every
                            // 1000 ms. Any other code shows the server message, and malformed JSON
                            // is only printed.
                            if (jsonObject.optInt("code") == 200) {
                                time = new TimeCount(60000, 1000);
                                time.start();
                            } else {
                                ToastUtils.showShort(jsonObject.optString("message") + "");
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
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("email", UserManager.getInstance().getUserInfo().getEmail());

        // Tagged with this class's name, so the tag-based cancel in onDestroy covers this call.
        OkhttpUtils.doPost(SafeGoogleActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/bind/switch/email/code", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A toast appears only when the device is offline; other failures pass
                        // without feedback.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String str = response.body().string();
                LogUtils.e(str);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            if (jsonObject.optInt("code") == 200) {
                                time = new TimeCount(60000, 1000);
                                time.start();
                            } else {
                                // Unlike the phone request, this one shows a toast only when the
                                // reply actually has a message key.
                                if (jsonObject.has("message"))
                                    ToastUtils.showShort(jsonObject.optString("message") + "");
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
     * Fills the shared bottom-dialog layout for this screen. The plain send button is hidden and
     * the phone-or-email row is shown, so the dialog offers two inputs: edit_code for the
     * authenticator code, sent as google_code, and edit_code_phoneoremail for the one-time code.
     * type is captured by the confirm button's listener and passed on to toGetVercode.
     */
    private void initPopView(View view, int type) {
        TextView tv_sendtype = view.findViewById(R.id.tv_sendtype);
        TextView tv_sendtype_phoneoremail = view.findViewById(R.id.tv_sendtype_phoneoremail);
        edit_code_phoneoremail = view.findViewById(R.id.edit_code_phoneoremail);
        btn_sendcode_phoneoremail = view.findViewById(R.id.btn_sendcode_phoneoremail);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel_pop);
        EditText edit_code = view.findViewById(R.id.edit_code);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        TextView btn_sendcode = view.findViewById(R.id.btn_sendcode);
        tv_sendtype.setText(getResources().getString(R.string.toast_11));
        btn_sendcode.setVisibility(View.GONE);
        tv_sendtype_phoneoremail.setVisibility(View.VISIBLE);
        if (UserManager.getInstance().getUserInfo().getVerify_phone() == 1) {
            // The label ends with the number as returned by StringUtils.phoneTrim, or the address
            // as returned by emailTrim in the email branch; neither line is set when both verify
            // flags are 0.
            tv_sendtype_phoneoremail.setText(getResources().getText(R.string.safebottom_send_phone) + StringUtils.phoneTrim(UserManager.getInstance().getUserInfo().getPhone()));
        } else if (UserManager.getInstance().getUserInfo().getVerify_email() == 1) {
            tv_sendtype_phoneoremail.setText(getResources().getText(R.string.safebottom_send_email) + StringUtils.emailTrim(UserManager.getInstance().getUserInfo().getEmail()));
        }
        btn_sendcode_phoneoremail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap replaces the time field with a new 60-second countdown, which disables
                // the button until TimeCount.onFinish.
                time = new TimeCount(60000, 1000);
                time.start();

            }
        });


        // Starting state of the confirm button: grey and unclickable unless both fields hold text.
        // The two TextWatchers below repeat this exact check after every edit of either field.
        if (StringUtils.isEmpty(edit_code.getText().toString()) || StringUtils.isEmpty(edit_code_phoneoremail.getText().toString())) {
            btn_sure.setClickable(false);
            btn_sure.setBackground(getResources().getDrawable(R.color.btn_no));
        } else {
            btn_sure.setClickable(true);
            btn_sure.setBackground(getResources().getDrawable(R.color.btn_ok));
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss fires the listener set in bottomPop, which also stops the countdown.
                popBottom.dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String code = edit_code.getText().toString();
                // Both fields are checked again at tap time, so a request without both codes is
                // never built.
                if (StringUtils.isEmpty(code) || StringUtils.isEmpty(edit_code_phoneoremail.getText().toString())) {
                    return;
                }
                toGetVercode(code, type);

            }
        });


        edit_code_phoneoremail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both fields are read, not only the edited one, because the button needs both
                // codes.
                if (StringUtils.isEmpty(edit_code.getText().toString()) || StringUtils.isEmpty(edit_code_phoneoremail.getText().toString())) {
                    btn_sure.setClickable(false);
                    btn_sure.setBackground(getResources().getDrawable(R.color.btn_no));
                } else {
                    btn_sure.setClickable(true);
                    btn_sure.setBackground(getResources().getDrawable(R.color.btn_ok));
                }
            }


        });
        edit_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isEmpty(edit_code.getText().toString()) || StringUtils.isEmpty(edit_code_phoneoremail.getText().toString())) {
                    btn_sure.setClickable(false);
                    btn_sure.setBackground(getResources().getDrawable(R.color.btn_no));
                } else {
                    btn_sure.setClickable(true);
                    btn_sure.setBackground(getResources().getDrawable(R.color.btn_ok));
                }
            }


        });
    }

    /**
     * Builds the switch request: google_code, then phone_code or email_code in the same order of
     * precedence as bottomPop, then exactly one flag set to the opposite of its cached value. For
     * example, type 0 with verify_google 1 sends verify_google 0, and type 1 with
     * verify_login_google 0 sends verify_login_google 1.
     */
    private void toGetVercode(String google_code, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("google_code", google_code);
        UserEnv info = UserManager.getInstance().getUserInfo();
        // When neither verify flag is 1, no one-time code is put in the request.
        if (info.getVerify_phone() == 1) {
            map.put("phone_code", edit_code_phoneoremail.getText().toString());
        } else if (info.getVerify_email() == 1) {
            map.put("email_code", edit_code_phoneoremail.getText().toString());
        }
        if (type == 0) {
            if (info.getVerify_google() == 1) {
                map.put("verify_google", 0);
            } else {
                map.put("verify_google", 1);
            }

        } else {
            if (info.getVerify_login_google() == 1) {
                map.put("verify_login_google", 0);
            } else {
                map.put("verify_login_google", 1);
            }
        }
        OkhttpUtils.doPost(SafeGoogleActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/bind/switch", map, new Callback() {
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
                final String str = response.body().string();
                LogUtils.e(str);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // On 200 the dialog is closed and the session fetched again, so
                            // UserManager and the icons take the new flag values from the server
                            // instead of being flipped locally.
                            if (jsonObject.optInt("code") == 200) {
                                popBottom.dismiss();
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

    /**
     * Drives the resend button's label. Each tick shows the whole seconds left and keeps the
     * button unclickable, and onFinish restores the resend text and makes it clickable. Every
     * instance is created on the UI thread (in a click handler or a runOnUiThread block), so its
     * callbacks run there too.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_sendcode_phoneoremail.setText(getResources().getText(R.string.send_again).toString());
            btn_sendcode_phoneoremail.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_sendcode_phoneoremail.setClickable(false);
            // Integer division truncates, so 59500 ms left shows as 59.
            btn_sendcode_phoneoremail.setText((millisUntilFinished / 1000) + getResources().getText(R.string.send_agains).toString());

        }


    }

    /**
     * Fetches the current session and stores it through loginSucess. The loading dialog shown here
     * is hidden once the request fails or a response arrives.
     */
    private void checkCookie() {
        showDialog();
        OkhttpUtils.doPost(SafeGoogleActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/session", new HashMap<String, Object>(), new Callback() {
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
                // The session response carries the session id and token, so it is not logged
                final String str = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // A non-200 reply leaves the icons as they were and shows no message.
                            if (jsonObject.optInt("code") == 200) {
                                hideDialog();
                                // loginSucess parses str again and can throw JSONException, which
                                // ends up in the catch below.
                                loginSucess(str);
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
     * Parses the session JSON again and reads each field from data, using 0 or an empty string for
     * optional keys. It stores them all with a single UserManager.loginSuccess call, then reads
     * the flags back from UserManager to lay out the screen.
     */
    private void loginSucess(String result) throws JSONException {
        JSONObject json = new JSONObject(result);

        // getInt, getJSONObject and getString throw when the key is missing, so a reply without
        // code, data, id or session_id stops here before anything is stored.
        int status_code = json.getInt("code");
        if (status_code == 200) {
            JSONObject jsonObject = json.getJSONObject("data");
            String id = jsonObject.getString("id");

            String sessionId = jsonObject.getString("session_id");
            // optBoolean and optInt return false or 0 for an absent key, so these fields need no
            // has() check.
            boolean proMoter = jsonObject.optBoolean("promoter");
            int verifyEmail = jsonObject.optInt("verify_email");
            int verifyPhone = jsonObject.optInt("verify_phone");
            int verifyGoogle = jsonObject.optInt("verify_google");
            int region = 0;
            if (jsonObject.has("region")) {
                region = jsonObject.optInt("region");
            }
            String email = "";
            if (jsonObject.has("email")) {
                email = jsonObject.getString("email");
            }
            String phone = "";
            if (jsonObject.has("phone")) {
                phone = jsonObject.getString("phone");
            }

            int googleKeyBound = 0;
            if (jsonObject.has("google_key_bound")) {
                googleKeyBound = jsonObject.optInt("google_key_bound");
            }
            String invitorId = "";
            if (jsonObject.has("invitor_id")) {
                invitorId = jsonObject.getString("invitor_id");
            }
            int verified = 0;
            if (jsonObject.has("verified")) {
                verified = jsonObject.optInt("verified");
            }

            String name = "";
            if (jsonObject.has("name")) {
                name = jsonObject.optString("name");
            }

            String reason = "";
            if (jsonObject.has("reason")) {
                reason = jsonObject.optString("reason");
            }

            int lv = 0;
            if (jsonObject.has("lv")) {
                lv = jsonObject.optInt("lv");
            }

            int state = 0;
            if (jsonObject.has("state")) {
                state = jsonObject.optInt("state");
            }

            String future_state = "";
            if (jsonObject.has("future_state")) {
                future_state = jsonObject.optString("future_state");
            }

            int site = 0;
            if (jsonObject.has("site")) {
                site = jsonObject.optInt("site");
            }

            int id_type = 0;
            if (jsonObject.has("id_type")) {
                id_type = jsonObject.optInt("id_type");
            }
            int deposit_state = 0;
            if (jsonObject.has("deposit_state")) {
                deposit_state = jsonObject.optInt("deposit_state");
            }
            int is_merchant = 0;
            if (jsonObject.has("is_merchant")) {
                is_merchant = jsonObject.optInt("is_merchant");
            }
            int verify_login_google = 0;
            if (jsonObject.has("verify_login_google")) {
                verify_login_google = jsonObject.optInt("verify_login_google");
            }
            // register_time and token likewise fall back to 0 and an empty string.
            long registerTime = jsonObject.optLong("register_time");
            String token = jsonObject.optString("token");
            UserManager.getInstance().loginSuccess(id, region, email, phone, googleKeyBound, invitorId, registerTime, sessionId, proMoter, verified, verifyEmail, verifyPhone, verifyGoogle, token, name, reason, lv, state, future_state, site, id_type, deposit_state, is_merchant, verify_login_google);

            hideDialog();

            // With verify_google 1 the start toggle shows on; the login-protection row, the reset
            // row and llLl are visible, and the login toggle follows verify_login_google. With
            // verify_google 0 the start toggle shows off, login protection is hidden, and reset
            // appears only when google_key_bound is 1.
            if (UserManager.getInstance().getUserInfo().getVerify_google() == 1) {
                ivStartOpen.setVisibility(View.VISIBLE);
                ivStartClose.setVisibility(View.GONE);
                llLogin.setVisibility(View.VISIBLE);
                if (UserManager.getInstance().getUserInfo().getVerify_login_google() == 1) {
                    ivLoginOpen.setVisibility(View.VISIBLE);
                    ivLoginClose.setVisibility(View.GONE);

                } else {
                    ivLoginOpen.setVisibility(View.GONE);
                    ivLoginClose.setVisibility(View.VISIBLE);
                }
                llReset.setVisibility(View.VISIBLE);
                llLl.setVisibility(View.VISIBLE);

            } else {
                ivStartOpen.setVisibility(View.GONE);
                ivStartClose.setVisibility(View.VISIBLE);
                llLogin.setVisibility(View.GONE);
                if(UserManager.getInstance().getUserInfo().getGoogle_key_bound() == 1){
                    llReset.setVisibility(View.VISIBLE);
                }else{
                    llReset.setVisibility(View.GONE);
                }
                llLl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only calls tagged with this class's name: checkCookie, both code requests and
        // toGetVercode.
        OkhttpUtils.cancelCallsWithTag(SafeGoogleActivity.class.getSimpleName());
        // Stops the countdown so its ticks cannot reach the button after the activity is
        // destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
        // Only a dialog that is still showing is dismissed, and dismissal runs its listener as
        // well.
        if (popBottom != null && popBottom.isShowing()) {
            popBottom.dismiss();
        }
    }


}
