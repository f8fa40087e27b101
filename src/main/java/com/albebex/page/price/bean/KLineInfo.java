package com.albebex.page.price.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * K-line candles (v1/history/millis and the history@ topic), oldest first; time is the candle's
 * start in milliseconds and values are [open, close, low, high, volume].
 */
public class KLineInfo {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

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
