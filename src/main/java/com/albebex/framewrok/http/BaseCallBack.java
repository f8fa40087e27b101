package com.albebex.framewrok.http;

import com.albebex.framewrok.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCallBack implements Callback {

    public abstract void onFailureBack(@NotNull Call call, @NotNull IOException e);

    public abstract void onResponseBack(@NotNull Call call, @NotNull String s) throws IOException;

    public abstract void onLogin();

    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        onFailureBack(call, e);
    }

    /**
     * The body is read once as a string. A JSON "code" of 401 goes to onLogin instead of
     * onResponseBack. A body that is not JSON is printed and goes to onFailureBack.
     */
    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        String result = response.body().string();
        LogUtils.e(result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optInt("code") == 401) {
                onLogin();
            } else
                onResponseBack(call, result);
        } catch (JSONException e) {
            e.printStackTrace();
            onFailureBack(call, new IOException(e));
        }
    }
}
