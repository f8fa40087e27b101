/*
 * Shows a two-step identity-verification screen and sends the user on to the right upload or
 * result screen. Each time the activity resumes, searchKYC posts to user/kyc. It copies the
 * returned identity and photo fields into instance fields, stores the level and review state in
 * UserManager, and sets which of the two rows can be tapped and what their status text says.
 * onClick later reads those cached fields to fill the extras for the next screen, so its choices
 * follow the last successful query. A successful query also starts checkCookie, which refreshes
 * the stored login data, and getUserqualified, which stores trading-qualification data; all three
 * requests share one tag so onDestroy can cancel them.
 */
package com.albebex.page.mine.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.http.BaseCallBack;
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
import com.albebex.page.login.LoginActivity;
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
 * setView and initEvent override BaseMvpActivity methods; no presenter is used, and all network
 * work is done directly in this class.
 */
public class AuthActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.rl_first)
    RelativeLayout rlFirst;
    @BindView(R.id.rl_second)
    RelativeLayout rlSecond;
    @BindView(R.id.tv_first_state)
    TextView tvFirstState;
    @BindView(R.id.tv_second_state)
    TextView tvSecondState;
    /**
     * Values copied from the latest user/kyc response. They keep their previous values when a key
     * is missing, and are 0 or null before the first response arrives. onClick forwards them as
     * extras.
     */
    private int id_type;
    private String name;
    private int region;
    private String id_number;
    private int state;
    private String photo1;
    private String photo2;
    private String photo3;

    @Override
    protected void setView() {
        setStatusBarLight();

        setContentView(R.layout.activity_auth);
    }

    /**
     * Makes the title bar's left button behave like the system back button.
     */
    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {

                onBackPressed();
            }
        });
    }

    /**
     * Returns no presenter; this screen calls OkhttpUtils itself instead.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Handles taps on both rows. Whether a row can be tapped at all is decided earlier by
     * searchKYC through setClickable, so these branches assume the row was enabled.
     */
    @OnClick({R.id.rl_first, R.id.rl_second})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_first:
                // Row one opens KYCFirstActivity with the cached identity fields and the first two
                // photo URLs. Concatenating with "" turns a null photo field into the text "null"
                // rather than leaving the extra null.
                Intent photo1 = new Intent(AuthActivity.this, KYCFirstActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("photo1", this.photo1+"");
                bundle1.putString("photo2", this.photo2+"");
                bundle1.putInt("idType", id_type);
                bundle1.putString("name", name);
                bundle1.putString("id_number",id_number );
                bundle1.putInt("region",region );
                photo1.putExtras(bundle1);
                startActivity(photo1);
                break;
            case R.id.rl_second:
                // Region 86 takes its own path. UpLoadPhotoActivity always receives idType 1
                // whatever the cached id_type is, and the state check below is skipped.
                if (region == 86) {
                    Intent photo = new Intent(AuthActivity.this, UpLoadPhotoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("photo1", this.photo1+"");
                    bundle.putString("photo2", this.photo2+"");
                    bundle.putInt("idType", 1);
                    bundle.putString("name", name);
                    bundle.putString("id_number",id_number );
                    bundle.putInt("region",region );
                    photo.putExtras(bundle);
                    startActivity(photo);
                    return;
                }
                // For any other region, state 0 opens KYC2Activity with photo1 and photo3 (not
                // photo2). Any other state, such as 1 or -1, only opens KYCResultActivity.
                if (state == 0) {
                    Intent photo = new Intent(AuthActivity.this, KYC2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("photo1", this.photo1+"");
                    bundle.putString("photo3", this.photo3+"");
                    bundle.putInt("idType", this.id_type);
                    bundle.putString("name", name);
                    bundle.putString("id_number",id_number );
                    bundle.putInt("region",region );
                    photo.putExtras(bundle);
                    startActivity(photo);
                } else {
                    startActivity(new Intent(AuthActivity.this, KYCResultActivity.class));
                }
                break;
        }
    }

    /**
     * Querying on every resume refreshes both rows after the user comes back from one of the
     * upload screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        searchKYC();
    }

    /**
     * Shows a loading dialog and posts an empty parameter map to user/kyc. Every callback hides
     * the dialog on the UI thread. The tag passed to doPostInLogin is the one onDestroy cancels.
     */
    private void searchKYC() {
        showDialog();

        Map<String, String> params = new ArrayMap<>();
        OkhttpUtils.doPostInLogin(AuthActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/kyc", params, new BaseCallBack() {

            // On a network failure, the exception message is shown as a toast and no field or row
            // changes.
            @Override
            public void onFailureBack(Call call, final IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(e.getMessage());
                    }
                });
            }

            // Runs when BaseCallBack reports an expired login. The stored login is cleared on the
            // callback thread first; the logout event and the LoginActivity launch then run on the
            // UI thread.
            @Override
            public void onLogin() {

                //token失效，自动退出登录
                UserManager.getInstance().exitLogin();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();

                        // 发送退出登录消息
                        IXEventBus.exLogin().postOrderly(new MessageEvent("exLogin"));

                        startActivity(LoginActivity.class);
                    }
                });
            }

            @Override
            public void onResponseBack(Call call, final String data) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // hideDialog comes first in the try so the dialog closes even when parsing
                        // fails; a body that is not valid JSON is only printed. A code other than
                        // 200 leaves rows and fields unchanged and skips both follow-up requests.
                        try {
                            hideDialog();
                            JSONObject result = new JSONObject(data);

                            int code = result.optInt("code");
                            if (code == 200) {
                                // With no data object the user is treated as not started: the else
                                // branch below enables row one and locks row two.
                                if (result.has("data")) {

                                    JSONObject o = result.getJSONObject("data");

                                    // When lv is absent, neither the stored level nor row one is
                                    // touched by this response.
                                    if (o.has("lv")) {
                                        int lv = o.optInt("lv");

                                        //保存用户等级
                                        UserManager.getInstance().setUserLV(lv);

                                        //如果KYC等级为1或2(已审核) 界面显示改为审核结果
                                        if (lv == 1 || lv > 1) {
                                            // The name and ID are masked for display. A name keeps
                                            // its first character and an ID its first four, and
                                            // each remaining character becomes '*', so the masked
                                            // text keeps the original length.
                                            String name = o.optString("name");
                                            String id_number = o.optString("id_number");

                                            if (rlFirst != null) {
                                                rlFirst.setClickable(false);
                                            }
                                            // If either value is empty, the row text is left as it
                                            // was and only its color changes below.
                                            if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(id_number)) {
                                                int length = name.length();
                                                int length2 = id_number.length();
                                                String nameStr = "";
                                                String id_numberStr = "";
                                                // Only names of two or more characters are masked.
                                                // For example, "Alice" gives end = 5 - 2 = 3, the
                                                // loop runs for i = 0..3 and appends four stars,
                                                // giving "A****". A one-character name leaves
                                                // nameStr empty.
                                                if (!(length == 0 || length <= 1)) {
                                                    String substring = name.substring(0, 1);
                                                    int end = name.length() - (substring.length() + 1);
                                                    StringBuilder stringBuilder = new StringBuilder();
                                                    stringBuilder.append(substring);
                                                    for (int i = 0; i <= end; i++) {
                                                        stringBuilder.append("*");
                                                    }
                                                    nameStr = stringBuilder.toString();
                                                }

                                                // An ID of six characters or fewer leaves
                                                // id_numberStr empty, so the text shows only the
                                                // masked name and a comma. For a 10-character ID,
                                                // end = 10 - 5 = 5, so six stars follow the first
                                                // four characters.
                                                if (!(length2 == 0 || length2 <= 6)) {
                                                    String substring = id_number.substring(0, 4);
                                                    int end = id_number.length() - (substring.length() + 1);
                                                    StringBuilder stringBuilder = new StringBuilder();
                                                    stringBuilder.append(substring);
                                                    for (int i = 0; i <= end; i++) {
                                                        stringBuilder.append("*");
                                                    }
                                                    id_numberStr = stringBuilder.toString();
                                                }
                                                if (tvFirstState != null) {
                                                    tvFirstState.setText(nameStr + "," + id_numberStr);
                                                }
                                            }

                                            if (tvFirstState != null) {
                                                tvFirstState.setTextColor(Color.parseColor("#666666"));
                                            }
                                        } else if (lv == 0) {
                                            if (rlFirst != null) {
                                                rlFirst.setClickable(true);
                                            }
                                            if (tvFirstState != null) {
                                                tvFirstState.setVisibility(View.VISIBLE);
                                                tvFirstState.setTextColor(Color.parseColor("#23CED0"));
                                                tvFirstState.setText(getString(R.string.pickup_go));
                                            }

                                            if (rlSecond != null) {
                                                rlSecond.setClickable(false);
                                            }
                                            if (tvSecondState != null) {
                                                tvSecondState.setText(getString(R.string.kyc_complete_level));
                                                tvSecondState.setTextColor(Color.parseColor("#87888C"));
                                            }
                                        }
                                    }

                                    // These fields are set after the level block but before the
                                    // state block, which reads id_type. So the state display uses
                                    // the id_type from this same response whenever it is present.
                                    if (o.has("id_type")) {
                                        id_type = o.optInt("id_type");
                                    }
                                    if (o.has("name")) {
                                        name = o.optString("name");
                                    }
                                    if (o.has("region")) {
                                        region = o.optInt("region");
                                    }
                                    if (o.has("id_number")) {
                                        id_number = o.optString("id_number");
                                    }
                                    if (o.has("state")) {
                                        state = o.optInt("state");

                                        //保存用户审核状态
                                        UserManager.getInstance().setUserState(state);

                                        if (rlSecond != null && tvSecondState != null) {
                                            // getUserLV returns the level just saved above, or the
                                            // earlier stored value when this response had no lv
                                            // key. Level 0 keeps row two locked whatever the
                                            // state. A state outside -1..2 leaves row two
                                            // unchanged.
                                            if (UserManager.getInstance().getUserLV() != 0) {
                                                //二次审核状态
                                                if (state == 2) {
                                                    //审核成功
                                                    rlSecond.setClickable(false);
                                                    tvSecondState.setTextColor(Color.parseColor("#666666"));
                                                    tvSecondState.setText(getString(R.string.auth_already));
                                                } else if (state == 0) {
                                                    //未审核
                                                    rlSecond.setClickable(true);
                                                    tvSecondState.setTextColor(Color.parseColor("#23CED0"));
                                                    tvSecondState.setText(getString(R.string.pickup_go));
                                                } else if (state == 1) {
                                                    //审核中
                                                    rlSecond.setClickable(true);
                                                    tvSecondState.setTextColor(Color.parseColor("#666666"));

                                                    // While under review, id_type 1 shows pickup_go and
                                                    // id_type 2 shows kyc_examine. Any other id_type
                                                    // keeps the old text but still takes the color set
                                                    // just above.
                                                    if (id_type == 1) {
                                                        tvSecondState.setText(getString(R.string.pickup_go));
                                                    } else if (id_type == 2) {
                                                        //护照审核
                                                        tvSecondState.setText(getString(R.string.kyc_examine));
                                                    }
                                                } else if (state == -1) {
                                                    if (id_type == 1) {
                                                        //云闪付审核未通过
                                                        rlSecond.setClickable(false);
                                                        tvSecondState.setText(getString(R.string.kyc_complete_level));
                                                        tvSecondState.setTextColor(Color.parseColor("#87888C"));
                                                    } else {
                                                        //护照审核失败
                                                        rlSecond.setClickable(true);
                                                        tvSecondState.setTextColor(Color.parseColor("#666666"));
                                                        tvSecondState.setText(getString(R.string.myinvition_fail));
                                                    }
                                                }
                                            } else {
                                                rlSecond.setClickable(false);
                                                tvSecondState.setText(getString(R.string.kyc_complete_level));
                                                tvSecondState.setTextColor(Color.parseColor("#87888C"));
                                            }

                                        }
                                    }

                                    // The photo URLs are not shown on this screen; they are kept
                                    // only for the extras built in onClick.
                                    if (o.has("photo1")) {
                                        photo1 = o.optString("photo1");
                                    }
                                    if (o.has("photo2")) {
                                        photo2 = o.optString("photo2");
                                    }
                                    if (o.has("photo3")) {
                                        photo3 = o.optString("photo3");
                                    }
                                } else {
                                    // Same not-started layout as the level 0 branch: row one open,
                                    // row two locked.
                                    if (rlFirst != null) {
                                        rlFirst.setClickable(true);
                                    }
                                    if (tvFirstState != null) {
                                        tvFirstState.setVisibility(View.VISIBLE);
                                        tvFirstState.setTextColor(Color.parseColor("#23CED0"));
                                        tvFirstState.setText(getString(R.string.pickup_go));
                                    }

                                    if (rlSecond != null) {
                                        rlSecond.setClickable(false);
                                    }
                                    if (tvSecondState != null) {
                                        tvSecondState.setText(getString(R.string.kyc_complete_level));
                                        tvSecondState.setTextColor(Color.parseColor("#87888C"));
                                    }

                                }

                                //主动校验用户cookie状态
                                checkCookie();

                                // Starts right after checkCookie without waiting for it. It
                                // therefore sends the user id UserManager holds at this moment,
                                // before any refresh from user/session arrives.
                                getUserqualified();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                });
            }
        });
    }

    //************************** 检查COOKIE状态 *******************************
    private void checkCookie() {
        // Posts an empty map to user/session. It uses a plain OkHttp Callback, so unlike searchKYC
        // it has no onLogin branch for an expired login.
        String url = Constants.BASE_URL_SERVER + "user/session";
        Map<String, String> params = new HashMap<>();

        OkhttpUtils.doPost(AuthActivity.class.getSimpleName(), url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is reported only when the device is offline; any other failure is
                // silent.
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
                // The body is read on the callback thread before switching to the UI thread. An
                // OkHttp response body can be consumed only once, so the string is captured here
                // and reused.
                String body = response.body().string();
                LogUtils.e(body);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("code");
                            // Only code 200 refreshes the stored user. A JSONException from
                            // loginSucess, such as a missing id or session_id, is caught below and
                            // only printed.
                            if (code == 200) {

                                //重新获取用户数据并保存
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
     * Parses the user/session body again and passes every field to UserManager.loginSuccess. id
     * and session_id are required, because getString throws when they are absent. Every other key
     * falls back to 0, an empty string or false. code is checked again, so a non-200 body stores
     * nothing.
     */
    private void loginSucess(String date) throws JSONException {
        JSONObject jsonObject = new JSONObject(date);
        int code = jsonObject.getInt("code");
        String id;
        String email;
        String phone;
        String invitor_id;
        JSONObject o;
        String session_id;
        long register_time;
        String token;
        boolean promoter;
        int verified;
        int verify_email;
        int verify_phone;
        int verify_google;
        String name;
        String reason;
        int lv;
        int state;
        String future_state;
        int site;
        int google_key_bound;
        int region;
        int id_type;
        int deposit_state;
        int is_merchant;
        int verify_login_googl;

        if (code == 200) {

            o = jsonObject.getJSONObject("data");
            id = o.getString("id");
            session_id = o.getString("session_id");
            promoter = o.optBoolean("promoter");
            verify_email = o.optInt("verify_email");
            verify_phone = o.optInt("verify_phone");
            verify_google = o.optInt("verify_google");
            token = o.optString("token");
            if (o.has("region")) {
                region = o.optInt("region");
            } else {
                region = 0;
            }
            if (o.has("email")) {
                email = o.getString("email");
            } else {
                email = "";
            }
            if (o.has("phone")) {
                phone = o.getString("phone");
            } else {
                phone = "";
            }
            if (o.has("google_key_bound")) {
                google_key_bound = o.optInt("google_key_bound");
            } else {
                google_key_bound = 0;
            }
            if (o.has("invitor_id")) {
                invitor_id = o.getString("invitor_id");
            } else {
                invitor_id = "";
            }
            if (o.has("verified")) {
                verified = o.optInt("verified");
            } else {
                verified = 0;
            }

            if (o.has("name")) {
                name = o.optString("name");
            } else {
                name = "";
            }
            if (o.has("reason")) {
                reason = o.optString("reason");
            } else {
                reason = "";
            }
            if (o.has("lv")) {
                lv = o.optInt("lv");
            } else {
                lv = 0;
            }
            if (o.has("state")) {
                state = o.optInt("state");
            } else {
                state = 0;
            }
            if (o.has("future_state")) {
                future_state = o.optString("future_state");
            } else {
                future_state = "";
            }
            if (o.has("site")) {
                site = o.optInt("site");
            } else {
                site = 0;
            }
            if (o.has("id_type")) {
                id_type = o.optInt("id_type");
            } else {
                id_type = 0;
            }
            if (o.has("deposit_state")) {
                deposit_state = o.optInt("deposit_state");
            } else {
                deposit_state = 0;
            }
            if (o.has("is_merchant")) {
                is_merchant = o.optInt("is_merchant");
            } else {
                is_merchant = 0;
            }
            if (o.has("verify_login_google")) {
                verify_login_googl = o.optInt("verify_login_google");
            } else {
                verify_login_googl = 0;
            }
            // register_time has no has() check; optLong returns 0 when the key is missing.
            register_time = o.optLong("register_time");

            // UserManager.loginSuccess takes these values by position, so the argument order must
            // match its parameter list. For example, region is second, before email.
            UserManager.getInstance().loginSuccess(id, region, email, phone, google_key_bound,
                    invitor_id, register_time, session_id, promoter, verified, verify_email, verify_phone,
                    verify_google, token, name, reason, lv, state, future_state, site, id_type,
                    deposit_state, is_merchant, verify_login_googl);


        }
    }

    /**
     * Posts the stored user id to otc/account/is_qualified. On code 200 with a data object, it
     * passes the trading profile to UserManager.otcSuccess. Failures and other codes are ignored.
     */
    private void getUserqualified() {

        Map<String, String> map = new HashMap<>();
        // UserManager must already hold a user here, since getId() is called on the result of
        // getUserInfo.
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        String fullUrl = Constants.BASE_URL_SERVER + "otc/account/is_qualified";
        OkhttpUtils.doPost(AuthActivity.class.getSimpleName(), fullUrl, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                LogUtils.e("查询是否满足交易条件", body);
                // Unlike the other handlers, parsing and otcSuccess run directly in the callback
                // without runOnUiThread.
                try {
                    JSONObject jsonObject1 = new JSONObject(body);
                    int code = jsonObject1.optInt("code");

                    JSONObject data = jsonObject1.optJSONObject("data");
                    if (code == 200 && data != null) {
                        // Keys missing from data fall back to 0, an empty string or false through
                        // the opt methods.
                        int id = data.optInt("id");
                        int kyc_level = data.optInt("kyc_level");
                        int site = data.optInt("site");
                        long pay_time_avg = data.optLong("pay_time_avg");
                        long issue_time_avg = data.optLong("issue_time_avg");
                        long register_time = data.optLong("register_time");
                        String name = data.optString("name");
                        boolean isPhone = data.optBoolean("is_phone");
                        boolean isCard = data.optBoolean("is_card");
                        UserManager.getInstance().otcSuccess(id, register_time, kyc_level, site, name, pay_time_avg,
                                issue_time_avg, isPhone, isCard);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * After the base teardown, cancels every request tagged with this class's simple name. All
     * three requests in this activity use that tag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkhttpUtils.cancelCallsWithTag(AuthActivity.class.getSimpleName());
    }
}
