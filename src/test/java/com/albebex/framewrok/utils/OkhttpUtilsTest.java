/*
 * Tests OkhttpUtils against a local exchange server and MockWebServer. doPostInLogin before any
 * login reports through onLogin; after an email signup and a two-step login, a later plain doPost
 * to user/session returns the same user id, so the session carries between calls.
 * cancelCallsWithTag cancels only calls made with that tag, for POST and GET alike, and a 502 HTML
 * answer comes back as a failure. Result and postInLogin turn the callbacks into futures the tests
 * wait on.
 */
package com.albebex.framewrok.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albebex.framewrok.http.BaseCallBack;
import com.albebex.framewrok.manager.Constants;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.StandIn;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkhttpUtilsTest {

    private ExchangeServer server;

    /** Completes with the body, or with the failure. */
    private static class Result implements Callback {
        /**
         * Holds either the body text or the IOException, so tests tell the outcomes apart with
         * instanceof.
         */
        final CompletableFuture<Object> done = new CompletableFuture<>();

        @Override
        public void onFailure(Call call, IOException e) {
            done.complete(e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            done.complete(response.body().string());
        }

        Object get() throws Exception {
            // Waits at most ten seconds; a callback that never comes fails the test with a
            // TimeoutException.
            return done.get(10, TimeUnit.SECONDS);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clears the shared static client before each test, so one test's client is not reused by
        // the next.
        OkhttpUtilsWeb.client = null;
        // The returned server is kept for lastCode, which reads the email codes it issued.
        server = StandIn.start();
    }

    private JSONObject post(String path, String... keyValues) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        Result result = new Result();
        OkhttpUtils.doPost("LoginActivity", Constants.BASE_URL_SERVER + path, map, result);
        // A failed call holds an IOException, so the cast fails and the test stops with a
        // ClassCastException.
        return new JSONObject((String) result.get());
    }

    /** Posts through doPostInLogin; the answer completes with the body, "failure" or "login". */
    private static CompletableFuture<String> postInLogin(String url) {
        // Only the first callback sets the answer; later complete calls are ignored by
        // CompletableFuture.
        CompletableFuture<String> answer = new CompletableFuture<>();
        OkhttpUtils.doPostInLogin("Main", url, new HashMap<String, Object>(), new BaseCallBack() {
            @Override
            public void onFailureBack(Call call, IOException e) {
                answer.complete("failure");
            }

            @Override
            public void onResponseBack(Call call, String s) {
                answer.complete(s);
            }

            @Override
            public void onLogin() {
                answer.complete("login");
            }
        });
        return answer;
    }

    @Test
    public void callsAfterLoginCarryTheSessionAndUnloggedCallsGoToOnLogin() throws Exception {
        // No one has logged in yet, so the call ends in onLogin rather than in a body.
        assertEquals("login", postInLogin(Constants.BASE_URL_SERVER + "user/session").get(10, TimeUnit.SECONDS));

        post("user/register/email/code", "email", "a@b.c");
        // The code the server issued for this email is read back from it.
        post("user/register/email", "email", "a@b.c", "password", "pw1", "code", server.lastCode("a@b.c"));
        assertEquals(200, post("user/login/email", "email", "a@b.c", "password", "pw1").getInt("code"));
        post("user/login/email/code", "email", "a@b.c");
        // The second step needs only the emailed code; the session from the password step links it
        // to the user.
        JSONObject login = post("user/login/email2", "code", server.lastCode("a@b.c"));
        assertEquals(200, login.getInt("code"));

        JSONObject session = post("user/session");
        assertEquals(200, session.getInt("code"));
        // The same id from a call that sends only the path shows the session came along.
        assertEquals(login.getJSONObject("data").getString("id"), session.getJSONObject("data").getString("id"));
    }

    @Test
    public void cancelCallsWithTagCancelsOnlyThatScreensCalls() throws Exception {
        MockWebServer slow = new MockWebServer();
        // The first answer waits two seconds for its headers, so that call is still open when
        // cancelled; the second answers at once.
        slow.enqueue(new MockResponse().setBody("late").setHeadersDelay(2, TimeUnit.SECONDS));
        slow.enqueue(new MockResponse().setBody("other"));
        try {
            Result cancelled = new Result();
            OkhttpUtils.doPost("ScreenA", slow.url("/a").toString(), new HashMap<String, Object>(), cancelled);
            // Waits until /a has reached the server, so it takes the delayed answer and /b the
            // quick one.
            slow.takeRequest(5, TimeUnit.SECONDS);
            Result kept = new Result();
            OkhttpUtils.doPost("ScreenB", slow.url("/b").toString(), new HashMap<String, Object>(), kept);
            // Cancels only the ScreenA call; the ScreenB call must still finish.
            OkhttpUtils.cancelCallsWithTag("ScreenA");

            // The cancelled call fails with an IOException while the other gets its body.
            assertTrue(cancelled.get() instanceof IOException);
            assertEquals("other", kept.get());
        } finally {
            slow.shutdown();
        }
    }

    @Test
    public void aScreensGetIsCancelledByItsTagAndAnUnreadableAnswerIsAFailure() throws Exception {
        MockWebServer slow = new MockWebServer();
        slow.enqueue(new MockResponse().setBody("late").setHeadersDelay(2, TimeUnit.SECONDS));
        slow.enqueue(new MockResponse().setResponseCode(502).setBody("<html>Bad Gateway</html>"));
        try {
            Result cancelled = new Result();
            // A null parameter map is passed for the GET.
            OkhttpUtils.doGet("ScreenA", slow.url("/a").toString(), null, cancelled);
            slow.takeRequest(5, TimeUnit.SECONDS);
            OkhttpUtils.cancelCallsWithTag("ScreenA");
            assertTrue(cancelled.get() instanceof IOException);
            // The 502 HTML answer reaches onFailureBack, not onResponseBack or onLogin.
            assertEquals("failure", postInLogin(slow.url("/b").toString()).get(5, TimeUnit.SECONDS));
        } finally {
            slow.shutdown();
        }
    }
}
