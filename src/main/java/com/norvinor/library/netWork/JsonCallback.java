/*
 * Parses the response body with fastjson into T, whose type is taken from the callback's generic
 * superclass. When checkCode is set, a SimpleResponseBean with a non-zero code is turned into an
 * exception, so OkGo routes the request to onError. onError then shows a toast chosen by the
 * response code.
 */
package com.norvinor.library.netWork;

import android.text.TextUtils;

import com.norvinor.StringResourceIds;
import com.norvinor.library.bean.SimpleResponseBean;
import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.Type;

import app.util.ToastUtil;
import app.util.TypeUtils;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <p>描述：Json解析自定义泛型的回调</p>
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    /**
     * Defaults to true through the no-argument constructor.
     */
    private final boolean checkCode;
    private Type type;
    private Class clazz;
    public JsonCallback() {
        checkCode = true;
    }

    public JsonCallback(boolean checkCode) {
        this.checkCode = checkCode;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
        //对代码进行过滤
        int code = response.code();
        // -1 shows the no-network message. 200 shows the exception's own message, or a generic
        // service error if there is none, and every other code shows the generic service error.
        switch (code) {
            case -1:
                ToastUtil.showToast(StringResourceIds.emu_lib_unavailable_network);
                break;
            case 200:
                // With an HTTP 200 reply, this is where the server Message thrown by
                // convertResponse reaches the user.
                Throwable throwable = response.getException();
                if (null == throwable || TextUtils.isEmpty(throwable.getMessage())){
                    ToastUtil.showToast(StringResourceIds.emu_lib_service_exception);
                }else{
                    ToastUtil.showText(throwable.getMessage());
                }
                break;
            default:
                ToastUtil.showToast(StringResourceIds.emu_lib_service_exception);
                break;

        }

    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }

        T data = null;
        try {
            if (type != null) {
                data = JSON.parseObject(body.string(), type);
            } else if (clazz != null) {
                data = (T) JSON.parseObject(body.string(), clazz);
            } else {
                // Needs a subclass that names T concretely, for example new
                // JsonCallback<MyBean>(){}.
                Type type = TypeUtils.getFirstTypeArgument(getClass().getGenericSuperclass());
                data = JSON.parseObject(body.string(), type);
            }

            // For {"Code":3,"Message":"x"} with T a SimpleResponseBean, this throws "x"; a Code of
            // 0 or any other type of T passes through.
            if (checkCode) {
                if (data instanceof SimpleResponseBean) {
                    if (((SimpleResponseBean) data).getCode() != 0) {
                        throw new IllegalStateException(((SimpleResponseBean) data).getMessage());
                    }
                }
            }
        } finally {
            // The body is closed even when parsing or the code check throws.
            body.close();
        }

        return data;
    }
}
