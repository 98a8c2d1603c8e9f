/*
 * Checks that the Settings screen fills its check boxes and battery field from the stored
 * preferences. Changes must be stored only when Apply is tapped, after which the screen finishes.
 * The battery field must refuse 0 and 51, and applying with the field empty must leave the stored
 * level unchanged.
 */
package com.torsavio.pcdoctorav;

import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.EditText;

import com.monfy.security.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.preferences.AppPrefs.PreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void showsStoredValuesApplyStoresThemAndEmptyLevelKeepsStoredOne() {
        String lockKey = PreferenceKeys.getLockScreenKey(), rtpKey = PreferenceKeys.getRealTimeProtectionKey(), level = PreferenceKeys.getBatteryLevelKey();
        Prefs.putBoolean(lockKey, true);
        Prefs.putInt(level, 30);
        Settings s = Robolectric.buildActivity(Settings.class).setup().get();
        CheckBox lock = s.findViewById(R.id.cbLockScreen), rtp = s.findViewById(R.id.cbRealTimeProtection), junk = s.findViewById(R.id.cbJunkCleaner);
        EditText field = s.findViewById(R.id.edtBatteryLevel);
        assertTrue(lock.isChecked());
        assertFalse(rtp.isChecked() || junk.isChecked());
        assertEquals("30", field.getText().toString());
        lock.setChecked(false);
        rtp.setChecked(true);
        junk.setChecked(true);
        field.setText("45");
        // Before Apply nothing is written, so ticking the box alone must leave the stored flag
        // false.
        assertFalse(Prefs.getBoolean(rtpKey));
        s.findViewById(R.id.btnApply).performClick();
        assertFalse(Prefs.getBoolean(lockKey));
        assertTrue(Prefs.getBoolean(rtpKey) && Prefs.getBoolean(PreferenceKeys.getJunkCleanerKey()));
        assertEquals(45, Prefs.getInt(level, 0));
        assertTrue(s.isFinishing());

        s = Robolectric.buildActivity(Settings.class).setup().get();
        field = s.findViewById(R.id.edtBatteryLevel);
        // The field clears values it does not accept: 30 and 45 are kept, while 0 and 51 leave it
        // empty.
        for (String refused : new String[]{"0", "51"}) {
            field.setText(refused);
            assertEquals("", field.getText().toString());
        }
        // Applying with an empty field must keep the 45 stored earlier.
        s.findViewById(R.id.btnApply).performClick();
        assertEquals(45, Prefs.getInt(level, 0));
    }
}
