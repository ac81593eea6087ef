// Stand-in for Umeng share's ShareBoardConfig (not served), under the name the code uses: a = title, b = cancel text, d = indicator.
package com.umeng.socialize.shareboard;

public class b_2 {
    public String title;
    public String cancel;
    public boolean indicator = true;

    public void a(String title) {
        this.title = title;
    }

    public void b(String cancel) {
        this.cancel = cancel;
    }

    public void d(boolean indicator) {
        this.indicator = indicator;
    }
}
