/*
 * Outer holder of a single data list of DataBean entries, each giving a spot pair's id, name,
 * type, two scales, a collection flag and two fee rates. Only id, name, price_scale and collection
 * have setters; type, amount_scale and the rates can only be read. collection can be written but
 * has no getter here.
 */
package com.albebex.page.ix.bean;

import java.util.List;

/**
 * The spot symbol list (order/symbol/list), also cached as coinList.txt.
 */
public class SymbolBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private int type;
        private int price_scale;
        private int amount_scale;
        private int collection;
        private String make_rate;
        private String take_rate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public int getPrice_scale() {
            return price_scale;
        }

        public void setPrice_scale(int price_scale) {
            this.price_scale = price_scale;
        }

        public int getAmount_scale() {
            return amount_scale;
        }

        public String getMake_rate() {
            return make_rate;
        }

        public String getTake_rate() {
            return take_rate;
        }

        public void setCollection(int collection) {
            this.collection = collection;
        }

        @Override
        public String toString() {
            // The output leaves out collection and both rates, so a logged entry does not show
            // them.
            return "DataBean{id='" + id + "', name='" + name + "', type=" + type + ", price_scale=" + price_scale
                    + ", amount_scale=" + amount_scale + '}';
        }
    }
}
