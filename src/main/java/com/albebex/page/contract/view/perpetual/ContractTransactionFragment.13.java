package com.albebex.page.contract.view.perpetual;

import android.app.Dialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.contract.adapter.CurrentDelegationAdapter;
import com.albebex.page.contract.bean.CurrentActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    int price_scale;
    @BindView(R.id.tv_down_time)
    TextView tvDownTime;

    private TimeCount time;

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The timer runs independently of the view lifecycle, so the bound TextView may
            // already be null when a tick arrives.
            if (tvDownTime != null)
                tvDownTime.setText(TimeUtils.millis2String(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // Drops the reference to this finished timer before getSymbolInfo() runs.
            if (time != null) {
                time = null;
            }
            getSymbolInfo();
        }
    }


    List<CurrentActivaInfo.DataBeanX.DataBean> lastList = new ArrayList<>();
    CurrentDelegationAdapter adapter;
    private Dialog alertDialog;


    private void initPriceView(View inflate, int position) {
        EditText et_price = inflate.findViewById(R.id.et_price);
        TextView tv_current_price = inflate.findViewById(R.id.tv_current_price);
        TextView tv_dg_cancel = inflate.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = inflate.findViewById(R.id.tv_dg_sell_in);
        TextView tv_content = inflate.findViewById(R.id.tv_content);
        tv_current_price.setText("" + lastList.get(position).getPrice());
        // The span offsets are fixed per language and must stay within the length of
        // modify_spannableString in that locale, or setSpan throws. Languages not listed here show
        // the text without colour.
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
                // Cuts extra decimals beyond price_scale. Example with price_scale 2: "12.345"
                // becomes "12.34". setText re-enters this watcher, but the shortened text no
                // longer matches, so the recursion stops.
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
                // True only when the whole trimmed text is ".". It becomes "0." with the cursor
                // placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_price.setText(s);
                    et_price.setSelection(2);
                }

                // A leading zero followed by anything but a dot is collapsed back to "0". Example:
                // "05" becomes "0".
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
                    if (String.valueOf(s1.charAt(s1.length() - 1)).equals(".")) {
                        return;
                    }
                    // split drops trailing empty strings, so "12." would give a one-element array.
                    // The trailing-dot return above keeps split[1] from going out of bounds.
                    String[] split = s1.split("\\.");
                    if (price_scale == split[1].length()) {
                        if (contract.equals("BTCUSD")) {
                            if (String.valueOf(s1.charAt(s1.length() - 1)).equals(".")) {
                                return;
                            }

                            // Only for BTCUSD, and only once the decimals reach price_scale, the
                            // last digit snaps to 0 or 5: 6–9 become 5, 1–4 become 0, and 0 or 5
                            // are kept. Example with price_scale 1: "100.7" becomes "100.5" and
                            // "100.3" becomes "100.0".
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


    private int removeAll;

    /**
     * Callers pass "" for the fields they do not change: the price dialog sends only price, and
     * the amount dialog sends only amount.
     */
    private void modifyPrice(String id, String symbol, String amount, String price, String trigger_price) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("order_id", id);
        map.put("symbol", symbol);
        map.put("amount", amount);
        map.put("price", price);
        map.put("trigger_price", trigger_price);
        OkhttpUtils.doPost(PositionFragment.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "contract/modify",
                map, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // This runs on the OkHttp callback thread. Toasts and the dialog are
                        // touched only through runOnUiThread, and a detached fragment, where
                        // getActivity() is null, skips the UI update.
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
                                        // removeAll picks which list is reloaded after a
                                        // successful change: 0 reloads the active orders, and 1
                                        // reloads the trigger orders.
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


    private void getCurrentTriggerActiva() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // Only the first page, of 10 entries, is requested.
        map.put("page", 1);
        map.put("size", 10);
        OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activetriggers", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }

    private String changeLeverages;
    private double take_rate = 0.0007;

    /**
     * 设置listview高度
     */
    public void setListViewHeight(ListView listView) {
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
            // A spec of 0 equals MeasureSpec.UNSPECIFIED with size 0, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1. Example: 3 rows of 40px with a 1px
        // divider give 122px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private double maxRisk;
    private double baseRisk;
    private double gapRisk;
    private double baseIm;
    private double baseMm;
    private double lastIM;
    private String max_leverage;

    /**
     * Returns at once, before the pool task below has run. The value is therefore the lastIM left
     * by an earlier completed lookup, or 0.0 before any lookup has finished; callers get the tier
     * for this qty only on a later call.
     */
    public double doIM_vds(double qty) {
        // Reads and parses the cached contract list off the main thread. The fields are assigned
        // only inside runOnUiThread, so the UI thread is the one that writes them.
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
                // The contract is reread at the moment the result is applied, so the matched entry
                // follows the current selection rather than the one at call time.
                contract = SPUtils.getInstance().getString("contract");
                if (data != null)
                    for (int i = 0; i < data.size(); i++) {
                        SymbolListInfo.DataBean dataBean = data.get(i);
                        if (contract.equals(dataBean.getCurrency())) {

                            // take_rate keeps its previous value, initially 0.0007, unless the
                            // matching entry carries one. The multiplier is read only inside this
                            // branch and is stored as an absolute value.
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
                            // Each empty risk or margin field leaves the value from an earlier
                            // match in place rather than resetting it to zero.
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


                            // Starts from the symbol's base IM, so qty at or below 50 and qty
                            // above 500 both keep baseIm. Each 50-unit band in (50, 500] adds
                            // 0.005, from 0.055 up to 0.095. Example: qty 120 falls in (100, 150]
                            // and gives 0.06.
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
                        }

                    }
            });


        });
        return lastIM;
    }

    private double mm;
    double multiplier;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the socket listener so the shared WebSocket stops calling back into this
        // destroyed fragment.
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New+"v1").removeListener(socketListener);
    }

    public void sendStickyMsg5() {
        IXEventBus.event5().postOrderly(new MessageEvent("ix"));

    }

    String contract;

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Tiers step 0.005 per 100 units above 200: up to 200 gives 0.01, and (1900, 2000] gives 0.1.
     * Anything above 2000 falls back to 0.01, the same as the lowest tier. Example: qty 250 gives
     * 0.015.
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
