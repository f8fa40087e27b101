/*
 * Splash screen that plays a one-shot GIF, fetches trading configuration from the server, caches
 * it to local files, and then opens MainActivity once the permission checks settle. onCreate
 * starts the permission flow and the HTTP request one after the other; the request is
 * callback-based, so its result can arrive before or after navigation. A 200 response has each
 * array under "data" written to a file inside a {"code":200,"message":"","data":...} envelope, and
 * per-chain USDT settings are stored through SPUtils. A failed request or any other code copies
 * bundled asset files in their place. getResources pins the font scale to the default and applies
 * the locale stored in shared preferences.
 */
package com.albebex.page.mine;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.permission.AfterPermissionGranted;
import com.albebex.framewrok.permission.EasyPermissions;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.mine.bean.USDTLInkBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartPageActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Set to false after the first request; both request branches make the same call, so the flag
     * only records that a request was made.
     */
    private boolean isFirstRequestPermission = true;

    /**
     * Request code shared by every requestPermissions call here and by the annotation, so grant
     * results route back to setPhoneStatePermission.
     */
    private static final int RC_PHONE_STATE_PERM = 123;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought forward rather than
        // freshly started, so the splash finishes before any layout, request or permission step
        // runs.
        if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_startpage);
        // Navigation is driven from here; initFirstData only starts the asynchronous fetch and
        // does not hold up opening MainActivity.
        setPhoneStatePermission();
        initFirstData();
        ImageView gifImageView = findViewById(R.id.gif);
        // The listener returns false from both callbacks, so Glide still does its normal handling:
        // it shows the GIF or applies its failure behaviour.
        Glide.with(this).asGif().load(R.drawable.start).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // A loop count of 1 plays the animation once and then stops.
                resource.setLoopCount(1);
                return false;
            }
        }).into(gifImageView);

    }

    @Override
    public Resources getResources() {
        // This override runs every time resources are read, so the font-scale reset and the locale
        // are reapplied on each call.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) { //非默认值
            // setToDefaults resets the whole configuration, including fontScale to 1, so system
            // font-size settings do not enlarge this screen's text.
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults(); //设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        // Read after the possible reset, so the locale set below lands on top of the default
        // configuration.
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        // The preference file name "private_data" and key "current_language" must match wherever
        // the language is saved.
        String lan = getApplicationContext().getSharedPreferences("private_data", Context.MODE_PRIVATE).getString("current_language", "");
        if (!StringUtils.isEmpty(lan)) {
            if (lan.equals("en")) {
                config.setLocale(Locale.ENGLISH);
            } else if (lan.equals("zh-CN")) {
                config.setLocale(Locale.SIMPLIFIED_CHINESE);
            } else if (lan.equals("ja")) {
                config.setLocale(Locale.JAPANESE);
            } else if (lan.equals("ko")) {
                config.setLocale(Locale.KOREAN);
            } else {
                // Any other non-empty value falls back to traditional Chinese; for example, a
                // stored "fr" gives Locale.TRADITIONAL_CHINESE.
                config.setLocale(Locale.TRADITIONAL_CHINESE);
            }
        } else {
            // An empty or missing value keeps the device's default locale.
            config.setLocale(Locale.getDefault());
        }
        res.updateConfiguration(config, dm);
        return res;
    }

    private void getOrderSymbolList() {
        // Empty parameter map: the endpoint is posted with no fields.
        ArrayMap<String, Object> resMap = new ArrayMap();
        // The tag is the class's simple name, the same tag onDestroy cancels by.
        OkhttpUtils.doPost(StartPageActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/trade/list", resMap, new Callback() {
            // Start as empty arrays so that a key missing from "data" leaves an empty array rather
            // than a stale value.
            private JSONArray account = new JSONArray();
            private JSONArray order = new JSONArray();
            private JSONArray contract = new JSONArray();
            private JSONArray unit = new JSONArray();
            private JSONArray mix = new JSONArray();
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("account/trade/list", e.getMessage());
                // The network-failure path copies the four bundled asset files into the cache
                // files readers use. account.txt is not written here, so any earlier copy stays.
                FileUtils.writeData(StartPageActivity.this, FileUtils.getAssetsData(StartPageActivity.this, "coin.txt"), "coinList.txt");
                FileUtils.writeData(StartPageActivity.this, FileUtils.getAssetsData(StartPageActivity.this, "contract.txt"), "contractList.txt");
                FileUtils.writeData(StartPageActivity.this, FileUtils.getAssetsData(StartPageActivity.this, "unit.txt"), "unit.txt");
                FileUtils.writeData(StartPageActivity.this, FileUtils.getAssetsData(StartPageActivity.this, "mix.txt"), "mix.txt");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in a local string for logging and
                // parsing.
                String body = response.body().string();
                LogUtils.e(body);
                try {
                    JSONObject jsonObject = new JSONObject(body);

                    // Only code 200 is accepted; any other code takes the asset fallback below.
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject data1 = jsonObject.optJSONObject("data");
                        if (data1.has("order")) {
                            order = data1.optJSONArray("order");
                        }
                        if (data1.has("contract")) {
                            contract = data1.optJSONArray("contract");
                        }
                        if (data1.has("unit")) {
                            unit = data1.optJSONArray("unit");
                        }
                        if (data1.has("mix")) {
                            mix = data1.optJSONArray("mix");
                        }
                        if (data1.has("account")) {
                            account = data1.optJSONArray("account");
                        }

                        if (!StringUtils.isEmpty(account.toString())) {
                            // When accounts are present, all six flags are first set to false, so
                            // a chain missing from the response ends up neither depositable nor
                            // withdrawable. Fee and minimum strings are not reset and keep their
                            // last stored values. Example: a response with only a USDT/ETH entry
                            // leaves the omni and trc flags false and sets the erc values from
                            // that entry.
                            if (account.length() > 0) {
                                SPUtils.getInstance().putBoolean("omni_isDepositable", false);
                                SPUtils.getInstance().putBoolean("omni_isWithdrawable", false);
                                SPUtils.getInstance().putBoolean("erc_isDepositable", false);
                                SPUtils.getInstance().putBoolean("erc_isWithdrawable", false);
                                SPUtils.getInstance().putBoolean("trc_isDepositable", false);
                                SPUtils.getInstance().putBoolean("trc_isWithdrawable", false);
                                for (int i = 0; i < account.length(); i++) {
                                    // Each array element is turned back into a string and parsed
                                    // on its own, so one element's shape does not affect the
                                    // others.
                                    USDTLInkBean userInfo = new Gson().fromJson(account.get(i).toString(), USDTLInkBean.class);
                                    if (userInfo != null) {
                                        if (!StringUtils.isEmpty(userInfo.getCurrency())) {
                                            // Only USDT entries are used. Chain "OMNI" maps to the
                                            // omni_ keys, "ETH" to erc_ and "TRX" to trc_; any
                                            // other chain is skipped.
                                            if (userInfo.getCurrency().equals("USDT")) {
                                                if (userInfo.getChain().equals("OMNI")) {
                                                    SPUtils.getInstance().putString("omni_fee", userInfo.getWithdraw_fee());
                                                    SPUtils.getInstance().putBoolean("omni_isDepositable", userInfo.isDepositable());
                                                    SPUtils.getInstance().putBoolean("omni_isWithdrawable", userInfo.isWithdrawable());
                                                    SPUtils.getInstance().putString("omni_Mindepositamount", userInfo.getMin_deposit_amount());
                                                    SPUtils.getInstance().putString("omni_Minwithdrawamount", userInfo.getMin_withdraw_amount());
                                                } else if (userInfo.getChain().equals("ETH")) {
                                                    SPUtils.getInstance().putString("erc_fee", userInfo.getWithdraw_fee());
                                                    SPUtils.getInstance().putBoolean("erc_isDepositable", userInfo.isDepositable());
                                                    SPUtils.getInstance().putBoolean("erc_isWithdrawable", userInfo.isWithdrawable());
                                                    SPUtils.getInstance().putString("erc_Mindepositamount", userInfo.getMin_deposit_amount());
                                                    SPUtils.getInstance().putString("erc_Minwithdrawamount", userInfo.getMin_withdraw_amount());
                                                } else if (userInfo.getChain().equals("TRX")) {
                                                    SPUtils.getInstance().putString("trc_fee", userInfo.getWithdraw_fee());
                                                    SPUtils.getInstance().putBoolean("trc_isDepositable", userInfo.isDepositable());
                                                    SPUtils.getInstance().putBoolean("trc_isWithdrawable", userInfo.isWithdrawable());
                                                    SPUtils.getInstance().putString("trc_Mindepositamount", userInfo.getMin_deposit_amount());
                                                    SPUtils.getInstance().putString("trc_Minwithdrawamount", userInfo.getMin_withdraw_amount());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Wrapped in the same envelope as the other cache files. For example,
                            // [{"currency":"USDT"}] becomes
                            // {"code":200,"message":"","data":[{"currency":"USDT"}]}.
                            FileUtils.writeData(StartPageActivity.this, "{\"code\":200,\"message\":\"\",\"data\":" + account.toString() + "}", "account.txt");
                        }


                        if (!StringUtils.isEmpty(order.toString())) {
                            // Each file is overwritten in full, so a key absent from the response
                            // is written as an envelope around an empty array.
                            FileUtils.writeData(StartPageActivity.this, "{\"code\":200,\"message\":\"\",\"data\":" + order.toString() + "}", "coinList.txt");
                            LogUtils.e("{\"code\":200,\"message\":\"\",\"data\":" + order.toString() + "}");
                        }
                        if (!StringUtils.isEmpty(contract.toString())) {
                            FileUtils.writeData(StartPageActivity.this, "{\"code\":200,\"message\":\"\",\"data\":" + contract.toString() + "}", "contractList.txt");
                            LogUtils.e("{\"code\":200,\"message\":\"\",\"data\":" + contract.toString() + "}");
                        }
                        if (!StringUtils.isEmpty(unit.toString())) {
                            FileUtils.writeData(StartPageActivity.this, "{\"code\":200,\"message\":\"\",\"data\":" + unit.toString() + "}", "unit.txt");
                            LogUtils.e("{\"code\":200,\"message\":\"\",\"data\":" + unit.toString() + "}");
                        }
                        if (!StringUtils.isEmpty(mix.toString())) {
                            FileUtils.writeData(StartPageActivity.this, "{\"code\":200,\"message\":\"\",\"data\":" + mix.toString() + "}", "mix.txt");
                            LogUtils.e("{\"code\":200,\"message\":\"\",\"data\":" + mix.toString() + "}");
                        }
                    } else {
                        // A non-200 code falls back to the same assets as a network failure, so
                        // readers always find these four files.
                        FileUtils.writeData(StartPageActivity.this, FileUtils.getAssetsData(StartPageActivity.this, "coin.txt"), "coinList.txt");
                        FileUtils.writeData(StartPageActivity.this, FileUtils.getAssetsData(StartPageActivity.this, "contract.txt"), "contractList.txt");
                        FileUtils.writeData(StartPageActivity.this, FileUtils.getAssetsData(StartPageActivity.this, "unit.txt"), "unit.txt");
                        FileUtils.writeData(StartPageActivity.this, FileUtils.getAssetsData(StartPageActivity.this, "mix.txt"), "mix.txt");
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only printed; no cache file is written in
                    // that case.
                    e.printStackTrace();
                }
            }
        });
    }

    private void initFirstData() {
        // The only data step at startup; it is named separately from the request it triggers.
        getOrderSymbolList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any call still pending under this screen's tag, so the request is not left
        // running after the activity is destroyed.
        OkhttpUtils.cancelCallsWithTag(StartPageActivity.class.getSimpleName());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which reports back through onPermissionsGranted and
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Opens the main page and finishes the splash so that Back does not return to it.
        Intent mainIntent = new Intent(StartPageActivity.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        EasyPermissions.somePermissionPermanentlyDenied(this, perms);
        // Denial does not block startup; the app continues to MainActivity exactly as on a grant.
        Intent mainIntent = new Intent(StartPageActivity.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Runs again once every permission for request code 123 has been granted, and then does
     * nothing when the grant callback has already opened MainActivity.
     */
    @AfterPermissionGranted(RC_PHONE_STATE_PERM)
    private void setPhoneStatePermission() {
        // Also guards the direct call from onCreate when onCreate has already called finish.
        if (isFinishing()) {
            return;
        }
        // Storage and camera permissions, requested together under one request code.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, open the main page after a short delay, unless the grant
            // callback of the request below has opened it meanwhile
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The two-second wait runs on a background thread so the splash stays on
                        // screen without blocking the UI thread.
                        Thread.sleep(2000);
                        if (isFinishing()) {
                            return;
                        }
                        Intent mainIntent = new Intent(StartPageActivity.this, MainActivity.class);
                        startActivity(mainIntent);
                        finish();
                    } catch (InterruptedException e) {
                        // If interrupted, the thread ends without opening MainActivity, leaving
                        // navigation to the permission callbacks.
                        e.printStackTrace();
                    }


                }
            }).start();


            // Starting with API 23, a READ_PHONE_STATE app-op that is not MODE_ALLOWED
            // triggers a new request for the same permissions, while the delayed start is already
            // counting down.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                // Checks the app-op for this app's own uid and package. MODE_IGNORED, MODE_ERRORED
                // and MODE_DEFAULT all count as not allowed.
                int checkOp = appOps.checkOp(AppOpsManager.OPSTR_READ_PHONE_STATE, android.os.Process.myUid(), getPackageName());
                if (checkOp != AppOpsManager.MODE_ALLOWED) {
                    // Uses the same three permissions and request code as the first-time request,
                    // so the answer arrives through the same callbacks.
                    ActivityCompat.requestPermissions(StartPageActivity.this, perms, RC_PHONE_STATE_PERM);

                }
            }


        } else {
            // Do not have permissions, request them now
            if (isFirstRequestPermission) {
                ActivityCompat.requestPermissions(StartPageActivity.this, perms, RC_PHONE_STATE_PERM);
                // Cleared only after the request has been sent; later calls take the else branch.
                isFirstRequestPermission = false;
            } else {
                ActivityCompat.requestPermissions(StartPageActivity.this, perms, RC_PHONE_STATE_PERM);
            }

        }
    }
}
