package com.baidu.gamecenter.discussArea;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;

import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.ui.SlideShowAndHideTitleView;
import com.baidu.gamecenter.ui.tabindicator.TabPageIndicator;
import com.baidu.gamecenter.ui.xlistview.LoadMoreListener;

import java.util.ArrayList;

/**
 * The news tab (tab 1 of MainTabActivity): one page per sub tab of the tab info it is started with
 * ("tabinfo"), a tab strip, a drop-down panel listing every sub tab, and a header that hides while
 * a list scrolls. Another screen switches its page by page type, through selectTab or the
 * ACTION_TAG_CHANGE broadcast.
 */
public class TagActivity extends BaseActivity {
    TabInfo tagInfo;
    ViewPager viewPager;
    TabPageIndicator tabIndicator;
    TagPagerAdapter pagerAdapter;
    Header headerView;
    LoadMoreListener scrollListener = new TagScrollListener(this);
    View clickMask;
    boolean loaded;
    private View panel;
    private TagCategoryAdapter categoryAdapter;
    private TagChangeReceiver tagChangeReceiver;
    /** Page shown first, until the pages exist. */
    private int firstPage;

    /**
     * The tab strip's row; hidden while a list is scrolled.
     */
    static class Header {
        final View view;
        final TagActivity activity;
        boolean visible = true;

        Header(TagActivity activity, View view) {
            this.activity = activity;
            this.view = view;
        }

        void setVisible(boolean visible) {
            this.visible = visible;
            if (activity.loaded) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        boolean isVisible() {
            return visible;
        }

        /** The header can hide once the pages are shown. */
        boolean isCollapsible() {
            return activity.loaded;
        }
    }

    /**
     * Index of the page that loads its data directly.
     */
    int getFirstPage() {
        return firstPage;
    }

    /**
     * Shows the sub tab of the given page type; the first one wins, and no match leaves the page
     * as it is.
     */
    public void selectTab(int pageType) {
        ArrayList subTabs = tagInfo == null ? null : tagInfo.getSubTabs();
        if (subTabs == null) {
            return;
        }
        for (int i = 0; i < subTabs.size(); i++) {
            if (((TabInfo) subTabs.get(i)).getPageType() == pageType) {
                if (loaded) {
                    tabIndicator.setCurrentTab(i);
                } else {
                    firstPage = i;
                }
                return;
            }
        }
    }

    final void showPanel() {
        categoryAdapter.notifyDataSetChanged();
        clickMask.clearAnimation();
        clickMask.setVisibility(View.VISIBLE);
        panel.setVisibility(View.VISIBLE);
        AlphaAnimation show = new AlphaAnimation(0f, 1f);
        show.setDuration(200);
        clickMask.startAnimation(show);
    }

    final void hidePanel() {
        if (panel.getVisibility() != View.VISIBLE) {
            return;
        }
        panel.setVisibility(View.GONE);
        // The mask takes no clicks while it fades; TagHideAnimationListener removes it.
        clickMask.setEnabled(false);
        Animation hide = new AlphaAnimation(1f, 0f);
        hide.setDuration(200);
        hide.setAnimationListener(new TagHideAnimationListener(this));
        clickMask.startAnimation(hide);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.tag_activity);
        super.onCreate(savedInstanceState);
        tagInfo = (TabInfo) getIntent().getSerializableExtra("tabinfo");
        if (tagInfo == null) {
            finish();
            return;
        }

        headerView = new Header(this, findViewById(R.id.tab_container));
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new TagPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new TagTabPageListener(this));
        ((SlideShowAndHideTitleView) findViewById(R.id.slidetitlebar)).setListener(new TagTouchListener(this));

        panel = findViewById(R.id.tag_category_panel);
        clickMask = findViewById(R.id.tag_click_mask);
        clickMask.setOnClickListener(new TagBackClickListener(this));
        categoryAdapter = new TagCategoryAdapter(this);
        ((GridView) findViewById(R.id.tag_category_grid)).setAdapter(categoryAdapter);
        findViewById(R.id.tag_category_button).setOnClickListener(new TagClickStatListener(this));

        tagChangeReceiver = new TagChangeReceiver(this);
        registerReceiver(tagChangeReceiver, new IntentFilter("com.baidu.gamecenter.action.ACTION_TAG_CHANGE"));

        TagLoadCallback loadCallback = new TagLoadCallback(this);
        if (titleBar != null) {
            titleBar.setCallback(loadCallback);
        }
        // The sub tabs come with the tab info, so the pages are shown at once.
        if (tagInfo.getSubTabs() != null && tagInfo.getSubTabs().size() > 0) {
            loadCallback.onRetry();
            if (firstPage > 0) {
                tabIndicator.setCurrentTab(firstPage);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (tagChangeReceiver != null) {
            unregisterReceiver(tagChangeReceiver);
        }
        super.onDestroy();
    }
}
