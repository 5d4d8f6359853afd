/*
 * Posted task that rotates a row's arrow from 0 to -90 degrees, but only while the package is
 * still marked as loading in the owner's loadingStates. It scans the owner's tracked views for the
 * first one whose tagged app has this package name and animates that view's arrow through a new
 * ItemFlipAnimator.
 */
package com.baidu.gamecenter.myapp.local;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;

final class ArrowRotateRunnable implements Runnable {
    private String packageName;
    final MyGamesAdapter owner;

    public ArrowRotateRunnable(MyGamesAdapter owner, String packageName) {
        this.owner = owner;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        // containsKey is checked first so get is not reached for a missing package, where unboxing
        // the returned null would throw.
        if (owner.loadingStates.containsKey(packageName) && owner.loadingStates.get(packageName)) {
            for (View v : owner.views) {
                // Rows without an app tag are skipped.
                AppItem item = (AppItem) v.getTag(R.id.action_app);
                if (item == null) {
                    continue;
                }
                if (!TextUtils.equals(item.getPackageName(), packageName)) {
                    continue;
                }
                ViewHolder holder = (ViewHolder) v.getTag();
                ItemFlipAnimator animator = new ItemFlipAnimator(owner, holder, v);
                View btnArrow = v.findViewById(R.id.btn_arrow);
                animator.rotateView(btnArrow, 0.0f, -90.0f, null);
                // Only the first matching row is animated.
                break;
            }
        }
    }
}
