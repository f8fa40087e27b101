package com.albebex.framewrok.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import com.albebex.R;
import com.albebex.framewrok.chart.huobi.KLineChartAdapter;
import com.albebex.framewrok.chart.huobi.KLineChartView;
import com.albebex.framewrok.chart.huobi.data.DataLineSetProvider;
import com.albebex.framewrok.chart.huobi.data.KLineEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The chart needs no app start; a plain Application keeps the test off MyApplication.
@Config(application = Application.class)
public class KLineChartTest {

    private static final long MINUTE = 60_000L;
    private KLineChartView view;
    private KLineChartAdapter adapter;

    @Before
    public void bind() {
        // As the K-line screens do.
        view = new KLineChartView(RuntimeEnvironment.getApplication());
        adapter = new KLineChartAdapter();
        adapter.bindToKLineChartView(view);
        adapter.bindToDataLineSetProvider(new DataLineSetProvider());
        view.setMode(2);
        view.setMainSelected("ma");
        view.setChild1Selected("volume");
        view.setChild2Selected("macd");
    }

    private static KLineEntity candle(long time, float open, float close, float vol) {
        KLineEntity e = new KLineEntity();
        e.time = time;
        e.open = open;
        e.close = close;
        e.high = Math.max(open, close) + 0.5f;
        e.low = Math.min(open, close) - 0.5f;
        e.vol = vol;
        return e;
    }

    /** Closes 10, 13, 12, 15, 14, ... (+3, -1 in turn), each opening at the previous close; volume i + 1. */
    private static List<KLineEntity> zigzag(int count) {
        List<KLineEntity> list = new ArrayList<>();
        float previous = 10;
        for (int i = 0; i < count; i++) {
            float close = 10 + i + (i % 2 == 1 ? 2 : 0);
            list.add(candle(i * MINUTE, previous, close, i + 1));
            previous = close;
        }
        return list;
    }

    @Test
    public void indicatorsComputedFromCandles() {
        List<KLineEntity> list = zigzag(30);
        adapter.setNewData(list);
        assertEquals(30, adapter.getCount());
        KLineEntity first = list.get(0);
        KLineEntity second = list.get(1);

        // MA: 10+13+12+15+14 = 64 / 5; first ten closes sum to 155; all thirty to 765.
        assertTrue(Float.isNaN(list.get(3).ma5));
        assertEquals(12.8f, list.get(4).ma5, 1e-4);
        assertEquals(15.5f, list.get(9).ma10, 1e-4);
        assertEquals(25.5f, list.get(29).ma30, 1e-4);
        assertEquals(3f, list.get(4).volMa5, 1e-4);
        // EMA5 from the first close: (2 × 13 + 4 × 10) / 6.
        assertEquals(11f, second.ema5, 1e-4);
        // MACD: EMA12 = 136/13, EMA26 = 276/27, DEA = 0.2 DIF, bar = 2 (DIF − DEA).
        float dif = 136f / 13 - 276f / 27;
        assertEquals(0f, first.dif, 1e-6);
        assertEquals(dif, second.dif, 1e-5);
        assertEquals(0.2f * dif, second.dea, 1e-5);
        assertEquals(1.6f * dif, second.macd, 1e-5);
        // BOLL(20, 2) at the 20th close: mean 20.5, variance 35.25.
        KLineEntity twentieth = list.get(19);
        assertTrue(Float.isNaN(list.get(18).mb));
        assertEquals(20.5f, twentieth.mb, 1e-4);
        assertEquals(20.5f + 2 * (float) Math.sqrt(35.25), twentieth.up, 1e-3);
        assertEquals(20.5f - 2 * (float) Math.sqrt(35.25), twentieth.dn, 1e-3);
        // KDJ from 50: RSV 50 then (13 − 9.5) / (13.5 − 9.5) = 87.5; K = (100 + 87.5) / 3, D = (100 + K) / 3.
        assertEquals(50f, first.k, 1e-4);
        assertEquals(62.5f, second.k, 1e-4);
        assertEquals(162.5f / 3, second.d, 1e-4);
        assertEquals(3 * 62.5f - 2 * 162.5f / 3, second.j, 1e-4);
        assertEquals(12.5f, second.wr, 1e-4);
        // RSI 14: seven gains of 3 and seven losses of 1 give 1.5 / 0.5; then a gain of 3 smooths in.
        assertTrue(Float.isNaN(list.get(13).rsi));
        assertEquals(75f, list.get(14).rsi, 1e-3);
        assertEquals(100 * 22.5f / 29, list.get(15).rsi, 1e-3);
        // Time-sharing average: (10 × 1 + 13 × 2) / 3.
        assertEquals(12f, second.avgPrice, 1e-4);
    }

    @Test
    public void streamedCandleUpdatesOrAppendsAndRedraws() {
        adapter.setNewData(zigzag(5));
        // The same period again replaces the newest candle: MA5 of 10, 13, 12, 15, 19.
        shadowOf(view).clearWasInvalidated();
        adapter.addData(candle(4 * MINUTE, 15, 19, 5), true);
        assertTrue(shadowOf(view).wasInvalidated());
        assertEquals(5, adapter.getCount());

        // The next period appends: MA5 of 13, 12, 15, 19, 20.
        KLineEntity next = candle(5 * MINUTE, 19, 20, 6);
        shadowOf(view).clearWasInvalidated();
        adapter.addData(next, true);
        assertTrue(shadowOf(view).wasInvalidated());
        assertEquals(6, adapter.getCount());
        assertEquals(15.8f, next.ma5, 1e-4);

        // An older period than the newest is dropped.
        adapter.addData(candle(2 * MINUTE, 1, 1, 1), true);
        assertEquals(6, adapter.getCount());
        assertEquals(15.8f, next.ma5, 1e-4);
    }

    private int upPixelsInMainChart() {
        return pixelsInMainChart(R.color.chart_up);
    }

    private int pixelsInMainChart(int color) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 400);
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int up = view.getResources().getColor(color, null);
        int count = 0;
        // The main chart takes the top three fifths; the volume bars below share the colours.
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 300; x++) {
                count += bitmap.getPixel(x, y) == up ? 1 : 0;
            }
        }
        return count;
    }

    private void touch(int action, float x, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void drawsCandlesPansAndShowsLongPressDetail() {
        // 100 periods: the first 50 rise, the last 50 fall; only the newest (falling) ones fit.
        List<KLineEntity> list = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            list.add(i < 50 ? candle(i * MINUTE, 10 + i, 12 + i, 1) : candle(i * MINUTE, 160 - i, 158 - i, 1));
        }
        adapter.setNewData(list);
        view.setLatestPrice("58.5");
        assertEquals(0, upPixelsInMainChart());

        // Dragging right brings the older, rising candles in.
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 10, down);
        for (int x = 60; x <= 290; x += 50) {
            touch(MotionEvent.ACTION_MOVE, x, down);
        }
        touch(MotionEvent.ACTION_UP, 290, down);
        assertTrue(upPixelsInMainChart() > 100);

        // A long press shows the cross line and the close label; lifting the finger hides them.
        assertEquals(0, pixelsInMainChart(R.color.chart_cross));
        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 150, down);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(pixelsInMainChart(R.color.chart_cross) > 100);
        touch(MotionEvent.ACTION_UP, 150, down);
        assertEquals(0, pixelsInMainChart(R.color.chart_cross));

        // The time-sharing mode draws a line, no candles.
        view.setMode(1);
        assertEquals(0, upPixelsInMainChart());
    }

    @Test
    public void pinchShowsNoLongPressDetail() {
        adapter.setNewData(zigzag(100));
        assertEquals(0, pixelsInMainChart(R.color.chart_cross));
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 100, down);
        // a second finger lands (a pinch): no cross line shows, however long the fingers stay
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 100;
        at[0].y = at[1].y = 100;
        at[1].x = 200;
        MotionEvent second = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(second);
        second.recycle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, pixelsInMainChart(R.color.chart_cross));
    }
}
