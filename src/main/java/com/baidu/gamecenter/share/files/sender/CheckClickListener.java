/*
 * Toggles the folder at the position captured when the listener was created: a tap deselects the
 * folder if the adapter reports it selected, and selects it otherwise.
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
    final ImageFolderAdapter adapter;
    final int position;

    CheckClickListener(ImageFolderAdapter adapter, int position) {
        super();

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.isFolderSelected(position)) {
            adapter.deselectFolder(position);
        } else {
            adapter.selectFolder(position);
        }
    }
}
