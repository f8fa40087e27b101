/*
 * Describes one chain and currency entry with the same fields as the list entries in AccountInfo,
 * plus a url string. It also has its own nested rates class, separate from the one in AccountInfo,
 * so the two types are not interchangeable. Values are only stored and returned, with no checks or
 * conversions.
 */
package com.albebex.page.mine.bean;

public class USDTLInkBean {

    /**
     * Declared as a standalone class, so a single entry can be filled without the code, message
     * and list wrapper.
     */
    private String id;
    private String chain;
    private String currency;
    private String full_name;
    private String zh_name;
    /**
     * Both counts default to 0 and are not checked against each other.
     */
    private int min_confirm;
    private int max_confirm;
    /**
     * The limits and fee are strings, so they must be parsed before comparing amounts, and unset
     * means null.
     */
    private String min_deposit_amount;
    private String min_withdraw_amount;
    private String min_review_amount;
    private String withdraw_fee;
    /**
     * Unset flags read as false.
     */
    private boolean depositable;
    private boolean withdrawable;
    private boolean memo_support;
    private String memo_address;
    private int withdraw_scales;
    private String scan_url;
    /**
     * The field name is used as it stands by isJava and setJava.
     */
    private boolean java;
    private int rank;
    /**
     * A field AccountInfo.DataBean lacks; scan_url above is a separate value.
     */
    private String url;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RatesBean getRates() {
        return rates;
    }

    public void setRates(RatesBean rates) {
        this.rates = rates;
    }

    /**
     * Same five string rates as AccountInfo.DataBean.RatesBean, but a distinct type, so values
     * must be copied field by field to move between them.
     */
    public static class RatesBean {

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
