/*
 * Reads a serialized MyMaidContractBean from the launching intent, adds up every record's amount
 * as a double, and then shows either the list with that total or an empty-state panel. No network
 * call is made and no presenter exists. initData uses the views that initView looked up, so
 * initView must have run first.
 */
package com.albebex.page.mine.myinvition.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.mine.myinvition.adapter.MyMaidContractAdapter;
import com.albebex.page.mine.myinvition.bean.MyMaidContractBean;

import java.util.List;

/**
 * The contract commission records handed over by MyInvitionActivity under "maidContract", with
 * their summed amount; the contract counterpart of MaidRecordActivity.
 */
public class ContractCommissionActivity extends BaseMvpActivity {
    /**
     * These views are found by id in initView rather than bound by annotation, so they stay null
     * until it runs.
     */
    BGATitleBar titlebar;
    LinearLayout llIsmessage;
    ListView lvMyinvitation;
    TextView tvCount;

    @Override
    public IPresenter createPresenter() {
        // There is no presenter because the screen only renders the data passed in.
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_contract_commission);
    }

    @Override
    protected void initView() {
        titlebar = findViewById(R.id.titlebar);
        llIsmessage = findViewById(R.id.ll_ismessage);
        lvMyinvitation = findViewById(R.id.lv_myinvitation);
        tvCount = findViewById(R.id.tv_count);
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
        // Both the extras and the bean must be present; without them, the getSerializable cast or
        // the getData call fails.
        Bundle bundle = getIntent().getExtras();
        MyMaidContractBean bean = (MyMaidContractBean) bundle.getSerializable("maidContract");
        List<MyMaidContractBean.DataBean> dataBeans = bean.getData();
        // Amounts are added as doubles, so "0.1" plus "0.2" gives 0.30000000000000004 before
        // StringUtils.saveCount is called with 8. Each amount must parse as a number, or
        // parseDouble throws.
        double count = 0;
        for (MyMaidContractBean.DataBean data : dataBeans) {
            count += Double.parseDouble(data.getAmount());
        }
        // With no rows, only the empty panel is shown, and tvCount keeps its layout text because
        // it is set only in this branch.
        if (dataBeans.size() > 0) {
            lvMyinvitation.setVisibility(View.VISIBLE);
            llIsmessage.setVisibility(View.GONE);
            lvMyinvitation.setAdapter(new MyMaidContractAdapter(this, dataBeans));
            tvCount.setText(StringUtils.saveCount(count, 8));
        } else {
            lvMyinvitation.setVisibility(View.GONE);
            llIsmessage.setVisibility(View.VISIBLE);
        }
    }
}
