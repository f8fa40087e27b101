package com.albebex.page.transaction.otc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of otc/account/collection/list: the user's payment methods. The payment fields of an
 * order's methods (BuyCoinBean, BuyTwoBean, FilledBean) have the same shape as DataBean.
 */
public class PayTypeInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One payment method. payment_type: 1 bank card, 2 Alipay, 3 WeChat, 4 PayNow, 5 PayLah;
     * state is true while the method is bound to the user's OTC ads.
     */
    public static class DataBean implements Serializable {
        private int collection_id;
        private int payment_type;
        private String name;
        private String currency;
        private String card_number;
        private String deposit_bank;
        private String sub_branch;
        private String alipay_account;
        private String we_chat_account;
        private String collection_img;
        private boolean state;

        public int getCollection_id() {
            return collection_id;
        }

        public int getPayment_type() {
            return payment_type;
        }

        public String getName() {
            return name;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getDeposit_bank() {
            return deposit_bank;
        }

        public String getSub_branch() {
            return sub_branch;
        }

        public String getAlipay_account() {
            return alipay_account;
        }

        public String getWe_chat_account() {
            return we_chat_account;
        }

        public String getCollection_img() {
            return collection_img;
        }

        public boolean isState() {
            return state;
        }
    }
}
