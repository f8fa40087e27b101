/*
 * Checks that the SPUtils singleton returns each value type unchanged after a put. It also checks
 * what keys never written return: an empty string, the caller's default, or 8 from getKLIneInt
 * until that key is stored.
 */
package com.albebex.framewrok.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    @Test
    public void valuesRoundTripAndMissingOnesReadAsDefaults() {
        SPUtils sp = SPUtils.getInstance();
        sp.putString("contract", "BTCUSD");
        sp.putInt("region", 86);
        sp.putLong("register_time", 1600000000000L);
        sp.putFloat("BTC_RATES", 6.5f);
        sp.putBoolean("promoter", true);

        assertEquals("BTCUSD", sp.getString("contract"));
        assertEquals(86, sp.getInt("region"));
        assertEquals(1600000000000L, sp.getLong("register_time"));
        // A delta of 0 demands an exact match; 6.5 is exactly representable as a float, so any
        // loss in the round trip would fail here.
        assertEquals(6.5f, sp.getFloat("BTC_RATES"), 0f);
        assertTrue(sp.getBoolean("promoter"));

        assertEquals("", sp.getString("contract_unit"));
        assertEquals("2", sp.getString("erc_fee", "2"));
        assertEquals(0, sp.getInt("lv", 0));
        // getKLIneInt has its own default of 8, unlike getInt. Once the key is written it returns
        // the stored 2 instead.
        assertEquals(8, sp.getKLIneInt("kixmainIndex"));
        sp.putInt("kixmainIndex", 2);
        assertEquals(2, sp.getKLIneInt("kixmainIndex"));
    }
}
