/*
 * Fans activity lifecycle events out to listeners keyed by an activity's hashCode. init registers
 * one set of application callbacks that forwards resume, pause and destroy to the listeners stored
 * under that activity's hash and ignores the other events. Callers register with an int hash, such
 * as the one ViewUtils.getActivityHashForView yields, so a listener hears only its own activity.
 * The map is static and shared by the whole process.
 */
package com.millennialmedia.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityListenerManager {
    /**
     * Values are copy-on-write lists, so a listener can unregister itself during dispatch without
     * disturbing the loop, which iterates a snapshot.
     */
    private static final Map<Integer, List<ActivityListener>> listeners = new ConcurrentHashMap<>();

    /**
     * No-op hooks; a subclass overrides only the events it needs.
     */
    public static class ActivityListener {
        public void onPaused(Activity activity) {
        }

        public void onResumed(Activity activity) {
        }

        public void onDestroyed(Activity activity) {
        }
    }

    public static void init(Application application) {
        // Calling init twice registers a second callback set, and every listener would then get
        // each event twice.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                for (ActivityListener listener : getListeners(activity)) {
                    listener.onResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (ActivityListener listener : getListeners(activity)) {
                    listener.onPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (ActivityListener listener : getListeners(activity)) {
                    listener.onDestroyed(activity);
                }
            }
        });
    }

    /**
     * putIfAbsent then get keeps concurrent first registrations for one hash on a single list;
     * adding the same listener twice stores it twice, so it hears each event twice.
     */
    public static void registerListener(int activityHash, ActivityListener listener) {
        listeners.putIfAbsent(activityHash, new CopyOnWriteArrayList<ActivityListener>());
        listeners.get(activityHash).add(listener);
    }

    /**
     * An unknown hash or listener does nothing; remove drops only the first matching entry.
     */
    public static void unregisterListener(int activityHash, ActivityListener listener) {
        if (listeners.containsKey(activityHash)) {
            listeners.get(activityHash).remove(listener);
        }
    }

    /**
     * The key must equal the hash given at registration; with no list an empty one is returned so
     * the dispatch loops do nothing.
     */
    private static List<ActivityListener> getListeners(Activity activity) {
        List<ActivityListener> activityListeners = listeners.get(activity.hashCode());
        return activityListeners == null ? Collections.<ActivityListener>emptyList() : activityListeners;
    }
}
