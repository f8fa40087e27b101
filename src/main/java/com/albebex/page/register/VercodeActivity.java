/*
 * Shows the activity_vercode layout with a light status bar and no presenter.
 */
package com.albebex.page.register;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;

public class VercodeActivity extends BaseMvpActivity {
    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_vercode);
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }
}
