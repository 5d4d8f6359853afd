/*
 * Keeps a process-wide cache of apps and gifts backed by RubbleAppInfoDb and the "APP_GIFTS" file,
 * loading both when getInstance first builds it. refresh sends a RubbleAppListRequest whose
 * RefreshCallback calls mergeApps. MergeAppsTask then reconciles the apps list, reparses gifts and
 * calls startIconSync, whose IconSyncTask thread stores each missing icon through saveIcon. The
 * apps list and the syncing flag are shared with those worker threads.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.AsyncTaskBase;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public final class RubbleAppManager {

    private static RubbleAppManager instance = null;
    Context context;
    RubbleAppInfoDb dao;
    /**
     * Copy-on-write lists let worker threads change apps and gifts while callers iterate them.
     */
    CopyOnWriteArrayList apps = new CopyOnWriteArrayList();
    private CopyOnWriteArrayList gifts = new CopyOnWriteArrayList();
    ImageLoadManager imageLoader;

    boolean syncing;

    private RubbleAppManager(Context context) {

        this.context = context.getApplicationContext();
        this.dao = new RubbleAppInfoDb(this.context);
        this.imageLoader = new ImageLoadManager(this.context);
        initialize();
    }

    /**
     * Synchronized so concurrent first calls build only one instance, and later context arguments
     * are ignored.
     */
    public synchronized static RubbleAppManager getInstance(Context context) {

        if (instance == null) {
            instance = new RubbleAppManager(context);
        }

        return instance;
    }

    /**
     * Deletes the cached icon file, if any, and then the database row; the caller removes the app
     * from the list.
     */
    void removeApp(RubbleAppInfo appInfo) {

        if (!TextUtils.isEmpty(appInfo.getImagePath())) {
            deleteFile(appInfo.getImagePath());
        }

        dao.deleteById(appInfo.getId());
    }

    void parseGifts(String jsonString) {

        try {
            JSONArray giftsJsonArray = new JSONArray(jsonString);
            // Clearing only after the text parses keeps the previous gifts when the cache is
            // missing or malformed.
            gifts.clear();

            for (int i = 0; i < giftsJsonArray.length(); i++) {

                GiftInfo giftInfo = GiftInfo.parse(giftsJsonArray.getJSONObject(i));

                // ignore gifts without app info and gifts with none left
                if (giftInfo != null && giftInfo.getAppInfo() != null
                        && giftInfo.getTotalNum() - giftInfo.getGiveOutNum() > 0) {
                    gifts.add(giftInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void saveIcon(String filename, Bitmap bitmap, RubbleAppInfo appInfo) {

        // Each image URL maps to one file, named by its MD5.
        filename = AppUtils.md5Of(filename);
        FileOutputStream fileOutputStream = null;
        try {

            String fileBase = context.getFilesDir().getPath();
            File file = new File(fileBase + File.separator + filename);

            if (file.exists()) {
                file.delete();
            }

            // openFileOutput writes into getFilesDir, the same path that is recorded below.
            fileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();

            // The path is saved only after compression and flush finish without an IOException.
            appInfo.setImagePath(file.getAbsolutePath());
            dao.updateByImageUrl(appInfo);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            try {

                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

                if (bitmap != null) {
                    // The bitmap is recycled here, so callers must not draw it after this call.
                    bitmap.recycle();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    void mergeApps(final ArrayList newApps) {
        AsyncTaskBase.execute(new MergeAppsTask(this, newApps));
    }

    /**
     * True once getInstance has created the singleton, and it never turns false.
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    private void deleteFile(String path) {

        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialize() {
        loadAppsFromDb();
        parseGifts(readGiftsCache());
    }

    private void loadAppsFromDb() {

        ArrayList appInfos = dao.loadAll();
        for (RubbleAppInfo appInfo : (ArrayList<RubbleAppInfo>) appInfos) {
            apps.add(appInfo);
        }
    }

    // reads the gifts JSON cached in the app's private files
    final String readGiftsCache() {

        FileInputStream fis = null;
        String gifts = null;

        try {
            fis = context.openFileInput("APP_GIFTS");
            // Reads the available bytes in one read and decodes them with the default charset,
            // matching GiftsWriteTask; a missing or unreadable file returns null.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            gifts = new String(buffer);
            fis.close();
            fis = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return gifts;
    }

    public void refresh() {
        final RubbleAppListRequest request = new RubbleAppListRequest(context);
        request.start(new RefreshCallback(this, request));
    }

    public List getApps() {
        return apps;
    }

    public List getGifts() {
        return gifts;
    }

    public synchronized void startIconSync() {

        // The flag allows one icon-sync thread at a time, and IconSyncTask clears it when it
        // finishes.
        if (!syncing) {
            syncing = true;
            new Thread(new IconSyncTask(this)).start();
        }
    }
}
