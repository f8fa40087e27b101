package com.albebex.framewrok.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.albebex.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text checks and the number formatting the screens show.
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern MOBILE = Pattern.compile("^\\d{5,15}$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    private static final Pattern DECIMAL = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    /** 8 to 20 characters with at least one letter and one digit. */
    private static final Pattern PWD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)\\S{8,20}$");
    /** Letters of any script, with spaces, dots and middle dots between parts. */
    private static final Pattern NAME = Pattern.compile("^\\p{L}+([ .·\\p{L}]*\\p{L})?$");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.toString().equals(b.toString());
    }

    public static boolean isEmail(CharSequence s) {
        return !isEmpty(s) && EMAIL.matcher(s).matches();
    }

    public static boolean isMobileNum(CharSequence s) {
        return !isEmpty(s) && MOBILE.matcher(s).matches();
    }

    /** Digits only, as a phone login id. */
    public static boolean isNumeric(CharSequence s) {
        return !isEmpty(s) && DIGITS.matcher(s).matches();
    }

    /** A plain decimal such as "12", "-3" or "0.5". */
    public static boolean isNumerical(CharSequence s) {
        return !isEmpty(s) && DECIMAL.matcher(s).matches();
    }

    public static boolean isRealNumber(CharSequence s) {
        return isNumerical(s);
    }

    /**
     * Any text BigDecimal can read, E notation included; "NaN", "Infinity" and null are not
     * numbers.
     */
    public static boolean isNumer(String s) {
        if (isEmpty(s)) {
            return false;
        }
        try {
            new BigDecimal(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isNumber(String s) {
        return isNumer(s);
    }

    public static boolean isPWD(CharSequence s) {
        return !isEmpty(s) && PWD.matcher(s).matches();
    }

    public static boolean validateName(CharSequence s) {
        return !isEmpty(s) && NAME.matcher(s).matches();
    }

    /**
     * Rounds half up to exactly count decimal places, without grouping: ("1.23456", 2) gives
     * "1.23", ("5.0E-4", 4) gives "0.0005", ("7", 2) gives "7.00". Text that is not a number
     * ("NaN", "Infinity") comes back unchanged, and null gives "".
     */
    public static String saveCount(String value, int count) {
        if (value == null) {
            return "";
        }
        try {
            return new BigDecimal(value.trim()).setScale(count, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String saveCount(double value, int count) {
        return saveCount(String.valueOf(value), count);
    }

    /**
     * Cuts (never rounds up) to exactly count decimal places and groups thousands with commas:
     * (1234.56789, 4) gives "1,234.5678".
     */
    public static String saveFloorXCount(double value, int count) {
        StringBuilder pattern = new StringBuilder("#,##0");
        if (count > 0) {
            pattern.append('.');
            for (int i = 0; i < count; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.FLOOR);
        return format.format(new BigDecimal(String.valueOf(value)));
    }

    public static String saveFloorXCount(String value, int count) {
        return saveFloorXCount(Double.parseDouble(value), count);
    }

    /** Keeps the first 3 characters and the domain: "abcdef@x.com" gives "abc***@x.com". */
    public static String emailTrim(String email) {
        if (isEmpty(email) || !email.contains("@")) {
            return email;
        }
        int at = email.indexOf('@');
        return email.substring(0, Math.min(3, at)) + "***" + email.substring(at);
    }

    /** Keeps the first 3 and last 4 digits: "13812345678" gives "138****5678". */
    public static String phoneTrim(String phone) {
        if (isEmpty(phone) || phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Masks a phone number or an email, whichever the text is. */
    public static String payinfoTrim(String info) {
        if (info != null && info.contains("@")) {
            return emailTrim(info);
        }
        return phoneTrim(info);
    }

    /**
     * Puts the text on the clipboard and shows the copied toast; empty text copies nothing and
     * shows no toast.
     */
    public static void copyContent(String content, Context context) {
        if (isEmpty(content)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("Label", content));
        ToastUtils.showShort(R.string.toast_13);
    }
}
