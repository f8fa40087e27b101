/*
 * Holds a server reply made of an integer code, a message and a list of entries, one per chain and
 * currency pair. Each entry carries confirmation counts, amount limits and a fee as strings,
 * capability flags, memo settings, a scale, a scan link, a rank and a nested set of rates keyed by
 * currency code. The classes only store values; nothing here checks, parses or converts them, so
 * every rule about the data lies with whoever fills or reads them.
 */
package com.albebex.page.mine.bean;

import java.util.List;

public class AccountInfo {

    /**
     * Nothing here compares code with a success value; callers must check it before trusting data.
     */
    private int code;
    private String message;
    /**
     * Stays null when the reply has no data list, so callers should check before looping over it.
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
     * One entry of the list, nested statically so it can be built without an AccountInfo instance.
     */
    public static class DataBean {

        private String id;
        private String chain;
        private String currency;
        private String full_name;
        private String zh_name;
        /**
         * The two confirmation counts are plain ints with no check that min_confirm is at most
         * max_confirm; both default to 0 when unset.
         */
        private int min_confirm;
        private int max_confirm;
        /**
         * The amount limits and the fee are strings, so callers must parse them before doing
         * arithmetic, and an unset value is null, not zero.
         */
        private String min_deposit_amount;
        private String min_withdraw_amount;
        private String min_review_amount;
        private String withdraw_fee;
        /**
         * The three flags default to false when missing, so an entry without them reads as
         * disabled.
         */
        private boolean depositable;
        private boolean withdrawable;
        private boolean memo_support;
        private String memo_address;
        /**
         * Stored as an int with no range check.
         */
        private int withdraw_scales;
        private String scan_url;
        /**
         * The field name is used as it stands by isJava and setJava; renaming it changes the
         * property any name-based mapper sees.
         */
        private boolean java;
        private int rank;
        /**
         * Null when the entry has no rates object.
         */
        private RatesBean rates;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChain() {
            return chain;
        }

        public void setChain(String chain) {
            this.chain = chain;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getZh_name() {
            return zh_name;
        }

        public void setZh_name(String zh_name) {
            this.zh_name = zh_name;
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

        public int getWithdraw_scales() {
            return withdraw_scales;
        }

        public void setWithdraw_scales(int withdraw_scales) {
            this.withdraw_scales = withdraw_scales;
        }

        public String getScan_url() {
            return scan_url;
        }

        public void setScan_url(String scan_url) {
            this.scan_url = scan_url;
        }

        public boolean isJava() {
            return java;
        }

        public void setJava(boolean java) {
            this.java = java;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public RatesBean getRates() {
            return rates;
        }

        public void setRates(RatesBean rates) {
            this.rates = rates;
        }

        /**
         * Five rate values, each held as a String keyed by its uppercase field name; the accessors
         * are declared in a different order from the fields but cover all five.
         */
        public static class RatesBean {

            /**
             * Uppercase field names are kept as they are, so getBTC maps to field BTC and the
             * other rates follow the same pattern.
             */
            private String BTC;
            private String CNY;
            private String HKD;
            private String KRW;
            private String USD;

            public String getBTC() {
                return BTC;
            }

            public void setBTC(String BTC) {
                this.BTC = BTC;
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

            public String getUSD() {
                return USD;
            }

            public void setUSD(String USD) {
                this.USD = USD;
            }

            public String getCNY() {
                return CNY;
            }

            public void setCNY(String CNY) {
                this.CNY = CNY;
            }
        }
    }
}
