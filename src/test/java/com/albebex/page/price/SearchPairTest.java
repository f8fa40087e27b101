/*
 * Drives the pair search screen under Robolectric against an ExchangeServer that AccountFlows
 * starts. setUp takes the server's trade list and writes it to coinList.txt before any screen is
 * built. Three helpers support the tests: open builds a screen and settles its queued work, found
 * reads the pair names from the result list's adapter, and tapInRow clicks a child view inside a
 * freshly built row. The first test covers queries, adding and removing favourites (checked on the
 * server user's optional list and in the row layout), the panel for an empty result, and opening a
 * quote. The second checks that a history row opens the pair it recorded.
 */
package com.albebex.page.price;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.page.ix.HomeStage;
import com.albebex.page.price.activity.QuotationDetialActivity;
import com.albebex.page.price.activity.SearchPairActivity;
import com.albebex.page.price.bean.PairInfo;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pairs found by typed text, favourites added and removed at the stand-in, the pair opened and kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchPairTest {

    private ExchangeServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AccountFlows.start();
        app = RuntimeEnvironment.getApplication();
        JSONObject trade = new AccountFlows.Api(server).post("account/trade/list").getJSONObject("data");
        FileUtils.writeData(app, "{\"code\":200,\"message\":\"\",\"data\":" + trade.getJSONArray("order") + "}", "coinList.txt");
    }

    /**
     * setup() runs create, start and resume, and settle then lets the work those steps queued
     * finish before the caller reads any view. Calling open a second time in a test builds a
     * separate screen, which is how the tests see the history that an earlier screen stored.
     */
    private static SearchPairActivity open() {
        SearchPairActivity search = Robolectric.buildActivity(SearchPairActivity.class).setup().get();
        AccountFlows.settle();
        return search;
    }

    /**
     * Casts every adapter item to PairInfo.pairBean, so an adapter holding any other type throws
     * ClassCastException. An empty adapter gives an empty list.
     */
    private static List<String> found(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((PairInfo.pairBean) list.getAdapter().getItem(i)).getPair());
        return out;
    }

    /**
     * Builds the row again with a null convertView and clicks the child with the given id, so the
     * click reaches whatever listener the adapter sets in getView. settle then waits for the
     * request that the click starts.
     */
    private static void tapInRow(ListView list, int position, int id) {
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
        AccountFlows.settle();
    }

    @Test
    public void findEditFavouritesAndOpen() throws Exception {
        ExchangeServer.User user = HomeStage.logIn(server, "search");
        // Seeds the favourites with "1". The steps below show that adding ETH_USDT appends "5",
        // giving [1, 5], and that removing BTC_USDT takes out "1", leaving [5].
        user.optional.add("1");
        // the favourites as the main screen caches them
        AccountFlows.Api api = AccountFlows.apiLogIn(server, user.email, "secret12");
        // A second login through the API supplies the token for optionalList. The whole response
        // string, with site "1", is saved under the file name the screen reads.
        FileUtils.writeData(app, api.post("account/currency/optionalList", "site", "1").toString(), "optionalListix.txt");
        SearchPairActivity search = open();
        ListView results = search.findViewById(R.id.lv_search);

        AccountFlows.type(search.getWindow().getDecorView(), R.id.et_search, "eth");
        // The lowercase query "eth" matches both ETH pairs, ETH_USDT first, so matching ignores
        // case.
        assertEquals(Arrays.asList("ETH_USDT", "ETH_BTC"), found(results));
        // Row 0 is ETH_USDT, and clicking its rl_not_col area adds it to the server-side
        // favourites and shows toast_25.
        tapInRow(results, 0, R.id.rl_not_col);
        assertEquals(Arrays.asList("1", "5"), user.optional);
        assertEquals(search.getString(R.string.toast_25), ShadowToast.getTextOfLatestToast());
        // A row built after the click reflects the new favourite, with img_col visible.
        View row = results.getAdapter().getView(0, null, results);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_col).getVisibility());
        // only the Remove area, around its icon, takes room in the row
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(0, row.findViewById(R.id.rl_not_col).getMeasuredHeight());
        assertTrue(row.findViewById(R.id.rl_col).getMeasuredHeight() > 0);

        // An uppercase query that includes the underscore narrows the results to one pair.
        // Clicking that pair's rl_col removes the seeded id 1.
        AccountFlows.type(search.getWindow().getDecorView(), R.id.et_search, "BTC_U");
        assertEquals(Collections.singletonList("BTC_USDT"), found(results));
        tapInRow(results, 0, R.id.rl_col);
        assertEquals(Collections.singletonList("5"), user.optional);

        // A query that matches nothing shows tv_none.
        AccountFlows.type(search.getWindow().getDecorView(), R.id.et_search, "xyz");
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_none).getVisibility());
        // "No data" and the history stand in the history panel that a search's results hide
        assertEquals(search.findViewById(R.id.rl_history), search.findViewById(R.id.tv_none).getParent());
        assertEquals(search.findViewById(R.id.rl_history), search.findViewById(R.id.lv_history).getParent());

        // a found pair opens its quote and stays in the history
        AccountFlows.type(search.getWindow().getDecorView(), R.id.et_search, "eth_b");
        // For "eth_b", row 0 is ETH_BTC. performItemClick goes through the list's item listener,
        // which starts the quote screen.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Intent quote = shadowOf(app).getNextStartedActivity();
        assertEquals(QuotationDetialActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("ETH_BTC", quote.getStringExtra("pair"));
        // The pair id travels as the string "4", next to the pair name.
        assertEquals("4", quote.getStringExtra("pairid"));
        // A screen built after the click shows ETH_BTC first in its history, split into base "ETH"
        // and "/BTC" in two TextViews.
        ListView history = open().findViewById(R.id.lv_history);
        View first = history.getAdapter().getView(0, null, history);
        assertEquals("ETH", ((TextView) first.findViewById(R.id.tv_pair)).getText().toString());
        assertEquals("/BTC", ((TextView) first.findViewById(R.id.tv_pair_right)).getText().toString());
    }

    @Test
    public void aHistoryRowOpensItsOwnPair() {
        SearchPairActivity search = open();
        ListView results = search.findViewById(R.id.lv_search);
        AccountFlows.type(search.getWindow().getDecorView(), R.id.et_search, "eth_b");
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        // Takes the first started intent off the queue, so the next read returns only the intent
        // that the history row starts.
        shadowOf(app).getNextStartedActivity();

        // The history outlives the screen that wrote it: the new screen's first row is the pair
        // clicked on the earlier one.
        ListView history = open().findViewById(R.id.lv_history);
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        Intent quote = shadowOf(app).getNextStartedActivity();
        assertEquals("ETH_BTC", quote.getStringExtra("pair"));
        assertEquals("4", quote.getStringExtra("pairid"));
    }
}
