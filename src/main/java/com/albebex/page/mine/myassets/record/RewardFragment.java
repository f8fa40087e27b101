/*
 * Shows a paged list of reward records fetched by POST from the candy list endpoint. It loads the
 * first page when the fragment first becomes visible, and further pages when the user pulls up at
 * the bottom. initData must run first, because it creates dataList and recordListAdapter, which
 * every successful reply appends to and refreshes. Each reply becomes MyCurrencyDetilBean rows,
 * and the page, size and total it reports decide whether the next pull sends another request.
 * Tapping a row opens RecordDetilActivity with that row's bean, and pull-down refresh only closes
 * its header.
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

public class RewardFragment extends BaseMvpFragment {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.tv_none)
    TextView tvNone;

    /**
     * Page number sent with the next request. It is raised before each load-more call and lowered
     * again when the server reports zero records or the load fails, so such a reply leaves it
     * where it was.
     */
    int num = 1;
    /**
     * Paging figures from the last successful reply; they stay 0.0 until one arrives, and
     * onLoadMore compares total / size with page to decide whether more pages exist.
     */
    private double page, size, total;
    /**
     * Cleared on the first visible call of setUserVisibleHint, so the initial request is sent
     * once.
     */
    private boolean isFirstLoad = true;
    private RecordListAdapter recordListAdapter;
    /**
     * Backing list shared with the adapter; this class only appends to it and never clears it.
     */
    private List<MyCurrencyDetilBean> dataList;

    @Override
    public View setInflateView(LayoutInflater inflater) {
        // No root is passed, so the inflated view is returned unattached.
        return inflater.inflate(R.layout.fragment_reward, null, false);
    }

    @Override
    protected void initView() {
//上啦加载与下拉刷新
        llSmart.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Pull-down only closes the header after 2000 ms; no request is sent and dataList is kept
        // as it is.
        llSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                llSmart.finishRefresh(2000);
            }
        });
        llSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Worked example: total 25, size 10 and page 3 give 2.5 <= 3, so the footer just
                // closes after 2000 ms; with page 2, 2.5 <= 2 is false and page 3 is requested.
                // Before any reply all three are 0.0, 0.0 / 0.0 is NaN, the test is false and a
                // request is sent.
                if (total / size <= page) {
                    llSmart.finishLoadMore(2000);
                } else {
                    // Raised before the request, so the POST carries the next page number.
                    num++;
                    loadMore();
                }
            }
        });

    }

    /**
     * Posts the current num with a fixed size of 10 and handles the reply in the callback below.
     * Both callback methods post their view and list work with runOnUiThread, and they do nothing
     * when the fragment has no activity.
     */
    private void loadMore() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", num);
        map.put("size", "10");
        OkhttpUtils.doPost(RewardFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/candy/list", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            num = num - 1;
                            if (llSmart != null) {
                                llSmart.finishLoadMore();
                            }
                            // The toast appears only when the device is offline; other failures
                            // just close the footer.
                            if (!NetworkUtils.isConnected()) {
                                ToastUtils.showShort(getActivity().getResources().getString(R.string.toast_3));
                            }

                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before moving to the UI thread, and only the resulting string
                // is carried into the Runnable.
                final String strResult = response.body().string();
                LogUtils.e(strResult);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        // Set for each loop item. An item without "chain" gets "".
                        private String chain = "";

                        @Override
                        public void run() {
                            try {
                                hideDialog();
                                List<MyCurrencyDetilBean> data = new ArrayList<>();
                                JSONObject object = new JSONObject(strResult);
                                // optInt gives 0 when code is missing, which takes the non-200
                                // branch.
                                int code = object.optInt("code");
                                if (code == 200) {

                                    JSONObject dataObject = object.optJSONObject("data");
                                    // optDouble gives NaN for a missing key, which makes the test
                                    // in onLoadMore false, so a later pull still sends a request.
                                    page = dataObject.optDouble("page");
                                    size = dataObject.optDouble("size");
                                    total = dataObject.optDouble("total");

                                    // An empty result leaves dataList, the list view and tvNone
                                    // untouched.
                                    if (total == 0) {
                                        num = num - 1;
                                    } else {
                                        JSONArray array = dataObject.optJSONArray("data");
                                        // Only a non-empty array swaps tvNone for the list; a
                                        // total above zero with an empty array changes nothing,
                                        // and num keeps its raised value.
                                        if (array.length() > 0) {
                                            tvNone.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                            for (int i = 0; i < array.length(); i++) {
                                                // Each element is turned back into a string and
                                                // parsed again as its own JSONObject.
                                                String item = array.get(i).toString();
                                                JSONObject oject = new JSONObject(item);
                                                MyCurrencyDetilBean bean = new MyCurrencyDetilBean();
                                                // id, name and release_time are optional. A missing
                                                // id or name leaves that bean field unset, while a
                                                // missing release_time stores 0.
                                                if (oject.has("id")){
                                                    bean.setId(oject.getString("id"));
                                                }
                                                // user_id, currency and amount are read with
                                                // getString, so a missing key throws. The catch
                                                // below then drops the whole page.
                                                String userId = oject.getString("user_id");
                                                if (oject.has("chain")){
                                                    chain = oject.getString("chain");
                                                } else {
                                                    chain = "";
                                                }
                                                if (oject.has("name")){
                                                    bean.setName(oject.getString("name"));
                                                }
                                                if (oject.has("release_time")) {
                                                    bean.setRelease_time(oject.optLong("release_time"));
                                                }else{
                                                    bean.setRelease_time(0);
                                                }

                                                String currency = oject.getString("currency");
                                                String amount = oject.getString("amount");
                                                // state and create_time use opt reads, so missing
                                                // values become 0 instead of failing the page.
                                                int state = oject.optInt("state");
                                                long create_time = oject.optLong("create_time");
                                                bean.setAmount(amount);
                                                bean.setChain(chain);
                                                bean.setCreate_time(create_time);
                                                bean.setUser_id(userId);
                                                bean.setCurrency(currency);
                                                bean.setState(state);
                                                // Every row built from this endpoint is marked as
                                                // candy.
                                                bean.setType("candy");
                                                data.add(bean);
                                            }

                                            // Rows are appended only after the whole page has
                                            // parsed, so a parse error keeps earlier pages and
                                            // adds none of this one.
                                            dataList.addAll(data);
                                            recordListAdapter.notifyDataSetChanged();
                                        }

                                    }
                                } else {
                                    num = num - 1;
                                }

                                // Reached for any code, including non-200 replies. If parsing
                                // throws, the catch below stops the footer spinner.
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                num = num - 1;
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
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
        dataList = new ArrayList<>();
        // The adapter reads dataList directly, so later addAll calls only need
        // notifyDataSetChanged.
        recordListAdapter = new RecordListAdapter(getActivity(), dataList);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.reward_list_top, null);
        // The header is added before setAdapter and takes position 0, so data rows start at
        // position 1.
        listView.addHeaderView(layout);
        listView.setAdapter(recordListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position p maps to dataList index p - 1; for example, the first record is at
                // position 1 and index 0.
                if (position != 0) {
                    // 跳转到详情页面
                    Intent intent = new Intent(getActivity(), RecordDetilActivity.class);
                    MyCurrencyDetilBean data = dataList.get(position-1);
                    Bundle bundle = new Bundle();
                    // The receiving activity must read the bean back under this same key.
                    bundle.putSerializable("deail", data);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });


    }

    //懒加载
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the page becomes visible, it shows the loading dialog and requests the
        // current num, 1 at start; num is not raised here.
        if (isVisibleToUser && isFirstLoad) {
            isFirstLoad = false;
            showDialog();
            loadMore();

        }
        // When the page is hidden with rows already loaded, the footer and dialog are closed so
        // neither stays up while off screen.
        if (!isVisibleToUser) {
            if (dataList != null && dataList.size() > 0) {
                if (llSmart != null) {
                    llSmart.finishLoadMore();
                }
                hideDialog();
            }

        }
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; all loading is done in this fragment.
        return null;
    }


}
