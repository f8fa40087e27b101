/*
 * Lists the accounts a transfer can use for one currency and returns the chosen one to the caller.
 * initData takes the currency from the intent and reads cached JSON from the file transList.txt.
 * It picks the array stored under that currency and maps each entry's balance_types to a localized
 * account name in list, which the adapter shows. Tapping a row sends that name back under
 * assetsType with result 333 or 444, depending on MyApplication.transfer, and then closes the
 * screen.
 */
package com.albebex.page.mine.myassets.transferoffunds;

import android.content.Intent;
import android.widget.ListView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.mine.myassets.TransPairAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
划转选择市场页面
*/
public class TransferPairActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.lv_pair)
    ListView lvPair;
    /**
     * Display names backing the adapter; a row's position is its index here, because no header is
     * added.
     */
    private List<String> list;
    private TransPairAdapter adapter;
    private String currency;

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        // Status bar styling is applied before the content view is set.
        setContentView(R.layout.activity_transfer_pair);
    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                // The title bar's left button acts like the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        // Used as the key into the cached data; a currency with no entry leaves the list empty.
        currency = getIntent().getStringExtra("currency");
        LogUtils.e(currency);
        adapter = new TransPairAdapter(this, list);
        lvPair.setAdapter(adapter);
        // The file is read on this thread before the click listener is attached.
        transferList(currency);
        lvPair.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // The caller receives the localized display name, not the numeric balance type.
            intent.putExtra("assetsType", list.get(position));
            // Only 0 and 1 are handled; any other value finishes without setting a result, so the
            // caller sees RESULT_CANCELED.
            if (MyApplication.transfer == 0) {
                setResult(333, intent);
            } else if (MyApplication.transfer == 1) {
                setResult(444, intent);
            }
            finish();
        });
    }

    /**
     * Parses the cached response and appends one name per known balance type. Nothing is added
     * when code is missing or not 200, when data lacks the currency key, or when the array is
     * empty. JSON errors are printed, and list keeps whatever was added before the error.
     */
    public void transferList(String string) {
        //从文件中读取划转列表数据
        String strResult = FileUtils.readData(this, "transList.txt");
        LogUtils.e(strResult);
        try {
            JSONObject object = new JSONObject(strResult);
            if (object.has("code")) {
                int code = object.optInt("code");
                // The dialog is hidden as soon as a code is present, whether or not it is 200.
                runOnUiThread(() -> hideDialog());
                if (code == 200) {
                    if (object.has("data")) {
                        JSONObject dataJson = object.optJSONObject("data");
                        if (dataJson.has(string)) {
                            JSONArray array = dataJson.optJSONArray(string);
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = (JSONObject) array.get(i);
                                    int balanceType = obj.optInt("balance_types");
                                    // Types 1 to 5 and 7 map to names; 6 and any other value add
                                    // no row, so for types [2, 3, 6] the list gets two rows.
                                    switch (balanceType) {
                                        case 1:
                                            list.add(getString(R.string.total_title));
                                            break;
                                        case 2:
                                            list.add(getString(R.string.trans_bbAccount));
                                            break;
                                        case 3:
                                            list.add(getString(R.string.trans_conAccount));
                                            break;
                                        case 4:
                                            list.add(getString(R.string.otc_account));
                                            break;

                                        case 5:
                                            list.add(getString(R.string.unit_assert_name));
                                            break;

                                        case 7:
                                            list.add(getString(R.string.gold_assert_name));
                                            break;
                                    }

                                    // Posted once per element, including elements that added no
                                    // row; if the caller is already on the UI thread,
                                    // runOnUiThread runs it at once.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();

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
        }
    }
}
