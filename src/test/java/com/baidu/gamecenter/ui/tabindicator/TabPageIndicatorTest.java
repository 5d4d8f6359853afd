/*
 * Links a TabPageIndicator to a ViewPager with three titled pages and taps one tab. The tap must
 * move the pager and mark the tab selected. It must also reach both listeners: the page-change
 * listener with the new and previous positions and a by-user flag, and the tab-select listener
 * with the new position.
 */
package com.baidu.gamecenter.ui.tabindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabPageIndicatorTest {

    /**
     * Each page is a TextView carrying its title; the view itself is the page key, which
     * isViewFromObject compares by identity.
     */
    private static class TitledAdapter extends PagerAdapter {
        private final String[] titles = {"Downloads", "Updates", "Installed"};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setText(titles[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Test
    public void tappingATabShowsItsPageAndReportsTheUsersChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TabPageIndicator indicator = new TabPageIndicator(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(0x1001);
        root.addView(indicator);
        // The pager is given a fixed 480x600 size inside a vertical root under the indicator.
        root.addView(pager, new LinearLayout.LayoutParams(480, 600));
        activity.setContentView(root);
        pager.setAdapter(new TitledAdapter());

        // Holds position, previous position, and byUser as 1 or 0; the starting -1 values show
        // whether the callback never ran.
        final int[] reported = {-1, -1, 0};
        final int[] changed = {-1};
        indicator.setOnPageChangeListener(new TabChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onTabSelected(int position, int previousPosition, boolean byUser) {
                reported[0] = position;
                reported[1] = previousPosition;
                reported[2] = byUser ? 1 : 0;
            }
        });
        indicator.setOnTabSelectedListener(new TabSelectListener() {
            @Override
            public void onTabChanged(int position) {
                changed[0] = position;
            }
        });
        // The second argument makes tab 0 current before any tap.
        indicator.setViewPager(pager, 0);

        // The indicator's first child holds one view per tab, in adapter order.
        ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
        assertEquals("Updates", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(2).performClick();

        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, indicator.getCurrentTab());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertEquals(2, reported[0]);
        // The previous position is 0, the tab set by setViewPager.
        assertEquals(0, reported[1]);
        // byUser is true because the change came from a tap, not from the pager.
        assertEquals(1, reported[2]);
        assertEquals(2, changed[0]);
    }
}
