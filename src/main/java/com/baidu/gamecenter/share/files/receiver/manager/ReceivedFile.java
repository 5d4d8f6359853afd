/*
 * Describes one received file: a FileEntry plus the receive-side bookkeeping that
 * ReceivedFileDatabase writes and reads back, such as row id, download id, save path, state and
 * timestamps. Each field is a plain value set through its setter. The constructor only passes the
 * file type up to FileEntry.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

import com.baidu.gamecenter.share.files.FileEntry;

public class ReceivedFile extends FileEntry {

    /**
     * ReceivedFileDatabase.insert sets this to the new row id, to -1 when SQLite rejects the row,
     * or to 0 when the insert throws. update matches rows by this id.
     */
    private long id;
    private String fileName;
    private long downloadId;
    private String savePath;
    private int state;
    private long downloadTime;
    private long receiveTime;
    private int category;
    /**
     * ReceivedFileDatabase does not write this field or category; its original_path column is
     * filled from the inherited name.
     */
    private String originalPath;

    public ReceivedFile(int type) {
        super(type);
    }

    public void setCategory(int type) {
        this.category = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDownloadId(long id) {
        this.downloadId = id;
    }

    public void setFileName(String name) {
        this.fileName = name;
    }

    public void setDownloadTime(long time) {
        this.downloadTime = time;
    }

    public void setSavePath(String path) {
        this.savePath = path;
    }

    public void setReceiveTime(long time) {
        this.receiveTime = time;
    }

    public void setOriginalPath(String path) {
        this.originalPath = path;
    }

    public int getCategory() {
        return this.category;
    }

    public long getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getState() {
        return state;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public String getOriginalPath() {
        return this.originalPath;
    }

}
