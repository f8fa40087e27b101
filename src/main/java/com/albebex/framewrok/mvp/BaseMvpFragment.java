/*
 * Uses the same presenter life cycle as the MVP activity, but tied to the fragment's view. The
 * presenter is made in onCreateView before the subclass inflates its layout, detached and dropped
 * in onDestroyView, and asked to cancel its requests when a dialog is cancelled. The cancel then
 * walks down through the child fragments, so a nested tree of MVP fragments all cancel.
 */
package com.albebex.framewrok.mvp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.albebex.framewrok.base.BaseFragment;

import java.util.List;

public abstract class BaseMvpFragment extends BaseFragment {

    protected IPresenter mBasePresenter;

    public abstract IPresenter createPresenter();
    public abstract View setInflateView(LayoutInflater inflater);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created first, so setInflateView can already use mBasePresenter while building the view.
        mBasePresenter = createPresenter();
        return setInflateView(inflater);
    }

    @Override
    public void onDestroyView() {
        if (mBasePresenter != null) {
            mBasePresenter.detachView();
            // Nulled so a cancel after the view is gone does nothing; a new view gets a fresh
            // presenter from createPresenter.
            mBasePresenter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mBasePresenter != null) {
            mBasePresenter.cancelEvents();
        }
        // The cancel cascades to the child fragments from this app's package that are
        // BaseMvpFragments.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        int f_size = fragments == null ? 0 : fragments.size();
        for (int i=0; i<f_size; i++) {
            Fragment f = fragments.get(i);
            if (f != null) {
                String p_name = f.getClass().getPackage().getName();
                if (p_name.startsWith("com.albebex") && f instanceof BaseMvpFragment) {
                    ((BaseMvpFragment) f).onCancel(dialog);
                }
            }
        }
    }
}
