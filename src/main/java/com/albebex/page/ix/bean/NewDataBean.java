/*
 * Mutable row model with a getter and a setter for each field. A row can therefore be built from
 * the symbol list and later have current, change_24h and volume_24h overwritten in place.
 */
package com.albebex.page.ix.bean;

/**
 * One market row: the pair from the symbol list, its prices filled from the ticker feed, and
 * collection 1 when it is a favourite.
 */
public class NewDataBean {

    private String id;
    private String pair;
    /**
     * The price, change and volume are held as text exactly as received; any rounding to
     * price_scale is left to the code that shows them.
     */
    private String current;
    private String change_24h;
    private String volume_24h;
    private int price_scale;
    /**
     * Defaults to 0, so a row that is never marked stays a non-favourite.
     */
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

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getChange_24h() {
        return change_24h;
    }

    public void setChange_24h(String change_24h) {
        this.change_24h = change_24h;
    }

    public String getVolume_24h() {
        return volume_24h;
    }

    public void setVolume_24h(String volume_24h) {
        this.volume_24h = volume_24h;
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
