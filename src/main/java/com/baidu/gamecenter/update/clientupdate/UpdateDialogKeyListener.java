/*
 * On the first Back press (repeat count 0), a non-forced dialog is dismissed and the key is left
 * unconsumed. A forced update consumes the key, so Back cannot close the dialog.
 */
package com.baidu.gamecenter.update.clientupdate;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateDialogKeyListener implements DialogInterface.OnKeyListener {
	final SilentUpdateFinishedActivity activity;

	UpdateDialogKeyListener(SilentUpdateFinishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean ret = false;
        // Other keys and repeated Back events fall through and return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
            	if (!activity.forceUpdate) {
            		if (activity.dialog != null) {
                		activity.dialog.dismiss();
                	}
                	ret = false;
            	} else {
            		ret = true;
            	}
            }
        }
		return ret;
	}
}
