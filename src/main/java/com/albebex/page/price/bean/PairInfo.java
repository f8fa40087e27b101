/*
 * Holds a list of pairBean records, each an id, a pair name and two ints (price_scale,
 * collection), behind plain getters and setters with no checks; a JSON mapper can fill it and
 * write it back. Nothing here orders the list, removes duplicates or limits its length.
 */
package com.albebex.page.price.bean;

import java.util.List;

/**
 * Search history of trading pairs, kept as JSON under "pair_bean".
 */
public class PairInfo {

    /**
     * Stays null until setData runs or the JSON carries a data field, so check it before
     * iterating.
     */
    private List<pairBean> data;

    public List<pairBean> getData() {
        return data;
    }

    public void setData(List<pairBean> data) {
        this.data = data;
    }

    public static class pairBean {
        private String id;
        private String pair;
        private int price_scale;
        private int collection;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPair() {
            return pair;
        }

        public void setPair(String pair) {
            this.pair = pair;
        }

        public int getPrice_scale() {
            return price_scale;
        }

        public void setPrice_scale(int price_scale) {
            this.price_scale = price_scale;
        }

        public int getCollection() {
            return collection;
        }

        public void setCollection(int collection) {
            this.collection = collection;
        }
    }
}
