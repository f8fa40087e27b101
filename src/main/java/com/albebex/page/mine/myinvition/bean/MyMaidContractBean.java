package com.albebex.page.mine.myinvition.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of mine/invite/list (type 23, contract commissions): the commission records under data.
 * Serializable because the whole bean travels to ContractCommissionActivity as an extra.
 */
public class MyMaidContractBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String phone;
        private String email;
        private String amount;
        private String currency;
        private long create_time;
        private int state;

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getState() {
            return state;
        }
    }
}
