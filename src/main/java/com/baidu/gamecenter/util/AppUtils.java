/*
 * Static helpers that move a downloaded game from a finished apk to an installed package and keep
 * the user informed along the way. Most installs start at installDownloadedApp, which picks one
 * route: the hidden package installer when this app is itself a system app, a silent install
 * service, a one-time root request dialog, or the stock installer screen. Silent routes first mark
 * the item INSTALLING and broadcast a start event, and results return as app-local broadcasts or
 * Handler messages. Notifications share ids: per-app notices use the app key's hashCode, the
 * update summary uses PushNotificationIds.notificationId(3), and the silent update result uses
 * R.string.app_name. App keys have the form package@versionCode and are built and split by
 * makeAppKey, extractPackageName and extractVersionCode, while pushed package lists are filtered,
 * confirmed by dialog and uninstalled, with the static silentMode flag keeping the confirm dialog
 * from repeating.
 */
package com.baidu.gamecenter.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.baidu.freqstatistic.AppStatusManager;
import com.baidu.freqstatistic.AppUsageRecord;
import com.baidu.gamecenter.AppContentActivity;
import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.CommonWebViewActivity;
import com.baidu.gamecenter.LauncherActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.RecvHandleService;
import com.baidu.gamecenter.RootRequestDialog;
import com.baidu.gamecenter.SilentInstallService;
import com.baidu.gamecenter.SilentUninstallService;
import com.baidu.gamecenter.SilentUpdateFinishDialogActivity;
import com.baidu.gamecenter.ViewPagerTabActivity;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.LaunchSource;
import com.baidu.gamecenter.data.SourceType;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.gamedetail.ActivityGameDetail;
import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.myapp.MyGamesActivity;
import com.baidu.gamecenter.myapp.ProgressInfo;
import com.baidu.gamecenter.push.InstalledAppInfo;
import com.baidu.gamecenter.push.PushNotificationIds;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.ui.CustomDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class AppUtils {

    /**
     * Returns null when the package is not installed. GET_SIGNATURES fills the signatures array
     * that getSignatureHash reads, and other helpers here also use this lookup for existence
     * checks and for the apk source dir.
     */
    public static PackageInfo getPackageInfoWithSignatures(Context c, String packageName) {
        PackageInfo pi = null;
        PackageManager pm = c.getPackageManager();
        try {
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (NameNotFoundException e) {
        }
        return pi;
    }
    
    public static Bitmap drawableToBitmap(Drawable drawable) { 
        Bitmap bitmap = null;
        if (drawable == null) {
            return null;
        }
        
        // A drawable that may have transparency needs the alpha channel of ARGB_8888; a fully
        // opaque one uses the 16-bit RGB_565, which takes half the memory per pixel.
        Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565;
        
        // The intrinsic size is used for both the bitmap and the bounds. A drawable that reports
        // -1 (no intrinsic size, as a plain color drawable does) makes Bitmap.createBitmap throw
        // IllegalArgumentException.
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);         
        Canvas canvas = new Canvas(bitmap); 
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); 
        drawable.draw(canvas); 
        
        return bitmap; 
    }
    /**
     * Turns a hex digest into a decimal id by adding two 32-bit words, hex characters 8 to 15 and
     * 16 to 23, each read as an unsigned number. Input that is null or shorter than 32 characters
     * gives "-1", and a non-hex character in the used range makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static String parseHexId(String hex){
        String id = "-1";
        if (hex == null || hex.length() < 32){
            return id;
        }
        // Only the middle 16 characters count; the first 8 and last 8 of a 32-character digest
        // play no part in the id.
        hex = hex.substring(8, 24);
        long val1 = 0;
        // Each word holds at most 8 hex digits, so its largest value is 0xffffffff and the long
        // accumulator cannot overflow.
        for (int i = 0; i < 8; i++){
            val1 = val1*16 + Integer.parseInt(hex.substring(i, i + 1), 16);
        }
        long val2= 0;
        for (int i = 8; i < hex.length(); i++){
            val2 = val2*16 + Integer.parseInt(hex.substring(i, i + 1), 16);
        }
        // The sum can reach 33 bits, and the mask keeps only the low 32. For example, "00000001"
        // and "00000002" give "3", while "ffffffff" plus "00000001" gives 0x100000000, which masks
        // to "0".
        return String.valueOf((val1 + val2) &0x00000000ffffffffL);
    }
    /**
     * Builds the key that names one app version across AppManager, notifications and intents. For
     * example, ("com.example.game", 12) gives "com.example.game@12". extractPackageName and
     * extractVersionCode split the key at the first '@'.
     */
    public static String makeAppKey(String pkgName, int versionCode) {
        StringBuilder sb = new StringBuilder();
        sb.append(pkgName).append("@").append(versionCode);
        return sb.toString();
    }
    /**
     * Gives "" when the package is not installed and "-1" when md5 returns null (no MD5 provider).
     * Otherwise the result is the decimal id that parseHexId derives from the MD5 of the first
     * signing certificate's character form. Any later signatures are ignored.
     */
    public static String getSignatureHash(String pkgName, Context context) {
        String signKey = "";
        PackageInfo pkgInfo = AppUtils.getPackageInfoWithSignatures(context, pkgName);
        if (pkgInfo != null) {
            String md5key = AppUtils.md5(pkgInfo.signatures[0].toCharsString().getBytes());
            signKey = parseHexId(md5key);
        }
        return signKey;
    }

    /**
     * Combines two PackageManager queries: every installed package, and the packages that own an
     * activity answering MAIN/LAUNCHER. The second set is kept in a HashMap that is used only for
     * key lookups.
     */
    public static List getThirdPartyApps(Context context) {
        List<PackageInfo> result = new ArrayList<PackageInfo>();
        
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        HashMap launcherApps = new HashMap();
        for (ResolveInfo info : resolveinfoList) {
            launcherApps.put(info.activityInfo.packageName, info.activityInfo.packageName);
        }
          for (PackageInfo info : packageInfos) {
              // FLAG_SYSTEM has the bit value 1, so comparing the masked flags with 1 tests
              // exactly that bit.
              boolean isSysApp = (info.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 1;
              // skip system apps without a launcher entry and this app itself
              if (!(isSysApp && !launcherApps.containsKey(info.packageName))
                      && !info.packageName.equalsIgnoreCase(context.getPackageName()))
                  result.add(info);
          }
        return result;
    
    } 
    
    /**
     * Posts or replaces the "updates available" notification under
     * PushNotificationIds.notificationId(3). The title starts with up to two ranked app names from
     * getTopAppNames. refreshUpdateNotification calls this again with the current waiting count.
     */
    public static void showUpdateNotification(Context context, int updateNum) {
        String names = getTopAppNames(context, 2);
        NotificationManager noticeMgr = 
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        noticeMgr.cancel(PushNotificationIds.notificationId(3));

        String contentText = "";
        ProgressInfo progress = AppManager.getInstance(context).getProgressSummary();
        context.getResources().getString(R.string.str_notification_error_title_without_break);
        // Stays 0 unless the overrun branch below runs; the single-app layout for API 16 and up
        // reads it to choose the failure wording.
        int exceededMB = 0;
        // When the download summary carries an error, the overrun of downloaded bytes over total
        // bytes picks the text. An overrun of at least 524288 bytes (512 KiB) shows a failure with
        // the overrun in whole MB, rounded: 1572864 bytes is 1.5 MB and becomes 2. A smaller
        // overrun, or no error at all, uses the plain count text.
        if (progress.getErrorCode() > 0) {
            long exceeded = progress.getDownloadedBytes() - progress.getTotalBytes();
            if (exceeded >= 524288L) {
                exceededMB = Math.round(exceeded / 1024.0f / 1024.0f);
                contentText =  context.getResources().getString(R.string.str_notification_updatefailed_title)
                            + context.getString(R.string.str_notification_update_failed_warn_size, exceededMB);
            } else {
                contentText = context.getResources().getString(R.string.str_notification_update_content, updateNum);
            }
        } else {
            contentText = context.getResources().getString(R.string.str_notification_update_content, updateNum);
        }

        Intent toMyGames = new Intent(context, MyGamesActivity.class);
        // MyGamesActivity reads these extra keys; the two booleans mark that it was opened from
        // the update notification.
        toMyGames.putExtra("appmanager_intent_extra_key", 0);
        toMyGames.putExtra("appmanager_intent_extra_from_notification_key", true);
        toMyGames.putExtra("appupdate_intent_extra_from_notification_key", true);
        toMyGames.setPackage(context.getPackageName());
        Intent statisticService = new Intent(context, RecvHandleService.class);
        statisticService.setAction(" com.baidu.gamecenter.statistic.action");
        // A random data URI makes this Intent differ from earlier ones under Intent.filterEquals.
        // Without it, PendingIntent.getService with request code 0 and no flags would hand back an
        // existing PendingIntent instead of creating one for this notice.
        statisticService.setData(Uri.parse("content://" + Math.random()));
        // Used as the deleteIntent, so RecvHandleService records event 013203 when the user clears
        // the notification rather than tapping it.
        statisticService.putExtra("statistic_key", "013203");
        statisticService.setPackage(context.getPackageName());
        PendingIntent delIntent = PendingIntent.getService(context, 0, statisticService, 0);
        // FLAG_ONE_SHOT lets the tap intent be sent a single time.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, toMyGames,
                PendingIntent.FLAG_ONE_SHOT);
        String notiTitle = names + context.getResources().getString(R.string.str_notification_update_ticker);
        // Below API 16 the legacy constructor and setLatestEventInfo are used. The HTML content
        // text fills the title slot, and the app names plus ticker text fill the content slot.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // for compatible to devices with versions under 4.1
            Notification notification = null;
            notification = new Notification(
                    R.drawable.statusbar_for_notification, notiTitle, System.currentTimeMillis());
            notification.setLatestEventInfo(
                    context, Html.fromHtml(contentText), notiTitle, contentIntent);
            notification.deleteIntent = delIntent;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // number shows updateNum as the count badge on the notification.
            notification.number = updateNum;
            try {
                noticeMgr.notify(PushNotificationIds.notificationId(3), notification);
                // The shown event is saved only when notify returns normally; any exception from
                // notify is swallowed along with the event.
                StatisticProcessor.saveEvent(context, "013201");
            } catch (Exception e) {
                
            }
        } else {
            // API 16 and up use a custom RemoteViews layout. With updateNum 0 the layout is posted
            // without its right info, icons or texts, because all of that is set inside the branch
            // below.
            final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.update_notification_ver16);
            if (updateNum > 0) {
                views.setViewVisibility(R.id.right_info, View.VISIBLE);
                // Up to three keys, chosen and ranked like the names, supply the icons. getAppIcon
                // returns null for a package that is not installed, and that null is set on the
                // ImageView.
                ArrayList<String> names2 = getTopAppKeys(context, 3);
                int[] imageviews = new int[] { R.id.icon1, R.id.icon2, R.id.icon3 };
                for (int index = 0; index < names2.size() && index < imageviews.length; index++) {
                    Bitmap icon = getAppIcon(names2.get(index), context);
                    views.setViewVisibility(imageviews[index], View.VISIBLE);
                    views.setBitmap(imageviews[index], "setImageBitmap", icon);
                }
                // For a single update the content text is rebuilt around the app name. The failure
                // wording is used only when the overrun branch above set exceededMB.
                if (updateNum == 1) {
                    if (exceededMB > 0) {
                        contentText = names + context.getResources().getString(R.string.str_notification_update_failed_list_prefix)
                                + context.getString(R.string.str_notification_update_failed_warn_size, exceededMB);
                    } else {
                        contentText = names + context.getString(R.string.str_notification_update_content_single_ver3);
                    }
                }
                views.setViewVisibility(R.id.notification_update_details, View.VISIBLE);
                // Title and content colors come from TextColorUtils, so the custom layout's text
                // follows the colors that helper returns for this context rather than fixed
                // values.
                views.setTextColor(R.id.notification_update_details, TextColorUtils.getTitleColor(context));
                views.setCharSequence(R.id.notification_update_details, "setText", Html.fromHtml(contentText));
                views.setTextColor(R.id.notification_actions, TextColorUtils.getContentColor(context));
                views.setViewVisibility(R.id.notification_actions, View.VISIBLE);
                if (updateNum == 1) {
                    views.setCharSequence(R.id.notification_actions, "setText",
                            context.getResources().getString(R.string.str_notification_actions_update_select_single_ver3));
                } else {
                    views.setCharSequence(R.id.notification_actions, "setText",
                            context.getResources().getString(R.string.str_notification_actions_update_select_ver3));
                }
                views.setTextColor(R.id.right_title, TextColorUtils.getContentColor(context));
                // Event 013241 is saved only when the detailed layout is filled, that is, when
                // updateNum is above 0.
                StatisticProcessor.saveEvent(context, "013241");
            }
            Notification noti = new Notification();
            noti.icon = R.drawable.statusbar_for_notification;
            noti.deleteIntent = delIntent;
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            noti.number = updateNum;
            noti.contentView = views;
            noti.when = 0;
            noti.contentIntent = contentIntent;
            try {
                // Failures from notify are swallowed, and this path saves no shown event of its
                // own.
                noticeMgr.notify(PushNotificationIds.notificationId(3), noti);
            } catch (Exception e) {
                
            }
        }
    }
    
    /**
     * Posts a failure notice under the app key's hashCode. showDownloadNotification, the install
     * notifications and cancelNotification use the same id, so this notice replaces any earlier
     * one for that key. Error code -4 picks the storage-space message, and every other code picks
     * the client-space message.
     */
    public static void showErrorNotification(Context context, int errorCode, String sname, String appKey) {
        NotificationManager mgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        context.getResources().getString(R.string.app_download_failed);
        int title_with_prompt = R.string.app_download_failed;
        String notiTitle = sname + context.getResources().getString(title_with_prompt);
        String mContentText = null;
        if (errorCode == -4) {
            mContentText = context.getResources()
                    .getString(R.string.app_install_failed_no_space_storage);
        } else {
            mContentText = context.getResources().getString(
                    R.string.app_install_failed_no_space_client);
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        Notification notification = new Notification(
                android.R.drawable.stat_sys_warning, notiTitle, System.currentTimeMillis());
        // sname is the expanded title, while notiTitle (name plus failed prompt) serves only as
        // ticker text.
        notification.setLatestEventInfo(context, sname, mContentText, contentIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        try {
            // A null appKey throws here, which the catch below absorbs, so no notice appears.
            mgr.notify(appKey.hashCode(), notification);
        } catch (Exception e) {
            
        }

    }
    
    /**
     * Ranks the waiting items and joins the names of the first count of them with the ideographic
     * comma U+3001. Items with priority 3, the value createAppInfo gives installed apps, are left
     * out. Each remaining item's frequency is set to total plus today's launches before
     * AppRankComparator sorts the list.
     */
    public static String getTopAppNames(Context context, int count) {
        StringBuilder sb = new StringBuilder();
        ArrayList<AppItem> list = new ArrayList<AppItem>();
        AppRankComparator comparator = new AppRankComparator();
        HashMap<String, AppUsageRecord> statisticAll = AppStatusManager.getInstance(context).getAllAppStatus();
        for (AppItem app : (Collection<AppItem>) AppManager.getInstance(context).getWaitingItems().values()) {
            if (app.priority == 3) {
                continue;
            }
            AppUsageRecord statistic = statisticAll.get(app.getPackageName());
            if (statistic != null) {
                // Items with no usage record keep whatever frequency they already carry when they
                // are sorted.
                app.setFreq(statistic.launchTimes + statistic.launchTimesToday);
            }
            list.add(app);
        }
        Collections.sort(list, comparator);
        // Takes the smaller of count and the list size. A ranked item with an empty name is
        // skipped without pulling in the next one, so fewer names than count can come back.
        int size = list.size() < count ? list.size() : count;
        for (int i = 0; i < size; i++) {
            AppItem app = list.get(i);
            String appName = app.getAppName(context);
            if (appName == null || appName.length() == 0) {
                continue;
            }
            sb.append(appName);
            sb.append("\u3001");
        }
        // The loop leaves one trailing separator, which is cut here. Names A and B give "A、B"; no
        // names give "".
        int end = sb.lastIndexOf("\u3001");
        return end < 0 ? sb.toString() : sb.substring(0, end);
    }
    
    /**
     * Copies the size, the formatted size, the path and the modification time of the apk at
     * publicSourceDir into the item. File.length and lastModified return 0 when the file cannot be
     * read, so the item then shows a zero size.
     */
    public static void fillAppInfo(Context context, PackageInfo packageInfo, AppItem info) {
        String sourceDir = packageInfo.applicationInfo.publicSourceDir;
        File sourceFile = new File(sourceDir);
        long size = sourceFile.length();
        long lastModified = sourceFile.lastModified();
        info.setApkSizeText(Formatter.formatFileSize(context, size));
        info.setApkSizeLong(size);
        info.setInstalledApkDir(sourceDir);
        info.lastModified = lastModified;
    }
    
    public static void requestRoot(Context context, Handler handler, String appKey) {
        startRootRequest(context, handler, appKey, false, null);
    }
    
    /**
     * Both entry points run RootRequestThread: requestRoot passes isChecking false with a handler
     * and key, and startRootThread passes isChecking true with a package name and no handler or
     * key.
     */
    private static void startRootRequest(Context context, Handler handler, String appKey,
            boolean isChecking, String packageName) {
        new RootRequestThread("appsearch_thread_RequestRootThread", isChecking, context, packageName,
                handler, appKey).start();
    }
    
    public static void openAppContent(Context context, AppInfo appInfo) {
        openAppContentWithAction(context, appInfo, null);
    }
    
    /**
     * Chooses AppContentActivity or ActivityGameDetail from NetworkUtils.isContentPageEnabled, the
     * same choice openWebPage makes. A null or empty action leaves the intent without an action.
     */
    public static void openAppContentWithAction(Context context, AppInfo appInfo, String action) {
        Intent intent = new Intent();
        intent.putExtra("extra_app", appInfo);
        intent.setPackage(context.getPackageName());
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        if (NetworkUtils.isContentPageEnabled(context)) {
            intent.setClass(context, AppContentActivity.class);
        } else {
            intent.setClass(context, ActivityGameDetail.class);
        }
        // A context that is not an Activity has no task to start into, so startActivity from it
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    /**
     * Marks the item as silently installing, tells AppManager that its key is INSTALLING, and
     * broadcasts the start with key, name and apk path, limited to this package. A null context
     * does nothing, not even the flag change.
     */
    public static void sendSilentInstallStart(Context context, AppItem app) {
        if (context != null) {
            app.setSilentInstalling(true);
            AppManager.getInstance(context).notifyStatusChanged(app.getKey(), DownloadState.INSTALLING);
            Intent it = new Intent("com.baidu.gamecenter.action.SILENTINSTALLSTART");
            it.putExtra("com.baidu.gamecenter.extra.APPKEY", app.getKey());
            it.putExtra("com.baidu.gamecenter.extra.APPNAME", app.getAppName(context));
            it.putExtra("com.baidu.gamecenter.extra.APKFILEPATH", app.filePath);
            it.setPackage(context.getPackageName());
            context.sendBroadcast(it);
        }
    }
    
    /**
     * Checks the routes in order: if this app is installed as a system app it calls the package
     * installer directly, otherwise it uses the silent install service when preferences enable it,
     * and otherwise it opens the stock installer screen. Only the first two routes send the silent
     * start broadcast and INSTALLING state.
     */
    private static void installApkByMode(Context c, AppItem app, File tempFile) {
        boolean isSysApk = isSystemApp(c, c.getPackageName());
        if (isSysApk) {
            sendSilentInstallStart(c, app);
            installWithPackageInstaller(tempFile, c, app);
        } else if (PrefUtils.isInstallServiceEnabled(c)) {
            sendSilentInstallStart(c, app);
            installWithSilentService(tempFile, c, app);
        } else {
            installApk(c, tempFile);
        }
    }
    /**
     * Handles one pushed package. With push-silent enabled, the batch dialog opens for it.
     * Otherwise, if root is available and silentMode is still false, the confirm dialog opens and
     * silentMode is set so later pushes skip it. Otherwise the system uninstall screen opens. A
     * null push does nothing.
     */
    public static void handlePushInstall(Context context, InstalledAppInfo push) {
        if (push != null) {
            if (PrefUtils.isPushSilentEnabled(context)) {
                showBatchDialog(context, null, push.packageName, false);
            } else if (NetworkUtils.isRootAvailable(context) && !isSilentMode()) {
                showConfirmDialog(context, null, push);
                setSilentMode(true);
            } else {
                uninstallApp(context, push.packageName);
            }
        }
    }
    /**
     * Targets the stock package installer activity by name. If that start throws, for example
     * because the component is absent on the device, the component is cleared and the intent is
     * resolved normally. A second failure is dropped, so the caller gets no sign that nothing
     * opened.
     */
    public static void installApk(Context context, File tempFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setDataAndType(Uri.fromFile(tempFile), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NO_HISTORY keeps the installer screen out of the back stack once the
            // user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
            // EXTRA_INSTALLER_PACKAGE_NAME records this app as the installer of the new package.
            intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, context.getPackageName());
            intent.setComponent(new ComponentName("com.android.packageinstaller",
                "com.android.packageinstaller.PackageInstallerActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setComponent(null);
            try {
                context.startActivity(intent);
            } catch (Exception e1) {

            }
        } 
    }
    /**
     * Sets IdentityManager verified first, then acts only for a non-null path. For an existing
     * file it installs at once if the silent service is enabled, the root dialog was already
     * shown, IdentityManager is ready, or this app is a system app. Otherwise this is the first
     * attempt: ready is set, and with root available RootRequestDialog opens for this key, while
     * without root the install goes ahead directly.
     */
    public static void installDownloadedApp(Context context, String filePathStr, AppItem app) {
        IdentityManager.getInstance(context).setVerified(true);
        if (filePathStr != null) {
            // The readable flag is applied to app.filePath, the path the item holds, before any
            // install route reads the file.
            NetworkUtils.setFileReadable(context, app.filePath, true);
            File file = new File(filePathStr);
            if (file.exists()) {
                if (PrefUtils.isInstallServiceEnabled(context)
                        || PrefUtils.isRootRequestShown(context) || IdentityManager.getInstance(context).isReady()
                        || isSystemApp(context, context.getPackageName())) {
                    installApkByMode(context, app, file);
                } else {
                    IdentityManager.getInstance(context).setReady(true);
                    if (NetworkUtils.isRootAvailable(context)) {
                        // Recorded before the dialog starts, so every later call takes the direct
                        // installApkByMode branch instead of asking again.
                        PrefUtils.setRootRequestShown(context, true);
                        Intent it = new Intent(context, RootRequestDialog.class);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.putExtra("com.baidu.gamecenter.extra.APPKEY", app.getKey());
                        it.setPackage(context.getPackageName());
                        context.startActivity(it);
                    } else {
                        installApkByMode(context, app, file);
                    }
                }
            } else if (filePathStr.startsWith(context.getFilesDir().getAbsolutePath())
                    || NetworkUtils.isExternalStorageReady()) {
                // When the file is missing but its storage is usable, the download itself is gone
                // or broken, and this dialog reports it. When the path is external and storage is
                // not ready, a toast says so instead.
                showRootRequestDialog(context, app);
            } else {
                Toast.makeText(context, R.string.str_sdcard_not_ready, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * With install false nothing happens; with true the full installDownloadedApp flow runs.
     */
    public static void installIfRequested(Context context, String filePathStr, AppItem app, boolean install) {
        if (install) {
            installDownloadedApp(context, filePathStr, app);
        }
    }
    /**
     * Posts the silent-update-finished notice. Tapping it opens LauncherActivity with
     * showSilentUpdateDialog plus the title and caption texts as extras. Clearing it reports event
     * 013218 through RecvHandleService.
     */
    public static void showUpdateFinishedNotification(Context context, String sname, String versionName) {
        NotificationManager noticeMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification noti = new Notification();
        noti.icon = android.R.drawable.stat_sys_download_done;
        String contentTitle = context.getResources().getString(R.string.str_silentupdate_finish, sname);
        Intent in = new Intent(Intent.ACTION_MAIN);
        in.addCategory(Intent.CATEGORY_LAUNCHER);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        String content = context.getResources().getString(R.string.str_silentupdate_size, versionName);
        noti.tickerText = contentTitle + "\n" + content;
        in.setClassName(context.getPackageName(), LauncherActivity.class.getName());
        in.putExtra("showSilentUpdateDialog", true);
        in.putExtra("title", contentTitle);
        in.putExtra("caption", content);
        in.setPackage(context.getPackageName());
        Intent statisticService = new Intent(context, RecvHandleService.class);
        statisticService.setAction(" com.baidu.gamecenter.statistic.action");
        // The random data URI keeps this delete PendingIntent from matching and reusing an earlier
        // one, as in showUpdateNotification.
        statisticService.setData(Uri.parse("content://" + Math.random()));
        statisticService.putExtra("statistic_key", "013218");
        statisticService.setPackage(context.getPackageName());
        PendingIntent delIntent = PendingIntent.getService(context, 0,
                statisticService, 0);
        noti.when = System.currentTimeMillis();
        noti.setLatestEventInfo(context, contentTitle, content + ","
                + context.getResources().getString(R.string.click_to_check),
                PendingIntent.getActivity(context, 0, in, Intent.FLAG_ACTIVITY_NEW_TASK));
        noti.deleteIntent = delIntent;
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        // notification id of the silent update result
        noticeMgr.cancel(R.string.app_name);
        try {
            // showSilentUpdateFinished cancels this same id once its dialog has opened. Event
            // 013216 is saved only if notify returns normally.
            noticeMgr.notify(R.string.app_name, noti);
            StatisticProcessor.saveEvent(context, "013216");
        } catch (Exception e) {
            
        }
    }
    
    /**
     * A negative actionDegree leaves out the frame index extra; openWebPageDefault passes -1 for
     * that reason. The title goes into the extra_fpram extra only when it is non-empty. The target
     * activity is chosen as in openAppContentWithAction.
     */
    public static void openWebPage(Context context, String webUrl, String title, int actionDegree) {
        Intent intent = new Intent();
        intent.putExtra("load_url", webUrl);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("extra_fpram", title);
        }
        if (actionDegree >= 0) {
            intent.putExtra("BUNDLE_KEY_CONTENT_PAGER_CUR_FRAME_INDEX", actionDegree);
        }
        if (NetworkUtils.isContentPageEnabled(context)) {
            intent.setClass(context, AppContentActivity.class);
        } else {
            intent.setClass(context, ActivityGameDetail.class);
        }
        if (!(context instanceof Activity)) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * Filters pushes in place. An entry stays only if its package is still installed and the
     * stored usage record's flags equal its state. A package removed since the push, or one with
     * no usage record, is dropped. Null or empty input is left untouched.
     */
    public static void filterValidPushes(Context context, List<InstalledAppInfo> pushes) {
        if (pushes != null && pushes.size() > 0) {
            ArrayList<InstalledAppInfo> validPushes = new ArrayList<InstalledAppInfo>();
            HashMap<String, AppUsageRecord> usageMap = AppStatusManager.getInstance(context).loadAppStatusMap();
            Iterator<InstalledAppInfo> iter = pushes.iterator();
            InstalledAppInfo push;
            while (iter.hasNext()) {
                push = iter.next();
                if (isPackageInstalled(context, push.packageName)) {
                    AppUsageRecord usage = usageMap.get(push.packageName);
                    if (usage != null && usage.flags == push.state) {
                        validPushes.add(push);
                    }
                }
            }
            // Clearing and refilling the caller's list keeps the same object, so references the
            // caller already holds see the filtered result.
            pushes.clear();
            pushes.addAll(validPushes);
            validPushes.clear();
        }
    }
    /**
     * Both buttons share one PushDialogListener, which receives either the single push or the
     * list; the caller passes null for the other.
     */
    public static void showConfirmDialog(Context context, List<InstalledAppInfo> pushes, InstalledAppInfo push) {
        PushDialogListener listener = new PushDialogListener(context, push, pushes);
        new AlertDialogBuilder(context)
        .setTitle(R.string.str_pushmessage_dialog_title)
        .setPositiveButton(R.string.confirm, listener).setNegativeButton(R.string.cancel, listener)
        .setMessage(R.string.str_pushmessage_dialog_message).create().show();
    }
    
    /**
     * The message counts apps: 1 when pushes is null (the single packageName case), otherwise the
     * enabled entries, so three pushes with two enabled give 2.
     */
    public static void showBatchDialog(Context context, List<InstalledAppInfo> pushes, String packageName,
            boolean forceSilent) {
        int appNum = 1;
        if (pushes != null) {
            appNum = 0;
            Iterator<InstalledAppInfo> iter = pushes.iterator();
            InstalledAppInfo appInfo;
            while (iter.hasNext()) {
                appInfo = iter.next();
                if (appInfo.enabled) {
                    appNum++;
                }
            }
        }
        String message = String.format(context.getResources().getString(R.string.str_pushmessage_dialog_message_batch), 
                appNum);
        
        // packageName and forceSilent only travel to the listener; this method reads neither.
        BatchDialogListener listener = new BatchDialogListener(forceSilent, packageName, context, pushes);

        new AlertDialogBuilder(context)
        .setTitle(R.string.str_pushmessage_dialog_title)
        .setPositiveButton(R.string.detail, listener)
        .setNegativeButton(R.string.silent, listener).setMessage(message).create().show();
    }
    
    /**
     * Only enabled entries are acted on. With visible true each package gets the system uninstall
     * screen, one activity per package; with false each gets a SilentUninstallService start.
     */
    public static void processPushList(Context context, List<InstalledAppInfo> pushes, boolean visible) {
        if (pushes == null || pushes.size() == 0) {
            return;
        }
        Iterator<InstalledAppInfo> iter = pushes.iterator();
        InstalledAppInfo appInfo;
        while (iter.hasNext()) {
            appInfo = iter.next();
            if (appInfo.enabled) {
                if (!visible) {
                    startSilentUninstall(context, appInfo.packageName);
                } else {
                    uninstallApp(context, appInfo.packageName);
                }
            }
        }
    }
    
    /**
     * On API 7 exactly, the install runs on a PackageInstallThread. On every other version
     * PackageInstaller installs the file and SilentInstallPackageObserver broadcasts the result.
     */
    public static void installWithPackageInstaller(File tempFile, Context context, AppItem app) {
        if (isEclair21()) {
            new PackageInstallThread("appsearch_thread_InstallAPKByPackageInstaller", tempFile, 
                    context, app).start();
        } else {
            SilentInstallPackageObserver localPackageInstallObserver = 
                    new SilentInstallPackageObserver(context, app.getAppName(context), app.getKey(), 
                            tempFile.getAbsolutePath());
            PackageInstaller.getInstance(context).install(Uri.fromFile(tempFile),
                    localPackageInstallObserver, 0, context.getPackageName());
        }
    }
    
    /**
     * silentMode is a single static flag for the whole process. handlePushInstall and
     * handlePushBatch set it to true after showing the confirm dialog and skip that dialog while
     * it stays true.
     */
    public static void setSilentMode(boolean silentMode) {
        AppUtils.silentMode = silentMode;
    }
    
    public static boolean isSilentMode() {
        return silentMode;
    }
    private static boolean silentMode = false;
    
    /**
     * Same as openTypedPageWithOptions with newTask false.
     */
    public static boolean openTypedPage(Context context, String tabUrl, int pageType, String tabName,
            String fromParam) {
        return openTypedPageWithOptions(context, tabUrl, pageType, tabName, fromParam, false);
    }
    /**
     * Opens a page by pageType: 0 starts a tab list page, 1 and 2 launch a tab activity for apps
     * or topics, 3 opens a web page with fromParam as its title, and 4 opens
     * CommonWebViewActivity. Cases 0 and 3 return true at once; the others end in the
     * startActivity below, and false comes back only when that call throws.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean openTypedPageWithOptions(Context context, String tabUrl, int pageType, String tabName,
            String fromParam, boolean newTask) {
        boolean result = true;
        Intent intent = new Intent();
        switch(pageType) {
        case 0:
            ViewPagerTabActivity.startTabPage(context, tabUrl, tabName, 0, fromParam, newTask,
                    null, SourceType.XLIST_APP);
            return true;
            
        case 1:
            TabInfo tab = new TabInfo();
            tab.setName(tabName);
            tab.setDataUrl(tabUrl);
            tab.setSourceType(SourceType.APP);
            tab.setPageType(pageType);
            tab.setViewType(0);
            tab.setFromParam(fromParam);
            ViewPagerTabActivity.launchTabActivity(context, tab, newTask);
            break;
        case 2:
            TabInfo art_tab = new TabInfo();
            art_tab.setName(tabName);
            art_tab.setDataUrl(tabUrl);
            art_tab.setSourceType(SourceType.TOPICS_LIST);
            art_tab.setPageType(pageType);
            art_tab.setViewType(0);
            art_tab.setFromParam(fromParam);
            ViewPagerTabActivity.launchTabActivity(context, art_tab, newTask);
            break;
        case 3:
            openWebPageDefault(context, tabUrl, fromParam);
            return true;
            
        case 4:
            // Case 4 is the only case that fills the intent started below.
            intent.putExtra("load_url", tabUrl);
            intent.setClass(context, CommonWebViewActivity.class);
            break;
        }
        try {
            if (newTask) {
                // FLAG_ACTIVITY_CLEAR_TASK exists from API 11 (the HONEYCOMB target above) and
                // only takes effect together with NEW_TASK; it empties the task before the page
                // starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // need_back2home tells the target whether it was opened as a fresh task.
            intent.putExtra("need_back2home", newTask);
            context.startActivity(intent);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
    /**
     * Returns the gzip bytes of bs, or null when compression throws, including for a null array.
     * finish writes the gzip trailer before the buffer is read, so the output is a complete
     * stream.
     */
    public static byte[] gzipCompress(byte[] bs) {
        byte[] result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream zos = new GZIPOutputStream(baos);
            zos.write(bs);
            zos.finish();
            zos.close();
            result = baos.toByteArray();
            baos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * Reads the modification time of this app's own installed apk. It returns -1 when the package
     * info or its ApplicationInfo is missing and 0 if any step throws.
     */
    public static long getApkLastModified(Context context, String apkPath) {
        long result = 0;
        try {
            PackageInfo pi = getPackageInfoWithSignatures(context, context.getPackageName());
            if (pi == null || pi.applicationInfo == null) {
                result = -1;
            } else {
                String apkPath1 = pi.applicationInfo.publicSourceDir;
                result = new File(apkPath1).lastModified();
            }
        } catch (Exception e) {
            
        }
        return result;
    }
    @SuppressLint("WorldReadableFiles")
    public static File copyToPrivateStorage(Context context, File tempFile) {
        File resultFile = null;
        if (tempFile != null) {
            String name = tempFile.getName();
            File privateFile = context.getFileStreamPath(name);
            if (privateFile == null) {
                LogUtil.warn("AppUtils", "Failed to create temp file");
            } else {
                // delete an old copy if it exists
                if (privateFile.exists()) {
                    privateFile.delete();
                }
                FileOutputStream fos = null;
                try {
                    // the package installer has to be able to read the copy
                    fos = context.openFileOutput(name, Context.MODE_WORLD_READABLE);
                } catch (FileNotFoundException ex) {
                    LogUtil.error("AppUtils", "Error opening file " + name);
                    return resultFile;
                }
                try {
                    // The stream is opened only to create the file with world-readable mode and is
                    // closed at once. NetworkUtils.copyFile then writes the content.
                    fos.close();
                } catch (IOException e) {
                    LogUtil.error("AppUtils", "Error opening file " + name);
                    return resultFile;
                }
                
                if (!NetworkUtils.copyFile(tempFile, privateFile)) {
                    LogUtil.warn("AppUtils", "Failed to make copy of file: " + tempFile);
                } else {
                    resultFile = privateFile;
                }
            }
        }
        return resultFile;
    }
    
    /**
     * Null gives null. Otherwise the result is the hex MD5 of the string's bytes in the platform
     * default charset.
     */
    public static String md5Of(String string) {
        return string == null ? null : AppUtils.md5(string.getBytes());
    }
    /**
     * Builds an AppItem for every installed package, system ones included, with key, version,
     * label and apk file data.
     */
    public static List getInstalledAppInfos(Context context) {
        List result = new ArrayList();
        List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo pi : list) {
            final AppItem app = new AppItem();
            final ApplicationInfo ai = pi.applicationInfo;
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                app.isSys = true;
            }
            app.versionCode = pi.versionCode;
            app.versionName = pi.versionName;
            app.setPackageName(pi.packageName);
            app.setAppName(ai.loadLabel(context.getPackageManager()).toString());
            app.setKey(makeAppKey(pi.packageName, pi.versionCode));
            fillAppInfo(context, pi, app);
            try {
                // PackageInfo.installLocation is read by reflection. Where the field does not
                // exist, the exception is caught and installStatus keeps its default.
                Field mfield = pi.getClass().getField("installLocation");
                int value = (Integer)mfield.get(pi);
                // installLocation 0 (auto) and 2 (prefer external) give 3 or 2, depending on
                // whether the app sits on external storage. Any other value, such as 1 (internal
                // only) or -1 (unspecified), gives 1.
                switch (value) {
                case 0:
                case 2:
                  if ((ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                      app.installStatus = 3;
                  } else {
                      app.installStatus = 2;
                  }
                  break;
                default:
                  app.installStatus = 1;
                  break;
                }
            } catch (NoSuchFieldException e1) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }
            result.add(app);
        }
        return result;
    }

    /**
     * Reports a root request result. With no handler it sends a success or failure broadcast that
     * carries the app key and is limited to this package; otherwise it posts a message on the
     * given handler.
     */
    static void sendRootResult(Context context, Handler handler, String appKey, boolean rooted) {
        if (handler == null) {
            Intent intent = null;
            if (rooted) {
                intent = new Intent("com.baidu.gamecenter.action.ROOTREQUESTSUCCESS");
            } else {
                intent = new Intent("com.baidu.gamecenter.action.ROOTREQUESTFAILED");
            }
            intent.putExtra("com.baidu.gamecenter.extra.APPKEY", appKey);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } else {
            Message msg = handler.obtainMessage();
            // 4101: root granted, 4100: root refused
            if (rooted) {
                msg.what = 4101;
            } else {
                msg.what = 4100;
            }
            handler.sendMessage(msg);
        }
    }
    static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    /**
     * Returns 32 lowercase hex characters, or null if the platform has no MD5 provider.
     */
    public static String md5(byte[] bs) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bs);
            byte digest[] = md.digest();
            result = toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Writes two lowercase hex characters per byte, high nibble first. Masking before the shift
     * keeps a negative byte from sign-extending, so (byte)0xAB gives "ab".
     */
    public static String toHexString(byte[] bs) {
        StringBuilder sb = new StringBuilder(bs.length * 2);
        for (int i = 0; i < bs.length; i++) {
          sb.append(hexDigits[(bs[i] & 0xf0) >>> 4]);
          sb.append(hexDigits[bs[i] & 0x0f]);
        }
        return sb.toString();
    }
    
    /**
     * Posts an "open app" notice that launches the package when tapped. If the package has no
     * launch intent, an empty intent is used instead.
     */
    public static void showOpenAppNotification(Context context, AppItem appItem) {
        NotificationManager noticeMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getResources().getString(R.string.str_notification_open_app_title);
        String contentText = appItem.getAppName(context) + 
                context.getResources().getString(R.string.str_notification_open_app_message);
        PendingIntent contentIntent;
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(appItem.getPackageName());
        if (intent == null) {
          intent = new Intent();
        }
        contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        Notification noti = new Notification(R.drawable.ic_category_main, contentText,
                    System.currentTimeMillis());
        noti.setLatestEventInfo(context, title, contentText, contentIntent);
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        try {
            // The id is the current time cut to 28 bits, so it is never negative and each call
            // posts a separate notification instead of replacing one.
            noticeMgr.notify((int)(System.currentTimeMillis()&0xfffffff), noti);
        } catch (Exception e) {
            
        }
    }
    
    /**
     * An empty name or key does nothing. Otherwise a downloading notice is posted under the key's
     * hashCode, the id the failure and install notices later replace. It has no auto-cancel flag,
     * so it stays after a tap.
     */
    public static void showDownloadNotification(Context context, String appName, String appKey) {
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(appKey)) {
            return;
        }
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String mContentTitle = context.getResources().getString(R.string.str_notification_download_title);
        int title_with_prompt = R.string.str_notification_download_title;
        String notiTitle = appName +
                context.getResources().getString(title_with_prompt);
        String mContentText = mContentTitle;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        Notification notification = new Notification(android.R.drawable.stat_sys_download,
                notiTitle, System.currentTimeMillis());
        notification.setLatestEventInfo(context, appName, mContentText, contentIntent);
        try {
            mgr.notify(appKey.hashCode(), notification);
        } catch (Exception e) {
            
        }
    
    }
    
    /**
     * Sends an uninstall-with-root result as a broadcast limited to this package; the package name
     * extra is added only when it is not null.
     */
    static void sendUninstallRootResult(Context context, String packageName, boolean rooted) {
        Intent intent;
        if (rooted) {
            intent = new Intent("com.baidu.gamecenter.action.UNINSTALLROOTSUCCESS");
        } else {
            intent = new Intent("com.baidu.gamecenter.action.UNINSTALLROOTFAILED");
        }
        if (packageName != null) {
            intent.putExtra("com.baidu.gamecenter.extra.PACKAGENAME", packageName);
        }
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }


    /**
     * Same three-way choice as handlePushInstall, applied to a whole list. In the last branch,
     * processPushList with visible true opens the system uninstall screen for each enabled entry.
     * A null or empty list does nothing.
     */
    public static void handlePushBatch(Context context, List<InstalledAppInfo> pushes) {
        if (pushes != null && pushes.size() != 0) {
            if (PrefUtils.isPushSilentEnabled(context)) {
                showBatchDialog(context, pushes, null, false);
            } else if (NetworkUtils.isRootAvailable(context) && !isSilentMode()) {
                showConfirmDialog(context, pushes, null);
                setSilentMode(true);
            } else {
                processPushList(context, pushes, true);
            }
        }
    }
    /**
     * Hands the apk path, key and name to SilentInstallService inside this package; the result is
     * not waited for here.
     */
    public static void installWithSilentService(File tempFile, Context context, AppItem app) {
        String apkFilePath = tempFile.getAbsolutePath();
        String appKey = app.getKey();
        String appName = app.getAppName(context);
        Intent intent = new Intent();
        intent.setClass(context, SilentInstallService.class);
        intent.putExtra("com.baidu.gamecenter.extra.APPKEY", appKey);
        intent.putExtra("com.baidu.gamecenter.extra.APPNAME", appName);
        intent.putExtra("com.baidu.gamecenter.extra.APKFILEPATH", apkFilePath);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }
    
    /**
     * True only on API 7 (ECLAIR_MR1), the version that installWithPackageInstaller handles on a
     * separate thread.
     */
    public static boolean isEclair21() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1 ? true : false;
    }
    
    /**
     * True when PackageManager can parse filePath as an apk archive; no flags are requested, so
     * only the parse itself is tested.
     */
    public static boolean isApkArchive(String filePath, Context context) {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(filePath, 0);
        if (pi != null) {
            result = true;
        }
        return result;
    }
    /**
     * Decompresses in 1024-byte reads until end of stream. Null input gives null, and malformed
     * data gives null with a stack trace, which discards any bytes already read.
     */
    public static byte[] gzipDecompress(final byte[] gzipbytes) {
        byte[] result = null;
        if (gzipbytes != null) {
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(gzipbytes);
                GZIPInputStream zis = new GZIPInputStream(bais);
                byte[] buf = new byte[1024];
                int num = -1;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while ((num = zis.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
                }
                result = baos.toByteArray();
                baos.flush();
                baos.close();
                zis.close();
                bais.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
    /**
     * appKey must contain '@'. Without one, indexOf returns -1 and substring throws
     * StringIndexOutOfBoundsException. A package that is not installed gives null.
     */
    public static Bitmap getAppIcon(String appKey, Context context) {
        String packageName = appKey.substring(0, appKey.indexOf("@"));
        Bitmap icon = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            Drawable drawable  = pi.applicationInfo.loadIcon(context.getPackageManager());
            icon = AppUtils.drawableToBitmap(drawable);
        } catch (NameNotFoundException e) {
            
        }
        return icon;
    }
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static AppItem createAppInfo(Context context, String sourceDir) {
        PackageInfo pi = getPackageInfoWithSignatures(context, sourceDir);
        AppItem app = null;
        if (pi == null) {
            return app;
        }
        app = new AppItem();
        final ApplicationInfo ai = pi.applicationInfo;
        if (ai != null) {
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                // The updated-system-app flag is checked only for system apps, so a non-system
                // item never has it set.
                if ((ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)
                        == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) {
                    app.setSysUpdatedApp(true);
                }
                app.isSys = true;
            } else {
                app.isSys = false;
            }
        } else {
            app.isSys = false;
        }
        app.setPackageName(pi.packageName);
        if (ai != null) {
            app.setAppName(ai.loadLabel(context.getPackageManager()).toString());
        }
        app.versionName = pi.versionName;
        app.appId = 7;
        app.priority = 3;
        app.versionCode = pi.versionCode;
        if (ai != null) {
            // FLAG_EXTERNAL_STORAGE exists from API 8 (FROYO), matching the target annotation. A
            // missing ApplicationInfo counts as internal.
            app.installedOnSdCard = (ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
        } else {
            app.installedOnSdCard = false;
        }
        app.setKey(makeAppKey(pi.packageName, pi.versionCode));
        app.getSignMd5(context);
        AppUtils.fillAppInfo(context, pi, app);
        return app;
    }
    
    /**
     * "com.example.game@12" gives "com.example.game"; a key with no '@' gives "".
     */
    public static String extractPackageName(String appKey) {
        int separator = appKey.indexOf("@");
        return separator < 0 ? "" : appKey.substring(0, separator);
    }
    /**
     * Same selection and ranking as getTopAppNames, but returns keys and skips null or empty ones.
     * showUpdateNotification uses these keys for its icons.
     */
    public static ArrayList getTopAppKeys(Context context, int count) {
        ArrayList<String> keys = new ArrayList<String>();
        ArrayList<AppItem> list = new ArrayList<AppItem>();
        AppRankComparator comparator = new AppRankComparator();
        HashMap<String, AppUsageRecord> statisticAll = AppStatusManager.getInstance(context).getAllAppStatus();
        for (AppItem app : (Collection<AppItem>) AppManager.getInstance(context).getWaitingItems().values()) {
            if (app.priority == 3) {
                continue;
            }
            AppUsageRecord statistic = statisticAll.get(app.getPackageName());
            if (statistic != null) {
                app.setFreq(statistic.launchTimes + statistic.launchTimesToday);
            }
            list.add(app);
        }
        Collections.sort(list, comparator);
        int size = list.size() < count ? list.size() : count;
        for (int i = 0; i < size; i++) {
            AppItem app = list.get(i);
            String key = app.getKey();
            if (key == null || key.length() == 0) {
                continue;
            }
            keys.add(key);
        }
        return keys;
    }
    
    /**
     * Deletes the files in the private files directory that CacheFileFilter accepts. A null
     * directory or an empty listing does nothing, and failed deletes are ignored.
     */
    public static void clearInstallCache(Context context) {
        File dir = context.getFilesDir();
        if (dir == null) {
            return;
        }
        File[] remains = dir.listFiles(new CacheFileFilter());
        if (remains != null && remains.length > 0) {
            for (File remain : remains) {
                remain.delete();
            }
        }
    }
    
    /**
     * Posts an install-finished notice that opens MyGamesActivity when tapped. It first cancels
     * any notice under the same key hash, such as the download notice, before posting its own.
     */
    public static void showInstallCompleteNotification(Context context, AppItem app) {
        NotificationManager noticeMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification noti = new Notification();
        noti.icon = android.R.drawable.stat_sys_download_done;
        String appName = app.getAppName(context);
        String prompt = context.getResources().getString(R.string.str_notification_install_finished);
        noti.tickerText = appName + prompt;
        noti.when = System.currentTimeMillis();
        Intent in = new Intent();
        in.setClassName(context.getPackageName(), MyGamesActivity.class.getName());
        in.putExtra("appmanager_intent_extra_key", 0);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.setPackage(context.getPackageName());
        noti.setLatestEventInfo(context, 
                appName,
                prompt,
                PendingIntent.getActivity(context, 0, in, 0));
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        int noticeId = app.getKey().hashCode();
        try {
            noticeMgr.cancel(noticeId);
            noticeMgr.notify(noticeId, noti);
        } catch (Exception e) {
            
        }
    }

    
    public static void openWebPageDefault(Context context, String webUrl, String title) {
        openWebPage(context, webUrl, title, -1);
    }
    
    /**
     * A key with no '@' gives -1, and text after the first '@' that is not an int gives 0. For
     * example, "com.example.game@12" gives 12 and "com.example.game@x" gives 0.
     */
    public static int extractVersionCode(String appKey) {
        int result = -1;
        int separator = appKey.indexOf("@");
        if (separator < 0) {
        } else {
            String versionStr = appKey.substring(separator + 1, appKey.length());
            result = 0;
            try {
                result = Integer.valueOf(versionStr);
            } catch (Exception e) {
                
            }            
        }
        return result;
    }

    public static void sendNormalRefresh(Context context) {
        // setPackage limits the broadcast to receivers in this app.
        Intent intent = new Intent("com.baidu.gamecenter.action.NORMALREFRESH");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
    
    public static void cancelAppNotification(Context context, AppItem app) {
        NotificationManager noticeMgr = 
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the key-hash id that the download, failure and install notices share. A null key
        // throws a NullPointerException outside the try.
        int noticeId = app.getKey().hashCode();
        try {
            noticeMgr.cancel(noticeId);
        } catch (Exception e) {
            
        }
    }
    
    /**
     * processPushList uses this for pushes that are not visible. The service receives only the
     * package name.
     */
    public static void startSilentUninstall(Context context, String packageName1) {
        Intent intent = new Intent();
        intent.setClass(context, SilentUninstallService.class);
        intent.putExtra("com.baidu.gamecenter.extra.PACKAGENAME", packageName1);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * Runs on its own thread, so the caller returns before any receiver is enabled.
     */
    public static void enableAllReceivers(Context context) {
        new EnableReceiversThread("enableAllReceivers_thread", context).start();
    }
    
    /**
     * Works like showInstallCompleteNotification but uses the installed-finished text, replacing
     * the notice under the same key hash.
     */
    public static void showInstalledNotification(Context context, AppItem app) {
        NotificationManager noticeMgr = 
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification noti = new Notification();
        noti.icon = android.R.drawable.stat_sys_download_done;
        String appName = app.getAppName(context);
        String prompt = context.getResources().getString(R.string.str_notification_installed_finished);
        String contentTitle = appName + prompt;
        noti.tickerText = contentTitle;
        noti.when = System.currentTimeMillis();
        Intent in = new Intent();
        in.setClassName(context.getPackageName(), MyGamesActivity.class.getName());
        in.putExtra("appmanager_intent_extra_key", 0);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.setPackage(context.getPackageName());
        noti.setLatestEventInfo(context, 
                appName,
                prompt,
                PendingIntent.getActivity(context, 0, in, 0));
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        int noticeId = app.getKey().hashCode();
        try {
            noticeMgr.cancel(noticeId);
            noticeMgr.notify(noticeId, noti);
        } catch (Exception e) {
            
        }
    }
    
    
    /**
     * Opens the system uninstall screen for the package and records event 013728. The user decides
     * on that screen, so the event marks the request, not a completed removal.
     */
    public static void uninstallApp(Context context, String packageName) {
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
        StatisticProcessor.addEvent(context, "013728");
    }
    
    /**
     * Preference slot 0 holds whether a silent update finished, slot 1 the name formatted into the
     * title, and slot 2 a byte count. Slot 2 must parse as a long, or Long.parseLong throws. When
     * slot 0 reads "true", the dialog opens and the matching notification is cancelled.
     */
    public static void showSilentUpdateFinished(Context context) {
        String preValue = PrefUtils.getSilentUpdateValue(context, 0);
        if (Boolean.parseBoolean(preValue)) {
            Intent in = new Intent();
            in.putExtra("title", context.getResources().getString(R.string.str_silentupdate_finish,
                    PrefUtils.getSilentUpdateValue(context, 1)));
            String size = Formatter.formatFileSize(context, Long.parseLong(PrefUtils.getSilentUpdateValue(context, 2)));
            in.putExtra("caption", context.getResources().getString(R.string.str_silentupdate_size,
                    size));
            in.setClassName(context, SilentUpdateFinishDialogActivity.class.getName());
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.setPackage(context.getPackageName());
            context.startActivity(in);
            NotificationManager mgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // notification id of the silent update result
            mgr.cancel(R.string.app_name);
        }
    }
    
    /**
     * Needs external storage to be ready, or only a toast appears. A null file path does nothing,
     * and a missing file opens the broken-file dialog. The install warning then shows when the
     * signature hash is null or non-empty, so an empty hash shows nothing.
     */
    public static void showInstallDialog(Context context, AppItem app) {
        boolean availableSdCard = NetworkUtils.isExternalStorageReady();
        if (!availableSdCard) {
            Toast.makeText(context, R.string.str_sdcard_not_ready, Toast.LENGTH_SHORT).show();
            return;
        } else {
            String tempPath = app.filePath;
            if (tempPath != null) {
                File tempInstallFile = new File(tempPath);
                if (!tempInstallFile.exists()) {
                    showRootRequestDialog(context, app);
                    return;
                }
            } else {
                return;
            }
        }
        if (app.getSignMd5(context) == null || !app.getSignMd5(context).equals("")) {
            InstallDialogListener listener = new InstallDialogListener(context, app);
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            new AlertDialogBuilder(context)
            .setNegativeButton(R.string.click_to_front, listener).setTitle(R.string.install_warn)
            .setPositiveButton(R.string.install_text, listener)
            .setCustomView(li.inflate(R.layout.dialog_install, null)).create().show();
        }

    }
    /**
     * Opens the stock installer for an existing file, or shows a toast that it does not exist.
     * Unlike installFromPathChecked, it does not require external storage.
     */
    public static void installFromPath(Context context, String pathStr) {
        IdentityManager.getInstance(context).setVerified(true);
        if (pathStr != null) {
            File file = new File(pathStr);
            if (file.exists()) {
                installApk(context, file);
            } else {
                Toast.makeText(context, R.string.str_file_not_exist,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Shows a file-missing dialog. Its OK button runs UninstallClickListener, and its dismissal
     * runs DismissListener.
     */
    public static void showRootRequestDialog(Context context, AppItem app) {
        UninstallClickListener listener = new UninstallClickListener(context, app);
        CustomDialog dlg;
        // An Activity context, or an empty BaseActivity.activityStack, builds the dialog on the
        // given context as a TYPE_SYSTEM_ALERT window, which a non-Activity context needs to show
        // a dialog at all. Otherwise the last tracked activity hosts it as a normal dialog.
        if ((context instanceof Activity) || BaseActivity.activityStack.size() <= 0) {
            dlg = new AlertDialogBuilder(context).create();
            dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        } else {
            Context context1 = (Context) BaseActivity.activityStack.getLast();
            dlg = new AlertDialogBuilder(context1).create();
        }
        if (dlg != null) {
            dlg.setTitle(R.string.str_file_not_exist);
            dlg.setPositiveButton(context.getString(R.string.ok), listener);
            dlg.setMessage(R.string.broken_file);
            dlg.setOnDismissListener(new DismissListener(context, app));
            dlg.show();
        }
    }
    
    public static void startRootThread(Context context, String packageName) {
        startRootRequest(context, null, null, true, packageName);
    }
    /**
     * Converts an item back into the AppInfo that detail pages take. The version code is
     * newVersionCode for a pending update and the installed one otherwise, and the install state
     * is the matching key: package "com.example.game" with newVersionCode 13 gives
     * "com.example.game@13".
     */
    public static AppInfo toAppDetail(Context context, AppItem app) {
        AppInfo appInfo = new AppInfo();
        appInfo.setDownloadUrl(app.name);
        appInfo.setVersionName(app.versionName);
        appInfo.setPackageName(app.getPackageName());
        appInfo.setIconUrl(app.icon);
        appInfo.setSname(app.getAppName(context));
        appInfo.setTj(app.url);
        appInfo.setFromParam(app.packageName);
        if (app.isUpdate()) {
            appInfo.setVersionCode(app.newVersionCode);
        } else {
            appInfo.setVersionCode(app.versionCode);
        }
        appInfo.setSignMd5(app.getSignMd5(context));
        appInfo.setExtraInfo(LaunchSource.UNKNOWN);
        appInfo.setBriefText(app.getDownloadType());
        appInfo.setInstallState(AppUtils.makeAppKey(appInfo.getPackageName(), appInfo.getVersionCode()));
        return appInfo;
    }
    /**
     * Same as installFromPath, but first requires external storage to be ready.
     */
    public static void installFromPathChecked(Context context, String pathStr) {
        IdentityManager.getInstance(context).setVerified(true);
        boolean availableSdCard = NetworkUtils.isExternalStorageReady();
        if (!availableSdCard) {
            Toast.makeText(context,R.string.str_sdcard_not_ready,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (pathStr != null) {
            File file = new File(pathStr);
            if (file.exists()) {
                installApk(context, file);
            } else {
                Toast.makeText(context, R.string.str_file_not_exist,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Only the file name of apkPath counts. The file with that name in the private files directory
     * is deleted, which is where copyToPrivateStorage puts its copies.
     */
    public static void deleteCachedApk(Context context, String apkPath) {
        File file = new File(apkPath);
        file = context.getFileStreamPath(file.getName());
        if (file != null && file.exists()) {
            file.delete();
        }
    }
    /**
     * A null or empty key does nothing; otherwise the key-hash notice is removed.
     */
    public static void cancelNotification(Context context, String appKey) {
        if (!TextUtils.isEmpty(appKey)) {
            NotificationManager noticeMgr = 
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            noticeMgr.cancel(appKey.hashCode());
        }
    }
    /**
     * True only when a waiting item with this package name has an install running. The values are
     * copied into a list before the loop, and TextUtils.equals accepts null names.
     */
    public static boolean hasInstalledApp(Context context, String packageName) {
        boolean result = false;
        ArrayList<AppItem> installingList = new ArrayList<AppItem>(
                AppManager.getInstance(context).getWaitingItems().values());
        for (AppItem entry : installingList) {
            String installName = entry.getPackageName();
            boolean installed = entry.isInstallRunning();
            if (TextUtils.equals(installName, packageName) && installed) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * From API 9 the public app-details action with a package: URI is used. Before that, the
     * settings InstalledAppDetails activity is started directly, with the package under "pkg" on
     * API 8 and under "com.android.settings.ApplicationPkgName" on older versions.
     */
    public static void openAppSettings(Context context, String packageName) {
        Intent localIntent = new Intent();
        final String pkgKey = "pkg";
        final String packageIntentId = Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO ? pkgKey
                : "com.android.settings.ApplicationPkgName";
        final int fixedSdkVersion = 9;
        if (Build.VERSION.SDK_INT >= fixedSdkVersion) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", packageName, null);
            localIntent.setData(uri);
        } else {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra(packageIntentId, packageName);
        }
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(localIntent);
    }
    /**
     * Starts the first launcher activity the package declares, in a new task. If none is found or
     * the start throws, a toast appears instead.
     */
    public static void launchApp(Context context, String packageName) {
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageName);

        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        boolean canResolve = resolveinfoList != null
                && resolveinfoList.size() > 0 && resolveinfoList.iterator().next() != null;
        if (canResolve) {
            String className = resolveinfoList.iterator().next().activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context,
                        context.getResources().getText(R.string.str_cannot_launch_app),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context,
                    context.getResources().getText(R.string.str_cannot_launch_app),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * False when the package is not found; the stack trace is printed and the lookup failure is
     * not passed on.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        boolean result = false;
        try {
            ApplicationInfo localApplicationInfo = context.getPackageManager().getApplicationInfo(
                    packageName, 0);
            boolean mask = (localApplicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (mask) {
                result = true;
            }
        } catch (NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        return result;
    }
    /**
     * COMPONENT_ENABLED_STATE_DEFAULT counts as enabled, so a component never switched at runtime
     * reports true whatever its manifest declares.
     */
    public static boolean isComponentEnabled(Context context, String receiverName) {
        ComponentName componentName = new ComponentName(context.getPackageName(), receiverName);
        int currentEnableState = context.getPackageManager().getComponentEnabledSetting(componentName);
        return (currentEnableState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) ||
            (currentEnableState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
    }
    
    public static boolean isPackageInstalled(Context context, String pkgName) {
        if (context != null) {
          try {
              context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
              return true;
          } catch (NameNotFoundException e) {
              return false;
          }
        }
        return true;
    }

    // ---- other names callers use for the methods above ----


    public static String queryInstallState(String pkgName, int versionCode) {
        // Returns the package@version key itself, built by makeAppKey.
        return makeAppKey(pkgName, versionCode);
    }

    /**
     * The result includes signatures, like getPackageInfoWithSignatures.
     */
    public static PackageInfo getPackageInfo(Context c, String packageName) {
        return getPackageInfoWithSignatures(c, packageName);
    }


    public static String getSignMd5(String pkgName, Context context) {
        return getSignatureHash(pkgName, context);
    }

    public static AppItem getInstalledApp(Context context, String packageName) {
        return createAppInfo(context, packageName);
    }


    public static boolean openPage(Context context, String tabUrl, int pageType, String tabName, String fromParam) {
        return openTypedPage(context, tabUrl, pageType, tabName, fromParam);
    }

    public static boolean openPage(Context context, String tabUrl, int pageType, String tabName, String fromParam,
            boolean newTask) {
        return openTypedPageWithOptions(context, tabUrl, pageType, tabName, fromParam, newTask);
    }

    public static void openUrl(Context context, String webUrl, String title) {
        openWebPageDefault(context, webUrl, title);
    }

    public static byte[] encodeBody(byte[] bs) {
        return gzipCompress(bs);
    }


    public static void showInstallFailedDialog(Context context, int errorCode, String sname, String appKey) {
        showErrorNotification(context, errorCode, sname, appKey);
    }

    public static void showInstallingNotification(Context context, String appName, String appKey) {
        showDownloadNotification(context, appName, appKey);
    }

    public static void deleteSilentInstallFile(Context context, String apkPath) {
        deleteCachedApk(context, apkPath);
    }

    public static void deleteSilentInstallFiles(Context context) {
        clearInstallCache(context);
    }

    public static void enableUpdateReceiver(Context context) {
        enableAllReceivers(context);
    }
    public static void installApk(Context context, String filePathStr, AppItem app) {
        // This overload takes a path and runs the full installDownloadedApp flow, unlike
        // installApk(Context, File), which goes straight to the stock installer.
        installDownloadedApp(context, filePathStr, app);
    }

    /** A differing signature: the install warning asks first. */
    public static void showSignatureConflict(Context context, AppItem app) {
        showInstallDialog(context, app);
    }

    public static void onAppInstalled(Context context, AppItem app) {
        showInstalledNotification(context, app);
    }

    /** A refresh after a silent check tells the lists only, without the update notification. */
    public static void handleSilentRefresh(Context context) {
        sendNormalRefresh(context);
    }

    /** Only the old system's silent install leaves private apk copies behind. */
    public static boolean shouldDeleteSilentInstallFiles() {
        return isEclair21();
    }

    /** Brings a shown "updates available" notification to the current count, or removes it. */
    public static void refreshUpdateNotification(Context context) {
        NotificationManager noticeMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = PushNotificationIds.notificationId(3);
        boolean shown = false;
        try {
            // getActiveNotifications exists from API 23. Any exception here, as on older devices,
            // counts as not shown, so nothing is posted or cancelled.
            for (android.service.notification.StatusBarNotification n : noticeMgr.getActiveNotifications()) {
                if (n.getId() == id) {
                    shown = true;
                    break;
                }
            }
        } catch (Exception e) {
            // not shown
        }
        if (!shown) {
            return;
        }
        // The count covers every waiting item, priority 3 ones included, while the names and icons
        // in the notice skip those.
        int count = AppManager.getInstance(context).getWaitingItems().size();
        if (count > 0) {
            showUpdateNotification(context, count);
        } else {
            noticeMgr.cancel(id);
        }
    }

    /** A patch merge that failed leaves the item waiting for a new try, and no half-made apk. */
    public static void handlePackingFailure(Context context, AppItem app) {
        app.setState(DownloadState.PACKING_FAIL);
        prepareRepacking(context, app);
    }

    /** Removes what an earlier merge of the item's patch left behind. */
    public static void prepareRepacking(Context context, AppItem app) {
        // Deletes filePath plus ".merge", so "/sdcard/a.apk" gives "/sdcard/a.apk.merge". A
        // missing file is ignored, and a null path does nothing.
        if (app.filePath != null) {
            new File(app.filePath + ".merge").delete();
        }
    }

    public static void stopRepacking(Context context, AppItem app) {
        // Same cleanup as prepareRepacking; the item's state is left unchanged.
        prepareRepacking(context, app);
    }
}
