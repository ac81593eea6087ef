// Stand-in for an ad's countdown timer.
package com.ralbetec.babybus.android.ad.timer;

public interface TimerManagerInterface {
    void setVisibility(int visibility);
}
