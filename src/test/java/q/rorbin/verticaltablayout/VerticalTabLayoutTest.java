/*
 * Checks the vertical tab strip in two screens that use it. In the pair popup of the spot history,
 * a zone tab filters the pair list. In the pair picker, tabs and a ViewPager follow each other
 * both ways. The helpers reach a tab by position as the strip lays it out: a container as first
 * child, one TabView per tab, and the title TextView first in each. They read selection from the
 * title's colour.
 */
package q.rorbin.verticaltablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.albebex.R;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;
import com.albebex.testing.TradingEnv;
import com.albebex.page.transaction.coin.activity.HistoryActiveActivity;
import com.albebex.page.transaction.coin.adapter.SelectPopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import q.rorbin.verticaltablayout.widget.TabView;

/** The stand-in through the app's screens: the pair picker of the spot history and the pair picker pager. */
@RunWith(RobolectricTestRunner.class)
public class VerticalTabLayoutTest {

    private static TabView tab(VerticalTabLayout tabs, int position) {
        // Positions count the container's children in order, so tab 0 is the first one shown.
        return (TabView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(position);
    }

    private static TextView title(VerticalTabLayout tabs, int position) {
        return (TextView) tab(tabs, position).getChildAt(0);
    }

    /** A selected tab's title is white on the indicator (the app's adapters and the default). */
    private static boolean selected(VerticalTabLayout tabs, int position) {
        return title(tabs, position).getCurrentTextColor() == Color.WHITE;
    }

    @Test
    public void historyPairTabShowsThePairsOfItsZone() throws Exception {
        StandIn.start();
        TradingEnv.cachePairLists();
        HistoryActiveActivity activity = Robolectric.buildActivity(HistoryActiveActivity.class).setup().get();
        TradingEnv.settle(500); // the screen groups the cached pairs on a pool thread
        activity.findViewById(R.id.ll_name).performClick();
        AccountFlows.waitFor(() -> true);
        // The popup is the latest one the application shadow recorded, so the click above must be
        // what showed it.
        View pop = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        VerticalTabLayout tabs = pop.findViewById(R.id.tablayout);
        ListView pairs = pop.findViewById(R.id.list_view_1);
        // The USDT zone sits at position 1, not 0, and opens selected with its three cached pairs.
        assertTrue("the USDT zone comes first", selected(tabs, 1));
        assertEquals(3, pairs.getAdapter().getCount());

        // Tab 2 is the BTC zone: its two pairs replace the list, ETH/BTC first.
        tab(tabs, 2).performClick();
        assertTrue(selected(tabs, 2));
        assertEquals(2, pairs.getAdapter().getCount());
        assertEquals("ETH/BTC", ((TextView) pairs.getAdapter().getView(0, null, pairs).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void pickerTabTurnsThePagerAndAPageTurnSelectsTheTab() throws Exception {
        StandIn.start();
        TradingEnv.openSocket();
        SelectPopActivity activity = Robolectric.buildActivity(SelectPopActivity.class).setup().get();
        VerticalTabLayout tabs = activity.findViewById(R.id.tablayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Tab titles come from the picker's zone list; position 2 reads BTC, as in the history
        // popup.
        assertEquals("BTC", title(tabs, 2).getText().toString());

        tab(tabs, 2).performClick();
        // A tab click turns the pager to the same index.
        assertEquals(2, pager.getCurrentItem());
        // The other way round: a page set on the pager selects the tab at its index.
        pager.setCurrentItem(1);
        assertTrue(selected(tabs, 1));
    }
}
