/*
 * Server record of one cloud save, mapped from JSON by fastjson with the capitalised keys named in
 * each annotation. getItemType chooses the row layout from whether a cover URL is present. The
 * lock state lives in status, where 1 means locked and 0 unlocked; isLocked and switchStatus both
 * read that field and switchStatus rewrites it in place, so the server copy only changes if the
 * caller sends it back.
 */
package com.norvinor.library.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CloudStateBean implements Serializable, MultiItemEntity {

    @JSONField(name = "Id")
    private int id;
    /**
     * The server key is "EmuId", bound here to gameId; renaming the annotation breaks decoding.
     */
    @JSONField(name = "EmuId")
    private long gameId;
    @JSONField(name = "Title")
    private String title;
    @JSONField(name = "FileLink")
    private String fileLink;
    @JSONField(name = "FileSize")
    private long fileSize;
    @JSONField(name = "MD5")
    private String md5;
    @JSONField(name = "Cover")
    private String cover;
    /**
     * 0解锁 1锁定
     */
    @JSONField(name = "Status")
    private int status;
    @JSONField(name = "SaveTime")
    private String saveTime;

    public CloudStateBean() {
    }

    public CloudStateBean(int id, long gameId, String title, String fileLink, long fileSize, String md5, String cover, int status, String saveTime) {
        this.id = id;
        this.gameId = gameId;
        this.title = title;
        this.fileLink = fileLink;
        this.fileSize = fileSize;
        this.md5 = md5;
        this.cover = cover;
        this.status = status;
        this.saveTime = saveTime;
    }

    public String getCover() {
        return cover;
    }

    public String getFileLink() {
        return fileLink;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getGameId() {
        return gameId;
    }

    public int getId() {
        return id;
    }

    /**
     * A null or empty cover gives row type 1, any other value 0; the URL is not checked for
     * reachability.
     */
    @Override
    public int getItemType() {
        if (TextUtils.isEmpty(cover)) {
            return 1;
        }
        return 0;
    }

    public String getMd5() {
        return md5;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only the value 1 counts as locked; any other number reads as unlocked.
     */
    public boolean isLocked() {
        return status == 1;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Toggles between the two documented values: 1 becomes 0, and any other value, including
     * unexpected ones, becomes 1.
     */
    public void switchStatus() {
        if (isLocked()) {
            status = 0;
        } else {
            status = 1;
        }
    }
}
