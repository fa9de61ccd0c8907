// Stand-in for OkGo 3's com.lzy.okgo.cache.policy.NoCachePolicy (not served): network only.
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.base.Request;

public class NoCachePolicy<T> extends BaseCachePolicy<T> {

    public NoCachePolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    public void executeWithCache(CacheEntity<T> cacheEntity, Callback<T> callback) {
        onStart(callback);
        // Unlike OkGo, a cached entry still arrives here, so a 304 is served from it.
        requestNetwork(cacheEntity, callback);
    }
}
