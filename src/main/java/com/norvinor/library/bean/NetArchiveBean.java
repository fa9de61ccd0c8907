/*
 * Holds one shared save that fastjson parses from the service's JSON. Each capitalised JSON key is
 * mapped onto a field by its @JSONField name. The getters pass the parsed values to the rest of
 * the app, and the setters let fastjson fill the object.
 */
package com.norvinor.library.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A shared save as Get.aspx (Act=getSaveShare) describes it: title, text, cover, file link, its
 * MD5 and the save's time.
 */
public class NetArchiveBean {

    @JSONField(name = "Id")
    private int id;
    /**
     * The JSON key Title fills name, so getName returns the share's title; there is no separate
     * name key.
     */
    @JSONField(name = "Title")
    private String name;
    @JSONField(name = "Content")
    private String content;
    @JSONField(name = "Cover")
    private String cover;
    @JSONField(name = "FileLink")
    private String fileLink;
    /**
     * Kept as the text the service sends; nothing in this class computes or compares it.
     */
    @JSONField(name = "MD5")
    private String md5;
    @JSONField(name = "FileTime")
    private String fileTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFileTime() {
        return fileTime;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }
}
