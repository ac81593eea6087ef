/*
 * Overview: the parsed common config, one object per section, with getters only. Any section can
 * be null. AppConfigService and ColumnConfigManager check for null before use, and other readers
 * need to do the same.
 */
package com.ralbetec.babybus.core.service.appconfig;

import com.ralbetec.babybus.core.service.appconfig.column.ColumnConfigBean;

import java.util.List;

/**
 * The served common config.
 */
public class AppConfigBean {
    private HostConfig HostConfig;
    private List<ColumnConfigBean> ColumnConfig;
    private VipConfig VipConfig;
    private GrayReleaseConfigBean GrayReleaseConfig;
    private SoftCommentConfig SoftCommentConfig;
    private OtherConfig OtherConfig;
    private ResourceConfig ResourceConfig;

    public HostConfig getHostConfig() { return HostConfig; }
    public List<ColumnConfigBean> getColumnConfig() { return ColumnConfig; }
    public VipConfig getVipConfig() { return VipConfig; }
    public GrayReleaseConfigBean getGrayReleaseConfig() { return GrayReleaseConfig; }
    public SoftCommentConfig getSoftCommentConfig() { return SoftCommentConfig; }
    public OtherConfig getOtherConfig() { return OtherConfig; }
    public ResourceConfig getResourceConfig() { return ResourceConfig; }
}
