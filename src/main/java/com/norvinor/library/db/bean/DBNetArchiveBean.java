/*
 * Carries one downloaded shared save as a local record. Every field is set once in the constructor
 * and is only read back through the getters, so a changed record needs a new object.
 */
package com.norvinor.library.db.bean;

/**
 * A downloaded shared save's record in the local store, keyed by the share id.
 */
public class DBNetArchiveBean {

    private int id;
    private String name;
    private String desc;
    private String createTime;
    private String coverPath;
    private String archivePath;
    /**
     * createTime and fileTime are both kept as plain strings, so any parsing or ordering is left
     * to the caller.
     */
    private String fileTime;

    public DBNetArchiveBean(int id, String name, String desc, String createTime, String coverPath, String archivePath, String fileTime) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.createTime = createTime;
        this.coverPath = coverPath;
        this.archivePath = archivePath;
        this.fileTime = fileTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getArchivePath() {
        return archivePath;
    }

    public String getFileTime() {
        return fileTime;
    }
}
