package com.torsavio.pcdoctorav

import android.app.Application
import com.monfy.security.BannerAd
import com.torsavio.pcdoctorav.preferences.AppPrefs.PreferenceKeys

/**
 * Sets up the preferences and counts the app's starts under the rate counter that the homes read.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        d.d.a.a.a.init(this)
        d.d.a.a.a.j(PreferenceKeys.getRateCountKey(), d.d.a.a.a.e(PreferenceKeys.getRateCountKey(), 0) + 1)
    }

    companion object {
        private val banner = BannerAd()

        fun getAdLoader(): BannerAd = banner

        fun adManager(): BannerAd = banner
    }
}
