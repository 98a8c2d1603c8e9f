package com.torsavio.pcdoctorav.memory_booster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Collection;

/** Stops the background processes of installed non-system apps other than this one. */
public final class ProcessKiller {
    private ProcessKiller() {
    }

    /** Limits the step to {@code packages} when not null; returns how many apps were stopped. */
    public static int killBackgroundApps(Context context, Collection<String> packages) {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        int count = 0;
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // Skips system apps, this app, and, when packages is given, any package not in it.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(context.getPackageName())
                    || packages != null && !packages.contains(info.packageName)) {
                continue;
            }
            manager.killBackgroundProcesses(info.packageName);
            // Counts apps asked to stop, not processes that actually ended.
            count++;
        }
        return count;
    }
}
