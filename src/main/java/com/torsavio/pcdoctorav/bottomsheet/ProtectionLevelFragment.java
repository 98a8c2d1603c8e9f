/*
 * Bottom-sheet fragment that shows how many of three protections are switched on and opens
 * ProtectionLevelActivity when its root layout is tapped. Each onResume either starts loading the
 * native ad or shows the loaded ad, then redraws the progress bar from three boolean preferences.
 * Views are looked up through an id-to-view cache, which onDestroyView empties so that views from
 * a destroyed layout are never returned after the view is recreated. The cache is only valid
 * between onViewCreated and onDestroyView, because lookups fall back to getView().
 */
package com.torsavio.pcdoctorav.bottomsheet;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.monfy.security.NativeAdLoader;
import com.monfy.security.R;
import com.monfy.security.TemplateView;
import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.ProtectionLevelActivity;
import com.torsavio.pcdoctorav.ViewIds;
import com.torsavio.pcdoctorav.preferences.AppPrefs.PreferenceKeys;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Entry Fragment of the Protection level
 *
 * @see com.torsavio.pcdoctorav.ProtectionLevelActivity
 */
public final class ProtectionLevelFragment extends Fragment {

    /**
     * Maps Integer view ids to the views found under the current root; it is created on first
     * lookup and emptied by clearViews.
     */
    private HashMap viewCache;

    /**
     * Only empties the map and keeps the instance, so getCachedView can refill it for the next
     * layout.
     */
    public void clearViews() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * On a cache miss it searches the current root view and stores the result. If the view is not
     * created yet it returns null without caching. A stored null reads back as a miss, so the
     * search is repeated on the next call.
     */
    public View getCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        Integer key = i;
        View view = (View) viewCache.get(key);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            viewCache.put(key, view);
        }
        return view;
    }

    /**
     * Counts the enabled protection preferences, each defaulting to false when unset, and maps the
     * count to progress 0, 20, 60 or 100. For example, antivirus and wifi on with browser guard
     * off gives a count of 2 and progress 60.
     */
    public final void updateProgressBars() {
        boolean antivirusActivated = Prefs.getBoolean(PreferenceKeys.Companion.getAntivirusKey(), false);
        boolean browserGuardActivated = Prefs.getBoolean(PreferenceKeys.Companion.getBrowserGuardKey(), false);
        boolean wifiProtectionActivated = Prefs.getBoolean(PreferenceKeys.Companion.getWifiProtectionKey(), false);
        int activeProtections = 0;
        if (antivirusActivated)  {
           activeProtections = activeProtections + 1;
        }
        if (browserGuardActivated)  {
           activeProtections = activeProtections + 1;
        }
        if (wifiProtectionActivated)  {
           activeProtections = activeProtections + 1;
        }

        // With 0 and with 3 protections both tints get one shared color. With 1 or 2, the
        // background tint gets a different color from the progress tint.
        if (activeProtections == 0) {
            ((ProgressBar) getCachedView(ViewIds.activeProgress)).setProgress(0);
            ((ProgressBar) getCachedView(ViewIds.activeProgress)).setProgressTintList(
                    ColorStateList.valueOf(Color.parseColor("#f97a7a")));
            ProgressBar progressBar = (ProgressBar) getCachedView(ViewIds.activeProgress);
            // The null checks are made only for the background tint call; the two calls above it
            // cast their lookups without a check.
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "activeProgress");
            progressBar.setProgressBackgroundTintList(
                    ColorStateList.valueOf(Color.parseColor("#f97a7a")));
            // Each branch returns once it has set the progress and both tints; a count outside 0
            // to 3 cannot occur with three flags.
            return;
        } else if (activeProtections == 1) {
            ((ProgressBar) getCachedView(ViewIds.activeProgress)).setProgress(20);
            ((ProgressBar) getCachedView(ViewIds.activeProgress)).setProgressTintList(
                    ColorStateList.valueOf(Color.parseColor("#18D362")));
            ProgressBar progressBar2 = (ProgressBar) getCachedView(ViewIds.activeProgress);
            Intrinsics.checkExpressionValueIsNotNull(progressBar2, "activeProgress");
            progressBar2.setProgressBackgroundTintList(
                    ColorStateList.valueOf(Color.parseColor("#8EF8B8")));
            return;
        } else if (activeProtections == 2) {
            ((ProgressBar) getCachedView(ViewIds.activeProgress)).setProgress(60);
            ((ProgressBar) getCachedView(ViewIds.activeProgress)).setProgressTintList(
                    ColorStateList.valueOf(Color.parseColor("#18D362")));
            ProgressBar progressBar3 = (ProgressBar) getCachedView(ViewIds.activeProgress);
            Intrinsics.checkExpressionValueIsNotNull(progressBar3, "activeProgress");
            progressBar3.setProgressBackgroundTintList(
                    ColorStateList.valueOf(Color.parseColor("#8EF8B8")));
            return;
        } else if (activeProtections == 3) {
            ((ProgressBar) getCachedView(ViewIds.activeProgress)).setProgress(100);
            ((ProgressBar) getCachedView(ViewIds.activeProgress)).setProgressTintList(
                    ColorStateList.valueOf(Color.parseColor("#18D362")));
            ProgressBar progressBar4 = (ProgressBar) getCachedView(ViewIds.activeProgress);
            Intrinsics.checkExpressionValueIsNotNull(progressBar4, "activeProgress");
            progressBar4.setProgressBackgroundTintList(
                    ColorStateList.valueOf(Color.parseColor("#18D362")));
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.bottom_protection_level, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Without this call, the cache would keep views of the destroyed layout and return them
        // after the view is recreated.
        clearViews();
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();

        NativeAdLoader loader = NativeAdLoader.getInstance(this.getContext());
        Intrinsics.checkExpressionValueIsNotNull(loader, "AdmobNativeAdLoader.INSTANCE(context)");
        // When no ad is loaded yet, this resume only starts the load; the ad is shown on a later
        // resume once isAdLoaded reports true.
        if (!loader.isAdLoaded()) {
            NativeAdLoader.getInstance(this.getContext()).loadAd();
        } else {
            View view = getView();
            TemplateView templateView =
                    view != null ? (TemplateView) view.findViewById(R.id.my_template) : null;
            // templateView is null when the fragment has no view; the template is made visible
            // only after showAd has been called.
            NativeAdLoader.getInstance(this.getContext()).showAd(templateView, 2);
            View root = getView();
            if (root != null) {
                View template = root.findViewById(R.id.my_template);
                if (template != null) {
                    template.setVisibility(View.VISIBLE);
                }
            }
        }

        // Runs on every resume, so preference changes made while another screen was in front are
        // reflected when the fragment returns.
        updateProgressBars();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        ((RelativeLayout) getCachedView(ViewIds.rootProtectioLevel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProtectionLevelFragment.this.startActivity(
                        new Intent(ProtectionLevelFragment.this.getContext(), ProtectionLevelActivity.class));
            }
        });
    }

}
