/*
 * Holds a response envelope of an int status code, a message and a list of flat DataBean rows, one
 * per symbol. Compared with SymbolListMixInfo, the total limits, maximum leverage, leverages and
 * risk figures sit directly on the row instead of in a nested per-currency list, so each row
 * carries exactly one set of them. There is also no per-currency name, currency or value_scale.
 * Like that class it only stores values through getters and setters and converts or checks
 * nothing.
 */
package com.albebex.page.contract.view.drawlayout.bean;

import java.util.List;

public class SymbolListUnitInfo {

    /**
     * Defaults to 0 when never set, indistinguishable from an explicit code of 0.
     */
    private int code;
    private String message;
    /**
     * Null until setData runs; getData returns the stored list itself rather than a copy.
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
     * Flat row for one symbol. Amounts, limits, rates, risk figures and prices are Strings that
     * callers must parse. Unset Strings read null and unset ints read 0.
     */
    public static class DataBean {

        private String id;
        private String symbol;
        private String product;
        private String currency;
        private String name;
        private int price_scale;
        private int amount_scale;
        private String min_amount;
        private String max_amount;
        /**
         * The row-level counterparts of SymbolCurrencyBean's min_total and max_total in
         * SymbolListMixInfo. Because there is only one pair here, turning a mixed row into this
         * shape means picking one nested entry to copy from.
         */
        private String min_total;
        private String max_total;
        private String make_rate;
        private String take_rate;
        /**
         * Kept as a String like every other numeric setting here, so comparing leverages needs
         * parsing first.
         */
        private String max_leverage;
        private String multiplier;
        private String im;
        private String mm;
        /**
         * The three risk figures are independent Strings with no ordering enforced between them.
         */
        private String base_risk;
        private String gap_risk;
        private String max_risk;
        /**
         * One unparsed string; any separate leverage values it may contain are not split by this
         * class.
         */
        private String leverages;
        /**
         * Plain ints that read 0 when never set, so an absent state or site looks the same as an
         * explicit 0.
         */
        private int state;
        private int site;
        private String current_price;
        private String change_24h;

        /**
         * The current_price and change_24h accessors come first, but declaration order has no
         * effect on behaviour.
         */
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

        public String getMax_leverage() {
            return max_leverage;
        }

        public void setMax_leverage(String max_leverage) {
            this.max_leverage = max_leverage;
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

        public String getLeverages() {
            return leverages;
        }

        public void setLeverages(String leverages) {
            this.leverages = leverages;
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
    }
}
