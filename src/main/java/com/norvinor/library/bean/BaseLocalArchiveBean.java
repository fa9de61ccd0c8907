package com.norvinor.library.bean;

/**
 * A save state kept on this device: its slot or id, its name, the time shown for it, its picture
 * and its file.
 */
public class BaseLocalArchiveBean {

    private int id;
    private String name;
    private String localPicturePath;
    private String localFilePath;
    private String fileTime;

    public BaseLocalArchiveBean() {
    }

    public BaseLocalArchiveBean(int id, String name, String localPicturePath, String localFilePath, String fileTime) {
        this.id = id;
        this.name = name;
        this.localPicturePath = localPicturePath;
        this.localFilePath = localFilePath;
        this.fileTime = fileTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalPicturePath() {
        return localPicturePath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getFileTime() {
        return fileTime;
    }
}
