/*
 * Holds a contract-account response: a status code, a message and a list of DataBean records. Each
 * DataBean stores one record's fields, mostly as strings, with plain getter and setter pairs and
 * no logic. Both classes implement Serializable so the whole object can be passed as one value.
 * MixAdapter reads currency, unrealized, margin_position, available, available_balance and
 * margin_delegation from each record.
 */
package com.albebex.page.mine.myassets.assets;

import java.io.Serializable;
import java.util.List;

/**
 * Description:混合杠杆
 */
public class MixBean implements Serializable {

    /**
     * The status code defaults to 0 and the message to null until a setter or a deserializer fills
     * them.
     */
    private int code;
    private String message;
    /**
     * data stays null until set; MixAdapter treats a null list as zero rows.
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
     * Static nested, so records can be created and deserialized without an outer MixBean instance;
     * it is Serializable too, so a MixBean holding them can be serialized as a whole.
     */
    public static class DataBean implements Serializable{

        private String user_id;
        private String name;
        /**
         * side is an int, so an unset value reads 0 rather than null.
         */
        private int side;
        private String rate;
        /**
         * MixAdapter concatenates this into the row title and every unit heading.
         */
        private String currency;
        /**
         * Amounts such as holding and price are strings, so they reach StringUtils.saveCount and
         * BigDecimal without passing through double.
         */
        private String holding;
        private String price;
        private String leverage;
        private String margin_user;
        /**
         * risk_limit is an int, unlike the string-typed leverage and margin fields around it.
         */
        private int risk_limit;
        private String realized_last;
        private String realized;
        /**
         * future_close_id is an int, while the two ids below it are longs; ids beyond int range
         * only fit the latter two.
         */
        private int future_close_id;
        private long future_tp_id;
        private long future_sl_id;
        /**
         * state is a plain int and defaults to 0 when absent.
         */
        private int state;
        private String opening_time;
        /**
         * available is shown as a separate row value, apart from available_balance, which feeds
         * the summed figure.
         */
        private String available;
        /**
         * MixAdapter formats this to eight decimals, strips any commas and adds unrealized to it.
         */
        private String available_balance;
        private String margin_delegation;
        /**
         * Shown to eight decimals in the row's position field.
         */
        private String margin_position;
        private String margin_position_init;
        /**
         * Formatted to eight decimals and then added to available_balance, so it must parse as a
         * decimal once commas are removed.
         */
        private String unrealized;
        private String mark_price;
        private String liq_price;
        /**
         * adl is an int, default 0.
         */
        private int adl;
        /**
         * buy and sell are separate flags with is-style getters, so both can be true or false at
         * once.
         */
        private boolean buy;
        private boolean sell;

        /**
         * tp_type and sl_type are ints that default to 0, while their matching prices are strings
         * that default to null.
         */
        private int tp_type;
        private String tp_price;
        private int sl_type;
        private String sl_price;

        /**
         * 指定平仓价格
         * */
        private String close_position_price;

        public String getClose_position_price() {
            return close_position_price;
        }

        public void setClose_position_price(String close_position_price) {
            this.close_position_price = close_position_price;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSide() {
            return side;
        }

        public void setSide(int side) {
            this.side = side;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getHolding() {
            return holding;
        }

        public void setHolding(String holding) {
            this.holding = holding;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLeverage() {
            return leverage;
        }

        public void setLeverage(String leverage) {
            this.leverage = leverage;
        }

        public String getMargin_user() {
            return margin_user;
        }

        public void setMargin_user(String margin_user) {
            this.margin_user = margin_user;
        }

        public int getRisk_limit() {
            return risk_limit;
        }

        public void setRisk_limit(int risk_limit) {
            this.risk_limit = risk_limit;
        }

        public String getRealized() {
            return realized;
        }

        public void setRealized(String realized) {
            this.realized = realized;
        }

        public String getRealized_last() {
            return realized_last;
        }

        public void setRealized_last(String realized_last) {
            this.realized_last = realized_last;
        }

        public int getFuture_close_id() {
            return future_close_id;
        }

        public void setFuture_close_id(int future_close_id) {
            this.future_close_id = future_close_id;
        }

        public long getFuture_tp_id() {
            return future_tp_id;
        }

        public void setFuture_tp_id(long future_tp_id) {
            this.future_tp_id = future_tp_id;
        }

        public long getFuture_sl_id() {
            return future_sl_id;
        }

        public void setFuture_sl_id(long future_sl_id) {
            this.future_sl_id = future_sl_id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getOpening_time() {
            return opening_time;
        }

        public void setOpening_time(String opening_time) {
            this.opening_time = opening_time;
        }

        public String getAvailable() {
            return available;
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        public String getAvailable_balance() {
            return available_balance;
        }

        public void setAvailable_balance(String available_balance) {
            this.available_balance = available_balance;
        }

        public String getMargin_delegation() {
            return margin_delegation;
        }

        public void setMargin_delegation(String margin_delegation) {
            this.margin_delegation = margin_delegation;
        }

        public String getMargin_position() {
            return margin_position;
        }

        public void setMargin_position(String margin_position) {
            this.margin_position = margin_position;
        }

        public String getMargin_position_init() {
            return margin_position_init;
        }

        public void setMargin_position_init(String margin_position_init) {
            this.margin_position_init = margin_position_init;
        }

        public String getUnrealized() {
            return unrealized;
        }

        public void setUnrealized(String unrealized) {
            this.unrealized = unrealized;
        }

        public String getMark_price() {
            return mark_price;
        }

        public void setMark_price(String mark_price) {
            this.mark_price = mark_price;
        }

        public String getLiq_price() {
            return liq_price;
        }

        public void setLiq_price(String liq_price) {
            this.liq_price = liq_price;
        }

        public int getAdl() {
            return adl;
        }

        public void setAdl(int adl) {
            this.adl = adl;
        }

        public boolean isBuy() {
            return buy;
        }

        public void setBuy(boolean buy) {
            this.buy = buy;
        }

        public boolean isSell() {
            return sell;
        }

        public void setSell(boolean sell) {
            this.sell = sell;
        }

        public int getTp_type() {
            return tp_type;
        }

        public void setTp_type(int tp_type) {
            this.tp_type = tp_type;
        }

        public String getTp_price() {
            return tp_price;
        }

        public void setTp_price(String tp_price) {
            this.tp_price = tp_price;
        }

        public int getSl_type() {
            return sl_type;
        }

        public void setSl_type(int sl_type) {
            this.sl_type = sl_type;
        }

        public String getSl_price() {
            return sl_price;
        }

        public void setSl_price(String sl_price) {
            this.sl_price = sl_price;
        }
        /**
         * Package-private and initialised to "0", so an unset max leverage reads "0" rather than
         * null, unlike the other string fields.
         */
        String max_leverage = "0";

        /**
         * Package-private with no initial value, so it is null until set.
         */
        String holding_value;

        public String getHolding_value() {
            return holding_value;
        }

        public void setHolding_value(String holding_value) {
            this.holding_value = holding_value;
        }

        /**
         * The accessor comes before its field below; Java field order does not matter here, and an
         * unset scale is 0.
         */
        public int getPrice_scale() {
            return price_scale;
        }

        public void setPrice_scale(int price_scale) {
            this.price_scale = price_scale;
        }

        private int price_scale;

        public String getMax_leverage() {
            return max_leverage;
        }

        public void setMax_leverage(String max_leverage) {
            this.max_leverage = max_leverage;
        }
        double multiplier; //乘数

        /**
         * The multiplier is a double and reads 0.0 when never set.
         */
        public double getMultiplier() {
            return multiplier;
        }

        public void setMultiplier(double multiplier) {
            this.multiplier = multiplier;
        }

        /**
         * real_available is stored apart from available and available_balance, and each has its
         * own accessors.
         */
        private String real_available;

        public String getReal_available() {
            return real_available;
        }

        public void setReal_available(String real_available) {
            this.real_available = real_available;
        }


    }
}
