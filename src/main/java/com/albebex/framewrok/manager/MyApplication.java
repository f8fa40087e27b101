package com.albebex.framewrok.manager;

import android.app.Application;
import android.content.Context;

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
    }

    public static Context getContext() {
        return context;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
