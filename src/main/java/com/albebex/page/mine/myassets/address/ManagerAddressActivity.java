/*
 * Lists the currencies from the locally stored wallet info so the user can pick one to manage its
 * addresses. initData reads that info on a short-task pool thread, then builds the adapter and
 * click handler on the UI thread. Picking a row opens AAddressActivity with the chosen currency as
 * the "currency" extra. Any requests tagged with this class's simple name are cancelled when the
 * screen is destroyed.
 */
package com.albebex.page.mine.myassets.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.mine.ExtraBean;

import java.util.List;

public class ManagerAddressActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.address_list)
    ListView addressList;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_manager_address);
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
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        getCurrencyList();
    }

    /**
     * 获取所有币种
     */
    private void getCurrencyList() {
        // The wallet info is read off the main thread. If none is stored, nothing is posted and
        // the list stays empty.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                ExtraBean wallet = AccountUtils.getLocalWalletInfo(ManagerAddressActivity.this);
                if (wallet != null) {
                    List<ExtraBean.DataBean> extraList = wallet.getData();
                    ManagerAddressActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter and the click handler share extraList, so a tapped
                            // position maps to the same entry shown in that row.
                            CurrencyAddressAdapter currencyAddressAdapter = new CurrencyAddressAdapter(ManagerAddressActivity.this, extraList);
                            // addressList is null after the bindings are cleared, and the check
                            // skips the update then.
                            if (addressList != null) {
                                addressList.setAdapter(currencyAddressAdapter);
                                addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(ManagerAddressActivity.this, AAddressActivity.class);
                                        Bundle bundle = new Bundle();
                                        // The empty-string prefix sends a null currency as the
                                        // text "null".
                                        bundle.putString("currency", ""+ extraList.get(position).getCurrency());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkhttpUtils.cancelCallsWithTag(ManagerAddressActivity.class.getSimpleName());
    }
}
