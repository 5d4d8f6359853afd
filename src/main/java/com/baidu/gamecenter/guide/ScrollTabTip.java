/*
 * Builds the tab-scrolling guide toast. It inflates its layout against the activity's guide root
 * view and places the toast at the top with no offset.
 */
package com.baidu.gamecenter.guide;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.gamecenter.R;

final class ScrollTabTip extends GuideTip {

    ScrollTabTip(String key) {
        super(key);
    }
    
    @Override
    void buildView(Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.guide_scroll_tab, (ViewGroup) context.findViewById(R.id.guid_layout_root));
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(v);
    }

}
