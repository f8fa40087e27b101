/*
 * Checks the stored gesture pattern for the signed-in user. The greeting shows a masked phone or
 * email, the lock view takes the mode from the intent, and the screen closes once the pattern is
 * completed. The back key is swallowed, so the other ways out go through exitApp: tapping the skip
 * link with a logged-in user, or using up the allowed attempts. exitApp posts a logout request. On
 * a 200 reply it clears this user's gesture record in the local database, ends the session,
 * broadcasts an exLogin event and opens the login screen. onDestroy cancels calls tagged with the
 * class name.
 */
package com.albebex.page.mine.safe.hands;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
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
import com.albebex.framewrok.view.lock.Contants;
import com.albebex.framewrok.view.lock.CustomLockView;
import com.albebex.framewrok.view.lock.LockMode;
import com.albebex.framewrok.view.lock.PasswordUtil;
import com.albebex.greendao.PSDBeanDao;
import com.albebex.page.login.LoginActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 校验手势密码
 */
public class VerHandsActivity extends BaseMvpActivity {

    @Override
    public IPresenter createPresenter() {
        // Returns null because there is no presenter; network and database work happen directly in
        // exitApp.
        return null;
    }

    @BindView(R.id.tv_welback)
    TextView tvWelback;
    @BindView(R.id.tv_pleaseEdit)
    TextView tvPleaseEdit;
    @BindView(R.id.customlockview)
    CustomLockView customlockview;
    @BindView(R.id.tv_dontset)
    TextView tvDontset;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_ver_hands);
    }

    @Override
    protected void initData() {

        // When user info is null, the greeting is skipped and tvWelback keeps its layout text.
        UserEnv userEnv = UserManager.getInstance().getUserInfo();
        if (userEnv != null) {
            String phone = userEnv.getPhone();
            String email = userEnv.getEmail();
            if (!StringUtils.isEmpty(phone)) {
                StringBuilder stringBuilder = new StringBuilder(phone);
                // Indexes 3 to 6 become four stars, so 12345678901 gives 123****8901. The end
                // index is clamped to the length, so abcde gives abc****. A string shorter than
                // three characters makes replace throw StringIndexOutOfBoundsException.
                stringBuilder.replace(3, 7, "****");
                tvWelback.setText(stringBuilder.toString() + getString(R.string.hands_welback));
            } else if (!StringUtils.isEmpty(email)) {
                StringBuilder stringBuilder = new StringBuilder(email);
                stringBuilder.replace(3, 7, "****");
                tvWelback.setText(stringBuilder.toString() + getString(R.string.hands_welback));
            }
        }
        // The intent must carry a LockMode under this key; a null mode makes the switch in
        // setLockMode throw NullPointerException.
        setLockMode((LockMode) getIntent().getSerializableExtra(Contants.INTENT_SECONDACTIVITY_KEY));
        customlockview.setShow(true);
        // Runs after setLockMode, which had set 4, so this screen allows 3 wrong attempts.
        customlockview.setErrorNumber(3);
        customlockview.setPasswordMinLength(4);
        customlockview.setSavePin(true);
        customlockview.setSaveLockKey(Contants.PASS_KEY);
        customlockview.setOnCompleteListener(onCompleteListener);
    }

    @OnClick({R.id.tv_dontset})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_dontset) {
            // Logout starts only when the current user has a non-empty id; otherwise the tap does
            // nothing.
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                exitApp();
            }
        }
    }

    /**
     * Completion just closes the screen with no result code, unlike HandsActivity.
     */
    CustomLockView.OnCompleteListener onCompleteListener = new CustomLockView.OnCompleteListener() {
        @Override
        public void onComplete(String mPassword, int[] mInts) {
            tvPleaseEdit.setText(getPassWordHint());
            finish();
        }

        @Override
        public void onError(String number) {
            tvPleaseEdit.setText(getResources().getString(R.string.hands_inputeorr) + number + getResources().getString(R.string.hands_pice));
        }

        @Override
        public void onPasswordIsShort(int paswwordShort) {
            tvPleaseEdit.setText(getResources().getString(R.string.hands_lessthan) + paswwordShort + getResources().getString(R.string.hands_count));
        }

        @Override
        public void onAginInputPassword(LockMode mode, String lastPassword, int[] mLsitPoints) {
            tvPleaseEdit.setText(getResources().getString(R.string.hands_edting2));
        }

        @Override
        public void onInputNewPassword() {
            tvPleaseEdit.setText(getResources().getString(R.string.hands_pleasenew));
        }

        @Override
        public void onEnteredPasswordsDiffer() {

            tvPleaseEdit.setText(getResources().getString(R.string.hands_dontmuch));
        }

        @Override
        public void onErrorNumberMany() {
            tvPleaseEdit.setText(getResources().getString(R.string.hands_limt));
            // Running out of attempts forces logout. When the server accepts it, the user is sent
            // to the login screen.
            exitApp();
        }
    };

    /**
     * 设置手势模式
     */
    private void setLockMode(LockMode mode) {

        // Stays empty for a mode outside the four cases, which then blanks the prompt.
        String modeTitle = "";

        switch (mode) {
            case VERIFY_PASSWORD:
                modeTitle = getResources().getString(R.string.hands_verpsd);
                setLockMode(LockMode.VERIFY_PASSWORD, PasswordUtil.getPin(this), modeTitle);
                break;
            case SETTING_PASSWORD:
                modeTitle = getResources().getString(R.string.hands_setpsd);
                setLockMode(LockMode.SETTING_PASSWORD, null, modeTitle);
                break;
            case EDIT_PASSWORD:
                modeTitle = getResources().getString(R.string.hands_upsd);
                setLockMode(LockMode.EDIT_PASSWORD, PasswordUtil.getPin(this), modeTitle);
                break;
            case CLEAR_PASSWORD:
                modeTitle = getResources().getString(R.string.hands_clpsd);
                setLockMode(LockMode.CLEAR_PASSWORD, PasswordUtil.getPin(this), modeTitle);
                break;
        }
        // Runs after the two-argument setLockMode, so this mode title replaces the prompt written
        // there.
        tvPleaseEdit.setText(modeTitle);
    }

    private void setLockMode(LockMode setPassword, String psd, String title) {
        //设置模式
        customlockview.setMode(setPassword);
        // Sets 4 wrong attempts here, but initData sets 3 afterwards, so the limit of 3 applies.
        customlockview.setErrorNumber(4);
        customlockview.setClearPasssword(true);
        if (setPassword != LockMode.SETTING_PASSWORD) {
            tvPleaseEdit.setText(getResources().getString(R.string.hands_verpsd));
            customlockview.setOldPassword(psd);
        } else {
            tvPleaseEdit.setText(getResources().getString(R.string.hands_pledir));

        }
    }

    /**
     * Chooses the completion message from the view's current mode, or returns null for a mode
     * outside the four cases.
     */
    private String getPassWordHint() {
        String message = null;
        switch (customlockview.getMode()) {
            case SETTING_PASSWORD:
                message = getResources().getString(R.string.hands_success);
                break;
            case EDIT_PASSWORD:
                message = getResources().getString(R.string.hands_update);
                break;
            case VERIFY_PASSWORD:
                message = getResources().getString(R.string.hands_quite);
                break;
            case CLEAR_PASSWORD:
                message = getResources().getString(R.string.hands_clear);
                break;
        }
        return message;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling super consumes the back key, so back cannot dismiss this
        // screen. Other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitApp() {

        // The progress dialog shown here is hidden in both callbacks, on the UI thread.
        showDialog();
        Map<String, String> map = new HashMap<>();
        // The tag is the simple class name, the same tag onDestroy cancels by. The form map is
        // empty, so the request sends no parameters of its own.
        OkhttpUtils.doPost(VerHandsActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/logout", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back off the main thread, so the dialog and toast work is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // A toast appears only when the device reports no connection; any other
                        // failure just hides the dialog.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once on the network thread and kept in a final string so the
                // Runnable can use it.
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject json = new JSONObject(body);
                            // getInt throws JSONException when code is missing or not numeric, and
                            // the catch below handles it with a toast.
                            if (json.getInt("code") == 200) {
                                PSDBeanDao daoSession = MyApplication.getDaoSession().getPSDBeanDao();
                                // greenDAO's unique() returns null when no row has this uid and
                                // throws when more than one row does.
                                PSDBean user = daoSession.queryBuilder().where(PSDBeanDao.Properties.Uid.eq(UserManager.getInstance().getUserInfo().getId())).unique();
                                if (user != null) {
                                    // Turns the gesture flag off and stores an empty key, so the
                                    // row no longer holds a pattern for this user.
                                    user.setIsOpenGesture(false);
                                    user.setSaveLockKey("");
                                    daoSession.update(user);
                                }
                                // Ending the session, sending the event and navigating run only
                                // after the server has accepted the logout.
                                UserManager.getInstance().exitLogin();
                                //发送事件
                                IXEventBus.exLogin().postOrderly(new MessageEvent("exLogin"));
                                startActivity(LoginActivity.class);
                                finish();
                            } else {
                                if (json.has("message")) {
                                    // Non-200 replies keep the user on this screen. The server's
                                    // message is shown only when the reply contains one.
                                    ToastUtils.showShort("" + json.optString("message"));
                                }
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any call still pending under the tag that exitApp used.
        OkhttpUtils.cancelCallsWithTag(VerHandsActivity.class.getSimpleName());
    }

}
