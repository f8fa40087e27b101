/*
 * Shows the saved withdrawal addresses for one currency and lets the user pick one. The currency
 * and memo flag arrive as intent extras in initView, and every onResume posts the currency to the
 * account/withdraw/address/list endpoint, so the list is fetched again whenever the screen returns
 * to the foreground. The JSON reply is parsed on the UI thread into AddressBean and shown through
 * AddressAdapter. For USDT, the addresses are also sorted into one address per chain in the erc,
 * omni and trc fields. Tapping a row packs the chosen address, description, memo and chain into a
 * result intent with code 1 and closes the screen. The add button opens AddAddressActivity with
 * the same currency extras.
 */
package com.albebex.page.mine.myassets.address;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.framewrok.view.BGATitleBar;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    /**
     * Currency code read from the launching intent; it titles the screen, is sent as the request
     * parameter and is passed on to the add screen.
     */
    private String currency;
    /**
     * Whether the currency uses a memo; here it is only forwarded to AddAddressActivity.
     */
    private boolean memo_support;
    /**
     * Last USDT address seen for each chain during the latest USDT load, or null if that reply had
     * none; they are bundled with a picked row so the result also carries the other chains'
     * addresses.
     */
    private AddressBean.DataBean erc;
    private AddressBean.DataBean omni;
    private AddressBean.DataBean trc;
    @BindView(R.id.address_list)
    ListView addressList;
    @BindView(R.id.btn_add_address)
    Button btnAddAddress;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_address);
    }


    /**
     * Only the add button is bound here; it forwards currency and memo_support so the add screen
     * works on the same currency.
     */
    @OnClick({R.id.btn_add_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_address:
                Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("currency", currency);
                bundle.putBoolean("memo_support", memo_support);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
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
    public IPresenter createPresenter() {
        return null;
    }


    /**
     * The extras must be read before any request is made, since onResume sends currency; the title
     * is the currency code followed by the address_title string.
     */
    @Override
    protected void initView() {
        Bundle bundle = this.getIntent().getExtras();
        currency = bundle.getString("currency");
        memo_support = bundle.getBoolean("memo_support");
        titlebar.setTitleText(currency + Utils.getContext().getResources().getText(R.string.address_title).toString());
    }

    /**
     * Fetching here rather than once in initView reloads the list each time the screen comes back,
     * including after the add screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        toRequestAddress(currency);
    }

    /**
     * Shows the loading dialog and posts the currency as a form field, tagged with this class's
     * simple name; both callbacks below hide the dialog again.
     */
    private void toRequestAddress(String currency) {
        showDialog();
        ArrayMap<String, String> stringStringArrayMap = new ArrayMap<>();
        stringStringArrayMap.put("currency", currency);
        OkhttpUtils.doPost(AddressActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/withdraw/address/list",
                stringStringArrayMap, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp callbacks run off the main thread, so dialog and toast work is
                        // posted to the UI thread.
                        AddressActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Failures other than a lost connection show no message; the
                                // dialog is closed either way.
                                hideDialog();
                                // if no net
                                if (!NetworkUtils.isConnected()) {
                                    ToastUtils.showShort(Utils.getContext().getResources()
                                            .getString(R.string.toast_3));
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read here on the callback thread, before switching to the UI
                        // thread, and can be read only once.
                        String res = response.body().string();
                        LogUtils.e(res);
                        AddressActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(res);
                                    // A missing code reads as 0 and so falls to the error branch
                                    // below.
                                    int code = jsonObject.optInt("code");
                                    if (code == 200) {
                                        AddressBean addressBean = new Gson().fromJson(res, AddressBean.class);
                                        if (addressBean != null) {
                                            List<AddressBean.DataBean> data = addressBean.getData();
                                            // An empty list leaves any adapter from an earlier
                                            // load in place.
                                            if (data.size() > 0) {
                                                //USDT 多链支持
                                                if (currency.equals("USDT")) {
                                                    // Cleared first so that a chain absent from this
                                                    // reply is not carried over from the last load. Each
                                                    // row is sorted by its chain text: OMNI is checked
                                                    // first, then ETH or ERC20, then TRX or TRC20, and a
                                                    // row with no chain counts as OMNI. For example, a
                                                    // chain of "TRC20" lands in trc. If two rows match
                                                    // the same chain, the later one wins.
                                                    erc = null;
                                                    omni = null;
                                                    trc = null;
                                                    for (int i = 0; i < data.size(); i++) {
                                                        if (!StringUtils.isEmpty(data.get(i).getChain())) {
                                                            if (data.get(i).getChain().contains("OMNI")) {
                                                                omni = data.get(i);
                                                            } else if (data.get(i).getChain().contains("ETH") || data.get(i).getChain().contains("ERC20")) {
                                                                erc = data.get(i);
                                                            } else if (data.get(i).getChain().contains("TRX") || data.get(i).getChain().contains("TRC20")) {
                                                               trc = data.get(i);
                                                            }
                                                        } else {
                                                            omni = data.get(i);
                                                        }
                                                    }
                                                }
                                                // The adapter holds this same list, and the click
                                                // handler below indexes into it by position, so a
                                                // tapped row maps to the entry it shows.
                                                AddressAdapter addressAdapter = new AddressAdapter(AddressActivity.this, data);
                                                // addressList becomes null when the bindings are
                                                // cleared; the check skips the update in that case.
                                                if (addressList != null) {
                                                    addressList.setAdapter(addressAdapter);
                                                    addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                            String address = data.get(position).getAddress();
                                                            String description = data.get(position).getDescription();
                                                            String memo = data.get(position).getMemo();


                                                            // Concatenating with an empty string turns a null
                                                            // field into the text "null" rather than leaving the
                                                            // extra unset.
                                                            Intent intent = new Intent();
                                                            intent.putExtra("address", "" + address);
                                                            intent.putExtra("description", "" + description);
                                                            intent.putExtra("memo", "" + memo);
                                                            // For USDT the result also carries one address per
                                                            // chain: the tapped row fills its own chain's slot,
                                                            // and the other two come from the fields set during
                                                            // loading. For example, tapping an ERC20 row sends
                                                            // that row as erc20 and the stored omni and trc as
                                                            // the rest; a slot with no address is null. A row
                                                            // whose chain matches none of the three cases gets
                                                            // only the plain extras and no chain.
                                                            if (data.get(position).getCurrency().equals("USDT")) {
                                                                Bundle bundle = new Bundle();
                                                                if (!StringUtils.isEmpty(data.get(position).getChain())) {
                                                                    if (data.get(position).getChain().contains("OMNI")) {
                                                                        intent.putExtra("chain", "" + data.get(position).getChain());
                                                                        bundle.putSerializable("erc20", erc);
                                                                        bundle.putSerializable("omni", data.get(position));
                                                                        bundle.putSerializable("trc20", trc);
                                                                        intent.putExtras(bundle);
                                                                    } else if (data.get(position).getChain().contains("ERC20") || data.get(position).getChain().contains("ETH")) {
                                                                        intent.putExtra("chain", "" + data.get(position).getChain());
                                                                        bundle.putSerializable("erc20", data.get(position));
                                                                        bundle.putSerializable("omni", omni);
                                                                        bundle.putSerializable("trc20", trc);
                                                                        intent.putExtras(bundle);
                                                                    } else if (data.get(position).getChain().contains("TRC20") || data.get(position).getChain().contains("TRX")) {
                                                                        intent.putExtra("chain", "" + data.get(position).getChain());
                                                                        bundle.putSerializable("trc20", data.get(position));
                                                                        bundle.putSerializable("omni", omni);
                                                                        bundle.putSerializable("erc20", erc);
                                                                        intent.putExtras(bundle);
                                                                    }
                                                                } else {
                                                                    // A USDT row without a chain is treated as OMNI,
                                                                    // matching how the load sorted it.
                                                                    intent.putExtra("chain", "");
                                                                    bundle.putSerializable("erc20", erc);
                                                                    bundle.putSerializable("trc20", trc);
                                                                    bundle.putSerializable("omni", data.get(position));
                                                                    intent.putExtras(bundle);
                                                                }
                                                            } else {
                                                                // Other currencies send an empty chain and no
                                                                // per-chain bundle.
                                                                intent.putExtra("chain", "");
                                                            }
                                                            // Returns the intent with result code 1 and closes
                                                            // the list.
                                                            setResult(1, intent);
                                                            AddressActivity.this.finish();

                                                        }
                                                    });
                                                }

                                            }
                                        }
                                    } else {
                                        // Non-200 replies show the server's message when that key
                                        // exists; otherwise nothing is shown.
                                        if (jsonObject.has("message")) {
                                            ToastUtils.showShort("" + jsonObject.optString("message"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A body that is not valid JSON is only logged; the dialog was
                                    // already hidden above.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });

    }
}
