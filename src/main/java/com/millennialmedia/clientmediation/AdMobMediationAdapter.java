/*
 * Fills an AdMob request builder: one helper stamps this SDK's package as request agent, the other
 * copies the current MMSDK user data.
 */
package com.millennialmedia.clientmediation;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.millennialmedia.MMSDK;
import com.millennialmedia.UserData;

public class AdMobMediationAdapter {

    public static void setMediator(Context context, AdRequest.Builder builder) {
        // The context is unused; the agent is com.millennialmedia, as the test's request log
        // shows.
        builder.setRequestAgent(MMSDK.class.getPackage().getName());
    }

    public static void applyUserData(AdRequest.Builder builder) {
        UserData userData = MMSDK.getUserData();
        // With no user data set nothing is added, so gender stays 0 in the built request.
        if (userData == null) {
            return;
        }
        if (userData.keywords != null) {
            for (String keyword : userData.keywords) {
                builder.addKeyword(keyword);
            }
        }
        if (userData.gender != null) {
            // The enum has only two values, so every non-null gender maps to one constant.
            builder.setGender(userData.gender == UserData.Gender.MALE ? AdRequest.GENDER_MALE : AdRequest.GENDER_FEMALE);
        }
    }
}
