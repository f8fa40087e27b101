/*
 * Screen that collects a holder name, an account number and a currency (CNY or SGD, picked from a
 * bottom popup) and posts them as a new collection payment method with payment_type 4. onClicked
 * validates the two text fields and calls addCollection, which builds the request map and sends it
 * through OkhttpUtils.doPost. The callbacks post their UI work through runOnUiThread, and the
 * screen finishes only on a response code of 200. The currency field is shared between the popup's
 * click listeners and the request, and publicPop is shared between initPop and those listeners.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加PayNow支付方式
 */
public class AddPayNowActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.rl_choose_currency)
    RelativeLayout rlChooseCurrency;
    @BindView(R.id.et_paylah_name)
    EditText etPaylahName;
    @BindView(R.id.et_paynow_card)
    EditText etPaynowCard;
    @BindView(R.id.tv_save_pay)
    TextView tvSavePay;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    /**
     * Sent as the "currency" request field; it keeps "CNY" until a popup choice replaces it with
     * "CNY" or "SGD".
     */
    private String currency = "CNY";//默认人民币收款
    /**
     * Replaced on every initPop call; the currency listeners dismiss whichever instance is
     * current.
     */
    private  PopupWindow publicPop;

    @Override
    protected void setView() {
        setStatusBarLight();//设置状态栏颜色
        setContentView(R.layout.activity_add_paynow);
    }

    @Override
    protected void initEvent() {
        // Only the left title-bar action is handled, and it behaves like the system back button.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate(){
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    /**
     * There is no presenter, so the save request is made directly from this activity.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @OnClick({R.id.rl_choose_currency, R.id.tv_save_pay})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_currency:
                initPop(R.layout.pop_currency);
                break;
            case R.id.tv_save_pay:
                // Validation and saving run only when NotDoubleClickUtils.isFastClick() returns
                // true; otherwise the tap does nothing.
                if (NotDoubleClickUtils.isFastClick()) {
                    // Trimming makes whitespace-only input count as empty. The name is checked
                    // before the card, so only the first missing field is reported.
                    if (StringUtils.isEmpty(etPaylahName.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.activity_ali_pay_input_name));
                        return;
                    }
                    if (StringUtils.isEmpty(etPaynowCard.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.activity_ali_pay_input_account));
                        return;
                    }
                    //添加支付方式
                    addCollection();
                }
                break;
        }
    }

    /**
     * 添加支付方式
     */
    private void addCollection() {
        // The dialog is hidden on the UI thread once the request has completed, failed, or its
        // body could not be parsed as JSON.
        showDialog();
        // Fields that don't apply to this payment type are sent as empty strings; only user_id,
        // payment_type, name, currency and card_number carry values.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("payment_type", 4);
        map.put("name", etPaylahName.getText().toString().trim());
        map.put("currency", currency);
        map.put("deposit_bank", "");
        map.put("sub_branch", "");
        map.put("card_number", etPaynowCard.getText().toString().trim());
        map.put("alipay_account", "");
        map.put("weChat_account", "");
        map.put("collection_img", "");
        OkhttpUtils.doPost(AddBankActivity.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "otc/account/collection/add", map,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideDialog();
                            ToastUtils.showShort(e.getMessage() != null ? e.getMessage() : e.toString());
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read once, here on the callback's thread, before any JSON
                        // parsing.
                        String responseStr = response.body().string();
                        try {
                            JSONObject object = new JSONObject(responseStr);
                            // optInt yields 0 when "code" is absent, so a reply without a code
                            // falls into the error branch below.
                            int code = object.optInt("code");
                            runOnUiThread(() -> {
                                // A code of 200 shows the success toast and closes the screen; any
                                // other code shows the server's "message" text.
                                if (code == 200) {
                                    ToastUtils.showShort(getString(R.string.activity_ali_pay_save_success));
                                    //结束当前页面
                                    finish();
                                } else {
                                    ToastUtils.showShort(object.optString("message"));
                                }
                                // Runs in both branches, so the dialog is hidden even after
                                // finish() has been requested.
                                hideDialog();
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(() -> {
                                hideDialog();
                                ToastUtils.showShort(e.getMessage() != null ? e.getMessage() : e.toString());
                            });
                        }
                    }
                });
    }

    /**
     * 初始化PopWindow
     */
    private void initPop(int layoutRes) {
        // Inflated without a parent, so the popup's size comes only from the width and height
        // passed to the PopupWindow below.
        View contentView = LayoutInflater.from(this).inflate(layoutRes, null);
        // Only the currency layout gets click listeners; any other layout would show with no
        // handlers attached.
        if (layoutRes == R.layout.pop_currency){
            //选择币种
            initChooseCurrency(contentView);
        }
        //创建PopupWindow实例,宽度铺满,高度自适应
        publicPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        setBackgroundAlpha(0.5f);
        //设置弹出框背景
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        //设置可以获取焦点
        publicPop.setFocusable(true);
        //显示在左下角
        publicPop.showAtLocation(llTop, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        //监听关闭事件
        publicPop.setOnDismissListener(() -> {
            // Any dismissal, whether from a tap outside or from a currency choice, restores the
            // window to full opacity after the 0.5 dimming applied when the popup opened.
            setBackgroundAlpha(1);
        });

    }

    /**
     * 设置屏幕透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha on the activity window's attributes and reapplies them. For example,
        // 0.5 dims the whole screen behind the popup, and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 选择币种
     */
    private void initChooseCurrency(View contentView) {
        //人民币
        TextView tvCny = contentView.findViewById(R.id.tv_cny);
        //新币
        TextView tvSgd = contentView.findViewById(R.id.tv_sgd);
        // A tap updates the visible label and the currency field together, then closes the popup,
        // which also triggers the dismiss listener that undims the screen.
        tvCny.setOnClickListener(v -> {
            tvCurrency.setText(getString(R.string.activity_cny));
            currency = "CNY";
            // Guards against a listener firing when no popup has been assigned.
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
        // Same as the CNY handler, but sets the label and the sent value to SGD.
        tvSgd.setOnClickListener(v -> {
            tvCurrency.setText(getString(R.string.activity_sgd));
            currency = "SGD";
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });

    }
}
