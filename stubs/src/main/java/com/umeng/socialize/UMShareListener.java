// Stand-in for Umeng share's result listener (not served).
package com.umeng.socialize;

import com.umeng.socialize.c.b_2;

public interface UMShareListener {
    void onStart(b_2 media);

    void onResult(b_2 media);

    void onError(b_2 media, Throwable throwable);

    void onCancel(b_2 media);
}
