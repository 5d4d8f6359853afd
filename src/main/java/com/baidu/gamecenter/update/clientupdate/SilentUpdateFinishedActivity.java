/*
 * Tells the user that an update has been installed and shows the changelog passed in the launch
 * intent as HTML. onCreate reads the extras, records statistics and, for a non-forced update,
 * resets the check time before building the dialog. Button clicks, dismissal and key presses go to
 * UpdateDialogClickListener, UpdateDialogDismissListener and UpdateDialogKeyListener, each created
 * with this activity. The exit button appears only when the force extra is true.
 */
package com.baidu.gamecenter.update.clientupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.ui.CustomDialog;
import com.baidu.gamecenter.util.IdentityManager;
import com.baidu.gamecenter.util.PrefUtils;

public class SilentUpdateFinishedActivity extends BaseActivity {

    private String changelog;
    CustomDialog dialog;
    boolean forceUpdate = false;
    private TextView changelogText;
    private View dialogView;

    /**
     * Inflates the message layout and fills in the changelog; the custom view must exist before
     * the builder creates the dialog.
     */
    private void showUpdateFinishedDialog() {
        dialogView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
            R.layout.silent_update_finished_dialog_message, null);
        changelogText = (TextView) dialogView.findViewById(R.id.client_update_changelog);
        // The raw text is set first and replaced by its HTML rendering when non-null, so a null
        // changelog leaves the view with null text.
        changelogText.setText(changelog);
        if (changelog != null) {
            changelogText.setText(Html.fromHtml(changelog));
        }
        // Links in the changelog stay followable while the view itself takes no focus or clicks.
        changelogText.setMovementMethod(LinkMovementMethod.getInstance());
        changelogText.setFocusable(false);
        changelogText.setClickable(false);
        changelogText.setLongClickable(false);
        UpdateDialogClickListener _listener = new UpdateDialogClickListener(this);
        dialog = new AlertDialogBuilder(this).setTitle(
            R.string.baidu_game_update_finished_title).setPositiveButton(
            R.string.baidu_game_update_finished_btn_text, _listener).setNegativeButton(
            R.string.baidu_game_search_exit, _listener).setCustomView(dialogView).setIcon(
            R.drawable.game_center_icon).create();
        dialog.setOnDismissListener(new UpdateDialogDismissListener(this));
        // The exit button is hidden unless the update is forced; getButton is called after create,
        // so the button exists at this point.
        if (!forceUpdate) {
            dialog.getButton(DialogInterface.BUTTON2).setVisibility(View.GONE);
        }
        // Outside touches do not dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnKeyListener(new UpdateDialogKeyListener(this));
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
        // The extra key is "changlog", and the sender must use exactly that key or the changelog
        // stays null.
        changelog = intent.getStringExtra("changlog");
        forceUpdate = intent.getBooleanExtra("force", false);
        boolean fromNotify = intent.getBooleanExtra("from_notify", false);
        if (fromNotify) {
            StatisticProcessor.addEvent(this, "013239");
        }
        // Only a non-forced update stamps the last-check time with the current time.
        if (!forceUpdate) {
            PrefUtils.setCheckTime(getApplicationContext(), System
                .currentTimeMillis());
        }
        showUpdateFinishedDialog();
        StatisticProcessor.addEvent(this, "013768");
    }

    @Override
    protected void onDestroy() {
        // Resets the loaded flag on IdentityManager when the activity goes away, as
        // ShowClientUpdateDialogActivity also does.
        IdentityManager.getInstance(this).setLoaded(false);
        super.onDestroy();
    }

}
