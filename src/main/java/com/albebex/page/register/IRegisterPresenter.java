/*
 * Declares two presenter actions: a three-argument login and a code request.
 */
package com.albebex.page.register;

public interface IRegisterPresenter {

    void doLogin(String account,String password,String verCode);

    void getVercode(String mobile);
}
