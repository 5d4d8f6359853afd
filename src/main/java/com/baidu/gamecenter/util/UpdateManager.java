/*
 * Turns an update-check JSON response into a user-facing action for a newer client version.
 * handleServerResponse validates the status and version fields, appends the device uid to the
 * download URL, and packs the values into a Bundle. The forced flag, the auto-update and
 * notification flags, Wi-Fi state and the presence of a push message then choose between a
 * background download, a notification, a dialog activity, or the finished screen shown when a
 * valid downloaded package already exists. A single instance holds the context and a main-looper
 * Handler, and the latest push message stays in pushInfo.
 */
package com.baidu.gamecenter.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.baidu.gamecenter.GameCenter;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.RecvHandleService;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.push.PushMessage;
import com.baidu.gamecenter.push.PushNotificationIds;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.update.clientupdate.ClientUpdateManager;
import com.baidu.gamecenter.update.clientupdate.ShowClientUpdateDialogActivity;
import com.baidu.gamecenter.update.clientupdate.SilentUpdateFinishedActivity;
import com.baidu.gamecenter.update.clientupdate.UpdateUtils;
import com.baidu.gamecenter.util.uri.UriWrapper;

import org.json.JSONObject;

public final class UpdateManager {
    /**
     * Created by the first getInstance call; the context passed then is the one every later call
     * uses.
     */
    private static UpdateManager instance = null;
    /**
     * Push message from the latest handleServerResponse call; when set, it blocks the background
     * download and can supply the notification text.
     */
    private PushMessage pushInfo = null;
    /**
     * Bound to the main looper, so toasts posted through it run on the main thread whatever thread
     * calls showToast.
     */
    private Handler handler = null;
    /**
     * Package-visible so that ToastRunnable can read it.
     */
    Context context = null;

    /**
     * Copies the four server values from bundle under the *_from_server keys and adds the flags.
     * It feeds only the notification path, while showUpdateDialog builds a similar Bundle without
     * set_check_time and close_app.
     */
    private Bundle buildUpdateExtras(Bundle bundle, int oldVCode,
            boolean isForceUpdate, boolean showIgnoreLayout,
            boolean setCheckTime, boolean closeApp) {
        String vcode = bundle.getString("vcode");
        String vname = bundle.getString("vname");
        String downurl = bundle.getString("downurl");
        String changelog = bundle.getString("changelog");
        Bundle bundleExtra = new Bundle();
        bundleExtra.putBoolean("show_ignore_layout", showIgnoreLayout);
        bundleExtra.putBoolean("is_force_update", isForceUpdate);
        bundleExtra.putInt("old_vcode", oldVCode);
        bundleExtra.putString("vcode_from_server", vcode);
        bundleExtra.putString("vname_from_server", vname);
        bundleExtra.putString("downurl_from_server", downurl);
        bundleExtra.putString("changelog_from_server", changelog);
        bundleExtra.putBoolean("set_check_time", setCheckTime);
        bundleExtra.putBoolean("close_app", closeApp);

        return bundleExtra;
    }

    private UpdateManager(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances; once the instance
     * exists, the context argument is ignored.
     */
    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        return instance;
    }

    /**
     * Title and text come from pushInfo only when both its title and content are non-empty;
     * otherwise they come from string resources, with the version name filled in.
     */
    @TargetApi(16)
    private void showUpdateNotification(Context context, Bundle bundle,
            PushMessage pushInfo) {

        // Set on the Bundle that every intent below carries.
        bundle.putBoolean("from_notif", true);
        String mVName = bundle.getString("vname_from_server");
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Resources resources = context.getResources();

        String title = null;
        String content = null;

        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.title)
                && !TextUtils.isEmpty(pushInfo.content)) {
            title = pushInfo.title;
            content = pushInfo.content;
        } else {
            title = resources.getString(R.string.bd_gc_update_title);
            content = resources.getString(R.string.bd_gc_update_text, mVName);
        }

        /*
         * 设置此Notification是可清除的 设置deleteIntent 当用户点击清除按钮时 会记录一条数据 标记为清除的Notification
         */
        String uriStr = "content://" + Math.random();
        // The random content URI gives each delete Intent different data. Because data counts when
        // PendingIntents are matched, each notification gets its own one-shot delete intent.
        // Dismissing it starts RecvHandleService, which records statistic 013221.
        Intent intent = new Intent(context, RecvHandleService.class);
        intent.setAction(" com.baidu.gamecenter.statistic.action");
        intent.setData(Uri.parse(uriStr));
        intent.putExtra("statistic_key", "013221");
        PendingIntent deleteIntent = PendingIntent.getService(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        Intent contentIntent = new Intent(context,
                ShowClientUpdateDialogActivity.class);
        contentIntent.putExtra("bundle_extra", bundle);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        contentIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Uses request code 0; the rich branch uses 1, 2 and 3, because extras alone do not tell
        // PendingIntents apart and equal ones would be reused.
        PendingIntent pd = PendingIntent.getActivity(context, 0, contentIntent,
                PendingIntent.FLAG_ONE_SHOT);
        // The expanded layout with action buttons needs API 16, and one device model matched by
        // Build.MODEL is also kept on the simple path.
        if (android.os.Build.VERSION.SDK_INT >= 16
                && !TextUtils.equals(android.os.Build.MODEL, "Coolpad 5879")) {
            Intent notificationDownloadButtonIntent = new Intent(context,
                    ShowClientUpdateDialogActivity.class);
            notificationDownloadButtonIntent.putExtra(
                    "from_notification_download_button", true);
            notificationDownloadButtonIntent.putExtra("bundle_extra", bundle);
            notificationDownloadButtonIntent
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationDownloadButtonIntent
                    .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            PendingIntent notificationDownloadPendingIntent = PendingIntent
                    .getActivity(context, 1, notificationDownloadButtonIntent,
                            PendingIntent.FLAG_ONE_SHOT);

            Intent notificationDownloadButtonIntentBigText = new Intent(
                    context, ShowClientUpdateDialogActivity.class);
            notificationDownloadButtonIntentBigText.putExtra(
                    "from_bigtext_notification_download_button", true);
            notificationDownloadButtonIntentBigText.putExtra("bundle_extra",
                    bundle);
            notificationDownloadButtonIntentBigText
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationDownloadButtonIntentBigText
                    .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            PendingIntent notificationDownloadPendingIntentBigText = PendingIntent
                    .getActivity(context, 2,
                            notificationDownloadButtonIntentBigText,
                            PendingIntent.FLAG_ONE_SHOT);

            Intent notificationDetailButtonIntentBigText = new Intent(context,
                    ShowClientUpdateDialogActivity.class);
            notificationDetailButtonIntentBigText.putExtra("bundle_extra",
                    bundle);
            notificationDetailButtonIntentBigText.putExtra(
                    "from_bigtext_notification_detail_button", true);
            notificationDetailButtonIntentBigText
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationDetailButtonIntentBigText
                    .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            PendingIntent notificationDetailPendingIntentBigText = PendingIntent
                    .getActivity(context, 3,
                            notificationDetailButtonIntentBigText,
                            PendingIntent.FLAG_ONE_SHOT);

            // Custom collapsed view: btn_1 fires the first download intent and tv_title shows the
            // versioned title.
            RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                    R.layout.bd_gc_download_notification_layout);

            remoteView.setOnClickPendingIntent(R.id.btn_1,
                    notificationDownloadPendingIntent);
            final String title_new = context.getString(
                    R.string.bd_gc_notification_title_new,
                    bundle.getString("vname_from_server"));
            remoteView.setCharSequence(R.id.tv_title, "setText", title_new);

            // Drops everything up to and including the first <br> (4 characters) when at least one
            // character follows it; e.g. v2<br>fix has index 2 and length 9, 9 - 2 = 7 > 4, so it
            // becomes fix.
            String changelog = bundle.getString("changelog_from_server");
            int index = changelog.indexOf("<br>");
            if (index > -1 && changelog.length() - index > 3 + 1) {
                changelog = changelog.substring(index + 3 + 1,
                        changelog.length());
            }

            Notification.Builder builder = null;
            // Title and ticker use title_new instead of title. Both actions open the dialog
            // activity with a big-text download or detail flag, and the expanded text shows the
            // trimmed changelog rendered from HTML.
            builder = new Notification.Builder(context).setContentTitle(title_new)
                    .setContentText(content).setTicker(title_new).setWhen(0)
                    .setSmallIcon(R.drawable.bd_gc_icon_notification)
                    .addAction(
                            R.drawable.bd_gc_icon_notification_bigtext_action_download,
                            context.getString(R.string.bd_gc_action_download),
                            notificationDownloadPendingIntentBigText)
                    .addAction(
                            R.drawable.bd_gc_icon_notification_bigtext_action_details,
                            context.getString(R.string.bd_gc_action_detail),
                            notificationDetailPendingIntentBigText)
                    .setContentIntent(pd).setDeleteIntent(deleteIntent)
                    .setContent(remoteView)
                    .setStyle(new Notification.BigTextStyle().bigText(Html.fromHtml(changelog)));
            Notification notification = builder.build();
            // Auto-cancel removes the notification once it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            try {
                // Failures from notify are swallowed, and the statistic event is saved only when
                // notify returns normally.
                nm.notify(PushNotificationIds.notificationId(5), notification);
                StatisticProcessor.saveEvent(context, "013233");
            } catch (Exception e) {

            }
        } else {
            // Pre-16 path: a plain notification with the resolved title and content that opens the
            // dialog on tap; it logs 013219 instead of 013233.
            Notification notification = new Notification(
                    R.drawable.bd_gc_icon_notification, content,
                    System.currentTimeMillis());
            notification.setLatestEventInfo(context, title, content, pd);
            notification.deleteIntent = deleteIntent;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            try {
                nm.notify(PushNotificationIds.notificationId(5), notification);
                StatisticProcessor.saveEvent(context, "013219");
            } catch (Exception e) {

            }
        }

    }

    /**
     * The changelog goes under the key changlog. NEW_TASK is needed because the stored context
     * need not be an Activity.
     */
    private void launchSilentUpdateFinished(Bundle bundle, boolean isForce) {
        Intent intent = new Intent(context, SilentUpdateFinishedActivity.class);
        intent.putExtra("force", isForce);
        intent.putExtra("changlog", bundle.getString("changelog"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * Shows the finished screen when a valid package for vcode is already downloaded, otherwise
     * the update dialog. For an auto update without a notification, this happens only while
     * IdentityManager is not yet marked loaded, and the call marks it first, so later auto checks
     * of that kind show nothing.
     */
    private void handleUpdate(Bundle bundle, boolean isForce,
            int oldVersionCode) {
        if (bundle.getBoolean("isautoupdate")
                && !bundle.getBoolean("isshownotification")) {
            if (!IdentityManager.getInstance(context).isLoaded()) {
                IdentityManager.getInstance(context).setLoaded(
                        true);

                if (UpdateUtils.isDownloadedApkValid(context,
                        bundle.getString("vcode"))) {
                    launchSilentUpdateFinished(bundle, isForce);
                } else {
                    showUpdateDialog(bundle, isForce, oldVersionCode, false);
                }

            }
        } else {
            if (UpdateUtils.isDownloadedApkValid(context,
                    bundle.getString("vcode"))) {
                launchSilentUpdateFinished(bundle, isForce);
            } else {
                showUpdateDialog(bundle, isForce, oldVersionCode, false);
            }
        }
    }

    /**
     * Opens the dialog activity with the server values under the same *_from_server keys as
     * buildUpdateExtras, but without the check-time and close-app flags.
     */
    private void showUpdateDialog(Bundle bundle, boolean isForce,
            int oldVersionCode, boolean showIgnoreLayout) {
        Intent intent = new Intent(context, ShowClientUpdateDialogActivity.class);
        Bundle bundleExtra = new Bundle();
        bundleExtra.putBoolean("show_ignore_layout", showIgnoreLayout);
        bundleExtra.putBoolean("is_force_update", isForce);
        bundleExtra.putInt("old_vcode", oldVersionCode);
        bundleExtra.putString("vcode_from_server", bundle.getString("vcode"));
        bundleExtra.putString("vname_from_server", bundle.getString("vname"));
        bundleExtra.putString("downurl_from_server", bundle.getString("downurl"));
        bundleExtra.putString("changelog_from_server", bundle.getString("changelog"));

        intent.putExtra("bundle_extra", bundleExtra);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

	private void showToast(String msg) {
		handler.post(new ToastRunnable(this, msg));
	}

    /**
     * Passes the new version to ClientUpdateManager as an AppInfo for this package; vcode must
     * parse as an int, or parseInt throws.
     */
    private void startBackgroundDownload(Bundle bundle, boolean isForceUpdate) {
        AppInfo appInfo = new AppInfo();
        appInfo.setDownloadUrl(bundle.getString("downurl"));
        appInfo.setVersionName(bundle.getString("vname"));
        appInfo.setVersionCode(Integer.parseInt(bundle.getString("vcode")));
        appInfo.setPackageName(context.getPackageName());
        appInfo.setSname(context.getString(R.string.bd_gc_detault_sname));

        ClientUpdateManager.getInstance(context).startUpdate(appInfo, isForceUpdate, bundle);
    }

    /**
     * Returns false for a null object or an empty required field, and true once the response is
     * handled, even when nothing needed doing. status, isforce and vcode must be numeric, or
     * Integer.valueOf and parseInt throw.
     */
    public boolean handleServerResponse(JSONObject jsonObj, boolean isAutoUpdate, boolean isShowNotification, PushMessage pushInfo) {
        if (null == jsonObj) {
            return false;
        }
        this.pushInfo = pushInfo;
        // Any running client download is cancelled when GameCenter is not initialized or when a
        // push message came with this check.
        if (!GameCenter.isInitialized() || this.pushInfo != null) {
            ClientUpdateManager.getInstance(context).cancelDownload();
        }

        String status = jsonObj.optString("status");
        if (null == status || 0 == status.length()) {
            return false;
        }

        // Status 0 means no update, and the toast appears only for a manual check. Any status
        // other than 0 or 1 counts as handled, with no action.
        if (0 == Integer.valueOf(status)) {
            if (!isAutoUpdate) {
            		showToast(context.getString(R.string.bd_gc_no_update_tips));
            }
            return true;
        }

        if (1 != Integer.valueOf(status)) {
            return true;
        }

        // 新版本
        // 是否强制更新
        String isforce = jsonObj.optString("isforce");
        if (null == isforce || 0 == isforce.length()) {
            return false;
        }

        // 最新版本号
        String vcode = jsonObj.optString("vcode");
        if (null == vcode || 0 == vcode.length()) {
            return false;
        }

        // 最新版本的名称
        String vname = jsonObj.optString("vname");
        if (null == vname || 0 == vname.length()) {
            return false;
        }

        // apk最新下载地址
        String downurl = jsonObj.optString("downurl");
        if (null == downurl || 0 == downurl.length()) {
            return false;
        }
        // Makes the URL end in ? or & before uid is added; e.g. a.apk becomes a.apk?uid=..., and
        // a.apk?x=1 becomes a.apk?x=1&uid=....
        if (downurl.indexOf("?") < 0) {
            downurl += "?";
        }
        if (!downurl.endsWith("&") && !downurl.endsWith("?")) {
            downurl += "&";
        }
        downurl += "uid="
                + UriWrapper.encode(DeviceInfo.getInstance(context).getUid());
        // 最新版本升级内容说明
        String changelog = jsonObj.optString("changelog");
        if (null == changelog || 0 == changelog.length()) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("vcode", vcode);
        bundle.putString("vname", vname);
        bundle.putString("downurl", downurl);
        bundle.putString("changelog", changelog);
        bundle.putBoolean("isautoupdate", isAutoUpdate);
        bundle.putBoolean("isshownotification", isShowNotification);

        // Optional update: an auto check stops when the server vcode equals the stored old version
        // code. With notifications on, a background download starts only when GameCenter is
        // initialized, Wi-Fi is connected and no push message is set. Otherwise a notification is
        // shown, through UpdateUtils when a valid package already exists.
        if (Integer.valueOf(isforce) == 0) {
            if (isAutoUpdate) {
                int oldvc = PrefUtils.getOldVersionCode(context);
                if (oldvc == Integer.parseInt(vcode)) {
                    // 不升级
                    return true;
                }
                if (isShowNotification) {
                    if (GameCenter.isInitialized()
                            && NetworkUtils.isWifiConnected(context) && this.pushInfo == null) {
                        startBackgroundDownload(bundle, false);
                        return true;
                    } else {
                        if (UpdateUtils.isDownloadedApkValid(context, vcode)) {
                            UpdateUtils.showUpdateNotification(context,
                                    false, bundle);
                        } else {
                            showUpdateNotification(context, buildUpdateExtras(
                                    bundle, oldvc, false, true, true, true),
                                    this.pushInfo);
                        }
                    }
                } else {
                    // With no notification wanted, falls back to the dialog or finished screen,
                    // passing the stored old version code; manual checks pass 0 instead.
                    handleUpdate(bundle, false, oldvc);
                }

            } else {
                handleUpdate(bundle, false, 0);
            }

        } else if (Integer.valueOf(isforce) == 1) {

            // 必须升级
            PrefUtils.setCheckTime(context, 0L);

            if (isShowNotification) {
                if (GameCenter.isInitialized() && NetworkUtils.isWifiConnected(context) && this.pushInfo == null) {
                    startBackgroundDownload(bundle, true);
                    return true;
                } else {
                    if (UpdateUtils.isDownloadedApkValid(context, vcode)) {
                        UpdateUtils.showUpdateNotification(context, true, bundle);
                    } else {
                        showUpdateNotification(context, buildUpdateExtras(bundle, 0, true, false, false, true), this.pushInfo);
                    }
                }
            } else {
                handleUpdate(bundle, true, 0);
            }
        }

        // Also reached when isforce is neither 0 nor 1, in which case nothing was dispatched.
        return true;
    }

}
