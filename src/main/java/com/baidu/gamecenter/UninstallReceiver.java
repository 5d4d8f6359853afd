/*
 * Receives uninstall broadcasts for UninstallAppActivity and writes straight into that activity's
 * fields. Silent uninstall results advance the progress and success counters, and root-check
 * results open the batch dialog. A progress broadcast opens the progress dialog and resets the
 * counters. A package removal drops the app from appList and adds its size to the freed total.
 */
package com.baidu.gamecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.gamecenter.push.InstalledAppInfo;
import com.baidu.gamecenter.ui.LoadingDialog;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.PrefUtils;

public class UninstallReceiver extends BroadcastReceiver {
   final UninstallAppActivity activity;

   public UninstallReceiver(UninstallAppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      String pkgName = intent.getStringExtra("com.baidu.gamecenter.extra.PACKAGENAME");
      // The intent is expected to carry an action, because equals is called on the value returned
      // by getAction.
      if(action.equals("com.baidu.gamecenter.action.SILENTUNINSTALLFAILED")) {
         Toast.makeText(context, R.string.uninstall_failed, 1).show();
         // On both result branches updateUninstallProgress runs before processedCount grows, so it
         // sees the count of the request just finished, which starts at 1 from the progress
         // branch.
         this.activity.updateUninstallProgress();
         ++this.activity.processedCount;
      } else if(action.equals("com.baidu.gamecenter.action.SILENTUNINSTALLSUCCESS")) {
         ++this.activity.successCount;
         this.activity.updateUninstallProgress();
         ++this.activity.processedCount;
      } else if(action.equals("com.baidu.gamecenter.action.UNINSTALLROOTFAILED")) {
         // A package name means a single app; without one, the whole appList goes to the dialog.
         // The last argument is true after a failed root check and false after a successful one.
         if(pkgName != null) {
            AppUtils.showBatchDialog(context, null, pkgName, true);
         } else {
            AppUtils.showBatchDialog(context, this.activity.appList, null, true);
         }
      } else if(action.equals("com.baidu.gamecenter.action.UNINSTALLROOTSUCCESS")) {
         // Records that root uninstall works before the dialog is shown.
         PrefUtils.setRootUninstallEnabled(context, true);
         if(pkgName != null) {
            AppUtils.showBatchDialog(context, null, pkgName, false);
         } else {
            AppUtils.showBatchDialog(context, this.activity.appList, null, false);
         }
      } else if(action.equals("com.baidu.gamecenter.action.SHOWUNINSTALLPROGRESS")) {
         this.activity.singleUninstall = intent.getBooleanExtra("com.baidu.gamecenter.extra.ISUNINSTALLONE", false);
         String message = this.activity.getString(R.string.uninstall_progress);
         this.activity.progressDialog = LoadingDialog.show(this.activity, null, message, false, null, true);
         LoadingDialog dialog = this.activity.progressDialog;
         int max;
         // For example, 5 selected apps give a bar with a maximum of 5, while a single uninstall
         // gives a maximum of 1.
         if(this.activity.singleUninstall) {
            max = 1;
         } else {
            max = this.activity.selectedCount;
         }

         dialog.setMax(max);
         // Progress starts at 1, not 0, and the success count and freed size restart for the new
         // batch.
         this.activity.processedCount = 1;
         this.activity.progressDialog.setProgress(this.activity.processedCount);
         this.activity.successCount = 0;
         this.activity.freedSize = 0L;
      } else if(action.equals("android.intent.action.PACKAGE_REMOVED")) {
         // The removed package name is the scheme-specific part of the broadcast's package: URI.
         String removedPackage = intent.getData().getSchemeSpecificPart();
         int size = this.activity.appList.size();

         // 找到被卸载的应用在列表中的位置，找不到时为 -1
         int index = -1;
         for(int i = 0; i < size; ++i) {
            if(((InstalledAppInfo)this.activity.appList.get(i)).packageName.equals(removedPackage)) {
               // Only the first matching entry adds its size and is removed; a package not in the
               // list changes nothing.
               this.activity.freedSize = this.activity.freedSize + ((InstalledAppInfo)this.activity.appList.get(i)).getSize(this.activity.getApplicationContext());
               index = i;
               break;
            }
         }

         // After the removal, the adapter, the summary text and the selected count are refreshed
         // in that order from the shortened list.
         if(index != -1) {
            this.activity.appList.remove(index);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.refreshSummaryText();
            this.activity.updateSelectedCount();
            return;
         }
      }

   }
}
