package com.albebex.page.mine.myassets.assets;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of otc/account/balance/list: one row per coin of the OTC account. Serializable so
 * AccountUtils can keep the last reply on disk.
 */
public class OTCBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String currency;
        /** What can be used now. */
        private String available;
        private String available_balance;
        /** What ads and orders hold frozen. */
        private String ordering;

        public String getCurrency() {
            return currency;
        }

        public String getAvailable() {
            return available;
        }

        public String getAvailable_balance() {
            return available_balance;
        }

        public String getOrdering() {
            return ordering;
        }
    }
}
