/*
 * Ties an activity to a presenter from createPresenter for the whole activity lifetime. The
 * presenter is made in onCreate, detached and dropped in onDestroy, and told to cancel its
 * requests when a dialog is cancelled. After that, the cancel is passed on to the activity's own
 * fragments.
 */
package com.albebex.framewrok.mvp;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.albebex.framewrok.base.BaseActivity;
import com.albebex.framewrok.base.BaseFragment;

import java.util.List;

public abstract class BaseMvpActivity extends BaseActivity {

    protected IPresenter mBasePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Made before super.onCreate, so the presenter already exists while the base class sets
        // up.
        mBasePresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mBasePresenter != null) {
            mBasePresenter.detachView();
            // Cleared after detaching, so any later onCancel skips the presenter.
            mBasePresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mBasePresenter != null) {
            mBasePresenter.cancelEvents();
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Only fragments whose package starts with com.albebex get the cancel passed on,
        // and they are cast to BaseFragment.
        int f_size = fragments == null ? 0 : fragments.size();
        for (int i=0; i<f_size; i++) {
            Fragment f = fragments.get(i);
            if (f != null) {
                String p_name = f.getClass().getPackage().getName();
                if (p_name.startsWith("com.albebex")) {
                    ((BaseFragment) f).onCancel(dialog);
                }
            }
        }
    }

    /**
     * A null return leaves the activity without a presenter, and every use of mBasePresenter
     * checks for that.
     */
    public abstract IPresenter createPresenter();
}
