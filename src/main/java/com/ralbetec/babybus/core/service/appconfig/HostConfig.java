/*
 * Overview: the host section of the common config. Besides the host URLs and fallback IP address,
 * it holds the base config file URL and two integer settings. Unlike the other served beans shown,
 * every field has a setter as well as a getter, so the values can be changed after parsing.
 * Nothing here validates the URLs or integers.
 */
package com.ralbetec.babybus.core.service.appconfig;

/**
 * Host settings served with the common config; kept (encrypted) by the start-up's ConfigCache.
 */
public class HostConfig {
    private String BaseHostUrl;
    private String BusinessHostUrl;
    private String HostBaseIpAddress;
    private String BaseConfigFileUrl;
    private int ProductID;
    private int FileEncryType;

    public String getBaseHostUrl() { return BaseHostUrl; }
    public void setBaseHostUrl(String baseHostUrl) { BaseHostUrl = baseHostUrl; }
    public String getBusinessHostUrl() { return BusinessHostUrl; }
    public void setBusinessHostUrl(String businessHostUrl) { BusinessHostUrl = businessHostUrl; }
    public String getHostBaseIpAddress() { return HostBaseIpAddress; }
    public void setHostBaseIpAddress(String hostBaseIpAddress) { HostBaseIpAddress = hostBaseIpAddress; }
    public String getBaseConfigFileUrl() { return BaseConfigFileUrl; }
    public void setBaseConfigFileUrl(String baseConfigFileUrl) { BaseConfigFileUrl = baseConfigFileUrl; }
    public int getProductID() { return ProductID; }
    public void setProductID(int productID) { ProductID = productID; }
    public int getFileEncryType() { return FileEncryType; }
    public void setFileEncryType(int fileEncryType) { FileEncryType = fileEncryType; }
}
