package com.albebex.page.transaction.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a top-level tab (spot / OTC on the trade tab, the contract kinds on the contract
 * tab), in the order given; titles come from the tab strip the screen builds.
 */
public class Page2Adapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public Page2Adapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
