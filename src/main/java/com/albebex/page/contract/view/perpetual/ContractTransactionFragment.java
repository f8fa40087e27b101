/*
 * Runs a perpetual-contract trading screen: it takes order-book and ticker data from a WebSocket,
 * reformats the price fields as the user types and recomputes estimated costs, and fetches the
 * user's position, open orders and trigger orders over HTTP. Network callbacks and pool tasks
 * write shared fields such as holding, leverage, the margin totals and the prices, and they post
 * view work through runOnUiThread. Cost estimates come from changeResult for the BTCUSD contract
 * and from changeVDSResult for every other contract, using the doIM or doIM_vds tier tables. An
 * order goes through onClicked, then showSellInDialog, which derives margins and a liquidation
 * price and checks take-profit and stop-loss, then sellInContract. Most requests first re-read the
 * selected symbol from the SPUtils key "contract", so a contract switch must store the new symbol
 * before it triggers any reload.
 */
package com.albebex.page.contract.view.perpetual;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.http.socket.SimpleListener;
import com.albebex.framewrok.http.socket.SocketListener;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.framewrok.manager.Constants;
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
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.framewrok.view.CustomPopWindow;
import com.albebex.framewrok.view.MyListView;
import com.albebex.page.contract.adapter.ContractSellInAdapter;
import com.albebex.page.contract.adapter.ContractSellOutAdapter;
import com.albebex.page.contract.adapter.CurrentDelegationAdapter;
import com.albebex.page.contract.adapter.DepthItemAdapter;
import com.albebex.page.contract.adapter.NewContractItemAdapter;
import com.albebex.page.contract.bean.CurrentActivaInfo;
import com.albebex.page.contract.bean.SymbolInfo;
import com.albebex.page.contract.view.RiskActivity;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.contract.view.drawlayout.k.ConKActivity;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.mine.myassets.assets.HYBean;
import com.albebex.page.price.bean.QuotationInfo;
import com.albebex.page.transaction.coin.bean.ContentBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Perpetual contract trading page. It shows the order book, mark, index and last prices and the
 * user's current and trigger orders. Data arrives over a WebSocket, whose subscriptions are sent
 * each time it connects.
 *
 * Perpetual contract order screen. It keeps order book clicks, the trigger price input and the
 * order buttons in step with the stored position of the selected contract.
 *
 * Perpetual-contract trading page: order entry, the order-book subscription and the user's open
 * orders. The setup runs in both setUserVisibleHint and onResume, so a change to one usually
 * belongs in the other too.
 *
 * This is the order-entry fragment for perpetual contracts. It reformats price input and shows the
 * buy-side cost in tvInEnd and the sell-side cost in tvOutEnd.
 *
 * Margin-cost panel for a perpetual contract order. It reads quantity and price from two inputs
 * and writes one estimated cost to tvInEnd and one to tvOutEnd.
 *
 * 永续合约交易界面
 *
 * Perpetual contract order screen. showSellInDialog builds the confirmation dialog. It computes
 * the opening value, opening and maintenance margin, and the estimated liquidation price for the
 * position the order would leave. It then checks the optional take-profit and stop-loss prices
 * before calling sellInContract.
 *
 * Perpetual contract order screen. It holds the selected contract's parameters loaded from the
 * cached symbol list and posts orders built from the form.
 *
 * Shows the position figures and active orders for the contract whose symbol is stored under the
 * "contract" key in SPUtils.
 *
 * Fragment for perpetual contract orders. The price fields below are the bounds used when a
 * stop-loss or take-profit trigger price is edited, and lastList holds the orders that the dialogs
 * index by position.
 */
public class ContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    /**
     * Mirrors the persisted "checkPassive" flag: its listener writes the flag on each toggle, and
     * setUserVisibleHint and onResume restore it. sellInContract turns its state into passive 1 or
     * 0 just before posting.
     */
    @BindView(R.id.ck_passive_)
    CheckBox ckPassive;
    /**
     * Read only when an order is posted: checked sends trigger_close 1, unchecked sends 0.
     */
    @BindView(R.id.ck_trigger_closure)
    CheckBox ckTriggerClosure;
    /**
     * Order price input. Limit-style types 1, 3 and 5 read a number from it. Market types fill it
     * with the contract_optimal text and disable it, so each parser first compares the text with
     * that string before it parses a number.
     */
    @BindView(R.id.et_price)
    EditText etPrice;
    /**
     * Required by both order buttons whenever type is neither 1 nor 2. Its watcher enables only
     * the button that lies on the valid side of the chosen reference price.
     */
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice; //触发价格
    /**
     * Order quantity in contracts. The cost routines parse it as a decimal, but showSellInDialog
     * uses Integer.parseInt on it, so the dialog needs whole-number text.
     */
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    /**
     * Opens the K-line screen and passes the current price_scale.
     */
    @BindView(R.id.img_k_line)
    ImageView imgKLine;
    /**
     * Tapping it opens the depth popup, which changes the order-book topic.
     */
    @BindView(R.id.ll_depth)
    LinearLayout llDepth;
    /**
     * Pull-to-refresh container. It is also the anchor at whose bottom-left initPop shows every
     * popup, and the view that takes focus when the page becomes visible.
     */
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    /**
     * Trigger-price row. The trigger order types 3 to 6 show it; limit and market orders hide it.
     */
    @BindView(R.id.ll_trigger)
    LinearLayout llTrigger;
    /**
     * Balance and trading area. It is visible only for logged-in users whose futureState is "1".
     */
    @BindView(R.id.ll_use_contract)
    LinearLayout llUseContract;
    /**
     * Shows lastList through adapter. Its height is set by hand in setListViewHeight after each
     * data change, so a new layout pass alone does not resize it.
     */
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    /**
     * Bid side of the order book, backed by leftData in server order.
     */
    @BindView(R.id.lv_sell_in)
    MyListView lvSellIn;
    /**
     * Ask side, backed by rightData, which holds the asks reversed.
     */
    @BindView(R.id.lv_sell_out)
    MyListView lvSellOut;
    /**
     * Leverage row, shown in the same cases as llUseContract.
     */
    @BindView(R.id.rl_leaver)
    RelativeLayout rlLeaver;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    /**
     * Passive-order row. It is shown for limit orders of users with futureState "1" and hidden for
     * the trigger order types.
     */
    @BindView(R.id.rl_passive)
    RelativeLayout rlPassive;
    /**
     * Row with the trigger reference choice. It is shown only after the user picks one of the four
     * trigger order types.
     */
    @BindView(R.id.rl_trigger)
    RelativeLayout rlTrigger;
    @BindView(R.id.sl_content)
    ScrollView slContent;
    /**
     * Shows available_balance with six decimals, refreshed whenever a position row for the
     * selected contract is applied.
     */
    @BindView(R.id.tv_av)
    TextView tvAv;
    @BindView(R.id.tv_b)
    TextView tvB;
    @BindView(R.id.tv_c)
    TextView tvC;
    /**
     * Cancel-all button. It is visible only while the shown order list is non-empty.
     */
    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;
    /**
     * In a Chinese locale it shows the base coin, for example "BTC" from "BTCUSD", plus a suffix
     * string. Otherwise it shows the raw symbol. Tapping it opens the contract picker.
     */
    @BindView(R.id.tv_contract_name)
    TextView tvContractName;
    /**
     * Shows the mark price. compareWithLabelPrice parses its text back, and showSellInDialog
     * copies it into the dialog unless it still holds the "--" placeholder.
     */
    @BindView(R.id.tv_contract_value)
    TextView tvContractValue;
    /**
     * Last trade price followed by " USD", set from the FUTURE_ ticker entry.
     */
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    /**
     * Tab label for current orders. It is gold when selected and grey otherwise, and is paired
     * with tvTriggerActive.
     */
    @BindView(R.id.tv_current_active)
    TextView tvCurrentActive;
    @BindView(R.id.tv_d)
    TextView tvD;
    @BindView(R.id.tv_depth)
    TextView tvDepth;
    /**
     * Funding countdown text, written on each TimeCount tick.
     */
    @BindView(R.id.tv_down_time)
    TextView tvDownTime;
    /**
     * Funding rate as a percent: the server fraction times 100, shown with four decimals.
     */
    @BindView(R.id.tv_fee_rate)
    TextView tvFeeRate;
    /**
     * Close-position toggle. Here the click only swaps its styling with tvOpenWarehouse; no order
     * field reads which one is selected.
     */
    @BindView(R.id.tv_flat_warehouse)
    TextView tvFlatWarehouse;
    /**
     * The buy button parses this text with new BigDecimal and compares it with available, so any
     * text that is not a number makes that click throw.
     */
    @BindView(R.id.tv_in_end)
    TextView tvInEnd; //手续费
    /**
     * Index price text. compareWithLabelPrice parses it back when the trigger reference is the
     * index.
     */
    @BindView(R.id.tv_index_price)
    TextView tvIndexPrice;
    /**
     * Its text is also compared with the contract_full_warehouse string to choose the
     * full-warehouse liquidation formulas in showSellInDialog.
     */
    @BindView(R.id.tv_lever)
    TextView tvLever; //杠杆
    /**
     * Empty-list text, shown when the open tab has no orders for this contract.
     */
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.tv_open_warehouse)
    TextView tvOpenWarehouse;
    /**
     * Estimated cost for the sell (short) side. The sell button compares it with available in the
     * same way the buy button uses tvInEnd.
     */
    @BindView(R.id.tv_out_end)
    TextView tvOutEnd;
    /**
     * Order type label. showSellInDialog copies its text to the dialog by matching it exactly
     * against six string resources.
     */
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Buy or long button. Its label and enabled state change with the order type and with the
     * trigger-price checks.
     */
    @BindView(R.id.tv_sell_in)
    TextView tvSellIn;
    /**
     * Sell or short button, the counterpart of tvSellIn.
     */
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    /**
     * Login link, shown only while no user id is stored.
     */
    @BindView(R.id.tv_to_login)
    TextView tvToLogin;
    /**
     * Link to RiskActivity, shown for logged-in users whose futureState is not "1".
     */
    @BindView(R.id.tv_to_riskac)
    TextView tvToRiskac;
    /**
     * Trigger reference label. getTriggerType and the trigger watcher compare its text with string
     * resources, so its text must match one of those resources exactly.
     */
    @BindView(R.id.tv_trigger)
    TextView tvTrigger;
    /**
     * Tab label for trigger orders. Selecting it sets removeAll to 1.
     */
    @BindView(R.id.tv_trigger_active)
    TextView tvTriggerActive;
    //下单吧单位
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    /**
     * Underline under the trigger-orders tab.
     */
    @BindView(R.id.view_trigger_active)
    View viewTriggerActive;
    /**
     * Underline under the current-orders tab.
     */
    @BindView(R.id.view_tv_current_active)
    View viewTvCurrentActive;

    /**
     * Built on lastList in initData. A refresh therefore replaces lastList's contents in place and
     * calls notifyDataSetChanged; assigning a new list would leave the adapter on the old one.
     */
    CurrentDelegationAdapter adapter;//当前委托列表的适配器
    //合约名称
    String contract;
    //价格变动
    int price_scale;//小数位
    /**
     * -10 stays until refrshPostion reads a leverage for the selected contract.
     *
     * leverage starts at -10 and leverageInt at 10. leverage only drives the cost label;
     * leverageInt is the divisor in every margin formula.
     *
     * Stays -10 until a matching position row is applied on the UI thread; 0 stands for the
     * full-warehouse setting.
     */
    float leverage = -10;
    /**
     * Leverage chosen by the user. 0 stands for the contract maximum, applied per calculation.
     *
     * Same as leverage, except that the full-warehouse setting (leverage text "0") stores 100
     * here.
     */
    float leverageInt = 10;
    /**
     * Raw leverage text from the selected contract's position row, where "0" means the
     * full-warehouse setting. It is passed unchanged to ChangeLeverActivity as "lever".
     */
    private String leverage1;
    /**
     * Text of allowed leverage choices from the symbol list, forwarded unchanged to
     * ChangeLeverActivity.
     */
    private String changeLeverages;
    /**
     * Order type 1 is the default. Types 1 and 2 skip the trigger-price check.
     *
     * Order kind picked in onClick: 1 limit, 2 market, 3 stop-limit, 4 market stop-loss, 5 limit
     * take-profit, 6 market take-profit.
     */
    int type = 1;//默认限价
    //方向 买=1 卖=2
    int side;               //1多，2空
    /**
     * Index of the chosen depth option as text, "0" by default. It is part of the order-book
     * topic, so the old topic has to be unsubscribed before this value changes, and the onMessage
     * filter compares against it.
     */
    private String depth = "0";
    /**
     * Funding countdown, or null when none is kept. getSymbolInfo builds a new timer only when
     * this is null, so onPause and the hide path clear it after cancelling.
     */
    private TimeCount time;
    /**
     * Available amount from the position row. Both order buttons reject an order whose displayed
     * cost exceeds it.
     */
    private String available = "0";
    //可用余额
    private String available_balance = "0";
    //持仓张数
    /**
     * Signed position size as text. A negative value means a short, and "0" means no position.
     *
     * Both holding and available start as "0" so that BigDecimal parsing and the lever screen have
     * a value before server data arrives.
     */
    private String holding = "0";
    //吃单方的手续费率
    /**
     * Default taker rate of 0.07 percent; for example, a 1000 USD order is charged 0.7 USD.
     *
     * The fee rate is charged twice in every cost shown.
     *
     * This default fee rate applies until a contract with a non-empty take_rate is selected.
     */
    private double take_rate = 0.0007;
    //标记价格
    private String mark_price = "0";
    //socket
    private WebSocketManager webSocket;
    /**
     * Sum of the absolute amounts of sell-side current orders for this contract. It is rebuilt
     * from zero on each current-order response.
     */
    private double totalSellOut = 0;
    /**
     * Buy-side counterpart of totalSellOut.
     */
    private double totalSellIn = 0;
    /**
     * Rate threshold from the tier tables. changeResult sets it from the maintenance table, and
     * every vdsIM call also overwrites it.
     */
    private double lastIM;
    /**
     * Signal-line rate used by changeVDSResult. The initial-margin tier is compared against it to
     * decide whether existing positions must be re-margined.
     */
    private double lastIM_vds;
    /**
     * Numeric copy of holding, refreshed at the start of each cost calculation.
     */
    private double parseHolding = 0;
    // 逐仓委托单总价
    private double totalPrice = 0;
    /**
     * 1 or 0, copied from ckPassive right before the order request is built.
     */
    private int passive;
    /**
     * Set by getPositionList: 1 when the selected contract has a non-zero holding, 2 when it holds
     * "0".
     */
    private int isToastWindow;
    //合约列表
    private List<SymbolListInfo.DataBean> finalList;
    /**
     * Quote list from the latest market@ticker message, one entry per pair.
     */
    private List<QuotationInfo.DataBean> tikersData;
    /**
     * Symbol list parsed from contractList.txt by getSymbolList2. Ticker messages merge live
     * prices into fresh copies of its entries.
     */
    private List<SymbolListInfo.DataBean> data;
    /**
     * Asks from the latest order-book message, in server order.
     */
    private List<ContentBean.DataBean.AsksBean> asks;
    //卖出
    private List<ContentBean.DataBean.AsksBean> rightData;
    /**
     * Bids from the latest order-book message. The bid row click indexes this list directly, which
     * matches leftData's order.
     */
    private List<ContentBean.DataBean.BidsBean> bids;
    //买入
    private List<ContentBean.DataBean.BidsBean> leftData;
    /**
     * Ask adapter bound to rightData. It must keep that same list object.
     */
    private ContractSellOutAdapter sellOutAdapter;
    /**
     * Bid adapter bound to leftData.
     */
    private ContractSellInAdapter sellInAdapter;
    //最新成交价
    private double currentPrice;
    //指数价格
    private String index_price;
    //爆仓线
    private String liq_price;
    /**
     * Sum of |holding| divided by mark price over the matching position rows. Both refrshPostion
     * and getPositionList reset it before summing.
     */
    private double totalPositionPrice = 0;
    //爆仓线
    private double lp;
    /**
     * 0 for plain orders, 1 for last price, 2 for mark price and 3 for index price, as set by
     * getTriggerType and initContractType. It is sent as trigger_type.
     */
    private int trigger_type;
    /**
     * Copied from ckTriggerClosure when posting an order.
     */
    private int trigger_close;
    /**
     * Every current order from the last response, unfiltered by contract. The cost routines only
     * test whether it is empty, and the cancel-all check does the same.
     */
    private List<CurrentActivaInfo.DataBeanX.DataBean> currentData;
    /**
     * Trigger orders from the last response, for all contracts. It stays null until the first
     * successful trigger-order load.
     */
    List<CurrentActivaInfo.DataBeanX.DataBean> triggerData;
    /**
     * Set when the confirm dialog opens, from etPrice for type 1 or from currentPrice for type 2;
     * other types keep the earlier value. Take-profit and stop-loss prices are checked against it.
     */
    private double etPriceString; //用户填写的下单价格等
    /**
     * Order size as an int, set by showSellInDialog. Some sell-side branches store it negated so
     * that iHolding + iHouse is the resulting position.
     */
    private int iHouse;
    /**
     * Signed holding as an int, set by showSellInDialog from holding.
     */
    private int iHolding;
    /**
     * Loaded from the selected contract's symbol row whenever its base_risk text is non-empty.
     */
    private double baseRisk;
    /**
     * Loaded from max_risk in the same way as baseRisk.
     */
    private double maxRisk;
    /**
     * Loaded from gap_risk in the same way as baseRisk.
     */
    private double gapRisk;
    /**
     * Maximum leverage text from the symbol row. The cost routines use it when leverage is 0, and
     * it is forwarded to ChangeLeverActivity.
     */
    private String max_leverage;
    /**
     * Lowest initial-margin rate of the selected contract. vdsIM returns it for totals up to 50
     * and above 500.
     */
    private double baseIm;
    /**
     * Maintenance-margin base, loaded from the symbol row's mm field.
     */
    private double baseMm;
    //维持保证金
    private double mm;
    //开仓保证金
    private double imm;
    /**
     * Set to the contract_market_price text by profitInput and lossInput, then embedded in the
     * estimate sentence built by windowResult.
     */
    private String priceType;
    /**
     * Picks the order list in use: 0 for current orders, 1 for trigger orders. It decides which
     * list a dialog position indexes and which list reloads after a removal.
     *
     * The value is 0 for the current-order tab and 1 for the trigger-order tab.
     */
    private int removeAll;
    /**
     * Initial-margin tier rate from the latest cost calculation. showSellInDialog reads it to
     * derive imm and mm, so a cost routine must have run for the entered values before the dialog
     * opens.
     */
    private double finalIM;
    //成本价
    private double hpPrice;
    /**
     * Opening value, multiplier × (|holding| + order size) × price, set by showSellInDialog. The
     * trigger-price edit dialog also reads it in one of its checks.
     */
    private double opPrice;
    /**
     * The dialog shown most recently. Cancel buttons and server replies dismiss whatever this
     * holds, so opening another dialog makes them act on the new one.
     */
    private Dialog alertDialog;
    /**
     * Stop-loss price text of the current position. The confirm dialog shows it only when it
     * parses to a non-zero value.
     */
    private String sl_price;
    /**
     * Take-profit price text of the current position, shown in the same way as sl_price.
     */
    private String tp_price;
    // 持仓总保证金
    private double marginPostionTotal = 0;//保证金
    // 委托总保证金
    private double marginDelegationTotal;
    /**
     * Next funding time in epoch milliseconds. Its difference from System.currentTimeMillis sets
     * the countdown length.
     */
    private long next_fee_time;
    //合约面值
    double multiplier;//面值
    /**
     * Contract list inside the name popup. It stays null until that popup is first opened, and the
     * ticker and symbol-list code test it before notifying the adapter.
     */
    private ListView lvContract;
    /**
     * Adapter over finalList. finalList is refilled in place so this adapter keeps seeing it.
     */
    private NewContractItemAdapter contractItemAdapter;
    //选择杠杆、下单类型、订单类型
    private PopupWindow publicPop;
    /**
     * Dimmed strip inside the popup built last. Each popup initializer assigns it, and initPop
     * sets its alpha to 0.1.
     */
    private View viewXianjia;
    /**
     * Mark-price view of the open confirm dialog. Ticker messages update it and the distance text
     * while it is set.
     */
    private TextView tv_marked_price;
    /**
     * Dialog view that shows the estimated liquidation price lp.
     */
    private TextView tv_expect_price;
    /**
     * Take-profit or stop-loss reference popup. Each of its choices dismisses it.
     */
    private CustomPopWindow mCustomPopWindow;
    /**
     * Dialog view for the distance between mark price and lp, as a percent and as an amount.
     */
    private TextView tv_difference;
    private TextView tvBzj;
    private TextView tvActivaBzj;
    private TextView tvDgSure;
    private TextView tvMultiple;
    /**
     * Price used by the latest cost calculation: the typed price for limit-style orders, otherwise
     * currentPrice.
     */
    private double parseprice;
    //下单后的持仓张数
    private Integer v1;
    /**
     * Full-warehouse label text, read once when the fragment is constructed.
     */
    private String regex = Utils.getContext().getString(R.string.contract_full_warehouse);
    //当前活动
    List<CurrentActivaInfo.DataBeanX.DataBean> lastList = new ArrayList<>();//当前最终委托单数据
    /**
     * Take-profit reference: 1 last price, 2 mark price, 3 index price, set by showPopMenu. It is
     * sent only when the take-profit box is checked.
     */
    int tp_type = 1;
    /**
     * Stop-loss reference, coded the same way as tp_type.
     */
    int sl_type = 1;
    /**
     * socket监听
     */
    private SocketListener socketListener = new SimpleListener() {

        // Runs on each connect and reconnect. It resubscribes to private order updates, then to
        // this contract's order book unless contract or depth is empty. The order-book topic here
        // must match the text onMessage compares against and the unsubscribe texts used elsewhere.
        @Override
        public void onConnected() {
            // webSocket stays null until initData fetches it.
            if (webSocket != null) {
                String sub = "{\"op\": \"subscribe\", \"args\": [\"orderupdate\"]}";
                webSocket.send(sub);
                if (StringUtils.isEmpty(contract) || StringUtils.isEmpty(depth)) {
                    return;
                }
                // For example, contract "BTCUSD" at depth "0" gives the topic
                // orderbook@FUTURE_BTCUSD@0@1@5.
                String subscribtion = "{\"op\":\"subscribepub\",\"args\":[\"orderbook@FUTURE_" + contract + "@" + depth + "@1@5\"]}";
                webSocket.send(subscribtion);
            }
        }

        // Dispatches on the code and topic fields. Code "0" carries public data (tickers and the
        // order book); code "200" carries order updates, which only reload the list of the open
        // tab. The order-book branch posts its list changes to the UI thread, while the ticker
        // branch sets views from the calling thread.
        @Override
        public <T> void onMessage(String text, T data) {
            try {
                // Text that is not JSON throws here; the catch at the end logs it and drops the
                // message.
                JSONObject object = new JSONObject(text);
                String errCode = object.optString("code");
                if (errCode.equals("0")) {
                    if (object.has("topic")) {
                        // One ticker message carries quotes for many pairs: the last price, mark
                        // price and index price of every contract.
                        if (object.optString("topic").equals("market@ticker")) {
                            QuotationInfo quotationInfo = new Gson().fromJson(text, QuotationInfo.class);
                            tikersData = quotationInfo.getData();
                            // Rebuilt on every ticker message. Each symbol whose name equals a
                            // quote's pair gets a fresh bean that copies its parameters plus the
                            // quote's change_24h and current price.
                            List<SymbolListInfo.DataBean> list = new ArrayList<>();
                            if (ContractTransactionFragment.this.data != null && ContractTransactionFragment.this.data.size() > 0) {
                                // Symbols times quotes. The price updates for the selected
                                // contract sit in the inner loop, so they run only while data is
                                // non-empty, once for each symbol.
                                for (int i = 0; i < ContractTransactionFragment.this.data.size(); i++) {
                                    SymbolListInfo.DataBean dataBean = ContractTransactionFragment.this.data.get(i);
                                    SymbolListInfo.DataBean dataBean1 = new SymbolListInfo.DataBean();
                                    for (int j = 0; j < tikersData.size(); j++) {
                                        QuotationInfo.DataBean bean = tikersData.get(j);
                                        if (!StringUtils.isEmpty(dataBean.getName())) {
                                            if (!StringUtils.isEmpty(bean.getPair())) {
                                                if (dataBean.getName().equals(bean.getPair())) {
                                                    dataBean1.setChange_24h(bean.getChange_24h());
                                                    dataBean1.setCurrent_price(bean.getCurrent());
                                                    dataBean1.setAmount_scale(dataBean.getAmount_scale());
                                                    dataBean1.setBase_risk(dataBean.getBase_risk());
                                                    dataBean1.setCurrency(dataBean.getCurrency());
                                                    dataBean1.setGap_risk(dataBean.getGap_risk());
                                                    dataBean1.setId(dataBean.getId());
                                                    dataBean1.setIm(dataBean.getIm());
                                                    dataBean1.setMultiplier(dataBean.getMultiplier());
                                                    dataBean1.setLeverages(dataBean.getLeverages());
                                                    dataBean1.setMake_rate(dataBean.getMake_rate());
                                                    dataBean1.setMax_amount(dataBean.getMax_amount());
                                                    dataBean1.setMax_leverage(dataBean.getMax_leverage());
                                                    dataBean1.setMax_risk(dataBean.getMax_risk());
                                                    dataBean1.setMax_total(dataBean.getMax_total());
                                                    dataBean1.setMin_amount(dataBean.getMin_amount());
                                                    dataBean1.setMin_total(dataBean.getMin_total());
                                                    dataBean1.setMm(dataBean.getMm());
                                                    dataBean1.setName(dataBean.getName());
                                                    dataBean1.setPrice_scale(dataBean.getPrice_scale());
                                                    dataBean1.setProduct(dataBean.getProduct());
                                                    dataBean1.setSite(dataBean.getSite());
                                                    dataBean1.setState(dataBean.getState());
                                                    dataBean1.setTake_rate(dataBean.getTake_rate());
                                                    list.add(dataBean1);
                                                }
                                            }
                                        }
                                        String pair = bean.getPair();
                                        // Pairs are named by prefix plus the stored symbol:
                                        // FUTURE_ feeds currentPrice and tvCurrent, MARKET_ feeds
                                        // mark_price, and INDEX_ feeds index_price.
                                        if (pair.equals("FUTURE_" + SPUtils.getInstance().getString("contract"))) {
                                            // Rounded to price_scale for display with commas
                                            // removed, while currentPrice keeps the unrounded
                                            // server value.
                                            String curPrice = StringUtils.saveCount(bean.getCurrent(), price_scale);
                                            if (!StringUtils.isEmpty(curPrice)) {
                                                if (curPrice.contains(",")) {
                                                    curPrice = curPrice.replace(",", "");
                                                }
                                            }
                                            if (tvCurrent != null) {
                                                tvCurrent.setText(curPrice + " USD");
                                            }
                                            currentPrice = Double.parseDouble(bean.getCurrent());
                                        }
                                        if (pair.equals("MARKET_" + SPUtils.getInstance().getString("contract"))) {
                                            if (!StringUtils.isEmpty(bean.getCurrent())) {
                                                // An empty current value leaves the previous
                                                // mark_price in place.
                                                mark_price = bean.getCurrent();
                                                if (tvContractValue != null) {
                                                    tvContractValue.setText(StringUtils.saveCount(bean.getCurrent(), price_scale));
                                                }
                                            }
                                            // Runs only while a confirm dialog's views are set,
                                            // keeping its mark price and liquidation distance
                                            // live.
                                            if (tv_marked_price != null) {
                                                tv_marked_price.setText(StringUtils.saveCount(mark_price, price_scale));
                                                if (mark_price != null) {
                                                    // Long: mark minus lp; short: lp minus mark; the
                                                    // percent is taken of the mark. For example, mark
                                                    // 40000, lp 36000 and side 1 give 4000 and 10
                                                    // percent.
                                                    BigDecimal bigDecimal = new BigDecimal(mark_price).abs();//current
                                                    BigDecimal lpDecimal = new BigDecimal(StringUtils.saveCount(lp + "", 2)).abs();
                                                    BigDecimal result = null;
                                                    // side is the last order button pressed. Before any
                                                    // press it is 0, result stays null and nothing is
                                                    // shown.
                                                    if (side == 1) {
                                                        result = bigDecimal.subtract(lpDecimal);
                                                    } else if (side == 2) {
                                                        result = lpDecimal.subtract(bigDecimal);
                                                    }
                                                    if (result != null) {
                                                        double baifenbi = result.doubleValue() / bigDecimal.doubleValue() * 100;
                                                        LogUtils.e("baifen", StringUtils.saveCount(result + "", 2) + "---lp-----" + lp + "-----bigDecimal-----" + bigDecimal.doubleValue());
                                                        String cha = StringUtils.saveCount(String.valueOf(result), 2);
                                                        // The amount is shown without its sign, while the
                                                        // percent keeps its sign.
                                                        if (cha.contains("-")) {
                                                            cha = cha.replace("-", "");
                                                        }
                                                        if (tv_difference != null) {
                                                            tv_difference.setText(StringUtils.saveCount(baifenbi + "", 2) + "%" + "(" + cha + ")");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (pair.equals("INDEX_" + SPUtils.getInstance().getString("contract"))) {
                                            index_price = bean.getCurrent();
                                            if (tvIndexPrice != null) {
                                                tvIndexPrice.setText(StringUtils.saveCount(index_price, price_scale));
                                            }
                                        }
                                    }
                                }
                            }
                            // finalList is shared with contractItemAdapter, so it is refilled
                            // rather than replaced.
                            if (finalList != null) {
                                finalList.clear();
                                finalList.addAll(list);
                            }
                            if (lvContract != null) {
                                contractItemAdapter.notifyDataSetChanged();
                            }
                        } else if (object.optString("topic").equals("orderbook@FUTURE_" + contract + "@" + depth + "@1@5")) {
                            ContentBean contentBean = new Gson().fromJson(text, ContentBean.class);
                            if (getActivity() == null) {
                                return;
                            }
                            // The lists are changed on the UI thread because the adapters read
                            // them while drawing.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    asks = contentBean.getData().getAsks();
                                    bids = contentBean.getData().getBids();
                                    if (asks != null) {
                                        // notifyDataSetChanged only schedules a redraw, so the
                                        // reverse that follows on the same thread is what gets
                                        // drawn. The ask click then indexes rightData in that
                                        // reversed order.
                                        rightData.clear();
                                        rightData.addAll(asks);
                                        sellOutAdapter.notifyDataSetChanged();
                                        Collections.reverse(rightData);
                                    }
                                    if (bids != null) {
                                        leftData.clear();
                                        leftData.addAll(bids);
                                        sellInAdapter.notifyDataSetChanged();
                                    }
                                    // Book data has arrived, so any loading indicator is closed.
                                    hideDialog();
                                }
                            });
                        }
                    }
                } else if (errCode.equals("200")) {//订阅的全推
                    // Order updates carry no data that is used here; the matching list is simply
                    // fetched again.
                    if (object.has("topic")) {
                        if (object.optString("topic").equals("orderupdate")) {
                            if (removeAll == 0) {
                                getCurrentActiva();
                            } else if (removeAll == 1) {
                                getCurrentTriggerActiva();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Releases the error object handed to this listener.
        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            errorResponse.release();
        }

        // No cleanup is needed here because onConnected resubscribes everything after a reconnect.
        @Override
        public void onDisconnect() {
        }

        @Override
        public void onConnectFailed(Throwable throwable) {
        }
    };

    /**
     * Inflated without a parent and not attached; the base fragment uses the returned view.
     */
    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_contract_transaction, null, false);
    }

    /**
     * Funding countdown. Each tick shows the remaining milliseconds through TimeUtils, and the end
     * fetches symbol info again, which starts a new countdown from the new next_fee_time.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长，和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // The view can be gone after the fragment's view is destroyed while the timer still
            // ticks.
            if (tvDownTime != null) {
                tvDownTime.setText(TimeUtils.millis2String(millisUntilFinished));
            }
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Clearing the field makes getSymbolInfo build a new timer instead of restarting this
            // finished one.
            if (time != null) {
                time = null;
            }
            getSymbolInfo();
        }
    }

    /**
     * Registers sticky observers. The login event reruns the visible setup, and event3 and event5
     * reload the position from the local cache. getPositionList posts event5 after caching a fresh
     * position list.
     */
    @Override
    protected void initView() {
        super.initView();

        IXEventBus.exLogin().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                setUserVisibleHint(true);
            }
        });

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
        // Classic pull-down header for the refresh layout.
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));

        // Logged out: only funding info reloads and the indicators stop at once. Logged in: the
        // open tab's list reloads, and its response stops the indicators.
        llSmart.setOnRefreshListener(refreshLayout -> {
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                getSymbolInfo();
                if (llSmart != null) {
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }
            } else {
                if (removeAll == 0) {
                    getCurrentActiva();
                } else if (removeAll == 1) {
                    getCurrentTriggerActiva();
                }
            }
        });
    }

    //刷新当前持仓
    private void refrshPostion() {
        // Reads the cached account data on a pool thread and copies the selected contract's row
        // into the holding, price, margin and leverage fields. View changes go through
        // runOnUiThread. Margin totals add up over all matching rows, while scalar fields keep the
        // last matching row.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // getActivity may already be null if the fragment detached before the task ran;
                // the cache read depends on it.
                HYBean contractInfo = AccountUtils.getLocalContractInfo(getActivity());
                if (contractInfo != null) {
                    List<HYBean.DataBean> data = contractInfo.getData();
                    // Re-read because the selection may have changed since the task was queued.
                    contract = SPUtils.getInstance().getString("contract");
                    totalPositionPrice = 0;
                    marginPostionTotal = 0;
                    marginDelegationTotal = 0;
                    LogUtils.e("contract------------", contract);
                    if (data != null) {
                        if (data != null && data.size() > 0) {
                            if (!StringUtils.isEmpty(contract)) {
                                for (int i = 0; i < data.size(); i++) {
                                    HYBean.DataBean dataBean = data.get(i);
                                    if (contract.equals(dataBean.getCurrency())) {
                                        LogUtils.e("contract------------", contract);
                                        if (!StringUtils.isEmpty(dataBean.getHolding())) {
                                            holding = dataBean.getHolding();
                                            // Position value in quote terms: holding "-200" with
                                            // mark_price "40000" adds 200 / 40000 = 0.005. The
                                            // three totals are zeroed above, so each refresh sums anew.
                                            double holdingD = (new BigDecimal(holding)).abs().doubleValue();
                                            // Until the first MARKET_ ticker mark_price is "0",
                                            // and the quotient is then Infinity in double
                                            // arithmetic.
                                            BigDecimal markBd = (new BigDecimal(mark_price)).abs();
                                            totalPositionPrice += holdingD / markBd.doubleValue();
                                            tp_price = dataBean.getTp_price();
                                            sl_price = dataBean.getSl_price();
                                            available = dataBean.getAvailable();
                                            String price = dataBean.getPrice();
                                            BigDecimal hpBd = new BigDecimal(price);
                                            // Average opening price of the position.
                                            // showSellInDialog uses it as the price of the part of
                                            // the position that is already held.
                                            hpPrice = hpBd.doubleValue();
                                            BigDecimal margin_position = (new BigDecimal(dataBean.getMargin_position())).abs();
                                            marginPostionTotal += margin_position.doubleValue();
                                            BigDecimal margin_delegation = (new BigDecimal(dataBean.getMargin_delegation())).abs();
                                            marginDelegationTotal += margin_delegation.doubleValue();
                                            leverage1 = dataBean.getLeverage();
                                            available_balance = dataBean.getAvailable_balance();
                                            liq_price = dataBean.getLiq_price();
                                            if (getActivity() != null) {
                                                // The leverage fields are written on the UI thread,
                                                // the same thread that runs the cost routines
                                                // reading them.
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        // A stored leverage of "0" puts the full-warehouse
                                                        // string in tvLever, and showSellInDialog tests that
                                                        // text to choose its formulas.
                                                        if (leverage1.equals("0")) {
                                                            if (tvLever != null) {
                                                                tvLever.setText(getString(R.string.contract_full_warehouse));
                                                            }
                                                            leverage = 0;
                                                            leverageInt = 100;
                                                        } else {
                                                            if (tvLever != null) {
                                                                tvLever.setText(leverage1 + "x");
                                                            }
                                                            if (!StringUtils.isEmpty(leverage1)) {
                                                                leverage = Float.parseFloat(leverage1);
                                                                leverageInt = Float.parseFloat(leverage1);
                                                            }
                                                        }
                                                        if (tvAv != null) {
                                                            tvAv.setText(StringUtils.saveCount(available_balance, 6));
                                                        }
                                                        LogUtils.e("available_balance", available_balance);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // After the fields refresh, the cost labels are recomputed, but only for
                    // BTCUSD and only when both inputs hold text.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (etWarehouse != null && !StringUtils.isEmpty(etWarehouse.getText().toString().trim()) && !StringUtils.isEmpty(etPrice.getText().toString().trim()) && contract.equals("BTCUSD")) {
                                    if (getActivity() != null) {
                                        changeResult();
                                    } else {
                                        changeVDSResult();
                                    }
                                }
                            }
                        });
                    }


                }
            }
        });
    }

    /**
     * 监听
     */
    @Override
    protected void initEvent() {
        //是否是被动委托；
        ckPassive.setOnCheckedChangeListener((compoundButton, b) -> {
            // The flag is persisted so that setUserVisibleHint and onResume can restore the box.
            if (b) {
                SPUtils.getInstance().putBoolean("checkPassive", true);
            } else {
                SPUtils.getInstance().putBoolean("checkPassive", false);
            }
        });
        // Tapping a bid row copies its first value, the price, into etPrice. Only the limit-style
        // types 1, 3 and 5 take a typed price, and the price watcher then trims and recomputes.
        lvSellIn.setOnItemClickListener((adapterView, view, i, l) -> {
            if (type == 1 || type == 3 || type == 5) {
                if (bids != null) {
                    List<String> values = bids.get(i).getValues();
                    etPrice.setText(values.get(0));
                }
            }
        });
        // Asks are clicked through rightData, the reversed copy, so the index matches the
        // displayed row.
        lvSellOut.setOnItemClickListener((adapterView, view, i, l) -> {
            if (type == 1 || type == 3 || type == 5) {
                if (rightData != null) {
                    List<String> values1 = rightData.get(i).getValues();
                    etPrice.setText(values1.get(0));
                }
            }
        });

        // The watcher keeps the trigger text to price_scale decimals, then sets which side may be
        // ordered.
        if (etTriggerPrice != null) {
            etTriggerPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Trims decimals beyond price_scale, turns a lone "." into "0." and cuts a
                    // leading zero that is not followed by "." back to "0". With price_scale 2:
                    // "12.345" becomes "12.34" and "05" becomes "0". Each setText runs the watcher
                    // again on the corrected text.
                    int posDot = s.toString().indexOf(".");
                    if (s.toString().contains(".")) {
                        if (s.length() - 1 - posDot > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etTriggerPrice.setText(s);
                            etTriggerPrice.setSelection(s.length());
                        }
                    }
                    //不允许以.开头
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        etTriggerPrice.setText(s);
                        etTriggerPrice.setSelection(s.length());
                    }

                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etTriggerPrice.setText(s.subSequence(0, 1));
                            return;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Sets the button state against the chosen reference price, then, for BTCUSD,
                    // snaps the last decimal digit.
                    String value = s.toString();
                    // Moves the main price field's cursor to its end.
                    etPrice.setSelection(etPrice.getText().length());
                    if (!StringUtils.isEmpty(value)) {
                        // The reference price is picked by comparing the trigger label with these
                        // string resources, so the label text must match one of them exactly.
                        // Index and marked prices are read back from their TextViews, skipped
                        // while those hold no number yet.
                        if (tvTrigger.getText().toString().equals(getString(R.string.contract_disk_price))) {
                            // The last trade price comes straight from the field; index and mark
                            // prices come from their labels.
                            currentOrIndexOrMarket(s, currentPrice);
                        } else if (tvTrigger.getText().toString().equals(getString(R.string.contract_index_price))) {
                            compareWithLabelPrice(s, tvIndexPrice);
                        } else if (tvTrigger.getText().toString().equals(getString(R.string.position_marked_price))) {
                            compareWithLabelPrice(s, tvContractValue);
                        }
                        // The BTCUSD rule applies once the decimals reach price_scale: a last
                        // digit of 6 to 9 becomes 5, and 1 to 4 becomes 0. With price_scale 1,
                        // "40000.7" becomes "40000.5" and "40000.3" becomes "40000.0"; 0 and 5
                        // stay.
                        if (value.contains(".")) {
                            if (!String.valueOf(value.charAt(value.length() - 1)).equals(".")) {
                                // Index 1 exists because the text contains "." and does not end
                                // with it.
                                String[] split = value.split("\\.");
                                if (price_scale == split[1].length()) {
                                    if (contract.equals("BTCUSD") && !String.valueOf(value.charAt(value.length() - 1)).equals(".")) {
                                        int i = Integer.parseInt(String.valueOf(value.substring(value.length() - 1, value.length())));
                                        if (i > 5) {
                                            String substring = value.substring(0, value.length() - 1) + "5";
                                            etTriggerPrice.setText(substring);
                                            etTriggerPrice.setSelection(etTriggerPrice.getText().length());
                                        } else if (i < 5 && i > 0) {
                                            String substring = value.substring(0, value.length() - 1) + "0";
                                            etTriggerPrice.setText(substring);
                                            etTriggerPrice.setSelection(etTriggerPrice.getText().length());
                                        }
                                    }
                                }
                                etTriggerPrice.setSelection(etTriggerPrice.getText().length());//强制光标移动末尾
                            }
                        }
                    } else {
                        // An empty trigger re-enables both sides with their normal backgrounds.
                        tvSellIn.setEnabled(true);
                        tvSellOut.setEnabled(true);

                        tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                        tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                    }

                }
            });
        }
        // The price and quantity watchers are attached after the trigger watcher.
        editChangePrice();
        editChangeWareHouse();


    }

    /**
     * Compares the trigger price with the number shown in refView. Text that is not a number, such
     * as the "--" placeholder shown until the contract's price comes, is skipped.
     */
    private void compareWithLabelPrice(Editable s, TextView refView) {
        BigDecimal refPrice;
        try {
            refPrice = new BigDecimal(refView.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // Passes the label's value in place of the last trade price, so one comparison routine
        // serves all three references.
        currentOrIndexOrMarket(s, refPrice.doubleValue());
    }

    /**
     * Equal prices disable both buttons. For the stop types 3 and 4, a trigger above the reference
     * enables only buy and one below enables only sell; the take-profit types 5 and 6 are the
     * reverse. For types 1 and 2, unequal prices leave the buttons unchanged. Example: type 3,
     * reference 40000, trigger 41000 enables buy only.
     */
    private void currentOrIndexOrMarket(Editable s, double currentPrice) {
        // The parameter shadows the currentPrice field, so this compares against whichever
        // reference the caller passed in.
        if (Double.parseDouble(s.toString()) == currentPrice) {
            tvSellIn.setEnabled(false);
            tvSellOut.setEnabled(false);

            tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
            tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);
        } else {
            if (type != 3 && type != 4) {
                if (type == 5 || type == 6) {
                    if (Double.parseDouble(s.toString()) < currentPrice) {
                        tvSellIn.setEnabled(true);
                        tvSellOut.setEnabled(false);

                        tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                        tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);
                    } else if (Double.parseDouble(s.toString()) > currentPrice) {
                        tvSellIn.setEnabled(false);
                        tvSellOut.setEnabled(true);

                        tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
                        tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                    }
                }
            } else {
                if (Double.parseDouble(s.toString()) < currentPrice) {
                    tvSellIn.setEnabled(false);
                    tvSellOut.setEnabled(true);

                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                } else if (Double.parseDouble(s.toString()) > currentPrice) {
                    tvSellIn.setEnabled(true);
                    tvSellOut.setEnabled(false);

                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);
                }
            }
        }

    }

    /**
     * Visible: re-reads the contract, resubscribes the book, fetches funding info and symbol data,
     * resets the form to a limit order, then lays out the logged-in or logged-out views. Hidden:
     * drops the order-update subscription and stops the countdown. onResume repeats most of this.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        if (isVisible) {
            contract = SPUtils.getInstance().getString("contract");
            socketData();
            getSymbolInfo();
            getSymbolList2();
            // price_scale still holds the value from before, because getSymbolList2 loads the new
            // one on a pool thread and redraws the depth label itself.
            MyApplication.DEPTH = price_scale;
            // Builds "0." plus price_scale − 1 zeros plus "1": scale 2 gives "0.01", scale 1 gives
            // "0.1", and scale 0 also gives "0.1" because the loop does not run.
            StringBuilder builder = new StringBuilder("0.");
            for (int i = 0; i < price_scale - 1; i++) {
                if (price_scale != 1) {
                    builder.append("0");
                } else {
                    break;
                }
            }
            if (tvDepth != null) tvDepth.setText(builder.toString() + "1");
            if (tvContractName != null) {
                if (LanguageUtil.getCountryIsChian())
                    tvContractName.setText(contract.replace("USD", "") + getResources().getString(R.string.window_contract));
                else tvContractName.setText(contract);
            }

            if (tvUnit != null) tvUnit.setText(getString(R.string.pice));
            if (etPrice != null) {
                etPrice.setEnabled(true);
                etPrice.setText("");
            }
            if (tvPrice != null) tvPrice.setText(getString(R.string.contract_limit_order));
            // The form always returns to a limit order with no trigger reference when the page
            // becomes visible.
            trigger_type = 0;
            type = 1;
            // A non-empty user id is taken as logged in.
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (llSmart != null) {
                    llSmart.setFocusable(true);
                    llSmart.setFocusableInTouchMode(true);
                    llSmart.requestFocus();
                }
                refrshPostion();
                // With removeAll just set to 0, the current-order request is the one that runs.
                removeAll = 0;
                if (removeAll == 0)
                    getCurrentActiva();
                else if (removeAll == 1)
                    getCurrentTriggerActiva();
                boolean checkedPassive = SPUtils.getInstance().getBoolean("checkPassive");
                if (ckPassive != null) {
                    if (checkedPassive) {
                        ckPassive.setChecked(true);
                    } else {
                        ckPassive.setChecked(false);
                    }
                }
                // "1" shows the trading controls; any other non-empty value shows the
                // risk-assessment link instead; an empty value leaves visibility unchanged.
                String futureState = UserManager.getInstance().getUserInfo().getFutureState();
                if (!StringUtils.isEmpty(futureState)) {
                    if (tvToLogin != null && tvToRiskac != null && llUseContract != null && rlLeaver != null) {
                        if (futureState.equals("1")) {
                            tvToLogin.setVisibility(View.GONE);
                            tvToRiskac.setVisibility(View.GONE);
                            rlLeaver.setVisibility(View.VISIBLE);
                            llUseContract.setVisibility(View.VISIBLE);
                            rlPassive.setVisibility(View.VISIBLE);

                        } else {
                            tvToLogin.setVisibility(View.GONE);
                            tvToRiskac.setVisibility(View.VISIBLE);
                            llUseContract.setVisibility(View.GONE);

                            rlLeaver.setVisibility(View.GONE);
                            rlPassive.setVisibility(View.GONE);
                        }
                    }
                }
                // Trigger rows are hidden because the form was reset to a limit order.
                if (rlTrigger != null) rlTrigger.setVisibility(View.GONE);
                if (llTrigger != null) llTrigger.setVisibility(View.GONE);
                if (tvSellOut != null && tvSellIn != null) {
                    tvSellIn.setEnabled(true);
                    tvSellOut.setEnabled(true);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                    tvSellIn.setText(getString(R.string.contract_by_dolong));
                    tvSellOut.setText(getString(R.string.contract_sellshort));
                }
                // Styles the current-orders tab as selected to match removeAll 0.
                if (viewTvCurrentActive != null && viewTriggerActive != null && tvCurrentActive != null && tvTriggerActive != null) {
                    viewTriggerActive.setVisibility(View.GONE);
                    viewTvCurrentActive.setVisibility(View.VISIBLE);
                    tvCurrentActive.setTextColor(Color.parseColor("#BB8421"));
                    tvTriggerActive.setTextColor(Color.parseColor("#999999"));
                }

            } else {
                // Logged-out layout: login link, empty text, and no trading controls or list.
                if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                    rlTrigger.setVisibility(View.GONE);
                    tvToLogin.setVisibility(View.VISIBLE);
                    tvToRiskac.setVisibility(View.GONE);
                    llUseContract.setVisibility(View.GONE);
                    lvActiveList.setVisibility(View.GONE);
                    tvNone.setVisibility(View.VISIBLE);
                    rlLeaver.setVisibility(View.GONE);
                    rlPassive.setVisibility(View.GONE);
                }

            }
        } else {
            // Only the private order-update subscription is dropped; the order-book subscription
            // stays.
            if (webSocket != null) {
                webSocket.send("{\"op\": \"unsubscribe\", \"args\": [\"orderupdate\"]}");
            }
            // Cancelled and cleared so the next visible pass builds a new timer.
            if (time != null) {
                time.cancel();
                time = null;
            }
        }
    }

    /**
     * Subscribes the order book for the stored contract at the current depth. It sends no
     * unsubscribe, so callers that change contract or depth send one first.
     */
    public void socketData() {
        contract = SPUtils.getInstance().getString("contract");
        if (webSocket != null) {
            webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@FUTURE_" + contract + "@" + depth + "@" + "1@5\"]}");
        }
    }

    /**
     * Stops the funding countdown and clears it so getSymbolInfo builds a new one on return.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (time != null) {
            time.cancel();
        }
        time = null;
    }

    /**
     * position is an index into lastList, the listed orders of the current contract, whichever
     * tab removeAll names. The dialog is stored in alertDialog, so the removal response can close it.
     */
    final void showRevocationTrustDialog(int position) {
        // The dialog stays open after confirm; the removal response dismisses it through
        // alertDialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View inflate = getLayoutInflater().inflate(R.layout.revocation_of_trust_layout, null);
        TextView tvCancel = (TextView) inflate.findViewById(R.id.tv_cancel_dg);
        TextView tvOk = (TextView) inflate.findViewById(R.id.tv_makesure);
        tvOk.setOnClickListener(view1 -> {

            // The open tab's unfiltered list must be non-empty before the order at this position
            // in lastList is removed.
            if (removeAll == 0) {
                if (currentData != null && currentData.size() > 0) {
                    removeActive(lastList.get(position).getId(), lastList.get(position).getSymbol());
                }
            } else if (removeAll == 1) {
                if (triggerData != null && triggerData.size() > 0) {
                    removeActive(lastList.get(position).getId(), lastList.get(position).getSymbol());
                }
            }
        });
        // Cancel dismisses whatever alertDialog holds, which is this dialog while it is the latest
        // one shown.
        tvCancel.setOnClickListener(view1 -> {
            alertDialog.dismiss();
        });
        dialog.setView(inflate);
        alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Confirmation for cancelling all orders of the open tab. It reuses the single-cancel layout
     * with the content text replaced, and confirm calls removeAllActive, whose reply dismisses the
     * dialog.
     */
    private void showRevocationTrustDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View inflate = getLayoutInflater().inflate(R.layout.revocation_of_trust_layout, null);
        TextView tvCancel = (TextView) inflate.findViewById(R.id.tv_cancel_dg);
        TextView tvOk = (TextView) inflate.findViewById(R.id.tv_makesure);
        ((TextView) inflate.findViewById(R.id.tv_content)).setText(getString(R.string.contract_remove_all));
        tvOk.setOnClickListener(view1 -> {
            removeAllActive();
        });
        tvCancel.setOnClickListener(view1 -> {
            alertDialog.dismiss();

        });
        dialog.setView(inflate);
        alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Posts contract/remove with the user id, symbol and order id, and shows the loading indicator
     * first. On code 200 it reloads the positions and the open tab's list and toasts; otherwise it
     * shows the server message. A network failure only hides the indicator and leaves the dialog
     * open.
     */
    private void removeActive(String id, String symbol) {
        showDialog();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("symbol", symbol);
        map.put("order_id", id);
        OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/remove", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread, before switching to the UI thread.
                String string = response.body().string();
                LogUtils.e(string);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        if (jsonObject.optInt("code") == 200) {
                            hideDialog();
                            getPositionList();
                            if (removeAll == 0)
                                getCurrentActiva();
                            else if (removeAll == 1)
                                getCurrentTriggerActiva();
                            ToastUtils.showShort(getString(R.string.contract_remove));
                            getPositionList();
                        } else {
                            hideDialog();
                            ToastUtils.showShort(jsonObject.optString("message"));
                        }
                        // Any parsed reply, success or error, closes the confirmation dialog.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * Runs only when isMenuVisible reports this page as the selected one. It repeats most of the
     * visible setup, but it clears lastList at once, always reloads current orders, and does not
     * reload the symbol list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isMenuVisible()) {
            // A dialog left open before the pause is closed.
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            if (llSmart != null) {
                llSmart.setFocusable(true);
                llSmart.setFocusableInTouchMode(true);
                llSmart.requestFocus();
            }
            // Re-read so the book subscription and labels follow a contract chosen on another
            // screen.
            contract = SPUtils.getInstance().getString("contract");
            socketData();
            if (tvUnit != null) tvUnit.setText(getString(R.string.pice));
            if (tvContractName != null) {
                if (LanguageUtil.getCountryIsChian())
                    tvContractName.setText(contract.replace("USD", "") + getResources().getString(R.string.window_contract));
                else tvContractName.setText(contract);
            }
            if (etPrice != null) {
                etPrice.setEnabled(true);
                etPrice.setText("");
            }
            if (tvPrice != null) tvPrice.setText(getString(R.string.contract_limit_order));
            trigger_type = 0;
            // Returns the form to a limit order, as setUserVisibleHint does.
            type = 1;
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                    tvToLogin.setVisibility(View.GONE);
                    tvToRiskac.setVisibility(View.GONE);
                    llUseContract.setVisibility(View.VISIBLE);
                    lvActiveList.setVisibility(View.VISIBLE);
                    tvNone.setVisibility(View.GONE);
                    rlLeaver.setVisibility(View.VISIBLE);
                }
                refrshPostion();
                if (SPUtils.getInstance().getBoolean("checkPassive")) {
                    ckPassive.setChecked(true);
                } else {
                    ckPassive.setChecked(false);
                }
                String futureState = UserManager.getInstance().getUserInfo().getFutureState();
                if (!StringUtils.isEmpty(futureState)) {
                    if (tvToLogin != null && tvToRiskac != null && llUseContract != null && rlLeaver != null) {
                        if (futureState.equals("1")) {
                            tvToLogin.setVisibility(View.GONE);
                            tvToRiskac.setVisibility(View.GONE);
                            rlLeaver.setVisibility(View.VISIBLE);
                            llUseContract.setVisibility(View.VISIBLE);
                            rlPassive.setVisibility(View.VISIBLE);

                        } else {
                            tvToLogin.setVisibility(View.GONE);
                            tvToRiskac.setVisibility(View.VISIBLE);
                            llUseContract.setVisibility(View.GONE);

                            rlLeaver.setVisibility(View.GONE);
                            rlPassive.setVisibility(View.GONE);
                        }
                    }
                }
                if (rlTrigger != null) rlTrigger.setVisibility(View.GONE);
                if (llTrigger != null) llTrigger.setVisibility(View.GONE);
                if (tvSellOut != null && tvSellIn != null) {
                    tvSellIn.setEnabled(true);
                    tvSellOut.setEnabled(true);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                    tvSellIn.setText(getString(R.string.contract_by_dolong));
                    tvSellOut.setText(getString(R.string.contract_sellshort));
                }
                // Back to the current-orders tab. lastList is emptied before the request so orders
                // of another contract are not shown while it loads.
                removeAll = 0;
                if (lastList != null) {
                    lastList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Resizes the list for its now empty adapter.
                setListViewHeight(lvActiveList);
                getCurrentActiva();
                if (viewTvCurrentActive != null && viewTriggerActive != null && tvCurrentActive != null && tvTriggerActive != null) {
                    viewTriggerActive.setVisibility(View.GONE);
                    viewTvCurrentActive.setVisibility(View.VISIBLE);
                    tvCurrentActive.setTextColor(Color.parseColor("#BB8421"));
                    tvTriggerActive.setTextColor(Color.parseColor("#999999"));
                }
            } else {
                if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                    rlPassive.setVisibility(View.GONE);
                    rlTrigger.setVisibility(View.GONE);
                    tvToLogin.setVisibility(View.VISIBLE);
                    tvToRiskac.setVisibility(View.GONE);
                    llUseContract.setVisibility(View.GONE);
                    lvActiveList.setVisibility(View.GONE);
                    tvNone.setVisibility(View.VISIBLE);
                    rlLeaver.setVisibility(View.GONE);
                }

            }
            // Funding info and countdown load in both the logged-in and logged-out cases.
            getSymbolInfo();
        }
    }

    /**
     * Each quantity change recomputes the cost labels with the routine that matches the contract.
     */
    private void editChangeWareHouse() {
        if (etWarehouse != null) {
            etWarehouse.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (contract.equals("BTCUSD"))
                        changeResult();
                    else
                        changeVDSResult();
                }
            });
        }
    }

    /**
     * 价格输入框添加监听
     */
    private void editChangePrice() {
        // The price watcher keeps the text within price_scale decimals, snaps BTCUSD prices to 0
        // or 5 in the last digit, and recomputes the costs.
        if (etPrice != null)
            etPrice.addTextChangedListener(new TextWatcher() {
                private CharSequence s;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //删除“.”后面超过price_scale位后的数据
                    if (s.toString().contains(".")) {
                        // With price_scale 1, "40000.25" becomes "40000.2".
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    }
                    //如果"."在起始位置,则起始位置自动补0
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        etPrice.setText(s);
                    }
                    //如果起始位置为0 且第二位跟的不是".",则无法后续输入
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etPrice.setText(s.subSequence(0, 1));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String string = s.toString();
                    // Snapping with setText runs this watcher again, and that nested pass
                    // recomputes costs with the snapped value.
                    if (string.contains(".") && !String.valueOf(string.charAt(string.length() - 1)).equals(".")) {
                        String[] arr = string.split("\\.");
                        if (price_scale == arr[1].length()) {
                            //BTCUSD 价格末位只取 0 或 5
                            if (contract.equals("BTCUSD")) {
                                if (!String.valueOf(string.charAt(string.length() - 1)).equals(".")) {
                                    int parseInt = Integer.parseInt(String.valueOf(string.substring(string.length() - 1, string.length())));
                                    if (parseInt > 5) {
                                        String replace = string.substring(0, string.length() - 1) + "5";
                                        etPrice.setText(replace);
                                        etPrice.setSelection(etPrice.getText().length());
                                    } else if (parseInt < 5) {
                                        if (parseInt > 0) {
                                            String replace = string.substring(0, string.length() - 1) + "0";
                                            etPrice.setText(replace);
                                            etPrice.setSelection(etPrice.getText().length());
                                        }

                                    }
                                }
                            }
                        }

                    }
                    // Keeps the cursor at the end after any rewrite.
                    etPrice.setSelection(etPrice.getText().length());
                    // Every price change recomputes costs, even when the text is not a complete
                    // number yet.
                    if (contract.equals("BTCUSD")) {
                        changeResult();
                    } else {
                        changeVDSResult();
                    }
                }
            });
    }

    /**
     * 非 BTCUSD 合约时，根据价格和数量计算并显示 tvInEnd、tvOutEnd 的数值
     */
    private void changeVDSResult() {
        // Works only when both views exist and both inputs hold text; otherwise the labels keep
        // their earlier values.
        if (etWarehouse != null && etPrice != null) {
            String warehouse = etWarehouse.getText().toString();
            String price = etPrice.getText().toString();
            if (!StringUtils.isEmpty(warehouse) && !StringUtils.isEmpty(price)) {
                // Parsed as a double, so decimal quantities pass here.
                double parseInt = Double.parseDouble(warehouse);
                // Limit-style types parse the typed price unless the field holds the market
                // placeholder, in which case parseprice keeps its earlier value. Market types use
                // currentPrice.
                if (type == 1 || type == 3 || type == 5) {//限价
                    if (!price.equals(getString(R.string.contract_optimal)))
                        parseprice = Double.parseDouble(price);
                } else {
                    parseprice = currentPrice;
                }

                parseHolding = Double.parseDouble(holding);
                // Value of this order, for example price 2000 × 10 contracts × multiplier 0.01 =
                // 200.
                double positionValue = parseprice * parseInt * multiplier;
                double marginPosition = totalPositionPrice + totalPrice;
                // Initial-margin tier for everything held and open plus this order. doIM_vds
                // returns at once from the table and refreshes contract parameters in the
                // background.
                double initialMargin = doIM_vds(totalPositionPrice + totalPrice + positionValue);
                finalIM = initialMargin;
                //杠杆为0时使用最大杠杆,只用于本次计算
                float leverage = leverageInt;
                if (leverage == 0) {
                    leverage = Float.parseFloat(max_leverage);
                }
                // Starts from the current tier. The table below replaces it only for totals from
                // 50 up to 500, and outside that range it keeps finalIM.
                lastIM_vds = finalIM;
                //信号线按已占用的持仓与委托价值分档
                if (marginPosition <= 50) {
                } else if (marginPosition <= 100 && marginPosition > 50) {
                    lastIM_vds = 0.055;
                } else if (marginPosition <= 150 && marginPosition > 100) {
                    lastIM_vds = 0.06;
                } else if (marginPosition <= 200 && marginPosition > 150) {
                    lastIM_vds = 0.065;
                } else if (marginPosition <= 250 && marginPosition > 200) {
                    lastIM_vds = 0.07;
                } else if (marginPosition <= 300 && marginPosition > 250) {
                    lastIM_vds = 0.075;
                } else if (marginPosition <= 350 && marginPosition > 300) {
                    lastIM_vds = 0.08;
                } else if (marginPosition <= 400 && marginPosition > 350) {
                    lastIM_vds = 0.085;
                } else if (marginPosition <= 450 && marginPosition > 400) {
                    lastIM_vds = 0.09;
                } else if (marginPosition <= 500 && marginPosition > 450) {
                    lastIM_vds = 0.095;
                }
                // Four cases follow, chosen by whether holding is zero and whether any current
                // order exists.
                if (currentData != null) {
                    if (parseHolding == 0 && currentData.size() == 0) {
                        //当下仓位为0且无委托
                        double positionValue2 = parseInt * parseprice * multiplier;
                        finalIM = doIM_vds(positionValue2);
                        double o = positionValue / leverage * (finalIM + 1) + 2 * (take_rate * positionValue);
                        // Only a numeric, non-zero result is written; otherwise the labels keep
                        // their earlier text.
                        if (StringUtils.isNumer("" + o) && o != 0) {
                            String s = StringUtils.saveCount("" + o, 6);
                            if (tvInEnd != null) {
                                tvInEnd.setText("" + s);
                            }
                            if (tvOutEnd != null) {
                                tvOutEnd.setText("" + s);
                            }
                        }

                    } else if (parseHolding != 0 && currentData.size() == 0) {
                        //有持仓且无委托
                        if (holding.contains("-")) {
                            //SHORT
                            double positionValue1 = parseprice * parseInt * multiplier;
                            double v1 = totalPositionPrice + positionValue1;
                            double finalG = doIM_vds(v1);
                            finalIM = finalG;
                            // Above the signal line, the cost also includes re-margining the
                            // existing position at the new tier, minus the margin it already
                            // holds.
                            if (lastIM_vds < finalG) {
                                //超出信号线
                                double end = positionValue1 / leverage * (finalG + 1) + take_rate * positionValue1 * 2 + (marginPosition / leverage * (finalG + 1) - marginPostionTotal);
                                if (StringUtils.isNumer("" + end) && end != 0) {
                                    String s2 = StringUtils.saveCount("" + end, 6);
                                    tvOutEnd.setText("" + s2);
                                }
                            } else {
                                double end = positionValue1 / leverage * (finalG + 1) + take_rate * positionValue1 * 2;
                                if (StringUtils.isNumer("" + end) && end != 0) {
                                    String s2 = StringUtils.saveCount("" + end, 6);
                                    tvOutEnd.setText("" + s2);
                                }
                            }

                            // Example: holding −30 and quantity 50 leave 20 contracts opened long,
                            // which are costed. A result of 0 or less only reduces the short, so
                            // the buy cost shows zero.
                            double parseH = parseHolding + parseInt;
                            if (parseH > 0) {
                                double positionValue2 = parseHolding + parseInt;
                                positionValue2 = positionValue2 * parseprice * multiplier;
                                double v = totalPositionPrice + totalPrice + positionValue2;
                                double finalG2 = doIM_vds(v);
                                finalIM = finalG2;
                                if (lastIM_vds < finalG2) {
                                    //超出信号线
                                    double end1 = positionValue2 / leverage * (finalG2 + 1) + take_rate * positionValue2 * 2 + (marginPosition / leverage * (finalG2 + 1) - marginPostionTotal);
                                    if (StringUtils.isNumer("" + end1) && end1 != 0) {
                                        String s3 = StringUtils.saveCount("" + end1, 6);
                                        if (tvInEnd != null) {
                                            tvInEnd.setText("" + s3);
                                        }
                                    }
                                } else {
                                    double end1 = positionValue2 / leverage * (finalG2 + 1) + take_rate * positionValue2 * 2;
                                    if (StringUtils.isNumer("" + end1) && end1 != 0) {
                                        String s3 = StringUtils.saveCount("" + end1, 6);
                                        if (tvInEnd != null) {
                                            tvInEnd.setText("" + s3);
                                        }
                                    }
                                }
                            } else {
                                //数量小于等于持仓数量
                                tvInEnd.setText("0.000000");
                            }
                        } else {
                            //LONG
                            double positionValue1 = parseprice * parseInt * multiplier;
                            double v1 = totalPositionPrice + totalPrice + positionValue1;
                            double finalG = doIM_vds(v1);
                            finalIM = finalG;
                            if (lastIM_vds < finalG) {
                                //超出信号线
                                double end = positionValue1 / leverage * (finalG + 1) + take_rate * positionValue1 * 2 + (marginPosition / leverage * (finalG + 1) - marginDelegationTotal);
                                if (StringUtils.isNumer("" + end) && end != 0) {
                                    String s2 = StringUtils.saveCount("" + end, 6);
                                    if (tvInEnd != null) {
                                        tvInEnd.setText("" + s2);
                                    }
                                }
                            } else {
                                double end = positionValue1 / leverage * (finalG + 1) + take_rate * positionValue1 * 2;
                                if (StringUtils.isNumer("" + end) && end != 0) {
                                    String s2 = StringUtils.saveCount("" + end, 6);
                                    if (tvInEnd != null) {
                                        tvInEnd.setText("" + s2);
                                    }
                                }
                            }
                            double positionValue2 = parseInt - parseHolding;
                            if (positionValue2 > 0) {
                                positionValue2 = positionValue2 * parseprice * multiplier;
                                double v = totalPositionPrice + totalPrice + positionValue2;
                                double finalG2 = doIM_vds(v);
                                finalIM = finalG2;
                                if (lastIM_vds < finalG2) {
                                    //超出信号线
                                    double end1 = positionValue2 / leverage * (finalG2 + 1) + take_rate * positionValue2 * 2 + (marginPosition / leverage * (finalG2 + 1) - marginPostionTotal);
                                    if (StringUtils.isNumer("" + end1) && end1 != 0) {
                                        String s3 = StringUtils.saveCount("" + end1, 6);
                                        tvOutEnd.setText("" + s3);
                                    }
                                } else {
                                    double end1 = positionValue2 / leverage * (finalG2 + 1) + take_rate * positionValue2 * 2;
                                    if (StringUtils.isNumer("" + end1) && end1 != 0) {
                                        String s3 = StringUtils.saveCount("" + end1, 6);
                                        tvOutEnd.setText("" + s3);
                                    }
                                }
                            } else {
                                //数量小于等于持仓数量
                                tvOutEnd.setText("0.000000");
                            }
                        }
                    } else if (parseHolding != 0 && currentData.size() != 0) {
                        //有持仓且有委托
                        if (holding.contains("-")) {
                            //SHORT
                            if (lastIM_vds < initialMargin) {
                                //超出信号线
                                double end = positionValue / leverage * (initialMargin + 1) + take_rate * positionValue * 2 + (marginPosition / leverage * (initialMargin + 1) - marginPostionTotal - marginDelegationTotal);
                                if (StringUtils.isNumer("" + end) && end != 0) {
                                    String s2 = StringUtils.saveCount("" + end, 6);
                                    tvOutEnd.setText("" + s2);
                                }
                            } else {
                                double end = positionValue / leverage * (initialMargin + 1) + take_rate * positionValue * 2;
                                if (StringUtils.isNumer("" + end) && end != 0) {
                                    String s2 = StringUtils.saveCount("" + end, 6);
                                    tvOutEnd.setText("" + s2);
                                }
                            }
                            double parseH = parseHolding + parseInt;

                            if (parseH > 0) {
                                double positionValue2 = parseHolding + parseInt;
                                positionValue2 = positionValue2 * parseprice * multiplier;
                                double v = totalPositionPrice + totalPrice + positionValue2;
                                double finalG2 = doIM_vds(v);
                                finalIM = finalG2;
                                if (lastIM_vds < finalG2) {
                                    //超出信号线
                                    double end1 = positionValue2 / leverage * (initialMargin + 1) + take_rate * positionValue2 * 2 + (marginPosition / leverage * (finalG2 + 1) - marginPostionTotal - marginDelegationTotal);
                                    if (StringUtils.isNumer("" + end1) && end1 != 0) {
                                        String s3 = StringUtils.saveCount("" + end1, 6);
                                        if (tvInEnd != null) {
                                            tvInEnd.setText("" + s3);
                                        }
                                    }
                                } else {
                                    double end1 = positionValue2 / leverage * (initialMargin + 1) + take_rate * positionValue2 * 2;
                                    if (StringUtils.isNumer("" + end1) && end1 != 0) {
                                        String s3 = StringUtils.saveCount("" + end1, 6);
                                        if (tvInEnd != null) {
                                            tvInEnd.setText("" + s3);
                                        }
                                    }
                                }
                            } else {
                                //数量小于等于持仓数量
                                if (tvInEnd != null) {
                                    tvInEnd.setText("0.000000");
                                }
                            }
                        } else {
                            //LONG
                            if (lastIM_vds < initialMargin) {
                                //超出信号线
                                double end = positionValue / leverage * (initialMargin + 1) + take_rate * positionValue * 2 + (marginPosition / leverage * (initialMargin + 1) - marginPostionTotal - marginDelegationTotal);
                                if (StringUtils.isNumer("" + end) && end != 0) {
                                    String s2 = StringUtils.saveCount("" + end, 6);
                                    if (tvInEnd != null) {
                                        tvInEnd.setText("" + s2);
                                    }
                                }
                            } else {
                                double end = positionValue / leverage * (initialMargin + 1) + take_rate * positionValue * 2;
                                if (StringUtils.isNumer("" + end) && end != 0) {
                                    String s2 = StringUtils.saveCount("" + end, 6);
                                    if (tvInEnd != null) {
                                        tvInEnd.setText("" + s2);
                                    }
                                }
                            }
                            double parseH = parseInt - parseHolding;
                            if (parseH > 0) {
                                double positionValue2 = parseH;
                                positionValue2 = positionValue2 * parseprice * multiplier;
                                double v = totalPositionPrice + totalPrice + positionValue2;
                                double finalG2 = doIM_vds(v);
                                finalIM = finalG2;
                                if (lastIM_vds < finalG2) {
                                    //超出信号线
                                    double end1 = positionValue2 / leverage * (initialMargin + 1) + take_rate * positionValue2 * 2 + (marginPosition / leverage * (finalG2 + 1) - marginPostionTotal - marginDelegationTotal);
                                    if (StringUtils.isNumer("" + end1) && end1 != 0) {
                                        String s3 = StringUtils.saveCount("" + end1, 6);
                                        tvOutEnd.setText("" + s3);
                                    }
                                } else {
                                    double end1 = positionValue2 / leverage * (initialMargin + 1) + take_rate * positionValue2 * 2;
                                    if (StringUtils.isNumer("" + end1) && end1 != 0) {
                                        String s3 = StringUtils.saveCount("" + end1, 6);
                                        tvOutEnd.setText("" + s3);
                                    }
                                }
                            } else {
                                //数量小于等于持仓数量
                                tvOutEnd.setText("0.000000");
                            }
                        }
                    } else if (parseHolding == 0 && currentData.size() != 0) {
                        //仓位为0
                        if (lastIM_vds < initialMargin) {
                            double end = positionValue / leverage * (initialMargin + 1) + take_rate * positionValue * 2 + (marginPosition / leverage * (initialMargin + 1) - marginPostionTotal);
                            if (StringUtils.isNumer("" + end) && end != 0) {
                                String s = StringUtils.saveCount("" + end, 6);
                                tvOutEnd.setText("" + s);
                                if (tvInEnd != null) {
                                    tvInEnd.setText("" + s);
                                }
                            }
                        } else {
                            double end = positionValue / leverage * (initialMargin + 1) + take_rate * positionValue * 2;
                            if (StringUtils.isNumer("" + end) && end != 0) {
                                String s = StringUtils.saveCount("" + end, 6);
                                tvOutEnd.setText("" + s);
                                if (tvInEnd != null) {
                                    tvInEnd.setText("" + s);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //作用:用于改变面板中所有的数值
    private void changeResult() {
        // BTCUSD is coin-margined, so amounts are expressed as contracts divided by price, in
        // coin, and leverage becomes a rate of 100 ÷ leverageInt.
        if (null != etWarehouse && null != etPrice) {
            //数量
            String warehouse = etWarehouse.getText().toString();
            //价格
            String price = etPrice.getText().toString();
            if (StringUtils.isEmpty(warehouse) || StringUtils.isEmpty(price)) {
                return;
            }

            double  parseNum = Float.parseFloat(warehouse);
            if (type == 1 || type == 3 || type == 5) {
                if (!price.equals(getString(R.string.contract_optimal))) {
                    parseprice =  Float.parseFloat(price);
                }
            } else { //当前最新价格
                parseprice = currentPrice;
            }

            parseHolding = Double.parseDouble(holding);

            //predecessor表示委托张数数量
            double predecessor = parseNum / parseprice;

            //总持仓价值
            double totalAllPrice=totalPrice+totalPositionPrice;
            // 含本次委托的保证金率，后续分支会改写 finalIM，这里单独保留
            double allIM = doIM(totalAllPrice  + predecessor);
            finalIM = allIM;

            //转换杠杆倍数
            float leverage;
            // Zero means "use max_leverage", which must then hold a parsable number. Otherwise the
            // value is float division, e.g. leverageInt 20 gives 5, and the default 10 gives 10.
            if (leverageInt == 0) {
                leverage = Float.parseFloat(max_leverage);
            } else {
                leverage = 100 / leverageInt;
            }
            //维持保证金率
            double allMM = 0.0100;
            if (totalAllPrice <= 200) {
                allMM = 0.0100;
            } else if (totalAllPrice <= 300 && totalAllPrice > 200) {
                allMM = 0.0150;
            } else if (totalAllPrice <= 400 && totalAllPrice > 300) {
                allMM = 0.0200;
            } else if (totalAllPrice <= 500 && totalAllPrice > 400) {
                allMM = 0.0250;
            } else if (totalAllPrice <= 600 && totalAllPrice > 500) {
                allMM = 0.0300;
            } else if (totalAllPrice <= 700 && totalAllPrice > 600) {
                allMM = 0.0350;
            } else if (totalAllPrice <= 800 && totalAllPrice > 700) {
                allMM = 0.0400;
            } else if (totalAllPrice <= 900 && totalAllPrice > 800) {
                allMM = 0.0450;
            } else if (totalAllPrice <= 1000 && totalAllPrice > 900) {
                allMM = 0.0500;
            } else if (totalAllPrice <= 1100 && totalAllPrice > 1000) {
                allMM = 0.0550;
            } else if (totalAllPrice <= 1200 && totalAllPrice > 1100) {
                allMM = 0.0600;
            } else if (totalAllPrice <= 1300 && totalAllPrice > 1200) {
                allMM = 0.0650;
            } else if (totalAllPrice <= 1400 && totalAllPrice > 1300) {
                allMM = 0.0700;
            } else if (totalAllPrice <= 1500 && totalAllPrice > 1400) {
                allMM = 0.0750;
            } else if (totalAllPrice <= 1600 && totalAllPrice > 1500) {
                allMM = 0.0800;
            } else if (totalAllPrice <= 1700 && totalAllPrice > 1600) {
                allMM = 0.0850;
            } else if (totalAllPrice <= 1800 && totalAllPrice > 1700) {
                allMM = 0.0900;
            } else if (totalAllPrice <= 1900 && totalAllPrice > 1800) {
                allMM = 0.0950;
            } else if (totalAllPrice <= 2000 && totalAllPrice > 1900) {
                allMM = 0.1000;
            }
            lastIM = allMM;
            // currentData is null until initData runs, and the labels are left untouched until
            // then.
            if (currentData == null) {
                return;
            }
            /** 无持仓 **/
            if (parseHolding == 0 && 0 == currentData.size()) {
                finalIM = doIM(parseNum / parseprice);
                double takerFee;
                if (lastIM < finalIM) {
                    takerFee = finalIM * predecessor * leverage + take_rate * predecessor * 2;
                } else {
                    takerFee = finalIM * predecessor * leverage + take_rate * predecessor * 2;
                }
                if (StringUtils.isNumer("" + takerFee)) {
                    if (takerFee != 0) {
                        String cost = StringUtils.saveCount("" + takerFee, 4);
                        if (null != tvOutEnd && null != tvInEnd) {
                            tvOutEnd.setText("" + cost);
                            tvInEnd.setText("" + cost);
                        }
                    }
                }
            } else if (parseHolding != 0 && 0 == currentData.size()) {
                //委托---出end--不同仓位下的持仓
                if (holding.contains("-")) {
                    double predecessor1 = parseNum / parseprice;
                    finalIM = doIM(totalPositionPrice + predecessor1);
                    //出价格 为开仓价格
                    double takerFee;
                    if (lastIM < finalIM) {
                        takerFee = finalIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                        takerFee += (finalIM * totalAllPrice * leverage - marginPostionTotal);
                    } else {
                        takerFee = finalIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                    }
                    if (StringUtils.isNumer("" + takerFee)) {
                        if (takerFee != 0) {
                            String cost = StringUtils.saveCount("" + takerFee, 4);
                            if (null != tvOutEnd) {
                                tvOutEnd.setText("" + cost);
                            }
                        }
                    }
                    // For a short, buying costs only the part beyond the short, for example −30 +
                    // 50 = 20 contracts; otherwise the buy label shows zero.
                    double finPrise = parseHolding + parseNum;
                    if (finPrise > 0) {
                        predecessor1 = finPrise / parseprice;
                        finalIM = doIM(totalPositionPrice + totalPrice + predecessor1);
                        //出价格 对手价格
                        if (lastIM < finalIM) {
                            takerFee = finalIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                            takerFee += (finalIM * totalAllPrice * leverage - marginPostionTotal);
                        } else {
                            takerFee = finalIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                        }
                        if (StringUtils.isNumer("" + takerFee)) {
                            if (takerFee != 0) {
                                String cost = StringUtils.saveCount("" + takerFee, 4);
                                if (null != tvInEnd) {
                                    tvInEnd.setText("" + cost);
                                }
                            }
                        }
                    } else {
                        if (null != tvInEnd) {
                            tvInEnd.setText("" + "0.0000");
                        }
                    }
                } else {
                    double takerFee;
                    double predecessor1 = parseNum / parseprice;
                    //入：价格 为开仓价格
                    finalIM = doIM(totalPositionPrice + totalPrice + predecessor1);
                    if (lastIM < finalIM) {
                        takerFee = finalIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                        takerFee += (finalIM * totalAllPrice * leverage - marginDelegationTotal);
                    } else {
                        takerFee = finalIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                    }
                    if (StringUtils.isNumer("" + takerFee)) {
                        if (takerFee != 0) {
                            String cost = StringUtils.saveCount("" + takerFee, 4);
                            if (null != tvInEnd) {
                                tvInEnd.setText("" + cost);
                            }
                        }
                    }
                    // For a long, selling costs only the part beyond the holding; otherwise the
                    // sell label shows zero.
                    double finPrise = parseNum - parseHolding;
                    if (finPrise > 0) {
                        predecessor1 = finPrise / parseprice;
                        //出：价格 对手方价格
                        finalIM = doIM(totalPositionPrice + totalPrice + predecessor1);
                        if (lastIM < finalIM) {
                            takerFee = finalIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                            takerFee += (finalIM * totalAllPrice * leverage - marginPostionTotal);
                        } else {
                            takerFee = finalIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                        }
                        if (StringUtils.isNumer("" + takerFee)) {
                            if (takerFee != 0) {
                                String cost = StringUtils.saveCount("" + takerFee, 4);
                                if (null != tvOutEnd) {
                                    tvOutEnd.setText("" + cost);
                                }
                            }
                        }
                    } else {
                        if (null != tvOutEnd) {
                            tvOutEnd.setText("" + "0.0000");
                        }
                    }
                }
                //持仓---委托
            } else if (parseHolding != 0 && currentData.size() != 0) {
                //不同仓位下的持仓
                if (holding.contains("-")) {
                    double takerFee;
                    if (lastIM < allIM) {
                        takerFee = allIM * predecessor * leverage + take_rate * predecessor * 2;
                        takerFee += (allIM * totalAllPrice * leverage -
                                marginPostionTotal - marginDelegationTotal);
                    } else {
                        takerFee = allIM * predecessor * leverage + take_rate * predecessor * 2;
                    }
                    if (StringUtils.isNumer("" + takerFee)) {
                        if (takerFee != 0) {
                            String cost = StringUtils.saveCount("" + takerFee, 4);
                            if (null != tvOutEnd) {
                                tvOutEnd.setText("" + cost);
                            }
                        }
                    }
                    double finPrise = parseHolding + parseNum;
                    if (finPrise > 0) {
                        double predecessor1 = finPrise / parseprice;
                        finalIM = doIM(totalPositionPrice + totalPrice + predecessor1);
                        //入：
                        if (lastIM < finalIM) {
                            takerFee = allIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                            takerFee += (finalIM * totalAllPrice * leverage - marginPostionTotal -
                                    marginDelegationTotal);
                        } else {
                            takerFee = allIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                        }
                        if (StringUtils.isNumer("" + takerFee)) {
                            if (takerFee != 0) {
                                String cost = StringUtils.saveCount("" + takerFee, 4);
                                if (null != tvInEnd) {
                                    tvInEnd.setText("" + cost);
                                }
                            }
                        }
                    } else {
                        if (null != tvInEnd) {
                            tvInEnd.setText("" + "0.0000");
                        }
                    }
                } else { //不同仓位下的持仓
                    double takerFee;
                    if (lastIM < allIM) {
                        takerFee = allIM * predecessor * leverage + take_rate * predecessor * 2;
                        takerFee += (allIM * totalAllPrice * leverage -
                                marginPostionTotal - marginDelegationTotal);
                    } else {
                        takerFee = allIM * predecessor * leverage + take_rate * predecessor * 2;
                    }
                    if (StringUtils.isNumer("" + takerFee)) {
                        if (takerFee != 0) {
                            String cost = StringUtils.saveCount("" + takerFee, 4);
                            if (null != tvInEnd) {
                                tvInEnd.setText("" + cost);
                            }
                        }
                    }

                    double finPrise = parseNum - parseHolding;
                    if (finPrise > 0) {
                        double predecessor1 = finPrise / parseprice;
                        finalIM = doIM(totalPositionPrice + totalPrice + predecessor1);
                        if (lastIM < finalIM) {
                            takerFee = allIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                            takerFee += (finalIM * totalAllPrice * leverage -
                                    marginPostionTotal - marginDelegationTotal);
                        } else {
                            takerFee = allIM * predecessor1 * leverage + take_rate * predecessor1 * 2;
                        }
                        if (StringUtils.isNumer("" + takerFee)) {
                            if (takerFee != 0) {
                                String cost = StringUtils.saveCount("" + takerFee, 4);
                                if (null != tvOutEnd) {
                                    tvOutEnd.setText("" + cost);
                                }
                            }
                        }
                    } else {
                        if (null != tvOutEnd) {
                            tvOutEnd.setText("" + "0.0000");
                        }
                    }
                }
            } else if (parseHolding == 0 && currentData.size() != 0) {
                //入
                if (lastIM < finalIM) {
                    double takerFee = finalIM * predecessor * leverage + take_rate * predecessor * 2;
                    takerFee = takerFee + (finalIM * totalAllPrice * leverage - marginPostionTotal);
                    if (StringUtils.isNumer("" + takerFee)) {
                        if (takerFee != 0) {
                            String cost = StringUtils.saveCount("" + takerFee, 4);
                            if (null != tvOutEnd && null != tvInEnd) {
                                tvOutEnd.setText("" + cost);
                                tvInEnd.setText("" + cost);
                            }
                        }
                    }
                } else {
                    double takerFee = finalIM * predecessor * leverage + take_rate * predecessor * 2;
                    if (StringUtils.isNumer("" + takerFee)) {
                        if (takerFee != 0) {
                            String cost = StringUtils.saveCount("" + takerFee, 4);
                            if (null != tvOutEnd && null != tvInEnd) {
                                tvOutEnd.setText("" + cost);
                                tvInEnd.setText("" + cost);
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * ButterKnife routes these view ids here. Both order buttons validate the form in a fixed
     * order before the confirmation dialog opens.
     */
    @OnClick({R.id.tv_lever, R.id.tv_sell_in, R.id.tv_sell_out, R.id.tv_trigger, R.id.tv_flat_warehouse,
            R.id.tv_open_warehouse, R.id.tv_contract_name, R.id.tv_price, R.id.img_k_line, R.id.ll_depth, R.id.tv_to_login,
            R.id.tv_current_active, R.id.tv_trigger_active,R.id.tv_to_riskac,R.id.tv_cancel_all})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_lever:
                // The leverage screen receives the holding, the current leverage text, the symbol,
                // the allowed leverage list and the maximum. It is started from the parent
                // fragment's activity.
                Intent intent = new Intent(getParentFragment().getActivity(), ChangeLeverActivity.class);
                intent.putExtra("holding", holding);
                intent.putExtra("lever", leverage1);
                intent.putExtra("contract", contract);
                intent.putExtra("changeLeverages", changeLeverages);
                intent.putExtra("max_leverage", max_leverage);
                startActivity(intent);
                break;
            // Checks run in order: quantity present and not the literal "0" or "0.0"; price
            // present and non-zero unless it is the market placeholder; quantity at most
            // 100000000; a trigger price for types 3 to 6; the buy cost not above available.
            case R.id.tv_sell_in:
                //买入做多
                if (StringUtils.isEmpty(etWarehouse.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_house));
                    return;
                } else if (etWarehouse.getText().toString().equals("0") || etWarehouse.getText().toString().equals("0.0")) {
                    ToastUtils.showShort(getString(R.string.error_message_30002));
                    return;
                }
                if (StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_input_price));
                    return;
                } else if (!etPrice.getText().toString().equals(getString(R.string.contract_optimal))) {
                    if (new BigDecimal(etPrice.getText().toString()).abs().doubleValue() == 0) {
                        ToastUtils.showShort(getString(R.string.error_message_30003));
                        return;
                    }
                }

                if (Double.parseDouble(etWarehouse.getText().toString().trim()) > 100000000) {
                    ToastUtils.showShort(getString(R.string.contract_max_amount));
                    return;
                }
                if (type != 1 && type != 2) {
                    if (StringUtils.isEmpty(etTriggerPrice.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.contract_input_trigger_price));
                        return;
                    }
                }
                if (null != tvInEnd) {
                    // Both values are compared as doubles after the BigDecimal parse.
                    BigDecimal bigDecimal1 = new BigDecimal(tvInEnd.getText().toString().trim());
                    BigDecimal bigDecimal2 = new BigDecimal(available);
                    if (bigDecimal1.doubleValue() > bigDecimal2.doubleValue()) {
                        ToastUtils.showShort(getString(R.string.insufficient_available_balance));
                        return;
                    }
                }
                // side is set before the dialog opens because showSellInDialog branches on it
                // throughout.
                side = 1;
                // The dialog opens only when NotDoubleClickUtils.isFastClick returns true.
                if (NotDoubleClickUtils.isFastClick()) {
                    showSellInDialog();
                }
                break;
            // Same checks as the buy button, but the cost comes from tvOutEnd and side becomes 2.
            case R.id.tv_sell_out:
                if (StringUtils.isEmpty(etWarehouse.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_house));
                    return;
                } else if (etWarehouse.getText().toString().equals("0") || etWarehouse.getText().toString().equals("0.0")) {
                    ToastUtils.showShort(getString(R.string.error_message_30002));
                    return;
                }
                if (StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_input_price));
                    return;
                } else if (!etPrice.getText().toString().equals(getString(R.string.contract_optimal))) {
                    if (new BigDecimal(etPrice.getText().toString()).abs().doubleValue() == 0) {
                        ToastUtils.showShort(getString(R.string.error_message_30003));
                        return;
                    }
                }
                if (Double.parseDouble(etWarehouse.getText().toString().trim()) > 100000000) {
                    ToastUtils.showShort(getString(R.string.contract_max_amount));
                    return;
                }
                if (type != 1 && type != 2) {
                    if (StringUtils.isEmpty(etTriggerPrice.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.contract_input_trigger_price));
                        return;
                    }
                }
                if (null != tvOutEnd) {
                    BigDecimal bigDecimal1 = new BigDecimal(tvOutEnd.getText().toString().trim());
                    BigDecimal bigDecimal2 = new BigDecimal(available);
                    if (bigDecimal1.doubleValue() > bigDecimal2.doubleValue()) {
                        ToastUtils.showShort(getString(R.string.insufficient_available_balance));
                        return;
                    }
                }
                side = 2;
                if (NotDoubleClickUtils.isFastClick()) {
                    showSellInDialog();
                }

                break;
            // Opens the trigger reference popup: last price, mark price or index price.
            case R.id.tv_trigger:
                initPop(R.layout.pop_contract_type);
                break;
            // These two cases only swap the button styling.
            case R.id.tv_flat_warehouse:
                tvFlatWarehouse.setBackgroundResource(R.drawable.btn_rund_contract_selector);
                tvFlatWarehouse.setTextColor(Color.parseColor("#BB8421"));
                tvOpenWarehouse.setBackgroundResource(R.drawable.btn_rund_contract);
                tvOpenWarehouse.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tv_open_warehouse:
                tvOpenWarehouse.setBackgroundResource(R.drawable.btn_rund_contract_selector);
                tvOpenWarehouse.setTextColor(Color.parseColor("#BB8421"));
                tvFlatWarehouse.setBackgroundResource(R.drawable.btn_rund_contract);
                tvFlatWarehouse.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tv_contract_name:
                initPop(R.layout.pop_contract_name);
                break;
            // Logged-out users get no response. Otherwise the open tab's unfiltered list must be
            // non-empty before the cancel-all dialog opens.
            case R.id.tv_cancel_all:
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    return;
                }
                if (removeAll == 0) {
                    if ((currentData != null) && (currentData.size() > 0)) {
                        showRevocationTrustDialog();
                    } else {
                        ToastUtils.showShort(getString(R.string.contract_no_active));
                    }
                } else if (removeAll == 1) {
                    if ((triggerData != null) && (triggerData.size() > 0)) {
                        showRevocationTrustDialog();
                    } else {
                        ToastUtils.showShort(getString(R.string.contract_no_active));
                    }
                }
                break;
            case R.id.tv_price:
                initPop(R.layout.pop_xianjia);
                break;
            // The chart screen receives the current price_scale to format its prices.
            case R.id.img_k_line:
                // K线启动
                Intent ktent = new Intent(getActivity(), ConKActivity.class);
                ktent.putExtra("price_scale", price_scale);
                startActivity(ktent);
                break;
            case R.id.ll_depth:
                initPop(R.layout.pop_depth);
                break;
            case R.id.tv_to_login:
                startActivity(LoginActivity.class);
                break;
            case R.id.tv_to_riskac:
                startActivity(RiskActivity.class);
                break;
            // Switches to current orders and reloads them for logged-in users. A trigger-order
            // reply that arrives later sees removeAll 0 and leaves lastList alone.
            case R.id.tv_current_active:
                /*当前委托*/
                removeAll = 0;
                viewTriggerActive.setVisibility(View.GONE);
                viewTvCurrentActive.setVisibility(View.VISIBLE);
                tvCurrentActive.setTextColor(Color.parseColor("#BB8421"));
                tvTriggerActive.setTextColor(Color.parseColor("#999999"));
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId()))
                    getCurrentActiva();
                break;
            // Switches to trigger orders, the mirror of the current-orders case.
            case R.id.tv_trigger_active:
                /*计划委托*/
                removeAll = 1;
                viewTriggerActive.setVisibility(View.VISIBLE);
                viewTvCurrentActive.setVisibility(View.GONE);
                tvCurrentActive.setTextColor(Color.parseColor("#999999"));
                tvTriggerActive.setTextColor(Color.parseColor("#BB8421"));
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId()))
                    getCurrentTriggerActiva();
                break;
        }
    }


    /**
     * Posts the FUTURE_-prefixed symbol to the symbol info endpoint. On code 200 it shows the
     * funding rate and starts the countdown to next_fee_time on the UI thread; other codes and
     * failures change nothing on screen.
     */
    private void getSymbolInfo() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        contract = SPUtils.getInstance().getString("contract");
        map.put("symbol", "FUTURE_" + contract);
        OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/account/symbol/info", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.optInt("code") == 200) {
                        SymbolInfo bean = new Gson().fromJson(string, SymbolInfo.class);
                        SymbolInfo.DataBean data = bean.getData();

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //资金费率
                                    if (!StringUtils.isEmpty(data.getFee_rate())) {
                                        // For example, a fee_rate of "0.000375" is shown as 0.0375
                                        // percent.
                                        float v = Float.parseFloat(data.getFee_rate()) * 100;
                                        //下次计算费用时间
                                        next_fee_time = data.getNext_fee_time();
                                        if (null != tvFeeRate) {
                                            tvFeeRate.setText(StringUtils.saveCount(v + "", 4) + "%");
                                        }
                                    }
                                    // A new timer is built only when none is kept; an existing
                                    // timer is restarted by start() with the length it was built
                                    // with.
                                    if (time == null) {
                                        Long aLong = next_fee_time - System.currentTimeMillis();
                                        time = new TimeCount(aLong, 1000);//构造CountDownTimer对象
                                    }
                                    time.start();

                                }
                            });
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //一键撤销
    private void removeAllActive() {
        // Posts contract/remove_all with the user id and trigger set to removeAll, 0 for current
        // orders and 1 for trigger orders. No symbol is sent.
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("trigger", removeAll);
        OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/remove_all", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                LogUtils.e("removeAll", string);

                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            // On success the positions and the open tab reload; on any parsed
                            // reply the confirmation dialog closes.
                            if (jsonObject.optInt("code") == 200) {
                                hideDialog();
                                ToastUtils.showShort(getString(R.string.contract_remove));
                                getPositionList();
                                if (removeAll == 0) {
                                    getCurrentActiva();
                                } else if (removeAll == 1) {
                                    getCurrentTriggerActiva();
                                }
                            } else {
                                hideDialog();
                                ToastUtils.showShort(jsonObject.optString("message"));
                            }
                            if (null != alertDialog) {
                                alertDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        });
    }

    //选择止盈止损方式类型的 PopWin
    private void showPopMenu(View anchorView, TextView tvSwitch, EditText et, int type) {
        // Popup under anchorView for choosing a take-profit or stop-loss reference. The entry
        // matching tvSwitch's text is highlighted. A choice sets the label, clears the price input
        // and stores 1, 2 or 3 in tp_type when type is 1 or in sl_type when type is 2.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_contract_profit_type, null);
        handleLogic();
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .create()
                .showAsDropDown(anchorView, 0, 20);
        TextView tv_disk = (TextView) contentView.findViewById(R.id.tv_disk);
        TextView tv_marked = (TextView) contentView.findViewById(R.id.tv_marked);
        TextView tv_index = (TextView) contentView.findViewById(R.id.tv_index);
        if ((tv_disk.getText().toString()).equals(tvSwitch.getText().toString())) {
            tv_disk.setTextColor(Color.parseColor("#A37C22"));
        } else if ((tv_marked.getText().toString()).equals(tvSwitch.getText().toString())) {
            tv_marked.setTextColor(Color.parseColor("#A37C22"));
        } else if ((tv_index.getText().toString()).equals(tvSwitch.getText().toString())) {
            tv_index.setTextColor(Color.parseColor("#A37C22"));
        }
        tv_disk.setOnClickListener(view -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            tvSwitch.setText(tv_disk.getText().toString());
            // The input is cleared because a price entered for one reference would not suit
            // another.
            et.setText("");
            if (type == 1) {
                tp_type = 1;
            } else if (type == 2) {
                sl_type = 1;
            }
        });
        tv_marked.setOnClickListener(view -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            tvSwitch.setText(tv_marked.getText().toString());
            et.setText("");
            if (type == 1) {
                tp_type = 2;
            } else if (type == 2) {
                sl_type = 2;
            }
        });
        tv_index.setOnClickListener(view -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            et.setText("");
            tvSwitch.setText(tv_index.getText().toString());
            if (type == 1) {
                tp_type = 3;
            } else if (type == 2) {
                sl_type = 3;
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

    //弹框购买
    private void showSellInDialog() {
        // The market types 2, 4 and 6 use currentPrice as text, for example "40000.0", so the
        // later parses always see a number.
        String warehouse = etWarehouse.getText().toString();
        String orderPrice = null;
        if (type == 1 || type == 3 || type == 5) {
            orderPrice = etPrice.getText().toString();
        } else if (type == 2 || type == 4 || type == 6) {
            orderPrice = currentPrice + "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.contract_item_layout, null);
        LinearLayout includeProfit = view.findViewById(R.id.include_profit_and_loss);
        LinearLayout llMarketIndex = view.findViewById(R.id.ll_market_index);
        CheckBox ckProfit = includeProfit.findViewById(R.id.ck_profit);
        CheckBox ckLoss = includeProfit.findViewById(R.id.ck_loss);
        RelativeLayout rlTypeProfit = includeProfit.findViewById(R.id.rl_type_profit);
        RelativeLayout rlTypeLoss = includeProfit.findViewById(R.id.rl_type_loss);
        EditText etPriceProfit = includeProfit.findViewById(R.id.et_price_profit);
        EditText etPriceLoss = includeProfit.findViewById(R.id.et_price_loss);
        TextView tvTipsProfit = includeProfit.findViewById(R.id.tv_tips_profit);
        TextView tvTipsLoss = includeProfit.findViewById(R.id.tv_tips_loss);
        TextView tvTypeProfit = includeProfit.findViewById(R.id.tv_type_profit);//止盈类型
        TextView tvTypeLoss = includeProfit.findViewById(R.id.tv_type_loss);//止损类型

        TextView tvDgCancel = view.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = view.findViewById(R.id.tv_dg_sell_in);
        TextView tv_mode = view.findViewById(R.id.tv_mode);
        TextView tv_what = view.findViewById(R.id.tv_what);
        TextView tv_value = view.findViewById(R.id.tv_value);
        TextView tv10 = view.findViewById(R.id.tv_10);
        TextView tvCan = view.findViewById(R.id.tv_can);
        TextView tv_cang = view.findViewById(R.id.tv_cang);
        TextView tvPriceMode = view.findViewById(R.id.tv_price_mode);
        TextView tvSecondMode = view.findViewById(R.id.tv_second_mode);
        TextView tvChengben = view.findViewById(R.id.tv_chengben);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        LinearLayout llTriggerDialog = view.findViewById(R.id.ll_trigger_dialog);
        TextView tvTriggerDialog = view.findViewById(R.id.tv_trigger_dialog);
        LinearLayout llTp = view.findViewById(R.id.ll_tp);
        LinearLayout llSl = view.findViewById(R.id.ll_sl);
        TextView tv_tp = view.findViewById(R.id.tv_tp);
        TextView tv_sl = view.findViewById(R.id.tv_sl);
        LinearLayout ll_wt_price = view.findViewById(R.id.ll_wt_price);
        TextView tv_wt_price = view.findViewById(R.id.tv_wt_price);

        // For plain limit and market orders the take-profit, stop-loss and order-price rows are
        // hidden in both branches. With a holding their texts are still filled. Integer.parseInt
        // requires holding to be whole-number text.
        if (type == 1 || type == 2) {
            if (Integer.parseInt(holding) == 0) {
                llMarketIndex.setVisibility(View.GONE);
                llTp.setVisibility(View.GONE);
                llSl.setVisibility(View.GONE);
                ll_wt_price.setVisibility(View.GONE);
            } else if (Integer.parseInt(holding) != 0) {
                llMarketIndex.setVisibility(View.GONE);
                llTp.setVisibility(View.GONE);
                llSl.setVisibility(View.GONE);
                ll_wt_price.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(tp_price) && Double.parseDouble(tp_price) != 0) {
                    tv_tp.setText(tp_price);
                } else {
                    tv_tp.setText("--");
                }
                if (!StringUtils.isEmpty(sl_price) && Double.parseDouble(sl_price) != 0) {
                    tv_sl.setText(sl_price);
                } else {
                    tv_sl.setText("--");
                }
                if (type == 1) {
                    tv_wt_price.setText(getString(R.string.contract_hPrice_limit) + " USD");
                } else if (type == 2) {
                    tv_wt_price.setText(getString(R.string.contract_market_price_sheet) + " USD");
                }
            }
        } else {
            llMarketIndex.setVisibility(View.GONE);
            llTp.setVisibility(View.GONE);
            llSl.setVisibility(View.GONE);
            ll_wt_price.setVisibility(View.GONE);
        }

        //止盈，止损选中
        ckProfit.isChecked();
        ckLoss.isChecked();
        // Both inputs start disabled. Checking a box enables its input, clears it and wires its
        // reference picker; unchecking disables it and hides its estimate.
        etPriceProfit.setEnabled(false);
        etPriceLoss.setEnabled(false);
        ckProfit.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rlTypeProfit.setOnClickListener(v -> {
                    showPopMenu(rlTypeProfit, tvTypeProfit, etPriceProfit, 1);
                });
                rlTypeProfit.setClickable(true);
                rlTypeProfit.setEnabled(true);
                etPriceProfit.setEnabled(true);
                etPriceProfit.setText("");
            } else {
                rlTypeProfit.setEnabled(false);
                rlTypeProfit.setClickable(false);
                etPriceProfit.setEnabled(false);
                etPriceProfit.setText("");
                tvTipsProfit.setVisibility(View.GONE);
            }

        });

        ckLoss.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rlTypeLoss.setOnClickListener(v -> {
                    showPopMenu(rlTypeLoss, tvTypeLoss, etPriceLoss, 2);
                });
                rlTypeLoss.setClickable(true);
                rlTypeLoss.setEnabled(true);
                etPriceLoss.setEnabled(true);
                etPriceLoss.setText("");
            } else {
                rlTypeLoss.setEnabled(false);
                rlTypeLoss.setClickable(false);
                etPriceLoss.setEnabled(false);
                etPriceLoss.setText("");
                tvTipsLoss.setVisibility(View.GONE);
            }
        });
        //止盈输入监听
        profitInput(etPriceProfit, tvTipsProfit, orderPrice, warehouse, tvTypeProfit);
        //止损输入
        lossInput(etPriceLoss, tvTipsLoss, orderPrice, warehouse, tvTypeLoss);

        // Stored in fields so ticker messages can keep this dialog's mark price and distance up to
        // date.
        tv_marked_price = (TextView) view.findViewById(R.id.tv_marked_price);
        tv_expect_price = (TextView) view.findViewById(R.id.tv_expect_price);
        tv_difference = (TextView) view.findViewById(R.id.tv_difference);
        // The mark price is copied from the page unless the page still shows the "--" placeholder.
        if (tv_marked_price != null && !StringUtils.isEmpty(tvContractValue.getText().toString()) && !tvContractValue.getText().toString().equals("--")) {
            tv_marked_price.setText(StringUtils.saveCount(tvContractValue.getText().toString(), 2));
        }
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        String tvPriceTrim = tvPrice.getText().toString().trim();
        // leverage is a float, so a setting of 10 shows as "10.0x".
        if (leverage == 0) {
            tvChengben.setText(getString(R.string.contract_cost_x) + getString(R.string.contract_full_warehouse));
        } else {
            tvChengben.setText(getString(R.string.contract_cost_x) + leverage + "x");
        }
        // coinAmount is contracts divided by price, e.g. 100 / 50000 = 0.002. Size and price are parsed
        // here, so an empty or non-numeric field throws before the isEmpty check further down is
        // reached.
        double coinAmount = Double.parseDouble(warehouse) / Double.parseDouble(orderPrice);
        double m = Double.parseDouble(orderPrice);
        iHolding = Integer.parseInt(holding);
        // Integer.parseInt here means a decimal quantity throws before the dialog is built.
        iHouse = Integer.parseInt(warehouse);
        // 开仓价值按持仓张数的绝对值计算
        int absHolding = iHolding;
        if (absHolding < 0) {
            absHolding = -absHolding;
        }
        // Example: holding −30 and an order of 20 give x = 50.
        int x = absHolding + iHouse;
        //开仓价值
        opPrice = multiplier * x * m;
        // Value of this order alone, shown as the order value for contracts other than BTCUSD.
        double houseValue = multiplier * iHouse * m;
        // imm and mm are picked by holding sign, contract and side. Branches that keep the
        // server's liq_price as lp leave imm and mm at their earlier values.
        if (holding.equals("0")) {
            if (contract.equals("BTCUSD")) {
                // Coin-margined margin is coinAmount scaled by 100F / leverageInt. leverageInt is a float,
                // so a value of 0 makes these terms infinite rather than throwing.
                imm = (100F / leverageInt) * (finalIM * coinAmount);
                //维持保证金
                mm = (finalIM / 2F) * coinAmount;
            } else {
                //开仓保证金
                imm = (opPrice / leverageInt) * (finalIM + 1);
                //维持保证金
                mm = (finalIM / 2F) * opPrice;
            }
        } else if (Integer.parseInt(holding) > 0) {
            if (contract.equals("BTCUSD")) {
                if (side == 1) {
                    if (iHolding + iHouse == 0) {
                        // A net zero result keeps the server's liquidation price as lp.
                        lp = new BigDecimal(liq_price).doubleValue();
                    } else if (iHolding + iHouse > 0) {
                        // Coin value of the combined long: the held contracts at the average price
                        // plus the new ones at the order price. For example, 100 at 40000 plus 100
                        // at 50000 gives 0.0025 + 0.002 = 0.0045.
                        double recge = (double) iHolding / hpPrice + (double) iHouse / Double.parseDouble(orderPrice);
                        double recges = (double) (iHolding + iHouse) / ((double) (iHolding + iHouse) / recge);
                        imm = finalIM * recges * (100F / leverageInt);
                        mm = (finalIM / 2F) * recges;
                    }
                } else if (side == 2) {
                    iHolding = Integer.parseInt(holding);
                    iHouse = -Integer.parseInt(etWarehouse.getText().toString());
                    if (iHolding + iHouse == 0) {
                        lp = new BigDecimal(liq_price).doubleValue();
                    } else if (iHolding + iHouse > 0) {
                        imm = finalIM * ((double) (iHolding + iHouse) / hpPrice) * (100F / leverageInt);
                        mm = (finalIM / 2F) * ((double) (iHolding + iHouse) / hpPrice);
                    } else if (iHolding + iHouse < 0) {
                        imm = finalIM * ((double) -(iHolding + iHouse) / Double.parseDouble(orderPrice)) * (100F / leverageInt);
                        mm = (finalIM / 2F) * ((double) -(iHolding + iHouse) / Double.parseDouble(orderPrice));
                    }
                }
            } else {
                //开仓保证金
                imm = (opPrice / leverageInt) * (finalIM + 1);
                //维持保证金
                mm = (finalIM / 2F) * opPrice;
            }
        } else if (Integer.parseInt(holding) < 0) {
            if (contract.equals("BTCUSD")) {
                if (side == 1) {
                    iHolding = Integer.parseInt(holding);
                    iHouse = Integer.parseInt(etWarehouse.getText().toString());
                    if (iHolding + iHouse == 0) {
                        lp = new BigDecimal(liq_price).doubleValue();
                    } else if (iHolding + iHouse > 0) {
                        imm = finalIM * ((double) (iHolding + iHouse) / Double.parseDouble(orderPrice)) * (100F / leverageInt);
                        mm = (finalIM / 2F) * ((double) (iHolding + iHouse) / Double.parseDouble(orderPrice));
                    } else if (iHolding + iHouse < 0) {
                        imm = finalIM * ((double) -(iHolding + iHouse) / hpPrice) * (100F / leverageInt);
                        mm = (finalIM / 2F) * ((double) -(iHolding + iHouse) / hpPrice);
                    }

                } else if (side == 2) {
                    iHolding = Integer.parseInt(holding);
                    iHouse = -Integer.parseInt(etWarehouse.getText().toString());
                    if (iHolding + iHouse == 0) {
                        lp = new BigDecimal(liq_price).doubleValue();
                    } else if (iHolding + iHouse < 0) {
                        imm = finalIM * ((double) -(iHolding + iHouse) / hpPrice) * (100F / leverageInt);
                        mm = (finalIM / 2F) * (double) -(iHolding + iHouse) / hpPrice;
                    }
                }
            } else {
                //开仓保证金
                imm = (opPrice / leverageInt) * (finalIM + 1);
                //维持保证金
                mm = (finalIM / 2F) * opPrice;
            }
        }
        {
            LogUtils.e("immmmmmmm", StringUtils.saveCount("" + imm, 8));
            LogUtils.e("immmmmmmm", StringUtils.saveCount("" + mm, 6));

            //强平价格
            if (side == 1) {
                // Resulting position after a buy, for example −30 + 50 = 20.
                v1 = Integer.parseInt(holding) + Integer.parseInt(warehouse);
                tv_cang.setText(v1 + "");
                tv_mode.setText(getString(R.string.contract_purchase));
                tv_mode.setTextColor(Color.parseColor("#01C38E"));
                // The dialog's mode text is copied from tvPrice only when it matches one of six
                // string resources exactly.
                if (tvPriceTrim.equals(getString(R.string.contract_limit_order))) {
                    tvPriceMode.setText(getString(R.string.contract_limit_order));
                } else if (tvPriceTrim.equals(getString(R.string.contract_market_order))) {
                    tvPriceMode.setText(getString(R.string.contract_market_order));
                } else if (tvPriceTrim.equals(getString(R.string.transaction_stop_limit))) {
                    tvPriceMode.setText(getString(R.string.transaction_stop_limit));
                } else if (tvPriceTrim.equals(getString(R.string.transaction_market_price_stop_loss))) {
                    tvPriceMode.setText(getString(R.string.transaction_market_price_stop_loss));
                } else if (tvPriceTrim.equals(getString(R.string.transaction_limit_profit))) {
                    tvPriceMode.setText(getString(R.string.transaction_limit_profit));
                } else if (tvPriceTrim.equals(getString(R.string.transaction_market_price_surplus))) {
                    tvPriceMode.setText(getString(R.string.transaction_market_price_surplus));
                }
                tvPriceMode.setTextColor(Color.parseColor("#01C38E"));
                tvSecondMode.setText(getString(R.string.contract_purchase));
                tvSecondMode.setTextColor(Color.parseColor("#01C38E"));
                tv_dg_sell_in.setText(getString(R.string.contract_purchase));
                // The buy-side cost is shown with a BTC suffix for every contract.
                tv10.setText(tvInEnd.getText().toString().trim() + " BTC");
                //多空
                String amountString = v1 + "";
                // dif is the absolute size of the resulting position.
                double dif = Double.parseDouble(amountString.contains("-") ? amountString.replace("-", "") : amountString);
                if (holding.equals("0")) {
                    if (contract.equals("BTCUSD")) {
                        if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                            // BTCUSD long, not full warehouse: lp = P × n ÷ ((imm − mm) × P × (1 −
                            // fee) + n). Example: P 40000, n 100, imm − mm 0.00009, fee 0.0007
                            // gives 4000000 ÷ 103.597 ≈ 38611.
                            lp = (currentPrice * dif) / ((imm - mm) * currentPrice * (1 - take_rate) + dif);
                        } else {
                            // In the full-warehouse case, available minus this order's cost is
                            // added to the margin term, which moves lp further from the price.
                            lp = (currentPrice * dif) / ((Double.parseDouble(available) - Double.parseDouble(tvInEnd.getText().toString()) + imm - mm) * currentPrice * (1 - take_rate) + dif);
                        }
                    } else {
                        if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                            // Other contracts, long: lp = (opening value − (imm − mm)) ÷
                            // (multiplier × x). Example: 1000, imm 106.5, mm 32.5, multiplier 0.01
                            // and x 50 give 926 ÷ 0.5 = 1852.
                            lp = (opPrice - (imm - mm)) / (multiplier * x);
                        } else {
                            lp = (opPrice - (imm - mm) - Double.parseDouble(available_balance) - Double.parseDouble(tvInEnd.getText().toString())) / (multiplier * x);
                        }
                    }
                } else if (Integer.parseInt(holding) > 0) {
                    if (contract.equals("BTCUSD")) {
                        if (v1 == 0) {
                            lp = new BigDecimal(liq_price).doubleValue();
                        } else if (v1 > 0) {
                            //均价=(多张+空张)/(多张/开仓均价+ 空张/最新价格)
                            double avgPrice = iHolding / hpPrice + iHouse / Double.parseDouble(orderPrice);
                            // Combined average price: total contracts divided by total coin value.
                            avgPrice = (iHolding + iHouse) / (avgPrice);
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = avgPrice * dif / ((imm - mm) * avgPrice * (1 - take_rate) + dif);
                            } else {
                                lp = avgPrice * dif / ((Double.parseDouble(available) - Double.parseDouble(tvInEnd.getText().toString()) + imm - mm) * avgPrice * (1 - take_rate) + dif);
                            }
                        }
                    } else {
                        if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                            lp = (opPrice - (imm - mm)) / (multiplier * x);
                        } else {
                            lp = (opPrice - (imm - mm) - Double.parseDouble(available_balance) - Double.parseDouble(tvInEnd.getText().toString())) / (multiplier * x);
                        }
                    }
                } else if (Integer.parseInt(holding) < 0) {
                    if (v1 == 0) {
                        lp = new BigDecimal(liq_price).doubleValue();
                    } else if (v1 > 0) {
                        if (contract.equals("BTCUSD")) {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (m * dif) / ((imm - mm) * m * (1 - take_rate) + dif);
                            } else {
                                lp = (m * dif) / ((Double.parseDouble(available) - Double.parseDouble(tvInEnd.getText().toString()) + imm - mm) * m * (1 - take_rate) + dif);
                            }
                        } else {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (opPrice - (imm - mm)) / (multiplier * x);
                            } else {
                                lp = (opPrice - (imm - mm) - Double.parseDouble(available_balance) - Double.parseDouble(tvInEnd.getText().toString())) / (multiplier * x);
                            }
                        }
                    } else if (v1 < 0) {
                        if (contract.equals("BTCUSD")) {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (hpPrice * dif) / ((imm - mm) * hpPrice * (1 - take_rate) + dif);
                            } else {
                                lp = (hpPrice * dif) / ((Double.parseDouble(available) - Double.parseDouble(tvInEnd.getText().toString()) + imm - mm) * hpPrice * (1 - take_rate) + dif);
                            }
                        } else {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (opPrice + (imm - mm)) / (multiplier * x);
                            } else {
                                lp = (opPrice + (imm - mm) + Double.parseDouble(available_balance) - Double.parseDouble(tvInEnd.getText().toString())) / (multiplier * x);
                            }
                        }
                    }
                }

                //做多爆仓线 不可能为负数
                if ((lp + "").contains("-")) {
                    // A minus sign anywhere in lp's text triggers this; BTCUSD then uses 1000000
                    // and other contracts use 0.
                    if (contract.equals("BTCUSD")) {
                        lp = 1000000;
                    } else {
                        lp = 0;
                    }
                }
                // Distance = mark − lp, and the percent is taken of the mark. The amount is shown
                // without its sign.
                if (mark_price != null) {
                    BigDecimal bigDecimal = new BigDecimal(mark_price).abs();

                    //与标记价格差额
                    BigDecimal difference = bigDecimal.subtract(new BigDecimal(StringUtils.saveCount(lp + "", 2)).abs());
                    //与标记价格差额百分比
                    double baifen = difference.doubleValue() / bigDecimal.doubleValue() * 100;
                    LogUtils.e("baifen", StringUtils.saveCount(difference + "", 2) + "---lp-----" + lp + "-----bigDecimal-----" + bigDecimal.doubleValue());

                    tv_difference.setText(StringUtils.saveCount(baifen + "", 2) + "%(" + (StringUtils.saveCount(difference + "", 2).contains("-") ? StringUtils.saveCount(difference + "", 2).replace("-", "") : StringUtils.saveCount(difference + "", 2)) + ")");
                }
            } else if (side == 2) {
                // Resulting position after a sell, for example 30 − 50 = −20.
                v1 = Integer.parseInt(holding) + (-Integer.parseInt(warehouse));       //持仓张数
                tv_cang.setText(v1 + "");
                // The sell-side cost is shown with a BTC suffix.
                tv10.setText(tvOutEnd.getText().toString().trim() + " BTC");
                tv_mode.setText(getString(R.string.contract_sell_out));
                tv_mode.setTextColor(Color.parseColor("#FF012E"));
                if (tvPriceTrim.equals(getString(R.string.contract_limit_order))) {
                    tvPriceMode.setText(getString(R.string.contract_limit_order));
                } else if (tvPriceTrim.equals(getString(R.string.contract_market_order))) {
                    tvPriceMode.setText(getString(R.string.contract_market_order));
                } else if (tvPriceTrim.equals(getString(R.string.transaction_stop_limit))) {
                    tvPriceMode.setText(getString(R.string.transaction_stop_limit));
                } else if (tvPriceTrim.equals(getString(R.string.transaction_market_price_stop_loss))) {
                    tvPriceMode.setText(getString(R.string.transaction_market_price_stop_loss));
                } else if (tvPriceTrim.equals(getString(R.string.transaction_limit_profit))) {
                    tvPriceMode.setText(getString(R.string.transaction_limit_profit));
                } else if (tvPriceTrim.equals(getString(R.string.transaction_market_price_surplus))) {
                    tvPriceMode.setText(getString(R.string.transaction_market_price_surplus));
                }
                tvPriceMode.setTextColor(Color.parseColor("#FF012E"));
                tvSecondMode.setText(getString(R.string.contract_sell_out));
                tvSecondMode.setTextColor(Color.parseColor("#FF012E"));
                tv_dg_sell_in.setText(getString(R.string.contract_sell_out));
                String amountString = v1 + "";
                double dif = Double.parseDouble(amountString.contains("-") ? amountString.replace("-", "") : amountString);
                if (holding.equals("0")) {
                    if (contract.equals("BTCUSD")) {
                        if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                            // BTCUSD short: lp = P × n ÷ (n − (imm − mm) × P × (1 − fee)). With
                            // the long example's figures, 4000000 ÷ 96.40 ≈ 41493.
                            lp = (currentPrice * dif) / (dif - (imm - mm) * currentPrice * (1 - take_rate));

                        } else {
                            lp = (currentPrice * dif) / (dif - (Double.parseDouble(available) - Double.parseDouble(tvOutEnd.getText().toString()) + imm - mm) * currentPrice * (1 - take_rate));

                        }
                    } else {
                        if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                            // Other contracts, short: lp = (opening value + (imm − mm)) ÷
                            // (multiplier × x). With the long example's figures, 1074 ÷ 0.5 =
                            // 2148.
                            lp = (opPrice + (imm - mm)) / (multiplier * x);
                        } else {
                            lp = (opPrice + (imm - mm) + Double.parseDouble(available_balance) - Double.parseDouble(tvOutEnd.getText().toString())) / (multiplier * x);
                        }
                    }
                } else if (Integer.parseInt(holding) > 0) {
                    if (v1 == 0) {
                        lp = new BigDecimal(liq_price).doubleValue();
                    } else if (v1 > 0) {
                        if (contract.equals("BTCUSD")) {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (hpPrice * dif) / ((imm - mm) * hpPrice * (1 - take_rate) + dif);
                            } else {
                                lp = (hpPrice * dif) / ((Double.parseDouble(available) - Double.parseDouble(tvOutEnd.getText().toString()) + imm - mm) * hpPrice * (1 - take_rate) + dif);
                            }
                        } else {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (opPrice - (imm - mm)) / (multiplier * x);
                            } else {
                                lp = (opPrice - (imm - mm) - Double.parseDouble(available_balance) - Double.parseDouble(tvOutEnd.getText().toString())) / (multiplier * x);
                            }
                        }
                    } else if (v1 < 0) {
                        if (contract.equals("BTCUSD")) {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (m * dif) / (dif - (imm - mm) * m * (1 - take_rate));
                            } else {
                                lp = (m * dif) / (dif - (Double.parseDouble(available) - Double.parseDouble(tvOutEnd.getText().toString()) + imm - mm) * m * (1 - take_rate));

                            }
                        } else {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (opPrice + (imm - mm)) / (multiplier * x);
                            } else {
                                lp = (opPrice + (imm - mm) + Double.parseDouble(available_balance) - Double.parseDouble(tvOutEnd.getText().toString())) / (multiplier * x);
                            }
                        }
                    }
                } else if (Integer.parseInt(holding) < 0) {
                    if (v1 == 0) {
                        lp = new BigDecimal(liq_price).doubleValue();


                    } else if (v1 < 0) {
                        // Average price of the enlarged short, by the same formula as the long
                        // case.
                        double avgPrice = iHolding / hpPrice + iHouse / Double.parseDouble(orderPrice);
                        avgPrice = (iHolding + iHouse) / (avgPrice);

                        if (contract.equals("BTCUSD")) {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = avgPrice * dif / (dif - (imm - mm) * avgPrice * (1 - take_rate));
                            } else {
                                lp = avgPrice * dif / (dif - (Double.parseDouble(available) - Double.parseDouble(tvOutEnd.getText().toString()) + imm - mm) * avgPrice * (1 - take_rate));
                            }

                        } else {
                            if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                                lp = (opPrice + (imm - mm)) / (multiplier * x);
                            } else {
                                lp = (opPrice + (imm - mm) + Double.parseDouble(available_balance) - Double.parseDouble(tvOutEnd.getText().toString())) / (multiplier * x);
                            }
                        }
                    }
                }
                //做空爆仓线 不可能为负数
                if ((lp + "").contains("-")) {
                    if (contract.equals("BTCUSD")) {
                        lp = 1000000;
                    } else {
                        lp = 0;
                    }
                }
                if (mark_price != null) {
                    BigDecimal bigDecimal = new BigDecimal(mark_price).abs();

                    //与标记价格差额
                    BigDecimal difference = new BigDecimal(StringUtils.saveCount(lp + "", 2)).abs().subtract(bigDecimal);
                    //与标记价格差额百分比
                    double baifen = difference.doubleValue() / bigDecimal.doubleValue() * 100;
                    LogUtils.e("baifen", StringUtils.saveCount(difference + "", 2) + "---lp-----" + lp + "-----bigDecimal-----" + bigDecimal.doubleValue());
                    tv_difference.setText(StringUtils.saveCount(baifen + "", 2) + "%(" + (StringUtils.saveCount(difference + "", 2).contains("-") ? StringUtils.saveCount(difference + "", 2).replace("-", "") : StringUtils.saveCount(difference + "", 2)) + ")");
                }

            }
            // lp is shown rounded to the contract's price_scale.
            tv_expect_price.setText(StringUtils.saveCount(lp + "", price_scale) + "");

            if (!StringUtils.isEmpty(warehouse) && !StringUtils.isEmpty(orderPrice)) {
                float f = Float.parseFloat(warehouse);
                // Only type 1 uses the typed price here; every other type uses currentPrice.
                if (type == 1) {
                    parseprice = Float.parseFloat(orderPrice);
                } else {
                    parseprice = currentPrice;
                }
                //需支付保证金
                if (contract.equals("BTCUSD")) {
                    // BTCUSD order value is contracts ÷ price, for example 100 ÷ 50000 = 0.002
                    // BTC.
                    tv_value.setText(StringUtils.saveCount(f / parseprice + "", 4) + " BTC"); //张数/价格
                } else {
                    tv_value.setText(StringUtils.saveCount(houseValue + "", 6) + " BTC");
                }
                // Summary sentence: limit-style types quote the typed price, market types the
                // market-price word. BTCUSD and other contracts use different trailing strings.
                if (type == 1 || type == 3 || type == 5) {
                    if (contract.equals("BTCUSD")) {
                        tv_what.setText(" " + getString(R.string.contract_at)
                                + StringUtils.saveCount(etPrice.getText().toString(), price_scale) + " " + getString(R.string.contract_price_t)
                                + " " + etWarehouse.getText().toString() + getString(R.string.contract_btc_sustainable));
                    } else {
                        tv_what.setText(" " + Utils.getContext().getString(R.string.contract_at)
                                + StringUtils.saveCount(etPrice.getText().toString(), price_scale) + " " + Utils.getContext().getString(R.string.contract_price_t)
                                + " " + etWarehouse.getText().toString() + Utils.getContext().getString(R.string.pice) + contract.replace("USD", "") + getString(R.string.contract_perpetual));
                    }
                } else if (type == 2 || type == 4 || type == 6) {
                    if (contract.equals("BTCUSD")) {
                        tv_what.setText(" " + getString(R.string.contract_at) + getString(R.string.contract_market_price) + " " + getString(R.string.contract_price_t)
                                + " " + etWarehouse.getText().toString() + getString(R.string.contract_btc_sustainable));
                    } else {
                        tv_what.setText(" " + getString(R.string.contract_at) + getString(R.string.contract_market_price) + " " + getString(R.string.contract_price_t)
                                + " " + etWarehouse.getText().toString() + getString(R.string.pice) + contract.replace("USD", "") + getString(R.string.contract_perpetual));
                    }
                }
                //弹框-触发价格

                if (type != 1 && type != 2) {
                    // The up or down word is chosen against currentPrice whatever reference the
                    // trigger label names.
                    llTriggerDialog.setVisibility(View.VISIBLE);
                    if (Double.parseDouble(etTriggerPrice.getText().toString().trim()) > currentPrice) {
                        tvTriggerDialog.setText("：" + tvTrigger.getText().toString() + " @ " + etTriggerPrice.getText().toString().trim() + getString(R.string.contract_up));
                    } else {
                        tvTriggerDialog.setText("：" + tvTrigger.getText().toString() + " @ " + etTriggerPrice.getText().toString().trim() + getString(R.string.contract_down));
                    }
                } else {
                    llTriggerDialog.setVisibility(View.GONE);
                }


                // Available balance is shown with four decimals for BTCUSD and six for the others,
                // and "0" is used when it is empty.
                if (!StringUtils.isEmpty(available_balance)) {
                    if (contract.equals("BTCUSD")) {
                        tvCan.setText(StringUtils.saveCount(available_balance + "", 4) + " BTC");
                    } else {
                        tvCan.setText(StringUtils.saveCount(available_balance + "", 6) + " BTC");
                    }
                } else {
                    if (contract.equals("BTCUSD")) {
                        tvCan.setText(StringUtils.saveCount("0", 4) + " BTC");
                    } else {
                        tvCan.setText(StringUtils.saveCount("0", 6) + " BTC");
                    }
                }

                LogUtils.e("开仓价值-----" + StringUtils.saveCount(opPrice, 10) + "--------开仓保证金------" + StringUtils.saveCount(imm, 10) + "----维持保证金----" + StringUtils.saveCount(mm, 10)
                        + "------lp-----" + lp + "------乘数-----" + StringUtils.saveCount(multiplier, 10));
                LogUtils.e("仓位=====" + x + "-----价格=====" + m);

            }
        }
        // The tip checkbox persists its state under Constants.TIPS.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                SPUtils.getInstance().putBoolean(Constants.TIPS, true);
            } else {
                SPUtils.getInstance().putBoolean(Constants.TIPS, false);
            }
        });
        tvTips.setText(getString(R.string.contract_remarks) + contract.replace("USD", "") + getString(R.string.contract_remarks_bhd));
        tvDgCancel.setOnClickListener(v -> alertDialog.dismiss());
        // Stop-limit and take-profit types leave etPriceString as it was.
        if (type == 1) {
            etPriceString = Double.parseDouble(etPrice.getText().toString().trim());
        } else if (type == 2) {
            etPriceString = currentPrice;
        }
        // Confirm validates take-profit, then stop-loss, and posts only when both pass. Long:
        // take-profit ≥ order price, ≥ lp and ≥ the chosen reference; stop-loss ≤ order price, ≥
        // lp and ≤ the reference. Short: every inequality is reversed. Example long: order 40000,
        // lp 36000, last 40100; take-profit 42000 and stop-loss 38000 both pass.
        tv_dg_sell_in.setOnClickListener(v -> {
            //止盈校验
            if (ckProfit.isChecked()) {
                //判断有没有输入
                if (StringUtils.isEmpty(etPriceProfit.getText().toString())) {
                    ToastUtils.showShort(getString(R.string.input_tp));
                    return;
                } else {
                    String priceProfit = etPriceProfit.getText().toString();
                    if (side == 1) {
                        if ((Double.parseDouble(priceProfit) < etPriceString)) {  //与委托价格比较
                            ToastUtils.showShort(getString(R.string.tp_low_c));
                            return;
                        } else if (Double.parseDouble(priceProfit) < lp) {  //与爆仓线比较
                            ToastUtils.showShort(getString(R.string.tp_low_l));
                            return;
                        } else {
                            if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(priceProfit) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }
                            } else if (tvTypeProfit.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(priceProfit) < Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }
                            } else if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(priceProfit) < Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            }
                        }
                    } else if (side == 2) {
                        if (Double.parseDouble(priceProfit) > etPriceString) {  //与委托价格比较
                            ToastUtils.showShort(getString(R.string.tp_high_c));
                            return;
                        } else if (Double.parseDouble(priceProfit) > lp) {  //与爆仓线比较
                            ToastUtils.showShort(getString(R.string.tp_high_l));
                            return;
                        } else {
                            if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(priceProfit) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_y));
                                    return;
                                }
                            } else if (tvTypeProfit.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(priceProfit) > Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            } else if (tvTypeProfit.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(priceProfit) > Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            //止损
            if (ckLoss.isChecked()) {
                //判断有没有输入
                if (StringUtils.isEmpty(etPriceLoss.getText().toString())) {
                    ToastUtils.showShort(getString(R.string.input_sl));
                    return;
                } else {
                    String loss = etPriceLoss.getText().toString();
                    if (side == 1) {
                        if ((Double.parseDouble(loss) > etPriceString)) {  //与委托价格比较
                            ToastUtils.showShort(getString(R.string.sl_high_c));
                            return;
                        } else if (Double.parseDouble(loss) < lp) {  //与爆仓线比较
                            ToastUtils.showShort(getString(R.string.sl_low_l));
                            return;
                        } else {
                            if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(loss) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }
                            } else if (tvTypeLoss.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(loss) > Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            } else if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(loss) > Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            }
                        }
                    } else if (side == 2) {
                        if ((Double.parseDouble(loss) < etPriceString)) {  //与委托价格比较
                            ToastUtils.showShort(getString(R.string.sl_low_c));
                            return;
                        } else if (Double.parseDouble(loss) > lp) {  //与爆仓线比较
                            ToastUtils.showShort(getString(R.string.sl_high_l));
                            return;
                        } else {
                            if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(loss) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_y));
                                    return;
                                }
                            } else if (tvTypeLoss.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(loss) < Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            } else if (tvTypeLoss.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(loss) < Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_z));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // The inputs and boxes are passed along so the request includes only the checked
            // targets.
            sellInContract(etPriceProfit, etPriceLoss, ckProfit, ckLoss);
        });
        builder.setView(view);
        // Stored so cancel and a successful order response can dismiss it.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * markPrice is the order price and multiplier2 is the quantity text, as passed by
     * showSellInDialog. Each non-empty value, after trimming and snapping, is turned into an
     * estimate by windowResult; empty text hides the estimate.
     */
    private void lossInput(EditText et_trigger_price_loss, TextView tv_estimate_profit_loss, String markPrice, String multiplier2, TextView tv_type) {
        // The estimate sentence always names the market price as the execution price.
        priceType = getString(R.string.contract_market_price);
        et_trigger_price_loss.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                    et_trigger_price_loss.setText(s);
                    et_trigger_price_loss.setSelection(s.length());
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_trigger_price_loss.setText(s);
                    et_trigger_price_loss.setSelection(s.length());
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_trigger_price_loss.setText(s.subSequence(0, 1));
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String toString = s.toString();
                if (StringUtils.isEmpty(toString)) {
                    tv_estimate_profit_loss.setVisibility(View.GONE);
                } else {
                    tv_estimate_profit_loss.setVisibility(View.VISIBLE);
                    if (toString.contains(".") && !String.valueOf(toString.charAt(toString.length() - 1)).equals(".")) {
                        String[] split = toString.split("\\.");
                        if (price_scale == split[1].length()) {
                            if (contract.equals("BTCUSD")) {
                                if (!String.valueOf(toString.charAt(toString.length() - 1)).equals(".")) {
                                    int intValue = Integer.parseInt(String.valueOf(toString.substring(toString.length() - 1, toString.length())));
                                    if (intValue > 5) {
                                        toString = toString.substring(0, toString.length() - 1) + "5";
                                        et_trigger_price_loss.setText(toString);
                                        et_trigger_price_loss.setSelection(et_trigger_price_loss.getText().length());
                                    } else if (intValue < 5 && intValue > 0) {
                                        toString = toString.substring(0, toString.length() - 1) + "0";
                                        et_trigger_price_loss.setText(toString);
                                        et_trigger_price_loss.setSelection(et_trigger_price_loss.getText().length());

                                    }
                                }
                            }
                        }
                        et_trigger_price_loss.setSelection(et_trigger_price_loss.getText().length());
                    }
                    // The last three texts are defaults. windowResult replaces the profit-or-loss
                    // word and the direction tip from the side and the price comparison.
                    windowResult(toString, "0", markPrice, multiplier2, tv_type.getText().toString(), tv_estimate_profit_loss, getString(R.string.contract_estimate_loss), getString(R.string.contract_down_tips), getString(R.string.contract_loss));
                }
            }
        });
    }

    /**
     * Builds the estimate for a trigger price s against base price markPrice for size contracts.
     * Long: below the base reads as a loss, otherwise a profit; short is the reverse. If side is
     * neither 1 nor 2 the text is s2.
     */
    private void windowResult(String s, String s2, String markPrice, String size, String type, TextView tv_estimate_profit_loss, String estimateProfit, String tips, String profit) {
        BigDecimal big = new BigDecimal(s);
        BigDecimal marBig = new BigDecimal(markPrice);
        BigDecimal sizeBig = new BigDecimal(size);
        String result = s2;
        if (side == 1) {
            if (big.doubleValue() < marBig.doubleValue()) {
                estimateProfit = getString(R.string.contract_estimate_loss);
                tips = getString(R.string.contract_down_tips);
            } else if (big.doubleValue() >= marBig.doubleValue()) {
                estimateProfit = getString(R.string.contract_estimate_profit);
                tips = getString(R.string.contract_up_tips);
            }
            // BTCUSD long: size ÷ base − size ÷ trigger in coin, for example 100 ÷ 40000 − 100 ÷
            // 50000 = 0.0005. Other contracts: (trigger − base) × multiplier × size, for example
            // 200 × 0.01 × 10 = 20. The divisions keep eight decimals with HALF_DOWN.
            result = contract.equals("BTCUSD") ? (type + tips + " " + big + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + profit + " " + estimateProfit + "\n" + StringUtils.saveCount(sizeBig.divide(marBig, 8, RoundingMode.HALF_DOWN).subtract(sizeBig.divide(big, 8, RoundingMode.HALF_DOWN)).toString(), 8) + " " + "BTC") : (type + tips + " " + big + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + profit + " " + estimateProfit + "\n" + StringUtils.saveCount((big.subtract(marBig).multiply(new BigDecimal(multiplier)).multiply(sizeBig)).toString(), 8) + " " + "BTC");
        } else if (side == 2) {
            if (big.doubleValue() < marBig.doubleValue()) {
                estimateProfit = getString(R.string.contract_estimate_profit);
                tips = getString(R.string.contract_down_tips);
            } else if (big.doubleValue() >= marBig.doubleValue()) {
                estimateProfit = getString(R.string.contract_estimate_loss);
                tips = getString(R.string.contract_up_tips);
            }
            // The short formulas swap the operands, so a falling trigger gives a positive figure.
            result = contract.equals("BTCUSD") ? (type + tips + " " + big + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + profit + " " + estimateProfit + "\n" + StringUtils.saveCount(sizeBig.divide(big, 8, RoundingMode.HALF_DOWN).subtract(sizeBig.divide(marBig, 8, RoundingMode.HALF_DOWN)).toString(), 8) + " " + "BTC") : (type + tips + " " + big + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + profit + " " + estimateProfit + "\n" + StringUtils.saveCount(marBig.subtract(big).multiply(new BigDecimal(multiplier)).multiply(sizeBig).toString(), 8) + " " + "BTC");
        }
        tv_estimate_profit_loss.setText(result);
    }

    /**
     * Mirrors lossInput for the take-profit field, with the profit wording as the defaults.
     */
    private void profitInput(EditText et_trigger_price_profit, TextView tv_estimate_profit, String markPrice, String multiplier3, TextView tv_type) {
        priceType = getString(R.string.contract_market_price);
        et_trigger_price_profit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                    et_trigger_price_profit.setText(s);
                    et_trigger_price_profit.setSelection(s.length());
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_trigger_price_profit.setText(s);
                    et_trigger_price_profit.setSelection(s.length());
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_trigger_price_profit.setText(s.subSequence(0, 1));
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                if (StringUtils.isEmpty(s1)) {
                    tv_estimate_profit.setVisibility(View.GONE);
                } else {
                    tv_estimate_profit.setVisibility(View.VISIBLE);
                    if (s1.contains(".") && !String.valueOf(s1.charAt(s1.length() - 1)).equals(".")) {
                        String[] split = s1.split("\\.");
                        if (price_scale == split[1].length()) {
                            if (contract.equals("BTCUSD")) {
                                if (!String.valueOf(s1.charAt(s1.length() - 1)).equals(".")) {
                                    int intValue = Integer.parseInt(String.valueOf(s1.substring(s1.length() - 1, s1.length())));
                                    if (intValue > 5) {
                                        s1 = s1.substring(0, s1.length() - 1) + "5";
                                        et_trigger_price_profit.setText(s1);
                                        et_trigger_price_profit.setSelection(et_trigger_price_profit.getText().length());
                                    } else if (intValue < 5 && intValue > 0) {
                                        s1 = s1.substring(0, s1.length() - 1) + "0";
                                        et_trigger_price_profit.setText(s1);
                                        et_trigger_price_profit.setSelection(et_trigger_price_profit.getText().length());

                                    }
                                }
                            }
                        }
                        et_trigger_price_profit.setSelection(et_trigger_price_profit.getText().length());
                    }
                    windowResult(s1, "0", markPrice, multiplier3, tv_type.getText().toString(), tv_estimate_profit, getString(R.string.contract_estimate_profit), getString(R.string.contract_up_tips), getString(R.string.contract_profit));
                }
            }
        });
    }


    /**
     * Reads contractList.txt on a pool thread, picks the stored contract, and loads its fee,
     * multiplier, price_scale, leverage list and risk and margin bases. On the UI thread it then
     * refills finalList and the depth label. An empty file changes nothing.
     */
    private void getSymbolList2() {
        if (getActivity() == null) {
            return;
        }
        Runnable runnable = () -> {
            String str = FileUtils.readData(getActivity(), "contractList.txt");
            if (!StringUtils.isEmpty(str)) {
                SymbolListInfo symbolListInfo = new Gson().fromJson(str, SymbolListInfo.class);
                contract = SPUtils.getInstance().getString("contract");

                data = symbolListInfo.getData();
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        SymbolListInfo.DataBean dataBean = data.get(i);
                        if (contract.equals(dataBean.getCurrency())) {
                            // The fee and the multiplier are updated only when take_rate text is
                            // present; otherwise both keep their earlier values.
                            if (!StringUtils.isEmpty(dataBean.getTake_rate())) {
                                take_rate = Double.parseDouble(dataBean.getTake_rate());
                                String multiplier = dataBean.getMultiplier();
                                if (!StringUtils.isEmpty(multiplier)) {
                                    this.multiplier = new BigDecimal(multiplier).abs().doubleValue();
                                }
                            }
                            price_scale = dataBean.getPrice_scale();
                            // MyApplication.DEPTH is a global setting, so this also changes it for
                            // code outside this fragment.
                            MyApplication.DEPTH = price_scale;
                            changeLeverages = dataBean.getLeverages();
                            max_leverage = dataBean.getMax_leverage();
                            String baseBust = dataBean.getBase_risk();
                            if (!StringUtils.isEmpty(baseBust)) {
                                this.baseRisk = new BigDecimal(baseBust).doubleValue();
                            }
                            String gapRisk = dataBean.getGap_risk();
                            if (!StringUtils.isEmpty(gapRisk)) {
                                this.gapRisk = new BigDecimal(gapRisk).doubleValue();
                            }
                            String maxRisk = dataBean.getMax_risk();
                            if (!StringUtils.isEmpty(maxRisk)) {
                                this.maxRisk = new BigDecimal(maxRisk).doubleValue();
                            }
                            String im = dataBean.getIm();
                            if (!StringUtils.isEmpty(im)) {
                                this.baseIm = new BigDecimal(im).doubleValue();
                            }
                            String mm = dataBean.getMm();
                            if (!StringUtils.isEmpty(mm)) {
                                this.baseMm = new BigDecimal(mm).doubleValue();
                            }
                        }
                    }
                }
                getActivity().runOnUiThread(() -> {
                    if (finalList != null) {
                        finalList.clear();
                        if (data != null) {
                            finalList.addAll(data);
                        }

                    }
                    if (lvContract != null) {
                        contractItemAdapter.notifyDataSetChanged();
                    }
                    // Same depth label rule as the visible setup, for example scale 3 gives
                    // "0.001".
                    StringBuilder priceDepth = new StringBuilder("0.");
                    for (int i = 0; i < price_scale - 1; i++) {
                        if (price_scale != 1) {
                            priceDepth.append("0");
                        }
                    }
                    if (tvDepth != null) {
                        tvDepth.setText(priceDepth.toString() + "1");
                    }

                });
            }

        };
        ThreadManager.getShortPool().execute(runnable);

    }


    /**
     * Builds the order request. Price and trigger by type: 1 sends the price and "0", 2 sends "0"
     * and "0", 3 and 5 send the price and the trigger, 4 and 6 send "0" and the trigger. The
     * leverage field is sent as it is, 0 for full warehouse. Take-profit and stop-loss are added
     * only when their boxes are checked.
     */
    private void sellInContract(EditText add, EditText lose, CheckBox checkBoxAdd, CheckBox checkBoxLost) {
        showDialog();
        String price = "", triggerPrice = "";
        if (type == 1) {
            price = etPrice.getText().toString().trim();
            triggerPrice = "0";
        }
        if (type == 2) {
            price = "0";
            triggerPrice = "0";
        }
        if (type == 3) {
            price = etPrice.getText().toString().trim();//委托价格
            triggerPrice = etTriggerPrice.getText().toString().trim();//触发价
        }
        if (type == 4) {
            price = "0";
            triggerPrice = etTriggerPrice.getText().toString().trim();//触发价
        }
        if (type == 5) {
            price = etPrice.getText().toString().trim();//委托价格
            triggerPrice = etTriggerPrice.getText().toString().trim();//触发价
        }
        if (type == 6) {
            price = "0";
            triggerPrice = etTriggerPrice.getText().toString().trim();//触发价
        }

        if (ckPassive.isChecked()) {
            passive = 1;
        } else {
            passive = 0;
        }
        if (ckTriggerClosure.isChecked()) {
            trigger_close = 1;
        } else {
            trigger_close = 0;
        }
        LogUtils.e("ischeckd", passive + "-------" + ckPassive.isChecked());
        ArrayMap map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("amount", etWarehouse.getText().toString().trim());
        map.put("price", price);
        map.put("type", type);
        map.put("side", side);
        // Re-read so the posted symbol follows the latest stored selection.
        contract = SPUtils.getInstance().getString("contract");
        map.put("symbol", "FUTURE_" + contract);
        map.put("leverage", leverage);
        map.put("passive", passive);
        map.put("trigger_price", triggerPrice);
        map.put("trigger_type", trigger_type);
        map.put("trigger_close", trigger_close);
        if (checkBoxAdd.isChecked()) {
            map.put("tp_type", tp_type);
            map.put("tp_price", add.getText().toString());
        }
        if (checkBoxLost.isChecked()) {
            map.put("sl_type", sl_type);
            map.put("sl_price", lose.getText().toString());
        }
        LogUtils.e("leverage", leverage);
        OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/order", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage() + "合约交易");
                hideDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string1 = response.body().string();
                LogUtils.e("合约交易", string1);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(string1);
                            int code = jsonObject.optInt("code");
                            // Success reloads the positions and the open tab, closes the dialog
                            // and toasts.
                            if (code == 200) {
                                hideDialog();
                                getPositionList();
                                if (removeAll == 0) {
                                    getCurrentActiva();
                                } else if (removeAll == 1) {
                                    getCurrentTriggerActiva();
                                }
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                                ToastUtils.showShort(getString(R.string.contract_current_commission_concluded));

                            } else if (code == 401) {
                                UserManager.getInstance().exitLogin();
                                IXEventBus.exLogin().postOrderly(new MessageEvent("exlogin"));
                                startActivity(LoginActivity.class);
                            } else {
                                hideDialog();
                                ToastUtils.showShort(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });


            }
        });
    }

    @Override
    protected void initData() {
        // The lists are created before the adapters and callbacks that fill them, so later code
        // can clear and refill them in place.
        leftData = new ArrayList<>();
        rightData = new ArrayList<>();
        data = new ArrayList<>();
        finalList = new ArrayList<>();
        currentData = new ArrayList<>();
        contract = SPUtils.getInstance().getString("contract");
        // The adapter wraps lastList itself, so lastList must never be reassigned.
        adapter = new CurrentDelegationAdapter(getActivity(), lastList);
        if (lvActiveList != null) {
            lvActiveList.setAdapter(adapter);

            setListViewHeight(lvActiveList);
        }
        initLeftAdapter();
        intiRightAdapter();
        getSymbolInfo();
        getSymbolList2();
        // Built after getSymbolList2 starts. That task touches this adapter only when lvContract
        // is set, which happens after the picker first opens.
        contractItemAdapter = new NewContractItemAdapter(getActivity(), finalList);
        contract = SPUtils.getInstance().getString("contract");
        // Initial depth label before the symbol data arrives: 0.1 for BTCUSD, 0.01 for others.
        if (contract.equals("BTCUSD")) {
            if (tvDepth != null) {
                tvDepth.setText("0.1");
            }
        } else {
            if (tvDepth != null) {
                tvDepth.setText("0.01");
            }

        }

        // The handler returns the socket for this URL. onDestroy removes the listener by looking
        // up the same URL, so both must stay the same.
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (webSocket != null) {
            webSocket.addListener(socketListener);

        }
    }

    /**
     * Handles the buttons inside the order-type, trigger and depth popups. Each order-type case
     * sets the visible rows and button labels, type and the price field, then dismisses the popup,
     * and dismissal recomputes the costs.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_limit_profit://限价止盈
                etTriggerPrice.setText("");
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                    }
                } else {
                    rlTrigger.setVisibility(View.VISIBLE);
                    rlPassive.setVisibility(View.GONE);
                    tvSellIn.setText(getString(R.string.transaction_profit_margin_buying));
                    tvSellOut.setText(getString(R.string.transaction_profit_selling));

                }
                type = 5;

                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                llTrigger.setVisibility(View.VISIBLE);
                etPrice.setEnabled(true);
                // Limit-style types prefill the price with currentPrice as text, for example
                // "40000.0"; the price watcher then trims and snaps it.
                etPrice.setText("" + currentPrice);
                tvPrice.setText(getString(R.string.transaction_limit_profit));
                // trigger_type is taken from whatever reference label is currently shown.
                getTriggerType();
                publicPop.dismiss();
                break;
            case R.id.btn_market_surplus://市价止盈
                etTriggerPrice.setText("");
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                    }
                } else {
                    rlTrigger.setVisibility(View.VISIBLE);
                    rlPassive.setVisibility(View.GONE);
                    tvSellIn.setText(getString(R.string.transaction_profit_margin_buying));
                    tvSellOut.setText(getString(R.string.transaction_profit_selling));

                }
                type = 6;

                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                llTrigger.setVisibility(View.VISIBLE);
                // Market-style types disable the price field and fill it with the placeholder
                // text, which validation and the cost routines recognise.
                etPrice.setEnabled(false);
                etPrice.setText(getString(R.string.contract_optimal));
                tvPrice.setText(getString(R.string.transaction_market_price_surplus));
                getTriggerType();
                publicPop.dismiss();
                break;
            case R.id.btn_stop_limit://限价止损
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                    }
                } else {
                    rlTrigger.setVisibility(View.VISIBLE);
                    rlPassive.setVisibility(View.GONE);
                    tvSellIn.setText(getString(R.string.transaction_buy_stop_loss));
                    tvSellOut.setText(getString(R.string.transaction_sell_stop));

                }
                type = 3;

                etTriggerPrice.setText("");
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                llTrigger.setVisibility(View.VISIBLE);
                etPrice.setEnabled(true);
                etPrice.setText("" + currentPrice);
                tvPrice.setText(getString(R.string.transaction_stop_limit));
                getTriggerType();
                publicPop.dismiss();
                break;

            case R.id.btn_market_stop_loss://市价止损
                etTriggerPrice.setText("");
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                    }
                } else {
                    rlTrigger.setVisibility(View.VISIBLE);
                    rlPassive.setVisibility(View.GONE);
                    tvSellIn.setText(getString(R.string.transaction_buy_stop_loss));
                    tvSellOut.setText(getString(R.string.transaction_sell_stop));

                }
                type = 4;
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                llTrigger.setVisibility(View.VISIBLE);
                etPrice.setEnabled(false);
                etPrice.setText(getString(R.string.contract_optimal));
                tvPrice.setText(getString(R.string.transaction_market_price_stop_loss));
                getTriggerType();
                publicPop.dismiss();
                break;
            case R.id.btn_shijia://市价单
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null && llTrigger != null) {
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                        etPrice.setEnabled(false);
                        llTrigger.setVisibility(View.GONE);
                    }
                } else {
                    llTrigger.setVisibility(View.GONE);
                    rlTrigger.setVisibility(View.GONE);
                    rlPassive.setVisibility(View.GONE);
                    etPrice.setEnabled(false);
                    tvSellIn.setText(getString(R.string.contract_by_dolong));
                    tvSellOut.setText(getString(R.string.contract_sellshort));
                }
                type = 2;

                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                etPrice.setText(getString(R.string.contract_optimal));
                tvPrice.setText(getString(R.string.contract_market_order));
                trigger_type = 0;
                publicPop.dismiss();
                break;
            case R.id.btn_xianjia://限价单
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null && llTrigger != null) {
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                        llTrigger.setVisibility(View.GONE);
                    }
                } else {
                    // Only a logged-in user's choice sets type to 1 here.
                    type = 1;
                    llTrigger.setVisibility(View.GONE);
                    rlTrigger.setVisibility(View.GONE);
                    rlPassive.setVisibility(View.VISIBLE);
                    tvSellIn.setText(getString(R.string.contract_by_dolong));
                    tvSellOut.setText(getString(R.string.contract_sellshort));
                }
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                etPrice.setEnabled(true);
                etPrice.setText("" + currentPrice);
                tvPrice.setText(getString(R.string.contract_limit_order));
                trigger_type = 0;
                publicPop.dismiss();
                break;
            case R.id.tv_new_price: //最新成交价
                // Sets only the label text; trigger_type keeps its earlier value.
                tvTrigger.setText(getString(R.string.contract_new_price));
                publicPop.dismiss();

                break;
            case R.id.btn_cancle:
                publicPop.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Maps the trigger label to 1, 2 or 3. Any other text leaves trigger_type unchanged.
     */
    private void getTriggerType() {
        if (tvTrigger.getText().toString().equals(getString(R.string.contract_disk_price))) {
            trigger_type = 1;
        } else if (tvTrigger.getText().toString().equals(getString(R.string.position_marked_price))) {
            trigger_type = 2;

        } else if (tvTrigger.getText().toString().equals(getString(R.string.contract_index_price))) {
            trigger_type = 3;

        }

    }

    /**
     * Binds the ask list to rightData. The adapter keeps the list object, so rightData is only
     * ever cleared and refilled.
     */
    private void intiRightAdapter() {
        sellOutAdapter = new ContractSellOutAdapter(getActivity(), rightData);
        lvSellOut.setAdapter(sellOutAdapter);
    }

    /**
     * Binds the bid list to leftData, in the same way.
     */
    private void initLeftAdapter() {
        sellInAdapter = new ContractSellInAdapter(getActivity(), leftData);
        lvSellIn.setAdapter(sellInAdapter);
    }

    /**
     * Inflates the layout, wires it with the matching initializer, shows it full width at the
     * bottom of llSmart and dims the window to 0.5. Dismissing it restores full opacity and
     * recomputes the costs. The initializer must assign viewXianjia before the alpha call that
     * follows.
     */
    private void initPop(int layout) {

        View customView = LayoutInflater.from(getActivity()).inflate(layout, null);
        if (layout == R.layout.pop_xianjia) {
            initxianjiaView(customView);
        } else if (layout == R.layout.pop_lever) {
            initLeverPop(customView);
        } else if (layout == R.layout.pop_depth) {
            initDepthPop(customView);
        } else if (layout == R.layout.pop_trigger_type) {
            initTriggerPop(customView);
        } else if (layout == R.layout.pop_contract_name) {
            initContractName(customView);
        } else if (layout == R.layout.pop_contract_type) {
            initContractType(customView);
        }
        // 创建PopupWindow对象
        publicPop = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha(0.5f);
        viewXianjia.setAlpha(0.1f);

        // A background drawable together with focusable true lets outside touches and the back key
        // dismiss the popup.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAtLocation(llSmart, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

        publicPop.setOnDismissListener(() -> {
            //隐藏
            setBackgroundAlpha(1f);
            if (contract.equals("BTCUSD")) {
                changeResult();
            } else {
                changeVDSResult();
            }
        });
    }

    /**
     * Trigger reference choices: last price 1, mark price 2, index price 3. Each one clears the
     * trigger input so no price typed against another reference remains.
     */
    private void initContractType(View customView) {
        TextView diskPrice = customView.findViewById(R.id.btn_disk);
        TextView markedPrice = customView.findViewById(R.id.btn_marked);
        TextView indexPrice = customView.findViewById(R.id.btn_index);
        TextView btn_cancle = customView.findViewById(R.id.btn_cancle);
        viewXianjia = customView.findViewById(R.id.view_type);
        btn_cancle.setOnClickListener(this);
        diskPrice.setOnClickListener(v -> {
            tvTrigger.setText(diskPrice.getText().toString());
            trigger_type = 1;
            etTriggerPrice.setText("");
            if (publicPop != null) {
                publicPop.dismiss();
            }

        });
        markedPrice.setOnClickListener(v -> {
            tvTrigger.setText(markedPrice.getText().toString());
            trigger_type = 2;
            etTriggerPrice.setText("");
            if (publicPop != null) {
                publicPop.dismiss();
            }

        });
        indexPrice.setOnClickListener(v -> {
            tvTrigger.setText(indexPrice.getText().toString());
            trigger_type = 3;
            etTriggerPrice.setText("");
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
    }

    private void initTriggerPop(View customView) {
        TextView newPrice = customView.findViewById(R.id.tv_new_price);
        TextView btn_cancle = customView.findViewById(R.id.btn_cancle);

        newPrice.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
    }

    /**
     * Builds the depth options "0.1", "0.01" and so on down to price_scale decimals, plus "1",
     * then sorts them as strings. With price_scale 2 the list is "0.01", "0.1", "1".
     */
    private void initDepthPop(View customView) {
        TextView btn_cancle = customView.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(this);
        viewXianjia = customView.findViewById(R.id.view_depth);
        ListView lv_depth = customView.findViewById(R.id.lv_depth);
        List<String> list = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        builder.append("0.");
        for (int i = 0; i < price_scale + 1; i++) {
            if (i == price_scale) {
                list.add("1");
            } else if (i == 0) {
                list.add(builder.toString() + "1");
            } else {
                builder.append("0");
                list.add(builder.toString() + "1");
            }

        }
        Collections.sort(list);
        DepthItemAdapter itemAdapter = new DepthItemAdapter(list, getActivity());
        lv_depth.setAdapter(itemAdapter);
        lv_depth.setOnItemClickListener((adapterView, view, i, l) -> {



            // Sets MyApplication.DEPTH to the number of decimals: "1" gives 0 and "0.01" gives 2.
            if (list.get(i).equals("1")) {
                tvDepth.setText("" + new Double(list.get(i)).intValue());
                MyApplication.DEPTH = 0;
            } else {
                tvDepth.setText("" + list.get(i));
                String deepth = list.get(i).toString();
                if (deepth.contains(".")) {
                    MyApplication.DEPTH = deepth.split("\\.")[1].length();

                }

            }
            // The old topic is unsubscribed while depth still holds its old index.
            if(webSocket != null && !StringUtils.isEmpty(contract) && !StringUtils.isEmpty(depth)) {
                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@FUTURE_"+contract+"@"+ depth+"@1@5\"]}");
            }
            // depth becomes the row index in the sorted list, so index 0 is the finest step.
            depth = "" + i;
            socketData();
            publicPop.dismiss();
        });


    }

    /**
     * Wires the leverage buttons and cancel to onClick.
     */
    private void initLeverPop(View view) {
        TextView btnAll = view.findViewById(R.id.btn_all);
        TextView btn1 = view.findViewById(R.id.btn_1);
        TextView btn2 = view.findViewById(R.id.btn_2);
        TextView btn3 = view.findViewById(R.id.btn_3);
        TextView btn5 = view.findViewById(R.id.btn_5);
        TextView btn10 = view.findViewById(R.id.btn_10);
        TextView btn25 = view.findViewById(R.id.btn_25);
        TextView btn50 = view.findViewById(R.id.btn_50);
        TextView btn100 = view.findViewById(R.id.btn_100);

        TextView btnCancle = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_shendu);

        btnAll.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn10.setOnClickListener(this);
        btn25.setOnClickListener(this);
        btn50.setOnClickListener(this);
        btn100.setOnClickListener(this);

        btnCancle.setOnClickListener(this);
    }

    /**
     * Shows the ll_zhi group and hides ll_profit_loss, then routes the six order-type buttons and
     * cancel to onClick.
     */
    private void initxianjiaView(View view) {
        LinearLayout layout = view.findViewById(R.id.ll_profit_loss);
        TextView btnXianjia = view.findViewById(R.id.btn_xianjia);
        TextView btnShijia = view.findViewById(R.id.btn_shijia);
        TextView btnStopLimit = view.findViewById(R.id.btn_stop_limit);
        TextView btnMarketStopLoss = view.findViewById(R.id.btn_market_stop_loss);
        TextView btnLimitProfit = view.findViewById(R.id.btn_limit_profit);
        TextView btnMarketSurplus = view.findViewById(R.id.btn_market_surplus);

        TextView btnCancle = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_xianjia);
        LinearLayout layoutimit = view.findViewById(R.id.ll_zhi);
        layoutimit.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);

        btnXianjia.setOnClickListener(this);
        btnShijia.setOnClickListener(this);
        btnStopLimit.setOnClickListener(this);
        btnMarketStopLoss.setOnClickListener(this);
        btnLimitProfit.setOnClickListener(this);
        btnMarketSurplus.setOnClickListener(this);

        btnCancle.setOnClickListener(this);
    }

    /**
     * A contract pick clears the book, the order list and the trigger input, unsubscribes the old
     * book, stores and subscribes the new symbol, loads its parameters and labels, then reloads
     * the position, the orders and the funding info.
     */
    private void initContractName(View view) {
        lvContract = view.findViewById(R.id.lv_contract);
        lvContract.setAdapter(contractItemAdapter);
        contractItemAdapter.notifyDataSetChanged();
        lvContract.setOnItemClickListener((adapterView, view1, position, l) -> {
            clearDepthCache();//切换合约时清除订单薄缓存数据

            if (lastList != null) {
                lastList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            setListViewHeight(lvActiveList);
            etTriggerPrice.setText("");
            //清除订阅、清除位置变量
            depth = "0";
            if (!StringUtils.isEmpty(contract) && !StringUtils.isEmpty(depth)) {
                String orderBook_args = "orderbook@FUTURE_" + contract
                        + "@" + depth + "@1@5";
                String orderBook = "{\"op\":\"unsubscribepub\",\"args\":[" + "\"" + orderBook_args + "\"" + "]}";
                webSocket.send(orderBook);
            }

            // position indexes finalList, the list behind the picker's adapter.
            if (finalList != null && finalList.size() > 0) {
                SymbolListInfo.DataBean dataBean = finalList.get(position);
                // Stored first because socketData and the later requests read the symbol back from
                // SPUtils.
                SPUtils.getInstance().putString("contract", dataBean.getCurrency());
                contract = SPUtils.getInstance().getString("contract");
                //重新订阅orderbook
                socketData();
                //手续费

                if (!StringUtils.isEmpty(dataBean.getTake_rate())) {
                   take_rate = Double.parseDouble(dataBean.getTake_rate());
                    String multiplier = dataBean.getMultiplier();
                    if (!StringUtils.isEmpty(multiplier)) {
                        BigDecimal multiplier1= new BigDecimal(multiplier);
                        multiplier1=multiplier1.abs();
                        this.multiplier = multiplier1.doubleValue();
                    }
                }
                price_scale = dataBean.getPrice_scale();
                changeLeverages = dataBean.getLeverages();
                max_leverage = dataBean.getMax_leverage();
                MyApplication.DEPTH = price_scale;
                String base_risk = dataBean.getBase_risk();//基础风险依赖金额
                if (!StringUtils.isEmpty(base_risk)) {
                    baseRisk = new BigDecimal(base_risk).doubleValue();
                }
                String gap_risk = dataBean.getGap_risk();
                if (!StringUtils.isEmpty(gap_risk)) {
                    gapRisk = new BigDecimal(gap_risk).doubleValue();
                }
                String max_risk = dataBean.getMax_risk();
                if (!StringUtils.isEmpty(max_risk)) {
                    maxRisk = new BigDecimal(max_risk).doubleValue();
                }

                String im = dataBean.getIm();
                if (!StringUtils.isEmpty(im)) {
                    baseIm = new BigDecimal(im).doubleValue();
                }
                String mm = dataBean.getMm();
                if (!StringUtils.isEmpty(mm)) {
                    baseMm = new BigDecimal(mm).doubleValue();
                }

                StringBuilder depthBuilder = new StringBuilder("0.");
                // Same depth label rule as the visible setup, stopping at once when price_scale is
                // 1.
                for (int i = 0; i < price_scale - 1; i++) {
                    if (price_scale == 1) {
                        break;
                    }
                    depthBuilder.append("0");
                }
                if (tvDepth != null) {
                    tvDepth.setText(depthBuilder.toString() + "1");
                }
                if (tvContractName != null) {
                    if (LanguageUtil.getCountryIsChian()) {
                        tvContractName.setText(contract.replace("USD", "") + getResources().getString(R.string.window_contract));
                    } else {
                        tvContractName.setText(contract);
                    }
                }
                if (tvUnit != null) {
                    tvUnit.setText(getString(R.string.pice));
                }
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    refrshPostion();
                    if (removeAll == 0) {
                        getCurrentActiva();
                    } else if (removeAll == 1) {
                        getCurrentTriggerActiva();
                    }
                }
                getSymbolInfo();
                publicPop.dismiss();
            }
        });
        TextView btnCancle = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_depths);

        btnCancle.setOnClickListener(this);
    }

    /**
     * Empties both book lists and resets the three price labels to placeholders, so no data from
     * the previous contract stays on screen.
     */
    private void clearDepthCache() {
        /*-------------------买多卖空缓存数据------------------*/
        if (rightData != null) {
            rightData.clear();
        }
        if (sellOutAdapter != null) {
            sellOutAdapter.notifyDataSetChanged();
        }
        if (leftData != null) {
            leftData.clear();
        }
        if (sellInAdapter != null) {
            sellInAdapter.notifyDataSetChanged();
        }

        /*-----------------------中间item数据缓存-------------*/
        if (tvCurrent != null) {
            tvCurrent.setText("--.--");
        }
        if (tvIndexPrice != null) {
            tvIndexPrice.setText("--");
        }
        if (tvContractValue != null) {
            tvContractValue.setText("--");
        }
    }


    /**
     * Sets the activity window's alpha. It needs an attached activity.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    //持仓列表
    private void getPositionList() {
        // Posts the balance list request. The raw reply is cached through AccountUtils and event5
        // is posted, so refrshPostion reads the cache. The reply is also parsed here into the same
        // fields, and then the costs are recomputed.
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/account/balance/list", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                //将请求结果缓存到本地
                AccountUtils.asyncSaveDataContract(getActivity(), string, "contract_infoix");
                sendStickyMsg5();//持仓列表网络请求完成后刷新
                LogUtils.e("持仓列表", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.optInt("code") == 200) {
                        if (jsonObject.has("data")) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            try {
                                // Reset here so the sums cover only this response's rows.
                                totalPositionPrice = 0;
                                marginPostionTotal = 0;
                                marginDelegationTotal = 0;
                                if (data != null && data.length() > 0) {
                                    // Only the keys present in each row are copied into the bean.
                                    List<HYBean.DataBean> positionData = new ArrayList<>();
                                    //存储数据
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject dataJSONObject1 = new JSONObject(data.get(i).toString());
                                        HYBean.DataBean dataBean = new HYBean.DataBean();
                                        LogUtils.e("持仓列表", data.get(i).toString());
                                        if (dataJSONObject1.has("user_id")) {
                                            dataBean.setUser_id(dataJSONObject1.optString("user_id"));
                                        }
                                        if (dataJSONObject1.has("currency")) {
                                            dataBean.setCurrency(dataJSONObject1.optString("currency"));
                                        }
                                        if (dataJSONObject1.has("available")) {
                                            dataBean.setAvailable(dataJSONObject1.optString("available"));
                                        }
                                        if (dataJSONObject1.has("holding")) {
                                            dataBean.setHolding(dataJSONObject1.optString("holding"));
                                        }
                                        if (dataJSONObject1.has("price")) {
                                            dataBean.setPrice(dataJSONObject1.optString("price"));
                                        }
                                        if (dataJSONObject1.has("leverage")) {
                                            dataBean.setLeverage(dataJSONObject1.optString("leverage"));
                                        }
                                        if (dataJSONObject1.has("margin_position")) {
                                            dataBean.setMargin_position(dataJSONObject1.optString("margin_position"));
                                        }
                                        if (dataJSONObject1.has("margin_delegation")) {
                                            dataBean.setMargin_delegation(dataJSONObject1.optString("margin_delegation"));
                                        }
                                        if (dataJSONObject1.has("risk_limit")) {
                                            dataBean.setRisk_limit(dataJSONObject1.optInt("risk_limit"));
                                        }
                                        if (dataJSONObject1.has("realized")) {
                                            dataBean.setRealized(dataJSONObject1.optString("realized"));
                                        }
                                        if (dataJSONObject1.has("realized_last")) {
                                            dataBean.setRealized_last(dataJSONObject1.optString("realized_last"));
                                        }
                                        if (dataJSONObject1.has("unrealized")) {
                                            dataBean.setUnrealized(dataJSONObject1.optString("unrealized"));
                                        }

                                        if (dataJSONObject1.has("available_balance")) {
                                            dataBean.setAvailable_balance(dataJSONObject1.optString("available_balance"));
                                        }
                                        if (dataJSONObject1.has("liq_price")) {
                                            dataBean.setLiq_price(dataJSONObject1.optString("liq_price"));
                                        }
                                        if (dataJSONObject1.has("sl_price")) {
                                            dataBean.setSl_price(dataJSONObject1.optString("sl_price"));
                                        }
                                        if (dataJSONObject1.has("tp_price")) {
                                            dataBean.setTp_price(dataJSONObject1.optString("tp_price"));
                                        }
                                        positionData.add(dataBean);
                                    }
                                    // Re-read so the matching uses the latest selection.
                                    contract = SPUtils.getInstance().getString("contract");
                                    if (positionData.size() > 0 && !StringUtils.isEmpty(contract)) {
                                        for (int i = 0; i < positionData.size(); i++) {
                                            HYBean.DataBean dataBean = positionData.get(i);
                                            if (contract.equals(dataBean.getCurrency())) {
                                                LogUtils.e("contract------------", contract);
                                                if (!StringUtils.isEmpty(dataBean.getHolding())) {
                                                    holding = dataBean.getHolding();
                                                    //判断是否有持仓
                                                    if (!holding.equals("0")) {
                                                        isToastWindow = 1;
                                                    } else {
                                                        isToastWindow = 2;
                                                    }
                                                    BigDecimal bigDecimal = new BigDecimal(holding).abs();//持仓数量
                                                    BigDecimal bdPrice = new BigDecimal(mark_price).abs();
                                                    totalPositionPrice = totalPositionPrice + (bigDecimal.doubleValue() / bdPrice.doubleValue());//合计持仓为 持仓数量/当前价格
                                                    tp_price = dataBean.getTp_price();
                                                    sl_price = dataBean.getSl_price();
                                                    available = dataBean.getAvailable();

                                                    String price = dataBean.getPrice();
                                                    BigDecimal hpPriceBD = new BigDecimal(price);
                                                    hpPrice = hpPriceBD.doubleValue();
                                                    //计算持仓保证金之和
                                                    BigDecimal BDMargin_delegation = new BigDecimal(dataBean.getMargin_position()).abs();
                                                    marginPostionTotal = marginPostionTotal + BDMargin_delegation.doubleValue();
                                                    //计算委托保证金之和
                                                    BigDecimal MDBMargin_delegation = new BigDecimal(dataBean.getMargin_delegation()).abs();
                                                    marginDelegationTotal = marginDelegationTotal + MDBMargin_delegation.doubleValue();
                                                    //获取杠杆
                                                    leverage1 = dataBean.getLeverage();
                                                    //可开
                                                    available_balance = dataBean.getAvailable_balance();
                                                    //强平价格
                                                    liq_price = dataBean.getLiq_price();
                                                    if (getActivity() != null) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (leverage1.equals("0")) {
                                                                    if (tvLever != null) {
                                                                        tvLever.setText(getString(R.string.contract_full_warehouse));
                                                                    }
                                                                    leverage = 0;
                                                                    leverageInt = 100;
                                                                } else {
                                                                    if (tvLever != null) {
                                                                        tvLever.setText(leverage1 + "x");
                                                                    }
                                                                    leverage = Float.parseFloat(leverage1);
                                                                    leverageInt = Float.parseFloat(leverage1);
                                                                }
                                                                if (tvAv != null) {
                                                                    tvAv.setText(StringUtils.saveCount(available_balance, 6));
                                                                }
                                                            }
                                                        });
                                                    }

                                                }
                                            }

                                        }
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed row stops the method before the costs are
                                // recomputed.
                                return;
                            }

                        }
                        // Costs are recomputed once both inputs hold text, with the routine that
                        // matches the contract.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (etWarehouse != null && etPrice != null && !StringUtils.isEmpty(etWarehouse.getText().toString().trim()) && !StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                                        if (contract.equals("BTCUSD")) {
                                            changeResult();
                                        } else {
                                            changeVDSResult();
                                        }
                                    }
                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * 获取当前委托
     */
    private void getCurrentActiva() {
        // Posts contract/activeorders for page 1 of 10. If the reply counts more, it asks again
        // for all of them. It then fills currentData, sums totals for the selected contract,
        // builds copies for the adapter and, on the UI thread, replaces lastList if the
        // current-orders tab is still open.
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        arrayMap.put("page", 1);
        arrayMap.put("size", 10);
        OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activeorders", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows the empty state and stops the refresh indicators.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }
                                if (tvCancelAll != null) {
                                    tvCancelAll.setVisibility(View.GONE);
                                }
                                if (lvActiveList != null) {
                                    lvActiveList.setVisibility(View.GONE);
                                }
                                if (tvNone != null) {
                                    tvNone.setVisibility(View.VISIBLE);
                                }
                            }
                    );
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                LogUtils.e("currentActiva", result);
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    int code = jsonObject1.optInt("code");
                    if (code == 200) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        Gson gson = new Gson();
                        CurrentActivaInfo currentActivaInfo = gson.fromJson(result, CurrentActivaInfo.class);
                        if (currentActivaInfo != null) {
                            CurrentActivaInfo.DataBeanX dataBeanX = currentActivaInfo.getData();
                            if (dataBeanX != null) {
                                // More orders than were asked for: ask again for all of them,
                                // so the contract filter below sees every one.
                                if (dataBeanX.getTotal() > (int) arrayMap.get("size")) {
                                    arrayMap.put("size", dataBeanX.getTotal());
                                    // The repost reuses this same callback, so its reply comes
                                    // back here, and with size now equal to the total it passes
                                    // this check.
                                    OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activeorders", arrayMap, this);
                                    return;
                                }
                                // The totals start from zero on each reply, so they cover only
                                // this reply's orders.
                                totalPrice = 0;
                                totalSellIn = 0;
                                totalSellOut = 0;
                                List<CurrentActivaInfo.DataBeanX.DataBean> data = dataBeanX.getData();
                                //缓存请求结果
                                if (currentData != null) {
                                    // currentData holds the orders of every contract; only the
                                    // copies below are filtered by contract.
                                    currentData.clear();
                                    currentData.addAll(data);
                                }
                                List<CurrentActivaInfo.DataBeanX.DataBean> finalList = new ArrayList<>();
                                if (data != null && data.size() > 0) {
                                    for (int j = 0; j < data.size(); j++) {
                                        CurrentActivaInfo.DataBeanX.DataBean dataBean = data.get(j);
                                        if (dataBean == null) {
                                            continue;
                                        }
                                        String currency = dataBean.getCurrency();
                                        if (!StringUtils.isEmpty(currency) && currency.equals(contract)) {
                                            String price = dataBean.getPrice();//价格
                                            String amount = dataBean.getAmount();//数量
                                            int side = dataBean.getSide();
                                            BigDecimal bdPrice = new BigDecimal(price).abs();
                                            BigDecimal bdAmount = new BigDecimal(amount).abs();
                                            // Example: 100 contracts at 50000 add 0.002.
                                            totalPrice = totalPrice + (bdAmount.doubleValue() / bdPrice.doubleValue());//委托资产合计为 当前委托数量/价格
                                            if (side == 1) {//买
                                                BigDecimal inBD = new BigDecimal(dataBean.getAmount()).abs();
                                                totalSellIn = totalSellIn + inBD.doubleValue();
                                            } else if (side == 2) {
                                                BigDecimal outBD = new BigDecimal(dataBean.getAmount()).abs();
                                                totalSellOut = totalSellOut + outBD.doubleValue();
                                            }
                                            // The copy carries price_scale and multiplier, which
                                            // the adapter uses for formatting.
                                            CurrentActivaInfo.DataBeanX.DataBean dataBean1 = new CurrentActivaInfo.DataBeanX.DataBean();
                                            dataBean1.setAmount(amount);
                                            dataBean1.setChanged(dataBean.isChanged());
                                            dataBean1.setClose_position(dataBean.isClose_position());   //是否平仓
                                            dataBean1.setCreate_time(dataBean.getCreate_time());
                                            dataBean1.setCurrency(dataBean.getCurrency());
                                            dataBean1.setExecuted(dataBean.getExecuted());  //已成交量
                                            dataBean1.setFee(dataBean.getFee() + "");
                                            dataBean1.setId(dataBean.getId() + "");
                                            dataBean1.setPassive(dataBean.isPassive()); //是否为maker
                                            dataBean1.setPrice(price + "");
                                            dataBean1.setProduct(dataBean.getProduct() + "");
                                            dataBean1.setSide(side);
                                            dataBean1.setState(dataBean.getState());
                                            dataBean1.setSymbol(dataBean.getSymbol() + "");
                                            dataBean1.setTotal(dataBean.getTotal() + "");
                                            dataBean1.setTrigger_price(dataBean.getTrigger_price() + "");
                                            dataBean1.setType(dataBean.getType());
                                            dataBean1.setUpdate_time(dataBean.getUpdate_time());
                                            dataBean1.setUser_id(dataBean.getUser_id());
                                            dataBean1.setSl_type(dataBean.getSl_type());
                                            dataBean1.setTp_type(dataBean.getTp_type());
                                            dataBean1.setSl_price(dataBean.getSl_price());
                                            dataBean1.setTp_price(dataBean.getTp_price());

                                            dataBean1.setPrice_scale(price_scale);
                                            dataBean1.setMultiplier(multiplier);
                                            finalList.add(dataBean1);
                                        }
                                    }
                                }
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        // an answer that comes after the trigger tab was chosen leaves its list
                                        if (removeAll != 0) return;
                                        if (lastList != null) {
                                            lastList.clear();
                                            if (finalList != null) {
                                                lastList.addAll(finalList);
                                            }
                                        }
                                        if (lastList != null) {
                                            if (lastList.size() > 0) {
                                                if (tvCancelAll != null) {
                                                    tvCancelAll.setVisibility(View.VISIBLE);
                                                }
                                                if (lvActiveList != null) {
                                                    lvActiveList.setVisibility(View.VISIBLE);
                                                }
                                                if (tvNone != null) {
                                                    tvNone.setVisibility(View.GONE);
                                                }
                                                if (adapter != null) {
                                                    adapter.notifyDataSetChanged();
                                                    setListViewHeight(lvActiveList);
                                                    //取消委托的点击事件
                                                    adapter.setOnCancelClickListener(position -> showRevocationTrustDialog(position));
                                                    adapter.setOnModifyAmountClickListener(position -> showModifyDialog("amount", position));
                                                    adapter.setOnModifyPriceClickListener(position -> showModifyDialog("price", position));
                                                    adapter.setOnModifyTriggerPriceClickListener(position -> showModifyDialog("trigger_price", position));
                                                }
                                            } else {
                                                if (tvCancelAll != null) {
                                                    tvCancelAll.setVisibility(View.GONE);
                                                }
                                                if (lvActiveList != null) {
                                                    lvActiveList.setVisibility(View.GONE);
                                                }
                                                if (tvNone != null) {
                                                    tvNone.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }

                                    });
                                }
                            }

                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }
                               hideDialog();
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 弹窗选择修改的内容，输入修改的值
     * @param type 修改的内容："amount"、"price" 或 "trigger_price"
     * @param pos 订单在 lastList 中的位置
     */
    final void showModifyDialog(final String type, int pos){

        // The kind string selects a layout and its initializer. Each confirm calls modifyPrice
        // with only its own field filled.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);

        View view = null;
        switch (type){
            case "amount" :
                view = getLayoutInflater().inflate(R.layout.dg_amount_price, null);
                builder.setView(view);
                initAmountView(view, pos);
                break;
            case "price" :
                view = getLayoutInflater().inflate(R.layout.dg_input_price, null);
                builder.setView(view);
                initPriceView(view, pos);
                break;
            case "trigger_price" :
                view = getLayoutInflater().inflate(R.layout.dg_input_trigger_price, null);
                builder.setView(view);
                initTriggerPriceView(view, pos);
                break;
        }
        // Kept in alertDialog so the modify reply can close it.
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * 初始化触发价的弹窗
     */
    private void initTriggerPriceView(View view, final int pos){
        // This local etPrice shadows the fragment's price field; inside this method the name
        // refers to the dialog's input.
        final EditText etPrice = view.findViewById(R.id.et_trigger_price);
        TextView currentPriceView = view.findViewById(R.id.tv_current_price);
        TextView cancelView = view.findViewById(R.id.tv_dg_cancel);
        TextView confirmView = view.findViewById(R.id.tv_dg_sell_in);
        TextView contentView = view.findViewById(R.id.tv_content);

        currentPriceView.setText(lastList.get(pos).getTrigger_price() + "");

        String allString = getString(R.string.modify_trigger_price_spannableString);
        SpannableString spanString = new SpannableString(allString);
        // The highlighted range uses fixed character offsets for each language, so changing the
        // translation text means changing these offsets. Other languages get no colour.
        String language = LanguageUtil.getSystemLauguage();
        if(!StringUtils.isEmpty(language)){
            switch (language){
                case "zh-CN" : //只给需要变色的部分变色
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")), 9, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "zh-HK" : //只给需要变色的部分变色
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")), 9, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "en" : //只给需要变色的部分变色
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")), 35, 49, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "ko" : //只给需要变色的部分变色
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")), 5, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }
        }

        contentView.setText(spanString);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orders with sl_type −1 get the stop-loss rules and orders with tp_type −1 get
                // the take-profit rules, checked against the reference given by trigger_type. Side
                // 2 orders use the long rules and side 1 orders the short rules. Example: side 2,
                // reference last price, hpPrice 40000, liq 36000, last 39000; 38000 passes and
                // 39500 fails the third stop-loss check.
                String currentTriggerPrice = etPrice.getText().toString();
                if (lastList.get(pos).getSl_type() == -1) {
                    switch (lastList.get(pos).getTrigger_type()){
                        case 1 :
                            if(lastList.get(pos).getSide() == 2) {
                                //开多判断
                                if(Double.parseDouble(currentTriggerPrice) > hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > currentPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }
                            } else if ((lastList.get(pos).getSide() == 1)) {
                                //开空判断
                                if(Double.parseDouble(currentTriggerPrice) < hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < currentPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_y));
                                    return;
                                }
                            }
                            break;
                        case 2 :
                            if(lastList.get(pos).getSide() == 2) {
                                //开多判断
                                if(Double.parseDouble(currentTriggerPrice) > hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > Double.parseDouble(mark_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            } else if ((lastList.get(pos).getSide() == 1)) {
                                //开空判断
                                if(Double.parseDouble(currentTriggerPrice) < hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < Double.parseDouble(mark_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            }
                            break;
                        case 3 :
                            if(lastList.get(pos).getSide() == 2) {
                                //开多判断
                                if(Double.parseDouble(currentTriggerPrice) > hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > Double.parseDouble(index_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            } else if ((lastList.get(pos).getSide() == 1)) {
                                //开空判断
                                if(Double.parseDouble(currentTriggerPrice) < hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < Double.parseDouble(index_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_z));
                                    return;
                                }
                            }
                            break;
                    }
                }
                if (lastList.get(pos).getTp_type() == -1) {
                    switch (lastList.get(pos).getTrigger_type()){
                        case 1 :
                            if(lastList.get(pos).getSide() == 2) {
                                //开多判断
                                if(Double.parseDouble(currentTriggerPrice) < hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < currentPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }
                            } else if ((lastList.get(pos).getSide() == 1)) {
                                //开空判断
                                if(Double.parseDouble(currentTriggerPrice) > hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > currentPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_y));
                                    return;
                                }
                            }
                            break;
                        case 2 :
                            if(lastList.get(pos).getSide() == 2) {
                                //开多判断
                                if(Double.parseDouble(currentTriggerPrice) < opPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < Double.parseDouble(mark_price)){
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }
                            } else if ((lastList.get(pos).getSide() == 1)) {
                                //开空判断
                                if(Double.parseDouble(currentTriggerPrice) > hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > Double.parseDouble(mark_price)){
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            }
                            break;
                        case 3 :
                            if(lastList.get(pos).getSide() == 2) {
                                //开多判断
                                if(Double.parseDouble(currentTriggerPrice) < hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < Double.parseDouble(index_price)){
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            } else if ((lastList.get(pos).getSide() == 1)) {
                                //开空判断
                                if(Double.parseDouble(currentTriggerPrice) > hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > Double.parseDouble(index_price)){
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }
                            break;
                    }
                }

                // Only the trigger price is sent; amount and price go as empty strings.
                modifyPrice(lastList.get(pos).getId(), lastList.get(pos).getSymbol(), "", "", etPrice.getText().toString());

            }
        });

        // Same trimming and BTCUSD snapping as the order fields, but without any cost recompute.
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(s.toString().contains(".")){
                    if(contract.equals("BTCUSD")){
                        if((s.length() - 1 - s.toString().indexOf(".")) > price_scale){
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    }else {
                        if((s.length() - 1 - s.toString().indexOf(".")) > price_scale){
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    }
                }
                if(s.toString().trim().substring(0).equals(".")){
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(2);
                }

                if(s.toString().startsWith("0")
                        && s.toString().trim().length()>1){
                    if(!s.toString().substring(1, 2).equals(".")){
                        etPrice.setText(s.subSequence(0, 1));
                        etPrice.setSelection(1);
                        return;
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                if (string.contains(".")){
                    char isPoint = string.charAt(string.length() - 1);
                    if (!String.valueOf(isPoint).equals(".")) {
                        String[] info = string.split("\\.");
                        if (price_scale == info[1].length()){
                            if (contract.equals("BTCUSD")){
                                char point = string.charAt(string.length() - 1);
                                if (!String.valueOf(point).equals(".")){
                                    // BTCUSD 的最后一位只能是 0 或 5
                                    int pointed = Integer.parseInt(String.valueOf(string.substring(string.length() - 1, string.length())));
                                    if (pointed > 5) {
                                        String newString = string.substring(0, string.length() - 1).toString() + "5";
                                        etPrice.setText(newString);
                                        etPrice.setSelection(etPrice.getText().length());
                                    }else if (pointed < 5 && pointed > 0){
                                        String newString = string.substring(0, string.length() - 1).toString() + "0";
                                        etPrice.setText(newString);
                                        etPrice.setSelection(etPrice.getText().length());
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
     * Shows the order's current price, highlights part of the prompt and posts only the new price
     * on confirm. The input follows the same decimal and BTCUSD rules.
     */
    private void initPriceView(View inflate, int position) {
        EditText et_price = inflate.findViewById(R.id.et_price);
        TextView tv_current_price = inflate.findViewById(R.id.tv_current_price);
        TextView tv_dg_cancel = inflate.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = inflate.findViewById(R.id.tv_dg_sell_in);
        TextView tv_content = inflate.findViewById(R.id.tv_content);
        tv_current_price.setText("" + lastList.get(position).getPrice());
        SpannableString spannableString = new SpannableString(getString(R.string.modify_spannableString));
        String systemLauguage = LanguageUtil.getSystemLauguage();
        if (!StringUtils.isEmpty(systemLauguage)) {
            switch (systemLauguage) {
                case "zh-CN":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")),
                            2, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "zh-HK":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")),
                            2, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "en":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")),
                            0, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "ko":
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")),
                            0, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }
        }
        tv_content.setText(spannableString);
        tv_dg_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        tv_dg_sell_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPrice(lastList.get(position).getId(), lastList.get(position).getSymbol(), "", et_price.getText().toString(), "");
            }
        });
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (contract.equals("BTCUSD")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            et_price.setText(s);
                            et_price.setSelection(s.length());
                        }
                    } else {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            et_price.setText(s);
                            et_price.setSelection(s.length());
                        }
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_price.setText(s);
                    et_price.setSelection(2);
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_price.setText(s.subSequence(0, 1));
                        et_price.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                if (s1.contains(".")) {
                    // A trailing "." is left as typed until more digits follow.
                    if (String.valueOf(s1.charAt(s1.length() - 1)).equals(".")) {
                        return;
                    }
                    String[] split = s1.split("\\.");
                    if (price_scale == split[1].length()) {
                        if (contract.equals("BTCUSD")) {
                            if (String.valueOf(s1.charAt(s1.length() - 1)).equals(".")) {
                                return;
                            }

                            int anInt = Integer.parseInt(String.valueOf(s1.substring(s1.length() - 1, s1.length())));
                            if (anInt > 5) {
                                String s2 = s1.substring(0, s1.length() - 1) + "5";
                                et_price.setText(s2);
                                et_price.setSelection(et_price.getText().length());
                            } else if (anInt < 5 && anInt > 0) {
                                String s2 = s1.substring(0, s1.length() - 1) + "0";
                                et_price.setText(s2);
                                et_price.setSelection(et_price.getText().length());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Amount edit: confirm posts only the typed amount, with no formatting applied to the input.
     */
    private void initAmountView(View inflate, int position) {
        EditText et_amount = inflate.findViewById(R.id.et_amount);
        TextView tv_dg_cancel = inflate.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = inflate.findViewById(R.id.tv_dg_sell_in);
        tv_dg_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        tv_dg_sell_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPrice(lastList.get(position).getId(), lastList.get(position).getSymbol(), et_amount.getText().toString(), "", "");
            }
        });
    }

    /**
     * Posts contract/modify with all three fields. The ones not being changed are sent as empty
     * strings. Success toasts the server message, closes the dialog and reloads the open tab; an
     * error toasts the message; a network failure does nothing.
     */
    private void modifyPrice(String id, String symbol, String amount, String price, String trigger_price) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("order_id", id);
        map.put("symbol", symbol);
        map.put("amount", amount);
        map.put("price", price);
        map.put("trigger_price", trigger_price);
        // The request tag is PositionFragment's simple class name, not this fragment's.
        OkhttpUtils.doPost(PositionFragment.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "contract/modify",
                map, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String string = response.body().string();
                        LogUtils.e("修改委托单价格", string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            if (jsonObject.optInt("code") == 200) {
                                if (getActivity() == null)
                                    return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort(jsonObject.optString("message"));
                                        if (alertDialog != null) {
                                            alertDialog.dismiss();
                                        }
                                        if (removeAll == 0) {
                                            getCurrentActiva();
                                        } else if (removeAll == 1) {
                                            getCurrentTriggerActiva();
                                        }
                                    }
                                });

                            } else {
                                if (getActivity() == null)
                                    return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort(jsonObject.optString("message"));
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Trigger-order counterpart of getCurrentActiva: it fetches contract/activetriggers, repeats
     * the request with the full size when needed, and fills lastList only while the trigger tab is
     * open.
     */
    private void getCurrentTriggerActiva() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // A page of 10 entries is asked for first; the reply asks again when it counts more.
        map.put("page", 1);
        map.put("size", 10);
        OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activetriggers", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadFailed();
                        }
                    });
                }
            }

            /**
             * Runs on the UI thread. It stops both indicators, then hides the cancel-all button and the
             * list and shows the empty text.
             */
            private void showLoadFailed() {
                if (llSmart != null) {
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }
                tvCancelAll.setVisibility(View.GONE);
                lvActiveList.setVisibility(View.GONE);
                tvNone.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e("activetriggers", body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        // The old list is emptied before the new one is assigned.
                        if (triggerData != null) {
                            triggerData.clear();
                        }
                        CurrentActivaInfo jsonObjectBean = new Gson().fromJson(body, CurrentActivaInfo.class);
                        // More orders than were asked for: ask again for all of them,
                        // so the contract filter below sees every one.
                        if (jsonObjectBean.getData().getTotal() > (int) map.get("size")) {
                            // The repost reuses this callback, so the reply returns here with size
                            // equal to the total.
                            map.put("size", jsonObjectBean.getData().getTotal());
                            OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activetriggers", map, this);
                            return;
                        }
                        // triggerData holds the orders of every contract; showTriggerData filters
                        // them.
                        triggerData = jsonObjectBean.getData().getData();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showTriggerData();
                                }
                            });
                        }
                    } else if (llSmart != null) {
                        llSmart.finishLoadMore();
                        llSmart.finishRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Copies the trigger orders of the current contract into the adapter's list and updates the views.
            private void showTriggerData() {
                // The loading indicator is hidden before the tab check, so a late reply still
                // clears it.
                hideDialog();
                // an answer that comes after the current orders tab was chosen leaves its list
                if (removeAll != 1) return;
                List<CurrentActivaInfo.DataBeanX.DataBean> plist = new ArrayList<>();
                if (triggerData.size() > 0) {
                    for (int i = 0; i < triggerData.size(); i++) {
                        CurrentActivaInfo.DataBeanX.DataBean obj = triggerData.get(i);
                        if (obj != null && obj.getCurrency().equals(contract)) {
                            CurrentActivaInfo.DataBeanX.DataBean currntadapterbean = new CurrentActivaInfo.DataBeanX.DataBean();
                            currntadapterbean.setAmount(obj.getAmount());
                            currntadapterbean.setChanged(obj.isChanged());
                            currntadapterbean.setClose_position(obj.isClose_position());
                            currntadapterbean.setCreate_time(obj.getCreate_time());
                            currntadapterbean.setCurrency(obj.getCurrency());
                            currntadapterbean.setExecuted(obj.getExecuted());
                            currntadapterbean.setFee(obj.getFee() + "");
                            currntadapterbean.setId(obj.getId() + "");
                            currntadapterbean.setPassive(obj.isPassive());
                            currntadapterbean.setPrice(obj.getPrice() + "");
                            currntadapterbean.setProduct(obj.getProduct() + "");
                            currntadapterbean.setSide(obj.getSide());
                            currntadapterbean.setState(obj.getState());
                            currntadapterbean.setSymbol(obj.getSymbol() + "");
                            currntadapterbean.setTotal(obj.getTotal() + "");
                            currntadapterbean.setTrigger_price(obj.getTrigger_price() + "");
                            currntadapterbean.setType(obj.getType());
                            currntadapterbean.setUpdate_time(obj.getUpdate_time());
                            currntadapterbean.setUser_id(obj.getUser_id());
                            currntadapterbean.setSl_type(obj.getSl_type());
                            currntadapterbean.setTp_type(obj.getTp_type());
                            currntadapterbean.setSl_price(obj.getSl_price());
                            currntadapterbean.setTp_price(obj.getTp_price());
                            // trigger_type is carried over here, and the trigger-price edit dialog
                            // switches on it.
                            currntadapterbean.setTrigger_type(obj.getTrigger_type());
                            currntadapterbean.setPrice_scale(price_scale);
                            currntadapterbean.setMultiplier(multiplier);
                            plist.add(currntadapterbean);
                        }
                    }
                    hideDialog();
                    if (plist.size() > 0) {
                        if (tvCancelAll != null) {
                            tvCancelAll.setVisibility(View.VISIBLE);
                        }
                        if (lvActiveList != null) {
                            lvActiveList.setVisibility(View.VISIBLE);
                        }
                        if (tvNone != null) {
                            tvNone.setVisibility(View.GONE);
                        }
                        if (lastList != null) {
                            lastList.clear();
                            lastList.addAll(plist);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            setListViewHeight(lvActiveList);
                            adapter.setOnCancelClickListener(position -> showRevocationTrustDialog(position));
                            adapter.setOnModifyAmountClickListener(new CurrentDelegationAdapter.OnModifyAmountClickListener() {
                                @Override
                                public void onModifyAmountClick(int position) {
                                    showModifyDialog("amount", position);
                                }
                            });
                            adapter.setOnModifyPriceClickListener(new CurrentDelegationAdapter.OnModifyPriceClickListener() {
                                @Override
                                public void onModifyPriceClick(int position) {
                                    showModifyDialog("price", position);
                                }
                            });
                            adapter.setOnModifyTriggerPriceClickListener(new CurrentDelegationAdapter.OnModifyTriggerPriceClickListener() {
                                @Override
                                public void onModifyTriggerPriceClick(int position) {
                                    showModifyDialog("trigger_price", position);
                                }
                            });
                            return;
                        }
                        return;
                    }
                    // Trigger orders exist but none belong to this contract, so the empty state is
                    // shown.
                    if (tvCancelAll != null) {
                        tvCancelAll.setVisibility(View.GONE);
                    }
                    lvActiveList.setVisibility(View.GONE);
                    tvNone.setVisibility(View.VISIBLE);
                    return;
                }
                // The reply held no trigger orders at all.
                if (tvCancelAll != null) {
                    tvCancelAll.setVisibility(View.GONE);
                }
                if (lvActiveList != null) {
                    lvActiveList.setVisibility(View.GONE);
                }
                if (tvNone != null) {
                    tvNone.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 设置listview高度
     */
    public void setListViewHeight(ListView listView) {
        // Sums the measured height of every row plus the dividers between rows and sets that as
        // the list's height. A gone list or one without an adapter is left alone. Example: three
        // rows of 100 px and a 1 px divider give 302.
        if (listView == null)
            return;
        if (listView.getVisibility() == View.GONE)
            return;
        if (listView.getAdapter() == null)
            return;
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
            // size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Returns at once, before the pool task below has run, with the tier for this qty from the
     * baseIm an earlier lookup loaded.
     */
    public double doIM_vds(double qty) {
        // The pool task re-reads contractList.txt and reloads the selected contract's parameters
        // on the UI thread for later calls. Its own vdsIM call only updates lastIM, and it also
        // hides any loading indicator.
        ThreadManager.getShortPool().execute(() -> {
            String contractList = FileUtils.readData(getActivity(), "contractList.txt");
            if (StringUtils.isEmpty(contractList))
                return;

            SymbolListInfo symbolListInfo = new Gson().fromJson(contractList, SymbolListInfo.class);
            List<SymbolListInfo.DataBean> data = symbolListInfo.getData();

            if (getActivity() == null)
                return;

            getActivity().runOnUiThread(() -> {
                hideDialog();
                contract = SPUtils.getInstance().getString("contract");
                if (data != null)
                    for (int i = 0; i < data.size(); i++) {
                        SymbolListInfo.DataBean dataBean = data.get(i);
                        if (contract.equals(dataBean.getCurrency())) {

                            if (!StringUtils.isEmpty(dataBean.getTake_rate())) {
                                take_rate = Double.parseDouble(dataBean.getTake_rate());

                                String multiplier1 = dataBean.getMultiplier();
                                if (!StringUtils.isEmpty(multiplier1))
                                    multiplier = new BigDecimal(multiplier1).abs().doubleValue();

                            }
                            price_scale = dataBean.getPrice_scale();
                            changeLeverages = dataBean.getLeverages();
                            max_leverage = dataBean.getMax_leverage();
                            String base_risk = dataBean.getBase_risk();
                            if (!StringUtils.isEmpty(base_risk)) {
                                baseRisk = new BigDecimal(base_risk).doubleValue();
                            }
                            String gap_risk = dataBean.getGap_risk();
                            if (!StringUtils.isEmpty(gap_risk)) {
                                gapRisk = new BigDecimal(gap_risk).doubleValue();
                            }
                            String max_risk = dataBean.getMax_risk();
                            if (!StringUtils.isEmpty(max_risk)) {
                                maxRisk = new BigDecimal(max_risk).doubleValue();
                            }
                            String im = dataBean.getIm();
                            if (!StringUtils.isEmpty(im)) {
                                baseIm = new BigDecimal(im).doubleValue();
                            }
                            String mm = dataBean.getMm();
                            if (!StringUtils.isEmpty(mm)) {
                                baseMm = new BigDecimal(mm).doubleValue();
                            }


                            vdsIM(qty);
                        }

                    }
            });


        });
        // The value returned comes from the current baseIm and the table.
        return vdsIM(qty);
    }

    /**
     * Tiers: baseIm up to 50; 0.055 above 50, rising 0.005 for each further 50 up to 0.095 at 450
     * to 500. Above 500 the starting baseIm stays. For example, 120 gives 0.06. The result is also
     * stored in lastIM.
     */
    private double vdsIM(double qty) {
        lastIM = baseIm;
        if (qty <= 50) {
            lastIM = baseIm;
        } else if (qty <= 100 && qty > 50) {
            lastIM = 0.055;
        } else if (qty <= 150 && qty > 100) {
            lastIM = 0.06;
        } else if (qty <= 200 && qty > 150) {
            lastIM = 0.065;
        } else if (qty <= 250 && qty > 200) {
            lastIM = 0.07;
        } else if (qty <= 300 && qty > 250) {
            lastIM = 0.075;
        } else if (qty <= 350 && qty > 300) {
            lastIM = 0.08;
        } else if (qty <= 400 && qty > 350) {
            lastIM = 0.085;
        } else if (qty <= 450 && qty > 400) {
            lastIM = 0.09;
        } else if (qty <= 500 && qty > 450) {
            lastIM = 0.095;
        }
        return lastIM;
    }


    /**
     * Removes the listener from the shared socket found by the same URL; the socket itself is not
     * closed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New+"v1").removeListener(socketListener);
    }

    /**
     * Posts event5, which initView observes, so refrshPostion reloads from the cache that
     * getPositionList has just saved.
     */
    public void sendStickyMsg5() {
        IXEventBus.event5().postOrderly(new MessageEvent("ix"));

    }

    /**
     * This fragment uses no presenter, so the base class gets null.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Initial-margin tiers for BTCUSD: 0.01 up to 200, then 0.005 more for each further 100 up to
     * 0.1 at 1900 to 2000. Anything above 2000 falls back to 0.01. For example, 250 gives 0.015
     * and 2500 gives 0.01.
     */
    public double doIM(double qty) {
        double im;
        if (qty <= 200) {
            im = 0.01;
        } else if (qty <= 300 && qty > 200) {
            im = 0.015;
        } else if (qty <= 400 && qty > 300) {
            im = 0.02;
        } else if (qty <= 500 && qty > 400) {
            im = 0.025;
        } else if (qty <= 600 && qty > 500) {
            im = 0.03;
        } else if (qty <= 700 && qty > 600) {
            im = 0.035;
        } else if (qty <= 800 && qty > 700) {
            im = 0.04;
        } else if (qty <= 900 && qty > 800) {
            im = 0.045;
        } else if (qty <= 1000 && qty > 900) {
            im = 0.05;
        } else if (qty <= 1100 && qty > 1000) {
            im = 0.055;
        } else if (qty <= 1200 && qty > 1100) {
            im = 0.06;
        } else if (qty <= 1300 && qty > 1200) {
            im = 0.065;
        } else if (qty <= 1400 && qty > 1300) {
            im = 0.07;
        } else if (qty <= 1500 && qty > 1400) {
            im = 0.075;
        } else if (qty <= 1600 && qty > 1500) {
            im = 0.08;
        } else if (qty <= 1700 && qty > 1600) {
            im = 0.085;
        } else if (qty <= 1800 && qty > 1700) {
            im = 0.09;
        } else if (qty <= 1900 && qty > 1800) {
            im = 0.095;
        } else if (qty <= 2000 && qty > 1900) {
            im = 0.1;
        } else {
            im = 0.01;
        }

        return im;
    }
}
