/*
 * Searches CommonalitySearchListInfo items taken from searchSource(). An item matches when its
 * name, simple spell, whole spell or first letter contains the key, ignoring case. Duplicates are
 * dropped from the result.
 */
package com.albebex.page.country.util;

import android.text.TextUtils;

import com.albebex.page.country.CommonalitySearchListInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class LocalSearchImpl implements ISearch<CommonalitySearchListInfo> {

    public LocalSearchImpl() {
    }

    @Override
    public List<CommonalitySearchListInfo> search(CharSequence key) {
        List<CommonalitySearchListInfo> temp = new ArrayList<>();
        for (CommonalitySearchListInfo s : searchSource()) {
            if (contains(s, key.toString())) {
                if (!temp.contains(s)) {
                    temp.add(s);
                }
            }
        }
        return temp;
    }

    @Override
    public boolean contains(CommonalitySearchListInfo source, String key) {
        // An empty name rejects the item before any spell field is read.
        if (TextUtils.isEmpty(source.getName())) {
            return false;
        }
        key = key.toLowerCase(Locale.CHINESE);
        String name = source.getName().toLowerCase(Locale.CHINESE);
        // For any item with a name, the three spell getters must return non-null, or toLowerCase
        // throws. An empty key matches every named item.
        return name.contains(key)
                || source.getSimpleSpell().toLowerCase(Locale.CHINESE).contains(key)
                || source.getWholeSpell().toLowerCase(Locale.CHINESE).contains(key)
                || source.getFirstLetter().toLowerCase(Locale.CHINESE).contains(key);
    }
}
