package com.albebex.framewrok.http.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.albebex.framewrok.utils.NetworkUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's websocket connections by URL (MainActivity opens BASE_URL_WEB_SERVER_New + "v1";
 * screens fetch it with getWebSocket).
 */
public class WebSocketHandler {

    private static final Map<String, WebSocketManager> managers = new ConcurrentHashMap<>();
    private static BroadcastReceiver networkReceiver;

    public static synchronized WebSocketManager initGeneralWebSocket(String url, WebSocketSetting setting) {
        WebSocketManager manager = managers.get(url);
        if (manager == null) {
            manager = new WebSocketManager(setting);
            managers.put(url, manager);
        }
        return manager;
    }

    /** The connection opened for url, or null if none was. */
    public static WebSocketManager getWebSocket(String url) {
        return managers.get(url);
    }

    /** Reconnects dropped connections when the device gets a network again. */
    public static synchronized void registerNetworkChangedReceiver(Context context) {
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (NetworkUtils.isConnected()) {
                    for (WebSocketManager manager : managers.values()) {
                        manager.onNetworkConnected();
                    }
                }
            }
        };
        context.getApplicationContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
