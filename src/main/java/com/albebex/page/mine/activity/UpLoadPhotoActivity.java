/*
 * Collects the front and back images of an identity document, uploads each to object storage
 * through one shared OssService, then submits the two resulting URLs and runs a liveness check.
 * initData fetches temporary storage credentials and builds the service. Tapping an empty slot
 * goes through the permission requests to the EasyPhotos album with request code 188 (front) or
 * 1002 (back), and onActivityResult starts an upload whose callbacks fill that slot's image,
 * progress bar and photo1 or photo2. Once both URLs exist, commit posts them, fetches a face
 * token, starts RPSDK, and reports the outcome. uploadingCode records which slot the single
 * service is uploading for, so clearing or re-picking cancels only that slot's transfer.
 */
package com.albebex.page.mine.activity;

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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.security.rp.RPSDK;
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
import com.albebex.page.mine.auth.KYCFirstActivity;
import com.albebex.page.mine.bean.OssTokenBean;
import com.albebex.page.mine.bean.TokenInfo;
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

public class UpLoadPhotoActivity extends BaseMvpActivity{

    @BindView(R.id.iv_id)
    ImageView ivId;
    @BindView(R.id.iv_reverse)
    ImageView ivReverse;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.circleProgressBar1)
    ProgressView circleProgressBar1;
    @BindView(R.id.circleProgressBar2)
    ProgressView circleProgressBar2;
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.rl_root)
    RelativeLayout relativeLayout;
    @BindView(R.id.iv_close_1)
    ImageView ivClose1;
    @BindView(R.id.iv_close_2)
    ImageView ivClose2;
    /**
     * Public URL of the front image, taken from the intent extras or built as baseUrl plus the
     * object key when an upload succeeds. It is set to an empty string when the slot is cleared,
     * and commit is enabled only while both photo fields are non-empty.
     */
    private String photo1;
    private String photo2;
    /**
     * Stays null until getToken gets a 200 response. Every upload and cancel path checks for null,
     * so a photo picked before then starts no upload.
     */
    private OssService ossService;
    /**
     * Holds 188 or 1002 for the slot whose upload was started last. It is not reset when that
     * upload succeeds or fails, so it keeps the last value until the next upload starts.
     */
    private int uploadingCode;
    /**
     * Remembers the slot being picked while a permission dialog is open, so
     * onRequestPermissionsResult opens the album for that same slot.
     */
    private int albumRequestCode;
    /**
     * Prefix joined with the object key in the success callbacks to form the stored photo URL that
     * is sent to the server.
     */
    private static String baseUrl = "https://kyc-bucket.example/";

    /**
     * The preview popup that is currently shown, or null. The dismiss listener, onPause and
     * onDestroy all clear it.
     */
    private  PopupWindow bigImage;

    /**
     * Filled from the storage token response in getToken. Because they are static, they outlive
     * this instance, and each later getToken call overwrites them.
     */
    private static String accessKeyId;
    private static String accessKeySecret;
    private static String securityToken;
    /**
     * name, id_number, region_temp and idType_temp come from the previous screen's extras.
     * faceIdFaild sends them back when the face check fails.
     */
    private String name;
    private String id_number;
    private int region_temp;
    private int idType_temp;

    @Override
    protected void initEvent() {
        // The title bar's left button acts like the system back button.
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
        setContentView(R.layout.activity_uploadphoto);
    }

    @Override
    protected void initView() {
        // Restores what the previous screen passed in, so photo URLs that were already uploaded
        // fill their slots without a new upload.
        Intent intent=getIntent();
        if(intent!=null){
            if(intent.getExtras()!=null) {
                Bundle bundle=intent.getExtras();
                // name and id_number are copied only when non-empty, so an empty extra leaves the
                // field null.
                if(!StringUtils.isEmpty(bundle.getString("name"))){
                    name=bundle.getString("name");
                }
                if(!StringUtils.isEmpty(bundle.getString("id_number"))){
                    id_number=bundle.getString("id_number");
                }
                // Bundle.getInt returns 0 when the key is missing, so a caller without these
                // extras yields region 0 and idType 0.
                region_temp=bundle.getInt("region");
                idType_temp=bundle.getInt("idType");

                String temp_photo1=bundle.getString("photo1");
                String temp_photo2=bundle.getString("photo2");

                // A preset URL is loaded straight into the slot, shows its close icon, and counts
                // as uploaded.
                if(!StringUtils.isEmpty(temp_photo1)){
                    Glide.with(this).load(temp_photo1).into(ivId);
                    ivClose1.setVisibility(View.VISIBLE);
                    photo1=temp_photo1;
                }
                if(!StringUtils.isEmpty(temp_photo2)){
                    Glide.with(this).load(temp_photo2).into(ivReverse);
                    ivClose2.setVisibility(View.VISIBLE);
                    photo2=temp_photo2;
                }


                // Uses the same enabled colour as the upload success callbacks. It is applied only
                // when both preset photos are present.
                if(!StringUtils.isEmpty(photo1)&&!StringUtils.isEmpty(photo2)){
                    tvCommit.setEnabled(true);
                    tvCommit.setBackgroundColor(0xffBB8421);
                }
            }
        }
    }

    @Override
    protected void initData() {
        // Uploads cannot start until this credential request succeeds and ossService exists.
        getToken();
    }

    private void getToken(){
        // Posts an empty body to user/kyc/oss/sts. OkHttp runs the callback off the main thread,
        // so dialog and toast work is wrapped in runOnUiThread, while the credential fields and
        // ossService are assigned on the callback thread.
        showDialog();
        ArrayMap<String,Object> arrayMap=new ArrayMap<>();
        OkhttpUtils.doPost(UpLoadPhotoActivity.class.getSimpleName(),Constants.BASE_URL_SERVER + "user/kyc/oss/sts",arrayMap, new Callback() {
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
                // The response body can be read only once, so it is read into a string first and
                // parsed from that.
                String json = response.body().string();
                try {
                    JSONObject object = new JSONObject(json);
                    // optInt returns 0 when "code" is absent, so a response without a code goes to
                    // the else branch.
                    if (object.optInt("code") == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                            }
                        });
                        // getString throws JSONException when "data" is missing. The catch below
                        // handles that, and ossService stays null.
                        String data = object.getString("data");
                        Gson gson = new Gson();
                        OssTokenBean ossTokenBean = gson.fromJson(data, OssTokenBean.class);
                        accessKeyId = ossTokenBean.getAccessKeyId();
                        accessKeySecret = ossTokenBean.getAccessKeySecret();
                        securityToken = ossTokenBean.getSecurityToken();
                        // The service is built from the three temporary credentials,
                        // Constants.TEST and a fixed bucket name. The OSS client inside it is set
                        // up straight away, before any upload is requested.
                        ossService = new OssService(getApplicationContext(), accessKeyId, accessKeySecret, Constants.TEST, "ix-bj-static", securityToken);
                        if (ossService != null) {
                            ossService.initOSSClient();  //初始化OSS的客户端
                        }
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                // A non-200 response without a "message" field hides the dialog
                                // and shows no toast.
                                if(object.has("message")){
                                    ToastUtils.showShort(object.optString("message")+"");
                                }
                            }
                        });
                    }
                }catch(JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON is handled like a network failure: the dialog
                    // is hidden and the generic toast_3 text is shown.
                    runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    });
                }
            }
        });
    }

    /**
     * 点击事件监听
     * @param v
     */
    @OnClick({R.id.iv_id, R.id.iv_reverse, R.id.tv_commit,R.id.iv_close_1,R.id.iv_close_2})
    public void onClick(View v) {
        // A slot that already holds a URL opens the preview. An empty slot starts a new pick.
        // While an upload is running, photo1 or photo2 stays empty until success, so tapping that
        // slot again takes the pick branch.
        switch (v.getId()) {
            case R.id.iv_id: //点击证件正面
                if(!StringUtils.isEmpty(photo1)){
                   showBigImge(photo1);
                }else {
                    // A running upload of this side stops before a new pick starts; the other
                    // side's upload goes on.
                    if (ossService != null && uploadingCode == 188) {
                        ossService.cancel(); //取消文件上传
                    }
                    selectorPhoto(188); //去选择需要上传的证件正面
                }
                break;
            case R.id.iv_reverse: //点击证件反面
                if(!StringUtils.isEmpty(photo2)){
                    showBigImge(photo2);
                }else {
                    if (ossService != null && uploadingCode == 1002) {
                        ossService.cancel();  //取消文件上传
                    }
                    selectorPhoto(1002); //去选择需要上传的证件反面
                }
                break;
            // Checked again here even though the button is disabled whenever either photo is
            // empty.
            case R.id.tv_commit:
                if(!StringUtils.isEmpty(photo1)&&!StringUtils.isEmpty(photo2)){
                    upDatePhoto();
                }else{
                    ToastUtils.showShort("请上传图片");
                }
                break;
            case R.id.iv_close_1:
                // Clearing a slot puts back its placeholder, hides its close icon, blanks its URL
                // and greys out commit, whatever state the other slot is in.
                Glide.with(this).load(R.drawable.img_id_card).into(ivId);
                if(ivClose1!=null) {
                    ivClose1.setVisibility(View.GONE);
                }
                photo1="";
                tvCommit.setBackgroundColor(0xff858585);
                tvCommit.setEnabled(false);
                // Clearing one side cancels the shared service's upload only when that upload was
                // started for this side.
                if (ossService != null && uploadingCode == 188) {
                    ossService.cancel(); //取消文件上传
                }
                break;
            case R.id.iv_close_2:
                Glide.with(this).load(R.drawable.img_id_reverse_card).into(ivReverse);
                if(ivClose2!=null){
                    ivClose2.setVisibility(View.GONE);
                }
                photo2="";
                tvCommit.setBackgroundColor(0xff858585);
                tvCommit.setEnabled(false);
                if (ossService != null && uploadingCode == 1002) {
                    ossService.cancel(); //取消文件上传
                }

                break;
        }
    }

    /**
     * 选择需要上传的证件
     * @param requestCode
     */
    private void selectorPhoto(int requestCode){
        // Only one permission request is sent at a time. The album opens once the permissions are
        // held, or after the user has answered the request.
        albumRequestCode = requestCode;
        // For example, if camera access is granted but storage is not, requestPower does nothing,
        // requestAllPower sends a request with code 1, and the album opens later from
        // onRequestPermissionsResult.
        requestPower();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            requestAllPower();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openAlbum(requestCode);
            }
        }
    }

    private void openAlbum(int requestCode){
        // The album shows a camera button and loads images with Glide. The FileProvider authority
        // must match a provider declared in the manifest so camera captures get a shareable
        // content URI. The chosen photo comes back in onActivityResult with the same requestCode.
        EasyPhotos.createAlbum(this,true,GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，配置Glide为图片加载引擎
                .setFileProviderAuthority("com.albebex.provider")
                .setPuzzleMenu(false)
                .start(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both permission helpers use request code 1. The album opens once the dialog is answered,
        // whatever the user chose, unless the activity is finishing.
        if (requestCode == 1 && !isFinishing()) {
            openAlbum(albumRequestCode);
        }
    }

    /**
     * 获取人脸识别认证令牌
     */
    private void getFaceToken(){
        // Posts client=2 to user/kyc/face/token. The dialog shown by upDatePhoto stays up until
        // this chain hides it.
        ArrayMap<String,Object> arrayMap=new ArrayMap<>();
        arrayMap.put("client",2);
        OkhttpUtils.doPost(UpLoadPhotoActivity.class.getSimpleName(),Constants.BASE_URL_SERVER + "user/kyc/face/token",arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // A network failure shows the exception text itself rather than the
                        // generic message.
                        ToastUtils.showShort("" + e.toString());
                    }
                });
              LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                LogUtils.e("获取人脸认证token",json);
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.optInt("code") == 200) {
                        Gson gson=new Gson();
                        // The whole response, not just "data", is mapped onto TokenInfo, and the
                        // token is read from its data member.
                        TokenInfo tokenInfo=gson.fromJson(json,TokenInfo.class);
                        String token=tokenInfo.getData().getToken();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                // RPSDK.start needs this activity as its context, so it is
                                // launched on the UI thread after the dialog closes.
                                startRP(token);
                            }
                        });
                    }else{
                        // A non-200 response is reported only when it carries a "message" field.
                        if(object.has("message")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    ToastUtils.showShort("" + object.optString("message"));
                                }
                            });
                        }
                    }
                }catch(JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    });
                }
            }
        });
    }

    /**
     * 启动真人识别
     * @param token
     */
    private void startRP(String token){
        // Only AUDIT_PASS and AUDIT_FAIL are acted on. Any other audit result leaves the activity
        // as it is.
        RPSDK.start(token, UpLoadPhotoActivity.this, (audit, s, s1) -> {
            if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                faceIdComplete();
                LogUtils.e("认证通过");
            }else if(audit == RPSDK.AUDIT.AUDIT_FAIL){
                LogUtils.e("认证不通过");
                faceIdFaild();
            }
        });
    }

    /**
     * 完成人脸识别 认证成功
     */
    private void faceIdComplete(){
        showDialog();
        // Sends client=2 to user/kyc/face/complete. The reply is parsed only to check that it is
        // JSON; its code and content are not read before the activity finishes.
        ArrayMap<String,Object> arrayMap=new ArrayMap<>();
        arrayMap.put("client",2);
        OkhttpUtils.doPost(UpLoadPhotoActivity.class.getSimpleName(),Constants.BASE_URL_SERVER + "user/kyc/face/complete",arrayMap, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                LogUtils.e("完成人脸认证",json);
                try {
                    JSONObject object = new JSONObject(json);
                    runOnUiThread(() -> {
                        hideDialog();
                        finish();
                    });
                }catch(JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    hideDialog();
                    ToastUtils.showShort(getResources().getString(R.string.toast_3));
                });
            }
        });
    }

    /**
     * 完成认证  认证失败
     */
    private void faceIdFaild(){
        showDialog();
        // Calls the same completion endpoint as the pass case. It then sends the user back to
        // KYCFirstActivity with the collected values so they can correct and retry, and closes
        // this screen.
        ArrayMap<String,Object> arrayMap=new ArrayMap<>();
        arrayMap.put("client",2);

        OkhttpUtils.doPost(UpLoadPhotoActivity.class.getSimpleName(),Constants.BASE_URL_SERVER + "user/kyc/face/complete",arrayMap, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                LogUtils.e("完成人脸认证",json);
                try {
                    JSONObject object = new JSONObject(json);
                    runOnUiThread(() -> {
                        hideDialog();
                        Intent intent =new Intent(UpLoadPhotoActivity.this,KYCFirstActivity.class);
                        Bundle bundle=new Bundle();
                        // idType is sent as the fixed value 1, not idType_temp.
                        bundle.putInt("idType",1);
                        // Concatenating with an empty string always produces a non-null String; a
                        // null field becomes the text "null".
                        String temp_photo1="" + photo1;
                        bundle.putString("photo1",temp_photo1);
                        String temp_photo2="" + photo2;
                        bundle.putString("photo2",temp_photo2);
                        String temp_name="" + name;
                        bundle.putString("name",temp_name);
                        String temp_id_number="" + id_number;
                        bundle.putString("id_number",temp_id_number);
                        // region is passed back unchanged, as it was received in initView.
                        bundle.putInt("region",region_temp);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();

                    });
                }catch(JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    hideDialog();
                    ToastUtils.showShort(getResources().getString(R.string.toast_3));
                });
            }
        });
    }

    /**
     * 更新用户证件信息
     */
    private void upDatePhoto(){
        showDialog();
        // Posts both URLs and an empty photo3 to user/kyc2. On code 200 the dialog stays open and
        // the flow moves on to the face token.
        Map<String,Object> map=new HashMap<>();
        map.put("photo1",photo1);
        map.put("photo2",photo2);
        map.put("photo3","");
        LogUtils.e("photo1",photo1);
        LogUtils.e("photo2",photo2);
        OkhttpUtils.doPost(UpLoadPhotoActivity.class.getSimpleName(),Constants.BASE_URL_SERVER + "user/kyc2",map, new Callback() {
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
                String json = response.body().string();
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.optInt("code") == 200) {
                        // getFaceToken is called directly on this callback thread; it only issues
                        // the next request, and its own callbacks do the UI work.
                        getFaceToken();
                    }else{
                        if(object.has("message")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    ToastUtils.showShort("" + object.optString("message"));
                                }
                            });
                        }else{
                            // A non-200 response without a message falls back to the generic
                            // toast_3 text.
                            runOnUiThread(() -> {
                                hideDialog();
                                ToastUtils.showShort(getResources().getString(R.string.toast_3));
                            });
                        }
                    }
                }catch(JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    });
                }
            }
        });
    }

    /**
     *  请求相机权限
     */
    public void requestPower() {
        //判断是否已有相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }


    /**
     * 相册和内存读取权限
     */
    public void requestAllPower() {
        //判断是否已有存储权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album results are ignored while the activity is finishing. Only request codes 188 and
        // 1002 are handled, and any other code falls through the switch.
        if (!isFinishing()) {
            switch (requestCode) {
                case 188: //选择证件正面
                    if (data != null) {
                        // EasyPhotos returns the selection under this extra key. Only the first
                        // photo is used.
                        final ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                        // An empty selection does nothing, so the slot keeps its current state.
                        if (resultPhotos.size() > 0) {
                            Photo photo = resultPhotos.get(0);
                            String path = photo.path;
                            // This local variable shadows the name field, so the field keeps the
                            // value from the intent.
                            String name = new File(path).getName();//获取图片的名字
                            //拼接阿里云的具体位置
                           final StringBuilder sb = new StringBuilder("user-kyc/")
                                    .append(UserManager.getInstance().getUserInfo().getId()) //用户id
                                    .append(UUID.randomUUID().toString().replace("-", "")) //随机id
                                    .append("_front_")
                                   .append(name);
                            // The object key is user-kyc/ + user id + 32 hex characters of a UUID
                            // + _front_ + file name. For example, user id 42 and IMG_1.jpg give
                            // user-kyc/42 followed by 32 hex chars, then _front_IMG_1.jpg. The
                            // random part stops repeated uploads of the same file from sharing a
                            // key.
                            if(ossService!=null) {
                                //图片上传监听进度条
                                ossService.setProgressCallback(new OssService.ProgressCallback() {
                                    @Override
                                    public void onProgressCallback(float progress) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The selected image is loaded into the slot on
                                                // every progress tick. The progress bar is made
                                                // visible on the first tick.
                                                Glide.with(UpLoadPhotoActivity.this).load(photo.uri).into(ivId);
                                                if(ivClose1!=null) {
                                                    ivClose1.setVisibility(View.VISIBLE); //显示删除图标
                                                }
                                                if(circleProgressBar1!=null&&circleProgressBar1.getVisibility()==View.GONE){
                                                    circleProgressBar1.setVisibility(View.VISIBLE);
                                                }
                                                if(circleProgressBar1!=null){
                                                    circleProgressBar1.setProgress(progress);
                                                }
                                            }
                                        });
                                    }
                                    @Override
                                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(circleProgressBar1!=null) {
                                                    circleProgressBar1.setVisibility(View.GONE);
                                                }
                                                // The URL becomes set only here, on success. Commit
                                                // is enabled only if the back URL is already
                                                // present; otherwise the back upload's success
                                                // handler enables it later.
                                                photo1 = baseUrl + request.getObjectKey(); //得到返回拼接好的图片地址
                                                if(!StringUtils.isEmpty(photo2)){
                                                    tvCommit.setEnabled(true);
                                                    tvCommit.setBackgroundColor(0xffBB8421);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On failure the slot goes back to its placeholder
                                                // and photo1 keeps its previous, empty, value, so
                                                // tapping the slot picks again.
                                                Glide.with(UpLoadPhotoActivity.this).load(R.drawable.img_id_card).into(ivId);
                                                if (ivClose1 != null) {
                                                    ivClose1.setVisibility(View.GONE); //隐藏删除图标
                                                }
                                                if (circleProgressBar1 != null) {
                                                    circleProgressBar1.setVisibility(View.GONE);
                                                }
                                                ToastUtils.showShort(getString(R.string.auth_cid_fairlue));
                                                hideDialog();
                                            }
                                        });
                                    }
                                });
                                // Set before the upload starts, so a cancel from the front slot's
                                // clear or re-pick targets this transfer.
                                uploadingCode = 188;
                                ossService.beginupload(getApplicationContext(), sb.toString(), path);//开始上传图片
                            }
                        }
                    }
                    break;
                // Mirrors the front branch, using the back views, the _back_ key segment and
                // photo2.
                case 1002: //选择证件反面
                    if (data != null) {
                        final ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                        if (resultPhotos.size() > 0) {
                            Photo photo = resultPhotos.get(0);
                            String path = photo.path;
                            String name = new File(path).getName();//获取图片的名字
                            //拼接阿里云的具体位置
                           final StringBuilder sb = new StringBuilder("user-kyc/")
                                    .append(UserManager.getInstance().getUserInfo().getId()) //用户id
                                    .append(UUID.randomUUID().toString().replace("-", "")) //随机id
                                    .append("_back_")
                                    .append(name);
                            if (ossService != null) {
                                //图片上传监听进度条
                                ossService.setProgressCallback(new OssService.ProgressCallback() {
                                    @Override
                                    public void onProgressCallback(float progress) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Glide.with(UpLoadPhotoActivity.this).load(photo.uri).into(ivReverse);
                                                if(ivClose2!=null) {
                                                    ivClose2.setVisibility(View.VISIBLE); //显示删除图标
                                                }
                                                if(circleProgressBar2!=null&&circleProgressBar2.getVisibility()==View.GONE){
                                                    circleProgressBar2.setVisibility(View.VISIBLE);
                                                }
                                                if(circleProgressBar2!=null){
                                                    circleProgressBar2.setProgress(progress);
                                                }
                                            }
                                        });

                                    }
                                    @Override
                                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(circleProgressBar2!=null) {
                                                    circleProgressBar2.setVisibility(View.GONE);
                                                }
                                                photo2 = baseUrl + request.getObjectKey();//得到返回拼接好的图片地址
                                                if(!StringUtils.isEmpty(photo1)){
                                                    tvCommit.setEnabled(true);
                                                    tvCommit.setBackgroundColor(0xffBB8421);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Glide.with(UpLoadPhotoActivity.this).load(R.drawable.img_id_reverse_card).into(ivReverse);
                                                if (ivClose2 != null) {
                                                    ivClose2.setVisibility(View.GONE); //隐藏删除图标
                                                }
                                                if (circleProgressBar2 != null) {
                                                    circleProgressBar2.setVisibility(View.GONE);
                                                }
                                                ToastUtils.showShort(getString(R.string.auth_cid_fairlue));
                                                hideDialog();
                                            }
                                        });
                                    }
                                });
                                // Marks the shared service as uploading for the back slot, so only
                                // the back slot's clear or re-pick cancels it.
                                uploadingCode = 1002;
                                ossService.beginupload(getApplicationContext(), sb.toString(), path);//开始上传图片
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is created; the network calls are made directly from the activity.
        return null;
    }
    /**
     * id证件显示大图
     */
    private void showBigImge(String photo){
        // An empty URL shows nothing.
        if(StringUtils.isEmpty(photo)){
            return;
        }
        if(!isFinishing()) {
            // A new popup is built on every call, and the window is dimmed to half opacity while
            // it is open.
            bigImage = new PopupWindow(this);
            bigImage.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            bigImage.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            // With outside touches, focus and a background drawable all set, a tap outside or the
            // back key can close the popup. Tapping the image closes it too.
            bigImage.setOutsideTouchable(true);
            bigImage.setFocusable(true);
            setBackgroundAlpha(0.5f);
            bigImage.setBackgroundDrawable(new BitmapDrawable());
            View view = LayoutInflater.from(this).inflate(R.layout.pop_big_img, null);
            ImageView iv=view.findViewById(R.id.ll_iv);
            Glide.with(this).load(photo).into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bigImage.dismiss();
                }
            });
            bigImage.setContentView(view);
            // Showing is posted to the root layout so it runs after that view is attached and has
            // a window token.
            relativeLayout.post(new Runnable() {
                @Override
                public void run() {
                    bigImage.showAtLocation(relativeLayout, Gravity.CENTER, 0, 0);
                }
            });
            bigImage.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores full window opacity and drops the reference, so the next preview
                    // starts fresh.
                    setBackgroundAlpha(1f);
                    bigImage = null;
                }
            });
        }

    }
    /**
     * 设置activity背景色
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changing the alpha of the window attributes fades the whole activity window, not a
        // single view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview is dismissed when the activity leaves the foreground. The dismiss listener
        // then restores full opacity.
        if(bigImage!=null){
            if(bigImage.isShowing()){
                bigImage.dismiss();
            }
            bigImage=null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(bigImage!=null){
            if(bigImage.isShowing()){
                bigImage.dismiss();
            }
            bigImage=null;
        }
        // Cancels any upload still running on the shared service.
        if (ossService != null) {
            ossService.cancel();
        }
        // Every post in this activity uses the class's simple name as its tag, so this cancels all
        // of its pending requests.
        OkhttpUtils.cancelCallsWithTag(UpLoadPhotoActivity.class.getSimpleName());
    }
}
