/*
 * Contract for a banner-style mediation adapter: init first with a context and listener, then
 * display places an ad in the given layout at the requested width and height.
 */
package com.millennialmedia.internal.adadapters;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class InlineAdapter {

    public interface InlineAdapterListener {
        void initSucceeded();
        void displaySucceeded();
        void displayFailed();
        void onClicked();
        void onExpanded();
        void onCollapsed();
        void onAdLeftApplication();
    }

    public abstract void init(Context context, InlineAdapterListener adapterListener);

    public abstract void display(RelativeLayout containerLayout, int requestedWidth, int requestedHeight);
}
