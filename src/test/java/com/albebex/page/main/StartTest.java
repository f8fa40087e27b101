/*
 * Drives the app's cold start under Robolectric. launch() builds the manifest's launcher activity
 * and checks its single permission request, then answers it with grants and follows the one intent
 * it starts into MainActivity. The first test logs a funded user in through the server's email API
 * and checks the files, session and websocket the two screens set up. The second points
 * Constants.BASE_URL_SERVER at a port with no listener and checks that the asset copies are
 * written instead. The third checks that no second MainActivity start follows the answer.
 */
package com.albebex.page.main;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.widget.ListView;

import com.albebex.R;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.page.ix.IXFragment;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.mine.StartPageActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.ServerSocket;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start from the launcher (StartPageActivity) to the home tab of MainActivity, against the exchange
 * stand-in, and without it (the splash falls back to the shipped lists).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The exact permissions, in order, that the splash must request; launch() compares the request
     * to this list and grants these same three.
     */
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Static, so it keeps counting across the tests of one run and every registration gets a new
     * address: start1, then start2.
     */
    private static int users;
    private ExchangeServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A new ExchangeServer for each test, so users and credits from one test do not carry into
        // the next.
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Launches the manifest's launcher, checks what it asks for, answers yes and returns the screen it opens. */
    private MainActivity launch() {
        // Resolving the package's launch intent checks the manifest as well; the cast on the next
        // line fails if the launcher is not StartPageActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartPageActivity splash = (StartPageActivity) Robolectric.buildActivity(StartPageActivity.class, launch).setup().get();
        // Kept so that, after the answer, assertSame can show that no newer request replaced this
        // one.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMS), Arrays.asList(asked.requestedPermissions));
        // Lets the work started during setup finish before the answer arrives.
        AccountFlows.settle();
        // Grants at the application shadow as well, so later checkSelfPermission calls agree with
        // the result array passed below.
        shadowOf(app).grantPermissions(PERMS);
        splash.onRequestPermissionsResult(asked.requestCode, PERMS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertSame("nothing is asked after the answer", asked, shadowOf(splash).getLastRequestedPermission());
        assertTrue(splash.isFinishing());
        // The splash must have started exactly MainActivity; building it from this intent keeps
        // any extras the splash put on it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AccountFlows.settle();
        return main;
    }

    @Test
    public void startsFromTheLauncherToTheHomeTab() throws Exception {
        String email = "start" + (++users) + "@example.com";
        String id = AccountFlows.registerEmail(server, email, "secret123");
        server.credit(id, ExchangeServer.WALLET, "USDT", "250");
        // Favourite id "1" is added at the server and is expected later in optionalListix.txt.
        server.userByAccount(email).optional.add("1");
        AccountFlows.Api api = new AccountFlows.Api(server);
        // Login takes three calls: the password, a code request, and the code read back from the
        // server with lastCode.
        api.post("user/login/email", "email", email, "password", "secret123");
        api.post("user/login/email/code", "email", email);
        JSONObject user = api.post("user/login/email2", "email", email, "code", server.lastCode(email)).getJSONObject("data");
        // Putting the token into UserManager before launch() makes the app start signed in as this
        // user.
        UserManager.getInstance().getUserInfo().setToken(user.getString("token"));

        MainActivity main = launch();

        // the splash cached the server's lists
        JSONObject trade = api.post("account/trade/list").getJSONObject("data");
        assertEquals(trade.getJSONArray("order").toString(), new JSONObject(FileUtils.readData(app, "coinList.txt")).getJSONArray("data").toString());
        assertEquals(trade.getJSONArray("contract").toString(), new JSONObject(FileUtils.readData(app, "contractList.txt")).getJSONArray("data").toString());
        assertEquals(trade.getJSONArray("account").length(), new JSONObject(FileUtils.readData(app, "account.txt")).getJSONArray("data").length());
        // the main screen checked the session, cached the wallets and favourites, and opened the home tab
        assertEquals(id, UserManager.getInstance().getUserInfo().getId());
        // The wallet and favourite caches are written asynchronously, so this polls until both
        // exist before reading them.
        AccountFlows.waitFor(() -> AccountUtils.getLocalWalletInfo(app) != null && !FileUtils.readData(app, "optionalListix.txt").isEmpty());
        assertTrue(FileUtils.readData(app, "optionalListix.txt").contains("\"id\":\"1\""));
        assertTrue(new JSONObject(FileUtils.readData(app, "transList.txt")).getJSONObject("data").has("USDT"));
        assertEquals("BTCUSD", SPUtils.getInstance().getString("contract"));
        // Polls until the socket for this URL reports connected; the URL is the web-server
        // constant with "v1" appended.
        AccountFlows.waitFor(() -> WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").isConnected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(IXFragment.class.getSimpleName()).isVisible());
        // The child at index 1 of mIX must be the selected tab.
        assertTrue(main.mIX.getChildAt(1).isSelected());
    }

    @Test
    public void withoutTheServerTheSplashUsesTheShippedLists() throws Exception {
        int closed;
        // Binding port 0 lets the OS pick a free port; closing the socket at the end of the try
        // leaves that port without a listener, so the splash's requests are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        Constants.BASE_URL_SERVER = "http://127.0.0.1:" + closed + "/";

        MainActivity main = launch();

        // Each pair is the asset name and the file name the splash writes it to; only coin and
        // contract are renamed.
        for (String[] f : new String[][]{{"coin.txt", "coinList.txt"}, {"contract.txt", "contractList.txt"},
                {"unit.txt", "unit.txt"}, {"mix.txt", "mix.txt"}, {"transList.txt", "transList.txt"}}) {
            String shipped = FileUtils.getAssetsData(app, f[0]);
            assertFalse(shipped.isEmpty());
            // The file name is the assertion message, so a failure names the file that differs.
            assertEquals(f[1], shipped, FileUtils.readData(app, f[1]));
            assertEquals(200, new JSONObject(shipped).getInt("code"));
        }
        // No account list comes from the assets, so account.txt must not exist when the server is
        // unreachable.
        assertFalse(app.getFileStreamPath("account.txt").exists());
        // the home tab lists the shipped spot pairs
        int shipped = new JSONObject(FileUtils.getAssetsData(app, "coin.txt")).getJSONArray("data").length();
        ListView home = main.findViewById(R.id.home_list);
        // Rows minus header views must equal the asset's pair count; for example, 12 rows with 1
        // header mean 11 pairs.
        AccountFlows.waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() - home.getHeaderViewsCount() == shipped);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(IXFragment.class.getSimpleName()).isVisible());
    }

    @Test
    public void theAnswerOpensTheMainScreenOnce() throws Exception {
        launch();
        shadowOf(app).clearNextStartedActivities();
        // Real time passes so any timer the splash scheduled can fire, then settle runs what it
        // posted; no further start may appear.
        Thread.sleep(2500);
        AccountFlows.settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // the permissions are held but the phone-state app-op is off: they are asked again while the delayed start
        // runs, once, and the answer alone opens the main screen
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_READ_PHONE_STATE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        launch();
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(2500);
        AccountFlows.settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
