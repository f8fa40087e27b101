package com.albebex.page.login.model;

import android.content.Context;

import com.albebex.framewrok.http.ApiCallback;
import com.albebex.page.login.bean.LoginError;

import rx.Observable;

/**
 * Mvp接口-登录
 */
public interface ILoginModel {
    /**
     * 显示id输入错误等非网络错误
     */
    int ERROR_SHOW_REASON = 5000;
    /**
     * = presenter的 接口
     * @param callback 是 LoginPresenter
     */
    void setCallback(ModelCallback callback);

    /**
     * 发出登录请求
     */
    void requestLogin(String username, String pass);

    void captchaNotAccess(String captcha);
    void createLoginVerifyCode(String phone);

    /**
     * model的 接口
     */
    interface ModelCallback {
        /**
         * Lets the model pass an Observable and its subscriber to the presenter, which subscribes
         * them.
         */
        void addSubscriptionWrapper(Observable observable, ApiCallback subscriber);

        /**
         * = view的 ILoginView  请求前触发
         */
        void prepareRequest(boolean finish);

        /**
         * = view的 ILoginView  当登陆请求完成的时候触发
         */
        void finishedRequest();

        /**
         * = view的 ILoginView  验证码获取结果
         */
        void getVerCodeResult(String response, String message);

        /**
         * = view的 ILoginView  登陆成功
         */
        void onLoginSuccess();

        /**
         * = view的 ILoginView  ILoginView
         *
         * @param errorCode 错误码
         * @param error 错误信息
         */
        void onLoginError(int errorCode, LoginError error);


        /**
         * The model uses this context to load its error messages from string resources.
         */
        Context getContext();
    }

    /**
     * 以{@link ErrorCode}作为这个类错误码.
     */
    @interface ErrorCode{}
}
