/*
 * Handles taps on the category tag buttons of ActivityCategorySub: it marks the tapped tag as
 * selected, logs an event, and loads content for the tag's SortType or Pair.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.data.SortType;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.Pair;

class CategoryClickListener implements View.OnClickListener {
    CategoryClickListener(ActivityCategorySub categorySub) {
        this.activity = categorySub;
    }

    final ActivityCategorySub activity;

    @Override
    public void onClick(View view) {
        // This is a reference comparison, so tapping the tag already stored as selectedTag does
        // nothing; this listener never updates selectedTag itself.
        if (view.getTag() != activity.selectedTag) {
            int childCount = activity.tagLayout.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                android.view.View child = activity.tagLayout.getChildAt(i);
                // Every child except the tapped view is deselected, so only the tapped tag shows
                // as selected.
                child.setSelected(child == view);
            }
            StatisticProcessor.addEvent(activity, "012002");
            Object tag = view.getTag();
            // A SortType tag loads a sub-category; any other tag must be a Pair, or the cast
            // throws.
            if (tag instanceof SortType) {
                activity.loadSubCategory((SortType)tag);
            } else {
                activity.loadTaggedCategory((Pair)tag);
            }
            if (activity.countText != null) {
                // The count text is shown only while the tapped tag is the very object held in
                // selectedItem.
                if (tag != activity.selectedItem) {
                    activity.countText.setVisibility(8);
                } else {
                    activity.countText.setVisibility(0);
                }
            }
        }
    }
}
