/*
 * Runs the simulated unit-contract order screen: the contract name comes from SPUtils key
 * "contract_unit", its rates and limits from local "unit.txt" data, and prices and order book from
 * a shared WebSocket. Typed price and quantity feed changeResult, which combines position totals
 * from refrshPostion and getPositionList with order totals from getCurrentActiva into long and
 * short cost estimates. The buy and sell buttons validate input, showSellInDialog estimates a
 * liquidation price and checks optional take-profit and stop-loss prices, and sellInContract posts
 * the order. Order-list rows open dialogs that cancel or modify one order, and each success
 * reloads the tab picked by removeAll.
 */
package com.albebex.page.contract.view.simulated;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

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
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.CustomPopWindow;
import com.albebex.framewrok.view.MyListView;
import com.albebex.page.contract.adapter.ContractSellInAdapter;
import com.albebex.page.contract.adapter.ContractSellOutAdapter;
import com.albebex.page.contract.adapter.CurrentUnitDelegationAdapter;
import com.albebex.page.contract.adapter.DepthItemAdapter;
import com.albebex.page.contract.adapter.NewUnitContractItemAdapter;
import com.albebex.page.contract.bean.CurrentUnitActivaInfo;
import com.albebex.page.contract.bean.SymbolUnitInfo;
import com.albebex.page.contract.view.RiskActivity;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;
import com.albebex.page.contract.view.perpetual.ChangeUnitLeverActivity;
import com.albebex.page.contract.view.perpetual.PositionFragment;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.mine.myassets.assets.UnitBean;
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
 * Simulated contract trading screen. A WebSocket feeds ticker prices and the order book, and order
 * updates trigger a reload of whichever order list is showing.
 *
 * Order page for simulated contracts with depth lists, limit and trigger price entry, and current
 * and trigger order lists, refreshed each time the page becomes visible.
 *
 * Describe:通用账户模拟合约
 *
 * Simulated contract order form. changeVDSResult fills tvInEnd and tvOutEnd with an estimated
 * margin cost from the typed price and quantity, the current holding and the totals of existing
 * positions and orders.
 *
 * Simulated contract order screen: works out how much can be opened long and short from the
 * entered amount and price, and shows the symbol's funding fee rate with a countdown to the next
 * fee time.
 *
 * Simulated contract trading page: order entry with price, trigger price and quantity, leverage
 * and margin-mode choice, and tabs for current and trigger orders with a cancel-all action.
 *
 * @des 模拟合约
 *
 * 首页--合约--交易
 *
 * 模拟合约
 *
 * This is the simulated unit-contract trading page. It keeps the selected contract's fee, margin
 * and leverage settings, the order book for that contract, and position totals from the balance
 * list.
 *
 * Lists the user's active orders for the current contract, with actions to cancel them and to
 * change amount, price or trigger price.
 *
 * Fragment holding the dialogs that change the order price or trigger price of one entry in
 * lastList, with input rules for the price field.
 */
public class SimulatedContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {
    /**
     * Pull-to-refresh host. Its refresh listener reloads the order tab chosen by removeAll for a
     * logged-in user and just closes the refresh otherwise. initPop also anchors every bottom
     * popup on it, and the visibility handlers give it focus so the inputs do not take focus when
     * the page appears.
     */
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    /**
     * Label of the current-orders tab. Together with its underline view and the trigger pair
     * below, it shows which tab removeAll selects: the chosen label gets the selected color and
     * its underline is shown, while the other label is greyed and its underline hidden.
     */
    @BindView(R.id.tv_current_active)
    TextView tvCurrentActive;
    @BindView(R.id.view_tv_current_active)
    View viewTvCurrentActive;
    @BindView(R.id.tv_trigger_active)
    TextView tvTriggerActive;
    @BindView(R.id.view_trigger_active)
    View viewTriggerActive;
    /**
     * Cancel-all action. The order loaders make it visible when the loaded tab has rows for the
     * current contract and hide it when there are none or the request fails. A tap passes through
     * onClicked's login and empty-list checks before the confirmation dialog.
     */
    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;
    /**
     * Shows lastList through CurrentUnitDelegationAdapter. setListViewHeight is called after each
     * refill so the list takes the full height of its rows inside the scrolling page.
     */
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    /**
     * Opens UnitKActivity and passes price_scale so the chart can use the same number of price
     * decimals.
     */
    @BindView(R.id.img_k_line)
    ImageView imgKLine;
    /**
     * Shows the contract name, such as "BTCUSD"; a tap opens the contract list popup built by
     * initContractName.
     */
    @BindView(R.id.tv_contract_name)
    TextView tvContractName;
    /**
     * Last trade price of the "UNIT_" ticker pair, with " USD" appended. clearDepthCache puts the
     * "--.--" placeholder here while a new contract loads.
     */
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    /**
     * Index price text. compareWithLabelPrice parses this text as a number, so its "--"
     * placeholder makes that comparison skip.
     */
    @BindView(R.id.tv_index_price)
    TextView tvIndexPrice;
    /**
     * Mark price text from the "MARKET_" ticker pair. showSellInDialog copies it into the dialog
     * unless it is empty or "--", and compareWithLabelPrice reads it for the mark-price trigger.
     */
    @BindView(R.id.tv_contract_value)
    TextView tvContractValue;
    /**
     * Leverage row. The visibility handlers show it only for a logged-in user whose futureState is
     * "1".
     */
    @BindView(R.id.rl_leaver)
    RelativeLayout rlLeaver;
    /**
     * Shows "Nx" or the full-warehouse string. showSellInDialog compares this label with
     * contract_full_warehouse to pick between the isolated and the cross liquidation formula, so
     * the text works as state, not just display.
     */
    @BindView(R.id.tv_lever)
    TextView tvLever;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    /**
     * Order-type label. showSellInDialog copies it into the dialog's mode text only when it equals
     * one of the six order-type strings.
     */
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Isolated and full-warehouse buttons. Their click cases only swap backgrounds and text
     * colors; no field records which one is chosen.
     */
    @BindView(R.id.tv_open_warehouse)
    TextView tvOpenWarehouse;
    @BindView(R.id.tv_flat_warehouse)
    TextView tvFlatWarehouse;
    /**
     * Trigger reference row, made visible by the trigger order types 3 to 6 and hidden for limit
     * and market orders.
     */
    @BindView(R.id.rl_trigger)
    RelativeLayout rlTrigger;
    /**
     * Trigger reference label. The trigger price watcher and getTriggerType pick their behavior by
     * comparing this text with string resources, so the three labels must match those resources
     * exactly.
     */
    @BindView(R.id.tv_trigger)
    TextView tvTrigger;
    /**
     * Row holding the passive checkbox. The limit order choice shows it; market and trigger
     * choices hide it.
     */
    @BindView(R.id.rl_passive)
    RelativeLayout rlPassive;
    /**
     * Order price input. For market types it holds the contract_optimal text and is disabled;
     * changeResult and changeVDSResult skip parsing that text and keep the earlier parseprice.
     */
    @BindView(R.id.et_price)
    EditText etPrice;

    /**
     * Order entry block, hidden when logged out or when futureState is not "1".
     */
    @BindView(R.id.ll_use_contract)
    LinearLayout llUseContract;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    /**
     * Available balance, set from available_balance through StringUtils.saveCount with 6 places.
     */
    @BindView(R.id.tv_av)
    TextView tvAv;
    /**
     * Trigger price input block, shown for types 3 to 6.
     */
    @BindView(R.id.ll_trigger)
    LinearLayout llTrigger;
    /**
     * Trigger price input. It is required for types 3 to 6 by the buy and sell checks, and its
     * text is sent as trigger_price.
     */
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    /**
     * Order quantity input. changeResult parses it with Float.parseFloat, while showSellInDialog
     * parses it with Integer.parseInt, so a decimal quantity passes the estimate but not the
     * confirmation dialog.
     */
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    /**
     * Buy button. Its label changes with the order type, and the trigger price watcher enables or
     * disables it against the reference price.
     */
    @BindView(R.id.tv_sell_in)
    TextView tvSellIn;
    @BindView(R.id.tv_in_end)//空仓最大可开空
            TextView tvInEnd;
    /**
     * Bid list backed by leftData. A row tap copies the bid's first value into etPrice for
     * price-typed orders.
     */
    @BindView(R.id.lv_sell_in)
    MyListView lvSellIn;
    /**
     * Sell button, mirrored on tvSellIn for labels and enabled state.
     */
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.tv_out_end)//多仓最大可开多
            TextView tvOutEnd;
    /**
     * Ask list backed by rightData. Because rightData is reversed after each order book message, a
     * row tap reads from the reversed order.
     */
    @BindView(R.id.lv_sell_out)
    MyListView lvSellOut;
    /**
     * Depth step label, such as "0.01" for a price_scale of 2. Its text is rebuilt from
     * price_scale on visibility, on contract switch and after getSymbolList2.
     */
    @BindView(R.id.tv_depth)
    TextView tvDepth;
    /**
     * Tap target that opens the depth popup from initDepthPop.
     */
    @BindView(R.id.ll_depth)
    LinearLayout llDepth;

    /**
     * Funding fee rate as a percent, filled by getSymbolInfo.
     */
    @BindView(R.id.tv_fee_rate)
    TextView tvFeeRate;
    /**
     * Countdown to the next fee time, updated each second by TimeCount.onTick.
     */
    @BindView(R.id.tv_down_time)
    TextView tvDownTime;
    @BindView(R.id.tv_b)
    TextView tvB;
    /**
     * Login prompt, shown in the logged-out layout; a tap opens LoginActivity.
     */
    @BindView(R.id.tv_to_login)
    TextView tvToLogin;
    @BindView(R.id.tv_c)
    TextView tvC;
    @BindView(R.id.tv_d)
    TextView tvD;
    /**
     * Risk prompt, shown when the user is logged in but futureState is not "1"; a tap opens
     * RiskActivity.
     */
    @BindView(R.id.tv_to_riskac)
    TextView tvToRiskac;
    @BindView(R.id.sl_content)
    ScrollView slContent;
    /**
     * Empty-state text shown in place of lvActiveList when no rows are loaded or the user is
     * logged out.
     */
    @BindView(R.id.tv_none)
    TextView tvNone;

    /**
     * Passive-order checkbox. initEvent stores its state under the SPUtils key "checkPassive", the
     * visibility handlers restore it, and sellInContract sends it as passive 1 or 0.
     */
    @BindView(R.id.ck_passive_)
    CheckBox ckPassive;
    /**
     * Read by sellInContract and sent as trigger_close 1 when checked, 0 otherwise.
     */
    @BindView(R.id.ck_trigger_closure)
    CheckBox ckTriggerClosure;

    /**
     * Contract list inside the contract-name popup, bound to contractItemAdapter over finalList.
     */
    private ListView lvContract;
    /**
     * Position after the order in showSellInDialog: holding plus quantity for a buy, holding minus
     * quantity for a sell. For holding 30 and a sell of 50 it is -20; tv_cang shows the signed
     * value.
     */
    private Integer v1;
    /**
     * Shared socket from WebSocketHandler, set in initData. It may be null, so every send checks
     * it first.
     */
    private WebSocketManager webSocket;
    /**
     * Reloaded from SPUtils "contract_unit" before most uses. Topics and pair names strip every
     * "USD" from it, so "BTCUSD" becomes "UNIT_BTC", "MARKET_BTC" or "INDEX_BTC".
     */
    private String contract;//合约类型
    /**
     * Single slot shared by every dialog in this screen. Each new dialog overwrites it, so later
     * dismiss calls close the most recent dialog only.
     */
    private Dialog alertDialog;
    /**
     * Dim overlay inside the current popup. Each popup builder assigns it because initPop sets its
     * alpha right after building the view.
     */
    private View viewXianjia;
    /**
     * The bottom popup last built by initPop; onClick and the popup row handlers dismiss it, which
     * triggers a recalculation.
     */
    private PopupWindow publicPop;
    /**
     * Number of decimals allowed in the price field. The price watcher trims input to this.
     *
     * Number of decimals allowed in price inputs. It stays 0 until the asset file has a matching
     * contract.
     *
     * Copied into each displayed trigger row. It is 0 until doIM_vds has loaded a matching config
     * entry.
     */
    private int price_scale;                        //小数位数
    //杠杆倍数
    /**
     * Starts negative, before any leverage value has been set.
     *
     * Starts at -10 and stays there until refrshPostion reads a leverage; 0 then means cross
     * margin.
     *
     * Starts at -10. changeVDSResult only compares it with 0: at 0, max_leverage is used. Any
     * other value makes leverageInt the divisor.
     *
     * Sent unchanged as the "leverage" order parameter.
     */
    float leverage = -10;
    /**
     * Divisor in the margin formulas. It starts at 10, so estimates work before any position is
     * read; refrshPostion and getPositionList set it to the position leverage or, for cross
     * margin, to max_leverage.
     */
    float leverageInt = 10;
    //购买选择
    /**
     * Types 1, 3 and 5 price the order from etPrice. Any other type uses currentPrice.
     *
     * Starts at 1, a type that needs no trigger price.
     *
     * Order type. Odd values 1, 3 and 5 use a typed price; even values 2, 4 and 6 use
     * currentPrice. Only 1 and 2 have no trigger row.
     *
     * Order type 1..6. It decides whether price and trigger_price come from the inputs or are sent
     * as "0" in sellInContract.
     */
    int type = 1;
    /**
     * Order side: 1 is buy, 2 is sell. Other values skip the whole position and liquidation block.
     *
     * 1 is buy and 2 is sell. Any other value makes windowResult show only its fallback text.
     */
    int side;
    /**
     * Selects the order tab: 0 means current orders (currentData), 1 means trigger orders
     * (triggerData).
     *
     * Picks which order list is reloaded after a successful order: 0 reloads the current orders, 1
     * reloads the trigger orders.
     *
     * Selects which list modifyPrice reloads after a successful change: 0 for active orders, 1 for
     * trigger orders.
     */
    private int removeAll;
    /**
     * Adapter for the contract-name popup. It is built over finalList, which later code refills in
     * place, so the list object must not be replaced.
     */
    private NewUnitContractItemAdapter contractItemAdapter;
    /**
     * Adapter for the order list, bound once to lastList in initData; the loaders refill lastList
     * and then notify it.
     */
    private CurrentUnitDelegationAdapter adapter;
    /**
     * Bid adapter over leftData.
     */
    private ContractSellInAdapter sellInAdapter;
    /**
     * Ask adapter over rightData.
     */
    private ContractSellOutAdapter sellOutAdapter;
    /**
     * Contract rows shown in the popup. getSymbolList2 fills it from the asset list, and each
     * ticker message replaces it with rows that have a live price.
     */
    private List<SymbolListUnitInfo.DataBean> finalList;
    /**
     * Contract config parsed from "unit.txt". Ticker messages merge it with live pairs to rebuild
     * finalList.
     */
    private List<SymbolListUnitInfo.DataBean> data;
    /**
     * Pairs from the last ticker message.
     */
    private List<QuotationInfo.DataBean> tikersData;
    /**
     * Trigger orders from the last trigger request, across all contracts. It is null until the
     * first such response.
     */
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> triggerData;
    /**
     * Active orders across all contracts from the last full response. Its size, not the current
     * contract's count, picks the branch in changeResult and changeVDSResult.
     */
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> currentData = new ArrayList<>();
    /**
     * Dropdown that picks the take-profit or stop-loss reference price type.
     */
    private CustomPopWindow mCustomPopWindow;
    //最新深度
    /**
     * Order book depth inserted into the subscription topic, as in "...@0@1@5".
     *
     * Depth segment of the order book topic. It defaults to "0" so socketData can subscribe before
     * any other depth is set.
     */
    private String depth = "0";
    /**
     * Bids shown in lvSellIn, refilled in place from each order book message.
     */
    private List<ContentBean.DataBean.BidsBean> leftData;
    /**
     * Asks shown in lvSellOut, refilled in place and then reversed.
     */
    private List<ContentBean.DataBean.AsksBean> rightData;
    /**
     * Position's available amount. The buy and sell checks compare the estimated cost against it
     * as a BigDecimal, so it must stay numeric text.
     */
    private String available = "0";
    /**
     * Available balance text, shown in tvAv and the dialog, and added into the cross-margin
     * liquidation formula.
     */
    private String available_balance="0";            //可用余额
    //仓位
    private String holding = "0";//仓位数量
    /**
     * Views of the open order dialog kept as fields so that each ticker message can refresh the
     * mark price and the distance to liquidation while the dialog is shown.
     */
    private TextView tv_difference;          //委托标记差异
    private TextView tv_marked_price;       //标记价格
    private TextView tv_expect_price;        //强平价格
    /**
     * Used as leverageInt when the position is cross margin.
     *
     * Read with Float.parseFloat when leverage is 0, so it must stay numeric text.
     *
     * Upper leverage bound handed to the leverage screen, 50 unless changed elsewhere.
     *
     * Overwritten from the matching contract entry in the asset file.
     *
     * This default cap applies until a contract is selected, and it is also the leverage used for
     * a full-warehouse position.
     *
     * Default leverage cap until a matching config entry supplies one in doIM_vds.
     */
    private String max_leverage = "50";
    /**
     * Updated from the "MARKET_" ticker pair. Several code paths build a BigDecimal or double from
     * it, so it must stay numeric text.
     */
    private String mark_price="0";                 //标记价格
    /**
     * Sum of margin_delegation for the current contract, reset to zero at the start of
     * refrshPostion and getPositionList and subtracted in the higher-tier cost branches.
     */
    private double marginDelegationTotal;//委托表的总的保证金
    /**
     * Sum of margin_position for the current contract, reset and used in the same way.
     */
    private double marginPostionTotal;//仓位表的总的保证金
    /**
     * Open value in showSellInDialog: quantity divided by price, for example 100 / 50 = 2. When an
     * existing position is merged, the position's holding / hpPrice is added and the sum taken as
     * an absolute value.
     */
    private double opPrice;                                      //委托数量/委托价格=开仓价值
    /**
     * Estimated liquidation price. Ticker messages read it to refresh the dialog's distance
     * figure, so it keeps the value from the last dialog.
     */
    private double lp;                                              //强平价格
    /**
     * Opening margin estimate in showSellInDialog. The liquidation formulas use imm minus mm.
     */
    private double imm;                                              //开仓保证金
    /**
     * Liquidation price read back from the dialog's expected-price text when the take-profit box
     * is checked, then used by the take-profit and stop-loss bounds.
     */
    private double lpPrice;                                          //强平价格
    /**
     * Contract multiplier, stored as an absolute value. It stays 0 until a config entry with a
     * take_rate is loaded, which makes val 0 in changeVDSResult and lp 0 in showSellInDialog.
     */
    private double multiplier;
    /**
     * Order price used by the take-profit and stop-loss checks. showSellInDialog sets it for types
     * 1 and 2; other types keep the value left from an earlier dialog.
     */
    private double etPriceString;                               //委托价格
    /**
     * Initial margin tier of the existing value. changeResult writes it from its own table and
     * vdsIM writes it from the smaller table, so its value depends on which ran last.
     */
    private double lastIM;//最大初始保证金
    /**
     * Open price of the current position, parsed from the position's "price".
     */
    private double hpPrice;                                      //标记价格
    //维持保证金率
    private double finalIM;//初始保证金
    /**
     * Copy of the passive checkbox as 1 or 0, taken when an order is sent.
     */
    private int passive;
    /**
     * Entries are looked up by the dialog's pos, so pos must stay a valid index while the dialog
     * is open.
     *
     * Rows currently shown by the adapter. Dialog and click positions index into this list.
     */
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> lastList = new ArrayList<>();
    /**
     * 定时
     */
    private TimeCount time;
    /**
     * Last parsed order price. When etPrice shows the contract_optimal text for types 1, 3 or 5,
     * the estimate reuses this earlier value.
     */
    private double parseprice = 0;
    //手续费
    /**
     * Default taker fee rate, 0.07%. For example, a total of 1000 gives a fee of 0.7.
     *
     * Charged twice on the order value. For a value of 1000, the fee part is 2 * 1000 * 0.0007 =
     * 1.4.
     *
     * Default taker fee rate. getSymbolList2 replaces it only when the selected contract has a
     * non-empty take_rate.
     *
     * This default taker rate applies until a selected contract supplies its own take_rate.
     *
     * 手续费率
     */
    private double take_rate = 0.0007;//创建者吃单费
    /**
     * Example: orders of 100 at 50 and 30 at 60 give 100 / 50 + 30 / 60 = 2.5. It is reset only
     * when a full page of orders is processed.
     */
    private double totalPrice;//未成交委托价值
    /**
     * Signed holding parsed by the estimate methods; zero versus non-zero picks the branch.
     */
    private double parseHolding = 0.0;
    /**
     * Parsed from the "UNIT_" ticker pair. It is 0 before the first tick, so market-type estimates
     * and the market price in dialogs read 0 until then.
     */
    private double currentPrice;//盘口价格
    private double mm;                                              //维持保证金
    /**
     * Sum of |holding| / |mark_price| for the current contract, rebuilt by refrshPostion and
     * getPositionList.
     */
    private double totalPositionPrice;//该币种持仓价值
    /**
     * First-tier rate used by vdsIM, parsed from the config "im". It stays 0 until a matching
     * entry is read.
     */
    private double baseIm;
    /**
     * Last order book bids. The bid list click reads this list, not leftData.
     */
    private List<ContentBean.DataBean.BidsBean> bids;
    /**
     * Last order book asks, unreversed.
     */
    private List<ContentBean.DataBean.AsksBean> asks;
    /**
     * Tier rate of the existing value in changeVDSResult; when the new order's rate exceeds it,
     * the extra margin on the existing value is added to the estimate.
     */
    private double lastIM_vds;
    /**
     * Reference type for take-profit: 1, 2 or 3 from showPopMenu, sent as tp_type when the box is
     * checked. It keeps its value across dialogs.
     */
    int tp_type = 1;
    /**
     * Reference type for stop-loss, set and sent like tp_type.
     */
    int sl_type = 1;


    /**
     * Countdown to next_fee_time. onTick updates the label and onFinish fetches the symbol info
     * again, which starts a new timer, so the countdown repeats for each fee period while the page
     * runs.
     */
    class TimeCount extends CountDownTimer {

        /**
         * getSymbolInfo builds it with next_fee_time minus the current time and a 1000 ms tick.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * Called once per interval with the remaining milliseconds.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // The view may be gone after the fragment's view is destroyed while the timer still
            // runs.
            if (tvDownTime != null) {
                tvDownTime.setText(TimeUtils.millis2String(millisUntilFinished));
            }
        }

        /**
         * Runs when the countdown reaches zero.
         */
        @Override
        public void onFinish() {//计时完毕时触发
            // Clearing the field makes getSymbolInfo create a fresh timer with the new fee time
            // instead of restarting this finished one.
            if (time != null) {
                time = null;
            }
            // Loads the next fee time and rate, which starts the next countdown.
            getSymbolInfo();
        }
    }


    /**
     * Listener added to the shared socket in initData and removed in onDestroy. Ticker and order
     * book handling run inside onMessage; order updates trigger a reload.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            if (webSocket != null) {
                webSocket.send("{\"op\": \"subscribe\", \"args\": [\"orderupdate\"]}");
                if (!StringUtils.isEmpty(contract) && !StringUtils.isEmpty(depth)) {
                    // Example: contract "BTCUSD" and depth "0" give the topic
                    // "orderbook@UNIT_BTC@0@1@5". onMessage and the unsubscribe calls build the
                    // same string, so a format change must be made in all places.
                    webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@UNIT_" + contract.replace("USD", "") + "@" + depth + "@1@5\"]}");
                }
            }
        }


        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // Frees the error object handed to this callback.
            errorResponse.release();
        }

        // Messages with code "0" carry public data selected by topic; code "200" carries the
        // private orderupdate notice. Only JSONException from the outer parse is caught and
        // logged.
        @Override
        public <T> void onMessage(String text, T payload) {
            //处理服务器返回的消息
            try {
                JSONObject jsonObject = new JSONObject(text);
                // optString returns an empty string when code is missing, so such messages match
                // neither branch and are dropped.
                String code = jsonObject.optString("code");
                if (code.equals("0")) {
                    if (jsonObject.has("topic")) {
                        // One ticker message carries many pairs: contract prices, plus "UNIT_",
                        // "MARKET_" and "INDEX_" pairs for the selected contract.
                        if (jsonObject.optString("topic").equals("market@ticker")) {
                            // Gson maps the whole message; tikersData holds its pair list.
                            QuotationInfo quotationEntity = new Gson().fromJson(text, QuotationInfo.class);
                            tikersData = quotationEntity.getData();
                            // Rebuilt on every tick: for each configured contract, a fresh bean
                            // copies the config fields and takes the live 24h change and price.
                            // Contracts without a matching pair are left out.
                            List<SymbolListUnitInfo.DataBean> newList = new ArrayList<>();
                            if (data != null && data.size() > 0) {
                                for (int i = 0; i < data.size(); i++) {
                                    SymbolListUnitInfo.DataBean dataBean = data.get(i);
                                    SymbolListUnitInfo.DataBean bean = new SymbolListUnitInfo.DataBean();
                                    // The pair checks below sit inside this inner loop, which
                                    // itself runs for each contract in data, so they repeat
                                    // data.size() times per message and do not run at all while
                                    // data is empty.
                                    for (int j = 0; j < tikersData.size(); j++) {
                                        QuotationInfo.DataBean dataBean1 = tikersData.get(j);
                                        // Both names must be present before they are compared, so
                                        // a contract or pair without a name is skipped.
                                        if (!StringUtils.isEmpty(dataBean.getSymbol()) && !StringUtils.isEmpty(dataBean1.getPair())) {
                                            if (dataBean.getSymbol().equals(dataBean1.getPair())) {
                                                bean.setChange_24h(dataBean1.getChange_24h());
                                                bean.setCurrent_price(dataBean1.getCurrent());
                                                bean.setAmount_scale(dataBean.getAmount_scale());//数量精度
                                                bean.setBase_risk(dataBean.getBase_risk());//初始保证金率
                                                bean.setCurrency(dataBean.getCurrency());//对应的币种
                                                bean.setGap_risk(dataBean.getGap_risk());//梯度保证金率
                                                bean.setId(dataBean.getId());//币对id
                                                bean.setIm(dataBean.getIm());//最小保证金率
                                                bean.setMultiplier(dataBean.getMultiplier());
                                                bean.setLeverages(dataBean.getLeverages());//杠杆倍率
                                                bean.setMake_rate(dataBean.getMake_rate());//maker费率
                                                bean.setMax_amount(dataBean.getMax_amount());//最大委托量
                                                bean.setMax_leverage(dataBean.getMax_leverage());//最大杠杆倍率
                                                bean.setMax_risk(dataBean.getMax_risk());//最大风险限额
                                                bean.setMax_total(dataBean.getMax_total());//最大委托额
                                                bean.setMin_amount(dataBean.getMin_amount());//最小委托量
                                                bean.setMin_total(dataBean.getMin_total());//最小委托额
                                                bean.setMm(dataBean.getMm());//最小维持保证金率
                                                bean.setName(dataBean.getName());//币对
                                                bean.setPrice_scale(dataBean.getPrice_scale());//价格精度
                                                bean.setProduct(dataBean.getProduct());//产品类型
                                                bean.setSite(dataBean.getSite());//站点名
                                                bean.setState(dataBean.getState());//交易标志
                                                bean.setTake_rate(dataBean.getTake_rate());//taker费率
                                                newList.add(bean);
                                            }
                                        }
                                        // The pair name is read unguarded here, unlike the check
                                        // above.
                                        String pair = dataBean1.getPair();
                                        // Last trade price of the selected contract. The contract
                                        // is read from SPUtils rather than the field, so it
                                        // follows the stored choice.
                                        if (pair.equals("UNIT_" + SPUtils.getInstance().getString("contract_unit").replace("USD", ""))) {
                                            // Formatted with price_scale through saveCount; any
                                            // grouping commas are removed before " USD" is added.
                                            String current = StringUtils.saveCount(dataBean1.getCurrent(), price_scale);
                                            if (!StringUtils.isEmpty(current) && !StringUtils.isEmpty(current)) {
                                                if (current.contains(",")) {
                                                    current = current.replace(",", "");
                                                }
                                            }
                                            tvCurrent.setText(current + " USD");
                                            // currentPrice is parsed from the raw pair value, not
                                            // from the formatted text.
                                            currentPrice = Double.parseDouble(dataBean1.getCurrent());
                                        }

                                        // The "MARKET_" pair carries the mark price, kept in
                                        // mark_price whenever it is not empty.
                                        if (pair.equals("MARKET_" + SPUtils.getInstance().getString("contract_unit").replace("USD", ""))) {
                                            // mark_price keeps its old value when the pair carries
                                            // an empty price.
                                            if (!StringUtils.isEmpty(dataBean1.getCurrent())) {
                                                mark_price = dataBean1.getCurrent();
                                                tvContractValue.setText(StringUtils.saveCount(dataBean1.getCurrent(), price_scale));
                                            }
                                            // tv_marked_price is non-null once an order dialog has
                                            // been built; the field keeps the last dialog's views.
                                            if (tv_marked_price != null) {
                                                tv_marked_price.setText(StringUtils.saveCount(mark_price, price_scale));
                                                if (mark_price != null && !StringUtils.isEmpty(mark_price)) {
                                                    // Distance from mark to liquidation: mark − lp for a
                                                    // buy, lp − mark for a sell. Example: mark 50, lp
                                                    // 45.79, buy: 4.21 and 4.21 / 50 × 100 = 8.42%,
                                                    // shown as "8.42%(4.21)" after saveCount.
                                                    BigDecimal markPrice = new BigDecimal(mark_price).abs();
                                                    // lp goes through saveCount with 2 places before the
                                                    // BigDecimal is built, so the distance uses the
                                                    // rounded liquidation price.
                                                    BigDecimal lpPrice = new BigDecimal(StringUtils.saveCount(lp + "", 2)).abs();
                                                    BigDecimal jianRe = null;
                                                    // With side neither 1 nor 2, jianRe stays null and
                                                    // the difference text is left as is.
                                                    if (side == 1) {//buy
                                                        //markPrice - lp
                                                        jianRe = (markPrice).subtract(lpPrice);
                                                    } else if (side == 2) {//sell
                                                        //lp - markPrice
                                                        jianRe = (lpPrice).subtract(markPrice);
                                                    }
                                                    if (jianRe != null) {
                                                        // Percent relative to the mark price; a negative
                                                        // distance keeps its sign in the percent.
                                                        double zhengzhekou = (jianRe.doubleValue() / markPrice.doubleValue()) * 100;
                                                        String now = StringUtils.saveCount(jianRe + "", 2);
                                                        // The minus sign is dropped from the absolute part
                                                        // only, so "-4.21" shows as "4.21".
                                                        if (now.contains("-")) {
                                                            now = now.replace("-", "");
                                                        }
                                                        if (tv_difference != null) {
                                                            tv_difference.setText(StringUtils.saveCount(zhengzhekou + "", 2) + "%(" + now + ")");
                                                        }
                                                    }

                                                }

                                            }

                                        }

                                        // Index price of the selected contract, also kept in
                                        // index_price for the take-profit and stop-loss checks.
                                        if (pair.equals("INDEX_" + SPUtils.getInstance().getString("contract_unit").replace("USD", ""))) {
                                            index_price = dataBean1.getCurrent();
                                            if (tvIndexPrice != null) {
                                                tvIndexPrice.setText(StringUtils.saveCount(index_price, price_scale));
                                            }
                                        }
                                    }
                                }
                            }
                            // Refilled in place because contractItemAdapter holds this same list
                            // object.
                            if (finalList != null) {
                                finalList.clear();
                                finalList.addAll(newList);
                            }
                            // The adapter is created in initData after the lists, so this check
                            // covers messages that arrive earlier.
                            if (contractItemAdapter != null) {
                                contractItemAdapter.notifyDataSetChanged();
                            }

                        } else if (jsonObject.optString("topic").equals("orderbook@" + "UNIT_" + contract.replace("USD", "") + "@" + depth + "@1@5")) {
                            // Only messages for the current contract and depth get here; messages
                            // for an older depth fail the topic match and are ignored.
                            ContentBean contentBean = new Gson().fromJson(text, ContentBean.class);
                            if (getActivity() != null) {
                                // Adapters and their lists must change on the UI thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // asks and bids keep the raw lists, which the bid click
                                        // reads directly.
                                        asks = contentBean.getData().getAsks();
                                        bids = contentBean.getData().getBids();
                                        // A message without asks leaves the ask list unchanged;
                                        // the same holds for bids.
                                        if (asks != null) {
                                            if (rightData != null) {
                                                rightData.clear();
                                                rightData.addAll(asks);
                                            }
                                            if (sellOutAdapter != null) {
                                                sellOutAdapter.notifyDataSetChanged();
                                            }
                                            // The reversal changes the list after
                                            // notifyDataSetChanged; the ask click reads rightData,
                                            // so its index follows the reversed order once the
                                            // list is redrawn.
                                            Collections.reverse(rightData);
                                        }
                                        // Bids are shown in message order.
                                        if (bids != null) {
                                            if (leftData != null) {
                                                leftData.clear();
                                                leftData.addAll(bids);
                                            }
                                            if (sellInAdapter != null) {
                                                sellInAdapter.notifyDataSetChanged();
                                            }
                                        }

                                    }
                                });
                            }
                        }
                    }

                } else if (code.equals("200")) {
                    // Private messages without a topic are ignored.
                    if (jsonObject.has("topic")) {
                        // Order updates reload the tab the user is viewing, so the list stays in
                        // step with the server.
                        if (jsonObject.optString("topic").equals("orderupdate")) {
                            //刷新持仓委托
                            if (removeAll == 0) {
                                // Reloads the current orders and, with them, the order totals used
                                // by the estimates.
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

        // No action on disconnect; onConnected subscribes again on the next connect.
        @Override
        public void onDisconnect() {
        }

        // No action on a failed connect.
        @Override
        public void onConnectFailed(Throwable e) {

        }
    };
    /**
     * Sum of |amount| over current-contract sell orders, computed with totalPrice in
     * getCurrentActiva.
     */
    private double totalSellOut;
    /**
     * Sum of |amount| over current-contract buy orders.
     */
    private double totalSellIn;
    /**
     * Leverage choices from the contract config, passed to ChangeUnitLeverActivity.
     */
    private String changeLeverages;
    /**
     * Server liquidation price. showSellInDialog uses it when the order would close the position
     * exactly, and the trigger-price dialog uses it as a bound.
     */
    private String liq_price;                         //强平价格
    /**
     * Stop-loss price of the current position, shown in the dialog as "--" when empty or zero.
     */
    private String sl_price;                //止损
    /**
     * Take-profit price of the current position, shown like sl_price.
     */
    private String tp_price;                //止盈
    /**
     * Leverage text of the position; "0" selects the full-warehouse label and max_leverage as
     * divisor.
     */
    private String leverage1;
    /**
     * Index price from the "INDEX_" pair. It is null until that pair arrives.
     */
    private String index_price;                     //指数价格
    /**
     * Set to the market price string by profitInput and lossInput and inserted into the projected
     * result text.
     */
    private String priceType;
    /**
     * 0 for limit and market orders, 1, 2 or 3 from the trigger reference choice. Sent with each
     * order.
     */
    private int trigger_type;
    /**
     * 1 when the trigger-close box is checked, set just before sending.
     */
    private int trigger_close;
    /**
     * Fee time in epoch milliseconds from symbol info. It stays 0 until a matching contract with a
     * fee rate is found.
     */
    private long next_fee_time;
    private int iHolding;                                                         //仓位
    private int iHouse;                                                              //仓库

    /**
     * Inflates the shared contract layout without a parent; Butter Knife binds the fields from it.
     */
    @Override
    public View setInflateView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_contract_transaction, null, false);
    }

    /**
     * Registers three event observers and the refresh listener; the data loads run on visibility.
     */
    @Override
    protected void initView() {
        super.initView();
        // A login change reruns the whole visible setup, so layouts and lists switch between the
        // logged-in and logged-out states.
        IXEventBus.exLogin()
                .observeSticky(this, new Observer<MessageEvent>() {
                    @Override
                    public void onChanged(@Nullable MessageEvent messageEvent) {
                        setUserVisibleHint(true);
                    }
                });
        // Unit events recompute position totals from the cached balance list.
        IXEventBus.eventunit()
                .observeSticky(this, new Observer<MessageEvent>() {
                    @Override
                    public void onChanged(@Nullable MessageEvent messageEvent) {
                        refrshPostion();

                    }
                });
        // getPositionList posts this event after saving the balance list, so a fresh server list
        // reaches refrshPostion through here.
        IXEventBus.eventUnitTrans()
                .observeSticky(this, new Observer<MessageEvent>() {
                    @Override
                    public void onChanged(@Nullable MessageEvent messageEvent) {
                        refrshPostion();
                    }
                });
        // Classic header for the pull-to-refresh.
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        llSmart.setOnRefreshListener(refreshlayout -> {
            // A logged-out user has nothing to load, so the refresh and load-more indicators are
            // closed at once.
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (llSmart != null) {
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }
            } else {
                // Reloads the tab picked by removeAll; the loaders close the refresh indicator
                // when their response arrives.
                if (removeAll == 0) {
                    getCurrentActiva();
                } else if (removeAll == 1) {
                    getCurrentTriggerActiva();
                }
            }
        });
    }

    /**
     * 从本地缓存读取当前合约的持仓并刷新界面
     */
    private void refrshPostion() {
        // Runs on ThreadManager's short pool and reads the balance list cached by getPositionList;
        // UI changes are posted back with runOnUiThread.
        ThreadManager.getShortPool().execute(() -> {
            // A null cache leaves every field and total untouched and skips the recalculation.
            UnitBean unitBean = AccountUtils.getLocalUnitContractInfo(getActivity());
            if (unitBean != null) {
                List<UnitBean.DataBean> units = unitBean.getData();
                // The stored contract is reread so a switch made elsewhere is honored.
                contract = SPUtils.getInstance().getString("contract_unit");
                // The three totals restart from zero before the scan. With no matching entry they
                // stay zero while holding and the other fields keep earlier values.
                totalPositionPrice = 0;
                marginPostionTotal = 0;
                marginDelegationTotal = 0;
                // The scan needs a non-empty list and a stored contract name.
                if (units != null && units.size() > 0 && !StringUtils.isEmpty(contract)) {
                    for (int i = 0; i < units.size(); i++) {
                        // Only the entry named like the selected contract updates the fields.
                        if (contract.equals(units.get(i).getName())) {
                            LogUtils.e("contract------------", contract);
                            // An entry without a holding is skipped entirely, including its
                            // margins.
                            if (!StringUtils.isEmpty(units.get(i).getHolding())) {
                                holding = units.get(i).getHolding();
                                // The absolute holding is used, so long and short positions add
                                // value the same way.
                                double holdingValue = new BigDecimal(holding).abs().doubleValue();
                                // mark_price must be numeric text here; it is "0" until the first
                                // mark price arrives.
                                BigDecimal markPrice = new BigDecimal(mark_price).abs();
                                // Adds |holding| / |mark_price| to the total, so holding
                                // 200 at mark price 40 adds 5. All three totals are zeroed
                                // above; nothing is added while the mark price is still 0.
                                if (markPrice.signum() != 0) {
                                    totalPositionPrice += holdingValue / markPrice.doubleValue();
                                }
                                // Take-profit and stop-loss prices are kept for the order dialog's
                                // summary rows.
                                tp_price = units.get(i).getTp_price();
                                sl_price = units.get(i).getSl_price();
                                // available caps the estimated cost in the buy and sell checks.
                                available = units.get(i).getAvailable();
                                String price = units.get(i).getPrice();
                                // Position open price, used by the liquidation and trigger-price
                                // checks.
                                hpPrice = new BigDecimal(price).doubleValue();
                                // Absolute margins are summed into the totals used by the
                                // higher-tier estimate branches.
                                BigDecimal marginPosition = new BigDecimal(units.get(i).getMargin_position()).abs();
                                marginPostionTotal += marginPosition.doubleValue();
                                BigDecimal marginDelegation = new BigDecimal(units.get(i).getMargin_delegation()).abs();
                                marginDelegationTotal += marginDelegation.doubleValue();
                                // Leverage text is applied on the UI thread below.
                                leverage1 = units.get(i).getLeverage();
                                available_balance = units.get(i).getAvailable_balance();
                                liq_price = units.get(i).getLiq_price();
                                // Without an activity the lever label and leverage fields keep
                                // their earlier values.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        // Empty leverage text leaves leverage and leverageInt
                                        // unchanged.
                                        if (!StringUtils.isEmpty(leverage1)) {
                                            // Example: "0" gives the full-warehouse label,
                                            // leverage 0 and leverageInt = max_leverage, 50 by
                                            // default.
                                            if (leverage1.equals("0")) {
                                                //杠杆为0表示全仓
                                                if (tvLever != null)
                                                    tvLever.setText(getString(R.string.contract_full_warehouse));
                                                // leverage 0 makes the estimate methods divide by
                                                // max_leverage.
                                                leverage = 0.0F;
                                                // max_leverage must be numeric text for this parse.
                                                leverageInt = Float.parseFloat(max_leverage);
                                            } else {
                                                if (tvLever != null)
                                                    tvLever.setText(leverage1 + "x");
                                                // Example: "20" gives leverage 20, leverageInt 20
                                                // and the label "20x".
                                                leverage = Float.parseFloat(leverage1);
                                                leverageInt = Float.parseFloat(leverage1);
                                            }
                                        }
                                        // Balance is shown through saveCount with 6 places.
                                        if (tvAv != null)
                                            tvAv.setText(StringUtils.saveCount(available_balance, 6));
                                    });
                                }
                            }
                        }
                    }
                }
                // After the scan, the estimates are recomputed with the new totals.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // changeResult returns early on empty fields, but the check here also
                        // avoids touching views that are gone.
                        if (etWarehouse != null && etPrice != null
                                && !StringUtils.isEmpty(etWarehouse.getText().toString().trim())
                                && !StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                            // Recalculates tvInEnd and tvOutEnd on the UI thread.
                            changeResult();
                        }
                    });
                }
            }
        });
    }

    /**
     * On show, resets the form to a limit order, resubscribes and reloads; on hide, stops order
     * updates and the fee countdown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The logged-in and logged-out layouts are both set here, so this method defines the
        // form's starting state.
        if (isVisibleToUser) {

            // The stored choice may have changed on another page.
            contract = SPUtils.getInstance().getString("contract_unit");

            // Resends the private subscription that the hidden branch removed.
            if (webSocket != null)
                webSocket.send("{\"op\": \"subscribe\", \"args\": [\"orderupdate\"]}");
            // Subscribes to the order book for the current contract and depth.
            socketData();
            // Loads the fee rate and restarts the countdown.
            getSymbolInfo();
            // Loads the contract config on a pool thread; fields such as price_scale change when
            // it finishes.
            getSymbolList2();
            // Uses the price_scale already loaded; getSymbolList2 sets the same value again when
            // it finishes.
            MyApplication.DEPTHUNIT = price_scale;
            // Depth label from price_scale: 3 gives "0.00" and then "0.001"; 1 stops the loop at
            // once and gives "0.1"; 0 skips the loop and also gives "0.1".
            StringBuilder depth = new StringBuilder();
            depth.append("0.");
            for (int i = 0; i < price_scale - 1; i++) {
                // price_scale 1 breaks before adding a zero.
                if (price_scale == 1) break;
                depth.append("0");
            }
            if (tvDepth != null)
                tvDepth.setText(depth.toString() + "1");
            if (tvContractName != null)
                tvContractName.setText(contract);
            //单位币种
            if (tvUnit != null)
                tvUnit.setText(getString(R.string.pice));
            if (etPrice != null) {
                etPrice.setEnabled(true);
                etPrice.setText("");
            }
            if (tvPrice != null)
                tvPrice.setText(getString(R.string.contract_limit_order));
            // Order type and trigger type return to a plain limit order on each show.
            type = 1;
            trigger_type = 0;
            // The logged-in branch loads positions and orders and sets the form layout.
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (llSmart != null) {
                    llSmart.setFocusable(true);
                    llSmart.setFocusableInTouchMode(true);
                    llSmart.requestFocus();
                }
                // Position totals must be current before the estimates are recomputed.
                refrshPostion();
                //获取当前委托信息
                this.removeAll = 0;
                // Old rows are cleared first so another contract's orders do not show while
                // loading.
                if (lastList != null)
                    lastList.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                // removeAll was just set to 0, so the current orders are loaded.
                if (removeAll == 0) {
                    getCurrentActiva();
                } else if (removeAll == 1) {
                    getCurrentTriggerActiva();
                }

                // Restores the stored passive choice.
                boolean checkPassive = SPUtils.getInstance().getBoolean("checkPassive");
                if (ckPassive != null)
                    if (checkPassive) {
                        ckPassive.setChecked(true);
                    } else {
                        ckPassive.setChecked(false);
                    }
                // futureState "1" shows the order form and leverage row; any other non-empty value
                // shows the risk prompt instead.
                String st = UserManager.getInstance().getUserInfo().getFutureState();
                // An empty futureState leaves the visibility as it was.
                if (!StringUtils.isEmpty(st)) {
                    if (tvToLogin != null && tvToRiskac != null && llUseContract != null && rlLeaver != null)
                        if (st.equals("1")) {
                            tvToLogin.setVisibility(View.GONE);
                            tvToRiskac.setVisibility(View.GONE);
                            rlLeaver.setVisibility(View.VISIBLE);
                            llUseContract.setVisibility(View.VISIBLE);
                        } else {
                            tvToLogin.setVisibility(View.GONE);
                            tvToRiskac.setVisibility(View.VISIBLE);
                            llUseContract.setVisibility(View.GONE);
                            rlLeaver.setVisibility(View.GONE);
                        }
                }
                // Trigger rows start hidden because the type was reset to a limit order.
                if (rlTrigger != null)
                    rlTrigger.setVisibility(View.GONE);
                if (llTrigger != null)
                    llTrigger.setVisibility(View.GONE);
                // Both buttons return to their enabled look and default labels.
                if (tvSellOut != null && tvSellIn != null) {
                    tvSellIn.setEnabled(true);
                    tvSellOut.setEnabled(true);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                    tvSellIn.setText(getString(R.string.contract_by_dolong));
                    tvSellOut.setText(getString(R.string.contract_sellshort));
                }
                // Keeps the current-orders tab selected to match the tab styling below.
                removeAll = 0;
                if (viewTvCurrentActive != null && viewTriggerActive != null && tvCurrentActive != null && tvTriggerActive != null) {
                    viewTriggerActive.setVisibility(View.GONE);
                    viewTvCurrentActive.setVisibility(View.VISIBLE);
                    tvCurrentActive.setTextColor(Color.parseColor("#A37C22"));
                    tvTriggerActive.setTextColor(Color.parseColor("#999999"));
                }
            } else {
                // Logged-out layout: the login prompt and empty state, with the order form, list
                // and leverage row hidden.
                if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                    rlTrigger.setVisibility(View.GONE);
                    tvToLogin.setVisibility(View.VISIBLE);
                    tvToRiskac.setVisibility(View.GONE);
                    llUseContract.setVisibility(View.GONE);
                    lvActiveList.setVisibility(View.GONE);
                    tvNone.setVisibility(View.VISIBLE);
                    rlLeaver.setVisibility(View.GONE);
                }
            }
        } else {
            // Stops private order updates while the page is hidden.
            if (webSocket != null)
                webSocket.send("{\"op\": \"unsubscribe\", \"args\": [\"orderupdate\"]}");

            // The countdown must stop when hidden; getSymbolInfo starts a new one on the next
            // show.
            if (time != null) {//注意关闭，必须关闭
                time.cancel();
                time = null;
            }
        }
    }

    /**
     * Attaches input listeners; Butter Knife handles the button clicks.
     */
    @Override
    protected void initEvent() {

        // Stores each change so the choice survives page changes.
        ckPassive.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //选中勾上
                SPUtils.getInstance().putBoolean("checkPassive", true);
            } else {
                //未选中反勾
                SPUtils.getInstance().putBoolean("checkPassive", false);
            }
        });
        // Tapping a bid fills the order price for types 1, 3 and 5, which take a typed price;
        // market types ignore taps.
        lvSellIn.setOnItemClickListener((parent, view, position, id) -> {
            /*depth吃单**/
            if (type == 1 || type == 3 || type == 5) {
                // Reads the raw bids list by position; the first value of a level is used as
                // price.
                if (bids != null) {
                    etPrice.setText(bids.get(position).getValues().get(0));
                }
            }
        });
        // Same as the bid list, but reads rightData, the reversed ask list.
        lvSellOut.setOnItemClickListener((parent, view, position, id) -> {
            /*depth吃单**/
            if (type == 1 || type == 3 || type == 5) {
                if (rightData != null) {
                    etPrice.setText(rightData.get(position).getValues().get(0));
                }
            }
        });
        // Trigger price rules: limit decimals to price_scale, turn a lone "." into "0.", stop a
        // leading zero before other digits, snap BTCUSD's last decimal, then compare with the
        // reference price.
        if (etTriggerPrice != null)
            etTriggerPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // setText inside this callback runs the watcher again on the corrected text.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Trims decimals beyond price_scale. Example with 2: "12.345" becomes "12.34".
                    if ((s.toString().contains("."))) {
                        // Count of digits after the point.
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + price_scale + 1);
                            etTriggerPrice.setText(s);
                            etTriggerPrice.setSelection(s.length());
                        }
                    }
                    // A lone "." becomes "0.".
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        etTriggerPrice.setText(s);
                        etTriggerPrice.setSelection(s.length());
                    }

                    // Leading zero rule: "05" is cut to "0", while "0.5" is kept.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        // Only a second character other than "." triggers the cut.
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etTriggerPrice.setText(s.subSequence(0, 1));
                        }
                    }
                }

                // Runs after the text has settled.
                @Override
                public void afterTextChanged(Editable s) {
                    // The text as typed, before any snapping below.
                    String price = s.toString();
                    // Keeps the cursor at the end after the corrections above.
                    etTriggerPrice.setSelection(etTriggerPrice.getText().length()); //光标所在位置
                    // Empty text leaves both buttons enabled; non-empty text is compared with the
                    // chosen reference.
                    if (!StringUtils.isEmpty(price)) {
                        // The reference price follows the label in tvTrigger. The disk price label
                        // uses the currentPrice field; the index and mark labels use the text of
                        // tvIndexPrice or tvContractValue, skipped while it is not a number.
                        if (tvTrigger.getText().toString().equals(getString(R.string.contract_disk_price))) {
                            // Compares against the last trade price.
                            currentOrIndexOrMarket(s, currentPrice);
                            //触发价格是板块价格，跟板块价格比较
                        } else if (tvTrigger.getText().toString().equals(getString(R.string.contract_index_price))) {
                            // Compares against the number in the index label.
                            compareWithLabelPrice(s, tvIndexPrice);
                        } else if (tvTrigger.getText().toString().equals(getString(R.string.position_marked_price))) {
                            // Compares against the number in the mark label.
                            compareWithLabelPrice(s, tvContractValue);
                        }
                        // Snapping needs a decimal point with at least one digit after it.
                        if (price.contains(".") && !String.valueOf(price.charAt(price.length() - 1)).equals(".")) {
                            // pri[1] holds the decimals.
                            String[] pri = price.split("\\.");
                            // Snapping happens only once the full number of decimals has been
                            // typed.
                            if (price_scale == pri[1].length()) {
                                // Only the "BTCUSD" contract snaps its last decimal.
                                if (contract.equals("BTCUSD")) {
                                    // Last digit rule: above 5 becomes 5, 1 to 4 becomes 0, 0 and
                                    // 5 stay. With price_scale 1, "100.7" becomes "100.5" and
                                    // "100.3" becomes "100.0".
                                    if (!String.valueOf(price.charAt(price.length() - 1)).equals(".")) {
                                        //最后一位按0或5取整
                                        int last = Integer.parseInt(String.valueOf(price.substring(price.length() - 1, price.length())));
                                        // setText reruns the watcher; the snapped digit is then 5
                                        // or 0, so no further change happens.
                                        if (last > 5) {
                                            String fullprice = price.substring(0, price.length() - 1) + "5";
                                            etTriggerPrice.setText(fullprice);
                                            etTriggerPrice.setSelection(etTriggerPrice.getText().length());
                                        } else if (last < 5 && last > 0) {
                                            String fullprice = price.substring(0, price.length() - 1) + "0";
                                            etTriggerPrice.setText(fullprice);
                                            etTriggerPrice.setSelection(etTriggerPrice.getText().length());
                                        }
                                    }
                                }
                            }

                            // Moves the cursor to the end after any snap.
                            etTriggerPrice.setSelection(etTriggerPrice.getText().length());
                        }
                    } else {
                        // An empty trigger price restores both buttons.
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

        /**
         * 添加输入框的监听
         */
        editChangePrice();
        // Recalculates the estimates when the quantity changes.
        editChangeWareHouse();
    }

    /**
     * Compares the trigger price with the number shown in refView. Separators are dropped; text
     * that is not a number, such as the "--" placeholder, is skipped.
     */
    private void compareWithLabelPrice(Editable s, TextView refView) {
        // Parsed from the label's text, not from a field.
        BigDecimal refPrice;
        try {
            // A grouping comma such as in "1,234.5" would stop BigDecimal parsing, so commas go
            // first.
            refPrice = new BigDecimal(refView.getText().toString().replace(",", ""));
        } catch (NumberFormatException e) {
            return;
        }
        // Uses the label's value as the reference price.
        currentOrIndexOrMarket(s, refPrice.doubleValue());
    }


    /**
     * 根据触发价与参考价的大小关系，启用或禁用买入/卖出按钮
     */
    private void currentOrIndexOrMarket(Editable s, double currentPrice) {

        // A trigger equal to the reference disables both buttons; neither the < nor the > branch
        // below runs, so they stay off.
        if (Double.parseDouble(s.toString()) == currentPrice) {
            if (tvSellIn != null) {
                tvSellIn.setEnabled(false);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
            }
            if (tvSellOut != null) {
                tvSellOut.setEnabled(false);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);
            }
        }
        // Types 3 and 4: a trigger below the reference allows only selling, above it only buying.
        // Example reference 100, trigger 95: buy off, sell on.
        if (type == 3 || type == 4) {
            // Parses the trigger text each time; the watcher has turned "." into "0." before this
            // point.
            if (Double.parseDouble(s.toString()) < currentPrice) {
                if (tvSellIn != null) {
                    tvSellIn.setEnabled(false);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
                }
                if (tvSellOut != null) {
                    tvSellOut.setEnabled(true);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                }
            } else if (Double.parseDouble(s.toString()) > currentPrice) {
                if (tvSellIn != null) {
                    tvSellIn.setEnabled(true);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                }
                if (tvSellOut != null) {
                    tvSellOut.setEnabled(false);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);
                }
            }
        } else if (type == 5 || type == 6) {
            // Types 5 and 6 reverse the rule: below the reference allows only buying, above it
            // only selling. Types 1 and 2 only reach the equality check above.
            if (Double.parseDouble(s.toString()) < currentPrice) {
                if (tvSellIn != null) {
                    tvSellIn.setEnabled(true);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                }
                if (tvSellOut != null) {
                    tvSellOut.setEnabled(false);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract_notcheck);
                }
            } else if (Double.parseDouble(s.toString()) > currentPrice) {
                if (tvSellIn != null) {
                    tvSellIn.setEnabled(false);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract_notcheck);
                }
                if (tvSellOut != null) {
                    tvSellOut.setEnabled(true);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                }
            }
        }
    }

    /**
     * Cancels one order from the tab picked by removeAll. position indexes lastList, the rows
     * shown; only emptiness of the tab's list is checked, not the bounds.
     */
    private void showRevocationTrustDialog(int position) {
        // Built fresh each time; the dialog is stored in alertDialog so that removeActive's
        // response can dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.revocation_of_trust_layout, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel_dg);
        TextView tv_makesure = (TextView) view.findViewById(R.id.tv_makesure);
        // The confirm button sends the cancel; the dialog closes when the response arrives.
        tv_makesure.setOnClickListener(v -> {
            // The tab in view decides which list must be non-empty.
            if (removeAll == 0) {
                if (currentData != null && currentData.size() > 0) {
                    // Sends the row's order id and contract name.
                    removeActive(lastList.get(position).getId(), lastList.get(position).getName());
                }
            } else if (removeAll == 1) {
                if (triggerData != null && triggerData.size() > 0) {
                    removeActive(lastList.get(position).getId(), lastList.get(position).getName());
                }
            }
        });
        // alertDialog is assigned below before the dialog is shown, so the click dismisses this
        // dialog.
        tvCancel.setOnClickListener(v -> alertDialog.dismiss());
        builder.setView(view);
        // Overwrites any earlier dialog in the shared slot.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Confirmation for cancel-all; removeAllActive sends removeAll as the trigger flag, so the tab
     * in view decides which kind of order is cancelled.
     */
    private void showRevocationTrustDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.revocation_of_trust_layout, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel_dg);
        TextView tv_makesure = (TextView) view.findViewById(R.id.tv_makesure);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        // Replaces the layout's default text with the cancel-all message.
        tv_content.setText(getString(R.string.contract_remove_all));
        // The dialog closes when removeAllActive's response arrives.
        tv_makesure.setOnClickListener(v -> {
            removeAllActive();
        });
        tvCancel.setOnClickListener(v -> alertDialog.dismiss());
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 撤销委托
     */
    private void removeActive(String id, String name) {
        // Shows a loading indicator that each response path hides.
        showDialog();

        // Body: user id, contract name and order id.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("name", name);
        map.put("order_id", id);
        // Posts to "unit/remove"; the callbacks hand UI work to runOnUiThread.
        OkhttpUtils.doPost(SimulatedContractTransactionFragment.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "unit/remove", map,
                new Callback() {
                    // A network failure hides the loading indicator and logs, leaving the
                    // confirmation dialog open.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Hides the loading indicator on failure.
                        hideDialog();
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read once here; reading it again would fail.
                        String remov = response.body().string();
                        LogUtils.e(remov);
                        // Nothing is updated when the fragment has no activity.
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(() -> {
                            try {
                                JSONObject object = new JSONObject(remov);
                                // On code 200, positions and the tab's orders are reloaded and a
                                // success message is shown; otherwise the server message is shown.
                                if (object.optInt("code") == 200) {
                                    hideDialog();
                                    // Reloads balances, which also refreshes the cached positions.
                                    getPositionList();
                                    if (removeAll == 0) {
                                        getCurrentActiva();
                                    } else if (removeAll == 1) {
                                        getCurrentTriggerActiva();
                                    }
                                    ToastUtils.showShort(getString(R.string.contract_remove));
                                    getPositionList();
                                } else {
                                    // A failed cancel shows the server's message.
                                    hideDialog();
                                    ToastUtils.showShort(object.optString("message"));
                                }
                                // The dialog closes on both success and error codes.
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
     * Repeats the visible-page setup when the fragment resumes as the page in view.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Work is skipped when isMenuVisible() is false.
        if (isMenuVisible()) {
            LogUtils.e("isMenuVisible");
            // A dialog left open from before the pause is closed.
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            // Takes focus away from the inputs.
            if (llSmart != null) {
                llSmart.setFocusable(true);
                llSmart.setFocusableInTouchMode(true);
                llSmart.requestFocus();
            }

            // Rereads the stored contract before resubscribing.
            contract = SPUtils.getInstance().getString("contract_unit");
            // Subscribes to the order book for the stored contract.
            socketData();
            if (tvUnit != null) {
                tvUnit.setText(getString(R.string.pice));
            }
            if (tvContractName != null) {
                tvContractName.setText(contract);
            }
            if (etPrice != null) {
                etPrice.setEnabled(true);
                etPrice.setText("");
            }
            if (tvPrice != null) {
                tvPrice.setText(getString(R.string.contract_limit_order));
            }
            // Resets to a plain limit order.
            trigger_type = 0;
            type = 1;
            // Reloads the contract config on a pool thread.
            getSymbolList2();
            // Logged-in setup; the else branch shows the login layout.
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                    tvToLogin.setVisibility(View.GONE);
                    tvToRiskac.setVisibility(View.GONE);
                    llUseContract.setVisibility(View.VISIBLE);
                    lvActiveList.setVisibility(View.VISIBLE);
                    tvNone.setVisibility(View.GONE);
                    rlLeaver.setVisibility(View.VISIBLE);
                }

                // Recomputes position totals from the cache.
                refrshPostion();
                // Restores the passive box from storage.
                if (SPUtils.getInstance().getBoolean("checkPassive")) {
                    ckPassive.setChecked(true);
                } else {
                    ckPassive.setChecked(false);
                }
                // futureState "1" shows the form and the passive row; other non-empty values show
                // the risk prompt.
                String futureState = UserManager.getInstance().getUserInfo().getFutureState();
                if (!StringUtils.isEmpty(futureState) && tvToLogin != null && tvToRiskac != null && llUseContract != null && rlLeaver != null) {
                    if (futureState.equals("1")) {
                        tvToLogin.setVisibility(View.GONE);
                        tvToRiskac.setVisibility(View.GONE);
                        rlLeaver.setVisibility(View.VISIBLE);
                        llUseContract.setVisibility(View.VISIBLE);
                        // The passive row is only shown with the order form.
                        rlPassive.setVisibility(View.VISIBLE);
                    } else {
                        tvToLogin.setVisibility(View.GONE);
                        tvToRiskac.setVisibility(View.VISIBLE);
                        llUseContract.setVisibility(View.GONE);
                        rlLeaver.setVisibility(View.GONE);
                        rlPassive.setVisibility(View.GONE);
                    }
                }
                // Trigger rows hide because the type is back to limit.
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
                    tvSellIn.setText(getString(R.string.contract_by_dolong));
                    tvSellOut.setText(getString(R.string.contract_sellshort));
                }

                // Selects the current-orders tab and loads it.
                removeAll = 0;
                // Loads current orders, which also refreshes totalPrice.
                getCurrentActiva();
                if (viewTvCurrentActive != null && viewTriggerActive != null && tvCurrentActive != null && tvTriggerActive != null) {
                    viewTriggerActive.setVisibility(View.GONE);
                    viewTvCurrentActive.setVisibility(View.VISIBLE);
                    tvCurrentActive.setTextColor(Color.parseColor("#A37C22"));
                    tvTriggerActive.setTextColor(Color.parseColor("#999999"));
                }
            } else {
                // Logged-out layout, including the passive and trigger rows.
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
        }
    }

    /*仓位输入变化时重新计算*/
    private void editChangeWareHouse() {
        // Watches the quantity field.
        if (etWarehouse != null) {
            // Runs after each quantity edit.
            etWarehouse.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Acts on the settled text.
                @Override
                public void afterTextChanged(Editable s) {
                    if (etPrice != null) {
                        // changeResult returns early when either field is empty.
                        changeResult();
                    }
                }
            });
        }
    }

    /*编辑价格*/
    private void editChangePrice() {
        // Price input rules, like the trigger price field, followed by a recalculation.
        if (etPrice != null) {
            etPrice.addTextChangedListener(new TextWatcher() {
                // Field of the watcher, not read by the callbacks below.
                private CharSequence s;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Trims decimals beyond price_scale; the setText call reruns this watcher.
                    if (s.toString().contains(".")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    }
                    // A lone "." becomes "0.".
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        etPrice.setText(s);
                    }

                    // Cuts "05" to "0" while keeping "0.5".
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etPrice.setText(s.subSequence(0, 1));
                        }
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text after the onTextChanged fixes.
                    String text = s.toString();
                    // Snapping needs a decimal point that is not the last character.
                    if (text.contains(".")) {
                        if (!String.valueOf(text.charAt(text.length() - 1)).equals(".")) {
                            String[] split = text.split("\\.");
                            // Snaps only when all price_scale decimals are typed on "BTCUSD".
                            if (price_scale == split[1].length() && contract.equals("BTCUSD")) {

                                if (!String.valueOf(text.charAt(text.length() - 1)).equals(".")) {
                                    // Example with price_scale 1: "100.7" becomes "100.5", "100.3"
                                    // becomes "100.0"; 0 and 5 stay.
                                    int substring = Integer.parseInt(String.valueOf(text.substring(text.length() - 1, text.length())));
                                    if (substring > 5) {
                                        String substring1 = text.substring(0, text.length() - 1);
                                        String substring2 = substring1 + "5";
                                        etPrice.setText(substring2);
                                        etPrice.setSelection(etPrice.getText().length());
                                    } else if (substring < 5 && substring > 0) {
                                        String substring1 = text.substring(0, text.length() - 1);
                                        String substring2 = substring1 + "0";
                                        etPrice.setText(substring2);
                                        etPrice.setSelection(etPrice.getText().length());
                                    }
                                }
                            }
                        }
                    }
                    // Moves the cursor to the end after any change.
                    etPrice.setSelection(etPrice.getText().length());

                    // Recalculates with the new price when the quantity field exists.
                    if (etWarehouse != null) {
                        changeResult();
                    }
                }
            });
        }
    }

    /**
     * Subscribes to the current contract's order book at the current depth; callers that change
     * depth or contract send the unsubscribe first.
     */
    public void socketData() {
        // Reads the stored contract so the topic follows it.
        contract = SPUtils.getInstance().getString("contract_unit");
        // Both contract and depth must be non-empty to build the topic.
        if (webSocket != null && !StringUtils.isEmpty(contract) && !StringUtils.isEmpty(depth)) {
            webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@UNIT_" + contract.replace("USD", "") + "@" + depth + "@1@5\"]}");
        }
    }

    /**
     * Stops the fee countdown when paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Cancels and clears the timer; getSymbolInfo builds a new one later.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * Value-based estimate: val = price × quantity × multiplier and cost = (val / leverage) × (1 +
     * rate) + 2 × val × take_rate. Example: val 40, rate 0.05, leverage 10: 4 × 1.05 + 0.056 =
     * 4.256. Rates come from doIM_vds's 50-step table.
     */
    private void changeVDSResult() {
        String warehouse = etWarehouse.getText().toString();
        String price = etPrice.getText().toString();
        if (StringUtils.isEmpty(warehouse)) return;
        if (StringUtils.isEmpty(price)) return;
        double parseWarehouse = Double.parseDouble(warehouse);
        // Types 1, 3 and 5 use the typed price; the market text keeps the earlier parseprice.
        if (type == 1 || type == 3 || type == 5) {
            if (!price.equals(getString(R.string.contract_optimal))) {
                parseprice = Double.parseDouble(price);//价格
            }
        } else {
            parseprice = currentPrice;
        }

        // holding must be numeric text for this parse.
        parseHolding = Double.parseDouble(holding);//开仓数量
        // Value of the new order; it is 0 while multiplier is 0.
        double val = parseprice * parseWarehouse * multiplier;
        double totalMarginCurrentVal = totalPositionPrice + totalPrice + val;
        double totalIM_VDS = doIM_vds(totalMarginCurrentVal);
        double totalMarginCurrentVal2 = totalPositionPrice + totalPrice;
        finalIM = totalIM_VDS;
        float finalLeverage;

        // Full-warehouse leverage 0 divides by max_leverage; any other value divides by
        // leverageInt.
        if (leverage == 0) {
            finalLeverage = Float.parseFloat(max_leverage);
        } else {
            finalLeverage = leverageInt;
        }

        //按已有总价值取档位IM
        lastIM_vds = finalIM;
        // Tier of the existing value: up to 50 keeps finalIM, then 0.055 for 50 to 100, rising
        // 0.005 per 50 up to 0.095 for 450 to 500; above 500 it stays finalIM.
        if (totalMarginCurrentVal2 <= 50) {
            lastIM_vds = finalIM;
        } else if (totalMarginCurrentVal2 <= 100 && totalMarginCurrentVal2 > 50) {
            lastIM_vds = 0.055;
        } else if (totalMarginCurrentVal2 <= 150 && totalMarginCurrentVal2 > 100) {
            lastIM_vds = 0.06;
        } else if (totalMarginCurrentVal2 <= 200 && totalMarginCurrentVal2 > 150) {
            lastIM_vds = 0.065;
        } else if (totalMarginCurrentVal2 <= 250 && totalMarginCurrentVal2 > 200) {
            lastIM_vds = 0.07;
        } else if (totalMarginCurrentVal2 <= 300 && totalMarginCurrentVal2 > 250) {
            lastIM_vds = 0.075;
        } else if (totalMarginCurrentVal2 <= 350 && totalMarginCurrentVal2 > 300) {
            lastIM_vds = 0.08;
        } else if (totalMarginCurrentVal2 <= 400 && totalMarginCurrentVal2 > 350) {
            lastIM_vds = 0.085;
        } else if (totalMarginCurrentVal2 <= 450 && totalMarginCurrentVal2 > 400) {
            lastIM_vds = 0.09;
        } else if (totalMarginCurrentVal2 <= 500 && totalMarginCurrentVal2 > 450) {
            lastIM_vds = 0.095;
        }

        //4.1.无持仓,无委托
        if (currentData != null) {

            // No holding and no orders: one figure goes to both sides. Nothing is written when the
            // cost is 0.
            if (parseHolding == 0 && currentData.size() == 0) {
                finalIM = doIM_vds(parseWarehouse * parseprice * multiplier);
                double marginCount = (val / finalLeverage) * (1 + finalIM) + 2 * (val * take_rate);
                if (StringUtils.isNumer("" + marginCount))
                    if (marginCount != 0) {
                        String countText = StringUtils.saveCount("" + marginCount, 6);
                        tvOutEnd.setText("" + countText);
                        tvInEnd.setText("" + countText);
                    }
                //4.2.有持仓,无委托
            } else if (parseHolding != 0 && currentData.size() == 0) {
                // Short holding. The short side counts the new quantity alone; the long side
                // counts holding plus quantity.
                if (holding.contains("-")) {//持仓为负数
                    double selfMarginCount = parseprice * parseWarehouse * multiplier;//保证金数量
                    double currentMarginSum = doIM_vds(totalPositionPrice + selfMarginCount);
                    finalIM = currentMarginSum;
                    // When the new rate exceeds the existing tier, the estimate adds the margin
                    // needed on the existing value minus the posted position margin.
                    if (lastIM_vds < currentMarginSum) {//选中的im比所有订单的im要小,取档位
                        double finalTempCount = (selfMarginCount / finalLeverage) * (currentMarginSum + 1) + 2 * (selfMarginCount * take_rate) + ((totalMarginCurrentVal2 / finalLeverage) * (currentMarginSum + 1) - marginPostionTotal);
                        if (StringUtils.isNumer("" + finalTempCount))
                            if (finalTempCount != 0) {
                                String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                tvOutEnd.setText("" + countText);
                            }
                    } else {
                        double finalTempCount = (selfMarginCount / finalLeverage) * (currentMarginSum + 1) + 2 * (selfMarginCount * take_rate);
                        if (StringUtils.isNumer("" + finalTempCount))
                            if (finalTempCount != 0) {
                                String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                tvOutEnd.setText("" + countText);
                            }
                    }
                    //input
                    double inputCount = parseHolding + parseWarehouse;
                    // Example: holding -30 and quantity 50 leave 20 beyond the close. A result of
                    // 0 or less shows "0.000000".
                    if (inputCount > 0) {
                        double inSelfMarginCount = inputCount * parseprice * multiplier;//保证金数量
                        double inCurrentMarginSum = doIM_vds(totalPositionPrice + totalPrice + inSelfMarginCount);
                        finalIM = inCurrentMarginSum;
                        if (lastIM_vds < inCurrentMarginSum) {//总保证金比原有保证金大,取档位
                            double finalTempCount = (inSelfMarginCount / finalLeverage) * (inCurrentMarginSum + 1) + 2 * (inSelfMarginCount * take_rate) + ((totalMarginCurrentVal2 / finalLeverage) * (inCurrentMarginSum + 1) - marginPostionTotal);
                            if (StringUtils.isNumer("" + finalTempCount))
                                if (finalTempCount != 0) {
                                    String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                    tvInEnd.setText("" + countText);
                                }
                        } else {
                            double inFinalTempCount = (inSelfMarginCount / finalLeverage) * (inCurrentMarginSum + 1) + 2 * (inSelfMarginCount * take_rate);
                            if (StringUtils.isNumer("" + inFinalTempCount))
                                if (inFinalTempCount != 0) {
                                    String countText = StringUtils.saveCount("" + inFinalTempCount, 6);
                                    tvInEnd.setText("" + countText);
                                }
                        }
                    } else {
                        tvInEnd.setText("0.000000");
                    }

                } else {
                    //原先持仓为正数
                    double mySelfVal = parseprice * parseWarehouse * multiplier;
                    // Long holding: the long side counts the new quantity, the short side quantity
                    // minus holding.
                    double totalVal = totalPositionPrice + totalPrice + mySelfVal;
                    double currentMarginSum = doIM_vds(totalVal);
                    finalIM = currentMarginSum;
                    if (lastIM_vds < currentMarginSum) {
                        double finalTempCount = ((mySelfVal / finalLeverage) * (currentMarginSum + 1) + 2 * (mySelfVal * take_rate)) + (((totalMarginCurrentVal2 / finalLeverage) * (currentMarginSum + 1)) - marginDelegationTotal);
                        if (StringUtils.isNumer("" + finalTempCount))
                            if (finalTempCount != 0) {
                                String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                tvInEnd.setText("" + countText);
                            }

                    } else {
                        double finalTempCount = (mySelfVal / finalLeverage) * (currentMarginSum + 1) + 2 * (mySelfVal * take_rate);
                        if (StringUtils.isNumer("" + finalTempCount))
                            if (finalTempCount != 0) {
                                String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                tvInEnd.setText("" + countText);
                            }
                    }
                    //output
                    double outputCount = parseWarehouse - parseHolding;
                    // Example: holding 30 and quantity 50 leave 20. A result of 0 or less shows
                    // "0.000000".
                    if (outputCount > 0) {
                        double outSelfMarginCount = outputCount * parseprice * multiplier;//保证金数量
                        double outCurrentMarginSum = doIM_vds(totalPositionPrice + totalPrice + outSelfMarginCount);
                        finalIM = outCurrentMarginSum;
                        if (lastIM_vds < outCurrentMarginSum) {//总保证金比原有保证金大,取档位
                            double finalTempCount = (outSelfMarginCount / finalLeverage) * (outCurrentMarginSum + 1) + 2 * (outSelfMarginCount * take_rate) + ((totalMarginCurrentVal2 / finalLeverage) * (outCurrentMarginSum + 1) - marginPostionTotal);
                            if (StringUtils.isNumer("" + finalTempCount))
                                if (finalTempCount != 0) {
                                    String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                    tvOutEnd.setText("" + countText);
                                }
                        } else {
                            double finalTempCount = (outSelfMarginCount / finalLeverage) * (outCurrentMarginSum + 1) + 2 * (outSelfMarginCount * take_rate);
                            if (StringUtils.isNumer("" + finalTempCount))
                                if (finalTempCount != 0) {
                                    String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                    tvOutEnd.setText("" + countText);
                                }
                        }
                    } else {
                        tvOutEnd.setText("0.000000");
                    }
                }

                //4.3.有持仓,有委托
            } else if (parseHolding != 0 && currentData.size() != 0) {
                // Holding and orders: the higher-tier branches subtract both posted margins.
                if (holding.contains("-")) {//持仓负数
                    //输出
                    if (lastIM_vds < totalIM_VDS) {
                        // Uses totalIM_VDS, the rate for existing plus new value.
                        double finalTempCount = (val / finalLeverage) * (totalIM_VDS + 1) + 2 * (val * take_rate) + ((totalMarginCurrentVal2 / finalLeverage) * (totalIM_VDS + 1) - marginPostionTotal - marginDelegationTotal);
                        if (StringUtils.isNumer("" + finalTempCount))
                            if (finalTempCount != 0) {
                                String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                tvOutEnd.setText("" + countText);
                            }
                    } else {
                        double finalTempCount = (val / finalLeverage) * (totalIM_VDS + 1) + 2 * (val * take_rate);
                        if (StringUtils.isNumer("" + finalTempCount))
                            if (finalTempCount != 0) {
                                String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                tvOutEnd.setText("" + countText);
                            }
                    }

                    //inPut
                    double inputCount = parseHolding + parseWarehouse;
                    // The closing part offsets the long side as in the branch without orders.
                    if (inputCount > 0) {
                        double inVal = inputCount * parseprice * multiplier;
                        double inputCurrentVal = totalPositionPrice + totalPrice + inVal;
                        double calcLastIM = doIM_vds(inputCurrentVal);
                        finalIM = calcLastIM;
                        if (lastIM_vds < calcLastIM) {
                            double finalTempCount = (inVal / finalLeverage) * (totalIM_VDS + 1) + 2 * (inVal * take_rate) + ((totalMarginCurrentVal2 / finalLeverage) * (calcLastIM + 1) - marginPostionTotal - marginDelegationTotal);
                            if (StringUtils.isNumer("" + finalTempCount))
                                if (finalTempCount != 0) {
                                    String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                    tvInEnd.setText("" + countText);
                                }
                        } else {
                            double finalTempCount = (inVal / finalLeverage) * (totalIM_VDS + 1) + 2 * (inVal * take_rate);
                            if (StringUtils.isNumer("" + finalTempCount))
                                if (finalTempCount != 0) {
                                    String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                    tvInEnd.setText("" + countText);
                                }
                        }
                    } else {
                        tvInEnd.setText("0.000000");
                    }

                    //持仓为正数
                } else {
                    //小于档位
                    if (lastIM_vds < totalIM_VDS) {
                        // Long holding with orders: the long side uses the full new value.
                        double finalTempCount = (val / finalLeverage) * (totalIM_VDS + 1) + 2 * (val * take_rate) + ((totalMarginCurrentVal2 / finalLeverage) * (totalIM_VDS + 1) - marginPostionTotal - marginDelegationTotal);
                        if (StringUtils.isNumer("" + finalTempCount))
                            if (finalTempCount != 0) {
                                String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                tvInEnd.setText("" + countText);
                            }
                    } else {
                        double finalTempCount = (val / finalLeverage) * (totalIM_VDS + 1) + 2 * (val * take_rate);
                        if (StringUtils.isNumer("" + finalTempCount))
                            if (finalTempCount != 0) {
                                String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                tvInEnd.setText("" + countText);
                            }
                    }
                    //output 输出
                    double outputCount = parseWarehouse - parseHolding;
                    // Quantity beyond the held amount; 0 or less shows zero.
                    if (outputCount > 0) {
                        double inVal = outputCount * parseprice * multiplier;
                        double outputCurrentVal = totalPositionPrice + totalPrice + inVal;
                        double calcLastIM = doIM_vds(outputCurrentVal);
                        finalIM = calcLastIM;
                        if (lastIM_vds < calcLastIM) {
                            double finalTempCount = (inVal / finalLeverage) * (totalIM_VDS + 1) + 2 * (inVal * take_rate) + ((totalMarginCurrentVal2 / finalLeverage) * (calcLastIM + 1) - marginPostionTotal - marginDelegationTotal);
                            if (StringUtils.isNumer("" + finalTempCount))
                                if (finalTempCount != 0) {
                                    String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                    tvOutEnd.setText("" + countText);
                                }
                        } else {
                            double finalTempCount = (inVal / finalLeverage) * (totalIM_VDS + 1) + 2 * (inVal * take_rate);
                            if (StringUtils.isNumer("" + finalTempCount))
                                if (finalTempCount != 0) {
                                    String countText = StringUtils.saveCount("" + finalTempCount, 6);
                                    tvOutEnd.setText("" + countText);
                                }
                        }
                    } else {
                        tvOutEnd.setText("0.000000");
                    }
                }

                //4.4.无持仓,有委托
            } else if (parseHolding == 0 && currentData.size() != 0) {
                // No holding but orders: both sides get the same figure, with position margin
                // subtracted in the higher-tier branch.
                if (lastIM_vds < totalIM_VDS) {
                    double valCount = (val / finalLeverage) * (totalIM_VDS + 1) + 2 * (val * take_rate) + ((totalMarginCurrentVal2 / finalLeverage) * (totalIM_VDS + 1) - marginPostionTotal);
                    if (StringUtils.isNumer("" + valCount)) {
                        if (valCount != 0) {
                            String countText = StringUtils.saveCount("" + valCount, 6);
                            tvOutEnd.setText("" + countText);
                            tvInEnd.setText("" + countText);
                        }
                    }
                } else {
                    double valCount = (val / finalLeverage) * (totalIM_VDS + 1) + 2 * (val * take_rate);
                    if (StringUtils.isNumer("" + valCount))
                        if (valCount != 0) {
                            String countText = StringUtils.saveCount("" + valCount, 6);
                            tvOutEnd.setText("" + countText);
                            tvInEnd.setText("" + countText);
                        }
                }
            }
        }
    }

    /**
     * Main estimate, called by the input watchers, popup dismissal and position loads. It writes
     * costs for the long and short sides into tvInEnd and tvOutEnd with 4 decimals, using value =
     * quantity / price and doIM's 1000-step rate table.
     */
    private void changeResult() {
        String et_warehouse = etWarehouse.getText().toString();
        String et_price = etPrice.getText().toString();
        if (StringUtils.isEmpty(et_warehouse) || StringUtils.isEmpty(et_price)) {
            return;
        }
        // Parses the quantity as a float.
        double finalAmount = Float.parseFloat(et_warehouse);

        // Types 1, 3 and 5 use the typed price unless it shows the market text; other types use
        // currentPrice.
        if (type == 1 || type == 3 || type == 5) {
            if (!et_price.equals(getString(R.string.contract_optimal))) {
                parseprice = Float.parseFloat(et_price);
            }
        } else {
            parseprice = currentPrice;
        }
        // holding must be numeric.
        parseHolding = Double.parseDouble(holding);

        // Value already tied up in the current contract: positions plus unfilled orders.
        double actualPrice = totalPositionPrice + totalPrice;//持仓张数和未成交委托张数的总价值
        // Example: quantity 100 at price 50 gives 2.
        double lastPrice = finalAmount / parseprice;

        //仓位价值
        double positionValue = actualPrice + lastPrice;
        // Rate for existing plus new value; positionIM keeps this figure for branches that
        // reassign finalIM.
        finalIM = doIM(positionValue);
        //按仓位价值算出的初始保证金率
        double positionIM = finalIM;
        // Divisor for the cost formulas.
        float l = 0;
        // leverage starts at -10 and leverageInt at 10. Only a leverage of exactly 0 switches to
        // max_leverage; otherwise leverageInt is the divisor l.
        if (leverage == 0) {
            // max_leverage must be numeric text.
            l = Float.parseFloat(max_leverage);
        } else {
            l = leverageInt;
        }

        // Tier of the existing value alone: 0.02 up to 2000, then 0.005 more per 1000 up to 0.110
        // for 19000 to 20000; above that it stays 0.02.
        lastIM = 0.02;
        // The chain is checked top down, so the first matching range wins.
        if (actualPrice <= 2000) {
            lastIM = 0.02;
        } else if (actualPrice <= 3000 && actualPrice > 2000) {
            lastIM = 0.025;
        } else if (actualPrice <= 4000 && actualPrice > 3000) {
            lastIM = 0.03;
        } else if (actualPrice <= 5000 && actualPrice > 4000) {
            lastIM = 0.035;
        } else if (actualPrice <= 6000 && actualPrice > 5000) {
            lastIM = 0.040;
        } else if (actualPrice <= 7000 && actualPrice > 6000) {
            lastIM = 0.045;
        } else if (actualPrice <= 8000 && actualPrice > 7000) {
            lastIM = 0.050;
        } else if (actualPrice <= 9000 && actualPrice > 8000) {
            lastIM = 0.055;
        } else if (actualPrice <= 10000 && actualPrice > 9000) {
            lastIM = 0.060;
        } else if (actualPrice <= 11000 && actualPrice > 10000) {
            lastIM = 0.065;
        } else if (actualPrice <= 12000 && actualPrice > 11000) {
            lastIM = 0.070;
        } else if (actualPrice <= 13000 && actualPrice > 12000) {
            lastIM = 0.075;
        } else if (actualPrice <= 14000 && actualPrice > 1300) {
            lastIM = 0.080;
        } else if (actualPrice <= 15000 && actualPrice > 14000) {
            lastIM = 0.085;
        } else if (actualPrice <= 16000 && actualPrice > 15000) {
            lastIM = 0.090;
        } else if (actualPrice <= 17000 && actualPrice > 16000) {
            lastIM = 0.095;
        } else if (actualPrice <= 18000 && actualPrice > 17000) {
            lastIM = 0.100;
        } else if (actualPrice <= 19000 && actualPrice > 18000) {
            lastIM = 0.105;
        } else if (actualPrice <= 20000 && actualPrice > 19000) {
            lastIM = 0.110;
        }
        // Each branch below compares lastIM with the rate after adding the order; a higher new
        // rate switches to finalIM × existing value / l minus posted margin.
        if (currentData != null) {
            // No holding and no orders. Example: quantity 100 at 50, l 10, take_rate 0.0007: value
            // 2, rate 0.02, cost 1.02 × 0.2 + 0.0028 = 0.2068 on both sides.
            if (parseHolding == 0 && currentData.size() == 0) {
                finalIM = doIM(finalAmount / parseprice);
                double m = (finalIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                if (StringUtils.isNumer(m + "")) {
                    if (m != 0) {
                        String unit = StringUtils.saveCount(m + "", 4);
                        tvOutEnd.setText(unit + "");
                        tvInEnd.setText(unit + "");
                    }

                }
            } else if (parseHolding != 0 && currentData.size() == 0) {
                // Short holding, marked by a "-" in holding. The short side counts the new
                // quantity; the long side counts holding plus quantity.
                if (holding.contains("-")) {
                    //多仓
                    lastPrice = finalAmount / parseprice;
                    // Rate for positions plus the new value; unfilled orders are not included
                    // here.
                    finalIM = doIM(totalPositionPrice + lastPrice);

                    // A higher new rate uses the existing value against the position margin.
                    if (lastIM < finalIM) {
                        double m = (finalIM * actualPrice) / l - marginPostionTotal;
                        if (StringUtils.isNumer(m + "") && m != 0) {
                            String usdtCount = StringUtils.saveCount(m + "", 4);
                            tvOutEnd.setText(usdtCount + "");
                        }
                    } else {
                        double m = (finalIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                        if (StringUtils.isNumer(m + "") && m != 0) {
                            String usdtCount = StringUtils.saveCount(m + "", 4);
                            tvOutEnd.setText(usdtCount + "");
                        }
                    }


                    //空仓
                    double unit = parseHolding + finalAmount;
                    // Example: holding -30 plus quantity 50 gives 20, valued at 20 / price. A
                    // result of 0 or less shows "0.0000".
                    if (unit > 0) {
                        lastPrice = unit / parseprice;
                        double total = actualPrice;
                        finalIM = doIM(total + lastPrice);
                        if (lastIM < finalIM) {
                            double m = (finalIM * actualPrice) / l - marginPostionTotal;
                            if (StringUtils.isNumer(m + "") && m != 0) {
                                String usdtCount = StringUtils.saveCount(m + "", 4);
                                tvInEnd.setText(usdtCount + "");
                            }
                        } else {
                            double m = (finalIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                            if (StringUtils.isNumer(m + "") && m != 0) {
                                String usdtCount = StringUtils.saveCount(m + "", 4);
                                tvInEnd.setText(usdtCount + "");
                            }
                        }
                    } else {
                        tvInEnd.setText("0.0000");
                    }
                } else {
                    // Long holding: the long side counts the new quantity and subtracts the
                    // delegation margin in the higher-tier branch.
                    lastPrice = finalAmount / parseprice;
                    double total = actualPrice;
                    finalIM = doIM(total + lastPrice);

                    if (lastIM < finalIM) {
                        double m = (finalIM * actualPrice) / l - marginDelegationTotal;
                        if (StringUtils.isNumer(m + "") && m != 0) {
                            String usdtCount = StringUtils.saveCount(m + "", 4);
                            tvInEnd.setText(usdtCount + "");
                        }
                    } else {
                        double m = (finalIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                        if (StringUtils.isNumer(m + "") && m != 0) {
                            String usdtCount = StringUtils.saveCount(m + "", 4);
                            tvInEnd.setText(usdtCount + "");
                        }
                    }

                    // Short side counts quantity beyond the holding; 30 held and 50 typed leave
                    // 20.
                    double unit = finalAmount - parseHolding;
                    if (unit > 0) {
                        lastPrice = unit / parseprice;
                        total = actualPrice;
                        finalIM = doIM(total + lastPrice);
                        if (lastIM < finalIM) {
                            double m = (finalIM * actualPrice) / l - marginPostionTotal;
                            if (StringUtils.isNumer(m + "") && m != 0) {
                                String usdtCount = StringUtils.saveCount(m + "", 4);
                                tvOutEnd.setText(usdtCount + "");
                            }
                        } else {
                            double m = (finalIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                            if (StringUtils.isNumer(m + "") && m != 0) {
                                String usdtCount = StringUtils.saveCount(m + "", 4);
                                tvOutEnd.setText(usdtCount + "");
                            }
                        }
                    } else {
                        tvOutEnd.setText("0.0000");
                    }
                }
            } else if (parseHolding != 0 && currentData.size() != 0) {
                // Holding and orders: the first side keeps lastPrice and finalIM from the method
                // start.
                if (holding.contains("-")) {
                    //多仓
                    if (lastIM < finalIM) {
                        // Both posted margins are subtracted.
                        double m = (finalIM * actualPrice) / l - marginPostionTotal - marginDelegationTotal;
                        if (StringUtils.isNumer(m + "") && m != 0) {
                            String usdtCount = StringUtils.saveCount(m + "", 4);
                            tvOutEnd.setText(usdtCount + "");
                        }
                    } else {
                        double m = (finalIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                        if (StringUtils.isNumer(m + "") && m != 0) {
                            String usdtCount = StringUtils.saveCount(m + "", 4);
                            tvOutEnd.setText(usdtCount + "");
                        }

                    }


                    //空仓
                    double unit = finalAmount + parseHolding;
                    // Example: holding -30 plus 50 gives 20.
                    if (unit > 0) {
                        lastPrice = unit / parseprice;
                        double total = actualPrice;
                        finalIM = doIM(total + lastPrice);
                        if (lastIM < finalIM) {
                            double m = (finalIM * actualPrice) / l - marginPostionTotal - marginDelegationTotal;
                            if (StringUtils.isNumer(m + "") && m != 0) {
                                String usdtCount = StringUtils.saveCount(m + "", 4);
                                tvInEnd.setText(usdtCount + "");
                            }
                        } else {
                            // Uses positionIM, the rate computed before finalIM was reassigned.
                            double m = (positionIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                            if (StringUtils.isNumer(m + "") && m != 0) {
                                String usdtCount = StringUtils.saveCount(m + "", 4);
                                tvInEnd.setText(usdtCount + "");
                            }
                        }
                    } else {
                        tvInEnd.setText("0.0000");
                    }
                } else {
                    // Long holding with orders; the long side uses the values from the method
                    // start.
                    if (lastIM < finalIM) {
                        double m = (finalIM * actualPrice) / l - marginPostionTotal - marginDelegationTotal;
                        if (StringUtils.isNumer(m + "") && m != 0) {
                            String usdtCount = StringUtils.saveCount(m + "", 4);
                            tvInEnd.setText(usdtCount + "");
                        }
                    } else {
                        double m = (finalIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                        if (StringUtils.isNumer(m + "") && m != 0) {
                            String usdtCount = StringUtils.saveCount(m + "", 4);
                            tvInEnd.setText(usdtCount + "");
                        }

                    }

                    // Quantity beyond the long holding.
                    double unit = finalAmount - parseHolding;
                    if (unit > 0) {
                        lastPrice = unit / parseprice;
                        double total = actualPrice;
                        finalIM = doIM(total + lastPrice);
                        if (lastIM < finalIM) {
                            double m = (finalIM * actualPrice) / l - marginPostionTotal - marginDelegationTotal;
                            if (StringUtils.isNumer(m + "") && m != 0) {
                                String usdtCount = StringUtils.saveCount(m + "", 4);
                                tvOutEnd.setText(usdtCount + "");
                            }
                        } else {
                            // Again uses positionIM in the lower-tier case.
                            double m = (positionIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                            if (StringUtils.isNumer(m + "") && m != 0) {
                                String usdtCount = StringUtils.saveCount(m + "", 4);
                                tvOutEnd.setText(usdtCount + "");
                            }
                        }
                    } else {
                        tvOutEnd.setText("0.0000");
                    }
                }
            } else if (parseHolding == 0 && currentData.size() != 0) {//持仓为0
                // No holding but orders: one figure for both sides.
                if (lastIM < finalIM) {
                    double m = (finalIM * actualPrice) / l - marginPostionTotal;
                    if (StringUtils.isNumer(m + "") && m != 0) {
                        String usdtCount = StringUtils.saveCount(m + "", 4);
                        tvOutEnd.setText(usdtCount + "");
                        tvInEnd.setText(usdtCount + "");
                    }
                } else {
                    double m = (finalIM + 1) * (lastPrice / l) + (take_rate * lastPrice * 2);
                    if (StringUtils.isNumer(m + "") && m != 0) {
                        String usdtCount = StringUtils.saveCount(m + "", 4);
                        tvOutEnd.setText(usdtCount + "");
                        tvInEnd.setText(usdtCount + "");
                    }
                }
            }
        }
    }

    /**
     * 获取币种的手续费倒计时
     */
    private void getSymbolInfo() {
        // Sends an empty body; the response lists every contract's fee info.
        ArrayMap map = new ArrayMap<>();
        OkhttpUtils.doPost(SimulatedContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/account/symbol/info", map, new Callback() {
            private SymbolUnitInfo.DataBean dataBean;

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                LogUtils.e("symbolinfo", string);
                try {
                    JSONObject object = new JSONObject(string);
                    if (object.optInt("code") == 200) {
                        List<SymbolUnitInfo.DataBean> data = new Gson().fromJson(string, SymbolUnitInfo.class).getData();
                        // The last entry named like the contract wins.
                        for (int index = 0; index < data.size(); index++) {
                            if (contract.equals(data.get(index).getName())) {
                                dataBean = data.get(index);
                            }
                        }
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dataBean != null) {
                                        if (!StringUtils.isEmpty(dataBean.getFee_rate())) {
                                            // Shown as a percent: fee_rate "0.0001" gives 0.01,
                                            // displayed as "0.01%" after saveCount with 4 places.
                                            float fee_rate = Float.parseFloat(dataBean.getFee_rate()) * 100;
                                            next_fee_time = dataBean.getNext_fee_time();
                                            if (tvFeeRate != null) {
                                                tvFeeRate.setText(StringUtils.saveCount(fee_rate + "", 4) + "%");
                                            }
                                        }
                                    }
                                    // A new timer is made only when none exists; otherwise the
                                    // existing one is restarted from its original length.
                                    if (time == null) {
                                        time = new TimeCount(next_fee_time - System.currentTimeMillis(), 1000);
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


    /**
     * Butter Knife routes these view ids here.
     */
    @OnClick({R.id.tv_lever, R.id.ll_depth, R.id.tv_price, R.id.tv_trigger, R.id.tv_contract_name, R.id.tv_flat_warehouse, R.id.tv_to_riskac, R.id.tv_cancel_all, R.id.tv_sell_in, R.id.tv_sell_out, R.id.tv_open_warehouse, R.id.tv_current_active, R.id.tv_trigger_active, R.id.tv_to_login, R.id.img_k_line})
    public void onClicked(View v) {
        // Each case handles one control.
        switch (v.getId()) {
            // Opens the leverage screen with the holding, current leverage, contract, allowed
            // choices and max, for result code 200.
            case R.id.tv_lever://调整杠杆

                Intent intent = new Intent(getParentFragment().getActivity(), ChangeUnitLeverActivity.class);
                intent.putExtra("holding", holding);
                intent.putExtra("lever", leverage1);
                intent.putExtra("contract", contract);
                intent.putExtra("changeLeverages", changeLeverages);
                intent.putExtra("max_leverage", max_leverage);
                startActivityForResult(intent, 200);


                break;
            // Depth step popup.
            case R.id.ll_depth://盘口合约深度弹窗
                initPop(R.layout.pop_depth);
                break;
            // Order type popup.
            case R.id.tv_price://限价弹窗
                initPop(R.layout.pop_xianjia);

                break;
            // Trigger reference popup.
            case R.id.tv_trigger:
                initPop(R.layout.pop_contract_type);
                break;
            // Contract list popup.
            case R.id.tv_contract_name://合约名称弹窗
                initPop(R.layout.pop_contract_name);
                break;
            // Only restyles the two margin-mode buttons.
            case R.id.tv_flat_warehouse://全仓
                tvFlatWarehouse.setBackgroundResource(R.drawable.btn_rund_contract_selector);
                tvFlatWarehouse.setTextColor(Color.parseColor("#A37C22"));
                tvOpenWarehouse.setBackgroundResource(R.drawable.btn_rund_contract);
                tvOpenWarehouse.setTextColor(Color.parseColor("#999999"));

                break;
            // Mirrors the full-warehouse case.
            case R.id.tv_open_warehouse://逐仓
                tvOpenWarehouse.setBackgroundResource(R.drawable.btn_rund_contract_selector);
                tvOpenWarehouse.setTextColor(Color.parseColor("#A37C22"));
                tvFlatWarehouse.setBackgroundResource(R.drawable.btn_rund_contract);
                tvFlatWarehouse.setTextColor(Color.parseColor("#999999"));

                break;
            case R.id.tv_to_riskac://风险
                startActivity(RiskActivity.class);
                break;
            // Cancel-all needs a logged-in user and a non-empty list for the tab in view.
            case R.id.tv_cancel_all:
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    return;
                }
                if (removeAll == 0) {//普通当前委托
                    if (currentData == null || currentData.size() <= 0) {
                        ToastUtils.showShort(getString(R.string.contract_no_active));
                        return;
                    }

                    showRevocationTrustDialog();
                } else if (removeAll == 1) {//触发当前委托
                    if (triggerData == null || triggerData.size() <= 0) {
                        ToastUtils.showShort(getString(R.string.contract_no_active));
                        return;
                    }
                    showRevocationTrustDialog();
                }

                break;
            // Opens the chart with price_scale.
            case R.id.img_k_line://跳转到K线界面

                Intent intent2 = new Intent(getActivity(), UnitKActivity.class);
                intent2.putExtra("price_scale", price_scale);
                startActivity(intent2);

                break;
            // Switches to current orders and loads them if logged in.
            case R.id.tv_current_active:
                removeAll = 0;
                viewTriggerActive.setVisibility(View.GONE);
                viewTvCurrentActive.setVisibility(View.VISIBLE);
                tvCurrentActive.setTextColor(Color.parseColor("#A37C22"));
                tvTriggerActive.setTextColor(Color.parseColor("#999999"));
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    getCurrentActiva();
                }
                break;
            // Switches to trigger orders and loads them if logged in.
            case R.id.tv_trigger_active:
                removeAll = 1;
                viewTriggerActive.setVisibility(View.VISIBLE);
                viewTvCurrentActive.setVisibility(View.GONE);
                tvCurrentActive.setTextColor(Color.parseColor("#999999"));
                tvTriggerActive.setTextColor(Color.parseColor("#A37C22"));
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    getCurrentTriggerActiva();
                }


                break;
            case R.id.tv_to_login://跳转到登陆
                startActivity(LoginActivity.class);
                break;
            // Buy checks in order: quantity present, not "0" or "0.0", price present, price not
            // zero unless it is the market text, quantity at most 100000000, trigger price for
            // types 3 to 6, estimated cost at most available.
            case R.id.tv_sell_in:
                if (StringUtils.isEmpty(etWarehouse.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_house));
                    return;
                }
                // Only these two literal zero forms are caught here.
                if (etWarehouse.getText().toString().equals("0") || etWarehouse.getText().toString().equals("0.0")) {
                    ToastUtils.showShort(getString(R.string.error_message_30002));
                    return;
                }
                if (StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_input_price));
                    return;
                }
                // The market text is not parsed; any other price must parse as a non-zero
                // BigDecimal.
                if (!etPrice.getText().toString().equals(getString(R.string.contract_optimal))) {
                    BigDecimal bigDecimal = new BigDecimal(etPrice.getText().toString());
                    if (bigDecimal.abs().doubleValue() == 0) {
                        ToastUtils.showShort(getString(R.string.error_message_30003));
                        return;
                    }

                }
                // Quantity cap.
                if (Double.parseDouble(etWarehouse.getText().toString().trim()) > 100000000) {
                    ToastUtils.showShort(getString(R.string.contract_max_amount));
                    return;
                }

                // Types 1 and 2 need no trigger price.
                if (type != 1 && type != 2) {
                    if (StringUtils.isEmpty(etTriggerPrice.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.contract_input_trigger_price));
                        return;
                    }
                }
                // tvInEnd's text must parse as BigDecimal; the buy is refused when it exceeds
                // available.
                if (tvInEnd != null) {
                    BigDecimal bigDecimal1 = new BigDecimal(tvInEnd.getText().toString().trim());
                    BigDecimal bigDecimal2 = new BigDecimal(available);
                    if (bigDecimal1.doubleValue() > bigDecimal2.doubleValue()) {
                        ToastUtils.showShort(getString(R.string.insufficient_available_balance));
                        return;
                    }

                }
                // side must be set before showSellInDialog, which branches on it.
                side = 1;
                if (NotDoubleClickUtils.isFastClick()) {
                    showSellInDialog();
                }

                break;
            // Sell checks mirror the buy, with tvOutEnd as the cost.
            case R.id.tv_sell_out:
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
                if (!etPrice.getText().toString().equals(getString(R.string.contract_optimal))) {

                    BigDecimal bigDecimal = new BigDecimal(etPrice.getText().toString());
                    if (bigDecimal.abs().doubleValue() == 0) {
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
                // Compares the short-side cost with available.
                if (tvOutEnd != null) {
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
            default:
                break;
        }
    }


    /**
     * Cancels every order of the tab in view: "trigger" is 0 for current orders and 1 for trigger
     * orders.
     */
    private void removeAllActive() {
        showDialog();
        ArrayMap<String, Object> params = new ArrayMap();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        //trigger：0普通委托    1触发委托
        params.put("trigger", removeAll);
        // Posts to "unit/remove_all"; on code 200 positions and the tab's list reload.
        OkhttpUtils.doPost(SimulatedContractTransactionFragment.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "unit/remove_all", params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        hideDialog();
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String result = response.body().string();
                        LogUtils.e("removeAll", result);
                        if (getActivity() != null) {

                            getActivity().runOnUiThread(() -> {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int code = jsonObject.optInt("code");
                                    if (code == 200) {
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

    /**
     * Dropdown for the take-profit (index 1) or stop-loss (index 2) reference. Picking a row
     * copies its label, clears the price field and sets tp_type or sl_type to 1, 2 or 3.
     */
    private void showPopMenu(View view, TextView textView, EditText editText, int index) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_contract_profit_type, null);
        // Builds a local listener before the dropdown is made.
        handleLogic();

        // Shown 20 px below the anchor row.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .create()
                .showAsDropDown(view, 0, 20); //显示的位置
        TextView tv_disk = (TextView) contentView.findViewById(R.id.tv_disk);
        TextView tv_marked = (TextView) contentView.findViewById(R.id.tv_marked);
        TextView tv_index = (TextView) contentView.findViewById(R.id.tv_index);
        // The row whose text matches the current label is highlighted.
        if (tv_disk.getText().toString().equals(textView.getText().toString())) {
            tv_disk.setTextColor(Color.parseColor("#23CDCF"));
        } else if (tv_marked.getText().toString().equals(textView.getText().toString())) {
            tv_marked.setTextColor(Color.parseColor("#23CDCF"));

        } else if (tv_index.getText().toString().equals(textView.getText().toString())) {
            tv_index.setTextColor(Color.parseColor("#23CDCF"));

        }

        // Last price reference, type 1.
        tv_disk.setOnClickListener(v -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            textView.setText(tv_disk.getText().toString());
            editText.setText("");
            if (index == 1) {
                tp_type = 1;//1最新成交价 2合约最新标记价格   3指数价格
            } else if (index == 2) {
                sl_type = 1;//1最新成交价 2合约最新标记价格   3指数价格
            }
        });
        tv_marked.setOnClickListener(v -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            textView.setText(tv_marked.getText().toString());
            editText.setText("");
            if (index == 1) {
                tp_type = 2;//1最新成交价 2合约最新标记价格   3指数价格

            } else if (index == 2) {
                sl_type = 2;//1最新成交价 2合约最新标记价格   3指数价格

            }
        });
        tv_index.setOnClickListener(v -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            editText.setText("");
            textView.setText(tv_index.getText().toString());
            if (index == 1) {
                tp_type = 3;//1最新成交价 2合约最新标记价格   3指数价格

            } else if (index == 2) {
                sl_type = 3;//1最新成交价 2合约最新标记价格   3指数价格

            }
        });

    }

    private void handleLogic() {

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
            }
        };
    }



    /**
     * 卖入买出dialog
     */
    private void showSellInDialog() {
        // Raw quantity text; later parsed as int.
        String warehouse = etWarehouse.getText().toString();                     //仓库数字
        String price = null;
       // Types 1, 3 and 5 take the typed price; 2, 4 and 6 take currentPrice as text, such as
       // "50000.0".
       if (type == 1 || type == 3 || type == 5) {
           price = etPrice.getText().toString();
       }else if ((type == 2 || type == 4 || type == 6)) {
           price = currentPrice+"";                                                 //价格
       }
       // Dialog built from contract_item_layout with the newPassword style.
       AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.contract_item_layout, null);
        LinearLayout include_profit_and_loss=view.findViewById(R.id.include_profit_and_loss);
        LinearLayout ll_market_index=view.findViewById(R.id.ll_market_index);
        CheckBox ck_profit=include_profit_and_loss.findViewById(R.id.ck_profit);
        CheckBox ck_loss=include_profit_and_loss.findViewById(R.id.ck_loss);

        RelativeLayout rl_type_profit=include_profit_and_loss.findViewById(R.id.rl_type_profit);
        RelativeLayout rl_type_loss=include_profit_and_loss.findViewById(R.id.rl_type_loss);

        EditText et_price_profit=include_profit_and_loss.findViewById(R.id.et_price_profit);
        EditText et_price_loss=include_profit_and_loss.findViewById(R.id.et_price_loss);

        TextView tv_tips_profit=include_profit_and_loss.findViewById(R.id.tv_tips_profit);
        TextView tv_tips_loss=include_profit_and_loss.findViewById(R.id.tv_tips_loss);

        TextView tv_type_profit=include_profit_and_loss.findViewById(R.id.tv_type_profit);
        TextView tv_type_loss=include_profit_and_loss.findViewById(R.id.tv_type_loss);



        TextView tv_dg_cancel = view.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = view.findViewById(R.id.tv_dg_sell_in);
        TextView tv_mode = view.findViewById(R.id.tv_mode); //方向 买入卖出
        TextView tv_what = view.findViewById(R.id.tv_what);
        TextView tv_value = view.findViewById(R.id.tv_value);
        TextView tv_10 = view.findViewById(R.id.tv_10);
        TextView tv_can = view.findViewById(R.id.tv_can);
        TextView tv_cang = view.findViewById(R.id.tv_cang);
        TextView tv_price_mode = view.findViewById(R.id.tv_price_mode);
        TextView tv_second_mode = view.findViewById(R.id.tv_second_mode);
        TextView tv_chengben = view.findViewById(R.id.tv_chengben);
        TextView tv_tips = view.findViewById(R.id.tv_tips);
        LinearLayout ll_trigger_dialog = view.findViewById(R.id.ll_trigger_dialog);
        TextView tv_trigger_dialog = view.findViewById(R.id.tv_trigger_dialog);
        LinearLayout ll_tp = view.findViewById(R.id.ll_tp);
        LinearLayout ll_sl = view.findViewById(R.id.ll_sl);
        TextView tv_tp = view.findViewById(R.id.tv_tp);
        TextView tv_sl = view.findViewById(R.id.tv_sl);
        LinearLayout ll_wt_price = view.findViewById(R.id.ll_wt_price);
        TextView tv_wt_price = view.findViewById(R.id.tv_wt_price);
        //根据仓位判断止盈止损
        if(type==1||type==2){
            // With a non-zero holding, the summary rows get their texts, but every branch hides
            // these rows.
            if(Integer.parseInt(holding)!=0){
                ll_market_index.setVisibility(View.GONE);
                ll_tp.setVisibility(View.GONE);
                ll_sl.setVisibility(View.GONE);
                ll_wt_price.setVisibility(View.GONE);

                // Empty or zero take-profit shows "--".
                if(!StringUtils.isEmpty(tp_price)){
                    if(Double.parseDouble(tp_price)!=0){
                        tv_tp.setText(tp_price);
                    }else {
                        tv_tp.setText("--");
                    }
                }else {
                    tv_tp.setText("--");
                }
                if(!StringUtils.isEmpty(sl_price)){
                    if(Double.parseDouble(sl_price)!=0){
                        tv_sl.setText(sl_price);
                    }else {
                        tv_sl.setText("--");
                    }
                }else {
                    tv_sl.setText("--");
                }

                // Type 1 shows the limit text, type 2 the market text.
                if(type==1){
                    tv_wt_price.setText(getString(R.string.contract_hPrice_limit)+" USD");
                }else if(type==2){
                    tv_wt_price.setText(getString(R.string.contract_market_price_sheet)+" USD");
                }
            }else {
                ll_market_index.setVisibility(View.GONE);
                ll_tp.setVisibility(View.GONE);
                ll_sl.setVisibility(View.GONE);
                ll_wt_price.setVisibility(View.GONE);
            }
        }else {
            ll_market_index.setVisibility(View.GONE);
            ll_tp.setVisibility(View.GONE);
            ll_sl.setVisibility(View.GONE);
            ll_wt_price.setVisibility(View.GONE);
        }







        ck_profit.isChecked();
        ck_loss.isChecked();

        // Both inputs stay disabled until their box is checked.
        et_price_profit.setEnabled(false);
        et_price_loss.setEnabled(false);

        // Checking enables the reference picker and the input; unchecking disables them, clears
        // the text and hides the tip.
        ck_profit.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if(isChecked){
                rl_type_profit.setOnClickListener((V)->{
                    showPopMenu(rl_type_profit,tv_type_profit,et_price_profit,1);
                });
                rl_type_profit.setClickable(true);
                rl_type_profit.setEnabled(true);
                et_price_profit.setEnabled(true);
                et_price_profit.setText("");
            }else {
                rl_type_profit.setEnabled(false);
                rl_type_profit.setClickable(false);
                et_price_profit.setEnabled(false);
                et_price_profit.setText("");
                tv_tips_profit.setVisibility(View.GONE);
            }
        });

        // Same for stop-loss.
        ck_loss.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if(isChecked){
                rl_type_loss.setOnClickListener((V)->{
                    showPopMenu(rl_type_loss,tv_type_loss,et_price_loss,2);
                });
                rl_type_loss.setClickable(true);
                rl_type_loss.setEnabled(true);
                et_price_loss.setEnabled(true);
                et_price_loss.setText("");
            }else {
                rl_type_loss.setEnabled(false);
                rl_type_loss.setClickable(false);
                et_price_loss.setEnabled(false);
                et_price_loss.setText("");
                tv_tips_loss.setVisibility(View.GONE);
            }
        });

        // The watchers capture the price and quantity strings as they are now.
        profitInput(et_price_profit,tv_tips_profit,price,warehouse,tv_type_profit);
        lossInput(et_price_loss,tv_tips_loss,price,warehouse,tv_type_loss);

        // Stored in fields so ticker messages can update them while the dialog is open.
        tv_marked_price = view.findViewById(R.id.tv_marked_price);       //标记价格
        tv_expect_price = view.findViewById(R.id.tv_expect_price);        //预估价格
        tv_difference = view.findViewById(R.id.tv_difference);          //委托标记差异
        // Copies the mark price with 2 places unless the label is empty or "--".
        if(tv_marked_price!=null && !StringUtils.isEmpty(tvContractValue.getText().toString()) && !tvContractValue.getText().toString().equals("--")){
            tv_marked_price.setText(StringUtils.saveCount(tvContractValue.getText().toString(),2));
        }
        // Tips checkbox, stored under Constants.TIPS.
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        // Order type label, compared below.
        String positionModeText = tvPrice.getText().toString().trim();

        //杠杆倍数
        if (leverage == 0) {
             // Shows leverage as a float, so 20 appears as "20.0x".
             tv_chengben.setText(getString(R.string.contract_cost_x)+getString(R.string.contract_full_warehouse));
        } else {
            tv_chengben.setText(getString(R.string.contract_cost_x)+leverage + "x");
        }
        // Example: quantity 100 at price 50 gives 2.
        double multiply =Double.parseDouble(warehouse) / Double.parseDouble(price);           //委托数量/委托价格=开仓价值
        double v = Double.parseDouble(price);
        // holding must be integer text here.
        iHolding = Integer.parseInt(holding);                               //仓位
        // Quantity is a whole number: the amount field takes digits alone.
        iHouse = Integer.parseInt(warehouse);                               //仓库
        // Absolute holding plus quantity. Example: holding -30 and quantity 50 give 80.
        int positionCount = 0;
        // A short holding is negated before adding.
        if(iHolding<0){
             positionCount = -iHolding + iHouse;
        }else {
             positionCount = iHolding + iHouse;
        }

        // Starting open value; merged with the position below in some branches.
        opPrice=multiply;                //开仓价值

        // No holding, example finalIM 0.02, value 2, leverageInt 10: "BTCUSD" gets imm 10 × 0.04 =
        // 0.4; other contracts get 1.02 × 0.2 = 0.204. mm is 0.01 × 2 = 0.02 either way.
        if(holding.equals("0")){
            // "BTCUSD" uses 100 / leverageInt as a factor.
            if(contract.equals("BTCUSD")){
                imm =(100/leverageInt)*(finalIM*multiply);   //初始保证金
                mm =(finalIM/2)*multiply;                 //维持保证金
            }else {
                imm =(1+finalIM)*(multiply/leverageInt);   //初始保证金
                mm =(finalIM/2)*multiply;                 //维持保证金
            }
            // Take-profit and stop-loss inputs appear only without a holding.
            include_profit_and_loss.setVisibility(View.VISIBLE);
        }else {
            // Long holding: the profit and loss block is hidden.
            if (Integer.parseInt(holding) > 0) {
                include_profit_and_loss.setVisibility(View.GONE);
                // Only "BTCUSD" uses the position-aware margin; other contracts use the simple
                // formula.
                if(contract.equals("BTCUSD")){
                    // Buying adds to the long.
                    if(side==1){               //买
                        // A buy that makes the sum zero falls back to the server's liquidation
                        // price.
                        if(iHolding+iHouse==0){                                     //如果 仓位=仓库  强平价格=预估强平价格
                            lp=new BigDecimal(liq_price).doubleValue();
                        }else if (iHolding + iHouse > 0) {                      //如果 （仓位+仓库）>0                    做多
//                    （仓位数量/开仓均价+仓库数量/委托价格）=开仓张数
                            double count = iHolding / hpPrice + iHouse / v;
                            // Example: 100 held at 50 and 50 more at 25 give 2 + 2 = 4 contracts;
                            // value equals that count.
                            double value = (iHolding + iHouse) / ((iHolding + iHouse) / count);
//                    开仓保证金=开仓张数*初始保证金系数
                            imm =(finalIM*value)*(100/leverageInt);
//                    维持保证金=维持保证金系数*开仓张数
                            mm =(finalIM/2)*value;
                        }
                    }else if(side==2){
                        // Selling subtracts the quantity: 100 held, 30 sold leave 70.
                        iHolding = Integer.parseInt(holding);                               //仓位
                        iHouse = -Integer.parseInt(warehouse);                               //仓库
                        // A sell that flattens uses the server value.
                        if(iHolding+iHouse==0){                                     //如果 仓位=仓库  强平价格=预估强平价格
                            lp=new BigDecimal(liq_price).doubleValue();
                        }else if (iHolding + iHouse > 0) {                      //如果 （仓位+仓库）>0                    做多
//                    开仓保证金=开仓张数*初始保证金系数
                            imm =finalIM*((iHolding+iHouse)/hpPrice)*(100/leverageInt);
//                    维持保证金=维持保证金系数*开仓张数
                            mm =(finalIM/2)*((iHolding + iHouse)/hpPrice);
                        }else if(iHolding + iHouse < 0){
//                    开仓保证金=开仓张数*初始保证金系数
                            imm =finalIM*(-(iHolding+iHouse)/v)*(100/leverageInt);
//                    维持保证金=维持保证金系数*开仓张数
                            mm =(finalIM/2)*(-(iHolding + iHouse)/v);
                        }
                    }
                }else {
                    imm =(1+finalIM)*(multiply/leverageInt);   //初始保证金
                    mm =(finalIM/2)*multiply;                 //维持保证金
                }
            }else if(Integer.parseInt(holding) < 0) {
                include_profit_and_loss.setVisibility(View.GONE);
                // Same "BTCUSD" rule.
                if(contract.equals("BTCUSD")){
                    // Buying against a short.
                    if(side==1) {
                        iHolding = Integer.parseInt(holding);                               //仓位
                        iHouse = Integer.parseInt(warehouse);                               //仓库
                        if(iHolding+iHouse==0){                                     //如果 仓位=仓库  强平价格=预估强平价格
                            lp=new BigDecimal(liq_price).doubleValue();
                        }else if (iHolding + iHouse > 0) {       //做空
//                    开仓保证金=开仓张数*初始保证金系数/初始保证金=保证金率/杠杆倍数
                            imm =finalIM*((iHolding+iHouse)/v)*(100/leverageInt);
//                    维持保证金=维持保证金系数*开仓张数
                            mm =(finalIM/2)*((iHolding + iHouse)/v);
                        }else if(iHolding + iHouse < 0){
//                    开仓保证金=开仓张数*初始保证金系数
                            imm =finalIM*(-(iHolding+iHouse)/hpPrice)*(100/leverageInt);
//                    维持保证金=维持保证金系数*开仓张数
                            mm =(finalIM/2)*(-(iHolding + iHouse)/hpPrice);
                        }
                    }else if(side==2){
                        // Selling adds to the short.
                        iHolding = Integer.parseInt(holding);                               //仓位
                        iHouse = -Integer.parseInt(warehouse);                               //仓库
                        if(iHolding+iHouse==0){                                     //如果 仓位=仓库  强平价格=预估强平价格
                            lp=new BigDecimal(liq_price).doubleValue();
                        }else if (iHolding + iHouse < 0) {       //做空
//                    开仓保证金=开仓张数*初始保证金系数/初始保证金=保证金率/杠杆倍数
                            imm =finalIM*(-(iHolding+iHouse)/hpPrice)*(100/leverageInt);
//                    维持保证金=维持保证金系数*开仓张数
                            mm =(finalIM/2)*(-(iHolding + iHouse))/hpPrice;
                        }
                    }
                }else {
                    imm =(1+finalIM)*(multiply/leverageInt);   //初始保证金
                    mm =(finalIM/2)*multiply;                 //维持保证金
                }
            }
        }
        // Logs the margins.
        LogUtils.e("immmmmmmm", StringUtils.saveCount(imm+"",8));
        LogUtils.e("immmmmmmm", StringUtils.saveCount(mm+"",6));
        // Buy side: fills the summary and estimates the liquidation price.
        if (side == 1) {
            // Resulting position after the buy.
            v1 = Integer.parseInt(holding) + Integer.parseInt(warehouse);
                tv_cang.setText(v1+"");
                tv_mode.setText(getString(R.string.contract_purchase));
                tv_mode.setTextColor(Color.parseColor("#01C38E"));
            // Copies the order-type label when it equals one of six strings.
            if (positionModeText.equals(getString(R.string.contract_limit_order))) {
                tv_price_mode.setText(getString(R.string.contract_limit_order));
            } else if (positionModeText.equals(getString(R.string.contract_market_order))) {
                tv_price_mode.setText(getString(R.string.contract_market_order));
            }else  if (positionModeText.equals(getString(R.string.transaction_stop_limit))) {
                tv_price_mode.setText(getString(R.string.transaction_stop_limit));
            } else if (positionModeText.equals(getString(R.string.transaction_market_price_stop_loss))) {
                tv_price_mode.setText(getString(R.string.transaction_market_price_stop_loss));
            }else  if (positionModeText.equals(getString(R.string.transaction_limit_profit))) {
                tv_price_mode.setText(getString(R.string.transaction_limit_profit));
            } else if (positionModeText.equals(getString(R.string.transaction_market_price_surplus))) {
                tv_price_mode.setText(getString(R.string.transaction_market_price_surplus));
            }

            tv_price_mode.setTextColor(Color.parseColor("#01C38E"));
            tv_second_mode.setText(getString(R.string.contract_purchase));
            tv_second_mode.setTextColor(Color.parseColor("#01C38E"));
            // Cost text plus the coin, such as "0.2068BTC".
            tv_10.setText(tvInEnd.getText().toString().trim() + contract.replace("USD", ""));
            tv_dg_sell_in.setText(getString(R.string.contract_purchase));
            // Sign stripped from the position text.
            String s = v1+"";
            if (s.contains("-")) {
                s = s.replace("-", "");
            }
                Double.parseDouble(s);
            //判断如果仓位为0的时候显示强平价格
            if(holding.equals("0")){
                // No holding, isolated: lp = multiplier × positionCount / (opPrice + imm − mm).
                // Example: 1 × 100 / (2 + 0.184) ≈ 45.79. Cross margin also adds available_balance
                // minus tvInEnd.
                if(!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))){
//                    做多公式：强平价格=BTC张数/(开仓均价+(开仓保证金-维持保证金))
                    lp=multiplier*positionCount/(opPrice+(imm -mm));
                }else {
//                    强平价格=BTC张数/(开仓均价+(开仓保证金-维持保证金)+全仓可用余额-在侧订单保证金)
                    lp=multiplier*positionCount/(opPrice+(imm -mm)+Double.parseDouble(available_balance)-Double.parseDouble(tvInEnd.getText().toString()));
                }
            }else {
                // Long holding: a buy that flattens uses the server value; a larger long merges
                // the open value.
                if (Integer.parseInt(holding) > 0) {
                    if (v1 == 0) {
                        lp=new BigDecimal(liq_price).doubleValue();
                    } else if (v1 > 0) {
                        // Adds the held value holding / hpPrice.
                        opPrice = opPrice + new BigDecimal(Double.parseDouble(holding)/hpPrice).doubleValue();
                        opPrice = new BigDecimal(opPrice).abs().doubleValue();
                        if(!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))){
//                    做多公式：强平价格=BTC张数/(开仓均价+(开仓保证金-维持保证金))
                            lp=multiplier*positionCount/(opPrice+(imm -mm));
                        }else {
//                    强平价格=BTC张数/(开仓均价+(开仓保证金-维持保证金)+全仓可用余额-在侧订单保证金)
                            lp=multiplier*positionCount/(opPrice+(imm -mm)+Double.parseDouble(available_balance)-Double.parseDouble(tvInEnd.getText().toString()));
                        }
                    }

                } else if (Integer.parseInt(holding) < 0) {
                    if (v1 == 0) {
                        lp=new BigDecimal(liq_price).doubleValue();
                    } else if (v1 > 0) {
                        if(!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))){
//                    做多公式：强平价格=BTC张数/(开仓均价+(开仓保证金-维持保证金))
                            lp=multiplier*positionCount/(opPrice+(imm -mm));
                        }else {
//                    强平价格=BTC张数/(开仓均价+(开仓保证金-维持保证金)+全仓可用余额-在侧订单保证金)
                            lp=multiplier*positionCount/(opPrice+(imm -mm)+Double.parseDouble(available_balance)-Double.parseDouble(tvInEnd.getText().toString()));
                        }
                    } else if (v1 < 0) {
                        opPrice = opPrice + new BigDecimal(Double.parseDouble(holding)/hpPrice).doubleValue();
                        opPrice = new BigDecimal(opPrice).abs().doubleValue();
                        if(!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))){
//                    做多公式：强平价格=BTC张数/(开仓均价+(开仓保证金-维持保证金))
                            lp=multiplier*positionCount/(opPrice+(imm -mm));
                        }else {
//                    强平价格=BTC张数/(开仓均价+(开仓保证金-维持保证金)+全仓可用余额-在侧订单保证金)
                            lp=multiplier*positionCount/(opPrice+(imm -mm)+Double.parseDouble(available_balance)-Double.parseDouble(tvInEnd.getText().toString()));
                        }
                    }

                }
            }

            // A negative lp, detected by "-" in its text, is replaced with 1000000.
            if(String.valueOf(lp).contains("-")){       //不会强平 设置为标记
                lp=1000000;
            }
            // Distance shown as "(mark − lp) / mark × 100%"; ticker messages keep updating it.
            if(mark_price!=null) {
                //委托差异 = （标记价格-强平价格）|/标记价格*100%
                BigDecimal bigDecimal = new BigDecimal(mark_price).abs();
                // lp goes through saveCount with 2 places first.
                BigDecimal subtract = bigDecimal.subtract(new BigDecimal(StringUtils.saveCount(lp+"",2)).abs());
                double v2 = subtract.doubleValue() / bigDecimal.doubleValue();
                double v3 = v2 * 100;
                LogUtils.e("baifen",StringUtils.saveCount(subtract+"",2)+"---lp-----"+lp+"-----bigDecimal-----"+bigDecimal.doubleValue());
                String s1 = StringUtils.saveCount(subtract + "", 2);
                if(s1.contains("-")){
                    s1=s1.replace("-","");
                }
                tv_difference.setText(StringUtils.saveCount(v3 + "", 2) + "%(" + s1 + ")");
            }


        }else if (side == 2) {
            // Resulting position after the sell.
            v1 = Integer.parseInt(holding) + -Integer.parseInt(warehouse);
                tv_cang.setText(v1+"");

                // Short-side cost with the coin.
                tv_10.setText(tvOutEnd.getText().toString().trim() + contract.replace("USD", ""));
                tv_mode.setText(getString(R.string.contract_sell_out));
                tv_mode.setTextColor(Color.parseColor("#FF012E"));
            if (positionModeText.equals(getString(R.string.contract_limit_order))) {
                tv_price_mode.setText(getString(R.string.contract_limit_order));
            } else if (positionModeText.equals(getString(R.string.contract_market_order))) {
                tv_price_mode.setText(getString(R.string.contract_market_order));
            } else  if (positionModeText.equals(getString(R.string.transaction_stop_limit))) {
                tv_price_mode.setText(getString(R.string.transaction_stop_limit));
            } else if (positionModeText.equals(getString(R.string.transaction_market_price_stop_loss))) {
                tv_price_mode.setText(getString(R.string.transaction_market_price_stop_loss));
            }else  if (positionModeText.equals(getString(R.string.transaction_limit_profit))) {
                tv_price_mode.setText(getString(R.string.transaction_limit_profit));
            } else if (positionModeText.equals(getString(R.string.transaction_market_price_surplus))) {
                tv_price_mode.setText(getString(R.string.transaction_market_price_surplus));
            }
                tv_price_mode.setTextColor(Color.parseColor("#FF012E"));
            tv_second_mode.setText(getString(R.string.contract_sell_out));
            tv_second_mode.setTextColor(Color.parseColor("#FF012E"));
            tv_dg_sell_in.setText(getString(R.string.contract_sell_out));

            // Sign stripped from the position text.
            String s1 = v1+"";
                if (s1.contains("-")) {
                    s1 = s1.replace("-", "");
                }
                Double.parseDouble(s1);

            //判断如果仓位为0的时候显示强平价格
            if(holding.equals("0")){
                // Sell formula subtracts the margin. Example: 1 × 100 / (2 − 0.184) ≈ 55.07. Cross
                // margin also subtracts available_balance and tvOutEnd.
                if(!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))){
//                    做空公式：强平价格=BTC张数/(开仓均价-(开仓保证金-维持保证金))
                    lp=multiplier*positionCount/(opPrice-(imm -mm));
                }else {
//                    强平价格=BTC张数/(开仓均价-(开仓保证金-维持保证金)-全仓可用余额-在侧订单保证金)
                    lp=multiplier*positionCount/(opPrice-(imm -mm)-Double.parseDouble(available_balance)-Double.parseDouble(tvOutEnd.getText().toString()));
                }
            }else {
                // Long holding sold: flattening uses the server value.
                if (Integer.parseInt(holding) > 0) {
                    if (v1 == 0) {
                        lp=new BigDecimal(liq_price).doubleValue();
                    } else if (v1 > 0) {
                        if(!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))){
//                    做空公式：强平价格=BTC张数/(开仓均价-(开仓保证金-维持保证金))
                            lp=multiplier*positionCount/(opPrice-(imm -mm));
                        }else {
//                    强平价格=BTC张数/(开仓均价-(开仓保证金-维持保证金)-全仓可用余额-在侧订单保证金)
                            lp=multiplier*positionCount/(opPrice-(imm -mm)-Double.parseDouble(available_balance)-Double.parseDouble(tvOutEnd.getText().toString()));
                        }
                    } else if (v1 < 0) {
                        opPrice = opPrice + new BigDecimal(Double.parseDouble(holding)/hpPrice).doubleValue();
                        opPrice = new BigDecimal(opPrice).abs().doubleValue();
                        if(!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))){
//                    做空公式：强平价格=BTC张数/(开仓均价-(开仓保证金-维持保证金))
                            lp=multiplier*positionCount/(opPrice-(imm -mm));
                        }else {
//                    强平价格=BTC张数/(开仓均价-(开仓保证金-维持保证金)-全仓可用余额-在侧订单保证金)
                            lp=multiplier*positionCount/(opPrice-(imm -mm)-Double.parseDouble(available_balance)-Double.parseDouble(tvOutEnd.getText().toString()));
                        }
                    }

                } else if (Integer.parseInt(holding) < 0) {
                    if (v1 == 0) {
                        lp=new BigDecimal(liq_price).doubleValue();
                    } else if (v1 < 0) {
                        opPrice = opPrice + new BigDecimal(Double.parseDouble(holding)/hpPrice).doubleValue();
                        opPrice = new BigDecimal(opPrice).abs().doubleValue();
                        if(!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))){
//                    做空公式：强平价格=BTC张数/(开仓均价-(开仓保证金-维持保证金))
                            lp=multiplier*positionCount/(opPrice-(imm -mm));
                        }else {
//                    强平价格=BTC张数/(开仓均价-(开仓保证金-维持保证金)-全仓可用余额-在侧订单保证金)
                            lp=multiplier*positionCount/(opPrice-(imm -mm)-Double.parseDouble(available_balance)-Double.parseDouble(tvOutEnd.getText().toString()));

                        }
                    }
                }
            }
            // Negative lp becomes 1000000.
            if(String.valueOf(lp).contains("-")){       //不会强平 设置为标记
                lp=1000000;
            }
            // Distance for a sell is lp − mark.
            if(mark_price!=null) {
                //委托差异 =（|强平价格-标记价格）/标记价格*100%
                BigDecimal bigDecimal = new BigDecimal(mark_price).abs();
                // Rounded lp minus mark.
                BigDecimal subtract = new BigDecimal(StringUtils.saveCount(lp+"",2)).abs().subtract(bigDecimal);
                double v2 = subtract.doubleValue() / bigDecimal.doubleValue();
                double v3 = v2 * 100;
                LogUtils.e("baifen",StringUtils.saveCount(subtract+"",2)+"---lp-----"+lp+"-----bigDecimal-----"+bigDecimal.doubleValue());
                String s = StringUtils.saveCount(subtract + "", 2);
                if(s.contains("-")){
                    s=s.replace("-","");
                }
                tv_difference.setText(StringUtils.saveCount(v3 + "", 2) + "%(" + s + ")");
            }

        }
        // Expected liquidation price with price_scale places; the confirm button parses this text
        // back.
        tv_expect_price.setText(""+StringUtils.saveCount(lp+"",price_scale));
        // Both strings must be present.
        if (!StringUtils.isEmpty(warehouse) && !StringUtils.isEmpty(price)) {
            double warehouseDou = Float.parseFloat(warehouse);
            // Type 1 uses the typed price; every other type uses currentPrice here.
            if(type==1){
               parseprice = Float.parseFloat(price);
            }else {
                parseprice=currentPrice;
            }
            // Example: quantity 100 at 50 shows "2" plus the coin after saveCount.
            tv_value.setText(StringUtils.saveCount(warehouseDou / parseprice+"",4) + contract.replace("USD", ""));

            // Types 1, 3 and 5 name the typed price; 2, 4 and 6 name the market price.
            if (type== 1 || type== 3|| type== 5) {
                tv_what.setText(" " + getString(R.string.contract_at) + StringUtils.saveCount(etPrice.getText().toString(),price_scale) + " " + getString(R.string.contract_price_t) + " " + etWarehouse.getText().toString() + getString(R.string.pice)+contract.replace("USD",""));
            } else if (type == 2|| type== 4|| type== 6) {
                tv_what.setText(" " + getString(R.string.contract_at) + getString(R.string.contract_market_price) + " " + getString(R.string.contract_price_t) + " " + etWarehouse.getText().toString() + getString(R.string.pice)+contract.replace("USD",""));
            }
            // Trigger types show the trigger row.
            if (type != 1 && type != 2) {
                ll_trigger_dialog.setVisibility(View.VISIBLE);
                // A trigger above currentPrice gets contract_up, otherwise contract_down.
                if(Double.parseDouble(etTriggerPrice.getText().toString().trim())>currentPrice){
                    tv_trigger_dialog.setText("："+tvTrigger.getText().toString() + " @ " + etTriggerPrice.getText().toString().trim() + getString(R.string.contract_up));
                }else {
                    tv_trigger_dialog.setText("："+tvTrigger.getText().toString() + " @ " + etTriggerPrice.getText().toString().trim() + getString(R.string.contract_down));
                }
            } else {
                ll_trigger_dialog.setVisibility(View.GONE);
            }

            // Balance with 4 places, or "0" when empty.
            if(!StringUtils.isEmpty(available_balance)){
                tv_can.setText(StringUtils.saveCount(available_balance,4));
            }else {
                tv_can.setText(StringUtils.saveCount("0",4));
            }

            LogUtils.e("开仓价值-----"+StringUtils.saveCount(opPrice,10)+"--------开仓保证金------"+StringUtils.saveCount(imm,10)+"----维持保证金----"+StringUtils.saveCount(mm,10)+"------lp-----"+lp+"------乘数-----"+StringUtils.saveCount(multiplier,10));
            LogUtils.e("仓位====="+positionCount+"-----价格====="+v);
        }


        // Stores the tips choice.
        checkbox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                SPUtils.getInstance().putBoolean(Constants.TIPS, true);
            } else {
                SPUtils.getInstance().putBoolean(Constants.TIPS, false);
            }
        });



        // Coin name inside the remark text.
        tv_tips.setText(getString(R.string.contract_remarks) + contract.replace("USD", "") + getString(R.string.contract_remarks_bhd));

        // Cancel closes the dialog.
        tv_dg_cancel.setOnClickListener((View view1) -> {
            alertDialog.dismiss();
        });

        // Sets the order price for the checks; types 3 to 6 keep the earlier value.
        if(type==1){
         etPriceString = Double.parseDouble(etPrice.getText().toString().trim());
        }else if(type==2){
            etPriceString=currentPrice;
        }
        // Confirm checks take-profit and stop-loss bounds, then sends the order.
        tv_dg_sell_in.setOnClickListener((View view11) -> {
                // Take-profit rules for a buy: at least the order price, the liquidation price and
                // the chosen reference; for a sell, at most each of them.
                if(ck_profit.isChecked()){
                    if(StringUtils.isEmpty(et_price_profit.getText().toString())){
                        ToastUtils.showShort(getString(R.string.input_tp));
                        return;
                    }
                    // lpPrice is refreshed only inside this take-profit branch; stop-loss checks
                    // without take-profit use the earlier value.
                    lpPrice=Double.parseDouble(tv_expect_price.getText().toString().trim());
                    String tp = et_price_profit.getText().toString();
                    // Buy-side take-profit.
                    if(side==1){                                                        //买
                        LogUtils.e("盘口价格----"+(currentPrice)+"-----标记价格-----"+mark_price+"-------指数价格-------"+index_price+"--------强平价格=----"+(lpPrice)+"-----委托价格-----"+etPriceString);
                        if(Double.parseDouble(tp)<etPriceString){
                            ToastUtils.showShort(getString(R.string.tp_low_c));
                            return;
                        }
                        if(Double.parseDouble(tp)<lpPrice){
                            ToastUtils.showShort(getString(R.string.tp_low_l));
                            return;
                        }
                        if(tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))){
                            if(Double.parseDouble(tp)<currentPrice){              //大于等于盘口价格
                                ToastUtils.showShort(getString(R.string.tp_low_y));
                                return;
                            }
                        }else  if(tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))){
                            if(Double.parseDouble(tp)<Double.parseDouble(mark_price)){    //大于等于标记价格
                                ToastUtils.showShort(getString(R.string.tp_low_b));
                                return;
                            }
                        }else  if(tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))){
                            if(Double.parseDouble(tp)<Double.parseDouble(index_price)){    //大于等于指数价格
                                ToastUtils.showShort(getString(R.string.tp_low_z));
                                return;
                            }
                        }
                    }else if(side==2){                                              //卖
                        LogUtils.e("盘口价格----"+(currentPrice)+"-----标记价格-----"+mark_price+"-------指数价格-------"+index_price+"--------强平价格=----"+(lpPrice)+"-----委托价格-----"+etPriceString);
                        // Sell-side take-profit.
                        if(Double.parseDouble(tp)>etPriceString){
                            ToastUtils.showShort(getString(R.string.tp_high_c));
                            return;
                        }
                        if(Double.parseDouble(tp)>lpPrice){
                            ToastUtils.showShort(getString(R.string.tp_high_l));
                            return;
                        }
                        if(tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))){
                            if(Double.parseDouble(tp)>currentPrice){              //小于等于盘口价格
                                ToastUtils.showShort(getString(R.string.tp_high_y));
                                return;
                            }
                        }else  if(tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))){
                            if(Double.parseDouble(tp)>Double.parseDouble(mark_price)){    //小于等于标记价格
                                ToastUtils.showShort(getString(R.string.tp_high_b));
                                return;
                            }
                        }else  if(tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))){
                            if(Double.parseDouble(tp)>Double.parseDouble(index_price)){    //小于等于指数价格
                                ToastUtils.showShort(getString(R.string.tp_high_z));
                                return;
                            }
                        }
                    }
                }
                // Stop-loss rules for a buy: at most the order price and reference, at least the
                // liquidation price; for a sell, at least the order price and reference, at most
                // the liquidation price.
                if(ck_loss.isChecked()){
                    if(StringUtils.isEmpty(et_price_loss.getText().toString())){
                        ToastUtils.showShort(getString(R.string.input_sl));
                        return;
                    }
                    String sl = et_price_loss.getText().toString();
                    // Buy-side stop-loss.
                    if(side==1){                                                        //买
                        LogUtils.e("盘口价格----"+(currentPrice)+"-----标记价格-----"+mark_price+"-------指数价格-------"+index_price+"--------强平价格=----"+(lpPrice)+"-----委托价格-----"+etPriceString);
                        if(Double.parseDouble(sl)>etPriceString){
                            ToastUtils.showShort(getString(R.string.sl_high_c));
                            return;
                        }
                        if(Double.parseDouble(sl)<lpPrice){
                            ToastUtils.showShort(getString(R.string.sl_low_l));
                            return;
                        }
                        if(tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))){
                            if(Double.parseDouble(sl)>currentPrice){              //小于等于盘口价格
                                ToastUtils.showShort(getString(R.string.sl_high_y));
                                return;
                            }
                        }else  if(tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))){
                            if(Double.parseDouble(sl)>Double.parseDouble(mark_price)){    //小于等于标记价格
                                ToastUtils.showShort(getString(R.string.sl_high_b));
                                return;
                            }
                        }else  if(tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))){
                            if(Double.parseDouble(sl)>Double.parseDouble(index_price)){    //小于等于指数价格
                                ToastUtils.showShort(getString(R.string.sl_high_z));
                                return;
                            }
                        }
                    }else if(side==2){                                              //卖
                        LogUtils.e("盘口价格----"+(currentPrice)+"-----标记价格-----"+mark_price+"-------指数价格-------"+index_price+"--------强平价格=----"+(lpPrice)+"-----委托价格-----"+etPriceString);
                        // Sell-side stop-loss.
                        if(Double.parseDouble(sl)<etPriceString){
                            ToastUtils.showShort(getString(R.string.sl_low_c));
                            return;
                        }
                        if(Double.parseDouble(sl)>lpPrice){
                            ToastUtils.showShort(getString(R.string.sl_high_l));
                            return;
                        }
                        if(tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))){
                            if(Double.parseDouble(sl)<currentPrice){              //大于等于盘口价格
                                ToastUtils.showShort(getString(R.string.sl_low_y));
                                return;
                            }
                        }else  if(tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))){
                            if(Double.parseDouble(sl)<Double.parseDouble(mark_price)){    //大于等于标记价格
                                ToastUtils.showShort(getString(R.string.sl_low_b));
                                return;
                            }
                        }else  if(tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))){
                            if(Double.parseDouble(sl)<Double.parseDouble(index_price)){    //大于等于指数价格
                                ToastUtils.showShort(getString(R.string.sl_low_z));
                                return;
                            }
                        }
                    }

                }

            // Sends the order with the dialog's inputs.
            sellInContract(et_price_profit,et_price_loss,ck_profit,ck_loss);
        });
        // Stored in the shared slot; sellInContract's response dismisses it.
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();

    }


    /**
     * Creates lists and adapters, starts the config load and joins the shared socket.
     */
    @Override
    protected void initData() {
        // Lists must exist before the adapters are built on them.
        leftData = new ArrayList<>();
        rightData = new ArrayList<>();
        data = new ArrayList<>();//合约资产列表
        finalList = new ArrayList<>();

        contract = SPUtils.getInstance().getString("contract_unit");//获取当前选择的哪一项
        // Adapter bound to lastList, which later loads refill in place.
        adapter = new CurrentUnitDelegationAdapter(getActivity(), lastList);
        if (lvActiveList != null) {
            lvActiveList.setAdapter(adapter);
            setListViewHeight(lvActiveList);//设置显示listview个数
        }

        // Bid and ask adapters.
        initLeftAdapter();
        intiRightAdapter();
        // Config load on a pool thread.
        getSymbolList2();//获取合约列表
        // Built after the load starts; the load's UI block checks for null.
        contractItemAdapter = new NewUnitContractItemAdapter(getActivity(), finalList);//合约币列表


        // Default depth label until the config load sets it from price_scale.
        if (contract.equals("BTCUSD")) {
            if (tvDepth!=null) {
                tvDepth.setText("0.1");
            }
        } else {
            if (tvDepth!=null) {
                tvDepth.setText("0.01");
            }
        }

        // Shared socket for this URL; the listener is removed in onDestroy.
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New+"v1");
        if(webSocket!=null){
            webSocket.addListener(socketListener);
        }
    }



    /**
     * Stop-loss input watcher; the captured o_price argument is passed to windowResult as the
     * order price.
     */
    private void lossInput(EditText etPrice, TextView tvStop, String o_price, String o_amount, TextView tvIsBuySide) {
        // Sets the price type used in the projected text.
        priceType = getString(R.string.contract_market_price);
        // Attached once per dialog.
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Trims decimals beyond price_scale.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + price_scale + 1);
                        etPrice.setText(s);
                        etPrice.setSelection(s.length());
                    }
                }
                //判断第一个字符如果是点，则在前面加上0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(s.length());
                }
                // Cuts "05" to "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(s.subSequence(0, 1));
                    }
                }
            }

            // Shows or hides the tip and updates the projected loss.
            @Override
            public void afterTextChanged(Editable editable) {
                // Text to project.
                String str = editable.toString();
                // Empty input hides the tip.
                if (StringUtils.isEmpty(str)) {
                    tvStop.setVisibility(View.GONE);
                } else {
                    tvStop.setVisibility(View.VISIBLE);
                    // "BTCUSD" snapping as in the other price fields.
                    if (str.contains(".") && !String.valueOf(str.charAt(str.length() - 1)).equals(".")) {
                        String[] split = str.split("\\.");
                        // Snaps only once all decimals are typed.
                        if (price_scale == split[1].length() && contract.equals("BTCUSD") && !String.valueOf(str.charAt(str.length() - 1)).equals(".")) {//BTCUSD 末位只取0或5
                            int i = Integer.parseInt(String.valueOf(str.substring(str.length() - 1, str.length())));
                            if (i > 5) {
                                str = str.substring(0, str.length() - 1) + "5";
                                etPrice.setText(str);
                                etPrice.setSelection(etPrice.getText().length());


                            } else if (i < 5 && i > 0) {

                                str = str.substring(0, str.length() - 1) + "0";
                                etPrice.setText(str);
                                etPrice.setSelection(etPrice.getText().length());

                            }

                        }

                        etPrice.setSelection(etPrice.getText().length());


                    }
                    // "0" is the fallback text; windowResult replaces the label arguments by side
                    // and direction.
                    windowResult(str, "0", o_price, o_amount, tvIsBuySide.getText().toString(), tvStop, getString(R.string.contract_estimate_loss), getString(R.string.contract_down_tips), getString(R.string.contract_loss));
                }
            }
        });
    }


    /**
     * Writes the projected close result for a trigger price into tvStop. str and all_price must
     * parse as BigDecimal. A zero str clears tvStop; all_price must be non-zero, because
     * BigDecimal.divide throws ArithmeticException on a zero divisor. Each division keeps 8
     * decimals with HALF_DOWN rounding. The labels passed in
     * are replaced according to side and price direction.
     */
    private void windowResult(String str, String o_price, String all_price, String o_amount, String textAll, TextView tvStop, String tipsLoss, String upNetIncrease, String loss) {
        // The trigger price must parse as BigDecimal.
        BigDecimal bigDecimal = new BigDecimal(str);
        // Zero clears the text.
        if (bigDecimal.signum() == 0) {
            tvStop.setText("");
            return;
        }
        // Order price, the divisor below.
        BigDecimal bigDecimalAll_price = new BigDecimal(all_price);
        BigDecimal bigDecimalO_amount = new BigDecimal(o_amount);
        String resultString = "";
        // Buy projection: amount / order price − amount / trigger. Example: 100 / 50 − 100 / 40 =
        // −0.5 BTC; a trigger below the order price picks the loss labels.
        if (side == 1) {//买
//            平仓数量=仓位合约数量 / 成交价格 - 仓位合约数量 / 止损价格
            if (bigDecimal.doubleValue() < bigDecimalAll_price.doubleValue()) {
                // Below the order price: loss labels.
                tipsLoss = getString(R.string.contract_estimate_loss);
                upNetIncrease = getString(R.string.contract_down_tips);
            } else if (bigDecimal.doubleValue() >= bigDecimalAll_price.doubleValue()) {
                tipsLoss = getString(R.string.contract_estimate_profit);
                upNetIncrease = getString(R.string.contract_up_tips);
            }
            // 8 places, HALF_DOWN.
            BigDecimal divide = bigDecimalO_amount.divide(bigDecimalAll_price, 8, RoundingMode.HALF_DOWN);
            BigDecimal divide1 = bigDecimalO_amount.divide(bigDecimal, 8, RoundingMode.HALF_DOWN);
            resultString = StringUtils.saveCount(divide.subtract(divide1).toString(), 8) + " BTC";


            // Replaces the text, putting the labels before the amount.
            resultString = textAll + upNetIncrease + " " + bigDecimal + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + loss + " " + tipsLoss + "\n" + resultString;

        } else if (side == 2) {//卖
            // 平仓数量=仓位合约数量 / 止损价格 - 仓位合约数量 / 成交价格
            if (bigDecimal.doubleValue() < bigDecimalAll_price.doubleValue()) {
                // Sell below the order price: profit labels. Example: 100 / 40 − 100 / 50 = 0.5.
                tipsLoss = getString(R.string.contract_estimate_profit);
                upNetIncrease = getString(R.string.contract_down_tips);

            } else if (bigDecimal.doubleValue() >= bigDecimalAll_price.doubleValue()) {
                tipsLoss = getString(R.string.contract_estimate_loss);
                upNetIncrease = getString(R.string.contract_up_tips);
            }

            // Trigger first for a sell.
            BigDecimal divide = bigDecimalO_amount.divide(bigDecimal, 8, RoundingMode.HALF_DOWN);
            BigDecimal divide1 = bigDecimalO_amount.divide(bigDecimalAll_price, 8, RoundingMode.HALF_DOWN);

            resultString = StringUtils.saveCount(divide.subtract(divide1).toString(), 8) + " BTC";
            // Same text layout as the buy.
            resultString = textAll + upNetIncrease + " " + bigDecimal + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + loss + " " + tipsLoss + "\n" + resultString;
        } else {
            // Other side values show the fallback.
            resultString = o_price;
        }
        // Writes the result.
        tvStop.setText(resultString);
    }

    /**
     * Take-profit input watcher, like lossInput but with the profit labels as defaults.
     */
    private void profitInput(EditText etPrice, TextView tvStop, String all_price, String o_amount, TextView tvIsBuySIde) {
        // Sets the price type text.
        priceType = getString(R.string.contract_market_price);
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + price_scale + 1);
                        etPrice.setText(s);
                        etPrice.setSelection(s.length());
                    }
                }
                //判断第一个字符如果是点，则在前面加上0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(s.length());
                }
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(s.subSequence(0, 1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty hides the tip; otherwise the projection updates.
                String str = editable.toString();
                if (StringUtils.isEmpty(str)) {
                    tvStop.setVisibility(View.GONE);
                } else {
                    tvStop.setVisibility(View.VISIBLE);
                    if (str.contains(".") && !String.valueOf(str.charAt(str.length() - 1)).equals(".")) {
                        String[] split = str.split("\\.");
                        if (price_scale == split[1].length() && contract.equals("BTCUSD") && !String.valueOf(str.charAt(str.length() - 1)).equals(".")) {//BTCUSD 末位只取0或5
                            int i = Integer.parseInt(String.valueOf(str.substring(str.length() - 1, str.length())));
                            if (i > 5) {
                                str = str.substring(0, str.length() - 1) + "5";
                                etPrice.setText(str);
                                etPrice.setSelection(etPrice.getText().length());


                            } else if (i < 5 && i > 0) {

                                str = str.substring(0, str.length() - 1) + "0";
                                etPrice.setText(str);
                                etPrice.setSelection(etPrice.getText().length());

                            }

                        }

                        etPrice.setSelection(etPrice.getText().length());//光标移到末尾


                    }
                    // Profit labels as defaults.
                    windowResult(str, "0", all_price, o_amount, tvIsBuySIde.getText().toString(), tvStop, getString(R.string.contract_estimate_profit), getString(R.string.contract_up_tips), getString(R.string.contract_profit));

                }
            }
        });
    }


    /**
     * Loads "unit.txt" on a pool thread, applies the matching contract's settings and refreshes
     * the popup list and labels.
     */
    private void getSymbolList2() {
        // Needs an activity to read the file.
        if (getActivity()==null) return;
        // Runs off the UI thread.
        Runnable runnable = () -> {
            // Local asset data.
            String assetsData = FileUtils.readData(getActivity(), "unit.txt");
            LogUtils.e("assetsData", assetsData);
            if (!StringUtils.isEmpty(assetsData)) {
                // Replaces data with the parsed list.
                data = new Gson().fromJson(assetsData, SymbolListUnitInfo.class).getData();
                contract = SPUtils.getInstance().getString("contract_unit");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        SymbolListUnitInfo.DataBean dataBean = data.get(i);
                        // Null beans and unnamed entries are skipped.
                        if (dataBean == null) continue;
                        String name = dataBean.getName();
                        if (StringUtils.isEmpty(name)) continue;
                        // Matching contract supplies the settings.
                        if (name.equals(contract)) {
                            // multiplier is read only when take_rate is present.
                            if (!StringUtils.isEmpty(dataBean.getTake_rate())) {
                                take_rate = Double.parseDouble(dataBean.getTake_rate());
                                String multiplier1 = dataBean.getMultiplier();
                                if (!StringUtils.isEmpty(multiplier1)) {
                                    BigDecimal bigDecimal = new BigDecimal(multiplier1);
                                    multiplier = bigDecimal.abs().doubleValue();
                                }

                            }


                            // Decimals for prices, also stored in MyApplication.DEPTHUNIT.
                            price_scale = dataBean.getPrice_scale();
                            MyApplication.DEPTHUNIT = price_scale;
                            // Leverage choices and cap for the leverage screen.
                            changeLeverages = dataBean.getLeverages();
                            max_leverage = dataBean.getMax_leverage();
                            // First-tier rate for vdsIM.
                            String im = dataBean.getIm();
                            if (!StringUtils.isEmpty(im)) {
                                BigDecimal bigDecimal = new BigDecimal(im);
                                baseIm = bigDecimal.doubleValue();
                            }

                        }

                    }

                }
                // Refilled in place for the adapter.
                if (finalList != null) {
                    finalList.clear();
                    if (data != null) {

                        finalList.addAll(data);
                    }

                }
                // UI updates.
                getActivity().runOnUiThread(() -> {
                    if (contractItemAdapter != null) {
                        contractItemAdapter.notifyDataSetChanged();
                    }
                    // Sets the currency labels of the matching contract.
                    for (int i = 0; i < finalList.size(); i++) {
                        if (finalList.get(i) == null) continue;
                        SymbolListUnitInfo.DataBean dataBean = finalList.get(i);
                        if (StringUtils.isEmpty(dataBean.getName())) continue;
                        if (dataBean.getName().equals(contract)) {
                            if (tvB != null) {
                                tvB.setText(finalList.get(i).getCurrency());
                            }
                            if (tvC != null) {
                                tvC.setText(finalList.get(i).getCurrency());
                            }
                            if (tvD != null) {
                                tvD.setText(finalList.get(i).getCurrency());
                            }

                        }
                    }
                    // Depth label: price_scale 2 gives "0.01".
                    StringBuilder stringBuilder = new StringBuilder("0.");
                    for (int i = 0; i < price_scale - 1; i++) {
                        if (price_scale != 1) {
                            stringBuilder.append("0");
                        }
                    }
                    if (tvDepth != null) {
                        tvDepth.setText(stringBuilder.toString() + "1");

                    }

                });


            }
        };

        // Starts the load.
        ThreadManager.getShortPool().execute(runnable);

    }

    /**
     * 买卖
     */

    private void sellInContract(EditText etTpPrice, EditText etSlPrice, CheckBox cv_stop_profit, CheckBox cv_stop_loss) {
        // Loading indicator hidden by each response path.
        showDialog();

        // price and trigger_price by type.
        String price = "";
        String trigger_price = "";
        // 1 limit: typed price; 2 market: "0"; 3 and 5: typed price plus trigger; 4 and 6: "0"
        // plus trigger.
        if (type == 1) {
            price = etPrice.getText().toString().trim();
            trigger_price = "0";
        } else if (type == 2) {
            price = "0";
            trigger_price = "0";
        } else if (type == 3) {
            price = etPrice.getText().toString().trim();
            trigger_price = etTriggerPrice.getText().toString().trim();
        } else if (type == 4) {
            price = "0";
            trigger_price = etTriggerPrice.getText().toString().trim();
        } else if (type == 5) {
            price = etPrice.getText().toString().trim();
            trigger_price = etTriggerPrice.getText().toString().trim();
        } else if (type == 6) {
            price = "0";
            trigger_price = etTriggerPrice.getText().toString().trim();
        }
        // Passive flag.
        if (ckPassive.isChecked()) {
            passive = 1;
        } else {
            passive = 0;
        }

        // Trigger-close flag.
        if (ckTriggerClosure.isChecked()) {
            trigger_close = 1;
        } else {
            trigger_close = 0;
        }

        LogUtils.e("ischeckd", passive + "-------" + ckPassive.isChecked());
        // Order parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("amount", etWarehouse.getText().toString().trim());
        params.put("price", price);
        params.put("type", type);
        params.put("side", side);
        // Stored contract.
        contract = SPUtils.getInstance().getString("contract_unit");
        params.put("name", contract);
        // leverage is a float, so 0.0 marks cross margin.
        params.put("leverage", leverage);
        //passive   被动委托, 0-否, 1-是
        params.put("passive", passive);
        //订单触发价
        params.put("trigger_price", trigger_price);
        //订单触发价类型
        params.put("trigger_type", trigger_type);
        // Trigger-close flag.
        params.put("trigger_close", trigger_close);
        // Take-profit parameters only when checked.
        if (cv_stop_profit.isChecked()) {
            //订单止盈委托类型
            params.put("tp_type", tp_type);
            //订单止盈委托价
            params.put("tp_price", etTpPrice.getText().toString());
        }
        // Stop-loss parameters only when checked.
        if (cv_stop_loss.isChecked()) {
            params.put("sl_type", sl_type);
            //订单止损委托价
            params.put("sl_price", etSlPrice.getText().toString());

        }

        LogUtils.e("trigger_type", trigger_type);
        // Posts to "unit/order".
        OkhttpUtils.doPost(SimulatedContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/order",
                params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.e(e.getMessage() + "合约交易");
                        hideDialog();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        String res = response.body().string();
                        LogUtils.e("合约交易", res);
                        // Stops when detached.
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    JSONObject jsonObject = new JSONObject(res);
                                    int code = jsonObject.optInt("code");
                                    // Code 200 reloads positions and the tab, closes the dialog
                                    // and confirms.
                                    if (code == 200) {
                                        hideDialog();
                                        getPositionList();//获取持仓列表
                                        if(removeAll==0){
                                            getCurrentActiva();
                                        }else if(removeAll==1){
                                            getCurrentTriggerActiva();
                                        }
                                        if (alertDialog != null) {
                                            alertDialog.dismiss();
                                        }
                                        ToastUtils.showShort(getString(R.string.contract_current_commission_concluded));
                                    } else if (code == 401) {
                                        // Code 401 logs out, posts the login event and opens the
                                        // login screen.
                                        hideDialog();
                                        UserManager.getInstance().exitLogin();
                                        // The initView observer reruns setUserVisibleHint(true).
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


    /**
     * Handles buttons in the order type and trigger popups.
     */
    @Override
    public void onClick(View v) {
        // Each case sets labels and the order type.
        switch (v.getId()){
            // Sets the trigger label to the last price.
            case R.id.tv_new_price:
                tvTrigger.setText(getString(R.string.contract_new_price));
                publicPop.dismiss();
                break;
            case R.id.btn_cancle:
                publicPop.dismiss();
                break;
            // Market order, type 2: price shows the market text and is disabled.
            case R.id.btn_shijia:
                // Logged out: shows the login layout.
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                    // not logged in: show the login prompt instead of the order views
                    if (tvToRiskac!=null&&tvToLogin!=null&&llUseContract!=null&&rlLeaver!=null&&llTrigger!=null){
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
                }else {
                    llTrigger.setVisibility(View.GONE);
                    rlTrigger.setVisibility(View.GONE);
                    rlPassive.setVisibility(View.GONE);
                    etPrice.setEnabled(false);
                    tvSellIn.setText(getString(R.string.contract_by_dolong));
                    tvSellOut.setText(getString(R.string.contract_sellshort));
                }
                // Type 2 is set whether or not the user is logged in.
                type = 2;
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                // Market text, which the estimates skip.
                etPrice.setText(getString(R.string.contract_optimal));
                tvPrice.setText(getString(R.string.contract_market_order));
                // Market orders have no trigger type.
                trigger_type=0;
                publicPop.dismiss();
                break;
            // Limit order, type 1.
            case R.id.btn_xianjia:
                // Type 1 is set only in the logged-in branch.
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                    if (tvToRiskac!=null&&tvToLogin!=null&&llUseContract!=null&&rlLeaver!=null&&llTrigger!=null){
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
                }else {
                    // Limit order.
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
                // Price is editable and starts at the last price.
                etPrice.setEnabled(true);
                // Text of the double, such as "50000.0".
                etPrice.setText(currentPrice+"");
                tvPrice.setText(getString(R.string.contract_limit_order));
                trigger_type=0;
                publicPop.dismiss();
                break;
            // Take-profit limit, type 5.
            case R.id.btn_limit_profit:
                // Clears the trigger price.
                etTriggerPrice.setText("");
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                    if (tvToRiskac!=null&&tvToLogin!=null&&llUseContract!=null&&rlLeaver!=null){
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                    }
                }else {
                    rlTrigger.setVisibility(View.VISIBLE);
                    rlPassive.setVisibility(View.GONE);
                    tvSellIn.setText(getString(R.string.transaction_profit_margin_buying));
                    tvSellOut.setText(getString(R.string.transaction_profit_selling));
                }
                // Type 5.
                type =5;
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                llTrigger.setVisibility(View.VISIBLE);
                etPrice.setEnabled(true);
                etPrice.setText(currentPrice+"");
                tvPrice.setText(getString(R.string.transaction_limit_profit));
                // Maps the trigger label to trigger_type.
                getTriggerType();
                publicPop.dismiss();
                break;
            // Stop limit, type 3.
            case R.id.btn_stop_limit:
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                    if (tvToRiskac!=null&&tvToLogin!=null&&llUseContract!=null&&rlLeaver!=null){
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                    }
                }else {
                    rlTrigger.setVisibility(View.VISIBLE);
                    rlPassive.setVisibility(View.GONE);
                    tvSellIn.setText(getString(R.string.transaction_buy_stop_loss));
                    tvSellOut.setText(getString(R.string.transaction_sell_stop));
                }
                // Type 3.
                type =3;
                etTriggerPrice.setText("");
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                llTrigger.setVisibility(View.VISIBLE);
                etPrice.setEnabled(true);
                etPrice.setText(currentPrice+"");
                tvPrice.setText(getString(R.string.transaction_stop_limit));
                getTriggerType();
                publicPop.dismiss();
                break;
            // Market stop-loss, type 4.
            case R.id.btn_market_stop_loss:
                etTriggerPrice.setText("");
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                    if (tvToRiskac!=null&&tvToLogin!=null&&llUseContract!=null&&rlLeaver!=null){
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                    }
                }else {
                    rlTrigger.setVisibility(View.VISIBLE);
                    rlPassive.setVisibility(View.GONE);
                    tvSellIn.setText(getString(R.string.transaction_buy_stop_loss));
                    tvSellOut.setText(getString(R.string.transaction_sell_stop));
                }
                // Type 4.
                type =4;
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                llTrigger.setVisibility(View.VISIBLE);
                // Market text, disabled.
                etPrice.setEnabled(false);
                etPrice.setText(getString(R.string.contract_optimal));
                tvPrice.setText(getString(R.string.transaction_market_price_stop_loss));
                getTriggerType();
                publicPop.dismiss();
                break;
            // Market take-profit, type 6.
            case R.id.btn_market_surplus:
                etTriggerPrice.setText("");
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                    if (tvToRiskac!=null&&tvToLogin!=null&&llUseContract!=null&&rlLeaver!=null){
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                    }
                }else {
                    rlTrigger.setVisibility(View.VISIBLE);
                    rlPassive.setVisibility(View.GONE);
                    tvSellIn.setText(getString(R.string.transaction_profit_margin_buying));
                    tvSellOut.setText(getString(R.string.transaction_profit_selling));
                }
                // Type 6.
                type =6;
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
            default:
                break;
        }
    }

    /**
     * Maps tvTrigger's label to 1, 2 or 3; another label leaves trigger_type unchanged.
     */
    private void getTriggerType(){
        // Last price is 1.
        if (tvTrigger.getText().toString().equals(getString(R.string.contract_disk_price))){
            trigger_type = 1;
        }else if (tvTrigger.getText().toString().equals(getString(R.string.position_marked_price))){
            trigger_type = 2;
        }else
            if (tvTrigger.getText().toString().equals(getString(R.string.contract_index_price))){
            trigger_type = 3;
        }
    }

    /**
     * Ask adapter on rightData.
     */
    private void intiRightAdapter(){
        sellOutAdapter = new ContractSellOutAdapter(getActivity(),rightData);
        lvSellOut.setAdapter(sellOutAdapter);
    }

    /**
     * Bid adapter on leftData.
     */
    private void initLeftAdapter(){
        sellInAdapter = new ContractSellInAdapter(getActivity(),leftData);
        lvSellIn.setAdapter(sellInAdapter);
    }

    /**
     * type here is a layout id and hides the order-type field inside this method. The branch
     * builds the content and sets the dim view's alpha.
     */
    private void initPop(int type) {
        // Inflates the popup layout.
        View view = LayoutInflater.from(getActivity()).inflate(type, null);
        // The builder must assign viewXianjia before its alpha is set.
        if(type==R.layout.pop_xianjia){
            initxianjiaView(view);
            viewXianjia.setAlpha(0.1f);
        }else if(type==R.layout.pop_lever){
            initLeverPop(view);
            viewXianjia.setAlpha(0.1f);
        }
        else if(type==R.layout.pop_depth) {
            initDepthPop(view);
            viewXianjia.setAlpha(0.1f);
        }else if(type==R.layout.pop_trigger_type) {
            initTriggerPop(view);
            viewXianjia.setAlpha(0.1f);
        }else if(type==R.layout.pop_contract_name) {
            initContractName(view);
            viewXianjia.setAlpha(0.1f);
        }else if(type==R.layout.pop_contract_type) {
            initContractType(view);
            viewXianjia.setAlpha(0.1f);
        }

        // Full-width popup.
        publicPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the window to half.
        setBackgroundAlpha(0.5f);
        // With a background and focus, touches outside close the popup.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        // Shown at the bottom over llSmart.
        publicPop.showAtLocation(llSmart, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // Dismiss restores the window and recalculates the estimates.
        publicPop.setOnDismissListener(() -> {
            setBackgroundAlpha(1f);
            if (etPrice!=null&&etWarehouse!=null)
            changeResult();
        });

    }

    /**
     * Trigger reference popup: each row sets the label and trigger_type, clears the trigger price
     * and closes.
     */
    private void initContractType(View view){
        TextView tvDisk,tvMarked,tvIndex,tvCancle;
        tvDisk = view.findViewById(R.id.btn_disk);
        tvMarked = view.findViewById(R.id.btn_marked);
        tvIndex = view.findViewById(R.id.btn_index);
        tvCancle = view.findViewById(R.id.btn_cancle);
        // Dim view for initPop.
        viewXianjia = view.findViewById(R.id.view_type);
        tvCancle.setOnClickListener(this);

        // Last price, type 1.
        tvDisk.setOnClickListener(v -> {
            tvTrigger.setText(tvDisk.getText().toString());
            trigger_type =1;
            etTriggerPrice.setText("");
            if (publicPop!=null)
                publicPop.dismiss();
        });
        tvMarked.setOnClickListener(v -> {
            tvTrigger.setText(tvMarked.getText().toString());
            trigger_type =2;
            etTriggerPrice.setText("");
            if (publicPop!=null)
                publicPop.dismiss();
        });
        tvIndex.setOnClickListener(v -> {
            tvTrigger.setText(tvIndex.getText().toString());
            trigger_type =3;
            etTriggerPrice.setText("");
            if (publicPop!=null)
                publicPop.dismiss();
        });
    }

    /**
     * Wires the last price row and cancel to onClick.
     */
    private void initTriggerPop(View view){
        TextView tvNewPrice = view.findViewById(R.id.tv_new_price);
        TextView tvCancle = view.findViewById(R.id.btn_cancle);
        tvNewPrice.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }

    /**
     * Depth popup: lists steps from price_scale and resubscribes at the chosen depth.
     */
    private void initDepthPop(View view){
        ((TextView) view.findViewById(R.id.btn_cancle)).setOnClickListener(this);
        // Dim view.
        viewXianjia = view.findViewById(R.id.view_depth);
        // Depth list.
        ListView lvDepth = view.findViewById(R.id.lv_depth);
        // Depth steps.
        List<String> list = new ArrayList<>();
        // depth steps 0.1, 0.01, ... down to price_scale decimals, plus 1
        StringBuilder builder = new StringBuilder("0.");
        // price_scale 2 gives "0.1", "0.01" and "1".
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
        // Sorted as strings: "0.01", "0.1", "1".
        Collections.sort(list);
        lvDepth.setAdapter(new DepthItemAdapter(list, getActivity()));
        // The list position becomes depth.
        lvDepth.setOnItemClickListener((parent, itemView, position, id) -> {
            // "1" sets DEPTHUNIT to 0; other steps use their decimal count.
            if (list.get(position).equals("1")) {
                tvDepth.setText("" + Double.valueOf(list.get(position)).intValue());
                MyApplication.DEPTHUNIT = 0;
            } else {
                tvDepth.setText("" + list.get(position));
                String s = list.get(position);
                if (s.contains(".")) {
                    MyApplication.DEPTHUNIT = s.split("\\.")[1].length();
                }
            }
            // Unsubscribes the old depth first.
            if (webSocket!=null&&!StringUtils.isEmpty(contract)&&!StringUtils.isEmpty(depth)){
                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@UNIT_" + contract.replace("USD", "")
                        + "@" + depth + "@1@5\"]}");
            }
            // Example: choosing "0.1" at position 1 sets depth "1".
            depth = "" + position;
            // Subscribes at the new depth.
            socketData();
            publicPop.dismiss();
        });
    }

    /**
     * Wires leverage buttons and cancel to onClick.
     */
    private void initLeverPop(View view){
        TextView tvAll = view.findViewById(R.id.btn_all);
        TextView tv1 = view.findViewById(R.id.btn_1);
        TextView tv2 = view.findViewById(R.id.btn_2);
        TextView tv3 = view.findViewById(R.id.btn_3);
        TextView tv5 = view.findViewById(R.id.btn_5);
        TextView tv10 = view.findViewById(R.id.btn_10);
        TextView tv25 = view.findViewById(R.id.btn_25);
        TextView tv50 = view.findViewById(R.id.btn_50);
        TextView tv100 = view.findViewById(R.id.btn_100);
        TextView tvCancle = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_shendu);
        tvAll.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv10.setOnClickListener(this);
        tv25.setOnClickListener(this);
        tv50.setOnClickListener(this);
        tv100.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }

    /**
     * Order type popup: hides the profit and loss section and shows the order type rows.
     */
    private void initxianjiaView(View view){
        TextView tvXianjia = view.findViewById(R.id.btn_xianjia);
        LinearLayout llProfitLoss = view.findViewById(R.id.ll_profit_loss);
        TextView tvShijia = view.findViewById(R.id.btn_shijia);
        TextView tvStopLimit = view.findViewById(R.id.btn_stop_limit);
        TextView tvMarketStopLoss = view.findViewById(R.id.btn_market_stop_loss);
        TextView tvLimitProfit = view.findViewById(R.id.btn_limit_profit);
        TextView tvMarketSurplus = view.findViewById(R.id.btn_market_surplus);
        TextView tvCancle = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_xianjia);
        LinearLayout llZhi = view.findViewById(R.id.ll_zhi);
        // Profit and loss rows hidden.
        llProfitLoss.setVisibility(View.GONE);
        llZhi.setVisibility(View.VISIBLE);
        tvXianjia.setOnClickListener(this);
        tvShijia.setOnClickListener(this);
        tvStopLimit.setOnClickListener(this);
        tvMarketStopLoss.setOnClickListener(this);
        tvLimitProfit.setOnClickListener(this);
        tvMarketSurplus.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }

    /**
     * Contract popup: a tap clears old data, stores the new contract, applies its config and
     * reloads.
     */
    private void initContractName(View view) {
        lvContract = (ListView) view.findViewById(R.id.lv_contract);
        lvContract.setAdapter(contractItemAdapter);
        // Tap on a contract.
        lvContract.setOnItemClickListener((parent, view1, position, id) -> {
            //先要清空UI，然后再开启新的订阅
            if (lastList != null) {
                lastList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Height recomputed for the empty list.
            setListViewHeight(lvActiveList);
            etTriggerPrice.setText("");
            // Clears the order book and price labels.
            clearDepthCache();
            // Depth returns to "0".
            depth = "0";
            // Unsubscribe message for the old contract.
            if (webSocket != null && !StringUtils.isEmpty(contract) && !StringUtils.isEmpty(depth)) {
                String deepRequest = "{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@UNIT_" + contract.replace("USD", "") + "@" + depth + "@1@5" + "\"]}";
                webSocket.send(deepRequest);
            }
            // Needs rows.
            if (finalList != null && finalList.size() > 0) {
                SymbolListUnitInfo.DataBean bean = finalList.get(position);
                // Stores the choice.
                SPUtils.getInstance().putString("contract_unit", bean.getName());
                // multiplier is read only with take_rate.
                if (!StringUtils.isEmpty(bean.getTake_rate())) {
                    take_rate = Double.parseDouble(bean.getTake_rate());
                    String multip = bean.getMultiplier();
                    if (!StringUtils.isEmpty(multip)) {
                        multiplier = Math.abs(new BigDecimal(multip).doubleValue());
                    }
                }
                //价格精度
                price_scale = bean.getPrice_scale();
                changeLeverages = bean.getLeverages();
                max_leverage = bean.getMax_leverage();
                // Depth decimals.
                MyApplication.DEPTHUNIT = price_scale;
                String im = bean.getIm();
                if (!StringUtils.isEmpty(im)) {
                    baseIm = new BigDecimal(im).doubleValue();
                }
                // Depth label.
                StringBuilder buffer = new StringBuilder("0.");
                for (int i = 0; i < price_scale - 1; i++) {
                    if (price_scale == 1) {
                        break;
                    }
                    buffer.append("0");
                }
                if (tvDepth != null) {
                    tvDepth.setText(buffer.toString() + "1");
                }
                // Reread.
                contract = SPUtils.getInstance().getString("contract_unit");
                socketData();
                if (tvContractName != null) {
                    tvContractName.setText(contract);
                }
                if (tvB != null) {
                    tvB.setText(bean.getCurrency());
                }
                if (tvC != null) {
                    tvC.setText(bean.getCurrency());
                }
                if (tvD != null) {
                    tvD.setText(bean.getCurrency());
                }
                if (tvUnit != null) {
                    tvUnit.setText(getString(R.string.pice));
                }
                // Logged in: positions and orders reload.
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    refrshPostion();
                    if (removeAll == 0) {
                        getCurrentActiva();
                    } else if (removeAll == 1) {
                        getCurrentTriggerActiva();
                    }
                }
                // Fee info for the new contract.
                getSymbolInfo();
                if (publicPop != null) {
                    publicPop.dismiss();
                }
            }
        });
        TextView tvBtnCancle = (TextView) view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_depths);
        tvBtnCancle.setOnClickListener(this);
    }

    /**
     * Empties the order book and puts placeholders in the price labels.
     */
    private void clearDepthCache() {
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
        // Placeholder text.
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
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Needs an attached activity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 获取持仓列表
     */
    private void getPositionList() {
        // User id.
        ArrayMap params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // Posts to "unit/account/balance/list".
        OkhttpUtils.doPost(SimulatedContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/account/balance/list", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Raw body.
                String canshu = response.body().string();
                try {
                    JSONObject jo = new JSONObject(canshu);
                    int result = jo.optInt("code");
                    // Code 200 saves, posts the event and parses.
                    if (result == 200) {
                        //持仓列表的回调，现在准备去更新交易界面
                        AccountUtils.asyncSaveDataContractUnit(getActivity(), canshu, "contractunit_info");
                        // Triggers refrshPostion.
                        sendStickyMsg5();
                        LogUtils.e("持仓列表", canshu);
                        // Totals are rebuilt from the data.
                        if (jo.has("data")) {
                            JSONArray jsonArray = jo.getJSONArray("data");
                            // The position value and margins are recomputed from zero on each
                            // response that carries data.
                            totalPositionPrice = 0;
                            marginPostionTotal = 0;
                            marginDelegationTotal = 0;
                            // Non-empty list.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                List<UnitBean.DataBean> list1 = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Copies fields present in each entry.
                                    JSONObject jsonObjectNew = new JSONObject(jsonArray.get(i).toString());
                                    UnitBean.DataBean bean = new UnitBean.DataBean();
                                    LogUtils.e("持仓列表", jsonArray.get(i).toString());
                                    // Only keys present are copied.
                                    if (jsonObjectNew.has("user_id")) {
                                        bean.setUser_id(jsonObjectNew.optString("user_id"));
                                    }

                                    if (jsonObjectNew.has("currency")) {
                                        bean.setCurrency(jsonObjectNew.optString("currency"));
                                    }
                                    if (jsonObjectNew.has("available")) {
                                        bean.setAvailable(jsonObjectNew.optString("available"));
                                    }
                                    if (jsonObjectNew.has("holding")) {
                                        bean.setHolding(jsonObjectNew.optString("holding"));
                                    }
                                    if (jsonObjectNew.has("price")) {
                                        bean.setPrice(jsonObjectNew.optString("price"));
                                    }
                                    if (jsonObjectNew.has("leverage")) {
                                        bean.setLeverage(jsonObjectNew.optString("leverage"));
                                    }
                                    if (jsonObjectNew.has("margin_position")) {
                                        bean.setMargin_position(jsonObjectNew.optString("margin_position"));
                                    }
                                    if (jsonObjectNew.has("margin_delegation")) {
                                        bean.setMargin_delegation(jsonObjectNew.optString("margin_delegation"));
                                    }
                                    if (jsonObjectNew.has("risk_limit")) {
                                        bean.setRisk_limit(jsonObjectNew.optInt("risk_limit"));
                                    }
                                    if (jsonObjectNew.has("realized")) {
                                        bean.setRealized(jsonObjectNew.optString("realized"));
                                    }
                                    if (jsonObjectNew.has("realized_last")) {
                                        bean.setRealized_last(jsonObjectNew.optString("realized_last"));
                                    }
                                    if (jsonObjectNew.has("unrealized")) {
                                        bean.setUnrealized(jsonObjectNew.optString("unrealized"));
                                    }
                                    if (jsonObjectNew.has("available_balance")) {
                                        bean.setAvailable_balance(jsonObjectNew.optString("available_balance"));
                                    }
                                    if (jsonObjectNew.has("liq_price")) {
                                        bean.setLiq_price(jsonObjectNew.optString("liq_price"));
                                    }
                                    if (jsonObjectNew.has("sl_price")) {
                                        bean.setSl_price(jsonObjectNew.optString("sl_price"));
                                    }
                                    if (jsonObjectNew.has("tp_price")) {
                                        bean.setTp_price(jsonObjectNew.optString("tp_price"));
                                    }

                                    if (jsonObjectNew.has("name")) {
                                        bean.setName(jsonObjectNew.optString("name"));
                                    }
                                    list1.add(bean);
                                }
                                //仓位的数据已经转换好了, 可以把仓位的数据交给UI
                                //首先获取最新的contractname
                                contract = SPUtils.getInstance().getString("contract_unit");
                                // Matching contract updates the fields.
                                if (list1.size() > 0 && !StringUtils.isEmpty(contract)) {
                                    for (int i = 0; i < list1.size(); i++) {
                                        if (contract.equals(list1.get(i).getName())) {
                                            LogUtils.e("contract------------", contract);
                                            // Entries without holding are skipped.
                                            if (!StringUtils.isEmpty(list1.get(i).getHolding())) {
                                                holding = list1.get(i).getHolding();
                                                // Adds |holding| / |mark_price|.
                                                double abs1 = Math.abs(new BigDecimal(holding).doubleValue());
                                                double abs2 = Math.abs(new BigDecimal(mark_price).doubleValue());
                                                totalPositionPrice = totalPositionPrice + (abs1 / abs2);
                                                tp_price = list1.get(i).getTp_price();
                                                sl_price = list1.get(i).getSl_price();
                                                available = list1.get(i).getAvailable();
                                                String price = list1.get(i).getPrice();
                                                hpPrice = new BigDecimal(price).doubleValue();
                                                double abs = Math.abs(new BigDecimal(list1.get(i).getMargin_position()).doubleValue());
                                                marginPostionTotal = marginPostionTotal + abs;
                                                double delegation = Math.abs(new BigDecimal(list1.get(i).getMargin_delegation()).doubleValue());
                                                marginDelegationTotal = marginDelegationTotal + delegation;
                                                leverage1 = list1.get(i).getLeverage();
                                                available_balance = list1.get(i).getAvailable_balance();
                                                liq_price = list1.get(i).getLiq_price();
                                                // Lever label on the UI thread.
                                                if (getActivity() != null) {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // "0" means cross margin.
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
                        }
                        // Recalculates.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (etWarehouse != null && etPrice != null && !StringUtils.isEmpty(etWarehouse.getText().toString().trim()) && !StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                                        changeResult();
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
     * Loads active orders, keeps all in currentData, the current contract's in lastList, and
     * updates totals.
     */
    private void getCurrentActiva() {
        ArrayMap map = new ArrayMap();
        // User id.
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // A page of 10 orders is asked for first; the reply asks again when it counts more, so the
        // totals and the list cover every order.
        map.put("page", 1);
        // First page size.
        map.put("size", 10);
        // Posts to "unit/activeorders".
        OkhttpUtils.doPost(SimulatedContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/activeorders", map, new Callback() {
            // Failure hides the list.
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        tvCancelAll.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Raw body.
                String s = response.body().string();
                LogUtils.e("currentActiva", new Object[]{s});
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Code 200 processes the page.
                    if (jsonObject.optInt("code") == 200) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        // Parses.
                        CurrentUnitActivaInfo info = new Gson().fromJson(s, CurrentUnitActivaInfo.class);
                        if (info != null) {
                            CurrentUnitActivaInfo.DataBeanX data = info.getData();
                            if (data != null) {
                                // More orders than were asked for: ask again for all of them,
                                // so the contract filter below sees every one.
                                if (data.getTotal() > (int) map.get("size")) {
                                    // The second request uses the total as size.
                                    map.put("size", data.getTotal());
                                    OkhttpUtils.doPost(SimulatedContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/activeorders", map, this);
                                    return;
                                }
                                // Totals restart.
                                totalPrice = 0;
                                totalSellIn = 0;
                                totalSellOut = 0;
                                List<CurrentUnitActivaInfo.DataBeanX.DataBean> data1 = data.getData();
                                // All contracts.
                                if (currentData != null && data1 != null) {
                                    currentData.clear();
                                    currentData.addAll(data1);
                                }

                                // Current contract's rows.
                                List<CurrentUnitActivaInfo.DataBeanX.DataBean> lastData = new ArrayList<>();

                                if (data1 != null && data1.size() > 0) {
                                    for (int i = 0; i < data1.size(); i++) {
                                        CurrentUnitActivaInfo.DataBeanX.DataBean bean = data1.get(i);
                                        if (bean != null) {
                                            String name = bean.getName();
                                            if (!StringUtils.isEmpty(name)) {
                                                // Current contract only.
                                                if (name.equals(contract)) {
                                                    String price = bean.getPrice();
                                                    String amount = bean.getAmount();
                                                    int side = bean.getSide();
                                                    // Absolute price.
                                                    BigDecimal decimal = new BigDecimal(price).abs();
                                                    BigDecimal decimal1 = new BigDecimal(amount).abs();
                                                    // Example: 100 at 50 adds 2.
                                                    totalPrice = totalPrice + decimal1.doubleValue() / decimal.doubleValue();
                                                    // Side totals.
                                                    if (side == 1) {
                                                        String amount1 = bean.getAmount();
                                                        BigDecimal decimal2 = new BigDecimal(amount1).abs();
                                                        totalSellIn = totalSellIn + decimal2.doubleValue();
                                                    } else if (side == 2) {
                                                        String amount1 = bean.getAmount();
                                                        BigDecimal decimal2 = new BigDecimal(amount1).abs();
                                                        totalSellOut = totalSellOut + decimal2.doubleValue();
                                                    }
                                                    // Copied row.
                                                    CurrentUnitActivaInfo.DataBeanX.DataBean bean1 = new CurrentUnitActivaInfo.DataBeanX.DataBean();
                                                    bean1.setAmount(bean.getAmount());
                                                    bean1.setChanged(bean.isChanged());
                                                    bean1.setClose_position(bean.isClose_position());
                                                    bean1.setCreate_time(bean.getCreate_time());
                                                    bean1.setName(bean.getName());
                                                    bean1.setExecuted(bean.getExecuted());
                                                    bean1.setFee("" + bean.getFee());
                                                    bean1.setId("" + bean.getId());
                                                    bean1.setPassive(bean.isPassive());
                                                    bean1.setPrice("" + bean.getPrice());
                                                    bean1.setSide(bean.getSide());
                                                    bean1.setState(bean.getState());
                                                    bean1.setTotal("" + bean.getTotal());
                                                    bean1.setTrigger_price("" + bean.getTrigger_price());
                                                    bean1.setType(bean.getType());
                                                    bean1.setUpdate_time(bean.getUpdate_time());
                                                    bean1.setUser_id(bean.getUser_id());
                                                    bean1.setSl_type(bean.getSl_type());
                                                    bean1.setTp_type(bean.getTp_type());
                                                    bean1.setSl_price(bean.getSl_price());
                                                    bean1.setTp_price(bean.getTp_price());
                                                    // Adds price_scale and multiplier.
                                                    bean1.setPrice_scale(price_scale);
                                                    bean1.setMultiplier(multiplier);
                                                    lastData.add(bean1);
                                                }
                                            }

                                        }
                                    }
                                }
                                // UI update.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        // Refills lastList.
                                        if (lastList != null) {
                                            lastList.clear();
                                            if (lastData != null) {
                                                lastList.addAll(lastData);
                                            }
                                        }
                                        if (lastList != null) {
                                            // Shows or hides the list.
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
                                                // Re-attaches row actions.
                                                if (adapter != null) {
                                                    adapter.notifyDataSetChanged();
                                                    // Height.
                                                    setListViewHeight(lvActiveList);
                                                    //撤销委托
                                                    adapter.setOnCancelClickListener(pos -> showRevocationTrustDialog(pos));
                                                    //修改数量
                                                    adapter.setOnModifyAmountClickListener(pos -> showModifyDialog("amount", pos));

                                                    //修改价格
                                                    adapter.setOnModifyPriceClickListener(pos -> showModifyDialog("price", pos));

                                                    //修改触发价格
                                                    adapter.setOnModifyTriggerPriceClickListener(pos -> showModifyDialog("trigger_price", pos));

                                                }
                                            } else {
                                                // Empty state.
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
                        // Other codes close refresh.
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

    // Opens the edit dialog matching the field ("amount", "price" or "trigger_price") of the order at pos
    private void showModifyDialog(String type, int pos) {
        // Builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = null;
        // Picks the layout; another type leaves view null.
        switch (type) {
            case "amount":
                view = getLayoutInflater().inflate(R.layout.dg_amount_price, null);
                initAmountView(view, pos);
                break;
            case "price":
                view = getLayoutInflater().inflate(R.layout.dg_input_price, null);
                initPriceView(view, pos);
                break;
            case "trigger_price":
                view = getLayoutInflater().inflate(R.layout.dg_input_trigger_price, null);
                initTriggerPriceView(view, pos);
                break;
        }
        // Shows.
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Trigger-price edit dialog for the row at pos.
     */
    private void initTriggerPriceView(View viewok, int pos) {


        TextView tv_dg_cancel = (TextView) viewok.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = (TextView) viewok.findViewById(R.id.tv_dg_sell_in);

        TextView tvContentOk = (TextView) viewok.findViewById(R.id.tv_content);


        // Input.
        EditText etOkPrice = (EditText) viewok.findViewById(R.id.et_trigger_price);

        TextView tv_current_price = (TextView) viewok.findViewById(R.id.tv_current_price);
        // Current trigger price.
        tv_current_price.setText(lastList.get(pos).getTrigger_price() + "");

        // Highlighted text.
        SpannableString spannableStringOk = new SpannableString(getString(R.string.modify_trigger_price_spannableString));

        //按系统语言设置高亮区间
        String language = LanguageUtil.getSystemLauguage();
        // Character ranges depend on the localized text.
        if (!StringUtils.isEmpty(language)) {
            switch (language) {
                case "en":
                    //英文设置
                    spannableStringOk.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 35, 49, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "ko":
                    //韩语
                    spannableStringOk.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 5, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "zh-CN":
                case "zh-HK":
                    //中文
                    spannableStringOk.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 9, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }
        }


        //设置富文本
        tvContentOk.setText(spannableStringOk);
        // Cancel.
        tv_dg_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != alertDialog) {
                    alertDialog.dismiss();
                }
            }
        });
        // Confirm checks bounds, then sends.
        tv_dg_sell_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed value.
                String s1 = etOkPrice.getText().toString();
                // sl_type -1 runs the stop-loss checks.
                if (lastList.get(pos).getSl_type() == -1) {
                    switch (lastList.get(pos).getTrigger_type()) {
                        // Index reference.
                        case 3:
                            if (lastList.get(pos).getSide() == 2) {
                                if (Double.parseDouble(s1) > hpPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                } else if (Double.parseDouble(s1) < Double.parseDouble(liq_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                } else if (Double.parseDouble(s1) > Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            } else if (lastList.get(pos).getSide() == 1) {
                                if (Double.parseDouble(s1) < hpPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                } else if (Double.parseDouble(s1) > Double.parseDouble(liq_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                } else if (Double.parseDouble(s1) < Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_z));
                                    return;
                                }
                            }
                            break;
                        // Mark reference.
                        case 2:
                            if (lastList.get(pos).getSide() == 2) {
                                if (Double.parseDouble(s1) > hpPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                } else if (Double.parseDouble(s1) < Double.parseDouble(liq_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                } else if (Double.parseDouble(s1) > Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            } else if (lastList.get(pos).getSide() == 1) {
                                if (Double.parseDouble(s1) < hpPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                } else if (Double.parseDouble(s1) > Double.parseDouble(liq_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                } else if (Double.parseDouble(s1) < Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            }
                            break;
                        // Last price reference.
                        case 1:
                            if (lastList.get(pos).getSide() == 2) {
                                if (Double.parseDouble(s1) > hpPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                } else if (Double.parseDouble(s1) < Double.parseDouble(liq_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                } else if (Double.parseDouble(s1) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }
                            } else if (lastList.get(pos).getSide() == 1) {
                                if (Double.parseDouble(s1) < hpPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                } else if (Double.parseDouble(s1) > Double.parseDouble(liq_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                } else if (Double.parseDouble(s1) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_y));
                                    return;
                                }
                            }
                            break;
                    }
                }
                // tp_type -1 runs the take-profit checks.
                if (lastList.get(pos).getTp_type() == -1) {
                    switch (lastList.get(pos).getTrigger_type()) {
                        case 3:
                            if (lastList.get(pos).getSide() == 2) {
                                if (Double.parseDouble(s1) < hpPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                } else if (Double.parseDouble(s1) < Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            } else if (lastList.get(pos).getSide() == 1) {
                                if (Double.parseDouble(s1) > hpPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                } else if (Double.parseDouble(s1) > Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }

                            break;
                        case 2:
                            if (lastList.get(pos).getSide() == 2) {
                                if (Double.parseDouble(s1) < hpPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                } else if (Double.parseDouble(s1) < Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }
                            } else if (lastList.get(pos).getSide() == 1) {
                                if (Double.parseDouble(s1) > hpPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                } else if (Double.parseDouble(s1) > Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            }

                            break;
                        case 1:
                            if (lastList.get(pos).getSide() == 2) {
                                if (Double.parseDouble(s1) < hpPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                } else if (Double.parseDouble(s1) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }
                            } else if (lastList.get(pos).getSide() == 1) {
                                if (Double.parseDouble(s1) > hpPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                } else if (Double.parseDouble(s1) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_y));
                                    return;
                                }
                            }
                            break;
                    }
                }
                // Sends trigger price only.
                modifyPrice(lastList.get(pos).getId(), lastList.get(pos).getName(), "", "", etOkPrice.getText().toString());
            }
        });
        // Same input rules.
        etOkPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims decimals.
                if (s.toString().contains(".")) {
                    if (contract.equals("BTCUSD")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etOkPrice.setText(s);
                            etOkPrice.setSelection(s.length());
                        }
                    } else {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etOkPrice.setText(s);
                            etOkPrice.setSelection(s.length());
                        }

                    }

                }
                //判断第一位是否是"."
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etOkPrice.setText(s);
                    // Cursor after "0.".
                    etOkPrice.setSelection(2);
                }

                //判断第一位是否是“0”
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etOkPrice.setText(s.subSequence(0, 1));
                        etOkPrice.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s1) {
                // Snapping.
                String number = s1.toString();

                //1. 判断该字符串是否含有小数点
                if (number.contains(".")) {
                    //2. 判断最后一位不为“.”
                    if (String.valueOf(number.charAt(number.length() - 1)).equals(".")) {
                        return;
                    }

                    // Decimals.
                    String[] split = number.split("\\.");
                    int digit = split[1].length();


                    //3. 判断小数位数是否等于price_scale
                    if (price_scale == digit) {
                        //BTCUSD 末位只能为0或5
                        if (contract.equals("BTCUSD") && !String.valueOf(number.charAt(number.length() - 1)).equals(".")) {
                            // Last digit rule.
                            int num = Integer.parseInt(String.valueOf(number.substring(number.length() - 1, number.length())));
                            if (num > 5) {
                                number = number.substring(0, number.length() - 1) + "5";
                                etOkPrice.setText(number);
                                etOkPrice.setSelection(etOkPrice.getText().length());
                            } else if (num < 5 && num > 0) {
                                number = number.substring(0, number.length() - 1) + "0";
                                etOkPrice.setText(number);
                                etOkPrice.setSelection(etOkPrice.getText().length());
                            }

                        }


                    }


                }

            }
        });


    }


    /**
     * Price edit dialog for the row at pos.
     */
    private void initPriceView(View view, int pos) {


        TextView tv_dg_cancel = (TextView) view.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = (TextView) view.findViewById(R.id.tv_dg_sell_in);

        TextView tvContentOk = (TextView) view.findViewById(R.id.tv_content);


        EditText etOkPrice = (EditText) view.findViewById(R.id.et_price);

        TextView tv_current_price = (TextView) view.findViewById(R.id.tv_current_price);
        // Current price.
        tv_current_price.setText(lastList.get(pos).getPrice() + "");

        SpannableString spannableStringOk = new SpannableString(getString(R.string.modify_spannableString));


        //按系统语言设置高亮区间
        String language = LanguageUtil.getSystemLauguage();
        if (!StringUtils.isEmpty(language)) {
            switch (language) {
                case "en":
                    //英文设置
                    spannableStringOk.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 0, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "ko":
                    //韩语
                    spannableStringOk.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 0, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "zh-CN":
                case "zh-HK":
                    //中文
                    spannableStringOk.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 2, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }
        }

        tvContentOk.setText(spannableStringOk);
        tv_dg_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != alertDialog) {
                    alertDialog.dismiss();
                }
            }
        });
        // Confirm.
        tv_dg_sell_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends price only.
                modifyPrice(lastList.get(pos).getId(), lastList.get(pos).getName(), "", etOkPrice.getText().toString(), "");
            }
        });
        etOkPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (contract.equals("BTCUSD")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etOkPrice.setText(s);
                            etOkPrice.setSelection(s.length());
                        }
                    } else {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etOkPrice.setText(s);
                            etOkPrice.setSelection(s.length());
                        }

                    }

                }
                //判断第一位是否是"."
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etOkPrice.setText(s);
                    etOkPrice.setSelection(2);
                }

                //判断第一位是否是“0”
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etOkPrice.setText(s.subSequence(0, 1));
                        etOkPrice.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s1) {
                String number = s1.toString();

                //1. 判断该字符串是否含有小数点
                if (number.contains(".")) {
                    //2. 判断最后一位不为“.”
                    if (String.valueOf(number.charAt(number.length() - 1)).equals(".")) {
                        return;
                    }

                    String[] split = number.split("\\.");
                    int digit = split[1].length();


                    //3. 判断小数位数是否等于price_scale
                    if (price_scale == digit) {
                        //BTCUSD 末位只能为0或5
                        if (contract.equals("BTCUSD") && !String.valueOf(number.charAt(number.length() - 1)).equals(".")) {
                            int num = Integer.parseInt(String.valueOf(number.substring(number.length() - 1, number.length())));
                            if (num > 5) {
                                number = number.substring(0, number.length() - 1) + "5";
                                etOkPrice.setText(number);
                                etOkPrice.setSelection(etOkPrice.getText().length());
                            } else if (num < 5 && num > 0) {
                                number = number.substring(0, number.length() - 1) + "0";
                                etOkPrice.setText(number);
                                etOkPrice.setSelection(etOkPrice.getText().length());
                            }

                        }


                    }


                }

            }
        });


    }

    /**
     * Returns the tier for this leverage at once, from the baseIm an earlier lookup loaded. The
     * UI-thread block below stores it again once the contract list is read.
     */
    public double doIM_vds(double leverage) {
        // 异步读取合约配置，返回值按本次leverage计算
        ThreadManager.getShortPool().execute(() -> {
            // Background read.
            String readDataUnit = FileUtils.readData(getActivity(), "unit.txt");
            if (!StringUtils.isEmpty(readDataUnit)) {
                // Parses.
                SymbolListUnitInfo symbolListUnitInfo = new Gson().fromJson(readDataUnit, SymbolListUnitInfo.class);
                List<SymbolListUnitInfo.DataBean> data = symbolListUnitInfo.getData();
                // UI update.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // Hides loading.
                        hideDialog();
                        contract = SPUtils.getInstance().getString("contract_unit");
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                SymbolListUnitInfo.DataBean dataBean = data.get(i);
                                // Match.
                                if (contract.equals(dataBean.getName())) {
                                    if (!StringUtils.isEmpty(dataBean.getTake_rate())) {
                                        take_rate = Double.parseDouble(dataBean.getTake_rate());
                                        String multiplierStr = dataBean.getMultiplier();
                                        if (!StringUtils.isEmpty(multiplierStr)) {
                                            BigDecimal multiplierDec = new BigDecimal(multiplierStr);
                                            multiplier = multiplierDec.abs().doubleValue();
                                        }
                                    }
                                    price_scale = dataBean.getPrice_scale();
                                    changeLeverages = dataBean.getLeverages();
                                    max_leverage = dataBean.getMax_leverage();
                                    String im = dataBean.getIm();
                                    if (!StringUtils.isEmpty(im)) {
                                        BigDecimal imNumber = new BigDecimal(im);
                                        baseIm = imNumber.doubleValue();
                                    }
                                    // Updates lastIM.
                                    vdsIM(leverage);
                                }
                            }
                        }
                    });
                }
            }
        });
        // Immediate result.
        return vdsIM(leverage);
    }

    /**
     * Rate by value: up to 50 baseIm; 0.055 to 0.095 by 50; above 500 baseIm.
     */
    private double vdsIM(double leverage) {
        // Default.
        lastIM = baseIm;
        // Example 120 gives 0.06.
        if (leverage <= 50) {
            lastIM = baseIm;
        } else if (leverage <= 100 && leverage > 50) {
            lastIM = 0.055;
        } else if (leverage <= 150 && leverage > 100) {
            lastIM = 0.060;
        } else if (leverage <= 200 && leverage > 150) {
            lastIM = 0.065;
        } else if (leverage <= 250 && leverage > 200) {
            lastIM = 0.070;
        } else if (leverage <= 300 && leverage > 250) {
            lastIM = 0.075;
        } else if (leverage <= 350 && leverage > 300) {
            lastIM = 0.080;
        } else if (leverage <= 400 && leverage > 350) {
            lastIM = 0.085;
        } else if (leverage <= 450 && leverage > 400) {
            lastIM = 0.090;
        } else if (leverage <= 500 && leverage > 450) {
            lastIM = 0.095;
        }
        // Also stored in lastIM.
        return lastIM;
    }

    /**
     * Amount edit dialog.
     */
    private void initAmountView(View amountView, int i) {
        EditText etAmount = amountView.findViewById(R.id.et_amount);
        TextView tvCancel = amountView.findViewById(R.id.tv_dg_cancel);
        TextView tvSellIn = amountView.findViewById(R.id.tv_dg_sell_in);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) alertDialog.dismiss();
            }
        });
        // Confirm.
        tvSellIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends amount only.
                modifyPrice(lastList.get(i).getId(), lastList.get(i).getName(), etAmount.getText().toString(), "", "");
            }
        });
    }

    /**
     * 修改委托单（数量、价格、触发价）
     */
    private void modifyPrice(String ordeId, String contract, String amount, String
            price, String trigger_price) {
        // Parameters.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        paramMap.put("order_id", ordeId);
        paramMap.put("name", contract);
        // Empty strings for unchanged fields.
        paramMap.put("amount", amount);
        paramMap.put("price", price);
        paramMap.put("trigger_price", trigger_price);
        // Posts to "unit/modify".
        OkhttpUtils.doPost(PositionFragment.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "unit/modify", paramMap, new Callback() {
                    // Failure does nothing.
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = null;

                        result = response.body().string();
                        LogUtils.e("修改委托单价格", result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            // Success closes and reloads.
                            if (jsonObject.optInt("code") == 200) {
                                if (getActivity() != null)
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showShort(jsonObject.optString("message"));
                                            if (alertDialog != null) alertDialog.dismiss();

                                            // Reloads tab.
                                            if (removeAll == 0) {
                                                getCurrentActiva();
                                            } else if (removeAll == 1) {
                                                getCurrentTriggerActiva();
                                            }
                                        }
                                    });
                            } else {
                                if (getActivity() != null)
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
     * Loads trigger orders and shows the current contract's rows.
     */
    private void getCurrentTriggerActiva() {
        ArrayMap<String, Object> pam = new ArrayMap<>();
        // User id.
        pam.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // A page of 10 trigger orders is asked for first; the reply asks again when it counts
        // more.
        pam.put("page", 1);
        // Page size.
        pam.put("size", 10);
        // Posts to "unit/activetriggers".
        OkhttpUtils.doPost(SimulatedContractTransactionFragment.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "unit/activetriggers", pam, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.e(e.getMessage());
                        if (getActivity() != null)
                            getActivity().runOnUiThread(() -> {
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }
                                if (tvCancelAll != null) tvCancelAll.setVisibility(View.GONE);
                                if (lvActiveList != null) lvActiveList.setVisibility(View.GONE);
                                if (tvNone != null) tvNone.setVisibility(View.VISIBLE);
                            });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = null;

                        result = response.body().string();
                        LogUtils.e("activetriggers", result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            // Code 200.
                            if (jsonObject.optInt("code") == 200) {
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }

                                // Clears old list.
                                if (triggerData != null) triggerData.clear();

                                CurrentUnitActivaInfo currentUnitActivaInfo = new
                                        Gson().fromJson(result,
                                        CurrentUnitActivaInfo.class);
                                // More orders than were asked for: ask again for all of them,
                                // so the contract filter below sees every one.
                                if (currentUnitActivaInfo.getData().getTotal() > (int) pam.get("size")) {
                                    // Larger size.
                                    pam.put("size", currentUnitActivaInfo.getData().getTotal());
                                    OkhttpUtils.doPost(SimulatedContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/activetriggers", pam, this);
                                    return;
                                }
                                // Replaces.
                                triggerData = currentUnitActivaInfo.getData().getData();


                                if (getActivity() != null)
                                    getActivity().runOnUiThread(() -> {
                                        hideDialog();
                                        // Non-empty.
                                        if (triggerData.size() > 0) {
                                            List<CurrentUnitActivaInfo.DataBeanX.DataBean> oneData =
                                                    new ArrayList<>();
                                            for (int i = 0; i < triggerData.size(); i++) {
                                                CurrentUnitActivaInfo.DataBeanX.DataBean dataBean =
                                                        triggerData.get(i);
                                                // Current contract.
                                                if (dataBean != null && dataBean.getName().equals(contract)) {
                                                    CurrentUnitActivaInfo.DataBeanX.DataBean data = new CurrentUnitActivaInfo.DataBeanX.DataBean();
                                                    data.setAmount(dataBean.getAmount());
                                                    data.setChanged(dataBean.isChanged());
                                                    data.setClose_position(dataBean.isClose_position());
                                                    data.setCreate_time(dataBean.getCreate_time());
                                                    data.setName(dataBean.getName());
                                                    data.setExecuted(dataBean.getExecuted());
                                                    data.setFee("" + dataBean.getFee());
                                                    data.setId("" + dataBean.getId());
                                                    data.setPassive(dataBean.isPassive());
                                                    data.setPrice("" + dataBean.getPrice());
                                                    data.setSide(dataBean.getSide());
                                                    data.setState(dataBean.getState());
                                                    data.setTotal("" + dataBean.getTotal());
                                                    data.setTrigger_price("" + dataBean.getTrigger_price());
                                                    data.setType(dataBean.getType());
                                                    data.setUpdate_time(dataBean.getUpdate_time());
                                                    data.setUser_id(dataBean.getUser_id());
                                                    data.setSl_type(dataBean.getSl_type());
                                                    data.setTp_type(dataBean.getTp_type());
                                                    data.setSl_price(dataBean.getSl_price());
                                                    data.setTp_price(dataBean.getTp_price());
                                                    data.setTrigger_type(dataBean.getTrigger_type());
                                                    // Adds scale.
                                                    data.setPrice_scale(price_scale);
                                                    data.setMultiplier(multiplier);

                                                    oneData.add(data);
                                                }
                                            }

                                            hideDialog();
                                            // Rows found.
                                            if (oneData.size() > 0) {
                                                tvCancelAll.setVisibility(View.VISIBLE);
                                                lvActiveList.setVisibility(View.VISIBLE);
                                                tvNone.setVisibility(View.GONE);
                                                // Refill.
                                                lastList.clear();
                                                lastList.addAll(oneData);
                                                if (adapter != null) {
                                                    adapter.notifyDataSetChanged();
                                                    setListViewHeight(lvActiveList);

                                                    adapter.setOnCancelClickListener(position -> showRevocationTrustDialog(position));

                                                    adapter.setOnModifyAmountClickListener(position -> showModifyDialog("amount", position));

                                                    adapter.setOnModifyPriceClickListener(position -> showModifyDialog("price", position));

                                                    adapter.setOnModifyTriggerPriceClickListener(position -> showModifyDialog("trigger_price", position));
                                                }
                                            } else {
                                                // Empty state.
                                                tvCancelAll.setVisibility(View.GONE);
                                                lvActiveList.setVisibility(View.GONE);
                                                tvNone.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            tvCancelAll.setVisibility(View.GONE);
                                            lvActiveList.setVisibility(View.GONE);
                                            tvNone.setVisibility(View.VISIBLE);
                                        }

                                    });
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
     * Sets a ListView to the height of all its rows.
     */
    public void setListViewHeight(ListView listView) {
        // Skips gone views.
        if (listView != null && listView.getVisibility() != View.GONE) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter == null) {
                return;
            }
            int totalHeight = 0;
            // Measures each row.
            for (int i = 0, len = adapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
                View listItem = adapter.getView(i, null, listView);
                // Unspecified measure.
                listItem.measure(0, 0); //计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Example: 3 rows of 120 and divider 2 give 364.
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1)); //listView.getDividerHeight()获取子项间分隔符占用的高度
            //params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    /**
     * Removes the listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same URL.
        WebSocketManager manager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (manager != null) {
            manager.removeListener(socketListener);
        }
    }

    /**
     * Posts the event that runs refrshPostion.
     */
    public void sendStickyMsg5() {
        IXEventBus.eventUnitTrans().postOrderly(new MessageEvent("ix"));
    }

    /**
     * No presenter.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Rate by value: 0.02 up to 2000, rising 0.005 per 1000 to 0.11 at 20000; above stays 0.02.
     */
    public double doIM(double countVM) {
        // Default.
        double networkFee = 0.02;
        if (countVM <= 2000) {//第一档
            networkFee = 0.02;
        } else if (countVM <= 3000 && countVM > 2000) {//第二档
            networkFee = 0.025;
        } else if (countVM <= 4000 && countVM > 3000) {//第三档
            networkFee = 0.03;
        } else if (countVM <= 5000 && countVM > 4000) {//第四档
            networkFee = 0.035;
        } else if (countVM <= 6000 && countVM > 5000) {//第五档
            networkFee = 0.04;
        } else if (countVM <= 7000 && countVM > 6000) {//第六档
            networkFee = 0.045;
        } else if (countVM <= 8000 && countVM > 7000) {//第七档
            networkFee = 0.05;
        } else if (countVM <= 9000 && countVM > 8000) {//第八档
            networkFee = 0.055;
        } else if (countVM <= 10000 && countVM > 9000) {//第九档
            networkFee = 0.06;
        } else if (countVM <= 11000 && countVM > 10000) {//第十档
            networkFee = 0.065;
        } else if (countVM <= 12000 && countVM > 11000) {//第十一档
            networkFee = 0.07;
        } else if (countVM <= 13000 && countVM > 12000) {//第十二档
            networkFee = 0.075;
        } else if (countVM <= 14000 && countVM > 13000) {//第十三档
            networkFee = 0.08;
        } else if (countVM <= 15000 && countVM > 14000) {//第十四档
            networkFee = 0.085;
        } else if (countVM <= 16000 && countVM > 15000) {//第十五档
            networkFee = 0.09;
        } else if (countVM <= 17000 && countVM > 16000) {//第十六档
            networkFee = 0.095;
        } else if (countVM <= 18000 && countVM > 17000) {//第十七档
            networkFee = 0.1;
        } else if (countVM <= 19000 && countVM > 18000) {//第十八档
            networkFee = 0.105;
        } else if (countVM <= 20000 && countVM > 19000) {//第十九档
            networkFee = 0.11;
        }
        // Example: 2500 gives 0.025.
        return networkFee;
    }
}
