package com.albebex.page.mine.myassets.record;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.albebex.page.price.activity.MyindentViewpagerAdapter;

import java.util.List;

/**
 * Titled pages for a tab strip over a ViewPager: MyindentViewpagerAdapter with the titles given
 * before the fragments.
 */
public class NewsAdapter extends MyindentViewpagerAdapter {

    public NewsAdapter(FragmentManager fm, List<? extends CharSequence> titles, List<? extends Fragment> fragments, Context context) {
        super(fm, context, fragments, titles);
    }
}
