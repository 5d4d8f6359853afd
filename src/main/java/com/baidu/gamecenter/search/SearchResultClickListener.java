/*
 * Acts on a tapped hot word stored as the view's tag. Action 1 opens that app's detail page from
 * its doc and package ids, action 2 opens the topic page in a tab, and any other action runs a
 * text search for the word. Every branch finishes the search activity afterwards, and a view
 * without a tag does nothing.
 */
package com.baidu.gamecenter.search;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamecenter.ViewPagerTabActivity;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.request.TopicRequest;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

class SearchResultClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchResultClickListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HotWordInfo info = (HotWordInfo) v.getTag();
        if (info != null) {
            switch (info.getAction()) {
                case 1:
                    AppInfo appInfo = new AppInfo();
                    appInfo.setDocid(info.getDocId());
                    appInfo.setPackageid(info.getPackageId());
                    appInfo.setFromParam(info.getCategory());
                    AppUtils.openAppContent(activity, appInfo);
                    activity.finish();
                    return;

                case 2:
                    TopicRequest request = new TopicRequest(activity);
                    request.setTid(info.getTopicId());
                    // An empty category is not passed to the topic request, but it is still given
                    // to the tab page.
                    if (!TextUtils.isEmpty(info.getCategory())) {
                        request.setFromParam(info.getCategory());
                    }
                    ViewPagerTabActivity.startTabPage(activity, request.buildFullUrl(),
                            info.getWord(), 1, info.getCategory());
                    activity.finish();
                    return;
                default:
                    // Only the plain search branch records the tapped word as a statistics value,
                    // and it also puts the word in the search box before searching.
                    StatisticProcessor.addEventValues(
                            activity,
                            "012920",
                            new String[]{info.getWord() + ""});
                    activity.setQuery(info.getWord());
                    activity.openSearch(info.getWord(), activity.provider.getSourceId(),
                            SearchSource.APP_BOX_TXT, info.getCategory());
                    activity.finish();
                    return;
            }
        }
    }
}
