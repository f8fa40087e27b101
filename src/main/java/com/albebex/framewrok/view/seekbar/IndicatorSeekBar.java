package com.albebex.framewrok.view.seekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar from 0 to 100 with tick marks and a text under each tick (customTickTexts), spread
 * evenly along the track; the thumb, tick marks and the colour of the passed track can be changed.
 */
public class IndicatorSeekBar extends SeekBar {

    private String[] tickTexts = new String[0];
    private Drawable tickMark;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The texts under the ticks, one tick per text, the first at 0 and the last at 100. */
    public void customTickTexts(String[] texts) {
        tickTexts = texts == null ? new String[0] : texts;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), (int) (textPaint.getTextSize() * 1.6f));
        invalidate();
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onSeeking(new SeekParams(IndicatorSeekBar.this, progress, fromUser));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public void setThumbDrawable(Drawable drawable) {
        setThumb(drawable);
    }

    /** Drawn at each tick (the bar's own tick marks would come at every one of its 100 steps). */
    public void setTickMarksDrawable(Drawable drawable) {
        tickMark = drawable;
        invalidate();
    }

    public void setTrackProgressColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = tickTexts.length;
        float left = getPaddingLeft(), width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < n; i++) {
            float x = n == 1 ? left : left + width * i / (n - 1);
            if (tickMark != null) {
                int w = Math.max(tickMark.getIntrinsicWidth(), 1) / 2, h = Math.max(tickMark.getIntrinsicHeight(), 1) / 2;
                int y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
                tickMark.setState(getProgress() >= 100 * i / Math.max(n - 1, 1) ? SELECTED_STATE_SET : EMPTY_STATE_SET);
                tickMark.setBounds((int) x - w, y - h, (int) x + w, y + h);
                tickMark.draw(canvas);
            }
            canvas.drawText(tickTexts[i], x, getHeight() - textPaint.descent(), textPaint);
        }
    }
}
