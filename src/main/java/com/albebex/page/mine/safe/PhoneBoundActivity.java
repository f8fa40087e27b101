/*
 * Lets the user bind a phone number to the current account in two steps. The Next button requests
 * an SMS code for the typed number plus the chosen area code. A successful request opens a bottom
 * sheet where the code is entered, with a 60-second resend countdown. Submitting the code posts it
 * with the same phone and region; on success the sheet closes, an OTC qualification query and a
 * session fetch start together, and the session result is copied into UserManager before the
 * screen closes. The shared fields phoneArea, popBottom, time and sendCode carry state between
 * these steps. Every request is tagged with the class name so that onDestroy can cancel it.
 */
package com.albebex.page.mine.safe;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;
import com.albebex.framewrok.view.POPBottom;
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

public class PhoneBoundActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;
    @BindView(R.id.ll_choose_phonearea)
    LinearLayout llChoosePhonearea;
    @BindView(R.id.et_phone_id)
    CleanEditText etPhoneId;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Bottom sheet for code entry; created on the first successful code request and reused while
     * it is still showing.
     */
    private POPBottom popBottom;
    /**
     * Current resend countdown; replaced on each successful code request and set to null when the
     * sheet is dismissed or the activity is destroyed.
     */
    private TimeCount time;
    /**
     * Resend button inside the sheet, assigned in initPopView; TimeCount writes to it, so a timer
     * may only start after initPopView has run.
     */
    private TextView sendCode;
    /**
     * Area code sent as "region" in both requests; it defaults to "86" until the picker returns,
     * and it is stored without the "+" the label shows.
     */
    private String phoneArea = "86";


    @Override
    public IPresenter createPresenter() {
        // No presenter is used; the activity makes every request itself.
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_phone_bound);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initEvent() {

        // The left title bar button behaves like the system back key.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initData() {
        // Next is enabled only for non-empty input, and any earlier error is cleared as soon as
        // the text changes.
        etPhoneId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (tvError.getVisibility() == View.VISIBLE){
                    tvError.setVisibility(View.GONE);
                }
                // Clickability and background are switched together, so the grey state also
                // ignores taps.
                if (editable.length() > 0) {
                    btnNext.setClickable(true);
                    btnNext.setBackground(getResources().getDrawable(R.color.btn_ok));
                } else {
                    btnNext.setClickable(false);
                    btnNext.setBackground(getResources().getDrawable(R.color.btn_no));
                }
            }
        });

    }

    @OnClick({R.id.ll_choose_phonearea, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_choose_phonearea:
                //进入手机区号选择页面
                startActivityForResult(CommonalitySearchListUI.class, 110);
                break;
            case R.id.btn_next:
                String str = etPhoneId.getText().toString();
                // Empty input shows the error text instead of sending a request.
                if (!StringUtils.isEmpty(str)) {
                    // Continues only when isFastClick returns true; otherwise the tap is dropped
                    // without a dialog or message.
                    if (!NotDoubleClickUtils.isFastClick()) {
                        return;
                    }

                    // The dialog shown here is hidden in both callbacks of getVerCode.
                    showDialog();
                    getVerCode(str);
                } else {
                    tvError.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Requests an SMS code for the given number with the current phoneArea. Both Next and the
     * sheet's resend button call it; on success bottomPop either opens the sheet or, if it is
     * already open, only restarts the countdown.
     */
    private void getVerCode(String accounts) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", accounts);
        map.put("region", phoneArea);
        // The class-name tag is what onDestroy uses to cancel this call.
        OkhttpUtils.doPost(PhoneBoundActivity.class.getSimpleName(), Constants.BASE_URL_SERVER+ "user/bind/phone/code", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // A toast appears only when the device is offline; other failures just
                        // close the dialog.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(R.string.toast_3);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread before posting to the UI thread, because
                // reading it does I/O.
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject object = new JSONObject(body);
                            // Any code other than 200 shows the server's message; optString yields
                            // "" when the key is missing.
                            if (object.optInt("code") == 200) {
                                bottomPop();
                            } else {
                                        ToastUtils.showShort("" + object.optString("message"));

                            }
                        } catch (JSONException e) {
                            // On an unparseable body the dialog is already hidden and nothing is
                            // shown.
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 must match the request code used when opening the area picker.
        if (requestCode == 110 && resultCode == RESULT_OK && data != null) {
            // The picker returns its choice as a Serializable extra under "info".
            CommonalitySearchListInfo info = (CommonalitySearchListInfo) data.getSerializableExtra("info");
            if (info != null) {
                phoneArea = info.getPhoneArea();
                // A null area code leaves the old label in place.
                if (phoneArea!=null && tvPhoneCode != null){
                    tvPhoneCode.setText("+"+ phoneArea);
                }
            }

        }
    }

    @SuppressLint("ResourceAsColor")
    private void bottomPop() {
        // The first successful code request builds the sheet; each one starts a new 60 second
        // resend countdown.
        if (popBottom != null && popBottom.isShowing()) {
            // Resend path: the old timer is cancelled first so two timers never write to sendCode
            // at once.
            if (time != null) {
                time.cancel();
            }
            // 60000 ms in total with 1000 ms steps, so the label counts down about once a second
            // for a minute.
            time = new TimeCount(60000, 1000);
            time.start();
            return;
        }
        // First-show path: build the sheet, fill it, show it, then start the timer.
        popBottom = new POPBottom(PhoneBoundActivity.this);
        View inflate = LayoutInflater.from(PhoneBoundActivity.this).inflate(R.layout.layout_safe_bottom_dilaog, null);
        // initPopView runs before the timer starts, so sendCode is set before the first onTick.
        initPopView(inflate);
        popBottom.setContentView(inflate);
        popBottom.show();
        time = new TimeCount(60000, 1000);
        time.start();


        // Every dismissal (cancel link, successful bind, onDestroy) stops the countdown; setting
        // time to null lets the next bottomPop start fresh.
        popBottom.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface Dialog) {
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
     * Wires up the sheet's views. The code field and confirm button stay local to the listeners;
     * only the resend button is kept in a field for TimeCount.
     */
    @SuppressLint("ResourceAsColor")
    private void initPopView(View inflate) {
        TextView tvSendType = inflate.findViewById(R.id.tv_sendtype);
        TextView tvCancelPop = inflate.findViewById(R.id.tv_cancel_pop);
        EditText editCode = inflate.findViewById(R.id.edit_code);
        Button btnSsure = inflate.findViewById(R.id.btn_sure);
        // Shows the prefix text followed by the number as typed, without the area code.
        tvSendType.setText(getResources().getText(R.string.safebottom_send) + etPhoneId.getText().toString());
        // A freshly inflated field is empty, so the confirm button starts disabled; the watcher
        // below then applies the same rule on each edit.
        if (!StringUtils.isEmpty(editCode.getText().toString())) {
            btnSsure.setClickable(true);
            btnSsure.setBackground(getResources().getDrawable(R.color.btn_ok));
        } else {
            btnSsure.setClickable(false);
            btnSsure.setBackground(getResources().getDrawable(R.color.btn_no));
        }
        tvCancelPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing fires the listener set in bottomPop, which stops the countdown.
                popBottom.dismiss();
            }
        });
        btnSsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取验证码
                String code = editCode.getText().toString();
                toGetVercode(code);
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
                if (editable.length() > 0) {
                    btnSsure.setClickable(true);
                    btnSsure.setBackground(getResources().getDrawable(R.color.btn_ok));
                } else {
                    btnSsure.setClickable(false);
                    btnSsure.setBackground(getResources().getDrawable(R.color.btn_no));
                }
            }
        });

        sendCode = inflate.findViewById(R.id.btn_sendcode);
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same fast-click guard as Next, but no dialog is shown; during the countdown
                // onTick also makes the button unclickable.
                if (NotDoubleClickUtils.isFastClick()) {
                    getVerCode(etPhoneId.getText().toString());
                }
            }
        });
    }

    /**
     * Submits the entered code with the phone and region. On success the dialog stays up until
     * checkCookie's outcome hides it; on error it is hidden here.
     */
    private void toGetVercode(String code) {
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("phone", etPhoneId.getText().toString());
        map.put("region", phoneArea);
        OkhttpUtils.doPost(PhoneBoundActivity.class.getSimpleName(), Constants.BASE_URL_SERVER+ "user/bind/phone", map, new Callback() {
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
                        try {
                            JSONObject object = new JSONObject(body);
                            int code = object.optInt("code");
                            String message = object.optString("message");
                            if (code == 200) {
                                // Order on success: dismiss the sheet (stopping the timer), then
                                // start the qualification and session requests without waiting for
                                // either.
                                popBottom.dismiss();
                                getUserqualified();
                                checkCookie();
                            } else {
                                // On a server error the sheet stays open so the user can retry.
                                hideDialog();
                                ToastUtils.showShort("" + message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure hides the dialog but keeps the sheet open.
                            hideDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * Countdown for the resend button. It writes through the sendCode field, so it depends on
     * initPopView having run.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // After the full minute the button is usable again with its resend text.
            sendCode.setText(getResources().getText(R.string.send_again).toString());
            sendCode.setClickable(true);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Example: millisUntilFinished 59400 gives 59400 / 1000 = 59 followed by the suffix;
            // integer division truncates.
            sendCode.setClickable(false);
            sendCode.setText(millisUntilFinished / 1000 + getResources().getText(R.string.send_agains).toString());

        }
    }

    /**
     * Fetches the current session with an empty body. Code 200 passes the whole body to
     * loginSucess; any other code closes the screen without updating the stored user.
     */
    private void checkCookie() {
        Map<String, String> params = new HashMap<>();
        OkhttpUtils.doPost(PhoneBoundActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/session", params, new Callback() {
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
                String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                // A JSONException thrown from loginSucess is handled by the catch
                                // below.
                                loginSucess(body);
                            } else {
                                hideDialog();
                                // The bind itself has already succeeded, so the screen still
                                // closes.
                                finish();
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
     * Re-parses the session body and copies its fields into UserManager, then hides the dialog and
     * closes the screen. data, id and session_id are read with get* and throw JSONException if
     * missing; the other fields fall back to defaults.
     */
    private void loginSucess(String content) throws JSONException {
        JSONObject obj = new JSONObject(content);
        String email = "";
        String phone = "";
        // With no else branch, a non-200 code does nothing here; checkCookie only calls this after
        // seeing 200.
        if (obj.getInt("code") == 200) {
            JSONObject data = obj.getJSONObject("data");
            String id = data.getString("id");
            String mSessionId = data.getString("session_id");
            // opt* reads without a has check yield false or 0 when the key is absent.
            boolean promoter = data.optBoolean("promoter");
            int verify_email = data.optInt("verify_email");
            int verify_phone = data.optInt("verify_phone");
            int verify_google = data.optInt("verify_google");
            int region = 0;
            // Fields behind a has check keep 0 or "" when the key is absent.
            if ((data.has("region"))) {
                region = data.optInt("region");
            }
            if ((data.has("email"))) {
                email = data.getString("email");
            }
            if ((data.has("phone"))) {
                phone = data.getString("phone");
            }

            int google_key_bound = 0;
            if (data.has("google_key_bound")) {
                google_key_bound = data.optInt("google_key_bound");
            }
            String invitor_id = "";
            if (data.has("invitor_id")) {
                invitor_id = data.getString("invitor_id");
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
            Log.e("state=======", "" + state);

            String future_state = "";
            if (data.has("future_state")) {
                future_state = data.optString("future_state");
            }
            int site = 0;
            if (data.has("site")) {
                site = data.optInt("site");
            }
            int id_type = 0;
            if (data.has("id_type")) {
                id_type = data.optInt("id_type");
            }
            int deposit_state = 0;
            if (data.has("deposit_state")) {
                deposit_state = data.optInt("deposit_state");
            }
            int is_merchant = 0;
            if (data.has("is_merchant")) {
                is_merchant = data.optInt("is_merchant");
            }
            int verify_login_google = 0;
            if (data.has("verify_login_google")) {
                verify_login_google = data.optInt("verify_login_google");
            }

            // Defaults to 0 for register_time and "" for token when missing.
            long register_time = data.optLong("register_time");
            String token = data.optString("token");

            // Arguments are positional and many share a type, so the order must follow the
            // loginSuccess parameters exactly; a swap would still compile.
            UserManager.getInstance().loginSuccess(id, region, email, phone, google_key_bound, invitor_id, register_time, mSessionId
                    , promoter, verified, verify_email, verify_phone, verify_google, token, name, reason, lv, state, future_state, site, id_type,
                    deposit_state, is_merchant, verify_login_google);

            hideDialog();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests that carry this class's name as their tag.
        OkhttpUtils.cancelCallsWithTag(PhoneBoundActivity.class.getSimpleName());
        if (time != null) {
            time.cancel();
            time = null;
        }
        // dismiss also fires the sheet's dismiss listener.
        if (popBottom != null && popBottom.isShowing()) {
            popBottom.dismiss();
        }
    }

    /**
     * 查询是否满足交易条件
     */
    private void getUserqualified() {
        // The id is read from UserManager before checkCookie's response arrives, so it is the id
        // already stored when the bind succeeded.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        OkhttpUtils.doPost(PhoneBoundActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/is_qualified", map, new Callback() {
            // Failures are ignored; no dialog or UI state depends on this call.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This callback is not posted to the UI thread; it only parses JSON and updates
                // UserManager.
                final String body = response.body().string();
                LogUtils.e("查询是否满足交易条件", body);

                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    // Data is stored only when the code is 200 and "data" is an object; otherwise
                    // nothing changes.
                    if (code == 200 && jsonObject.optJSONObject("data") != null) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        int id = data.optInt("id");
                        int kyc_level = data.optInt("kyc_level");
                        int site = data.optInt("site");
                        long payTimeAvg = data.optLong("pay_time_avg");
                        long issueTimeAvg = data.optLong("issue_time_avg");
                        long register_time = data.optLong("register_time");
                        String name = data.optString("name");
                        boolean la_phone = data.optBoolean("is_phone");
                        boolean la_card = data.optBoolean("is_card");

                        // Positional arguments; the order must follow the otcSuccess parameters.
                        UserManager.getInstance().otcSuccess(id, register_time, kyc_level, site, name, payTimeAvg, issueTimeAvg, la_phone, la_card);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }

}
