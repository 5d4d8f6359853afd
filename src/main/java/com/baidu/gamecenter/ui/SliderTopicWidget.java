/*
 * Shows a horizontal, child-snapping list of topics and opens what the user taps. The list takes
 * its rows from TopicListAdapter, which is given this widget. Clicks read the items field: the
 * position one past the last topic is a trailing "more" entry that opens the full topics page, and
 * any other position opens that topic's page. Each click records a statistics event.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.ViewPagerTabActivity;
import com.baidu.gamecenter.data.TopicInfo;
import com.baidu.gamecenter.request.TopicRequest;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.List;

public class SliderTopicWidget extends FrameLayout implements AdapterView.OnItemClickListener
{
    ImageLoadManager loader;

    List items;

    private Context context;

    /**
     * Field initializers run before the constructor body, so the adapter exists when init() hands
     * it to the list.
     */
    private BaseAdapter adapter = new TopicListAdapter(this);

    public SliderTopicWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;
        init();
    }

    public SliderTopicWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        this.context = context;
        init();
    }

    private void init()
    {
        Resources res = getContext().getResources();
        // Padding is added only on the left and top.
        setPadding(res.getDimensionPixelSize(R.dimen.fixed_slider_card_horizontal_padding), res.getDimensionPixelSize(R.dimen.fixed_slider_card_top_padding), 0, 0);

        listView = new HorizontalListView(getContext(), null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.fixed_slider_card_main_height));
        listView.setListAdapter(adapter);
        listView.setSnapToChild(true);

        addView(listView, params);

        listView.setOnItemClickListener(this);
    }

    private HorizontalListView listView;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // With 4 topics, positions 0 to 3 are topics and position 4 is the "more" entry; items
        // must be set before any click.
        if (position == items.size())
        {
            // 点击列表末尾的更多项
            AppUtils.openTypedPage(getContext(), UrlConfig.getInstance(getContext()).getTopicsDataUrl(), 2,
                    this.context.getString(R.string.finegame), "clocal");

            //增加统计点      热门专题
            StatisticProcessor.addEvent(view.getContext(), "010201");
        }
        else
        {
            // 显示专题
            TopicInfo item = (TopicInfo) items.get(position);
            TopicRequest request = new TopicRequest(getContext());
            request.setTid(item.getTopicId());
            // The from parameter is added to the request only when it is non-empty.
            if (!TextUtils.isEmpty(item.getFromParam()))
            {
                request.setFromParam(item.getFromParam());
            }

            // The built URL opens in a tab page titled with the topic name.
            ViewPagerTabActivity.startTabPage(this.context, request.buildFullUrl(), item.getTopicName(),
                    1, item.getFromParam());

            //增加统计点     热门专题项
            StatisticProcessor.addEvent(view.getContext(), "010202");
        }
    }
}
