/*
 * Looks up SIM and network details through TelephonyManager and classifies them by prefix. Each
 * getter wraps its lookup in a try block and logs failures, but the fallbacks differ. getImsiInfo
 * yields an empty string. getImsi, getSimCountryIso, getSimOperator, getNetworkOperator and
 * getMobileNum yield null, which is also what a null context produces in them. The boolean checks
 * call these getters, so they inherit that null handling.
 */
package com.soldato.common.android.lib;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 根据imsi获取运营商信息
 *
 */
public class ImsiUtil {

    private static final String TAG = ImsiUtil.class.getSimpleName();


    /**
     * Maps an IMSI-style string to one of three operator names by its leading digits, tested with
     * startsWith. A null input or an unmatched prefix gives an empty string. For example,
     * "460012345" hits the second branch and "460045678" matches none.
     */
    public static String getOperatorByImsi(String imsi) {

        if (imsi == null) {
            return "";
        }

        if (imsi.startsWith("46000") || imsi.startsWith("46002")
                || imsi.startsWith("898600") || imsi.startsWith("898602")) {
            return "中国移动";
        } else if (imsi.startsWith("46001") || imsi.startsWith("898601")) {
            return "中国联通";
        } else if (imsi.startsWith("46003") || imsi.startsWith("898603")) {
            return "中国电信";
        } else {
            return "";
        }
    }

    /**
     * 获取手机imsi码
     *
     * @return
     */
    public static String getImsiInfo(Context context) {

        if (context == null) {
            return "";
        }

        String imsiInfo = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service throws here and is caught, keeping the empty result; a null
            // subscriber id is passed through.
            imsiInfo = tm.getSubscriberId();
        } catch (Exception e) {
            imsiInfo = "";
            Log.e(TAG, "get imsi info exception: ", e);
        }

        return imsiInfo;
    }


    /**
     * 用于检查是否检测到SIM卡
     *
     * @return
     */
    public static boolean isSimCardValid(Context context) {
        // True only when the SIM is in and ready. A null context is caught and gives false.
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            if (mTelephonyMgr != null) {
                return mTelephonyMgr.getSimState() == TelephonyManager.SIM_STATE_READY;
            }
        } catch (Exception e) {
            Log.e(TAG, "获取sim卡状态出错: ", e);
        }
        return false;
    }

    /**
     * 获取sim卡
     *
     * @return
     */
    public static String getImsi(Context context) {
        String simSerialNumber = null;
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // Same lookup as getImsiInfo, but a failure or a null context leaves null instead of
            // an empty string.
            simSerialNumber = mTelephonyMgr.getSubscriberId();
        } catch (Exception e) {
            Log.e(TAG, "获取sim卡出错: ", e);
        }
        return simSerialNumber;
    }

    /**
     * 获取sim卡所属国家
     *
     * @return
     */
    public static String getSimCountryIso(Context context) {
        String simCountryIso = null;
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // Returns whatever country code the platform reports; simCountryIsCn compares it to
            // lowercase "cn".
            simCountryIso = mTelephonyMgr.getSimCountryIso();
        } catch (Exception e) {
            Log.e(TAG, "获取sim卡所属国家出错: ", e);
        }
        return simCountryIso;
    }

    /**
     * 判断sim卡所属国家是否为中国
     *
     * @return
     */
    public static boolean simCountryIsCn(Context context) {
        String simCountryIso = getSimCountryIso(context);
        // Exact, case-sensitive match against lowercase "cn", so null or "CN" gives false.
        return (simCountryIso != null && "cn".equals(simCountryIso));
    }

    /**
     * 获取sim卡所属运营商代码，取MCC+MNC,中国移动为46000或46002，中国联通为46001，中国电信为46003
     *
     * @return
     */
    public static String getSimOperator(Context context) {
        String simOperator = null;
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            if (mTelephonyMgr != null) {
                simOperator = mTelephonyMgr.getSimOperator();
            }
        } catch (Exception e) {
            Log.e(TAG, "获取sim卡所属运营商出错: ", e);
        }
        return simOperator;
    }


    /**
     * 判断sim卡的运营商是否为中国国内运营商
     *
     * @return
     */
    public static boolean simOperatorIsInCn(Context context) {
        String simOperator = getSimOperator(context);
        // Any code beginning with 460 counts, such as "46011" as well as "46000"; a null from a
        // failed lookup gives false.
        return (simOperator != null && simOperator.startsWith("460"));//中国移动为46000或46002，中国联通为46001，中国电信为46003
    }

    /**
     * 获得当前网络运营商所属国家代码，取MCC+MNC，中国移动为46000或46002，中国联通为46001，中国电信为46003
     *
     * @param context
     * @return
     */
    public static String getNetworkOperator(Context context) {
        String networkOperator = null;
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            networkOperator = mTelephonyMgr.getNetworkOperator();
        } catch (Exception e) {
            Log.e(TAG, "获取网络运营商出错: ", e);
        }
        return networkOperator;
    }

    /**
     * 判断当前网络运营商是否为中国国内运营商，或当前没有有效的网络运营商
     *
     * @return
     */
    public static boolean networkOperatorIsInCn(Context context) {
        String networkOperator = getNetworkOperator(context);
        // Unlike simOperatorIsInCn, this leans to true. A null operator, one that
        // StringUtil.isBlank accepts, or any 460-prefixed code all give true, so only a known
        // non-460 code gives false.
        return (networkOperator == null || StringUtil.isBlank(networkOperator) || networkOperator
                .startsWith("460"));//中国移动为46000或46002，中国联通为46001，中国电信为46003
    }

    /**
     * 直接从TelephonyManager中获取本机手机号码
     *
     * @return String mobile
     */
    public static String getMobileNum(Context context) {
        String mobile = null;
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            mobile = mTelephonyMgr.getLine1Number();
            // A null number is turned into an empty string, but an exception still leaves null.
            if (mobile == null) {
                mobile = "";
            }
        } catch (Exception e) {
            Log.e(TAG, "从TelephonyManager中获取手机号码出错: ", e);
        }
        return mobile;
    }

}
