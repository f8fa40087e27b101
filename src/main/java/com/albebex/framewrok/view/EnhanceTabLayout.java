package com.albebex.framewrok.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip with custom indicator of EnhanceTabOTCLayout, under the name the K-line, record
 * and rate screens use; styled by the EnhanceTabLayout attributes.
 */
public class EnhanceTabLayout extends EnhanceTabOTCLayout {

    public EnhanceTabLayout(Context context) {
        super(context);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
