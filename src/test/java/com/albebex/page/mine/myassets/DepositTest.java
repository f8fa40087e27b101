/*
 * A Robolectric test of the deposit flow from a cold start. It launches StartPageActivity from the
 * launcher intent, grants its permissions, and builds whatever MainActivity intent the splash
 * starts. It then registers and logs in a user and waits for the cached wallet info. Next it opens
 * ChooseCurrencyActivity in "add" mode, checks the empty-search panel and picks USDT. On
 * RechargeActivity it compares the shown address and QR code with the address the server returns
 * for each USDT chain, checks the records button, and switches from the ERC20 chain to TRC20
 * through the chain pop-up.
 */
package com.albebex.page.mine.myassets;

import static com.albebex.testing.AccountFlows.click;
import static com.albebex.testing.AccountFlows.post;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.waitFor;
import static com.albebex.testing.AccountFlows.titleButton;
import static com.albebex.testing.AccountFlows.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.mine.StartPageActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;
import com.albebex.page.mine.myassets.add.ChooseCurrencyActivity;
import com.albebex.page.mine.myassets.add.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Deposit, after a signed-out start and a login: a coin is picked and the stand-in's deposit address is shown as text and QR code, with the USDT chain switch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DepositTest {

    @Test
    public void pickedCoinShowsItsDepositAddressPerChain() throws Exception {
        // started signed out from the launcher: the splash caches the coins' chains, the main screen finds no session
        ExchangeServer server = StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        settle();
        // Permissions are granted before the callback is invoked, so the splash sees them held.
        shadowOf(app).grantPermissions(perms);
        // Answers the splash's last permission request with three zero results, which Android
        // reads as PERMISSION_GRANTED, one for each entry in perms.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, perms, new int[3]);
        // Builds the activity the splash started next, whatever its extras.
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        settle();
        // then logs in: the main screen caches the user's wallets
        String email = AccountFlows.newEmail("deposit");
        AccountFlows.registerEmail(server, email, AccountFlows.PASSWORD);
        AccountFlows.logInByEmail(server, email, AccountFlows.PASSWORD);
        // Login makes the main screen cache the wallets; the coin list below needs that cache.
        waitFor(() -> AccountUtils.getLocalWalletInfo(app) != null);
        // the Mine tab's deposit button opens the coin list with whichPage=add
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChooseCurrencyActivity.class).putExtra("whichPage", "add");
        ChooseCurrencyActivity choose = Robolectric.buildActivity(ChooseCurrencyActivity.class, open).setup().get();
        ListView coins = choose.findViewById(R.id.list_currency);
        waitFor(() -> coins.getAdapter() != null);
        // a search that finds nothing shows the "No data" panel in the list's place; clearing it brings the list back
        View empty = choose.findViewById(R.id.ll_search_empty);
        assertFalse(empty.isShown());
        ((EditText) choose.findViewById(R.id.et_search_keyword)).setText("QQQ");
        assertTrue(empty.isShown() && !coins.isShown());
        assertNotNull(withText(empty, choose.getString(R.string.tv_none)));
        ((EditText) choose.findViewById(R.id.et_search_keyword)).setText("");
        assertTrue(coins.isShown() && !empty.isShown());
        int usdt = -1;
        for (int i = 0; i < coins.getCount(); i++)
            if (choose.countrySource().get(i).getCurrency().equals("USDT")) usdt = i;
        coins.performItemClick(null, usdt, usdt);
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());

        RechargeActivity deposit = Robolectric.buildActivity(RechargeActivity.class, next).setup().get();
        settle();
        // The expected address comes straight from the server's query for USDT on ETH; the "0x"
        // prefix shows the ETH chain was used.
        String erc = post("account/address/query", "currency", "USDT", "chain", "ETH").getJSONObject("data").getString("address");
        assertTrue(erc.startsWith("0x"));
        assertEquals(erc, ((TextView) deposit.findViewById(R.id.tv_zing_address)).getText().toString());
        assertEquals("USDT-ERC20", ((TextView) deposit.findViewById(R.id.tv_link_name)).getText().toString());
        // The QR code must be drawn (the ImageView has a drawable), not only the text address.
        assertNotNull(((ImageView) deposit.findViewById(R.id.iv_zing)).getDrawable());
        // the title bar's records button opens the funding records
        click(titleButton(deposit.findViewById(R.id.titlebar), R.string.titlebar_records));
        assertEquals(WhoolRecordActivity.class.getName(), shadowOf(deposit).getNextStartedActivity().getComponent().getClassName());

        click(deposit.findViewById(R.id.iv_coin));
        View chainPop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the window is see-through, so the pop brings its own background
        assertNotNull(chainPop.getBackground());
        ListView chains = chainPop.findViewById(R.id.list_tv);
        // USDT offers two chains; item 1 is the TRX chain, which the next checks expect.
        assertEquals(2, chains.getCount());
        chains.performItemClick(null, 1, 1);
        settle();
        // The address for the TRX chain starts with "T", and both the label and the text must
        // switch to it.
        String trc = post("account/address/query", "currency", "USDT", "chain", "TRX").getJSONObject("data").getString("address");
        assertTrue(trc.startsWith("T"));
        assertEquals("USDT-TRC20", ((TextView) deposit.findViewById(R.id.tv_link_name)).getText().toString());
        assertEquals(trc, ((TextView) deposit.findViewById(R.id.tv_zing_address)).getText().toString());
    }
}
