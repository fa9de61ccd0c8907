// Stand-in for OkGo 3's com.lzy.okgo.utils.HttpUtils (not served): the not-null check.
package com.lzy.okgo.utils;

public class HttpUtils {

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
