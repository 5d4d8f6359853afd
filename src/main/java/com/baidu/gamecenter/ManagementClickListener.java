/*
 * Routes clicks on the management screen by view id. Each handled id logs its statistic event. It
 * then either starts a screen directly or fills in an intent that the shared tail launches within
 * this app's package.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.login.LogoutHelper;
import com.baidu.gamecenter.myapp.MyGamesActivity;
import com.baidu.gamecenter.share.files.ActivityShareFileHome;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class ManagementClickListener implements View.OnClickListener {

    final ManagementActivity activity;

    ManagementClickListener(ManagementActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stays null for the avatar and gift cases, which start their own screens, and for any id
        // not listed, so the tail then launches nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.download_view:
            case R.id.download_button:
                StatisticProcessor.addEvent(activity, "017303");
                intent = new Intent(activity, DownloadManagerActivity.class);
                break;
            case R.id.account_icon:
            case R.id.manage_avatar:
                // A signed-in user goes to the image picker, whose result comes back to the
                // activity under request code 1001; without a current user, logoutAndRedirect is
                // called with true instead.
                if (activity.currentUser != null) {
                    Intent chooseIntent = new Intent(activity, ImagePickerActivity.class);
                    activity.startActivityForResult(chooseIntent, 1001);
                    StatisticProcessor.addEvent(activity, "017309");
                } else {
                    StatisticProcessor.addEvent(activity, "017301");
                    LogoutHelper.logoutAndRedirect(activity, true);
                }
                break;
            case R.id.vip_view:
            case R.id.settings_view:
            case R.id.manage_vip_btn:
                StatisticProcessor.addEvent(activity, "017308");
                intent = new Intent(activity, SettingsActivity.class);
                intent.setPackage(activity.getPackageName());
                break;
            case R.id.manage_gamemanage:
            case R.id.manage_mygames:
                StatisticProcessor.addEvent(activity, "017302");
                intent = new Intent(activity, MyGamesActivity.class);
                break;
            case R.id.manage_favirote:
                StatisticProcessor.addEvent(activity, "017304");
                intent = new Intent(activity, MyFavoriteActivity.class);
                break;
            case R.id.manage_game_present:
                StatisticProcessor.addEvent(activity, "017312");
                // Gifts open through the activity's own method rather than through an intent.
                activity.openMyGifts();
                break;

            case R.id.manage_entertainment:
                StatisticProcessor.addEvent(activity, "017305");
                intent = new Intent(activity, ActivityShareFileHome.class);
                break;
        }

        // Pinning the package keeps every intent launched here inside this app.
        if (intent != null) {
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
        }
    }
}
