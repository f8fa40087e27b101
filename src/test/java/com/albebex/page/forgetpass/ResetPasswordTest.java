/*
 * Walks the forgotten-password flow under Robolectric against the ExchangeServer returned by
 * StandIn.start(). setUp registers a fresh email account with "oldpass123". openReset follows the
 * flow from the login link to the reset screen: email tab, email address, next step, then the code
 * the server issued (or a different one) typed into the latest pop. It then builds
 * ResetPswActivity from the started intent and submits "newpass123" twice. The tests check the
 * outcome through the server and its API, the reset screen's layout, and that a cancelled pop can
 * be opened again.
 */
package com.albebex.page.forgetpass;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.page.login.LoginActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.albebex.testing.AccountFlows.click;
import static com.albebex.testing.AccountFlows.lastPop;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reset a forgotten password with the emailed code; the old one stops working. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private ExchangeServer server;
    private String email;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // newEmail("forgot") gives each test its own account, so registerEmail does not meet an
        // address already in use.
        email = AccountFlows.newEmail("forgot");
        AccountFlows.registerEmail(server, email, "oldpass123");
    }

    /** From the login screen's link to the reset screen, with the code typed into the pop. */
    private ResetPswActivity openReset(boolean rightCode) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_pass);
        // ForgetPWActivity is built from the intent the login screen started, so any extras the
        // login screen put in it reach the activity.
        ForgetPWActivity forget = Robolectric.buildActivity(ForgetPWActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // the area code stands beside the phone field
        LinearLayout row = (LinearLayout) forget.findViewById(R.id.tv_phone_code).getParent();
        // The phone-code view and the email/phone field must share one horizontal row.
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        assertEquals(row, forget.findViewById(R.id.edit_email_code).getParent());
        // The tab is changed before the address is typed, so the address goes into the field in
        // its email mode.
        click(forget, R.id.tv_change_tab);
        type(forget, R.id.edit_email_code, email);
        click(forget, R.id.btn_next_step);
        // lastCode reads the code the server issued for this address, so the test never needs the
        // mail itself.
        String code = server.lastCode(email);
        // When rightCode is false, otherCode derives a code that differs from the real one.
        type(lastPop(), R.id.edit_code, rightCode ? code : AccountFlows.otherCode(code));
        lastPop().findViewById(R.id.btn_sure).performClick();
        Intent next = shadowOf(forget).getNextStartedActivity();
        // The reset screen is opened in both cases; the wrong-code test sees the rejection only
        // after btn_reset_psw is pressed.
        ResetPswActivity reset = Robolectric.buildActivity(ResetPswActivity.class, next).setup().get();
        type(reset, R.id.et_resetpsw, "newpass123");
        type(reset, R.id.et_aginpsw, "newpass123");
        click(reset, R.id.btn_reset_psw);
        return reset;
    }

    @Test
    public void resetsThePasswordAndTheOldOneStopsWorking() throws Exception {
        ResetPswActivity reset = openReset(true);

        assertTrue(reset.isFinishing());
        // toast_25 is read through getString, so the check holds in whatever language the
        // resources load.
        assertEquals(reset.getString(R.string.toast_25), ShadowToast.getTextOfLatestToast());
        AccountFlows.Api api = new AccountFlows.Api(server);
        // Login is tried straight through the API: the old password must now be refused with this
        // message...
        assertEquals("wrong account or password", api.post("user/login/email", "email", email, "password", "oldpass123").getString("message"));
        // ...and the new one must return code 200.
        assertEquals(200, api.post("user/login/email", "email", email, "password", "newpass123").getInt("code"));
    }

    @Test
    public void wrongCodeKeepsThePassword() {
        ResetPswActivity reset = openReset(false);

        // The rejection arrives as a toast, the screen stays open, and the stored password is
        // still the old one.
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        assertEquals("oldpass123", server.userByAccount(email).password);
        // both fields hide what is typed
        assertTrue(((TextView) reset.findViewById(R.id.et_resetpsw)).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(((TextView) reset.findViewById(R.id.et_aginpsw)).getTransformationMethod() instanceof PasswordTransformationMethod);
        // each eye beside its field, each rule line under its own field; the inviter field, never sent, is not shown
        ViewGroup page = (ViewGroup) reset.findViewById(R.id.tv_retry1).getParent();
        View first = (View) reset.findViewById(R.id.et_resetpsw).getParent(), second = (View) reset.findViewById(R.id.et_aginpsw).getParent();
        assertEquals(first, reset.findViewById(R.id.iv_is_showpsw).getParent());
        assertEquals(second, reset.findViewById(R.id.iv_agin_showpsw).getParent());
        // An index one higher means the rule line comes directly after its field's row, not
        // somewhere later on the page.
        assertEquals(page.indexOfChild(first) + 1, page.indexOfChild(reset.findViewById(R.id.tv_retry1)));
        assertEquals(page.indexOfChild(second) + 1, page.indexOfChild(reset.findViewById(R.id.tv_retry2)));
        // isShown is false when the view or any ancestor is not visible.
        assertFalse(reset.findViewById(R.id.et_id).isShown());
    }

    @Test
    public void theCodePopOpensAgainAfterACancelAndEachEyeShowsItsOwnField() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_pass);
        ForgetPWActivity forget = Robolectric.buildActivity(ForgetPWActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        click(forget, R.id.tv_change_tab);
        type(forget, R.id.edit_email_code, email);
        click(forget, R.id.btn_next_step);
        // Cancelling closes the first pop before the user asks again.
        click(lastPop().findViewById(R.id.tv_cancel_pop));
        // the user asks again: a new pop takes the new code
        click(forget, R.id.btn_next_step);
        // getLatestPopupWindow returns the pop opened by the second request, which must be
        // showing.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // After the second request, lastCode is the newer code, and it is typed into the new pop.
        type(lastPop(), R.id.edit_code, server.lastCode(email));
        lastPop().findViewById(R.id.btn_sure).performClick();
        ResetPswActivity reset = Robolectric.buildActivity(ResetPswActivity.class, shadowOf(forget).getNextStartedActivity()).setup().get();

        // one eye, then the other: both fields show what is typed
        click(reset, R.id.iv_is_showpsw);
        click(reset, R.id.iv_agin_showpsw);
        assertFalse(((TextView) reset.findViewById(R.id.et_resetpsw)).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(((TextView) reset.findViewById(R.id.et_aginpsw)).getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
