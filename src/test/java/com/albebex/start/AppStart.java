/*
 * Runs in a fixed order. The server is started and its URL is set as a system property. The
 * launcher activity is built, and any permission it asks for is granted. Started activities are
 * followed until none comes, and only then is the last screen measured, printed and drawn.
 * settle() advances the main looper in steps while also sleeping real time, so work on other
 * threads can finish between steps. If the launcher's class cannot be loaded, the run stops early
 * after shutting the server down.
 */
package com.albebex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albebex.stub.exchange.ExchangeServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start under Robolectric, its host here (run by the README's start command, not by the test suite):
 * starts the exchange stand-in, launches the manifest's launcher activity, follows it to the screen it opens,
 * prints the texts that screen shows and saves its screenshot as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static ExchangeServer server;

    /** Runs before the application is created, so that the app's setting points at the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new ExchangeServer();
        // Integer.getInteger reads the albebex.port system property and passes 0 when it is unset;
        // the resulting URL is both set and printed.
        server.start(Integer.getInteger("albebex.port", 0));
        System.setProperty("albebex.server", server.url());
        System.out.println("exchange stand-in: " + server.url());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's launcher activity. Its class is loaded
        // by name so that a missing class ends the run with a message.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = launch.getComponent().getClassName();
        Class<? extends Activity> first;
        try {
            first = Class.forName(launcher).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher " + launcher + " is not in the build yet: it joins with the main screen.");
            server.shutdown();
            return;
        }
        Activity activity = Robolectric.buildActivity(first, launch).setup().get();
        // getLastRequestedPermission is null when the activity asked for nothing, and the grant
        // step is then skipped.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            // the host's permission dialog: the user allows what the screen asks for
            System.out.println("asked for: " + String.join(", ", asked.requestedPermissions) + " (allowed)");
            settle();
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // new int[n] holds 0 in each entry, the value of PackageManager.PERMISSION_GRANTED, so
            // every permission asked is reported as allowed.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        // Up to 50 settle() rounds are run. When an activity starts, it is built and i becomes 40,
        // which gives it nine more rounds (41 to 49) to start another. The loop stops after nine
        // quiet rounds or 50 in all.
        for (int i = 0; i < 50; i++) {
            settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                i = 40;
            }
        }
        settle();
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor view to 720 by 1280, the same size as the bitmap it is
        // drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        printTexts(root);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File out = new File("target/start-screen.png");
        try (FileOutputStream o = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
        server.shutdown();
    }

    /** Lets the main looper, delayed posts and OkHttp's threads run for a moment. */
    private static void settle() throws InterruptedException {
        // Each call runs ten rounds, each moving the looper clock 300 ms and sleeping 50 ms of
        // real time: 3 s of looper time and about 0.5 s of real time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static void printTexts(View v) {
        // A view that is not VISIBLE is skipped with all its children, so only shown, non-empty
        // texts are printed, in tree order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) System.out.println("  " + t);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
}
