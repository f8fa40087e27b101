package com.albebex.page.ix.bean;

import java.util.List;

/**
 * The spot pairs of order/symbol/list (cached as coinList.txt): name as BASE_QUOTE, the zone type,
 * the price and amount scales and the maker / taker fee rates.
 */
public class SymbolBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One pair.
     */
    public static class DataBean {

        private String id;
        private String name;
        private int type;
        private int price_scale;
        private int amount_scale;
        private String make_rate;
        private String take_rate;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getPrice_scale() {
            return price_scale;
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
    }
}
