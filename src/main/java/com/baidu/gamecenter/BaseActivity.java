/*
 * Base class for the app's activities. It keeps a static activityStack in which each live activity
 * is listed once, moved to the tail whenever it resumes and removed on finish or destroy. Its
 * lifecycle callbacks start and stop the shared image loader, session tracking, the orientation
 * broadcast receiver and an update check limited to once per three hours. The menu key is handled
 * on key-up, where it toggles a MenuPanelPresenter. Panel item clicks and icon taps go to
 * onMenuItemClick and onIconSelected, which open the home tab, settings or feedback, or clear app
 * state on exit.
 */
package com.baidu.gamecenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.gamecenter.gamedetail.ActivityGameDetail;
import com.baidu.gamecenter.guide.GuideManager;
import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.push.PushNotificationIds;
import com.baidu.gamecenter.search.SearchActivity;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.CustomDialog;
import com.baidu.gamecenter.ui.ListMenuPopupWindow;
import com.baidu.gamecenter.ui.OnIconSelectedListener;
import com.baidu.gamecenter.ui.TitleBar;
import com.baidu.gamecenter.ui.menu.MenuBuilder;
import com.baidu.gamecenter.ui.menu.MenuHostCallback;
import com.baidu.gamecenter.ui.menu.MenuItemListener;
import com.baidu.gamecenter.ui.menu.MenuPanelPresenter;
import com.baidu.gamecenter.util.AsyncTaskBase;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.gamecenter.util.SessionTracker;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.LinkedList;

/**
 * Base activity class for GameCenter
 */
public abstract class BaseActivity extends FragmentActivity implements
        OnIconSelectedListener, MenuItemListener, MenuHostCallback {
    private static final String TAG = BaseActivity.class.getSimpleName();

    /** A global activity stack to keep track of all activities. */
    public static final LinkedList activityStack = new LinkedList();

    /**
     * Created in onCreate so it binds to the main thread's looper.
     */
    private Handler handler;

    /** The instance of picture loader. */
    public ImageLoadManager lifecycleHelper;
    
    /** The tip popup shown over this activity. */
    private ListMenuPopupWindow tipController = null;

    /** The menu action panel presenter */
    private MenuPanelPresenter menuPanel = null;

    /**
     * Shared by all instances; an intent left here is delivered to the next activity that resumes
     * and matches its component.
     */
    private static Intent pendingIntent;

    private View toolbarView = null;

    private CustomDialog popupManager = null;

    /** The title bar. */
    public TitleBar titleBar = null;

    /** Whether to go back to home after finish. */
    protected boolean needBackToHome = false;

    /**The value of orientation.*/
    int orientation;

    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired.
     */
    private BroadcastReceiver receiver = new OrientationChangeReceiver(this);

    /**
     * Check if there is pending intent to handle when the activity is re-open
     */
    private void handlePendingIntent() {
        // Do the pended work if we receive new intent
        if (pendingIntent != null) {
            // A matching component means this activity should handle the intent itself through
            // onNewIntent, and the intent is then consumed.
            ComponentName component = pendingIntent.getComponent();
            if (component != null && component.equals(getComponentName())) {
                onNewIntent(pendingIntent);
                pendingIntent = null;
            } else {
                // Other activities step aside: finish removes this one from activityStack, so the
                // size check below sees the stack without it.
                finish();
                // If no activity is left, the launcher is started as a new task and the pending
                // intent is dropped. Otherwise it stays for the next activity to resume.
                if (activityStack.size() == 0) {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.setClass(BaseActivity.this, LauncherActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.setPackage(getPackageName());
                    startActivity(intent);

                    pendingIntent = null;
                }
            }
        }
    }

    /**
     * Starts an activity in a safe manner
     * 
     * @param context The context for the operation
     * @param intent The intent to start
     */
    private void startActivitySafely(final Context context, final Intent intent) {
        // NEW_TASK lets a non-activity context start the intent too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_not_found,
                    Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(context, R.string.activity_not_found,
                    Toast.LENGTH_SHORT).show();

            LogUtil.debug(
                    TAG,
                    "Launcher does not have the permission to launch "
                            + intent
                            + ". Make sure to create a MAIN intent-filter for the corresponding activity or use the exported attribute for this activity.",
                    e);
        }
    }

    /**
     * Check application newest version with counter and network status.
     * 
     * @param immediately If firing the checking intent immediately.<br/>
     *            Mostly set to true for {@link BaseActivity#onRestart()}.
     */
    private void checkAppUpdate(final boolean immediately) {
        // Cancels all push notifications on every call, even when the timed check below is
        // skipped.
        PushNotificationIds.cancelAll(getApplicationContext());

        long lastChecked = PrefUtils.getLastAppCheckTime(getApplicationContext());
        long now = System.currentTimeMillis();

        // Check at most once every 3 hours.
        if (now - lastChecked > 1000 * 60 * 60 * 3 ) {
            // The timestamp is saved before the broadcast. Example: if the last check was 2 hours
            // ago, nothing happens; at 3 hours and 1 ms (more than 10,800,000 ms), a check runs
            // and the window restarts.
            PrefUtils.setLastAppCheckTime(getApplicationContext(), now);

            postDelayedCacheClean();

            // if immediately is true
            // or if the activity is not MainActivity.
            if (immediately || !(this instanceof MainActivity)) {
                // MainActivity skips the broadcast when not asked for an immediate check, but
                // still updates the timestamp and schedules the cache clean.
                Intent checkIntent = new Intent("com.baidu.gamecenter.action.APPCHECKBYLAUNCH");
                checkIntent.setPackage(getPackageName());
                sendBroadcast(checkIntent);
            }
        }
    }

    /**
     * Posts a cache clean-up (CacheCleaner) to run after 5 seconds.
     */
    private void postDelayedCacheClean() {
        // DeferredTaskRunnable runs after 5000 ms through AsyncTaskBase's delayed runner.
        AsyncTaskBase.runDelayed(new DeferredTaskRunnable(this), 5000L);

    }

    /**
     * Open search activity.
     */
    private void openSearch() {
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, SearchActivity.class);
        intent.setPackage(getPackageName());
        startActivity(intent);
    }

    /**
     * Sends feedback by e-mail.
     */
    private void sendFeedbackEmail() {

        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The subject comes from resources and the body from a template filled with the device
        // model, IMEI, OS version and network type.
        emailIntent.setType("plain/text");

        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[] {
                    getResources()
                            .getString(R.string.email_address)
                });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources()
                .getString(R.string.ffdbk));
        emailIntent
                .putExtra(
                        Intent.EXTRA_TEXT,
                        getResources()
                                .getString(
                                        R.string.email_content,
                                        DeviceInfo.getInstance(this)
                                                .getModel(),
                                        DeviceInfo.getInstance(this)
                                                .getImei(),
                                        DeviceInfo.getInstance(this)
                                                .getOsVersion(),
                                        NetworkUtils.getNetworkType(BaseActivity.this)));
        startActivitySafely(BaseActivity.this, emailIntent);
    }

    /**
     * Feedback.
     */
    private void openFeedback() {

        // Without a configured feedback URL the user is sent to e-mail; otherwise the feedback web
        // page opens.
        if (TextUtils.isEmpty(UrlConfig.getInstance(
                getApplicationContext()).getFeedbackUrl())) {
            sendFeedbackEmail();
        } else {
            SettingsActivity.openWebPage(this.getApplicationContext());
        }

    }

    /**
     * Refresh all content and game detail activities in the stack
     */
    public static void refreshContentActivities() {

        // Only AppContentActivity and ActivityGameDetail entries reload their data; other
        // activities in the stack are left alone.
        for (int i = 0; i < activityStack.size(); i++) {

            final Activity activity = (Activity) activityStack.get(i);
            if (activity instanceof AppContentActivity) {

                final AppContentActivity contentActivity = (AppContentActivity) activity;
                contentActivity.reloadAppData();

            } else if (activity instanceof ActivityGameDetail) {

                final ActivityGameDetail detailActivity = (ActivityGameDetail) activity;
                detailActivity.reloadGameDetail();

            }

        }
    }

    /**
     * Finish all activities in stack
     */
    public static void finishAll() {
        // Pops each activity from the head, which holds the least recently resumed one, and
        // finishes it until the stack is empty.
        while (!activityStack.isEmpty()) {
            Activity activity = (Activity) activityStack.poll();
            activity.finish();
        }
        activityStack.clear();
    }

    /** {@inheritDoc} */
    @Override
    public void onMenuOpened(final MenuBuilder aMenu) {
    }

    /** {@inheritDoc} */
    @Override
    public void onMenuStateChanged(final MenuBuilder aMenu,
            final boolean isMenuShowing) {
    }

    /** {@inheritDoc} */
    @Override
    public boolean onCreateMenu(final Menu aMenu) {
        getMenuInflater().inflate(R.menu.menu, aMenu);
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onMenuItemClick(final MenuBuilder aMenu,
            final MenuItem aMenuItem) {
        // Closes the menu panel before acting on the chosen item; the return value is not used.
        isMenuShowing();

        switch (aMenuItem.getItemId()) {

            case R.id.menu_game:
                {
                    Intent intent = new Intent(BaseActivity.this, MainTabActivity.class);
                    intent.setPackage(getPackageName());
                    startActivity(intent);
                    StatisticProcessor.addEvent(BaseActivity.this, "013309");
                }
                break;

            case R.id.menu_show_toolbar:
                {
                    Intent settingsIntent = new Intent(BaseActivity.this,
                            SettingsActivity.class);
                    settingsIntent.setPackage(getPackageName());
                    startActivity(settingsIntent);
                    StatisticProcessor.addEvent(this, "012501");
                    StatisticProcessor.addEvent(this, "013306");
                }
                break;

            case R.id.menu_feedback:
                StatisticProcessor.addEvent(this, "013307");
                openFeedback();
                break;
            // Exit records its events and then clears app state; it falls into default, which only
            // breaks.
            case R.id.menu_exit:
                StatisticProcessor.addEvent(this, "013308");
                StatisticProcessor.getInstance(this).addRecord("012801");
                GameCenter.clearAppState(this);
            default:
                break;
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void onIconSelected(final int aIconId) {
        // Dismisses the panel first, as onMenuItemClick does.
        isMenuShowing();

        switch (aIconId) {

            case R.drawable.ic_menu_exit:
                StatisticProcessor.addEvent(this, "013308");
                StatisticProcessor.getInstance(this).addRecord("012801");
                GameCenter.clearAppState(BaseActivity.this);
                break;
            case R.drawable.ic_menu_settings:
                {
                    Intent settingsIntent = new Intent(BaseActivity.this,
                            SettingsActivity.class);
                    settingsIntent.setPackage(getPackageName());
                    startActivity(settingsIntent);
                    StatisticProcessor.addEvent(this, "012501");
                    StatisticProcessor.addEvent(this, "013306");
                }
                break;
            case R.drawable.ic_menu_home:
                {
                    Intent intent = new Intent(BaseActivity.this, MainTabActivity.class);
                    intent.setPackage(getPackageName());
                    startActivity(intent);
                    StatisticProcessor.addEvent(BaseActivity.this, "013309");
                }
                break;
            case R.drawable.ic_menu_feedback:
                StatisticProcessor.addEvent(this, "013307");
                openFeedback();
                break;
            default:
                break;
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onPrepareMenu(final Menu aMenu) {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent aEvent) {
        // Menu key presses are swallowed here, so onKeyDown never sees them; the panel toggles on
        // the key-up instead.
        if (aEvent.getAction() == KeyEvent.ACTION_DOWN
                && aEvent.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.dispatchKeyEvent(aEvent);
    }

    /** {@inheritDoc} */
    @Override
    public void finish() {
        // Removing this activity first lets the empty-stack check see whether it was the last one.
        activityStack.remove(this);
        // go back to game recommend when activity stack is empty.
        if (needBackToHome && activityStack.isEmpty()) {
            Intent intent = new Intent(getApplicationContext(),
                    MainTabActivity.class);
            intent.setPackage(getPackageName());
            startActivity(intent);
        }
        super.finish();
    }

    /**
     * Check whether the activity can show tip.
     * 
     * @return canShowTip The result of whether the activity show tip.
     */
    protected boolean canShowTip() {
        return true;
    }

    /**
     * Method to be inserted into menu key callbacks.
     * 
     * @return Whether the menu panel has been dismissed.
     */
    public boolean isMenuShowing() {
        // Returns dismissPanel's result, and false when no panel has been created yet.
        return null != menuPanel ? menuPanel.dismissPanel() : false;
    }

    /**
     * Method to dismiss tips.
     */
    public void dismissTip() {
        // Subclasses that return false from canShowTip also keep their tips from being dismissed
        // here.
        if (!canShowTip()) {
            return;
        }

        if (null != tipController) {
            tipController.dismissIfShowing();
        }
    }

    /**
     * Gets the instance of title bar.
     * 
     * @return The instance of title bar.
     */
    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * This method returns the bitmap manager object.
     * 
     * @return The lifecycle helper instance to manager all bitmap loading tasks
     *         in current UI.
     */
    public ImageLoadManager getLifecycleHelper() {
        // Created lazily in case this is called before onCreate has run.
        if (null == lifecycleHelper) {
            lifecycleHelper = new ImageLoadManager(this);
        }
        return lifecycleHelper;
    }

    /** {@inheritDoc} Dismiss tips */
    @Override
    public void onConfigurationChanged(final Configuration aConfig) {
        super.onConfigurationChanged(aConfig);
        dismissTip();
        // Records the new orientation so it matches the configuration that onCreate read.
        orientation = aConfig.orientation;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Phones are locked to portrait; tablets follow the user's rotation setting.
        if(!NetworkUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }

        // Created before super.onCreate so fragments restored during it can already use the
        // loader; onStart, onStop and onDestroy rely on it being non-null.
        if (null == lifecycleHelper) {
            lifecycleHelper = new ImageLoadManager(this);
        }
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (null != intent) {
            // Read once here; finish uses it to decide whether to open the main tab screen.
            needBackToHome = intent.getBooleanExtra(
                    "need_back2home", false);
        }

        // Ensure the handler is instantiated on
        // the main thread.
        handler = new Handler();

        // Set the global initialize flag to false.
        GameCenter.setInitialized(false);

        // Each activity is added once on creation and moved to the tail again in onResume.
        activityStack.add(this);

        SessionTracker.init(getApplicationContext());

        // Init the tip manager before it is used.
        GuideManager.init(this);

        // The title bar is optional; layouts without a title view leave titleBar null.
        if (findViewById(R.id.title_view) != null) {
            titleBar = (TitleBar) findViewById(R.id.title_view);
        }

        // register orientation receiver first.
        IntentFilter orientationFilter = new IntentFilter("com.baidu.gamecenter.action_orientation_changed");
        registerReceiver(receiver, orientationFilter);
        // Remember the current orientation.
        orientation = getResources().getConfiguration().orientation;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the image loader once the activity is being destroyed.
        lifecycleHelper.stop();

        activityStack.remove(this);

        if (null != menuPanel) {
            menuPanel.dismissPanel();
        }
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    /** {@inheritDoc} Dismiss menu panel or search */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Starts as handled, so the search key and a back press that closes the panel are both
        // consumed.
        boolean handled = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                openSearch();
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open menu panel; if none was open, control falls into
                // default and the key goes to the superclass.
                if (null != menuPanel && menuPanel.dismissPanel()) {
                    break;
                }
            default:
                handled = false;
                break;
        }

        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /** {@inheritDoc} Toggle the menu panel */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        boolean handled;

        // Subclasses returning false from canShowTip pass the menu key to the superclass instead
        // of getting the panel.
        if (keyCode == KeyEvent.KEYCODE_MENU && canShowTip()) {
            // The soft keyboard is hidden before the panel opens; any failure while doing so is
            // ignored.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                if (null != imm) {
                    View currentFocus = getCurrentFocus();

                    if (null != currentFocus) {
                        imm.hideSoftInputFromWindow(
                                currentFocus.getWindowToken(), 0);
                    }
                }
            } catch (Exception e) {

            }

            // The panel is built on first use and reused after that, with this activity as both
            // its callback and its item listener.
            if (null == menuPanel) {
                menuPanel = new MenuPanelPresenter(this);
                menuPanel.setCallback(this);
                menuPanel.setMenuListener(this);
            }
            menuPanel.togglePanel(event, null, true);
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        // dissmiss tips
        dismissTip();
        super.onPause();
        // Start a pause
        SessionTracker.pause(this);
        // Dismiss the current guide tip.
        GuideManager.dismissCurrentTip();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Check for updates at once.
        checkAppUpdate(true);
    }

    @Override
    protected void onResume() {
        // Removing and re-adding moves this activity to the tail, so the tail always holds the
        // most recently resumed activity.
        activityStack.remove(this);
        activityStack.add(this);
        // Runs before super.onResume so an activity that does not match the pending intent
        // finishes before it becomes visible.
        handlePendingIntent();
        super.onResume();
        // Start a resume
        SessionTracker.resume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Check app update status.
        checkAppUpdate(false);
        // Loading is resumed here and paused in onStop, so images load only while the activity is
        // visible.
        lifecycleHelper.resumeQueue();
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleHelper.pause();
        // Pending statistics are flushed asynchronously each time the activity leaves the screen.
        StatisticProcessor.getInstance(getApplicationContext()).flushAsync();
    }

}
