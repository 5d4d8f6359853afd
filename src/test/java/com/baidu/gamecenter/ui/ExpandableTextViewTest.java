/*
 * Checks that each tap on an ExpandableTextView flips its state and reports the new maximum line
 * count to the AppItem set as its listener.
 */
package com.baidu.gamecenter.ui;

import static org.junit.Assert.assertEquals;

import com.baidu.gamecenter.myapp.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpandableTextViewTest {

    @Test
    public void aTapTogglesTheTextAndTheItemKeepsTheLineCountForItsRow() {
        ExpandableTextView view = new ExpandableTextView(RuntimeEnvironment.getApplication(), null);
        AppItem item = new AppItem();
        view.setExpandListener(item);

        // The first tap expands, and the item stores 20 lines; the second tap collapses it back to
        // 2.
        view.performClick();
        assertEquals(20, item.getUpdateLogMaxline());

        view.performClick();
        assertEquals(2, item.getUpdateLogMaxline());
    }
}
