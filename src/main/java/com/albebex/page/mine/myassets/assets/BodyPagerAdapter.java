package com.albebex.page.mine.myassets.assets;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of MyAssetsActivity: one asset fragment per page, in the order of the list.
 */
public class BodyPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public BodyPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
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
