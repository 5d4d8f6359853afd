package com.baidu.gamecenter.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.baidu.gamecenter.LauncherActivity;
import com.baidu.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * On the first start the version check asks the home screen, a second later, for one shortcut to
 * the launcher activity; later starts ask no more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShortcutInstallerTest {

    private static List<Intent> shortcutRequests(Application app) {
        List<Intent> found = new ArrayList<Intent>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                found.add(sent);
            }
        }
        return found;
    }

    @Test
    public void theFirstStartRequestsOneShortcutToTheLauncherActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // the device's home app
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.home";
        home.activityInfo.name = "com.example.home.Home";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, home);

        new ShortcutInstaller(app).checkVersion();
        assertEquals(0, shortcutRequests(app).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<Intent> requests = shortcutRequests(app);
        assertEquals(1, requests.size());
        assertEquals(app.getString(R.string.app_name), requests.get(0).getStringExtra("android.intent.extra.shortcut.NAME"));
        Intent target = requests.get(0).getParcelableExtra("android.intent.extra.shortcut.INTENT");
        assertEquals(LauncherActivity.class.getName(), target.getComponent().getClassName());

        new ShortcutInstaller(app).checkVersion();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, shortcutRequests(app).size());
    }
}
