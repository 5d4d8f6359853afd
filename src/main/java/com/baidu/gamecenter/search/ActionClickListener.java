/*
 * Handles taps on the action button of an app suggestion row, which SearchListAdapter.getView tags
 * with its Suggestion. If the button label reads the open string, it records a statistic and
 * launches the installed app. Any other label passes the suggestion to the search activity.
 */
package com.baidu.gamecenter.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

class ActionClickListener implements View.OnClickListener {
    final SearchListAdapter adapter;

    ActionClickListener(SearchListAdapter searchListAdapter) {
        this.adapter = searchListAdapter;
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();
        if (object instanceof Suggestion) {
            Suggestion suggest = (Suggestion) object;
            SpecialAppInfo appInfo = suggest.getAppInfo();
            if (appInfo != null) {
                // The label is the only record of the chosen action. getView sets it to open only
                // for an installed package with no newer suggested version and no pending update.
                if (TextUtils.equals(((TextView) v.findViewById(R.id.app_revise_btn_text)).getText(), this.adapter.context.getString(R.string.open))) {
                    StatisticProcessor.addEventValues(this.adapter.context, "012937", suggest.getSuggestion(), appInfo.packageName);
                    AppUtils.launchApp(this.adapter.context, appInfo.packageName);
                    return;
                }
                ((SearchActivity) this.adapter.listener).handleSuggestion(suggest, true);
            }
        }
    }
}
