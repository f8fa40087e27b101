package com.albebex.page.mine.myassets.assets;

import java.io.Serializable;
import java.util.List;

/**
 * The otc/account/balance/list answer: the user's OTC account, one row per coin. AccountUtils
 * caches it as an object under "otc_infoox", so it is Serializable.
 */
public class OTCBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String currency;
        private String available;
        /** Frozen by open OTC orders. */
        private String ordering;

        public String getCurrency() {
            return currency;
        }

        public String getAvailable() {
            return available;
        }

        public String getOrdering() {
            return ordering;
        }
    }
}
