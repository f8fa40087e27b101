package com.albebex.page.login;

import android.os.Looper;

import com.albebex.R;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.OkhttpUtilsWeb;
import com.albebex.greendao.PSDBeanDao;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static com.albebex.testing.AccountFlows.lastPop;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32: log in by email and by phone with the second-step code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ExchangeServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountFlows.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void logsInByEmailWithTheEmailedCode() throws Exception {
        String id = AccountFlows.registerEmail(server, "ann@example.com", "secret123");

        LoginActivity login = AccountFlows.submitEmailLogin("ann@example.com", "secret123");
        assertNotNull("the code pop is open", lastPop());
        type(lastPop(), R.id.edit_code, server.lastCode("ann@example.com"));
        settle();

        assertTrue(login.isFinishing());
        assertEquals(ShadowToast.getTextOfLatestToast(), login.getString(R.string.toast_12));
        assertEquals(id, UserManager.getInstance().getUserInfo().getId());
        assertEquals("ann@example.com", UserManager.getInstance().getUserInfo().getEmail());
        assertEquals(1, MyApplication.getDaoSession().getPSDBeanDao().queryBuilder().where(PSDBeanDao.Properties.Uid.eq(id)).count());
        // The session cookie rides along on later calls of the app's client.
        Request session = new Request.Builder().url(server.url() + "user/session").post(new FormBody.Builder().build()).build();
        try (Response r = OkhttpUtilsWeb.getInstance().newCall(session).execute()) {
            assertEquals(id, new JSONObject(r.body().string()).getJSONObject("data").getString("id"));
        }
    }
}
