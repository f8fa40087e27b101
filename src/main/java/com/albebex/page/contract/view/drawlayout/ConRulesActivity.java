/*
 * A static rules screen: it sets the layout with a light status bar, and the title bar's left
 * button goes back.
 */
package com.albebex.page.contract.view.drawlayout;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.view.BGATitleBar;

public class ConRulesActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_con_rules);
    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                ConRulesActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; the screen only shows its layout.
        return null;
    }
}
