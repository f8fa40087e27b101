package com.albebex.page.mine.myassets.address;

import java.io.Serializable;
import java.util.List;

/**
 * The account/withdraw/address/list answer: the user's saved withdrawal addresses. A row goes back
 * to PickupActivity as an extra, so DataBean is Serializable.
 */
public class AddressBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String currency;
        private String chain;
        private String address;
        private String memo;
        private String description;

        public int getId() {
            return id;
        }

        public String getCurrency() {
            return currency;
        }

        public String getChain() {
            return chain;
        }

        public String getAddress() {
            return address;
        }

        public String getMemo() {
            return memo;
        }

        public String getDescription() {
            return description;
        }
    }
}
