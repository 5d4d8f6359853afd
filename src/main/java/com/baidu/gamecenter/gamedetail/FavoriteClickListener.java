/*
 * Toggles whether the current game is a favourite. It looks up a stored favourite by package name
 * in FavoritesDao. If one exists at the game's version or newer, it removes the game through
 * AppManager; otherwise it saves the game's AppItem. Each branch shows a success or failure toast,
 * changes the icon only on success, and logs a statistic event with the game's docid whether or
 * not the database call succeeded.
 */
package com.baidu.gamecenter.gamedetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.db.FavoritesDao;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class FavoriteClickListener implements View.OnClickListener {
    final ActivityGameDetail activity;

    FavoriteClickListener(ActivityGameDetail act) {
        activity = act;
    }

    @SuppressWarnings("javadoc")
    @Override
    public void onClick(View v) {
        // Nothing happens without gameInfo or with an empty package name, because the lookup is
        // keyed by package.
        if (activity.gameInfo != null &&!TextUtils.isEmpty(activity.gameInfo.getPackageName())) {
            AppManager appManager = AppManager.getInstance(activity);
            AppItem app = activity.gameInfo.toMyApp();
            AppItem favorite =
                    FavoritesDao.getInstance(activity).
                        findByPackageName(activity.gameInfo.getPackageName());
            // A stored entry with an older versionCode counts as not favourited; for example,
            // stored 5 against current 7 saves again instead of removing.
            if (favorite != null && favorite.versionCode >= activity.gameInfo.getVersionCode()) {
                // Deletion passes the AppItem built from the current gameInfo, not the stored
                // favourite.
                if (appManager.deleteItemFromDb(app)) {
                    Toast.makeText(
                            activity,
                            R.string.collect_cancle_sucess,
                            Toast.LENGTH_SHORT).show();
                    // The icon switches to game_detail_btn_fav after a removal and to
                    // game_detail_btn_fav2 after a save; failed calls leave it unchanged.
                    activity.favoriteIcon.setImageResource(R.drawable.game_detail_btn_fav);
                } else {
                    Toast.makeText(
                            activity,
                            R.string.collect_cancle_error,
                            Toast.LENGTH_SHORT).show();
                }
                // Logged even when the delete failed.
                StatisticProcessor.addEventValue(activity,
                        "011142",
                        activity.gameInfo.getDocid());
            } else {
                if (appManager.saveItem(app)) {
                    Toast.makeText(
                            activity,
                            R.string.collect_sucess,
                            Toast.LENGTH_SHORT).show();
                    activity.favoriteIcon.setImageResource(R.drawable.game_detail_btn_fav2);
                } else {
                    Toast.makeText(
                            activity,
                            R.string.collect_error,
                            Toast.LENGTH_SHORT).show();
                }
                // Logged even when the save failed.
                StatisticProcessor.addEventValue(activity,
                        "011124",
                        activity.gameInfo.getDocid());
            }
        }
    }
}
