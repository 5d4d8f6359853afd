/*
 * Display task that hands its general display info to the main tab screen, then runs the base
 * class's own post-execute step.
 */
package com.baidu.gamecenter;

import android.content.Context;

import com.baidu.gamecenter.data.GeneralDisplayInfo;

class MainTabLoadTask extends com.baidu.gamecenter.util.display.GeneralDisplayTask {

    final MainTabActivity activity;

    public MainTabLoadTask(MainTabActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(GeneralDisplayInfo result) {
        activity.showGeneralDisplay(result);
        super.onPostExecute(result);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Casts the untyped result and forwards it to the typed overload above.
        onPostExecute((GeneralDisplayInfo) result);
    }
}
