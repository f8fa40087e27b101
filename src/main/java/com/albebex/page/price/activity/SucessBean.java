/*
 * Gson holder for a deals reply; each row carries the market name, price scale, side, time and a
 * values list.
 */
package com.albebex.page.price.activity;

import java.util.List;

/**
 * Latest deals (v1/deal and the deal@ topic), newest first; values are [price, amount].
 */
public class SucessBean {

    /**
     * This is null when the reply has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private int price_scale;
        private String side;
        private long time;
        /**
         * Values are kept as strings, so the server's decimal text is not rounded through a double
         * here.
         */
        private List<String> values;

        public String getName() {
            return name;
        }

        public int getPrice_scale() {
            return price_scale;
        }

        public String getSide() {
            return side;
        }

        public long getTime() {
            return time;
        }

        public List<String> getValues() {
            return values;
        }
    }
}
