/*
 * Minimal assets page that inflates fragment_simulation and binds the asset list, the ll_pay view
 * and the bottom bar. It implements the base fragment hooks with no presenter, no scroll behavior
 * and no data loading.
 */
package com.albebex.page.mine.myassets.assets;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseScollFragment;
import com.albebex.framewrok.mvp.IPresenter;

public class SimulationFragment extends BaseScollFragment {
    @BindView(R.id.list_assets)
    ListView   listAssets;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.ll_assets_bootom)
    LinearLayout llAssetsBootom;


    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_simulation, null);
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isPageVisible() {
        return false;
    }

    @Override
    public int maxScrollDisY() {
        return 0;
    }

    @Override
    public void pageScrollTo(int dir) {

    }

    @Override
    public void pageScrollToTop() {

    }

    /**
     * Loads nothing, so the bound list is left without an adapter by this class.
     */
    @Override
    protected void initData() {

    }
}
