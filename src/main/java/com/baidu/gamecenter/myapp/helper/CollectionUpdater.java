/*
 * Refreshes stored details for the apps in the category store. startUpdate builds a signed request
 * url from device info and an optional encoded user id, then starts a CollectionUpdateThread. That
 * thread takes its body from buildPackageJson, a JSON array of package names, and passes the
 * server reply to handleResponse. handleResponse merges the server records into the store's own
 * AppItem objects, skipping apps being downloaded and apps whose data has not changed. It saves
 * the changed items through FavoritesDao and broadcasts a refresh to this app's package. Both
 * buildPackageJson and handleResponse run on the worker thread, not on the caller's.
 */
package com.baidu.gamecenter.myapp.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.db.FavoritesDao;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Update collected items
 */
public final class CollectionUpdater {
    private static CollectionUpdater instance = null;
    /**
     * Package-private because CollectionUpdateThread reads it to build its HTTP client.
     */
    Context context = null;
    private AppManager appManager = null;

    private CollectionUpdater(Context context) {
        this.context = context.getApplicationContext();
        this.appManager = AppManager.getInstance(context);
    }

    /**
     * Only the first caller's context is kept.
     */
    public synchronized static CollectionUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new CollectionUpdater(context);
        }
        return instance;
    }

    /**
     * Expects a body like
     * {"retcode":"0","data":[{"packagename":"a.b","versioncode":3,"score":4,"downloadnum":"10",...}]}.
     * A null body or a JSON error leaves everything untouched.
     */
    void handleResponse(InputStream in) {
        String result = NetworkUtils.readStreamAsString(in);
        if (result == null) {
            return;
        }
        ArrayList<AppItem> favoriteItems = null;
        ArrayList<AppItem> newerItems = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            String retCode = jsonObject.optString("retcode");
            // Only retcode 0 gets through. A non-numeric retcode throws NumberFormatException,
            // which is not caught here and ends the worker thread through its own catch.
            if (!TextUtils.isEmpty(retCode) && Integer.valueOf(retCode) != 1
                    && Integer.valueOf(retCode) == 0) {// 检查更新成功
                // optJSONArray gives null when "data" is missing, and the length call then throws,
                // which the worker thread catches.
                JSONArray appArray = jsonObject.optJSONArray("data");
                if (appArray.length() > 0) {
                    favoriteItems = new ArrayList<AppItem>();
                    newerItems = new ArrayList<AppItem>();
                    for (int i = 0; i < appArray.length(); ++i) {
                        jsonObject = appArray.getJSONObject(i);
                        AppItem appItem = new AppItem();
                        String packageName = jsonObject.optString("packagename");
                        int newverCode = jsonObject.optInt("versioncode");
                        int score = jsonObject.optInt("score");
                        String downloadCnt = jsonObject.optString("downloadnum");
                        // The new key combines the package name with the server's version code and
                        // is applied only to items that get updated.
                        String key = AppUtils.makeAppKey(packageName, newverCode);
                        // The lookup returns the store's own object, so every setter below changes
                        // the shared item in place.
                        appItem = appManager.getCategoryStoreForQuery().getByKey(
                                packageName);
                        if (appItem == null) {
                            continue;
                        }
                        // 正在下载的不进行版本信息刷新
                        if (appManager.getDownloadingItems()
                                .containsKey(appItem.getKey())) {
                            continue;
                        }
                        // 如果本地已安装版本和服务器最新一致也不再刷新
                        if (appItem.versionCode == newverCode
                                && appItem.getScore() == score
                                && appItem.getDownloadNum().equals(downloadCnt)) {
                            continue;
                        }
                        appItem.setKey(key);
                        appItem.versionName = jsonObject.optString("versionname");
                        appItem.name = jsonObject.optString("downurl");
                        appItem.versionCode = newverCode;
                        appItem.setSignMd5(jsonObject.optString("signmd5"));
                        appItem.url = jsonObject.optString("tj");
                        appItem.setUpdatableDate(jsonObject
                                .optString("updatetime"));
                        appItem.setScore(score);
                        appItem.setDownloadNum(downloadCnt);
                        appItem.setApkSizeText(jsonObject.optString("apksize"));
                        newerItems.add(appItem);
                    }
                    // A second pass checks the new keys, so an item whose new version is already
                    // downloading is not saved, though its fields were already changed in place.
                    for (int i = 0; i < newerItems.size(); ++i) {
                        AppItem item = newerItems.get(i);
                        if (appManager.getDownloadingItems().containsKey(item.getKey())) {
                            continue;
                        }
                        favoriteItems.add(item);
                    }
                    // Saves and broadcasts only when at least one item changed; setPackage limits
                    // the broadcast to this app.
                    if (favoriteItems.size() > 0) {
                        FavoritesDao.getInstance(context).saveAll(favoriteItems);
                        // 发送刷新UI广播
                        Intent broadIntent = new Intent(
                                "com.baidu.gamecenter.action.REFRESHCOLLECTION");
                        broadIntent.setPackage(context.getPackageName());
                        context.sendBroadcast(broadIntent);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 生成收藏列表的Json数据
     */
    final byte[] buildPackageJson() {
        byte[] binData = null;
        try {
            JSONArray item = new JSONArray();
            ArrayList<AppItem> appItems = appManager.getCategoryStoreForQuery()
                    .getAll();
            for (int i = 0; i < appItems.size(); i++) {
                AppItem appItem = appItems.get(i);
                String packageName = appItem.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    item.put(packageName);
                }
            }
            String jsonBody = item.toString();
            if (item.length() == 0) {
                return null;
            }
            binData = jsonBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            binData = null;
        }

        return binData;
    }

    /**
     * Builds collectionUrl + "&deviceinfo=" + info and, when a user id other than "0" exists, +
     * "&passid=" + the encoded id. The base url must therefore already carry a query string. Each
     * call starts a new thread and returns at once.
     */
    public void startUpdate() {
        final StringBuilder requrl = new StringBuilder();
        // 生成http请求url串
        String deviceInfo = DeviceInfo.getInstance(context).getInfo();
        requrl.append(UrlConfig.getInstance(context).getCollectionUrl())
                .append("&deviceinfo=").append(deviceInfo);
        String passid = LoginManager.getInstance(context).getUserId();
        if (!TextUtils.isEmpty(passid) && !passid.equals("0")) {
            try {
                // If encoding fails, the raw id is appended.
                passid = URLEncoder.encode(passid, "utf-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.error("CollectionUpdater", e.getMessage());
            }
            requrl.append("&passid=").append(passid);
        }
        String rawUrl = DeviceInfo.getInstance(context).signUrl(requrl.toString());
        new CollectionUpdateThread(this, rawUrl).start();
    }
}
