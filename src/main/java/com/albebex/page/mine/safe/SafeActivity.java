/*
 * Shows the account security screen. It has two switches, fingerprint unlock and gesture unlock,
 * whose state is stored per user in a PSDBean row read through greenDAO. It also shows status
 * texts for phone, email and Google authenticator, read from the UserEnv held by UserManager.
 * initView and onResume paint the switches from that row. onClick either flips the fingerprint
 * flag in place or opens HandsActivity to set or clear the gesture, and it refuses either one
 * while the other is on. Each onResume also posts to user/session: a 200 reply is stored into
 * UserManager by loginSucess, then setValue redraws the status texts from it, and onDestroy
 * cancels that request by its tag.
 */
package com.albebex.page.mine.safe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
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
import com.albebex.framewrok.view.lock.Contants;
import com.albebex.framewrok.view.lock.LockMode;
import com.albebex.greendao.PSDBeanDao;
import com.albebex.page.mine.safe.hands.HandsActivity;
import com.albebex.page.mine.safe.hands.PSDBean;

import java.io.IOException;
import java.security.KeyStore;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.iv_arow5)
    ImageView ivArow5;
    @BindView(R.id.ll_touch)
    RelativeLayout llTouch;
    @BindView(R.id.iv_arow6)
    ImageView ivArow6;
    @BindView(R.id.ll_hand)
    RelativeLayout llHand;
    @BindView(R.id.ll_google)
    RelativeLayout llGoogle;
    @BindView(R.id.tv_googleisauth)
    TextView tvGoogleisauth;
    @BindView(R.id.ll_phone)
    RelativeLayout llPhone;
    @BindView(R.id.tv_phoneisblock)
    TextView tvPhoneisblock;
    @BindView(R.id.ll_email)
    RelativeLayout llEmail;
    @BindView(R.id.tv_emailisblock)
    TextView tvEmailisblock;
    @BindView(R.id.ll_message)
    RelativeLayout llMessage;
    @BindView(R.id.tv_messageisopen)
    TextView tvMessageisopen;


    KeyStore keyStore;

    //默认指纹标识
    private static final String DEFAULT_KEY_NAME = "default_key";


    /**
     * Paints both switches from the signed-in user's PSDBean row. If the user id is empty or no
     * row exists for it, both switches keep the drawable set by the layout. onResume repeats the
     * same painting, so the switches also reflect changes made in HandsActivity once it returns.
     */
    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
            // greenDAO's unique() gives null when no row has this uid, which the null check below
            // handles.
            PSDBean psdBean = MyApplication.getDaoSession().getPSDBeanDao().queryBuilder().where(PSDBeanDao.Properties.Uid.eq(UserManager.getInstance().getUserInfo().getId())).unique();
            if (null!=psdBean) {
             if (psdBean.getIsOpenGesture()){
                 ivArow6.setBackgroundResource(R.drawable.switch_open);
             }
             else {
                 ivArow6.setBackgroundResource(R.drawable.switch_close);
             }
             if (psdBean.getIsOpenFinger()){
                 ivArow5.setBackgroundResource(R.drawable.switch_open);
             }
             else {
                 ivArow5.setBackgroundResource(R.drawable.switch_close);
             }
            }
        }
    }

    @Override
    protected void initEvent() {
        // The title bar's left button behaves like the system back key.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

        });
    }

    /**
     * One handler for every listed view, chosen by view id.
     */
    @OnClick({R.id.ll_phone, R.id.ll_email, R.id.ll_google, R.id.ll_message, R.id.iv_arow5, R.id.iv_arow6, R.id.ll_changepwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_changepwd:
                startActivity(ChangePwdActivity.class);
                break;
            case R.id.ll_google:
                startActivity(SafeGoogleActivity.class);
                break;
            case R.id.ll_phone:
                // With no phone on the user, the binding screen opens; once a phone exists, the
                // phone settings screen opens instead.
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getPhone())) {
                    startActivity(new Intent(this, PhoneBoundActivity.class));
                } else {
                    startActivity(SafeSecondActivity.class);
                }
                break;
            case R.id.ll_email:
                // Same rule as the phone row: no email opens the binding screen, an existing email
                // opens the email settings screen.
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getEmail())) {
                    startActivity(new Intent(this, EmailBoundActivity.class));
                } else {
                    startActivity(SafeEmailActivity.class);
                }
                break;
            // The fingerprint switch is toggled here directly, unlike the gesture switch, which
            // goes through HandsActivity.
            case R.id.iv_arow5:
                final PSDBeanDao psdBeanDao = MyApplication.getDaoSession().getPSDBeanDao();
                final PSDBean psdBean = psdBeanDao.queryBuilder().where(PSDBeanDao.Properties.Uid.eq(UserManager.getInstance().getUserInfo().getId())).unique();
                // With no stored row for this user, a tap does nothing.
                if (null != psdBean) {
                    // Fingerprint and gesture unlock are mutually exclusive, so while the gesture
                    // is on a tap only shows the safe_onlyone toast and changes nothing.
                    if (psdBean.getIsOpenGesture()){
                        ToastUtils.showShort(getResources().getString(R.string.safe_onlyone));
                    return;
                    }
                    // supportFingerprint shows its own toast for each failure, so on an
                    // unsupported device the flag and switch stay as they are with no further
                    // message here.
                    boolean supportFingerprint = supportFingerprint();
                    LogUtils.e("supportFingerprint"+supportFingerprint);
                    if (supportFingerprint) {
                        // The flag and the drawable flip together, and update then writes the same
                        // entity back. For example, a stored false becomes true, the switch shows
                        // switch_open, and true is persisted.
                        if (psdBean.getIsOpenFinger()){
                            psdBean.setIsOpenFinger(false);
                            ivArow5.setBackgroundResource(R.drawable.switch_close);
                        }
                        else {
                            psdBean.setIsOpenFinger(true);
                            ivArow5.setBackgroundResource(R.drawable.switch_open);
                        }
                        psdBeanDao.update(psdBean);
                    }
                    LogUtils.e("psdBean.getIsOpenFinger()",psdBean.getIsOpenFinger());
                }
                break;
            // Nothing is stored here. HandsActivity does the setting or clearing, and onResume
            // redraws the switch when this screen returns.
            case R.id.iv_arow6:
                Intent intent=new Intent(this, HandsActivity.class);
                PSDBean psdBean1 = MyApplication.getDaoSession().getPSDBeanDao().queryBuilder().where(PSDBeanDao.Properties.Uid.eq(UserManager.getInstance().getUserInfo().getId())).unique();
                // Mirror of the fingerprint rule: while fingerprint unlock is on, the gesture
                // cannot be touched.
                if (null != psdBean1 && psdBean1.getIsOpenFinger()){
                    ToastUtils.showShort(getResources().getString(R.string.safe_onlyone));
                    return;
                }
                // The mode comes from the stored flag: gesture on gives CLEAR_PASSWORD, and
                // anything else, including no row at all, gives SETTING_PASSWORD.
                if (null != psdBean1 && psdBean1.getIsOpenGesture()){
                    intent.putExtra(Contants.INTENT_SECONDACTIVITY_KEY, LockMode.CLEAR_PASSWORD);
                    startActivity(intent);
                }
                else {
                    intent.putExtra(Contants.INTENT_SECONDACTIVITY_KEY, LockMode.SETTING_PASSWORD);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every return to the screen, so the session check and the status texts are refreshed
     * each time, not only on first open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkCookie();
        if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
            PSDBean psdBean = MyApplication.getDaoSession().getPSDBeanDao().queryBuilder().where(PSDBeanDao.Properties.Uid.eq(UserManager.getInstance().getUserInfo().getId())).unique();
            if (null != psdBean) {
                LogUtils.e("psdBean.getIsOpenFinger()",psdBean.getIsOpenFinger());
                if (psdBean.getIsOpenGesture()){
                    ivArow6.setBackgroundResource(R.drawable.switch_open);
                }
                else {
                    ivArow6.setBackgroundResource(R.drawable.switch_close);
                }
                if (psdBean.getIsOpenFinger()){
                    ivArow5.setBackgroundResource(R.drawable.switch_open);
                }
                else {
                    ivArow5.setBackgroundResource(R.drawable.switch_close);
                }
            }
        }
    }

    /**
     * Builds each status text from two server flags. For phone and email: an empty value gives
     * safe_noblock; a value whose verify flag is not 1 gives safe_noopen; a verified value is
     * shown through payinfoTrim. Google uses google_key_bound instead of a value: not 1 gives
     * safe_noblock, bound but verify_google not 1 gives safe_noopen, and both at 1 gives
     * safe_isopen. The null checks keep this from failing if the bound views have already been
     * cleared.
     */
    public void setValue() {
        UserEnv userEnv = UserManager.getInstance().getUserInfo();
        String phone = userEnv.getPhone();
        if (!StringUtils.isEmpty(phone)) {
            if (userEnv.getVerify_phone() == 1) {
                if (null != tvPhoneisblock) {
                    tvPhoneisblock.setText(StringUtils.payinfoTrim(phone));
                }
            } else {
                if (null != tvPhoneisblock) {
                    tvPhoneisblock.setText(getResources().getText(R.string.safe_noopen));
                }
            }
        } else {
            if (null != tvPhoneisblock) {
                tvPhoneisblock.setText(getResources().getText(R.string.safe_noblock));
            }
        }
        String email = userEnv.getEmail();
        if (!StringUtils.isEmpty(email)) {
            if (userEnv.getVerify_email() == 1) {
                if (null != tvEmailisblock) {
                    tvEmailisblock.setText(StringUtils.payinfoTrim(email));
                }
            } else {
                if (null != tvEmailisblock) {
                    tvEmailisblock.setText(getResources().getText(R.string.safe_noopen));
                }
            }
        } else {
            if (null != tvEmailisblock) {
                tvEmailisblock.setText(getResources().getText(R.string.safe_noblock));
            }
        }
        if (userEnv.getGoogle_key_bound() == 1) {
            if (userEnv.getVerify_google() == 1) {
                if (null != tvGoogleisauth) {
                    tvGoogleisauth.setText(getResources().getText(R.string.safe_isopen));
                }
            } else {
                if (null != tvGoogleisauth) {
                    tvGoogleisauth.setText(getResources().getText(R.string.safe_noopen));
                }
            }
        } else {
            if (null != tvGoogleisauth) {
                tvGoogleisauth.setText(getResources().getText(R.string.safe_noblock));
            }
        }


    }

    /**
     * Turns a session reply into the long argument list of UserManager.loginSuccess. It does
     * nothing unless code is 200.
     */
    private void loginSucess(String str) throws JSONException {
        int verify_phone = 0;
        int id_type = 0, google_key_bound = 0;
        int site = 0;
        int verified = 0;
        int deposit_state = 0;
        long register_time = 0;
        int verify_google = 0;
        String invitor_id = "", email = "", phone = "", session_id = "", name = "", reason = "";

        int region = 0;
        int verify_login_google = 0;
        String token = "";
        boolean promoter;
        int lv = 0;
        int state = 0;
        int is_merchant = 0;
        String futural_state = "";
        int verify_email_i = 0;
        JSONObject jsonObject = new JSONObject(str);
        if (jsonObject.getInt("code") == 200) {
            JSONObject json_data = jsonObject.getJSONObject("data");
            // id and session_id are read with getString, so a reply missing either one throws
            // JSONException. checkCookie catches that, and the user is then left unchanged.
            String id = json_data.getString("id");

            session_id = json_data.getString("session_id");
            promoter = json_data.optBoolean("promoter");
            // These opt calls have no has() guard and fall back to 0, false or an empty string
            // when the key is absent.
            verify_email_i = json_data.optInt("verify_email");
            verify_phone = json_data.optInt("verify_phone");
            verify_google = json_data.optInt("verify_google");
            // Each has()-guarded key that is absent keeps the default set above, which is 0 or an
            // empty string.
            if (json_data.has("region")) {
                region = json_data.optInt("region");
            }
            if (json_data.has("email")) {
                email = json_data.getString("email");
            }
            if (json_data.has("phone")) {
                phone = json_data.getString("phone");
            }
            if (json_data.has("google_key_bound")) {
                google_key_bound = json_data.optInt("google_key_bound");
            }
            if (json_data.has("invitor_id")) {
                invitor_id = json_data.getString("invitor_id");
            }
            if (json_data.has("verified")) {
                verified = json_data.optInt("verified");
            }
            if (json_data.has("name")) {
                name = json_data.optString("name");
            }
            if (json_data.has("reason")) {
                reason = json_data.optString("reason");
            }
            if (json_data.has("lv")) {
                lv = json_data.optInt("lv");
            }
            if (json_data.has("state")) {
                state = json_data.optInt("state");
            }
            // The server key future_state is stored in futural_state.
            if (json_data.has("future_state")) {
                futural_state = json_data.optString("future_state");
            }
            if (json_data.has("site")) {
                site = json_data.optInt("site");
            }
            if (json_data.has("id_type")) {
                id_type = json_data.optInt("id_type");
            }
            if (json_data.has("deposit_state")) {
                deposit_state = json_data.optInt("deposit_state");
            }

            if (json_data.has("is_merchant")) {
                is_merchant = json_data.optInt("is_merchant");
            }

            if (json_data.has("verify_login_google")) {
                verify_login_google = json_data.optInt("verify_login_google");
            }
            register_time = json_data.optLong("register_time");
            token = json_data.optString("token");

            // Arguments are positional and many neighbours are ints, so a swapped pair would still
            // compile. The order must match loginSuccess exactly.
            UserManager.getInstance().loginSuccess(id, region, email, phone, google_key_bound
                    , invitor_id, register_time, session_id, promoter, verified, verify_email_i, verify_phone, verify_google, token, name, reason, lv, state, futural_state, site, id_type, deposit_state, is_merchant, verify_login_google);
        }
    }


    /**
     * Posts an empty parameter map to user/session, tagged with the class's simple name so
     * onDestroy can cancel it. OkHttp calls both callbacks off the main thread, so each one moves
     * to the UI thread before toasting or touching views.
     */
    private void checkCookie() {
        OkhttpUtils.doPost(SafeActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/session", new HashMap<>(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure is reported only when the device has no network; any other
                        // failure stays silent.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort( getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread because string() does blocking
                // I/O and can consume the body only once; the text is then handed to the UI
                // thread.
                final String s = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            // On success, storing comes before redrawing because setValue reads
                            // the fields that loginSucess has just saved into UserManager. For
                            // other codes, the server's message is toasted only if one is present.
                            if (code == 200) {
                                loginSucess(s);
                                setValue();
                            } else if (jsonObject.has("message")) {
                                ToastUtils.showShort(""+jsonObject.optString("message"));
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
    protected void setView() {
        // The status bar style is set before the content view is attached.
        setStatusBarLight();
        setContentView(R.layout.activity_safe);
    }

    @Override
    public IPresenter createPresenter() {
        // This screen does its own work and has no presenter.
        return null;
    }
    /**
     * Checks capability only, in this order: API level below 23, then no fingerprint hardware,
     * then no enrolled fingerprints. Each failure shows its own toast and returns false; only a
     * device passing all three returns true. No authentication happens here.
     */
    public boolean supportFingerprint() {
        if (Build.VERSION.SDK_INT < 23) {
           ToastUtils.showShort(getString(R.string.finger_version_low));
           return false;
        }
        else {

                if (!FingerprintManagerCompat.from(this).isHardwareDetected()) {
                    ToastUtils.showShort(getString(R.string.finger_not_support_fingerprint));
                    return false;
                } else if (!FingerprintManagerCompat.from(this).hasEnrolledFingerprints()) {
                    ToastUtils.showShort(getString(R.string.finger_add_fingerprints));
                    return false;
                }

        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending session request by the same tag used in checkCookie, so its callback
        // does not run against this destroyed screen.
        OkhttpUtils.cancelCallsWithTag(SafeActivity.class.getSimpleName());
    }

}
