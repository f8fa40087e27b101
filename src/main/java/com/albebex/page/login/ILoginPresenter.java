package com.albebex.page.login;

/**
 *  接口：登录
 */
public interface ILoginPresenter {

    /**
     * 提交登陆信息判断是否可以登陆
     */
    void doLogin(String username, String pass);
}
