package com.norvinor.library.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The web service's answer without data: code 0 means success, any other code carries the
 * reason in the message.
 */
public class SimpleResponseBean implements Serializable {

    @JSONField(name = "Code")
    private int code;
    @JSONField(name = "Message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
