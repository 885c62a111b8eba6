// Stand-in for the AdMob SDK, which no registry here serves.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends AdLoader {

    /**
     * The context is ignored here, and show below only fires onAdOpened rather than opening a
     * full-screen ad as the real one does.
     */
    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        getAdListener().onAdOpened();
    }
}
