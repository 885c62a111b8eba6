// Stand-in for the AdMob SDK, which no registry here serves.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

// It shows nothing; pause, resume and destroy only log.
public class AdView extends View {
    private static final String TAG = "AdView";

    private final AdLoader loader = new AdLoader();
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        loader.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        loader.setAdListener(adListener);
    }

    public AdListener getAdListener() {
        return loader.getAdListener();
    }

    /**
     * No check that a size was set; the real AdView's loadAd throws IllegalStateException without
     * one.
     */
    public void loadAd(AdRequest adRequest) {
        loader.loadAd(adRequest);
    }

    public void pause() {
        Log.d(TAG, "paused " + loader.adUnitId);
    }

    public void resume() {
        Log.d(TAG, "resumed " + loader.adUnitId);
    }

    public void destroy() {
        Log.d(TAG, "destroyed " + loader.adUnitId);
    }
}
