// Stand-in for OkGo 3's com.lzy.okgo.cache.policy.CachePolicy (not served): one way of combining
// the cache and the network for a request.
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.callback.Callback;

public interface CachePolicy<T> {

    /** The cached answer of the request, or null. */
    CacheEntity<T> prepareCache();

    void executeWithCache(CacheEntity<T> cacheEntity, Callback<T> callback);
}
