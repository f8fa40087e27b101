package com.albebex.framewrok.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Moves an ISmoothTarget's percent towards an aim in small steps on the main thread. A percent
 * set directly on the target (commitPercent) stops the movement.
 */
public class SmoothHandler extends Handler {

    private static final int WHAT_STEP = 1;
    private static final long STEP_DELAY_MILLIS = 10;
    /** Step per tick when no duration is given: a full bar in one second. */
    private static final float DEFAULT_STEP = 0.01f;

    private final WeakReference<ISmoothTarget> targetRef;
    private float aimPercent;
    private float stepPercent = DEFAULT_STEP;
    private boolean stepping;

    public SmoothHandler(WeakReference<ISmoothTarget> targetRef) {
        super(Looper.getMainLooper());
        this.targetRef = targetRef;
    }

    /**
     * Told of every percent set on the target. Percents set by this handler's own steps are
     * ignored; any other cancels the movement.
     */
    public void commitPercent(float percent) {
        if (stepping) {
            return;
        }
        removeMessages(WHAT_STEP);
        aimPercent = percent;
    }

    public void loopSmooth(float percent) {
        loopSmooth(percent, -1);
    }

    /**
     * Starts moving to percent (clamped to 0..1), arriving after about expectTime milliseconds,
     * or at the default pace when expectTime is not positive.
     */
    public void loopSmooth(float percent, long expectTime) {
        ISmoothTarget target = targetRef.get();
        if (target == null) {
            return;
        }
        removeMessages(WHAT_STEP);
        aimPercent = Math.max(0, Math.min(1, percent));
        if (expectTime > 0) {
            long steps = Math.max(1, expectTime / STEP_DELAY_MILLIS);
            stepPercent = Math.abs(aimPercent - target.getPercent()) / steps;
        } else {
            stepPercent = DEFAULT_STEP;
        }
        sendEmptyMessage(WHAT_STEP);
    }

    @Override
    public void handleMessage(Message msg) {
        ISmoothTarget target = targetRef.get();
        if (target == null) {
            return;
        }
        float current = target.getPercent();
        float next = current < aimPercent ? Math.min(current + stepPercent, aimPercent)
                : Math.max(current - stepPercent, aimPercent);
        stepping = true;
        target.setPercent(next);
        stepping = false;
        if (next != aimPercent) {
            sendEmptyMessageDelayed(WHAT_STEP, STEP_DELAY_MILLIS);
        }
    }
}
