/*
 * Hosts three contract screens in one pager and a side drawer of shortcuts for the selected
 * contract. MyApplication.chooseContract (0, 1 or 2) is the shared selection: selectTab writes it,
 * moves the pager to the matching page, toggles the calculator entry and then starts
 * refrshPostion. refrshPostion reads cached account data on a pool thread and stores
 * available_balance, plus currency for contract 2, which the out_in click later passes to the
 * transfer screen. Six event-bus observers rerun that refresh when their events arrive. Most
 * drawer entries open their screen only when the user id is non-empty and open login otherwise.
 */
package com.albebex.page.contract.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.NoScrollViewPager;
import com.albebex.page.contract.view.drawlayout.ConBillActivity;
import com.albebex.page.contract.view.drawlayout.ConFundrateActivity;
import com.albebex.page.contract.view.drawlayout.ConHistoryActivity;
import com.albebex.page.contract.view.drawlayout.ConMarketviewActivity;
import com.albebex.page.contract.view.drawlayout.ConRulesActivity;
import com.albebex.page.contract.view.drawlayout.ConTrustActivity;
import com.albebex.page.contract.view.drawlayout.YingKuiActivity;
import com.albebex.page.contract.view.drawlayout.k.ConKActivity;
import com.albebex.page.contract.view.gold.GoldContractFragment;
import com.albebex.page.contract.view.gold.GoldKActivity;
import com.albebex.page.contract.view.perpetual.CalculatorActivity;
import com.albebex.page.contract.view.perpetual.PerpetualContractFragment;
import com.albebex.page.contract.view.simulated.SimulatedContractFragment;
import com.albebex.page.contract.view.simulated.UnitKActivity;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.mine.myassets.MyAssetsActivity;
import com.albebex.page.mine.myassets.assets.HYBean;
import com.albebex.page.mine.myassets.assets.MixBean;
import com.albebex.page.mine.myassets.assets.UnitBean;
import com.albebex.page.mine.myassets.transferoffunds.TransFoundActivity;
import com.albebex.page.transaction.adapter.Page2Adapter;

import java.util.ArrayList;
import java.util.List;

public class ContractFragment extends BaseMvpFragment {


    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.out_in)
    TextView outIn;

    @BindView(R.id.titlebar)
    RelativeLayout titlebar;

    @BindView(R.id.tv_contract_kline)
    TextView tvContractKline;
    @BindView(R.id.tv_perpetual_contract)
    TextView tvPerpetualContract;
    @BindView(R.id.tv_simulated_contract)
    TextView tvSimulatedContract;
    @BindView(R.id.fl_fragment_trans)
    NoScrollViewPager flFragmentTrans;
    @BindView(R.id.drawerlayout)
    DrawerLayout drawerlayout;
    @BindView(R.id.tv_account_equity)
    TextView tvAccountEquity;
    @BindView(R.id.tv_bill)
    TextView tvBill;
    @BindView(R.id.tv_transaction_history)
    TextView tvTransactionHistory;
    @BindView(R.id.tv_historical_commission)
    TextView tvHistoricalCommission;
    @BindView(R.id.tv_fund_rate)
    TextView tvFundRate;
    @BindView(R.id.tv_yingkui_history)
    TextView tvYingkuiHistory;
    @BindView(R.id.tv_rules)
    TextView tvRules;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_market_overview)
    TextView tvMarketOverview;
    @BindView(R.id.tv_contract_calculator)
    TextView tvContractCalculator;
    @BindView(R.id.titlebar_left)
    BGATitleBar titlebarLeft;
    /**
     * Holds the most recently created chooser popup so the button handlers can dismiss it; each
     * initPop call replaces it with a new window.
     */
    private PopupWindow publicPop;
    private PerpetualContractFragment perpetualContractFragment;
    private SimulatedContractFragment simulatedContractFragment;
    private GoldContractFragment goldContractFragment;
    /**
     * Written on a pool thread by refrshPostion and read on the main thread by the out_in click,
     * hence volatile. It starts at "0" so the transfer extra has a value before any refresh finds
     * a matching entry.
     */
    private volatile String available_balance="0";
    /**
     * Set only by the contract 2 branch of refrshPostion, so it stays null until a matching entry
     * is found there.
     */
    private volatile String currency;


    /**
     * Inflating with a null root means the layout_* attributes on the layout's root element are
     * not resolved against any parent here.
     */
    @Override
    public View setInflateView(LayoutInflater inflater) {

        return inflater.inflate(R.layout.fragment_contract, null, false);
    }

    /**
     * 隐藏和显示fragment的生命周期
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment becomes visible, it calls the perpetual child's onHiddenChanged with
        // true, whichever page is current. The calculator entry is then re-synced for selections 0
        // and 1; for 2 it is left as selectTab last set it.
        super.onHiddenChanged(hidden);
        LogUtils.e("parent onhidden");
        if (hidden) {
            LogUtils.e("parent onhidden", hidden);
        } else {
            perpetualContractFragment.onHiddenChanged(true);
            LogUtils.e("parent onhidden", hidden);
        }
        if (MyApplication.chooseContract == 0) {
            tvContractCalculator.setVisibility(View.VISIBLE);
        } else if (MyApplication.chooseContract == 1) {
            tvContractCalculator.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initEvent() {
        // onResume locks the drawer closed, which stops the user from swiping it open but still
        // lets code open it, so this button is the way into the drawer.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("onclick");
                drawerlayout.openDrawer(llLeft);
            }
        });
        //返回合约页面
        titlebarLeft.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickRightCtv() {
                drawerlayout.closeDrawer(llLeft);
            }
        });

        //划转之后需要刷新数据
        IXEventBus.event3().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                refrshPostion();
            }
        });
        IXEventBus.event5().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                refrshPostion();
            }
        });
        //WBC
        IXEventBus.eventunit().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                refrshPostion();
            }
        });
        IXEventBus.eventUnitTrans().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                refrshPostion();
            }
        });

        //Gold
        IXEventBus.eventMix().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                refrshPostion();
            }
        });
        IXEventBus.eventMixTrans().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                refrshPostion();
            }
        });
    }


    @Override
    protected void initData() {

        // The order of this list fixes the pager indices 0, 1 and 2, which must stay in step with
        // the chooseContract values and the setCurrentItem calls in selectTab.
        perpetualContractFragment = new PerpetualContractFragment();
        simulatedContractFragment = new SimulatedContractFragment();
        goldContractFragment = new GoldContractFragment();
        List<BaseMvpFragment> fragments = new ArrayList<>();
        fragments.add(perpetualContractFragment);
        fragments.add(simulatedContractFragment);
        fragments.add(goldContractFragment);
        Page2Adapter adapter = new Page2Adapter(getChildFragmentManager(), fragments);
        flFragmentTrans.setAdapter(adapter);
        flFragmentTrans.setOffscreenPageLimit(0);
        flFragmentTrans.setCurrentItem(0);
        // Restores the stored selection through selectTab, which also starts the first balance
        // refresh. A value outside 0 to 2 leaves page 0 showing, chooseContract unchanged and no
        // refresh started.
        int chooseContract = MyApplication.chooseContract;
        switch (chooseContract) {
            case 0:
                selectTab(R.id.btn_btc);
                tvContractCalculator.setVisibility(View.VISIBLE);
                break;
            case 1:
                selectTab(R.id.btn_unit);
                tvContractCalculator.setVisibility(View.GONE);
                break;
            case 2:
                selectTab(R.id.btn_gold);
                tvContractCalculator.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so edge swipes cannot open the drawer; only the imgLeft handler
        // can.
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * One handler for the title bar, the drawer entries and the transfer button. Whatever the
     * case, the drawer is closed again after the switch.
     */
    @OnClick({R.id.tv_perpetual_contract, R.id.tv_contract_kline, R.id.tv_contract_calculator, R.id.tv_account_equity,
            R.id.tv_bill, R.id.tv_market_overview, R.id.tv_transaction_history, R.id.tv_historical_commission,
            R.id.tv_yingkui_history, R.id.tv_fund_rate, R.id.tv_rules, R.id.tv_simulated_contract, R.id.out_in})
    public void onClick(View view) {
        switch (view.getId()) {
            // Sends the user to login when no user id is stored. Otherwise it opens the transfer
            // screen with a page tag and the last refreshed balance under a key that differs per
            // contract: ava_btc, ava_eth or ava_mix, and gold also passes currency. If the
            // background refresh has not finished, the balance sent is the older value.
            case R.id.out_in:

                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(LoginActivity.class);
                } else {
                    if (MyApplication.chooseContract == 0) {
                        Intent intent = new Intent(getActivity(), TransFoundActivity.class);
                        intent.putExtra("page", "HY");
                        intent.putExtra("ava_btc", available_balance);
                        startActivity(intent);
                    } else if (MyApplication.chooseContract == 1) {
                        Intent intent = new Intent(getActivity(), TransFoundActivity.class);
                        intent.putExtra("page", "UNIT");
                        intent.putExtra("ava_eth", available_balance);
                        startActivity(intent);
                    } else if (MyApplication.chooseContract == 2) {
                        Intent intent = new Intent(getActivity(), TransFoundActivity.class);
                        intent.putExtra("page", "GOLD");
                        intent.putExtra("ava_mix", available_balance);
                        intent.putExtra("currency", currency);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_perpetual_contract://永续合约
                // Opens the bottom chooser through which the user switches between the three
                // contracts.
                initPop(R.layout.pop_contract_choose);
                break;
            case R.id.tv_account_equity://账户权益
                drawerlayout.closeDrawer(llLeft);
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    // Maps the selection to the assets screen page: 0 gives page 2, 1 gives page
                    // 3, 2 gives page 4.
                    if (MyApplication.chooseContract == 0) {
                        Intent intent = new Intent(getActivity(), MyAssetsActivity.class);
                        intent.putExtra("page", 2);
                        startActivity(intent);
                    } else if (MyApplication.chooseContract == 1) {
                        Intent intent = new Intent(getActivity(), MyAssetsActivity.class);
                        intent.putExtra("page", 3);
                        startActivity(intent);
                    } else if (MyApplication.chooseContract == 2) {
                        Intent intent = new Intent(getActivity(), MyAssetsActivity.class);
                        intent.putExtra("page", 4);
                        startActivity(intent);
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            // selectTab shows this entry only for selection 0, so in practice it is reached only
            // for the first contract.
            case R.id.tv_contract_calculator://合约计算器
            {
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    Intent intent = new Intent(getActivity(), CalculatorActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(LoginActivity.class);
                }
            }

            break;
            case R.id.tv_bill://账单

                drawerlayout.closeDrawer(llLeft);
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(ConBillActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            // Market overview and, below, contract rules open without the login check the other
            // entries apply.
            case R.id.tv_market_overview://行情概况
                drawerlayout.closeDrawer(llLeft);
                startActivity(ConMarketviewActivity.class);
                break;
            case R.id.tv_transaction_history://交易历史
                drawerlayout.closeDrawer(llLeft);
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(ConHistoryActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_historical_commission://历史委托
                drawerlayout.closeDrawer(llLeft);
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(ConTrustActivity.class);

                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_yingkui_history://盈亏统计
                drawerlayout.closeDrawer(llLeft);
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(YingKuiActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_fund_rate://资金费率
                drawerlayout.closeDrawer(llLeft);
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(ConFundrateActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_rules://合约规则
                drawerlayout.closeDrawer(llLeft);
                startActivity(ConRulesActivity.class);
                break;
            case R.id.tv_contract_kline:
                drawerlayout.closeDrawer(llLeft);
                // Before opening the chart, three subscribepub messages are sent for the stored
                // contract, in this order: ticker, orderbook with the @0@1@20 suffix, then deal.
                // For example, a stored contract "X" gives channel FUTURE_X and a first message
                // {"op":"subscribepub","args":["ticker@FUTURE_X"]}.
                if (MyApplication.chooseContract == 0) {
                    String contract = SPUtils.getInstance().getString("contract");

                    if (!StringUtils.isEmpty(contract)) {
                        String contractName = "FUTURE_" + contract;
                        String orderbookMsg = "{\"op\":\"subscribepub\",\"args\":[" + "\"" + "ticker" + "@" + contractName + "\"" + "]}";
                        String strasubscrib = "{\"op\":\"subscribepub\",\"args\":[" + "\"" + "orderbook" + "@" + contractName + "@0@1@20" + "\"" + "]}";
                        String last_dealsubscrib = "{\"op\":\"subscribepub\",\"args\":[" + "\"" + "deal" + "@" + contractName + "\"" + "]}";
                        WebSocketManager webSocketManager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
                        // When no contract is stored or no socket exists for that URL, the sends
                        // are skipped but the chart screen still opens.
                        if (webSocketManager != null) {
                            webSocketManager.send(orderbookMsg);
                            webSocketManager.send(strasubscrib);
                            webSocketManager.send(last_dealsubscrib);
                        }
                    }
                    startActivity(new Intent(getActivity(), ConKActivity.class));
                } else if (MyApplication.chooseContract == 1) {
                    String contract_unit = SPUtils.getInstance().getString("contract_unit");

                    if (!StringUtils.isEmpty(contract_unit)) {
                        // String.replace removes every "USD" occurrence, not just a suffix:
                        // "ABCUSD" becomes UNIT_ABC, and "USDXUSD" becomes UNIT_X.
                        String contractName = "UNIT_" + contract_unit.replace("USD", "");
                        String orderbookMsg = "{\"op\":\"subscribepub\",\"args\":[" + "\"" + "ticker" + "@" + contractName + "\"" + "]}";
                        String strasubscrib = "{\"op\":\"subscribepub\",\"args\":[" + "\"" + "orderbook" + "@" + contractName + "@0@1@20" + "\"" + "]}";
                        String last_dealsubscrib = "{\"op\":\"subscribepub\",\"args\":[" + "\"" + "deal" + "@" + contractName + "\"" + "]}";
                        WebSocketManager webSocketManager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
                        if (webSocketManager != null) {
                            webSocketManager.send(orderbookMsg);
                            webSocketManager.send(strasubscrib);
                            webSocketManager.send(last_dealsubscrib);
                        }
                    }
                    startActivity(new Intent(getActivity(), UnitKActivity.class));
                } else if (MyApplication.chooseContract == 2) {
                    // The gold chart opens without sending any subscription from here.
                    startActivity(new Intent(getActivity(), GoldKActivity.class));
                }
                break;
        }
        // Applies to every case, including out_in and the chooser button, so the drawer is never
        // left open behind a newly opened screen or popup.
        drawerlayout.closeDrawer(llLeft);
    }

    /**
     * 设置返回键关闭侧边栏
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        // Fragments get no key callbacks of their own, so this runs only if the host activity
        // forwards key events. It returns nothing, so the caller decides whether back is consumed.
        // Only an open drawer is closed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (drawerlayout.isDrawerOpen(llLeft))
                    drawerlayout.closeDrawer(llLeft);
                break;
            default:
                break;
        }
    }

    /**
     * 合约模式选择
     */
    private void initPop(int layout) {

        // Only the contract chooser layout gets its buttons wired here; any other layout would
        // show with inert buttons.
        View view = LayoutInflater.from(getActivity()).inflate(layout, null);
        if (layout == R.layout.pop_contract_choose) {//选择合约
            initChooseContract(view);
        }
        publicPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is dimmed to half alpha before the popup shows. The dismiss listener restores
        // full alpha, so every way of closing the popup must go through dismiss.
        setBackgroundAlpha(0.5f);
        // A background drawable together with focus lets an outside touch or the back key dismiss
        // the popup, which also fires the alpha-restoring listener.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        // Anchored at the bottom-left of the drawer layout at full width, so it slides up as a
        // bottom sheet over the whole fragment.
        publicPop.showAtLocation(drawerlayout, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        publicPop.setOnDismissListener(() -> setBackgroundAlpha((float) 1));
    }

    /**
     * Each contract button copies its own label into the title text, selects the matching tab,
     * sets the drawer title to that contract's name and dismisses the popup. Cancel only
     * dismisses, leaving the selection as it was.
     */
    private void initChooseContract(View view) {
        Button btn_btc = view.findViewById(R.id.btn_btc);
        Button btn_unit = view.findViewById(R.id.btn_unit);
        Button btn_gold = view.findViewById(R.id.btn_gold);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);

        //btc 永续合约
        btn_btc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPerpetualContract.setText(btn_btc.getText().toString());
                selectTab(R.id.btn_btc);
                titlebarLeft.setTitleText(getString(R.string.contract_perpetual_title));
                if (publicPop != null) {
                    publicPop.dismiss();

                }

            }
        });
        //wbc 永续合约
        btn_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPerpetualContract.setText(btn_unit.getText().toString());
                selectTab(R.id.btn_unit);
                titlebarLeft.setTitleText(getString(R.string.unit_name));
                if (publicPop != null) {
                    publicPop.dismiss();

                }

            }
        });
        //GOLD 永续合约
        btn_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPerpetualContract.setText(btn_gold.getText().toString());
                selectTab(R.id.btn_gold);
                titlebarLeft.setTitleText(getString(R.string.unit_gold_name));
                if (publicPop != null) {
                    publicPop.dismiss();

                }

            }
        });
        btn_cancel.setOnClickListener(v -> {
            if (publicPop != null) {
                publicPop.dismiss();

            }
        });
    }

    /**
     * 改变背景透明度
     */
    public void setBackgroundAlpha(float alpha) {
        // Changes the alpha of the whole activity window, not only this fragment, and needs the
        // fragment to be attached to an activity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }


    @Override
    public IPresenter createPresenter() {
        // No presenter is created; this fragment does no work through the MVP layer.
        return null;
    }

    /**
     * HY--永续合约
     * UNIT--模拟合约
     * MIX--参考合约
     */
    public void selectTab(int tab) {
        // Maps chooser button ids to pager index and selection: btn_btc gives 0, btn_unit gives 1,
        // btn_gold gives 2. The page changes without animation, and the calculator entry is
        // visible only for 0. Unknown ids change nothing here but still trigger the refresh below.
        switch (tab) {
            case R.id.btn_unit:
                // The pager is null-checked here but the two text views after it are not, so this
                // must run after views are bound.
                if (flFragmentTrans != null) {
                    flFragmentTrans.setCurrentItem(1, false);
                }
                MyApplication.chooseContract = 1;
                tvContractCalculator.setVisibility(View.GONE);
                outIn.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_btc:
                if (flFragmentTrans != null) {
                    flFragmentTrans.setCurrentItem(0, false);
                }
                MyApplication.chooseContract = 0;
                tvContractCalculator.setVisibility(View.VISIBLE);
                outIn.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_gold:
                if (flFragmentTrans != null) {
                    flFragmentTrans.setCurrentItem(2, false);
                }
                MyApplication.chooseContract = 2;
                tvContractCalculator.setVisibility(View.GONE);
                outIn.setVisibility(View.VISIBLE);
                break;
        }
        // Refreshing after every selection change keeps available_balance tied to the newly
        // selected contract for the next transfer click.
        refrshPostion();
    }


    /**
     * Runs on the short pool so cached account data is read off the main thread. When no entry
     * matches, available_balance and currency keep their previous values, which may belong to
     * another contract.
     */
    private void refrshPostion() {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // The selection is read when the task runs, so a quick second tab change can make
                // an earlier queued task refresh the later selection.
                if (MyApplication.chooseContract == 0) {
                    HYBean hyBean = AccountUtils.getLocalContractInfo(getActivity());
                    if (hyBean != null) {
                        List<HYBean.DataBean> data = hyBean.getData();
                        String contractName = SPUtils.getInstance().getString("contract");
                        if (data != null && data.size() > 0) {
                            if (!StringUtils.isEmpty(contractName)) {
                                // The loop does not stop at the first match; the last matching
                                // entry with a non-empty holding wins. For example, entries (X,
                                // holding empty, balance 5) and (X, holding "1", balance 7) with
                                // contract X store 7.
                                for (int i1 = 0; i1 < data.size(); i1++) {
                                    if (contractName.equals(data.get(i1).getCurrency())) {
                                        LogUtils.e("contract------------", contractName);
                                        if (!StringUtils.isEmpty((data.get(i1).getHolding()))) {
                                            available_balance = data.get(i1).getAvailable_balance();

                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (MyApplication.chooseContract == 1) {
                    UnitBean unitBean = AccountUtils.getLocalUnitContractInfo(getActivity());
                    if (unitBean != null) {
                        List<UnitBean.DataBean> data = unitBean.getData();
                        if (data != null) {
                            for (int i1 = 0; i1 < data.size(); i1++) {
                                // Compares each entry's name with the stored contract_unit,
                                // re-read from preferences on every iteration, and takes
                                // available_balance without any holding check.
                                if (data.get(i1).getName().equals(SPUtils.getInstance().getString("contract_unit"))) {
                                    available_balance = data.get(i1).getAvailable_balance();
                                }
                            }
                        }
                    }
                } else if (MyApplication.chooseContract == 2) {
                    MixBean mixBean = AccountUtils.getLocalMixContractInfo(getActivity());
                    if (mixBean != null) {
                        List<MixBean.DataBean> data = mixBean.getData();
                        if (data != null) {
                            for (int i1 = 0; i1 < data.size(); i1++) {
                                // Re-read on each iteration. When it equals BTCMUSDT, no entry is
                                // ever matched, so neither the balance nor the currency changes.
                                String contractMix = SPUtils.getInstance().getString("contract_mix");
                                if (!contractMix.equals("BTCMUSDT")) {
                                    if (data.get(i1).getName().equals(contractMix)) {
                                        // Gold takes real_available rather than available_balance,
                                        // and also stores that entry's currency for the transfer
                                        // intent.
                                        available_balance = data.get(i1).getReal_available();
                                        currency = data.get(i1).getCurrency();
                                        LogUtils.e("contract------------", available_balance + "--------" + currency);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

    }
}
