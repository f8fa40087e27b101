/*
 * Passes view actions down to RegisterModelImpl and forwards model callbacks to mView unchanged.
 * The constructor registers this presenter as the model's callback, so model results arrive here
 * and then go to the view.
 */
package com.albebex.page.register;

import android.content.Context;

import com.albebex.framewrok.http.ApiCallback;
import com.albebex.framewrok.mvp.BasePresenter;
import com.albebex.page.login.bean.LoginError;

import rx.Observable;

public class RegisterPresenter extends BasePresenter<IRegisterView> implements IRegisterPresenter,
        IRegisterModel.ModelCallback {
    private IRegisterModel mModel = null;

    public RegisterPresenter(IRegisterView view) {
        super(view);
        mModel = new RegisterModelImpl();
        // Without this call, mModelCallback stays null and the model's handler drops every result.
        mModel.setCallback(this);
    }

    @Override
    public void doLogin(String userName, String password, String verCode) {
        mModel.requestLogin(userName, password, verCode);
    }

    @Override
    public void getVercode(String userName) {
        mModel.createLoginVerifyCode(userName);
    }

    @Override
    public void addSubscriptionWrapper(Observable observable, ApiCallback callback) {
        // Exposes BasePresenter's addSubscription to callers through the presenter interface.
        addSubscription(observable, callback);
    }

    @Override
    public void onLoginError(int errCode, LoginError error) {
        mView.onLoginError(errCode, error);
    }

    @Override
    public void onLoginSuccess() {
        mView.onLoginSuccess();
    }

    @Override
    public void onRegisterSuccess(String result) {

        mView.onRegisterSuccess(result);
    }

    @Override
    public void getVerCodeResult(String result, String tmpVerifyCodeResult) {
        mView.getVerCodeResult(result, tmpVerifyCodeResult);
    }

    @Override
    public void prepareRequest(boolean cancelable) {
        mView.prepareRequest(cancelable);
    }

    @Override
    public void finishedRequest() {
        mView.finishedRequest();
    }

    @Override
    public Context getContext() {
        // Context comes from the view, so mView must be set before this is called.
        return mView.getContext();
    }

    public void captchaNotAccess(String userName) {
        mModel.captchaNotAccess( userName);
    }
}
