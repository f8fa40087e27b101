/*
 * Shows one of two text documents, chosen by the int extra "usertk". The value 1 fills the title
 * and body with the terms-of-use strings, and 2 fills them with the privacy-agreement strings. Any
 * other value, including a missing extra that defaults to 0, leaves whatever the layout shows. The
 * title bar's left control goes back.
 */
package com.albebex.page.register;

import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.view.BGATitleBar;

public class UserTkXyActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_user_title)
    TextView tvUserTitle;
    @BindView(R.id.tv_user_content)
    TextView tvUserContent;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_user_tkxy);
    }

    @Override
    protected void initData() {
        // A missing extra reads as 0, which matches neither branch.
        int usertk = getIntent().getIntExtra("usertk", 0);
        if (usertk == 1) {
            tvUserTitle.setText(getString(R.string.register_use));
            tvUserContent.setText(getString(R.string.terms_of_use));
        } else if (usertk == 2) {
            tvUserTitle.setText(getString(R.string.tiao_title));
            tvUserContent.setText(getString(R.string.privacy_agreement));
        }

    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }
}
