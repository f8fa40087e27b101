package com.albebex.page.p3;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.page.contract.view.drawlayout.ConBillActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.albebex.page.p3.P3Env.post;
import static com.albebex.page.p3.P3Env.waitFor;
import static org.junit.Assert.assertEquals;

/** J18: the contract side menu's record screens list what the stand-in recorded for the user. */
@RunWith(RobolectricTestRunner.class)
public class ContractRecordsTest {

    @BeforeClass
    public static void startServer() {
        P3Env.server();
    }

    @Test
    public void billListsTransfersIntoAndOutOfTheSimulatedAccount() throws Exception {
        String id = P3Env.login();
        P3Env.server().credit(id, "spot", "USDT", "1000");
        post(P3Env.token(), "account/balance/transfer/self", "currency", "USDT", "from", "2", "to", "5", "amount", "300");
        post(P3Env.token(), "account/balance/transfer/self", "currency", "USDT", "from", "5", "to", "2", "amount", "100");
        MyApplication.chooseContract = 1;

        ConBillActivity activity = Robolectric.buildActivity(ConBillActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_bill);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View newest = list.getAdapter().getView(0, null, list), first = list.getAdapter().getView(1, null, list);
        assertEquals(activity.getString(R.string.conBill_out), text(newest, R.id.tv_operation));
        assertEquals("100.0000", text(newest, R.id.tv_num));
        // new users hold 10000 USDT in the simulated account: 10000 + 300 - 100
        assertEquals("10200.0000", text(newest, R.id.tv_balance));
        assertEquals(activity.getString(R.string.conBill_int), text(first, R.id.tv_operation));
        assertEquals("USDT", text(first, R.id.tv_currecy));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
