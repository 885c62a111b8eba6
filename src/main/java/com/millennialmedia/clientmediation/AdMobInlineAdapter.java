/*
 * Bridges an inline ad slot to an AdMob banner, and reports AdMob's callbacks to the
 * InlineAdapterListener stored by init, so init must run before display. display checks the
 * container, its context, a fitting ad size, the ad unit ID from setMediationInfo and the host
 * activity, and reports any missing one as a failure. It then builds the AdView on the UI thread,
 * loads it and adds it to the container. Pause, resume and destroy events of the host activity
 * drive the AdView through a listener keyed by the activity hash. When the container leaves its
 * window, that listener is dropped and the AdView destroyed.
 */
package com.millennialmedia.clientmediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.millennialmedia.MMLog;
import com.millennialmedia.internal.ActivityListenerManager;
import com.millennialmedia.internal.adadapters.InlineAdapter;
import com.millennialmedia.internal.adadapters.MediatedAdAdapter;
import com.millennialmedia.internal.utils.EnvironmentUtils;
import com.millennialmedia.internal.utils.ThreadUtils;
import com.millennialmedia.internal.utils.Utils;
import com.millennialmedia.internal.utils.ViewUtils;

public class AdMobInlineAdapter extends InlineAdapter implements MediatedAdAdapter, View.OnAttachStateChangeListener {
    private final static String TAG = AdMobInlineAdapter.class.getSimpleName();

    /**
     * Hash of the host activity, used as the key for registering and unregistering
     * activityListener; display sets it to -1 when no activity is found.
     */
    private int activityHash;
    /**
     * Set only inside the UI-thread task posted by display, so it is null until that task has run;
     * every use of it checks for null first.
     */
    private AdView adView;
    private MediatedAdAdapter.MediationInfo mediationInfo;
    private AdListener adListener;
    private ActivityListenerManager.ActivityListener activityListener;

    private InlineAdapterListener adapterListener;

    @Override
    public void init(Context context, InlineAdapterListener adapterListener) {
        this.adapterListener = adapterListener;

        // Reports success at once without checking the context; nothing can fail until display.
        adapterListener.initSucceeded();
    }

    @Override
    public void display(final RelativeLayout containerLayout, int requestedWidth, final int requestedHeight) {

        if (containerLayout == null) {
            MMLog.e(TAG, "Unable to display, containerLayout is null.");
            onDisplayFailed();
            return;
        }

        final Context context = containerLayout.getContext();
        if(context == null) {
            MMLog.e(TAG, "Unable to display, context is null.");
            onDisplayFailed();
            return;
        }

        // Null when the space is smaller than every AdMob size tried, such as a standard banner.
        final AdSize adSize = getAdSize(requestedWidth, requestedHeight);
        if (adSize == null) {
            MMLog.e(TAG, "Unable to determine compatible ad size for placement.");
            onDisplayFailed();
            return;
        }

        if (mediationInfo == null || Utils.isEmpty(mediationInfo.spaceId)) {
            MMLog.e(TAG, "AdMob Ad Unit ID was not specified in the Mediation Info.");
            onDisplayFailed();
            return;
        }

        // Every failure above returns before this point, so no activity listener or attach
        // listener has been registered yet.
        activityHash = ViewUtils.getActivityHashForView(containerLayout);
        if (activityHash == -1) {
            MMLog.e(TAG, "Could not locate host activity needed to manage AdView lifecycle.");
            onDisplayFailed();
            return;
        }

        // listen for lifecycle events
        activityListener = new ActivityListenerManager.ActivityListener() {
            @Override
            public void onDestroyed(Activity activity) {
                super.onDestroyed(activity);
                if (adView != null) {
                    adView.destroy();
                }
            }

            @Override
            public void onPaused(Activity activity) {
                super.onPaused(activity);
                if (adView != null) {
                    adView.pause();
                }
            }

            @Override
            public void onResumed(Activity activity) {
                super.onResumed(activity);
                if (adView != null) {
                    adView.resume();
                }
            }
        };
        // The activity listener and the attach listener go in before the AdView exists, which is
        // why their callbacks check adView for null.
        ActivityListenerManager.registerListener(activityHash, activityListener);
        containerLayout.addOnAttachStateChangeListener(this);

        adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                if (MMLog.isDebugEnabled()) {
                    MMLog.d(TAG, "onAdClosed called from AdMob.");
                }
                // Closing the AdMob overlay is reported as the inline ad collapsing.
                adapterListener.onCollapsed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (MMLog.isDebugEnabled()) {
                    MMLog.d(TAG, "onAdFailedToLoad called from AdMob with error code: " + errorCode);
                }
                // A failed load ends display as a failure, so display's outcome arrives only
                // through these callbacks.
                onDisplayFailed();
            }

            @Override
            public void onAdLeftApplication() {
                if (MMLog.isDebugEnabled()) {
                    MMLog.d(TAG, "onAdLeftApplication called from AdMob.");
                }
                adapterListener.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                if (MMLog.isDebugEnabled()) {
                    MMLog.d(TAG, "onAdLoaded called from AdMob.");
                }
                // Display success is reported only once the ad has loaded, not when display
                // returns.
                adapterListener.displaySucceeded();
            }

            @Override
            public void onAdOpened() {
                if (MMLog.isDebugEnabled()) {
                    MMLog.d(TAG, "onAdOpened called from AdMob.");
                }
                // Opening the ad counts as both a click and an expand.
                adapterListener.onClicked();
                adapterListener.onExpanded();
            }
        };

        // create, load and attach the AdView on the UI thread
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView = new AdView(context);
                // The spaceId read here was already checked as non-empty before this task was
                // posted.
                adView.setAdUnitId(mediationInfo.spaceId);
                adView.setAdSize(adSize);
                adView.setAdListener(adListener);
                AdRequest.Builder builder = new AdRequest.Builder();

                // The mediator and user data go into the builder before build(), since the built
                // request is what loadAd receives.
                AdMobMediationAdapter.setMediator(context, builder);
                AdMobMediationAdapter.applyUserData(builder);

                // The listener was set above before loading, so no load callback can be missed;
                // the view is added to the container right after the load starts.
                adView.loadAd(builder.build());

                containerLayout.addView(adView);
            }
        });
    }

    @Override
    public void setMediationInfo(MediatedAdAdapter.MediationInfo mediationInfo) {
        this.mediationInfo = mediationInfo;
    }

    private AdSize getAdSize(int requestedWidth, int requestedHeight) {
        // Pixels become dp and are truncated toward zero; for example 1080x150 px at density 3.0
        // gives 360x50 dp, which matches none of the sizes above BANNER and then BANNER exactly.
        int requestedDPWidth = (int) (requestedWidth / EnvironmentUtils.getDisplayDensity());
        int requestedDPHeight = (int) (requestedHeight / EnvironmentUtils.getDisplayDensity());

        AdSize selectedSize = null;

        // largest ad units is 728x90
        if (requestedDPWidth >= 728 && requestedDPHeight >= 90) {
            selectedSize = AdSize.LEADERBOARD;

        // second largest ad unit is 300x250
        } else if (requestedDPWidth >= 300 && requestedDPHeight >= 250) {
            // Checked before FULL_BANNER, so a 500x300 dp space gets MEDIUM_RECTANGLE even though
            // FULL_BANNER also fits.
            selectedSize = AdSize.MEDIUM_RECTANGLE;

        // third largest ad unit is 468x60
        } else if (requestedDPWidth >= 468 && requestedDPHeight >= 60) {
            selectedSize = AdSize.FULL_BANNER;

            // finally there is the standard banner
        } else if (requestedDPWidth >= 320 && requestedDPHeight >= 50) {
            selectedSize = AdSize.BANNER;
        }

        if (MMLog.isDebugEnabled()) {
            MMLog.d(TAG, "Selected AdSize = " + selectedSize + " for requested width = "
                    + requestedDPWidth + " and requested height = " + requestedDPHeight);
        }

        return selectedSize;
    }

    //
    // View.OnAttachStateChangeListener
    //

    @Override
    public void onViewAttachedToWindow(View view) {

    }

    /**
     * Stops activity events reaching this adapter once the container leaves its window, and
     * destroys the AdView, as no activity event will do it afterwards.
     * onViewAttachedToWindow does nothing, so reattaching does not register the listener again.
     */
    @Override
    public void onViewDetachedFromWindow(View view) {
        // If display returned early, activityHash is still 0 and activityListener null, so this
        // check skips unregistering.
        if (activityHash != -1 && activityListener != null) {
            ActivityListenerManager.unregisterListener(activityHash, activityListener);
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Hands displayFailed to ThreadUtils.runOffUiThread instead of calling it inline, the same way
     * for every failure path and AdMob's load failure.
     */
    private void onDisplayFailed() {
        ThreadUtils.runOffUiThread(new Runnable() {
            @Override
            public void run() {
                adapterListener.displayFailed();
            }
        });
    }
}
