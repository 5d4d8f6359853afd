/*
 * Checks when XListView asks its listener for the next page. The helper lays out a list short
 * enough that its footer is in view on the first layout. The tests then count the onLoadMore calls
 * across further layouts, a grown adapter and a failed footer.
 */
package com.baidu.gamecenter.ui.xlistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XListViewLoadMoreTest {
    /**
     * JUnit makes a new test instance for each test, so the count starts at 0 each time.
     */
    private int loadMoreCalls;

    /**
     * Pull-to-refresh is off and load-more is on. The list is measured and laid out at 480x800 by
     * hand so the end-of-list check runs before the test looks at loadMoreCalls.
     */
    private XListView showList(Activity activity, int items) {
        List<String> data = new ArrayList<String>();
        for (int i = 0; i < items; i++) {
            data.add("item " + i);
        }
        XListView list = new XListView(activity);
        list.setPullRefreshEnable(false);
        list.setPullLoadEnable(true);
        list.setXListViewListener(new ScrollListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadMoreCalls++;
            }
        });
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, data));
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void reachingTheEndAsksForTheNextPageOnceUntilTheFooterIsHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = showList(activity, 3);

        // All three rows and the footer fit on screen: the end is in view on the first layout.
        assertEquals(1, loadMoreCalls);
        // The footer switches to Loading when it asks for a page.
        assertEquals(FooterState.Loading, list.getFooterView().getState());

        // More layouts with the end still in view ask for nothing new.
        list.requestLayout();
        list.layout(0, 0, 480, 800);
        assertEquals(1, loadMoreCalls);

        // After the page arrived the end may load again; after the last page it may not.
        list.stopLoading();
        list.hideFooter();
        list.setSelection(0);
        // With the footer hidden, a layout with the end in view adds no call.
        list.layout(0, 0, 480, 800);
        assertEquals(1, loadMoreCalls);
    }

    @Test
    public void aPageThatArrivesWithTheEndInViewAsksForTheNext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = showList(activity, 3);
        assertEquals(1, loadMoreCalls);

        // The callers add the page to their adapter and never call stopLoading.
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The wrapped ArrayAdapter is grown while the footer still shows Loading; measuring and
        // laying out again then counts a second call.
        adapter.add("item 3");
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, loadMoreCalls);
    }

    @Test
    public void aFailedFooterLoadsOnlyWhenTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = showList(activity, 3);
        final int[] retries = {0};
        // The footer is forced into LoadFailed after the first call.
        list.getFooterView().setState(FooterState.LoadFailed);
        list.getFooterView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retries[0]++;
            }
        });

        list.stopLoading();
        list.layout(0, 0, 480, 800);
        // In the failed state, stopLoading and a layout with the end in view do not ask for a
        // page.
        assertEquals(1, loadMoreCalls);

        // A tap on the failed footer goes to its retry listener.
        list.getFooterView().performClick();
        assertEquals(1, retries[0]);
    }
}
