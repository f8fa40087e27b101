/*
 * Draws a list of strings stacked in equal-height cells and maps touches on the bar to one of
 * them. The touch's y position is scaled to a cell index. Each time the finger enters a new cell,
 * the listener gets that string, and the overlay shows it when showing is on and an overlay is
 * set. mChoose holds the touched cell, which onDraw highlights, and it is reset when the gesture
 * ends.
 */
package com.albebex.framewrok.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical A-Z index bar. Touching or sliding over it reports the letter under the finger, and
 * the overlay text view (when set) shows that letter until the finger lifts.
 */
public class SideLetterBar extends View {
    private List<String> mLetters = new ArrayList<>();
    private boolean mShowOverlay;
    private TextView mOverlay;
    private OnLetterChangedListener mListener;
    /**
     * -1 means no cell is touched, so onDraw highlights no string.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** showOverlay: whether the overlay view shows the touched letter. */
    public void setLetterList(List<String> letters, boolean showOverlay) {
        // The list is kept by reference, so later changes to it show on the next draw.
        mLetters = letters;
        mShowOverlay = showOverlay;
        invalidate();
    }

    public void setOverlay(TextView overlay) {
        mOverlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mLetters.size();
        if (size == 0) {
            return;
        }
        // Each string gets an equal share of the height; for example, 26 strings on a 520 px bar
        // give 20 px cells.
        float cell = getHeight() / (float) size;
        for (int i = 0; i < size; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#3F7CF6") : Color.GRAY);
            // The baseline sits half the text size below the cell centre, to roughly centre each
            // glyph in its cell.
            canvas.drawText(mLetters.get(i), getWidth() / 2f, cell * i + cell / 2 + mPaint.getTextSize() / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = mLetters.size();
        // With nothing to map to, the touch is still consumed, so the rest of the gesture keeps
        // coming here.
        if (size == 0 || getHeight() == 0) {
            return true;
        }
        // For example, y = 130 on a 520 px bar with 26 strings gives 130 / 520 * 26 = 6.5,
        // truncated to index 6; the clamp below puts drags above or below the bar on the first or
        // last cell.
        int index = (int) (event.getY() / getHeight() * size);
        index = Math.max(0, Math.min(size - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reporting only on a change keeps moves within one cell from firing the listener
                // again.
                if (index != mChoose) {
                    mChoose = index;
                    String letter = mLetters.get(index);
                    if (mListener != null) {
                        mListener.onLetterChanged(letter);
                    }
                    if (mShowOverlay && mOverlay != null) {
                        mOverlay.setText(letter);
                        mOverlay.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                break;
            // UP, CANCEL and any other action end the selection and hide the overlay, whether or
            // not it was shown.
            default:
                mChoose = -1;
                if (mOverlay != null) {
                    mOverlay.setVisibility(GONE);
                }
                invalidate();
                break;
        }
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
