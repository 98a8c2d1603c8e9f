/*
 * Seeds two labelled packages and cache files under external storage, then checks
 * JunkCleanerActivity's list, its total and its clean action. Sizes must be summed per package
 * across subfolders and shown as the label, two spaces and the formatted size, with Alpha before
 * Beta. The clean button must delete every seeded file and report the freed amount. A
 * single-package launch must list only that package. The list is filled after setup returns, so
 * each test waits for the adapter before asserting.
 */
package com.torsavio.pcdoctorav.junk_cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.monfy.security.R;
import com.torsavio.pcdoctorav.junk_cleaner.ui.JunkCleanerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanerActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * a1 and a2 belong to com.a and b1 to com.b; they are kept so deletion can be checked after
     * cleaning.
     */
    private File a1, a2, b1;

    @Before
    public void setUp() throws IOException {
        install("com.a", "Alpha");
        install("com.b", "Beta");
        // com.a gets 100 + 50 = 150 bytes, one file nested in sub, so its size must include
        // subfolders; com.b gets 200, for a total of 350.
        a1 = write("com.a", "f1", 100);
        a2 = write("com.a", "sub/f2", 50);
        b1 = write("com.b", "f3", 200);
    }

    @Test
    public void listsAppsWithSizesAndTotalThenCleans() {
        JunkCleanerActivity activity = start(new Intent(context, JunkCleanerActivity.class));
        ListAdapter adapter = awaitAdapter(activity);
        assertEquals(2, adapter.getCount());
        // Each item must be the app label, two spaces, then that app's formatted size.
        assertEquals("Alpha  " + size(150), adapter.getItem(0));
        assertEquals("Beta  " + size(200), adapter.getItem(1));
        assertEquals("Total junk: " + size(350), text(activity));

        activity.findViewById(R.id.btnJunkClean).performClick();
        // All three seeded files, the nested one included, must be gone.
        assertFalse(a1.exists() || a2.exists() || b1.exists());
        assertEquals("Freed " + size(350), text(activity));
    }

    @Test
    public void singleScanListsOnlyThatPackage() {
        // scan=single with package=com.b limits the listing to com.b, so com.a's 150 bytes must
        // not appear.
        Intent intent = new Intent(context, JunkCleanerActivity.class)
                .putExtra("scan", "single").putExtra("package", "com.b");
        ListAdapter adapter = awaitAdapter(start(intent));
        assertEquals(1, adapter.getCount());
        assertEquals("Beta  " + size(200), adapter.getItem(0));
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label set here is what the list must show in place of the package name.
        info.applicationInfo.nonLocalizedLabel = label;
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
    }

    private File write(String pkg, String name, int bytes) throws IOException {
        // The file goes under external storage at Android/data/<pkg>/cache/<name>, and name may
        // include a subfolder, as in sub/f2.
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/cache/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A zero-filled array makes the file length exactly bytes.
            out.write(new byte[bytes]);
        }
        return file;
    }

    private JunkCleanerActivity start(Intent intent) {
        return Robolectric.buildActivity(JunkCleanerActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper until the adapter is set or five seconds of wall time pass; the
     * assertion then fails the test if it never appeared.
     */
    private ListAdapter awaitAdapter(JunkCleanerActivity activity) {
        ListView list = activity.findViewById(R.id.lvJunk);
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(list.getAdapter());
        return list.getAdapter();
    }

    /**
     * Uses the same Formatter and context as the screen, so units and locale match the shown text.
     */
    private String size(long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    private String text(JunkCleanerActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvJunkTotal)).getText().toString();
    }
}
