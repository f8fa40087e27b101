package com.albebex.page.contract.bean;

/**
 * Reply of future/account/activate: the state of the user's contract account.
 */
public class UserIsActivated {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int state;

        public int getState() {
            return state;
        }
    }
}
