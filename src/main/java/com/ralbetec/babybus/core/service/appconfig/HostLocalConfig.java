/*
 * Overview: carries the same three host fields as HostConfig, plus UseType, which records which of
 * them succeeded. Every field has a getter and a setter, and no checks are made on the values.
 */
package com.ralbetec.babybus.core.service.appconfig;

/**
 * The host the app last reached the config through: useType 1 by host name, 2 by IP address.
 */
public class HostLocalConfig {
    private int UseType;
    private String BaseHostUrl;
    private String BusinessHostUrl;
    private String HostBaseIpAddress;

    public int getUseType() { return UseType; }
    public void setUseType(int useType) { UseType = useType; }
    public String getBaseHostUrl() { return BaseHostUrl; }
    public void setBaseHostUrl(String baseHostUrl) { BaseHostUrl = baseHostUrl; }
    public String getBusinessHostUrl() { return BusinessHostUrl; }
    public void setBusinessHostUrl(String businessHostUrl) { BusinessHostUrl = businessHostUrl; }
    public String getHostBaseIpAddress() { return HostBaseIpAddress; }
    public void setHostBaseIpAddress(String hostBaseIpAddress) { HostBaseIpAddress = hostBaseIpAddress; }
}
