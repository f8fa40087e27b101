/*
 * Wraps a native handle: the constructor keeps the handle that create returns for id, and
 * transliterate passes it with the text to native code. finalize destroys the handle and zeroes
 * the field.
 */
package com.albebex.icu;

public final class Transliterator {
    public Transliterator(String id) {
        peer = create(id);
    }

    @Override protected synchronized void finalize() throws Throwable {
        try {
            destroy(peer);
            // Zeroing peer after destroy keeps the freed handle from being passed on again.
            peer = 0;
        } finally {
            super.finalize();
        }
    }

    public String transliterate(String text) {
        return transliterate(peer, text);
    }

    private long peer;
    private static native long create(String id);
    private static native void destroy(long peer);
    private static native String transliterate(long peer, String text);

    public static native String[] getAvailableIDs();
}
