/*
 * Runs the virus scan over every regular file under external storage instead of installed apps. It
 * overrides only the target list and the name used in the summary, and the hashing and matching
 * stay in ScanVirusActivity.
 */
package com.torsavio.pcdoctorav.virus_scanner;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File scan: the virus cleaner's scan over every regular file under external storage.
 */
public class ScanActivity extends ScanVirusActivity {

    @Override
    protected List<String> targets() {
        List<String> list = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), list);
        return list;
    }

    @Override
    protected String targetsName() {
        return "files";
    }

    private void collect(File dir, List<String> list) {
        File[] files = dir.listFiles();
        // A folder that cannot be listed is skipped without an error.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) collect(file, list);
            else if (file.isFile()) list.add(file.getPath() + ";" + file.getName());
        }
    }
}
