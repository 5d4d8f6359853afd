package com.baidu.gamecenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.gamecenter.util.PrefUtils;

/**
 * "N games updated" after silent updates: a dialog over an empty activity, with the title and
 * caption passed as extras; OK closes it, the second button opens my games.
 */
public class SilentUpdateFinishDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(intent.getStringExtra("title"))
                .setMessage(intent.getStringExtra("caption"))
                .setPositiveButton(R.string.ok, new SilentUpdateOkListener(this))
                .setNegativeButton(R.string.title_gamemanager, new SilentUpdateMyGamesListener(this))
                .setOnKeyListener(new SilentUpdateKeyListener(this))
                .create();
        dialog.setOnDismissListener(new SilentUpdateDismissListener(this));
        dialog.show();
    }

    /**
     * The next silent check waits a full day from now.
     */
    void postDelayedCheck() {
        PrefUtils.saveSilentCheckTime(getApplicationContext());
    }
}
