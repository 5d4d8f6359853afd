package com.baidu.gamecenter.search.data;

import android.content.Context;

import com.baidu.gamecenter.search.Suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns stored history rows into the entries the search list shows.
 */
public final class HotwordRepository {

    private HotwordRepository() {
    }

    /**
     * Opens the history database on a background thread, so the first history lookup of the
     * search screen does not wait for it to be created. Does nothing before
     * SearchDataManager.getInstance has run.
     */
    public static void preload() {
        final SearchDataManager manager = SearchDataManager.peekInstance();
        if (manager == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                manager.helper.getReadableDatabase();
            }
        }, "SearchHistoryPreload").start();
    }

    /**
     * History entries are pinned: the list shows them with the history icon and lets a swipe
     * delete them. The first entry is the selected one.
     */
    public static List buildHistory(List rows, Context context) {
        ArrayList history = new ArrayList();
        if (rows == null) {
            return history;
        }
        for (Object row : rows) {
            Suggestion item = (Suggestion) row;
            item.pinned = true;
            item.setSelected(history.isEmpty());
            history.add(item);
        }
        return history;
    }
}
