package com.albebex.page.transaction.otc.bean;

/**
 * Reply data of otc/account/orderinfo once the buyer has paid: the order with the payment time and
 * the payment method that was used.
 */
public class BuyTwoBean extends BuyCoinBean {

    private long pay_time;
    private OtcCollectionBean otc_collection;

    public long getPay_time() {
        return pay_time;
    }

    public OtcCollectionBean getOtc_collection() {
        return otc_collection;
    }

    /** The payment method the buyer paid with. */
    public static class OtcCollectionBean extends PayTypeInfo.DataBean {
    }
}
