/*
 * An activity that hosts a root-permission request dialog whose allow and not-allow buttons share
 * one RootRequestClickListener; dismissing it goes to RootRequestDismissListener. The app key
 * extra is read again on create, on a new intent and on resume, so appKey follows the latest
 * delivered intent.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.ui.CustomDialog;

public class RootRequestDialog extends BaseActivity {
    String appKey = "";
    private CustomDialog dialog;

    @Override
    protected boolean canShowTip() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appKey = getIntent().getStringExtra("com.baidu.gamecenter.extra.APPKEY");
        dialog = new AlertDialogBuilder(this)
                .setTitle(R.string.root_request_dialog_title)
                .setPositiveButton(R.string.root_request_dialog_allow, clickListener)
                .setNegativeButton(R.string.root_request_dialog_not_allow, clickListener)
                .setMessage(R.string.root_request_dialog_content)
                .create();
        dialog.show();
        dialog.setOnDismissListener(new RootRequestDismissListener(this));
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog if the activity is destroyed while it is still showing.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so the getIntent call in onResume returns this new intent rather
        // than the launch intent.
        setIntent(intent);
        appKey = getIntent().getStringExtra("com.baidu.gamecenter.extra.APPKEY");
    }

    @Override
    protected void onResume() {
        super.onResume();
        appKey = getIntent().getStringExtra("com.baidu.gamecenter.extra.APPKEY");
    }

    /**
     * Field initializers run during construction, before onCreate, so this listener already exists
     * when it is passed to the dialog builder.
     */
    DialogInterface.OnClickListener clickListener = new RootRequestClickListener(this);
}
