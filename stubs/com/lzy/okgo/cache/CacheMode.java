// Stand-in for OkGo 3's com.lzy.okgo.cache.CacheMode (not served): how a request uses its cache.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Network only; nothing is cached. */
    NO_CACHE,
    /** Network; a 304 answer is served from the cache. */
    DEFAULT,
    /** Network; on failure the cache is served instead. */
    REQUEST_FAILED_READ_CACHE,
    /** The cache when there is one, else the network. */
    IF_NONE_CACHE_REQUEST,
    /** The cache first, then the network. */
    FIRST_CACHE_THEN_REQUEST
}
