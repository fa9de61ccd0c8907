// Stand-in for OkGo 3's com.lzy.okgo.cache.policy.DefaultCachePolicy (not served): network; a 304 answer is served from the cache.
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.base.Request;

public class DefaultCachePolicy<T> extends BaseCachePolicy<T> {

    public DefaultCachePolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    public void executeWithCache(CacheEntity<T> cacheEntity, Callback<T> callback) {
        onStart(callback);
        requestNetwork(cacheEntity, callback);
    }
}
