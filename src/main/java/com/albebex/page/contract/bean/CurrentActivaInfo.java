/*
 * Holds the parsed list of the perpetual contract's open or trigger orders. The outer object
 * carries data, whose DataBeanX holds the count and the row list, and each DataBean is one row.
 * Only the row level has setters; the outer levels expose getters alone. The gold and simulated
 * replies extend DataBean, so any field added here shows up in their rows too.
 */
package com.albebex.page.contract.bean;

import java.util.List;

/**
 * Reply of contract/activeorders and contract/activetriggers: the perpetual contract's open orders
 * or trigger orders, under data.data, with their count in data.total.
 */
public class CurrentActivaInfo {

    /**
     * Stays null when the reply has no data object; rows are reached through getData().getData(),
     * so both levels need a null check.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * total is read from the reply, not counted from data, so nothing here forces the two to
         * agree.
         */
        private int total;
        /**
         * null when the reply has no list, which is not the same as an empty list; check both
         * before iterating.
         */
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One order as the server lists it; the screens copy it field by field and set the
         * contract's price_scale and multiplier on the copy.
         */
        public static class DataBean {

            /**
             * id and the other text fields stay String, so nothing is parsed here and the server's
             * digits are kept as sent.
             */
            private String id;
            private String user_id;
            private String symbol;
            private String currency;
            private String product;
            /**
             * side, type and state are ints that read 0 whenever the reply omits them, because
             * Java zero-initialises primitive fields; a 0 here cannot tell a missing value from a
             * real code 0.
             */
            private int side;
            private int type;
            /**
             * price, amount, total, executed and fee are decimal strings; any sum or product needs
             * a parse first, and a null field would make that parse fail.
             */
            private String price;
            private String amount;
            private String total;
            private String executed;
            private String fee;
            private int state;
            /**
             * trigger_price with trigger_type, and the sl_ and tp_ pairs, each put a price string
             * beside an int kind; when both are absent the price is null and the kind is 0.
             */
            private String trigger_price;
            private int trigger_type;
            private String sl_price;
            private int sl_type;
            private String tp_price;
            private int tp_type;
            /**
             * The three flags read false when the reply omits them.
             */
            private boolean passive;
            private boolean close_position;
            private boolean changed;
            /**
             * Until a screen sets them on its copy, price_scale stays 0 and multiplier 0.0, so any
             * amount scaled by multiplier on an unset copy comes out 0.
             */
            private int price_scale;
            private double multiplier;
            /**
             * create_time and update_time are longs in whatever unit the reply uses; nothing here
             * converts them.
             */
            private long create_time;
            private long update_time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public String getCurrency() {
                return currency;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public String getProduct() {
                return product;
            }

            public void setProduct(String product) {
                this.product = product;
            }

            public int getSide() {
                return side;
            }

            public void setSide(int side) {
                this.side = side;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getExecuted() {
                return executed;
            }

            public void setExecuted(String executed) {
                this.executed = executed;
            }

            public String getFee() {
                return fee;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getTrigger_price() {
                return trigger_price;
            }

            public void setTrigger_price(String trigger_price) {
                this.trigger_price = trigger_price;
            }

            public int getTrigger_type() {
                return trigger_type;
            }

            public void setTrigger_type(int trigger_type) {
                this.trigger_type = trigger_type;
            }

            public String getSl_price() {
                return sl_price;
            }

            public void setSl_price(String sl_price) {
                this.sl_price = sl_price;
            }

            public int getSl_type() {
                return sl_type;
            }

            public void setSl_type(int sl_type) {
                this.sl_type = sl_type;
            }

            public String getTp_price() {
                return tp_price;
            }

            public void setTp_price(String tp_price) {
                this.tp_price = tp_price;
            }

            public int getTp_type() {
                return tp_type;
            }

            public void setTp_type(int tp_type) {
                this.tp_type = tp_type;
            }

            public boolean isPassive() {
                return passive;
            }

            public void setPassive(boolean passive) {
                this.passive = passive;
            }

            public boolean isClose_position() {
                return close_position;
            }

            public void setClose_position(boolean close_position) {
                this.close_position = close_position;
            }

            public boolean isChanged() {
                return changed;
            }

            public void setChanged(boolean changed) {
                this.changed = changed;
            }

            public int getPrice_scale() {
                return price_scale;
            }

            public void setPrice_scale(int price_scale) {
                this.price_scale = price_scale;
            }

            public double getMultiplier() {
                return multiplier;
            }

            public void setMultiplier(double multiplier) {
                // The multiplier is stored as a plain double value on this row, so a later change
                // to the contract does not reach a row that was already copied.
                this.multiplier = multiplier;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public long getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(long update_time) {
                this.update_time = update_time;
            }
        }
    }
}
