package com.albebex.page.transaction.otc.order.bean;

import java.io.Serializable;

/**
 * One OTC order in the user's lists (otc/account/unDonefills, donefills, removefills). side: 1 the
 * user buys, 2 the user sells. state: 1 waiting for payment, 2 paid, 3 done, 4 cancelled,
 * 5 cancelled by the seller, 6 cancelled by the buyer, 7 under appeal. symbol is "COIN/FIAT".
 */
public class PendingBean implements Serializable {

    private String trans_id;
    private int side;
    private int state;
    private String symbol;
    private String currency;
    private String currency_type;
    private String price;
    private String amount;
    private String total;
    private long create_time;
    private long pay_time;
    private long appeal_time;
    private int other_user_id;
    private boolean appeal;
    private boolean other_appeal;

    public String getTrans_id() {
        return trans_id;
    }

    public int getSide() {
        return side;
    }

    public int getState() {
        return state;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_type() {
        return currency_type;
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

    public long getCreate_time() {
        return create_time;
    }

    public long getPay_time() {
        return pay_time;
    }

    public long getAppeal_time() {
        return appeal_time;
    }

    public int getOther_user_id() {
        return other_user_id;
    }

    public boolean isAppeal() {
        return appeal;
    }

    public boolean isOther_appeal() {
        return other_appeal;
    }
}
