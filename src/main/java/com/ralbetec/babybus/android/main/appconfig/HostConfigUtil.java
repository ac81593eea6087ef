/*
 * Decides which hosts serve config and business requests, reading and writing the shared
 * ConfigCache. HostConfigInterceptor uses the URL builders and predicates to rewrite requests.
 * resolveConfigUrl and saveHostConfig share an attempt index: below 1 uses the configured base
 * host, or the cached local URL when that host is not usable. An index of 1 uses the raw IP, and 2
 * or more downloads a base config file and uses its host. saveHostConfig then stores an encrypted
 * local config whose use type and fields match that attempt.
 */
package com.ralbetec.babybus.android.main.appconfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.ralbetec.babybus.android.main.MainApplication;
import com.ralbetec.babybus.core.crypto.EncryptType;
import com.ralbetec.babybus.core.service.appconfig.BaseConfig;
import com.ralbetec.babybus.core.service.appconfig.HostConfig;
import com.ralbetec.babybus.core.service.appconfig.HostLocalConfig;
import com.ralbetec.babybus.core.util.AppUtils;
import com.ralbetec.babybus.core.util.EncryptUtils;
import com.ralbetec.babybus.core.util.JsonUtils;
import com.ralbetec.babybus.core.util.LogUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * <p>
 * Description: 主机配置相关的工具方法
 */

public class HostConfigUtil {
    /**
     * Only stored and returned for callers; the methods below take the attempt index as a
     * parameter instead.
     */
    private int attemptIndex;
    /**
     * Filled by fetchBaseConfigUrl with the downloaded base config, on whichever HostConfigUtil it
     * was given.
     */
    private BaseConfig baseConfig;

    public String getConfigUrl() {
        HostLocalConfig hostLocalConfig = ConfigCache.getInstance(MainApplication.getContext()).getHostLocalConfig();
        if(hostLocalConfig.getUseType() == 2) {
            return "http://" + hostLocalConfig.getHostBaseIpAddress() + "/Product/GetCommonConfig";
        } else if(hostLocalConfig.getUseType() == 1) {
            return "http://" + ConfigCache.getInstance(MainApplication.getContext()).getBaseApiPrefix() + hostLocalConfig.getBaseHostUrl() + "/Product/GetCommonConfig";
        } else {
            return hostLocalConfig.getBaseHostUrl() + "Product/GetCommonConfig";
        }
    }

    public String getBusinessUrl() {
        if(ConfigCache.getInstance(MainApplication.getContext()).getFirstGetConfig()) {
            return ConfigCache.getInstance(MainApplication.getContext()).createDefaultHostLocalConfig().getBusinessHostUrl();
        } else {
            return "http://" + ConfigCache.getInstance(MainApplication.getContext()).getBusinessApiPrefix() + ConfigCache.getInstance(MainApplication.getContext()).getHostLocalConfig().getBusinessHostUrl() + "/";
        }
    }

    public boolean isAppDomainUrl(String oldUrlStr) {
        // This is a substring test on the whole URL, so the prefix also matches if it appears in a
        // path or query.
        return oldUrlStr.contains(ConfigCache.getInstance(MainApplication.getContext()).getBusinessApiPrefix());
    }

    public boolean isConfigUrl(String oldUrlStr) {
        return oldUrlStr.contains("Product/GetCommonConfig");
    }

    public boolean needsBusinessHostUpdate(String businessHostUrl) {
        // An empty string means the interceptor has not cached a business host yet.
        return businessHostUrl.equals("") || ConfigCache.getInstance(MainApplication.getContext()).getBusinessNeedModify();
    }

    public boolean isHostChanged(String oldUrlStr, String newUrlStr) {
        // Compares the full URL strings, not only the hosts, and is false whenever the flag is
        // unset.
        return  ConfigCache.getInstance(MainApplication.getContext()).getModifyBusinessHostUrl() && !oldUrlStr.equals(newUrlStr);
    }

    public boolean isHostUsable(int type, String host) {
        boolean usable = false;
        if(ConfigCache.getInstance(MainApplication.getContext()).getFirstGetConfig()) {
            HostLocalConfig defaultHostLocalConfig = ConfigCache.getInstance(MainApplication.getContext()).createDefaultHostLocalConfig();
            usable = !defaultHostLocalConfig.getBaseHostUrl().contains(host);
        } else {
            // The type indexes EncryptType.values() inside loadHostLocalConfigByType, so it must
            // be within the enum's range.
            HostLocalConfig hostLocalConfig = ConfigCache.getInstance(MainApplication.getContext()).loadHostLocalConfigByType(type);
            usable = hostLocalConfig.getUseType() == 2 || !hostLocalConfig.getBaseHostUrl().contains(host);
        }
        return usable;
    }

    public Observable<String> wrapUrl(String url) {
        // Emits the single URL unchanged; the map function is an identity step.
        return Observable.just(url).map(new Function<String, String>() {
            @Override
            public String apply(String url) throws Exception {
                return url;
            }
        });
    }

    public ObservableSource<?> fetchBaseConfigUrl(HostConfig hostConfig, HostConfigUtil hostConfigUtil) throws IOException {
        ConfigService configService = new ConfigService();
        LogUtils.debug("getDynamicConfigModel", "third get BaseConfigFileUrl ");
        return configService.downloadConfig(hostConfig.getBaseConfigFileUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, Object>() {
                    @Override
                    public Object apply(ResponseBody body) throws Exception {
                        String baseConfigJson = body.string();
                        BaseConfig baseConfigModel = JsonUtils.fromJson(baseConfigJson, BaseConfig.class);
                        // Stored on the HostConfigUtil passed in, not necessarily this object, so
                        // saveHostConfig can read it back after a successful attempt of index 2 or
                        // more.
                        hostConfigUtil.setBaseConfig(baseConfigModel);
                        LogUtils.debug("getDynamicConfigModel", "third get BaseConfigFileUrl json = " + baseConfigJson);
                        return "http://" + ConfigCache.getInstance(MainApplication.getContext()).getBaseApiPrefix() + baseConfigModel.getBaseHostUrl() + "/Product/GetCommonConfig";
                    }
                });
    }

    public ObservableSource<?> resolveConfigUrl(HostConfig hostConfig, int attemptIndex, HostConfigUtil hostConfigUtil) throws IOException {
        ObservableSource<?> observable;
        // Attempts below 1 use the configured or local host, attempt 1 uses the raw IP, and any
        // higher attempt downloads the base config file.
        if (attemptIndex < 1) {
            String url;
            if (isHostUsable(hostConfig.getFileEncryType(), hostConfig.getBaseHostUrl())) {
                LogUtils.debug("getDynamicConfigModel", "first get baseHostUrl from net");
                // Clearing this flag makes checkConfigHostUrl in the interceptor keep config
                // request URLs as given.
                ConfigCache.getInstance(MainApplication.getContext()).setModifyBusinessHostUrl(false);
                url = "http://" + ConfigCache.getInstance(MainApplication.getContext()).getBaseApiPrefix() + hostConfig.getBaseHostUrl() + "/Product/GetCommonConfig";
            } else {
                LogUtils.debug("getDynamicConfigModel", "first get baseHostUrl from local");
                // buildGlobalBaseHostUrl ends with "/" in each of its branches that this code
                // shows, so the path is appended without a leading slash.
                url = ConfigCache.getInstance(MainApplication.getContext()).buildGlobalBaseHostUrl() + "Product/GetCommonConfig";
            }
            observable = wrapUrl(url);
        } else if (attemptIndex < 2) {
            LogUtils.debug("getDynamicConfigModel", "second get HostBaseIpAddress ");
            String ipUrl = "http://" + hostConfig.getHostBaseIpAddress() + "/Product/GetCommonConfig";
            observable = wrapUrl(ipUrl);
        } else {
            observable = fetchBaseConfigUrl(hostConfig, hostConfigUtil);
        }
        return observable;
    }

    /**
     * Attempts of 2 or more read from baseConfigModel, so it must be the config downloaded by
     * fetchBaseConfigUrl, as returned by getBaseConfig.
     */
    public void saveHostConfig(HostConfig hostConfig, BaseConfig baseConfigModel, HostLocalConfig localConfig, int attemptIndex) {
        if (attemptIndex < 1) {
            localConfig.setUseType(1);
            localConfig.setBaseHostUrl(hostConfig.getBaseHostUrl());
            localConfig.setBusinessHostUrl(hostConfig.getBusinessHostUrl());
            localConfig.setHostBaseIpAddress(hostConfig.getHostBaseIpAddress());
        } else if (attemptIndex < 2) {
            localConfig.setUseType(2);
            localConfig.setBaseHostUrl(hostConfig.getBaseHostUrl());
            localConfig.setBusinessHostUrl(hostConfig.getBusinessHostUrl());
            localConfig.setHostBaseIpAddress(hostConfig.getHostBaseIpAddress());
        } else  {
            localConfig.setUseType(1);
            localConfig.setBaseHostUrl(baseConfigModel.getBaseHostUrl());
            localConfig.setBusinessHostUrl(baseConfigModel.getBusinessHostUrl());
            localConfig.setHostBaseIpAddress(baseConfigModel.getHostBaseIpAddress());
        }
        // Encrypts with hostConfig's type and stores that same type, so getStoredHostLocalConfig
        // decrypts with the matching cipher. FirstGetConfig is not changed here, so reads keep
        // returning defaults until resetFirstGetConfig runs.
        String configJson = EncryptUtils.encrypt(EncryptType.values()[hostConfig.getFileEncryType()], AppUtils.getEncryptKey(), JsonUtils.toJson(localConfig));
        LogUtils.debug("getDynamicConfigModel", " success configJson = " + configJson);
        ConfigCache.getInstance(MainApplication.getContext()).setConfigEncryptType(hostConfig.getFileEncryType());
        ConfigCache.getInstance(MainApplication.getContext()).setHostLocalConfig(configJson);
    }

    public boolean isSameBusinessHost(HostConfig hostConfig) {
        // Compares against the current local config, which is still the built-in default while
        // FirstGetConfig is true.
        return ConfigCache.getInstance(MainApplication.getContext()).getHostLocalConfig().getBusinessHostUrl().equals(hostConfig.getBusinessHostUrl());
    }

    public int getAttemptIndex() {
        return attemptIndex;
    }

    public void setAttemptIndex(int attemptIndex) {
        this.attemptIndex = attemptIndex;
    }

    public BaseConfig getBaseConfig() {
        return baseConfig;
    }

    public void setBaseConfig(BaseConfig baseConfig) {
        this.baseConfig = baseConfig;
    }
}
