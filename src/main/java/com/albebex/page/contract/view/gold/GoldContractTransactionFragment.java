/*
 * Runs the gold contract order screen. It loads the chosen contract's settings from a bundled
 * "mix.txt" list and its fee data from the server, streams the order book and ticker prices over a
 * shared web socket, estimates order cost and liquidation price, sends orders to mix/order, and
 * lists the user's current or trigger orders with cancel and modify dialogs. Most entry points
 * reread the contract from SPUtils key "contract_mix", so requests, socket topics and list filters
 * follow the last stored value. Position data from refrshPostion (cached account info) or
 * getPositionList (server) fills shared fields such as dHolding, kHolding, leverage, available and
 * available_balance, which changeResult and showSellInDialog then read. initData must run first,
 * because it creates the backing lists and adapters and attaches the socket listener that later
 * callbacks write through.
 */
package com.albebex.page.contract.view.gold;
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
import android.widget.Button;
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
import com.albebex.framewrok.utils.OkhttpUtilsWeb;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.CustomPopWindow;
import com.albebex.framewrok.view.MyListView;
import com.albebex.page.contract.adapter.ContractSellInAdapter;
import com.albebex.page.contract.adapter.ContractSellOutAdapter;
import com.albebex.page.contract.adapter.CurrentMixDelegationAdapter;
import com.albebex.page.contract.adapter.DepthItemAdapter;
import com.albebex.page.contract.adapter.MixContractItemAdapter;
import com.albebex.page.contract.bean.CurrentMixActivaInfo;
import com.albebex.page.contract.bean.SymbolUnitInfo;
import com.albebex.page.contract.view.RiskActivity;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListMixInfo;
import com.albebex.page.contract.view.perpetual.ChangeMixLeverActivity;
import com.albebex.page.contract.view.perpetual.PositionFragment;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.mine.myassets.assets.MixBean;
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
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.WebSocket;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 合约交易大厅
 *
 * Gold contract trading page. Each time it becomes visible it reloads symbol data and resets the
 * form to a limit order. It also shows the current-orders tab. When hidden it drops the
 * order-update subscription and stops the countdown.
 *
 * Builds the order confirmation dialog for a gold contract. It shows the estimated liquidation
 * price and its distance from the mark price, and checks the optional take-profit and stop-loss
 * prices before the order is sent.
 *
 * Order-entry screen for mix contracts. Instrument data comes from the bundled symbol list, orders
 * go to the mix/order endpoint, and a web socket listener is attached in initData.
 *
 * Trading screen for gold contracts. Choices made in its pops set the order type, the trigger
 * source, open or close mode, and the order book depth.
 *
 * 合约交易
 *
 * 黄金合约--当前委托
 *
 * Fragment hosting the dialogs that change the order price or the trigger price of an entry in
 * lastList. Both price inputs share the same input filtering, and only trigger prices are
 * range-checked before submitting.
 */
public class GoldContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    /**
     * Shared socket for the "v1" endpoint. It is obtained in initData, which also attaches
     * socketListener to it. Every send in this class checks it for null first, so nothing is sent
     * before initData has run or when the handler returned no socket.
     */
    private WebSocketManager webSocket;
    public WebSocket mSocket;
    /**
     * This field and tp_price are copied from the position entry that matches the contract, in
     * refrshPostion and getPositionList. showSellInDialog writes them into its tp and sl rows only
     * when they are non-empty and parse to a nonzero number; otherwise it writes "--".
     */
    private String sl_price;// 止损触发价
    private String tp_price;// 止盈触发价
    /**
     * Holds the dialog created most recently: a cancel confirmation, the order confirmation or a
     * modify dialog. Cancel buttons and request callbacks dismiss whatever it holds at that
     * moment. Opening a new dialog takes over this reference, so an earlier dialog can no longer
     * be dismissed through it.
     */
    private Dialog alertDialog;

    /**
     * Tapping it starts GoldKActivity and passes the current price_scale as the "price_scale"
     * extra.
     */
    @BindView(R.id.img_k_line)
    ImageView imgKLine;
    @BindView(R.id.sl_content)
    ScrollView slContent;
    //合约名称
    @BindView(R.id.tv_contract_name)
    TextView tvContractName;
    /**
     * Shows the label of the open or flat button last chosen in the popup that initOpenHouse wires
     * up.
     */
    @BindView(R.id.tv_open_warehouse)
    TextView tvOpenWarehouse;
    @BindView(R.id.tv_flat_warehouse)
    TextView tvFlatWarehouse;
    /**
     * Shows the latest MARKET_ ticker price with price_scale decimals, or "--" after
     * clearDepthCache. showSellInDialog copies this text, rounded to 2 places, into the dialog's
     * mark price view unless it is empty or "--".
     */
    @BindView(R.id.tv_contract_value)
    TextView tvContractValue;
    /**
     * Shows "Nx" or the full-warehouse string. refrshPostion and getPositionList set it together
     * with leverage and leverageInt. showSellInDialog compares this text with the full-warehouse
     * string to decide whether the account balance enters the liquidation formula, so the label
     * and the leverage fields have to change together.
     */
    @BindView(R.id.tv_lever)
    TextView tvLever;
    /**
     * Holds the label of the chosen trigger source. getTriggerType turns the text back into
     * trigger_type 1, 2 or 3, and the order dialog repeats it in its trigger line.
     */
    @BindView(R.id.tv_trigger)
    TextView tvTrigger;
    /**
     * onResume shows or hides it together with the other trading controls, following the login
     * state and FutureState.
     */
    @BindView(R.id.rl_trans_type)
    RelativeLayout rlTransType;

    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    /**
     * Shows available_balance with four decimals each time position data is applied.
     */
    @BindView(R.id.tv_av)
    TextView tvAv;
    /**
     * tvB, tvC and tvD normally show the contract currency. In flat mode refrshPostion and
     * getPositionList put the piece unit into tvB and tvC instead.
     */
    @BindView(R.id.tv_b)
    TextView tvB;
    @BindView(R.id.tv_c)
    TextView tvC;
    @BindView(R.id.tv_d)
    TextView tvD;
    /**
     * Shown in place of the order list when the filtered list is empty, a list request fails, or
     * the user is logged out.
     */
    @BindView(R.id.tv_none)
    TextView tvNone;
    /**
     * firstBen and secondBen carry the cost label in open mode and the flat label in flat mode;
     * refrshPostion switches them.
     */
    @BindView(R.id.first_ben)
    TextView firstBen;
    @BindView(R.id.second_ben)
    TextView secondBen;
    /**
     * Lever row. It is visible only for a logged-in user whose FutureState is "1".
     */
    @BindView(R.id.rl_leaver)
    RelativeLayout rlLeaver;

    /**
     * Tab titles and underline views. The tab whose underline is visible matches removeAll: 0 for
     * current orders, 1 for trigger orders.
     */
    @BindView(R.id.tv_trigger_active)
    TextView tvTriggerActive;
    @BindView(R.id.view_trigger_active)
    View viewTriggerActive;
    @BindView(R.id.tv_current_active)
    TextView tvCurrentActive;
    @BindView(R.id.view_tv_current_active)
    View viewTvCurrentActive;
    /**
     * 活动列表
     */
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    //合约名称列表
    private ListView lvContract;

    //合约适配器
    private MixContractItemAdapter contractItemAdapter;
    /**
     * Shows the MIX_ ticker's last price cut to price_scale, with commas removed and " USDT"
     * appended. clearDepthCache resets it to "--.--".
     */
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    /**
     * Visible only while the filtered order list of the current tab has rows.
     */
    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;
    /**
     * Shown to a logged-in user whose FutureState is not "1"; it opens RiskActivity.
     */
    @BindView(R.id.tv_to_riskac)
    TextView tvToRiskac;
    /**
     * Shown while logged out; it opens LoginActivity.
     */
    @BindView(R.id.tv_to_login)
    TextView tvToLogin;
    /**
     * Bid side of the book, backed by leftData. A tap copies the row's first value into etPrice,
     * but only for order types 1, 3 and 5.
     */
    @BindView(R.id.lv_sell_in)
    MyListView lvSellIn;
    @BindView(R.id.tv_sell_in)
    TextView tvSellIn;
    /**
     * Ask side of the book, backed by rightData, which holds the asks reversed. Its click handler
     * indexes rightData, so a tap picks the price of the row as displayed.
     */
    @BindView(R.id.lv_sell_out)
    MyListView lvSellOut;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    /**
     * Currency label, set from the symbol's currency entry by getSymbolList2 and initContractName.
     */
    @BindView(R.id.tv_price_unit)
    TextView tvPriceUnit;
    //交易单元
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    /**
     * Shows the chosen order type's name. showSellInDialog reads this text to pick the price mode
     * shown in the dialog.
     */
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * In open mode changeResult writes the estimated cost here and into tvOutEnd alike. In flat
     * mode refrshPostion writes the short holding here. The buy checks parse this text with
     * BigDecimal or Integer.parseInt, so it must hold a number.
     */
    @BindView(R.id.tv_in_end)
    TextView tvInEnd;
    /**
     * Counterpart of tvInEnd: the same cost in open mode, the long holding in flat mode. In flat
     * mode the sell checks compare the quantity against it.
     */
    @BindView(R.id.tv_out_end)
    TextView tvOutEnd;
    /**
     * Shows index_price from the INDEX_ ticker with price_scale decimals.
     */
    @BindView(R.id.tv_index_price)
    TextView tvIndexPrice;
    /**
     * Shows the fee rate from getSymbolInfo as a percentage with four decimals.
     */
    @BindView(R.id.tv_fee_rate)
    TextView tvFeeRate;
    /**
     * Countdown text, updated by TimeCount on each tick.
     */
    @BindView(R.id.tv_down_time)
    TextView tvDownTime;
    //活动委托
    private CurrentMixDelegationAdapter adapter;
    /**
     * Pull-to-refresh container. Each list or symbol request ends by finishing its refresh and
     * load-more states. It also anchors the popups that initPop shows, and it receives focus when
     * the page is reset.
     */
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    /**
     * Shows the depth step, such as "0.01". It is rebuilt from price_scale or set from the depth
     * popup.
     */
    @BindView(R.id.tv_depth)
    TextView tvDepth;
    @BindView(R.id.ll_depth)
    LinearLayout llDepth;
    /**
     * Trigger source row, shown only for order types 3 to 6 of a logged-in user.
     */
    @BindView(R.id.rl_trigger)
    RelativeLayout rlTrigger;
    /**
     * Holds the contract currency. Its text is copied to several labels, appended to amounts in
     * the dialog and sent as "currency" with each order.
     */
    @BindView(R.id.tv_trans_type)
    TextView tvTransType;
    /**
     * Row of the passive checkbox; of the order types, only the limit type shows it.
     */
    @BindView(R.id.rl_passive)
    RelativeLayout rlPassive;
    @BindView(R.id.ll_use_contract)
    LinearLayout llUseContract;
    /**
     * Order quantity in pieces. changeResult parses it as a float and showSellInDialog with
     * Integer.parseInt, so by the time the dialog opens it must hold a whole number.
     */
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    /**
     * Order price input. For market types it is disabled and holds the contract_optimal text,
     * which changeResult and the buy and sell checks recognize and skip.
     */
    @BindView(R.id.et_price)
    EditText etPrice;
    /**
     * Trigger price input. It is required for types 3 to 6 and is sent as "trigger_price" for
     * them.
     */
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    /**
     * Sent as trigger_close: 1 when checked, otherwise 0.
     */
    @BindView(R.id.ck_trigger_closure)
    CheckBox ckTriggerClosure;
    /**
     * Its state is saved under "checkPassive_gold" and restored each time the page is reset; it is
     * sent as passive.
     */
    @BindView(R.id.ck_passive_)
    CheckBox ckPassive;
    /**
     * Container of the trigger price input, visible only for the trigger order types.
     */
    @BindView(R.id.ll_trigger)
    LinearLayout llTrigger;

    /**
     * 0 means "use max_leverage" in changeResult.
     *
     * 0 selects the full-warehouse label in the dialog.
     *
     * Sent as "leverage" with every order; 10 until changed elsewhere.
     *
     * Defaults until a position supplies leverage1. A leverage of 0 means cross margin.
     */
    float leverage = 10;
    /**
     * Divisor for the initial margin. It is positive, so IM is positive.
     */
    float leverageInt = 10;
    //弹窗
    private PopupWindow publicPop;
    //1 开仓 2 平仓
    // 1 开仓  2 平仓
    //开仓、平仓
    /**
     * 2 is flat mode, which changes the labels in refrshPostion.
     *
     * 1 and 2 select which pair of labels the buy and sell buttons show. Only 1 lets quantity
     * edits run changeResult().
     *
     * 1开仓 2平仓
     */
    private int isOpenOrFlat = 1; //1开仓
    /**
     * Mark price view inside the latest order dialog, set only by showSellInDialog. The ticker
     * handler stores a new mark_price only while this field is non-null, so mark_price keeps its
     * initial "0" until the first order dialog has been opened.
     */
    private TextView tv_marked_price;
    //按钮类型 1 现价 2 市价 3 限价止盈止损 4 市价止损 5 限价止盈 6 市价止盈
    /**
     * 1, 3 and 5 price from the input box. 1 and 2 need no trigger price.
     *
     * 1 限价  2 市价
     *
     * Order kind sent as "type", 1 to 6; it decides which of the price and trigger fields
     * sellInContract reads.
     */
    int type = 1;//挂单方式 1，限价委托
    /**
     * Liquidation price of the long position. The trigger price dialog uses it for orders of side
     * 2.
     */
    private String liq_priceD;
    /**
     * Liquidation price read back from the dialog's tv_expect_price text, so it carries the
     * price_scale rounding shown there.
     */
    private double lpPrice;
    /**
     * Dialog view that shows lp with price_scale decimals; the confirm handler parses its text.
     */
    private TextView tv_expect_price;
    /**
     * Dialog view with the distance between mark price and liquidation price. The ticker handler
     * keeps refreshing it while the field is set.
     */
    private TextView tv_difference;

    /**
     * Available amount of the matched position. In open mode both order buttons refuse an order
     * whose cost text exceeds it. It is parsed with BigDecimal, so it must hold numeric text.
     */
    private String available = "0";//可用余额
    /**
     * Liquidation price of the short position. The trigger price dialog uses it for orders of side
     * 1.
     */
    private String liq_priceK;
    /**
     * Not reassigned anywhere in this class, so it stays "1". showSellInDialog parses it as an int
     * and therefore takes its branch for a nonzero value.
     */
    private String holding = "1";
    //费率
    private double take_rate = 0.0007; //手续费比例
    /**
     * Starts at "0" and is replaced by each MARKET_ ticker price.
     *
     * Parsed as a BigDecimal and a double, so it must always hold a number.
     *
     * Mark price as text. It divides holdings in getPositionList and stays "0" until set.
     *
     * Starts as "0" so the mark-price checks parse a number rather than hitting parseDouble(null),
     * which throws, before a real value is stored.
     */
    private String mark_price = "0";

    /**
     * Price used by changeResult and by the dialog's value line. When the price box holds the
     * optimal text for a limit type, the previous value is kept.
     */
    private double parseprice;
    //精度
    /**
     * Decimal places used when formatting prices; 0 until set.
     *
     * Maximum number of decimal digits allowed in the trigger price. It is 0 until assigned, which
     * allows no decimals.
     *
     * Number of decimal places used to show the estimated liquidation price.
     *
     * Number of decimals allowed in price fields. It stays 0 until getSymbolList2 loads the
     * contract, so until then any digit typed after the point is removed.
     *
     * Maximum digits allowed after the decimal point in both price inputs. For BTCUSD it is also
     * the digit count at which the last digit gets snapped.
     */
    private int price_scale;//价格精度
    private double parseHolding = 0;
    /**
     * Liquidation price picked in the trigger price dialog from liq_priceD or liq_priceK according
     * to the order side. showSellInDialog also reads it when the long holding plus the order
     * quantity comes to zero.
     */
    private String liq_price;

    //杠杆
    private String leverage1 = "0";
    /**
     * Backing list of contractItemAdapter, created in initData. It is only cleared and refilled,
     * never replaced, so the adapter keeps seeing the same list object.
     */
    private List<SymbolListMixInfo.DataBean> finalList;
    //合约列表
    private List<SymbolListMixInfo.DataBean> data;
    /**
     * Ticker entries from the latest market@ticker message.
     */
    private List<QuotationInfo.DataBean> tikersData;
    /**
     * Parsed as ints. "0" is also compared as exact text.
     *
     * Holding per side, kept as a string and defaulting to "0".
     */
    private String dHolding = "0";// 多仓合约量
    /**
     * Like dHolding, it is parsed with Integer.parseInt in showSellInDialog, so it must be
     * whole-number text.
     */
    private String kHolding = "0";// 空仓合约量
    /**
     * rightData and leftData back the ask and bid adapters. They are only cleared and refilled in
     * place, so both adapters keep working on the same objects.
     */
    private List<ContentBean.DataBean.AsksBean> rightData;
    private List<ContentBean.DataBean.BidsBean> leftData;
    //深度
    /**
     * Part of the order book topic, so it must be non-empty before subscribing.
     *
     * Sent as the depth part of the order-book topic in socketData(). It stays "0" because the
     * depth string built in setUserVisibleHint is a local of the same name.
     *
     * The index of the selected depth option, kept as a string for the orderbook topic. "0" means
     * the finest step.
     */
    private String depth = "0";
    /**
     * Adapters for the ask and bid lists, created by intiRightAdapter and initLeftAdapter over
     * rightData and leftData.
     */
    private ContractSellOutAdapter sellOutAdapter;
    private ContractSellInAdapter sellInAdapter;
    //合约名称
    private String contract;//选择的币币名称

    /**
     * Raw bids and asks from the latest order book message. The bid click handler indexes bids
     * directly; the index matches the displayed rows because leftData holds the bids in the same
     * order.
     */
    private List<ContentBean.DataBean.BidsBean> bids;
    private List<ContentBean.DataBean.AsksBean> asks;
    /**
     * profitInput and lossInput set it to the market price string, and windowResult puts it into
     * the trigger hint text.
     */
    private String priceType;
    /**
     * Running countdown to next_fee_time, or null when none runs. getSymbolInfo replaces it;
     * onPause and the hidden path of setUserVisibleHint cancel it.
     */
    private TimeCount time;
    /**
     * Result of doIM, which returns 0.01 for any argument. changeResult uses it as the initial
     * margin rate, and showSellInDialog halves it to get the maintenance rate.
     */
    private double finalIM;
    private double lastIM;
    /**
     * Balance of the matched position, shown in tvAv and in the dialog's tv_can. The
     * full-warehouse formulas of showSellInDialog add or subtract it minus the cost text, so it
     * must be numeric text.
     */
    private String available_balance = "0";

    /**
     * Every active order in the last reply, for any contract. While removeAll is 0, the cancel-all
     * button checks this list.
     */
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> currentData = new ArrayList<>();
    /**
     * Rows the order list adapter shows: only orders of the stored contract. Adapter callbacks
     * pass row positions that index this list.
     */
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> lastList;
    /**
     * Trigger orders of the last reply, for any contract. While the trigger tab is selected, the
     * cancel-all button checks it.
     */
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> triggerData;

    private double lastIM_vds;
    //现价
    /**
     * Last price from the MIX_ ticker, kept unrounded.
     *
     * Copied into the price field when a limit-type order is chosen.
     */
    private double currentPrice;//当前合约价
    /**
     * Price source dropdown opened from the order dialog by showPopMenu. Each of its entries
     * dismisses it.
     */
    private CustomPopWindow mCustomPopWindow;
    /**
     * Estimated liquidation price from the last showSellInDialog run; negative results are set to
     * 0. The ticker handler rounds it to 2 places to keep the dialog's distance text current.
     */
    private double lp;

    /**
     * 1多仓 2空仓
     *
     * Side of the matched position, 1 or 2.
     */
    private int sideC;// 1多仓， 2空仓

    /**
     * Latest INDEX_ ticker price as text, null until the first such message. Take-profit and
     * stop-loss checks that use the index source parse it, so such a message must have arrived
     * first.
     */
    private String index_price;
    /**
     * Time of the next fee charge in epoch milliseconds. It is compared with
     * System.currentTimeMillis() to size the countdown.
     */
    private long next_fee_time;
    /**
     * Entry price picked for the order under edit in the trigger price dialog: hpPriceD for side
     * 2, hpPriceK for side 1.
     */
    private double hpPrice;


    private double hpPriceD;// 多仓持仓均价


    /**
     * 1 when the passive checkbox is checked at sending time, otherwise 0.
     */
    private int passive;


    private double hpPriceK;// 空仓持仓均价

    /**
     * Sent with each order: 0 for plain limit and market orders, otherwise 1, 2 or 3 for the
     * trigger source. The popups and getTriggerType set it, and each page reset puts it back to 0.
     */
    private int trigger_type;

    //0，当前委托；1，触发委托
    //0 当前委托 1 计划委托
    //是否是修改当前委托(0)还是修改条件委托(1)
    /**
     * 0 selects the active order list and 1 the trigger order list, both for pull-to-refresh and
     * order update messages.
     *
     * After a successful order, 0 refreshes the current order list and 1 refreshes the trigger
     * order list.
     *
     * Selects which order list to load: 0 for current orders, 1 for trigger orders.
     */
    private int removeAll = 0;
    /**
     * 1 when the trigger-closure checkbox is checked at sending time, otherwise 0.
     */
    private int trigger_close;

    private double baseIm;
    /**
     * A view inside the popup being built; initPop sets its alpha to 0.1. Layouts whose setup
     * method does not assign it leave the view from an earlier popup here.
     */
    private View viewXianjia;

    /**
     * sl_type and tp_type hold 1, 2 or 3 from the price source entries of showPopMenu. They are
     * sent only when the matching checkbox is checked and are not reset between dialogs.
     */
    int sl_type = 1;
    int tp_type = 1;

    private double mm;
    /**
     * Absolute multiplier of the contract, copied into every order row handed to the adapter.
     */
    private double multiplier;
    /**
     * Entry price that the take-profit and stop-loss checks compare against: the typed price for
     * type 1, currentPrice for type 2. Other types keep the value from an earlier dialog.
     */
    private double etPriceString;
    /**
     * Copy of finalIM, used for the maintenance margin in showSellInDialog.
     */
    private double imm;

    /**
     * 1 means mark minus entry is the gain, 2 means entry minus mark.
     *
     * Order direction sent as "side"; windowResult only builds a result for 1 and 2.
     */
    int side;//方向 1 开多 2 开空
    private double opPrice;
    /**
     * iHouse and iHolding are the order quantity and the matched side's holding as ints; their
     * sum, with the holding made positive, is only logged.
     */
    private int iHouse;
    private double totalPositionPrice;
    private double totalPrice;


    private double marginPostionTotal;
    private double marginDelegationTotal;
    private int iHolding;
    /**
     * Largest allowed leverage as text, replaced from the symbol's currency entry. When leverage
     * is 0 it becomes the divisor leverageInt, and it is passed to ChangeMixLeverActivity.
     */
    private String max_leverage = "100";

    private double totalSellOut;
    private double totalSellIn;
    /**
     * Leverage choices of the contract's currency entry, passed to ChangeMixLeverActivity as
     * "changeLeverages".
     */
    private String changeLeverages;
    /**
     * Holding on the order's side after the order: showSellInDialog sets it to that side's holding
     * plus the quantity.
     */
    private Integer v1;


    @Override
    public View setInflateView(LayoutInflater inflater) {
        // Inflates the page layout without a parent; the base fragment takes the returned view.
        return inflater.inflate(R.layout.fragment_gold_contract_transaction, null, false);
    }


    @Override
    protected void initView() {
        super.initView();

        // On every login event the page reruns its visible path, which reloads symbol data,
        // positions and the order list for the new login state. sellInContract posts on this
        // channel after a 401 reply, so the page then switches to its logged-out layout.
        IXEventBus.exLogin().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent wsStatus) {
                setUserVisibleHint(true);
            }
        });

        // Both mix events lead to refrshPostion, which rereads the cached account data.
        // getPositionList posts eventMixTrans through sendStickyMsg5 after handing its reply to
        // AccountUtils, and that post brings control back here.
        IXEventBus.eventMix().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent wsStatus) {
                refrshPostion();
                LogUtils.e("goldfrgament");
            }
        });
        IXEventBus.eventMixTrans().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent wsStatus) {
                refrshPostion();
                LogUtils.e("goldfrgament");
            }
        });

        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));

        // Logged out: reload symbol info only; logged in: reload the active order list
        llSmart.setOnRefreshListener(refreshLayout -> {
            // When logged out there is no order list to reload, so symbol info is reloaded and the
            // refresh states are finished at once. When logged in, the callbacks of the list
            // request for the selected tab finish them.
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                getSymbolInfo();
                if (llSmart != null) {

                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }

            } else if (removeAll == 0) {
                getCurrentActiva();
            } else if (removeAll == 1) {
                getCurrentTriggerActiva();
            }
        });
    }

    /**
     * Receives every message of the shared socket. It stays attached from initData until
     * onDestroy, so it can still get messages while the page is hidden; that is why views and the
     * activity are checked for null before use.
     */
    private SocketListener socketListener = new SimpleListener() {

        private String usdt;
        // Read once, when the fragment object is built, so it does not follow later contract
        // changes. The subscriptions below build their topic from the contract field instead.
        String contract_mix = SPUtils.getInstance().getString("contract_mix");

        @Override
        public void onConnected() {
            // On each connection the order book of the current contract and depth, and the
            // orderupdate feed, are subscribed again. This happens only when contract and depth
            // are non-empty and the socket exists. The book topic has the form
            // orderbook@MIX_<symbol>@<depth>@1@5, with the symbol from bookSymbol.
            if (!StringUtils.isEmpty(contract)) {
                if (!StringUtils.isEmpty(depth)) {
                    if (webSocket != null) {
                        if (contract_mix.equals("BTCUSDT")) {
                            usdt = contract_mix.replace("USDT", "");
                        } else if (contract_mix.equals("BTCMUSDT")) {
                            usdt = "M" + contract_mix.replace("MUSDT", "");
                        } else {
                            usdt = contract_mix.replace("USDT", "");
                        }
                        webSocket.send("{\"op\":\"subscribepub\",\"args\":[" + "\"orderbook@MIX_" + bookSymbol(contract) + "@" + depth + "@1@5\"" + "]}");
                        webSocket.send("{\"op\": \"subscribe\", \"args\": [\"orderupdate\"]}");
                    }
                }
            }
        }

        @Override
        public void onConnectFailed(final Throwable t) {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onSendDataError(final ErrorResponse errorResponse) {
            // Frees the error object handed to this callback; nothing else is done with it.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String message, T payload) {
            try {
                // Code "0" carries the public topics, tickers and order book; code "200" carries
                // the private orderupdate feed; other codes are only logged. A message that is not
                // valid JSON is printed and dropped.
                JSONObject jsonObject = new JSONObject(message);
                String code = jsonObject.optString("code");
                if (code.equals("0")) {
                    if (jsonObject.has("topic")) {
                        // Rebuilds the contract list from the ticker. Each symbol in data gets one
                        // new entry for each ticker whose pair equals its symbol, combining the
                        // live change and price with the static fields of data. Example: if data
                        // holds symbols A and B but the ticker names only A, listItem ends with
                        // one entry, for A.
                        if (jsonObject.optString("topic").equals("market@ticker")) {
                            QuotationInfo quotationInfo = new Gson().fromJson(message, QuotationInfo.class);
                            tikersData = quotationInfo.getData();
                            List<SymbolListMixInfo.DataBean> listItem = new ArrayList<>();
                            if (data != null) {
                                if (data.size() > 0) {
                                    for (int i = 0; i < data.size(); i++) {
                                        SymbolListMixInfo.DataBean dataBean = data.get(i);
                                        SymbolListMixInfo.DataBean dataBeanU = new SymbolListMixInfo.DataBean();
                                        for (int j = 0; j < tikersData.size(); j++) {
                                            QuotationInfo.DataBean dataBean1 = tikersData.get(j);
                                            if (!StringUtils.isEmpty(dataBean.getSymbol()) && !StringUtils.isEmpty(dataBean1.getPair())) {
                                                if (dataBean.getSymbol().equals(dataBean1.getPair())) {

                                                    dataBeanU.setChange_24h(dataBean1.getChange_24h());
                                                    dataBeanU.setCurrent_price(dataBean1.getCurrent());

                                                    dataBeanU.setAmount_scale(dataBean.getAmount_scale());
                                                    dataBeanU.setCurrency(dataBean.getCurrency());
                                                    dataBeanU.setId(dataBean.getId());
                                                    dataBeanU.setIm(dataBean.getIm());
                                                    dataBeanU.setMultiplier(dataBean.getMultiplier());
                                                    dataBeanU.setMake_rate(dataBean.getMake_rate());
                                                    dataBeanU.setMax_amount(dataBean.getMax_amount());
                                                    dataBeanU.setMin_amount(dataBean.getMin_amount());
                                                    dataBeanU.setMm(dataBean.getMm());
                                                    dataBeanU.setName(dataBean.getName());
                                                    dataBeanU.setPrice_scale(dataBean.getPrice_scale());
                                                    dataBeanU.setProduct(dataBean.getProduct());
                                                    dataBeanU.setSite(dataBean.getSite());
                                                    dataBeanU.setState(dataBean.getState());
                                                    dataBeanU.setTake_rate(dataBean.getTake_rate());
                                                    dataBeanU.setSymbol_currency(dataBean.getSymbol_currency());
                                                    listItem.add(dataBeanU);
                                                }
                                            }

                                            // These pair checks sit inside the loop over data.
                                            // Each ticker entry is therefore checked once per
                                            // symbol in data, and no price is updated while data
                                            // is empty.
                                            String pair = dataBean1.getPair();
                                            String contract_mix = SPUtils.getInstance().getString("contract_mix");
                                            // The MIX_ pair name is built from the stored
                                            // contract. "BTCUSDT" gives "MIX_BTC", "BTCMUSDT"
                                            // gives "MIX_MBTC", and any other name has "USDT"
                                            // removed, so "ETHUSDT" gives "MIX_ETH".
                                            if (contract_mix.equals("BTCUSDT")) {
                                                usdt = contract_mix.replace("USDT", "");
                                            } else if (contract_mix.equals("BTCMUSDT")) {
                                                usdt = "M" + contract_mix.replace("MUSDT", "");
                                            } else {
                                                usdt = contract_mix.replace("USDT", "");
                                            }
                                            if (pair.equals("MIX_" + usdt)) {
                                                // The shown price is cut to price_scale and stripped
                                                // of commas, while currentPrice keeps the unrounded
                                                // parse of the ticker text.
                                                String s = StringUtils.saveCount(dataBean1.getCurrent(), price_scale);
                                                if (!StringUtils.isEmpty(s)) {
                                                    if (s.contains(",")) {
                                                        s = s.replace(",", "");
                                                    }
                                                }
                                                if (tvCurrent != null) {
                                                    tvCurrent.setText(s + " USDT");
                                                }
                                                currentPrice = Double.parseDouble(dataBean1.getCurrent());

                                            }


                                            // Unlike the MIX_ pair, the MARKET_ and INDEX_ pairs
                                            // use the full stored name, for example
                                            // "MARKET_BTCUSDT".
                                            if (pair.equals("MARKET_" + SPUtils.getInstance().getString("contract_mix"))) {
                                                if (!StringUtils.isEmpty(dataBean1.getCurrent())) {
                                                    if (tvContractValue != null) {

                                                        tvContractValue.setText(StringUtils.saveCount(dataBean1.getCurrent(), price_scale));
                                                    }
                                                }
                                                if (tv_marked_price != null) {
                                                    mark_price = dataBean1.getCurrent();
                                                    tv_marked_price.setText(StringUtils.saveCount(mark_price, price_scale));
                                                    if (mark_price != null) {
                                                        // Refreshes the open dialog's distance text from the
                                                        // new mark price. Side 1 uses mark minus entry and
                                                        // side 2 entry minus mark; for any other side
                                                        // prophet stays null and nothing is shown. Example:
                                                        // mark 2000, lp 1810 and side 1 give 190, which is
                                                        // 9.5 percent of the mark price.
                                                        BigDecimal markPrice = new BigDecimal(mark_price);
                                                        markPrice = markPrice.abs();
                                                        BigDecimal entryPrice = new BigDecimal(StringUtils.saveCount(lp + "", 2));
                                                        entryPrice = entryPrice.abs();
                                                        BigDecimal prophet = null;
                                                        if (side == 1) {
                                                            prophet = markPrice.subtract(entryPrice);
                                                        } else if (side == 2) {
                                                            prophet = entryPrice.subtract(markPrice);
                                                        }
                                                        if (prophet != null) {
                                                            double percent = (prophet.doubleValue() / markPrice.doubleValue()) * 100;
                                                            String prophetS = StringUtils.saveCount(prophet + "", 2);
                                                            if (prophetS.contains("-")) {
                                                                prophetS = prophetS.replace("-", "");
                                                            }
                                                            if (tv_difference != null) {
                                                                tv_difference.setText(StringUtils.saveCount(percent + "", 2) + "%(" + prophetS + ")");
                                                            }

                                                        }

                                                    }
                                                }
                                            }
                                            if (pair.equals("INDEX_" + SPUtils.getInstance().getString("contract_mix"))) {

                                                // index_price stays null until the first matching
                                                // message arrives.
                                                index_price = dataBean1.getCurrent();

                                                if (tvIndexPrice != null) {

                                                    tvIndexPrice.setText(StringUtils.saveCount(index_price, price_scale));
                                                }
                                            }

                                        }
                                    }

                                }

                            }
                            if (getActivity() != null) {
                                // finalList is swapped on the UI thread, so the adapter only sees
                                // it change there. When data is empty or no symbol matched,
                                // finalList ends up empty.
                                getActivity().runOnUiThread(() -> {
                                    if (finalList != null) {
                                        finalList.clear();
                                        finalList.addAll(listItem);
                                    }
                                    if (contractItemAdapter != null) {
                                        contractItemAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                        } else if (jsonObject.optString("topic").equals("orderbook@MIX_" + bookSymbol(contract) + "@" + depth + "@1@5")) {
                            ContentBean contentBean = new Gson().fromJson(message, ContentBean.class);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Asks are copied into rightData and then reversed; bids
                                        // go into leftData in the order they arrive. Both lists
                                        // are refilled in place, so the adapters keep their
                                        // references.
                                        asks = contentBean.getData().getAsks();
                                        bids = contentBean.getData().getBids();
                                        if (asks != null) {
                                            if (rightData != null) {
                                                rightData.clear();
                                                rightData.addAll(asks);
                                            }
                                            if (sellOutAdapter != null) {
                                                sellOutAdapter.notifyDataSetChanged();
                                            }
                                            Collections.reverse(rightData);
                                        }

                                        if (bids != null) {
                                            if (leftData != null) {
                                                leftData.clear();
                                                leftData.addAll(bids);
                                            }
                                            if (sellInAdapter != null) {
                                                sellInAdapter.notifyDataSetChanged();
                                            }

                                        }
                                        // The first book update also closes the loading dialog.
                                        hideDialog();
                                    }
                                });
                            }
                        }
                    }

                } else if (code.equals("200")) {
                    LogUtils.e("topic", "200" + message);
                    if (jsonObject.has("topic")) {
                        LogUtils.e("topic", "200" + jsonObject.optString("topic"));

                        if (jsonObject.optString("topic").equals("orderupdate")) {
                            // An order update reloads whichever list removeAll selects, so the
                            // visible tab stays current.
                            if (removeAll == 0) {
                                getCurrentActiva();
                            } else if (removeAll == 1) {
                                getCurrentTriggerActiva();
                            }
                        }
                    }
                } else {
                    LogUtils.e("topic", "200" + message);

                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

    };



    /**
     * Countdown to next_fee_time, which getSymbolInfo starts with a one-second interval. Each tick
     * writes the remaining milliseconds, formatted by TimeUtils.millis2String, into tvDownTime.
     * When it ends, a new symbol info request can start the next countdown.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tvDownTime != null) {
                tvDownTime.setText(TimeUtils.millis2String(millisUntilFinished));
            }
        }

        @Override
        public void onFinish() {
            // Clearing the field first leaves no finished timer for getSymbolInfo to cancel.
            if (time != null) {
                time = null;
            }
            // Reloads the fee rate and next_fee_time. getSymbolInfo starts a new countdown only
            // when the new time is still ahead.
            getSymbolInfo();
        }
    }

    /**
     * 刷新获取爆仓价格
     */
    private void refrshPostion() {
        // The cached account info is read on a pool thread, and every view change is posted to the
        // UI thread. When there is no cached info, nothing changes, not even the cost.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                final MixBean localMixContractInfo = AccountUtils.getLocalMixContractInfo(getActivity());

                if (localMixContractInfo != null) {
                    final List<MixBean.DataBean> newList = localMixContractInfo.getData();
                    // contract is reread so that the match below follows the latest stored choice.
                    contract = SPUtils.getInstance().getString("contract_mix");

                    if (newList != null && newList.size() > 0 && !StringUtils.isEmpty(contract)) {
                        for (int i = 0; i < newList.size(); i++) {
                            // Each entry named after the contract with a non-empty holding posts
                            // its own UI task. A contract with both a long and a short entry fills
                            // both sides' fields. Shared fields such as available, tp_price,
                            // leverage1 and available_balance end with the values of the later
                            // entry in the list.
                            if (contract.equals(newList.get(i).getName()) && !StringUtils.isEmpty(newList.get(i).getHolding()) && getActivity() != null) {
                                final int finalI = i;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Side 1 fills the long fields; any other side value fills
                                        // the short ones.
                                        sideC = newList.get(finalI).getSide();
                                        if (sideC == 1) {
                                            dHolding = newList.get(finalI).getHolding();
                                            // The holding divided by the mark price is added to
                                            // totalPositionPrice. While mark_price is still "0",
                                            // the double division gives Infinity instead of
                                            // throwing.
                                            BigDecimal bigDecimal1 = new BigDecimal(dHolding).abs();
                                            BigDecimal bigDecimal2 = new BigDecimal(mark_price).abs();
                                            double v = bigDecimal1.doubleValue();
                                            totalPositionPrice = totalPositionPrice + v / bigDecimal2.doubleValue();
                                            tp_price = newList.get(finalI).getTp_price();
                                            sl_price = newList.get(finalI).getSl_price();
                                            available = newList.get(finalI).getAvailable();
                                            String positionPrice = newList.get(finalI).getPrice();
                                            // The position price and both margin fields go through
                                            // new BigDecimal, so each must be numeric text, or the
                                            // posted task throws on the UI thread.
                                            BigDecimal bigDecimal = new BigDecimal(positionPrice);
                                            hpPriceD = bigDecimal.doubleValue();
                                            BigDecimal mMarginPostion = new BigDecimal(newList.get(finalI).getMargin_position()).abs();
                                            marginPostionTotal = marginPostionTotal + mMarginPostion.doubleValue();

                                            BigDecimal mMarginDelegation = new BigDecimal(newList.get(finalI).getMargin_delegation()).abs();
                                            marginDelegationTotal = marginDelegationTotal + mMarginDelegation.doubleValue();
                                            leverage1 = newList.get(finalI).getLeverage();
                                            available_balance = newList.get(finalI).getAvailable_balance();
                                            liq_priceD = newList.get(finalI).getLiq_price();
                                        } else {
                                            kHolding = newList.get(finalI).getHolding();
                                            LogUtils.e("dholding", kHolding);
                                            BigDecimal bigDecimal1 = new BigDecimal(kHolding).abs();
                                            BigDecimal bigDecimal2 = new BigDecimal(mark_price).abs();
                                            double v = bigDecimal1.doubleValue();
                                            totalPositionPrice = totalPositionPrice + v / bigDecimal2.doubleValue();
                                            tp_price = newList.get(finalI).getTp_price();
                                            sl_price = newList.get(finalI).getSl_price();
                                            available = newList.get(finalI).getAvailable();
                                            String positionPrice = newList.get(finalI).getPrice();
                                            BigDecimal bigDecimal = new BigDecimal(positionPrice);
                                            hpPriceK = bigDecimal.doubleValue();
                                            BigDecimal mMarginPostion = new BigDecimal(newList.get(finalI).getMargin_position()).abs();
                                            marginPostionTotal = marginPostionTotal + mMarginPostion.doubleValue();

                                            BigDecimal mMarginDelegation = new BigDecimal(newList.get(finalI).getMargin_delegation()).abs();
                                            marginDelegationTotal = marginDelegationTotal + mMarginDelegation.doubleValue();
                                            leverage1 = newList.get(finalI).getLeverage();
                                            available_balance = newList.get(finalI).getAvailable_balance();
                                            liq_priceK = newList.get(finalI).getLiq_price();
                                        }


                                        // Leverage "0" means the full-warehouse setting. leverage
                                        // becomes 0 and leverageInt takes max_leverage, so with
                                        // the default "100" the margin divisor is 100. Any other
                                        // value, such as "20", sets both fields to 20 and the
                                        // label to "20x".
                                        if (leverage1.equals("0")) {
                                            if (tvLever != null) {
                                                tvLever.setText(getString(R.string.contract_full_warehouse));
                                            }

                                            leverage = 0;
                                            leverageInt = Float.parseFloat(max_leverage);
                                        } else {
                                            if (tvLever != null) {
                                                tvLever.setText(leverage1 + "x");
                                            }

                                            leverage = Float.parseFloat(leverage1);
                                            leverageInt = Float.parseFloat(leverage1);
                                        }

                                        if (tvAv != null) {
                                            tvAv.setText(StringUtils.saveCount(available_balance, 4));
                                        }

                                        // In flat mode the long entry's holding goes to tvOutEnd
                                        // and the short entry's to tvInEnd, with the flat label
                                        // and piece unit beside them. The flat checks in onClicked
                                        // compare the quantity with these texts. Both branches of
                                        // the zero-holding test write the same values.
                                        if (isOpenOrFlat == 2) {


                                            if (!newList.get(finalI).getHolding().equals("0")) {
                                                if (newList.get(finalI).getSide() == 1) {

                                                    if (firstBen != null) {
                                                        firstBen.setText(getString(R.string.gold_fragment_flat));
                                                    }


                                                    if (tvB != null) {
                                                        tvB.setText(getString(R.string.pice));
                                                    }

                                                    if (tvOutEnd != null) {
                                                        tvOutEnd.setText(newList.get(finalI).getHolding());
                                                    }

                                                } else if (newList.get(finalI).getSide() == 2) {
                                                    if (secondBen != null) {
                                                        secondBen.setText(getString(R.string.gold_fragment_flat));
                                                    }


                                                    if (tvC != null) {
                                                        tvC.setText(getString(R.string.pice));
                                                    }

                                                    if (tvInEnd != null) {
                                                        tvInEnd.setText(newList.get(finalI).getHolding());
                                                    }

                                                }
                                            } else {
                                                if (newList.get(finalI).getSide() == 1) {

                                                    if (firstBen != null) {
                                                        firstBen.setText(getString(R.string.gold_fragment_flat));
                                                    }


                                                    if (tvB != null) {
                                                        tvB.setText(getString(R.string.pice));
                                                    }

                                                    if (tvOutEnd != null) {
                                                        tvOutEnd.setText(newList.get(finalI).getHolding());
                                                    }

                                                } else if (newList.get(finalI).getSide() == 2) {
                                                    if (secondBen != null) {
                                                        secondBen.setText(getString(R.string.gold_fragment_flat));
                                                    }


                                                    if (tvC != null) {
                                                        tvC.setText(getString(R.string.pice));
                                                    }

                                                    if (tvInEnd != null) {
                                                        tvInEnd.setText(newList.get(finalI).getHolding());
                                                    }

                                                }
                                            }


                                        } else if (isOpenOrFlat == 1) {
                                            // Open mode restores the cost labels and shows the
                                            // currency from tvTransType on tvB and tvC.
                                            if (firstBen != null) {
                                                firstBen.setText(getString(R.string.contract_cost));
                                            }
                                            if (secondBen != null) {
                                                secondBen.setText(getString(R.string.contract_cost));
                                            }

                                            if (tvB != null) {
                                                tvB.setText(tvTransType.getText().toString());
                                            }
                                            if (tvC != null) {
                                                tvC.setText(tvTransType.getText().toString());
                                            }
                                        }

                                    }
                                });

                            }


                        }


                    }


                    // This task is posted after all per-entry tasks, so it runs after them and
                    // recalculates the cost with the new leverage. It does so only in open mode
                    // with both quantity and price filled.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (etWarehouse != null && etPrice != null) {

                                    if (!StringUtils.isEmpty(etWarehouse.getText().toString().trim()) && !StringUtils.isEmpty(etPrice.getText().toString().trim()) && isOpenOrFlat == 1) {
                                        changeResult();
                                    }

                                }
                            }
                        });
                    }

                }


            }
        });

    }


    @Override
    protected void initEvent() {


        // Saves the checkbox state. setUserVisibleHint and onResume set the box from the saved
        // value, which also fires this listener and writes the same value back.
        ckPassive.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked) {
                SPUtils.getInstance().putBoolean("checkPassive_gold", true);
            } else {
                SPUtils.getInstance().putBoolean("checkPassive_gold", false);

            }
        });


        // The row's first value is copied only for types 1, 3 and 5. Market types keep the optimal
        // text in the price box.
        lvSellIn.setOnItemClickListener((parent, view, position, id) -> {
            if (type == 1 || type == 3 || type == 5) {
                if (bids != null) {
                    etPrice.setText(bids.get(position).getValues().get(0));
                }
            }


        });
        lvSellOut.setOnItemClickListener((parent, view, position, id) -> {
            if (type == 1 || type == 3 || type == 5) {
                if (rightData != null) {
                    etPrice.setText(rightData.get(position).getValues().get(0));
                }
            }
        });

        if (etTriggerPrice != null) {
            // Input filter for the trigger price. When the text breaks a rule, onTextChanged trims
            // it and writes it back, which reruns this watcher; the rewritten text passes every
            // check, so the cycle ends after one extra pass.
            etTriggerPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().contains(".")) {
                        // Counts the characters after the point. With price_scale 2, "12.345" has
                        // 3, so it is cut to "12.34".
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etTriggerPrice.setText(s);
                            etTriggerPrice.setSelection(s.length());
                        }
                    }
                    // A lone point becomes "0.", with the cursor placed after it.
                    if (s.toString().trim().equals(".")) {
                        s = "0" + s;
                        etTriggerPrice.setText(s);
                        etTriggerPrice.setSelection(s.length());
                    }
                    // A leading zero followed by anything but a point collapses the whole text to
                    // "0", so "07" becomes "0" while "0.7" stays.
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etTriggerPrice.setText(s.subSequence(0, 1));
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String string = s.toString();
                    // Moves the cursor to the end on every change, including the changes made by
                    // this watcher itself.
                    etTriggerPrice.setSelection(etTriggerPrice.getText().length());

                    if (!StringUtils.isEmpty(string)) {
                        if (string.contains(".")) {
                            if (!String.valueOf(string.charAt(string.length() - 1)).equals(".")) {
                                String[] split = string.split("\\.");
                                // Snapping runs only when the decimals are full and the contract
                                // is exactly "BTCUSDT". A last digit above 5 becomes 5, and digits
                                // 1 to 4 become 0; 0 and 5 stay. With price_scale 1, "100.7"
                                // becomes "100.5" and "100.3" becomes "100.0". The rewritten digit
                                // is 0 or 5, so the next pass changes nothing.
                                if (price_scale == split[1].length()) {
                                    if (contract.equals("BTCUSDT")) {
                                        if (!String.valueOf(string.charAt(string.length() - 1)).equals(".")) {
                                            int anInt = Integer.parseInt(string.substring(string.length() - 1));
                                            if (anInt > 5) {
                                                String str = string.substring(0, string.length() - 1) + "5";
                                                etTriggerPrice.setText(str);
                                                etTriggerPrice.setSelection(etTriggerPrice.getText().length());
                                            } else if (anInt < 5 && anInt > 0) {
                                                String str = string.substring(0, string.length() - 1) + "0";
                                                etTriggerPrice.setText(str);
                                                etTriggerPrice.setSelection(etTriggerPrice.getText().length());
                                            }
                                        }

                                    }

                                }
                                etTriggerPrice.setSelection(etTriggerPrice.getText().length());
                            }
                        }
                    } else {

                        // An emptied trigger field enables both order buttons again with their
                        // normal backgrounds.
                        if (tvSellIn != null) {
                            tvSellIn.setEnabled(true);
                            tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                        }
                        if (tvSellOut != null) {
                            tvSellOut.setEnabled(true);
                            tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                        }
                    }


                }
            });
        }


        // The price and quantity watchers both lead to changeResult in open mode, so the cost
        // follows every edit.
        editChangePrice();

        editChangeWareHouse();


    }


    private void currentOrIndexOrMarket(Editable s, double price) {

        // Compares a typed trigger price with a reference price and enables only the order button
        // that fits the order type; s must parse as a double. An equal price disables both
        // buttons, and since the switch below does nothing for equal prices, they stay disabled.
        if (Double.parseDouble(s.toString()) == price) {


            tvSellIn.setEnabled(false);
            tvSellOut.setEnabled(false);
            tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
            tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);

        }
        // Types 3 and 4 allow only selling when the trigger is below the price and only buying
        // when it is above; types 5 and 6 do the opposite. Example: type 3, price 2000 and trigger
        // 1990 leave only tvSellOut enabled. Other types keep the button state set above.
        switch (type) {
            case 3:
            case 4:
                if (Double.parseDouble(s.toString()) < price) {
                    tvSellIn.setEnabled(false);
                    tvSellOut.setEnabled(true);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);

                } else if (Double.parseDouble(s.toString()) > price) {
                    tvSellIn.setEnabled(true);
                    tvSellOut.setEnabled(false);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);
                }
                break;
            case 5:
            case 6:

                if (Double.parseDouble(s.toString()) < price) {
                    tvSellIn.setEnabled(true);
                    tvSellOut.setEnabled(false);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);
                } else if (Double.parseDouble(s.toString()) > price) {
                    tvSellIn.setEnabled(false);
                    tvSellOut.setEnabled(true);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                }
                break;
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {

            // Reread so that the requests and labels below use the latest stored contract.
            contract = SPUtils.getInstance().getString("contract_mix");
            LogUtils.e("contract_mix", contract + "----");
            // Both loads run asynchronously. getSymbolList2 sets price_scale later on a pool
            // thread, so DEPTHMIX and the depth label below use the scale from the previous load,
            // which is 0 the first time. getSymbolList2 rewrites the label when it finishes.
            getSymbolInfo();
            getSymbolList2();
            // Clears the book of the previous contract and resets the price texts to placeholders.
            clearDepthCache();
            MyApplication.DEPTHMIX = price_scale;
            // Builds "0." followed by price_scale minus one zeros and a final "1". price_scale 3
            // gives "0.001", while 0 and 1 both give "0.1".
            StringBuilder depth = new StringBuilder("0.");
            for (int x = 0; x < price_scale - 1; x++) {
                if (price_scale == 1) {
                    break;
                }
                depth.append("0");
            }
            if (tvDepth != null) {
                tvDepth.setText(depth.toString() + "1");
            }
            if (tvContractName != null) {
                tvContractName.setText(contract);
            }
            if (tvUnit != null) {
                tvUnit.setText(getString(R.string.pice));
            }
            if (etPrice != null) {
                etPrice.setEnabled(true);
                etPrice.setText("");
            }
            if (tvPrice != null) {
                tvPrice.setText(getString(R.string.contract_limit_order));
            }
            // The form starts over as a limit order with no trigger source.
            type = 1;
            trigger_type = 0;
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {

                LogUtils.e("topic", "登录状态");
                if (webSocket != null) {
                    LogUtils.e("topic", "登录状态");
                    // The session login goes out before the orderupdate subscription. Order
                    // updates then arrive as code "200" messages, and socketListener answers them
                    // by reloading the order list.
                    webSocket.send("{\"op\":\"loginWeb\",\"args\":[\"" + UserManager.getInstance().getUserInfo().getSession_id() + "\"]}");
                    webSocket.send("{\"op\": \"subscribe\", \"args\": [\"orderupdate\"]}");
                }

                if (llSmart != null) {
                    llSmart.setFocusable(true);
                    llSmart.setFocusableInTouchMode(true);
                    llSmart.requestFocus();
                }

                // Applies the cached position so that leverage, balance and labels match the
                // account before the cost is recalculated.
                refrshPostion();

                // removeAll is forced to 0, so the current-order tab is the one loaded. lastList
                // is emptied first so that rows of a previous contract do not stay on screen while
                // the request runs.
                removeAll = 0;
                if (lastList != null) {
                    lastList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (removeAll == 0) {
                    getCurrentActiva();
                } else if (removeAll == 1) {
                    getCurrentTriggerActiva();
                }

                // Restores the passive checkbox from its saved state; a missing key reads as
                // unchecked.
                boolean isChecked = SPUtils.getInstance().getBoolean("checkPassive_gold");
                if (ckPassive != null) {
                    if (isChecked) {
                        ckPassive.setChecked(true);
                    } else {
                        ckPassive.setChecked(false);
                    }
                }


                // FutureState "1" shows the trading controls. Any other non-empty value hides them
                // and shows the risk link. An empty value leaves the views as they are.
                String FutureState = UserManager.getInstance().getUserInfo().getFutureState();
                if (!StringUtils.isEmpty(FutureState)) {
                    if (tvToLogin != null && tvToRiskac != null && llUseContract != null && rlLeaver != null) {
                        if (FutureState.equals("1")) {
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

                // The trigger rows are hidden because the type was just reset to 1.
                if (rlTrigger != null) {
                    rlTrigger.setVisibility(View.GONE);
                }

                if (llTrigger != null) {
                    llTrigger.setVisibility(View.GONE);
                }

                // Both buttons are enabled again, since a trigger check may have disabled one, and
                // labeled for the current open or flat mode.
                if (tvSellOut != null && tvSellIn != null) {
                    tvSellIn.setEnabled(true);
                    tvSellOut.setEnabled(true);

                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);


                    if (isOpenOrFlat == 1) {
                        tvSellIn.setText(getString(R.string.buy_om));
                        tvSellOut.setText(getString(R.string.buy_on));
                    } else if (isOpenOrFlat == 2) {
                        tvSellIn.setText(getString(R.string.buy_fn));
                        tvSellOut.setText(getString(R.string.buy_fm));
                    }

                }

                removeAll = 0;

                // Draws the current-order tab as selected, matching removeAll 0.
                if (viewTvCurrentActive != null && viewTriggerActive != null) {
                    if (tvCurrentActive != null && tvTriggerActive != null) {
                        //默认显示当前委托
                        viewTriggerActive.setVisibility(View.GONE);
                        viewTvCurrentActive.setVisibility(View.VISIBLE);
                        tvCurrentActive.setTextColor(Color.parseColor("#A37C22"));
                        tvTriggerActive.setTextColor(Color.parseColor("#999999"));
                    }
                }

            } else {
                // Logged out, only the login link shows. The trading controls, the order list, the
                // lever row and the passive row are hidden.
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
            // The book is subscribed again in both login states.
            socketData();
        } else {
            // When the page is hidden, only the orderupdate feed is unsubscribed; the book
            // subscription stays. The countdown stops, and tagged web calls are cancelled when
            // mSocket is set.
            LogUtils.e("topic", "不可见");
            if (webSocket != null) {
                webSocket.send("{\"op\": \"unsubscribe\", \"args\": [\"orderupdate\"]}");
            }

            if (time != null) {
                time.cancel();
                time = null;
            }

            if (mSocket != null) {
                OkhttpUtilsWeb.cancelCallsWithTag(GoldContractTransactionFragment.class.getSimpleName());
            }
        }

    }

    public void socketData() {//订阅
        // Subscribes to the book of the stored contract at the current depth. It sends no
        // unsubscribe for an older topic; initDepthPop sends one before calling this method.
        contract = SPUtils.getInstance().getString("contract_mix");
        if (!StringUtils.isEmpty(contract) && !StringUtils.isEmpty(depth)) {
            if (webSocket != null) {
                String clistStr = "";
                // Same mapping as bookSymbol, so the topic matches what socketListener compares
                // against. "BTCMUSDT" becomes "MBTC" and other names lose "USDT": "ETHUSDT"
                // becomes "ETH", and with depth "0" the topic is orderbook@MIX_ETH@0@1@5.
                if (contract.equals("BTCUSDT")) {
                    clistStr = contract.replace("USDT", "");
                } else if (contract.equals("BTCMUSDT")) {
                    clistStr = "M" + contract.replace("MUSDT", "");
                } else {
                    clistStr = contract.replace("USDT", "");
                }
                // A name that is just "USDT" maps to an empty symbol, and nothing is sent.
                if (!StringUtils.isEmpty(clistStr)) {
                    webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@MIX_" + clistStr + "@" + depth + "@1@5\"]}");
                }
            }
        }
    }

    private String bookSymbol(String name) {
        // Maps a stored contract name to its book symbol. Only the exact name "BTCMUSDT" is
        // special and gives "MBTC". Other names lose every "USDT", so "BTCUSDT" gives "BTC" and
        // "ETHMUSDT" gives "ETHM". The result must match socketData's mapping so that the incoming
        // topic equals the subscribed one.
        if (name.equals("BTCMUSDT")) {
            return "M" + name.replace("MUSDT", "");
        }
        return name.replace("USDT", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while the page is paused. It starts again the next time
        // getSymbolInfo runs.
        if (time != null) {
            time.cancel();
            time = null;
        }

        // Cancels pending web calls tagged with this class name, but only while mSocket is set.
        if (mSocket != null) {
            OkhttpUtilsWeb.cancelCallsWithTag(GoldContractTransactionFragment.class.getSimpleName());
        }
    }

    /**
     * Confirm cancels one order. position is a row index of lastList, the rows shown for the tab
     * on screen.
     */
    private void showRevocationTrustDialog(int position) {
        /**
         * 撤销单个委托
         */
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View ChoceTimeLayout = inflater.inflate(R.layout.revocation_of_trust_layout, null);
        TextView cancel = (TextView) ChoceTimeLayout.findViewById(R.id.tv_cancel_dg);
        TextView confirm = (TextView) ChoceTimeLayout.findViewById(R.id.tv_makesure);

        // lastList is read when confirm is tapped. If the list was reloaded in between, position
        // points at whatever row now sits there; only emptiness is checked. The reply handler in
        // removeActive closes the dialog.
        confirm.setOnClickListener(view -> {
            if (lastList != null && lastList.size() > 0) {
                removeActive(lastList.get(position).getId(), lastList.get(position).getName());
            }

        });
        // Dismisses alertDialog, which is this dialog unless another one has been created since.
        cancel.setOnClickListener(view -> alertDialog.dismiss());
        builder.setView(ChoceTimeLayout);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Asks before cancelling every order of the selected tab. It reuses the single-cancel layout
     * with the content text replaced.
     */
    private void showRevocationTrustDialog() {
        /**
         * 撤销全部委托
         */
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View ChoceTimeLayout = inflater.inflate(R.layout.revocation_of_trust_layout, null);
        TextView cancel = (TextView) ChoceTimeLayout.findViewById(R.id.tv_cancel_dg);
        TextView confirm = (TextView) ChoceTimeLayout.findViewById(R.id.tv_makesure);
        TextView tv_content = (TextView) ChoceTimeLayout.findViewById(R.id.tv_content);
        tv_content.setText(getString(R.string.contract_remove_all));
        // Confirm calls removeAllActive, which sends removeAll as the trigger flag, so the
        // selected tab decides which kind of orders are removed.
        confirm.setOnClickListener(view -> removeAllActive());
        cancel.setOnClickListener(view -> alertDialog.dismiss());
        builder.setView(ChoceTimeLayout);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Cancels one order by id and contract name through mix/remove, with the loading dialog shown.
     * A 200 reply reloads the positions and the selected tab's list and shows a toast; any other
     * code shows the server's message. In both cases the open dialog is dismissed, as long as the
     * reply parses.
     */
    private void removeActive(String order_id, String symbol) {
        showDialog();
        ArrayMap params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("name", symbol);
        params.put("order_id", order_id);
        OkhttpUtils.doPost(GoldContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/remove", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
                LogUtils.e(e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is read here on the callback thread and
                // parsed later on the UI thread.
                String data = response.body().string();
                LogUtils.e(data);
                // When the fragment is no longer attached, the reply is dropped.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.optInt("code") == 200) {
                            hideDialog();
                            getPositionList();
                            if (removeAll == 0) {
                                getCurrentActiva();
                            } else if (removeAll == 1) {
                                getCurrentTriggerActiva();
                            }
                            ToastUtils.showShort(getString(R.string.contract_remove));
                            getPositionList();
                        } else {
                            hideDialog();
                            ToastUtils.showShort(jsonObject.optString("message"));
                        }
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

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while this page is the visible menu fragment. It resets the form like
        // setUserVisibleHint, but it sends no socket login and reloads neither the symbol info nor
        // the symbol list.
        if (isMenuVisible()) {
            LogUtils.e("isMenuVisible");
            // Dismisses any dialog that was left open.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }

            llSmart.setFocusable(true);
            llSmart.setFocusableInTouchMode(true);
            llSmart.requestFocus();
            // Reread so that the contract name label matches the stored choice.
            contract = SPUtils.getInstance().getString("contract_mix");

            if (tvUnit != null) {
                tvUnit.setText(getString(R.string.pice));
            }
            tvContractName.setText(contract);

            if (etPrice != null) {
                etPrice.setEnabled(true);
                etPrice.setText("");
            }
            if (tvPrice != null) {
                tvPrice.setText(getString(R.string.contract_limit_order));
            }

            // The form starts over as a limit order with no trigger source, as in
            // setUserVisibleHint.
            trigger_type = 0;
            type = 1;
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {

                // For a logged-in user the controls are shown first; the FutureState check below
                // may hide them again.
                if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                    tvToLogin.setVisibility(View.GONE);
                    tvToRiskac.setVisibility(View.GONE);
                    llUseContract.setVisibility(View.VISIBLE);

                    lvActiveList.setVisibility(View.VISIBLE);
                    tvNone.setVisibility(View.GONE);
                    rlLeaver.setVisibility(View.VISIBLE);
                    rlTransType.setVisibility(View.VISIBLE);
                }

                refrshPostion();
                boolean isChecked = SPUtils.getInstance().getBoolean("checkPassive_gold");
                if (isChecked) {
                    ckPassive.setChecked(true);
                } else {
                    ckPassive.setChecked(false);
                }

                String FutureState = UserManager.getInstance().getUserInfo().getFutureState();
                if (!StringUtils.isEmpty(FutureState)) {
                    if (tvToLogin != null && tvToRiskac != null && llUseContract != null && rlLeaver != null) {
                        if (FutureState.equals("1")) {
                            tvToLogin.setVisibility(View.GONE);
                            tvToRiskac.setVisibility(View.GONE);
                            rlLeaver.setVisibility(View.VISIBLE);
                            llUseContract.setVisibility(View.VISIBLE);
                            rlPassive.setVisibility(View.VISIBLE);
                            rlTransType.setVisibility(View.VISIBLE);
                        } else {
                            tvToLogin.setVisibility(View.GONE);
                            tvToRiskac.setVisibility(View.VISIBLE);
                            llUseContract.setVisibility(View.GONE);
                            rlLeaver.setVisibility(View.GONE);
                            rlPassive.setVisibility(View.GONE);
                            rlTransType.setVisibility(View.GONE);
                        }
                    }
                }


                if (rlTrigger != null) {
                    rlTrigger.setVisibility(View.GONE);
                }

                if (llTrigger != null) {
                    llTrigger.setVisibility(View.GONE);
                }


                if (tvSellOut != null && tvSellIn != null) {
                    tvSellIn.setEnabled(true);
                    tvSellOut.setEnabled(true);

                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);


                    tvSellIn.setText(getString(R.string.buy_om));
                    tvSellOut.setText(getString(R.string.buy_on));
                }


                // removeAll is forced to 0, and the current-order tab is both drawn and loaded.
                removeAll = 0;
                //默认显示当前委托
                getCurrentActiva();


                if (viewTvCurrentActive != null && viewTriggerActive != null) {
                    if (tvCurrentActive != null && tvTriggerActive != null) {
                        //默认显示当前委托
                        viewTriggerActive.setVisibility(View.GONE);
                        viewTvCurrentActive.setVisibility(View.VISIBLE);
                        tvCurrentActive.setTextColor(Color.parseColor("#A37C22"));
                        tvTriggerActive.setTextColor(Color.parseColor("#999999"));
                    }
                }
            } else {
                // Logged out, only the login link and the empty-list text stay visible.
                if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                    rlPassive.setVisibility(View.GONE);
                    rlTrigger.setVisibility(View.GONE);
                    tvToLogin.setVisibility(View.VISIBLE);
                    tvToRiskac.setVisibility(View.GONE);
                    llUseContract.setVisibility(View.GONE);
                    lvActiveList.setVisibility(View.GONE);
                    tvNone.setVisibility(View.VISIBLE);
                    rlLeaver.setVisibility(View.GONE);
                    rlTransType.setVisibility(View.GONE);
                }

            }

            // Resubscribes to the book for the stored contract, whichever branch ran.
            socketData();
        }
    }

    /**
     * Recalculates the cost whenever the quantity changes, but only in open mode. In flat mode the
     * end views hold the holdings, which the cost must not overwrite.
     */
    private void editChangeWareHouse() {//仓位编辑数量变化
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
                    if (isOpenOrFlat == 1) {
                        changeResult();
                    }
                }
            });
        }
    }

    /**
     * Filters the order price input the way initEvent filters the trigger input, and recalculates
     * the cost after each change in open mode. Here the last digit snaps for the contract
     * "BTCUSD", not "BTCUSDT".
     */
    private void editChangePrice() {
        if (etPrice != null) {
            etPrice.addTextChangedListener(new TextWatcher() {

                private CharSequence s;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Example: with price_scale 1, "2000.55" has two digits after the point and is
                    // cut to "2000.5".
                    if (s.toString().contains(".")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }

                    }
                    // A lone point becomes "0."; afterTextChanged then moves the cursor to the
                    // end.
                    if (s.toString().trim().equals(".")) {
                        s = "0" + s;
                        etPrice.setText(s);
                    }

                    // "05" collapses to "0", while "0.5" stays.
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etPrice.setText(s.subSequence(0, 1));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String string = s.toString();
                    // The text is split only when it has a point that is not its last character,
                    // so split[1] exists and is non-empty.
                    if (string.contains(".") && !String.valueOf(string.charAt(string.length() - 1)).equals(".")) {
                        String[] pricee = string.split("\\.");

                        if (price_scale == pricee[1].length()) {//判断点后面的数字位数是否达到限制
                            // Example: with price_scale 1 and contract "BTCUSD", "9000.8" becomes
                            // "9000.5" and "9000.2" becomes "9000.0"; "9000.5" and "9000.0" stay.
                            if (contract.equals("BTCUSD")) {
                                if (!String.valueOf(string.charAt(string.length() - 1)).equals(".")) {//判断最后一位数是否点
                                    int i = Integer.parseInt(string.substring(string.length() - 1));
                                    if (i > 5) {
                                        String per = string.substring(0, string.length() - 1);
                                        per = per + "5";
                                        etPrice.setText(per);
                                        etPrice.setSelection(etPrice.getText().length());
                                    } else if (i < 5 && i > 0) {
                                        String per = string.substring(0, string.length() - 1);
                                        per = per + "0";
                                        etPrice.setText(per);
                                        etPrice.setSelection(etPrice.getText().length());
                                    }
                                }
                            }
                        }
                    }
                    // Moves the cursor to the end, including after the rewrites above.
                    etPrice.setSelection(etPrice.getText().length());
                    // Open mode only. This also runs when a market type puts the optimal text into
                    // the box; changeResult then uses currentPrice.
                    if (isOpenOrFlat == 1) {
                        changeResult();
                    }
                }
            });
        }
    }

    /**
     * Estimates the margin plus fees of the entered order and writes the same figure into tvInEnd
     * and tvOutEnd; an empty quantity or price shows "0.0000" in both. The quantity in pieces is
     * scaled by 0.0001 and multiplied by the price to get the value. The value is divided by the
     * leverage and multiplied by 1 plus the 0.01 rate from doIM, and twice the take rate of the
     * value is added.
     */
    private void changeResult() {
        if (etWarehouse != null && etPrice != null) {
            String warehouse = etWarehouse.getText().toString();
            String price = etPrice.getText().toString();

            if (StringUtils.isEmpty(warehouse) || StringUtils.isEmpty(price)) {
                if (tvInEnd != null) {
                    tvInEnd.setText("0.0000");
                }
                if (tvOutEnd != null) {
                    tvOutEnd.setText("0.0000");
                }
                return;
            }
            // The quantity is parsed as a float, so non-numeric text throws here.
            double holding = Float.parseFloat(warehouse);
            // Types 1, 3 and 5 take the typed price, parsed as a float, and the optimal text keeps
            // the last parsed price. Other types use currentPrice, which is 0 before the first
            // MIX_ ticker.
            if (type == 1 || type == 3 || type == 5) {
                // the "optimal" price keeps the last parsed price
                if (!price.equals(getString(R.string.contract_optimal))) {
                    parseprice = Float.parseFloat(price);
                }

            } else {
                parseprice = currentPrice;
            }
            parseHolding = Double.parseDouble(this.holding);
            holding = holding * 0.0001;

            double IM = holding * parseprice / 1;
            finalIM = doIM(IM);
            
            // This local leverage1 hides the String field of the same name inside this method.
            // Leverage 0 uses max_leverage as divisor, otherwise leverageInt.
            float leverage1=0;
            if (leverage == 0) {
                leverage1 = Float.parseFloat(max_leverage);
            } else {
                leverage1 = leverageInt;
            }

            lastIM = 0.01;

            if (currentData != null) {
                IM = holding * parseprice / 1;
                finalIM = doIM(IM);
                // Worked example: quantity 50 and price 2000 give a value of 10. At leverage 10
                // the margin is 10 / 10 × 1.01 = 1.01 and the fee is 10 × 0.0007 × 2 = 0.014, so
                // 1.024 is shown as "1.0240". At full warehouse with max_leverage 100 the result
                // is 0.101 + 0.014 = 0.115.
                double takeFree = IM / leverage1 * (finalIM + 1) + IM * take_rate * 2;

                // A result that fails StringUtils.isNumer or equals zero leaves the previous texts
                // in place.
                if (StringUtils.isNumer("" + takeFree) && takeFree != 0) {
                    String priceCount = StringUtils.saveCount("" + takeFree, 4);
                    if (tvOutEnd != null) {
                        tvOutEnd.setText("" + priceCount);
                    }
                    if (tvInEnd != null) {
                        tvInEnd.setText("" + priceCount);
                    }
                }
            }
        }
    }


    /**
     * Loads the server's symbol info list and, for the entry named like the stored contract, shows
     * its fee rate and restarts the countdown to its next fee time. The request carries no
     * parameters. Success, other codes and failure all finish the refresh states.
     */
    private void getSymbolInfo() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        OkhttpUtils.doPost(GoldContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/account/symbol/info", map, new Callback() {
            // Each request creates its own callback, so this field starts null. It stays null when
            // no entry matches, and the UI task then changes nothing.
            private SymbolUnitInfo.DataBean dataBean;

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
                if (llSmart != null) {
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                LogUtils.e("symbolinfo", string);

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.optInt("code") == 200) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        SymbolUnitInfo symbolUnitInfo = new Gson().fromJson(string, SymbolUnitInfo.class);
                        List<SymbolUnitInfo.DataBean> data = symbolUnitInfo.getData();
                        // The last entry whose name equals contract wins; contract must be
                        // non-null here.
                        for (int i = 0; i < data.size(); i++) {
                            if (contract.equals(data.get(i).getName())) {
                                dataBean = data.get(i);
                            }
                        }

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The name is checked again at run time because contract may
                                    // have changed while the request was running.
                                    if (dataBean != null && dataBean.getName().equals(contract)) {

                                        if (!StringUtils.isEmpty(dataBean.getFee_rate())) {
                                            // The rate is parsed as a float and multiplied by 100,
                                            // so a fee_rate of "0.0005" is shown as about 0.05
                                            // followed by a percent sign.
                                            float fee_rate = Float.parseFloat(dataBean.getFee_rate()) * 100;
                                            // next_fee_time changes only when fee_rate is present;
                                            // otherwise the countdown below uses the previous
                                            // time.
                                            next_fee_time = dataBean.getNext_fee_time();
                                            if (tvFeeRate != null) {
                                                tvFeeRate.setText(StringUtils.saveCount("" + fee_rate, 4) + "%");
                                            }
                                        }

                                        // Any existing timer is replaced by one built from the
                                        // current next_fee_time, started only if time remains.
                                        if (time != null) {
                                            time.cancel();
                                            time = null;
                                        }
                                        // Example: a fee time 90,000 ms ahead starts a 90-second
                                        // countdown that ticks every second. A time already past
                                        // starts none and leaves the old text in tvDownTime.
                                        long remaining = next_fee_time - System.currentTimeMillis();
                                        if (remaining > 0) {
                                            time = new TimeCount(remaining, 1000);
                                            time.start();
                                        }

                                    }
                                }
                            });
                        }
                    } else {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * ButterKnife binds this handler to the listed view ids, and the switch dispatches by R.id.
     */
    @OnClick({2131296947, 2131297901, 2131297749, 2131297831, 2131297680, 2131297969, 2131297971, 2131296739,
            2131298017, 2131298016, 2131297539, 2131298027, 2131297605, 2131298029, 2131297589})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_contract_name:
                //合约
                initPop(R.layout.pop_contract_name);
                break;
            case R.id.tv_price:
                initPop(R.layout.pop_xianjia);
                //限价
                break;
            case R.id.ll_depth:
                // 深度
                initPop(R.layout.pop_depth);
                break;
            case R.id.tv_cancel_all:
                // 一键撤单
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) return;
                if (removeAll == 0) {
                    if (currentData != null && currentData.size() > 0) {
                        showRevocationTrustDialog();
                    } else {
                        ToastUtils.showShort(getString(R.string.contract_no_active));
                    }
                } else if (removeAll == 1) {
                    if (triggerData != null && triggerData.size() > 0) {
                        showRevocationTrustDialog();
                    } else {
                        ToastUtils.showShort(getString(R.string.contract_no_active));
                    }
                }
                break;
            case R.id.tv_trigger:
                // 触发类型
                initPop(R.layout.pop_contract_type);
                break;
            case R.id.tv_open_warehouse:
                //开仓密度
                initPop(R.layout.pop_open_house);
                break;
            case R.id.img_k_line:
                // 查看k线
                Intent intent = new Intent(getActivity(), GoldKActivity.class);
                intent.putExtra("price_scale", price_scale);
                startActivity(intent);
                break;
            case R.id.tv_trigger_active:
                //当前计划
                removeAll = 1;
                viewTriggerActive.setVisibility(View.VISIBLE);
                viewTvCurrentActive.setVisibility(View.GONE);
                tvCurrentActive.setTextColor(Color.parseColor("#999999"));
                tvTriggerActive.setTextColor(Color.parseColor("#A37C22"));
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) return;
                getCurrentTriggerActiva();
                break;
            case R.id.tv_lever:
                //更换杠杠
                Intent lever = new Intent(getParentFragment().getActivity(), ChangeMixLeverActivity.class);
                lever.putExtra("dholding",dHolding);
                lever.putExtra("kholding",kHolding);
                lever.putExtra("lever",leverage1);
                lever.putExtra("contract",contract);
                lever.putExtra("changeLeverages",changeLeverages);
                lever.putExtra("max_leverage",max_leverage);
                startActivityForResult(lever, 200);
                break;
            case R.id.tv_sell_in:
                //买入
                if (StringUtils.isEmpty(etWarehouse.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_house));
                    return;
                }

                if (etWarehouse.getText().toString().equals("0") || etWarehouse.getText().toString().equals("0.0")) {
                    ToastUtils.showShort(getString(R.string.error_message_30002));
                    return;
                }

                if (StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_input_price));
                    return;
                }

                if (!etPrice.getText().toString().equals(getString(R.string.contract_optimal))){
                    // A price other than the optimal text must parse as a BigDecimal.
                    if (new BigDecimal(etPrice.getText().toString()).abs().doubleValue() ==0){
                        ToastUtils.showShort(getString(R.string.error_message_30003));
                        return;
                    }
                }


                if (Double.parseDouble(etWarehouse.getText().toString().trim()) > 100000000) {
                    ToastUtils.showShort(getString(R.string.contract_max_amount));
                    return;
                }

                if (type != 1 && type != 2 && StringUtils.isEmpty(etTriggerPrice.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_input_trigger_price));
                    return;
                }

                if (tvInEnd != null) {
                    BigDecimal bigDecimal = new BigDecimal(tvInEnd.getText().toString().trim());
                    BigDecimal availabl = new BigDecimal(available);
                    // In open mode the cost text may not exceed available. Example: cost "1.0240"
                    // with available "1" refuses the order.
                    if (isOpenOrFlat == 1) {
                        if (bigDecimal.doubleValue() > availabl.doubleValue()) {
                            ToastUtils.showShort(getString(R.string.insufficient_available_balance));
                            return;
                        }
                    } else if (isOpenOrFlat == 2) {
                        // In flat mode the quantity may not exceed the short holding shown in
                        // tvInEnd; both texts go through Integer.parseInt, so both must be whole
                        // numbers.
                        if (Integer.parseInt(etWarehouse.getText().toString()) > Integer.parseInt(tvInEnd.getText().toString())) {
                            ToastUtils.showShort(getString(R.string.flat_position));
                            return;
                        }
                    }
                }


                // Buying opens a long (side 1) in open mode and closes a short (side 4) in flat
                // mode.
                if (isOpenOrFlat == 1) {
                    side = 1;
                } else if (isOpenOrFlat == 2) {
                    side = 4;
                }

                // The dialog opens only when NotDoubleClickUtils.isFastClick() returns true.
                if (!NotDoubleClickUtils.isFastClick()) return;
                showSellInDialog();
                break;
            case R.id.tv_sell_out:
                //卖出
                if (StringUtils.isEmpty(etWarehouse.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_house));
                    return;
                }

                if (etWarehouse.getText().toString().equals("0") || etWarehouse.getText().toString().equals("0.0")) {
                    ToastUtils.showShort(getString(R.string.error_message_30002));
                    return;
                }

                if (StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_input_price));
                    return;
                }

                if (!etPrice.getText().toString().equals(getString(R.string.contract_optimal))){
                    if (new BigDecimal(etPrice.getText().toString()).abs().doubleValue() ==0){
                        ToastUtils.showShort(getString(R.string.error_message_30003));
                        return;
                    }
                }

                if (Double.parseDouble(etWarehouse.getText().toString().trim()) > 100000000) {
                    ToastUtils.showShort(getString(R.string.contract_max_amount));
                    return;
                }

                if (type != 1 && type != 2 && StringUtils.isEmpty(etTriggerPrice.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_input_trigger_price));
                    return;
                }

                if (tvOutEnd != null) {
                    // In open mode the cost is read from tvInEnd here too; both end views hold the
                    // same cost in that mode.
                    BigDecimal bigDecimal = new BigDecimal(tvInEnd.getText().toString().trim());
                    BigDecimal availabl = new BigDecimal(available);
                    if (isOpenOrFlat == 1) {
                        if (bigDecimal.doubleValue() > availabl.doubleValue()) {
                            ToastUtils.showShort(getString(R.string.insufficient_available_balance));
                            return;
                        }
                    } else if (isOpenOrFlat == 2) {
                        // In flat mode the quantity may not exceed the long holding shown in
                        // tvOutEnd.
                        if (Integer.parseInt(etWarehouse.getText().toString()) > Integer.parseInt(tvOutEnd.getText().toString())) {
                            ToastUtils.showShort(getString(R.string.flat_position));
                            return;
                        }
                    }
                }

                // Selling opens a short (side 2) in open mode and closes a long (side 3) in flat
                // mode.
                if (isOpenOrFlat == 1) {
                    side = 2;
                } else if (isOpenOrFlat == 2) {
                    side = 3;
                }
                if (!NotDoubleClickUtils.isFastClick()) return;
                showSellInDialog();
                break;
            case R.id.tv_to_login:
                //去登录
                startActivity(LoginActivity.class);
                break;
            case R.id.tv_current_active:
                //当前委托
                removeAll = 0;
                viewTriggerActive.setVisibility(View.GONE);
                viewTvCurrentActive.setVisibility(View.VISIBLE);
                tvCurrentActive.setTextColor(Color.parseColor("#A37C22"));
                tvTriggerActive.setTextColor(Color.parseColor("#999999"));
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) return;
                getCurrentActiva();
                break;
            case R.id.tv_to_riskac:
                startActivity(RiskActivity.class);
                break;
        }
    }

    /**
     * Cancels all orders of the selected tab through mix/remove_all. It sends removeAll as the
     * "trigger" flag and no contract name. A 200 reply shows a toast and reloads the positions and
     * the tab's list; any other code shows the server message. Either way the open dialog is
     * dismissed once the reply parses.
     */
    private void removeAllActive() {
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());//用户id
        map.put("trigger", removeAll);//触发类型 0委托 1 触发

        OkhttpUtils.doPost(GoldContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/remove_all", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                LogUtils.e("removeAll", string);

                // When the fragment is detached, the reply is dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                                    try {
                                        JSONObject jsonObject = new JSONObject(string);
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
                                        if (alertDialog!=null){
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

    /**
     * Shows the price type popup below {@code view}. The chosen entry is written to
     * {@code textView}, {@code editText} is cleared, and the type is stored in
     * {@code tp_type} when {@code flag} is 1 or in {@code sl_type} when it is 2.
     */
    private void showPopMenu(View view, TextView textView, EditText editText, int flag) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_contract_profit_type, null);
        handleLogic();
        // The dropdown opens below the anchor view with a vertical offset of 20.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(inflate)
                .create()
                .showAsDropDown(view, 0, 20);
        TextView tv_disk = inflate.findViewById(R.id.tv_disk);
        TextView tv_marked = inflate.findViewById(R.id.tv_marked);
        TextView tv_index = inflate.findViewById(R.id.tv_index);
        // Highlight the entry that is currently selected
        if (tv_disk.getText().toString().equals(textView.getText().toString())) {
            tv_disk.setTextColor(Color.parseColor("#23CDCF"));
        } else if (tv_marked.getText().toString().equals(textView.getText().toString())) {
            tv_marked.setTextColor(Color.parseColor("#23CDCF"));
        } else if (tv_index.getText().toString().equals(textView.getText().toString())) {
            tv_index.setTextColor(Color.parseColor("#23CDCF"));
        }
        // The entries map to 1, 2 and 3 in the order tv_disk, tv_marked, tv_index. Any flag other
        // than 1 or 2 only changes the label and clears the input.
        tv_disk.setOnClickListener(view1 -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            textView.setText(tv_disk.getText().toString());
            editText.setText("");
            if (flag == 1) {
                tp_type = 1;
            } else if (flag == 2) {
                sl_type = 1;
            }
        });
        tv_marked.setOnClickListener(view12 -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            textView.setText(tv_marked.getText().toString());
            editText.setText("");
            if (flag == 1) {
                tp_type = 2;
            } else if (flag == 2) {
                sl_type = 2;
            }
        });
        tv_index.setOnClickListener(view13 -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            editText.setText("");
            textView.setText(tv_index.getText().toString());
            if (flag == 1) {
                tp_type = 3;
            } else if (flag == 2) {
                sl_type = 3;
            }

        });
    }

    private void handleLogic() {
        View.OnClickListener listener = view -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
        };

    }

    /**
     * Called by the buy and sell handlers after their checks and after side is set, so side
     * decides which holding and which formula apply. The dialog's mark, liquidation and distance
     * views are kept in fields so the ticker handler can refresh them while the dialog is open.
     */
    private void showSellInDialog() {
        String warehouse = etWarehouse.getText().toString();
        // Types 2, 4 and 6 use currentPrice as text, so 2000.0 becomes "2000.0". Any other type
        // leaves price null.
        String price = null;
        if (type == 1 || type == 3 || type == 5) {
            price = etPrice.getText().toString();
        } else if (type == 2 || type == 4 || type == 6) {
            price = currentPrice + "";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.contract_item_layout, null);
        LinearLayout include_profit_and_loss = view.findViewById(R.id.include_profit_and_loss);
        LinearLayout ll_market_index = view.findViewById(R.id.ll_market_index);
        CheckBox ck_profit = include_profit_and_loss.findViewById(R.id.ck_profit);
        CheckBox ck_loss = include_profit_and_loss.findViewById(R.id.ck_loss);
        RelativeLayout rl_type_profit = include_profit_and_loss.findViewById(R.id.rl_type_profit);
        RelativeLayout rl_type_loss = include_profit_and_loss.findViewById(R.id.rl_type_loss);
        EditText et_price_profit = include_profit_and_loss.findViewById(R.id.et_price_profit);
        EditText et_price_loss = include_profit_and_loss.findViewById(R.id.et_price_loss);
        TextView tips_profit = include_profit_and_loss.findViewById(R.id.tv_tips_profit);
        TextView tips_loss = include_profit_and_loss.findViewById(R.id.tv_tips_loss);
        TextView tv_type_profit = include_profit_and_loss.findViewById(R.id.tv_type_profit);
        TextView tv_type_loss = include_profit_and_loss.findViewById(R.id.tv_type_loss);


        TextView tv_dg_cancel = view.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = view.findViewById(R.id.tv_dg_sell_in);
        TextView tv_mode = view.findViewById(R.id.tv_mode);
        TextView tv_what = view.findViewById(R.id.tv_what);
        TextView tv_value = view.findViewById(R.id.tv_value);
        TextView tv_10 = view.findViewById(R.id.tv_10);
        TextView tv_can = view.findViewById(R.id.tv_can);
        TextView tv_cang = view.findViewById(R.id.tv_cang);
        TextView tv_price_mode = view.findViewById(R.id.tv_price_mode);
        TextView tv_second_mode = view.findViewById(R.id.tv_second_mode);
        TextView tv_chengben = view.findViewById(R.id.tv_chengben);
        TextView tv_tips = view.findViewById(R.id.tv_tips);
        TextView tv_trans_type = view.findViewById(R.id.tv_trans_type);
        TextView tv_flat_amount = view.findViewById(R.id.tv_flat_amount);
        LinearLayout op_bottom = view.findViewById(R.id.op_bottom);
        LinearLayout op_up = view.findViewById(R.id.op_up);
        LinearLayout ll_trigger_dialog = view.findViewById(R.id.ll_trigger_dialog);
        TextView tv_trigger_dialog = view.findViewById(R.id.tv_trigger_dialog);
        LinearLayout ll_tp = view.findViewById(R.id.ll_tp);
        LinearLayout ll_sl = view.findViewById(R.id.ll_sl);
        TextView tp = view.findViewById(R.id.tv_tp);
        TextView sl = view.findViewById(R.id.tv_sl);
        LinearLayout ll_wt_price = view.findViewById(R.id.ll_wt_price);
        TextView tv_wt_price = view.findViewById(R.id.tv_wt_price);

        /*
         * 止盈止损参数显示
         */
        if (type == 1 || type == 2) {
            if (Integer.parseInt(this.holding) != 0) {
                ll_market_index.setVisibility(View.GONE);
                ll_tp.setVisibility(View.GONE);
                ll_sl.setVisibility(View.GONE);
                ll_wt_price.setVisibility(View.GONE);

                if (!StringUtils.isEmpty(this.tp_price) && Double.parseDouble(this.tp_price) != 0) {
                    tp.setText(this.tp_price);
                } else {
                    tp.setText("--");
                }
                if (!StringUtils.isEmpty(this.sl_price) && Double.parseDouble(this.sl_price) != 0) {
                    sl.setText(this.sl_price);
                } else {
                    sl.setText("--");
                }
                // The entrusted price label reads limit for type 1 and market for type 2, each
                // followed by " USD".
                if (type == 1) {
                    tv_wt_price.setText(getString(R.string.contract_hPrice_limit) + " " + "USD");
                } else if (type == 2) {
                    tv_wt_price.setText(getString(R.string.contract_market_price_sheet) + " " + "USD");
                }
            } else {
                ll_market_index.setVisibility(View.GONE);
                ll_tp.setVisibility(View.GONE);
                ll_sl.setVisibility(View.GONE);
                ll_wt_price.setVisibility(View.GONE);
            }
        } else {
            ll_market_index.setVisibility(View.GONE);
            ll_tp.setVisibility(View.GONE);
            ll_sl.setVisibility(View.GONE);
            ll_wt_price.setVisibility(View.GONE);
        }

        ck_profit.isChecked();
        ck_loss.isChecked();
        // Both price inputs stay disabled until their checkbox is ticked.
        et_price_profit.setEnabled(false);
        et_price_loss.setEnabled(false);

        // Ticking the box attaches the price source dropdown to its row, enables the row and the
        // input, and clears the price. Unticking disables them, clears the price and hides the
        // estimate. The source label keeps its last text either way.
        ck_profit.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rl_type_profit.setOnClickListener(v -> showPopMenu(rl_type_profit, tv_type_profit, et_price_profit, 1));
                rl_type_profit.setClickable(true);
                rl_type_profit.setEnabled(true);
                et_price_profit.setEnabled(true);
                et_price_profit.setText("");
            } else {
                rl_type_profit.setEnabled(false);
                rl_type_profit.setClickable(false);
                et_price_profit.setEnabled(false);

                et_price_profit.setText("");

                tips_profit.setVisibility(View.GONE);

            }
        });
        // Same handling for the stop-loss box, with flag 2 for the dropdown.
        ck_loss.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rl_type_loss.setOnClickListener(v -> showPopMenu(rl_type_loss, tv_type_loss, et_price_loss, 2));
                rl_type_loss.setClickable(true);
                rl_type_loss.setEnabled(true);
                et_price_loss.setEnabled(true);
                et_price_loss.setText("");
            } else {
                rl_type_loss.setEnabled(false);
                rl_type_loss.setClickable(false);
                et_price_loss.setEnabled(false);

                et_price_loss.setText("");

                tips_loss.setVisibility(View.GONE);

            }

        });


        // The watchers capture price and warehouse as they are when the dialog is built, so their
        // estimates ignore later edits to the form.
        profitInput(et_price_profit, tips_profit, price, warehouse, tv_type_profit);
        lossInput(et_price_loss, tips_loss, price, warehouse, tv_type_loss);


        // These fields keep pointing at this dialog's views after it closes, and the ticker
        // handler keeps writing into them.
        tv_marked_price = view.findViewById(R.id.tv_marked_price);
        tv_expect_price = view.findViewById(R.id.tv_expect_price);
        tv_difference = view.findViewById(R.id.tv_difference);

        // The dialog's mark price starts from tvContractValue rounded to 2 places, unless that
        // view is empty or shows "--".
        if (tv_marked_price != null && !StringUtils.isEmpty(tvContractValue.getText().toString()) && !tvContractValue.getText().toString().equals("--")) {
            tv_marked_price.setText(StringUtils.saveCount(tvContractValue.getText().toString(), 2));
        }


        CheckBox cb = view.findViewById(R.id.checkbox);
        String mode = tvPrice.getText().toString().trim();
        // The leverage float is printed as is, so leverage 10 shows as "10.0x"; leverage 0 shows
        // the full-warehouse label.
        if (leverage == 0) {
            tv_chengben.setText(getString(R.string.contract_cost_x) + getString(R.string.contract_full_warehouse));
        } else {
            tv_chengben.setText(getString(R.string.contract_cost_x) + leverage + "x");
        }
        // Value of the order. Example: quantity 100 at price 1500 gives 100 × 0.0001 × 1500 = 15.
        // Both texts must parse as doubles.
        double realVal = Double.parseDouble(warehouse) * 0.0001 * Double.parseDouble(price);
        double p = Double.parseDouble(price);
        // sideC picks which holding becomes iHolding. With no matched position it keeps its value
        // from earlier, and iHolding its earlier value too.
        if (sideC == 1) {
            iHolding = Integer.parseInt(dHolding);
        } else if (sideC == 2) {
            iHolding = Integer.parseInt(kHolding);
        }
        // Integer.parseInt requires a whole-number quantity here.
        iHouse = Integer.parseInt(warehouse);
        int holdingCount = iHolding;
        if (holdingCount < 0) {
            holdingCount = -holdingCount;
        }
        int ppp = iHouse + holdingCount;

        imm = finalIM;
        // mm is half the finalIM rate times the value. With imm 0.01 and realVal 10, mm is 0.05.
        // With leverageInt at its initial 10, the IM computed next is 1 for a value of 10.
        mm = (imm / 2) * realVal;
        //初始保证金
        double IM = realVal / leverageInt;

        LogUtils.e("immmmmmmm", StringUtils.saveCount(imm + "", 8));
        LogUtils.e("immmmmmmm", StringUtils.saveCount(mm + "", 6));
        // Sides 2 (open short) and 3 (close long) take this branch and compute a short liquidation
        // price.
        if ((side == 2 || side == 3)) {
            // Example: kHolding "30" and quantity "10" give 40.
            v1 = Integer.parseInt(kHolding) + Integer.parseInt(warehouse);
            if (isOpenOrFlat == 1) {
                // In open mode the dialog shows the cost from tvOutEnd with the currency label,
                // and the short holding after the order.
                tv_10.setText(tvOutEnd.getText().toString().trim() + tv_trans_type.getText().toString());
                tv_cang.setText("" + Math.abs(v1));
                tv_mode.setText(getString(R.string.gold_open_warehouse));
            } else {
                // In flat mode no cost is shown, and the remaining long holding is |dHolding −
                // quantity|, so 30 and 10 give 20. Side 3 also sets the flat labels.
                tv_10.setText("0");
                tv_cang.setText("" + Math.abs(Integer.parseInt(dHolding) - Integer.parseInt(warehouse)));
                if (side == 3) {
                    tv_mode.setText(getString(R.string.gold_flat_warehouse));
                    tv_trans_type.setText(getString(R.string.buy_fm));
                    tv_flat_amount.setText(dHolding);
                }
            }
            tv_mode.setTextColor(Color.parseColor("#FF012E"));
            // The price mode follows tvPrice. Texts other than limit, market and profit-and-loss
            // leave the layout's own text in tv_price_mode.
            if (mode.equals(getString(R.string.contract_limit_order))) {
                tv_price_mode.setText(getString(R.string.contract_limit_order));
            } else if (mode.equals(getString(R.string.contract_market_order))) {
                tv_price_mode.setText(getString(R.string.contract_market_order));
            } else if (mode.equals(getString(R.string.contract_profit_and_loss))) {
                tv_price_mode.setText(getString(R.string.contract_profit_and_loss));
            }
            tv_price_mode.setTextColor(Color.parseColor("#FF012E"));
            tv_second_mode.setText(getString(R.string.contract_sell_out));
            tv_second_mode.setTextColor(Color.parseColor("#FF012E"));
            tv_dg_sell_in.setText(getString(R.string.contract_sell_out));
            //计算做空强平价格
            String stateNumber = v1 + "";
            if (stateNumber.contains("-")) {
                stateNumber = stateNumber.replace("-", "");
            }
            double v = Double.parseDouble(stateNumber);
            if (kHolding.equals("0")) {
                if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                    // Worked example: warehouse 50 at price 2000 gives realVal 10. With finalIM
                    // 0.01, mm is 0.05, and with leverageInt 10, IM is 1. So lp = (10 + (1 -
                    // 0.05)) / (50 * 0.0001) = 10.95 / 0.005 = 2190.
                    lp = (realVal + (IM - mm)) * 1 / (Integer.parseInt(warehouse) * 0.0001);
                } else {
                    // Full warehouse: the free balance, available_balance minus the cost text,
                    // joins the margin. Example: realVal 10 and leverageInt 100 give IM 0.1, mm
                    // 0.05 and cost 0.115; with balance 100, lp = (10 + 0.05 + 99.885) / 0.005 =
                    // 21987.
                    lp = (realVal + (IM - mm) + (Double.parseDouble(available_balance) - Double.parseDouble(tvOutEnd.getText().toString()))) * 1 / (Integer.parseInt(warehouse) * 0.0001);
                }
            } else if (Integer.parseInt(kHolding) > 0) {
                double avePrice = new BigDecimal(hpPriceK * 0.0001 * Double.parseDouble(kHolding) + "").doubleValue() + realVal;
                if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                    // The divisor counts the existing short holding too. Example: kHolding 30 at
                    // hpPriceK 1900 adds 5.7, so avePrice is 15.7. With IM 1 and mm 0.05 from the
                    // new order, lp = 16.65 / 0.008 = 2081.25.
                    lp = (avePrice + (IM - mm)) * 1 / ((Integer.parseInt(warehouse) + Integer.parseInt(kHolding)) * 0.0001);
                } else {
                    // Full warehouse with a short holding: IM and mm are recomputed on the
                    // combined value rather than the new order alone. Example: avePrice 15.7 with
                    // leverageInt 100 gives IM 0.157 and mm 0.0785.
                    IM = avePrice / leverageInt;
                    mm = (finalIM / 2) * avePrice;
                    lp = (avePrice + (IM - mm) + (Double.parseDouble(available_balance) - Double.parseDouble(tvOutEnd.getText().toString()))) * 1 / ((Integer.parseInt(warehouse) + Integer.parseInt(kHolding)) * 0.0001);
                }
                LogUtils.e("开仓价值-----" + StringUtils.saveCount(realVal, 10) + "--------开仓保证金------" + StringUtils.saveCount(IM, 10) + "----维持保证金----" + StringUtils.saveCount(mm, 10) + "------lp-----" + lp + "余额===" + Double.parseDouble(available_balance) + "下单仓位===" + Integer.parseInt(warehouse) + "持仓数量===" + kHolding);
            }

            // A negative result is set to 0 by looking for a minus sign in its text. When kHolding
            // is negative, neither branch above runs, and lp keeps the value from an earlier
            // dialog.
            if (String.valueOf(lp).contains("-")) {
                lp = 0;
            }


            // Short side: the percentage is (|lp| - |mark_price|) / |mark_price| * 100. With lp
            // 2190 and mark 2000 that is 9.5%. The amount in brackets drops the sign. The
            // division is done on doubles, so a mark_price of "0" gives Infinity or NaN rather
            // than an exception.
            if (mark_price != null) {
                BigDecimal bigDecimal = new BigDecimal(mark_price).abs();
                BigDecimal subtract = new BigDecimal(StringUtils.saveCount(lp + "", 4)).abs().subtract(bigDecimal);

                //(强平价-标记价格)/标记价格
                double v1;
                // This local v1 hides the Integer field v1 inside this block.
                v1 = subtract.doubleValue() / bigDecimal.doubleValue() * 100;
                LogUtils.e("baifen", StringUtils.saveCount(subtract + "", 4) + "---lp-----" + lp + "-----bigDecimal-----" + bigDecimal.doubleValue());
                String string = StringUtils.saveCount(subtract + "", 4);
                if (string.contains("-")) {
                    string = string.replace("-", "");
                }
                tv_difference.setText(StringUtils.saveCount(v1 + "", 4) + "%" + "(" + string + ")");
            }

        } else if ((side == 1 || side == 4)) {
            // Sides 1 (open long) and 4 (close short) take this branch; v1 becomes the long
            // holding plus the quantity.
            v1 = Integer.parseInt(dHolding) + Integer.parseInt(warehouse);
            if (isOpenOrFlat == 1) {
                tv_cang.setText("" + Math.abs(v1));
                tv_10.setText(tvInEnd.getText().toString().trim() + tv_trans_type.getText().toString());
                tv_mode.setText(getString(R.string.gold_open_warehouse));
            } else if (isOpenOrFlat == 2) {
                // In flat mode the remaining short holding is |kHolding − quantity|, and side 4
                // sets the flat labels.
                tv_cang.setText("" + Math.abs(Integer.parseInt(kHolding) - Integer.parseInt(warehouse)));
                tv_10.setText("0");
                if (side == 4) {
                    tv_mode.setText(getString(R.string.gold_flat_warehouse));
                    tv_trans_type.setText(getString(R.string.buy_fn));
                    tv_flat_amount.setText(kHolding);
                }
            }
            tv_mode.setTextColor(Color.parseColor("#01C38E"));

            if (mode.equals(getString(R.string.contract_limit_order))) {
                tv_price_mode.setText(getString(R.string.contract_limit_order));
            } else if (mode.equals(getString(R.string.contract_market_order))) {
                tv_price_mode.setText(getString(R.string.contract_market_order));
            } else if (mode.equals(getString(R.string.contract_profit_and_loss))) {
                tv_price_mode.setText(getString(R.string.contract_profit_and_loss));
            }
            tv_price_mode.setTextColor(Color.parseColor("#01C38E"));
            tv_second_mode.setText(getString(R.string.contract_purchase));
            tv_second_mode.setTextColor(Color.parseColor("#01C38E"));
            tv_dg_sell_in.setText(getString(R.string.contract_purchase));
            //下单之后的持仓数量
            String s = v1 + "";
            if (s.contains("-")) {
                s = s.replace("-", "");
            }
            double v = Double.parseDouble(s);

            if (dHolding.equals("0")) {
                if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                    // Same example on the long side: lp = (10 - (1 - 0.05)) / 0.005 = 9.05 /
                    // 0.005 = 1810.
                    lp = (realVal - (IM - mm)) * 1 / (Integer.parseInt(warehouse) * 0.0001);
                } else {
                    // Full warehouse with no long holding: the free balance is subtracted. With
                    // the numbers from the short example, (10 − 0.05 − 99.885) / 0.005 = −17987,
                    // which is negative and becomes 0 below.
                    lp = (realVal - (IM - mm) - (Double.parseDouble(available_balance) - Double.parseDouble(tvInEnd.getText().toString()))) * 1 / (Integer.parseInt(warehouse) * 0.0001);
                }
            } else if (v1 == 0) {
                // Reached when dHolding is not "0" but its sum with the quantity is zero. lp then
                // comes from liq_price, which only the trigger price dialog sets, so that field
                // must hold numeric text here.
                lp = new BigDecimal(liq_price).doubleValue();
            } else if (v1 > 0) {
                // Example: dHolding 30 at hpPriceD 2100 adds 6.3 to realVal 10, so amount_avgD is
                // 16.3. At leverage 10, IM 1 and mm 0.05 still come from the order alone, so lp =
                // (16.3 − 0.95) / 0.008 = 1918.75.
                double amount_avgD = new BigDecimal(hpPriceD * 0.0001 * Double.parseDouble(dHolding) + "").doubleValue() + realVal;
                LogUtils.e("持仓价值====" + amount_avgD);
                if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                    lp = (amount_avgD - (IM - mm)) * 1 / ((Integer.parseInt(warehouse) + Integer.parseInt(dHolding)) * 0.0001);
                } else {
                    // Full warehouse with a long holding: IM and mm are recomputed on the combined
                    // value, as in the short branch.
                    IM = amount_avgD / leverageInt;
                    mm = (finalIM / 2) * amount_avgD;
                    lp = (amount_avgD - (IM - mm) - (Double.parseDouble(available_balance) - Double.parseDouble(tvInEnd.getText().toString()))) * 1 / ((Integer.parseInt(warehouse) + Integer.parseInt(dHolding)) * 0.0001);
                }
            }

            LogUtils.e("开仓价值-----" + StringUtils.saveCount(realVal, 10) + "--------开仓保证金------" + StringUtils.saveCount(IM, 10) + "----维持保证金----" + StringUtils.saveCount(mm, 10) + "------lp-----" + lp + "余额===" + Double.parseDouble(available_balance) + "下单仓位===" + Integer.parseInt(warehouse) + "持仓数量===" + dHolding);


            // Negative results become 0. When v1 is negative, none of the branches above ran, and
            // lp keeps its earlier value.
            if (String.valueOf(lp).contains("-")) {
                lp = 0;
            }

            if (mark_price != null) {
                BigDecimal bigDecimal = new BigDecimal(mark_price).abs();
                // Long side: the order is reversed, so mark 2000 and lp 1810 give 9.5%. This
                // branch shows 2 decimal places, where the short branch shows 4.
                BigDecimal subtract = bigDecimal.subtract(new BigDecimal(StringUtils.saveCount(lp + "", 4)).abs());

                //(标记价格-强平价)/标记价格
                double v1;
                v1 = subtract.doubleValue() / bigDecimal.doubleValue() * 100;
                LogUtils.e("baifen", StringUtils.saveCount(subtract + "", 4) + "---lp-----" + lp + "-----bigDecimal-----" + bigDecimal.doubleValue());
                String string = StringUtils.saveCount(subtract + "", 4);
                if (string.contains("-")) {
                    string = string.replace("-", "");
                }
                tv_difference.setText(StringUtils.saveCount(v1 + "", 2) + "%" + "(" + string + ")");
            }
        }

        // lp is shown with price_scale decimals. The confirm handler parses this text back, so its
        // checks use the rounded figure.
        tv_expect_price.setText("" + StringUtils.saveCount(lp + "", price_scale));

        if (!StringUtils.isEmpty(warehouse) && !StringUtils.isEmpty(price)) {
            double wh = Float.parseFloat(warehouse);
            // Only type 1 takes the typed price here; every other type, including 3 and 5, uses
            // currentPrice for the value line.
            if (type == 1) {
                parseprice = Float.parseFloat(price);
            } else {
                parseprice = currentPrice;
            }

            // Example: price 2000 and quantity 50 give 2000 × 0.0001 × 50 = 10, shown with four
            // decimals and the currency.
            tv_value.setText(StringUtils.saveCount((parseprice * 0.0001) * wh / 1 + "", 4) + tvTransType.getText().toString());
            if (type == 1 || type == 3 || type == 5) {
                // Limit-priced types show the typed price; market types show the market-price text
                // and the contract with every "USD" removed.
                tv_what.setText(" " + getString(R.string.contract_at) + StringUtils.saveCount(etPrice.getText().toString(), price_scale) + " " + getString(R.string.contract_price_t) + " " + etWarehouse.getText().toString() + getString(R.string.pice) + contract);
            } else if (type == 2 || type == 4 || type == 6) {
                tv_what.setText(" " + getString(R.string.contract_at) + getString(R.string.contract_market_price) + " " + getString(R.string.contract_price_t) + " " + etWarehouse.getText().toString() + getString(R.string.pice) + contract.replace("USD", ""));
            }
            if (type == 1 || type == 2) {
                ll_trigger_dialog.setVisibility(View.GONE);
            } else {
                ll_trigger_dialog.setVisibility(View.VISIBLE);
                // For trigger types the line says up or down by comparing the trigger with
                // currentPrice. The trigger text was checked to be non-empty before the dialog
                // opened.
                if (Double.parseDouble(etTriggerPrice.getText().toString().trim()) > currentPrice) {
                    tv_trigger_dialog.setText("：" + tvTrigger.getText().toString() + " @ " + etTriggerPrice.getText().toString().trim() + getString(R.string.contract_up));
                } else {
                    tv_trigger_dialog.setText("：" + tvTrigger.getText().toString() + " @ " + etTriggerPrice.getText().toString().trim() + getString(R.string.contract_down));
                }
            }
            // Shows the balance with four decimals, or "0" formatted the same way when it is
            // empty.
            if (!StringUtils.isEmpty(available_balance)) {
                tv_can.setText(StringUtils.saveCount(available_balance, 4));
            } else {
                tv_can.setText(StringUtils.saveCount("0", 4));
            }

            LogUtils.e("仓位=====" + ppp + "-----价格=====" + p);
        }

        // Saves the checkbox state under Constants.TIPS.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                SPUtils.getInstance().putBoolean(Constants.TIPS, true);
            } else {
                SPUtils.getInstance().putBoolean(Constants.TIPS, false);
            }
        });

        // Open mode shows the remarks and the bottom panel; flat mode shows the top panel instead.
        if (isOpenOrFlat == 1) {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(getString(R.string.contract_remarks) + contract + getString(R.string.contract_remarks_gold));
            op_bottom.setVisibility(View.VISIBLE);
            op_up.setVisibility(View.GONE);

        } else if (isOpenOrFlat == 2) {
            tv_tips.setVisibility(View.GONE);
            op_bottom.setVisibility(View.GONE);
            op_up.setVisibility(View.VISIBLE);

        }
        tv_dg_cancel.setOnClickListener(v -> alertDialog.dismiss());

        // Sets the entry price that the take-profit and stop-loss checks compare against.
        if (type == 1) {
            etPriceString = Double.parseDouble(etPrice.getText().toString().trim());
        } else if (type == 2) {
            etPriceString = currentPrice;
        }

        tv_dg_sell_in.setOnClickListener(v -> {
            // Acts only when isFastClick() returns true. Take-profit is checked first, then
            // stop-loss, then the order is sent; each failed check returns early with a toast.
            if (NotDoubleClickUtils.isFastClick()) {

                if (ck_profit.isChecked()) {
                    if (StringUtils.isEmpty(et_price_profit.getText().toString())) {
                        ToastUtils.showShort(getString(R.string.input_tp));
                        return;
                    } else {
                        // lpPrice is read from this dialog here and again in the stop-loss
                        // branch.
                        lpPrice = Double.parseDouble(tv_expect_price.getText().toString().trim());
                        String trim = et_price_profit.getText().toString();
                        // A long (side 1) take profit must be at or above the entry price, the
                        // liquidation price and the reference price of its source. Example: entry
                        // 2000 and lp 1810 reject 1950 with tp_low_c but accept 2100 when the
                        // reference price is lower. Sides 3 and 4 skip every price check.
                        if (side == 1) {
                            //判断 止盈价格
                            LogUtils.e("盘口价格----" + currentPrice + "-----标记价格-----" + mark_price + "-------指数价格-------" + index_price + "--------强平价格=----" + lpPrice + "-----委托价格-----" + etPriceString);
                            if (Double.parseDouble(trim) < etPriceString) {
                                ToastUtils.showShort(getString(R.string.tp_low_c));
                                return;
                            }
                            if (Double.parseDouble(trim) < lpPrice) {
                                ToastUtils.showShort(getString(R.string.tp_low_l));
                                return;
                            }
                            if (tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(trim) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }
                            } else if (tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(trim) < Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }
                            } else if (tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(trim) < Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            }
                        } else if (side == 2) {
                            LogUtils.e("盘口价格----" + currentPrice + "-----标记价格-----" + mark_price + "-------指数价格-------" + index_price + "--------强平价格=----" + lpPrice + "-----委托价格-----" + etPriceString);
                            // A short (side 2) take profit must be at or below the entry price, lp
                            // and the reference price of its source.
                            if (Double.parseDouble(trim) > etPriceString) {
                                ToastUtils.showShort(getString(R.string.tp_high_c));
                                return;
                            }
                            if (Double.parseDouble(trim) > lpPrice) {
                                ToastUtils.showShort(getString(R.string.tp_high_l));  //爆仓价格
                                return;
                            }
                            if (tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(trim) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_y)); //最新价格
                                    return;
                                }
                            } else if (tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(trim) > Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            } else if (tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(trim) > Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }
                        }
                    }
                }
                if (ck_loss.isChecked()) {
                    if (StringUtils.isEmpty(et_price_loss.getText().toString())) {
                        ToastUtils.showShort(getString(R.string.input_sl));
                        return;
                    } else {
                        lpPrice = Double.parseDouble(tv_expect_price.getText().toString().trim());
                        String trim = et_price_loss.getText().toString();
                        // A long stop loss must be at or below the entry price and the reference
                        // price, and at or above lp. Example: entry 2000, lp 1810 and mark 1995
                        // with the mark source accept 1900 but reject 1800 at the lp check.
                        if (side == 1) {
                            LogUtils.e("盘口价格----" + currentPrice + "-----标记价格-----" + mark_price + "-------指数价格-------" + index_price + "--------强平价格=----" + lpPrice + "-----委托价格-----" + etPriceString);
                            if (Double.parseDouble(trim) > etPriceString) {
                                ToastUtils.showShort(getString(R.string.sl_high_c));
                                return;
                            }
                            if (Double.parseDouble(trim) < lpPrice) {
                                ToastUtils.showShort(getString(R.string.sl_low_l));
                                return;
                            }
                            if (tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(trim) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }
                            } else if (tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(trim) > Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            } else if (tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(trim) > Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            }
                        } else if (side == 2) {
                            LogUtils.e("盘口价格----" + currentPrice + "-----标记价格-----" + mark_price + "-------指数价格-------" + index_price + "--------强平价格=----" + lpPrice + "-----委托价格-----" + etPriceString);
                            // A short stop loss must be at or above the entry price and the
                            // reference price, and at or below lp. Example: entry 2000 and lp 2190
                            // reject 2200 at the lp check.
                            if (Double.parseDouble(trim) < etPriceString) {
                                ToastUtils.showShort(getString(R.string.sl_low_c));
                                return;
                            }
                            if (Double.parseDouble(trim) > lpPrice) {
                                ToastUtils.showShort(getString(R.string.sl_high_l));  //爆仓价格
                                return;
                            }
                            if (tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(trim) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_y)); //最新价格
                                    return;
                                }
                            } else if (tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(trim) < Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            } else if (tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(trim) < Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_z));
                                    return;
                                }
                            }

                        }

                    }
                }
                // The dialog stays open while the order is sent; a success reply dismisses it.
                sellInContract(et_price_profit, et_price_loss, ck_profit, ck_loss);

            }
        });


        builder.setView(view);
        // alertDialog now holds this dialog, so cancel and success can close it.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Attaches the stop-loss input filter and estimate. The filter matches the price input:
     * decimals are cut to price_scale, a lone point becomes "0.", a leading zero before a digit
     * collapses to "0", and for "BTCUSD" a full last decimal snaps to 0 or 5. Each non-empty value
     * shows windowResult's estimate in tvResult; an empty value hides it.
     */
    private void lossInput(EditText etPriceLoss, TextView tvResult, String newPrice, String totalAmount, TextView tvType) {
        // Stored in the field shared with profitInput; windowResult reads it for the trigger hint.
        priceType = getString(R.string.contract_market_price);
        etPriceLoss.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                        etPriceLoss.setText(s);
                        etPriceLoss.setSelection(s.length());
                    }
                }
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etPriceLoss.setText(s);
                    etPriceLoss.setSelection(s.length());
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPriceLoss.setText(s.subSequence(0, 1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newString = s.toString();
                //每次输入字符时都判断一次是否为空
                if (StringUtils.isEmpty(newString)) {
                    tvResult.setVisibility(View.GONE);
                } else {
                    tvResult.setVisibility(View.VISIBLE);
                    if (newString.contains(".") && !String.valueOf(newString.charAt(newString.length() - 1)).equals(".")) {
                        String[] split = newString.split("\\.");
                        int scale = price_scale;
                        int scale1 = split[1].length();

                        // Example: with price_scale 1, "1995.7" becomes "1995.5" and "1995.3"
                        // becomes "1995.0".
                        if (scale == scale1 && contract.equals("BTCUSD") && !String.valueOf(newString.charAt(newString.length() - 1)).equals(".")) {
                            int i = Integer.parseInt(newString.substring(newString.length() - 1));
                            if (i > 5) {
                                newString = newString.substring(0, newString.length() - 1) + "5";
                                etPriceLoss.setText(newString);
                                etPriceLoss.setSelection(etPriceLoss.getText().length());
                            } else if (i < 5 && i > 0) {
                                newString = newString.substring(0, newString.length() - 1) + "0";
                                etPriceLoss.setText(newString);
                                etPriceLoss.setSelection(etPriceLoss.getText().length());
                            }
                        }
                        etPriceLoss.setSelection(etPriceLoss.getText().length());
                    }
                    // Passes "0" as the text shown for a zero trigger, and the loss wording as
                    // defaults that windowResult may replace.
                    windowResult(newString, "0", newPrice, totalAmount, tvType.getText().toString(), tvResult, getString(R.string.contract_estimate_loss), getString(R.string.contract_down_tips), getString(R.string.contract_loss));
                }
            }
        });
    }

    /**
     * Builds the estimate for a take-profit or stop-loss trigger. text is the trigger, newPrice
     * the order price and totalAmount the quantity, all parsed as BigDecimal. Side 1 earns
     * amount/price − amount/trigger and side 2 amount/trigger − amount/price, each quotient kept
     * to 8 decimals with HALF_DOWN; for sides 3 and 4 tvResult shows s.
     */
    private void windowResult(String text, String s, String newPrice, String totalAmount, String type, TextView tvResult, String lossStr, String tips, String zhiying) {
        BigDecimal bg = new BigDecimal(text);
        String result = s;
        // A zero trigger price has no projection, so only s is shown.
        if (bg.signum() == 0) {
            tvResult.setText(result);
            return;
        }
        // newPrice must be a nonzero number, since it is a divisor below.
        BigDecimal bgBuy = new BigDecimal(newPrice);

        BigDecimal bgAmount = new BigDecimal(totalAmount);
        // Example: side 1, amount 50, price 2000, trigger 2500 gives 0.025 − 0.02 = 0.005 BTC,
        // labeled profit because the trigger is not below the price. Side 2 with the same numbers
        // gives −0.005, labeled loss.
        if (side == 1) {
            //收益 = （提交总量/目前的买一价）-（提交总量/触发价）
            if (bg.doubleValue() < bgBuy.doubleValue()) {//亏损
                // The lossStr and tips passed in are replaced in both side branches; only type and
                // zhiying keep the caller's wording.
                lossStr = getString(R.string.contract_estimate_loss);
                tips = getString(R.string.contract_down_tips);
            } else if (bg.doubleValue() >= bgBuy.doubleValue()) {
                lossStr = getString(R.string.contract_estimate_profit);//盈利
                tips = getString(R.string.contract_up_tips);
            }

            result = type + tips + " " + bg + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + zhiying + " " + lossStr + "\n" +
                    StringUtils.saveCount(bgAmount.divide(bgBuy, 8, RoundingMode.HALF_DOWN).
                            subtract(bgAmount.divide(bg, 8, RoundingMode.HALF_DOWN)).toString(), 8) + " BTC";
        } else if (side == 2) {
            //收益 = （提交总量/触发价）-（提交总量/目前的买一价）
            if (bg.doubleValue() < bgBuy.doubleValue()) {//盈利
                lossStr = getString(R.string.contract_estimate_profit);
                tips = getString(R.string.contract_down_tips);
            } else if (bg.doubleValue() >= bgBuy.doubleValue()) {
                lossStr = getString(R.string.contract_estimate_loss);//亏损
                tips = getString(R.string.contract_up_tips);

            }

            result = type + tips + " " + bg + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + zhiying + " " + lossStr + "\n" +
                    StringUtils.saveCount(bgAmount.divide(bg, 8, RoundingMode.HALF_DOWN).
                            subtract(bgAmount.divide(bgBuy, 8, RoundingMode.HALF_DOWN)).toString(), 8) + " BTC";
        }

        tvResult.setText(result);
    }

    /**
     * Same input filter and estimate as lossInput, applied to the take-profit price with the
     * profit wording as defaults. It also sets priceType to the market price string.
     */
    private void profitInput(EditText etPrice, TextView tvResult, String newPrice, String totalAmount, TextView tvType) {
        priceType = getString(R.string.contract_market_price);
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                        etPrice.setText(s);
                        etPrice.setSelection(s.length());
                    }
                }
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(s.length());
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(s.subSequence(0, 1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newString = s.toString();
                //每次输入字符时都判断一次是否为空
                if (StringUtils.isEmpty(newString)) {
                    tvResult.setVisibility(View.GONE);
                } else {
                    tvResult.setVisibility(View.VISIBLE);
                    if (newString.contains(".") && !String.valueOf(newString.charAt(newString.length() - 1)).equals(".")) {
                        String[] split = newString.split("\\.");
                        int scale = price_scale;
                        int scale1 = split[1].length();
                        if (scale == scale1 && contract.equals("BTCUSD") && !String.valueOf(newString.charAt(newString.length() - 1)).equals(".")) {
                            int i = Integer.parseInt(newString.substring(newString.length() - 1));
                            if (i > 5) {
                                newString = newString.substring(0, newString.length() - 1) + "5";
                                etPrice.setText(newString);
                                etPrice.setSelection(etPrice.getText().length());
                            } else if (i < 5 && i > 0) {
                                newString = newString.substring(0, newString.length() - 1) + "0";
                                etPrice.setText(newString);
                                etPrice.setSelection(etPrice.getText().length());
                            }
                        }
                        etPrice.setSelection(etPrice.getText().length());
                    }

                    windowResult(newString, "0", newPrice, totalAmount, tvType.getText().toString(), tvResult, getString(R.string.contract_estimate_profit), getString(R.string.contract_up_tips), getString(R.string.contract_profit));
                }
            }
        });
    }

    /**
     * Loads the contract list from "mix.txt", read by FileUtils on a pool thread, and applies the
     * stored contract's take_rate, multiplier, price_scale, DEPTHMIX and baseIm. It then posts two
     * UI tasks that run in order. The first refills finalList; the second fills the currency
     * labels, changeLeverages and max_leverage and rebuilds the depth label.
     */
    private void getSymbolList2() {
        if (getActivity() == null) return;
        Runnable run1 = () -> {
            String assetsData = FileUtils.readData(getActivity(), "mix.txt");
            LogUtils.e("assetsData", assetsData);
            // When the file yields no data, nothing changes.
            if (StringUtils.isEmpty(assetsData)) return;
            // data is replaced by the parsed list; the ticker handler iterates this field.
            data = new Gson().fromJson(assetsData, SymbolListMixInfo.class).getData();
            contract = SPUtils.getInstance().getString("contract_mix");
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    SymbolListMixInfo.DataBean dataBean = data.get(i);

                    if (dataBean.getName().equals(contract)) {
                        // multiplier is updated only when take_rate is present.
                        if (!StringUtils.isEmpty(dataBean.getTake_rate()) ) {
                            take_rate = Double.parseDouble(dataBean.getTake_rate());
                            String multiplierStr = dataBean.getMultiplier();
                            if(!StringUtils.isEmpty(multiplierStr)){

                                multiplier = new BigDecimal(multiplierStr).abs().doubleValue();
                            }
                        }
                        price_scale = dataBean.getPrice_scale();
                        MyApplication.DEPTHMIX = price_scale;
                        String imStr = dataBean.getIm();
                        if (!StringUtils.isEmpty(imStr)) {
                            baseIm = new BigDecimal(imStr).doubleValue();
                        }
                    }
                }
                List<SymbolListMixInfo.DataBean> loaded = data;
                getActivity().runOnUiThread(() -> {
                    if (finalList != null && loaded != null) {
                        finalList.clear();
                        finalList.addAll(loaded);
                    }
                });
            }
            // Posted even when data is empty; it then works on the existing finalList, which
            // initData creates.
            getActivity().runOnUiThread(() -> {

                if (finalList.size() > 0) {
                    for (int i = 0; i < finalList.size(); i++) {
                        SymbolListMixInfo.DataBean dataBean = finalList.get(i);
                        if (dataBean.getName().equals(contract)) {
                            LogUtils.e("finallistttttttt", finalList.get(i).toString() + "-----");
                            List<SymbolListMixInfo.DataBean.SymbolCurrencyBean> symbolCurrencyData = finalList.get(i).getSymbol_currency();
                            if (symbolCurrencyData != null) {
                                for (int k = 0; k < symbolCurrencyData.size(); k++) {
                                    SymbolListMixInfo.DataBean.SymbolCurrencyBean symbolCurrencyBean = symbolCurrencyData.get(k);

                                    // Only the currency entry whose name equals the contract
                                    // applies its labels and leverage limits.
                                    if (symbolCurrencyBean.getName().equals(contract)) {
                                        String currency = finalList.get(i).getSymbol_currency().get(k).getCurrency();
                                        changeLeverages = finalList.get(i).getSymbol_currency().get(k).getLeverages();
                                        max_leverage = finalList.get(i).getSymbol_currency().get(k).getMax_leverage();
                                        tvTransType.setText(currency);
                                        tvB.setText(currency);
                                        tvC.setText(currency);
                                        tvD.setText(currency);
                                        tvPriceUnit.setText(currency);
                                    }
                                }
                            }
                        }
                    }
                }

                // contractItemAdapter is created in initData after this load starts. The posted
                // task runs only after initData returns, so by then the adapter exists.
                if (contractItemAdapter != null)
                    contractItemAdapter.notifyDataSetChanged();

                // depth step text such as "0.01" for the current price scale
                StringBuilder sb = new StringBuilder();
                sb.append("0.");
                // Example: price_scale 2 gives "0.01"; 0 and 1 give "0.1".
                for (int i = 0; i < price_scale - 1; i++) {
                    if (price_scale != 1) {
                        sb.append("0");
                    }

                }
                if (tvDepth != null)
                    tvDepth.setText(sb.toString() + "1");
            });

        };
        ThreadManager.getShortPool().execute(run1);
    }

    /**
     * Sends the order to mix/order with the loading dialog shown. The type decides which inputs go
     * out: type 1 sends the typed price and trigger "0"; type 2 sends "0" for both; types 3 and 5
     * send both inputs; types 4 and 6 send price "0" and the trigger input. Any other type sends
     * empty strings.
     */
    private void sellInContract(EditText etProfit, EditText etLoss, CheckBox ckProfit, CheckBox ckLoss) {
        showDialog();
        String price = "", triggerPrice = "";
        if (type == 1) {
            price = etPrice.getText().toString().trim();
            triggerPrice = "0";
        } else if (type == 2) {

            price = "0";
            triggerPrice = "0";
        } else if (type == 3) {
            price = etPrice.getText().toString().trim();
            triggerPrice = etTriggerPrice.getText().toString().trim();

        } else if (type == 4) {

            price = "0";
            triggerPrice = etTriggerPrice.getText().toString().trim();
        } else if (type == 5) {
            price = etPrice.getText().toString().trim();
            triggerPrice = etTriggerPrice.getText().toString().trim();

        } else if (type == 6) {
            price = "0";
            triggerPrice = etTriggerPrice.getText().toString().trim();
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
        // leverage goes out as a float, 0 for the full-warehouse setting. The quantity is sent
        // trimmed, as typed.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("amount", etWarehouse.getText().toString().trim());
        map.put("price", price);
        map.put("type", type);
        map.put("side", side);
        LogUtils.e("side", side + "-------" + type);
        // Reread so that the order is sent for the contract stored now.
        contract = SPUtils.getInstance().getString("contract_mix");
        map.put("name", contract);
        map.put("currency", tvTransType.getText().toString());
        map.put("leverage", leverage);
        map.put("passive", passive);
        map.put("trigger_price", triggerPrice);
        map.put("trigger_type", trigger_type);
        map.put("trigger_close", trigger_close);
        // Take-profit and stop-loss fields are added only when their boxes are checked, each with
        // its source type.
        if (ckProfit.isChecked()) {
            map.put("tp_type", tp_type);
            map.put("tp_price", etProfit.getText().toString());
        }

        if (ckLoss.isChecked()) {
            map.put("sl_type", sl_type);
            map.put("sl_price", etLoss.getText().toString());
        }

        LogUtils.e("trigger_type", trigger_type);
        OkhttpUtils.doPost(GoldContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/order", map, new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtils.e(e.getMessage() + "合约交易");
                hideDialog();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String string = response.body().string();
                LogUtils.e("合约交易", string);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject json_test = null;
                            try {
                                json_test = new JSONObject(string);
                                int code = json_test.optInt("code");
                                if (code == 200) {
                                    // Success reloads positions and the selected tab's list,
                                    // closes the dialog and shows a toast.
                                    hideDialog();

                                    getPositionList();
                                    if (removeAll == 0) {
                                        getCurrentActiva();

                                    } else if (removeAll == 1) {
                                        getCurrentTriggerActiva();
                                    }
                                    if (alertDialog != null)
                                        alertDialog.dismiss();
                                    ToastUtils.showShort(getString(R.string.contract_current_commission_concluded));

                                } else if (code == 401) {
                                    // A 401 logs the user out and posts the exlogin event, which
                                    // reruns setUserVisibleHint(true) through initView's observer,
                                    // then opens the login screen.
                                    UserManager.getInstance().exitLogin();
                                    IXEventBus.exLogin().postOrderly(new MessageEvent("exlogin"));
                                    startActivity(LoginActivity.class);
                                } else {
                                    // Any other code shows the server message and keeps the dialog
                                    // open for a retry.
                                    hideDialog();
                                    String message = json_test.optString("message");
                                    ToastUtils.showShort(message);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void initData() {


        // The lists are created first because the adapters, the socket listener and the watchers
        // write into them.
        leftData = new ArrayList<>();
        rightData = new ArrayList<>();
        data = new ArrayList<>();
        finalList = new ArrayList<>();
        lastList = new ArrayList<>();
        contract = SPUtils.getInstance().getString("contract_mix");
        // The order list adapter works on lastList, which the list loaders refill in place.
        adapter = new CurrentMixDelegationAdapter(getActivity(), lastList);
        if (lvActiveList != null) {
            lvActiveList.setAdapter(adapter);
            setListViewHeight(lvActiveList);
        }
        // The listener attached here stays until onDestroy removes it.
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (webSocket != null) {
            webSocket.addListener(socketListener);
        }
        // Book adapters over leftData and rightData, created after those lists exist.
        initLeftAdapter();
        intiRightAdapter();
        // These three loads run asynchronously; their results arrive through posted UI tasks after
        // this method returns.
        getSymbolInfo();
        getSymbolList2();
        refrshPostion();
        // Created after getSymbolList2 was started. That method's posted tasks run after this
        // method returns, so they find the adapter.
        contractItemAdapter = new MixContractItemAdapter(getActivity(), finalList);
        // Initial depth label: "0.1" for "BTCUSDT", "0.01" otherwise. getSymbolList2 overwrites it
        // once loaded. contract must be non-null here.
        if (contract.equals("BTCUSDT")) {

            if (tvDepth != null)
                tvDepth.setText("0.1");
        } else {
            if (tvDepth != null)
                tvDepth.setText("0.01");
        }
    }

    /**
     * Handles the buttons of the popups that pass this fragment as listener. Each order type entry
     * sets type, the visible rows, the price box and trigger_type, then dismisses publicPop. When
     * logged out, the entries show the login layout instead of the trading rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new_price:
                tvTrigger.setText(getString(R.string.contract_new_price));
                // publicPop is the popup shown last, so this dismisses the open one.
                publicPop.dismiss();
                break;
            case R.id.btn_cancle:
                publicPop.dismiss();
                break;
            case R.id.btn_shijia:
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
                    setInOrOutText();
                }
                // type is set before the price text changes, so the price watcher's changeResult
                // uses currentPrice for this market order.
                type = 2;
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                etPrice.setText(getString(R.string.contract_optimal));
                tvPrice.setText(getString(R.string.contract_market_order));
                trigger_type = 0;
                refrshPostion();
                publicPop.dismiss();
                break;
            case R.id.btn_xianjia:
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
                    // The limit type is set before the price text changes, so the watcher parses
                    // the new price. A logged-out user keeps the previous type.
                    type = 1;
                    llTrigger.setVisibility(View.GONE);
                    rlTrigger.setVisibility(View.GONE);
                    rlPassive.setVisibility(View.VISIBLE);
                    setInOrOutText();
                }
                //设置可点击
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                etPrice.setEnabled(true);
                // Prefills with currentPrice as text, so 2000.0 gives "2000.0". The watcher then
                // cuts the decimals to price_scale, so with price_scale 0 it becomes "2000.".
                etPrice.setText("" + currentPrice);
                tvPrice.setText(getString(R.string.contract_limit_order));
                trigger_type = 0;
                //刷新持仓
                refrshPostion();
                publicPop.dismiss();
                break;
            case R.id.ll_profit_loss:
                //限价止盈止损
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
                    setInOrOutText();
                }
                // Profit-and-loss orders are sent as type 3 with the typed price and trigger.
                type = 3;

                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);

                llTrigger.setVisibility(View.VISIBLE);
                etPrice.setEnabled(true);
                etPrice.setText("" + currentPrice);
                tvPrice.setText(getString(R.string.contract_profit_and_loss));
                // Sets trigger_type from the current trigger source label.
                getTriggerType();
                refrshPostion();
                publicPop.dismiss();
                break;
            // Stop-limit is also sent as type 3; only its label differs from the profit-and-loss
            // entry, and it does not refresh positions.
            case R.id.btn_stop_limit:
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
                    setInOrOutText();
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

            // Market take-profit: type 6, with the price box disabled and showing the optimal
            // text.
            case R.id.btn_market_surplus:
                //市价止盈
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
                    setInOrOutText();
                }
                type = 6;

                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);

                llTrigger.setVisibility(View.VISIBLE);
                etPrice.setEnabled(false);
                etPrice.setText(getString(R.string.contract_optimal));
                tvPrice.setText(getString(R.string.transaction_market_price_surplus));
                getTriggerType();
                publicPop.dismiss();
                break;
            // Limit take-profit: type 5, with the price prefilled from currentPrice.
            case R.id.btn_limit_profit:
                //限价止盈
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
                    setInOrOutText();
                }
                type = 5;

                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);

                llTrigger.setVisibility(View.VISIBLE);
                etPrice.setEnabled(true);
                etPrice.setText("" + currentPrice);
                tvPrice.setText(getString(R.string.transaction_limit_profit));
                getTriggerType();
                publicPop.dismiss();
                break;
            // Market stop-loss: type 4, with the price box disabled and showing the optimal text.
            case R.id.btn_market_stop_loss:
                //市价止损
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
                    setInOrOutText();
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
            // Ids without a case are ignored.
            default:

                break;
        }
    }


    //买入卖出文本设置
    private void setInOrOutText() {
        // Mode 1 shows the open pair of labels, mode 2 the flat pair; any other value leaves the
        // labels unchanged.
        if (isOpenOrFlat == 1) {
            tvSellIn.setText(getString(R.string.buy_om));
            tvSellOut.setText(getString(R.string.buy_on));
        } else if (isOpenOrFlat == 2) {
            tvSellIn.setText(getString(R.string.buy_fn));
            tvSellOut.setText(getString(R.string.buy_fm));
        }

    }

    //获取触发类型
    private void getTriggerType() {
        // Maps the trigger label to 1, 2 or 3. An unmatched label leaves trigger_type as it was,
        // which is 0 after a reset.
        if (tvTrigger.getText().toString().equals(getString(R.string.contract_disk_price))) {
            trigger_type = 1;
        } else if (tvTrigger.getText().toString().equals(getString(R.string.position_marked_price))) {
            trigger_type = 2;

        } else if (tvTrigger.getText().toString().equals(getString(R.string.contract_index_price))) {
            trigger_type = 3;
        }
    }

    private void intiRightAdapter() {
        // rightData must already exist, which is why initData creates the lists before calling
        // this.
        sellOutAdapter = new ContractSellOutAdapter(getActivity(), rightData);
        lvSellOut.setAdapter(sellOutAdapter);

    }

    private void initLeftAdapter() {
        sellInAdapter = new ContractSellInAdapter(getActivity(), leftData);
        lvSellIn.setAdapter(sellInAdapter);
    }

    private void initPop(int layout) {

        // Inflates the popup layout and wires it through the matching setup method; layouts
        // without a case get no listeners.
        View view = LayoutInflater.from(getActivity()).inflate(layout, null);
        switch (layout) {
            case R.layout.pop_contract_type:
                initContractType(view);
                break;
            case R.layout.pop_trigger_type:
                initTriggerPop(view);
                break;
            case R.layout.pop_depth:
                initDepthPop(view);
                break;
            case R.layout.pop_xianjia:
                initxianjiaView(view);
                break;
            case R.layout.pop_open_house:
                initOpenHouse(view);
                break;

            case R.layout.pop_contract_name:
                initContractName(view);
                break;
            case R.layout.pop_lever:
                initLeverPop(view);
                break;

            default:
                break;
        }
        // Fades the view that the setup method assigned, or the one left from an earlier popup.
        if (viewXianjia != null) {
            viewXianjia.setAlpha(0.1f);
        }
        // Full-width popup as tall as its content. Each call replaces publicPop, which the
        // handlers dismiss.
        publicPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the window to half opacity while the popup shows; the dismiss listener restores it.
        setBackgroundAlpha(0.5f);
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);

        // Shown at the bottom-left of the window that holds llSmart.
        publicPop.showAtLocation(llSmart, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

        // Restores full opacity and, in open mode, recalculates the cost, since the popup may have
        // changed the type, price or mode.
        publicPop.setOnDismissListener(() -> {
            setBackgroundAlpha(1f);

            if (isOpenOrFlat == 1) {
                changeResult();
            }
        });

    }

    //开仓、平仓
    private void initOpenHouse(View view) {
        Button open = (Button) view.findViewById(R.id.btn_open);
        Button flat = (Button) view.findViewById(R.id.btn_flat);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        // isOpenOrFlat is set before refrshPostion so that the refreshed labels follow the new
        // mode.
        open.setOnClickListener(v -> {
            isOpenOrFlat = 1;
            refrshPostion();
            tvSellIn.setText(getString(R.string.buy_om));
            tvSellOut.setText(getString(R.string.buy_on));
            tvOpenWarehouse.setText(open.getText().toString());
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
        flat.setOnClickListener(v -> {
            isOpenOrFlat = 2;
            refrshPostion();
            tvSellIn.setText(getString(R.string.buy_fn));
            tvSellOut.setText(getString(R.string.buy_fm));
            tvOpenWarehouse.setText(flat.getText().toString());
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
        cancel.setOnClickListener(v -> {
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
    }

    private void initContractType(View view) {
        // The three trigger sources map to trigger_type 1, 2 and 3. Each clears the trigger price
        // because the reference changes; cancel goes through onClick.
        TextView disk = (TextView) view.findViewById(R.id.btn_disk);
        TextView marked = (TextView) view.findViewById(R.id.btn_marked);
        TextView index = (TextView) view.findViewById(R.id.btn_index);
        TextView cancel = (TextView) view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_type);
        cancel.setOnClickListener(this);
        disk.setOnClickListener(v -> {
            tvTrigger.setText(disk.getText().toString());
            trigger_type = 1;
            etTriggerPrice.setText("");
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
        marked.setOnClickListener(v -> {
            tvTrigger.setText(marked.getText().toString());
            trigger_type = 2;
            etTriggerPrice.setText("");
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
        index.setOnClickListener(v -> {
            tvTrigger.setText(index.getText().toString());
            trigger_type = 3;
            etTriggerPrice.setText("");
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });

    }

    private void initTriggerPop(View view) {
        // Both entries go through onClick, where tv_new_price sets the trigger label.
        TextView newPrice = (TextView) view.findViewById(R.id.tv_new_price);
        TextView cancel = (TextView) view.findViewById(R.id.btn_cancle);
        newPrice.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initDepthPop(View view) {
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancle);
        btnCancel.setOnClickListener(this);
        viewXianjia = view.findViewById(R.id.view_depth);
        ListView lvDepth = view.findViewById(R.id.lv_depth);

        List<String> data = new ArrayList<>();

        // Builds the step options from price_scale. With price_scale 2 they are "0.1", "0.01" and
        // "1"; with price_scale 0 there is only "1".
        StringBuilder items = new StringBuilder("0.");
        for (int i = 0; i < price_scale + 1; i++) {

            if (i == price_scale) {
                data.add("1");
            } else if (i == 0) {
                data.add(items + "1");
            } else {
                items.append("0");
                data.add(items + "1");
            }

        }

        // Sorting the options as text puts finer steps first, for example "0.01", "0.1", "1". Row
        // 0 is therefore the finest step, and the row index becomes the depth sent in the topic.
        Collections.sort(data);

        lvDepth.setAdapter(new DepthItemAdapter(data, getActivity()));

        lvDepth.setOnItemClickListener((parent, view1, position, id) -> {

            // "1" sets DEPTHMIX to 0. The other options set it to their number of decimals, so
            // "0.1" gives 1.
            if (data.get(position).equals("1")) {
                tvDepth.setText("" + new Double(data.get(position)).intValue());
                MyApplication.DEPTHMIX = 0;
            } else {
                tvDepth.setText("" + data.get(position));
                String aa = data.get(position).toString();
                if (aa.contains(".")) {
                    int bb = aa.split("\\.")[1].length();
                    MyApplication.DEPTHMIX = bb;
                }
            }
            // The unsubscribe must use the old depth, so it has to run before depth is overwritten
            // below. The topic uses the same symbol form as socketData. Nothing is sent while the
            // socket is null or contract or depth is empty.
            if (webSocket != null && !StringUtils.isEmpty(contract) && !StringUtils.isEmpty(depth)) {
                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@MIX_" + bookSymbol(contract) + "@" + depth + "@1@5\"]}");
            }

            // depth becomes the row index, then socketData subscribes to the new topic. From then
            // on the listener compares incoming topics against this new depth.
            depth = "" + position;
            socketData();
            publicPop.dismiss();
        });

    }

    private void initLeverPop(View view) {
        // Every button of the lever popup is routed to onClick.
        TextView btnAll = (TextView) view.findViewById(R.id.btn_all);
        TextView btn1 = (TextView) view.findViewById(R.id.btn_1);
        TextView btn2 = (TextView) view.findViewById(R.id.btn_2);
        TextView btn3 = (TextView) view.findViewById(R.id.btn_3);
        TextView btn5 = (TextView) view.findViewById(R.id.btn_5);
        TextView btn10 = (TextView) view.findViewById(R.id.btn_10);
        TextView btn25 = (TextView) view.findViewById(R.id.btn_25);
        TextView btn50 = (TextView) view.findViewById(R.id.btn_50);
        TextView btn100 = (TextView) view.findViewById(R.id.btn_100);
        TextView cancel = (TextView) view.findViewById(R.id.btn_cancle);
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
        cancel.setOnClickListener(this);
    }

    // 委托类型选择
    private void initxianjiaView(View view) {
        // Sets up the order type popup; every entry is routed to onClick.
        TextView xianjia = view.findViewById(R.id.btn_xianjia);
        LinearLayout zhiying = view.findViewById(R.id.ll_profit_loss);
        TextView shijia = view.findViewById(R.id.btn_shijia);
        TextView zhishi = view.findViewById(R.id.btn_stop_limit);
        TextView zhiqian = view.findViewById(R.id.btn_market_stop_loss);
        TextView xianjiaZY = view.findViewById(R.id.btn_limit_profit);
        TextView shijiaZY = view.findViewById(R.id.btn_market_surplus);
        TextView btnCancel = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_xianjia);

        LinearLayout llZhi = view.findViewById(R.id.ll_zhi);
        // Shows the profit-and-loss entry and hides the ll_zhi group.
        zhiying.setVisibility(View.VISIBLE);
        llZhi.setVisibility(View.GONE);

        xianjia.setOnClickListener(this);
        shijia.setOnClickListener(this);
        zhishi.setOnClickListener(this);
        zhiqian.setOnClickListener(this);
        xianjiaZY.setOnClickListener(this);
        shijiaZY.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        zhiying.setOnClickListener(this);
    }
    
    
    private void initContractName(View view) {
        //合约名称列表
        lvContract = view.findViewById(R.id.lv_contract);
        lvContract.setAdapter(contractItemAdapter);

        // data must be non-null here; initData creates it.
        LogUtils.e("finalList.size()"+finalList.size()+"-----"+data.size());
        lvContract.setOnItemClickListener((parent, view1, position, id) -> {
            // A tap clears the old contract's orders, trigger price and book, and resets depth to
            // "0", before the new name is stored.
            if (lastList != null) lastList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            setListViewHeight(lvActiveList);
            etTriggerPrice.setText("");
            //清理深度集合
            clearDepthCache();
            depth = "0";
            if (finalList != null && finalList.size() > 0) {
                SymbolListMixInfo.DataBean bean = finalList.get(position);
                // The chosen name is stored under "contract_mix", which every later read of the
                // contract follows.
                String name = bean.getName();
                //存储当前选中合约的名字
                SPUtils.getInstance().putString("contract_mix",name);
                //费率
                if (!StringUtils.isEmpty(bean.getTake_rate())) {
                    // take_rate and multiplier change only when the entry carries a take rate.
                    take_rate = Double.parseDouble(bean.getTake_rate());
                    String multiplier1 = bean.getMultiplier();
                    if (!StringUtils.isEmpty(multiplier1)) {
                         BigDecimal multiplier2 = new BigDecimal(multiplier1);
                         multiplier = multiplier2.abs().doubleValue();
                    }
                }
                // Reread from SPUtils right after storing the choice.
                contract = SPUtils.getInstance().getString("contract_mix");
                price_scale = bean.getPrice_scale();
                LogUtils.e(name+"--------"+contract);
                if (name.equals(contract)) {
                    LogUtils.e(name+"--------"+contract);
                    List<SymbolListMixInfo.DataBean.SymbolCurrencyBean> symbol_currency = bean.getSymbol_currency();
                    LogUtils.e(name+"--------"+contract+symbol_currency.get(0).getName());
                    if (symbol_currency != null) {
                        LogUtils.e(name+"--------"+contract);
                        for (int i = 0; i < symbol_currency.size(); i++) {
                            String currency = symbol_currency.get(i).getCurrency();

                            LogUtils.e(currency+"--------"+contract);
                            // The currency entry is matched on the contract with "BTC" removed, so
                            // "BTCUSDT" looks for "USDT"; getSymbolList2 matches on the entry name
                            // instead.
                            if (currency.equals(contract.replace("BTC",""))) {
                                String currency1 = symbol_currency.get(i).getCurrency();
                                LogUtils.e(currency1);

                                changeLeverages = symbol_currency.get(i).getLeverages();
                                max_leverage = symbol_currency.get(i).getMax_leverage();

                                tvTransType.setText(currency1);
                                tvB.setText(currency1);
                                tvC.setText(currency1);
                                tvD.setText(currency1);
                                tvPriceUnit.setText(currency1);
                                // Shows currentPrice with the matched currency until the next
                                // ticker message rewrites it.
                                tvCurrent.setText(currentPrice+" "+currency1);
                            }
                        }
                    }
                }

                MyApplication.DEPTHMIX = price_scale;
                String im = bean.getIm();
                //存储当前合约的初始保证金基数
                if (!StringUtils.isEmpty(im)) {
                    baseIm = new BigDecimal(im).doubleValue();
                }
                //设置深度描述
                StringBuilder sb = new StringBuilder("0.");
                // Depth label rule as in setUserVisibleHint: price_scale 2 gives "0.01", and 0 or
                // 1 gives "0.1".
                for (int i = 0; i < price_scale - 1; i++) {
                    if (price_scale == 1 ) {
                        break;
                    }
                    sb.append("0");
                }
                sb.append("1");
                if (tvDepth != null) tvDepth.setText(sb.toString());
                if (tvContractName != null) tvContractName.setText(contract);
                if (tvUnit != null)tvUnit.setText(getString(R.string.pice));
                // For a logged-in user the position and the selected tab's list are reloaded for
                // the new contract.
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    refrshPostion();
                    if (removeAll == 0) {
                        //获取当前委托
                        getCurrentActiva();
                    } else if (removeAll == 1) {
                        //获取当前触发委托
                        getCurrentTriggerActiva();
                    }
                }
                //重新开启socket
                socketData();
                //获取合约信息
                getSymbolInfo();
                // The popup is dismissed only after a contract was applied; a tap on an empty list
                // leaves it open.
                publicPop.dismiss();
            }
        });
        TextView btnCancle = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_depths);
        btnCancle.setOnClickListener(this);
    }

    /**
     * 清理深度集合、信息
     */
    private void clearDepthCache() {
        // Clears the book lists in place so the adapters keep their references, and resets the
        // price texts to placeholders.
        if (rightData != null) rightData.clear();
        if (sellOutAdapter != null ) sellOutAdapter.notifyDataSetChanged();
        if (leftData != null)leftData.clear();
        if (sellInAdapter != null) sellInAdapter.notifyDataSetChanged();
        if (tvCurrent != null) tvCurrent.setText("--.--");
        if (tvIndexPrice != null) tvIndexPrice.setText("--");
        if (tvContractValue != null) tvContractValue.setText("--");
    }

    /**
     * 调节界面透明度
     *
     * @param f
     */
    public void setBackgroundAlpha(float f) {
        //调节透明
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Sets the window's alpha: 1 restores it, 0.5 dims it. The fragment must be attached to an
        // activity.
        lp.alpha = f;
        getActivity().getWindow().setAttributes(lp);
    }
    //获取持仓列表
    private void getPositionList() {
        // Loads balances and positions from mix/account/balance/list. A 200 reply is handed to
        // AccountUtils under "contractmix_info", announced through sendStickyMsg5 and parsed into
        // entries. Entries named after the contract update the shared position fields, and
        // afterwards the cost is recalculated in open mode.
        ArrayMap<String, Object> objectObjectArrayMap = new ArrayMap<>();
        objectObjectArrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        OkhttpUtils.doPost(GoldContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/account/balance/list",
                objectObjectArrayMap
                , new Callback() {
                    private List<MixBean.DataBean> newList;

                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String string = response.body().string();
                        try {
                            JSONObject object = new JSONObject(string);
                            int code = object.optInt("code");
                            if (code == 200) {
                                // The reply is saved asynchronously, and the event posted next
                                // leads other observers and refrshPostion to reread it.
                                AccountUtils.asyncSaveDataContractMix(getActivity(), string, "contractmix_info");
                                //更新账户信息
                                sendStickyMsg5();
                                LogUtils.e("持仓列表", string);
                                if (object.has("data")) {
                                    JSONArray jsonArray = object.getJSONArray("data");
                                    // Reset before summing so the total covers only this reply.
                                    totalPositionPrice = 0;
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        newList = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Each entry is copied key by key; a key missing from
                                            // the reply leaves that bean field at its default.
                                            JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                                            MixBean.DataBean dataBean = new MixBean.DataBean();
                                            if (jsonObject.has("user_id")) {
                                                //用户id
                                                dataBean.setUser_id(jsonObject.optString("user_id"));
                                            }
                                            if (jsonObject.has("currency")) {
                                                //资金品种
                                                dataBean.setCurrency(jsonObject.optString("currency"));
                                            }
                                            if (jsonObject.has("available")) {
                                                //可用
                                                dataBean.setAvailable(jsonObject.optString("available"));
                                            }
                                            if (jsonObject.has("holding")) {
                                                //持仓
                                                dataBean.setHolding(jsonObject.optString("holding"));
                                            }
                                            if (jsonObject.has("price")) {
                                                //价格
                                                dataBean.setPrice(jsonObject.optString("price"));
                                            }
                                            if (jsonObject.has("leverage")) {
                                                //杠杆
                                                dataBean.setLeverage(jsonObject.optString("leverage"));
                                            }
                                            if (jsonObject.has("margin_position")) {
                                                //持仓保证金
                                                dataBean.setMargin_position(jsonObject.optString("margin_position"));
                                            }
                                            if (jsonObject.has("margin_delegation")) {
                                                //委托保证金
                                                dataBean.setMargin_delegation(jsonObject.optString("margin_delegation"));
                                            }
                                            if (jsonObject.has("risk_limit")) {
                                                //    risk_limit: 风险限额
                                                dataBean.setRisk_limit(jsonObject.optInt("risk_limit"));
                                            }
                                            if (jsonObject.has("realized")) {
                                                //已实现
                                                dataBean.setRealized(jsonObject.optString("realized"));
                                            }
                                            if (jsonObject.has("realized_last")) {
                                                //前次实现盈亏
                                                dataBean.setRealized_last(jsonObject.optString("realized_last"));
                                            }
                                            if (jsonObject.has("unrealized")) {
                                                //未实现
                                                dataBean.setUnrealized(jsonObject.optString("unrealized"));
                                            }
                                            if (jsonObject.has("available_balance")) {
                                                //    available_balance: 可全仓余额
                                                dataBean.setAvailable_balance(jsonObject.optString("available_balance"));
                                            }
                                            if (jsonObject.has("liq_price")) {
                                                //    liq_price: 预估强平价'
                                                dataBean.setLiq_price(jsonObject.optString("liq_price"));
                                            }
                                            if (jsonObject.has("sl_price")) {
                                                //    sl_price: 止损价'
                                                dataBean.setSl_price(jsonObject.optString("sl_price"));
                                            }
                                            if (jsonObject.has("tp_price")) {
                                                //    tp_price: 止盈价'
                                                dataBean.setTp_price(jsonObject.optString("tp_price"));
                                            }
                                            if (jsonObject.has("name")) {
                                                //    当前合约名称
                                                dataBean.setName(jsonObject.optString("name"));
                                            }
                                            if (jsonObject.has("holding_value")) {
                                                //  持仓价值
                                                dataBean.setHolding_value(jsonObject.optString("holding_value"));
                                            }
                                            newList.add(dataBean);
                                        }
                                        contract = SPUtils.getInstance().getString("contract_mix");
                                        if (newList != null && newList.size() > 0 && !StringUtils.isEmpty(contract)) {
                                            for (int i = 0; i < newList.size(); i++) {
                                                MixBean.DataBean dataBean = newList.get(i);
                                                if (contract.equals(dataBean.getName())) {
                                                    //买卖方向
                                                    int side = dataBean.getSide();
                                                    sideC = side;
                                                    if (sideC == 1) {
                                                        // Only an entry with a non-empty holding updates the
                                                        // long fields.
                                                        if (!StringUtils.isEmpty(dataBean.getHolding())) {
                                                            dHolding = dataBean.getHolding();
                                                            BigDecimal holding1 = new BigDecimal(dHolding);
                                                            double holding = holding1.abs().doubleValue();
                                                            // The mark price divides the holding; while
                                                            // mark_price is "0", the double division gives
                                                            // Infinity instead of throwing.
                                                            BigDecimal origin_mark_price1 = new BigDecimal(mark_price);
                                                            double origin_mark_price = origin_mark_price1.abs().doubleValue();
                                                            //目前的总值加上转换所得即为持仓总价值
                                                            totalPositionPrice += holding / origin_mark_price;
                                                            tp_price = dataBean.getTp_price();
                                                            sl_price = dataBean.getSl_price();
                                                            available = dataBean.getAvailable();
                                                            String price = dataBean.getPrice();
                                                            BigDecimal bigDecimal3 = new BigDecimal(price);
                                                            //目前价格-》持仓均价
                                                            hpPriceD = bigDecimal3.doubleValue();

                                                            BigDecimal marginPosition = new BigDecimal(dataBean.getMargin_position());
                                                            marginPostionTotal += marginPosition.abs().doubleValue();

                                                            BigDecimal marginDelegation = new BigDecimal(dataBean.getMargin_delegation());
                                                            marginDelegationTotal += marginDelegation.abs().doubleValue();
                                                            leverage1 = dataBean.getLeverage();
                                                            available_balance = dataBean.getAvailable_balance();

                                                            liq_priceD = dataBean.getLiq_price();
                                                        }

                                                    } else if (sideC == 2) {
                                                        if (!StringUtils.isEmpty(dataBean.getHolding())) {
                                                            kHolding = dataBean.getHolding();
                                                            BigDecimal holding1 = new BigDecimal(kHolding);
                                                            double holding = holding1.abs().doubleValue();
                                                            BigDecimal origin_mark_price1 = new BigDecimal(mark_price);
                                                            double origin_mark_price = origin_mark_price1.abs().doubleValue();
                                                            //目前的总值加上转换所得即为持仓总价值
                                                            totalPositionPrice += holding / origin_mark_price;
                                                            tp_price = dataBean.getTp_price();
                                                            sl_price = dataBean.getSl_price();
                                                            available = dataBean.getAvailable();
                                                            String price = dataBean.getPrice();
                                                            BigDecimal bigDecimal3 = new BigDecimal(price);
                                                            //目前价格-》持仓均价
                                                            hpPriceK = bigDecimal3.doubleValue();

                                                            BigDecimal marginPosition = new BigDecimal(dataBean.getMargin_position());
                                                            marginPostionTotal += marginPosition.abs().doubleValue();

                                                            BigDecimal marginDelegation = new BigDecimal(dataBean.getMargin_delegation());
                                                            marginDelegationTotal += marginDelegation.abs().doubleValue();
                                                            leverage1 = dataBean.getLeverage();
                                                            available_balance = dataBean.getAvailable_balance();
                                                            liq_priceK = dataBean.getLiq_price();
                                                        }

                                                    }

                                                    // One UI task is posted for each matching entry, so
                                                    // a contract with both sides posts two.
                                                    if (getActivity() != null) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (isOpenOrFlat == 1) {
                                                                    if (finalList != null && finalList.size() > 0) {
                                                                        for (int i = 0; i < finalList.size(); i++) {
                                                                            List<SymbolListMixInfo.DataBean.SymbolCurrencyBean> symbol_currency = finalList.get(i).getSymbol_currency();


                                                                            if (symbol_currency != null) {
                                                                                for (int j = 0; j < symbol_currency.size(); j++) {
                                                                                      // In open mode every currency entry of every listed
                                                                                      // contract is written in turn, so tvB and tvC end
                                                                                      // with the currency of the last one.
                                                                                      if (tvB != null)  tvB.setText(finalList.get(i).getSymbol_currency().get(j).getCurrency());
                                                                                      if (tvC != null)    tvC.setText(finalList.get(i).getSymbol_currency().get(j).getCurrency());
                                                                                }

                                                                            }
                                                                        }
                                                                    }
                                                                } else if (isOpenOrFlat == 2) {
                                                                   if (tvB != null) tvB.setText(getString(R.string.pice));
                                                                   if (tvC != null)  tvC.setText(getString(R.string.pice));
                                                                }
                                                                //全仓
                                                                if (leverage1.equals("0")) {
                                                                    // Leverage "0" means the full-warehouse setting,
                                                                    // handled as in refrshPostion.
                                                                    if (tvLever != null) tvLever.setText(getString(R.string.contract_full_warehouse));
                                                                    leverage = 0;
                                                                    leverageInt = Float.parseFloat(max_leverage);
                                                                } else {
                                                                   if (tvLever != null) tvLever.setText(leverage1 + "x");
                                                                    leverage = Float.parseFloat(leverage1);
                                                                    leverageInt = Float.parseFloat(leverage1);
                                                                }
                                                                if (tvAv != null)tvAv.setText(StringUtils.saveCount(available_balance, 4));
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Posted for every reply that parses, whatever its code; it
                            // recalculates only in open mode with quantity and price filled.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (StringUtils.isEmpty(etWarehouse.getText().toString().trim()) || StringUtils.isEmpty(etPrice.getText().toString().trim()) || isOpenOrFlat != 1) {
                                            return;
                                        }
                                        changeResult();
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
     * Loads active orders from mix/activeorders, keeps the whole reply in currentData and shows
     * only the stored contract's orders through lastList.
     */
    private void getCurrentActiva() {
        //获取当前委托信息
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("page", 1);
        // A page of ten orders is asked for first, and again with every order when the reply
        // counts more; the contract filter runs afterwards.
        params.put("size", 10);
        // The retry below passes this same callback and the same params map, so the enlarged size
        // is read back when the second reply arrives.
        OkhttpUtils.doPost(GoldContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/activeorders", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the list is hidden and the empty text shown; the refresh states are
                // finished too.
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
                        if (tvNone != null){
                            tvNone.setVisibility(View.VISIBLE);
                        }

                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                LogUtils.e("currentActiva", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        Gson gson = new Gson();
                        if (currentData != null) {
                            // currentData receives the whole reply before filtering, so it counts
                            // orders of every contract.
                            currentData.clear();
                            CurrentMixActivaInfo currentMixInfo = gson.fromJson(string, CurrentMixActivaInfo.class);
                            List<CurrentMixActivaInfo.DataBeanX.DataBean> list = new ArrayList<>();
                            if (currentMixInfo != null && currentMixInfo.getData() != null && currentMixInfo.getData().getData() != null) {
                                // More orders than were asked for: ask again for all of them,
                                // so the contract filter below sees every one.
                                if (currentMixInfo.getData().getTotal() > (int) params.get("size")) {
                                    // Example: a total of 25 with size 10 sends the request again
                                    // with size 25. The second reply's total of 25 is not above
                                    // 25, so it is used.
                                    params.put("size", currentMixInfo.getData().getTotal());
                                    OkhttpUtils.doPost(GoldContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/activeorders", params, this);
                                    return;
                                }
                                currentData.addAll(currentMixInfo.getData().getData());
                                totalPrice = 0;
                                totalSellIn = 0;
                                totalSellOut = 0;
                                if (currentData == null) {
                                    currentData = new ArrayList<>();
                                } else if (currentData != null && currentData.size() > 0) {
                                    for (int i = 0; i < currentData.size(); i++) {
                                        CurrentMixActivaInfo.DataBeanX.DataBean data = currentData.get(i);
                                        // Keeps only orders whose name equals contract.
                                        if (!StringUtils.isEmpty(data.getName()) && data.getName().equals(contract)) {
                                            String price = data.getPrice();
                                            String amount = data.getAmount();
                                            int side = data.getSide();
                                            // Despite their names, amountDecimal holds the price
                                            // and priceDecimal the amount, so totalPrice sums
                                            // amount divided by price for each row; amount 50 at
                                            // price 2000 adds 0.025.
                                            BigDecimal amountDecimal = new BigDecimal(price);
                                            BigDecimal priceDecimal = new BigDecimal(amount);

                                            priceDecimal = priceDecimal.abs();
                                            amountDecimal = amountDecimal.abs();

                                            totalPrice += priceDecimal.doubleValue() / amountDecimal.doubleValue();
                                            // totalSellIn adds up the amounts of side 1 rows and
                                            // totalSellOut those of side 2 rows, with signs
                                            // removed.
                                            if (side == 1) {
                                                String totalSellInStr = data.getAmount();
                                                BigDecimal totalSellInDecimal = new BigDecimal(totalSellInStr);
                                                totalSellInDecimal = totalSellInDecimal.abs();
                                                totalSellIn += totalSellInDecimal.doubleValue();
                                            } else if (side == 2) {
                                                String totalSellOutStr = data.getAmount();
                                                BigDecimal totalSellOutDecimal = new BigDecimal(totalSellOutStr);
                                                totalSellOutDecimal = totalSellOutDecimal.abs();
                                                totalSellOut += totalSellOutDecimal.doubleValue();
                                            }
                                            LogUtils.e("totalPrice", totalPrice);
                                            LogUtils.e("totalPrice", totalSellIn);
                                            LogUtils.e("totalPrice", totalSellOut);
                                            // Each kept row is copied into a new bean with the
                                            // contract's price_scale and multiplier added for the
                                            // adapter.
                                            CurrentMixActivaInfo.DataBeanX.DataBean activeBean = new CurrentMixActivaInfo.DataBeanX.DataBean();
                                            activeBean.setAmount(data.getAmount());
                                            activeBean.setChanged(data.isChanged());
                                            activeBean.setClose_position(data.isClose_position());
                                            activeBean.setCreate_time(data.getCreate_time());
                                            activeBean.setName(data.getName());
                                            activeBean.setExecuted(data.getExecuted());
                                            activeBean.setFee(data.getFee() + "");
                                            activeBean.setId(data.getId() + "");
                                            activeBean.setPassive(data.isPassive());
                                            activeBean.setPrice(data.getPrice() + "");
                                            activeBean.setSide(data.getSide());
                                            activeBean.setState(data.getState());
                                            activeBean.setTotal(data.getTotal() + "");
                                            activeBean.setTrigger_price(data.getTrigger_price() + "");
                                            activeBean.setType(data.getType());
                                            activeBean.setUpdate_time(data.getUpdate_time());
                                            activeBean.setUser_id(data.getUser_id());
                                            activeBean.setSl_type(data.getSl_type());
                                            activeBean.setTp_type(data.getTp_type());
                                            activeBean.setSl_price(data.getSl_price());
                                            activeBean.setTp_price(data.getTp_price());

                                            activeBean.setPrice_scale(price_scale);
                                            activeBean.setMultiplier(multiplier);
                                            activeBean.setCurrency(data.getCurrency());
                                            list.add(activeBean);
                                        }

                                    }
                                }
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        hideDialog();
                                        // The list is made visible before setListViewHeight, which
                                        // skips lists that are GONE.
                                        if (list != null && list.size() > 0) {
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
                                                lastList.addAll(list);
                                            }
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                                setListViewHeight(lvActiveList);

                                                // The callbacks are set again on every load; each
                                                // position indexes lastList.
                                                adapter.setOnCancelClickListener((position -> {
                                                    showRevocationTrustDialog(position);
                                                }));

                                                adapter.setOnModifyAmountClickListener((position -> {
                                                    showModifyDialog("amount", position);
                                                }));

                                                adapter.setOnModifyPriceClickListener((position -> {
                                                    showModifyDialog("price", position);
                                                }));

                                                adapter.setOnModifyTriggerPriceClickListener((position -> {
                                                    showModifyDialog("trigger_price", position);
                                                }));
                                            }
                                        } else {
                                            // With no rows for this contract the list is hidden;
                                            // lastList keeps its previous rows until the next
                                            // non-empty load.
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
                            }
                        }
                    } else {
                        // A non-200 reply only closes the loading dialog and finishes the refresh
                        // states.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                hideDialog();
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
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
     * Opens the "amount", "price" or "trigger_price" dialog for row position of lastList;
     * alertDialog then holds the new dialog.
     */
    private void showModifyDialog(String type, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = null;
        switch (type) {
            case "amount":
                view = getLayoutInflater().inflate(R.layout.dg_amount_price, null);
                initAmountView(view, position);
                break;
            case "price":
                view = getLayoutInflater().inflate(R.layout.dg_input_price, null);
                initPriceView(view, position);
                break;
            case "trigger_price":
                view = getLayoutInflater().inflate(R.layout.dg_input_trigger_price, null);
                initTriggerPriceView(view, position);
                break;
        }
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Fills the trigger price dialog for row pos of lastList. It shows the current trigger, colors
     * part of the explanation for four system languages, and on confirm checks the new trigger
     * against the entry, liquidation and reference prices before sending it alone through
     * modifyPrice.
     */
    private void initTriggerPriceView(View view, final int pos) {
        final EditText etPrice = (EditText) view.findViewById(R.id.et_trigger_price);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_current_price);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_dg_cancel);
        TextView tvSellIn = (TextView) view.findViewById(R.id.tv_dg_sell_in);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tvPrice.setText(lastList.get(pos).getTrigger_price() + "");
        // The colored ranges differ by system language; any language other than the four listed
        // gets no highlight.
        SpannableString spanString = new SpannableString(getString(R.string.modify_trigger_price_spannableString));
        String systemLauguage = LanguageUtil.getSystemLauguage();
        if(!StringUtils.isEmpty(systemLauguage)){
            switch (systemLauguage){
                case "zh-CN"://中文
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 9, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "en"://英文
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 35, 49, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "zh-HK"://繁体
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 9, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "ko"://韩文
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 5, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }
        }
        tv_content.setText(spanString);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        tvSellIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text must parse as a double for the checks below.
                String s = etPrice.getText().toString();
                // Side 2 is checked against the long holding and side 1 against the short one.
                if (lastList.get(pos).getSide() == 2) {
                    hpPrice = hpPriceD;
                    liq_price = liq_priceD;
                } else if (lastList.get(pos).getSide() == 1) {
                    hpPrice = hpPriceK;
                    liq_price = liq_priceK;
                }
                // Stop-loss rules apply when the row's sl_type is -1, chosen by its trigger_type:
                // 1 last price, 2 mark price, 3 index price. When tp_type is also -1, the
                // take-profit rules run as well.
                if (lastList.get(pos).getSl_type()==-1){

                    switch (lastList.get(pos).getTrigger_type()) {
                        //最新价
                        case 1:
                            if (lastList.get(pos).getSide()==2){
                                //张跌，止损触发价格>=强平，<=触发价格，<=最新价
                                if(Double.parseDouble(s)>hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                // liq_price must be numeric text, which holds once a position on
                                // that side has been loaded.
                                if (Double.parseDouble(s)<Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if (Double.parseDouble(s)>currentPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }
                            }else if(lastList.get(pos).getSide()==1){
                                //张涨，止损触发价格>=hpPrice，<=强平，>=最新价
                                if (Double.parseDouble(s)<hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if (Double.parseDouble(s)>Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if (Double.parseDouble(s)<currentPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_y));
                                    return;
                                }
                            }
                            break;
                        //市场价
                        case 2:
                            if (lastList.get(pos).getSide()==2){
                                //张跌，止损触发价格>=强平，<=触发价格，<=BTC价格
                                if(Double.parseDouble(s)>hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if (Double.parseDouble(s)<Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if (Double.parseDouble(s)>Double.parseDouble(mark_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            }else if(lastList.get(pos).getSide()==1){
                                //张涨，止损触发价格>=hpPrice，<=强平，>=BTC价格
                                if (Double.parseDouble(s)<hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if (Double.parseDouble(s)>Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if (Double.parseDouble(s)<Double.parseDouble(mark_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            }
                            break;
                        //区块链价格
                        case 3:
                            if (lastList.get(pos).getSide()==2){
                                //张跌，止损触发价格>=强平，<=触发价格，<=区块链指数价格
                                if(Double.parseDouble(s)>hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if (Double.parseDouble(s)<Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if (Double.parseDouble(s)>Double.parseDouble(index_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            }else if(lastList.get(pos).getSide()==1){
                                //张涨，止损触发价格>=hpPrice，<=强平，>=区块链指数价格
                                if (Double.parseDouble(s)<hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if (Double.parseDouble(s)>Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if (Double.parseDouble(s)<Double.parseDouble(index_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_z));
                                    return;
                                }
                            }
                            break;
                    }
                }
                // Take-profit rules apply when the row's tp_type is -1, by the same trigger_type
                // sources.
                if (lastList.get(pos).getTp_type()==-1){

                    switch (lastList.get(pos).getTrigger_type()) {
                        //最新价
                        case 1:
                            if (lastList.get(pos).getSide()==2){
                                //张跌，止盈触发价格>=hpPrice，>=最新价
                                if(Double.parseDouble(s)<hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if (Double.parseDouble(s)<currentPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }
                            }else if(lastList.get(pos).getSide()==1){
                                //张涨，止盈<=hpPrice，<=最新价
                                if (Double.parseDouble(s)>hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if (Double.parseDouble(s)>currentPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_y));
                                    return;
                                }
                            }
                            break;
                        //市场价
                        case 2:
                            if (lastList.get(pos).getSide()==2){
                                //张跌，止盈触发价格>=开仓价格，>=BTC价格
                                if(Double.parseDouble(s)<opPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if (Double.parseDouble(s)<Double.parseDouble(mark_price)){
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }
                            }else if(lastList.get(pos).getSide()==1){
                                //张涨，止盈<=hpPrice，<=BTC价格
                                if (Double.parseDouble(s)>hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if (Double.parseDouble(s)>Double.parseDouble(mark_price)){
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            }
                            break;
                        //区块链价格
                        case 3:
                            if (lastList.get(pos).getSide()==2){
                                //张跌，止盈触发价格>=hpPrice，>=区块链指数价格
                                if(Double.parseDouble(s)<hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if (Double.parseDouble(s)<Double.parseDouble(index_price)){
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            }else if(lastList.get(pos).getSide()==1){
                                //张涨，止盈<=hpPrice，<=区块链指数价格
                                if (Double.parseDouble(s)>hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if (Double.parseDouble(s)>Double.parseDouble(index_price)){
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }
                            break;
                    }
                }
                // Only the trigger price is sent; amount and price go out as empty strings.
                modifyPrice(lastList.get(pos).getId(), lastList.get(pos).getName(), "", "", etPrice.getText().toString());
            }
        });
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both branches of the contract test cut the decimals to price_scale the same way.
                if (charSequence.toString().contains(".")) {
                    if (contract.equals("BTCUSD")){
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > price_scale) {
                            charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(charSequence);
                            etPrice.setSelection(charSequence.length());
                        }
                    }else {
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > price_scale) {
                            charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(charSequence);
                            etPrice.setSelection(charSequence.length());
                        }
                    }

                }

                //判断第一个字符串是否为点，如果是改为0
                if (charSequence.toString().trim().equals(".")) {
                    // A lone point becomes "0.", with the cursor after the point.
                    charSequence = "0" + charSequence;
                    etPrice.setText(charSequence);
                    etPrice.setSelection(2);
                }

                // A leading zero before a digit collapses the text to "0", with the cursor after
                // it.
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(charSequence.subSequence(0, 1));
                        etPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String string = editable.toString();
                if (string.contains(".")&&!String.valueOf(string.charAt(string.length() - 1)).equals(".")){
                    String[] split = string.split("\\.");
                    // For "BTCUSD" with full decimals, a last digit above 5 becomes 5 and 1 to 4
                    // become 0; the int is appended as a single digit.
                    if (price_scale==split[1].length()&&contract.equals("BTCUSD")){
                        if (!String.valueOf(string.charAt(string.length() - 1)).equals(".")){
                            int i = Integer.parseInt(string.substring(string.length() - 1));
                            if (i>5){
                                string=string.substring(0,string.length()-1)+5;
                                etPrice.setText(string);
                                etPrice.setSelection(etPrice.getText().length());
                            }else if(i<5&&i>0){
                                string=string.substring(0,string.length()-1)+0;
                                etPrice.setText(string);
                                etPrice.setSelection(etPrice.getText().length());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the price dialog for row pos of lastList. It shows the current price and sends the new
     * one through modifyPrice without range checks.
     */
    private void initPriceView(View view, final int pos) {
        final EditText etPrice = (EditText) view.findViewById(R.id.et_price);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_current_price);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_dg_cancel);
        TextView tvSellIn = (TextView) view.findViewById(R.id.tv_dg_sell_in);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tvPrice.setText(lastList.get(pos).getPrice() + "");
        // The colored ranges differ by system language; any other language gets no highlight.
        SpannableString spanString = new SpannableString(getString(R.string.modify_spannableString));
        String systemLauguage = LanguageUtil.getSystemLauguage();
        if(!StringUtils.isEmpty(systemLauguage)){
            switch (systemLauguage){
                case "zh-CN"://中文
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 2, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "en"://英文
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 0, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "zh-HK"://繁体
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 2, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "ko"://韩文
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 0, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }
        }
        tv_content.setText(spanString);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        tvSellIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the price is sent; amount and trigger price go out as empty strings.
                modifyPrice(lastList.get(pos).getId(), lastList.get(pos).getName(), "", etPrice.getText().toString(), "");
            }
        });
        // Same filtering as the trigger price dialog: decimals cut to price_scale, a lone point
        // turned into "0.", a leading zero collapsed, and snapping for "BTCUSD".
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains(".")) {
                    if (contract.equals("BTCUSD")){
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > price_scale) {
                            charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(charSequence);
                            etPrice.setSelection(charSequence.length());
                        }
                    }else {
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > price_scale) {
                            charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(charSequence);
                            etPrice.setSelection(charSequence.length());
                        }
                    }

                }

                //判断第一个字符串是否为点，如果是改为0
                if (charSequence.toString().trim().equals(".")) {
                    charSequence = "0" + charSequence;
                    etPrice.setText(charSequence);
                    etPrice.setSelection(2);
                }

                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(charSequence.subSequence(0, 1));
                        etPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String string = editable.toString();
                if (string.contains(".")&&!String.valueOf(string.charAt(string.length() - 1)).equals(".")){
                    String[] split = string.split("\\.");
                    if (price_scale==split[1].length()&&contract.equals("BTCUSD")){
                        if (!String.valueOf(string.charAt(string.length() - 1)).equals(".")){
                            int i = Integer.parseInt(string.substring(string.length() - 1));
                            if (i>5){
                                string=string.substring(0,string.length()-1)+5;
                                etPrice.setText(string);
                                etPrice.setSelection(etPrice.getText().length());
                            }else if(i<5&&i>0){
                                string=string.substring(0,string.length()-1)+0;
                                etPrice.setText(string);
                                etPrice.setSelection(etPrice.getText().length());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the amount dialog for row pos of lastList. Confirm sends the typed amount as it
     * stands, without checks.
     */
    private void initAmountView(View view, final int pos) {
        final EditText et_amount = view.findViewById(R.id.et_amount);
        TextView tv_dg_cancel = view.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = view.findViewById(R.id.tv_dg_sell_in);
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
                // Only the amount is sent; price and trigger price go out as empty strings.
                modifyPrice(lastList.get(pos).getId(), lastList.get(pos).getName(), et_amount.getText().toString(), "", "");
            }
        });

    }

    /**
     * 修改委托 amount 数量 price 价格  trigger_price 条件价格
     */
    private void modifyPrice(String id, String name, String amount, String price, String trigger_price) {
        // Sends an edit of one order to mix/modify, with empty strings for the fields not being
        // changed. A 200 reply shows the server message, closes the dialog and reloads the
        // selected tab's list; any other code shows the message and leaves the dialog open.
        // Failures are ignored.
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("order_id", id);
        params.put("name", name);
        params.put("amount", amount);
        params.put("price", price);
        params.put("trigger_price", trigger_price);
        // The request is tagged with PositionFragment's simple name, not this class's.
        OkhttpUtils.doPost(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/modify", params, new Callback() {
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
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(jsonObject.optString("message"));
                                    if (alertDialog != null) {
                                        alertDialog.dismiss();
                                    }
                                    if (removeAll == 0) {
                                        //获取活动模式下的当前活动合约
                                        getCurrentActiva();
                                    } else if (removeAll == 1) {
                                        //获取活动模式下的条件合约
                                        getCurrentTriggerActiva();
                                    }
                                }
                            });
                        }

                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(jsonObject.optString("message"));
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
     * 获取条件委托, 只保留当前合约的委托
     */
    private void getCurrentTriggerActiva() {
        // Asks for a page of 10 orders, and again for all of them when the reply counts more;
        // filtering by contract happens afterwards on the device.
        Map<String, Object> params = new ArrayMap<>();
        // The same params map is reused by the retry below, so the enlarged size persists into the
        // second reply.
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("page", 1);
        params.put("size", 10);
        OkhttpUtils.doPost(GoldContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/activetriggers", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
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
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                LogUtils.e("activetriggers", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.optInt("code") == 200) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        // triggerData is emptied, then replaced below by the reply's own list.
                        if (triggerData != null) {
                            triggerData.clear();
                        }
                        CurrentMixActivaInfo currentMixActivaInfo = new Gson().fromJson(string, CurrentMixActivaInfo.class);
                        // More orders than were asked for: ask again for all of them,
                        // so the contract filter below sees every one.
                        if (currentMixActivaInfo.getData().getTotal() > (int) params.get("size")) {
                            // Example: a total of 14 with size 10 sends the request again with
                            // size 14; that reply's total is not above 14, so it is used.
                            params.put("size", currentMixActivaInfo.getData().getTotal());
                            OkhttpUtils.doPost(GoldContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/activetriggers", params, this);
                            return;
                        }
                        // The field keeps every contract's trigger orders; the cancel-all check
                        // reads it.
                        triggerData = currentMixActivaInfo.getData().getData();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                hideDialog();
                                // Filtering runs on the UI thread; unlike the current-order copy,
                                // the trigger_type of each row is copied as well.
                                if (triggerData.size() > 0) {
                                    List<CurrentMixActivaInfo.DataBeanX.DataBean> data = new ArrayList<>();
                                    for (int i = 0; i < triggerData.size(); i++) {
                                        CurrentMixActivaInfo.DataBeanX.DataBean dataBean = triggerData.get(i);
                                        if (dataBean.getName().equals(contract)) {
                                            CurrentMixActivaInfo.DataBeanX.DataBean dataBeanChild = new CurrentMixActivaInfo.DataBeanX.DataBean();
                                            dataBeanChild.setAmount(dataBean.getAmount());
                                            dataBeanChild.setChanged(dataBean.isChanged());
                                            dataBeanChild.setClose_position(dataBean.isClose_position());
                                            dataBeanChild.setCreate_time(dataBean.getCreate_time());
                                            dataBeanChild.setName(dataBean.getName());
                                            dataBeanChild.setExecuted(dataBean.getExecuted());
                                            dataBeanChild.setFee(dataBean.getFee() + "");
                                            dataBeanChild.setId(dataBean.getId() + "");
                                            dataBeanChild.setPassive(dataBean.isPassive());
                                            dataBeanChild.setPrice(dataBean.getPrice() + "");
                                            dataBeanChild.setSide(dataBean.getSide());
                                            dataBeanChild.setState(dataBean.getState());
                                            dataBeanChild.setTotal(dataBean.getTotal() + "");
                                            dataBeanChild.setTrigger_price(dataBean.getTrigger_price() + "");
                                            dataBeanChild.setType(dataBean.getType());
                                            dataBeanChild.setUpdate_time(dataBean.getUpdate_time());
                                            dataBeanChild.setUser_id(dataBean.getUser_id());
                                            dataBeanChild.setSl_type(dataBean.getSl_type());
                                            dataBeanChild.setTp_type(dataBean.getTp_type());
                                            dataBeanChild.setSl_price(dataBean.getSl_price());
                                            dataBeanChild.setTp_price(dataBean.getTp_price());
                                            dataBeanChild.setTrigger_type(dataBean.getTrigger_type());
                                            dataBeanChild.setPrice_scale(price_scale);
                                            dataBeanChild.setMultiplier(multiplier);
                                            dataBeanChild.setCurrency(dataBean.getCurrency());
                                            data.add(dataBeanChild);
                                        }
                                    }
                                    hideDialog();
                                    // Rows for this contract show the list and set the callbacks
                                    // again; otherwise the list is hidden and lastList keeps its
                                    // previous rows.
                                    if (data.size() > 0) {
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
                                            lastList.addAll(data);
                                        }
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                            setListViewHeight(lvActiveList);
                                            adapter.setOnCancelClickListener(position -> {
                                                showRevocationTrustDialog(position);
                                            });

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
                            });
                        }
                    } else {
                        // A non-200 reply only finishes the refresh states.
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sizes the list to the sum of its row heights plus dividers, so it shows all rows at once
     * instead of scrolling them. Null lists, GONE lists and lists without an adapter are skipped,
     * so callers make the list visible first. Example: three rows of 120 px with 2 px dividers
     * give 364 px.
     */
    public void setListViewHeight(ListView listView) {
        if (listView == null || listView.getVisibility() == View.GONE || listView.getAdapter() == null) {
            return;
        }
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) measures each row with an unspecified size, giving its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Detaches the listener from the socket looked up by the same URL as in initData, so the
     * shared socket stops calling into this destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除长连接监听
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").removeListener(socketListener);
    }

    /**
     * Posts on eventMixTrans. This fragment's observer in initView answers with refrshPostion, and
     * any other observer of the channel receives it too.
     */
    public void sendStickyMsg5() {
        IXEventBus.eventMixTrans().postOrderly(new MessageEvent("ix"));
    }

    /**
     * No presenter; the fragment issues its requests itself.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Returns 0.01 whatever value is passed. changeResult and showSellInDialog use the result as
     * the margin rate.
     */
    public double doIM(double priceScale) {
        return 0.01;
    }
}
