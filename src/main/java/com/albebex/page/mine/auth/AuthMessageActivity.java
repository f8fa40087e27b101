/*
 * Collects a name and an ID number, keeps the submit button disabled until both fields are
 * non-empty, and posts them to the server's user/kyc1 endpoint. When the server answers with code
 * 200, it starts two refresh requests, then opens UpLoadPhotoActivity and finishes without waiting
 * for them. One refresh stores the trading qualification through UserManager.otcSuccess, and the
 * other stores the session through UserManager.loginSuccess. Callbacks that touch views or show
 * toasts hand that work to runOnUiThread. The qualification refresh parses and stores its result
 * inside the callback itself.
 */
package com.albebex.page.mine.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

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
import com.albebex.page.mine.activity.UpLoadPhotoActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity without a presenter; its four view fields are filled in by the generated binding class
 * before they are used.
 */
public class AuthMessageActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.edit_name)
    CleanEditText editName;
    @BindView(R.id.edit_code)
    CleanEditText editCode;
    @BindView(R.id.btn_add_address)
    Button btnAddAddress;


    /**
     * No presenter is created; every network call is made directly from this activity through
     * OkhttpUtils.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_auth_message);
    }

    @OnClick({R.id.btn_add_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_address:
                postKYC();
                break;
            default:
                break;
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
    }

    @Override
    protected void initData() {
        // Sets the starting state, because the watchers below only react to later edits. With both
        // fields blank, the button is unclickable and uses the btn_no colour.
        if (StringUtils.isEmpty(editName.getText().toString()) || StringUtils.isEmpty(editCode.getText().toString())) {
            btnAddAddress.setClickable(false);
            btnAddAddress.setBackground(getResources().getDrawable(R.color.btn_no));
        } else {
            btnAddAddress.setClickable(true);
            btnAddAddress.setBackground(getResources().getDrawable(R.color.btn_ok));
        }
        // Both watchers run the same check and read both fields, so an edit to either field
        // re-evaluates the button. For example, with name "A" and an empty code, the button stays
        // disabled; typing "1" into the code enables it and switches to btn_ok.
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads both fields rather than the Editable passed in, because the rule depends
                // on the pair and s only holds this field's text.
                String idNumber = editCode.getText().toString();
                String name = editName.getText().toString();
                if (StringUtils.isEmpty(idNumber) || StringUtils.isEmpty(name)) {
                    btnAddAddress.setClickable(false);
                    btnAddAddress.setBackground(getResources().getDrawable(R.color.btn_no));
                } else {
                    btnAddAddress.setClickable(true);
                    btnAddAddress.setBackground(getResources().getDrawable(R.color.btn_ok));
                }

            }
        });
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String idNumber = editCode.getText().toString();
                String name = editName.getText().toString();
                if (StringUtils.isEmpty(idNumber) || StringUtils.isEmpty(name)) {
                    btnAddAddress.setClickable(false);
                    btnAddAddress.setBackground(getResources().getDrawable(R.color.btn_no));
                } else {
                    btnAddAddress.setClickable(true);
                    btnAddAddress.setBackground(getResources().getDrawable(R.color.btn_ok));
                }

            }
        });
    }

    /**
     * Shows a progress dialog that each callback path hides again. The two typed values are sent
     * as they stand, and id_type is always "1".
     */
    private void postKYC() {
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("id_number", editCode.getText().toString());
        map.put("id_type", "1");
        map.put("name", editName.getText().toString());
        // The submission uses the class simple name as its tag, so onDestroy cancels it while it
        // is still pending. The follow-up refreshes use a separate tag and can finish after it.
        OkhttpUtils.doPost(AuthMessageActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/kyc1",
                map, new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {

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
                        // The body can be read only once, so it is read here into a final string
                        // that the UI runnable can capture.
                        final String body = response.body().string();
                        LogUtils.e(body);
                        AuthMessageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    // For any other code, the server's message is shown if there
                                    // is one; otherwise nothing is shown. A body that is not JSON
                                    // prints a stack trace and shows a general error message.
                                    if (jsonObject.optInt("code") == 200) {

                                        // The qualification lookup takes the user id from
                                        // UserManager's current user info at this moment. Both
                                        // refreshes are asynchronous, so the order in which they
                                        // complete is not fixed. The activity starts the next
                                        // screen and finishes immediately after issuing them.
                                        getUserqualified();
                                        checkCookie();
                                        startActivity(UpLoadPhotoActivity.class);
                                        finish();
                                    } else if (jsonObject.has("message")) {
                                        ToastUtils.showShort("" + jsonObject.optString("message"));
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

    /***
     * 检查用户的登录状态
     */
    private void checkCookie() {
        // Posts an empty form to user/session. A failure shows a toast only when NetworkUtils
        // reports no connection. A 200 reply passes the whole body to loginSucess.
        OkhttpUtils.doPost(AuthMessageActivity.class.getSimpleName() + "Refresh", Constants.BASE_URL_SERVER + "user/session", new HashMap<String, String>(), new Callback() {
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
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // getInt throws when "code" is missing, unlike optInt in postKYC. That
                            // JSONException, and any thrown from loginSucess, is caught below, and
                            // the user data is left unchanged.
                            if (jsonObject.getInt("code") == 200) {
                                loginSucess(body);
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
     * Parses the session body again and copies its data object into UserManager. Keys that are
     * absent keep the defaults declared below: 0, "" or false.
     */
    private void loginSucess(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.getInt("code") == 200) {
            String session_id;
            int region = 0;
            String id = "";
            String email = "";
            String phone = "";
            int google = 0;
            String inviteId = "";
            boolean promoter = false;
            int verify_email = 0;
            int verify_phone = 0;
            int verify_google = 0;
            String token = "";
            long register_time = 0;

            int verifield = 0;
            String verified_destail = "";
            String verified_reason = "";

            int lv = 0;

            int state = 0;
            int site = 0;

            int idType = 0;

            int deposit_state = 0;

            int is_merchant = 0;

            int verify_login_google = 0;

            String future_state = "";

            // data, id and session_id are required: a missing one throws JSONException before
            // loginSuccess is reached, so nothing is stored.
            JSONObject data = jsonObject.getJSONObject("data");
            id = data.getString("id");
            session_id = data.getString("session_id");
            promoter = data.optBoolean("promoter");
            verify_email = data.optInt("verify_email");
            verify_phone = data.optInt("verify_phone");
            verify_google = data.optInt("verify_google");
            // Each optional key is guarded by has(). A key that is present but not numeric still
            // gives 0 through optInt, while getString on email, phone or invitor_id requires a
            // value that can be read as a string.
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
                google = data.optInt("google_key_bound");
            }
            if (data.has("invitor_id")) {
                inviteId = data.getString("invitor_id");
            }
            if (data.has("verified")) {
                verifield = data.optInt("verified");
            }
            if (data.has("name")) {
                // The name key fills verified_destail, which is passed in that position to
                // loginSuccess.
                verified_destail = data.optString("name");
            }

            if (data.has("reason")) {
                verified_reason = data.optString("reason");
            }

            if (data.has("lv")) {
                lv = data.optInt("lv");
            }

            if (data.has("state")) {
                state = data.optInt("state");
            }

            if (data.has("site")) {
                site = data.optInt("site");
            }

            if (data.has("id_type")) {
                idType = data.optInt("id_type");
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

            if (data.has("future_state")) {
                future_state = data.optString("future_state");
            }

            // These two use opt without a has() check, so absent keys give 0 and "".
            register_time = data.optLong("register_time");
            token = data.optString("token");

            // Positional call with 24 arguments; their order must match loginSuccess's parameter
            // list, since several neighbours share a type and a swap would still compile.
            UserManager.getInstance().loginSuccess(
                    id, region, email, phone, google, inviteId,
                    register_time, session_id, promoter, verifield,
                    verify_email, verify_phone, verify_google,
                    token, verified_destail, verified_reason, lv, state, future_state, site, idType, deposit_state, is_merchant, verify_login_google);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending submission by its tag; the follow-up refreshes use another tag.
        OkhttpUtils.cancelCallsWithTag(AuthMessageActivity.class.getSimpleName());
    }

    /**
     * 查询是否满足交易条件
     */
    private void getUserqualified() {
        // Failure of this request is ignored; the stored trading data simply stays as it was.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        OkhttpUtils.doPost(AuthMessageActivity.class.getSimpleName() + "Refresh", Constants.BASE_URL_SERVER + "otc/account/is_qualified", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e("查询是否满足交易条件", body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Stores data only when the code is 200 and data is a JSON object; any other
                    // reply leaves UserManager untouched.
                    if (jsonObject.optInt("code") == 200 && jsonObject.optJSONObject("data") != null) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        int id;
                        long register_time;
                        int kyc_level;
                        long pay_time_avg_15;
                        long issue_time_avg_15;
                        String name;
                        int site;
                        boolean is_phone;
                        boolean is_card;

                        // Missing keys fall back to 0, 0L, "" or false. The pay_time_avg and
                        // issue_time_avg keys feed the _15 variables, which are passed in that
                        // order to otcSuccess.
                        id = data.optInt("id");
                        kyc_level = data.optInt("kyc_level");
                        site = data.optInt("site");
                        pay_time_avg_15 = data.optLong("pay_time_avg");
                        issue_time_avg_15 = data.optLong("issue_time_avg");
                        register_time = data.optLong("register_time");
                        name = data.optString("name");
                        is_phone = data.optBoolean("is_phone");
                        is_card = data.optBoolean("is_card");
                        UserManager.getInstance().otcSuccess(id, register_time,
                                kyc_level, site, name, pay_time_avg_15, issue_time_avg_15,
                                is_phone, is_card);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
