/*
 * On click, opens the forum SDK's thread writer for the shown app's forum with preset content,
 * recording a statistic event with the app's docid first.
 */
package com.baidu.gamecenter.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.tiebasdk.TiebaSDK;

class TiebaWriteClickListener implements View.OnClickListener {
    final AppDetailControlBtn button;
    final String content;

    TiebaWriteClickListener(AppDetailControlBtn controlBtn, final String contentStr) {
        button = controlBtn;
        content = contentStr;
    }

    @Override
    public void onClick(View v) {
        // Null or empty content makes the click do nothing, with no event recorded.
        if (!TextUtils.isEmpty(content)) {
            StatisticProcessor.addEventValue(button.activity, "011303", button.appDetail.getDocid());
            // Passes the app's forum (tieba_name) along with the content.
            TiebaSDK.writeThread(
                    button.activity, button.appDetail.tieba_name, content);
        }
    }
}
