/*
 * Robolectric tests run two WebView screens against a fresh ExchangeServer from
 * AccountFlows.start. One opens BannerDetailActivity with the url and title of the last notice the
 * server lists. It then checks the loaded address, that JavaScript is on, and the language script
 * that runs after the load. The other logs a user in, opens ConSignupActivity and calls its
 * JavaScript bridge directly. The bridge answers nothing while a foreign host is loading, signs
 * the user up once the screen's own start page loads again, refuses a second sign-up and returns a
 * ranking that lists the user.
 */
package com.albebex.page.ix;

import android.content.Intent;
import android.webkit.WebView;

import com.albebex.R;
import com.albebex.page.ix.activity.BannerDetailActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.stub.exchange.HomeRoutes;
import com.albebex.testing.AccountFlows;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages (an announcement from the home notices) and the contest sign-up page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static ExchangeServer server;

    @Before
    public void start() throws Exception {
        server = AccountFlows.start();
    }

    @Test
    public void announcementOpensItsAddressInTheWebView() throws Exception {
        JSONArray notices = new AccountFlows.Api(server).post("announcement/list", "platform", "3").getJSONArray("data");
        // Takes the last notice; an empty list would make the index -1 and getJSONObject would
        // throw.
        JSONObject notice = notices.getJSONObject(notices.length() - 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerDetailActivity.class);
        intent.putExtra("url", notice.getString("url"));
        intent.putExtra("title", "Details");
        BannerDetailActivity page = Robolectric.buildActivity(BannerDetailActivity.class, intent).setup().get();

        WebView web = page.findViewById(R.id.web_banner_detial);
        // The notice's address points at the test server, so the address under test belongs to
        // this server.
        assertTrue(notice.getString("url").startsWith(server.url()));
        assertEquals(notice.getString("url"), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // once loaded, the page is switched to the app's language
        shadowOf(web).getWebViewClient().onPageFinished(web, notice.getString("url"));
        // After onPageFinished the last loaded url is the script call, not the page; the expected
        // 'en' relies on the test runtime's English locale.
        assertEquals("javascript:switchLang('en')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void contestSignUpFromThePageBridge() throws Exception {
        ExchangeServer.User user = HomeStage.logIn(server, "contest");
        ConSignupActivity page = Robolectric.buildActivity(ConSignupActivity.class).setup().get();
        WebView web = page.findViewById(R.id.web_banner_detial);
        // Kept so the test can replay onPageStarted with the screen's own page later on.
        String start = shadowOf(web).getLastLoadedUrl();
        ConSignupActivity.JavaScriptinterface bridge =
                (ConSignupActivity.JavaScriptinterface) shadowOf(web).getJavascriptInterface("android");
        assertNotNull(bridge);

        // a page from another host gets nothing from the bridge
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://elsewhere.example/", null);
        assertEquals(null, bridge.enterFor());
        // Settling first gives any request the bridge might have sent time to reach the server, so
        // the unchanged contestant list is a real result.
        AccountFlows.settle();
        assertTrue(!HomeRoutes.of(server).contestants.contains(user));

        shadowOf(web).getWebViewClient().onPageStarted(web, start, null);
        bridge.enterFor();
        AccountFlows.settle();
        assertTrue(HomeRoutes.of(server).contestants.contains(user));
        assertEquals(page.getString(R.string.toast_25), ShadowToast.getTextOfLatestToast());

        // signing up twice is refused with the stand-in's message
        bridge.enterFor();
        AccountFlows.settle();
        assertEquals("already signed up", ShadowToast.getTextOfLatestToast());
        // the ranking the page asks for next is its own answer and holds the new contestant
        JSONArray ranking = new JSONObject(bridge.rankList()).getJSONArray("data");
        boolean listed = false;
        // The |= keeps the scan going over every row; listed ends true if any row's user_id is
        // this user.
        for (int i = 0; i < ranking.length(); i++) listed |= ranking.getJSONObject(i).getString("user_id").equals(user.id);
        assertTrue(listed);
    }
}
