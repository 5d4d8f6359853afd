package com.baidu.gamecenter.myapp;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.ui.LoadingDialog;

class CheckboxDialogClickListener implements DialogInterface.OnClickListener {
    final DownloadManagerAdapter adapter;
    final CheckBox checkBox;
    final AppItem item;

    CheckboxDialogClickListener(DownloadManagerAdapter adapter, CheckBox checkBox, AppItem item) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The wait dialog is stored as actionMenu so that AppListHandler can dismiss it once the
        // deletion message is handled.
        adapter.actionMenu = LoadingDialog.show(adapter.context, null, adapter.context.getString(R.string.please_wait), false);
        boolean keep = checkBox.isChecked();
        dialog.dismiss();
        // A checked box becomes arg1 1 and an unchecked box arg1 0; the handler turns this into
        // the boolean passed to deleteItem.
        if (keep) {
            adapter.handler.sendMessage(adapter.handler.obtainMessage(9, 1, 0, item));
        } else {
            adapter.handler.sendMessage(adapter.handler.obtainMessage(9, 0, 0, item));
        }
    }
}
