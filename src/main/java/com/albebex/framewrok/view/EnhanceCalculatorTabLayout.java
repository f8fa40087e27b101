package com.albebex.framewrok.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip with custom indicator of EnhanceTabOTCLayout, under the name the contract
 * calculator uses.
 */
public class EnhanceCalculatorTabLayout extends EnhanceTabOTCLayout {

    public EnhanceCalculatorTabLayout(Context context) {
        super(context);
    }

    public EnhanceCalculatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhanceCalculatorTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
