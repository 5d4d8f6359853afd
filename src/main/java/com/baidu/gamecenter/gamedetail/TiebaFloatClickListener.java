/*
 * Handles a tap on a forum post row. It records a statistic event carrying the thread id and opens
 * that thread through TiebaSDK. It then starts TiebarFloatViewService with the game's icon URL and
 * package name as extras.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.tiebar.floatview.TiebarFloatViewService;
import com.baidu.tiebasdk.TiebaSDK;

class TiebaFloatClickListener implements View.OnClickListener {
    final Long threadId;
    final GameDetailAdapter adapter;

    TiebaFloatClickListener(GameDetailAdapter adapter, Long threadId) {
        this.adapter = adapter;
        this.threadId = threadId;
    }

    @Override
    public void onClick(View view) {
        StatisticProcessor.addEventValue(this.adapter.context, "011301", String.valueOf(this.threadId));
        TiebaSDK.openThread(this.adapter.context, String.valueOf(this.threadId));
        Intent intent = new Intent();
        intent.setClass(this.adapter.context, TiebarFloatViewService.class);
        Bundle extras = new Bundle();
        extras.putCharSequence("app_icon_url", this.adapter.fragment.detail.getIconUrl());
        extras.putCharSequence("app_package_name", this.adapter.fragment.detail.getPackageName());
        intent.putExtras(extras);
        // setPackage limits the service intent to this app's own package.
        intent.setPackage(this.adapter.context.getPackageName());
        this.adapter.context.startService(intent);
    }
}
