/*
 * Gson target for the invitation list reply, where data wraps the total count and the rows of one
 * page.
 */
package com.albebex.page.mine.myinvition.bean;

import java.util.List;

/**
 * Reply of user/invitation/list: {"code":200,"data":{"total":n,"list":[DataBean...]}}.
 */
public class MyInvitionBean {
    private Page data;

    public Page getData() {
        return data;
    }

    public static class Page {
        /**
         * Counts every invited friend on the server, not just the rows in list; it stays 0 if the
         * key is absent.
         */
        private int total;
        /**
         * This is null when the reply leaves it out, and the caller checks for that.
         */
        private List<DataBean> list;

        public int getTotal() {
            return total;
        }

        public List<DataBean> getList() {
            return list;
        }
    }

    /** One invited friend. */
    public static class DataBean {
        private String phone;
        private String email;
        /**
         * The snake_case name matches the JSON key, since Gson maps by field name when there is no
         * annotation.
         */
        private long register_time;
        private int state;
        private int lv;

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public long getRegister_time() {
            return register_time;
        }

        public int getState() {
            return state;
        }

        public int getLv() {
            return lv;
        }
    }
}
