/*
 * Converts Chinese text to toneless, upper-cased pinyin with pinyin4j. When a character has
 * several readings, it picks one with a word list loaded from the asset "duoyinzi.txt" into a
 * static map keyed by pinyin. getIns builds one shared instance lazily, and its constructor loads
 * the map the first time it is empty. convertChineseToPinyin copies characters with no reading as
 * they are. isHanPinyin reports whether any character has a reading, and isDirty tests for
 * characters outside an ASCII set.
 */
package com.albebex.page.country.util;

import android.text.TextUtils;

import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinHelper {

    /**
     * volatile, so the double-checked locking in getIns never publishes a half-built instance to
     * another thread.
     */
    private static volatile PinYinHelper instance;

    //多音字的拼音和对应的词组（每行格式：拼音#词组，词组以空格间隔）
    private static Map<String, List<String>> pinyinMap = new HashMap<>();

    /**
     * The map is static, so only the first construction reads the asset.
     */
    private PinYinHelper() {
        if (pinyinMap.isEmpty()) {
            init();
        }
    }

    /**
     * Each line is split on '#': a line "py#AB CD" maps key "py" to [AB, CD]. A line without '#'
     * makes temp[1] throw ArrayIndexOutOfBoundsException, which this method does not catch. An
     * IOException stops the reading but keeps the entries loaded so far.
     */
    private static void init() {
        BufferedReader reader = null;
        try {
            InputStream is = MyApplication.getContext().getResources().getAssets().open("duoyinzi.txt");
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line != null) {
                    String[] temp = line.split("#");
                    String deWordPinyin = temp[0];
                    String words = temp[1];
                    if (words != null) {
                        List<String> wordList = Arrays.asList(words.split(" "));
                        pinyinMap.put(deWordPinyin, wordList);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    // Closing the BufferedReader also closes the wrapped reader and the asset
                    // stream.
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uppercases every letter, not only the first: "zhong" becomes "ZHONG". A null input returns
     * null.
     */
    public static String convertInitialToUpperCase(String str) {
        if (str == null) {
            return null;
        }
        return str.toUpperCase();
    }


    /**
     * Builds the result one char at a time, so chs must be non-null. A char above 128 with one
     * reading appends that reading. With several readings it tries to pick one by looking up the
     * words around position i in pinyinMap. If none matches, it falls back to a reading that lists
     * the char alone, then to the first reading. Each syllable is appended fully upper-cased with
     * no separator.
     */
    public String convertChineseToPinyin(String chs) {
        StringBuffer sb = new StringBuffer();
        // Lowercase output without tones is the form looked up as keys in pinyinMap.
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        char[] charCnArr = chs.toCharArray();
        for (int i = 0; i < charCnArr.length; ++i) {
            char c = charCnArr[i];
            // Characters up to 128 are copied unchanged. Higher ones go to pinyin4j, which returns
            // null or no reading for characters that are not Chinese (such as é).
            if (c > 128) {

                // Starting from an empty array means a format exception falls through to the
                // no-reading branch, which appends the raw char.
                String[] pinyins = new String[0];
                try {
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }

                if (pinyins == null || pinyins.length == 0) {
                    sb.append(c);
                    continue;
                }
                int pinyinNumbers = pinyins.length;
                if (pinyinNumbers == 1) {
                    String pinyin = pinyins[0];
                    // pinyin4j writes ü as "u:". Replacing it keeps the output to letters only:
                    // "lu:" becomes "lv".
                    if (pinyin.contains("u:")) {
                        pinyin = pinyin.replace("u:", "v");
                    }
                    sb.append(convertInitialToUpperCase(pinyin));
                    continue;
                }
                // Readings are tried in pinyin4j's order. The first reading whose word list holds
                // any window around i wins, even if a later reading would match a longer word.
                boolean match = false;

                int chsLength = chs.length();
                // For i = 1 in a four-char chs, the windows are chs[1,4), chs[1,3), chs[0,2) and
                // chs[0,3). The chs[i-2,i+1) window is skipped because i - 2 is negative.
                for (int j = 0; j < pinyinNumbers; j++) {
                    String pinyin = pinyins[j];
                    if (pinyin.contains("u:")) {
                        pinyin = pinyin.replace("u:", "v");
                    }
                    List<String> wordList = pinyinMap.get(pinyin);
                    String word;
                    if (i + 3 <= chsLength && wordList != null) {  //先匹配三个字的词
                        word = chs.substring(i, i + 3);
                        if (wordList.contains(word)) {
                            sb.append(convertInitialToUpperCase(pinyin));
                            match = true;
                            break;
                        }
                    }
                    if (i + 2 <= chsLength && wordList != null) {  //再匹配两个字的词
                        word = chs.substring(i, i + 2);
                        if (wordList.contains(word)) {
                            sb.append(convertInitialToUpperCase(pinyin));
                            match = true;
                            break;
                        }
                    }
                    if (i - 2 >= 0 && i + 1 <= chsLength && wordList != null) {  //（前面）匹配三个字的词
                        word = chs.substring(i - 2, i + 1);
                        if (wordList.contains(word)) {
                            sb.append(convertInitialToUpperCase(pinyin));
                            match = true;
                            break;
                        }
                    }
                    if (i - 1 >= 0 && i + 1 <= chsLength && wordList != null) {  //（前面）匹配两个字的词
                        word = chs.substring(i - 1, i + 1);
                        if (wordList.contains(word)) {
                            sb.append(convertInitialToUpperCase(pinyin));
                            match = true;
                            break;
                        }
                    }
                    if (i - 1 >= 0 && i + 2 <= chsLength && wordList != null) {  //（前后）匹配三个字的词
                        word = chs.substring(i - 1, i + 2);
                        if (wordList.contains(word)) {
                            sb.append(convertInitialToUpperCase(pinyin));
                            match = true;
                            break;
                        }
                    }
                }
                if (!match) { //如果找不到相应的多音字，那么取返回的拼音中第一个。
                    String word = String.valueOf(c);
                    String firstPinyin = "";
                    // A reading whose word list contains c by itself is taken before the plain
                    // first-reading fallback.
                    for (int k = 0; k < pinyinNumbers; k++) {
                        String pinyin = pinyins[k];
                        if (pinyin.contains("u:")) {
                            pinyin = pinyin.replace("u:", "v");
                        }
                        List<String> wordList = pinyinMap.get(pinyin);
                        if (wordList != null && wordList.contains(word)) {  //以单个汉字的形式找拼音
                            firstPinyin = pinyin;
                            match = true;
                            sb.append(convertInitialToUpperCase(firstPinyin));
                            break;
                        }
                    }
                    // firstPinyin stays empty only when no reading listed c alone, so each char
                    // appends exactly one syllable.
                    if (TextUtils.isEmpty(firstPinyin)) {
                        sb.append(convertInitialToUpperCase(pinyins[0].replace("u:", "v")));
                    }
                }
            } else {
                // Chars up to 128, such as ASCII letters, digits and spaces, are kept, so Latin
                // letters stay mixed in with the upper-cased syllables.
                sb.append(charCnArr[i]);
            }
        }
        return sb.toString();
    }

    /**
     * The first call builds the instance and, through the constructor, reads the asset on the
     * calling thread.
     */
    public static PinYinHelper getIns() {
        if (null == instance) {
            synchronized (PinYinHelper.class) {
                if (null == instance) {
                    instance = new PinYinHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps only upper-case chars: "AbC" gives "AC". convertChineseToPinyin upper-cases whole
     * syllables, so on its output this returns the full syllables rather than initials.
     */
    @Deprecated
    public String getJianPin(String str) {
        StringBuilder sbJianPinBuilder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (Character.isUpperCase(str.charAt(i))) {
                sbJianPinBuilder.append(str.charAt(i));
            }
        }
        return sbJianPinBuilder.toString();
    }

    /**
     * Returns true when str is empty or holds any char outside the bracketed set, because ^ and $
     * make find match the whole string. Inside the class, "#-@" is a range from '#' to '@' that
     * covers the digits and much punctuation. A null str throws from matcher.
     */
    public boolean isDirty(String str) {
        Pattern pattern = Pattern.compile("^[a-z0-9_&%$/'.,;:<>?~!\\[\\]{} +*#-@^=\"]+$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        return !matcher.find();
    }

    /**
     * Returns true at the first char above 128 for which pinyin4j gives a reading. Empty input and
     * pure ASCII return false.
     */
    public boolean isHanPinyin(String source) {
        if (StringUtils.isEmpty(source)) {
            return false;
        }

        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        char[] charCnArr = source.toCharArray();

        for (int i = 0; i < charCnArr.length; ++i) {
            char c = charCnArr[i];
            if (c > 128) { //在编码表中的排 为ASCII编码， 不需要转化为拼音
                try {
                    String[] aPinyin = PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat);
                    if (aPinyin != null) {
                        return true;
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                continue;
            }
        }

        return false;
    }

    public String getJianPinWrapper(String str) {
        return "";
    }
}
