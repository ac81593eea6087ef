// Stand-in for Umeng share's SHARE_MEDIA (not served), under the name the code uses.
package com.umeng.socialize.c;

public enum b_2 {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, MORE
}
