/*
 * Sits between the login view and LoginModelImpl. The constructor creates the model and registers
 * itself as the model's callback. doLogin and captchaNotAccess pass requests down to the model,
 * and each model callback is passed unchanged to the view that BasePresenter holds. Through
 * addSubscriptionWrapper, the model registers its Rx requests using the presenter's
 * addSubscription.
 */
package com.albebex.page.login;

import android.content.Context;

import com.albebex.framewrok.http.ApiCallback;
import com.albebex.framewrok.mvp.BasePresenter;
import com.albebex.page.login.bean.LoginError;
import com.albebex.page.login.model.ILoginModel;
import com.albebex.page.login.model.LoginModelImpl;

import rx.Observable;

public class LoginPresenter extends BasePresenter<ILoginView>
        implements ILoginPresenter, ILoginModel.ModelCallback {

    private ILoginModel mModel = null;

    public LoginPresenter(ILoginView view) {
        super(view);
        mModel = new LoginModelImpl();
        // Must run before any model request, because the model's handler drops results while no
        // callback is set.
        mModel.setCallback(this);
    }

    @Override
    public void doLogin(String loginId, String password) {
        mModel.requestLogin(loginId, password);
    }

    @Override
    public void addSubscriptionWrapper(Observable observable, ApiCallback subscriber) {
        // Lets the model's requests be tracked by BasePresenter's subscription handling instead of
        // by the model itself.
        addSubscription(observable, subscriber);
    }

    @Override
    public void onLoginError(int errorCode, LoginError error) {
        mView.onLoginError(errorCode, error);
    }

    @Override
    public void onLoginSuccess() {
        mView.onLoginSuccess();
    }

    @Override
    public void getVerCodeResult(String response, String message) {
        mView.getVerCodeResult(response, message);
    }

    @Override
    public void prepareRequest(boolean finish) {
        mView.prepareRequest(finish);
    }

    @Override
    public void finishedRequest() {
        mView.finishedRequest();
    }

    @Override
    public Context getContext() {
        // The model reads its string resources through this context, so it depends on the view
        // still being attached.
        return mView.getContext();
    }

    public void captchaNotAccess(String id) {
        mModel.captchaNotAccess(id);
    }

}
