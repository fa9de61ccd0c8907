package com.norvinor.library.bean.setting;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A settings-list row: a title, an optional summary line under it, and an object the page keeps
 * with the row to know what it stands for.
 */
public abstract class BaseCommonSettingBean implements MultiItemEntity {
    private String title;
    private String summary;
    private Object extraObject;

    public BaseCommonSettingBean(String title) {
        this.title = title;
    }

    public BaseCommonSettingBean(String title, String summary) {
        this.title = title;
        this.summary = summary;
    }

    public BaseCommonSettingBean(String title, String summary, Object extraObject) {
        this.title = title;
        this.summary = summary;
        this.extraObject = extraObject;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public Object getExtraObject() {
        return extraObject;
    }

    public void setExtraObject(Object extraObject) {
        this.extraObject = extraObject;
    }
}
