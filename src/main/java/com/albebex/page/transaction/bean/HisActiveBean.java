/*
 * Mutable record of one past order, filled through its setters one field at a time. Its getters
 * serve the display: pair, side, type, state, price, amount, total, executed, fee, trigger data,
 * the two scales and create_time. id, user_id, locked and update_time are written but have no
 * getters, so nothing reads them back through this class. There is no validation, and every field
 * keeps its Java default (null or 0) until its setter runs.
 */
package com.albebex.page.transaction.bean;

/**
 * One finished spot order of order/history (state 5 filled, 7 cancelled), built field by field by
 * HistoryActiveActivity; the scales come from the pair list.
 */
public class HisActiveBean {

    private String id;
    private String user_id;
    private String symbol;
    private String currency;
    private String product;
    private int side;
    private int type;
    /**
     * A bare int with no range check; any value the caller passes is kept.
     */
    private int state;
    /**
     * The money and quantity fields are strings exactly as received, so compare or compute them
     * with BigDecimal, never with String ordering: "9" sorts after "10".
     */
    private String price;
    private String amount;
    private String locked;
    private String total;
    /**
     * Set next to amount, so a screen can show how much of the order was filled.
     */
    private String executed;
    private String fee;
    /**
     * The trigger fields are stored for every order; when the caller never sets them, they stay
     * null and 0.
     */
    private String trigger_price;
    private int trigger_type;
    /**
     * Both scales stay 0 until set, so read them only after they have been filled in.
     */
    private int price_scale;
    private int amount_scale;
    /**
     * Longs, unlike BBFillsBean's formatted create_time; the unit is whatever the caller supplies.
     */
    private long create_time;
    private long update_time;

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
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

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getExecuted() {
        return executed;
    }

    public void setExecuted(String executed) {
        this.executed = executed;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTrigger_price() {
        return trigger_price;
    }

    public void setTrigger_price(String trigger_price) {
        this.trigger_price = trigger_price;
    }

    public int getTrigger_type() {
        return trigger_type;
    }

    public void setTrigger_type(int trigger_type) {
        this.trigger_type = trigger_type;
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

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
