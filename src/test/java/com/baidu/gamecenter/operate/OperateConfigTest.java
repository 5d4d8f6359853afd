package com.baidu.gamecenter.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.StartAppTest;
import com.baidu.gamecenter.ViewPagerTabActivity;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.util.IdentityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/** The promotion dialog: fetched from the server's specialconf, shown once per version, its button acts, its close closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OperateConfigTest {
    private StoreServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a fresh process whose own package is signed, as the topic page's download buttons read it
        server = MyAppTestSupport.startServer();
        OperateConfig.reset();
        IdentityManager.getInstance(app).setLoaded(false);
    }

    @After
    public void stopServer() throws Exception {
        OperateConfig.reset();
        MyAppTestSupport.stopServer(server);
    }

    private Intent fetch() throws InterruptedException {
        OperateConfig.getInstance(app).fetch();
        for (int i = 0; i < 300 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void promotionOpensItsPageOncePerVersion() throws Exception {
        Intent started = fetch();
        assertEquals(OperateDialogActivity.class.getName(), started.getComponent().getClassName());

        OperateDialogActivity dialog = Robolectric.buildActivity(OperateDialogActivity.class, started).setup().get();
        assertEquals(OperateConfig.getInstance(app).getDescription(),
                ((TextView) dialog.findViewById(2131231591)).getText().toString());
        dialog.findViewById(2131231592).performClick();
        assertTrue(dialog.isFinishing());

        Intent page = shadowOf(app).getNextStartedActivity();
        while (page.getComponent() == null) {
            // openTypedPage also starts an empty intent, which no activity takes on a device.
            page = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ViewPagerTabActivity.class.getName(), page.getComponent().getClassName());
        TabInfo tab = (TabInfo) page.getSerializableExtra("tabinfo");
        assertTrue(tab.getDataUrl().contains("action=topiclist"));
        // The topic's page lists its games, as the topic list opens it.
        ViewPagerTabActivity topic = Robolectric.buildActivity(ViewPagerTabActivity.class, page).setup().get();
        assertTrue(StartAppTest.waitForText(topic.getWindow().getDecorView(), "Farm Valley", 20000));

        // The version shown is kept: the server sends nothing new, and no dialog comes again.
        OperateConfig.reset();
        IdentityManager.getInstance(app).setLoaded(false);
        assertNull(fetch());
    }

    @Test
    public void thePromotionsCloseShowsAndClosesIt() throws Exception {
        OperateDialogActivity dialog = Robolectric.buildActivity(OperateDialogActivity.class, fetch()).setup().get();
        StartAppTest.tap(dialog.getWindow().getDecorView(), dialog.findViewById(R.id.operate_close));
        assertTrue(dialog.isFinishing());
    }
}
