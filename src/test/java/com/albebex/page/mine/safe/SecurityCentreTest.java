/*
 * Drives the security centre. Each test starts a fresh ExchangeServer in setUp, signs a new user
 * in, then works through SafeActivity and the pages it opens. Codes are read with lastCode right
 * after the tap that sends them. Outcomes are checked on the server's user record or login
 * response and on UserManager's cached user, so a change held on only one side fails. The beside
 * helper checks that two views share a horizontal row in order, and several tests also pin which
 * parent a view sits in and what stays hidden until needed.
 */
package com.albebex.page.mine.safe;

import android.app.Dialog;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.POPBottom;
import com.albebex.page.login.LoginActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.stub.exchange.SecurityRoutes;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.albebex.testing.AccountFlows.click;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change the password, bind email, phone and Google, switch the Google login check on. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCentreTest {
    /**
     * Replaced before each test, so no user or code carries over between tests.
     */
    private ExchangeServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    /**
     * Registers a new email account and signs it in; the returned address is the key for lastCode
     * and userByAccount.
     */
    private String logInByEmail() throws Exception {
        String email = AccountFlows.newEmail("safe");
        AccountFlows.registerEmail(server, email, "secret123");
        AccountFlows.logInByEmail(server, email, "secret123");
        return email;
    }

    /**
     * Builds the security centre and lets settle() run before any view is read.
     */
    private SafeActivity openSafe() {
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        settle();
        return safe;
    }

    /** The second view stands beside the first, in the first one's row. */
    private static void beside(View screen, int first, int second) {
        // The row is the first view's parent; if the second sits elsewhere, indexOfChild gives -1,
        // which is never above the first's index, so the check fails.
        LinearLayout row = (LinearLayout) screen.findViewById(first).getParent();
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        assertTrue(row.indexOfChild(screen.findViewById(first)) < row.indexOfChild(screen.findViewById(second)));
    }

    @Test
    public void changesThePasswordWithTheEmailedCodeAndLogsOut() throws Exception {
        String email = logInByEmail();
        SafeActivity safe = openSafe();
        // each state stands in its row after the row's word
        for (int[] row : new int[][]{{R.id.ll_phone, R.id.tv_phoneisblock}, {R.id.ll_email, R.id.tv_emailisblock}, {R.id.ll_google, R.id.tv_googleisauth}})
            assertEquals(safe.findViewById(row[0]), safe.findViewById(row[1]).getParent());
        // The change page is built from the intent this tap started, so it gets whatever extras
        // SafeActivity passes.
        click(safe, R.id.ll_changepwd);
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, shadowOf(safe).getNextStartedActivity()).setup().get();
        beside(change.getWindow().getDecorView(), R.id.et_resetpsw, R.id.iv_is_showpsw);
        beside(change.getWindow().getDecorView(), R.id.et_yanzheng, R.id.tv_send_code);
        type(change, R.id.et_resetpsw, "secret123");
        type(change, R.id.et_xin, "changed123");
        type(change, R.id.et_xinok, "changed123");
        // The code is sent before lastCode is read, so the field gets the code just mailed.
        click(change, R.id.tv_send_code);
        type(change, R.id.et_yanzheng, server.lastCode(email));
        click(change, R.id.btn_next);

        // A successful change sends the user to LoginActivity with the cached id emptied, while
        // the server stores the new password.
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId()));
        assertEquals("changed123", server.userByAccount(email).password);
    }

    @Test
    public void wrongOldPasswordShowsTheStandInMessage() throws Exception {
        String email = logInByEmail();
        // Built without an intent; this test checks only that the change is refused.
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(change, R.id.et_resetpsw, "notmine123");
        type(change, R.id.et_xin, "changed123");
        type(change, R.id.et_xinok, "changed123");
        click(change, R.id.tv_send_code);
        type(change, R.id.et_yanzheng, server.lastCode(email));
        click(change, R.id.btn_next);

        // The refusal shows this toast, and the stored password stays secret123.
        assertEquals("wrong old password", ShadowToast.getTextOfLatestToast());
        assertEquals("secret123", server.userByAccount(email).password);
        // the three password fields hide what is typed
        for (int id : new int[]{R.id.et_resetpsw, R.id.et_xin, R.id.et_xinok})
            assertTrue(((TextView) change.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void bindsGoogleAndSwitchesTheLoginCheckOn() throws Exception {
        String email = logInByEmail();
        SafeActivity safe = openSafe();
        click(safe, R.id.ll_google);
        // The controller is kept so the page can be paused and resumed after binding.
        ActivityController<SafeGoogleActivity> page = Robolectric.buildActivity(SafeGoogleActivity.class, shadowOf(safe).getNextStartedActivity()).setup();
        SafeGoogleActivity google = page.get();
        settle();
        // the login check's switch stands in its row, hidden while Google verification is off
        assertFalse(google.findViewById(R.id.iv_login_close).isShown());
        click(google, R.id.iv_start_close);
        GoogleActivity bind = Robolectric.buildActivity(GoogleActivity.class, shadowOf(google).getNextStartedActivity()).setup().get();
        settle();
        // The secret key shown on the bind page; currentGoogleCode turns it into the code valid
        // now, and otherCode into one that differs from it.
        String key = ((TextView) bind.findViewById(R.id.tv_zing_address)).getText().toString();
        // the code that binding needs, and its Send code, come before Confirm
        beside(bind.getWindow().getDecorView(), R.id.et_phoneoremail, R.id.tv_send_code);
        ViewGroup form = (ViewGroup) bind.findViewById(R.id.tv_bind).getParent();
        // The code field's row must come before Confirm in the same form.
        assertTrue(form.indexOfChild((View) bind.findViewById(R.id.et_phoneoremail).getParent()) < form.indexOfChild(bind.findViewById(R.id.tv_bind)));
        click(bind, R.id.tv_send_code);
        type(bind, R.id.et_phoneoremail, server.lastCode(email));
        ((CheckBox) bind.findViewById(R.id.ck_safe)).setChecked(true);
        ((CheckBox) bind.findViewById(R.id.ck_root)).setChecked(true);

        assertEquals(bind.getString(R.string.pickup_google_code), ((TextView) bind.findViewById(R.id.et_price)).getHint().toString());
        // A code other than the current one is refused with this toast, and the bind page stays
        // open.
        type(bind, R.id.et_price, AccountFlows.otherCode(SecurityRoutes.currentGoogleCode(key)));
        click(bind, R.id.tv_bind);
        assertEquals("wrong google code", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.et_price, SecurityRoutes.currentGoogleCode(key));
        click(bind, R.id.tv_bind);
        // With the current code the bind page finishes and reports success.
        assertTrue(bind.isFinishing());
        assertEquals(bind.getString(R.string.google_success), ShadowToast.getTextOfLatestToast());

        // Back on the Google page: the login check is switched with the emailed and the Google code.
        page.pause().resume();
        settle();
        assertEquals(1, UserManager.getInstance().getUserInfo().getGoogle_key_bound());
        click(google, R.id.iv_login_close);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // the Google code stands in the panel the sheet hides without Google, on a plain background
        assertEquals(sheet.findViewById(R.id.lin_phone), ((View) sheet.findViewById(R.id.edit_code).getParent()).getParent());
        assertNotNull(((View) sheet.findViewById(R.id.btn_sure).getParent()).getBackground());
        // Both codes are typed through the sheet's own window, since its views are not in the
        // page's hierarchy.
        type(sheet.getWindow().getDecorView(), R.id.edit_code_phoneoremail, server.lastCode(email));
        type(sheet.getWindow().getDecorView(), R.id.edit_code, SecurityRoutes.currentGoogleCode(key));
        sheet.findViewById(R.id.btn_sure).performClick();
        settle();
        // The switch is checked in the cache and in a fresh login response, so it must have been
        // stored on the server.
        assertEquals(1, UserManager.getInstance().getUserInfo().getVerify_login_google());
        assertEquals(1, new AccountFlows.Api(server).post("user/login/email", "email", email, "password", "secret123")
                .getJSONObject("data").getInt("verify_login_google"));

        // the bind and reset pages leave the label and the second copy button they never use empty
        click(google, R.id.ll_reset);
        // Reset is opened from the Google page built earlier in this test, through the intent its
        // ll_reset tap started.
        ResetGoogleActivity reset = Robolectric.buildActivity(ResetGoogleActivity.class, shadowOf(google).getNextStartedActivity()).setup().get();
        for (android.app.Activity screen : new android.app.Activity[]{bind, reset})
            for (int id : new int[]{R.id.tv_zing_label, R.id.tv_copy_label}) {
                // Both labels must stay empty and sit in ll_label on the bind page and on the
                // reset page.
                assertEquals("", ((TextView) screen.findViewById(id)).getText().toString());
                assertEquals(screen.findViewById(R.id.ll_label), screen.findViewById(id).getParent());
            }
    }

    @Test
    public void phoneUserBindsAnEmail() throws Exception {
        String phone = AccountFlows.newPhone();
        AccountFlows.registerPhone(server, phone, "secret123");
        AccountFlows.logInByPhone(server, phone, "secret123");
        String email = AccountFlows.newEmail("bound");
        SafeActivity safe = openSafe();
        click(safe, R.id.ll_email);
        EmailBoundActivity bound = Robolectric.buildActivity(EmailBoundActivity.class, shadowOf(safe).getNextStartedActivity()).setup().get();
        // the error line waits for a wrong address
        assertFalse(bound.findViewById(R.id.tv_error).isShown());
        // The email is new, so the code goes to it and is read from the server under that address.
        type(bound, R.id.et_email_id, email);
        click(bound, R.id.btn_next);
        Dialog sheet = ShadowDialog.getLatestDialog();
        type(sheet.getWindow().getDecorView(), R.id.edit_code, server.lastCode(email));
        sheet.findViewById(R.id.btn_sure).performClick();
        settle();

        // The bound email must reach both the server record, found by phone, and the cached user.
        assertEquals(email, server.userByAccount(phone).email);
        assertEquals(email, UserManager.getInstance().getUserInfo().getEmail());
        // Success also finishes the bind page.
        assertTrue(bound.isFinishing());
    }

    @Test
    public void emailUserBindsAPhone() throws Exception {
        String email = logInByEmail();
        String phone = AccountFlows.newPhone();
        SafeActivity safe = openSafe();
        click(safe, R.id.ll_phone);
        PhoneBoundActivity bound = Robolectric.buildActivity(PhoneBoundActivity.class, shadowOf(safe).getNextStartedActivity()).setup().get();
        // the area code stands in its row after the word; the error line waits for an empty number
        assertEquals(bound.findViewById(R.id.ll_choose_phonearea), bound.findViewById(R.id.tv_phone_code).getParent());
        assertFalse(bound.findViewById(R.id.tv_error).isShown());
        // The code goes to the new phone, so lastCode is read for the phone number.
        type(bound, R.id.et_phone_id, phone);
        click(bound, R.id.btn_next);
        Dialog sheet = ShadowDialog.getLatestDialog();
        type(sheet.getWindow().getDecorView(), R.id.edit_code, server.lastCode(phone));
        sheet.findViewById(R.id.btn_sure).performClick();
        settle();

        // The bound phone must reach both the server record, found by email, and the cached user.
        assertEquals(phone, server.userByAccount(email).phone);
        assertEquals(phone, UserManager.getInstance().getUserInfo().getPhone());
        assertTrue(bound.isFinishing());
    }

    @Test
    public void switchesTheEmailCheckOffWithAResentCode() throws Exception {
        String email = logInByEmail();
        String phone = AccountFlows.newPhone();
        // The phone is bound through the API before the page opens, so the page starts with both
        // email and phone bound.
        AccountFlows.post("user/bind/phone/code", "phone", phone);
        AccountFlows.post("user/bind/phone", "phone", phone, "code", server.lastCode(phone));
        // Built without an intent, straight to the email check page.
        SafeEmailActivity page = Robolectric.buildActivity(SafeEmailActivity.class).setup().get();
        settle();
        click(page, R.id.iv_arow6);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Confirm waits for the code
        assertFalse(sheet.findViewById(R.id.btn_sure).isClickable());
        // the countdown runs out and the code is sent again: one sheet stays open
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The resend is tapped only after the main looper has idled 61 seconds.
        click(sheet.findViewById(R.id.btn_sendcode_phoneoremail));
        // Only POPBottom dialogs still showing are counted; resending must reuse the sheet rather
        // than stack a second one.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof POPBottom && d.isShowing()).count());
        // The latest dialog is read again so the code goes into the sheet that is showing.
        sheet = ShadowDialog.getLatestDialog();
        // lastCode now returns the resent code, the one the sheet expects.
        type(sheet.getWindow().getDecorView(), R.id.edit_code_phoneoremail, server.lastCode(email));
        sheet.findViewById(R.id.btn_sure).performClick();
        settle();

        // A correct code closes the sheet, clears the cached email check and shows iv_arow6s on
        // the page.
        assertFalse(sheet.isShowing());
        assertEquals(0, UserManager.getInstance().getUserInfo().getVerify_email());
        assertTrue(page.findViewById(R.id.iv_arow6s).isShown());
    }
}
