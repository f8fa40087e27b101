/*
 * Shows the signed-in user's OTC entrust orders in a list and lets the user pause, resume or
 * remove all of them, remove a single one, or start a new active order. Orders come from the
 * activefills endpoint into the shared activeList, which the adapter renders. Each successful
 * operateAll or remove call refreshes that list through initActiveData. Network callbacks run off
 * the UI thread, so each re-enters through getActivity().runOnUiThread and drops its UI work once
 * the fragment is detached. activeList and the adapter exist only after initData has run.
 */
package com.albebex.page.transaction.otc.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.mine.auth.AuthActivity;
import com.albebex.page.mine.safe.PhoneBoundActivity;
import com.albebex.page.transaction.otc.adapter.OtcActiveAdapter;
import com.albebex.page.transaction.otc.bean.OtcActiveInfo;
import com.albebex.page.transaction.otc.view.activity.AddBankActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Otc我的委托单列表
 */
public class EntrustFragment extends BaseMvpFragment {


    @BindView(R.id.lv_entrust)
    ListView lvEntrust;
    @BindView(R.id.tv_pause)
    TextView tvPause;
    @BindView(R.id.iv_arow_close)
    ImageView ivArowClose;
    @BindView(R.id.iv_arow_open)
    ImageView ivArowOpen;
    @BindView(R.id.iv_add_active)
    ImageView ivAddActive;

    @BindView(R.id.tv_remove_all)
    TextView tvRemoveAll;
    /**
     * Root layout that the KYC popup is centred on.
     */
    @BindView(R.id.rl_root)
    RelativeLayout relativeLayout;


    /**
     * Holds the most recent confirmation dialog, which is replaced each time one is shown; the
     * request callbacks dismiss it after the server answers.
     */
    private AlertDialog alertDialog;

    /**
     * Rebuilt on every showPopWindow call; onPause drops it if it is still showing.
     */
    private PopupWindow kycPop;
    private OtcActiveAdapter otcActiveAdapter;
    /**
     * One list instance is shared with the adapter. Refreshes clear and refill it in place rather
     * than replace it, so the adapter keeps rendering the same object.
     */
    private List<OtcActiveInfo.DataBeanX.DataBean> activeList;

    /**
     * There is no presenter: this fragment makes every network call itself through OkhttpUtils.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public View setInflateView(LayoutInflater inflater) {
        // The view is inflated without a parent, so layout params on the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_entrust, null, false);
        return view;
    }

    @Override
    protected void initEvent() {
        super.initEvent();

    }

    @OnClick({R.id.iv_add_active, R.id.iv_arow_close, R.id.iv_arow_open, R.id.tv_remove_all})
    public void onClicked(View view) {
        // Every bound click view routes here. Each branch acts only when
        // NotDoubleClickUtils.isFastClick returns true.
        switch (view.getId()) {
            case R.id.iv_add_active://新增活动
                if (NotDoubleClickUtils.isFastClick()) {
                    // An empty user id means nobody is signed in, so the login screen opens
                    // instead.
                    if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                        startActivity(LoginActivity.class);
                    } else {
                        // Releasing needs a bound phone, a bound card and a KYC level of exactly
                        // 2. If any of these is missing, the popup listing the remaining steps is
                        // shown.
                        if (UserManager.getInstance().getOtcInfo().isIs_phone() &&
                                UserManager.getInstance().getOtcInfo().isIs_card() &&
                                UserManager.getInstance().getOtcInfo().getKyc_level() == 2) {
                            Intent intent = new Intent(getActivity(), ReleaseCommissionActivity.class);
                            // Opens with BTC / CNY preselected.
                            intent.putExtra("coin", "BTC");
                            intent.putExtra("otcType", "CNY");
                            //活动单
                            intent.putExtra("side", 1);
                            startActivity(intent);
                        } else {
                            showPopWindow();
                        }
                    }
                }

                break;

            case R.id.iv_arow_close://点击暂停委托单
                if (NotDoubleClickUtils.isFastClick()) {
                    // activeList must already exist (created in initData). The request is sent
                    // only when at least one order is listed.
                    if (activeList.size() > 0) {
                        // Type 3 is sent from the close arrow. On success the close arrow hides
                        // and the open arrow shows.
                        orderOperate(3);
                    }
                }
                break;

            case R.id.iv_arow_open://点击开启委托单
                if (NotDoubleClickUtils.isFastClick()) {
                    if (activeList.size() > 0) {
                        // Type 2 is sent from the open arrow. On success the close arrow shows
                        // again and the open arrow hides.
                        orderOperate(2);
                    }
                }

                break;
            case R.id.tv_remove_all://点击全部撤销
                if (NotDoubleClickUtils.isFastClick()) {
                    // The confirmation appears only with more than one listed order; with zero or
                    // one, this tap does nothing.
                    if (activeList.size() > 1) {
                        // Type 1 selects the remove-all prompt; position is not read for this
                        // type.
                        showRevocationTrustDialog(1, 0);
                    }
                }
                break;
        }
    }

    /**
     * 撤销委托单
     *
     * @param type     撤销类型
     * @param position 列表中的位置
     */
    private void showRevocationTrustDialog(int type, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.otc_revocation_of_trust_layout, null);

        TextView tvCancelDg = (TextView) view.findViewById(R.id.tv_cancel_dg);
        TextView tvMakesure = (TextView) view.findViewById(R.id.tv_makesure);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // Type 1 is remove-all and type 2 is a single row. Any other type keeps the layout's
        // default text.
        if (type == 1) {
            tvContent.setText(getString(R.string.entrust_is_all_remove));
        } else if (type == 2) {
            tvContent.setText(getString(R.string.entrust_is_remove));
        }


        // Confirming leaves the dialog open. orderOperate closes it only on a successful
        // remove-all, while cancelActive closes it on any server answer or network failure.
        tvMakesure.setOnClickListener(v -> {
            if (type == 1) {//全部撤销
                orderOperate(1);
            } else if (type == 2) {
                if (activeList != null && activeList.size() > 0) {
                    // The index is checked against the current size because the list may have been
                    // refreshed since the dialog opened. An index past the end does nothing.
                    if (activeList.size() > position) {
                        cancelActive(activeList.get(position).getActive_id(), 1);
                    }
                }
            }
        });

        tvCancelDg.setOnClickListener(v -> {

            alertDialog.dismiss();

        });
        builder.setView(view);
        // The field is overwritten, so the cancel button and later callbacks always act on the
        // newest dialog.
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Takes View visibility constants for the close and open arrows, plus the status label text.
     */
    private void stateHand(int icColseStatus, int icOpenStatus, String pauseText) {
        ivArowClose.setVisibility(icColseStatus);
        ivArowOpen.setVisibility(icOpenStatus);
        tvPause.setText(pauseText);
    }

    /**
     * 全部订单操作
     */
    private void orderOperate(int type) {
        // Shows the progress dialog. Every callback branch that reaches the UI thread hides it
        // again.
        showDialog();
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        arrayMap.put("type", type);
        // The class's simple name tags the request so that onDestroy can cancel it. Because the
        // tag is shared, every instance's calls carry the same tag.
        OkhttpUtils.doPost(EntrustFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/order/operateAll", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialogOnUiThread(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread; body().string() reads the whole response and
                // may be called only once.
                String data = response.body().string();
                LogUtils.e("全部订单操作", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optInt returns 0 when "code" is absent, which falls into the error branch
                    // below.
                    int code = jsonObject.optInt("code");
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 200) {
                                    hideDialog();
                                    // Each type sets its own arrow state, type 1 also closes the
                                    // confirmation dialog, and every success then reloads the
                                    // list.
                                    if (type == 3) {
                                        stateHand(View.INVISIBLE, View.VISIBLE, getString(R.string.entrust_taking));
                                    }
                                    if (type == 2) {
                                        stateHand(View.VISIBLE, View.INVISIBLE, getString(R.string.entrust_all_pause));
                                    }
                                    if (type == 1) {
                                        alertDialog.dismiss();
                                    }

                                    initActiveData();
                                } else {

                                    hideDialog();
                                    // A non-200 answer shows the server's message field; the arrow
                                    // state stays unchanged.
                                    ToastUtils.showShort(jsonObject.optString("message"));

                                }
                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // When the body is not valid JSON, the progress dialog is hidden and the parse
                    // error is toasted.
                    hideDialogOnUiThread(e.getMessage());
                }
            }
        });

    }

    /**
     * Used by failure paths: it hides the progress dialog and toasts the message on the UI thread,
     * and does nothing once the fragment is detached.
     */
    private void hideDialogOnUiThread(String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                hideDialog();
                ToastUtils.showShort(message);
            });
        }
    }


    @Override
    protected void initData() {
        // Creates the single list instance the adapter keeps; every later refresh mutates it
        // instead of replacing it.
        activeList = new ArrayList<>();
        otcActiveAdapter = new OtcActiveAdapter(getActivity(), activeList);
        lvEntrust.setAdapter(otcActiveAdapter);


    }


    /**
     * 获取我的活动单列表/活动单列表
     */
    private void initActiveData() {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // Posts the user id. On code 200, Gson parses the body into OtcActiveInfo and the nested
        // data.data list is copied into activeList. Other codes are ignored.
        OkhttpUtils.doPost(EntrustFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/activefills", arrayMap, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                LogUtils.e("我的委托单列表", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        OtcActiveInfo otcActiveInfo = new Gson().fromJson(data, OtcActiveInfo.class);
                        // This local shadows the field, so the UI block below names the field as
                        // EntrustFragment.this.activeList.
                        List<OtcActiveInfo.DataBeanX.DataBean> activeList = otcActiveInfo.getData().getData();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (EntrustFragment.this.activeList != null) {
                                        // Clearing and then adding keeps the adapter's list
                                        // reference valid. If initData has not run yet, the field
                                        // is null and the copy is skipped.
                                        EntrustFragment.this.activeList.clear();
                                        EntrustFragment.this.activeList.addAll(activeList);
                                        if (otcActiveAdapter != null) {
                                            otcActiveAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    // The row cancel listener is set again on every refresh. It
                                    // maps a row tap to the single-removal dialog (type 2) at that
                                    // row's position.
                                    otcActiveAdapter.setOnCancelClickListener(position -> showRevocationTrustDialog(2, position));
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
     * 撤销活动单
     *
     * @param transId 委托单id
     * @param type    撤销类型
     */
    private void cancelActive(int transId, int type) {
        showDialog();
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        arrayMap.put("type", type);
        arrayMap.put("trans_id", transId);
        // Sends trans_id together with the removal type. Success toasts a confirmation and reloads
        // the list.
        OkhttpUtils.doPost(EntrustFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/order/remove", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure also closes the confirmation dialog, not just the progress
                // dialog.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort(e.getMessage());
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                LogUtils.e("撤销委托单", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 200) {
                                    hideDialog();
                                    ToastUtils.showShort(getString(R.string.entrust_removed));
                                    initActiveData();
                                } else {
                                    hideDialog();
                                    ToastUtils.showShort(jsonObject.optString("message"));
                                }


                                // The confirmation dialog closes whether or not the server
                                // accepted the removal.
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error only the progress dialog is hidden; the confirmation dialog
                    // stays open.
                    hideDialogOnUiThread(e.getMessage());
                }

            }
        });
    }


    /**
     * Builds a new popup on each call that shows phone, card and KYC status. Requirements already
     * met show the bound or certified text in one color and are made unclickable. Unmet ones use
     * another color and open the matching setup screen.
     */
    private void showPopWindow() {

        kycPop = new PopupWindow(getActivity());
        kycPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        kycPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        kycPop.setOutsideTouchable(true);
        kycPop.setFocusable(true);
        //弹出弹框是设置屏幕透明会暗
        setBackgroundAlpha(0.5f);
        kycPop.setBackgroundDrawable(new BitmapDrawable());

        // Anonymous listeners are attached to all three rows first; the status checks below then
        // decide which rows stay clickable.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_otc_kyc, null);
        kycPop.setContentView(view);
        TextView tvBindPhone = view.findViewById(R.id.tv_bindphone);
        TextView tvBindCard = view.findViewById(R.id.tv_bindcard);
        TextView tvBindKyc = view.findViewById(R.id.tv_bindkyc);
        TextView tvLevel = view.findViewById(R.id.tv_leve);
        tvBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绑定新手机
                startActivity(PhoneBoundActivity.class);
            }
        });

        tvBindCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(AddBankActivity.class);

            }
        });
        tvBindKyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(AuthActivity.class);

            }
        });

        if (!UserManager.getInstance().getOtcInfo().isIs_phone()) {
            if (getActivity() != null) {
                tvBindPhone.setText(getActivity().getString(R.string.buy_fragment_pop_to_bind));
            }
            tvBindPhone.setTextColor(Color.parseColor("#BB8421"));
            tvBindPhone.setClickable(true);

        } else {
            if (getActivity() != null) {
                tvBindPhone.setText(getActivity().getString(R.string.buy_fragment_pop_binded));
            }


            tvBindPhone.setTextColor(Color.parseColor("#09C989"));
            // setClickable(false) must come after setOnClickListener, because setting a listener
            // makes the view clickable again.
            tvBindPhone.setClickable(false);

        }


        if (!UserManager.getInstance().getOtcInfo().isIs_card()) {
            if (getActivity() != null) {
                tvBindCard.setText(getActivity().getString(R.string.buy_fragment_pop_to_bind));
            }
            tvBindCard.setTextColor(Color.parseColor("#BB8421"));
            tvBindCard.setClickable(true);

        } else {
            if (getActivity() != null) {
                tvBindCard.setText(getActivity().getString(R.string.buy_fragment_pop_binded));
            }

            tvBindCard.setTextColor(Color.parseColor("#09C989"));
            tvBindCard.setClickable(false);
        }

        // Level 2 is the only level treated as certified, matching the gate in onClicked. Either
        // branch appends the current level and ")" to the level prefix; for example, level 1
        // yields the prefix followed by "1)".
        if (UserManager.getInstance().getOtcInfo().getKyc_level() != 2) {
            if (getActivity() != null) {
                tvBindKyc.setText(getActivity().getString(R.string.buy_fragment_pop_certification));
            }

            if (getActivity() != null) {
                tvLevel.setText(getActivity().getString(R.string.buy_fragment_pop_leaver) + UserManager.getInstance().getOtcInfo().getKyc_level() + ")");
            }
            tvBindKyc.setTextColor(Color.parseColor("#BB8421"));
            tvBindKyc.setClickable(true);

        } else {
            if (getActivity() != null) {
                tvBindKyc.setText(getActivity().getString(R.string.buy_fragment_pop_Certified));
            }

            if (getActivity() != null) {
                tvLevel.setText(getActivity().getString(R.string.buy_fragment_pop_leaver) + UserManager.getInstance().getOtcInfo().getKyc_level() + ")");
            }

            tvBindKyc.setTextColor(Color.parseColor("#09C989"));
            tvBindKyc.setClickable(false);
        }
        // Posting defers showing until the root layout can be used as the popup's anchor.
        relativeLayout.post(new Runnable() {
            @Override
            public void run() {

                kycPop.showAtLocation(relativeLayout, Gravity.CENTER, 0, 0);
            }
        });

        // Dismissal restores full window opacity, undoing the 0.5 dimming applied when the popup
        // was built.
        kycPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                setBackgroundAlpha(1.0f);

            }
        });

    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha 透明度
     */
    public void setBackgroundAlpha(float alpha) {
        // Changes the opacity of the whole activity window: 0.5f dims it to half and 1.0f restores
        // it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A popup that is still showing is dismissed, and its dismiss listener restores the alpha.
        // A popup that is already closed keeps its reference until the next showPopWindow replaces
        // it.
        if (kycPop != null) {
            if (kycPop.isShowing()) {
                kycPop.dismiss();
                kycPop = null;
            }
        }
    }

    /**
     * getUserVisibleHint()可以知道Fragment是在前台还是后台
     * setUserVisibleHint()可以知道Fragment何时实现了显示和隐藏
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //刷新数据
            MyApplication.activeType = 3;
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                startActivity(LoginActivity.class);
            } else {
                initActiveData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this class's simple name. Since the tag is shared,
        // calls from any other instance of this fragment are cancelled too.
        OkhttpUtils.cancelCallsWithTag(EntrustFragment.class.getSimpleName());
    }
}
