/*
 * Drives the account and management screen: a list whose header holds the login text, avatar, a
 * sync icon and entry views, all wired to one shared click listener. onCreate sets the content
 * view, gets the LoginManager, builds the header through initViews and registers the refresh and
 * silent-share receivers plus a download listener, all of which onDestroy releases. Helper tasks,
 * receivers and callbacks are each built with this activity. updateUserInfo, updateLoginIcon and
 * loadCounts are the entry points they can call back into. onResume and onConfigurationChanged
 * rerun the user and count tasks, and onConfigurationChanged first rebuilds the header with
 * initViews.
 */
package com.baidu.gamecenter;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.gamecenter.discussArea.ActivityMyGifts;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.downloads.DownloadRecord;
import com.baidu.gamecenter.downloads.DownloadState;
import com.baidu.gamecenter.downloads.DownloadStateChangeListener;
import com.baidu.gamecenter.login.LogoutHelper;
import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.login.UserInfo;
import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.myapp.CheckListener;
import com.baidu.gamecenter.myapp.GameListModel;
import com.baidu.gamecenter.myapp.UpdateChecker;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.LoadingDialog;
import com.baidu.gamecenter.ui.menu.MenuBuilder;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.shell.SapiAccountService;

import java.util.ArrayList;

public class ManagementActivity extends BaseActivity {
    private static final String TAG_ACTIVITY = ManagementActivity.class
            .getSimpleName();
    /**
     * Statistic event id passed to StatisticProcessor.addEvent when the menu_task item is clicked.
     */
    private static final String STAT_SOCIAL_SYNC_DIALOG_MANAGE = "013305";
    private static final int ICON_UPDATED_SYNCED = R.drawable.sync_icon_synced;
    private static final int ICON_UPDATED_NOTSYNC = R.drawable.sync_icon_not_synced;
    /**
     * The downloading state uses the same drawable as the synced state; updateLoginIcon tells them
     * apart by starting the refresh animation on it.
     */
    private static final int ICON_UPDATING = R.drawable.sync_icon_synced;

    // Values returned by getDownloadState()
    private static final int DOWNLOAD_DOWNLOADING = 1;
    private static final int DOWNLOAD_PAUSE = 2;
    private static final int DOWNLOAD_NO_DOWNLOADING = 3;

    private ListView listView;
    private FrameLayout headerView;
    LoadingDialog progressDialog;

    private SilentShareReceiver silentShareReceiver = new SilentShareReceiver(
            this);

    ManagementListAdapter adapter;
    LoginManager accountManager;
    private RelativeLayout userInfoLayout;
    UserInfo currentUser;
    ImageView vipIcon;
    ImageView accountIcon;
    private TextView loginText;
    private View syncView;
    private ImageView syncIcon;
    private View downloadView;
    private View vipView;
    private View feedbackView;
    private View settingsView;
    int pendingCount;
    int lastCount;

    private long startTime = System.currentTimeMillis();

    private int refreshCount = 0;
    /**
     * Last code applied by updateLoginIcon; -1 matches none of the three codes, so the next call
     * always redraws the icon.
     */
    private int loadState = -1;
    boolean firstLoad = true;

    private CheckListener appStatusListener = new ManagementAppCallback(this);

    private BroadcastReceiver refreshReceiver = new ManagementRefreshReceiver(
            this);
    private DownloadStateChangeListener downloadListener = new ManagementDownloadListener(
            this);
    View.OnClickListener clickListener = new ManagementClickListener(this);

    private void initAccountManager() {
        accountManager = LoginManager
                .getInstance(getApplicationContext());
    }

    /**
     * Takes a code from getDownloadState and redraws the sync icon only when it differs from
     * loadState, so repeated identical codes leave a running animation untouched. Paused and idle
     * codes clear any animation before swapping the image, and the downloading code starts the
     * refresh animation. Any other value changes nothing on screen but is still stored in
     * loadState.
     */
    void updateLoginIcon(int downloadingCount) {
        if (loadState != downloadingCount) {
            if (downloadingCount == DOWNLOAD_NO_DOWNLOADING) {
                syncIcon.clearAnimation();
                syncIcon.setImageResource(ICON_UPDATED_SYNCED);
            } else if (downloadingCount == DOWNLOAD_PAUSE) {
                syncIcon.clearAnimation();
                syncIcon.setImageResource(ICON_UPDATED_NOTSYNC);
            } else if (downloadingCount == DOWNLOAD_DOWNLOADING) {
                syncIcon.setImageResource(ICON_UPDATING);
                Animation animation = AnimationUtils.loadAnimation(this,
                        R.anim.refresh);
                syncIcon.startAnimation(animation);
            }
            loadState = downloadingCount;
        }
    }

    /**
     * Shows a loading dialog kept in progressDialog, then hands the bitmap to
     * ManagementPortraitUploadTask as its single argument.
     */
    private void uploadAvatar(Bitmap bitmap) {
        progressDialog = LoadingDialog.show(this,
                getString(R.string.uploading));

        new ManagementPortraitUploadTask(this).execute(new Bitmap[]{bitmap});
    }

    /**
     * Stores the user and redraws the header. A null user means logged out: prompt text in the
     * login color, a down arrow, a hidden VIP icon and the default avatar. Otherwise the name is
     * chosen in the order displayName, userName, then a generic logged-in string; for example, an
     * empty displayName with userName "abc" gives the template filled with "abc". A logged-in user
     * then triggers fetchPortrait.
     */
    void updateUserInfo(UserInfo user) {
        currentUser = user;
        if (user == null) {
            loginText.setText(R.string.click_login);
            loginText.setTextColor(getResources().getColorStateList(
                    R.color.login_text_color));
            Drawable image = getResources()
                    .getDrawable(R.drawable.pull_arrow_down);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; with empty bounds the arrow would not be drawn.
            image.setBounds(0, 0, image.getMinimumWidth(),
                    image.getMinimumHeight());
            loginText.setCompoundDrawables(null, null, image, null);
            vipIcon.setVisibility(View.GONE);
            accountIcon.setImageResource(R.drawable.default_pic_account);
        } else {
            String displayName = "";
            if (!TextUtils.isEmpty(user.displayName)) {
                displayName = getResources().getString(
                        R.string.login_status_template, user.displayName);
            } else if (!TextUtils.isEmpty(user.userName)) {
                displayName = getResources().getString(
                        R.string.login_status_template, user.userName);
            } else {
                displayName = getString(R.string.already_login);
            }
            loginText.setText(displayName);
            loginText.setTextColor(Color.WHITE);
            // Removes the arrow that the logged-out branch adds.
            loginText.setCompoundDrawables(null, null, null, null);
            fetchPortrait();
        }
    }

    /**
     * Each call builds a fresh GameListModel with its own observer; update is passed straight to
     * refresh.
     */
    private void refreshGameList(boolean update) {
        GameListModel updateList = new GameListModel(this);
        updateList.addObserver(new ManagementDataObserver(this));
        updateList.refresh(update);
    }

    /**
     * Builds or rebuilds the header and wires the list. It runs from onCreate and again on every
     * configuration change, so each step has to tolerate repeating.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.gct_list);

        // The header frame is created and added to the list only once; later calls empty it and
        // re-inflate the layout, so the list never gets a second header.
        if (headerView == null) {
            headerView = new FrameLayout(this);
            listView.addHeaderView(headerView);
        } else {
            headerView.removeAllViews();
        }
        getLayoutInflater().inflate(R.layout.management_header, headerView);

        userInfoLayout = (RelativeLayout) headerView
                .findViewById(R.id.user_info_layout);
        loginText = (TextView) headerView.findViewById(R.id.login_text);
        accountIcon = (ImageView) headerView
                .findViewById(R.id.account_icon);
        vipIcon = (ImageView) headerView.findViewById(R.id.vip_icon);
        accountIcon.setOnClickListener(this.clickListener);

        syncView = headerView.findViewById(R.id.sync_view);
        syncView.setOnClickListener(clickListener);
        syncIcon = (ImageView) syncView.findViewById(R.id.sync_icon);

        downloadView = headerView.findViewById(R.id.download_view);
        downloadView.setOnClickListener(clickListener);

        vipView = headerView.findViewById(R.id.vip_view);
        vipView.setOnClickListener(clickListener);
        if (NetworkUtils.isVipEntryHidden(this)) {
            vipView.setVisibility(View.GONE);
        }

        feedbackView = headerView.findViewById(R.id.feedback_view);
        feedbackView.setOnClickListener(clickListener);

        settingsView = headerView.findViewById(R.id.settings_view);
        settingsView.setOnClickListener(clickListener);
        headerView.findViewById(R.id.manage_mygames).setOnClickListener(clickListener);
        headerView.findViewById(R.id.manage_favirote).setOnClickListener(clickListener);
        headerView.findViewById(R.id.manage_game_present).setOnClickListener(clickListener);
        headerView.findViewById(R.id.manage_entertainment).setOnClickListener(clickListener);
        // The adapter is created once and kept across rebuilds; only its sort key and tab type are
        // set again.
        if (adapter == null) {
            adapter = new ManagementListAdapter(this,
                    getLayoutInflater(), this, lifecycleHelper);
        }
        adapter.setSortKey(TAG_ACTIVITY);
        adapter.setTabType(0);
        // A blank spacer footer of footer_view_height is added only when no footer exists yet, so
        // repeated calls do not stack footers.
        if (listView.getFooterViewsCount() <= 0) {
            View footerView = new View(this);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, getResources()
                    .getDimensionPixelSize(R.dimen.footer_view_height));
            footerView.setLayoutParams(layoutParams);
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);

        UpdateChecker checker = UpdateChecker
                .getInstance(this);
        // When apps are pending, appStatusListener is registered and startCheck runs only if no
        // check is already in progress. With nothing pending, the counts load at once through
        // loadCounts.
        if (checker.hasPendingApps()) {
            checker.addListener(appStatusListener);
            if (!checker.isChecking()) {
                checker.startCheck();
            }
        } else {
            loadCounts();
        }

        loginText.setOnClickListener(new ManagementLoginClickListener(this));
        // Reset so the next updateLoginIcon call paints the newly inflated sync icon even if the
        // download state has not changed.
        loadState = -1;
    }

    final void openMyGifts() {
        Intent intent = new Intent(this, ActivityMyGifts.class);
        startActivity(intent);
    }

    final void loadCounts() {
        new ManagementLoadCountsTask(this).execute(new Void[0]);
    }

    /**
     * refreshReceiver listens for three app actions, downloadListener joins the shared
     * DownloadManager and silentShareReceiver gets its own filter. onDestroy undoes all three.
     */
    private void registerReceivers() {
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("com.baidu.gamecenter.action.REFRESH");
        refreshFilter
                .addAction("com.baidu.gamecenter.action.NORMALREFRESH");
        refreshFilter.addAction("com.baidu.gamecenter.action.APPCHECKBYLAUNCH");
        registerReceiver(refreshReceiver, refreshFilter);
        DownloadManager.getInstance(getApplicationContext()).addListener(
                downloadListener);

        IntentFilter silentShareFilter = new IntentFilter();
        silentShareFilter.addAction("com.baidu.intent.action.SILENT_SHARE");
        registerReceiver(silentShareReceiver, silentShareFilter);
    }

    private void unregisterReceivers() {
        // Each unregister is guarded separately, so a failure on the first, such as a receiver
        // that was never registered, still lets the second run. Only the first failure is logged.
        try {
            unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            LogUtil.error(TAG_ACTIVITY, "error:" + e.getMessage());
        }
        try {
            unregisterReceiver(silentShareReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Reduces all downloads to one code, with downloading taking priority over paused, while
     * iterating over a copy of the manager's list. Example: 3 paused and 1 downloading gives
     * DOWNLOAD_DOWNLOADING; 2 paused and none downloading gives DOWNLOAD_PAUSE; an empty list
     * gives DOWNLOAD_NO_DOWNLOADING.
     */
    final int getDownloadState() {
        int pauseCount = 0;
        int downloadingCount = 0;
        ArrayList<DownloadRecord> beeaps = new ArrayList<DownloadRecord>(
                DownloadManager.getInstance(getApplicationContext()).getDownloads());
        for (DownloadRecord each : beeaps) {
            if (each.getState() == DownloadState.DOWNLOADING) {
                downloadingCount++;
            } else if (each.getState() == DownloadState.PAUSE) {
                pauseCount++;
            }
        }
        if (downloadingCount > 0) {
            return DOWNLOAD_DOWNLOADING;
        } else if (pauseCount > 0) {
            return DOWNLOAD_PAUSE;
        } else {
            return DOWNLOAD_NO_DOWNLOADING;
        }
    }

    /**
     * Does nothing when there is no account service. Otherwise it passes the current session's
     * bduss, ptoken and stoken to getPortrait, with a callback bound to this activity.
     */
    private void fetchPortrait() {
        SapiAccountService service = accountManager.getAccountManager()
                .getAccountService();
        if (service != null) {
            SapiAccount session = accountManager.getAccountManager()
                    .getSession();
            service.getPortrait(new ManagementGetPortraitCallback(this), session.bduss,
                    session.ptoken, session.stoken);
        }
    }

    @Override
    public boolean onCreateMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.management_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuBuilder menu, MenuItem item) {
        // This item toggles login state. With a BDUSS session it calls LogoutHelper with false and
        // resets the header to logged out at once; without one it calls LogoutHelper with true.
        if (R.id.menu_task == item.getItemId()) {
            StatisticProcessor.addEvent(this, STAT_SOCIAL_SYNC_DIALOG_MANAGE);
            isMenuShowing();
            if (LoginManager.getInstance(
                    getApplicationContext()).hasBdussSession()) {
                LogoutHelper.logoutAndRedirect(this, false);
                updateUserInfo(null);
            } else {
                LogoutHelper.logoutAndRedirect(this, true);
            }
            return true;
        }
        return super.onMenuItemClick(menu, item);
    }

    @Override
    public void onIconSelected(int position) {
        // The logout icons arrive as drawable ids in position. Both run the same toggle as the
        // menu_task item, and any other id goes to the base class.
        if (position == R.drawable.ic_logout
                || position == R.drawable.ic_logout2) {
            isMenuShowing();
            if (LoginManager.getInstance(getApplicationContext()).hasBdussSession()) {
                LogoutHelper.logoutAndRedirect(this, false);
                updateUserInfo(null);
            } else {
                LogoutHelper.logoutAndRedirect(this, true);
            }
        } else {
            super.onIconSelected(position);
        }
    }

    @Override
    public boolean onPrepareMenu(Menu menu) {
        // Item 0 is relabeled on each preparation, so it reads logout when a BDUSS session exists
        // and login otherwise.
        if (LoginManager.getInstance(
                getApplicationContext()).hasBdussSession()) {
            menu.getItem(0).setTitle(R.string.menu_logout)
                    .setIcon(R.drawable.ic_logout2);
        } else {
            menu.getItem(0).setTitle(R.string.menu_login)
                    .setIcon(R.drawable.ic_logout);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with RESULT_OK is handled. A missing intent or extras shows a toast
        // and stops, and a missing "data" bitmap is silently skipped. Any bitmap found is uploaded
        // as the new avatar.
        if (requestCode == 1001
                && resultCode == RESULT_OK) {
            Bundle b = null;

            if (data == null || ((b = data.getExtras()) == null)) {
                Toast.makeText(this, R.string.intent_data_null,
                        Toast.LENGTH_LONG).show();
                return;
            }

            Bitmap face = (Bitmap) b.getParcelable("data");
            if (face != null) {
                uploadAvatar(face);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The rebuilt header comes back blank, so the user and count tasks run again to refill it.
        initViews();
        new ManagementUserLoadTask(this).execute(new Void[0]);
        new ManagementCountTask(this).execute(new Void[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.management);
        // The content view is set before super.onCreate. Views must exist before initViews
        // looks them up, and before the receivers and listener that update them are registered.
        super.onCreate(savedInstanceState);
        initAccountManager();
        initViews();
        registerReceivers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        DownloadManager.getInstance(getApplicationContext()).removeListener(
                downloadListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key never reaches super.onKeyDown; the result is whatever isMenuShowing
            // returns.
            return isMenuShowing();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rerun on every resume so the header reflects the current login and counts. The adapter
        // is then redrawn and the game list refreshed with update set to false.
        new ManagementUserLoadTask(this).execute(new Void[0]);
        new ManagementCountTask(this).execute(new Void[0]);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshGameList(false);
    }
}
