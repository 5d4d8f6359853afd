/*
 * Builds the close-sliding guide toast. It inflates its layout against the activity's guide root
 * view and pins the toast to the top-left corner with no offset.
 */
package com.baidu.gamecenter.guide;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.gamecenter.R;

final class CloseSlidingTip extends GuideTip {

    CloseSlidingTip(String key) {
        super(key);
    }
    
    @Override
    void buildView(Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.guide_close_sliding, (ViewGroup) context.findViewById(R.id.guid_layout_root));
        toast.setGravity(Gravity.LEFT | Gravity.TOP, 0, 0);
        toast.setView(v);
    }
}
