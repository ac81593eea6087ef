/*
 * Overview: purchase-flow URLs and texts, exposed through getters only, with no defaults applied.
 * An absent string comes back null. An absent IsStopVip reads as 0, the same value as an explicit
 * stop.
 */
package com.ralbetec.babybus.core.service.appconfig;

/**
 * VIP purchase page settings; IsStopVip 0 means sales are stopped.
 */
public class VipConfig {
    private String ActiveRuleUrl;
    private String OrderUrl;
    private String BuyTitle;
    private int IsStopVip;
    private String UnPackageNameTitle;
    private String UnPackageNameContent;
    private String QuestionUrl;
    private String VipServerUrl;

    public String getActiveRuleUrl() { return ActiveRuleUrl; }
    public String getOrderUrl() { return OrderUrl; }
    public String getBuyTitle() { return BuyTitle; }
    public int getIsStopVip() { return IsStopVip; }
    public String getUnPackageNameTitle() { return UnPackageNameTitle; }
    public String getUnPackageNameContent() { return UnPackageNameContent; }
    public String getQuestionUrl() { return QuestionUrl; }
    public String getVipServerUrl() { return VipServerUrl; }
}
