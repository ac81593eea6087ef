// Stand-in for Umeng share's SnsPlatform (not served), under the name the code uses.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.c.b_2;

public class d {
    public final b_2 mPlatform;

    public d(b_2 platform) {
        mPlatform = platform;
    }
}
