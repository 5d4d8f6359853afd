/*
 * Checks how FlowLayoutParams reads the app's own layout attributes from an AttributeSet built by
 * Robolectric.
 */
package com.baidu.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.AttributeSet;

import com.baidu.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlowLayoutParamsTest {

    @Test
    public void childSpacingFromTheAppsAttributesOverridesTheLayouts() {
        // layout_width and layout_height are given because ViewGroup layout params read them;
        // layout_horizontalSpacing lands in rightLength, and layout_newLine lands in markedCenter.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(R.attr.layout_horizontalSpacing, "0px")
                .addAttribute(R.attr.layout_newLine, "true")
                .build();
        FlowLayoutParams params = new FlowLayoutParams(RuntimeEnvironment.getApplication(), attrs);

        // 0 is a given spacing; only a missing attribute leaves the layout's own spacing
        assertTrue(params.hasRightLength());
        assertEquals(0, params.rightLength);
        // No vertical spacing attribute is given, so no bottom length is set.
        assertFalse(params.hasBottomLength());
        assertTrue(params.markedCenter);
    }
}
