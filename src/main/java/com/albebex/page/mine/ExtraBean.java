/*
 * Holds a serializable response-shaped record: an integer code, a message, and a list of
 * per-currency entries, each with an optional nested set of rate strings. All three classes are
 * plain holders with no logic; every getter returns the stored field and every setter overwrites
 * it. No serialVersionUID is declared, so the JVM derives one from each class's shape, and adding,
 * removing or retyping a field makes previously serialized instances fail to deserialize.
 */
package com.albebex.page.mine;

import java.io.Serializable;
import java.util.List;

/**
 * Nothing here validates or normalizes values, so whatever a setter receives, null included, is
 * what a getter later returns.
 */
public class ExtraBean implements Serializable {
    /**
     * Primitive, so an instance that never had setCode called reports 0 rather than an absent
     * value.
     */
    private int code;
    private String message;
    /**
     * Null until setData is called, so callers iterating it must check for null first.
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

    /**
     * Returns the stored list reference itself, so changes made through it alter this bean's
     * contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference; the list implementation must itself be serializable, or
     * serializing this bean throws NotSerializableException.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so it holds no hidden reference to an enclosing ExtraBean and can be built and
     * serialized alone. It implements Serializable because serializing an ExtraBean also writes
     * each list element, which would otherwise throw.
     */
    public static class DataBean implements Serializable{
        private String user_id;
        /**
         * Amount-like fields here are kept as strings, so no rounding or parsing happens in this
         * class; callers that compare or add them must convert first, and a malformed value
         * surfaces only at that point.
         */
        private String currency;
        private String available;
        private String withdrawing;
        private String locking;
        private RatesBean rates;
        /**
         * The booleans default to false, so an entry whose flags were never set reads as not
         * allowed rather than unknown.
         */
        private boolean depositable;
        private boolean withdrawable;
        /**
         * Like the other int fields, this defaults to 0 when never set, which callers cannot tell
         * apart from an explicit 0.
         */
        private int withdraw_scales;
        private String quota;
        private String max_quota;
        private String chain;
        private String full_name;
        /**
         * No check ties this to max_confirm; a min larger than the max is stored as given.
         */
        private int min_confirm;
        private int max_confirm;
        private String min_deposit_amount;
        private String min_withdraw_amount;
        private String min_review_amount;
        private String withdraw_fee;
        private boolean memo_support;
        private String memo_address;
        private String scan_url;
        /**
         * Plain int with no ordering applied here; sorting entries by it is left to callers.
         */
        private int rank;
        private String withdraw_currency;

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

        public String getAvailable() {
            return available;
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        public String getWithdrawing() {
            return withdrawing;
        }

        public void setWithdrawing(String withdrawing) {
            this.withdrawing = withdrawing;
        }

        public String getLocking() {
            return locking;
        }

        public void setLocking(String locking) {
            this.locking = locking;
        }

        public boolean isDepositable() {
            return depositable;
        }

        public void setDepositable(boolean depositable) {
            this.depositable = depositable;
        }

        public boolean isWithdrawable() {
            return withdrawable;
        }

        public void setWithdrawable(boolean withdrawable) {
            this.withdrawable = withdrawable;
        }

        public int getWithdraw_scales() {
            return withdraw_scales;
        }

        public void setWithdraw_scales(int withdraw_scales) {
            this.withdraw_scales = withdraw_scales;
        }

        public RatesBean getRates() {
            return rates;
        }

        public void setRates(RatesBean rates) {
            this.rates = rates;
        }

        public String getQuota() {
            return quota;
        }

        public void setQuota(String quota) {
            this.quota = quota;
        }

        public String getMax_quota() {
            return max_quota;
        }

        public void setMax_quota(String max_quota) {
            this.max_quota = max_quota;
        }

        public String getChain() {
            return chain;
        }

        public void setChain(String chain) {
            this.chain = chain;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public int getMin_confirm() {
            return min_confirm;
        }

        public void setMin_confirm(int min_confirm) {
            this.min_confirm = min_confirm;
        }

        public int getMax_confirm() {
            return max_confirm;
        }

        public void setMax_confirm(int max_confirm) {
            this.max_confirm = max_confirm;
        }

        public String getMin_deposit_amount() {
            return min_deposit_amount;
        }

        public void setMin_deposit_amount(String min_deposit_amount) {
            this.min_deposit_amount = min_deposit_amount;
        }

        public String getMin_withdraw_amount() {
            return min_withdraw_amount;
        }

        public void setMin_withdraw_amount(String min_withdraw_amount) {
            this.min_withdraw_amount = min_withdraw_amount;
        }

        public String getMin_review_amount() {
            return min_review_amount;
        }

        public void setMin_review_amount(String min_review_amount) {
            this.min_review_amount = min_review_amount;
        }

        public String getWithdraw_fee() {
            return withdraw_fee;
        }

        public void setWithdraw_fee(String withdraw_fee) {
            this.withdraw_fee = withdraw_fee;
        }

        public boolean isMemo_support() {
            return memo_support;
        }

        public void setMemo_support(boolean memo_support) {
            this.memo_support = memo_support;
        }

        public String getMemo_address() {
            return memo_address;
        }

        public void setMemo_address(String memo_address) {
            this.memo_address = memo_address;
        }

        public String getScan_url() {
            return scan_url;
        }

        public void setScan_url(String scan_url) {
            this.scan_url = scan_url;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getWithdraw_currency() {
            return withdraw_currency;
        }

        public void setWithdraw_currency(String withdraw_currency) {
            this.withdraw_currency = withdraw_currency;
        }

        /**
         * Static and Serializable for the same reasons as DataBean; without Serializable, writing
         * a DataBean whose rates field is non-null would throw.
         */
        public  static class RatesBean implements Serializable{
            /**
             * Upper-case field names mean the accessors are getCNY and setCNY, with property names
             * following those accessor names; each value is an unparsed string and stays null
             * until set.
             */
            private String CNY;
            private String USD;
            private String HKD;
            private String KRW;
            private String BTC;

            public String getCNY() {
                return CNY;
            }

            public void setCNY(String CNY) {
                this.CNY = CNY;
            }

            public String getUSD() {
                return USD;
            }

            public void setUSD(String USD) {
                this.USD = USD;
            }

            public String getHKD() {
                return HKD;
            }

            public void setHKD(String HKD) {
                this.HKD = HKD;
            }

            public String getKRW() {
                return KRW;
            }

            public void setKRW(String KRW) {
                this.KRW = KRW;
            }

            public String getBTC() {
                return BTC;
            }

            public void setBTC(String BTC) {
                this.BTC = BTC;
            }
        }
    }
}
