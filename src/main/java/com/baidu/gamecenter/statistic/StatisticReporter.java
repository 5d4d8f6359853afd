package com.baidu.gamecenter.statistic;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records which main tabs, list tabs and banner entries the user opens, in the same
 * {event: [time, values...]} shape as {@link StatisticProcessor}, and hands them to
 * {@link LocalStore} on {@link #flush()} (or once more than 20 wait).
 */
public final class StatisticReporter {

    static final String EVENT_TAB_SHOWN = "tab_shown";
    static final String EVENT_TAB_SELECTED = "tab_selected";
    static final String EVENT_ENTRY_CLICK = "entry_click";
    static final String EVENT_TAB_VISIT = "tab_visit";

    private static StatisticReporter instance;

    private final Context context;
    private final List<JSONObject> pending = new ArrayList<JSONObject>();

    private StatisticReporter(Context context) {
        this.context = context;
    }

    public static synchronized StatisticReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticReporter(context.getApplicationContext());
        }
        return instance;
    }

    /** The main tab shown when the main screen opens or is sent to a tab. */
    public void recordTab(int index, String name) {
        add(EVENT_TAB_SHOWN, String.valueOf(index), name);
    }

    /** A main tab the user picked. */
    public void reportTabSelected(int index, String name) {
        add(EVENT_TAB_SELECTED, String.valueOf(index), name);
    }

    /** A banner or entry opened; serial tells its place. */
    public void reportClick(int serial, String name, String dataUrl) {
        add(EVENT_ENTRY_CLICK, String.valueOf(serial), name, dataUrl);
    }

    /** A list tab that started loading. */
    public void addTabVisit(int tabId, String name) {
        add(EVENT_TAB_VISIT, String.valueOf(tabId), name);
    }

    private void add(String event, String... values) {
        LocalStore store = LocalStore.getInstance(context);
        if (!store.isAvailable(context)) {
            return;
        }
        JSONArray array = new JSONArray();
        array.put(String.valueOf(System.currentTimeMillis()));
        for (String v : values) {
            array.put(v == null ? "" : v);
        }
        JSONObject entry = new JSONObject();
        try {
            entry.put(event, array);
        } catch (JSONException e) {
            return;
        }
        boolean full;
        synchronized (pending) {
            pending.add(entry);
            full = pending.size() > 20;
        }
        if (full) {
            flush();
        }
    }

    /** Moves the waiting records to the store. */
    public void flush() {
        List<JSONObject> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<JSONObject>(pending);
            pending.clear();
        }
        LocalStore.getInstance(context).appendRecords(LocalStore.PENDING_RECORDS, batch);
    }
}
