package com.baidu.gamecenter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.Random;

class ActivitySubLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ActivityCategorySub activity;

    ActivitySubLayoutListener(ActivityCategorySub activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // The listener removes itself before changing any layout params, so the later
        // setLayoutParams calls cannot run this handler again on the next layout pass.
        this.activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.headerHeight = this.activity.findViewById(R.id.category_sub_head).getMeasuredHeight();
        ViewGroup.LayoutParams params = this.activity.headerPlaceholder.getLayoutParams();
        params.height = this.activity.headerHeight;
        this.activity.headerPlaceholder.setLayoutParams(params);
        params = this.activity.headerOverlay.getLayoutParams();
        params.height = this.activity.headerHeight;
        this.activity.headerOverlay.setLayoutParams(params);
        View headerView = this.activity.findViewById(R.id.category_sub_head);
        int[] pattern = new int[] {R.drawable.fenlei_pattern1,
                R.drawable.fenlei_pattern2, R.drawable.fenlei_pattern3,
                R.drawable.fenlei_pattern4};
        // nextInt(4) returns 0 to 3, so each of the four patterns can be chosen.
        headerView.setBackgroundResource(pattern[new Random().nextInt(
                pattern.length)]);
    }

}
