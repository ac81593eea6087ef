// Stand-in for the forked AndroidVideoCache (not served): the cache listener (file, url, key, percent).
package com.b.a;

import java.io.File;

public interface b {

    void a(File cacheFile, String url, String key, int percentsAvailable);
}
