package com.albebex.page.login.bean;

/**
 * An error reported to the login and register views.
 */
public class LoginError {
    private String message;

    public LoginError(String message) {
        this.message = message;
    }
}
