/*
 * Read-only view of the reply. data has one entry per payment_type, each with an OtcActiveBean
 * carrying the ad's id, price and two currency strings. With no setters, a JSON mapper fills the
 * private fields.
 */
package com.albebex.page.transaction.otc.bean;

import java.util.List;

/**
 * Reply of otc/active/find/minactive: for each payment type, the best ad that takes it.
 */
public class MinActiveInfo {

    /**
     * Null when the reply carries no data field.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int payment_type;
        private OtcActiveBean otc_active;

        public int getPayment_type() {
            return payment_type;
        }

        public OtcActiveBean getOtc_active() {
            return otc_active;
        }

        public static class OtcActiveBean {
            /**
             * active_id is an int here but a String in OtcOrderInfo, so convert one side before
             * comparing ids across the two.
             */
            private int active_id;
            private String price;
            private String currency;
            private String currency_type;

            public int getActive_id() {
                return active_id;
            }

            public String getPrice() {
                return price;
            }

            public String getCurrency() {
                return currency;
            }

            public String getCurrency_type() {
                return currency_type;
            }
        }
    }
}
