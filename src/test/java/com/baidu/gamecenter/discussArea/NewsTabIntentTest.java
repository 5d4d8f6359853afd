/*
 * Starts the main tabs from a GOTO_NEWS intent whose current_tag_type extra is 9, then checks that
 * the news tab settles on the sub tab whose page type is 9. The test first waits until the current
 * activity is a TagActivity that has loaded. It then advances the main looper past the delayed
 * page choice and waits for the pager to leave position 0. FreshGameCenter clears shared app state
 * before the application is created, and stopServer tears the shared server and URL configuration
 * down once after the class.
 */
package com.baidu.gamecenter.discussArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.gamecenter.MainTabActivity;
import com.baidu.gamecenter.StartAppTest;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.push.PushBindManager;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * GOTO_NEWS with current_tag_type opens the main tabs on the news tab at the page of that type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewsTabIntentTest.FreshGameCenter.class)
public class NewsTabIntentTest {

    /** The started app, without the singletons that earlier tests left with their own contexts. */
    public static class FreshGameCenter extends StartAppTest.StartedGameCenter {
        /**
         * The reset runs before super.onCreate, so the app builds its singletons with this run's
         * context and not with one an earlier test class left behind.
         */
        @Override
        public void onCreate() {
            try {
                MyAppTestSupport.reset();
            } catch (Exception e) {
                // A failed reset is rethrown unchecked, so the application cannot be created on
                // stale state.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /**
     * Runs once after every test of the class, so the next test class starts with no server URL
     * and no push manager.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        StartAppTest.stopServer();
        ConfigStore.setServerUrl(null);
        UrlConfig.reset();
        // The private static "instance" field is cleared by reflection so the next caller gets a
        // new manager. If the field is renamed, getDeclaredField throws and this teardown fails.
        java.lang.reflect.Field push = PushBindManager.class.getDeclaredField("instance");
        push.setAccessible(true);
        push.set(null, null);
    }

    @Test
    public void gotoNewsOpensThePageOfTheGivenType() throws Exception {
        // The explicit component and the action are both set. The extra is an int page type, not a
        // pager index.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .setAction("com.baidu.gamecenter.action.GOTO_NEWS").putExtra("current_tag_type", 9);
        // setup() takes the activity through create, start and resume.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        final MainTabActivity main = controller.get();
        try {
            // waitFor polls the condition; asserting its result fails the test if the condition
            // never became true within the helper's limit.
            assertTrue(GiftTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The instanceof check comes first, so the cast and the loaded flag are only
                    // read once the news tab is current.
                    return main.getCurrentActivity() instanceof TagActivity
                            && ((TagActivity) main.getCurrentActivity()).loaded;
                }
            }));
            final TagActivity news = (TagActivity) main.getCurrentActivity();
            // The page is chosen half a second after the tabs are up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // Position 0 is where the pager starts, so moving past it shows the delayed choice
            // ran; a page of type 9 at index 0 could never pass this wait.
            assertTrue(GiftTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return news.viewPager.getCurrentItem() > 0;
                }
            }));
            // The pager position indexes the news tab's sub tab list directly: position i shows
            // sub tab i.
            TabInfo shown = (TabInfo) news.tagInfo.getSubTabs().get(news.viewPager.getCurrentItem());
            assertEquals(9, shown.getPageType());
        } finally {
            // Its delayed start-up tasks end with it, so none runs into later tests.
            controller.pause().stop().destroy();
        }
    }
}
