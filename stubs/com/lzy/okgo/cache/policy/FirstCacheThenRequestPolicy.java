// Stand-in for OkGo 3's com.lzy.okgo.cache.policy.FirstCacheThenRequestPolicy (not served): the
// cached answer first (onCacheSuccess), then the network.
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.base.Request;

public class FirstCacheThenRequestPolicy<T> extends BaseCachePolicy<T> {

    public FirstCacheThenRequestPolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    public void executeWithCache(CacheEntity<T> cacheEntity, Callback<T> callback) {
        onStart(callback);
        if (cacheEntity != null) {
            deliverCache(cacheEntity, callback, false);
        }
        requestNetwork(cacheEntity, callback);
    }
}
