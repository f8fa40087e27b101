package com.albebex.page.contract.bean;

import java.util.List;

/**
 * Reply of mix/account/leverage_preview: the gold contract keeps a long and a short position, so
 * the margins come once per side (1 long, 2 short).
 */
public class LeaverMixInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int side;
        private String margin_position;
        private String margin_delegation;

        public int getSide() {
            return side;
        }

        public String getMargin_position() {
            return margin_position;
        }

        public String getMargin_delegation() {
            return margin_delegation;
        }
    }
}
