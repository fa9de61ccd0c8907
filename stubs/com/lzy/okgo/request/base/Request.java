// Stand-in for OkGo 3's com.lzy.okgo.request.base.Request (not served): a request being built
// (url, tag, params, headers), run through OkHttp by its cache policy (net.rentarex.CacheStrategyCall,
// the project's copy of OkGo's cache call, picks it); its callback hears onStart first, then onSuccess
// or onError, then onFinish, all on the main thread. A call cancelled by tag hears no more.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.policy.CachePolicy;
import com.lzy.okgo.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;

import net.rentarex.CacheStrategyCall;

public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected CachePolicy<T> cachePolicy;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** The OkHttp request for this url, params and headers, tagged with the tag. */
    protected abstract okhttp3.Request generateRequest(Headers headers);

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public CachePolicy<T> getCachePolicy() {
        return cachePolicy;
    }

    /** The key of this request's cached answer: its url with params. */
    public String getCacheKey() {
        return url + params;
    }

    /** A new OkHttp call for this request. */
    public Call getRawCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest(Headers.of(headers)));
    }

    /** Runs the request through its cache policy (network only unless a cache mode is set). */
    public void execute(Callback<T> callback) {
        new CacheStrategyCall(this).execute(callback);
    }
}
