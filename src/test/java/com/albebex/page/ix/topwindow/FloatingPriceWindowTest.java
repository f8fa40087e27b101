/*
 * Robolectric tests of the floating price window. TopWindowActivity switches it on,
 * MangerTopActivity lists the chosen pairs, AddTopActivity picks them, and TopWindowService adds a
 * ListView to the window manager and fills it from the ticker feed. The screens share the chosen
 * pairs through the SPUtils key app_suspend_window_select_ix and the on flag through
 * app_suspend_window_ix. Both keys are reset before each test, and coinList.txt is rewritten with
 * the symbol list from the server. Robolectric only records started activities and services, so
 * the test pulls each intent from the application shadow and builds the next screen or the service
 * from it by hand.
 */
package com.albebex.page.ix.topwindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.page.ix.topwindow.activity.AddTopActivity;
import com.albebex.page.ix.topwindow.activity.MangerTopActivity;
import com.albebex.page.ix.topwindow.activity.TopWindowActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pairs picked for the floating window, which then shows their prices from the ticker feed. */
@RunWith(RobolectricTestRunner.class)
public class FloatingPriceWindowTest {

    private ExchangeServer server;

    @Before
    public void start() throws Exception {
        server = AccountFlows.start();
        // Clearing both keys means no pair is chosen and the window is off when a test starts.
        SPUtils.getInstance().putString("app_suspend_window_select_ix", "");
        SPUtils.getInstance().putBoolean("app_suspend_window_ix", false);
        // the symbol list the markets screens cache
        FileUtils.writeData(RuntimeEnvironment.getApplication(), new AccountFlows.Api(server).post("order/symbol/list").toString(), "coinList.txt");
        // Makes the overlay permission check answer true for the app.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static Intent next() {
        // Pops the oldest recorded activity intent, or returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void tapRow(ListView list, String label) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh from the adapter rather than taken from the list's children,
            // so rows off screen are found too.
            View row = adapter.getView(i, null, list);
            TextView name = row.findViewById(R.id.tv_name);
            if (name.getText().toString().equals(label)) {
                name.performClick();
                // A condition that is already true turns waitFor into a short settle for the work
                // the click posted.
                AccountFlows.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void pickPairsThenShowTheirPrices() throws Exception {
        // The controller is kept so the screen can be paused and resumed after the pairs change.
        ActivityController<TopWindowActivity> switchScreen = Robolectric.buildActivity(TopWindowActivity.class).setup();
        TopWindowActivity top = switchScreen.get();
        // iv_arow6 being visible marks the switch as off; iv_arow6_open takes its place once the
        // window is switched on.
        assertEquals(View.VISIBLE, top.findViewById(R.id.iv_arow6).getVisibility());

        // choose the pairs: manager screen, then its add screen
        top.findViewById(R.id.ll_select).performClick();
        AccountFlows.waitFor(() -> true);
        MangerTopActivity manager = Robolectric.buildActivity(MangerTopActivity.class, next()).setup().get();
        // the title bar's left button reads Add
        AccountFlows.titleButton(manager.findViewById(R.id.titlebar), R.string.titlebar_add).performClick();
        AccountFlows.waitFor(() -> true);
        AddTopActivity add = Robolectric.buildActivity(AddTopActivity.class, next()).setup().get();
        ListView pairs = add.findViewById(R.id.lv_search);
        // Waits until the adapter holds all five pairs from the cached symbol list.
        AccountFlows.waitFor(() -> pairs.getAdapter().getCount() == 5);
        tapRow(pairs, "BTC|BTC/USDT");
        tapRow(pairs, "ETH|ETH/USDT");
        add.findViewById(R.id.tv_cancel).performClick();
        AccountFlows.waitFor(() -> true);
        assertTrue(add.isFinishing());
        // Leaving the add screen asks TopWindowService to refresh; OPERATION reads as 0 when the
        // extra is missing.
        assertEquals(TopWindowService.OPERATION_REFSH,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getIntExtra(TopWindowService.OPERATION, 0));

        // back on the manager screen both are listed; tapping one removes it
        ListView chosen = manager.findViewById(R.id.list_view);
        manager.getSPHistoryData(); // as its onResume does on return
        assertEquals(2, chosen.getAdapter().getCount());
        // Row 0 is BTC, the first pair tapped, so removing it leaves only ETH in the preference.
        chosen.performItemClick(chosen.getAdapter().getView(0, null, chosen), 0, 0);
        assertEquals(1, chosen.getAdapter().getCount());
        assertTrue(SPUtils.getInstance().getString("app_suspend_window_select_ix").contains("ETH_USDT"));
        assertTrue(!SPUtils.getInstance().getString("app_suspend_window_select_ix").contains("BTC_USDT"));
        // the title bar's done button closes the manager
        AccountFlows.titleButton(manager.findViewById(R.id.titlebar), R.string.titlebar_done).performClick();
        assertTrue(manager.isFinishing());

        // switch the window on
        switchScreen.pause().resume();
        // Resuming rereads the preference, so the count shows the one pair left.
        assertEquals("1", ((TextView) top.findViewById(R.id.tv_num)).getText().toString());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
        top.findViewById(R.id.iv_arow6).performClick();
        AccountFlows.waitFor(() -> true);
        assertEquals(View.VISIBLE, top.findViewById(R.id.iv_arow6_open).getVisibility());
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TopWindowService.OPERATION_SHOW, show.getIntExtra(TopWindowService.OPERATION, 0));

        // the service shows the chosen pair with the price the ticker feed brings
        WebSocketManager socket = AccountFlows.openSocket();
        ServiceController<TopWindowService> service = Robolectric.buildService(TopWindowService.class, show).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> shown = ((ShadowWindowManagerImpl) shadowOf(wm)).getViews();
        // The window's list is the view the service added last.
        ListView window = (ListView) shown.get(shown.size() - 1);
        assertTrue(SPUtils.getInstance().getBoolean("app_suspend_window_ix"));
        socket.send("{\"op\":\"subscribepub\",\"args\":[\"market@ticker\"]}");
        // The expected text is the current price the server's ETH_USDT ticker holds.
        String price = server.market("ETH_USDT").ticker().get("current").toString();
        AccountFlows.waitFor(() -> {
            View row = window.getAdapter().getView(1, null, window);
            return ((TextView) row.findViewById(R.id.tv_top)).getText().toString().equals(price);
        });
        View row = window.getAdapter().getView(1, null, window);
        assertEquals("ETH|ETH/USDT", ((TextView) row.findViewById(R.id.tv_bottom)).getText().toString());

        service.destroy();
        // Destroying the service turns the on flag back off.
        assertTrue(!SPUtils.getInstance().getBoolean("app_suspend_window_ix"));
    }

    @Test
    public void aPairChosenInTheSearchIsMarkedInTheWholeList() {
        AddTopActivity add = Robolectric.buildActivity(AddTopActivity.class).setup().get();
        ListView pairs = add.findViewById(R.id.lv_search);
        AccountFlows.waitFor(() -> pairs.getAdapter().getCount() == 5);
        AccountFlows.settle();
        AccountFlows.type(add, R.id.et_search, "eth");
        tapRow(add.findViewById(R.id.list_search_result), "ETH|ETH/USDT");
        AccountFlows.type(add, R.id.et_search, "");

        // the next frame draws the whole list again, the pair marked
        pairs.measure(View.MeasureSpec.makeMeasureSpec(pairs.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pairs.getHeight(), View.MeasureSpec.EXACTLY));
        pairs.layout(pairs.getLeft(), pairs.getTop(), pairs.getRight(), pairs.getBottom());
        View eth = AccountFlows.withText(pairs, "ETH|ETH/USDT");
        // The mark sits in the same row as the name, so it is found through the name view's
        // parent.
        assertEquals(View.VISIBLE, ((View) eth.getParent()).findViewById(R.id.iv_select).getVisibility());
    }
}
