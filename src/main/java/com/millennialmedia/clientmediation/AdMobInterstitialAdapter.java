/*
 * Bridges the interstitial flow to an AdMob interstitial, where init also loads the ad and
 * completes only when AdMob reports the load result. init creates the InterstitialAd on the UI
 * thread, reading the ad unit ID set through setMediationInfo. AdMob callbacks are mapped onto the
 * adapter listener for load, open, close and leaving the app. show displays the ad only if AdMob
 * says it has loaded, and otherwise only logs a warning.
 */
package com.millennialmedia.clientmediation;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.millennialmedia.MMLog;
import com.millennialmedia.internal.adadapters.InterstitialAdapter;
import com.millennialmedia.internal.adadapters.MediatedAdAdapter;
import com.millennialmedia.internal.utils.ThreadUtils;

public class AdMobInterstitialAdapter extends InterstitialAdapter implements MediatedAdAdapter {
    private final static String TAG = AdMobInterstitialAdapter.class.getSimpleName();

    private InterstitialAd interstitialAd;
    private AdListener adListener;
    private MediationInfo mediationInfo;

    @Override
    public void init(final Context context, final InterstitialAdapterListener adapterListener) {
        // Stored before the context check so that onInitFailed can report through it.
        this.adapterListener = adapterListener;

        if (context == null) {
            MMLog.e(TAG, "Could not initialize Interstitial, context is null");
            onInitFailed();
            return;
        }

        adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                if (MMLog.isDebugEnabled()) {
                    MMLog.d(TAG, "onAdClosed called by AdMob");
                }

                // Closing the AdMob interstitial is passed on as the SDK's closed event.
                adapterListener.onClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (MMLog.isDebugEnabled()) {
                    MMLog.d(TAG, "onAdFailedToLoad called by AdMob with errorCode: " + errorCode);
                }

                // A failed load ends init as a failure, so init reports success or failure after
                // it returns.
                onInitFailed();
            }

            @Override
            public void onAdLeftApplication() {
                if (MMLog.isDebugEnabled()) {
                    MMLog.d(TAG, "onAdLeftApplication called by AdMob");
                }

                // Here leaving the application counts as the click, unlike the inline adapter,
                // which counts opening as the click.
                adapterListener.onClicked();
                adapterListener.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                if (MMLog.isDebugEnabled()) {
                    MMLog.d(TAG, "onAdLoaded called by AdMob");
                }

                // Init success waits for the ad to finish loading.
                adapterListener.initSucceeded();
            }

            @Override
            public void onAdOpened() {
                if (MMLog.isDebugEnabled()) {
                    MMLog.d(TAG, "onAdOpened called by AdMob");
                }

                // AdMob opening the interstitial is reported as the ad being shown.
                adapterListener.shown();
            }
        };

        // create and load the interstitial ad on the UI thread
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd = new InterstitialAd(context);
                // The listener is attached before loadAd so the load result is always delivered.
                interstitialAd.setAdListener(adListener);
                interstitialAd.setAdUnitId(mediationInfo.spaceId);
                AdRequest.Builder builder = new AdRequest.Builder();

                AdMobMediationAdapter.setMediator(context, builder);
                AdMobMediationAdapter.applyUserData(builder);

                interstitialAd.loadAd(builder.build());
            }
        });
    }

    @Override
    public void show(Context context, com.millennialmedia.InterstitialAd.DisplayOptions displayOptions) {
        // isLoaded guards show; when the ad is not ready, the listener gets no callback, only a
        // warning.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            MMLog.w(TAG, "AdMob interstitial is not ready to be shown.");
        }
    }

    @Override
    public void setMediationInfo(MediatedAdAdapter.MediationInfo mediationInfo) {
        this.mediationInfo = mediationInfo;
    }

    /**
     * Hands initFailed to ThreadUtils.runOffUiThread, for both the null-context check and AdMob's
     * load failure.
     */
    private void onInitFailed() {
        ThreadUtils.runOffUiThread(new Runnable() {
            @Override
            public void run() {
                adapterListener.initFailed();
            }
        });
    }
}
