/*
 * Checks MainActivity's Mine tab against the ExchangeServer. The first test registers and logs in
 * by email and then builds MainActivity. It checks the masked greeting, the UID line and the
 * placement of the header and language rows. Then it taps the contact row into SafeActivity and
 * the exit button, and the server must then reject the client's session with 401. The second test
 * shows that the ll_my_ix row becomes clickable after login once the activity is paused and
 * resumed. started() drains the started-activity queue to find one wanted screen.
 */
package com.albebex.page.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.OkhttpUtilsWeb;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.mine.safe.SafeActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static com.albebex.testing.AccountFlows.click;
import static com.albebex.testing.AccountFlows.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab shows the user, opens a row's screen and logs out at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /** The next screen the activity started whose class is wanted, skipping others. */
    private static Intent started(Activity activity, Class<?> wanted) {
        // Each call consumes intents from the shadow's queue in order, so any skipped intents are
        // lost for later checks; an empty queue raises an AssertionError naming the class.
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null)
            if (wanted.getName().equals(intent.getComponent().getClassName())) return intent;
        throw new AssertionError(wanted.getSimpleName() + " was not started");
    }

    @Test
    public void showsTheUserOpensTheSecurityCentreAndLogsOut() throws Exception {
        ExchangeServer server = StandIn.start();
        String email = AccountFlows.newEmail("mine");
        String id = AccountFlows.registerEmail(server, email, "secret123");
        AccountFlows.logInByEmail(server, email, "secret123");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.ll_mine_page);
        // Characters 3 to 6 of the email become four stars; for example, "abcdefgh" shows as
        // "abc****h" after the greeting.
        assertEquals("Hi，" + new StringBuilder(email).replace(3, 7, "****"), ((TextView) main.findViewById(R.id.tv_my_user)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tv_welcome)).getText().toString().endsWith("UID: " + id));
        // the signed-in user's row holds the greeting and no Log in
        assertNull(AccountFlows.withText(main.findViewById(R.id.ll_my_login), main.getString(R.string.ll_my_login)));
        assertTrue(main.findViewById(R.id.tv_my_user).isShown());
        // the welcome UID and the verification state stand in the header with the user line
        for (int line : new int[]{R.id.tv_welcome, R.id.tv_auth}) assertEquals(main.findViewById(R.id.ll_my_login), main.findViewById(line).getParent());
        // the language stands in its row after the word
        ViewGroup language = main.findViewById(R.id.ll_tp);
        TextView current = main.findViewById(R.id.tv_lanage);
        assertEquals(main.getString(R.string.more_language_english), current.getText().toString());
        // The row's label must come before the current-language text in child order.
        assertTrue(language.indexOfChild(AccountFlows.withText(language, main.getString(R.string.ll_tp))) < language.indexOfChild(current));

        click(main, R.id.contact_us);
        // The contact_us row must start SafeActivity.
        started(main, SafeActivity.class);

        click(main, R.id.btn_exit_app);
        assertEquals(main.getString(R.string.toast_24), ShadowToast.getTextOfLatestToast());
        // After exit, the stored user id must be empty.
        assertTrue(StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId()));
        // The stand-in ended the session: the app's cookie no longer opens it.
        Request session = new Request.Builder().url(server.url() + "user/session").post(new FormBody.Builder().build()).build();
        try (Response r = OkhttpUtilsWeb.getInstance().newCall(session).execute()) {
            assertEquals(401, new JSONObject(r.body().string()).getInt("code"));
        }
    }

    @Test
    public void theLockUpRowTakesTapsOnceSignedIn() throws Exception {
        ExchangeServer server = StandIn.start();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        click(c.get(), R.id.ll_mine_page);
        // Before any login, the row takes no taps.
        assertFalse(c.get().findViewById(R.id.ll_my_ix).isClickable());
        String email = AccountFlows.newEmail("mine");
        AccountFlows.registerEmail(server, email, "secret123");
        AccountFlows.logInByEmail(server, email, "secret123");
        // Login happens after the first resume, so pause then resume is needed for the row to
        // become clickable.
        c.pause().resume();
        assertTrue(c.get().findViewById(R.id.ll_my_ix).isClickable());
    }
}
