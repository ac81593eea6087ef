// Stand-in for the GDT SDK's native ad data (the no-ad stand-ins never create one).
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
    void onExposured(View view);

    void onClicked(View view);
}
