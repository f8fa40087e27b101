/*
 * Shows a loading indicator: one lazily built dialog holding a looping frame animation. The show
 * methods build and show that dialog only while the context Activity is neither finishing nor
 * destroyed. dismissDialog stops the animation and drops the dialog, so the next show builds it
 * again. Cancel events from the dialog reach the listener given to setOnCancelListener.
 */
package com.albebex.framewrok.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.albebex.R;

/**
 * @ClassName: CustomProgressDialog
 * @Description: 加载提示框自定义
 */
public class CustomProgressDialog implements DialogInterface.OnCancelListener {
    /**
     * 0——不显示,1——show(cancelable),2——show(normal)
     */
    public static final int LOADING_NOSHOW_ZERO = 0;

    /**
     * Any optionType other than 1 or 2, LOADING_NOSHOW_ZERO included, still builds the dialog in
     * initDialog but never shows it.
     */
    public static final int LOADING_SHOW_CANCELABLE = 1;

    public static final int LOADING_SHOW_NORMAL = 2;

    private Dialog mDialog;
    private Context mContext;
    private DialogInterface.OnCancelListener onCancelListener = null;
    private AnimationDrawable mAnimationDrawable;

    public CustomProgressDialog(Context context) {
        mContext = context;
    }

    /**
     * showDialog:(创建dialog，设置样式，布局，动画加载dialog). <br/>
     *
     * @return Dialog mDialog
     */
    public Dialog showDialog() {
        // The context is cast to Activity, so a context that is not an Activity throws
        // ClassCastException here.
        if (mContext != null && !((Activity) mContext).isDestroyed() && !((Activity) mContext).isFinishing()) {
            initDialog();
        }
        // Returns null if the check failed and no dialog was built earlier.
        return mDialog;
    }

    public Dialog showDialog(int optionType) {
        if (mContext != null && !((Activity) mContext).isDestroyed() && !((Activity) mContext).isFinishing()) {
            initDialog(optionType);
        }
        return mDialog;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    /**
     * initDialog:(创建dialog)
     */
    private void initDialog() {
        initDialog(LOADING_SHOW_NORMAL);
    }

    private void initDialog(int optionType) {
        // The dialog is built once and reused until dismissDialog nulls it, and a show call while
        // it is already showing does nothing.
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.Transparent_Style); // dialog默认样式
            //设置取消监听
            mDialog.setOnCancelListener(this);
            View progress = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress_loading, null);
            // mutate() gives this view its own drawable copy, so the alpha of 50 out of 255 does
            // not change other users of the same background resource.
            progress.getBackground().mutate().setAlpha(50);
            // 绘制动画
            ImageView view = progress.findViewById(R.id.progess_image);
            view.setImageResource(R.drawable.dialog_loading_anim);
            // The cast requires dialog_loading_anim to be an animation-list drawable.
            mAnimationDrawable = (AnimationDrawable) view.getDrawable();
            mAnimationDrawable.start();
            // Window features must be requested before setContentView, otherwise Android throws.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 必须在setContentView之前进行声明
            mDialog.setContentView(progress); // 设置加载的布局
            mDialog.setCanceledOnTouchOutside(false); // 设置是否可以触摸取消
            // The back key can cancel the dialog, but touching outside it cannot.
            mDialog.setCancelable(true);
        }

        if (mDialog != null && !mDialog.isShowing()) {
            switch (optionType) {
                case LOADING_SHOW_NORMAL:
                    mDialog.show();
                    break;
                case LOADING_SHOW_CANCELABLE:
                    mDialog.show();
                    // The flag is set after show() and stays on a reused dialog until it is
                    // rebuilt.
                    mDialog.setCancelable(false);
                    break;
            }
        }
    }

    /**
     * dismissDialog:(关闭dialog). <br/>
     */
    public void dismissDialog() {
        // The dialog is dismissed and its animation stopped even while the Activity is finishing
        // or being destroyed.
        if (mContext != null) {
            // A dialog that was cancelled with the back key is not showing, so it stays in mDialog
            // and the next show reuses it.
            if (mDialog != null && mDialog.isShowing()) {
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                }
                mDialog.dismiss();
                // Clearing the field makes the next show build the view and start the animation
                // again.
                mDialog = null;
            }
        }
    }


    public boolean isShowing() {
        return (mDialog != null && mDialog.isShowing());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }
}
