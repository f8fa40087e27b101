/*
 * Draws a horizontal progress bar as a rounded background track with a fill whose width is percent
 * times the content width, using half the content height as corner radius. Percent, colors and a
 * flat flag come from MagicProgressBar attributes in init. setPercent clamps the value and
 * redraws. The smooth setters hand the target to a lazily created SmoothHandler that holds this
 * view through the ISmoothTarget interface, and setPercent also reports each clamped value to that
 * handler.
 */
package com.albebex.framewrok.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.albebex.R;

import java.lang.ref.WeakReference;

public class MagicProgressBar extends View implements ISmoothTarget {

    private Paint backgroundPaint;
    /**
     * Reused on every draw and reset field by field in onDraw, so each draw step depends on the
     * left and right values the previous step left in it.
     */
    private final RectF rectF = new RectF();
    private Paint fillPaint;

    private float percent;

    private boolean isFlat;
    private int fillColor;
    private int backgroundColor;

    public MagicProgressBar(Context context) {
        super(context);
        init(context,null);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public MagicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @TargetApi(21)
    public MagicProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        // Without a context the method returns before the paints are created, so fillPaint and
        // backgroundPaint stay null. Without attrs the styled defaults are used.
        if (context == null) {
            return;
        }
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.MagicProgressBar);
            percent = a.getFloat(R.styleable.MagicProgressBar_mpb_percent, 0);
            fillColor = a.getColor(R.styleable.MagicProgressBar_mpb_fill_color, Color.TRANSPARENT);
            backgroundColor = a.getColor(R.styleable.MagicProgressBar_mpb_background_color, Color.TRANSPARENT);
            isFlat = a.getBoolean(R.styleable.MagicProgressBar_mpb_flat, false);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
    }

    public void setFillColor(int fillColor) {
        if (this.fillColor != fillColor) {
            this.fillColor = fillColor;
            fillPaint.setColor(fillColor);
            invalidate();
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (this.backgroundColor != backgroundColor) {
            this.backgroundColor = backgroundColor;
            backgroundPaint.setColor(backgroundColor);
            invalidate();
        }
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public float getPercent() {
        return percent;
    }

    @Override
    public void setPercent(float percent) {
        // Clamped to 0..1: for example, 1.4 becomes 1 and -0.2 becomes 0. The percent read from
        // attributes in init is not clamped.
        percent = Math.max(0, Math.min(1, percent));

        // The handler is told even when the value does not change; it exists only once a smooth
        // setter has been called.
        if (smoothHandler != null) {
            smoothHandler.commitPercent(percent);
        }

        if (this.percent != percent) {
            this.percent = percent;
            invalidate();
        }
    }
    private SmoothHandler smoothHandler;

    @Override
    public void setSmoothPercent(float targetPercent) {
        getSmoothHandler().loopSmooth(targetPercent);
    }

    @Override
    public void setSmoothPercent(float targetPercent, long expectTime) {
        getSmoothHandler().loopSmooth(targetPercent, expectTime);
    }

    private SmoothHandler getSmoothHandler() {
        if (smoothHandler == null) {
            smoothHandler = new SmoothHandler(new WeakReference<ISmoothTarget>(this));
        }
        return smoothHandler;
    }

    public void setFlat(boolean flat) {
        if (this.isFlat != flat) {
            this.isFlat = flat;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float percent = this.percent;

        // Matched by the restore in the finally block, so clips applied below are undone on every
        // early return.
        canvas.save();

        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        float fillWidth = percent * contentWidth;

        // Example: with a content height of 20, the radius is 10, giving fully round ends.
        float radius = contentHeight / 2f;
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = contentWidth;
        rectF.bottom = contentHeight;
        if (backgroundColor != Color.TRANSPARENT) {
            canvas.drawRoundRect(rectF, radius, radius, backgroundPaint);
        }

        try {
            // The negated comparison also skips drawing when fillWidth is NaN.
            if (fillColor == Color.TRANSPARENT || !(fillWidth > 0)) {
                return;
            }
            if (fillWidth == contentWidth) {
                rectF.right = fillWidth;
                canvas.drawRoundRect(rectF, radius, radius, fillPaint);
                return;
            }
            if (!isFlat) {

                float doubleRadius = 2 * radius;

                // A short fill is shaped by clipping a full-size round rect. Example: width 200,
                // radius 10, fillWidth 12 ≤ 20, so a 20-wide round rect is clipped to 12, showing
                // a rounded left cap with a straight cut.
                if (fillWidth <= doubleRadius) {
                    rectF.right = fillWidth;
                    canvas.clipRect(rectF);

                    rectF.right = doubleRadius;
                    canvas.drawRoundRect(rectF, radius, radius, fillPaint);
                } else {
                    rectF.right = fillWidth;
                    canvas.drawRoundRect(rectF, radius, radius, fillPaint);
                }
            } else {
                // Flat mode draws three parts: a left cap clipped to at most radius, a plain
                // middle rectangle, and a right half-circle. This inner save keeps the cap's clip
                // off the later parts.
                canvas.save();
                rectF.right = fillWidth > radius ? radius : fillWidth;
                canvas.clipRect(rectF);
                rectF.right = 2 * radius;
                canvas.drawRoundRect(rectF, radius, radius, fillPaint);
                canvas.restore();

                if (fillWidth <= radius) {
                    return;
                }

                // Example: width 200, radius 10, fillWidth 195. The middle rectangle spans 10 to
                // 190, and because 195 > 190 the right cap is drawn below.
                float rightEdgeStartX = contentWidth - radius;
                float rightEdgeRectFillWidth = fillWidth > rightEdgeStartX ? rightEdgeStartX : fillWidth;
                rectF.left = radius;
                rectF.right = rightEdgeRectFillWidth;
                canvas.drawRect(rectF, fillPaint);

                if (fillWidth <= rightEdgeStartX) {
                    return;
                }

                // The oval spans 180 to 200, centered at 190. The arc from -90 sweeping 180
                // degrees is its right half, clipped at fillWidth (195), so the cap grows as the
                // fill nears the end.
                rectF.left = rightEdgeStartX - radius;
                rectF.right = fillWidth;
                canvas.clipRect(rectF);
                rectF.right = contentWidth;
                canvas.drawArc(rectF, -90, 180, true, fillPaint);

            }
        } finally {
            canvas.restore();
        }

    }
}
