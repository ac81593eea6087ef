/*
 * Keeps host configuration and a few flags in the private SharedPreferences file "cache_data",
 * with typed put/get wrappers that write each change with apply. Host settings are stored as
 * encrypted JSON strings under "HostLocalConfig" and "HostConfig". They are decrypted with the
 * cipher whose index is stored under "ConfigEncryptType" and then parsed with Gson. While the
 * "FirstGetConfig" flag is still true, which is its default, getHostLocalConfig and getHostConfig
 * return built-in defaults instead of stored data. buildGlobalBaseHostUrl turns the local config
 * into a base URL according to its use type.
 */
package com.ralbetec.babybus.android.main.appconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.core.crypto.EncryptType;
import com.ralbetec.babybus.core.service.appconfig.HostConfig;
import com.ralbetec.babybus.core.service.appconfig.HostLocalConfig;
import com.ralbetec.babybus.core.util.AppUtils;
import com.ralbetec.babybus.core.util.EncryptUtils;
import com.ralbetec.babybus.core.util.JsonUtils;
import com.ralbetec.babybus.core.util.LogUtils;

/**
 * <p>
 * Description: 获取配置缓存
 */

public class ConfigCache {
    private final static String TAG = ConfigCache.class.getSimpleName();
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static ConfigCache instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public ConfigCache(Context context) {
        preferences = context.getSharedPreferences("cache_data", Context.MODE_PRIVATE);
        // One editor is created here and reused for every write.
        editor = preferences.edit();
    }

    /**
     * Only the first call's context is used; later calls return the existing object and ignore
     * their argument.
     */
    public static ConfigCache getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigCache(context);
        }
        return instance;
    }

    /**
     * Every put writes a single key and calls apply, which saves in the background without
     * blocking the caller.
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public String getString(String key, String defValue){
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue){
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue){
        return preferences.getInt(key, defValue);
    }

    public String buildGlobalBaseHostUrl() {
        HostLocalConfig hostLocalConfig = getHostLocalConfig();
        String url;
        if(hostLocalConfig.getUseType() == 1) {
            url = "http://" + getBaseApiPrefix() + hostLocalConfig.getBaseHostUrl() + "/";
        } else if(hostLocalConfig.getUseType() == 2) {
            url = "http://" + hostLocalConfig.getHostBaseIpAddress() + "/";
        } else {
            url = hostLocalConfig.getBaseHostUrl();
        }
        LogUtils.debug("getGlobalBaseHostUrl", "url = " + url);
        return url;
    }

    public void setModifyBusinessHostUrl(boolean modifyBusinessHostUrl) {
        // Read back through getModifyBusinessHostUrl, which gives false if this was never written.
        putBoolean("ModifyBusinessHostUrl", modifyBusinessHostUrl);
    }

    public Boolean getModifyBusinessHostUrl() {
        return getBoolean("ModifyBusinessHostUrl", false);
    }
    /**
     * Writing false makes getFirstGetConfig, whose default is true, report false.
     * getHostLocalConfig and getHostConfig then switch from built-in defaults to the stored
     * encrypted values. Nothing in this class sets the flag back to true.
     */
    public void resetFirstGetConfig() {
        putBoolean("FirstGetConfig", false);
    }

    public boolean getFirstGetConfig() {
        return getBoolean("FirstGetConfig", true);
    }

    /**
     * Expects an already encrypted string; saveHostConfig passes JSON encrypted with the type it
     * also stores as ConfigEncryptType.
     */
    public void setHostLocalConfig(String hostLocalConfig) {
        putString("HostLocalConfig", hostLocalConfig);
    }

    public HostLocalConfig getHostLocalConfig() {
        HostLocalConfig hostLocalConfig;
        if(getFirstGetConfig()) {
            hostLocalConfig = createDefaultHostLocalConfig();
        } else {
            hostLocalConfig = getStoredHostLocalConfig();
        }
        return hostLocalConfig;
    }

    //获取该类型的配置文件
    public HostLocalConfig loadHostLocalConfigByType(int type) {
        // The type is used as an index into EncryptType.values(), so a value outside the enum's
        // range throws. This reads the same stored string as getStoredHostLocalConfig, but with
        // the caller's type instead of the stored one.
        String json = EncryptUtils.decrypt(EncryptType.values()[type], AppUtils.getEncryptKey(), getString("HostLocalConfig", ""));
        HostLocalConfig hostLocalConfig = new Gson().fromJson(json, new TypeToken<HostLocalConfig>(){}.getType());
        // If the parsed config has no base host, bare host names and an empty IP are filled in.
        if (hostLocalConfig.getBaseHostUrl() == null) {
            hostLocalConfig.setBaseHostUrl("apphost.example");
            hostLocalConfig.setBusinessHostUrl("apphost.example");
            hostLocalConfig.setHostBaseIpAddress("");
        }
        return hostLocalConfig;
    }
    //拿到默认配置文件
    public HostLocalConfig createDefaultHostLocalConfig() {
        HostLocalConfig hostLocalConfig = new HostLocalConfig();
        // These defaults include a scheme and a trailing slash, unlike the bare host names used as
        // fallbacks after a stored config is parsed.
        hostLocalConfig.setBaseHostUrl("https://api-base.apphost.example/");
        hostLocalConfig.setBusinessHostUrl("https://api-business.apphost.example/");
        hostLocalConfig.setHostBaseIpAddress("");
        return hostLocalConfig;
    }

    public HostConfig getHostConfig() {
        HostConfig hostConfig;
        // On first run this returns fixed values, including encryption type 0. Otherwise it
        // decrypts "HostConfig" with the stored ConfigEncryptType.
        if(getFirstGetConfig()) {
            hostConfig = new HostConfig();
            hostConfig.setBaseHostUrl("apphost.example");
            hostConfig.setProductID(3658);
            hostConfig.setBusinessHostUrl("apphost.example");
            hostConfig.setHostBaseIpAddress("203.0.113.10");
            hostConfig.setBaseConfigFileUrl("http://config-files.example/3658_config.json");
            hostConfig.setFileEncryType(0);
        } else {
            int configEncryptType = getConfigEncryptType();
            String json = EncryptUtils.decrypt(EncryptType.values()[configEncryptType], AppUtils.getEncryptKey(), getString("HostConfig", ""));
            hostConfig = new Gson().fromJson(json, new TypeToken<HostConfig>(){}.getType());
        }
        return hostConfig;
    }

    public void setHostConfig(HostConfig hostConfig) {
        // Encrypts with the config's own fileEncryType, while getHostConfig decrypts with the
        // stored ConfigEncryptType; the two only match if setConfigEncryptType was given the same
        // value.
        putString("HostConfig", EncryptUtils.encrypt(EncryptType.values()[hostConfig.getFileEncryType()], AppUtils.getEncryptKey(), JsonUtils.toJson(hostConfig)));
    }

    @Nullable
    private HostLocalConfig getStoredHostLocalConfig() {
        int configEncryptType = getConfigEncryptType();
        String json = EncryptUtils.decrypt(EncryptType.values()[configEncryptType], AppUtils.getEncryptKey(), getString("HostLocalConfig", ""));
        HostLocalConfig hostLocalConfig = new Gson().fromJson(json, new TypeToken<HostLocalConfig>(){}.getType());
        if (hostLocalConfig.getBaseHostUrl() == null) {
            hostLocalConfig.setBaseHostUrl("apphost.example");
            hostLocalConfig.setBusinessHostUrl("apphost.example");
            hostLocalConfig.setHostBaseIpAddress("");
        }
        return hostLocalConfig;
    }

    public void setConfigEncryptType(int configEncryptType) {
        // Stored as an index into EncryptType.values(); 0 is returned when it was never written.
        putInt("ConfigEncryptType", configEncryptType);
    }

    public int getConfigEncryptType() {
        return getInt("ConfigEncryptType", 0);
    }

    public void setBusinessNeedModify(boolean modify) {
        // Read by HostConfigUtil.needsBusinessHostUpdate to force the interceptor to refetch its
        // business host.
        putBoolean("BusinessNeedModify", modify);
    }

    public boolean getBusinessNeedModify() {
        return getBoolean("BusinessNeedModify", false);
    }

    public String getBaseApiPrefix() {
        // These prefixes are prepended to the bare host names held in the configs. isAppDomainUrl
        // also searches for the business prefix to recognise business requests.
        return "api-base.";
    }

    public String getBusinessApiPrefix() {
        return "api-business.";
    }
}
