/*
 * Saves a pending silent-update record, asks AppUtils to announce it, and follows the started
 * activity intent into SilentUpdateFinishDialogActivity. Clicking the dialog's negative button
 * must open MyGamesActivity, store the string "false" as the silent-update value at index 0, and
 * finish the dialog activity.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.myapp.MyGamesActivity;
import com.baidu.gamecenter.ui.CustomDialog;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Games updated silently are told of once; "my games" opens them and clears the record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SilentUpdateFinishDialogActivityTest {

    @Test
    public void silentUpdatesAreToldAndMyGamesOpens() {
        Context context = RuntimeEnvironment.getApplication();
        // Run first so the package manager reports a signature for the app's own package when the
        // announcement is made.
        MyAppTestSupport.signOwnPackage(context);
        PrefUtils.savePendingUpdate(context, 2, 3000000L);
        AppUtils.showSilentUpdateFinished(context);
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SilentUpdateFinishDialogActivity.class.getName(), shown.getComponent().getClassName());

        SilentUpdateFinishDialogActivity activity = Robolectric.buildActivity(SilentUpdateFinishDialogActivity.class, shown).setup().get();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        // getLatestDialog returns the dialog shown during setup; here its negative button is the
        // one that opens my games, as the next assertion checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals(MyGamesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored value is read back as the string "false", not as a boolean.
        assertEquals("false", PrefUtils.getSilentUpdateValue(context, 0));
        assertTrue(activity.isFinishing());
    }
}
