// Stand-in for OkGo 3's com.lzy.okgo.cache.CacheEntity (not served): a cached answer of a request.
package com.lzy.okgo.cache;

public class CacheEntity<T> {

    private final T data;

    public CacheEntity(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
