/*
 * Robolectric tests of MainActivity's bottom tabs, each a fragment tagged with its simple class
 * name. TABS holds the tabs in bottom-bar order. assertShows pairs each tab with a bottom layout
 * by index and checks that just the expected fragment is visible and just its tab is selected.
 * Other tests push intents and the static MyApplication flags tag, contag and trans to steer which
 * tab shows, and press back twice with sleeps to test the exit window. Two tests recreate the
 * screen to check the isNeed preference and that fragments are not doubled.
 */
package com.albebex.page.main;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.albebex.R;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.page.contract.view.ContractFragment;
import com.albebex.page.ix.IXFragment;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.mine.MineFragment;
import com.albebex.page.price.PriceFragment_temp;
import com.albebex.page.transaction.TransFragment;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's five tabs, the intents it handles and the double back press that exits (from the trade tab, which gets the key first). */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * The order matters: index i matches bottoms[i] in assertShows and ids[i - 1] in the tab test.
     */
    private static final Class<?>[] TABS = {IXFragment.class, PriceFragment_temp.class, TransFragment.class,
            ContractFragment.class, MineFragment.class};

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private static ActivityController<MainActivity> open(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Settling lets the requests made at startup finish before any check.
        AccountFlows.settle();
        return c;
    }

    private static Fragment tab(MainActivity main, Class<?> type) {
        return main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** Only the given tab's fragment is visible, and only its bottom tab is selected. */
    private static void assertShows(MainActivity main, Class<?> type) {
        LinearLayout[] bottoms = {main.mIX, main.mPirce, main.mTraction, main.mContract, main.mMineLinea};
        for (int i = 0; i < TABS.length; i++) {
            Fragment f = tab(main, TABS[i]);
            // A missing fragment counts as not visible; the message names the tab that failed.
            assertEquals(TABS[i].getSimpleName(), TABS[i] == type, f != null && f.isVisible());
            // The first two children of each bottom layout must both follow the selection.
            assertEquals(TABS[i] == type, bottoms[i].getChildAt(0).isSelected());
            assertEquals(TABS[i] == type, bottoms[i].getChildAt(1).isSelected());
        }
    }

    @Test
    public void eachTabOpensItsFragmentAndKeepsIt() {
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        assertShows(main, IXFragment.class);
        Fragment home = tab(main, IXFragment.class);
        // These four ids open TABS[1] to TABS[4]; the home id is pressed last to come back.
        int[] ids = {R.id.ll_order_page, R.id.ll_account_page, R.id.ll_contract_page, R.id.ll_mine_page};
        for (int i = 0; i < ids.length; i++) {
            AccountFlows.click(main, ids[i]);
            assertShows(main, TABS[i + 1]);
        }
        AccountFlows.click(main, R.id.ll_home_page);
        assertShows(main, IXFragment.class);
        // Returning to home shows the very fragment made at start, not a new one.
        assertSame(home, tab(main, IXFragment.class));
    }

    @Test
    public void intentsLandOnTheirTabs() {
        Intent language = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("changeLanguage", true);
        assertShows(open(language).get(), MineFragment.class);

        ActivityController<MainActivity> c = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // With tag set to 1, the intent's pair extras go to the trade tab: "out" comes through as
        // how 2, and tag is reset to 0.
        MyApplication.tag = 1;
        c.newIntent(new Intent().putExtra("pair", "ETH_USDT").putExtra("how", "out").putExtra("pairid", "5"));
        AccountFlows.settle();
        assertShows(c.get(), TransFragment.class);
        TransFragment trade = (TransFragment) tab(c.get(), TransFragment.class);
        assertEquals("ETH_USDT", trade.pair);
        assertEquals("5", trade.pairId);
        assertEquals(2, trade.how);
        assertEquals(0, MyApplication.tag);

        MyApplication.contag = 1;
        c.newIntent(new Intent());
        AccountFlows.settle();
        assertShows(c.get(), ContractFragment.class);
        assertEquals(0, MyApplication.contag);

        // The otc_oder extra wins over contag: the trade tab shows, trans becomes 1 and contag is
        // left at 1.
        MyApplication.contag = 1;
        c.newIntent(new Intent().putExtra("otc_oder", "update"));
        AccountFlows.settle();
        assertShows(c.get(), TransFragment.class);
        assertEquals(1, MyApplication.trans);
        assertEquals(1, MyApplication.contag);
    }

    @Test
    public void doubleBackWithinTheTimeExits() throws Exception {
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        AccountFlows.click(main, R.id.ll_account_page);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is not consumed; the toast is read only after the main looper runs its
        // pending work.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.main_exit_app), ShadowToast.getTextOfLatestToast());
        // 1600 ms is past the exit window, so this press counts as a new first press and the
        // screen stays open.
        Thread.sleep(1600);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        Thread.sleep(50); // the code takes a press in the same millisecond as a first one
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aConfigurationChangeAsksForNoNewLockCheck() {
        ActivityController<MainActivity> c = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Opening sets isNeed; it is cleared by hand so any effect of the recreate can be seen.
        assertTrue(SPUtils.getInstance().getBoolean("isNeed"));
        SPUtils.getInstance().putBoolean("isNeed", false);
        c.recreate();
        AccountFlows.settle();
        assertFalse(SPUtils.getInstance().getBoolean("isNeed"));
    }

    @Test
    public void aRecreatedScreenKeepsOneFragmentATab() {
        ActivityController<MainActivity> c = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AccountFlows.click(c.get(), R.id.ll_mine_page);
        c.recreate();
        AccountFlows.settle();
        MainActivity main = c.get();
        // At most one fragment of each tab type may exist after recreation.
        for (Class<?> type : TABS) {
            int n = 0;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) n++;
            assertTrue(type.getSimpleName(), n <= 1);
        }
        // After recreation the home tab shows again, although Mine was open.
        assertShows(main, IXFragment.class);
        AccountFlows.click(main, R.id.ll_mine_page);
        assertShows(main, MineFragment.class);
    }
}
