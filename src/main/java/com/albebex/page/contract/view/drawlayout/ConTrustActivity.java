/*
 * Shows a paged history of the user's orders for the contract mode chosen in
 * MyApplication.chooseContract (0, 1 or 2), filtered by symbol name, side, state and a day range.
 * initData reads the stored name for the mode, starts a background load of that mode's symbol list
 * from a local file, and requests page 1. Each popup (name, side, state, dates) writes its choice
 * into shared filter fields and then calls notifyData, which resets paging and clears the list
 * before getContart fetches again. getContart posts the filters together with the page counter num
 * and appends each page to conTrustBeanList. Before appending, it stamps every row with the price
 * scale and multiplier of its matching symbol.
 */
package com.albebex.page.contract.view.drawlayout;

import android.app.DatePickerDialog;
import android.graphics.drawable.BitmapDrawable;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.http.BaseCallBack;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.contract.adapter.ContractItemAdapter;
import com.albebex.page.contract.adapter.ContractUnitItemAdapter;
import com.albebex.page.contract.adapter.MixChooseContractItemAdapter;
import com.albebex.page.contract.view.drawlayout.adapter.ConTrustAdapter;
import com.albebex.page.contract.view.drawlayout.bean.ConTrustBean;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListMixInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.transaction.adapter.ChooseTypeAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ConTrustActivity extends BaseMvpActivity {
    /**
     * Name read from SharedPreferences for the current mode, used only to seed name; it stays null
     * if chooseContract is not 0, 1 or 2.
     */
    private String contract;
    /**
     * The three symbol lists are filled on a pool thread by getSymbolList, one per mode, and stay
     * null until that load finishes or when the file is empty.
     */
    private List<SymbolListInfo.DataBean> symbolData;
    private String assetsData;
    private List<SymbolListUnitInfo.DataBean> symbolUnitData;
    private List<SymbolListMixInfo.DataBean> mixUnitData;
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    /**
     * Current name filter, sent as "currency" in mode 0 and as "name" in modes 1 and 2.
     */
    private String name;
    /**
     * Holds only the most recently opened popup; every showPopMenu replaces it, and the item and
     * button handlers dismiss through this field.
     */
    private PopupWindow publicPop;
    private List<String> chooseBuySellList;
    private List<String> chooseTypeList;
    private ChooseTypeAdapter chooseTypeAdapter;
    private ChooseTypeAdapter chooseTypeDelAdapter;
    /**
     * Side filter, equal to the chosen row (0 to 2) of the buy/sell popup and sent unchanged; it
     * starts at 0, the first row.
     */
    private int side;
    /**
     * Start of the chosen start day in millis, where 0 means no lower bound; beginTimeTemp keeps
     * the last picked start so the date popup can show it again after a reset.
     */
    private long beginTime, beginTimeTemp;
    /**
     * Stored as midnight of the chosen end day plus 86,400,000 ms, so orders made during that
     * whole day fall inside the range; 0 means not set.
     */
    private long endTime;
    @BindView(R.id.tv_buy_sell)
    TextView tvBuySell;
    @BindView(R.id.ll_buy_sell)
    LinearLayout llBuySell;
    @BindView(R.id.ll_deal)
    LinearLayout llDeal;
    @BindView(R.id.tv_deal_type)
    TextView tvDealType;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    /**
     * 1-based page number sent with the next request; load-more raises it and failed or empty
     * loads step it back down.
     */
    int num = 1;
    /**
     * total, page and size are copied from the last successful response and drive the load-more
     * check.
     */
    private double total;
    private double page;
    private double size;
    private List<ConTrustBean.DataBeanX.DataBean> conTrustBeanList;
    private ConTrustAdapter conTrustAdapter;
    private String url;
    /**
     * State filter, equal to the chosen row plus one (1 to 7); the default 3 matches the third
     * entry of the state popup.
     */
    private int state = 3;
    /**
     * clickRest becomes 1 once reset is pressed, and clickRestAndSure becomes 1 when sure follows
     * a reset; together they decide whether beginTimeTemp is shown again.
     */
    private int clickRest;
    private int clickRestAndSure;
    /**
     * Scratch values for the row being built in the response loop; they are not cleared between
     * rows.
     */
    private int price_scale;
    private double multiplierDouble;
    @BindView(R.id.tv_none)
    TextView tvNone;

    /**
     * No presenter is used; the screen makes its requests directly through OkhttpUtils.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_con_trust);
    }


    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        llSmart.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        llSmart.setRefreshHeader(new ClassicsHeader(this));
        llSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh only closes the header after 2 s; it does not reload any data.
                llSmart.finishRefresh(2000);
            }
        });
        llSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, with total 25 and size 10 the quotient is 2.5: at page 2, 2.5 > 2,
                // so page 3 is fetched; at page 3 the footer just closes after 2 s. Until the
                // first response arrives, total and size are both 0.
                if (total / size <= page) {
                    llSmart.finishLoadMore(2000);
                } else {
                    num++;
                    getContart();
                }
            }
        });
    }

    @Override
    protected void initData() {

        // The mode picks which stored key supplies the initial name filter.
        if (MyApplication.chooseContract == 0) {
            contract = SPUtils.getInstance().getString("contract");
        } else if (MyApplication.chooseContract == 1) {
            contract = SPUtils.getInstance().getString("contract_unit");
        } else if (MyApplication.chooseContract == 2) {
            contract = SPUtils.getInstance().getString("contract_mix");
        }
        name = contract;
        if (tvName != null) {
            // An empty stored name leaves the label with its layout text, but it is still sent as
            // the filter.
            if (!StringUtils.isEmpty(name)) {
                tvName.setText(name);
            }
        }

        chooseBuySellList = new ArrayList<>();

        chooseTypeList = new ArrayList<>();
        // Both adapters wrap lists that start empty; initChooseBuyOrSellView fills the same list
        // objects in place, so the adapters keep seeing them.
        chooseTypeAdapter = new ChooseTypeAdapter(ConTrustActivity.this, chooseBuySellList);
        chooseTypeDelAdapter = new ChooseTypeAdapter(ConTrustActivity.this, chooseTypeList);

        // Runs asynchronously, so the first page can arrive before the symbol list. In that case
        // its rows get price_scale and multiplier 0.
        getSymbolList();
        // The list exists before the request goes out, so the response can append to it; the
        // adapter is attached right after, and the callback checks it for null.
        conTrustBeanList = new ArrayList<>();
        // The progress dialog is shown once here; each getContart callback except the JSON error
        // path calls hideDialog.
        showDialog();
        getContart();
        conTrustAdapter = new ConTrustAdapter(this, conTrustBeanList);
        if (lvActiveList != null) {
            lvActiveList.setAdapter(conTrustAdapter);
            lvActiveList.setStackFromBottom(false);
        }
    }

    /**
     * ll_name and ll_choose pass type 0 because type matters only for the shared buy/sell layout:
     * 1 fills it with sides, 2 with states.
     */
    @OnClick({R.id.ll_name, R.id.ll_deal, R.id.ll_buy_sell, R.id.ll_choose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_name:
                showPopMenu(llName, R.layout.public_choose_pai, 0);
                break;
            case R.id.ll_buy_sell:
                showPopMenu(llBuySell, R.layout.pop_choose_buy_sell, 1);
                break;
            case R.id.ll_deal:
                showPopMenu(llDeal, R.layout.pop_choose_buy_sell, 2);
                break;
            case R.id.ll_choose:
                showPopMenu(llChoose, R.layout.pop_choose_data, 0);
                break;
        }
    }

    /**
     * Builds a fresh full-width dropdown under the tapped bar on every tap. Setting a background
     * drawable and focus lets the popup close on an outside touch or back press.
     */
    private void showPopMenu(View v, int layoutId, int type) {
        final View view = LayoutInflater.from(this).inflate(layoutId, null);
        publicPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAsDropDown(v);


        // Dispatch is by layout, so the side and state menus, which share one layout, are told
        // apart only by type.
        switch (layoutId) {
            case R.layout.public_choose_pai:
                initContractName(view);
                break;
            case R.layout.pop_choose_buy_sell:
                initChooseBuyOrSellView(view, type);
                break;
            case R.layout.pop_choose_data:
                initChooseDataView(view);
                break;
        }


    }

    /**
     * Binds the mode's symbol list to the popup. If the background load is still running, the
     * adapter gets null; the click handlers then skip the selection and only dismiss.
     */
    private void initContractName(View view) {

        ListView lvContract = view.findViewById(R.id.lv_contract);
        LogUtils.e("chooseContract", MyApplication.chooseContract);
        switch (MyApplication.chooseContract) {
            case 0:
                LogUtils.e("chooseContract", MyApplication.chooseContract);

                ContractItemAdapter contractItemAdapter = new ContractItemAdapter(ConTrustActivity.this, symbolData);
                lvContract.setAdapter(contractItemAdapter);
                lvContract.setOnItemClickListener((parent, view1, position, id) -> {
                    if (symbolData != null) {
                        if (symbolData.size() > 0) {
                            // Mode 0 keys on currency while modes 1 and 2 key on name, matching
                            // the field getContart sends for each mode.
                            name = symbolData.get(position).getCurrency();
                            if (tvName != null) {
                                tvName.setText(name);
                            }
                            notifyData();
                        }
                    }
                    if (publicPop != null) {
                        publicPop.dismiss();
                    }

                });
                break;
            case 1:
                LogUtils.e("chooseContract", MyApplication.chooseContract);

                ContractUnitItemAdapter contractUnitItemAdapter = new ContractUnitItemAdapter(ConTrustActivity.this, symbolUnitData);
                lvContract.setAdapter(contractUnitItemAdapter);
                lvContract.setOnItemClickListener((parent, view1, position, id) -> {
                    if (symbolUnitData != null) {
                        if (symbolUnitData.size() > 0) {
                            name = symbolUnitData.get(position).getName();
                            LogUtils.e("name", name);
                            if (tvName != null) {
                                tvName.setText(name);
                            }
                            notifyData();
                        }
                    }
                    if (publicPop != null) {
                        publicPop.dismiss();
                    }

                });
                break;
            case 2:
                LogUtils.e("chooseContract", MyApplication.chooseContract);

                MixChooseContractItemAdapter mixChooseContractItemAdapter = new MixChooseContractItemAdapter(ConTrustActivity.this, mixUnitData);
                lvContract.setAdapter(mixChooseContractItemAdapter);
                lvContract.setOnItemClickListener((parent, view1, position, id) -> {
                    if (mixUnitData != null) {
                        if (mixUnitData.size() > 0) {
                            name = mixUnitData.get(position).getName();
                            LogUtils.e("name", name);
                            if (tvName != null) {
                                tvName.setText(name);
                            }
                            notifyData();
                        }
                    }
                    if (publicPop != null) {
                        publicPop.dismiss();
                    }

                });
                break;
        }
    }

    /**
     * Starts a new query for the current filters: back to page 1, clear the list, then fetch. It
     * runs after every filter change.
     */
    private void notifyData() {
        num = 1;
        if (conTrustBeanList != null) {
            conTrustBeanList.clear();
            if (conTrustAdapter != null) {
                conTrustAdapter.notifyDataSetChanged();
            }
        }
        // Forces stackFromBottom to true, then false. ListView ignores a call that does not change
        // the value, so this pair always sets it anew and lays the list out from the top.
        if (lvActiveList != null) {
            if (lvActiveList.isStackFromBottom()) {
            } else {
                lvActiveList.setStackFromBottom(true);
            }
            lvActiveList.setStackFromBottom(false);
        }
        getContart();
    }

    /**
     * Fills the date popup from the stored range and wires reset, sure and the two pickers. Edits
     * made here change beginTime and endTime only through the pickers, sure, or the end-date
     * default below.
     */
    private void initChooseDataView(View view) {
        TextView beginTimeView = view.findViewById(R.id.tv_begin_time);
        TextView endTimeView = view.findViewById(R.id.tv_end_time);
        TextView reset = view.findViewById(R.id.tv_reset);
        TextView sure = view.findViewById(R.id.tv_sure);
        if (beginTime != 0) {
            if (beginTimeView != null) {
                beginTimeView.setText(TimeUtils.millis2String(beginTime, new SimpleDateFormat("yyyy/MM/dd")));
            }
        }
        // True only when reset was pressed and sure has not followed it; the start field then
        // shows the last picked start again even though beginTime is 0.
        if (beginTimeTemp != 0 && beginTimeView != null && clickRest == 1 && clickRestAndSure != 1) {
            beginTimeView.setText(TimeUtils.millis2String(beginTimeTemp, new SimpleDateFormat("yyyy/MM/dd")));

        }
        if (reset != null) {
            // Reset clears both bounds and shows today as the end day. The new range is not
            // queried until sure is pressed.
            reset.setOnClickListener(v -> {
                clickRest = 1;
                clickRestAndSure = 0;
                beginTime = 0;
                if (beginTimeView != null) {
                    beginTimeView.setText("");
                }
                endTime = 0;
                if (endTimeView != null) {
                    endTimeView.setText(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy/MM/dd")));
                }
            });
        }
        if (sure != null) {

            // Sure parses whatever the two fields show back into millis, so typed-in or picked
            // values both count. It then reloads through notifyData.
            sure.setOnClickListener(v -> {
                if (clickRest == 1) {
                    clickRestAndSure = 1;
                }
                if (beginTimeView != null) {
                    if (StringUtils.isEmpty(beginTimeView.getText().toString())) {
                        beginTime = 0;
                    } else {
                        beginTime = TimeUtils.string2Millis(beginTimeView.getText().toString(), new SimpleDateFormat("yyyy/MM/dd"));
                    }
                }
                if (endTimeView != null) {
                    if (StringUtils.isEmpty(endTimeView.getText().toString())) {
                        endTime = 0;
                    } else {
                        // The extra day makes the bound exclusive at the next midnight; a field
                        // showing day D gives midnight of D+1.
                        endTime = TimeUtils.string2Millis(endTimeView.getText().toString(), new SimpleDateFormat("yyyy/MM/dd")) + 24 * 60 * 60 * 1000;
                    }
                }
                notifyData();
                if (publicPop != null) {
                    publicPop.dismiss();
                }
            });

        }

        if (beginTimeView != null) {
            beginTimeView.setOnClickListener(v -> pickDate(beginTimeView, 1));
        }
        if (endTimeView != null) {
            if (endTime != 0) {
                // Subtracts the day added when storing, so the field shows the day that was
                // picked.
                endTimeView.setText(TimeUtils.millis2String(endTime - (24 * 60 * 60 * 1000), new SimpleDateFormat("yyyy/MM/dd")));

            } else {
                // With no end set, the field shows today and endTime is set to the next midnight
                // at once, so just opening this popup fixes the upper bound even without pressing
                // sure.
                endTimeView.setText(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy/MM/dd")));
                if (!StringUtils.isEmpty(endTimeView.getText().toString())) {
                    endTime = TimeUtils.string2Millis(endTimeView.getText().toString(), new SimpleDateFormat("yyyy/MM/dd")) + 24 * 60 * 60 * 1000;
                }
            }
            endTimeView.setOnClickListener(v -> pickDate(endTimeView, 2));
        }
    }

    /**
     * Opens a date picker that starts on today; type 1 sets the start bound and type 2 the end
     * bound, with the day added as elsewhere.
     */
    public void pickDate(TextView view, int type) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this,
                (datePicker, year, month, dayOfMonth) -> {

                    // The picker's month is zero-based, hence the +1; month and day are not
                    // zero-padded, and the yyyy/MM/dd parse still reads them as numbers.
                    String date = year + "/" + (month + 1) + "/" + dayOfMonth;
                    if (view != null) {
                        view.setText(date);
                    }
                    if (type == 1) {
                        beginTime = TimeUtils.string2Millis(date, new SimpleDateFormat("yyyy/MM/dd"));
                        // Saves the pick so initChooseDataView can show it again after a reset
                        // clears beginTime.
                        beginTimeTemp = beginTime;
                    } else if (type == 2) {
                        endTime = TimeUtils.string2Millis(date, new SimpleDateFormat("yyyy/MM/dd")) + 24 * 60 * 60 * 1000;
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        LogUtils.e("" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at now, so no future day can be chosen.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> {

        });
    }


    /**
     * Fills the shared list layout with either side or state labels from string resources and maps
     * the tapped row to side or state before reloading.
     */
    private void initChooseBuyOrSellView(View view, int type) {

        ListView lvBuySell = view.findViewById(R.id.lv_buy_sell);

        String[] buyOrSellType = new String[]{getString(R.string.his_buy_and_sell), getString(R.string.transaction_buyin), getString(R.string.transaction_sellout)};
        String[] stateType = new String[]{getString(R.string.conTrust_state1), getString(R.string.conTrust_state2),
                getString(R.string.conTrust_state3), getString(R.string.conTrust_state4),
                getString(R.string.conTrust_state5), getString(R.string.conTrust_state6), getString(R.string.conTrust_state7)};
        switch (type) {
            //买入卖出
            case 1:
                // The list is cleared and refilled in place on each open, so the adapter created
                // in initData keeps the same list object.
                if (chooseBuySellList != null && chooseBuySellList.size() > 0) {

                    chooseBuySellList.clear();
                }
                for (String data : buyOrSellType) {

                    chooseBuySellList.add(data);
                }
                if (lvBuySell != null) {
                    if (chooseTypeAdapter != null) {
                        lvBuySell.setAdapter(chooseTypeAdapter);
                        chooseTypeAdapter.notifyDataSetChanged();
                    }

                }
                if (lvBuySell != null) {
                    lvBuySell.setOnItemClickListener((parent, view1, position, id) -> {
                        if (tvBuySell != null) {
                            tvBuySell.setText(chooseBuySellList.get(position));
                        }
                        if (publicPop != null) {
                            publicPop.dismiss();
                        }
                        // side ends up equal to the row position for the three rows, and the label
                        // shown comes from the same list.
                        switch (position) {
                            case 0:
                                side = 0;
                                break;
                            case 1:
                                side = 1;
                                break;
                            case 2:
                                side = 2;
                                break;
                        }
                        notifyData();
                    });
                }
                break;
            case 2:
                if (chooseTypeList != null && chooseTypeList.size() > 0) {
                    chooseTypeList.clear();
                }
                for (String data : stateType) {

                    chooseTypeList.add(data);
                }
                if (lvBuySell != null) {
                    if (chooseTypeDelAdapter != null) {
                        lvBuySell.setAdapter(chooseTypeDelAdapter);
                        chooseTypeDelAdapter.notifyDataSetChanged();
                    }

                }
                if (lvBuySell != null) {
                    lvBuySell.setOnItemClickListener((parent, view1, position, id) -> {
                        if (tvDealType != null) {
                            tvDealType.setText(chooseTypeList.get(position));
                        }
                        if (publicPop != null) {
                            publicPop.dismiss();
                        }
                        // state is the row position plus one, so rows 0 to 6 map to 1 to 7.
                        switch (position) {
                            case 0:
                                state = 1;
                                break;
                            case 1:
                                state = 2;
                                break;
                            case 2:
                                state = 3;
                                break;
                            case 3:
                                state = 4;
                                break;
                            case 4:
                                state = 5;
                                break;
                            case 5:
                                state = 6;
                                break;
                            case 6:
                                state = 7;
                                break;
                        }

                        notifyData();
                    });
                }
                break;
        }
    }

    /**
     * Reads the mode's symbol file on a short-lived pool thread and parses it with Gson into the
     * matching field. An empty read leaves that field null, and an unexpected mode reads nothing.
     */
    private void getSymbolList() {
        ThreadManager.getShortPool().execute(() -> {
            if (MyApplication.chooseContract == 0) {
                assetsData = FileUtils.readData(ConTrustActivity.this, "contractList.txt");
                if (!StringUtils.isEmpty(assetsData)) {
                    SymbolListInfo symbolListInfo = new Gson().fromJson(assetsData, SymbolListInfo.class);
                    symbolData = symbolListInfo.getData();

                }
            } else if (MyApplication.chooseContract == 1) {
                assetsData = FileUtils.readData(ConTrustActivity.this, "unit.txt");
                if (!StringUtils.isEmpty(assetsData)) {
                    SymbolListUnitInfo symbolListInfo = new Gson().fromJson(assetsData, SymbolListUnitInfo.class);
                    symbolUnitData = symbolListInfo.getData();
                }
            } else if (MyApplication.chooseContract == 2) {
                assetsData = FileUtils.readData(ConTrustActivity.this, "mix.txt");
                if (!StringUtils.isEmpty(assetsData)) {
                    SymbolListMixInfo symbolListInfo = new Gson().fromJson(assetsData, SymbolListMixInfo.class);
                    mixUnitData = symbolListInfo.getData();
                }
            }
        });
    }

    /**
     * Posts one page of order history for the current mode and filters. The endpoint path is
     * picked by mode, and the page size is fixed at 10.
     */
    private void getContart() {
        if (MyApplication.chooseContract == 0) {
            url = "contract/orderhistory";
        } else if (MyApplication.chooseContract == 1) {
            url = "unit/orderhistory";
        } else if (MyApplication.chooseContract == 2) {
            url = "mix/orderhistory";
        }
        Map<String, Object> map = new ArrayMap<>();
        // Assumes a logged-in user, since it reads the id from UserManager's current user info.
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("page", num);
        map.put("size", 10);
        map.put("side", side);
        map.put("begin_time", beginTime);
        map.put("end_time", endTime);
        map.put("state", state);
        if (MyApplication.chooseContract != 0) {
            map.put("name", name);
        } else {
            map.put("currency", name);

        }
        LogUtils.e("name--->" + name + "\nside---->" + side + "\nbegin_time---->" + beginTime + "\nend_time---->" + endTime + "\npage---->" + num + "\nsize---->" + 10);
        // Tagged with the activity's simple name so onDestroy can cancel requests still in flight.
        OkhttpUtils.doPostInLogin(ConTrustActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + url, map, new BaseCallBack() {
            @Override
            public void onFailureBack(Call call, IOException e) {
                // Runs on the UI thread. Stepping num back means the next load-more asks for the
                // same page again; on page 1 num stays at 1.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (num > 1) {
                            num--;
                        }
                        llSmart.finishLoadMore();
                        ToastUtils.showShort(e.getMessage());
                    }
                });


            }

            @Override
            public void onResponseBack(Call call, String response) throws IOException {
                LogUtils.e(response);
                hideDialog();

                try {
                    List<ConTrustBean.DataBeanX.DataBean> dataToShow = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    // Only code 200 is treated as data. page, size and total are stored for the
                    // load-more check before the rows are handled.
                    if (code == 200) {
                        ConTrustBean bean = new Gson().fromJson(response, ConTrustBean.class);
                        ConTrustBean.DataBeanX dataBeanX = bean.getData();
                        page = dataBeanX.getPage();
                        size = dataBeanX.getSize();
                        total = dataBeanX.getTotal();
                        List<ConTrustBean.DataBeanX.DataBean> data = dataBeanX.getData();
                        // An empty result swaps the list for the empty-state text; num drops by
                        // one, and notifyData sets it back to 1 before the next query.
                        if (total == 0) {
                            num -= 1;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (lvActiveList != null) {
                                        lvActiveList.setVisibility(View.GONE);
                                    }
                                    if (tvNone != null) {
                                        tvNone.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        } else {
                            // For each row, scans the current mode's symbol list for a matching
                            // currency (mode 0) or name (modes 1 and 2). The last match wins, and
                            // a row with no match keeps the previous row's scale and multiplier.
                            for (int i = 0; i < data.size(); i++) {
                                ConTrustBean.DataBeanX.DataBean dataBean = data.get(i);
                                if (MyApplication.chooseContract == 0 && symbolData != null) {
                                    for (int j = 0; j < symbolData.size(); j++) {
                                        if (dataBean.getCurrency().equals(symbolData.get(j).getCurrency())) {
                                            price_scale = symbolData.get(j).getPrice_scale();
                                            String multiplier = symbolData.get(j).getMultiplier();
                                            // The multiplier string is read through BigDecimal and
                                            // then turned into a double for the row.
                                            BigDecimal bigDecimal = new BigDecimal(multiplier);
                                            multiplierDouble = bigDecimal.doubleValue();
                                        }
                                    }
                                } else if (MyApplication.chooseContract == 1 && symbolUnitData != null) {
                                    for (int j = 0; j < symbolUnitData.size(); j++) {
                                        if (dataBean.getName().equals(symbolUnitData.get(j).getName())) {
                                            price_scale = symbolUnitData.get(j).getPrice_scale();
                                            String multiplier = symbolUnitData.get(j).getMultiplier();
                                            BigDecimal bigDecimal = new BigDecimal(multiplier);
                                            multiplierDouble = bigDecimal.doubleValue();
                                        }
                                    }
                                } else if (MyApplication.chooseContract == 2 && mixUnitData != null) {
                                    for (int j = 0; j < mixUnitData.size(); j++) {
                                        if (dataBean.getName().equals(mixUnitData.get(j).getName())) {
                                            price_scale = mixUnitData.get(j).getPrice_scale();
                                            String multiplier = mixUnitData.get(j).getMultiplier();
                                            BigDecimal bigDecimal = new BigDecimal(multiplier);
                                            multiplierDouble = bigDecimal.doubleValue();
                                        }
                                    }
                                }
                                // Copies every field into a new bean and adds the looked-up price
                                // scale and multiplier. The rows are built on the callback thread
                                // and handed over whole to the UI thread.
                                ConTrustBean.DataBeanX.DataBean dataToAdd = new ConTrustBean.DataBeanX.DataBean();
                                dataToAdd.setAmount(dataBean.getAmount());
                                dataToAdd.setChanged(dataBean.isChanged());
                                dataToAdd.setClose_position(dataBean.isClose_position());
                                dataToAdd.setCreate_time(dataBean.getCreate_time());
                                dataToAdd.setCurrency(dataBean.getCurrency());
                                dataToAdd.setExecuted(dataBean.getExecuted());
                                dataToAdd.setExecuted_price(dataBean.getExecuted_price());
                                dataToAdd.setFee(dataBean.getFee());
                                dataToAdd.setId(dataBean.getId());
                                dataToAdd.setPassive(dataBean.isPassive());
                                dataToAdd.setPrice(dataBean.getPrice());
                                dataToAdd.setPrice_scale(price_scale);
                                dataToAdd.setProduct(dataBean.getProduct());
                                dataToAdd.setSide(dataBean.getSide());
                                dataToAdd.setSite(dataBean.getSite());
                                dataToAdd.setState(dataBean.getState());
                                dataToAdd.setSymbol(dataBean.getSymbol());
                                dataToAdd.setTemp_trigger_type(dataBean.getTemp_trigger_type());
                                dataToAdd.setTotal(dataBean.getTotal());
                                dataToAdd.setTrigger_price(dataBean.getTrigger_price());
                                dataToAdd.setType(dataBean.getType());
                                dataToAdd.setUpdate_time(dataBean.getUpdate_time());
                                dataToAdd.setUser_id(dataBean.getUser_id());
                                dataToAdd.setMultiply(multiplierDouble);
                                dataToAdd.setName(dataBean.getName());

                                dataToShow.add(dataToAdd);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (lvActiveList != null) {
                                        lvActiveList.setVisibility(View.VISIBLE);
                                    }
                                    if (tvNone != null) {
                                        tvNone.setVisibility(View.GONE);
                                    }
                                    if (conTrustBeanList != null && dataToShow != null) {
                                        // Appends rather than replaces, so pages pile up for
                                        // load-more; notifyData is what empties the list for a new
                                        // filter.
                                        conTrustBeanList.addAll(dataToShow);
                                    }
                                    if (conTrustAdapter != null) {
                                        conTrustAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    } else if (jsonObject.has("message")) {
                        // A non-200 reply that carries a message shows it as a toast; one without
                        // a message shows nothing.
                        String message = jsonObject.optString("message");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort(message);
                            }
                        });
                    }
                    // Reached for every parsed response, so the footer closes after both success
                    // and a server error code, which also steps the page back. The failure and
                    // JSONException paths finish it themselves.
                    if (code != 200 && num > 1) {
                        num--;
                    }
                    llSmart.finishLoadMore();
                } catch (JSONException e) {
                    // A body that is not valid JSON steps the page back and closes the footer on
                    // the UI thread, like a network failure but without a toast or hideDialog.
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        if (num > 1) {
                            num--;
                        }
                        llSmart.finishLoadMore();
                    });
                }
            }

            @Override
            public void onLogin() {
                UserManager.getInstance().exitLogin();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        IXEventBus.exLogin().postOrderly(new MessageEvent("exLogin"));
                        startActivity(LoginActivity.class);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkhttpUtils.cancelCallsWithTag(ConTrustActivity.class.getSimpleName());
    }
}
