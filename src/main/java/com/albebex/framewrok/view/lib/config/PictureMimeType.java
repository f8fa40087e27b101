package com.albebex.framewrok.view.lib.config;

/**
 * Kinds of media the picture selector can open.
 */
public final class PictureMimeType {

    private static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
