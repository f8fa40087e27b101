/*
 * Uploads local files to an Alibaba Cloud OSS bucket through the OSS Android SDK and reports each
 * upload's outcome to a caller-supplied ProgressCallback. The constructor only stores the
 * credentials, endpoint and bucket, and initOSSClient turns them into a client with an STS token
 * provider and fixed timeouts. beginupload sends the file at a path under an object key as an
 * asynchronous put, and cancel stops the task kept from the latest one. A caller constructs the
 * service, sets the callback, calls initOSSClient, then starts uploads, because oss stays null
 * until initOSSClient runs.
 */
package com.albebex.framewrok.manager;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.ToastUtils;

/**
 * 描述: oss 云上传中间封装
 *
 */
public class OssService {
    private String accessKeyId;
    private String accessKeySecret;
    private String endpoint;
    private String bucketName;
    private String token;
    private OSS oss;
    private Context context;
    /**
     * Holds only the most recently started upload, since each beginupload overwrites it.
     */
    private OSSAsyncTask task;
    private ProgressCallback progressCallback;
    /**
     * 构造函数 初始化
     */
    public OssService(Context context,String accessKeyId, String accessKeySecret, String endpoint, String bucketName,String token) {
        this.context = context;
        this.endpoint = endpoint;
        this.bucketName = bucketName;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.token = token;
    }

    /**
     * 初始化
     */
    public void initOSSClient(){
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, token);
        //该配置类如果不设置，会有默认配置。
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1 * 1000); // 连接超时，15秒。
        conf.setSocketTimeout(15 * 1 * 1000); // socket超时，15秒。
        conf.setMaxConcurrentRequest(8); // 最大并发请求数。
        conf.setMaxErrorRetry(2); // 失败后最大重试次数。
        // The Host header the client sends when the endpoint is an IP address (a server on this
        // machine); an endpoint given by name does not use it.
        conf.setIpWithHeader(android.net.Uri.parse(endpoint).getHost());
        // A second call rebuilds the client from the same stored fields and replaces the earlier
        // one.
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    /**
     * 开始上传
     * @param path
     */
    public void beginupload(Context context,String uploadObject,String path) {
        // A missing key shows a toast and returns before any request or task exists, so task keeps
        // its previous value and no callback fires.
        if (uploadObject == null || uploadObject.equals("")){
            ToastUtils.showShort("文件名不能为空");
            return;
        }
        PutObjectRequest put = new PutObjectRequest(bucketName, uploadObject, path);
        final ProgressCallback progressCallback = this.progressCallback;
        // 文件上传
        if (path != null && !path.equals("")) {
            LogUtils.d("正在上传中....");
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    LogUtils.d("currentSize: " + currentSize + " totalSize: " + totalSize);
                    // Multiplying by 1.0 makes the division floating point rather than long
                    // division, which would give 0 until the last byte; for example, 512 of 2048
                    // bytes gives 512 * 1.0 / 2048 * 100 = 25.0.
                    final float progress = (float) (currentSize * 1.0 / totalSize * 100);
                    // Each upload's events go to the callback set when it began, even after a
                    // later upload sets another. While it is null, events are dropped.
                    if (progressCallback != null) {
                        progressCallback.onProgressCallback(progress);
                    }
                }
            });
            // The call returns at once and the outcome arrives later through these callbacks.
            task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Completion goes to the same captured callback as progress, so one swapped in
                    // mid-upload never hears this upload's result.
                    if (progressCallback != null) {
                        progressCallback.onSuccess(request,result);
                    }
                }
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if (progressCallback != null) {
                        progressCallback.onFailure(request,clientException,serviceException);
                    }
                }
            });
        } else {
            // With no path nothing is sent and the callback gets neither onSuccess nor onFailure,
            // so a caller waiting on it hears nothing.
            LogUtils.d("请选择图片....");
        }
    }

    /**
     * 取消上传任务
     */
    public void cancel() {
        // Before any upload has started, task is null and this does nothing; otherwise only the
        // latest upload is cancelled, and earlier ones keep running.
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * 进度回调接口
     *
     */
    public interface ProgressCallback {
        /**
         * 成功回调
         * @param request
         * @param result
         */
        void onSuccess(PutObjectRequest request, PutObjectResult result);

        /**
         * 失败回调
         * @param request
         * @param clientException
         * @param serviceException
         */
        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);

        /**
         * 进度回调
         * @param progress
         */
        void onProgressCallback(float progress);
    }

    public ProgressCallback getProgressCallback() {
        return progressCallback;
    }

    /**
     * Takes effect only for uploads started after this call, because each upload captures the
     * callback when it begins.
     */
    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }
}
