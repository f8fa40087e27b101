/*
 * Shows a risk agreement screen whose open-contract text view activates a BTCUSD contract account
 * for the stored user and then re-checks the login session. Both requests go through OkhttpUtils
 * tagged with this class's simple name, and their callbacks hand all UI work to runOnUiThread.
 * Only a code of 200 from activation leads to the session check. A 200 session reply is copied
 * into UserManager by loginSucess, which closes the screen, while any other code logs the user out
 * locally and leaves the screen open. onDestroy cancels whatever is still running under the tag.
 */
package com.albebex.page.contract.view;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.contract.bean.UserIsActivated;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风险控制协议
 */
public class RiskActivity extends BaseMvpActivity {
    /**
     * Assigned by RiskActivity_ViewBinding; null before binding and after unbind.
     */
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_open_contract)
    TextView tvOpenContract;

    /**
     * Sets a light status bar, then inflates the agreement layout that holds the two bound views.
     */
    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_risk);
    }

    @Override
    protected void initEvent() {
        // The title bar's left control acts like the back key.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
        tvOpenContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openContract();
            }
        });

    }


    /**
     * Activates the BTCUSD contract account for the logged-in user, then checks the login session
     * again. The progress dialog shown here is hidden when either request fails, returns a non-200
     * code, cannot be parsed, or after a successful session check.
     */
    private void openContract() {
        showDialog();
        // Form parameters are the id from UserManager's stored user info and the fixed currency
        // string.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("currency", "BTCUSD");

        // The class's simple name as tag lets onDestroy cancel this call and the session check
        // together.
        OkhttpUtils.doPost(RiskActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/account/activate", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp delivers callbacks off the main thread, so the dialog and the toast are
                // touched only through runOnUiThread.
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
                // The body is read here on the callback thread, and only the string crosses to the
                // UI thread, since an OkHttp response body can be consumed just once.
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(body);
                            // optInt yields 0 when code is missing or not a number, so such a
                            // reply takes the else branch instead of throwing.
                            if (object.optInt("code") == 200) {
                                Gson gson = new Gson();
                                //合约激活信息 自动检测登陆cookie
                                UserIsActivated data = gson.fromJson(body, UserIsActivated.class);
                                data.getData().getState();
                                // The dialog stays showing, and checkCookie or loginSucess hides
                                // it when the second request ends.
                                checkCookie();

                            } else {
                                hideDialog();

                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            hideDialog();
                        }
                    }
                });
            }
        });
    }

    private void checkCookie() {
        // Posts an empty form to user/session, and the reply's code alone decides whether the
        // stored login is kept.
        OkhttpUtils.doPost(RiskActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/session", new HashMap<>(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request hides the dialog, and shows a toast only when the device
                        // has no network.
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
                runOnUiThread(() -> {
                    try {
                        JSONObject object = new JSONObject(body);
                        // Unlike openContract, getInt throws JSONException when "code" is missing
                        // or not numeric. The catch prints it and hides the dialog, so neither login
                        // branch runs.
                        int code = object.getInt("code");
                        if (code == 200) {
                            LogUtils.e("已登录");
                            // loginSucess parses the same body again and, on success, hides the
                            // dialog and finishes. A JSONException it throws lands in the catch
                            // below.
                            loginSucess(body);

                        } else {
                            LogUtils.e("未登录");
                            // Any non-200 code, for example 401, clears the local login and leaves
                            // this screen open.
                            UserManager.getInstance().exitLogin();
                            hideDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideDialog();
                    }
                });
            }
        });
    }

    /**
     * Copies the session payload into UserManager, then closes this screen. id and session_id are
     * required: getString throws for them, and that exception reaches checkCookie's catch, which
     * skips loginSuccess and finish and only hides the dialog.
     */
    private void loginSucess(String body) throws JSONException {
        JSONObject object = new JSONObject(body);
        int code = object.getInt("code");
        // Always true when called from checkCookie, which checks the same code first. Given a
        // non-200 body, this method would do nothing and the dialog would stay up.
        if (code == 200) {
            JSONObject data = object.getJSONObject("data");
            //用户id
            String id = data.getString("id");
            String sessionId = data.getString("session_id");
            //是否是推广员
            boolean promoter = data.optBoolean("promoter");
            int verifyEmail = data.optInt("verify_email");
            int verifyPhone = data.optInt("verify_phone");
            int verifyGoogle = data.optInt("verify_google");
            // For numeric fields, the has check and optInt give the same 0 default. For email,
            // phone and invitor_id, the check keeps getString from throwing on a missing key.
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
            //邀请人id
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
            // register_time becomes 0 and token an empty string when absent, since they are read
            // without a has check.
            long registerTime = data.optLong("register_time");
            String token = data.optString("token");

            // Arguments are positional and many share the int type, so a reordered call still
            // compiles. The order here must match the parameter list of UserManager's
            // loginSuccess.
            UserManager.getInstance().loginSuccess(id, region, email, phone, googleKeyBound, invitorId, registerTime, sessionId, promoter, verified, verifyEmail, verifyPhone, verifyGoogle, token, name, reason,lv,state,future_state,site,id_type,deposit_state,is_merchant,verify_login_google);
            // In the request flow this is the only path that closes the screen.
            hideDialog();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both tagged requests if they are still running when the screen is destroyed.
        OkhttpUtils.cancelCallsWithTag(RiskActivity.class.getSimpleName());
    }

    /**
     * No presenter is created for this screen.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }
}
