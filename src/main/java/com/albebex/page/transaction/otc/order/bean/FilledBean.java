package com.albebex.page.transaction.otc.order.bean;

import com.albebex.page.transaction.otc.bean.PayTypeInfo;

/**
 * A finished OTC order (otc/account/donefills): the order row with the release time, the remark,
 * the other side's name and the payment method that was used.
 */
public class FilledBean extends PendingBean {

    private long issue_time;
    private String remark;
    private String other_name;
    private PayTypeInfo.DataBean otc_collection;

    public long getIssue_time() {
        return issue_time;
    }

    public String getRemark() {
        return remark;
    }

    public String getOther_name() {
        return other_name;
    }

    public PayTypeInfo.DataBean getOtc_collection() {
        return otc_collection;
    }
}
