/*
 * Maps the reply JSON: data holds the orders. Each DataBean is read-only except for the two
 * scales, which start at 0 and are written after parsing. Only getters and those two setters
 * exist, so a JSON mapper fills the private fields directly.
 */
package com.albebex.page.transaction.coin.bean;

import java.util.List;

/**
 * The answer of order/active/triggers: the spot trigger orders still waiting for their price.
 */
public class TriggerActiveInfo {

    /**
     * Stays null if the reply has no data field, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One trigger order; the scales are set from the pair list.
     */
    public static class DataBean {

        private String id;
        private String symbol;
        private String currency;
        private String product;
        /**
         * There is no type field, unlike ActiveBean: every entry here is a trigger order.
         */
        private int side;
        /**
         * Price, amount and trigger_price are strings as sent; use BigDecimal to compare or
         * compute with them.
         */
        private String price;
        private String amount;
        private String trigger_price;
        /**
         * These are the only setters; both scales read 0 until they are filled in, so display code
         * must run after that step.
         */
        private int price_scale;
        private int amount_scale;
        private long create_time;

        public String getId() {
            return id;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getCurrency() {
            return currency;
        }

        public String getProduct() {
            return product;
        }

        public int getSide() {
            return side;
        }

        public String getPrice() {
            return price;
        }

        public String getAmount() {
            return amount;
        }

        public String getTrigger_price() {
            return trigger_price;
        }

        public int getPrice_scale() {
            return price_scale;
        }

        public void setPrice_scale(int price_scale) {
            this.price_scale = price_scale;
        }

        public int getAmount_scale() {
            return amount_scale;
        }

        public void setAmount_scale(int amount_scale) {
            this.amount_scale = amount_scale;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
