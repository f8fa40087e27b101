/*
 * Hosts three fee-rate tabs in a ViewPager: SetHandsFragment, SoptRatesFragment and
 * ContractRatesFragment. initView builds the tabs and pages and switches the title row and the
 * title bar's right button for each tab. initEvent sends the left button to back and makes the
 * right button open a dialog with the rate rules.
 */
package com.albebex.page.set;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.EnhanceTabLayout;
import com.albebex.page.mine.myassets.record.NewsAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class RateActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.ll_title)
    LinearLayout linearLayout;
    @BindView(R.id.tab)
    EnhanceTabLayout tab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private Dialog alertDialog;

    @Override
    protected void setView() {

        setStatusBarLight();
        setContentView(R.layout.activity_rate);
    }

    @Override
    protected void initView() {

        // The starting state matches the tab 0 case in the listener below.
        linearLayout.setVisibility(View.GONE);
        titlebar.hiddenRightCtv();

        // Titles, fragments and tabs are added in the same order, and the positions 0 to 2 in the
        // switch depend on it.
        List<CharSequence> titles = new ArrayList<>();
        titles.add(getResources().getText(R.string.sethands_dikou));
        titles.add(getResources().getText(R.string.rate_spot));
        titles.add(getResources().getText(R.string.rate_contract));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SetHandsFragment());
        fragments.add(new SoptRatesFragment());
        fragments.add(new ContractRatesFragment());

        tab.addTab(getResources().getString(R.string.sethands_dikou));
        tab.addTab(getResources().getString(R.string.rate_spot));
        tab.addTab(getResources().getString(R.string.rate_contract));

        NewsAdapter adapter = new NewsAdapter(getSupportFragmentManager(), titles, fragments, this);
        // Swiping between pages moves the selected tab through this listener on the inner
        // TabLayout.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab.getTabLayout()));
        tab.setupWithViewPager(viewPager);
        // A limit of 3 covers both other pages out of three, so no fragment is torn down while
        // switching.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int position = tab.getPosition();
                // Tab 1 shows the title row and the right button, tab 2 only the title row, and
                // tab 0 neither. The right button is the only way to open the rule dialog.
                switch (position) {

                    case 0:
                        linearLayout.setVisibility(View.GONE);
                        titlebar.hiddenRightCtv();
                        break;
                    case 1:
                        linearLayout.setVisibility(View.VISIBLE);
                        titlebar.showRightCtv();
                        break;
                    case 2:
                        linearLayout.setVisibility(View.VISIBLE);
                        titlebar.hiddenRightCtv();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initEvent() {

        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {

            @Override
            public void onClickLeftCtv() {
                RateActivity.this.onBackPressed();
            }

            @Override
            public void onClickRightCtv() {
                showRegexDialog();
            }
        });

    }

    /**
     * Builds a new dialog from dialog_regex each time, fills its title and body with the rate rule
     * strings and keeps it in alertDialog.
     */
    private void showRegexDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.newPassword);
        View view = getLayoutInflater().inflate(
                R.layout.dialog_regex,
                null);

        TextView userEwm = (TextView) view.findViewById(R.id.user_ewm);
        TextView tvFy = (TextView) view.findViewById(R.id.tv_fy);
        tvFy.setText(getResources().getString(R.string.rate_rule));
        userEwm.setText(getResources().getString(R.string.rate_rule_value));
        builder.setView(view);
        // Tapping anywhere in the dialog content closes it. alertDialog is assigned below before
        // show, so it is already set by the time a click can arrive.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

}
