/*
 * Runs the booster's trash-clean dialog under Robolectric against files written to emulated
 * external storage, then checks which files were deleted and what the dialog reports. The test
 * resets the config state and writes a thumbnail, an app leftover and a kept file. It then opens
 * the dialog on a built Activity and pumps the main looper until the cleaned view shows. tearDown
 * releases the manager the test used.
 */
package com.baidu.sdk.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.youhua.config.ConfigFetcher;
import com.baidu.sdk.booster.youhua.trash.NumberFormatUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrashCleanTest {

    /**
     * Set inside the test and read by tearDown, so both get the manager through the same
     * Application.
     */
    private Application app;

    @After
    public void tearDown() {
        InspectAndOptimizeManager.getInstance(app).release();
    }

    /**
     * Camera thumbnails are cleaned. The leftovers of the uninstalled com.example.racing
     * (filepath.db lists its folder with a category and its cache folder under it, which thereby
     * becomes a data package) are found but not selected, so they stay.
     */
    @Test
    public void scanFindsThumbnailsAndCleansThemKeepingCategorisedLeftovers() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Stores the current time as the last config fetch time. Together with clearing
        // ConfigFetcher's static instance below, this starts the test from a fresh fetcher.
        BoosterPrefs.setConfigFetchingTime(app, System.currentTimeMillis());
        // The field is set to null by reflection, so a fetcher built earlier in the same JVM is
        // not reused.
        ReflectionHelpers.setStaticField(ConfigFetcher.class, "instance", null);
        // Without a mounted state, the external storage paths used below would not be treated as
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        // 3000 bytes, which is exactly the total the cleaned hint is expected to show.
        File thumb = write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ".thumbnails/1.jpg"), 3000);
        // 2000 bytes; if this file were cleaned too, the reported total would be 5000 instead of
        // 3000.
        File leftover = write(new File(sd, "ExampleRacing/cache/data.bin"), 2000);
        // Lies outside the cache folder and must survive the clean.
        File kept = write(new File(sd, "ExampleRacing/save.dat"), 100);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InspectAndOptimizeManager.getInstance(app).showOptimizeTrashDialog(activity);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        View cleaned = dialog.findViewById(R.id.booster_trash_cleaned);
        // Polls up to 100 times, idling the main looper and then sleeping 100 ms, so the scan has
        // about ten seconds to post its result.
        for (int i = 0; i < 100 && cleaned.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, cleaned.getVisibility());
        assertFalse(thumb.exists());
        assertTrue(leftover.exists());
        assertTrue(kept.exists());
        TextView hint = (TextView) dialog.findViewById(R.id.booster_dialog_trash_cleaned_hint);
        // The expected hint is built from the same string resource and formatSize(3000).
        // Html.fromHtml strips the markup so it can be compared with the view's plain text.
        String expected = Html.fromHtml(app.getString(R.string.booster_dialog_trash_cleaned_hint,
                NumberFormatUtils.formatSize(3000))).toString();
        assertEquals(expected, hint.getText().toString());
    }

    /**
     * Creates any missing parent folders, then writes size zero bytes, overwriting an existing
     * file.
     */
    private static File write(File f, int size) throws IOException {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        return f;
    }
}
