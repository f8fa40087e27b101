/*
 * Adds a WeChat collection entry for the current user by posting a name, an account, a currency
 * and the URL of an uploaded image to the otc/account/collection/add endpoint. initData first
 * fetches temporary OSS credentials into three fields. Picking a gallery image, once storage and
 * camera permissions are held, uploads it with those credentials, and the upload callback stores
 * the public image URL in weChatUrl. The save button checks both text fields, path and weChatUrl
 * before posting, and the currency popup changes which currency is sent. Every request is tagged
 * with the class's simple name so onDestroy can cancel it, and each callback switches to the UI
 * thread before it touches views or the loading dialog.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Process;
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

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.OssManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.permission.AfterPermissionGranted;
import com.albebex.framewrok.permission.EasyPermissions;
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

/**
 * 添加微信收款地址
 */
public class AddWechatPayActivity extends BaseMvpActivity {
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
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.rl_choose_currency)
    RelativeLayout rlChooseCurrency;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    private static final int RC_PHONE_STATE_PERM = 123;
    /**
     * Popup currently on screen; each call to initPop replaces it.
     */
    private PopupWindow publicPop;
    /**
     * Storage and camera permissions that must all be held before onClicked opens the gallery.
     */
    final String[] perms = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Local path of the picked image. Save checks that this and weChatUrl are both non-empty.
     */
    private String path;
    /**
     * Public URL of the uploaded image, set only in the upload callback as baseUrl plus the
     * returned path, and sent as collection_img.
     */
    private String weChatUrl;
    /**
     * Currency code posted with the entry; it starts as CNY and the currency popup switches it.
     */
    private String currency = "CNY";
    /**
     * Temporary OSS credentials filled in by getToken; an image is uploaded only when all three
     * are non-empty.
     */
    private String accessKeyId, accessKeySecret, securityToken;
    /**
     * Set to false after the first permission request in setPhoneStatePermission.
     */
    private boolean isFirstRequestPermission = true;

    /**
     * 设置布局
     */
    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_add_we_chat_pay);
    }

    /**
     * 设置事件
     */
    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Credentials are requested as soon as the screen starts; if they are not present when an
        // image is picked, onActivityResult uploads nothing.
        getToken();
    }


    @OnClick({R.id.iv_add_picture, R.id.tv_save_pay, R.id.rl_choose_currency})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save_pay://保存收款
                // The checks and the post run only when NotDoubleClickUtils.isFastClick returns
                // true; otherwise the click does nothing.
                if (NotDoubleClickUtils.isFastClick()) {
                    if (StringUtils.isEmpty(etBankUserName.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.activity_ali_pay_input_name));
                        return;
                    }
                    if (StringUtils.isEmpty(etBankCard.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.activity_ali_pay_input_account));
                        return;
                    }
                    // Both values are needed because path is set as soon as an image is picked,
                    // while weChatUrl is set only after its upload reports a result.
                    if (StringUtils.isEmpty(path) || StringUtils.isEmpty(weChatUrl)) {
                        ToastUtils.showShort(getString(R.string.activity_ali_pay_upload_qr_code));
                        return;
                    }
                    addCollection();
                }
                break;
            case R.id.rl_choose_currency://选择币种
                initPop(R.layout.pop_currency);
                break;
            case R.id.iv_add_picture://添加图片
                // The loading dialog shown here stays up while the gallery is open, and
                // onActivityResult hides it. When permissions are missing it is hidden at once and
                // the request flow takes over.
                showDialog();
                if (EasyPermissions.hasPermissions(this, perms)) {
                    selectorPhoto(111);
                } else {
                    hideDialog();
                    setPhoneStatePermission();
                }
                break;
        }
    }

    /**
     * Inflates the layout into a full-width popup and wires the currency choices when it is the
     * currency layout. It then dims the window to half alpha and shows the popup at the
     * bottom-left of llTop's window.
     */
    private void initPop(int layout) {
        View view = LayoutInflater.from(this).inflate(layout, null);
        if (layout == R.layout.pop_currency) {//币种选择框
            initChooseCurrency(view);
        }
        // Created after initChooseCurrency, but the choice listeners read publicPop only when
        // tapped, so they dismiss this new popup.
        publicPop = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha(0.5f);
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAtLocation(llTop,
                Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // Whatever dismisses the popup, this listener restores the window alpha to 1.
        publicPop.setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    /**
     * 控制弹窗显示时页面背景的透明度
     *
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.5 while a popup is up, 1 afterwards.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 币种选择框
     */
    private void initChooseCurrency(View view) {
        TextView tvCny = view.findViewById(R.id.tv_cny);
        TextView tvSgd = view.findViewById(R.id.tv_sgd);
        // Each choice updates the label and the currency code sent on save, then closes the popup
        // if one is recorded.
        tvCny.setOnClickListener(v -> {//选择人民币
            tvCurrency.setText(getString(R.string.activity_cny));
            currency = "CNY";
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
        tvSgd.setOnClickListener(v -> {//选择新加坡元
            tvCurrency.setText(getString(R.string.activity_sgd));
            currency = "SGD";
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
    }

    /**
     * Posts the entry as a map of fields. The bank and Alipay fields are sent empty, and both
     * card_number and weChat_account carry the trimmed account text.
     */
    private void addCollection() {
        showDialog();
        Map<String, Object> postData = new HashMap<>();
        postData.put("user_id", UserManager.getInstance().getUserInfo().getId());
        postData.put("payment_type", 3);//3=微信
        postData.put("name", etBankUserName.getText().toString().trim());
        postData.put("currency", currency);
        postData.put("deposit_bank", "");
        postData.put("sub_branch", "");
        postData.put("card_number", etBankCard.getText().toString().trim());
        postData.put("alipay_account", "");
        postData.put("weChat_account", etBankCard.getText().toString().trim());
        postData.put("collection_img", weChatUrl);
        OkhttpUtils.doPost(AddWechatPayActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/collection/add", postData, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call, as made by onDestroy, returns without touching the UI.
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
                // The body is read and parsed on the OkHttp callback thread; only the toasts,
                // finish and dialog handling run on the UI thread.
                String msg = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    int code = jsonObject.optInt("code");
                    runOnUiThread(() -> {
                        // Code 200 shows a success toast and closes the screen; any other code
                        // shows the server's message field. The dialog is hidden in both cases.
                        if (code == 200) {
                            ToastUtils.showShort(getString(R.string.activity_ali_pay_save_success));
                            finish();
                        } else {
                            ToastUtils.showShort(jsonObject.optString("message"));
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
     * 获取token
     */
    private void getToken() {
        showDialog();
        // The credential request carries no parameters, so an empty map is posted.
        HashMap<String, Object> postData = new HashMap<>();
        OkhttpUtils.doPost(AddWechatPayActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/kyc/oss/sts", postData, new Callback() {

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
                String body = response.body().string();
                // Unlike addCollection, parsing happens inside the UI-thread runnable here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                // If "data" is absent, getString throws and the catch below hides
                                // the dialog.
                                String data = jsonObject.getString("data");
                                OssTokenBean ossTokenBean = new Gson().fromJson(data, OssTokenBean.class);
                                accessKeyId = ossTokenBean.getAccessKeyId();
                                accessKeySecret = ossTokenBean.getAccessKeySecret();
                                securityToken = ossTokenBean.getSecurityToken();
                            } else {
                                // A non-200 reply with no message key throws here as well and ends
                                // in the catch, which hides the dialog.
                                ToastUtils.showShort(jsonObject.getString("message"));
                            }
                            hideDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * 选取图片
     *
     * @param type 请求码
     */
    private void selectorPhoto(int type) {
        // Opens the gallery for images only, three per row, with preview and selectionMode 1; the
        // result comes back to onActivityResult under the given request code.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(3)
                .previewImage(true)
                .selectionMode(1)
                .forResult(type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code passed to selectorPhoto; any other result gets only the super
        // call.
        if (requestCode == 111) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first picked item is used; an empty selection leaves path unchanged and
            // just hides the dialog.
            if (selectList.size() > 0) {
                path = selectList.get(0).getPath();
                File file = new File(path);
                String fileName = file.getName();
                // Example: user id 42, a random UUID with its hyphens removed (32 hex characters)
                // and file a.jpg give user-otc/42<32 hex>_wechat_a.jpg. The id and the UUID are
                // joined with no separator.
                String objectKey = "user-otc/" + UserManager.getInstance().getUserInfo().getId() + UUID.randomUUID().toString().replace("-", "") + "_wechat_" + fileName;
                // Without all three credentials nothing is uploaded, so weChatUrl keeps its
                // previous value.
                if (!StringUtils.isEmpty(accessKeyId) && !StringUtils.isEmpty(accessKeySecret) && !StringUtils.isEmpty(securityToken)) {
                    // OssManager is initialised with the current credentials and Constants.TEST
                    // before each upload.
                    OssManager.getInstance().init(this, Constants.TEST, accessKeyId, accessKeySecret, securityToken);
                    OssManager.getInstance().upload(objectKey, path);
                    // getImageUrl is read right after upload is called; an empty value puts the
                    // add placeholder back and shows the failure toast.
                    String imageUrl = OssManager.getImageUrl();
                    LogUtils.e("imageUrl1111", objectKey);
                    OssManager.getInstance().setResultCallback(new OssManager.CallBackResult() {
                        @Override
                        public void setResult(PutObjectResult data, String urlPath) {
                            LogUtils.e("data.tostring11111" + data.toString());
                            Glide.with(AddWechatPayActivity.this).load(path).into(ivAddPicture);
                            weChatUrl = baseUrl + urlPath;
                        }
                    });
                    if (StringUtils.isEmpty(imageUrl)) {
                        Glide.with(this).load(R.drawable.add_pay_img).into(ivAddPicture);
                        ToastUtils.showShort(getString(R.string.auth_cid_fairlue));
                    }
                }
            }
            // Hides the dialog shown in onClicked, whether or not an upload started.
            hideDialog();
        }

    }

    /**
     * Runs from onClicked when permissions are missing, and again through EasyPermissions once a
     * request under RC_PHONE_STATE_PERM is granted.
     */
    @AfterPermissionGranted(RC_PHONE_STATE_PERM)
    private void setPhoneStatePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // With the permissions held, the gallery opens unless the camera app-op check below sends
        // a new request instead.
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (Build.VERSION.SDK_INT >= 23) {
                AppOpsManager appOps = (AppOpsManager) this.getSystemService(Context.APP_OPS_SERVICE);
                // On API 23+ with the permissions already granted, the CAMERA app-op is
                // checked. An op the user turned off triggers a new request for the three
                // permissions.
                int checkOp = appOps.checkOp(AppOpsManager.OPSTR_CAMERA, Process.myUid(), this.getPackageName());
                if (checkOp == AppOpsManager.MODE_IGNORED) {
                    ActivityCompat.requestPermissions(
                            this,
                            perms,
                            RC_PHONE_STATE_PERM);
                    return;
                }
            }
            selectorPhoto(111);
        } else {
            // Both branches make the same request; the flag only records that a first request has
            // been made.
            if (isFirstRequestPermission) {
                ActivityCompat.requestPermissions(
                        this,
                        perms,
                        RC_PHONE_STATE_PERM);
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
        // Cancels each request tagged with this class's name; their onFailure handlers see
        // isCanceled and return without touching views.
        OkhttpUtils.cancelCallsWithTag(AddWechatPayActivity.class.getSimpleName());
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is created; this screen makes its requests through OkhttpUtils itself.
        return null;
    }

    /**
     * Prefix joined with the upload callback's urlPath to build weChatUrl.
     */
    private static String baseUrl = "https://images.example/";

}
