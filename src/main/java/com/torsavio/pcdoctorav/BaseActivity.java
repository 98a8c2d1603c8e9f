package com.torsavio.pcdoctorav;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.PermissionChecker;

import com.monfy.security.R;

import java.util.HashMap;

/**
 * Base of every screen: sets the layout the subclass names and holds the access checks they share.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Keyed by view id and valid only for the content view set in onCreate.
     */
    private HashMap<Integer, View> viewCache;

    public abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate first, so their view lookups run after this layout is
        // set.
        setContentView(getLayoutResId());
    }

    /**
     * Looks a view up once and keeps it by id.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A stored null reads as absent, so a missing id is looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Uses the layout's toolbar as the action bar when the layout has one.
     */
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * True when the user has allowed usage access for this app.
     */
    public boolean isAccessGranted() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode rather than throwing. Any mode other than MODE_ALLOWED,
        // including MODE_DEFAULT, counts as not granted.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * An intent for the screen, carrying the tapped view's bounds as its source.
     */
    public Intent createIntent(Context context, View view, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        // The target screen receives the tapped view's visible bounds in window-global
        // coordinates.
        intent.setSourceBounds(bounds);
        return intent;
    }

    public final boolean hasPermission(Context context, String permission) {
        return PermissionChecker.checkSelfPermission(context, permission)
                == PermissionChecker.PERMISSION_GRANTED;
    }
}
