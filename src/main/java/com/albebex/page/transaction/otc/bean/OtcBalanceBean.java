package com.albebex.page.transaction.otc.bean;

/**
 * One row of otc/account/balancefills: a movement of the OTC account. opetate: 1 sold, 2 bought,
 * 4 transferred in, 5 transferred out; create_time is already formatted for display.
 */
public class OtcBalanceBean {

    private String currency;
    private String create_time;
    private int opetate;
    private String amount;
    private String fee;
    private String available;

    public String getCurrency() {
        return currency;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getOpetate() {
        return opetate;
    }

    public String getAmount() {
        return amount;
    }

    public String getFee() {
        return fee;
    }

    public String getAvailable() {
        return available;
    }
}
