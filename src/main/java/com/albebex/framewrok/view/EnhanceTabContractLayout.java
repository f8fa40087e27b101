package com.albebex.framewrok.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip with custom indicator of EnhanceTabOTCLayout, under the name the contract hubs
 * use; styled by the EnhanceTabLayout attributes.
 */
public class EnhanceTabContractLayout extends EnhanceTabOTCLayout {

    public EnhanceTabContractLayout(Context context) {
        super(context);
    }

    public EnhanceTabContractLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhanceTabContractLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
