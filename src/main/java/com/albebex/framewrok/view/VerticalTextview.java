/*
 * Cycles one line of text through a list of strings with a TextSwitcher, sliding each new entry up
 * from below while the old one leaves upward. The next runnable advances currentId on a
 * main-thread Handler and reschedules itself every stillTime while the list holds more than one
 * entry. startAutoScroll begins the cycle, and attaching and detaching resume or stop it. The
 * factory builds the switcher's two TextViews from the style fields and sends their clicks to the
 * listener with currentId.
 */
package com.albebex.framewrok.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text that scrolls up to the next entry of its list every still time; a tap reports
 * the index of the entry shown.
 */
public class VerticalTextview extends TextSwitcher {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> textList = new ArrayList<>();
    private float textSize = 14;
    private int padding = 5;
    private int textColor = 0xff000000;
    private long stillTime = 3000;
    private long animTime = 300;
    /**
     * -1 means no entry has been shown yet; the first run of next turns it into 0.
     */
    private int currentId = -1;
    private OnItemClickListener itemClickListener;
    private boolean autoScroll;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (textList.isEmpty()) return;
            // The modulo wraps back to the first entry; with 3 entries, for example, the index
            // goes 0, 1, 2, 0.
            currentId = (currentId + 1) % textList.size();
            setText(textList.get(currentId));
            // With a single entry nothing more is scheduled, so that text stays without animating.
            if (textList.size() > 1) handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory builds both child views at once, while the style fields still hold their
        // defaults; setText(float, int, int) restyles them afterwards.
        setFactory(() -> {
            TextView t = new TextView(getContext());
            t.setGravity(Gravity.CENTER_VERTICAL);
            t.setMaxLines(1);
            t.setEllipsize(TextUtils.TruncateAt.END);
            t.setPadding(padding, padding, padding, padding);
            t.setTextColor(textColor);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            t.setOnClickListener(v -> {
                // The bounds check skips clicks made before the first entry is shown or after the
                // list has shrunk below currentId.
                if (itemClickListener != null && currentId >= 0 && currentId < textList.size())
                    itemClickListener.onItemClick(currentId);
            });
            return t;
        });
    }

    /** Text size in sp, padding in px and colour of both lines. */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // The factory's two views already exist, so each child is restyled in place.
        for (int i = 0; i < getChildCount(); i++) {
            TextView t = (TextView) getChildAt(i);
            t.setPadding(padding, padding, padding, padding);
            t.setTextColor(textColor);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    public void setTextStillTime(long time) {
        this.stillTime = time;
    }

    /** Duration of the scroll from one entry to the next. */
    public void setAnimTime(long animDuration) {
        this.animTime = animDuration;
        // The in animation moves from one view height below to its place, and the out animation
        // from its place to one height above, which gives the upward scroll.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(animTime);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(animTime);
        // Only switches made after this call use these animations.
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextList(List<String> titles) {
        textList.clear();
        textList.addAll(titles);
        // Resetting to -1 makes the next run start at the first entry; a step already scheduled
        // still runs, now over the new list.
        currentId = -1;
    }

    /** Shows the first entry, then the next one every still time. */
    public void startAutoScroll() {
        autoScroll = true;
        // Removing a pending step first keeps two chains of posts from running side by side, which
        // would shorten the interval.
        handler.removeCallbacks(next);
        handler.post(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a view whose scroll was started resumes: one that has shown an entry waits a full
        // still time before moving on, and one that has not starts at once.
        if (autoScroll) {
            handler.removeCallbacks(next);
            handler.postDelayed(next, currentId < 0 ? 0 : stillTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending step stops the loop while the view is detached.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
