/*
 * Hosts the game manager screen: a title bar, a ViewPager of tabs with a TabPageIndicator, and a
 * progress view. onCreate registers an AppManager listener and calls initViews, which wires the
 * views and starts an UpdateChecker check. If apps are pending, progressView is shown and
 * checkListener is awaited; otherwise the pager adapter is marked loaded at once. notifyUpdated
 * and onTabSelected show the ignored-games count as the right title button on tab 1 and hide it on
 * tab 0. Back finishes the activity and, if the launching intent asks, opens MainTabActivity.
 */
package com.baidu.gamecenter.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.MainTabActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.TitleBar;
import com.baidu.gamecenter.ui.tabindicator.TabPageIndicator;

/**
 * 本地游戏列表
 */
public class MyGamesActivity extends BaseActivity implements RefreshListener{

    private TitleBar titleBar = null;
    /**
     * Page chosen when the indicator is first bound and the index notifyUpdated passes to
     * onTabSelected; this class never changes it from 0.
     */
    int currentTab = 0;

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private TextView actionText;
    /**
     * Package-visible, with contentView, so listeners outside this class can reach them;
     * progressView is shown while an update check runs.
     */
    View progressView;
    View contentView;
    private MyGamesPagerAdapter pagerAdapter;
    /**
     * Added to AppManager in onCreate and removed in onDestroy.
     */
    private SettingsListener updateListener = new MyGamesStateListener(this);
    /**
     * Only registered with UpdateChecker when pending apps exist.
     */
    private CheckListener checkListener = new MyGamesLoadListener(this);

    /**
     * Wires the title bar, pager and tab indicator, so it must run after setContentView. It ends
     * with startUpdateCheck, which uses progressView and pagerAdapter, so both must be set first.
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.title_gamemanager));
        titleBar.setLeftButton(0, new MyGamesBackClickListener(this));
        titleBar.setRightButtonListener(new IgnoreUpdateOpenClickListener(this));

        progressView = findViewById(R.id.webview_loading_layout);
        contentView = findViewById(R.id.titlebar_gallery);

        viewPager = (ViewPager) findViewById(R.id.app_manager_viewpager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        pagerAdapter = new MyGamesPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The indicator receives page changes and forwards them to the adapter, which also serves
        // as the page-change listener.
        tabIndicator.setOnPageChangeListener(pagerAdapter);
        tabIndicator.setViewPager(viewPager, currentTab);

        actionText = (TextView) findViewById(R.id.retry_connect_button_id);
        actionText.setOnClickListener(new MyGamesTabShowClickListener(this));

        startUpdateCheck();
    }

    /**
     * 异步检查当前有可更新游戏时显示旋转框
     */
    final void startUpdateCheck() {
        UpdateChecker checker = UpdateChecker.getInstance(this);
        if (checker.hasPendingApps()) {
            // The listener is added before any check starts. If a check is already running it
            // joins that one, so a second check is never started.
            checker.addListener(checkListener);
            if (!checker.isChecking()) {
                checker.startCheck();
            }
            progressView.setVisibility(View.VISIBLE);
        } else {
            markPagesLoaded();
        }
    }

    /**
     * Sets the loaded flag before both notifications, so the pager and indicator re-read their
     * pages with it set.
     */
    final void markPagesLoaded() {
        pagerAdapter.loaded = true;
        pagerAdapter.notifyDataSetChanged();
        tabIndicator.notifyDataSetChanged();
    }

    /**
     * 设置TitleBar上的游戏数
     */
    private void setTitleCount() {
        String allGamesTypeText = getString(R.string.title_allgames, AppManager.getInstance(getApplicationContext()).getIgnoredItems().size());
        titleBar.setRightButtonText(allGamesTypeText);
        // Passing 0 equals View.VISIBLE.
        titleBar.setRightButtonVisibility(0);
    }

    final void returnToMainTab() {
        // Defaults to false, so only an intent carrying this extra returns to the home tab.
        if (getIntent().getBooleanExtra("need_back2home", false)) { //返回首页
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
        }
    }

    public TabPageIndicator getTabIndicator() {
        return tabIndicator;
    }

    @Override
    public void notifyUpdated() {
        onTabSelected(currentTab);
    }

    /**
     * Indexes other than 0 and 1 leave the right button unchanged.
     */
    void onTabSelected(int i) {
        if (i == 1) {
            setTitleCount();
        } else if (i == 0) {
            titleBar.setRightButtonVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // finish comes first; startActivity in returnToMainTab still runs from the finishing
        // activity.
        finish();
        returnToMainTab();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.my_games_layout);

        super.onCreate(savedInstanceState);
        lifecycleHelper.setPlaceholderResource(R.drawable.shellpo_icon);
        // Registered before initViews, so updates arriving during the first check already reach
        // this activity.
        AppManager.getInstance(this).addAppListener(updateListener);
        initViews();

        // Records the statistic only when the launching intent marks a notification origin.
        if (getIntent().getBooleanExtra("appupdate_intent_extra_from_notification_key", false)) {
            StatisticProcessor.saveEvent(getApplicationContext(), "013202");
        }
    }

    @Override
    protected void onDestroy() {
        if (updateListener != null) {
            AppManager.getInstance(this).removeAppListener(updateListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // onNewIntent does not replace the intent, so every resume of an activity started with
        // this extra jumps to page 1 again.
        if (getIntent().getBooleanExtra("appmanager_intent_extra_goto_update_page_key", false)) {
            viewPager.setCurrentItem(1);
        }
        // Keeps the count button in step with page 1 even when the page was selected
        // programmatically above.
        if (viewPager.getCurrentItem() == 1) {
            setTitleCount();
        }
        super.onResume();
    }

}
