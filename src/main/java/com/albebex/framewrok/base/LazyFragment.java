package com.albebex.framewrok.base;

import com.albebex.framewrok.mvp.BaseMvpFragment;

/**
 * Base for ViewPager pages that load when shown: once the page's view exists, each change of
 * the visible hint calls onVisible() or onInvisible(). A hint that arrives before the view is
 * created is not reported.
 */
public abstract class LazyFragment extends BaseMvpFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    public abstract void onVisible();

    public abstract void onInvisible();
}
