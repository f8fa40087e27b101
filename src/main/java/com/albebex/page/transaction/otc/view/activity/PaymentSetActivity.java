/*
 * Lists the user's payment collection accounts for the fixed currency "CNY" and lets the user add,
 * open, bind and unbind them. onResume posts the list request; the background callback parses the
 * reply into a fresh list and then swaps it into payList on the UI thread. The same UI-thread step
 * wires the adapter's bind and unbind callbacks, which post orderBind or orderUnBind and reload
 * the list when the server answers code 200. The add button opens a bottom popup of account types,
 * and each choice starts the matching add screen. Every request is tagged with the class's simple
 * name so onDestroy can cancel them.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.transaction.otc.adapter.PayCollectionAdapter;
import com.albebex.page.transaction.otc.bean.PayTypeInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks from the popup rows through onClick, while the add button reaches onClicked
 * through its view binding.
 */
public class PaymentSetActivity extends BaseMvpActivity implements View.OnClickListener {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.lv_pay_set)
    ListView lvPaySet;
    @BindView(R.id.tv_add_pay)
    TextView tvAddPay;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    /**
     * Replaced by each initPop call; onClick dismisses whichever popup was shown last.
     */
    private PopupWindow publicPop;
    //pay
    private List<PayTypeInfo.DataBean> payList;
    /**
     * Backs the ListView; bind and unbind row callbacks are attached to it only after a list
     * response arrives.
     */
    private PayCollectionAdapter payCollectionAdapter;

    @Override
    protected void setView() {
        // The status bar is configured before the content view is inflated.
        setStatusBarLight();
        setContentView(R.layout.activity_payment_set);
    }

    /**
     * Only the add-pay button is routed here; the default branch ignores any other id.
     */
    @OnClick({R.id.tv_add_pay})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_pay:
                initPop(R.layout.pop_pay_type);
                break;
            default:
                break;
        }
    }

    /**
     * Receives clicks from the popup rows only; each known id starts its add screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ali_pay:
                startActivity(AddAliPayActivity.class);
                break;
            case R.id.ll_bank:
                startActivity(AddBankActivity.class);
                break;
            case R.id.ll_we_chat_pay:
                startActivity(AddWechatPayActivity.class);
                break;
            case R.id.tv_paylah:
                startActivity(AddPayLahActivity.class);
                break;
            case R.id.tv_paynow:
                startActivity(AddPayNowActivity.class);
                break;
            case R.id.tv_cancel:
                break;
            default:
                break;
        }
        // Runs after the switch for every id, including cancel and unknown ones, so any popup
        // click closes the popup and its dismiss listener restores the window alpha.
        if (publicPop != null) {
            publicPop.dismiss();
        }
    }

    @Override
    protected void initEvent() {

        // The title bar's left action behaves like the system back key.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });

        // position indexes payList directly, so the rows must be shown in payList's order; the
        // selected entry is passed to the detail screen under the key "payType", which that screen
        // must read with the same key.
        lvPaySet.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(PaymentSetActivity.this, PayDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("payType", payList.get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }

    /**
     * Inflates the layout without a parent; only pop_pay_type gets listeners, and any other layout
     * id would be shown with no click handling.
     */
    private void initPop(int layoutId) {
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        if (layoutId == R.layout.pop_pay_type) {
            initPayTypePop(view);
        }
        // Full width and content height, anchored to the bottom-left of llTop's window by
        // showAtLocation.
        publicPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置半透明背景
        setBackgroundAlpha(0.5f);
        // A non-null background together with focusability lets an outside touch or the back key
        // dismiss the popup. Any dismissal then fires the listener below that restores the window
        // alpha.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAtLocation(llTop, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        //popWindow消失监听方法
        publicPop.setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    private void initPayTypePop(View view) {
        TextView bankView = view.findViewById(R.id.ll_bank);
        TextView weChatPayView = view.findViewById(R.id.ll_we_chat_pay);
        TextView aliPayView = view.findViewById(R.id.ll_ali_pay);
        TextView payNowView = view.findViewById(R.id.tv_paynow);
        TextView payLahView = view.findViewById(R.id.tv_paylah);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        bankView.setOnClickListener(this);
        weChatPayView.setOnClickListener(this);
        aliPayView.setOnClickListener(this);
        payNowView.setOnClickListener(this);
        payLahView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.5f dims it while the popup shows and
        // 1f restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void initData() {
        // Created here and later filled in place, so the adapter and the click handlers keep
        // working on one list object.
        payList = new ArrayList<>();
        payCollectionAdapter = new PayCollectionAdapter(this, payList);
        lvPaySet.setAdapter(payCollectionAdapter);
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; every network call on this screen is made directly with
        // OkhttpUtils.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so accounts added in the screens started from the popup appear
        // on return.
        getCollectionData();
    }

    private void getCollectionData() {
        showDialog();
        final Map<String, Object> maps = new HashMap<>();
        // Assumes a logged-in user; the user id and the fixed currency "CNY" are the only request
        // parameters.
        maps.put("user_id", UserManager.getInstance().getUserInfo().getId());
        maps.put("currency", "CNY");
        OkhttpUtils.doPost(PaymentSetActivity.class.getSimpleName(), Constants.BASE_URL_SERVER
                + "otc/account/collection/list", maps, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure logs and hides the dialog, and the list keeps its previous contents.
                LogUtils.e(e.getMessage());
                runOnUiThread(() -> hideDialog());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on OkHttp's callback thread; only the final swap
                // into payList runs on the UI thread.
                String result = response.body().string();
                LogUtils.e("支付方式列表", result);
                try {
                    List<PayTypeInfo.DataBean> payTypeInfos = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(result);
                    // A code other than 200 leaves payTypeInfos empty, so the UI step below clears
                    // the list; a JSON parse error instead keeps the old list.
                    if (jsonObject.optInt("code") == 200) {
                        Gson gson = new Gson();
                        PayTypeInfo payTypeInfo = gson.fromJson(result, PayTypeInfo.class);
                        payTypeInfos.addAll(payTypeInfo.getData());
                    }
                    // payList and the adapter are touched only here, on the main thread, after
                    // parsing has finished off it.
                    runOnUiThread(() -> {
                        hideDialog();
                        if (payList != null) {
                            payList.clear();
                            payList.addAll(payTypeInfos);
                        }
                        if (payCollectionAdapter != null) {
                            payCollectionAdapter.notifyDataSetChanged();
                        }
                        // Re-registered after every successful reply; the lambdas look up payList
                        // by position at click time, so they always use the current contents.
                        payCollectionAdapter.setOnBindClickListener(position -> {
                            orderBind(payList.get(position).getCollection_id());
                        });
                        payCollectionAdapter.setOnUnBindClickListener(position -> {
                            orderUnBind(payList.get(position).getCollection_id());
                        });
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> hideDialog());
                }
            }
        });
    }

    /**
     * Posts an unbind for one collection id; on code 200 it reloads the list, and otherwise it
     * shows the server's "message" as a toast.
     */
    private void orderUnBind(int collection_id) {
        showDialog();
        final Map<String, Object> maps = new HashMap<>();
        maps.put("user_id", UserManager.getInstance().getUserInfo().getId());
        maps.put("collection_id", collection_id);
        OkhttpUtils.doPost(PaymentSetActivity.class.getSimpleName(), Constants.BASE_URL_SERVER
                + "otc/order/unbind", maps, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only hides the dialog; no message is shown and the list is
                // left as it was.
                runOnUiThread(() -> hideDialog());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtils.e("解绑", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Read on the callback thread; the lambda captures this value and jsonObject
                    // for use on the UI thread.
                    int code = jsonObject.optInt("code");
                    runOnUiThread(() -> {
                        if (code == 200) {
                            //解绑成功
                            getCollectionData();
                        } else {
                            ToastUtils.showShort(jsonObject.optString("message"));
                        }
                        hideDialog();
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> hideDialog());
                }
            }
        });
    }


    /**
     * Mirrors orderUnBind but calls the bind endpoint: code 200 reloads the list and any other
     * code toasts the server message.
     */
    private void orderBind(int collection_id) {
        showDialog();
        final Map<String, Object> maps = new HashMap<>();
        maps.put("user_id", UserManager.getInstance().getUserInfo().getId());
        maps.put("collection_id", collection_id);
        OkhttpUtils.doPost(PaymentSetActivity.class.getSimpleName(), Constants.BASE_URL_SERVER
                + "otc/order/bind", maps, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> hideDialog());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtils.e("绑定", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    runOnUiThread(() -> {
                        if (code == 200) {
                            //绑定成功
                            getCollectionData();
                        } else {
                            ToastUtils.showShort(jsonObject.optString("message"));
                        }
                        hideDialog();
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> hideDialog());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the same tag that every doPost in this class passes, so pending list, bind
        // and unbind requests are dropped when the screen is destroyed.
        OkhttpUtils.cancelCallsWithTag(PaymentSetActivity.class.getSimpleName());
    }
}
