/*
 * Shows a paged history of account fund records for the contract type in
 * MyApplication.chooseContract, with a matching screen title. initData creates the shared list and
 * adapter and fires the first request, and the load-more listener asks for further pages.
 * getContart posts the page number in num to the endpoint for that contract type. Results arrive
 * on an OkHttp thread, are handed to the UI thread, parsed, and appended to conBillBeanList before
 * the adapter is notified. A failed later page rolls num back, and onDestroy cancels requests
 * still tagged with this class's name.
 */
package com.albebex.page.contract.view.drawlayout;

import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.contract.view.drawlayout.adapter.ConBillAdapter;
import com.albebex.page.contract.view.drawlayout.bean.ConBillBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConBillActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_btc)
    TextView tvBtc;
    @BindView(R.id.tv_whool)
    TextView tvWhool;
    @BindView(R.id.rl_whool)
    RelativeLayout rlWhool;

    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.list_bill)
    ListView listBill;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;

    private PopupWindow popupWindow;
    /**
     * Paging figures copied from the last successful response; they are doubles so total / size
     * keeps its fraction in the load-more check.
     */
    private double page;
    private double size;
    private double total;
    private List<ConBillBean> conBillBeanList;
    private ConBillAdapter conBillAdapter;
    private String url;
    /**
     * 1-based page number sent with each request; raised before a load-more request and lowered
     * when that page fails, so the next attempt asks for the same page.
     */
    int num=1;

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_con_bill);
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
    protected void initData() {

        conBillBeanList = new ArrayList<>();
        // The request is asynchronous and its result is posted to the UI thread, so it is handled
        // after the adapter below is created and attached.
        getContart();
        conBillAdapter = new ConBillAdapter(ConBillActivity.this, conBillBeanList);
        listBill.setAdapter(conBillAdapter);

        // Values other than 0, 1 and 2 leave the title bar's existing text.
        if (MyApplication.chooseContract==0) {

            titlebar.setTitleText(getString(R.string.conBill_title));

        }else if (MyApplication.chooseContract==1) {

            titlebar.setTitleText(getString(R.string.unit_assert_name_z));
        }else if (MyApplication.chooseContract==2) {

            titlebar.setTitleText(getString(R.string.mix_bill_name));
        }
    }

    @Override
    protected void initView() {
        llSmart.setRefreshFooter(new BallPulseFooter(ConBillActivity.this).setSpinnerStyle(SpinnerStyle.Scale));
        llSmart.setRefreshHeader(new ClassicsHeader(ConBillActivity.this));
        llSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Pull-to-refresh sends no request; it only closes the header after 2000 ms, so
                // the list keeps what it holds.
                llSmart.finishRefresh(2000);
            }
        });
        llSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Paging stops once the reported page reaches the page count: with total 25 and
                // size 10, total / size is 2.5, so page 2 leads to a request for page 3 and page 3
                // ends paging. Before any response all three fields are 0, and 0 / 0 is NaN, which
                // compares false, so a request is made.
                if (total / size <= page) {
                    llSmart.finishLoadMore(2000);
                } else {
                    num++;
                    getContart();
                }
            }
        });
    }

    /**
     * Dims or restores the whole window by writing alpha into its layout attributes, which take
     * effect only once passed back through setAttributes.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 获取合约账单信息
     */
    private void getContart() {
        // Both callbacks hide this dialog on the UI thread.
        showDialog();
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // The page size sent is fixed at 10, while the load-more check uses the size the server
        // sends back.
        arrayMap.put("page", num);
        arrayMap.put("size", 10);
        // Only 0, 1 and 2 are handled; any other value leaves url as an earlier call set it, or
        // null on the first call.
        switch (MyApplication.chooseContract) {
            case 0:
                url = "future/account/fund/history";
                break;
            case 1:
                url = "unit/account/fund/history";
                break;
            case 2:
                url = "mix/account/fund/history";
                break;
        }
        // onDestroy cancels by this tag, so requests must keep using this class's simple name.
        OkhttpUtils.doPost(ConBillActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + url, arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Views may only be touched on the main thread, hence the hop from OkHttp's
                // callback thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // Undoes the increment from onLoadMore so the failed page is asked for
                        // again; page 1 is never lowered.
                        if (num > 1) {
                            num--;
                        }
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                        }
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the callback thread, because reading it does network
                // I/O and it can be read only once.
                final String string = response.body().string();
                LogUtils.e(string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            List<ConBillBean> conBillBeans = new ArrayList<>();
                            // A code other than 200 counts as failure: the page counter is rolled
                            // back and any server message is toasted.
                            JSONObject jsonObject1 = new JSONObject(string);
                            if (jsonObject1.optInt("code") == 200) {
                                JSONObject data = jsonObject1.getJSONObject("data");
                                // These values feed the load-more check in initView.
                                page = data.optDouble("page");
                                size = data.optDouble("size");
                                total = data.optDouble("total");

                                // A total of zero swaps the list for the empty-state text.
                                if (total == 0){
                                    num--;
                                    tvNone.setVisibility(View.VISIBLE);
                                    listBill.setVisibility(View.GONE);
                                }else {
                                    tvNone.setVisibility(View.GONE);
                                    listBill.setVisibility(View.VISIBLE);
                                    if (data != null) {
                                        JSONArray array = data.optJSONArray("data");
                                        // Each element is turned back into JSON text and mapped by
                                        // Gson onto ConBillBean; the new page is appended to
                                        // earlier pages, not put in their place.
                                        for (int i = 0; i < array.length(); i++) {
                                            ConBillBean conBillBean = new Gson().fromJson(array.get(i).toString(), ConBillBean.class);
                                            conBillBeans.add(conBillBean);
                                        }
                                        conBillBeanList.addAll(conBillBeans);
                                        conBillAdapter.notifyDataSetChanged();
                                    }
                                }
                            }else {
                                if (num > 1) {
                                    num--;
                                }
                                if (jsonObject1.has("message")) {
                                    ToastUtils.showShort(jsonObject1.optString("message"));
                                }
                            }
                            // The footer is closed after success and failure alike so load-more
                            // can fire again.
                            if (llSmart != null) {
                                llSmart.finishLoadMore();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is handled like a failed page: counter rolled back,
                            // footer closed.
                            e.printStackTrace();
                            if (num > 1) {
                                num--;
                            }
                            if (llSmart != null) {
                                llSmart.finishLoadMore();
                            }
                        }
                    }
                });

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending call for this screen so no callback touches views after the activity
        // is gone.
        OkhttpUtils.cancelCallsWithTag(ConBillActivity.class.getSimpleName());
    }

}
