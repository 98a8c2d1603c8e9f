/*
 * Stand-in for the native ad service: no ad ever loads; only a test's own setLoaded call makes one
 * ready. ready, loaded and isLoaded are one state; load/loadAd and showAd/populate are one call each.
 */
package com.monfy.security;

import android.content.Context;
import android.view.View;

public final class NativeAdLoader {
    private static NativeAdLoader instance;
    private boolean loaded;

    public static synchronized NativeAdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdLoader();
        }
        return instance;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isAdReady() {
        return loaded;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void load() {
    }

    public void loadAd() {
    }

    public void showAd(TemplateView template, int style) {
        if (template != null) {
            template.setVisibility(View.VISIBLE);
        }
    }

    public void populate(TemplateView template, int style) {
        showAd(template, style);
    }
}
