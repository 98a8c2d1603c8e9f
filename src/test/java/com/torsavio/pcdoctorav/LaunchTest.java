/*
 * Finds launcher entries through the manifest instead of naming classes, so adding or removing a
 * launcher entry changes the count checked here. Each entry's class is loaded by name and built
 * with a copy of the launcher intent. After the main looper has run two seconds of posted work,
 * the screen must still be running and must show visible text. It is then torn down before the
 * next entry starts.
 */
package com.torsavio.pcdoctorav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as a launcher does: each MAIN/LAUNCHER activity of the manifest, through its intent.
 * Prints the texts on screen and saves a PNG of each window under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void bothLaunchersStartThroughTheManifest() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly two launcher activities are expected; one more or one fewer fails here, before
        // either is started.
        assertEquals(2, entries.size());
        for (ResolveInfo entry : entries) {
            // Copying the launcher intent keeps the MAIN action and LAUNCHER category while aiming
            // it at this entry's class.
            Intent intent = new Intent(launcher).setClassName(context, entry.activityInfo.name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(entry.activityInfo.name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            // Runs tasks posted on the main looper during the next two seconds of looper time,
            // such as delayed starts after setup.
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            Activity activity = controller.get();
            // A launcher screen that finishes right after starting fails here.
            assertFalse(activity.isFinishing());
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println(cls.getSimpleName() + " shows:" + texts);
            // texts stays empty only when no visible TextView holds text, so a blank window fails.
            assertTrue(texts.length() > 0);
            save(activity, new File("target/screens/" + cls.getSimpleName() + ".png"));
            controller.pause().stop().destroy();
        }
    }

    /**
     * Walks the view tree depth first, appending each non-empty text as " [text]". A view that is
     * not VISIBLE ends the walk for its whole subtree, so text under a hidden parent is not
     * collected.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the image covers the whole window as
        // measured by setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/screens when missing; PNG is lossless, so the quality value 100 has no
        // effect.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
