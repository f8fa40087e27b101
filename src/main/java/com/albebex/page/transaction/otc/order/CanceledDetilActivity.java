/*
 * Shows the read-only details of one OTC order, taken from a CanceledBean passed in the starting
 * Intent under the key "canceledBean". initData copies the bean's side, currency, order number,
 * counterparty name, symbol units, state, total, price, amount and creation time into the bound
 * views, and makes the order number tap-to-copy. appeal posts an appeal for a transaction and
 * shows the server's message as a toast. Its request is tagged with the class's simple name, the
 * same tag onDestroy uses to cancel pending calls.
 */
package com.albebex.page.transaction.otc.order;

import android.content.Intent;
import android.view.View;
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
import com.albebex.page.transaction.otc.order.bean.CanceledBean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CanceledDetilActivity  extends BaseMvpActivity {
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
    @BindView(R.id.btn_call_ix)
    TextView btnCallIx;
    @BindView(R.id.tv_pice_count)
    TextView tvPiceCount;

    @BindView(R.id.order_danwei)
    TextView orderDanwei;
    @BindView(R.id.danjia_danwei)
    TextView danjiaDanwei;

    /**
     * Set once in initData from the Intent extras; stays null if the extras carry no bean under
     * that key.
     */
    private CanceledBean canceledBean;


    @Override
    protected void setView() {
        // The light status bar style is set before the layout is inflated.
        setStatusBarLight();
        setContentView(R.layout.activity_canceled_detil);
    }


    @Override
    protected void initEvent() {
        // The title bar's left button behaves like the system back button.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        if (intent!=null){
            // The key matches the one CanceledFragment uses when it starts this screen. If no bean
            // is found, every view keeps the text from its layout.
            canceledBean=(CanceledBean)intent.getExtras().getSerializable("canceledBean");
            if (canceledBean!=null){
                int side=canceledBean.getSide();
                String currency=canceledBean.getCurrency();
                // The pickup label gets the currency in parentheses, for example the label
                // followed by "(USDT)" when currency is "USDT".
                tvPiceCount.setText(getString(R.string.pickup_num)+"("+currency+")");
                // Side 1 gives a buy title and side 2 a sell title. Any other value leaves the
                // title bar's text unchanged.
                if (side==1) {
                    titlebar.setTitleText(getString(R.string.buycoin_title) + currency);
                }else if (side==2) {
                    titlebar.setTitleText(getString(R.string.sellcoin_title) + currency);
                }
                String trans_id=canceledBean.getTrans_id();

                // The order number view shows a label prefix followed by the id. The copy listener
                // below copies that whole text, prefix included.
                if (!StringUtils.isEmpty(trans_id)) {
                    tvOrderNumber.setText(getString(R.string.buy_one_order_num) + trans_id);
                }
                if (!StringUtils.isEmpty(canceledBean.getOtherName())) {
                    tvUserName.setText(canceledBean.getOtherName());
                }
                // The symbol is split on "/" and the second part is used as the quote unit:
                // "BTC/USDT" gives "USDT" for the amount and price labels. A symbol with no slash
                // leaves both labels unchanged.
                String[] strArray  =canceledBean.getSymbol().split("/");
                if (strArray.length>1){
                 String danwei=strArray[1];
                 orderDanwei.setText(getString(R.string.buy_order_amoun)+"("+danwei+")");
                 danjiaDanwei.setText(getString(R.string.buy_order_price)+"("+danwei+")");
                }
                // State codes 1 to 7 each map to one status string. Any other code leaves tvState
                // showing its layout text.
                switch (canceledBean.getState()){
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

                String total=canceledBean.getTotal();
                tvOrderJine.setText(total);
                String price=canceledBean.getPrice();
                tvPrice.setText(price);

                String amount=canceledBean.getAmount();
                tvCount.setText(amount);
                // create_time is formatted with the pattern yyyy-MM-dd HH:mm:ss through
                // TimeUtils.millis2String, using a new SimpleDateFormat on each call.
                String times= TimeUtils.millis2String(canceledBean.getCreate_time(),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                tvCarettime.setText(times);

            }

        }

        // The listener is attached even when there was no bean, so a tap then copies whatever the
        // view shows by default.
        tvOrderNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.copyContent(tvOrderNumber.getText().toString(),CanceledDetilActivity.this);

            }
        });
    }

    @Override
    public IPresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }


    /**
     * Sends the current user's id and the given transaction id to otc/order/appeal. Both the
     * failure and response paths hide the dialog on the main thread.
     */
    private void appeal(String transId) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("trans_id", transId);
        OkhttpUtils.doPost(CanceledDetilActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/order/appeal", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback does not run on the main thread, so the dialog and toast work is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // The network toast appears only when the device is offline. Other
                        // failures only hide the dialog.
                        if (!NetworkUtils.isConnected()){
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read into a string once; it is logged and then parsed.
                final String responseData = response.body().string();
                LogUtils.e("申诉"+responseData);
                try {
                    JSONObject object = new JSONObject(responseData);
                    object.optInt("code");
                    // optString gives an empty string when "message" is missing, so the toast can
                    // be blank. The message is shown whatever the response code is.
                    final String message=object.optString("message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(""+message);
                        }
                    });
                } catch (JSONException e) {
                    // On a parse failure only the stack trace is printed, and no UI work is posted
                    // on this path.
                    e.printStackTrace();
                }

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this class's simple name, the tag appeal uses.
        OkhttpUtils.cancelCallsWithTag(CanceledDetilActivity.class.getSimpleName());

    }
}
