/*
 * Menu screen listing three payment types: bank, Alipay and WeChat. Tapping a row opens the
 * matching add screen and closes this menu. It has no presenter, and the title bar's left action
 * acts as back.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.view.BGATitleBar;

public class AddPaymentActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.ll_bank)
    RelativeLayout llBank;
    @BindView(R.id.ll_ali_pay)
    RelativeLayout llAliPay;
    @BindView(R.id.ll_we_chat_pay)
    RelativeLayout llWeChatPay;

    @Override
    protected void setView() {
        setStatusBarLight();//设置状态栏颜色
        setContentView(R.layout.activity_add_payment);
    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate(){
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    /**
     * No presenter is used; the screen only navigates.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Each branch calls finish() after starting the next screen, so pressing back from that screen
     * skips this menu.
     */
    @OnClick({R.id.ll_bank, R.id.ll_ali_pay, R.id.ll_we_chat_pay})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_bank://添加银行
                startActivity(AddBankActivity.class);
                finish();
                break;
            case R.id.ll_ali_pay://添加支付宝
                startActivity(AddAliPayActivity.class);
                finish();
                break;
            case R.id.ll_we_chat_pay://添加微信
                startActivity(AddWechatPayActivity.class);
                finish();
                break;
        }
    }
}
