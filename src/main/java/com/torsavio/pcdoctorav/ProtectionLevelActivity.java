/*
 * Shows, as a progress bar, how many of three protection features (real-time protection, battery
 * saver and scheduled scanning) are switched on, and offers a button to enable each one that is
 * off. The three boolean preferences are the only state. refreshProtectionProgress recounts them
 * and restyles the bar. Each enable button writes its preference, swaps itself for a check image,
 * then calls refreshProtectionProgress again; features already on show the check image at creation
 * and get no listener. When the app-level ad loader has an ad it is attached to a frame, and a
 * ripple animation starts on every creation.
 */
package com.torsavio.pcdoctorav;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.monfy.security.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.skyfishjy.library.RippleBackground;
import com.torsavio.pcdoctorav.preferences.AppPrefs;

import java.util.HashMap;

public final class ProtectionLevelActivity extends RandomTransitionActivity {
    /**
     * Views by id, created lazily in findCachedView.
     */
    private HashMap viewCache;

    @Override
    public boolean shouldShowRandomScreen() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_protection_level;
    }

    /**
     * Returns the cached view for id, looking it up on first request. A null result gets looked up
     * again, because get returns null for it.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Restyles the bar from scratch on every call using only the three stored preferences, so it
     * can be called again after any flag changes.
     */
    public final void refreshProtectionProgress() {
        boolean realTimeEnabled = Prefs.getBoolean(AppPrefs.PreferenceKeys.getRealTimeProtectionKey(), false);
        boolean batterySaverActive = Prefs.getBoolean(AppPrefs.PreferenceKeys.getBatterySaverKey(), false);
        boolean schedulerEnabled = Prefs.getBoolean(AppPrefs.PreferenceKeys.getScheduledScanKey(), false);
        // Number of enabled protection features decides progress and colours
        int enabledCount = (realTimeEnabled ? 1 : 0);
        if (batterySaverActive) {
            ++enabledCount;
        }
        if (schedulerEnabled) {
            ++enabledCount;
        }

        String backgroundColor;
        ProgressBar progressBar;
        // The count runs from 0 to 3. Example: real-time and scheduled scanning on with battery
        // saver off gives 2, so case 2 sets progress 60 with a green fill on a light green track.
        if(enabledCount!=0){
            backgroundColor="#8EF8B8";
            switch (enabledCount){
                // One feature gives 20 rather than a third of 100; the scale is 20, 60 and 100 for
                // one to three features.
                case 1:
                 ((ProgressBar)this.findCachedView(ViewIds.activeProgress)).setProgress(20);
                 ((ProgressBar)this.findCachedView(ViewIds.activeProgress)).setProgressTintList(ColorStateList.valueOf(Color.parseColor("#18D362")));
                 progressBar = (ProgressBar)this.findCachedView(ViewIds.activeProgress);
                 progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backgroundColor)));
                 break;
                case 2:
                    ((ProgressBar)this.findCachedView(ViewIds.activeProgress)).setProgress(60);
                    ((ProgressBar)this.findCachedView(ViewIds.activeProgress)).setProgressTintList(ColorStateList.valueOf(Color.parseColor("#18D362")));
                    progressBar = (ProgressBar) this.findCachedView(ViewIds.activeProgress);
                    progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backgroundColor)));
                    break;
                // With all three on, the track is tinted the same green as the fill, so the whole
                // bar looks green.
                case 3:
                    ((ProgressBar)this.findCachedView(ViewIds.activeProgress)).setProgress(100);
                    ((ProgressBar)this.findCachedView(ViewIds.activeProgress)).setProgressTintList(ColorStateList.valueOf(Color.parseColor("#18D362")));
                    progressBar = (ProgressBar)this.findCachedView(ViewIds.activeProgress);
                    progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#18D362")));
                    break;
            }

        }else{
            ((ProgressBar)this.findCachedView(ViewIds.activeProgress)).setProgress(0);
            // With nothing enabled, the bar is emptied and both fill and track are tinted red.
            progressBar = (ProgressBar)this.findCachedView(ViewIds.activeProgress);
            backgroundColor = "#f97a7a";
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#f97a7a")));
            progressBar = (ProgressBar)this.findCachedView(ViewIds.activeProgress);
            progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backgroundColor)));
            return;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshProtectionProgress();
        Button button;
        ImageView imgYes;
        // Each feature follows the same pattern. If its flag is already on, its button is hidden
        // with INVISIBLE (which keeps its layout space) and its check image shown; otherwise a
        // listener is attached.
        if (Prefs.getBoolean(AppPrefs.PreferenceKeys.getRealTimeProtectionKey(), false)) {
            button = (Button)this.findCachedView(ViewIds.btnEnableRealTimeProtection);
            button.setVisibility(View.INVISIBLE);

            imgYes = (ImageView)this.findCachedView(ViewIds.imgYes);
            imgYes.setVisibility(View.VISIBLE);
        } else {
            this.findCachedView(ViewIds.btnEnableRealTimeProtection).setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Writes the flag before refreshProtectionProgress, which reads the stored
                    // value. In the reverse order the bar would not count this feature.
                    Prefs.putBoolean(AppPrefs.PreferenceKeys.getRealTimeProtectionKey(), true);
                    Button enableButton = (Button)ProtectionLevelActivity.this.findCachedView(ViewIds.btnEnableRealTimeProtection);
                    enableButton.setVisibility(View.INVISIBLE);

                    ImageView yesImage = (ImageView)ProtectionLevelActivity.this.findCachedView(ViewIds.imgYes);
                    yesImage.setVisibility(View.VISIBLE);
                    refreshProtectionProgress();
                }
            });
        }

        if (Prefs.getBoolean(AppPrefs.PreferenceKeys.getBatterySaverKey(), false)) {
            button = (Button)this.findCachedView(ViewIds.btnEnableBatterySaver);
            button.setVisibility(View.INVISIBLE);

            imgYes = (ImageView)this.findCachedView(ViewIds.imgYes2);
            imgYes.setVisibility(View.VISIBLE);
        } else {
            this.findCachedView(ViewIds.btnEnableBatterySaver).setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Same sequence for battery saver: store the flag, swap the button for
                    // imgYes2, recount.
                    Prefs.putBoolean(AppPrefs.PreferenceKeys.getBatterySaverKey(), true);
                    Button enableButton = (Button)ProtectionLevelActivity.this.findCachedView(ViewIds.btnEnableBatterySaver);
                    enableButton.setVisibility(View.INVISIBLE);
                    ImageView yesImage = (ImageView)ProtectionLevelActivity.this.findCachedView(ViewIds.imgYes2);
                    yesImage.setVisibility(View.VISIBLE);
                    refreshProtectionProgress();
                }
            });
        }

        if (Prefs.getBoolean(AppPrefs.PreferenceKeys.getScheduledScanKey(), false)) {
            button = (Button)this.findCachedView(ViewIds.btnScheduleScanning);
            button.setVisibility(View.INVISIBLE);
            imgYes = (ImageView)this.findCachedView(ViewIds.imgYes3);
            imgYes.setVisibility(View.VISIBLE);
        } else {
            this.findCachedView(ViewIds.btnScheduleScanning).setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Same sequence for scheduled scanning, using imgYes3.
                    Prefs.putBoolean(AppPrefs.PreferenceKeys.getScheduledScanKey(), true);
                    Button enableButton = (Button)ProtectionLevelActivity.this.findCachedView(ViewIds.btnScheduleScanning);
                    enableButton.setVisibility(View.INVISIBLE);
                    ImageView yesImage = (ImageView)ProtectionLevelActivity.this.findCachedView(ViewIds.imgYes3);
                    yesImage.setVisibility(View.VISIBLE);
                    refreshProtectionProgress();
                }
            });
        }

        // The frame keeps its layout visibility unless the shared loader reports an available ad.
        if(App.Companion.getAdLoader().isAdAvailable()){
            App.Companion.getAdLoader().attachAd((FrameLayout) ProtectionLevelActivity.this.findCachedView(ViewIds.adv));
           FrameLayout adv = (FrameLayout) ProtectionLevelActivity.this.findCachedView(ViewIds.adv);
            adv.setVisibility(View.VISIBLE);
        }

        // Starts the ripple animation each time the screen is created.
        RippleBackground ripple = (RippleBackground) findCachedView(ViewIds.ripple_pl);
        ripple.startRippleAnimation();

    }
}
