package com.albebex.page.contract.bean;

/**
 * Reply of future/account/symbol/info: the perpetual contract's funding rate and the time of the
 * next funding fee (millis).
 */
public class SymbolInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String fee_rate;
        private long next_fee_time;

        public String getFee_rate() {
            return fee_rate;
        }

        public long getNext_fee_time() {
            return next_fee_time;
        }
    }
}
