/*
 * Finds app cache files on shared storage and deletes them on request. onCreate picks the
 * packages, either every installed app or only the one in the "package" extra. scan then walks
 * each package's cache folder on a worker thread, and show posts the results to the list and total
 * on the UI thread. The caches field carries the found entries from show to clean, which deletes
 * every listed file, adds up the bytes freed and clears the list.
 */
package com.torsavio.pcdoctorav.junk_cleaner.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.monfy.security.R;
import com.torsavio.pcdoctorav.BaseActivity;
import com.torsavio.pcdoctorav.model.AppCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps with files under <external storage>/Android/data/<package>/cache and deletes them
 * on Clean. With scan=single only the given package is looked at.
 */
public final class JunkCleanerActivity extends BaseActivity {
    /**
     * Filled only by show and emptied by clean; a Clean click before the scan ends finds it empty
     * and reports nothing freed.
     */
    private final List<AppCache> caches = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_junk_cleaner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Button) findCachedView(R.id.btnJunkClean)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
            }
        });
        final List<String> packages = new ArrayList<>();
        // With scan=single the "package" extra must name the package; otherwise every installed
        // application is scanned.
        if ("single".equals(getIntent().getStringExtra("scan"))) {
            packages.add(getIntent().getStringExtra("package"));
        } else {
            for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
                packages.add(info.packageName);
            }
        }
        // Walking many directories can be slow, so it runs off the main thread. Views are touched
        // only in show, which runOnUiThread brings back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AppCache> found = scan(packages);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(found);
                    }
                });
            }
        }).start();
    }

    private List<AppCache> scan(List<String> packages) {
        List<AppCache> found = new ArrayList<>();
        PackageManager pm = getPackageManager();
        for (String pkg : packages) {
            File root = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/cache");
            List<String> files = new ArrayList<>();
            long size = collect(root, files);
            // A package whose cache folder is missing, unreadable or holds only empty subfolders
            // gets no entry at all.
            if (files.isEmpty()) {
                continue;
            }
            String name = pkg;
            try {
                // Falls back to the package name when the package is no longer installed.
                name = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            found.add(new AppCache(name, size, pkg, files, root.getPath()));
        }
        return found;
    }

    /**
     * Recursively appends every file path under dir to files and returns their total size in
     * bytes. E.g. a.tmp of 1000 bytes plus sub/b.bin of 500 bytes returns 1500 and adds two paths.
     * An unlistable or missing dir adds nothing and returns 0.
     */
    private static long collect(File dir, List<String> files) {
        long size = 0;
        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                size += collect(child, files);
            } else {
                files.add(child.getPath());
                size += child.length();
            }
        }
        return size;
    }

    /**
     * Sums the sizes shown per row to give the total; e.g. rows of 1500 and 2500 bytes give a
     * total of 4000 bytes, formatted by Formatter.
     */
    private void show(List<AppCache> found) {
        caches.addAll(found);
        List<String> rows = new ArrayList<>();
        long total = 0;
        for (AppCache cache : found) {
            rows.add(cache.getAppName() + "  " + Formatter.formatFileSize(this, cache.getCacheSize()));
            total += cache.getCacheSize();
        }
        ((ListView) findCachedView(R.id.lvJunk)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        ((TextView) findCachedView(R.id.tvJunkTotal)).setText(found.isEmpty() ? "No junk files found"
                : "Total junk: " + Formatter.formatFileSize(this, total));
        // With nothing found, the button stays disabled so Clean cannot run on an empty list.
        findCachedView(R.id.btnJunkClean).setEnabled(!found.isEmpty());
    }

    private void clean() {
        long freed = 0;
        for (AppCache cache : caches) {
            for (String path : cache.getCacheFiles()) {
                File file = new File(path);
                // The length is read before deleting because a deleted file reports 0; only files
                // whose delete succeeds count toward freed.
                long length = file.length();
                if (file.delete()) {
                    freed += length;
                }
            }
        }
        // Clearing makes a second Clean free nothing instead of counting the same paths again.
        caches.clear();
        ((ListView) findCachedView(R.id.lvJunk)).setAdapter(null);
        ((TextView) findCachedView(R.id.tvJunkTotal)).setText("Freed " + Formatter.formatFileSize(this, freed));
        findCachedView(R.id.btnJunkClean).setEnabled(false);
    }
}
