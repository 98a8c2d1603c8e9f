package com.torsavio.pcdoctorav.virus_scanner;

import com.torsavio.pcdoctorav.preferences.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored threats, one "<path>;<package or file name>" a line, kept in the preferences.
 */
public class Threats {

    public List<String> getAllThreats() {
        List<String> list = new ArrayList<>();
        for (String threat : d.d.a.a.a.g(AppPrefs.PreferenceKeys.getThreatsKey(), "").split("\n")) {
            if (!threat.isEmpty()) list.add(threat);
        }
        return list;
    }

    public void add(String threat) {
        List<String> list = getAllThreats();
        if (!list.contains(threat)) {
            list.add(threat);
            save(list);
        }
    }

    public void save(List<String> list) {
        d.d.a.a.a.k(AppPrefs.PreferenceKeys.getThreatsKey(), String.join("\n", list));
    }
}
