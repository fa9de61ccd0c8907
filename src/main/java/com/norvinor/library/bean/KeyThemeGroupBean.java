package com.norvinor.library.bean;

/**
 * Plain holder for a key-theme group: an id, a display name and an untyped extra object the caller
 * attaches and must cast back itself.
 */
public class KeyThemeGroupBean {

    private String id;
    private String name;
    /**
     * Untyped so callers can attach any payload; null when built with the two-argument
     * constructor.
     */
    private Object extra;

    public KeyThemeGroupBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public KeyThemeGroupBean(String id, String name, Object extra) {
        this.id = id;
        this.name = name;
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
