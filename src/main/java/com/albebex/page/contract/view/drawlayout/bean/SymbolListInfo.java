/*
 * Holds the cached contract list as plain data: one outer object with a single list, and each
 * element is a DataBean carrying one contract's terms. Nothing in the class computes or checks a
 * value. Apart from the two scales, state and site, every number is kept as text, so readers must
 * parse it themselves and must handle null when a key was missing.
 */
package com.albebex.page.contract.view.drawlayout.bean;

import java.util.List;

/**
 * The perpetual contracts (cached as contractList.txt): per contract its terms, and where the
 * answer carries them the user's position figures; SymbolListUnitInfo and SymbolListMixInfo are the
 * simulated and gold variants.
 */
public class SymbolListInfo {

    /**
     * There is no setter and no initializer, so this list stays null until something outside
     * writes it; check it for null before looping over it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One contract.
     */
    public static class DataBean {

        private String id;
        private String name;
        private String currency;
        private String product;
        /**
         * price_scale and amount_scale are ints, so a missing key reads as 0, which cannot be told
         * apart from a real 0. The text fields read as null in the same case.
         */
        private int price_scale;
        private int amount_scale;
        /**
         * multiplier is text, so a caller that uses it in arithmetic must parse it and handle null
         * first.
         */
        private String multiplier;
        /**
         * leverages is a single String rather than a list; any splitting into separate choices is
         * left to the caller.
         */
        private String leverages;
        private String max_leverage;
        private String im;
        private String mm;
        /**
         * The fee rates are stored exactly as received, with no parsing or range check here.
         */
        private String take_rate;
        private String make_rate;
        private String base_risk;
        private String gap_risk;
        private String max_risk;
        /**
         * The order bounds are stored as text and never compared here, so nothing ensures that
         * min_amount is at most max_amount, or that min_total is at most max_total.
         */
        private String min_amount;
        private String max_amount;
        private String min_total;
        private String max_total;
        /**
         * state and site are plain ints with no fixed set of values in this class, so a 0 may be a
         * real value or a missing one.
         */
        private int state;
        private int site;
        /**
         * current_price and change_24h are the last fields with setters, so market values can be
         * written onto a contract after it is loaded.
         */
        private String current_price;
        private String change_24h;
        /**
         * From holding through tp_price there are getters only, so outside code cannot fill these
         * through the class, and each one stays null when the answer leaves it out.
         */
        private String holding;
        private String price;
        private String leverage;
        private String available;
        private String available_balance;
        private String margin_delegation;
        private String margin_position;
        private String liq_price;
        private String sl_price;
        private String tp_price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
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

        public String getMultiplier() {
            return multiplier;
        }

        public void setMultiplier(String multiplier) {
            this.multiplier = multiplier;
        }

        public String getLeverages() {
            return leverages;
        }

        public void setLeverages(String leverages) {
            this.leverages = leverages;
        }

        public String getMax_leverage() {
            return max_leverage;
        }

        public void setMax_leverage(String max_leverage) {
            this.max_leverage = max_leverage;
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

        public String getTake_rate() {
            return take_rate;
        }

        public void setTake_rate(String take_rate) {
            this.take_rate = take_rate;
        }

        public String getMake_rate() {
            return make_rate;
        }

        public void setMake_rate(String make_rate) {
            this.make_rate = make_rate;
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

        public String getHolding() {
            return holding;
        }

        public String getPrice() {
            return price;
        }

        public String getLeverage() {
            return leverage;
        }

        public String getAvailable() {
            return available;
        }

        public String getAvailable_balance() {
            return available_balance;
        }

        public String getMargin_delegation() {
            return margin_delegation;
        }

        public String getMargin_position() {
            return margin_position;
        }

        public String getLiq_price() {
            return liq_price;
        }

        public String getSl_price() {
            return sl_price;
        }

        public String getTp_price() {
            return tp_price;
        }
    }
}
