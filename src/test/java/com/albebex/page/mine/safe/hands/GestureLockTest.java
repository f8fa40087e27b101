/*
 * Robolectric tests that drive the gesture-lock screens end to end for a newly registered,
 * logged-in user. Each test opens the security screen and taps its gesture switch. It follows the
 * started intent into the lock screen, whose mode extra says whether to set, verify or clear a
 * gesture. Gestures are drawn by sending made-up touch events onto the lock pad. Results are read
 * from the prompt text, whether the screen finishes, the intents and toasts it produces, and the
 * user's lock row in the greenDAO database. setUp must run before any row lookup, and setGesture
 * before any verify or clear flow.
 */
package com.albebex.page.mine.safe.hands;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.view.lock.Contants;
import com.albebex.framewrok.view.lock.LockMode;
import com.albebex.greendao.PSDBeanDao;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.mine.safe.SafeActivity;
import com.albebex.page.mine.safe.finger.FingerActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.albebex.testing.AccountFlows.click;
import static com.albebex.testing.AccountFlows.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Set a gesture from the security centre, the Mine tab asks for it at the start and after a return, a wrong one is refused; the fingerprint switch. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    /**
     * Account id from registration; row() keys the lock row by it, so each test reads only its own
     * user's lock state.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        // Registers and logs in a new email account through the server, so every screen below acts
        // for a logged-in user with a lock row to read.
        ExchangeServer server = StandIn.start();
        String email = AccountFlows.newEmail("lock");
        uid = AccountFlows.registerEmail(server, email, "secret123");
        AccountFlows.logInByEmail(server, email, "secret123");
    }

    private PSDBean row() {
        // Matches on Uid and returns the single row, or null when none exists; callers dereference
        // it directly, so the tests rely on login having created the row.
        return MyApplication.getDaoSession().getPSDBeanDao().queryBuilder().where(PSDBeanDao.Properties.Uid.eq(uid)).unique();
    }

    /** Draws a gesture through the numbered points (1..9, row by row) of the pad. */
    private static void draw(View pad, int... points) {
        // The pad is treated as a 3x3 grid filling a centred square of side min(width, height);
        // for a 300x400 pad the cell is 100 and the grid starts 50 down.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // Point p sits in column (p-1)%3 and row (p-1)/3, and the 0.5 aims at the cell centre:
            // on the 300x400 pad, point 6 gives x = 0 + 100*2.5 = 250 and y = 50 + 100*1.5 = 200.
            float x = (pad.getWidth() - cell * 3) / 2 + cell * ((points[i] - 1) % 3 + 0.5f);
            float y = (pad.getHeight() - cell * 3) / 2 + cell * ((points[i] - 1) / 3 + 0.5f);
            // The first point goes down and the rest move, all stamped with the same time t, so
            // the pad sees one continuous stroke.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // UP at the last point's coordinates ends the stroke; a one-point gesture gets DOWN
            // and UP at the same place.
            if (i == points.length - 1) pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Runs the work the pad posted to the main looper (prompt changes, finishing, database
        // writes) before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the same gesture twice through the set-up screen; the prompt check between the
     * drawings proves the first one was accepted and a repeat is being asked for.
     */
    private HandsActivity setGesture(int... points) {
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        settle();
        // Taps the gesture switch; while no gesture is on, the security screen starts the lock
        // screen in setting mode, which the next assertion checks.
        click(safe, R.id.iv_arow6);
        Intent next = shadowOf(safe).getNextStartedActivity();
        assertEquals(LockMode.SETTING_PASSWORD, next.getSerializableExtra(Contants.INTENT_SECONDACTIVITY_KEY));
        // Builds the lock screen from the exact started intent, so it receives the mode extra.
        HandsActivity hands = Robolectric.buildActivity(HandsActivity.class, next).setup().get();
        View pad = hands.findViewById(R.id.customlockview);
        draw(pad, points);
        assertEquals(hands.getString(R.string.hands_edting2), ((TextView) hands.findViewById(R.id.tv_pleaseEdit)).getText().toString());
        draw(pad, points);
        return hands;
    }

    /** Opens the Mine tab of the main screen; returns the screen it starts, if any. */
    private static Intent mineTab() {
        // Builds a fresh main screen on each call; the result is null when tapping the Mine tab
        // starts nothing, which the first test relies on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.ll_mine_page);
        return shadowOf(main).getNextStartedActivity();
    }

    private static VerHandsActivity asked(Intent verify) {
        // Fails unless the Mine tab asked in verify mode; a null intent (nothing started) throws
        // here.
        assertEquals(LockMode.VERIFY_PASSWORD, verify.getSerializableExtra(Contants.INTENT_SECONDACTIVITY_KEY));
        return Robolectric.buildActivity(VerHandsActivity.class, verify).setup().get();
    }

    /** The user leaves the app: every screen of it on view pauses and stops. */
    private static void leaveTheApp() {
        // Pausing comes first so that screens paused by it are in the PAUSED stage when the stop
        // loop queries it, and every screen in view ends up stopped.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
        for (Activity a : screens.getActivitiesInStage(Stage.RESUMED)) instrumentation.callActivityOnPause(a);
        for (Stage stage : new Stage[]{Stage.STARTED, Stage.PAUSED})
            for (Activity a : screens.getActivitiesInStage(stage)) instrumentation.callActivityOnStop(a);
    }

    @Test
    public void setsAGestureThenUnlocksWithItAndRefusesAnotherOne() {
        // The saved key is the point numbers in drawing order, so 1,2,3,6,9 is stored as "12369";
        // the screen finishes with result code 111.
        HandsActivity hands = setGesture(1, 2, 3, 6, 9);
        assertTrue(hands.isFinishing());
        assertEquals(111, shadowOf(hands).getResultCode());
        assertTrue(row().getIsOpenGesture());
        assertEquals("12369", row().getSaveLockKey());

        // the Mine tab asks for it once from the app's start, then again each time the user comes back to the app
        VerHandsActivity ver = asked(mineTab());
        draw(ver.findViewById(R.id.customlockview), 1, 2, 3, 6, 9);
        assertTrue(ver.isFinishing());
        // After one correct unlock, the same session's Mine tab starts no lock screen.
        assertNull(mineTab());
        leaveTheApp();
        ver = asked(mineTab());
        View pad = ver.findViewById(R.id.customlockview);
        // A wrong four-point gesture keeps the screen open; the prompt then carries a count of 2,
        // and the last test shows three wrong drawings in all log the user out.
        draw(pad, 1, 4, 7, 8);
        assertFalse(ver.isFinishing());
        assertEquals(ver.getString(R.string.hands_inputeorr) + "2" + ver.getString(R.string.hands_pice),
                ((TextView) ver.findViewById(R.id.tv_pleaseEdit)).getText().toString());
        draw(pad, 1, 2, 3, 6, 9);
        assertTrue(ver.isFinishing());
    }

    @Test
    public void differentSecondDrawingAndShortGestureAreRefused() {
        // Opens the set-up screen directly; with no gesture on, the switch again starts setting
        // mode.
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        settle();
        click(safe, R.id.iv_arow6);
        HandsActivity hands = Robolectric.buildActivity(HandsActivity.class, shadowOf(safe).getNextStartedActivity()).setup().get();
        View pad = hands.findViewById(R.id.customlockview);
        TextView prompt = hands.findViewById(R.id.tv_pleaseEdit);

        // Three points are too few: the prompt asks for at least 4.
        draw(pad, 1, 2, 3);
        assertEquals(hands.getString(R.string.hands_lessthan) + "4" + hands.getString(R.string.hands_count), prompt.getText().toString());
        // The first four-point drawing is accepted; the different second one is refused with
        // hands_dontmuch, and the row stays closed.
        draw(pad, 1, 2, 3, 6);
        draw(pad, 1, 2, 3, 5);
        assertEquals(hands.getString(R.string.hands_dontmuch), prompt.getText().toString());
        assertFalse(hands.isFinishing());
        assertFalse(row().getIsOpenGesture());
    }

    @Test
    public void fingerprintSwitchFollowsTheMissingSensorAndExcludesTheGesture() {
        // In this test run the fingerprint switch reports no sensor, so tapping it only toasts and
        // leaves the finger flag off.
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        settle();
        // each switch stands in its row beside the row's word; nothing sets the message line
        assertNotNull(AccountFlows.withText(safe.findViewById(R.id.ll_touch), safe.getString(R.string.finger_title)));
        assertEquals(safe.findViewById(R.id.ll_touch), safe.findViewById(R.id.iv_arow5).getParent());
        assertNotNull(AccountFlows.withText(safe.findViewById(R.id.ll_hand), safe.getString(R.string.titlebar_gesture)));
        assertEquals(safe.findViewById(R.id.ll_hand), safe.findViewById(R.id.iv_arow6).getParent());
        // The message line stays empty after setup.
        assertEquals("", ((TextView) safe.findViewById(R.id.tv_messageisopen)).getText().toString());
        click(safe, R.id.iv_arow5);
        assertEquals(safe.getString(R.string.finger_not_support_fingerprint), ShadowToast.getTextOfLatestToast());
        assertFalse(row().getIsOpenFinger());

        // setGesture builds its own security screen; the earlier one is tapped again afterwards.
        assertTrue(setGesture(1, 5, 9, 8).isFinishing());
        click(safe, R.id.iv_arow5);
        // With a gesture on, the fingerprint switch is refused with safe_onlyone: at most one of
        // the two locks may be on.
        assertEquals(safe.getString(R.string.safe_onlyone), ShadowToast.getTextOfLatestToast());

        // The fingerprint unlock screen takes the same no-sensor path.
        FingerActivity finger = Robolectric.buildActivity(FingerActivity.class).setup().get();
        assertEquals(finger.getString(R.string.finger_not_support_fingerprint), ((TextView) finger.findViewById(R.id.tv_finger_hint)).getText().toString());
    }

    @Test
    public void clearingNeedsTheGestureAndTooManyWrongOnesLogOut() {
        // The first tap on the switch after a gesture is set starts the lock screen in clear mode,
        // not setting mode.
        setGesture(3, 5, 7, 8);
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        settle();
        click(safe, R.id.iv_arow6);
        Intent next = shadowOf(safe).getNextStartedActivity();
        assertEquals(LockMode.CLEAR_PASSWORD, next.getSerializableExtra(Contants.INTENT_SECONDACTIVITY_KEY));
        HandsActivity clear = Robolectric.buildActivity(HandsActivity.class, next).setup().get();
        // Drawing the stored gesture in clear mode closes the screen and switches the gesture off
        // in the row.
        draw(clear.findViewById(R.id.customlockview), 3, 5, 7, 8);
        assertTrue(clear.isFinishing());
        assertFalse(row().getIsOpenGesture());

        setGesture(3, 5, 7, 8);
        // The verify screen is built straight from an intent, without going through the Mine tab.
        Intent verify = new Intent(safe, VerHandsActivity.class).putExtra(Contants.INTENT_SECONDACTIVITY_KEY, LockMode.VERIFY_PASSWORD);
        VerHandsActivity ver = Robolectric.buildActivity(VerHandsActivity.class, verify).setup().get();
        View pad = ver.findViewById(R.id.customlockview);
        // Three wrong drawings in a row exhaust the tries; settle lets the resulting logout finish
        // before the checks.
        for (int i = 0; i < 3; i++) draw(pad, 1, 2, 3, 4);
        settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(ver).getNextStartedActivity().getComponent().getClassName());
        // The logout starts the login screen, empties the stored user id and switches the gesture
        // off.
        assertTrue(StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId()));
        assertFalse(row().getIsOpenGesture());
    }

    @Test
    public void gestureSwitchOpensTheSettingWhereTheDeviceKeepsNoLockRow() {
        // With the user's row deleted, the switch still starts setting mode, so a missing row
        // counts as gesture off.
        MyApplication.getDaoSession().getPSDBeanDao().delete(row());
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        settle();
        click(safe, R.id.iv_arow6);
        assertEquals(LockMode.SETTING_PASSWORD, shadowOf(safe).getNextStartedActivity().getSerializableExtra(Contants.INTENT_SECONDACTIVITY_KEY));
    }
}
