package com.albebex.framewrok.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.albebex.framewrok.utils.SPUtils;
import com.albebex.greendao.DaoMaster;
import com.albebex.greendao.DaoSession;
import com.albebex.page.price.bean.PairInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The application: app context, greenDAO session, WeChat API object and the app-wide state that
 * screens hand to each other.
 */
public class MyApplication extends Application {

    private static Context context;
    private static DaoSession daoSession;
    public static IWXAPI api;

    //MainActivity jumps: 1 = open the Trade tab with the pair extras, the Contracts tab, the OTC page
    public static int tag;
    public static int contag;
    public static int trans;
    //0 perpetual, 1 simulated, 2 gold
    public static int chooseContract;
    //0 source row, 1 destination row of a transfer
    public static int transfer;
    public static int GIFT;
    public static int OTC_WHICH;
    public static int active;
    public static int activeType;
    //measured list heights
    public static int SHENHEIGHT;
    public static int JIANHEIGHT;
    public static int CHENGHEIGHT;
    //price decimals of the order books
    public static int DEPTH;
    public static int DEPTHUNIT;
    public static int DEPTHMIX;
    //search history
    public static PairInfo.pairBean pairInfo = new PairInfo.pairBean();
    public static PairInfo pairInfo1 = new PairInfo();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "albebex.db").getWritableDb()).newSession();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        LiveEventBus.config().lifecycleObserverAlwaysActive(true);
        // The app comes to the foreground (its start, or a return from the background) when the first of its
        // activities starts: the Mine and Trade tabs then ask for the gesture or fingerprint once ("isNeed").
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            private int started;
            private boolean changingConfigurations;

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0 && !changingConfigurations) {
                    SPUtils.getInstance().putBoolean("isNeed", true);
                }
                changingConfigurations = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started--;
                changingConfigurations = activity.isChangingConfigurations();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
