/*
 * Holds a result with a numeric code, a message and a list of DataBean entries. HYFragment obtains
 * it from AccountUtils.getLocalContractInfo, and HYAdapter renders its entries. Every accessor is
 * a plain getter or setter with no checks, so nulls and malformed numeric strings pass through
 * untouched and only fail where callers parse them. Both classes implement Serializable, so every
 * field type, including the list, has to remain serializable for Java serialization of an instance
 * to succeed.
 */
package com.albebex.page.mine.myassets.assets;

import java.io.Serializable;
import java.util.List;

public class HYBean implements Serializable {

    /**
     * HYFragment reads only getData. code and message are carried along with the data.
     */
    private int code;
    private String message;
    /**
     * May be null or empty. HYFragment checks both cases before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Appending data calls each DataBean's toString. DataBean does not override it, so entries
     * print in Object's class-name-and-hash form.
     */
    @Override
    public String toString() {
        return "HYBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Stores the given list by reference.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of data. Amounts and prices are held as strings, and HYFragment parses unrealized,
     * margin_position and margin_delegation with new BigDecimal. Those three must therefore hold
     * decimal text: a null value throws NullPointerException and any other text throws
     * NumberFormatException.
     */
    public static class DataBean implements Serializable {
        /**
         * This is the only field with an initial value. It reads "0" until set, while every other
         * String field starts as null.
         */
        String max_leverage = "0";
        private String multiplier;
        /**
         * Unset primitive fields read as 0, or false for booleans. An unset value can't be told
         * apart from a real zero or false.
         */
        private int price_scale;
        private String market_price;
        private String close_position_price;
        private String user_id;
        private String currency;
        private String leverage;
        private String margin_user;
        private int risk_limit;
        private String price;
        private String realized;
        private String realized_last;
        private int future_close_id;
        private int state;
        /**
         * HYFragment's setvalue parses this with BigDecimal and shows it in the summary card. It
         * keeps the last entry's value.
         */
        private String available;
        /**
         * HYFragment passes the last entry's value to the transfer screen as "ava_btc". HYAdapter
         * adds it to unrealized for the tv_bao figure.
         */
        private String available_balance;
        /**
         * Overwritten by HYFragment with a running sum, in the same way as unrealized.
         */
        private String margin_delegation;
        /**
         * Also replaced by a running sum during HYFragment's load.
         */
        private String margin_position;
        /**
         * HYFragment replaces this with the running sum of all entries up to this one, written as
         * a double's text. Two entries with "1.5" and "-0.5" end as "1.5" and "1.0".
         */
        private String unrealized;
        private String mark_price;
        private String liq_price;
        private int adl;
        private boolean buy;
        private boolean sell;
        private String holding;
        /**
         * The take-profit and stop-loss ids are longs, unlike future_close_id, which is an int.
         * Values outside int range fit here but not there.
         */
        private long future_tp_id;
        private String tp_price;
        private long future_sl_id;
        private int sl_type;
        private String sl_price;

        /**
         * Declared apart from the other fields but handled the same way: a plain int with getter
         * and setter.
         */
        private int tp_type;

        public long getFuture_tp_id() {
            return future_tp_id;
        }

        public void setFuture_tp_id(long future_tp_id) {
            this.future_tp_id = future_tp_id;
        }

        public long getFuture_sl_id() {
            return future_sl_id;
        }

        public void setFuture_sl_id(long future_sl_id) {
            this.future_sl_id = future_sl_id;
        }

        public int getTp_type() {
            return tp_type;
        }

        public void setTp_type(int tp_type) {
            this.tp_type = tp_type;
        }

        public String getTp_price() {
            return tp_price;
        }

        public void setTp_price(String tp_price) {
            this.tp_price = tp_price;
        }

        public int getSl_type() {
            return sl_type;
        }

        public void setSl_type(int sl_type) {
            this.sl_type = sl_type;
        }

        public String getSl_price() {
            return sl_price;
        }

        public void setSl_price(String sl_price) {
            this.sl_price = sl_price;
        }

        public String getMax_leverage() {
            return max_leverage;
        }

        public void setMax_leverage(String max_leverage) {
            this.max_leverage = max_leverage;
        }

        public int getPrice_scale() {
            return price_scale;
        }

        public void setPrice_scale(int price_scale) {
            this.price_scale = price_scale;
        }

        public String getMultiplier() {
            return multiplier;
        }

        public void setMultiplier(String multiplier) {
            this.multiplier = multiplier;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getClose_position_price() {
            return close_position_price;
        }

        public void setClose_position_price(String close_position_price) {
            this.close_position_price = close_position_price;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getHolding() {
            return holding;
        }

        public void setHolding(String holding) {
            this.holding = holding;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLeverage() {
            return leverage;
        }

        public void setLeverage(String leverage) {
            this.leverage = leverage;
        }

        public String getMargin_user() {
            return margin_user;
        }

        public void setMargin_user(String margin_user) {
            this.margin_user = margin_user;
        }

        public int getRisk_limit() {
            return risk_limit;
        }

        public void setRisk_limit(int risk_limit) {
            this.risk_limit = risk_limit;
        }


        public String getRealized() {
            return realized;
        }

        public void setRealized(String realized) {
            this.realized = realized;
        }

        public String getRealized_last() {
            return realized_last;
        }

        public void setRealized_last(String realized_last) {
            this.realized_last = realized_last;
        }

        public int getFuture_close_id() {
            return future_close_id;
        }

        public void setFuture_close_id(int future_close_id) {
            this.future_close_id = future_close_id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getAvailable() {
            return available;
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        public String getAvailable_balance() {
            return available_balance;
        }

        public void setAvailable_balance(String available_balance) {
            this.available_balance = available_balance;
        }

        public String getMargin_delegation() {
            return margin_delegation;
        }

        public void setMargin_delegation(String margin_delegation) {
            this.margin_delegation = margin_delegation;
        }

        public String getMargin_position() {
            return margin_position;
        }

        public void setMargin_position(String margin_position) {
            this.margin_position = margin_position;
        }

        public String getUnrealized() {
            return unrealized;
        }

        public void setUnrealized(String unrealized) {
            this.unrealized = unrealized;
        }

        public String getMark_price() {
            return mark_price;
        }

        public void setMark_price(String mark_price) {
            this.mark_price = mark_price;
        }

        public String getLiq_price() {
            return liq_price;
        }

        public void setLiq_price(String liq_price) {
            this.liq_price = liq_price;
        }

        public int getAdl() {
            return adl;
        }

        public void setAdl(int adl) {
            this.adl = adl;
        }

        /**
         * Boolean properties use the is-prefix getter form, so bean-style tools see them as "buy"
         * and "sell".
         */
        public boolean isBuy() {
            return buy;
        }

        public void setBuy(boolean buy) {
            this.buy = buy;
        }

        public boolean isSell() {
            return sell;
        }

        public void setSell(boolean sell) {
            this.sell = sell;
        }
    }
}
