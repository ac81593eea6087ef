/*
 * Builds the request header string for API calls. A Header object is passed through
 * fillDeviceInfo, resetTrackingIds, fillAppInfo, fillAccountDefaults and passThrough, and each
 * step sets fields on that same instance and returns it. The filled header is then serialised to
 * JSON, logged at debug level, encoded by HeaderEncoder and prefixed with "1". The shown steps set
 * separate fields, so their order does not change the result. Most text values are URL-encoded as
 * UTF-8 before they are stored, which is why the fill methods declare checked exceptions.
 */
package com.ralbetec.babybus.android.main.util;

import android.text.TextUtils;

import com.ralbetec.babybus.android.main.MainApplication;
import com.ralbetec.babybus.core.service.util.ChannelUtils;
import com.ralbetec.babybus.core.util.AppVersion;
import com.ralbetec.babybus.core.util.DeviceUtils;
import com.ralbetec.babybus.core.util.JsonUtils;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.util.ScreenUtils;
import com.ralbetec.babybus.core.util.TelephonyUtils;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * 封装：构建api接口header网络请求头
 */
public class ApiHeaderBuilder {

    /**
     * 构造请求数据头
     *
     * @return 编码后的请求数据头String
     */
    public static String buildEncodedHeader() throws Exception {
        // Every step returns the header it was given, so the reassignments keep one instance from
        // start to end.
        Header header = new Header();
        header = fillDeviceInfo(header);
        header = resetTrackingIds(header);
        header = fillAppInfo(header);
        header = fillAccountDefaults(header);
        header = passThrough(header);

        // The header is serialised twice, once for this log line and once for the encoded result;
        // both calls see the same fields.
        LogUtils.debug("test", "getHeaderInfo: " + JsonUtils.toJson(header));
        // The leading "1" is added after encoding, so it is not part of the encoded JSON bytes;
        // getBytes() uses the platform default charset, which on Android is UTF-8.
        return "1" + HeaderEncoder.encode(JsonUtils.toJson(header).getBytes());
    }

    /**
     * 填充设备与系统信息
     */
    public static Header fillDeviceInfo(Header header) throws Exception {
        // 手机操作系统类型
        header.setOSType(2);

        // 设备类型
        header.setDeviceType(DeviceUtils.getDeviceType(MainApplication.getAppContext()));

        // 平台标识
        header.setPlatForm(11);

        // 手机的版本
        header.setOSVer(URLEncoder.encode(android.os.Build.VERSION.RELEASE, "utf-8"));

        // 手机型号
        header.setDeviceModel(URLEncoder.encode(android.os.Build.MODEL, "utf-8"));

        // 系统语种
        header.setDeviceLang(URLEncoder.encode(Locale.getDefault().getLanguage(), "utf-8"));

        // App语种
        header.setAppLang(URLEncoder.encode(Locale.getDefault().getLanguage(), "utf-8"));

        // 网络类型
        header.setNet(NetworkUtils.getNetworkType(MainApplication.getAppContext()));

        // MAC
        String mac = DeviceUtils.getMac(MainApplication.getAppContext());
        // A null MAC becomes an empty string, because URLEncoder.encode throws on null input.
        mac = mac == null ? "" : mac;
        header.setMac(URLEncoder.encode(mac, "utf-8"));

        // 屏幕分辨率
        int height = ScreenUtils.getScreenHeight(MainApplication.getAppContext());
        // Width and height are joined with '*', so 1080 by 1920 gives "1080*1920"; URLEncoder
        // leaves '*' unchanged, so the stored text is the same. DeviceLang and AppLang above both
        // come from the default locale, so they always match.
        String screen = ScreenUtils.getScreenWidth(MainApplication.getAppContext()) + "*" + height;
        header.setScreen(URLEncoder.encode(screen, "utf-8"));

        // 当前连接热点的bssid
        header.setBSSID(URLEncoder.encode(DeviceUtils.getBssid(MainApplication.getAppContext()), "utf-8"));

        // 手机的序列号
        header.setSerial(URLEncoder.encode(DeviceUtils.getSerial(MainApplication.getAppContext()), "utf-8"));

        // 设备唯一标识：序列号_IMEI_MAC
        header.setOpenID(URLEncoder.encode(DeviceUtils.getSerial(MainApplication.getAppContext()) + "_" +
                TelephonyUtils.getImei(MainApplication.getAppContext()) + "_" +
                DeviceUtils.getMac(MainApplication.getAppContext()), "utf-8"));

        // IMEI，为空时不编码
        String imei = TelephonyUtils.getImei(MainApplication.getAppContext());
        // An empty or null IMEI is stored as returned and is not passed to the encoder; any other
        // value is URL-encoded.
        if (TextUtils.isEmpty(imei)) {
            header.setIMEI(imei);
        } else {
            header.setIMEI(URLEncoder.encode(imei, "utf-8"));
        }

        // 上传的记录的数据类型
        header.setDataType(2);

        // Root 标识
        header.setJbFlag("");

        return header;
    }

    /**
     * 重置跟踪标识数据
     */
    private static Header resetTrackingIds(Header header) {
        // IDFA
        header.setIDFA("");

        // IDFV
        header.setIDFV("");

        // RTime
        header.setRTime("");

        // SimIDFA
        header.setSimIDFA("");

        return header;
    }

    /**
     * 填充app信息
     */
    public static Header fillAppInfo(Header header) throws Exception {
        // 项目ID
        header.setProjectID(29);

        // 产品ID
        header.setProductID(3658);

        // 发行渠道ID
        header.setCHID(0);

        // 发行渠道Code
        header.setCHCode(URLEncoder.encode(ChannelUtils.getChannel(), "utf-8"));

        // App版本ID
        header.setVerID(AppVersion.getVersionCode(MainApplication.getAppContext()));

        // App版本号
        header.setVerCode(AppVersion.getVersionCode(MainApplication.getAppContext()));

        return header;
    }

    /**
     * 填充账户默认值
     */
    public static Header fillAccountDefaults(Header header) {
        // 用户帐号
        header.setAccountID(0);

        // 用户帐号签名
        header.setAccountIDSignature("");

        // 登录签名
        header.setLoginSignature("");

        // 登录时间戳
        header.setLoginStamp(0);

        // 登录码
        header.setLoginCode("");

        // SessionID
        header.setSessionID("");

        return header;
    }

    /**
     * 预留字段，原样返回
     */
    public static Header passThrough(Header header) {

        // Makes no change, so the header goes on to serialisation exactly as the earlier steps
        // left it.
        return header;
    }
}
