/*
 * Dispatches clicks from the discussion detail screen's title bar, body and header by view id into
 * three actions: share, support and back. Each action logs a statistics event tagged with the
 * activity's itemIdType, and ids not listed are ignored.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.desktopshortcut.NewsActivityJumper;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class DetailActionClickListener implements android.view.View.OnClickListener {

    final DiscussItemDetailActivity activity;

    DetailActionClickListener(DiscussItemDetailActivity discussitemdetailactivity) {
        super();
        activity = discussitemdetailactivity;
    }

    @Override
    public void onClick(final View v) {
        switch(v.getId()) {
            default:
                break;

            // Three view ids share this action, which runs 20 ms later through
            // DiscussItemShareRunnable.
            case R.id.titlebar_icon_share:
            case R.id.icon_share:
            case R.id.header_txt_share:
                // DiscussItemShareRunnable is given this listener rather than the activity, and it
                // runs from the view's message queue.
                v.postDelayed(new DiscussItemShareRunnable(this), 20L);
                StatisticProcessor.addEventValue(activity, "0111011", String.valueOf(activity.itemIdType));
                break;

            case R.id.titlebar_icon_support:
            case R.id.icon_support:
            case R.id.header_txt_support:
                // favoriteDiscuss runs only when likeDiscussItem returns true. The event is logged
                // either way.
                if(activity.likeDiscussItem()) {
                    // The clicked view's id is passed, so showPlusOne knows which of the three
                    // support views triggered it.
                    activity.showPlusOne(v.getId());
                }
                StatisticProcessor.addEventValue(activity, "0111012", String.valueOf(activity.itemIdType));
                break;

            case R.id.title_back_btn:
            case R.id.back:
                StatisticProcessor.addEventValue(activity, "0111005", String.valueOf(activity.itemIdType));
                // finish runs first, and any follow-up activity is started afterwards from the
                // finishing activity.
                activity.finish();
                // A screen opened with bundle_key_from_param "share" goes to NewsActivityJumper.
                // Otherwise needBackToHome decides whether MainTabActivity opens, and if neither
                // holds, the activity just closes.
                if("share".equalsIgnoreCase(activity.getIntent().getStringExtra("bundle_key_from_param"))) {
                    activity.startActivity(new Intent(activity, NewsActivityJumper.class));
                } else if(activity.needBackToHome) {
                    Intent intent = new Intent(activity.getApplicationContext(), MainTabActivity.class);
                    intent.setPackage(activity.getPackageName());
                    activity.startActivity(intent);
                }
                break;
        }
        return;
    }
}
