package com.albebex.page.transaction.otc.order.bean;

/**
 * A cancelled OTC order (otc/account/removefills): the order row with the other side's name and
 * the time it was cancelled.
 */
public class CanceledBean extends PendingBean {

    private String otherName;
    private long update_time;

    public String getOtherName() {
        return otherName;
    }

    public long getUpdate_time() {
        return update_time;
    }
}
