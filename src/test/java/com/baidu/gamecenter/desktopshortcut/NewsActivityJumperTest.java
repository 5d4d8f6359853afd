/*
 * Checks that NewsActivityJumper, during onCreate, starts MainTabActivity with the GOTO_NEWS
 * action and finishes itself.
 */
package com.baidu.gamecenter.desktopshortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.gamecenter.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The news shortcut's trampoline opens the main screen on its news tab and leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsActivityJumperTest {

    @Test
    public void opensTheNewsTabAndFinishes() {
        // Only create() is run, so starting the main screen and finishing must both happen in
        // onCreate.
        NewsActivityJumper jumper = Robolectric.buildActivity(NewsActivityJumper.class).create().get();

        Intent started = shadowOf(jumper).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.baidu.gamecenter.action.GOTO_NEWS", started.getAction());
        assertTrue(jumper.isFinishing());
    }
}
