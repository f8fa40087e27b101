/*
 * Validates account, verification-code and password input for registration, showing a toast and
 * returning false at the first failed check. The constructor builds LoginApi and ApiStores from
 * one Retrofit instance. mHandler turns messages whose what is MSG_LOGIN_OK or MSG_LOGIN_ERROR
 * into calls on the callback given to setCallback, and drops any message while no callback is set.
 */
package com.albebex.page.register;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.albebex.framewrok.http.ApiStores;
import com.albebex.framewrok.http.RetrofitUtil;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.login.api.LoginApi;
import com.albebex.page.login.bean.LoginError;

import java.util.HashMap;
import java.util.regex.Pattern;

import retrofit2.Retrofit;

public class RegisterModelImpl implements IRegisterModel {
    private ModelCallback mModelCallback = null;
    private LoginApi mApi = null;

    private final int MSG_LOGIN_OK = 2000;
    /**
     * Reuses the ERROR_SHOW_REASON value as the message code; the same value is then passed as
     * errCode to onLoginError.
     */
    private final int MSG_LOGIN_ERROR = ERROR_SHOW_REASON;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this model, so
     * callback methods run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mModelCallback == null) {
                return;
            }

            switch (msg.what) {
                case MSG_LOGIN_OK:
                    mModelCallback.onLoginSuccess();
                    break;
                // msg.obj must be a LoginError or null, or the cast throws ClassCastException.
                case MSG_LOGIN_ERROR:
                    mModelCallback.onLoginError(MSG_LOGIN_ERROR, (LoginError) msg.obj);
                    break;
            }
        }
    };
    private ApiStores mApiStores;

    public RegisterModelImpl() {
        Retrofit retrofit = RetrofitUtil.getInstance("json");
        mApi = retrofit.create(LoginApi.class);
        mApiStores = retrofit.create(ApiStores.class);
    }

    // Strips every non-digit character from the id
    private String formatGCId(String gcid) {
        // For example, "+86 138-0000" becomes "861380000". A null gcid throws NullPointerException
        // in matcher.
        return Pattern.compile("[^0-9]").matcher(gcid).replaceAll("").trim();
    }

    /**
     * Checks run in a fixed order: account present, account format, code, then password. A valid
     * email with both code and password empty shows only the code message.
     */
    private boolean checkInput(String user, String pwd, String verCode) {
        if (TextUtils.isEmpty(user)) {
            ToastUtils.showShort("请输入账号");
            return false;
        }

        // The account passes if it matches either the email or the mobile-number rule.
        if (!StringUtils.isEmail(user) && !StringUtils.isMobileNum(user)) {
            ToastUtils.showShort("请输入正确的邮箱或手机号码");
            return false;
        }
        if (TextUtils.isEmpty(verCode)) {
            ToastUtils.showShort("请输入验证码");
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
            return false;
        }
        return true;
    }

    /**
     * Covers only the account checks, used before requesting a verification code.
     */
    private boolean checkout(String user) {
        if (TextUtils.isEmpty(user)) {
            ToastUtils.showShort("请输入注册账号");
            return false;
        }

        if (!StringUtils.isEmail(user) && !StringUtils.isMobileNum(user)) {
            ToastUtils.showShort("请输入正确的邮箱或手机号");
            return false;
        }
        return true;
    }

    @Override
    public void requestLogin(String userName, String password, String verCode) {
        if (!checkInput(userName, password, verCode)) {
            return;
        }

        HashMap<String, String> param = new HashMap<>();
    }

    @Override
    public void createLoginVerifyCode(String userName) {
        if (!checkout(userName)) {
            return;
        }

        HashMap<String, String> param = new HashMap<>();
    }

    @Override
    public void setCallback(IRegisterModel.ModelCallback callback) {
        this.mModelCallback = callback;
    }

    @Override
    public void captchaNotAccess(String userName) {

    }
}
