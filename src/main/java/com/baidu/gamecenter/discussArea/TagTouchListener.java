/*
 * When a child reports a state change, this asks the view pager and its parents not to intercept
 * touch events, so the child keeps the gesture instead of the pager turning the page.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

import com.baidu.gamecenter.ui.OnChildStateListener;

class TagTouchListener implements OnChildStateListener {
    final TagActivity activity;
    
    TagTouchListener(TagActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onChildStateChanged(View view, int position) {
        activity.viewPager.requestDisallowInterceptTouchEvent(true);
    }

}
