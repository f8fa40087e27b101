/*
 * Shows a paged list of freeze records in a pull-to-refresh list. The first time the fragment
 * becomes visible, it shows a loading dialog and posts for the first page. Each later pull-up asks
 * for the next page until the server's totals say there is none. Responses are parsed on the UI
 * thread into FreezeBean objects, which are appended to dataList before the adapter is notified.
 * The counter num is advanced before a load-more request and stepped back when a request fails,
 * returns a non-200 code, reports a zero total or cannot be parsed, so the next pull asks for the
 * same start again.
 */
package com.albebex.page.mine.myassets.record;

import android.view.LayoutInflater;
import android.view.View;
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
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.mine.myassets.FreezeListAdapter;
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

public class FreezeFragment extends BaseMvpFragment {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.tv_none)
    TextView tvNone;
    private FreezeListAdapter recordListAdapter;
    /**
     * Page index sent as "start"; begins at 1 for the first request.
     */
    int num = 1;
    /**
     * Totals from the last successful response, used to decide whether another page exists. Before
     * any response all three are 0, and 0/0 is NaN, so the load-more comparison is false and the
     * request is made.
     */
    private double page, size, total;
    /**
     * Passed to the adapter in initData; loadMore appends each parsed page here and then notifies
     * the adapter.
     */
    private List<FreezeBean> dataList;
    /**
     * Makes only the first visible call of setUserVisibleHint trigger the initial load.
     */
    private boolean isFirstLoad = true;

    @Override
    public IPresenter createPresenter() {
        // No presenter; this fragment issues its own requests in loadMore.
        return null;
    }

    @Override
    public View setInflateView(LayoutInflater inflater) {
        // Inflated without a parent and not attached; the hosting framework is left to place the
        // returned view.
        return inflater.inflate(R.layout.fragment_freeze,null,false);
    }

    @Override
    protected void initView() {
        llSmart.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        llSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pulling down only closes the header after 2000 ms; it neither clears dataList
                // nor calls loadMore.
                llSmart.finishRefresh(2000);
            }
        });
        llSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Example: total 25 and size 10 give 2.5 pages. With page 3 the check holds and
                // the footer just closes after 2000 ms; with page 2, 2.5 > 2, so num is advanced
                // and the next page is requested.
                if ((total / size) <= page) {
                    llSmart.finishLoadMore(2000);
                } else {
                    // Advanced before the request so it asks for the next start; every failure
                    // path below steps it back.
                    num++;
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", "10");
        map.put("start", num);
        map.put("opetate",0);
        // Sends a fixed page size of 10, the current num as start, and opetate 0. Both callbacks
        // hop to the UI thread with runOnUiThread before touching views or shared fields.
        OkhttpUtils.doPost(FreezeFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "api/manageRecord/opetate", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // If the fragment is no longer attached, the failure is dropped without rolling
                // num back.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            // Undo the advance made before the request, so a retry asks for the
                            // same start.
                            num--;
                            // The bound views can already be cleared when a late callback arrives,
                            // hence the null check.
                            if (llSmart != null) {
                                llSmart.finishLoadMore();
                                llSmart.finishRefresh();
                            }
                            // A toast appears only when there is no connection; other I/O failures
                            // just close the spinners.
                            if (!NetworkUtils.isConnected()) {
                                ToastUtils.showShort(getActivity().getResources().getString(R.string.toast_3));
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before switching to the UI thread, and
                // captured in a final local for the Runnable.
                final String body = response.body().string();
                LogUtils.e(body);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                hideDialog();
                                List<FreezeBean> list = new ArrayList<>();
                                JSONObject jsonObject = new JSONObject(body);
                                // Any code other than 200 leaves the list untouched, steps num
                                // back one and closes the spinners.
                                if (jsonObject.optInt("code") == 200) {
                                    JSONObject dataJson = jsonObject.optJSONObject("data");
                                    page = dataJson.optDouble("page");
                                    size = dataJson.optDouble("size");
                                    total = dataJson.optDouble("total");
                                    // A zero total means no records; num is rolled back and the
                                    // list is left as it was.
                                    if (total == 0) {
                                        num--;
                                    } else {
                                        JSONArray jsonArray = dataJson.optJSONArray("data");
                                        // An empty array with a nonzero total changes nothing and
                                        // leaves num where it is.
                                        if (jsonArray.length() > 0) {
                                            // Swap the empty-state text for the list once records
                                            // arrive.
                                            tvNone.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                // Each element is rendered to text and parsed again
                                                // into its own JSONObject.
                                                String json = jsonArray.get(i).toString();
                                                JSONObject object = new JSONObject(json);
                                                FreezeBean recordBean = new FreezeBean();
                                                // Most fields are set only when their key is
                                                // present, so the bean keeps its default otherwise.
                                                // userId is always set, and optInt yields 0 when the
                                                // key is absent.
                                                if (object.has("recordId")){
                                                    recordBean.setRecordId(object.optInt("recordId"));
                                                }
                                                if (object.has("opetate")){
                                                    recordBean.setOpetate(object.optInt("opetate"));
                                                }
                                                if (object.has("state")){
                                                    recordBean.setState(object.optInt("state"));
                                                }
                                                if (object.has("site")){
                                                    recordBean.setSite(object.optInt("site"));
                                                }
                                                recordBean.setUserId(object.optInt("userId"));
                                                if (object.has("manageId")){
                                                    recordBean.setManageId(object.optInt("manageId"));
                                                }
                                                if (object.has("amount")){
                                                    // amount and currency are read with getString and
                                                    // kept as text.
                                                    recordBean.setAmount(object.getString("amount"));
                                                }
                                                if (object.has("createTime")){
                                                    recordBean.setCreateTime(object.optLong("createTime"));
                                                }
                                                if (object.has("currency")){
                                                    recordBean.setCurrency(object.getString("currency"));
                                                }
                                                if (object.has("income")){
                                                    String income = object.optString("income");
                                                    // An income that StringUtils.isEmpty reports as
                                                    // empty is stored as "0".
                                                    if (!StringUtils.isEmpty(income)) {
                                                        recordBean.setIncome(income);
                                                    }else {
                                                        recordBean.setIncome("0");
                                                    }
                                                }
                                                list.add(recordBean);
                                            }
                                            // Appends the new page after the records already
                                            // shown, then redraws the list.
                                            dataList.addAll(list);
                                            recordListAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    num--;
                                }
                                // Every parsed outcome, including a non-200 code, closes both
                                // spinners.
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }
                            } catch (JSONException e) {
                                // A malformed body steps num back and closes the spinners; the
                                // dialog was already hidden at the top of the try.
                                e.printStackTrace();
                                num--;
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Creates the list and adapter that loadMore fills, so this must run before any response
        // is handled.
        dataList = new ArrayList<>();
        recordListAdapter = new FreezeListAdapter(getActivity(), dataList);
        listView.setAdapter(recordListAdapter);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstLoad) {
                isFirstLoad = false;
                showDialog();
                loadMore();
            }
        }
        // When hidden with records already loaded, it closes the footer and the dialog. The null
        // checks cover calls made before initData or view binding.
        if (!isVisibleToUser) {
            if (dataList!=null&&dataList.size()>0) {
                if (llSmart!=null){
                    llSmart.finishLoadMore();
                }
                hideDialog();
            }
        }
    }
}
