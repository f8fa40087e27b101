/*
 * Holds a response envelope of an int status code, a message and a list of DataBean rows, where
 * each row describes one symbol and carries a nested list of SymbolCurrencyBean entries. The row
 * itself keeps scales, amount limits, rates, state, site, current price and 24h change. The
 * per-currency names, value scales, total limits, risk figures and leverage settings live only in
 * the nested entries. The classes only store values through paired getters and setters and
 * validate, convert or derive nothing, so callers must check code and parse the numeric strings
 * themselves.
 */
package com.albebex.page.contract.view.drawlayout.bean;

import java.io.Serializable;
import java.util.List;

public class SymbolListMixInfo implements Serializable{

    /**
     * An unset int stays 0, so a response that never set code cannot be told apart from one whose
     * code really was 0.
     */
    private int code;
    private String message;
    /**
     * Null until setData runs; getData hands back this same list reference, so changes made
     * through either side are seen by the other.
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One symbol's row. Amounts, rates and prices are kept as String, so any comparison or
     * arithmetic needs parsing first. Fields never set stay null for String and list fields and 0
     * for int fields such as price_scale, amount_scale, state and site.
     */
    public static class DataBean {

        private String id;
        private String symbol;
        private String product;
        private String currency;
        private String name;
        /**
         * Stored exactly as given with no range check, so a negative scale or a missing value
         * (read as 0) passes through unchanged to whatever formats with it.
         */
        private int price_scale;
        private int amount_scale;
        private String min_amount;
        private String max_amount;
        private String make_rate;
        private String take_rate;
        private String multiplier;
        private String im;
        private String mm;
        private int state;
        private int site;
        private String current_price;
        private String change_24h;

        /**
         * Prints every field of the row, including symbol_currency, which is declared further
         * down. The list renders through its own toString, and because SymbolCurrencyBean defines
         * none, each entry shows as a class name and hash rather than its values. A null list
         * prints as null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", symbol='" + symbol + '\'' +
                    ", product='" + product + '\'' +
                    ", currency='" + currency + '\'' +
                    ", name='" + name + '\'' +
                    ", price_scale=" + price_scale +
                    ", amount_scale=" + amount_scale +
                    ", min_amount='" + min_amount + '\'' +
                    ", max_amount='" + max_amount + '\'' +
                    ", make_rate='" + make_rate + '\'' +
                    ", take_rate='" + take_rate + '\'' +
                    ", multiplier='" + multiplier + '\'' +
                    ", im='" + im + '\'' +
                    ", mm='" + mm + '\'' +
                    ", state=" + state +
                    ", site=" + site +
                    ", symbol_currency=" + symbol_currency +
                    ", current_price='" + current_price + '\'' +
                    ", change_24h='" + change_24h + '\'' +
                    '}';
        }

        public String getCurrent_price() {
            return current_price;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }

        public String getChange_24h() {
            return change_24h;
        }

        public void setChange_24h(String change_24h) {
            this.change_24h = change_24h;
        }

        /**
         * An ordinary instance field even though it is declared after some accessors; it stays
         * null until setSymbol_currency runs, and the setter keeps the given list without copying
         * it.
         */
        private List<SymbolCurrencyBean> symbol_currency;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getMin_amount() {
            return min_amount;
        }

        public void setMin_amount(String min_amount) {
            this.min_amount = min_amount;
        }

        public String getMax_amount() {
            return max_amount;
        }

        public void setMax_amount(String max_amount) {
            this.max_amount = max_amount;
        }

        public String getMake_rate() {
            return make_rate;
        }

        public void setMake_rate(String make_rate) {
            this.make_rate = make_rate;
        }

        public String getTake_rate() {
            return take_rate;
        }

        public void setTake_rate(String take_rate) {
            this.take_rate = take_rate;
        }

        public String getMultiplier() {
            return multiplier;
        }

        public void setMultiplier(String multiplier) {
            this.multiplier = multiplier;
        }

        public String getIm() {
            return im;
        }

        public void setIm(String im) {
            this.im = im;
        }

        public String getMm() {
            return mm;
        }

        public void setMm(String mm) {
            this.mm = mm;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getSite() {
            return site;
        }

        public void setSite(int site) {
            this.site = site;
        }

        public List<SymbolCurrencyBean> getSymbol_currency() {
            return symbol_currency;
        }

        public void setSymbol_currency(List<SymbolCurrencyBean> symbol_currency) {
            this.symbol_currency = symbol_currency;
        }

        /**
         * One per-currency entry of a row. Apart from value_scale, every value is a String.
         * leverages is a single unparsed string, so any separate values it may hold are not split
         * here.
         */
        public static class SymbolCurrencyBean {
            private String name;
            private String currency;
            /**
             * The only int in the entry, so it reads 0 when never set, while every other field
             * here reads null.
             */
            private int value_scale;
            private String min_total;
            private String max_total;
            private String base_risk;
            private String gap_risk;
            private String max_risk;
            private String max_leverage;
            private String leverages;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCurrency() {
                return currency;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public int getValue_scale() {
                return value_scale;
            }

            public void setValue_scale(int value_scale) {
                this.value_scale = value_scale;
            }

            public String getMin_total() {
                return min_total;
            }

            public void setMin_total(String min_total) {
                this.min_total = min_total;
            }

            public String getMax_total() {
                return max_total;
            }

            public void setMax_total(String max_total) {
                this.max_total = max_total;
            }

            public String getBase_risk() {
                return base_risk;
            }

            public void setBase_risk(String base_risk) {
                this.base_risk = base_risk;
            }

            public String getGap_risk() {
                return gap_risk;
            }

            public void setGap_risk(String gap_risk) {
                this.gap_risk = gap_risk;
            }

            public String getMax_risk() {
                return max_risk;
            }

            public void setMax_risk(String max_risk) {
                this.max_risk = max_risk;
            }

            public String getMax_leverage() {
                return max_leverage;
            }

            public void setMax_leverage(String max_leverage) {
                this.max_leverage = max_leverage;
            }

            public String getLeverages() {
                return leverages;
            }

            public void setLeverages(String leverages) {
                this.leverages = leverages;
            }
        }
    }
}
