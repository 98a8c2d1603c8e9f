/*
 * Reads the activity log string from Prefs and shows one row per entry, with the text on the first
 * line and the stored time formatted for the device locale on the second. Entries are separated by
 * ';' and end with ",<epoch millis>". When no entry parses, the list shows the tvEmpty view
 * instead.
 */
package com.torsavio.pcdoctorav.logs;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.monfy.security.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.BaseActivity;
import com.torsavio.pcdoctorav.preferences.AppPrefs;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the activity log ("text ,millis" entries split on ';') with each entry's time.
 */
public final class LogsActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_logs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> entries = new ArrayList<>();
        // An unset log gives "", which splits into one empty entry with no comma, so it adds no
        // row.
        for (String entry : Prefs.getString(AppPrefs.PreferenceKeys.getActivityLogKey(), "").split(";")) {
            // The last comma splits an entry, so the text itself may contain commas; e.g. "Cleaned
            // junk, cache ,5000" gives "Cleaned junk, cache" and a time 5000 ms after the epoch.
            int comma = entry.lastIndexOf(',');
            if (comma >= 0) {
                // The part after the last comma must be a whole number; anything else makes
                // parseLong throw.
                long millis = Long.parseLong(entry.substring(comma + 1).trim());
                entries.add(entry.substring(0, comma).trim() + "\n"
                        + DateFormat.getDateTimeInstance().format(new Date(millis)));
            }
        }
        ListView list = findViewById(R.id.lvLogs);
        list.setEmptyView(findViewById(R.id.tvEmpty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries));
    }
}
