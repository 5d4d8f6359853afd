package com.baidu.gamecenter.myapp;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamecenter.data.DownloadTask;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

import java.util.Collection;

class UpdateAppClickListener implements View.OnClickListener {
    final DownloadManagerAdapter adapter;
    final View view;
    final DownloadTask entry;

    UpdateAppClickListener(DownloadManagerAdapter adapter, View view, DownloadTask entry) {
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
            // Take the signature of the installed copy of this package as the reference signature
            if (!item.isUpdate()) {
                // Each non-matching installed app sets the reference to null, and the loop stops
                // at the first match. With no installed copy the reference ends up null and
                // installation proceeds. With an empty installed map the previous value is kept.
                for (AppItem vo : (Collection<AppItem>) adapter.appManager.getInstalledItems().values()) {
                    if (item.getPackageName().equals(vo.getPackageName())) {
                        item.serverSignMd5 = vo.getSignMd5(adapter.context);
                        break;
                    } else {
                        item.serverSignMd5 = null;
                    }
                }
            }
            // For update items serverSignMd5 is not touched, so the comparison uses whatever value
            // the item already holds.
            if (!TextUtils.isEmpty(item.getSignMd5(adapter.context)) && !TextUtils.isEmpty(item.serverSignMd5)
                    && !item.getSignMd5(adapter.context).equals(item.serverSignMd5)) {
                AppUtils.showSignatureConflict(adapter.context, item);
            } else {
                AppUtils.installDownloadedApp(adapter.context, item.filePath, item);
            }
            StatisticProcessor.saveEventValues(adapter.context.getApplicationContext(), "012716", "app_download", item.getKey());
        }

    }
}
