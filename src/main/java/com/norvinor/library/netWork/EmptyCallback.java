package com.norvinor.library.netWork;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.base.Request;

import model.HttpResponse;
import model.Progress;

import okhttp3.Response;

/**
 * Callback whose methods do nothing, apart from printing the exception in a. g always returns
 * null.
 */
public class EmptyCallback<T> implements Callback<T> {

    @Override
    public void c() {

    }

    @Override
    public void b(HttpResponse<T> response) {

    }

    @Override
    public void a(HttpResponse<T> response) {
        Throwable throwable = response.getException();
        throwable.printStackTrace();
    }

    @Override
    public void h(HttpResponse<T> response) {

    }

    @Override
    public T g(Response response) throws Throwable {
        return null;
    }

    @Override
    public void e(Request<T, ? extends Request> request) {

    }

    @Override
    public void d(Progress progress) {

    }

    @Override
    public void f(Progress progress) {

    }
}
