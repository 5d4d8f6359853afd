/*
 * Builds and drives the app's main tabbed screen. onCreate creates five tabs from labels, parallel
 * icon arrays, per-tab activity classes and the application's TabRequest result, then picks the
 * starting tab from the intent action. It then schedules startup work on a one-thread scheduler,
 * registers a refresh receiver and loads the management tab state. onNewIntent sends later launch
 * actions to tabs, and onTabChanged swaps tab icons through ItemViewHolder tags. A banner
 * (GeneralDispView) is inflated lazily and slid in and out, with isGeneralDispShowing and
 * isDisplayViewInitialized shared with its listeners. The back key exits only on a second press
 * within 2000 ms.
 */
package com.baidu.gamecenter;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.gamecenter.data.DisplayType;
import com.baidu.gamecenter.data.GeneralDisplayInfo;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.discussArea.TagActivity;
import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.myapp.UpdateChecker;
import com.baidu.gamecenter.request.TabRequest;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.statistic.StatisticReporter;
import com.baidu.gamecenter.tiebar.floatview.TiebarFloatViewService;
import com.baidu.gamecenter.ui.CustomTabHost;
import com.baidu.gamecenter.ui.GameDetailPopup;
import com.baidu.gamecenter.ui.GeneralDispView;
import com.baidu.gamecenter.update.ShortcutInstaller;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.AsyncTaskBase;
import com.baidu.gamecenter.util.NamedThreadFactory;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.gamecenter.util.config.ConfigManager;
import com.baidu.gamecenter.util.config.UrlConfig;
import com.baidu.gamecenter.util.display.GeneralDisplayUtils;
import com.baidu.sdk.clientupdate.IClientUpdaterCallback;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainTabActivity extends TabActivity implements TabHost.OnTabChangeListener {

    private static final String logTag = MainTabActivity.class.getSimpleName();

    /**
     * Cast from getTabHost() in onCreate. Every navigation method needs it, so none of them work
     * before onCreate.
     */
    private CustomTabHost tabHost;

    /**
     * Index of the tab whose left icon is hidden. onTabChanged reads the old value to restore that
     * icon before it overwrites the field.
     */
    private int currentTabIndex;

    /**
     * TabInfo entries from the application's TabRequest. Entries 0 to 3 line up with the first
     * four tabs, and their sub tabs are what findTabPositionByQuery searches.
     */
    private List tabInfoList;

    /**
     * Five labels filled in onCreate. They serve as tab ids and as the names passed to
     * StatisticReporter.recordTab.
     */
    String[] tabNames = null;

    /**
     * Indexed by tab position, parallel to tabSelectedIconResIds and tabActivityClasses. onCreate
     * may replace entry 0 with the alternate home icon.
     */
    private int[] tabIconResIds = { R.drawable.tab_home,
            R.drawable.tab_topic, R.drawable.tab_game,
            R.drawable.tab_person, R.drawable.tab_set };

    private int[] tabSelectedIconResIds = { R.drawable.tab_home_selected,
            R.drawable.tab_topic_selected, R.drawable.tab_game_selected,
            R.drawable.tab_person_selected, R.drawable.tab_set_selected };

    /**
     * Positions 0, 2 and 3 share MainActivity and are told apart only by the tab_activity_type
     * extra. The last position, ManagementActivity, gets an intent with no extras.
     */
    @SuppressWarnings("rawtypes")
    private Class[] tabActivityClasses = { MainActivity.class,
            TagActivity.class, MainActivity.class, MainActivity.class,
            ManagementActivity.class };

    /**
     * One thread, so the tasks from scheduleBackgroundTasks run one at a time, and a slow task
     * delays the ones due after it.
     */
    private final ScheduledExecutorService scheduler = Executors
            .newScheduledThreadPool(1, new NamedThreadFactory("MainAsyncInit"));

    /**
     * Holder of the tab whose class is ManagementActivity, set in onCreate's tab loop.
     * loadManagementTabState and onConfigurationChanged both read it.
     */
    ItemViewHolder managementTab;

    public Animation tabAnimation;

    /**
     * Returns (tab index, sub-tab index) of the first sub tab whose data URL has query parameter
     * name equal to rankTopQuickUrl, searching tabs and sub tabs in order. Example: if tab 2's sub
     * tab 1 has "...?listtype=x" and the value is "x", it returns (2, 1). Returns null if the list
     * is unset, the value is empty, or nothing matches.
     */
    private Pair findTabPositionByQuery(String rankTopQuickUrl, String name) {
        if (tabInfoList == null)
            return null;
        if (TextUtils.isEmpty(rankTopQuickUrl))
            return null;
        for (int i = 0; i < tabInfoList.size(); i++) {
            List subTabs = ((TabInfo) tabInfoList.get(i)).getSubTabs();
            if (subTabs == null)
                continue;
            for (int j = 0; j < subTabs.size(); j++) {
                TabInfo subTabInfo = (TabInfo) subTabs.get(j);
                if (TextUtils.isEmpty(subTabInfo.getDataUrl()))
                    continue;
                // getQueryParameter gives null when the parameter is absent, and equals(null) is
                // false, so such sub tabs never match.
                if (rankTopQuickUrl.equals(Uri.parse(subTabInfo.getDataUrl())
                        .getQueryParameter(name))) {
                    return new Pair<Integer, Integer>(i, j);
                }
            }
        }
        return null;
    }

    /**
     * Created from the stub_general_display ViewStub the first time showGeneralDisplay runs, and
     * kept afterwards.
     */
    public GeneralDispView generalDispView = null;

    /**
     * Selects the "first" or regular variant of the slide-in and slide-out animations. It is set
     * to false when the banner view is first inflated.
     */
    public boolean isDisplayViewInitialized = false;

    /**
     * Blocks a second showGeneralDisplay while a banner is up. It becomes true only once a banner
     * is bound and animated in.
     */
    public boolean isGeneralDispShowing = false;

    /**
     * Switches to tab 1. If the intent carries a positive current_tag_type, that type is selected
     * in TagActivity. When the current activity is not yet a TagActivity, TagTabRunnable retries
     * after 500 ms. The statistics event is logged in every case.
     */
    private void handleNewsIntent(Intent intent) {
        tabHost.setCurrentTab(1);
        int type = intent.getIntExtra("current_tag_type", -1);
        if (type > 0) {
            Activity activity = getCurrentActivity();
            if (activity != null && activity instanceof TagActivity) {
                ((TagActivity) getCurrentActivity()).selectTab(type);
            } else {
                tabHost.postDelayed(new TagTabRunnable(this, type), 500);
            }
        }
        StatisticProcessor.addEvent(getApplicationContext(), "012301");
    }

    /**
     * The shortcut version check and StartupRunnable start at once, off the scheduler. On the
     * scheduler, the stats task runs first, then the process monitor at 4.5 s, the init task at 6
     * s, and the update check and shortcut task at 10 s each.
     */
    private void scheduleBackgroundTasks() {
        (new ShortcutInstaller(getApplicationContext())).checkVersion();
        AsyncTaskBase.execute(new StartupRunnable(this));

        // deferred startup work on the single background thread
        Runnable scanTask = new ProcessMonitorRunnable(this);
        scheduler.schedule(scanTask, 4500, TimeUnit.MILLISECONDS);

        Runnable updateCheckTask = new ClientUpdateCheckRunnable(this);
        scheduler.schedule(updateCheckTask, 10000, TimeUnit.MILLISECONDS);

        scheduler.execute(new MainTabStatsTask(this));

        Runnable initTask = new MainTabInitTask(this);
        scheduler.schedule(initTask, 6000, TimeUnit.MILLISECONDS);

        Runnable shortcutTask = new MainTabShortcutTask(this);
        scheduler.schedule(shortcutTask, 10000, TimeUnit.MILLISECONDS);

    }

    /**
     * 执行应用内程序的更新检查
     */
    final void checkMyAppUpdate() {
        Context context = this.getApplicationContext();
        // The listener is added on every call. Only startCheck is skipped while a check is
        // running, so repeated calls never start a second check.
        UpdateChecker updateChecker = UpdateChecker.getInstance(this);
        updateChecker.addListener(new MainTabAppCallback(
                this, updateChecker, context));
        if (!updateChecker.isChecking()) {
            updateChecker.startCheck();
        }
    }

    /**
     * Update callback bound to this activity for the client updater.
     */
    IClientUpdaterCallback updaterCallback = new MainTabUpdateCallback(this);

    /**
     * When the launch intent asks for the silent-update dialog and preference 0 parses as true,
     * opens SilentUpdateFinishDialogActivity with the intent's title and caption. Otherwise it
     * shows AppUtils' finished notice.
     */
    private void handleSilentUpdate() {
        boolean showDialog = Boolean
                .valueOf(getIntent().getBooleanExtra("showSilentUpdateDialog",
                        false));
        // Boolean.parseBoolean is true only for "true" in any case, so a missing or other
        // preference value falls through to showSilentUpdateFinished.
        if (showDialog && Boolean.parseBoolean(PrefUtils
                .getValue(getApplicationContext(), 0))) {
            Intent svIntent = new Intent();
            svIntent.putExtra("title", getIntent().getStringExtra("title"));
            svIntent.putExtra("caption", getIntent().getStringExtra("caption"));
            svIntent.setClass(this, SilentUpdateFinishDialogActivity.class);
            svIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            svIntent.setPackage(getPackageName());
            startActivity(svIntent);
            StatisticProcessor.saveEvent(getApplicationContext(), "013217");
        } else {
            AppUtils.showSilentUpdateFinished(this);
        }
    }

    // *************************点击两次返回键退出**************************//
    private long lastBackPressTime = 0;

    /**
     * Marks the first back press. A second press within 2000 ms exits.
     */
    private void recordBackPressTime() {
        lastBackPressTime = System.currentTimeMillis();
    }

    /**
     * Called from onPause, so coming back to the screen needs two fresh presses.
     */
    private void resetBackPressTime() {
        lastBackPressTime = 0;
    }

    /**
     * Example: first press at t, second at t+1500 gives 1500 < 2000, so the app exits. A second
     * press at t+2500 gives false, so the hint shows again and the time is recorded anew. With the
     * stored value 0 the difference is the whole epoch time, so the result is false.
     */
    private boolean isBackPressedQuickly() {
        return System.currentTimeMillis() - lastBackPressTime < 2000;
    }

    /**
     * Kept so exitApp and onDestroy can cancel the "press again" hint.
     */
    private Toast toast;

    /**
     * Cancels the hint before clearing app state so it does not linger after exit.
     */
    private void exitApp() {
        cancelToast();
        GameCenter.clearAppState(this);
    }

    private void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Starts UnreadCountTask only once onCreate's tab loop has found the management tab holder.
     */
    final void loadManagementTabState() {
        if (managementTab != null) {
            new UnreadCountTask(this).execute(new Void[0]);
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.baidu.gamecenter.action.REFRESH");
        intentFilter.addAction("com.baidu.gamecenter.action.NORMALREFRESH");
        intentFilter.addAction("com.baidu.gamecenter.action.APPCHECKBYLAUNCH");
        registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered. The
     * exception is logged at debug level and swallowed so onDestroy finishes.
     */
    private void unregisterRefreshReceiver() {
        try {
            unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            LogUtil.debug(logTag, "error:" + e.getMessage());
        }
    }

    /**
     * Slides the banner out with the first-time or regular animation. TabAnimationListener
     * receives the animation events. Does nothing when no banner exists.
     */
    public void playGeneralDispAnimation() {
        if (generalDispView != null) {

            int animationId = isDisplayViewInitialized ? R.anim.slide_out_up_tab
                    : R.anim.slide_out_up_tab_first;
            tabAnimation = AnimationUtils.loadAnimation(
                    getApplicationContext(), animationId);
            tabAnimation
                    .setAnimationListener(new TabAnimationListener(MainTabActivity.this));
            generalDispView.startAnimation(tabAnimation);
        }
    }

    /**
     * Returns early for null info or while a banner is showing. The view is inflated once from the
     * stub and kept GONE until showGeneralDisplayItem animates it in.
     */
    public void showGeneralDisplay(GeneralDisplayInfo info) {

        if (info == null || isGeneralDispShowing) {
            return;
        }

        LogUtil
                .info(logTag, "showGeneralDisplayView:"
                        + info);
        if (generalDispView == null) {
            isDisplayViewInitialized = false;
            ViewStub viewStub = (ViewStub) findViewById(R.id.stub_general_display);
            // After a successful inflate the stub leaves the hierarchy, so a missing stub or a
            // view of the wrong type ends here without showing anything.
            if (viewStub == null) {
                return;
            }
            View view = viewStub.inflate();
            if (!(view instanceof GeneralDispView)) {
                return;
            }
            generalDispView = (GeneralDispView) view;
            generalDispView.setVisibility(View.GONE);
        }

        showGeneralDisplayItem(info);
    }

    /**
     * Show-once items are keyed by info.hashCode() and skipped once marked. Text banners bind at
     * once. Image banners bind at once only if an image cached under the same hash exists;
     * otherwise MainTabLoadTask fetches it and nothing is shown here.
     */
    public void showGeneralDisplayItem(GeneralDisplayInfo info) {
        if (generalDispView == null || info == null) {
            return;
        }
        if (info.isShowOnce()) {
            if (GeneralDisplayUtils.isShown(info.hashCode(),
                    getApplicationContext())) {
                return;
            }
        }

        String iconUrl = info.getShowContent();
        boolean loadReady = false;

        GeneralDisplayClickListener tabClickListener = new GeneralDisplayClickListener(this, info);
        if (info.getShowType() == DisplayType.TEXT) {
            generalDispView.bind(true, tabClickListener, iconUrl);
            loadReady = true;
        } else {

            if (GeneralDisplayUtils.hasImage(getApplicationContext(),
                    String.valueOf(info.hashCode()))) {
                // Image file exists
                generalDispView.bind(false, tabClickListener, iconUrl);

                loadReady = true;
            } else {
                // loadReady stays false, so the view stays hidden and the show-once mark is not
                // written on this call.
                MainTabLoadTask mainTabLoadTask = new MainTabLoadTask(this,
                        getApplicationContext());

                mainTabLoadTask.execute(new GeneralDisplayInfo[] { info });
            }
        }

        // Listener, slide-in animation, visibility, the showing flag and the show-once mark are
        // all applied only when content was bound.
        if (loadReady) {
            generalDispView.setActionListener(new TabButtonListener(this));
            Animation aniIn = AnimationUtils.loadAnimation(
                    getApplicationContext(),
                    isDisplayViewInitialized ? R.anim.slide_in_tab
                            : R.anim.slide_in_tab_first);
            generalDispView.startAnimation(aniIn);

            generalDispView.setVisibility(View.VISIBLE);

            isGeneralDispShowing = true;

            // Marked only after the banner is actually displayed, so a deferred image load does
            // not use up a show-once item.
            if (info.isShowOnce()) {
                GeneralDisplayUtils.markShown(info.hashCode(),
                        getApplicationContext());
            }
        }
    }

    /**
     * Broadcasts the orientation change, then reapplies the management tab title's top and right
     * margins from dimension resources. The left and bottom margins are set to 0.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sendBroadcast(new Intent("com.baidu.gamecenter.action_orientation_changed"));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) managementTab.titleText
                .getLayoutParams();
        layoutParams
                .setMargins(0, getResources().getDimensionPixelSize(R.dimen.tab_label_top), getResources()
                                .getDimensionPixelSize(R.dimen.tab_label_right), 0);
        managementTab.titleText.setLayoutParams(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A local that shadows the field. The field is set from it only after every tab is added.
        int currentTabIndex = 0;
        // The requested orientation is set before super.onCreate.
        if (!NetworkUtils.isRotationEnabled(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);

        tabNames = (new String[] { getString(R.string.tab_home),
                getString(R.string.tab_topic), getString(R.string.tab_game),
                getString(R.string.tab_my_game),
                getString(R.string.tab_mange) });

        tabHost = (CustomTabHost) getTabHost();

        LayoutInflater inflater = LayoutInflater.from(this);
        GameCenter gc = (GameCenter) this.getApplication();

        TabRequest tabResult = gc.awaitTabs();
        tabInfoList = tabResult.getTabs();
        currentTabIndex = tabResult.getDefaultTab();
        Pair pair = null;
        String action = getIntent().getAction();
        // The action overrides the TabRequest default: rank goes to the matching sub tab's tab (or
        // keeps the default), management to 4, news to 1, recommend to 0.
        if ("com.baidu.gamecenter.action.GOTO_RANK_TOPQUICK".equals(action)) {
            String rankTopQuickUrl = UrlConfig.getInstance(this)
                    .getRankTopQuickUrl();
            pair = findTabPositionByQuery(
                    Uri.parse(rankTopQuickUrl).getQueryParameter("listtype"),
                    "listtype");
            // The pair is kept so its sub-tab index can be passed to the starting tab's activity.
            currentTabIndex = pair != null ? (Integer) pair.first
                    : currentTabIndex;
        } else if ("com.baidu.gamecenter.action.GOTO_MANAGEMENT"
                .equals(action)) {
            currentTabIndex = 4;
        } else if ("com.baidu.gamecenter.action.GOTO_NEWS".equals(action)) {
            handleNewsIntent(getIntent());
            currentTabIndex = 1;
        } else if ("com.baidu.gamecenter.action.GOTO_RECOMMEND".equals(action)) {
            currentTabIndex = 0;
        }

        ConfigManager configManager = ConfigManager.getInstance(this);
        // The home icons are swapped only when both the config and NetworkUtils allow it.
        if (configManager.useAlternateHomeIcon() && NetworkUtils.canShowAlternateIcon()) {
            tabIconResIds[0] = R.drawable.tab_pirates_home;
            tabSelectedIconResIds[0] = R.drawable.tab_pirates_home_selected;
        }

        // One tab per label. There are five labels, so indices 0 to 4 line up with the icon and
        // class arrays.
        int len = tabNames.length;
        for (int i = 0; i < len; i++) {
            View itemView = inflater.inflate(R.layout.main_tab_item, null);
            ImageView leftIconView = (ImageView) itemView
                    .findViewById(R.id.left_icon);
            leftIconView.setBackgroundResource(tabIconResIds[i]);

            ImageView rightIconView = (ImageView) itemView
                    .findViewById(R.id.right_icon);
            rightIconView.setBackgroundResource(tabSelectedIconResIds[i]);

            // Only the starting tab hides its left icon view. onTabChanged keeps this true as tabs
            // change.
            if (i == currentTabIndex) {
                leftIconView.setVisibility(View.GONE);
            }

            // The holder is stored as the view's tag so onTabChanged and the management code reach
            // the views without lookups.
            ItemViewHolder holder = new ItemViewHolder();
            holder.leftIcon = leftIconView;
            holder.rightIcon = rightIconView;
            holder.titleText = (TextView) itemView
                    .findViewById(R.id.tab_item_title);
            holder.countText = (TextView) itemView.findViewById(R.id.tab_item_count);
            itemView.setTag(holder);

            Intent intent = new Intent(this, tabActivityClasses[i]);
            // Every tab but the last gets its type, the default tab, and TabInfo from tabInfoList
            // at the same index. This needs at least four entries in the list.
            if (i < len - 1) {
                intent.putExtra("tab_activity_type", i);
                intent.putExtra("default_tab_activity_type",
                        currentTabIndex);
                TabInfo tabInfo = (TabInfo) tabInfoList.get(i);
                // Each passed TabInfo has its name replaced by the slide_tip string.
                tabInfo.setName(getString(R.string.slide_tip));

                tabInfo.setSourceType(tabInfo.getSourceType());
                intent.putExtra("tabinfo", tabInfo);

                if (i == 0) {
                    intent.putExtra("come_from_home_page", true);
                }

                // The sub-tab index goes only to the starting tab, and only when a rank match was
                // found.
                if (pair != null && i == currentTabIndex) {
                    intent.putExtra("default_sub_tab_activity_type", (Serializable) pair.second);
                }
            }
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabNames[i])
                    .setIndicator(itemView).setContent(intent);
            tabHost.addTab(tabSpec);

            // The management tab is found by its activity class, not by its position.
            if (tabActivityClasses[i] == ManagementActivity.class) {
                managementTab = holder;
            }
        }

        // set default tab
        tabHost.setCurrentTab(currentTabIndex);
        StatisticReporter.getInstance(getApplicationContext())
                .recordTab(currentTabIndex, tabNames[currentTabIndex]);
        this.currentTabIndex = currentTabIndex;

        // Two listeners: this activity swaps icons and logs stats, and TabSelectListener is set
        // through CustomTabHost's own setter.
        tabHost.setOnTabChangedListener(this);
        tabHost.setOnTabChangeListener(new TabSelectListener(this));

        // 检查应用资源升级结果并通知
        handleSilentUpdate();

        //处理异步任务
        scheduleBackgroundTasks();

        // The receiver is registered before the unread-count load starts.
        registerRefreshReceiver();
        loadManagementTabState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // shutdownNow interrupts a running task and drops every pending scheduled one.
        scheduler.shutdownNow();

        unregisterRefreshReceiver();
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * The back key always consumes the event. It first closes a showing GameDetailPopup, and
     * otherwise runs the double-press exit check.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (GameDetailPopup.instance != null
                    && GameDetailPopup.instance.isShowing()) {
                GameDetailPopup.instance.hideAnimated();
                return true;
            }

            if (isBackPressedQuickly()) {
                StatisticProcessor.getInstance(this).addRecord("012803");
                exitApp();
                return true;
            } else {
                recordBackPressTime();

                // The field keeps the newest hint so it can be cancelled.
                toast = Toast.makeText(getApplicationContext(),
                        R.string.press_again_to_quit, Toast.LENGTH_SHORT);
                toast.show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles launch actions that arrive while the activity exists. Only the rank action records a
     * tab statistic, and it then selects the sub tab when the target tab's class is MainActivity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if ("com.baidu.gamecenter.action.GOTO_RECOMMEND".equals(action)) {
            tabHost.setCurrentTab(0);
        } else if ("com.baidu.gamecenter.action.GOTO_RANK_TOPQUICK"
                .equals(action)) {
            String rankTopQuickUrl = UrlConfig.getInstance(this)
                    .getRankTopQuickUrl();
            Pair pair = findTabPositionByQuery(Uri.parse(rankTopQuickUrl)
                    .getQueryParameter("listtype"), "listtype");
            if (pair != null) {
                tabHost.setCurrentTab((Integer) pair.first);
                StatisticReporter.getInstance(getApplicationContext()).recordTab(
                        (Integer) pair.first,
                        tabNames[(Integer) pair.first]);
                if (tabActivityClasses[(Integer) pair.first] == MainActivity.class) {
                    ((MainActivity) getCurrentActivity())
                            .selectTab((Integer) pair.second);
                }
            }
        } else if ("com.baidu.gamecenter.action.GOTO_NEWS".equals(action)) {
            handleNewsIntent(intent);
        } else if ("com.baidu.gamecenter.action.GOTO_MANAGEMENT"
                .equals(action)) {
            tabHost.setCurrentTab(4);
        }
    }

    @Override
    protected void onPause() {
        resetBackPressTime();

        super.onPause();
    }

    /**
     * Plays the banner slide-out only once the application's updateChecked flag is set, and always
     * dismisses any open GameDetailPopup.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GameCenter gc = (GameCenter) this.getApplication();
        if (gc.updateChecked) {
            playGeneralDispAnimation();
        }

        if (GameDetailPopup.instance != null) {
            GameDetailPopup.instance.animateDismiss();
        }

    }

    /**
     * Stops TiebarFloatViewService each time this screen starts. stopService does nothing when the
     * service is not running.
     */
    @Override
    public void onStart() {
        super.onStart();
        Intent intent = new Intent(this, TiebarFloatViewService.class);
        intent.setPackage(this.getPackageName());
        this.stopService(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Uses the old currentTabIndex before updating it. Example: moving from tab 0 to tab 2 hides
     * tab 2's left icon, shows tab 0's, then sets the index to 2. The event is logged even when
     * the index is unchanged.
     */
    @Override
    public void onTabChanged(String tabId) {
        int index = tabHost.getCurrentTab();
        if (index != currentTabIndex) {
            ItemViewHolder holder = (ItemViewHolder) tabHost.getCurrentTabView().getTag();
            holder.leftIcon.setVisibility(View.GONE);

            holder = (ItemViewHolder) tabHost.getTabWidget().getChildTabViewAt(currentTabIndex).getTag();
            holder.leftIcon.setVisibility(View.VISIBLE);

        }
        currentTabIndex = index;
        StatisticProcessor.addEventValue(getApplicationContext(), "010101",
                String.valueOf(index));
    }
}
