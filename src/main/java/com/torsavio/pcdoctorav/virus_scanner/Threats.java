/*
 * Persists the threat list as one newline-joined preference string: getAllThreats splits it and
 * drops empty pieces, add appends an entry only when it is not already there, and save overwrites
 * the whole stored value with the given list.
 */
package com.torsavio.pcdoctorav.virus_scanner;

import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.preferences.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored threats, one "<path>;<package or file name>" a line, kept in the preferences.
 */
public class Threats {

    /**
     * An unset preference reads as "", which splits into one empty piece; the isEmpty filter turns
     * that into an empty list.
     */
    public List<String> getAllThreats() {
        List<String> list = new ArrayList<>();
        for (String threat : Prefs.getString(AppPrefs.PreferenceKeys.getThreatsKey(), "").split("\n")) {
            if (!threat.isEmpty()) list.add(threat);
        }
        return list;
    }

    public void add(String threat) {
        List<String> list = getAllThreats();
        // The check compares whole lines, so the same path with a different name counts as a new
        // entry.
        if (!list.contains(threat)) {
            list.add(threat);
            save(list);
        }
    }

    public void save(List<String> list) {
        Prefs.putString(AppPrefs.PreferenceKeys.getThreatsKey(), String.join("\n", list));
    }
}
