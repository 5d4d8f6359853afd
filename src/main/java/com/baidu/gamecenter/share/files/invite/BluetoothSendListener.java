/*
 * Shares this app's own installed APK over Bluetooth when the send button is tapped. It reads the
 * package's publicSourceDir and stores it and the default adapter on the activity. It then builds
 * an ACTION_SEND intent with the APK as a file stream and pins it to a matching system Bluetooth
 * app. A failed package lookup shows a package-error toast. A missing adapter or a missing
 * Bluetooth app shows the no-Bluetooth toast.
 */
package com.baidu.gamecenter.share.files.invite;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.R;

import java.io.File;

class BluetoothSendListener implements View.OnClickListener {
    final BluetoothInviteActivity activity;

    BluetoothSendListener(BluetoothInviteActivity bluetoothInviteActivity) {
        this.activity = bluetoothInviteActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            // publicSourceDir is the path of the installed APK that other apps can read, so it is
            // the file that gets shared.
            this.activity.apkPath = this.activity.getPackageManager().getPackageInfo(
                    this.activity.getPackageName(), 0).applicationInfo.publicSourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this.activity, this.activity.getString(R.string.pkg_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        File apkFile = new File(this.activity.apkPath);
        this.activity.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (this.activity.bluetoothAdapter != null) {
            Intent bluetoothIntent = new Intent();
            bluetoothIntent.setAction("android.intent.action.SEND");
            bluetoothIntent.setType("*/*");
            bluetoothIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(apkFile));
            ResolveInfo info = this.activity.getPackageManager().resolveActivity(
                    bluetoothIntent, 0);
            String bluetoothPkg = null;
            // resolveActivity is only a guard: when nothing can handle the intent, the loop is
            // skipped and bluetoothPkg stays null.
            if (!(info == null || info.activityInfo == null)) {
                // pick the system app whose package name mentions bluetooth
                for (ResolveInfo solvedInfo : this.activity.getPackageManager()
                        .queryIntentActivities(bluetoothIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    // Flag bit 1 is ApplicationInfo.FLAG_SYSTEM. The double negation means a
                    // candidate needs both that bit set and "bluetooth" in its package name. The
                    // first candidate that passes wins.
                    if (!((solvedInfo.activityInfo.applicationInfo.flags & 1) == 0
                            || !solvedInfo.activityInfo.packageName.contains("bluetooth"))) {
                        bluetoothPkg = solvedInfo.activityInfo.packageName;
                        break;
                    }
                }
            }
            if (bluetoothPkg != null) {
                // Restricting the intent to that package keeps other share targets out of
                // resolution.
                bluetoothIntent.setPackage(bluetoothPkg);
                this.activity.startActivity(bluetoothIntent);
                return;
            } else {
                this.activity.showNoBluetoothToast();
                return;
            }
        }
        this.activity.showNoBluetoothToast();
    }
}
