/*
 * Gives a fragment that also implements CommonScrollInterface the same presenter handling as the
 * MVP fragment. The presenter is made in onCreateView just before the subclass inflates its view,
 * detached and dropped in onDestroyView, and told to cancel when a dialog is cancelled. Because
 * this class extends BaseFragment and not BaseMvpFragment, a parent MVP fragment's cascade never
 * reaches it. The activity's cascade does reach it when its package matches.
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
import com.albebex.page.mine.myassets.assets.CommonScrollInterface;

import java.util.List;

public abstract class BaseScollFragment extends BaseFragment implements CommonScrollInterface {

    protected IPresenter mBasePresenter;

    public abstract IPresenter createPresenter();
    public abstract View setInflateView(LayoutInflater inflater);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Made before inflating, so setInflateView can wire the views to the presenter.
        mBasePresenter = createPresenter();
        return setInflateView(inflater);
    }

    @Override
    public void onDestroyView() {
        if (mBasePresenter != null) {
            mBasePresenter.detachView();
            // Dropped so later cancels skip it until the next onCreateView.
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
        // Child BaseMvpFragments from this app's package receive the cancel too, so their
        // presenters also drop pending requests.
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
