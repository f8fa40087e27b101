/*
 * Loads the invited friends in pages of 20 into one list that it shares with the adapter. Page 1
 * replaces the list, later pages append to it, and page remembers the last page that loaded. load
 * sends a request tagged with the class's simple name, then switches to the UI thread to hide the
 * dialog and end both pull indicators before it parses the reply. The adapter is created on the
 * first good reply and only notified after that. onDestroy cancels requests under the same tag.
 */
package com.albebex.page.mine.myinvition.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.mine.myinvition.adapter.MyInvitationAdapter;
import com.albebex.page.mine.myinvition.bean.MyInvitionBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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
 * The friends the user invited (user/invitation/list), page by page: pull to reload, pull up for
 * the next page. The count shows the total the server reports.
 */
public class InvitationRecordActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.ll_nowinvitation)
    LinearLayout llNowinvitation;
    @BindView(R.id.ll_ismessage)
    LinearLayout llIsmessage;
    @BindView(R.id.lv_myinvitation)
    ListView lvMyinvitation;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;

    /**
     * The page size sent with every request; pulling up asks for page + 1.
     */
    private static final int SIZE = 20;
    /**
     * The last page that loaded with code 200; a failed load-more leaves it unchanged, so the next
     * pull-up asks for the same page again.
     */
    private int page = 1;
    /**
     * The adapter reads this same list, so it is cleared and refilled in place and never replaced.
     */
    private final List<MyInvitionBean.DataBean> records = new ArrayList<>();
    private MyInvitationAdapter adapter;

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_invitation_record);
    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
        // "Invite now" goes back to the invitation screen, where the link is shared.
        llNowinvitation.setOnClickListener(v -> finish());
        // A pull-to-refresh always starts again from page 1.
        llSmart.setOnRefreshListener(refreshLayout -> load(1));
        llSmart.setOnLoadMoreListener(refreshLayout -> load(page + 1));
    }

    @Override
    protected void initData() {
        load(1);
    }

    private void load(int pageNo) {
        // The dialog opens before each request, and both callbacks close it.
        showDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageNo);
        params.put("size", SIZE);
        // The tag matches the one that onDestroy cancels.
        OkhttpUtils.doPost(InvitationRecordActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/invitation/list", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run off the main thread, so every view change here goes through
                // runOnUiThread.
                runOnUiThread(() -> {
                    hideDialog();
                    // The same callback serves both refresh and load-more without recording which
                    // one started it, so both indicators are ended.
                    llSmart.finishRefresh();
                    llSmart.finishLoadMore();
                    ToastUtils.showShort(getResources().getString(R.string.toast_3));
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before switching threads, because
                // reading it is I/O and a response body can be read only once.
                String body = response.body().string();
                runOnUiThread(() -> {
                    hideDialog();
                    llSmart.finishRefresh();
                    llSmart.finishLoadMore();
                    try {
                        JSONObject object = new JSONObject(body);
                        // Any code other than 200 shows the server's message and leaves the list
                        // and page as they were.
                        if (object.optInt("code") != 200) {
                            ToastUtils.showShort("" + object.optString("message"));
                            return;
                        }
                        MyInvitionBean bean = new Gson().fromJson(body, MyInvitionBean.class);
                        // Page 1 clears the old rows so that a refresh replaces them rather than
                        // adding duplicates.
                        if (pageNo == 1) {
                            records.clear();
                        }
                        // A null list, such as a page past the end, leaves the records unchanged.
                        if (bean.getData().getList() != null) {
                            records.addAll(bean.getData().getList());
                        }
                        // For example, after page 2 loads, page becomes 2, and the next pull-up
                        // asks for page 3.
                        page = pageNo;
                        if (adapter == null) {
                            adapter = new MyInvitationAdapter(InvitationRecordActivity.this, records);
                            lvMyinvitation.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // This is the server's total, not records.size(); with 45 friends and two
                        // pages loaded, 40 rows are shown under a count of 45.
                        tvCount.setText(bean.getData().getTotal() + "");
                        // An empty list hides the ListView and shows the empty-state panel
                        // instead.
                        lvMyinvitation.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
                        llIsmessage.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    } catch (JSONException e) {
                        // Unparseable JSON is only printed, and the dialog and indicators have
                        // already been closed.
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under this screen's tag once the screen is destroyed.
        OkhttpUtils.cancelCallsWithTag(InvitationRecordActivity.class.getSimpleName());
    }
}
