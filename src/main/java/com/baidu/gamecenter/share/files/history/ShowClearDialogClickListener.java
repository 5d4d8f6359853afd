/*
 * Clear-button handler that builds the confirmation dialog from a custom checkbox layout, shows
 * the clear-file message and wires OK to ConfirmClearClickListener and Cancel to
 * CancelClearClickListener.
 */
package com.baidu.gamecenter.share.files.history;

import android.view.View;
import android.widget.CheckBox;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.ui.AlertDialogBuilder;

class ShowClearDialogClickListener implements View.OnClickListener {
    final ActivityReceiveHistory activity;
    
    ShowClearDialogClickListener(ActivityReceiveHistory activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String contentText = this.activity.getString(R.string.letv_tip_content_clear_file);
        // Inflated with a null parent because the dialog, not an existing view, will hold it.
        View layoutContainer = this.activity.getLayoutInflater().inflate(
                R.layout.alert_dialog_checkbox, null);
        CheckBox checkBox = (CheckBox) layoutContainer
                .findViewById(R.id.checkbox_alert);
        // The box starts unchecked on every open, so removing files from storage needs an explicit
        // tick; ConfirmClearClickListener keeps this CheckBox, and DeleteFilesRunnable reads it
        // later.
        checkBox.setChecked(false);
        checkBox.setText(R.string.confirm_delete_file);

        new AlertDialogBuilder(this.activity).setTitle(R.string.btn_clear_file)
                .setCustomView(layoutContainer)
                .setMessage(contentText)
                .setPositiveButton(R.string.ok,
                        new ConfirmClearClickListener(this, checkBox))
                .setNegativeButton(R.string.cancel,
                        new CancelClearClickListener(this))
                .show();
    }
}
