/*
 * Robolectric tests for the withdraw address book and the QR scanner. The first test walks from
 * the coin list to BTC's address list and the add screen. It opens the scanner, feeds it a
 * generated QR picture as if picked from the album, and passes the scanner's result back to the
 * add screen. It then saves the address, checks it through the server's list endpoint and on
 * screen, and deletes it from the row's pop-up. The second test feeds a blank picture and checks
 * that the scanner neither finishes nor sets a result. Native graphics mode is used so the bitmaps
 * hold real pixels for encoding and decoding.
 */
package com.albebex.page.mine.myassets;

import static com.albebex.testing.AccountFlows.click;
import static com.albebex.testing.AccountFlows.post;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.signIn;
import static com.albebex.testing.AccountFlows.startCaches;
import static com.albebex.testing.AccountFlows.waitFor;
import static com.albebex.testing.AccountFlows.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.albebex.R;
import com.albebex.testing.StandIn;
import com.albebex.page.mine.myassets.address.AAddressActivity;
import com.albebex.page.mine.myassets.address.AddAddressActivity;
import com.albebex.page.mine.myassets.address.ManagerAddressActivity;
import com.albebex.page.scanner.ActivityScanerCode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Withdraw address book and QR scan: an address read from a QR picture is saved, listed and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressBookTest {

    /**
     * The text encoded into the QR picture; it is expected back in the address field and in the
     * saved record.
     */
    private static final String ADDRESS = "1BoatSLRHtKNngkdXEeobR76b53LETtpyT";

    @Test
    public void scannedAddressIsSavedListedAndDeleted() throws Exception {
        // startCaches runs after signIn, before any screen that reads cached coin or wallet data.
        signIn(StandIn.start(), "book@example.com");
        startCaches();
        // the Mine tab's address row opens the coin list; a coin opens its address list
        ManagerAddressActivity coins = Robolectric.buildActivity(ManagerAddressActivity.class).setup().get();
        ListView coinList = coins.findViewById(R.id.address_list);
        // The coin list is filled asynchronously, so the adapter is polled for before rows are
        // read.
        waitFor(() -> coinList.getAdapter() != null);
        // Clicks every row whose view contains "BTC"; the position doubles as the item id.
        for (int i = 0; i < coinList.getCount(); i++)
            if (withText(coinList.getAdapter().getView(i, null, coinList), "BTC") != null) coinList.performItemClick(null, i, i);
        Intent open = shadowOf(coins).getNextStartedActivity();
        // Built from the intent the coin click started, so the address list knows which coin it is
        // for; a fresh user starts with none.
        ActivityController<AAddressActivity> list = Robolectric.buildActivity(AAddressActivity.class, open).setup();
        settle();
        assertEquals(0, ((ListView) list.get().findViewById(R.id.address_list)).getCount());

        click(list.get().findViewById(R.id.btn_add_address));
        Intent addIntent = shadowOf(list.get()).getNextStartedActivity();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, addIntent).setup().get();

        click(add.findViewById(R.id.iv_search2search));
        // This intent is kept because the result handed back to the add screen must match the
        // request it made.
        Intent scanIntent = shadowOf(add).getNextStartedActivity();
        assertEquals(ActivityScanerCode.class.getName(), scanIntent.getComponent().getClassName());
        ActivityScanerCode scanner = Robolectric.buildActivity(ActivityScanerCode.class, scanIntent).setup().get();
        click(withText(scanner.getWindow().getDecorView(), scanner.getString(R.string.scaner_album)));
        Intent pick = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the picture's file URI as if the album returned it; the scanner decodes it,
        // then finishes with RESULT_OK.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(qrPicture(ADDRESS)));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Hands the scanner's result intent to the add screen under the scan request, which fills
        // the address field.
        shadowOf(add).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals(ADDRESS, ((EditText) add.findViewById(R.id.edit_currency_address)).getText().toString());

        ((EditText) add.findViewById(R.id.edit_currency_des)).setText("cold wallet");
        click(add.findViewById(R.id.btn_add_address));
        assertTrue(add.isFinishing());
        // The saved record is checked at the server, not only on screen: one BTC entry with the
        // scanned address and the typed description.
        JSONArray saved = post("account/withdraw/address/list", "currency", "BTC").getJSONArray("data");
        assertEquals(1, saved.length());
        assertEquals(ADDRESS, saved.getJSONObject(0).getString("address"));
        assertEquals("cold wallet", saved.getJSONObject(0).getString("description"));

        // The list screen shows the new row only after this pause and resume, so the test depends
        // on the screen reloading on resume.
        list.pause().resume();
        settle();
        ListView rows = list.get().findViewById(R.id.address_list);
        assertEquals(1, rows.getCount());
        rows.performItemClick(null, 0, 0);
        // Tapping a row opens a PopupWindow, found through the application's shadow rather than
        // the activity.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the window is see-through, so the pop brings its own background
        assertNotNull(pop.getBackground());
        // Deleting removes the entry both at the server and from the on-screen list.
        click(pop.findViewById(R.id.btn_shijia));
        assertEquals(0, post("account/withdraw/address/list", "currency", "BTC").getJSONArray("data").length());
        assertEquals(0, ((ListView) list.get().findViewById(R.id.address_list)).getCount());
    }

    @Test
    public void aPictureWithoutACodeIsNotHandedBack() throws Exception {
        ActivityScanerCode scanner = Robolectric.buildActivity(ActivityScanerCode.class).setup().get();
        // A plain white 200×200 picture with no code in it.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        click(withText(scanner.getWindow().getDecorView(), scanner.getString(R.string.scaner_album)));
        // Receiving the result is the only step; isFinishing false and a null result intent show
        // the scanner rejected the picture.
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(save(blank)));
        assertTrue(!scanner.isFinishing());
        assertNull(shadowOf(scanner).getResultIntent());
    }

    private static Uri qrPicture(String content) throws Exception {
        // Encodes content as a 400×400 QR matrix, copies each module to a black or white pixel of
        // a same-sized bitmap, and saves it as PNG.
        BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 400; y++)
            for (int x = 0; x < 400; x++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return save(b);
    }

    private static Uri save(Bitmap b) throws Exception {
        // The file goes in the app cache directory under a unique temp name, so repeated calls
        // never overwrite each other.
        File f = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument of 100 does not change the saved pixels.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(f);
        return Uri.fromFile(f);
    }
}
