package com.albebex.page.ix.topwindow.bean;

/**
 * A pair offered in the floating-window picker; select is 1 while the pair is chosen.
 */
public class LocalTopSelectBean {

    public static class LocalBean {

        private String pair;
        private int select;

        public String getPair() {
            return pair;
        }

        public void setPair(String pair) {
            this.pair = pair;
        }

        public int getSelect() {
            return select;
        }

        public void setSelect(int select) {
            this.select = select;
        }
    }
}
