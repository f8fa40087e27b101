/*
 * Tests language switching under Robolectric by clicking rows in LanguageActivity's RecyclerView.
 * The first test checks the stored language, the application's locale and the restart intent for
 * MainActivity. The second builds the restarted main screen for each offered row, compares its tab
 * labels with strings from a context set to that row's locale, and waits for the home list's
 * BTC_USDT estimate to carry the matching currency sign. The third changes language twice from the
 * Mine tab and checks that only the last main screen is left unfinished. The helpers read
 * IXFragment's list, find a group's first TextView and build a Configuration that sets only the
 * locale.
 */
package com.albebex.page.set.language;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albebex.R;
import com.albebex.testing.AccountFlows;
import com.albebex.framewrok.manager.AppManager;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.page.ix.IXFragment;
import com.albebex.page.ix.bean.NewDataBean;
import com.albebex.page.mine.MainActivity;
import com.albebex.testing.StandIn;
import com.albebex.stub.exchange.ExchangeServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The language screen stores the chosen language, the app takes its locale and the main screen restarts. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void choosingEnglishStoresItAndRestartsTheMainScreenInEnglish() {
        // Starting from Simplified Chinese makes row 0 the marked row and row 1 a real change.
        LanguageUtil.switchLanguage("zh-CN");
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // View holders exist only after a layout pass, so the test polls until row 1 has one.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_item_true).getVisibility());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The condition is always true, so this call is made only for the work waitFor runs, not
        // to wait on any state.
        waitFor(() -> true);
        assertEquals("en", LanguageUtil.getSystemLauguage());
        assertEquals(Locale.ENGLISH, activity.getApplication().getResources().getConfiguration().getLocales().get(0));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent carries changeLanguage set to true.
        assertTrue(restart.getBooleanExtra("changeLanguage", false));
        waitFor(() -> list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_item_true).getVisibility() == View.VISIBLE);
        // Only one row is marked at a time, and the old row's mark becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_item_true).getVisibility());
    }

    /**
     * Each offered language restarts the main screen with its tabs, and the tab it opens, in that language, and
     * the home rows' estimate in its currency (CNY in Simplified Chinese, USD elsewhere); English comes back.
     */
    @Test
    public void eachOfferedLanguageRestartsTheMainScreenInThatLanguage() throws Exception {
        ExchangeServer server = StandIn.start();
        JSONObject trade = new AccountFlows.Api(server).post("account/trade/list").getJSONObject("data");
        // The home list needs the cached coin list, written here the same way as in
        // SearchPairTest.
        FileUtils.writeData(RuntimeEnvironment.getApplication(), "{\"code\":200,\"message\":\"\",\"data\":" + trade.getJSONArray("order") + "}", "coinList.txt");
        // Starting from English makes the first click in the loop a real change.
        LanguageUtil.switchLanguage("en");
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
        // the rows in the order LanguageActivity lists them: Simplified Chinese, English, Korean, Traditional Chinese
        Locale[] locales = {Locale.SIMPLIFIED_CHINESE, Locale.ENGLISH, Locale.KOREAN, Locale.TRADITIONAL_CHINESE};
        // Visits rows 0, 2, 3 and then 1, so the loop ends back on English. Each row index also
        // picks its Locale from locales.
        for (int row : new int[]{0, 2, 3, 1}) {
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            waitFor(() -> true);
            Intent restart = shadowOf(activity).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
            AccountFlows.settle();
            // A context with only the locale changed gives the app's expected string for that
            // language.
            Context in = activity.createConfigurationContext(withLocale(locales[row]));
            TextView home = label(main.findViewById(R.id.ll_home_page));
            assertEquals(in.getString(R.string.ll_home_page), home.getText().toString());
            TextView language = label(main.findViewById(R.id.ll_tp));
            assertEquals(in.getString(R.string.ll_tp), language.getText().toString());
            // Row 1 is English itself. For every other row the home label has to differ from the
            // English one, so a label left in English fails.
            if (row != 1) {
                assertNotEquals(activity.createConfigurationContext(withLocale(Locale.ENGLISH)).getString(R.string.ll_home_page),
                        home.getText().toString());
            }
            AccountFlows.click(main, R.id.ll_home_page);
            // Row 0 expects ≈¥, and every other row expects ≈$.
            String sign = row == 0 ? "\u2248\u00a5" : "\u2248$";
            waitFor(() -> estimate(main).startsWith(sign));
        }
    }

    /** A language chosen twice from the Mine tab leaves one live main screen: each change finishes the one it came from. */
    @Test
    public void choosingALanguageTwiceFromTheMineTabLeavesOneMainScreen() throws Exception {
        StandIn.start();
        // a fresh start: no main screen of an earlier test stays on the app's stack
        AppManager.getAppManager().AppExit();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccountFlows.settle();
        AccountFlows.click(first, R.id.ll_mine_page);
        // Row 0 and then row 1, each starting from the main screen the previous call returned.
        MainActivity second = changeLanguage(first, 0);
        MainActivity third = changeLanguage(second, 1);
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(third.isFinishing());
    }

    /** Opens the language screen from the main screen's Mine tab, picks the row and starts the main screen it restarts. */
    private static MainActivity changeLanguage(MainActivity main, int row) {
        // ll_tp on the Mine tab has to start LanguageActivity. Any other screen coming off the
        // queue fails the assertion below.
        AccountFlows.click(main, R.id.ll_tp);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), open.getComponent().getClassName());
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, open).setup().get();
        RecyclerView list = language.findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        waitFor(() -> true);
        // The new main screen is built from the intent the language screen started.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, shadowOf(language).getNextStartedActivity()).setup().get();
        AccountFlows.settle();
        return restarted;
    }

    /** The estimate on the home tab's BTC_USDT row once the ticker has priced it, or "". */
    private static String estimate(MainActivity main) {
        // The fragment is found by the simple name of IXFragment, and its view has to exist, so
        // the home tab must already have been opened.
        ListView list = main.getSupportFragmentManager().findFragmentByTag(IXFragment.class.getSimpleName()).getView().findViewById(R.id.home_list);
        // Starts at index 1, so item 0 is never examined.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            NewDataBean b = (NewDataBean) list.getAdapter().getItem(i);
            // Rows with no current price are skipped, so "" comes back until the ticker has priced
            // the row, and waitFor keeps polling.
            if (b.getPair().equals("BTC_USDT") && b.getCurrent() != null)
                return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_rnb)).getText().toString();
        }
        return "";
    }

    /**
     * Searches only direct children and returns the first TextView among them. A group with none
     * fails the test.
     */
    private static TextView label(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) return (TextView) group.getChildAt(i);
        }
        throw new AssertionError("no label in " + group);
    }

    /**
     * Sets only the locale; every other Configuration field keeps its default.
     */
    private static Configuration withLocale(Locale locale) {
        Configuration c = new Configuration();
        c.setLocale(locale);
        return c;
    }
}
