package com.albebex.framewrok.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.albebex.framewrok.utils.LogUtils;

import java.io.File;

/**
 * One object-storage uploader for the whole app, on top of OssService: init(...) with the temporary
 * credentials, upload(objectKey, path), then the result callback gets the stored object's key on
 * the main thread.
 */
public class OssManager {

    /** The bucket the app's pictures go to (the same one the KYC screens use with OssService). */
    private static final String BUCKET = "ix-bj-static";
    private static final OssManager INSTANCE = new OssManager();
    /** Address of the object of the last upload started; empty when it could not start. */
    private static String imageUrl = "";

    private final Handler main = new Handler(Looper.getMainLooper());
    private OssService service;
    private String endpoint;
    private CallBackResult resultCallback;

    public static OssManager getInstance() {
        return INSTANCE;
    }

    public static String getImageUrl() {
        return imageUrl;
    }

    public void init(Context context, String endpoint, String accessKeyId, String accessKeySecret, String securityToken) {
        this.endpoint = endpoint;
        service = new OssService(context.getApplicationContext(), accessKeyId, accessKeySecret, endpoint, BUCKET, securityToken);
        service.initOSSClient();
    }

    /** Starts uploading the file at path under objectKey; the callback set last gets the result. */
    public void upload(String objectKey, String path) {
        imageUrl = "";
        if (service == null || path == null || !new File(path).isFile()) {
            return;
        }
        imageUrl = endpoint + BUCKET + "/" + objectKey;
        service.setProgressCallback(new OssService.ProgressCallback() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                main.post(() -> {
                    if (resultCallback != null) {
                        resultCallback.setResult(result, objectKey);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtils.e("upload failed: " + objectKey);
            }

            @Override
            public void onProgressCallback(float progress) {
            }
        });
        service.beginupload(null, objectKey, path);
    }

    public void setResultCallback(CallBackResult callback) {
        resultCallback = callback;
    }

    public interface CallBackResult {
        void setResult(PutObjectResult result, String objectKey);
    }
}
