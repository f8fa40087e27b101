/*
 * Holds a quotation message whose payload is a list of per-pair market records rather than a
 * single one. The outer class carries a topic string, an int code and the list; each nested
 * DataBean stores a timestamp and string-valued prices, amounts and volumes behind plain getters
 * and setters. Only DataBean adds behaviour, a toString that prints every field.
 */
package com.albebex.page.price.bean;

import java.util.List;

public class QuotationInfo {

    private String topic;
    private int code;
    /**
     * Null until setData is called; an empty list and a missing list are different states that
     * callers must tell apart.
     */
    private List<DataBean> data;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so adding to or clearing that list
     * afterwards changes what getData returns.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Same fields as QuotationBeanInfo.DataBean but a distinct type; converting between them means
     * copying each field.
     */
    public static class DataBean {

        private long time;
        private String pair;
        /**
         * Kept as text, so ordering or summing prices requires parsing first; plain string
         * comparison would put "10" before "9".
         */
        private String current;
        private String volume_current;
        private String increment_24h;
        private String highest_24h;
        private String lowest_24h;
        private String volume_24h;
        private String highest_bid;
        private String highest_bid_amount;
        private String lowest_ask;
        private String lowest_ask_amount;
        private String change_24h;

        /**
         * Builds the text by plain concatenation of all thirteen fields in declaration order.
         */
        @Override
        public String toString() {
            // String fields are wrapped in single quotes and time is not; an unset record prints
            // as DataBean{time=0, pair='null', current='null', ...} because a null reference
            // concatenates as the text null.
            return "DataBean{" +
                    "time=" + time +
                    ", pair='" + pair + '\'' +
                    ", current='" + current + '\'' +
                    ", volume_current='" + volume_current + '\'' +
                    ", increment_24h='" + increment_24h + '\'' +
                    ", highest_24h='" + highest_24h + '\'' +
                    ", lowest_24h='" + lowest_24h + '\'' +
                    ", volume_24h='" + volume_24h + '\'' +
                    ", highest_bid='" + highest_bid + '\'' +
                    ", highest_bid_amount='" + highest_bid_amount + '\'' +
                    ", lowest_ask='" + lowest_ask + '\'' +
                    ", lowest_ask_amount='" + lowest_ask_amount + '\'' +
                    ", change_24h='" + change_24h + '\'' +
                    '}';
        }

        /**
         * Returns 0 for a record whose time was never set, which toString also shows as time=0.
         */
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
