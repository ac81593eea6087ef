// Stand-in for Umeng share's ShareBoardConfig (not served).
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public String title;
    public String cancel;
    public boolean indicator = true;

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setCancelButtonText(String cancel) {
        this.cancel = cancel;
    }

    public void setIndicatorVisibility(boolean indicator) {
        this.indicator = indicator;
    }
}
