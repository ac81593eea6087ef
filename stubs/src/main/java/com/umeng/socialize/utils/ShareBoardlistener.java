// Stand-in for Umeng share's board click listener (not served); a = onclick.
package com.umeng.socialize.utils;

import com.umeng.socialize.c.b_2;
import com.umeng.socialize.shareboard.d;

public interface ShareBoardlistener {
    void a(d snsPlatform, b_2 shareMedia);
}
