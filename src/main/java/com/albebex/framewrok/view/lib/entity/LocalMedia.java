package com.albebex.framewrok.view.lib.entity;

/**
 * One picked picture: its path on the device.
 */
public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
