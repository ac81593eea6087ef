package com.ralbetec.babybus.core.service.appconfig;

/**
 * One served dialog button: its action code, text and two arguments.
 */
public class ButtonConfig {
    private String ActionCode;
    private String ButtonContent;
    private String Arg1;
    private String Arg2;

    public String getActionCode() { return ActionCode; }
    public String getButtonContent() { return ButtonContent; }
    public String getArg1() { return Arg1; }
    public String getArg2() { return Arg2; }
}
