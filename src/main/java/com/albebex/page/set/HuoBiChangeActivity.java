/*
 * Shows a fixed label that joins the houbi_change_cny string with the text fromHtml renders for
 * the yen entity. The screen closes on the title bar's left button.
 */
package com.albebex.page.set;

import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.view.BGATitleBar;

public class HuoBiChangeActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_rmb)
    TextView tvRmb;

    @Override
    protected void setView() {

        setStatusBarLight();
        setContentView(R.layout.activity_huobi_change);
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();

        // For any language other than "en" the yen text follows the string, and for "en" it comes
        // first. Joining with + turns the Spanned from fromHtml into plain text.
        if (!LanguageUtil.getSystemLauguage().equals("en")) {
            tvRmb.setText(getString(R.string.houbi_change_cny) +
                    Html.fromHtml("&yen"));
        } else {
            tvRmb.setText(Html.fromHtml("&yen") +
                    getString(R.string.houbi_change_cny));
        }

    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {

            @Override
            public void onClickLeftCtv() {
                // The left title button acts like the system back key.
                HuoBiChangeActivity.this.onBackPressed();
            }
        });
    }

}
