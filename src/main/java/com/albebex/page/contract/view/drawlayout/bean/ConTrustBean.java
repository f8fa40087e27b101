/*
 * Holds one page of finished contract orders: data wraps DataBeanX with the page number, page
 * size, total count and the rows. Each DataBean row carries one order as the reply lists it, plus
 * a multiplier that is written onto the row afterwards. Prices and amounts stay decimal strings,
 * while codes and flags are primitives that read 0 or false when absent.
 */
package com.albebex.page.contract.view.drawlayout.bean;

import java.util.List;

/**
 * A page of a contract order history (contract|unit|mix/orderhistory).
 */
public class ConTrustBean {

    /**
     * null if the reply has no data object; check it before reading the page.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * The page and its rows.
     */
    public static class DataBeanX {

        /**
         * page, size and total read 0 when the reply omits them, so a size of 0 must be ruled out
         * before total is divided by it.
         */
        private int page;
        private int size;
        private int total;
        /**
         * null when absent, which is not the same as an empty page.
         */
        private List<DataBean> data;

        public int getPage() {
            return page;
        }

        public int getSize() {
            return size;
        }

        public int getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One finished order; multiply is the contract's multiplier, set by ConTrustActivity.
         */
        public static class DataBean {

            private String id;
            private String user_id;
            private String name;
            private String symbol;
            private String currency;
            private String product;
            /**
             * side, type and state are int codes that read 0 when absent; nothing here checks them
             * against any range.
             */
            private int side;
            private int type;
            private int state;
            /**
             * price, amount, executed, executed_price, total and fee are decimal strings kept as
             * sent; parse them before any arithmetic, and guard a zero amount before dividing by
             * it.
             */
            private String price;
            private String amount;
            private String executed;
            private String executed_price;
            private String total;
            private String fee;
            /**
             * A null trigger_price comes with a temp_trigger_type of 0 when the reply omits both.
             */
            private String trigger_price;
            private int temp_trigger_type;
            /**
             * The three flags read false when the reply omits them.
             */
            private boolean changed;
            private boolean close_position;
            private boolean passive;
            /**
             * site and price_scale are ints that read 0 when absent.
             */
            private int site;
            private int price_scale;
            /**
             * A double that stays 0.0 until setMultiply runs, so any value scaled by it on a row
             * that never got the multiplier comes out 0.
             */
            private double multiply;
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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public int getState() {
                return state;
            }

            public void setState(int state) {
                // Takes any int; no state code is checked here.
                this.state = state;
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

            public String getExecuted() {
                return executed;
            }

            public void setExecuted(String executed) {
                this.executed = executed;
            }

            public String getExecuted_price() {
                return executed_price;
            }

            public void setExecuted_price(String executed_price) {
                // Stores the string as given, including null or an empty string.
                this.executed_price = executed_price;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getFee() {
                return fee;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public String getTrigger_price() {
                return trigger_price;
            }

            public void setTrigger_price(String trigger_price) {
                this.trigger_price = trigger_price;
            }

            public int getTemp_trigger_type() {
                return temp_trigger_type;
            }

            public void setTemp_trigger_type(int temp_trigger_type) {
                this.temp_trigger_type = temp_trigger_type;
            }

            public boolean isChanged() {
                return changed;
            }

            public void setChanged(boolean changed) {
                this.changed = changed;
            }

            public boolean isClose_position() {
                return close_position;
            }

            public void setClose_position(boolean close_position) {
                this.close_position = close_position;
            }

            public boolean isPassive() {
                return passive;
            }

            public void setPassive(boolean passive) {
                this.passive = passive;
            }

            public int getSite() {
                return site;
            }

            public void setSite(int site) {
                this.site = site;
            }

            public int getPrice_scale() {
                return price_scale;
            }

            public void setPrice_scale(int price_scale) {
                // Only stores the scale; the bean does not round price or executed_price to it.
                this.price_scale = price_scale;
            }

            public void setMultiply(double multiply) {
                // Stores the multiplier as given; zero or a negative value is kept unchanged.
                this.multiply = multiply;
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
