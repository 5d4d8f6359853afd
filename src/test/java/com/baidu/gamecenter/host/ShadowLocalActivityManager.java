package com.baidu.gamecenter.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host side: Robolectric has no working LocalActivityManager, so a tab's activity is never
 * created. This one creates each tab's activity (with the tab activity as its parent), resumes it
 * and hands its window to the TabHost, which shows the window's views in the tab content. The
 * activity is not made visible in a window of its own: its views belong in the tab.
 * As the platform's single-mode manager does, a tab switch pauses the tab left and resumes the
 * tab shown, and the parent's pause, stop and resume reach the tabs.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    @RealObject
    private LocalActivityManager realManager;

    private static final int CREATED = 2;
    private static final int STARTED = 3;
    private static final int RESUMED = 4;

    private final Map<String, ActivityController<? extends Activity>> activities =
            new LinkedHashMap<String, ActivityController<? extends Activity>>();
    private final Map<String, Integer> states = new HashMap<String, Integer>();
    private String currentId;
    private int curState = RESUMED;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        if (currentId != null && !currentId.equals(id) && curState == RESUMED) {
            moveToState(currentId, STARTED);
        }
        ActivityController<? extends Activity> activity = activities.get(id);
        if (activity == null) {
            activity = create(intent);
            activities.put(id, activity);
            states.put(id, RESUMED);
        } else {
            moveToState(id, curState);
        }
        currentId = id;
        return activity.get().getWindow();
    }

    private ActivityController<? extends Activity> create(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            Activity parent = ReflectionHelpers.getField(realManager, "mParent");
            Shadows.shadowOf(controller.get()).setParent(parent);
            return controller.create().start().postCreate(null).resume();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(intent.toString(), e);
        }
    }

    private void moveToState(String id, int desired) {
        ActivityController<? extends Activity> activity = activities.get(id);
        int state = states.get(id);
        if (state == RESUMED && desired != RESUMED) {
            activity.pause();
        }
        if (state != CREATED && desired == CREATED) {
            activity.stop();
        }
        if (state == CREATED && desired != CREATED) {
            activity.restart();
        }
        if (state != RESUMED && desired == RESUMED) {
            activity.resume();
        }
        states.put(id, desired);
    }

    @Implementation
    protected void dispatchResume() {
        curState = RESUMED;
        if (currentId != null) {
            moveToState(currentId, RESUMED);
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        curState = STARTED;
        if (currentId != null) {
            moveToState(currentId, STARTED);
        }
    }

    @Implementation
    protected void dispatchStop() {
        curState = CREATED;
        for (String id : activities.keySet()) {
            moveToState(id, CREATED);
        }
    }

    @Implementation
    protected Activity getActivity(String id) {
        return activities.containsKey(id) ? activities.get(id).get() : null;
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return currentId == null ? null : activities.get(currentId).get();
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }
}
