/*
 * Handles clicks on the My Gifts entry: it starts ActivityMyGifts from the stored context, then
 * records a fixed statistic event.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class MyGiftsClickListener implements View.OnClickListener {
    final MyGiftsEntryView owner;
    final Context context;

    MyGiftsClickListener(MyGiftsEntryView thisEntryView, Context thisContext) {
        this.owner = thisEntryView;
        this.context = thisContext;
    }

    @Override
    public void onClick(View view) {
        context.startActivity(new Intent(context , ActivityMyGifts.class));

        StatisticProcessor.addEvent(context, "011953");
    }
}
