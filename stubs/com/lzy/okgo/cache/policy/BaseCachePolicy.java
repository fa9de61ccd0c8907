// Stand-in for OkGo 3's com.lzy.okgo.cache.policy.BaseCachePolicy (not served): runs the request's
// OkHttp call and hands the outcome to the callback on the main thread (onSuccess or onError, then
// onFinish; nothing after a cancel by tag). Answers are kept in memory under the request's cache key
// unless the mode is NO_CACHE.
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

public abstract class BaseCachePolicy<T> implements CachePolicy<T> {

    private static final Map<String, CacheEntity<?>> CACHE = new ConcurrentHashMap<>();

    protected final Request<T, ? extends Request> request;

    public BaseCachePolicy(Request<T, ? extends Request> request) {
        this.request = request;
    }

    @Override
    @SuppressWarnings("unchecked")
    public CacheEntity<T> prepareCache() {
        // Unlike OkGo, which reads no cache under NO_CACHE and drops expired entries, this stub
        // returns any entry stored under the key as it is.
        return (CacheEntity<T>) CACHE.get(request.getCacheKey());
    }

    protected void onStart(Callback<T> callback) {
        OkGo.getInstance().runOnUiThread(() -> callback.onStart(request));
    }

    /** Runs the call; a failure is handed to onNetworkError, which by default reports onError. */
    protected void requestNetwork(final CacheEntity<T> cacheEntity, final Callback<T> callback) {
        request.getRawCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // There is no retry here; OkGo retries a timed-out call up to the request's retry
                // count.
                deliver(call, cacheEntity, callback, Response.<T>error(call, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                Response<T> response;
                try {
                    if (rawResponse.code() == 304 && cacheEntity != null) {
                        rawResponse.close();
                        response = Response.success(cacheEntity.getData(), call, rawResponse);
                    } else if (rawResponse.isSuccessful()) {
                        T body = callback.convertResponse(rawResponse);
                        if (request.getCacheMode() != CacheMode.NO_CACHE && body != null) {
                            CACHE.put(request.getCacheKey(), new CacheEntity<>(body));
                        }
                        response = Response.success(body, call, rawResponse);
                    } else {
                        rawResponse.close();
                        // Every non-2xx status is an error here, whereas OkGo fails only on 404
                        // and 5xx and converts the body of any other status.
                        response = Response.error(call, rawResponse, new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message()));
                    }
                } catch (Throwable t) {
                    response = Response.error(call, rawResponse, t);
                }
                deliver(call, cacheEntity, callback, response);
            }
        });
    }

    private void deliver(Call call, CacheEntity<T> cacheEntity, Callback<T> callback, Response<T> response) {
        OkGo.getInstance().runOnUiThread(() -> {
            if (call.isCanceled()) {
                return;
            }
            if (response.getException() == null) {
                callback.onSuccess(response);
            } else {
                onNetworkError(cacheEntity, callback, response);
            }
            callback.onFinish();
        });
    }

    protected void onNetworkError(CacheEntity<T> cacheEntity, Callback<T> callback, Response<T> response) {
        callback.onError(response);
    }

    /** Hands the cached answer to onCacheSuccess (on the main thread). */
    protected void deliverCache(CacheEntity<T> cacheEntity, Callback<T> callback, boolean finish) {
        OkGo.getInstance().runOnUiThread(() -> {
            callback.onCacheSuccess(Response.success(cacheEntity.getData(), null, null));
            if (finish) {
                callback.onFinish();
            }
        });
    }
}
