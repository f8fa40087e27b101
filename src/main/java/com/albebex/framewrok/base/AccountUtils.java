/*
 * Turns JSON text from the server into account beans and stores them, then reads them back, for
 * spot, contract, UnitBean, MixBean, OTC and wallet data. Each save method skips null or empty
 * text, parses the rest with GsonUtil into its bean type, and hands it to FileIOUtils under the
 * key the caller passes. Each getter reads one fixed key and casts the result. Data saved by a
 * method therefore reaches its getter only when the caller used that getter's exact key string.
 * Nothing is held in this class between calls.
 */
package com.albebex.framewrok.base;

import android.content.Context;

import com.albebex.framewrok.utils.FileIOUtils;
import com.albebex.framewrok.utils.GsonUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.mine.ExtraBean;
import com.albebex.page.mine.SpotBean;
import com.albebex.page.mine.myassets.assets.HYBean;
import com.albebex.page.mine.myassets.assets.MixBean;
import com.albebex.page.mine.myassets.assets.OTCBean;
import com.albebex.page.mine.myassets.assets.UnitBean;

/**
 * 账户管理类，负责一些公共的账户方面的操作接口
 */
public class AccountUtils {
    //保存现货数据到本地
    public static void asyncSaveDataSpot(final Context context, final String resultData, final String spotKey) {
        // With empty or missing text no save happens, so whatever was stored earlier under the key
        // stays as it was.
        if (!StringUtils.isEmpty(resultData)) {
            SpotBean bean = GsonUtil.deser(resultData, SpotBean.class);
            FileIOUtils.saveObject(context, spotKey, bean);
        }
    }

    //保存合约数据
    public static void asyncSaveDataContract(final Context context, final String dataResult, String contractKey) {
        if (!StringUtils.isEmpty(dataResult)) {
            // Logs the whole raw response before parsing; among the save methods, only the
            // contract save does this.
            LogUtils.e(dataResult);
            HYBean object = GsonUtil.deser(dataResult, HYBean.class);
            FileIOUtils.saveObject(context, contractKey, object);
        }
    }

    //保存合约数据-逐仓
    public static void asyncSaveDataContractUnit(final Context context, final String dataResult, String contractKey) {
        if (!StringUtils.isEmpty(dataResult)) {
            UnitBean bean = GsonUtil.deser(dataResult, UnitBean.class);
            FileIOUtils.saveObject(context, contractKey, bean);
        }
    }

    //保存合约数据-全仓
    public static void asyncSaveDataContractMix(final Context context, final String dataResult, String contractKey) {
        if (!StringUtils.isEmpty(dataResult)) {
            MixBean bean = GsonUtil.deser(dataResult, MixBean.class);
            FileIOUtils.saveObject(context, contractKey, bean);
        }
    }

    //保存数据-OTC
    public static void asyncSaveDataOtc(final Context context, final String dataResult, String contractKey) {
        if (!StringUtils.isEmpty(dataResult)) {
            OTCBean bean = GsonUtil.deser(dataResult, OTCBean.class);
            FileIOUtils.saveObject(context, contractKey, bean);
        }
    }

    //保存钱包数据
    public static void asyncSaveDataWallet(final Context context, final String dataResult, String walletKey) {
        if (!StringUtils.isEmpty(dataResult)) {

            ExtraBean bean = GsonUtil.deser(dataResult, ExtraBean.class);
            FileIOUtils.saveObject(context, walletKey, bean);
        }
    }


    public static ExtraBean getLocalWalletInfo(Context context) {
        // The cast assumes only asyncSaveDataWallet wrote this key; if another save method was
        // given this key, the cast throws ClassCastException.
        ExtraBean bean = (ExtraBean) FileIOUtils.getObject(context, "wallet_infoix");
        return bean;
    }

    public static SpotBean getLocalSpotInfo(Context context) {
        SpotBean bean = (SpotBean) FileIOUtils.getObject(context, "spot_infoix");
        return bean;
    }

    //获取本地合约依赖的信息
    public static HYBean getLocalContractInfo(Context context) {
        // Reads contract_infoix, which matches asyncSaveDataContract only when callers passed that
        // exact key.
        HYBean bean = (HYBean) FileIOUtils.getObject(context, "contract_infoix");
        return bean;
    }

    //获取本地合约依赖的信息 ---逐仓
    public static UnitBean getLocalUnitContractInfo(Context context) {
        // The wallet, spot and contract keys end in ix, but this key and the MixBean one have no
        // suffix and the OTC key ends in ox, so key strings used when saving must be checked
        // letter by letter.
        UnitBean bean = (UnitBean) FileIOUtils.getObject(context, "contractunit_info");
        return bean;
    }

    //获取本地合约依赖的信息 ---全仓
    public static MixBean getLocalMixContractInfo(Context context) {
        MixBean bean = (MixBean) FileIOUtils.getObject(context, "contractmix_info");
        return bean;
    }

    //获取本地依赖的信息 ---OTC
    public static OTCBean getLocalOtcInfo(Context context) {
        OTCBean bean = (OTCBean) FileIOUtils.getObject(context, "otc_infoox");
        return bean;
    }

}
