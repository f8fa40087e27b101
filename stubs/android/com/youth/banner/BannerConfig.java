// Stand-in for youth Banner 1.4 (com.youth.banner; no registry serves it): banner styles.
package com.youth.banner;

public final class BannerConfig {
    /** No page dots under the images. */
    public static final int NOT_INDICATOR = 0;

    private BannerConfig() {
    }
}
