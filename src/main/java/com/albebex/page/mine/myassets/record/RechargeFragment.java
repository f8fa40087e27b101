/*
 * Shows the user's deposit records as a paged list. It loads page 1 the first time the fragment
 * becomes visible and appends each later page on load-more. Pull-to-refresh sends no request and
 * only closes the header after 2000 ms. num is never reset, so dataList only grows while the
 * fragment lives. Replies are read on the OkHttp thread, then parsed on the UI thread into
 * MyCurrencyDetilBean rows tagged "deposit", and tapping a row opens RecordDetilActivity with that
 * bean.
 */
package com.albebex.page.mine.myassets.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.mine.myassets.MyCurrencyDetilBean;
import com.albebex.page.mine.myassets.RecordDetilActivity;
import com.albebex.page.mine.myassets.RecordListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeFragment extends BaseMvpFragment {
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    /**
     * The 1-based page number sent as "page". Load-more increments it, and an empty page, a
     * non-200 code, a parse error or a network failure each step it back by one.
     */
    int num = 1;
    /**
     * Backing list for recordListAdapter. Replies are appended to it, and nothing in this fragment
     * clears it.
     */
    private List<MyCurrencyDetilBean> dataList;
    private RecordListAdapter recordListAdapter;
    /**
     * Makes the first visible call to setUserVisibleHint start the one automatic load.
     */
    private boolean isFirstLoad = true;

    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_recharge, null, false);
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        llSmart.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        llSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only ends the refresh animation after 2000 ms. No request is sent and num is
                // unchanged.
                llSmart.finishRefresh(2000);
            }
        });
        llSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request is sent. If that page comes back empty or fails, the
                // callbacks step it back.
                num++;
                loadMore();
            }
        });
    }

    @Override
    protected void initData() {
        // Created once and never reassigned; replies only append to it before notifyDataSetChanged
        // is called.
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
    }

    //获取数据
    private void loadMore() {
        // Sends the same page and size fields as the withdrawal list, asking for 10 records per
        // page.
        Map map = new HashMap();
        map.put("page", num);
        map.put("size", "10");
        // Callbacks arrive off the UI thread, so both return when the fragment has no activity and
        // otherwise post their work to it.
        OkhttpUtils.doPost(RechargeFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/deposit/list", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        num--;
                        if (null != llSmart) {
                            // Only the footer is finished, because refresh never starts a request
                            // here.
                            llSmart.finishLoadMore();
                        }
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getActivity().getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and logged on the network thread before the activity check.
                final String json = response.body().string();
                LogUtils.e(json);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            // Rows are collected here first, so a JSONException partway through
                            // leaves dataList unchanged.
                            List<MyCurrencyDetilBean> list = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                JSONArray member = jsonObject.optJSONArray("data");
                                if (member.length() > 0) {
                                    if (null != tvNone) {
                                        tvNone.setVisibility(View.GONE);
                                    }
                                    for (int childPosition = 0; childPosition < member.length(); childPosition++) {
                                        Object data = member.get(childPosition);
                                        JSONObject json = new JSONObject(data.toString());
                                        MyCurrencyDetilBean bean = new MyCurrencyDetilBean();
                                        // id, user_id, chain, currency and amount are required
                                        // here, whereas chain is optional in the withdrawal list.
                                        // A record missing any of them throws JSONException and
                                        // the whole page is dropped. No fee is read for deposits.
                                        String id = json.getString("id");
                                        String useId = json.getString("user_id");
                                        String chain = json.getString("chain");
                                        String currency = json.getString("currency");
                                        String amount = json.getString("amount");
                                        int state = json.optInt("state");
                                        long create_time = json.optLong("create_time");
                                        long update_time = json.has("update_time") ? json.optLong("update_time") : 0;
                                        String txid = json.has("txid") ? json.getString("txid") : "";
                                        String to_address = json.has("to_address") ? json.getString("to_address") : "";
                                        bean.setAmount(amount);
                                        bean.setChain(chain);
                                        bean.setCreate_time(create_time);
                                        bean.setId(id);
                                        bean.setUser_id(useId);
                                        bean.setCurrency(currency);
                                        bean.setState(state);
                                        bean.setTxid(txid);
                                        bean.setTo_address(to_address);
                                        bean.setUpdate_time(update_time);
                                        // Every row from this endpoint is tagged "deposit".
                                        bean.setType("deposit");
                                        list.add(bean);
                                    }
                                    // Appended even for page 1, because this fragment never clears
                                    // dataList.
                                    dataList.addAll(list);
                                    if (recordListAdapter != null) {
                                        recordListAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    num--;
                                    // The empty view shows only when nothing has been loaded yet.
                                    // After an empty later page, the existing rows stay visible.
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
                                num--;
                            }
                            // Runs on success and on non-200 codes, which show no message here. A
                            // JSONException reaches the catch, which also finishes the footer.
                            if (null != llSmart) {
                                llSmart.finishLoadMore();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            num--;
                            if (null != llSmart) {
                                llSmart.finishLoadMore();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible call shows the loading dialog and requests page 1.
        if (isVisibleToUser) {
            if (isFirstLoad) {
                isFirstLoad = false;
                showDialog();
                loadMore();
            }
        }
        // When the fragment is hidden after data has loaded, the footer spinner and dialog are
        // closed.
        if (!isVisibleToUser) {
            if (dataList != null && dataList.size() > 0) {
                if (null != llSmart) {
                    llSmart.finishLoadMore();
                }
                hideDialog();
            }
        }
    }

}
