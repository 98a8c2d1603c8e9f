package com.torsavio.pcdoctorav

import android.app.Application
import com.monfy.security.BannerAd
import com.pixplicity.easyprefs.library.Prefs
import com.torsavio.pcdoctorav.preferences.AppPrefs.PreferenceKeys

/**
 * Sets up the preferences and counts the app's starts under the rate counter that the homes read.
 */
class App : Application() {

    /**
     * Runs once per process start, so each start after the process is killed counts again; the
     * first start stores 1.
     */
    override fun onCreate() {
        super.onCreate()
        Prefs.init(this)
        Prefs.putInt(PreferenceKeys.getRateCountKey(), Prefs.getInt(PreferenceKeys.getRateCountKey(), 0) + 1)
    }

    companion object {
        /**
         * One BannerAd per process; getAdLoader and adManager return this same instance.
         */
        private val banner = BannerAd()

        fun getAdLoader(): BannerAd = banner

        fun adManager(): BannerAd = banner
    }
}
