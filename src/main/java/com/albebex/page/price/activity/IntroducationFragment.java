/*
 * Shows a profile of the currency named by the first part of a trading pair: name, description,
 * issue date, supply, price and three links. For six built-in currency codes every field is filled
 * from string resources and fixed text. Any other code triggers a POST whose JSON reply fills
 * whichever fields it carries. After the description text changes, a posted task measures the
 * header height plus the description's laid-out lines and stores the total in the static
 * MyApplication.JIANHEIGHT. Tapping any of the three link views opens that view's current text as
 * a URI in another app.
 */
package com.albebex.page.price.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SizeUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class IntroducationFragment extends BaseMvpFragment {


    /**
     * Trading pair such as "BTC_USDT". It is set by the one-argument constructor and read again
     * from the arguments in onCreate.
     */
    String pair;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_book)
    TextView tvBook;
    @BindView(R.id.tv_web)
    TextView tvWeb;
    @BindView(R.id.tv_serch)
    TextView tvSerch;
    @BindView(R.id.tv_jian)
    TextView tvJian;
    @BindView(R.id.ll_jian)
    LinearLayout llJian;
    @BindView(R.id.ll_top)
    LinearLayout llTop;

    private String url;

    @Override
    public View setInflateView(LayoutInflater inflater) {
        // Inflated with a null parent, so the fragment base class decides where the root view is
        // attached.
        return inflater.inflate(R.layout.fragment_introducation, null);
    }


    /**
     * The system recreates the fragment through this constructor. onCreate then reads pair again
     * from the arguments.
     */
    public IntroducationFragment() {
    }

    /**
     * Lint is silenced because this constructor takes the pair, which it also puts in the
     * arguments.
     */
    @SuppressLint("ValidFragment")
    public IntroducationFragment(String pair) {
        this.pair = pair;
        Bundle args = new Bundle();
        args.putString("pair", pair);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces whatever the constructor stored, so a fresh instance and a system-restored
        // instance both end up with the value taken from the arguments.
        pair = getArguments().getString("pair");
    }


    /**
     * The three cases differ only in which view's text becomes the URI. Since the async reply may
     * overwrite those texts, the link that opens is whatever is currently shown.
     */
    @OnClick({R.id.tv_book, R.id.tv_web, R.id.tv_serch})
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_book:
                intent.setData(Uri.parse(tvBook.getText().toString()));
                intent.setAction("android.intent.action.VIEW");
                break;
            case R.id.tv_web:
                intent.setData(Uri.parse(tvWeb.getText().toString()));
                intent.setAction("android.intent.action.VIEW");
                break;
            case R.id.tv_serch:
                intent.setData(Uri.parse(tvSerch.getText().toString()));
                intent.setAction("android.intent.action.VIEW");
                break;
        }
        // When no installed app handles the URI, the exception is only printed and the tap has no
        // visible effect.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // A null or empty pair leaves every view with its layout defaults, and no request is made.
        if (!StringUtils.isEmpty(pair)) {
            // Only the part before the first underscore counts: "ETH_BTC" gives "ETH". A pair with
            // no underscore is used whole.
            String currency = pair.split("_")[0];
            if (currency.equals("IX")) {
                tvName.setText(R.string.quotationdetail_ix);
                tvJian.setText(R.string.introduction_ix);
                tvDate.setText("2018-10-18");
                tvTotal.setText(R.string.total_ix);
                tvBook.setText("https://ix.com/docs/IX+WhitePaper+zh-CN.pdf");
                tvWeb.setText("https://ix.com/");
                tvSerch.setText("https://etherscan.io/token/0xc7df14a8289efe7a2d3399387302fdf86e7adc4e");
                // Deferred with post because the line count is only known after the TextView has
                // laid out its new text. Example: with llTop at 300 px and 5 lines of 40 px,
                // JIANHEIGHT becomes 300 + 5 × 40 = 500.
                tvJian.post(new Runnable() {
                    @Override
                    public void run() {
                        int lineCount = tvJian.getLineCount();
                        int lineHeight = tvJian.getLineHeight();
                        MyApplication.JIANHEIGHT = SizeUtils.getRealHeight(llTop) + lineCount * lineHeight;
                    }
                });

            } else if (currency.equals("BTC")) {
                tvName.setText(R.string.quotationdetail_btc);
                tvJian.setText(R.string.introduction_btc);
                tvDate.setText("2008-11-1");
                tvTotal.setText(R.string.total_btc);
                tvBook.setText("https://bitcoin.org/bitcoin.pdf");
                tvWeb.setText("https://bitcoin.org/en");
                tvSerch.setText("https://blockchain.info/");
                tvJian.post(new Runnable() {
                    @Override
                    public void run() {
                        int lineCount = tvJian.getLineCount();
                        int lineHeight = tvJian.getLineHeight();
                        MyApplication.JIANHEIGHT = SizeUtils.getRealHeight(llTop) + lineCount * lineHeight;
                    }
                });
            } else if (currency.equals("EOS")) {
                tvName.setText(R.string.quotationdetail_eos);
                tvJian.setText(R.string.introduction_eos);
                tvDate.setText("2017-07-02");
                tvTotal.setText(R.string.total_eos);
                tvBook.setText("https://github.com/EOSIO/Documentation/blob/master/zh-CN/TechnicalWhitePaper.md");
                tvWeb.setText("https://eos.io/");
                tvSerch.setText("https://eosflare.io/");
                tvJian.post(new Runnable() {
                    @Override
                    public void run() {
                        int lineCount = tvJian.getLineCount();
                        int lineHeight = tvJian.getLineHeight();
                        MyApplication.JIANHEIGHT = SizeUtils.getRealHeight(llTop) + lineCount * lineHeight;
                    }
                });
            } else if (currency.equals("ETH")) {
                tvName.setText(R.string.quotationdetail_eth);
                tvJian.setText(R.string.introduction_eth);
                tvDate.setText("2014-07-24");
                tvTotal.setText(R.string.total_eth);
                tvBook.setText("https://github.com/ethereum/wiki/wiki/%5BEnglish%5D-White-Paper");
                tvWeb.setText("https://www.ethereum.org");
                tvSerch.setText("https://etherscan.io");
                tvJian.post(new Runnable() {
                    @Override
                    public void run() {
                        int lineCount = tvJian.getLineCount();
                        int lineHeight = tvJian.getLineHeight();
                        MyApplication.JIANHEIGHT = SizeUtils.getRealHeight(llTop) + lineCount * lineHeight;
                    }
                });
            } else if (currency.equals("LTC")) {
                tvName.setText(R.string.quotationdetail_ltc);
                tvJian.setText(R.string.introduction_ltc);
                tvDate.setText("2011-11-09");
                tvTotal.setText(R.string.total_ltc);
                tvBook.setText("--");
                tvWeb.setText("https://litecoin.com/");
                tvSerch.setText("https://live.blockcypher.com/ltc/");
                tvJian.post(new Runnable() {
                    @Override
                    public void run() {
                        int lineCount = tvJian.getLineCount();
                        int lineHeight = tvJian.getLineHeight();
                        MyApplication.JIANHEIGHT = SizeUtils.getRealHeight(llTop) + lineCount * lineHeight;
                    }
                });
            } else if (currency.equals("BCH")) {
                tvName.setText(R.string.quotationdetail_bch);
                tvJian.setText(R.string.introduction_bch);
                tvDate.setText("2017-07-24");
                tvTotal.setText(R.string.total_bch);
                tvBook.setText("https://www.bitcoincash.org/bitcoin.pdf");
                tvWeb.setText("https://www.bitcoincash.org/");
                tvSerch.setText("https://bch.btc.com/");
                tvJian.post(new Runnable() {
                    @Override
                    public void run() {
                        int lineCount = tvJian.getLineCount();
                        int lineHeight = tvJian.getLineHeight();
                        MyApplication.JIANHEIGHT = SizeUtils.getRealHeight(llTop) + lineCount * lineHeight;
                    }
                });
            } else {
                // Codes outside the six built-in ones fall through to the server lookup; the
                // dialog stays up until that call ends.
                getMessage("" + currency);
            }
        }
    }

    /**
     * Posts the currency code and an optional numeric language code to the currency_list endpoint.
     * On the UI thread it then copies each returned field into its view. The progress dialog shown
     * here is hidden on both the failure and the response path.
     */
    private void getMessage(String s) {
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("currency", "" + s);
        // Each of the four recognised system language tags maps to its own numeric lang value. Any
        // other tag sends no lang key at all.
        String systemLauguage = LanguageUtil.getSystemLauguage();
        if (systemLauguage.equals("zh-CN"))
            map.put("lang", 1);
        else if (systemLauguage.equals("en"))
            map.put("lang", 3);
        else if (systemLauguage.equals("zh-HK"))
            map.put("lang", 2);
        else if (systemLauguage.equals("ko"))
            map.put("lang", 4);
        // The request tag is this class's simple name. The callback's own thread is not assumed,
        // so both branches switch to the UI thread before touching views or the dialog.
        OkhttpUtils.doPost(IntroducationFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/account/currency_list", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Captured once because getActivity returns null after the fragment detaches. In
                // that case neither the toast nor hideDialog runs.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(activity.getResources().getString(R.string.toast_3));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, outside the UI runnable, so the runnable receives a plain
                // string. An unreadable body throws IOException from this method before any UI
                // work happens.
                final String body = response.body().string();
                LogUtils.e(body);
                // With no activity attached, the reply is logged and then discarded.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // hideDialog runs before parsing, so the dialog closes even when
                                // the body is not valid JSON.
                                hideDialog();
                                JSONObject jsonObject = new JSONObject(body);

                                // optInt yields 0 when code is missing. Any code other than 200,
                                // or a missing data object, leaves every view unchanged and shows
                                // no message.
                                if (jsonObject.optInt("code") == 200) {
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.optJSONObject("data");
                                        if (data != null) {
                                            // Every key is applied independently. An absent key
                                            // keeps the view's current text, and a present key is
                                            // shown through optString, so a JSON null or a number
                                            // arrives as text.
                                            if (data.has("full_name")) {
                                                String name = data.optString("full_name");
                                                if (tvName != null) {
                                                    tvName.setText("" + name);
                                                }
                                            }

                                            if (data.has("intro")) {
                                                String in = data.optString("intro");
                                                if (tvJian != null) {
                                                    tvJian.setText("" + in);
                                                }
                                            }
                                            if (data.has("issue_time")) {
                                                String date = data.optString("issue_time");
                                                if (tvDate != null) {
                                                    tvDate.setText("" + date);
                                                }
                                            }
                                            if (data.has("issue_amount")) {
                                                String total = data.optString("issue_amount");
                                                if (tvTotal != null) {
                                                    tvTotal.setText("" + total);
                                                }
                                            }
                                            // tvPrice is set only on this path; the built-in
                                            // currencies never fill it.
                                            if (data.has("raise_price")) {
                                                String raise_price = data.optString("raise_price");
                                                if (tvPrice != null) {
                                                    tvPrice.setText("" + raise_price);
                                                }
                                            }
                                            if (data.has("home_page")) {
                                                String web = data.optString("home_page");
                                                if (tvWeb != null) {
                                                    tvWeb.setText("" + web);
                                                }
                                            }
                                            if (data.has("block_query")) {
                                                String block_query = data.optString("block_query");
                                                if (tvSerch != null) {
                                                    tvSerch.setText("" + block_query);
                                                }
                                            }
                                            if (data.has("white_paper")) {
                                                String white_paper = data.optString("white_paper");
                                                if (tvBook != null) {
                                                    tvBook.setText("" + white_paper);
                                                }
                                            }
                                            // views are cleared once unbound, so the response may arrive without them
                                            if (tvJian != null) {
                                                // Measured the same way as the built-in cases, but
                                                // only after the new intro text has been set.
                                                tvJian.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int lineCount = tvJian.getLineCount();
                                                        int lineHeight = tvJian.getLineHeight();
                                                        MyApplication.JIANHEIGHT = SizeUtils.getRealHeight(llTop) + lineCount * lineHeight;
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                // Malformed JSON is only printed. Views filled before the failing
                                // call keep their new text.
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * No presenter is supplied; this fragment does its loading directly through OkhttpUtils.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }
}
