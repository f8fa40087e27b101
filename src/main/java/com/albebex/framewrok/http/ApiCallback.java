/*
 * Base RxJava subscriber for Retrofit calls that maps the Subscriber lifecycle onto simpler hooks.
 * onStart runs beforeStart. Each non-null item is checked against the server's status JSON and
 * then passed to onSuccess. Errors go through the ErrorException singleton to onFailure, and
 * onCompleted runs onFinished. Items must be retrofit2.Response objects, because onNext casts
 * them. RxJava does not call onCompleted after onError, so onFinished does not run on the error
 * path.
 */
package com.albebex.framewrok.http;

import java.lang.reflect.Field;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONObject;

import retrofit2.Response;

import rx.Subscriber;
import rx.functions.Action0;

public abstract class ApiCallback<M> extends Subscriber<M> {

    /**
     * No-op action returned by getCancelCallback; the field is private, so subclasses cannot
     * replace it.
     */
    private Action0 unSubscribeCallback = new Action0() {
        @Override
        public void call() {

        }
    };

    private static final int NOT_FOUND = 404;//不存在
    private static final int FORBIDDEN = 403;//禁止访问
    private static final int UNAUTHORIZED = 401;//未认证的客户端
    private static final int REQUEST_TIMEOUT = 408;//此操作超时
    private static final int INTERNAL_SERVER_ERROR = 500;//服务器发生了未预期的情况
    private static final int BAD_GATEWAY = 502;//网关错误
    private static final int SERVICE_UNAVAILABLE = 503;//暂时不可用，可能无法进行维护或重载
    private static final int GATEWAY_TIMEOUT = 504;//网关超时

    /**
     * Uses toString, so unless a subclass overrides it, the tag is the default per-object identity
     * string.
     */
    public Object getTag() {
        return toString();
    }

    public abstract void beforeStart();

    public abstract void onSuccess(M m);

    public abstract void onFailure(String msg);

    public abstract void onFinished();

    @Override
    public void onStart() {
        super.onStart();
        beforeStart();
    }

    protected void onCancel(Object tag) {
    }

    @Override
    public void onCompleted() {
        onFinished();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Every error replaces the singleton's listener, so the String message reaches whichever
        // callback was set most recently when the handler runs. processErrorException returns at
        // once and delivers its message later, so onFailure(Throwable) below runs before
        // onFailure(String).
        ErrorException.getInstance()
                .setOnRequestErrorMessage(new ErrorException.OnRequestErrorMessage() {
                    @Override
                    public void getErrorMessage(String msg) {
                        onFailure(msg);
                    }
                }).processErrorException(e);
        onFailure(e);
    }

    protected void onFailure(Throwable e) {

    }

    /**
     * A null item gets no callback. Any exception here, including a JSONException from the server
     * check or one thrown by onSuccess, is printed and then passed to onError.
     */
    @Override
    public void onNext(M m) {
        try {
            if (m != null) {//不是EmptyResponseBody
                Response response = (Response) m;
                // String.valueOf gives "null" for a missing body, which is not a JSON object, so
                // processServerException throws and the item goes to onError.
                String body = String.valueOf(response.body());
                reflectRetrofitResponse(response);
                // A reply with a nonzero status is shown as a dialog or toast but is not thrown,
                // so onSuccess still runs for it.
                ErrorException.getInstance().processServerException(body);
                onSuccess(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }

    }

    /**
     * Finds the okhttp3.Response inside the Retrofit response by reflection and rebuilds its
     * request. It then reads the request body as text in the content type's charset, UTF-8 by
     * default, and parses the RequestBody2 raw query as JSON. Any failure in those steps is
     * printed and ignored, and the result is true whenever the raw response field was found.
     */
    private boolean reflectRetrofitResponse(Response response) {
        Field[] fields = response.getClass().getDeclaredFields();//获得Field对象
        okhttp3.Response responseT = null;
        for (int j = 0; j < fields.length; j++) {
            Field field = fields[j];
            field.setAccessible(true);//设置通过反射访问该Filed时取消安全检查
            if ("okhttp3.Response".equals(field.getType().getName())) {//判断是否为okhtt3.Response对象
                try {
                    responseT = (okhttp3.Response) fields[j].get(response);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        if (responseT != null) {
            System.nanoTime();
            okhttp3.Request requestT = responseT.request();//得到request对象
            okhttp3.Request.Builder builder = requestT.newBuilder();//创建builder
            builder.url(requestT.url());
            builder.method(requestT.method(), requestT.body());
            okhttp3.Request request2 = builder.build();
            try {
                Buffer buffer = new Buffer();
                RequestBody newBody = request2.body();
                newBody.writeTo(buffer);
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = newBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(charset);
                }
                buffer.readString(charset);//得到请求的内容
                String query = ((RequestBody2) newBody).rawQuery;
                new JSONObject(query);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    public Action0 getCancelCallback() {
        return unSubscribeCallback;
    }
}
