/*
 * Measures memory in use, stops background apps through ProcessKiller with no package filter,
 * measures again, and shows both figures with the number of apps stopped. Everything runs once, in
 * onCreate.
 */
package com.torsavio.pcdoctorav.memory_booster;

import android.app.ActivityManager;
import android.os.Bundle;
import android.widget.TextView;

import com.monfy.security.R;
import com.torsavio.pcdoctorav.BaseActivity;

/** Stops background apps and shows the memory in use before and after. */
public final class Boosted extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_boosted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both readings come from the same onCreate, around the kill step, so their difference
        // reflects only what changed in that short window.
        long before = this.usedMemoryMb();
        int stopped = ProcessKiller.killBackgroundApps(this, null);
        long after = this.usedMemoryMb();
        ((TextView)this.findCachedView(R.id.tvMemoryBefore)).setText("Memory in use before: " + before + " MB");
        ((TextView)this.findCachedView(R.id.tvMemoryAfter)).setText("Memory in use after: " + after + " MB");
        ((TextView)this.findCachedView(R.id.tvAppsStopped)).setText("Apps stopped: " + stopped);
    }

    private long usedMemoryMb() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager)this.getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Used bytes are total minus available, shown in whole MB; e.g. 3221225472 − 1073741824 =
        // 2147483648 bytes, which gives 2048.
        return (info.totalMem - info.availMem) / (1024 * 1024);
    }
}
