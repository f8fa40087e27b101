/*
 * Same nested shape as OtcActiveInfo: the outer object holds DataBeanX, which holds the list of
 * ads. Every field is read through getters only. Only DataBean implements Serializable, so a
 * single ad can be passed whole where a Serializable is needed, but the wrappers cannot.
 */
package com.albebex.page.transaction.otc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of otc/account/orderlist: one page of other users' ads ({"data":{"data":[...]}}).
 */
public class OtcOrderInfo {

    /**
     * Either level can be null if the reply lacks it, so check each step before reading the list.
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

        /**
         * One ad. symbol is "COIN/FIAT", quota "min~max" in fiat, payment_type the digits of the
         * payment types it takes (e.g. "1,2"), thirty_day_orders_rate a fraction.
         */
        public static class DataBean implements Serializable {
            /**
             * A String here, but an int in OtcActiveInfo and MinActiveInfo, so convert one side
             * before matching ads across these replies.
             */
            private String active_id;
            private int user_id;
            private String name;
            /**
             * Splitting on "/" separates the coin from the fiat; for "BTC/USD" that gives "BTC"
             * and "USD".
             */
            private String symbol;
            private String currency;
            private String price;
            private String amount;
            private String total;
            /**
             * Splitting on "~" and parsing each half with BigDecimal gives the limits: "100~5000"
             * yields 100 and 5000.
             */
            private String quota;
            private String freezed;
            /**
             * Splitting on "," yields each payment type's digits as separate strings: "1,2" gives
             * "1" and "2".
             */
            private String payment_type;
            private int kyc_level;
            private String thirty_day_orders;
            /**
             * A fraction kept as a string; multiplying by 100 with BigDecimal gives the
             * percentage, e.g. "0.95" becomes 95.00.
             */
            private String thirty_day_orders_rate;

            public String getActive_id() {
                return active_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getName() {
                return name;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getCurrency() {
                return currency;
            }

            public String getPrice() {
                return price;
            }

            public String getAmount() {
                return amount;
            }

            public String getTotal() {
                return total;
            }

            public String getQuota() {
                return quota;
            }

            public String getFreezed() {
                return freezed;
            }

            public String getPayment_type() {
                return payment_type;
            }

            public int getKyc_level() {
                return kyc_level;
            }

            public String getThirty_day_orders() {
                return thirty_day_orders;
            }

            public String getThirty_day_orders_rate() {
                return thirty_day_orders_rate;
            }
        }
    }
}
