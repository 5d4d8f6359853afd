/*
 * Tests ManagementActivity against a StoreServer started fresh for each test, with ConfigStore and
 * UrlConfig pointed at it in setUp and reset in tearDown. Installed games come from
 * MyAppTestSupport. The list footer is found by building each adapter row and polling while the
 * main looper runs, since the counts arrive asynchronously. Teardown also logs out of the account
 * manager and destroys LoginManager, so a session made in one test does not reach the next.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.myapp.MyGamesActivity;
import com.baidu.gamecenter.myapp.helper.AppUpdater;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/** The manage tab: typed games counted in its footer, its entries open their screens, a refresh broadcast recounts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ManagementActivityTest {
    private StoreServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Reset before each test so installs made by an earlier test do not change the counted
        // games.
        MyAppTestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
    }

    @After
    public void tearDown() throws Exception {
        com.baidu.sapi2.SapiAccountManager.getInstance().logout();
        com.baidu.gamecenter.login.LoginManager.destroy();
        server.stop();
        ConfigStore.setServerUrl(null);
        UrlConfig.reset();
        MyAppTestSupport.reset();
    }

    /**
     * Builds each adapter row with a null convertView and returns the footer text view from the
     * first row that has one, or null when no row does.
     */
    static TextView footer(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View text = row.findViewById(R.id.manage_gamemanage_text);
            if (text != null) {
                return (TextView) text;
            }
        }
        return null;
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds; it returns the last footer seen even
     * when it never contains the text, or null if none appeared, so callers still assert on the
     * result.
     */
    static TextView waitForFooter(ListView list, String part) throws InterruptedException {
        TextView found = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            found = footer(list);
            if (found != null && found.getText().toString().contains(part)) {
                return found;
            }
            Thread.sleep(50);
        }
        return found;
    }

    @Test
    public void installedGameIsCountedAndTheFooterOpensMyGames() throws Exception {
        MyAppTestSupport.install(context, "com.example.tankbattle", 3);

        ManagementActivity activity = Robolectric.buildActivity(ManagementActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.gct_list);

        // One installed game, so the summary is formatted with a count of 1.
        TextView summary = waitForFooter(list, context.getString(R.string.manageGameSummary, 1));
        assertTrue(summary.getText().toString().startsWith(context.getString(R.string.manageGameSummary, 1)));

        ((View) summary.getParent()).findViewById(R.id.manage_gamemanage).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyGamesActivity.class.getName(), next.getComponent().getClassName());

        activity.findViewById(R.id.download_view).performClick();
        assertEquals(DownloadManagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUpdateFoundLaterIsCountedThroughTheRefreshBroadcast() throws Exception {
        // the store holds com.example.tankbattle at version 21
        MyAppTestSupport.install(context, "com.example.tankbattle", 3);
        ManagementActivity activity = Robolectric.buildActivity(ManagementActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.gct_list);
        waitForFooter(list, context.getString(R.string.manageGameSummary, 1));

        // The refresh runs on its own, and the activity learns of the update by broadcast, so the
        // footer is polled for the highlighted summary.
        AppUpdater.getInstance(context).startRefresh(false, true);

        String highlight = context.getString(R.string.manageGameSummaryHighlight, 1);
        TextView summary = waitForFooter(list, highlight);
        // The footer's actual text is the failure message, so a mismatch shows what was displayed.
        assertTrue(summary.getText().toString(), summary.getText().toString().contains(highlight));
    }

    @Test
    public void signedInUserIsShownAndTheLogoutEntryClearsIt() throws Exception {
        com.baidu.sapi2.SapiAccount account = new com.baidu.sapi2.SapiAccount();
        account.uid = "1001";
        account.displayname = "Alice";
        account.bduss = "bduss-1001";
        com.baidu.sapi2.SapiAccountManager.getInstance().validate(account);
        // Destroyed after the account is validated, so the LoginManager the activity uses is built
        // with that account already present.
        com.baidu.gamecenter.login.LoginManager.destroy();
        ManagementActivity activity = Robolectric.buildActivity(ManagementActivity.class).setup().get();
        TextView login = (TextView) activity.findViewById(R.id.login_text);
        // Polls up to 100 times at 50 ms for the account's display name to reach the login text.
        for (int i = 0; i < 100 && !login.getText().toString().contains("Alice"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(context.getString(R.string.login_status_template, "Alice"), login.getText().toString());

        // Logout goes through the same call the icon menu uses, keyed by the logout drawable's id.
        activity.onIconSelected(R.drawable.ic_logout2);

        // Checked without idling the looper, so the text and the session must be cleared within
        // the call itself.
        assertEquals(context.getString(R.string.click_login), login.getText().toString());
        assertEquals(null, com.baidu.sapi2.SapiAccountManager.getInstance().getSession());
    }
}
