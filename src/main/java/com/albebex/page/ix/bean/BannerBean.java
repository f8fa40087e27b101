package com.albebex.page.ix.bean;

import java.util.List;

/**
 * The announcement list (announcement/list): slot 1 entries are carousel pictures, slot 2 entries
 * scrolling titles; each opens its url.
 */
public class BannerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int slot;
        private String title;
        private String picture;
        private String url;

        public int getSlot() {
            return slot;
        }

        public String getTitle() {
            return title;
        }

        public String getPicture() {
            return picture;
        }

        public String getUrl() {
            return url;
        }
    }
}
