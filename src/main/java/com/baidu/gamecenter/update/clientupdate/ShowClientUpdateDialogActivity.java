/*
 * Shows the client-update dialog built from intent extras and drives the download-and-install flow
 * behind it. onCreate reads the version, URL, changelog and flags into fields and an AppInfo, then
 * showUpdateDialog builds the dialog and attaches UpdateClickListener, UpdateDismissListener and
 * UpdateKeyListener. These listeners read and change this activity's package-private fields
 * directly. Starting a download registers a DownloadTaskListener, which updates messageText and,
 * when the download fails or finishes, calls back into resetUpdateDialog or dismisses the dialog.
 * The APK path and version code are kept in PrefUtils, so a later visit can install a file already
 * on disk instead of downloading again.
 */
package com.baidu.gamecenter.update.clientupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.downloads.DownloadListener;
import com.baidu.gamecenter.downloads.DownloadStateChangeListener;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.ui.CustomDialog;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.IdentityManager;
import com.baidu.gamecenter.util.PrefUtils;

import java.io.File;
import java.lang.reflect.Field;

public class ShowClientUpdateDialogActivity extends BaseActivity {

    /**
     * Written back to preferences when the ignore box is unchecked; it defaults to the installed
     * app's version code.
     */
    public int oldVersionCode;
    /**
     * Server version as a string; it is compared with the version saved alongside a download and
     * parsed into downloadInfo.
     */
    public String versionCode;
    public String versionName;
    public String downloadUrl;
    public String changelog;
    /**
     * Null until showUpdateDialog runs; resetUpdateDialog uses this to choose between restyling
     * the dialog and building a new one.
     */
    CustomDialog dialog;
    TextView messageText;
    TextView statusText;
    Resources resources;
    private TextView changelogText;
    private View dialogView;
    /**
     * Chooses between the ignore checkbox and the found-new-version status line at the prompt.
     */
    private boolean showIgnoreLayout;
    private boolean setCheckTime;

    private CheckBox ignoreCheckBox;
    LinearLayout ignoreLayout;
    private boolean fromNotification;

    private boolean fromBigTextNotification;

    /**
     * Read by UpdateDismissListener: when true, dismissing the dialog kills the app instead of
     * only finishing this activity.
     */
    boolean closeApp;
    /**
     * When true, the negative button reads exit, the back key is swallowed, and a negative click
     * either kills the app or returns to the prompt.
     */
    boolean forceUpdate = false;
    /**
     * Set only after a download was actually enqueued; the negative-button path checks it before
     * cancelling.
     */
    boolean downloadStarted = false;
    private DownloadTaskListener downloadListener = null;
    /**
     * -1 means nothing was enqueued, matching the failure value of UpdateUtils.enqueueDownload.
     */
    private long downloadId = -1;
    /**
     * Set by DownloadTaskListener when the download finishes.
     */
    String downloadedPath;
    /**
     * Tells cancelDownload whether to keep the file and save its path or to delete it.
     */
    boolean downloadFinished = false;
    /**
     * Built in onCreate and passed to UpdateUtils, which takes the file name from its short name
     * and version code.
     */
    AppInfo downloadInfo;

    /**
     * An existing listener is reused and keeps the download id it was created with. The same
     * object is added once under each listener interface, which is why the casts are needed.
     */
    private void registerDownloadListeners(long downloadId2) {
        if (downloadListener == null) {
            downloadListener = new DownloadTaskListener(this, downloadId2);
        }
        DownloadManager.getInstance(this).addListener((DownloadStateChangeListener) downloadListener);
        DownloadManager.getInstance(this).addListener((DownloadListener) downloadListener);
    }

    // Sets the dialog's internal mShowing flag; false keeps a button click from closing the dialog.
    void setDialogShowingFlag(boolean check) {
        try {
            // The field is looked up on the direct superclass of the dialog's runtime class; if it
            // is not found there, the exception is only logged and the flag stays unchanged.
            Field flag = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            flag.setAccessible(true);
            flag.set(dialog, check);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the custom body and caches its views in fields that the listeners and
     * DownloadTaskListener use; it must run before the dialog is built, because dialogView is
     * passed to setCustomView.
     */
    private void initDialogView() {
        dialogView = ((LayoutInflater)getSystemService("layout_inflater")).inflate(R.layout.client_update_dialog_message, null);
        messageText = (TextView)dialogView.findViewById(R.id.client_updating_msg);
        changelogText = (TextView)dialogView.findViewById(R.id.client_update_changelog);
        ignoreLayout = (LinearLayout)dialogView.findViewById(R.id.ignore_notification_layout);
        ignoreCheckBox = (CheckBox)dialogView.findViewById(R.id.update_ignore_notification);
        statusText = (TextView)dialogView.findViewById(R.id.client_update_status);
        // The changelog is rendered as HTML; a null changelog leaves the text from the layout.
        if (changelog != null) {
            changelogText.setText(Html.fromHtml(changelog));
        }
        // LinkMovementMethod lets links in the changelog be followed, while the view itself is
        // made non-focusable and non-clickable.
        changelogText.setMovementMethod(LinkMovementMethod.getInstance());
        changelogText.setFocusable(false);
        changelogText.setClickable(false);
        changelogText.setLongClickable(false);
        ignoreLayout.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
        // With the ignore option shown, the status line is hidden in favour of the checkbox;
        // otherwise the status line shows the found-new-version text formatted with versionName.
        if (showIgnoreLayout) {
        	statusText.setVisibility(View.GONE);
            ignoreLayout.setVisibility(View.VISIBLE);
            ignoreCheckBox.setOnCheckedChangeListener(new UpdateCheckedListener(this));
        } else {
            String foundNew = String.format(resources.getString(R.string.baidu_sdk_search_checkupdate_foundnew), new Object[] {
                versionName
            });
            statusText.setText(foundNew);
        }
    }

    /**
     * Returns an existing dialog to its prompt look: status visible, positive button shown and
     * enabled, and the negative label set to exit or cancel by forceUpdate. Without a dialog it
     * builds one instead. It is called after a failed download and by a forced-update negative
     * click during a download.
     */
    final void resetUpdateDialog() {
        if (dialog != null) {
            ignoreLayout.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.GONE);
            // BUTTON1 and BUTTON2 are the legacy constants equal to BUTTON_POSITIVE and
            // BUTTON_NEGATIVE.
            dialog.getButton(DialogInterface.BUTTON1).setVisibility(View.VISIBLE);
            dialog.getButton(DialogInterface.BUTTON1).setEnabled(true);
            if (forceUpdate) {
                dialog.getButton(DialogInterface.BUTTON2).setText(resources
                    .getString(R.string.baidu_game_search_exit));
            } else {
                dialog.getButton(DialogInterface.BUTTON2).setText(resources
                    .getString(R.string.baidu_sdk_search_gameinfo_dialog_cancel_btn_text));
            }
            if (showIgnoreLayout) {
                ignoreLayout.setVisibility(View.VISIBLE);
            }
        } else {
            showUpdateDialog();
        }
    }

    /**
     * Listeners are registered and the download marked started only for a valid id; on -1 no state
     * changes.
     */
    final void startDownload() {
        downloadId = UpdateUtils.enqueueDownload(downloadInfo, this);
        if (downloadId != -1) {
            registerDownloadListeners(downloadId);
            downloadStarted = true;
        }
    }

    /**
     * Clears the field after removing both registrations, so a second call, such as onDestroy
     * after a finished or failed download, does nothing.
     */
    final void unregisterDownloadListeners() {
        if (downloadListener != null) {
            DownloadManager.getInstance(this).removeListener((DownloadStateChangeListener) downloadListener);
            DownloadManager.getInstance(this).removeListener((DownloadListener) downloadListener);
            downloadListener = null;
        }
    }

    /**
     * Stops listening and removes the task by downloadId. A finished download keeps its file and
     * saves the path with the version code for a later install. An unfinished one with a known
     * path has its file deleted.
     */
    final void cancelDownload() {
        unregisterDownloadListeners();
        DownloadManager.getInstance(this).remove(new long[] {downloadId});
        if (downloadFinished) {
            PrefUtils.saveDownloadInfo((this), downloadedPath, versionCode);
        } else if (!TextUtils.isEmpty(downloadedPath)) {
            try {
                File track_file = new File(downloadedPath);
                track_file.delete();
            } catch (Exception e) {

            } finally {
                // The path is cleared even if deleting the file throws.
                downloadedPath = null;
            }
        }
    }

    /**
     * Resets both download flags, rebuilds the body views and creates the dialog, with one
     * UpdateClickListener serving both buttons.
     */
    public void showUpdateDialog() {
        downloadFinished = false;
        downloadStarted = false;
        initDialogView();
        UpdateClickListener _listener = new UpdateClickListener(this);
        dialog = new AlertDialogBuilder(this).setNegativeButton(R.string.baidu_sdk_search_gameinfo_dialog_cancel_btn_text,
            _listener).setTitle(R.string.searchbox_update_failed_title).setPositiveButton(R.string.baidu_game_search_gameinfo_dialog_update_btn_text,
            _listener).setCustomView(dialogView).setIcon(R.drawable.game_center_icon).create();
        dialog.setOnDismissListener(new UpdateDismissListener(this));
        // Touches outside the dialog do not dismiss it, so only the buttons and the back key can
        // close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnKeyListener(new UpdateKeyListener(this));
        if (forceUpdate) {
            dialog.getButton(DialogInterface.BUTTON2).setText(resources
                .getString(R.string.baidu_game_search_exit));
        }
        StatisticProcessor.addEvent(this, "013731");
        // A launch from a notification's download button skips the prompt and behaves like a press
        // of the update button, matching the BUTTON1 branch of UpdateClickListener.
        if (fromNotification || fromBigTextNotification) {
            StatisticProcessor.addEvent(this, "013732");
            String[] info = PrefUtils.getDownloadInfo(this);
            // The saved info holds the path at index 0 and the version code at index 1. A saved
            // file for this exact version that is a valid APK is installed directly and the
            // activity finishes. A missing or invalid file has its saved info cleared and is
            // downloaded again.
            if (versionCode.equals(info[1])) {
                File downloaded_file = new File(info[0]);
                if (downloaded_file.exists()) {
                    if (AppUtils.isApkArchive(info[0], this)) {
                        AppUtils.installFromPath(this, info[0]);
                        dialog.dismiss();
                        finish();
                    } else {
                        PrefUtils.saveDownloadInfo((this), "", "0");
                        startDownload();
                    }
                } else {
                    PrefUtils.saveDownloadInfo((this), "", "0");
                    startDownload();
                }
            } else {
                startDownload();
            }
            statusText.setVisibility(View.GONE);
            ignoreLayout.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(resources
                .getString(R.string.baidu_game_search_downloading_progress));
            dialog.getButton(DialogInterface.BUTTON1).setVisibility(View.GONE);
            dialog.getButton(DialogInterface.BUTTON2).setText(resources
                .getString(R.string.hideinput));
            // With the flag cleared, the negative button, now labelled hide, does not close the
            // dialog; the flag is restored before any intended dismiss.
            setDialogShowingFlag(false);
        }
    }

    @Override
    protected boolean canShowTip() {
        return false;
    }

    @Override
    public void onBackPressed() {
    	StatisticProcessor.addEventValue(this, "015101", "66");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getBundleExtra("bundle_extra");
        // Without the bundle extra, the activity finishes at once and shows nothing.
        if (extras == null) {
            finish();
        } else {
            // Launch-source flags come from top-level intent extras, except from_notif, which
            // comes from the bundle like the update details.
            boolean fromNotif = extras.getBoolean("from_notif", false);
            fromNotification = intent.getBooleanExtra("from_notification_download_button", false);
            fromBigTextNotification = intent.getBooleanExtra("from_bigtext_notification_download_button", false);
            boolean fromBigTextDetail = intent.getBooleanExtra("from_bigtext_notification_detail_button", false);
            if (fromNotif) {
                StatisticProcessor.saveEvent(getApplicationContext(), "013220");
            }
            if (fromBigTextDetail) {
                StatisticProcessor
                    .saveEvent(getApplicationContext(), "013236");
            }
            if (fromNotification) {
                StatisticProcessor
                    .saveEvent(getApplicationContext(), "013234");
            } else if (fromBigTextNotification) {
                StatisticProcessor
                    .saveEvent(getApplicationContext(), "013235");
            }
            showIgnoreLayout = extras.getBoolean("show_ignore_layout", false);
            forceUpdate = extras.getBoolean("is_force_update", false);
            // If old_vcode is absent, the installed app's version code is used.
            oldVersionCode = extras.getInt("old_vcode", DeviceInfo.getInstance(this).getVersionCode(this));
            versionCode = extras.getString("vcode_from_server");
            versionName = extras.getString("vname_from_server");
            downloadUrl = extras.getString("downurl_from_server");
            resources = getResources();
            downloadInfo = new AppInfo();
            downloadInfo.setDownloadUrl(downloadUrl);
            downloadInfo.setVersionName(versionName);
            downloadInfo.setPackageName(getPackageName());
            downloadInfo.setSname(resources
                .getString(R.string.baidu_game_search_app_names));
            // A missing or non-numeric version code is only logged and leaves AppInfo's default
            // version code, which then appears in the APK file name.
            try {
                downloadInfo.setVersionCode(Integer.parseInt(versionCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
            changelog = extras.getString("changelog_from_server");
            closeApp = extras.getBoolean("close_app", false);
            setCheckTime = extras.getBoolean("set_check_time", false);
            // The last-check time is updated only when the sender asks for it.
            if (setCheckTime) {
                PrefUtils.setCheckTime((this), System.currentTimeMillis());
            }
            // showUpdateDialog needs resources, versionCode and downloadInfo, all of which are set
            // above.
            showUpdateDialog();
            if (closeApp) {
            	StatisticProcessor.addEvent(this, "016601");
            } else {
            	StatisticProcessor.addEvent(this, "016602");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed so the download manager stops calling into this activity; the
        // download task itself is not removed.
        IdentityManager.getInstance(this).setLoaded(false);
        unregisterDownloadListeners();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there.
     */
    Handler dismissHandler = new Handler();
}
