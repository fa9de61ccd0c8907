package com.norvinor.library.bean;

import java.io.Serializable;

/**
 * One step of a one-key macro: a key id (a button id, a Direction name or "SEND") and its action.
 */
public class OneKeyOperate implements Serializable {

    private Action action;
    private String keyId;

    public OneKeyOperate() {
    }

    public OneKeyOperate(Action action, String keyId) {
        this.action = action;
        this.keyId = keyId;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }
}
