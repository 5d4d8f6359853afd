/*
 * Popup dismiss listener that holds a FileHistoryAdapter; its onDismiss takes no action, so a
 * dismissal changes no adapter state.
 */
package com.baidu.gamecenter.share.files.history;

import android.widget.PopupWindow;

class AdapterDismissListener implements PopupWindow.OnDismissListener {
    final FileHistoryAdapter adapter;
    AdapterDismissListener(FileHistoryAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onDismiss() {
    }
}
