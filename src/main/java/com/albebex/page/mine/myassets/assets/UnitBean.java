/*
 * Holds one contract-asset response: a status code, a message and a list of per-currency rows.
 * Each row is a DataBean with plain getters and setters and no logic of its own. UnitFragment
 * reads a stored copy of this response. It skips any row named METHUSD, sums available times
 * usd_rate over the remaining rows for its USD total, and hands the whole list to its adapter,
 * skipped rows included. Both classes implement Serializable, and DataBean is a static nested
 * class, so a row can be serialized on its own without the wrapper.
 */
package com.albebex.page.mine.myassets.assets;

import java.io.Serializable;
import java.util.List;

/**
 * code and message sit beside data, but nothing in this class ties them together, and UnitFragment
 * uses data without checking either of them first.
 */
public class UnitBean implements Serializable {


    /**
     * data
     * margin_delegation: 委托保证金
     * multiplier:乘数
     * user_id:用户id
     * available:可用余额
     * holding:持仓数量
     * price:均价
     * leverage:杠杆
     * margin_user:账户余额
     * risk_limit:风限
     * realized:总收益
     * realized_last:已实现盈亏
     * future_close_id:平仓订单
     * margin_position:仓位保证金
     * margin_position_init:初始仓位保证金
     * unrealized:浮动盈亏
     * mark_price:标记价格
     * liq_price:清算价格
     * buy:是否除包含多仓
     * sell:是否除包含空仓
     */

    private int code;
    private String message;
    /**
     * Rows in server order. UnitFragment treats a null list and an empty list the same way: its
     * total stays at "0" and its list view ends up empty.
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
     * One position row per currency. Amounts, prices, margins and rates are kept as decimal text
     * rather than doubles, so a caller can parse them with BigDecimal and keep every digit. Ids,
     * type codes and the scale are ints or longs, and buy and sell are plain flags.
     */
    public static class DataBean implements Serializable {
        private String margin_delegation;
        private String multiplier;
        private String user_id;
        /**
         * Compared with the stored contract_unit setting after every "USD" is removed from that
         * setting. For example, a setting of BTCUSD matches a row whose currency is BTC.
         */
        private String currency;
        /**
         * UnitFragment multiplies this by usd_rate with new BigDecimal, so both must be plain
         * decimal text. Worked example: 0.5 available at a usd_rate of 30000 adds 15000.0 to the
         * total.
         */
        private String available;
        private String holding;
        private String price;
        private String leverage;
        private String margin_user;
        /**
         * A plain int, unlike the text-valued margins around it, so it carries no fractional part.
         */
        private int risk_limit;
        private String realized;
        private String realized_last;
        /**
         * future_close_id is an int, while future_tp_id and future_sl_id below are longs, so only
         * those two can hold ids wider than 32 bits.
         */
        private int future_close_id;
        private long future_tp_id;
        private long future_sl_id;
        private String close_position_price;
        private String market_price;
        /**
         * tp_type and sl_type are int codes kept apart from the price text in tp_price and
         * sl_price. A caller must read both the code and the price together.
         */
        private int tp_type;
        private String tp_price;
        private int sl_type;
        private String sl_price;

        private String margin_position;
        private String margin_position_init;
        private String unrealized;
        private String mark_price;
        private String liq_price;
        private int adl;
        /**
         * The second factor of the USD total, so it must be set on every row that is summed; see
         * available.
         */
        private String usd_rate;
        /**
         * buy and sell are separate flags, so a row can report both sides, one side or neither at
         * once.
         */
        private boolean buy;
        private boolean sell;
        /**
         * UnitFragment calls equals on this value, so every row it sums needs a non-null name. A
         * row named METHUSD is left out of the total and the balance match but still appears in
         * the list.
         */
        private String name;
        /**
         * Taken from the row whose currency matches the contract_unit setting and sent to the
         * transfer screen as the ava_eth extra. If several rows match, the last one in the list
         * wins.
         */
        private String available_balance;
        private String opening_time;
        private int state;

        /**
         * Stored as a plain int. No getter in this class rounds price or any other value by it.
         */
        private int price_scale;

        /**
         * This field is package-private, unlike the others. It starts as "0" rather than null, so
         * a DataBean built with new returns "0" from getMax_leverage until setMax_leverage is
         * called.
         */
        String max_leverage = "0";

        public int getPrice_scale() {
            return price_scale;
        }

        public void setPrice_scale(int price_scale) {
            this.price_scale = price_scale;
        }

        public String getMax_leverage() {
            return max_leverage;
        }

        public void setMax_leverage(String max_leverage) {
            this.max_leverage = max_leverage;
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

        public String getClose_position_price() {
            return close_position_price;
        }

        public void setClose_position_price(String close_position_price) {
            this.close_position_price = close_position_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMultiplier() {
            return multiplier;
        }

        public void setMultiplier(String multiplier) {
            this.multiplier = multiplier;
        }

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvailable_balance() {
            return available_balance;
        }

        public void setAvailable_balance(String available_balance) {
            this.available_balance = available_balance;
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

        public String getUsd_rate() {
            return usd_rate;
        }

        public void setUsd_rate(String usd_rate) {
            this.usd_rate = usd_rate;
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
    }
}
