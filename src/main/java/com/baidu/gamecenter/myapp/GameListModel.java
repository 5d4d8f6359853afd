/*
 * Observable model that holds open-server game entries and a gift map keyed by package name, both
 * parsed from a server response. refresh runs a RefreshTask through AsyncTaskBase. That task
 * either reparses the cached response or waits for NaturalUpdateChecker, then marks the model
 * changed and hands the games list and gift map to observers. needsRefresh chooses between the two
 * from the last check time saved in preferences. getGifts rereads and reparses the cache on the
 * calling thread.
 */
package com.baidu.gamecenter.myapp;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.data.OpenServerInfo;
import com.baidu.gamecenter.util.AsyncTaskBase;

public class GameListModel extends Observable {
    /**
     * Holds OpenServerInfo objects; each parseResponse clears and rebuilds it.
     */
    ArrayList games = new ArrayList();

    /**
     * Maps package_name to a GiftInfo that carries only the gift id.
     */
    HashMap giftMap = new HashMap();

    Context context;

    public GameListModel(Context context) {
        this.context = context;
    }

    // 使同包的刷新任务可以标记数据已变化
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    /**
     * Synchronized so that concurrent parses do not interleave clearing and filling. Observers
     * receive these same list and map instances, and a later parse clears them in place.
     */
    synchronized void parseResponse(String res) {
        try {
            // games is cleared before parsing, so a malformed or null response leaves it empty or
            // partly filled. Any exception is caught and printed, and giftMap keeps its old
            // entries if the failure comes before it is cleared.
            games.clear();
            JSONObject o = new JSONObject(res);
            JSONArray data = o.getJSONObject("result").getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                OpenServerInfo os = OpenServerInfo.parseFromJson(item);
                if (os != null) {
                    games.add(os);
                }
            }
            giftMap.clear();
            // The gift array is optional; a missing or empty one leaves giftMap empty.
            JSONArray have_game_gift = o.getJSONObject("result").optJSONArray(
                    "hava_game_gift");
            if (have_game_gift != null && have_game_gift.length() > 0) {
                for (int i = 0; i < have_game_gift.length(); i++) {
                    JSONObject gift = have_game_gift.getJSONObject(i);
                    GiftInfo giftInfo = new GiftInfo();
                    // gift_id defaults to 0 when absent, but a missing package_name throws and
                    // stops parsing the remaining gifts.
                    giftInfo.setGiftId(gift.optInt("gift_id"));
                    AppInfo appInfo = new AppInfo();
                    appInfo.setPackageid(gift.optString("packageid"));
                    appInfo.setPackageName(gift.getString("package_name"));
                    giftMap.put(gift.getString("package_name"), giftInfo);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the key is missing, which makes needsRefresh return true.
     */
    private long lastUpdateTime() {
        SharedPreferences pref = context.getSharedPreferences(
                "settings_preference", Context.MODE_PRIVATE);

        return pref.getLong(NaturalUpdateChecker.getInstance(context)
                .getLastCheckKey(), 0);
    }

    /**
     * Reads the cache file named by NaturalUpdateChecker.getServerFlag in one read, sizing the
     * buffer from available(); returns null if the file cannot be opened or read.
     */
    final String readCache() {
        String serverTestStr = null;
        FileInputStream fin = null;
        try {
            fin = context.openFileInput(NaturalUpdateChecker.getServerFlag());
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            // Decoded with the platform default charset.
            serverTestStr = new String(buffer);
            fin.close();
            fin = null;
        } catch (Exception ioe) {
            ioe.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return serverTestStr;
    }

    public void refresh(boolean forceRefresh) {
        AsyncTaskBase.execute(new RefreshTask(this, forceRefresh));
    }

    /**
     * Refreshes when more than 24 hours have passed, or when the last check fell on a different
     * day with days starting at 08:00, because both times are shifted back 8 hours before
     * comparing. For example, a check at 07:30 and now 09:00 on the same date become 23:30 the day
     * before and 01:00 today, so it returns true.
     */
    public boolean needsRefresh() {
        long lastupdate = lastUpdateTime();
        if (System.currentTimeMillis() - lastupdate > 24 * 60 * 60 * 1000) {
            return true;
        }
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(lastupdate);
        d.add(Calendar.HOUR, -8);
        Calendar now = Calendar.getInstance();
        now.add(Calendar.HOUR, -8);
        return d.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Parses on the calling thread and returns the shared giftMap instance.
     */
    public HashMap getGifts() {
        String res = readCache();
        parseResponse(res);
        return giftMap;
    }
}
