package com.albebex.page.transaction.coin.bean;

import java.util.List;

/**
 * An orderbook@... push of the websocket: the asks from the lowest price up and the bids from the
 * highest down, each level {"values":[price, amount]}.
 */
public class ContentBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The two sides of the book.
     */
    public static class DataBean {

        private List<AsksBean> asks;
        private List<BidsBean> bids;

        public List<AsksBean> getAsks() {
            return asks;
        }

        public List<BidsBean> getBids() {
            return bids;
        }

        /**
         * One ask level: price, amount.
         */
        public static class AsksBean {

            private List<String> values;

            public List<String> getValues() {
                return values;
            }
        }

        /**
         * One bid level: price, amount.
         */
        public static class BidsBean {

            private List<String> values;

            public List<String> getValues() {
                return values;
            }
        }
    }
}
