/*
 * Builds the cleaner page of the bottom sheet: it either shows or requests a native ad, then wires
 * the virus cleaner, junk cleaner and file scan rows and a threats-list button to their
 * activities. Every feature path checks write-storage permission through hasPermission. When
 * permission is missing, it sends the user to GrantAccessActivity with the feature's FeatureRoute
 * name under "route" instead. Only the file scan row first offers the host TestA's interstitial.
 * Each row's button forwards to its row via callOnClick, so one listener holds each feature's
 * logic.
 */
package com.torsavio.pcdoctorav.bottomsheet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import com.monfy.security.NativeAdLoader
import com.monfy.security.R
import com.monfy.security.TemplateView
import com.pixplicity.easyprefs.library.Prefs
import com.torsavio.pcdoctorav.FeatureRoute
import com.torsavio.pcdoctorav.GrantAccessActivity
import com.torsavio.pcdoctorav.ViewIds
import com.torsavio.pcdoctorav.junk_cleaner.ui.JunkCleanerActivity
import com.torsavio.pcdoctorav.navigation.TestA
import com.torsavio.pcdoctorav.preferences.AppPrefs
import com.torsavio.pcdoctorav.virus_scanner.ScanActivity
import com.torsavio.pcdoctorav.virus_scanner.ScanVirusActivity
import com.torsavio.pcdoctorav.virus_scanner.VirusesListActivity

class BottomCleanerFragment : BaseFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_cleaner, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the shared NativeAdLoader has no ad yet, only a load is started and the template
        // keeps whatever visibility the layout gives it. Otherwise the ad is filled into the
        // template with argument 2 and the template is made visible.
        if (!NativeAdLoader.getInstance(context).isLoaded) {
            NativeAdLoader.getInstance(context).load()
        } else {
            val template = view.findViewById<TemplateView>(R.id.my_template)
            NativeAdLoader.getInstance(context).populate(template, 2)
            view.findViewById<View>(R.id.my_template).visibility = View.VISIBLE
        }

        requireView().findViewById<RelativeLayout>(ViewIds.vgVirusCleaner).setOnClickListener {
            // Marks the virus-cleaner key true on the first tap, whether or not permission is
            // granted. Later taps see it already set and skip the write.
            if (!Prefs.getBoolean(AppPrefs.PreferenceKeys.virusCleanerKey())) {
                Prefs.putBoolean(AppPrefs.PreferenceKeys.virusCleanerKey(), true)
            }
            // context!! throws if the fragment is detached when the click arrives.
            if (hasPermission(context!!, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                startActivity(Intent(context, ScanVirusActivity::class.java))
            } else {
                val i = Intent(context, GrantAccessActivity::class.java)
                i.putExtra("route", FeatureRoute.VIRUS_CLEANER.toString())
                startActivity(i)
            }
        }

        requireView().findViewById<Button>(ViewIds.btnVirusCleaner).setOnClickListener {
            // Delegates to the row so the button and the row follow the same permission path.
            requireView().findViewById<RelativeLayout>(ViewIds.vgVirusCleaner).callOnClick()
        }

        requireView().findViewById<RelativeLayout>(ViewIds.vgJunkCleaner).setOnClickListener {
            if (hasPermission(context!!, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                startActivity(Intent(context, JunkCleanerActivity::class.java))
            } else {
                val i = Intent(context, GrantAccessActivity::class.java)
                i.putExtra("route", FeatureRoute.JUNK_CLEANER.toString())
                startActivity(i)
            }
        }

        requireView().findViewById<Button>(ViewIds.btnJunkCleaner).setOnClickListener {
            requireView().findViewById<RelativeLayout>(ViewIds.vgJunkCleaner).callOnClick()
        }

        requireView().findViewById<RelativeLayout>(ViewIds.vgFilesScan).setOnClickListener {
            val ctx = context as TestA
            // With an ad ready, the scan is not started here: selectedOption 6 is recorded on the
            // host and the ad is shown. Without one, the usual permission check decides between
            // ScanActivity and the grant screen.
            if (ctx.interstitial.isReady) {
                ctx.selectedOption = 6
                ctx.interstitial.show()
            } else {
                if (hasPermission(context!!, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    startActivity(Intent(context, ScanActivity::class.java))
                } else {
                    val i = Intent(context, GrantAccessActivity::class.java)
                    i.putExtra("route", FeatureRoute.FILE_SCAN.toString())
                    startActivity(i)
                }
            }
        }

        requireView().findViewById<Button>(ViewIds.btnScanFiles).setOnClickListener {
            requireView().findViewById<RelativeLayout>(ViewIds.vgFilesScan).callOnClick()
        }

        // The threats list has no row of its own and skips the interstitial, going straight to the
        // permission check.
        requireView().findViewById<Button>(ViewIds.btnThreatsList).setOnClickListener {
            if (hasPermission(context!!, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                startActivity(Intent(context, VirusesListActivity::class.java))
            } else {
                val i = Intent(context, GrantAccessActivity::class.java)
                i.putExtra("route", FeatureRoute.THREATS.toString())
                startActivity(i)
            }
        }

    }


}
