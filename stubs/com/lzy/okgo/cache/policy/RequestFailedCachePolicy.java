// Stand-in for OkGo 3's com.lzy.okgo.cache.policy.RequestFailedCachePolicy (not served): network;
// when it fails and a cached answer exists, that is served instead of the error.
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class RequestFailedCachePolicy<T> extends BaseCachePolicy<T> {

    public RequestFailedCachePolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    public void executeWithCache(CacheEntity<T> cacheEntity, Callback<T> callback) {
        onStart(callback);
        requestNetwork(cacheEntity, callback);
    }

    @Override
    protected void onNetworkError(CacheEntity<T> cacheEntity, Callback<T> callback, Response<T> response) {
        if (cacheEntity == null) {
            callback.onError(response);
        } else {
            callback.onCacheSuccess(Response.success(cacheEntity.getData(), null, null));
        }
    }
}
