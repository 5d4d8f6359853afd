/*
 * Reports every scroll change of this ScrollView to each registered OnChildStateListener with
 * state 1. Listeners live in a CopyOnWriteArraySet, so adding one twice has no effect. Each
 * notification walks a snapshot, so a listener added during a callback is first called on the next
 * scroll change.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class ScrollViewWithScrollListener extends ScrollView {

    private CopyOnWriteArraySet scrollListeners = new CopyOnWriteArraySet();

    public ScrollViewWithScrollListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWithScrollListener(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addScrollListener(OnChildStateListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Iterator scrollListener = scrollListeners.iterator();
        while (true) {
            if (!scrollListener.hasNext()) {
                break;
            }
            OnChildStateListener listener = (OnChildStateListener) scrollListener.next();
            listener.onChildStateChanged(this, 1);
        }
    }
}
