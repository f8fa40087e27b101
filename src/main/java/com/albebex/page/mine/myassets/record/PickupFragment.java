/*
 * Shows the user's withdrawal records as a paged, pull-to-refresh list and lets a row's reset
 * action cancel that withdrawal. The first time the fragment becomes visible it shows the loading
 * dialog and requests page 1. Refresh, load-more and a successful cancel all go through loadMore,
 * and num decides which page is asked for and whether the reply replaces dataList or extends it.
 * Network callbacks read the body on the OkHttp thread, then switch to the UI thread before
 * touching views, dataList or num. A confirmed cancel posts the record's id; on success it resets
 * num to 1, reloads the list and refreshes the saved wallet data, which is announced through a
 * "change" event.
 */
package com.albebex.page.mine.myassets.record;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.CircleAlertDialog;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.mine.myassets.MyCurrencyDetilBean;
import com.albebex.page.mine.myassets.RecordDetilActivity;
import com.albebex.page.mine.myassets.RecordListAdapter;
import com.albebex.page.mine.myassets.out.PickupActivity;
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

public class PickupFragment extends BaseMvpFragment {
    /**
     * The three views are filled in by PickupFragment_ViewBinding and set back to null by its
     * unbind, which is why the callbacks check llSmart and tvNone for null before using them.
     */
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    /**
     * num is the 1-based page number sent as "page". Refresh sets it back to 1 and load-more
     * increments it. An empty later page or a failed load-more decrements it, so the next
     * load-more asks for the same page again.
     */
    int num = 1;
    /**
     * Created once in initData and never reassigned; later code only clears it or appends to it,
     * then calls notifyDataSetChanged on the adapter built from it.
     */
    private List<MyCurrencyDetilBean> dataList;
    private RecordListAdapter recordListAdapter;
    /**
     * Makes setUserVisibleHint start the automatic first load and loading dialog once. Later loads
     * come from refresh, load-more or a successful cancel.
     */
    private boolean isFirstLoad = true;

    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_pickup, null, false);
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; this fragment sends its own requests through OkhttpUtils.
        return null;
    }

    @Override
    protected void initView() {
        // The footer drives load-more and the header drives pull-to-refresh. Both listeners call
        // loadMore and differ only in how they change num.
        llSmart.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        llSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 makes the reply replace dataList instead of being appended to it.
                num = 1;
                loadMore();
            }
        });
        llSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                num++;
                loadMore();
            }
        });
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        recordListAdapter = new RecordListAdapter(getActivity(), dataList);
        listView.setAdapter(recordListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), RecordDetilActivity.class);
                MyCurrencyDetilBean bean = dataList.get(position);
                Bundle bundle = new Bundle();
                // The bean is passed as a Serializable under the key "deail".
                bundle.putSerializable("deail", bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The adapter reports the row index of a reset button. The cancel request is sent only
        // after the user confirms in the dialog.
        recordListAdapter.setOnResetClickListener(new RecordListAdapter.OnResetClickListener() {
            @Override
            public void onResetClick(int i) {
                showConfridom(i);
            }
        });
    }

    //再确定一次
    private void showConfridom(int positon) {
        // Returns when the fragment is not attached, because the dialog and its strings need the
        // activity.
        if (getActivity() == null) {
            return;
        }
        CircleAlertDialog dialog = new CircleAlertDialog(getActivity(),
                getActivity().getResources().getString(R.string.reset_confirdom),
                getActivity().getResources().getString(R.string.circledialog_YES),
                getActivity().getResources().getString(R.string.circledialog_NO),
                getActivity().getResources().getString(R.string.reset_confirdom));

        dialog.show();

        // The listener is attached after show. clickYes starts the cancel for the position
        // captured here, and clickNo only cancels the dialog.
        dialog.setOnClickListener(new CircleAlertDialog.DialogClickListener() {
            @Override
            public void clickYes() {
                resetPickUp(positon);
            }

            @Override
            public void clickNo() {
                dialog.cancel();
            }
        });
    }

    //获取数据
    private void loadMore() {
        // page is sent as an Integer and size as the string "10", which asks for 10 records per
        // page.
        ArrayMap map = new ArrayMap();
        map.put("page", num);
        map.put("size", "10");
        // The tag lets onDestroy cancel this call. Both callbacks arrive off the UI thread, so
        // they return early when the fragment has no activity and otherwise post their work to it.
        OkhttpUtils.doPost(PickupFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/withdraw/list", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (null != llSmart) {
                            // Both spinners are finished because the failed call may have come
                            // from either a refresh or a load-more.
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        // Keeps num at 1 or above while stepping back, so a failed page 1 still
                        // asks for page 1 on the next try.
                        if (num > 1) {
                            num--;
                        }
                        // The connectivity toast appears only when the device is offline. Other
                        // failures show no toast.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getActivity().getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the network thread and before the activity check. The
                // resulting string is then parsed inside the UI runnable.
                final String json = response.body().string();
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            // Rows are collected into a separate list first. A JSONException
                            // partway through therefore leaves dataList untouched.
                            List<MyCurrencyDetilBean> list = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                JSONArray member = jsonObject.optJSONArray("data");
                                // A missing or empty data array is handled as an empty page.
                                if (member != null && member.length() > 0) {
                                    tvNone.setVisibility(View.GONE);
                                    for (int childPosition = 0; childPosition < member.length(); childPosition++) {
                                        Object data = member.get(childPosition);
                                        JSONObject json = new JSONObject(data.toString());
                                        MyCurrencyDetilBean bean = new MyCurrencyDetilBean();
                                        // id, user_id, currency and amount are read with
                                        // getString, so a record missing any of them throws
                                        // JSONException and the whole page is dropped. Absent
                                        // optional fields become an empty string or 0, and state
                                        // and create_time default to 0.
                                        String id = json.getString("id");
                                        String useId = json.getString("user_id");
                                        String chain = json.has("chain") ? json.getString("chain") : "";
                                        String currency = json.getString("currency");
                                        String amount = json.getString("amount");
                                        int state = json.optInt("state");
                                        long create_time = json.optLong("create_time");
                                        long update_time = json.has("update_time") ? json.optLong("update_time") : 0;
                                        String txid = json.has("txid") ? json.getString("txid") : "";
                                        String to_address = json.has("to_address") ? json.getString("to_address") : "";
                                        String fee = json.has("fee") ? json.getString("fee") : "";

                                        bean.setAmount(amount);
                                        bean.setChain(chain);
                                        bean.setCreate_time(create_time);
                                        bean.setId(id);
                                        bean.setUser_id(useId);
                                        bean.setCurrency(currency);
                                        bean.setState(state);
                                        bean.setTo_address(to_address);
                                        bean.setUpdate_time(update_time);
                                        bean.setTxid(txid);
                                        bean.setFee(fee);
                                        // Every row from this endpoint is tagged "withdraw".
                                        bean.setType("withdraw");
                                        list.add(bean);
                                    }

                                    // A page-1 reply replaces the list. For example, after a
                                    // pull-to-refresh from page 3, the list shrinks back to the
                                    // first 10 records. Later pages are appended.
                                    if (num == 1) {
                                        if (dataList != null) {
                                            dataList.clear();
                                        }
                                    }
                                    dataList.addAll(list);
                                    recordListAdapter.notifyDataSetChanged();
                                } else {
                                    // Steps back so load-more retries this page; an empty page 1
                                    // clears the list instead. The empty view shows only when
                                    // nothing is loaded.
                                    if (num == 1) {
                                        dataList.clear();
                                        recordListAdapter.notifyDataSetChanged();
                                    } else {
                                        num--;
                                    }
                                    if (dataList.size() != 0) {
                                        if (null != tvNone) {
                                            tvNone.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (null != tvNone) {
                                            tvNone.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                // Server error codes step the page back the same way network
                                // failures do, and show the server's message when there is one.
                                if (num > 1) {
                                    num--;
                                }
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort(jsonObject.optString("message") + "");
                                }
                            }
                            // Spinners finish on success and on non-200 codes; the catch below
                            // finishes them after a JSONException.
                            hideDialog();
                            if (null != llSmart) {
                                llSmart.finishLoadMore();
                                llSmart.finishRefresh();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (num > 1) {
                                num--;
                            }
                            if (null != llSmart) {
                                llSmart.finishLoadMore();
                                llSmart.finishRefresh();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called when the fragment's visibility in its pager changes. The first visible call shows
        // the loading dialog and starts the initial load.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstLoad) {
                isFirstLoad = false;
                showDialog();
                loadMore();
            }
        }
        // When the fragment is hidden after data has loaded, any running spinner and the dialog
        // are closed.
        if (!isVisibleToUser) {
            if (dataList != null && dataList.size() > 0) {
                if (null != llSmart) {
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }
                hideDialog();
            }
        }
    }

    //取消提币
    private void resetPickUp(int position) {
        ArrayMap map = new ArrayMap();
        // Reads the id from dataList at the position the adapter reported, as the list stands when
        // the user confirms.
        map.put("id", dataList.get(position).getId());
        OkhttpUtils.doPost(PickupFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/withdraw/cancel", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getActivity().getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                LogUtils.e("account/withdraw/cancel：" + json);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.optInt("code");
                            // On success, num returns to 1 so loadMore replaces the list with
                            // fresh page-1 data. The wallet list is also fetched so the saved
                            // wallet data follows the cancellation.
                            if (code == 200) {
                                ToastUtils.showShort(getActivity().getResources().getString(R.string.toast_25));
                                num = 1;
                                // The dialog shown here is hidden again by loadMore's callbacks.
                                showDialog();
                                getWalletList();
                                loadMore();
                            } else {
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort(jsonObject.optString("message") + "");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取钱包的信息
     */
    private void getWalletList() {
        ArrayMap arrayMap = new ArrayMap();
        // Sends an empty body. The request is tagged with PickupActivity's simple name, not this
        // fragment's.
        OkhttpUtils.doPost(PickupActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/wallet/list", arrayMap, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                try {
                    JSONObject root = new JSONObject(json);
                    int code = root.optInt("code");
                    if (code == 200) {
                        LogUtils.e("getWalletList");
                        AccountUtils.asyncSaveDataWallet(getActivity(), json, "wallet_infoix");//保存钱包信息
                        IXEventBus.event1().postOrderly(new MessageEvent("change"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests tagged with this class's simple name, which covers the
        // calls made by loadMore and resetPickUp.
        OkhttpUtils.cancelCallsWithTag(PickupFragment.class.getSimpleName());
    }
}
