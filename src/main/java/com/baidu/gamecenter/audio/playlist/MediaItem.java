/*
 * Describes one media entry, with a lazily cached yyyyMMdd date string of its add time and a
 * lazily created Thumbnail linked back to it; Playlist sorts and groups entries by these.
 */
package com.baidu.gamecenter.audio.playlist;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaItem {

    private int index;
    private String dateText = null;
    private long addTime;
    private String source;
    private Thumbnail cover;
    private int priority;
    private String title;
    /**
     * Shared by all items and not thread-safe, so formatting is done while synchronized on it; it
     * uses the default time zone.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    private int size;
    private String path;

    /**
     * addTime is treated as epoch milliseconds; the formatted text is cached until setAddTime
     * clears it.
     */
    public String getDateText() {
        if (dateText == null) {
            synchronized (DATE_FORMAT) {
                dateText = DATE_FORMAT.format(new Date(this.addTime));
            }
        }
        return dateText;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
        this.dateText = null;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getIndex() {
        return this.index;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getSource() {
        return this.source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Thumbnail getCover() {
        // Created on first access and reused afterwards.
        if (cover == null) {
            cover = new Thumbnail();
            cover.setItem(this);
        }
        return cover;

    }

    public long getAddTime() {
        return addTime;
    }

    @Override
    public String toString() {
        // Calls getDateText, so it also fills the date cache.
        return "src:" + this.source + "\n" +
                "id:" + this.index + "\n" +
                "addTime:" + this.addTime + "\n" +
                "addTimeStr:" + this.getDateText() + "\n" +
                "size:" + this.size + "\n"
                ;
    }
}
