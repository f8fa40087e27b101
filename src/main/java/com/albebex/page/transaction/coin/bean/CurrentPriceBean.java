/*
 * Holds a price response: an int code and a list of DataBean entries, each with one pair's bid,
 * ask, current and 24-hour figures. Apart from code and time, every value is kept as a String, so
 * any conversion to numbers and any rounding happen in the code that reads them. Each field has a
 * getter and setter with the same underscored spelling.
 */
package com.albebex.page.transaction.coin.bean;

import java.util.List;

public class CurrentPriceBean {

    private int code;
    /**
     * Null until setData() runs or the object is filled from a response; getData() hands out this
     * same list reference, so changes made through it show here.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One pair's market figures; all of them except time are strings, so this class does no
     * parsing, comparison or arithmetic on them.
     */
    public static class DataBean {

        /**
         * The only numeric field of an entry; nothing here fixes its unit or converts it.
         */
        private long time;
        private String pair;
        /**
         * Bid and ask come in pairs: a price string and an amount string, each stored and returned
         * unchanged.
         */
        private String highest_bid;
        private String highest_bid_amount;
        private String lowest_ask;
        private String lowest_ask_amount;
        private String current;
        private String volume_current;
        /**
         * increment_24h and change_24h are kept as two separate strings; neither is computed from
         * the other here.
         */
        private String increment_24h;
        private String change_24h;
        private String highest_24h;
        private String lowest_24h;
        private String volume_24h;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getPair() {
            return pair;
        }

        public void setPair(String pair) {
            this.pair = pair;
        }

        public String getCurrent() {
            return current;
        }

        public void setCurrent(String current) {
            this.current = current;
        }

        public String getVolume_current() {
            return volume_current;
        }

        public void setVolume_current(String volume_current) {
            this.volume_current = volume_current;
        }

        public String getIncrement_24h() {
            return increment_24h;
        }

        public void setIncrement_24h(String increment_24h) {
            this.increment_24h = increment_24h;
        }

        public String getHighest_24h() {
            return highest_24h;
        }

        public void setHighest_24h(String highest_24h) {
            this.highest_24h = highest_24h;
        }

        public String getLowest_24h() {
            return lowest_24h;
        }

        public void setLowest_24h(String lowest_24h) {
            this.lowest_24h = lowest_24h;
        }

        public String getVolume_24h() {
            return volume_24h;
        }

        public void setVolume_24h(String volume_24h) {
            this.volume_24h = volume_24h;
        }

        public String getHighest_bid() {
            return highest_bid;
        }

        public void setHighest_bid(String highest_bid) {
            this.highest_bid = highest_bid;
        }

        public String getHighest_bid_amount() {
            return highest_bid_amount;
        }

        public void setHighest_bid_amount(String highest_bid_amount) {
            this.highest_bid_amount = highest_bid_amount;
        }

        public String getLowest_ask() {
            return lowest_ask;
        }

        public void setLowest_ask(String lowest_ask) {
            this.lowest_ask = lowest_ask;
        }

        public String getLowest_ask_amount() {
            return lowest_ask_amount;
        }

        public void setLowest_ask_amount(String lowest_ask_amount) {
            this.lowest_ask_amount = lowest_ask_amount;
        }

        public String getChange_24h() {
            return change_24h;
        }

        public void setChange_24h(String change_24h) {
            this.change_24h = change_24h;
        }
    }
}
