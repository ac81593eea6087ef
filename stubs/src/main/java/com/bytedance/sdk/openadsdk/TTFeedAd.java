// Stand-in for the Pangle SDK's feed ad (the no-ad stand-ins never create one).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTFeedAd extends TTNativeAd {
    View getAdView(boolean autoPlay, boolean mute);
}
