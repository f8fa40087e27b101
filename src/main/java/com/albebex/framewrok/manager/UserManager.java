/*
 * Keeps the signed-in account and its OTC profile both in the SPUtils key-value store and as
 * cached objects, so they survive a restart. loginSuccess and otcSuccess write each field under a
 * fixed key, then fill and cache the matching object. On a cold start the getters find nothing
 * cached and rebuild the object from the same keys through initUserInfo or initOtcInfo. exitLogin
 * deletes the account file, resets each key this class writes to an empty, zero, false or null
 * value, and clears the cached objects. errorMessage separately turns a numeric error code into a
 * localized string.
 */
package com.albebex.framewrok.manager;

import com.albebex.R;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.page.transaction.otc.bean.OtcUserInfo;

/**
 * A process-wide singleton: the constructor is private, so the only way to get an instance is
 * getInstance.
 */
public class UserManager {

    /**
     * volatile makes the fully constructed instance visible to other threads once the
     * double-checked lock in getInstance assigns it.
     */
    private static volatile UserManager singInstance;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (singInstance == null) {
            synchronized (UserManager.class) {
                // The first null check skips locking once the instance exists. This second check,
                // inside the lock, stops two threads that both saw null from each creating an
                // instance.
                if (singInstance == null) {
                    singInstance = new UserManager();
                }
            }
        }
        return singInstance;
    }

    /**
     * Cached account. It stays null until loginSuccess, initUserInfo or setUserInfo sets it, and
     * getUserInfo rebuilds it from storage on first use while it is null.
     */
    private UserEnv mUserInfo = null;

    /**
     * This rebuilds the in-memory user from the keys that loginSuccess writes.
     */
    public void initUserInfo() {
        // Key names must match the ones loginSuccess and exitLogin use; a key renamed on only one
        // side will no longer restore that field.
        String id = SPUtils.getInstance().getString("id");
        String sessionId = SPUtils.getInstance().getString("session_id");
        String token = SPUtils.getInstance().getString("token");
        int region = SPUtils.getInstance().getInt("region");
        String email = SPUtils.getInstance().getString("email");
        String phone = SPUtils.getInstance().getString("phone");
        int google_key_bound = SPUtils.getInstance().getInt("google_key_bound");
        String invitor_id = SPUtils.getInstance().getString("invitor_id");
        long register_time = SPUtils.getInstance().getLong("register_time");
        boolean promoter = SPUtils.getInstance().getBoolean("promoter");
        int verify_email = SPUtils.getInstance().getInt("verify_email");
        int verify_phone = SPUtils.getInstance().getInt("verify_phone");
        int verify_google = SPUtils.getInstance().getInt("verify_google");
        int verify_login_google = SPUtils.getInstance().getInt("verify_login_google");
        int verified = SPUtils.getInstance().getInt("verified");
        int site = SPUtils.getInstance().getInt("site");
        int id_type = SPUtils.getInstance().getInt("id_type");
        String name = SPUtils.getInstance().getString("name");
        String reason = SPUtils.getInstance().getString("reason");
        // The "deposit_state" int feeds setDeposit_state and the "state_future" string feeds
        // setFutureState; neither is the "state" key owned by setUserState.
        int state = SPUtils.getInstance().getInt("deposit_state");
        String state_future = SPUtils.getInstance().getString("state_future");
        int is_merchant = SPUtils.getInstance().getInt("is_merchant");

        // The object from UserEnv.getUser is filled field by field and then cached through
        // setUserInfo, with the same field list as loginSuccess.
        UserEnv mUserEnv = UserEnv.getUser();
        mUserEnv.setId(id);
        mUserEnv.setRegion(region);
        mUserEnv.setEmail(email);
        mUserEnv.setPhone(phone);
        mUserEnv.setGoogle_key_bound(google_key_bound);
        mUserEnv.setInvitor_id(invitor_id);
        mUserEnv.setRegister_time(register_time);
        mUserEnv.setPromoter(promoter);
        mUserEnv.setSession_id(sessionId);
        mUserEnv.setVerified(verified);
        mUserEnv.setVerify_email(verify_email);
        mUserEnv.setVerify_phone(verify_phone);
        mUserEnv.setVerify_google(verify_google);
        mUserEnv.setToken(token);
        mUserEnv.setName(name);
        mUserEnv.setSite(site);
        mUserEnv.setId_type(id_type);
        mUserEnv.setReason(reason);
        mUserEnv.setFutureState(state_future);
        mUserEnv.setDeposit_state(state);
        mUserEnv.setIs_merchant(is_merchant);
        mUserEnv.setVerify_login_google(verify_login_google);
        setUserInfo(mUserEnv);
    }

    /**
     * Cached OTC profile. It stays null until otcSuccess, initOtcInfo or setOtcInfo sets it, and
     * getOtcInfo reloads it from storage while it is null.
     */
    private OtcUserInfo mDataBean = null;

    public void initOtcInfo() {

        int id = SPUtils.getInstance().getInt("otc_id");
        long register_time = SPUtils.getInstance().getLong("otc_register_time");
        int kyc_level = SPUtils.getInstance().getInt("otc_kyc_level");
        int site = SPUtils.getInstance().getInt("otc_site");
        String name = SPUtils.getInstance().getString("otc_name");
        // These two averages are read through getOtcLong rather than getLong, so a profile that
        // was reset on logout still loads.
        long pay_time_avg = getOtcLong("otc_pay_time_avg");
        long issue_time_avg = getOtcLong("otc_issue_time_avg");
        boolean is_phone  = SPUtils.getInstance().getBoolean("otc_is_phone");
        boolean is_card  = SPUtils.getInstance().getBoolean("otc_is_card");

        OtcUserInfo mUserEnv = OtcUserInfo.getOtcUser();
        mUserEnv.setId(id);
        mUserEnv.setRegister_time(register_time);
        mUserEnv.setKyc_level(kyc_level);
        mUserEnv.setSite(site);
        mUserEnv.setName(name);
        mUserEnv.setPay_time_avg(pay_time_avg);
        mUserEnv.setIssue_time_avg(issue_time_avg);
        mUserEnv.setIs_card(is_card);
        mUserEnv.setIs_phone(is_phone);
        setOtcInfo(mUserEnv);
    }

    // otcSuccess stores these keys as longs, while exitLogin resets them as ints.
    private static long getOtcLong(String key) {
        // On a ClassCastException the same key is read again as an int and widened to long; for
        // example, a 0 written by exitLogin comes back as 0L.
        try {
            return SPUtils.getInstance().getLong(key);
        } catch (ClassCastException e) {
            return SPUtils.getInstance().getInt(key);
        }
    }

    public UserEnv getUserInfo() {
        // While nothing is cached, for example right after a process restart, the object is
        // rebuilt from the stored keys. Once it is cached, later calls return it without touching
        // storage.
        if (mUserInfo == null) {
            //重新加载
            initUserInfo();
        }
        return mUserInfo;
    }

    /**
     * Replaces only the cached account and writes nothing to storage, so the change is lost on
     * restart unless the keys are also updated.
     */
    public void setUserInfo(UserEnv userInfo) {
        mUserInfo = userInfo;
    }

    public OtcUserInfo getOtcInfo() {
        // Same lazy reload as getUserInfo, but using the otc_ keys.
        if (mDataBean == null) {
            //重新加载
            initOtcInfo();
        }
        return mDataBean;
    }

    /**
     * Like setUserInfo, this only replaces the cached profile and persists nothing.
     */
    public void setOtcInfo(OtcUserInfo userInfo) {
        mDataBean = userInfo;
    }

    // reserved6 and reserved7 are accepted but not stored
    public void loginSuccess(String id, int region, String email, String phone, int google_key_bound, String invitor_id, long register_time, String session_id,
                            boolean promoter, int verified, int verify_email, int verify_phone, int verify_google, String token, String name, String reason,
                             int reserved6, int reserved7, String state, int site, int id_type, int deposit_state, int is_merchant, int verify_login_google) {
        // Storage is written before the cached object is filled, so that after a restart
        // initUserInfo can rebuild this same account from these keys.
        SPUtils.getInstance().putString("id", id);
        SPUtils.getInstance().putInt("region", region);
        SPUtils.getInstance().putString("email", email);
        SPUtils.getInstance().putString("phone", phone);
        SPUtils.getInstance().putInt("google_key_bound", google_key_bound);
        SPUtils.getInstance().putString("invitor_id", invitor_id);
        SPUtils.getInstance().putLong("register_time", register_time);
        SPUtils.getInstance().putString("session_id", session_id);
        SPUtils.getInstance().putBoolean("promoter", promoter);
        SPUtils.getInstance().putInt("verify_email", verify_email);
        SPUtils.getInstance().putInt("verify_phone", verify_phone);
        SPUtils.getInstance().putInt("verify_google", verify_google);
        SPUtils.getInstance().putInt("verified", verified);
        SPUtils.getInstance().putString("token", token);
        SPUtils.getInstance().putString("name", name);
        SPUtils.getInstance().putString("reason", reason);
        SPUtils.getInstance().putInt("site", site);
        SPUtils.getInstance().putInt("id_type", id_type);
        // The String parameter named state is stored under "state_future", not under "state";
        // setUserState owns that key and this method leaves it unchanged.
        SPUtils.getInstance().putString("state_future", state);
        SPUtils.getInstance().putInt("deposit_state", deposit_state);
        SPUtils.getInstance().putInt("is_merchant", is_merchant);
        SPUtils.getInstance().putInt("verify_login_google", verify_login_google);

        // The object is filled with the same values and cached, so getUserInfo returns it without
        // reading storage again.
        UserEnv mUserEnv = UserEnv.getUser();
        mUserEnv.setId(id);
        mUserEnv.setRegion(region);
        mUserEnv.setEmail(email);
        mUserEnv.setPhone(phone);
        mUserEnv.setGoogle_key_bound(google_key_bound);
        mUserEnv.setInvitor_id(invitor_id);
        mUserEnv.setRegister_time(register_time);
        mUserEnv.setPromoter(promoter);
        mUserEnv.setSession_id(session_id);
        mUserEnv.setVerified(verified);
        mUserEnv.setVerify_email(verify_email);
        mUserEnv.setVerify_phone(verify_phone);
        mUserEnv.setVerify_google(verify_google);
        mUserEnv.setToken(token);
        mUserEnv.setReason(reason);
        mUserEnv.setSite(site);
        mUserEnv.setId_type(id_type);
        mUserEnv.setName(name);
        // initUserInfo restores the future state from "state_future" on a cold start.
        mUserEnv.setFutureState(state);
        mUserEnv.setDeposit_state(deposit_state);
        mUserEnv.setIs_merchant(is_merchant);
        mUserEnv.setVerify_login_google(verify_login_google);
        setUserInfo(mUserEnv);
    }

    public void otcSuccess(int id, long register_time, int kyc_level, int site,  String name,long pay_time_avg,
                                     long issue_time_avg, boolean is_phone, boolean is_card){
        // Stores the profile under otc_ keys, writing both averages as longs, then fills and
        // caches the object the same way loginSuccess does.
        SPUtils.getInstance().putInt("otc_id", id);
        SPUtils.getInstance().putLong("otc_register_time", register_time);
        SPUtils.getInstance().putInt("otc_kyc_level", kyc_level);
        SPUtils.getInstance().putInt("otc_site", site);
        SPUtils.getInstance().putString("otc_name", name);
        SPUtils.getInstance().putLong("otc_pay_time_avg", pay_time_avg);
        SPUtils.getInstance().putLong("otc_issue_time_avg", issue_time_avg);
        SPUtils.getInstance().putBoolean("otc_is_phone", is_phone);
        SPUtils.getInstance().putBoolean("otc_is_card", is_card);


        OtcUserInfo mUserEnv = OtcUserInfo.getOtcUser();
        mUserEnv.setId(id);
        mUserEnv.setRegister_time(register_time);
        mUserEnv.setKyc_level(kyc_level);
        mUserEnv.setSite(site);
        mUserEnv.setName(name);
        mUserEnv.setPay_time_avg(pay_time_avg);
        mUserEnv.setIssue_time_avg(issue_time_avg);
        mUserEnv.setIs_card(is_card);
        mUserEnv.setIs_phone(is_phone);
        setOtcInfo(mUserEnv);
    }

    public void setUserLV(int lv) {
        // The level is kept only in storage under "lv" and not in UserEnv. loginSuccess leaves it
        // untouched, and exitLogin resets it to 0.
        SPUtils.getInstance().putInt("lv", lv);
    }

    public int getUserLV() {
        // The second argument, 0, is the fallback passed for a key that has no value yet.
        return SPUtils.getInstance().getInt("lv", 0);
    }

    public void setUserState(int state) {
        // Stores an int under "state", separate from the "state_future" string and the
        // "deposit_state" int that loginSuccess writes; exitLogin resets it to 0.
        SPUtils.getInstance().putInt("state", state);
    }

    public int getUserState() {
        return SPUtils.getInstance().getInt("state", 0);
    }

    public void exitLogin() {
        //清空
        FileUtils.deleteFileAccount();
        // The account file is deleted before any key is reset. Each key loginSuccess writes, plus
        // "state" and "lv", is then set to an empty string, 0 or false.
        SPUtils.getInstance().putString("id", "");
        SPUtils.getInstance().putInt("region", 0);
        SPUtils.getInstance().putString("email", "");
        SPUtils.getInstance().putString("phone", "");
        SPUtils.getInstance().putInt("google_key_bound", 0);
        SPUtils.getInstance().putString("invitor_id", "");
        SPUtils.getInstance().putLong("register_time", 0);
        SPUtils.getInstance().putString("session_id", "");
        SPUtils.getInstance().putBoolean("promoter", false);
        SPUtils.getInstance().putInt("verify_email", 0);
        SPUtils.getInstance().putInt("verify_phone", 0);
        SPUtils.getInstance().putInt("verify_google", 0);
        SPUtils.getInstance().putInt("verified", 0);
        SPUtils.getInstance().putInt("state", 0);
        SPUtils.getInstance().putInt("lv", 0);
        SPUtils.getInstance().putString("token", "");
        SPUtils.getInstance().putString("name", "");
        SPUtils.getInstance().putString("reason", "");
        SPUtils.getInstance().putInt("site", 0);
        SPUtils.getInstance().putInt("id_type", 0);
        SPUtils.getInstance().putInt("deposit_state", 0);
        SPUtils.getInstance().putInt("is_merchant", 0);
        SPUtils.getInstance().putInt("verify_login_google", 0);
        SPUtils.getInstance().putString("state_future", "");

        // getUserInfo runs after the keys are reset, so if nothing was cached it first rebuilds an
        // object from the now-empty values before clear is called. The null check guards against a
        // null result.
        UserEnv mUserEnv = getUserInfo();
        if (mUserEnv != null) {
            mUserEnv.clear();
        }


        // OTC keys are reset the same way. Writing the two averages as ints pairs with the int
        // fallback in getOtcLong, and otc_name is set to null rather than to the empty string used
        // for the account keys.
        SPUtils.getInstance().putInt("otc_id", 0);
        SPUtils.getInstance().putLong("otc_register_time", 0);
        SPUtils.getInstance().putInt("otc_kyc_level", 0);
        SPUtils.getInstance().putInt("otc_site", 0);
        SPUtils.getInstance().putString("otc_name", null);
        SPUtils.getInstance().putInt("otc_pay_time_avg", 0);
        SPUtils.getInstance().putInt("otc_issue_time_avg", 0);
        SPUtils.getInstance().putBoolean("otc_is_phone", false);
        SPUtils.getInstance().putBoolean("otc_is_card", false);

        // Same order as for the account: the keys are reset first, then the cached or freshly
        // rebuilt profile is cleared.
        OtcUserInfo mOtcUserEnv = getOtcInfo();
        if (mOtcUserEnv != null) {
            mOtcUserEnv.clear();
        }
    }

    /**
     * Static, so it works without the singleton. It maps a numeric error code to a string resource
     * read through Utils.getContext(); a code with no case, such as 402, leaves msg null, so
     * callers must handle a null return.
     */
    public static String errorMessage(int code) {
        String msg = null;
        // Each case reads the resource whose name ends in the same code, for example 1001 maps to
        // R.string.error_message_1001. Adding a code needs both a case here and a matching string
        // resource.
        switch (code) {
            case 400:
                msg = Utils.getContext().getResources().getString(R.string.error_message_400);
                break;
            case 401:
                msg = Utils.getContext().getResources().getString(R.string.error_message_401);
                break;
            case 403:
                msg = Utils.getContext().getResources().getString(R.string.error_message_403);
                break;
            case 404:
                msg = Utils.getContext().getResources().getString(R.string.error_message_404);
                break;
            case 413:
                msg = Utils.getContext().getResources().getString(R.string.error_message_413);
                break;
            case 500:
                msg = Utils.getContext().getResources().getString(R.string.error_message_500);
                break;
            case 1001:
                msg = Utils.getContext().getResources().getString(R.string.error_message_1001);
                break;
            case 1002:
                msg = Utils.getContext().getResources().getString(R.string.error_message_1002);
                break;
            case 1003:
                msg = Utils.getContext().getResources().getString(R.string.error_message_1003);
                break;
            case 1004:
                msg = Utils.getContext().getResources().getString(R.string.error_message_1004);
                break;
            case 1005:
                msg = Utils.getContext().getResources().getString(R.string.error_message_1005);
                break;
            case 1006:
                msg = Utils.getContext().getResources().getString(R.string.error_message_1006);
                break;
            case 1007:
                msg = Utils.getContext().getResources().getString(R.string.error_message_1007);
                break;
            case 1008:
                msg = Utils.getContext().getResources().getString(R.string.error_message_1008);
                break;
            case 1009:
                msg = Utils.getContext().getResources().getString(R.string.error_message_1009);
                break;
            case 1010:
                msg = Utils.getContext().getResources().getString(R.string.error_message_1010);
                break;
            case 1101:
                msg = Utils.getContext().getResources().getString(R.string.error_message_1101);
                break;
            case 2001:
                msg = Utils.getContext().getResources().getString(R.string.error_message_2001);
                break;
            case 10000:
                msg = Utils.getContext().getResources().getString(R.string.error_message_10000);
                break;
            case 10001:
                msg = Utils.getContext().getResources().getString(R.string.error_message_10001);
                break;
            case 10002:
                msg = Utils.getContext().getResources().getString(R.string.error_message_10002);
                break;
            case 10003:
                msg = Utils.getContext().getResources().getString(R.string.error_message_10003);
                break;
            case 10004:
                msg = Utils.getContext().getResources().getString(R.string.error_message_10004);
                break;
            case 10005:
                msg = Utils.getContext().getResources().getString(R.string.error_message_10005);
                break;
            case 10006:
                msg = Utils.getContext().getResources().getString(R.string.error_message_10006);
                break;
            case 10007:
                msg = Utils.getContext().getResources().getString(R.string.error_message_10007);
                break;
            case 10008:
                msg = Utils.getContext().getResources().getString(R.string.error_message_10008);
                break;
            case 10009:
                msg = Utils.getContext().getResources().getString(R.string.error_message_10009);
                break;
            case 10010:
                msg = Utils.getContext().getResources().getString(R.string.error_message_10010);
                break;
            case 20001:
                msg = Utils.getContext().getResources().getString(R.string.error_message_20001);
                break;
            case 30001:
                msg = Utils.getContext().getResources().getString(R.string.error_message_30001);
                break;
            case 30002:
                msg = Utils.getContext().getResources().getString(R.string.error_message_30002);
                break;
            case 30003:
                msg = Utils.getContext().getResources().getString(R.string.error_message_30003);
                break;
            case 40001:
                msg = Utils.getContext().getResources().getString(R.string.error_message_40001);
                break;
            case 40002:
                msg = Utils.getContext().getResources().getString(R.string.error_message_40002);
                break;
            case 40003:
                msg = Utils.getContext().getResources().getString(R.string.error_message_40003);
                break;
        }
        // Every listed case assigns msg before its break, so null comes back only when no case
        // matched.
        return msg;
    }

}
