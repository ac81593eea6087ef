/*
 * A mutable holder with setters and no getters, so nothing in this class reads the values back;
 * whatever turns it into JSON sees only the fields.
 */
package com.ralbetec.babybus.android.main.util;

/**
 * The request header that ApiHeaderBuilder fills; sent as JSON with these field names.
 */
public class Header {
    /**
     * Numeric header values; each stays 0 until its setter runs. The JSON key comes from the field
     * name, so renaming a field, or changing its letter case, changes what the server receives.
     */
    private int OSType;
    private int PlatForm;
    private int DataType;
    private int ProjectID;
    private int ProductID;
    private int CHID;
    private int VerCode;
    private int AccountID;
    private int LoginStamp;
    private int VerID;
    /**
     * Text values; each stays null until its setter runs.
     */
    private String DeviceType;
    private String OSVer;
    private String DeviceModel;
    private String DeviceLang;
    private String AppLang;
    private String Net;
    private String Mac;
    private String Screen;
    private String BSSID;
    private String Serial;
    private String OpenID;
    private String IMEI;
    private String JbFlag;
    private String IDFA;
    private String IDFV;
    private String RTime;
    private String SimIDFA;
    private String CHCode;

    /**
     * Account and session values, set through their own setters like the rest.
     */
    private String AccountIDSignature;
    private String LoginSignature;
    private String LoginCode;
    private String SessionID;

    /**
     * Each setter only assigns. No value is checked, trimmed or converted, so callers must pass
     * the exact form the server expects.
     */
    public void setOSType(int v) { OSType = v; }
    public void setPlatForm(int v) { PlatForm = v; }
    public void setDataType(int v) { DataType = v; }
    public void setProjectID(int v) { ProjectID = v; }
    public void setProductID(int v) { ProductID = v; }
    public void setCHID(int v) { CHID = v; }
    public void setVerCode(int v) { VerCode = v; }
    public void setAccountID(int v) { AccountID = v; }
    public void setLoginStamp(int v) { LoginStamp = v; }
    public void setDeviceType(String v) { DeviceType = v; }
    public void setOSVer(String v) { OSVer = v; }
    public void setDeviceModel(String v) { DeviceModel = v; }
    public void setDeviceLang(String v) { DeviceLang = v; }
    public void setAppLang(String v) { AppLang = v; }
    public void setNet(String v) { Net = v; }
    public void setMac(String v) { Mac = v; }
    public void setScreen(String v) { Screen = v; }
    public void setBSSID(String v) { BSSID = v; }
    public void setSerial(String v) { Serial = v; }
    public void setOpenID(String v) { OpenID = v; }
    public void setIMEI(String v) { IMEI = v; }
    public void setJbFlag(String v) { JbFlag = v; }
    public void setIDFA(String v) { IDFA = v; }
    public void setIDFV(String v) { IDFV = v; }
    public void setRTime(String v) { RTime = v; }
    public void setSimIDFA(String v) { SimIDFA = v; }
    public void setCHCode(String v) { CHCode = v; }
    public void setVerID(int v) { VerID = v; }
    public void setAccountIDSignature(String v) { AccountIDSignature = v; }
    public void setLoginSignature(String v) { LoginSignature = v; }
    public void setLoginCode(String v) { LoginCode = v; }
    public void setSessionID(String v) { SessionID = v; }
}
