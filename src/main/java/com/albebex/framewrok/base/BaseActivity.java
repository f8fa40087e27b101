/*
 * Sets up shared screen behaviour before subclasses build their UI: a white status bar with dark
 * icons, portrait lock, pan-on-keyboard, a progress dialog, ButterKnife binding and registration
 * with AppManager. onCreate calls the hooks in a fixed order: setView, then resetFragment,
 * initView, initEvent and initData. A subclass must therefore set its layout in setView, for
 * example through getLayoutId, before the ButterKnife bind runs, or bound fields cannot be
 * resolved. The class also hides the soft keyboard when a press lands outside the focused
 * EditText, and gives helpers to start activities and to show or hide the dialog.
 */
package com.albebex.framewrok.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.albebex.framewrok.manager.AppManager;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.view.CustomProgressDialog;

public class BaseActivity extends AppCompatActivity implements DialogInterface.OnCancelListener {

    private Unbinder mUnbinder;
    private CustomProgressDialog mDialog;

    public boolean mIsNeedUmengAnalytics = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //默认白底
        setStatusBarWrite();

        //设置布局显示的内容
        setView();

        //控制屏幕横竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Pan mode shifts the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The dialog is created before the subclass hooks run, so showDialog works from initView
        // onward.
        mDialog = new CustomProgressDialog(this);
        mDialog.setOnCancelListener(this);
        //绑定ButterKnife框架
        mUnbinder = ButterKnife.bind(this);
        //把当前添加入管理栈
        AppManager.getAppManager().addActivity(this);

        //界面初始化
        resetFragment(savedInstanceState);
        // Views are set up first, then listeners, then data, so data loading in initData can
        // assume views and listeners are in place.
        initView();
        initEvent();
        initData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the language stored under current_language each time the configuration
        // changes.
        LanguageUtil.switchLanguage(SPUtils.getInstance().getString("current_language"));
    }

    //Android 6.0 以上适配
    public void setStatusBarWrite() {
        // Below API 23 both status bar methods do nothing, since the light-status-bar flag needs
        // that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Setting the visibility replaces all earlier flags, so this also clears the
            // fullscreen layout flags set by setStatusBarLight.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE); //白色
        }
    }

    public void setStatusBarLight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // These flags lay content out under a now transparent status bar and drop the light
            // flag, so the status bar icons turn light again.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT); //透明
        }
    }

    protected void setView() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**页面跳转*/
    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivityForResult(Class<?> clz, int requestCode) {
        startActivityForResult(new Intent(this, clz), requestCode);
    }

    public void startActivityWithExtras(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // onCreate must have finished binding, because mUnbinder is used here without a null
        // check.
        mUnbinder.unbind();
        // hideDialog dismisses only a showing dialog, and the next lines dismiss in any case;
        // clearing the field then turns later showDialog calls into no-ops.
        hideDialog();
        if (mDialog!=null) {
            mDialog.dismissDialog();
        }
        mDialog = null;
        mUnbinder = null;
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    //reset 原始fragment
    protected void resetFragment(Bundle savedInstanceState) {

    }

    public void showDialog() {
        // The isShowing check stops a second show while one is visible, so repeated calls open
        // only one dialog.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.showDialog();
        }
    }

    public void showDialogType(int type) {
        if (mDialog!=null && !mDialog.isShowing()) {
            mDialog.showDialog(type);
        }
    }

    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismissDialog();
        }
    }

    protected void initView() {

    }

    protected void initData() {
    }

    protected void initEvent() {

    }

    protected void onResume() {
        super.onResume();

        if (mIsNeedUmengAnalytics) {
        }
    }

    protected void onPause() {
        super.onPause();

        if (mIsNeedUmengAnalytics) {
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 点击输入框以外区域时收起软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press that starts a gesture is tested for hiding the keyboard, and it still
        // goes through normal dispatch afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        //必不可少，否则所有的组件都不会有TouchEvent事件了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    //判定是否需要隐藏
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding; a focused non-text view, or no focus at all,
        // leaves the keyboard as it is.
        if (v != null && (v instanceof EditText)) {
            //获取控件的当前位置
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int right = left + v.getWidth();
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            // The bounds are exclusive: for a field at x 100 with width 200, a press at x 150
            // keeps the keyboard, while x 100 or x 300 exactly counts as outside and hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                //点击位置在输入框区域，不需要隐藏
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Despite its name, it sets the content view; call it from setView so the layout exists before
     * ButterKnife binds.
     */
    public void getLayoutId(int layoutResID) {
        setContentView(layoutResID);
    }


}
