/*
 * Opens a tab page for the topic stored in the tapped view's tag. It builds a TopicRequest with
 * the topic id, starts ViewPagerTabActivity with the request's full URL and the topic name, and
 * records a statistics event with that name.
 */
package com.baidu.gamecenter.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamecenter.ViewPagerTabActivity;
import com.baidu.gamecenter.data.TopicInfo;
import com.baidu.gamecenter.request.TopicRequest;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class TabTagClickListener implements View.OnClickListener {
    /**
     * 包装的Host对象
     */
    final TopicPagerAdapter host;

    /**
     * 构造函数
     *
     * @param host 包装的Host对象
     */
    TabTagClickListener(TopicPagerAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        TopicInfo tag = (TopicInfo)v.getTag();

        TopicRequest request = new TopicRequest(host.context);
        request.setTid(tag.getTopicId());
        // An empty from-parameter is left off the request but is still passed to startTabPage.
        if (!TextUtils.isEmpty(tag.getFromParam())) {
            request.setFromParam(tag.getFromParam());
        }
        ViewPagerTabActivity.startTabPage(host.context, request.buildFullUrl(),
                tag.getTopicName(), 1, tag.getFromParam());
        StatisticProcessor.addEventValue(v.getContext(), "010201", tag.getTopicName());
    }
}
