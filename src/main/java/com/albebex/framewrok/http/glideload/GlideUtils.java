/*
 * Holds only a public no-argument constructor and no other members.
 */
package com.albebex.framewrok.http.glideload;

public class GlideUtils {

    public GlideUtils() {

    }
}
