package com.albebex.page.contract.bean;

/**
 * Reply of the leverage preview (future/, unit/ and mix/account/leverage_preview): the margins of
 * the position and of the open orders at the previewed leverage.
 */
public class LeaverInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String margin_position;
        private String margin_delegation;

        public String getMargin_position() {
            return margin_position;
        }

        public String getMargin_delegation() {
            return margin_delegation;
        }
    }
}
