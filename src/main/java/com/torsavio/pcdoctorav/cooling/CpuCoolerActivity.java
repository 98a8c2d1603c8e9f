/*
 * Collects the packages that had usage events in the past hour and lists them, and reads a CPU
 * temperature from the kernel's thermal zones. Cool down stops background processes of only those
 * packages. The usage query needs usage access, which GrantAccessActivity asks for before opening
 * this screen. The shared recentApps set is filled once in onCreate and read again in the click
 * handler.
 */
package com.torsavio.pcdoctorav.cooling;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.monfy.security.R;
import com.torsavio.pcdoctorav.BaseActivity;
import com.torsavio.pcdoctorav.memory_booster.ProcessKiller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/** Lists the apps used in the last hour and the CPU temperature; Cool down stops those apps. */
public final class CpuCoolerActivity extends BaseActivity {
    /**
     * A LinkedHashSet drops repeat events for one package and keeps the order of first appearance
     * for the list.
     */
    private final LinkedHashSet<String> recentApps = new LinkedHashSet<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_cpu_cooler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long now = System.currentTimeMillis();
        // 3600000 ms is one hour, so the window runs from an hour ago up to now.
        UsageEvents events = ((UsageStatsManager)this.getSystemService(USAGE_STATS_SERVICE)).queryEvents(now - 3600000L, now);
        // One Event object is refilled by each getNextEvent call rather than allocated per event.
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.getNextEvent(event)) {
            this.recentApps.add(event.getPackageName());
        }
        ((ListView)this.findCachedView(R.id.lvRecentApps)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>(this.recentApps)));

        // Any result of 0 or less is treated as no reading, and the text says the temperature is
        // unavailable.
        float temperature = readCpuTemperature();
        ((TextView)this.findCachedView(R.id.tvCpuTemperature)).setText(temperature > 0
                ? "CPU temperature: " + temperature + " °C" : "CPU temperature unavailable");
        ((Button)this.findCachedView(R.id.btnCoolDown)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Filtering by recentApps stops only apps seen in the last hour. This app's own
                // package may be in the set, but ProcessKiller skips it.
                int stopped = ProcessKiller.killBackgroundApps(CpuCoolerActivity.this, CpuCoolerActivity.this.recentApps);
                ((TextView)CpuCoolerActivity.this.findCachedView(R.id.tvCooled)).setText("Apps stopped: " + stopped);
            }
        });
    }

    /**
     * Returns the first thermal zone whose temp file parses to a positive number. A missing file,
     * an empty file or text that is not a number skips that zone; 0 means no zone gave a reading.
     */
    private static float readCpuTemperature() {
        File[] zones = new File("/sys/class/thermal").listFiles();
        if (zones == null) {
            return 0;
        }
        for (File zone : zones) {
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(zone, "temp")))) {
                float value = Float.parseFloat(reader.readLine().trim());
                if (value > 0) {
                    // Values above 1000 are taken as millidegrees: 45000 becomes 45.0, while 42
                    // stays 42.0.
                    return value > 1000 ? value / 1000 : value;
                }
            } catch (Exception ignored) {
            }
        }
        return 0;
    }
}
