/*
 * Shows a list of rates loaded from a locally stored JSON file rather than from a presenter.
 * initData starts getOrderSymbolList, which reads "coinList.txt" on a short-task pool thread and
 * parses it with Gson into a SymbolBean. It then posts back to the UI thread to wrap the bean's
 * data list in a RateListAdapter on the bound ListView.
 */
package com.albebex.page.set;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.ix.bean.SymbolBean;
import com.google.gson.Gson;

import java.util.List;

public class SoptRatesFragment extends BaseMvpFragment {

    @BindView(R.id.list)
    ListView list;

    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_sopt_rates, null, false);
    }

    @Override
    protected void initData() {
        super.initData();
        getOrderSymbolList();
    }


    private void getOrderSymbolList() {

        ThreadManager.getShortPool().execute(() -> {
            String coinListStr = FileUtils.readData(getActivity(), "coinList.txt");

            // An empty or unreadable file stops here, so the list is left with no adapter at all.
            if (!StringUtils.isEmpty(coinListStr)) {
                Gson gson = new Gson();
                final SymbolBean bean = gson.fromJson(coinListStr, SymbolBean.class);

                // The fragment may have been detached while the file was read, in which case
                // nothing is posted.
                if (getActivity() != null) {

                    // Adapter creation and setAdapter must run on the main thread because they
                    // touch views.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<SymbolBean.DataBean> dl = bean.getData();

                            RateListAdapter coinListAdapter = new RateListAdapter(getActivity(), dl);
                            // The binding can be cleared before this runnable runs, which sets
                            // list to null.
                            if (list != null) {
                                list.setAdapter(coinListAdapter);
                            }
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
}
