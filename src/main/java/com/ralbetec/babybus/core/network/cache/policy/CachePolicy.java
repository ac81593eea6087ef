package com.ralbetec.babybus.core.network.cache.policy;

/**
 * How a request uses the response cache (ResponseCache).
 * FIRSTREMOTE: ask the server; if the request fails, answer with the cached response when there
 * is one. SPECIALCACHE: answer with the cached response at once when there is one, then ask the
 * server and answer again; the failure is reported only when nothing was cached.
 * The server's own error answers (code not success) are reported and never replaced by the cache.
 */
public enum CachePolicy {
    FIRSTREMOTE,
    SPECIALCACHE
}
