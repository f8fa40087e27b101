/*
 * Wraps one PopupWindow that is created once around the content view. The builder only holds that
 * view until create(). The window wraps its content, takes focus, and closes on an outside touch
 * or back.
 */
package com.albebex.framewrok.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow around a content view, built by
 * new PopupWindowBuilder(context).setView(view).create().showAsDropDown(anchor, x, y).
 * It wraps its content, and a touch outside or back closes it.
 */
public class CustomPopWindow {

    private final PopupWindow mPopupWindow;

    private CustomPopWindow(View contentView) {
        // Passing true makes the window focusable, so it receives key events such as back.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for the window to respond to outside touches on older Android
        // versions; a transparent ColorDrawable adds one without any visible change.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        // The isShowing check makes a second call, or a call before the window is shown, do
        // nothing.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public static class PopupWindowBuilder {
        private View mContentView;

        /**
         * The context is not kept.
         */
        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View contentView) {
            mContentView = contentView;
            return this;
        }

        public CustomPopWindow create() {
            // If setView was never called, the window is built with a null content view.
            return new CustomPopWindow(mContentView);
        }
    }
}
