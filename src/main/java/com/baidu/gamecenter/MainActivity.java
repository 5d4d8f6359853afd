/*
 * Home tab container that manages the title bar's search hot word, the login and logout menu
 * entries, and the swipe-tab guide. onCreate reads the tab and sub-tab from the intent before base
 * setup, and showSingleFragment builds the tab content. The first resume after creation posts
 * refreshRunnable five seconds later. Later resumes update the hot word at once, and onPause
 * cancels any pending post.
 */
package com.baidu.gamecenter;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.baidu.gamecenter.guide.GuideManager;
import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.login.LogoutHelper;
import com.baidu.gamecenter.search.HotWordInfo;
import com.baidu.gamecenter.search.HotWordManager;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.Random;

/**
 * 横向滚动TAB容器
 */
public class MainActivity extends ViewPagerTabActivity {
    private static final String TAG = MainActivity.class
            .getSimpleName();

    private int tabActivityType = 0;
    private int defaultSubTabType = 0;
    /**
     * True only between onCreate and the first onResume. It chooses between the delayed refresh
     * and the immediate hot-word update.
     */
    private boolean needsDelayedRefresh = false;

    Runnable refreshRunnable = new PeriodicTaskRunnable(this);

    Handler refreshHandler;

    /**
     * Calls the base setupTabContent directly because this class overrides it with an empty body.
     * It then selects the sub tab taken from the intent.
     */
    final void showSingleFragment() {
        super.setupTabContent();
        if (viewPager != null) {
            viewPager.setCurrentItem(defaultSubTabType);
        }
    }

    /**
     * Shows the next normal hot word when one is available; otherwise it picks a random special
     * word. If both are empty, this method leaves the title bar's word unchanged.
     */
    final void backToHomeIfNeeded() {
        HotWordManager manager = HotWordManager.getInstance(getApplicationContext());
        ArrayList<HotWordInfo> words = manager.pollNormalWords(1);
        if (null != words && words.size() > 0) {
            titleBar.setHotWord(words.get(0));
        } else {
            ArrayList<HotWordInfo> specailWords = manager.pollSpecialWords();
            if (null != specailWords && specailWords.size() > 0) {
                titleBar.setHotWord(specailWords.get(new Random().nextInt(specailWords.size())));
            }
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        titleBar.setSearchVisible(true, false, false);

        titleBar.setActionButton(View.GONE, null);
        titleBar.setCallback(new MainActivityCallback(this));
    }

    public void selectTab(int tabIndex) {
        if (viewPager != null) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    protected void onTabSelected(int position, int selectedIndex, boolean gesture) {
        super.onTabSelected(position, selectedIndex, gesture);
        // The scroll-tab guide appears only when the tab changed through a swipe gesture; any
        // other change hides it.
        if (gesture) {
            GuideManager.showScrollTab(this);
        } else {
            GuideManager.hideScrollTab(this);
        }
    }

    @Override
    public boolean onCreateMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuBuilder menu, MenuItem item) {
        boolean result = true;
        // This item runs login or logout. logoutAndRedirect gets false when a session exists and
        // true when it does not.
        if (R.id.menu_refresh == item.getItemId()) {
            StatisticProcessor.addEvent(this, "013305");
            isMenuShowing();
            if (LoginManager.getInstance(getApplicationContext()).hasBdussSession()) {
                LogoutHelper.logoutAndRedirect(this, false);
            } else {
                LogoutHelper.logoutAndRedirect(this, true);
            }
        } else {
            result = super.onMenuItemClick(menu, item);
        }
        return result;
    }

    @Override
    public void onIconSelected(int iconId) {
        // Both the login icon and the logout icon take the same path as the menu item above.
        if (iconId == R.drawable.menu_login || iconId == R.drawable.menu_logout) {
            isMenuShowing();
            if (LoginManager.getInstance(getApplicationContext()).hasBdussSession()) {
                LogoutHelper.logoutAndRedirect(this, false);
            } else {
                LogoutHelper.logoutAndRedirect(this, true);
            }
        } else {
            super.onIconSelected(iconId);
        }
    }

    @Override
    public boolean onPrepareMenu(Menu menu) {
        // The first menu item switches between the logout title and icon and the login ones,
        // depending on the session.
        if (LoginManager.getInstance(getApplicationContext()).hasBdussSession()) {
            menu.getItem(0).setTitle(R.string.menu_logout).setIcon(R.drawable.menu_logout);
        } else {
            menu.getItem(0).setTitle(R.string.menu_login).setIcon(R.drawable.menu_login);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void setupTabContent() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        refreshHandler = new Handler();
        needsDelayedRefresh = true;
        // The extras are read before super.onCreate, so they are already set when base setup runs.
        // Both default to 0.
        tabActivityType = getIntent().getIntExtra("tab_activity_type", 0);
        defaultSubTabType = getIntent().getIntExtra("default_sub_tab_activity_type",
                0);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // The back key is answered only by isMenuShowing's result, and the base handler
                // never sees it.
                result = isMenuShowing();
                break;
            }
            default: {
                result = super.onKeyDown(keyCode, event);
                break;
            }
        }
        return result;
    }

    @Override
    protected void onPause() {
        needsDelayedRefresh = false;
        // Cancels a refresh that is still pending from the first resume.
        refreshHandler.removeCallbacks(refreshRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsDelayedRefresh) {
            refreshHandler.postDelayed(refreshRunnable, 5000);
        } else {
            backToHomeIfNeeded();
        }
        // Cleared so that only the first resume after onCreate takes the delayed path.
        needsDelayedRefresh = false;
    }
}
