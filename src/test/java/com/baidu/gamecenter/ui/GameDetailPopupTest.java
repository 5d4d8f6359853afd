/*
 * Opens the quick game sheet from a tab activity and follows it to the game's detail page. setUp
 * signs the app's own package and points ConfigStore at a local StoreServer, and tearDown undoes
 * both. It also dismisses the shared popup instance, because GameDetailPopup keeps one. The test
 * polls the main looper until the sheet's background load fills gameInfo. It then lays out the
 * content view, checks for the game's name, and taps "more".
 */
package com.baidu.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.gamedetail.ActivityGameDetail;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/** The quick game sheet as home cards open it inside a tab: loads the game, "more" opens its detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameDetailPopupTest {

    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        MyAppTestSupport.reset();
        // signOwnPackage must come before the server and config steps.
        MyAppTestSupport.signOwnPackage(RuntimeEnvironment.getApplication());
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        // applyConfig rebuilds the app's settings from the server URL just set; the same pair in
        // tearDown restores them with a null URL.
        ConfigStore.applyConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // getInstance keeps the popup in a static field; dismissing it here keeps one test's sheet
        // from being reused by the next.
        if (GameDetailPopup.instance != null) {
            GameDetailPopup.instance.dismiss();
        }
        ConfigStore.setServerUrl(null);
        ConfigStore.applyConfig(RuntimeEnvironment.getApplication());
        server.stop();
        MyAppTestSupport.reset();
    }

    @Test
    public void sheetLoadsTheGameAndMoreOpensItsDetailPage() throws Exception {
        // The parent activity's content is a FrameLayout with android.R.id.tabcontent, the layout
        // a tab host gives its tabs; the tab activity gets it as its parent through the shadow.
        Activity tabs = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout tabContent = new FrameLayout(tabs);
        tabContent.setId(android.R.id.tabcontent);
        tabs.setContentView(tabContent);
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(tab).setParent(tabs);

        AppInfo card = new AppInfo();
        card.setDocid("1001");
        final GameDetailPopup popup = GameDetailPopup.getInstance(tab, card, new ImageLoadManager(tab));
        popup.show();
        // The load finishes off the main thread, so each of up to 500 rounds advances the looper
        // by 50 ms and then sleeps 20 ms of real time; the loop stops once gameInfo is set.
        for (int i = 0; i < 500 && popup.gameInfo == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // If loading failed, the message tells whether the retry view was shown instead.
        assertNotNull("retry shown: " + (popup.retryView != null && popup.retryView.isShown()), popup.gameInfo);
        assertEquals("Tank Battle", popup.gameInfo.getSname());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The content view is measured and laid out by hand so that contains can find the text
        // among visible views.
        com.baidu.gamecenter.StartAppTest.layOut(popup.contentView);
        assertTrue(com.baidu.gamecenter.StartAppTest.contains(popup.contentView, "Tank Battle"));

        popup.contentView.findViewById(R.id.item_content_more).performClick();
        // The detail page is started from the tab activity passed to getInstance, not from its
        // parent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(ActivityGameDetail.class.getName(), next.getComponent().getClassName());
    }
}
