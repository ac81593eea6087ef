// Stand-in for the forked AndroidVideoCache (not served): the cache listener (file, url, key, percent).
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, String key, int percentsAvailable);
}
