/*
 * Holds the coin list reply as plain data: one DataBean per coin in data, each field read back by
 * a getter with no conversion or check. No code here sets a field, so each keeps its Java default
 * (null, 0 or false) until it is filled from outside.
 */
package com.albebex.page.transaction.otc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of otc/account/symbol/list: each OTC coin with its scales, index rates and best prices.
 */
public class SymbolInfo {

    /**
     * Null until filled; callers get the list itself, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String currency;
        /**
         * Only the three scales are whole numbers; the rates and best prices below are held as
         * text and never parsed here.
         */
        private int price_scale;
        private int amount_scale;
        private int fee_scale;
        private String cny_rate;
        private String sgd_rate;
        private String buy_price_one;
        private String sell_price_one;
        /**
         * The sgd_ prices pair with the unprefixed buy and sell prices, as sgd_rate pairs with
         * cny_rate.
         */
        private String sgd_buy_price_one;
        private String sgd_sell_price_one;

        public String getCurrency() {
            return currency;
        }

        public int getPrice_scale() {
            return price_scale;
        }

        public int getAmount_scale() {
            return amount_scale;
        }

        public int getFee_scale() {
            return fee_scale;
        }

        public String getCny_rate() {
            return cny_rate;
        }

        public String getSgd_rate() {
            return sgd_rate;
        }

        public String getBuy_price_one() {
            return buy_price_one;
        }

        public String getSell_price_one() {
            return sell_price_one;
        }

        public String getSgd_buy_price_one() {
            return sgd_buy_price_one;
        }

        public String getSgd_sell_price_one() {
            return sgd_sell_price_one;
        }
    }
}
