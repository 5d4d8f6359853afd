/*
 * Shows the FloatTipView singleton for one download, checks that it reports shown with a visible
 * content view, then clicks that view and expects the next started activity to be
 * DownloadManagerActivity. The @After method calls FloatTipView.destroy() so that each test begins
 * without a tip left from an earlier one.
 */
package com.baidu.gamecenter.floattip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.DownloadManagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Pending until DownloadManagerActivity (downloads slice) compiles: the floating tip shown after a
 * download starts sits in its own window, and a tap opens the download manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FloatTipViewTest {

    @After
    public void destroy() {
        FloatTipView.destroy();
    }

    @Test
    public void tipShowsAndOpensTheDownloadManager() {
        Application app = RuntimeEnvironment.getApplication();
        FloatTipView tip = FloatTipView.getInstance(app);
        tip.show(1L);

        assertTrue(tip.shown);
        assertEquals(View.VISIBLE, tip.contentView.getVisibility());

        tip.contentView.performClick();
        // The tip was obtained with the application context, so the started intent is read from
        // the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadManagerActivity.class.getName(), started.getComponent().getClassName());
    }
}
