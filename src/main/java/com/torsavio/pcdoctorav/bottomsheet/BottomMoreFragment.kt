/*
 * Builds the "more" page of the bottom sheet: a native ad slot plus share, rate, settings and
 * upgrade actions. The ad is requested if the shared loader has none yet; if it already holds one,
 * the ad is filled into the template and shown. Settings is the only action that goes through the
 * host TestA's interstitial. When an ad is shown, it stores 5 in selectedOption instead of opening
 * Settings.
 */
package com.torsavio.pcdoctorav.bottomsheet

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
import com.torsavio.pcdoctorav.RateDialogs
import com.torsavio.pcdoctorav.Settings
import com.torsavio.pcdoctorav.UpgradeActivity
import com.torsavio.pcdoctorav.ViewIds
import com.torsavio.pcdoctorav.navigation.TestA

class BottomMoreFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_more, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!NativeAdLoader.getInstance(context).isLoaded) {
            NativeAdLoader.getInstance(context).load()
        } else {
            val template = view.findViewById<TemplateView>(R.id.my_template)
            NativeAdLoader.getInstance(context).populate(template, 2)
            view.findViewById<View>(R.id.my_template).visibility = View.VISIBLE
        }

        requireView().findViewById<Button>(ViewIds.btnShare).setOnClickListener {
            // Builds a plain-text ACTION_SEND intent carrying a store link. It is started directly
            // rather than through Intent.createChooser, so the system resolves the target app
            // itself.
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.torsavio.pcdoctorav")
            share.type = "text/plain"
            startActivity(share)
        }

        requireView().findViewById<Button>(ViewIds.btnRate).setOnClickListener {
            val fm = childFragmentManager
            val dialog = RateDialogs.RateDialogFactory.newInstance("Rate us")
            // The rate dialog is shown on the child fragment manager. An IllegalStateException
            // from show, which the fragment manager can raise for example after state has been
            // saved, is caught, and the dialog is then not shown.
            try {
                dialog.show(fm, "rate")
            } catch (e: IllegalStateException) {
            }
        }

        requireView().findViewById<RelativeLayout>(ViewIds.relOpenSettings).setOnClickListener {
            val ctx = context as TestA
            if (ctx.interstitial.isReady) {
                ctx.selectedOption = 5
                ctx.interstitial.show()
            } else {
                startActivity(Intent(context, Settings::class.java))
            }
        }

        // Forwards to the settings row so both follow the same ad-or-open logic.
        requireView().findViewById<Button>(ViewIds.btnOpenSettings).setOnClickListener {
            requireView().findViewById<RelativeLayout>(ViewIds.relOpenSettings).callOnClick()
        }

        requireView().findViewById<Button>(ViewIds.btnUpgrade).setOnClickListener {
            startActivity(Intent(context, UpgradeActivity::class.java))
        }
    }


}
