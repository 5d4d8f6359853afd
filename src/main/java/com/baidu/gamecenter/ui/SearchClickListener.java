/*
 * Opens SearchActivity from a TitleBar, passing either the query box text or the bar's hotword,
 * then records a statistics event.
 */
package com.baidu.gamecenter.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.search.SearchActivity;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class SearchClickListener implements View.OnClickListener {
    /**
     * 内部的TitleBar对象
     */
    final TitleBar bar;

    /**
     * 标记是否需要处理搜索文本框上的内容
     */
    final boolean useQueryText;

    /**
     * 构造函数，接收TitleBar对象和是否使用搜索文本框上的值
     *
     * @param bar TitleBar对象的引用
     * @param useQueryText 是否使用搜索文本框上的文字内容
     */
    SearchClickListener(TitleBar bar, boolean useQueryText) {
        this.bar = bar;
        this.useQueryText = useQueryText;
    }

    /**
     * 启动搜索activity
     *
     * @param v UI对象
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(bar.context, SearchActivity.class);

        // useQueryText takes priority. The hotword is sent only when query text is not used and a
        // hotword exists; otherwise no extra is added.
        if (useQueryText) {
            intent.putExtra("query", (String)bar.queryView.getText());
        }
        else if (bar.hotword != null) {
            intent.putExtra("hotword", bar.hotword);
        }

        // Setting the package keeps the intent within this app's own package.
        intent.setPackage(bar.context.getPackageName());
        bar.context.startActivity(intent);
        StatisticProcessor.addEvent(bar.context, "012914");
    }
}
