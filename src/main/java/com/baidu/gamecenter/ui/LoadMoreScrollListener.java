/*
 * Drives automatic paging for a LoadMoreListView. Each scroll callback is first passed to every
 * listener in scrollListeners and then sets reachedEnd once the last visible item is within
 * threshold of the end. When scrolling goes idle with that flag set and loadOnIdle on, it loads
 * more if autoLoadOnEnd and hasMore are set and nothing is loading, and clears the flag. State
 * changes also go to the single scrollListener and are remembered for the pre-Honeycomb path.
 */
package com.baidu.gamecenter.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.AbsListView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.ViewPagerTabActivity;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final LoadMoreListView listView;
    /**
     * Set by onScroll and cleared only on an idle state change while loadOnIdle is set.
     */
    private boolean reachedEnd;
    /**
     * Last state seen in onScrollStateChanged, read back by onScroll.
     */
    private int scrollState;
    
    LoadMoreScrollListener(LoadMoreListView listViewObj) {
        listView = listViewObj;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // pass the event
        for (AbsListView.OnScrollListener l: listView.scrollListeners) {
            l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        
        if (listView.adapter != null) {
            // With threshold 2 and 50 items, showing items from 40 with a visible count of 8 gives
            // 48 >= 48 and sets the flag.
            if (firstVisibleItem + visibleItemCount >= totalItemCount - listView.threshold) {
                reachedEnd = true;
            }
            // Before Honeycomb, a fling that reaches the end triggers an idle state change by
            // hand, so loading can start without waiting for the fling to stop.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                if (SCROLL_STATE_FLING == scrollState && reachedEnd) {
                    onScrollStateChanged(listView, SCROLL_STATE_IDLE);
                }
            }
            
            // Runs at most once per needsTabScroll, after scrolling past twice the number of
            // visible rows.
            if(listView.needsTabScroll && firstVisibleItem > visibleItemCount * 2) {
                Context context = listView.getContext();
                if (context instanceof Activity) {
                    int tabsNum = 0;
                    int curPos = 0;
                    
                    if (context instanceof ViewPagerTabActivity) {
                        tabsNum = ((ViewPagerTabActivity)context).getTabCount();
                        curPos = ((ViewPagerTabActivity)context).getCurrentTab() + 1;
                        
                        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                        
                        // A zero tab count returns before the division and leaves needsTabScroll
                        // set.
                        if (tabsNum == 0) {
                            return;
                        }
                        
                        int pageTabWidth = screenWidth / tabsNum;

                        int tabPaddingLeftRight;
                        
                        if (curPos == 1) {
                            tabPaddingLeftRight = (int) context.getResources().getDimension(R.dimen.home_tab_padding_lr_first);
                        } else if (curPos == tabsNum) {
                            tabPaddingLeftRight = (int) context.getResources().getDimension(R.dimen.home_tab_padding_lr_last);
                        } else {
                            tabPaddingLeftRight = (int) context.getResources().getDimension(R.dimen.home_tab_padding_lr);
                        }
                        
                        int x = curPos * pageTabWidth - pageTabWidth / 2
                                - tabPaddingLeftRight;
                        if (tabsNum > 1) {
                            x -= (int) context.getResources().getDimension(R.dimen.home_tab_padding_left_right);
                        }
                    }
                    
                    // Cleared for any Activity context, even one that is not a
                    // ViewPagerTabActivity.
                    listView.needsTabScroll = false;
                }
            }
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Pass the event
        for (AbsListView.OnScrollListener l : listView.scrollListeners) {
            l.onScrollStateChanged(view, scrollState);
        }
        if (listView.scrollListener != null) {
            listView.scrollListener.onScrollStateChanged(view, scrollState);
        }
        this.scrollState = scrollState;
        if (listView.loadOnIdle && reachedEnd && SCROLL_STATE_IDLE == scrollState) {
            if (listView.autoLoadOnEnd && listView.hasMore && !listView.loading) {
                listView.loadMore();
            }
            reachedEnd = false;
        }
    }
}
