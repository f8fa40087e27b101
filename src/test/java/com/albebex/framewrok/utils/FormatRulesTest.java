/*
 * Fixes the shown formats: saveCount rounds half up to a fixed number of places in plain notation
 * without grouping, and leaves non-numeric text as it came; saveFloorXCount cuts digits off and
 * groups thousands. It also checks the text validators, phone and email masking, and the time
 * conversions under UTC.
 */
package com.albebex.framewrok.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.Test;

/** The number, time and masking rules the screens show through StringUtils and TimeUtils. */
public class FormatRulesTest {

    @Test
    public void saveCountRoundsHalfUpToFixedPlacesWithoutGrouping() {
        // The 5 in the third place rounds up: 1.235 becomes 1.24.
        assertEquals("1.24", StringUtils.saveCount("1.235", 2));
        assertEquals("7.00", StringUtils.saveCount("7", 2));
        assertEquals("50000.00", StringUtils.saveCount("50000", 2));
        // Exponent input comes out in plain notation.
        assertEquals("0.0005", StringUtils.saveCount("5.0E-4", 4));
        assertEquals("12345679", StringUtils.saveCount("12345678.9", 0));
        // 100f / 50000f is only near 0.002 as a float, yet at eight places it shows 0.00200000.
        assertEquals("0.00200000", StringUtils.saveCount(100f / 50000f, 8));
        // A division by zero reaches the screens as text BigDecimal cannot read; it stays as is.
        assertEquals("Infinity", StringUtils.saveCount("Infinity", 8));
        assertEquals("NaN", StringUtils.saveCount(Double.NaN, 2));
    }

    @Test
    public void saveFloorXCountCutsAndGroups() {
        // 1234.56789 is cut, not rounded, to 1234.5678, then grouped as 1,234.5678.
        assertEquals("1,234.5678", StringUtils.saveFloorXCount(1234.56789, 4));
        assertEquals("0.9999", StringUtils.saveFloorXCount("0.99999", 4));
    }

    @Test
    public void numberChecks() {
        // isNumer takes exponent form but refuses NaN and empty text.
        assertTrue(StringUtils.isNumer("9.0E-4"));
        assertFalse(StringUtils.isNumer("NaN"));
        assertFalse(StringUtils.isNumer(""));
        assertTrue(StringUtils.isNumerical("12.5"));
        assertFalse(StringUtils.isNumerical("Full"));
        assertTrue(StringUtils.isNumeric("13812345678"));
        assertFalse(StringUtils.isNumeric("a@b.com"));
        assertTrue(StringUtils.isEmail("a.b@example.com"));
        assertFalse(StringUtils.isEmail("ab@example"));
        assertTrue(StringUtils.isPWD("abc12345"));
        assertFalse(StringUtils.isPWD("abcdefgh"));
    }

    @Test
    public void masksPhoneAndEmail() {
        // Keeps the first three and last four digits.
        assertEquals("138****5678", StringUtils.phoneTrim("13812345678"));
        // The first three letters of the local part stay, the rest becomes *** and the domain
        // stays; payinfoTrim masks email-like text the same way.
        assertEquals("abc***@x.com", StringUtils.emailTrim("abcdef@x.com"));
        assertEquals("abc***@x.com", StringUtils.payinfoTrim("abcdef@x.com"));
    }

    @Test
    public void timeRoundTripsAndRejectsBadText() {
        TimeZone saved = TimeZone.getDefault();
        // Fixes the zone so millis map to one wall-clock text; finally restores it so other tests
        // keep theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 97445000 ms = 86400000 (1 day) + 10800000 (3 h) + 240000 (4 min) + 5000 (5 s).
            assertEquals("1970-01-02 03:04:05", TimeUtils.millis2String(97445000L));
            assertEquals(97445000L, TimeUtils.string2Millis("1970-01-02 03:04:05"));
            assertEquals(86400000L, TimeUtils.string2Millis("1970/01/02", new SimpleDateFormat("yyyy/MM/dd")));
            // 300000 ms is five minutes, so mm:ss gives 05:00.
            assertEquals("05:00", TimeUtils.millis2String(300000L, new SimpleDateFormat("mm:ss")));
            // Empty text cannot be parsed, and -1 comes back instead of an exception.
            assertEquals(-1, TimeUtils.string2Millis("", new SimpleDateFormat("yyyy/MM/dd")));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
