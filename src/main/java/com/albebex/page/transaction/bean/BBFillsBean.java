/*
 * Plain holder for one fill. Setters store the values from the reply, and getters give a screen
 * the symbol, side, type, price, amount, fee and time. id, order_id, currency, product and total
 * have setters only, so nothing reads them back through this class.
 */
package com.albebex.page.transaction.bean;

/**
 * One spot fill of fee/transaction/history, built field by field by BBFillsActivity; create_time is
 * the server's formatted time.
 */
public class BBFillsBean {

    private String id;
    private int order_id;
    private String symbol;
    private String currency;
    private String product;
    /**
     * side and type are bare ints with no range check; their meaning is fixed only by the code
     * that sets and reads them.
     */
    private int side;
    private int type;
    /**
     * Price, amount, total and fee stay strings as given, so no digits are lost to floating point;
     * parse them with BigDecimal to compute.
     */
    private String price;
    private String amount;
    private String total;
    private String fee;
    /**
     * A formatted string here, unlike the long create_time of HisActiveBean, so it is shown as is
     * and not converted.
     */
    private String create_time;

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public void setTotal(String total) {
        this.total = total;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
