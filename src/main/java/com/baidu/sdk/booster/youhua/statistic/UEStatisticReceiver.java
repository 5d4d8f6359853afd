/*
 * Hands the action of every received broadcast to the shared statistics manager's report method,
 * reaching that manager through the receiving context.
 */
package com.baidu.sdk.booster.youhua.statistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 系统时间变更或收到检查发送统计数据的广播时，检查是否到了发送统计的时间
 */
public class UEStatisticReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StatisticManager.getInstance(context).report(intent.getAction());
    }
}
