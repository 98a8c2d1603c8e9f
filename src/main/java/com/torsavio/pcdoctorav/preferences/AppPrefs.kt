/*
 * Keeps the Prefs key strings for every setting and returns them through static getters that Java
 * callers reach as AppPrefs.PreferenceKeys.getX(). Several getters return the same string, so a
 * value written through one name is read through all of its aliases.
 */
package com.torsavio.pcdoctorav.preferences

/**
 * The keys every screen stores its settings under; names that callers use for the same setting share one key.
 */
class AppPrefs {
    class PreferenceKeys {
        companion object {
            /**
             * Returned by getRealTimeProtectionKey, getAntivirusKey and firstProtectionKey; e.g.
             * putBoolean under getAntivirusKey(), true makes DoneActivity count real-time
             * protection as on.
             */
            private const val REAL_TIME_PROTECTION = "real_time_protection"
            /**
             * Shared by getBatterySaverKey, getBrowserGuardKey and secondProtectionKey, so
             * BatterySaverActivity's Optimise turns all three on.
             */
            private const val BATTERY_SAVER = "battery_saver"
            /**
             * Shared by getScheduledScanKey and getWifiProtectionKey.
             */
            private const val SCHEDULED_SCAN = "scheduled_scan"
            /**
             * virusCleanerOpenedKey and virusCleanerKey return this same string.
             */
            private const val VIRUS_CLEANER_OPENED = "virus_cleaner_opened"
            /**
             * App increments the count under this key on each start; getRateCountKey and
             * rateCounterKey return the same string.
             */
            private const val RATE_COUNT = "rate_count"
            /**
             * RateDialogs sets this to true on Rate; rateDoneKey reads the same flag.
             */
            private const val RATED = "rated"

            @JvmStatic fun getRealTimeProtectionKey() = REAL_TIME_PROTECTION
            @JvmStatic fun getBatterySaverKey() = BATTERY_SAVER
            @JvmStatic fun getScheduledScanKey() = SCHEDULED_SCAN
            @JvmStatic fun getAntivirusKey() = REAL_TIME_PROTECTION
            @JvmStatic fun getBrowserGuardKey() = BATTERY_SAVER
            @JvmStatic fun getWifiProtectionKey() = SCHEDULED_SCAN
            @JvmStatic fun firstProtectionKey() = REAL_TIME_PROTECTION
            @JvmStatic fun secondProtectionKey() = BATTERY_SAVER
            @JvmStatic fun getRtpPromptShownKey() = "rtp_prompt_shown"
            @JvmStatic fun getActivityLogKey() = "activity_log"
            @JvmStatic fun getJunkCleanerKey() = "junk_cleaner"
            @JvmStatic fun getLockScreenKey() = "lock_screen"
            @JvmStatic fun getBatteryLevelKey() = "battery_level"
            @JvmStatic fun getThreatsKey() = "threats"
            @JvmStatic fun virusCleanerOpenedKey() = VIRUS_CLEANER_OPENED
            @JvmStatic fun virusCleanerKey() = VIRUS_CLEANER_OPENED
            @JvmStatic fun getRateCountKey() = RATE_COUNT
            @JvmStatic fun rateCounterKey() = RATE_COUNT
            @JvmStatic fun getRatedKey() = RATED
            @JvmStatic fun rateDoneKey() = RATED
        }
    }
}
