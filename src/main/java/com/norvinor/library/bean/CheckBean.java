package com.norvinor.library.bean;

/**
 * One row of a list that shows a check mark on the chosen entry.
 */
public class CheckBean<T> {

    private T data;
    private boolean checked;

    public CheckBean(T data) {
        this.data = data;
    }

    public CheckBean(T data, boolean checked) {
        this.data = data;
        this.checked = checked;
    }

    public T getData() {
        return data;
    }

    public boolean isChecked() {
        return checked;
    }

    public CheckBean<T> setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }
}
