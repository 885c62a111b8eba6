/*
 * Returns the system display density, the pixels-per-dp factor: 1.0 at mdpi, 3.0 at xxhdpi.
 */
package com.millennialmedia.internal.utils;

import android.content.res.Resources;

public class EnvironmentUtils {

    public static float getDisplayDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
