/*
 * Asks the server for the user's identity-check result as soon as the screen is set up, with a
 * progress dialog shown while the request runs. The reply is handled on the UI thread: a "code" of
 * 200 with a "data" object sets the failure or success panel, stores state and lv in UserManager,
 * and copies the submitted id details and photos into fields. Tapping the retry panel hands those
 * fields to KYCFirstActivity and closes this screen. The fields keep their defaults until a reply
 * with the matching keys arrives.
 */
package com.albebex.page.mine.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No presenter is created, so the request and its reply handling live in this activity.
 */
public class KYCResultActivity extends BaseMvpActivity {


    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.ll_sucsess)
    LinearLayout llSucsess;
    @BindView(R.id.ll_again_invita)
    LinearLayout llAgainInvita;
    @BindView(R.id.ll_failure)
    LinearLayout llFailure;

    /**
     * Chooses the retry branch: 1 forwards photo2, and any other value, including the default 0,
     * forwards photo3 with idType 2.
     */
    private int id_type;
    private String name;
    private String id_number;
    private int region;
    /**
     * The three photo fields stay null until the reply has the matching key.
     */
    private String photo1;
    private String photo2;
    private String photo3;


    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initEvent() {
        // The title bar's left button acts the same as the system back action.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

        });
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_kycresult);
    }

    @Override
    protected void initView() {
        // The query runs on every setup of the view, so each visit to the screen fetches fresh
        // results.
        searchKYC();
    }


    /**
     * Only the retry panel is bound here, so the switch has one case.
     */
    @OnClick({R.id.ll_again_invita})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_again_invita:
                // With id_type 1 the bundle gets idType 1 and photo1 and photo2. With id_type 2,
                // or 0 before any reply, it gets idType 2 and photo1 and photo3. Each string is
                // built with "" + value, so a field never filled arrives as the text "null", not
                // as a null extra.
                if (id_type == 1) {
                    Intent intent = new Intent(this, KYCFirstActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("idType", 1);
                    bundle.putString("photo1", "" + photo1);
                    bundle.putString("photo2", "" + photo2);
                    bundle.putString("name", "" + name);
                    bundle.putString("id_number", "" + id_number);
                    bundle.putInt("region", region);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing here stops the back action on the form from returning to this
                    // result screen.
                    finish();
                } else {
                    Intent intent = new Intent(this, KYCFirstActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("idType", 2);
                    bundle.putString("photo1", "" + photo1);
                    bundle.putString("photo3", "" + photo3);
                    bundle.putString("name", "" + name);
                    bundle.putString("id_number", "" + id_number);
                    bundle.putInt("region", region);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Posts to BASE_URL_SERVER + "user/kyc". The dialog shown first is hidden on both the failure
     * and the response path.
     */
    private void searchKYC() {
        showDialog();
        // The request carries no parameters, so the map stays empty.
        Map<String, Object> hashMap = new HashMap<>();
        OkhttpUtils.doPost(KYCResultActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/kyc", hashMap, new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs its callbacks off the main thread, so the dialog and toast must be
                // posted back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();

                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, on the network thread, and captured as a final string for
                // the UI runnable; an OkHttp response body can be consumed only once.
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideDialog();

                            JSONObject jsonObject = new JSONObject(body);
                            // Any other code, or a reply without "data", only hides the dialog and
                            // leaves the panels and fields unchanged.
                            if (jsonObject.optInt("code") == 200) {
                                if (jsonObject.has("data")) {

                                    JSONObject jsonResult = jsonObject.getJSONObject("data");
                                    if (jsonResult.has("state")) {
                                        // The state is stored for every value. Only -1 (failure
                                        // panel shown) and 1 (success panel shown) change
                                        // visibility; any other value, such as 0, leaves both
                                        // panels as the layout set them.
                                        int state = jsonResult.optInt("state");
                                        UserManager.getInstance().setUserState(state);
                                        if (state == -1){
                                            llFailure.setVisibility(View.VISIBLE);
                                            llSucsess.setVisibility(View.GONE);
                                        }else if (state == 1){
                                            llFailure.setVisibility(View.GONE);
                                            llSucsess.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    if (jsonResult.has("lv")) {
                                        int lv = jsonResult.optInt("lv");
                                        UserManager.getInstance().setUserLV(lv);
                                    }
                                    // Each field below is overwritten only when its key is
                                    // present, so a partial reply keeps earlier or default values.
                                    if (jsonResult.has("id_type")) {
                                        id_type = jsonResult.optInt("id_type");
                                    }
                                    if (jsonResult.has("name")) {
                                        name = jsonResult.optString("name");
                                    }
                                    if (jsonResult.has("region")) {
                                        region = jsonResult.optInt("region");
                                    }
                                    if (jsonResult.has("id_number")) {
                                        id_number = jsonResult.optString("id_number");
                                    }
                                    if (jsonResult.has("photo1")) {
                                        photo1 = jsonResult.optString("photo1");
                                    }
                                    if (jsonResult.has("photo2")) {
                                        photo2 = jsonResult.optString("photo2");
                                    }
                                    if (jsonResult.has("photo3")) {
                                        photo3 = jsonResult.optString("photo3");
                                    }

                                }
                            }


                        } catch (JSONException e) {
                            // A malformed body is logged and reported to the user, and the panels
                            // stay as they were.
                            e.printStackTrace();
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }
        });
    }
}
