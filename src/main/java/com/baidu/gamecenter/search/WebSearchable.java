/*
 * Fetches web search suggestions for a keyword and keeps the latest parsed list. notifySearchStart
 * builds the request URL and starts a QueryWorker thread. That thread calls parseResponse to
 * refill results, notifyHistoryChanged if it is still current, and notifySearchEnd when done. Only
 * one worker is current at a time: a new request or refresh interrupts the previous one.
 */
package com.baidu.gamecenter.search;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSearchable extends SearchProvider {
    private int mode = 0;
    Context context;
    private QueryWorker currentWorker;
    /**
     * Refilled by parseResponse on the worker thread; getItems returns this same list, not a copy.
     */
    private ArrayList results;

    public WebSearchable(Context ctx, int mode) {
        super(ctx, mode);
        context = ctx;
        results = new ArrayList();
        // Only mode 2 is kept; every other mode falls back to 0
        switch (mode) {
            case 2:
                this.mode = 2;
                break;
            default:
                this.mode = 0;
                break;
        }
    }

    private void requestSuggestions(String query) {
        // Empty text and a missing connection both end the search at once, without starting a
        // worker.
        if (TextUtils.isEmpty(query)) {
            notifySearchEnd();
        } else if (!isNetworkAvailable()) {
            LogUtil.error("WebSearchable", "Not connected to network.");
            notifySearchEnd();
        } else {
            try {
                // Encoding before formatting puts escaped text into the URL template; for example,
                // a b becomes a+b.
                query = URLEncoder.encode(query, "UTF-8");
                query = String.format(UrlConfig.getInstance(context).getSuggestUrl(), new Object[]{query});
                query = DeviceInfo.getInstance(context).processUrl(query);
                QueryWorker worker = new QueryWorker(this, query);
                // Replacing before start interrupts the previous worker before the new one runs.
                replaceWorker(worker);
                worker.start();
            } catch (Exception e) {
                LogUtil.info("WebSearchable", e);
            }
        }
    }

    final synchronized void parseResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // A missing error_no also reads as 0. Any other value leaves the previous results
            // untouched.
            if (object.optInt("error_no") == 0) {
                JSONObject result = null;
                JSONArray array = null;
                results.clear();
                result = object.optJSONObject("result");
                if (result != null) {
                    array = result.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            Suggestion suggestion = Suggestion.fromJson(array.optJSONObject(i));
                            // Each entry is tagged with source type web.
                            suggestion.setSourceType("web");
                            results.add(suggestion);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.info("WebSearchable", e);
        }
    }

    private boolean isNetworkAvailable() {
        NetworkInfo networkInfo = getNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    public synchronized void replaceWorker(QueryWorker worker) {
        if (currentWorker != null) {
            // The interrupt only flags the old thread. QueryWorker checks the flag once, and
            // isCurrentWorker gates its notification.
            currentWorker.interrupt();
        }
        currentWorker = worker;
    }

    @Override
    public void notifySearchStart(String keyword) {
        super.notifySearchStart(keyword);
        requestSuggestions(keyword);
    }

    public synchronized boolean isCurrentWorker(QueryWorker worker) {
        return currentWorker == worker;
    }

    @Override
    public List getItems() {
        return results;
    }

    @Override
    public void refresh() {
        notifySearchEnd();
        // Clearing the current worker makes any running request non-current, so its results are
        // never announced.
        replaceWorker(null);
    }
}
