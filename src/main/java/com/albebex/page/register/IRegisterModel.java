/*
 * Declares a model contract whose request methods all return nothing, so every outcome travels
 * back through the ModelCallback given to setCallback, which also supplies a Context and a way to
 * register Observable subscriptions.
 */
package com.albebex.page.register;

import android.content.Context;

import com.albebex.framewrok.http.ApiCallback;
import com.albebex.page.login.bean.LoginError;

import rx.Observable;

public interface IRegisterModel {
    /**
     * Implicitly public static final, as with any interface field.
     */
    int ERROR_SHOW_REASON = 5000;

    @interface ErrorCode {
    }

    void captchaNotAccess(String pData);

    void createLoginVerifyCode(String pData);

    void requestLogin(String rsaCode, String birthday, String captcha);

    void setCallback(ModelCallback pModelCallback);

    public static interface ModelCallback {
        void prepareRequest(boolean pNeedLoginView);

        void finishedRequest();

        Context getContext();

        void onLoginError(int pErrorCode, LoginError pError);

        void getVerCodeResult(String info, String msg);

        void onRegisterSuccess(String pData);

        void onLoginSuccess();

        void addSubscriptionWrapper(Observable pObservable, ApiCallback pApiCallback);
    }

}
