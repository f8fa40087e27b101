/*
 * Shows a fixed help layout under a title bar and needs no presenter. initEvent relies on initView
 * having looked up titlebar first, or the delegate call would hit null.
 */
package com.albebex.page.mine.activity;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.view.BGATitleBar;

/**
 * Help centre. Opened from the Mine tab; a title bar over a plain text page.
 */
public class HelperCenterActivity extends BaseMvpActivity {
    BGATitleBar titlebar;

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_helper_center);
    }

    @Override
    protected void initView() {
        titlebar = findViewById(R.id.titlebar);
    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                // Pressing the left title-bar button is handled just like the back key.
                onBackPressed();
            }
        });
    }
}
