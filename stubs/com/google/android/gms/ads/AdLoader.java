// Stand-in for the AdMob SDK, which no registry here serves.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Logs each load and answers it on the main thread after loadAd returns, with no network:
 * onAdLoaded, or onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST) when no ad unit id is set.
 */
class AdLoader {
    private AdListener adListener = new AdListener();
    String adUnitId;
    boolean loaded;

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.d("AdLoader", "loadAd " + adUnitId + ": " + adRequest);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An unset id fails asynchronously here; the real AdView and InterstitialAd throw
                // IllegalStateException from loadAd instead.
                if (adUnitId == null || adUnitId.isEmpty()) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    loaded = true;
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
