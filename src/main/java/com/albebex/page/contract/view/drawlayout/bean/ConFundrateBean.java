/*
 * One funding-rate settlement row, with a getter and a setter per field and no logic of its own;
 * the rate fields stay decimal strings as sent, while the interval and the time are numbers that
 * read 0 when the reply omits them.
 */
package com.albebex.page.contract.view.drawlayout.bean;

/**
 * One funding-rate settlement of a contract (future|unit|mix/account/feerate/history): the rate of
 * the interval (fee), its daily equivalent and the interval in hours.
 */
public class ConFundrateBean {

    private String name;
    private String symbol;
    private String fee;
    private String fee_rate_day;
    /**
     * Reads 0 when absent, so it must be checked before it is used as a divisor.
     */
    private int rate_interval;
    /**
     * Its unit is whatever the reply sends; nothing here converts it.
     */
    private long create_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFee_rate_day() {
        return fee_rate_day;
    }

    public void setFee_rate_day(String fee_rate_day) {
        this.fee_rate_day = fee_rate_day;
    }

    public int getRate_interval() {
        return rate_interval;
    }

    public void setRate_interval(int rate_interval) {
        this.rate_interval = rate_interval;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
