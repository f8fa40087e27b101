/*
 * Checks the invitation screens from the host's side. The host registers, then a friend registers
 * with the host's id as invitor_id, is credited 20000 USDT and places a 0.5 BTC order at 30100,
 * after which the host signs in again. MyInvitionActivity is checked for the code, friend count
 * and commission. Its rows open the invitation, commission and contract commission record screens,
 * each built from the intent the tap started. The share panel and the poster picker are checked
 * last on the same screen.
 */
package com.albebex.page.mine.myinvition;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albebex.R;
import com.albebex.framewrok.view.CustomPromotionView;
import com.albebex.page.mine.myinvition.activity.ContractCommissionActivity;
import com.albebex.page.mine.myinvition.activity.InvitationRecordActivity;
import com.albebex.page.mine.myinvition.activity.MaidRecordActivity;
import com.albebex.page.mine.myinvition.activity.MyInvitionActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.albebex.testing.AccountFlows.click;
import static com.albebex.testing.AccountFlows.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invite code, the invited friends and their commissions, sharing through ShareSDK. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    /**
     * Reads a TextView's text by id; a view of another type throws ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCodeTheFriendsAndTheCommissionsAndShares() throws Exception {
        ExchangeServer server = StandIn.start();
        String email = AccountFlows.newEmail("host");
        String id = AccountFlows.registerEmail(server, email, "secret123");
        // A friend signs up with the invite code and buys 0.5 BTC at 30100 USDT.
        String friend = AccountFlows.newEmail("friend");
        AccountFlows.Api api = new AccountFlows.Api(server);
        api.post("user/register/email/code", "email", friend);
        // The host's id serves as the invite code, the same value the main screen shows in
        // tv_my_ycode.
        String friendId = api.post("user/register/email", "email", friend, "password", "secret123",
                "code", server.lastCode(friend), "invitor_id", id).getJSONObject("data").getString("id");
        // 20000 USDT covers the order's 0.5 × 30100 = 15050.
        server.credit(friendId, ExchangeServer.SPOT, "USDT", "20000");
        AccountFlows.apiLogIn(server, friend, "secret123").post("order/create", "symbol", "BTC_USDT", "side", "1", "type", "1",
                "price", "30100", "amount", "0.5");
        // Signing in as the host last makes the screens below load the host's data, not the
        // friend's.
        AccountFlows.logInByEmail(server, email, "secret123");

        MyInvitionActivity screen = Robolectric.buildActivity(MyInvitionActivity.class).setup().get();
        settle();
        assertEquals(id, text(screen, R.id.tv_my_ycode));
        // the second Copy, bound and never used, holds no text
        assertEquals("", text(screen, R.id.tv_copy));
        // One friend registered with the host's id; the commission below is 0.0002 × 15050 = 3.01,
        // shown with eight decimals.
        assertEquals("1", text(screen, R.id.tv_my_friend));
        // 0.02 % of the 15050 USDT traded.
        assertEquals("3.01000000", text(screen, R.id.tv_yongjin));
        // the share panel waits for Share; the title bar's rules button shows the commission rules
        assertFalse(screen.findViewById(R.id.custom).isShown());
        click(AccountFlows.titleButton(screen.findViewById(R.id.titlebar), R.string.titlebar_rules));
        assertEquals(screen.getString(R.string.maid_rules), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.user_ewm)).getText().toString());
        // Dismissing the rules dialog keeps it out of the way of later dialog lookups on the same
        // screen.
        ShadowDialog.getLatestDialog().dismiss();

        // Each row tap starts its screen; getNextStartedActivity returns that intent and takes it
        // off the queue.
        click(screen, R.id.rl_my_invition);
        InvitationRecordActivity friends = Robolectric.buildActivity(InvitationRecordActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(1, ((ListView) friends.findViewById(R.id.lv_myinvitation)).getAdapter().getCount());
        // The count label agrees with the list's single row, the friend registered above.
        assertEquals("1", text(friends, R.id.tv_count));

        click(screen, R.id.rl_my_fanyong);
        Intent records = shadowOf(screen).getNextStartedActivity();
        MaidRecordActivity maid = Robolectric.buildActivity(MaidRecordActivity.class, records).setup().get();
        settle();
        assertEquals(1, ((ListView) maid.findViewById(R.id.lv_myinvitation)).getAdapter().getCount());
        // the empty panel, hidden with records, holds its word
        assertNotNull(AccountFlows.withText(maid.findViewById(R.id.ll_ismessage), maid.getString(R.string.invitation_record_empty)));
        assertFalse(maid.findViewById(R.id.ll_ismessage).isShown());
        // the rows have the room the share panel would take before Share
        assertFalse(maid.findViewById(R.id.custom).isShown());
        // A positive height means the list was laid out with room while the hidden panels took
        // none.
        assertTrue(maid.findViewById(R.id.lv_myinvitation).getHeight() > 0);

        // No contract trades: the contract commission screen shows its empty panel.
        click(screen, R.id.rl_my_contract_fanyong);
        ContractCommissionActivity contract = Robolectric.buildActivity(ContractCommissionActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, contract.findViewById(R.id.ll_ismessage).getVisibility());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing this package makes the app appear present to the package manager, so the
        // share tap goes on to the sharing step.
        shadowOf(screen.getPackageManager()).installPackage(facebook);
        click(screen, R.id.btn_shell);
        assertTrue(screen.findViewById(R.id.custom).isShown());
        // The share option is reached through a static field of CustomPromotionView, not through
        // the screen's views.
        CustomPromotionView.llFaceBook.performClick();
        // Running the main looper's queued work lets the share result post its toast before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.myinvition_share_fauile), ShadowToast.getTextOfLatestToast());

        // the two posters stand side by side; a tap picks the poster tapped
        click(screen, R.id.btn_my_code);
        RecyclerView posters = screen.findViewById(R.id.rec_selectoer_img);
        assertEquals("", ((TextView) screen.findViewById(R.id.custom).findViewById(R.id.tv_text)).getText().toString());
        assertEquals(2, posters.getChildCount());
        // Tapping the second poster's card shows its cover and hides the first one's, so only one
        // poster is marked at a time.
        click(posters.getChildAt(1).findViewById(R.id.cardview));
        assertEquals(View.VISIBLE, posters.getChildAt(1).findViewById(R.id.image_covers).getVisibility());
        assertEquals(View.GONE, posters.getChildAt(0).findViewById(R.id.image_covers).getVisibility());
    }
}
