/*
 * Returns a sort letter for a list entry: the upper-cased first character of res when it is A to
 * Z, otherwise "#". fullname is only checked for null.
 */
package com.albebex.page.country.support;

import java.util.Locale;

public class PinyinUtils {

    //匹配汉字
    private static final String chReg = "[\\u4E00-\\u9FA5]+";

    /**
     * 获得相应汉字的拼音首字母
     *
     */
    public static String getSortLetter(String fullname,String res){
        if (fullname == null){
            return "#";
        }
        // res must be non-null and non-empty, because substring(0, 1) throws on an empty string.
        String tempFullName=res.substring(0,1).toUpperCase(Locale.CHINESE);
        String regex = "[A-Z]";
        if (tempFullName.matches(regex)) {
            tempFullName = tempFullName.toUpperCase(Locale.CHINESE);
        } else {
            tempFullName = "#";
        }
        return tempFullName;
    }
}
