/*
 * Stand-in for the interstitial ad service: nothing loads unless a test's own setLoaded call says so;
 * show() runs the listener as if the ad was seen and closed.
 */
package com.monfy.security;

import android.content.Context;

public class InterstitialAd {
    private InterstitialListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public interface InterstitialListener {
        default void onAdClosed() {
        }

        default void onAction() {
        }
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        if (listener != null) {
            listener.onAdClosed();
            listener.onAction();
        }
    }
}
