package com.albebex.page.contract.view.drawlayout.bean;

/**
 * One closed position's profit or loss (future|unit|mix/account/close_realized): side_lang 1-4 as
 * the order sides, origin 1 closed by the user / 2 closed by the system; create_time in microseconds.
 */
public class YIngkuiBean {

    private String currency;
    private int side_lang;
    private String open_price;
    private String sell_price;
    private String realized;
    private int origin;
    private long create_time;

    public String getCurrency() {
        return currency;
    }

    public int getSide_lang() {
        return side_lang;
    }

    public String getOpen_price() {
        return open_price;
    }

    public String getSell_price() {
        return sell_price;
    }

    public String getRealized() {
        return realized;
    }

    public int getOrigin() {
        return origin;
    }

    public long getCreate_time() {
        return create_time;
    }
}
