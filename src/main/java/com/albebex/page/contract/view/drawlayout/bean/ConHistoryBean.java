/*
 * Holds one page of fills from a contract trade history: data wraps DataBeanX, which carries the
 * page number, the page size, the total count and the rows. Each DataBean row only carries values,
 * with a getter and a setter per field and no logic, so every value comes out exactly as the reply
 * gave it.
 */
package com.albebex.page.contract.view.drawlayout.bean;

import java.util.List;

/**
 * A page of a contract trade history (future|unit|mix/account/trade_history).
 */
public class ConHistoryBean {

    /**
     * null if the reply has no data object; check it before reading the page.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * The page and its rows.
     */
    public static class DataBeanX {

        /**
         * page, size and total read 0 when the reply omits them, so a size of 0 must be ruled out
         * before total is divided by it to count pages.
         */
        private int page;
        private int size;
        private int total;
        /**
         * null when absent, which is not the same as an empty page.
         */
        private List<DataBean> data;

        public int getPage() {
            return page;
        }

        public int getSize() {
            return size;
        }

        public int getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One fill: origin 1 matching / 2 funding / 3 reduced / 4 liquidated; create_time in microseconds.
         */
        public static class DataBean {

            private String id;
            private String order_id;
            private String user_id;
            private String name;
            private String symbol;
            private String currency;
            private String product;
            /**
             * side, type, origin and site are int codes that read 0 when the reply omits them;
             * origin's codes are listed in the class comment, and 0 is not among them.
             */
            private int side;
            private int type;
            /**
             * price, amount, amount_last, amount_total, total, holding, holding_price, fee,
             * fee_rate and realized are all decimal strings kept unparsed, so no digits are lost
             * here; parse them before any arithmetic.
             */
            private String price;
            private String amount;
            private String amount_last;
            private String amount_total;
            private String total;
            private String holding;
            private String holding_price;
            private String fee;
            private String fee_rate;
            private String realized;
            private int origin;
            private int site;
            /**
             * Reads 0 when the reply omits it.
             */
            private int price_scale;
            /**
             * Because this is in microseconds, it must be divided by 1000 before it goes to
             * java.util.Date or Calendar, which take milliseconds; for example 5,000,000 becomes
             * 5,000.
             */
            private long create_time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public String getCurrency() {
                return currency;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public String getProduct() {
                return product;
            }

            public void setProduct(String product) {
                this.product = product;
            }

            public int getSide() {
                return side;
            }

            public void setSide(int side) {
                this.side = side;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getAmount_last() {
                return amount_last;
            }

            public void setAmount_last(String amount_last) {
                this.amount_last = amount_last;
            }

            public String getAmount_total() {
                return amount_total;
            }

            public void setAmount_total(String amount_total) {
                this.amount_total = amount_total;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getHolding() {
                return holding;
            }

            public void setHolding(String holding) {
                this.holding = holding;
            }

            public String getHolding_price() {
                return holding_price;
            }

            public void setHolding_price(String holding_price) {
                this.holding_price = holding_price;
            }

            public String getFee() {
                return fee;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public String getFee_rate() {
                return fee_rate;
            }

            public void setFee_rate(String fee_rate) {
                this.fee_rate = fee_rate;
            }

            public String getRealized() {
                return realized;
            }

            public void setRealized(String realized) {
                this.realized = realized;
            }

            public int getOrigin() {
                return origin;
            }

            /**
             * Stores the code as given; nothing here checks it against the four listed values.
             */
            public void setOrigin(int origin) {
                this.origin = origin;
            }

            public int getSite() {
                return site;
            }

            public void setSite(int site) {
                this.site = site;
            }

            public int getPrice_scale() {
                return price_scale;
            }

            public void setPrice_scale(int price_scale) {
                // Only stores the scale; the bean does not round price or any other string to it.
                this.price_scale = price_scale;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                // Takes microseconds, the same unit getCreate_time returns; a value in
                // milliseconds would read as a time 1000 times too early.
                this.create_time = create_time;
            }
        }
    }
}
