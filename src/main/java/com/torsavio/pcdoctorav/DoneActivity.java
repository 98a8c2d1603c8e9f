/*
 * Counts how many of the three protection flags in Prefs are true and shows the result as "n of 3
 * protections are on"; Close ends the screen. The keys come from AppPrefs, so a flag written under
 * an alias, such as the antivirus key for real-time protection, counts here too.
 */
package com.torsavio.pcdoctorav;

import android.os.Bundle;
import android.widget.TextView;

import com.monfy.security.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.preferences.AppPrefs;

/**
 * Follow-up on leaving the protection level: how many of the three protections are on.
 */
public final class DoneActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_done;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A key with no stored value counts as off because false is the default; e.g. only the
        // battery saver set gives "1 of 3".
        int on = 0;
        for (String key : new String[]{AppPrefs.PreferenceKeys.getRealTimeProtectionKey(),
                AppPrefs.PreferenceKeys.getBatterySaverKey(), AppPrefs.PreferenceKeys.getScheduledScanKey()}) {
            if (Prefs.getBoolean(key, false)) {
                on++;
            }
        }
        ((TextView) findViewById(R.id.tvDone)).setText(on + " of 3 protections are on");
        findViewById(R.id.btnClose).setOnClickListener(v -> finish());
    }
}
