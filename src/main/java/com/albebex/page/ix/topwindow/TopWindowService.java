/*
 * Shows a draggable floating overlay that lists the user's chosen trading pairs and keeps their
 * prices live. onCreate builds a ListView with a header and fills it with pairs from the JSON
 * saved under "app_suspend_window_select_ix". It then attaches the list to the WindowManager and
 * registers a listener on the web socket, and ticker messages write the current price and 24h
 * change into matching rows. Later start intents carry an OPERATION code to show, hide or reload
 * the pairs. The boolean preference "app_suspend_window_ix" records whether the view is attached,
 * so add and remove calls stay paired across onCreate, onStart and onDestroy.
 */
package com.albebex.page.ix.topwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.albebex.R;
import com.albebex.framewrok.http.socket.SimpleListener;
import com.albebex.framewrok.http.socket.SocketListener;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.SizeUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.ix.topwindow.adapter.TopWindowAdapter;
import com.albebex.page.ix.topwindow.bean.LocalTopBean;
import com.albebex.page.ix.topwindow.bean.TopWindowBean;
import com.albebex.page.price.bean.QuotationInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TopWindowService extends Service {

    /**
     * Static layout shared by onStart and the drag handler; its x and y hold the overlay's current
     * offset from the top gravity anchor, so a dragged position is kept for later updateViewLayout
     * and addView calls.
     */
    private static WindowManager.LayoutParams params;
    /**
     * Assigned in createFloatView; onStart and onDestroy rely on that having happened before they
     * add or remove the view.
     */
    public static WindowManager wm;
    private ListView listView;
    /**
     * Rows shown by the overlay; each starts with only a pair name and gains price fields when
     * ticker messages arrive.
     */
    private ArrayList<TopWindowBean> list;
    /**
     * Intent extra key read by onStart; an intent without this extra is treated as OPERATION_SHOW.
     */
    public static final String OPERATION = "operation";
    /**
     * 操作- 显示
     */
    public static final int OPERATION_SHOW = 100;
    /**
     * 操作-隐藏
     */
    public static final int OPERATION_HIDE = 101;
    /**
     * Reloads the pair rows from preferences without changing visibility; the selection screen
     * sends it after saving.
     */
    public static final int OPERATION_REFSH = 102;

    private TopWindowAdapter topWindowAdapter;

    /**
     * The message JSON arrives in the channel string, and only successful ticker frames change
     * anything.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public <T> void onMessage(String channel, T data) {
            try {
                JSONObject object = new JSONObject(channel);
                // A frame is handled only when code is "0" and topic is exactly "market@ticker";
                // every other frame is ignored.
                if (object.optString("code").equals("0") && object.has("topic") && object.optString("topic").equals("market@ticker")) {
                    List<QuotationInfo.DataBean> data1 = new Gson().fromJson(channel, QuotationInfo.class).getData();
                    // Each displayed row is compared with every ticker entry by exact pair
                    // equality, so the cost is rows times entries; a row with no matching entry
                    // keeps its previous price and change.
                    for (int i = 0; i < list.size(); i++) {
                        String pair = list.get(i).getPair();
                        for (int j = 0; j < data1.size(); j++) {
                            if (data1.get(j).getPair().equals(pair)) {
                                list.get(i).setCurrent(data1.get(j).getCurrent());
                                list.get(i).setChange_24h(data1.get(j).getChange_24h());
                            }
                        }
                    }
                    // The adapter is refreshed once, after all rows are updated, instead of once
                    // per match.
                    if (list != null && topWindowAdapter != null) {
                        topWindowAdapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the rows keep their previous values.
                e.printStackTrace();
            }
        }

        @Override
        public void onSendDataError(ErrorResponse error) {
            // The error is released; there is no retry or user feedback here.
            error.release();
        }

        @Override
        public void onConnectFailed(Throwable e) {
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnect() {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Because the overlay is attached here and the flag set to true, a SHOW that arrives with
        // the first start intent finds it already shown and does not add it again.
        createFloatView();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers control the overlay through start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener from the same socket URL it was registered on in createFloatView.
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").removeListener(socketListener);
        //移除悬浮窗
        if (SPUtils.getInstance().getBoolean("app_suspend_window_ix", false)) {
            // Removal is guarded by the flag because WindowManager throws when asked to remove a
            // view that is not attached.
            wm.removeView(listView);
            SPUtils.getInstance().putBoolean("app_suspend_window_ix", false);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A null intent carries no operation, so nothing changes.
        if (intent == null) {
            return;
        }
        int operation = intent.getIntExtra(OPERATION, OPERATION_SHOW);
        // The persisted flag stands for "listView is attached"; SHOW and HIDE act only when it
        // differs from the request, and then flip it.
        boolean isShow = SPUtils.getInstance().getBoolean("app_suspend_window_ix", false);
        switch (operation) {
            case OPERATION_SHOW:
                if (!isShow) {
                    wm.addView(listView, params);
                    SPUtils.getInstance().putBoolean("app_suspend_window_ix", true);
                }
                break;
            case OPERATION_HIDE:
                if (isShow) {
                    wm.removeView(listView);
                    SPUtils.getInstance().putBoolean("app_suspend_window_ix", false);
                }
                break;
            // Rows are rebuilt from the saved pairs with no prices; values reappear with the next
            // ticker message.
            case OPERATION_REFSH:
                getSPHistoryData();
                break;
        }
    }

    private void createFloatView() {
        if (socketListener != null) {
            WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").addListener(socketListener);

            // 数据加载
            list = new ArrayList<>();
            listView = new ListView(MyApplication.getContext());

            listView.setDivider(null);

            View topHeader = LayoutInflater.from(getApplicationContext()).inflate(R.layout.top_header, null);
            // The header is added before setAdapter, which older Android versions require;
            // ListView positions are then one greater than adapter positions.
            listView.addHeaderView(topHeader);

            topWindowAdapter = new TopWindowAdapter(list, MyApplication.getContext());
            listView.setAdapter(topWindowAdapter);

            // Rows are filled before the window is attached, so the first layout already shows the
            // saved pairs.
            getSPHistoryData();

            // 布局参数显示
            wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            params = new WindowManager.LayoutParams();
            params.gravity = Gravity.TOP;

            // From Android 8.0, apps must use TYPE_APPLICATION_OVERLAY instead of
            // TYPE_SYSTEM_ALERT; either type needs the draw-over-other-apps permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

            params.format = PixelFormat.RGBA_8888;// 设置图片格式，效果为背景透明
            // 设置Window flag
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不能抢占聚焦点
            // .FLAG_NOT_TOUCH_MODAL不阻止事件传递到后面的窗口
            // 设置悬浮窗的长得宽
            params.width = SizeUtils.dp2px(90);
            // Width is fixed at 90dp converted to pixels, while height grows with the number of
            // rows.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;


            // Drag handling: DOWN stores the finger's raw screen position and the window's x and
            // y, and MOVE sets the window to that start plus the finger's offset. For example, a
            // press at (300, 500) with the window at (0, 40), then a move to (320, 470), gives dx
            // 20 and dy -30, so the window goes to (20, 10). Raw coordinates are used because the
            // view moves under the finger.
            listView.setOnTouchListener(new View.OnTouchListener() {
                // 触摸时坐标
                private int lastX;
                private int lastY;
                // 悬浮窗原地址
                int paramX;
                int paramY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 获取手指按住的位置
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();

                            // 记录悬浮窗的原地址
                            paramX = params.x;
                            paramY = params.y;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // 移动时,计算新的位置=原地址+偏移量
                            int dx = (int) event.getRawX() - lastX;
                            int dy = (int) event.getRawY() - lastY;
                            params.x = paramX + dx;
                            params.y = paramY + dy;
                            // 通过更新Window的位置来更新悬浮窗的位置
                            wm.updateViewLayout(listView, params);
                            break;
                    }
                    // Every event is consumed, so the ListView's own scrolling and item clicks
                    // don't receive these touches.
                    return true;
                }
            });


            wm.addView(listView, params);
            SPUtils.getInstance().putBoolean("app_suspend_window_ix", true);
        }
    }

    /**
     * 读取历史记录数据
     */
    public void getSPHistoryData() {
        // Reads the selection that AddTopActivity saves as JSON; an empty value leaves the current
        // rows unchanged.
        String local_top = SPUtils.getInstance().getString("app_suspend_window_select_ix");
        if (!StringUtils.isEmpty(local_top)) {
            // 取出保存的数据
            LocalTopBean localTopBean = new Gson().fromJson(local_top, LocalTopBean.class);
            if (localTopBean != null && localTopBean.getData() != null) {
                //清空原有数据，将取出来的数据保存
                if (localTopBean != null) {
                    // Clearing first makes a refresh replace the rows instead of appending, and
                    // any prices held by the old rows are dropped.
                    list.clear();
                    topWindowAdapter.notifyDataSetChanged();
                }
                // Each saved entry becomes a row with only its pair set, in saved order.
                for (int i = 0; i < localTopBean.getData().size(); i++) {
                    TopWindowBean topWindowBean = new TopWindowBean();
                    topWindowBean.setPair(localTopBean.getData().get(i).getPair());
                    list.add(topWindowBean);
                    topWindowAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 固定字体缩放，并按保存的语言设置返回资源
     */
    @Override
    public Resources getResources() {
        // The application context's Resources are preferred, so the changes below apply to that
        // shared object, not only to this service.
        Resources res;
        if (getApplicationContext() == null) {
            res = super.getResources();
        } else {
            res = getApplicationContext().getResources();
        }
        // A non-default font scale resets the whole configuration to defaults, not only the scale;
        // the locale is then set again below.
        if (res.getConfiguration().fontScale != 1) { //非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        // The configuration is read again after the possible reset, so the locale change builds on
        // it.
        Configuration configuration = res.getConfiguration();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        SharedPreferences sp = getApplicationContext().getSharedPreferences("private_data", Context.MODE_PRIVATE);
        // Codes map as en, zh-CN, ja and ko; any other non-empty value gives Traditional Chinese,
        // and an empty one gives the device default.
        String current_language = sp.getString("current_language", "");
        if (!StringUtils.isEmpty(current_language)) {
            if (current_language.equals("en")) {
                //英文
                configuration.setLocale(Locale.ENGLISH);
            } else if (current_language.equals("zh-CN")) {
                //中文
                configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
            } else if (current_language.equals("ja")) {
                //日文
                configuration.setLocale(Locale.JAPANESE);
            } else if (current_language.equals("ko")) {
                //韩语
                configuration.setLocale(Locale.KOREAN);
            } else {
                //繁体
                configuration.setLocale(Locale.TRADITIONAL_CHINESE);
            }
        } else {
            configuration.setLocale(Locale.getDefault());
        }
        // The locale is written into the shared Resources on every call to this method.
        res.updateConfiguration(configuration, displayMetrics);
        return res;
    }
}
