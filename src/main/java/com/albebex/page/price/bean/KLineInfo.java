package com.albebex.page.price.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The candles of v1/history/millis/{pair}, oldest first: values are open, close, low, high, volume.
 */
public class KLineInfo {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One candle.
     */
    public static class DataBean {

        private String name;
        private int price_scale;
        private long time;
        private List<String> values;

        public String getName() {
            return name;
        }

        public int getPrice_scale() {
            return price_scale;
        }

        public long getTime() {
            return time;
        }

        public List<String> getValues() {
            return values;
        }
    }
}
