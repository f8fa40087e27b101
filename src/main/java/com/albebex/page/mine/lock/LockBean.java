/*
 * Mutable record with a getter and a setter for each field except release_time, which can be set
 * but not read back here. amount, fee and power are text, while state is an int and both times are
 * longs, each reading 0 when unset.
 */
package com.albebex.page.mine.lock;

/**
 * One lock-up (mining) record of mine/exchange/ix/me/history.
 */
public class LockBean {
    private String amount;
    private String fee;
    private String power;
    private int state;
    private long mine_time;
    private long release_time;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getMine_time() {
        return mine_time;
    }

    public void setMine_time(long mine_time) {
        this.mine_time = mine_time;
    }

    public void setRelease_time(long release_time) {
        this.release_time = release_time;
    }
}
