/*
 * Search contract: search filters searchSource() by a key, and contains decides whether one item
 * matches that key.
 */
package com.albebex.page.country.util;

import java.util.List;

public interface ISearch<T> {
    /**
     * 根据关键词获取数据
     */
    List<T> search(CharSequence key);

    /**
     * 源数据, 用以在其他中进行数据过滤
     */
    List<T> searchSource();

    /**
     * 判断是否包含
     */
    boolean contains(T t, String key);
}
