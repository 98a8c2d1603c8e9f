/*
 * Shows a screen after a package event that lets the user scan the package, close the screen, or
 * turn off real-time protection. On creation, if the prompt flag is unset and real-time protection
 * is off, it swaps the scan section for a one-time enable prompt. That prompt's button turns
 * protection on and then reuses the clean button's handler. The clean handler reads the "action"
 * and "package" extras, queues the package's APK path, and opens either the scanner or a
 * permission screen, depending on storage permission. Each creation also appends an entry to the
 * stored activity log and shows a native ad if one is ready.
 */
package com.torsavio.pcdoctorav;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.monfy.security.R;
import com.monfy.security.TemplateView;
import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.preferences.AppPrefs;
import com.torsavio.pcdoctorav.scanning.queue.PackagesQueue;
import com.torsavio.pcdoctorav.virus_scanner.ScanVirusActivity;
import com.monfy.security.NativeAdLoader;

import java.util.HashMap;

public final class PackageAddedAcitivity extends BaseActivity {
    /**
     * Views by id, created lazily on first use by findCachedView.
     */
    private HashMap viewCache;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_added_changed;
    }


    /**
     * Returns the view for id and calls findViewById only on a cache miss. A null result is
     * stored, but get then returns null again, so the lookup is retried on the next call.
     */
    public View findCachedView(int id) {
        if(viewCache==null){
            viewCache=new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if(view==null){
            view=findViewById(id);
            this.viewCache.put(id,view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The prompt appears only when both flags are false. The shown flag is set straight away,
        // so a later creation takes the else branch even if protection was never enabled.
        if (!Prefs.getBoolean(AppPrefs.PreferenceKeys.getRtpPromptShownKey(), false) && !Prefs.getBoolean(AppPrefs.PreferenceKeys.getRealTimeProtectionKey(), false)) {
            View scanSection = this.findCachedView(ViewIds.llsc);
            scanSection.setVisibility(View.GONE);
            View rtpPrompt = this.findCachedView(ViewIds.llrtp);
            rtpPrompt.setVisibility(View.VISIBLE);
            Prefs.putBoolean(AppPrefs.PreferenceKeys.getRtpPromptShownKey(), true);
            this.findCachedView(ViewIds.btnEnableRTP).setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Prefs.putBoolean(AppPrefs.PreferenceKeys.getRealTimeProtectionKey(), true);
                    // Reuses the clean handler registered below. That handler is in place by the
                    // time a click can arrive, because onCreate finishes first.
                    PackageAddedAcitivity.this.findCachedView(ViewIds.btnClean).callOnClick();

                }
            });
        } else {
            View rtpPrompt = this.findCachedView(ViewIds.llrtp);
            rtpPrompt.setVisibility(View.GONE);
            View scanSection = this.findCachedView(ViewIds.llsc);
            scanSection.setVisibility(View.VISIBLE);
        }

        // Appends ';PACKAGE CHANGE ACTIVITY ON CREATE ,<millis>' to the existing log string, so
        // the stored value grows by one entry per creation.
        Prefs.putString(AppPrefs.PreferenceKeys.getActivityLogKey(), Prefs.getString(AppPrefs.PreferenceKeys.getActivityLogKey(), "") + ";PACKAGE CHANGE ACTIVITY ON CREATE ," + System.currentTimeMillis());
        this.findCachedView(ViewIds.btnCancel).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                PackageAddedAcitivity.this.finish();
            }
        });
        this.findCachedView(ViewIds.btnClean).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                try {
                    System.out.println("dev CLEAN" + PackageAddedAcitivity.this.getIntent().getStringExtra("package"));
                    // Only a PACKAGE_ADDED action starts a scan; for any other action the click
                    // does nothing and the screen stays open.
                    if(PackageAddedAcitivity.this.getIntent().getStringExtra("action").equals("android.intent.action.PACKAGE_ADDED")){
                        // Throws NameNotFoundException if the package is no longer installed; the
                        // catch below then closes this screen, as there is nothing to scan.
                        ApplicationInfo applicationInfo=PackageAddedAcitivity.this.getPackageManager().getApplicationInfo(PackageAddedAcitivity.this.getIntent().getStringExtra("package"),0);
                        // Queue entries take the form '<sourceDir>;<package>', built from the
                        // installed APK path and the package name from the extras.
                        PackagesQueue.getInstance().enqueue(applicationInfo.sourceDir + ";" + PackageAddedAcitivity.this.getIntent().getStringExtra("package"));
                        System.out.println("dev PCK " + applicationInfo.sourceDir + " " + PackageAddedAcitivity.this.getIntent().getStringExtra("package"));
                        Intent intent;
                        // Without storage permission the user is sent to GrantAccessActivity with
                        // the VIRUS_CLEANER route. Both targets receive the same scan, action and
                        // package extras.
                        if(PackageAddedAcitivity.this.hasPermission(PackageAddedAcitivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")){
                            intent=new Intent(PackageAddedAcitivity.this,ScanVirusActivity.class);
                        }else{
                            intent =new Intent(PackageAddedAcitivity.this,GrantAccessActivity.class);
                            intent.putExtra("route",FeatureRoute.VIRUS_CLEANER.toString());
                        }
                        intent.putExtra("scan","single");
                        intent.putExtra("action",PackageAddedAcitivity.this.getIntent().getStringExtra("action"));
                        intent.putExtra("package",PackageAddedAcitivity.this.getIntent().getStringExtra("package"));
                        PackageAddedAcitivity.this.startActivity(intent);
                        PackageAddedAcitivity.this.finish();

                    }
                } catch (PackageManager.NameNotFoundException removed) {
                    PackageAddedAcitivity.this.finish();
                } catch (Throwable thrown) {
                    // Any other failure, checked or not, propagates from onClick unchanged.
                    throw rethrow(thrown);
                }
            }

            // Passes checked exceptions on unchanged without declaring them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        this.findCachedView(ViewIds.btnDisable).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Turns real-time protection off and closes the screen without scanning.
                Prefs.putBoolean(AppPrefs.PreferenceKeys.getRealTimeProtectionKey(), false);
                PackageAddedAcitivity.this.finish();
            }
        });


        NativeAdLoader nativeAdLoader=NativeAdLoader.getInstance(this);

        // Only an ad that is already ready is attached to the template and revealed. Otherwise a
        // load is requested and the ad container keeps its layout visibility.
        if(!nativeAdLoader.isAdReady()){
            NativeAdLoader.getInstance(this).loadAd();
        }else{
            TemplateView template=this.findViewById(R.id.my_template);
            NativeAdLoader.getInstance(this).showAd(template,2);
            View admobNative=this.findViewById(R.id.admobNative);
            admobNative.setVisibility(View.VISIBLE);
        }
    }
}
