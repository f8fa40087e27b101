/*
 * Keeps the host activity as a BaseActivity, then binds ButterKnife and creates a progress dialog
 * once the fragment's view exists. After that it runs the initView, initData and initEvent hooks
 * in that order, which differs from BaseActivity, where events come before data. The binder and
 * dialog live from onViewCreated to onDestroyView, so the dialog helpers do nothing outside that
 * span.
 */
package com.albebex.framewrok.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.albebex.framewrok.view.CustomProgressDialog;

/*
 * Fragment基类，可以公共的设置请在此处设置
 */
public class BaseFragment extends Fragment implements DialogInterface.OnCancelListener {
    public BaseActivity mActivity; // Activity

    private Unbinder mUnbinder;
    private CustomProgressDialog mDialog;
    private static final String TAG = "BaseFragment";



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 获得父Activity引用,通过父Activity去跳转Activity
        if (activity instanceof BaseActivity) {
            // Hosts are expected to extend BaseActivity; otherwise this stays null, and
            // startActivity(Class) and the dialog get a null context.
            mActivity = (BaseActivity) activity;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 绑定ButterKnife框架
        mUnbinder = ButterKnife.bind(this, view);
        mDialog = new CustomProgressDialog(mActivity);
        mDialog.setOnCancelListener(this);
        initView();
        initData();
        initEvent();
    }


    public void startActivity(Class<?> clz) {
        startActivity(new Intent(mActivity, clz));
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void startActivityForResult(Class<?> clz, int requestCode) {
        // Uses getContext rather than mActivity, so it also works with a host that is not a
        // BaseActivity.
        startActivityForResult(new Intent(this.getContext(), clz), requestCode);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        // 解绑ButterKnife
        mUnbinder.unbind();
        hideDialog();
        mDialog = null;
        super.onDestroyView();
    }

    public void showDialog() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.showDialog();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }


    public void showDialog(String msg) {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.showDialog();
        }
    }

    public void hideDialog() {
        if (mDialog != null) {
            // Unlike BaseActivity.hideDialog, this dismisses without first checking isShowing.
            mDialog.dismissDialog();
        }
    }


    protected void initData() {
    }

    protected void initEvent() {
    }

    protected void initView() {
    }

}
