/*
 * On a tap, logs event "011714" for tag type 7 or "011715" for type 8, and logs nothing for other
 * types. It then broadcasts the ACTION_TAG_CHANGE action with the tag type as an int extra under
 * the same name, whatever the type is.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class TagChangeListener implements View.OnClickListener {

    private final DiscussTagProvider provider;
    private final Context context;
    private final int tagType;

    TagChangeListener(DiscussTagProvider provider, int i, Context c) {
        this.provider = provider;
        this.tagType = i;
        this.context = c;
    }

    @Override
    public void onClick(View v) {
        if (tagType == 7) {
            StatisticProcessor.addEvent(v.getContext(), "011714");
        } else if (tagType == 8) {
            StatisticProcessor.addEvent(v.getContext(), "011715");
        }
        Intent intent = new Intent("com.baidu.gamecenter.action.ACTION_TAG_CHANGE");
        intent.putExtra("ACTION_TAG_CHANGE", tagType);
        // The broadcast goes through the context stored at creation, while the statistics use the
        // tapped view's context.
        context.sendBroadcast(intent);
    }
}
