/*
 * Lists contract fee rates taken from data cached in local files. initData starts a background
 * read of three files and parses each one with Gson. It then moves to the UI thread, appends the
 * unit and mix entries to the contract list and attaches a ContractRateListAdapter. Nothing is
 * shown unless contractList.txt yields non-empty text.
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
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListMixInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ContractRatesFragment extends BaseMvpFragment {

    @BindView(R.id.list)
    ListView list;

    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_contract_rates, null, false);
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used, and loading happens directly in this fragment.
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        getOrderSymbolListChange();
    }

    private void getOrderSymbolListChange() {

        // File reads and JSON parsing run on a pool thread so they stay off the UI thread, and
        // only the view update is posted back.
        ThreadManager.getShortPool().execute(() -> {
            String result = FileUtils.readData(getActivity(), "contractList.txt");
            String resultUnit = FileUtils.readData(getActivity(), "unit.txt");
            String resultMix = FileUtils.readData(getActivity(), "mix.txt");
            // Only the contract text is checked for emptiness. The unit and mix texts are parsed
            // as they are, and a null result from fromJson is skipped below.
            if (!StringUtils.isEmpty(result)) {
                Gson gson = new Gson();
                Gson gsonUnit = new Gson();
                Gson gsonMix = new Gson();
                SymbolListInfo symbolListInfo = gson.fromJson(result, SymbolListInfo.class);
                SymbolListUnitInfo symbolListUnitInfo = gsonUnit.fromJson(resultUnit, SymbolListUnitInfo.class);
                SymbolListMixInfo symbolListMixInfo = gsonMix.fromJson(resultMix, SymbolListMixInfo.class);
                // Falls back to an empty list so that unit and mix rows can still be added. When
                // getData() is non-null, the extra rows are appended to that same list.
                List<SymbolListInfo.DataBean> listData = symbolListInfo.getData() != null
                        ? symbolListInfo.getData() : new ArrayList<>();

                // getActivity() returns null once the fragment is detached, and then nothing is
                // posted.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //币本位
                            if (symbolListUnitInfo != null) {
                                if (symbolListUnitInfo.getData() != null) {
                                    for (int i = 0; i < symbolListUnitInfo.getData().size(); i++) {
                                        // Each unit entry is copied into a DataBean with its name
                                        // as the currency and the two rates, and no id is set.
                                        SymbolListInfo.DataBean dataBean = new SymbolListInfo.DataBean();
                                        dataBean.setCurrency(symbolListUnitInfo.getData().get(i).getName());
                                        dataBean.setMake_rate(symbolListUnitInfo.getData().get(i).getMake_rate());
                                        dataBean.setTake_rate(symbolListUnitInfo.getData().get(i).getTake_rate());
                                        listData.add(dataBean);
                                    }

                                }
                            }
                            //混合合约
                            if (symbolListMixInfo != null) {
                                if (symbolListMixInfo.getData() != null) {
                                    for (int i = 0; i < symbolListMixInfo.getData().size(); i++) {
                                        SymbolListInfo.DataBean dataBean = new SymbolListInfo.DataBean();
                                        dataBean.setCurrency(symbolListMixInfo.getData().get(i).getName());
                                        dataBean.setMake_rate(symbolListMixInfo.getData().get(i).getMake_rate());
                                        dataBean.setTake_rate(symbolListMixInfo.getData().get(i).getTake_rate());
                                        listData.add(dataBean);
                                    }

                                }
                            }
                            // The final row order is contract entries, then unit entries, then mix
                            // entries.
                            ContractRateListAdapter adapter = new ContractRateListAdapter(getActivity(), listData);
                            // list is null if unbind has already cleared the binding by the time
                            // this runs, and then the adapter is dropped.
                            if (list != null) {
                                list.setAdapter(adapter);
                            }
                        }
                    });
                }
            }
        });


    }
}
