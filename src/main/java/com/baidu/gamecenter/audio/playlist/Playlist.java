/*
 * Holds a list of MediaItems and lays them out for a grid of a given width, newest first, with
 * each add-date group starting on a fresh row. buildGrid rebuilds gridItems from items, so the
 * grid is stale until it is called again after items change.
 */
package com.baidu.gamecenter.audio.playlist;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Playlist {

    private String key;
    private List items = new ArrayList();
    private List queue = new ArrayList();
    private String name;
    private List gridItems = new ArrayList();

    public Playlist(String s) {
        key = s;
    }

    /**
     * The context is not used.
     */
    public String getName(Context context) {
        return name;
    }

    public List getItems() {
        return items;
    }

    public void buildGrid(int width) {
        gridItems.clear();
        LinkedList sorted = new LinkedList();
        MediaItem item;
        // Insertion sort by addTime, newest first; an item goes before the first strictly older
        // one, so equal times keep their input order.
        for (Iterator list = items.iterator(); list.hasNext(); ) {
            item = (MediaItem) list.next();
            int pos;
            for (pos = 0; pos < sorted.size(); pos++) {
                MediaItem other = (MediaItem) sorted.get(pos);
                if (item.getAddTime() > other.getAddTime()) {
                    sorted.add(pos, item);
                    break;
                }
            }

            if (pos == sorted.size()) {
                sorted.add(item);
            }
        }

        String lastDate = null;
        int index = 0;

        MediaItem item2;
        for (Iterator remain = sorted.iterator(); remain.hasNext(); index++) {
            item2 = (MediaItem) remain.next();
            if (!item2.getDateText().equals(lastDate)) {
                // pad the row with empty items so each date starts on a new row
                int padding = (width - index % width) % width;
                for (int columnIdx = 0; columnIdx < padding; columnIdx++) {
                    gridItems.add(new MediaItem());
                    index++;
                }
            }

            gridItems.add(item2);
            lastDate = item2.getDateText();
        }

    }

    public void setName(String s) {
        name = s;
    }

    public List getGridItems() {
        return gridItems;
    }

    public String getName() {
        return name;
    }
}
