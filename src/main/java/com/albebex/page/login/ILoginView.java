package com.albebex.page.login;

import com.albebex.framewrok.mvp.IBaseView;
import com.albebex.page.login.bean.LoginError;
import com.albebex.page.login.model.ILoginModel;

/**
 * 实现登录的View层接口。
 */

public interface ILoginView extends IBaseView {

    /**
     * 当登陆请求完成的时候触发
     */
    void finishedRequest();

    /**
     * 验证码获取结果
     */
    void getVerCodeResult(String result, String message);

    /**
     * = model的 LoginModelImpl 回调
     * 
     * @param errorCode 错误码
     * @param error 错误信息
     */
    void onLoginError(@ILoginModel.ErrorCode int errorCode, LoginError error);

    /**
     * 请求前 LoginPresenter 回调
     */
    void prepareRequest(boolean finish);

    /**
     * = model的 LoginModelImpl 回调
     */
    void onLoginSuccess();

}
