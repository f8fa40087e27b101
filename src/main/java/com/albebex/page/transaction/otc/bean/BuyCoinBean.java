package com.albebex.page.transaction.otc.bean;

import java.util.List;

/**
 * Reply data of otc/account/orderinfo for an order waiting for payment (state 1): the order, the
 * other side's name and the seller's payment methods to choose from.
 */
public class BuyCoinBean {

    private String trans_id;
    private String name;
    private String symbol;
    private String price;
    private String amount;
    private String total;
    private int state;
    private String remark;
    private boolean appeal;
    private boolean other_appeal;
    private long appeal_time;
    private long create_time;
    private List<OtcCollectionListBean> otc_collection_list;

    public String getTrans_id() {
        return trans_id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    public String getTotal() {
        return total;
    }

    public int getState() {
        return state;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isAppeal() {
        return appeal;
    }

    public boolean isOther_appeal() {
        return other_appeal;
    }

    public long getAppeal_time() {
        return appeal_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public List<OtcCollectionListBean> getOtc_collection_list() {
        return otc_collection_list;
    }

    /** One of the seller's payment methods. */
    public static class OtcCollectionListBean extends PayTypeInfo.DataBean {
    }
}
