/*
 * Opens a forum thread for a timeline post. It records a statistics event and asks the TiebaSDK to
 * open the thread by its id. It then starts TiebarFloatViewService with the icon URL and package
 * name from the adapter's AppDetail.
 */
package com.baidu.gamecenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.tiebar.floatview.TiebarFloatViewService;
import com.baidu.tiebasdk.TiebaSDK;

class TiebaOpenListener implements View.OnClickListener {
    final TimelineAdapter adapter;
    final Long threadId;

    TiebaOpenListener(TimelineAdapter adapter, Long threadId) {
        this.adapter = adapter;
        this.threadId = threadId;
    }

    @Override
    public void onClick(View v) {
        // 启动指定的帖子
        StatisticProcessor.addEventValue(adapter.context, "011301",
                String.valueOf(threadId));
        TiebaSDK.openThread(adapter.context, String.valueOf(threadId));

        // 打开贴吧浮层
        Intent intent = new Intent();
        intent.setClass(adapter.context, TiebarFloatViewService.class);
        Bundle b = new Bundle();
        b.putCharSequence("app_icon_url", adapter.appDetail.getIconUrl());
        b.putCharSequence("app_package_name", adapter.appDetail.getPackageName());
        intent.putExtras(b);
        // The intent names the service class and is also restricted to this app's package.
        intent.setPackage(adapter.context.getPackageName());
        adapter.context.startService(intent);
    }
}
