package com.albebex.page.contract.view.drawlayout.bean;

/**
 * One row of a contract account's bill (future|unit|mix/account/fund/history): opetate is the
 * kind of movement, status 1 arrived / 2 not yet; create_time is the server's formatted time.
 */
public class ConBillBean {

    private String currency;
    private int opetate;
    private String amount;
    private String available;
    private int status;
    private String create_time;

    public String getCurrency() {
        return currency;
    }

    public int getOpetate() {
        return opetate;
    }

    public String getAmount() {
        return amount;
    }

    public String getAvailable() {
        return available;
    }

    public int getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }
}
