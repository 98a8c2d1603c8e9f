/*
 * Shows the rate dialog from its factory inside UpgradeActivity, presses its positive button and
 * checks two effects. The rated flag must be stored, and an ACTION_VIEW intent for the market
 * details link of this app's package id must be started.
 */
package com.torsavio.pcdoctorav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.preferences.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RateDialogsTest {

    @Test
    public void rateSetsRatedFlagAndOpensStorePage() {
        // UpgradeActivity serves here as the FragmentActivity that hosts the dialog.
        FragmentActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        RateDialogs dialog = RateDialogs.RateDialogFactory.INSTANCE.newInstance("Rate us");
        dialog.show(activity.getSupportFragmentManager(), "rate");
        // Idling runs the dialog fragment's show transaction, so getDialog returns the built
        // dialog.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any click work posted to the main looper before the effects are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Prefs.getBoolean(AppPrefs.PreferenceKeys.getRatedKey()));
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.torsavio.pcdoctorav", started.getDataString());
    }
}
