/*
 * Wraps a PopupWindow whose settings are collected by PopupWindowBuilder, which writes straight
 * into the wrapper's private fields; create() then calls build() to make the real window.
 * showAtLocation needs create() first, because until then mPopupWindow is null, while dissmiss
 * checks for that. Every popup is focusable with a transparent background, and turning off outside
 * dismissal installs a touch interceptor instead.
 */
package com.albebex.framewrok.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The code-entry pop of login, register and forgotten password: a PopupWindow put together by
 * PopupWindowBuilder and shown with showAtLocation. A size of 0 means full width, or the
 * content's own height.
 */
public class LoginPopWindow {
    private View mContentView;
    private int mWidth;
    private int mHeight;
    private boolean mOutsideTouchDismiss = true;
    /**
     * -1 means no mode was set, so the window's default soft input mode is kept.
     */
    private int mSoftInputMode = -1;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private PopupWindow mPopupWindow;

    private LoginPopWindow() {
    }

    private LoginPopWindow build() {
        // Example: size(0, 300) gives a full-width popup 300 pixels tall; the default size(0, 0)
        // gives full width and the content's own height.
        int width = mWidth == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : mWidth;
        int height = mHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mHeight;
        // Focusable, so views inside can take keyboard input and the back key closes the popup.
        mPopupWindow = new PopupWindow(mContentView, width, height, true);
        // A transparent background drawable lets the window take outside touches and the back key.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(mOutsideTouchDismiss);
        if (!mOutsideTouchDismiss) {
            // Consuming outside touches stops PopupWindow's own dismissal: a press at x = -5 or y
            // beyond the view's height returns true and is swallowed, as is ACTION_OUTSIDE.
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    return event.getAction() == MotionEvent.ACTION_OUTSIDE
                            || (event.getAction() == MotionEvent.ACTION_DOWN
                            && (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight()));
                }
            });
        }
        if (mSoftInputMode != -1) {
            mPopupWindow.setSoftInputMode(mSoftInputMode);
        }
        if (mOnDismissListener != null) {
            mPopupWindow.setOnDismissListener(mOnDismissListener);
        }
        return this;
    }

    public LoginPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    /**
     * Safe to call before create() or more than once.
     */
    public void dissmiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public static class PopupWindowBuilder {
        private final LoginPopWindow mWindow;

        /**
         * The context is not kept; the popup is made from the view given to setView.
         */
        public PopupWindowBuilder(Context context) {
            mWindow = new LoginPopWindow();
        }

        public PopupWindowBuilder setView(View view) {
            mWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mWindow.mWidth = width;
            mWindow.mHeight = height;
            return this;
        }

        /** false keeps the pop open when the user touches outside it. */
        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            mWindow.mOutsideTouchDismiss = dismiss;
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int mode) {
            mWindow.mSoftInputMode = mode;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            mWindow.mOnDismissListener = listener;
            return this;
        }

        /**
         * Each call builds a new PopupWindow on the same wrapper, so the builder is meant to be
         * used once.
         */
        public LoginPopWindow create() {
            return mWindow.build();
        }
    }
}
