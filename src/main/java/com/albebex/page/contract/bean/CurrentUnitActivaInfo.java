package com.albebex.page.contract.bean;

import java.util.List;

/**
 * Reply of unit/activeorders and unit/activetriggers: the simulated contract's open orders or
 * trigger orders, under data.data, with their count in data.total.
 */
public class CurrentUnitActivaInfo {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private int total;
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One order as the server lists it (the perpetual order's fields, with the contract's name);
         * the screens copy it field by field and set the contract's price_scale and multiplier on the copy.
         */
        public static class DataBean extends CurrentActivaInfo.DataBeanX.DataBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
