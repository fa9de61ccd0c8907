/*
 * Acts as an OkGo Converter that turns a response body into T, using the Class or fastjson
 * TypeReference given at construction. When a Class is set, it is always used over the
 * TypeReference.
 */
package com.norvinor.library.netWork;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import okhttp3.Response;
import okhttp3.ResponseBody;

import com.lzy.okgo.convert.Converter;

/**
 * <p>描述：用Json解析的自定义转换器</p>
 */
public class JsonConvert<T> implements Converter<T> {

    private TypeReference typeReference;
    private Class clazz;

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    public JsonConvert(TypeReference<T> typeReference) {
        this.typeReference = typeReference;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }

        T data = null;
        try {
            if (clazz != null) {
                // The classes are compared by identity: String returns the raw text, while
                // JSONObject and JSONArray go through JSON.parse, so the result is whatever value
                // the text parses to.
                if (clazz == String.class) {
                    data = (T) body.string();
                } else if (clazz == JSONObject.class) {
                    data = (T) JSON.parse(body.string());
                } else if (clazz == JSONArray.class) {
                    data = (T) JSON.parse(body.string()) ;
                } else {
                    data = (T) JSON.parseObject(body.string(), clazz);
                }
            } else {
                // Reached only through the TypeReference constructor, which keeps the full generic
                // type for parsing.
                data = (T) JSON.parseObject(body.string(), typeReference);
            }
        } finally {
            // The body is closed whether parsing succeeds or throws.
            body.close();
        }

        return data;

    }
}
