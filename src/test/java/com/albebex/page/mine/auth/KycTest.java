/*
 * Runs the KYC screens against the ExchangeServer with a user logged in both in the app and in the
 * test's Api. Photo uploads go to the host in STORAGE, and a JVM-wide ProxySelector sends that
 * host to the server; tearDown restores the previous selector. firstLevel() fills the first step
 * and returns the next screen's intent, which depends on the region. answerPicker() returns a
 * small file to the photo picker, after answering a permission request first when the camera is
 * not yet granted. The tests cover a second step with photos under review, and a face step that
 * fails and returns to the first step. The last test reopens the first step in Japanese from
 * extras alone.
 */
package com.albebex.page.mine.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.page.country.CommonalitySearchListInfo;
import com.albebex.page.mine.activity.UpLoadPhotoActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.albebex.testing.AccountFlows.click;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.type;
import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** KYC first level, photos uploaded to the stand-in's object storage, the status; the face step. */
@RunWith(RobolectricTestRunner.class)
public class KycTest {
    /**
     * A host name used only for uploads; the proxy selector below maps it to the server's address.
     */
    private static final String STORAGE = "storage.stand-in.test";
    /**
     * Captured when the instance is built, so tearDown can put back the JVM-wide selector.
     */
    private final ProxySelector systemProxies = ProxySelector.getDefault();
    private ExchangeServer server;
    private AccountFlows.Api api;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        String email = AccountFlows.newEmail("kyc");
        AccountFlows.registerEmail(server, email, "secret123");
        AccountFlows.logInByEmail(server, email, "secret123");
        api = AccountFlows.apiLogIn(server, email, "secret123");
        // The storage client leaves the Host header of a numeric (or, under Robolectric, any
        // resolvable) endpoint empty, so it gets a name of its own that a proxy maps to the stand-in.
        Constants.TEST = "http://" + STORAGE + "/";
        URI standIn = URI.create(server.url());
        // URIs for STORAGE go through an HTTP proxy at the server's host and port; every other
        // host connects directly.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(STORAGE.equals(uri.getHost()) ? new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(standIn.getHost(), standIn.getPort())) : Proxy.NO_PROXY);
            }

            // Failed connections are ignored; the test then fails at its own waits.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void tearDown() {
        // Restores the selector, since ProxySelector.setDefault affects every later test in the
        // JVM.
        ProxySelector.setDefault(systemProxies);
    }

    /** The first level from the KYC screen's first row, with the given region picked. */
    private Intent firstLevel(String country, String area) {
        // Builds the auth screen, taps its first row and builds KYCFirstActivity from the intent
        // that tap started.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        settle();
        click(auth, R.id.rl_first);
        KYCFirstActivity first = Robolectric.buildActivity(KYCFirstActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
        click(first, R.id.rl_choose_country);
        // The region picker started for a result; answering it with RESULT_OK and an "info" extra
        // delivers the picked country and area back to the screen.
        ShadowActivity.IntentForResult pick = shadowOf(first).getNextStartedActivityForResult();
        CommonalitySearchListInfo info = new CommonalitySearchListInfo();
        info.setCountry(country);
        info.setPhoneArea(area);
        shadowOf(first).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("info", info));
        // each value stands in its row: the country picked, the ID type it sets
        assertEquals(country, ((TextView) first.findViewById(R.id.tv_country)).getText().toString());
        assertEquals(first.findViewById(R.id.rl_choose_country), first.findViewById(R.id.tv_country).getParent());
        assertEquals(first.findViewById(R.id.rl_idtype), first.findViewById(R.id.tv_id_type).getParent());
        type(first, R.id.et_name, "Ann Lee");
        type(first, R.id.et_id_num, "P1234567");
        click(first, R.id.tv_next);
        // The next screen depends on the region: here Germany leads to KYC2Activity and China to
        // UpLoadPhotoActivity.
        return shadowOf(first).getNextStartedActivity();
    }

    /**
     * Answers the photo picker the screen opened with a picture file and waits for its upload. Without the
     * permissions, the picker waits for the user's answer to one request for the camera and the storage.
     */
    private void pickPhoto(Activity screen, String name, int close, int progress) throws Exception {
        answerPicker(screen, name);
        // The slot's close mark shows once bytes went up, and the progress bar hides on success.
        waitFor(() -> screen.findViewById(close).getVisibility() == View.VISIBLE && screen.findViewById(progress).getVisibility() == View.GONE);
    }

    private void answerPicker(Activity screen, String name) throws Exception {
        // A small file of fixed bytes in the screen's cache directory, handed to the screen as the
        // picked photo.
        File file = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4});
        }
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(file.getPath(), Uri.fromFile(file)));
        // When the camera is not granted, this first for-result start is the permission request
        // rather than the picker.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        if (screen.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, picker.intent.getAction());
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
            shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
            // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every requested
            // permission is answered as granted.
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            // After the answer the screen starts the picker itself, which is the next for-result
            // start.
            picker = shadowOf(screen).getNextStartedActivityForResult();
        }
        // The chosen photos go back under "keyOfEasyPhotosResult" as a list of Photo.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
    }

    /** A photo's close mark stands on the photo, in the photo's own slot. */
    private static void onItsPhoto(Activity screen, int photo, int close) {
        settle();
        View p = screen.findViewById(photo), c = screen.findViewById(close);
        // Same parent means both views share one coordinate space, so the top and bottom
        // comparisons below are meaningful.
        assertEquals(p.getParent(), c.getParent());
        assertTrue(c.isShown() && c.getTop() >= p.getTop() && c.getBottom() <= p.getBottom());
    }

    @Test
    public void sendsTheDetailsAndPhotosAndShowsTheReview() throws Exception {
        Intent second = firstLevel("Germany", "49");
        assertEquals(KYC2Activity.class.getName(), second.getComponent().getClassName());
        // Finishing the first step alone must raise the server's KYC level to 1.
        assertEquals(1, api.post("user/kyc").getJSONObject("data").getInt("lv"));

        KYC2Activity photos = Robolectric.buildActivity(KYC2Activity.class, second).setup().get();
        settle();
        click(photos, R.id.iv_id);
        pickPhoto(photos, "front.jpg", R.id.iv_close_1, R.id.circleProgressBar1);
        click(photos, R.id.iv_hands);
        pickPhoto(photos, "hands.jpg", R.id.iv_close_2, R.id.circleProgressBar2);
        // Commit turns enabled only after both uploads have finished.
        waitFor(() -> photos.findViewById(R.id.tv_commit).isEnabled());
        onItsPhoto(photos, R.id.iv_id, R.id.iv_close_1);
        onItsPhoto(photos, R.id.iv_hands, R.id.iv_close_2);
        click(photos, R.id.tv_commit);

        Intent result = shadowOf(photos).getNextStartedActivity();
        assertEquals(KYCResultActivity.class.getName(), result.getComponent().getClassName());
        JSONObject kyc = api.post("user/kyc").getJSONObject("data");
        assertEquals(1, kyc.getInt("state"));
        // The server's photo1 value must contain "_front_front.jpg", which ties it to the file
        // from the front slot.
        assertTrue(kyc.getString("photo1").contains("_front_front.jpg"));
        // the result screen says the documents are under review
        KYCResultActivity review = Robolectric.buildActivity(KYCResultActivity.class, result).setup().get();
        settle();
        assertTrue(AccountFlows.withText(review.findViewById(R.id.ll_sucsess), review.getString(R.string.kyc_result_under_review)).isShown());
        assertFalse(review.findViewById(R.id.ll_failure).isShown());
        assertFalse(review.findViewById(R.id.ll_again_invita).isShown());

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        settle();
        // The second row's state line must read kyc_examine while the review is open.
        assertEquals(auth.getString(R.string.kyc_examine), ((TextView) auth.findViewById(R.id.tv_second_state)).getText().toString());
        // each state line stands in its row
        assertEquals(auth.findViewById(R.id.rl_first), auth.findViewById(R.id.tv_first_state).getParent());
        assertEquals(auth.findViewById(R.id.rl_second), auth.findViewById(R.id.tv_second_state).getParent());
    }

    @Test
    public void faceCheckIsNotPassedAndLeadsBackToTheFirstStep() throws Exception {
        Intent upload = firstLevel("China", "86");
        assertEquals(UpLoadPhotoActivity.class.getName(), upload.getComponent().getClassName());
        UpLoadPhotoActivity screen = Robolectric.buildActivity(UpLoadPhotoActivity.class, upload).setup().get();
        settle();
        // the back card is tapped while the storage still holds the front photo's upload: the front goes on
        ExchangeServer.Handler put = server.handler("user-kyc/*");
        CompletableFuture<Void> arrived = new CompletableFuture<>(), tapped = new CompletableFuture<>();
        // The wrapper signals arrival, then holds the upload until the test completes tapped, and
        // then hands it to the original handler.
        server.route("user-kyc/*", r -> {
            arrived.complete(null);
            tapped.join();
            return put.handle(r);
        });
        click(screen, R.id.iv_id);
        answerPicker(screen, "front.jpg");
        waitFor(arrived::isDone);
        // Tapping the back card while the front upload is held checks that this tap does not stop
        // that upload.
        click(screen, R.id.iv_reverse);
        tapped.complete(null);
        // With tapped already complete the wrapper would no longer block, but putting the original
        // back leaves later uploads unwrapped.
        server.route("user-kyc/*", put);
        waitFor(() -> screen.findViewById(R.id.iv_close_1).getVisibility() == View.VISIBLE && screen.findViewById(R.id.circleProgressBar1).getVisibility() == View.GONE);
        pickPhoto(screen, "back.jpg", R.id.iv_close_2, R.id.circleProgressBar2);
        waitFor(() -> screen.findViewById(R.id.tv_commit).isEnabled());
        onItsPhoto(screen, R.id.iv_id, R.id.iv_close_1);
        onItsPhoto(screen, R.id.iv_reverse, R.id.iv_close_2);
        click(screen, R.id.tv_commit);

        // A commit that fails the face check returns to KYCFirstActivity, and the server's KYC
        // state becomes -1.
        assertEquals(KYCFirstActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(-1, api.post("user/kyc").getJSONObject("data").getInt("state"));
        // the result screen says that the check failed
        KYCResultActivity failed = Robolectric.buildActivity(KYCResultActivity.class).setup().get();
        settle();
        assertTrue(AccountFlows.withText(failed.findViewById(R.id.ll_failure), failed.getString(R.string.kyc_result_failed)).isShown());
        assertFalse(failed.findViewById(R.id.ll_sucsess).isShown());
        assertTrue(failed.findViewById(R.id.ll_again_invita).isShown());
    }

    @Test
    public void firstStepReopenedInJapaneseNamesTheRegionAndGoesOn() {
        // the app in Japanese; the first step opened again as a failed face check opens it
        LanguageUtil.switchLanguage("ja");
        // Region 86 and ID type 1 prefill the step; the country text must differ from the
        // tv_country placeholder string.
        Intent back = new Intent(RuntimeEnvironment.getApplication(), KYCFirstActivity.class).putExtra("region", 86)
                .putExtra("idType", 1).putExtra("name", "Ann Lee").putExtra("id_number", "P1234567");
        KYCFirstActivity first = Robolectric.buildActivity(KYCFirstActivity.class, back).setup().get();
        assertNotEquals(first.getString(R.string.tv_country), ((TextView) first.findViewById(R.id.tv_country)).getText().toString());
        assertEquals("Ann Lee", ((TextView) first.findViewById(R.id.et_name)).getText().toString());
        click(first, R.id.tv_next);
        // With the prefilled extras, next goes straight on to the upload screen.
        assertEquals(UpLoadPhotoActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }
}
