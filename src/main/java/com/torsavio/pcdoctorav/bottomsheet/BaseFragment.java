/*
 * Abstract base for fragments that offers a runtime permission check and calls the clearViews hook
 * from onDestroyView, so subclasses can drop references to the views of a destroyed layout.
 */
package com.torsavio.pcdoctorav.bottomsheet;

import android.content.Context;

import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

/**
 * Base fragment that clears its views when its view is destroyed
 *
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Returns true only for PERMISSION_GRANTED; every denied result from PermissionChecker counts
     * as false.
     */
    public final boolean hasPermission(Context context, String permission) {
           return PermissionChecker.checkSelfPermission(context, permission)
                   == PermissionChecker.PERMISSION_GRANTED;
    }

    public void clearViews() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

}
