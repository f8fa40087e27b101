/*
 * A BottomSheetDialog subclass whose public constructors always use the circleDialog style.
 */
package com.albebex.framewrok.view;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.albebex.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class POPBottom extends BottomSheetDialog {


    public POPBottom(@NonNull Context context) {
        super(context, R.style.circleDialog);
    }

    public POPBottom(@NonNull Context context, int theme) {
        // The theme argument is not used; this gives the same style as the one-argument
        // constructor.
        super(context, R.style.circleDialog);
    }

    protected POPBottom(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // This path uses the cancelable and cancel listener and leaves the theme to
        // BottomSheetDialog's default.
        super(context, cancelable, cancelListener);
    }
}
