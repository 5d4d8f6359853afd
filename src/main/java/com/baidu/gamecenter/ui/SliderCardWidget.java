/*
 * Shows one card: a title, a summary and a ViewPager of pages, with a row of dot indicators that
 * follow the current page. The style set at construction picks the layout height, whether the hint
 * view shows, which pager adapter bind() creates and whether handleClick opens the topics page.
 * inflate() must run before bind() or setItem() with an item, because it creates the views they
 * fill; the style constructor calls it at once, and XML inflation calls it from onFinishInflate.
 * setItem() feeds data through bind(), and refresh() keeps the adapter and indicators in step.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.BaseInfo;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.HashMap;

public class SliderCardWidget extends FrameLayout implements ViewPager.OnPageChangeListener
{
    /* 常量 - 日志标签 */
    private static final String TAG = SliderCardWidget.class.getSimpleName();

    /* 风格 */
    private int style;

    /* 项目 */
    private BaseInfo item;

    /* 加载器 */
    private ImageLoadManager loader;

    /* 上下文 */
    private Context context;

    /* 布局填充器 */
    private static LayoutInflater inflater;

    /* 相应的视图 */
    private View rootView;

    /* 标题视图 */
    private TextView titleView;

    /* 摘要视图 */
    private TextView summaryView;

    /* 提示视图 */
    private TextView hintView;

    /* 动作视图 */
    private View actionView;

    /* 翻页容器 */
    ViewPager pager;

    /* 图像滑动适配器 */
    private SliderPagerAdapter adapter;

    /* 指标布局 */
    private LinearLayout indicatorLayout;

    /* 是否绑定 */
    private boolean bound;

    /* 缓存 */
    private HashMap cache = new HashMap();

    /* 构造方法 */
    public SliderCardWidget(Context context, int style)
    {
        // Only this constructor sets a style; the XML constructor leaves style at 0 and inflates
        // later in onFinishInflate.
        super(context);
        this.context = context;
        this.style = style;
        inflate();
    }

    public SliderCardWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Only style 2 reacts: it opens the topics list page and records the statistics event; any
     * other style ignores the click.
     */
    void handleClick(View v)
    {
        if (style == 2)
        {
            AppUtils.openTypedPage(getContext(), UrlConfig.getInstance(getContext()).getTopicsDataUrl(), 2,
                    context.getString(R.string.finegame), "clocal");

            //增加统计点      热门专题-更多
            StatisticProcessor.addEvent(context.getApplicationContext(), "010202");
        }
    }

    /**
     * 显示数据
     */
    private void inflate()
    {
        // The rootView check makes inflate safe to call more than once; only the first call builds
        // and adds the views.
        if (rootView == null)
        {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.combo_fixed_slider_card, null);
            inflater = null;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(rootView, params);

            pager = (ViewPager) rootView.findViewById(R.id.vp_main);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            summaryView = (TextView) rootView.findViewById(R.id.tv_message);
            hintView = (TextView) rootView.findViewById(R.id.tv_num);
            actionView = rootView.findViewById(R.id.iv_icon);
            indicatorLayout = (LinearLayout) rootView.findViewById(R.id.layout_top_touches);
            pager.setOnPageChangeListener(this);
            pager.setCurrentItem(0);

            LinearLayout.LayoutParams mainLayoutParams = (LinearLayout.LayoutParams) pager.getLayoutParams();
            Resources res = context.getResources();

            // Style 1 gets the taller pager and an invisible hint view; every other style uses the
            // standard height.
            if (style == 1)
            {
                res.getColor(R.color.text_color_dark);
                mainLayoutParams.height = res.getDimensionPixelSize(R.dimen.fixed_slider_card_main_height_big);
                hintView.setVisibility(View.INVISIBLE);
            }
            else
            {
                res.getColor(R.color.text_color_light);
                mainLayoutParams.height = res.getDimensionPixelSize(R.dimen.fixed_slider_card_main_height);
            }

            pager.setLayoutParams(mainLayoutParams);
        }

    }

    private void updateIndicators()
    {
        // With no adapter the count is 0, so every indicator is removed.
        int count = adapter != null ? adapter.getCount() : 0;

        // Extra dots are removed from the end, e.g. 5 dots for 3 pages removes 2; missing ones are
        // appended with a left margin.
        if (indicatorLayout.getChildCount() > count)
        {
            int num = indicatorLayout.getChildCount() - count;
            for (int i = 0; i < num; i++)
            {
                indicatorLayout.removeViewAt(indicatorLayout.getChildCount() - 1);
            }
        }
        else if (indicatorLayout.getChildCount() < count)
        {
            int num = count - indicatorLayout.getChildCount();
            for (int i = 0; i < num; i++)
            {
                ImageView indicator = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = this.getResources().getDimensionPixelOffset(R.dimen.fixed_slider_card_indicator_margin);
                indicator.setImageResource(R.drawable.indicator_top_touch_recommend_game);
                indicatorLayout.addView(indicator, params);
            }
        }

        // Exactly one dot is selected, the one matching the pager's current item; with 0 pages
        // checked is -1, so none is selected.
        int checked = count > 0 ? pager.getCurrentItem() : -1;
        for (int i = 0; i < indicatorLayout.getChildCount(); i++)
        {
            indicatorLayout.getChildAt(i).setSelected(i == checked);
        }
    }

    /**
     * The adapter is created once, on the first bind with an item, by style: TiebarPagerAdapter
     * for 1, TopicPagerAdapter otherwise; later binds reuse it and only replace its data.
     */
    public void bind()
    {
        bound = true;
        if (item != null)
        {
            // 绑定
            titleView.setText(item.getTitle());
            // The summary line shows the item's URL, and the icon URL rides on the action view's
            // tag for the click listener.
            summaryView.setText(item.getUrl());
            actionView.setTag(item.getIconUrl());
            actionView.setOnClickListener(new SliderCardClickListener(this));

            if (adapter == null)
            {
                if (style == 1)
                {
                    adapter = new TiebarPagerAdapter(context, this, loader);
                }
                else
                {
                    adapter = new TopicPagerAdapter(getContext(), this, loader);
                }

                pager.setAdapter(adapter);
            }

            adapter.setData(item);
            // Refreshing after setData keeps the indicator count equal to the new page count.
            refresh();
        }

    }

    public void setItem(BaseInfo item)
    {
        this.item = item;

        if (adapter != null)
        {
            // Old pages are cleared before either branch, so a null item leaves an empty pager.
            adapter.clearData();
        }

        if (item == null)
        {
            // Views exist only after inflate, so clearing them is skipped before that; the summary
            // text is left as it was.
            if (rootView != null)
            {
                titleView.setText(null);
                actionView.setTag(null);
                actionView.setOnClickListener(null);
            }

            refresh();
        }
        else
        {
            bind();
        }
    }

    public void setLoader(ImageLoadManager loader)
    {
        this.loader = loader;
    }

    /**
     * Does nothing until bind has created an adapter.
     */
    public void refresh()
    {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
            updateIndicators();
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // 扩充视图
        inflate();
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        updateIndicators();
        // 确保选中的页面可见
        View page = position < pager.getChildCount() ? pager.getChildAt(position) : null;
        // The pager child at the same index as the selected position is forced visible if it was
        // hidden.
        if (page != null && page.getVisibility() != View.VISIBLE)
        {
            page.setVisibility(View.VISIBLE);
        }

        // Raises the offscreen limit to the furthest page selected so far, e.g. selecting page 4
        // with limit 1 sets it to 4; it is never lowered.
        if (pager.getOffscreenPageLimit() < position)
        {
            pager.setOffscreenPageLimit(position);
        }

        // Adapters that also listen for page changes get the selection passed on.
        if (adapter instanceof ViewPager.OnPageChangeListener)
        {
            ((ViewPager.OnPageChangeListener) adapter).onPageSelected(position);
        }
    }
}
