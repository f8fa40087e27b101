/*
 * Shows a paged list of the user's OTC orders from otc/account/removefills, ten rows per request,
 * with pull-to-refresh and load-more through SmartRefreshLayout. Tapping a row opens
 * CanceledDetilActivity with that row's bean. The first page is requested once, when the fragment
 * first becomes visible to the user. Each loadMore(page) callback parses the JSON on the network
 * thread and posts all list, label and paging changes to the main thread. num holds the page
 * number last asked for. page, size and total come from the last successful response and decide
 * whether load-more sends a new request.
 */
package com.albebex.page.transaction.otc.order;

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
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.transaction.otc.order.adapter.CanceledAdapter;
import com.albebex.page.transaction.otc.order.bean.CanceledBean;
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

public class CanceledFragment extends BaseMvpFragment {
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    /**
     * The same list object is passed to the adapter. The code only changes it in place (clear,
     * addAll) and notifies the adapter after each change.
     */
    private List<CanceledBean> dataList;

    private CanceledAdapter recordListAdapter;
    /**
     * Copied from the data object of the last code-200 response. All three start at 0.
     */
    private double page, size, total;
    /**
     * Page number of the latest request; starts at 1, and a refresh sets it back to 1.
     */
    int num = 1;
    /**
     * Makes sure the initial request with its loading dialog happens only on the first time the
     * fragment becomes visible.
     */
    private boolean isFirstLoad = true;

  @Override
  public View setInflateView(LayoutInflater inflater) {
    // Inflated with no parent and without attaching.
    return inflater.inflate(R.layout.fragment_canceled,null,false);
  }



    @Override
    protected void initView() {
        llSmart.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        //下拉刷新
        llSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always asks for page 1. Because countnum is 1, a non-empty reply
                // replaces the rows instead of appending them.
                num = 1;
                loadMore(1);

            }
        });

        //上拉加载
        llSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: total 25, size 10, page 2 gives 2.5 > 2, so page 3 is requested. After
                // page 3, 2.5 <= 3 ends loading without a request. Before any response, 0/0 is NaN
                // and NaN <= 0 is false, so a request is sent.
                if ((total / size) <= page) {
                    // Ends the load-more animation after a 2000 ms delay without sending any
                    // request.
                    llSmart.finishLoadMore(2000);
                } else {
                    num += 1;
                    loadMore(num);
                }
            }

        });
    }

    private void loadMore(final int countnum) {
        Map<String, Object> map = new HashMap<>();
        // The page goes in as an int, while size "10" and side "0" are fixed strings.
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("page", countnum);
        map.put("size", "10");
        map.put("side", "0");
        // The tag is the class's simple name, which onDestroy uses to cancel calls still in
        // flight.
        OkhttpUtils.doPost(CanceledFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/removefills", map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // If the fragment is no longer attached to an activity, the failure is dropped
                // with no UI work.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            // A failed load-more takes num back, so the next one asks for this
                            // page again.
                            if (countnum > 1 && num == countnum) {
                                num = countnum - 1;
                            }
                            if (llSmart != null) {
                                llSmart.finishLoadMore();
                                llSmart.finishRefresh();
                            }
                            // The network toast appears only when the device is offline.
                            if (!NetworkUtils.isConnected()) {
                                ToastUtils.showShort(getActivity().getResources().getString(R.string.toast_3));
                            }
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once; it is logged and then parsed.
                final String responseData = response.body().string();
                LogUtils.e(responseData);
                try {
                    List<CanceledBean> candyList = new ArrayList<>();
                    JSONObject object = new JSONObject(responseData);
                    int code = object.optInt("code");
                    // Only code 200 counts as success. Any other code goes to the branch that
                    // steps num back.
                    if (code == 200) {
                        JSONObject dataobject = object.optJSONObject("data");
                        // optDouble gives NaN for a missing key. A NaN total is not equal to 0, so
                        // it takes the non-empty path below.
                        final double newPage = dataobject.optDouble("page");
                        final double newSize = dataobject.optDouble("size");
                        final double newTotal = dataobject.optDouble("total");
                        // page, size, total and num are set on the main thread, where onLoadMore
                        // reads them.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    page = newPage;
                                    size = newSize;
                                    total = newTotal;
                                    // An empty refresh clears the list and shows the empty label.
                                    // An empty later page steps num back, so the next load-more
                                    // asks for the same page number again.
                                    if (newTotal == 0) {
                                        if (countnum == 1) {
                                            dataList.clear();
                                            recordListAdapter.notifyDataSetChanged();
                                            tvNone.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                        } else {
                                            num = num - 1;
                                        }
                                    }
                                }
                            });
                        }
                        // Rows are parsed on the network thread, one Gson call per array element.
                        // A non-zero total with an empty array leaves the list and num unchanged.
                        if (newTotal != 0) {
                            JSONArray dataarray = dataobject.optJSONArray("data");
                            if (dataarray.length() > 0) {
                                for (int i = 0; i < dataarray.length(); i++) {
                                    CanceledBean canceledBean = new Gson().fromJson(dataarray.get(i).toString(), CanceledBean.class);
                                    candyList.add(canceledBean);
                                }

                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideDialog();
                                            tvNone.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                            // Page 1 replaces all existing rows and later pages
                                            // are appended. For example, a refresh after three
                                            // pages of ten rows ends with ten rows.
                                            if (countnum == 1) {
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
                                if (countnum > 1 && num == countnum) {
                                    num = countnum - 1;
                                }
                            }
                        });
                    }
                    // This is posted after the data runnables above, and posts from one thread run
                    // in order, so the indicators stop after the list has been updated.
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
                } catch (JSONException e) {
                    // On a parse failure the list and num stay as they were. Only the indicators
                    // and the dialog are cleared.
                    e.printStackTrace();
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

            }
        });
    }


    @Override
    protected void initData() {
        dataList = new ArrayList<>();

        // The adapter and click listener are set up here. The list must exist before any response
        // arrives, because the callbacks call clear and addAll on it directly.
        recordListAdapter = new CanceledAdapter(getActivity(), dataList);
        listView.setAdapter(recordListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // A click is ignored when isFastClick returns false.
                if (!NotDoubleClickUtils.isFastClick()) {
                    return;
                }
                if (dataList != null && dataList.size() > 0) {
                    // A null row is skipped, so no detail screen opens for it.
                    if (dataList.get(i) == null) {
                        return;
                    }
                    CanceledBean canceledBean = dataList.get(i);
                    Intent intent = new Intent(getActivity(), CanceledDetilActivity.class);
                    Bundle bundle = new Bundle();
                    // The key must match the one CanceledDetilActivity reads in initData.
                    bundle.putSerializable("canceledBean", canceledBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The first time the fragment becomes visible, it shows the dialog and requests page num,
    // which is 1 at that point.
    if (isVisibleToUser && isFirstLoad) {
        isFirstLoad = false;
        showDialog();
        loadMore(num);

    }
    // When the fragment is hidden with rows already shown, the refresh indicators and dialog are
    // stopped. With an empty list they are left running.
    if (!isVisibleToUser) {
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
        // Cancels requests tagged with this class's simple name, so their callbacks do not arrive
        // after the fragment is gone.
        OkhttpUtils.cancelCallsWithTag(CanceledFragment.class.getSimpleName());
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }
}
