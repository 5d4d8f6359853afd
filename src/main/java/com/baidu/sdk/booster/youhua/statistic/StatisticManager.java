/*
 * Queues statistic events as a JSON array in shared preferences and uploads them in one POST to
 * the log server. addEvent appends. send starts a background thread only when no upload is in
 * flight and events exist. sendNow posts a snapshot and, on HTTP 200, deletes exactly that many
 * events from the front, keeping any added in the meantime. Event writes and the sending flag are
 * guarded by this object's lock, while the network call runs outside it.
 */
package com.baidu.sdk.booster.youhua.statistic;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.sdk.booster.util.Base64;
import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.util.StatisticType;
import com.baidu.sdk.booster.youhua.config.BaiduParamManager;
import com.baidu.sdk.booster.youhua.config.ConfigFetcher;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存统计事件，并把它们发往日志服务器（ConfigFetcher.getLogServerUrl）。
 * 事件以JSON数组保存在"booster_statistic"的"events"中，发送成功后删除已发送的事件。
 */
public final class StatisticManager {

    private static final boolean DEBUG = BoosterPrefs.debugEnabled;

    private static StatisticManager instance;

    private final Context context;

    private final SharedPreferences prefs;

    /**
     * Set by send and cleared in sendNow's finally block; while it is set, send starts no new
     * thread.
     */
    private boolean sending;

    private StatisticManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(StatisticScheduler.PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized StatisticManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticManager(context);
        }
        return instance;
    }

    synchronized void addEvent(String eventId, String value) {
        JSONArray events = loadEvents();
        try {
            events.put(new JSONObject().put("id", eventId).put("value", value)
                    .put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            // A JSON error drops this event without touching the saved ones.
            return;
        }
        // The whole array is rewritten each time, and commit writes it synchronously.
        prefs.edit().putString("events", events.toString()).commit();
    }

    private JSONArray loadEvents() {
        try {
            return new JSONArray(prefs.getString("events", "[]"));
        } catch (JSONException e) {
            // Unparseable saved data is treated as empty, so the next addEvent overwrites it.
            return new JSONArray();
        }
    }

    /**
     * 到了发送时间就发送保存的事件
     *
     * @param tag 触发者，仅用于日志
     */
    public void report(String tag) {
        if (StatisticScheduler.getInstance(context).isDue(System.currentTimeMillis())) {
            send(tag);
        }
    }

    /**
     * 在后台线程发送全部保存的事件
     */
    synchronized void send(String tag) {
        // An empty queue or a running upload makes this call do nothing.
        if (sending || loadEvents().length() == 0) {
            return;
        }
        sending = true;
        if (DEBUG) {
            Log.d("StatisticManager", "send statistic, by " + tag);
        }
        Thread t = new StatisticSendThread(this);
        t.setName("T-BoosterStatistic");
        t.start();
    }

    /**
     * 发送一次：数据为Base64编码的JSON，类型UE_STATISTIC；HTTP 200时删除已发送的事件
     */
    void sendNow() {
        JSONArray events;
        synchronized (this) {
            // Only the read is locked, so events added during the upload are appended after the
            // ones in this snapshot.
            events = loadEvents();
        }
        ProxyHttpClient client = null;
        try {
            JSONObject body = new JSONObject();
            body.put("type", StatisticType.UE_STATISTIC.name().toLowerCase());
            body.put("data", events);
            String url = BaiduParamManager.getInstance(context).buildUrl(ConfigFetcher.getLogServerUrl(context));
            HttpPost post = new HttpPost(url);
            // Flags 2|8 mean no line breaks and the URL-safe alphabet ('-' and '_'), with padding
            // kept.
            post.setEntity(new StringEntity("ue=" + Base64.encodeToString(body.toString().getBytes("UTF-8"), 2 | 8)));
            post.setHeader("Content-Type", "application/x-www-form-urlencoded");
            client = new ProxyHttpClient(context);
            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == 200) {
                synchronized (this) {
                    JSONArray all = loadEvents();
                    JSONArray rest = new JSONArray();
                    // The first events.length() saved entries are the ones just sent, because
                    // addEvent only appends. For example, 5 sent and 7 saved leaves the last 2.
                    for (int i = events.length(); i < all.length(); i++) {
                        rest.put(all.get(i));
                    }
                    prefs.edit().putString("events", rest.toString()).commit();
                }
                // The last send time moves only on HTTP 200, so any other status or an exception
                // leaves both the events and the schedule as they were.
                StatisticScheduler.getInstance(context).setLastSendTime(System.currentTimeMillis());
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.e("StatisticManager", "send fail: " + e);
            }
        } finally {
            if (client != null) {
                client.close();
            }
            synchronized (this) {
                // The flag is cleared even on failure, so a later send can try again.
                sending = false;
            }
        }
    }
}
