/*
 * Runs the OTC payment-method screens under Robolectric against one ExchangeServer: adding a bank
 * card, WeChat and Alipay (the last two with a QR picture picked and uploaded), listing them,
 * opening their details and deleting them. The settings screen stays alive across steps; each add
 * or detail screen is built from the intent it started and must finish before the next step, and
 * pausing and resuming the settings screen reloads its list. The added methods are read back from
 * the server's collection list, so the tests check what was saved as well as what the screens
 * show. Other tests cover a save that gets an HTML error page and the permission request made on
 * the first picture tap.
 */
package com.albebex.page.transaction.otc;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.StandIn;
import com.albebex.framewrok.manager.OssManager;
import com.albebex.page.transaction.otc.view.activity.AddAliPayActivity;
import com.albebex.page.transaction.otc.view.activity.AddBankActivity;
import com.albebex.page.transaction.otc.view.activity.AddWechatPayActivity;
import com.albebex.page.transaction.otc.view.activity.PayDetailActivity;
import com.albebex.page.transaction.otc.view.activity.PaymentSetActivity;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.albebex.testing.AccountFlows.lastPop;
import static com.albebex.testing.AccountFlows.post;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.signIn;
import static com.albebex.testing.AccountFlows.tap;
import static com.albebex.testing.AccountFlows.tapRow;
import static com.albebex.testing.AccountFlows.type;
import static com.albebex.testing.AccountFlows.waitFor;
import static com.albebex.testing.AccountFlows.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment methods are added (the Alipay and WeChat QR codes through the upload), listed and removed. */
@RunWith(RobolectricTestRunner.class)
public class OtcPaymentMethodsTest {

    /**
     * Shared by all tests; each signs in with its own email so its method list starts empty.
     */
    private static ExchangeServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandIn.start();
    }

    /**
     * Checks that the intent targets the expected screen before building it, then settles so its
     * first loads have answered.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The user's methods as the stand-in keeps them. */
    private static JSONArray methods() throws Exception {
        // Uses the app's signed-in session, so it lists the current test user's methods in the
        // order the server keeps them.
        return post("otc/account/collection/list").getJSONArray("data");
    }

    /**
     * Adds a method with a QR code from the settings' add popup: picks a picture, waits until the screen has
     * the upload's answer (its picture address, urlField), saves. Returns the picture's object key.
     */
    private static String addWithQrCode(PaymentSetActivity settings, int choice, Class<? extends Activity> screen, String account,
            String urlField) throws Exception {
        // The storage and camera permissions are granted up front, so the picture tap goes
        // straight to the picker instead of asking.
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        tap(settings.findViewById(R.id.tv_add_pay));
        tap(lastPop().findViewById(choice));
        Activity add = open(screen, shadowOf(settings).getNextStartedActivity());
        type(add, R.id.et_bank_user_name, "Pat Payer");
        type(add, R.id.et_bank_card, account);
        tap(add.findViewById(R.id.iv_add_picture));
        // The picker must be a GET_CONTENT request; it is answered with a file URI to a red PNG
        // written to the cache dir, which is what the screen uploads.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File qr = new File(context.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(qr)) {
            qrPicture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qr)));
        // The object key is cut from OssManager.getImageUrl() starting at "user-otc/", read after
        // the picked result is delivered; the caller matches it against the saved collection_img.
        String key = OssManager.getImageUrl().substring(OssManager.getImageUrl().indexOf("user-otc/"));
        // The screen class's private field named by urlField is read by reflection; it stays null
        // until the upload's answer arrives, and saving before then would not carry the picture
        // address.
        java.lang.reflect.Field url = screen.getDeclaredField(urlField);
        url.setAccessible(true);
        waitFor(() -> {
            try {
                return url.get(add) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        tap(add.findViewById(R.id.tv_save_pay));
        waitFor(add::isFinishing);
        return key;
    }

    /** A QR code's stand-in picture: red. */
    static Bitmap qrPicture() {
        // A 4×4 picture filled red, so any single pixel identifies it once loaded.
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        return picture;
    }

    /** Waits until the view shows the QR picture loaded from the stored object. */
    static void showsQrPicture(ImageView view) {
        // Polls until the view holds a bitmap whose top-left pixel is red; any other drawable or
        // colour keeps it waiting.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED);
    }

    @Test
    public void bankCardAlipayAndWechatAreAddedListedAndRemoved() throws Exception {
        signIn(server, "payer@example.com");
        Application context = RuntimeEnvironment.getApplication();
        ActivityController<PaymentSetActivity> settings =
                Robolectric.buildActivity(PaymentSetActivity.class, new Intent(context, PaymentSetActivity.class)).setup();
        ShadowActivity shadow = shadowOf(settings.get());

        tap(settings.get().findViewById(R.id.tv_add_pay));
        tap(lastPop().findViewById(R.id.ll_bank));
        // The bank option in the add popup starts the bank card screen, checked and built by
        // open().
        Activity bank = open(AddBankActivity.class, shadow.getNextStartedActivity());
        // the chosen currency stands in its row, above the fields and the save button
        android.view.View currency = bank.findViewById(R.id.rl_choose_currency);
        assertSame(currency, bank.findViewById(R.id.tv_currency).getParent());
        assertEquals("CNY", ((TextView) bank.findViewById(R.id.tv_currency)).getText().toString());
        android.view.ViewGroup form = (android.view.ViewGroup) currency.getParent();
        // The currency row must come before the save button among the form's children.
        assertTrue(form.indexOfChild(currency) < form.indexOfChild(bank.findViewById(R.id.tv_save_pay)));
        type(bank, R.id.et_bank_user_name, "Pat Payer");
        type(bank, R.id.et_bank_card, "6222333344445555");
        type(bank, R.id.et_bank_name, "Bank of Test");
        type(bank, R.id.et_bank_address, "Main St");
        tap(bank.findViewById(R.id.tv_save_pay));
        waitFor(bank::isFinishing);

        // WeChat is added before Alipay, which fixes their order in the saved list: bank card,
        // WeChat, Alipay.
        String wechatKey = addWithQrCode(settings.get(), R.id.ll_we_chat_pay, AddWechatPayActivity.class, "pat-wx", "weChatUrl");
        String aliKey = addWithQrCode(settings.get(), R.id.ll_ali_pay, AddAliPayActivity.class, "pat@alipay.example", "aliPayUrl");

        // Pausing and resuming the settings screen makes it reload the list, now with all 3
        // methods.
        settings.pause().resume();
        ListView list = settings.get().findViewById(R.id.lv_pay_set);
        waitFor(() -> list.getAdapter().getCount() == 3);
        JSONArray saved = methods();
        // Payment types 1, 3 and 2 match the bank, WeChat and Alipay adds in that order; each QR
        // method's collection_img must end with the key its upload produced.
        assertEquals(1, saved.getJSONObject(0).getInt("payment_type"));
        assertEquals("6222333344445555", saved.getJSONObject(0).getString("card_number"));
        assertEquals(3, saved.getJSONObject(1).getInt("payment_type"));
        assertTrue(saved.getJSONObject(1).getString("collection_img").endsWith(wechatKey));
        assertEquals(2, saved.getJSONObject(2).getInt("payment_type"));
        assertEquals("pat@alipay.example", saved.getJSONObject(2).getString("alipay_account"));
        assertTrue(saved.getJSONObject(2).getString("collection_img").endsWith(aliKey));

        // the Alipay detail shows its own rows, none of the bank card's
        tapRow(list, 2);
        Activity alipay = open(PayDetailActivity.class, shadow.getNextStartedActivity());
        assertTrue(alipay.findViewById(R.id.tv_ali_user_id).isShown());
        assertFalse(alipay.findViewById(R.id.tv_bank_card_num).isShown());
        showsQrPicture(alipay.findViewById(R.id.iv_pay_code));
        // Row 0, the bank card, opens its own detail from the same list; that one is deleted
        // below.
        tapRow(list, 0);
        Activity detail = open(PayDetailActivity.class, shadow.getNextStartedActivity());
        assertEquals("6222333344445555", ((TextView) detail.findViewById(R.id.tv_bank_card_num)).getText().toString());
        // The delete action is the titlebar view with the delete_patment text; the circle_yes
        // button of the confirm dialog performs it.
        tap(withText(detail.findViewById(R.id.titlebar), detail.getString(R.string.delete_patment)));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.circle_yes));
        waitFor(detail::isFinishing);
        assertEquals(2, methods().length());
        // After the bank card is gone, WeChat (type 3) is first of the 2 left.
        assertEquals(3, methods().getJSONObject(0).getInt("payment_type"));
    }

    @Test
    public void removingTheOnlyMethodEmptiesTheList() throws Exception {
        signIn(server, "loner@example.com");
        // The one method is added through the API, so the list starts with a single row without
        // going through the add screens.
        post("otc/account/collection/add", "payment_type", "1", "name", "Lee Loner", "currency", "CNY",
                "card_number", "6222000011112222", "deposit_bank", "Bank of Test");
        Application context = RuntimeEnvironment.getApplication();
        ActivityController<PaymentSetActivity> settings =
                Robolectric.buildActivity(PaymentSetActivity.class, new Intent(context, PaymentSetActivity.class)).setup();
        settle();
        ListView list = settings.get().findViewById(R.id.lv_pay_set);
        // Counts the ListView's child rows, not the adapter's items, so the check is on what is
        // drawn.
        waitFor(() -> list.getChildCount() == 1);

        tapRow(list, 0);
        Activity detail = open(PayDetailActivity.class, shadowOf(settings.get()).getNextStartedActivity());
        tap(withText(detail.findViewById(R.id.titlebar), detail.getString(R.string.delete_patment)));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.circle_yes));
        waitFor(detail::isFinishing);
        // The resume reloads the list; both the server's list and the drawn rows must then be
        // empty.
        settings.pause().resume();
        settle();
        assertEquals(0, methods().length());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void anErrorPageOnSaveTakesTheLoadingDialogAway() throws Exception {
        signIn(server, "pager@example.com");
        // The route's handler is saved so the finally block can put it back; meanwhile the add
        // call answers with an HTML 502 page instead of JSON.
        ExchangeServer.Handler add = server.handler("otc/account/collection/add");
        server.route("otc/account/collection/add",
                r -> new ExchangeServer.Raw("text/html", "<html><body>502 Bad Gateway</body></html>".getBytes()));
        try {
            Application context = RuntimeEnvironment.getApplication();
            Activity bank = open(AddBankActivity.class, new Intent(context, AddBankActivity.class));
            type(bank, R.id.et_bank_user_name, "Pat Pager");
            type(bank, R.id.et_bank_card, "6222333344446666");
            type(bank, R.id.et_bank_name, "Bank of Test");
            type(bank, R.id.et_bank_address, "Main St");
            tap(bank.findViewById(R.id.tv_save_pay));
            settle();
            // After the failed save, the last dialog, the loading dialog, must be closed and the
            // form must stay open.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(bank.isFinishing());
        } finally {
            // Restoring the handler keeps later tests in this class from getting the error page.
            server.route("otc/account/collection/add", add);
        }
    }

    @Test
    public void grantingAccessAtTheFirstPictureTapOpensThePicker() throws Exception {
        signIn(server, "granter@example.com");
        Application context = RuntimeEnvironment.getApplication();
        // Both QR screens are checked the same way: no permission yet on the first picture tap.
        for (Class<? extends Activity> screen : new Class[] {AddAliPayActivity.class, AddWechatPayActivity.class}) {
            Activity add = open(screen, new Intent(context, screen));
            tap(add.findViewById(R.id.iv_add_picture));
            ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
            // The first tap only asks for permission, so the next started activity for result is
            // not the picker.
            assertNotEquals(Intent.ACTION_GET_CONTENT, shadowOf(add).getNextStartedActivityForResult().intent.getAction());
            shadowOf(context).grantPermissions(asked.requestedPermissions);
            // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
            // requested permission is reported granted and the picker opens.
            add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(add).getNextStartedActivityForResult().intent.getAction());
            // The permissions are denied again, so the next screen in the loop starts without them
            // too.
            shadowOf(context).denyPermissions(asked.requestedPermissions);
        }
    }
}
