package com.albebex.framewrok.view.lock;

import android.content.Context;

import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.greendao.PSDBeanDao;
import com.albebex.page.mine.safe.hands.PSDBean;

/**
 * The gesture pin is kept per user in the greenDAO PSDBean row (saveLockKey, isOpenGesture).
 */
public class PasswordUtil {

    /** The logged-in user's gesture pin, or null without a row or a pin. */
    public static String getPin(Context context) {
        PSDBean bean = userRow();
        return bean == null ? null : bean.getSaveLockKey();
    }

    /** Stores the pin and switches the gesture lock on; an empty pin switches it off. */
    static void savePin(String pin) {
        PSDBean bean = userRow();
        if (bean == null) {
            return;
        }
        bean.setSaveLockKey(pin);
        bean.setIsOpenGesture(pin != null && !pin.isEmpty());
        MyApplication.getDaoSession().getPSDBeanDao().update(bean);
    }

    private static PSDBean userRow() {
        String uid = UserManager.getInstance().getUserInfo().getId();
        return MyApplication.getDaoSession().getPSDBeanDao().queryBuilder()
                .where(PSDBeanDao.Properties.Uid.eq(uid)).unique();
    }
}
