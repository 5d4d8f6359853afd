/*
 * Scroll-to-top guide toast whose placement follows the inherited position field.
 */
package com.baidu.gamecenter.guide;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.gamecenter.R;

final class ScrollTopTip extends GuideTip {

    ScrollTopTip(String key) {
        super(key);
    }
    
    @Override
    void buildView(Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.guide_scroll_top, (ViewGroup) context.findViewById(R.id.guid_layout_root));
        ImageView arrow = (ImageView)v.findViewById(R.id.arrow);
        // Position 0 keeps the layout's default arrow and puts the toast at the top with no
        // offset. Positions 1 to 3 swap in a matching arrow drawable and pin the toast top-left at
        // xOffset and yOffset, which default to 0. Other values set neither gravity nor view.
        switch (position) {
        case 0:
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.setView(v);
            break;
            
        case 1:
            arrow.setImageResource(R.drawable.scroll_top_arrow_1);
            toast.setGravity(Gravity.LEFT | Gravity.TOP, xOffset, yOffset);
            toast.setView(v);
            break;
            
        case 2:
            arrow.setImageResource(R.drawable.scroll_top_arrow_2);
            toast.setGravity(Gravity.LEFT | Gravity.TOP, xOffset, yOffset);
            toast.setView(v);
            break;
            
        case 3:
            arrow.setImageResource(R.drawable.scroll_top_arrow_3);
            toast.setGravity(Gravity.LEFT | Gravity.TOP, xOffset, yOffset);
            toast.setView(v);
            break;

        default:
            break;
        }
    }
}
