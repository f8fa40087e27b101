/*
 * Runs a two-image verification step. Each of the two slots, whose object keys are marked front
 * and hold, is filled from a photo picker and uploaded to object storage, and the resulting URLs
 * are then posted to the server. On start the activity fetches temporary storage credentials,
 * which build the upload service; a picture chosen before that reply arrives is not uploaded. The
 * picker's result starts an upload tagged with the slot's request code, and the progress, success
 * and failure callbacks update that slot's preview, progress ring and URL field. Commit is enabled
 * only while both URL fields are set, and tapping a filled slot opens its image in a dimmed popup.
 */
package com.albebex.page.mine.auth;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.OssService;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.GlideEngine;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.ProgressView;
import com.albebex.page.mine.bean.OssTokenBean;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class KYC2Activity extends BaseMvpActivity {
    /**
     * Prefix joined to an uploaded object's key to form the URL stored in photo1 or photo2.
     */
    private static String baseUrl = "https://ix-bj-static.oss-cn-beijing.aliyuncs.com/";
    /**
     * Filled from the credentials response in getToken and passed to the OssService constructor.
     * Being static, the values are shared by every instance of this activity.
     */
    private static String accessKeyId, accessKeySecret, securityToken;
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.iv_id)
    ImageView ivId;
    @BindView(R.id.iv_close_1)
    ImageView ivClose1;
    @BindView(R.id.iv_hands)
    ImageView ivHands;
    @BindView(R.id.iv_close_2)
    ImageView ivClose2;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.circleProgressBar1)
    ProgressView circleProgressBar1;
    @BindView(R.id.circleProgressBar2)
    ProgressView circleProgressBar2;
    @BindView(R.id.rl_root)
    RelativeLayout relativeLayout;
    /**
     * URLs of the front and hold images. Null or empty means the slot is empty. Tapping a slot
     * opens the picker in that case and shows the image otherwise.
     */
    private String photo1, photo2;
    /**
     * Null until getToken's success branch builds it, so every use is guarded by a null check.
     */
    private OssService ossService;
    /**
     * Request code of the slot whose upload was started last. It is set just before beginupload
     * and is what the click handlers compare against before calling cancel.
     */
    private int uploadingCode;
    /**
     * Remembers the slot for onRequestPermissionsResult, because the permission callback carries
     * only the shared request code 1.
     */
    private int albumCode;
    /**
     * The popup opened by showBigImge. Its dismiss listener sets this back to null, and onPause
     * and onDestroy close it if it is still showing.
     */
    private PopupWindow bigImage;

    @Override
    protected void setView() {
        // The status bar style is set before the content view is inflated.
        setStatusBarLight();
        setContentView(R.layout.activity_kyc2);
    }

    @Override
    protected void initEvent() {
        // The title bar's left button runs the normal back handling.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        // Prefills the slots from extras. The second slot is read from the "photo3" key, which is
        // the same key upDatePhoto uses to send it.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String photo1 = bundle.getString("photo1");
                String photo2 = bundle.getString("photo3");
                if (!StringUtils.isEmpty(photo1)) {
                    Glide.with(this).load(photo1).into(ivId);
                    ivClose1.setVisibility(View.VISIBLE);
                    this.photo1 = photo1;
                }
                if (!StringUtils.isEmpty(photo2)) {
                    Glide.with(this).load(photo2).into(ivHands);
                    ivClose2.setVisibility(View.VISIBLE);
                    this.photo2 = photo2;
                }
                // Checks the fields rather than the local values, so commit is enabled only when
                // both extras were non-empty. Otherwise it keeps the state the layout gives it.
                if (!StringUtils.isEmpty(this.photo1) && !StringUtils.isEmpty(this.photo2)) {
                    tvCommit.setEnabled(true);
                    tvCommit.setBackgroundColor(0xFFBB8421);
                }
            }
        }
    }

    @Override
    protected void initData() {
        // Credentials are requested once per creation. Uploads depend on the service that this
        // reply builds.
        getToken();
    }

    private void getToken() {
        showDialog();
        // The credentials request sends no parameters.
        ArrayMap arrayMap = new ArrayMap();
        // Tagged with the class's simple name so that onDestroy can cancel the call through
        // cancelCallsWithTag.
        OkhttpUtils.doPost(KYC2Activity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/kyc/oss/sts", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                // Runs on OkHttp's callback thread, so each UI change below is posted with
                // runOnUiThread.
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // optInt gives 0 when "code" is missing, so a reply without a code falls into
                    // the error branch.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                            }
                        });
                        // getString throws JSONException if "data" is absent. The catch below then
                        // hides the dialog and shows the generic toast.
                        String data = jsonObject.getString("data");
                        Gson gson = new Gson();
                        OssTokenBean ossTokenBean = gson.fromJson(data, OssTokenBean.class);
                        accessKeyId = ossTokenBean.getAccessKeyId();
                        accessKeySecret = ossTokenBean.getAccessKeySecret();
                        securityToken = ossTokenBean.getSecurityToken();
                        // The service is built on the network thread, not the UI thread. Until
                        // this assignment completes, the upload paths in onActivityResult skip
                        // their work.
                        ossService = new OssService(getApplicationContext(), accessKeyId, accessKeySecret, Constants.TEST, "ix-bj-static", securityToken);
                        if (ossService != null) ossService.initOSSClient();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                // With no "message" in the reply, the dialog closes and no toast
                                // is shown.
                                if (jsonObject.has("message"))
                                    ToastUtils.showShort("" + jsonObject.optString("message"));
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    });
                }
            }
        });
    }

    /**
     * One handler covers both slots, commit and the two clear buttons, and branches on the view
     * id.
     */
    @OnClick({R.id.iv_id, R.id.iv_hands, R.id.tv_commit, R.id.iv_close_1, R.id.iv_close_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_id:
                // A filled slot is previewed, not replaced, so a new picture can be chosen only
                // after clearing the slot with its close button.
                if (!StringUtils.isEmpty(photo1)) {
                    showBigImge(photo1);
                } else {
                    // A running upload of this slot is cancelled before a new picture is chosen;
                    // the other slot's upload goes on.
                    if (ossService != null && uploadingCode == 388) ossService.cancel();
                    selectorPhoto(388);
                }
                break;
            case R.id.iv_hands:
                if (!StringUtils.isEmpty(photo2)) {
                    showBigImge(photo2);
                } else {
                    // Same flow as the first slot, with request code 3003 in place of 388.
                    if (ossService != null && uploadingCode == 3003) ossService.cancel();
                    selectorPhoto(3003);
                }
                break;
            case R.id.tv_commit:
                // Guards the case where the button was enabled but a field has since been emptied.
                if (StringUtils.isEmpty(photo1) || StringUtils.isEmpty(photo2)) {
                    ToastUtils.showShort("请上传图片");
                } else {
                    upDatePhoto();
                }
                break;
            // Clearing a slot restores its placeholder and disables commit. It cancels the shared
            // upload only when that upload was started for this slot.
            case R.id.iv_close_1:
                // The placeholder drawable is loaded back into the slot's image view.
                Glide.with(this).load(R.drawable.id_positive_cn).into(ivId);
                if (ivClose1 != null) ivClose1.setVisibility(View.GONE);
                photo1 = "";
                tvCommit.setBackgroundColor(0xFF858585);
                tvCommit.setEnabled(false);
                if (ossService != null && uploadingCode == 388) ossService.cancel();
                break;
            case R.id.iv_close_2:
                Glide.with(this).load(R.drawable.img_id_card_hands).into(ivHands);
                if (ivClose2 != null) ivClose2.setVisibility(View.GONE);
                photo2 = "";
                tvCommit.setBackgroundColor(0xFF858585);
                tvCommit.setEnabled(false);
                if (ossService != null && uploadingCode == 3003) ossService.cancel();
                break;
        }
    }

    /**
     * Example: with camera granted and storage denied, requestPower does nothing, requestAllPower
     * asks for storage, and the storage check fails. The album is then opened by
     * onRequestPermissionsResult, not here.
     */
    private void selectorPhoto(int code) {
        // Only one permission request is sent at a time. The picker starts once the permissions
        // are held, or after the user has answered the request.
        albumCode = code;
        requestPower();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            requestAllPower();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openAlbum(code);
            }
        }
    }

    /**
     * The second argument to createAlbum is true. The authority string must match a FileProvider
     * declared for the app, and the request code passed to start comes back in onActivityResult.
     */
    private void openAlbum(int code) {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.albebex.provider")
                .start(code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the request code used by both requestPower and requestAllPower. The album
        // opens once the answer arrives, without looking at grantResults, and isFinishing stops it
        // from opening during teardown.
        if (requestCode == 1 && !isFinishing()) {
            openAlbum(albumCode);
        }
    }

    private void upDatePhoto() {
        showDialog();
        // The server fields are photo1 and photo3, taken from the two slots; photo2 is always sent
        // as an empty string.
        Map map = new HashMap<>();
        map.put("photo1", photo1);
        map.put("photo2", "");
        map.put("photo3", photo2);
        LogUtils.e("photo1", photo1);
        LogUtils.e("photo3", photo2);
        OkhttpUtils.doPost(KYC2Activity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/kyc2", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // Shows the exception's text, unlike the credentials request, which shows
                        // a fixed string on failure.
                        ToastUtils.showShort(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            // On success the result screen replaces this one. Calling finish keeps
                            // the user from coming back here with the back button.
                            if (code == 200) {
                                startActivity(KYCResultActivity.class);
                                finish();
                            } else {
                                if (jsonObject.has("message"))
                                    ToastUtils.showShort("" + jsonObject.optString("message"));
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    });
                }
            }
        });
    }


    /**
     * Called first by selectorPhoto. It asks only when the camera is missing, and then bundles the
     * storage permissions into the same request so that a single dialog covers all three.
     */
    public void requestPower() {
        //判断是否有权限
        if (ContextCompat.checkSelfPermission(KYC2Activity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Camera and storage are asked for in one request.
            ActivityCompat.requestPermissions(KYC2Activity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }


    /**
     * Reached only once the camera is held. It asks for storage alone when write access is still
     * missing.
     */
    public void requestAllPower() {
        //判断是否有权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case matches the request code that selectorPhoto passed to the picker, and that
        // code picks the slot. resultCode is not read: only a non-null data intent with at least
        // one photo starts an upload.
        switch (requestCode) {
            case 388:
                if (data != null) {
                    ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if (resultPhotos.size() > 0) {
                        // Only the first selected photo is used.
                        Photo photo = resultPhotos.get(0);
                        String path = photo.path;
                        File file = new File(path);
                        String name = file.getName();
                        // The key is "user-kyc/", then the user id, the UUID with its dashes
                        // removed (32 hex characters), "_front_" and the file name. For id 42 and
                        // "a.jpg" this gives "user-kyc/42" + 32 hex + "_front_a.jpg". The random
                        // part keeps a repeated upload of the same file from overwriting the
                        // earlier object.
                        StringBuilder objectKeyBuilder = new StringBuilder("user-kyc/");
                        objectKeyBuilder.append(UserManager.getInstance().getUserInfo().getId())
                                .append(UUID.randomUUID().toString().replace("-", ""))
                                .append("_front_").append(name);
                        if (ossService != null) {
                            // The callback is set on the service just before this upload starts.
                            // The slot it belongs to is fixed by which case of the switch built
                            // it.
                            ossService.setProgressCallback(new OssService.ProgressCallback() {
                                @Override
                                public void onProgressCallback(float progress) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The preview and close button appear with the first
                                            // progress report, not at selection. The load is
                                            // repeated on every later report.
                                            Glide.with(KYC2Activity.this).load(photo.uri).into(ivId);
                                            if (ivClose1 != null) ivClose1.setVisibility(View.VISIBLE);
                                            // The ring is made visible only when it is hidden,
                                            // then given the current progress value.
                                            if (circleProgressBar1 != null && circleProgressBar1.getVisibility() == View.GONE)
                                                circleProgressBar1.setVisibility(View.VISIBLE);
                                            if (circleProgressBar1 != null) circleProgressBar1.setProgress(progress);
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (circleProgressBar1 != null) circleProgressBar1.setVisibility(View.GONE);
                                            // The slot's field is set only here, so on failure it
                                            // stays empty and commit stays disabled.
                                            photo1 = baseUrl + request.getObjectKey();
                                            // Commit is enabled only when the other slot already
                                            // holds a URL.
                                            if (!StringUtils.isEmpty(photo2)) {
                                                tvCommit.setEnabled(true);
                                                tvCommit.setBackgroundColor(0xFFBB8421);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Restores the placeholder and hides the close button.
                                            // The field is left untouched; it was empty, since the
                                            // picker opens only for an empty slot.
                                            Glide.with(KYC2Activity.this).load(R.drawable.id_positive_cn).into(ivId);
                                            if (ivClose1 != null) ivClose1.setVisibility(View.GONE);
                                            if (circleProgressBar1 != null) circleProgressBar1.setVisibility(View.GONE);
                                            ToastUtils.showShort(getString(R.string.auth_cid_fairlue));
                                            hideDialog();
                                        }
                                    });
                                }
                            });
                            // Recorded before the upload starts so that the click handlers can
                            // tell which slot owns the running upload.
                            uploadingCode = 388;
                            ossService.beginupload(getApplicationContext(), objectKeyBuilder.toString(), path);
                        }
                    }
                }
                break;

            // Mirrors case 388 for the second slot, with "_hold_" in the key, the ivHands views
            // and circleProgressBar2.
            case 3003:
                if (data != null) {
                    ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if (resultPhotos.size() > 0) {
                        Photo photo = resultPhotos.get(0);
                        String path = photo.path;
                        File file = new File(path);
                        String name = file.getName();
                        StringBuilder objectKeyBuilder = new StringBuilder("user-kyc/");
                        objectKeyBuilder.append(UserManager.getInstance().getUserInfo().getId())
                                .append(UUID.randomUUID().toString().replace("-", ""))
                                .append("_hold_").append(name);
                        if (ossService != null) {
                            ossService.setProgressCallback(new OssService.ProgressCallback() {
                                @Override
                                public void onProgressCallback(float progress) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Glide.with(KYC2Activity.this).load(photo.uri).into(ivHands);
                                            if (ivClose2 != null) ivClose2.setVisibility(View.VISIBLE);
                                            if (circleProgressBar2 != null && circleProgressBar2.getVisibility() == View.GONE)
                                                circleProgressBar2.setVisibility(View.VISIBLE);
                                            if (circleProgressBar2 != null)
                                                circleProgressBar2.setProgress(progress);
                                        }
                                    });

                                }

                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (circleProgressBar2 != null)
                                                circleProgressBar2.setVisibility(View.GONE);
                                            // The hold URL also comes from baseUrl plus the object
                                            // key.
                                            photo2 = baseUrl + request.getObjectKey();
                                            if (!StringUtils.isEmpty(photo1)) {
                                                tvCommit.setEnabled(true);
                                                tvCommit.setBackgroundColor(0xFFBB8421);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Glide.with(KYC2Activity.this).load(R.drawable.img_id_card_hands).into(ivHands);
                                            if (ivClose2 != null) ivClose2.setVisibility(View.GONE);
                                            if (circleProgressBar2 != null) circleProgressBar2.setVisibility(View.GONE);
                                            ToastUtils.showShort(getString(R.string.auth_cid_fairlue));
                                            hideDialog();
                                        }
                                    });
                                }
                            });
                            uploadingCode = 3003;
                            ossService.beginupload(getApplicationContext(), objectKeyBuilder.toString(), path);
                        }
                    }
                }
                break;
        }
    }

    private void showBigImge(String url) {
        // Returns early for a null or empty URL, so a popup is created only for a filled slot.
        if (StringUtils.isEmpty(url)) return;
        bigImage = new PopupWindow(this);
        bigImage.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        bigImage.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touch together with focus lets a tap outside the popup or the back key dismiss
        // it. The non-null background drawable is set alongside these.
        bigImage.setOutsideTouchable(true);
        bigImage.setFocusable(true);
        // Dims the whole window while the popup is up. The dismiss listener below resets the alpha
        // to 1.0.
        setBackgroundAlpha(0.5f);
        bigImage.setBackgroundDrawable(new BitmapDrawable());
        View conentView = LayoutInflater.from(this).inflate(R.layout.pop_big_img, null);
        ImageView iv = (ImageView) conentView.findViewById(R.id.ll_iv);
        Glide.with(this).load(url).into(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigImage.dismiss();
            }
        });
        bigImage.setContentView(conentView);
        // Showing is posted to the root layout so that it runs after the layout has been attached,
        // since showAtLocation needs the root view's window.
        relativeLayout.post(new Runnable() {
            @Override
            public void run() {
                bigImage.showAtLocation(relativeLayout, Gravity.CENTER, 0, 0);
            }
        });
        bigImage.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
                // Clearing the field lets onPause and onDestroy skip a popup that was already
                // closed.
                bigImage = null;
            }
        });
    }

    /**
     * Changes the alpha of the activity's window attributes and applies them again, which affects
     * the whole window, not a single view.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here also runs the dismiss listener, which restores the alpha and clears the
        // field.
        if (bigImage != null && bigImage.isShowing()) {
            bigImage.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bigImage != null) {
            if (bigImage.isShowing()) {
                bigImage.dismiss();
            }
            bigImage = null;
        }
        // Calls cancel on whatever upload the service still has open.
        if (ossService != null) ossService.cancel();
        // Uses the same tag as both doPost calls, so a reply arriving after teardown does not
        // reach this activity.
        OkhttpUtils.cancelCallsWithTag(KYC2Activity.class.getSimpleName());
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is created for this screen; all requests are made directly by the activity.
        return null;
    }
}
