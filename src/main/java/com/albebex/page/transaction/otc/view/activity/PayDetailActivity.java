/*
 * Shows one saved payment method passed in through the intent and lets the user delete it.
 * initData reads a PayTypeInfo.DataBean from the "payType" extra and keeps its collection_id. It
 * then fills the text views for that payment type and shows or hides the bank, Alipay, WeChat,
 * PayNow and PayLah rows. The title bar's right action opens a confirmation dialog. Confirming
 * posts collection_id to the server's delete endpoint, and a 200 code closes the screen. Requests
 * are tagged with the class's simple name so that onDestroy can cancel any still in flight.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.CircleAlertDialog;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.transaction.otc.bean.PayTypeInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：支付方式详情
 */
public class PayDetailActivity extends BaseMvpActivity {

    /**
     * Set in initData and read by deletePayType. It stays 0 until initData has run.
     */
    private int collection_id;
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_bank_name)
    LinearLayout llBankName;
    @BindView(R.id.ll_bank_card_num)
    LinearLayout llBankCardNum;
    @BindView(R.id.ll_bank_zhi)
    LinearLayout llBankZhi;
    @BindView(R.id.ll_username)
    LinearLayout llUsername;
    @BindView(R.id.tv_wechat_user_id)
    TextView tvWechatUserId;
    @BindView(R.id.ll_wechat_user_id)
    LinearLayout llWechatUserId;
    @BindView(R.id.tv_wechat_name)
    TextView tvWechatName;
    @BindView(R.id.ll_wechat_name)
    LinearLayout llWechatName;
    @BindView(R.id.tv_ali_user_id)
    TextView tvAliUserId;
    @BindView(R.id.ll_ali_user_id)
    LinearLayout llAliUserId;
    @BindView(R.id.tv_ali_username)
    TextView tvAliUsername;
    @BindView(R.id.ll_ali_username)
    LinearLayout llAliUsername;
    @BindView(R.id.iv_pay_code)
    ImageView ivPayCode;
    @BindView(R.id.ll_pay_code)
    LinearLayout llPayCode;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_card_num)
    TextView tvBankCardNum;
    @BindView(R.id.tv_bank_zhi)
    TextView tvBankZhi;
    @BindView(R.id.ll_pay_lah)
    LinearLayout llPayLah;
    @BindView(R.id.ll_pay_now)
    LinearLayout llPayNow;
    @BindView(R.id.tv_pay_lah)
    TextView tvPayLah;
    @BindView(R.id.tv_pay_now)
    TextView tvPayNow;
    @BindView(R.id.tv_pay_code)
    TextView tvPayCode;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.acitivity_pay_detail);
    }

    @Override
    protected void initEvent() {
        // The left button goes back. The right button asks before deleting this payment method.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickRightCtv() {
                showConfridom();
            }
        });
    }

    /**
     * Builds a dialog whose title and message both use the delete_patment string. Yes starts the
     * delete request; No only cancels the dialog.
     */
    private void showConfridom() {
        CircleAlertDialog alertDialog = new CircleAlertDialog(this, getResources().getString(R.string.delete_patment), getResources().getString(R.string.circledialog_YES), getResources().getString(R.string.circledialog_NO), getResources().getString(R.string.delete_patment));
        alertDialog.show();
        alertDialog.setOnClickListener(new CircleAlertDialog.DialogClickListener() {
            @Override
            public void clickYes() {
                deletePayType();
            }

            @Override
            public void clickNo() {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Sends only collection_id. Because the callbacks may run off the main thread, every toast and
     * finish() goes through runOnUiThread.
     */
    private void deletePayType() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("collection_id", collection_id);
        OkhttpUtils.doPost(PayDetailActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/collection/del", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled by onDestroy lands here. It returns silently so no toast is
                // raised for a screen that is closing.
                if (call.isCanceled()) {
                    return;
                }
                runOnUiThread(() -> ToastUtils.showShort("删除失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is kept in res for both logging
                // and parsing.
                final String res = response.body().string();
                LogUtils.e("删除支付方式", res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // optInt returns 0 when "code" is absent, so a reply without a code takes the
                    // failure branch and shows its "message" text.
                    int code = jsonObject.optInt("code");
                    runOnUiThread(() -> {
                        // Only code 200 counts as success. finish() then closes this screen, which
                        // means the deleted method is no longer on display.
                        if (code == 200) {
                            ToastUtils.showShort("删除成功");
                            finish();
                        } else {
                            ToastUtils.showShort(jsonObject.optString("message"));
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON gets the same generic "delete failed" toast as
                    // a network failure.
                    runOnUiThread(() -> ToastUtils.showShort("删除失败"));
                }

            }
        });
    }

    @Override
    protected void initData() {
        // The intent must carry a "payType" extra of type PayTypeInfo.DataBean. collection_id is
        // taken from it before any UI work is done.
        PayTypeInfo.DataBean mPayType = (PayTypeInfo.DataBean) getIntent().getSerializableExtra("payType");
        collection_id = mPayType.getCollection_id();
        //支付方式 1银行 2支付宝 3微信 4paynow 5paylah
        switch (mPayType.getPayment_type()) {
            // The PayLah value is taken from the card number field. The name row stays visible
            // alongside it.
            case 5://paylah
                titlebar.setTitleText(getString(R.string.pay_type_paylah));
                tvName.setText(mPayType.getName());
                tvCurrency.setText(mPayType.getCurrency());
                tvPayLah.setText(mPayType.getCard_number());
                //gone
                llPayNow.setVisibility(View.GONE);
                llBankCardNum.setVisibility(View.GONE);
                llBankName.setVisibility(View.GONE);
                llBankZhi.setVisibility(View.GONE);
                llUsername.setVisibility(View.VISIBLE);
                llWechatName.setVisibility(View.GONE);
                llWechatUserId.setVisibility(View.GONE);
                llAliUserId.setVisibility(View.GONE);
                llAliUsername.setVisibility(View.GONE);
                llPayCode.setVisibility(View.GONE);
                break;
            // Because the last setText wins, tvWechatUserId ends up showing the WeChat account,
            // and tvWechatName shows the name. Glide loads the collection QR image asynchronously
            // into ivPayCode.
            case 3://微信
                tvCurrency.setText(mPayType.getCurrency());
                titlebar.setTitleText(getString(R.string.pay_type_wechat));
                tvCurrency.setText(mPayType.getCurrency());
                tvWechatUserId.setText(mPayType.getName());
                tvWechatName.setText(mPayType.getName());
                tvWechatUserId.setText(mPayType.getWe_chat_account());
                llUsername.setVisibility(View.GONE);
                llBankCardNum.setVisibility(View.GONE);
                llBankName.setVisibility(View.GONE);
                llBankZhi.setVisibility(View.GONE);
                //visible
                llWechatName.setVisibility(View.VISIBLE);
                llWechatUserId.setVisibility(View.VISIBLE);
                llAliUserId.setVisibility(View.GONE);
                llAliUsername.setVisibility(View.GONE);
                llPayCode.setVisibility(View.VISIBLE);
                Glide.with(this).load(mPayType.getCollection_img()).into(ivPayCode);
                llPayLah.setVisibility(View.GONE);
                llPayNow.setVisibility(View.GONE);
                tvPayCode.setText(getString(R.string.pay_detail_wechat_code));
                break;
            // Shows the Alipay account and name rows together with the collection QR image,
            // labelled with the Alipay code string.
            case 2://支付宝
                titlebar.setTitleText(getString(R.string.pay_type_ali));
                tvCurrency.setText(mPayType.getCurrency());
                tvAliUserId.setText(mPayType.getAlipay_account());
                tvAliUsername.setText(mPayType.getName());
                llUsername.setVisibility(View.GONE);
                llBankCardNum.setVisibility(View.GONE);
                llBankName.setVisibility(View.GONE);
                llBankZhi.setVisibility(View.GONE);
                //gone
                llWechatName.setVisibility(View.GONE);
                llWechatUserId.setVisibility(View.GONE);
                //visible
                llAliUserId.setVisibility(View.VISIBLE);
                llAliUsername.setVisibility(View.VISIBLE);
                llPayCode.setVisibility(View.VISIBLE);
                tvPayCode.setText(getString(R.string.pay_detail_ali_code));
                llPayLah.setVisibility(View.GONE);
                llPayNow.setVisibility(View.GONE);
                Glide.with(this).load(mPayType.getCollection_img()).into(ivPayCode);
                break;
            // The only case that fills the bank name, card number and sub-branch rows. It hides
            // every wallet and QR row.
            case 1://银行
                titlebar.setTitleText(getString(R.string.pay_type_bank));
                tvName.setText(mPayType.getName());
                tvBankName.setText(mPayType.getDeposit_bank());
                tvBankCardNum.setText(mPayType.getCard_number());
                tvBankZhi.setText(mPayType.getSub_branch());
                tvCurrency.setText(mPayType.getCurrency());
                llUsername.setVisibility(View.VISIBLE);
                llWechatName.setVisibility(View.GONE);
                llWechatUserId.setVisibility(View.GONE);
                llAliUserId.setVisibility(View.GONE);
                llAliUsername.setVisibility(View.GONE);
                llPayCode.setVisibility(View.GONE);
                llPayLah.setVisibility(View.GONE);
                llPayNow.setVisibility(View.GONE);
                break;
            // Like PayLah, PayNow reads its value from the card number field and keeps the name
            // row visible.
            case 4://paynow
                titlebar.setTitleText(getString(R.string.pay_type_paynow));
                tvName.setText(mPayType.getName());
                tvCurrency.setText(mPayType.getCurrency());
                tvPayNow.setText(mPayType.getCard_number());
                //gone
                llPayLah.setVisibility(View.GONE);
                llBankName.setVisibility(View.GONE);
                llBankCardNum.setVisibility(View.GONE);
                llBankZhi.setVisibility(View.GONE);
                //visible
                llUsername.setVisibility(View.VISIBLE);
                llWechatName.setVisibility(View.GONE);
                llWechatUserId.setVisibility(View.GONE);
                llAliUserId.setVisibility(View.GONE);
                llAliUsername.setVisibility(View.GONE);
                llPayCode.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling by tag means pending delete callbacks end in onFailure with isCanceled()
        // true, so they skip their toast.
        super.onDestroy();
        OkhttpUtils.cancelCallsWithTag(PayDetailActivity.class.getSimpleName());
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used. This screen issues its request directly through OkhttpUtils.
        return null;
    }
}
