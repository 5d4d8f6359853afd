/*
 * Treats a short tap on the header as a toggle between the parallax header's states 3 and 2.
 * ACTION_DOWN stores the touch point in the view's tag, and ACTION_UP measures how far the finger
 * moved. Only a move within the touch slop, while header scrolling is enabled, flips the state and
 * logs a matching statistic event.
 */
package com.baidu.gamecenter.gamedetail;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class HeaderTouchListener implements View.OnTouchListener {
    final ActivityGameDetail activity;

    HeaderTouchListener(ActivityGameDetail act) {
        activity = act;
    }

    @SuppressWarnings("javadoc")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The Point is kept in the view tag and reused across touches, so this view's tag
                // must not hold anything else.
                Point downPoint = (Point) v.getTag();
                if (downPoint == null) {
                    downPoint = new Point();
                    v.setTag(downPoint);
                }
                downPoint.x = (int) event.getX();
                downPoint.y = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                Point point = (Point) v.getTag();
                // Straight-line distance; for example, down at (10,10) and up at (13,14) gives 5
                // pixels.
                double distance =
                        Math.sqrt(Math.pow(point.x - event.getX(), 2)
                                + Math.pow(point.y - event.getY(), 2));
                if (distance < ViewConfiguration.get(activity).getScaledTouchSlop()
                        && activity.parallaxHeader.isScrollEnabled()) {
                    // State 3 changes to 2, and any other state changes to 3, each with its own
                    // event id.
                    if (activity.parallaxHeader.getState() == 3) {
                        activity.parallaxHeader.setState(2);
                        StatisticProcessor.addEvent(activity, "011151");
                    } else {
                        activity.parallaxHeader.setState(3);
                        StatisticProcessor.addEvent(activity, "011150");
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the later ACTION_UP coming to this
        // listener.
        return true;
    }
}
