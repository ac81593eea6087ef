/*
 * Supplies the values for an XXTEA-protected request header. Product id, secret key and XXTEA key
 * all come from AppConfigUtil, and appendOrEditParam adds per-request fields to the header map.
 * Every request gets the device id joined to its signature. Account, session and membership fields
 * are added only while a user is logged in. A session id is generated on first use and reused for
 * the life of the instance.
 */
package com.ralbetec.babybus.android.header;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.babybus.aiolos.AiolosManager;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.network.header.BaseXXTeaHeader;
import com.ralbetec.babybus.core.util.AppConfigUtil;

import java.util.Map;
import java.util.UUID;

/**
 * <p>
 * 作用：动态XXTea请求头
 * <pre>
 *   使用方法：
 *       1.返回当前对应的productID
 *      2.返回当前对应的secretKey
 *      3.返回XXTea加密的密钥
 * </pre>
 */

@Keep
public class BusinessXXTeaHeader extends BaseXXTeaHeader {
    public static final String BUSINESS_XXTEA_HEAD_STR = "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader";
    /**
     * Starts empty so the first getSessionID call generates the value.
     */
    private String sessionID = "";


    public BusinessXXTeaHeader() {
    }

    /**
     * 返回当前对应的productID
     */

    @Override
    public String getProductID() {
        return String.valueOf(AppConfigUtil.getProductId());
    }

    /**
     * 返回当前对应的secretKey
     */
    @Override
    public String getSecretKey() {
        return AppConfigUtil.getSecretKey();
    }

    /**
     * 返回XXTea加密的密钥
     */
    @Override
    public String getXXteaKey() {
        return AppConfigUtil.getXXTeaKey();
    }

    /**
     * 添加或修改动态请求头参数
     */
    @Override
    public void appendOrEditParam(Map<String, String> headers) {
        // A null map is left alone, so no header is added.
        if (headers != null) {
            // Value is the device id, a dollar sign, then the device id signature.
            headers.put("AnalysisDeviceID", AiolosManager.getInstance()
                    .getDeviceId(CoreApp.getContext()) + "$" + AiolosManager.getInstance()
                    .getDeviceIdSign(CoreApp.getContext()));

            if (AccountManager.getInstance().isLogin()) {
                UserBean userBean = AccountManager.getInstance().getUserBean();
                Long accountID = userBean.getAccountID();
                Long loginStamp = userBean.getLoginStamp();
                // Null and negative values are sent as empty strings.
                headers.put("AccountID", (accountID != null && accountID > -1) ? String.valueOf(accountID) : "");
                headers.put("AccountIDSignature", userBean.getAccountIDSignature());
                headers.put("LoginStamp", (loginStamp != null && loginStamp > -1) ? String.valueOf(loginStamp) : "");
                headers.put("LoginSignature", userBean.getLoginSignature());
                // A null login code becomes an empty string, while the two signature fields above
                // are put as returned.
                headers.put("LoginCode", userBean.getLoginCode() == null ? "" : userBean.getLoginCode());
                //session id
                headers.put("SessionID", getSessionID());
                //会员结束时间
                headers.put("VipEndTime", String.valueOf(userBean.getVipEndTime()));
                //会员开始时间
                headers.put("VipStartTime", String.valueOf(userBean.getVipStartTime()));
                //会员类型
                headers.put("VipType", String.valueOf(userBean.getVipType()));
                //会员签名
                headers.put("VipSignature", userBean.getVipSignature() == null ? "" : userBean.getVipSignature());
                //同步签名
                headers.put("SyncSignature", userBean.getSyncSignature() == null ? "" : userBean.getSyncSignature());
                //会员权利标志
                headers.put("VipRightsID", userBean.getVipRightsID() == null ? "" : userBean.getVipRightsID());
            }
        }
    }

    /**
     * 获取登录SessionId
     */
    private String getSessionID() {
        // Generated lazily as a random UUID with its four dashes removed, 32 hex characters, then
        // reused by later calls on the same instance.
        if (TextUtils.isEmpty(sessionID)) {
            return sessionID = UUID.randomUUID().toString().replaceAll("-", "");
        }
        return sessionID;
    }
}
