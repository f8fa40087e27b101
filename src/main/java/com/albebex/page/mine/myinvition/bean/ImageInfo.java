package com.albebex.page.mine.myinvition.bean;

import java.util.List;

/**
 * Reply of future/activity/imgAddr: the invitation poster image addresses under data.
 */
public class ImageInfo {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
