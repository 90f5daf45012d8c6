package com.valtatec.mylibrary.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's live activities, registered by BaseActivity.onCreate.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();

    // Weak, since activities are never removed when they are destroyed
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    // Finishes the registered activities of class cls (null: all); the caller has just started the next screen
    public synchronized void finishOthers(Class<?> cls) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (activity != null && !activity.isFinishing() && (cls == null || cls.isInstance(activity))) {
                activity.finish();
            }
            if (activity == null || activity.isFinishing()) {
                iterator.remove();
            }
        }
    }

    public void finishAllActivities() {
        finishOthers(null);
    }

    // Closes every activity of the app
    public void exit() {
        finishOthers(null);
    }
}
