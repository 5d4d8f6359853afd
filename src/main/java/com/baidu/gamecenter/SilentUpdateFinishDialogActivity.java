package com.baidu.gamecenter;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.ui.CustomDialog;

/**
 * Tells that games were updated silently (extras "title" and "caption"): OK, or open my games.
 * The activity finishes when the dialog goes.
 */
public class SilentUpdateFinishDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        CustomDialog dialog = new AlertDialogBuilder(this)
                .setTitle(intent.getStringExtra("title"))
                .setMessage(intent.getStringExtra("caption"))
                .setPositiveButton(R.string.silent_update_goto_iknow, new SilentUpdateOkListener(this))
                .setNegativeButton(R.string.my_game, new SilentUpdateMyGamesListener(this))
                .setOnKeyListener(new SilentUpdateKeyListener(this))
                .create();
        dialog.setOnDismissListener(new SilentUpdateDismissListener(this));
        dialog.show();
    }

    /** Schedules the next check of the games that may be updated silently. */
    void postDelayedCheck() {
        AppManager.getInstance(this).scheduleDelayedCheck();
    }
}
