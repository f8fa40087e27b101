/*
 * Holds a response made of an integer code and a list of DataBean entries, each entry pairing a
 * long time with twelve string values. Unlike SymbolUnitInfo in the same package, it has no
 * message field. All members are unchecked getters and setters, so nothing validates the entries
 * or ties their values together, and whatever was set last is what is returned.
 */
package com.albebex.page.contract.bean;

import java.util.List;

public class TikersInfo {

    /**
     * Defaults to 0, and data stays null until setData is called, so a caller that iterates
     * getData must handle null first.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the held reference rather than a copy, so a list passed to setData and later changed
     * by its owner is changed here too.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A separate type from SymbolUnitInfo.DataBean despite sharing its simple name, so code that
     * uses both must qualify which one it means.
     */
    public static class DataBean {

        /**
         * Defaults to 0 when never set and is the entry's only primitive field.
         */
        private long time;
        private String pair;
        /**
         * This value and each one after it is kept as a String, so comparing or summing any two of
         * them needs parsing first; the class does no conversion.
         */
        private String current;
        private String volume_current;
        /**
         * increment_24h and change_24h are independent fields, and nothing keeps them consistent,
         * so setting one leaves the other unchanged.
         */
        private String increment_24h;
        private String highest_24h;
        private String lowest_24h;
        private String volume_24h;
        private String highest_bid;
        private String highest_bid_amount;
        private String lowest_ask;
        private String lowest_ask_amount;
        private String change_24h;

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
