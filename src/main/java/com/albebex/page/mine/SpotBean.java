/*
 * Holds a spot balance response: a code, a message and a list of per-currency entries. Each entry
 * carries its amounts, two flags, a scale and a nested set of exchange rates. The classes are
 * plain data with getters and setters and no logic, and each level implements Serializable, so a
 * whole response can go through Java serialization.
 */
package com.albebex.page.mine;

import java.io.Serializable;
import java.util.List;

/**
 * 现货机构余额
 */
public class SpotBean implements Serializable {
    /**
     * Nothing here ties data to code: data may be null or empty whatever code holds, so a caller
     * has to check both.
     */
    private int code;
    private String message;
    private List<DataBean> data;

    /**
     * 返回码
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 返回消息信息
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 数据
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * All amounts are kept as String rather than numbers, so they must be parsed, for example with
     * BigDecimal, before any arithmetic, and each getter returns null for a field that was never
     * set.
     */
    public static class DataBean implements Serializable {
        private String user_id;
        private String currency;
        private String available;
        private String ordering;
        private String withdrawing;
        private String locking;
        /**
         * Primitive booleans and int default to false and 0 when unset, so an entry with no such
         * values reads as neither depositable nor withdrawable, with a scale of 0.
         */
        private boolean depositable;
        private boolean withdrawable;
        private int withdraw_scales;
        /**
         * Stays null if unset, so a chain such as getRates().getUSD() needs a null check first.
         */
        private RatesBean rates;
        private String quota;
        private String max_quota;

        /**
         * 用户ID
         */
        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        /**
         * 币种
         */
        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        /**
         * 可用数量
         */
        public String getAvailable() {
            return available;
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        /**
         * 订单中的数量
         */
        public String getOrdering() {
            return ordering;
        }

        public void setOrdering(String ordering) {
            this.ordering = ordering;
        }

        /**
         * 提币中的数量
         */
        public String getWithdrawing() {
            return withdrawing;
        }

        public void setWithdrawing(String withdrawing) {
            this.withdrawing = withdrawing;
        }

        /**
         * 冻结的数量
         */
        public String getLocking() {
            return locking;
        }

        public void setLocking(String locking) {
            this.locking = locking;
        }

        /**
         * 是否可以对这个币种进行转账
         */
        public boolean isDepositable() {
            return depositable;
        }

        public void setDepositable(boolean depositable) {
            this.depositable = depositable;
        }

        /**
         * 是否可以对这个币种进行提币
         */
        public boolean isWithdrawable() {
            return withdrawable;
        }

        public void setWithdrawable(boolean withdrawable) {
            this.withdrawable = withdrawable;
        }

        /**
         * 这种币种最多能保留几位小数点
         */
        public int getWithdraw_scales() {
            return withdraw_scales;
        }

        public void setWithdraw_scales(int withdraw_scales) {
            this.withdraw_scales = withdraw_scales;
        }

        /**
         * 兑换汇率，键为法币名， 值为该种币与法币的汇率
         */
        public RatesBean getRates() {
            return rates;
        }

        public void setRates(RatesBean rates) {
            this.rates = rates;
        }

        /**
         * 可提现金额
         */
        public String getQuota() {
            return quota;
        }

        public void setQuota(String quota) {
            this.quota = quota;
        }

        /**
         * 可提现金额上限
         */
        public String getMax_quota() {
            return max_quota;
        }

        public void setMax_quota(String max_quota) {
            this.max_quota = max_quota;
        }

        /**
         * Holds exactly five fixed fields rather than a map, so a rate for any other currency has
         * nowhere to be stored here, and supporting a new one takes a new field plus its
         * accessors.
         */
        public static class RatesBean implements Serializable {
            /**
             * Field names are upper-case to match the currency codes; each value is a rate held as
             * a String and is null when absent.
             */
            private String BTC;
            private String KRW;
            private String USD;
            private String CNY;
            private String HKD;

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
