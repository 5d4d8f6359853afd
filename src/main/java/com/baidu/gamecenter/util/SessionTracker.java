package com.baidu.gamecenter.util;

import android.app.Activity;
import android.content.Context;

import com.baidu.gamecenter.statistic.LocalStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use sessions and time on each screen. A session starts on the first screen shown, or again
 * when the app comes back after more than 30 seconds away; each screen's time from resume to
 * pause is recorded. Records go to the statistics {@link LocalStore} as
 * {"session_start": [time]} and {"page_time": [time, screen, milliseconds]}.
 */
public final class SessionTracker {

    static final String EVENT_SESSION_START = "session_start";
    static final String EVENT_PAGE_TIME = "page_time";

    /** Away longer than this, the next screen starts a new session. */
    static final long SESSION_GAP_MS = 30000L;

    private static Context appContext;
    private static boolean inSession;
    private static long lastPauseTime;
    private static final HashMap<String, Long> resumeTimes = new HashMap<String, Long>();

    private SessionTracker() {
    }

    public static synchronized void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /** Starts a new session now. */
    public static synchronized void start(Context context) {
        init(context);
        startSession(System.currentTimeMillis());
    }

    /** Forgets the session and the screens in progress. */
    public static synchronized void reset() {
        inSession = false;
        lastPauseTime = 0L;
        resumeTimes.clear();
    }

    public static synchronized void resume(Activity activity) {
        init(activity);
        long now = System.currentTimeMillis();
        if (!inSession || (lastPauseTime > 0 && now - lastPauseTime > SESSION_GAP_MS)) {
            startSession(now);
        }
        resumeTimes.put(activity.getClass().getName(), now);
    }

    public static synchronized void pause(Activity activity) {
        init(activity);
        long now = System.currentTimeMillis();
        lastPauseTime = now;
        Long since = resumeTimes.remove(activity.getClass().getName());
        if (since != null) {
            record(EVENT_PAGE_TIME, now, activity.getClass().getSimpleName(), String.valueOf(now - since));
        }
    }

    /** Same as {@link #resume(Activity)}, for screens that report themselves. */
    public static void onPageResume(Activity activity) {
        resume(activity);
    }

    /** Same as {@link #pause(Activity)}, for screens that report themselves. */
    public static void onPagePause(Activity activity) {
        pause(activity);
    }

    private static void startSession(long now) {
        inSession = true;
        lastPauseTime = 0L;
        record(EVENT_SESSION_START, now);
    }

    private static void record(String event, long time, String... values) {
        if (appContext == null) {
            return;
        }
        LocalStore store = LocalStore.getInstance(appContext);
        if (!store.isAvailable(appContext)) {
            return;
        }
        JSONArray array = new JSONArray();
        array.put(String.valueOf(time));
        for (String v : values) {
            array.put(v);
        }
        JSONObject entry = new JSONObject();
        try {
            entry.put(event, array);
        } catch (JSONException e) {
            return;
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        list.add(entry);
        store.appendRecords(LocalStore.PENDING_RECORDS, list);
    }
}
