/*
 * Drives the area-code picker from the login screen under Robolectric. The open helper taps the
 * phone-code view and checks that a result-requesting start was made with request code 110. It
 * then builds CommonalitySearchListUI from that intent. The first test searches by English text,
 * picks the single match and hands the picker's result intent back to the login screen. The second
 * test switches to zh-CN and checks pinyin search and the no-match panel.
 */
package com.albebex.page.country;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.page.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.albebex.testing.AccountFlows.click;
import static com.albebex.testing.AccountFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The country list from the shipped asset, search by text and pinyin, the choice handed back. */
@RunWith(RobolectricTestRunner.class)
public class CountryPickerTest {

    private CommonalitySearchListUI open(LoginActivity login) {
        click(login, R.id.tv_phone_code);
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(110, request.requestCode);
        // setup() runs the full create-start-resume cycle, so the list views already hold their
        // data when they are read.
        return Robolectric.buildActivity(CommonalitySearchListUI.class, request.intent).setup().get();
    }

    private static String name(ListView list, int position) {
        // The item is cast to CommonalitySearchListInfo, so this only works on adapters that hold
        // those entries.
        return ((CommonalitySearchListInfo) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void picksAnAreaCodeForTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CommonalitySearchListUI picker = open(login);
        ListView all = picker.findViewById(R.id.lv_search_city);
        // 205 countries and a header row before each first letter.
        assertTrue(all.getAdapter().getCount() > 205);
        // Position 0 is the first header, and its letter comes from getOther; it is upper-cased so
        // the letter's case does not matter.
        assertEquals("A", ((CommonalitySearchListInfo) all.getAdapter().getItem(0)).getOther().toUpperCase());

        type(picker, R.id.et_search_keyword, "germ");
        ListView results = picker.findViewById(R.id.lv_search_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        // "germ" matches exactly one entry, which is shown as the name followed by its code.
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("Germany +49", name(results, 0));
        // With a null view and id 0, this selects position 0 of the result list.
        results.performItemClick(null, 0, 0);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result intent is fed back to the login screen, which must then show "+49"
        // in the view that opened the picker.
        shadowOf(login).receiveResult(new Intent(login, CommonalitySearchListUI.class), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("+49", ((TextView) login.findViewById(R.id.tv_phone_code)).getText().toString());
    }

    @Test
    public void findsChineseNamesByPinyinAndShowsTheEmptyPanelWithoutMatch() {
        // The language is switched before either activity is built, so the picker loads its names
        // in Chinese.
        LanguageUtil.switchLanguage("zh-CN");
        CommonalitySearchListUI picker = open(Robolectric.buildActivity(LoginActivity.class).setup().get());
        ListView results = picker.findViewById(R.id.lv_search_result);

        type(picker, R.id.et_search_keyword, "deguo");
        assertEquals("德国 +49", name(results, 0));

        // "zzzz" matches nothing, so the empty panel replaces the full list.
        type(picker, R.id.et_search_keyword, "zzzz");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_search_empty).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.lv_search_city).getVisibility());
    }
}
