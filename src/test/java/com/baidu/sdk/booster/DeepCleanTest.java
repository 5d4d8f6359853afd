/*
 * Checks both outcomes of gotoAppSearch. With no activity answering the LAUNCH action, it hands a
 * download URL to the callback and starts nothing. With one registered, it starts that activity
 * with an id extra built from the host package name.
 */
package com.baidu.sdk.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeepCleanTest {

    private static final String LAUNCH = "com.baidu.appsearch.extinvoker.LAUNCH";

    @Test
    public void withoutTheAppSearchAppTheDownloadLinkIsHandedOver() {
        Application app = RuntimeEnvironment.getApplication();
        final String[] url = new String[1];
        InspectAndOptimizeManager.gotoAppSearch(app, new AsDownloadCallBack() {
            @Override
            public void onAsNeedDownload(String u) {
                url[0] = u;
            }
        });
        assertEquals("http://dl.ops.appstore.example/appsearch_AndroidPhone_1009556d.apk", url[0]);
        // getNextStartedActivity returns null when nothing was started, so the download path must
        // not also try to launch an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anInstalledAppSearchIsLaunchedWithTheBoosterId() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.baidu.appsearch";
        ri.activityInfo.name = "com.baidu.appsearch.Launcher";
        // Registering a ResolveInfo for the LAUNCH intent on the shadow package manager makes the
        // action resolvable, which takes gotoAppSearch down the launch path; the callback is
        // passed as null because this path is not expected to use it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(LAUNCH), ri);

        InspectAndOptimizeManager.gotoAppSearch(app, null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LAUNCH, started.getAction());
        // For this application the id is a fixed prefix followed by its own package name.
        assertEquals("bd-booster-booster-" + app.getPackageName(), started.getStringExtra("id"));
    }
}
