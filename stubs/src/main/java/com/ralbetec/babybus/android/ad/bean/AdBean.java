// Stand-in for one native ad; the no-ad presenter never creates one.
package com.ralbetec.babybus.android.ad.bean;

public class AdBean {
    private boolean exposed;
    private int position;
    private int platform;
    private int type;
    private int style;
    private boolean downloadConfirm;
    private String name;
    private String title;
    private String desc;
    private String img;
    private String icon;
    private Object platformBean;
    private AdListener adListener;

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public int getPosition() {
        return position;
    }

    public int getPlatform() {
        return platform;
    }

    public int getType() {
        return type;
    }

    public int getStyle() {
        return style;
    }

    public boolean isDownloadConfirm() {
        return downloadConfirm;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getIcon() {
        return icon;
    }

    public Object getPlatformBean() {
        return platformBean;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public interface AdListener {
        void onAdClick();

        void onAdShow();
    }
}
