/*
 * A title bar built entirely in code. The left button is pinned to the start, a LinearLayout
 * pinned to the end holds the secondary and then the main right button, and the title is centred
 * across the whole bar. The constructor creates the views first, then applies the styled
 * attributes through the setters, then sets the left icon. onMeasure fixes the height, and every
 * child routes its taps through onClick to the single Delegate.
 */
package com.albebex.framewrok.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albebex.R;

/**
 * Title bar with a left button (back arrow and/or text), a centred title and two right buttons.
 * Texts and the left icon come from the BGATitleBar attributes or the setters; a right button
 * shows only when it has text. Taps go to the Delegate.
 */
public class BGATitleBar extends RelativeLayout implements View.OnClickListener {

    private final TextView mLeftCtv;
    private final TextView mTitleCtv;
    private final TextView mRightCtv;
    private final TextView mRightSecondaryCtv;
    /**
     * Null until setDelegate is called; taps are ignored while it is null.
     */
    private Delegate mDelegate;

    public BGATitleBar(Context context) {
        this(context, null);
    }

    public BGATitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGATitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A background given by XML or a style is kept; only a bar without one gets the primary
        // colour.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        // dp() rounds to pixels: at density 2.0, 12dp is 24 px.
        int padding = dp(12);
        // This minimum height also serves as the fixed height that onMeasure applies.
        setMinimumHeight(dp(48));

        mLeftCtv = newCtv(context, 15);
        mLeftCtv.setCompoundDrawablePadding(dp(4));
        mLeftCtv.setPadding(padding, 0, padding, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        addView(mLeftCtv, leftParams);

        // The secondary button is added before the main one, so the main right button sits at the
        // far end.
        LinearLayout right = new LinearLayout(context);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(right, rightParams);
        mRightSecondaryCtv = newCtv(context, 15);
        // No end padding is needed here, because the main button's start padding separates the
        // two.
        mRightSecondaryCtv.setPadding(padding, 0, 0, 0);
        right.addView(mRightSecondaryCtv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mRightCtv = newCtv(context, 15);
        mRightCtv.setPadding(padding, 0, padding, 0);
        right.addView(mRightCtv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // The title is added last, so RelativeLayout draws it above the side buttons when they
        // overlap.
        mTitleCtv = newCtv(context, 17);
        mTitleCtv.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleCtv, titleParams);

        // The back arrow is the default and is replaced only when the leftDrawable attribute has a
        // value.
        Drawable leftDrawable = ContextCompat.getDrawable(context, R.drawable.bgatitlebar_back);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BGATitleBar);
        if (ta.hasValue(R.styleable.BGATitleBar_bgatitlebar_leftDrawable)) {
            leftDrawable = ta.getDrawable(R.styleable.BGATitleBar_bgatitlebar_leftDrawable);
        }
        // When the bar is built in code, attrs is null and every text read here is null, so both
        // right buttons start out GONE.
        setLeftText(ta.getText(R.styleable.BGATitleBar_bgatitlebar_leftText));
        setTitleText(ta.getText(R.styleable.BGATitleBar_bgatitlebar_titleText));
        setRightText(ta.getText(R.styleable.BGATitleBar_bgatitlebar_rightText));
        setRightSecondaryText(ta.getText(R.styleable.BGATitleBar_bgatitlebar_rightSecondaryText));
        // The TypedArray is recycled only after every value has been read; the drawable taken from
        // it stays usable.
        ta.recycle();
        // The relative setter puts the icon on the start side, which keeps it on the leading edge
        // in right-to-left layouts.
        mLeftCtv.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // a bar whose height is not fixed is one bar high: its texts fill its height
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // A wrap_content or unbounded height becomes exactly the minimum height: at density
            // 2.0 that is 96 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private TextView newCtv(Context context, int textSizeSp) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        // Every child shares this one listener, and onClick tells them apart by identity.
        tv.setOnClickListener(this);
        return tv;
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel: 4dp at density 2.625 gives 10.5 + 0.5, which
        // truncates to 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public TextView getLeftCtv() {
        return mLeftCtv;
    }

    public void setLeftText(CharSequence text) {
        mLeftCtv.setText(text);
    }

    public void setTitleText(CharSequence text) {
        mTitleCtv.setText(text);
    }

    public void setRightText(CharSequence text) {
        mRightCtv.setText(text);
        // A null or empty text hides the button, and a later non-empty text shows it again.
        mRightCtv.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * Private, so the secondary button is set only from the XML attribute.
     */
    private void setRightSecondaryText(CharSequence text) {
        mRightSecondaryCtv.setText(text);
        mRightSecondaryCtv.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setRightTextColor(int color) {
        mRightCtv.setTextColor(color);
    }

    /** Text size of the right button, in sp. */
    public void setRightTtextsize(int sizeSp) {
        mRightCtv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void showRightCtv() {
        // Shows the button whatever its text, so an empty button still takes up its padding and
        // can be tapped.
        mRightCtv.setVisibility(VISIBLE);
    }

    public void hiddenRightCtv() {
        mRightCtv.setVisibility(GONE);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // With no delegate, every tap is dropped.
        if (mDelegate == null) {
            return;
        }
        if (v == mLeftCtv) {
            mDelegate.onClickLeftCtv();
        } else if (v == mTitleCtv) {
            mDelegate.onClickTitleCtv();
        } else if (v == mRightSecondaryCtv) {
            mDelegate.onClickRightSecondaryCtv();
        } else if (v == mRightCtv) {
            mDelegate.onClickRightCtv();
        }
    }

    public interface Delegate {
        void onClickLeftCtv();

        void onClickTitleCtv();

        void onClickRightCtv();

        void onClickRightSecondaryCtv();
    }

    /** A Delegate that ignores every tap; callers override the ones they handle. */
    public static class SimpleDelegate implements Delegate {
        @Override
        public void onClickLeftCtv() {
        }

        @Override
        public void onClickTitleCtv() {
        }

        @Override
        public void onClickRightCtv() {
        }

        @Override
        public void onClickRightSecondaryCtv() {
        }
    }
}
