/*
 * Process-wide state: initialize installs activity lifecycle tracking, and a volatile UserData is
 * replaced whole by setUserData and read by AdMobMediationAdapter.applyUserData.
 */
package com.millennialmedia;

import android.app.Application;

import com.millennialmedia.internal.ActivityListenerManager;

/**
 * The SDK's start, called once from the app's Application.
 */
public class MMSDK {
    private static volatile UserData userData;

    public static void initialize(Application application) {
        ActivityListenerManager.init(application);
    }

    public static void setUserData(UserData userData) {
        MMSDK.userData = userData;
    }

    public static UserData getUserData() {
        return userData;
    }
}
