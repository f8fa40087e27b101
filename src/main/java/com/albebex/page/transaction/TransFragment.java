/*
 * Hosts the trading screen's two pages, the coin page and the OTC page, in a pager that does not
 * swipe, and switches between them with two tab buttons. The selected tab is stored in
 * MyApplication.trans, so it survives when the fragment is rebuilt or shown again. Picking the OTC
 * tab while logged out opens login instead. The left drawer shows coin or OTC shortcuts depending
 * on that stored tab. When the fragment is shown again, a one-time gesture or fingerprint check
 * runs if the isNeed preference asks for it.
 */
package com.albebex.page.transaction;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.NoScrollViewPager;
import com.albebex.framewrok.view.lock.Contants;
import com.albebex.framewrok.view.lock.LockMode;
import com.albebex.greendao.PSDBeanDao;
import com.albebex.page.ix.activity.BannerDetailActivity;
import com.albebex.page.ix.bean.SymbolBean;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.mine.myassets.MyAssetsActivity;
import com.albebex.page.mine.myassets.transferoffunds.TransFoundActivity;
import com.albebex.page.mine.safe.finger.FingerActivity;
import com.albebex.page.mine.safe.hands.PSDBean;
import com.albebex.page.mine.safe.hands.VerHandsActivity;
import com.albebex.page.price.activity.QuotationDetialActivity;
import com.albebex.page.transaction.adapter.Page2Adapter;
import com.albebex.page.transaction.coin.TransactionFragment;
import com.albebex.page.transaction.coin.activity.BBFillsActivity;
import com.albebex.page.transaction.coin.activity.HistoryActiveActivity;
import com.albebex.page.transaction.otc.view.OtcFragment;
import com.albebex.page.transaction.otc.view.activity.OtcBalanceFillsActivity;
import com.albebex.page.transaction.otc.view.activity.PaymentSetActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TransFragment extends BaseMvpFragment {
    @BindView(R.id.titlebar_left)
    BGATitleBar titlebarLeft;
    @BindView(R.id.img_col)
    ImageView imageCol;
    @BindView(R.id.img_not_col)
    ImageView imageNotCol;
    @BindView(R.id.iv_kview)
    ImageView imageView;


    /**
     * Holds the two child pages, which initData adds in order: index 0 is the coin page and index
     * 1 is the OTC page. selectTab moves between these indices.
     */
    @BindView(R.id.fl_fragment_trans)
    NoScrollViewPager flFragmentTrans;


    @BindView(R.id.titlebar)
    RelativeLayout titlebar;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    /**
     * onResume locks this drawer closed, so the user opens it only through imgLeft. The back key
     * and the title bar's right control close it.
     */
    @BindView(R.id.drawerlayout)
    DrawerLayout drawerlayout;

    @BindView(R.id.tv_perpetual_contract)
    TextView tvPerpetualContract;
    @BindView(R.id.tv_simulated_contract)
    TextView tvSimulatedContract;


    @BindView(R.id.ll_bibi_layout)
    LinearLayout llBibiLayout;
    @BindView(R.id.ll_otc_layout)
    LinearLayout llOtcLayout;

    @BindView(R.id.tv_bb_play)
    TextView tvBbPlay;
    @BindView(R.id.tv_bb_fills)
    TextView tvBbFills;
    @BindView(R.id.tv_bb_assets)
    TextView tvBbAssets;
    @BindView(R.id.tv_bb_history)
    TextView tvBbHistory;
    @BindView(R.id.tv_novice_guide)
    TextView tvNoviceGuide;
    @BindView(R.id.tv_Common_problem)
    TextView tvCommonProblem;


    @BindView(R.id.tv_balancefills)
    TextView tvBalancefills;
    @BindView(R.id.tv_payment_set)
    TextView tvPaymentSet;
    /**
     * Although it is typed as a TextView, this is the OTC transfer button. selectTab shows it only
     * on tab 1.
     */
    @BindView(R.id.ll_otc_transfer)
    TextView llOtcTransfer;
    /**
     * Shown only on tab 0 and hidden on tab 1, the reverse of llOtcTransfer.
     */
    @BindView(R.id.ll_trans_img)
    LinearLayout llTransImg;

    /**
     * Both child pages stay null until initData runs, which is why the listeners and
     * onHiddenChanged check them for null.
     */
    private TransactionFragment transactionFragment;
    private OtcFragment otcFragment;

    public int how = 1;
    public String pairId = "";
    /**
     * Starts at 2 and is overwritten by the matching symbol's scale when the chart icon is tapped.
     * The last matched value carries over to later taps.
     */
    private int price_scale = 2;
    /**
     * These two values are passed unchanged to the transfer screen as ava_btc and ava_usdt.
     */
    private String available_btc = "0";
    private String available_usdt = "0";


    @Nullable
    @Override
    public View setInflateView(LayoutInflater inflater) {
        // Inflates without a parent, so layout params from a parent are not applied to the root
        // view.
        return inflater.inflate(R.layout.fragment_trans, null, false);
    }


    @Override
    public IPresenter createPresenter() {
        // There is no presenter, so this fragment does its own work directly.
        return null;
    }

    /**
     * Starts as an empty list in initData and may be replaced on a worker thread by
     * getOrderSymbolList. Readers see whichever list was last assigned.
     */
    private List<SymbolBean.DataBean> data;

    public String pair;

    /**
     * Runs each time the host shows or hides this fragment. On show it restores the stored tab,
     * runs the security check once and refreshes the coin page.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            if (MyApplication.trans == 0) {
                selectTab(R.id.tv_perpetual_contract);
            } else if (MyApplication.trans == 1) {
                // A logged-out user on tab 1 is sent to login. The tab and the pager are left as
                // they were.
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(LoginActivity.class);
                } else {
                    selectTab(R.id.tv_simulated_contract);
                }
            }
            // The check runs only for a logged-in user whose isNeed flag is true. It looks up that
            // user's PSDBean row by uid, and unique() yields the single match or null.
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                boolean isNeed1 = SPUtils.getInstance().getBoolean("isNeed");
                if (isNeed1) {
                    PSDBean bean = MyApplication.getDaoSession().getPSDBeanDao().queryBuilder().where(PSDBeanDao.Properties.Uid.eq(UserManager.getInstance().getUserInfo().getId())).unique();
                    if (bean != null) {
                        // Gesture protection comes before fingerprint. If both are enabled, only
                        // the gesture screen opens.
                        if (bean.getIsOpenGesture()) {
                            //判断是否需要校验手势密码 需要自行判断isNeed值
                            LogUtils.e("isNeed", isNeed1 + "Tran");
                            // The flag is cleared before the lock screen starts, so showing the
                            // fragment again does not open it a second time.
                            SPUtils.getInstance().putBoolean("isNeed", false);
                            LogUtils.e("isNeed", isNeed1 + "Tran");
                            Intent intent = new Intent(getActivity(), VerHandsActivity.class);
                            // The lock screen receives VERIFY_PASSWORD under the Contants key,
                            // which puts it into verify mode rather than setting up a new gesture.
                            intent.putExtra(Contants.INTENT_SECONDACTIVITY_KEY, LockMode.VERIFY_PASSWORD);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getActivity().startActivity(intent);
                        } else if (bean.getIsOpenFinger()) {
                            //开启指纹保护
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), FingerActivity.class);
                            startActivity(intent);
                            SPUtils.getInstance().putBoolean("isNeed", false);
                        }
                    }
                }
            }
            //不显示 步骤结束
            SPUtils.getInstance().putBoolean("isNeed", false);
            // The coin page's onResume is called directly to refresh it each time this fragment
            // becomes visible, whatever tab is selected.
            if (transactionFragment != null) {
                transactionFragment.onResume();
            }
        }

    }

    @Override
    protected void initView() {
        super.initView();
        // This is a sticky observer tied to this fragment's lifecycle. Any event on the oneclick
        // bus, even one posted before this call, switches to tab 1. Unlike onClick, it does not
        // check login.
        IXEventBus.oneclick().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                selectTab(R.id.tv_simulated_contract);
            }
        });
    }

    @Override
    protected void initEvent() {
        // The drawer's content follows the stored tab: tab 0 shows the coin shortcuts with the
        // coin account title, and tab 1 shows the OTC shortcuts with the OTC account title.
        imgLeft.setOnClickListener(v -> {
            LogUtils.e("onclick");
            if (MyApplication.trans == 0) {
                ViewGroup.LayoutParams layoutParams1 = llLeft.getLayoutParams();
                // Sets the drawer panel's width parameter to its current measured width before the
                // drawer opens.
                layoutParams1.width = llLeft.getWidth();
                llBibiLayout.setVisibility(View.VISIBLE);
                llOtcLayout.setVisibility(View.GONE);
                titlebarLeft.setTitleText(getResources().getString(R.string.trans_bbAccount));
            } else if (MyApplication.trans == 1) {
                ViewGroup.LayoutParams layoutParams1 = llLeft.getLayoutParams();
                layoutParams1.width = llLeft.getWidth();
                llBibiLayout.setVisibility(View.GONE);
                llOtcLayout.setVisibility(View.VISIBLE);
                titlebarLeft.setTitleText(getResources().getString(R.string.otc_account));
            }
            drawerlayout.openDrawer(llLeft);
        });
        // The drawer title bar's right control closes the drawer.
        titlebarLeft.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickRightCtv() {
                drawerlayout.closeDrawer(llLeft);
            }
        });
        // Opens the quotation detail for the pair currently selected on the coin page, along with
        // the price scale that matches it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QuotationDetialActivity.class);
                // Adds the pairid extra only when the coin page exists and has a non-empty pairId.
                if (transactionFragment != null && !StringUtils.isEmpty(transactionFragment.pairId)) {
                    intent.putExtra("pairid", transactionFragment.pairId);
                }
                intent.putExtra("pair", "" + transactionFragment.pair);
                // Looks up the coin page's pair by symbol name, for example pair BTC/USDT matching
                // an entry with price_scale 4. In that case count is 4. If nothing matches, count
                // keeps the previous value, which is 2 at first. The loop does not stop early, so
                // the last match wins.
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        if (!StringUtils.isEmpty(transactionFragment.pair) && !StringUtils.isEmpty(data.get(i).getName())) {
                            if (transactionFragment.pair.equals(data.get(i).getName())) {
                                price_scale = data.get(i).getPrice_scale();
                            }
                        }
                    }
                }
                intent.putExtra("count", price_scale);
                startActivity(intent);
            }
        });
        // The two star icons post the same message on the cancel bus and the collect bus. setbars
        // decides which icon is visible.
        imageCol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IXEventBus.cancel().postOrderly(new MessageEvent("ix"));
            }
        });
        imageNotCol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IXEventBus.collect().postOrderly(new MessageEvent("ix"));
            }
        });
    }

    @Override
    protected void initData() {


        // The list is created before the background load starts, so the chart click handler always
        // reads a list and never null.
        data = new ArrayList<>();
        getOrderSymbolList();
        // The order of these adds sets the pager indices that selectTab uses: 0 for the coin page
        // and 1 for OTC.
        transactionFragment = new TransactionFragment();
        otcFragment = new OtcFragment();
        List<BaseMvpFragment> mFragments = new ArrayList<>();
        mFragments.add(transactionFragment);
        mFragments.add(otcFragment);
        Page2Adapter adapter = new Page2Adapter(getChildFragmentManager(), mFragments);
        flFragmentTrans.setAdapter(adapter);
        // Restores the stored tab when the fragment is first built. This path does not check
        // login, but onResume does.
        if (MyApplication.trans == 0) {
            selectTab(R.id.tv_perpetual_contract);
        } else if (MyApplication.trans == 1) {
            selectTab(R.id.tv_simulated_contract);
        }
    }

    /**
     * Reads the cached coinList.txt on a short-task pool thread and parses it with Gson into a
     * SymbolBean. It replaces data only when the text is non-empty and the parse gives non-null
     * data. Otherwise data stays the empty list.
     */
    private void getOrderSymbolList() {
        ThreadManager.getShortPool().execute(() -> {
            String locacoin = FileUtils.readData(getActivity(), "coinList.txt");
            if (!StringUtils.isEmpty(locacoin)) {
                SymbolBean bean = new Gson().fromJson(locacoin, SymbolBean.class);
                if (bean != null && bean.getData() != null) {
                    data = bean.getData();
                }
            }
        });
    }

    /**
     * Handles the drawer shortcuts. Most of them open their screen only for a logged-in user and
     * send everyone else to login. The help pages open without a login check.
     */
    @OnClick({R.id.tv_balancefills, R.id.tv_payment_set, R.id.tv_bb_fills, R.id.tv_bb_assets, R.id.tv_problem_aml, R.id.tv_novice_guide, R.id.tv_bb_history, R.id.tv_Common_problem, R.id.ll_otc_transfer
    })
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_otc_transfer: {
                // The transfer screen opens only when NotDoubleClickUtils.isFastClick() returns
                // true. If it does not, the tap is ignored.
                if (NotDoubleClickUtils.isFastClick()) {
                    if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                        startActivity(LoginActivity.class);
                    } else {
                        Intent intent = new Intent(getActivity(), TransFoundActivity.class);
                        intent.putExtra("page", "OTC");
                        intent.putExtra("ava_btc", available_btc);
                        intent.putExtra("ava_usdt", available_usdt);
                        startActivity(intent);
                    }
                }
            }
            break;
            case R.id.tv_problem_aml: {
                Intent intent = new Intent(getActivity(), BannerDetailActivity.class);
                // The help page address is chosen by system language. Only zh-CN, en, zh-HK and ko
                // are matched. For any other language the page opens without a url extra.
                String lau = LanguageUtil.getSystemLauguage();
                if (lau.equals("zh-CN")) {
                    intent.putExtra("url", "https://support.example/hc/zh-cn/articles/360033583111");
                } else if (lau.equals("en")) {
                    intent.putExtra("url", "https://support.example/hc/en-us/articles/360033583111");
                } else if (lau.equals("zh-HK")) {
                    intent.putExtra("url", "https://support.example/hc/zh-cn/articles/360033583111");
                } else if (lau.equals("ko")) {
                    intent.putExtra("url", "https://support.example/hc/en-us/articles/360033583111");
                }
                intent.putExtra("title", getActivity().getResources().getString(R.string.left_drawer_aml));
                startActivity(intent);
            }
            break;
            case R.id.tv_novice_guide: {
                Intent intent = new Intent(getActivity(), BannerDetailActivity.class);
                String lau = LanguageUtil.getSystemLauguage();
                if (lau.equals("zh-CN")) {
                    intent.putExtra("url", "https://support.example/hc/zh-cn/articles/360029193871");
                } else if (lau.equals("en")) {
                    intent.putExtra("url", "https://support.example/hc/en-us/articles/360029193871");
                } else if (lau.equals("zh-HK")) {
                    intent.putExtra("url", "https://support.example/hc/zh-cn/articles/360029193871");
                } else if (lau.equals("ko")) {
                    intent.putExtra("url", "https://support.example/hc/en-us/articles/360029193871");
                }
                intent.putExtra("title", getActivity().getResources().getString(R.string.banner_details));
                startActivity(intent);
            }
            break;
            // This case has no braces, so intent and lau are in scope for the rest of the switch.
            // A later case that declares a variable with either name will not compile.
            case R.id.tv_Common_problem:
                Intent intent = new Intent(getActivity(), BannerDetailActivity.class);
                String lau = LanguageUtil.getSystemLauguage();
                if (lau.equals("zh-CN")) {
                    intent.putExtra("url", "https://support.example/hc/zh-cn/categories/360000964011");
                } else if (lau.equals("en")) {
                    intent.putExtra("url", "https://support.example/hc/en-us/categories/360000964011");
                } else if (lau.equals("zh-HK")) {
                    intent.putExtra("url", "https://support.example/hc/zh-cn/categories/360000964011");
                } else if (lau.equals("ko")) {
                    intent.putExtra("url", "https://support.example/hc/en-us/categories/360000964011");
                }
                intent.putExtra("title", getActivity().getResources().getString(R.string.left_drawer_problem));
                startActivity(intent);
                break;
            case R.id.tv_bb_history:
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(HistoryActiveActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_bb_assets:

                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    Intent intent1 = new Intent(getActivity(), MyAssetsActivity.class);
                    // Passes 1 as the page extra when opening the assets screen.
                    intent1.putExtra("page", 1);
                    startActivity(intent1);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;

            case R.id.tv_bb_fills:
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(BBFillsActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }

                break;
            case R.id.tv_payment_set://付币设置
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(PaymentSetActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_balancefills://订币明细
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(OtcBalanceFillsActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Locking the drawer closed here turns off the edge swipe each time the fragment resumes, so
     * the drawer opens only through imgLeft.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (drawerlayout != null) {
            drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // Returning with tab 1 stored sends a logged-out user to login instead of showing the OTC
        // page, and the stored tab falls back to the coin page so this happens only once.
        if (MyApplication.trans == 1) {
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                selectTab(R.id.tv_perpetual_contract);
                startActivity(LoginActivity.class);
            } else {
                selectTab(R.id.tv_simulated_contract);
            }
        }

    }

    /**
     * Handles the two tab buttons. Reselecting the coin tab also refreshes the coin page. The OTC
     * tab requires login.
     */
    @OnClick({R.id.tv_perpetual_contract, R.id.tv_simulated_contract})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_perpetual_contract://永续合约
                selectTab(R.id.tv_perpetual_contract);
                //刷新合约界面
                if (transactionFragment != null) {
                    // Switching back to the coin tab calls the coin page's onResume directly to
                    // reload it.
                    transactionFragment.onResume();
                }
                break;
            case R.id.tv_simulated_contract://币币交易
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(LoginActivity.class);
                } else {
                    selectTab(R.id.tv_simulated_contract);
                }
                break;
        }
    }

    /**
     * Moves the pager and updates MyApplication.trans (0 for coin, 1 for OTC), then restyles both
     * tabs so the selected one has white text. Any other id does nothing.
     */
    public void selectTab(@IdRes int tab) {
        switch (tab) {
            case R.id.tv_perpetual_contract:
                if (flFragmentTrans != null) {
                    // Passes false so the page changes without a scroll animation.
                    flFragmentTrans.setCurrentItem(0, false);
                }
                MyApplication.trans = 0;
                tvPerpetualContract.setBackgroundResource(R.drawable.shape_r_contract_selector);
                tvSimulatedContract.setBackgroundResource(R.drawable.title_rund_contract_selector);

                tvPerpetualContract.setTextColor(Color.parseColor("#FFFFFF"));
                tvSimulatedContract.setTextColor(Color.parseColor("#A37C22"));
                // The coin tab shows the chart and star icon row and hides the OTC transfer
                // button.
                llTransImg.setVisibility(View.VISIBLE);
                llOtcTransfer.setVisibility(View.GONE);
                break;
            case R.id.tv_simulated_contract:
                if (flFragmentTrans != null) {
                    flFragmentTrans.setCurrentItem(1, false);
                }
                MyApplication.trans = 1;
                tvPerpetualContract.setBackgroundResource(R.drawable.title_rund_contract_selector_l);
                tvSimulatedContract.setBackgroundResource(R.drawable.shape_l_contract_selector);

                tvPerpetualContract.setTextColor(Color.parseColor("#A37C22"));
                tvSimulatedContract.setTextColor(Color.parseColor("#FFFFFF"));

                // The OTC tab hides the icon row and shows the transfer button.
                llTransImg.setVisibility(View.GONE);
                llOtcTransfer.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending OkHttp calls tagged with this class's simple name, so their
        // callbacks do not reach a destroyed fragment.
        OkhttpUtils.cancelCallsWithTag(TransFragment.class.getSimpleName());
    }

    /**
     * This is not a framework override, so the host activity must forward back-key presses to it.
     * It closes an open drawer but returns nothing, which leaves the host to decide whether the
     * key is consumed.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerlayout.isDrawerOpen(llLeft)) {
                drawerlayout.closeDrawer(llLeft);
            }
        }
    }


    public String getPair() {
        return pair;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public int getHow() {
        return how;
    }

    public void setHow(int how) {
        this.how = how;
    }

    public String getPairId() {
        return pairId;
    }

    public void setPairId(String pairId) {
        this.pairId = pairId;
    }

    /**
     * Runs its changes on the UI thread, so it can be called from a worker thread. It does nothing
     * when the fragment is detached. Type 1 shows imageNotCol and hides imageCol, and any other
     * value does the reverse. Each view is checked for null because they may not be bound yet.
     */
    public void setbars(int type) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type == 1) {
                        if (imageNotCol != null) {
                            imageNotCol.setVisibility(View.VISIBLE);
                        }
                        if (imageCol != null) {
                            imageCol.setVisibility(View.GONE);
                        }
                    } else {
                        if (imageNotCol != null) {
                            imageNotCol.setVisibility(View.GONE);
                        }
                        if (imageCol != null) {
                            imageCol.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }
}
