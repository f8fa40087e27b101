/*
 * Two-level wrapper that mirrors the nested reply: DataBeanX holds the inner list, and each
 * DataBean is one ad with getters only.
 */
package com.albebex.page.transaction.otc.bean;

import java.util.List;

/**
 * Reply of otc/account/activefills: the user's own ads ({"data":{"data":[...]}}).
 */
public class OtcActiveInfo {

    /**
     * Either level can be null if the reply lacks it, so reach the ads with getData().getData()
     * and check each step.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /** One ad: side 1 buy, 2 sell; operate_state 1 running, 2 paused. */
        public static class DataBean {
            /**
             * An int here, unlike OtcOrderInfo's String active_id.
             */
            private int active_id;
            private int side;
            private String currency;
            private long create_time;
            /**
             * operate_state is kept as a bare int; values outside the documented two pass through
             * unchanged.
             */
            private int operate_state;
            /**
             * Price, amount and executed are strings as sent; use BigDecimal for any arithmetic,
             * e.g. "100" minus "40" is 60.
             */
            private String price;
            private String amount;
            private String executed;

            public int getActive_id() {
                return active_id;
            }

            public int getSide() {
                return side;
            }

            public String getCurrency() {
                return currency;
            }

            public long getCreate_time() {
                return create_time;
            }

            public int getOperate_state() {
                return operate_state;
            }

            public String getPrice() {
                return price;
            }

            public String getAmount() {
                return amount;
            }

            public String getExecuted() {
                return executed;
            }
        }
    }
}
