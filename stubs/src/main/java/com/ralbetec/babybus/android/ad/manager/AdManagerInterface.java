// Stand-in for an ad platform's manager.
package com.ralbetec.babybus.android.ad.manager;

import android.view.View;

import com.ralbetec.babybus.android.ad.bean.AdBean;

public interface AdManagerInterface {
    void clickView(AdBean adBean, View view);

    void showView(View view);

    void resume();

    void pause();

    void close();
}
