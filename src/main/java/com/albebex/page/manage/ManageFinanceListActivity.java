/*
 * Lists fixed-term finance products in a pull-to-refresh ListView topped by a header row. onResume
 * shows a dialog and loads page 1. Pulling down reloads page 1, and pulling up loads the next page
 * while the server's counts say more rows exist. findPage posts the page request, parses the reply
 * on the UI thread into ManageListBean objects, and either replaces the list (page 1) or appends
 * to it. num holds the last page asked for and is moved back when a later page fails. Tapping a
 * row opens the detail screen or shows a state message, and users without an id are sent to the
 * login screen.
 */
package com.albebex.page.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.login.LoginActivity;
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
 * 定期理财
 */

public class ManageFinanceListActivity extends BaseMvpActivity {
    /**
     * These fields are filled by ManageFinanceListActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.mange_list)
    ListView mangeList;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.tv_none)
    TextView tvNone;

    /**
     * The same list object is handed to the adapter, so rows change only through this list
     * followed by notifyDataSetChanged.
     */
    List<ManageListBean> dataList;
    private ManageFinanceListAdapter financeListAdapter;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_manage);
    }

    @Override
    protected void initEvent() {
        // Makes the title bar's left button act like the back key.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        // 可以直接修改 SmartRefreshLayout
        llSmart.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));//设置 Footer 为 球脉冲 样式
        llSmart.setRefreshHeader(new ClassicsHeader(this));//传统标题头
        llSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//下拉动作
                // Resets num, so the next pull-up asks for page 2.
                num = 1;
                findPage(1);
            }
        });
        llSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//上拉加载动作
                // The fields are doubles, so the division keeps its fraction. With total 20, size
                // 10 and page 2, 2.0 <= 2 holds, and the footer just closes after 2000 ms. With
                // total 25 it is 2.5 > 2, so page 3 is requested. Before any successful reply all
                // three are 0.0, 0/0 is NaN, the comparison is false and a load is attempted.
                if (total / size <= page) {
                    llSmart.finishLoadMore(2000);
                } else {
                    // num moves forward before the request; the failure paths in findPage move it
                    // back.
                    num++;
                    findPage(num);
                }
            }
        });

        dataList = new ArrayList<>();
        financeListAdapter = new ManageFinanceListAdapter(this, dataList);
        // The header is added before setAdapter, which older platform versions require for header
        // views. It also shifts every row position by one.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_manage_head, null);
        mangeList.addHeaderView(linearLayout);
        mangeList.setAdapter(financeListAdapter);

        mangeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A user with an empty id goes to the login screen and no row is opened.
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    // position 0 is the list header
                    if (dataList != null && dataList.size() > 0 && position != 0) {
                        // position - 1 turns the ListView position into a dataList index, because
                        // of the header row.
                        ManageListBean listBean = dataList.get(position - 1);
                        // State 1 opens the detail screen with the bean passed as a Serializable
                        // extra under "manage". States 2, 3 and 4 each show their own message, and
                        // any other state does nothing.
                        if (dataList.get(position - 1).getState() == 1) {
                            Intent intent = new Intent(ManageFinanceListActivity.this, ManageDetilActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("manage", listBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (dataList.get(position - 1).getState() == 2) {
                            ToastUtils.showShort(getString(R.string.manage_yijieshu));
                        } else if (dataList.get(position - 1).getState() == 3) {
                            ToastUtils.showShort(getString(R.string.manage_yishouwan));
                        } else if (dataList.get(position - 1).getState() == 4) {
                            ToastUtils.showShort(getString(R.string.manage_yiweidao));
                        }
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity comes to the front, for example on return from the detail
        // screen, so the list and its states are fetched again from page 1.
        showDialog();
        num = 1;
        findPage(num);
    }

    /**
     * Taken from the data object of the last reply with code 200. They are read only by the
     * load-more check.
     */
    private double page;
    private double size;
    private double total;
    /**
     * num is only changed by the refresh listeners and by code posted with runOnUiThread, so all
     * its updates happen on the UI thread.
     */
    int num =1;

    /*
     * 项目列表查询
     * */
    private void findPage(final int pageIndex) {
        // start is the 1-based page index and pageSize is fixed at 10, the same page size the
        // load-more check expects back in size.
        Map<String, Object> params = new HashMap<>();
        params.put("start", pageIndex);
        params.put("site", "1");
        params.put("pageSize", "10");
        OkhttpUtils.doPost(ManageFinanceListActivity.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "api/moneyManage/findPage",
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Views, num and the dialog are touched only after moving to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                // A failed later page moves num back, so the next pull-up asks for
                                // the same page again. A failed page 1 leaves num at 1.
                                if (pageIndex > 1) {
                                    num--;
                                }
                                // The views are checked for null because the reply may arrive
                                // after the binding has cleared them.
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }
                                // Only a lost connection gives a message; other failures just stop
                                // the spinners and the dialog.
                                if (!NetworkUtils.isConnected()) {
                                    ToastUtils.showShort(getResources().getString(R.string.toast_3));
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // The body is read in full here, before moving to the UI thread, so the
                        // network read stays off that thread. An OkHttp body can be read only
                        // once.
                        final String body = response.body().string();
                        LogUtils.e("moneyManage/findPage", body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Collects the parsed rows of this page before they are merged
                                    // into dataList.
                                    final List<ManageListBean> list = new ArrayList<>();
                                    JSONObject jsonObject = new JSONObject(body);
                                    // Any code other than 200 skips the data. Only the spinners
                                    // and the dialog are then stopped, and a later page moves num back.
                                    if (jsonObject.optInt("code") == 200) {
                                        JSONObject object = jsonObject.optJSONObject("data");
                                        // org.json's optDouble gives NaN for a missing key. With
                                        // NaN, total == 0 is false and the array branch runs.
                                        page = object.optDouble("page");
                                        size = object.optDouble("size");
                                        total = object.optDouble("total");
                                        // An empty result moves num back and leaves dataList,
                                        // tvNone and the list view as they were.
                                        if (total == 0) {
                                            num--;
                                        } else {
                                            JSONArray array = object.optJSONArray("data");
                                            // An empty array with a nonzero total changes neither
                                            // the list nor num.
                                            if (array.length() > 0) {
                                                for (int i = 0; i < array.length(); i++) {
                                                    // Each element is read back through its text form
                                                    // into a separate JSONObject.
                                                    JSONObject item = new JSONObject(array.get(i).toString());
                                                    ManageListBean bean = new ManageListBean();
                                                    // Missing keys give 0 from optInt and optLong and
                                                    // empty text from optString, so the bean always gets
                                                    // a value.
                                                    int manageId = item.optInt("manageId");
                                                    int moneyDays = item.optInt("moneyDays");
                                                    int paymentType = item.optInt("paymentType");
                                                    int state = item.optInt("state");
                                                    long beginTime = item.optLong("beginTime");
                                                    long endTime = item.optLong("endTime");
                                                    long deadlineTime = item.optLong("deadlineTime");
                                                    long unlockTime = item.optLong("unlockTime");
                                                    long bearingTime = item.optLong("bearingTime");
                                                    long createTime = item.optLong("createTime");
                                                    long updateTime = item.optLong("updateTime");
                                                    String product = item.optString("product");
                                                    String currency = item.optString("currency");
                                                    String currencyIcon = item.optString("currencyIcon");
                                                    String annualizedReturns = item.optString("annualizedReturns");
                                                    String lockedAmount = item.optString("lockedAmount");
                                                    String joinAmount = item.optString("joinAmount");
                                                    // This local String shadows the double field total
                                                    // inside the loop, so the field keeps the server's
                                                    // count for the load-more check.
                                                    String total = item.optString("total");
                                                    String maxLimit = item.optString("maxLimit");
                                                    String minLimit = item.optString("minLimit");
                                                    String site = item.optString("site");
                                                    bean.setManageId(manageId);
                                                    bean.setMoneyDays(moneyDays);
                                                    bean.setAnnualizedReturns(annualizedReturns);
                                                    bean.setBearingTime(bearingTime);
                                                    bean.setBeginTime(beginTime);
                                                    bean.setCreateTime(createTime);
                                                    bean.setCurrency(currency);
                                                    bean.setEndTime(endTime);
                                                    bean.setDeadlineTime(deadlineTime);
                                                    bean.setPaymentType(paymentType);
                                                    bean.setJoinAmount(joinAmount);
                                                    bean.setProduct(product);
                                                    bean.setUnlockTime(unlockTime);
                                                    bean.setUpdateTime(updateTime);
                                                    bean.setMaxLimit(maxLimit);
                                                    bean.setMinLimit(minLimit);
                                                    bean.setSite(site);
                                                    bean.setCurrencyIcon(currencyIcon);
                                                    bean.setTotal(total);
                                                    bean.setLockedAmount(lockedAmount);
                                                    bean.setState(state);
                                                    list.add(bean);
                                                }
                                                // The dialog is hidden and the list view shown only
                                                // when this page brought at least one row.
                                                hideDialog();
                                                if (tvNone != null) {
                                                    tvNone.setVisibility(View.GONE);
                                                }
                                                if (mangeList != null) {
                                                    mangeList.setVisibility(View.VISIBLE);
                                                }
                                                // Page 1 replaces the old rows instead of adding to
                                                // them. For example, 10 rows on screen and a refresh
                                                // that returns 10 rows still leaves 10 rows, not 20.
                                                if (pageIndex == 1 && dataList != null && dataList.size() > 0) {
                                                    dataList.clear();
                                                    if (financeListAdapter != null) {
                                                        financeListAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                                // Later pages are appended after the rows already
                                                // shown.
                                                dataList.addAll(list);
                                                if (financeListAdapter != null) {
                                                    financeListAdapter.notifyDataSetChanged();
                                                }

                                            }
                                        }
                                    } else if (pageIndex > 1) {
                                        // A non-200 reply for a later page moves num back, as a
                                        // network failure does.
                                        num--;
                                    }
                                    // Reached for every parsed response whatever its code, so both
                                    // spinners stop. A JSONException jumps past this, and the catch
                                    // below stops the spinners and the dialog instead.
                                    if (llSmart != null) {
                                        llSmart.finishLoadMore();
                                        llSmart.finishRefresh();
                                    }
                                    hideDialog();
                                } catch (JSONException e) {
                                    // This path is reached when the body is not valid JSON. It
                                    // repeats the cleanup of the normal path and moves num back
                                    // for a later page.
                                    e.printStackTrace();
                                    if (pageIndex > 1) {
                                        num--;
                                    }
                                    if (llSmart != null) {
                                        llSmart.finishLoadMore();
                                        llSmart.finishRefresh();
                                    }
                                    hideDialog();
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; all loading happens in this activity.
        return null;
    }
}
