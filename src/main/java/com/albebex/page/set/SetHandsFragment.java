/*
 * Fragment for a fee-discount switch. On each resume it fetches the user's discount state, draws
 * the switch image from it, and then fetches and shows the discount total. Tapping the row posts
 * the opposite state to the switch endpoint and redraws the switch from the server's answer. The
 * mode field links these calls: each successful state reply sets it to the value the next tap
 * should send.
 */
package com.albebex.page.set;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserEnv;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe     设置--手续费打折
 */

public class SetHandsFragment extends BaseMvpFragment {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.ll_open)
    RelativeLayout llOpen;

    @BindView(R.id.tv_add)
    TextView tvAdd;

    /**
     * Value sent as "mode" on the next tap, the inverse of the last reported state. It starts at
     * 0, so a tap before any state has loaded sends 0.
     */
    int mode = 0;

    @Override
    public IPresenter createPresenter() {
        // No presenter; every request goes through OkhttpUtils directly.
        return null;
    }

    @Override
    public View setInflateView(LayoutInflater inflater) {
        // Inflated with no parent, so layout_* attributes on the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.fragment_set_hands, null, false);
    }


    @OnClick({R.id.ll_open})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_open:
                // Each tap sends one switch request with the current mode; the image changes only
                // when the server replies.
                getSwich();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching in onResume re-reads the state each time the fragment comes back into view.
        getDiscount();
    }

    /**
     * Loads the discount state for the stored user id. On success this method never hides its own
     * loading dialog; getTotal, chained from the same callback, closes it when its reply or
     * failure arrives.
     */
    public void getDiscount() {
        showDialog();
        Map<String, Object> map = new HashMap<>();
        UserEnv user = UserManager.getInstance().getUserInfo();
        map.put("user_id", user.getId());

        OkhttpUtils.doPost(
                SetHandsFragment.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "fee/discount/get",
                map,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Once the fragment is detached, getActivity returns null and this
                        // callback does nothing.
                        if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                // Only a missing connection gets a toast; other failures just
                                // close the dialog.
                                if (!NetworkUtils.isConnected()) {
                                    ToastUtils.showShort(getResources().getString(R.string.toast_3));
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String body = response.body().string();
                        LogUtils.e(body);
                        if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(body);

                                    // optInt yields 0 for a missing or non-numeric code, so such
                                    // replies take the error branch instead of throwing.
                                    if (jsonObject.optInt("code") == 200) {
                                        int data = jsonObject.optInt("data");

                                        // For example, data 0 draws switch_close and sets mode to
                                        // 1, so the next tap sends 1, the value drawn as
                                        // switch_open; data 1 does the reverse. Any other value
                                        // leaves both the image and mode unchanged.
                                        if (data == 0) {
                                            ivClose.setBackgroundResource(R.drawable.switch_close);
                                            mode = 1;
                                        } else if (data == 1) {
                                            ivClose.setBackgroundResource(R.drawable.switch_open);
                                            mode = 0;
                                        }
                                    }else {
                                        hideDialog();
                                        //其他错误
                                        if (jsonObject.has("message")) {
                                            ToastUtils.showShort("" + jsonObject.optString("message"));
                                        }
                                    }
                                    // getTotal runs after both the success and the error branch,
                                    // but not when the body fails to parse.
                                    getTotal();

                                } catch (JSONException e) {
                                    // A parse failure ends the chain here, so the dialog has to be
                                    // hidden in this branch.
                                    hideDialog();
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }


    /**
     * 切换手续费打折开关
     */
    private void getSwich() {
        // Sends the switch request; mode reflects the last state reply, so the value sent is the
        // inverse of what the switch currently shows.
        showDialog();
        Map<String, Object> map = new HashMap<>();
        UserEnv user = UserManager.getInstance().getUserInfo();
        map.put("user_id", user.getId());
        map.put("mode", mode);
        Log.e("sethand", "" + mode);


        OkhttpUtils.doPost(
                SetHandsFragment.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "fee/discount/switch",
                map,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                if (!NetworkUtils.isConnected()) {
                                    ToastUtils.showShort(getResources().getString(R.string.toast_3));
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String body = response.body().string();
                        LogUtils.e(body);
                        if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Hidden before parsing, so every reply, good or bad, closes the
                                // dialog.
                                hideDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    // Unlike getDiscount, getInt here throws on a missing or
                                    // non-numeric code, which lands in the catch with no toast.
                                    if (jsonObject.getInt("code") == 200) {
                                        int data = jsonObject.optInt("data");
                                        // Redraws the same way as getDiscount, so mode again holds
                                        // the value for the following tap.
                                        if (data == 0) {
                                            ivClose.setBackgroundResource(R.drawable.switch_close);
                                            mode = 1;
                                        } else if (data == 1) {
                                            ivClose.setBackgroundResource(R.drawable.switch_open);
                                            mode = 0;
                                        }
                                    } else {
                                        //其他错误
                                        if (jsonObject.has("message")) {
                                            ToastUtils.showShort("" + jsonObject.optString("message"));
                                        }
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
     * 得到当前总手续费打折总额
     */
    private void getTotal() {
        // Opens no dialog of its own; each of its callbacks closes the one left open by
        // getDiscount.
        Map<String, Object> map = new HashMap<>();
        UserEnv user = UserManager.getInstance().getUserInfo();
        map.put("user_id", user.getId());


        OkhttpUtils.doPost(
                SetHandsFragment.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "fee/discount/total",
                map,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                if (!NetworkUtils.isConnected()) {
                                    ToastUtils.showShort(getResources().getString(R.string.toast_3));
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String body = response.body().string();
                        LogUtils.e(body);
                        if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                hideDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    if (jsonObject.getInt("code") == 200) {
                                        // data is read as text and shown as sent, after the
                                        // sethands_add label and two spaces, followed by " IX".
                                        // For example, data "12.5" gives the label plus "  12.5
                                        // IX", and a missing data gives an empty amount.
                                        String rate_total = jsonObject.optString("data");
                                        tvAdd.setText(getResources().getString(R.string.sethands_add) + "  " + rate_total + " IX");

                                    } else {
                                        //其他错误
                                        if (jsonObject.has("message")) {
                                            ToastUtils.showShort("" + jsonObject.optString("message"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }


}
