/*
 * Overview: its presence alone makes AppConfigService.isSoftCommentEnabled true. CommentTimes and
 * IndexList are raw served values, and readers must parse and range-check them themselves.
 */
package com.ralbetec.babybus.core.service.appconfig;

import java.util.List;

/**
 * Rate-us prompt: how often, at which positions ("Index1,Index2"), its texts and buttons.
 */
public class SoftCommentConfig {
    private int CommentTimes;
    private String IndexList;
    private String CommentTitle;
    private String CommentContent;
    private List<ButtonConfig> ButtonList;

    public int getCommentTimes() { return CommentTimes; }
    public String getIndexList() { return IndexList; }
    public String getCommentTitle() { return CommentTitle; }
    public String getCommentContent() { return CommentContent; }
    public List<ButtonConfig> getButtonList() { return ButtonList; }
}
