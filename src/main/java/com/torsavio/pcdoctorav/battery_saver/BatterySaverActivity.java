/*
 * Shows the current battery charge beside the saver level stored in Prefs. When Optimise is
 * clicked, it stops background apps through ProcessKiller, turns the battery saver flag on and
 * reports how many apps were stopped. The flag written here is the one that DoneActivity and
 * ScrollingActivity read.
 */
package com.torsavio.pcdoctorav.battery_saver;

import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.monfy.security.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.BaseActivity;
import com.torsavio.pcdoctorav.memory_booster.ProcessKiller;
import com.torsavio.pcdoctorav.preferences.AppPrefs;

/** Shows the battery level beside the level set in Settings; Optimise stops background apps. */
public final class BatterySaverActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_battery_saver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a whole percentage, e.g. 57 becomes
        // "Battery level: 57%".
        BatteryManager manager = (BatteryManager)this.getSystemService(BATTERY_SERVICE);
        ((TextView)this.findCachedView(R.id.tvBatteryLevel)).setText(
                "Battery level: " + manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "%");
        ((TextView)this.findCachedView(R.id.tvSavedLevel)).setText(
                "Saver level: " + Prefs.getInt(AppPrefs.PreferenceKeys.getBatteryLevelKey(), 20) + "%");
        ((Button)this.findCachedView(R.id.btnOptimise)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Passing null means no package filter, so every installed non-system app other
                // than this one is stopped and counted.
                int stopped = ProcessKiller.killBackgroundApps(BatterySaverActivity.this, null);
                // This writes the same key that getBrowserGuardKey returns, so code reading the
                // flag under that name also sees it as on.
                Prefs.putBoolean(AppPrefs.PreferenceKeys.getBatterySaverKey(), true);
                ((TextView)BatterySaverActivity.this.findCachedView(R.id.tvOptimised)).setText(
                        "Battery saver on, apps stopped: " + stopped);
            }
        });
    }
}
