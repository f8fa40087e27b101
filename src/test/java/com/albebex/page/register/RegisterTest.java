/*
 * Exercises registration under Robolectric against an ExchangeServer from StandIn. Each test
 * enters the register screen the way the login screen starts it, fills in an email or a phone
 * number, and follows the code pop into the set-password screen. Robolectric records started
 * activities without launching them, so every step reads the next started intent from a shadow and
 * builds that activity by hand. The server records the codes it issues and the users it creates,
 * and the tests read these back through lastCode and userByAccount. Further tests cover the terms
 * pages, a taken email, the password rules, and a server pointed at a closed port through
 * Constants.BASE_URL_SERVER.
 */
package com.albebex.page.register;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.page.login.LoginActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static com.albebex.testing.AccountFlows.click;
import static com.albebex.testing.AccountFlows.lastPop;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register by email and by phone with the issued code, then log in; the terms page; refusals. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private ExchangeServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    /** The register screen as the login screen opens it. */
    private RegisterActivity openRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.go_register);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Replays the intent from go_register, so the register screen receives whatever extras the
        // login screen put in it.
        return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    /** Confirms the code in the pop and sets the password on the screen it opens. */
    private SetPwdActivity setPassword(RegisterActivity register, String code, String password, String again) {
        type(lastPop(), R.id.edit_code, code);
        lastPop().findViewById(R.id.btn_sure).performClick();
        // The click on btn_sure starts the set-password screen from the register activity, so its
        // intent comes from the register activity's shadow, not from the pop.
        Intent next = shadowOf(register).getNextStartedActivity();
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, next).setup().get();
        type(set, R.id.et_resetpsw, password);
        type(set, R.id.et_aginpsw, again);
        // Returns right after the submit click without checking the outcome, so callers check
        // isFinishing, the toast or the server state themselves.
        click(set, R.id.btn_set_psw);
        return set;
    }

    @Test
    public void registersByEmailAndTheNewUserLogsIn() {
        String email = AccountFlows.newEmail("reg");
        RegisterActivity register = openRegister();
        // tv_change_tab switches to the email form. The phone test types into edit_phone_code
        // without clicking it.
        click(register, R.id.tv_change_tab);
        type(register, R.id.edit_email_code, email);
        click(register, R.id.btn_next_step);
        // On the email path, tv_sendtype in the code pop is left empty.
        assertEquals("", ((TextView) lastPop().findViewById(R.id.tv_sendtype)).getText().toString());

        // lastCode returns the code the server issued for this email when btn_next_step was
        // clicked.
        SetPwdActivity set = setPassword(register, server.lastCode(email), "newpass123", "newpass123");

        assertTrue(set.isFinishing());
        assertEquals(register.getString(R.string.toast_25), ShadowToast.getTextOfLatestToast());
        // The id is read from the server before logging in, so the check below ties the logged-in
        // user to the account just created.
        String id = server.userByAccount(email).id;
        assertTrue(AccountFlows.logInByEmail(server, email, "newpass123").isFinishing());
        assertEquals(id, UserManager.getInstance().getUserInfo().getId());
    }

    @Test
    public void registersByPhoneWithTheAreaCode() {
        String phone = AccountFlows.newPhone();
        RegisterActivity register = openRegister();
        type(register, R.id.edit_phone_code, phone);
        click(register, R.id.btn_next_step);

        assertTrue(setPassword(register, server.lastCode(phone), "newpass123", "newpass123").isFinishing());
        // The phone account is stored with region "86" and with the typed password exactly as
        // entered.
        assertEquals("86", server.userByAccount(phone).region);
        assertEquals("newpass123", server.userByAccount(phone).password);
    }

    @Test
    public void aServerOutOfReachClosesTheDialogWithTheNetworkMessage() throws Exception {
        String phone = AccountFlows.newPhone(), closed;
        // Binding port 0 lets the system pick a free port. The try block closes the socket at
        // once, so the URL points at a port nothing listens on.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
        RegisterActivity register = openRegister();
        type(register, R.id.edit_phone_code, phone);
        // The base URL is switched only after the screen is built and the phone is typed, so only
        // the next-step request hits the closed port.
        Constants.BASE_URL_SERVER = closed;
        click(register, R.id.btn_next_step);
        // A failed connection has to dismiss the progress dialog and also show toast_3.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(register.getString(R.string.toast_3), ShadowToast.getTextOfLatestToast());
        // the code comes on a second try; then the password step's request fails
        Constants.BASE_URL_SERVER = server.url();
        // Restoring the real URL lets a retry on the same screen reach the server and get a code
        // issued.
        click(register, R.id.btn_next_step);
        String code = server.lastCode(phone);
        Constants.BASE_URL_SERVER = closed;
        // reset clears the earlier toast_3, so the check below sees only the toast from the
        // password step.
        ShadowToast.reset();
        SetPwdActivity set = setPassword(register, code, "newpass123", "newpass123");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(set.getString(R.string.toast_3), ShadowToast.getTextOfLatestToast());
        // The failed request leaves the password screen open.
        assertFalse(set.isFinishing());
    }

    @Test
    public void termsPageOpens() {
        RegisterActivity register = openRegister();
        click(register, R.id.tv_use_tk);
        Intent terms = shadowOf(register).getNextStartedActivity();
        // The same UserTkXyActivity shows either the terms or the privacy text, depending on the
        // intent it is built with.
        Activity page = Robolectric.buildActivity(UserTkXyActivity.class, terms).setup().get();
        assertEquals(page.getString(R.string.terms_of_use), ((TextView) page.findViewById(R.id.tv_user_content)).getText().toString());
        // the agreement link an English system shows
        click(register, R.id.tv_use_xy2);
        page = Robolectric.buildActivity(UserTkXyActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        assertEquals(page.getString(R.string.privacy_agreement), ((TextView) page.findViewById(R.id.tv_user_content)).getText().toString());
    }

    @Test
    public void takenEmailIsRefused() throws Exception {
        String email = AccountFlows.newEmail("taken");
        // Creates the account through the API first, so the screen's next step meets an email that
        // is already taken.
        AccountFlows.registerEmail(server, email, "secret123");
        RegisterActivity register = openRegister();
        click(register, R.id.tv_change_tab);
        type(register, R.id.edit_email_code, email);
        click(register, R.id.btn_next_step);

        // The toast shows the server's refusal message as returned, and no screen is started.
        assertEquals("email already registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void passwordsMustMatchAndFollowTheRule() {
        String email = AccountFlows.newEmail("rule");
        RegisterActivity register = openRegister();
        click(register, R.id.tv_change_tab);
        type(register, R.id.edit_email_code, email);
        click(register, R.id.btn_next_step);
        String code = server.lastCode(email);

        // Passwords that differ by one character are rejected with toast_8.
        SetPwdActivity set = setPassword(register, code, "newpass123", "newpass124");
        assertEquals(set.getString(R.string.toast_8), ShadowToast.getTextOfLatestToast());
        // the rule lines wait for a password that breaks the rule
        assertFalse(set.findViewById(R.id.tv_retry1).isShown() || set.findViewById(R.id.tv_retry2).isShown());
        // a broken rule shows its line under its own field, above the next one
        type(set, R.id.et_resetpsw, "short");
        // Focusing the first field and then the second takes focus off the first, and that is what
        // brings up tv_retry1 for the short password.
        set.findViewById(R.id.et_resetpsw).requestFocus();
        set.findViewById(R.id.et_aginpsw).requestFocus();
        settle();
        View rule = set.findViewById(R.id.tv_retry1);
        assertTrue(rule.isShown());
        View first = (View) set.findViewById(R.id.et_resetpsw).getParent(), second = (View) set.findViewById(R.id.et_aginpsw).getParent();
        // getTop and getBottom are relative to each view's own parent, so this order check only
        // holds while the two rows and the rule line share one parent.
        assertTrue(first.getBottom() <= rule.getTop() && rule.getBottom() <= second.getTop());
        // each eye stands beside its field, in the field's row
        assertEquals(first, set.findViewById(R.id.iv_is_showpsw).getParent());
        assertEquals(second, set.findViewById(R.id.iv_agin_showpsw).getParent());
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) first).getOrientation());
        // Both fields get "short", so they match and the submit fails on the rule instead, with
        // toast_7.
        type(set, R.id.et_resetpsw, "short");
        type(set, R.id.et_aginpsw, "short");
        click(set, R.id.btn_set_psw);
        assertEquals(set.getString(R.string.toast_7), ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        // No account is created while the rule fails.
        assertNull(server.userByAccount(email));
        // both fields hide what is typed
        assertTrue(((TextView) set.findViewById(R.id.et_resetpsw)).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(((TextView) set.findViewById(R.id.et_aginpsw)).getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
