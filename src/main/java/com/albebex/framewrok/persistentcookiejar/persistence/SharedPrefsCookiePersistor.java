/*
 * Stores cookies in the private "CookiePersistence" preferences, one string entry per cookie,
 * using SetCookieCache.key as the key so a later save of the same cookie overwrites it. loadAll
 * rebuilds cookies by parsing each stored value against the URL part of its key. Writes go through
 * apply, so they return before reaching disk.
 */
package com.albebex.framewrok.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.albebex.framewrok.persistentcookiejar.cache.SetCookieCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Persistent cookies in SharedPreferences, each stored as its Set-Cookie text under
 * "scheme://domain/path|name".
 */
public class SharedPrefsCookiePersistor {

    private final SharedPreferences sp;

    public SharedPrefsCookiePersistor(Context context) {
        sp = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            String key = entry.getKey();
            // Everything before the last '|' is the scheme, domain and path, which serves as the
            // URL the Set-Cookie text is parsed against.
            HttpUrl url = HttpUrl.parse(key.substring(0, key.lastIndexOf('|')));
            Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(entry.getValue()));
            // Entries whose URL or cookie text cannot be parsed are skipped silently and left in
            // the preferences.
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sp.edit();
        for (Cookie cookie : cookies) {
            // Cookie.toString gives the Set-Cookie form, expiry included, which loadAll parses
            // back.
            editor.putString(SetCookieCache.key(cookie), cookie.toString());
        }
        // One apply for the whole batch; an empty collection still commits an empty edit.
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sp.edit();
        for (Cookie cookie : cookies) {
            // Keys are rebuilt from the cookies, so removal works only for cookies whose scheme,
            // domain, path and name match what was saved.
            editor.remove(SetCookieCache.key(cookie));
        }
        editor.apply();
    }
}
