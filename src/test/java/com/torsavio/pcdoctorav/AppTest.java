/*
 * Checks that App.onCreate raises the stored rate counter by exactly one, measuring from the value
 * read just before the call, so a count already written when the test runner started the app does
 * not matter.
 */
package com.torsavio.pcdoctorav;

import static org.junit.Assert.assertEquals;

import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.preferences.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void eachStartAddsOneToRateCounter() {
        App app = (App) RuntimeEnvironment.getApplication();
        String key = AppPrefs.PreferenceKeys.getRateCountKey();
        int before = Prefs.getInt(key, 0);
        app.onCreate();
        assertEquals(before + 1, Prefs.getInt(key, 0));
    }
}
