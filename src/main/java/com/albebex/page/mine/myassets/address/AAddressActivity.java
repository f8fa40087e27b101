/*
 * Shows the saved withdrawal addresses for one currency and lets the user copy or delete an entry,
 * or open the screen that adds one. Each time the activity resumes, it reads the currency from the
 * launching intent's extras, uses it in the title and posts it to the list endpoint, so coming
 * back from the add screen reloads the list. Replies arrive on an OkHttp thread and are parsed and
 * applied on the UI thread. A code of 200 means success; otherwise a message field is shown if
 * present. Tapping a row opens a bottom popup that copies the address, deletes the entry and
 * refetches, or just closes, while the window behind it is dimmed. Every request carries the
 * class's simple name as its tag, so onDestroy can cancel those still pending.
 */
package com.albebex.page.mine.myassets.address;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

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
import com.albebex.framewrok.view.BGATitleBar;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AAddressActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;

    @BindView(R.id.address_list)
    ListView addressList;
    @BindView(R.id.btn_add_address)
    Button btnAddAddress;

    /**
     * Replaced with a new adapter on every successful list reply rather than updated in place.
     */
    private AddressAdapter addressAdapter;
    /**
     * Popup for the most recently tapped row; each tap builds a new one, and its buttons dismiss
     * whatever this field holds at the moment of the press.
     */
    private PopupWindow editPop;
    /**
     * Divider inside the popup, looked up when the popup is built and set to alpha 0.1.
     */
    private View viewXianjia;

    /**
     * Read from the intent in onResume; reused by the add button and by the reload that follows a
     * delete.
     */
    private String currency;
    @BindView(R.id.ll_parent)
    RelativeLayout llParent;

    @Override
    public IPresenter createPresenter() {
        // No presenter; both requests are made directly from the activity.
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_address);
    }

    @OnClick({R.id.btn_add_address})
    public void onClick(View view) {
        // Passes the current currency on under the key "currency", the same key this screen reads
        // from its own extras.
        if(R.id.btn_add_address == view.getId()) {
            Intent intent = new Intent(this,AddAddressActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("currency",currency);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

    @Override
    protected void onResume() {
        // Runs on first display and on every return to this screen, so the list is fetched again
        // each time.
        super.onResume();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
         currency = bundle.getString("currency");
        // The title is the currency text followed directly by the address_title string, with no
        // separator added.
        titlebar.setTitleText(currency + getResources().getText(R.string.address_title).toString());

        toRequestAddress(currency);
    }

    /**
     * Shows the progress dialog, then posts the currency to the list endpoint under this class's
     * tag; the dialog is hidden in both the failure and the response paths.
     */
    private void toRequestAddress(String currency) {
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("currency", currency);
        OkhttpUtils.doPost(AAddressActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/withdraw/address/list", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
                AAddressActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A toast appears on failure only when the device is offline; other
                        // failures just close the dialog.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read into a string on the callback thread, because the response
                // stream can be consumed once and network reads are not allowed on the main
                // thread.
                final String body = response.body().string();
                LogUtils.e(body);
                AAddressActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        //解析，放列表
                        try {
                            // optInt turns a missing code into 0, which falls through to the
                            // message branch; a body that is not valid JSON goes to the catch and
                            // only prints the stack trace.
                            JSONObject object = new JSONObject(body);
                            if (object.optInt("code") == 200) {
                                // The same body is parsed a second time with Gson to get the typed
                                // address list.
                                AddressBean bean = new Gson().fromJson(body,AddressBean.class);
                                if (null != bean) {
                                    List<AddressBean.DataBean> data = bean.getData();
                                    //adapter
                                    addressAdapter = new AddressAdapter(AAddressActivity.this,data);
                                    addressList.setAdapter(addressAdapter);

                                    // The click listener is set again on each reload and captures
                                    // this reply's data list, so a tapped position indexes the
                                    // same list the new adapter displays.
                                    addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                            // Address and description are read when the row is
                                            // tapped; the delete button reads the id from the same
                                            // position only when it is pressed.
                                            final String address = data.get(position).getAddress();
                                            String description = data.get(position).getDescription();
                                            View popView = LayoutInflater.from(AAddressActivity.this).inflate(R.layout.pop_address, null);
                                            Button xianjiaButton = (Button) popView.findViewById(R.id.btn_xianjia);
                                            Button shijiaButton = (Button) popView.findViewById(R.id.btn_shijia);
                                            Button cancleButton = (Button) popView.findViewById(R.id.btn_cancle);
                                            viewXianjia = popView.findViewById(R.id.view_xianjia);
                                            // btn_xianjia closes the popup, then copies this row's
                                            // address to the clipboard.
                                            xianjiaButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    editPop.dismiss();
                                                    copyContent(address);
                                                }
                                            });
                                            // btn_shijia closes the popup, then deletes this row's
                                            // entry by its id; the reply to the delete triggers a
                                            // fresh list request.
                                            shijiaButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    editPop.dismiss();
                                                    deleteAddress(data.get(position).getId());
                                                }
                                            });
                                            cancleButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    editPop.dismiss();
                                                }
                                            });
                                            // Full width, height fitting its content. The
                                            // background drawable together with setFocusable lets
                                            // an outside touch or the back key close it, which
                                            // fires the dismiss listener below.
                                            editPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            // Dims the whole activity window to half opacity while
                                            // the popup is open; onDismiss restores it to 1.
                                            setBackgroundAlpha(0.5f);
                                            viewXianjia.setAlpha((float) 0.1);
                                            editPop.setBackgroundDrawable(new BitmapDrawable());
                                            editPop.setFocusable(true);
                                            // Pinned to the bottom-left of the root layout with
                                            // zero offsets, so it rises from the bottom edge
                                            // across the full width.
                                            editPop.showAtLocation(llParent, Gravity.BOTTOM | Gravity.LEFT,0,0);
                                            editPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                public void onDismiss() {
                                                    setBackgroundAlpha(1f);
                                                }
                                            });

                                        }
                                    });
                                }
                            } else if (object.has("message")) {
                                ToastUtils.showShort(object.optString("message") + "");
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
     * Sends the entry's id as a decimal string, for example 42 becomes "42", to the delete
     * endpoint under the same tag as the list request.
     */
    private void deleteAddress(int id) {
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("id", id + "");
        OkhttpUtils.doPost(AAddressActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/withdraw/address/delete", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
                AAddressActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                LogUtils.e(body);
                AAddressActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject object = new JSONObject(body);
                            if (object.optInt("code") == 200) {
                                ToastUtils.showShort(getResources().getString(R.string.toast_25));
                            } else if (object.has("message")) {
                                ToastUtils.showShort(object.optString("message") + "");
                            }
                            // Reloads after any reply that parses, whether it succeeded or carried
                            // an error message, so the list shows the server's current state; a
                            // body that is not JSON skips the reload.
                            toRequestAddress(currency + "");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void initXianjiaPop() {
    }

    private void initxianjiaView(View view) {
    }

    @Override
    protected void initEvent() {
        // The left title-bar button behaves like the back key.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                AAddressActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Sets the alpha of the entire activity window, 0.5 while the popup is shown and 1 after it
     * closes; 0 is fully transparent and 1 is opaque.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    public void copyContent(String content) {
        // An empty address writes nothing to the clipboard and shows no toast.
        if (!StringUtils.isEmpty(content)) {
            // 获取系统剪贴板
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
            ClipData clipData = ClipData.newPlainText("Label", content);
            // 把数据集设置（复制）到剪贴板
            clipboard.setPrimaryClip(clipData);
            ToastUtils.showShort(getResources().getString(R.string.toast_13));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under this class's tag once the activity is destroyed.
        OkhttpUtils.cancelCallsWithTag(AAddressActivity.class.getSimpleName());
    }
}
