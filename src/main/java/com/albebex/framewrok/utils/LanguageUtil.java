package com.albebex.framewrok.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app language. The choice is kept in the "private_data" preferences under
 * "current_language" ("en", "zh-CN", "zh-HK", "ja", "ko"; empty follows the device), where the
 * screens' getResources() read it too.
 */
public class LanguageUtil {

    private static final String PREFS = "private_data";
    private static final String KEY = "current_language";

    private static SharedPreferences prefs() {
        return Utils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores the language and applies its locale to the application's resources. As in the
     * screens, any code other than the four listed gives Traditional Chinese, and empty gives
     * the device locale.
     */
    public static void switchLanguage(String language) {
        prefs().edit().putString(KEY, language == null ? "" : language).apply();
        Resources res = Utils.getContext().getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(toLocale(language));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    private static Locale toLocale(String language) {
        if (StringUtils.isEmpty(language)) {
            return Locale.getDefault();
        }
        switch (language) {
            case "en":
                return Locale.ENGLISH;
            case "zh-CN":
                return Locale.SIMPLIFIED_CHINESE;
            case "ja":
                return Locale.JAPANESE;
            case "ko":
                return Locale.KOREAN;
            default:
                return Locale.TRADITIONAL_CHINESE;
        }
    }

    /**
     * The chosen language code, or without a choice the device's: Chinese in mainland China
     * gives "zh-CN", other Chinese "zh-HK", Japanese "ja", Korean "ko", anything else "en".
     */
    public static String getSystemLauguage() {
        String language = prefs().getString(KEY, "");
        if (!StringUtils.isEmpty(language)) {
            return language;
        }
        Locale locale = Locale.getDefault();
        switch (locale.getLanguage()) {
            case "zh":
                return "CN".equals(locale.getCountry()) ? "zh-CN" : "zh-HK";
            case "ja":
                return "ja";
            case "ko":
                return "ko";
            default:
                return "en";
        }
    }

    /** True for either Chinese. */
    public static boolean getCountryIsChian() {
        return getSystemLauguage().startsWith("zh");
    }

    /** True for English. */
    public static boolean getCountryIsUS() {
        return "en".equals(getSystemLauguage());
    }
}
