/*
 * Holds a list of LocalBean entries, each carrying one pair string; both classes are plain getter
 * and setter containers whose toString output prints their contents.
 */
package com.albebex.page.ix.topwindow.bean;

import java.util.List;

public class LocalTopBean {

        /**
         * Package-private and null until setData is called, so toString prints "data=null" for a
         * fresh instance.
         */
        List<LocalBean> data;

        public List<LocalBean> getData() {
            return data;
        }

        public void setData(List<LocalBean> data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "LocalTopBean{" +
                    "data=" + data +
                    '}';
        }

        /**
         * Static nested, so entries can be created without an enclosing LocalTopBean instance.
         */
        public static class LocalBean {

            private String pair;

            public String getPair() {
                return pair;
            }

            public void setPair(String pair) {
                this.pair = pair;
            }

            @Override
            public String toString() {
                return "LocalBean{" +
                        "pair='" + pair + '\'' +
                        '}';
            }
        }
    }
