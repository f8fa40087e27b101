/*
 * Lets the user register an Alipay collection account: a holder name, an account, a currency and
 * an uploaded QR-code image, which are then posted to the server. On start, getToken fetches
 * temporary OSS credentials into three fields. Picking an image (after permission checks) comes
 * back through onActivityResult, which uploads the file with those credentials; the upload
 * callback then fills aliPayUrl. Saving requires both text fields plus path and aliPayUrl before
 * addCollection posts the form. Network callbacks run off the UI thread and switch back with
 * runOnUiThread, and every request is tagged with the class's simple name so onDestroy can cancel
 * them.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.OssManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.permission.AfterPermissionGranted;
import com.albebex.framewrok.permission.EasyPermissions;
import com.albebex.framewrok.utils.ActivityUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.lib.PictureSelector;
import com.albebex.framewrok.view.lib.config.PictureMimeType;
import com.albebex.framewrok.view.lib.entity.LocalMedia;
import com.albebex.page.mine.bean.OssTokenBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAliPayActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.et_bank_user_name)
    EditText etBankUserName;
    @BindView(R.id.et_bank_card)
    EditText etBankCard;
    @BindView(R.id.iv_add_picture)
    ImageView ivAddPicture;
    @BindView(R.id.tv_save_pay)
    TextView tvSavePay;
    /**
     * Filled only by a successful getToken. onActivityResult uploads only when all three are
     * non-empty, so after a failed token request a picked image is never uploaded, aliPayUrl stays
     * unset and saving is refused.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Local file path of the picked image, set in onActivityResult before the upload starts.
     */
    private  String path;
    /**
     * Prefix joined to the url reported by the upload callback to form aliPayUrl.
     */
    private static String baseUrl = Constants.TEST;
    /**
     * Set only inside the upload result callback and sent as collection_img; save checks it, so
     * saving before the upload reports back is rejected.
     */
    private String aliPayUrl;
    /**
     * Holds the popup most recently shown, so the currency option listeners can dismiss it.
     */
    private PopupWindow publicPop;
    @BindView(R.id.rl_choose_currency)
    RelativeLayout rlChooseCurrency;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    private static final int RC_PHONE_STATE_PERM = 123;
    // request code for picking the Alipay QR code image
    private static final int REQUEST_ALIPAY_IMG = 121;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    //先声明一组权限
    final String[] perms = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Starts as "CNY", can be switched to "SGD" by the popup, and is sent as-is by addCollection.
     */
    private String currency = "CNY";
    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_add_ali_pay);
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

    @Override
    protected void initData() {

        // Credentials are requested at start so they are usually ready before the user picks an
        // image.
        getToken();
    }

    /**
     * For the image button the dialog is shown first; when permissions are held it stays open
     * until onActivityResult hides it, otherwise it is hidden here and the permission flow runs.
     */
    @OnClick({R.id.iv_add_picture, R.id.tv_save_pay,R.id.rl_choose_currency})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_add_picture:
                showDialog();
                if (EasyPermissions.hasPermissions(this, perms)) {
                    selectorPhoto(REQUEST_ALIPAY_IMG);
                }else {
                    hideDialog();
                    setPhoneStatePermission();
                }
                break;
            case R.id.tv_save_pay:
                // Save only proceeds when isFastClick returns true. The checks then run in order
                // (name, account, image), and the first one that fails shows its toast and
                // returns.
                if (NotDoubleClickUtils.isFastClick()) {
                    if (StringUtils.isEmpty(etBankUserName.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.activity_ali_pay_input_name));
                        return;
                    }
                    if (StringUtils.isEmpty(etBankCard.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.activity_ali_pay_input_account));
                        return;
                    }
                    if (StringUtils.isEmpty(path) || StringUtils.isEmpty(aliPayUrl)) {
                        ToastUtils.showShort(getString(R.string.activity_ali_pay_upload_qr_code));
                        return;
                    }
                    addCollection();
                }
                break;
            case R.id.rl_choose_currency:
                initPop(R.layout.pop_currency);
                break;
        }
    }
    /**
     * Each call inflates a fresh layout and replaces publicPop. The popup is full width at the
     * bottom of llTop's window, dims the window to 0.5 while open and restores 1 on dismiss.
     */
    private void initPop(int layout) {
        View contentView = LayoutInflater.from(this).inflate(layout, null);
        if (layout == R.layout.pop_currency) {
            initChooseCurrency(contentView);
        }
        publicPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha(0.5f);
        // A background drawable together with focusable lets outside touches and the back key
        // dismiss the popup.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAtLocation(llTop, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        publicPop.setOnDismissListener(() -> setBackgroundAlpha(1f));
    }
    /**
     * Changes the alpha of the whole activity window, so 0.5 shows everything half transparent
     * behind the popup.
     */
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = f;
        getWindow().setAttributes(layoutParams);
    }
    /**
     * Each option updates the visible label and the currency field, then dismisses the popup.
     */
    private void initChooseCurrency(View contentView) {
        TextView tvCny = contentView.findViewById(R.id.tv_cny);
        TextView tvSgd = contentView.findViewById(R.id.tv_sgd);
        tvCny.setOnClickListener(v -> {
            tvCurrency.setText(getString(R.string.activity_cny));
            currency = "CNY";
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
        tvSgd.setOnClickListener(v -> {
            tvCurrency.setText(getString(R.string.activity_sgd));
            currency = "SGD";
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
    }
    /**
     * Opens the gallery for images only, in a three-column grid with preview and selectionMode(1).
     * The choice returns to onActivityResult under the request code passed as style.
     */
    private void selectorPhoto(int style) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(3)
                .previewImage(true)
                .selectionMode(1)
                .forResult(style);
    }
    /**
     * The account text goes into both card_number and alipay_account, and the bank and WeChat
     * fields are sent as empty strings. Code 200 shows a toast and closes the screen; any other
     * code shows the server message. The dialog is hidden on every outcome except a cancelled
     * call.
     */
    private void addCollection() {
        showDialog();
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("user_id", UserManager.getInstance().getUserInfo().getId());
        parameters.put("payment_type", 2);
        parameters.put("name", etBankUserName.getText().toString().trim());
        parameters.put("currency", currency);
        parameters.put("deposit_bank", "");
        parameters.put("sub_branch", "");
        parameters.put("card_number", etBankCard.getText().toString().trim());
        parameters.put("alipay_account", etBankCard.getText().toString().trim());
        parameters.put("weChat_account", "");
        parameters.put("collection_img", aliPayUrl);
        OkhttpUtils.doPost(AddAliPayActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/collection/add", parameters, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Calls cancelled from onDestroy return without touching the UI of a finished
                // activity.
                if (call.isCanceled()) {
                    return;
                }
                runOnUiThread(() -> {
                    hideDialog();
                    ToastUtils.showShort(String.valueOf(e.getMessage()));
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the network thread; only the UI updates are
                // posted to the main thread.
                String body = response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    int code = json.optInt("code");
                    runOnUiThread(() -> {
                        if (code == 200) {
                            ToastUtils.showShort(getString(R.string.activity_ali_pay_save_success));
                            finish();
                        } else {
                            ToastUtils.showShort(json.optString("message"));
                        }
                        hideDialog();
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort(String.valueOf(e.getMessage()));
                    });
                }
            }
        });
    }

    /**
     * Posts an empty parameter map; on code 200 the "data" string is parsed with Gson into
     * OssTokenBean and its three values are copied into the fields.
     */
    private void getToken() {
        showDialog();
        HashMap<String, Object> parameters = new HashMap<>();
        OkhttpUtils.doPost(AddAliPayActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/kyc/oss/sts", parameters, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                runOnUiThread(() -> {
                    hideDialog();
                    ToastUtils.showShort(String.valueOf(e.getMessage()));
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike addCollection, parsing here happens inside runOnUiThread, so a
                // JSONException is handled on the main thread.
                String body = response.body().string();
                runOnUiThread(() -> {
                    try {
                        JSONObject json = new JSONObject(body);
                        int code = json.optInt("code");
                        if (code == 200) {
                            // getString throws when "data" is absent, which lands in the catch
                            // branch below and shows the exception message.
                            String data = json.getString("data");
                            Gson gson = new Gson();
                            OssTokenBean ossTokenBean = gson.fromJson(data, OssTokenBean.class);
                            accessKeyId = ossTokenBean.getAccessKeyId();
                            accessKeySecret = ossTokenBean.getAccessKeySecret();
                            securityToken = ossTokenBean.getSecurityToken();
                        } else {
                            ToastUtils.showShort(json.getString("message"));
                        }
                        hideDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideDialog();
                        ToastUtils.showShort(String.valueOf(e.getMessage()));
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ALIPAY_IMG:
                // Only the first selected item is used.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.size() > 0) {
                     path = selectList.get(0).getPath();

                    String name = new File(path).getName();
                    // For user id 42 and file qr.png this gives "user-otc/42", then 32 hex
                    // characters from the UUID with its dashes removed, then "_ali_qr.png"; there
                    // is no separator between the id and the UUID.
                    String objKey = "user-otc/" + UserManager.getInstance().getUserInfo().getId()
                            + UUID.randomUUID().toString().replace("-", "")
                            + "_ali_" + name;
                    // Without all three credentials nothing is uploaded and no message is shown.
                    if (!StringUtils.isEmpty(accessKeyId) && !StringUtils.isEmpty(accessKeySecret) && !StringUtils.isEmpty(securityToken)) {
                        // The manager is re-initialised with the current credentials before each
                        // upload.
                        OssManager.getInstance().init(this, Constants.TEST,
                                accessKeyId, accessKeySecret, securityToken);
                        OssManager.getInstance().upload(objKey, path);
                        String imageUrl = OssManager.getImageUrl();
                        LogUtils.e("imageUrl1111", objKey);
                        // When the upload reports back, the local image is shown in ivAddPicture
                        // (skipped if the activity is destroyed) and aliPayUrl is built from
                        // baseUrl plus the returned url.
                        OssManager.getInstance().setResultCallback((result, url) -> {
                            LogUtils.e("data.tostring11111" + result.toString());
                            if (!ActivityUtils.isDestroy(this)) {
                                Glide.with(this).load(path).into(ivAddPicture);
                            }
                            aliPayUrl = baseUrl + url;
                        });
                        // An empty url read at this point restores the placeholder image and shows
                        // a failure toast.
                        if (StringUtils.isEmpty(imageUrl)) {
                            if (!ActivityUtils.isDestroy(this)) {
                                Glide.with(this).load(R.drawable.add_pay_img).into(ivAddPicture);
                            }
                            ToastUtils.showShort(getString(R.string.auth_cid_fairlue));
                        }
                    }
                }
                // Closes the dialog opened in onClicked for the image button.
                hideDialog();
                break;
        }
    }
    /**
     * Cleared after the first permission request.
     */
    private boolean isFirstRequestPermission = true;
    /**
     * With permissions held, on Android M and later the camera app-op is also checked: if it is
     * ignored the permissions are requested again, otherwise the gallery opens. Without
     * permissions they are requested, and a later grant runs this method again through the
     * annotation.
     */
    @AfterPermissionGranted(RC_PHONE_STATE_PERM)
    private void setPhoneStatePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
                // The camera can be blocked at the app-op level even while the runtime permission
                // reports as granted.
                int checkOp = appOps.checkOp(AppOpsManager.OPSTR_CAMERA, android.os.Process.myUid(), getPackageName());
                if (checkOp == AppOpsManager.MODE_IGNORED) {
                    ActivityCompat.requestPermissions(this, perms, RC_PHONE_STATE_PERM);
                    return;
                }
            }
            selectorPhoto(REQUEST_ALIPAY_IMG);
        } else {
            if (isFirstRequestPermission) {
                ActivityCompat.requestPermissions(this, perms, RC_PHONE_STATE_PERM);
                isFirstRequestPermission = false;
            } else {
                ActivityCompat.requestPermissions(this, perms, RC_PHONE_STATE_PERM);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so that a grant runs setPhoneStatePermission again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both getToken and addCollection use this tag, so their pending callbacks see isCanceled
        // and return.
        OkhttpUtils.cancelCallsWithTag(AddAliPayActivity.class.getSimpleName());
    }
}
