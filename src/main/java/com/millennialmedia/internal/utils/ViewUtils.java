/*
 * Walks getBaseContext from a view's context until it meets an Activity, so wrappers such as a
 * themed context still resolve to their activity, whose hashCode is the key
 * ActivityListenerManager uses.
 */
package com.millennialmedia.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class ViewUtils {

    // -1 when the view's context is no Activity and wraps none
    public static int getActivityHashForView(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context.hashCode();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return -1;
    }
}
