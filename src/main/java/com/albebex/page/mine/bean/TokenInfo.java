/*
 * Two nested holders mirror the reply; data is null when the reply lacks it, so check it before
 * calling getToken.
 */
package com.albebex.page.mine.bean;

/**
 * Reply of user/kyc/face/token: {"code":200,"data":{"token":"..."}}.
 */
public class TokenInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
