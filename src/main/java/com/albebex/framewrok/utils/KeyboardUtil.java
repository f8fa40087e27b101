package com.albebex.framewrok.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Watches an activity's window and reports when the soft keyboard opens or closes, judged by how
 * much of the window's height the visible area lost.
 */
public class KeyboardUtil {

    private final View root;
    private boolean shown;
    private KeyboardChangeListener listener;

    public KeyboardUtil(Activity activity) {
        root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int hidden = root.getHeight() - visible.bottom;
            // more than a quarter of the window covered counts as the keyboard
            boolean now = hidden > root.getHeight() / 4;
            if (now == shown || listener == null) {
                shown = now;
                return;
            }
            shown = now;
            if (now) {
                listener.onKeyboardShow(hidden);
            } else {
                listener.onKeyboardHide();
            }
        });
    }

    public void setOnKeyboardChangeListener(KeyboardChangeListener listener) {
        this.listener = listener;
    }

    public interface KeyboardChangeListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide();
    }
}
