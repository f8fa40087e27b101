/*
 * Repeats ModelCallback's result methods, minus getContext and addSubscriptionWrapper, for a view
 * extending IBaseView; onLoginError's code carries the ErrorCode annotation.
 */
package com.albebex.page.register;

import com.albebex.framewrok.mvp.IBaseView;
import com.albebex.page.login.bean.LoginError;

public interface IRegisterView  extends IBaseView {
    void prepareRequest(boolean pNeedLoginView);

    void finishedRequest();

    void onLoginError(@IRegisterModel.ErrorCode int pErrorCode, LoginError pError);


    void getVerCodeResult(String info, String msg);

    void onRegisterSuccess(String pData);

    void onLoginSuccess();
}
