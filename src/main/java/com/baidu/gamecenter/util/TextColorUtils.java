/*
 * Finds the system's default notification title and content text colors, caching them in static
 * fields and falling back to R.color.common_grey. On first demand, measureDefaultColors inflates a
 * notification carrying two marker strings into a throwaway layout. scanForColors then walks that
 * view tree depth-first for the TextViews showing those markers.
 */
package com.baidu.gamecenter.util;

import android.app.Notification;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baidu.gamecenter.R;

public final class TextColorUtils {

    private static Integer titleColor = null;
    private static Integer contentColor = null;

    public static int getTitleColor(final Context context) {
        if (null == titleColor) {
            measureDefaultColors(context);
        }

        // If measurement failed, the field is still null, so each call measures again before
        // falling back to grey.
        return (titleColor != null ? titleColor : context.getResources().getColor(R.color.common_grey));
    }

    public static int getContentColor(final Context context) {
        if (null == contentColor) {
            measureDefaultColors(context);
        }

        return (contentColor != null ? contentColor : context.getResources().getColor(R.color.common_grey));
    }

    // Inflates a sample notification to read the system's default notification text colors.
    private static void measureDefaultColors(final Context context) {
        // Any exception while building or inflating the sample leaves both fields as they were, so
        // the getters fall back to grey.
        try {
            Notification n = new Notification();
            n.setLatestEventInfo(context, "SOME_SAMPLE_TEXT", "SOME_SAMPLE_TEXT_CONTENT", null);
            LinearLayout group = new LinearLayout(context);
            ViewGroup e = (ViewGroup) n.contentView.apply(context, group);
            scanForColors(e);
            group.removeAllViews();
        }
        catch (Exception ex) {

        }
    }

    /**
     * Matches text exactly and returns true only once both colors are known, which stops the
     * recursion at every level. A color found alone is still kept in its field.
     */
    private static boolean scanForColors(final ViewGroup container) {
        int childCount = container.getChildCount();

        for (int i = 0; i < childCount; i++) {
            if (container.getChildAt(i) instanceof TextView) {
                TextView textView = (TextView) container.getChildAt(i);
                String text = textView.getText().toString();

                if ("SOME_SAMPLE_TEXT".equals(text)) {
                    titleColor = textView.getTextColors().getDefaultColor();
                }

                if ("SOME_SAMPLE_TEXT_CONTENT".equals(text)) {
                    contentColor = textView.getTextColors().getDefaultColor();
                }

                if (titleColor != null && contentColor != null) {
                    return true;
                }
            }
            else if (container.getChildAt(i) instanceof ViewGroup) {
                boolean found = scanForColors((ViewGroup) container.getChildAt(i));
                if (found) {
                    return true;
                }
            }
        }

        return false;
    }
}
