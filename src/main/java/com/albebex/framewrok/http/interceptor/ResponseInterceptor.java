/*
 * Parses a response string and, when its "context" object has requestStatus 1, logs the user out
 * and cancels the requests of every registered presenter; it returns false on every path.
 */
package com.albebex.framewrok.http.interceptor;

import com.albebex.framewrok.http.bridge.RxRPBridgeManager;
import com.albebex.framewrok.manager.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseInterceptor extends AbsInterceptor {

    public boolean intercept(String requestData) {

        try {
            JSONObject json = new JSONObject(requestData);
            if (!json.has("context")) {
                return false;
            }
            JSONObject context = json.optJSONObject("context");
            // -100 is the fallback when requestStatus is absent, so such responses never trigger a
            // logout.
            int requestStatus = context.optInt("requestStatus", -100);
            if (requestStatus == 1) {
                // 登录失效：退出登录并取消所有请求
                UserManager.getInstance().exitLogin();
                RxRPBridgeManager.get().cancelAll();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
