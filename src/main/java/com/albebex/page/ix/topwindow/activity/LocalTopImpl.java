/*
 * Filters trading pair entries by case-insensitive substring. Subclasses supply the entries
 * through searchSource, and search keeps matches in source order without repeats.
 */
package com.albebex.page.ix.topwindow.activity;

import android.text.TextUtils;

import com.albebex.page.country.util.ISearch;
import com.albebex.page.ix.topwindow.bean.LocalTopSelectBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class LocalTopImpl implements ISearch<LocalTopSelectBean.LocalBean> {
    @Override
    public List<LocalTopSelectBean.LocalBean> search(CharSequence text) {
        List<LocalTopSelectBean.LocalBean> result = new ArrayList<>();
        for (LocalTopSelectBean.LocalBean country : searchSource()) {
            // 按币对名称忽略大小写匹配
            if (contains(country, text.toString())) {
                // result.contains uses equals, so a repeated entry in the source appears only
                // once.
                if (!result.contains(country)) {
                    result.add(country);
                }
            }
        }

        return result;
    }

    @Override
    public boolean contains(LocalTopSelectBean.LocalBean source, String text) {
        // Entries without a pair name never match.
        if (TextUtils.isEmpty(source.getPair())) {
            return false;
        }

        // Both sides are lowercased with the same fixed locale, so results don't depend on the
        // device language; for example, the query "ab" matches the pair "xAbc".
        String tmpText = text.toLowerCase(Locale.CHINESE);
        return source.getPair().toLowerCase(Locale.CHINESE).contains(tmpText);
    }
}
