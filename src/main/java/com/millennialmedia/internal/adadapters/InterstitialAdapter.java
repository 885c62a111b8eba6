/*
 * Contract for a full-screen mediation adapter: init receives the context and listener, and show
 * presents the ad later with display options that may be null. The protected field lets subclasses
 * keep the listener passed to init.
 */
package com.millennialmedia.internal.adadapters;

import android.content.Context;

import com.millennialmedia.InterstitialAd;

public abstract class InterstitialAdapter {

    public interface InterstitialAdapterListener {
        void initSucceeded();
        void initFailed();
        void shown();
        void onClosed();
        void onClicked();
        void onAdLeftApplication();
    }

    protected InterstitialAdapterListener adapterListener;

    public abstract void init(Context context, InterstitialAdapterListener adapterListener);

    public abstract void show(Context context, InterstitialAd.DisplayOptions displayOptions);
}
