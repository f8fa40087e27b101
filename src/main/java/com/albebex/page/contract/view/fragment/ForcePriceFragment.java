/*
 * Computes an estimated liquidation price for a position the user types in (a contract count and
 * an open price), for the contract key stored under "contract" in SPUtils. initData reads that key
 * and starts two background loads: contract specs from the local file contractList.txt
 * (multiplier, leverage list, max leverage, im, price scale), and the account's local position
 * record (holding, leverage, balances), whose leverage picks isolated or cross mode on the UI
 * thread. The two text watchers recompute the tiered initial-margin rate finalIM on each edit,
 * through doIM for "BTCUSD" and doIM_vds for other contracts. Pressing the result view checks both
 * inputs, and then calculatorLiqPrice combines finalIM, leverageInt, isFull and side into lp. A
 * ticker websocket listener keeps the current price and the mark price in shared fields.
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
import com.albebex.framewrok.http.socket.SimpleListener;
import com.albebex.framewrok.http.socket.SocketListener;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.response.ErrorResponse;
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
import com.albebex.page.price.bean.QuotationInfo;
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

/**
 * Several fields are written both from ThreadManager's short pool and from the UI thread, and each
 * calculation reads whichever values were set last.
 */
public class ForcePriceFragment extends BaseMvpFragment {

    @BindView(R.id.tv_long)
    TextView tvLong;
    @BindView(R.id.tv_short)
    TextView tvShort;
    @BindView(R.id.tv_qc)
    TextView tvQc;
    @BindView(R.id.tv_zc)
    TextView tvZc;
    @BindView(R.id.tv_lv)
    TextView tvLv;
    @BindView(R.id.et_open_price)
    EditText etOpenPrice;
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.ll_result)
    LinearLayout llResult;
    @BindView(R.id.ll_lv)
    LinearLayout llLv;
    @BindView(R.id.tv_q_price)
    TextView tvQPrice;
    @BindView(R.id.tv_current_count)
    TextView tvCurrentCount;
    @BindView(R.id.tv_last_count)
    TextView tvLastCount;
    @BindView(R.id.tv_g_count)
    TextView tvGCount;
    /**
     * 1 买、多 2  卖、/空
     */
    private int side = 1;
    /**
     * Sum of |amount| / |price| over the open orders of the current contract, rebuilt from zero on
     * each successful reply in getCurrentActiva. It feeds the tier lookups in changeResult and
     * changeVDSResult.
     */
    private double totalPrice;
    /**
     * Sum of |amount| over open side-1 orders of the current contract, rebuilt together with
     * totalPrice.
     */
    private double totalSellIn;
    /**
     * Sum of |amount| over open side-2 orders of the current contract, rebuilt together with
     * totalPrice.
     */
    private double totalSellOut;
    /**
     * 当前可用仓位数据
     */
    private List<CurrentActivaInfo.DataBeanX.DataBean> currentData = new ArrayList<>();
    /**
     * Contract specs parsed from contractList.txt by getSymbolList. It stays null until that runs,
     * and the ticker listener does nothing with a message while it is null or empty.
     */
    private List<SymbolListInfo.DataBean> data;
    /**
     * The account's holding for the contract, as text, set in refrshPostion. While it is null, the
     * calculations count it as 0.
     */
    private String holding;
    /**
     * leverage keeps 0 as the marker for cross mode from the account. leverageInt always holds the
     * number used in the math. Both stay 10 until refrshPostion or a selection sets them.
     */
    float leverage = 10;
    float leverageInt = 10;
    /**
     * Fee rate used in the fee estimates and in the BTCUSD liquidation formulas. Only doIM_vds's
     * UI callback replaces this default with the contract's parsed take rate, so BTCUSD
     * calculations keep 0.0007.
     */
    private double take_rate = 0.0007;
    /**
     * The contract's own im rate. vdsIM returns it for r up to 50 and above 500, and it stays 0
     * until the contract file has been read.
     */
    private double baseIm;
    /**
     * Contract key from SPUtils. The value "BTCUSD" selects the coin-margined formulas, and any
     * other value selects the USDT ones. It must be non-null before a watcher fires, because both
     * watchers call equals on it.
     */
    private String contract;
    /**
     * Comma-separated leverage list from the contract file, where "0" stands for cross. It is null
     * until getSymbolList or doIM_vds has run, and the popup then shows no entries.
     */
    private String changeLeverages;
    /**
     * Available amount from the account record. BTCUSD cross mode parses it into the liquidation
     * formula, and the default "0" adds nothing there.
     */
    private String available = "0";
    /**
     * Available margin balance from the account record. USDT cross mode moves the liquidation
     * price by this amount.
     */
    private String available_balance = "0";
    /**
     * The account's leverage as text. "0" puts the calculator into cross mode in refrshPostion,
     * and the isolated button resets to 1X when it is "0".
     */
    private String leverage1;
    private double marginPostionTotal;
    private double marginDelegationTotal;
    /**
     * 当前合约标记价格
     */
    private String mark_price;
    /**
     * Absolute value of the contract multiplier, so its sign never reaches A = multiplier * count
     * * price. It stays 0 until a file read sets it.
     */
    private double multiplier;
    private double totalPositionPrice;
    /**
     * Last liquidation price computed. It is kept as a field, so it keeps its old value when side
     * matches neither branch.
     */
    private double lp;
    /**
     * Last traded price of this contract, from the ticker pair "FUTURE_" + contract.
     */
    private double currentPrice;
    /**
     * Position price from the account record, parsed as a BigDecimal in refrshPostion.
     */
    private double hpPrice;
    /**
     * 1 逐仓 2 全仓
     */
    private int isFull = 1;
    /**
     * Max leverage as text from the contract file. Cross mode parses it with Float.parseFloat in
     * several places, which needs it to be loaded first.
     */
    private String max_leverage;
    private CustomPopWindow mCustomPopWindow;
    /**
     * Labels shown in the leverage popup. Entries look like "10X", and the cross entry shows the
     * localized cross label.
     */
    private List<String> gridDataList;
    /**
     * Initial margin for the typed position, computed in calculatorLiqPrice.
     */
    private double imm;
    /**
     * Maintenance margin for the typed position, half of finalIM times the position size.
     */
    private double mm;
    /**
     * Number of leading entries of the leverage list that go into the popup. It depends on isFull.
     */
    private int length;
    /**
     * Signed multiplier from the file. changeVDSResult returns early while it is null, so USDT
     * recomputes wait for getSymbolList.
     */
    private BigDecimal bigMultiplier;
    /**
     * Decimal places used when the liquidation price is shown.
     */
    private int price_scale;
    /**
     * Tier rate keyed on the existing totals in changeResult. doIM_vds's callback also writes it
     * with vdsIM.
     */
    private double lastIM;
    private double lastIM_vds;
    /**
     * Margin rate read by calculatorLiqPrice. The watchers set it, so it is 0 until the count or
     * price has been edited.
     */
    private double finalIM;
    private String liq_price;

    @Override
    public View setInflateView(LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false. The base class decides where the view is
        // attached.
        View view = inflater.inflate(R.layout.fragment_force_price, null, false);
        return view;
    }

    @Override
    protected void initEvent() {
        // Both watchers run the same recompute, so an edit to either field refreshes finalIM.
        etCountListener();
        etOpenPriceListener();
    }

    private void etOpenPriceListener() {
        etOpenPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field hides the old result. The recompute still runs, but both
                // recompute methods do nothing unless both fields hold text.
                if (StringUtils.isEmpty(s.toString())) {
                    llResult.setVisibility(View.GONE);
                }
                // A NumberFormatException from the parse inside the recompute is not caught here,
                // so the typed text must be numeric.
                if (contract.equals("BTCUSD")) {
                    //币本位
                    changeResult();
                } else {
                    //USDT为本位的
                    changeVDSResult();
                }


            }
        });

    }

    private void etCountListener() {
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same handling as the price watcher: an empty count hides the result panel, and
                // the recompute below skips empty input.
                if (StringUtils.isEmpty(s.toString())) {
                    llResult.setVisibility(View.GONE);
                }

                if (contract.equals("BTCUSD")) {
                    //币本位
                    changeResult();
                } else {
                    //USDT为本位的
                    changeVDSResult();
                }


            }
        });

    }


    @Override
    protected void initData() {
        // Created once here. initLeverAdapter clears and refills it each time the popup opens.
        gridDataList = new ArrayList<>();
        /**
         * 获取实时成交价格
         */
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").addListener(socketListener);
        // The key is read here and read again by each background load, so a change in SPUtils is
        // picked up by later loads.
        contract = SPUtils.getInstance().getString("contract");
        getSymbolList();
        refrshPostion();

    }

    private void showPopMenu(TextView view) {
        // Inflated with no parent, because CustomPopWindow hosts it.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_cal_lever, null);
        handleLogic();
        // Shows the popup directly under the tapped leverage view, with zero x and y offset.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .create()
                .showAsDropDown(view, 0, 0);
        GridView gridView = contentView.findViewById(R.id.gv_lever);
        initLeverAdapter(gridView, view);


    }

    /**
     * 杠杆数据选择
     *
     * @param gridView gv
     * @param view     当前
     */
    private void initLeverAdapter(GridView gridView, TextView view) {
        // Clearing first stops repeated openings from piling up duplicate labels.
        if (gridDataList != null) {
            gridDataList.clear();
        }
        // With no leverage list loaded, the grid is built empty and only the adapter is set.
        if (!StringUtils.isEmpty(changeLeverages)) {
            if (changeLeverages.length() > 0) {
                String[] s = changeLeverages.split(",");
                // changeLeverages is a comma list. Isolated mode drops the last entry; cross mode
                // lists all of them. For example, "1,5,10,0" shows 1X, 5X, 10X in isolated mode,
                // plus the cross label in cross mode.
                if (isFull == 2) {
                    // For example, "1,5,10" in isolated mode gives length 2, showing 1X and 5X.
                    length = s.length;
                } else if (isFull == 1) {
                    length = s.length - 1;
                }
                for (int i = 0; i < length; i++) {
                    String string = s[i];
                    // The "0" entry becomes the localized cross label instead of "0X".
                    if (string.equals("0")) {
                        gridDataList.add(getString(R.string.contract_full_warehouse));
                    } else {
                        gridDataList.add(string + "X");
                    }

                }


            }
        }
        // A new adapter is built on each opening, so selection state lives only as long as this
        // popup.
        CalLeverGridAdapter adapter = new CalLeverGridAdapter(gridDataList, getActivity());
        gridView.setAdapter(adapter);
        // Marks the entry whose label equals the view's current text. For example, a view showing
        // "10X" highlights the "10X" cell.
        for (int i = 0; i < gridDataList.size(); i++) {
            if (view.getText().toString().equals(gridDataList.get(i))) {
                adapter.changeState(i);
                adapter.notifyDataSetChanged();
            }
        }
        gridView.setOnItemClickListener((parent, view1, position, id) -> {
            // The chosen label is written to the view first, and the leverage parse below reads it
            // back from there.
            view.setText(gridDataList.get(position));
            if (null != mCustomPopWindow) {
                mCustomPopWindow.dissmiss();
            }
            //倍率数据
            if (view.getText().toString().contains("X")) {
                // For example, "25X" becomes 25 in both fields. Picking the cross label instead
                // stores max_leverage, so leverage is no longer the 0 cross marker.
                leverage = Float.parseFloat(view.getText().toString().replace("X", ""));
                leverageInt = Float.parseFloat(view.getText().toString().replace("X", ""));
            } else {
                leverage = Float.parseFloat(max_leverage);
                leverageInt = Float.parseFloat(max_leverage);
            }

        });
    }

    /**
     * 处理弹出显示内容、点击事件等逻辑
     */
    private void handleLogic() {
        View.OnClickListener listener = v -> {
            if (null != mCustomPopWindow) {
                mCustomPopWindow.dissmiss();
            }
        };
    }

    /**
     * A single ButterKnife handler serves all six views. tv_qc and tv_zc switch mode, and tv_long
     * and tv_short switch side.
     */
    @OnClick({R.id.tv_long, R.id.tv_short, R.id.tv_qc, R.id.tv_zc, R.id.tv_result, R.id.tv_lv})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_long:
                //多 买 buy
                side = 1;
                // Only the colours change here. No recompute runs, so side takes effect on the
                // next result press.
                tvLong.setBackgroundResource(R.drawable.btn_rund_cal_selector);
                tvLong.setTextColor(Color.parseColor("#A37C22"));
                tvShort.setBackgroundResource(R.drawable.btn_rund_cal_not_selector);
                tvShort.setTextColor(Color.parseColor("#87888C"));
                break;
            case R.id.tv_short:
                //空、卖 sell
                side = 2;
                tvLong.setBackgroundResource(R.drawable.btn_rund_cal_not_selector);
                tvLong.setTextColor(Color.parseColor("#87888C"));

                tvShort.setBackgroundResource(R.drawable.btn_rund_cal_selector);
                tvShort.setTextColor(Color.parseColor("#A37C22"));
                break;
            // Cross mode: the leverage row is hidden, and leverageInt takes max_leverage, which
            // must already be loaded. leverage keeps its previous value.
            case R.id.tv_qc:
                tvZc.setBackgroundResource(R.drawable.btn_rund_cal_not_selector);
                tvZc.setTextColor(Color.parseColor("#87888C"));
                tvQc.setBackgroundResource(R.drawable.btn_rund_cal_selector);
                tvQc.setTextColor(Color.parseColor("#A37C22"));
                llLv.setVisibility(View.GONE);
                isFull = 2;
                //全仓
                leverageInt = Float.parseFloat(max_leverage);

                break;
            // Isolated mode keeps the current leverage unless the account was in cross ("0"), in
            // which case it starts at 1X.
            case R.id.tv_zc:
                tvZc.setBackgroundResource(R.drawable.btn_rund_cal_selector);
                tvZc.setTextColor(Color.parseColor("#A37C22"));
                tvQc.setBackgroundResource(R.drawable.btn_rund_cal_not_selector);
                tvQc.setTextColor(Color.parseColor("#87888C"));
                llLv.setVisibility(View.VISIBLE);
                isFull = 1;

                //单仓杠杆数据初始化
                if ("0".equals(leverage1)) {
                    leverage = 1;
                    leverageInt = 1;
                    tvLv.setText("1X");
                }

                break;
            case R.id.tv_result:
                // Both inputs are required. Each missing one shows its own toast and stops before
                // any calculation.
                if (StringUtils.isEmpty(etCount.getText().toString())) {
                    ToastUtils.showShort(getString(R.string.calculator_ent_position));

                    return;
                }
                if (StringUtils.isEmpty
                        (etOpenPrice.getText().toString())) {
                    ToastUtils.showShort(getString(R.string.calculator_ent_o_price));
                    return;
                }
                // This uses finalIM as the watchers last left it, so the result follows the latest
                // edit.
                goToCalculation();
                break;
            case R.id.tv_lv:
                showPopMenu(tvLv);
                break;
            default:
                break;
        }
    }

    private void goToCalculation() {

        if (side == 1) {
            // A short position shows the count with a leading "- ", and a long one shows it
            // unsigned.
            tvLastCount.setText(etCount.getText().toString() + getString(R.string.pice));

        } else if (side == 2) {
            tvLastCount.setText("- " + etCount.getText().toString() + getString(R.string.pice));

        }
        // lp is rounded to the contract's price_scale decimals by StringUtils.saveCount and shown
        // with a " USD" suffix.
        tvQPrice.setText(StringUtils.saveCount("" + calculatorLiqPrice(), price_scale) + " USD");
        llResult.setVisibility(View.VISIBLE);

    }

    private void getSymbolList() {
        // A fragment that is not attached to an activity skips the load. The runnable checks
        // again, since the pool may run it later.
        if (getActivity() == null) {
            return;
        }
        Runnable runnable = () -> {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The contract list comes from a local file, not the network. An empty read leaves
            // every field unchanged.
            String readData = FileUtils.readData(activity, "contractList.txt");
            if (StringUtils.isEmpty(readData)) {
                return;
            }
            // data is also read by the ticker listener, so assigning it here enables the price
            // updates there.
            data = new Gson().fromJson(readData, SymbolListInfo.class).getData();
            if (data != null) {
                contract = SPUtils.getInstance().getString("contract");
            }
            // Only the entry whose currency equals the contract key updates the fields. If more
            // than one matches, the last one wins.
            for (int i = 0; data != null && i < data.size(); i++) {
                if (contract.equals(data.get(i).getCurrency())) {
                    // The multiplier is read only when the entry has a take rate, but take_rate
                    // itself is not assigned here.
                    if (!StringUtils.isEmpty(data.get(i).getTake_rate())) {
                        String multiplier1 = data.get(i).getMultiplier();
                        if (!StringUtils.isEmpty(multiplier1)) {
                            bigMultiplier = new BigDecimal(multiplier1);
                            multiplier = bigMultiplier.abs().doubleValue();
                        }

                    }
                    price_scale = data.get(i).getPrice_scale();
                    changeLeverages = data.get(i).getLeverages();
                    max_leverage = data.get(i).getMax_leverage();
                    LogUtils.e(max_leverage);
                    // Covers the order where refrshPostion already set cross mode (leverage 0)
                    // before max_leverage was loaded. This writes leverageInt from the pool
                    // thread.
                    if (leverage == 0 && !StringUtils.isEmpty(max_leverage)) {
                        leverageInt = Float.parseFloat(max_leverage);
                    }
                    String im = data.get(i).getIm();
                    if (!StringUtils.isEmpty(im)) {
                        // im is parsed through BigDecimal, so a malformed value throws
                        // NumberFormatException inside the pool task.
                        baseIm = (new BigDecimal(im)).doubleValue();
                    }

                }
            }

        };
        ThreadManager.getShortPool().execute(runnable);

    }


    /**
     * USDT为本位的保证金计算
     */
    private void changeVDSResult() {
        // Recomputes the USDT-margined margin estimate from the two inputs and sets finalIM for
        // calculatorLiqPrice.
        String c = etCount.getText().toString();
        String price = etOpenPrice.getText().toString();
        if (!StringUtils.isEmpty(c) && !StringUtils.isEmpty(price)) {
            // holding counts as 0 until refrshPostion loads it.
            // totalPositionPrice is never assigned in this class, so the "total" below equals
            // totalPrice from the open orders. Example: count 100, price 2000 and multiplier 0.01
            // give t1 = 200000 and v5 = 2000.
            double v = Double.parseDouble(c);
            double v6 = Double.parseDouble(price);
            double strategyPosition = holding == null ? 0 : Double.parseDouble(holding);
            //合约价值
            double t1 = v * v6;
            if (bigMultiplier == null) {
                return;
            }
            //数量
            double v5 = bigMultiplier.doubleValue() * t1;
            //策略仓位总值
            double t2 = totalPositionPrice + totalPrice;

            //Im的值
            finalIM = doIM_vds(totalPositionPrice + totalPrice + v5);
            // Cross from the account (leverage 0) uses max_leverage. Otherwise the selected
            // leverageInt is used.
            float currentLeverage;
            if (leverage == 0) {
                currentLeverage = Float.parseFloat(max_leverage);
            } else {
                currentLeverage = leverageInt;
            }

            // lastIM_vds follows the same 50-wide steps as vdsIM, keyed on the existing total t2
            // without this order. It keeps finalIM up to 50 and above 500.
            lastIM_vds = finalIM;
            if (t2 <= 50) {
                lastIM_vds = finalIM;
            } else if (t2 <= 100 && t2 > 50) {
                lastIM_vds = 0.055;
            } else if (t2 <= 150 && t2 > 100) {
                lastIM_vds = 0.060;
            } else if (t2 <= 200 && t2 > 150) {
                lastIM_vds = 0.065;
            } else if (t2 <= 250 && t2 > 200) {
                lastIM_vds = 0.070;
            } else if (t2 <= 300 && t2 > 250) {
                lastIM_vds = 0.075;
            } else if (t2 <= 350 && t2 > 300) {
                lastIM_vds = 0.080;
            } else if (t2 <= 400 && t2 > 350) {
                lastIM_vds = 0.085;
            } else if (t2 <= 450 && t2 > 400) {
                lastIM_vds = 0.090;
            } else if (t2 <= 500 && t2 > 450) {
                lastIM_vds = 0.095;
            }
            if (currentData != null) {
                // This overwrites finalIM with the tier for count * price * multiplier. multiplier
                // is the absolute value set in getSymbolList and doIM_vds, while v5 above uses
                // the signed bigMultiplier.
                finalIM = doIM_vds(t1 * multiplier);
                // Worked example with v5 = 2000, leverage 10 and finalIM 0.055: buyCost = 200 *
                // 1.055 = 211, buyFee = 0.0007 * 2000 * 2 = 2.8, and f1 = 213.8.
                double buyCost = v5 / currentLeverage * (finalIM + 1);
                double buyFee = take_rate * v5 * 2;
                double f1 = buyCost + buyFee;

                // The estimate is formatted to 6 decimals only when it is numeric and not zero.
                if (StringUtils.isNumer("" + f1) && f1 != 0) {
                    //手续费
                    StringUtils.saveCount("" + f1, 6);
                }
            }
        }

    }

    /**
     * Each USDT recompute calls this twice, so each edit schedules two file reads and two
     * UI-thread refreshes. The value returned now uses the baseIm loaded so far.
     */
    public double doIM_vds(double r) {
        Runnable runnable = () -> {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            String readData = FileUtils.readData(activity, "contractList.txt");
            if (StringUtils.isEmpty(readData)) {
                return;
            }
            List<SymbolListInfo.DataBean> data = new Gson().fromJson(readData, SymbolListInfo.class).getData();
            if (getActivity() != null) {

                getActivity().runOnUiThread(() -> {
                    // Runs on the UI thread and first hides any dialog the base class shows.
                    hideDialog();
                    contract = SPUtils.getInstance().getString("contract");
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            if (contract.equals(data.get(i).getCurrency())) {
                                if (!StringUtils.isEmpty(data.get(i).getTake_rate())) {
                                    // This is the only place take_rate gets the contract's value.
                                    take_rate = Double.parseDouble(data.get(i).getTake_rate());

                                    String multiplier1 = data.get(i).getMultiplier();
                                    if (!StringUtils.isEmpty(multiplier1)) {
                                        // Stored as an absolute value, the same way getSymbolList
                                        // stores it.
                                        multiplier = (new BigDecimal(multiplier1)).abs().doubleValue();

                                    }

                                }
                                price_scale = data.get(i).getPrice_scale();
                                changeLeverages = data.get(i).getLeverages();
                                max_leverage = data.get(i).getMax_leverage();
                                String im = data.get(i).getIm();
                                if (!StringUtils.isEmpty(im)) {
                                    baseIm = (new BigDecimal(im)).doubleValue();

                                }

                                // lastIM is refreshed with the new baseIm. finalIM keeps the value
                                // returned earlier.
                                lastIM = vdsIM(r);


                            }

                        }
                    }
                });

            }

        };
        ThreadManager.getShortPool().execute(runnable);


        // The runnable refreshes the contract's fields from the file on the UI thread. The tier
        // for this r is looked up now from the current baseIm.
        return vdsIM(r);
    }

    private double vdsIM(double r) {
        // Up to 50 the contract's own im is used. Each further 50 adds a step from 0.055 to
        // 0.095 for (450, 500]. For example, r = 120 gives 0.060. Above 500 no branch matches
        // and baseIm is used.
        if (r <= 50) {
            return baseIm;
        } else if (r <= 100) {
            return 0.055;
        } else if (r <= 150) {
            return 0.060;
        } else if (r <= 200) {
            return 0.065;
        } else if (r <= 250) {
            return 0.070;
        } else if (r <= 300) {
            return 0.075;
        } else if (r <= 350) {
            return 0.080;
        } else if (r <= 400) {
            return 0.085;
        } else if (r <= 450) {
            return 0.090;
        } else if (r <= 500) {
            return 0.095;
        }
        return baseIm;
    }


    /**
     * 获取当前持仓列表数据
     */
    private void getCurrentActiva() {
        // Fetches the user's active orders and rebuilds currentData and the order totals for the
        // current contract.
        ArrayMap<String, Object> params = new ArrayMap<>();

        // The user id comes from UserManager, so a user must be loaded before this runs.
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // A page of 10 active orders is fetched first, and all of them when the reply counts more.
        params.put("page", 1);
        params.put("size", 10);
        // OkHttp calls these callbacks off the UI thread, so view work below is posted with
        // runOnUiThread.
        OkhttpUtils.doPost(ForcePriceFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activeorders", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        //TODO 获取当前数据失败
                    });

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as a string and logged. Both the code check and the Gson
                // parse use this string.
                String result = response.body().string();
                LogUtils.e("currentActiva", result);
                int code = 0;
                try {
                    // Only code 200 rebuilds the data. Any other code just hides the dialog, and a
                    // JSON parse error is printed.
                    code = new JSONObject(result).optInt("code");
                    if (code == 200) {
                        //获取数据成功
                        Gson gson = new Gson();

                        if (currentData != null) {
                            // Cleared before parsing, so a reply without a data list leaves it
                            // empty.
                            currentData.clear();
                            //持仓、买单、卖单的总额
                            CurrentActivaInfo currentActivaInfo = gson.fromJson(result, CurrentActivaInfo.class);
                            if (currentActivaInfo != null && currentActivaInfo.getData() != null && currentActivaInfo.getData().getData() != null) {
                                // More orders than were asked for: ask again for all of them,
                                // so the contract filter below sees every one.
                                if (currentActivaInfo.getData().getTotal() > (int) params.get("size")) {
                                    // For example, a total of 25 sets size to 25 and posts again
                                    // with this same callback. This reply is dropped, and the
                                    // second reply runs this code again.
                                    params.put("size", currentActivaInfo.getData().getTotal());
                                    OkhttpUtils.doPost(ForcePriceFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activeorders", params, this);
                                    return;
                                }
                                currentData.addAll(currentActivaInfo.getData().getData());
                            } else {
                                return;
                            }
                            //初始化
                            totalPrice = 0;
                            totalSellIn = 0;
                            totalSellOut = 0;
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    hideDialog();
                                    if (currentData != null && currentData.size() > 0) {
                                        List<Double> longData = new ArrayList<>();
                                        if (currentData.size() > 0) {
                                            //获取当前合约的数据并且求出平均值


                                            for (int i = 0; i < currentData.size(); i++) {
                                                if (!StringUtils.isEmpty(currentData.get(i).getCurrency())) {
                                                    /*当前集合中取出当前合约*/
                                                    if (currentData.get(i).getCurrency().equals(contract)) {
                                                        String price = currentData.get(i).getPrice();

                                                        String amount = currentData.get(i).getAmount();
                                                        int finalSide = currentData.get(i).getSide();
                                                        // Absolute values make the totals independent of
                                                        // sign. For example, amount 100 at price 50000 adds
                                                        // 0.002 to totalPrice.
                                                        BigDecimal quoteAmount = (new BigDecimal(price)).abs();
                                                        BigDecimal baseAmount = (new BigDecimal(amount)).abs();

                                                        totalPrice = totalPrice + (baseAmount.doubleValue() / quoteAmount.doubleValue());
                                                        // Side-1 amounts add to totalSellIn and side-2
                                                        // amounts to totalSellOut. Other side values count
                                                        // only toward totalPrice.
                                                        if (finalSide == 1) {

                                                            String amount2 = currentData.get(i).getAmount();

                                                            BigDecimal buyAmount = (new BigDecimal(amount2)).abs();
                                                            totalSellIn = totalSellIn + buyAmount.doubleValue();

                                                        } else if (finalSide == 2) {
                                                            //卖单
                                                            String count = currentData.get(i).getAmount();

                                                            BigDecimal sellCount = (new BigDecimal(count)).abs();
                                                            totalSellOut = totalSellOut + sellCount.doubleValue();

                                                        }
                                                        LogUtils.e("totalPrice", totalPrice);
                                                        LogUtils.e("totalPrice", totalSellIn);
                                                        LogUtils.e("totalPrice", totalSellOut);

                                                    }
                                                }


                                            }

                                        }
                                    }


                                });

                            }
                        }


                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                }
                            });

                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON only prints the stack trace, and no dialog is
                    // hidden on this path.
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * 币本位的保证金计算
     */
    private void changeResult() {
        // Recomputes the BTCUSD margin estimate and sets finalIM for calculatorLiqPrice.
        String c = etCount.getText().toString();
        String price = etOpenPrice.getText().toString();
        if (!StringUtils.isEmpty(c) && !StringUtils.isEmpty(price)) {
            // Both inputs are parsed as float, so values carry float precision before they are
            // widened.
            double v = Float.parseFloat(c);
            float v6 = Float.parseFloat(price);
            double strategyPosition = holding == null ? 0 : Double.parseDouble(holding);

            //合约仓位
            double v5 = v / v6;
            //策略仓位总值
            double t2 = totalPositionPrice + totalPrice;


            //Im的值
            finalIM = doIM(totalPositionPrice + totalPrice + v5);
            float currentLeverage;
            // When leverageInt is 0, max_leverage is used. Otherwise the value is 100 /
            // leverageInt, so 10 gives 10 and 20 gives 5.
            if (leverageInt == 0) {
                currentLeverage = Float.parseFloat(max_leverage);
            } else {
                currentLeverage = (100 / leverageInt);
            }

            // lastIM uses the same 100-wide steps as doIM, keyed on the existing total t2 without
            // this order.
            lastIM = 0.01;
            if (t2 <= 200) {
                lastIM = 0.01;
            } else if (t2 <= 300 && t2 > 200) {
                lastIM = 0.015;
            } else if (t2 <= 400 && t2 > 300) {
                lastIM = 0.020;
            } else if (t2 <= 500 && t2 > 400) {
                lastIM = 0.025;
            } else if (t2 <= 600 && t2 > 500) {
                lastIM = 0.030;
            } else if (t2 <= 700 && t2 > 600) {
                lastIM = 0.035;
            } else if (t2 <= 800 && t2 > 700) {
                lastIM = 0.040;
            } else if (t2 <= 900 && t2 > 800) {
                lastIM = 0.045;
            } else if (t2 <= 1000 && t2 > 900) {
                lastIM = 0.050;
            } else if (t2 <= 1100 && t2 > 1000) {
                lastIM = 0.055;
            } else if (t2 <= 1200 && t2 > 1100) {
                lastIM = 0.060;
            } else if (t2 <= 1300 && t2 > 1200) {
                lastIM = 0.065;
            } else if (t2 <= 1400 && t2 > 1300) {
                lastIM = 0.070;
            } else if (t2 <= 1500 && t2 > 1400) {
                lastIM = 0.075;
            } else if (t2 <= 1600 && t2 > 1500) {
                lastIM = 0.080;
            } else if (t2 <= 1700 && t2 > 1600) {
                lastIM = 0.085;
            } else if (t2 <= 1800 && t2 > 1700) {
                lastIM = 0.090;
            } else if (t2 <= 1900 && t2 > 1800) {
                lastIM = 0.095;
            } else if (t2 <= 2000 && t2 > 1900) {
                lastIM = 0.100;
            }
            if (currentData != null) {
                // Overwrites the rate with the tier for this order's size alone. For example, v5 =
                // 0.002 gives 0.01.
                finalIM = doIM(v5);
                // Worked example with finalIM 0.01, v5 0.002 and currentLeverage 10: quantity
                // 0.00002, cost 0.0002, fee 0.0007 * 0.002 * 2 = 0.0000028, and f1 = 0.0002028,
                // formatted to 4 decimals.
                double buyQuantity = finalIM * (v5);
                double buyCost = buyQuantity * currentLeverage;
                double buyFee = take_rate * v5 * 2;
                double f1 = buyCost + buyFee;

                if (StringUtils.isNumer("" + f1) && f1 != 0) {
                    //手续费
                    StringUtils.saveCount("" + f1, 4);
                }
            }
        }

    }


    /**
     * Reacts only to messages whose code is "0" and whose topic is "market@ticker". Other messages
     * and JSON parse errors are ignored.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public <T> void onMessage(String message, T payload) {
            try {
                JSONObject object = new JSONObject(message);
                if (object.optString("code").equals("0") && object.has("topic") && object.optString("topic").equals("market@ticker")) {
                    QuotationInfo quotationInfo = new Gson().fromJson(message, QuotationInfo.class);

                    List<QuotationInfo.DataBean> infoData = quotationInfo.getData();
                    List<SymbolListInfo.DataBean> newList = new ArrayList<>();

                    // With data unloaded the whole loop is skipped, so the prices below update
                    // only after getSymbolList has run.
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            // Each matching ticker pair is merged into a copy of the contract
                            // entry, with the live change_24h and current price added.
                            SymbolListInfo.DataBean dataBean = new SymbolListInfo.DataBean();
                            for (int j = 0; j < infoData.size(); j++) {
                                if (!StringUtils.isEmpty(data.get(i).getName())
                                        && !StringUtils.isEmpty(infoData.get(j).getPair())
                                        && data.get(i).getName().equals(infoData.get(j).getPair())) {
                                    dataBean.setChange_24h(infoData.get(j).getChange_24h());
                                    dataBean.setCurrent_price(infoData.get(j).getCurrent());
                                    dataBean.setAmount_scale(data.get(i).getAmount_scale());
                                    dataBean.setBase_risk(data.get(i).getBase_risk());
                                    dataBean.setCurrency(data.get(i).getCurrency());
                                    dataBean.setGap_risk(data.get(i).getGap_risk());
                                    dataBean.setId(data.get(i).getId());
                                    dataBean.setIm(data.get(i).getIm());
                                    dataBean.setMultiplier(data.get(i).getMultiplier());
                                    dataBean.setLeverages(data.get(i).getLeverages());
                                    dataBean.setMake_rate(data.get(i).getMake_rate());
                                    dataBean.setMax_amount(data.get(i).getMax_amount());
                                    dataBean.setMax_leverage(data.get(i).getMax_leverage());
                                    dataBean.setMax_risk(data.get(i).getMax_risk());
                                    dataBean.setMax_total(data.get(i).getMax_total());
                                    dataBean.setMin_amount(data.get(i).getMin_amount());
                                    dataBean.setMin_total(data.get(i).getMin_total());
                                    dataBean.setMm(data.get(i).getMm());
                                    dataBean.setName(data.get(i).getName());
                                    dataBean.setPrice_scale(data.get(i).getPrice_scale());
                                    dataBean.setProduct(data.get(i).getProduct());
                                    dataBean.setSite(data.get(i).getSite());
                                    dataBean.setState(data.get(i).getState());
                                    dataBean.setTake_rate(data.get(i).getTake_rate());
                                    newList.add(dataBean);
                                }

                                //收到实时成交数据获取当前合约的最新价格
                                String pair1 = infoData.get(j).getPair();
                                // Runs for every ticker entry inside the loop over contracts. A
                                // price matching "FUTURE_" + key sets currentPrice, and one
                                // matching "MARKET_" + key sets mark_price.
                                String s = "FUTURE_" + SPUtils.getInstance().getString("contract");
                                if (pair1.equals(s)) {
                                    // Parsing with Double.parseDouble throws NumberFormatException
                                    // on a non-numeric price, which the JSONException catch does
                                    // not handle.
                                    currentPrice = Double.parseDouble(infoData.get(j).getCurrent());
                                }
                                String name = "MARKET_" + SPUtils.getInstance().getString("contract");
                                if (pair1.equals(name)) {

                                    mark_price = infoData.get(j).getCurrent();

                                }

                            }


                        }


                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onConnectFailed(Throwable e) {

        }

        @Override
        public void onDisconnect() {

        }

        @Override
        public void onSendDataError(ErrorResponse error) {
            // A send error is only released. Nothing is retried or shown.
            error.release();
        }
    };

    /**
     * 刷新当前持仓数据
     */


    private void refrshPostion() {
        // Loads the account's stored contract record on the pool thread and applies its mode on
        // the UI thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The account data comes from local storage through AccountUtils, not from the
                // network.
                HYBean hyBean = AccountUtils.getLocalContractInfo(activity);
                if (hyBean != null) {

                    List<HYBean.DataBean> contractInfoData = hyBean.getData();

                    contract = SPUtils.getInstance().getString("contract");
                    // Needs a non-empty record list and a contract key, otherwise the mode stays
                    // as it was.
                    if (contractInfoData != null && contractInfoData.size() > 0 && !StringUtils.isEmpty(contract)) {
                        for (int i = 0; i < contractInfoData.size(); i++) {

                            if (contract.equals(contractInfoData.get(i).getCurrency())) {
                                LogUtils.e("contract------------", contract);
                                // Only an entry with a non-empty holding updates the fields. An
                                // entry without one leaves the defaults in place.
                                if (!StringUtils.isEmpty(contractInfoData.get(i).getHolding())) {

                                    //持仓
                                    holding = contractInfoData.get(i).getHolding();

                                    double v = new BigDecimal(holding).abs().doubleValue();
                                    String tp = contractInfoData.get(i).getTp_price();
                                    String sl = contractInfoData.get(i).getSl_price();
                                    //可用余额
                                    available = contractInfoData.get(i).getAvailable();
                                    String price = contractInfoData.get(i).getPrice();
                                    // The position price is parsed through BigDecimal, so an empty
                                    // or malformed price throws inside the pool task.
                                    BigDecimal decimal = new BigDecimal(price);
                                    hpPrice = decimal.doubleValue();

                                    leverage1 = contractInfoData.get(i).getLeverage();

                                    //获取当前的保证金余额
                                    available_balance = contractInfoData.get(i).getAvailable_balance();
                                    //强平价值
                                    liq_price = contractInfoData.get(i).getLiq_price();

                                    // The account's leverage decides the mode. "0" is cross,
                                    // matching the "0" entry in the leverage list. That branch
                                    // takes max_leverage, which getSymbolList fills on the same
                                    // pool.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //全仓、逐仓的区分

                                            if (leverage1.equals("0")) {

                                                // Cross mode shows the cross button as selected and
                                                // hides the leverage row, the same as tapping tv_qc.
                                                isFull = 2;

                                                leverage = 0;
                                                // 全仓计算器 (getSymbolList sets it if
                                                // max_leverage is not loaded yet)
                                                if (!StringUtils.isEmpty(max_leverage)) {
                                                    leverageInt = Float.parseFloat(max_leverage);
                                                }
                                                tvZc.setBackgroundResource(R.drawable.btn_rund_cal_not_selector);
                                                tvZc.setTextColor(Color.parseColor("#87888C"));
                                                tvQc.setBackgroundResource(R.drawable.btn_rund_cal_selector);
                                                tvQc.setTextColor(Color.parseColor("#A37C22"));
                                                llLv.setVisibility(View.GONE);
                                                LogUtils.e("leveragint", leverageInt);


                                            } else {
                                                // 逐仓计算器
                                                isFull = 1;
                                                // Isolated mode parses the account leverage as float
                                                // for both fields and shows it as, for example,
                                                // "20X".
                                                leverage = Float.parseFloat(leverage1);
                                                leverageInt = Float.parseFloat(leverage1);

                                                tvZc.setBackgroundResource(R.drawable.btn_rund_cal_selector);
                                                tvZc.setTextColor(Color.parseColor("#A37C22"));
                                                tvQc.setBackgroundResource(R.drawable.btn_rund_cal_not_selector);
                                                tvQc.setTextColor(Color.parseColor("#87888C"));
                                                llLv.setVisibility(View.VISIBLE);
                                                tvLv.setText(leverage1 + "X");
                                                LogUtils.e("leveragint", leverageInt);

                                            }
                                        }
                                    });
                                }

                            }
                        }
                    }
                }
            }
        };

        ThreadManager.getShortPool().execute(runnable);

    }

    /**
     * 强平价格逻辑处理
     *
     * @return 强平价格
     */
    public double calculatorLiqPrice() {
        // This reads finalIM as last set by changeResult or changeVDSResult from the text
        // watchers, so the inputs must have changed at least once before the result is pressed.
        // count and holding are parsed as decimals below, as in the watchers.
        double v1 = Double.parseDouble(etCount.getText().toString())
                /
                Double.parseDouble(etOpenPrice.getText().toString());
        //输入的开仓价格
        String openPirce = etOpenPrice.getText().toString();
        //输入的合约数量
        String count = etCount.getText().toString();
        //开仓价格
        double v = Double.parseDouble(openPirce);
        //策略持仓量
        double host = holding == null ? 0 : Double.parseDouble(holding);
        //开仓数量
        double s = Double.parseDouble(count);
        //合约价值
        double A = multiplier * s * v;

        // For BTCUSD, leverageInt must not be 0, since the BigDecimal divide below would then
        // throw ArithmeticException.
        if (contract.equals("BTCUSD")) {
            //币本位的计算逻辑
            BigDecimal newCount = new BigDecimal(count);
            BigDecimal openPriceB = new BigDecimal(openPirce);
            // Example: count 100 and price 50000 give 0.002. Divided by leverage 10 that is
            // 0.0002, and times 1.01 it gives imm = 0.000202, while mm = 0.005 * 0.002 = 0.00001.
            BigDecimal v2 = newCount.divide(openPriceB, 8, RoundingMode.HALF_DOWN);

            BigDecimal add1 = new BigDecimal(finalIM + 1);

            BigDecimal b2B = new BigDecimal(leverageInt);
            BigDecimal divide2 = v2.divide(b2B, 8, RoundingMode.HALF_DOWN);
            BigDecimal multiply = divide2.multiply(add1);
            imm = multiply.doubleValue();
            mm = finalIM / 2 * v1;
        } else {
            // USDT: imm and mm are taken from contract value A. A uses multiplier, which stays 0
            // until getSymbolList or doIM_vds's callback has run once.
            imm = A / leverageInt * (finalIM + 1);
            mm = finalIM / 2 * A;
        }

        LogUtils.e("immmmmmmm", StringUtils.saveCount("" + imm, 8));
        LogUtils.e("immmmmmmm", StringUtils.saveCount("" + mm, 6));


        // Side 1 is long: margin net of maintenance pulls the price down for USDT, and isolated
        // BTCUSD uses the inverse-price formula.
        if (side == 1) {

            // A leading sign is dropped, so a negative count is used as its magnitude.
            String value = count;
            double v3;
            if (value.contains("-")) {
                //仓位数量
                v3 = Double.parseDouble(value.replace("-", ""));
            } else {
                v3 = Double.parseDouble(value);

            }


            if (contract.equals("BTCUSD")) {
                if (isFull == 1) {

                    // Example with v 50000, v3 100, imm 0.000202, mm 0.00001 and take 0.0007: the
                    // denominator is 9.6 * 0.9993 + 100 = 109.59328, so lp is about 45623.
                    lp = v * v3 / ((imm - mm) * v * (1 - take_rate) + v3);
                } else {
                    //全仓模式下
                    double indicateCurrency = Double.parseDouble(available);

                    //全仓、的 强平价格
                    lp = v * v3 / ((indicateCurrency + imm - mm) * v * (1 - take_rate) + v3);


                }
            } else {
                //USDT为本位--多单的逻辑
                if (isFull == 1) {
                    // Continuing the USDT example: (2000 - 156) / (0.01 * 100) gives lp = 1844.
                    lp = (A - (imm - mm)) / (multiplier * s);
                } else {
                    //全仓模式下
                    lp = (A - (imm - mm) - Double.parseDouble(available_balance)) / (multiplier * s);

                }
            }


            LogUtils.e("imm" + StringUtils.saveCount(imm, 8));
            LogUtils.e("mm" + StringUtils.saveCount(mm, 8));
            LogUtils.e("v6" + StringUtils.saveCount(v, 8));
            LogUtils.e("v" + StringUtils.saveCount(v3, 8));
            LogUtils.e("take" + StringUtils.saveCount(take_rate, 8));
            // This test catches every negative result, including -Infinity. Such values are
            // replaced: with 1000000 for BTCUSD and with 0 otherwise.
            if (lp < 0) {
                if (contract.equals("BTCUSD")) {
                    lp = 1000000;
                } else {
                    lp = 0;
                }


            }
        } else if (side == 2) {

            String value = count;
            double v2;
            if (value.contains("-")) {
                //仓位数量
                v2 = Double.parseDouble(value.replace("-", ""));
            } else {
                v2 = Double.parseDouble(value);

            }
            if (contract.equals("BTCUSD")) {
                if (isFull == 1) {
                    //BTC  空单强平价格
                    lp = (v * v2) / (v2 - (imm - mm) * (v) * (1 - take_rate));
                } else {
                    double indicateCurrency = Double.parseDouble(available);
                    //全仓、的 强平价格
                    lp = ((v) * (v2)) / (v2 - (indicateCurrency + imm - mm) * (v) * (1 - take_rate));

                }
            } else {
                //USDT为本位
                if (isFull == 1) {
                    // Continuing the USDT example: (2000 + 156) / 1 gives lp = 2156.
                    lp = (A + (imm - mm)) / (multiplier * s);
                } else {
                    //全仓模式下
                    lp = (A + (imm - mm) + Double.parseDouble(available_balance)) / (multiplier * s);

                }
            }
            // Same test as on the long side. Negative values are replaced.
            if (lp < 0) {
                if (contract.equals("BTCUSD")) {
                    lp = 1000000;
                } else {
                    lp = 0;
                }

            }
        }


        // The value is also kept in the lp field, and goToCalculation formats it for display.
        return lp;
    }


    @Override
    public IPresenter createPresenter() {
        // No presenter is supplied. All loading happens inside this fragment.
        return null;
    }

    /**
     * @param im 策略仓位总值
     * @return IM值
     */
    public double doIM(double im) {
        double current_step_im  = 0.01;
        if (im <= 200) {
            current_step_im = 0.01;
        } else if (im <= 300 && im > 200) {
            current_step_im = 0.015;
        } else if (im <= 400 && im > 300) {
            current_step_im = 0.020;
        } else if (im <= 500 && im > 400) {
            current_step_im = 0.025;
        } else if (im <= 600 && im > 500) {
            current_step_im = 0.030;
        } else if (im <= 700 && im > 600) {
            current_step_im = 0.035;
        } else if (im <= 800 && im > 700) {
            current_step_im = 0.040;
        } else if (im <= 900 && im > 800) {
            current_step_im = 0.045;
        } else if (im <= 1000 && im > 900) {
            current_step_im = 0.050;
        } else if (im <= 1100 && im > 1000) {
            current_step_im = 0.055;
        } else if (im <= 1200 && im > 1100) {
            current_step_im = 0.060;
        } else if (im <= 1300 && im > 1200) {
            current_step_im = 0.065;
        } else if (im <= 1400 && im > 1300) {
            current_step_im = 0.070;
        } else if (im <= 1500 && im > 1400) {
            current_step_im = 0.075;
        } else if (im <= 1600 && im > 1500) {
            current_step_im = 0.080;
        } else if (im <= 1700 && im > 1600) {
            current_step_im = 0.085;
        } else if (im <= 1800 && im > 1700) {
            current_step_im = 0.090;
        } else if (im <= 1900 && im > 1800) {
            current_step_im = 0.095;
        } else if (im <= 2000 && im > 1900) {
            current_step_im = 0.100;
        }
        return current_step_im;
    }


    @Override
    public void onDestroy() {
        // The listener is removed from the socket with the same URL key used in initData, so the
        // socket stops calling into this fragment.
        super.onDestroy();

        /**
         * 移除websocket监听
         */
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").removeListener(socketListener);
    }
}
