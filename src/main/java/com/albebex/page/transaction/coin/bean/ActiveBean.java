package com.albebex.page.transaction.coin.bean;

/**
 * One open spot order of order/active: side 1 buy / 2 sell, type 1 limit / 2 market / 3 trigger;
 * price, amount and executed as the server sends them; the scales are set from the pair list.
 */
public class ActiveBean {

    private String id;
    private String symbol;
    private String currency;
    private String product;
    private int side;
    private int type;
    private String price;
    private String amount;
    private String executed;
    private String trigger_price;
    private int price_scale;
    private int amount_scale;
    private long create_time;

    public String getId() {
        return id;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProduct() {
        return product;
    }

    public int getSide() {
        return side;
    }

    public int getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    public String getExecuted() {
        return executed;
    }

    public String getTrigger_price() {
        return trigger_price;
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
}
