/*
 * Tests for LogsActivity. The first test puts two entries in the activity-log preference, then
 * checks that the list shows each message over its formatted time and that the empty label is
 * hidden. The second test stores no log and expects the empty label to be visible.
 */
package com.torsavio.pcdoctorav.logs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.monfy.security.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.preferences.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LogsActivityTest {

    @Test
    public void showsLoggedEntriesWithTheirTimes() {
        // The log is one string of entries split by ';', each written 'message ,epochMillis'. The
        // leading ';' makes an empty first entry, and the expected count of 2 means it is dropped.
        // The space before each comma must also be trimmed from the shown text.
        Prefs.putString(AppPrefs.PreferenceKeys.getActivityLogKey(), ";FIRST ,1000;SECOND ,1600000000000");
        LogsActivity activity = Robolectric.buildActivity(LogsActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.lvLogs);
        // The expected text uses the default locale's date-time format, so it matches whatever
        // locale the test runs under.
        DateFormat format = DateFormat.getDateTimeInstance();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("FIRST\n" + format.format(new Date(1000)), list.getAdapter().getItem(0));
        assertEquals("SECOND\n" + format.format(new Date(1600000000000L)), list.getAdapter().getItem(1));
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void saysSoWhenLogIsEmpty() {
        LogsActivity activity = Robolectric.buildActivity(LogsActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());
    }
}
