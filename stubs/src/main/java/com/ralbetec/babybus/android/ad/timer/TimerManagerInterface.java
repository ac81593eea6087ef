// Stand-in for an ad's countdown timer.
package com.ralbetec.babybus.android.ad.timer;

import com.ralbetec.babybus.android.ad.bean.AdParamBean;

public interface TimerManagerInterface {
    void setVisibility(int visibility);

    void initAdManagerInterface(AdParamBean adParamBean);
}
