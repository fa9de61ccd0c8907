/*
 * Supplies an OkGo Callback with do-nothing handlers, so a request can be sent and its result left
 * unused.
 */
package com.norvinor.library.netWork;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.base.Request;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.model.Progress;


/**
 * Callback whose methods do nothing, apart from printing the exception in onError.
 * convertResponse always returns null.
 */
public class EmptyCallback<T> implements Callback<T> {

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(Response<T> response) {

    }

    /**
     * onError is the only handler with an effect, and onSuccess receives a null body because
     * convertResponse yields nothing.
     */
    @Override
    public void onError(Response<T> response) {
        Throwable throwable = response.getException();
        throwable.printStackTrace();
    }

    @Override
    public void onCacheSuccess(Response<T> response) {

    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        return null;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {

    }

    @Override
    public void uploadProgress(Progress progress) {

    }

    @Override
    public void downloadProgress(Progress progress) {

    }
}
