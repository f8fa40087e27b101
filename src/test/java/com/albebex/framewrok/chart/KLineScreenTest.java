package com.albebex.framewrok.chart;

import static com.albebex.testing.TradingEnv.post;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import com.albebex.R;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.testing.TradingEnv;
import com.albebex.page.price.activity.QuotationDetialActivity;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The spot quote detail draws the stand-in's trades as candles, one a minute. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KLineScreenTest {

    private String sellerToken, buyerToken;

    /** A trade at each price, in order: the seller's limit sell rests inside the seeded spread and the buyer takes it. */
    private void trades(String... prices) throws Exception {
        for (String price : prices) {
            post(sellerToken, "order/create", "symbol", "BTC_USDT", "side", "2", "type", "1", "price", price, "amount", "0.01");
            post(buyerToken, "order/create", "symbol", "BTC_USDT", "side", "1", "type", "1", "price", price, "amount", "0.01");
        }
    }

    /** Sleeps until the next minute of the clock has begun, so the next trades make a new 1-minute candle. */
    private static void nextMinute() throws InterruptedException {
        Thread.sleep(60_000 - System.currentTimeMillis() % 60_000 + 50);
    }

    @Test
    public void quoteDetailDrawsCandlesOfTheTrades() throws Exception {
        StandIn.fresh(); // the seeded spread, 29900 to 30100
        TradingEnv.openSocket();
        TradingEnv.server().credit(TradingEnv.login(), "spot", "BTC", "1");
        sellerToken = TradingEnv.token();
        TradingEnv.server().credit(TradingEnv.login(), "spot", "USDT", "10000");
        buyerToken = TradingEnv.token();
        if (System.currentTimeMillis() % 60_000 > 55_000) nextMinute();
        trades("29950", "30050"); // a rising minute
        nextMinute();
        trades("30080", "29920"); // a falling one

        // opened as the markets list opens it; the 1-minute tab chosen as a user does
        JSONObject btc = post(null, "order/symbol/list").getJSONArray("data").getJSONObject(0); // BTC_USDT
        Intent intent = new Intent(MyApplication.getContext(), QuotationDetialActivity.class).putExtra("pair", btc.getString("name"))
                .putExtra("count", btc.getInt("price_scale")).putExtra("pairid", btc.getString("id"));
        QuotationDetialActivity activity = Robolectric.buildActivity(QuotationDetialActivity.class, intent).setup().get();
        AccountFlows.settle();
        ((TabLayout) activity.findViewById(R.id.tabview)).getTabAt(1).select();
        AccountFlows.settle();

        // the whole window
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/kline-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // candle bodies in both colours in the chart's main part, its top three fifths (volume and MACD lie below)
        View chart = activity.findViewById(R.id.kchart_view);
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        boolean up = false, down = false;
        for (int y = at[1]; y < Math.min(1280, at[1] + chart.getHeight() * 3 / 5); y++)
            for (int x = at[0]; x < Math.min(720, at[0] + chart.getWidth()); x++) {
                up |= shot.getPixel(x, y) == activity.getColor(R.color.chart_up);
                down |= shot.getPixel(x, y) == activity.getColor(R.color.chart_down);
            }
        assertTrue("a rising candle", up);
        assertTrue("a falling candle", down);
    }
}
