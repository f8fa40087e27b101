/*
 * Robolectric tests of LoginActivity against the server from StandIn.start.
 * AccountFlows.submitEmailLogin fills the fields and presses login; when the password is accepted
 * the app opens a code pop, found with lastPop. Typing the code into the pop runs the check, and
 * settle then lets the requests finish. Results are read from the latest toast, whether the screen
 * finishes, UserManager's user info, the greendao PSDBean table and the app's OkHttp client. One
 * test sends calls to a closed port by rewriting the static Constants.BASE_URL_SERVER, and
 * switches it back before that test ends.
 */
package com.albebex.page.login;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserEnv;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.OkhttpUtilsWeb;
import com.albebex.greendao.PSDBeanDao;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.stub.exchange.SecurityRoutes;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static com.albebex.testing.AccountFlows.lastPop;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Log in by email, by phone and with the Google code, and the refusals on the way. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ExchangeServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @Test
    public void logsInByEmailWithTheEmailedCode() throws Exception {
        String email = AccountFlows.newEmail("ann");
        // registerEmail returns the new account's id, which is compared below with what the app
        // stores.
        String id = AccountFlows.registerEmail(server, email, "secret123");

        LoginActivity login = AccountFlows.submitEmailLogin(email, "secret123");
        assertNotNull("the code pop is open", lastPop());
        // lastCode is the code the server last sent to this address.
        type(lastPop(), R.id.edit_code, server.lastCode(email));
        settle();

        assertTrue(login.isFinishing());
        assertEquals(ShadowToast.getTextOfLatestToast(), login.getString(R.string.toast_12));
        assertEquals(id, UserManager.getInstance().getUserInfo().getId());
        assertEquals(email, UserManager.getInstance().getUserInfo().getEmail());
        // Exactly one PSDBean row is saved for the new user's id.
        assertEquals(1, MyApplication.getDaoSession().getPSDBeanDao().queryBuilder().where(PSDBeanDao.Properties.Uid.eq(id)).count());
        // a cold start rebuilds the same user from the preferences
        UserEnv.getUser().clear();
        UserManager.getInstance().setUserInfo(null);
        assertEquals(id, UserManager.getInstance().getUserInfo().getId());
        // The rebuilt user still carries the future state, which reads "0" for this new account.
        assertEquals("0", UserManager.getInstance().getUserInfo().getFutureState());
        // The session cookie rides along on later calls of the app's client.
        Request session = new Request.Builder().url(server.url() + "user/session").post(new FormBody.Builder().build()).build();
        try (Response r = OkhttpUtilsWeb.getInstance().newCall(session).execute()) {
            // try-with-resources closes the response and its body once read.
            assertEquals(id, new JSONObject(r.body().string()).getJSONObject("data").getString("id"));
        }
    }

    @Test
    public void logsInByPhoneWithTheTextedCode() throws Exception {
        String phone = AccountFlows.newPhone();
        String id = AccountFlows.registerPhone(server, phone, "secret123");

        // logInByPhone runs the whole phone flow, texted code included, and returns the screen.
        LoginActivity login = AccountFlows.logInByPhone(server, phone, "secret123");

        assertTrue(login.isFinishing());
        assertEquals(id, UserManager.getInstance().getUserInfo().getId());
        assertEquals(phone, UserManager.getInstance().getUserInfo().getPhone());
    }

    @Test
    public void asksTheAuthenticatorCodeWhereGoogleLoginIsOn() throws Exception {
        String email = AccountFlows.newEmail("gus");
        AccountFlows.registerEmail(server, email, "secret123");
        AccountFlows.Api api = AccountFlows.apiLogIn(server, email, "secret123");
        // bindGoogle returns the key from which currentGoogleCode computes the code of the moment.
        String key = AccountFlows.bindGoogle(server, api, email);
        // The switch call needs a fresh email code, so one is requested first.
        api.post("user/bind/switch/email/code");
        api.post("user/bind/switch", "google_code", SecurityRoutes.currentGoogleCode(key),
                "email_code", server.lastCode(email), "verify_login_google", "1");

        LoginActivity login = AccountFlows.submitEmailLogin(email, "secret123");
        // The pop names the code it wants in tv_sendtype, here toast_11.
        assertEquals(login.getString(R.string.toast_11), ((TextView) lastPop().findViewById(R.id.tv_sendtype)).getText().toString());
        type(lastPop(), R.id.edit_code, SecurityRoutes.currentGoogleCode(key));
        settle();

        assertTrue(login.isFinishing());
        assertEquals(1, UserManager.getInstance().getUserInfo().getVerify_login_google());
    }

    @Test
    public void theCodePopOpensAgainAfterACancel() throws Exception {
        String email = AccountFlows.newEmail("ann");
        AccountFlows.registerEmail(server, email, "secret123");
        LoginActivity login = AccountFlows.submitEmailLogin(email, "secret123");
        View cancelled = lastPop();
        // The first pop is cancelled before any code is typed.
        AccountFlows.click(cancelled.findViewById(R.id.tv_cancel_pop));

        AccountFlows.click(login, R.id.login);
        // A different pop object shows the screen builds the pop afresh instead of reusing the
        // cancelled one.
        assertNotSame("a new code pop is open", cancelled, lastPop());
        // lastCode now holds the code sent for the second press.
        type(lastPop(), R.id.edit_code, server.lastCode(email));
        settle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheStandInMessage() throws Exception {
        String email = AccountFlows.newEmail("ann");
        AccountFlows.registerEmail(server, email, "secret123");

        LoginActivity login = AccountFlows.submitEmailLogin(email, "wrong-pass");

        // The toast text is the server's own error message, shown as it comes.
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId()));
    }

    @Test
    public void wrongCodeShowsTheStandInMessageAndLogsNobodyIn() throws Exception {
        String email = AccountFlows.newEmail("ann");
        AccountFlows.registerEmail(server, email, "secret123");
        LoginActivity login = AccountFlows.submitEmailLogin(email, "secret123");
        // otherCode gives a code other than the one sent, so the check fails.
        String wrong = AccountFlows.otherCode(server.lastCode(email));

        type(lastPop(), R.id.edit_code, wrong);
        settle();

        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId()));
    }

    @Test
    public void aFailedCallHidesTheProgressAndSaysSo() throws Exception {
        String email = AccountFlows.newEmail("ann");
        AccountFlows.registerEmail(server, email, "secret123");
        String down;
        // Port 0 binds a free port, and the socket closes when the try ends, so nothing listens
        // there and each call is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            down = "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
        // the login call fails: the screen is free again and says why
        Constants.BASE_URL_SERVER = down;
        LoginActivity login = AccountFlows.submitEmailLogin(email, "secret123");
        // The progress dialog from the login press must be gone after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(login.getString(R.string.toast_3), ShadowToast.getTextOfLatestToast());

        // the code check fails the same way, and the code then logs in
        Constants.BASE_URL_SERVER = server.url();
        // Pressed against the working server so the code is sent and the pop opens; only then is
        // the address cut, so the code check is the call that fails.
        AccountFlows.click(login, R.id.login);
        Constants.BASE_URL_SERVER = down;
        type(lastPop(), R.id.edit_code, server.lastCode(email));
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(login.getString(R.string.toast_3), ShadowToast.getTextOfLatestToast());
        Constants.BASE_URL_SERVER = server.url();
        // With the address restored, btn_sure resends the check with the code still in the field.
        AccountFlows.click(lastPop().findViewById(R.id.btn_sure));
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // read top down: title bar, fields, button; the password starts hidden and the eye shows it
        assertTrue(login.findViewById(R.id.titlebar).getTop() < ((View) login.findViewById(R.id.member_id).getParent()).getTop());
        assertTrue(((View) login.findViewById(R.id.pass_word).getParent()).getTop() < login.findViewById(R.id.login).getTop());
        // the area code stands before the account field and its clear icon after it, the eye beside the password field
        for (int[] pair : new int[][]{{R.id.tv_phone_code, R.id.member_id}, {R.id.member_id, R.id.delete_user_number}, {R.id.pass_word, R.id.iv_is_showpsw}}) {
            LinearLayout row = (LinearLayout) login.findViewById(pair[0]).getParent();
            assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
            assertTrue(row.indexOfChild(login.findViewById(pair[0])) < row.indexOfChild(login.findViewById(pair[1])));
        }
        assertTrue(login.findViewById(R.id.tv_phone_code).isShown());
        TextView password = login.findViewById(R.id.pass_word);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        AccountFlows.click(login, R.id.iv_is_showpsw);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // With both fields empty, the account is asked for first, with toast_1.
        AccountFlows.click(login, R.id.login);
        assertEquals(login.getString(R.string.toast_1), ShadowToast.getTextOfLatestToast());

        type(login, R.id.member_id, "13800001111");
        AccountFlows.click(login, R.id.login);
        // An account without a password gives toast_10.
        assertEquals(login.getString(R.string.toast_10), ShadowToast.getTextOfLatestToast());
        // The client field is still null, which the test takes to mean no request was built.
        assertNull("no call was made", OkhttpUtilsWeb.client);
    }
}
