package com.norvinor.library.db.bean;

/**
 * A save state's record in the local store: the name the user gave it, keyed by its file path.
 */
public class DBSaveStateBean {

    private String name;
    private String desc;
    private String filePath;

    public DBSaveStateBean(String name, String desc, String filePath) {
        this.name = name;
        this.desc = desc;
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getFilePath() {
        return filePath;
    }
}
