/*
 * Searches ExtraBean.DataBean items by currency. search walks searchSource(), which subclasses
 * supply, and keeps each item whose currency contains the key, ignoring case. Duplicates are
 * dropped.
 */
package com.albebex.page.country.util;

import android.text.TextUtils;

import com.albebex.page.mine.ExtraBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class LocalCurrencyImpl implements ISearch<ExtraBean.DataBean> {

    public LocalCurrencyImpl() {
    }

    @Override
    public List<ExtraBean.DataBean> search(CharSequence key) {
        List<ExtraBean.DataBean> temp = new ArrayList<>();
        for (ExtraBean.DataBean s : searchSource()) {
            if (contains(s, key.toString())) {
                // temp.contains uses equals, so an item that appears twice in the source is kept
                // once. The check scans the whole result list each time.
                if (!temp.contains(s)) {
                    temp.add(s);
                }
            }
        }
        return temp;
    }

    @Override
    public boolean contains(ExtraBean.DataBean source, String key) {
        // Items with a null or empty currency never match, even for an empty key.
        if (TextUtils.isEmpty(source.getCurrency())) {
            return false;
        }
        key = key.toLowerCase(Locale.CHINESE);
        String cur = source.getCurrency().toLowerCase(Locale.CHINESE);
        return cur.contains(key);
    }
}
