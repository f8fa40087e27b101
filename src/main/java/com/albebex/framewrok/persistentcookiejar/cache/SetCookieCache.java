/*
 * Keeps cookies in memory keyed by scheme, domain, path and name, so a newer cookie with the same
 * key overwrites the older one.
 */
package com.albebex.framewrok.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/**
 * In-memory cookies: a new cookie replaces the one with the same name, domain and path.
 */
public class SetCookieCache implements Iterable<Cookie> {

    /**
     * LinkedHashMap iterates in first-insertion order; replacing a value keeps its original
     * position.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.put(key(cookie), cookie);
        }
    }

    @Override
    public Iterator<Cookie> iterator() {
        // The iterator's remove deletes from the map, which PersistentCookieJar relies on to drop
        // expired cookies.
        return cookies.values().iterator();
    }
}
