package com.scwang.smartrefresh.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartRefreshLayoutTest {

    private static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
    }

    @Test
    public void pullsRefreshAndLoadMoreUntilFinished() {
        SmartRefreshLayout layout = new SmartRefreshLayout(RuntimeEnvironment.getApplication());
        View content = new View(layout.getContext());
        layout.addView(content);
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 800);
        int[] calls = new int[2];
        layout.setOnRefreshListener(refreshLayout -> calls[0]++);
        layout.setOnLoadMoreListener(refreshLayout -> calls[1]++);

        pull(layout, 300);
        pull(layout, 300);
        assertEquals("a refreshing layout starts no second refresh", 1, calls[0]);
        layout.finishRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, content.getTranslationY(), 0);
        pull(layout, 300);
        assertEquals(2, calls[0]);
        layout.finishRefresh();
        shadowOf(Looper.getMainLooper()).idle();

        pull(layout, 20);
        assertEquals("a short pull starts nothing", 2, calls[0]);
        pull(layout, -300);
        assertEquals(1, calls[1]);
        layout.finishLoadMore();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, content.getTranslationY(), 0);
    }
}
