package com.norvinor.library.netWork;

import com.alibaba.fastjson.annotation.JSONField;
import com.norvinor.library.bean.SimpleResponseBean;

/**
 * The web service's answer with its Data, parsed into T.
 */
public class BaseBean<T> extends SimpleResponseBean {

    @JSONField(name = "Data")
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
