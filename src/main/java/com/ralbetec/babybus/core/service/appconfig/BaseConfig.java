package com.ralbetec.babybus.core.service.appconfig;

/**
 * The downloaded base config file: the last fallback for the config hosts.
 */
public class BaseConfig {
    private String BaseHostUrl;
    private String BusinessHostUrl;
    private String HostBaseIpAddress;

    public String getBaseHostUrl() { return BaseHostUrl; }
    public String getBusinessHostUrl() { return BusinessHostUrl; }
    public String getHostBaseIpAddress() { return HostBaseIpAddress; }
}
