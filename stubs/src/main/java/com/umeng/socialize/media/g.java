// Stand-in for Umeng share's UMWeb (not served), under the name the code uses: b = title, a = thumb or description.
package com.umeng.socialize.media;

public class g {
    public final String url;
    public String title;
    public String description;
    public d thumb;

    public g(String url) {
        this.url = url;
    }

    public void b(String title) {
        this.title = title;
    }

    public void a(d thumb) {
        this.thumb = thumb;
    }

    public void a(String description) {
        this.description = description;
    }
}
