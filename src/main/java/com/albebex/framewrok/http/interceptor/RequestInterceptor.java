/*
 * OkHttp interceptor that copies the "service" field from the request body's raw JSON into an
 * X-SL-Service header. When Constants.updateURL is set, it then sends the request to
 * Constants.BASE_URL_SERVER instead of its own URL.
 */
package com.albebex.framewrok.http.interceptor;

import com.albebex.framewrok.http.RequestBody2;
import com.albebex.framewrok.manager.Constants;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestInterceptor implements okhttp3.Interceptor {
    private final String TAG = getClass().getName();

    @Override public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        try {
            // Expects a RequestBody2 body: any other body type throws ClassCastException, and a
            // null body throws NullPointerException, and the catch below handles neither.
            String query = ((RequestBody2) request.body()).rawQuery;

            JSONObject queryJson = new JSONObject(query);
            String service = queryJson.optString("service");

            Request.Builder requestBuilder = request.newBuilder()
                    .addHeader("X-SL-Service", service);

            request = requestBuilder.build();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (Constants.updateURL) {
            request = hatchRequest(request);
            return chain.proceed(request);
        } else {
            return chain.proceed(request);
        }
    }

    private Request hatchRequest(Request request) {

        // Builds from the request that already carries the header, so the redirected request keeps
        // the header along with the original method and body.
        Request.Builder updateRequestBuilder = request.newBuilder();
        String requestURL = request.url().toString();

        int mySubIndex = requestURL.indexOf("/", 7);
        String method = requestURL.substring(mySubIndex + 1, requestURL.length());

        // reset url
        updateRequestBuilder.url(Constants.BASE_URL_SERVER);

        // reset method
        updateRequestBuilder.method(request.method(), request.body());

        // build new request
        request = updateRequestBuilder.build();
        return request;
    }
}
