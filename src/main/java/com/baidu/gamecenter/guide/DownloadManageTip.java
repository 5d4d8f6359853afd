/*
 * Download-management guide toast anchored top-right. mode picks the layout: 1 selects the local
 * layout, and any other value, including the default 0, selects the game layout.
 */
package com.baidu.gamecenter.guide;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.gamecenter.R;

class DownloadManageTip extends GuideTip {

    private int mode = 0;

    public DownloadManageTip(String key) {
        super(key);
    }
    
    @Override
    void buildView(Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(mode == 1 ? R.layout.guide_download_manage_local : R.layout.guide_download_manage_game,
                (ViewGroup) context.findViewById(R.id.guid_layout_root));
        toast.setGravity(Gravity.RIGHT | Gravity.TOP, 0, 0);
        toast.setView(v);
    }

}
