/*
 * A list header that shows one centered hint line, with text that tracks a refresh state and
 * height set directly by the caller as the user pulls. The constructor builds the hint view,
 * collapses the header to zero height and puts it in the normal state. After that, setState and
 * setVisibleHeight change the text and the size independently.
 */
package com.baidu.gamecenter.ui.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pull-to-refresh header of an XListView. Its height follows the pull; its text follows the
 * state.
 */
public class XListViewHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_FAILED = 4;

    private final TextView hint;
    /**
     * Starts at -1, outside every state constant, so the constructor's setState(STATE_NORMAL) gets
     * past the equality guard and sets the first text.
     */
    private int state = -1;
    private int visibleHeight;

    public XListViewHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        switch (state) {
            case STATE_READY:
                hint.setText("Release to refresh");
                break;
            case STATE_REFRESHING:
                hint.setText("Refreshing…");
                break;
            case STATE_SUCCESS:
                hint.setText("Refreshed");
                break;
            case STATE_FAILED:
                hint.setText("Refresh failed");
                break;
            // STATE_NORMAL and any value without its own case show the pull hint.
            default:
                hint.setText("Pull to refresh");
                break;
        }
    }

    public int getVisibleHeight() {
        return visibleHeight;
    }

    public void setVisibleHeight(int height) {
        // Negative heights clamp to 0, so for example -30 gives 0, and the header is then made
        // invisible.
        visibleHeight = Math.max(0, height);
        // the list's own params stay: they mark this view as a header, never to be recycled as a row
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        // Before the view is attached it has no params yet, so list params are created with the
        // clamped height.
        if (lp == null) {
            lp = new android.widget.AbsListView.LayoutParams(
                    android.widget.AbsListView.LayoutParams.MATCH_PARENT, visibleHeight);
        }
        lp.height = visibleHeight;
        setLayoutParams(lp);
        setVisibility(visibleHeight > 0 ? VISIBLE : INVISIBLE);
    }
}
