package com.baidu.gamecenter.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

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
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    @RealObject
    private LocalActivityManager realManager;

    private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();
    private String currentId;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        Activity activity = activities.get(id);
        if (activity == null) {
            activity = create(intent);
            activities.put(id, activity);
        }
        currentId = id;
        return activity.getWindow();
    }

    private Activity create(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            Activity parent = ReflectionHelpers.getField(realManager, "mParent");
            Shadows.shadowOf(controller.get()).setParent(parent);
            return controller.create().start().postCreate(null).resume().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(intent.toString(), e);
        }
    }

    @Implementation
    protected Activity getActivity(String id) {
        return activities.get(id);
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return currentId == null ? null : activities.get(currentId);
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }
}
