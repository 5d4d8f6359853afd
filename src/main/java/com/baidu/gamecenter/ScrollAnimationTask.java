/*
 * Steps the category page's progress value toward targetProgress by 0.1 at a time. Each step is
 * applied, and the task is reposted on the activity's handler every 10 ms.
 */
package com.baidu.gamecenter;

class ScrollAnimationTask
    implements Runnable
{

    final ActivityCategorySub activity;

    ScrollAnimationTask(ActivityCategorySub activitycategorysub)
    {
        super();
        activity = activitycategorysub;
    }

    // Moves the current value one step toward the target and reschedules itself until they match
    public void run()
    {
        if (activity.targetProgress > activity.currentProgress)
        {
            activity.currentProgress += 0.1F;
            // Clamping makes the last step land exactly on the target. For example, 0.25 toward
            // 0.5 goes 0.35, 0.45, 0.5, so the equality test below ends the loop.
            activity.currentProgress = Math.min(activity.targetProgress, activity.currentProgress);
        } else
        {
            // When the values are already equal, this branch runs and the clamp restores the
            // target, so the task applies once and stops.
            activity.currentProgress -= 0.1F;
            activity.currentProgress = Math.max(activity.targetProgress, activity.currentProgress);
        }
        activity.applyProgress(activity.currentProgress);
        if (activity.targetProgress != activity.currentProgress)
            activity.handler.postDelayed(activity.animationTask, 10L);
    }
}
