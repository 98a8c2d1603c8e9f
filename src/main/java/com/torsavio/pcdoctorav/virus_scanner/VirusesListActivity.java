/*
 * Rebuilds the threats screen on every resume. Each stored entry is checked against the device,
 * and a row is built only for an entry whose file or package is still present. The surviving list
 * is then written back, so dropped entries also disappear from storage. A remove button deletes a
 * file entry at once and redraws the screen, while for a package entry it starts the system
 * uninstall screen and the list is redrawn when this screen resumes.
 */
package com.torsavio.pcdoctorav.virus_scanner;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.monfy.security.R;
import com.torsavio.pcdoctorav.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists stored threats with a remove action each; entries whose app is uninstalled or whose file
 * is gone are dropped. A file entry's name is its path's file name, otherwise it is a package.
 */
public class VirusesListActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_viruses_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    void refresh() {
        LinearLayout holder = (LinearLayout) findViewById(R.id.threatsHolder);
        holder.removeAllViews();
        List<String> kept = new ArrayList<>();
        for (String threat : new Threats().getAllThreats()) {
            // Splitting at the last ';' keeps a path that itself holds ';' whole:
            // "/sdcard/a;b/x.apk;x.apk" gives file "/sdcard/a;b/x.apk" and name "x.apk".
            final File file = new File(threat.substring(0, threat.lastIndexOf(';')));
            final String name = threat.substring(threat.lastIndexOf(';') + 1);
            // An entry is a file only when its name equals the path's last segment:
            // "/data/app/x/base.apk;com.example.app" compares "com.example.app" with "base.apk",
            // so it is handled as a package.
            final boolean isFile = name.equals(file.getName());
            // A skipped entry never reaches kept, so the save after the loop erases it from
            // storage.
            if (isFile ? !file.exists() : !installed(name)) continue;
            kept.add(threat);
            LinearLayout row = new LinearLayout(this);
            TextView text = new TextView(this);
            text.setText(name);
            // Width 0 with weight 1 lets the label take all the room left beside the button.
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            Button remove = new Button(this);
            remove.setText("Remove");
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFile) {
                        // Calling refresh right after the delete drops the row at once, because
                        // the file no longer exists.
                        file.delete();
                        refresh();
                    } else {
                        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + name)));
                    }
                }
            });
            row.addView(remove);
            holder.addView(row);
        }
        // Rewrites storage on every refresh, so it holds exactly the entries that have rows.
        new Threats().save(kept);
        findViewById(R.id.txtNoThreats).setVisibility(kept.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Any package the package manager can look up counts as installed; NameNotFoundException means
     * it is not.
     */
    private boolean installed(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
