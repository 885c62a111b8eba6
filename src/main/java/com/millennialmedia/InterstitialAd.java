/*
 * Holds only an empty DisplayOptions type, the argument InterstitialAdapter.show takes.
 */
package com.millennialmedia;

public class InterstitialAd {
    public static class DisplayOptions {
    }
}
