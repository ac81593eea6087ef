package com.ralbetec.babybus.android.mine.bean;

/**
 * One function of the mine page's grid, as served: name, code, type (1 route, 2 web page,
 * 3 outside link, 4 download, 5 mini program), value (a url) and arguments.
 */
public class MineBean {
    private String FunctionName;
    private String FunctionCode;
    private int FunctionType;
    private String FunctionValue;
    private int IsShowTip;
    private FunctionArgsBean FunctionArgsJson;

    public String getFunctionName() { return FunctionName; }
    public String getFunctionCode() { return FunctionCode; }
    public int getFunctionType() { return FunctionType; }
    public String getFunctionValue() { return FunctionValue; }
    public int getIsShowTip() { return IsShowTip; }
    public FunctionArgsBean getFunctionArgsJson() { return FunctionArgsJson; }

    public static class FunctionArgsBean {
        private String Arg1;
        private String Arg2;
        private int Arg3;

        public String getArg1() { return Arg1; }
        public String getArg2() { return Arg2; }
        public int getArg3() { return Arg3; }
    }
}
