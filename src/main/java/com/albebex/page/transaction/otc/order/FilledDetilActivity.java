/*
 * Shows one completed OTC order taken from the serializable "filledBean" extra, filling the bound
 * text views once in initData from that bean. Side and state codes become string resources,
 * timestamps become formatted dates, and the payment line is built from the order's collection
 * details when they are present. The title bar's left button goes back, and tapping the order
 * number copies its text. appeal posts the order id with the current user's id to the server and
 * shows the returned message as a toast, doing its work in OkHttp callbacks that hop back to the
 * main thread.
 */
package com.albebex.page.transaction.otc.order;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.transaction.otc.order.bean.FilledBean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FilledDetilActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_order_jine)
    TextView tvOrderJine;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_carettime)
    TextView tvCarettime;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_paymemnt)
    TextView tvPaymemnt;
    @BindView(R.id.tv_payname)
    TextView tvPayname;
    @BindView(R.id.tv_payjine)
    TextView tvPayjine;
    @BindView(R.id.tv_paytime)
    TextView tvPaytime;
    @BindView(R.id.tv_issuetime)
    TextView tvIssuetime;
    @BindView(R.id.ll_step2)
    LinearLayout llStep2;
    @BindView(R.id.btn_call_ix)
    TextView btnCallIx;
    @BindView(R.id.tv_pice_count)
    TextView tvPiceCount;
    @BindView(R.id.tv_type)
    TextView tv_type;

    /**
     * Order shown on this screen, set only in initData; when the extra holds no bean it stays null
     * and every view keeps its layout text.
     */
    private FilledBean filledBean;
    @BindView(R.id.order_danwei)
    TextView orderDanwei;
    @BindView(R.id.danjia_danwei)
    TextView danjiaDanwei;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_filled_detil);
    }

    /**
     * No presenter: the one request this screen makes, appeal, goes straight through OkhttpUtils.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }


    @Override
    protected void initEvent() {
        // The left title bar button acts like the system back key.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The key must match the one FilledFragment uses when it puts the bean into the
            // bundle.
            filledBean = (FilledBean) intent.getExtras().getSerializable("filledBean");
            if (filledBean != null) {
                int side = filledBean.getSide();
                String currency = filledBean.getCurrency();
                // The currency is shown in brackets after the label, for example currency "AAA"
                // gives the pickup_num text followed by "(AAA)".
                tvPiceCount.setText(getString(R.string.pickup_num) + "(" + currency + ")");
                // Side 1 is shown as a buy and side 2 as a sell; any other value leaves the title
                // and type text as laid out.
                if (side == 1) {
                    titlebar.setTitleText(getString(R.string.buycoin_title) + currency);
                    tv_type.setText(getString(R.string.buy_transaction_message));
                } else if (side == 2) {
                    titlebar.setTitleText(getString(R.string.sell_out) + currency);
                    tv_type.setText(getString(R.string.otc_get_msg));
                }
                String transId = filledBean.getTrans_id();
                if (!StringUtils.isEmpty(transId)) {
                    // The copy listener below copies this whole text, so the copied string starts
                    // with the buy_one_order_num label, not just the id.
                    tvOrderNumber.setText(getString(R.string.buy_one_order_num) + transId);
                }
                if (!StringUtils.isEmpty(filledBean.getRemark())) {
                    tvRemark.setText(filledBean.getRemark());
                }
                if (!StringUtils.isEmpty(filledBean.getOther_name())) {
                    tvUserName.setText(filledBean.getOther_name());
                }
                String daoziBiaoshi = filledBean.getSymbol()  ;
                // The unit comes from the part after the slash, for example symbol "AAA/BBB"
                // splits into ["AAA", "BBB"] and both labels end in "(BBB)"; a symbol with no
                // slash leaves the labels unchanged.
                String[] split = daoziBiaoshi.split("/");
                if (split.length > 1) {
                    String lastd = split[1];
                    orderDanwei.setText(getString(R.string.buy_order_amoun)+"(" + lastd + ")");
                    danjiaDanwei.setText(getString(R.string.buy_order_price)+"(" + lastd + ")");
                }
                // States 1 to 7 each map to one status string; any other code leaves tvState
                // showing its layout text.
                switch (filledBean.getState()) {
                    case 1:
                        tvState.setText(getString(R.string.buy_one_wait_pay));
                        break;
                    case 2:
                        tvState.setText(getString(R.string.buy_one_released));
                        break;
                    case 3:
                        tvState.setText(getString(R.string.buy_one_ended));
                        break;
                    case 4:
                        tvState.setText(getString(R.string.buy_one_cancel));
                        break;
                    case 5:
                        tvState.setText(getString(R.string.buy_one_sell_cancel));
                        break;
                    case 6:
                        tvState.setText(getString(R.string.buy_one_buyers_cancel));
                        break;
                    case 7:
                        tvState.setText(getString(R.string.buy_one_Sellers));
                        break;


                }
                // The same total fills both the order amount and the paid amount rows.
                String totalJine = filledBean.getTotal();
                tvOrderJine.setText(totalJine);
                tvPayjine.setText(totalJine);
                String price = filledBean.getPrice();
                tvPrice.setText(price);
                String amount = filledBean.getAmount();
                tvCount.setText(amount);
                // Each time field is formatted as year-month-day hours:minutes:seconds by
                // TimeUtils.millis2String, with a new SimpleDateFormat for each call.
                String caretTime = TimeUtils.millis2String(filledBean.getCreate_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                tvCarettime.setText(caretTime);
                String payTime = TimeUtils.millis2String(filledBean.getPay_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                tvPaytime.setText(payTime);
                String saveTime = TimeUtils.millis2String(filledBean.getIssue_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                tvIssuetime.setText(saveTime);
                // Payee and payment method rows are filled only when the order carries collection
                // details.
                if (filledBean.getOtc_collection() != null) {
                    String payname = filledBean.getOtc_collection().getName();
                    // Concatenating with an empty string makes a null name show as the text
                    // "null".
                    tvPayname.setText("" + payname);
                    int payment_type = filledBean.getOtc_collection().getPayment_type();
                    // Payment type 1 is a bank transfer, 2 an Alipay account and 3 a WeChat
                    // account; other types leave the payment row as laid out.
                    if (payment_type == 1) {
                        String card_number = filledBean.getOtc_collection().getCard_number();
                        // Only the last four characters of the card number are shown, for example
                        // a 16-digit number gives substring(12), its final four digits.
                        String bank_last = card_number.substring(card_number.length() - 4);
                        String bank_name = filledBean.getOtc_collection().getDeposit_bank();
                        tvPaymemnt.setText(getString(R.string.otc_bank_transfer) + bank_name + bank_last);
                    } else if (payment_type == 2) {
                        tvPaymemnt.setText(getString(R.string.otc_ali_transfer) + filledBean.getOtc_collection().getAlipay_account());
                    } else if (payment_type == 3) {
                        tvPaymemnt.setText(getString(R.string.otc_wechat_transfer) + filledBean.getOtc_collection().getWe_chat_account());
                    }
                }

            }
        }
        // This listener is set whether or not a bean was found.
        tvOrderNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.copyContent(tvOrderNumber.getText().toString(), FilledDetilActivity.this);
            }
        });


    }


    /**
     * Sends an appeal for the given order id on behalf of the logged-in user; the reply's message
     * is shown as a toast.
     */
    private void appeal(final String transId) {
        Map<String, Object> args = new HashMap<>();
        args.put("user_id", UserManager.getInstance().getUserInfo().getId());
        args.put("trans_id", transId);
        // The request is tagged with this class's simple name, so calls can be cancelled by that
        // tag.
        OkhttpUtils.doPost(FilledDetilActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/order/appeal", args, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run off the main thread, so the dialog and toast are handled
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // A toast is shown only when the device has no network; other failures
                        // just close the dialog.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in result for logging and parsing.
                String result = response.body().string();
                LogUtils.e("申诉" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.optInt("code");
                    // The toast shows the server's message whatever code the reply carries.
                    String message = jsonObject.optString("message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort("" + message);
                        }
                    });
                } catch (JSONException e) {
                    // When the reply is not JSON, the error is only printed and no toast is shown.
                    e.printStackTrace();
                }
            }
        });
    }

}
