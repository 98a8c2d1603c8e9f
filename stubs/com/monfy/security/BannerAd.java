/*
 * Stand-in for the banner ad service behind App.getAdLoader() and App.adManager(): no banner loads
 * unless a test's own setLoaded call says so; a shown banner is an empty frame made visible.
 */
package com.monfy.security;

import android.view.View;
import android.widget.FrameLayout;

public final class BannerAd {
    private boolean loaded;

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isAdAvailable() {
        return loaded;
    }

    public boolean isBannerLoaded() {
        return loaded;
    }

    public void attachAd(FrameLayout container) {
        container.setVisibility(View.VISIBLE);
    }

    public void showBanner(FrameLayout container) {
        attachAd(container);
    }
}
