/*
 * Forwards each tap on an app grid cell to the fragment's toggleSelection with the tapped position
 * and cell view, so the fragment owns the selection state.
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.View;
import android.widget.AdapterView;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentShareFilesAppSelect fragment;

    AppItemClickListener(FragmentShareFilesAppSelect fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        fragment.toggleSelection(position, view);
    }
}
