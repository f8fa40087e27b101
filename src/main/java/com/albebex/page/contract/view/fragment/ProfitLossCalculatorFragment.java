/*
 * Computes the profit or loss of a contract trade from a count, an open price and a close price,
 * plus the margin that the order needs. The user picks long or short and a leverage, then taps the
 * result control to run goToCalculation. initData starts three loads that are not ordered against
 * each other: the cached contract list, the server's active orders and the cached position. They
 * fill the shared fields (contract, bigMultiplier, max_leverage, baseIm, totalPrice, leverage)
 * that the calculation reads later, and they are written from pool threads and from UI-thread
 * runnables. BTCUSD values divide the count by the price and use the changeResult and doIM tiers;
 * other contracts multiply by the multiplier and use changeVDSResult and doIM_vds.
 */
package com.albebex.page.contract.view.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.CustomPopWindow;
import com.albebex.page.contract.adapter.CalLeverGridAdapter;
import com.albebex.page.contract.bean.CurrentActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.mine.myassets.assets.HYBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** *  合约盈亏计算器    **/
public class ProfitLossCalculatorFragment extends BaseMvpFragment {
    /**
     * Parsed as a BigDecimal for the value and P&L figures, and separately as a float or double by
     * the margin methods.
     */
    @BindView(R.id.et_open_price)
    EditText etOpenPrice;
    @BindView(R.id.et_close_price)
    EditText etClosePrice;
    @BindView(R.id.tv_result)
    TextView tvResult;
    /**
     * Receives the open value that goToCalculation computes.
     */
    @BindView(R.id.tv_kcjz)
    TextView tvKcjz;
    /**
     * Receives the close value that goToCalculation computes.
     */
    @BindView(R.id.tv_pcjz)
    TextView tvPcjz;
    /**
     * Receives bigYk, the P&L for the chosen side.
     */
    @BindView(R.id.tv_yk)
    TextView tvYk;
    /**
     * Receives bigYk divided by openJZ, times 100, with a percent sign.
     */
    @BindView(R.id.tv_yk_b)
    TextView tvYkB;
    /**
     * Receives the ratio in tvYkB multiplied again by leverageInt.
     */
    @BindView(R.id.tv_hbl)
    TextView tvHbl;
    /**
     * Written by changeResult or changeVDSResult with the order margin.
     */
    @BindView(R.id.tv_bzj)
    TextView tvBzj;
    /**
     * Shown at the end of goToCalculation and hidden by any of the three input watchers when its
     * field is emptied.
     */
    @BindView(R.id.ll_result)
    LinearLayout llResult;
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.tv_long)
    TextView tvLong;
    @BindView(R.id.tv_short)
    TextView tvShort;
    /**
     * Bound here, but no shown method reads or writes it.
     */
    @BindView(R.id.tv_g_count)
    TextView tvGCount;
    /**
     * Doubles as state: its text is matched against the grid labels to preselect an entry when the
     * leverage popup opens.
     */
    @BindView(R.id.tv_lv)
    TextView tvLv;
    //1 long 2  short
    private int side = 1;
    /**
     * Created each time showPopMenu runs and dismissed when a grid entry is picked; stays null
     * until the popup is first opened.
     */
    private CustomPopWindow mCustomPopWindow;
    /**
     * Contract entries parsed from contractList.txt on a pool thread in getSymbolList.
     */
    private List<SymbolListInfo.DataBean> data;
    /**
     * Leverage labels for the popup grid, rebuilt from changeLeverages every time the popup opens;
     * created in initData so later adds never hit null.
     */
    private List<String> gridDataList;
    /**
     * Comma-separated leverage list from the matching contract entry, as getSymbolList or doIM_vds
     * found it.
     */
    private String changeLeverages;
    /**
     * Currency code from the preference key "contract"; set by getSymbolList, doIM_vds and
     * refrshPostion, and while it is null goToCalculation exits without showing anything.
     */
    private String contract;
    private int price_scale;
    /**
     * Signed multiplier of the current contract; null until getSymbolList finds the entry with a
     * non-empty take rate and multiplier, and goToCalculation skips non-BTCUSD contracts until
     * then.
     */
    private BigDecimal bigMultiplier;
    /**
     * Value at the open price from the last calculation, and the divisor for the ratio and the
     * return rate.
     */
    private BigDecimal openJZ;
    private BigDecimal closeJZ;
    /**
     * Signed P&L of the last calculation; for a long it is positive when the trade gained.
     */
    private BigDecimal bigYk;
    /**
     * Highest leverage as text; read when the full-position option is in effect, either picked in
     * the grid or stored as leverage "0".
     */
    private String max_leverage;
    /**
     * Active orders from the last successful reply of getCurrentActiva; cleared before each
     * refill.
     */
    private List<CurrentActivaInfo.DataBeanX.DataBean> currentData = new ArrayList<>();
    //持仓数量
    private String holding;
    //持仓均价
    private double hpPrice;
    //杠杆
    float leverage = 10f;

    /**
     * This starts at 10 until refrshPostion or a grid pick sets it. It is the value multiplied
     * into the return rate and used as the margin leverage.
     */
    float leverageInt = 10f;
    //吃单手续费
    private double take_rate = 0.0007;
    // 开仓所需保证金：
    private double baseIm;
    /**
     * Absolute value of the multiplier, so the order-only tier in changeVDSResult never sees a
     * negative size.
     */
    private double multiplier;
    //委托保证金
    private double marginDelegationTotal;
    //仓位保证金：
    private double marginPostionTotal;
    //维持保证金
    private double mm;
    private String liq_price;
    //可用数量
    private String available = "0";
    //可用数量B
    private String available_balance = "0";
    private double lp;
    private String mark_price;
    private double currentPrice;

    private double imm;
    /**
     * Reassigned twice in each margin method, first for positions plus orders plus the new order
     * and then for the new order alone; the second value is the one that reaches the shown margin.
     */
    private double finalIM;
    //计算盈亏情况下 持仓总价格
    private double totalPrice;

    //建单委托的总数量 买
    private double totalSellIn;
    //建单委托的总数量 卖
    private double totalSellOut;

    /**
     * Written by changeResult from its tier table and later by the deferred lookup in doIM_vds.
     */
    private double lastIM;
    /**
     * Tier rate from changeVDSResult for positions plus open orders; above 500 it keeps the
     * combined rate from doIM_vds.
     */
    private double lastIM_vds;
    //当前持仓币的总数量
    private double totalPositionPrice;

    /**
     * The layout is inflated with no parent, so any layout params on its root in the XML are not
     * applied at this point.
     */
    @Override
    public View setInflateView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_profit_loss_calculator, null, false);
    }

    /**
     * Each watcher only hides the result panel when its field is emptied; none of them recomputes,
     * so edited numbers show new results only after the result control is tapped again.
     */
    @Override
    protected void initEvent() {
        //监听开仓数量输入框输入改变
        etCountListener();
        ///监听开仓价输入框输入改变
        etOpenPriceListener();
        ///监听平仓价输入框输入改变
        etClosePriceListener();
    }

    /**
     * The three calls below start loads that finish at their own times, so a calculation made
     * right after the screen opens can see unset fields or zero totals.
     */
    @Override
    protected void initData() {
        // Must be created before the leverage popup can open, because initLeverAdapter adds to
        // this list without creating it.
        gridDataList = new ArrayList<>();
        //合约信息列表初始化
        getSymbolList();
        //请求当前委托
        getCurrentActiva();

        //读取持有仓位信息
        refrshPostion();
    }

    private void etClosePriceListener() {
        etClosePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an empty close price matters here; changing it to another number leaves the
                // old result visible.
                String count = editable.toString();
                if (StringUtils.isEmpty(count)) {
                    llResult.setVisibility(View.GONE);
                }
            }
        });
    }

    private void etOpenPriceListener() {
        etOpenPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied open price hides the result; a new non-empty value keeps the old one
                // on screen.
                String count = editable.toString();
                if (StringUtils.isEmpty(count)) {
                    llResult.setVisibility(View.GONE);
                }
            }
        });
    }

    private void etCountListener() {
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied count hides the result panel; the count is otherwise checked only
                // when the result control is tapped.
                String count = editable.toString();
                if (StringUtils.isEmpty(count)) {
                    llResult.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the popup anchored below the given view and then fills its grid, so the list is built
     * on a popup that is already visible.
     */
    private void showPopMenu(TextView view) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_cal_lever, null);
        //处理popWindow 显示内容
        handleLogic();
        //创建并显示popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .create()
                .showAsDropDown(view, 0, 0);

        GridView gv = (GridView) contentView.findViewById(R.id.gv_lever);
        initLeverAdapter(gv, view);
    }

    /**
     * Rebuilds the leverage labels, marks the one matching the current label as selected, and on a
     * pick writes the label back and updates both leverage fields.
     */
    private void initLeverAdapter(GridView gv, TextView view) {
        // Clearing first keeps labels from piling up when the popup is opened more than once.
        if (gridDataList != null) {
            gridDataList.clear();
        }
        if (!StringUtils.isEmpty(changeLeverages)) {
            // Leverages come as a comma-separated list. "0" becomes the full-position label and
            // any other value becomes "<n>X"; for example, "0,10,20" gives the full-position
            // label, 10X and 20X. A single value without a comma adds just that entry.
            if (changeLeverages.length() > 0) {
                String[] split = changeLeverages.split(",");
                for (int i = 0; i < split.length; i++) {
                    String s = split[i];
                    if (s.equals("0")) {
                        gridDataList.add(getString(R.string.contract_full_warehouse));
                    } else {
                        gridDataList.add(s + "X");
                    }
                }
            }
        }
        // The adapter is given the same list instance that the click handler below reads by
        // position.
        CalLeverGridAdapter adapter = new CalLeverGridAdapter(gridDataList, getActivity());
        gv.setAdapter(adapter);

        // Exact text match: a label "20X" selects the grid entry "20X", and the full-position
        // label selects the full-position entry.
        for (int i = 0; i < gridDataList.size(); i++) {
            if (view.getText().toString().equals(gridDataList.get(i))) {
                adapter.changeState(i);
                adapter.notifyDataSetChanged();
            }
        }
        // Picking "25X" strips the X and sets both leverage fields to 25; an entry without an X is
        // taken as full position.
        gv.setOnItemClickListener((parent, view1, position, id) -> {
            view.setText(gridDataList.get(position));
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            if (view.getText().toString().contains("X")) {
                leverage = Float.parseFloat(view.getText().toString().replace("X", ""));
                leverageInt = Float.parseFloat(view.getText().toString().replace("X", ""));
            } else {
                // Full position chosen here sets leverage to max_leverage, not 0, so the margin
                // methods then take their leverageInt branch instead of the leverage-0 branch used
                // after refrshPostion.
                leverage = Float.parseFloat(max_leverage);
                leverageInt = Float.parseFloat(max_leverage);
            }
        });
    }

    private void handleLogic() {
        View.OnClickListener listener = v -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
        };
    }

    /**
     * The side set here is read only by goToCalculation, so switching long or short after a result
     * is shown changes nothing until the result control is tapped again.
     */
    @OnClick({R.id.tv_result, R.id.tv_long, R.id.tv_short, R.id.tv_lv})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_long:
                side = 1;
                tvLong.setBackgroundResource(R.drawable.btn_rund_cal_selector);
                // The selected side gets the filled background and the gold text color, and the
                // other side gets the plain style.
                tvLong.setTextColor(Color.parseColor("#A37C22"));
                tvShort.setBackgroundResource(R.drawable.btn_rund_cal_not_selector);
                tvShort.setTextColor(Color.parseColor("#87888C"));
                break;
            case R.id.tv_short:
                side = 2;
                tvLong.setBackgroundResource(R.drawable.btn_rund_cal_not_selector);
                tvLong.setTextColor(Color.parseColor("#87888C"));
                tvShort.setBackgroundResource(R.drawable.btn_rund_cal_selector);
                tvShort.setTextColor(Color.parseColor("#A37C22"));
                break;
            case R.id.tv_lv:
                showPopMenu(tvLv);
                break;
            case R.id.tv_result:
                // The checks run in the order count, open price, close price; the first empty one
                // shows its toast and stops, so only one message appears per tap.
                if (StringUtils.isEmpty(etCount.getText().toString())) {
                    ToastUtils.showShort(getString(R.string.calculator_ent_position));
                    return;
                }
                if (StringUtils.isEmpty(etOpenPrice.getText().toString())) {
                    ToastUtils.showShort(getString(R.string.calculator_ent_o_price));
                    return;
                }
                if (StringUtils.isEmpty(etClosePrice.getText().toString())) {
                    ToastUtils.showShort(getString(R.string.calculator_ent_c_price));
                    return;
                }
                // Reached only when all three fields hold some text; whether that text is a number
                // is checked inside goToCalculation.
                goToCalculation();
                break;
            default:
                break;
        }
    }

    private void goToCalculation() {
        // Reads the raw texts again rather than taking them from onClicked, so whatever the fields
        // hold at tap time is used.
        String count = etCount.getText().toString();
        String openPrice = etOpenPrice.getText().toString();
        String closePrice = etClosePrice.getText().toString();

        // Only emptiness was checked before this point. Text that is not a number, or a zero
        // count or open price that would make the divisions below throw, is rejected here.
        BigDecimal bigCount = parseDecimal(count);
        // A zero count is rejected along with text that does not parse, so the BTCUSD divisions
        // below never divide a zero count.
        if (bigCount == null || bigCount.signum() == 0) {
            ToastUtils.showShort(getString(R.string.calculator_ent_position));
            return;
        }
        BigDecimal bigOpenPrice = parseDecimal(openPrice);
        // A zero open price would make the BTCUSD open value divide by zero and would leave the
        // ratio and return rate with a zero divisor.
        if (bigOpenPrice == null || bigOpenPrice.signum() == 0) {
            ToastUtils.showShort(getString(R.string.calculator_ent_o_price));
            return;
        }
        BigDecimal bigClosePrice = parseDecimal(closePrice);
        // Only a parse failure is rejected here; a zero close price passes this check.
        if (bigClosePrice == null) {
            ToastUtils.showShort(getString(R.string.calculator_ent_c_price));
            return;
        }
        // The background loads in initData may not have set contract or bigMultiplier yet.
        if (contract == null || (!contract.equals("BTCUSD") && bigMultiplier == null)) {
            // Nothing is shown in this case, not even a toast; tapping again after the loads
            // finish gives a result.
            return;
        }

        //btc 合约==》开仓价值=张数/开仓均价 USDT 合约 ==》；开仓价值=币数量  (*)开仓均价 (*)乘数
        if (contract.equals("BTCUSD")) {
            // For BTCUSD, value is count divided by price, kept to 8 decimals with HALF_DOWN; for
            // example, 100 / 50000 = 0.002.
            // Other contracts multiply by bigMultiplier instead, which getSymbolList must have
            // set.
            openJZ = bigCount.divide(bigOpenPrice, 8, RoundingMode.HALF_DOWN);
        } else {
            // Example for a non-BTCUSD contract: count 2, price 100 and multiplier 0.01 give 2.00;
            // BigDecimal multiplication is exact, so no scale or rounding is applied.
            openJZ = bigCount.multiply(bigOpenPrice).multiply(bigMultiplier);
        }
        // The BTC suffix is added for every contract type, whichever branch produced the value.
        tvKcjz.setText(StringUtils.saveCount(openJZ.toString(), 4) + " BTC");

        if (contract.equals("BTCUSD")) {
            // With the example count 100 and a close price of 40000 this gives 0.0025.
            closeJZ = bigCount.divide(bigClosePrice, 8, RoundingMode.HALF_DOWN);
        } else {
            closeJZ = bigCount.multiply(bigClosePrice).multiply(bigMultiplier);
        }
        // closeJZ is needed for the BTCUSD P&L below; for other contracts it is only displayed.
        tvPcjz.setText(StringUtils.saveCount(closeJZ.toString(), 4) + " BTC");

        //多仓 平仓盈亏
        if (side == 1) {
            // Long on BTCUSD: open value minus close value, so count 100 from 50000 to 40000 gives
            // 0.002 minus 0.0025, or -0.0005. The ratio is -0.0005 / 0.002 = -0.25, shown as -25,
            // and leverageInt 10 gives a return rate of -250.
            if (contract.equals("BTCUSD")) {
                bigYk = openJZ.subtract(closeJZ);
            } else {
                // Long on other contracts: the price gain times multiplier times count; with open
                // 100, close 110, multiplier 0.01 and count 2 this is 0.2, a ratio of 10 and a
                // return rate of 100 at leverage 10.
                bigYk = bigClosePrice.subtract(bigOpenPrice).multiply(bigMultiplier).multiply(bigCount);
            }
            //平仓盈亏
            tvYk.setText(StringUtils.saveCount(bigYk + "", 4) + " BTC");
            //盈亏比例 =  平仓盈亏/开仓价值*100%
            tvYkB.setText(StringUtils.saveCount(bigYk.divide(openJZ, 8, RoundingMode.HALF_DOWN).multiply(new BigDecimal("100")).toString(), 4) + "%");
            //回报率
            tvHbl.setText(StringUtils.saveCount(bigYk.divide(openJZ, 8, RoundingMode.HALF_DOWN).multiply(new BigDecimal(leverageInt)).multiply(new BigDecimal("100")).toString(), 4) + "%");
        } else if (side == 2) {
            // Short on BTCUSD flips the sign: close value minus open value, so the same 50000 to
            // 40000 trade gives +0.0005. The ratio and return rate still divide by openJZ.
            if (contract.equals("BTCUSD")) {
                bigYk = closeJZ.subtract(openJZ);
            } else {
                // Short on other contracts: open minus close, so with the figures above the P&L is
                // -0.2.
                bigYk = bigOpenPrice.subtract(bigClosePrice).multiply(bigMultiplier).multiply(bigCount);
            }
            //平仓盈亏
            tvYk.setText(StringUtils.saveCount(bigYk + "", 4) + " BTC");
            //盈亏比例 =  平仓盈亏/开仓价值*100%
            tvYkB.setText(StringUtils.saveCount(bigYk.divide(openJZ, 8, RoundingMode.HALF_DOWN).multiply(new BigDecimal("100")).toString(), 4) + "%");
            //回报率
            tvHbl.setText(StringUtils.saveCount(bigYk.divide(openJZ, 8, RoundingMode.HALF_DOWN).multiply(new BigDecimal(leverageInt)).multiply(new BigDecimal("100")).toString(), 4) + "%");
        }
        // The margin step follows the same contract split as the values, and each method writes
        // tvBzj itself.
        if (contract.equals("BTCUSD")) {
            //计算委托页面保证金
            changeResult();
        } else {
            //计算委托页面保证金  新合约
            changeVDSResult();
        }

        // The panel is made visible only after every result text has been set, and any early
        // return above leaves it as it was.
        llResult.setVisibility(View.VISIBLE);
    }

    /**
     * 初始合约信息列表
     */
    private void getSymbolList() {
        // The entry for the current contract is looked up on a pool thread, and the fields it
        // writes are later read on the UI thread by goToCalculation and the margin methods.
        if (getActivity() != null) {
            Runnable runnable = () -> {
                // The fragment can detach between scheduling and running, so the activity is
                // fetched again inside the task.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // An empty or missing cached list leaves every field unchanged, including
                // bigMultiplier, which keeps non-BTCUSD calculations from running.
                String contractData = FileUtils.readData(activity, "contractList.txt");
                if (!StringUtils.isEmpty(contractData)) {
                    Gson gson = new Gson();
                    data = gson.fromJson(contractData, SymbolListInfo.class).getData();

                    if (data != null) {
                        // The contract is read from preferences whenever the list parses, even if
                        // no entry matches it.
                        contract = SPUtils.getInstance().getString("contract");
                    }
                    for (int i = 0; data != null && i < data.size(); i++) {
                        if (contract != null && contract.equals(data.get(i).getCurrency())) {
                            // The multiplier is taken only when the entry also has a take rate;
                            // this method does not update take_rate itself.
                            if (!StringUtils.isEmpty(data.get(i).getTake_rate())) {
                                String multiplierStr = data.get(i).getMultiplier();
                                if (!StringUtils.isEmpty(multiplierStr)) {
                                    bigMultiplier = new BigDecimal(multiplierStr);
                                    multiplier = bigMultiplier.abs().doubleValue();
                                }
                            }
                            //委托价格精度
                            price_scale = data.get(i).getPrice_scale();
                            changeLeverages = data.get(i).getLeverages();
                            max_leverage = data.get(i).getMax_leverage();
                            // leverage is 0 only when refrshPostion has already seen a stored full
                            // position; this covers the case where that happened before
                            // max_leverage was known.
                            if (leverage == 0 && !StringUtils.isEmpty(max_leverage)) {
                                leverageInt = Float.parseFloat(max_leverage);
                            }

                            String im = data.get(i).getIm();
                            if (!StringUtils.isEmpty(im)) {
                                // baseIm is the rate that vdsIM returns for the lowest and highest
                                // tiers.
                                baseIm = new BigDecimal(im).doubleValue();
                            }
                        }
                    }
                }
            };
            ThreadManager.getShortPool().execute(runnable);
        }
    }

    /**
     * 计算委托页面保证金  新合约
     */
    private void changeVDSResult() {
        // The open price is read as the position price, so the margin is for an order opened at
        // that price.
        String count = etCount.getText().toString();
        String postionPrice = etOpenPrice.getText().toString();
        if (StringUtils.isEmpty(count)) {
            return;
        }
        if (StringUtils.isEmpty(postionPrice)) {
            return;
        }
        // Both texts have already passed as BigDecimal in goToCalculation. Example: count 2 and
        // price 100 give totalPriceDiff 200, and a multiplier of 0.01 makes the order amount 2.
        double countDouble = Double.parseDouble(count);
        double priceDouble = Double.parseDouble(postionPrice);
        double totalPriceDiff = 0.0;
        totalPriceDiff = countDouble * priceDouble;
        //要下单的数量
        double orderAmount = bigMultiplier.doubleValue() * totalPriceDiff;
        //委托数量保证金
        double orderPostionTotal = totalPositionPrice + totalPrice;
        //持仓总价格 + 委托总价格 + 要下单的数量
        finalIM = doIM_vds(totalPositionPrice + totalPrice + orderAmount);
        // leverage 0 marks a stored full position, which uses max_leverage; any other value uses
        // leverageInt.
        float lever;
        if (leverage == 0) {
            lever = Float.parseFloat(max_leverage);
        } else {
            lever = leverageInt;
        }
        // Starts from the combined rate, so a total above 500 keeps it; 50 or less also keeps it,
        // and each 50 band up to 500 gets its fixed rate.
        lastIM_vds = finalIM;
        if (orderPostionTotal <= 50) {
            lastIM_vds = finalIM;
        } else if (orderPostionTotal <= 100 && orderPostionTotal > 50) {
            lastIM_vds = 0.055;
        } else if (orderPostionTotal <= 150 && orderPostionTotal > 100) {
            lastIM_vds = 0.06;
        } else if (orderPostionTotal <= 200 && orderPostionTotal > 150) {
            lastIM_vds = 0.065;
        } else if (orderPostionTotal <= 250 && orderPostionTotal > 200) {
            lastIM_vds = 0.07;
        } else if (orderPostionTotal <= 300 && orderPostionTotal > 250) {
            lastIM_vds = 0.075;
        } else if (orderPostionTotal <= 350 && orderPostionTotal > 300) {
            lastIM_vds = 0.08;
        } else if (orderPostionTotal <= 400 && orderPostionTotal > 350) {
            lastIM_vds = 0.085;
        } else if (orderPostionTotal <= 450 && orderPostionTotal > 400) {
            lastIM_vds = 0.09;
        } else if (orderPostionTotal <= 500 && orderPostionTotal > 450) {
            lastIM_vds = 0.095;
        }
        //下单保证金
        if (currentData != null) {
            // The tier here is based on this order's size alone, using the absolute multiplier.
            finalIM = doIM_vds(totalPriceDiff * multiplier);
            // Margin is the order amount over the leverage times one plus the tier rate: order
            // amount 2, leverage 10 and a baseIm of 0.05 give 0.2 × 1.05 = 0.21.
            double im = (orderAmount / lever) * (finalIM + 1);

            // Only this value reaches the screen; the fee total below is computed but not
            // displayed.
            tvBzj.setText(StringUtils.saveCount(im + "", 4) + " BTC");

            //下单保证金 + 吃单手续费
            double im_lastEM = take_rate * orderAmount * 2 + im;
            // im_lastEM, built just above, adds the taker rate twice over the order amount; with
            // amount 2 and the default 0.0007 that is 0.0028, for 0.2128 in all.
            if (StringUtils.isNumer(im_lastEM + "")) {
                if (im_lastEM == 0) {
                } else {
                    StringUtils.saveCount(im_lastEM + "", 6);
                }
            }
        }

    }

    /**
     * 开仓所需要保证金 新合约
     */
    public double doIM_vds(double holding) {
        //合约信息在后台刷新，此处返回值按本次holding计算
        ThreadManager.getShortPool().execute(() -> {
            // Fetched inside the task because the fragment may detach before the pool runs it.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            String contractData = FileUtils.readData(activity, "contractList.txt");
            if (!StringUtils.isEmpty(contractData)) {
                Gson gson = new Gson();
                // A local list is parsed here, so the data field filled by getSymbolList is left
                // as it was.
                List<SymbolListInfo.DataBean> data = gson.fromJson(contractData, SymbolListInfo.class).getData();
                // Checked again because the file read happens between the first check and this
                // post to the UI thread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        hideDialog();
                        // contract is reset from preferences on the UI thread before the loop, so
                        // a preference change since getSymbolList is picked up here.
                        contract = SPUtils.getInstance().getString("contract");

                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                if (contract.equals(data.get(i).getCurrency())) {
                                    // A take rate found here replaces the 0.0007 default for later
                                    // fee totals in both margin methods, together with the
                                    // absolute multiplier; bigMultiplier is not updated.
                                    if (!StringUtils.isEmpty(data.get(i).getTake_rate())) {
                                        //吃单手续费
                                        take_rate = Double.parseDouble(data.get(i).getTake_rate());

                                        String multiplierStr = data.get(i).getMultiplier();
                                        if (!StringUtils.isEmpty(multiplierStr)) {
                                            BigDecimal bigDecimal = new BigDecimal(multiplierStr);
                                            multiplier = bigDecimal.abs().doubleValue();
                                        }
                                    }
                                    //委托价格精度
                                    price_scale = data.get(i).getPrice_scale();
                                    changeLeverages = data.get(i).getLeverages();
                                    max_leverage = data.get(i).getMax_leverage();
                                    String im = data.get(i).getIm();
                                    if (!StringUtils.isEmpty(im)) {
                                        baseIm = new BigDecimal(im).doubleValue();
                                    }
                                    // Runs after baseIm is refreshed, so lastIM reflects the
                                    // reloaded contract data; the caller has already used the
                                    // value returned below.
                                    lastIM = vdsIM(holding);
                                }
                            }
                        }
                    });
                }
            }
        });
        // The table lookup above runs later, on the UI thread, and refreshes lastIM. The value
        // returned here is looked up now from this call's holding and the current baseIm.
        return vdsIM(holding);
    }

    private double vdsIM(double orderTotal) {
        // Tier rule: a holding of 50 or less keeps the contract's own im. Each further step of
        // 50 up to 500 raises the rate by 0.005, from 0.055 to 0.095; for example, 120 gives
        // 0.06. Above 500 the contract's own im is used again.
        if (orderTotal <= 50) {
            return baseIm;
        } else if (orderTotal <= 100) {
            return 0.055;
        } else if (orderTotal <= 150) {
            return 0.06;
        } else if (orderTotal <= 200) {
            return 0.065;
        } else if (orderTotal <= 250) {
            return 0.07;
        } else if (orderTotal <= 300) {
            return 0.075;
        } else if (orderTotal <= 350) {
            return 0.08;
        } else if (orderTotal <= 400) {
            return 0.085;
        } else if (orderTotal <= 450) {
            return 0.09;
        } else if (orderTotal <= 500) {
            return 0.095;
        }
        // A NaN total fails every comparison and also lands here.
        return baseIm;
    }

    /**
     * Returns null for text that BigDecimal rejects, such as "1.2.3" or a lone "-"; signed and
     * exponent forms such as "-5" or "1E3" are accepted.
     */
    private BigDecimal parseDecimal(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 当前委托
     */
    private void getCurrentActiva() {
        // Takes the user id from UserManager, so a signed-in user must already be loaded when the
        // screen opens.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("page", 1);
        // A page of 10 active orders is requested first, and all of them when the reply counts
        // more, so the totals cover every order.
        params.put("size", 10);
        // The params map is kept and reused by the callback, so a retry sends the same user and
        // page with a larger size.
        OkhttpUtils.doPost(ProfitLossCalculatorFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activeorders", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure posts an empty runnable, so the totals keep their previous
                // values, which start at 0.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the same string is used for both the
                // JSONObject check and the Gson parse.
                String string = response.body().string();
                LogUtils.e("currentActiva", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("code");
                    // Only a reply whose code is 200 updates the order list and the totals.
                    if (code == 200) {
                        Gson gson = new Gson();
                        if (currentData != null) {
                            // Cleared before parsing, so a retry fills the list from empty.
                            currentData.clear();
                            CurrentActivaInfo currentActivaInfo = gson.fromJson(string, CurrentActivaInfo.class);
                            if (currentActivaInfo != null) {
                                if (currentActivaInfo.getData() != null) {
                                    // More orders than were asked for: ask again for all of them,
                                    // so the contract filter below sees every one.
                                    if (currentActivaInfo.getData().getTotal() > (int) params.get("size")) {
                                        params.put("size", currentActivaInfo.getData().getTotal());
                                        OkhttpUtils.doPost(ProfitLossCalculatorFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activeorders", params, this);
                                        return;
                                    }
                                    if (currentActivaInfo.getData().getData() != null) {
                                        currentData.addAll(currentActivaInfo.getData().getData());
                                        // The totals are reset here on the network thread, but the
                                        // summing runs later on the UI thread, so a calculation in
                                        // that gap sees zeros.
                                        totalPrice = 0;
                                        totalSellIn = 0;
                                        totalSellOut = 0;
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> {
                                                hideDialog();
                                                if (currentData != null) {
                                                    if (currentData.size() > 0) {
                                                        List<String> prices = new ArrayList<>();
                                                        if (currentData.size() > 0) {
                                                            for (int i = 0; i < currentData.size(); i++) {
                                                                if (!StringUtils.isEmpty(currentData.get(i).getCurrency())) {
                                                                    // This compares against the contract stored in
                                                                    // preferences, so orders are counted even before
                                                                    // the background loads in initData assign the field.
                                                                    if (currentData.get(i).getCurrency().equals(SPUtils.getInstance().getString("contract"))) {
                                                                        String price = currentData.get(i).getPrice();
                                                                        String amount = currentData.get(i).getAmount();
                                                                        int side = currentData.get(i).getSide();

                                                                        BigDecimal pDecimal = new BigDecimal(price).abs();
                                                                        BigDecimal aDecimal = new BigDecimal(amount).abs();
                                                                        // Each order adds amount divided by price, so amount
                                                                        // 100 at price 50000 adds 0.002, the same formula
                                                                        // goToCalculation uses for BTCUSD value.
                                                                        totalPrice += aDecimal.doubleValue() / pDecimal.doubleValue();
                                                                        // This local side hides the field of the same name.
                                                                        // Side 1 adds to totalSellIn and side 2 to
                                                                        // totalSellOut; any other side only adds to
                                                                        // totalPrice.
                                                                        if (side == 1) {
                                                                            String amount1 = currentData.get(i).getAmount();
                                                                            BigDecimal bigDecimal = new BigDecimal(amount1).abs();
                                                                            totalSellIn += bigDecimal.doubleValue();
                                                                        } else if (side == 2) {
                                                                            String amount1 = currentData.get(i).getAmount();
                                                                            BigDecimal bigDecimal = new BigDecimal(amount1).abs();
                                                                            totalSellOut += bigDecimal.doubleValue();
                                                                        }

                                                                        LogUtils.e("totalPrice", totalPrice);
                                                                        LogUtils.e("totalPrice", totalSellIn);
                                                                        LogUtils.e("totalPrice", totalSellOut);

                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A reply whose code is not 200 only closes the dialog; the
                                    // list and the totals stay as they were.
                                    hideDialog();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // Only JSON errors are caught here; the order list and totals stay as far as
                    // they were filled.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 金本位合约 计算委托页面保证金
     */
    private void changeResult() {
        // Margin for BTCUSD, using the 100-step tiers of doIM.
        String count = etCount.getText().toString();
        String postionPrice = etOpenPrice.getText().toString();
        if (StringUtils.isEmpty(count)) {
            return;
        }
        if (StringUtils.isEmpty(postionPrice)) {
            return;
        }
        // The count is parsed as a float and then widened, so its precision is a float's. Count
        // 100 at price 50000 gives totalPriceDiff 0.002.
        double countDouble = Float.parseFloat(count);
        float priceDouble = Float.parseFloat(postionPrice);
        double totalPriceDiff = countDouble / priceDouble;
        //委托数量保证金
        double orderPostionTotal = totalPositionPrice + totalPrice;
        // The combined tier takes positions, open orders and the new order; this value is replaced
        // before it is shown.
        finalIM = doIM(totalPositionPrice + totalPrice + totalPriceDiff);
        float lever;
        if (leverageInt == 0) {
            lever = Float.parseFloat(max_leverage);
        } else {
            // leverageInt 10 gives lever 10 and 20 gives 5; lever then multiplies the margin, so
            // higher leverage lowers it.
            lever = 100 / leverageInt;
        }
        // Totals of 200 or less, above 2000 or NaN keep this 0.01 starting value.
        lastIM = 0.01;
        // This tiers on existing positions plus open orders only, without the new order, and
        // stores the result in lastIM. The im shown below uses doIM instead.
        if (orderPostionTotal <= 200) {
            lastIM = 0.01;
        } else if (orderPostionTotal <= 300 && orderPostionTotal > 200) {
            lastIM = 0.015;
        } else if (orderPostionTotal <= 400 && orderPostionTotal > 300) {
            lastIM = 0.02;
        } else if (orderPostionTotal <= 500 && orderPostionTotal > 400) {
            lastIM = 0.025;
        } else if (orderPostionTotal <= 600 && orderPostionTotal > 500) {
            lastIM = 0.03;
        } else if (orderPostionTotal <= 700 && orderPostionTotal > 600) {
            lastIM = 0.035;
        } else if (orderPostionTotal <= 800 && orderPostionTotal > 700) {
            lastIM = 0.04;
        } else if (orderPostionTotal <= 900 && orderPostionTotal > 800) {
            lastIM = 0.045;
        } else if (orderPostionTotal <= 1000 && orderPostionTotal > 900) {
            lastIM = 0.05;
        } else if (orderPostionTotal <= 1100 && orderPostionTotal > 1000) {
            lastIM = 0.055;
        } else if (orderPostionTotal <= 1200 && orderPostionTotal > 1100) {
            lastIM = 0.06;
        } else if (orderPostionTotal <= 1300 && orderPostionTotal > 1200) {
            lastIM = 0.065;
        } else if (orderPostionTotal <= 1400 && orderPostionTotal > 1300) {
            lastIM = 0.07;
        } else if (orderPostionTotal <= 1500 && orderPostionTotal > 1400) {
            lastIM = 0.075;
        } else if (orderPostionTotal <= 1600 && orderPostionTotal > 1500) {
            lastIM = 0.08;
        } else if (orderPostionTotal <= 1700 && orderPostionTotal > 1600) {
            lastIM = 0.085;
        } else if (orderPostionTotal <= 1800 && orderPostionTotal > 1700) {
            lastIM = 0.09;
        } else if (orderPostionTotal <= 1900 && orderPostionTotal > 1800) {
            lastIM = 0.095;
        } else if (orderPostionTotal <= 2000 && orderPostionTotal > 1900) {
            lastIM = 0.1;
        }
        //下单保证金
        if (currentData != null) {
            // The new order alone decides the shown rate; the example 0.002 is at most 200 and
            // gets 0.01.
            finalIM = doIM(totalPriceDiff);
            // Example: 0.01 × 0.002 × 10 = 0.0002; at leverage 20, lever 5 halves it to 0.0001.
            double im = finalIM * totalPriceDiff * lever;
            tvBzj.setText(StringUtils.saveCount(im + "", 4) + " BTC");

            //下单保证金 + 吃单手续费
            double im_lastEM = take_rate * totalPriceDiff * 2 + im;
            // The fee total adds the taker rate twice over the order value, 0.0007 × 0.002 × 2 =
            // 0.0000028 in the example.
            if (StringUtils.isNumer(im_lastEM + "")) {
                if (im_lastEM == 0) {
                } else {
                    StringUtils.saveCount(im_lastEM + "", 4);
                }
            }
        }

    }

    /**
     * 开仓所需要保证金
     */
    public double doIM(double holding) {
        // Each step of 100 above 200 adds 0.005, from 0.01 up to 0.1 at 2000, so 250 gives 0.015;
        // negative totals, totals above 2000 and NaN return 0.01.
        double orderPostionTotal = holding;
        double im = 0.01;
        if (orderPostionTotal <= 200) {
            im = 0.01;
        } else if (orderPostionTotal <= 300 && orderPostionTotal > 200) {
            im = 0.015;
        } else if (orderPostionTotal <= 400 && orderPostionTotal > 300) {
            im = 0.02;
        } else if (orderPostionTotal <= 500 && orderPostionTotal > 400) {
            im = 0.025;
        } else if (orderPostionTotal <= 600 && orderPostionTotal > 500) {
            im = 0.03;
        } else if (orderPostionTotal <= 700 && orderPostionTotal > 600) {
            im = 0.035;
        } else if (orderPostionTotal <= 800 && orderPostionTotal > 700) {
            im = 0.04;
        } else if (orderPostionTotal <= 900 && orderPostionTotal > 800) {
            im = 0.045;
        } else if (orderPostionTotal <= 1000 && orderPostionTotal > 900) {
            im = 0.05;
        } else if (orderPostionTotal <= 1100 && orderPostionTotal > 1000) {
            im = 0.055;
        } else if (orderPostionTotal <= 1200 && orderPostionTotal > 1100) {
            im = 0.06;
        } else if (orderPostionTotal <= 1300 && orderPostionTotal > 1200) {
            im = 0.065;
        } else if (orderPostionTotal <= 1400 && orderPostionTotal > 1300) {
            im = 0.07;
        } else if (orderPostionTotal <= 1500 && orderPostionTotal > 1400) {
            im = 0.075;
        } else if (orderPostionTotal <= 1600 && orderPostionTotal > 1500) {
            im = 0.08;
        } else if (orderPostionTotal <= 1700 && orderPostionTotal > 1600) {
            im = 0.085;
        } else if (orderPostionTotal <= 1800 && orderPostionTotal > 1700) {
            im = 0.09;
        } else if (orderPostionTotal <= 1900 && orderPostionTotal > 1800) {
            im = 0.095;
        } else if (orderPostionTotal <= 2000 && orderPostionTotal > 1900) {
            im = 0.1;
        }
        return im;
    }

    /**
     * 读取本地持有仓位信息
     */
    private void refrshPostion() {
        // The cached position is read on a pool thread; only the leverage label and the leverage
        // fields are set on the UI thread.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // getActivity may be null by the time this runs, and it is passed to AccountUtils
                // as it stands.
                HYBean hyBean = AccountUtils.getLocalContractInfo(getActivity());
                if (hyBean != null) {
                    List<HYBean.DataBean> data = hyBean.getData();
                    //持仓币种  BTCUSD
                    contract = SPUtils.getInstance().getString("contract");
                    if (data != null) {
                        if (data.size() > 0) {
                            if (!StringUtils.isEmpty(contract)) {
                                for (int i = 0; i < data.size(); i++) {
                                    // Only an entry for the current contract with a non-empty
                                    // holding updates the fields below.
                                    if (contract.equals(data.get(i).getCurrency())) {
                                        LogUtils.e("contract------------", contract);
                                        if (!StringUtils.isEmpty(data.get(i).getHolding())) {
                                            //持仓数量
                                            holding = data.get(i).getHolding();
                                            double holdingD = new BigDecimal(holding).abs().doubleValue();
                                            if (!StringUtils.isEmpty(mark_price)) {
                                                totalPositionPrice = 0;
                                            }
                                            data.get(i).getTp_price();
                                            data.get(i).getSl_price();
                                            //持仓均价
                                            String price = data.get(i).getPrice();
                                            BigDecimal bigDecimal = new BigDecimal(price);
                                            // hpPrice takes the stored average price as a double.
                                            hpPrice = bigDecimal.doubleValue();
                                            new BigDecimal(data.get(i).getMargin_position()).abs();
                                            marginPostionTotal = 0;
                                            new BigDecimal(data.get(i).getMargin_delegation()).abs();
                                            marginDelegationTotal = 0;
                                            // Captured before the UI post, so the runnable uses
                                            // this entry's leverage even if the loop moves on.
                                            String leverageStr = data.get(i).getLeverage();
                                            available_balance = data.get(i).getAvailable_balance();
                                            available = data.get(i).getAvailable();
                                            liq_price = data.get(i).getLiq_price();
                                            // The leverage update is posted to the UI thread
                                            // because it also sets the popup anchor's text.
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // A stored leverage of "0" means full position.
                                                        // leverage is set to 0 as the cross marker, and
                                                        // leverageInt takes max_leverage here or, if it is
                                                        // not loaded yet, later in getSymbolList.
                                                        if (leverageStr.equals("0")) {
                                                            leverage = 0f;
                                                            if (!StringUtils.isEmpty(max_leverage)) {
                                                                leverageInt = Float.parseFloat(max_leverage);
                                                            }

                                                            tvLv.setText(getString(R.string.contract_full_warehouse));
                                                        } else {
                                                            // Writes a "<n>X" label, the same form the popup
                                                            // grid uses, so opening the popup after "20"
                                                            // preselects "20X".
                                                            leverage = Float.parseFloat(leverageStr);
                                                            leverageInt = Float.parseFloat(leverageStr);

                                                            tvLv.setText(leverageStr + "X");
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * No presenter: every request and calculation runs in the fragment itself.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

}
