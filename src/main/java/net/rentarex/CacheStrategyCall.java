/*
 * Runs an OkGo request through a cache policy that is chosen once for each call object. The
 * constructor derives the policy from the request's cache mode, or takes the request's own policy
 * when it has one, and fails at construction when neither gives a policy. execute asks that policy
 * for a cached entry, which may be absent. It then hands the entry and the callback back to the
 * same policy, which decides whether to serve the cache, go to the network, or do both.
 */
package net.rentarex;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.base.Request;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.policy.CachePolicy;
import com.lzy.okgo.cache.policy.DefaultCachePolicy;
import com.lzy.okgo.cache.policy.FirstCacheThenRequestPolicy;
import com.lzy.okgo.cache.policy.IfNoneCachePolicy;
import com.lzy.okgo.cache.policy.NoCachePolicy;
import com.lzy.okgo.cache.policy.RequestFailedCachePolicy;
import com.lzy.okgo.utils.HttpUtils;

public class CacheStrategyCall implements RequestCall {

    private CachePolicy policy = null;
    private Request request;

    public CacheStrategyCall(Request request) {
        this.request = request;
        this.policy = this.createPolicy();
    }

    private CachePolicy createPolicy() {
        switch (this.request.getCacheMode()) {
            default:
                break;
            case NO_CACHE:
                this.policy = new NoCachePolicy(this.request);
                break;
            case DEFAULT:
                this.policy = new DefaultCachePolicy(this.request);
                break;
            case IF_NONE_CACHE_REQUEST:
                this.policy = new IfNoneCachePolicy(this.request);
                break;
            case FIRST_CACHE_THEN_REQUEST:
                this.policy = new FirstCacheThenRequestPolicy(this.request);
                break;
            case REQUEST_FAILED_READ_CACHE:
                this.policy = new RequestFailedCachePolicy(this.request);
                break;
        }
        // A non-null getCachePolicy() takes precedence over whatever the switch chose. When the
        // switch hits default and it is null, the not-null check receives no policy.
        if (this.request.getCachePolicy() != null) {
            this.policy = this.request.getCachePolicy();
        }
        HttpUtils.checkNotNull(this.policy, "policy == null");
        return this.policy;
    }

    @Override
    public void execute(Callback callback) {
        HttpUtils.checkNotNull(callback, "callback == null");
        // prepareCache must run before executeWithCache, because its result is the cache argument
        // the policy acts on.
        CacheEntity cacheResult = this.policy.prepareCache();
        this.policy.executeWithCache(cacheResult, callback);
    }

    @Override
    public RequestCall clone() {
        // Builds a fresh policy from the same request instead of sharing this call's policy
        // object.
        return new CacheStrategyCall(this.request);
    }

}
