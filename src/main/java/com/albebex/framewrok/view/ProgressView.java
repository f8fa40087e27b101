package com.albebex.framewrok.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Upload progress bar: a MagicProgressBar driven by a 0..100 progress value.
 */
public class ProgressView extends MagicProgressBar {

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        setPercent(progress / 100f);
    }
}
