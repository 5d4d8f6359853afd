/*
 * Share-files guide toast, centered horizontally and pushed down from the top by the offset given
 * at construction, which GuideManager passes as a y position.
 */
package com.baidu.gamecenter.guide;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.gamecenter.R;

final class ShareFilesTip extends GuideTip {

    final int offset;

    ShareFilesTip(String key, int offset) {
        super(key);
        this.offset = offset;
    }
    
    @Override
    void buildView(Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.guide_share_files, (ViewGroup) context.findViewById(R.id.guid_layout_root));
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, offset);
        toast.setView(v);
    }
}
