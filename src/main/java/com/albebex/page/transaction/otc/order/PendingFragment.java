/*
 * Lists the user's unfinished OTC orders in a pull-to-refresh list, ten per page, from a POST to
 * otc/account/unDonefills. The first load runs when the fragment first becomes visible, refresh
 * asks for page 1 again, and load-more raises num and asks for the next page. Each response is
 * parsed in the callback, and list and paging updates are posted to the main thread, where the
 * scroll listeners read them. Tapping a row opens a buy or sell detail screen with the order's
 * fields in a Bundle. onDestroy stops the adapter's timers and cancels requests tagged with this
 * class name.
 */
package com.albebex.page.transaction.otc.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.page.transaction.otc.order.adapter.PendingAdapter;
import com.albebex.page.transaction.otc.order.bean.PendingBean;
import com.albebex.page.transaction.otc.view.activity.BuyOneActivity;
import com.albebex.page.transaction.otc.view.activity.BuyTwoActivity;
import com.albebex.page.transaction.otc.view.activity.SellOneActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 未完成订单
 */
public class PendingFragment extends BaseMvpFragment {

    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    /**
     * The same list instance is given to the adapter, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<PendingBean> dataList;
    private PendingAdapter recordListAdapter;

    /**
     * Next page to request. Starts at 1, is raised by load-more and set back to 1 by refresh.
     */
    int num = 1;//加载当前的页数

    /**
     * total, page and size hold the last successful response's paging values; onLoadMore compares
     * total / size with page to decide whether more pages exist.
     */
    private double total;
    private double page;
    private double size;
    /**
     * Makes sure the automatic first load in setUserVisibleHint runs only once.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        recordListAdapter = new PendingAdapter(getActivity(), dataList);
        listView.setAdapter(recordListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that come too close together are ignored.
                if (NotDoubleClickUtils.isFastClick()) {
                    if (dataList != null && dataList.size() > 0) {
                        int state = dataList.get(position).getState();
                        // Orders in state 9 do not open a detail screen; a toast is shown instead.
                        if (state == 9) {
                            ToastUtils.showShort(getString(R.string.tips_unEnd));
                        } else {
                            int side = dataList.get(position).getSide();//1-买入  2-卖出
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("trans_id", dataList.get(position).getTrans_id());
                            // other_user_id is turned into a String by concatenating it with an
                            // empty string.
                            bundle.putString("other_user_id", dataList.get(position).getOther_user_id() + "");
                            bundle.putLong("create_time", dataList.get(position).getCreate_time());
                            bundle.putLong("pay_time", dataList.get(position).getPay_time());
                            bundle.putLong("appeal_time", dataList.get(position).getAppeal_time());
                            bundle.putInt("side", dataList.get(position).getSide());
                            bundle.putString("currency", dataList.get(position).getCurrency());
                            bundle.putString("symbol", dataList.get(position).getSymbol());
                            bundle.putBoolean("isAppeal", dataList.get(position).isAppeal());
                            bundle.putBoolean("isOther_appeal", dataList.get(position).isOther_appeal());
                            bundle.putInt("state", state);

                            intent.putExtras(bundle);

                            // Side 1 with state 1 opens BuyOneActivity, side 1 with any other
                            // state opens BuyTwoActivity, and side 2 opens SellOneActivity.
                            if (side == 1) {
                                if (state == 1) {
                                    intent.setClass(getActivity(), BuyOneActivity.class);
                                } else {
                                    intent.setClass(getActivity(), BuyTwoActivity.class);
                                }
                            } else if (side == 2) {
                                intent.setClass(getActivity(), SellOneActivity.class);
                            }
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        // The dialog shown here is hidden by the request callbacks once a response or failure
        // arrives.
        showDialog();
        llSmart.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        llSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always requests page 1 and sets num back to it; that response replaces
                // the list instead of adding to it.
                num = 1;
                loadMore(1);
            }
        });
        llSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Example: total 25 and size 10 give 2.5 pages. With page 2, 2.5 <= 2 is false, so
                // page 3 is requested. Once page is 3, 2.5 <= 3 is true and load-more just
                // finishes.
                double count = total / size;
                if ((count <= page)) {//全部加载完毕
                    llSmart.finishLoadMore(2000);
                } else {//获取更多数据
                    // num is raised before the request; the failure and refusal paths step it
                    // back.
                    num++;
                    loadMore(num);
                }
            }
        });
    }

    /**
     * Fetches page count. When count is 1 the result replaces the list; any higher page is added
     * after the rows already shown.
     */
    private void loadMore(final int count) {
        Map<String, Object> map = new HashMap();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("page", count);
        // size and side go as strings, while user_id and page keep their own types.
        map.put("size", "10");
        map.put("side", "0");

        Log.e("未完成订单", UserManager.getInstance().getUserInfo().getId() + num);
        // The tag is the class's simple name, which onDestroy uses to cancel calls still running.
        OkhttpUtils.doPost(PendingFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/unDonefills", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getActivity() is null once the fragment is detached, and then no UI work is
                // posted.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            // A failed load-more takes num back, so the next one asks for this
                            // page again.
                            if (count > 1 && num == count) {
                                num = count - 1;
                            }
                            if (llSmart != null) {
                                llSmart.finishRefresh();
                                llSmart.finishLoadMore();
                            }
                            if (!NetworkUtils.isConnected()) {
                                ToastUtils.showShort(Utils.getContext().getResources().getString(R.string.toast_3));
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for logging and
                // parsing.
                String responseStr = response.body().string();
                LogUtils.e("未完成订单" + responseStr);
                try {
                    // A new list is built here and handed to the main-thread runnable, so dataList
                    // itself is only changed on the main thread.
                    List<PendingBean> candyList = new ArrayList<>();
                    JSONObject object = new JSONObject(responseStr);
                    int code = object.optInt("code");
                    if (code == 200) {
                        JSONObject data = object.optJSONObject("data");
                        // optDouble gives NaN when a key is missing from data.
                        final double newPage = data.optDouble("page");
                        final double newSize = data.optDouble("size");
                        final double newTotal = data.optDouble("total");
                        // page, size, total and num are set on the main thread, where onLoadMore
                        // reads them. No orders at all: any rows already shown are cleared and the
                        // empty hint is shown; only a later page steps num back.
                        if (getActivity() != null) {
                            // This runnable is posted before the one that adds rows, so the paging
                            // fields are already updated when the rows appear.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    page = newPage;
                                    size = newSize;
                                    total = newTotal;
                                    if (newTotal == 0) {
                                        if (count > 1) {
                                            // num is stepped back only when count is above 1, so
                                            // an empty first page keeps num at 1.
                                            num -= 1;
                                        }
                                        if (dataList != null && dataList.size() > 0) {
                                            dataList.clear();
                                            recordListAdapter.notifyDataSetChanged();
                                        }
                                        if (tvNone != null) {
                                            //没有记录时显示提示
                                            tvNone.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
                        }
                        // newTotal is read on this thread, so the rows are parsed here without
                        // waiting for the runnable above.
                        if (newTotal != 0) {
                            JSONArray array = data.optJSONArray("data");
                            if (array.length() > 0) {
                                if (candyList.size() > 0) {
                                    candyList.clear();
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    String obj = array.get(i).toString();
                                    // Each array element is turned back into JSON text and mapped
                                    // to a PendingBean with Gson.
                                    PendingBean entity = new Gson().fromJson(obj, PendingBean.class);
                                    candyList.add(entity);
                                }
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideDialog();
                                            if (tvNone != null) {
                                                //有数据时隐藏无记录提示
                                                tvNone.setVisibility(View.GONE);
                                            }
                                            if (listView != null) {
                                                listView.setVisibility(View.VISIBLE);
                                            }

                                            // A page-1 result, from refresh or the first load,
                                            // clears the old rows before adding the new ones.
                                            if (count == 1) {
                                                if (dataList != null && dataList.size() > 0) {
                                                    dataList.clear();
                                                    recordListAdapter.notifyDataSetChanged();
                                                }
                                            }
                                            dataList.addAll(candyList);
                                            recordListAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }
                    } else if (getActivity() != null) {
                        // A refused load-more takes num back too.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (count > 1 && num == count) {
                                    num = count - 1;
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every outcome of the response, including an empty result, which hides
                // nothing in the runnable above, so the refresh and load-more indicators stop and
                // the dialog closes.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (llSmart != null) {
                                llSmart.finishLoadMore();
                                llSmart.finishRefresh();
                            }
                            hideDialog();
                        }
                    });
                }
            }
        });
    }


    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public View setInflateView(LayoutInflater inflater) {
        // The layout is inflated without a parent.
        return inflater.inflate(R.layout.fragment_pending, null, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the page becomes visible, num is still 1, so page 1 is loaded.
        if (isVisibleToUser) {//第一次加载自动刷新
            if (isFirstLoad) {
                isFirstLoad = false;
                showDialog();
                loadMore(num);
            }
        }
        // When the page is hidden and already has rows, any running refresh or load-more indicator
        // and the dialog are stopped.
        if (!isVisibleToUser)//不可见
        {
            if (dataList != null && dataList.size() > 0) {
                if (llSmart != null) {
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }
                hideDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Adapter timers are stopped and requests still in flight under this tag are cancelled.
        recordListAdapter.cancelAllTimers();
        OkhttpUtils.cancelCallsWithTag(PendingFragment.class.getSimpleName());
    }
}
