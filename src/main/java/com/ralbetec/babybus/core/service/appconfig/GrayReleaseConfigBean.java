/*
 * Overview: served values with getters only. AppConfigService treats the prompt as enabled
 * whenever this object exists, whatever its version range or count holds.
 */
package com.ralbetec.babybus.core.service.appconfig;

import java.util.List;

/**
 * Soft-update prompt: versions it applies to, the target version, how often to remind and its
 * buttons.
 */
public class GrayReleaseConfigBean {
    private int TargetUpdateVersion;
    private int StartVersion;
    private int EndVersion;
    private int NotifyCount;
    private String UpdateTitle;
    private String UpdateContent;
    private List<ButtonConfig> ButtonList;

    public int getTargetUpdateVersion() { return TargetUpdateVersion; }
    public int getStartVersion() { return StartVersion; }
    public int getEndVersion() { return EndVersion; }
    public int getNotifyCount() { return NotifyCount; }
    public String getUpdateTitle() { return UpdateTitle; }
    public String getUpdateContent() { return UpdateContent; }
    public List<ButtonConfig> getButtonList() { return ButtonList; }
}
