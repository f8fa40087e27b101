package com.albebex.framewrok.utils;

/**
 * Used by the K-line screens to cancel their calls (cancelCallsWithTag of the shared client).
 */
public class OkhttpUtilsK extends OkhttpUtilsWeb {

    private OkhttpUtilsK() {
    }
}
