/*
 * Holds a response made of an integer code, a message string and a list of DataBean entries, each
 * entry a flat set of named values with one long field and the rest strings. Every member is a
 * plain getter or setter with no checks, so the object returns exactly what was last set and needs
 * no particular order of calls.
 */
package com.albebex.page.contract.bean;

import java.util.List;

public class SymbolUnitInfo {

    /**
     * Starts at 0, while message and data start as null until their setters run, so a fresh
     * instance reports code 0 and no list at all.
     */
    private int code;
    private String message;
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

    /**
     * Returns the stored list itself rather than a copy, so changes made through the result are
     * seen by this object; it is null if setData was never called.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested type, so entries can be created without an enclosing SymbolUnitInfo instance.
     */
    public static class DataBean {

        private String name;
        /**
         * Accessor names keep these underscores, for example getFee_rate, so any code that derives
         * property names from accessors sees them in that form.
         */
        private String fee_rate;
        private String fee_rate_forecast;
        private String holding;
        private String contract_value;
        private String index_price;
        private String mark_price;
        /**
         * The only non-String field in an entry: it defaults to 0 when never set, whereas every
         * String field defaults to null.
         */
        private long next_fee_time;
        private String premium_price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFee_rate() {
            return fee_rate;
        }

        public void setFee_rate(String fee_rate) {
            this.fee_rate = fee_rate;
        }

        public String getFee_rate_forecast() {
            return fee_rate_forecast;
        }

        public void setFee_rate_forecast(String fee_rate_forecast) {
            this.fee_rate_forecast = fee_rate_forecast;
        }

        public String getHolding() {
            return holding;
        }

        public void setHolding(String holding) {
            this.holding = holding;
        }

        public String getContract_value() {
            return contract_value;
        }

        public void setContract_value(String contract_value) {
            this.contract_value = contract_value;
        }

        public String getIndex_price() {
            return index_price;
        }

        public void setIndex_price(String index_price) {
            this.index_price = index_price;
        }

        public String getMark_price() {
            return mark_price;
        }

        public void setMark_price(String mark_price) {
            this.mark_price = mark_price;
        }

        public long getNext_fee_time() {
            return next_fee_time;
        }

        public void setNext_fee_time(long next_fee_time) {
            this.next_fee_time = next_fee_time;
        }

        public String getPremium_price() {
            return premium_price;
        }

        public void setPremium_price(String premium_price) {
            this.premium_price = premium_price;
        }
    }
}
