/*
 * Compares files against a list of known hashes and records the matches as threats. onCreate
 * starts scan on a worker thread, and scan loads the SHA-256 values from R.raw.signatures, takes
 * its entries from targets(), and hashes the path part of each one. It posts progress to the
 * screen and to ScanNotifier, adds matches to Threats and finally shows a summary with the threats
 * button. Subclasses change only targets() and targetsName().
 */
package com.torsavio.pcdoctorav.virus_scanner;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.monfy.security.R;
import com.torsavio.pcdoctorav.BaseActivity;
import com.torsavio.pcdoctorav.notifications.ScanNotifier;
import com.torsavio.pcdoctorav.scanning.queue.PackagesQueue;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Virus cleaner: hashes every target file off the main thread and stores those whose SHA-256 is in
 * R.raw.signatures as threats. Targets are "<path>;<name>" entries.
 */
public class ScanVirusActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_scan_virus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btnShowThreats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ScanVirusActivity.this, VirusesListActivity.class));
            }
        });
        // The scan reads and hashes whole files, so it runs off the main thread; every view change
        // inside scan is posted with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan();
            }
        }).start();
    }

    /**
     * With extra scan=single only the queued entries; otherwise every installed app is queued first.
     */
    protected List<String> targets() {
        // PackagesQueue is a shared instance: in full mode the installed apps are added after
        // whatever was already queued.
        PackagesQueue queue = PackagesQueue.getInstance();
        if (!"single".equals(getIntent().getStringExtra("scan"))) {
            for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
                queue.enqueue(info.sourceDir + ";" + info.packageName);
            }
        }
        List<String> list = new ArrayList<>();
        String entry;
        while ((entry = queue.getQueue().poll()) != null) list.add(entry);
        return list;
    }

    protected String targetsName() {
        return "apps";
    }

    void scan() {
        final ScanNotifier notifier = new ScanNotifier(this);
        notifier.setup();
        // If the raw resource cannot be read, the set stays empty and the scan still runs but
        // finds nothing.
        Set<String> signatures = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.signatures)))) {
            String line;
            while ((line = reader.readLine()) != null) signatures.add(line.trim());
        } catch (Exception ignored) {
        }
        List<String> targets = targets();
        Threats threats = new Threats();
        int found = 0;
        // With no targets the loop is skipped, so the division below never divides by zero.
        for (int i = 0; i < targets.size(); i++) {
            final String entry = targets.get(i);
            final String name = entry.substring(entry.lastIndexOf(';') + 1);
            // Progress is the share done after this item; with 3 targets it reads 33, 66, then
            // 100.
            final int progress = (i + 1) * 100 / targets.size();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ProgressBar) findViewById(R.id.progressScan)).setProgress(progress);
                    ((TextView) findViewById(R.id.txtScanning)).setText(name);
                }
            });
            notifier.updateProgress(progress, name);
            // sha256 returns null for a file it cannot read, and a HashSet never contains null
            // here, so such files are never counted.
            if (signatures.contains(sha256(entry.substring(0, entry.lastIndexOf(';'))))) {
                found++;
                threats.add(entry);
                notifier.showStatus(true, 100, progress, name);
            }
        }
        // targetsName lets a subclass say "files" instead of "apps" in this text.
        final String result = "Scanned " + targets.size() + " " + targetsName() + ", found " + found + " threats";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.txtScanning)).setText(result);
                ((ProgressBar) findViewById(R.id.progressScan)).setProgress(100);
                findViewById(R.id.btnShowThreats).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Streams the file in 8 KB blocks and returns the digest as 64 lowercase hex characters.
     * Signatures must use the same lowercase form to match, and any I/O or digest error returns
     * null.
     */
    static String sha256(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) digest.update(buffer, 0, n);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
