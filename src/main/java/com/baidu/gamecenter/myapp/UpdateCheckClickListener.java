package com.baidu.gamecenter.myapp;

import android.view.View;

import com.baidu.gamecenter.data.DownloadTask;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.config.UrlConfig;

class UpdateCheckClickListener implements View.OnClickListener {
    final DownloadManagerAdapter adapter;
    final View view;
    final DownloadTask entry;

    UpdateCheckClickListener(DownloadManagerAdapter adapter, View view, DownloadTask entry) {
        this.adapter = adapter;
        this.view = view;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        v.setPressed(true);
        v.invalidate();
        view.post(adapter.dismissRunnable);
        if (entry instanceof AppItem) {
            AppItem item = (AppItem) entry;
            String cupdate = UrlConfig.getInstance(adapter.context).getAppDetailUrl() + "&pname="
                    + item.getPackageName() + "&pversion=";
            // Update items use newVersionCode and other items versionCode; for example, package
            // com.example.game with versionCode 12 ends the URL with
            // "&pname=com.example.game&pversion=12".
            if (item.isUpdate()) {
                cupdate += item.newVersionCode;
            } else {
                cupdate += item.versionCode;
            }
            AppUtils.openWebPageDefault(adapter.context, cupdate, "cupdate");
            StatisticProcessor.saveEventValues(adapter.context.getApplicationContext(),
                    "012721", "app_download", ((AppItem) entry).getKey());
        }
    }
}
