/*
 * Holds three string values for one entry: the pair, a current value and a 24-hour change, each
 * read and written through plain accessors with no conversion.
 */
package com.albebex.page.ix.topwindow.bean;

public class TopWindowBean {

    /**
     * Kept as text; nothing here parses it as a number, so callers format or parse it themselves.
     */
    private String change_24h;
    private String pair;
    private String current;

    public String getChange_24h() {
        return change_24h;
    }

    public void setChange_24h(String change_24h) {
        this.change_24h = change_24h;
    }

    public String getPair() {
        return pair;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

}
