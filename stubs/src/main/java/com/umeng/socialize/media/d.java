// Stand-in for Umeng share's UMImage (not served), under the name the code uses.
package com.umeng.socialize.media;

import android.content.Context;

public class d {
    final String url;

    public d(Context context, String url) {
        this.url = url;
    }
}
