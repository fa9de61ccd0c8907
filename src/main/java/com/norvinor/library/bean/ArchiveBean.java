/*
 * Holds one local save-state entry and decides which list row layout it gets. getItemType returns
 * ITEM_TYPE_WITH_PIC only when the screenshot path is non-empty and the file exists on disk, so a
 * removed screenshot falls back to the no-picture row. The type field marks the kind of save with
 * one of the constants below, and the constructor passes the remaining fields to the base class.
 */
package com.norvinor.library.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;

/**
 * 存档数据实体类
 */

public class ArchiveBean extends BaseLocalArchiveBean implements MultiItemEntity {

    public static final int ITEM_TYPE_WITH_PIC = 0;
    public static final int ITEM_TYPE_NO_PIC = 1;
    /**
     * 普通存档
     */
    public static final int NORMAL = 0;
    /**
     * 快速存档
     */
    public static final int FAST = 1;
    /**
     * 自动存档
     */
    public static final int AUTO = 2;
    /**
     * 网络存档
     */
    public static final int NETWORK = 9;

    /**
     * Marker annotation for the save kind. It has no retention or value restriction, so any int
     * still compiles where it is used.
     */
    public @interface Type {
    }

    @Type
    private int type;

    public ArchiveBean() {
    }

    public ArchiveBean(@Type int type, int gameId, String archiveName, String localPicturePath, String filePath, String fileTime) {
        super(gameId, archiveName, localPicturePath, filePath, fileTime);
        this.type = type;
    }

    /**
     * Checks the disk on each call, so the row type can change between list refreshes if the
     * screenshot file is deleted.
     */
    @Override
    public int getItemType() {
        if (TextUtils.isEmpty(getLocalPicturePath())) {
            return ITEM_TYPE_NO_PIC;
        }
        File pic = new File(getLocalPicturePath());
        if (!pic.exists()) {
            return ITEM_TYPE_NO_PIC;
        }
        return ITEM_TYPE_WITH_PIC;
    }

    @Type
    public int getType() {
        return type;
    }

    public void setType(@Type int type) {
        this.type = type;
    }
}
